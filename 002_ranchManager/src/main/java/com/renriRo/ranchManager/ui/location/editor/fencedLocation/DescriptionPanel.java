/*
 * Shows a fenced location's description in a word-wrapping, scrollable text area under a titled
 * border, and notifies registered editor listeners when a key is released in it. setEntity loads
 * the location's text and keeps the location, and saveEntity writes the area's current text back
 * into that same location, so setEntity must come first. cleanUI detaches the key listener and the
 * child components.
 */
package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Displays a Location's description
 * 
 */
public class DescriptionPanel extends TitleBorderPanel implements KeyListener {

	/**
	 * Creates the description UI.
	 */
	public DescriptionPanel() {
		super(UIConstants.loadString("S_DESCRIPTION_TITLE")); //$NON-NLS-1$
		
		setLayout(new RanchManagerGridBagLayout());
		
		// Fill BOTH with weights of 1.0 lets the scroll pane, and so the text area, take all the
		// space the panel gets.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		m_descriptionValue = new JTextArea();
		// The panel listens to its own text area, so each key release in it can become an editor
		// change notice.
		m_descriptionValue.addKeyListener(this);
		m_descriptionValue.setLineWrap(true);
		m_descriptionValue.setWrapStyleWord(true);
		
		JScrollPane descriptionScrollPanel = new JScrollPane(m_descriptionValue);
		add(descriptionScrollPanel, gc);
		
        // The same help ID is registered for the help key and as the context-sensitive help
        // target, so both lead to one help topic.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "location.editor.csh.panel.locationDescription", null);   //$NON-NLS-1$
        CSH.setHelpIDString(this, "location.editor.csh.panel.locationDescription"); //$NON-NLS-1$
	}
	
	/**
	 * Cleans up unneeded references
	 */
	public void cleanUI() {
		// Removing the key listener before the children drops the text area's reference back to
		// this panel.
		m_descriptionValue.removeKeyListener(this);
		removeAll();
	}
	
	/**
	 * Sets the Location for editing
	 *  
	 * @param entity The Location being edited
	 */
	public void setEntity(FencedLocation entity) {
		m_entity = entity;
		// setText is not a key event, so loading a location never fires a change notice.
		m_descriptionValue.setText(entity.getDescription());
	}
	
	/**
	 * Saves the description to the Location
	 */
	public void saveEntity() {
		// m_entity stays null until setEntity runs, so this needs a prior setEntity call.
		m_entity.setDescription(m_descriptionValue.getText());
	}

	public void keyPressed(KeyEvent event) {
		//  do nothing
	}
	public void keyReleased(KeyEvent event) {
		// When RanchCalculator.filterKey returns true the key is ignored and no change notice is
		// sent.
		if (RanchCalculator.filterKey(event)) return;
		
        try {
        	// Any exception thrown by a listener is logged and shown in an error dialog, so it
        	// does not escape into the Swing event handling.
        	fireEditorChangedEvent();
        } catch (Throwable exc) {
        	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
	}
	public void keyTyped(KeyEvent event) {
		//  do nothing
	}
	
	/*
	 *   Editor Listener support
	 */
	protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		// Listeners are called in the order they were added, and each one gets the same event
		// object.
		for (int idx = 0; idx < m_listeners.size(); idx += 1) { 
			((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
		} 
	}
	public void addEditorChangeListener(EditorChangeListener listener) {
		m_listeners.add(listener);
	}
	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_listeners.remove(listener);
	}
	
	private JTextArea m_descriptionValue = null;
    private FencedLocation m_entity = null;
    /**
     * The listener Vector allows duplicates, so a listener added twice is notified twice, and
     * remove drops only its first copy.
     */
    private Vector m_listeners = new Vector(5, 3);
}
