/*
 * Edits wildlife breeds with a tree of breeds on the left and a single-breed editor on the right.
 * Selecting a tree node loads a clone of the stored breed into the editor. Save, delete and new
 * events from the editor change the "WildlifeBreedCategory" data category and commit a
 * transaction. Every transaction outcome rebuilds the tree through resetView and reselects the
 * breed the editor holds. The handlers share m_oldSelectedPath, the last accepted selection, and
 * m_entity, the breed last given to the editor. cleanUI must be called to detach the panel from
 * the data model and the transaction manager.
 */
package com.renriRo.ranchManager.ui.wildlifeBreed;

import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class BreedEditorPanel extends JPanel
    implements EditorPersistanceListener, TreeSelectionListener,
        EntityChangeListener,
        TransactionListener
{
	public BreedEditorPanel()
	{
		// The application-wide progress bar is stepped through 10, 40, 70 and 100 as the parts are
		// built, then reset to 0 at the end.
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		
		// Load UI
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_BREED_UI"));
		progressModel.setMaximum(100);
		progressModel.setMinimum(0);
		progressModel.setValue(10);
		
		this.setLayout(new BorderLayout());
        
		// The root is hidden below, so the root's children show as top-level rows.
		m_model = new IconNodeTreeModel(new RootBreedNode());
		m_breedTree = new JTree(m_model);
        m_breedTree.setCellRenderer(new IconNodeTreeCellRenderer());
		// Selection changes go to valueChanged in this panel.
		m_breedTree.addTreeSelectionListener(this);

        progressModel.setValue(40);
		JScrollPane breedScroll = new JScrollPane(m_breedTree);
		
		m_breedEditor = new BreedEditor();
		// editorSaved, editorDeleted, editorNew and editorCancelled of this panel receive the
		// editor's persistence events.
		m_breedEditor.addEditorPersistanceListener(this);
        progressModel.setValue(70);
		
		// The editor starts on a blank Breed, so it always has an entity.
		m_entity = new Breed();
		m_breedEditor.setEntity(m_entity);
        progressModel.setValue(100);
		
		JSplitPane splitPane = new JSplitPane();
		splitPane.add(breedScroll, "left");
		splitPane.add(m_breedEditor, "right");
		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        // The divider starts at 200 units, scaled by UIHelper for the display.
        splitPane.setDividerLocation(UIHelper.getScaledWidth(200));
		this.add(splitPane, BorderLayout.CENTER);
		m_breedTree.setRootVisible(false);
		
		// Listen to data model changes
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
        RanchManagerApplication.setStatusText("");
        progressModel.setValue(0);
        
        // This and the entity-change registration go through shared singletons. They stay in force
        // until cleanUI removes them.
        TransactionManager.addTransactionEventListener(this);        
	}
    
    /**
     *  Removes this panel from all listeners and clears the UI
     */
    public void cleanUI()
    {
        // Remove from listeners
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        // Listeners are removed before the editor is cleaned and the components dropped, so no
        // event reaches a half-dismantled panel.
        TransactionManager.removeTransactionEventListener(this);
        m_breedTree.removeTreeSelectionListener(this);
        m_breedEditor.removeEditorPersistanceListener(this);
        m_breedEditor.cleanUI();
        this.removeAll();
    }
    
	/**
     * Method valueChanged.
     * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
     */
    @Override
    public void valueChanged(TreeSelectionEvent event)
    {
        // Any Throwable is logged and shown in the error dialog, so a failing load does not escape
        // the Swing event handler.
        try
        {
    		// Reselecting the node that is already selected returns at once, so saveOrCancel is
    		// not asked again. A null current selection is handled below.
    		if ((m_oldSelectedPath != null) && (m_breedTree.getSelectionPath() != null) &&
                (m_oldSelectedPath.getLastPathComponent() == m_breedTree.getSelectionPath().getLastPathComponent()))
                return;
                
    		TreePath selectionPath = m_breedTree.getSelectionPath();
    		// The editor is asked before the null check, so it gets its save-or-cancel step even
    		// when the selection was cleared. If it returns false, or nothing is selected, the
    		// previous path is put back. Putting it back fires valueChanged again, and when the
    		// old path is non-null that nested call stops at the early return.
    		if (!m_breedEditor.saveOrCancel(false) || (selectionPath == null))
    		{
    			m_breedTree.setSelectionPath(m_oldSelectedPath);
    		}
    		else
    		{
    			// If path is a breed set data else clear data
    			if (selectionPath.getLastPathComponent() instanceof BreedNode)
    			{
    				BreedNode selectedNode = (BreedNode)selectionPath.getLastPathComponent(); 
    				// The node's user object only supplies the unique id. The breed is reloaded
    				// from the category and cloned, so the editor works on a copy and the stored
    				// instance stays untouched until save.
    				m_entity = (Breed)selectedNode.getUserObject();
    				m_entity = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").
                                    loadEntity(m_entity.getUniqueId()).cloneEntity();
    				m_breedEditor.setEntity(m_entity);
    			}
    			else
    			{
    				// Any other node, such as the root, gives a blank breed to be filled in as a
    				// new entry.
    				m_entity = new Breed();
    				m_breedEditor.setEntity(m_entity);
    			}	
    			
    			// Capture selected node
    			m_oldSelectedPath = m_breedTree.getSelectionPath();
    		}
            m_breedTree.treeDidChange();
        }
        catch (Throwable exc) 
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     *  @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityCreated(EntityChangeEvent)
     */
    @Override
    public void entityCreated(EntityChangeEvent event)
    {
        // Need to add to tree as well
        if (event.getEntity() instanceof Breed)
        {
            try
            {
        		// Breeds are the only entities handled; other entity types are ignored. With a
        		// breed node selected, that node takes the created breed. With the root selected,
        		// a new node is inserted under it and selected, which runs valueChanged for the
        		// new node.
        		if (m_oldSelectedPath != null)
        		{
        			// First assign new item to entity
        			m_entity = (Breed)event.getEntity();
        			
        			if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode)
        			{
        				BreedNode selectedNode = (BreedNode)m_oldSelectedPath.getLastPathComponent();
        				selectedNode.setUserObject(m_entity);
        				m_breedTree.setSelectionPath(m_oldSelectedPath);
        			}
        			else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode)
        			{
        				RootBreedNode selectedNode = (RootBreedNode)m_oldSelectedPath.getLastPathComponent();
        				BreedNode newNode = new BreedNode(m_entity, 
        					RanchManagerDataModel.getInstance().retrieveDataCategory(
                                    "WildlifeBreedCategory"));
        					newNode.setParent(selectedNode);
        					// insertNodeInto notifies the JTree, so the row appears at the index
        					// chosen by the root's getLocationFor.
        					m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
        					
        				TreePath selectionPath = 
        					m_oldSelectedPath.pathByAddingChild(newNode); 
        					
        				m_breedTree.setSelectionPath(selectionPath);
        			}
                    m_breedTree.treeDidChange();
                    m_breedTree.invalidate();
                    m_breedTree.validate();
                    m_breedTree.repaint();
        		}
        		else
        		{
        			// With nothing selected, the new node goes under the model's root, and the
        			// path is built from that root.
        			m_entity = (Breed)event.getEntity();
        			RootBreedNode selectedNode = (RootBreedNode)m_model.getRoot();
        			BreedNode newNode = new BreedNode(m_entity,
        				RanchManagerDataModel.getInstance().retrieveDataCategory(
                                "WildlifeBreedCategory"));
        				newNode.setParent(selectedNode);
        				m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
        				
        			TreePath selectionPath = 
        				new TreePath(selectedNode).pathByAddingChild(newNode); 
        				
        			m_breedTree.setSelectionPath(selectionPath);
        		}
            }
            catch (Throwable exc) 
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
        }
    }

    /**
     *  @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityDeleted(EntityChangeEvent)
     */
    @Override
    public void entityDeleted(EntityChangeEvent e)
    {
    }
    

    /**
     *  @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityUpdated(EntityChangeEvent)
     */
    @Override
    public void entityUpdated(EntityChangeEvent event)
    {
    }

    /**
     *  @see com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener#editorSaved(EditorPersistanceEvent)
     */
    @Override
    public void editorSaved(EditorPersistanceEvent event)
    {
        try
        {
    		// With a breed node selected, the saved breed replaces the stored one and becomes the
    		// node's user object.
    		if (m_oldSelectedPath != null)
    		{
    			m_entity = (Breed)event.getEntity();
    			
    			// Check if we 're changing existing node or adding node
    			if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode)
    			{
    				BreedNode selectedNode = (BreedNode)m_oldSelectedPath.getLastPathComponent();
                    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").
                            updateEntity(m_entity);
    				selectedNode.setUserObject(m_entity);
    			}
    			else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode)
    			{
    				if (!m_entity.getUniqueId().equals("-1"))
    				{
                        String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory(
                                "WildlifeBreedCategory").getNextSequenceNumber();
                        m_entity.setUniqueId(uniqueId);
                        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").
                                addEntity(m_entity);
    				}
                    else
                    {
                        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").
                                updateEntity(m_entity);
                    }
    			}
    		}
    		else
    		{
    			// With nothing selected, a "-1" id is replaced by the next sequence number from
    			// the category before the breed is added.
    			m_entity = (Breed)event.getEntity();

                // If unique id is -1 assign a uniquie id 
                if (m_entity.getUniqueId().equals("-1"))
                {
                    String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "WildlifeBreedCategory").getNextSequenceNumber();
                    m_entity.setUniqueId(uniqueId);
                } 
                RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").
                    addEntity(m_entity);
    		}
            
            // The commit makes this panel's transaction callbacks run resetView, which replaces
            // the whole tree.
            TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_BREED_TIP"));
            m_breedTree.treeDidChange();
            m_breedTree.invalidate();
            m_breedTree.validate();
            m_breedTree.repaint();
        }
        catch (Throwable exc) 
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     *  @see com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener#editorCancelled(EditorPersistanceEvent)
     */
    @Override
    public void editorCancelled(EditorPersistanceEvent event)
    {
    }

    /**
     *  @see com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener#editorDeleted(EditorPersistanceEvent)
     */
    @Override
    public void editorDeleted(EditorPersistanceEvent event)
    {
        try
        {
    		// Only delete if the node is a breed node
    		if (m_oldSelectedPath != null)
    		{
    			// Only a selected breed node causes a delete. The copy held in m_entity is what
    			// gets deleted, not the node's user object.
    			if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode)
    			{
    				BreedNode selectedNode = (BreedNode)m_oldSelectedPath.getLastPathComponent();
                    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeBreedCategory").
                            deleteEntity(m_entity);
    				// The path is cleared before the node is removed and row 0 selected. The
    				// selection changes those steps fire are then never compared with, or restored
    				// to, the removed node's path.
    				m_oldSelectedPath = null;
    				m_model.removeNodeFromParent(selectedNode);
    				// The root is hidden, so row 0 is the first breed shown.
    				m_breedTree.setSelectionRow(0);

                    // If deleteEntity throws, this commit and the tree refresh below are skipped,
                    // and the catch clauses below handle the exception.
                    TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_BREED_TIP"));               
    			}

    			else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode)
    			{
    				// With the root selected nothing is deleted; the editor is just reset to a
    				// blank breed.
    				m_entity = new Breed();
    				m_breedEditor.setEntity(m_entity);
    			}
                
                m_breedTree.treeDidChange();
                m_breedTree.invalidate();
                m_breedTree.validate();
                m_breedTree.repaint();

    		}
        }
        catch (EntityValidationException exc) 
        {
            // Cannot delete a breed in use 
            RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
        }
        catch (Throwable exc) 
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     *  @see com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener#editorNew(EditorPersistanceEvent)
     */
    @Override
    public void editorNew(EditorPersistanceEvent event)
    {
        try
        {
    		// Unsaved edits, also those on a new breed not yet in the tree, are offered for saving
    		// before the editor is replaced.
    		if (!saveOrCancel(false))
    		{
    			// Declined: the editor keeps its current breed.
    			return;
    		}
    		if (m_oldSelectedPath != null)
    		{
    			if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode)
    			{
    				// The path and the tree selection are both cleared, so the blank breed is not
    				// tied to the breed node that was selected.
    				m_oldSelectedPath = null;
    				m_breedTree.clearSelection();
    				m_entity = new Breed();
    				m_breedEditor.setEntity(m_entity);
    			}
    			else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode)
    			{				
    				// The root stays selected, so the next save takes editorSaved's root branch.
    				m_entity = new Breed();
    				m_breedEditor.setEntity(m_entity);
    			}
                
                m_breedTree.treeDidChange();
                m_breedTree.invalidate();
                m_breedTree.validate();
                m_breedTree.repaint();                
    		}
    		else
    		{
    			m_entity = new Breed();
    			m_breedEditor.setEntity(m_entity);			
    		}
        }
        catch (Throwable exc) 
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    /**
     *  Reset view
     */
    protected void resetView()
    {
        // The old path points into the model about to be replaced.
        m_oldSelectedPath = null;

        // Rebuild tree and reselect the edited breed
        RootBreedNode root = new RootBreedNode();
        m_model = new IconNodeTreeModel(root);
        m_breedTree.setModel(m_model);
        // The editor's breed is read before anything else, so the breed the user had open can be
        // found in the new tree.
        Breed editedBreed = m_breedEditor.getEntity();
        TreePath selectionPath = new TreePath(root); 
        boolean found = false;
        int idx = 0;
        // A linear search by unique id, skipped for an unsaved breed with id "-1". Example: the
        // editor holds id "7" and the children hold "3" and "7"; the loop stops at idx 1 and
        // selects root → child 1.
        while (!editedBreed.getUniqueId().equals("-1") && idx < root.getChildCount())
        {
            Breed currentBreed = (Breed)((BreedNode)root.getChildAt(idx)).getUserObject();
            if (editedBreed.getUniqueId().equals(currentBreed.getUniqueId()))
            {
                selectionPath = selectionPath.pathByAddingChild(root.getChildAt(idx));
                // The old model was replaced, so this is a new selection and it runs valueChanged.
                // The editor is then set again just below.
                m_breedTree.setSelectionPath(selectionPath);
                // The editor is given a copy of the freshly loaded instance, so edits stay out of
                // the model until they are saved.
                m_entity = (Breed)currentBreed.cloneEntity();
                m_breedEditor.setEntity(m_entity);
                found = true;
                break;
            }
            else
                ++idx;
        }
        
        if (!found)
        {
            // No match, or an unsaved breed: the editor gets a blank breed and the tree shows no
            // selection.
            m_breedEditor.setEntity(new Breed());
            m_breedTree.clearSelection();
        }
                    
        // Refresh layout
        this.invalidate();
        this.validate();
        this.repaint();  
    }

    /**
     * @return the status bar panel
     */
    public JPanel getStatusBar()
    {
        return m_statusBar;
    }

    /**
     *  @see com.renriRo.ranchManager.data.model.event.TransactionListener#transactionCommitted(TransactionEvent)
     */
    @Override
    public void transactionCommitted(TransactionEvent event)
    {
        // A commit rebuilds the tree, so it shows the data after the change.
        resetView();
    }

    /**
     *  @see com.renriRo.ranchManager.data.model.event.TransactionListener#transactionFailed(TransactionEvent)
     */
    @Override
    public void transactionFailed(TransactionEvent event)
    {
        // A failed transaction also rebuilds the tree, dropping nodes that were inserted or
        // updated beforehand.
        resetView();
    }

    /**
     *  @see com.renriRo.ranchManager.data.model.event.TransactionListener#transactionRolledBack(TransactionEvent)
     */
    @Override
    public void transactionRolledBack(TransactionEvent event)
    {
        // A rollback is handled the same way, through a rebuilt tree and a fresh reselection.
        resetView();
    }

    /**
     *  Saves or cancels pending edits in the breed editor
     */
    public boolean saveOrCancel(boolean forceSave)
    {
        // Delegates to the editor; what forceSave does is decided there.
        return m_breedEditor.saveOrCancel(forceSave);
    }

    /**
     *  @return the actions of this panel
     */
    public Vector getActions()
    {
        return m_actions;
    }

    /**
     *  @return the print actions of this panel
     */
    public Vector getPrintActions()
    {
        return m_printActions;
    }


	private BreedEditor m_breedEditor = null;
	private JTree m_breedTree = null;
	/**
	 * Replaced on each resetView.
	 */
	private IconNodeTreeModel m_model = null;
	/**
	 * null means no accepted selection. Several handlers take a different branch in that case.
	 */
	private TreePath m_oldSelectedPath = null;
	/**
	 * Usually a clone of the stored breed, or a blank Breed for a new entry.
	 */
	private Breed m_entity = null;
    private JPanel m_statusBar = new JPanel();
    /**
     * Initial capacity 10, grown by 3 each time it fills.
     */
    private Vector m_actions = new Vector(10, 3);
    /**
     * Initial capacity 3, grown by 2 each time it fills.
     */
    private Vector m_printActions = new Vector(3, 2);
}
