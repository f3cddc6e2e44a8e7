package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.WeighAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This class defines the dialog for weighing sheep animals.
 */
public class WeighAnimalDialog extends JDialog {

  /*
   * Create a modal dialog to get the weighing information for the sheep.
   */
  public WeighAnimalDialog(Date earliestDate, SortedVector updatedAnimals) {
    super(RanchManagerApplication.getApplicationFrame());

    // These must be assigned before the panel is built below, because WeighAnimalPanel reads
    // m_updatedAnimals to create one row per animal.
    m_earliestDate = earliestDate;
    m_updatedAnimals = updatedAnimals;

    // Get the appication frame and size and location, and center dialog on frame.
    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point     parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

    getContentPane().setLayout(new BorderLayout());
    setSize(UIHelper.getScaledDimension(700, 600));

    // The top-left corner is placed so the dialog's center sits at the center of the application
    // frame.
    setLocation(parentLoc.x + parentSize.width/2 - getSize().width/2,
                parentLoc.y + parentSize.height/2- getSize().height/2);

    setTitle(UIConstants.loadString("S_WEIGH_ANIMAL_TITLE"));

    // add the weigh panel.
    m_weighAnimalPanel = new WeighAnimalPanel();
    getContentPane().add(m_weighAnimalPanel, BorderLayout.CENTER);

    setModal(true);
    // The dialog is modal, so show() blocks until OK or Cancel hides it. The constructor therefore
    // returns only after the user has finished, and callers can read isCancelled() and
    // getUpdatedAnimals() right after construction.
    show();
  }

  /*
   *  Get the newly created or updated animals.
   */
  public SortedVector getUpdatedAnimals() {
    return m_updatedAnimals;
  }

  /*
   * Indicator if the dialog was cancelled.
   */
  public boolean isCancelled() {
    return m_cancelled;
  }

  /*
   * Get information about the created weighing information.
   */
  public WeighAnimalEvent getScoreInfo() {
    return m_weighInfo;
  }

  /*
   *  This class defines the panel used in the dialog.
   */
  public class WeighAnimalPanel extends JPanel implements ActionListener {
    /*
     *  Create the panel.
     */
    public WeighAnimalPanel() {
      // The same constraints object is reused. Fields not reset, such as insets, fill and anchor,
      // carry over to the next add.
      GridBagConstraints gc = null;

      setLayout(new RanchManagerGridBagLayout());

      // create the data entry screen.
      {
        m_notesValue = new JTextArea();
        m_notesValue.setLineWrap(true);
        m_notesValue.setWrapStyleWord(true);
        m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));

        JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

        // Put the notes field inside a titled panel.
        TitleBorderPanel descripPanel = new TitleBorderPanel(UIConstants.loadString("S_WEIGH_NOTES_TITLE"));
        descripPanel.setLayout(new RanchManagerGridBagLayout());
        gc = new GridBagConstraints();
        gc.gridx = 0; gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0; gc.weighty = 1.0;
        descripPanel.add(notesScrollPanel, gc);

        // --------------------------------------------------------------

        gc = new GridBagConstraints();

        // row 0
        gc.gridx = 0; gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5,5,5,5);
        JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_WEIGH_DATE_LABEL"));
        scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
        add(scoreDateLabel, gc);

        // row 1
        gc.gridy = 1;
        gc.insets = new RMInsets(0,5,5,5);
        JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"), SwingConstants.LEFT);
        animalWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(animalWeightLabel, Font.BOLD, true);
        add(animalWeightLabel, gc);

        // row 2
        gc.gridy = 2;
        JLabel weighCostLabel = new JLabel(UIConstants.loadString("S_WEIGH_COST_LABEL"), SwingConstants.LEFT);
        add(weighCostLabel, gc);

        // row 3
        gc.gridy = 3;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);

        // --------------------------------------------------------------

        // column 1
        gc.gridx = 1; gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = 1;
        gc.anchor = GridBagConstraints.EAST;
        gc.insets = new RMInsets(0,0,5,5);
        m_weighDateValue = new DateEntryField();
        // initialize the date value to today's date.
        Date selectedDate = new Date();
        GregorianCalendar nowDate = new GregorianCalendar();
        selectedDate.setDay(nowDate.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based (January is 0), while the Date model expects 1 to 12.
        selectedDate.setMonth(nowDate.get(Calendar.MONTH) + 1);
        selectedDate.setYear(nowDate.get(Calendar.YEAR));
        m_weighDateValue.setDate(selectedDate);
        add(m_weighDateValue, gc);

        // row 1
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(0,0,5,5);
        m_animalWeightValue = new NumberEntryTextField();
        add(m_animalWeightValue, gc);

        // row 2
        gc.gridy = 2;
        // The cost field spans columns 1 to 3, under the arrow and apply-all button columns of the
        // rows above.
        gc.gridwidth = 3;
        m_weighCostValue = new NumberEntryTextField(10);
        add(m_weighCostValue, gc);

        // row 3
        gc.gridy = 3;

        // get the default owner and show it as the cost owner.
        Owner defaultOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(defaultOwner.getDisplayName());
        add(m_costOwnerValue, gc);

        // --------------------------------------------------------------

        // column 2, row 0
        gc.gridx = 2; gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 0.0;

        JLabel arrowLabelDate = new JLabel(UIConstants.loadImage("I_LONG_BLUE_ARROW"));
        add(arrowLabelDate, gc);

        // column 3, row 0
        gc.gridx = 3;
        m_applyAllDate = new JButton(UIConstants.loadString("S_APPLY_TO_ALL_LABEL"));
        m_applyAllDate.addActionListener(this);
        add(m_applyAllDate, gc);

        // column 2, row 1
        gc.gridx = 2; gc.gridy = 1;
        gc.gridwidth = 1;
        gc.weightx = 0.0;

        JLabel arrowLabelWeight = new JLabel(UIConstants.loadImage("I_LONG_BLUE_ARROW"));
        add(arrowLabelWeight, gc);

        // column 3, row 1
        gc.gridx = 3;
        m_applyAllWeight = new JButton(UIConstants.loadString("S_APPLY_TO_ALL_LABEL"));
        m_applyAllWeight.addActionListener(this);
        add(m_applyAllWeight, gc);

        // --------------------------------------------------------------

        // Create a new panel to show the date and weight entries for each of the sheep.
        JPanel dataPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints gcDP = new GridBagConstraints();
        gcDP.gridx = 0; gcDP.gridy = 0;
        gcDP.insets = new RMInsets(1,2,1,2);
        gcDP.fill = GridBagConstraints.HORIZONTAL;
        gcDP.weightx = 1.0;
        gcDP.anchor = GridBagConstraints.NORTH;

        // line 1
        JLabel idLabel = new JLabel(UIConstants.loadString("S_ID_LABEL"), SwingConstants.CENTER);
        UIHelper.updateFont(idLabel, Font.BOLD, true);
        dataPanel.add(idLabel, gcDP);
        // Skipping by 2 leaves columns 1 and 3 free for the vertical separators added after the
        // loop. The horizontal lines span all 5 columns, 0 to 4.
        gcDP.gridx += 2;

        JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"), SwingConstants.CENTER);
        UIHelper.updateFont(dateLabel, Font.BOLD, true);
        dataPanel.add(dateLabel, gcDP);
        gcDP.gridx += 2;

        JLabel weightLabel = new JLabel(UIConstants.loadString("S_WEIGHT_LABEL"), SwingConstants.CENTER);
        UIHelper.updateFont(weightLabel, Font.BOLD, true);
        dataPanel.add(weightLabel, gcDP);

        gcDP.gridy++; gcDP.gridx = 0; gcDP.gridwidth = 5;
        dataPanel.add(new ReportSeparator(SwingConstants.HORIZONTAL), gcDP);
        gcDP.gridwidth = 1;
        gcDP.gridy++;

        // Loop for each of the updated animals.
        int sizeValue = m_updatedAnimals.size();
        for (int idx = 0; idx < sizeValue; idx++) {
          gcDP.gridx = 0;
          JLabel idValueLabel = new JLabel(((SheepAnimal)m_updatedAnimals.get(idx)).getDisplayName(), SwingConstants.CENTER);
          dataPanel.add(idValueLabel, gcDP);
          gcDP.gridx += 2;

          DateEntryField dateValue = new DateEntryField();
          // The entry is added in the same order as m_updatedAnimals. OkAction and actionPerformed
          // rely on index idx matching across all three lists.
          m_dateValues.add(dateValue);
          dataPanel.add(dateValue, gcDP);
          gcDP.gridx += 2;

          NumberEntryTextField weightValue = new NumberEntryTextField();
          m_weightValues.add(weightValue);
          dataPanel.add(weightValue,gcDP);

          // Add a line after the row
          gcDP.gridy++; gcDP.gridwidth = 5; gcDP.gridx = 0;
          dataPanel.add(new ReportSeparator(SwingConstants.HORIZONTAL), gcDP);
          gcDP.gridwidth = 1;
          gcDP.gridy++;
        }

        // Add a final blank area to the bottom of the panel.
        gcDP.gridwidth = 5;
        gcDP.weighty = 1.0;
        gcDP.fill = GridBagConstraints.BOTH;
        dataPanel.add(new JPanel(), gcDP);

        // Add the vertical lines to seperate the columns
        // first verical line
        gcDP.gridx = 1;
        gcDP.gridy = 0;
        gcDP.gridwidth = 1;
        gcDP.weightx = 0.0;
        gcDP.weighty = 0.0;
        gcDP.fill = GridBagConstraints.VERTICAL;
        // Each animal takes two grid rows, one for data and one for the separator, plus one for
        // the header. For example, 3 animals give a height of 7.
        gcDP.gridheight = (m_updatedAnimals.size() * 2) + 1;
        dataPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gcDP);

        // second verical line
        gcDP.gridx = 3;
        dataPanel.add(new ReportSeparator(SwingConstants.VERTICAL), gcDP);

        JScrollPane scrollPanel = new JScrollPane(dataPanel);
        // prevent the scroll panel from taking up too much space (if there are a lot of items)
        if (dataPanel.getPreferredSize().height > 200) {
          scrollPanel.setPreferredSize(new Dimension(100, 200));
        }
        scrollPanel.setMaximumSize(new Dimension(100, 200));
        gc.gridx = 0; gc.gridy = 4;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        add(scrollPanel, gc);

        // "Notes" field
        gc.gridx = 0; gc.gridy = 5;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(5,5,5,5);
        add(descripPanel, gc);

        /*
         *  Create and add the ok and cancel buttons.
         */
        m_okAction = new OkAction();
        JButton okButton = new JButton(m_okAction);
        m_okButton = okButton;

        m_cancelAction = new CancelAction();
        JButton cancelButton = new JButton(m_cancelAction);
        m_cancelButton = cancelButton;

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        gc.gridx = 3; gc.gridy = 6;
        gc.gridwidth = 1;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(0,2,2,0);
        gc.anchor = GridBagConstraints.SOUTHEAST;
        add(buttonPanel, gc);
      }
    }

    /*
     *  Override the layout method to ensure that the first field on the screen gets focus when shown.
     */
    public void doLayout() {
      super.doLayout();
      // set the focus whenever the panel is laid out while visible.
      if (this.isVisible())
        m_weighDateValue.requestFocus();
    }              

    /*
     *  We need to be notified when the user selects to apply date and weight to all items.
     */
    public void actionPerformed(ActionEvent event) {
      if (event.getSource() == m_applyAllDate) {
        // need to update all of the rows with the main date value.
        int sizeValue = m_dateValues.size();
        // This copies the main date into every row, overwriting any date already entered per
        // animal.
        for (int idx=0; idx < sizeValue; idx++)
          ((DateEntryField)m_dateValues.get(idx)).setDate(m_weighDateValue.getDate());
      } else if (event.getSource() == m_applyAllWeight) {
        // need to update the rows with the main weight value.
        int sizeValue = m_weightValues.size();
        // This copies the main weight text into every row, overwriting per-animal entries.
        for (int idx=0; idx < sizeValue; idx++)
          ((NumberEntryTextField)m_weightValues.get(idx)).setText(m_animalWeightValue.getText());
      }
    }
  } // WeighAnimalPanel

  /*
   *  Clean up the dialog.
   */
  public void clear() {
    removeAll();
    m_weighAnimalPanel.removeAll();

    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
  }

  /**
   * This class defines the action for the OK button.
   */
  public class OkAction extends AbstractAction {
    public OkAction() {
      super(UIMainConstants.loadString("S_OK"));
    }

    public void actionPerformed(ActionEvent event) {
      try {
        /*
         *  Get information about the weighing to create.
         */
        m_weighInfo = new WeighAnimalEvent();
        m_weighInfo.setEventDate(m_weighDateValue.getDate());
        m_weighInfo.setAnimalWeight(m_animalWeightValue.getText());
        m_weighInfo.setDescription(m_notesValue.getText());
        m_weighInfo.setWeighCost(m_weighCostValue.getText());

        // determine the cost owner information.
        EntityItem theOwner = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
        // When no row is selected, "-1" is stored. The check below then rejects both this case and
        // an explicit "-1" entity.
        m_weighInfo.setCostOwner((theOwner == null) ? "-1" : theOwner.entityId);

        // validate the information.
        if ((theOwner == null) || (theOwner.entityId.equals("-1"))) {
          // invalid, display a message dialog.
          RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this,
                                                              UIConstants.loadString("E_COST_OWNER_REQUIRED"));
          return;
        }

        // validate and update each of the sheep.
        int sizeValue = m_updatedAnimals.size();
        // Every row is checked before any animal is updated, so a failed OK leaves no events.
        for (int idx = 0; idx < sizeValue; idx++) {
          SheepAnimal checkAnimal = (SheepAnimal)m_updatedAnimals.get(idx);
          Date checkDate = ((DateEntryField)m_dateValues.get(idx)).getDate();
          String messageKey = null;
          if (((NumberEntryTextField)m_weightValues.get(idx)).getText().trim().equals(""))
            messageKey = "E_WEIGHT_REQUIRED";
          else if (checkDate.getYear() <= 0)
            messageKey = "E_WEIGH_DATE_REQUIRED";
          else if (!RanchCalculator.isDateValid(checkDate))
            messageKey = "E_WEIGH_DATE_INVALID";
          if (messageKey != null) {
            RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this,
                                                                UIConstants.loadString(messageKey, checkAnimal.getDisplayName()));
            return;
          }
        }
        // The animals are then updated one at a time.
        for (int idx = 0; idx < sizeValue; idx++) {
          // update the specific animal information.
          SheepAnimal curAnimal = (SheepAnimal)m_updatedAnimals.get(idx);
          // Each animal gets its own copy of the event, so date and weight can differ per row.
          // Notes, cost and cost owner, set once above, are carried into every copy. After the
          // loop, m_weighInfo holds the copy made for the last animal.
          m_weighInfo = (WeighAnimalEvent)m_weighInfo.cloneAnimalEvent();
          m_weighInfo.setEventDate(((DateEntryField)m_dateValues.get(idx)).getDate());
          m_weighInfo.setAnimalWeight(((NumberEntryTextField)m_weightValues.get(idx)).getText());

          // everything is fine, add the event.
          curAnimal.insertEvent(m_weighInfo);

          // update the weaning weight and yearling weight if appropriate.
          // first check the weaning information.
          int ageInDays = RanchCalculator.getDaysBetween(curAnimal.getBirthDate(), m_weighInfo.getEventDate());

          // compare the age against the period, plus/minus 60 days.
          if (ageInDays > (curAnimal.getBreed().getWeaningPeriod() - 60 ) &&
              ageInDays < (curAnimal.getBreed().getWeaningPeriod() + 60 )) {
            // Weaning values are set only when still empty. So the first qualifying weighing wins,
            // and later ones never overwrite it.
            if ((curAnimal.getWeaningWeight() == null) || (curAnimal.getWeaningWeight().trim().equals(""))) {
              // the weaning information has not been set on the sheep, set the weight and date
              // from this weighing.
              curAnimal.setWeaningDate(m_weighInfo.getEventDate().cloneDate());
              curAnimal.setWeaningWeight(m_weighInfo.getAnimalWeight());
            }
          }

          // now check the yearling information.
          if (ageInDays > (curAnimal.getBreed().getYearlingPeriod() - 60 ) &&
              ageInDays < (curAnimal.getBreed().getYearlingPeriod() + 60 )) {
            if ((curAnimal.getYearlingWeight() == null) || (curAnimal.getYearlingWeight().trim().equals(""))) {
              // the yearling information has not been set on the sheep, set the weight and date
              // from this weighing.
              curAnimal.setYearlingDate(m_weighInfo.getEventDate().cloneDate());
              curAnimal.setYearlingWeight(m_weighInfo.getAnimalWeight());
            }
          }
        } // for sheep

        // m_cancelled starts as true, so any way of closing the dialog other than a successful OK
        // reports it as cancelled.
        m_cancelled = false;
        WeighAnimalDialog.this.setVisible(false);
        // clear() is called after hiding and before dispose. It detaches the OK and Cancel
        // listeners so no further clicks reach these actions.
        clear();
        WeighAnimalDialog.this.dispose();
      } catch (Throwable throwable) {
        // Any failure while saving is logged and shown. The dialog then stays open with
        // m_cancelled unchanged.
        RanchManagerErrorDialog.displayError(LogService.error(this, throwable, throwable.getMessage()));
      }
    }
  }

  /**
   * This class defines the action for the cancel button.
   */
  public class CancelAction extends AbstractAction {
    public CancelAction() {
      super(UIMainConstants.loadString("S_CANCEL"));
    }

    public void actionPerformed(ActionEvent event) {
      try {
        m_cancelled = true;
        WeighAnimalDialog.this.setVisible(false);
        clear();
        WeighAnimalDialog.this.dispose();
      } catch (Throwable throwable) {
        RanchManagerErrorDialog.displayError(LogService.error(this, throwable, throwable.getMessage()));
      }
    }
  }

  // Indicate if the dialog was cancelled.
  private boolean m_cancelled = true;

  // The weighing entry fields.
  private DateEntryField m_weighDateValue = null;
  private NumberEntryTextField m_animalWeightValue = null;
  private NumberEntryTextField m_weighCostValue = null;
  private AutoCompleteTextField m_costOwnerValue = null;

  // the notes field.
  private JTextArea m_notesValue = null;

  // the resulting event information.
  private WeighAnimalEvent m_weighInfo = null;

  // the button actions, buttons, and panel of the dialog
  private JButton m_okButton = null;
  private JButton m_cancelButton = null;

  private OkAction m_okAction = null;
  private CancelAction m_cancelAction = null;

  private WeighAnimalPanel m_weighAnimalPanel = null;
  private Date m_earliestDate = null;

  // the "Apply to All" buttons
  private JButton m_applyAllDate = null;
  private JButton m_applyAllWeight = null;

  // the information about the sheep that need to be updated.
  private SortedVector m_updatedAnimals = null;

  private Vector m_dateValues   = new Vector(10, 5);
  private Vector m_weightValues = new Vector(10, 5);
} // WeighAnimalDialog
