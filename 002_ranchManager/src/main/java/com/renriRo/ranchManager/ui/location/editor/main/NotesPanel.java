package com.renriRo.ranchManager.ui.location.editor.main;

import com.renriRo.ranchManager.data.location.Location;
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
 * The Class NotesPanel.
 */
public class NotesPanel extends TitleBorderPanel implements FocusResetable {
	/**
	 * Instantiates a new notes panel.
	 */
	public NotesPanel () {
		// Panel wrapping a journal of notes for a location; it forwards entries, resets and
		// listeners to the journal.
		super (UIConstants.loadString ("S_NOTES_TITLE"));
		setLayout (new RanchManagerGridBagLayout ());
		
		GridBagConstraints	gc = new GridBagConstraints ();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		
		m_notesValue = new JournalPanel ();
		add (m_notesValue, gc);
		
		// register component with the help system.
		RanchManagerApplication.getApplicationFrame ().getHelpBroker ().enableHelpKey (this, "location.editor.csh.panel.notes", null);
		CSH.setHelpIDString (this, "location.editor.csh.panel.notes");
	}
	
	/**
	 * Clean ui.
	 */
	public void cleanUI ()
	{
		m_notesValue.cleanUI ();
		removeAll ();
	}
	
	/**
	 * Set the data.
	 * @param entity The data.
	 */
	public void setEntity (Location entity)
	{
		m_entity = entity;
		// The entity must not be null.
		m_notesValue.setEntries (m_entity.getNotes ());
	}
	
	/**
	 * Save the data.
	 */
	public void saveEntity ()
	{
		// forceSave runs before the entries are read so an entry still being edited is included.
		m_notesValue.forceSave ();
		m_entity.setNotes (m_notesValue.getEntries ());
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.FocusResetable#reset()
	 */
	public void reset ()
	{
		m_notesValue.reset ();
	}
	
	/**
	 * Add editor change listener.
	 * @param listener The listener.
	 */
	public void addEditorChangeListener (EditorChangeListener listener)
	{
		// Change events come straight from the journal panel, which has its own listener list.
		m_notesValue.addEditorChangeListener (listener);
	}
	
	/**
	 * Remove editor change listener.
	 * @param listener The listener.
	 */
	public void removeEditorChangeListener (EditorChangeListener listener)
	{
		m_notesValue.removeEditorChangeListener (listener);
	}
	
	private JournalPanel		m_notesValue = null;
	private Location 	m_entity = null;
}
