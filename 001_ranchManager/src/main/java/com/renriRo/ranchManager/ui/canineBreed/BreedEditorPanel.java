package com.renriRo.ranchManager.ui.canineBreed;

import com.renriRo.ranchManager.data.canineBreed.Breed;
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
 * Editor panel for the Breed. The view consists of an Editor and a tree.
 */
public class BreedEditorPanel extends JPanel implements EditorPersistanceListener, TreeSelectionListener,
        EntityChangeListener, TransactionListener {

    /**
     * Builds the breed tree and the breed editor, reporting progress on the application progress bar.
     */
    public BreedEditorPanel() {

        super();

        // Progress runs 10, 40, 70, 100 as the UI is built; the value goes back to 0 and the
        // status text is cleared at the end.
        JProgressBar progressBar = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_BREED_UI"));

        progressBar.setMaximum(100);
        progressBar.setMinimum(0);
        progressBar.setValue(10);

        setLayout(new BorderLayout());

        m_model = new IconNodeTreeModel(new RootBreedNode());
        m_breedTree = new JTree(m_model);
        m_breedTree.setCellRenderer(new IconNodeTreeCellRenderer());
        m_breedTree.addTreeSelectionListener(this);

        progressBar.setValue(40);

        JScrollPane breedScroll = new JScrollPane(m_breedTree);

        m_breedEditor = new BreedEditor();
        m_breedEditor.addEditorPersistanceListener(this);

        progressBar.setValue(70);

        m_entity = new Breed();
        m_breedEditor.setEntity(m_entity);

        progressBar.setValue(100);

        JSplitPane splitPane = new JSplitPane();
        splitPane.add(breedScroll, JSplitPane.LEFT);
        splitPane.add(m_breedEditor, JSplitPane.RIGHT);
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setDividerLocation(UIHelper.getScaledWidth(200));

        add(splitPane, BorderLayout.CENTER);

        // The root is hidden, so the breeds appear as top-level rows and row 0 is the first breed.
        m_breedTree.setRootVisible(false);

        RanchManagerDataModel.getInstance().addEntityChangeListener(this);

        RanchManagerApplication.setStatusText("");
        progressBar.setValue(0);

        // Registered last, so transaction events can only reach resetView once the tree and editor
        // both exist.
        TransactionManager.addTransactionEventListener(this);

    } // BreedEditorPanel()

    /**
     * Removes the listeners registered by this panel and clears its contents.
     */

    public void cleanUI() {

        // Every listener added in the constructor is removed here, so the panel no longer gets
        // model, transaction or editor events once it is discarded.
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        TransactionManager.removeTransactionEventListener(this);
        m_breedTree.removeTreeSelectionListener(this);
        m_breedEditor.removeEditorPersistanceListener(this);

        m_breedEditor.cleanUI();

        removeAll();

    }

    /**
     * Notifies this listener that the value of the selection in <code>tree</code> changed.
     *
     * @param event the event that characterizes the change.
     */
    public void valueChanged(TreeSelectionEvent event) {

        try {

            // ignore a selection of the node that is already selected
            if (m_oldSelectedPath != null) {
                // getSelectionPath() returns null once the selection is cleared; that case goes on
                // below, where the previous selection is restored.
                if (m_breedTree.getSelectionPath() != null
                        && m_oldSelectedPath.getLastPathComponent() == m_breedTree.getSelectionPath().getLastPathComponent())
                    return;

            }

            // get the recently selected path
            TreePath selectionPath = m_breedTree.getSelectionPath();

            // The editor must first save or discard its pending edits; if it refuses, or the
            // selection was cleared, the previous selection is restored instead of switching
            // breeds.
            if (m_breedEditor.saveOrCancel(false) && (selectionPath != null)) {

                // an existing breed
                if (selectionPath.getLastPathComponent() instanceof BreedNode) {

                    BreedNode selectedNode = (BreedNode) selectionPath.getLastPathComponent();

                    m_entity = (Breed) selectedNode.getUserObject();

                    // The node's breed is only used for its id; the editor gets a clone of the
                    // stored entity, so edits stay out of the tree node and the data model until
                    // they are saved.
                    m_entity = (Breed) RanchManagerDataModel.getInstance()
                            .retrieveDataCategory("CanineBreedCategory")
                            .loadEntity(m_entity.getUniqueId()).cloneEntity();

                    m_breedEditor.setEntity(m_entity);

                } else {

                    // the root: start a new breed
                    m_entity = new Breed();
                    m_breedEditor.setEntity(m_entity);
                }

                m_oldSelectedPath = m_breedTree.getSelectionPath();

            } else {
                // reset the old selection so the mouse click did not change it
                m_breedTree.setSelectionPath(m_oldSelectedPath);
            }

            m_breedTree.treeDidChange();

        } catch (Throwable exc) {

            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }

    }

    /**
     * This method will be called when a new Breed is inserted into the database.
     *
     * @param event com.renriRo.ranchManager.data.model.event.EntityChangeEvent
     */
    public void entityCreated(EntityChangeEvent event) {

        if (event.getEntity() instanceof Breed) {

            try {

                if (m_oldSelectedPath != null) {
                    // new record while something was already selected.
                    // Add the child to the selected path.
                    // need to set the tree saying it has changed for the change in childcount.

                    m_entity = (Breed) event.getEntity();

                    // The selected node already exists, so its user object is replaced with the
                    // created entity instead of inserting a duplicate node.
                    if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {

                        BreedNode selectedNode = (BreedNode) m_oldSelectedPath.getLastPathComponent();
                        selectedNode.setUserObject(m_entity);

                        // put the path back to what it was originally
                        m_breedTree.setSelectionPath(m_oldSelectedPath);

                    } else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {

                        RootBreedNode selectedNode = (RootBreedNode) m_oldSelectedPath.getLastPathComponent();

                        BreedNode newNode = new BreedNode(m_entity,
                                RanchManagerDataModel.getInstance()
                                        .retrieveDataCategory("CanineBreedCategory"));
                        // set the parent
                        newNode.setParent(selectedNode);

                        // add the child to the model
                        m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));

                        // Set the new selected path to attach to the selected parent
                        TreePath selectionPath = m_oldSelectedPath.pathByAddingChild(newNode);

                        // put the new selected path
                        m_breedTree.setSelectionPath(selectionPath);

                    }

                    // need to set the tree saying it has changed
                    m_breedTree.treeDidChange();
                    m_breedTree.invalidate();
                    m_breedTree.validate();
                    m_breedTree.repaint();

                } else {

                    // no tree node selected: add the new breed under the root
                    m_entity = (Breed) event.getEntity();

                    // The cast assumes the model root is always a RootBreedNode, which holds
                    // because every model in this class is built around one.
                    RootBreedNode selectedNode = (RootBreedNode) m_model.getRoot();

                    BreedNode newNode = new BreedNode(m_entity,
                            RanchManagerDataModel.getInstance()
                                    .retrieveDataCategory("CanineBreedCategory"));
                    // set the parent
                    newNode.setParent(selectedNode);

                    // add the child to the model
                    m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));

                    // Set the new paths
                    TreePath selectionPath = new TreePath(selectedNode).pathByAddingChild(newNode);
                    m_breedTree.setSelectionPath(selectionPath);

                }

            } catch (Throwable exc) {

                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }

    }

    /**
     * This method will be called when a Breed is deleted from the database.
     *
     * @param event com.renriRo.ranchManager.data.model.event.EntityChangeEvent
     */
    public void entityDeleted(EntityChangeEvent event) {

    }

    /**
     * This method will be called when a Breed is updated in the database.
     *
     * @param event com.renriRo.ranchManager.data.model.event.EntityChangeEvent
     */
    public void entityUpdated(EntityChangeEvent event) {

    }

    /**
     * This method is invoked after a save button is pressed in the editor.
     *
     * @param event The editor persistance event.
     */
    public void editorSaved(EditorPersistanceEvent event) {

        try {

            if (m_oldSelectedPath != null) {

                m_entity = (Breed) event.getEntity();

                if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {

                    BreedNode selectedNode = (BreedNode) m_oldSelectedPath.getLastPathComponent();

                    // update the entity
                    RanchManagerDataModel.getInstance()
                            .retrieveDataCategory("CanineBreedCategory")
                            .updateEntity(m_entity);

                    // reset the breed in the node
                    selectedNode.setUserObject(m_entity);

                } else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {

                    // A unique id of "-1" marks a breed that has never been stored, so it is given
                    // the next sequence number and added; any other id means it already exists and
                    // is updated instead.
                    if (m_entity.getUniqueId().equals("-1")) {

                        String uniqueId = RanchManagerDataModel.getInstance()
                                .retrieveDataCategory("CanineBreedCategory").getNextSequenceNumber();
                        m_entity.setUniqueId(uniqueId);

                        // add the entity
                        RanchManagerDataModel.getInstance()
                                .retrieveDataCategory("CanineBreedCategory").addEntity(m_entity);

                    } else {

                        // update the entity
                        RanchManagerDataModel.getInstance()
                                .retrieveDataCategory("CanineBreedCategory").updateEntity(m_entity);

                    }

                }

            } else {

                m_entity = (Breed) event.getEntity();

                // With no tree selection the entity is always added, never updated; an unsaved
                // breed (id "-1") first receives the next sequence number from the category.
                if (m_entity.getUniqueId().equals("-1")) {

                    String uniqueId = RanchManagerDataModel.getInstance()
                            .retrieveDataCategory("CanineBreedCategory")
                            .getNextSequenceNumber();
                    m_entity.setUniqueId(uniqueId);

                }

                // add the entity
                RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory")
                        .addEntity(m_entity);

            }

            // Committing fires transactionCommitted, which calls resetView and rebuilds the whole
            // tree, so the node changes made above are replaced by a fresh model.
            TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_BREED_TIP"));

            // need to set the tree saying it has changed
            m_breedTree.treeDidChange();
            m_breedTree.invalidate();
            m_breedTree.validate();
            m_breedTree.repaint();

        } catch (Throwable exc) {

            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }

    }

    /**
     * This method is invoked after a cancel button is pressed in the editor.
     *
     * @param event The editor persistance event.
     */
    public void editorCancelled(EditorPersistanceEvent event) {

    }

    /**
     * This method is invoked after a delete button is pressed in the editor.
     *
     * @param event The editor persistance event.
     */
    public void editorDeleted(EditorPersistanceEvent event) {

        try {

            if (m_oldSelectedPath != null) {

                if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {

                    BreedNode selectedNode = (BreedNode) m_oldSelectedPath.getLastPathComponent();

                    RanchManagerDataModel.getInstance().retrieveDataCategory("CanineBreedCategory")
                            .deleteEntity(m_entity);

                    // Cleared before the node is removed and row 0 is selected, so the re-entrant
                    // valueChanged skips the same-node check and simply loads the new selection.
                    m_oldSelectedPath = null;

                    // remove the node from the model
                    m_model.removeNodeFromParent(selectedNode);

                    // select the first row
                    m_breedTree.setSelectionRow(0);

                    // The commit triggers resetView, which rebuilds the tree; the editor still
                    // holds the deleted breed, so its id is not found and the editor falls back to
                    // a new breed.
                    TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_BREED_TIP"));
                } else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {

                    // set the entity to a new one.
                    m_entity = new Breed();
                    m_breedEditor.setEntity(m_entity);

                }

                // refresh the tree
                m_breedTree.treeDidChange();
                m_breedTree.invalidate();
                m_breedTree.validate();
                m_breedTree.repaint();

            }

        } catch (EntityValidationException exc) {

            // Validation failures come with a reason code and are shown as a plain message instead
            // of a logged error.
            RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));

        } catch (Throwable exc) {

            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }

    }

    /**
     * This method is invoked when the new button is pressed in the editor.
     *
     * @param event The editor persistance event.
     */
    public void editorNew(EditorPersistanceEvent event) {

        try {

            // Unsaved edits, also those on a new breed not yet in the tree, are offered for saving
            // before the editor is replaced.
            if (!saveOrCancel(false)) {
                return;
            }
            if (m_oldSelectedPath != null) {

                if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {

                    // remove the selection path
                    m_oldSelectedPath = null;

                    // clear the entire selection
                    m_breedTree.clearSelection();

                    // set the entity to a new one.
                    m_entity = new Breed();
                    m_breedEditor.setEntity(m_entity);

                } else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {

                    // the entity stays a new one.
                    m_entity = new Breed();
                    m_breedEditor.setEntity(m_entity);

                }

                // force a refresh
                m_breedTree.treeDidChange();
                m_breedTree.invalidate();
                m_breedTree.validate();
                m_breedTree.repaint();

            } else {

                // nothing selected: just start a new breed.

                m_entity = new Breed();
                m_breedEditor.setEntity(m_entity);

            }

        } catch (Throwable exc) {

            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }

    }

    /**
     * Rebuild the tree and reselect the breed shown in the editor, if it is still there.
     */

    protected void resetView() {

        // The old path points into the model being discarded, so it is cleared before a new model
        // is installed.
        m_oldSelectedPath = null;

        RootBreedNode root = new RootBreedNode();
        // A new RootBreedNode is built each time so that the tree reflects the data committed,
        // failed or rolled back.
        m_model = new IconNodeTreeModel(root);
        m_breedTree.setModel(m_model);

        Breed owner = m_breedEditor.getEntity();
        TreePath selectionPath = new TreePath(root);
        boolean found = false;
        // The search only runs for a stored breed; an unsaved breed (id "-1") never matches, so
        // the editor is reset to a new breed and the selection is cleared.
        for (int idx = 0; !owner.getUniqueId().equals("-1") && idx < root.getChildCount(); idx++) {

            // Only the root's direct children are searched, so every child is taken to be a
            // BreedNode holding a Breed.
            Breed currentBreed = (Breed) ((BreedNode) root.getChildAt(idx)).getUserObject();
            if (owner.getUniqueId().equals(currentBreed.getUniqueId())) {
                selectionPath = selectionPath.pathByAddingChild(root.getChildAt(idx));
                // The old path is null at this point, so the valueChanged fired here passes
                // through saveOrCancel before the editor is reloaded.
                m_breedTree.setSelectionPath(selectionPath);
                m_breedEditor.setEntity((Breed) currentBreed.cloneEntity());
                found = true;
                break;
            }
        } // end for

        if (found == false) {
            m_breedEditor.setEntity(new Breed());
            m_breedTree.clearSelection();
        }

        invalidate();
        validate();
        repaint();

    }

    /**
     * Return the status bar panel of the breed editor.
     *
     * @return Breed editor status bar.
     */
    public JPanel getStatusBar() {
        return m_statusBar;
    }

    /**
     * Invoked after data has been committed to the database.
     *
     * @param event com.renriRo.ranchManager.data.model.event.TransactionEvent
     */
    public void transactionCommitted(TransactionEvent event) {
        resetView();
    }

    /**
     * Invoked after data has been modified in the database but the transaction failed.
     *
     * @param event com.renriRo.ranchManager.data.model.event.TransactionEvent
     */
    public void transactionFailed(TransactionEvent event) {
        resetView();
    }

    /**
     * Invoked after data has been modified/ removed in the database but then rolledback.
     *
     * @param event com.renriRo.ranchManager.data.model.event.TransactionEvent
     */
    public void transactionRolledBack(TransactionEvent event) {
        resetView();
    }

    /**
     * Asks the breed editor to save or cancel its pending changes.
     *
     * @return true - the user has either canceled or saved. Allows new action to take place. false - otherwise.
     */
    public boolean saveOrCancel(boolean forceSave) {

        return m_breedEditor.saveOrCancel(forceSave);

    }

    /**
     * Returns the actions of this editor.
     *
     * @return the vector of actions.
     */

    public Vector getActions() {
        return m_actions;
    }

    /**
     * Returns the print actions of this editor.
     *
     * @return the vector of print actions.
     */

    public Vector getPrintActions() {
        return m_printActions;
    }

    private BreedEditor m_breedEditor = null;
    private JTree m_breedTree = null;
    /**
     * Tree model for the current selected tree.
     */
    private IconNodeTreeModel m_model = null;
    private javax.swing.tree.TreePath m_oldSelectedPath = null;
    private Breed m_entity = null;

    private JPanel m_statusBar = new JPanel();

    private Vector m_actions = new Vector(10, 3);
    private Vector m_printActions = new Vector(3, 2);

} // BreedEditorPanel
