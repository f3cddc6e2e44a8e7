/*
 * Wraps a journal widget in a titled panel to show and edit one breed's notes. setEntity must be
 * called before saveEntity, which writes the journal's entries back onto that same breed, and
 * listener registration is passed straight through to the journal.
 */
package com.renriRo.ranchManager.ui.canineBreed;

import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.JournalPanel;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;

import java.awt.BorderLayout;

import javax.help.CSH;

public class BreedNotesPanel extends TitleBorderPanel
{
    public BreedNotesPanel()
    {
        super(UIConstants.loadString("S_BREED_NOTES_TITLE"));
        m_notesValue = new JournalPanel();
        this.setLayout(new BorderLayout());
        this.add(m_notesValue, BorderLayout.CENTER);
        CSH.setHelpIDString(this, "breed.main.csh.panel.notes");
    }

    public void cleanUI()
    {
        m_notesValue.cleanUI();

        this.removeAll();
    }

    public void setEntity(Breed entity)
    {
        m_entity = entity;
        m_notesValue.setEntries(m_entity.getNotes());
    }

    public void saveEntity()
    {
        // Forcing the journal to save first means an entry still being edited is included when the
        // entries are read back.
        m_notesValue.forceSave();
        m_entity.setNotes(m_notesValue.getEntries());
    }
    
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        m_notesValue.addEditorChangeListener(listener);
    }
    
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_notesValue.removeEditorChangeListener(listener);
    }

    private Breed           m_entity        = null;
    private JournalPanel    m_notesValue    = null;
}
