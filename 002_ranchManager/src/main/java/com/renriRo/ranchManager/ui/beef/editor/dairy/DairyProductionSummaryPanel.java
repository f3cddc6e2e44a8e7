/*
 * Shows an animal's lactation records as a flat, rootless tree beside a LactationRecordEditor,
 * with a delete button placed in the editor's button bar. setEntity and rebuildTree rebuild the
 * tree model from the animal's records and refill the sorted list m_lactationData from the same
 * records. Selecting a row loads that record into the editor, keeps a clone of it, and enables
 * delete. A delete removes the entry from m_lactationData and rebuilds the tree from that list. It
 * then writes the tree's records back to the entity and notifies registered EditorChangeListeners.
 */
package com.renriRo.ranchManager.ui.beef.editor.dairy;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.LactationRecord;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.BeefAnimalEditor;
import com.renriRo.ranchManager.ui.beef.event.EventEditorEvent;
import com.renriRo.ranchManager.ui.beef.event.EventEditorListener;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Each tree row is one direct child of a hidden root, so a selected row index is also the index of
 * that child under the root.
 */
public class DairyProductionSummaryPanel extends JPanel implements TreeSelectionListener, EventEditorListener, FocusResetable
{
    public DairyProductionSummaryPanel(BeefAnimalEditor parent)
    {
        m_parent = parent;
        setLayout( new RanchManagerGridBagLayout( ) );
        
        // build the button bar
        JPanel buttonPanel = new JPanel( );
        // Delete starts disabled and is enabled only once valueChanged sees a selected row.
        m_deleteButton = new RolloverToolBarButton(new DeleteAction( ));
        m_deleteButton.setEnabled( false );
        buttonPanel.setLayout( new RanchManagerGridBagLayout( ) );
        GridBagConstraints gc = new GridBagConstraints( );
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.insets = new Insets( 2, 2, 0, 3 );
        // The empty filler panel takes all extra width, because its weightx is 1, which pushes the
        // delete button to the right edge.
        buttonPanel.add( new JPanel( ), gc );
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.gridx = 2;
        buttonPanel.add( m_deleteButton, gc );
        m_buttonPanel = buttonPanel;
        
        // build the lactation tree component
        RootLactationNode rootNode = new RootLactationNode( new LactationRecord[0] );
        m_model = new IconNodeTreeModel( rootNode );
        m_tree = new JTree( m_model );
        // With the root hidden, the records show as top-level rows.
        m_tree.setRootVisible( false );
        m_tree.setCellRenderer( new IconNodeTreeCellRenderer( ) );
        m_tree.addTreeSelectionListener( this );
        JScrollPane entryScrollPanel = new JScrollPane( m_tree );
        
        // get the lactation editor
        LactationRecord record = new LactationRecord( );
        m_lactationEditor = new LactationRecordEditor( this );
        m_lactationEditor.setRecord( null );
        // The editor receives the panel that already holds the delete button and builds its own
        // controls into it.
        m_lactationEditor.setButtonBar( m_buttonPanel );
        m_lactationEditor.initializeButtonBar( );
        
        // build and initialize the split pane and build the layout
        JSplitPane splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, 
                entryScrollPanel, m_lactationEditor );
        // The same constraints object is reused here, so the insets of 2, 2, 0, 3 set for the
        // button bar also apply to the split pane.
        gc.gridx = 1;
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        add( splitPane, gc );
        m_splitPane = splitPane;
    }
    public void cleanUI( )
    {
        // Removing this panel as a selection listener stops the tree from calling back into it
        // after teardown.
        removeAll( );
        m_tree.removeTreeSelectionListener( this );
        m_lactationEditor.cleanUI( );
    }

    public void setEntity(BeefAnimal entity)
    {
        // Requires a non-null animal, since hasDairyRecords is called on it at once.
        m_entity = entity;
        
        // an animal without dairy records is shown with an empty tree
        LactationRecord[] records = m_entity.hasDairyRecords( ) ? m_entity.getLactationRecords( )
                : new LactationRecord[0];
            
        // get the root of the tree and set it
        RootLactationNode rootNode = new RootLactationNode(records);
        // The sorted list is cleared before refilling, so records from an earlier animal don't
        // linger; resetTreeModel later builds trees only from this list.
        m_lactationData.removeAllElements( );
        for (int i1 = 0; i1 < records.length; i1++)
            m_lactationData.addSortedElement( records[ i1 ] );
        m_model = new IconNodeTreeModel( rootNode );
        // Swapping the model clears any selection in the old tree.
        m_tree.setModel(m_model);
        
        m_lactationEditor.setEntity(m_entity);
        // Selecting row 0 fires valueChanged when a row exists; the record is still set on the
        // editor below, so the editor is correct, and with no rows it gets null.
        m_tree.setSelectionRow(0);
        if (rootNode.getChildCount( ) > 0)
            m_lactationEditor.setRecord( (LactationRecord)
                    ((LactationRecordNode) rootNode.getChildAt( 0 )).getUserObject( ) );
        else m_lactationEditor.setRecord( null );
    }

    public void saveEntity()
    {
    }

    public void updateEntity( )
    {
        // Copies the records in reverse of the tree's child order; for children A, B, C, index i1
        // = 2 goes to slot 0, which gives the array C, B, A.
        IconTreeNode[] children = ((RootLactationNode) m_tree.getModel( ).getRoot( )).getChildren( );
        LactationRecord[] records = new LactationRecord[ children.length ];
        for(int i1 = children.length - 1; i1 >= 0; i1--)
        {
            LactationRecord record = (LactationRecord) children[ i1 ].getUserObject( );
            records[ children.length - i1 - 1 ] = record;
        }
        m_entity.setLactationRecords( records );
    }
    /**
     * recordSelection is a lactation number, not a row index; a value of 0 or less selects the
     * first row instead.
     */
    public void rebuildTree(int recordSelection)
    {
        // Reloads from the entity, so it shows whatever records the entity now holds, not the
        // current tree contents.
        RootLactationNode rootNode = new RootLactationNode(m_entity.getLactationRecords( ));
        m_lactationData.removeAllElements( );
        for (int i1 = 0; i1 < m_entity.getLactationRecords( ).length; i1++)
            m_lactationData.addSortedElement( m_entity.getLactationRecords( )[ i1 ] );
        m_model = new IconNodeTreeModel( rootNode );
        m_tree.setModel( m_model );
        
        if ((recordSelection > 0) && (rootNode.getChildCount( ) > 0))
        {
            for(int i1 = 0; i1 < rootNode.getChildCount( ); i1++)
            {
                LactationRecord record = (LactationRecord) ((LactationRecordNode) 
                        rootNode.getChildAt( i1 )).getUserObject( );
                // Example: with children numbered 1, 2, 3 and recordSelection 2, row 1 is selected
                // and record 2 goes to the editor; the loop does not stop, so if two children
                // share the number, the later one ends up selected. If no child matches, this
                // branch selects no row.
                if (record.getLactationNumber( ) == recordSelection)
                {
                    m_tree.setSelectionRow( i1 );
                    m_lactationEditor.setRecord( record );
                }
            }
        }
        else
        {
            m_tree.setSelectionRow(0);
            if (rootNode.getChildCount( ) > 0)
                m_lactationEditor.setRecord( (LactationRecord)
                        ((LactationRecordNode) rootNode.getChildAt( 0 )).getUserObject( ) );
            else m_lactationEditor.setRecord( null );
        }
        
        // The tree and then the panel are revalidated and repainted, so the new model's layout
        // shows at once.
        m_tree.invalidate( );
        m_tree.validate( );
        m_tree.repaint( );
        invalidate( );
        validate( );
        repaint( );
    }
    public void reset( )
    {
        // The null check lets reset be called even if the editor was never built.
        if (m_lactationEditor != null)
            m_lactationEditor.reset( );
    }
    public void valueChanged(TreeSelectionEvent event)
    {
        try
        {
            // get the selected record
            if ((m_tree.getSelectionRows( ) == null) || (m_tree.getSelectionRows( ).length == 0))
            {
                m_deleteButton.setEnabled( false );
                m_selectedRecord = null;
                m_oldRecord = null;
                LactationRecord record = new LactationRecord( );
                m_lactationEditor.setRecord( record );
                m_lactationEditor.initializeButtonBar( );
                return;
            }
            // Only the first selected row is used.
            int row = m_tree.getSelectionRows( )[ 0 ];
            LactationRecordNode node = (LactationRecordNode) 
                    ((RootLactationNode) m_tree.getModel( ).getRoot( )).getChildAt( row );
            m_selectedRecord = (LactationRecord) node.getUserObject( );
            // The clone keeps the record's state from the moment it was selected, separate from
            // later edits made through m_selectedRecord.
            m_oldRecord = m_selectedRecord.cloneLactationRecord( );
            m_lactationEditor.setRecord( m_selectedRecord );
            m_deleteButton.setEnabled( true );
        }
        catch (Throwable exc)
        {
            // Any failure while switching records is logged and shown in an error dialog instead
            // of reaching the Swing event thread.
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage( ) ) );
        }
    }
    public void editorChanged(EventEditorEvent event)
    {
    }
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.add( listener );
    }
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove( listener );
    }
    
    /**
     * Builds the tree from the sorted list rather than from the entity, then tries to select the
     * record that was selected before.
     */
    protected void resetTreeModel( )
    {
        LactationRecord[] records = new LactationRecord[ m_lactationData.size( ) ];
        for(int i1 = 0; i1 < m_lactationData.size( ); i1++)
            records[ i1 ] = (LactationRecord) m_lactationData.elementAt( i1 );
        RootLactationNode rootNode = new RootLactationNode( records );
        m_model = new IconNodeTreeModel( rootNode );
        // The selection is saved first because setModel clears the tree selection, which fires
        // valueChanged and nulls both fields.
        LactationRecord selectedRecord = m_selectedRecord;
        LactationRecord oldRecord = m_oldRecord;
        m_tree.setModel( m_model );
        m_selectedRecord = selectedRecord;
        m_oldRecord = oldRecord;
        boolean foundSelection = false;
        for(int i1 = 0; ((m_selectedRecord != null) && (i1 < m_tree.getRowCount( ))); i1++)
        {
            LactationRecord record = (LactationRecord) 
                    ((LactationRecordNode) m_tree.getPathForRow( i1 ).getLastPathComponent( )).
                    getUserObject( );
            // Records are matched by their toString text, because the new tree holds the list's
            // objects and no equals test is used.
            if (record.toString( ).equals(m_selectedRecord.toString( )))
            {
                m_tree.setSelectionRow( i1 );
                foundSelection = true;
                break;
            }
        }
        // If the earlier selection is no longer in the tree, for example just after it was
        // deleted, both tracked records are cleared.
        if (!foundSelection)
        {
            m_selectedRecord = null;
            m_oldRecord = null;
        }
    }
    protected void fireEditorChangedRecord( )
    {
        // One event object is shared by all listeners, which are called in the order they were
        // added.
        EditorChangeEvent event = new EditorChangeEvent(this);
        for(int i1 = 0; i1 < m_listeners.size( ); i1++)
        {
            EditorChangeListener listener = (EditorChangeListener) m_listeners.elementAt( i1 );
            listener.editorChanged( event );
        }
    }
    public void deleteSelectedLactationRecord( )
    {
        try
        {
            // get the selected row and remove its record
            int row = ((m_tree.getSelectionRows( ) == null) ? -1 : m_tree.getSelectionRows( )[0]);
            m_lactationData.removeElementAt( row );
            LactationRecord record = new LactationRecord( );
            // Before the rebuild, the editor is pointed at the entity and given a blank record, so
            // it no longer shows the removed entry.
            m_lactationEditor.setEntity( m_entity );
            m_lactationEditor.setRecord( record );
            resetTreeModel( );
            // The rebuilt tree is written back to the entity only after resetTreeModel, so the
            // entity gets the list without the removed record.
            updateEntity( );
            m_deleteButton.setEnabled( false );
            invalidate( );
            validate( );
            repaint( );
            // Listeners hear of the change only after the entity and the display have both been
            // updated.
            fireEditorChangedRecord( );
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage( ) ) );
        }
    }
    
    /**
     * A toolbar action with an icon and a tooltip but no text, which deletes the selected record.
     */
    public class DeleteAction extends AbstractAction
    {
        public DeleteAction()
        {
            super("", UIMainConstants.loadImage("I_DELETE"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_EVENT_TIP"));
        }
        public void actionPerformed(ActionEvent actionEvent)
        {
            deleteSelectedLactationRecord( );
        }
    }
    
    /**
     * Registered EditorChangeListeners, called in the order added; starts with room for 3 and
     * grows by 2.
     */
    private Vector m_listeners = new Vector( 3, 2 );
    private BeefAnimalEditor m_parent = null;
    protected BeefAnimal m_entity = null;
    private RolloverToolBarButton m_deleteButton = null;
    private JTree m_tree = null;
    private IconNodeTreeModel m_model = null;
    private JPanel m_buttonPanel = null;
    private LactationRecordEditor m_lactationEditor = null;
    private JSplitPane m_splitPane = null;
    private boolean m_adjustSplitPane = true;
    /**
     * The record shown in the editor, or null when no row is selected.
     */
    private LactationRecord m_selectedRecord = null;
    /**
     * A clone of the selected record taken when it was selected.
     */
    private LactationRecord m_oldRecord = null;
    /**
     * The current animal's records kept in sorted order; resetTreeModel builds the tree from this
     * list.
     */
    private SortedVector m_lactationData = new SortedVector( 1 );
}
