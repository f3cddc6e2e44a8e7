/*
 * Swing page for editing the list of ID records a sheep has carried, with an entry form above a
 * sortable table. setEntity builds a fresh table model from the sheep and clears the form.
 * Selecting a row copies that record into the form. SaveAction validates the form, then inserts a
 * new record or rewrites the selected one in the table model, and DeleteAction removes the
 * selected rows; both then fire an editor change event. The table model holds the working list
 * until saveEntity copies it back into the sheep in column 3's ascending order, and cleanUI
 * detaches every listener once the page is no longer needed.
 */
package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalIDRecord;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.rfid.RFIDWandTextField;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Page that allows the user to enter a list of id numbers that a sheep
 * animal might have had in the past.
 */
public class SheepAnimalIDTrackingPage extends TitleBorderPanel
                                       implements ListSelectionListener,
                                                  KeyListener,
                                                  ActionListener,
                                                  FocusResetable,
                                                  EntityChangeListener

{
    /**
     * Creates a new SheepAnimalIDTrackingPage.
     */
    public SheepAnimalIDTrackingPage( SheepAnimalEditor parent )
    {
        super( UIConstants.loadString( "S_ID_TRACKING_PAGE_TITLE" ) );

        m_parent = parent;
        // The page itself holds two grid rows: the editor panel at row 0 and the table panel at
        // row 1, which is the only part given vertical weight.
        setLayout( new RanchManagerGridBagLayout( ) );

        JPanel buttonPanel = new JPanel( );

        // Save and delete start disabled because nothing is selected or edited yet; valueChanged,
        // actionPerformed and keyReleased turn them on later.
        m_saveButton = new RolloverToolBarButton( new SaveAction( ) );
        m_saveButton.setEnabled( false );
        m_deleteButton = new RolloverToolBarButton( new DeleteAction( ) );
        m_deleteButton.setEnabled( false );
        m_newButton = new RolloverToolBarButton( new NewAction( ) );

        buttonPanel.setLayout( new RanchManagerGridBagLayout( ) );

        GridBagConstraints gc = new GridBagConstraints( );
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.insets = new RMInsets( 2, 2, 0, 3 );
        // An empty JPanel with weightx 1.0 takes all spare width in the button panel, which pushes
        // the new, delete and save buttons to its right edge.
        buttonPanel.add( new JPanel( ),
                         gc );

        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        buttonPanel.add( m_newButton,
                         gc );

        gc.gridx = 2;
        buttonPanel.add( m_deleteButton,
                         gc );

        gc.gridx = 3;
        buttonPanel.add( m_saveButton,
                         gc );

        // Define the editor panel
        JPanel editorPanel = new JPanel( );
        editorPanel.setLayout( new RanchManagerGridBagLayout( ) );

        JLabel idLabel = new JLabel( UIConstants.loadString( "S_ID_LABEL" ),
                                     JLabel.LEFT );
        // The ID, country, start date and owner labels are coloured and bolded as required fields;
        // SaveAction rejects a save when the ID, country or start date is empty and asks about the
        // owner when none is chosen.
        idLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
        UIHelper.updateFont( idLabel,
                             Font.BOLD,
                             true );

        // The ID field and the four fields that follow all send key and action events to this
        // page, so typing or pressing Enter in them enables the save button.
        m_idValue = new RFIDWandTextField( );
        m_idValue.addKeyListener( this );
        m_idValue.addActionListener( this );

        JLabel countryLabel = new JLabel( UIConstants.loadString( "S_COUNTRY_LABEL" ),
                                          JLabel.LEFT );
        countryLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
        // The country field completes its input from a CountryTableModel built once here; unlike
        // the owner field, it is never rebuilt later.
        m_countryValue = new AutoCompleteTextField( 1,
                                                    new CountryTableModel( ),
                                                    true );
        m_countryValue.addKeyListener( this );
        m_countryValue.addActionListener( this );
        UIHelper.updateFont( countryLabel,
                             Font.BOLD,
                             true );

        JLabel startDateLabel = new JLabel( UIConstants.loadString( "S_START_DATE_LABEL" ),
                                            JLabel.LEFT );
        startDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
        UIHelper.updateFont( startDateLabel,
                             Font.BOLD,
                             true );

        m_startDateValue = new DateEntryField( );
        m_startDateValue.addKeyListener( this );
        m_startDateValue.addActionListener( this );

        JLabel endDateLabel = new JLabel( UIConstants.loadString( "S_END_DATE_LABEL" ),
                                          JLabel.LEFT );
        m_endDateValue = new DateEntryField( );
        m_endDateValue.addKeyListener( this );
        m_endDateValue.addActionListener( this );

        JLabel ownerLabel = new JLabel( UIConstants.loadString( "S_OWNER_TITLE" ),
                                        JLabel.LEFT );
        ownerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
        UIHelper.updateFont( ownerLabel,
                             Font.BOLD,
                             true );

        // The owner field completes from an OwnerTableModel that is a snapshot of the owners at
        // build time, which is why the entity listener methods swap in a new model whenever an
        // Owner changes.
        m_ownerValue = new AutoCompleteTextField( 1,
                                                  new OwnerTableModel( ),
                                                  true );
        m_ownerValue.addKeyListener( this );
        m_ownerValue.addActionListener( this );

        JLabel alternateIDLabel = new JLabel( UIConstants.loadString( "S_ALTERNATE_ID_LABEL" ),
                                              JLabel.LEFT );
        // The alternate and premise ID fields get only a key listener, so Enter in them does not
        // enable save; only typing does.
        m_alternateIDValue = new SelectAllTextField( );
        m_alternateIDValue.addKeyListener( this );

        JLabel federalPremiseLabel = new JLabel( UIConstants.loadString( "S_FEDERAL_PREMISE_ID_LABEL" ),
                                                 JLabel.LEFT );
        m_federalPremiseIDValue = new SelectAllTextField( );
        m_federalPremiseIDValue.addKeyListener( this );

        JLabel localPremiseLabel = new JLabel( UIConstants.loadString( "S_LOCAL_PREMISE_ID_LABEL" ),
                                               JLabel.LEFT );
        m_localPremiseIDValue = new SelectAllTextField( );
        m_localPremiseIDValue.addKeyListener( this );

        // Labels sit in columns 0, 2 and 4 with no fill or weight, and their fields sit in the odd
        // columns 1, 3 and 5 that share the width.
        gc = new GridBagConstraints( );
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.insets = new RMInsets( 2, 2, 0, 3 );
        editorPanel.add( idLabel,
                         gc );

        gc.gridx = 2;
        editorPanel.add( countryLabel,
                         gc );

        gc.gridx = 0;
        gc.gridy = 1;
        editorPanel.add( startDateLabel,
                         gc );

        gc.gridx = 2;
        editorPanel.add( endDateLabel,
                         gc );

        gc.gridx = 4;
        editorPanel.add( ownerLabel,
                         gc );

        // Row 2 gets a larger top inset of 7 than rows 0 and 1, which use 2, to set the premise
        // and alternate ID row slightly apart.
        gc.insets = new RMInsets( 7, 2, 0, 3 );
        gc.gridx = 0;
        gc.gridy = 2;
        editorPanel.add( alternateIDLabel,
                         gc );

        gc.gridx = 2;
        editorPanel.add( federalPremiseLabel,
                         gc );

        gc.gridx = 4;
        editorPanel.add( localPremiseLabel,
                         gc );

        gc.insets = new RMInsets( 2, 2, 0, 3 );
        gc.gridx = 1;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // Fields in columns 1 and 3 weigh 0.3 each and those in column 5 weigh 1.2, so of any
        // extra width columns 1 and 3 each get one sixth and column 5 gets two thirds.
        gc.weightx = 0.3;
        editorPanel.add( m_idValue,
                         gc );

        gc.gridx = 3;
        editorPanel.add( m_countryValue,
                         gc );

        gc.gridx = 1;
        gc.gridy = 1;
        editorPanel.add( m_startDateValue,
                         gc );

        gc.gridx = 3;
        editorPanel.add( m_endDateValue,
                         gc );

        gc.gridx = 5;
        gc.weightx = 1.2;
        editorPanel.add( m_ownerValue,
                         gc );

        gc.insets = new RMInsets( 7, 2, 0, 3 );
        gc.gridx = 1;
        gc.gridy = 2;
        gc.weightx = 0.3;
        editorPanel.add( m_alternateIDValue,
                         gc );

        gc.gridx = 3;
        editorPanel.add( m_federalPremiseIDValue,
                         gc );

        gc.gridx = 5;
        gc.weightx = 1.2;
        editorPanel.add( m_localPremiseIDValue,
                         gc );

        // Row 0 has no field in columns 4 and 5, so the button panel spans both and sits to the
        // right of the country field.
        gc.gridx = 4;
        gc.gridy = 0;
        gc.gridwidth = 2;
        editorPanel.add( buttonPanel,
                         gc );

        gc = new GridBagConstraints( );
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        add( editorPanel,
             gc );

        m_table = new JTable( );
        m_table.setDefaultRenderer( AnimalIDRecord.class,
                                    new IDTrackingDataTableCellRenderer( ) );
        // A model over an empty SheepAnimal gives the table its columns and header renderers
        // before any real sheep arrives through setEntity.
        m_tableModel = new IDTrackingDataTableModel( m_table,
                                                     new SheepAnimal( ) );
        m_table.setModel( m_tableModel );

        m_tablePanel = new TablePanel( m_table );

        // The header renderer of column 3 is set to sort mode 1; saveEntity uses the same column
        // and direction 1 when it writes records back to the sheep.
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
                                                               m_table.getModel( ).getColumnName( 3 ) ).getHeaderRenderer( );
        hr.setSortMode( 1 );

        m_table.getSelectionModel( );
        m_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // Single selection lets valueChanged and SaveAction treat getSelectedRow as the one record
        // being edited.
        m_table.getSelectionModel( ).addListSelectionListener( this );

        gc.gridy = 1;
        gc.weighty = 1.0;
        gc.insets = new RMInsets( 5, 2, 5, 2 );
        gc.fill = GridBagConstraints.BOTH;
        add( m_tablePanel,
             gc );

        // The page registers with the shared data model so it hears about Owner changes; cleanUI
        // must remove this registration or the singleton keeps calling a discarded page.
        RanchManagerDataModel.getInstance( ).addEntityChangeListener( this );

        // Each component gets its own help ID, so context help opens the topic for the field or
        // button that has focus, while enableHelpKey binds the help key to this page.
        RanchManagerApplication.getApplicationFrame( ).getHelpBroker( ).enableHelpKey( this, "sheep.editor.csh.panel.animalTracking", null ); //$NON-NLS-1$
        CSH.setHelpIDString( this, "sheep.editor.csh.panel.animalTracking" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_tablePanel, "sheep.editor.csh.table.trackingTable" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_idValue, "sheep.editor.csh.field.id" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_countryValue, "sheep.editor.csh.field.country1" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_startDateValue, "sheep.editor.csh.field.startDate" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_endDateValue, "sheep.editor.csh.field.endDate" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_ownerValue, "sheep.editor.csh.field.owner1" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_alternateIDValue, "sheep.editor.csh.field.alternateID" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_federalPremiseIDValue, "sheep.editor.csh.field.federalPremiseID" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_localPremiseIDValue, "sheep.editor.csh.field.localPremiseID" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_newButton, "sheep.editor.csh.button.newTrackingRecord" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_deleteButton, "sheep.editor.csh.button.deleteTrackingRecord" ); //$NON-NLS-1$
        CSH.setHelpIDString( m_saveButton, "sheep.editor.csh.button.saveTrackingRecord" ); //$NON-NLS-1$
    }

    /**
     * Turns off all listeners.
     */
    public void cleanUI( )
    {
        // Removes every listener the constructor added, in the same groups, including the data
        // model registration, so no event reaches the page once it is taken down.
        m_idValue.removeKeyListener( this );
        m_idValue.removeActionListener( this );
        m_countryValue.removeKeyListener( this );
        m_countryValue.removeActionListener( this );
        m_startDateValue.removeKeyListener( this );
        m_startDateValue.removeActionListener( this );
        m_endDateValue.removeKeyListener( this );
        m_endDateValue.removeActionListener( this );
        m_ownerValue.removeKeyListener( this );
        m_ownerValue.removeActionListener( this );
        m_alternateIDValue.removeKeyListener( this );
        m_federalPremiseIDValue.removeKeyListener( this );
        m_localPremiseIDValue.removeKeyListener( this );
        m_table.getSelectionModel( ).removeListSelectionListener( this );
        RanchManagerDataModel.getInstance( ).removeEntityChangeListener( this );
        // The fields and table panel are cleared and all children are removed, so after this call
        // the page cannot be shown or used again.
        m_idValue.clear( );
        m_countryValue.clear( );
        m_startDateValue.clear( );
        m_endDateValue.clear( );
        m_ownerValue.clear( );
        m_tablePanel.clear( );
        removeAll( );
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityUpdated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityUpdated( EntityChangeEvent inEvt )
    {
        try
        {
            // Only Owner events matter, because the owner field is the only one whose suggestions
            // come from data model entities.
            if( inEvt.getEntity( ) instanceof Owner )
            {
                // The typed text is kept and put back after the model swap, so the user's partly
                // entered owner is not lost when the suggestion list is rebuilt.
                String ownerValue = m_ownerValue.getText( );
                m_ownerValue.setModel( new OwnerTableModel( ) );
                m_ownerValue.setText( ownerValue );
            }
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error( this,
                    exc,
                    exc.getMessage( ) ) );
        }
    }

    // *------------------------------------------------------------------*
    // call back methods

    /*
     * (non-Javadoc)
     *
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityDeleted(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityDeleted( EntityChangeEvent inEvt )
    {
        try
        {
            // Same refresh as entityUpdated: a deleted owner must vanish from the suggestions, so
            // the model is rebuilt while the current text is kept.
            if( inEvt.getEntity( ) instanceof Owner )
            {
                String ownerValue = m_ownerValue.getText( );
                m_ownerValue.setModel( new OwnerTableModel( ) );
                m_ownerValue.setText( ownerValue );
            }
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error( this,
                    exc,
                    exc.getMessage( ) ) );
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityCreated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityCreated( EntityChangeEvent inEvt )
    {
        try
        {
            // Same refresh as entityUpdated, so an owner created elsewhere, or by SaveAction's
            // quick add, can be chosen at once.
            if( inEvt.getEntity( ) instanceof Owner )
            {
                String ownerValue = m_ownerValue.getText( );
                m_ownerValue.setModel( new OwnerTableModel( ) );
                m_ownerValue.setText( ownerValue );
            }
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error( this,
                    exc,
                    exc.getMessage( ) ) );
        }
    }

    // *------------------------------------------------------------------*
    // UI rendering methods

    /**
     * Call the parent layout method so its information will be correct.
     */
    @Override
    public void doLayout( )
    {
        // doLayout can run before the constructor has built the table panel, so the null check
        // below stops the width logic until it exists.
        super.doLayout( );

        if( m_tablePanel == null )
        {
            return;
        }

        // The parent editor and table panel are laid out first so the viewport width read below
        // reflects the current window size.
        m_parent.doLayout( );
        m_tablePanel.doLayout( );

        FontMetrics fm = m_table.getFontMetrics( m_table.getFont( ) );
        int remainingWidth = m_tablePanel.getScrollPane( )
                .getViewport( )
                .getSize( ).width;

        // A viewport narrower than 50 pixels, as before the page is shown, falls back to the last
        // good width this page saw, which stays 0 until one is seen.
        if( remainingWidth < 50 )
        {
            remainingWidth = m_oldTableWidth;
        }
        else
        {
            m_oldTableWidth = remainingWidth;
        }

        // When this page has no saved width yet, the value falls back to m_lastRemainingWidth;
        // that field is static, so a new page starts from the width used by the last page laid
        // out.
        if( remainingWidth == 0 )
        {
            remainingWidth = m_lastRemainingWidth;
        }
        else
        {
            m_lastRemainingWidth = remainingWidth;
        }

        // The fixed columns are made "just big enough" (the width of the
        // heading plus a tad more).
        for( int idx = 0; idx < m_tableModel.getColumnCount( ); idx++ )
        {
            String columnName = m_tableModel.getColumnName( idx );
            // Each fixed column is as wide as its heading text plus a scaled 45-pixel margin,
            // measured with the table's own font.
            int columnWidth = fm.stringWidth( columnName ) + UIHelper.getScaledWidth( 45 );

            // ID, COUNTRY and OWNER field can share the remaining space.
            if( (idx == 0) || (idx == 1) || (idx == 4) )
            {
                continue;
            }

            // Setting min, max and width to one value pins the column so the user cannot resize
            // it; its width is then taken from the space left for the shared columns.
            m_table.getColumn( columnName ).setMinWidth( columnWidth );
            m_table.getColumn( columnName ).setMaxWidth( columnWidth );
            m_table.getColumn( columnName ).setWidth( columnWidth );
            remainingWidth -= columnWidth;
        }

        // The leftover from dividing by three goes to column 4; for example 400 remaining gives
        // 400 - 3 * 133 = 1, so columns 0 and 1 get 133 and column 4 gets 134, which sums back to
        // 400.
        int roundingError = remainingWidth - (3 * (remainingWidth / 3));
        // Columns 0 and 1 are pinned to one third each, so together with column 4 the table fills
        // the viewport without a horizontal scrollbar.
        m_table.getColumn( m_tableModel.getColumnName( 0 ) )
                .setWidth( remainingWidth / 3 );
        m_table.getColumn( m_tableModel.getColumnName( 0 ) )
                .setMinWidth( remainingWidth / 3 );
        m_table.getColumn( m_tableModel.getColumnName( 0 ) )
                .setMaxWidth( remainingWidth / 3 );
        m_table.getColumn( m_tableModel.getColumnName( 1 ) )
                .setWidth( remainingWidth / 3 );
        m_table.getColumn( m_tableModel.getColumnName( 1 ) )
                .setMinWidth( remainingWidth / 3 );
        m_table.getColumn( m_tableModel.getColumnName( 1 ) )
                .setMaxWidth( remainingWidth / 3 );

        m_table.getColumn( m_tableModel.getColumnName( 4 ) )
                .setWidth( (remainingWidth / 3) + roundingError );
        m_table.getColumn( m_tableModel.getColumnName( 4 ) )
                .setMinWidth( (remainingWidth / 3) + roundingError );
        m_table.getColumn( m_tableModel.getColumnName( 4 ) )
                .setMaxWidth( (remainingWidth / 3) + roundingError );

        // Re-validating and repainting the table applies the new column widths at once rather than
        // at the next layout pass.
        m_table.invalidate( );
        m_table.validate( );
        m_table.repaint( );
    }

    // *------------------------------------------------------------------*
    // Data Management methods /

    /**
     * Set the sheep entity currently being edited, load its ID records into
     * the table and clear the entry fields.
     *
     * @param inEntity
     *            The sheep entity to display.
     */
    public void setEntity( SheepAnimal inEntity )
    {
        // The entity is kept only so saveEntity can later write the table rows back into it.
        m_entity = inEntity;

        // A new model replaces the old one, so any unsaved rows from the previous sheep are
        // dropped; updateTableUI lets the table panel react to the swap.
        m_tableModel = new IDTrackingDataTableModel( m_table,
                                                     m_entity );
        m_table.setModel( m_tableModel );
        m_tablePanel.updateTableUI( m_tableModel );
        // The header renderers belong to the new model's columns, so the sort mode on column 3 is
        // set again here as in the constructor.
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
                                                               m_table.getModel( ).getColumnName( 3 ) ).getHeaderRenderer( );
        hr.setSortMode( 1 );

        m_alternateIDValue.setText( "" ); //$NON-NLS-1$
        m_countryValue.setText( "" ); //$NON-NLS-1$
        // Both date fields are reset with a new Date rather than left blank; SaveAction treats a
        // year of 0 as no date entered.
        m_endDateValue.setDate( new Date( ) );
        m_federalPremiseIDValue.setText( "" ); //$NON-NLS-1$
        m_idValue.setText( "" ); //$NON-NLS-1$
        m_localPremiseIDValue.setText( "" ); //$NON-NLS-1$
        m_ownerValue.setText( "" ); //$NON-NLS-1$
        m_startDateValue.setDate( new Date( ) );
    }

    /**
     * Save the entity. This will entail taking the table data and saving it in
     * the entity.
     */
    public void saveEntity( )
    {
        // The table is probably sorted, but not in the same order as the entity
        // so we need to create an entity tracking array and save the values to
        // the entity, then reset the table sorting.
        AnimalIDRecord[] animalIDs = new AnimalIDRecord[m_tableModel.getRowCount( )];

        // The user's current sort is saved so the table can be put back after the forced sort
        // below.
        String oldSortingColumn = m_tableModel.getSortingColumn( );
        int oldSortDirection = m_tableModel.getSortDirection( );
        // Sorting on column 3 in direction 1 puts the rows in the order the sheep stores them; the
        // row count does not change with sorting, so the array sized above still fits.
        m_tableModel.setSortDirection( 1 );
        m_tableModel.setSortingColumn( m_tableModel.getColumnName( 3 ) );

        for( int idx = 0; idx < m_tableModel.getRowCount( ); idx++ )
        {
            // Each record is cloned so the sheep does not share record objects with the table
            // model, which SaveAction changes in place when a row is edited.
            animalIDs[idx] = ( (AnimalIDRecord) m_tableModel.getObjectAt( idx ) ).cloneAnimalIDRecord( );
        }

        m_entity.setAnimalIDRecordData( animalIDs );
        // Restoring direction and column brings back the view the user had before saving.
        m_tableModel.setSortDirection( oldSortDirection );
        m_tableModel.setSortingColumn( oldSortingColumn );
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renriRo.ranchManager.ui.main.FocusResetable#reset()
     */
    public void reset( )
    {
        // Focus goes to the ID field, the first field of the form, so the page is ready for a new
        // entry.
        m_idValue.requestFocus( );
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.
     * ListSelectionEvent)
     */
    public void valueChanged( ListSelectionEvent inEvent )
    {
        try
        {
            // With no rows or no selection there is nothing to edit or delete, so both buttons are
            // turned off and the form is left as it is.
            if( ( m_tableModel.getRowCount( ) == 0 )
                    || ( m_table.getSelectedRow( ) == -1 ) )
            {
                m_saveButton.setEnabled( false );
                m_deleteButton.setEnabled( false );
                return;
            }

            // Only delete is enabled; save stays off until the user edits a field, so re-selecting
            // a row does not by itself mark changes.
            m_deleteButton.setEnabled( true );
            int row = m_table.getSelectedRow( );
            AnimalIDRecord record = (AnimalIDRecord) m_tableModel.getObjectAt( row );

            m_countryValue.setText( record.getCountry( ) );
            // The ID field shows the record's normalized ID, not the raw value; SaveAction writes
            // back whatever text is then in the field.
            m_idValue.setText( record.getNormalizedID( ) );

            // A record with no owner shows an empty owner field rather than failing on the display
            // name call.
            String owner = (record.getOwner( ) == null) ? "" : record.getOwner( ).getDisplayName( ); //$NON-NLS-1$
            m_ownerValue.setText( owner );

            m_startDateValue.setDate( record.getStartDate( ) );
            m_endDateValue.setDate( record.getEndDate( ) );
            // The text fields are filled straight from the record; a later save trims them before
            // storing.
            m_alternateIDValue.setText( record.getAltID( ) );
            m_federalPremiseIDValue.setText( record.getFederalPremiseID( ) );
            m_localPremiseIDValue.setText( record.getLocalPremiseID( ) );
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error( this,
                    exc,
                    exc.getMessage( ) ) );
        }
    }

    /**
     * Listen for editor changes in this editor.
     *
     * @param inListener
     *            The listener to add.
     */
    public void addEditorChangeListener( EditorChangeListener inListener )
    {
        // Listeners are kept in a Vector and told of changes only through fireEditorChangedEvent;
        // adding the same listener twice makes it hear each event twice.
        m_listeners.add( inListener );
    }

    /**
     * Stop listening for editor changes.
     *
     * @param inListener
     *            The listener to remove.
     */
    public void removeEditorChangeListener( EditorChangeListener inListener )
    {
        m_listeners.remove( inListener );
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
     * )
     */
    public void actionPerformed( ActionEvent inEvent )
    {
        try
        {
            // Pressing Enter in any of the five action-bound fields counts as an edit and enables
            // save.
            m_saveButton.setEnabled( true );

            // If this is the owner field, then see if we can pull the
            // premise ids into the form.
            if( inEvent.getSource( ).equals( m_ownerValue ) )
            {
                String ownerId = "-1"; //$NON-NLS-1$
                Owner owner = null;

                // A null selected row means the text matches no known owner, so there is nothing
                // to load and the premise fields are left alone.
                if( m_ownerValue.getCurrentlySelectedRow( ) != null )
                {
                    ownerId = ( (EntityItem) m_ownerValue.getCurrentlySelectedRow( ) ).entityId;
                    // The chosen owner is loaded by its entity ID from the owner category, and its
                    // federal and local premise IDs overwrite whatever the user typed in those
                    // fields.
                    owner = (Owner) RanchManagerDataModel.getInstance( )
                            .retrieveDataCategory( "OwnerCategory" ) //$NON-NLS-1$
                            .loadEntity( ownerId );

                    // If the load finds no owner for that ID, the premise fields are left
                    // unchanged rather than cleared.
                    if( owner != null )
                    {
                        m_federalPremiseIDValue.setText( owner.getFederalPremiseID( ) );
                        m_localPremiseIDValue.setText( owner.getLocalPremiseID( ) );
                    }
                }
            }
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error( this,
                    exc,
                    exc.getMessage( ) ) );
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed( KeyEvent inEvent )
    {
        // NOOP
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased( KeyEvent inEvent )
    {
        // Check for non textual data keys being pressed. These should
        // be filtered out so they do not register as data being modified.
        if( RanchCalculator.filterKey( inEvent ) )
        {
            return;
        }

        try
        {
            m_saveButton.setEnabled( true );
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error( this,
                    exc,
                    exc.getMessage( ) ) );
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped( KeyEvent inEvent )
    {
        // NOOP
    }

    /**
     * Notify all interested listeners that the data has been changed.
     */
    protected void fireEditorChangedEvent( )
    {
        // The event names this page as its source; it is fired only after a record is saved or
        // deleted, not on each keystroke.
        EditorChangeEvent event = new EditorChangeEvent(this);

        // Listeners are called in the order they were added, by index over the Vector.
        for( int idx = 0; idx < m_listeners.size( ); idx++ )
        {
            ((EditorChangeListener) m_listeners.elementAt( idx )).editorChanged( event );
        }
    }

    // *------------------------------------------------------------------*
    // Actions classes for the different toolbar and menu items */

    /**
     * The action to save the ID record being edited.
     */
    public class SaveAction extends AbstractAction
    {
        /** Creates a new SaveAction. */
        public SaveAction( )
        {
            // The button has an icon and tooltip but no text, hence the empty label.
            super( "", UIMainConstants.loadImage( "I_ATTACH" ) ); //$NON-NLS-1$ //$NON-NLS-2$
            putValue( Action.SHORT_DESCRIPTION,
                      UIConstants.loadString( "S_SAVE_ID_TIP" ) ); //$NON-NLS-1$
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
         * )
         */
        public void actionPerformed( ActionEvent inEvent )
        {
            try
            {
                // Every path that reaches setOwner below has replaced this "-1": a chosen owner
                // gives its entity ID, a quick-added owner gives the new sequence number, and
                // every other path returns first.
                String ownerId = "-1"; //$NON-NLS-1$
                Owner owner = null;

                if( m_ownerValue.getCurrentlySelectedRow( ) != null )
                {
                    ownerId = ( (EntityItem) m_ownerValue.getCurrentlySelectedRow( ) ).entityId;
                }
                else
                {
                    // With no owner chosen from the list, the typed text is treated as a possible
                    // new owner name.
                    String newOwner = m_ownerValue.getText( );

                    // An empty name or the localized "unknown" label counts as no owner, which is
                    // refused because the owner is required.
                    if( (newOwner == null) || newOwner.trim( ).equals( "" ) //$NON-NLS-1$
                            || newOwner.trim( ).equals( UIMainConstants.loadString( "S_UNKNOWN" ) ) ) //$NON-NLS-1$
                    {
                        RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_OWNER_REQUIRED" ) ); //$NON-NLS-1$
                        return;
                    }

                    // The quick-add dialog asks whether to create an owner with the typed name;
                    // any answer other than yes cancels the whole save and leaves the form as it
                    // is.
                    int status = RanchManagerQuickAddDialog.displayMessage(newOwner,
                            UIConstants.loadString("S_OWNER_CATEGORY")); //$NON-NLS-1$
                    if( status != JOptionPane.YES_OPTION )
                    {
                        return;
                    }

                    owner = new Owner( );
                    owner.setName( newOwner );
                    // The new owner's unique ID comes from the owner category's next sequence
                    // number, and the same value becomes the record's owner reference.
                    String nextID = RanchManagerDataModel.getInstance( )
                            .retrieveDataCategory( "OwnerCategory" ) //$NON-NLS-1$
                            .getNextSequenceNumber( );
                    ownerId = nextID;
                    owner.setUniqueId( nextID );
                }

                // See if we need to do anything with the owner.
                if( owner != null )
                {
                    // The new owner is added to the data model here, before the ID, country and
                    // dates are checked, so it stays stored even when a later check stops this
                    // save.
                    RanchManagerDataModel.getInstance( )
                            .retrieveDataCategory( "OwnerCategory" ) //$NON-NLS-1$
                            .addEntity( owner );
                    // The owner field's model is rebuilt so the new owner becomes a normal
                    // suggestion, and its display name replaces the raw typed text.
                    m_ownerValue.setModel( new OwnerTableModel( ) );
                    m_ownerValue.setText( owner.getDisplayName( ) );
                }

                // A missing or blank ID stops the save with a message; the form keeps its values
                // so the user can correct it.
                if( (m_idValue.getText( ) == null)
                        || m_idValue.getText( ).trim( ).equals( "" ) ) //$NON-NLS-1$
                {
                    RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_TRACKING_ID_REQUIRED" ) ); //$NON-NLS-1$
                    return;
                }

                // A blank country is refused the same way, after the owner step and the ID check.
                if( (m_countryValue.getText( ) == null)
                        || m_countryValue.getText( ).trim( ).equals( "" ) ) //$NON-NLS-1$
                {
                    RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_TRACKING_COUNTRY_REQUIRED" ) ); //$NON-NLS-1$
                    return;
                }

                // A start date year of 0 means no start date was entered, which is refused since
                // the start date is required.
                if( m_startDateValue.getDate( ).getYear( ) == 0 )
                {
                    RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_TRACKING_START_DATE_REQUIRED" ) ); //$NON-NLS-1$
                    return;
                }

                // A start date that has a year but fails isDateValid gets its own message,
                // separate from the missing case.
                if( !RanchCalculator.isDateValid( m_startDateValue.getDate( ) ) )
                {
                    RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_TRACKING_START_DATE_INVALID" ) ); //$NON-NLS-1$
                    return;
                }

                // The end date is optional: a year of 0 skips this check, and only an entered end
                // date must be valid.
                if( ( m_endDateValue.getDate( ).getYear( ) > 0 )
                        && !RanchCalculator.isDateValid( m_endDateValue.getDate( ) ) )
                {
                    RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_TRACKING_END_DATE_INVALID" ) ); //$NON-NLS-1$
                    return;
                }

                // An entered end date that is before the start date is refused; an equal date is
                // accepted because only isBefore is tested.
                if( (m_endDateValue.getDate( ).getYear( ) > 0)
                        && m_endDateValue.getDate( ).isBefore( m_startDateValue.getDate( ) ) )
                {
                    RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_TRACKING_END_DATE_TOO_EARLY" ) ); //$NON-NLS-1$
                    return;
                }

                // The branch depends on selection: no selected row means a new record is added,
                // otherwise the selected record is rewritten in place.
                if( ( m_tableModel.getRowCount( ) == 0 )
                        || ( m_table.getSelectedRow( ) == -1 ) )
                {
                    // The new record takes every form value; the free-text IDs are trimmed while
                    // ID and country are stored as typed.
                    AnimalIDRecord record = new AnimalIDRecord( );

                    record.setCountry( m_countryValue.getText( ) );
                    record.setID( m_idValue.getText( ) );
                    record.setStartDate( m_startDateValue.getDate( ) );
                    record.setEndDate( m_endDateValue.getDate( ) );
                    record.setOwner( ownerId );
                    record.setAltID( m_alternateIDValue.getText( ).trim( ) );
                    record.setFederalPremiseID( m_federalPremiseIDValue.getText( )
                            .trim( ) );
                    record.setLocalPremiseID( m_localPremiseIDValue.getText( )
                            .trim( ) );

                    // Close the previous record at the start of the new one.
                    AnimalIDRecord prevRecord = m_tableModel.getPreviousRecord( record );
                    if( prevRecord != null )
                    {
                        prevRecord.setEndDate( record.getStartDate( ).cloneDate( ) );
                        // The previous record is updated in the model before the new one is
                        // inserted, so the table shows the closed record next to the new one.
                        m_tableModel.updateObject( prevRecord );
                    }
                    m_tableModel.insertObject( record );
                    // Clearing the selection makes the next save add a new record unless the user
                    // selects a row again.
                    m_table.clearSelection( );
                    invalidate( );
                    validate( );
                    repaint( );
                }
                else
                {
                    int row = m_table.getSelectedRow( );
                    // The selected row's record object is changed in place with the form values,
                    // then passed to updateObject so the table model shows the change.
                    AnimalIDRecord record = (AnimalIDRecord) m_tableModel.getObjectAt( row );

                    record.setCountry( m_countryValue.getText( ) );
                    record.setID( m_idValue.getText( ) );
                    record.setStartDate( m_startDateValue.getDate( ) );
                    record.setEndDate( m_endDateValue.getDate( ) );
                    // The owner reference is always reset from the form, so saving an edited row
                    // without choosing an owner fails the owner check above.
                    record.setOwner( ownerId );
                    record.setAltID( m_alternateIDValue.getText( ).trim( ) );
                    record.setFederalPremiseID( m_federalPremiseIDValue.getText( )
                            .trim( ) );
                    record.setLocalPremiseID( m_localPremiseIDValue.getText( )
                            .trim( ) );

                    m_tableModel.updateObject( record );

                    m_table.clearSelection( );
                    invalidate( );
                    validate( );
                    repaint( );
                }

                // After a successful save the form is reset, both buttons are turned off and
                // selection was already cleared, ready for the next entry.
                m_idValue.setText( "" ); //$NON-NLS-1$
                m_startDateValue.setDate( new Date( ) );
                m_endDateValue.setDate( new Date( ) );
                m_countryValue.setText( "" ); //$NON-NLS-1$
                m_ownerValue.setText( "" ); //$NON-NLS-1$
                m_alternateIDValue.setText( "" ); //$NON-NLS-1$
                m_federalPremiseIDValue.setText( "" ); //$NON-NLS-1$
                m_localPremiseIDValue.setText( "" ); //$NON-NLS-1$
                m_saveButton.setEnabled( false );
                m_deleteButton.setEnabled( false );

                // Listeners hear of the change only here, after the table model has changed; the
                // sheep itself is not touched until saveEntity.
                fireEditorChangedEvent( );
            }
            catch( Throwable exc )
            {
                RanchManagerErrorDialog.displayError( LogService.error( this,
                        exc,
                        exc.getMessage( ) ) );
            }
        }
    }

    /**
     * The action to delete the selected ID records.
     */
    public class DeleteAction extends AbstractAction
    {
        /** Creates a new DeleteAction. */
        public DeleteAction( )
        {
            // Like SaveAction, the button has only an icon and a tooltip.
            super( "", UIMainConstants.loadImage( "I_DELETE" ) ); //$NON-NLS-1$ //$NON-NLS-2$
            putValue( Action.SHORT_DESCRIPTION,
                      UIConstants.loadString( "S_DELETE_ID_TIP" ) ); //$NON-NLS-1$
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
         * )
         */
        public void actionPerformed( ActionEvent inEvent )
        {
            try
            {
                // All selected rows are passed, though the table's single selection mode allows at
                // most one; no confirmation is asked before removing.
                m_tableModel.deleteRows( m_table.getSelectedRows( ) );
                // Selection is cleared so valueChanged does not refill the form with a row that no
                // longer exists.
                m_table.clearSelection( );
                m_countryValue.setText( "" ); //$NON-NLS-1$
                m_idValue.setText( "" ); //$NON-NLS-1$
                m_countryValue.setText( "" ); //$NON-NLS-1$
                m_startDateValue.setDate( new Date( ) );
                m_endDateValue.setDate( new Date( ) );
                m_ownerValue.setText( "" ); //$NON-NLS-1$
                m_alternateIDValue.setText( "" ); //$NON-NLS-1$
                m_federalPremiseIDValue.setText( "" ); //$NON-NLS-1$
                m_localPremiseIDValue.setText( "" ); //$NON-NLS-1$

                // With no selection and an empty form, neither saving nor deleting has a target,
                // so both buttons are turned off.
                m_saveButton.setEnabled( false );
                m_deleteButton.setEnabled( false );

                invalidate( );
                validate( );
                repaint( );

                // Deleting changes the table model, so listeners are notified just as after a
                // save.
                fireEditorChangedEvent( );
            }
            catch( Throwable exc )
            {
                RanchManagerErrorDialog.displayError( LogService.error( this,
                        exc,
                        exc.getMessage( ) ) );
            }
        }
    }

    /**
     * The action to clear the fields for entering a new ID record.
     */
    public class NewAction extends AbstractAction
    {
        /** Creates a new NewAction. */
        public NewAction( )
        {
            // Like the other actions, the button shows only an icon, with its meaning in the
            // tooltip.
            super( "", UIMainConstants.loadImage( "I_NEW" ) ); //$NON-NLS-1$ //$NON-NLS-2$
            putValue( Action.SHORT_DESCRIPTION,
                      UIConstants.loadString( "S_NEW_ID_TIP" ) ); //$NON-NLS-1$
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
         * )
         */
        public void actionPerformed( ActionEvent inEvent )
        {
            try
            {
                // Clears the form without touching the table model, so no editor change event is
                // fired.
                m_countryValue.setText( "" ); //$NON-NLS-1$
                m_idValue.setText( "" ); //$NON-NLS-1$
                m_countryValue.setText( "" ); //$NON-NLS-1$
                m_startDateValue.setDate( new Date( ) );
                m_endDateValue.setDate( new Date( ) );
                m_ownerValue.setText( "" ); //$NON-NLS-1$
                m_alternateIDValue.setText( "" ); //$NON-NLS-1$
                m_federalPremiseIDValue.setText( "" ); //$NON-NLS-1$
                m_localPremiseIDValue.setText( "" ); //$NON-NLS-1$

                m_saveButton.setEnabled( false );
                m_deleteButton.setEnabled( false );

                // Clearing selection last makes the next save take the insert path for a new
                // record.
                m_table.clearSelection( );
            }
            catch( Throwable exc )
            {
                RanchManagerErrorDialog.displayError( LogService.error( this,
                        exc,
                        exc.getMessage( ) ) );
            }
        }
    }

    // *------------------------------------------------------------------*
    // Instance Variables/ */

    /** A toolbar button to save the ID record. */
    private RolloverToolBarButton m_saveButton = null;

    /** A toolbar button to delete the selected ID records. */
    private RolloverToolBarButton m_deleteButton = null;

    /** A toolbar button to display a new record. */
    private RolloverToolBarButton m_newButton = null;

    /** The entity being displayed. */
    private SheepAnimal m_entity = null;

    /** The ID value field. */
    private RFIDWandTextField m_idValue = null;

    /** The start date of the ID record. */
    private DateEntryField m_startDateValue = null;

    /** The end date of the ID record. */
    private DateEntryField m_endDateValue = null;

    /** Combo box of owners to choose from. */
    private AutoCompleteTextField m_ownerValue = null;

    /** Combo box of countries. */
    private AutoCompleteTextField m_countryValue = null;

    /** The federal premise id value. */
    private SelectAllTextField m_federalPremiseIDValue = null;

    /** The local premise id value. */
    private SelectAllTextField m_localPremiseIDValue = null;

    /** The alternate ID for this record. */
    private SelectAllTextField m_alternateIDValue = null;

    /** The table that will display the ID tracking information. */
    private JTable m_table = null;

    /** The table model responsible for the ID tracking data. */
    private IDTrackingDataTableModel m_tableModel = null;

    /** The panel to display the table of ID records for a sheep animal. */
    private TablePanel m_tablePanel = null;

    /** The list of objects to notify when this editor's data changes. */
    private Vector m_listeners = new Vector( 5,
                                             3 );

    /** The object that is the parent of this page. */
    private SheepAnimalEditor m_parent = null;

    /** The remaining width calculated for the table. */
    private static int m_lastRemainingWidth = 0;

    /** The old table width value. */
    private int m_oldTableWidth = 0;
}
