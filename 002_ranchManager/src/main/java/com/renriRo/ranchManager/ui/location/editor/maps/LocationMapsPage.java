package com.renriRo.ranchManager.ui.location.editor.maps;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.Map;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.location.editor.LocationEditor;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Supports displaying the locations maps.
 */
public class LocationMapsPage extends TitleBorderPanel
  implements TreeSelectionListener, FocusResetable, EditorChangeListener
{
  /**
   * Creates this page, used to edit the maps for an {@link Location}
   */
  public LocationMapsPage(LocationEditor parent)
  {
    // The page starts with an empty tree and a blank map, so setEntity must be called before
    // saving, deleting or resetting the tree, since those read m_entity.
    super(UIConstants.loadString("S_MAPS_PAGE_TITLE"));
    m_parent = parent;

    // creates the layout and listener for this panel
    setLayout(new RanchManagerGridBagLayout());

    // creates the button panel
    JPanel buttonPanel = new JPanel();
    // Save starts disabled and is enabled only by editorChanged, so saveEntity does nothing until
    // the user edits something.
    m_saveButton = new RolloverToolBarButton(new SaveAction());
    m_saveButton.setEnabled(false);
    m_deleteButton = new RolloverToolBarButton(new DeleteAction());
    m_newButton = new RolloverToolBarButton(new NewAction());
    
    // sets the layout on the button panel
    buttonPanel.setLayout(new RanchManagerGridBagLayout());

    // creates a grid bag constraints for use adding the buttons
    GridBagConstraints gc = new GridBagConstraints();
    // Column 0 holds a stretching filler panel, which pushes the three buttons in columns 1 to 3
    // to the right edge.
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.insets = new Insets(2, 2, 0, 3);

    // adds a filler panel (this just serves to separate the buttons)
    buttonPanel.add(new JPanel(), gc);

    // adds the new button
    gc.gridx = 1;
    // The buttons keep their preferred size, and the filler takes all the extra width.
    gc.weightx = 0;
    gc.fill = GridBagConstraints.NONE;
    buttonPanel.add(m_newButton, gc);

    // adds the delete button
    gc.gridx = 2;
    buttonPanel.add(m_deleteButton, gc);

    // adds the save button
    gc.gridx = 3;
    buttonPanel.add(m_saveButton, gc);

    // caches the button panel
    m_buttonPanel = buttonPanel;

    // creates the tree root node and model
    RootMapNode rootNode = new RootMapNode(new Map[0]);
    m_model = new IconNodeTreeModel(rootNode);

    // creates the tree and hooks up the listener
    m_tree = new JTree(m_model);
    // The root only groups the maps, so hiding it makes each row index equal a child index of the
    // root, which valueChanged relies on.
    m_tree.setRootVisible(false);
    m_tree.setCellRenderer(new IconNodeTreeCellRenderer());
    m_tree.addTreeSelectionListener(this);
    JScrollPane entryScrollPanel = new JScrollPane(m_tree);

    // create the entry edit fields
    // this will initally be used to create a new entry
    Map map = new Map();
    // The editor listens to itself here, so any edit enables Save through editorChanged.
    m_mapEditor = new MapEditorPanel();
    m_mapEditor.setMap(map);
    m_mapEditor.addEditorChangeListener(this);

    // creates the entry editor panel
    JPanel editorPanel = new JPanel(new BorderLayout());
    editorPanel.add(buttonPanel, BorderLayout.NORTH);
    editorPanel.add(m_mapEditor, BorderLayout.CENTER);

    // creates the split pane
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
      entryScrollPanel, editorPanel);

    // creates the constraints used to add this panel
    gc.gridx = 1;
    // Reuses the button constraints, so every field is set again here so that no button setting
    // carries over.
    gc.gridy = 1;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;

    // displays the split pane
    add(splitPane, gc);
    m_splitPane = splitPane;

    // enables the cshelp key
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
      "location.editor.csh.panel.maps",
      null);
    // Both the help key and the help ID use the same help identifier string.
    CSH.setHelpIDString(this, "location.editor.csh.panel.maps");
  }

  /**
   * Removes the listeners and components from this page
   */
  public void cleanUI()
  {
    //removes our listeners
    m_tree.removeTreeSelectionListener(this);
    
    //removes our listeners from the map editor panel and cleans it up
    m_mapEditor.removeEditorChangeListener(this);
    // The editor is cleaned after this page stops listening to it, so its teardown raises no
    // editorChanged call back into a page being dismantled.
    m_mapEditor.cleanUI();
    
    //pulls everything out of this panel
    removeAll();
  }

  //overridden to adjust the split pane
  public void doLayout()
  {
    // invokes super behavior
    super.doLayout();

    // fixes the postion of the split (we couldn't do this in the initialization
    // because we have no width for the panel yet...we may need to do this
    // after every layout)
    if (m_adjustSplitPane && isVisible())
    {
      // puts the divider at 30% of the width
      m_splitPane.setDividerLocation(.3);
      // A proportional divider location only works once the panel has a width, so this runs on the
      // first visible layout and then never again.
      m_adjustSplitPane = false;
    }
  }

  /**
   * Sets the {@link Location} being edited
   */
  public void setEntity(
    Location entity)
  {
    // stores the entity
    m_entity = entity;

    // updates the tree's model
    RootMapNode rootNode = new RootMapNode(m_entity.getMaps());
    // A new model is built rather than updating the old one, so the tree shows the maps of the new
    // location and any previous selection is dropped.
    m_model = new IconNodeTreeModel(rootNode);
    m_tree.setModel(m_model);

    //stores the entity in the editor panel
    m_mapEditor.setEntity(m_entity);
  }

  /**
   * Saves any changes to the entity, should be called when the selection
   * value changes in the parent panel.
   */
  public void saveEntity()
  {
    //if the save button is enabled, we have work to do
    if (m_saveButton.isEnabled())
    {
      //saves the current map
      saveCurrentMap();
    }
  }

  /**
   * Stores the currently edited map back into our entity
   */
  protected void saveCurrentMap()
  {
    // updates our information
    try
    {
      // saves the map
      if (!m_mapEditor.saveMap())
      {
        // A blank name makes saveMap fail after it has shown its own message, so the entity stays
        // unchanged and Save stays enabled.
        return;
      }
      
      // if no currently selected map add a new one
      if (m_selectedMap == null)
      {
        // gets the maps data and adds it
        Map mapData = m_mapEditor.getMap();
        // With no selection the edited map is added as a new entry, and the editor moves on to a
        // fresh blank map for the next one.
        m_entity.addMap(mapData);

        // creates a new entry in the editor
        mapData = new Map();
        m_mapEditor.setMap(mapData);

        // repaints the tree
        resetTreeModel();
        invalidate();
        validate();
        repaint();
      }
      else
      {
        // updates the maps data
        Map mapData = m_mapEditor.getMap();
        // m_oldMap is the copy taken at selection time, used as the key for the update, so it is
        // refreshed after every save; otherwise a rename could not be found on the next save.
        m_entity.updateMap(m_oldMap, mapData);
        m_oldMap = mapData.cloneMap();

        // repaints the tree
        resetTreeModel();
        invalidate();
        validate();
        repaint();
      }

      //disables the save button
      m_saveButton.setEnabled(false);

      //tells the listeners that we changed things
      fireEditorChangedMap();
    }
    catch(Throwable exc)
    {
      // Any failure is logged and shown to the user rather than thrown out of the Swing event
      // handler.
      RanchManagerErrorDialog.displayError(LogService.error(this, exc,
        exc.getMessage()));
    }
  }

  //documented in interface
  public void reset()
  {
    // Guards against reset being called before the constructor has created the editor.
    if(m_mapEditor != null)
      m_mapEditor.reset();
  }

  //documented in interface
  public void editorChanged(
    EditorChangeEvent event)
  {
    //enables the save button
    m_saveButton.setEnabled(true);
  }
  
  //documented in interface
  public void valueChanged(
    TreeSelectionEvent event)
  {
    try
    {
      //if there is no selection, clears the panel
      if (m_tree.getSelectionRows() == null ||
        m_tree.getSelectionRows().length == 0)
      {
        //disables the save button
        m_saveButton.setEnabled(false);

        //clears out whatever panel we were editing before
        m_selectedMap = null;
        // With no selection the next save goes through the add path in saveCurrentMap.
        m_oldMap= null;

        //creates a new map information
        Map map = new Map();
        m_mapEditor.setMap(map);
      }
      else
      {
        //gets the row selected
        int row = m_tree.getSelectionRows()[0];

        //gets the map and stores it
        MapNode node = (MapNode)((RootMapNode)m_tree.getModel().getRoot()).
          getChildAt(row);
        // The editor works on a clone, so edits do not change the entity until a save; m_oldMap
        // keeps the state from before editing for updateMap.
        m_selectedMap = (Map)node.getUserObject();
        m_selectedMap = m_selectedMap.cloneMap();
        m_oldMap = m_selectedMap.cloneMap();

        //stores the map in the panel
        m_mapEditor.setMap(m_selectedMap);
      }
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc,
        exc.getMessage()));
    }
  }
  
  /**
   * Adds a listener to this editor
   */
  public void addEditorChangeListener(
    EditorChangeListener listener)
  {
    //hooks up the listener
    m_mapEditor.addEditorChangeListener(listener);
    // Listeners are registered both with the editor, for field edits, and with this page, which
    // notifies them after an add, update or delete.
    m_listeners.add(listener);
  }

  /**
   * Removes the listener from the editor
   */
  public void removeEditorChangeListener(
    EditorChangeListener listener)
  {
    //removes the listener
    m_mapEditor.removeEditorChangeListener(listener);
    m_listeners.remove(listener);
  }

  /**
   * Called to reset the tres model based on the current location bean
   */
  protected void resetTreeModel()
  {
    //resets our model
    RootMapNode rootNode = new RootMapNode(m_entity.getMaps());
    m_model = new IconNodeTreeModel(rootNode);
    // setModel clears the tree selection and fires valueChanged, which nulls both fields, so they
    // are saved here and put back afterwards.
    Map selectedMap = m_selectedMap;
    Map oldMap = m_oldMap;
    m_tree.setModel(m_model);
    m_selectedMap = selectedMap;
    m_oldMap = oldMap;
    
    //finds the map in the list based on its name
    boolean foundSelection = false;
    // The selection is matched by name only, so if two maps share a name, the first row with that
    // name is selected.
    for(int idx = 0; m_selectedMap != null && idx < m_tree.getRowCount(); idx ++)
    {
      Map map = (Map)((MapNode)m_tree.getPathForRow(idx).
        getLastPathComponent()).getUserObject();
      if(map.getName().equals(m_selectedMap.getName()))
      {
        m_tree.setSelectionRow(idx);
        foundSelection = true;
        break;
      }
    }
    
    //if we didn't find our selection, there is no selection
    if(!foundSelection)
    {
      // If the selected name is no longer in the entity, for example after a delete, the page
      // drops back to the add state.
      m_selectedMap = null;
      m_oldMap = null;
    }
    else
    {
      //stores the map in the panel
      m_mapEditor.setMap(m_selectedMap);
    }
  }

  /**
   * Used to indicate whenever a map has been added, removed, or updated.
   * This is used to mark that the parent editor needs to be saved.
   */
  protected void fireEditorChangedMap()
  {
    //initializes the event being fired
    EditorChangeEvent event = new EditorChangeEvent(this);

    //walks the list of listeners
    for(int idx = 0; idx < m_listeners.size(); idx ++)
    {
      EditorChangeListener listener = (EditorChangeListener)m_listeners.
        elementAt(idx);
      listener.editorChanged(event);
    }
  }

  /**
   * Saves the edited map to the page
   */
  public class SaveAction extends AbstractAction
  {
    public SaveAction()
    {
      // The button shows an icon with no text, so the tooltip is its only label.
      super("", UIMainConstants.loadImage("I_ATTACH"));
      putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString(
        "S_SAVE_MAP_TIP"));
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
      saveCurrentMap();
    }
  }

  /**
   * Deletes a map from the page
   */
  public class DeleteAction extends AbstractAction
  {
    public DeleteAction()
    {
      super("", UIMainConstants.loadImage("I_DELETE"));
      putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString(
        "S_DELETE_MAP_TIP"));
    }

    //cover Throwable
    public void actionPerformed(ActionEvent actionEvent)
    {
      try
      {
        //removes the map from this entity
        int row = m_tree.getSelectionRows() == null ? -1 :
          m_tree.getSelectionRows()[0];
        // When a row is selected, the map removed is the edited clone, not the tree's node object,
        // so the removal depends on how Location matches maps.
        if(row != -1)
          m_entity.removeMap(m_selectedMap);

        //resets the selection
        m_selectedMap = null;
        m_oldMap = null;
        
        //updates the model and resets the map editor
        Map newMap = new Map();
        m_mapEditor.setMap(newMap);
        // The editor is cleared before the tree is reset, and with the selection already null the
        // reset keeps this blank map in place.
        resetTreeModel();
        m_saveButton.setEnabled(false);
  
        //invalidates the panel
        invalidate();
        validate();
        repaint();

        //tells the listeners that we changed things
        fireEditorChangedMap();
      }
      catch(Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc,
          exc.getMessage()));
      }
    }
  }
  
  /**
   * Starts editing a new map in the page
   */
  public class NewAction extends AbstractAction
  {
    public NewAction()
    {
      super("", UIMainConstants.loadImage("I_NEW"));
      putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString(
        "S_NEW_MAP_TIP"));
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
      try
      {
        //resets the selection
        m_selectedMap = null;
        // Unlike delete, this changes nothing in the entity, so no change is fired, and any
        // unsaved edits to the previous map are thrown away.
        m_oldMap = null;
        
        //puts in a new map in the information editor
        Map newMap = new Map();
        m_mapEditor.setMap(newMap);
        
        //disables the save button
        m_saveButton.setEnabled(false);
      }
      catch(Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc,
          exc.getMessage()));
      }
    }
  }

  private RolloverToolBarButton m_saveButton = null;
  private RolloverToolBarButton m_deleteButton = null;
  private RolloverToolBarButton m_newButton = null;
  private Location m_entity = null;
  /**
   * m_entityClone and m_parent are only assigned or declared here.
   */
  private Location m_entityClone = null;
  private Vector m_listeners = new Vector(5, 3);
  private JTree m_tree = null;
  private IconNodeTreeModel m_model = null;
  private JPanel m_buttonPanel = null;
  private MapEditorPanel m_mapEditor = null;
  private JSplitPane m_splitPane = null;
  private boolean m_adjustSplitPane = true;
  private Map m_selectedMap = null;
  private Map m_oldMap = null;
  private LocationEditor m_parent = null;
}
