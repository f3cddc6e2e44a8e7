package com.renriRo.ranchManager.ui.camelidBreed;

import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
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

public class BreedEditorPanel extends JPanel implements EditorPersistanceListener, TreeSelectionListener, EntityChangeListener, TransactionListener
{
	public BreedEditorPanel()
	{
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_BREED_UI"));
		progressModel.setMaximum(100);
		progressModel.setMinimum(0);
		progressModel.setValue(10);
		setLayout(new BorderLayout());
		m_model = new IconNodeTreeModel(new RootBreedNode());
		m_breedTree = new JTree(m_model);
		m_breedTree.setCellRenderer(new IconNodeTreeCellRenderer());
		m_breedTree.addTreeSelectionListener(this);
		progressModel.setValue(40);		
		JScrollPane breedScroll = new JScrollPane(m_breedTree);
		
		m_breedEditor = new BreedEditor();
		m_breedEditor.addEditorPersistanceListener(this);
		progressModel.setValue(70);
		m_entity = new Breed();
		m_breedEditor.setEntity(m_entity);
		
		progressModel.setValue(100);
		JSplitPane splitPane = new JSplitPane();
		splitPane.add(breedScroll, JSplitPane.LEFT);
		splitPane.add(m_breedEditor, JSplitPane.RIGHT);
		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerLocation(UIHelper.getScaledWidth(200));
		add(splitPane, BorderLayout.CENTER);
		
		m_breedTree.setRootVisible(false);
		
		// The listeners are registered last, after the tree and editor exist, because events use
		// both.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerApplication.setStatusText("");
		progressModel.setValue(0);
		TransactionManager.addTransactionEventListener(this);
	}
	
	/**
	 * if this UI is going to be discarded, call this method to ensure it is not prolonging the UI from being 
	 * garbage collected.
	 */
	public void cleanUI()
	{
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		TransactionManager.removeTransactionEventListener(this);
		m_breedTree.removeTreeSelectionListener(this);
		m_breedEditor.removeEditorPersistanceListener(this);
		m_breedEditor.cleanUI();
		removeAll();
	}
	
	public void valueChanged(TreeSelectionEvent event)
	{
		try
		{
			//ignore a click on the node that is already selected.
			if (m_oldSelectedPath!=null && m_breedTree.getSelectionPath()!=null && m_oldSelectedPath.getLastPathComponent()==m_breedTree.getSelectionPath().getLastPathComponent())
					return;
			
			
			//get the selected breed node
			TreePath selectionPath = m_breedTree.getSelectionPath();
			
			//if they say proceed, then show the selected entity and remember the selected path
			//otherwise, we want to set the selection path back to what it was before.
			if (m_breedEditor.saveOrCancel(false) && selectionPath!=null)
			{
				if (selectionPath.getLastPathComponent() instanceof BreedNode)
				{
					BreedNode selectedNode = (BreedNode)selectionPath.getLastPathComponent();
					m_entity = (Breed)selectedNode.getUserObject();
					// The breed is loaded again by id and cloned, so edits change only the copy
					// until they are saved.
					m_entity = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").
																	loadEntity(m_entity.getUniqueId()).
																	cloneEntity();
					m_breedEditor.setEntity(m_entity);
				}
				else
				{
					//looks like they clicked on the root - so we should show an empty entity.
					m_entity = new Breed();
					m_breedEditor.setEntity(m_entity);
				}
				m_oldSelectedPath = m_breedTree.getSelectionPath();
			}
			else
			{
				// Restoring the old selection fires valueChanged again. The check at the top sees
				// the same node and returns at once, which stops a loop.
				m_breedTree.setSelectionPath(m_oldSelectedPath);
			}
			
			m_breedTree.treeDidChange(); //update the tree on the screen
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void entityCreated(EntityChangeEvent event)
	{
		if (event.getEntity() instanceof Breed)
		{
			try
			{
				// we want to add it to the tree at the right location.
				// the way we do this is first check to see the path we have selected
				// if it is currently a breed node that we have selected, then we can just set userobject and set selection path.
				// or if root node is selected, we want to create a breed node, insert it and select it.
				if(m_oldSelectedPath!=null)
				{ // first check if they clicked on a breed node.
					m_entity = (Breed)event.getEntity();
					if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode)
					{
						// ok - so we can just replace the user object of the selected node - then do the normal setSelectionPath stuff.
						BreedNode selectedNode = (BreedNode)m_oldSelectedPath.getLastPathComponent();
						// An accepted breed-node selection means the new entity replaces that
						// node's user object instead of adding a node.
						selectedNode.setUserObject(m_entity);
						m_breedTree.setSelectionPath(m_oldSelectedPath);
					}
					else if(m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode)
					{
						RootBreedNode selectedNode = (RootBreedNode)m_oldSelectedPath.getLastPathComponent();
						BreedNode newNode = new BreedNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory"));
						newNode.setParent(selectedNode);
						// we actually have to add it into the tree
						m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
						TreePath selectionPath = m_oldSelectedPath.pathByAddingChild(newNode);
						m_breedTree.setSelectionPath(selectionPath);
					}
					
					m_breedTree.treeDidChange(); //update the tree on the screen
					m_breedTree.invalidate();
					m_breedTree.validate();
					m_breedTree.repaint();
				}
				else
				{
					//nothing selected, we want to create a breed node and insert it under the root of the tree
					m_entity = (Breed)event.getEntity();
					RootBreedNode selectedNode = (RootBreedNode)m_model.getRoot();
					BreedNode newNode = new BreedNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory"));
					newNode.setParent(selectedNode);
					// we actually have to add it into the tree
					m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
					// With nothing selected, the path is built from the model root, because there
					// is no old path to extend.
					TreePath selectionPath = new TreePath(selectedNode).pathByAddingChild(newNode);
					m_breedTree.setSelectionPath(selectionPath);
				}
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	public void entityDeleted(EntityChangeEvent event)
	{
	}
	
	public void entityUpdated(EntityChangeEvent event)
	{
		// do nothing.
	}
    
	public void editorSaved(EditorPersistanceEvent event)
	{
		try
		{
			if (m_oldSelectedPath!=null)
			{
				//first check to see what we clicked on
				m_entity = (Breed)event.getEntity();
				
				if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode)
				{
					//then they must have selected a breed node
					BreedNode selectedNode = (BreedNode)m_oldSelectedPath.getLastPathComponent();
	
					// update the existing entity in the data category
					RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").updateEntity(m_entity);
					selectedNode.setUserObject(m_entity);
				}
				else if(m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode)
				{
					//and here they selected the root
					if (m_entity.getUniqueId().equals("-1"))
					{
						//ok, but we don't have a PK yet - let's get that.
						String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").getNextSequenceNumber();
						m_entity.setUniqueId(uniqueId);
					}
					//and store it in the Breed Data Category
					RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").addEntity(m_entity);
				}
			}
			else
			{
				//nothing selected, so store the entity as a new breed.
				m_entity = (Breed)event.getEntity();
				if (m_entity.getUniqueId().equals("-1"))
				{
					//ok, but we don't have a PK yet - let's get that.
					String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").getNextSequenceNumber();
					m_entity.setUniqueId(uniqueId);
				}
				//and store it in the Breed Data Category
				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").addEntity(m_entity);
			}
			
			// The commit fires transactionCommitted, which calls resetView and rebuilds the tree
			// from a new root.
			TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_BREED_TIP"));
			
			m_breedTree.treeDidChange(); //update the tree on the screen
			m_breedTree.invalidate();
			m_breedTree.validate();
			m_breedTree.repaint();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
    }
    
    public void editorCancelled(EditorPersistanceEvent event)
	{
	}
    
    public void editorDeleted(EditorPersistanceEvent event)
	{
    	try
    	{
    		// on delete, we want to basically remove the breed node from the selected tree.
    		if (m_oldSelectedPath!=null)
    		{
    			if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode)
    			{
    				BreedNode selectedNode = (BreedNode)m_oldSelectedPath.getLastPathComponent();
    			
       				// then should delete from the data category
    				RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory").deleteEntity(m_entity);
    				// clear the old selection path before the node is removed
    				m_oldSelectedPath = null;
    					
    				m_model.removeNodeFromParent(selectedNode);
    				
    				// Row 0 is chosen because the root is hidden. If no rows remain, the selection
    				// just stays empty.
    				m_breedTree.setSelectionRow(0);
    				TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_BREED_TIP"));
    			}
    			else if(m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode)
    			{
    				//ok, nothing selected, reload the screen from the data store - that just means doing a new entity.
    				m_entity = new Breed();
    				m_breedEditor.setEntity(m_entity);
    			}
    			
    			m_breedTree.treeDidChange(); //update the tree on the screen
    			m_breedTree.invalidate();
    			m_breedTree.validate();
    			m_breedTree.repaint();
    		}
    	}
    	catch (EntityValidationException exc)
    	{
    		RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
    	}
    	catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
    
    public void editorNew(EditorPersistanceEvent event)
	{
    	try
    	{
    		// Unsaved edits, also those on a new breed not yet in the tree, are offered for saving
    		// before the editor is replaced.
    		if (!saveOrCancel(false))
    		{
    			return;
    		}
    		// on new, we want to show an empty entity in the editor.
    		if (m_oldSelectedPath!=null)
    		{
    			if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode)
    			{
    				//clear the selection in the tree
    				m_oldSelectedPath = null;
    				m_breedTree.clearSelection();
    				m_entity = new Breed();
    				m_breedEditor.setEntity(m_entity);
				}
				else if(m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode)
				{
				    //ok, nothing selected, reload the screen from the data store - that just means doing a new entity.
					m_entity = new Breed();
					m_breedEditor.setEntity(m_entity);
				}
				
				m_breedTree.treeDidChange(); //update the tree on the screen
				m_breedTree.invalidate();
				m_breedTree.validate();
				m_breedTree.repaint();
			}
			else
			{
				//ok, nothing selected, reload the screen from the data store - that just means doing a new entity.
			    m_entity = new Breed();
			    m_breedEditor.setEntity(m_entity);
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

    /**
     * Builds a new root node and model, then reselects the breed the editor is showing, matched by
     * unique id. Unsaved breeds ("-1") or ones that are not found leave the editor with a blank
     * Breed and no selection.
     */
    protected void resetView()
	{
		m_oldSelectedPath = null;
		RootBreedNode root = new RootBreedNode();
		m_model = new IconNodeTreeModel(root);
		m_breedTree.setModel(m_model);
		Breed owner = m_breedEditor.getEntity();
		TreePath selectionPath = new TreePath(root);
		boolean found = false;
		int idx = 0;
		while (!owner.getUniqueId().equals("-1") && idx < root.getChildCount())
		{
			// Every child of the root is taken to be a BreedNode; any other node type would throw
			// ClassCastException.
			BreedNode child = (BreedNode)root.getChildAt(idx);
			//get the child's breed.
			Breed currentBreed = (Breed)child.getUserObject();
			if (owner.getUniqueId().equals(currentBreed.getUniqueId()))
			{
				selectionPath = selectionPath.pathByAddingChild(root.getChildAt(idx));
				m_breedTree.setSelectionPath(selectionPath);
				// The editor gets the instance from the rebuilt tree, not the earlier clone, so it
				// stays in step with the data shown.
				m_breedEditor.setEntity(currentBreed);
				found = true;
				break;
			}
			idx++;
		}
		if (!found)
		{
			m_breedEditor.setEntity(new Breed());
			m_breedTree.clearSelection();
		}
		invalidate();
		validate();
		repaint();
	}
    
    public JPanel getStatusBar()
    {
    	return m_statusBar;
    }

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.event.TransactionListener#transactionCommitted(com.renriRo.ranchManager.data.model.event.TransactionEvent)
	 */
	public void transactionCommitted(TransactionEvent event)
	{
		// Commit, failure and rollback all rebuild the view, so the tree always matches what the
		// data category currently holds.
		resetView();
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.event.TransactionListener#transactionFailed(com.renriRo.ranchManager.data.model.event.TransactionEvent)
	 */
	public void transactionFailed(TransactionEvent event)
	{
		resetView();
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.event.TransactionListener#transactionRolledBack(com.renriRo.ranchManager.data.model.event.TransactionEvent)
	 */
	public void transactionRolledBack(TransactionEvent event)
	{
		resetView();
	}

	public boolean saveOrCancel(boolean forceSave)
	{
		return this.m_breedEditor.saveOrCancel(forceSave);
	}
	
    public Vector getActions()
    {
    	return m_actions;
    }

    public Vector getPrintActions()
    {
    	return m_printActions;
    }
	
    private BreedEditor 		m_breedEditor = null;
    private JTree				m_breedTree = null;
    private IconNodeTreeModel	m_model = null;
    private TreePath			m_oldSelectedPath = null;
	private Breed 				m_entity = null;

    private JPanel 				m_statusBar = new JPanel();
    
	private Vector m_actions = new Vector(10, 3);      // edit actions
	private Vector m_printActions = new Vector(3, 2);  // print actions
	
}
