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
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Edits information about an individual map, wraps a {@link MapEditor}
 * and adds map information such as name
 */
public class MapEditorPanel extends TitleBorderPanel
  implements MapChangeListener, KeyListener, ActionListener
{

  /**
   * Creates a new map editor panel
   */
  public MapEditorPanel()
  {
    // The panel edits the Map given to setMap in place, so callers pass a clone when edits must
    // not reach stored data before a save.
    super(UIConstants.loadString("S_MAP_TITLE"));

    //creates the layout
    setLayout(new RanchManagerGridBagLayout());

    //creates the editor
    m_mapEditor = new MapEditor();
    
    //creates the name label and value components
    m_nameValue = new SelectAllTextField(20);
    // The name field reports changes through key events only, so text set by setMap or by pasting
    // without a key does not enable Save.
    m_nameValue.addKeyListener(this);

    //initializes the constraints
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.insets = new Insets(5, 2, 5, 2);

    //creates the name label
    JLabel nameLabel = new JLabel(UIConstants.loadString("S_MAP_NAME_LABEL"),
      SwingConstants.LEFT);
    nameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(nameLabel, Font.BOLD, true);
    add(nameLabel, gc);

    //adds the property value
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridx = 1;
    add(m_nameValue, gc);

    //pulls in the resident filter date
    gc.gridx = 2;
    gc.weightx = 0;
    // The resident filter date starts at today and is passed to the inner editor; it is not saved
    // as part of the map.
    gc.anchor = GridBagConstraints.EAST;
    JLabel filterLabel = new JLabel(UIConstants.loadString("S_RESIDENT_FILTER"),
      SwingConstants.LEFT);
    add(filterLabel, gc);
    
    gc.gridx = 3;
    DateEntryField dateFilterValue = new DateEntryField();
    dateFilterValue.setDate(RanchCalculator.calendarToDate(
      new GregorianCalendar()));
    add(dateFilterValue, gc);

    //adds the map information
    gc.gridx = 0;
    gc.gridy = 1;
    // The inner editor spans all four columns of the name row and takes all of the extra space.
    gc.gridwidth = 4;
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(5, 2, 5, 2);
    add(m_mapEditor, gc);

    // caches the components of the map editor
    m_mapEditor.setDateFilterValue(dateFilterValue);

    //listens to the map editor for changes
    m_mapEditor.addMapChangeListener(this);

    //creates the list of listeners
    m_listeners = new Vector();

    // enables the cshelp key
    CSH.setHelpIDString(this, "location.editor.csh.panel.mapEditor");
  }

  /**
   * Removes the listeners and components from this panel
   */
  public void cleanUI()
  {
    //pulls everything out of everything
    removeAll();
    
    //removes our listeners
    m_nameValue.removeKeyListener(this);
    
    //removes us from the map editor panel
    m_mapEditor.removeMapChangeListener(this);
    m_mapEditor.cleanUI();
    
    //pulls everything out of this panel
    m_nameValue.clear();
    // removeAll is called both before and after the listeners are detached, so the panel ends up
    // empty either way.
    removeAll();
  }

  //documented in interface
  public void reset()
  {
    //starts the user off editting the map name value
    m_nameValue.requestFocus();
  }
  
  /**
   * Sets the map being edited in this panel
   */
  public void setMap(
    Map entity)
  {
    //saves the entity
    m_entity = entity;

    //stores this new map in the editor panel
    m_mapEditor.setMap(m_entity.getMap());
    // setMap needs a non-null map, since it reads the map's contents and name right away.
    m_nameValue.setText(m_entity.getName());
  }

  /**
   * Checks to be sure that all is good and then updates the underlining
   * map with the edited information
   */
  public boolean saveMap()
  {
    //ensures that the map name is good
    if(m_nameValue.getText().trim().equals(""))
    {
      // A name of only whitespace is refused, but a valid name is stored untrimmed, so leading and
      // trailing spaces are kept.
      RanchManagerMessageDialog.displayMessage(UIConstants.loadString(
        "E_MAP_NAME_REQUIRED"));
      return false;
    }

    //gets the new configurations out of the table
    m_mapEditor.commitChanges();
    
    //copies the contents of the panel back into the map
    Map map = m_entity;
    map.setName(m_nameValue.getText());
    // The edited map object is changed in place and is also what getMap returns, so the caller
    // sees the new name and contents.
    map.setMap(m_mapEditor.getMap());
    return true;
  }

  /**
   * Returns the Map being edited by this panel
   */
  public Map getMap()
  {
    return m_entity;
  }
  
  /**
   * Adds a listener to this panel
   */
  public void addMapChangeListener(
    MapChangeListener listener)
  {
    m_mapEditor.addMapChangeListener(listener);
  }

  /**
   * Removes the listener from the editor
   */
  public void removeMapChangeListener(
    MapChangeListener listener)
  {
    m_mapEditor.removeMapChangeListener(listener);
  }

  /**
   * Adds an editor change listener
   */
  public void addEditorChangeListener(
    EditorChangeListener listener)
  {
    m_listeners.add(listener);
  }

  /**
   * Removes the editor change listener
   */
  public void removeEditorChangeListener(
    EditorChangeListener listener)
  {
    m_listeners.remove(listener);
  }
  
  //overridden to handle map changes
  public void mapChanged(
    MapChangeEvent event)
  {
    try
    {
      //forwards the event on to the parent editor
      fireEditorChangedEvent();
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc,
        exc.getMessage()));
    }
  }

  //overridden to handle action events
  public void actionPerformed(
    ActionEvent event)
  {
    try
    {
      //forwards the event on to the parent editor
      fireEditorChangedEvent();
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc,
        exc.getMessage()));
    }
  }
  
  //documented in interface
  public void keyPressed(
    KeyEvent event)
  {
  }
  
  //documented in interface
  //trapped in map name changes
  public void keyReleased(
    KeyEvent event)
  {
    //if a filtered key event, skips out
    if(RanchCalculator.filterKey(event))
    {
      // Keys accepted by filterKey do not count as edits, so they never enable Save.
      return;
    }

    try
    {
      //forwards the event on to the parent editor
      fireEditorChangedEvent();
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc,
        exc.getMessage()));
    }
  }
  
  //documented in interface
  public void keyTyped(
    KeyEvent event)
  {
  }

  /**
   * Passes the location bean for this panel on to the map editor
   */
  public void setEntity(
    Location entity)
  {
    m_mapEditor.setEntity(entity);
  }

  /**
   * Used to indicate that one of the child editors on this panel changed
   */
  protected void fireEditorChangedEvent()
  {
    //initializes the event being thrown
    EditorChangeEvent event = new EditorChangeEvent(this);

    //walks the event listeners telling them about the update
    for(int idx = 0; idx < m_listeners.size(); idx ++)
    {
      EditorChangeListener listener =
        (EditorChangeListener)m_listeners.elementAt(idx);
      // Listeners are called in the order they were added; one that adds or removes listeners
      // during this loop changes which ones are reached.
      listener.editorChanged(event);
    }
  }

  private MapEditor m_mapEditor = null;
  private SelectAllTextField m_nameValue = null;
  private Vector m_listeners = null;
  private Map m_entity = null;
}
