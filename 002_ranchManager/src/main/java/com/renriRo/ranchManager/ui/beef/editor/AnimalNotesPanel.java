package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.JournalPanel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;

import java.awt.GridBagConstraints;

import javax.help.CSH;

/**
 * A class the handles the animal notes
 * 
 */

public class AnimalNotesPanel extends TitleBorderPanel implements FocusResetable {
    /* The constructor
     */
    public AnimalNotesPanel() {
        super(UIConstants.loadString("S_NOTES_TITLE"));
        GridBagConstraints gc;

        // Initialize the panel
        setLayout(new RanchManagerGridBagLayout());

        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;

        m_notesValue = new JournalPanel();
        add(m_notesValue, gc);

        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.editor.csh.panel.notes", null);
        CSH.setHelpIDString(this, "beef.editor.csh.panel.notes");
    }

    /* This method cleans up the UI before the user switches
     * to a different panel, this way no spurious edit actions
     * can happen to the editor's data after it has switched
     * to a different one
     */
    public void cleanUI() {
        // The journal is cleaned before its components are removed, so no pending edit can reach
        // the entity after the switch.
        m_notesValue.cleanUI();

        removeAll();
    }

    /* These methods handle loading/saving entities
     */
    public void setEntity(BeefAnimal entity) {
        m_entity = entity;
        // setEntity must run before saveEntity, because saveEntity writes back to m_entity.
        m_notesValue.setEntries(m_entity.getNotes());
    }

    public void saveEntity() {
        // Forces the journal to commit any entry still being edited; without it, getEntries could
        // miss the last edit.
        m_notesValue.forceSave();
        m_entity.setNotes(m_notesValue.getEntries());
    }

    /*
     * The _FocusResetable_ interface
     */
    public void reset() {
        m_notesValue.reset();
    }

    /*
     * Editor change listener registration
     */
    public void addEditorChangeListener(EditorChangeListener listener) {
        m_notesValue.addEditorChangeListener(listener);
    }

    public void removeEditorChangeListener(EditorChangeListener listener) {
        // This call detaches the listener from the journal, so a listener passed here
        // no longer receives its change events.
        m_notesValue.removeEditorChangeListener(listener);
    }

    // UI elements that we need complete access to
    private JournalPanel m_notesValue = null;

    // The database entity that this panel edits
    private BeefAnimal m_entity = null;
}
