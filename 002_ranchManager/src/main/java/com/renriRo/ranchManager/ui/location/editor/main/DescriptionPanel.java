/*
 * Edits a Location's description in a titled panel holding one scrolling, word-wrapping text area.
 * setEntity copies the description into the text area and keeps the Location, and saveEntity
 * writes the text back into that same object, so setEntity must be called before saveEntity. Each
 * key release that RanchCalculator.filterKey does not filter notifies the registered
 * EditorChangeListeners; any failure is logged and shown in an error dialog. cleanUI detaches the
 * key listener and removes the child components.
 */
package com.renriRo.ranchManager.ui.location.editor.main;

import com.renriRo.ranchManager.data.location.Location;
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
 * The Class DescriptionPanel.
 */
public class DescriptionPanel extends TitleBorderPanel implements KeyListener {
	/**
	 * Instantiates a new description panel.
	 */
	public DescriptionPanel () {
		super (UIConstants.loadString ("S_DESCRIPTION_TITLE"));
		setLayout (new RanchManagerGridBagLayout ());
		
		// One cell at 0,0 with fill BOTH and both weights at 1.0, so the scroll pane takes all of
		// the panel's spare space.
		GridBagConstraints	gc = new GridBagConstraints ();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		
		m_descriptionValue = new JTextArea ();
		m_descriptionValue.addKeyListener (this);
		// Word-style wrapping breaks long text at word boundaries, so the scroll pane only ever
		// needs to scroll vertically.
		m_descriptionValue.setLineWrap (true);
		m_descriptionValue.setWrapStyleWord (true);
		JScrollPane descriptionScrollPanel = new JScrollPane (m_descriptionValue);
		add (descriptionScrollPanel, gc);
		
		// register component with the help system.
		RanchManagerApplication.getApplicationFrame ().getHelpBroker ().enableHelpKey (this, "canine.editor.csh.panel.description", null);
		CSH.setHelpIDString (this, "canine.editor.csh.panel.description");
	}

	/**
	 * Clean ui.
	 */
	public void cleanUI ()
	{
		// Detaching the key listener first stops the text area from calling back into this panel
		// once it is torn down.
		m_descriptionValue.removeKeyListener (this);
		removeAll ();
	}

	/**
	 * Set the data.
	 * @param entity The data.
	 */
	public void setEntity (Location entity)
	{
		m_entity = entity;
		// The Location is kept so that saveEntity writes into the same object the text came from.
		m_descriptionValue.setText (entity.getDescription ());
	}
	
	/**
	 * Save the data.
	 */
	public void saveEntity ()
	{
		// m_entity is still null if setEntity was never called, and this line then throws
		// NullPointerException.
		m_entity.setDescription (m_descriptionValue.getText ());
	}
	
	/****************************************************************************
	**	KeyListener
	****************************************************************************/
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed (KeyEvent event)
	{
		// do nothing.
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased (KeyEvent event)
	{
		// Keys that filterKey rejects return without firing anything, so they do not count as an
		// edit.
		if (RanchCalculator.filterKey (event)) return;
		
		try
		{
			fireEditorChangedEvent ();
		}
		catch (Throwable exc)
		{
			// A Throwable from any listener is caught here; because the loop runs inside the try,
			// listeners after the failing one are not notified for this key.
			RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped (KeyEvent event)
	{
		// do nothing.
	}
	
	/**
	 * Fire an editor changed event to all registered listeners.
	 */
	protected void fireEditorChangedEvent ()
	{
		// Every listener gets the same event, with this panel as its source, in the order the
		// listeners were added.
		EditorChangeEvent	event = new EditorChangeEvent (this);
		for (int idx = 0; idx < m_listeners.size (); idx++)
			((EditorChangeListener)m_listeners.elementAt (idx)).editorChanged (event);
	}

	/**
	 * Add an editor change listener.
	 * @param listener The listener.
	 */
	public void addEditorChangeListener (EditorChangeListener listener)
	{
		// Vector.add does not check for duplicates, so a listener added twice is notified twice
		// per change.
		m_listeners.add (listener);
	}
	
	/**
	 * Remove an editor change listener.
	 * @param listener The listener.
	 */
	public void removeEditorChangeListener (EditorChangeListener listener)
	{
		m_listeners.remove (listener);
	}

	private JTextArea		m_descriptionValue = null;
	private Location	m_entity = null;
	
	/**
	 * The listener list starts with capacity 5 and grows by 3 when full.
	 */
	private Vector 		m_listeners = new Vector (5, 3);
}
