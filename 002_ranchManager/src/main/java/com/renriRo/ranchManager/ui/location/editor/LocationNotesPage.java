package com.renriRo.ranchManager.ui.location.editor;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.ui.location.editor.main.NotesPanel;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 *  This class will provide a interface to view the notes for a particular
 *  location.
 *
 */
public class LocationNotesPage extends JPanel implements FocusResetable {

    /**
     * Constructor
     */
    public LocationNotesPage() {
        super(new BorderLayout());
        m_notesPanel = new NotesPanel();
        add(m_notesPanel,BorderLayout.CENTER);
    }

    /**
     * Method to clean up the panel for exit
     */
    public void cleanUI() {
        // The inner panel is cleaned first, and then the components are removed from this page.
        m_notesPanel.cleanUI();
        removeAll();
    }

    /**
     * Method to handle the layout of the panel
     */
    public void doLayout() {
        super.doLayout();
        // The notes panel is reset only while the page is visible, so a hidden page does not
        // rebuild its notes on layout.
        if(isVisible())
            m_notesPanel.reset();
    }


    /**
     *  Sets the data object that this editor will be using. This may
     *  not be null, its used to populate the editor.
     *
     * @param item Item to apply editor settings to.
     */
    public void setEntity(Location item) {
        m_entity = item;
        m_notesPanel.setEntity(m_entity);
    }

    /**
     *  Saves the data from this panel into the assigned data object.
     */
    public void saveEntity() {
        m_notesPanel.saveEntity();
    }

    /*  Method to add a listener to this page  */
    public void addEditorChangeListener(EditorChangeListener listener) {
        m_notesPanel.addEditorChangeListener(listener);
    }

    /*  Method to remove a listener from this page  */
    public void removeEditorChangeListener(EditorChangeListener listener) {
        m_notesPanel.removeEditorChangeListener(listener);
    }

    /**
     *   Resets this components main data object so that is references the
     *    proper current object.
     */
    public void reset() {
        m_notesPanel.reset();
    }


    /*
        Main panel that will handle all of the items
     */
    private NotesPanel m_notesPanel = null;
    private Location m_entity = null;

}
