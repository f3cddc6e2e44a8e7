package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.JournalPanel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;

import java.awt.GridBagConstraints;

import javax.help.CSH;

/**
 * Panel that contains the FencedLocation notes information
 */
public class NotesPanel extends TitleBorderPanel implements FocusResetable {

	public NotesPanel() {
		super(UIConstants.loadString("S_NOTES_TITLE"));

		setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		// create UI components
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0D;
		gc.weighty = 1.0D;
		m_notesValue = new JournalPanel();
		this.add(m_notesValue, gc);
		
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "location.editor.csh.panel.locationNotes", null);
        CSH.setHelpIDString(this, "location.editor.csh.panel.locationNotes");
        
	}

	/**
	 * Cleans up the panel UI
	 */
	public void cleanUI() {
		// Lets the journal release its own listeners before its components are removed from this
		// panel.
		m_notesValue.cleanUI();
		
		removeAll();
	}
	
	/**
	 * Sets the entity data that will be modified in this panel
	 * @param location the fenced location
	 */
	public void setEntity(FencedLocation location) {
		m_entity = location;
		
		// Loads the location's notes into the journal; the journal owns the edit state until
		// saveEntity copies it back.
		m_notesValue.setEntries(m_entity.getNotes());
	}
	
	/**
	 * Saves all changes made to the entity data in this panel
	 */
	public void saveEntity() {
		// make sure any data we are currently editing is saved to the list
		m_notesValue.forceSave();
		
		// Written after forceSave so an entry still being typed is included in the notes list.
		m_entity.setNotes(m_notesValue.getEntries());
	}

	/**
	 * {@inheritDoc}
	 */
	public void reset() {
		m_notesValue.reset();
	}
	
	/**
	 * Adds an editor change listener
	 * @param listener the listener to fire events to
	 */
	public void addEditorChangeListener(EditorChangeListener listener) {
		// Listeners are registered directly on the journal, so change events come from it rather
		// than from this panel.
		m_notesValue.addEditorChangeListener(listener);
	}

	/**
	 * Removes a editor change listener
	 * @param listener the listener to fire events to
	 */
	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_notesValue.removeEditorChangeListener(listener);
	}
	
	private JournalPanel m_notesValue = null;
	private FencedLocation m_entity = null;
	
}
