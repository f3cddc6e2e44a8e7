/*
 * Shows a modal form that collects an embryo transplant: a date, a sire, a dam, an optional cost,
 * a cost owner and notes. The constructor builds the form and then blocks in the modal show until
 * OK or Cancel hides the dialog, so callers read isCancelled and getTransplantInfo only after
 * construction returns. OkAction builds the event from the fields and checks it in a fixed order,
 * keeping the dialog open at the first failed check. NewAction lets the user create a sire or dam
 * in a separate dialog, stores it in the data model, and fills the matching field with it. All
 * actions and the panel share the dialog's field references, which the panel constructor fills in.
 */
package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.equine.editor.DamTableModel;
import com.renriRo.ranchManager.ui.equine.editor.SireTableModel;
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
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This dialog is used to create embryo transplant events.
 * 
 */
public class EmbryoTransplantDialog extends JDialog
{

    /**
     * Constructor for EmbryoTransplantDialog.
     * 
     * @param p_earliestDate The earliest date to accept for the embryo
     *            transplant.
     */
    public EmbryoTransplantDialog(Date p_earliestDate)
    {
        // The application frame becomes the owner, so the modal dialog blocks input to that frame.
        super(RanchManagerApplication.getApplicationFrame());
        m_earliestDate = p_earliestDate;

        // obtain the position and size information about this application and
        // set the size and position of the dialog
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());

        // Windows gets a larger base size; both sizes are scaled by UIHelper before use.
        if (RanchManagerApplication.isWindows())
        {
            this.setSize(UIHelper.getScaledDimension(600, 475));
        }
        else
        {
            this.setSize(UIHelper.getScaledDimension(400, 375));
        }

        // Centres the dialog over the frame; for a frame at x=100 with width 1000 and a dialog 600
        // wide, x = 100 + 500 - 300 = 300.
        this.setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, parentLoc.y + parentSize.height / 2
            - getSize().height / 2);

        this.setTitle(UIConstants.loadString("S_EMBRYO_TRANSPLANT_TITLE"));

        // create the transplant panel
        m_aiAnimalPanel = new EmbryoTransplantPanel();
        // The panel constructor also assigns every field the actions read, so it must run before
        // the dialog is shown.
        getContentPane().add(m_aiAnimalPanel, BorderLayout.CENTER);

        // Modality must be set before show(); the call then blocks until an action hides the
        // dialog, so nothing after it runs while the form is open.
        this.setModal(true);
        show();
    }

    /**
     * This method determines if the dialog was cancelled or not.
     * 
     * @return <code>true</code> if the user cancelled the dialog,
     *         <code>false</code> otherwise.
     */
    public boolean isCancelled()
    {
        // Starts true and only a fully validated OK sets it false, so closing the window by any
        // other means still reports cancelled.
        return m_cancelled;
    }

    /**
     * This method obtains the transplant information entered by the user.
     * 
     * @return The embryo transplant event that contains the information entered
     *         by the user.
     */
    public EmbryoTransplantEvent getTransplantInfo()
    {
        // Null if OK was never pressed; a new event is built on every OK press, even one that
        // later fails validation, so check isCancelled first.
        return m_transplantInfo;
    }

    /**
     * This panel is used to enter the embryo transplant information.
     * 
     */
    public class EmbryoTransplantPanel extends JPanel
    {
        /**
         * Constructor for EmbryoTransplantPanel.
         * 
         */
        public EmbryoTransplantPanel()
        {
            // Grid layout: labels in column 0 of rows 0 to 4, fields spanning columns 1 to 3,
            // notes in row 5 across all four columns, buttons in row 6, column 3.
            super();

            setLayout(new RanchManagerGridBagLayout());

            // create the notes panel
            m_notesValue = new JTextArea();
            // Word wrapping keeps long notes inside the scroll pane's width instead of scrolling
            // sideways.
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));

            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TRANSPLANT_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            // The notes scroll pane fills the bordered panel in both directions and takes all of
            // its extra space.
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            descriptionPanel.add(notesScrollPanel, gc);

            // create the labels
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            // One constraints object is reused for the whole label column; between labels only
            // gridy changes, plus the insets after the first row.
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            // Only the first row gets a top inset of 5; the later rows use 0 so the rows are not
            // spaced twice.
            gc.insets = new RMInsets(5, 5, 5, 5);

            JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"));
            // Required fields have coloured, bold labels; the cost label is left plain because OK
            // never checks the cost.
            aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
            add(aiDateLabel, gc);

            gc.gridy = 1;
            gc.insets = new RMInsets(0, 5, 5, 5);
            JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
            sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(sireLabel, Font.BOLD, true);
            add(sireLabel, gc);

            gc.gridy = 2;
            JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.LEFT);
            damLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(damLabel, Font.BOLD, true);
            add(damLabel, gc);

            gc.gridy = 3;
            JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), SwingConstants.LEFT);
            add(aiCostLabel, gc);

            gc.gridy = 4;
            JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
            add(costOwnerLabel, gc);

            // create the fields
            gc.gridx = 1;
            // Fields start in column 1 and span three columns, taking all extra horizontal width.
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(5, 0, 5, 5);
            m_aiDateValue = new DateEntryField();
            // The date field defaults to today's date.
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
            // Calendar months are zero-based while Date uses 1 to 12, so March (2) is stored as 3.
            selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
            selectedDate.setYear(today.get(Calendar.YEAR));
            m_aiDateValue.setDate(selectedDate);
            add(m_aiDateValue, gc);

            gc.gridy = 1;
            gc.gridwidth = 3;
            gc.insets = new RMInsets(0, 0, 5, 5);
            // The sire field completes against rows from a SireTableModel; OK reads the chosen
            // sire from the selected row, not from the typed text.
            m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));
            RolloverToolBarButton newSireButton = new RolloverToolBarButton(new NewAction(NewAction.SIRE, UIConstants
                .loadString("S_CREATE_SIRE")));

            // Pairs the sire field with its create button; the field takes the extra width and the
            // button keeps its natural size.
            JPanel sirePanel = new JPanel(new RanchManagerGridBagLayout());
            GridBagConstraints panelGC = new GridBagConstraints();
            panelGC.gridx = 0;
            panelGC.gridy = 0;
            panelGC.weightx = 1.0;
            panelGC.fill = GridBagConstraints.HORIZONTAL;
            panelGC.insets = new RMInsets(0, 0, 0, 2);
            sirePanel.add(m_sireValue, panelGC);
            panelGC.gridx = 1;
            panelGC.weightx = 0.0;
            panelGC.fill = GridBagConstraints.NONE;
            panelGC.insets = new RMInsets(0, 2, 0, 0);
            sirePanel.add(newSireButton, panelGC);
            add(sirePanel, gc);

            gc.gridy = 2;
            gc.gridwidth = 3;
            // Built the same way as the sire field, but completes against a DamTableModel.
            m_damValue = new AutoCompleteTextField(1, new DamTableModel(false));
            RolloverToolBarButton newDamButton = new RolloverToolBarButton(new NewAction(NewAction.DAM, UIConstants
                .loadString("S_CREATE_DAM")));

            JPanel damPanel = new JPanel(new RanchManagerGridBagLayout());
            panelGC = new GridBagConstraints();
            panelGC.gridx = 0;
            panelGC.gridy = 0;
            panelGC.weightx = 1.0;
            panelGC.fill = GridBagConstraints.HORIZONTAL;
            panelGC.insets = new RMInsets(0, 0, 0, 2);
            damPanel.add(m_damValue, panelGC);
            panelGC.gridx = 1;
            panelGC.weightx = 0.0;
            panelGC.fill = GridBagConstraints.NONE;
            panelGC.insets = new RMInsets(0, 2, 0, 0);
            damPanel.add(newDamButton, panelGC);
            add(damPanel, gc);

            gc.gridy = 3;
            // The cost text is passed to the event unchanged; an empty value passes validation.
            m_transplantCostValue = new NumberEntryTextField(10);
            add(m_transplantCostValue, gc);

            gc.gridy = 4;
            // default the cost owner to the owner with id "0"
            Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                .loadEntity("0");

            // The cost owner field is prefilled only through its text with the owner loaded under
            // id "0"; OK uses whatever getCurrentlySelectedRow returns for it.
            m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
            m_costOwnerValue.setText(productOwner.getDisplayName());
            add(m_costOwnerValue, gc);

            // add the description panel
            gc.gridx = 0;
            // Notes go in row 5, span all four columns and get weighty 1, so they absorb the
            // dialog's extra height.
            gc.gridy = 5;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets = new RMInsets(0, 5, 5, 5);
            add(descriptionPanel, gc);

            // The actions are kept in fields so clear() can detach them from their buttons later.
            m_okAction = new OkAction();
            JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;

            m_cancelAction = new CancelAction();
            JButton cancelButton = new JButton(m_cancelAction);
            m_cancelButton = cancelButton;

            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);

            // Buttons go in the last column of row 6; weighty is reset to 0 so the notes keep all
            // the vertical slack.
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
         * @see java.awt.Container#doLayout()
         */
        @Override
        public void doLayout()
        {
            // Focus goes to the date field after each layout pass while the panel is visible,
            // including the first one when the dialog opens.
            super.doLayout();

            if (isVisible())
            {
                m_aiDateValue.requestFocus();
            }
        }
    }

    /**
     * This method clears the contents of the dialog so that it can be deleted.
     */
    public void clear()
    {
        // Called by both the OK and Cancel paths after the dialog is hidden and before dispose; it
        // empties the dialog and the panel and unhooks both actions.
        removeAll();
        m_aiAnimalPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }

    /**
     * This action is used to accept the information in the dialog.
     * 
     */
    public class OkAction extends AbstractAction
    {
        /**
         * Constructor for OkAction.
         * 
         */
        public OkAction()
        {
            // The button label comes from the main resource strings, not from UIConstants.
            super(UIMainConstants.loadString("S_OK"));
        }

        /**
         * Obtain information from the fields of the dialog and create a new
         * embryo transplant event then close the dialog.
         * 
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent p_event)
        {
            try
            {
                // A new event is built on every press, so a rejected attempt leaves no partial
                // values in the next one.
                m_transplantInfo = new EmbryoTransplantEvent();
                m_transplantInfo.setEventDate(m_aiDateValue.getDate());
                m_transplantInfo.setDescription(m_notesValue.getText());
                m_transplantInfo.setTransplantCost(m_transplantCostValue.getText());

                // A missing cost owner selection is stored as "-1", the same value the check below
                // rejects.
                EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
                m_transplantInfo.setCostOwner(selection == null ? "-1" : (selection).entityId);

                EquineAnimal sire = null;
                String sireId = "-1";

                // If no sire row is selected the id stays "-1", which the sire check below
                // rejects.
                if (m_sireValue.getCurrentlySelectedRow() != null)
                {
                    sireId = ((EntityItem) m_sireValue.getCurrentlySelectedRow()).entityId;
                }

                m_transplantInfo.setSire(sireId);

                EquineAnimal dam = null;
                String damId = "-1";

                // The dam id works the same way, using "-1" when no dam row is selected.
                if (m_damValue.getCurrentlySelectedRow() != null)
                {
                    damId = ((EntityItem) m_damValue.getCurrentlySelectedRow()).entityId;
                }

                m_transplantInfo.setDam(damId);

                // Checks run in this order: date present (year above 0), date valid, date not
                // before the earliest date, dam, sire, cost owner. The first failure shows its
                // message and returns, leaving the dialog open and m_cancelled unchanged.
                if (m_transplantInfo.getEventDate().getYear() <= 0)
                {
                    RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants
                        .loadString("E_AI_DATE_REQUIRED"));
                    return;
                }

                if (!RanchCalculator.isDateValid(m_transplantInfo.getEventDate()))
                {
                    RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants
                        .loadString("E_AI_DATE_INVALID"));
                    return;
                }

                // The earliest date comes from the constructor; for an earliest date of 5 June, a
                // transplant dated 4 June is rejected, and the message shows the earliest date.
                if (m_transplantInfo.getEventDate().isBefore(m_earliestDate))
                {
                    RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants.loadString(
                        "E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));

                    return;
                }

                // The dam is checked before the sire, so with both missing only the dam message
                // appears.
                if (damId.equals("-1"))
                {
                    RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants
                        .loadString("E_DAM_REQUIRED"));
                    return;
                }

                if (sireId.equals("-1"))
                {
                    RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants
                        .loadString("E_SIRE_REQUIRED"));
                    return;
                }

                // Repeats the cost owner test from the raw selection, covering both no selection
                // and a row whose id is "-1".
                if (selection == null || selection.entityId.equals("-1"))
                {
                    RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants
                        .loadString("E_COST_OWNER_REQUIRED"));
                    return;
                }

                // Reached only when every check passed; the flag is set before hiding so the
                // caller, unblocked by the hide, sees it as false.
                m_cancelled = false;
                EmbryoTransplantDialog.this.setVisible(false);
                clear();
                EmbryoTransplantDialog.this.dispose();
            }
            catch (Throwable exc)
            {
                // Any error is logged and shown; the dialog stays open and m_cancelled keeps its
                // previous value.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * This action is used to cancel the dialog.
     * 
     */
    public class CancelAction extends AbstractAction
    {
        /**
         * Constructor for CancelAction.
         * 
         */
        public CancelAction()
        {
            super(UIMainConstants.loadString("S_CANCEL"));
        }

        /**
         * Mark the dialog as cancelled then close the dialog.
         * 
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent p_event)
        {
            try
            {
                // Sets the flag before hiding, because hiding the modal dialog releases the caller
                // waiting in the constructor.
                m_cancelled = true;
                EmbryoTransplantDialog.this.setVisible(false);
                clear();
                EmbryoTransplantDialog.this.dispose();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * This action is used to create a new sire, dam, or surrogate dam.
     * 
     */
    public class NewAction extends AbstractAction
    {

        /**
         * Holds one of the constants below and decides which field gets the new animal.
         */
        private int m_fieldValueType;

        public final static int SIRE = 0;
        public final static int DAM = 1;
        /**
         * Not used by this dialog's buttons; like DAM, it leads to gender 1 and fills the dam
         * field.
         */
        public final static int SURROGATE_DAM = 2;

        /**
         * Constructor for NewAction.
         * 
         * @param p_fieldValueType An integer indicating if this action should
         *            return a sire, dam, or surrogate dam.
         * @param p_toolTipText The tool tip text to display for the button.
         */
        public NewAction(int p_fieldValueType, String p_toolTipText)
        {
            super("", UIMainConstants.loadImage("I_NEW"));
            putValue(SHORT_DESCRIPTION, p_toolTipText);
            m_fieldValueType = p_fieldValueType;
        }

        /**
         * Enter a new sire, dam, or surrogate dam.
         * 
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent p_event)
        {
            try
            {
                // 0 for a sire, 1 for a dam or surrogate dam
                int gender = 0;

                // Any type other than SIRE is treated as female: gender 1 for DAM or
                // SURROGATE_DAM, and 0 only for SIRE.
                if (m_fieldValueType != SIRE)
                {
                    gender = 1;
                }

                // isCancelled is read right after construction; only a non-cancelled entry is
                // stored.
                AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog(null, gender, null);
                if (!dialog.isCancelled())
                {
                    // Repaints the whole frame at once before switching to the wait cursor, which
                    // stays on while the animal is stored.
                    RanchManagerApplication.getApplicationFrame().paintAll(
                        RanchManagerApplication.getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    EquineAnimal animal = dialog.getAnimal();
                    // The unique id comes from the category's next sequence number and must be set
                    // before addEntity stores the animal.
                    String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory(
                        "EquineAnimalCategory").getNextSequenceNumber();
                    animal.setUniqueId(uniqueId);
                    RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addEntity(animal);

                    if (m_fieldValueType == SIRE)
                    {
                        // A new model is installed so the list of choices includes the animal just
                        // added, then the field text is set to that animal's unique display name.
                        m_sireValue.setModel(new SireTableModel(false));
                        m_sireValue.setText(animal.getUniqueDisplayName());
                    }
                    else
                    {
                        m_damValue.setModel(new DamTableModel(false));
                        m_damValue.setText(animal.getUniqueDisplayName());
                    }

                    // Other listeners on the animal category are notified only after the field has
                    // been updated.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory")
                        .fireCategoryChangeEvent();
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
            catch (Throwable exc)
            {
                // Restores the cursor on failure so the wait cursor set above does not stay on the
                // frame.
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * True by default so any way of closing other than a successful OK reads as cancelled.
     */
    private boolean m_cancelled = true;

    private DateEntryField m_aiDateValue = null;

    /**
     * The sire, dam, cost owner and other field references below are null until the
     * EmbryoTransplantPanel constructor assigns them.
     */
    private AutoCompleteTextField m_sireValue = null;

    private AutoCompleteTextField m_damValue = null;

    private NumberEntryTextField m_transplantCostValue = null;

    private AutoCompleteTextField m_costOwnerValue = null;

    private JTextArea m_notesValue = null;

    private EmbryoTransplantEvent m_transplantInfo = null;

    private JButton m_okButton = null;

    private JButton m_cancelButton = null;

    private OkAction m_okAction = null;

    private CancelAction m_cancelAction = null;

    private EmbryoTransplantPanel m_aiAnimalPanel = null;

    /**
     * The lower bound for the transplant date, set in the constructor and checked in OkAction.
     */
    private Date m_earliestDate = null;

}
