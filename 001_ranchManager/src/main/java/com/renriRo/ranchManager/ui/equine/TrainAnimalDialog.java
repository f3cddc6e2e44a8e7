/*
 * Modal dialog that gathers one animal-training record: date, type, activity, start and end times,
 * cost, cost owner, an objective-achieved flag and free-text notes. The constructor builds the
 * form panel, centres the dialog on the application frame and shows it modally, so it returns only
 * after the dialog is hidden. The OK action copies the fields into a new TrainAnimalEvent and
 * validates it; only when every check passes does it clear the cancelled flag, detach the actions
 * and dispose the dialog. Callers read isCancelled and then getTrainingInfo once the constructor
 * has returned.
 */
package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.TrainAnimalEvent;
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

public class TrainAnimalDialog extends JDialog
{
  /**
   * The earliest date is stored for the OK action, which rejects any training date before it.
   * Because show() runs on a modal dialog, this constructor blocks until OK succeeds or Cancel is
   * pressed.
   */
  public TrainAnimalDialog(Date earliestDate)
  {
    super(RanchManagerApplication.getApplicationFrame());

    m_earliestDate = earliestDate;
    
    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
    getContentPane().setLayout(new BorderLayout());

    setSize(UIHelper.getScaledDimension(500, 650));
    // Centres the dialog on the frame using its scaled size, so the offset follows the screen
    // scaling. For example, with the frame at x=100, width 1000 and a dialog width of 500, x
    // becomes 100 + 500 - 250 = 350.
    setLocation(parentLoc.x + parentSize.width/2 - getSize().width/2, parentLoc.y + parentSize.height/2 - getSize().height/2);

    setTitle(UIConstants.loadString("S_TRAIN_ANIMAL_TITLE"));

    m_treatAnimalPanel = new TrainAnimalDialog.TrainAnimalPanel();
    getContentPane().add(m_treatAnimalPanel, BorderLayout.CENTER);

    setModal(true);
    // The dialog is set modal just before this call, so show() blocks here until the OK or Cancel
    // action hides the dialog.
    show();
  }

  /**
   * Starts as true and only a successful OK sets it to false, so any other way of closing the
   * dialog counts as cancelled.
   */
  public boolean isCancelled() { return m_cancelled; }

  /**
   * Stays null until OK is pressed. It can hold an event that failed validation if the user then
   * cancels, so check isCancelled before using it.
   */
  public TrainAnimalEvent getTrainingInfo() { return m_trainingInfo; }

  /**
   * Lays the form out on a grid. Column 0 holds the labels and the fields sit from column 1
   * spanning three columns. Rows 0 to 4 and 6 to 8 hold the inputs, row 9 the notes panel and row
   * 10 the buttons.
   */
  public class TrainAnimalPanel extends JPanel
  {
    public TrainAnimalPanel()
    {
      super();

      JLabel trainingTypeLabel;
      JLabel trainingActivityLabel;
      JLabel startTimeLabel;
      JLabel endTimeLabel;
      JLabel trainingCostLabel;
      JLabel costOwnerLabel;
      JScrollPane notesScrollPanel;

      setLayout(new RanchManagerGridBagLayout());

      m_notesValue = new JTextArea();
      m_notesValue.setLineWrap(true);
      m_notesValue.setWrapStyleWord(true);
      m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));

      notesScrollPanel = new JScrollPane(m_notesValue);

      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TRAINING_NOTES_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.WEST;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      descriptionPanel.add(notesScrollPanel, gc);

      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new RMInsets(5, 5, 5, 5);

      JLabel trainDateLabel = new JLabel(UIConstants.loadString("S_TRAIN_DATE_LABEL"));
      // The date and cost-owner labels use the required-field colour and bold text; these are the
      // two inputs the OK action insists on.
      trainDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(trainDateLabel, Font.BOLD, true);
      add(trainDateLabel, gc);

      gc.gridy = 1;
      gc.insets = new RMInsets(0, 5, 5, 5);
      trainingTypeLabel = new JLabel(UIConstants.loadString("S_TRAINING_TYPE_LABEL"), JLabel.LEFT);
      add(trainingTypeLabel, gc);

      gc.gridy = 2;
      trainingActivityLabel = new JLabel(UIConstants.loadString("S_TRAINING_ACTIVITY_LABEL"), JLabel.LEFT);
      add(trainingActivityLabel, gc);

      gc.gridy = 3;
      startTimeLabel = new JLabel(UIConstants.loadString("S_START_TIME_LABEL"), JLabel.LEFT);
      add(startTimeLabel, gc);

      gc.gridy = 4;
      endTimeLabel = new JLabel(UIConstants.loadString("S_END_TIME_LABEL"), JLabel.LEFT);
      add(endTimeLabel, gc);

      // Row 5 is left empty in both columns, so the cost rows sit one row below the time rows.
      gc.gridy = 6;
      trainingCostLabel = new JLabel(UIConstants.loadString("S_TRAINING_COST_LABEL"), JLabel.LEFT);
      add(trainingCostLabel, gc);

      gc.gridy = 7;
      costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
      costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
      add(costOwnerLabel, gc);

      gc.gridy = 8;
      gc.gridwidth = 2;
      gc.anchor = GridBagConstraints.WEST;
      // The checkbox spans two columns and starts checked, so the event records the objective as
      // achieved unless the user unticks it.
      m_objectiveAcheivedValue = new JCheckBox(UIConstants.loadString("S_OBJECTIVE_ACHEIVED_LABEL"), true);
      add(m_objectiveAcheivedValue, gc);

      gc.gridwidth = 1;
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.gridwidth = 3;
      // From here on, each input field fills horizontally and takes all extra width through
      // weightx, while the labels keep their natural size.
      gc.anchor = GridBagConstraints.EAST;
      gc.insets = new RMInsets(5, 0, 0, 5);
      m_trainDateValue = new DateEntryField();
      // Pre-fills today's date. Calendar.MONTH counts from zero, hence the +1; for example, March
      // comes back as 2 and is stored as 3.
      Date date = new Date();
      GregorianCalendar today = new GregorianCalendar();
      date.setDay(today.get(Calendar.DAY_OF_MONTH));
      date.setMonth(today.get(Calendar.MONTH) + 1);
      date.setYear(today.get(Calendar.YEAR));
      m_trainDateValue.setDate(date);
      add(m_trainDateValue, gc);

      gc.gridy = 1;
      gc.gridwidth = 3;
      gc.insets = new RMInsets(5, 0, 0, 5);
      m_trainingTypeValue = new SelectAllTextField();
      add(m_trainingTypeValue, gc);

      gc.gridy = 2;
      m_trainingActivityValue = new SelectAllTextField();
      add(m_trainingActivityValue, gc);

      gc.gridy = 3;
      m_startTimeValue = new TimeEntryField();
      add(m_startTimeValue, gc);

      gc.gridy = 4;
      m_endTimeValue = new TimeEntryField();
      add(m_endTimeValue, gc);

      gc.gridy = 6;
      m_trainingCostValue = new NumberEntryTextField(10);
      add(m_trainingCostValue, gc);

      gc.gridy = 7;
      // Looks up the owner stored under id "0" in the owner category and puts its display name in
      // the cost-owner field as the starting text.
      Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
      m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
      m_costOwnerValue.setText(productOwner.getDisplayName());
      add(m_costOwnerValue, gc);

      gc.gridx = 0;
      gc.gridy = 9;
      gc.gridwidth = 4;
      gc.fill = GridBagConstraints.BOTH;
      // Only the notes panel gets vertical weight, so it takes all extra height when the dialog is
      // resized.
      gc.weighty = 1.0;
      gc.insets = new RMInsets(5, 5, 5, 5);
      add(descriptionPanel, gc);

      m_okAction = new OkAction();
      JButton okButton = new JButton(m_okAction);
      m_okButton = okButton;

      m_cancelAction = new CancelAction();
      JButton cancelButton = new JButton(m_cancelAction);
      m_cancelButton = cancelButton;

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);

      gc.gridx = 3;
      gc.gridy = 10;
      gc.gridwidth = 1;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(0, 2, 2, 0);
      gc.anchor = GridBagConstraints.SOUTHEAST;
      add(buttonPanel, gc);
    }

    /**
     * Asks for focus on the date field every time the panel is laid out while visible, so the date
     * field gets focus on each layout pass.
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
   * Called by both actions after the dialog is hidden and before it is disposed. It empties the
   * dialog and its panel and detaches the OK and Cancel actions from their buttons.
   */
  public void clear()
  {
    removeAll();
    m_treatAnimalPanel.removeAll();

    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
  }

  public class OkAction extends AbstractAction
  {
    public OkAction() { super(UIMainConstants.loadString("S_OK")); }

    /**
     * Builds the event from every field first and then runs the checks in a fixed order: date
     * present, date valid, start not after end, date not before the earliest date, and cost owner
     * chosen. Each failed check shows a message and returns, which leaves the dialog open and the
     * cancelled flag unchanged.
     */
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        m_trainingInfo = new TrainAnimalEvent();
        m_trainingInfo.setEventDate(m_trainDateValue.getDate());
        m_trainingInfo.setTrainingType(m_trainingTypeValue.getText());
        m_trainingInfo.setTrainingActivity(m_trainingActivityValue.getText());
        m_trainingInfo.setDescription(m_notesValue.getText());
        m_trainingInfo.setTrainingCost(m_trainingCostValue.getText());
        m_trainingInfo.setStartTime(m_startTimeValue.getTime());
        m_trainingInfo.setEndTime(m_endTimeValue.getTime());
        m_trainingInfo.setObjectiveAcheived(m_objectiveAcheivedValue.isSelected());

        EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
        // When no owner row is selected, "-1" is stored as the owner id. The cost-owner check
        // below rejects both a null selection and an entity id of "-1".
        m_trainingInfo.setCostOwner(selection == null ? "-1" : selection.entityId);

        // A year of zero or less means no date was entered, so this gets its own message apart
        // from the validity check that follows.
        if (m_trainingInfo.getEventDate().getYear() <= 0)
        {
        	// Training date is required
            RanchManagerMessageDialog.displayMessage(TrainAnimalDialog.this, UIConstants.loadString("E_TRAINING_DATE_REQUIRED"));
            return;
        }

        if (!RanchCalculator.isDateValid(m_trainingInfo.getEventDate()))
        {
        	// The training date is invalid
            RanchManagerMessageDialog.displayMessage(TrainAnimalDialog.this, UIConstants.loadString("E_TRAINING_DATE_INVALID"));
        	return;
        }

        // An hour of -1 means no start time was entered, so the order of start and end is checked
        // only when a start time exists. For example, a start of 14:00 with an end of 09:00 is
        // rejected.
        if ((m_startTimeValue.getTime().getHour() != -1) && (m_startTimeValue.getTime().isAfter(m_endTimeValue.getTime())))
        {
        	// The start time is after the end time
        	RanchManagerMessageDialog.displayMessage(TrainAnimalDialog.this, UIConstants.loadString("E_START_AFTER_END"));
        	return;
        }

        if (m_trainingInfo.getEventDate().isBefore(m_earliestDate))
        {
        	// Training can't be scheduled before the given date
        	RanchManagerMessageDialog.displayMessage(TrainAnimalDialog.this,
        	                                         UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
        	return;
        }

        if ((selection == null) || (selection.entityId.equals("-1")))
        {
        	// Cost owner is required
        	RanchManagerMessageDialog.displayMessage(TrainAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
        	return;
        }

        // The flag is set before the dialog is hidden, so the caller sees the result once the
        // modal show() returns.
        m_cancelled = false;
        TrainAnimalDialog.this.setVisible(false);
        clear();
        TrainAnimalDialog.this.dispose();
      }
      catch (Throwable exc)
      {
        // Any error is logged and shown in the error dialog. The dialog is not closed, so the user
        // can correct the input and try again.
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  public class CancelAction extends AbstractAction
  {
    public CancelAction() { super(UIMainConstants.loadString("S_CANCEL")); }

    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // Set explicitly even though the field starts true, so the result is correct whatever has
        // happened before.
        m_cancelled = true;
        TrainAnimalDialog.this.setVisible(false);
        clear();
        TrainAnimalDialog.this.dispose();
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  private boolean m_cancelled = true;
  private DateEntryField m_trainDateValue = null;
  private SelectAllTextField m_trainingTypeValue = null;
  private SelectAllTextField m_trainingActivityValue = null;
  private NumberEntryTextField m_trainingCostValue = null;
  private AutoCompleteTextField m_costOwnerValue = null;
  private TimeEntryField m_startTimeValue = null;
  private TimeEntryField m_endTimeValue = null;
  private JCheckBox m_objectiveAcheivedValue = null;
  private JTextArea m_notesValue = null;

  /**
   * Rebuilt on each OK press and exposed through getTrainingInfo.
   */
  private TrainAnimalEvent m_trainingInfo = null;

  private JButton m_okButton = null;
  private JButton m_cancelButton = null;
  private OkAction m_okAction = null;
  private CancelAction m_cancelAction = null;

  /**
   * The form panel in the dialog's centre; clear() empties it.
   */
  private TrainAnimalPanel m_treatAnimalPanel = null;

  /**
   * The lower bound passed to the constructor; an event date before it is rejected with this date
   * shown in the message.
   */
  private Date m_earliestDate = null;
}
