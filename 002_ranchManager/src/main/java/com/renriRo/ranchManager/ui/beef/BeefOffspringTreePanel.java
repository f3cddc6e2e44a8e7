/*
 * Shows beef animals as a tree on the left of a horizontal split pane. The right side shows either
 * a white prompt panel or a scrollable pedigree view of the chosen animal. Tree clicks,
 * entity-selection events from the shared data model and editor save, delete and new events all
 * update m_entity and m_oldSelectedPath. Each branch that changes the right side swaps the prompt
 * and the pedigree while keeping the divider where the user left it, with m_messagePanelShowing
 * recording which one is shown. Tree selections are broadcast to the data model with this panel as
 * source, and events from that source are ignored on the way back. The listeners registered in the
 * constructors stay attached until cleanUI runs.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.beef.editor.BeefNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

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
 * Registers itself with the tree, the data model and the beef animal category, so one instance
 * receives selection, persistence, category and mouse events.
 */
public class BeefOffspringTreePanel extends JSplitPane
	implements EditorPersistanceListener, TreeSelectionListener, EntitySelectionListener, CategoryChangeListener,
			   MouseListener
{
	/**
	 * Builds the panel with no animal list: m_animalData stays null until setAnimalData is called,
	 * and later rebuilds use whatever it holds then.
	 */
	public BeefOffspringTreePanel(BeefAnimalPanel	parent)
	{
		m_parent = parent;
		
		m_model = new IconNodeTreeModel(new RootOffspringNode());
		m_beefTree = new JTree(m_model);
		m_beefTree.setRowHeight(19);
		m_beefTree.setCellRenderer(new BeefNodeTreeCellRenderer());
		m_beefTree.addTreeSelectionListener(this);
		// Single selection lets every handler treat getSelectionPath as the one node that matters,
		// so a double click never sees more than one node.
		m_beefTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	
		JScrollPane beefScroll = new JScrollPane(m_beefTree);
		// Starts with a blank animal so the uniqueId comparisons in the selection and rebuild code
		// have a non-null entity to read from.
		m_entity = new BeefAnimal();
		m_beefTree.setRootVisible(true);
		
		// These registrations are undone only by cleanUI; skipping it keeps this panel reachable
		// from the data model and still receiving events.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"BeefAnimalCategory").addCategoryChangeListener(this);
			
		m_beefTree.addMouseListener(this);
		
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		add(beefScroll, JSplitPane.LEFT);

		m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);

		JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		// Builds a 3x3 grid: the pedigree sits alone in the centre cell with fill NONE at its
		// preferred size, and white fillers take all spare space, keeping it centred.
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

		// Top filler covers row 0 across all three columns and, with weighty 1, takes surplus
		// height.
		innerPanel.add(getFillerPanel(), gc);

		gc.gridy = 2;

		innerPanel.add(getFillerPanel(), gc);

		gc.gridy = 1;
		gc.gridx = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.weighty = 0.0;

		// Left and right fillers in row 1 share surplus width through weightx 1, while weighty 0
		// keeps the centre row at the pedigree's height.
		innerPanel.add(getFillerPanel(), gc);
		gc.gridx = 2;
		innerPanel.add(getFillerPanel(), gc);
		
		// The scroll pane is not added yet; it replaces the prompt panel only once an animal is
		// picked.
		m_scrollPanel = new JScrollPane(innerPanel);
		
		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);

		JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), SwingConstants.CENTER);

		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		
		// The prompt starts on the right, matching the initial true value of
		// m_messagePanelShowing.
		add(m_messagePanel, JSplitPane.RIGHT);
		setDividerLocation(250);
	}
	
	/**
	 * Same layout as the other constructor, but the root is built from the given animals, and that
	 * Vector is kept for the rebuilds in updateModel and editorDeleted.
	 */
	public BeefOffspringTreePanel(Vector value, BeefAnimalPanel parent)
	{
		m_animalData = value;
		m_parent = parent;
		
		m_model = new IconNodeTreeModel(new RootOffspringNode(value));
		m_beefTree = new JTree(m_model);
		m_beefTree.setRowHeight(19);
		m_beefTree.setCellRenderer(new BeefNodeTreeCellRenderer());
		m_beefTree.addTreeSelectionListener(this);
		m_beefTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	
		JScrollPane beefScroll = new JScrollPane(m_beefTree);
		m_entity = new BeefAnimal();
		m_beefTree.setRootVisible(true);
		
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"BeefAnimalCategory").addCategoryChangeListener(this);
			
		// Starts with nothing selected, so m_oldSelectedPath stays null until the user picks a
		// node.
		m_beefTree.clearSelection();
		m_tabShowing = false;
		
		m_beefTree.addMouseListener(this);
		
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		add(beefScroll, JSplitPane.LEFT);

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

		JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), SwingConstants.CENTER);

		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		
		add(m_messagePanel, JSplitPane.RIGHT);
		setDividerLocation(250);
	}

	/**
	 * Each call returns a new panel because a Swing component can have only one parent, and the
	 * grid needs four separate fillers.
	 */
	protected JPanel getFillerPanel()
	{
		JPanel filler = new JPanel();

		filler.setOpaque(true);
		filler.setBackground(Color.white);

		return filler;
	}
	
	/**
	 * Detaches every listener added in the constructor and releases the pedigree panel; the panel
	 * is emptied afterwards, so it is meant for disposal rather than reuse.
	 */
	public void cleanUI()
	{
		m_beefTree.removeTreeSelectionListener(this);
		
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"BeefAnimalCategory").removeCategoryChangeListener(this);
		
		m_beefTree.removeMouseListener(this);
		
		m_pedigreePanel.cleanUI();
		
		removeAll();
	}
	
	public void setIsModelDirty(boolean value) { m_modelDirty = value; }
	
	/**
	 * Rebuilds only when setIsModelDirty(true) was called since the last rebuild. The flag is
	 * cleared first, and a fresh model is built from the current m_animalData after the old root
	 * is emptied.
	 */
	public void updateModel()
	{
		if (!m_modelDirty)
		{
			return;
		}
		
		m_modelDirty = false;
		
		((RootOffspringNode)m_model.getRoot()).removeAllChildren();
		m_model = new IconNodeTreeModel(new RootOffspringNode(m_animalData));
		
		m_beefTree.setModel(m_model);
							
		// If a node was selected, dropping it reaches valueChanged, which forgets
		// m_oldSelectedPath and brings back the prompt panel.
		m_beefTree.clearSelection();
		invalidate();
		validate();
		repaint();			
	}
	
	/**
	* Inherited from CategoryChangeListener
	*/
	public void categoryChanged(CategoryChangeEvent event) {}	
	
	/**
	 * Returns false for every animal, so editorSaved never skips adding a newly saved animal.
	 */
	public boolean filter(BeefAnimal entity)
	{
		return false;
	}
	
	/**
	* Inherited from EntitySelectionListener
	*/
	public void entitySelected(EntitySelectionEvent event)
	{
		// Follows selections made elsewhere: it shows the pedigree if the animal is found among
		// the top-level nodes, or the prompt panel with no selection if it is not.
		try
		{
			// Events fired by valueChanged carry this panel as source; returning here stops them
			// from coming back in as a second selection.
			if (event.getSource() == this)
			{
				return;
			}
			
			if (event.getEntity() instanceof BeefAnimal)
			{
				BeefAnimal animal = (BeefAnimal)event.getEntity();
				
				// The animal already held here needs no tree change; only the pedigree is brought
				// back if the prompt is showing.
				if ((m_entity != null) && (animal.getUniqueId() == m_entity.getUniqueId()))
				{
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
				
				// Only the root's direct children are searched, so an animal that appears only as
				// offspring under a sire or dam is treated as not found.
				Enumeration rootChildren = ((RootOffspringNode)m_model.getRoot()).children();
				TreePath selectionPath = new TreePath(m_model.getRoot());
				
				while (rootChildren.hasMoreElements())
				{
					OffspringNode child = (OffspringNode)rootChildren.nextElement();				
					BeefAnimal childEntity = (BeefAnimal)child.getUserObject();
					
					if (childEntity.getUniqueId().equals(animal.getUniqueId()))
					{
						selectionPath = selectionPath.pathByAddingChild(child);
						// Setting the path also runs valueChanged, which replaces m_entity from
						// the node and broadcasts with this panel as source, so the broadcast is
						// ignored here.
						m_beefTree.setSelectionPath(selectionPath);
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
				
				// Reached when no top-level node matches, for example an animal that is in the
				// model but not in m_animalData.
				if (!m_messagePanelShowing)
				{
					int dividerLoc = getDividerLocation();
					
					remove(m_scrollPanel);
					add(m_messagePanel, JSplitPane.RIGHT);
					setDividerLocation(dividerLoc);
					
					m_messagePanelShowing = !m_messagePanelShowing;
				}
				
				m_beefTree.clearSelection();
			}
		}
		catch (Throwable exc)
		{
			// Failures are logged and shown in a dialog instead of being thrown back into the data
			// model's event dispatch.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}	
	
	/**
	* Inherited from TreeSelectionListener
	*/
	public void valueChanged(TreeSelectionEvent event)
	{
		// Reacts to tree selection changes. It loads the chosen offspring node into m_entity and
		// the pedigree, or resets to a blank animal when the root is chosen, then broadcasts the
		// result.
		try
		{
			// With an earlier selection, an emptied selection switches to the prompt, and
			// reselecting the same node returns early so no duplicate broadcast is fired.
			if( m_oldSelectedPath != null )
			{
				if( m_beefTree.getSelectionPath() == null )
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
				else if( m_oldSelectedPath.getLastPathComponent() == m_beefTree.getSelectionPath().getLastPathComponent() )
				{
					return;
				}
			}
			
			TreePath selectionPath = m_beefTree.getSelectionPath();
			
			if (selectionPath != null)
			{
				if (selectionPath.getLastPathComponent() instanceof OffspringNode)
				{
					OffspringNode selectedNode = (OffspringNode)selectionPath.getLastPathComponent();
					// m_entity holds the result of cloneEntity rather than the node's own object,
					// and the pedigree shows that result.
					m_entity = (BeefAnimal)((BeefAnimal)selectedNode.getUserObject()).cloneEntity();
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
				else if (isVisible())
				{
					//must be root selected
					m_entity = new BeefAnimal();
					
					if (!m_messagePanelShowing)
					{
						int dividerLoc = getDividerLocation();
						
						remove(m_scrollPanel);
						add(m_messagePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						
						m_messagePanelShowing = !m_messagePanelShowing;
					}
				}
				
				// Remembered so the next call can spot a repeat of the same node, and so the
				// editor handlers know what was last chosen.
				m_oldSelectedPath = m_beefTree.getSelectionPath();
			}
			else
			{
				// Reached only when no earlier path is stored, since the case of a stored path
				// with an empty selection already returned above.
				m_beefTree.setSelectionPath(m_oldSelectedPath);
			}
			
			// The broadcast uses this panel as source, so entitySelected ignores it; with the root
			// chosen it carries the blank animal.
			if (isVisible())
			{
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, m_entity);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}	
	
	/**
	 * Walks the tree depth-first and drops nodes for m_entity that sit under a sire or dam.
	 * Top-level entries stay, and a matching node's own children are not visited.
	 */
	public void handleChildRemoval(OffspringNode node)
	{	
		Entity entity = (Entity)node.getUserObject();
			
		if (entity.getUniqueId() != m_entity.getUniqueId())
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
			{
				m_model.removeNodeFromParent(node);
			}
		}
	}
	
	/**
	 * Adds a node for m_entity under every node whose animal is its sire or dam, then recurses
	 * into all children. For example, a calf with sire S gains a child under each node for S.
	 */
	public void handleChildAddition(OffspringNode node)
	{
		BeefAnimal parent = (BeefAnimal)node.getUserObject();
						
		if ((m_entity.getSire() != null) && (parent.getUniqueId().equals(m_entity.getSire().getUniqueId())))
		{						
			OffspringNode newNode = new OffspringNode((BeefAnimal)m_entity.cloneEntity(), 
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"));
				
			newNode.setParent(node);
			// The insert position is computed from the new node by the parent's getLocationFor.
			m_model.insertNodeInto(newNode, node, node.getLocationFor(newNode));
		}
		else if ((m_entity.getDam() != null) && (parent.getUniqueId().equals(m_entity.getDam().getUniqueId())))
		{						

			OffspringNode newNode = new OffspringNode((BeefAnimal)m_entity.cloneEntity(),
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"));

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
	 * Re-links m_entity under its current parents in two passes: first stale offspring copies are
	 * removed, then fresh ones are added while the top-level node for m_entity is found for
	 * reselection.
	 */
	public void handleParentChange()
	{
		BeefAnimalTypeManager typeManager = 
			(BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory(
				"BeefAnimalCategory").getEntityTypeManager();

		// The offspring index is reset before the tree is rebuilt.
		BeefAnimalTypeManager.resetOffspringIndex();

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
								
			handleChildAddition(child);
								
			// If several top-level nodes match, the last one found is the one selected.
			if (((BeefAnimal)child.getUserObject()).getUniqueId() == m_entity.getUniqueId())
			{
				selectionPath = new TreePath(m_model.getRoot());
				selectionPath = selectionPath.pathByAddingChild(child);
			}
		}
		
		if (selectionPath != null)
		{
			m_beefTree.setSelectionPath(selectionPath);
		}
		else
		{
			m_beefTree.clearSelection();
		}
	}
	
	/**
	* Inherited from EditorPersistanceListener
	*/
	public void editorSaved(EditorPersistanceEvent event)
	{
		// Keeps the tree in step with a save. A new animal is added at top level and selected; an
		// edited one that matches the stored selection is refreshed in place and re-linked.
		try
		{
			if (event.isNewEntity())
			{
				if (!filter(m_entity))
				{
					//choose this in the tree
					m_entity = (BeefAnimal)event.getEntity().cloneEntity();
					
					RootOffspringNode selectedNode = (RootOffspringNode)m_model.getRoot();
					OffspringNode newNode = new OffspringNode(m_entity, 
						RanchManagerDataModel.getInstance().retrieveDataCategory(
							"BeefAnimalCategory"));
			
					newNode.setParent(selectedNode);
					m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
	
					TreePath selectionPath = new TreePath(selectedNode);
					selectionPath = selectionPath.pathByAddingChild(newNode);
					// Selecting the new node runs valueChanged, which reloads m_entity and the
					// pedigree from it and broadcasts the selection.
					m_beefTree.setSelectionPath(selectionPath);					
					
					handleParentChange();
				}
			}
			else if( m_oldSelectedPath != null )
			{
				//here we want to map the old entity into the new entity 
				m_entity = (BeefAnimal)event.getEntity().cloneEntity();
				
				if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode)
				{					
					OffspringNode selectedNode = (OffspringNode)m_oldSelectedPath.getLastPathComponent();
					BeefAnimal entity = (BeefAnimal)selectedNode.getUserObject();
					
					if (entity.getUniqueId() == m_entity.getUniqueId())
					{							
						// Removing the node clears its selection in the tree, so the node is
						// reselected afterwards by its own path, not by its old row.
						IconTreeNode parentNode = (IconTreeNode)selectedNode.getParent();
						
						// The node gets the saved data before reinsertion, so its new position is
						// computed from the updated values.
						selectedNode.setUserObject(m_entity);
						
						m_model.removeNodeFromParent(selectedNode);
						// The parent is held in a local because removal detaches the node, and the
						// insert needs it again.
						selectedNode.setParent(parentNode);
						m_model.insertNodeInto(selectedNode, parentNode, parentNode.getLocationFor(selectedNode));
										
						handleParentChange();
										
						// handleParentChange has already selected the saved animal's node; the
						// node is reselected only when it selected nothing.
						if ((m_beefTree.getSelectionPath() == null) && (selectedNode.getParent() != null))
							m_beefTree.setSelectionPath(new TreePath(m_model.getPathToRoot(selectedNode)));
										
						// Forces the tree to recompute row sizes and repaint after the node moved
						// and offspring links changed.
						m_beefTree.treeDidChange();
						m_beefTree.invalidate();
						m_beefTree.validate();
						m_beefTree.repaint();
					}
				}
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}			
	}
					
	/**
	 * Cancelling an edit leaves the tree and the selection unchanged.
	 */
	public void editorCancelled(EditorPersistanceEvent event)
	{
	}
					
	/**
	 * After a delete, the tree is rebuilt from m_animalData. If an offspring was selected, row 0
	 * (the visible root) is selected first, which resets m_entity and shows the prompt through
	 * valueChanged.
	 */
	public void editorDeleted(EditorPersistanceEvent event)
	{
		try
		{
			if( m_oldSelectedPath != null )
			{
				if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode)
				{					
					OffspringNode selectedNode = (OffspringNode)m_oldSelectedPath.getLastPathComponent();
					m_oldSelectedPath = null;
					m_beefTree.setSelectionRow( 0 );
				}
				else if( m_oldSelectedPath.getLastPathComponent() instanceof RootOffspringNode )
				{
					m_entity = new BeefAnimal();
				}
			}
			
			m_model = new IconNodeTreeModel(new RootOffspringNode(m_animalData));
			// Setting a new model makes the tree drop its selection, and every old node is
			// discarded.
			m_beefTree.setModel( m_model );

			m_beefTree.treeDidChange();
			m_beefTree.invalidate();
			m_beefTree.validate();
			m_beefTree.repaint();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Prepares for entering a new animal by resetting m_entity to a blank one, so a later save
	 * starts from empty data.
	 */
	public void editorNew(EditorPersistanceEvent event)
	{
		try
		{
			if( m_oldSelectedPath != null )
			{
				if( m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode )
				{					
					// Forgetting the path first means the valueChanged raised by clearing takes
					// its no-selection branch and does not swap in the prompt panel.
					m_oldSelectedPath = null;
					m_beefTree.clearSelection();
					m_entity = new BeefAnimal();
				}
				else if (m_oldSelectedPath.getLastPathComponent() instanceof RootOffspringNode )
				{
					m_entity = new BeefAnimal();
				}
										
				m_beefTree.treeDidChange();
				m_beefTree.invalidate();
				m_beefTree.validate();
				m_beefTree.repaint();
			}
			else
			{
				m_entity = new BeefAnimal();
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	protected void handleDoubleClickEvent()
	{
		// Opens the editor page only when a node is selected; with single selection the count is
		// at most 1.
		if (m_beefTree.getSelectionCount() == 1)
		{
			m_parent.switchToBeefEditorPage();
		}
	}	
	
	/**
	* Inherited from MouseListener
	*/
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// Any click count above one, such as a double or triple click, counts as a double
			// click.
			if (e.getClickCount() > 1)
			{
				handleDoubleClickEvent();
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}	
	
	public void mouseEntered(MouseEvent e) {}	
	public void mouseExited(MouseEvent e) {}	
	public void mousePressed(MouseEvent e) {}	
	public void mouseReleased(MouseEvent e) {}
	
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
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Only stores the list; the tree changes at the next dirty updateModel or at editorDeleted.
	 */
	public void setAnimalData(Vector value)
	{
		m_animalData = value;
	}
	
	/******************* Data Members *******************/
	private JTree				m_beefTree = null;
	private IconNodeTreeModel	m_model = null;
	/**
	 * Last non-null selection seen by valueChanged; null after a cleared selection, a delete of an
	 * offspring, or editorNew.
	 */
	private TreePath			m_oldSelectedPath = null;
	/**
	 * Animal this panel is working with; a blank BeefAnimal when the root or nothing is chosen.
	 */
	private BeefAnimal			m_entity = null;
	private boolean				m_tabShowing = false;
	private boolean				m_parentTabShowing = false;
	private boolean				m_modelDirty = false;
	/**
	 * Source for rebuilding the root's children; may be null when built with the single-argument
	 * constructor.
	 */
	private Vector				m_animalData = null;
	private BeefAnimalPanel		m_parent = null;
	private DynamicPedigreePanel m_pedigreePanel = null;
	JScrollPane					m_scrollPanel = null;
	private JPanel				m_messagePanel = null;
	/**
	 * True while the prompt occupies the right side, false while the pedigree scroll pane does;
	 * every swap flips it.
	 */
	private boolean				m_messagePanelShowing = true;
}
