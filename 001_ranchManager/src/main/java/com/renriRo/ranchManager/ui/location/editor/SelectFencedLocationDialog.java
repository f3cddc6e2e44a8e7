/*
 * Modal dialog, centred on the application frame, that asks for a fenced-location type and a name
 * inside one Location and reports the choice as a FencedLocationID. The constructor builds the
 * panel and then blocks in show(), so callers read isCancelled, getLocationID and
 * getModifiedLocation only after it returns. Committing a type reloads the name field with that
 * type's fenced locations. OK either reuses a matched entry or creates and adds a new
 * FencedLocation to the Location; OK and Cancel both hide, clear and dispose the dialog.
 */
package com.renriRo.ranchManager.ui.location.editor;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.FencedLocationID;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.IdentifiableTableModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SelectFencedLocationDialog extends JDialog
{
   /**
    * All setup has to happen before show(), because the modal show() does not return until an
    * action or the window close hides the dialog.
    */
   public SelectFencedLocationDialog(Location location)
   {
      super(RanchManagerApplication.getApplicationFrame());

      m_location = location;
      Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
      Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
      getContentPane().setLayout(new BorderLayout());
      setSize(UIHelper.getScaledDimension(300, 125));
      // Centres on the frame using the size set just above, e.g. frame at x=100 with width 800 and
      // dialog width 300 gives x = 100 + 400 - 150 = 350.
      setLocation(parentLoc.x + parentSize.width/2 - getSize().width/2,
                  parentLoc.y + parentSize.height/2 - getSize().height/2);

      setTitle(UIConstants.loadString("S_SELECT_LOCATION"));

      m_selectLocationPanel = new SelectLocationPanel();
      getContentPane().add(m_selectLocationPanel, BorderLayout.CENTER);

      setModal(true);
      // Because the dialog is modal, this call blocks, so the result fields are final by the time
      // the constructor returns.
      show();
   }

   /**
    * Starts true, so any close other than a successful OK, including the window's close button,
    * reads as cancelled.
    */
   public boolean isCancelled()
   {
      return m_cancelled;
   }

   /**
    * Stays null unless OK completed.
    */
   public FencedLocationID getLocationID()
   {
      return m_locationID;
   }

   /**
    * True only when OK created a new FencedLocation and added it to the Location passed in.
    */
   public boolean getModifiedLocation()
   {
      return m_modifiedLocation;
   }

   /**
    * Labels sit in column 0 and the two fields in column 1 spanning three columns, with the button
    * row at row 2, column 3; the panel listens to the type field's actions.
    */
   public class SelectLocationPanel extends JPanel implements ActionListener
   {
      public SelectLocationPanel()
      {
         super();

         setLayout(new RanchManagerGridBagLayout());

         GridBagConstraints gc = new GridBagConstraints();
         gc.gridx = 0;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.BOTH;
         gc.anchor = GridBagConstraints.WEST;
         gc.insets = new RMInsets(5,5,5,5);

         JLabel locationTypeLabel = new JLabel(UIConstants.loadString("S_LOCATION_TYPE_LABEL"));
         locationTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(locationTypeLabel, Font.BOLD, true);
         add(locationTypeLabel, gc);
         ++ gc.gridy;
         gc.insets = new RMInsets(0,5,5,5);

         JLabel locationName = new JLabel(UIConstants.loadString("S_LOCATION_NAME_LABEL"), SwingConstants.LEFT);
         locationName.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(locationName, Font.BOLD, true);
         add(locationName, gc);

         gc.gridx = 1;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.weightx = 1;
         gc.gridwidth = 3;
         gc.anchor = GridBagConstraints.EAST;
         gc.insets = new RMInsets(5,0,0,5);

         // Preset to the label of type 0, so the name model built below for type 0 matches the
         // text shown.
         m_typeValue = new AutoCompleteTextField(1, new FencedLocationTypeTableModel());
         m_typeValue.setText(UIConstants.loadFencedLocationString(0));
         m_typeValue.addActionListener(this);
         
         add(m_typeValue, gc);
         
         ++ gc.gridy;
         gc.insets = new RMInsets(5,0,0,5);

         m_locationValue = new AutoCompleteTextField(1, new IdentifiableTableModel(m_location.getFencedLocations(0), UIConstants.loadString("S_LOCATION_TYPE_LABEL")), true);
         add(m_locationValue, gc);

         m_okAction = new OkAction();
         JButton ok = new JButton(m_okAction);
         m_okButton = ok;

         m_cancelAction = new CancelAction();
         JButton cancel = new JButton(m_cancelAction);
         m_cancelButton = cancel;

         JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         buttons.add(ok);
         buttons.add(cancel);

         gc.gridx = 3;
         gc.gridy = 2;
         gc.gridwidth = 1;
         gc.weighty = 0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.insets = new RMInsets(0,2,2,0);
         gc.anchor = GridBagConstraints.SOUTHEAST;

         add(buttons, gc);
      }
      
      /**
       * When the type field fires, a resolved EnumItem row rebuilds the name model for that
       * enumValue and blanks the name, so a name from the previous type is not carried over; text
       * matching no type disables the name field instead.
       */
      public void actionPerformed(ActionEvent event)
      {
         if(m_typeValue.getCurrentlySelectedRow() != null)
         {
            int type = ((EnumItem)m_typeValue.getCurrentlySelectedRow()).enumValue;
            m_locationValue.setEnabled(true);
            m_locationValue.setModel(new IdentifiableTableModel(m_location.getFencedLocations(type), UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
            m_locationValue.setText("");
         }
         else
         {
            m_locationValue.setEnabled(false);
         }
      }

      /**
       * Each layout pass while visible returns focus to the type field.
       */
      public void doLayout()
      {
         super.doLayout();

         if(isVisible() == true)
         {
            m_typeValue.requestFocus();
         }
      }
   }

   /**
    * Detaches both actions from their buttons and removes all components, so the disposed dialog
    * keeps no listeners.
    */
   public void clear()
   {
      this.removeAll();
      m_selectLocationPanel.removeAll();
      m_okButton.removeActionListener(m_okAction);
      m_cancelButton.removeActionListener(m_cancelAction);
   }

   public class OkAction extends AbstractAction
   {
      public OkAction()
      {
         super(UIMainConstants.loadString("S_OK"));
      }

      /**
       * Validation runs type first, then a non-blank name; each failure shows a message and
       * returns with the dialog still open. A matched row reuses that fenced location, otherwise a
       * new one is built from the untrimmed text and the type.
       */
      public void actionPerformed(ActionEvent event)
      {
         try
         {
            // -1 marks that the typed text resolved to no type row.
            int type = -1;
            if(m_typeValue.getCurrentlySelectedRow() != null)
               type = ((EnumItem)m_typeValue.getCurrentlySelectedRow()).enumValue;

            if(type == -1)
            {
               RanchManagerMessageDialog.displayMessage(SelectFencedLocationDialog.this, UIConstants.loadString("E_LOCATION_TYPE_REQUIRED"));
               return;
            }

            if(m_locationValue.getText().trim().equals("") == true)
            {
               RanchManagerMessageDialog.displayMessage(SelectFencedLocationDialog.this, UIConstants.loadString("E_FENCED_LOCATION_NAME_REQUIRED"));
               return;
            }

            FencedLocation fencedLocation = (FencedLocation)m_locationValue.getCurrentlySelectedRow();
            // A name matching no existing row counts as a new fenced location.
            if(fencedLocation == null)
            {
               FencedLocation newLocation = new FencedLocation();
               newLocation.setName(m_locationValue.getText());
               newLocation.setType(type);
               m_location.addFencedLocation(newLocation);
               fencedLocation = newLocation;
               m_modifiedLocation = true;
            }

            // The ID pairs the owning Location's unique id with the chosen fenced location's
            // unique id.
            m_locationID = new FencedLocationID();
            m_locationID.setFencedLocation(m_location.getUniqueId(), fencedLocation.getUniqueId());
            m_cancelled = false;
            
            setVisible(false);
            clear();
            dispose();
         }
         catch(Throwable exc)
         {
            // An exception thrown before setVisible(false) leaves the dialog open, so the user can
            // retry after the error is shown.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }
   }

   public class CancelAction extends AbstractAction
   {
      public CancelAction()
      {
         super(UIMainConstants.loadString("S_CANCEL"));
      }

      public void actionPerformed(ActionEvent event)
      {
         try
         {
            // Only the flag changes; m_locationID stays as it was.
            m_cancelled = true;
            setVisible(false);
            clear();
            dispose();
         }
         catch(Throwable exc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }
   }

   private boolean m_cancelled = true;
   private AutoCompleteTextField m_locationValue = null;
   private AutoCompleteTextField m_typeValue = null;
   private Location m_location = null;
   private FencedLocationID m_locationID = null;
   private JButton m_okButton = null;
   private JButton m_cancelButton = null;
   private OkAction m_okAction = null;
   private CancelAction m_cancelAction = null;
   private SelectLocationPanel m_selectLocationPanel = null;
   private boolean m_modifiedLocation = false;
}
