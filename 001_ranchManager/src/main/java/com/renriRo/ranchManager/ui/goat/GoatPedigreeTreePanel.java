/*
 * Shows a herd of goats as a tree on the left and a pedigree view on the right, switching the
 * right side between a white message panel and the scrolled pedigree panel depending on whether a
 * goat node is selected. A tree selection stores the node's goat in m_entity, hands it to the
 * pedigree panel and broadcasts an entity selection event through the shared RanchManagerDataModel
 * singleton. A selection made elsewhere is matched by unique id against the root's direct children
 * and selected here. Editor save, delete and new callbacks add, reinsert or remove nodes and keep
 * m_entity and m_oldSelectedPath in step. cleanUI removes the listeners that both constructors
 * register, and updateModel rebuilds the tree from m_animalData only after setIsModelDirty(true).
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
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
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * One instance serves as tree selection, mouse, editor persistence, entity selection and category
 * listener. The constructors attach it to the tree and the data model, and cleanUI detaches it.
 */
public class GoatPedigreeTreePanel extends JSplitPane
    implements EditorPersistanceListener,
               TreeSelectionListener,
               EntitySelectionListener,
               CategoryChangeListener,
               MouseListener
{
    /**
     * Builds the root without herd data and leaves m_animalData null until setAnimalData is
     * called; updateModel passes that field to the new root it creates.
     */
    public GoatPedigreeTreePanel(GoatAnimalPanel parent)
    {
        m_parent   = parent;
        
        // The tree keeps its view through this model field, and updateModel later replaces both
        // the field and the tree's model together.
        m_model = new IconNodeTreeModel(new RootPedigreeNode());
        m_goatTree = new JTree(m_model);
        
        // The row height is scaled by UIHelper from a base of 28 on Windows and 19 on other
        // platforms.
        if(RanchManagerApplication.isWindows())
        {
            m_goatTree.setRowHeight(UIHelper.getScaledHeight(28));
        }
        else
        {
            m_goatTree.setRowHeight(UIHelper.getScaledHeight(19));
        }
        m_goatTree.setCellRenderer(new GoatNodeTreeCellRenderer());        
        m_goatTree.addTreeSelectionListener(this);
        // With single selection, getSelectionPath names the one chosen node that valueChanged and
        // the editor callbacks depend on, and handleDoubleClickEvent sees a selection count of at
        // most 1.
        m_goatTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION); 
        
        JScrollPane goatScroll = new JScrollPane(m_goatTree);
        
        // m_entity starts as a blank GoatAnimal instead of null, so the id comparisons in
        // entitySelected and handleParentChange have an object to call.
        m_entity = new GoatAnimal();
        m_goatTree.setRootVisible(true);
        
        // Both registrations go through the singleton data model, and cleanUI undoes them in the
        // same way.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
        
        m_goatTree.clearSelection();
        m_goatTree.addMouseListener(this);
        
        //-----------------------------------------------------------------------------------
        // create the pedigree, should probably create a scroll after 3 generations
        //-----------------------------------------------------------------------------------
        setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        this.add(goatScroll, JSplitPane.LEFT);
        
        // The pedigree panel starts with no goat; setEntity fills it when a node is selected or
        // matched.
        m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
        JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        //-----------------------------------------------------------------------------------
        // etch out the top 1/3 of the panel, this is done to handle panel resizing
        //-----------------------------------------------------------------------------------
        gc = new GridBagConstraints();
        // The pedigree panel sits alone in the centre cell (1,1) with no fill, so it keeps its
        // preferred size, and the filler panels around it take up any extra space.
        gc.gridx   = 1;
        gc.gridy   = 1;
        gc.fill    = GridBagConstraints.NONE;
        innerPanel.add(m_pedigreePanel, gc);
        
        gc.gridx      = 0;
        gc.gridy      = 0;
        // The top filler spans all three columns with weighty 1.0, taking up vertical slack above
        // the pedigree.
        gc.weighty    = 1.0;
        gc.fill       = GridBagConstraints.BOTH;
        gc.gridwidth  = 3;
        innerPanel.add(getFillerPanel(), gc);
        
        // The bottom filler reuses the same constraints in row 2, so vertical slack splits evenly,
        // for example 200 extra pixels becomes 100 above and 100 below, keeping the pedigree
        // vertically centred.
        gc.gridy = 2;
        innerPanel.add(getFillerPanel(), gc);
        
        //-----------------------------------------------------------------------------------
        // etch out the left and right sides of the panel, this is done to handle panel
        // resizing
        //-----------------------------------------------------------------------------------
        gc.gridy     = 1;
        gc.gridx     = 0;
        gc.gridwidth = 1;
        // weighty is set back to 0 so the side fillers in row 1 take up only horizontal slack, and
        // gridwidth 1 keeps each one in a single column.
        gc.weightx   = 1.0;
        gc.weighty   = 0.0;
        innerPanel.add(getFillerPanel(), gc);
        
        gc.gridx     = 2;
        // The right filler copies the left one's constraints in column 2, so horizontal slack
        // splits equally and the pedigree stays horizontally centred.
        innerPanel.add(getFillerPanel(), gc);
        
        // The scroll pane is built but not added yet; it replaces the message panel on the right
        // only once a goat is selected.
        m_scrollPanel = new JScrollPane(innerPanel);
        
        m_messagePanel = new JPanel(new BorderLayout());
        m_messagePanel.setOpaque(true);
        m_messagePanel.setBackground(Color.white);
        JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), SwingConstants.CENTER);
        m_messagePanel.add(messageLabel, BorderLayout.CENTER);
        // The message panel starts on the right, which matches m_messagePanelShowing starting as
        // true.
        this.add(m_messagePanel, JSplitPane.RIGHT);
        
        //----------------------------------------------------------------------------------
        // The default behavior for JSplitPane is to split the two sides down the middle, 
        // this looks
        // bad in every case, typically because one side has a side scroll bar and the 
        // other doesn't which makes the two sides visually unequal. Do NOT remove line
        // below.
        //----------------------------------------------------------------------------------
        setDividerLocation(250);
        
    }
    
    
    /**
     * Constructor
     * @param data
     * @param parent
     */
    public GoatPedigreeTreePanel(Vector data, GoatAnimalPanel parent)
    {
        // Keeps the herd vector so that updateModel can build a fresh root from it later, and also
        // builds the first root from it.
        m_animalData = data;
        m_parent     = parent;
        
        setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        
        m_model = new IconNodeTreeModel(new RootPedigreeNode(data));
        m_goatTree = new JTree(m_model);
        
        if(RanchManagerApplication.isWindows())
        {
            m_goatTree.setRowHeight(UIHelper.getScaledHeight(28));
        }
        else
        {
            m_goatTree.setRowHeight(UIHelper.getScaledHeight(19));
        }
        
        m_goatTree.setCellRenderer(new GoatNodeTreeCellRenderer());        
        m_goatTree.addTreeSelectionListener(this);
        m_goatTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION); 
        
        JScrollPane goatScroll = new JScrollPane(m_goatTree);
        
        m_entity = new GoatAnimal();
        m_goatTree.setRootVisible(true);
        
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
        
        m_goatTree.clearSelection();
        m_goatTree.addMouseListener(this);
        // Unlike the other constructor, this one starts with the tab marked as not showing, so
        // isTabShowing returns false until setTabShowing(true) is called.
        m_tabShowing = false;
        
        this.add(goatScroll, JSplitPane.LEFT);
        
        // From here on the layout is the same as in the other constructor: the pedigree sits in
        // the centre cell with weighted white fillers above, below, left and right.
        m_pedigreePanel = new DynamicPedigreePanel(null, 3, false, true, true);
        JPanel innerPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        //-----------------------------------------------------------------------------
        // etch out the top 1/3 of the panel, this is done to handle panel
        // resizing
        //-----------------------------------------------------------------------------
        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 1;
        gc.fill = GridBagConstraints.NONE;
        innerPanel.add(m_pedigreePanel,gc);
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = 3;
        innerPanel.add(getFillerPanel(),gc);
        
        gc.gridy = 2;
        innerPanel.add(getFillerPanel(),gc);
        
        //-----------------------------------------------------------------------
        // etch out the left and right sides of the panel, this is done to handle
        // panel resizing
        //-----------------------------------------------------------------------
        gc.gridy = 1;
        gc.gridx = 0;
        gc.gridwidth = 1;
        gc.weightx = 1;
        gc.weighty = 0;
        innerPanel.add(getFillerPanel(),gc);
        
        gc.gridx = 2;
        innerPanel.add(getFillerPanel(),gc);
        
        m_scrollPanel = new JScrollPane(innerPanel);
        
        m_messagePanel = new JPanel(new BorderLayout());
        m_messagePanel.setOpaque(true);
        m_messagePanel.setBackground(Color.white);
        JLabel messageLabel = new JLabel(UIConstants.loadString("S_CLICK_FOR_PEDIGREE_MSG"), SwingConstants.CENTER);
        m_messagePanel.add(messageLabel, BorderLayout.CENTER);
        this.add(m_messagePanel, JSplitPane.RIGHT);
        
        //----------------------------------------------------------------------------------
        // The default behavior for JSplitPane is to split the two sides down the middle, 
        // this looks
        // bad in every case, typically because one side has a side scroll bar and the 
        // other doesn't which makes the two sides visually unequal. Do NOT remove line
        // below.
        //----------------------------------------------------------------------------------
        setDividerLocation(250); 
    }
    
    
    /**
     *  Creates a blank panel for resizing.
     *
     *  @return JPanel - filler panel
     */
    protected JPanel getFillerPanel()
    {
        // Opaque white fillers make the empty space around the pedigree match the white message
        // panel.
        JPanel filler = new JPanel();
        filler.setOpaque(true);
        filler.setBackground(Color.white);
        return filler;
    }
    
    
    /**
     *  Cleans up the event listeners and disconnects from the ui.
     */
    public void cleanUI()
    {
        // Removes the same four registrations the constructors made, so the data model and
        // category stop calling back into this panel.
        m_goatTree.removeTreeSelectionListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);
        m_goatTree.removeMouseListener(this);
        
        m_pedigreePanel.cleanUI();
        // Detaches every child component from the split pane after the pedigree panel has done its
        // own cleanup.
        this.removeAll();
    }
    
    
    /** 
     * Set whether the goat model is dirty
     * @param value
     */
    public void setIsModelDirty(boolean value)
    {
        // Only marks the tree for a rebuild; nothing changes until updateModel is called.
        m_modelDirty = value;            
    }
    
    
    /**
     *  Rebuilds the tree model from the animal data if the model is dirty.
     */
    public void updateModel()
    {
        // When the model is not dirty, nothing happens. The flag is cleared before the rebuild, so
        // a second call does nothing until setIsModelDirty(true) is called again.
        if(!m_modelDirty)
        {
            return;
        }
        m_modelDirty = false;
        
        ((RootPedigreeNode)m_model.getRoot()).removeAllChildren();
        // The new root is built from m_animalData, so changes to the herd vector since the last
        // build appear only after this rebuild.
        m_model = new IconNodeTreeModel(new RootPedigreeNode(m_animalData));
        
        m_goatTree.setModel(m_model);
        m_goatTree.clearSelection();
        
        // Invalidate, validate and repaint make the tree redraw its new model right away.
        invalidate();
        validate();
        repaint();
    }
    
    
    /**
     * CategoryChangeListener Method
     * @param event
     */
    @Override
    public void categoryChanged(CategoryChangeEvent event)
    {
        
    }
    
    
    /**
     * Handles the entity selected event when pedigree is selected as tab page
     * @param event
     */
    @Override
    public void entitySelected(EntitySelectionEvent event) 
    {
        try
        {
            
            //---------------------------------------------------------------------------------
            // if it is the event sent from this panel, ingnore because the event are cycling
            //---------------------------------------------------------------------------------
            if(event.getSource() == this)
            {
                return;
            }
            
            // Events for any entity that is not a GoatAnimal fall through and leave the tree
            // unchanged.
            if(event.getEntity() instanceof GoatAnimal)
            {
                
                GoatAnimal animal = (GoatAnimal)event.getEntity();
                
                //if it is same entity as current, only make sure the pedigree is showing
                if(m_entity != null && animal.getUniqueId().equals(m_entity.getUniqueId()))
                {
                    if(m_messagePanelShowing)
                    {
                        // The divider position is read before the swap and set again after it, so
                        // that replacing the right component keeps the divider where the user left
                        // it.
                        int dividerLoc = getDividerLocation();
                        this.remove(m_messagePanel);
                        this.add(m_scrollPanel,JSplitPane.RIGHT);
                        setDividerLocation(dividerLoc);
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }    
                    return;
                }
                
                // Only the root's direct children are searched, so a goat that appears only deeper
                // in the tree, as a sire or dam, takes the not-found path below.
                Enumeration     rootChildren  = ((RootPedigreeNode)m_model.getRoot()).children();
                TreePath        selectionPath = new TreePath(m_model.getRoot());
                PedigreeNode    child         = null;
                GoatAnimal      childEntity   = null;
                while(rootChildren.hasMoreElements())
                {                   
                    child       = (PedigreeNode)rootChildren.nextElement();
                    childEntity = (GoatAnimal)child.getUserObject();
                    
                    // Objects.equals is used so that a child with a null unique id does not throw
                    // during the scan.
                    if(Objects.equals(childEntity.getUniqueId(), animal.getUniqueId()))
                    {
                        selectionPath   = selectionPath.pathByAddingChild(child);                   
                        // Setting the path makes valueChanged run, which sets m_entity and fires a
                        // selection event whose source is this panel, and the source check at the
                        // top of this method then ignores that event. The pedigree is then set
                        // from the incoming animal.
                        m_goatTree.setSelectionPath(selectionPath);
                        m_pedigreePanel.setEntity(animal);
                        
                        if(m_messagePanelShowing)
                        {
                            int dividerLoc = getDividerLocation();
                            this.remove(m_messagePanel);
                            this.add(m_scrollPanel,JSplitPane.RIGHT);
                            setDividerLocation(dividerLoc);
                            m_messagePanelShowing = !m_messagePanelShowing;
                        }    
                        return;
                    }
                }
                //if entity not found under the tree, then clear selection
                if(!m_messagePanelShowing)
                {
                    int dividerLoc = getDividerLocation();
                    this.remove(m_scrollPanel);
                    this.add(m_messagePanel, JSplitPane.RIGHT);
                    setDividerLocation(dividerLoc);
                    m_messagePanelShowing = !m_messagePanelShowing;
                }   
                m_goatTree.clearSelection();
            }
            
        }
        catch(Throwable exc)
        {
            // Any failure is logged and shown in an error dialog instead of being passed back to
            // the code that fired the event.
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));           
        }
    }
    

    /** 
     * TreeSelectionListener method
     * @param event
     */
    @Override
    public void valueChanged(TreeSelectionEvent event)
    {
        try
        {
            //-----------------------------------------------------------------------------
            // if nothing has changed, just return
            //-----------------------------------------------------------------------------
            if(m_oldSelectedPath != null)
            {
                if(m_goatTree.getSelectionPath() == null)
                {
                    m_oldSelectedPath = null;
                    if(!m_messagePanelShowing)
                    {
                        int dividerLoc = getDividerLocation();
                        this.remove(m_scrollPanel);
                        this.add(m_messagePanel, JSplitPane.RIGHT);
                        setDividerLocation(dividerLoc);
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }    
                    return;
                }   
                else if(m_oldSelectedPath.getLastPathComponent() == m_goatTree.getSelectionPath().getLastPathComponent())
                {
                    return;
                }
            }

            
            TreePath selectionPath = m_goatTree.getSelectionPath();
            
            if(selectionPath != null)
            {
                // Only PedigreeNode entries carry a goat; any other selected node, such as the
                // root, resets m_entity to a blank goat, but only while the panel is visible.
                if(selectionPath.getLastPathComponent() instanceof PedigreeNode)
                {
                    PedigreeNode selectedNode = (PedigreeNode)selectionPath.getLastPathComponent();
                    // The node's goat goes through cloneEntity before it is held in m_entity and
                    // shown in the pedigree.
                    m_entity = (GoatAnimal)(((GoatAnimal)selectedNode.getUserObject()).cloneEntity());
                    m_pedigreePanel.setEntity(m_entity);
                    
                    if(m_messagePanelShowing)
                    {
                        int dividerLoc = getDividerLocation();
                        this.remove(m_messagePanel);
                        this.add(m_scrollPanel,JSplitPane.RIGHT);
                        setDividerLocation(dividerLoc);
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }    
                    
                }
                else if(isVisible())
                {
                    m_entity = new GoatAnimal();   
                    if(!m_messagePanelShowing)
                    {
                        int dividerLoc = getDividerLocation();
                        this.remove(m_scrollPanel);
                        this.add(m_messagePanel, JSplitPane.RIGHT);
                        setDividerLocation(dividerLoc);
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }    
                    
                }
                
                // Remembering the path lets the next call detect a repeat selection and lets the
                // editor callbacks find the node that was last selected.
                m_oldSelectedPath = m_goatTree.getSelectionPath();
            }
            else
            {
                // This is reached only when both the current and the remembered path are null,
                // because a non-null remembered path with no selection returned earlier.
                m_goatTree.setSelectionPath(m_oldSelectedPath);
            }
            
            //---------------------------------------------------------------------------------
            // notify the model that a new instance has been selected
            //---------------------------------------------------------------------------------
            if(isVisible())
            {
                EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, m_entity);
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
            }
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
        
    }
    
    /**
     * Detect parent change and handle the event
     * @param node
     */
    public void handleParentChange(PedigreeNode node)
    {
        // Guards against re-entry while nodes are being changed. The flag is cleared before the
        // walk down to the children, so nested calls still check deeper nodes.
        if(m_handlingParentChange)
        {
            return;
        }
        
        m_handlingParentChange = true;
        // When this node holds the same goat as m_entity, its sire and dam children are rebuilt
        // from m_entity. Otherwise the search moves down into its children, so a match stops the
        // descent into that subtree.
        GoatAnimal animal = (GoatAnimal)node.getUserObject();
        if(animal.getUniqueId().equals(m_entity.getUniqueId()))
        {
            Enumeration children = node.children();
            // The children are collected first because removing nodes while going through
            // node.children() would change the list being read.
            Vector      removals = new Vector(2,3);
            
            while(children.hasMoreElements())
            {
                removals.add(children.nextElement());
            }
            
            int sizeValue = removals.size();
            for(int idx = 0;idx < sizeValue;idx++)
            {
                PedigreeNode child = (PedigreeNode)removals.get(idx);
                // Removing through the model, instead of through the node, notifies the tree so
                // that the removed rows disappear from view.
                m_model.removeNodeFromParent(child);
            }
            
            // A parent that is null adds no node, so a goat with neither sire nor dam ends up with
            // no children under this node.
            if(m_entity.getSire() != null)
            {
                PedigreeNode sire = new PedigreeNode(m_entity.getSire(), RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory"));
                sire.setParent(node);
                // getLocationFor picks the insertion index, and insertNodeInto tells the tree
                // about the new row.
                m_model.insertNodeInto(sire,node,node.getLocationFor(sire));
            }
            
            if(m_entity.getDam() != null)
            {
                PedigreeNode dam = new PedigreeNode(m_entity.getDam(), RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory"));
                dam.setParent(node);
                m_model.insertNodeInto(dam,node,node.getLocationFor(dam));
            }
        }
        else
        {
            Enumeration children = node.children();
            m_handlingParentChange = false;
            while(children.hasMoreElements())
            {
                // Recursing means every node for the edited goat is refreshed, wherever it appears
                // as an ancestor.
                handleParentChange((PedigreeNode)children.nextElement());
            }    
        }
        m_handlingParentChange = false;
    }
    
    
    /**
     * Detect parent change and handle the event
     */
    public void handleParentChange()
    {
        // Starts the walk at each top-level child; the root node itself is never compared with
        // m_entity.
        RootPedigreeNode root     = (RootPedigreeNode)m_model.getRoot();
        Enumeration      children = root.children();
        
        while(children.hasMoreElements())
        {
            handleParentChange((PedigreeNode)children.nextElement());
        }
    }
    
    
    /**
     * EditorPersistanceListener method
     * @param event
     */
    @Override
    public void editorSaved(EditorPersistanceEvent event)
    {
        try
        {
            // A newly saved goat is added under the root at the position getLocationFor chooses,
            // then selected. The selection makes valueChanged run, which shows the pedigree and
            // fires the selection event.
            if(event.isNewEntity())
            {
                m_entity = (GoatAnimal)(event.getEntity().cloneEntity());
                RootPedigreeNode selectedNode = (RootPedigreeNode)m_model.getRoot();
                PedigreeNode newNode = new PedigreeNode(m_entity, RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory"));
                newNode.setParent(selectedNode);
                m_model.insertNodeInto(newNode,selectedNode,selectedNode.getLocationFor(newNode));
                
                TreePath selectionPath = new TreePath(selectedNode).pathByAddingChild(newNode);
                m_goatTree.setSelectionPath(selectionPath);
            }
            else
            {
                // An update is applied only when the last selected node holds the saved goat's
                // unique id; saves for other goats change m_entity but leave the tree unchanged.
                if(m_oldSelectedPath != null)
                {
                    m_entity = (GoatAnimal)(event.getEntity().cloneEntity());
                    
                    //if an animal is updated
                    if(m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode)
                    {
                        PedigreeNode selectedNode = (PedigreeNode)m_oldSelectedPath.getLastPathComponent();  
                        GoatAnimal   entity       = (GoatAnimal)selectedNode.getUserObject();
                        
                        if(entity.getUniqueId().equals(m_entity.getUniqueId()))
                        {
                            // The path is captured before the node moves, so the same node can
                            // be reselected after reinsertion.
                            TreePath     selectedPath = m_oldSelectedPath;
                            // The parent is captured before removal and set on the node again
                            // before inserting it, so that the node can be put back under the same
                            // parent.
                            IconTreeNode parentNode = (IconTreeNode)selectedNode.getParent();
                            
                            selectedNode.setUserObject(m_entity);  
                            // Removing and reinserting the node lets getLocationFor place it again
                            // using the updated goat, so an edit that changes its order moves it
                            // to the right position.
                            m_model.removeNodeFromParent(selectedNode);  
                            
                            selectedNode.setParent(parentNode);
                            m_model.insertNodeInto(selectedNode,parentNode,parentNode.getLocationFor(selectedNode));
                            // After the edited node is back in place, every node for this goat
                            // anywhere in the tree gets its sire and dam children rebuilt.
                            handleParentChange();
                            
                            m_goatTree.setSelectionPath(selectedPath);  
                            m_goatTree.treeDidChange();
                            m_goatTree.invalidate();
                            m_goatTree.validate();
                            m_goatTree.repaint();
                        }
                        
                    }
                }   
            }
        }
        catch(Throwable exc)
        {
            // The re-entry flag is reset here so that an exception part way through
            // handleParentChange cannot leave it set and block later parent updates.
            m_handlingParentChange = false;
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));          
        }
        
    }
    
    
    /**
     * EditorPersistanceListener method
     * @param event
     */
    @Override
    public void editorCancelled(EditorPersistanceEvent event)
    {
        
    }
    
    
    /**
     * EditorPersistanceListener method
     * @param event
     */
    @Override
    public void editorDeleted(EditorPersistanceEvent event)
    {
        try
        {
            if(m_oldSelectedPath != null)
            {
                if(m_oldSelectedPath.getLastPathComponent() instanceof  PedigreeNode)
                {
                    PedigreeNode selectedNode = (PedigreeNode)m_oldSelectedPath.getLastPathComponent();            
                    // The remembered path is cleared before the tree changes, so that the
                    // valueChanged runs caused by removing the node and selecting row 0 are
                    // treated as new selections.
                    m_oldSelectedPath         = null;
                    
                    m_model.removeNodeFromParent(selectedNode);
                    // Row 0 is the visible root, so selecting it makes valueChanged reset m_entity
                    // to a blank goat, show the message panel and fire an event while the panel is
                    // visible.
                    m_goatTree.setSelectionRow(0);
                }
                else if(m_oldSelectedPath.getLastPathComponent() instanceof  RootPedigreeNode )
                {
                    m_entity = new GoatAnimal();
                }
                
                m_goatTree.treeDidChange();
                m_goatTree.invalidate();
                m_goatTree.validate();
                m_goatTree.repaint();
            }
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));          
        }
    }
    
    
    /**
     * EditorPersistanceListener method
     * @param event
     */
    @Override
    public void editorNew(EditorPersistanceEvent event)
    {
        try
        {
            if(m_oldSelectedPath != null)
            {
                if(m_oldSelectedPath.getLastPathComponent() instanceof PedigreeNode)
                {
                    // Clearing the remembered path before clearSelection means valueChanged sees
                    // no old and no new path and returns without switching the right side, and
                    // m_entity is then reset for the new goat.
                    m_oldSelectedPath = null;
                    m_goatTree.clearSelection();
                    
                    m_entity = new GoatAnimal();
                }
                else if(m_oldSelectedPath.getLastPathComponent() instanceof RootPedigreeNode)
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
                m_entity = new GoatAnimal();
            }
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }
    
    
    /**
     * Method to handle the double click event and switch to editor tab with the selected entity
     */
    protected void handleDoubleClickEvent()
    {
        //--------------------------------------------------------------------------------------
        // we validate only one entity is selected (we should not get double click event for 
        // multiple entity selection
        //--------------------------------------------------------------------------------------
        if(m_goatTree.getSelectionCount() == 1)
        {
            // Only a single selected node opens the editor page in the parent panel, which works
            // on whichever goat was last selected.
            m_parent.switchToGoatEditorPage();
        }
    }
    
    
    /**
     * MouseListener method
     * @param e
     */
    @Override
    public void mouseClicked(MouseEvent e)
    {
        try
        {
            // Any click count above 1, a triple click included, counts as a double click.
            if(e.getClickCount() > 1)
            {
                handleDoubleClickEvent();
            }    
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }
    
    
    /**
     * MouseListener method
     * @param e
     */
    @Override
    public void mouseEntered(MouseEvent e)
    {
        
    }
    
    
    /**
     * MouseListener method
     * @param e
     */
    @Override
    public void mouseExited(MouseEvent e)
    {
        
    }
    
    
    /**
     * MouseListener method
     * @param e
     */
    @Override
    public void mousePressed(MouseEvent e)
    {
        
    }
    
    
    /**
     * MouseListener method
     * @param e
     */
    @Override
    public void mouseReleased(MouseEvent e)
    {
        
    }
    
    
    /**
     * Set the parent tab showing status
     * @param parentShowing
     */
    public void setParentTabShowing(boolean parentShowing)
    {
        m_parentTabShowing = parentShowing;
    }
    
    
    /**
     * Set the tab showing status
     * @param tabShowing
     */
    public void setTabShowing(boolean tabShowing)
    {
        m_tabShowing = tabShowing;
    }
    
    
    /**
     * Check whether both this tab and the parent tab are showing
     * @return boolean
     */
    protected boolean isTabShowing()
    {
        // Returns true only when both this tab and its parent tab have been marked as showing.
        if(!m_tabShowing || !m_parentTabShowing)
        {
            return false;
        }
        return true;
    }
    
    
    /**
     * Set the animal data of whole herd
     * @param value
     */
    public void setAnimalData(Vector value)
    {
        // The new herd vector is used only at the next updateModel call after the model has been
        // marked dirty.
        m_animalData = value;
    }
    
    
    private JTree                m_goatTree          = null;
    private IconNodeTreeModel    m_model             = null;
    /**
     * This is the selection path valueChanged last handled; the editor callbacks read it to find
     * the node being saved, deleted or replaced.
     */
    private TreePath             m_oldSelectedPath   = null;
    private GoatAnimal           m_entity            = null;
    private boolean              m_parentTabShowing  = true;
    private boolean              m_tabShowing        = true;
    private boolean              m_modelDirty        = false;
    /**
     * Set while handleParentChange is working on a matching node, so that any call made during
     * that time returns right away.
     */
    private boolean              m_handlingParentChange = false;
    private Vector               m_animalData        = null;
    private GoatAnimalPanel      m_parent            = null;
    private DynamicPedigreePanel m_pedigreePanel     = null;
    /**
     * The scroll pane holding the pedigree and its fillers swaps places with m_messagePanel on the
     * right side of the split.
     */
    JScrollPane                  m_scrollPanel       = null;
    private JPanel               m_messagePanel      = null;
    /**
     * Starts as true because both constructors add the message panel first. Each swap flips this
     * flag so that it always matches the component currently on the right.
     */
    private boolean              m_messagePanelShowing = true;
    
}
