/*
 * Shows a modal dialog that records one weighing for each animal in a given list. The caller
 * passes a SortedVector of WildlifeAnimal objects, and the panel builds one row per animal, with a
 * date field and a weight field. Header fields hold a shared date, weight, cost, cost owner and
 * notes, and the "apply to all" buttons copy the header date or weight into every row. On OK, the
 * header values seed a template WeighAnimalEvent, which is cloned once per row. Every row is
 * validated before any event is inserted into its animal, and weaning and yearling data are then
 * filled in where the weighing falls near those ages. The caller reads isCancelled and
 * getUpdatedAnimals once the constructor returns.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.WeighAnimalEvent;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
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
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WeighAnimalDialog extends JDialog {

    /**
     * The dialog is modal, so the show() call at the end blocks until OK or Cancel hides it. The
     * caller can check isCancelled and read the animals as soon as construction returns. The
     * animal list must be set before the panel is built, because the panel makes one row per
     * element.
     */
    public WeighAnimalDialog(com.renriRo.ranchManager.data.model.Date earliestDate, SortedVector updatedAnimals) {
        super(RanchManagerApplication.getApplicationFrame());
        m_earliestDate = earliestDate;
        m_updatedAnimals = updatedAnimals;
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        getContentPane().setLayout(new BorderLayout());
        setSize(UIHelper.getScaledDimension(700, 600));
        // Centers the dialog over the application frame. For example, a frame at x=100 that is
        // 1000 wide, holding a 700-wide dialog, gives x = 100 + 500 - 350 = 250.
        setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, parentLoc.y + parentSize.height / 2 - getSize().height / 2);
        setTitle(UIConstants.loadString("S_WEIGH_ANIMAL_TITLE"));
        m_weighAnimalPanel = new WeighAnimalPanel();
        getContentPane().add(m_weighAnimalPanel, BorderLayout.CENTER);
        setModal(true);
        this.show();
    }

    public SortedVector getUpdatedAnimals() {
        return m_updatedAnimals;
    }

    public boolean isCancelled() {
        return m_cancelled;
    }

    /**
     * After a successful OK, this holds the event cloned for the last animal in the list, or the
     * header template itself if the list was empty. After a rejected OK, it holds whatever event
     * was being built when validation stopped.
     */
    public WeighAnimalEvent getScoreInfo() {
        return m_weighInfo;
    }

    /**
     * Lays out the header fields in columns 0, 1 and 3, with arrow icons in column 2. Below them
     * sit the scrolling per-animal table, the notes area and the OK/Cancel buttons, in grid rows 4
     * to 6.
     */
    public class WeighAnimalPanel extends JPanel implements ActionListener {

        public WeighAnimalPanel() {
            setLayout(new RanchManagerGridBagLayout());
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_WEIGH_NOTES_TITLE"));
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
            JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_WEIGH_DATE_LABEL"));
            scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
            add(scoreDateLabel, gc);
            gc.gridy = 1;
            gc.insets = new RMInsets(0, 5, 5, 5);
            JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"), JLabel.LEFT);
            animalWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(animalWeightLabel, Font.BOLD, true);
            add(animalWeightLabel, gc);
            gc.gridy = 2;
            JLabel weighCostLabel = new JLabel(UIConstants.loadString("S_WEIGH_COST_LABEL"), JLabel.LEFT);
            add(weighCostLabel, gc);
            gc.gridy = 3;
            JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            add(costOwnerLabel, gc);
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.gridwidth = 1;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(0, 0, 5, 5);
            m_weighDateValue = new DateEntryField();
            // Defaults the header date to today. GregorianCalendar months are zero-based, so 1 is
            // added to give the 1-12 month that Date is set with.
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
            selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
            selectedDate.setYear(today.get(GregorianCalendar.YEAR));
            m_weighDateValue.setDate(selectedDate);
            add(m_weighDateValue, gc);
            gc.gridy = 1;
            gc.gridwidth = 1;
            gc.insets = new RMInsets(0, 0, 5, 5);
            m_animalWeightValue = new NumberEntryTextField();
            add(m_animalWeightValue, gc);
            gc.gridy = 2;
            gc.gridwidth = 3;
            m_weighCostValue = new NumberEntryTextField(10);
            add(m_weighCostValue, gc);
            gc.gridy = 3;
            // Loads the owner entity with id "0" and shows its display name as the default cost
            // owner. OK still requires a row to be selected in the auto-complete field, not just
            // text in it.
            Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
            m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
            m_costOwnerValue.setText(productOwner.getDisplayName());
            add(m_costOwnerValue, gc);
            gc.gridx = 2;
            gc.gridy = 0;
            gc.gridwidth = 1;
            gc.weightx = 0.0;
            JLabel arrowLabelDate = new JLabel(UIConstants.loadImage("I_LONG_BLUE_ARROW"));
            add(arrowLabelDate, gc);
            gc.gridx = 3;
            m_applyAllDate = new JButton(UIConstants.loadString("S_APPLY_TO_ALL_LABEL"));
            m_applyAllDate.addActionListener(this);
            add(m_applyAllDate, gc);
            gc.gridx = 2;
            gc.gridy = 1;
            gc.gridwidth = 1;
            gc.weightx = 0.0;
            JLabel arrowLabelWeight = new JLabel(UIConstants.loadImage("I_LONG_BLUE_ARROW"));
            add(arrowLabelWeight, gc);
            gc.gridx = 3;
            m_applyAllWeight = new JButton(UIConstants.loadString("S_APPLY_TO_ALL_LABEL"));
            m_applyAllWeight.addActionListener(this);
            add(m_applyAllWeight, gc);
            JPanel dataPanel = new JPanel(new RanchManagerGridBagLayout());
            GridBagConstraints gcDP = new GridBagConstraints();
            gcDP.gridx = 0;
            gcDP.gridy = 0;
            gcDP.insets = new RMInsets(1, 2, 1, 2);
            gcDP.fill = GridBagConstraints.HORIZONTAL;
            gcDP.weightx = 1.0;
            gcDP.anchor = GridBagConstraints.NORTH;
            JLabel idLabel = new JLabel(UIConstants.loadString("S_ID_LABEL"), JLabel.CENTER);
            UIHelper.updateFont(idLabel, Font.BOLD, true);
            dataPanel.add(idLabel, gcDP);
            gcDP.gridx += 2;
            JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"), JLabel.CENTER);
            UIHelper.updateFont(dateLabel, Font.BOLD, true);
            dataPanel.add(dateLabel, gcDP);
            gcDP.gridx += 2;
            JLabel weightLabel = new JLabel(UIConstants.loadString("S_WEIGHT_LABEL"), JLabel.CENTER);
            UIHelper.updateFont(weightLabel, Font.BOLD, true);
            dataPanel.add(weightLabel, gcDP);
            gcDP.gridy++;
            gcDP.gridx = 0;
            gcDP.gridwidth = 5;
            dataPanel.add(new ReportSeparator(0), gcDP);
            gcDP.gridwidth = 1;
            gcDP.gridy++;
            // Each row appends its date and weight fields to m_dateValues and m_weightValues in
            // list order. OK and the apply-all buttons rely on index idx in those vectors matching
            // animal idx in m_updatedAnimals.
            int size = m_updatedAnimals.size();
            for (int idx = 0; idx < size; idx++) {
                gcDP.gridx = 0;
                JLabel idValueLabel = new JLabel(((WildlifeAnimal)m_updatedAnimals.get(idx)).getDisplayName(), JLabel.CENTER);
                dataPanel.add(idValueLabel, gcDP);
                gcDP.gridx += 2;
                DateEntryField dateValue = new DateEntryField();
                m_dateValues.add(dateValue);
                dataPanel.add(dateValue, gcDP);
                gcDP.gridx += 2;
                NumberEntryTextField weightValue = new NumberEntryTextField();
                m_weightValues.add(weightValue);
                dataPanel.add(weightValue, gcDP);
                gcDP.gridy++;
                gcDP.gridwidth = 5;
                gcDP.gridx = 0;
                dataPanel.add(new ReportSeparator(0), gcDP);
                gcDP.gridwidth = 1;
                gcDP.gridy++;
            }
            // A filler panel with weighty 1.0 below the last row takes up spare height, so the
            // rows stay packed at the top of the table.
            gcDP.gridwidth = 5;
            gcDP.weighty = 1.0;
            gcDP.fill = GridBagConstraints.BOTH;
            dataPanel.add(new JPanel(), gcDP);
            gcDP.gridx = 1;
            gcDP.gridy = 0;
            gcDP.gridwidth = 1;
            gcDP.weightx = 0;
            gcDP.weighty = 0;
            gcDP.fill = GridBagConstraints.VERTICAL;
            // Rows run as follows: header at 0, separator at 1, then each animal takes a value row
            // and a separator row. With 3 animals, the height is 7 (rows 0-6), so the vertical
            // lines end at the last value row.
            gcDP.gridheight = m_updatedAnimals.size() * 2 + 1;
            dataPanel.add(new ReportSeparator(1), gcDP);
            gcDP.gridx = 3;
            dataPanel.add(new ReportSeparator(1), gcDP);
            JScrollPane scrollPanel = new JScrollPane(dataPanel);
            // Caps the table's preferred height at 200 only when its content is taller, so the
            // table then scrolls. A short list keeps its natural height.
            if (dataPanel.getPreferredSize().height > 200)
                scrollPanel.setPreferredSize(new Dimension(100, 200));
            scrollPanel.setMaximumSize(new Dimension(100, 200));
            gc.gridx = 0;
            gc.gridy = 4;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            add(scrollPanel, gc);
            gc.gridx = 0;
            gc.gridy = 5;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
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
            gc.gridy = 6;
            gc.gridwidth = 1;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }

        /**
         * Requests focus on the header date field on every layout pass while the panel is visible,
         * so the date field has focus once the dialog appears.
         */
        public void doLayout() {
            super.doLayout();
            if (isVisible())
                m_weighDateValue.requestFocus();
        }

        /**
         * Copies the header date into every row's date field, or the header weight text into every
         * row's weight field. Rows can still be edited one by one afterwards.
         */
        public void actionPerformed(ActionEvent event) {
            if (event.getSource() == m_applyAllDate) {
                int size = m_dateValues.size();
                for (int idx = 0; idx < size; idx++) {
                    ((DateEntryField)m_dateValues.get(idx)).setDate(m_weighDateValue.getDate());
                }
                return;
            }
            if (event.getSource() == m_applyAllWeight) {
                int size = m_weightValues.size();
                for (int idx = 0; idx < size; idx++) {
                    ((NumberEntryTextField)m_weightValues.get(idx)).setText(m_animalWeightValue.getText());
                }
                return;
            }
        }
    }

    /**
     * Runs after the dialog is hidden and before dispose. It empties the dialog and panel and
     * detaches the two actions, which the JButton(Action) constructor had registered as listeners.
     */
    public void clear() {
        this.removeAll();
        m_weighAnimalPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    public class OkAction extends AbstractAction {

        public OkAction() {
            super(UIMainConstants.loadString("S_OK"));
        }

        /**
         * Reads the header fields into a template event first. Only its cost, owner and notes
         * reach the stored events, because each row overwrites the date and weight on its clone.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                m_weighInfo = new WeighAnimalEvent();
                m_weighInfo.setEventDate(m_weighDateValue.getDate());
                m_weighInfo.setAnimalWeight(m_animalWeightValue.getText());
                m_weighInfo.setDescription(m_notesValue.getText());
                m_weighInfo.setWeighCost(m_weighCostValue.getText());
                // A missing selection is recorded as owner "-1" and rejected at once, before any
                // row is checked. The dialog stays open so the user can pick an owner.
                EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
                m_weighInfo.setCostOwner(selection == null ? "-1" : selection.entityId);
                if (selection == null || selection.entityId.equals("-1")) {
                    RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                    return;
                }
                int size = m_updatedAnimals.size();
                Vector weighEvents = new Vector();
                for (int idx = 0; idx < size; idx++) {
                    WildlifeAnimal animal = (WildlifeAnimal)m_updatedAnimals.get(idx);
                    // Each clone is taken from the previous iteration's event, not the header
                    // template. This still carries the shared cost, owner and notes forward, since
                    // only the date and weight are replaced.
                    m_weighInfo = (WeighAnimalEvent)m_weighInfo.cloneAnimalEvent();
                    m_weighInfo.setEventDate(((DateEntryField)m_dateValues.get(idx)).getDate());
                    m_weighInfo.setAnimalWeight(((NumberEntryTextField)m_weightValues.get(idx)).getText());
                    // A weight made only of spaces counts as empty. The first failing row stops
                    // the loop and names that animal in the message.
                    if (m_weighInfo.getAnimalWeight().trim().equals("")) {
                        RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_WEIGHT_REQUIRED", animal.getDisplayName()));
                        return;
                    }
                    // A year of 0 or less marks a date the user has not entered. This is checked
                    // before RanchCalculator.isDateValid judges the date itself.
                    if (m_weighInfo.getEventDate().getYear() <= 0) {
                        RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_WEIGH_DATE_REQUIRED", animal.getDisplayName()));
                        return;
                    }
                    if (!RanchCalculator.isDateValid(m_weighInfo.getEventDate())) {
                        RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_WEIGH_DATE_INVALID", animal.getDisplayName()));
                        return;
                    }
                    weighEvents.add(m_weighInfo);
                }
                // The events are inserted only after every row has passed, so a row that fails
                // validation leaves no event on any animal.
                for (int idx = 0; idx < size; idx++) {
                    WildlifeAnimal animal = (WildlifeAnimal)m_updatedAnimals.get(idx);
                    m_weighInfo = (WeighAnimalEvent)weighEvents.get(idx);
                    animal.insertEvent(m_weighInfo);
                    // Weights taken within 60 days of the breed's weaning or yearling age fill in those weights if not yet set
                    int daysBetween = RanchCalculator.getDaysBetween(animal.getBirthDate(), m_weighInfo.getEventDate());
                    // The window bounds are exclusive. With a weaning period of 205 days,
                    // daysBetween must be from 146 to 264. An animal that already has a non-blank
                    // weaning weight is left alone, and so later weighings never overwrite it.
                    if (daysBetween > animal.getBreed().getWeaningPeriod() - 60 && daysBetween < animal.getBreed().getWeaningPeriod() + 60 && (animal.getWeaningWeight() == null || animal.getWeaningWeight().trim().equals(""))) {
                        animal.setWeaningDate(m_weighInfo.getEventDate().cloneDate());
                        animal.setWeaningWeight(m_weighInfo.getAnimalWeight());
                    }
                    if (daysBetween > animal.getBreed().getYearlingPeriod() - 60 && daysBetween < animal.getBreed().getYearlingPeriod() + 60 && (animal.getYearlingWeight() == null || animal.getYearlingWeight().trim().equals(""))) {
                        animal.setYearlingDate(m_weighInfo.getEventDate().cloneDate());
                        animal.setYearlingWeight(m_weighInfo.getAnimalWeight());
                    }
                }
                // Only a fully successful OK clears the cancelled flag. Every other way out,
                // including closing the window, leaves it true.
                m_cancelled  = false;
                setVisible(false);
                clear();
                dispose();
                return;
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
                return;
            }
        }
    }

    public class CancelAction extends AbstractAction {

        public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        /**
         * Marks the dialog cancelled and closes it the same way OK does. The caller sees
         * isCancelled() true.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                // An earlier OK attempt that failed partway through inserted no events, so there is
                // nothing to undo.
                m_cancelled = true;
                setVisible(false);
                clear();
                dispose();
                return;
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
                return;
            }
        }
    }

    /**
     * Starts true, so hiding the dialog by any path other than a successful OK reports it as
     * cancelled.
     */
    private boolean m_cancelled = true;
    private DateEntryField m_weighDateValue = null;
    private NumberEntryTextField m_animalWeightValue = null;
    private NumberEntryTextField m_weighCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_notesValue = null;
    /**
     * Reused during OK, first as the header template and then as each row's clone. It ends up
     * being what getScoreInfo returns.
     */
    private WeighAnimalEvent m_weighInfo = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private WeighAnimalPanel m_weighAnimalPanel = null;
    private com.renriRo.ranchManager.data.model.Date m_earliestDate = null;
    private JButton m_applyAllDate = null;
    private JButton m_applyAllWeight = null;
    private SortedVector m_updatedAnimals = null;
    /**
     * Per-row date fields, in the same order as m_updatedAnimals. m_weightValues below holds the
     * matching weight fields.
     */
    private java.util.Vector m_dateValues = new java.util.Vector(10, 5);
    private java.util.Vector m_weightValues = new java.util.Vector(10, 5);

}
