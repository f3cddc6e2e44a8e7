package com.renriRo.ranchManager.ui.location.editor.maps;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.Map;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.location.editor.event.MapChangeEvent;
import com.renriRo.ranchManager.ui.location.editor.event.MapChangeListener;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * MapEditorPanel is responsible for providing the component for editing a map.
 * 
 * 
 */
public class MapEditorPanel extends TitleBorderPanel implements MapChangeListener, KeyListener, ActionListener
{
    /**
     * Standard Constructor
     */
    public MapEditorPanel()
    {
        super(UIConstants.loadString("S_MAP_TITLE"));
        setLayout(new RanchManagerGridBagLayout());
        
        m_mapEditor = new MapEditor();
        m_nameValue = new SelectAllTextField(20);
        m_nameValue.addKeyListener(this);
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new RMInsets(5, 2, 5, 2);
        
        JLabel nameLabel = new JLabel(UIConstants.loadString("S_MAP_NAME_LABEL"), SwingConstants.LEFT);
        nameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(nameLabel, Font.BOLD, true);
        add(nameLabel, gc);

        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx = 1;
        add(m_nameValue, gc);

        gc.gridx = 2;
        gc.weightx = 0.0;
        gc.anchor = GridBagConstraints.EAST;
        JLabel filterLabel = new JLabel(UIConstants.loadString("S_RESIDENT_FILTER"),
                SwingConstants.LEFT);
        add(filterLabel, gc);

        gc.gridx = 3;
        DateEntryField dateFilterValue = new DateEntryField();
        // The filter starts at the current date and is handed to the inner editor, which reads it
        // from then on; this panel keeps no reference to it.
        dateFilterValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
        add(dateFilterValue, gc);
        
        gc.gridx = 0;
        gc.gridy = 1;
        gc.gridwidth = 4;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(5, 2, 5, 2);
        add(m_mapEditor, gc);

        m_mapEditor.setDateFilterValue(dateFilterValue);
        
        m_mapEditor.addMapChangeListener(this);

        m_listeners = new Vector();
        
        CSH.setHelpIDString(this, "location.editor.csh.panel.mapEditor");
    }

    /**
     * Performs cleanup ahead of the object being removed from use within the UI.
     * 
     */
    public void cleanUI()
    {
        // The first removeAll detaches the children before their listeners are removed; the second
        // one at the end has nothing left to remove.
        removeAll();
        
        m_nameValue.removeKeyListener(this);
        m_mapEditor.removeMapChangeListener(this);
        
        m_mapEditor.cleanUI();
        m_nameValue.clear();
        removeAll();
    }
    
    /**
     * Reset the associated UI objects.
     */
    public void reset()
    {
        m_nameValue.requestFocus();
    }

    /**
     * Set the source data object for the editor to edit
     * 
     * @param entity the source object
     */
    public void setMap(Map entity)
    {
        m_entity = entity;
        // Throws when given null; callers always pass a map, either a new one or a clone of a
        // stored one.
        m_mapEditor.setMap(m_entity.getMap());
        m_nameValue.setText(m_entity.getName());
    }

    /**
     * Allow data to be transferred out of the UI backing the editor.
     * 
     * @return true if the information passes edit checks.
     */
    public boolean saveMap()
    {
        // A name made only of whitespace counts as empty, but a name that passes is stored
        // untrimmed.
        if (m_nameValue.getText().trim().equals(""))
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_MAP_NAME_REQUIRED"));
            return false;
        }
        // The inner editor commits its pending edits first, so getMap returns data that includes
        // them.
        m_mapEditor.commitChanges();
        m_entity.setName(m_nameValue.getText());
        // The map object passed to setMap is changed in place, so a caller holding that reference
        // sees the new name and contents without calling getMap.
        m_entity.setMap(m_mapEditor.getMap());
        return true;
    }
    
    /**
     * Return the current state of the map as it might be when saved.
     * 
     * @return the map state as seen when the editor is displayed.
     */
    public Map getMap()
    {
        return m_entity;
    }

    /**
     * Register a new listener for map changed events.
     * 
     * @param listener the new listener.
     */
    public void addMapChangeListener(MapChangeListener listener)
    {
        m_mapEditor.addMapChangeListener(listener);
    }

    /**
     * Remove an map changed listener event.
     * 
     * @param listener the listener to remove.
     */
    public void removeMapChangeListener(MapChangeListener listener)
    {
        m_mapEditor.removeMapChangeListener(listener);
    }

    /**
     * Register a new listener for editor change events.
     * 
     * @param listener the new listener.
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.add(listener);
    }

    /**
     * Remove an editor change listener.
     * 
     * @param listener the listener to remove.
     */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }

    /***************************************************************************************************************************************** Implementation of MapChangeListener interface
     ****************************************************************************************************************************************/

    /**
     * See Interface Specification {@link com.renriRo.ranchManager.ui.location.editor.event.MapChangeListener#mapChanged(com.renriRo.ranchManager.ui.location.editor.event.MapChangeEvent)}
     */
    public void mapChanged(MapChangeEvent event)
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

    /***************************************************************************************************************************************** Implementation of ActionListener interface
     ****************************************************************************************************************************************/

    /**
     * See Interface Specification {@link java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)}
     */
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

    /***************************************************************************************************************************************** Implementation of KeyListener interface
     ****************************************************************************************************************************************/

    /**
     * See Interface Specification {@link java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)}
     */
    public void keyPressed(KeyEvent event)
    {
    }

    /**
     * See Interface Specification {@link java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)}
     */
    public void keyReleased(KeyEvent event)
    {
        // Keys that RanchCalculator.filterKey accepts do not count as edits, so they leave the
        // save button as it is.
        if (RanchCalculator.filterKey(event))
        {
            return;
        }
        
        try
        {
        	fireEditorChangedEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * See Interface Specification {@link java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)}
     */
    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * This method provides the associated location so it can be referenced within the details.
     * 
     * @param entity - the owning location.
     */
	public void setEntity(Location entity) 
	{
		// The owning location is passed down so the inner editor can refer to it while showing a
		// map's details.
		m_mapEditor.setEntity(entity);
	}
	
    /**
     * Notify any events listening for a change in the editor.
     * 
     */
    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent event = new EditorChangeEvent(this);
        // Listeners are called in the order they were added; a listener that throws stops the
        // rest, and the caller's catch reports it.
        for (int idx = 0; (idx < m_listeners.size()); idx++)
        {
            ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    private MapEditor m_mapEditor = null;
    private SelectAllTextField m_nameValue = null;
    private Vector m_listeners = null;
    private Map m_entity = null;
}
