package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.GoatAnimalTypeManager;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.goat.editor.GoatNodeTreeCellRenderer;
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
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A panel containing a tree with the bred to and kids information about all the goats unique to the ranch.
 */
public class GoatOffspringTreePanel extends JSplitPane
    implements EditorPersistanceListener, TreeSelectionListener, 
               EntitySelectionListener, CategoryChangeListener, MouseListener
{
    
    /**
     * Constructor.
     */
    public GoatOffspringTreePanel(GoatAnimalPanel parent)
    {
        m_parent = parent;
        
        // Create the data model.
        m_model = new IconNodeTreeModel( new RootOffspringNode() );

        // Create the goat animal tree.
        m_goatTree = new JTree(m_model);
       
        // Set the row height to be different depending on the 
        // the operating system platform.
        if (RanchManagerApplication.isWindows())
        {
            m_goatTree.setRowHeight(UIHelper.getScaledHeight(28));
        }
        else
        {
            m_goatTree.setRowHeight(UIHelper.getScaledHeight(19));
        }
        
        // Set the cell renderer to handle icons and show state.
        m_goatTree.setCellRenderer(new GoatNodeTreeCellRenderer());
        
        // Add itself as a tree selection listener.
        m_goatTree.addTreeSelectionListener(this);
        m_goatTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        // Turn the goat tree into a scroll pane.
        JScrollPane goatScroll = new JScrollPane(m_goatTree);
        
        // Create the entity to keep track of selections.
        m_entity = new GoatAnimal();
        
        // Show the root of the tree.
        m_goatTree.setRootVisible(true);
        
        // Listen for entity selection events from the data model.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);

        // Listen for changes to the goat animal category.
        RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
        
        // Listen for double click events.
        m_goatTree.addMouseListener(this);
        
        // Set the orientation of the split pane.
        setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                
        // Add the panel to the split pane.
        add(goatScroll,JSplitPane.LEFT);
        
        // The pedigree panel starts with no goat. It stays hidden behind the message panel until a
        // goat node is selected.
        m_pedigreePanel = new DynamicPedigreePanel(null,
                3,
                false, 
                true, 
                true);
        
        // Create a panel to put the pedigreepanel in.
        JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
        // The pedigree panel sits in the middle cell (1,1) of a 3x3 grid and keeps its preferred
        // size (fill NONE). White filler panels around it take up all the spare space, so it stays
        // centred in the scroll pane.
        GridBagConstraints gc = new GridBagConstraints();
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        innerPanel.add(m_pedigreePanel, gc);
        // The top filler spans all three columns at row 0 with weighty 1. The bottom filler does
        // the same at row 2. Together they split any extra height evenly above and below the
        // pedigree.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weighty = 1.0D;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = 3;
        innerPanel.add(getFillerPanel(), gc);
        gc.gridy = 2;
        innerPanel.add(getFillerPanel(), gc);
        // The side fillers sit at columns 0 and 2 of the middle row with weightx 1, so extra width
        // is split evenly on the left and right. Weighty goes back to 0 so these fillers do not
        // compete with the top and bottom rows for height.
        gc.gridy = 1;
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0D;
        gc.weighty = 0.0D;
        innerPanel.add(getFillerPanel(), gc);
        gc.gridx = 2;
        innerPanel.add(getFillerPanel(), gc);
        
        // Create a scoller pane for the inner panel.
        m_scrollPanel = new JScrollPane(innerPanel);
        
        // Create a message panel.
        m_messagePanel = new JPanel(new BorderLayout());
        // The message panel must be opaque, or the white background would not paint behind the
        // centred label.
        m_messagePanel.setOpaque(true);
        m_messagePanel.setBackground(Color.white);
        JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), JLabel.CENTER);
        m_messagePanel.add(messageLabel, BorderLayout.CENTER);
        
        // Add the message panel to the split pane.
        add(m_messagePanel, JSplitPane.RIGHT);
        
        // Set the divider location.
        setDividerLocation(250);
    } 
    
    /**
     * Constructor.
     */
    public GoatOffspringTreePanel(Vector data, GoatAnimalPanel parent)
    {
        m_animalData = data;
        m_parent = parent;
        
        // Create the data model.
        m_model = new IconNodeTreeModel( 
            new RootOffspringNode(data));

        // Create the goat animal tree.
        m_goatTree = new JTree(m_model);
       
        // Set the row height to be different depending on the 
        // the operating system platform.
        if (RanchManagerApplication.isWindows())
        {
            m_goatTree.setRowHeight(UIHelper.getScaledHeight(28));
        }
        else
        {
            m_goatTree.setRowHeight(UIHelper.getScaledHeight(19));
        }
        
        // Set the cell renderer to handle icons and show state.
        m_goatTree.setCellRenderer(new GoatNodeTreeCellRenderer());
        
        // Add itself as a tree selection listener.
        m_goatTree.addTreeSelectionListener(this);
        m_goatTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        // Turn the goat tree into a scroll pane.
        JScrollPane goatScroll = new JScrollPane(m_goatTree);
        
        // Create the entity to keep track of selections.
        m_entity = new GoatAnimal();
        
        // Show the root of the tree.
        m_goatTree.setRootVisible(true);
        
        // Listen for entity selection events from the data model.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);

        // Listen for changes to the goat animal category.
        RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
        
        // This constructor also starts with no selection and with the tab marked as not showing,
        // so no pedigree is shown until something is selected.
        m_goatTree.clearSelection();
        m_tabShowing = false;
        
        // Listen for double click events.
        m_goatTree.addMouseListener(this);
        
        // Set the orientation of the split pane.
        setOrientation(JSplitPane.HORIZONTAL_SPLIT);
                
        // Add the panel to the split pane.
        add(goatScroll,JSplitPane.LEFT);
        
        m_pedigreePanel = new DynamicPedigreePanel(null,
                3,
                false, 
                true, 
                true);
        
        // Create a panel to put the pedigreepanel in.
        JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        innerPanel.add(m_pedigreePanel, gc);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weighty = 1.0D;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = 3;
        innerPanel.add(getFillerPanel(), gc);
        gc.gridy = 2;
        innerPanel.add(getFillerPanel(), gc);
        gc.gridy = 1;
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.weightx = 1.0D;
        gc.weighty = 0.0D;
        innerPanel.add(getFillerPanel(), gc);
        gc.gridx = 2;
        innerPanel.add(getFillerPanel(), gc);
        
        // Create a scoller pane for the inner panel.
        m_scrollPanel = new JScrollPane(innerPanel);
        
        // Create a message panel.
        m_messagePanel = new JPanel(new BorderLayout());
        m_messagePanel.setOpaque(true);
        m_messagePanel.setBackground(Color.white);
        JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), JLabel.CENTER);
        m_messagePanel.add(messageLabel, BorderLayout.CENTER);
        
        // Add the message panel to the split pane.
        add(m_messagePanel, JSplitPane.RIGHT);
        
        // Set the divider location.
        setDividerLocation(250);
    } 
    
    /**
     * Return a filler panel.
     */
    protected JPanel getFillerPanel()
    {
        // Each call returns a new panel, because a Swing component can have only one parent. The
        // same filler cannot be added to several grid cells.
        JPanel filler = new JPanel();
        filler.setOpaque(true);
        filler.setBackground(Color.white);
        
        return filler;
    }
    
    /**
     * This is a cleanup routine that is called when the 
     * parent panel is getting removed.
     */
    public void cleanUI()
    {
        // Remove the tree model as a TreeSelectionListener.
        m_goatTree.removeTreeSelectionListener(this);

        // Remove the tree model as an entity selection event listener
        // for the animal.
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);

        // Remove myself as a category listener.
        RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);
        
        m_goatTree.removeMouseListener(this);
        
        // The pedigree panel gets its own cleanup before removeAll drops it from this split pane.
        m_pedigreePanel.cleanUI();
        
        // Remove all from this panel.
        removeAll();
    }
    
    /**
     * Set the flag to dictate weather the model for the 
     * tree needs to be rebuilt the next time that tree
     * is updated.
     */
    public void setIsModelDirty(boolean value)
    {
        // Setting the flag does no work by itself. The rebuild is deferred until updateModel is
        // called.
        m_modelDirty = value;
    }
    
    /**
     * Rebuild the tree model from the animal data if the model
     * has been marked dirty.
     */
    public void updateModel()
    {
        // If the model isn't dirty. Don't do anything.
        if (!m_modelDirty)
        {
            return;
        }
        
        // Reset the dirty flag.
        m_modelDirty = false;
        
        // Create a new tree model to base the tree on.
        ((RootOffspringNode)m_model.getRoot()).removeAllChildren();
        // The tree is rebuilt from m_animalData, so that vector must already hold the current
        // animals. The old root's children are removed first so the discarded model no longer
        // holds the nodes.
        m_model = new IconNodeTreeModel(new RootOffspringNode(m_animalData));
        m_goatTree.setModel(m_model);
        // A fresh model invalidates every old TreePath, so the selection is cleared rather than
        // carried over.
        m_goatTree.clearSelection();
        
        // Make sure the tree panel is valid.
        invalidate();
        validate();
        repaint();
    }
    
    @Override
    public void categoryChanged(CategoryChangeEvent event)
    {
        // Do nothing.
    }
    
    /**
     * Return whether the entity should be left out of the tree.
     */
    public boolean filter(GoatAnimal entity)
    {
        // Returning false means every entity is shown. editorSaved checks this before adding a new
        // node to the tree.
        return false;
    }
    
    @Override
    public void entitySelected(EntitySelectionEvent event)
    {        
        // Any failure in this handler is logged and shown in an error dialog instead of escaping
        // into the event dispatch.
        try
        {
            // If the event is the one that we sent, just ignore it.
            if (event.getSource() == this)
            {
                // valueChanged fires selection events with this panel as the source. Ignoring our
                // own events keeps a tree selection from feeding back into this handler and
                // looping.
                return;
            }
            
            // If the source is for a goat entity than handle
            // the entity specified.
            if (event.getEntity() instanceof GoatAnimal)
            {
                // Cast it to a animal.
                GoatAnimal animal = (GoatAnimal) event.getEntity();
                
                // If the entity selected is the same as the entity 
                // already selected then there is no need to change
                // the selection or continue.
                if (m_entity != null)
                {
                    // When the same goat is selected again, the tree selection is left alone. The
                    // only work done is to bring the pedigree panel forward if the message was
                    // still showing.
                    if (animal.getUniqueId().equals(m_entity.getUniqueId()))
                    {
                        if (m_messagePanelShowing)
                        {
                            // Remember the divider location.
                            int dividerLoc = getDividerLocation();
                            
                            // Replace the message panel with the pedigree panel.
                            remove(m_messagePanel);
                            add(m_scrollPanel, JSplitPane.RIGHT);
                            
                            // Restore the divider.
                            setDividerLocation(dividerLoc);
                            // The flag is flipped only after the swap has been done, so it always
                            // names the panel that is actually attached.
                            m_messagePanelShowing = !m_messagePanelShowing;
                        }
                        
                        return;
                    }
                }
                
                // Go through all the children of the root to see if one matches the selected animal.
                Enumeration rootChildren = ((RootOffspringNode)m_model.getRoot()).children();                
                // Only the direct children of the root are searched. A goat that appears only as a
                // kid deeper in the tree is treated as not found.
                TreePath selectionPath = new TreePath( m_model.getRoot());
                while(rootChildren.hasMoreElements())
                {
                    OffspringNode child = (OffspringNode) rootChildren.nextElement();
                    GoatAnimal childEntity = (GoatAnimal) child.getUserObject();
                    
                    // If the animal are the same then select it in the tree.
                    if (Objects.equals(childEntity.getUniqueId(), animal.getUniqueId()))
                    {
                        selectionPath = selectionPath.pathByAddingChild(child);
                        
                        // Set the selection path and then return.
                        m_goatTree.setSelectionPath(selectionPath);
                        // The pedigree is shown for the entity from the event itself, not for a
                        // clone of the node's object as in valueChanged.
                        m_pedigreePanel.setEntity(animal);
                        
                        if (m_messagePanelShowing)
                        {
                            // Remember the divider location.
                            int dividerLoc = getDividerLocation();
                            
                            // Replace the message panel with the pedigree panel.
                            remove(m_messagePanel);
                            add(m_scrollPanel, JSplitPane.RIGHT);
                            
                            // Restore the divider.
                            setDividerLocation(dividerLoc);
                            m_messagePanelShowing = !m_messagePanelShowing;
                        }
                        
                        return;
                    }
                }
                
                // The goat was not found at the top level. The message panel comes back and the
                // selection is cleared.
                if (!m_messagePanelShowing)
                {
                    // Remember the divider location.
                    int dividerLoc = getDividerLocation();
                    
                    remove(m_scrollPanel);
                    add(m_messagePanel, JSplitPane.RIGHT);
                    
                    // Restore the divider.
                    setDividerLocation(dividerLoc);
                    m_messagePanelShowing = !m_messagePanelShowing;
                }
                
                // If we got to here then they animal isn't even in the tree, so clear the selection.
                m_goatTree.clearSelection();
            }
        }
        catch(Throwable e)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
        }
    }
    
    /**
     * Selected entities are cloned before they are shown.
     */
    @Override
    public void valueChanged(TreeSelectionEvent e)
    {
        // Any failure in this handler is logged and shown instead of being thrown back into
        // JTree's listener dispatch.
        try
        {
            // If there is a previously selected entity and it
            // equals the currently selected entity then there is
            // nothing to do here.
            if (m_oldSelectedPath != null)
            {
                // In the case that the selection was cleared
                // then clear the selection.
                if (m_goatTree.getSelectionPath() == null)
                {
                    // Forgetting the old path here means a later null selection will not force a
                    // reselection in the else branch further down.
                    m_oldSelectedPath = null;
                    
                    if (!m_messagePanelShowing)
                    {
                        // Remember the divider location.
                        int dividerLoc = getDividerLocation();
                        
                        remove(m_scrollPanel);
                        add(m_messagePanel, JSplitPane.RIGHT);
        
                        // Restore the divider.
                        setDividerLocation(dividerLoc);
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }
                    
                    return;
                }
                // Nodes are compared by identity. Reselecting the same node object does nothing
                // and fires no event.
                if (m_oldSelectedPath.getLastPathComponent() == m_goatTree.getSelectionPath().getLastPathComponent())
                {
                    return;
                }
            }
        
            // Get the node selected.
            TreePath selectionPath = m_goatTree.getSelectionPath();
            
            // If there is no selection path then restore the old one.
            if (selectionPath != null)
            {
                // Set the entity based on the selection.
                if (selectionPath.getLastPathComponent() instanceof OffspringNode)
                {
                    OffspringNode selectedNode = (OffspringNode) selectionPath.getLastPathComponent();
                    // The node's goat is cloned before it is stored and shown. Edits made through
                    // m_entity then do not change the object the tree node holds until editorSaved
                    // puts the saved copy back.
                    m_entity = (GoatAnimal) ((GoatAnimal) selectedNode.getUserObject()).cloneEntity();
                    
                    m_pedigreePanel.setEntity(m_entity);
        
                    if (m_messagePanelShowing)
                    {
                        // Remember the divider location.
                        int dividerLoc = getDividerLocation();
                        
                        // Replace the message panel with the pedigree panel.
                        remove(m_messagePanel);
                        add(m_scrollPanel, JSplitPane.RIGHT);
        
                        // Restore the divider.
                        setDividerLocation(dividerLoc);
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }
                }
                else if (isVisible())
                {
                    // Selecting the root, or any node that is not an OffspringNode, resets the
                    // entity to a blank goat. This happens only while the panel is visible, and
                    // the message panel is shown.
                    m_entity = new GoatAnimal();
        
                    if (!m_messagePanelShowing)
                    {
                        // Remember the divider location.
                        int dividerLoc = getDividerLocation();
                        
                        // Replace the pedigree panel with the message panel.
                        remove(m_scrollPanel);
                        add(m_messagePanel, JSplitPane.RIGHT);
        
                        // Restore the divider.
                        setDividerLocation(dividerLoc);
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }
                }
                // The path is recorded only for a non-null selection. Later handlers use it to
                // find the node the editor was working on.
                m_oldSelectedPath = m_goatTree.getSelectionPath();
            }
            else
            {
                // Force a selection in the tree.
                m_goatTree.setSelectionPath(m_oldSelectedPath);
            }
            
            // Only send out a selection event if the panel is showing.
            if (isVisible())
            {
                // Send out a selection event with the newly selected entity as the selectee
                EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, m_entity);            
                // The event carries the clone, or a blank goat. This panel's entitySelected
                // ignores the event because the source is this panel.
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
            }
        }
        catch(Throwable ex)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
        }
    }
    
    /**
     * Go through the model and remove the node of the current
     * entity wherever it is found below the top level.
     */
     public void handleChildRemoval(OffspringNode node)
     {
        // Get the entity to compute stuff with.
        Entity entity = (Entity) node.getUserObject();
        
        // If the entity isn't the same. Then go through it's children.
        if (!entity.getUniqueId().equals(m_entity.getUniqueId()))
        {
            // Try the children.
            Enumeration children = node.children();
            // The search goes depth first through the whole subtree. Every node holding the
            // current entity is visited, not just the first one found.
            while (children.hasMoreElements())
            {
                handleChildRemoval((OffspringNode) children.nextElement());
            }
        }
        else
        {
            // Only remove the node if its parent isn't the root of the tree.
            if (!(node.getParent() instanceof RootOffspringNode))
            {
                // Remove that node and then break out.
                m_model.removeNodeFromParent(node);
            }
        }
    }
    
    /**
     * Go through the model and add the current entity as a kid
     * under the nodes of its sire or dam.
     */
     public void handleChildAddition(OffspringNode node)
     {
        // First try itself.
        GoatAnimal parent = (GoatAnimal) node.getUserObject();
        // The sire is checked before the dam. If both parents carry the same id, the kid is added
        // only once, through the sire branch.
        if ((m_entity.getSire() != null) && Objects.equals(parent.getUniqueId(), m_entity.getSire().getUniqueId()))
        {
            // Add a new node as a child and then break out.
            OffspringNode newNode = new OffspringNode((GoatAnimal) m_entity.cloneEntity(),
                RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory"));
            newNode.setParent(node);

            // getLocationFor picks the insertion index, so kids stay in that node's order rather
            // than being appended at the end.
            m_model.insertNodeInto(newNode, node, node.getLocationFor(newNode));
        }
        else if ((m_entity.getDam() != null) && Objects.equals(parent.getUniqueId(), m_entity.getDam().getUniqueId()))
        {
            // Add a new node as a child and then break out.
            OffspringNode newNode = new OffspringNode((GoatAnimal) m_entity.cloneEntity(),
                RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory"));
            newNode.setParent(node);

            m_model.insertNodeInto(newNode, node, node.getLocationFor(newNode));
        }

        
        // See if any of this node's children need to do this.
        Enumeration children = node.children();
        // The children are enumerated after the insertion above, so the new node is also visited.
        // It gains nothing unless its id matches the sire or dam.
        while (children.hasMoreElements())
        {
            OffspringNode child = (OffspringNode) children.nextElement();
            handleChildAddition(child);
        }
    } 
   
    /**
     * Rebuild the positions of the current entity in the tree
     * after its parents may have changed.
     */
    public void handleParentChange()
    {
        // Reset the offspring index.
        GoatAnimalTypeManager typeManager = (GoatAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager();
        // The offspring index is reset through a static call on the type manager before the tree
        // is rearranged. The typeManager local is not used after this point.
        GoatAnimalTypeManager.resetOffspringIndex();
        
        // Get the root node.
        RootOffspringNode root = (RootOffspringNode) m_model.getRoot();
        
        // First try and remove the entity where ever it is at.
        Enumeration children = root.children();
        // The order matters. Every old kid placement is removed first, and only then is the entity
        // added under its current sire and dam. Adding first would leave stale copies under former
        // parents.
        while (children.hasMoreElements())
        {
            handleChildRemoval((OffspringNode) children.nextElement());
        }
        
        // Now add the entity back in the appropriate places.
        TreePath selectionPath = null;
        children = root.children();
        while (children.hasMoreElements())
        {
            OffspringNode child = (OffspringNode) children.nextElement();
            handleChildAddition(child);
            // Only a top-level node holding the entity becomes the selection. If there is none,
            // the selection is cleared.
            if (((GoatAnimal) child.getUserObject()).getUniqueId().equals(m_entity.getUniqueId()))
            {
                selectionPath = new TreePath(m_model.getRoot()).pathByAddingChild(child);
            }
        }
        
        // Set the selection path if we got it.
        if (selectionPath != null)
        {
            m_goatTree.setSelectionPath(selectionPath);
        }
        else
        {
            m_goatTree.clearSelection();
        }
    } 
    
    @Override
    public void editorSaved(EditorPersistanceEvent event)
    {
        // Save handling runs inside a try so that a failure is logged and shown in the error
        // dialog.
        try
        {
            if (event.isNewEntity())
            {
                // Only do this if the entity should be displayed.
                if (!filter(m_entity))
                {
                    // The saved entity is cloned so that the tree does not hold the editor's
                    // instance.
                    m_entity = (GoatAnimal) event.getEntity().cloneEntity();
                    
                    RootOffspringNode selectedNode = (RootOffspringNode) m_model.getRoot();
                    OffspringNode newNode = new OffspringNode(m_entity,
                    RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory"));
                    newNode.setParent(selectedNode);
                    m_model.insertNodeInto(newNode, selectedNode, selectedNode.getLocationFor(newNode));
                    
                    // Go ahead and build the tree path and set it on the tree as the selection path.
                    TreePath selectionPath = new TreePath(selectedNode).pathByAddingChild(newNode);
                    // Setting this selection fires valueChanged before handleParentChange runs.
                    // handleParentChange may then replace the selection.
                    m_goatTree.setSelectionPath(selectionPath);
                    
                    // Handle the situation where a parent pointer changes.
                    handleParentChange();
                }
            }
            else
            {
                // If there is a previously selected path then check
                // to see if the path associated with that entity
                // is the same as what is saved out.
                if (m_oldSelectedPath != null)
                {
                    // Clone the entity.
                    m_entity = (GoatAnimal) event.getEntity().cloneEntity();
                    
                    // Check to see if the editor was being showed.
                    if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode)
                    {
                        // A refresh happens only when the last selected node holds the saved goat,
                        // matched by unique id.
                        OffspringNode selectedNode = (OffspringNode) m_oldSelectedPath.getLastPathComponent();
                        
                        // If the selected node holds the saved entity
                        // then refresh it.
                        GoatAnimal entity = (GoatAnimal) selectedNode.getUserObject();
                        if (entity.getUniqueId().equals(m_entity.getUniqueId()))
                        {
                            // Remember the selected path and then fully remove the
                            // node from the model and add it back again to refresh it.
                            TreePath selectedPath = m_oldSelectedPath;
                            
                            // Copy the parent.
                            IconTreeNode parentNode = (IconTreeNode) selectedNode.getParent();
                            // The node is removed and then inserted again so that getLocationFor
                            // can re-sort it under any changed data. The parent reference is set
                            // again in between so the insertion index is computed against the same
                            // parent.
                            selectedNode.setUserObject(m_entity);
                            m_model.removeNodeFromParent(selectedNode);
                            selectedNode.setParent(parentNode);

                            m_model.insertNodeInto(selectedNode, parentNode, parentNode.getLocationFor(selectedNode));
                            
                            // Handle an update of the parent.
                            handleParentChange();
                            
                            // Now select the same node again, unless handleParentChange
                            // already selected the saved entity's node.
                            if (m_goatTree.getSelectionPath() == null)
                            {
                                m_goatTree.setSelectionPath(selectedPath);
                            }
                            
                            m_goatTree.treeDidChange();
                            m_goatTree.invalidate();
                            m_goatTree.validate();
                            m_goatTree.repaint();
                        }
                    }
                }
            }
        }
        catch(Throwable e)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
        }
    }
    
    @Override
    public void editorCancelled(EditorPersistanceEvent event)
    {
        // Do nothing.
    }
    
    @Override
    public void editorDeleted(EditorPersistanceEvent event)
    {
        try
        {
            // Check to see if the editor was being showed.
            if (m_oldSelectedPath != null)
            {
                // Check to see if the editor was being showed.
                if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode)
                {
                    OffspringNode selectedNode = (OffspringNode) m_oldSelectedPath.getLastPathComponent();
                    
                    // Forget the old path and select the first row.
                    m_oldSelectedPath = null;
                    // After a delete, row 0 is selected, which is the root because the root is
                    // visible.
                    m_goatTree.setSelectionRow(0);
                }
                // If the editor was being shown for the root node
                // then reset the entity.
                else if (m_oldSelectedPath.getLastPathComponent() instanceof RootOffspringNode)
                {
                    m_entity = new GoatAnimal();
                }
            }
            // Create a new tree model to base the tree on.
            m_model = new IconNodeTreeModel(new RootOffspringNode(m_animalData));
            m_goatTree.setModel(m_model);
            
            m_goatTree.treeDidChange();
            m_goatTree.invalidate();
            m_goatTree.validate();
            m_goatTree.repaint();
        }
        catch(Throwable e)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
        }
    }
    
    @Override
    public void editorNew(EditorPersistanceEvent event)
    {
        try
        {
            // Check to see if the editor was being showed.
            if (m_oldSelectedPath != null)
            {
                // Check to see if the editor was being showed.
                if (m_oldSelectedPath.getLastPathComponent() instanceof OffspringNode)
                {
                    // Clear the selection and the old selected path.
                    m_oldSelectedPath = null;
                    // For a new goat, the selection and the remembered path are dropped, so the
                    // editor works on a blank entity.
                    m_goatTree.clearSelection();
                    m_entity = new GoatAnimal();
                }
                // If the editor was being shown for the root node
                // then reset the entity.
                else if (m_oldSelectedPath.getLastPathComponent() instanceof RootOffspringNode)
                {
                    m_entity = new GoatAnimal();
                }
                
                m_goatTree.treeDidChange();
                m_goatTree.invalidate();
                m_goatTree.validate();
                m_goatTree.repaint();
            }
            else
            {
                // Reset the pointer to the selected entity.
                m_entity = new GoatAnimal();
            }
        }
        catch(Throwable e)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
        }
    }
    
    /**
     * Handles a double click in the tree by asking the parent
     * panel to switch over to the goat editor page.
     */
    protected void handleDoubleClickEvent()
    {
        // Only switch when the there is only one selection.
        if (m_goatTree.getSelectionCount() == 1)
        {
            // The switch happens only when exactly one node is selected. With single selection
            // mode, a double-click on empty space with no selection does nothing.
            m_parent.switchToGoatEditorPage();
        }
    }
    
    @Override
    public void mouseClicked(MouseEvent e)
    {
        try
        {
            // Any click count above 1 counts as a double click, so triple clicks trigger the
            // switch again.
            if (e.getClickCount() > 1)
            {
                handleDoubleClickEvent();
            }
        }
        catch(Throwable ex)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
        }
    }
    
    @Override
    public void mouseEntered(MouseEvent e)
    {
        // Do nothing.
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        // Do nothing.
    }
    
    @Override
    public void mousePressed(MouseEvent e)
    {
        // Do nothing.
    }
    
    @Override
    public void mouseReleased(MouseEvent e)
    {
        // Do nothing.
    }

    
    /**
     * @param parentShowing whether this tab is part of a tabbed panel that are being
     * shown or not.
     */
    public void setParentTabShowing(boolean parentShowing)
    {
        m_parentTabShowing = parentShowing;
    }
    
    /**
     * Set whether we are showing or not.
     */
    public void setTabShowing(boolean tabShowing)
    {
          m_tabShowing = tabShowing;
    }    
    
    /**
     * Return whether this tab is showing by checking both
     * local and parent showing.
     * @return whether this panel is showing.
     */
    protected boolean isTabShowing()
    {
        // The panel counts as showing only when both its own tab and its parent tab are showing.
        if (m_tabShowing && m_parentTabShowing)
        {
            return true;
        }
        return false;
    } 
    
    /**
     * @param value the animal data for this panel.
     */
    public void setAnimalData(Vector value)
    {
        // The new data is used only by the next rebuild, in updateModel or editorDeleted. It does
        // not refresh the tree now.
        m_animalData = value;
    }
    
    /** The tree of goats and their offspring. */
    private JTree m_goatTree = null;
    private IconNodeTreeModel m_model = null;
    /**
     * This holds the last non-null selection path. It lets this panel tell a real change from a
     * reselection, and it is used to restore the selection when it would otherwise be cleared.
     */
    private TreePath m_oldSelectedPath = null;
    /**
     * This is a clone of the selected goat, or a blank GoatAnimal. The child add and remove
     * routines compare tree nodes against its unique id.
     */
    private GoatAnimal m_entity = null;
    private boolean m_tabShowing = false;
    private boolean m_parentTabShowing = false;
    /**
     * This is true when updateModel must rebuild the tree, and false once the rebuild is done.
     */
    private boolean m_modelDirty = false;
    private Vector m_animalData = null;
    private GoatAnimalPanel m_parent = null;
    private DynamicPedigreePanel m_pedigreePanel = null;
    /**
     * This scroll pane holds the centred pedigree panel. It is attached to the right side only
     * while m_messagePanelShowing is false.
     */
    JScrollPane m_scrollPanel = null;
    
    // The message panel shown when no goat is selected.
    private JPanel m_messagePanel = null;
    
    // Flag to indicate whether the message panel is showing or not.
    private boolean m_messagePanelShowing = true;
    
}
