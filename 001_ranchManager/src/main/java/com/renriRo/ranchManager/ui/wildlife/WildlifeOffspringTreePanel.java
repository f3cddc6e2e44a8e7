/*
 * Shows a split pane with a tree of wildlife animals on the left. The right side shows either a
 * hint message or a pedigree view of the animal chosen in the tree. Choosing a tree row clones
 * that animal into m_entity, shows its pedigree and sends a selection event through the singleton
 * data model. Selections made elsewhere pick the matching top-level row. Editor save, delete and
 * new events add, move or rebuild tree nodes. The right side swaps between the two panels with
 * m_messagePanelShowing tracking which one is in place, and cleanUI undoes every listener
 * registration made by the constructors.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimalTypeManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.wildlife.editor.WildlifeNodeTreeCellRenderer;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Objects;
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
 * The panel is its own listener for tree selection, mouse clicks, editor persistence, data-model
 * entity selection and category changes, so all reactions go through the methods below.
 */
public class WildlifeOffspringTreePanel extends JSplitPane implements EditorPersistanceListener, TreeSelectionListener, EntitySelectionListener, CategoryChangeListener, MouseListener
{
	/**
	 * This constructor builds the root with no data vector, so m_animalData stays null until
	 * setAnimalData is called, and updateModel and editorDeleted build their new roots from that
	 * field.
	 */
	public WildlifeOffspringTreePanel(WildlifeAnimalPanel parent)
	{
		super();
		m_parent = parent;
		m_model = new IconNodeTreeModel(new RootOffspringNode());
		m_wildlifeTree = new JTree(m_model);
		// Rows are 28 high on Windows and 19 elsewhere, both passed through
		// UIHelper.getScaledHeight before use.
		if (RanchManagerApplication.isWindows())
			m_wildlifeTree.setRowHeight(UIHelper.getScaledHeight(28));
		else
			m_wildlifeTree.setRowHeight(UIHelper.getScaledHeight(19));
		m_wildlifeTree.setCellRenderer(new WildlifeNodeTreeCellRenderer());
		m_wildlifeTree.addTreeSelectionListener(this);
		m_wildlifeTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane wildlifeScroll = new JScrollPane(m_wildlifeTree);
		// Starts with an empty animal so getUniqueId comparisons in entitySelected and
		// handleChildRemoval have an object before any row is chosen.
		m_entity = new WildlifeAnimal();
		m_wildlifeTree.setRootVisible(true);
		// These two data-model registrations, plus the tree and mouse listeners, are removed again
		// in cleanUI.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);
		m_wildlifeTree.addMouseListener(this);
		setOrientation(HORIZONTAL_SPLIT);
		add(wildlifeScroll, JSplitPane.LEFT);
		// Created with no entity; valueChanged and entitySelected fill it through setEntity.
		m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
		JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc = new GridBagConstraints();
		// The pedigree sits in the centre cell (1,1) with no fill. Fillers above (row 0) and below
		// (row 2) span three columns with weighty 1, and fillers left and right in row 1 take
		// weightx 1, so spare space goes to the fillers and the pedigree stays centred at its own
		// size.
		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = gc.NONE;
		innerPanel.add(m_pedigreePanel, gc);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weighty = 1;
		gc.fill = gc.BOTH;
		gc.gridwidth = 3;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridy = 2;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 1;
		gc.weightx = 1;
		gc.weighty = 0;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridx = 2;
		innerPanel.add(getFillerPanel(), gc);
		// Built now but not added. The right side starts with the message panel, which matches the
		// initial true value of m_messagePanelShowing.
		m_scrollPanel = new JScrollPane(innerPanel);
		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);
		JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), JLabel.CENTER);
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		add(m_messagePanel, JSplitPane.RIGHT);
		// The divider starts 250 pixels from the left edge.
		setDividerLocation(250);
	}
	/**
	 * Same layout as the other constructor, but the root is built from the given vector. The
	 * vector is kept so updateModel and editorDeleted can rebuild from it, and the selection and
	 * m_tabShowing are reset here.
	 */
	public WildlifeOffspringTreePanel(Vector data, WildlifeAnimalPanel parent)
	{
		super();
		m_animalData = data;
		m_parent = parent;
		m_model = new IconNodeTreeModel(new RootOffspringNode(data));
		m_wildlifeTree = new JTree(m_model);
		if (RanchManagerApplication.isWindows())
			m_wildlifeTree.setRowHeight(UIHelper.getScaledHeight(28));
		else
			m_wildlifeTree.setRowHeight(UIHelper.getScaledHeight(19));
		m_wildlifeTree.setCellRenderer(new WildlifeNodeTreeCellRenderer());
		m_wildlifeTree.addTreeSelectionListener(this);
		m_wildlifeTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane wildlifeScroll = new JScrollPane(m_wildlifeTree);
		m_entity = new WildlifeAnimal();
		m_wildlifeTree.setRootVisible(true);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);
		m_wildlifeTree.clearSelection();
		m_tabShowing = false;
		m_wildlifeTree.addMouseListener(this);
		setOrientation(HORIZONTAL_SPLIT);
		add(wildlifeScroll, JSplitPane.LEFT);
		m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
		JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = gc.NONE;
		innerPanel.add(m_pedigreePanel, gc);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weighty = 1;
		gc.fill = gc.BOTH;
		gc.gridwidth = 3;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridy = 2;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 1;
		gc.weightx = 1;
		gc.weighty = 0;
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
	 * Fillers are opaque white so the space around the pedigree matches the white message panel.
	 */
	protected JPanel getFillerPanel()
	{
		JPanel filler = new JPanel();
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		return filler;
	}
	/**
	 * Removes every listener the constructor added, cleans the pedigree panel and then empties the
	 * split pane, so the panel shows nothing afterwards.
	 */
	public void cleanUI()
	{
		m_wildlifeTree.removeTreeSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(this);
		m_wildlifeTree.removeMouseListener(this);
		m_pedigreePanel.cleanUI();
		removeAll();
	}
	/**
	 * The flag only takes effect on the next updateModel call, which rebuilds once and then clears
	 * it.
	 */
	public void setIsModelDirty(boolean value)
	{
		m_modelDirty = value;
	}
	/**
	 * Rebuilds the tree at most once per dirty mark. It empties the old root, installs a model
	 * with a new root built from m_animalData and clears the selection. If a row was selected,
	 * that clearing reaches valueChanged with a null path, which forgets m_oldSelectedPath and
	 * swaps the message panel back in.
	 */
	public void updateModel()
	{
		if (!m_modelDirty)
			return;
		m_modelDirty = false;
		((RootOffspringNode)m_model.getRoot()).removeAllChildren();
		m_model = new IconNodeTreeModel(new RootOffspringNode(m_animalData));
		m_wildlifeTree.setModel(m_model);
		m_wildlifeTree.clearSelection();
		invalidate();
		validate();
		repaint();
	}
	public void categoryChanged(CategoryChangeEvent event)
	{
	}
	/**
	 * Always returns false, so editorSaved adds every new entity to the tree.
	 */
	public boolean filter(WildlifeAnimal entity)
	{
		return false;
	}

	/**
	 * Events whose source is this panel are skipped. valueChanged fires them with itself as
	 * source, and handling them here would loop back into the tree selection.
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			if (event.getSource() == this)
				return;
			if (event.getEntity() instanceof WildlifeAnimal)
			{
				WildlifeAnimal animal = (WildlifeAnimal)event.getEntity();
				// The same animal as the current one needs no tree change; only the pedigree side
				// is made visible.
				if (m_entity != null && animal.getUniqueId().equals(m_entity.getUniqueId()))
				{
					if (m_messagePanelShowing)
					{
						// The divider location is saved and restored around the component swap so
						// the swap leaves the divider where the user put it.
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_scrollPanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				}
				// Only the root's direct children are searched, so an animal present only as a
				// nested offspring copy is treated as not found.
				Enumeration rootChildren = ((RootOffspringNode)m_model.getRoot()).children();
				TreePath selectionPath = new TreePath(m_model.getRoot());
				while (rootChildren.hasMoreElements())
				{
					OffspringNode child = (OffspringNode)rootChildren.nextElement();
					WildlifeAnimal childEntity = (WildlifeAnimal)child.getUserObject();
					if (animal.getUniqueId().equals(childEntity.getUniqueId()))
					{
						selectionPath = selectionPath.pathByAddingChild(child);
						// Setting the path runs valueChanged, which clones the node's animal into
						// m_entity and fires an event with this panel as source; this method then
						// ignores that event.
						m_wildlifeTree.setSelectionPath(selectionPath);
						m_pedigreePanel.setEntity(animal);
						if (m_messagePanelShowing)
						{
							int dividerLoc = getDividerLocation();
							remove(m_messagePanel);
							add(m_scrollPanel, JSplitPane.RIGHT);
							setDividerLocation(dividerLoc);
							m_messagePanelShowing = !m_messagePanelShowing;
						}
						return;
					}
				}
				// No top-level match: the hint message replaces the pedigree and the tree is
				// deselected.
				if (!m_messagePanelShowing)
				{
					int dividerLoc = getDividerLocation();
					remove(m_scrollPanel);
					add(m_messagePanel, JSplitPane.RIGHT);
					setDividerLocation(dividerLoc);
					m_messagePanelShowing = !m_messagePanelShowing;
				}
				m_wildlifeTree.clearSelection();
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	/**
	 * m_oldSelectedPath holds the last selection this method accepted. A change to no selection
	 * after a real one forgets it and shows the message. Choosing the same node again does
	 * nothing.
	 */
	public void valueChanged(TreeSelectionEvent event)
	{
		try
		{
			if (m_oldSelectedPath != null)
			{
				if (m_wildlifeTree.getSelectionPath() == null)
				{
					m_oldSelectedPath = null;
					if (!m_messagePanelShowing)
					{
						int dividerLoc = getDividerLocation();
						remove(m_scrollPanel);
						add(m_messagePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				}
				if (m_oldSelectedPath.getLastPathComponent() == m_wildlifeTree.getSelectionPath().getLastPathComponent())
					return;
			}
			TreePath selectionPath = m_wildlifeTree.getSelectionPath();
			if (selectionPath != null)
			{
				if (selectionPath.getLastPathComponent() instanceof OffspringNode)
				{
					OffspringNode selectedNode = (OffspringNode)selectionPath.getLastPathComponent();
					// The node's animal is cloned so later changes to m_entity do not alter the
					// object held by the tree node.
					m_entity = (WildlifeAnimal)((WildlifeAnimal)selectedNode.getUserObject()).cloneEntity();
					m_pedigreePanel.setEntity(m_entity);
					if (m_messagePanelShowing)
					{
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_scrollPanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
				}
				else
				{
					// Choosing the root, or any non-offspring node, resets m_entity to an empty
					// animal. This happens only while the panel is visible.
					if (isVisible())
					{
						m_entity = new WildlifeAnimal();
						if (!m_messagePanelShowing)
						{
							int dividerLoc = getDividerLocation();
							remove(m_scrollPanel);
							add(m_messagePanel, JSplitPane.RIGHT);
							setDividerLocation(dividerLoc);
							m_messagePanelShowing = !m_messagePanelShowing;
						}
					}
				}
				m_oldSelectedPath = m_wildlifeTree.getSelectionPath();
			}
			else
			{
				// This branch runs only when both the current selection and m_oldSelectedPath are
				// null, so the tree is left with no selection.
				m_wildlifeTree.setSelectionPath(m_oldSelectedPath);
			}
			// The broadcast carries this panel as source, which lets entitySelected here recognise
			// and skip it.
			if (isVisible())
			{
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, m_entity);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Walks the tree depth first and removes each node below the top level that holds m_entity's
	 * id. A matching node is removed with its whole subtree, so the walk does not descend into it.
	 * Top-level nodes are kept even on a match.
	 */
	public void handleChildRemoval(OffspringNode node)
	{
		Entity entity = (Entity)node.getUserObject();
		if (!entity.getUniqueId().equals(m_entity.getUniqueId()))
		{
			Enumeration children = node.children();
			while (children.hasMoreElements())
			{
				handleChildRemoval((OffspringNode)children.nextElement());
			}
		}
		else
		{
			if (!(node.getParent() instanceof RootOffspringNode))
				m_model.removeNodeFromParent(node);
		}
	}
	/**
	 * Inserts a fresh clone of m_entity under every node whose animal is m_entity's sire, and
	 * likewise under every node whose animal is its dam. Objects.equals lets a null id on either
	 * side simply not match. The recursion then visits all children, including any just inserted.
	 */
	public void handleChildAddition(OffspringNode node)
	{
		WildlifeAnimal parent = (WildlifeAnimal)node.getUserObject();
		if (m_entity.getSire() != null && Objects.equals(parent.getUniqueId(), m_entity.getSire().getUniqueId()))
		{
			OffspringNode newNode = new OffspringNode((WildlifeAnimal)m_entity.cloneEntity(), RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory"));
			newNode.setParent(node);
			m_model.insertNodeInto(newNode, node, node.getLocationFor(newNode));
		}
		else if (m_entity.getDam() != null && Objects.equals(parent.getUniqueId(), m_entity.getDam().getUniqueId()))
		{
			OffspringNode newNode = new OffspringNode((WildlifeAnimal)m_entity.cloneEntity(), RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory"));
			newNode.setParent(node);
			m_model.insertNodeInto(newNode, node, node.getLocationFor(newNode));
		}
		Enumeration children = node.children();
		while (children.hasMoreElements())
		{
			OffspringNode child = (OffspringNode)children.nextElement();
			handleChildAddition(child);
		}
	}
	/**
	 * Removal runs before addition, so an animal whose sire or dam changed moves rather than
	 * appears twice. Example: if the dam changes from B to C, the first pass drops the copy under
	 * B and the second inserts one under C. After that, the top-level row for m_entity is selected
	 * if there is one; otherwise the selection is cleared.
	 */
	public void handleParentChange()
	{
		WildlifeAnimalTypeManager typeManager = (WildlifeAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();
		WildlifeAnimalTypeManager.resetOffspringIndex();
		RootOffspringNode root = (RootOffspringNode)m_model.getRoot();
		Enumeration children = root.children();
		while (children.hasMoreElements())
		{
			handleChildRemoval((OffspringNode)children.nextElement());
		}
		children = root.children();
		TreePath selectionPath = null;
		while (children.hasMoreElements())
		{
			OffspringNode child = (OffspringNode)children.nextElement();
			// Each top-level child gets the addition pass, and the one whose id matches m_entity
			// becomes the row to select.
			handleChildAddition(child);
			if (((WildlifeAnimal)child.getUserObject()).getUniqueId().equals(m_entity.getUniqueId()))
				selectionPath = new TreePath(m_model.getRoot()).pathByAddingChild(child);
		}
		if (selectionPath != null)
		{
			m_wildlifeTree.setSelectionPath(selectionPath);
		}
		else
			m_wildlifeTree.clearSelection();
	}

	public void editorSaved(EditorPersistanceEvent event)
	{
		try
		{
			// A new entity is cloned, added as a top-level node at the place getLocationFor gives
			// and selected. handleParentChange then places copies under its parents.
			if (event.isNewEntity())
			{
				if (!filter(m_entity))
				{
					m_entity = (WildlifeAnimal)event.getEntity().cloneEntity();
					RootOffspringNode selectedNode = (RootOffspringNode)m_model.getRoot();
					OffspringNode newNode = new OffspringNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory"));
					newNode.setParent(selectedNode);
					m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
					TreePath selectionPath = new TreePath(selectedNode).pathByAddingChild(newNode);
					// Selecting the new row runs valueChanged, which clones the node's animal into
					// m_entity again and shows its pedigree.
					m_wildlifeTree.setSelectionPath(selectionPath);
					handleParentChange();
				}
			}
			else
			{
				// Saves of an existing entity change the tree only when the previously accepted
				// selection is an offspring node with the same id; otherwise only m_entity is
				// updated, and nothing at all happens when there is no previous selection.
				if (m_oldSelectedPath != null)
				{
					m_entity = (WildlifeAnimal)event.getEntity().cloneEntity();
					if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode)
					{
						OffspringNode selectedNode = (OffspringNode)m_oldSelectedPath.getLastPathComponent();
						WildlifeAnimal entity = (WildlifeAnimal)selectedNode.getUserObject();
						if (entity.getUniqueId().equals(m_entity.getUniqueId()))
						{
							// The node is removed and reinserted at its sorted place. When
							// handleParentChange leaves no selection, the edited node is reselected
							// by its own path, so a change in its position selects no other row.
							IconTreeNode parentNode = (IconTreeNode)selectedNode.getParent();
							selectedNode.setUserObject(m_entity);
							m_model.removeNodeFromParent(selectedNode);
							selectedNode.setParent(parentNode);
							m_model.insertNodeInto(selectedNode, parentNode, parentNode.getLocationFor(selectedNode));
							handleParentChange();
							if (m_wildlifeTree.getSelectionPath() == null && selectedNode.getParent() != null)
								m_wildlifeTree.setSelectionPath(new TreePath(m_model.getPathToRoot(selectedNode)));
							// Forces the tree to recompute row sizes and repaint after the node
							// moved and the parent copies changed.
							m_wildlifeTree.treeDidChange();
							m_wildlifeTree.invalidate();
							m_wildlifeTree.validate();
							m_wildlifeTree.repaint();
						}
					}
				}
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void editorCancelled(EditorPersistanceEvent event)
	{
	}
	/**
	 * When an offspring was selected, the old path is dropped and row 0 (the root) is selected.
	 * Through valueChanged this resets m_entity and shows the message while the panel is visible.
	 * The model is then rebuilt from m_animalData, so the tree shows whatever the vector holds at
	 * this point.
	 */
	public void editorDeleted(EditorPersistanceEvent event)
	{
		try
		{
			if (m_oldSelectedPath != null)
			{
				if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode)
				{
					OffspringNode selectedNode = (OffspringNode)m_oldSelectedPath.getLastPathComponent();
					m_oldSelectedPath = null;
					m_wildlifeTree.setSelectionRow(0);
				}
				else if (m_oldSelectedPath.getLastPathComponent() instanceof RootOffspringNode)
				{
					m_entity = new WildlifeAnimal();
				}
			}
			m_model = new IconNodeTreeModel(new RootOffspringNode(m_animalData));
			m_wildlifeTree.setModel(m_model);
			m_wildlifeTree.treeDidChange();
			m_wildlifeTree.invalidate();
			m_wildlifeTree.validate();
			m_wildlifeTree.repaint();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Resets m_entity to an empty animal when the previous selection is an offspring or the root,
	 * or when there is none. An offspring selection is also cleared so no row stays highlighted
	 * for the new entity.
	 */
	public void editorNew(EditorPersistanceEvent event)
	{
		try
		{
			if (m_oldSelectedPath != null)
			{
				if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode)
				{
					m_oldSelectedPath = null;
					m_wildlifeTree.clearSelection();
					m_entity = new WildlifeAnimal();
				}
				else if (m_oldSelectedPath.getLastPathComponent() instanceof RootOffspringNode)
				{
					m_entity = new WildlifeAnimal();
				}
				m_wildlifeTree.treeDidChange();
				m_wildlifeTree.invalidate();
				m_wildlifeTree.validate();
				m_wildlifeTree.repaint();
			}
			else
			{
				m_entity = new WildlifeAnimal();
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * With single-tree selection at most one row is selected, so this only rules out the case
	 * where no row is selected.
	 */
	protected void handleDoubleClickEvent()
	{
		if (m_wildlifeTree.getSelectionCount() == 1)
		{
			m_parent.switchToWildlifeEditorPage();
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// Any click count above one, double or triple, opens the editor page.
			if (e.getClickCount() > 1)
				handleDoubleClickEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void mousePressed(MouseEvent e)
	{
	}
	public void mouseReleased(MouseEvent e)
	{
	}
	public void mouseEntered(MouseEvent e)
	{
	}
	public void mouseExited(MouseEvent e)
	{
	}
	public void setParentTabShowing(boolean parentShowing)
	{
		m_parentTabShowing = parentShowing;
	}
	public void setTabShowing(boolean tabShowing)
	{
		m_tabShowing = tabShowing;
	}
	/**
	 * True only when both this tab and its parent tab have been marked as showing.
	 */
	protected boolean isTabShowing()
	{
		if (m_tabShowing && m_parentTabShowing)
			return true;
		return false;
	}
	/**
	 * The new vector is only used at the next rebuild, in updateModel after setIsModelDirty(true)
	 * or in editorDeleted.
	 */
	public void setAnimalData(Vector value)
	{
		m_animalData = value;
	}
	private JTree m_wildlifeTree = null;
	private IconNodeTreeModel m_model = null;
	/**
	 * The last selection accepted by valueChanged, compared against new ones to skip repeats and
	 * read by the editor handlers.
	 */
	private TreePath m_oldSelectedPath = null;
	/**
	 * A clone of the chosen animal, or an empty animal when nothing or the root is chosen;
	 * handleChildAddition copies it under its sire and dam.
	 */
	private WildlifeAnimal m_entity = null;
	private boolean m_tabShowing = false;
	private boolean m_parentTabShowing = false;
	/**
	 * Set through setIsModelDirty and cleared by updateModel when it rebuilds.
	 */
	private boolean m_modelDirty = false;
	private Vector m_animalData = null;
	private WildlifeAnimalPanel m_parent = null;
	private DynamicPedigreePanel m_pedigreePanel = null;
	/**
	 * The pedigree panel centred among white fillers. It swaps with m_messagePanel on the right
	 * side of the split pane.
	 */
	JScrollPane m_scrollPanel = null;
	private JPanel m_messagePanel = null;
	// true while the right side shows the hint message instead of the pedigree
	private boolean m_messagePanelShowing = true;
}
