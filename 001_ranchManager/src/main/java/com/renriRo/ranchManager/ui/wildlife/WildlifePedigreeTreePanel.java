/*
 * Shows wildlife animals in a tree on the left of a split pane and, on the right, either a hint
 * message or a centred pedigree view of the selected animal. Tree selections set the shown animal
 * and are broadcast through the shared data model. Selections broadcast by other views are
 * mirrored back into the tree by matching unique ids among the root's direct children. Editor
 * save, delete and new callbacks keep the tree nodes, the remembered selection path and the
 * current entity in step, and a save also rebuilds sire and dam branches at each matching node it
 * reaches. The tree is rebuilt from the animal data only when marked dirty, and cleanUI drops the
 * listeners registered on the data model.
 */
package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.wildlife.editor.WildlifeNodeTreeCellRenderer;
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

public class WildlifePedigreeTreePanel extends javax.swing.JSplitPane implements EditorPersistanceListener
    , TreeSelectionListener, EntitySelectionListener, CategoryChangeListener, MouseListener {

    /**
     * Builds an empty root, registers for app-wide entity selections and for changes to the
     * WildlifeAnimalCategory, and starts with the message panel on the right. m_animalData is not
     * set here, so updateModel later rebuilds from whatever setAnimalData supplied, or from null.
     */
    public WildlifePedigreeTreePanel(final WildlifeAnimalPanel parent) {
        m_parent = parent;
        m_model = new IconNodeTreeModel(new RootPedigreeNode());
        m_wildlifeTree = new JTree(m_model);
        // Row height is 28 on Windows and 19 elsewhere, both passed through
        // UIHelper.getScaledHeight.
        if(RanchManagerApplication.isWindows())
            m_wildlifeTree.setRowHeight(UIHelper.getScaledHeight(28));
        else
            m_wildlifeTree.setRowHeight(UIHelper.getScaledHeight(19));

        m_wildlifeTree.setCellRenderer(new WildlifeNodeTreeCellRenderer());
        m_wildlifeTree.addTreeSelectionListener(this);
        // With single selection, getSelectionPath and getSelectionCount in the handlers below
        // refer to at most one node.
        m_wildlifeTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        final JScrollPane wildlifeScroll = new JScrollPane(m_wildlifeTree);
        // m_entity starts as a blank animal rather than null, so m_entity.getUniqueId() can be
        // called in handleParentChange before anything is selected.
        m_entity = new WildlifeAnimal();
        m_wildlifeTree.setRootVisible(true);
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);
        m_wildlifeTree.clearSelection();
        m_wildlifeTree.addMouseListener(this);
        setOrientation(HORIZONTAL_SPLIT);
        add(wildlifeScroll, JSplitPane.LEFT);
        m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
        // Centres the pedigree panel in a 3x3 grid. It sits at cell (1,1) with no fill and zero
        // weights. The top and bottom rows are white fillers spanning three columns with weighty
        // 1, and the side fillers in row 1 take weightx 1. Any extra width and height therefore
        // goes to the fillers, and the pedigree keeps its preferred size.
        final javax.swing.JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        innerPanel.add(m_pedigreePanel, gc);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weighty = 1;
        gc.fill=GridBagConstraints.BOTH;
        gc.gridwidth=3;
        innerPanel.add(getFillerPanel(), gc);
        gc.gridy=2;
        innerPanel.add(getFillerPanel(), gc);
        gc.gridy = 1;
        gc.gridx=0;
        gc.gridwidth=1;
        gc.weightx=1;
        gc.weighty=0;
        innerPanel.add(getFillerPanel(), gc);
        gc.gridx = 2;
        innerPanel.add(getFillerPanel(), gc);
        // The pedigree scroll pane is created but not added yet; the right side starts with the
        // message panel, matching the initial true of m_messagePanelShowing.
        m_scrollPanel = new JScrollPane(innerPanel);
        m_messagePanel = new javax.swing.JPanel(new java.awt.BorderLayout());
        m_messagePanel.setOpaque(true);
        m_messagePanel.setBackground(Color.white);
        final JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), JLabel.CENTER);
        m_messagePanel.add(messageLabel, BorderLayout.CENTER);
        add(m_messagePanel, JSplitPane.RIGHT);
        setDividerLocation(250);
    }

    /**
     * Same layout as the other constructor, but the root is built from data, which is kept for
     * later rebuilds in updateModel. m_tabShowing starts false here, so isTabShowing reports false
     * until setTabShowing(true) is called.
     */
    public WildlifePedigreeTreePanel(final Vector data, final WildlifeAnimalPanel parent) {
        m_animalData = data;
        m_parent = parent;
        setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        m_model = new IconNodeTreeModel(new RootPedigreeNode(data));
        m_wildlifeTree = new JTree(m_model);
        if(RanchManagerApplication.isWindows())
            m_wildlifeTree.setRowHeight(UIHelper.getScaledHeight(28));
        else
            m_wildlifeTree.setRowHeight(UIHelper.getScaledHeight(19));

        m_wildlifeTree.setCellRenderer(new WildlifeNodeTreeCellRenderer());
        m_wildlifeTree.addTreeSelectionListener(this);
        m_wildlifeTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        final JScrollPane wildlifeScroll = new JScrollPane(m_wildlifeTree);
        m_entity = new WildlifeAnimal();
        m_wildlifeTree.setRootVisible(true);
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);
        m_wildlifeTree.clearSelection();
        m_wildlifeTree.addMouseListener(this);
        m_tabShowing = false;
        add(wildlifeScroll, JSplitPane.LEFT);
        m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
        final javax.swing.JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        innerPanel.add(m_pedigreePanel, gc);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weighty = 1;
        gc.fill=GridBagConstraints.BOTH;
        gc.gridwidth=3;
        innerPanel.add(getFillerPanel(), gc);
        gc.gridy=2;
        innerPanel.add(getFillerPanel(), gc);
        gc.gridy = 1;
        gc.gridx=0;
        gc.gridwidth=1;
        gc.weightx=1;
        gc.weighty=0;
        innerPanel.add(getFillerPanel(), gc);
        gc.gridx = 2;
        innerPanel.add(getFillerPanel(), gc);
        m_scrollPanel = new JScrollPane(innerPanel);
        m_messagePanel = new javax.swing.JPanel(new java.awt.BorderLayout());
        m_messagePanel.setOpaque(true);
        m_messagePanel.setBackground(Color.white);
        final JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), JLabel.CENTER);
        m_messagePanel.add(messageLabel, BorderLayout.CENTER);
        add(m_messagePanel, JSplitPane.RIGHT);
        setDividerLocation(250);
    }

    /**
     * Returns a new white opaque panel on each call, because a Swing component can have only one
     * parent and each of the four filler cells needs its own.
     */
    protected JPanel getFillerPanel() {
        final javax.swing.JPanel filler = new javax.swing.JPanel();
        filler.setOpaque(true);
        filler.setBackground(Color.white);
        return filler;
    }

    /**
     * Unregisters the tree selection, mouse, entity selection and category listeners that the
     * constructors added, lets the pedigree panel clean up, then removes both sides of the split
     * pane; nothing here rebuilds them.
     */
    public void cleanUI() {
        m_wildlifeTree.removeTreeSelectionListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(this);
        m_wildlifeTree.removeMouseListener(this);
        m_pedigreePanel.cleanUI();
        removeAll();
    }

    /**
     * Only records that the data changed; the tree is rebuilt on the next updateModel.
     */
    public void setIsModelDirty(final boolean value) {
        m_modelDirty = value;
    }

    /**
     * Rebuilds only when dirty and clears the flag first, so repeated calls without another
     * setIsModelDirty(true) do nothing. The old root's children are dropped, a fresh model is
     * built from m_animalData and installed, and the selection is cleared. A dropped selection
     * reaches valueChanged, which forgets the remembered path and puts the message panel back.
     */
    public void updateModel() {
        if(!m_modelDirty)
            return;
        m_modelDirty = false;
        ((RootPedigreeNode)m_model.getRoot()).removeAllChildren();
        m_model = new IconNodeTreeModel(new RootPedigreeNode(m_animalData));
        m_wildlifeTree.setModel(m_model);
        m_wildlifeTree.clearSelection();
        invalidate();
        validate();
        repaint();
    }

    /**
     * Registered in both constructors on the WildlifeAnimalCategory but does nothing; tree changes
     * come from updateModel and the editor callbacks.
     */
    public void categoryChanged(final CategoryChangeEvent event) {
    }

    public void entitySelected(final EntitySelectionEvent event) {
        try {
            // Events this panel fired itself from valueChanged are ignored, which stops a
            // selection from echoing back through the data model into the tree.
            if(event.getSource() == this)
                return;
            if(event.getEntity() instanceof WildlifeAnimal) {
                final WildlifeAnimal animal = (WildlifeAnimal) event.getEntity();
                // Same animal as the one already shown, matched by uniqueId: only make sure the
                // pedigree, not the message, is on the right.
                if((m_entity != null) && (animal.getUniqueId().equals(m_entity.getUniqueId()))) {
                    if(m_messagePanelShowing) {
                        // The divider position is read before the swap and set again after it, so
                        // the split keeps its place while the right component is replaced. The
                        // flag is flipped because this block only runs when it was true.
                        final int dividerLoc = getDividerLocation();
                        remove(m_messagePanel);
                        add(m_scrollPanel, JSplitPane.RIGHT);
                        setDividerLocation(dividerLoc);
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }
                    return;
                }
                // Only the root's direct children are searched. An animal that appears only
                // deeper, as someone's sire or dam, finds no match and ends with the message panel
                // and no selection.
                final Enumeration rootChildren = ((RootPedigreeNode)m_model.getRoot()).children();
                PedigreeNode child = null;
                WildlifeAnimal childEntity = null;
                TreePath selectionPath = new TreePath(m_model.getRoot());
                while(rootChildren.hasMoreElements()) {
                    child = (PedigreeNode) rootChildren.nextElement();
                    childEntity = (WildlifeAnimal) child.getUserObject();
                    if(childEntity.getUniqueId().equals(animal.getUniqueId())) {
                        selectionPath = selectionPath.pathByAddingChild(child);
                        // When the selection changes, valueChanged runs within this call. It
                        // stores the cloneEntity result of the node's animal in m_entity, shows
                        // the pedigree and broadcasts with this panel as source. The pedigree is
                        // then set again to the event's own animal.
                        m_wildlifeTree.setSelectionPath(selectionPath);
                        m_pedigreePanel.setEntity(animal);
                        if (m_messagePanelShowing) {
                            final int dividerLoc = getDividerLocation();
                            remove(m_messagePanel);
                            add(m_scrollPanel, JSplitPane.RIGHT);
                            setDividerLocation(dividerLoc);
                            m_messagePanelShowing = !m_messagePanelShowing;
                        }
                        return;
                    }
                }
                // No top-level node matches: show the message and drop the selection.
                if(!m_messagePanelShowing) {
                    final int dividerLoc = getDividerLocation();
                    remove(m_scrollPanel);
                    add(m_messagePanel, JSplitPane.RIGHT);
                    setDividerLocation(dividerLoc);
                    m_messagePanelShowing = !m_messagePanelShowing;
                }
                m_wildlifeTree.clearSelection();
            }
        } catch(Throwable exc) {
            RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Uses m_oldSelectedPath to tell a deselection, or a repeat of the same node, from a real
     * change. A pedigree node puts the cloneEntity result of its animal into m_entity and the
     * pedigree view. Any other node, while the panel is visible, resets m_entity to a blank animal
     * and shows the message. When visible, the result is broadcast as an EntitySelectionEvent from
     * this panel.
     */
    public void valueChanged(final TreeSelectionEvent event) {
        try {
            // Last path components are compared by identity, so reselecting the same node object
            // returns early with no rebroadcast.
            if(m_oldSelectedPath != null) {
                // Deselection after a remembered selection: forget it, show the message and return
                // without broadcasting.
                if(m_wildlifeTree.getSelectionPath() == null) {
                    m_oldSelectedPath = null;
                    if(!m_messagePanelShowing) {
                        final int dividerLoc = getDividerLocation();
                        remove(m_scrollPanel);
                        add(m_messagePanel, JSplitPane.RIGHT);
                        setDividerLocation(dividerLoc);
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }
                    return;
                } else if(m_oldSelectedPath.getLastPathComponent() == m_wildlifeTree.getSelectionPath().getLastPathComponent())
                    return;
            }
            final TreePath selectionPath = m_wildlifeTree.getSelectionPath();
            if(selectionPath != null) {
                if(selectionPath.getLastPathComponent() instanceof PedigreeNode) {
                    final PedigreeNode selectedNode = (PedigreeNode) selectionPath.getLastPathComponent();
                    // m_entity holds the cloneEntity result rather than the node's own user
                    // object; the other methods compare it with nodes only by uniqueId.
                    m_entity = (WildlifeAnimal) ((WildlifeAnimal) selectedNode.getUserObject()).cloneEntity();
                    m_pedigreePanel.setEntity(m_entity);
                    if(m_messagePanelShowing) {
                        final int dividerLoc = getDividerLocation();
                        remove(m_messagePanel);
                        add(m_scrollPanel, JSplitPane.RIGHT);
                        setDividerLocation(dividerLoc);
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }
                } else if(isVisible()){
                    // Any non-pedigree node resets m_entity to a blank animal, but only while the
                    // panel is visible.
                    m_entity = new WildlifeAnimal();
                    if(!m_messagePanelShowing) {
                        final int dividerLoc = getDividerLocation();
                        remove(m_scrollPanel);
                        add(m_messagePanel, JSplitPane.RIGHT);
                        setDividerLocation(dividerLoc);
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }
                }
                // The path is remembered after the handling above, so the next event compares
                // against it.
                m_oldSelectedPath = m_wildlifeTree.getSelectionPath();
            } else
                m_wildlifeTree.setSelectionPath(m_oldSelectedPath);
            // Broadcast only while visible; this panel's own entitySelected ignores it because the
            // source is this.
            if(isVisible()) {
                final EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, m_entity);
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
            }
        } catch(Throwable exc) {
            RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Depth-first walk that rebuilds the sire and dam children of each node whose animal has
     * m_entity's uniqueId, using m_entity's current sire and dam. The m_handlingParentChange flag
     * turns away nested calls while a match is being rebuilt, and a matched node's new children
     * are not walked. Example: if the saved animal is a top-level node and also the dam under
     * another top-level animal, both places get fresh parent nodes.
     */
    public void handleParentChange(final PedigreeNode node) {
        if(m_handlingParentChange)
            return;
        m_handlingParentChange = true;
        final WildlifeAnimal animal = (WildlifeAnimal) node.getUserObject();
        if(animal.getUniqueId().equals(m_entity.getUniqueId())) {
            final Enumeration children = node.children();
            // Children are gathered into a list first, so removing them does not change the
            // sequence being enumerated.
            final Vector removals = new Vector(2,3);
            while(children.hasMoreElements())
                removals.add(children.nextElement());
            final int sizeValue = removals.size();
            PedigreeNode child = null;
            for(int idx=0; idx < sizeValue; idx++) {
                child = (PedigreeNode) removals.get(idx);
                m_model.removeNodeFromParent(child);
            }
            PedigreeNode sire = null;
            // A parent node is added only when set and is inserted at the index getLocationFor
            // returns, so a match ends with zero, one or two children.
            if(m_entity.getSire() != null) {
                sire = new PedigreeNode(m_entity.getSire(),
                    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory"));
                sire.setParent(node);
                m_model.insertNodeInto(sire, node, node.getLocationFor(sire));
            }
            PedigreeNode dam = null;
            if(m_entity.getDam() != null) {
                dam = new PedigreeNode(m_entity.getDam(),
                    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory") );
                dam.setParent(node);
                m_model.insertNodeInto(dam, node, node.getLocationFor(dam));
            }
        } else {
            // The flag is cleared before recursing so the nested calls are not blocked by the
            // re-entry guard and deeper nodes are checked too.
            m_handlingParentChange = false;
            final Enumeration children = node.children();
            while(children.hasMoreElements())
                handleParentChange((PedigreeNode)children.nextElement());
        }
        // Cleared on every normal exit. An exception in between leaves it set, and the catch in
        // editorSaved clears it again.
        m_handlingParentChange = false;
    }

    /**
     * Starts the walk from every top-level node; the root itself is never compared with m_entity.
     */
    public void handleParentChange() {
        final RootPedigreeNode root = (RootPedigreeNode)m_model.getRoot();
        final Enumeration children = root.children();
        while(children.hasMoreElements())
            handleParentChange((PedigreeNode)children.nextElement());
    }

    /**
     * A new entity gets its own top-level node at the index getLocationFor returns and is then
     * selected, which runs valueChanged to show and broadcast it. For an existing entity, when the
     * uniqueIds match, the saved animal replaces the one in the remembered node, the node is moved
     * to its new index, and the pedigree branches are rebuilt.
     */
    public void editorSaved(final EditorPersistanceEvent event) {
        try {
            if(event.isNewEntity()) {
                m_entity = (WildlifeAnimal) event.getEntity().cloneEntity();
                final RootPedigreeNode selectedNode = (RootPedigreeNode)m_model.getRoot();
                final PedigreeNode newNode = new PedigreeNode(m_entity,
                    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory") );
                newNode.setParent(selectedNode);
                m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
                final TreePath selectionPath = (new TreePath(selectedNode)).pathByAddingChild(newNode);
                m_wildlifeTree.setSelectionPath(selectionPath);
            } else if(m_oldSelectedPath != null) {
                m_entity = (WildlifeAnimal) event.getEntity().cloneEntity();
                if(m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode) {
                    final PedigreeNode selectedNode = (PedigreeNode) m_oldSelectedPath.getLastPathComponent();
                    final WildlifeAnimal entity = (WildlifeAnimal) selectedNode.getUserObject();
                    // A save for an animal other than the remembered node's changes nothing but
                    // m_entity above.
                    if(entity.getUniqueId().equals(m_entity.getUniqueId())) {
                        // The selected path is captured before the node is removed and reinserted,
                        // so the same node is reselected afterwards at its new position.
                        final TreePath selectedPath = m_oldSelectedPath;
                        final IconTreeNode parentNode = (IconTreeNode) selectedNode.getParent();
                        selectedNode.setUserObject(m_entity);
                        // Removing and reinserting lets getLocationFor place the node according to
                        // its updated animal. Removal drops the selection, so valueChanged clears
                        // m_oldSelectedPath and shows the message until the reselect below.
                        m_model.removeNodeFromParent(selectedNode);
                        selectedNode.setParent(parentNode);
                        m_model.insertNodeInto(selectedNode, parentNode, parentNode.getLocationFor(selectedNode));
                        // Runs after m_entity holds the saved animal, so the sire and dam branches
                        // are rebuilt from its new parents.
                        handleParentChange();
                        // Reselecting reaches valueChanged with no remembered path, so the
                        // pedigree view is set from the updated node and shown again.
                        m_wildlifeTree.setSelectionPath(selectedPath);
                        m_wildlifeTree.treeDidChange();
                        m_wildlifeTree.invalidate();
                        m_wildlifeTree.validate();
                        m_wildlifeTree.repaint();
                    }
                }
            }
        } catch(Throwable exc) {
            // Clears the re-entry guard in case the failure happened inside handleParentChange,
            // where it would otherwise turn away every later call.
            m_handlingParentChange = false;
            RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Cancelling an edit leaves the tree and the shown animal unchanged.
     */
    public void editorCancelled(final EditorPersistanceEvent event) {
    }

    /**
     * Removes the remembered pedigree node and selects row 0, which is the root because the root
     * is visible. If the root itself was remembered, only m_entity is reset to a blank animal.
     * Without a remembered path nothing happens.
     */
    public void editorDeleted(final EditorPersistanceEvent event) {
        try {
            if(m_oldSelectedPath != null) {
                if(m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode) {
                    final PedigreeNode selectedNode = (PedigreeNode) m_oldSelectedPath.getLastPathComponent();
                    // The path is forgotten before removal, so the deselection caused by removing
                    // the node skips the early-return branch of valueChanged.
                    m_oldSelectedPath = null;
                    m_model.removeNodeFromParent(selectedNode);
                    m_wildlifeTree.setSelectionRow(0);
                } else if(m_oldSelectedPath.getLastPathComponent() instanceof RootPedigreeNode)
                    m_entity = new WildlifeAnimal();
                m_wildlifeTree.treeDidChange();
                m_wildlifeTree.invalidate();
                m_wildlifeTree.validate();
                m_wildlifeTree.repaint();
            }
        } catch(Throwable exc) {
            RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Prepares for a new animal. Every branch leaves m_entity as a blank WildlifeAnimal, and a
     * remembered pedigree node is deselected and forgotten.
     */
    public void editorNew(final EditorPersistanceEvent event) {
        try {
            if(m_oldSelectedPath != null) {
                if(m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode) {
                    // Forgetting the path before clearSelection means valueChanged sees no
                    // remembered path and does not swap in the message panel.
                    m_oldSelectedPath = null;
                    m_wildlifeTree.clearSelection();
                    m_entity = new WildlifeAnimal();
                } else if(m_oldSelectedPath.getLastPathComponent() instanceof RootPedigreeNode)
                    m_entity = new WildlifeAnimal();
                m_wildlifeTree.treeDidChange();
                m_wildlifeTree.invalidate();
                m_wildlifeTree.validate();
                m_wildlifeTree.repaint();
            } else
                m_entity = new WildlifeAnimal();
        } catch(Throwable exc) {
            RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage() ) );
        }
    }

    /**
     * Opens the editor page through the parent only when a node is selected; in single selection
     * mode the count is 0 or 1.
     */
    protected void handleDoubleClickEvent() {
        if(m_wildlifeTree.getSelectionCount() == 1)
            m_parent.switchToWildlifeEditorPage();
    }

    public void mouseClicked(final MouseEvent e) {
        try {
            // Any click count above one counts, so a triple click also opens the editor.
            if(e.getClickCount() > 1)
                handleDoubleClickEvent();
        } catch(Throwable exc) {
            RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage() ) );
        }
    }

    public void mouseEntered(final MouseEvent e) {
    }

    public void mouseExited(final MouseEvent e) {
    }

    public void mousePressed(final MouseEvent e) {
    }

    public void mouseReleased(final MouseEvent e) {
    }

    /**
     * Stores one of the two flags that isTabShowing combines.
     */
    public void setParentTabShowing(final boolean parentShowing) {
        m_parentTabShowing = parentShowing;
    }

    public void setTabShowing(final boolean tabShowing) {
        m_tabShowing = tabShowing;
    }

    /**
     * True only when both this tab and its parent tab are flagged as showing.
     */
    protected boolean isTabShowing() {
        if(m_tabShowing && m_parentTabShowing)
            return true;
        else
            return false;
    }
    
    /**
     * Only stores the vector; the tree changes on the next updateModel after
     * setIsModelDirty(true).
     */
    public void setAnimalData(final Vector value) {
        m_animalData = value;
    }

    private JTree                     m_wildlifeTree = null;
    private IconNodeTreeModel         m_model = null;
    /**
     * Last selection handled by valueChanged, where null means none; the editor callbacks read the
     * current node from it.
     */
    private TreePath                  m_oldSelectedPath = null;
    /**
     * Animal whose pedigree is shown; it is matched against nodes and events by uniqueId only.
     */
    private WildlifeAnimal            m_entity = null;
    private boolean                   m_parentTabShowing = true;
    private boolean                   m_tabShowing = true;
    private boolean                   m_modelDirty = false;
    /**
     * Re-entry guard for handleParentChange.
     */
    private boolean                   m_handlingParentChange = false;
    /**
     * Source for the RootPedigreeNode built when updateModel rebuilds the tree.
     */
    private Vector                    m_animalData = null;
    private WildlifeAnimalPanel       m_parent = null;
    private DynamicPedigreePanel      m_pedigreePanel = null;
    /**
     * Right-side component holding the centred pedigree panel; it is swapped in and out with
     * m_messagePanel.
     */
    JScrollPane               m_scrollPanel = null;
    private javax.swing.JPanel        m_messagePanel = null;
    // true while the right side shows the hint message instead of the pedigree
    private boolean                   m_messagePanelShowing = true;
}
