package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.EquineAnimalTypeManager;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.equine.editor.EquineNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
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
 * Split pane with the offspring tree on the left and, on the right, either the pedigree view
 * (m_scrollPanel) or a white message panel; m_messagePanelShowing records which one is attached,
 * so every swap must flip it or later swaps remove the wrong component.
 */
public class EquineOffspringTreePanel extends JSplitPane implements
		EditorPersistanceListener, TreeSelectionListener, EntitySelectionListener, CategoryChangeListener, MouseListener
{
	
	/**
	 * Default constructor for a tree panel
	 */
	public EquineOffspringTreePanel(EquineAnimalPanel parent)
	{
		
		m_parent = parent;
		
		// create model and tree with that model
		m_model = new IconNodeTreeModel(new RootOffspringNode());
		m_equineTree = new JTree(m_model);
		// Row height is taller on Windows, scaled from a base of 28 there and 19 elsewhere.
		if (RanchManagerApplication.isWindows()) {
			m_equineTree.setRowHeight(UIHelper.getScaledHeight(28));
		}
		else {
			m_equineTree.setRowHeight(UIHelper.getScaledHeight(19));
		}
		m_equineTree.setCellRenderer(new EquineNodeTreeCellRenderer());
		
		// add this as a tree selection listener
		m_equineTree.addTreeSelectionListener(this);
		// Single selection lets the handlers rely on one selection path and one selected entity.
		m_equineTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		// add the tree to a scrollpane
		JScrollPane equineScroll = new JScrollPane(m_equineTree);
		
		// create the entity to hold the edit data
		m_entity = new EquineAnimal();
		
		// set the root to be visible
		m_equineTree.setRootVisible(true);
		
		// add this object as an observer of the data model
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		
		// add this object as an observer to the categories
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addCategoryChangeListener(this);
		
		m_equineTree.addMouseListener(this);
		
		// now setup the panel and add to it
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		add(equineScroll, JSplitPane.LEFT);
		// The pedigree panel is created here but shown only once an offspring is selected; the
		// message panel starts on the right, matching m_messagePanelShowing = true.
		m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);

		JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		// Pedigree sits in the middle of a 3x3 grid; white fillers above and below take the spare
		// height and those at the sides the spare width, so it stays centred at its preferred
		// size.
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE;
		innerPanel.add(m_pedigreePanel, gc);

		gc.gridx = 0;
		gc.gridy = 0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 3;
		innerPanel.add(getFillerPanel(), gc);

		gc.gridy = 2;
		innerPanel.add(getFillerPanel(), gc);

		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		innerPanel.add(getFillerPanel(), gc);

		gc.gridx = 2;
		innerPanel.add(getFillerPanel(), gc);

		m_scrollPanel = new JScrollPane(innerPanel);

		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);
		JLabel messageLabel = new JLabel(UIConstants
				.loadString("S_CLICK_FOR_PEDIGREE_MSG"), JLabel.CENTER);
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		add(m_messagePanel, JSplitPane.RIGHT);

		setDividerLocation(250);

	}

	/**
	 * Constructor - builds an offspring tree for the given animal data
	 */
	public EquineOffspringTreePanel(Vector data, EquineAnimalPanel parent)
	{
		m_animalData = data;
		m_parent = parent;
		
		// create model and tree with that model
		m_model = new IconNodeTreeModel(new RootOffspringNode(data));
		m_equineTree = new JTree(m_model);
		if (RanchManagerApplication.isWindows()) {
			m_equineTree.setRowHeight(UIHelper.getScaledHeight(28));
		}
		else {
			m_equineTree.setRowHeight(UIHelper.getScaledHeight(19));
		}
		m_equineTree.setCellRenderer(new EquineNodeTreeCellRenderer());
		
		// add this as a tree selection listener
		m_equineTree.addTreeSelectionListener(this);
		m_equineTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		// add the tree to a scrollpane
		JScrollPane equineScroll = new JScrollPane(m_equineTree);
		
		// create the entity to hold the edit data
		m_entity = new EquineAnimal();

		// set the root to be visible
		m_equineTree.setRootVisible(true);
		
		// add this object as an observer of the data model
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);

		// add this object as an observer to the categories
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addCategoryChangeListener(this);

		// show no selections
		m_equineTree.clearSelection();
		m_tabShowing = false;
		
		m_equineTree.addMouseListener(this);

		// now setup the panel and add to it
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		add(equineScroll, JSplitPane.LEFT);
		m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);

		JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE;
		innerPanel.add(m_pedigreePanel, gc);

		gc.gridx = 0;
		gc.gridy = 0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 3;
		innerPanel.add(getFillerPanel(), gc);

		gc.gridy = 2;
		innerPanel.add(getFillerPanel(), gc);

		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		innerPanel.add(getFillerPanel(), gc);

		gc.gridx = 2;
		innerPanel.add(getFillerPanel(), gc);

		m_scrollPanel = new JScrollPane(innerPanel);

		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);
		JLabel messageLabel = new JLabel(UIConstants
				.loadString("S_CLICK_FOR_PEDIGREE_MSG"), JLabel.CENTER);
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		add(m_messagePanel, JSplitPane.RIGHT);

		setDividerLocation(250);
	}

	protected JPanel getFillerPanel() {
		JPanel filler = new JPanel();
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		return filler;
	}
	
	/**
	 * Unregisters from the shared data model and category so a discarded panel stops receiving
	 * events and can be collected.
	 */
	public void cleanUI() {
		m_equineTree.removeTreeSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").removeCategoryChangeListener(this);
		m_equineTree.removeMouseListener(this);
		m_pedigreePanel.cleanUI();

		removeAll();
	}
	
	public void setIsModelDirty(boolean value) {
		m_modelDirty = value;
	}
	
	/**
	 * Rebuilds only when setIsModelDirty(true) was called since the last rebuild; the selection is
	 * cleared each time.
	 */
	public void updateModel() {
		if (!m_modelDirty) {
			return;
		}
		
		// set that the model is not dirty
		m_modelDirty = false;

		// regenerate the tree with that data set
		((RootOffspringNode) m_model.getRoot()).removeAllChildren();
		
		// The old root's children are cleared, then a new model is built from m_animalData;
		// m_animalData can be null here when the one-argument constructor was used and
		// setAnimalData was never called.
		m_model = new IconNodeTreeModel(new RootOffspringNode(m_animalData));
		m_equineTree.setModel(m_model);
		m_equineTree.clearSelection();
		
		invalidate();
		validate();
		repaint();
	}


	
	// ******************* CategoryChangeListener interface methods **************************************** 
	public void categoryChanged(CategoryChangeEvent evt) {
	}

	public boolean filter(EquineAnimal entity) {
		// no offspring are filtered out
		return false;
	}


	// ********************** EntitySelectionListener interface methods ***********************************
	public void entitySelected(EntitySelectionEvent evt) {

		try {
			// check what was selected and if it was this object, ignore it
			if (evt.getSource() == this) {
				// Events fired by this panel's own valueChanged come back through the data model,
				// and returning here stops that loop.
				return;
			}

			if (evt.getEntity() instanceof EquineAnimal) {
				EquineAnimal selectedAnimal = (EquineAnimal) evt.getEntity();

				if (m_entity != null
						&& selectedAnimal.getUniqueId().equals(m_entity.getUniqueId())) {
					// this entity is already selected
					if (m_messagePanelShowing) {
						// Removing and re-adding a split pane side resets the divider, so its
						// location is saved first and restored after the swap.
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_scrollPanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						// Toggled rather than set, which only stays correct because the branch
						// above runs only while the message panel is showing.
						m_messagePanelShowing = !m_messagePanelShowing;	
					}
					return;
				}

				// make sure the selected node is part of this parents children
				Enumeration children = ((RootOffspringNode) m_model.getRoot())
						.children();
				TreePath selectionPath = new TreePath(m_model.getRoot());
				while (children.hasMoreElements()) {
					OffspringNode child = (OffspringNode) children.nextElement();
					EquineAnimal childEntity = (EquineAnimal) child.getUserObject();
					// Ids are compared with equals() as in the check above; only direct children
					// of the root are searched, deeper offspring never match.
					if (childEntity.getUniqueId().equals(selectedAnimal.getUniqueId())) {
						// add the node as a path and change the selection to this path
						selectionPath = selectionPath.pathByAddingChild(child);
						m_equineTree.setSelectionPath(selectionPath);
						m_pedigreePanel.setEntity(selectedAnimal);
						if (m_messagePanelShowing) {
							int dividerLoc = getDividerLocation();
							remove(m_messagePanel);
							add(m_scrollPanel, JSplitPane.RIGHT);
							setDividerLocation(dividerLoc);
							m_messagePanelShowing = !m_messagePanelShowing;	
						}
						return;
					}
				}

				// entity wasn't a part of this horse set
				if (m_messagePanelShowing == false) {
					int dividerLoc = getDividerLocation();
					remove(m_scrollPanel);
					add(m_messagePanel, JSplitPane.RIGHT);
					setDividerLocation(dividerLoc);
					m_messagePanelShowing = !m_messagePanelShowing;					
				}
				m_equineTree.clearSelection();
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog
					.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	// ********************* TreeSelectionListener interface methods ***************************
	public void valueChanged(TreeSelectionEvent evt) {
		try {
			// The old-path checks run only after a first selection; with no previous path, a
			// cleared selection falls through to the restore branch below.
			if (m_oldSelectedPath != null) {
				// make sure that there is a selection path
				if (m_equineTree.getSelectionPath() == null) {
					// blank the old path and show the message panel, then do nothing
					m_oldSelectedPath = null;
					if (m_messagePanelShowing == false) {
						int dividerLoc = getDividerLocation();
						remove(m_scrollPanel);
						add(m_messagePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;					
					}
					return;
				}

				// if the last path components are the same, ignore this operation
				else if (m_oldSelectedPath.getLastPathComponent() == m_equineTree
						.getSelectionPath().getLastPathComponent()) {
					return;
				}
			}

			// grab the selected branch if it is an equine animal
			TreePath selectionPath = m_equineTree.getSelectionPath();
			if (selectionPath != null) {
				if (selectionPath.getLastPathComponent() instanceof OffspringNode) {
					OffspringNode selectedNode = (OffspringNode) selectionPath
							.getLastPathComponent();
					// The node keeps its own object; the panel works on a clone, so edits to
					// m_entity do not reach the tree until editorSaved writes them back.
					m_entity = (EquineAnimal) ((EquineAnimal) selectedNode
							.getUserObject()).cloneEntity();
					m_pedigreePanel.setEntity(m_entity);					
					if (m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_scrollPanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
				}
				else if (isVisible()) {
					m_entity = new EquineAnimal();
					if (m_messagePanelShowing == false) {
						int dividerLoc = getDividerLocation();
						remove(m_scrollPanel);
						add(m_messagePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;					
					}
				}
				m_oldSelectedPath = m_equineTree.getSelectionPath();
			}
			else {
				// do not alow the deselection of a node in the tab
				m_equineTree.setSelectionPath(m_oldSelectedPath);
			}

			// set this to be the actively selected entity from the model
			if (isVisible()) {
				EntitySelectionEvent eve = new EntitySelectionEvent(this, m_entity);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(eve);
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog
					.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Handles the removal of this entity as a child from the nodes
	 * of the tree.
	 * 
	 * @param node - OffspringNode
	 */
	public void handleChildRemoval(OffspringNode node) {
		// Walks the subtree depth first and removes every copy of the current entity except the
		// one directly under the root, which is the animal's own top-level entry.
		Entity entity = (Entity) node.getUserObject();
		
		// if this isn't the current entity, search its children
		if (!entity.getUniqueId().equals(m_entity.getUniqueId())) {
			Enumeration children = node.children();
			while (children.hasMoreElements()) {
				handleChildRemoval((OffspringNode) children.nextElement());
			}
			return;
		}
		
		// remove the node unless it is a direct child of the root
		if (!(node.getParent() instanceof RootOffspringNode)) {
			m_model.removeNodeFromParent(node);
		}
	}
	
	/**
	 * Handles the addition of this entity as a child to one of the nodes
	 * of the tree.
	 * 
	 * @param node
	 */
	public void handleChildAddition(OffspringNode node) {
		EquineAnimal parent = (EquineAnimal) node.getUserObject();

		// if the parent of this entity is this node, add a new node
		if (m_entity.getSire() != null
				&& parent.getUniqueId().equals(m_entity.getSire().getUniqueId())) {
			OffspringNode newNode = new OffspringNode((EquineAnimal) m_entity
					.cloneEntity(), RanchManagerDataModel.getInstance()
					.retrieveDataCategory("EquineAnimalCategory"));
			// setParent comes before insertNodeInto so getLocationFor can place the node in sorted
			// order under that parent.
			newNode.setParent(node);
			m_model.insertNodeInto(newNode, node, node.getLocationFor(newNode));
		}
		else if (m_entity.getDam() != null
				&& parent.getUniqueId().equals(m_entity.getDam().getUniqueId())) {
			OffspringNode newNode = new OffspringNode((EquineAnimal) m_entity
					.cloneEntity(), RanchManagerDataModel.getInstance()
					.retrieveDataCategory("EquineAnimalCategory"));
			newNode.setParent(node);
			m_model.insertNodeInto(newNode, node, node.getLocationFor(newNode));
		}

		// look through all the children and determine if they are the parent
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			OffspringNode child = (OffspringNode) children.nextElement();
			handleChildAddition(child);
		}
	}
	
	
	/**
	 * Handles changes to the parentage of an entity by restructuring the offspring
	 * nodes of the tree. 
	 */
	public void handleParentChange() {
		EquineAnimalTypeManager typeManager = (EquineAnimalTypeManager) RanchManagerDataModel
			.getInstance().retrieveDataCategory("EquineAnimalCategory")
			.getEntityTypeManager();
		// Shared offspring index is reset before the rebuild; the removal pass must run before the
		// addition pass or the new copies would be removed again.
		EquineAnimalTypeManager.resetOffspringIndex();
		// check each node of the model to see if it should be the parent		
		RootOffspringNode root = (RootOffspringNode) m_model.getRoot();
		
		// remove all the nodes with this entity as a child
		Enumeration children = root.children();
		while (children.hasMoreElements()) {
			handleChildRemoval((OffspringNode) children.nextElement());
		}
				
		// now test each node to see if it should have this entity added as a child
		children = root.children();
		TreePath selectionPath = null;
		while (children.hasMoreElements()) {
			OffspringNode child = (OffspringNode) children.nextElement();
			handleChildAddition(child);
			// Reselects the root-level node of the current entity; if none is found the selection
			// is cleared.
			if (((EquineAnimal) child.getUserObject()).getUniqueId()
					.equals(m_entity.getUniqueId())) {
				selectionPath = new TreePath(m_model.getRoot())
						.pathByAddingChild(child);
			}
		}

		
		// now set that as the selected path
		if (selectionPath != null) {
			m_equineTree.setSelectionPath(selectionPath);
		}
		else {
			m_equineTree.clearSelection();
		}
	}


	// ********************** EditorPersistanceListener interface methods ********************************
	public void editorSaved(EditorPersistanceEvent evt) {
		try {
			if (evt.isNewEntity()) {
				// filter always returns false, so every new entity is added here.
				if (!filter(m_entity)) {
					m_entity = (EquineAnimal) evt.getEntity().cloneEntity();
	
					// add the entity node to the root of the tree
					RootOffspringNode selectedNode = (RootOffspringNode) m_model.getRoot();
					OffspringNode newNode = new OffspringNode(m_entity,
							RanchManagerDataModel.getInstance().retrieveDataCategory(
									"EquineAnimalCategory"));
					newNode.setParent(selectedNode);
					m_model.insertNodeInto(newNode, selectedNode, selectedNode
							.getLocationFor(newNode));
					TreePath selectionPath = new TreePath(selectedNode)
							.pathByAddingChild(newNode);
					m_equineTree.setSelectionPath(selectionPath);
	
					// handle changes to parents that may have occured
					handleParentChange();
				}
			}
			else if (m_oldSelectedPath != null) {
				m_entity = (EquineAnimal) evt.getEntity().cloneEntity();
	
				// grab the nodes from the current selection and set the data to entity
				if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode) {
					OffspringNode selectedNode = (OffspringNode) m_oldSelectedPath
							.getLastPathComponent();
					EquineAnimal entity = (EquineAnimal) selectedNode.getUserObject();
					if (entity.getUniqueId().equals(m_entity.getUniqueId())) {
	
						// save the parent for later re-adding
						IconTreeNode parentNode = (IconTreeNode) selectedNode
								.getParent();

						// update the node data and detach it
						selectedNode.setUserObject(m_entity);
						// Detach and reinsert so a changed name moves the node to its new sorted
						// position; the parent is read before removal, since removal clears it.
						m_model.removeNodeFromParent(selectedNode);

						// set the parent of this node and add it back to the tree in the new alphabetical position
						selectedNode.setParent(parentNode);
						m_model.insertNodeInto(selectedNode, parentNode, parentNode
								.getLocationFor(selectedNode));

						// handle changes that might have occured to parents
						handleParentChange();

						// restore the selection and refresh the tree
						if (m_equineTree.getSelectionPath() == null && selectedNode.getParent() != null) {
							m_equineTree.setSelectionPath(new TreePath(m_model.getPathToRoot(selectedNode)));
						}
						m_equineTree.treeDidChange();
						m_equineTree.invalidate();
						m_equineTree.validate();
						m_equineTree.repaint();
					}
				}
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog
					.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void editorCancelled(EditorPersistanceEvent evt) {
	}

	public void editorDeleted(EditorPersistanceEvent evt) {
		try {
			if (m_oldSelectedPath != null) {
	
				// determine if the selection path is a Equine Animal node
				if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode) {
					OffspringNode selectedNode = (OffspringNode) m_oldSelectedPath
							.getLastPathComponent();
	
					// clear the old selection path and select the root node
					m_oldSelectedPath = null;
					// Row 0 is the root, because the root is made visible in the constructor.
					m_equineTree.setSelectionRow(0);
	
				}
				else if (m_oldSelectedPath.getLastPathComponent() instanceof RootOffspringNode) {
					m_entity = new EquineAnimal();
				}
			}
	
			// regenerate the tree with that data set
			m_model = new IconNodeTreeModel(new RootOffspringNode(m_animalData));
			m_equineTree.setModel(m_model);
			m_equineTree.treeDidChange();
			m_equineTree.invalidate();
			m_equineTree.validate();
			m_equineTree.repaint();
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog
					.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}


	public void editorNew(EditorPersistanceEvent evt) {
		try {
			if (m_oldSelectedPath != null) {
	
				// determine if this is a horse node or not
				if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode) {
					// clear the old selection path and the tree selection
					m_oldSelectedPath = null;
					m_equineTree.clearSelection();
					m_entity = new EquineAnimal();
				}
				else if (m_oldSelectedPath.getLastPathComponent() instanceof RootOffspringNode) {
					m_entity = new EquineAnimal();
				}
				m_equineTree.treeDidChange();
				m_equineTree.invalidate();
				m_equineTree.validate();
				m_equineTree.repaint();
			}
			else {
				m_entity = new EquineAnimal();
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog
					.displayError(LogService.error(this, exc, exc.getMessage()));
		}

	}
	
	/**
	 * Opens the editor only when exactly one node is selected.
	 */
	protected void handleDoubleClickEvent() {
		if (m_equineTree.getSelectionCount() == 1) {
			m_parent.switchToEquineEditorPage();
		}
	}

	// ********************** MouseListener interface methods **************************************

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// A click count of 2 or more counts as a double click; further counts in the same
			// burst call it again.
			if (e.getClickCount() > 1)
			{
				handleDoubleClickEvent();
			}
				
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e)
	{
		// not implemented
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e)
	{
		// not implemented
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
		// not implemented
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e)
	{
		// not implemented
	}

	
	/**
	 * Sets whether or not the parent tab is currently showing
	 */
	public void setParentTabShowing(boolean parentShowing)
	{
		m_parentTabShowing = parentShowing;
	}
	
	
	/**
	 * Sets whether or not this tab is currently showing
	 */
	public void setTabShowing(boolean tabShowing)
	{
		m_tabShowing = tabShowing;
	}

	/**
	 * Determines whether or not this tab is showing
	 * @return true if both this tab and its parent tab are showing
	 */
	protected boolean isTabShowing()
	{
		// True only when this tab and its parent tab are both showing.
		if (m_tabShowing && m_parentTabShowing)
		{
			return true;
		}
		return false;
	}

    /**
	 * Sets the animal data of the vector used for this tree
	 * 
	 * @param value - Vector
	 */
	public void setAnimalData(Vector value)
	{
		m_animalData = value;
	}
	// private storage
	private JTree m_equineTree = null;
	private IconNodeTreeModel m_model = null;
	private TreePath m_oldSelectedPath = null;
	private EquineAnimal m_entity = null;
	private boolean m_tabShowing = false;
	private boolean m_parentTabShowing = false;
	private boolean m_modelDirty = false;
	
	private Vector m_animalData = null;
	
	private EquineAnimalPanel m_parent = null;
	
	private DynamicPedigreePanel m_pedigreePanel = null;
	
	JScrollPane m_scrollPanel = null;
	private JPanel m_messagePanel = null;
	/**
	 * Starts true because both constructors put the message panel on the right.
	 */
	private boolean m_messagePanelShowing = true;
}
