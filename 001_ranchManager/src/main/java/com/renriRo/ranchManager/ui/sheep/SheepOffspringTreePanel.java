/*
 * Shows a Swing split pane with a tree of sheep on the left and, on the right, either a prompt
 * message or a scrolled pedigree view of the selected animal. A tree selection stores a clone of
 * the chosen animal in m_entity, passes it to the pedigree panel and rebroadcasts it through the
 * shared data model, while selections coming from the model are matched against the root's direct
 * children to keep the tree in step. Editor save, delete and new events update m_entity and
 * insert, move or rebuild nodes, with handleParentChange placing copies of the current animal
 * under its sire and dam. The right side swaps between the message panel and the pedigree scroll
 * pane, tracked by m_messagePanelShowing, and every swap restores the divider location. cleanUI
 * detaches the listeners this panel registers in its constructor.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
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
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Displays sheep offspring as a tree, with the pedigree of the selected animal shown beside it.
 **/
public class SheepOffspringTreePanel extends JSplitPane implements	EditorPersistanceListener,
TreeSelectionListener, EntitySelectionListener, CategoryChangeListener, MouseListener {

	/**
	 * Starts with an empty root and no animal list, so m_animalData stays null until setAnimalData
	 * is called; later rebuilds in updateModel and editorDeleted read that field.
	 */
	public SheepOffspringTreePanel(SheepAnimalPanel parent) {
		super();
		m_parent = parent;
		RootOffspringNode rootNode = new RootOffspringNode();
		m_model = new IconNodeTreeModel(rootNode);
		m_sheepTree = new JTree(m_model);
		// Row height depends on the platform and goes through UIHelper scaling so rows keep their
		// proportion on scaled displays.
		if(RanchManagerApplication.isWindows())
			m_sheepTree.setRowHeight(UIHelper.getScaledHeight(28));
		else
			m_sheepTree.setRowHeight(UIHelper.getScaledHeight(19));
		m_sheepTree.setCellRenderer(new SheepNodeTreeCellRenderer());
		m_sheepTree.addTreeSelectionListener(this);
		// Single selection lets valueChanged and the editor handlers treat getSelectionPath as the
		// one selected row.
		m_sheepTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane sheepScroll = new JScrollPane(m_sheepTree);
		// A blank animal is set before any selection so the handlers that compare unique ids
		// against m_entity have an object to call.
		m_entity = new SheepAnimal();
		m_sheepTree.setRootVisible(true);
		// Registers with the data model singleton and the sheep category; cleanUI removes exactly
		// these registrations.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(this);
		m_sheepTree.addMouseListener(this);
		setOrientation(HORIZONTAL_SPLIT);
		add(sheepScroll, "left");
		m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);

		JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		gc = new GridBagConstraints();

		// The pedigree panel sits alone in the centre cell (1,1) with fill NONE, so it keeps its
		// preferred size instead of stretching.
		gc.gridx = 1;
		gc.gridy= 1;
		gc.fill = GridBagConstraints.NONE;
		innerPanel.add(m_pedigreePanel, gc);
		gc.gridx = 0;
		gc.gridy= 0;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 3;
		// The fillers in rows 0 and 2 span all three columns and take the vertical weight, and
		// those in columns 0 and 2 of row 1 take the horizontal weight, which keeps the pedigree
		// centred on a white background.
		innerPanel.add(getFillerPanel(), gc);

		gc.gridy= 2;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridy= 1;
		gc.gridx = 0;
		gc.gridwidth = 1;

		gc.weightx = 1;
		gc.weighty = 0;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridx = 2;
		innerPanel.add(getFillerPanel(), gc);
		// The scroll pane is built here but not added; the message panel fills the right side
		// first, which matches m_messagePanelShowing starting as true.
		m_scrollPanel = new JScrollPane(innerPanel);
		m_messagePanel = new JPanel(new BorderLayout());
		m_messagePanel.setOpaque(true);
		m_messagePanel.setBackground(Color.white);
		JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), SwingConstants.CENTER);
		m_messagePanel.add(messageLabel, "Center");
		add(m_messagePanel, "right");
		// Divider at 250 pixels gives the tree its initial width.
		setDividerLocation(250);
	}
	/**
	 * Same layout as the other constructor, but the root is built from data and the list is kept
	 * so the tree can be rebuilt from it later.
	 */
	public SheepOffspringTreePanel(Vector data, SheepAnimalPanel parent) {

		super();
		m_animalData = data;
		m_parent = parent;
		RootOffspringNode rootNode = new RootOffspringNode(data);
		m_model = new IconNodeTreeModel(rootNode);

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
		// The tab is marked as not showing until setTabShowing is called, so isTabShowing stays
		// false at first.
		m_sheepTree.clearSelection();
		m_tabShowing = false;
		m_sheepTree.addMouseListener(this);
		setOrientation(HORIZONTAL_SPLIT);
		add(sheepScroll, "left");
		m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);

		JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		gc = new GridBagConstraints();

		gc.gridx = 1;
		gc.gridy= 1;
		gc.fill = GridBagConstraints.NONE;
		innerPanel.add(m_pedigreePanel, gc);
		gc.gridx = 0;
		gc.gridy= 0;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 3;
		innerPanel.add(getFillerPanel(), gc);

		gc.gridy= 2;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridy= 1;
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
		JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), SwingConstants.CENTER);
		m_messagePanel.add(messageLabel, "Center");
		add(m_messagePanel, "right");
		setDividerLocation(250);
	}
	/**
	 * Creates an opaque white filler panel.
	 */
	protected JPanel getFillerPanel() {
		// A new panel is built on each call because one Swing component can have only one parent,
		// and the layout adds four fillers.
		JPanel filler = new JPanel();
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		return filler;
	}
	/**
	 * This method is called before the panel is no longer used.
	 */
	public void cleanUI() {
		// Removing the registrations with the model singleton stops it from calling back into a
		// discarded panel; the pedigree panel is cleaned up before the children are removed.
		m_sheepTree.removeTreeSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(this);
		m_sheepTree.removeMouseListener(this);
		m_pedigreePanel.cleanUI();
		this.removeAll();
	}
	public void setIsModelDirty(boolean value) {
		m_modelDirty = value;
	}
	public void updateModel() {
		// Rebuilds only after setIsModelDirty(true), and the flag is cleared first so repeated
		// calls do nothing until the next change.
		if(! m_modelDirty)
			return;
		else
			m_modelDirty = false;
		((RootOffspringNode) m_model.getRoot()).removeAllChildren();
		m_model = new IconNodeTreeModel(new RootOffspringNode(m_animalData));
		m_sheepTree.setModel(m_model);
		m_sheepTree.clearSelection();
		// Invalidate, validate and repaint lay out and redraw the tree after the model swap.
		invalidate();
		validate();
		repaint();
	}
	/**
	 * Handles <code>CategoryChangeEvent</code> triggered by the model.
	 */
	public void categoryChanged(CategoryChangeEvent event) {
	}
	/**
	 * Test the filter against the incoming entity.
	 */
	public boolean filter(SheepAnimal entity) {
		return false;
	}
	/**
	 * Handles <code>EntitySelectionEvent</code> triggered by the model.
	 *
	 */
	public void entitySelected(EntitySelectionEvent event) {
		try {
			// Events this panel fires from valueChanged come back here; returning on them keeps
			// the two handlers from calling each other.
			if(event.getSource() == this)
				return;
			Object selectedEntity = event.getEntity();
			if(selectedEntity instanceof SheepAnimal) {
				SheepAnimal animal = (SheepAnimal) selectedEntity;
				// The same animal as the current one needs no tree change, only the pedigree view
				// brought back in place of the message.
				if(m_entity != null && animal.getUniqueId() == m_entity.getUniqueId()) {
					if(m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_scrollPanel, "right");
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = ! m_messagePanelShowing;
					}
					return;
				}
			}
			else
				return;
			// Only the root's direct children are searched, matched by unique id with equals;
			// offspring copies deeper in the tree are never chosen here.
			RootOffspringNode rootNode = (RootOffspringNode) m_model.getRoot();
			Enumeration rootChildren = rootNode.children();
			TreePath selectionPath = new TreePath(m_model.getRoot());
			while(rootChildren.hasMoreElements()) {
				OffspringNode child = (OffspringNode) rootChildren.nextElement();
				SheepAnimal childEntity = (SheepAnimal) child.getUserObject();
				if(childEntity.getUniqueId().equals(((SheepAnimal) selectedEntity).getUniqueId())) {
					selectionPath = selectionPath.pathByAddingChild(child);
					// Setting the path runs valueChanged through the tree's selection listener,
					// which updates m_entity from the node.
					m_sheepTree.setSelectionPath(selectionPath);
					m_pedigreePanel.setEntity((SheepAnimal)selectedEntity);
					if(m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_scrollPanel, "right");
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = ! m_messagePanelShowing;
					}
					return;
				}
			}
			// No matching top-level node: the prompt message is shown and the selection cleared,
			// so the tree shows nothing for an animal it does not list.
			if(! m_messagePanelShowing) {
				int dividerLoc = getDividerLocation();
				remove(m_scrollPanel);
				add(m_messagePanel, "right");
				setDividerLocation(dividerLoc);
				m_messagePanelShowing = ! m_messagePanelShowing;
			}
			m_sheepTree.clearSelection();
		}
		catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	/**
	 * Handles <code>TreeSelectionEvent</code> triggered by the tree.
	 *
	 */
	public void valueChanged(TreeSelectionEvent event) {
		try {
			// With a previous selection, an empty selection is a deselection that brings back the
			// message, and a selection ending on the same node as before is skipped so reinserting
			// a node does not re-run the handler.
			if(m_oldSelectedPath != null) {
				if(m_sheepTree.getSelectionPath() == null) {
					m_oldSelectedPath = null;
					if(! m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_scrollPanel);
						add(m_messagePanel, "right");
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = ! m_messagePanelShowing;
					}
					return;
				}
				else if(m_oldSelectedPath.getLastPathComponent() == m_sheepTree.getSelectionPath().getLastPathComponent())
					return;
			}
			TreePath selectionPath = m_sheepTree.getSelectionPath();
			if(selectionPath != null) {
				// Selecting an offspring node makes m_entity the result of cloneEntity on the
				// node's animal and shows its pedigree.
				if(selectionPath.getLastPathComponent() instanceof OffspringNode) {
					OffspringNode selectedNode = (OffspringNode) selectionPath.getLastPathComponent();
					m_entity = (SheepAnimal) (((SheepAnimal) selectedNode.getUserObject()).cloneEntity());
					m_pedigreePanel.setEntity(m_entity);
					if(m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_scrollPanel, "right");
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = ! m_messagePanelShowing;
					}
				}
				else if(isVisible()) {
					m_entity = new SheepAnimal();
					if(! m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_scrollPanel);
						add(m_messagePanel, "right");
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = ! m_messagePanelShowing;
					}
				}
				// The path is remembered so the next call can detect deselection or reselection,
				// and so the editor handlers know what is selected.
				m_oldSelectedPath = m_sheepTree.getSelectionPath();
			}
			else
				m_sheepTree.setSelectionPath(m_oldSelectedPath);
			// The event names this panel as source, so entitySelected here ignores it; when a root
			// node was selected, the blank animal is broadcast.
			if(isVisible()) { // Fire the event only if this panel is visible
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, m_entity);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		}
		catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	/**
	 * Recursive method for handling a parent change.
	 */
	public void handleChildRemoval(OffspringNode node) {
		// Walks the subtree depth first; for a node whose animal is not m_entity it only recurses
		// into the children. For example, if animal A sits under the root and also under its sire
		// S, the copy under S is removed and the entry under the root stays.
		Entity entity = (Entity) node.getUserObject();
		if(entity.getUniqueId() != m_entity.getUniqueId()) {
			Enumeration children = node.children();
			while(children.hasMoreElements()) {
				OffspringNode child = (OffspringNode) children.nextElement();
				handleChildRemoval(child);
			}
			return;
		}
		if(! (node.getParent() instanceof RootOffspringNode))
			m_model.removeNodeFromParent(node);
	}
	/**
	 * Recursive method for handling a parent change.
	 */
	public void handleChildAddition(OffspringNode node) {
		// A node whose animal is m_entity's sire, or else its dam, gets a new child holding a
		// clone of m_entity at the position getLocationFor returns; the else-if means at most one
		// insert per node even if sire and dam share an id.
		SheepAnimal parent = (SheepAnimal) node.getUserObject();
		if(m_entity.getSire() != null && parent.getUniqueId().equals(m_entity.getSire().getUniqueId())) {
			OffspringNode newNode = new OffspringNode((SheepAnimal) (m_entity.cloneEntity()),RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory"));
			newNode.setParent(node);
			m_model.insertNodeInto(newNode, node, node.getLocationFor(newNode));
		}
		else if(m_entity.getDam() != null && parent.getUniqueId().equals(m_entity.getDam().getUniqueId())) {
			OffspringNode newNode = new OffspringNode((SheepAnimal) m_entity.cloneEntity(),RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory"));
			newNode.setParent(node);
			m_model.insertNodeInto(newNode, node, node.getLocationFor(newNode));
		}
		// The children are read after the insert, so the new node is visited by the recursion
		// along with the existing children.
		Enumeration children = node.children();
		while(children.hasMoreElements()) {
			OffspringNode child = (OffspringNode) children.nextElement();
			handleChildAddition(child);
		}
	}
	/**
	 * Handles a change in parents.
	 */
	public void handleParentChange() {
		SheepAnimalTypeManager mgr = (SheepAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
		// Two passes follow: all copies of m_entity under old parents are removed first, then
		// copies are added under its current sire and dam, so the new copies are not removed in
		// the same call.
		SheepAnimalTypeManager.resetOffspringIndex();
		RootOffspringNode root = (RootOffspringNode) m_model.getRoot();
		Enumeration children = root.children();
		while(children.hasMoreElements()) {
			OffspringNode child = (OffspringNode) children.nextElement();
			handleChildRemoval(child);
		}
		// The second pass also finds the root child holding m_entity and selects it; with no such
		// child the selection is cleared.
		children = root.children();
		TreePath selectionPath = null;
		while(children.hasMoreElements()) {
			OffspringNode child = (OffspringNode) children.nextElement();
			handleChildAddition(child);
			SheepAnimal childEntity = (SheepAnimal) child.getUserObject();
			if(childEntity.getUniqueId() == m_entity.getUniqueId())
				selectionPath = (new TreePath(m_model.getRoot())).pathByAddingChild(child);
		}
		if(selectionPath != null)
			m_sheepTree.setSelectionPath(selectionPath);
		else
			m_sheepTree.clearSelection();
	}
	/**
	 * Handles <code>EditorPersistanceEvent</code> triggered by an editor.
	 *
	 */
	public void editorSaved(EditorPersistanceEvent event) {
		try {
			// filter returns false, so each new entity is cloned into m_entity and inserted under
			// the root at the position getLocationFor gives.
			if(event.isNewEntity()) {
				if(! filter(m_entity)) {
					m_entity = (SheepAnimal) event.getEntity().cloneEntity();
					RootOffspringNode selectedNode = (RootOffspringNode) m_model.getRoot();
					OffspringNode newNode = new OffspringNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory"));
					newNode.setParent(selectedNode);
					m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
					TreePath selectionPath = (new TreePath(selectedNode)).pathByAddingChild(newNode);
					// Selecting the new row runs valueChanged before handleParentChange adds
					// copies under the animal's sire and dam.
					m_sheepTree.setSelectionPath(selectionPath);
					handleParentChange();
				}
			}
			else if(m_oldSelectedPath != null) {
				m_entity = (SheepAnimal) event.getEntity().cloneEntity();
				if(m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode) {
					OffspringNode selectedNode = (OffspringNode) m_oldSelectedPath.getLastPathComponent();
					SheepAnimal entity = (SheepAnimal) selectedNode.getUserObject();
					if(entity.getUniqueId() == m_entity.getUniqueId()) {
						// The edited node is reselected by its own path after the reinsert and
						// parent rebuild, so a change in its position does not select another row.
						IconTreeNode parentNode = (IconTreeNode) selectedNode.getParent();
						selectedNode.setUserObject(m_entity);
						// Removing and reinserting the node lets getLocationFor place it again
						// using the saved data.
						m_model.removeNodeFromParent(selectedNode);
						selectedNode.setParent(parentNode);
						m_model.insertNodeInto(selectedNode, parentNode, parentNode.getLocationFor(selectedNode));
						handleParentChange();
						// handleParentChange selects the saved node's new path; the node's own
						// path is only a fallback when it left nothing selected.
						if(m_sheepTree.getSelectionPath() == null && selectedNode.getParent() != null)
							m_sheepTree.setSelectionPath(new TreePath(m_model.getPathToRoot(selectedNode)));
						// Refreshing the tree makes the new node text and position visible at
						// once.
						m_sheepTree.treeDidChange();
						m_sheepTree.invalidate();
						m_sheepTree.validate();
						m_sheepTree.repaint();
					}
				}
			}
		}
		catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	/**
	 * Handles <code>EditorPersistanceEvent</code> triggered by an editor.
	 *
	 */
	public void editorCancelled(EditorPersistanceEvent event) {
	}
	/**
	 * Handles <code>EditorPersistanceEvent</code> triggered by an editor.
	 *
	 */
	public void editorDeleted(EditorPersistanceEvent event) {
		try {
			// When an offspring node was selected, the remembered path is dropped and row 0, the
			// root, is selected, which runs valueChanged; when the root was selected, m_entity is
			// reset directly.
			if(m_oldSelectedPath != null) {
				if(m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode) {
					OffspringNode selectedNode = (OffspringNode) m_oldSelectedPath.getLastPathComponent();
					m_oldSelectedPath = null;
					m_sheepTree.setSelectionRow(0);

				}
				else if(m_oldSelectedPath.getLastPathComponent() instanceof RootOffspringNode) {
					m_entity = new SheepAnimal();
				}
			}
			// The whole model is rebuilt from m_animalData in every case, so no node of the old
			// tree is kept.
			m_model = new IconNodeTreeModel(new RootOffspringNode(m_animalData));
			m_sheepTree.setModel(m_model);
			m_sheepTree.treeDidChange();
			m_sheepTree.invalidate();
			m_sheepTree.validate();
			m_sheepTree.repaint();
		}
		catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	/**
	 * Handles <code>EditorPersistanceEvent</code> triggered by an editor.
	 *
	 */
	public void editorNew(EditorPersistanceEvent event) {
		try {
			// Each branch leaves m_entity as a blank animal for the new record to be entered.
			if(m_oldSelectedPath != null) {
				if(m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode) {
					// The remembered path is dropped before the selection is cleared, so
					// valueChanged does not treat the clearing as a deselection of that path.
					m_oldSelectedPath = null;
					m_sheepTree.clearSelection();
					m_entity = new SheepAnimal();
				}
				else if(m_oldSelectedPath.getLastPathComponent() instanceof RootOffspringNode) {
					m_entity = new SheepAnimal();
				}
				m_sheepTree.treeDidChange();
				m_sheepTree.invalidate();
				m_sheepTree.validate();
				m_sheepTree.repaint();
			}
			else {
				m_entity = new SheepAnimal();
			}
		}
		catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	/**
	 * A double click event occured in the tree.
	 */
	protected void handleDoubleClickEvent() {
		// Opens the editor page through the parent panel only when exactly one row is selected,
		// that is, when m_entity names the animal to edit.
		if(m_sheepTree.getSelectionCount() == 1)
			m_parent.switchToSheepEditorPage();

	}
	public void mouseClicked(MouseEvent e) {
		try {
			// Any click count above one counts, so a triple click also opens the editor.
			if(e.getClickCount() > 1)
				handleDoubleClickEvent();
		}
		catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}
	public void setParentTabShowing(boolean parentShowing) {
		m_parentTabShowing = parentShowing;
	}
	public void setTabShowing(boolean tabShowing) {
		m_tabShowing = tabShowing;
	}
	protected boolean isTabShowing() {
		// The panel counts as showing only when both its own tab and the parent tab are showing;
		// either flag false gives false.
		if(m_tabShowing && m_parentTabShowing)
			return true;
		else
			return false;
	}
	/**
	 * Only stores the list; the tree is rebuilt from it by updateModel after
	 * setIsModelDirty(true), or by editorDeleted.
	 */
	public void setAnimalData(Vector value) {
		m_animalData = value;
	}
	/** The tree containing the nodes of offspring */
	private JTree m_sheepTree = null;
	/** The model for the tree using the offspring nodes*/
	private IconNodeTreeModel m_model = null;
	/** The previously selected path, <code>TreePath</code>. */
	private TreePath m_oldSelectedPath = null;
	/** The entity associated with the panel, <code>SheepAnimal</code>. */
	private SheepAnimal m_entity = null;
	/** Whether the tab is showing or not, <code>boolean</code>. */
	private boolean m_tabShowing = false;
	/** Whether the parent tab is showing or not, <code>boolean</code>. */
	private boolean m_parentTabShowing = false;
	/** Whether the model is dirty or not, <code>boolean</code>. */
	private boolean m_modelDirty = false;
	/** Holds the list of sheep to be displayed in the tree. */
	private Vector m_animalData = null;
	/** The panel containing this panel, <code>SheepAnimalPanel</code>. */
	private SheepAnimalPanel m_parent = null;
	/** The panel displaying the pedigree, <code>DynamicPedigreePanel</code>. */
	private DynamicPedigreePanel m_pedigreePanel = null;
	/** The scroll wrapper for the panel */
	JScrollPane m_scrollPanel = null;
	/** The message panel */
	private JPanel m_messagePanel = null;
	/** If the message panel is showing or not */
	private boolean m_messagePanelShowing = true;

}
