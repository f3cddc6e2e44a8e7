/*
 * Builds a modal Swing dialog that collects one embryo transplant: a date, a sire, a dam, an
 * optional cost, a cost owner and free-text notes. The constructor lays out the content panel and
 * then blocks in show() until OkAction or CancelAction hides the dialog, so callers read
 * isCancelled and getTransplantInfo only after construction returns. OkAction copies every field
 * into a new EmbryoTransplantEvent, runs a fixed chain of checks, and closes only when all pass.
 * NewAction lets the user create a sire or dam on the spot and puts it straight into the matching
 * field.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.EmbryoTransplantEvent;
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
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.wildlife.editor.DamTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.SireTableModel;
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
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
* A dialog for entering an embryo transplant event
*/
public class EmbryoTransplantDialog extends JDialog
    {
    /**
    * Storage of the data to display
    */
    private boolean m_cancelled = true;
    /**
     * Input widgets; they are created by EmbryoTransplantPanel and read by OkAction.
     */
    private DateEntryField m_aiDateValue = null;
    private AutoCompleteTextField m_sireValue = null;
    private AutoCompleteTextField m_damValue = null;
    private NumberEntryTextField m_transplantCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_notesValue = null;
    /**
     * Rebuilt on every OK press before validation runs, so after a rejected OK it holds
     * unvalidated values while m_cancelled is still true.
     */
    private EmbryoTransplantEvent m_transplantInfo = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    /**
     * The actions are kept along with their buttons so that clear() can detach them again.
     */
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private EmbryoTransplantPanel m_aiAnimalPanel = null;
    /**
     * Lower bound on the transplant date; OkAction rejects a date where isBefore(m_earliestDate)
     * is true.
     */
    private Date m_earliestDate = null;

    /**
    * Construct and show a modal embryo transplant dialog.  The transplant date may not be
    * before the specified earliest date.
    */
    public EmbryoTransplantDialog(Date earliestDate)
        {
        // The application frame is the owner, which keeps the dialog tied to that window.
        super(RanchManagerApplication.getApplicationFrame());

        m_earliestDate = earliestDate;

        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());
        // Windows gets the larger base size; UIHelper scales either size before it is applied.
        if(RanchManagerApplication.isWindows())
            setSize(UIHelper.getScaledDimension(600, 475));
        else
            setSize(UIHelper.getScaledDimension(400, 375));
        // Centers the dialog over the frame: with the frame at (100, 50) sized 1000x800 and the
        // dialog 600x475, x = 100 + 500 - 300 = 300 and y = 50 + 400 - 237 = 213, because integer
        // division truncates.
        setLocation((parentLoc.x + ((parentSize.width / 2 - getSize().width / 2))), (parentLoc.y + ((parentSize.height / 2 - getSize().height / 2))));
        setTitle(UIConstants.loadString("S_EMBRYO_TRANSPLANT_TITLE"));

        m_aiAnimalPanel = new EmbryoTransplantPanel();
        getContentPane().add(m_aiAnimalPanel, BorderLayout.CENTER);

        // show the dialog
        this.setModal(true);
        this.show();
        }

    /**
    * Check if the dialog was cancelled
    */
    public boolean isCancelled()
        {
        // Read this first; getTransplantInfo is meaningful only when it returns false.
        return(m_cancelled);
        }

    /**
    * Get the information that was edited
    */
    public EmbryoTransplantEvent getTransplantInfo()
        {
        // Returns the event built by the most recent OK press; it is null if OK was never pressed.
        return(m_transplantInfo);
        }

    /**
    * A panel for the embryo transplant information
    */
    public class EmbryoTransplantPanel extends JPanel
        {
        /**
        * Constructs an empty Embryo Transplant panel
        */
        public EmbryoTransplantPanel()
            {
            JLabel label = null;

            // The grid uses column 0 for labels in rows 0 to 4, columns 1 to 3 for the matching
            // inputs, row 5 for notes across all four columns, and row 6 for the buttons in column
            // 3.
            setLayout(new RanchManagerGridBagLayout());

            // create a text area for the notes
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap(true);
            m_notesValue.setWrapStyleWord(true);
            m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));

            JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

            // create the notes panel
            TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TRANSPLANT_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());

            // add the description text area to the notes panel
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            descriptionPanel.add(notesScrollPanel, gc);

            // add the ai date label
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(5, 5, 5, 5);
            label = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"));
            // The required-field color and bold font mark date, sire, dam and cost owner; the cost
            // label below skips both because OkAction does not require a cost.
            label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(label, Font.BOLD, true);
            add(label, gc);

            // add the sire label
            gc.gridy = 1;
            gc.insets = new RMInsets(0, 5, 5, 5);
            label = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
            label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(label, Font.BOLD, true);
            add(label, gc);

            // add the dam label
            gc.gridy = 2;
            label = new JLabel(UIConstants.loadString("S_DAM_LABEL"), SwingConstants.LEFT);
            label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(label, Font.BOLD, true);
            add(label, gc);

            // add the cost label
            gc.gridy = 3;
            label = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), SwingConstants.LEFT);
            add(label, gc);

            // add the cost owner label
            gc.gridy = 4;
            label = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
            label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(label, Font.BOLD, true);
            add(label, gc);

            // add the ai date text box
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(5, 0, 5, 5);
            m_aiDateValue = new DateEntryField();
            // Calendar.MONTH counts from zero, so the +1 stores it counting from one; March gives
            // 2 from the calendar and is stored as 3.
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
            selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
            selectedDate.setYear(today.get(Calendar.YEAR));
            m_aiDateValue.setDate(selectedDate);
            add(m_aiDateValue, gc);

            // add the sire field
            gc.gridy = 1;
            gc.gridwidth = 3;
            gc.insets = new RMInsets(0, 0, 5, 5);
            // The sire field suggests entries from SireTableModel; OkAction later reads its
            // selected row as an EntityItem.
            m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));
            RolloverToolBarButton newSireButton = new RolloverToolBarButton(new NewAction(NewAction.SIRE, UIConstants.loadString("S_CREATE_SIRE")));

            // add the text field and the new button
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

            // add the dam field
            gc.gridy = 2;
            gc.gridwidth = 3;
            // Same layout as the sire row, backed by DamTableModel and the DAM kind of NewAction.
            m_damValue = new AutoCompleteTextField(1, new DamTableModel(false));
            RolloverToolBarButton newDamButton = new RolloverToolBarButton(new NewAction(NewAction.DAM, UIConstants.loadString("S_CREATE_DAM")));

            // add the text field and the new button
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

            // add the transplant cost field
            gc.gridy = 3;
            m_transplantCostValue = new NumberEntryTextField(10);
            add(m_transplantCostValue, gc);

            // add the cost owner field
            gc.gridy = 4;
            // Loads the owner entity with id "0" and shows its display name as the default cost
            // owner text.
            Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
            m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
            m_costOwnerValue.setText(productOwner.getDisplayName());
            add(m_costOwnerValue, gc);

            // add the description field
            gc.gridx = 0;
            gc.gridy = 5;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets = new RMInsets(0, 5, 5, 5);
            add(descriptionPanel, gc);

            // add the OK button
            m_okAction = new OkAction();
            // Constructing a JButton from an Action registers that action as the button's
            // listener, which is why clear() can remove it with removeActionListener.
            JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;

            // add the cancel button
            m_cancelAction = new CancelAction();
            JButton cancelButton = new JButton(m_cancelAction);
            m_cancelButton = cancelButton;

            // add the buttons panel to the panel
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);

            // add the button panel to the panel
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
        * Ensure the focus is set properly
        */
        public void doLayout()
            {
            // Runs after every layout pass while the panel is visible, so the date field regains
            // focus whenever the panel is laid out again.
            super.doLayout();

            if(isVisible())
                m_aiDateValue.requestFocus();
            }
        }

    /**
    * Method to clear memory
    */
    public void clear()
        {
        // Empties the content pane and the inner panel and detaches both actions; both close paths
        // call this after hiding and before dispose.
        removeAll();
        m_aiAnimalPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
        }

    /**
    * Action used for ok request
    */
    public class OkAction extends AbstractAction
        {
        /**
        * Construct an ok action
        */
        public OkAction()
            {
            super(UIMainConstants.loadString("S_OK"));
            }

        /**
        * Process the ok request
        */
        public void actionPerformed(ActionEvent event)
            {
            try
                {
                // Copies all fields first and validates afterwards, so the event exists even if a
                // check below rejects it.
                m_transplantInfo = new EmbryoTransplantEvent();

                m_transplantInfo.setEventDate(m_aiDateValue.getDate());
                m_transplantInfo.setDescription(m_notesValue.getText());
                // The cost is passed on as raw text; it is not parsed or required here.
                m_transplantInfo.setTransplantCost(m_transplantCostValue.getText());

                EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
                // "-1" stands for no selection here and in the sire and dam lookups below; the
                // checks further down test for it.
                m_transplantInfo.setCostOwner((selection == null) ? "-1" : selection.entityId);

                WildlifeAnimal sire = null;
                String sireId = "-1";
                // Only the selected row counts; text typed into the field without a selected row
                // leaves the id at "-1".
                if (m_sireValue.getCurrentlySelectedRow() != null)
                    sireId = ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId;
                m_transplantInfo.setSire(sireId);
                
                WildlifeAnimal dam = null;
                String damId = "-1";
                if (m_damValue.getCurrentlySelectedRow() != null)
                    damId = ((EntityItem)m_damValue.getCurrentlySelectedRow()).entityId;
                m_transplantInfo.setDam(damId);

                // make sure a date was entered
                if(m_transplantInfo.getEventDate().getYear() <= 0)
                    {
                    RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants.loadString("E_AI_DATE_REQUIRED"));
                    return;
                    }

                // make sure the date is valid
                if(!RanchCalculator.isDateValid(m_transplantInfo.getEventDate()))
                    {
                    RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants.loadString("E_AI_DATE_INVALID"));
                    return;
                    }

                // make sure the date is after the minimum date
                if(m_transplantInfo.getEventDate().isBefore(m_earliestDate))
                    {
                    RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
                        UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
                    return;
                    }

                // make sure dam is there
                if (damId.equals("-1"))
                    {
                    RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants.loadString("E_DAM_REQUIRED"));
                    return;
                    }

                // make sure sire is there
                if (sireId.equals("-1"))
                    {
                    RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants.loadString("E_SIRE_REQUIRED"));
                    return;
                    }
                
                // make sure cost owner is there
                if((selection == null) || selection.entityId.equals("-1"))
                    {
                    RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                    return;
                    }


                // Reached only when every check passes; hiding the dialog lets the blocked show()
                // in the constructor return to the caller.
                m_cancelled = false;
                setVisible(false);
                clear();
                dispose();
                }
            catch(Throwable exc)
                {
                // Any failure is logged and shown, and the dialog stays open with m_cancelled
                // unchanged.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
                }
            }
        }

    /**
    * Action used for cancel request
    */
    public class CancelAction extends AbstractAction
        {
        /**
        * Construct a cancel action
        */
        public CancelAction()
            {
            super(UIMainConstants.loadString("S_CANCEL"));
            }

        /**
        * Process the cancel request
        */
        public void actionPerformed(ActionEvent event)
            {
            try
                {
                // Set explicitly because an earlier rejected OK leaves a built event behind;
                // callers must rely on this flag.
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

     /**
    * Action used for creating a new sire or dam
    */
    public class NewAction extends AbstractAction
        {
        /**
         * Field kinds for NewAction; only SIRE is treated apart, and DAM and SURROGATE_DAM both
         * create a female.
         */
        public final static int SIRE = 0;
        public final static int DAM = 1;
        public final static int SURROGATE_DAM = 2;

        private int m_fieldValueType;

        public NewAction(int fieldValueType, String tipText)
            {
            // Icon-only button; the tip text given to the constructor becomes its tooltip.
            super("", UIMainConstants.loadImage("I_NEW"));
            putValue(Action.SHORT_DESCRIPTION, tipText);

            m_fieldValueType = fieldValueType;
            }

        public void actionPerformed(ActionEvent event)
            {
            try
                {
                // 0 for a sire, 1 for any kind of dam
                int gender = 0;
                if(m_fieldValueType == SIRE)
                    gender = 0;
                else
                    gender = 1;

                // The result is read right after construction, so this relies on the entry dialog
                // finishing before its constructor returns.
                AnimalDirectEnterDialog dlg = new AnimalDirectEnterDialog(null, gender, null);

                // only perform the update when OK is pressed
                if(!dlg.isCancelled())
                    {
                    // Repaints the frame at once so the area behind the closed entry dialog is
                    // redrawn before the wait cursor appears.
                    RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    WildlifeAnimal animal = dlg.getAnimal();
                    // The new animal must receive the category's next sequence number as its
                    // unique id before it is added to the category.
                    String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getNextSequenceNumber();
                    animal.setUniqueId(uniqueId);
                    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addEntity(animal);

                    if(m_fieldValueType == SIRE)
						{
                        // A fresh table model is installed so the suggestions include the animal
                        // just added; the text is then set to that animal's display name.
                        m_sireValue.setModel(new SireTableModel(false));
						m_sireValue.setText(animal.getUniqueDisplayName());
						}
					else
						{
                        m_damValue.setModel(new DamTableModel(false));
						m_damValue.setText(animal.getUniqueDisplayName());
						}
                    
					// Notifies the category's listeners that the animal set changed, after the
					// field has already been updated.
					RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").fireCategoryChangeEvent();

                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                }
            catch(Throwable exc)
                {
                // Resets the cursor on failure too, so a wait cursor set above never stays behind
                // after an error.
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
                }
            }
        }

    }
