/*
 * Shows beef animal search results in a sortable table, with a criteria panel above it and a
 * row-count status bar, and ties the toolbar, print and option actions to the current selection.
 * The column layout comes from a TableDefinition stored in the beef category's presentation
 * details. It is created with defaults on first use and written back when the user resizes columns
 * or customizes the table. Results arrive through setData, which replaces the table model but
 * keeps the sort order and re-selects the same animals by unique id. Selection changes enable or
 * disable the per-animal actions and announce the newly selected animal to the data model, and a
 * double-click hands the animal to the parent panel's editor page. The page registers as an entity
 * change listener at the end of construction, and cleanUI drops that registration and the table
 * listeners.
 */
package com.renriRo.ranchManager.ui.beef.animalSearch;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.ui.beef.AddNoteAction;
import com.renriRo.ranchManager.ui.beef.AnimalAIAction;
import com.renriRo.ranchManager.ui.beef.AnimalDeathAction;
import com.renriRo.ranchManager.ui.beef.AnimalEventAction;
import com.renriRo.ranchManager.ui.beef.AssignToGroupAction;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.CheckRemindersAction;
import com.renriRo.ranchManager.ui.beef.EmbryoTransplantAction;
import com.renriRo.ranchManager.ui.beef.FeedAnimalAction;
import com.renriRo.ranchManager.ui.beef.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.beef.MeasureAnimalAction;
import com.renriRo.ranchManager.ui.beef.MoveAnimalAction;
import com.renriRo.ranchManager.ui.beef.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.beef.PrintManifestAction;
import com.renriRo.ranchManager.ui.beef.ReminderEventAction;
import com.renriRo.ranchManager.ui.beef.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.beef.SellAnimalAction;
import com.renriRo.ranchManager.ui.beef.ShowAnimalAction;
import com.renriRo.ranchManager.ui.beef.TreatAnimalAction;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.WeighAnimalAction;
import com.renriRo.ranchManager.ui.beef.editor.PrintDetailsAction;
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
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Objects;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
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
 * This page allows the user to search for and sort a list of animals.
 *
 */
public class BeefAnimalSearchPage extends JPanel implements ListSelectionListener, MouseListener, EntityChangeListener, ToolBarExtension, BeefAnimalActionSupport, TableColumnModelListener
{
    /**
     * Key used to read the stored column layout from the presentation details; initTableDefinition
     * gives the default definition this same ID through setTableID.
     */
    protected static final String TABLE_DEF_ID = "AnimalSearch";

    /**
     * Builds the page in a fixed order. The table definition must exist before the model that
     * reads it, and the model before the header renderer lookup that sets the sort indicator. All
     * actions must exist before the enable/disable pass. The parent is kept only for the
     * double-click hand-off.
     */
    public BeefAnimalSearchPage(BeefAnimalPanel parent)
		{
        // BorderLayout puts the criteria panel NORTH and the table panel CENTER, so the table
        // takes all the space left over.
        super(new BorderLayout());
        // Setup view identifier.
        m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
        // These ids are passed to m_parent.switchToBeefEditorPage on each double-click.
        m_viewIdentifier.m_viewId = "VIEW_SEARCH";
        // Setup the parent for the search page.
        m_parent = parent;
        this.m_table = new javax.swing.JTable();
        // Cells whose value class is CustomEntityTableHolder are drawn by the custom renderer;
        // other value classes keep the JTable defaults.
        this.m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new CustomEntityTableCellRenderer());

        // Listening to the header's column model lets columnMarginChanged save user-resized widths
        // into m_tableDef. setData detaches this listener while it swaps models.
        this.m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
        // Grab the table definition from the presentation details.
        EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
        // Null when no definition with this ID has been stored yet, which the next check handles.
        this.m_tableDef = ((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
        // On first use the defaults are built and stored at once, so later reads of the
        // presentation details find this definition and column resizes update it.
        if (this.m_tableDef == null)
        {
            // Construct with default column settings.
            this.m_tableDef = initTableDefinition();
            ((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(this.m_tableDef);
        }
        // The model starts on an empty vector, so the table shows no rows until a search calls
        // setData.
        this.m_tableModel = new AnimalSearchCustomTableModel(this.m_table, this.m_tableDef, new Vector<BeefAnimal>());
        this.m_table.setModel(m_tableModel);
        // Now construct the table panel.
        m_tablePanel = new TablePanel(this.m_table);
        m_tablePanel.setResizingAllowed(true);
        // Finds the header renderer of the stored sort column by its display name and casts it to
        // TableHeaderRenderer, so that column must carry such a renderer. With the defaults, sort
        // column 1 is the display-name column and the direction is 1.
        TableHeaderRenderer hr = (TableHeaderRenderer)this.m_table.getColumn(this.m_table.getModel().getColumnName(this.m_tableDef.getSortColumn())).getHeaderRenderer();
        hr.setSortMode(this.m_tableDef.getSortDirection());
        
        this.add(m_tablePanel, BorderLayout.CENTER);
        // Construct the search criteria panel at the top.
        this.m_searchCriteria = new BeefSearchCriteriaPanel(this);
        // The criteria panel gets this page so its searches can deliver results here. Its
        // performSearch is called from updateModel and after the table is customized.
        this.add(this.m_searchCriteria, BorderLayout.NORTH);

        // Initialize the actions.
        m_sellAction = new SellAnimalAction(this);
        // Each animal action receives this page, which implements BeefAnimalActionSupport, as its
        // context.
        m_mark4SaleAction = new MarkAnimalForSaleAction(this);
        m_deathAction = new AnimalDeathAction(this);
        m_treatAction = new TreatAnimalAction(this);
        m_checkRemindersAction = new CheckRemindersAction(this);
        m_parasiteAction = new ParasiteTestsAction(this);
        m_reminderAction = new ReminderEventAction(this);
        m_groupAction = new AssignToGroupAction(this);
        m_noteAction = new AddNoteAction(this);
        m_feedAction = new FeedAnimalAction(this);
        m_showAction = new ShowAnimalAction(this);
        m_moveAction = new MoveAnimalAction(this);
        m_weighAction = new WeighAnimalAction(this);
        m_eventAction = new AnimalEventAction(this);
        m_aiAction = new AnimalAIAction(this);
        m_transplantAction = new EmbryoTransplantAction(this);
        m_scoreAction = new ScoreAnimalAction(this);
        m_measureAction = new MeasureAnimalAction(this);
        m_printManifestAction = new PrintManifestAction(this);
        m_printDetailsAction = new PrintDetailsAction(this);
        m_printToExcelAction = new PrintToExcelAction();
        m_printSelectedAction = new PrintSelectedAction();
        // Group the actions.
        m_actions.add(m_sellAction);
        // The order of these adds is the order getActions returns. m_parasiteAction is created and
        // enabled with the others but is not placed in this list.
        m_actions.add(m_mark4SaleAction);
        m_actions.add(m_eventAction);
        m_actions.add(m_treatAction);
        m_actions.add(m_reminderAction);
        m_actions.add(m_checkRemindersAction);
        m_actions.add(m_groupAction);
        m_actions.add(m_noteAction);
        m_actions.add(m_feedAction);
        m_actions.add(m_showAction);
        m_actions.add(m_moveAction);
        m_actions.add(m_aiAction);
        m_actions.add(m_transplantAction);
        m_actions.add(m_weighAction);
        m_actions.add(m_scoreAction);
        m_actions.add(m_measureAction);
        m_actions.add(m_deathAction);
        // Print actions form a separate list returned by getPrintActions. PrintAction is appended
        // to it later, after the status bar is built.
        m_printActions.add(m_printManifestAction);
        m_printActions.add(m_printDetailsAction);
        m_printActions.add(m_printToExcelAction);
        m_printActions.add(m_printSelectedAction);
        // Selection-dependent actions start disabled because the table starts empty; valueChanged
        // turns them on once a row is selected. The check-reminders, Excel export and
        // print-selected actions are not disabled here.
        m_sellAction.setEnabled(false);
        m_mark4SaleAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_parasiteAction.setEnabled(false);
        m_reminderAction.setEnabled(false);
        m_groupAction.setEnabled(false);
        m_noteAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_showAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        m_weighAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        m_deathAction.setEnabled(false);
        m_aiAction.setEnabled(false);
        m_transplantAction.setEnabled(false);
        m_scoreAction.setEnabled(false);
        m_measureAction.setEnabled(false);
        m_printDetailsAction.setEnabled(false);
        m_printManifestAction.setEnabled(false);
        m_printDetailsAction.setEnabled(false);
        m_printManifestAction.setEnabled(false);
        // Listen to selections in the table and mouse event to enable
        // actions related to a selection and drop into the editor page when
        // they double click on a row.
        this.m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // valueChanged tracks row selection, and mouseClicked catches the double-clicks that open
        // the editor.
        this.m_table.getSelectionModel().addListSelectionListener(this);
        this.m_table.addMouseListener(this);
        // Construct the status bar.
        JPanel statusBar = new JPanel();
        // The status bar is not added to this panel; it is handed out by getStatusBar.
        statusBar.setLayout(new RanchManagerGridBagLayout());

        JLabel totalTitle = new JLabel(UIConstants.loadString("S_SEARCH_RESULTS_TOTAL_TITLE"));
        // Starts at "0" because the model is still empty; setData rewrites it with each new row
        // count.
        m_totalValue = new JLabel(m_tableModel.getRowCount() + "");
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        // An empty filler panel in grid column 0 takes all extra width (weightx 1), which pushes
        // the title and the count to the right edge.
        statusBar.add(new JPanel(), gc);
        
        gc.gridx = 1;
        gc.weightx = 0;
        // A five-pixel right inset separates the title from the count and keeps the count off the
        // edge.
        gc.insets = new Insets(0,0,0,5);
        statusBar.add(totalTitle, gc);
        gc.gridx = 2;
        gc.insets = new Insets(0,0,0,5);
        statusBar.add(m_totalValue, gc);
        
        this.m_statusBar = statusBar;
        m_printAction = new PrintAction();
        new RolloverToolBarButton(m_printAction);
        // The print-all action joins the print list last. The page then registers with the data
        // model, so entityDeleted can only run after every field above is set.
        m_printActions.add(m_printAction);
        // Listen to events so we can update the search results.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
    }

    /**
     * Builds the default table definition for the search page.
     *
     * @return The default table definition.
     */
    protected TableDefinition initTableDefinition()
    {
        // Column names and types come from the category's type manager, so the headers follow the
        // labels it defines.
        EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
        TableDefinition tableDef = new TableDefinition();
        tableDef.setDataCategoryID("BeefAnimalCategory");
        // Index 1 is the display-name column in the array below; the constructor reads this index
        // to place the initial sort indicator.
        tableDef.setSortColumn(1);
        tableDef.setSortDirection(1);
        tableDef.setTableID(TABLE_DEF_ID);
        // Seven columns. Zero minimum and column sizes tell doLayout to compute widths from the
        // header text on its first pass.
        TableColumnInfo[] columnInfo = new TableColumnInfo[7];
        columnInfo[0] = new TableColumnInfo();
        columnInfo[0].setColumnID(BeefAnimal.CID_OWNER);
        columnInfo[0].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_OWNER));
        columnInfo[0].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_OWNER));
        columnInfo[0].setFieldLength(0);
        columnInfo[0].setFillColumn(false);
        columnInfo[0].setMinimumSize(0);
        columnInfo[0].setColumnSize(0);
        columnInfo[0].setPrintSize(-1);
        columnInfo[1] = new TableColumnInfo();
        columnInfo[1].setColumnID(BeefAnimal.CID_DISPLAY_NAME);
        columnInfo[1].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_DISPLAY_NAME));
        columnInfo[1].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_DISPLAY_NAME));
        columnInfo[1].setFieldLength(0);
        // Display name and breed (index 5) are the only fill columns, so doLayout splits the
        // leftover viewport width between these two.
        columnInfo[1].setFillColumn(true);
        columnInfo[1].setMinimumSize(0);
        columnInfo[1].setColumnSize(0);
        columnInfo[1].setPrintSize(-1);
        columnInfo[2] = new TableColumnInfo();
        columnInfo[2].setColumnID(BeefAnimal.CID_BIRTH_WEIGHT);
        columnInfo[2].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_BIRTH_WEIGHT));
        columnInfo[2].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_BIRTH_WEIGHT));
        // Birth weight is the only column here given a nonzero field length.
        columnInfo[2].setFieldLength(7);
        columnInfo[2].setFillColumn(false);
        columnInfo[2].setMinimumSize(0);
        columnInfo[2].setColumnSize(0);
        columnInfo[2].setPrintSize(-2);
        columnInfo[3] = new TableColumnInfo();
        columnInfo[3].setColumnID(BeefAnimal.CID_BIRTH_DATE);
        columnInfo[3].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_BIRTH_DATE));
        columnInfo[3].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_BIRTH_DATE));
        columnInfo[3].setFieldLength(0);
        columnInfo[3].setFillColumn(false);
        columnInfo[3].setMinimumSize(0);
        columnInfo[3].setColumnSize(0);
        columnInfo[3].setPrintSize(-2);
        columnInfo[4] = new TableColumnInfo();
        columnInfo[4].setColumnID(BeefAnimal.CID_LETTER_YEAR);
        columnInfo[4].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_LETTER_YEAR));
        columnInfo[4].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_LETTER_YEAR));
        columnInfo[4].setFieldLength(0);
        columnInfo[4].setFillColumn(false);
        columnInfo[4].setMinimumSize(0);
        columnInfo[4].setColumnSize(0);
        columnInfo[4].setPrintSize(-2);
        columnInfo[5] = new TableColumnInfo();
        columnInfo[5].setColumnID(BeefAnimal.CID_BREED);
        columnInfo[5].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_BREED));
        columnInfo[5].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_BREED));
        columnInfo[5].setFieldLength(0);
        columnInfo[5].setFillColumn(true);
        columnInfo[5].setMinimumSize(0);
        columnInfo[5].setColumnSize(0);
        columnInfo[5].setPrintSize(-1);
        columnInfo[6] = new TableColumnInfo();
        columnInfo[6].setColumnID(BeefAnimal.CID_GENDER);
        columnInfo[6].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_GENDER));
        columnInfo[6].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_GENDER));
        columnInfo[6].setFieldLength(0);
        columnInfo[6].setFillColumn(false);
        columnInfo[6].setMinimumSize(0);
        columnInfo[6].setColumnSize(0);
        columnInfo[6].setPrintSize(-2);
        // Each call builds a new, independent definition. CustomizeTableAction uses this to give
        // the guide a separate reset copy that the user's edits do not touch.
        tableDef.setColumnInfo(columnInfo);
        return tableDef;
    }

     /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getOptionActions()
     */
    public Vector getOptionActions()
    {
        // A new CustomizeTableAction is created on each call, so callers never share an instance.
        Vector actions = new Vector(2, 3);
        actions.add(new CustomizeTableAction());
        return actions;
    }

    /**
     * This class is used to print the selected rows.
     *
     */
    public class PrintSelectedAction extends AbstractAction
    {
        /**
         * Constructor.
         */
        public PrintSelectedAction()
	    {
            // Passes an empty name with the icon, then stores the localized tip string as NAME, so
            // toString and any text display show that string.
            super("", UIMainConstants.loadImage("I_PRINT"));
            this.putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
	    }


        /**
         * Returns NAME so anything that renders the action as plain text shows its localized
         * label.
         */
        public String toString()
	    {
	        return this.getValue(Action.NAME).toString();
	    }


        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                ReportTitleDialog dialog = new ReportTitleDialog(UIConstants.loadString("S_SEARCH_RESULTS"));
                // Cancelling the title dialog ends the action with nothing printed.
                if (dialog.isCancelled())
                    return;
                Vector segments = new Vector(1, 1);
                // Empty when nothing is selected; the array goes straight into the segment below.
                int[] selectedRows = m_table.getSelectedRows();
                // Uses the same model and print renderer as PrintAction, plus the selected row
                // indexes, so only those rows go into the report's single table segment.
                TableSegment searchSegment = new TableSegment(dialog.getReportTitle(), m_tableModel, new CustomEntityTableCellPrintRenderer(m_tableDef), true, selectedRows);
		        segments.add(searchSegment);
                Report report = new Report(segments, Report.PRINT_LANDSCAPE);
                report.print();
            }
            catch (Throwable exc)
            {
                // Any failure, including one raised by printing, is logged and shown in the error
                // dialog instead of escaping the event handler.
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * This class is used to print to Excel.
     *
     */
    public class PrintToExcelAction extends AbstractAction
    {
        /**
         * Constructor.
         */
        public PrintToExcelAction()
	    {
            // Same naming pattern as the print actions: empty name with the icon, then the
            // localized label stored as NAME.
            super("", UIMainConstants.loadImage("I_EXCEL"));
            this.putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
	    }


        public String toString()
	    {
	        return this.getValue(Action.NAME).toString();
	    }


        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // The chooser opens at the relative path .\data, which is resolved against the
                // process working directory.
                JFileChooser fc = new JFileChooser(".\\data");
                ExcelFileFilter filter = new ExcelFileFilter();
                fc.setFileFilter(filter);
                // Nothing happens unless the user approves a file; the Excel filter limits which
                // files the chooser lists.
                if (fc.showSaveDialog(BeefAnimalSearchPage.this) == JFileChooser.APPROVE_OPTION)
                {
                    // Sets the wait cursor on the application frame. The success path and both
                    // catch blocks each restore the default cursor.
                    RanchManagerApplication.getApplicationFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // Writes the whole current model, not only the selected rows, to the chosen
                    // absolute path.
                    m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
                    RanchManagerApplication.getApplicationFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
                }
            }
            catch (IOException ioExc)
            {
                // A write failure gets a plain message dialog and is not logged, unlike the
                // general error branch below.
                RanchManagerApplication.getApplicationFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
            }
            catch (Throwable exc)
            {
                RanchManagerApplication.getApplicationFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * This action creates a customize table guide book and opens it.
     *
     */
    public class CustomizeTableAction extends AbstractAction
    {
        /**
         * Constructor.
         */
        public CustomizeTableAction()
	    {
            // A text-only action with no icon, offered through getOptionActions.
            super(UIConstants.loadString("S_CUSTOMIZE_ANIMAL_SEARCH_LABEL"));
	    }

        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // The type manager supplies the available attributes to the guide and stores the
                // accepted definition afterwards.
                EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
                // Determine required fields.
                int[] requiredFields = new int[1];
                // Construct table def to hold reset action.
                TableDefinition resetTableDef = BeefAnimalSearchPage.this.initTableDefinition();
                // The required-fields array holds a single index, 0. The guide page receives it
                // together with the available attributes, the current definition and the fresh
                // reset definition.
                requiredFields[0] = 0;
                // The guide book is parented to the application frame; isCancelled is read right
                // after show returns.
                CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
                // Show guide book.
                CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage(customTableDefinitionGuide, BeefAnimalSearchPage.this.m_tableDef, resetTableDef, typeManager.getAvailableAttributes(), requiredFields);
                customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
                customTableDefinitionGuide.show();
                // Check to see if the user cancelled the operation. If not, get
                // the new table def and update the display.
                if (!customTableDefinitionGuide.isCancelled())
                {
                    // On accept, the edited definition replaces m_tableDef. The selection is then
                    // cleared and an empty model is built on the new definition before the search
                    // reruns.
                    BeefAnimalSearchPage.this.m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
                    BeefAnimalSearchPage.this.m_table.clearSelection();
                    BeefAnimalSearchPage.this.m_tableModel = new AnimalSearchCustomTableModel(BeefAnimalSearchPage.this.m_table, BeefAnimalSearchPage.this.m_tableDef, new Vector(1, 1));
                    // Rerunning the search fills the table under the new columns. The definition
                    // is then stored, so a newly constructed page reads the customized layout.
                    BeefAnimalSearchPage.this.m_searchCriteria.performSearch();
                    ((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(BeefAnimalSearchPage.this.m_tableDef);
                }
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * This class is used to print the search results.
     *
     */
    public class PrintAction extends AbstractAction
    {
        /**
         * Constructor.
         */
        public PrintAction()
	    {
            // Same naming pattern as PrintSelectedAction, using the print-all tip text.
            super("", UIMainConstants.loadImage("I_PRINT"));
            this.putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
	    }


        public String toString()
	    {
	        return this.getValue(Action.NAME).toString();
	    }


        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Cancelling the title dialog prints nothing.
                ReportTitleDialog dialog = new ReportTitleDialog(UIConstants.loadString("S_SEARCH_RESULTS"));
                if (dialog.isCancelled())
                    return;
                Vector segments = new Vector(1, 1);
                // With no row indexes, the segment covers every row in the current model.
                TableSegment searchSegment = new TableSegment(dialog.getReportTitle(), m_tableModel, new CustomEntityTableCellPrintRenderer(m_tableDef));
		        segments.add(searchSegment);
                Report report = new Report(segments, Report.PRINT_LANDSCAPE);
                report.print();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /* (non-Javadoc)
     * @see java.awt.Container#doLayout()
     */
    public void doLayout()
    {
        // Sizes columns to the viewport. Each column's minimum is its header width plus 45 pixels,
        // and columns with a stored size keep it. Other non-fill columns take their minimum, and
        // whatever width is left is split among the fill columns that have no stored size.
        try
        {
            super.doLayout();
            // Layout can run before the table panel exists; nothing is sized then.
            if (m_tablePanel == null)
                return;
            // Laying out the table panel first gives the viewport its current size before it is
            // read below.
            m_tablePanel.doLayout();
            // Clearing the flag makes columnMarginChanged ignore the width changes this method
            // makes, so only user resizes get saved. It is set again only at the end of a full
            // pass, so the early return on negative width, or a caught exception, leaves it false.
            m_tableDef.setInitialized(false);
            int fillColumns = 0;
            // Get width of font to be used.
            FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
            // We must get the viewport view to get an accurate estimate of the Width.
            int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width; 
            // The viewport may report a negative width before it has been laid out.
            // We set the minimum width to be 45 pixels more than the column name.
            if (remainingWidth < 0)
                return;
            // The model column index idx is also the index into getColumnInfo, so the model's
            // columns must be in the definition's order.
            for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
            {
                String columnName = m_tableModel.getColumnName(idx);
                // For example, a header whose text is 60 pixels wide gets a minimum and default
                // width of 105.
                int columnWidth = fm.stringWidth(columnName) + 45;
                // A zero minimum is computed once and stored in the definition; later passes reuse
                // the stored value instead of measuring again.
                if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0)
                {
                    m_table.getColumn(columnName).setMinWidth(columnWidth);
                    m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
                }
                else
                    m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
                // Any column with a stored positive size keeps it, fill or not. Only fill columns
                // still at size 0 are counted for the share-out.
                if (m_tableDef.getColumnInfo()[idx].isFillColumn() || (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0))
                {
                    if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0)
                    {
                        columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
                        m_table.getColumn(columnName).setWidth(columnWidth);
                        m_table.getColumn(columnName).setPreferredWidth(columnWidth);
                        remainingWidth -= columnWidth;
                    }
                    else
                        fillColumns++;
                }
                else
                {
                    // A non-fill column with no stored size takes its minimum width and stores it,
                    // so the next pass treats it as already sized.
                    m_table.getColumn(columnName).setWidth(columnWidth);
                    m_table.getColumn(columnName).setPreferredWidth(columnWidth);
                    m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
                    remainingWidth -= columnWidth;
                }
            }
            // Now, the fill columns.
            if (fillColumns > 0)
            {
                // Calculate rounding error due to integer math.
                int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
                // Example: with 401 pixels left for 2 fill columns, each share is 401/2 = 200 and
                // the rounding error is 401 - 400 = 1. The first fill column gets 201 and the
                // second 200, which adds up to the full 401.
                int count = 0;
                for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
                {
                    if (m_tableDef.getColumnInfo()[idx].isFillColumn())
                    {
                        // Split the remaining width among the fill columns;
                        // the first one also takes the rounding error.
                        if (count == 0)
                        {
                            // The stored size is set as well. After one complete pass every column
                            // therefore has a positive size, and later passes keep those sizes
                            // instead of recomputing the fill shares.
                            m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth((remainingWidth / fillColumns) + roundingError);
                            m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth / fillColumns) + roundingError);
                            m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth((remainingWidth / fillColumns) + roundingError);
                        }
                        else
                        {
                            m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth / fillColumns);
                            m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns);
                            m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth((remainingWidth / fillColumns));
                        }
                        count++;
                    }
                }
            }
            // From here on, width changes reaching columnMarginChanged are stored in the
            // definition.
            m_tableDef.setInitialized(true);
        }
        catch (IllegalArgumentException exc)
        {
            // Ignored; not logged.
        }
    }

    /**
     * This message sets the data into the table model.
     *
     * @param data New data to be set.
     * @param resetDataOnUpdate Whether to repeat the search on an update.
     */
    public void setData(Vector data, boolean resetDataOnUpdate)
    {
        // Swaps in a model over the new data while carrying over the sort column, the sort
        // direction and the selected animals, matched by unique id.
        try
        {
            // Remove column listener while the model is replaced.
            this.m_table.getTableHeader().getColumnModel().removeColumnModelListener(this); 
            // Read by updateModel: when true, a later update reruns the search.
            m_resetDataOnUpdate = resetDataOnUpdate;
            // The sort state is read from the old model before it is replaced, so the new model
            // sorts the same way.
            int oldSortDirection = this.m_tableModel.getSortDirection();
            String oldSortColumn = this.m_tableModel.getSortingColumn();
            // Selected rows are turned into unique ids, because row positions in the old model
            // mean nothing in the new one.
            int[] currentSelection = this.m_table.getSelectedRows();
            String[] selectionIds = new String[currentSelection.length];
            for (int idx = 0; idx < currentSelection.length; idx++)
                selectionIds[idx] = ((BeefAnimal)this.m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
            // Clearing first makes valueChanged see no selection and disable the per-animal
            // actions until rows are selected again.
            this.m_table.clearSelection();
            // Construct new animal model.
            this.m_tableModel = new AnimalSearchCustomTableModel(this.m_table, this.m_tableDef, data);
            this.m_tableModel.setSortDirection(oldSortDirection);
            this.m_tableModel.setSortingColumn(oldSortColumn);
            // Set the model and notify it the data has changed. Also, update the
            // header renderers to have it draw the sort direction indicator
            // for the last sorted column.
            this.m_table.setModel(this.m_tableModel);
            this.m_tablePanel.updateTableUI(this.m_tableModel);
            // The sort column is looked up by name and must exist among the new columns. Otherwise
            // getColumn throws IllegalArgumentException, which the RuntimeException handler below
            // catches.
            TableHeaderRenderer hr = (TableHeaderRenderer)this.m_table.getColumn(oldSortColumn).getHeaderRenderer();
            hr.setSortMode(oldSortDirection);
            // The total always shows the new model's row count.
            this.m_totalValue.setText(this.m_tableModel.getRowCount() + "");
            // If rows selected before, need to select those same rows if
            // they are still in the data set.
            for (int idx = 0; idx < this.m_tableModel.getRowCount(); idx++)
            {
                // Each new row is checked against every saved id, so the cost is rows times
                // selected ids. An animal missing from the new data simply drops out of the
                // selection.
                BeefAnimal currentAnimal = (BeefAnimal)this.m_tableModel.getObjectAt(idx);
                // If a selected row, set the select bit.
                for (int idx1 = 0; idx1 < selectionIds.length; idx1++)
                {
                    if (currentAnimal.getUniqueId().equals(selectionIds[idx1]))
                    {
                        // Each re-selection can trigger valueChanged, which updates the actions
                        // and may announce the animal.
                        this.m_table.addRowSelectionInterval(idx, idx);
                        break;
                    }
                }
            }
            // getSelectedRow gives the first selected row. Its animal becomes the remembered id;
            // with no selection, the previous id stays.
            int selectedRow = this.m_table.getSelectedRow();
            if (selectedRow >= 0)
            {
                BeefAnimal animal = (BeefAnimal)this.m_tableModel.getObjectAt(selectedRow);
                this.m_selectedEntityId = animal.getUniqueId();
            }
            // Forces a new layout so doLayout sizes the columns of the new model.
            this.invalidate();
            this.validate();
            this.repaint();
            // Re-establish listener.
            this.m_table.getTableHeader().getColumnModel().addColumnModelListener(this); 
        }
        catch (RuntimeException exc)
        {
            // Restablish listener and log error.
            this.m_table.getTableHeader().getColumnModel().addColumnModelListener(this); 
            // The column listener is re-added on failure too, so user resizes keep being saved
            // after a failed update.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * This message is called when the panel is to be cleaned up.
     * 
     */
    public void cleanUI()
    {
        // Removing the page from the data model's listeners stops entityDeleted from reaching a
        // discarded page.
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        this.m_table.getSelectionModel().removeListSelectionListener(this);
        this.m_table.removeMouseListener(this);
        this.m_tablePanel.clear();
        this.m_searchCriteria.cleanUI();
        // Removes every child, including the criteria and table panels.
        this.removeAll();
    }


    /**
     * Returns the table for the page.
     * @return The table.
     */
    public JTable getTable()
    {
    	return this.m_table;
    }

    /**
     * Returns the table model for the page.
     * @return The table model.
     */
    public RanchManagerTableModel getTableModel()
    {
    	// setData and CustomizeTableAction each install a new model, so a reference obtained
    	// earlier no longer reflects the table.
    	return this.m_tableModel;
    }

    /**
     * This message is sent to the page to switch to the editor page and
     * select the passed animal.
     *
     * @param selectedEntity
     */
    public void switchToBeefEditorPage(BeefAnimal selectedEntity)
    {
        // Not needed on search page.
    }

    /**
     * Repeats the search on an update if the reset flag is set.
     */
    public void updateModel()
    {
        // Reruns the search only when the last setData call passed true; entityDeleted always
        // passes true. Otherwise the shown data is left as it is.
        if (m_resetDataOnUpdate)
            m_searchCriteria.performSearch();
    }
    /* (non-Javadoc)
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged( ListSelectionEvent selectionEvent )
    {
        // Called for every selection change, including those caused by clearSelection and
        // addRowSelectionInterval in setData.
        try
        {
            // An empty table or no selection disables every per-animal and detail-print action,
            // then returns without touching the remembered id.
            if ((this.m_tableModel.getRowCount() == 0) || (this.m_table.getSelectedRow() == -1))
            {
                m_deathAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_mark4SaleAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_parasiteAction.setEnabled(false);
                m_reminderAction.setEnabled(false);
                m_groupAction.setEnabled(false);
                m_noteAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_showAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_aiAction.setEnabled(false);
                m_transplantAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_measureAction.setEnabled(false);
                m_printDetailsAction.setEnabled(false);
                m_printManifestAction.setEnabled(false);
                return;
            }
            // Any selection, single or multiple, enables the same set of actions.
            m_deathAction.setEnabled(true);
            m_sellAction.setEnabled(true);
            m_mark4SaleAction.setEnabled(true);
            m_treatAction.setEnabled(true);
            m_parasiteAction.setEnabled(true);
            m_reminderAction.setEnabled(true);
            m_groupAction.setEnabled(true);
            m_noteAction.setEnabled(true);
            m_feedAction.setEnabled(true);
            m_showAction.setEnabled(true);
            m_moveAction.setEnabled(true);
            m_weighAction.setEnabled(true);
            m_eventAction.setEnabled(true);
            m_aiAction.setEnabled(true);
            m_transplantAction.setEnabled(true);
            m_scoreAction.setEnabled(true);
            m_measureAction.setEnabled(true);
            m_printDetailsAction.setEnabled(true);
            m_printManifestAction.setEnabled(true);
            // Only the first selected row decides which animal is announced.
            BeefAnimal animal = (BeefAnimal)this.m_tableModel.getObjectAt(this.m_table.getSelectedRow());
            if (animal == null)
                return;
            // m_selectedEntityId holds the id of the last animal announced or restored.
            // Re-selecting that animal, as setData does after a reload, fires no new selection
            // event.
            if (animal.getUniqueId().equals(this.m_selectedEntityId))
                return;
            this.m_selectedEntityId = animal.getUniqueId();
		    // While the page is hidden, it updates its actions and remembered id but broadcasts no
		    // selection.
		    if (this.isVisible())
		    {
		        EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
		        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
		    }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    /**
     * @return Returns the statusBar.
     */
    public JPanel getStatusBar()
    {
        return m_statusBar;
    }
    /* (non-Javadoc)
     * @see javax.swing.event.TableColumnModelListener#columnAdded(javax.swing.event.TableColumnModelEvent)
     */
    public void columnAdded(TableColumnModelEvent arg0)
    {
        // Just ignore.
    }
    /* (non-Javadoc)
     * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(javax.swing.event.ChangeEvent)
     */
    public void columnMarginChanged(ChangeEvent arg0)
    {
        // Skipped while doLayout is mid-pass or has not finished a pass, so programmatic sizing is
        // not saved as a user change.
        if (!m_tableDef.isInitialized())
            return;
        // Tracks whether any column width differs from the stored one, so the definition is stored
        // at most once per event.
        boolean isDirty = false;
        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
        {
            String columnName = m_tableModel.getColumnName(idx);
            // Compares each column's stored size with its actual width by model index, and copies
            // any difference into the definition.
            if (m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth())
            {
                m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
                isDirty = true;
            }
        }
        if (isDirty)
        {
            // Storing the updated definition means a page built later uses these widths on its
            // first layout.
            EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
            ((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
        }
    }
    /* (non-Javadoc)
     * @see javax.swing.event.TableColumnModelListener#columnMoved(javax.swing.event.TableColumnModelEvent)
     */
    public void columnMoved(TableColumnModelEvent arg0)
    {
        // Just ignore.
    }
    /* (non-Javadoc)
     * @see javax.swing.event.TableColumnModelListener#columnRemoved(javax.swing.event.TableColumnModelEvent)
     */
    public void columnRemoved(TableColumnModelEvent arg0)
    {
        // Just ignore.
    }
    /* (non-Javadoc)
     * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(javax.swing.event.ListSelectionEvent)
     */
    public void columnSelectionChanged( ListSelectionEvent arg0 )
    {
        // Just ignore.
    }


    /**
     * Opens the animal in the given row in the editor page.
     *
     * @param row Row that was double clicked.
     */
    protected void handleDoubleClickEvent( int row )
    {
        // rowAtPoint returns -1 for a point outside any row, for example below the last one, and
        // that case is ignored.
        if (row >= 0)
        {
            BeefAnimal animal = (BeefAnimal)this.m_tableModel.getObjectAt(row);
            // The animal is handed to the parent together with this page's view identifier.
            m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
        }
    }


    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(java.awt.event.MouseEvent e)
    {
        try
        {
            // Any click count above one, including a triple click, opens the row under the
            // pointer.
            if (e.getClickCount() > 1)
                this.handleDoubleClickEvent(this.m_table.rowAtPoint(e.getPoint()));
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }


    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(java.awt.event.MouseEvent e)
    {
        // NOP.
    }


    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(java.awt.event.MouseEvent e)
    {
        // NOP.
    }


    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(java.awt.event.MouseEvent e)
    {
        // NOP.
    }


    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(java.awt.event.MouseEvent e)
    {
        // NOP.
    }


    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityCreated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityCreated(EntityChangeEvent event)
    {
        // NOP.
    }


    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityDeleted(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityDeleted(EntityChangeEvent event)
    {
        // Handles only deletions whose source is the beef animal category object itself, compared
        // by reference; other events are ignored.
        if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
        {
            // Update the animal in the model.
            BeefAnimal changedEntity = (BeefAnimal)event.getEntity();
            // Loop through the data model to see if the animal is in the table.
            Vector allItems = m_tableModel.getAllItems();
            // The vector from getAllItems is edited in place and then handed to setData.
            int rowCount = allItems.size();
            boolean foundAnimal =  false;
            for (int idx = 0; idx < rowCount; idx++)
            {
                BeefAnimal currentAnimal = (BeefAnimal)allItems.elementAt(idx);
                // Objects.equals tolerates null ids; only the first matching animal is removed,
                // thanks to the break.
                if (Objects.equals(currentAnimal.getUniqueId(), changedEntity.getUniqueId()))
                {
                    allItems.removeElementAt(idx);
                    foundAnimal = true;
                    break;
                }
            }
            // Set the data vector that has had the animal removed.
            if (foundAnimal)
            {
                // Passing true makes later updates rerun the search. setData keeps the sort order
                // and surviving selections, and the doLayout call below sizes the columns for the
                // new model.
                this.setData(allItems, true);
                this.invalidate();
                this.validate();
                this.repaint();
                this.doLayout();
            }
        }
    }


    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityUpdated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityUpdated(EntityChangeEvent event)
    {
    	// NOP.
    }


    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getActions()
     */
    public Vector getActions()
    {
        // Returns the page's own vector, not a copy, so changes made by a caller show up in the
        // page's list.
        return m_actions;
    }


    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getPrintActions()
     */
    public Vector getPrintActions()
    {
        // Also the page's own vector; PrintAction is in it as well as the four actions added in
        // the constructor's grouping step.
        return this.m_printActions;
    }


    /**
     * Row-count label in the status bar, rewritten by setData.
     */
    private JLabel m_totalValue = null;
    private JPanel m_statusBar = null;
    private TablePanel m_tablePanel = null;
    private JTable m_table = null;
    /**
     * Replaced by setData and by CustomizeTableAction; every model it holds is built on
     * m_tableDef.
     */
    private AnimalSearchCustomTableModel m_tableModel = null;
    /**
     * Keeps track of selected entities.
     */
    private String m_selectedEntityId = "-1";
    /**
     * Used only for the editor hand-off in handleDoubleClickEvent.
     */
    private BeefAnimalPanel m_parent = null;

    /**
     * Runs searches for updateModel and after customization, and is cleaned up in cleanUI.
     */
    private BeefSearchCriteriaPanel m_searchCriteria = null;

    /**
     * Print action for the page.
     */
    private PrintDetailsAction m_printDetailsAction = null;

    /**
     * Print action for the page.
     */
    private PrintManifestAction m_printManifestAction = null;

    /**
     * Exports the whole result model to a spreadsheet file chosen by the user.
     */
    private PrintToExcelAction m_printToExcelAction = null;

    /**
     * Print action for the page.
     */
    private PrintAction m_printAction = null;

    /**
     * Print action for the page.
     */
    private PrintSelectedAction m_printSelectedAction = null;

    /**
     * Animal event action for the page.
     */
    private SellAnimalAction m_sellAction = null;

    /**
     * Animal event action for the page.
     */
    private AnimalDeathAction m_deathAction = null;

    /**
     * Animal event action for the page.
     */
    private MarkAnimalForSaleAction m_mark4SaleAction = null;

    /**
     * Animal event action for the page.
     */
    private WeighAnimalAction m_weighAction = null;

    /**
     * Animal event action for the page.
     */
    private TreatAnimalAction m_treatAction = null;

    /**
     * Animal event action for the page.
     */
    private CheckRemindersAction m_checkRemindersAction = null;

    /**
     * Animal event action for the page.
     */
    private ParasiteTestsAction m_parasiteAction = null;

    /**
     * Animal event action for the page.
     */
    private ReminderEventAction m_reminderAction = null;

    /**
     * Animal event action for the page.
     */
    private AssignToGroupAction m_groupAction = null;

    /**
     * Animal event action for the page.
     */
    private AddNoteAction m_noteAction = null;

    /**
     * Animal event action for the page.
     */
    private FeedAnimalAction m_feedAction = null;

    /**
     * Animal event action for the page.
     */
    private ShowAnimalAction m_showAction = null;

    /**
     * Animal event action for the page.
     */
    private MoveAnimalAction m_moveAction = null;

    /**
     * Animal event action for the page.
     */
    private AnimalEventAction m_eventAction = null;

    /**
     * Animal event action for the page.
     */
    private AnimalAIAction m_aiAction = null;

    /**
     * Animal event action for the page.
     */
    private EmbryoTransplantAction m_transplantAction = null;

    /**
     * Animal event action for the page.
     */
    private ScoreAnimalAction m_scoreAction = null;

    /**
     * Animal event action for the page.
     */
    private MeasureAnimalAction m_measureAction = null;

    /**
     * Contains all the actions used on the animal page result.
     */
    private Vector m_actions = new Vector(10, 3);

    /**
     * Contains the print actions used on the animal page result.
     */
    private Vector m_printActions = new Vector(3, 2);

    /**
     * Table definition for the search page.
     */
    private TableDefinition m_tableDef = null;
    /**
     * View identifier.
     */
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
    /**
     * Boolean indicating whether to reset the data on an update event.
     */
    private boolean m_resetDataOnUpdate = true;
}
