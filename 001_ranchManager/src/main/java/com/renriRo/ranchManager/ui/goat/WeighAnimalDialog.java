/*
 * Collects a weigh date and weight for each animal in a caller-supplied list, along with a shared
 * cost, cost owner and notes, then records one weigh event per animal. The constructor builds a
 * WeighAnimalPanel and shows the dialog modally. The panel keeps each row's date and weight fields
 * in m_dateValues and m_weightValues, at the same index as that animal in m_updatedAnimals. Its
 * apply-to-all buttons copy the top date or weight into every row. OkAction checks the owner and
 * every row, then inserts a cloned event into each animal and may fill in the animal's weaning and
 * yearling date and weight. Callers read isCancelled, getScoreInfo and getUpdatedAnimals once the
 * constructor returns.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.WeighAnimalEvent;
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
import javax.swing.SwingConstants;

/**
 * The dialog for recording the weights of a group of animals.
 * 
 */
public class WeighAnimalDialog extends JDialog
{
    /**
     * Creates an instance of a WeighAnimalDialog
     */
    public WeighAnimalDialog(Date earliestDate, SortedVector updatedAnimals)
    {
        super(RanchManagerApplication.getApplicationFrame());
        // Both fields must be assigned before WeighAnimalPanel is built, because the panel reads
        // m_updatedAnimals to create one entry row per animal.
        m_earliestDate = earliestDate;
        m_updatedAnimals = updatedAnimals;
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        getContentPane().setLayout(new BorderLayout());
        setSize(UIHelper.getScaledDimension(700, 600));
        // Centers the dialog over the application frame. For example, a frame of 1000x800 at
        // (100,50) and a dialog of 700x600 give x = 100 + 500 - 350 = 250 and y = 50 + 400 - 300 =
        // 150.
        setLocation(
            parentLoc.x + parentSize.width / 2 - getSize().width / 2,
            parentLoc.y + parentSize.height / 2 - getSize().height / 2);
        setTitle(UIConstants.loadString("S_WEIGH_ANIMAL_TITLE"));
        
        m_weighAnimalPanel = new WeighAnimalPanel();
        getContentPane().add(m_weighAnimalPanel, BorderLayout.CENTER);
        
        // Modality is set before show, so show blocks until OK or Cancel hides the dialog. The
        // constructor therefore returns only after the user is done, and the results can be read
        // right away.
        setModal(true);
        show();
        
    }
    
    public SortedVector getUpdatedAnimals()
    {
        // Returns the list passed to the constructor. After a successful OK, its animals carry the
        // inserted weigh events and any weaning or yearling values that were set.
        return(m_updatedAnimals);
    }

    /**
     * @return true if the user cancelled the dialog
     */
    public boolean isCancelled()
    {
        // Starts true and is set false only at the end of a successful OK. A rejected OK, an
        // error, or closing the window without OK all leave it reporting cancelled.
        return(m_cancelled);
    }

    /**
     * @return the most recently created weigh event
     */
    public WeighAnimalEvent getScoreInfo()
    {
        // Null until OK is pressed. After a rejected OK it holds the template with the shared
        // fields. After a successful OK with at least one animal, it is the event inserted into
        // the last animal in the list.
        return(m_weighInfo);
    }
    
    public class WeighAnimalPanel extends JPanel
        implements ActionListener
    {
        /**
         * Creates an instance of a WeighAnimalPanel. 
         */
        public WeighAnimalPanel()
        {
            // Main grid: column 0 holds labels, column 1 the entry fields, column 2 arrow icons
            // and column 3 the apply-to-all buttons. Rows 0 to 3 are date, weight, cost and cost
            // owner; row 4 is the per-animal table, row 5 the notes and row 6 the buttons.
            setLayout(new RanchManagerGridBagLayout());
            // Create the description panel
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(
                UIHelper.updateValueFont(
                    m_notesValue.getFont()));
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel descriptionPanel = 
                new TitleBorderPanel(
                    UIConstants.loadString("S_WEIGH_NOTES_TITLE"));
            
            descriptionPanel.setLayout(
                new RanchManagerGridBagLayout());
            
            GridBagConstraints gc =
                new GridBagConstraints();

            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            // The notes scroll pane fills both directions with full weight, so it takes all the
            // space inside the titled notes panel.
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1;
            gc.weighty = 1;
            descriptionPanel.add(
                notesScrollPanel,
                gc);
            

            // A fresh constraints object is used for the main grid. Later cells reuse it, so each
            // setting stays in effect until changed; for example, the gridwidth of 3 set for the
            // cost row also applies to the cost owner row.
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.anchor = GridBagConstraints.WEST;
            gc.insets = new RMInsets(5, 5, 5, 5);
            JLabel scoreDateLabel = 
                new JLabel(
                    UIConstants.loadString("S_WEIGH_DATE_LABEL"));
            // The date, weight and cost owner labels use the required-field color and bold font,
            // while the cost label is left plain.
            scoreDateLabel.setForeground(
                RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
            add(scoreDateLabel, gc);
            gc.gridy = 1;
            gc.insets = new RMInsets(0, 5, 5, 5);
            JLabel animalWeightLabel = 
                new JLabel(
                    UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"), 
                    SwingConstants.LEFT);
            animalWeightLabel.setForeground(
                RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(animalWeightLabel, Font.BOLD, true);
            add(animalWeightLabel, gc);
            gc.gridy = 2;
            JLabel weighCostLabel = 
                new JLabel(UIConstants.loadString("S_WEIGH_COST_LABEL"), SwingConstants.LEFT);
            add(weighCostLabel, gc);
            gc.gridy = 3;
            JLabel costOwnerLabel = 
                new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
            costOwnerLabel.setForeground(
                RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            add(costOwnerLabel, gc);

            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            gc.gridwidth = 1;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(0, 0, 5, 5);
            m_weighDateValue = 
                new DateEntryField();
            Date selectedDate =
                new Date();
            GregorianCalendar today =
                new GregorianCalendar();
            selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
            // GregorianCalendar months count from zero, so one is added; a July date reads 6 from
            // the calendar and is stored as 7.
            selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
            selectedDate.setYear(today.get(GregorianCalendar.YEAR));
            // The top date defaults to today; it reaches the rows only through the apply-to-all
            // button.
            m_weighDateValue.setDate(selectedDate);
            add(m_weighDateValue, gc);
            gc.gridy = 1;
            gc.gridwidth = 1;
            gc.insets = new RMInsets(0, 0, 5, 5);
            m_animalWeightValue = 
                new NumberEntryTextField();
            add(m_animalWeightValue, gc);
            gc.gridy = 2;
            gc.gridwidth = 3;
            m_weighCostValue = 
                new NumberEntryTextField(10);
            add(m_weighCostValue, gc);
            gc.gridy = 3;
            // The default cost owner text is the display name of the owner stored under id "0" in
            // OwnerCategory. Only the text is set here; OK takes the id from
            // getCurrentlySelectedRow.
            Owner productOwner =
                (Owner)RanchManagerDataModel.getInstance().
                    retrieveDataCategory(
                        "OwnerCategory").
                    loadEntity("0");
            m_costOwnerValue = 
                new AutoCompleteTextField(
                    1,
                    new ManagedOwnerTableModel());
            m_costOwnerValue.setText(
                productOwner.getDisplayName());
            add(m_costOwnerValue, gc);

            gc.gridx = 2;
            gc.gridy = 0;
            gc.gridwidth = 1;
            gc.weightx = 0;
            JLabel arrowLabelDate = 
                new JLabel(
                    UIConstants.loadImage("I_LONG_BLUE_ARROW"));
            add(arrowLabelDate, gc);
            gc.gridx = 3;
            m_applyAllDate =
                new JButton(
                    UIConstants.loadString("S_APPLY_TO_ALL_LABEL"));
            // Both apply-to-all buttons report to this panel's actionPerformed, which tells them
            // apart by event source.
            m_applyAllDate.addActionListener(this);
            add(m_applyAllDate, gc);
            gc.gridx = 2;
            gc.gridy = 1;
            gc.gridwidth = 1;
            gc.weightx = 0;
            JLabel arrowLabelWeight = 
                new JLabel(
                    UIConstants.loadImage("I_LONG_BLUE_ARROW"));
            add(arrowLabelWeight, gc);
            gc.gridx = 3;
            m_applyAllWeight =
                new JButton(
                    UIConstants.loadString("S_APPLY_TO_ALL_LABEL"));
            m_applyAllWeight.addActionListener(this);
            add(m_applyAllWeight, gc);
            
            // Table layout: column 0 is the animal id, 2 the date and 4 the weight, with columns 1
            // and 3 left for the vertical separators added after the rows.
            JPanel dataPanel =
                new JPanel(new RanchManagerGridBagLayout());
                
            GridBagConstraints gcDP =
                new GridBagConstraints();
                
            gcDP.gridx = 0;
            gcDP.gridy = 0;
            gcDP.insets = new RMInsets(1, 2, 1, 2);
            gcDP.fill = GridBagConstraints.HORIZONTAL;
            gcDP.weightx = 1;
            gcDP.anchor = GridBagConstraints.NORTH;
            
            JLabel idLabel =
                new JLabel(
                    UIConstants.loadString("S_ID_LABEL"),
                    SwingConstants.CENTER);
            UIHelper.updateFont(
                idLabel, Font.BOLD, true);
                
            dataPanel.add(
                idLabel,
                gcDP);
            // Steps by two so the odd columns stay free for the vertical separators.
            gcDP.gridx += 2;
            
            JLabel dateLabel =
                new JLabel(
                    UIConstants.loadString("S_DATE_LABEL"),
                    SwingConstants.CENTER);
            UIHelper.updateFont(
                dateLabel, Font.BOLD, true);
            dataPanel.add(
                dateLabel,
                gcDP);
            gcDP.gridx += 2;
            
            JLabel weightLabel =
                new JLabel(
                    UIConstants.loadString("S_WEIGHT_LABEL"),
                    SwingConstants.CENTER);
            UIHelper.updateFont(
                weightLabel, Font.BOLD, true);
            dataPanel.add(
                weightLabel,
                gcDP);
            // Row 1 is a horizontal separator spanning all five columns under the headers, so the
            // animal rows start at row 2.
            gcDP.gridy++;
            gcDP.gridx = 0;
            gcDP.gridwidth = 5;
            dataPanel.add(
                new ReportSeparator(SwingConstants.HORIZONTAL),
                gcDP);
            gcDP.gridwidth = 1;
            gcDP.gridy++;
            int sizeValue =
                m_updatedAnimals.size();
            // Each animal adds an entry row and a separator row. Its date and weight fields are
            // appended in list order, so index idx in both vectors matches idx in
            // m_updatedAnimals, and OkAction relies on that alignment.
            for (int idx = 0; idx < sizeValue; idx++)
            {
                gcDP.gridx = 0;
                JLabel idValueLabel =
                    new JLabel(
                        ((GoatAnimal)m_updatedAnimals.get(idx)).getDisplayName(),
                        SwingConstants.CENTER);
                dataPanel.add(
                    idValueLabel,
                    gcDP);
                gcDP.gridx += 2;
                DateEntryField dateValue =
                    new DateEntryField();
                m_dateValues.add(dateValue);
                dataPanel.add(
                    dateValue,
                    gcDP);
                gcDP.gridx += 2;
                NumberEntryTextField weightValue =
                    new NumberEntryTextField();
                m_weightValues.add(weightValue);
                dataPanel.add(
                    weightValue,
                    gcDP);
                gcDP.gridy++;
                gcDP.gridwidth = 5;
                gcDP.gridx = 0;
                dataPanel.add(
                    new ReportSeparator(SwingConstants.HORIZONTAL),
                    gcDP);
                gcDP.gridwidth = 1;
                gcDP.gridy++;
            }
            // A filler panel with vertical weight sits after the last row and pushes all rows to
            // the top of the scroll area.
            gcDP.gridwidth = 5;
            gcDP.weighty = 1;
            gcDP.fill = GridBagConstraints.BOTH;
            dataPanel.add(
                new JPanel(),
                gcDP);
                
            gcDP.gridx = 1;
            gcDP.gridy = 0;
            gcDP.gridwidth = 1;
            gcDP.weightx = 0;
            gcDP.weighty = 0;
            gcDP.fill = GridBagConstraints.VERTICAL;
            // The vertical separators start at row 0 and span the header rows plus the animal
            // rows. For example, with 3 animals the height is 7, covering rows 0 to 6; the last
            // animal's horizontal separator is at row 7 and the filler at row 8.
            gcDP.gridheight = (m_updatedAnimals.size() * 2) + 1;
            dataPanel.add(
                new ReportSeparator(SwingConstants.VERTICAL),
                gcDP);
                
            gcDP.gridx = 3;
            dataPanel.add(
                new ReportSeparator(SwingConstants.VERTICAL),
                gcDP);
                

            JScrollPane scrollPanel =
                new JScrollPane(dataPanel);
            // The preferred height is capped at 200 only when the table is taller, so a short list
            // is not padded and a long list scrolls.
            if (dataPanel.getPreferredSize().height > 200)
            {
                scrollPanel.setPreferredSize(
                    new Dimension(100, 200));
            }
            scrollPanel.setMaximumSize(
                new Dimension(100, 200));
            gc.gridx = 0;
            // The table spans all four columns of row 4. gc.weighty is still 0 here, so this row
            // does not grow when the dialog is resized.
            gc.gridy = 4;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            add(scrollPanel, gc);

            gc.gridx = 0;
            gc.gridy = 5;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            // Only the notes row gets vertical weight, so extra height from resizing goes to the
            // notes area rather than the table.
            gc.weighty = 1;
            gc.insets = new RMInsets(5, 5, 5, 5);
            add(descriptionPanel, gc);
            
            // Add the 'ok' button
            m_okAction = new OkAction();
            // Building a JButton from an Action registers that action as the button's listener;
            // clear later removes that registration.
            JButton okButton = 
                new JButton(m_okAction);
            m_okButton = okButton;
            m_cancelAction = new CancelAction();
            JButton cancelButton = 
                new JButton(m_cancelAction);
            m_cancelButton = cancelButton;
            
            JPanel buttonPanel =
                new JPanel(
                    new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);
            
            gc.gridx = 3;
            gc.gridy = 6;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(0, 2, 2, 0);
            // The button panel sits in column 3 of the last row, anchored to the bottom-right
            // corner.
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
            
        }
        
        /**
         * Invoked to do the layout of the component
         */
        public void doLayout()
        {            
            super.doLayout();
            // Each layout pass while visible, including one caused by a resize, moves focus back
            // to the top date field.
            if (isVisible())
            {
                m_weighDateValue.requestFocus();
            }
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent event)
        {
            int sizeValue = 0;
            int idx = 0;
            // Copies the top date into every row's date field, overwriting any per-row dates
            // already entered.
            if (event.getSource() == m_applyAllDate)
            {
                sizeValue =
                    m_dateValues.size();
                for (idx = 0; idx < sizeValue; idx++)
                {
                    ((DateEntryField)m_dateValues.get(idx)).setDate(
                        m_weighDateValue.getDate());
                }
                return;
            }
            // The top weight text is copied exactly as typed, so a blank top weight clears every
            // row's weight.
            if (event.getSource() == m_applyAllWeight)
            {
                sizeValue =
                    m_weightValues.size();
                for (idx = 0; idx < sizeValue; idx++)
                {
                    ((NumberEntryTextField)m_weightValues.get(idx)).setText(
                        m_animalWeightValue.getText());
                }
                return;
            }
        }
    }
    
    /**
     * Removes the dialog's components and detaches the button actions.
     */
    public void clear()
    {
        // Called after the dialog is hidden on OK and Cancel, just before dispose. It empties the
        // dialog and the panel and detaches both actions from their buttons.
        removeAll();
        m_weighAnimalPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    // The action taken when the "ok" button is pressed
    public class OkAction extends AbstractAction {
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // A new template takes the shared notes, cost and cost owner. The date and weight
                // set on it are replaced for each animal in the insert loop below.
                m_weighInfo = new WeighAnimalEvent();
                m_weighInfo.setEventDate(m_weighDateValue.getDate());
                m_weighInfo.setAnimalWeight(m_animalWeightValue.getText());
                m_weighInfo.setDescription(m_notesValue.getText());
                m_weighInfo.setWeighCost(m_weighCostValue.getText());
                EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
                // A missing selection is stored as "-1", the same id the check below rejects, so
                // either case ends OK before any animal changes.
                m_weighInfo.setCostOwner((selection == null) ? "-1" : selection.entityId);

                if ((selection == null) || 
                    (selection.entityId.equals("-1")))
                {
                    RanchManagerMessageDialog.displayMessage(
                        WeighAnimalDialog.this,
                        UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                    return;
                }

                GoatAnimal animal = null;
                int sizeValue = m_updatedAnimals.size();
                // Every row is checked before any event is inserted, so a failed OK leaves all
                // animals untouched.
                for (int idx = 0; idx < sizeValue; idx++)
                {
                    GoatAnimal checkAnimal = (GoatAnimal)m_updatedAnimals.get(idx);
                    Date checkDate = ((DateEntryField)m_dateValues.get(idx)).getDate();
                    // Rejects only a blank or whitespace-only weight for the row and names that
                    // animal in the message.
                    if (((NumberEntryTextField)m_weightValues.get(idx)).getText().trim().equals(""))
                    {
                        RanchManagerMessageDialog.displayMessage(
                            WeighAnimalDialog.this,
                            UIConstants.loadString("E_WEIGHT_REQUIRED", checkAnimal.getDisplayName()));
                        return;
                    }
                    // A year of zero or less is treated as a date that was not filled in for this
                    // row.
                    if (checkDate.getYear() <= 0)
                    {
                        RanchManagerMessageDialog.displayMessage(
                            WeighAnimalDialog.this,
                            UIConstants.loadString("E_WEIGH_DATE_REQUIRED", checkAnimal.getDisplayName()));
                        return;
                    }
                    // Beyond being set, the date must also pass the calculator's validity check
                    // before any event is inserted.
                    if (!RanchCalculator.isDateValid(checkDate))
                    {
                        RanchManagerMessageDialog.displayMessage(
                            WeighAnimalDialog.this,
                            UIConstants.loadString("E_WEIGH_DATE_INVALID", checkAnimal.getDisplayName()));
                        return;
                    }
                }

                // Runs only after every row has passed the checks above. Each animal gets an event
                // built from the template's shared fields plus its own row's date and weight, at
                // the same index.
                for (int idx = 0; idx < sizeValue; idx++)
                {
                    animal = (GoatAnimal)m_updatedAnimals.get(idx);
                    // Each pass clones the current m_weighInfo, carrying the shared notes, cost
                    // and owner; the previous row's date and weight are overwritten on the next
                    // two lines.
                    m_weighInfo =
                        (WeighAnimalEvent)m_weighInfo.cloneAnimalEvent();
                    m_weighInfo.setEventDate(((DateEntryField)m_dateValues.get(idx)).getDate());
                    m_weighInfo.setAnimalWeight(((NumberEntryTextField)m_weightValues.get(idx)).getText());

                    animal.insertEvent(m_weighInfo);
                    // Now determine and set weaning and yearling values
                    int daysBetween = RanchCalculator.getDaysBetween(animal.getBirthDate(), m_weighInfo.getEventDate());
                    // The weaning window is the breed's weaning period plus or minus 60 days, with
                    // both ends excluded. For a 120-day period, only 61 to 179 days since birth
                    // qualify; a weight is recorded only if none is stored yet, so an earlier
                    // weaning weight is kept.
                    if ((daysBetween > (animal.getBreed().getWeaningPeriod() - 60)) &&
                        (daysBetween < (animal.getBreed().getWeaningPeriod() + 60)))
                    {
                        if (animal.getWeaningWeight() == null ||
                            animal.getWeaningWeight().trim().equals(""))
                        {
                            animal.setWeaningDate(m_weighInfo.getEventDate().cloneDate());
                            animal.setWeaningWeight(m_weighInfo.getAnimalWeight());
                        }
                    }
                    // The yearling window works the same way: for a 365-day period, 306 to 424
                    // days qualify. If the two windows overlap, one weighing can set both the
                    // weaning and yearling values.
                    if ((daysBetween > (animal.getBreed().getYearlingPeriod() - 60)) && 
                        (daysBetween < (animal.getBreed().getYearlingPeriod() + 60)))
                    {
                        if (animal.getYearlingWeight() == null ||
                            animal.getYearlingWeight().trim().equals(""))
                        {
                            animal.setYearlingDate(m_weighInfo.getEventDate().cloneDate());
                            animal.setYearlingWeight(m_weighInfo.getAnimalWeight());
                        }
                    }
                }
                // Marking success before hiding matters, because hiding ends the modal show and
                // lets the constructor return to the caller, who then reads isCancelled.
                m_cancelled = false;
                setVisible(false);
                clear();
                dispose();
            }
            catch (Throwable exc)
            {
                // Any error from building, checking or inserting events is logged and shown. The
                // dialog stays open and m_cancelled keeps its current value.
                RanchManagerErrorDialog.displayError(
                    LogService.error(
                        this,
                        exc,
                        exc.getMessage()));
            }
        }     
    }    
    
    // The action taken when the "cancel" button is pressed
    public class CancelAction extends AbstractAction {
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // The flag is set before hiding so the caller, resuming when show returns, sees
                // the cancellation.
                m_cancelled = true;
                setVisible(false);
                clear();
                dispose();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(
                    LogService.error(
                        this,
                        exc,
                        exc.getMessage()));
            }
        }     
    }
    
    // Has the user cancelled the operation
    private boolean m_cancelled = true;
    
    // The weigh date
    private DateEntryField m_weighDateValue = null;
    
    // The animal weight entered for applying to all animals
    private NumberEntryTextField m_animalWeightValue = null;
    
    // The cost of weighing the animals
    private NumberEntryTextField m_weighCostValue = null;
    
    // The owner charged with the weigh cost
    private AutoCompleteTextField m_costOwnerValue = null;
    
    // The notes for the weighing
    private JTextArea m_notesValue = null;
    
    // The weigh event being created
    private WeighAnimalEvent m_weighInfo = null;
    
    // The 'ok' button
    private JButton m_okButton = null;
    
    // The 'cancel' button
    private JButton m_cancelButton = null;
    
    // The action used to handle the ok event
    private OkAction m_okAction = null;
    
    // The action used to handle the cancel event
    private CancelAction m_cancelAction = null;
    
    // The panel containing the animal information
    private WeighAnimalPanel m_weighAnimalPanel = null;
    
    // The earliest date passed in by the caller
    private Date m_earliestDate = null;

    // The button to set the values of all dates
    private JButton m_applyAllDate = null;
    
    // The button to set the values of all weights
    private JButton m_applyAllWeight = null;
    
    // The animals that are to be updated
    private SortedVector m_updatedAnimals = null;
    
    // The date values of the animals
    private Vector m_dateValues =
        new Vector(10, 5);

    // The weight values of the animals
    private Vector m_weightValues =
        new Vector(10, 5);

}
