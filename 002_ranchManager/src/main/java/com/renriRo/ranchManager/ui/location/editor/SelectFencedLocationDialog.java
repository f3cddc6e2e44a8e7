/*
 * Shows a modal dialog, centred over the application frame, where the user picks a location type
 * and then one of the given location's fenced locations of that type, or types a new name. The
 * constructor calls show() on a modal dialog, so it returns only after the window is hidden; the
 * caller then reads isCancelled, getLocationID and getModifiedLocation. Choosing a type reloads
 * the choices in the location field. OK checks both fields, adds a new fenced location to the
 * given location when the typed name matches no row, and builds the ID from the two unique IDs. A
 * successful OK and Cancel both detach the button actions and dispose the dialog.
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
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SelectFencedLocationDialog extends JDialog {
  public SelectFencedLocationDialog(Location fromLocation) {
    super (RanchManagerApplication.getApplicationFrame());
  
    m_location = fromLocation;
   
    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point     parentLoc  = RanchManagerApplication.getApplicationFrame().getLocation();
    
    getContentPane().setLayout(new BorderLayout());
    // The size must be set first because the centring below reads getSize(). Example: a frame at
    // (100,50) sized 800x600 places the dialog at (100+400-150, 50+300-62) = (350,288).
    setSize(300,125);
    setLocation (parentLoc.x + parentSize.width/2  - getSize().width/2,
                 parentLoc.y + parentSize.height/2 - getSize().height/2);
    setTitle(UIConstants.loadString("S_SELECT_LOCATION"));

    m_selectLocationPanel = new  SelectLocationPanel();
    getContentPane().add(m_selectLocationPanel, BorderLayout.CENTER);
    // setModal has to come before show(), because the modal block inside show() is what makes the
    // constructor wait for the user.
    setModal(true);
    show();
  }
  
  /**
   * Stays true unless OK succeeds, so closing the window any other way also counts as cancelled.
   */
  public boolean isCancelled() {
    return m_cancelled;
  }
  
  /**
   * Null unless OK succeeded.
   */
  public FencedLocationID getLocationID() {
    return m_locationID;
  }
  
  /**
   * True only when OK created a new fenced location and added it to the given location.
   */
  public boolean getModifiedLocation() {
    return m_modifiedLocation;
  }

  public class SelectLocationPanel extends JPanel implements ActionListener {
    public SelectLocationPanel() {
      setLayout(new RanchManagerGridBagLayout());
      
      GridBagConstraints gc = new GridBagConstraints();
      
      // Labels go in column 0 on rows 0 and 1, and the fields go in column 1 spanning three
      // columns. The button panel sits at column 3, row 2, under the right end of the fields.
      gc.gridx      = 0;
      gc.gridy      = 0;
      gc.fill       = GridBagConstraints.BOTH;
      gc.anchor     = GridBagConstraints.WEST;
      gc.insets     = new Insets(5, 5, 5, 5);

      JLabel locationTypeLabel = new JLabel(UIConstants.loadString("S_LOCATION_TYPE_LABEL"));
      locationTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(locationTypeLabel, Font.BOLD, true);
      add(locationTypeLabel, gc);

      gc.gridy      = 1;
      gc.insets = new Insets(0,5,5,5);
      
      JLabel locationName = new JLabel(UIConstants.loadString("S_LOCATION_NAME_LABEL"), SwingConstants.LEFT);
      locationName.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(locationName, Font.BOLD, true);
      add(locationName, gc);

      gc.gridx     = 1;
      gc.gridy     = 0;
      gc.fill      = GridBagConstraints.HORIZONTAL;
      gc.weightx   = 1.0;
      gc.gridwidth = 3;
      gc.anchor    = GridBagConstraints.EAST;
      gc.insets = new Insets(5,0,0,5);
      
      // The initial text is the fenced location type string for index 0, which matches the type-0
      // list loaded into the location field below.
      m_typeValue = new AutoCompleteTextField(1, new FencedLocationTypeTableModel());
      m_typeValue.setText(UIConstants.loadFencedLocationString(0));
      // The panel listens to the type field so that choosing a type refreshes the location field.
      m_typeValue.addActionListener(this);
      add(m_typeValue, gc);

      gc.gridy     = 1;
      gc.insets = new Insets(5,0,0,5);
      
      m_locationValue = new AutoCompleteTextField(1, 
                                      new IdentifiableTableModel(m_location.getFencedLocations(0), 
                                          UIConstants.loadString("S_LOCATION_TYPE_LABEL")), true);

      add(m_locationValue, gc);
      
      m_okAction = new OkAction();
      JButton okButton = new JButton(m_okAction);
      m_okButton = okButton;

      m_cancelAction = new CancelAction();
      JButton cancelButton = new JButton(m_cancelAction);
      m_cancelButton = cancelButton;

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);

      gc.gridx  = 3;
      gc.gridy  = 2;
      gc.gridwidth = 1;
      gc.weighty = .0;
      gc.fill    = GridBagConstraints.HORIZONTAL;
      gc.insets  = new Insets(0,2,2,0);
      gc.anchor  = GridBagConstraints.SOUTHEAST;
      add(buttonPanel, gc);
    }

    /**
     * Runs when the type field fires an action. If a row is matched, its enumValue picks which
     * fenced locations the location field offers, and the old name is cleared so it cannot refer
     * to another type; if no row is matched, the location field is disabled.
     */
    public void actionPerformed(ActionEvent e) {
      if (m_typeValue.getCurrentlySelectedRow() != null) {
        int theType = ((EnumItem)m_typeValue.getCurrentlySelectedRow()).enumValue;
        m_locationValue.setEnabled(true);
        m_locationValue.setModel(new IdentifiableTableModel(m_location.getFencedLocations(theType), 
            UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
        m_locationValue.setText("");
      } else {
        m_locationValue.setEnabled(false);
      }
    }
    
    /**
     * Focus is requested on each layout while the panel is visible, so the type field has input
     * focus when the dialog appears.
     */
    public void doLayout() {
      super.doLayout();
      if (isVisible()) {
        m_typeValue.requestFocus();
      }
    }
  }
  
  /**
   * Empties the dialog and its panel and detaches both button actions; both closing paths call it
   * just before dispose.
   */
  public void clear() {
    removeAll();
    m_selectLocationPanel.removeAll();
    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
  }
  
  public class OkAction extends AbstractAction {
    public OkAction() {
      super(UIMainConstants.loadString("S_OK"));
    }
    
    public void actionPerformed(ActionEvent e) {
      try {
        // -1 stands for "no type chosen", because only a matched row in the type field supplies an
        // enum value.
        int                   theType = -1;
        
        if (m_typeValue.getCurrentlySelectedRow() != null) {
          theType = ((EnumItem)m_typeValue.getCurrentlySelectedRow()).enumValue;
        }
        
        // Each failed check shows a message and returns with the dialog still open, so the user
        // can correct the input.
        if (theType == -1) {
          RanchManagerMessageDialog.displayMessage(SelectFencedLocationDialog.this, UIConstants.loadString("E_LOCATION_TYPE_REQUIRED"));
          return;
        }
        
        // Blank or whitespace-only names are rejected; a non-blank name that matches no row is
        // accepted as a new location.
        if (m_locationValue.getText().trim().equals("")) {
          RanchManagerMessageDialog.displayMessage(SelectFencedLocationDialog.this, UIConstants.loadString("E_FENCED_LOCATION_NAME_REQUIRED"));
          return;
        }

        FencedLocation selectedLocation = (FencedLocation)m_locationValue.getCurrentlySelectedRow();
                
        // No matched row means the text is a new name, so a fenced location with that name and the
        // chosen type is added to the given location and recorded as a modification.
        if (selectedLocation == null) {
          FencedLocation aLocation = new FencedLocation();
          aLocation.setName(m_locationValue.getText());
          aLocation.setType(theType);
          m_location.addFencedLocation(aLocation);
          selectedLocation  = aLocation;
          m_modifiedLocation = true;
        }
        
        // The ID pairs the parent location's unique ID with the chosen fenced location's unique
        // ID.
        m_locationID = new FencedLocationID();
        m_locationID.setFencedLocation(m_location.getUniqueId(), selectedLocation.getUniqueId());
        
        // This is cleared only after the ID is built, so a caller that sees false gets a non-null
        // ID.
        m_cancelled = false;
        setVisible(false);
        clear();
        SelectFencedLocationDialog.this.dispose();
      } catch (Throwable th) {
        RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
      }
    }
  }
  
  public class CancelAction extends AbstractAction {
    public CancelAction() {
      super(UIMainConstants.loadString("S_CANCEL"));
    }

    public void actionPerformed(ActionEvent e) {
      try {
        // Cancel leaves the ID and the modified flag as they were.
        m_cancelled = true;
        setVisible(false);
        clear();
        SelectFencedLocationDialog.this.dispose();
      } catch (Throwable th) {
        RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
      }
    }
  }
  
  /**
   * Defaults to true so that a dialog closed without pressing OK reports cancellation.
   */
  private boolean                    m_cancelled            = true;
  private AutoCompleteTextField      m_locationValue        = null;
  private AutoCompleteTextField      m_typeValue            = null;
  private Location                   m_location             = null;
  private FencedLocationID           m_locationID           = null;
  private JButton                    m_okButton             = null;
  private JButton                    m_cancelButton         = null;
  private OkAction                   m_okAction             = null;
  private CancelAction               m_cancelAction         = null;
  private SelectLocationPanel        m_selectLocationPanel  = null;
  private boolean                    m_modifiedLocation     = false;
}
