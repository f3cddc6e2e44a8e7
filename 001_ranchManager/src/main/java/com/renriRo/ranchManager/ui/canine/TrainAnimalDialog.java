/*
 * Builds and shows a modal dialog that gathers the details of one canine training event: date,
 * type, activity, start and end times, reward, cost, cost owner, whether the objective was met,
 * and free-text notes. The constructor lays out TrainAnimalPanel, centres the dialog over the
 * application frame and calls show(), which blocks because the dialog is modal. OkAction copies
 * every field into a new TrainAnimalEvent and then validates it; the dialog closes only when every
 * check passes, and CancelAction closes it at once. When the constructor returns, the caller reads
 * isCancelled() and, if it is false, getTrainingInfo().
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.TrainAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TimeEntryField;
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
import java.util.Calendar;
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
 * This class is responsible for capturing information about the canine training event.
 * 
 *
 */
public class TrainAnimalDialog extends JDialog
{
   /**
    * Constructor.
    * 
    */
   public TrainAnimalDialog(Date theEarliestDate)
   {
      // Uses the application frame as the owner so that the modal dialog blocks input to it; the
      // same frame's size and location are used below to centre the dialog.
      super(RanchManagerApplication.getApplicationFrame());
      // Kept as the lower bound that OkAction checks the entered training date against.
      m_earliestDate = theEarliestDate;
      Dimension theAppDimension = RanchManagerApplication.getApplicationFrame().getSize();
      Point theAppLocation = RanchManagerApplication.getApplicationFrame().getLocation();
      
      // Set up the contentPane...
      getContentPane().setLayout(new java.awt.BorderLayout());
      setSize(UIHelper.getScaledDimension(500,650));
      // Centres the dialog on the frame using the size set just above, so setSize must come first.
      // Example: a frame at (100,50) sized 1000x800 and a dialog of 500x650 give x = 100 + 500 -
      // 250 = 350 and y = 50 + 400 - 325 = 125.
      setLocation(theAppLocation.x + (theAppDimension.width / 2) - (this.getSize().width / 2), 
                  theAppLocation.y + (theAppDimension.height / 2) - (this.getSize().height / 2));
      setTitle(UIConstants.loadString("S_TRAIN_ANIMAL_TITLE"));
      
      // Add the main dialog panel.
      m_treatAnimalPanel = new TrainAnimalPanel();
      // The panel fills the centre of the content pane, so it takes all the dialog's space.
      getContentPane().add(m_treatAnimalPanel, java.awt.BorderLayout.CENTER);
      
      // Modality must be set before show(), because show() on a modal dialog does not return until
      // the dialog is hidden by OkAction or CancelAction.
      setModal(true);
      show();
   }

   /**
    * This class represents the main panel in the dialog.
    * 
    *
    */
   public class TrainAnimalPanel extends JPanel
   {
      /**
       * Constructor.
       * 
       */
      public TrainAnimalPanel()
      {
         // Column 0 holds the labels in rows 0 to 7, with the checkbox in row 8. Column 1 holds
         // the value fields in rows 0 to 7, each spanning three columns. The notes panel sits in
         // row 9 across four columns and the buttons sit in row 10, column 3.
         setLayout(new RanchManagerGridBagLayout());
         GridBagConstraints theConstraints = null;
         m_notesValue = new JTextArea();
         m_notesValue.setLineWrap(true);
         m_notesValue.setWrapStyleWord(true);
         m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
         // The text area is wrapped in a scroll pane so that long notes scroll instead of growing
         // the panel.
         JScrollPane theNotesTextArea = new JScrollPane(m_notesValue);
         TitleBorderPanel theDescriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TRAINING_NOTES_TITLE"));
         theDescriptionPanel.setLayout(new RanchManagerGridBagLayout());
         theConstraints = new GridBagConstraints();
         theConstraints.gridx = 0;
         theConstraints.gridy = 0;
         theConstraints.anchor = GridBagConstraints.WEST;
         theConstraints.fill = GridBagConstraints.BOTH;
         theConstraints.weightx = 1.0;
         theConstraints.weighty = 1.0;
         // Weights of 1.0 in both directions let the notes area fill the whole titled panel.
         theDescriptionPanel.add(theNotesTextArea, theConstraints);
         
         // Add label headers
         theConstraints = new GridBagConstraints();
         theConstraints.gridx = 0;
         theConstraints.gridy = 0;
         theConstraints.fill = GridBagConstraints.BOTH;
         theConstraints.anchor = GridBagConstraints.WEST;
         theConstraints.insets = new RMInsets(5,5,5,5);  // Give the components a 5-pixel margin.
         JLabel theDateLabel = new JLabel(UIConstants.loadString("S_TRAIN_DATE_LABEL"));
         // The date and cost-owner labels get the required-field colour and bold font, matching
         // the two fields OkAction refuses to accept empty.
         theDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(theDateLabel, Font.BOLD, true);
         add(theDateLabel, theConstraints);
         
         // One constraints object is reused for every row, so each setting carries forward until
         // it is changed again; rows 1 to 7 use no top inset.
         theConstraints.gridy = 1;
         theConstraints.insets = new RMInsets(0,5,5,5);  // Give components a 5-pixel margin.         
         JLabel theTypeLabel = new JLabel(UIConstants.loadString("S_TRAINING_TYPE_LABEL"),JLabel.LEFT);
         add(theTypeLabel, theConstraints);
         theConstraints.gridy = 2;
         JLabel theActivityLabel = new JLabel(UIConstants.loadString("S_TRAINING_ACTIVITY_LABEL"),JLabel.LEFT);
         add(theActivityLabel, theConstraints);
         theConstraints.gridy = 3;
         JLabel theStartTimeLabel = new JLabel(UIConstants.loadString("S_START_TIME_LABEL"),JLabel.LEFT);
         add(theStartTimeLabel, theConstraints);
         theConstraints.gridy = 4;
         JLabel theEndTimeLabel = new JLabel(UIConstants.loadString("S_END_TIME_LABEL"),JLabel.LEFT);
         add(theEndTimeLabel, theConstraints);
         theConstraints.gridy = 5;
         JLabel theRewardUsedLabel = new JLabel(UIConstants.loadString("S_REWARD_USED_LABEL"),JLabel.LEFT);
         add(theRewardUsedLabel, theConstraints);
         theConstraints.gridy = 6;
         JLabel theCostLabel = new JLabel(UIConstants.loadString("S_TRAINING_COST_LABEL"),JLabel.LEFT);
         add(theCostLabel, theConstraints);
         theConstraints.gridy = 7;
         JLabel theCostOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),JLabel.LEFT);
         theCostOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
         UIHelper.updateFont(theCostOwnerLabel, Font.BOLD, true);
         add(theCostOwnerLabel, theConstraints);
         theConstraints.gridy = 8;
         // The checkbox spans both the label column and the first value column and starts out
         // checked, so the objective counts as achieved unless the user clears it.
         theConstraints.gridwidth = 2;
         theConstraints.anchor = GridBagConstraints.WEST;
         m_objectiveAcheivedValue = new JCheckBox(UIConstants.loadString("S_OBJECTIVE_ACHEIVED_LABEL"),true);
         add(m_objectiveAcheivedValue, theConstraints);
         // Restores a single-column width so the change does not leak into the value fields added
         // next.
         theConstraints.gridwidth = 1;
         
         // Add value fields
         theConstraints.gridx = 1;
         // The value fields go in column 1 and get all the horizontal weight, so they stretch
         // while the labels keep their natural width.
         theConstraints.gridy = 0;
         theConstraints.fill = GridBagConstraints.HORIZONTAL;
         theConstraints.weightx = 1.0;
         theConstraints.gridwidth = 3;
         theConstraints.anchor = GridBagConstraints.EAST;
         theConstraints.insets = new RMInsets(5,0,0,5);  // Give components a 5-pixel margin.
         m_trainDateValue = new DateEntryField();
         // Defaults the training date to today's date, built field by field from the system
         // calendar.
         Date theCurrentDate = new Date();
         GregorianCalendar theCurrentCalendar = new GregorianCalendar();
         theCurrentDate.setDay(theCurrentCalendar.get(Calendar.DAY_OF_MONTH));
         theCurrentDate.setMonth(theCurrentCalendar.get(Calendar.MONTH) + 1);  // Calendar months are 0 based.
         theCurrentDate.setYear(theCurrentCalendar.get(Calendar.YEAR));
         m_trainDateValue.setDate(theCurrentDate);
         add(m_trainDateValue, theConstraints);
         
         theConstraints.gridy = 1;
         theConstraints.gridwidth = 3;
         theConstraints.insets = new RMInsets(5,0,0,5);  // Give components a 5-pixel margin.
         // The rows below reuse the width and inset settings from the date row, changing only
         // gridy.
         m_trainingTypeValue = new SelectAllTextField();
         add(m_trainingTypeValue, theConstraints);
         theConstraints.gridy = 2;
         m_trainingActivityValue = new SelectAllTextField();
         add(m_trainingActivityValue, theConstraints);
         theConstraints.gridy = 3;
         m_startTimeValue = new TimeEntryField();
         add(m_startTimeValue, theConstraints);
         theConstraints.gridy = 4;
         m_endTimeValue = new TimeEntryField();
         add(m_endTimeValue, theConstraints);
         theConstraints.gridy = 5;
         m_rewardUsedValue = new SelectAllTextField();
         add(m_rewardUsedValue, theConstraints);
         theConstraints.gridy = 6;
         m_trainingCostValue = new NumberEntryTextField(10);
         add(m_trainingCostValue, theConstraints);
         theConstraints.gridy = 7;
         // Pre-fills the cost owner field with the display name of the owner entity whose id is
         // "0".
         Owner theOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
         // The field completes entries against the owner table model and holds a selected row that
         // OkAction reads as an EntityItem.
         m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
         m_costOwnerValue.setText(theOwner.getDisplayName());
         add(m_costOwnerValue, theConstraints);
         
         // Add the text area for the training notes.
         theConstraints.gridx = 0;
         // The notes panel gets all the vertical weight, so extra dialog height goes to the notes.
         theConstraints.gridy = 9;
         theConstraints.gridwidth = 4;
         theConstraints.fill = GridBagConstraints.BOTH;
         theConstraints.weighty = 1.0;
         theConstraints.insets = new RMInsets(5,5,5,5);  // Give components a 5-pixel margin.
         add(theDescriptionPanel, theConstraints);

         // Add the action buttons
         m_okAction = new OkAction();
         JButton theOkButton = new JButton(m_okAction);
         // The buttons are kept in fields so that clear() can detach their actions later.
         m_okButton = theOkButton;
         m_cancelAction = new CancelAction();
         JButton theCancelButton = new JButton(m_cancelAction);
         m_cancelButton = theCancelButton;
         JPanel theButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
         theButtonPanel.add(theOkButton);
         theButtonPanel.add(theCancelButton);
         theConstraints.gridx = 3;
         // Setting weighty back to 0 keeps the button row at its natural height, leaving spare
         // height to the notes panel.
         theConstraints.gridy = 10;
         theConstraints.gridwidth = 1;
         theConstraints.weighty = 0;
         theConstraints.fill = GridBagConstraints.HORIZONTAL;
         theConstraints.insets = new RMInsets(0,2,2,0);  // Small margin below and to the left of the buttons.
         theConstraints.anchor = GridBagConstraints.SOUTHEAST;
         add(theButtonPanel, theConstraints);
 
      }
      
      /**
       * Each time the panel is laid out while visible, focus moves back to the date field, so the
       * date is the first field the user edits.
       */
      public void doLayout()
      {
         super.doLayout();
         if (isVisible())
         {
            m_trainDateValue.requestFocus();
         }
      }
   }


   /**
    * Clears the dialog's components and detaches the button actions.
    * 
    */
   public void clear()
   {
      // Empties both the dialog and the panel, then detaches each action from its button, since
      // constructing a JButton from an Action registers that action as a listener.
      removeAll();
      m_treatAnimalPanel.removeAll();
      
      m_okButton.removeActionListener(m_okAction);
      m_cancelButton.removeActionListener(m_cancelAction);
   }
   
   /**
    * Returns true if the dialog was cancelled.
    *
    */
   public boolean isCancelled()
   {
      // Starts as true, and only a fully validated OK sets it to false, so closing the dialog any
      // other way reads as cancelled.
      return m_cancelled;
   }
   
   /**
    * This method is responsible for getting the information about the canine training event.
    *
    */
   public TrainAnimalEvent getTrainingInfo()
   {
      // Stays null until OK is pressed. After an OK that fails validation it holds the rejected
      // values while the dialog stays open, so it is only meaningful when isCancelled() is false.
      return m_trainingInfo;
   }

   /**
    * This action is responsible for accepting the values entered in the dialog.
    * 
    */
   public class OkAction extends AbstractAction
   {
      /**
       * Constructor.
       */
      public OkAction()
      {
         super(UIMainConstants.loadString("S_OK"));
      }
      /**
       * This method is invoked when the user pushes the ok button.
       */
      public void actionPerformed(ActionEvent e)
      {
         // Builds the event from every field first and then validates in a fixed order: date
         // present, date valid, start not after end, date not before the earliest date, cost owner
         // chosen. The first failure shows its message and leaves the dialog open for correction.
         try
         {
            // Collect the values entered for the training event.
            m_trainingInfo = new TrainAnimalEvent();
            m_trainingInfo.setEventDate(m_trainDateValue.getDate());
            m_trainingInfo.setTrainingType(m_trainingTypeValue.getText());
            m_trainingInfo.setTrainingActivity(m_trainingActivityValue.getText());
            m_trainingInfo.setDescription(m_notesValue.getText());
            m_trainingInfo.setTrainingCost(m_trainingCostValue.getText());
            m_trainingInfo.setStartTime(m_startTimeValue.getTime());
            m_trainingInfo.setEndTime(m_endTimeValue.getTime());
            m_trainingInfo.setRewardUsed(m_rewardUsedValue.getText());
            m_trainingInfo.setObjectiveAcheived(m_objectiveAcheivedValue.isSelected());
            EntityItem theOwnerItem = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
            // "-1" marks that no cost owner row is selected. The same value is rejected further
            // down.
            m_trainingInfo.setCostOwner(theOwnerItem == null ? "-1" : theOwnerItem.entityId);
            // A year of zero or less means no date was entered, which gives the "date required"
            // message rather than the "invalid date" one.
            if (m_trainingInfo.getEventDate().getYear() > 0)
            {
               if (RanchCalculator.isDateValid(m_trainingInfo.getEventDate()) == true)
               {
                  // Check that the start time, if set, is not after the end time.
                  if (m_startTimeValue.getTime().getHour() != -1 && m_startTimeValue.getTime().isAfter(m_endTimeValue.getTime()) == true)
                  {
                     RanchManagerMessageDialog.displayMessage(TrainAnimalDialog.this, UIConstants.loadString("E_START_AFTER_END"));
                  }
                  else if (m_trainingInfo.getEventDate().isBefore(m_earliestDate) == true)
                  {
                     RanchManagerMessageDialog.displayMessage(TrainAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
                  }
                  else if (theOwnerItem == null || theOwnerItem.entityId.equals("-1") == true)
                  {
                     RanchManagerMessageDialog.displayMessage(TrainAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                  }
                  else
                  {
                     // The flag is set before the dialog is hidden, so it is already correct when
                     // the blocked show() call in the constructor returns to the caller.
                     m_cancelled = false;
                     setVisible(false);
                     clear();
                     dispose();
                  }
               }
               else
               {
                  RanchManagerMessageDialog.displayMessage(TrainAnimalDialog.this, UIConstants.loadString("E_TRAINING_DATE_INVALID"));
               }
            }
            else
            {
               RanchManagerMessageDialog.displayMessage(TrainAnimalDialog.this, UIConstants.loadString("E_TRAINING_DATE_REQUIRED"));
            }
         }
         catch (Throwable exc)
         {
            // Any failure while reading or checking the fields is logged and shown to the user,
            // and the dialog stays open.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }
   }

   /**
    * This action is responsible for cancelling the panel.
    * 
    */
   public class CancelAction extends AbstractAction
   {
      /**
       * Constructor.
       */
      public CancelAction()
      {
         super(UIMainConstants.loadString("S_CANCEL"));
      }
      /**
       * This method is invoked when the user pushes the cancel button.
       */
      public void actionPerformed(ActionEvent e)
      {
         try
         {
            // Sets the flag explicitly, although it already defaults to true, and then tears the
            // dialog down in the same order as a successful OK.
            m_cancelled = true;
            setVisible(false);
            clear();
            dispose();
         }
         catch (Throwable exc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         }
      }
   }
   
   /*****************************************************************************************
    * INSTANCE VARIABLES
    */
   private boolean m_cancelled = true;
   /**
    * The input widgets below are created in the panel constructor and read by OkAction, so they
    * are null only before construction finishes.
    */
   private DateEntryField m_trainDateValue = null;
   private SelectAllTextField m_trainingTypeValue = null;
   private SelectAllTextField m_trainingActivityValue = null;
   private NumberEntryTextField m_trainingCostValue = null;
   private AutoCompleteTextField m_costOwnerValue = null;
   private TimeEntryField m_startTimeValue = null;
   private TimeEntryField m_endTimeValue = null;
   private SelectAllTextField m_rewardUsedValue = null;
   private JCheckBox m_objectiveAcheivedValue = null;
   private JTextArea m_notesValue = null;
   /**
    * This is the event handed back to the caller and is replaced each time OK is pressed.
    */
   private TrainAnimalEvent m_trainingInfo = null;
   private JButton m_okButton = null;
   private JButton m_cancelButton = null;
   private OkAction m_okAction = null;
   private CancelAction m_cancelAction = null;
   /**
    * The main panel is held here so that clear() can remove its children.
    */
   private TrainAnimalPanel m_treatAnimalPanel = null;
   /**
    * This is the lower bound for the training date, set once by the constructor.
    */
   private Date m_earliestDate = null;
}
