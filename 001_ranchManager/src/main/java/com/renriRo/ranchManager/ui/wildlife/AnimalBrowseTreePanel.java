/*
 * Shows a tree of wildlife animals on the left of a split pane. The right side shows either a
 * prompt label or a panel holding the animal editor that the parent panel supplies. Tree
 * selections become EntitySelectionEvents on the shared RanchManagerDataModel, and selection
 * events from elsewhere are mirrored back into the tree by matching unique ids.
 * m_messagePanelShowing records which of the two right-hand panels is mounted, and every swap
 * keeps the divider where it was. The editor is asked to save or cancel before a new selection is
 * accepted, and cleanUI detaches everything the constructor registered.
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
import com.renriRo.ranchManager.ui.wildlife.editor.WildlifeAnimalEditor;
import com.renriRo.ranchManager.ui.wildlife.editor.WildlifeNodeTreeCellRenderer;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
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
 * Split panel showing the animal tree on the left and the animal editor
 * (or a message when nothing is selected) on the right.
 */
public class AnimalBrowseTreePanel extends JSplitPane 
                                   implements EditorPersistanceListener,
                                              TreeSelectionListener,
                                              EntitySelectionListener,
                                              CategoryChangeListener,
                                              MouseListener
{
    /**
     * Constructor
     */
    public AnimalBrowseTreePanel( Vector showingData, WildlifeAnimalPanel parent )
    {
        super();
        
        // The vector is kept by reference, and updateModel rebuilds the tree from whatever
        // m_animalData holds at that time, so setAnimalData followed by setIsModelDirty(true) and
        // updateModel shows a new list.
        m_animalData = showingData;
        m_parent = parent;
        setOrientation( JSplitPane.HORIZONTAL_SPLIT );
        
        // The root is built from the animal vector, and because it is hidden below, its children,
        // each a BrowseNode wrapping a WildlifeAnimal as entitySelected expects, appear as the
        // top-level rows.
        m_model = new IconNodeTreeModel( new RootBrowseNode( m_animalData ) );
        
        m_wildlifeTree = new JTree( m_model );
        
        // Row height differs by platform, 28 on Windows and 19 elsewhere, each passed through
        // UIHelper.getScaledHeight before use.
        if( RanchManagerApplication.isWindows() )
        {
            m_wildlifeTree.setRowHeight( UIHelper.getScaledHeight( 28 ) );
        }
        else
        {
            m_wildlifeTree.setRowHeight( UIHelper.getScaledHeight( 19 ) );
        }
        
        m_wildlifeTree.setCellRenderer( new WildlifeNodeTreeCellRenderer() );
        m_wildlifeTree.addTreeSelectionListener( this );
        // Single selection lets valueChanged and handleDoubleClickEvent work with one path at a
        // time.
        m_wildlifeTree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
        
        JScrollPane wildlifeScroll = new JScrollPane( m_wildlifeTree );
        
        // Starts as a blank animal rather than null, so the id comparison in entitySelected has an
        // object to read before any tree selection is made.
        m_entity = new WildlifeAnimal();
        
        m_wildlifeTree.setRootVisible( false );
        
        // Both registrations are undone in cleanUI; until that call the singleton model keeps
        // calling this panel.
        RanchManagerDataModel.getInstance().addEntitySelectionListener( this );
        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener( this );
         
        m_wildlifeTree.clearSelection();
        m_wildlifeTree.addMouseListener( this );
        // Overrides the field's initial true, so isTabShowing reports false until
        // setTabShowing(true) is called.
        m_tabShowing = false;
        
        add( wildlifeScroll, JSplitPane.LEFT );
        
        m_browsePanel = new JPanel( new BorderLayout() );
        
        m_messagePanel = new JPanel( new BorderLayout() );
        m_messagePanel.setOpaque( true );
        m_messagePanel.setBackground( Color.white );
        JLabel messageLabel = new JLabel( UIConstants.loadString( "S_CLICK_TO_VIEW_ANIMAL_MSG" ), JLabel.CENTER );
        m_messagePanel.add( messageLabel, BorderLayout.CENTER );
        // The message panel takes the right side first, matching the initial true of
        // m_messagePanelShowing, while m_browsePanel stays unmounted until a selection swaps it
        // in.
        add( m_messagePanel, JSplitPane.RIGHT );
        
        // Initial divider position only; later panel swaps read and restore whatever position the
        // user has dragged it to.
        setDividerLocation( 150 );
    }
    
    /**
     * @see java.awt.Component#doLayout()
     */
    public void doLayout()
    {
        super.doLayout();
        
        // The editor is fetched lazily: the first layout pass while the panel is on screen and the
        // browse panel is empty calls display, and later passes skip it because the panel then has
        // a child.
        if( isShowing() &&
            m_browsePanel.getComponentCount() == 0 )
        {
            display();
        }
    }
    
    /**
     * Place the animal editor in the browse panel
     */
    public void display()
    {
        // Clearing first means a repeated call leaves only the newly fetched editor in the panel.
        m_browsePanel.removeAll();

        // The reference is kept so valueChanged can ask this editor to save or cancel before the
        // selection moves.
        m_wildlifeEditorPanel = m_parent.getAnimalEditor( m_browsePanel );
        m_browsePanel.add( m_wildlifeEditorPanel, BorderLayout.CENTER );
    }
    
    /**
     * Remove the listeners and components of this panel
     */
    public void cleanUI()
    {
        // Undoes all four listener registrations made in the constructor, then empties the browse
        // panel and this split pane.
        m_wildlifeTree.removeTreeSelectionListener( this );
        
        RanchManagerDataModel.getInstance().removeEntitySelectionListener( this );
        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener( this );
        m_wildlifeTree.removeMouseListener( this );
        
        m_browsePanel.removeAll();        
        removeAll();
    }
    
    
    /**
     * Method to reset the model dirty value
     * 
     * @param value     The new dirty value to be set 
     */
    public void setIsModelDirty( boolean value )
    {
        m_modelDirty = value;
    }
    
    /**
     * This method will update the model displayed in the component.
     */
    public void updateModel()
    {
        // Does nothing unless setIsModelDirty(true) was called since the last rebuild, so repeated
        // calls cost nothing.
        if( m_modelDirty == false )
        {
            return;
        }

        m_modelDirty = false;
        ( (RootBrowseNode)m_model.getRoot() ).removeAllChildren();
        
        // Children of the old root were detached above; a fresh root and model are now built from
        // the current m_animalData.
        m_model = new IconNodeTreeModel( new RootBrowseNode( m_animalData ) );
        m_wildlifeTree.setModel( m_model );
        // Any selection is dropped because its path pointed into the replaced model.
        m_wildlifeTree.clearSelection();
        
        invalidate();
        validate();
        repaint();
    }
    
    
    /**
     * The content of a category has changed
     * 
     * @param event     A Category Change Event
     */
    public void categoryChanged( CategoryChangeEvent event )
    {
    }
    
    /**
     * An Entity was selected in the Data Model
     * 
     * @param event     An Entity Selection Event
     */
    public void entitySelected( EntitySelectionEvent event )
    {
        try
        {
            // Events this panel fired itself from valueChanged are ignored, which stops a
            // selection from bouncing back into the tree.
            if( event.getSource() == this )
            {
                return;
            }
            
            // Only wildlife animals are handled; other entity types leave the tree and the right
            // side unchanged.
            if( event.getEntity() instanceof WildlifeAnimal )
            {
                WildlifeAnimal animal = (WildlifeAnimal)event.getEntity();

                // The animal already in the editor: the tree is left as it is, and only the editor
                // panel is brought back if the message was showing.
                if( m_entity != null &&
                    animal.getUniqueId().equals( m_entity.getUniqueId() ) )
                {
                    if( m_messagePanelShowing == true )
                    {
                        int dividerLoc = getDividerLocation();
                        remove( m_messagePanel );
                        add( m_browsePanel, JSplitPane.RIGHT );
                        setDividerLocation( dividerLoc );
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }

                    return;
                }
                
                BrowseNode child = null;
                WildlifeAnimal childEntity = null;
                
                // Only direct children of the root are searched, so a matching path is always root
                // plus that one child.
                Enumeration children = ( (RootBrowseNode)m_model.getRoot() ).children();
                TreePath selectionPath = new TreePath( m_model.getRoot() );
                
                while( children.hasMoreElements() )
                {
                    child = (BrowseNode)children.nextElement();
                    childEntity = (WildlifeAnimal)child.getUserObject();
                    
                    // Ids are compared by value, so equal text matches even when the id objects
                    // differ.
                    if( Objects.equals( childEntity.getUniqueId(), animal.getUniqueId() ) )
                    {
                        selectionPath = selectionPath.pathByAddingChild( child );
                        // If this changes the selection, valueChanged runs and fires its own event
                        // with this panel as source, which the check at the top of this method
                        // then skips.
                        m_wildlifeTree.setSelectionPath( selectionPath );
                        
                        if( m_messagePanelShowing == true )
                        {
                            int dividerLoc = getDividerLocation();
                            remove( m_messagePanel );
                            add( m_browsePanel, JSplitPane.RIGHT );
                            setDividerLocation( dividerLoc );
                            m_messagePanelShowing = !m_messagePanelShowing;
                        }
                        
                        return;
                    }
                }
                
                // No row carries the id, so the message replaces the editor and the tree selection
                // is dropped.
                if( m_messagePanelShowing == false )
                {
                    int dividerLoc = getDividerLocation();
                    remove( m_browsePanel );
                    add( m_messagePanel, JSplitPane.RIGHT );
                    setDividerLocation( dividerLoc );
                    m_messagePanelShowing = !m_messagePanelShowing;
                }
                
                m_wildlifeTree.clearSelection();
            }
        }
        catch( Throwable exc )
        {
            // Any failure, including a cast of a row's user object, is logged and shown in the
            // error dialog instead of reaching the event source.
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }
    
    /**
     * Called when the selection state of the tree changes.
     * 
     * @param tse       Event notification
     */
    public void valueChanged( TreeSelectionEvent tse )
    {
        try
        {
            // The editor is consulted first, and a false result from saveOrCancel(false) vetoes
            // the change.
            if( m_wildlifeEditorPanel != null )
            {
                // Prompt for saving
                if( m_wildlifeEditorPanel.saveOrCancel( false ) == false )
                {
                    // Put the tree back on the animal the editor still shows.
                    m_wildlifeTree.removeTreeSelectionListener( this );
                    // The listener is removed around the restore so putting the old path back does
                    // not re-enter this method and prompt a second time.
                    m_wildlifeTree.setSelectionPath( m_oldSelectedPath );
                    m_wildlifeTree.addTreeSelectionListener( this );
                    return;
                }
            }
            
            if( m_oldSelectedPath != null )
            {
                // Selection became empty after a previous one: the old path is forgotten and the
                // message shown, while m_entity keeps the last animal and no event is fired.
                if( m_wildlifeTree.getSelectionPath() == null )
                {
                    m_oldSelectedPath = null;
                    
                    if( m_messagePanelShowing == false )
                    {
                        int dividerLoc = getDividerLocation();
                        remove( m_browsePanel );
                        add( m_messagePanel, JSplitPane.RIGHT );
                        setDividerLocation( dividerLoc );
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }
                    
                    return;
                }
                
                // Reselecting the node already shown is a no-op; nodes are compared by identity,
                // not by the animal they hold.
                if( m_oldSelectedPath.getLastPathComponent() == m_wildlifeTree.getSelectionPath().getLastPathComponent() )
                {
                    return;
                }
            }
            
            TreePath selectionPath = m_wildlifeTree.getSelectionPath();
            
            if( selectionPath != null )
            {
                if( selectionPath.getLastPathComponent() instanceof BrowseNode )
                {
                    BrowseNode selectedNode = (BrowseNode)selectionPath.getLastPathComponent();
                    // m_entity takes the result of cloneEntity, not the node's own object, and
                    // that is what the selection event carries.
                    m_entity = (WildlifeAnimal)( (WildlifeAnimal)selectedNode.getUserObject() ).cloneEntity();
                    
                    if( m_messagePanelShowing == true )
                    {
                        int dividerLoc = getDividerLocation();
                        remove( m_messagePanel );
                        add( m_browsePanel, JSplitPane.RIGHT );
                        setDividerLocation( dividerLoc );
                        m_messagePanelShowing = !m_messagePanelShowing;
                    }
                }
                else
                {
                    // A path ending in a node that is not a BrowseNode blanks the entity and shows
                    // the message, but only while the panel is visible.
                    if( isVisible() )
                    {
                        m_entity = new WildlifeAnimal();
                        
                        if( m_messagePanelShowing == false )
                        {
                            int dividerLoc = getDividerLocation();
                            remove( m_browsePanel );
                            add( m_messagePanel, JSplitPane.RIGHT );
                            setDividerLocation( dividerLoc );
                            m_messagePanelShowing = !m_messagePanelShowing;
                        }
                    }
                }
                
                // Remembered for the veto restore above and for the same-node check on the next
                // change.
                m_oldSelectedPath = m_wildlifeTree.getSelectionPath();
            }
            else
            {
                // Reached only when both the new and the previous selection are empty, since the
                // case with a previous selection returned above.
                m_wildlifeTree.setSelectionPath( m_oldSelectedPath );
            }
            
            if( isVisible() )
            {
                // Fired with this panel as source so its own entitySelected ignores it, while
                // other listeners of the data model receive the current m_entity.
                EntitySelectionEvent selectionEvent = new EntitySelectionEvent( this, m_entity );
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent( selectionEvent );
            }
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }    

    /**
     * @see com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener#editorSaved(com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent)
     */
    public void editorSaved( EditorPersistanceEvent event )
    {
    }

    /**
     * @see com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener#editorCancelled(com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent)
     */
    public void editorCancelled( EditorPersistanceEvent event )
    {
    }

    /**
     * @see com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener#editorDeleted(com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent)
     */
    public void editorDeleted( EditorPersistanceEvent event )
    {
    }

    /**
     * @see com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener#editorNew(com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent)
     */
    public void editorNew( EditorPersistanceEvent event )
    {
    }

    /**
     * Handle the double click event
     */
    protected void handleDoubleClickEvent()
    {
        // Under single selection mode the count is 0 or 1, so this checks that a row is selected
        // at all.
        if ( m_wildlifeTree.getSelectionCount() == 1 )
        {
            m_parent.switchToWildlifeEditorPage();
        }
    }
    
    /**
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked( MouseEvent e )
    {
        try
        {
            // Any click count above one qualifies, so a triple click also switches pages.
            if ( e.getClickCount() > 1 )
            {
                handleDoubleClickEvent();
            }
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
        }
    }

    /**
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered( MouseEvent e )
    {
    }

    /**
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited( MouseEvent e )
    {
    }

    /**
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed( MouseEvent e )
    {
    }

    /**
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased( MouseEvent e )
    {
    }

    /**
     * Set whether or not the Wildlife Tab is showing or not
     */
    public void setParentTabShowing( boolean parentShowing )
    {
        m_parentTabShowing = parentShowing;
    }

    /**
     * Set whether or not this tab is showing or not.
     */
    public void setTabShowing( boolean tabShowing )
    {
        m_tabShowing = tabShowing;
    }

    /**
     * Is the tab showing
     */
    protected boolean isTabShowing()
    {
        // True only when both this tab and the enclosing wildlife tab are marked showing.
        if( m_tabShowing && m_parentTabShowing )
        {
            return true;
        }

        return false;
    }

    /**
     * @param value The animalData to set.
     */
    public void setAnimalData(Vector value)
    {
        // Shows in the tree only after the next updateModel call that finds the dirty flag set.
        m_animalData = value;
    }

    private JTree                           m_wildlifeTree = null;
    private IconNodeTreeModel               m_model = null;
    /**
     * Last accepted tree selection, null until one is made and again after the selection is
     * cleared.
     */
    private TreePath                        m_oldSelectedPath = null;
    /**
     * Animal sent with the last selection event, blank when a selected node was not a BrowseNode.
     */
    private WildlifeAnimal                  m_entity = null;
    private boolean                         m_parentTabShowing = true;
    private boolean                         m_tabShowing = true;
    private boolean                         m_modelDirty = false;
    private Vector                          m_animalData = null;
    private WildlifeAnimalPanel             m_parent = null;
    private JPanel                          m_browsePanel = null;
    private JPanel                          m_messagePanel = null;
    /**
     * True while m_messagePanel rather than m_browsePanel is the right component; each swap checks
     * it first and flips it after.
     */
    private boolean                         m_messagePanelShowing = true;
    /**
     * Null until display runs, and valueChanged skips the save prompt while it is null.
     */
    private WildlifeAnimalEditor            m_wildlifeEditorPanel = null;
}
