/*
 * Edits the notes of one owner inside a titled border through a single JournalPanel that fills the
 * centre. setEntity loads the owner's notes into the journal, and saveEntity writes them back.
 * Change listeners are passed straight to the journal.
 */
package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.JournalPanel;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;

import java.awt.BorderLayout;

import javax.help.CSH;

/**
 * Notes editor for an owner, wrapping a JournalPanel; change listeners are registered on the
 * journal directly.
 */
public class OwnerNotesPanel
	extends TitleBorderPanel {

public OwnerNotesPanel() {
	super(UIConstants.loadString("S_OWNER_NOTES_TITLE"));

	m_notesValue = new JournalPanel();

	// Build UI
	setLayout(new BorderLayout());
	add(m_notesValue, BorderLayout.CENTER);

	CSH.setHelpIDString(this, "owner.main.csh.panel.notes");
}

/**
 * Clears the journal's own UI before removing it, along with any other children, from this panel.
 */
public void cleanUI() {
	m_notesValue.cleanUI();

	removeAll();
}

/**
 * Must be called before saveEntity, which writes into m_entity.
 */
public void setEntity(final Owner entity) {
	m_entity = entity;

	m_notesValue.setEntries(m_entity.getNotes());
}

public void saveEntity() {
	// forceSave runs before getEntries so that the entries read back include whatever the journal
	// saves at this point.
	m_notesValue.forceSave();
	m_entity.setNotes(m_notesValue.getEntries());
}

public void addEditorChangeListener(final EditorChangeListener listener) {
	m_notesValue.addEditorChangeListener(listener);
}

public void removeEditorChangeListener(final EditorChangeListener listener) {
	m_notesValue.removeEditorChangeListener(listener);
}

private Owner m_entity = null;

private JournalPanel m_notesValue = null;
}
