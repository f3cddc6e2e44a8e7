/*
 * Stacks the general-info, description and notes panels into one Location editor page and forwards
 * entity loading, saving and listener registration to all three. The general-info row keeps its
 * preferred height, while description and notes split the remaining height evenly through weighty
 * 0.5 each. setEntity gives every panel the same Location object, so saveEntity collects all three
 * panels' edits into that one object. A listener added here is registered directly on each
 * sub-panel, so an edit in any panel reaches it without passing through this page's own
 * editorChanged.
 */
package com.renriRo.ranchManager.ui.location.editor.main;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.ui.location.editor.LocationEditor;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.GridBagConstraints;

import javax.help.CSH;
import javax.swing.JPanel;

public class LocationEditorMainPage extends JPanel implements EditorChangeListener, FocusResetable
{
    public LocationEditorMainPage(LocationEditor parent)
	{
		setLayout(new RanchManagerGridBagLayout());

		m_generalInfoPanel = new GeneralInfoPanel();
		m_notesPanel = new NotesPanel();
		m_descriptionPanel = new DescriptionPanel();
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.weightx = 1.0;
		gc.insets = new RMInsets(2, 2, 2, 2);
		// Horizontal fill and the default weighty of 0 keep the general-info panel from growing
		// vertically.
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridheight = 1;
		add(m_generalInfoPanel, gc);

		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.BOTH;
		// Because gc is reused, this 0.5 weight also applies to the notes panel in row 2, so the
		// two share extra height equally.
		gc.weighty = .5;
		add(m_descriptionPanel, gc);

		gc.gridy = 2;
		add(m_notesPanel, gc);

		// Focus is requested once during construction and again on the first visible layout pass.
		m_generalInfoPanel.reset();

        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "location.editor.csh.panel.main", null);
        CSH.setHelpIDString(this, "location.editor.csh.panel.main");

	}

	public void cleanUI()
	{
		m_descriptionPanel.cleanUI();

	    removeAll();
	}

    /**
     * The first layout pass while visible moves focus to the name field; m_canReset is then
     * cleared so later passes leave focus where it is.
     */
    public void doLayout()
	{
		super.doLayout();
		// Layout passes while hidden leave m_canReset untouched, so the one-time reset waits for
		// the first visible pass.
		if (isVisible() == true)
		{
			if (m_canReset == true)
			{
				reset();
				m_canReset = false;
			}
			else
			{
				m_canReset = false;
			}
		}
	}

	public void reset()
	{
		m_generalInfoPanel.reset();
	}

	public void setEntity(Location entity)
	{
	    RanchManagerApplication.getApplicationFrame().getCurrentYear();
	    
	    m_entity = entity;
	    // All three panels hold the same Location instance, so each one's save writes into a
	    // shared object.
	    m_generalInfoPanel.setEntity(m_entity);
	    m_notesPanel.setEntity(m_entity);
	    m_descriptionPanel.setEntity(m_entity);
	}

	public void saveEntity()
	{
		// setEntity must have run first, or DescriptionPanel's save throws on its null entity.
		m_generalInfoPanel.saveEntity();
		m_notesPanel.saveEntity();
		m_descriptionPanel.saveEntity();
	}

	public void addEditorChangeListener(EditorChangeListener newListener)
	{
		// The same listener goes on all three panels; removing it through this page is what undoes
		// all three registrations.
		m_generalInfoPanel.addEditorChangeListener(newListener);
		m_notesPanel.addEditorChangeListener(newListener);
		m_descriptionPanel.addEditorChangeListener(newListener);
	}

	public void removeEditorChangeListener(EditorChangeListener newListener)
	{
		m_generalInfoPanel.removeEditorChangeListener(newListener);
		m_notesPanel.removeEditorChangeListener(newListener);
		m_descriptionPanel.removeEditorChangeListener(newListener);
	}

	public void editorChanged(EditorChangeEvent newEvent)
	{
		return;
	}
	

	private GeneralInfoPanel m_generalInfoPanel = null;
	private NotesPanel m_notesPanel = null;
	private DescriptionPanel m_descriptionPanel = null;
	/**
	 * Starts true so the first visible layout pass moves focus to the name field.
	 */
	private boolean m_canReset = true;
	private com.renriRo.ranchManager.data.location.Location m_entity = null;	
}
