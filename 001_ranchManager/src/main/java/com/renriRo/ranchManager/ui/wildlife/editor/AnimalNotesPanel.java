/*
 * Shows a JournalPanel inside a titled notes panel and moves notes between it and a
 * WildlifeAnimal. setEntity loads the animal's notes into the journal. saveEntity forces the
 * journal to save before it reads the entries back, so pending edits are written to the animal.
 * Focus resets and editor change listeners go straight to the journal panel.
 */
package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.JournalPanel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;

import java.awt.GridBagConstraints;

import javax.help.CSH;

public class AnimalNotesPanel extends TitleBorderPanel implements FocusResetable{

    public AnimalNotesPanel() {
        super(UIConstants.loadString("S_NOTES_TITLE"));
        this.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        //layout the first row of items
        gc.fill = GridBagConstraints.BOTH;
        // A weight of 1 on both axes with BOTH fill lets the journal take all extra space when the
        // panel is resized.
        gc.weightx = 1;
        gc.weighty = 1;
        m_notesValue = new JournalPanel();
        this.add(m_notesValue, gc);
        
        // The same help id serves both the help key and the context help set by CSH.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "wildlife.editor.csh.panel.notes", null);
        CSH.setHelpIDString(this, "wildlife.editor.csh.panel.notes");
   }

    /**
     * Cleans the journal before removing it; m_notesValue still refers to it afterwards.
     */
    public void cleanUI() {
    	m_notesValue.cleanUI();
        //remove all components from this pane
        this.removeAll();
    }
    
    public void setEntity(WildlifeAnimal entity) {
        this.m_entity = entity;
        m_notesValue.setEntries(m_entity.getNotes());
    }
    
    public void saveEntity() {
    	m_notesValue.forceSave();
    	m_entity.setNotes(m_notesValue.getEntries());
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.main.FocusResetable#reset()
     */
    public void reset() {
    	m_notesValue.reset();
    }
    
    public void addEditorChangeListener(EditorChangeListener listener) {
        m_notesValue.addEditorChangeListener(listener);
    }

    /**
     * This calls removeEditorChangeListener, so removing a listener here unregisters it from the
     * journal panel.
     */
    public void removeEditorChangeListener(EditorChangeListener listener) {
        m_notesValue.removeEditorChangeListener(listener);
    }
    
	////////////////////////////////////////////////////////////////////////////
	// PROTECTED/PRIVATE DATA DEFINITION AND IMPLEMENTATION
	////////////////////////////////////////////////////////////////////////////
	
    private JournalPanel m_notesValue = null;
    /**
     * Stays null until setEntity is called, and saveEntity dereferences it without a check.
     */
    private WildlifeAnimal m_entity = null;
}
