/*
 * Shows wildlife animal search results in a sortable table, with a search-criteria panel above it,
 * a separate status bar holding the row count, and a set of per-animal actions that follow the
 * table selection. Column layout comes from a TableDefinition kept in the category's presentation
 * details. When none is stored yet, a default is built and saved back. doLayout computes column
 * widths into that definition, and columnMarginChanged saves later user resizes. setData swaps in
 * a new table model while keeping the sort state and the selected animals. The constructor
 * registers this page as a listener on the data model and the table, and cleanUI must be called to
 * undo those registrations.
 */
package com.renriRo.ranchManager.ui.wildlife.animalSearch;

import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimalPresentationDetails;
import com.renriRo.ranchManager.ui.guides.CustomTableDefinitionGuideBook;
import com.renriRo.ranchManager.ui.guides.CustomTableDefinitionGuidePage;
import com.renriRo.ranchManager.ui.main.CustomEntityTableCellPrintRenderer;
import com.renriRo.ranchManager.ui.main.CustomEntityTableCellRenderer;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.ReportTitleDialog;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.ExcelFileFilter;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.wildlife.AddNoteAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalAIAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalDeathAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalEventAction;
import com.renriRo.ranchManager.ui.wildlife.CheckRemindersAction;
import com.renriRo.ranchManager.ui.wildlife.EmbryoTransplantAction;
import com.renriRo.ranchManager.ui.wildlife.FeedAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.wildlife.MeasureAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.MoveAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.wildlife.PrintManifestAction;
import com.renriRo.ranchManager.ui.wildlife.ReminderEventAction;
import com.renriRo.ranchManager.ui.wildlife.ResubmitCloudAction;
import com.renriRo.ranchManager.ui.wildlife.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.SellAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.TreatAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.WeighAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalActionSupport;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;
import com.renriRo.ranchManager.ui.wildlife.editor.PrintDetailsAction;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Objects;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Serves as its own listener for row selection, mouse clicks, entity changes and column resizing.
 * Through ToolBarExtension and WildlifeAnimalActionSupport it also supplies the action lists and
 * gives the animal actions access to the table and its model.
 */
public class WildlifeAnimalSearchPage extends JPanel implements ListSelectionListener, MouseListener, 
                                  									EntityChangeListener, ToolBarExtension, WildlifeAnimalActionSupport, 
                                                                    TableColumnModelListener
{
	/**
	 * Key used to look up and store this page's table definition in the presentation details.
	 * initTableDefinition also writes it into the default definition as its table ID.
	 */
	protected static final String TABLE_DEF_ID = "AnimalSearch";

    /**
     *  Constructor
     */
    public WildlifeAnimalSearchPage( WildlifeAnimalPanel parent )
    {
    	// BorderLayout places the search criteria in NORTH and the result table in CENTER.
    	super( new BorderLayout() );

    	// This identifier is passed to the parent together with the animal when a row is
    	// double-clicked.
    	m_viewIdentifier.m_categoryId = "WildlifeAnimalCategory";
		m_viewIdentifier.m_viewId     = "VIEW_SEARCH";
		
        // The parent is used only by handleDoubleClickEvent, to open the editor.
        m_parent = parent;

        // ----- Create the table component
        m_table = new JTable();

        //Register renderer for the component
        m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new CustomEntityTableCellRenderer());

        // The same category lookup is repeated wherever the definition is read or written back: in
        // initTableDefinition, CustomizeTableAction and columnMarginChanged.
        EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();

        // Returns null when no definition has yet been stored under TABLE_DEF_ID. That case is
        // handled next.
        m_tableDef = ((WildlifeAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);

        if (m_tableDef == null)
        {
        	// On first use a default definition is built and stored, so later pages and later runs
        	// find a definition under the same ID.
        	m_tableDef = initTableDefinition();
        	((WildlifeAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
        }

        // The model starts with an empty row vector, so the table has its columns and header
        // before any search has run.
        m_tableModel = new AnimalSearchCustomTableModel( m_table, m_tableDef, new Vector() );
        m_table.setModel( m_tableModel );

        m_tablePanel = new TablePanel( m_table );
        m_tablePanel.setResizingAllowed( true );

        // Finds the header renderer of the sort column by that column's name and casts it to
        // TableHeaderRenderer, so the model must install that renderer type. With the default
        // definition, sort column 1 is the column built from attribute 0.
        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( m_table.getModel().getColumnName( m_tableDef.getSortColumn() ) ).getHeaderRenderer();
		hr.setSortMode( m_tableDef.getSortDirection() );

        // ----- Add the table to the panel
        add( m_tablePanel, BorderLayout.CENTER );

        // ----- Create the search criteria panel
        m_searchCriteria = new WildlifeSearchCriteriaPanel( this );
        // The criteria panel receives this page, and updateModel and CustomizeTableAction later
        // call its performSearch.
        add( m_searchCriteria, BorderLayout.NORTH );


        // ----- Create all of the action objects        
        m_sellAction            = new SellAnimalAction( this );
        // Each animal action is given this page as its WildlifeAnimalActionSupport.
        m_mark4SaleAction       = new MarkAnimalForSaleAction( this );
        m_deathAction           = new AnimalDeathAction( this );
        m_treatAction           = new TreatAnimalAction( this );
        m_resubmitAction        = new ResubmitCloudAction( this );
        m_checkRemindersAction  = new CheckRemindersAction( this );
        m_parasiteAction        = new ParasiteTestsAction( this );
        m_reminderAction        = new ReminderEventAction( this );
        m_noteAction            = new AddNoteAction( this );
        m_feedAction            = new FeedAnimalAction( this );
        m_moveAction            = new MoveAnimalAction( this );
        m_weighAction           = new WeighAnimalAction( this );
        m_eventAction 			= new AnimalEventAction( this );
        m_aiAction				= new AnimalAIAction( this );
        m_transplantAction      = new EmbryoTransplantAction( this );
        m_scoreAction           = new ScoreAnimalAction( this );
        m_measureAction         = new MeasureAnimalAction( this );

        m_printManifestAction   = new PrintManifestAction( this );
        m_printDetailsAction    = new PrintDetailsAction( this );
        // These two are inner classes, so they read this page's current m_tableModel, m_table and
        // m_tableDef at the moment they run.
        m_printToExcelAction    = new PrintToExcelAction();
        m_printSelectedAction   = new PrintSelectedAction();


        // ----- Add each available action
        m_actions.add( m_sellAction );
        // The order of these add calls is the order in which getActions hands the actions out.
        m_actions.add( m_mark4SaleAction );
        m_actions.add( m_eventAction );
        m_actions.add( m_treatAction );

        // ----- Resubmitting is only offered on non-master installations
        if (!RanchManagerApplication.getConfigurationInfo().isMaster())
        {
        	// The resubmit action is still created and its enabled state is still toggled on
        	// master installations. It is just not offered in the list there.
        	m_actions.add( m_resubmitAction );
        }

        m_actions.add( m_parasiteAction );
        m_actions.add( m_reminderAction );
        m_actions.add( m_checkRemindersAction );
        m_actions.add( m_noteAction );
        m_actions.add( m_feedAction );
        m_actions.add( m_moveAction );
        m_actions.add( m_aiAction );
        m_actions.add( m_transplantAction );
        m_actions.add( m_weighAction );
        m_actions.add( m_scoreAction );
        m_actions.add( m_measureAction );
        m_actions.add( m_deathAction );
        

        // The print list ends up holding five actions, because PrintAction is appended at the end
        // of the constructor.
        m_printActions.add( m_printManifestAction );
        m_printActions.add( m_printDetailsAction );
        m_printActions.add( m_printToExcelAction);
        m_printActions.add( m_printSelectedAction);
        
        // ----- Make the actions disabled by default
        m_sellAction.setEnabled( false );
        // These actions stay disabled until valueChanged sees a selected row. The check-reminders
        // action is not toggled here or in valueChanged, so its state does not follow the
        // selection.
        m_mark4SaleAction.setEnabled( false );
        m_treatAction.setEnabled( false );
        m_resubmitAction.setEnabled( false );
        m_parasiteAction.setEnabled( false );
        m_reminderAction.setEnabled( false );
        m_noteAction.setEnabled( false );
        m_feedAction.setEnabled( false );
        m_moveAction.setEnabled( false );
        m_weighAction.setEnabled( false );
        m_eventAction.setEnabled( false );
        m_deathAction.setEnabled( false );
        m_aiAction.setEnabled( false );
        m_transplantAction.setEnabled( false );
        m_scoreAction.setEnabled( false );
        m_measureAction.setEnabled( false );

        // Only the details and manifest print actions depend on the selection. Excel export,
        // print-all and print-selected are not disabled here.
        m_printDetailsAction.setEnabled( false );
        m_printManifestAction.setEnabled( false );
        m_printDetailsAction.setEnabled( false );
        m_printManifestAction.setEnabled( false );

        // ----- Configure table selection
        m_table.getSelectionModel();
        // Several rows may be selected. valueChanged acts on getSelectedRow, which is the lowest
        // selected index, while PrintSelectedAction uses every selected row.
        m_table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        // Both of these listener registrations are removed in cleanUI.
        m_table.getSelectionModel().addListSelectionListener( this );
        m_table.addMouseListener( this );

        // ----- Create the status bar showing the count of animals
        JPanel statusBar = new JPanel();
        // The status bar is built here but is not added to this panel. getStatusBar hands it out
        // so the surrounding frame can place it.
        statusBar.setLayout( new RanchManagerGridBagLayout() );

        JLabel totalTitle = new JLabel( UIConstants.loadString( "S_SEARCH_RESULTS_TOTAL_TITLE" ) );
        // Shows the model's row count, which is zero here because the model was created with an
        // empty vector. setData refreshes this label.
        m_totalValue = new JLabel( "" +  m_tableModel.getRowCount() );

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill  = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;

        // This empty filler panel takes all the spare width because it has weightx 1, which pushes
        // the title and the count to the right edge.
        statusBar.add( new JPanel(), gc );

        gc.gridx   = 1;
        gc.weightx = 0;
        // Leaves a 5-unit gap to the right of the title and of the count.
        gc.insets = new RMInsets( 0, 0, 0, 5 );
        statusBar.add( totalTitle, gc );

        gc.gridx   = 2;
        gc.insets = new RMInsets( 0, 0, 0, 5 );
        statusBar.add( m_totalValue, gc );

        m_statusBar = statusBar;

        // ----- Create the tool bar button for print Action.
        m_printAction = new PrintAction();
        // The button object is not kept. Only the action is stored, and it is appended to the
        // print actions.
        new RolloverToolBarButton( m_printAction );
        m_printActions.add( m_printAction );
        
        //  register self as an entity change listener
        RanchManagerDataModel.getInstance().addEntityChangeListener( this );

    }

    /**
     * Builds the default seven-column layout, sorting on column index 1 with direction value 1.
     * Each column takes its name and type from the type manager's attribute. Columns 1 and 5 are
     * marked as fill columns, so they share the leftover width. All minimum and column sizes start
     * at 0, so doLayout computes them. Both the constructor and the reset target of
     * CustomizeTableAction use this layout.
     */
    protected TableDefinition initTableDefinition()
    {
        EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();

    	TableDefinition tableDef = new TableDefinition();

        tableDef.setDataCategoryID( "WildlifeAnimalCategory");
        tableDef.setSortColumn( 1 );
        tableDef.setSortDirection( 1 );
        tableDef.setTableID( TABLE_DEF_ID );

        
        // The array order is the column order. doLayout and columnMarginChanged index
        // getColumnInfo by model column index, so this array must line up with the model's
        // columns.
        TableColumnInfo[] columnInfo = new TableColumnInfo[7];

        columnInfo[0] = new TableColumnInfo();
        columnInfo[0].setColumnID( 28 );
        columnInfo[0].setColumnName( typeManager.getAttributeName( 28 ) );
        columnInfo[0].setColumnType( typeManager.getAttributeType( 28 ) );
        // A stored size of 0 means "not computed yet". doLayout replaces these zeros with measured
        // widths.
        columnInfo[0].setFieldLength( 0 );
        columnInfo[0].setFillColumn( false );
        columnInfo[0].setMinimumSize( 0 );
        columnInfo[0].setColumnSize( 0 );
        columnInfo[0].setPrintSize( -1 );

        columnInfo[1] = new TableColumnInfo();
        columnInfo[1].setColumnID( 0 );
        columnInfo[1].setColumnName( typeManager.getAttributeName( 0 ) );
        columnInfo[1].setColumnType( typeManager.getAttributeType( 0 ) );
        columnInfo[1].setFieldLength( 0 );
        // This fill column has no fixed width, so it receives a share of the space left after the
        // other columns are sized.
        columnInfo[1].setFillColumn( true );
        columnInfo[1].setMinimumSize( 0 );
        columnInfo[1].setColumnSize( 0 );
        columnInfo[1].setPrintSize( -1 );

        columnInfo[2] = new TableColumnInfo();
        columnInfo[2].setColumnID( 16 );
        columnInfo[2].setColumnName( typeManager.getAttributeName( 16 ) );
        columnInfo[2].setColumnType( typeManager.getAttributeType( 16 ) );
        columnInfo[2].setFieldLength( 7 );
        columnInfo[2].setFillColumn( false );
        columnInfo[2].setMinimumSize( 0 );
        columnInfo[2].setColumnSize( 0 );
        columnInfo[2].setPrintSize( -2 );

        columnInfo[3] = new TableColumnInfo();
        columnInfo[3].setColumnID( 15 );
        columnInfo[3].setColumnName( typeManager.getAttributeName( 15 ) );
        columnInfo[3].setColumnType( typeManager.getAttributeType( 15 ) );
        columnInfo[3].setFieldLength( 0 );
        columnInfo[3].setFillColumn( false );
        columnInfo[3].setMinimumSize( 0 );
        columnInfo[3].setColumnSize( 0 );
        columnInfo[3].setPrintSize( -2 );

        columnInfo[4] = new TableColumnInfo();
        columnInfo[4].setColumnID( 29 );
        columnInfo[4].setColumnName( typeManager.getAttributeName( 29 ) );
        columnInfo[4].setColumnType( typeManager.getAttributeType( 29 ) );
        columnInfo[4].setFieldLength( 0 );
        columnInfo[4].setFillColumn( false );
        columnInfo[4].setMinimumSize( 0 );
        columnInfo[4].setColumnSize( 0 );
        columnInfo[4].setPrintSize( -2 );

        columnInfo[5] = new TableColumnInfo();
        columnInfo[5].setColumnID( 13 );
        columnInfo[5].setColumnName( typeManager.getAttributeName( 13 ) );
        columnInfo[5].setColumnType( typeManager.getAttributeType( 13 ) );
        columnInfo[5].setFieldLength( 0 );
        columnInfo[5].setFillColumn( true );
        columnInfo[5].setMinimumSize( 0 );
        columnInfo[5].setColumnSize( 0 );
        columnInfo[5].setPrintSize( -1 );

        columnInfo[6] = new TableColumnInfo();
        columnInfo[6].setColumnID( 9 );
        columnInfo[6].setColumnName( typeManager.getAttributeName( 9 ) );
        columnInfo[6].setColumnType( typeManager.getAttributeType( 9 ) );
        columnInfo[6].setFieldLength( 0 );
        columnInfo[6].setFillColumn( false );
        columnInfo[6].setMinimumSize( 0 );
        columnInfo[6].setColumnSize( 0 );
        columnInfo[6].setPrintSize( -2 );

        tableDef.setColumnInfo( columnInfo );
        
        return tableDef;
    }

    /**
     * This method will locate and return any option actions.
     * @return Vector a list of the option actions.
     */
    public Vector getOptionActions()
    {
        // Builds a new vector on every call, holding only a fresh CustomizeTableAction.
        Vector actions = new Vector( 2, 3 );
        actions.add( new CustomizeTableAction() );
        return actions;
    }

    // Exports the search results to an Excel file.
    public class PrintToExcelAction extends AbstractAction
    {
 
        /**
         * The action is created with an empty name and then given its localized NAME. toString
         * returns that name, so the action reads correctly wherever it is shown as text.
         */
        public PrintToExcelAction()
        {
            super( "", UIMainConstants.loadImage( "I_EXCEL" ) );
            putValue( AbstractAction.NAME, UIMainConstants.loadString( "S_PRINT_TO_EXCEL" ) );
        }

        public String toString()
        {
            return getValue( NAME ).toString();
        }
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed( ActionEvent event )
        {
            try
            { 
                // The chooser opens in the relative ".\\data" directory, resolved against the
                // process working directory.
                JFileChooser fc = new JFileChooser(".\\data");
                ExcelFileFilter filter = new ExcelFileFilter();
                fc.setFileFilter( filter );
                int toRent = fc.showSaveDialog( WildlifeAnimalSearchPage.this );
                // Nothing is written unless the user approves the save dialog.
                if ( toRent == JFileChooser.APPROVE_OPTION )
                {
                    // The wait cursor is reset on success and in both catch blocks, so a failed
                    // export does not leave the frame stuck with the wait cursor.
                    RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR) );
                    // The export writes whatever the current table model holds, to the chosen
                    // absolute path.
                    m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());

                    RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
                    RanchManagerMessageDialog.displayMessage( UIMainConstants.loadString( "S_OPERATION_SUCCESSFUL" ) );
                }
                
            }
            catch ( IOException ioExc )
            {
                // A write failure only shows a message. Any other Throwable falls through to the
                // next block, where it is logged and shown as an error dialog.
                RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
                RanchManagerMessageDialog.displayMessage( UIMainConstants.loadString( "E_ERROR_WRITING_FILE" ));
                
            }
            catch ( Throwable exc )
            {
                RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
                // LogService.error's return value is what the error dialog displays.
                RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ));
            }
        }
    }
    
    public class CustomizeTableAction extends AbstractAction
    {
        public CustomizeTableAction()
        {
            // This action is the one getOptionActions offers. It lets the user pick and order the
            // columns through a guide page.
            super( UIConstants.loadString( "S_CUSTOMIZE_ANIMAL_SEARCH_LABEL" ) );
        }

        public void actionPerformed( ActionEvent event )
        {
            try
            {
                EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();

                // Holds the attribute IDs that the guide must keep in the table. Only attribute 0
                // is listed.
                int[] requiredFields = new int[1];
                // A new default definition is passed to the guide as the reset target, so
                // resetting returns to initTableDefinition's layout.
                TableDefinition resetTableDef = initTableDefinition();

                // ---- Attribute 0 is always required.
                requiredFields[0] = 0;

                // ----- Start the customization guide
                CustomTableDefinitionGuideBook   customTableDefinitionGuide = new CustomTableDefinitionGuideBook( RanchManagerApplication.getApplicationFrame() );
                // The page gets the current definition, the default, every available attribute and
                // the required IDs. Its result is read back through getTableDefinition.
                CustomTableDefinitionGuidePage   customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage( customTableDefinitionGuide,
                                                                                                                        m_tableDef, resetTableDef,
                                                                                                                        typeManager.getAvailableAttributes(), requiredFields );
                customTableDefinitionGuide.addPage( customTableDefinitionGuidePage );
                customTableDefinitionGuide.show();

                // isCancelled is checked as soon as show returns, so nothing changes when the
                // guide is cancelled.
                if ( !customTableDefinitionGuide.isCancelled() )
                {
                    m_tableDef = customTableDefinitionGuidePage.getTableDefinition();

                    // ---- Clear selections as they may have changed.
                    m_table.clearSelection();

                    // A new empty model is bound to the new definition. performSearch is then
                    // called on the criteria panel to run the search again.
                    m_tableModel = new AnimalSearchCustomTableModel( m_table, m_tableDef, new Vector( 1, 1 ) );
                 	// The search runs before the new definition is stored in the presentation
                 	// details, which happens next.
                 	m_searchCriteria.performSearch();

                    ((WildlifeAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
                 }
            }
            catch( Throwable exc )
            {
                RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ));
            }

        }
    }

    // Prints all of the search results.
    public class PrintAction extends AbstractAction
    {
    	/**
    	 * Prints the entire current model as one landscape report.
    	 */
    	public PrintAction()
    	{
    		super( "", UIMainConstants.loadImage( "I_PRINT" ) );
    		putValue( AbstractAction.NAME, UIMainConstants.loadString( "S_PRINT_TIP" ) );
    	}
    	
    	public String toString()
    	{
    		return getValue( NAME ).toString();
    	}
    	
    	public void actionPerformed( ActionEvent event )
    	{
    		try
    		{
    			// ----- Show the Report Title Dialog
    			ReportTitleDialog dialog = new ReportTitleDialog( UIConstants.loadString( "S_SEARCH_RESULTS" ) );
    			// When the title dialog is cancelled, the method returns before any report is
    			// built.
    			if ( dialog.isCancelled() )
    			{
    				return;
    			}

    			Vector segments = new Vector( 1, 1 );
    			// Print formatting comes from a renderer built on the current table definition.
    			// The title is whatever the user entered in the dialog.
    			TableSegment searchSegment = new TableSegment( dialog.getReportTitle(), m_tableModel, new CustomEntityTableCellPrintRenderer( m_tableDef ) );
    			segments.add( searchSegment );

    			// Each action builds its own one-segment Vector, so nothing is shared between
    			// prints.
    			Report report = new Report( segments, Report.PRINT_LANDSCAPE );
    			report.print();
    		}
    		catch( Throwable exc )
    		{
    			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ));
    		}
    	}
    }

    public class PrintSelectedAction extends AbstractAction
    {
    	/**
    	 * Same as PrintAction, except that the segment is restricted to the selected rows.
    	 */
    	public PrintSelectedAction()
    	{
    		super( "", UIMainConstants.loadImage( "I_PRINT" ) );
    		putValue( AbstractAction.NAME, UIMainConstants.loadString( "S_PRINT_SELECTED_TIP" ) );
    	}
    	
    	public String toString()
    	{
    		return getValue( NAME ).toString();
    	}
    	
    	public void actionPerformed( ActionEvent event )
    	{
    		try
    		{
    			// ----- Show the Report Title Dialog
    			ReportTitleDialog dialog = new ReportTitleDialog( UIConstants.loadString( "S_SEARCH_RESULTS" ) );
    			if ( dialog.isCancelled() )
    			{
    				return;
    			}

    			Vector segments = new Vector( 1, 1 );
    			// Holds view row indices, and the array is empty when nothing is selected. The
    			// true flag and this array are passed on to TableSegment.
    			int[] rows = m_table.getSelectedRows();
    			TableSegment searchSegment = new TableSegment( dialog.getReportTitle(), m_tableModel, new CustomEntityTableCellPrintRenderer( m_tableDef ), true, rows );
    			segments.add( searchSegment );

    			Report report = new Report( segments, Report.PRINT_LANDSCAPE );
    			report.print();
    		}
    		catch( Throwable exc )
    		{
    			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ));
    		}
    	}
    }

    /* (non-Javadoc)
     * @see java.awt.Component#doLayout()
     */
    public void doLayout()
    {
        // Sizes the columns after the standard layout. Columns with a saved size keep it, other
        // non-fill columns get their header width plus padding, and the fill columns share
        // whatever viewport width is left.
        super.doLayout();

        // ----- The table has not been initialized yet
        if ( m_tablePanel == null )
        {
            // doLayout can run before the constructor has created the table panel, and in that
            // case there is nothing to size.
            return;
        }

        // ----- Do the standard layout.
        m_tablePanel.doLayout();

        // ----- Resize the columns so usable.
        m_tableDef.setInitialized(false);
        // The definition is marked uninitialized here and initialized again at the end. That way,
        // columnMarginChanged ignores the width changes that this layout pass makes itself.
        FontMetrics fm = m_table.getFontMetrics( m_table.getFont() );
        // Starts from the viewport width. Each fixed or saved column subtracts its width from this
        // value.
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

        if (remainingWidth < 0) return;

        int fillColumns = 0;
        // First pass: set every column's minimum width, then either size the column or count it as
        // a fill column.
        for( int idx=0; idx < m_tableModel.getColumnCount(); idx++ )
        {
            String columnName = m_tableModel.getColumnName( idx );
            // The natural width is the header text width plus a scaled padding of 45. For example,
            // a 30-pixel header at a scale of 1 gives 75.
            int columnWidth = fm.stringWidth( columnName ) + UIHelper.getScaledWidth( 45 );

            // ----- Always make sure that we set the minimum size.
            if ( m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0 )
            {
                // A minimum size of 0 is computed once and written back, so later passes and saved
                // definitions reuse it.
                m_table.getColumn( columnName ).setMinWidth( columnWidth );
                m_tableDef.getColumnInfo()[ idx].setMinimumSize( columnWidth );
            }
            else
            {
                m_table.getColumn( columnName ).setMinWidth( m_tableDef.getColumnInfo()[idx].getMinimumSize() );
            }

            // There are three cases. A saved size above 0 is used as is. A fill column without a
            // saved size is only counted. Any other column gets its natural width, which is then
            // saved.
            if ( m_tableDef.getColumnInfo()[idx].isFillColumn() || m_tableDef.getColumnInfo()[idx].getColumnSize() > 0)
            {
                // ---- Does this column have a saved size?
                if ( m_tableDef.getColumnInfo()[idx].getColumnSize() > 0 )
                {
                    // Once the second loop has given the fill columns saved sizes, later layouts
                    // take this branch for them too. From then on they keep their width and stop
                    // sharing leftover space.
                    columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
                    m_table.getColumn( columnName ).setWidth( columnWidth );
                    m_table.getColumn( columnName ).setPreferredWidth( columnWidth );
                    remainingWidth -= columnWidth;
                }
                else
                    // ---- This is a fill column
                    fillColumns++;
            }
            else
            {
                // The natural width is stored as the column size, so the next layout pass uses it
                // through the saved-size branch.
                columnWidth = fm.stringWidth( columnName ) + UIHelper.getScaledWidth( 45 );
                m_table.getColumn( columnName ).setWidth( columnWidth );
                m_table.getColumn( columnName ).setPreferredWidth( columnWidth );
                m_tableDef.getColumnInfo()[idx].setColumnSize( columnWidth );
                remainingWidth -= columnWidth;
            }
        }

        if ( fillColumns > 0 )
        {
            // This is the remainder of the integer division. For example, with 305 pixels left and
            // 2 fill columns, each gets 152 and the remainder is 1.
            int roundingError = remainingWidth - ( fillColumns * ( remainingWidth / fillColumns ) );
            int count = 0;
            for( int idx=0; idx < m_tableModel.getColumnCount(); idx++ )
            {
                if ( m_tableDef.getColumnInfo()[idx].isFillColumn() )
                {
                    // The first fill column also takes the remainder, so the fill widths add up
                    // exactly to the remaining width. In the example above the widths are 153 and
                    // 152.
                    if ( count == 0 )
                    {
                        m_table.getColumn( m_tableModel.getColumnName( idx ) ).setWidth( (remainingWidth / fillColumns) + roundingError );
                        m_tableDef.getColumnInfo()[idx].setColumnSize( (remainingWidth / fillColumns) + roundingError );
                        m_table.getColumn( m_tableModel.getColumnName( idx ) ).setPreferredWidth( (remainingWidth / fillColumns) + roundingError );
                    }
                    else
                    {
                        m_table.getColumn( m_tableModel.getColumnName( idx ) ).setWidth( remainingWidth / fillColumns );
                        m_tableDef.getColumnInfo()[idx].setColumnSize( remainingWidth / fillColumns );
                        m_table.getColumn( m_tableModel.getColumnName( idx ) ).setPreferredWidth( remainingWidth / fillColumns );
                    }

                    count++;
                }
            }
        }

        // From here on, width changes come from the user, and columnMarginChanged saves them.
        m_tableDef.setInitialized( true );

    }

    /**
     *
     * @param data Vector
     */
    public void setData( Vector data, boolean resetDataOnUpdate )
    {
    	// Replaces the table's rows with the data given, keeping the sort column, the sort
    	// direction and the selected animals. The selection is matched by unique ID, because row
    	// positions change. The resetDataOnUpdate flag decides whether updateModel later runs the
    	// search again.
    	try
    	{
    		// The column listener is detached while the model is swapped, so the column changes
    		// caused by the swap are not saved as user resizes. It is reattached at the end and in
    		// the catch block.
    		m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
    		m_resetDataOnUpdate = resetDataOnUpdate;
    		
    		// The sort state is read from the old model before it is replaced, and applied to the
    		// new one below.
    		int oldSortDirection = m_tableModel.getSortDirection();
    		String oldSortColumn = m_tableModel.getSortingColumn();

    		// ---- Save the current animals that are selected.
    		int[] currentSelection = m_table.getSelectedRows();
    		// Captures the unique IDs of the selected animals, because the row indices no longer
    		// apply once the data changes.
    		String[] selectionIds = new String[currentSelection.length];
    		for( int idx=0; idx < currentSelection.length; idx++ )
    		{
    			selectionIds[idx] = ((WildlifeAnimal)m_tableModel.getObjectAt( currentSelection[idx] )).getUniqueId();
    		}

    		// ----- Clear the current selection
    		m_table.clearSelection();

    		// A new model is built each time. setModel and updateTableUI then point both the table
    		// and the panel at it.
    		m_tableModel = new AnimalSearchCustomTableModel( m_table, m_tableDef, data );
    		m_tableModel.setSortDirection( oldSortDirection );
    		m_tableModel.setSortingColumn( oldSortColumn );
    		m_table.setModel( m_tableModel );
    		m_tablePanel.updateTableUI( m_tableModel );

    		// Looks up the old sort column by name, so that column must still exist in the new
    		// definition's columns.
    		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( oldSortColumn ).getHeaderRenderer();
    		hr.setSortMode( oldSortDirection );

    		m_totalValue.setText( "" +  m_tableModel.getRowCount() );

    		// ---- For each of the items in the model, check to see if they
    		//       were selected before.  If they were, then make them selected
    		//       again.
    		for( int idx=0; idx < m_tableModel.getRowCount(); idx++ )
    		{
    			// Each new row is checked against every saved ID. For example, with saved IDs A
    			// and C and new rows C, B, A, rows 0 and 2 end up selected.
    			WildlifeAnimal currentAnimal = ( WildlifeAnimal )m_tableModel.getObjectAt( idx );
    			for( int idx1=0; idx1 < selectionIds.length; idx1++ )
    			{
    				if ( currentAnimal.getUniqueId().equals( selectionIds[idx1] ) )
    				{
    					// Each added interval fires valueChanged. While the selection is being
    					// restored, this can update the actions and send entity-selected events.
    					m_table.addRowSelectionInterval( idx, idx );
    					break;
    				}
    			}
    		}
    		
    		int selectedRow = m_table.getSelectedRow();
    		if ( selectedRow > 0 )
    		{
    			WildlifeAnimal animal = ( WildlifeAnimal )m_tableModel.getObjectAt( selectedRow );
    			m_selectedEntityId = animal.getUniqueId();
    		}

    		// Revalidating triggers layout, so doLayout sizes the columns of the new model.
    		invalidate();
    		validate();
    		repaint();
    		m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
    	}
    	catch( RuntimeException exc )
    	{
    		// Only RuntimeExceptions are caught here. The listener is restored before the error is
    		// shown.
    		m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
    		RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ));
    	}

    }

    /**
     *  This method will make sure that any UI specific items
     *   are cleaned out.
     */
    public void cleanUI()
    {
        // ----- Remove self as an entity change listener
        RanchManagerDataModel.getInstance().removeEntityChangeListener( this );

        // Undoes the constructor's listener registrations, clears the table panel and the criteria
        // panel, and removes all child components.
        m_table.getSelectionModel().removeListSelectionListener( this );
        m_table.removeMouseListener( this );

        m_tablePanel.clear();
        m_searchCriteria.cleanUI();
        removeAll();
    }

    public JTable getTable()
    {
        return m_table;
    }


    /**
     * setData and CustomizeTableAction both replace the model, so callers should fetch it again
     * rather than keep a reference.
     */
    public RanchManagerTableModel getTableModel()
    {
        return m_tableModel;
    }


    /**
     * Does nothing. A double-click instead calls the parent's two-argument method, from
     * handleDoubleClickEvent.
     */
    public void switchToWildlifeEditorPage( WildlifeAnimal animal )
    {
    }

    /**
     * Called when the data needs refreshing. It re-runs the search only when the last setData call
     * asked for a reset.
     */
    public void updateModel()
    {
    	// -----  Re-run the search only when the data should be reset on update.
    	if ( m_resetDataOnUpdate )
    	{
    		m_searchCriteria.performSearch();
    	}
    }

    /**
     * @param event ListSelectionEvent
     */
    public void valueChanged( ListSelectionEvent event )
    {
        // Enables the selection-dependent actions when a row is selected and disables them
        // otherwise. When the first selected animal has changed, it also announces that animal
        // through the data model.
        try
        {
            // ----- No valid row is selected.
            if ( m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == - 1 )
            {
                // This branch is used both when the table is empty and when nothing is selected,
                // and it disables the same actions the constructor disabled.
                m_deathAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_mark4SaleAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_resubmitAction.setEnabled( false );
                m_parasiteAction.setEnabled( false );
                m_reminderAction.setEnabled( false );
                m_noteAction.setEnabled( false );
                m_feedAction.setEnabled( false );
                m_moveAction.setEnabled( false );
                m_weighAction.setEnabled( false );
                m_eventAction.setEnabled( false );
                m_aiAction.setEnabled( false );
                m_transplantAction.setEnabled( false );
        		m_scoreAction.setEnabled( false );
        		m_measureAction.setEnabled( false );

                m_printDetailsAction.setEnabled( false );
                m_printManifestAction.setEnabled( false );

                return;
            }

            m_deathAction.setEnabled(true);
            m_sellAction.setEnabled(true);
            m_mark4SaleAction.setEnabled(true);
            m_treatAction.setEnabled(true);
            m_resubmitAction.setEnabled( true );
            m_parasiteAction.setEnabled( true );
            m_reminderAction.setEnabled( true );
            m_noteAction.setEnabled( true );
            m_feedAction.setEnabled( true );
            m_moveAction.setEnabled( true );
            m_weighAction.setEnabled( true );
            m_eventAction.setEnabled( true );
            m_aiAction.setEnabled( true );
            m_transplantAction.setEnabled( true );
    		m_scoreAction.setEnabled( true );
    		m_measureAction.setEnabled( true );
            
            
            m_printDetailsAction.setEnabled( true );
            m_printManifestAction.setEnabled( true );

            // Only the lowest selected row decides which animal is announced, even when several
            // rows are selected.
            WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt( m_table.getSelectedRow() );

            if ( animal == null )
            {
                return;
            }

            // ----- The currently selected entity is the same as before
            if ( animal.getUniqueId().equals( m_selectedEntityId ) )
            {
                // m_selectedEntityId starts as "-1", so the first real selection always passes
                // this check.
                return;
            }

        	m_selectedEntityId = animal.getUniqueId();

            // A hidden page still updates its actions and the remembered ID, but it does not fire
            // the selection event.
            if (isVisible())
            {
            	// ----- Tell the data model that an animal has been selected.
            	EntitySelectionEvent selectionEvent = new EntitySelectionEvent( this, animal );
            	RanchManagerDataModel.getInstance().fireEntitySelectedEvent( selectionEvent );
            }
        }
        catch( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ));
        }
    }

    public JPanel getStatusBar()
    {
        // The status bar is not part of this panel, so the caller must add it somewhere for the
        // count to show.
        return m_statusBar;
    }


    /*
     *  Table column model listener method.  We are interested in this one.
     */
    public void columnMarginChanged( ChangeEvent event )
    {
        // Width changes are ignored while doLayout is still sizing the columns, because the
        // definition is not yet marked initialized.
        if ( !m_tableDef.isInitialized() )
        {
            return;
        }

        boolean isDirty = false;

        for( int idx=0; idx < m_tableModel.getColumnCount(); idx++ )
        {
            String columnName = m_tableModel.getColumnName( idx );

            // ---- Has the size changed?
            if ( m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn( columnName ).getWidth() )
            {
                m_tableDef.getColumnInfo()[idx].setColumnSize( m_table.getColumn( columnName ).getWidth() );
                isDirty = true;
            }
        }

        // The definition is written back to the presentation details only when at least one width
        // has changed.
        if ( isDirty )
        {
            // ----- Update the information.

        	EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();

        	((WildlifeAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
        }
    }

    /*
     *  Table column model listener methods
     */
    public void columnAdded( TableColumnModelEvent event )
    {
    }

    /**
     * This listener does nothing, so reordered columns are not saved in the definition.
     */
    public void columnMoved( TableColumnModelEvent event )
    {
    }

    public void columnSelectionChanged( ListSelectionEvent event )
    {
    }

    public void columnRemoved( TableColumnModelEvent event )
    {
    }


    public void mouseClicked( MouseEvent e )
    {
    	try
    	{
    		// Any click count above 1 counts as a double-click.
    		if ( e.getClickCount() > 1 )
    		{
    			// rowAtPoint returns -1 when the point is not over a row. handleDoubleClickEvent
    			// ignores that value.
    			handleDoubleClickEvent( m_table.rowAtPoint( e.getPoint() ) );
    		}
    	}
    	catch( Throwable exc )
    	{
    		RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ));
    	}
    }

    public void mouseEntered( MouseEvent e )
    {
        // ----- Not needed
    }

    public void mouseExited( MouseEvent e )
    {
        // ----- Not needed
    }

    public void mousePressed( MouseEvent e )
    {
    }

    public void mouseReleased( MouseEvent e )
    {
        // ----- Not needed
    }

    /**
     * Opens the editor for the animal at the given row. Negative rows are ignored.
     */
    protected void handleDoubleClickEvent( int row )
    {
        if ( row >= 0 )
        {
            // Get the selected animal and edit it.
            WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt( row );

            // The view identifier goes along with the animal to the parent's editor switch.
            m_parent.switchToWildlifeEditorPage( animal, m_viewIdentifier );
        }

    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityCreated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityCreated( EntityChangeEvent event )
    {
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityDeleted(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityDeleted( EntityChangeEvent event )
    {

    	// Only events whose source is the wildlife animal category object are handled, and the
    	// check compares by identity.
    	if ( event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory( "WildlifeAnimalCategory" ) )
    	{
    		WildlifeAnimal changedEntity = (WildlifeAnimal)event.getEntity();
    		// Works on a copy of the model's items, so removing the element does not touch the
    		// current model's collection.
    		Vector allItems = new Vector( m_tableModel.getAllItems() );
    		int rowCount = allItems.size();
    		boolean foundAnimal = false;
    		for ( int idx = 0; idx < rowCount ; idx++ )
    		{
    			WildlifeAnimal currentAnimal = ( WildlifeAnimal )allItems.elementAt( idx );
    			// Objects.equals also tolerates null IDs. Only the first matching animal is
    			// removed.
    			if ( Objects.equals( currentAnimal.getUniqueId(), changedEntity.getUniqueId() ) )
    			{
    				allItems.removeElementAt( idx );
    				foundAnimal = true;
    				break;
    			}
    		}
    		if ( foundAnimal )
    		{
    			// Passes true for resetDataOnUpdate, so after a deletion updateModel runs the
    			// search again, whatever the flag was before.
    			setData( allItems, true );
    			invalidate();
    			validate();
    			repaint();
    			// Called explicitly so the column widths are recomputed for the new model.
    			doLayout();
    		}
    		return;
    	}
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityUpdated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityUpdated( EntityChangeEvent event )
    {
        // ---- Not needed.
    }

    public Vector getActions()
    {
        // Returns the live vector, not a copy.
        return m_actions;
    }

    public Vector getPrintActions()
    {
        return m_printActions;
    }

    /**
     * The result count label, refreshed by setData.
     */
    private JLabel m_totalValue = null;
    private JPanel           m_statusBar                = null;
    private TablePanel        m_tablePanel               = null;
    private JTable      m_table                    = null;
    /**
     * The current model, replaced by setData and CustomizeTableAction. The inner print and export
     * actions always read this field.
     */
    private AnimalSearchCustomTableModel 	  m_tableModel               = null;
    /**
     * The unique ID of the animal last announced by valueChanged. It starts as "-1" so that the
     * first selection differs from it.
     */
    private String			  m_selectedEntityId = "-1";
    private WildlifeAnimalPanel     m_parent                   = null;
    private WildlifeSearchCriteriaPanel	  m_searchCriteria           = null;

    private PrintDetailsAction     m_printDetailsAction    = null;
    private PrintManifestAction    m_printManifestAction   = null;
    private PrintAction            m_printAction           = null;
    private PrintToExcelAction     m_printToExcelAction    = null;
    private PrintSelectedAction    m_printSelectedAction   = null;



    private SellAnimalAction      m_sellAction      = null;
    private AnimalDeathAction     m_deathAction     = null;
    private MarkAnimalForSaleAction   m_mark4SaleAction = null;
    private WeighAnimalAction          m_weighAction     = null;
    private TreatAnimalAction         m_treatAction     = null;
    private ResubmitCloudAction   m_resubmitAction  = null;
    private CheckRemindersAction  m_checkRemindersAction = null;
    private ParasiteTestsAction   m_parasiteAction  = null;
    private ReminderEventAction   m_reminderAction  = null;
    private AddNoteAction         m_noteAction      = null;
    private FeedAnimalAction      m_feedAction      = null;
    private MoveAnimalAction      m_moveAction      = null;
    private AnimalEventAction	  m_eventAction		= null;
    private AnimalAIAction		  m_aiAction		= null;
    private EmbryoTransplantAction m_transplantAction = null;
    private ScoreAnimalAction 	  m_scoreAction		  = null;
    private MeasureAnimalAction 	  m_measureAction		  = null;

    /**
     * The vector's capacity arguments affect only its growth. The contents come from the
     * constructor.
     */
    private Vector                m_actions          = new Vector( 10, 3 );
    private Vector                m_printActions     = new Vector( 3, 2 );

    /**
     * The definition is shared with the presentation details and is changed in place by doLayout
     * and columnMarginChanged.
     */
    private TableDefinition		  m_tableDef = null;
	private ViewIdentifier 		  m_viewIdentifier    = new ViewIdentifier();	
	/**
	 * Set by each setData call and read by updateModel.
	 */
	private boolean  			  m_resetDataOnUpdate = true;

}
