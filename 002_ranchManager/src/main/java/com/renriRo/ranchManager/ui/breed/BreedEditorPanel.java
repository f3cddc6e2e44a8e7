package com.renriRo.ranchManager.ui.breed;

import com.renriRo.ranchManager.data.breed.Breed;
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

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The panel that contains the breed tree and the breed editor
 */
@SuppressWarnings("serial")
public class BreedEditorPanel extends JPanel implements
		EditorPersistanceListener, TreeSelectionListener, EntityChangeListener,
		TransactionListener {
	/**
	 * Create the breed editor panel
	 */
	public BreedEditorPanel() {
		super();

		// The shared application progress bar is driven from 0 to 100 during construction and set
		// back to 0 at the end.
		final JProgressBar progressModel = RanchManagerApplication
				.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants
				.loadString("S_STATUS_LOAD_BREED_UI"));
		progressModel.setMaximum(100);
		progressModel.setMinimum(0);
		progressModel.setValue(10);

		setLayout(new BorderLayout());

		// The root node is the parent under which breed nodes are inserted; it is hidden below, so
		// only breeds show as rows.
		m_model = new IconNodeTreeModel(new RootBreedNode());
		m_breedTree = new JTree(m_model);
		m_breedTree.setCellRenderer(new IconNodeTreeCellRenderer());
		m_breedTree.addTreeSelectionListener(this);

		progressModel.setValue(40);
		final JScrollPane breedScroll = new JScrollPane(m_breedTree);
		m_breedEditor = new BreedEditor();
		m_breedEditor.addEditorPersistanceListener(this);
		progressModel.setValue(70);
		// build our new entity and set it into the display
		m_entity = new Breed();
		m_breedEditor.setEntity(m_entity);
		progressModel.setValue(100);

		final JSplitPane splitPane = new JSplitPane();
		splitPane.add(breedScroll, JSplitPane.LEFT);
		splitPane.add(m_breedEditor, JSplitPane.RIGHT);
		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setDividerLocation(200);

		add(splitPane, BorderLayout.CENTER);

		m_breedTree.setRootVisible(false);

		// get notified when the entities change
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerApplication.setStatusText("");
		progressModel.setValue(0);

		// get notified when transactions are committed
		TransactionManager.addTransactionEventListener(this);

	}

	/**
	 * Cleans up any events used on this component
	 */
	public void cleanUI() {
		// Both global registrations from the constructor must be removed, or the shared data model
		// and transaction manager keep this panel alive and calling into it.
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		TransactionManager.removeTransactionEventListener(this);

		// unregister listeners
		m_breedTree.removeTreeSelectionListener(this);
		m_breedEditor.removeEditorPersistanceListener(this);

		// The editor's own cleanup runs after its listener is removed so this panel gets no
		// further persistence events from it.
		m_breedEditor.cleanUI();

		removeAll();
	}

	/**
	 * @param event
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	@Override
	public void valueChanged(TreeSelectionEvent event) {
		try {
			// check the old and if they are the same node we need to ignore
			// this request
			if (m_oldSelectedPath != null
					&& m_breedTree.getSelectionPath() != null
					&& m_oldSelectedPath.getLastPathComponent() == m_breedTree
							.getSelectionPath().getLastPathComponent()) {
				return;
			}
			// find out which node we have selected
			final TreePath selectionPath = m_breedTree.getSelectionPath();
			// is the thing save or do they want to cancel
			if (m_breedEditor.saveOrCancel(false) && selectionPath != null) {
				// get the entity for this node an set in into the editor
				if (selectionPath.getLastPathComponent() instanceof BreedNode) {
					final BreedNode selectedNode = (BreedNode) selectionPath
							.getLastPathComponent();
					m_entity = (Breed) selectedNode.getUserObject();
					// reload from the database to get a fresh copy of
					// the data
					m_entity = (Breed) RanchManagerDataModel.getInstance()
							.retrieveDataCategory("BreedCategory")
							.loadEntity(m_entity.getUniqueId()).cloneEntity();
					m_breedEditor.setEntity(m_entity);
				} else {
					// this is a new breed
					m_entity = new Breed();
					m_breedEditor.setEntity(m_entity);
				}

				// Recorded only after a switch succeeds, so it always names the node whose entity
				// the editor shows.
				m_oldSelectedPath = m_breedTree.getSelectionPath();
			} else {
				// set the old path back
				m_breedTree.setSelectionPath(m_oldSelectedPath);
			}
			m_breedTree.treeDidChange();
		} catch (final Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityCreated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
	 */
	@Override
	public void entityCreated(EntityChangeEvent event) {
		if (event.getEntity() instanceof Breed) {
			try {
				// Without a remembered selection the new breed is appended under the root and
				// selected, because no node can be updated in place.
				if (m_oldSelectedPath != null) {
					m_entity = (Breed) event.getEntity();
					if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
						final BreedNode selectedNode = (BreedNode) m_oldSelectedPath
								.getLastPathComponent();
						// breed already exists in the tree
						selectedNode.setUserObject(m_entity);
						m_breedTree.setSelectionPath(m_oldSelectedPath);
					} else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
						final RootBreedNode selectedNode = (RootBreedNode) m_oldSelectedPath
								.getLastPathComponent();
						// we have a new breed
						final BreedNode newNode = new BreedNode(
								m_entity,
								RanchManagerDataModel.getInstance()
										.retrieveDataCategory("BreedCategory"));
						// The parent is set before insertion so the root can work out the sorted
						// position of the new node.
						newNode.setParent(selectedNode);
						m_model.insertNodeInto(newNode, selectedNode,
								selectedNode.getLocationFor(newNode));
						final TreePath selectionPath = m_oldSelectedPath
								.pathByAddingChild(newNode);
						m_breedTree.setSelectionPath(selectionPath);
					}
					m_breedTree.treeDidChange();
					m_breedTree.invalidate();
					m_breedTree.validate();
					m_breedTree.repaint();
				} else {
					m_entity = (Breed) event.getEntity();
					final RootBreedNode selectedNode = (RootBreedNode) m_model
							.getRoot();
					// we have a new breed
					final BreedNode newNode = new BreedNode(
							m_entity,
							RanchManagerDataModel.getInstance()
									.retrieveDataCategory("BreedCategory"));
					newNode.setParent(selectedNode);
					m_model.insertNodeInto(newNode, selectedNode,
							selectedNode.getLocationFor(newNode));
					final TreePath selectionPath = new TreePath(selectedNode)
							.pathByAddingChild(newNode);
					m_breedTree.setSelectionPath(selectionPath);
				}
			} catch (final Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,
						exc, exc.getMessage()));
			}
		}
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityDeleted(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
	 */
	@Override
	public void entityDeleted(EntityChangeEvent event) {
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityUpdated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
	 */
	@Override
	public void entityUpdated(EntityChangeEvent event) {
	}

	/**
	 * @see com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener#editorSaved
	 * @param event
	 *            the event
	 */
	@Override
	public void editorSaved(EditorPersistanceEvent event) {
		try {
			if (m_oldSelectedPath != null) {
				m_entity = (Breed) event.getEntity();
				if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
					final BreedNode selectedNode = (BreedNode) m_oldSelectedPath
							.getLastPathComponent();
					// breed already exists in the tree
					RanchManagerDataModel.getInstance()
							.retrieveDataCategory("BreedCategory")
							.updateEntity(m_entity);
					selectedNode.setUserObject(m_entity);
				} else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
					// A unique id of "-1" marks a breed never stored; it gets the next sequence
					// number before being added, otherwise the existing record is updated.
					if (m_entity.getUniqueId().equals("-1")) {
						final String uniqueId = RanchManagerDataModel
								.getInstance()
								.retrieveDataCategory("BreedCategory")
								.getNextSequenceNumber();
						m_entity.setUniqueId(uniqueId);
						// we have a new breed
						RanchManagerDataModel.getInstance()
								.retrieveDataCategory("BreedCategory")
								.addEntity(m_entity);
					} else {
						// existing breed update
						RanchManagerDataModel.getInstance()
								.retrieveDataCategory("BreedCategory")
								.updateEntity(m_entity);
					}
				}
			} else {
				m_entity = (Breed) event.getEntity();
				// With nothing selected, an entity that already has an id is still added rather
				// than updated.
				if (m_entity.getUniqueId().equals("-1")) {
					final String uniqueId = RanchManagerDataModel
							.getInstance().retrieveDataCategory("BreedCategory")
							.getNextSequenceNumber();
					m_entity.setUniqueId(uniqueId);
				}
				// we have a new breed
				RanchManagerDataModel.getInstance()
						.retrieveDataCategory("BreedCategory")
						.addEntity(m_entity);
			}
			// commit the transaction to save the list
			TransactionManager.commitTransaction(UIConstants
					.loadString("S_SAVE_BREED_TIP"));

			m_breedTree.treeDidChange();
			m_breedTree.invalidate();
			m_breedTree.validate();
			m_breedTree.repaint();
		} catch (final Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}

	/**
	 * @see com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener#editorCancelled
	 * @param event
	 *            the event
	 */
	@Override
	public void editorCancelled(EditorPersistanceEvent event) {
	}

	/**
	 * @see com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener#editorDeleted
	 * @param event
	 *            the event
	 */
	@Override
	public void editorDeleted(EditorPersistanceEvent event) {
		try {
			if (m_oldSelectedPath != null) {

				if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
					final BreedNode selectedNode = (BreedNode) m_oldSelectedPath
							.getLastPathComponent();

					RanchManagerDataModel.getInstance()
							.retrieveDataCategory("BreedCategory")
							.deleteEntity(m_entity);

					// Cleared before the node is removed so the selection events raised by removal
					// and by selecting row 0 are not checked against a node that is gone.
					m_oldSelectedPath = null;

					m_model.removeNodeFromParent(selectedNode);
					// With the root hidden, row 0 is the first remaining breed, if any.
					m_breedTree.setSelectionRow(0);

					// commit the transaction to save the list
					TransactionManager.commitTransaction(UIConstants
							.loadString("S_DELETE_BREED_TIP"));
				} else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
					// new breed delete
					// set the new breed as the current entity
					m_entity = new Breed();
					m_breedEditor.setEntity(m_entity);
				}

				m_breedTree.treeDidChange();
				m_breedTree.invalidate();
				m_breedTree.validate();
				m_breedTree.repaint();
			}
		} catch (final EntityValidationException exc) {
			RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
		} catch (final Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}

	/**
	 * @see com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener#editorNew
	 * @param event
	 *            the event
	 */
	@Override
	public void editorNew(EditorPersistanceEvent event) {
		try {
			// Unsaved edits, also those on a new breed not yet in the tree, are offered for saving
			// before the editor is replaced.
			if (!saveOrCancel(false)) {
				return;
			}
			if (m_oldSelectedPath != null) {
				if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
					// clears out any selection
					m_oldSelectedPath = null;
					m_breedTree.clearSelection();
					m_entity = new Breed();
					m_breedEditor.setEntity(m_entity);
				} else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
					// we are already switched to a new breed
					m_entity = new Breed();
					m_breedEditor.setEntity(m_entity);
				}
				m_breedTree.treeDidChange();
				m_breedTree.invalidate();
				m_breedTree.validate();
				m_breedTree.repaint();
			} else {
				// we are already switched to a new breed
				m_entity = new Breed();
				m_breedEditor.setEntity(m_entity);
			}
		} catch (final Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}

	/**
	 * resets the view of the component
	 */
	protected void resetView() {
		// clear out the old select path
		m_oldSelectedPath = null;
		final RootBreedNode root = new RootBreedNode();
		m_model = new IconNodeTreeModel(root);
		m_breedTree.setModel(m_model);
		final Breed owner = m_breedEditor.getEntity();
		TreePath selectionPath = new TreePath(root);
		boolean found = false;
		// The loop is skipped entirely for an unsaved breed, whose id of "-1" cannot match any
		// stored breed.
		for (int idx = 0; !owner.getUniqueId().equals("-1")
				&& idx < root.getChildCount(); idx++) {
			final Breed currentBreed = (Breed) ((BreedNode) root
					.getChildAt(idx)).getUserObject();

			if (owner.getUniqueId().equals(currentBreed.getUniqueId())) {
				selectionPath = selectionPath
						.pathByAddingChild(root.getChildAt(idx));
				m_breedTree.setSelectionPath(selectionPath);
				// The editor gets a copy of the entity held by the rebuilt node, so edits stay out
				// of the model until they are saved.
				m_entity = (Breed) currentBreed.cloneEntity();
				m_breedEditor.setEntity(m_entity);

				found = true;
				break;
			}
		}

		// If the edited breed no longer exists, for example after a delete or rollback, the editor
		// falls back to a blank new breed.
		if (!found) {
			m_breedEditor.setEntity(new Breed());
			m_breedTree.clearSelection();
		}
		invalidate();
		validate();
		repaint();
	}

	/**
	 * @return the statusBar
	 */
	public JPanel getStatusBar() {
		return m_statusBar;
	}

	/**
	 * @param event
	 *            the event that occurred
	 * @see com.renriRo.ranchManager.data.model.event.TransactionListener#transactionCommitted(com.renriRo.ranchManager.data.model.event.TransactionEvent)
	 */
	@Override
	public void transactionCommitted(TransactionEvent event) {
		resetView();
	}

	/**
	 * @param event
	 *            the event that occurred
	 * @see com.renriRo.ranchManager.data.model.event.TransactionListener#transactionFailed(com.renriRo.ranchManager.data.model.event.TransactionEvent)
	 */
	@Override
	public void transactionFailed(TransactionEvent event) {
		resetView();
	}

	/**
	 * @param event
	 *            the event that occurred
	 * @see com.renriRo.ranchManager.data.model.event.TransactionListener#transactionRolledBack(com.renriRo.ranchManager.data.model.event.TransactionEvent)
	 */
	@Override
	public void transactionRolledBack(TransactionEvent event) {
		resetView();
	}

	/**
	 * saves or cancels the entity in the editor
	 *
	 * @param forceSave
	 *            passed on to the editor's save or cancel handling
	 * @return the result of the editor's save or cancel handling
	 */
	public boolean saveOrCancel(final boolean forceSave) {
		final boolean result = m_breedEditor.saveOrCancel(forceSave);
		return result;
	}

	/**
	 * @return actions used by this ui component
	 */
	public Vector getActions() {
		return m_actions;
	}

	/**
	 * @return actions used by the print action
	 */
	public Vector getPrintActions() {
		return m_printActions;
	}

	private BreedEditor m_breedEditor = null;
	private JTree m_breedTree = null;
	private IconNodeTreeModel m_model = null;
	private TreePath m_oldSelectedPath = null;
	private Breed m_entity = null;
	private JPanel m_statusBar = new JPanel();

	/** actions used by this ui component */
	private java.util.Vector m_actions = new Vector(10, 3);

	/** actions used by the print action */
	private java.util.Vector m_printActions = new Vector(3, 2);

}
