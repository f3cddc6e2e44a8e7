/*
 * Shows the owners in a tree on the left and an owner editor on the right, and keeps the two in
 * step with the "OwnerCategory" data category. Selecting a tree node asks the editor to save or
 * cancel pending edits, then loads that owner, or a blank Owner when the hidden root is selected.
 * Editor save, delete and new events change the category and the tree, and save and delete then
 * commit a transaction. Every transaction outcome calls resetView, which rebuilds the tree and
 * reselects by unique id. The constructor registers the listeners; cleanUI unregisters them, and
 * m_oldSelectedPath carries the last accepted selection between handlers.
 */
package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class OwnerPanel extends CategoryPanel implements EditorPersistanceListener, TreeSelectionListener, MouseListener, EntityChangeListener, TransactionListener 
{
	public OwnerPanel()
	{
		super(); 
		
		// The progress bar steps from 10 to 100 as each part is built, and is set back to 0 once
		// the panel is finished.
		JProgressBar progressModel = RanchManagerApplication.getProgressBar(); 

		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_OWNER_UI")); //$NON-NLS-1$
		progressModel.setMaximum(100); 
		progressModel.setMinimum(0); 
		progressModel.setValue(10); 

		// The root is hidden by setRootVisible(false), yet selecting it programmatically means
		// "new owner" to valueChanged, editorSaved and editorDeleted.
		RootOwnerTreeNode root = new RootOwnerTreeNode();
		setLayout(new java.awt.BorderLayout());

		/**
		 * Setup the tree model...
		 */
		m_model = new IconNodeTreeModel(root); 
		progressModel.setValue(30); 

		/**
		 * Setup the owner tree...
		 */
		m_ownerTree = new JTree(m_model);
		// The row height is scaled through UIHelper, like the divider location and the icon sizes.
		m_ownerTree.setRowHeight(UIHelper.getScaledHeight(m_ownerTree.getRowHeight()));
		m_ownerTree.setCellRenderer(new IconNodeTreeCellRenderer());
		m_ownerTree.addMouseListener(this); 
		m_ownerTree.setRootVisible(false);
		
		JScrollPane ownerScroll = new JScrollPane(m_ownerTree);
		progressModel.setValue(40); 

		/**
		 * Setup the editor panel...
		 */
		m_ownerEditorPanel = new OwnerEditorPanel(); 
		// The editor gets a blank Owner so it holds an entity before any tree selection exists.
		m_entity = new Owner();
		m_ownerEditorPanel.setEntity(m_entity);
		progressModel.setValue(70); 

		/**
		 * Join both panels...
		 */
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.add(ownerScroll, "left");
		splitPane.add(m_ownerEditorPanel, "right");
		splitPane.setDividerLocation(UIHelper.getScaledWidth(200));
		add(splitPane, BorderLayout.CENTER);

		progressModel.setValue(100); 

		/**
		 * Register listeners and set the initial selection...
		 */
		m_ownerEditorPanel.addEditorPersistanceListener(this); 
		m_ownerTree.addTreeSelectionListener(this);
		// This runs after the selection listener is added so that valueChanged fires and loads the
		// owner; with the root hidden, row 0 is the first owner.
		m_ownerTree.setSelectionRow(0);
		
		m_popupMenu = new JPopupMenu(); 
		m_popupMenu.add(new AddOwnerAction());
		// The data model reports owners created elsewhere to entityCreated.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this); 
		
		RanchManagerApplication.setStatusText(""); 
		progressModel.setValue(0); 
		
		// Commit, failure and rollback each reach resetView through this registration.
		TransactionManager.addTransactionEventListener(this); 
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "owner.main", null);	 //$NON-NLS-1$
		CSH.setHelpIDString(this, "owner.main"); //$NON-NLS-1$
	}
	
	/**
	 * Undoes the constructor's registrations; the data model singleton and TransactionManager keep
	 * this panel as a listener until it is removed here.
	 */
	public void cleanUI()
	{
		m_ownerTree.removeMouseListener(this); 
		m_ownerEditorPanel.removeEditorPersistanceListener(this);
		m_ownerTree.removeTreeSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this); 
		TransactionManager.removeTransactionEventListener(this); 
		m_ownerEditorPanel.cleanUI();
		removeAll(); 
	}

	public void showEditor()
	{
		
	}

	public void showEditor(ViewIdentifier returnPath)
	{
		
	}

	public void showView(ViewIdentifier returnPath)
	{
		
	}

	/**
	 * Returns null for every viewID.
	 */
	public JComponent getView(ViewIdentifier viewID)
	{
		return null;
	}

	public void valueChanged(TreeSelectionEvent event)
	{
		try
		{
            // Reselecting the node already being edited is ignored, so a programmatic
            // setSelectionPath back to the old path does not prompt to save or cancel again.
            // getSelectionPath() returns null when the selection is cleared; that case falls
            // through to the restore branch below.
            if(m_oldSelectedPath != null && m_ownerTree.getSelectionPath() != null && m_oldSelectedPath.getLastPathComponent() == m_ownerTree.getSelectionPath().getLastPathComponent())
            {
                return;
            }
            
			// The selection is read before saveOrCancel is called, and saveOrCancel runs even when
			// this path is null.
			TreePath selectionPath = m_ownerTree.getSelectionPath ();

            // When the editor refuses to save or cancel, or the selection was cleared, the else
            // branch puts the tree back on m_oldSelectedPath.
            if(m_ownerEditorPanel.saveOrCancel(false) && selectionPath != null)
			{
				if (selectionPath.getLastPathComponent() instanceof OwnerTreeNode)
				{
					OwnerTreeNode selectedNode = (OwnerTreeNode) selectionPath.getLastPathComponent();
					// The editor gets a clone, not the node's own user object; editorSaved later
					// puts the saved entity onto the node.
					m_entity = (Owner) ((Owner) selectedNode.getUserObject()).cloneEntity();
					m_ownerEditorPanel.setEntity(m_entity);
				}
				else
				{
					/**
					 * This user selected the root item of the tree (RootOwnerTreeNode)
					 */
					m_entity = new Owner ();
					m_ownerEditorPanel.setEntity(m_entity);
				}
               
                // Recorded only after the switch is accepted, so a refused switch restores the
                // last owner that was really loaded.
                m_oldSelectedPath = m_ownerTree.getSelectionPath ();
			}
			else
			{
                /**
                 * The edits were neither saved nor cancelled, or nothing is selected. Restore the previous selection state
                 */
                m_ownerTree.setSelectionPath(m_oldSelectedPath);
            }
			
			m_ownerTree.treeDidChange();
		}
		catch (Throwable exc)
		{
			// Any failure is logged and shown in the error dialog instead of reaching Swing's
			// event thread.
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void editorSaved(EditorPersistanceEvent event)
	{		
		try
		{
            // A non-null path means the edited owner came from a tree selection; a null path means
            // one came from editorNew or after a reset or delete.
            if(m_oldSelectedPath != null)
            {
                m_entity = (Owner) event.getEntity();
                
                if (m_oldSelectedPath.getLastPathComponent() instanceof OwnerTreeNode)
                {
                    OwnerTreeNode selectedNode = (OwnerTreeNode) m_oldSelectedPath.getLastPathComponent();
                    // The category is updated first, then the node's user object is replaced so
                    // the tree shows the saved values.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(m_entity);
                    selectedNode.setUserObject(m_entity);
                }
                else if(m_oldSelectedPath.getLastPathComponent() instanceof RootOwnerTreeNode)
                {
                    /**
                     * The root was selected, so this is a new owner. Add it right under the root.
                     */
                    RootOwnerTreeNode selectedNode = (RootOwnerTreeNode) m_oldSelectedPath.getLastPathComponent();
    				// A unique id of "-1" marks an owner that was never stored, so it gets the
    				// next sequence number before addEntity.
    				if(m_entity.getUniqueId().equals("-1"))
    				{
                        String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber(); 
                        m_entity.setUniqueId(uniqueId);
    				}
    
    				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(m_entity);
                    OwnerTreeNode newNode = new OwnerTreeNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"));
                    newNode.setParent(selectedNode);
                    // The insertion index comes from the root's getLocationFor for the new node.
                    m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
                    TreePath selectionPath = m_oldSelectedPath.pathByAddingChild(newNode);
                    // Selecting the new node fires valueChanged, which loads it into the editor
                    // and records it as m_oldSelectedPath.
                    m_ownerTree.setSelectionPath(selectionPath); 
                }
               
                m_ownerTree.treeDidChange();
                m_ownerTree.invalidate();
                m_ownerTree.validate();
                m_ownerTree.repaint();
            }
            else
            {
            	/**
            	 * Nothing was selected: either an existing owner was changed or a new one was added
            	 */
            	m_entity = (Owner) event.getEntity();
				// A result of "-1" means the category holds no matching owner, so the else branch
				// adds it as new.
				String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(m_entity);
				
				if(!lookupID.equals("-1"))
				{
					/**
					 * Looks like they changed an existing owner record...
					 */
    				m_entity.setUniqueId(lookupID);
    				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(m_entity);
    				
    				/**
    				 * Now we need to reselect and force a resync of the view...
    				 */
    				resetView();
				}
				else
				{
	                // Inserted under the model's root directly, because there is no selected path
	                // to extend.
	                RootOwnerTreeNode selectedNode = (RootOwnerTreeNode) m_model.getRoot();
	
	                /**
	                 * We need to generate a sequence number before adding the entity to the data store...
	                 */
    				if(m_entity.getUniqueId().equals("-1"))
    				{
                        String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber(); 
                        m_entity.setUniqueId(uniqueId);
    				}
    
                    RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(m_entity);
					OwnerTreeNode newNode = new OwnerTreeNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"));
					newNode.setParent(selectedNode);
					m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
					TreePath selectionPath = new TreePath(selectedNode).pathByAddingChild(newNode);
					m_ownerTree.setSelectionPath(selectionPath);
                }
            }
            
            // Reached by both branches; transactionCommitted here calls resetView, which rebuilds
            // the whole tree.
            TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_OWNER_TIP")); 
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void editorCancelled(EditorPersistanceEvent event)
	{
		
	}

	public void editorDeleted(EditorPersistanceEvent event)
	{		
		try
		{
            if(m_oldSelectedPath != null)
            {
                if (m_oldSelectedPath.getLastPathComponent() instanceof OwnerTreeNode)
                {
                    OwnerTreeNode selectedNode = (OwnerTreeNode) m_oldSelectedPath.getLastPathComponent();
                    // Deletes m_entity, the owner last loaded or saved; if deleteEntity throws,
                    // the node is left in the tree.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").deleteEntity(m_entity);
                    // Cleared before the node is removed so the same-node check in valueChanged
                    // can't match the removed node and row 0 is loaded.
                    m_oldSelectedPath = null;
                    m_model.removeNodeFromParent(selectedNode);
                    m_ownerTree.setSelectionRow(0);
                    
                    /**
                     * Commit the deletion...
                     */
                    TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_OWNER_TIP")); 
                }
                else if(m_oldSelectedPath.getLastPathComponent() instanceof RootOwnerTreeNode)
                {
                	m_entity = new Owner ();
                    m_ownerEditorPanel.setEntity(m_entity);
                }
               
                m_ownerTree.treeDidChange();
                m_ownerTree.invalidate();
                m_ownerTree.validate();
                m_ownerTree.repaint();
            }
        } 
        catch (EntityValidationException exc)
        {
            /**
             * The owner could not be deleted. Output an informative error message...
             */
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
            if(m_oldSelectedPath != null)
            {
                if (m_oldSelectedPath.getLastPathComponent() instanceof OwnerTreeNode)
                {
                	// Pending edits on the current owner must be saved or cancelled first; if
                	// refused, the editor keeps that owner.
                	if(saveOrCancel(false))
					{
						// Nulled before clearSelection so the valueChanged it fires has no old
						// path to restore; a later save then takes the null-path branch of
						// editorSaved.
						m_oldSelectedPath = null;
						m_ownerTree.clearSelection();
						m_entity = new Owner ();
						m_ownerEditorPanel.setEntity(m_entity);
					}
                }
                else if(m_oldSelectedPath.getLastPathComponent() instanceof RootOwnerTreeNode)
                {
                    /**
                     * This user selected the root item of the tree (RootOwnerTreeNode) then added a new owner. 
                     */
                    m_entity = new Owner ();
                    m_ownerEditorPanel.setEntity(m_entity);
                }
               
                m_ownerTree.treeDidChange();
                m_ownerTree.invalidate();
                m_ownerTree.validate();
                m_ownerTree.repaint();
            }
            else
            {
            	/**
            	 * This can occur if they just added a new record, then added another record...
            	 */
            	m_entity = new Owner ();
				m_ownerEditorPanel.setEntity(m_entity);
            }
        } 
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
	}

	public boolean saveOrCancel(boolean forceSave)
	{
        // Delegates to the editor with the same flag.
        return m_ownerEditorPanel.saveOrCancel(forceSave);
	}
	
	/**
	 * The popup menu's only item.
	 */
	public class AddOwnerAction extends AbstractAction
	{
		public AddOwnerAction()
		{
			super(UIConstants.loadString("S_ADD_OWNER")); 
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Selecting the root switches the editor to a blank owner through valueChanged, which
				// a save then adds under the root.
				m_ownerTree.setSelectionPath(new TreePath(m_model.getRoot())); 
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));				
			}
		}
	}

	public void mousePressed(MouseEvent event)
	{
		// The popup trigger is checked in pressed, released and clicked because platforms report
		// it on different mouse events.
		if (event.isPopupTrigger())
		{
			handlePopup(event); 
		}
	}

	public void mouseReleased(MouseEvent event)
	{
		if (event.isPopupTrigger())
		{
			handlePopup(event); 
		}
	}

	public void mouseClicked(MouseEvent event)
	{
		if (event.isPopupTrigger())
		{
			handlePopup(event); 
		}
	}

	public void mouseEntered(MouseEvent event)
	{
		
	}

	public void mouseExited(MouseEvent event)
	{
		
	}
	
	protected void handlePopup(MouseEvent event)
	{
		try
		{
			m_ownerTree.getRowForLocation(event.getPoint().x, event.getPoint().y);
			// The position is worked out against the application frame and the menu's size, then
			// used relative to the component that was clicked.
			Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(), m_popupMenu.getWidth(), m_popupMenu.getHeight(), event);
			m_popupMenu.show((Component) event.getSource (), point.x, point.y);
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));	
		}
	}

    /**
     * From EntityChangeListener. Owners created while this panel is not showing are added to the tree.
     */
	public void entityCreated(EntityChangeEvent event)
	{
        // While the panel is showing, editorSaved inserts its own nodes, so only owners created
        // while it is hidden are added here.
        if (event.getEntity() instanceof Owner && !isShowing())
        {
            try
            {
                // The created owner becomes the current entity before the node is inserted and
                // selected.
                m_entity = (Owner) event.getEntity();

				RootOwnerTreeNode selectedNode = (RootOwnerTreeNode) m_model.getRoot();
				OwnerTreeNode newNode = new OwnerTreeNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"));
				newNode.setParent(selectedNode);
				m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
				TreePath selectionPath = new TreePath(selectedNode).pathByAddingChild(newNode);
				m_ownerTree.setSelectionPath(selectionPath);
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
	}
	
	protected void resetView()
	{
		// Nulled first so the valueChanged fired by the reselection below is not skipped by the
		// same-node check.
		m_oldSelectedPath = null; 
		RootOwnerTreeNode root = new RootOwnerTreeNode();
		
		// A fresh root and model replace the old tree contents, so nodes added or removed earlier
		// are rebuilt from the root.
		m_model = new IconNodeTreeModel(root); 
		m_ownerTree.setModel(m_model);
		// The editor's entity, not m_entity, decides which owner to reselect.
		Owner owner = m_ownerEditorPanel.getEntity(); 	
			
        TreePath selectionPath = new TreePath(root);
        boolean found = false; 
        int idx = 0;
        // An unsaved owner with id "-1" skips the search and falls through to an empty editor. For
        // example, with the editor holding id "7" and children with ids "3" and "7", the loop
        // matches at idx 1; every child is cast to OwnerTreeNode.
        while(!owner.getUniqueId().equals("-1") && idx < root.getChildCount())
		{
            Owner currentOwner = (Owner)((OwnerTreeNode)root.getChildAt(idx)).getUserObject(); 
			if(owner.getUniqueId().equals(currentOwner.getUniqueId()))
			{
                selectionPath = selectionPath.pathByAddingChild(root.getChildAt(idx));
				m_ownerTree.setSelectionPath(selectionPath);
				
				// The editor gets the node's own owner object, after the selection has already
				// fired valueChanged.
				m_ownerEditorPanel.setEntity(currentOwner); 
				found = true; 
				break ; 
			}
            idx++; 
		}
		
		if(!found)
		{
			/**
			 * No matching owner in the tree; show an empty editor...
			 */
			m_ownerEditorPanel.setEntity(new Owner()); 
			m_ownerTree.clearSelection(); 
		}
		
		invalidate();
		validate(); 
		repaint(); 
	}
	
	/**
	 * Commit, failure and rollback all rebuild the view so the tree matches the data store after
	 * the transaction ends.
	 */
	public void transactionCommitted(TransactionEvent event)
	{
		resetView(); 
	}
	
	public void transactionFailed(TransactionEvent event)
	{
		resetView(); 
	}
	
	public void transactionRolledBack(TransactionEvent event)
	{
		resetView(); 
	}

	private OwnerEditorPanel m_ownerEditorPanel = null;
	private JTree m_ownerTree = null;
	/**
	 * The last accepted selection; null after a delete, an editorNew or a resetView, which routes
	 * editorSaved to its lookup branch.
	 */
	private TreePath m_oldSelectedPath = null;
	/**
	 * The owner loaded in the editor, which editorDeleted deletes and editorSaved replaces with
	 * the event's entity.
	 */
	private Owner m_entity = null; 
	/**
	 * Replaced by resetView on every transaction outcome, so it must be re-read rather than
	 * cached.
	 */
	private IconNodeTreeModel m_model = null;
    private TreePath m_parentSelectionPath = null; 
	private boolean m_createOwnerMode = false; 
	private JPopupMenu m_popupMenu = null; 
}
