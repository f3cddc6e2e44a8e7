/*
 * Edits one Brand in a titled panel made of a brand editor, an auto-complete location field and a
 * name field. setEntity copies a Brand into these widgets and saveEntity writes the widget values
 * back into that same object, so setEntity must run before saveEntity. Brand editor changes, the
 * location field's action and key releases in the name field all lead to one path,
 * fireEditorChangedEvent. That method notifies the panel's registered editor-change listeners.
 */
package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.data.owner.Brand;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.owner.event.BrandChangeEvent;
import com.renriRo.ranchManager.ui.owner.event.BrandChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class OwnerBrandPanel extends TitleBorderPanel 
	implements BrandChangeListener, KeyListener, ActionListener
{
	private BrandEditor					m_brandEditor = null;
	private SelectAllTextField			m_nameValue = null;
	private AutoCompleteTextField		m_brandLocationValue = null;
	/**
	 * Editor-change listeners in registration order, created in the constructor and read by
	 * fireEditorChangedEvent.
	 */
	private Vector						m_listeners = null;
	/**
	 * Brand last given to setEntity; saveEntity writes into this same object rather than creating
	 * a new one.
	 */
	private Brand						m_entity = null;
	
	public OwnerBrandPanel()
	{
		super(UIConstants.loadString("S_OWNER_BRAND_TITLE"));
		setLayout(new RanchManagerGridBagLayout());

		m_brandEditor = new BrandEditor();
		m_brandLocationValue = new AutoCompleteTextField(1, new BrandLocationTableModel(), UIConstants.loadString("S_RIGHT_HIP"));
		m_brandLocationValue.addActionListener(this);
		m_nameValue = new SelectAllTextField();
		m_nameValue.addKeyListener(this);
		
		JLabel brandLocationLabel = new JLabel(UIConstants.loadString("S_BRAND_LOCATION_LABEL"), SwingConstants.LEFT);
		JLabel brandNameLabel = new JLabel(UIConstants.loadString("S_BRAND_NAME_LABEL"), SwingConstants.LEFT);
		
        // Row 0 holds the brand editor across both columns, and it takes all spare width and
        // height. Rows 1 and 2 each pair a label of fixed width with a field that stretches
        // horizontally.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0; gc.gridy = 0; gc.gridwidth = 2;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.weightx = 1.0; gc.weighty = 1.0; gc.fill = GridBagConstraints.BOTH;
    	gc.insets = new Insets(5,2,5,2);
    	add(m_brandEditor, gc);
    	
        gc.gridx = 0; gc.gridy = 1; 
        gc.gridwidth = 1; gc.weightx = 0.0; gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE; gc.insets = new Insets(0,2,5,2);
        add(brandLocationLabel, gc);
        gc.gridx = 1; gc.weightx = 1.0; gc.fill = GridBagConstraints.HORIZONTAL; gc.insets = new Insets(0,0,5,2);
        add(m_brandLocationValue, gc);

        gc.gridx = 0; gc.gridy = 2; gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE; gc.insets = new Insets(0,2,5,2);
        add(brandNameLabel, gc);        
        gc.gridx = 1; gc.weightx = 1.0; gc.fill = GridBagConstraints.HORIZONTAL; gc.insets = new Insets(0,0,5,2);
        add(m_nameValue, gc);    
        
		// The panel listens to its own editor, so brand edits reach editor-change listeners
		// through brandChanged.
		m_brandEditor.addBrandChangeListener(this);
		m_listeners = new Vector();
        CSH.setHelpIDString(this,"owner.main.csh.panel.brand");
	}
	
	public void cleanUI()
	{
		removeAll();
		m_brandLocationValue.removeActionListener(this);
		m_nameValue.removeKeyListener(this);
		m_brandEditor.removeBrandChangeListener(this);
		m_brandEditor.cleanUI();
		m_brandLocationValue.clear();
		m_nameValue.clear();
		removeAll();
	}
	
	public void setEntity(Brand entity)
	{
		m_entity = entity;
		// Location, brand and name are read from the entity here, so a null entity fails with a
		// NullPointerException on this line.
		m_brandLocationValue.setText(UIConstants.loadBrandLocationString(m_entity.getLocation()));
		m_brandEditor.setEntity(m_entity.getBrand());
		m_nameValue.setText(m_entity.getName());	
	}
	
	public void saveEntity()
	{
		// The editor is asked to commit before its brand is read on the next lines, so the brand
		// written to the entity comes after that commit.
		m_brandEditor.commitChanges();
		m_entity.setName(m_nameValue.getText());
		m_entity.setBrand(m_brandEditor.getBrand());
		// If the location list has no selected row, the location is set to the fixed code 5 rather
		// than left at the entity's previous value.
		if (m_brandLocationValue.getCurrentlySelectedRow() != null)
			m_entity.setLocation(((EnumItem)m_brandLocationValue.getCurrentlySelectedRow()).enumValue);
		else
			m_entity.setLocation(5);
	}
	
	/**
	 * This delegates to the brand editor, so these listeners get brand events straight from the
	 * editor and not through this panel.
	 */
	public void addBrandChangeListener(BrandChangeListener listener)
	{
		m_brandEditor.addBrandChangeListener(listener);
	}
	
	public void removeBrandChangeListener(BrandChangeListener listener)
	{
		m_brandEditor.removeBrandChangeListener(listener);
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
	 * Each event handler catches every Throwable, so a failing listener is logged and shown in an
	 * error dialog instead of propagating into Swing's event dispatch.
	 */
	public void brandChanged(BrandChangeEvent event)
	{
		try
		{
			fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void keyPressed(KeyEvent event)
	{
	}
	
	public void keyReleased(KeyEvent event)
	{
		// Key releases that RanchCalculator.filterKey flags are ignored. Any other key release in
		// the name field counts as an edit.
		if (RanchCalculator.filterKey(event))
			return;
		try
		{
			fireEditorChangedEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void keyTyped(KeyEvent event)
	{
	}
	
	/**
	 * One event with this panel as its source is shared by all listeners and delivered in
	 * registration order. With no listeners, nothing happens.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx = 0; idx < m_listeners.size(); idx++)
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
	}
}
