/*
 * Shows a breed's notes in a titled journal panel. setEntity copies the breed's notes into the
 * journal, and saveEntity writes the journal entries back, so setEntity must come first. Editor
 * change listeners are passed through to the journal, and cleanUI releases the journal before
 * removing all children.
 */
package com.renriRo.ranchManager.ui.swineBreed;

import com.renriRo.ranchManager.data.swineBreed.Breed;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.JournalPanel;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;

import java.awt.BorderLayout;

import javax.help.CSH;

public class BreedNotesPanel
	extends TitleBorderPanel {

public BreedNotesPanel() {
	super(UIConstants.loadString("S_BREED_NOTES_TITLE"));

	m_notesValue = new JournalPanel();

	// Build UI
	setLayout(new BorderLayout());
	add(m_notesValue, BorderLayout.CENTER);

	CSH.setHelpIDString(this, "swineBreed.main.csh.panel.notes");
}

public void cleanUI() {
	m_notesValue.cleanUI();

	removeAll();
}

public void setEntity(final Breed entity) {
	m_entity = entity;

	m_notesValue.setEntries(m_entity.getNotes());
}

public void saveEntity() {
	// Forcing the save first means getEntries includes edits still in progress.
	m_notesValue.forceSave();
	m_entity.setNotes(m_notesValue.getEntries());
}

public void addEditorChangeListener(final EditorChangeListener listener) {
	m_notesValue.addEditorChangeListener(listener);
}

public void removeEditorChangeListener(final EditorChangeListener listener) {
	m_notesValue.removeEditorChangeListener(listener);
}

private Breed m_entity = null;

private JournalPanel m_notesValue = null;
}
