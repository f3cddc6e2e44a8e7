package com.renriRo.ranchManager.ui.swineBreed;

import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
import com.renriRo.ranchManager.data.swineBreed.Breed;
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
 * The Breed editor panel. This panel provides access to the editing capability
 * for the SWINE Breed (Phenotype) entities.
 */
public class BreedEditorPanel extends JPanel implements EditorPersistanceListener,
    TreeSelectionListener, EntityChangeListener, TransactionListener {

    /**
     * BreedEditorPanel contructor
     */
    public BreedEditorPanel() {
        // The shared progress bar runs 0 to 100 while the panel is built and is set back to 0 once
        // loading ends.
        JProgressBar progressModel = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_BREED_UI"));
        progressModel.setMaximum(100);
        progressModel.setMinimum(0);
        progressModel.setValue(10);

        // Set the layout for this panel
        setLayout(new BorderLayout());

        // Create the tree model
        m_model = new IconNodeTreeModel(new RootBreedNode());
        m_breedTree = new JTree(m_model);
        m_breedTree.setCellRenderer(new IconNodeTreeCellRenderer());
        m_breedTree.addTreeSelectionListener(this);
        progressModel.setValue(40);

        JScrollPane breedScroll = new JScrollPane(m_breedTree);

        m_breedEditor = new BreedEditor();
        m_breedEditor.addEditorPersistanceListener(this);
        progressModel.setValue(70);

        // Start the editor with an empty entity.
        m_entity = new Breed();
        m_breedEditor.setEntity(m_entity);
        progressModel.setValue(100);

        JSplitPane splitPane = new JSplitPane();
        splitPane.add(breedScroll, "left");
        splitPane.add(m_breedEditor, "right");
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setDividerLocation(UIHelper.getScaledWidth(200));
        add(splitPane, BorderLayout.CENTER);
        // The root only groups the breed nodes, so it is hidden and the breeds appear as top-level
        // rows.
        m_breedTree.setRootVisible(false);

        // Listen for changes to the Breeds
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
        RanchManagerApplication.setStatusText("");
        progressModel.setValue(0);

        // Add the transaction listener
        TransactionManager.addTransactionEventListener(this);
    }

    /**
     * Clean up the UI stuff.
     */
    public void cleanUI() {
        // Listeners are removed before the components are torn down so no late event reaches a
        // half-cleaned panel.
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        TransactionManager.removeTransactionEventListener(this);
        m_breedTree.removeTreeSelectionListener(this);
        m_breedEditor.removeEditorPersistanceListener(this);
        m_breedEditor.cleanUI();
        this.removeAll();
    }

    /**
     * Called whenever the value of the selection changes.
     *
     * @param event The event that characterizes the change.
     */
    public void valueChanged(TreeSelectionEvent event) {
        try {
            /*
             * Only process this event if the selection is timely (i.e. issued
             * by the User or reflects a valid change
             */
            if ((m_oldSelectedPath != null) && (m_breedTree.getSelectionPath() != null)
                    && (m_oldSelectedPath.getLastPathComponent() == m_breedTree.getSelectionPath().getLastPathComponent())) {
                return;
            }

            TreePath selectionPath = m_breedTree.getSelectionPath();
            // The editor is asked to save or cancel its pending changes before the selection
            // moves; a false result, or an empty selection, falls through to restoring the
            // previous path.
            if (m_breedEditor.saveOrCancel(false) && (selectionPath != null)) {
                if (selectionPath.getLastPathComponent() instanceof BreedNode) {
                    /*
                     * Get the selected node and clone it for the editor
                     */
                    BreedNode selectedNode = (BreedNode) selectionPath.getLastPathComponent();
                    m_entity = (Breed) selectedNode.getUserObject();
                    // The stored entity is loaded by id and cloned, so edits in the editor stay
                    // off the shared model entity until they are saved.
                    m_entity = (Breed) RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory")
                        .loadEntity(m_entity.getUniqueId()).cloneEntity();
                    m_breedEditor.setEntity(m_entity);
                } else {
                    /*
                     * We must be creating something new!
                     */
                    m_entity = new Breed();
                    m_breedEditor.setEntity(m_entity);
                }

                // The path is remembered only after a successful switch; the other handlers use it
                // to tell whether a breed node or the root was selected.
                m_oldSelectedPath = m_breedTree.getSelectionPath();
            } else {
                /*
                 * User pressed Cancel so restore the tree selection
                 */
                m_breedTree.setSelectionPath(m_oldSelectedPath);
            }

            m_breedTree.treeDidChange();
        } catch (Throwable exc) {
            // Any failure is logged and shown in a dialog instead of escaping into the Swing event
            // thread.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Process entity created event on the editor entity panel.
     *
     * @param event object entity change event object
     */
    public void entityCreated(EntityChangeEvent event) {
        if (event.getEntity() instanceof Breed) {
            try {
                /*
                 * Create a new tree node with an id.
                 */
                if (m_oldSelectedPath != null) {
                    m_entity = (Breed) event.getEntity();

                    if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
                        BreedNode selectedNode = (BreedNode) m_oldSelectedPath.getLastPathComponent();
                        // The existing node keeps its place and only swaps in the newly created
                        // entity.
                        selectedNode.setUserObject(m_entity);
                        m_breedTree.setSelectionPath(m_oldSelectedPath);
                    } else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
                        RootBreedNode selectedNode = (RootBreedNode) m_oldSelectedPath.getLastPathComponent();
                        BreedNode newNode = new BreedNode(m_entity,
                            RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory"));
                        newNode.setParent(selectedNode);
                        m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
                        TreePath	 selectionPath = m_oldSelectedPath.pathByAddingChild(newNode);
                        m_breedTree.setSelectionPath(selectionPath);
                    }

                    // Update the tree
                    m_breedTree.treeDidChange();
                    m_breedTree.invalidate();
                    m_breedTree.validate();
                    m_breedTree.repaint();
                } else {
                    m_entity = (Breed) event.getEntity();

                    // This branch assumes the model root is a RootBreedNode, as set up in the
                    // constructor and in resetView.
                    RootBreedNode selectedNode = (RootBreedNode) m_model.getRoot();
                    BreedNode newNode = new BreedNode(m_entity,
                        RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory"));
                    newNode.setParent(selectedNode);
                    m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
                    TreePath	 selectionPath = new TreePath(selectedNode).pathByAddingChild(newNode);
                    m_breedTree.setSelectionPath(selectionPath);
                }
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Process entity deleted event on the editor entity panel. Note: When the
     * User deletes a node from the tree, the associated entity is deleted. We
     * don't do anything here.
     *
     * @param event object entity change event object
     */
    public void entityDeleted(EntityChangeEvent event) {
    }

    /**
     * Process entity updated event on the editor entity panel. Note: When the
     * User updates an entity in the Editor, the associated node in the tree is
     * updated. We don't do anything here.
     *
     * @param event object entity change event object
     */
    public void entityUpdated(EntityChangeEvent event) {
    }

    /**
     * The breed entity has been persisted. Update the tree.
     *
     * @param event the event that characterizes the action.
     */
    public void editorSaved(EditorPersistanceEvent event) {
        try {
            /*
             * Store the entity, assigning a unique id to new ones.
             */
            if (m_oldSelectedPath != null) {
                m_entity = (Breed) event.getEntity();

                if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
                    BreedNode selectedNode = (BreedNode) m_oldSelectedPath.getLastPathComponent();
                    RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory")
                        .updateEntity(m_entity);
                    selectedNode.setUserObject(m_entity);
                } else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
                    // An id of "-1" marks an entity that was never stored; it is given the next
                    // sequence number and added, while any other id means an update.
                    if (m_entity.getUniqueId().equals("-1")) {
                        String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory")
                            .getNextSequenceNumber();
                        m_entity.setUniqueId(uniqueId);
                        RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory")
                            .addEntity(m_entity);
                    } else {
                        RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory")
                            .updateEntity(m_entity);
                    }
                }
            } else {
                m_entity = (Breed) event.getEntity();

                // Without a prior selection the entity is always added, and it gets a new sequence
                // number first only when it still carries the unsaved id "-1".
                if (m_entity.getUniqueId().equals("-1")) {
                    // Request entity with a unique identifier
                    String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory")
                        .getNextSequenceNumber();
                    m_entity.setUniqueId(uniqueId);
                }

                RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory").addEntity(m_entity);
            }

            // The commit fires transactionCommitted on this panel, which rebuilds the tree through
            // resetView, so nodes touched above are replaced.
            TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_BREED_TIP"));

            // Update the tree
            m_breedTree.treeDidChange();
            m_breedTree.invalidate();
            m_breedTree.validate();
            m_breedTree.repaint();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * The breed entity has been cancelled. 
     *
     * @param event the event that characterizes the action.
     */
    public void editorCancelled(EditorPersistanceEvent event) {
    }

    /**
     * The breed entity has been deleted. Update the tree.
     *
     * @param event the event that characterizes the action.
     */
    public void editorDeleted(EditorPersistanceEvent event) {
        try {
            /*
             * Delete the selected entity and remove its tree node.
             */
            if (m_oldSelectedPath != null) {
                if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
                    BreedNode selectedNode = (BreedNode) m_oldSelectedPath.getLastPathComponent();
                    RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory")
                        .deleteEntity(m_entity);
                    // The remembered path is cleared before the node is removed, so the selection
                    // events raised by the removal and the row 0 select below are not matched
                    // against the deleted node.
                    m_oldSelectedPath = null;
                    m_model.removeNodeFromParent(selectedNode);
                    m_breedTree.setSelectionRow(0);
                    // The commit comes after the tree change; if deleteEntity throws a validation
                    // error, nothing is removed and the reason code is shown as a message.
                    TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_BREED_TIP"));
                } else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
                    /*
                     * Reset the entity and blank out editor
                     */
                    m_entity = new Breed();

                    m_breedEditor.setEntity(m_entity);
                }

                // Update the tree
                m_breedTree.treeDidChange();
                m_breedTree.invalidate();
                m_breedTree.validate();
                m_breedTree.repaint();
            }
        } catch (EntityValidationException exc) {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * The breed entity has been renewed, clear out the User interface.
     *
     * @param event the event that characterizes the action.
     */
    public void editorNew(EditorPersistanceEvent event) {
        try {
            // Unsaved edits, also those on a new breed not yet in the tree, are offered for saving
            // before the editor is replaced.
            if (!saveOrCancel(false)) {
                return;
            }
            /*
             * Give the editor a fresh entity.
             */
            if (m_oldSelectedPath != null) {
                if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
                    // Clearing the remembered path before clearing the selection makes the next
                    // save take the no-selection path, adding the new entity under the root.
                    m_oldSelectedPath = null;
                    m_breedTree.clearSelection();
                    m_entity = new Breed();
                    m_breedEditor.setEntity(m_entity);
                } else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
                    m_entity = new Breed();
                    m_breedEditor.setEntity(m_entity);
                }

                // Update the tree
                m_breedTree.treeDidChange();
                m_breedTree.invalidate();
                m_breedTree.validate();
                m_breedTree.repaint();
            } else {
                m_entity = new Breed();
                m_breedEditor.setEntity(m_entity);
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Clear out the tree selection and model so that it will be repopulated
     */
    protected void resetView() {
        m_oldSelectedPath = null;
        RootBreedNode root = new RootBreedNode();

        // A fresh root and model rebuild the whole tree after any commit, failure or rollback, so
        // every node reference held before this call is stale; the old selection path is cleared
        // above for the same reason.
        m_model = new IconNodeTreeModel(root);
        m_breedTree.setModel(m_model);

        // The editor entity is read before the reselection so the breed being edited can be
        // matched by unique id in the rebuilt tree.
        Breed editedBreed = m_breedEditor.getEntity();
        // Reselect the previously selected breed
        TreePath selectionPath = new TreePath(root);
        boolean found = false;
        // The loop only runs when the editor holds a stored breed; an id of "-1" marks an unsaved
        // entity, so nothing is searched and the editor is blanked below.
        for (int idx = 0; ((!(editedBreed.getUniqueId().equals("-1"))) && (idx < root.getChildCount())); ++idx) {
            Breed currentBreed = (Breed) ((BreedNode) root.getChildAt(idx)).getUserObject();
            if (editedBreed.getUniqueId().equals(currentBreed.getUniqueId())) {
                selectionPath = selectionPath.pathByAddingChild(root.getChildAt(idx));
                m_breedTree.setSelectionPath(selectionPath);
                // The editor gets a copy of the node's breed object rather than the one it held,
                // so edits stay out of the model until they are saved.
                m_entity = (Breed) currentBreed.cloneEntity();
                m_breedEditor.setEntity(m_entity);
                found = true;
                break;
            }
        }
        if (!found) {
            m_breedEditor.setEntity(new Breed());
            m_breedTree.clearSelection();
        }

        invalidate();
        validate();
        repaint();
    }

    /**
     * Return the status bar for this panel
     *
     * @return the status bar
     */
    public JPanel getStatusBar() {
        return m_statusBar;
    }

    /**
     * Notification that a transaction has been committed. Reset view so that the
     * tree can be re-loaded.
     *
     * @param event the event that characterizes the action.
     */
    public void transactionCommitted(TransactionEvent event) {
        resetView();
    }

    /**
     * Notification that a transaction failed. Re-initialize the view so that
     * the tree can be re-loaded.
     *
     * @param event the event that characterizes the action.
     */
    public void transactionFailed(TransactionEvent event) {
        resetView();
    }

    /**
     * Notification that a transaction has been rolledback. Reset view so that the
     * tree can be re-loaded.
     *
     * @param event the event that characterizes the action.
     */
    public void transactionRolledBack(TransactionEvent event) {
        resetView();
    }

    /**
     * Save or Cancel any dialogs that need data flushed. The Menu interface will
     * query any dialogs that will disappear due to the Menu selection.
     *
     * @param forceSave parameter that suppresses UI options if true (TRUE)
     * @return parameter answering true (TRUE)  if the operation is successful.
     */
    public boolean saveOrCancel(boolean forceSave) {
        return m_breedEditor.saveOrCancel(forceSave);
    }

    /**
     * Return the Actions vector These operate on the selected target.
     *
     * @return Vector List of Actions
     */
    public Vector getActions() {
        return (m_actions);
    }

    /**
     * Return the Print Actions vector.
     *
     * @return Vector List of Print Actions
     */
    public Vector getPrintActions() {
        return (m_printActions);
    }

    ////////////////////////////////////////////////////////////////////////////
    ////                         private variables                          ////
    ////////////////////////////////////////////////////////////////////////////
    /**
     * UI components ************************************************
     */
    private BreedEditor m_breedEditor = null;

    /**
     * Tree components ***********************************************
     */
    private JTree		 m_breedTree = null;
    private IconNodeTreeModel m_model = null;
    private TreePath m_oldSelectedPath = null;

    /**
     * Data model
     */
    private Breed m_entity = null;

    /**
     * The status bar for this panel
     */
    private JPanel m_statusBar = new JPanel();

    /**
     * The Actions and Print Actions associated with this panel.
     */
    private Vector m_actions = new Vector(10, 3);
    private Vector m_printActions = new Vector(3, 2);
}
