/*
 * Provides the Maps page of the location editor: a split pane with a tree of the location's maps
 * on the left and a map editor with New, Delete and Save buttons on the right. Selecting a tree
 * row copies that map into the editor. With no selection the editor holds a blank map, and Save
 * adds it to the location instead of replacing an existing one. Edits reported by the editor
 * enable Save; a successful save or delete rebuilds the tree from the location, restores the
 * selection by map name and notifies the page's listeners. setEntity must run before any save,
 * delete or tree rebuild, since those read the location it stores.
 */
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
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * LocationMapsPage is responsible for providing the editor panel for editing
 * maps in the Location editor.
 */
public class LocationMapsPage extends TitleBorderPanel implements TreeSelectionListener, FocusResetable, EditorChangeListener 
{
	/**
	 * Standard Constructor
	 *
	 * @param parent the parent location editor frame.
	 */
	public LocationMapsPage(LocationEditor parent)
	{
		super(UIConstants.loadString("S_MAPS_PAGE_TITLE"));
		
		m_parent = parent;
		
		setLayout(new RanchManagerGridBagLayout());
		
        JPanel buttonPanel = new JPanel();
        m_saveButton = new RolloverToolBarButton(new SaveAction());
        // Save starts disabled and is only enabled by editorChanged, so a save needs at least one
        // reported edit.
        m_saveButton.setEnabled(false);
        m_deleteButton = new RolloverToolBarButton(new DeleteAction());
        m_newButton = new RolloverToolBarButton(new NewAction());

        buttonPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.insets = new RMInsets(2, 2, 0, 3);
        buttonPanel.add(new JPanel(), gc);
        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;        
        buttonPanel.add(m_newButton, gc);
        gc.gridx = 2;
        buttonPanel.add(m_deleteButton, gc);
        gc.gridx = 3;
        buttonPanel.add(m_saveButton, gc);
        
        m_buttonPanel = buttonPanel;
        
        // Until setEntity supplies a location, the tree shows an empty root with no maps.
        RootMapNode rootNode = new RootMapNode(new Map[0]);
        m_model = new IconNodeTreeModel(rootNode);
        m_tree = new JTree(m_model);
        m_tree.setRowHeight(UIHelper.getScaledHeight(m_tree.getRowHeight()));
        // Hiding the root makes each map a top-level row, which lets valueChanged treat a row
        // number as a child index of the root.
        m_tree.setRootVisible(false);
        m_tree.setCellRenderer(new IconNodeTreeCellRenderer());
        m_tree.addTreeSelectionListener(this);
        
        JScrollPane entryScrollPanel = new JScrollPane(m_tree);

        // The editor gets a blank map up front so it has something to show and save before any row
        // is selected.
        Map map = new Map();
        m_mapEditor = new MapEditorPanel();
        m_mapEditor.setMap(map);
        // The page listens to its own editor so that any edit there can enable the Save button.
        m_mapEditor.addEditorChangeListener(this);
        
        JPanel editorPanel = new JPanel(new BorderLayout());
        editorPanel.add(buttonPanel, BorderLayout.NORTH);
        editorPanel.add(m_mapEditor, BorderLayout.CENTER);
        
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, entryScrollPanel, editorPanel);
        
        gc.gridx = 1;
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        add(splitPane, gc);
        
        m_splitPane = splitPane;
        
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "location.editor.csh.panel.maps", null);
        CSH.setHelpIDString(this, "location.editor.csh.panel.maps");

	}
	
	/**
	 * Performs cleanup ahead of the object being removed from use within the UI.
	 * 
	 */
	public void cleanUI() 
	{
		m_tree.removeTreeSelectionListener(this);
		
		m_mapEditor.removeEditorChangeListener(this);
		m_mapEditor.cleanUI();
		
		removeAll();
	}
	
    /**
     * induce the divider to adjust after the page is sized properly.
     * 
     */
    public void doLayout()
    {
        super.doLayout();
        
        // A proportional divider location only takes effect once the split pane has a real size,
        // so it is applied after layout and only on the first visible layout.
        if (m_adjustSplitPane && isVisible())
        {
            // Puts 30% of the width on the tree side, for example 300 pixels of a 1000-pixel-wide
            // pane.
            m_splitPane.setDividerLocation(.3);
            m_adjustSplitPane = false;
        }
    }

	/**
	 * Set the source data object for the editor to edit
	 *
	 * @param entity the source object
	 */
	public void setEntity(Location entity) 
	{
		m_entity = entity;
 		
		// The tree is rebuilt from the new location's maps; the old model is dropped along with
		// any selection in it.
		RootMapNode rootNode = new RootMapNode(m_entity.getMaps());
		m_model = new IconNodeTreeModel(rootNode);
		m_tree.setModel(m_model);		
		
        // The map editor is handed the owning location so it can refer to it while editing a map's
        // details.
        m_mapEditor.setEntity(m_entity);
	}
	
	/**
	 * Allow data to be transferred out of the UI backing the editor. 
	 */
	public void saveEntity() 
	{
	    // Saves only when there are unsaved edits; after a successful save the button is disabled
	    // again, so a second call does nothing.
	    if (m_saveButton.isEnabled())
	    {
	        saveCurrentMap();
	    }
	}

    /**
     * Save the current map
     */
    protected void saveCurrentMap()
    {
        try
        {
            // A failed check, such as an empty name, returns here with Save still enabled and
            // nothing stored in the location.
            if (!m_mapEditor.saveMap())
                return;
            
            Map mapData = null;
            // No selected map means new-map mode: the edited map is added to the location rather
            // than replacing an existing entry.
            if (m_selectedMap == null)
            {
                mapData = m_mapEditor.getMap();
                m_entity.addMap(mapData);
                // The editor gets a fresh blank map so a second save cannot add the same map
                // object again.
                mapData = new Map();
                m_mapEditor.setMap(mapData);
                resetTreeModel();
                invalidate();
                validate();
                repaint();
            }
            else
            {
                mapData = m_mapEditor.getMap();
                
                // m_oldMap is the snapshot taken before editing and tells the location which entry
                // to replace with the edited map.
                m_entity.updateMap(m_oldMap, mapData);
                // The snapshot moves to the state just saved, so the next save replaces this
                // version and not the one that was first loaded.
                m_oldMap = mapData.cloneMap();
                resetTreeModel();
                invalidate();
                validate();
                repaint();
            }
            
            m_saveButton.setEnabled(false);
            fireEditorChangedMap();
        }
        catch (Throwable exc)
        {
            // Any failure is logged and shown to the user; Save stays enabled because the line
            // that disables it is skipped.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
	
	/**
	 * Reset the associated UI objects.
	 */
	public void reset() 
	{
        if (m_mapEditor != null)
        {
            m_mapEditor.reset();
        }
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.main.event.EditorChangeListener#editorChanged(com.renriRo.ranchManager.ui.main.event.EditorChangeEvent)
	 */
	public void editorChanged(EditorChangeEvent event) 
	{
        // Any edit reported by the map editor marks the page as having unsaved changes.
        m_saveButton.setEnabled(true);
	}
	
  	/**
  	 * Called whenever the value of the selection changes.
     * @param event the event that characterizes the change.
     */
	public void valueChanged(TreeSelectionEvent event) 
	{
	    try
	    {
            // An empty selection switches to new-map mode: both map fields are cleared and the
            // editor gets a blank map, so the next save adds a map.
            if ((m_tree.getSelectionRows() == null) || (m_tree.getSelectionRows().length == 0))
            {
                m_saveButton.setEnabled(false);
                m_selectedMap = null;
                m_oldMap = null;
                Map map = new Map();
                m_mapEditor.setMap(map);
                return;
            }
            
            int row = m_tree.getSelectionRows()[0];
    		// Row N maps to child N of the root; this holds because the root is hidden and each
    		// visible row is a direct child of the root.
    		MapNode node = (MapNode)((RootMapNode)m_tree.getModel().getRoot()).getChildAt(row);
    		m_selectedMap = (Map)node.getUserObject();
    		// The editor works on a copy, so the location's own map stays unchanged until a save
    		// passes the edits to updateMap.
    		m_selectedMap = m_selectedMap.cloneMap();
    		// A second, separate copy keeps the map as it was before editing; updateMap later uses
    		// it to find the entry to replace.
    		m_oldMap = m_selectedMap.cloneMap();
    		m_mapEditor.setMap(m_selectedMap);
	    }
	    catch (Throwable exc)
	    {
	        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	    }
	}
	
    /**
     * Register a new listener for editor events.
     *
     * @param listener the new listener.
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        // The listener is added in both places: the editor's list reports each edit as it happens,
        // and the page's own list is fired after saves and deletes.
        m_mapEditor.addEditorChangeListener(listener);
        m_listeners.add(listener);
    }

    /**
     * Remove an editor listener event.
     *
     * @param listener the listener to remove.
     */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_mapEditor.removeEditorChangeListener(listener);
        m_listeners.remove(listener);
    }

    /**
     * Reset the tree model.
     */
    protected void resetTreeModel()
    {
        RootMapNode rootNode = new RootMapNode(m_entity.getMaps());
        m_model = new IconNodeTreeModel(rootNode);
        // Setting a new model can change the tree selection and run valueChanged, which nulls
        // these fields, so they are saved here and put back afterwards.
        Map selectedMap = m_selectedMap;
        Map oldMap = m_oldMap;
		m_tree.setModel(m_model);
		m_selectedMap = selectedMap;
		m_oldMap = oldMap;
		
		boolean foundSelection = false;
		// Rows are matched by map name, so if two maps share a name the first matching row is
		// selected; with no selected map the loop does not run.
		for (int idx = 0; ((m_selectedMap != null) && (idx < m_tree.getRowCount())); idx++)
		{
		    Map map = (Map) ((MapNode) m_tree.getPathForRow(idx).getLastPathComponent()).getUserObject();
		    if (map.getName().equals(m_selectedMap.getName()))
		    {
		        // Selecting the row runs valueChanged, which copies the map again from the rebuilt
		        // model into both map fields.
		        m_tree.setSelectionRow(idx);
		        foundSelection = true;
		        break;
		    }
		}
		// If the selected map's name is no longer in the tree, for example after a delete, the
		// page falls back to new-map mode.
		if (!foundSelection)
		{
		    m_selectedMap = null;
	        m_oldMap = null;
		}
		else
		{
	        m_mapEditor.setMap(m_selectedMap);
		}
    }
    
    /**
     * Notifies only listeners on the page's own list, with the page as the event source; it runs
     * after a save or delete has changed the location.
     */
    protected void fireEditorChangedMap()
    {
        EditorChangeEvent event = new EditorChangeEvent(this);
        for (int idx = 0; (idx < m_listeners.size()); idx++)
        {
            ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    /**
     * SaveAction is responsible for handling a change to the management of the
     * save button being activated and its associated listeners.
     */
    public class SaveAction extends AbstractAction
    {
        public SaveAction()
        {
            // The button shows only an icon; its tooltip, set on the next line, carries the
            // description.
            super("", UIMainConstants.loadImage("I_ATTACH"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_MAP_TIP"));
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent actionEvent)
        {
            saveCurrentMap();
        }
    }

    /**
     * DeleteAction is responsible for handling a change to the management of the
     * delete button being activated and its associated listeners.
     */
    public class DeleteAction extends AbstractAction
    {
        public DeleteAction()
        {
            super("", UIMainConstants.loadImage("I_DELETE"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_MAP_TIP"));
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent actionEvent)
        {
            try
            {
                int row = -1;
                // A row counts as selected only when the selection array is non-null and
                // non-empty; otherwise row stays -1.
                if ((m_tree.getSelectionRows() != null) && (m_tree.getSelectionRows().length > 0))
                {
                    row = m_tree.getSelectionRows()[0];
                }
                
                if (row != -1)
                {
                    // The location is given m_selectedMap, which is a copy made in valueChanged
                    // and not the location's own map object.
                    m_entity.removeMap(m_selectedMap);
                }
                
                // Whether or not a map was removed, the editor returns to new-map mode, the tree
                // is rebuilt and listeners are told of a change.
                m_selectedMap = null;
                m_oldMap = null;
                Map entity = new Map();
                m_mapEditor.setMap(entity);
                resetTreeModel();
                m_saveButton.setEnabled(false);
                invalidate();
                validate();
                repaint();
                
                fireEditorChangedMap();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * NewAction is responsible for handling a change to the management of the
     * new button being activated and its associated listeners.
     */
    public class NewAction extends AbstractAction
    {
        public NewAction()
        {
            super("", UIMainConstants.loadImage("I_NEW"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_MAP_TIP"));
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent actionEvent)
        {
            try
            {
                // Switches to new-map mode so the next save adds a map; Save stays disabled until
                // the blank map is edited.
                m_selectedMap = null;
                m_oldMap = null;
                Map entity = new Map();
                m_mapEditor.setMap(entity);
                m_saveButton.setEnabled(false);
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

	//JComponent instance variables --------------------------------------------------
	
	private RolloverToolBarButton m_saveButton = null; 
	private RolloverToolBarButton m_deleteButton = null; 
    private RolloverToolBarButton m_newButton = null; 
	
	//application instance variables -------------------------------------------------
	
	private Location m_entity = null;
	private Location m_entityClone = null;
	/**
	 * Starts with room for 5 listeners and grows by 3 at a time.
	 */
	private Vector m_listeners = new Vector(5, 3); // <EditorChangeListener>
    private JTree m_tree = null;
    private IconNodeTreeModel m_model = null;
    
    private JPanel m_buttonPanel = null; 
    
    private MapEditorPanel m_mapEditor = null; 
    private JSplitPane m_splitPane = null; 
    /**
     * True until the first visible layout has placed the split pane divider.
     */
    private boolean m_adjustSplitPane = true;
    
    /**
     * The editor's working copy of the selected map, or null when the next save should add a new
     * map.
     */
    private Map m_selectedMap = null;
    /**
     * Snapshot of the selected map as last loaded or saved, passed to updateMap to identify the
     * entry to replace.
     */
    private Map m_oldMap = null;
    
    private LocationEditor m_parent = null;
}
