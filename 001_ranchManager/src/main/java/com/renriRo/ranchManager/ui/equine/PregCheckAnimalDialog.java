/*
 * Shows a modal form for recording an animal's pregnancy check, built from an inner panel of
 * labelled fields, a notes area and OK/Cancel buttons. The constructor blocks in show () until one
 * of the two actions hides the dialog, so callers read isCancelled () and getPragCheckInfo () only
 * after construction returns. OkAction copies the fields into a new PregCheckAnimalEvent and then
 * validates it, closing only when every check passes. Both actions share m_cancelled and call
 * clear () before dispose () to detach button listeners and empty the dialog.
 */
package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.PregCheckAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This custom dialog is used to display the editing of an animals
 * pregnancy check.
 * 
 */
public class PregCheckAnimalDialog extends JDialog
{
   /**
    * The earliest date is the lower bound that OkAction applies to the entered test date through
    * isBefore; the dialog is shown and used to completion before this constructor returns.
    */
   public PregCheckAnimalDialog (Date earliestDate)
   {
      super (RanchManagerApplication.getApplicationFrame ());
      // Assigned before show () because OkAction reads it while the modal dialog is still open
      // inside this constructor.
      m_earliestDate = earliestDate;
      
      // update the size and the location of the dialog.
      Dimension parentSize = RanchManagerApplication.getApplicationFrame ().getSize ();
      Point parentLoc = RanchManagerApplication.getApplicationFrame ().getLocation ();
      getContentPane ().setLayout (new BorderLayout ());
      setSize (UIHelper.getScaledDimension (500,450));
      // Centers the dialog over the application frame; setSize must come first so getSize returns
      // the scaled size. For example, a frame at x 100 with width 1000 and a dialog width 500
      // gives x = 100 + 500 - 250 = 350.
      setLocation (parentLoc.x + parentSize.width / 2 - getSize ().width / 2, 
		         parentLoc.y + parentSize.height / 2 - getSize ().height / 2);

      this.setTitle (UIConstants.loadString ("S_PRAG_CHECK_ANIMAL_TITLE"));

      // construct the content for this dialog.
      m_pragCheckAnimalPanel = new PragTestAnimalPanel ();
      getContentPane ().add (m_pragCheckAnimalPanel, BorderLayout.CENTER);
      
      // show this dialog modaly.
      setModal (true);
      // On a modal dialog show () does not return until OK or Cancel hides the window, so this
      // must stay the last step of the constructor.
      show ();
   }

   
   /** 
    * returns true if the dialog was cancelled.
    * 
    * @return true if the dialog was cancelled.
    */
   public boolean isCancelled ()
   {
      // Stays true unless OK passed all its checks; any other way of closing the window leaves the
      // initial value.
      return m_cancelled;
   }

   
   /**
    * returns the animal pregnancy check info.
    * 
    * @return the animal pregnancy check info.
    */
   public PregCheckAnimalEvent getPragCheckInfo ()
   {
      // Null if OK was never pressed, but OK builds this object before validating, so it can be
      // non-null even when isCancelled () is true; check isCancelled () first.
      return m_pragCheckInfo;
   }

   
   /**
    * This inner class is used to display the pregnancy check fields.
    */
   public class PragTestAnimalPanel extends JPanel
   {
      /**
       * This method is used to construct a new instance of the object.
       */
      public PragTestAnimalPanel ()
      {
         // Labels go in column 0, rows 0 to 4, and their inputs sit in column 1 spanning three
         // columns. The notes panel fills row 5 and the buttons sit in row 6, column 3.
         setLayout (new RanchManagerGridBagLayout ());

         m_notesValue = new JTextArea ();
         m_notesValue.setLineWrap (true);
         m_notesValue.setWrapStyleWord (true);
         m_notesValue.setFont (UIHelper.updateValueFont (m_notesValue.getFont ()));
         JScrollPane notesScrollPanel = new JScrollPane (m_notesValue);

         // Both weights are 1.0 so the scroll pane takes all of the notes panel's extra space in
         // both directions.
         TitleBorderPanel descriptionPanel = new TitleBorderPanel (UIConstants.loadString ("S_NOTES_TITLE"));
         descriptionPanel.setLayout (new RanchManagerGridBagLayout ());
         GridBagConstraints gc = new GridBagConstraints ();
         gc.gridx = 0;
         gc.gridy = 0;
         gc.anchor = GridBagConstraints.WEST;
         gc.fill = GridBagConstraints.BOTH;
         gc.weightx = 1.0;
         gc.weighty = 1.0;
         descriptionPanel.add (notesScrollPanel, gc);

         // A fresh constraints object keeps the notes panel's weights from leaking into the label
         // column.
         gc = new GridBagConstraints ();
         gc.gridx = 0;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.BOTH;
         gc.anchor = GridBagConstraints.WEST;
         gc.insets = new RMInsets (5, 5, 5, 5);
         JLabel treatDateLabel = new JLabel (UIConstants.loadString ("S_TEST_DATE_LABEL"));
         // Test date and cost owner are marked as required because OkAction rejects the entry when
         // either is missing.
         treatDateLabel.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont (treatDateLabel, Font.BOLD, true);
         add (treatDateLabel, gc);
         
         gc.gridy = 1;
         gc.insets = new RMInsets (0, 5, 5, 5);
         JLabel treatForLabel = new JLabel (UIConstants.loadString ("S_ESTIMATED_DUE_DATE_LABEL"), JLabel.LEFT);
         add (treatForLabel, gc);
         
         gc.gridy = 2;
         JLabel treatWithLabel = new JLabel (UIConstants.loadString ("S_TEST_PASSED_LABEL"), JLabel.LEFT);
         add (treatWithLabel, gc);
         
         gc.gridy = 3;
         JLabel treatmentCostLabel = new JLabel (UIConstants.loadString ("S_TEST_COST_LABEL"), JLabel.LEFT);
         add (treatmentCostLabel, gc);
         
         gc.gridy = 4;
         JLabel costOwnerLabel = new JLabel (UIConstants.loadString ("S_COST_OWNER_LABEL"), JLabel.LEFT);
         costOwnerLabel.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont (costOwnerLabel, Font.BOLD, true);
         add (costOwnerLabel, gc);
         
         // The same constraints are reused for the input column; weightx 1.0 lets the inputs
         // absorb the horizontal growth while the labels keep their preferred width.
         gc.gridx = 1;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.weightx = 1.0;
         gc.gridwidth = 3;
         gc.anchor = GridBagConstraints.EAST;
         gc.insets = new RMInsets (0, 0, 5, 5);
         m_testDateValue = new DateEntryField ();
         Date selectedDate = new Date ();
         GregorianCalendar today = new GregorianCalendar ();
         selectedDate.setDay (today.get (GregorianCalendar.DAY_OF_MONTH));
         // GregorianCalendar months are zero based and this Date is set one based, so a March date
         // reads 2 and is stored as 3.
         selectedDate.setMonth (today.get (GregorianCalendar.MONTH) + 1);
         selectedDate.setYear (today.get (GregorianCalendar.YEAR));
         m_testDateValue.setDate (selectedDate);
         add (m_testDateValue, gc);
         
         gc.gridy = 1;
         gc.gridwidth = 3;
         gc.insets = new RMInsets (0, 0, 5, 5);
         m_estimatedDueDateValue = new DateEntryField ();
         add (m_estimatedDueDateValue, gc);
         
         gc.gridy = 2;
         // Checked means the test passed, and it is copied as is into setTestResult.
         m_testResultValue = new JCheckBox ("", true);  // default the test result to true.
         add (m_testResultValue, gc);
         
         gc.gridy = 3;
         m_testCostValue = new NumberEntryTextField (10);
         add (m_testCostValue, gc);
         
         gc.gridy = 4;
         // The cost owner field is prefilled with the display name of the owner loaded under id
         // "0".
         Owner productOwner = (Owner)RanchManagerDataModel.getInstance ().retrieveDataCategory ("OwnerCategory").loadEntity ("0");
         m_costOwnerValue = new AutoCompleteTextField (1, new ManagedOwnerTableModel ());
         m_costOwnerValue.setText (productOwner.getDisplayName ());
         add (m_costOwnerValue, gc);
         
         // Row 5 spans all four columns and takes weighty 1.0, so the notes area absorbs the extra
         // vertical space.
         gc.gridx = 0;
         gc.gridy = 5;
         gc.gridwidth = 4;
         gc.fill = GridBagConstraints.BOTH;
         gc.weighty = 1.0;
         gc.insets = new RMInsets (5, 5, 5, 5);
         add (descriptionPanel, gc);

         // The actions are kept in fields so clear () can detach them from their buttons later.
         m_okAction = new OkAction ();
         JButton okButton = new JButton (m_okAction);
         m_okButton = okButton;
         m_cancelAction = new CancelAction ();
         JButton cancelButton = new JButton (m_cancelAction);
         m_cancelButton = cancelButton;
         JPanel buttonPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
         buttonPanel.add (okButton);
         buttonPanel.add (cancelButton);
         gc.gridx = 3;
         gc.gridy = 6;
         gc.gridwidth = 1;
         // Weighty is reset to 0 so the button row keeps its preferred height instead of splitting
         // space with the notes.
         gc.weighty = 0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.insets = new RMInsets (0, 2, 2, 0);
         gc.anchor = GridBagConstraints.SOUTHEAST;
         add (buttonPanel, gc);   
      }


      /*
       * Overrides the parent class layout method. If this panel is visible, 
       * it should set the focus on the first field.
       */
      public void doLayout ()
      {
         // Each layout pass of a visible panel sends focus back to the test date field, which is
         // the first required input.
         super.doLayout ();
         if (isVisible ())
         {
            m_testDateValue.requestFocus ();
         }
      }
   }


   /**
    * releases all the resources held by this dialoge.
    */
   public void clear ()
   {
      // Called by both actions after hiding and before dispose, so the dialog holds no components
      // once it is closed.
      removeAll ();
      m_pragCheckAnimalPanel.removeAll ();
      
      // clear the listeners on the buttons.
      m_okButton.removeActionListener (m_okAction);
      m_cancelButton.removeActionListener (m_cancelAction);
   }
   
   
   /**
    * This class is used to perform an 'OK' button acknowledgement on a dialog.
    */
   public class OkAction extends AbstractAction
   {
      /**
       * This method is used to construct a new instance of the object.
       */
      public OkAction ()
      {
         super (UIMainConstants.loadString ("S_OK"));
      }


      /* (non-Javadoc)
       * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
       */
      public void actionPerformed (ActionEvent e)
      {
         // acknowledge OK on this dialog
         try
         {
            //update the pragCheck info
            m_pragCheckInfo = new PregCheckAnimalEvent ();
            // All fields are copied before any check runs, so a failed validation still leaves
            // this partly invalid event stored.
            m_pragCheckInfo.setEventDate (m_testDateValue.getDate ());
            m_pragCheckInfo.setEstimatedDueDate (m_estimatedDueDateValue.getDate ());
            m_pragCheckInfo.setTestResult (m_testResultValue.isSelected ());
            m_pragCheckInfo.setDescription (m_notesValue.getText ());
            // The cost is stored as the raw text of the field, without parsing.
            m_pragCheckInfo.setTestCost (m_testCostValue.getText ());
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
            // "-1" marks that no owner row was selected.
            m_pragCheckInfo.setCostOwner (selection == null ? "-1" : selection.entityId);
            
            // The checks run in order: missing date (year 0 or less), invalid date, date before
            // the earliest date, missing owner. The first failure shows a message and returns, so
            // the dialog stays open for correction.
            if (m_pragCheckInfo.getEventDate ().getYear () <= 0)
            {
               RanchManagerMessageDialog.displayMessage (PregCheckAnimalDialog.this, UIConstants.loadString ("E_TEST_DATE_REQUIRED"));
               return;
            }
            
            // ensure that the Event date is valid.
            if (!RanchCalculator.isDateValid (m_pragCheckInfo.getEventDate ()))
            {
               RanchManagerMessageDialog.displayMessage (PregCheckAnimalDialog.this, UIConstants.loadString ("E_TEST_DATE_INVALID"));
               return;
            }

            // ensure that the event date is not before the date specified in the ctor of this dialog.
            if (m_pragCheckInfo.getEventDate ().isBefore (m_earliestDate))
            {
               // The message includes the earliest allowed date, formatted by RanchCalculator.
               RanchManagerMessageDialog.displayMessage (PregCheckAnimalDialog.this, UIConstants.loadString ("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString (m_earliestDate)));
               return;
            }
            // Both a null selection and a row whose id is the "-1" marker count as no owner.
            if (selection == null || selection.entityId.equals ("-1"))
            {
               RanchManagerMessageDialog.displayMessage (PregCheckAnimalDialog.this, UIConstants.loadString ("E_COST_OWNER_REQUIRED"));
               return;
            }
            
            // This line is reached only when every check above passed, making it the sole place
            // the result is reported as accepted.
            m_cancelled = false;
            setVisible (false);
            clear ();
            dispose ();
         }
         catch (Throwable exc)
         {
            // Any failure is logged and shown, and the dialog stays open with m_cancelled
            // unchanged.
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
         }
      }
   }


   /**
    * Closes the dialog without validating anything; any event left over from an earlier failed OK
    * stays in m_pragCheckInfo.
    */
   public class CancelAction extends AbstractAction
   {
      /**
       * This method is used to construct a new instance of the object.
       */
      public CancelAction ()
      {
         super (UIMainConstants.loadString ("S_CANCEL"));
      }


      /* (non-Javadoc)
       * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
       */
      public void actionPerformed (ActionEvent e)
      {
         // acknowledge Cancel on this dialog
         try
         {
            // Set before hiding so the caller, resumed when show () returns, sees the cancel.
            m_cancelled = true;
            setVisible (false);
            clear ();
            dispose ();
         }
         catch (Throwable exc)
         {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
         }
      }
   }
   
   /**
    * Starts true so that closing the window by any path other than a successful OK reports a
    * cancel.
    */
   private boolean m_cancelled = true;
   private DateEntryField m_testDateValue = null;
   private DateEntryField m_estimatedDueDateValue = null;
   private JCheckBox m_testResultValue = null;
   private NumberEntryTextField m_testCostValue = null;
   private AutoCompleteTextField m_costOwnerValue = null;
   private JTextArea m_notesValue = null;
   private PregCheckAnimalEvent m_pragCheckInfo = null;
   private JButton m_okButton = null;
   private JButton m_cancelButton = null;
   private OkAction m_okAction = null;
   private CancelAction m_cancelAction = null;
   private PragTestAnimalPanel m_pragCheckAnimalPanel = null;
   /**
    * Supplied by the constructor and never changed afterwards; OkAction rejects any test date
    * before it.
    */
   private Date m_earliestDate = null;
}
