package com.renriRo.ranchManager.ui.goatBreed;

import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class BreedEditorPanel extends JPanel implements
		EditorPersistanceListener, TreeSelectionListener, EntityChangeListener,
		TransactionListener {

	/**
	 * The progress bar goes 10, 40, 70, 100 across the build and is set back to 0 at the end, so
	 * the shared bar is left idle once the panel exists.
	 */
	public BreedEditorPanel() {
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants
				.loadString("S_STATUS_LOAD_BREED_UI"));
		progressModel.setMaximum(100);
		progressModel.setMinimum(0);
		progressModel.setValue(10);
		setLayout(new BorderLayout());

		m_model = new IconNodeTreeModel(new RootBreedNode());
		m_breedTree = new JTree(m_model);
		m_breedTree.setCellRenderer(new IconNodeTreeCellRenderer());
		// listen for the selection in the tree
		m_breedTree.addTreeSelectionListener(this);
		progressModel.setValue(40);

		JScrollPane breedScroll = new JScrollPane(m_breedTree);
		m_breedEditor = new BreedEditor();
		// listen for the save event in the editor
		m_breedEditor.addEditorPersistanceListener(this);

		progressModel.setValue(70);
		// The editor starts on a fresh, unsaved Breed, so nothing is selected until the user picks
		// a node.
		m_entity = new Breed();
		// tell breedEditor what to edit
		m_breedEditor.setEntity(m_entity);
		progressModel.setValue(100);

		JSplitPane splitPane = new JSplitPane();
		splitPane.add(breedScroll, JSplitPane.LEFT);
		splitPane.add(m_breedEditor, JSplitPane.RIGHT);
		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerLocation(UIHelper.getScaledWidth(200));

		add(splitPane, BorderLayout.CENTER);

		m_breedTree.setRootVisible(false);
		// This panel registers with the data model singleton and the transaction manager. cleanUI
		// must be called to unregister it, or those shared listener lists keep the panel alive.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerApplication.setStatusText("");
		progressModel.setValue(0);
		TransactionManager.addTransactionEventListener(this);
	}

	/**
	 * This undoes every listener registration made in the constructor, then clears the editor and
	 * removes the child components.
	 */
	public void cleanUI() {
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		TransactionManager.removeTransactionEventListener(this);
		m_breedTree.removeTreeSelectionListener(this);
		m_breedEditor.removeEditorPersistanceListener(this);
		m_breedEditor.cleanUI();
		this.removeAll();
	}

	/**
	 * Invoked when the target of the listener has changed its selection.
	 */
	public void valueChanged(TreeSelectionEvent event) {
		try {
			// ignore if the item selected is the same as before; a cleared selection goes to the
			// else branch below, which selects the old node again
			if (m_oldSelectedPath != null && m_breedTree.getSelectionPath() != null
					&& m_oldSelectedPath.getLastPathComponent() == m_breedTree
							.getSelectionPath().getLastPathComponent()) {
				return;
			}

			TreePath selectionPath = m_breedTree.getSelectionPath();
			// saveOrCancel may ask the user about unsaved edits. If it returns false, the editor
			// keeps its entity and the tree goes back to the last accepted node in the else
			// branch.
			if (m_breedEditor.saveOrCancel(false) && selectionPath != null) {
				// If the node is a leaf node (i.e. Breed), load a copy of the
				// corresponding Breed object from the data category and edit it,
				// else a root node is selected. Create a new breed object and
				// clear out the current breed editor panel.
				if (selectionPath.getLastPathComponent() instanceof BreedNode) {
					BreedNode selectedNode = (BreedNode) selectionPath.getLastPathComponent();
					m_entity = (Breed) selectedNode.getUserObject();
				    // The editor gets a clone of the stored entity, so edits do not reach the
				    // object held by the tree node until editorSaved runs.
				    m_entity = (Breed) RanchManagerDataModel.getInstance()
				            .retrieveDataCategory("GoatBreedCategory").loadEntity(m_entity.getUniqueId())
				            .cloneEntity();
					m_breedEditor.setEntity(m_entity);
				} else {
					m_entity = new Breed();
					m_breedEditor.setEntity(m_entity);
				}
				// Preserve the current selected tree node for when the user starts
				// another action.
				m_oldSelectedPath = m_breedTree.getSelectionPath();
			} else {
				// Re-select the old node as the current node
				m_breedTree.setSelectionPath(m_oldSelectedPath);
			}
			m_breedTree.treeDidChange();

		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}

	/**
	 * An entity was created.
	 * 
	 * @param event
	 *            an event describing the changes
	 */
	public void entityCreated(EntityChangeEvent event) {
		if (event.getEntity() instanceof Breed) {
			try {
				// If a node in the tree is selected, update the user object with the
				// created Breed object, else, create a new node and add to
				// the root node.
				if (m_oldSelectedPath != null) {
					m_entity = (Breed) event.getEntity();
					if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
						BreedNode selectedNode = (BreedNode) m_oldSelectedPath
								.getLastPathComponent();
						selectedNode.setUserObject(m_entity);
						m_breedTree.setSelectionPath(m_oldSelectedPath);
					} else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
						RootBreedNode selectedNode = (RootBreedNode) m_oldSelectedPath
								.getLastPathComponent();
						BreedNode newNode = new BreedNode(m_entity,
								RanchManagerDataModel.getInstance()
										.retrieveDataCategory(
												"GoatBreedCategory"));
						newNode.setParent(selectedNode);
						// getLocationFor supplies the insertion index, so the new child is placed
						// among its siblings rather than appended.
						m_model.insertNodeInto(newNode, selectedNode,
								selectedNode.getLocationFor(newNode));
						TreePath selectionPath = m_oldSelectedPath
								.pathByAddingChild(newNode);
						m_breedTree.setSelectionPath(selectionPath);
					}

					m_breedTree.treeDidChange();
					m_breedTree.invalidate();
					m_breedTree.validate();
					m_breedTree.repaint();
				} else {
					m_entity = (Breed) event.getEntity();
					RootBreedNode selectedNode = (RootBreedNode) m_model
							.getRoot();
					BreedNode newNode = new BreedNode(m_entity,
							RanchManagerDataModel.getInstance()
									.retrieveDataCategory("GoatBreedCategory"));
					newNode.setParent(selectedNode);
					m_model.insertNodeInto(newNode, selectedNode, selectedNode
							.getLocationFor(newNode));
					TreePath selectionPath = new TreePath(selectedNode)
							.pathByAddingChild(newNode);
					m_breedTree.setSelectionPath(selectionPath);
				}
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc,
						exc.getMessage()));
			}
		}
	}

	/**
	 * An entity was deleted.
	 * 
	 * @param event
	 *            an event describing the changes
	 */
	public void entityDeleted(EntityChangeEvent event) {

	}

	/**
	 * An entity was updated.
	 * 
	 * @param event
	 *            an event describing the changes
	 */
	public void entityUpdated(EntityChangeEvent event) {

	}

	/**
	 * The editor should be saved.
	 * 
	 * @param event
	 *            an event describing the changes
	 */
	public void editorSaved(EditorPersistanceEvent event) {
		try {
			// If a breed node in the tree is selected, update the edited Breed
			// object in the data category, else, add it as a new entity.
			if (m_oldSelectedPath != null) {
				m_entity = (Breed) event.getEntity();
				if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
					BreedNode selectedNode = (BreedNode) m_oldSelectedPath.getLastPathComponent();

					RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").updateEntity(m_entity);
					selectedNode.setUserObject(m_entity);
				} else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
					// "-1" marks a breed that has never been stored. It gets the next sequence
					// number before addEntity, so it is not added under that marker id.
					if (m_entity.getUniqueId().equals("-1")) {
						String uniqueId = RanchManagerDataModel.getInstance().
								retrieveDataCategory("GoatBreedCategory").getNextSequenceNumber();
						m_entity.setUniqueId(uniqueId);
					}
					RanchManagerDataModel.getInstance().
					   retrieveDataCategory("GoatBreedCategory").addEntity(m_entity);
				}
			} else {
				m_entity = (Breed) event.getEntity();
				if (m_entity.getUniqueId().equals("-1")) {
					String uniqueId = RanchManagerDataModel.getInstance().
							retrieveDataCategory("GoatBreedCategory").getNextSequenceNumber();
					m_entity.setUniqueId(uniqueId);
				}			
				RanchManagerDataModel.getInstance().
					retrieveDataCategory("GoatBreedCategory").addEntity(m_entity);
			}
			// Committing fires transactionCommitted, which runs resetView and rebuilds the tree,
			// so the tree calls that follow only refresh it.
			TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_BREED_TIP"));
			m_breedTree.treeDidChange();
			m_breedTree.invalidate();
			m_breedTree.validate();
			m_breedTree.repaint();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}

	/**
	 * The editor should be cancelled.
	 * 
	 * @param event
	 *            an event describing the changes
	 */
	public void editorCancelled(EditorPersistanceEvent event) {
	}

	/**
	 * The editor should be deleted.
	 * 
	 * @param event
	 *            an event describing the changes
	 */
	public void editorDeleted(EditorPersistanceEvent event) {
		try {
			if (m_oldSelectedPath != null) {
				if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
					BreedNode selectedNode = (BreedNode) m_oldSelectedPath
							.getLastPathComponent();

					RanchManagerDataModel.getInstance().
						retrieveDataCategory("GoatBreedCategory").deleteEntity(m_entity);
					
					// The old path is cleared before the node is removed. The selection events
					// raised by the removal and by setSelectionRow then skip the same-node check
					// and load the new selection.
					m_oldSelectedPath = null;

					m_model.removeNodeFromParent(selectedNode);
					// The root is hidden, so row 0 is the first breed, if any.
					m_breedTree.setSelectionRow(0);
				    // This commit also triggers resetView. That rebuilds the tree, and because the
				    // editor's entity was deleted, no match is found and the editor is left with a
				    // blank Breed.
				    TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_BREED_TIP"));
				} else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
					m_entity = new Breed();
					m_breedEditor.setEntity(m_entity);
				}

				m_breedTree.treeDidChange();
				m_breedTree.invalidate();
				m_breedTree.validate();
				m_breedTree.repaint();
			}
		} catch (EntityValidationException exc) {
			RanchManagerMessageDialog.displayMessage(UIConstants
					.loadErrorString(exc.getReasonCode()));
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}

	/**
	 * A new breed should be displayed in the editor.
	 * 
	 * @param event
	 *            an event describing the changes
	 */
	public void editorNew(EditorPersistanceEvent event) {
		try {
			// Unsaved edits, also those on a new breed not yet in the tree, are offered for saving
			// before the editor is replaced.
			if (!saveOrCancel(false)) {
				return;
			}
			// Verify if a data node is selected in the left side tree.
			// Create a new data node object and send it to the editor for
			// display.
			if (m_oldSelectedPath != null) {
				if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
					if (saveOrCancel(false)) {
						// The old path is cleared before clearSelection. The selection event that
						// follows then does not compare against the node being left, and the save
						// prompt has already been answered here.
						m_oldSelectedPath = null;
						m_breedTree.clearSelection();
						m_entity = new Breed();
						m_breedEditor.setEntity(m_entity);
					}
				} else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
					m_entity = new Breed();
					m_breedEditor.setEntity(m_entity);
				}

				m_breedTree.treeDidChange();
				m_breedTree.invalidate();
				m_breedTree.validate();
				m_breedTree.repaint();
			} else {
				m_entity = new Breed();
				m_breedEditor.setEntity(m_entity);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}

	/**
	 * rebuilds the breed tree and reselects the breed being edited
	 */
	protected void resetView() {
		// The old path is dropped because it points into the discarded model.
		m_oldSelectedPath = null;
		RootBreedNode root = new RootBreedNode();
		m_model = new IconNodeTreeModel(root);
		m_breedTree.setModel(m_model);
		Breed editedBreed = m_breedEditor.getEntity();
		TreePath selectionPath = new TreePath(root);

		boolean found = false;
		int idx = 0;
		// An unsaved breed ("-1") is never searched for and falls through to the blank editor
		// below. Otherwise the first child whose unique id matches the edited breed is reselected.
		while (!editedBreed.getUniqueId().equals("-1")
				&& idx < root.getChildCount()) {
			Breed currentBreed = (Breed) ((BreedNode) root
					.getChildAt(idx)).getUserObject();
			if (editedBreed.getUniqueId().equals(currentBreed.getUniqueId())) {
				selectionPath = selectionPath.pathByAddingChild(root
						.getChildAt(idx));
				m_breedTree.setSelectionPath(selectionPath);
				// The editor receives a clone of the node's object here, as in valueChanged, so
				// edits stay out of the model until they are saved.
				m_entity = (Breed) currentBreed.cloneEntity();
				m_breedEditor.setEntity(m_entity);
				found = true;
				break;
			}
			++idx;
		} // next node


		// When no match is found, the editor is reset so it does not keep an entity that is no
		// longer shown in the tree.
		if (!found) {
			m_breedEditor.setEntity(new Breed());
			m_breedTree.clearSelection();
		}

		invalidate();
		validate();
		repaint();
	}

	/**
	 * Returns the statusBar.
	 * 
	 * @return javax.swing.JPanel
	 */
	public JPanel getStatusBar() {
		return m_statusBar;
	}

	/**
	 * The current transaction was committed.
	 */
	public void transactionCommitted(TransactionEvent event) {
		// rebuild the tree from the data model
		resetView();
	}

	/**
	 * The current transaction failed.
	 */
	public void transactionFailed(TransactionEvent event) {
		// rebuild the tree from the data model
		resetView();
	}

	/**
	 * The current transaction was rolled back.
	 */
	public void transactionRolledBack(TransactionEvent event) {
		// rebuild the tree from the data model
		resetView();
	}

	/**
	 * Instruct the editor panel to cleanly save or cancel. If any errors occur,
	 * no data should be lost.
	 * 
	 * @param forceSave
	 *            if true, then save silently, without asking for confirmation.
	 */
	public boolean saveOrCancel(boolean forceSave) {
		return m_breedEditor.saveOrCancel(forceSave);
	}

	/**
	 * returns the actions
	 * 
	 * @return Vector
	 */
	public java.util.Vector getActions() {
		return m_actions;
	}

	/**
	 * returns the printActions
	 * 
	 * @return Vector of Action objects
	 */
	public java.util.Vector getPrintActions() {
		return m_printActions;
	}

	private BreedEditor m_breedEditor = null;
	private JTree m_breedTree = null;
	private IconNodeTreeModel m_model = null;
	private TreePath m_oldSelectedPath = null;
	private Breed m_entity = null;
	private JPanel m_statusBar = new JPanel();
	private java.util.Vector m_actions = new java.util.Vector(10, 3);
	private java.util.Vector m_printActions = new java.util.Vector(3, 2);
}
