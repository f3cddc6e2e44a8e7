/*
 * Shows sheep in a horizontal split pane: a JTree of pedigree nodes on the left, and on the right
 * either a white message panel or a scroll pane holding a DynamicPedigreePanel for the selected
 * animal. Selecting a tree node stores the result of cloneEntity on that node's animal in
 * m_entity, shows its pedigree and broadcasts an EntitySelectionEvent through the
 * RanchManagerDataModel singleton. Selection events from elsewhere select the matching top-level
 * node instead. Editor save, delete and new events update the nodes and m_entity.
 * m_oldSelectedPath, m_entity and m_messagePanelShowing are shared by all these handlers, and
 * cleanUI must be called to undo the listener registrations the constructors make.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.sheep.editor.SheepNodeTreeCellRenderer;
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
 * Which right-hand component is present is tracked only by m_messagePanelShowing; every swap
 * removes one component, adds the other and flips that flag.
 */
public class SheepPedigreeTreePanel extends JSplitPane implements EditorPersistanceListener, TreeSelectionListener,
			EntitySelectionListener, CategoryChangeListener, MouseListener
{
	/**
	 * Builds the tree from a RootPedigreeNode made with no data, so updateModel has nothing to
	 * rebuild from until setAnimalData supplies a vector.
	 */
	public SheepPedigreeTreePanel(SheepAnimalPanel parent)
	{
		super();
		m_parent = parent;
		m_model = new IconNodeTreeModel(new RootPedigreeNode());
		m_sheepTree = new JTree(m_model);
		// The base row height is 28 on Windows and 19 elsewhere, and UIHelper.getScaledHeight then
		// scales it.
		if(RanchManagerApplication.isWindows())
			m_sheepTree.setRowHeight(UIHelper.getScaledHeight(28));
		else
			m_sheepTree.setRowHeight(UIHelper.getScaledHeight(19));
		m_sheepTree.setCellRenderer(new SheepNodeTreeCellRenderer());
		m_sheepTree.addTreeSelectionListener(this);
		// Single selection means valueChanged deals with at most one path and
		// handleDoubleClickEvent sees a count of 0 or 1.
		m_sheepTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane sheepScroll = new JScrollPane(m_sheepTree);
		// m_entity starts as a blank SheepAnimal rather than null; handleParentChange reads its id
		// without a null check.
		m_entity = new SheepAnimal();
		
		m_sheepTree.setRootVisible(true);
		
		// These registrations keep this panel referenced by the data model singleton until cleanUI
		// removes them.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(this);
		m_sheepTree.clearSelection();
		
		m_sheepTree.addMouseListener(this);
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		this.add(sheepScroll, JSplitPane.LEFT);
		
		/*
		 * Create the pedigree panel.
		 */
		m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
		
		// The pedigree sits in the centre cell (1,1) of a 3x3 grid with fill NONE, so it keeps its
		// preferred size; white fillers around it take all extra space and keep it centred.
		JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		gc = new GridBagConstraints();
		//Add in the pedigree.
		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE;
		innerPanel.add(m_pedigreePanel, gc);
		
		//top of the pedigree.
		gc.gridx = 0; gc.gridy = 0;
		// Top and bottom fillers both get weighty 1.0 and span all three columns, so spare height
		// is split equally above and below.
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 3;
		innerPanel.add(getFillerPanel(), gc);
		
		//bottom of the pedigree.
		gc.gridy = 2;
		innerPanel.add(getFillerPanel(), gc);
		
		//left/right of the pedigree.
		gc.gridy = 1;  gc.gridx = 0; gc.gridwidth = 1;
		// weighty goes back to 0 so the middle row takes no spare height, while weightx 1.0 on the
		// left and right fillers splits spare width equally.
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridx = 2;
		innerPanel.add(getFillerPanel(), gc);
		
		/*
		 * Add in a scroll pane for the pedigree panel.
		 */
		m_scrollPanel = new JScrollPane(innerPanel);

		/*
		 * Add in the message panel.
		 */
		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);
		// The label text is loaded by key from UIConstants.
		JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), JLabel.CENTER);
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		// The message panel is placed first, which matches the initial true value of
		// m_messagePanelShowing.
		this.add(m_messagePanel, JSplitPane.RIGHT);
		// The tree side starts 250 pixels wide.
		this.setDividerLocation(250);
	}
	
	/**
	 * Same layout as the other constructor, but the root is built from data and data is kept in
	 * m_animalData for updateModel; m_tabShowing also starts false here, so isTabShowing returns
	 * false until setTabShowing(true).
	 */
	public SheepPedigreeTreePanel (Vector data, SheepAnimalPanel parent)
	{
		super();
		m_animalData = data;
		m_parent = parent;
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		m_model = new IconNodeTreeModel(new RootPedigreeNode(data));
		m_sheepTree = new JTree(m_model);
		if(RanchManagerApplication.isWindows())
			m_sheepTree.setRowHeight(UIHelper.getScaledHeight(28));
		else
			m_sheepTree.setRowHeight(UIHelper.getScaledHeight(19));
		m_sheepTree.setCellRenderer(new SheepNodeTreeCellRenderer());
		m_sheepTree.addTreeSelectionListener(this);
		m_sheepTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane sheepScroll = new JScrollPane(m_sheepTree);
		m_entity = new SheepAnimal();
		
		m_sheepTree.setRootVisible(true);
		
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(this);
		m_sheepTree.clearSelection();
		
		m_sheepTree.addMouseListener(this);
		m_tabShowing = false;
		this.add(sheepScroll, JSplitPane.LEFT);
		
		/*
		 * Create the pedigree panel.
		 */
		m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
		
		JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		gc = new GridBagConstraints();
		//Add in the pedigree.
		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE;
		innerPanel.add(m_pedigreePanel, gc);
		
		//top of the pedigree.
		gc.gridx = 0; gc.gridy = 0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 3;
		innerPanel.add(getFillerPanel(), gc);
		
		//bottom of the pedigree.
		gc.gridy = 2;
		innerPanel.add(getFillerPanel(), gc);
		
		//left/right of the pedigree.
		gc.gridy = 1;  gc.gridx = 0; gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridx = 2;
		innerPanel.add(getFillerPanel(), gc);
		
		/*
		 * Add in a scroll pane for the pedigree panel.
		 */
		m_scrollPanel = new JScrollPane(innerPanel);

		/*
		 * Add in the message panel.
		 */
		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);
		JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), JLabel.CENTER);
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		this.add(m_messagePanel, JSplitPane.RIGHT);
		this.setDividerLocation(250);
	}

	/**
	 * Each call makes a new panel because a Swing component can have only one parent, and each
	 * grid cell needs its own filler.
	 */
	protected JPanel getFillerPanel()
	{
		JPanel filler = new JPanel();
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		return filler;
	}
	
	/**
	 * Undoes every registration made in the constructors and cleans the pedigree panel; without it
	 * the data model keeps delivering events to a discarded panel.
	 */
	public void cleanUI()
	{
		m_sheepTree.removeTreeSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(this);
		m_sheepTree.removeMouseListener(this);
		m_pedigreePanel.cleanUI();
		removeAll();
	}
	
	/**
	 * Only marks the tree for rebuilding; nothing changes until updateModel is called.
	 */
	public void setIsModelDirty(boolean value)
	{
		m_modelDirty = value;
	}
	
	/**
	 * Does nothing unless the dirty flag is set, and clears it first; for example
	 * setAnimalData(v), setIsModelDirty(true) and then updateModel() rebuilds the tree from v, and
	 * a second updateModel() returns at once.
	 */
	public void updateModel()
	{
		if(!m_modelDirty)
			return;
		m_modelDirty = false;
		((RootPedigreeNode) m_model.getRoot()).removeAllChildren();
		m_model = new IconNodeTreeModel(new RootPedigreeNode(m_animalData));
		m_sheepTree.setModel(m_model);
		m_sheepTree.clearSelection();
		this.invalidate();
		this.validate();
		this.repaint();
	}
	
	// BEGIN -- Event Listener implementation.
	@Override
	public void categoryChanged(CategoryChangeEvent event)
	{
		// Category changes are received but ignored; the tree changes only through updateModel and
		// the editor events.
		return;
	}

	/**
	 * Follows a selection made elsewhere: events sent by this panel and non-sheep entities are
	 * skipped, the current animal just brings back the pedigree, and otherwise only the root's
	 * direct children are searched, never deeper sire or dam nodes.
	 */
	@Override
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			if(event.getSource() == this)	//ignore events which originated because of us.
				return;
			if(! (event.getEntity() instanceof SheepAnimal))
				return;	//if broadcasted entity not in the same category, then skip it.
			SheepAnimal animal = (SheepAnimal) event.getEntity();
			
			/*
			 * If the same animal is already this panel's animal,
			 * just make sure the pedigree is showing and return.
			 */
			if(m_entity != null && animal.getUniqueId() == m_entity.getUniqueId())
			{
				if(m_messagePanelShowing)
				{
					// The divider location is saved and restored around the swap so the tree side
					// keeps its width.
					int dividerLoc = this.getDividerLocation();
					this.remove(m_messagePanel);
					this.add(m_scrollPanel, JSplitPane.RIGHT);
					this.setDividerLocation(dividerLoc);
					m_messagePanelShowing = !m_messagePanelShowing;
				}
				return;
			}

			/*
			 * Do traversal to find this top level match.
			 */
			Enumeration rootChildren = ((RootPedigreeNode) m_model.getRoot()).children();
			SheepAnimal childEntity = null;
			TreePath selectionPath = new TreePath(m_model.getRoot());
			PedigreeNode child;
			// Each pass takes the next top-level child until its id equals the animal's; for
			// children A and B and an animal with B's id, A is taken and skipped, then B ends the
			// loop. Running out of children leaves through the return inside, showing the message
			// panel.
			do
			{
				if(rootChildren.hasMoreElements() == false)
				{
					if(!m_messagePanelShowing)
					{
						int dividerLoc = this.getDividerLocation();
						this.remove(m_scrollPanel);
						this.add(m_messagePanel, JSplitPane.RIGHT);
						this.setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					m_sheepTree.clearSelection();
					return;
				}
				child = (PedigreeNode) rootChildren.nextElement();
				childEntity = (SheepAnimal) child.getUserObject();
			}while(!childEntity.getUniqueId().equals(animal.getUniqueId()));
			
			/*
			 * Now do traversal to set this as the selected node, etc.
			 */
			selectionPath = selectionPath.pathByAddingChild(child);
			// Setting the path fires valueChanged, which broadcasts a new event with this panel as
			// source; the source check at the top of this method makes that event a no-op here.
			m_sheepTree.setSelectionPath(selectionPath);
			m_pedigreePanel.setEntity(animal);
			if(m_messagePanelShowing)
			{
				int dividerLoc = this.getDividerLocation();
				this.remove(m_messagePanel);
				this.add(m_scrollPanel, JSplitPane.RIGHT);
				this.setDividerLocation(dividerLoc);
				m_messagePanelShowing = !m_messagePanelShowing;
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}		
	}

	// BEGIN -- Listener methods
	@Override
	public void valueChanged(TreeSelectionEvent event)
	{
		// The guard below compares the new selection with m_oldSelectedPath, the last selection
		// this method accepted; losing the selection shows the message panel and forgets the old
		// path.
		try
		{
			/*
			 * A click on an empty area of the tree can fire a selection event
			 * without a real change of the selected node.  The old path is kept
			 * to detect this case and ignore that firing of the value event.
			 */
			
			
			if(m_oldSelectedPath != null	//if there was a previous selected path, and...
					&& (m_sheepTree.getSelectionPath() == null	//and the currently selected path is null, or...
							|| m_oldSelectedPath.getLastPathComponent() == m_sheepTree.getSelectionPath().getLastPathComponent()))	//is the same as the old one.
			{
				if(m_sheepTree.getSelectionPath() == null)
				{
					m_oldSelectedPath = null;
					if(!m_messagePanelShowing)
					{
						int dividerLoc = this.getDividerLocation();
						this.remove(m_scrollPanel);
						this.add(m_messagePanel, JSplitPane.RIGHT);
						this.setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
				}
				return;
			}
			
			// A null selection reaches the else branch only when m_oldSelectedPath is also null,
			// because the guard above returns for a null selection whenever an old path exists.
			TreePath selectionPath = m_sheepTree.getSelectionPath();
			if(selectionPath != null)
			{
				if(selectionPath.getLastPathComponent() instanceof PedigreeNode)
				{
					PedigreeNode selectedNode = (PedigreeNode) selectionPath.getLastPathComponent();
					// m_entity holds the result of cloneEntity, not the node's user object;
					// editorSaved later replaces the node's object with its own clone.
					m_entity = (SheepAnimal) ((SheepAnimal) selectedNode.getUserObject()).cloneEntity();
					m_pedigreePanel.setEntity(m_entity);
					if(m_messagePanelShowing)
					{
						int dividerLoc = this.getDividerLocation();
						this.remove(m_messagePanel);
						this.add(m_scrollPanel, JSplitPane.RIGHT);
						this.setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
				}
				else
				{
					// Selecting the root while the panel is hidden leaves m_entity and the
					// right-hand side unchanged.
					if(isVisible())
					{
						m_entity = new SheepAnimal();
						if(!m_messagePanelShowing)
						{
							int dividerLoc = this.getDividerLocation();
							this.remove(m_scrollPanel);
							this.add(m_messagePanel, JSplitPane.RIGHT);
							this.setDividerLocation(dividerLoc);
							m_messagePanelShowing = !m_messagePanelShowing;
						}

					}
				}
				// Recording the accepted path lets the next call spot a repeat firing for the same
				// node.
				m_oldSelectedPath = m_sheepTree.getSelectionPath();
			}
			else
				m_sheepTree.setSelectionPath(m_oldSelectedPath);
			// Only a visible panel broadcasts; the event carries m_entity, which is a blank
			// SheepAnimal after the root was selected.
			if(isVisible())
			{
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
	 * Depth-first search for every node whose animal id matches m_entity (compared with ==); a
	 * match gets its sire and dam children rebuilt from m_entity, and a miss searches its
	 * children. Because the parent's loop goes on after a match, an animal listed at top level and
	 * also as another animal's sire is rebuilt in both places.
	 */
	public void handleParentChange(PedigreeNode node)
	{
		// The flag is true only while a match is being rebuilt, so a call that arrives during the
		// model updates returns at once.
		if(m_handlingParentChange)
			return;
		m_handlingParentChange = true;
		SheepAnimal animal = (SheepAnimal) node.getUserObject();
		if(animal.getUniqueId() == m_entity.getUniqueId())
		{
			//rebuild the sire and dam nodes of this animal.
			Enumeration children = node.children();
			// Children are collected first so the enumeration is not walked while the model
			// removes them.
			Vector removals = new Vector(2,3);
			while(children.hasMoreElements())
				removals.add(children.nextElement());
			int sizeValue = removals.size();
			for(int idx = 0; idx < sizeValue; idx++)
			{
				PedigreeNode child = (PedigreeNode) removals.get(idx);
				m_model.removeNodeFromParent(child);
			}

			if(m_entity.getSire() != null)
			{
				PedigreeNode sire = new PedigreeNode(m_entity.getSire(), RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory"));
				sire.setParent(node);
				m_model.insertNodeInto(sire, node, node.getLocationFor(sire));
			}
			
			if(m_entity.getDam() != null)
			{
				PedigreeNode dam = new PedigreeNode(m_entity.getDam(), RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory"));
				dam.setParent(node);
				m_model.insertNodeInto(dam, node, node.getLocationFor(dam));
				
			}
		}
		else
		{
			// The flag is cleared before recursing, so the nested calls check deeper nodes too.
			m_handlingParentChange = false;
			Enumeration children = node.children();
			while(children.hasMoreElements())
				handleParentChange((PedigreeNode) children.nextElement());
		}
		m_handlingParentChange = false;
	}
	
	/**
	 * Starts the search from each top-level child; the root node itself is never compared.
	 */
	public void handleParentChange()
	{
		RootPedigreeNode root = (RootPedigreeNode) m_model.getRoot();
		Enumeration children = root.children();
		while(children.hasMoreElements())
			handleParentChange((PedigreeNode) children.nextElement());
	}
	
	/**
	 * Updates the tree after the editor saves; the catch clears m_handlingParentChange so a
	 * failure part-way through a rebuild does not block later handleParentChange calls.
	 */
	@Override
	public void editorSaved(EditorPersistanceEvent event)
	{
		try
		{
			/*
			 * New entities are added under the root node and selected.
			 */
			if(event.isNewEntity())
			{
				// A new animal gets a node under the root at the position getLocationFor gives,
				// and selecting it runs valueChanged, which records the path and broadcasts the
				// animal.
				m_entity = (SheepAnimal) event.getEntity().cloneEntity();
				RootPedigreeNode selectedNode = (RootPedigreeNode) m_model.getRoot();
				PedigreeNode newNode = new PedigreeNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory"));
				newNode.setParent(selectedNode);
				m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
				TreePath selectionPath = new TreePath(selectedNode).pathByAddingChild(newNode);
				m_sheepTree.setSelectionPath(selectionPath);
				return;
			}

			if(m_oldSelectedPath == null)
				return;	//nothing to do.
			// Needs a recorded selection, and only acts when the saved entity has the same id as
			// the selected node's animal.
			m_entity = (SheepAnimal) event.getEntity().cloneEntity();
			if(m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode)
			{
				PedigreeNode selectedNode = (PedigreeNode) m_oldSelectedPath.getLastPathComponent();
				SheepAnimal entity = (SheepAnimal) selectedNode.getUserObject();
				if(entity.getUniqueId() != m_entity.getUniqueId())
					return;	//safety valve.
				
				/*
				 * Save the selected path before we make our changes, in order
				 * to reselect the same node after re-stuffing the tree.
				 */
				TreePath selectedPath = m_oldSelectedPath;
				// The node is removed and reinserted under the same parent so the model fires its
				// events and getLocationFor picks its position again with the new data. JTree
				// drops a removed node from the selection, so valueChanged can clear
				// m_oldSelectedPath; the path was saved in a local beforehand. Because the same
				// node objects are reused, the saved path still resolves when it is reselected.
				IconTreeNode parentNode = (IconTreeNode) selectedNode.getParent();
				
				selectedNode.setUserObject(m_entity);
				//notify listeners that the model has changed.
				m_model.removeNodeFromParent(selectedNode);
				selectedNode.setParent(parentNode);
				m_model.insertNodeInto(selectedNode, parentNode, parentNode.getLocationFor(selectedNode));
				
				/*
				 * Refresh the sire and dam nodes of the saved animal.
				 */
				handleParentChange();
			
				/*
				 * Reselect the saved node.
				 */
				m_sheepTree.setSelectionPath(selectedPath);

				m_sheepTree.treeDidChange();
				m_sheepTree.invalidate();
				m_sheepTree.validate();
				m_sheepTree.repaint();
			}
		}
		catch (Throwable exc)
		{
			m_handlingParentChange = false;
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	@Override
	public void editorCancelled(EditorPersistanceEvent event)
	{
		//		do nothing.
	}
	
	/**
	 * Removes the selected node after the editor deletes its animal; deleting while the root is
	 * selected only resets m_entity.
	 */
	@Override
	public void editorDeleted(EditorPersistanceEvent event)
	{
		try
		{
			if(m_oldSelectedPath == null)
				return;	//nothing to do
			if(m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode)
			{
				PedigreeNode selectedNode = (PedigreeNode) m_oldSelectedPath.getLastPathComponent();
				m_oldSelectedPath = null;   //clear first, otherwise the following selection events misbehave.
				m_model.removeNodeFromParent(selectedNode);
				// Row 0 is the visible root, so selecting it runs valueChanged, which blanks
				// m_entity and shows the message panel when visible.
				m_sheepTree.setSelectionRow(0);
			}
			else if(m_oldSelectedPath.getLastPathComponent() instanceof RootPedigreeNode)
				m_entity = new SheepAnimal();
			m_sheepTree.treeDidChange();
			m_sheepTree.invalidate();
			m_sheepTree.validate();
			m_sheepTree.repaint();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Prepares for a new animal by blanking m_entity; when a pedigree node was selected the old
	 * path is cleared first, so the clearSelection call below does not take valueChanged's guard
	 * branch.
	 */
	@Override
	public void editorNew(EditorPersistanceEvent event)
	{
		try
		{
			if(m_oldSelectedPath == null)
			{
				m_entity = new SheepAnimal();
				return;
			}
			if(m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode)
			{
				m_oldSelectedPath = null;
				m_sheepTree.clearSelection();
				m_entity = new SheepAnimal();   
			}
			else if(m_oldSelectedPath.getLastPathComponent() instanceof RootPedigreeNode)
				m_entity = new SheepAnimal();
			m_sheepTree.treeDidChange();
			m_sheepTree.invalidate();
			m_sheepTree.validate();
			m_sheepTree.repaint();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	// END -- EditorPersistanceEvent methods.
	
	// END -- Listener methods
	
	// BEGIN -- MouseListener methods.
	protected void handleDoubleClickEvent()
	{
		// Switches to the editor only when a node, the root included, is selected.
		if(m_sheepTree.getSelectionCount() == 1)
			m_parent.switchToSheepEditorPage();
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// Any click count above one counts, so a triple click also opens the editor.
			if(e.getClickCount() > 1)
				handleDoubleClickEvent();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
		//		do nothing.
	}
	@Override
	public void mouseExited(MouseEvent e)
	{
//		do nothing.
	}
	@Override
	public void mousePressed(MouseEvent e)
	{
//		do nothing.
	}
	@Override
	public void mouseReleased(MouseEvent e)
	{
//		do nothing.
	}
	// END -- MouseListener methods.

	protected boolean isTabShowing()
	{
		// True only while both this tab and the parent tab are flagged as showing.
		if(m_tabShowing && m_parentTabShowing)
			return true;
		else
			return false;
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
	 * Stores the vector only; the tree is rebuilt from it on the next updateModel after
	 * setIsModelDirty(true).
	 */
	public void setAnimalData(Vector value)
	{
		m_animalData = value;
	}
	
	private JTree m_sheepTree = null;
	private IconNodeTreeModel m_model = null;
	/**
	 * Last selection accepted by valueChanged; null when nothing is selected, and the editor
	 * handlers read it to find the node being edited.
	 */
	private TreePath m_oldSelectedPath = null;
	private SheepAnimal m_entity = null;
	private boolean m_parentTabShowing = true;
	private boolean m_tabShowing = true;
	private boolean m_modelDirty = false;
	/**
	 * Set for the duration of a rebuild in handleParentChange.
	 */
	private boolean m_handlingParentChange = false;
	private Vector m_animalData = null;
	private SheepAnimalPanel m_parent = null;
	private DynamicPedigreePanel m_pedigreePanel = null;
	JScrollPane m_scrollPanel = null;
	private JPanel m_messagePanel = null;
	/**
	 * Starts true because both constructors place the message panel on the right first.
	 */
	private boolean m_messagePanelShowing = true;
}
