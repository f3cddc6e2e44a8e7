package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.canine.editor.CanineNodeTreeCellRenderer;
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
import java.util.Objects;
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
 * The <code>CaninePedigreeTreePanel </code> provides UI capabilities for
 * displaying the ancestry of a <code>CanineAnimal</code> entity in a tree
 * format.
 */
public class CaninePedigreeTreePanel extends JSplitPane implements EditorPersistanceListener, TreeSelectionListener, EntitySelectionListener,
		CategoryChangeListener, MouseListener {

	// //////////////////////////////////////////////////////////////
	// Constructors.
	// //////////////////////////////////////////////////////////////

	/**
	 * Constructs a new <code>CaninePedigreeTreePanel </code> with an empty
	 * root node.
	 * 
	 * @param parent
	 *            the owning animal panel.
	 */
	public CaninePedigreeTreePanel(CanineAnimalPanel parent) {
		// The panel starts with the message panel on the right and no selection.
		// m_messagePanelShowing starts as true to match this.
		super();
		m_parent = parent;
		m_model = new IconNodeTreeModel(new RootPedigreeNode());
		m_canineTree = new JTree(m_model);
		if (RanchManagerApplication.isWindows())
			m_canineTree.setRowHeight(UIHelper.getScaledHeight(28));
		else
			m_canineTree.setRowHeight(UIHelper.getScaledHeight(19));
		m_canineTree.setCellRenderer(new CanineNodeTreeCellRenderer());
		m_canineTree.addTreeSelectionListener(this);
		m_canineTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane canineScroll = new JScrollPane(m_canineTree);
		// m_entity starts as an empty entity rather than null. entitySelected and
		// handleParentChange compare its unique id before any tree selection has happened.
		m_entity = new CanineAnimal();
		m_canineTree.setRootVisible(true);
		// These registrations are removed again in cleanUI. Any listener added here must also be
		// removed there, or the data model keeps this panel alive.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(this);
		m_canineTree.clearSelection();
		m_canineTree.addMouseListener(this);
		setOrientation(HORIZONTAL_SPLIT);
		add(canineScroll, JSplitPane.LEFT);
		// The pedigree panel is built up front but only shown inside m_scrollPanel. entitySelected
		// and valueChanged swap it in place of the message panel.
		m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
		JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc = new GridBagConstraints();
		// This is a 3x3 grid with the pedigree in the centre cell and fill NONE. The white filler
		// panels take all the spare space, so the pedigree stays centred at its preferred size.
		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE;
		innerPanel.add(m_pedigreePanel, gc);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		// The top and bottom fillers span all three columns and carry the vertical weight.
		gc.gridwidth = 3; 
		innerPanel.add(getFillerPanel(), gc);
		gc.gridy = 2;
		innerPanel.add(getFillerPanel(), gc);
		gc.gridy = 1;
		gc.gridx = 0;
		// The left and right fillers share the horizontal weight equally, so the centre column
		// keeps the pedigree's own width.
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
			m_messagePanel.add(messageLabel, BorderLayout.CENTER);
			add(m_messagePanel, JSplitPane.RIGHT);
				
		// This is the initial tree width in pixels. Panel swaps later keep whatever location the
		// user has dragged to.
		setDividerLocation(250);
	}

	/**
	 * Constructs a new <code>CaninePedigreeTreePanel </code> with data entries
	 * retrieved from an outside source.
	 * 
	 * @param data
	 *            the source data to be displayed.
	 * @param parent
	 *            the owning animal panel.
	 */
	public CaninePedigreeTreePanel(Vector data, CanineAnimalPanel parent) {
		super();
		m_animalData = data;
		m_parent = parent;
		setOrientation(HORIZONTAL_SPLIT);
		// The root node is built from the supplied data. setAnimalData followed by updateModel
		// rebuilds it later from the same vector.
		m_model = new IconNodeTreeModel(new RootPedigreeNode(data));
		m_canineTree = new JTree(m_model);
		if (RanchManagerApplication.isWindows())
			m_canineTree.setRowHeight(UIHelper.getScaledHeight(28));
		else
			m_canineTree.setRowHeight(UIHelper.getScaledHeight(19));
		m_canineTree.setCellRenderer(new CanineNodeTreeCellRenderer());
		m_canineTree.addTreeSelectionListener(this);
		m_canineTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane canineScroll = new JScrollPane(m_canineTree);
		m_entity = new CanineAnimal();
		m_canineTree.setRootVisible(true);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(this);
		m_canineTree.clearSelection();
		m_canineTree.addMouseListener(this);
		// Unlike the first constructor, this one starts with the tab marked as not showing.
		// isTabShowing stays false until setTabShowing(true) is called.
		m_tabShowing = false;
		add(canineScroll, JSplitPane.LEFT);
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
		
			m_messagePanel = new JPanel(new BorderLayout());
			m_messagePanel.setOpaque(true);
			m_messagePanel.setBackground(Color.white);
			JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), SwingConstants.CENTER);
			m_messagePanel.add(messageLabel, BorderLayout.CENTER);
			add(m_messagePanel, JSplitPane.RIGHT);
				
		setDividerLocation(250);
	}

	/**
	 * Each call returns a new panel, because a Swing component can only have one parent.
	 */
	protected JPanel getFillerPanel() {
		JPanel filler = new JPanel();
		filler.setOpaque(true);
		filler.setBackground(Color.white);
		return filler;
	}

	/**
	 * Cleans up the UI.
	 */
	public void cleanUI() {
		// This undoes every listener registration made in the constructors.
		m_canineTree.removeTreeSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener(this);
		m_canineTree.removeMouseListener(this);
		m_pedigreePanel.cleanUI();
		removeAll();
	}

	public void setIsModelDirty(boolean value) {
		m_modelDirty = value;
	}

	/**
	 * The model is rebuilt only when it has been marked dirty. Repeated calls without
	 * setIsModelDirty(true) do nothing. The model is replaced rather than edited, so the selection
	 * is cleared and the tree is revalidated.
	 */
	public void updateModel() {
		if (!m_modelDirty)
			return;

		m_modelDirty = false;
		((RootPedigreeNode) m_model.getRoot()).removeAllChildren();
		m_model = new IconNodeTreeModel(new RootPedigreeNode(m_animalData));
		m_canineTree.setModel(m_model);
		m_canineTree.clearSelection();
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Handles category change events
	 * 
	 * @param event
	 *            the event that was fired.
	 */
	@Override
	public void categoryChanged(CategoryChangeEvent event) {
	}

	/**
	 * Handles entity selection events
	 * 
	 * @param event
	 *            the selection event.
	 */
	@Override
	public void entitySelected(EntitySelectionEvent event) {
		try {
			// This panel fires its own EntitySelectionEvent from valueChanged. Ignoring its own
			// events stops that from reselecting or looping.
			if (event.getSource() == this)
				return;
			if (event.getEntity() instanceof CanineAnimal) {
				CanineAnimal animal = (CanineAnimal) event.getEntity();
				// If the entity is already shown, the tree selection is left alone and only the
				// right-hand side is switched back to the pedigree.
				if ((m_entity != null) && (animal.getUniqueId().equals(m_entity.getUniqueId()))) {
					// Same entity is already selected; just make sure the
					// pedigree is showing.
					if (m_messagePanelShowing) {
						// Removing and re-adding a split pane side can move the divider, so its
						// location is saved and restored around every swap.
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_scrollPanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						// The flag is toggled only inside a swap. It must always match which
						// component is on the right; otherwise a later remove targets the wrong
						// panel.
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				}

				// Otherwise, find the node and select it.
				// Start at root.
				Enumeration rootChildren = ((RootPedigreeNode) m_model.getRoot()).children();
				TreePath selectionPath = new TreePath(m_model.getRoot());
				PedigreeNode child = null;
				CanineAnimal childEntity = null;
				boolean found = false;
				while (rootChildren.hasMoreElements()) {
					child = (PedigreeNode) rootChildren.nextElement();
					childEntity = (CanineAnimal) child.getUserObject();
					// Objects.equals is used because a child's unique id may be null. The caller's
					// unique id is assumed non-null, as line 245 calls equals on it.
					if (Objects.equals(childEntity.getUniqueId(), animal.getUniqueId())) {
						selectionPath = selectionPath.pathByAddingChild(child);
						found = true;
						break;
					}
				}

				if (!found) {
					// Not in the tree: show the message instead of a pedigree.
					if (!m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_scrollPanel);
						add(m_messagePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					// The selection is cleared after the message panel is shown. valueChanged then
					// sees a null selection and leaves the message panel in place.
					m_canineTree.clearSelection();
					return;
				}

				m_canineTree.setSelectionPath(selectionPath);
				m_pedigreePanel.setEntity(animal);
				if (m_messagePanelShowing) {
					int dividerLoc = getDividerLocation();
					remove(m_messagePanel);
					add(m_scrollPanel, JSplitPane.RIGHT);
					setDividerLocation(dividerLoc);
					m_messagePanelShowing = !m_messagePanelShowing;
				}
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Handle tree selection events, and display the appropriate panel
	 * replacement to the editor portion of this splitter pane.
	 * 
	 * @param event
	 *            the tree selection event. If the selected node is a pedigree
	 *            node, its pedigree is displayed; otherwise the message panel
	 *            is shown. An entity selection event is then fired for the
	 *            current entity.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent event) {
		try {
			// m_oldSelectedPath records the last handled selection. It is compared here so that
			// reselecting the same node does not reload the pedigree or fire another event.
			if (m_oldSelectedPath != null) {
				// The selection was cleared.
				if (m_canineTree.getSelectionPath() == null) {
					m_oldSelectedPath = null;
					if (!m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_scrollPanel);
						add(m_messagePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
					return;
				}
				// The nodes are compared by identity, not by path equality. A node that is removed
				// and reinserted, as in editorSaved, is therefore still treated as the same
				// selection.
				if (m_oldSelectedPath.getLastPathComponent() == m_canineTree.getSelectionPath().getLastPathComponent()) {
					return;
				}
			}
			// Get the current selection path.
			TreePath selectionPath = m_canineTree.getSelectionPath();
			if (selectionPath != null) {
				if (selectionPath.getLastPathComponent() instanceof PedigreeNode) {
					PedigreeNode selectedNode = (PedigreeNode) selectionPath.getLastPathComponent();
					// A clone is kept, so changes made through m_entity do not alter the node's
					// own user object until editorSaved puts it back.
					m_entity = (CanineAnimal) ((CanineAnimal) selectedNode.getUserObject()).cloneEntity();
					m_pedigreePanel.setEntity(m_entity);
					if (m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_messagePanel);
						add(m_scrollPanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
				} else if (this.isVisible()) {
					m_entity = new CanineAnimal();
					if (!m_messagePanelShowing) {
						int dividerLoc = getDividerLocation();
						remove(m_scrollPanel);
						add(m_messagePanel, JSplitPane.RIGHT);
						setDividerLocation(dividerLoc);
						m_messagePanelShowing = !m_messagePanelShowing;
					}
				}
				m_oldSelectedPath = m_canineTree.getSelectionPath();
			} else
				m_canineTree.setSelectionPath(m_oldSelectedPath);

			if (this.isVisible()) {
				// Fire an entity selected event on the selected entity, even if
				// it was just a root selection.
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, m_entity);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Rebuilds the sire and dam child nodes of the given node if it holds the
	 * current entity; otherwise passes the call on to its children.
	 * 
	 * @param node
	 *            the node to check.
	 */
	public void handleParentChange(PedigreeNode node) {
		// This guard stops reentry while the model is being edited. The catch block in editorSaved
		// resets it, so an exception cannot leave it stuck at true.
		if (m_handlingParentChange)
			return;
		m_handlingParentChange = true;
		CanineAnimal animal = (CanineAnimal) node.getUserObject();

		// This matches by unique id, so every node for the current entity in the tree is a
		// candidate, not just the selected one.
		if (animal.getUniqueId().equals(m_entity.getUniqueId())) {
			Enumeration children = node.children();
			// First copy all of the existing child nodes, then remove them.
			Vector removals = new Vector(2, 3);
			while (children.hasMoreElements()) {
				removals.add(children.nextElement());
			}
			int sizeValue = removals.size();
			PedigreeNode child;
			for (int idx = 0; idx < sizeValue; idx++) {
				child = (PedigreeNode) removals.get(idx);
				m_model.removeNodeFromParent(child);
			}
			PedigreeNode sire = null;
			if (m_entity.getSire() != null) {
				sire = new PedigreeNode(m_entity.getSire(), RanchManagerDataModel.getInstance().retrieveDataCategory(
						"CanineAnimalCategory"));
				sire.setParent(node);
				// getLocationFor places the node in the parent's ordering rather than appending
				// it. The parent is set first, presumably because that ordering depends on it.
				m_model.insertNodeInto(sire, node, node.getLocationFor(sire));
			}
			PedigreeNode dam = null;
			if (m_entity.getDam() != null) {
				dam = new PedigreeNode(m_entity.getDam(), RanchManagerDataModel.getInstance().retrieveDataCategory(
						"CanineAnimalCategory"));
				dam.setParent(node);
				m_model.insertNodeInto(dam, node, node.getLocationFor(dam));
			}
		} else {
			Enumeration children = node.children();
			m_handlingParentChange = false;
			while (children.hasMoreElements()) {
				handleParentChange((PedigreeNode) children.nextElement());
			}
		}
		m_handlingParentChange = false;
	}

	/**
	 * Rebuilds the sire and dam nodes of the current entity, starting from the
	 * children of the root node.
	 */
	public void handleParentChange() {
		// Only the root's children are walked. The root itself never holds a CanineAnimal.
		RootPedigreeNode root = (RootPedigreeNode) m_model.getRoot();
		Enumeration children = root.children();
		while (children.hasMoreElements()) {
			handleParentChange((PedigreeNode) children.nextElement());
		}
	}

	// //////////////////////////////////////////////////////////////
	// EditorPersistanceEvent methods.
	// //////////////////////////////////////////////////////////////
	/**
	 * Handles the EditorPersistanceEvent broadcast to indicate that the editor
	 * currently editing the entity displayed by this page, has been saved.
	 * 
	 * @param event
	 *            the event whose source entity has been saved.
	 */
	@Override
	public void editorSaved(EditorPersistanceEvent event) {
		try {
			if (event.isNewEntity()) {
				// A newly saved entity is always added as a top-level node under the root and then
				// selected. That selection fires valueChanged and the entity selection event.
				m_entity = (CanineAnimal) event.getEntity().cloneEntity();
				// Have to put the new node into the pedigree tree.
				RootPedigreeNode selectedNode = (RootPedigreeNode) m_model.getRoot();
				PedigreeNode newNode = new PedigreeNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory(
						"CanineAnimalCategory"));
				newNode.setParent(selectedNode);
				m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
				TreePath selectionPath = new TreePath(selectedNode).pathByAddingChild(newNode);

				m_canineTree.setSelectionPath(selectionPath);
			}

			else if (m_oldSelectedPath != null) {
				m_entity = (CanineAnimal) event.getEntity().cloneEntity();
				if (m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode) {
					PedigreeNode selectedNode = (PedigreeNode) m_oldSelectedPath.getLastPathComponent();
					// Check to see if the entity changed, and is the node entity.
					CanineAnimal entity = (CanineAnimal) selectedNode.getUserObject();
					if (entity.getUniqueId().equals(m_entity.getUniqueId())) {
						// The path is read before the node moves, so the same node can be
						// reselected after reinsertion and re-sorting.
						TreePath selectedPath = m_oldSelectedPath;
						IconTreeNode parentNode = (IconTreeNode) selectedNode.getParent();
						selectedNode.setUserObject(m_entity);
						// The node is removed and reinserted so that getLocationFor can re-sort it
						// under its changed data. The parent is re-set because removal detaches
						// it.
						m_model.removeNodeFromParent(selectedNode);
						selectedNode.setParent(parentNode);
						m_model.insertNodeInto(selectedNode, parentNode, parentNode.getLocationFor(selectedNode));
						// The sire and dam nodes are rebuilt after the saved entity may have
						// changed its parents.
						handleParentChange();
						m_canineTree.setSelectionPath(selectedPath);
						m_canineTree.treeDidChange();
						m_canineTree.invalidate();
						m_canineTree.validate();
						m_canineTree.repaint();
					}
				}
			}
		}

		catch (Throwable exc) {
			// The guard is cleared in case the failure happened inside handleParentChange.
			m_handlingParentChange = false;
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Handles the EditorPersistanceEvent broadcast to indicate that the editor
	 * currently editing the entity displayed by this page, has been cancelled.
	 * 
	 * @param event
	 *            the event whose source entity has been cancelled.
	 */
	@Override
	public void editorCancelled(EditorPersistanceEvent event) {
		// Don't need to do anything here.
	}

	/**
	 * Handles the EditorPersistanceEvent broadcast to indicate that the editor
	 * currently editing the entity displayed by this page, has been deleted.
	 * 
	 * @param event
	 *            the event whose source entity has been deleted.
	 */
	@Override
	public void editorDeleted(EditorPersistanceEvent event) {
		try {
			if (m_oldSelectedPath != null) {
				if (m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode) {
					PedigreeNode selectedNode = (PedigreeNode) m_oldSelectedPath.getLastPathComponent();
					// The old path is cleared before the removal. Otherwise valueChanged would
					// compare against a node that is no longer in the tree.
					m_oldSelectedPath = null;
					// Just remove the node from the model.
					m_model.removeNodeFromParent(selectedNode);
					// Row 0 is the root, which is visible, so selecting it shows the message panel
					// and fires an event for an empty entity.
					m_canineTree.setSelectionRow(0);
				} else if (m_oldSelectedPath.getLastPathComponent() instanceof RootPedigreeNode) {
					m_entity = new CanineAnimal();
				}
				m_canineTree.treeDidChange();
				m_canineTree.invalidate();
				m_canineTree.validate();
				m_canineTree.repaint();
			}
		}

		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Handles the EditorPersistanceEvent broadcast to indicate that the editor
	 * has started creating a new entity.
	 * 
	 * @param event
	 *            the event for the new entity.
	 */
	@Override
	public void editorNew(EditorPersistanceEvent event) {
		try {
			if (m_oldSelectedPath != null) {
				if (m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode) {
					// The old path is dropped before clearing, so valueChanged sees no previous
					// path and does not switch panels for the clear.
					m_oldSelectedPath = null;
					m_canineTree.clearSelection();
					m_entity = new CanineAnimal();
				} else if (m_oldSelectedPath.getLastPathComponent() instanceof RootPedigreeNode) {
					m_entity = new CanineAnimal();
				}
				m_canineTree.treeDidChange();
				m_canineTree.invalidate();
				m_canineTree.validate();
				m_canineTree.repaint();
			} else
				m_entity = new CanineAnimal();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	// //////////////////////////////////////////////////////////////
	// MouseListener methods.
	// //////////////////////////////////////////////////////////////
	/**
	 * Handle double click events on the selected entity.
	 */
	protected void handleDoubleClickEvent() {
		// The editor page opens only when exactly one node is selected. Double clicks on empty
		// space after a clear are ignored.
		if (m_canineTree.getSelectionCount() == 1) {
			m_parent.switchToCanineEditorPage();
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		try {
			// Any click count above one counts as a double click, so a triple click opens the
			// editor again.
			if (e.getClickCount() > 1)
				handleDoubleClickEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Sets the flag which indicates if the parent tabbed pane is currently
	 * showing this tab
	 * 
	 * @param parentShowing
	 *            true if the pane is showing.
	 */
	public void setParentTabShowing(boolean parentShowing) {
		m_parentTabShowing = parentShowing;
	}

	/**
	 * Sets the flag which indicates if this tab is currently showing
	 * 
	 * @param tabShowing
	 *            true if is showing.
	 */
	public void setTabShowing(boolean tabShowing) {
		m_tabShowing = tabShowing;
	}

	/**
	 * Indicates whether the tab is showing.
	 * 
	 * @return true if the tab is showing, false otherwise.
	 */
	protected boolean isTabShowing() {
		// The tab counts as showing only when both this tab and its parent tab are showing.
		if (m_tabShowing && m_parentTabShowing)
			return true;
		return false;
	}

	/**
	 * Only the reference is stored. The tree changes only on the next updateModel after
	 * setIsModelDirty(true).
	 */
	public void setAnimalData(Vector value) {
		m_animalData = value;
	}

	// Instance variables.
	private JTree m_canineTree = null;
	private IconNodeTreeModel m_model = null;
	private TreePath m_oldSelectedPath = null;
	private CanineAnimal m_entity = null;
	private boolean m_parentTabShowing = true;
	private boolean m_tabShowing = true;
	private boolean m_modelDirty = false;
	private boolean m_handlingParentChange = false;
	private Vector m_animalData = null;
	private CanineAnimalPanel m_parent = null;
	private DynamicPedigreePanel m_pedigreePanel = null;
	/**
	 * This is package-visible, unlike the other fields. It holds the centred pedigree that is
	 * swapped with m_messagePanel.
	 */
	JScrollPane m_scrollPanel = null;
	private JPanel m_messagePanel = null;
	/**
	 * True means m_messagePanel, not m_scrollPanel, is the right-hand component.
	 */
	private boolean m_messagePanelShowing = true;

}
