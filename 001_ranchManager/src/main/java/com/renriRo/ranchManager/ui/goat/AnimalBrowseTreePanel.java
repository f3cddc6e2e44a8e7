package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.goat.editor.GoatAnimalEditor;
import com.renriRo.ranchManager.ui.goat.editor.GoatNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class implements the tree panel at the beginning of the goat browse page
 * tab.
 *
 */
public class AnimalBrowseTreePanel extends JSplitPane
implements EditorPersistanceListener,
		TreeSelectionListener,
		EntitySelectionListener,
		CategoryChangeListener,
		MouseListener
{
	/**
	 * Constructor.
	 */
	public AnimalBrowseTreePanel(Vector data, GoatAnimalPanel parent)
	{
		//initiallize the vector of root nodes
		m_animalData = data;
		
		//store the goat animal panel for passing events to
		m_parent = parent;

		//set up for data
		setOrientation(HORIZONTAL_SPLIT);
		// The root node is built from the animal vector passed in. Each direct child is a
		// BrowseNode whose user object is a GoatAnimal, which entitySelected relies on when it
		// casts.
		m_model = new IconNodeTreeModel(new RootBrowseNode(data));
		m_goatTree = new JTree(m_model);
		// Windows rows get 28 scaled units and other platforms 19, so the tree row height depends
		// on the platform look and feel.
		if (RanchManagerApplication.isWindows())
			m_goatTree.setRowHeight(UIHelper.getScaledHeight(28));
		else
			m_goatTree.setRowHeight(UIHelper.getScaledHeight(19));
		
		m_goatTree.setCellRenderer(new GoatNodeTreeCellRenderer());
		m_goatTree.addTreeSelectionListener(this);
		// With single selection, getSelectionPath always names the one selected animal, which the
		// dirty check in valueChanged needs.
		m_goatTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane goatScroll = new JScrollPane(m_goatTree);
		
		//add the initial animal
		m_entity = new GoatAnimal();

		//listen for changes
		m_goatTree.setRootVisible(false);		//do not display the root of the tree
		// These registrations are undone in cleanUI. Add any new listener there too, or this panel
		// stays reachable from the data model singleton.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
		
		//de-select any items that may have been auto selected
		m_goatTree.clearSelection();
		
		//listen for double-clicks to enter to edit page
		m_goatTree.addMouseListener(this);
		
		//set an initial value
		m_tabShowing = false;

		//add
		add(goatScroll, LEFT);
		// The browse panel starts empty. doLayout fills it with the editor the first time the
		// split pane is actually showing.
		m_browsePanel = new JPanel(new BorderLayout());
		//set up the message panel
		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);
		JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_TO_VIEW_ANIMAL_MSG"), JLabel.CENTER);
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		// The message panel fills the right side until a tree selection swaps in the browse panel.
		// m_messagePanelShowing starts true to match.
		add(m_messagePanel, RIGHT);
		setDividerLocation(150);
	}
	
	/**
	 * Layout the panel.
	 */
	public void doLayout()
	{
		/*
		 * ensure that the animal editor is displayed once the panel is
		 * showing and the browse panel is still empty
		 */
		super.doLayout();
		// The component-count check makes the editor get built only once, because doLayout runs on
		// every resize.
		if(this.isShowing() && m_browsePanel.getComponentCount() == 0) {
			display();
		}
	}

	/**
	 * Display the panel.
	 */
	public void display()
	{
		// The editor is always fetched again from the parent, so display replaces whatever the
		// browse panel held before.
		m_browsePanel.removeAll();
		m_goatEditorPanel = m_parent.getAnimalEditor(m_browsePanel);
		m_browsePanel.add(m_goatEditorPanel, BorderLayout.CENTER);
	}

	/**
	 * Implement cleanup code here to ensure that we remove listeners..
	 */
	public void cleanUI()
	{
		m_goatTree.removeTreeSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);
		m_goatTree.removeMouseListener(this);
		
		// Components are removed only after the listeners are detached, so late events do not
		// reach a panel that is being torn down.
		m_browsePanel.removeAll();
		removeAll();
	}

	/**
	 * Set the model as diry. the model will then rebuild.
	 */
	public void setIsModelDirty(boolean value)
	{
		// The dirty flag is only consumed by updateModel. Setting it has no effect until
		// updateModel is called.
		m_modelDirty = value;
	}
	
	/**
	 * Update the model observed bu this class
	 */
	public void updateModel()
	{
		//if the model is not dirty exit now
		if (!m_modelDirty)
			return;	
			
		//handle the model being dirty
		m_modelDirty = false;
		((RootBrowseNode)m_model.getRoot()).removeAllChildren();
		// A new model is built from m_animalData, so a vector set through setAnimalData appears
		// only after the panel is marked dirty and updateModel runs.
		m_model = new IconNodeTreeModel(new RootBrowseNode(m_animalData));
		m_goatTree.setModel(m_model);
		//de-select any items that may have been auto selected
		m_goatTree.clearSelection();
		// invalidate, validate and repaint are all needed because the model swap replaces the tree
		// contents outside the normal tree model events.
		invalidate();
		validate();
		repaint();
	}

    /**
     * Handle a category change event. Nothing is done here.
     */
    public void categoryChanged(CategoryChangeEvent event)
    {
    }
    
    /**
     * Handle a selection of an entity.  This method should automatically update
     * the JTree panel to show the selected item.
     */
    public void entitySelected(EntitySelectionEvent event)
    {
    	// Swing listener exceptions are caught here and shown in the error dialog, so a bad event
    	// does not break event dispatch.
    	try
    	{
	        //ignore events fired by this panel
	        if (event.getSource() == this)
	            return;
	            
	        if (event.getEntity() instanceof GoatAnimal)
	        {
		        //check to see if selection is in the tree
	            GoatAnimal animal = (GoatAnimal)event.getEntity();
            	// If the event names the animal already held as m_entity, the editor is simply
            	// revealed and the tree is left untouched.
            	if (m_entity != null && animal.getUniqueId().equals(m_entity.getUniqueId()))
	            {
		            if (m_messagePanelShowing)
		            {
                        // Each remove/add on a JSplitPane resets the divider. The location is
                        // saved first and restored afterwards so the user's split survives.
                        int dividerLoc = getDividerLocation();
			            remove(m_messagePanel);
			            add(m_browsePanel, RIGHT);
                        setDividerLocation(dividerLoc);
			            // Negating the flag is correct only because the enclosing check guarantees
			            // the panel that was just swapped in is the opposite one.
			            m_messagePanelShowing = !m_messagePanelShowing;
		            }
	            	return;
	            }
	           
                // Only the root's direct children are searched, so an animal deeper in the tree
                // counts as not found.
                Enumeration rootChildren = ((RootBrowseNode)m_model.getRoot()).children();
            	BrowseNode child;
                TreePath selectionPath = new TreePath(m_model.getRoot());
                GoatAnimal childEntity;
            	
            	while(rootChildren.hasMoreElements())
            	{
            		child = (BrowseNode)rootChildren.nextElement();
            		childEntity = (GoatAnimal) child.getUserObject();
            		// Animals are matched by unique id rather than reference, because the event
            		// may carry a clone.
            		if (!animal.getUniqueId().equals(childEntity.getUniqueId()))
            			continue;
            		
            		//create a new path to the selection     		
            		selectionPath = selectionPath.pathByAddingChild(child);
                    // This call makes valueChanged fire again. Its old-path check and the
                    // source==this guard stop the handling from repeating.
                    m_goatTree.setSelectionPath(selectionPath);
            		if (m_messagePanelShowing)
            		{
                        int dividerLoc = getDividerLocation();
            			remove(m_messagePanel);
            			add(m_browsePanel, RIGHT);
                        setDividerLocation(dividerLoc);
            			m_messagePanelShowing = !m_messagePanelShowing;
            		}
            		return;
            	}
            
	            //if I get here, then just hide the editor
	            if (!m_messagePanelShowing)
	            {
                    // No matching animal is in the tree, so the editor is hidden and the message
                    // panel is shown instead.
                    int dividerLoc = getDividerLocation();
		            remove(m_browsePanel);
		            add(m_messagePanel, RIGHT);
                    setDividerLocation(dividerLoc);
		            m_messagePanelShowing = !m_messagePanelShowing;
	            }
				//de-select any items that may have been auto selected
				m_goatTree.clearSelection();
	        }
	        
    	}
        catch (Throwable exc)
        {
        	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Handle the tree selection and display selection in editor if approriate. A check is
     * also made to see if data has been modified and the user must commit or cancel.
     */
    public void valueChanged(TreeSelectionEvent event)
    {
    	try
    	{
            // If the editor still holds unsaved changes and the user declines to save or cancel,
            // the selection change is abandoned here and the tree is put back on the animal the
            // editor still shows.
            if (m_goatEditorPanel != null)
            	if (!m_goatEditorPanel.saveOrCancel(false))
            	{
            		m_goatTree.removeTreeSelectionListener(this);
            		m_goatTree.setSelectionPath(m_oldSelectedPath);
            		m_goatTree.addTreeSelectionListener(this);
            		return;
            	}
            	
    		//check for changing the selected item (Dirty check)
    		if (m_oldSelectedPath != null)
    		{
    			// A null selection after a previous one means the user deselected, so the editor
    			// gives way to the message panel.
    			if (m_goatTree.getSelectionPath() == null)
    			{
	    			m_oldSelectedPath = null;
		            //hide the editor
		            if (!m_messagePanelShowing)
		            {
	                    int dividerLoc = getDividerLocation();
			            remove(m_browsePanel);
			            add(m_messagePanel, RIGHT);
	                    setDividerLocation(dividerLoc);
			            m_messagePanelShowing = !m_messagePanelShowing;
		            }    
	    			return;
    			}
    			else
    			{
					// Nodes are compared by identity, so re-selecting the same node, including the
					// restore done further down, is a no-op.
					if (m_oldSelectedPath.getLastPathComponent() == m_goatTree.getSelectionPath().getLastPathComponent())
						return;
    			}
    		}
    			
    		
    		//store the current selection
    		TreePath selectionPath = m_goatTree.getSelectionPath();
	        if (selectionPath != null)
	        {
	            //take a copy of the selected animal and show the editor
	            if (selectionPath.getLastPathComponent() instanceof BrowseNode)
	            {
					BrowseNode selectedNode = (BrowseNode) selectionPath.getLastPathComponent();
					// The editor works on a clone, so edits do not touch the tree's entity until
					// they are saved.
					m_entity = (GoatAnimal)((GoatAnimal)selectedNode.getUserObject()).cloneEntity();
	                
	                // show the editor
		            if (m_messagePanelShowing)
		            {
                        int dividerLoc = getDividerLocation();
			            remove(m_messagePanel);
			            add(m_browsePanel, RIGHT);
                        setDividerLocation(dividerLoc);
			            m_messagePanelShowing = !m_messagePanelShowing;
		            }    
	            }
	            else if (isVisible())
	            {
	                // A non-BrowseNode selection leaves a blank animal as the current entity.
	                m_entity = new GoatAnimal();
	                
	                //hide the editor
		            if (!m_messagePanelShowing)
		            {
                        int dividerLoc = getDividerLocation();
			            remove(m_browsePanel);
			            add(m_messagePanel, RIGHT);
                        setDividerLocation(dividerLoc);
			            m_messagePanelShowing = !m_messagePanelShowing;
		            }    
	            }

				//save the selected path
    			m_oldSelectedPath = m_goatTree.getSelectionPath();
	        }
	        else
				m_goatTree.setSelectionPath(m_oldSelectedPath);
	        
	        //create a new selection event and let it ripple
	        if (isVisible())
	        {
		        // The event source is this panel, so the entitySelected handler here ignores it.
		        EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, m_entity);
		        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
	        }	
    	}
        catch (Throwable exc)
        {
        	RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * editorSaved is called when the editor is saved. Nothing is done here.
     */
    public void editorSaved(EditorPersistanceEvent event)
    {
    	
    }

    /**
     * editorDeleted is called when the editor item is delete. Nothing is done here.
     */
    public void editorDeleted(EditorPersistanceEvent event)
    {
    	
    }

    /**
     * editorNew is called when the editor requests a new object. Nothing is
     * done here.
     */
    public void editorNew(EditorPersistanceEvent event)
    {
    	
    }

    public void editorCancelled(EditorPersistanceEvent event)
    {
    	
    }

	/**
	 * Handle the double click event on the tree panel.
	 */
	protected void handleDoubleClickEvent()
	{
		// Double-click opens the editor page only when exactly one node is selected.
		if (m_goatTree.getSelectionCount() == 1)
		{
			m_parent.switchToGoatEditorPage();
		}
	}

	/**
	 * Handle a click event on the tree panel.
	 */
	public void mouseClicked(MouseEvent event)
	{
		try
		{
			if (event.getClickCount() > 1)
			{
				handleDoubleClickEvent();
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Handle mouse entered event.
	 */
	public void mouseEntered(MouseEvent event)
	{
	}

	/**
	 * Handle mouse exited event.
	 */
	public void mouseExited(MouseEvent event)
	{
	}

	/**
	 * Handle a mouse press event.
	 */
	public void mousePressed(MouseEvent event)
	{
	}

	/**
	 * Handle mouse released event.
	 */
	public void mouseReleased(MouseEvent event)
	{
	}
    
    /**
     * Set the state of the tab.
     */
    public void setParentTabShowing(boolean parentShowing)
    {
    	m_parentTabShowing = parentShowing;
    }

    /**
     * Set the state of the tab.
     */
    public void setTabShowing(boolean tabShowing)
    {
    	m_tabShowing = tabShowing;
    }
    
    /**
     * Returns true if the main tab AND the parent tab are displayed
     */
    protected boolean isTabShowing()
    {
    	// Both the main tab and the parent tab must be showing. Either flag alone is not enough.
    	if (m_tabShowing && m_parentTabShowing)
    		return true;
    		
    	return false;
    }

	/**
	 * Set the data
	 */
	public void setAnimalData(Vector value)
	{
		m_animalData = value;
	}
   
    private JTree m_goatTree = null;
    private IconNodeTreeModel m_model = null;
    private TreePath m_oldSelectedPath = null;
    private GoatAnimal m_entity = null;
    private boolean m_parentTabShowing = true;
    private boolean m_tabShowing = true;
    private boolean m_modelDirty = false;
    private Vector m_animalData = null;
    private GoatAnimalPanel m_parent = null;
    private JPanel m_browsePanel = null;
    private JPanel m_messagePanel = null;
    private boolean m_messagePanelShowing = true;
    private GoatAnimalEditor m_goatEditorPanel = null;
}
