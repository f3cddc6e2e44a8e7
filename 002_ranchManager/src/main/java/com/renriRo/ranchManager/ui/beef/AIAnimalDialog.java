/*
 * Collects one artificial-insemination event (date, sire, cost, cost owner and notes) in a modal
 * dialog and hands it back to the caller. The constructor builds AIAnimalPanel and calls show(),
 * which blocks until the dialog is hidden, so the caller reads isCancelled and then getAIInfo as
 * soon as construction returns. OkAction fills m_aiInfo from the widgets and checks the required
 * fields, including the earliest allowed date given to the constructor. Only when every check
 * passes does it clear the cancelled flag and close. NewAction lets the user create a sire without
 * leaving the dialog and refreshes the sire field. The widgets and results live in fields of the
 * outer dialog, which the inner panel and actions share.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.AIAnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.beef.editor.SireTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class AIAnimalDialog
    extends JDialog
{
    /**
     * earliestDate is the lower bound for the A.I. date: OkAction rejects any event date for which
     * isBefore(earliestDate) is true.
     */
    public AIAnimalDialog(Date earliestDate)
    {
        super(RanchManagerApplication.getApplicationFrame());

        m_earliestDate = earliestDate;

        // The parent frame's size and location are read up front so the dialog can be centered on
        // it once its own size is set.
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        getContentPane().setLayout(new BorderLayout());

        if (RanchManagerApplication.isWindows())
        {
            setSize(400, 350);
        }
        else
        {
            setSize(400, 350);
        }

        // Centers the dialog on the frame. For example, a frame at x=100 with width 1000 and a
        // dialog width of 400 gives 100 + 500 - 200 = 400; y is worked out the same way from the
        // heights.
        setLocation((parentLoc.x + ((parentSize.width / 2) - (getSize().width / 2))), (parentLoc.y + (parentSize.height / 2) - (getSize().height / 2)));
        setTitle(UIConstants.loadString("S_AI_ANIMAL_TITLE"));

        m_aiAnimalPanel = new AIAnimalPanel();
        getContentPane().add(m_aiAnimalPanel, BorderLayout.CENTER);

        // The dialog must be modal before show() is called; show() on a modal dialog blocks, so
        // the constructor returns only after OK, Cancel or the window is closed.
        setModal(true);
        show();
    }

    /**
     * Starts as true, and only the fully validated path in OkAction sets it to false, so closing
     * the window from its title bar also reports the dialog as cancelled.
     */
    public boolean isCancelled()
    {
        return (m_cancelled);
    }

    /**
     * m_aiInfo is replaced at the start of every OK press, even when validation then fails, so its
     * value means something only when isCancelled returns false.
     */
    public AIAnimalEvent getAIInfo()
    {
        return (m_aiInfo);
    }

    /**
     * Lays out four label/field rows (date, sire, cost, cost owner), the notes box in row 4 and
     * the buttons in row 5. The field controls start at column 1 and span three columns.
     */
    public class AIAnimalPanel
        extends JPanel
    {
        public AIAnimalPanel()
        {
            // create the layout manager for our panel
            setLayout(new RanchManagerGridBagLayout());

            // Word wrapping keeps long notes within the width of the scroll pane.
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_AI_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());

            // add the notes pane
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            descriptionPanel.add(notesScrollPanel, gc);

            // create the field labels in the first column
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new Insets(5, 5, 5, 5);

            JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"));
            // The date, sire and cost owner labels are drawn bold in the required-field color,
            // matching the fields OkAction insists on. The cost label is left plain because no
            // check requires a cost.
            aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
            add(aiDateLabel, gc);

            gc.gridy = 1;
            gc.insets = new Insets(0, 5, 5, 5);

            JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
            sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(sireLabel, Font.BOLD, true);
            add(sireLabel, gc);

            gc.gridy = 2;

            JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), SwingConstants.LEFT);
            add(aiCostLabel, gc);

            gc.gridy = 3;

            JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            add(costOwnerLabel, gc);

            // create the field controls
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new Insets(5, 0, 5, 5);

            m_aiDateValue = new DateEntryField();
            // The date defaults to today. GregorianCalendar.MONTH is zero-based, so January comes
            // back as 0 and is stored as month 1.
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();

            selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
            selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
            selectedDate.setYear(today.get(GregorianCalendar.YEAR));
            m_aiDateValue.setDate(selectedDate);
            add(m_aiDateValue, gc);

            gc.gridy = 1;
            gc.gridwidth = 3;
            gc.insets = new Insets(0, 0, 5, 5);
            // The sire autocomplete is backed by a SireTableModel; NewAction replaces this model
            // after a new sire is added so the new animal can be matched.
            m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));

            RolloverToolBarButton newSireButton =
                new RolloverToolBarButton(new NewAction(NewAction.SIRE, UIConstants.loadString("S_CREATE_SIRE")));
            // The sire field and the new-sire button share a sub-panel: the field takes all the
            // extra width (weightx 1), while the button keeps its preferred size.
            JPanel sirePanel = new JPanel(new RanchManagerGridBagLayout());
            GridBagConstraints panelGC = new GridBagConstraints();

            panelGC.gridx = 0;
            panelGC.gridy = 0;
            panelGC.weightx = 1.0;
            panelGC.fill = GridBagConstraints.HORIZONTAL;
            panelGC.insets = new Insets(0, 0, 0, 2);
            sirePanel.add(m_sireValue, panelGC);
            panelGC.gridx = 1;
            panelGC.weightx = 0.0;
            panelGC.fill = GridBagConstraints.NONE;
            panelGC.insets = new Insets(0, 2, 0, 0);
            sirePanel.add(newSireButton, panelGC);
            add(sirePanel, gc);

            gc.gridy = 2;

            m_aiCostValue = new NumberEntryTextField(10);
            add(m_aiCostValue, gc);

            gc.gridy = 3;

            // The cost owner starts out filled with the display name of the owner entity whose id
            // is "0". OkAction still requires a selected row whose id is not "-1".
            Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").
                    loadEntity("0");

            m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
            m_costOwnerValue.setText(productOwner.getDisplayName());
            add(m_costOwnerValue, gc);

            // add the notes panel
            gc.gridx = 0;
            // The notes panel spans all four columns and has weighty 1, so it takes up any extra
            // height when the dialog is resized.
            gc.gridy = 4;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets = new Insets(0, 5, 5, 5);
            add(descriptionPanel, gc);

            // create the ok and cancel buttons
            m_okAction = new OkAction();
            JButton okButton = new JButton(m_okAction);

            m_okButton = okButton;

            m_cancelAction = new CancelAction();

            JButton cancelButton = new JButton(m_cancelAction);

            m_cancelButton = cancelButton;

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);
            // The button panel sits in the last column of row 5, anchored bottom-right, with its
            // buttons aligned right.
            gc.gridx = 3;
            gc.gridy = 5;
            gc.gridwidth = 1;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new Insets(0, 2, 2, 0);
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add(buttonPanel, gc);
        }

        /**
         * Puts focus back on the date field after each layout pass while the panel is visible, so
         * the date field has focus when the dialog first appears.
         */
        public void doLayout()
        {
            super.doLayout();

            if (isVisible())
            {
                m_aiDateValue.requestFocus();
            }
        }
    }

    /**
     * Removes the components from the dialog and the panel and unhooks the two actions, which
     * JButton(Action) registered as listeners. Both OK and Cancel call it after hiding the dialog
     * and before dispose().
     */
    public void clear()
    {
        removeAll();
        m_aiAnimalPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    public class OkAction
        extends AbstractAction
    {

        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }

        /**
         * Builds a new event from the current field values, then checks, in this order: a date was
         * entered, the date is valid, the date is not before m_earliestDate, a sire is selected,
         * and a cost owner is selected. The first failing check shows its message and returns with
         * the dialog still open.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                m_aiInfo = new AIAnimalEvent();

                m_aiInfo.setEventDate(m_aiDateValue.getDate());
                m_aiInfo.setDescription(m_notesValue.getText());
                // The cost is passed as raw text, and no check here rejects an empty value.
                m_aiInfo.setAICost(m_aiCostValue.getText());

                EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

                // "-1" stands for no cost-owner selection. It is stored now but checked only after
                // the date and sire checks.
                m_aiInfo.setCostOwner(selection == null ? "-1" : selection.entityId);

                // sireId stays "-1" when the typed text matches no row, and that triggers the
                // sire-required message below.
                String sireId = "-1";
                BeefAnimal sire = null;

                if (m_sireValue.getCurrentlySelectedRow() != null)
                {
                    sireId = ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId;
                }

                m_aiInfo.setSire(sireId);

                // check if any required fields are missing
                if (m_aiInfo.getEventDate().getYear() <= 0)
                {
                    // A year of zero or below is taken to mean that no date was entered.
                    RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
                                                             UIConstants.loadString("E_AI_DATE_REQUIRED"));
                    return;
                }

                if (!RanchCalculator.isDateValid(m_aiInfo.getEventDate()))
                {
                    RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
                                                             UIConstants.loadString("E_AI_DATE_INVALID"));
                    return;
                }

                if (m_aiInfo.getEventDate().isBefore(m_earliestDate))
                {
                    // The message includes the earliest allowed date as formatted by
                    // RanchCalculator.getDateString.
                    RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
                                                             UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
                    return;
                }

                if (sireId.equals("-1"))
                {
                    RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
                                                             UIConstants.loadString("E_SIRE_REQUIRED"));
                    return;
                }

                if ((selection == null) || selection.entityId.equals("-1"))
                {
                    RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
                                                             UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                    return;
                }

                // Reached only after every check has passed. This is the one place that marks the
                // dialog as not cancelled.
                m_cancelled = false;
                setVisible(false);
                clear();
                dispose();
            }
            catch (Throwable exc)
            {
                // An exception thrown before the closing steps leaves the dialog open and
                // m_cancelled unchanged.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }
    
    public class CancelAction
        extends AbstractAction
    {

        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        /**
         * Sets the cancelled flag again and closes the dialog in the same way as OK: hide, clear,
         * then dispose.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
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

    /**
     * Action to create a new animal.
     */
    public class NewAction
        extends AbstractAction
    {
        /**
         * Field types for the new-animal button. In actionPerformed only SIRE is treated
         * specially: any other value opens the entry dialog with gender 1 and skips refreshing the
         * sire field. This dialog creates the action with SIRE only.
         */
        public static final int SIRE = 0;
        public static final int DAM = 1;
        public static final int SURROGATE_DAM = 2;

        public NewAction(int fieldValueType, String tipText)
        {
            // The name is empty, so the button shows only the icon; tipText becomes its tooltip.
            super("", UIMainConstants.loadImage("I_NEW"));

            putValue(Action.SHORT_DESCRIPTION, tipText);

            m_fieldValueType = fieldValueType;
        }

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // open a new animal entry dialog
                int gender = 0;

                // The gender passed to AnimalDirectEnterDialog is 0 for SIRE and 1 for any other
                // field type.
                if (m_fieldValueType != SIRE)
                {
                    gender = 1;
                }

                AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog(null, gender, null);

                if (!dialog.isCancelled())
                {
                    // The frame is repainted before the wait cursor is shown, so the area behind
                    // the closed entry dialog is redrawn while the data work runs.
                    RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    // get the newly entered animal and add it to the animals category
                    BeefAnimal animal = dialog.getAnimal();
                    // The new animal gets the next sequence number of BeefAnimalCategory as its
                    // unique id before it is added to that category.
                    String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
                            getNextSequenceNumber();

                    animal.setUniqueId(uniqueId);
                    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addEntity(animal);

                    // update the sire field model and select the new animal
                    if (m_fieldValueType == SIRE)
                    {
                        // A fresh SireTableModel is built so the autocomplete rows include the
                        // animal just added; setText then shows its display name as the chosen
                        // sire.
                        m_sireValue.setModel(new SireTableModel(false));
                        m_sireValue.setText(animal.getUniqueDisplayName());
                    }

                    // fire the category change to update the animal table
                    RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
                            fireCategoryChangeEvent();
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
            catch (Throwable exc)
            {
                // The cursor is reset here as well, so a failure does not leave the frame showing
                // the wait cursor.
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }

        private int m_fieldValueType;
    }


    /**
     * These fields are shared by the constructor, AIAnimalPanel and the three actions; OkAction
     * reads the widgets and writes m_aiInfo and m_cancelled.
     */
    private boolean m_cancelled = true;
    private DateEntryField m_aiDateValue = null;
    private AutoCompleteTextField m_sireValue = null;
    private NumberEntryTextField m_aiCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_notesValue = null;
    private AIAnimalEvent m_aiInfo = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private AIAnimalPanel m_aiAnimalPanel = null;
    private Date m_earliestDate = null;

}
