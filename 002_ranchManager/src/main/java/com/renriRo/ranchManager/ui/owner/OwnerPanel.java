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
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * This class defines the primary component for handling owner view. It allows
 * you to browse a list of owners and edit individual entries.
 */
public class OwnerPanel extends CategoryPanel implements
	EditorPersistanceListener,
	TreeSelectionListener,
	MouseListener,
	EntityChangeListener,
	TransactionListener
{
	/**
	 * Creates a new instance of the OwnerPanel
	 */
	public OwnerPanel()
	{
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_OWNER_UI"));
		progressModel.setMaximum(100);
		progressModel.setMinimum(0);
		progressModel.setValue(10);

		// Set layout managern
		setLayout(new BorderLayout());

        // Build our initial model
		m_model = new IconNodeTreeModel(new RootOwnerTreeNode());
		progressModel.setValue(30);

		// Build the owner tree
		m_ownerTree = new JTree(m_model);
		TreeCellRenderer renderer = new IconNodeTreeCellRenderer();
		m_ownerTree.setCellRenderer(renderer);
		m_ownerTree.addMouseListener(this);
		m_ownerTree.setRootVisible(false);

        // So everything fits
		JScrollPane ownerScroll = new JScrollPane(m_ownerTree);
		progressModel.setValue(40);

		// Allocate the Owner Editor Panel for this view
		m_ownerEditorPanel = new OwnerEditorPanel();
		m_entity = new Owner();
		m_ownerEditorPanel.setEntity(m_entity);
		progressModel.setValue(70);

        // Build the layout for the split pane...
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.add(ownerScroll, "left");
		splitPane.add(m_ownerEditorPanel, "right");
		splitPane.setDividerLocation(200);

		// Add it to the panel...
		add(splitPane, BorderLayout.CENTER);
		progressModel.setValue(100);

		// Add the listeners...
		m_ownerEditorPanel.addEditorPersistanceListener(this);
		m_ownerTree.addTreeSelectionListener(this);
		m_ownerTree.setSelectionRow(0);

		// Pop-up menu...
		m_popupMenu = new JPopupMenu();
		m_popupMenu.add(new AddOwnerAction());

		// We want to listenfor events
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);

		// Lastly, reset the status...
		RanchManagerApplication.setStatusText("");
		progressModel.setValue(0);
		TransactionManager.addTransactionEventListener(this);
		
		// Add help
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "owner.main", null);
		CSH.setHelpIDString(this, "owner.main");
	}

	/**
	 * This method cleans up the panel
	 */
	@Override
	public void cleanUI()
	{
		// Remove the listeners
		m_ownerTree.removeMouseListener(this);
		m_ownerEditorPanel.removeEditorPersistanceListener(this);
		m_ownerTree.removeTreeSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		TransactionManager.removeTransactionEventListener(this);

		// Clean up the UI...
		m_ownerEditorPanel.cleanUI();
		this.removeAll();
	}

	/**
	 * 	This method will show the editor associated with a category
	 */
	@Override
	public void showEditor()
	{}

	/**
	 * 	This method will show the editor associated with a category
	 * 	
	 * 	@param				returnPath
	 */
	@Override
	public void showEditor(ViewIdentifier returnPath)
	{}

	/**
	 * This method will show the view associated with the panel.
	 * @param				returnPath
	 */
	@Override
	public void showView(ViewIdentifier returnPath)
	{}

	/**
	 * This method will return a view for the panel. 
	 * @param				viewID
	 * @return				The view...
	 */
	@Override
	public JComponent getView(ViewIdentifier viewID)
	{
		return null;
	}

	/**
	 * This method is called when the selection has changed
	 * @param				event
	 */
	public void valueChanged(TreeSelectionEvent event)
	{
		try
		{
			// If we havethe same selection, don't do anything
			if ((m_oldSelectedPath != null) && (m_ownerTree.getSelectionPath() != null) && (m_oldSelectedPath.getLastPathComponent() == m_ownerTree.getSelectionPath().getLastPathComponent()))
			       return;

			// If they save, get the new selection path
			TreePath selectionPath = m_ownerTree.getSelectionPath();

			// Prompt for save so we don't loose the old entity...
			if ((m_ownerEditorPanel.saveOrCancel(false) == true) && (selectionPath != null))
			{
				// Get the selected node
				if (selectionPath.getLastPathComponent() instanceof OwnerTreeNode)
				{
					// Only OwnerTreeNode selections load an existing owner; any other node,
					// including the root, falls through to a fresh Owner for entry.
					OwnerTreeNode selectedNode = (OwnerTreeNode) selectionPath.getLastPathComponent();

					// Set the entity...
					m_entity = (Owner) ((Owner) selectedNode.getUserObject()).cloneEntity();
					m_ownerEditorPanel.setEntity(m_entity);
				}
				else
				{
					m_entity = new Owner();	// This is for the new entry...
					m_ownerEditorPanel.setEntity(m_entity);
				}

				// Save the old selection path
				m_oldSelectedPath = m_ownerTree.getSelectionPath();
			}

			// We need to reset the last selection...
			else
				m_ownerTree.setSelectionPath(m_oldSelectedPath);

			// Tree changed...
			m_ownerTree.treeDidChange();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 *	This is a valid function that saves the category. You should
	 *	ignore if not support. Invoked when user clicks save button
	 */
	public void editorSaved(EditorPersistanceEvent event)
	{
		try
		{
			// Rebuild the node if this is an existing owner
			if (m_oldSelectedPath != null)
			{
				// A non-null remembered path means the edit began from a tree selection: an
				// OwnerTreeNode means an update, the root means a new owner added under it.
				m_entity = (Owner) event.getEntity();

				// Everything ok?
				if (m_oldSelectedPath.getLastPathComponent() instanceof OwnerTreeNode)
				{
					// Get the last path and update
					OwnerTreeNode selectedNode = (OwnerTreeNode) m_oldSelectedPath.getLastPathComponent();

					// Update the category
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(m_entity);
					// The node keeps the saved entity so its display string and later clones
					// reflect the stored values.
					selectedNode.setUserObject(m_entity);
				}

				// Not sure about this... could be a new entry from root
				else if (m_oldSelectedPath.getLastPathComponent() instanceof RootOwnerTreeNode)
				{
					// Get the last path and update
					RootOwnerTreeNode selectedNode = (RootOwnerTreeNode) m_oldSelectedPath.getLastPathComponent();

					// If the owner is new, give it a new number…
					if (m_entity.getUniqueId().equals("-1"))
					{
						// "-1" marks an owner with no id yet, so a sequence number is taken from
						// the category before it is added.
						String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
						m_entity.setUniqueId(uniqueId);
					}

					// Add to category
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(m_entity);

					// Create a new node
					OwnerTreeNode newNode = new OwnerTreeNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"));
					// The parent is set before insertion because the node keeps it in its own
					// field and insertNodeInto needs the node to report the root as parent.
					newNode.setParent(selectedNode);

					// Insert into model
					m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));

					// Set the new selection
					TreePath selectionPath = m_oldSelectedPath.pathByAddingChild(newNode);
					// Selecting the new node fires valueChanged; it is a different node from the
					// root, so the editor is loaded with a clone of the new owner.
					m_ownerTree.setSelectionPath(selectionPath);
				}

				// We've updated so redraw the tree…
				m_ownerTree.treeDidChange();
				// The tree is invalidated and revalidated so its rows are laid out again and the
				// changed display name is redrawn.
				m_ownerTree.invalidate();
				m_ownerTree.validate();
				m_ownerTree.repaint();
			}

			// Update the model with new owner
			else
			{
				// Just update the entity
				m_entity = (Owner) event.getEntity();

				// Lookup the entity given it's values (we support save and add case)
				String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(m_entity);

				// We already have this owner in the system…
				if (!lookupID.equals("-1"))
				{
					// Set the id and update
					m_entity.setUniqueId(lookupID);
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(m_entity);
					// The view is rebuilt here because this branch touches no tree node; resetView
					// reselects the owner by id.
					resetView();
				}

				// Really a new owner
				else
				{
					// Not sure about this... could be a new entry from root
					RootOwnerTreeNode selectedNode = (RootOwnerTreeNode) m_model.getRoot();

					// If the owner is new, give it a new number…
					if (m_entity.getUniqueId().equals("-1"))
					{
						String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
						m_entity.setUniqueId(uniqueId);
					}

					// Add to the category
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(m_entity);

					// Create a new node
					OwnerTreeNode newNode = new OwnerTreeNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"));
					newNode.setParent(selectedNode);

					// Insert into model
					m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));

					// Set the new selection
					TreePath selectionPath = new TreePath(selectedNode).pathByAddingChild(newNode);
					m_ownerTree.setSelectionPath(selectionPath);
				}
			}

			// Mark the commit action
			TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_OWNER_TIP"));
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * This is a valid function that handles cancel. You should ignore
	 * if not support. Invoked when user clicks cancel button
	 */
	public void editorCancelled(EditorPersistanceEvent event)
	{
	}

	/**
	 * This is a valid function that deletes the category. You should
	 * ignore if not support. Invoked when user clicks delete button
	 */
	public void editorDeleted(EditorPersistanceEvent event)
	{
		try
		{
			// If no selected path do nothing
			if (m_oldSelectedPath != null)
			{
				// What type of object?
				if (m_oldSelectedPath.getLastPathComponent() instanceof OwnerTreeNode)
				{
					OwnerTreeNode selectedNode = (OwnerTreeNode) m_oldSelectedPath.getLastPathComponent();

					// Delete from category
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").deleteEntity(m_entity);
					// The path is cleared before the node is removed so that the selectionRow(0)
					// call below loads the first row without hitting the same-node shortcut in
					// valueChanged.
					m_oldSelectedPath = null;

					// Update the model
					m_model.removeNodeFromParent(selectedNode);
					m_ownerTree.setSelectionRow(0);
					// An EntityValidationException from deleteEntity skips this commit and shows a
					// reason message instead of the generic error dialog.
					TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_OWNER_TIP")); // Mark the commit action
				}

				// From new, clear selection
				else if (m_oldSelectedPath.getLastPathComponent() instanceof RootOwnerTreeNode)
				{
					// Create a new entity and clear form
					m_entity = new Owner();	// This is for the new entry...
					m_ownerEditorPanel.setEntity(m_entity);
				}

				// We've updated so redraw the tree…
				m_ownerTree.treeDidChange();
				m_ownerTree.invalidate();
				m_ownerTree.validate();
				m_ownerTree.repaint();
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

	/**
	 * This method clears the UI so you can add new editable items
	 * @param				event
	 */
	public void editorNew(EditorPersistanceEvent event)
	{
		try
		{
			// If no selected path do nothing
			if (m_oldSelectedPath != null)
			{
				// Make sure they are not in process of editing
				if (m_oldSelectedPath.getLastPathComponent() instanceof OwnerTreeNode)
				{
					// Save or cancel...
					if (saveOrCancel(false) == true)
					{
						// The path is cleared before clearSelection so the resulting selection
						// event starts from no remembered node.
						m_oldSelectedPath = null;
						// With nothing selected, getSelectionPath returns null in valueChanged, so
						// the next save takes the lookup-by-values branch in editorSaved.
						m_ownerTree.clearSelection();

						// Create a new entity and clear form
						m_entity = new Owner();	// This is for the new entry...
						m_ownerEditorPanel.setEntity(m_entity);
					}
				}
				
				// From new, clear selection
				else if (m_oldSelectedPath.getLastPathComponent() instanceof RootOwnerTreeNode)
				{
					// Create a new entity and clear form
					m_entity = new Owner();	// This is for the new entry...
					m_ownerEditorPanel.setEntity(m_entity);
				}

				// Update the tree visually
				m_ownerTree.treeDidChange();
				m_ownerTree.invalidate();
				m_ownerTree.validate();
				m_ownerTree.repaint();
			}
			else
			{
				// Create a new entity and clear form
				m_entity = new Owner();	// This is for the new entry...
				m_ownerEditorPanel.setEntity(m_entity);
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * This method is what will cause the component to prompt the
	 * user to save the current panel or not, or to cancel closing
	 * the panel. The second function is invoked when changing the
	 * category by the main application frame. The return value
	 * indicates whether to continue or not. If it returns false,
	 * the change category operation wull be cancelled.
	 * @papam    The force save flat, which states whether or not
	 *                you wish to force a save or cancel consideration
	 * @return   True if we can change category and why...
	 */
	public boolean saveOrCancel(boolean forceSave)
	{
		boolean value = false;
		value = m_ownerEditorPanel.saveOrCancel(forceSave);
		return value;
	}

	/**
	 * This will allow you to add a new owner
	 */
	public class AddOwnerAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public AddOwnerAction()
		{
			super(UIConstants.loadString("S_ADD_OWNER"));
		}

		/**
		 * This method actually adds the owner…
		 * @param        Action Event
		 */
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Just create a new one..
				m_ownerTree.setSelectionPath(new TreePath(m_model.getRoot())); // Force root selection
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * This method is called when the mouse event is pressed
	 * @param      A Mouse Event
	 */
	public void mousePressed(MouseEvent e)
	{
		// Popup triggers differ by platform, arriving on press on some and release on others, so
		// all three mouse callbacks check for them.
		if (e.isPopupTrigger()) handlePopup(e);
	}

	/**
	 * This method is called when the mouse event is released
	 * @param      A Mouse Event
	 */
	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger()) handlePopup(e);
	}

	/**
	 * This method is called when the mouse event is clicked
	 * @param      A Mouse Event
	 */
	public void mouseClicked(MouseEvent e)
	{
		if (e.isPopupTrigger()) handlePopup(e);
	}

	/**
	 * This method is called when the mouse enters
	 * @param        A Mouse Entered
	 */
	public void mouseEntered(MouseEvent e)
	{
		// This function does nothing
	}

	/**
	 * This method is called when the mouse exits
	 * @param        A Mouse Exited
	 */
	public void mouseExited(MouseEvent e) 
	{}

	/**
	 * This can be called to handle a pop-up event
	 * @param      The mouse event (click)
	 */
	protected void handlePopup(MouseEvent e)
	{
		try
		{
			// Get the row under the mouse
			m_ownerTree.getRowForLocation(e.getPoint().x, e.getPoint().y);

			// Calculate where to display at
			Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(), m_popupMenu.getWidth(), m_popupMenu.getHeight(), e);
			m_popupMenu.show((Component) e.getSource(), point.x, point.y);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * This method is called when entity is created
	 * @param        The event
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		// Only focus our component if someone else added entity… We also
		// verify that our component is NOT visible...
		if ((event.getEntity() instanceof Owner) && (!isShowing()))
		{
			try
			{
				// This will cause entity to be added to list
				m_entity = (Owner) event.getEntity();
				RootOwnerTreeNode selectedNode = (RootOwnerTreeNode) m_model.getRoot();

				// Create a new node
				OwnerTreeNode newNode = new OwnerTreeNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"));
				newNode.setParent(selectedNode);

				// Insert into model
				m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));

				// Set the new selection
				TreePath selectionPath = new TreePath(selectedNode).pathByAddingChild(newNode);
				m_ownerTree.setSelectionPath(selectionPath);
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * This method is called when entity is deleted
	 * @param        The event
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		// NOTE: Ignoring this event…
	}

	/**
	 * This method is called when entity is updated
	 * @param        The event
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// NOTE: Ignoring this event…
	}
        
	/**
	 * This method will reset the view
	 */
	protected void resetView()
	{
		// Just reset the model and selections
		m_oldSelectedPath = null;
		// A new root and model replace the old tree outright; RootOwnerTreeNode is relied on to
		// supply the current owners as its children.
		RootOwnerTreeNode root = new RootOwnerTreeNode();
		m_model = new IconNodeTreeModel(root);
		m_ownerTree.setModel(m_model);

		// Lookup our current owner
		Owner owner = m_ownerEditorPanel.getEntity();

		// Select in the tree…
		TreePath selectionPath = new TreePath(root);
		boolean found = false;
		// A "-1" id means the editor holds an unsaved owner, so the loop is skipped and the form
		// is cleared below.
		for (int i = 0; !owner.getUniqueId().equals("-1") && (i < root.getChildCount()); i++)
		{
			// Get the node, check for match, then select it...
			Owner currentOwner = (Owner) ((OwnerTreeNode) root.getChildAt(i)).getUserObject();
			if (owner.getUniqueId().equals(currentOwner.getUniqueId()))
			{
				selectionPath = selectionPath.pathByAddingChild(root.getChildAt(i));
				m_ownerTree.setSelectionPath(selectionPath);
				// The editor is given the node's own Owner object here, not a clone as in
				// valueChanged.
				m_ownerEditorPanel.setEntity(currentOwner);
				found = true;
				break;
			}
		}

		// If we didn't find...
		if (found == false)
		{
			m_ownerEditorPanel.setEntity(new Owner());
			m_ownerTree.clearSelection();
		}
		this.invalidate();
		this.validate();
		this.repaint();
	}
	
	/**
	 * This method is called when a transaction is successfully committed
	 * @param			A Transaction Event
	 */
	public void transactionCommitted(TransactionEvent event)
	{
		// All three transaction outcomes rebuild the tree, so the view always matches the stored
		// data after any commit, failure or rollback.
		resetView();
	}

	/**
	 * This method is called when a transaction is incompletely handled (any errors)
	 * @param			A Transaction Event
	 */
	public void transactionFailed(TransactionEvent event)
	{
		resetView();
	}

	/**
	 * This method is called when a transaction is rolled back
	 * @param			A Transaction Event
	 */
	public void transactionRolledBack(TransactionEvent event)
	{
		resetView();
	}

	// UI Components
	private OwnerEditorPanel m_ownerEditorPanel = null;
	private JTree m_ownerTree = null;

	// GUI Data
	private TreePath m_oldSelectedPath = null;
	private Owner m_entity = null;
	private IconNodeTreeModel m_model = null;
	private TreePath m_parentSelectionPath = null;
	private boolean m_createOwnerMode = false;
	private JPopupMenu m_popupMenu = null;
}
