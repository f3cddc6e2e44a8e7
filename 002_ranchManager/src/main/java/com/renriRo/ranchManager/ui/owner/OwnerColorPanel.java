/*
 * Shows and edits an Owner's color as an auto-complete color field with a swatch icon beside it.
 * setEntity loads the owner's color int into both widgets and must precede saveEntity, which
 * stores the selection back into the same Owner. Choosing a color in the field redraws the swatch
 * from the selected item's value as RGB, then notifies the registered editor-change listeners.
 */
package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.IconComponent;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.help.CSH;

public class OwnerColorPanel extends TitleBorderPanel implements ActionListener
{
	private AutoCompleteTextField	m_colorValue = null;
	private IconComponent			m_iconComponent = null;
	private Vector 					m_listeners = null;
	private Owner					m_entity = null;
	
	public OwnerColorPanel()
	{
		super(UIConstants.loadString("S_OWNER_COLOR_TITLE"));
		setLayout(new RanchManagerGridBagLayout());

		m_colorValue = new AutoCompleteTextField(1, new ColorTableModel(), UIConstants.loadString("S_WHITE"));
		m_colorValue.addActionListener(this);
		// The swatch starts white until setEntity or a selection replaces it.
		m_iconComponent = new IconComponent(new TagIcon(Color.white));
		
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0; gc.gridy = 0; gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0; gc.weighty = 0.0; gc.insets = new Insets(5,2,5,5);
		add(m_colorValue, gc);
		gc.gridx = 1; gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.0; gc.insets = new Insets(5,0,5,2);
		add(m_iconComponent, gc);
		
		// Listener list with initial capacity 5 that grows by 3 elements at a time.
		m_listeners = new Vector(5,3);
        CSH.setHelpIDString(this,"owner.main.csh.panel.color");
	}
	
	public void cleanUI()
	{
		removeAll();
		m_colorValue.removeActionListener(this);
		m_colorValue.clear();
		removeAll();
	}
	
	public void setEntity(Owner entity)
	{
		m_entity = entity;
		m_colorValue.setText(UIConstants.loadColorString(m_entity.getColor()));
		// new Color(int) uses only the low 24 bits as RGB with full alpha. For example, 0xFF0000
		// draws red, and a stored -1 draws white (255, 255, 255).
		m_iconComponent.setIcon(new TagIcon(new Color(m_entity.getColor())));
	}
	
	public void saveEntity()
	{
		// If no row is selected, the color is stored as -1, which overwrites whatever the entity
		// held before.
		if (m_colorValue.getCurrentlySelectedRow() != null)
			m_entity.setColor(((EnumItem)m_colorValue.getCurrentlySelectedRow()).enumValue);
		else
			m_entity.setColor(-1);
	}
	
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// If no row is selected, the swatch keeps its previous color, but listeners are still
			// told that the editor changed.
			if (m_colorValue.getCurrentlySelectedRow() == null)
			{
				fireEditorChangedEvent();
				return;
			}
			int rgb = ((EnumItem)m_colorValue.getCurrentlySelectedRow()).enumValue;
			m_iconComponent.setIcon(new TagIcon(new Color(rgb)));
			fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
	}
	
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}
	
	/**
	 * Builds one event with this panel as its source and gives it to each listener in registration
	 * order.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx = 0; idx < m_listeners.size(); idx++)
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
	}
}
