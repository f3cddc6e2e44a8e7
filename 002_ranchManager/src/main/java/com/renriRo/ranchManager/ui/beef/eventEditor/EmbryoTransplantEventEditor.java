/*
 * A Swing form for an embryo transplant event: transplant date, sire, dam, cost, cost owner and
 * notes. initializeUI builds the grid and a blank EmbryoTransplantEvent, pre-fills today's date
 * and the owner stored under id "0", and then registers this editor as a listener. saveEvent reads
 * the sire, dam and owner selections as EntityItem ids, validates them in a fixed order and only
 * then copies every field into the held event. setEvent fills the widgets from an existing event,
 * and each key release that passes the filter, and each action, calls fireEventEditorEvent. The
 * button bar is handed in with setButtonBar and placed at column 3 of the date row.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.DamTableModel;
import com.renriRo.ranchManager.ui.beef.editor.SireTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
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

public class EmbryoTransplantEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
    // Public methods
    public void doLayout()
    {
        // While visible, every layout pass moves focus to the date field.
        super.doLayout();
        
        if(isVisible())
        {
            m_dateValue.requestFocus();
        }
    }
    
    /**
     * Removes the listeners registered in initializeUI from the date, sire, notes, cost owner and
     * cost fields, clears the date, sire and owner fields, and empties the panel; it needs
     * initializeUI to have run.
     */
    public void cleanUI()
    {        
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
    
    public void initializeUI()
    {
        setLayout(new RanchManagerGridBagLayout());
        
        // A blank event gives saveEvent a target when setEvent is never called.
        m_event = new EmbryoTransplantEvent();
        
        // transplant notes.
        m_textValue = new JTextArea();
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
        TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TRANSPLANT_NOTES_TITLE"));
        descriptionPanel.setLayout(new RanchManagerGridBagLayout());
        
        // The notes scroll pane fills its titled panel in both directions.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1;
        gc.weighty = 1;
        descriptionPanel.add(notesScrollPanel,gc);
        
        // transplant date.
        gc = new GridBagConstraints();
        // The label column shares one constraints object that is changed row by row, so fill,
        // anchor and gridx carry down; only row 0 keeps the top inset of 5.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.insets = new Insets(5,5,5,5);
        JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"),SwingConstants.LEFT);
        aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(aiDateLabel,Font.BOLD,true);
        add(aiDateLabel,gc);
        
        // sire.
        gc.gridy = 1;
        gc.insets = new Insets(0,5,5,5);
        JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"),SwingConstants.LEFT);
        sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(sireLabel,Font.BOLD,true);
        add(sireLabel,gc);

        // dam.
        gc.gridy = 2;
        JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"),SwingConstants.LEFT);
        damLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(damLabel,Font.BOLD,true);
        add(damLabel,gc);

        // transplant cost.
        gc.gridy = 3;
        // The cost label is not styled as required, and saveEvent does not check the cost.
        JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"),SwingConstants.LEFT);
        add(aiCostLabel,gc);
        
        // cost owner.
        gc.gridy = 4;
        JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),SwingConstants.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel,Font.BOLD,true);
        add(costOwnerLabel,gc);
        
        // display values.
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.gridwidth = 1;
        gc.insets = new Insets(5,0,5,5);
        m_dateValue = new DateEntryField();

        // set the current date.
        Date selectedDate = new Date();
        GregorianCalendar today = new GregorianCalendar();
        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from zero, so March is 2 and is stored as 3.
        selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
        selectedDate.setYear(today.get(Calendar.YEAR));
        m_dateValue.setDate(selectedDate);
        add(m_dateValue,gc);

        gc.gridy = 1;
        gc.gridwidth = 3;
        gc.insets = new Insets(0,0,5,5);
        m_sireValue = new AutoCompleteTextField(1,new SireTableModel(false));
        add(m_sireValue,gc);
        
        // dam.
        gc.gridy = 2;
        gc.gridwidth = 3;
        m_damValue = new AutoCompleteTextField(1,new DamTableModel(false));
        add(m_damValue,gc);
        
        // transplant cost.
        gc.gridy = 3;
        m_transplantCostValue = new NumberEntryTextField(10);
        add(m_transplantCostValue,gc);
        
        // cost owner.
        gc.gridy = 4;
        // The owner entity with id "0" in OwnerCategory is loaded, and its display name pre-fills
        // the cost owner field as the default.
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1,new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
        add(m_costOwnerValue,gc);

        gc.gridx = 0;
        // The notes panel sits on row 5, spans columns 0-3 and takes all spare height through
        // weighty 1.
        gc.gridy = 5;
        gc.gridwidth = 4;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1;
        gc.insets = new Insets(0,5,5,5);
        add(descriptionPanel,gc);
        
        // set up listeners.
        m_dateValue.addKeyListener(this);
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
    
    public void setButtonBar(JPanel bar)
    {
        m_buttonBar = bar;
    }

    public void initializeButtonBar()
    {
        GridBagConstraints gc = new GridBagConstraints();
        // Column 3 of row 0 lies to the right of the date's single column, and weightx 1 lets the
        // bar share the spare width.
        gc.gridx = 3;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.weightx = 1;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(2,5,2,0);
        add(m_buttonBar,gc);
    }
    
    public void clearButtonBar()
    {
        remove(m_buttonBar);
    }
    
    public boolean saveEvent()
    {
        try
        {
            // "-1" marks "nothing selected"; it stays when the auto-complete field has no current
            // row.
            String sireId = "-1";
            BeefAnimal sire = null;
            
            // The cost owner selection may be null when nothing is picked.
            EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
            
            if(m_sireValue.getCurrentlySelectedRow() != null)
            {
                sireId = ((EntityItem)(m_sireValue.getCurrentlySelectedRow())).entityId;
            }
            String damId = "-1";
            BeefAnimal dam = null;
            if(m_damValue.getCurrentlySelectedRow() != null)
            {
                damId = ((EntityItem)(m_damValue.getCurrentlySelectedRow())).entityId;
            }

            // validation check.
            if(m_dateValue.getDate().getYear() <= 0)
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_REQUIRED"));
                return false;
            }
            if(!RanchCalculator.isDateValid(m_dateValue.getDate()))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_INVALID"));
                return false;
            }
            if(sireId.equals("-1"))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SIRE_REQUIRED"));
                return false;
            }
            if(damId.equals("-1"))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_DAM_REQUIRED"));
                return false;
            }
            // The owner counts as missing when there is no selection or its id is "-1".
            if(selection == null || selection.entityId.equals("-1"))
            {
                RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
                return false;
            }
            
            // now save data.
            m_event.setEventDate(m_dateValue.getDate());
            m_event.setDescription(m_textValue.getText());
            m_event.setSire(sireId);
            m_event.setDam(damId);
            // The cost is stored as raw text; it may be empty, because nothing above checks it.
            m_event.setTransplantCost(m_transplantCostValue.getText());
            // The check above makes selection non-null here, so the owner's entity id is stored.
            m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
            
            return true;
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            return false;
        }
    }

    public void setEvent(AnimalEvent event)
    {
        // The cast requires an EmbryoTransplantEvent, and the widgets must already exist from
        // initializeUI.
        m_event = (EmbryoTransplantEvent)event;

        m_dateValue.setDate(m_event.getEventDate());
        m_textValue.setText(m_event.getDescription());
        m_transplantCostValue.setText(m_event.getTransplantCost());

        // A missing sire, dam or cost owner is shown as empty text instead of throwing.
        String sire = (m_event.getSire() == null ? "" : m_event.getSire().getDisplayName());
        m_sireValue.setText(sire);

        String dam = (m_event.getDam() == null ? "" : m_event.getDam().getDisplayName());
        m_damValue.setText(dam);

        String costOwner = (m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName());
        m_costOwnerValue.setText(costOwner);
    }

    public AnimalEvent getEvent()
    {
        return m_event;
    }
    
    public void keyPressed(KeyEvent e)
    {
    }
    
    public void keyReleased(KeyEvent e)
    {
        // Keys that RanchCalculator.filterKey flags are ignored; any other key release notifies
        // listeners of a change.
        if(RanchCalculator.filterKey(e))
        {
            return;
        }

        try
        {
            fireEventEditorEvent();
        }        
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }
    
    public void keyTyped(KeyEvent e)
    {
    }
    
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // An action from the date, sire, cost owner or cost field notifies listeners, and any
            // failure is logged and shown.
            fireEventEditorEvent();
        }        
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }
    
    public void reset()
    {
        // Only returns focus to the date; the values already entered remain.
        m_dateValue.requestFocus();
    }
    
    // Instance variables
    private DateEntryField m_dateValue = null;
    private AutoCompleteTextField m_sireValue = null;
    private AutoCompleteTextField m_damValue = null;
    private NumberEntryTextField m_transplantCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_textValue = null;
    private EmbryoTransplantEvent m_event = null;
    protected JPanel m_buttonBar = null;
}
