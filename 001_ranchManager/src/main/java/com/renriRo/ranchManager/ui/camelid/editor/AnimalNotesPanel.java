package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.JournalPanel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;

import java.awt.GridBagConstraints;

import javax.help.CSH;

/**
 * This is the panel used for editing the camelid's notes.
 */
public class AnimalNotesPanel extends TitleBorderPanel implements FocusResetable
{
	/**
	 * Constructor for the panel.
	 */
	public AnimalNotesPanel()
	{
		// The title string is loaded before any child component is added.
		super(UIConstants.loadString("S_NOTES_TITLE"));
		
		// The layout is set before the journal is added, so the constraints below apply to it.
		setLayout(new RanchManagerGridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		// The journal is the only child, so full weights and BOTH fill give it all the space the
		// panel gets.
		gc.weightx = 1;
		gc.weighty = 1;
		
		// The notes panel
		m_notesValue = new JournalPanel();
		add(m_notesValue, gc);
		
		/*
		 * Register help
		 */
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
		                                                                            "camelid.editor.csh.panel.notes",
		                                                                            null);
		// The same help id is given both to the help key and to context sensitive help so that F1
		// and the help cursor open the same topic.
		CSH.setHelpIDString(this, "camelid.editor.csh.panel.notes");
	}
	
	/**
	 * Call this method when the UI will be closed forever. This method should clean up all memory
	 * used by the UI.
	 */
	public void cleanUI()
	{
		// Releases the journal's resources before the children are removed; the panel cannot be
		// used afterwards.
		m_notesValue.cleanUI();
		removeAll();
	}
	
	/**
	 * The entity must not be null; its notes are loaded into the journal at once.
	 */
	public void setEntity(CamelidAnimal entity)
	{
		// The entity is kept so saveEntity writes the notes back to this same object, and
		// saveEntity must not run before this call.
		m_entity = entity;
		m_notesValue.setEntries(m_entity.getNotes());
	}
	
	/**
	 * forceSave must come first so that edits still pending in the journal are included in the
	 * entries copied back to the entity.
	 */
	public void saveEntity()
	{
		m_notesValue.forceSave();
		m_entity.setNotes(m_notesValue.getEntries());
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.main.FocusResetable#reset()
	 */
	public void reset()
	{
		// Resetting focus is passed straight to the journal, which is the only child.
		m_notesValue.reset();
	}
	
	/**
	 * Listeners are registered on the journal, not on this panel, so change events come from the
	 * journal itself.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_notesValue.addEditorChangeListener(listener);
	}
	
	/**
	 * Removal is passed to the journal, so the same listener instance that was added must be
	 * given.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_notesValue.removeEditorChangeListener(listener);
	}
	
	// The notes journal.
	private JournalPanel m_notesValue = null;
	
	// The entity data.
	private CamelidAnimal m_entity = null;
}
