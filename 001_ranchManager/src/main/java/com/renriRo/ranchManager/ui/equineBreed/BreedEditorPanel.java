/*
 * Shows stored breeds as a tree on the left of a split pane, with a BreedEditor on the right, and
 * keeps the two in step. Selecting a node asks the editor to save or cancel pending edits, then
 * loads a clone of the stored breed into it. The editor's save, delete and new events come back
 * here; this panel writes to the "EquineBreedCategory" data category and commits a transaction.
 * Every transaction outcome rebuilds the tree and reselects, by unique id, the breed still in the
 * editor. m_oldSelectedPath drives every handler, and cleanUI must be called to detach the
 * listeners the constructor registers.
 */
package com.renriRo.ranchManager.ui.equineBreed;

import com.renriRo.ranchManager.data.equineBreed.Breed;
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
 * Listens to four sources at once: its own editor, its own tree, the shared data model and the
 * TransactionManager.
 */
public class BreedEditorPanel extends JPanel implements EditorPersistanceListener, TreeSelectionListener, EntityChangeListener, TransactionListener
{
    public BreedEditorPanel()
    {
        // The application-wide progress bar is stepped from 10 to 100 while the parts are built,
        // then set back to 0 at the end.
        JProgressBar progressModel = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_BREED_UI"));
        progressModel.setMaximum(100);
        progressModel.setMinimum(0);
        progressModel.setValue(10);
        setLayout(new BorderLayout());
        // resetView builds its tree the same way, and relies on a newly constructed RootBreedNode
        // already holding its BreedNode children.
        m_model=new IconNodeTreeModel(new RootBreedNode());
        m_breedTree=new JTree(m_model);
        m_breedTree.setCellRenderer(new IconNodeTreeCellRenderer());
        m_breedTree.addTreeSelectionListener(this);
        progressModel.setValue(40);
        JScrollPane breedScroll=new JScrollPane(m_breedTree);
        m_breedEditor=new BreedEditor();
        m_breedEditor.addEditorPersistanceListener(this);
        progressModel.setValue(70);
        // The editor starts on a blank Breed, so getEntity never returns null, which resetView
        // depends on.
        m_entity=new Breed();
        m_breedEditor.setEntity(m_entity);
        progressModel.setValue(100);
        JSplitPane splitPane=new JSplitPane();
        splitPane.add(breedScroll, JSplitPane.LEFT);
        splitPane.add(m_breedEditor, JSplitPane.RIGHT);
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setDividerLocation(UIHelper.getScaledWidth(200));
        add(splitPane, BorderLayout.CENTER);
        // With the root hidden, the breeds are the top-level rows, so row 0 is the first breed;
        // editorDeleted relies on this.
        m_breedTree.setRootVisible(false);
        // This registration and the TransactionManager one below are undone in cleanUI; without
        // that call the panel keeps receiving events after it is discarded.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
        RanchManagerApplication.setStatusText("");
        progressModel.setValue(0);
        TransactionManager.addTransactionEventListener(this);
    }
    public void cleanUI()
    {
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        TransactionManager.removeTransactionEventListener(this);
        m_breedTree.removeTreeSelectionListener(this);
        m_breedEditor.removeEditorPersistanceListener(this);
        m_breedEditor.cleanUI();
        // Listeners are detached before the children are removed, so no event reaches a
        // half-dismantled panel.
        removeAll();
    }
    public void valueChanged(TreeSelectionEvent event)
    {
        try {
            // The guard runs before the selection is re-read, so reselecting the node already
            // shown returns without asking the editor to save or cancel. getSelectionPath()
            // returns null when the selection is cleared; the guard then lets it through and the
            // else branch below puts the old selection back.
            if (m_oldSelectedPath!=null && m_breedTree.getSelectionPath()!=null &&
                m_oldSelectedPath.getLastPathComponent()==m_breedTree.getSelectionPath().getLastPathComponent())
                return;
            TreePath selectionPath=m_breedTree.getSelectionPath();
            // The editor may refuse, for example when the user keeps unsaved edits, and the else
            // branch then restores the old selection. That restore fires valueChanged again, and
            // the guard above returns at once because the restored node matches m_oldSelectedPath.
            if (m_breedEditor.saveOrCancel(false) && selectionPath!=null) {
                if (selectionPath.getLastPathComponent() instanceof BreedNode) {
                    BreedNode selectedNode=(BreedNode)selectionPath.getLastPathComponent();
                    m_entity=(Breed)selectedNode.getUserObject();
                    // The node's own object supplies only the unique id; the editor gets a fresh
                    // clone of the stored breed, so unsaved edits never touch the tree's object.
                    m_entity=(Breed)RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "EquineBreedCategory").loadEntity(m_entity.getUniqueId()).cloneEntity();
                    m_breedEditor.setEntity(m_entity);
                } else {
                    // Any selected node that is not a BreedNode, such as the root, opens a blank
                    // breed for creation.
                    m_entity=new Breed();
                    m_breedEditor.setEntity(m_entity);
                }
                m_oldSelectedPath=m_breedTree.getSelectionPath();
            } else {
                m_breedTree.setSelectionPath(m_oldSelectedPath);
            }
            m_breedTree.treeDidChange();
        } catch (Throwable exc) {
            // Any failure is logged and shown; the editor and the selection may be left partly
            // updated.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    public void entityCreated(EntityChangeEvent event)
    {
        // Events for other entity types share this listener and are ignored.
        if (!(event.getEntity() instanceof Breed)) return;
        try {
            if (m_oldSelectedPath!=null) {
                m_entity=(Breed)event.getEntity();
                if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
                    BreedNode selectedNode=(BreedNode)m_oldSelectedPath.getLastPathComponent();
                    // An existing breed was re-created, so the node already selected just takes
                    // the new object as its user object.
                    selectedNode.setUserObject(m_entity);
                    m_breedTree.setSelectionPath(m_oldSelectedPath);
                } else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
                    RootBreedNode selectedNode=(RootBreedNode)m_oldSelectedPath.getLastPathComponent();
                    BreedNode newNode=new BreedNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory"));
                    newNode.setParent(selectedNode);
                    m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
                    TreePath selectionPath=m_oldSelectedPath.pathByAddingChild(newNode);
                    m_breedTree.setSelectionPath(selectionPath);
                }
                m_breedTree.treeDidChange();
                m_breedTree.invalidate();
                m_breedTree.validate();
                m_breedTree.repaint();
            } else {
                m_entity=(Breed)event.getEntity();
                // With nothing selected, the new node goes under the model root, and the path to
                // it is built from the root because there is no previous path to extend.
                RootBreedNode selectedNode=(RootBreedNode)m_model.getRoot();
                BreedNode newNode=new BreedNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory"));
                newNode.setParent(selectedNode);
                m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
                TreePath selectionPath=new TreePath(selectedNode).pathByAddingChild(newNode);
                m_breedTree.setSelectionPath(selectionPath);
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    public void entityDeleted(EntityChangeEvent event)
    {
    }
    public void entityUpdated(EntityChangeEvent event)
    {
    }
    public void editorSaved(EditorPersistanceEvent event)
    {
        try {
            if (m_oldSelectedPath!=null) {
                // The editor's entity comes from the event, not from m_entity, so the saved state
                // is what gets written.
                m_entity=(Breed)event.getEntity();
                if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
                    BreedNode selectedNode=(BreedNode)m_oldSelectedPath.getLastPathComponent();
                    // An existing breed is updated in place; the node's object is replaced so the
                    // tree shows the saved values.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory").updateEntity(m_entity);
                    selectedNode.setUserObject(m_entity);
                } else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
                    // "-1" marks a breed that has not been stored yet
                    if (m_entity.getUniqueId().equals("-1")) {
                        // The sequence number is taken before addEntity, so the breed is never
                        // added with the unsaved marker.
                        String uniqueId=RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory").getNextSequenceNumber();
                        m_entity.setUniqueId(uniqueId);
                        RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory").addEntity(m_entity);
                    } else {
                        RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory").updateEntity(m_entity);
                    }
                }
            } else {
                m_entity=(Breed)event.getEntity();
                // With no selection, a breed still marked "-1" gets a new sequence number before
                // it is added.
                if (m_entity.getUniqueId().equals("-1")) {
                    String uniqueId=RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory").getNextSequenceNumber();
                    m_entity.setUniqueId(uniqueId);
                }
                RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory").addEntity(m_entity);
            }
            // Neither branch adds a tree node; nodes for added breeds are created in
            // entityCreated. This panel is registered for transaction events, and each outcome
            // handler calls resetView.
            TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_BREED_TIP"));
            m_breedTree.treeDidChange();
            m_breedTree.invalidate();
            m_breedTree.validate();
            m_breedTree.repaint();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
   }
    public void editorCancelled(EditorPersistanceEvent event)
    {
    }
    public void editorDeleted(EditorPersistanceEvent event)
    {
        try {
            if (m_oldSelectedPath!=null) {
                if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
                    BreedNode selectedNode=(BreedNode)m_oldSelectedPath.getLastPathComponent();
                    // It deletes the editor's copy in m_entity, not the node's user object. Both
                    // carry the same unique id.
                    RanchManagerDataModel.getInstance().retrieveDataCategory("EquineBreedCategory").deleteEntity(m_entity);
                    // The path is cleared before the node is removed, so the selection changes
                    // that follow are not compared against a deleted node.
                    m_oldSelectedPath=null;
                    m_model.removeNodeFromParent(selectedNode);
                    // Row 0 is the first remaining breed because the root is hidden. If no breed
                    // remains, nothing gets selected.
                    m_breedTree.setSelectionRow(0);
                    TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_BREED_TIP"));
                } else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
                    // A root selection means the breed was never stored, so there is nothing to
                    // delete and the editor simply resets to a blank breed.
                    m_entity=new Breed();
                    m_breedEditor.setEntity(m_entity);
                }
                m_breedTree.treeDidChange();
                m_breedTree.invalidate();
                m_breedTree.validate();
                m_breedTree.repaint();
            }
        } catch (EntityValidationException exc) {
            // A validation failure, such as a breed that cannot be deleted, is shown as a plain
            // message looked up by its reason code and is not logged.
            RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    public void editorNew(EditorPersistanceEvent event)
    {
        try {
            // Unsaved edits, also those on a new breed not yet in the tree, are offered for saving
            // before the editor is replaced.
            if (!saveOrCancel(false)) {
                return;
            }
            if (m_oldSelectedPath!=null) {
                if (m_oldSelectedPath.getLastPathComponent() instanceof BreedNode) {
                    // The path is reset before the selection is cleared, so a later save of the
                    // new breed takes the no-selection branch of editorSaved and gets a fresh id.
                    m_oldSelectedPath=null;
                    m_breedTree.clearSelection();
                    m_entity=new Breed();
                    m_breedEditor.setEntity(m_entity);
                } else if (m_oldSelectedPath.getLastPathComponent() instanceof RootBreedNode) {
                    // The root stays selected, so a later save goes through the root branch of
                    // editorSaved.
                    m_entity=new Breed();
                    m_breedEditor.setEntity(m_entity);
                }
                m_breedTree.treeDidChange();
                m_breedTree.invalidate();
                m_breedTree.validate();
                m_breedTree.repaint();
            } else {
                m_entity=new Breed();
                m_breedEditor.setEntity(m_entity);
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    protected void resetView()
    {
        // The old path points into the model about to be discarded, so it is dropped first.
        m_oldSelectedPath=null;
        RootBreedNode root=new RootBreedNode();
        m_model=new IconNodeTreeModel(root);
        m_breedTree.setModel(m_model);
        // The editor's breed is read before anything replaces it, because its id is the only link
        // to the node to reselect.
        Breed owner=m_breedEditor.getEntity();
        TreePath selectionPath=new TreePath(root);
        boolean found=false;
        // The loop is skipped for an unsaved breed. Example: with id "-1", found stays false, and
        // the editor is cleared to a blank Breed even though it held input.
        for (int idx=0; !owner.getUniqueId().equals("-1") && idx<root.getChildCount(); idx++) {
            // The cast assumes every child of the root is a BreedNode.
            Breed currentBreed=(Breed)((BreedNode)root.getChildAt(idx)).getUserObject();
            if (owner.getUniqueId().equals(currentBreed.getUniqueId())) {
                selectionPath=selectionPath.pathByAddingChild(root.getChildAt(idx));
                m_breedTree.setSelectionPath(selectionPath);
                // The editor gets a copy of the breed object taken from the rebuilt tree, so
                // edits stay out of the model until they are saved.
                m_entity=(Breed)currentBreed.cloneEntity();
                m_breedEditor.setEntity(m_entity);
                found=true;
                break;
            }
        }
        // For example, after a delete the old id is no longer among the children, so the editor
        // and the selection are both cleared.
        if (!found) {
            m_breedEditor.setEntity(new Breed());
            m_breedTree.clearSelection();
        }
        invalidate();
        validate();
        repaint();
    }
    public JPanel getStatusBar()
    {
        return m_statusBar;
    }
    /**
     * Committed, failed and rolled-back transactions are all handled the same way: the tree is
     * rebuilt from the root.
     */
    public void transactionCommitted(TransactionEvent event)
    {
        resetView();
    }
    public void transactionFailed(TransactionEvent event)
    {
        resetView();
    }
    public void transactionRolledBack(TransactionEvent event)
    {
        resetView();
    }
    public boolean saveOrCancel(boolean forceSave)
    {
        // forceSave is passed straight to the editor; every caller in this class passes false,
        // which lets the editor offer a cancel.
        return m_breedEditor.saveOrCancel(forceSave);
    }
    public Vector getActions()
    {
        return m_actions;
    }
    public Vector getPrintActions()
    {
        return m_printActions;
    }
    private BreedEditor m_breedEditor=null;
    private JTree m_breedTree=null;
    private IconNodeTreeModel m_model=null;
    /**
     * The last selection the editor accepted. It is null when nothing is selected, and after a
     * delete, a new breed or a reset.
     */
    private TreePath m_oldSelectedPath=null;
    /**
     * The breed currently shown in the editor, usually a clone rather than the object held by a
     * tree node.
     */
    private Breed m_entity=null;
    private JPanel m_statusBar=new JPanel();
    /**
     * Starts with room for 10 entries and grows by 3 at a time; the print list starts at 3 and
     * grows by 2.
     */
    private Vector m_actions=new Vector(10, 3);
    private Vector m_printActions=new Vector(3, 2);
}
