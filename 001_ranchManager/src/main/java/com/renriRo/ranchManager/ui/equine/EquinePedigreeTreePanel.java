package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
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
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Split pane showing the equine tree beside a pedigree view of the
 * selected animal.
 */
public class EquinePedigreeTreePanel extends JSplitPane
	implements EditorPersistanceListener, TreeSelectionListener,
				EntitySelectionListener, CategoryChangeListener, MouseListener
{

	/**
	 * Constructor for Tree.
	 *
	 * @param data vector of pedigree data, may be null
	 * @param parent parent of this tree panel, may not be null
	 */
	public EquinePedigreeTreePanel(Vector data, EquineAnimalPanel parent)
	{
		super();
		// The data vector is kept so that updateModel can later rebuild the tree from it.
		m_animalData = data;
		m_parent = parent;

		// The tree goes on the left and the pedigree view or message goes on the right.
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		m_model =
			new IconNodeTreeModel(
				new RootPedigreeNode(data));

		m_equineTree = new JTree(m_model);

		// Row height is scaled per platform: 28 on Windows and 19 elsewhere, before scaling.
		if(RanchManagerApplication.isWindows())
		{
			m_equineTree.setRowHeight(UIHelper.getScaledHeight(28));
		}
		else
		{
			m_equineTree.setRowHeight(UIHelper.getScaledHeight(19));
		}

		m_equineTree.setCellRenderer(new EquineNodeTreeCellRenderer());

		// SINGLE_TREE_SELECTION keeps getSelectionPath the only selection that matters, which the
		// listeners below rely on.
		m_equineTree.addTreeSelectionListener(this);
		m_equineTree.getSelectionModel().setSelectionMode
			(TreeSelectionModel.SINGLE_TREE_SELECTION);

		JScrollPane equineScroll = new JScrollPane(m_equineTree);

		// The panel starts with an empty animal, so m_entity is never null when handleParentChange
		// compares unique ids.
		m_entity = new EquineAnimal();
		m_equineTree.setRootVisible(true);
	    // These listeners are registered on the shared data model singleton and must be removed
	    // again in cleanUI.
	    RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"EquineAnimalCategory").addCategoryChangeListener(this);

		//
		// Turn off default selection.
        // Prevents the first node from getting selected when the tree is
        // first displayed.
		//
		m_equineTree.clearSelection();
		m_equineTree.addMouseListener(this);
		m_tabShowing = false;

		//
		// Add the tree to the panel.
		//
		add(equineScroll, JSplitPane.LEFT);

		//
		// Construct a pedigree view and place into the
		// right side of the split pane.
		//
		m_pedigreePanel =
			new DynamicPedigreePanel(null,
				3,
				false,
				true,
				true);

		//
		// Center the pedigree panel between white filler panels.
		//
		JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
		// The grid is 3 by 3 with the pedigree panel in the middle cell. Its fill is NONE, so it
		// keeps its preferred size.
		GridBagConstraints gc = new GridBagConstraints();
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE;
		innerPanel.add(m_pedigreePanel, gc);

		// The top and bottom fillers span all three columns and take all the vertical weight,
		// which centres the pedigree panel vertically.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 3;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridy = 2;
		innerPanel.add(getFillerPanel(), gc);

		// The left and right fillers share the horizontal weight and take no vertical weight,
		// which centres the pedigree panel horizontally.
		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridx = 2;
		innerPanel.add(getFillerPanel(), gc);

		// This scroll pane is swapped with m_messagePanel on the right side. m_messagePanelShowing
		// records which of the two is installed.
		m_scrollPanel = new JScrollPane(innerPanel);

		//
		// Show message panel.
		//
		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);
		JLabel messageLabel =
			new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"),
					   SwingConstants.CENTER);
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		// The message panel is shown first, which matches the initial m_messagePanelShowing value
		// of true.
		add(m_messagePanel, JSplitPane.RIGHT);

		// Set the initial divider location
		setDividerLocation(250);
	}

	/**
	 * Constructor for Tree.
	 *
	 * @param parent parent of this editor
	 */
	public EquinePedigreeTreePanel(
		EquineAnimalPanel parent)
	{
		super();
		m_parent = parent;

		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		m_model =
			new IconNodeTreeModel(
				new RootPedigreeNode());

		m_equineTree = new JTree(m_model);

		if(RanchManagerApplication.isWindows())
		{
			m_equineTree.setRowHeight(UIHelper.getScaledHeight(28));
		}
		else
		{
			m_equineTree.setRowHeight(UIHelper.getScaledHeight(19));
		}

		m_equineTree.setCellRenderer(new EquineNodeTreeCellRenderer());

		m_equineTree.addTreeSelectionListener(this);
		m_equineTree.getSelectionModel().setSelectionMode
			(TreeSelectionModel.SINGLE_TREE_SELECTION);

		JScrollPane equineScroll = new JScrollPane(m_equineTree);

		m_entity = new EquineAnimal();
		m_equineTree.setRootVisible(true);
	    RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"EquineAnimalCategory").addCategoryChangeListener(this);

		//
		// Turn off default selection.
        // Prevents the first node from getting selected when the tree is
        // first displayed.
		//
		m_equineTree.clearSelection();
		m_equineTree.addMouseListener(this);

		//
		// Add the tree to the panel.
		//
		add(equineScroll, JSplitPane.LEFT);

		//
		// Construct a pedigree view and place into the
		// right side of the split pane.
		//
		m_pedigreePanel =
			new DynamicPedigreePanel(null,
				3,
				false,
				true,
				true);

		//
		// Center the pedigree panel between white filler panels.
		//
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

		//
		// Show message panel.
		//
		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);
		JLabel messageLabel =
			new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"),
					   SwingConstants.CENTER);
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		add(m_messagePanel, JSplitPane.RIGHT);

		// Set the initial divider location
		setDividerLocation(250);
	}

	/**
	 * Filler panels are opaque white so the area around the pedigree matches the white message
	 * panel.
	 */
	protected JPanel getFillerPanel()
	{
		JPanel filler = new JPanel();
		filler.setOpaque(true);  // Make it visible
		filler.setBackground(Color.white);
		return filler;
	}

	/**
	 * Detaches this panel from the tree, the data model singleton and the pedigree panel. After
	 * this call the panel no longer receives events.
	 */
	public void cleanUI()
	{
		m_equineTree.removeTreeSelectionListener(this);
	    RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"EquineAnimalCategory").removeCategoryChangeListener(this);

		m_equineTree.removeMouseListener(this);
		m_pedigreePanel.cleanUI();
		removeAll();
	}

	/**
	 * Marks the tree as needing a rebuild. The rebuild itself only happens in updateModel.
	 */
	public void setIsModelDirty(boolean value)
	{
		m_modelDirty = value;
	}

	public void updateModel()
	{
		// A clean model is left alone, so repeated calls cost nothing.
		if(!m_modelDirty)
		{
			return;
		}

		// The tree is rebuilt from m_animalData with a new root, replacing the whole model. Any
		// previous selection is dropped.
		m_modelDirty = false;
		((RootPedigreeNode)m_model.getRoot()).removeAllChildren();
		m_model = new IconNodeTreeModel(new RootPedigreeNode(m_animalData));

		m_equineTree.setModel(m_model);
		m_equineTree.clearSelection();

		invalidate();
		validate();
		repaint();
	}

	/**
	 * Handle category change events.
	 *
	 * @param event dispatched event
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
		// Not used
	}

	/**
	 * Entity selected.
	 * Update to reflect new animal property selection.
	 *
	 * @param event entity selection event
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			// valueChanged posts selection events with this panel as the source. Ignoring them
			// here stops the panel reacting to its own broadcast.
			if(event.getSource() == this)
			{
				return;
			}
			//
			// Handle animal selection.
			// Turn animal selection into node selection.
			//
			if(event.getEntity() instanceof EquineAnimal)
			{
				EquineAnimal animal = (EquineAnimal) event.getEntity();

				// The animal is already the current one, so only the right side needs to switch to
				// the pedigree view.
				if(m_entity != null && animal.getUniqueId().equals(m_entity.getUniqueId()))
				{
					if(m_messagePanelShowing)
					{
						// Removing and re-adding a split pane side resets the divider, so its
						// location is saved first and restored afterwards.
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_scrollPanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				}
				else
				{
					// Only the root's direct children are searched, so an animal that appears only
					// as a sire or dam node is not matched.
					Enumeration rootChildren =
						((RootPedigreeNode)m_model.getRoot()).children();
					TreePath selectionPath = new TreePath(m_model.getRoot());
					PedigreeNode child = null;
					EquineAnimal childEntity;
					while(rootChildren.hasMoreElements())
					{
						child = (PedigreeNode)rootChildren.nextElement();
						childEntity = (EquineAnimal)child.getUserObject();

						if(animal.getUniqueId().equals(childEntity.getUniqueId()))
						{
							selectionPath = selectionPath.pathByAddingChild(child);
							m_equineTree.setSelectionPath(selectionPath);
							m_pedigreePanel.setEntity(animal);

							if(m_messagePanelShowing)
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
				}

				// No matching node was found. The message panel is shown and the tree selection is
				// cleared.
				if(!m_messagePanelShowing)
				{
					int dividerLoc = getDividerLocation();
					remove(m_scrollPanel);
					add(m_messagePanel, JSplitPane.RIGHT);
					setDividerLocation(dividerLoc);
					m_messagePanelShowing = !m_messagePanelShowing;
				}
				m_equineTree.clearSelection();
				return;
			}
		}
		catch(Throwable exc)
		{
			// Any failure is logged and reported in a dialog rather than propagated to the event
			// source.
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Called whenever the value of the selection changes.
	 * @param event the event that characterizes the change.
	 */
	public void valueChanged(TreeSelectionEvent event)
	{
		try
		{
			// A cleared selection after a previous one switches the right side back to the message
			// panel without posting an event.
			if(m_oldSelectedPath != null)
			{
				if(m_equineTree.getSelectionPath() == null)
				{
					m_oldSelectedPath = null;
					if(!m_messagePanelShowing)
					{
						int dividerLoc = getDividerLocation();
						remove(m_scrollPanel);
						add(m_messagePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				}
				else if(m_oldSelectedPath.getLastPathComponent() ==
					m_equineTree.getSelectionPath().getLastPathComponent())
				{
					return;	// No change in selection
				}
			}

			TreePath selectionPath = m_equineTree.getSelectionPath();

			if(selectionPath != null)
			{
				if(selectionPath.getLastPathComponent() instanceof PedigreeNode)
				{
					// The node's animal is cloned, so edits on m_entity do not change the tree's
					// object until editorSaved stores the clone.
					PedigreeNode selectedNode = (PedigreeNode)
						selectionPath.getLastPathComponent();
					m_entity = (EquineAnimal)
						((EquineAnimal)
							selectedNode.getUserObject()).cloneEntity();

					m_pedigreePanel.setEntity(m_entity);

					if(m_messagePanelShowing)
					{
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_scrollPanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
				}
				else if(isVisible())
				{
					// Handle root node selection.
					m_entity = new EquineAnimal();

					if(!m_messagePanelShowing)
					{
						int dividerLoc = getDividerLocation();
						remove(m_scrollPanel);
						add(m_messagePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
				}
				m_oldSelectedPath = m_equineTree.getSelectionPath();
			}
			else
			{
				// An empty selection with no earlier path restores m_oldSelectedPath.
				m_equineTree.setSelectionPath(m_oldSelectedPath);
			}

			//
			// Post new selection event containing selected animal.
			//
			if(isVisible())
			{
				EntitySelectionEvent selectionEvent =
					new EntitySelectionEvent(this, m_entity);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(
					selectionEvent);
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Handle parent changes for a given entity and subnodes.
	 *
	 * @param node to handle parent change
	 */
	public void handleParentChange(PedigreeNode node)
	{

		// This flag makes the method return at once while a call is already changing nodes.
		// editorSaved resets it if an exception escapes.
		if(m_handlingParentChange)
		{
			return;
		}

		m_handlingParentChange = true;
		EquineAnimal animal = (EquineAnimal)node.getUserObject();

		// Only nodes whose animal has the same unique id as m_entity get their parent nodes
		// replaced. Matching uses the id, not the object.
		if(animal.getUniqueId().equals(m_entity.getUniqueId()))
		{
			// Delete/Add parents on this animal.
			Enumeration children = node.children();
			// The children are copied out first, because removing nodes while their enumeration is
			// still running would change it underneath.
			Vector removals = new Vector(2, 3);
			while(children.hasMoreElements())
			{
				removals.add(children.nextElement());
			}
			int sizeValue = removals.size();
			for(int idx = 0; idx < sizeValue; idx++)
			{
				PedigreeNode child = (PedigreeNode) removals.get(idx);
				m_model.removeNodeFromParent(child);
			}

			// The sire and dam nodes are rebuilt from m_entity, the saved clone, so the tree shows
			// the parents that were just saved.
			if(m_entity.getSire() != null)
			{
				//
				// Add new sire node under current node
				//
				PedigreeNode sire =  new PedigreeNode(m_entity.getSire(),
					RanchManagerDataModel.getInstance().retrieveDataCategory(
						"EquineAnimalCategory"));
				sire.setParent(node);

				// getLocationFor chooses the index at which the node is inserted.
				m_model.insertNodeInto(sire, node,
					node.getLocationFor(sire));
			}
			if(m_entity.getDam() != null)
			{
				//
				// Add new dam node under current node
				//
				PedigreeNode dam =  new PedigreeNode(m_entity.getDam(),
					RanchManagerDataModel.getInstance().retrieveDataCategory(
						"EquineAnimalCategory"));
				dam.setParent(node);
				m_model.insertNodeInto(dam, node,
					node.getLocationFor(dam));
			}
		}
		else
		{
			//
			// Skip down a level.
			//
			m_handlingParentChange = false;
			Enumeration children = node.children();
			while(children.hasMoreElements())
			{
				handleParentChange((PedigreeNode) children.nextElement());
			}
		}

		m_handlingParentChange = false;
	}

	/**
	 * Handles all nodes.
	 */
	public void handleParentChange()
	{
		// This starts at the root's direct children. The root itself holds no animal.
		RootPedigreeNode root = (RootPedigreeNode)m_model.getRoot();
		Enumeration children = root.children();

		while(children.hasMoreElements())
		{
			handleParentChange((PedigreeNode) children.nextElement());
		}
	}

	/**
	 * Editor save.
	 *
	 * @param event editor save event
	 */
	public void editorSaved(EditorPersistanceEvent event)
	{
		try
		{
			// A new entity is added under the root and then selected. That selection fires
			// valueChanged, which updates m_entity and the right side.
			if(event.isNewEntity())
			{
				// Add entity as a child node of the root.
				m_entity = (EquineAnimal)event.getEntity().cloneEntity();

				// Modify root
				RootPedigreeNode selectedNode = (RootPedigreeNode)m_model.getRoot();

				PedigreeNode newNode = new PedigreeNode(m_entity,
					RanchManagerDataModel.getInstance().retrieveDataCategory(
					"EquineAnimalCategory"));

				newNode.setParent(selectedNode);

				m_model.insertNodeInto(newNode, selectedNode,
					selectedNode.getLocationFor(newNode));

				TreePath selectionPath = new TreePath(selectedNode);
				selectionPath = selectionPath.pathByAddingChild(newNode);
				m_equineTree.setSelectionPath(selectionPath);
			}
			else
			{
				if(m_oldSelectedPath != null)
				{
					// Replace entity in selected node.
					m_entity = (EquineAnimal)
						event.getEntity().cloneEntity();

					if(m_oldSelectedPath.getLastPathComponent()
						instanceof PedigreeNode)
					{
						PedigreeNode selectedNode = (PedigreeNode)
							m_oldSelectedPath.getLastPathComponent();

						EquineAnimal entity = (EquineAnimal)
							selectedNode.getUserObject();
						// The node is only updated when the saved entity has the same unique id as
						// the node's animal.
						if(entity.getUniqueId().equals(m_entity.getUniqueId()))
						{
							// The parent path is captured before the remove and reinsert, so
							// the node can be selected again afterwards.
							TreePath parentPath = m_oldSelectedPath.getParentPath();
							IconTreeNode parentNode =
								(IconTreeNode) selectedNode.getParent();
							selectedNode.setUserObject(m_entity);
							//
							// Translate all nodes to new value.
							//
							m_model.removeNodeFromParent(selectedNode);
							selectedNode.setParent(parentNode);
							m_model.insertNodeInto(selectedNode, parentNode,
								parentNode.getLocationFor(selectedNode));

							// Parent nodes are rebuilt wherever the saved animal appears, so the
							// tree shows its new sire and dam.
							handleParentChange();
							m_equineTree.setSelectionPath(parentPath.pathByAddingChild(selectedNode));

							m_equineTree.treeDidChange();
							m_equineTree.invalidate();
							m_equineTree.validate();
							m_equineTree.repaint();
						}
					}
				}
			}
		}
		catch(Throwable exc)
		{
			// The flag is cleared so that a failure part way through handleParentChange does not
			// block later calls.
			m_handlingParentChange = false;
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Editor cancelled.
	 *
	 * @param event editor cancel event
	 */
	public void editorCancelled(EditorPersistanceEvent event)
	{
		// Not used.
	}

	/**
	 * Editor deleted.
	 * Remove the selected animal and attached children from the tree.
	 *
	 * @param event editor deletion event
	 */
	public void editorDeleted(EditorPersistanceEvent event)
	{
		try
		{
			if(m_oldSelectedPath != null)
			{
				if(m_oldSelectedPath.getLastPathComponent()
					instanceof PedigreeNode)
				{
					PedigreeNode selectedNode = (PedigreeNode)
						m_oldSelectedPath.getLastPathComponent();
					// The old path is cleared before the removal so that the selection change
					// which follows is not taken for a reselection of the deleted node.
					m_oldSelectedPath = null;
					m_model.removeNodeFromParent(selectedNode);
					// Row 0 is the root, because the root is visible. Selecting it shows the
					// message panel again.
					m_equineTree.setSelectionRow(0);
				}
				else if(m_oldSelectedPath.getLastPathComponent()
					instanceof RootPedigreeNode)
				{
					m_entity = new EquineAnimal();
				}

				m_equineTree.treeDidChange();
				m_equineTree.invalidate();
				m_equineTree.validate();
				m_equineTree.repaint();
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Editor set into start state for a new entity.
	 *
	 * @param event editor new event
	 */
	public void editorNew(EditorPersistanceEvent event)
	{
		try
		{
			if(m_oldSelectedPath != null)
			{
				if(m_oldSelectedPath.getLastPathComponent()
					instanceof PedigreeNode)
				{
					// The old path is cleared first, so the valueChanged fired by clearSelection
					// returns without posting an event.
					m_oldSelectedPath = null;
					m_equineTree.clearSelection();
					m_entity = new EquineAnimal();
				}
				else if(m_oldSelectedPath.getLastPathComponent()
					instanceof RootPedigreeNode)
				{
					m_entity = new EquineAnimal();
				}

				m_equineTree.treeDidChange();
				m_equineTree.invalidate();
				m_equineTree.validate();
				m_equineTree.repaint();
			}
			else
			{
				m_entity = new EquineAnimal();
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Handle double click event (activate the animal editor).
	 */
	protected void handleDoubleClickEvent()
	{
		//
		// Make sure only one tree node is selected.
		//
		if(m_equineTree.getSelectionCount() == 1)
		{
			m_parent.switchToEquineEditorPage();
		}
	}

	/**
	 * Invoked when the mouse button has been clicked
	 * (pressed and released) on a component.
	 */
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// A click count above 1 is treated as a double click. Single clicks are handled
			// through tree selection instead.
			if(e.getClickCount() > 1)
			{
				handleDoubleClickEvent();
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Unused MouseListener methods.
	 */
	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * Sets whether the parent tab is showing.
	 *
	 * @param parentShowing true by default when panel is created
	 */
	public void setParentTabShowing(boolean parentShowing)
	{
		m_parentTabShowing = parentShowing;
	}

	/**
	 * Sets whether this tab is showing.
	 *
	 * @param tabShowing whether this tab is showing
	 */
	public void setTabShowing(boolean tabShowing)
	{
		m_tabShowing = tabShowing;
	}

	/**
	 * Primarily designed for use in a tab panel context.
	 *
	 * @return is this tab the one in focus
	 */
	protected boolean isTabShowing()
	{
	   // The tab counts as showing only when both this tab and its parent tab are showing.
	   if (m_tabShowing && m_parentTabShowing)
	   {
		   return true;
	   }

	   return false;
	}

	/**
	 * The new vector only takes effect at the next updateModel after setIsModelDirty(true).
	 */
	public void setAnimalData(Vector value)
	{
		m_animalData = value;
	}

	/** Data members */
	private JTree m_equineTree = null;
	private IconNodeTreeModel m_model = null;
	private TreePath m_oldSelectedPath = null;
	private EquineAnimal m_entity = null;
	private boolean m_parentTabShowing = true;
	private boolean m_tabShowing = true;
	private boolean m_modelDirty = false;
	private boolean m_handlingParentChange = false;
	private Vector m_animalData = null;
	private EquineAnimalPanel m_parent = null;
	private DynamicPedigreePanel m_pedigreePanel = null;
	JScrollPane m_scrollPanel = null;
	private JPanel m_messagePanel = null;
	/**
	 * This starts as true because both constructors install the message panel on the right side
	 * first.
	 */
	private boolean m_messagePanelShowing = true;
}
