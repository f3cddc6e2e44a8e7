package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.beef.editor.BeefNodeTreeCellRenderer;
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
 * Split pane with the animal tree on the left and, on the right, either a prompt message or a
 * scrolled pedigree view. m_messagePanelShowing records which right-hand component is currently
 * attached, and every swap toggles it.
 */
public class BeefPedigreeTreePanel extends JSplitPane implements EditorPersistanceListener, TreeSelectionListener, EntitySelectionListener, CategoryChangeListener, MouseListener {
	//==========================================================================
	// Initializes a new instance of BeefPedigreeTreePanel.
	//==========================================================================	
	public BeefPedigreeTreePanel(BeefAnimalPanel parent) {
		super();
		
		// Initialize the class level variable.
		m_parent = parent;
		
		// Create the tree and it's model.
		m_model = new IconNodeTreeModel(new RootPedigreeNode());
		// This model starts from a RootPedigreeNode built without animal data, so the tree stays
		// as that node supplies until updateModel rebuilds it from m_animalData.
		m_beefTree = new JTree(m_model);
		if (RanchManagerApplication.isWindows()) {
			m_beefTree.setRowHeight(UIHelper.getScaledHeight(28));		
		} else {
			m_beefTree.setRowHeight(UIHelper.getScaledHeight(19));
		}
		m_beefTree.setCellRenderer(new BeefNodeTreeCellRenderer());
		m_beefTree.addTreeSelectionListener(this);
		m_beefTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane beefScroll = new JScrollPane(m_beefTree);
		// An empty animal stands in as the current entity so that id comparisons in entitySelected
		// and handleParentChange have a non-null operand from the start.
		m_entity = new BeefAnimal();
		m_beefTree.setRootVisible(true);
		// These registrations on the shared data model are undone only in cleanUI, so cleanUI must
		// be called when the panel is discarded or the panel keeps receiving events.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
		
		m_beefTree.clearSelection();
		m_beefTree.addMouseListener(this);
		
		this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		this.add(beefScroll, JSplitPane.LEFT);
		
		//---------------------------------------------
		// Pedigree Panel used on right side
		//---------------------------------------------
		m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);	

		// The pedigree panel sits in the middle cell of a 3x3 grid. Filler rows above and below
		// take the vertical weight, and filler cells left and right take the horizontal weight,
		// which keeps the pedigree centred at its preferred size.
		JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE;
		innerPanel.add(m_pedigreePanel, gc);
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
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

		
		// This scroll pane is built here but not attached. The message panel occupies the right
		// side until an animal is selected.
		m_scrollPanel = new JScrollPane(innerPanel);
						
		//---------------------------------------------
		// now the message panel.
		//---------------------------------------------
		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);
		JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), JLabel.CENTER);	
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		this.add(m_messagePanel, JSplitPane.RIGHT);

		// The divider starts at 250 pixels, and every later swap of the right component restores
		// the divider position read just before the swap.
		this.setDividerLocation(250);
	}
	
	//==========================================================================
	// Initializes a new instance of BeefPedigreeTreePanel.
	//==========================================================================	
	public BeefPedigreeTreePanel(Vector data, BeefAnimalPanel parent) {
		super();	
		
		m_animalData = data;
		m_parent = parent;

		this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
				
		// Create the tree and it's model.
		m_model = new IconNodeTreeModel(new RootPedigreeNode(data));
		m_beefTree = new JTree(m_model);
		if (RanchManagerApplication.isWindows()) {
			m_beefTree.setRowHeight(UIHelper.getScaledHeight(28));		
		} else {
			m_beefTree.setRowHeight(UIHelper.getScaledHeight(19));
		}
		m_beefTree.setCellRenderer(new BeefNodeTreeCellRenderer());
		m_beefTree.addTreeSelectionListener(this);
		m_beefTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane beefScroll = new JScrollPane(m_beefTree);
		m_entity = new BeefAnimal();
		m_beefTree.setRootVisible(true);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
		
		m_beefTree.clearSelection();
		m_beefTree.addMouseListener(this);
		
		// This field starts as true, so this constructor is the only place where the panel begins
		// without its tab showing.
		m_tabShowing = false;
		
		//---------------------------------------------
		// Tree view used on the left side
		//---------------------------------------------
		this.add(beefScroll, JSplitPane.LEFT);

		//---------------------------------------------
		// Pedigree Panel used on right side
		//---------------------------------------------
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
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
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
						
		//---------------------------------------------
		// now the message panel.
		//---------------------------------------------
		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);
		JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), JLabel.CENTER);	
		m_messagePanel.add(messageLabel, BorderLayout.CENTER);
		this.add(m_messagePanel, JSplitPane.RIGHT);
			
		this.setDividerLocation(250);
	}
	
	//==========================================================================
	// Returns a filler panel.
	//==========================================================================
	protected JPanel getFillerPanel() {
		JPanel filler = new JPanel();
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		return filler;
	}
		
	//==========================================================================
	// Cleans up the UI.
	//==========================================================================
	public void cleanUI() {
		m_beefTree.removeTreeSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
		m_beefTree.removeMouseListener(this);
		m_pedigreePanel.cleanUI();
		this.removeAll();
	}
		
	
	//==========================================================================
	// Sets the value of the m_modelDirty property.
	//==========================================================================
	public void setIsModelDirty(boolean value) {
		m_modelDirty = value;
	}
	

	//==========================================================================
	// Updates the tree's Model.
	//==========================================================================
	public void updateModel() {
		// Don't do anything if the model is already up to date.
		if (!m_modelDirty)
			return;
			
		// The flag is cleared before rebuilding, so a second call does nothing until
		// setIsModelDirty(true) is called again.
		m_modelDirty = false;

		((RootPedigreeNode)m_model.getRoot()).removeAllChildren();
		// A fresh model replaces the old one instead of being edited. Any earlier selection path
		// and m_oldSelectedPath still point at nodes of the discarded tree.
		m_model = new IconNodeTreeModel(new RootPedigreeNode(m_animalData));	
		m_beefTree.setModel(m_model);
		m_beefTree.clearSelection();
		this.invalidate();
		this.validate();
		this.repaint();
	}
	
	//==========================================================================
	// Data category changes are ignored.
	//==========================================================================
	public void categoryChanged(CategoryChangeEvent event) {
	}

	//==========================================================================
	// Handles an event when an entity is selected.
	//==========================================================================
	public void entitySelected(EntitySelectionEvent event) {
		try {
			// Don't do anything if this object fired the event.
			if (event.getSource() == this)
				return;
	
			// The only type of entity this listener supports is a BeefAnimal.
			if (event.getEntity() instanceof BeefAnimal) {
				BeefAnimal animal = (BeefAnimal)event.getEntity();
				
				// We realy don't want to try to do anything if the entities are the same.
				if (m_entity != null && animal.getUniqueId() == m_entity.getUniqueId()) {
					if (m_messagePanelShowing) {
						int dividerLoc = this.getDividerLocation();
						this.remove(m_messagePanel);
						this.add(m_scrollPanel, JSplitPane.RIGHT);
						this.setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				}
				
				// Attempt to find the node that represents the animal.
				// When found, set the selection path to animal.
				
				Enumeration children = ((RootPedigreeNode)m_model.getRoot()).children();
				TreePath selectionPath = new TreePath(m_model.getRoot());
				PedigreeNode child;
				BeefAnimal childEntity;
				while (children.hasMoreElements()) {
					child = (PedigreeNode)children.nextElement();
					childEntity = (BeefAnimal)child.getUserObject();		
					// When found, change the selection to the animal.
					if (childEntity.getUniqueId().equals(animal.getUniqueId())) {
						selectionPath = selectionPath.pathByAddingChild(child);
						// Setting the path triggers valueChanged on this panel, which clones the
						// node's animal into m_entity and fires its own selection event.
						m_beefTree.setSelectionPath(selectionPath);			
						m_pedigreePanel.setEntity(animal);
						if (m_messagePanelShowing) {
							int dividerLoc = this.getDividerLocation();
							this.remove(m_messagePanel);
							this.add(m_scrollPanel, JSplitPane.RIGHT);
							this.setDividerLocation(dividerLoc);
							m_messagePanelShowing = !m_messagePanelShowing;
						}
						return;
					}			
				}
			
				// The entity is not apart of the tree. Need to 
				// clear the selection.
				if (!m_messagePanelShowing) {
					int dividerLoc = this.getDividerLocation();
					this.remove(m_scrollPanel);
					this.add(m_messagePanel, JSplitPane.RIGHT);
					this.setDividerLocation(dividerLoc);
					m_messagePanelShowing = !m_messagePanelShowing;
				}
				m_beefTree.clearSelection();
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
		
	
	//===================================================================================
	// Handles events when the tree paths selection is changed.
	//===================================================================================
	public void valueChanged(TreeSelectionEvent event) {
		try {
			// Special Situation:
			// If the old selected path isn't null, don't process this unless the new
			// selected path is different.
			if (m_oldSelectedPath != null) {
				if (m_beefTree.getSelectionPath() == null) {
					m_oldSelectedPath = null;
					if (!m_messagePanelShowing) {
						int dividerLoc = this.getDividerLocation();
						this.remove(m_scrollPanel);
						this.add(m_messagePanel, JSplitPane.RIGHT);
						this.setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				}	
	
				if (m_oldSelectedPath.getLastPathComponent() == m_beefTree.getSelectionPath().getLastPathComponent()) {
					return;
				}
			}
			
			// Get the selected node form the tree and set the right hand side editor panel.
			TreePath selectionPath = m_beefTree.getSelectionPath();
			// The user is displaying the beef animal editor tab and they selected a null node. Deal with it.
			if (selectionPath != null) {
				if (selectionPath.getLastPathComponent() instanceof PedigreeNode) {
					PedigreeNode selectedNode = (PedigreeNode)selectionPath.getLastPathComponent();
					// The displayed entity is a clone, so edits made through the pedigree panel do
					// not reach the object held by the tree node until editorSaved replaces it.
					m_entity = (BeefAnimal)((BeefAnimal)selectedNode.getUserObject()).cloneEntity();
					m_pedigreePanel.setEntity(m_entity);
					if (m_messagePanelShowing) {
						int dividerLoc = this.getDividerLocation();
						this.remove(m_messagePanel);
						this.add(m_scrollPanel, JSplitPane.RIGHT);
						this.setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
				} else if (this.isVisible()) {
					m_entity = new BeefAnimal();
					if (!m_messagePanelShowing) {
						int dividerLoc = this.getDividerLocation();
						this.remove(m_scrollPanel);
						this.add(m_messagePanel, JSplitPane.RIGHT);
						this.setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
				}
		
				
				// Finally, the new selection path becomes the old one for next time.
				m_oldSelectedPath = m_beefTree.getSelectionPath();
			} else {
				// A null selection with no earlier path restores m_oldSelectedPath, which is null
				// here, so the selection stays cleared.
				m_beefTree.setSelectionPath(m_oldSelectedPath);
			}
			
			// A selection event is broadcast even when the selection was unchanged. Other
			// listeners receive m_entity, the clone or an empty animal.
			if (this.isVisible()) {
				// Fire an event indicating that there was an entity selected.
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, m_entity);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
	 	} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	 	}
	}
	
	//==========================================================================
	// Handles a parent change.
	//==========================================================================
	public void handleParentChange(PedigreeNode node) {
		// This re-entrancy guard is set while a node's children are being rebuilt. It is cleared
		// before recursing into the children, so deeper nodes are processed too. An exception
		// leaves the guard set unless a caller resets it, as editorSaved does.
		if (m_handlingParentChange)
			return;
		m_handlingParentChange = true;
		BeefAnimal animal = (BeefAnimal)node.getUserObject();
		// This matches a node to the current entity by unique id. The node's old sire and dam
		// subtrees are discarded and rebuilt from m_entity's current parents.
		if (animal.getUniqueId() == m_entity.getUniqueId()) {
			// Remove all of the children.
			Enumeration children = node.children();
			// The children are first copied into a list, because removing nodes while enumerating
			// the live child list would disturb that enumeration.
			Vector removals = new Vector(2, 3);
			while (children.hasMoreElements()) {
				removals.add(children.nextElement());
			}
			int sizeValue = removals.size();
			for (int idx = 0; idx < sizeValue; idx++) {
				PedigreeNode child = (PedigreeNode)removals.get(idx);
				m_model.removeNodeFromParent(child);
			}
			
			if (m_entity.getSire() != null) {
				PedigreeNode sire = new PedigreeNode(m_entity.getSire(), RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"));
				sire.setParent(node);
				// Asking for the location before inserting keeps the parents in the node's sorted
				// order.
				m_model.insertNodeInto(sire, node, node.getLocationFor(sire));
			}

			if (m_entity.getDam() != null) {
				PedigreeNode dam = new PedigreeNode(m_entity.getDam(), RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"));
				dam.setParent(node);
				m_model.insertNodeInto(dam, node, node.getLocationFor(dam));
			}
		} else {
			// Try to process the node's children.
			m_handlingParentChange = false;
			Enumeration children = node.children();
			while (children.hasMoreElements()) {
				handleParentChange((PedigreeNode)children.nextElement());
			}
		}
		m_handlingParentChange = false;
	}
		
	//==========================================================================
	// Handles a parent change.
	//==========================================================================
	public void handleParentChange() {
		// This scans every top-level animal, so a changed animal's parents are refreshed wherever
		// it appears as a direct child of the root.
		RootPedigreeNode root = (RootPedigreeNode)m_model.getRoot();
		Enumeration children = root.children();
		while (children.hasMoreElements()) {
			handleParentChange((PedigreeNode)children.nextElement());
		}
	}
		
	//==========================================================================
	// Handles an editor is saved.
	//==========================================================================
	public void editorSaved(EditorPersistanceEvent event) {
		try {
			// Create the entity clone from the entity.
			if (event.isNewEntity()) {
				// A newly saved animal is added under the root at its sorted position and
				// selected, which runs valueChanged for the new node.
				m_entity = (BeefAnimal)event.getEntity().cloneEntity();
				RootPedigreeNode selectedNode = (RootPedigreeNode)m_model.getRoot();
				PedigreeNode newNode = new PedigreeNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"));
				newNode.setParent(selectedNode);
				m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
				TreePath selectionPath = new TreePath(selectedNode);
				selectionPath = selectionPath.pathByAddingChild(newNode);
				m_beefTree.setSelectionPath(selectionPath);
			} else {
				// Commit the changes, the current selection did this.
				// save copy of the entity
				if (m_oldSelectedPath != null) {
					m_entity = (BeefAnimal)event.getEntity().cloneEntity();
					
					if (m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode) {
						PedigreeNode selectedNode = (PedigreeNode)m_oldSelectedPath.getLastPathComponent();
						BeefAnimal entity = (BeefAnimal)selectedNode.getUserObject();
						if (entity.getUniqueId() == m_entity.getUniqueId()) {

							// The selection path is captured before the node moves, so after
							// re-sorting the same node is reselected at its new position.
							TreePath savedPath = m_oldSelectedPath;
							
							IconTreeNode parentNode = (IconTreeNode)selectedNode.getParent(); 
							selectedNode.setUserObject(m_entity);
							// The node is removed and reinserted so that a changed name or key
							// moves it to its new sorted position.
							m_model.removeNodeFromParent(selectedNode);
							selectedNode.setParent(parentNode);				
							m_model.insertNodeInto(selectedNode, parentNode, parentNode.getLocationFor(selectedNode));
							
							// Update the tree.
							handleParentChange();	
							
							m_beefTree.setSelectionPath(savedPath);
							m_beefTree.treeDidChange();
							m_beefTree.invalidate();
							m_beefTree.validate();
							m_beefTree.repaint();
						}
					}
				}
			}
	 	} catch (Throwable exc) {
			// The re-entrancy flag is reset here because an exception thrown inside
			// handleParentChange would otherwise leave it set.
			m_handlingParentChange = false;
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	 	}
	}

	//==========================================================================
	// Handles all editor cancellations.
	//==========================================================================
	public void editorCancelled(EditorPersistanceEvent event) {
	}
		
	//==========================================================================
	// Handles an entity being deleted in the editor.
	//==========================================================================
	public void editorDeleted(EditorPersistanceEvent event) {
		try {
			if (m_oldSelectedPath != null) {
				if (m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode) {
					PedigreeNode selectedNode = (PedigreeNode)m_oldSelectedPath.getLastPathComponent();
					// The remembered path is cleared before removal so that the selection change
					// triggered by removal is not compared with a node that has left the tree. Row
					// 0 is then selected, which is the visible root.
					m_oldSelectedPath = null;			
					m_model.removeNodeFromParent(selectedNode);
					m_beefTree.setSelectionRow(0);
				} else if (m_oldSelectedPath.getLastPathComponent() instanceof RootPedigreeNode) {
					m_entity = new BeefAnimal();
				}
				m_beefTree.treeDidChange();
				m_beefTree.invalidate();
				m_beefTree.validate();
				m_beefTree.repaint();
			}
	 	} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	 	}
	}
		
	//==========================================================================
	// Handles a new entity being started in the editor.
	//==========================================================================
	public void editorNew(EditorPersistanceEvent event) {	
		try {
			// Reset the current entity and the selection.
			if (m_oldSelectedPath != null) {
				if (m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode) {
					// Clearing the remembered path first makes the selection clear that follows be
					// treated as a fresh null selection.
					m_oldSelectedPath = null;
					m_beefTree.clearSelection();
					m_entity = new BeefAnimal();
				} else if (m_oldSelectedPath.getLastPathComponent() instanceof RootPedigreeNode) {
					m_entity = new BeefAnimal();
				}
				m_beefTree.treeDidChange();
				m_beefTree.invalidate();
				m_beefTree.validate();
				m_beefTree.repaint();							
			} else {
				m_entity = new BeefAnimal();
			}
	 	} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	 	}
	}
				
	//==========================================================================
	// Handles when the user double clicks on the tree.
	//==========================================================================
	protected void handleDoubleClickEvent() { 
		// Only a single selected node switches the parent to the editor page. Clicks on an empty
		// area with no selection do nothing.
		if (m_beefTree.getSelectionCount() == 1) {
			m_parent.switchToBeefEditorPage();
		}
	}
	
	//===================================================================================
	// Handles a mouse click on this dialog type.
	//===================================================================================
	public void mouseClicked(MouseEvent e) {
		try {
			if (e.getClickCount() > 1) {
				handleDoubleClickEvent();
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	//==========================================================================
	// MouseListener interface.
	//==========================================================================
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) { }
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	
	//==========================================================================
	// Sets the value of the m_parentTabShowing property.
	//==========================================================================
	public void setParentTabShowing(boolean parentShowing) {
		m_parentTabShowing = parentShowing;
	}
	
	//==========================================================================
	// Sets the value of the TabShowing property.
	//==========================================================================
	public void setTabShowing(boolean tabShowing) {
		m_tabShowing = tabShowing;
	}

	//==========================================================================
	// Returns the value of the TabShowing property.
	//==========================================================================
	protected boolean isTabShowing() {
		// The tab counts as showing only when both this tab and its parent tab report showing.
		if (m_tabShowing && m_parentTabShowing)
			return true;
		else
			return false;
	}
	
	//==========================================================================
	// Sets the value of the m_animalData.
	//==========================================================================
	public void setAnimalData(Vector value) { m_animalData = value; }
	
	private JTree m_beefTree = null;					// The tree used to display the data.
	private IconNodeTreeModel m_model = null;			// The model for the tree.
	private TreePath m_oldSelectedPath = null;		// The old selected tree path.
	private BeefAnimal m_entity = null;				// The entity currently being displayed.
	private boolean m_parentTabShowing = true;
	private boolean m_tabShowing = true;
	private boolean m_modelDirty = false;
	private boolean m_handlingParentChange = false;
	private Vector m_animalData = null;
	private BeefAnimalPanel m_parent = null;
	private DynamicPedigreePanel m_pedigreePanel = null;
	
	JScrollPane m_scrollPanel = null;
	private JPanel m_messagePanel = null;
	private boolean m_messagePanelShowing = true;
}
