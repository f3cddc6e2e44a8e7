/*
 * Swing editor panel for an embryo transplant event, with date, sire, dam, transplant cost and
 * cost owner fields plus a notes area. The labels sit in one column beside a value column, and the
 * top row has a slot for a button bar the caller supplies. initializeUI creates the fields with
 * defaults (today's date and the owner stored under id "0") and a new EmbryoTransplantEvent;
 * setEvent swaps that event and loads its values into the fields. saveEvent checks date, sire, dam
 * and cost owner in that order, and only when all pass does it write every field into the event
 * that getEvent returns. Key releases and actions from the fields call the inherited
 * fireEventEditorEvent, and cleanUI detaches those listeners before emptying the panel.
 */
package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.editor.DamTableModel;
import com.renriRo.ranchManager.ui.sheep.editor.SireTableModel;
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

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * One instance serves as the listener for all its fields, so registration in initializeUI and
 * removal in cleanUI both go through this same reference.
 */
public class EmbryoTransplantEventEditor extends AnimalEventEditor
    implements
        KeyListener,
        ActionListener
{
    /* (non-Javadoc)
     * @see java.awt.Component#doLayout()
     */
    
    public void doLayout()
    {
        // On each layout pass while the panel is visible, focus returns to the date field, so the
        // date is ready for input when the editor appears or is resized.
        super.doLayout();
        if (isVisible())
            m_dateValue.requestFocus();
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#cleanUI()
     */
    public void cleanUI()
    {
        // Valid only after initializeUI, since the fields are null before it. Listeners come off
        // before removeAll so the dropped components no longer call this editor.
        m_dateValue.removeKeyListener(this);
        m_dateValue.removeActionListener(this);
        m_sireValue.removeKeyListener(this);
        m_sireValue.removeActionListener(this);
        m_textValue.removeKeyListener(this);
        m_costOwnerValue.removeKeyListener(this);
        m_costOwnerValue.removeActionListener(this);
        m_transplantCostValue.removeKeyListener(this);
        m_transplantCostValue.removeActionListener(this);
        m_dateValue.clear();
        m_sireValue.clear();
        m_costOwnerValue.clear();
        removeAll();
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#initializeUI()
     */
    public void initializeUI()
    {
        // Each call makes new components and a new event, discarding any event passed earlier to
        // setEvent.
        setLayout(new RanchManagerGridBagLayout());
        m_event = new EmbryoTransplantEvent();
        
        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        // Word wrapping inside a scroll pane keeps notes within the panel width.
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        
        // titled panel holding the transplant notes
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(
                UIConstants.loadString("S_TRANSPLANT_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        // The notes fill the titled panel both ways with full weight, so they grow with it.
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0d;
        gc.weighty = 1.0d;
        descriptionPanel.add(notesScrollPanel, gc);
        
        // All five labels in column 0 share this one constraints object (horizontal fill,
        // bottom-left anchor). Only gridy and insets change between rows, and only the first row
        // gets a top inset of 5.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new RMInsets(5, 5, 5, 5);
        JLabel aiDateLabel = new JLabel(
                UIConstants.loadString("S_AI_DATE_LABEL"),
                SwingConstants.LEFT);
        // The required-field colour and bold mark date, sire, dam and cost owner, the four values
        // saveEvent rejects when missing.
        aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
        add(aiDateLabel, gc);
        
        gc.gridy = 1;
        gc.insets = new RMInsets(0, 5, 5, 5);
        JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"),
                SwingConstants.LEFT);
        sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(sireLabel, Font.BOLD, true);
        add(sireLabel, gc);
        gc.gridy = 2;
        JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"),
                SwingConstants.LEFT);
        damLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(damLabel, Font.BOLD, true);
        add(damLabel, gc);
        
        gc.gridy = 3;
        JLabel aiCostLabel = new JLabel(
                UIConstants.loadString("S_AI_COST_LABEL"),
                SwingConstants.LEFT);
        // The cost label keeps the default style because saveEvent does not require a cost.
        add(aiCostLabel, gc);
        
        gc.gridy = 4;
        JLabel costOwnerLabel = new JLabel(
                UIConstants.loadString("S_COST_OWNER_LABEL"),
                SwingConstants.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
        add(costOwnerLabel, gc);
        
        // The value column starts in row 0 with weightx 1, so it takes the spare width. The date
        // spans one column, and initializeButtonBar later fills column 3 of this row.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1d;
        gc.gridwidth = 1;
        gc.insets = new RMInsets(5, 0, 5, 5);
        m_dateValue = new DateEntryField();
        Date selectedDate = new Date();
        // The date defaults to today. Calendar.MONTH counts from 0, so 1 is added: in March it
        // returns 2 and the Date receives 3, while day and year are used as returned.
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
        selectedDate.setMonth(today.get(Calendar.MONTH)+1);
        selectedDate.setYear(today.get(Calendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue, gc);
        
        gc.gridy = 1;
        // Sire and dam span columns 1-3. Because gc is not reset, gridwidth stays 3 for the cost
        // and owner rows below as well.
        gc.gridwidth = 3;
        gc.insets = new RMInsets(0, 0, 5, 5);
        // Sire and dam are typed into autocomplete fields. Their selected row, an EntityItem,
        // supplies the id that saveEvent stores.
        m_sireValue = new AutoCompleteTextField(
                1,
                new SireTableModel(false));
        add(m_sireValue, gc);
        
        gc.gridy = 2;
        gc.gridwidth = 3;
        m_damValue = new AutoCompleteTextField(
                1,
                new DamTableModel(false));
        add(m_damValue, gc);
        
        gc.gridy = 3;
        // The cost is read back as plain text, not parsed, when the event is saved.
        m_transplantCostValue = new NumberEntryTextField(10);
        add(m_transplantCostValue, gc);
        
        gc.gridy = 4;
        // The cost owner is pre-filled with the display name of the owner stored under id "0" in
        // OwnerCategory. Only the text is set here, so saveEvent relies on what the field reports
        // as its selected row.
        Owner productOwner = (Owner) RanchManagerDataModel
                .getInstance()
                .retrieveDataCategory("OwnerCategory")
                .loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(
                1,
                new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue, gc);
        
        // Row 5 gives the notes panel columns 0-3 and all spare height; weightx 1 is still set
        // from the value column.
        gc.gridx = 0;
        gc.gridy = 5;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1d;
        gc.insets = new RMInsets(0, 5, 5, 5);
        add(descriptionPanel, gc);
        
        // add all of the key listeners
        m_dateValue.addKeyListener(this);
        // Date, sire, cost owner and cost report both key releases and actions, while dam and
        // notes report key releases only.
        m_dateValue.addActionListener(this);
        m_sireValue.addKeyListener(this);
        m_damValue.addKeyListener(this);
        m_sireValue.addActionListener(this);
        m_textValue.addKeyListener(this);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
        m_transplantCostValue.addKeyListener(this);
        m_transplantCostValue.addActionListener(this);
        
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#setButtonBar(javax.swing.JPanel)
     */
    public void setButtonBar(JPanel buttonBar)
    {
        // This only stores the bar; initializeButtonBar must follow to place it.
        m_buttonBar = buttonBar;
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#initializeButtonBar()
     */
    public void initializeButtonBar()
    {
        // Places the bar in column 3 of row 0 beside the date, stretched across the spare width.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1d;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);
        add(m_buttonBar, gc);
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#clearButtonBar()
     */
    public void clearButtonBar()
    {
        // Detaches the bar but keeps the reference, so initializeButtonBar can add it again.
        remove(m_buttonBar);
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#saveEvent()
     */
    public boolean saveEvent()
    {
        try
        {
            // "-1" stands for no selection. An id is read only when the autocomplete field reports
            // a selected EntityItem; otherwise the required-value checks below fire.
            String sireId = "-1";
            SheepAnimal sire = null;
            // The owner selection is read up front and may be null. That case is caught below by
            // the required-owner message.
            EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
            if (m_sireValue.getCurrentlySelectedRow() != null)
            {
                sireId = ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId;
            }
            String damId = "-1";
            SheepAnimal dam = null;
            if (m_damValue.getCurrentlySelectedRow() != null)
            {
                damId = ((EntityItem)m_damValue.getCurrentlySelectedRow()).entityId;
            }
            
            // A year of zero or less counts as no date. For example, year 0 gives the required
            // message, while a positive year goes on to RanchCalculator.isDateValid.
            if (m_dateValue.getDate().getYear() <= 0)
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_REQUIRED"));
                return false;
            }
            
            if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_INVALID"));
                return false;
            }
            
            // make sure we have required values
            if (sireId.equals("-1"))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SIRE_REQUIRED"));
                return false;
            }
            
            // The checks stop at the first failure, so with both sire and dam missing only the
            // sire message is shown.
            if (damId.equals("-1"))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_DAM_REQUIRED"));
                return false;
            }
            
            // Both a missing selection and a selection whose id is "-1" are rejected.
            if (selection == null ||selection.entityId.equals("-1"))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));                
                return false;
            }
            
            // Reached only after every check passes, so a rejected save leaves the event
            // untouched. Sire, dam and owner are stored as ids, while the cost is stored as the
            // field's raw text.
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            m_event.setSire(sireId);
            m_event.setDam(damId);
            m_event.setTransplantCost(m_transplantCostValue.getText());
            m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
            return true;
        }
        catch (Throwable exc)
        {
            // Any error is logged and shown in the error dialog, and the method then returns
            // false.
            RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                  exc,
                                                                  exc.getMessage()));
        }
        return false;
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#setEvent(com.renriRo.ranchManager.data.sheep.AnimalEvent)
     */
    public void setEvent(AnimalEvent event)
    {
        // Any argument that is not an EmbryoTransplantEvent throws ClassCastException here, before
        // any field is changed.
        m_event = (EmbryoTransplantEvent)event;
        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_transplantCostValue.setText(m_event.getTransplantCost());
        
        // setup the sire, dam and cost owner
        String sire = m_event.getSire() == null ? "" : m_event.getSire().getDisplayName();
        m_sireValue.setText(sire);
        String dam = m_event.getDam() == null ? "" : m_event.getDam().getDisplayName();
        m_damValue.setText(dam);
        String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
        m_costOwnerValue.setText(costOwner);
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.sheep.eventEditor.AnimalEventEditor#getEvent()
     */
    public AnimalEvent getEvent()
    {
        return m_event;
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent event)
    {

    }
    
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent event)
    {
        // Keys rejected by RanchCalculator.filterKey are ignored. Other releases notify through
        // fireEventEditorEvent, and errors are logged and shown rather than thrown on.
        if (RanchCalculator.filterKey(event))
            return;
        
        try
        {
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                  exc,
                                                                  exc.getMessage()));
        }
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent event)
    {

    }
  
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Actions from the date, sire, cost owner and cost fields are reported the same way as
            // key edits.
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                  exc,
                                                                  exc.getMessage()));
        }
    }
    public void reset()
    {
        // Only returns focus to the date field; the values and the event are unchanged.
        m_dateValue.requestFocus();
    }
    /**
     * These fields are created in initializeUI and stay null until then.
     */
    private DateEntryField m_dateValue = null;
    private AutoCompleteTextField m_sireValue = null;
    private AutoCompleteTextField m_damValue = null;
    private NumberEntryTextField m_transplantCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_textValue = null;
    /**
     * The event under edit: the object getEvent returns and saveEvent writes into.
     */
    private EmbryoTransplantEvent m_event = null;
    /**
     * The caller's button bar from setButtonBar, null until set.
     */
    protected JPanel m_buttonBar = null;

}
