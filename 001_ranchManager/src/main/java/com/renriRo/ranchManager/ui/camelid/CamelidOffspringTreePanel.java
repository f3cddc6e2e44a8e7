/*
 * Shows camelid animals in a tree on the left of a split pane and, on the right, either a prompt
 * message or a pedigree view of the animal chosen in the tree. A tree selection stores the result
 * of cloneEntity on the node's animal in m_entity, moves the right pane to the pedigree, and
 * publishes the choice to the shared data model with this panel as source. Selections coming from
 * the data model are matched against the root's direct children and mirrored back into the tree.
 * Editor save, delete and new events replace m_entity and reshape the tree; after a save,
 * handleParentChange drops nested copies of the edited animal and inserts fresh ones under its
 * sire and dam. m_messagePanelShowing records which right-hand component is present, and every
 * swap reads and flips it.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.CamelidAnimalTypeManager;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.camelid.editor.CamelidNodeTreeCellRenderer;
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
 * Acts as its own listener for tree selection, mouse clicks, data-model entity selection, camelid
 * category changes and editor persistence events; each handler that can fail catches Throwable and
 * reports it through LogService and an error dialog instead of throwing back to the event source.
 */
public class CamelidOffspringTreePanel extends JSplitPane implements EditorPersistanceListener,TreeSelectionListener, 
														EntitySelectionListener, CategoryChangeListener, MouseListener {
	/**
		*	Creates the panel with an empty offspring tree.
		*/
	public CamelidOffspringTreePanel(CamelidAnimalPanel parent) {
		super();
		// No animal data is given here, so m_animalData stays null until setAnimalData is called;
		// updateModel and editorDeleted build their new root from that field.
		m_parent = parent;
		m_model = new IconNodeTreeModel(new RootOffspringNode());
		m_camelidTree = new JTree(m_model);
		// Rows are 28 high on Windows and 19 elsewhere, each value passed through
		// UIHelper.getScaledHeight.
		if (RanchManagerApplication.isWindows()) {
			m_camelidTree.setRowHeight(UIHelper.getScaledHeight(28));
		} else {
			m_camelidTree.setRowHeight(UIHelper.getScaledHeight(19));
		}
		m_camelidTree.setCellRenderer(new CamelidNodeTreeCellRenderer());
		m_camelidTree.addTreeSelectionListener(this);
		// Single selection lets valueChanged and the editor handlers work from one path from
		// getSelectionPath.
		m_camelidTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane camelidScroll = new JScrollPane(m_camelidTree);
		// A blank animal is the no-selection value; handleChildRemoval and handleChildAddition
		// compare nodes against m_entity's unique id and its sire and dam.
		m_entity = new CamelidAnimal();
		m_camelidTree.setRootVisible(true);
		// cleanUI removes these two registrations together with the tree's selection and mouse
		// listeners.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(this);
		m_camelidTree.addMouseListener(this);
		setOrientation(HORIZONTAL_SPLIT);
		add(camelidScroll, JSplitPane.LEFT);
		// Created without an entity; valueChanged and entitySelected give it one through
		// setEntity.
		m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
		JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 1;
		// The pedigree sits alone in the centre cell of a 3 by 3 grid with no fill, so it keeps
		// its preferred size.
		gc.fill = GridBagConstraints.NONE ;
		innerPanel.add(m_pedigreePanel, gc);
		gc.gridx = 0;
		gc.gridy = 0;
		// The top and bottom fillers span all three columns and take the vertical slack with
		// weighty 1.
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH ;
		gc.gridwidth = 3;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridy = 2;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 1;
		// The left and right fillers share the horizontal slack, which centres the pedigree;
		// weighty goes back to 0 so the middle row does not grow.
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridx = 2;
		innerPanel.add(getFillerPanel(), gc);
		// m_scrollPanel is built but not added; the right side starts with the message panel,
		// which matches m_messagePanelShowing starting as true.
		m_scrollPanel = new JScrollPane(innerPanel);
		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);
		JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), JLabel.CENTER);
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		add(m_messagePanel, JSplitPane.RIGHT);
		setDividerLocation(250);
	}
	
	/**
		*	Creates the panel over the given animal data.
		*	@param data the animals shown in the tree
		*/
	public CamelidOffspringTreePanel(Vector data,CamelidAnimalPanel parent) {
		super();
		// The vector is kept so updateModel and editorDeleted can later build a fresh root from
		// it.
		m_animalData = data;
		m_parent = parent;
		m_model = new IconNodeTreeModel(new RootOffspringNode(data));
		m_camelidTree = new JTree(m_model);
		if (RanchManagerApplication.isWindows()) {
			m_camelidTree.setRowHeight(UIHelper.getScaledHeight(28));
		} else {
			m_camelidTree.setRowHeight(UIHelper.getScaledHeight(19));
		}
		m_camelidTree.setCellRenderer(new CamelidNodeTreeCellRenderer());
		m_camelidTree.addTreeSelectionListener(this);
		m_camelidTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane camelidScroll = new JScrollPane(m_camelidTree);
		m_entity = new CamelidAnimal();
		m_camelidTree.setRootVisible(true);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(this);
		m_camelidTree.clearSelection();
		m_tabShowing = false;
		m_camelidTree.addMouseListener(this);
		setOrientation(HORIZONTAL_SPLIT);
		add(camelidScroll, JSplitPane.LEFT);
		m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
		JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE ;
		innerPanel.add(m_pedigreePanel, gc);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH ;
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
		JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), JLabel.CENTER);
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		add(m_messagePanel, JSplitPane.RIGHT);
		setDividerLocation(250);
	}
	
	/**
	 * White opaque fillers give the space around the centred pedigree the same white as the
	 * message panel.
	 */
	protected JPanel getFillerPanel() {
		JPanel filler = new JPanel();
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		return filler;
	}
	
	/**
	 * Undoes the constructor's listener registrations, lets the pedigree panel clean up, and
	 * removes both sides from the split pane.
	 */
	public void cleanUI() {
		m_camelidTree.removeTreeSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(this);
		m_camelidTree.removeMouseListener(this);
		m_pedigreePanel.cleanUI();
		this.removeAll();
	}
	
	/**
	 * Only sets the flag; the tree is rebuilt on the next updateModel call.
	 */
	public void setIsModelDirty(boolean value) {
		m_modelDirty = value;
	}
	
	public void updateModel() {
		// The flag is cleared before the rebuild, so each dirty mark leads to a single rebuild.
		if (!m_modelDirty)
			return;
		else
			m_modelDirty = false;
		((RootOffspringNode)m_model.getRoot()).removeAllChildren();
		m_model = new IconNodeTreeModel(new RootOffspringNode(m_animalData));
		m_camelidTree.setModel(m_model);
		m_camelidTree.clearSelection();
		invalidate();
		validate();
		repaint();
	}
	
	/**
	 * Category changes are ignored; the tree is reshaped by updateModel and the editor handlers
	 * instead.
	 */
	public void categoryChanged(CategoryChangeEvent event) {}
	
	/**
	 * Returns false for every animal, so editorSaved adds each new entity to the tree.
	 */
	public boolean filter(CamelidAnimal pedigreeAnimal) {
		return false;
	}
	
	public void entitySelected(EntitySelectionEvent event) {
		try {
			// Events this panel fired from valueChanged come back through the data model and are
			// skipped here, which stops an endless echo.
			if (event.getSource() == this)
				return;
			if (event.getEntity() instanceof CamelidAnimal) {
				CamelidAnimal animal = (CamelidAnimal)event.getEntity();
				// Same unique id as m_entity: the tree selection is left as is and only the
				// pedigree is brought back if the message was showing.
				if (m_entity != null && animal.getUniqueId().equals(m_entity.getUniqueId())) { 
					if (m_messagePanelShowing) {
						// The divider position is read before the swap and set again after it, so
						// the left tree keeps its width.
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_scrollPanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				}
				// Only the root's direct children are searched, so copies listed under a sire or
				// dam are never selected from here; a match gives the two-step path from root to
				// that child.
				Enumeration rootChildren = ((RootOffspringNode)m_model.getRoot()).children();
				TreePath selectionPath = new TreePath(m_model.getRoot());
				while(rootChildren.hasMoreElements()) { 
					OffspringNode child = (OffspringNode)rootChildren.nextElement();
					CamelidAnimal childEntity = (CamelidAnimal)child.getUserObject();
					if (animal.getUniqueId().equals(childEntity.getUniqueId())) { 
						selectionPath = selectionPath.pathByAddingChild(child);
						// Setting the path runs valueChanged, which sets m_entity from the node
						// and publishes it with this panel as source.
						m_camelidTree.setSelectionPath(selectionPath);
						m_pedigreePanel.setEntity(animal);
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
				// No top-level node holds the animal: the message replaces the pedigree and the
				// tree selection is cleared.
				if (!m_messagePanelShowing) {
					int dividerLoc = getDividerLocation();
					remove(m_scrollPanel);
					add(m_messagePanel, JSplitPane.RIGHT);
					setDividerLocation(dividerLoc);
					m_messagePanelShowing = !m_messagePanelShowing;
				}
				m_camelidTree.clearSelection();
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void valueChanged(TreeSelectionEvent event) {
		try {
			// m_oldSelectedPath holds the last path handled here; a cleared selection then
			// switches to the message without publishing anything, and a repeat of the same node
			// is ignored.
			if (m_oldSelectedPath != null) {
				if(m_camelidTree.getSelectionPath() == null) {
					m_oldSelectedPath = null;
					if (!m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_scrollPanel);
						add(m_messagePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				} else if (m_oldSelectedPath.getLastPathComponent() ==
							m_camelidTree.getSelectionPath().getLastPathComponent()) {
					return;
				}
			}
			TreePath selectionPath = m_camelidTree.getSelectionPath();
			if (selectionPath != null) {
				if (selectionPath.getLastPathComponent() instanceof OffspringNode) {
					OffspringNode selectedNode = (OffspringNode)selectionPath.getLastPathComponent();
					// m_entity takes the result of cloneEntity on the node's animal, not the
					// node's own object.
					m_entity = (CamelidAnimal)(((CamelidAnimal)selectedNode.getUserObject()).cloneEntity());
					m_pedigreePanel.setEntity(m_entity);
					if (m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_scrollPanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
				} else {
					// The root row resets m_entity and shows the message only while the panel is
					// visible.
					if (isVisible()) {
						m_entity = new CamelidAnimal();
						if (!m_messagePanelShowing) {
							int dividerLoc = getDividerLocation();
							remove(m_scrollPanel);
							add(m_messagePanel, JSplitPane.RIGHT);
							setDividerLocation(dividerLoc);
							m_messagePanelShowing = !m_messagePanelShowing;
						}
					}
				}
				// Recorded so the next call can detect repeats and so editorSaved, editorDeleted
				// and editorNew know what was selected.
				m_oldSelectedPath = m_camelidTree.getSelectionPath();
			} else {
				m_camelidTree.setSelectionPath(m_oldSelectedPath);
			}
			// While visible, m_entity, which is blank when the root is selected, is published to
			// the data model's listeners, including entitySelected here, which skips it.
			if (isVisible()) {
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, m_entity);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void handleChildRemoval(OffspringNode node) {
		// Depth-first search for nodes holding m_entity's unique id. A match below the top level
		// is removed; a match directly under the root is kept. Matching nodes are not searched
		// further either way.
		Entity entity = (Entity)node.getUserObject();
		if (!entity.getUniqueId().equals(m_entity.getUniqueId())) {
			Enumeration children = node.children();
			while (children.hasMoreElements()) {
				handleChildRemoval((OffspringNode)children.nextElement());
			}
		} else if (!(node.getParent() instanceof RootOffspringNode)) {
			m_model.removeNodeFromParent(node);
		}		
	}
	
	public void handleChildAddition(OffspringNode node) {
		// Adds a copy of m_entity under every node whose animal is m_entity's sire or dam, then
		// recurses into that node's children, the new copy included. The sire test comes first, so
		// a node matching it gets one copy and the dam test is skipped.
		CamelidAnimal parent = (CamelidAnimal)node.getUserObject();
		OffspringNode newNode;
		if ((m_entity.getSire() != null) && (parent.getUniqueId().equals(m_entity.getSire().getUniqueId()))) {
			newNode = new OffspringNode((CamelidAnimal)m_entity.cloneEntity(), RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory"));
			newNode.setParent(node);
			m_model.insertNodeInto(newNode, node, node.getLocationFor(newNode));
		} else if ((m_entity.getDam() != null) && (parent.getUniqueId().equals(m_entity.getDam().getUniqueId()))) {
			newNode = new OffspringNode((CamelidAnimal)m_entity.cloneEntity(), RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory"));
			newNode.setParent(node);
			m_model.insertNodeInto(newNode, node, node.getLocationFor(newNode));
		}
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			OffspringNode child = (OffspringNode)children.nextElement();
			handleChildAddition(child);
		}
	}
	
	/**
		*	Moves the current animal under its sire and dam after a parent change
		*	and restores the selection.
		*/
	public void handleParentChange() {
		CamelidAnimalTypeManager typeManager = (CamelidAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
		// Static reset on the type manager, made before the tree is reshaped.
		CamelidAnimalTypeManager.resetOffspringIndex();
		// Two passes over the top level: the first removes every nested copy of m_entity, the
		// second adds copies under its current sire and dam. If the dam changes from A to B, the
		// copy under A goes and a new one appears under B.
		RootOffspringNode root = (RootOffspringNode)m_model.getRoot();
		Enumeration children = root.children();
		while (children.hasMoreElements()) {
			handleChildRemoval((OffspringNode)children.nextElement());
		}
		children = root.children();
		OffspringNode child;
		TreePath selectionPath = null;
		while (children.hasMoreElements()) {
			child = (OffspringNode)children.nextElement();
			handleChildAddition(child);
			// Remembers the top-level node that holds m_entity so it can be reselected after the
			// reshaping.
			if (((CamelidAnimal)child.getUserObject()).getUniqueId().equals(m_entity.getUniqueId())) 
				selectionPath = (new TreePath(m_model.getRoot())).pathByAddingChild(child);
		}
		// With a match the path is selected, which runs valueChanged; without one the selection is
		// cleared.
		if (selectionPath != null) 
			m_camelidTree.setSelectionPath(selectionPath);
		else
			m_camelidTree.clearSelection();
	}
	
	/**
		*	Save animal editor event handler.
		*	@param event A value of type 'EditorPersistanceEvent'
		*/
	public void editorSaved(EditorPersistanceEvent event) {
		try {
			// A new animal is inserted at the top level at the index getLocationFor gives,
			// selected, and then given copies under its sire and dam.
			if (event.isNewEntity()) {
				if(!filter(m_entity)) {
					m_entity = (CamelidAnimal)(event.getEntity().cloneEntity());
					RootOffspringNode selectedNode = (RootOffspringNode)m_model.getRoot();
					OffspringNode newNode = new OffspringNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory"));
					newNode.setParent(selectedNode);
					m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
					TreePath selectionPath = (new TreePath(selectedNode)).pathByAddingChild(newNode);
					// Selecting here runs valueChanged before handleParentChange, so m_entity is
					// set from the new node and published first.
					m_camelidTree.setSelectionPath(selectionPath);
					handleParentChange();
				}
			} else {
				// For an existing animal, m_entity is replaced whenever a path was selected, but
				// the tree changes only when that path ends in an offspring node with the saved
				// animal's unique id.
				if (m_oldSelectedPath != null) {
					m_entity = (CamelidAnimal)(event.getEntity().cloneEntity());
					if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode) {
						OffspringNode selectedNode = (OffspringNode)m_oldSelectedPath.getLastPathComponent();
						CamelidAnimal entity = (CamelidAnimal)selectedNode.getUserObject();
						if (entity.getUniqueId().equals(m_entity.getUniqueId())) {
							// When handleParentChange found no node to select, the edited node is
							// reselected by its own path, so a change in its position does not
							// select another row.
							IconTreeNode parentNode = (IconTreeNode)selectedNode.getParent();
							// The node is removed and reinserted with the saved values so
							// getLocationFor can place it again among its siblings.
							selectedNode.setUserObject(m_entity);
							m_model.removeNodeFromParent(selectedNode);
							selectedNode.setParent(parentNode);
							m_model.insertNodeInto(selectedNode, parentNode, parentNode.getLocationFor(selectedNode));
							handleParentChange();
							if ((m_camelidTree.getSelectionPath() == null) && (selectedNode.getParent() != null))
								m_camelidTree.setSelectionPath(new TreePath(m_model.getPathToRoot(selectedNode)));
							// Forces the tree to redraw the moved rows and new copies.
							m_camelidTree.treeDidChange();
							m_camelidTree.invalidate();
							m_camelidTree.validate();
							m_camelidTree.repaint();
						}
					}
				}
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
		*	Cancel animal editor event handler.
		*	@param event A value of type 'EditorPersistanceEvent'
		*/
	public void editorCancelled(EditorPersistanceEvent event) {}
	
	/**
		*	Delete animal editor event handler.
		*	@param event A value of type 'EditorPersistanceEvent'
		*/
	public void editorDeleted(EditorPersistanceEvent event) {
		try {
			// With an offspring node selected, the old path is dropped and row 0, the root, is
			// selected; through valueChanged this resets m_entity and shows the message when the
			// panel is visible.
			if (m_oldSelectedPath != null) {
				if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode) {
					OffspringNode selectedNode = (OffspringNode)m_oldSelectedPath.getLastPathComponent();
					m_oldSelectedPath = null;
					m_camelidTree.setSelectionRow(0);
				} else if (m_oldSelectedPath.getLastPathComponent() instanceof RootOffspringNode) {
					// With the root selected, only m_entity is reset.
					m_entity = new CamelidAnimal();
				}
			}
			// The whole tree is rebuilt from m_animalData, so the deleted animal's nodes disappear
			// only if that vector no longer holds it.
			m_model = new IconNodeTreeModel(new RootOffspringNode(m_animalData));
			m_camelidTree.setModel(m_model);
			m_camelidTree.treeDidChange();
			m_camelidTree.invalidate();
			m_camelidTree.validate();
			m_camelidTree.repaint();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
		*	New animal editor event handler.
		*	@param event A value of type 'EditorPersistanceEvent'
		*/
	public void editorNew(EditorPersistanceEvent event) {
		try {
			// m_entity becomes a blank animal unless the old path ends in a node that is neither
			// an offspring node nor the root.
			if (m_oldSelectedPath != null) {
				if (!(m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode)) {
					if (m_oldSelectedPath.getLastPathComponent() instanceof RootOffspringNode) {
						m_entity = new CamelidAnimal();
					}
				} else {
					// m_oldSelectedPath is cleared before clearSelection, so valueChanged skips
					// its cleared-selection branch and the right pane is left as it was.
					m_oldSelectedPath = null;
					m_camelidTree.clearSelection();
					m_entity = new CamelidAnimal();
				}
				m_camelidTree.treeDidChange();
				m_camelidTree.invalidate();
				m_camelidTree.validate();
				m_camelidTree.repaint();
			} else {
				m_entity = new CamelidAnimal();
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Under single selection the count is 0 or 1, so the editor page opens only when a row is
	 * selected.
	 */
	protected void handleDoubleClickEvent() {
		if (m_camelidTree.getSelectionCount() == 1) {
			m_parent.switchToCamelidEditorPage();
		}
	}
	
	public void mouseClicked(MouseEvent e) {
		try {
			// Any click count above 1 counts, so double and triple clicks both open the editor.
			if(e.getClickCount() > 1) { 
				handleDoubleClickEvent();
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void mouseEntered(MouseEvent e) {}
	
	public void mouseExited(MouseEvent e) {}
	
	public void mousePressed(MouseEvent e) {}
	
	public void mouseReleased(MouseEvent e) {}
	
	public void setParentTabShowing(boolean parentShowing) { 
		m_parentTabShowing = parentShowing;
	}

	public void setTabShowing(boolean tabShowing) { 
		m_tabShowing = tabShowing;
	}

	/**
	 * True only when both this tab and its parent tab were marked showing through the two setters.
	 */
	protected boolean isTabShowing() { 
		if (m_tabShowing && m_parentTabShowing)
			return true;
		else
			return false;
	}
	
	/**
	 * Only replaces the vector; the tree changes at the next updateModel with the dirty flag set,
	 * or at editorDeleted.
	 */
	public void setAnimalData(Vector value) {
		m_animalData = value;
	}
	
	private JTree m_camelidTree= null;

	
	private IconNodeTreeModel m_model = null;
	/**
	 * Last path handled by valueChanged; null when nothing has been handled or after a delete or
	 * new resets it.
	 */
	private TreePath m_oldSelectedPath = null;
	private CamelidAnimal m_entity= null;
	private boolean m_tabShowing = false;
	private boolean m_parentTabShowing = false;
	/**
	 * Set by setIsModelDirty and cleared by updateModel before it rebuilds.
	 */
	private boolean m_modelDirty = false;
	private Vector m_animalData = null;
	private CamelidAnimalPanel m_parent = null;
	private DynamicPedigreePanel m_pedigreePanel = null;
	JScrollPane m_scrollPanel = null;
	private JPanel m_messagePanel = null;
	/**
	 * True while m_messagePanel fills the right side, false while m_scrollPanel does; every swap
	 * flips it.
	 */
	private boolean m_messagePanelShowing = true;
}
