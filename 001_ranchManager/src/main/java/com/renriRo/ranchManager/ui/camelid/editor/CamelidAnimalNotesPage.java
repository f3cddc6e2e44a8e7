package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 *  Notes page of the camelid animal editor: the animal's journal of notes, shown by one
 *  AnimalNotesPanel that fills the page.
 */
public class CamelidAnimalNotesPage extends JPanel implements FocusResetable {

    /**
     * Constructor
     */
    public CamelidAnimalNotesPage() {
        // BorderLayout gives the panel added at CENTER the whole page, with no other component
        // sharing the space.
        super(new BorderLayout());
        m_notesPanel = new AnimalNotesPanel();
        add(m_notesPanel, BorderLayout.CENTER);
    }

    /**
     * Method to clean up the panel for exit
     */
    public void cleanUI() {
        // The notes panel is cleaned before removeAll detaches it. m_notesPanel still refers to it
        // afterwards.
        m_notesPanel.cleanUI();
        removeAll();
    }

    /**
     * The notes panel is reset only while the page is visible.
     */
    public void doLayout() {
        super.doLayout();
        // Layout passes can repeat, so the reset runs on every pass while the page is visible, not
        // only the first.
        if(isVisible())
            m_notesPanel.reset();
    }

    /**
     *  Sets the animal whose notes this page edits. This may not be null.
     *
     * @param entity the animal being edited
     */
    public void setEntity(CamelidAnimal entity) {
        m_entity = entity;
        // saveEntity depends on the notes panel having received this same animal here.
        m_notesPanel.setEntity(m_entity);
    }

    /**
     *  Saves the notes from this page into the animal given to setEntity.
     */
    public void saveEntity() {
        m_notesPanel.saveEntity();
    }

    /*  Method to add a listener to this page  */
    public void addEditorChangeListener(EditorChangeListener listener) {
        // Listeners are registered on the notes panel, so change events come from that panel
        // rather than from this page.
        m_notesPanel.addEditorChangeListener(listener);
    }

    /*  Method to remove a listener from this page  */
    public void removeEditorChangeListener(EditorChangeListener listener) {
        m_notesPanel.removeEditorChangeListener(listener);
    }

    /**
     *   Resets the focus of the notes panel.
     */
    public void reset() {
        m_notesPanel.reset();
    }

    private AnimalNotesPanel m_notesPanel = null;
    private CamelidAnimal m_entity = null;
}
