package com.renriRo.ranchManager.ui.location.editor.main;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.ui.location.editor.LocationEditor;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.help.CSH;
import javax.swing.JPanel;

/**
 * The Class LocationEditorMainPage.
 */
public class LocationEditorMainPage extends JPanel implements EditorChangeListener, FocusResetable {
	/**
	 * Instantiates a new location editor main page.
	 *
	 * @param parent the parent
	 */
	public LocationEditorMainPage (LocationEditor parent) {
		// Editor page stacking the general info, description and notes panels top to bottom.
		setLayout (new RanchManagerGridBagLayout ());
		
		m_generalInfoPanel = new GeneralInfoPanel ();
		m_notesPanel = new NotesPanel ();
		m_descriptionPanel = new DescriptionPanel ();
		
		GridBagConstraints	gc = new GridBagConstraints ();
		gc.weightx = 1;
		gc.insets = new Insets (2, 2, 2, 2);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridheight = 1;
		// General info fills only horizontally with no vertical weight, so it keeps its preferred
		// height.
		add (m_generalInfoPanel, gc);

		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.BOTH;
		// Description and notes share the spare height evenly, each with weighty 0.5.
		gc.weighty = 0.5;
		add (m_descriptionPanel, gc);
		
		gc.gridy = 2;
		add (m_notesPanel, gc);
		
		m_generalInfoPanel.reset ();
		// register component with the help system.
		RanchManagerApplication.getApplicationFrame ().getHelpBroker ().enableHelpKey (this, "location.editor.csh.panel.main", null);
		CSH.setHelpIDString (this, "location.editor.csh.panel.main");
	}
	
	/**
	 * Clean ui.
	 */
	public void cleanUI ()
	{
		// Only the description panel is cleaned here; the other two keep their listeners until
		// removeAll.
		m_descriptionPanel.cleanUI ();
		removeAll ();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JPanel#doLayout()
	 */
	public void doLayout ()
	{
		super.doLayout ();
		// Focus returns to the name field on the first layout of a visible page, after which
		// m_canReset is set to false.
		if (isVisible ())
		{
			if (m_canReset) reset ();
			m_canReset = false;
		}
	}
	
	/**
	 * Reset.
	 */
	public void	reset ()
	{
		m_generalInfoPanel.reset ();
	}
	
	/**
	 * Set the data.
	 * @param entity The data.
	 */
	public void setEntity (Location entity)
	{
		// The returned year is not used.
		RanchManagerApplication.getApplicationFrame ().getCurrentYear ();
		m_entity = entity;
		// All three panels share one entity, so saving applies every edit to the same object.
		m_generalInfoPanel.setEntity (m_entity);
		m_notesPanel.setEntity (m_entity);
		m_descriptionPanel.setEntity (m_entity);
	}
	
	/**
	 * Save the data.
	 */
	public void saveEntity ()
	{
		m_generalInfoPanel.saveEntity ();
		m_notesPanel.saveEntity ();
		m_descriptionPanel.saveEntity ();
	}
	
	/**
	 * Add an editor change listener.
	 * @param listener The listener.
	 */
	public void addEditorChangeListener (EditorChangeListener listener)
	{
		// The listener is registered with each panel, so it hears changes from any of them.
		m_generalInfoPanel.addEditorChangeListener (listener);
		m_notesPanel.addEditorChangeListener (listener);
		m_descriptionPanel.addEditorChangeListener (listener);
	}
	
	/**
	 * Remove an editor change listener.
	 * @param listener The listener.
	 */
	public void removeEditorChangeListener (EditorChangeListener listener)
	{
		m_generalInfoPanel.removeEditorChangeListener (listener);
		m_notesPanel.removeEditorChangeListener (listener);
		m_descriptionPanel.removeEditorChangeListener (listener);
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
	
	private GeneralInfoPanel	m_generalInfoPanel = null;
	private NotesPanel			m_notesPanel = null;
	private DescriptionPanel 	m_descriptionPanel = null;
	private Location 			m_entity = null;
	
	private boolean				m_canReset = true;
}
