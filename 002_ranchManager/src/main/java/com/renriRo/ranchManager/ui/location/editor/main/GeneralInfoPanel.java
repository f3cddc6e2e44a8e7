/*
 * Edits a Location's display name, land location, size and active flag in a titled form panel. The
 * constructor lays out a two-row grid of labels and inputs, then loads a fresh Location, so the
 * fields start blank and m_entity is never null. setEntity copies the Location's values into the
 * widgets, and saveEntity copies them back into that same object. Unfiltered key releases in the
 * three text fields and action events from the checkbox both notify the registered
 * EditorChangeListeners; any failure is logged and shown in an error dialog. cleanUI detaches the
 * key listeners, clears the fields and removes all children.
 */
package com.renriRo.ranchManager.ui.location.editor.main;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * The Class GeneralInfoPanel.
 */
public class GeneralInfoPanel extends TitleBorderPanel implements KeyListener, ActionListener, EditorChangeListener {
	/**
	 * Instantiates a new general info panel.
	 */
	public GeneralInfoPanel () {
		super (UIConstants.loadString ("S_GENERAL_INFO_TITLE"));
		setLayout (new RanchManagerGridBagLayout ());
		
		// Grid plan: labels go in columns 0 and 2 and inputs in columns 1 and 3; row 0 holds name
		// and land location, row 1 holds size and the active checkbox.
		GridBagConstraints	gc = new GridBagConstraints ();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		// Row 0 gets a 5-pixel top inset; row 1 later switches to a top inset of 0 so the two rows
		// sit closer together.
		gc.insets = new Insets (5, 2, 5, 2);
		
		JLabel	displayIdLabel = new JLabel (UIConstants.loadString ("S_NAME_LABEL"), JLabel.LEFT);
		// Only the name label gets the required-field colour and bold font.
		displayIdLabel.setForeground (RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont (displayIdLabel, Font.BOLD, true);
		add (displayIdLabel, gc);
		gc.gridx = 2;
		JLabel	locationLabel = new JLabel (UIConstants.loadString ("S_LAND_LOCATION_LABEL"), JLabel.LEFT);
		add (locationLabel, gc);
		
		gc.gridy = 1;
		gc.gridx = 0;
		gc.insets = new Insets (0, 2, 5, 2);
		JLabel	sizeLabel = new JLabel (UIConstants.loadString ("S_LOCATION_SIZE_LABEL"), JLabel.LEFT);
		add (sizeLabel, gc);
		
		// The checkbox reports through ActionListener rather than key events, so a mouse toggle
		// also counts as an edit.
		m_activeValue = new JCheckBox (UIConstants.loadString ("S_ACTIVE_LABEL"));
		m_activeValue.addActionListener (this);
		gc.anchor = GridBagConstraints.WEST;
		gc.gridx = 2;
		add (m_activeValue, gc);
		
		// The constraints object is reused, so these settings carry over to every text field added
		// below; weightx 1.0 lets columns 1 and 3 take the spare width while the label columns
		// keep their preferred size.
		gc.gridy = 0;
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets (5, 2, 5, 2);
		m_displayIdValue = new SelectAllTextField ();
		m_displayIdValue.addKeyListener (this);
		add (m_displayIdValue, gc);
		gc.gridx = 3;
		m_locationValue = new SelectAllTextField ();
		m_locationValue.addKeyListener (this);
		add (m_locationValue, gc);
		gc.gridx = 1;
		gc.gridy = 1;
		// The size field keeps the fill and weight set above but takes row 1's smaller top inset,
		// matching the size label.
		gc.insets = new Insets (0, 2, 5, 2);
		m_sizeValue = new SelectAllTextField ();
		m_sizeValue.addKeyListener (this);
		add (m_sizeValue, gc);
		
		// The list must exist before any key or action event can reach fireEditorChangedEvent.
		m_listeners = new Vector (5, 3);
		// A blank Location gives m_entity a value, so saveEntity called before any real setEntity
		// writes into this default object instead of failing.
		setEntity (new Location ());
		
		// register component with the help system.
		RanchManagerApplication.getApplicationFrame ().getHelpBroker ().enableHelpKey (this, "location.editor.csh.panel.main", null);
		CSH.setHelpIDString (this, "location.editor.csh.panel.main");
		
		// register the individual fields with the help system.
		CSH.setHelpIDString (m_displayIdValue, "location.editor.csh.field.displayName");
		// Each field gets its own help ID, so context help on a field shows that field's topic
		// instead of the panel's.
		CSH.setHelpIDString (m_locationValue, "location.editor.csh.field.landLocation");
		CSH.setHelpIDString (m_sizeValue, "location.editor.csh.field.landSize");
		CSH.setHelpIDString (m_activeValue, "location.editor.csh.field.active");
	}

	/**
	 * Clean ui.
	 */
	public void cleanUI ()
	{
		// Each field's key listener is removed and its text cleared before removeAll, so no key
		// event reaches this panel after teardown.
		m_displayIdValue.removeKeyListener (this);
		m_displayIdValue.clear ();
		m_locationValue.removeKeyListener (this);
		m_locationValue.clear ();
		m_sizeValue.removeKeyListener (this);
		m_sizeValue.clear ();
		removeAll ();
	}
	
	/**
	 * Reset.
	 */
	public void reset ()
	{
		// Called from the main page so that editing starts in the name field.
		m_displayIdValue.requestFocus ();
		m_displayIdValue.setRequestFocusEnabled (true);
	}
	
	/**
	 * Set the data.
	 * @param entity The data.
	 */
	public void setEntity (Location entity)
	{
		m_entity = entity;
		
		// Reads through m_entity just assigned; a null entity throws NullPointerException on this
		// first getter.
		m_displayIdValue.setText (m_entity.getDisplayName ());
		m_locationValue.setText (m_entity.getLocation ());
		m_sizeValue.setText (m_entity.getSize ());
		m_activeValue.setSelected (m_entity.isActive ());
	}
	
	/**
	 * Save the data.
	 */
	public void saveEntity ()
	{
		// The field texts are written unchanged, so an empty field stores an empty string.
		m_entity.setName (m_displayIdValue.getText ());
		m_entity.setLocation (m_locationValue.getText ());
		m_entity.setSize (m_sizeValue.getText ());
		m_entity.setActive (m_activeValue.isSelected ());
	}
	
	/****************************************************************************
	**	ActionListener
	****************************************************************************/
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed (ActionEvent event)
	{
		try
		{
			fireEditorChangedEvent ();
		}
		catch (Throwable exc)
		{
			// Catches a Throwable from any listener; listeners after the failing one are skipped
			// for this event.
			RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
		}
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
		// only continue if this is not a filtered key.
		if (RanchCalculator.filterKey (event)) return;
		
		try
		{
			fireEditorChangedEvent ();
		}
		catch (Throwable exc)
		{
			// The same handling as actionPerformed: the failure is logged and the error dialog
			// shows the result.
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

	/****************************************************************************
	**	EditorChangeListener
	****************************************************************************/
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.event.EditorChangeListener#editorChanged(com.renriRo.ranchManager.ui.main.event.EditorChangeEvent)
	 */
	public void editorChanged (EditorChangeEvent event)
	{
		// do nothing.
	}
	
	/**
	 * Add an editor change listener.
	 * @param listener The listener.
	 */
	public void addEditorChangeListener (EditorChangeListener listener)
	{
		// Duplicates are not checked, so a listener added twice is notified twice.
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
	
	/**
	 * Fire an editor changed event to all registered listeners.
	 */
	protected void fireEditorChangedEvent ()
	{
		// One shared event with this panel as its source goes to each listener in the order they
		// were added.
		EditorChangeEvent	event = new EditorChangeEvent (this);
		for (int idx = 0; idx < m_listeners.size (); idx++)
			((EditorChangeListener)m_listeners.elementAt (idx)).editorChanged (event);
	}
	
	private SelectAllTextField	m_displayIdValue = null;
	private SelectAllTextField	m_locationValue = null;
	private SelectAllTextField	m_sizeValue = null;
	private JCheckBox			m_activeValue = null;
	private Vector				m_listeners = null;
	private Location			m_entity = null;
}
