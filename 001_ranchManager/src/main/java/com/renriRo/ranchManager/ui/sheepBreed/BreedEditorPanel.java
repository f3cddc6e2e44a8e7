package com.renriRo.ranchManager.ui.sheepBreed;

import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
import com.renriRo.ranchManager.data.sheepBreed.Breed;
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

/**
 * This is the main UI for the Breeds.   It contains a navigation view and an
 * editor view displaying information about the selected Breed.
 * <p>
 * It listens to the data model for entity changes so that it can
 * update its icon tree model when breeds are created.
 */
public class BreedEditorPanel extends JPanel implements EditorPersistanceListener,
										                  TreeSelectionListener, 
														  EntityChangeListener, 
														  TransactionListener
{
	/**
	 * Public constructor.
	 */
	public BreedEditorPanel() 
	{
		/* Update the status bar progress indicator */
		JProgressBar progressBar = RanchManagerApplication.getProgressBar();
		// The progress bar is driven by hand while the UI is built, from 10 through 100, and reset
		// to 0 once construction finishes.
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_BREED_UI"));
		progressBar.setMaximum(100);
		progressBar.setMinimum(0);
		progressBar.setValue(10);
		
		setLayout(new BorderLayout());
		m_model = new IconNodeTreeModel(new RootBreedNode());
		
		m_breedTree = new JTree(m_model);		
		m_breedTree.setCellRenderer(new IconNodeTreeCellRenderer());
		m_breedTree.addTreeSelectionListener(this);
		/* Update the status bar progress indicator */
		progressBar.setValue(40);
		
		JScrollPane breedScroll = new JScrollPane(m_breedTree);
		
		/* Setup the editor */
		m_breedEditor = new BreedEditor();
		m_breedEditor.addEditorPersistanceListener(this);
		
		/* Update the status bar progress indicator */
		progressBar.setValue(70);
		
		/* Start the editor with a new breed */
		m_entity = new Breed();
		m_breedEditor.setEntity(m_entity);
		
		/* Update the status bar progress indicator */
		progressBar.setValue(100);
		
		/* Set up the split pane */
		JSplitPane splitPane = new JSplitPane();
		splitPane.add(breedScroll, JSplitPane.LEFT);
		splitPane.add(m_breedEditor, JSplitPane.RIGHT);
		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerLocation(UIHelper.getScaledWidth(200));
		
		add(splitPane, BorderLayout.CENTER);
		
		// The root only groups the breeds, so it is hidden and the breeds appear as top-level
		// rows.
		m_breedTree.setRootVisible(false);
		
		/* Register with the data model for entity changes */
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		
		RanchManagerApplication.setStatusText("");
		progressBar.setValue(0);
		
		// Registered last; cleanUI has to remove this and the entity-change listener, or the panel
		// stays referenced after it is closed.
		TransactionManager.addTransactionEventListener(this);
	}
	
	/**
	 * Detaches every listener added in the constructor before clearing the children, so no model
	 * or editor events reach a discarded panel.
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
	
	/**
     * Callback from the navigation tree.  Allows the editor view to be
     * updated on tree selection.
     * 
     * @see TreeSelectionListener
     */
	public void valueChanged(TreeSelectionEvent event)
	{
		try
		{
			// Selecting the same node again does nothing, which also stops the setSelectionPath
			// call below from running this method over again.
			if ((m_oldSelectedPath != null) && (m_breedTree.getSelectionPath() != null) &&
				   (m_oldSelectedPath.getLastPathComponent() == m_breedTree.getSelectionPath().getLastPathComponent()))
				   return;
				
			TreePath selectionPath = m_breedTree.getSelectionPath();
				
			/* If the user does saves the changes or cancels, then switch to the selection. Otherwise leave it unchanged */
			if ((m_breedEditor.saveOrCancel(false) == true) && (selectionPath != null))
			{
				if (selectionPath.getLastPathComponent() instanceof BreedNode)
				{
				    BreedNode selectedNode = (BreedNode)selectionPath.getLastPathComponent();
				    m_entity = (Breed)selectedNode.getUserObject();
				    /* 
				     * Load the data category to ensure that it is available and then store a clone
				     * of the object within the editor.  This allows the editor to modify changes
				     * and all existing references to the data to be left unchanged until the data
				     * model managers the actual changes.
				     */
				    m_entity = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory")
				    		.loadEntity(m_entity.getUniqueId()).cloneEntity();
					m_breedEditor.setEntity(m_entity);
				}
				else
				{
					m_entity = new Breed();
					m_breedEditor.setEntity(m_entity);
				}

				m_oldSelectedPath = m_breedTree.getSelectionPath();
			}
			else 
				m_breedTree.setSelectionPath(m_oldSelectedPath);
			
			m_breedTree.treeDidChange();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Responds to changes in the underlying database.  Newly created breeds
	 * are added to the navigation tree and selected.
	 * 
	 * @see EntityChangeListener 
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		if (event.getEntity() instanceof Breed)
		{
			try
			{
				// Without a remembered selection the new breed is inserted under the model root
				// and selected there.
				if (m_oldSelectedPath != null)
				{
					m_entity = (Breed)event.getEntity();
					// A selected breed node takes the created entity as its user object in place
					// of the old one.
					if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode)
					{
						BreedNode selectedNode = (BreedNode)m_oldSelectedPath.getLastPathComponent();
						selectedNode.setUserObject(m_entity);
						m_breedTree.setSelectionPath(m_oldSelectedPath);
					}
					else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode)
					{
						RootBreedNode selectedNode = (RootBreedNode)m_oldSelectedPath.getLastPathComponent();
						BreedNode newNode = new BreedNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory"));
						newNode.setParent(selectedNode);
						m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
						TreePath selectionPath = m_oldSelectedPath.pathByAddingChild(newNode);
						m_breedTree.setSelectionPath(selectionPath);
					}
					
					m_breedTree.treeDidChange();
					m_breedTree.invalidate();
					m_breedTree.validate();
					m_breedTree.repaint();
				}
				else
				{
					m_entity = (Breed)event.getEntity();
					RootBreedNode selectedNode = (RootBreedNode)m_model.getRoot();
					BreedNode newNode = new BreedNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory"));
					newNode.setParent(selectedNode);
					m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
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
	
	/**
	 * Deleted entities need no handling here.
	 * 
	 * @see EntityChangeListener
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
	}
	
	/**
	 * Updated entities need no handling here.
	 * 
	 * @see EntityChangeListener 
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
	}
	
	/* 
	 * Responds to the save operation within the editor.  This saves any
	 * breed data to the database and updates the navigation tree accordingly.
	 * 
	 * @see EditorPersistanceListener
	 */
	public void editorSaved(EditorPersistanceEvent event)
	{		
		try
		{
			/* Save the data */
			String uniqueId;
			
			if (m_oldSelectedPath != null)
			{				
				m_entity = (Breed)event.getEntity();
				if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode)
				{
					BreedNode selectedNode = (BreedNode)m_oldSelectedPath.getLastPathComponent();
					RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").updateEntity(m_entity);
					selectedNode.setUserObject(m_entity);
				}
				else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode)
				{
					/* See if the Breed is new and needs a unique id */
					if (m_entity.getUniqueId().equals("-1") == true)
					{
						uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").getNextSequenceNumber();
						m_entity.setUniqueId(uniqueId);
					}
					
					RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").addEntity(m_entity);
				}			
			}
			else
			{
				m_entity = (Breed)event.getEntity();
				/* See if the Breed is new and needs a unique id */
				if (m_entity.getUniqueId().equals("-1") == true)
				{
					uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").getNextSequenceNumber();
					m_entity.setUniqueId(uniqueId);
				}
				
				RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").addEntity(m_entity);
			}
			
			// Committing fires transactionCommitted, and resetView then rebuilds the tree from the
			// model.
			TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_BREED_TIP"));
			m_breedTree.treeDidChange();
			m_breedTree.invalidate();
			m_breedTree.validate();
			m_breedTree.repaint();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}		
	}
	
	/**
	 * Intercepts the cancel message from the editor.  Nothing needs to be done here.
	 * 
	 * @see EditorPersistanceListener
	 */
	public void editorCancelled(EditorPersistanceEvent event)
	{
	}
	
	/**
	 * Deletes the breed and removes the breed from the navigation
	 * tree.
	 * 
	 * @see EditorPersistanceListener
	 */
	public void editorDeleted(EditorPersistanceEvent event)
	{
		try
		{
			if (m_oldSelectedPath != null)
			{
				if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode)
				{
					BreedNode selectedNode = (BreedNode)m_oldSelectedPath.getLastPathComponent();
					/* Remove the data and update the tree */
					RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory").deleteEntity(m_entity);
					// The path is cleared before the node goes, since it would point at the
					// removed node.
					m_oldSelectedPath = null;
					m_model.removeNodeFromParent(selectedNode);
					m_breedTree.setSelectionRow(0);
					TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_BREED_TIP"));
				}
				else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode)
				{
					m_entity = new Breed();
					m_breedEditor.setEntity(m_entity);
				}
				
				m_breedTree.treeDidChange();
				m_breedTree.invalidate();
				m_breedTree.validate();
				m_breedTree.repaint();
			}
		}
		catch(EntityValidationException exc)
		{
			RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}		
	}
	
	/**
	 * Starts a new breed in the editor, clearing the selection within the
	 * navigation tree where a breed was selected.
	 * 
	 * @see EditorPersistanceListener
	 */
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
			if (m_oldSelectedPath != null)
			{
				if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode)
				{
					m_oldSelectedPath = null;
					m_breedTree.clearSelection();
					m_entity = new Breed();
					m_breedEditor.setEntity(m_entity);

				}
				else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode)
				{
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
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}		
	}
	
	/**
	 * Resets the view to reflect the changes in the data model.
	 * Invoked whenever a transaction is committed, fails or is rolled back.
	 */
	protected void resetView()
	{
		// Builds a new tree model from scratch, because a commit, failure or rollback can leave
		// the old nodes out of step with the data model.
		m_oldSelectedPath = null;
		RootBreedNode root = new RootBreedNode();
		
		m_model = new IconNodeTreeModel(root);
		m_breedTree.setModel(m_model);
		
		boolean found = false;
		Breed editedBreed = m_breedEditor.getEntity();
		TreePath selectionPath = new TreePath(root);
		
		/* Find which breed matches the editor and reset the selection path */
		int   idx = 0;
		// A breed still holding "-1" cannot match any stored breed, so the search is skipped and
		// the editor starts on a new breed.
		while ((editedBreed.getUniqueId().equals("-1") == false) && 
                	(idx < root.getChildCount()))
                {
				Breed currentBreed = (Breed)((BreedNode)(root.getChildAt(idx))).getUserObject();
			if (editedBreed.getUniqueId().equals(currentBreed.getUniqueId()) == true)
			{
				selectionPath = selectionPath.pathByAddingChild(root.getChildAt(idx));
				m_breedTree.setSelectionPath(selectionPath);
                             	// The editor is given a copy of the model's instance of the breed,
                             	// so edits stay out of the model until they are saved.
                             	m_entity = (Breed)currentBreed.cloneEntity();
                             	m_breedEditor.setEntity(m_entity);
				found = true;
				break;
			}
                       	idx++;
                }
		
		if (found == false)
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

	
	/* 
	 * Handle the commit transaction by refreshing the view with the new data from the model.
	 * 
	 * @see com.renriRo.ranchManager.data.model.event.TransactionListener#transactionCommitted(com.renriRo.ranchManager.data.model.event.TransactionEvent)
	 */
	public void transactionCommitted(TransactionEvent event)
	{
		resetView();
	}

	/* 
	 * Handle the failed transaction by refreshing the view with the new data from the model.
	 * 
	 * @see com.renriRo.ranchManager.data.model.event.TransactionListener#transactionFailed(com.renriRo.ranchManager.data.model.event.TransactionEvent)
	 */
	public void transactionFailed(TransactionEvent event)
	{
		resetView();
	}

	/* 
	 * Handle the rollback transaction by refreshing the view with the new data from the model.
	 * 
	 * @see com.renriRo.ranchManager.data.model.event.TransactionListener#transactionRolledBack(com.renriRo.ranchManager.data.model.event.TransactionEvent)
	 */
	public void transactionRolledBack(TransactionEvent event)
	{
		resetView();
	}


	/**
	 * Asks the editor to save or cancel any pending changes and returns
	 * whether it is okay to change the view.
	 */
	public boolean saveOrCancel(boolean forceSave)
	{
		return m_breedEditor.saveOrCancel(forceSave);
	}
	
	/**
	 * Returns a list of custom actions 
	 */
	public Vector getActions()
	{
		return m_actions;
	}

	/**
	 * Returns a list of custom actions for the print version of the UI
	 */
	public Vector getPrintActions()
	{
		return m_printActions;
	}
	
   	private BreedEditor m_breedEditor = null;
	private JTree m_breedTree = null;
	private IconNodeTreeModel m_model = null;
	private TreePath        m_oldSelectedPath = null;
	private Breed m_entity = null;
	private JPanel m_statusBar = new JPanel();
	private Vector         m_actions = new Vector(10, 3);
	private Vector         m_printActions = new Vector(3, 2);
}
