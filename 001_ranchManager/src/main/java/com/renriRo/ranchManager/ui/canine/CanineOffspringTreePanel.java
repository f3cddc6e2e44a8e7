package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.CanineAnimalTypeManager;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.canine.editor.CanineNodeTreeCellRenderer;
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
 * CanineOffspringTreePanel displays a tree of animals in the system and their
 * relations. No management of the tree is supported the system builds it on the
 * fly.
 */
public class CanineOffspringTreePanel extends JSplitPane implements EditorPersistanceListener, TreeSelectionListener,
        EntitySelectionListener, CategoryChangeListener, MouseListener {

    /**
     * Constructor for independent use
     */
    public CanineOffspringTreePanel(CanineAnimalPanel parent) {
        m_parent = parent;

        // The tree starts from an empty root here; the animal data vector is only assigned through
        // setAnimalData, and updateModel rebuilds from it when the model is marked dirty.
        m_model = new IconNodeTreeModel(new RootOffspringNode());

        // create the tree
        m_canineTree = new JTree(m_model);
        if (com.renriRo.ranchManager.ui.main.RanchManagerApplication.isWindows()) {
            // The row height is scaled per platform so the rows fit the node renderer, which is
            // set on the next line.
            m_canineTree.setRowHeight(com.renriRo.ranchManager.utils.UIHelper.getScaledHeight(28));
        } else
            m_canineTree.setRowHeight(com.renriRo.ranchManager.utils.UIHelper.getScaledHeight(19));
        m_canineTree.setCellRenderer(new CanineNodeTreeCellRenderer());

        m_canineTree.addTreeSelectionListener(this);
        // Single selection is required because entitySelected, valueChanged and the editor
        // handlers all read one selection path. handleDoubleClickEvent also depends on exactly one
        // selected row.
        m_canineTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        JScrollPane canineScroll = new JScrollPane(m_canineTree);

        // store the entity for this tab
        m_entity = new CanineAnimal();
        // The root stays visible because selecting it is how the panel goes back to the message
        // view with an empty entity.
        m_canineTree.setRootVisible(true);

        // Register the the listeners to handle editor events.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        // These registrations go to the data model singleton and outlive this panel. cleanUI must
        // remove each one, or the model keeps calling a discarded panel.
        RanchManagerDataModel.getInstance()
                .retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(this);

        // Need to handle double click
        m_canineTree.addMouseListener(this);

        // The right side starts with the message panel, which is why m_messagePanelShowing starts
        // out true. The pedigree scroll pane is built below but is only swapped in once an animal
        // is selected.
        setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        add(canineScroll, JSplitPane.LEFT);
        // The pedigree panel has no entity yet. It is filled by valueChanged or entitySelected.
        m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
        JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
        // Add the pedigree panel centered in the JScroll pane
        GridBagConstraints gc = new GridBagConstraints();
        gc = new GridBagConstraints();
        // This builds a 3x3 grid with the pedigree panel in the centre cell, which has no weight.
        // The white fillers around it take all the spare space, so the pedigree stays centred in
        // the scroller instead of stretching.
        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        innerPanel.add(m_pedigreePanel, gc);

        // create filler panels to fill the space alowing the panel to be
        // centered
        // in the scroller
        gc.gridx = 0;
        // The top and bottom fillers span all three columns and take the vertical weight.
        gc.gridy = 0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = 3;
        innerPanel.add(getFillerPanel(), gc);
        gc.gridy = 2;
        innerPanel.add(getFillerPanel(), gc);
        // The left and right fillers share the middle row and take the horizontal weight. weighty
        // is reset to 0 so this row does not grow vertically.
        gc.gridy = 1;
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        innerPanel.add(getFillerPanel(), gc);
        gc.gridx = 2;
        innerPanel.add(getFillerPanel(), gc);

        // This is kept in a field so it can be swapped with m_messagePanel on the right side of
        // the split.
        m_scrollPanel = new JScrollPane(innerPanel);
        m_messagePanel = new JPanel(new BorderLayout());
        m_messagePanel.setOpaque(true);
        m_messagePanel.setBackground(Color.white);
        JLabel messageLabel = new JLabel(com.renriRo.ranchManager.ui.canine.UIConstants
                .loadString("S_CLICK_FOR_PEDIGREE_MSG"), SwingConstants.CENTER);
        m_messagePanel.add(messageLabel, BorderLayout.CENTER);
        add(m_messagePanel, JSplitPane.RIGHT);
        // The divider is placed after both sides are added, so the tree side starts 250 pixels
        // wide.
        setDividerLocation(250);
    }

    /**
     * Constructor for independent use
     */
    public CanineOffspringTreePanel(Vector data, CanineAnimalPanel parent) {
        // This keeps the vector so updateModel and editorDeleted can rebuild the tree from the
        // same data later.
        m_animalData = data;
        m_parent = parent;

        m_model = new IconNodeTreeModel(new RootOffspringNode(data));

        // create the tree
        m_canineTree = new JTree(m_model);
        if (com.renriRo.ranchManager.ui.main.RanchManagerApplication.isWindows()) {
            m_canineTree.setRowHeight(com.renriRo.ranchManager.utils.UIHelper.getScaledHeight(28));
        } else
            m_canineTree.setRowHeight(com.renriRo.ranchManager.utils.UIHelper.getScaledHeight(19));
        m_canineTree.setCellRenderer(new CanineNodeTreeCellRenderer());

        m_canineTree.addTreeSelectionListener(this);
        m_canineTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        JScrollPane canineScroll = new JScrollPane(m_canineTree);

        // store the entity for this tab
        m_entity = new CanineAnimal();
        m_canineTree.setRootVisible(true);

        // Register the the listeners to handle editor events.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance()
                .retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(this);
        // The tab starts as not showing until the owner calls setTabShowing.
        m_canineTree.clearSelection();
        m_tabShowing = false;

        // Need to handle double click
        m_canineTree.addMouseListener(this);

        // Alter the Layout
        setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        add(canineScroll, JSplitPane.LEFT);
        m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
        JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
        // Add the pedigree panel centered in the JScroll pane
        GridBagConstraints gc = new GridBagConstraints();
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        innerPanel.add(m_pedigreePanel, gc);

        // create filler panels to fill the space alowing the panel to be
        // centered
        // in the scroller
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
        JLabel messageLabel = new JLabel(com.renriRo.ranchManager.ui.canine.UIConstants
                .loadString("S_CLICK_FOR_PEDIGREE_MSG"), SwingConstants.CENTER);
        m_messagePanel.add(messageLabel, BorderLayout.CENTER);
        add(m_messagePanel, JSplitPane.RIGHT);
        setDividerLocation(250);
    }

    /**
     * Each filler is a new white panel, since a Swing component can have only one parent at a
     * time.
     */
    protected JPanel getFillerPanel() {
        JPanel filler = new JPanel();
        filler.setOpaque(true);
        filler.setBackground(Color.white);
        return filler;
    }

    /**
     * cleanUI removes references to the UI.
     */
    public void cleanUI() {
        // This mirrors every listener added in the constructor. The data model singleton would
        // otherwise hold this panel after it is discarded.
        m_canineTree.removeTreeSelectionListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance()
                .retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener(this);
        m_canineTree.removeMouseListener(this);
        m_pedigreePanel.cleanUI();
        // The pedigree panel is cleaned before the children are removed, while the panel is still
        // reachable.
        removeAll();
    }

    /**
     * In cases where the TreePanel is notified of a change to the Model before it is showing the 
     * TreePanel need to hold those changes pending until the panel should be showing a tree model
     * @param value true when model is dirty
     */
    public void setIsModelDirty(boolean value){
    	m_modelDirty = value;
    }
    /**
     * updateModel the model with new Canine Animal information from the animal data vector
     */
    public void updateModel(){

		// Rebuilds are deferred: callers mark the model dirty while the panel is hidden, and the
		// rebuild runs at most once per mark.
		if(!m_modelDirty){
			return;
		} else {
			m_modelDirty = false;
		}
		((RootOffspringNode)m_model.getRoot()).removeAllChildren();

        // create the animal tree model with nodes listed alphabetically
		m_model = new IconNodeTreeModel(new RootOffspringNode(m_animalData));
        // A fresh model replaces the old one rather than being patched, so the selection is
        // cleared because old paths no longer belong to it.
        m_canineTree.setModel(m_model);
        m_canineTree.clearSelection();
        invalidate();
        validate();
        repaint();
    }

    /**
     * CategoryChanged is not handled by this panel.
     * 
     * @param event
     *            the CategoryChangeEvent
     */
    public void categoryChanged(CategoryChangeEvent event) {
    }

    /**
     * create the Animal Type filter
     * 
     * @param entity
     *            The tested entity
     * @return
     */
    public boolean filter(CanineAnimal entity) {
        return false;
    }

    /**
     * handle animal selection by setting the specified animal tab selection.
     * 
     * @param event
     *            descrbes entity be selected.
     */
    public void entitySelected(EntitySelectionEvent event) {
        try {
            // return if the event source was this panel.
            if (event.getSource() == this)
                return;

            // get the selected CanineAnimal from the event
            if (event.getEntity() instanceof CanineAnimal) {
                CanineAnimal animal = (CanineAnimal) event.getEntity();
                // The animal is already the one on show, so the tree is not searched again. Only
                // the right-hand view is switched to the pedigree.
                if (m_entity != null && (animal.getUniqueId().equals(m_entity.getUniqueId()))) {
                    // show the pedigree panel in place of the message panel
                    if (m_messagePanelShowing) {
                        // The divider location is captured before the swap and restored
                        // afterwards, because remove and add on the split pane can move it. The
                        // same pattern is used at every swap below.
                        int dividerLoc = getDividerLocation();
                        remove(m_messagePanel);
                        add(m_scrollPanel, JSplitPane.RIGHT);
                        setDividerLocation(dividerLoc);
                        // This flag must always match which component is on the right. Each swap
                        // toggles it exactly once.
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }
                    return;
                }
                // Search for the entity in the tree
                Enumeration rootChildren = ((RootOffspringNode) m_model.getRoot()).children();
                TreePath selectionPath = new TreePath(m_model.getRoot());
                OffspringNode child = null;
                CanineAnimal childEntity = null;
                while (true) {
                    // The animal was not found among the top-level nodes, so the message view is
                    // shown and the selection is cleared.
                    if (!rootChildren.hasMoreElements()) {
                        if (!m_messagePanelShowing) {
                            int dividerLoc = getDividerLocation();
                            remove(m_scrollPanel);
                            add(m_messagePanel, JSplitPane.RIGHT);
                            setDividerLocation(dividerLoc);
                            m_messagePanelShowing = !m_messagePanelShowing;

                        }
                        m_canineTree.clearSelection();
                        return;
                    }
                    child = (OffspringNode) rootChildren.nextElement();
                    childEntity = (CanineAnimal) child.getUserObject();
                    // Objects.equals is used so that a null id on either side compares without
                    // throwing.
                    if (Objects.equals(childEntity.getUniqueId(), animal.getUniqueId())) {
                        break;
                    }
                }
                selectionPath = selectionPath.pathByAddingChild(child);
                m_canineTree.setSelectionPath(selectionPath);
                // The pedigree shows the event's animal, but m_entity is left unchanged here.
                m_pedigreePanel.setEntity(animal);                
                if (m_messagePanelShowing) {
                    int dividerLoc = getDividerLocation();
                    remove(m_messagePanel);
                    add(m_scrollPanel, JSplitPane.RIGHT);
                    setDividerLocation(dividerLoc);
                    m_messagePanelShowing = !m_messagePanelShowing;
                }
                return;
            }
        } catch (Throwable exc) {
            // Throwable is caught so that a failure in one listener is reported in the error
            // dialog instead of escaping into the event dispatch.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Handle the valueChanged event.
     * 
     * @param event
     *            TreeSelecionEvent with a selection in the main tree.
     */
    public void valueChanged(TreeSelectionEvent event) {
        // m_oldSelectedPath lets this handler drop repeat events for the same node. It also lets a
        // cleared selection be put back.
        try {
            // disable navigation between tab and leaf selection.
            if (m_oldSelectedPath != null) {
                // Has the selection been cleared?
                if (m_canineTree.getSelectionPath() == null) {
                    // The selection was cleared, as entitySelected does when no node matches, so
                    // the old path is forgotten and the message view is restored.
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
                // The node is the same as the one already handled, so no entity event is fired
                // again.
                if (m_oldSelectedPath.getLastPathComponent() == m_canineTree.getSelectionPath().getLastPathComponent())
                    return;
            }

            // validate the current selection.
            TreePath selectionPath = m_canineTree.getSelectionPath();
            if (selectionPath != null) {

                // check if the selection is an Offspring node
                if (selectionPath.getLastPathComponent() instanceof OffspringNode) {
                    OffspringNode selectedNode = (OffspringNode) selectionPath.getLastPathComponent();
                    // The pedigree and m_entity work on the result of cloneEntity rather than on
                    // the node's own user object.
                    m_entity = (CanineAnimal) ((CanineAnimal) selectedNode.getUserObject()).cloneEntity();
                    m_pedigreePanel.setEntity(m_entity);
                    if (m_messagePanelShowing) {
                        int dividerLoc = getDividerLocation();
                        remove(m_messagePanel);
                        add(m_scrollPanel, JSplitPane.RIGHT);
                        setDividerLocation(dividerLoc);
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }
                } else if (isVisible()) {
                    // clear out the canine selection.
                    m_entity = new CanineAnimal();
                    // remove the pedigree panel and show the message panel
                    if (!m_messagePanelShowing) {
                        int dividerLoc = getDividerLocation();
                        remove(m_scrollPanel);
                        add(m_messagePanel, JSplitPane.RIGHT);
                        setDividerLocation(dividerLoc);
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }
                }

                // keep the last selected node
                m_oldSelectedPath = m_canineTree.getSelectionPath();
            } else {
                // This branch is reached only when there was no previous path, so it sets the
                // selection to null.
                m_canineTree.setSelectionPath(m_oldSelectedPath);
            }

            // event originated locally, so fire the entity selection event for
            // other parts of the application
            // to determine what is going on with the system. Fire this event
            // only if this panel is visible
            if (isVisible()) {
                EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, m_entity);
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Remove the currently selected animal from the Offspring tree
     * 
     * @param node
     *            the Sire or Dam node parent tot he search
     */
    public void handleChildRemoval(OffspringNode node) {
        // This walks depth-first and compares each node's id with m_entity. Descent stops at a
        // match, so copies nested below a matched node are not visited.
        Entity entity = (Entity) node.getUserObject();
        if (!entity.getUniqueId().equals(m_entity.getUniqueId())) {
            Enumeration children = node.children();
            while (children.hasMoreElements()) {
                this.handleChildRemoval((OffspringNode) children.nextElement());
            }
        } else {
            // Do not remove a top level node of the tree
            if (!(node.getParent() instanceof RootOffspringNode))
                m_model.removeNodeFromParent(node);
        }
    }

    /**
     * Adds a copy of the saved Entity below every node that is its Sire or
     * Dam, searching the tree recursively.
     * 
     * @param node
     *            the Sire or Dam node parent to the search
     */
    public void handleChildAddition(OffspringNode node) {
        // The parent node's sire is checked before its dam. If both ids are equal to this node,
        // only one copy is inserted under it.
        CanineAnimal parent = (CanineAnimal) node.getUserObject();
        // IF the parent is the sire add it to the list of children
        // otherwise it is the dam will be
        if ((m_entity.getSire() != null) && Objects.equals(parent.getUniqueId(), m_entity.getSire().getUniqueId())) {
            OffspringNode newNode = new OffspringNode((CanineAnimal) m_entity.cloneEntity(),
                    RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "CanineAnimalCategory"));
            newNode.setParent(node);
            // getLocationFor gives the sorted index, so offspring are kept in order.
            m_model.insertNodeInto(newNode, node, node.getLocationFor(newNode));
        } else if ((m_entity.getDam() != null) && Objects.equals(parent.getUniqueId(), m_entity.getDam().getUniqueId())) {
            OffspringNode newNode = new OffspringNode((CanineAnimal) m_entity.cloneEntity(),
                    RanchManagerDataModel.getInstance().retrieveDataCategory(
                            "CanineAnimalCategory"));
            newNode.setParent(node);
            m_model.insertNodeInto(newNode, node, node.getLocationFor(newNode));
        }
        // The children are enumerated after the insert, so the recursion also visits the new copy.
        Enumeration children = node.children();
        while (children.hasMoreElements()) {
            OffspringNode child = (OffspringNode) children.nextElement();
            this.handleChildAddition(child);
        }
    }

    /**
     * Start here when there has been a parent change. Removes the saved animal
     * from below its old parents, adds it below its current parents and
     * restores the selection.
     */
    public void handleParentChange() {
        CanineAnimalTypeManager typeManager = (CanineAnimalTypeManager) RanchManagerDataModel.getInstance()
                .retrieveDataCategory("CanineAnimalCategory").getEntityTypeManager();
        // The offspring index is reset before the tree is re-walked.
        CanineAnimalTypeManager.resetOffspringIndex();

        // walk through and then remove all the child nodes
        RootOffspringNode root = (RootOffspringNode) m_model.getRoot();
        // All copies are removed before any are added. This way, under parents that did not
        // change, the old copy is not left next to the new one.
        Enumeration children = root.children();
        while (children.hasMoreElements()) {
            this.handleChildRemoval((OffspringNode) children.nextElement());
        }
        // Now go through the tree and add the nodes that require the parent
        // node
        children = root.children();
        TreePath selectionPath = null;
        CanineAnimal childEntity = null;
        while (children.hasMoreElements()) {
            // we need to reset the selection path appropriately
            OffspringNode child = (OffspringNode) children.nextElement();
            this.handleChildAddition(child);
            childEntity = (CanineAnimal) child.getUserObject();
            // The selection is restored only when the saved animal matches a top-level node.
            // Otherwise the selection is cleared.
            if (childEntity.getUniqueId().equals(m_entity.getUniqueId())) {
                selectionPath = new TreePath(m_model.getRoot());
                selectionPath = selectionPath.pathByAddingChild(child);
            }
        }

        if (selectionPath != null) {
            // reset the selection path, the tree
            m_canineTree.setSelectionPath(selectionPath);
        } else {
            m_canineTree.clearSelection();
        }
    }

    /**
     * Handle the editorSaved event.
     * 
     * @param event
     *            The EditorPeristanceEvent descrbing the editor that saved.
     */
    public void editorSaved(EditorPersistanceEvent event) {
        try {
            // handle insertion during the editor saved.
            if (event.isNewEntity()) {
                // filter always returns false here, so every new entity is added.
                if (!filter(m_entity)) {
                    // reset the entity with the one from the editor
                    m_entity = (CanineAnimal) event.getEntity().cloneEntity();
                    RootOffspringNode selectedNode = (RootOffspringNode) m_model.getRoot();
                    // add the new entity to the tree.
                    OffspringNode newNode = new OffspringNode(m_entity, RanchManagerDataModel
                            .getInstance().retrieveDataCategory("CanineAnimalCategory"));
                    newNode.setParent(selectedNode);
                    // The new animal becomes a top-level node in sorted position.
                    // handleParentChange then also places copies under its sire and dam.
                    m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));

                    // update the selection paths
                    TreePath selectionPath = new TreePath(selectedNode);
                    selectionPath = selectionPath.pathByAddingChild(newNode);
                    m_canineTree.setSelectionPath(selectionPath);

                    // place the entity below its parents
                    handleParentChange();
                }
            } else // This is a save after a change has been made to the Entity
            if (m_oldSelectedPath != null) {
                // m_entity is replaced before the id check, so it is updated even when the saved
                // entity is not the selected one.
                m_entity = (CanineAnimal) event.getEntity().cloneEntity();
                // Only make changes when we are currently
                // showing an Animal (Not a tab)
                if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode) {
                    OffspringNode selectedNode = (OffspringNode) m_oldSelectedPath.getLastPathComponent();
                    CanineAnimal entity = (CanineAnimal) selectedNode.getUserObject();
                    // only update when the saved entity is the selected one
                    if (entity.getUniqueId().equals(m_entity.getUniqueId())) {
                        // Do not exchange the selection nodes instead extract
                        // and re-insert the existing node with new User data
                        IconTreeNode parentNode = (IconTreeNode) selectedNode.getParent();
                        selectedNode.setUserObject(m_entity);
                        // The node is removed and inserted again so that getLocationFor can
                        // re-sort it by its new data. Changing only the user object would leave it
                        // in its old position.
                        m_model.removeNodeFromParent(selectedNode);
                        selectedNode.setParent(parentNode);
                        m_model.insertNodeInto(selectedNode, parentNode, parentNode.getLocationFor(selectedNode));
                        handleParentChange();
                        // Reselect the saved node by its own path, unless handleParentChange
                        // already selected the saved animal at its new position
                        if (m_canineTree.getSelectionPath() == null && selectedNode.getParent() != null) {
                            m_canineTree.setSelectionPath(new TreePath(m_model.getPathToRoot(selectedNode)));
                        }
                        m_canineTree.treeDidChange();
                        m_canineTree.invalidate();
                        m_canineTree.validate();
                        m_canineTree.repaint();
                    }
                }
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Handle the editor closed event.
     * 
     * @param event
     *            Th editor closed event describing the action of the editor.
     */
    public void editorCancelled(EditorPersistanceEvent event) {
    }

    /**
     * Handle the editor deleted event.
     * 
     * @param event
     *            The editor deleted event.
     */
    public void editorDeleted(EditorPersistanceEvent event) {
        try {
            if (m_oldSelectedPath != null) {
                if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode) {
                    OffspringNode selectedNode = (OffspringNode) m_oldSelectedPath.getLastPathComponent();

                    // reset the selection path and the tree.
                    m_oldSelectedPath = null;
                    // Row 0 is the root, since the root is visible.
                    m_canineTree.setSelectionRow(0);
                } else if (m_oldSelectedPath.getLastPathComponent() instanceof RootOffspringNode) {
                    // We were seeing the root, so reset the entity.
                    m_entity = new CanineAnimal();
                }
            }

            // Do regenerate the model...
            // create the animal tree model with nodes listed alphabetically
            m_model = new IconNodeTreeModel(new RootOffspringNode(m_animalData));
            m_canineTree.setModel(m_model);

            // Do NOT expand the tree.
            m_canineTree.treeDidChange();
            m_canineTree.invalidate();
            m_canineTree.validate();
            m_canineTree.repaint();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Handle the editor new event.
     * 
     * @param event
     *            The editor new event describing what just happened.
     */
    public void editorNew(EditorPersistanceEvent event) {
        try {
            // handle a new selection, which is basically moving the tree
            // selection to a new entity.
            if (m_oldSelectedPath != null) {
                // Leaving an animal node clears the selection, so the editor starts from an empty
                // entity.
                if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode) {
                    m_oldSelectedPath = null;
                    m_canineTree.clearSelection();
                    m_entity = new CanineAnimal();
                } else if (m_oldSelectedPath.getLastPathComponent() instanceof RootOffspringNode) {
                    m_entity = new CanineAnimal();
                }
                m_canineTree.treeDidChange();
                m_canineTree.invalidate();
                m_canineTree.validate();
                m_canineTree.repaint();
            } else {
                // clear out the canine selection.
                m_entity = new CanineAnimal();
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }

    }

    /**
     * Handel the double click event for a tree. Pass it on to the application
     * parent objects.
     */
    protected void handleDoubleClickEvent() {
        // The editor page opens only when exactly one node is selected.
        if (m_canineTree.getSelectionCount() == 1) {
            m_parent.switchToCanineEditorPage();
        }
    }

    public void mouseClicked(MouseEvent e) {
        try {
            if (e.getClickCount() > 1) {
                handleDoubleClickEvent();
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void mouseEntered(MouseEvent e) {
        // Do nothing
    }

    public void mouseExited(MouseEvent e) {
        // Do nothing
    }

    public void mousePressed(MouseEvent e) {
        // Do nothing
    }

    public void mouseReleased(MouseEvent e) {
        // do nothing
    }

    /**
     * Since the Offspring tree is used in many places the tab showing applies
     * only to the tab in which this panel is shown
     * 
     * @param parentShowing
     *            true if the parent is showing
     */
    public void setParentTabShowing(boolean parentShowing) {
        m_parentTabShowing = parentShowing;
    }

    /**
     * This is a prerequisite to proper mouse handling functionality
     * 
     * @param tabShowing
     */
    public void setTabShowing(boolean tabShowing) {
        m_tabShowing = tabShowing;
    }

    /**
     * Is this tab and its parent tab showing (currently selected).
     * 
     * @return true when both this tab and its parent tab are showing
     */
    protected boolean isTabShowing() {
        // Both this tab and its parent tab must be showing, because the panel can be placed inside
        // a tab of another tab.
        if (m_tabShowing && m_parentTabShowing)
            return true;
        else
            return false;
    }

    /**
     * The new data is used only on the next updateModel after setIsModelDirty(true), or on the
     * next editorDeleted.
     */
    public void setAnimalData(Vector value) {
        m_animalData = value;
    }

    /**
     * filtered canine tree
     */
    private JTree m_canineTree = null;

    /**
     * model holding the tree.
     */
    private IconNodeTreeModel m_model = null;

    /**
     * remember the old selection.
     */
    private TreePath m_oldSelectedPath = null;

    /**
     * entity described in the tree.
     */
    private CanineAnimal m_entity = null;

    // boolean flag showing if the current selected tab is the offspring tab
    private boolean m_tabShowing = false;

    // boolean flag showing if the parent tab is showing
    private boolean m_parentTabShowing = false;

    //boolean holding state of changes to the animal data vector to be updated at the appropriate time
    private boolean m_modelDirty = false;
    /**
     * animal data the tree is built from.
     */
    private Vector m_animalData;

    private CanineAnimalPanel m_parent = null;

    private DynamicPedigreePanel m_pedigreePanel = null;
    JScrollPane m_scrollPanel = null;
    private JPanel m_messagePanel = null;

    /**
     * This starts as true because the constructors place m_messagePanel on the right side.
     */
    private boolean m_messagePanelShowing = true;
}
