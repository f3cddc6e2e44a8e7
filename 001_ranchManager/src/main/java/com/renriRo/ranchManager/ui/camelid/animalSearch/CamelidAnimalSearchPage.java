/*
 * Shows camelid animal search results in a sortable table, with a search criteria panel above it
 * and a row count in a status bar. The constructor loads the stored column layout
 * (TableDefinition) for this table, or builds and saves a default one. It then wires the table's
 * selection and mouse listeners and registers the page with the data model for entity change
 * events; cleanUI undoes those registrations. New result sets arrive through setData, which
 * rebuilds the table model while keeping the sort order and the selected animals. Selecting rows
 * enables the per-animal actions and broadcasts the chosen animal, and doLayout sizes the columns
 * and writes the sizes back into the shared table definition.
 */
package com.renriRo.ranchManager.ui.camelid.animalSearch;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.CamelidAnimalPresentationDetails;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.ui.camelid.AddNoteAction;
import com.renriRo.ranchManager.ui.camelid.AnimalAIAction;
import com.renriRo.ranchManager.ui.camelid.AnimalDeathAction;
import com.renriRo.ranchManager.ui.camelid.AnimalEventAction;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalActionSupport;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
import com.renriRo.ranchManager.ui.camelid.CheckRemindersAction;
import com.renriRo.ranchManager.ui.camelid.EmbryoTransplantAction;
import com.renriRo.ranchManager.ui.camelid.FeedAnimalAction;
import com.renriRo.ranchManager.ui.camelid.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.camelid.MoveAnimalAction;
import com.renriRo.ranchManager.ui.camelid.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.camelid.PrintManifestAction;
import com.renriRo.ranchManager.ui.camelid.ReminderEventAction;
import com.renriRo.ranchManager.ui.camelid.ResubmitCloudAction;
import com.renriRo.ranchManager.ui.camelid.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.camelid.SellAnimalAction;
import com.renriRo.ranchManager.ui.camelid.ShearAnimalAction;
import com.renriRo.ranchManager.ui.camelid.ShowAnimalAction;
import com.renriRo.ranchManager.ui.camelid.TreatAnimalAction;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.WeighAnimalAction;
import com.renriRo.ranchManager.ui.camelid.editor.PrintDetailsAction;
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
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Each animal action and print action is constructed with this page as its argument, through the
 * CamelidAnimalActionSupport interface, and the page itself receives selection, mouse and entity
 * change callbacks.
 */
public class CamelidAnimalSearchPage extends JPanel implements ListSelectionListener, MouseListener, EntityChangeListener, ToolBarExtension, CamelidAnimalActionSupport {
	/**
	 * Key of this page's table definition in the camelid presentation details: the constructor
	 * looks the definition up by it, and initTableDefinition stamps it as the table ID so that
	 * saving the definition replaces the same entry.
	 */
	protected static final String TABLE_DEF_ID = "AnimalSearch";
    /**
     * The steps run in a fixed order: the table exists before its model, the table definition is
     * resolved before the model is built from it, and the page registers with the data model for
     * entity changes only at the end.
     */
    public CamelidAnimalSearchPage(CamelidAnimalPanel parent) {
        super(new BorderLayout());
        
        // The view identifier is passed to the parent panel in handleDoubleClickEvent, so the
        // editor page is told which view opened it.
        m_viewIdentifier.m_categoryId = "CamelidAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_SEARCH";
        
        m_parent = parent;

        m_table = new JTable();
        // Cells whose column class is CustomEntityTableHolder are drawn with the custom entity
        // renderer.
        m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new CustomEntityTableCellRenderer());

        // load the stored table definition, or create a default one
        EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
        
        // A null result means no definition has been saved under TABLE_DEF_ID yet.
        m_tableDef = ((CamelidAnimalPresentationDetails) typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
        
        // On first use the default layout is built and saved at once, so later constructions of
        // this page find it.
        if (m_tableDef == null) {
	        m_tableDef = initTableDefinition();
	        ((CamelidAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
        }

        // The model starts with no rows; the count label below therefore reads 0 until setData
        // supplies results.
        m_tableModel = new AnimalSearchCustomTableModel(m_table, m_tableDef, new Vector());
        m_table.setModel(m_tableModel);
        m_tablePanel = new TablePanel(m_table);
        m_tablePanel.setResizingAllowed(true);
        // getSortColumn is a model column index and is turned into a column name to reach its
        // header. The cast assumes that header uses a TableHeaderRenderer, which is given the
        // stored direction so the header shows the saved sort.
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
        hr.setSortMode(m_tableDef.getSortDirection());
        
        add(m_tablePanel, BorderLayout.CENTER);

        // The criteria panel gets this page as its owner; updateModel re-runs a search through its
        // performSearch.
        m_searchCriteria = new CamelidSearchCriteriaPanel(this);
        add(m_searchCriteria, BorderLayout.NORTH);

        m_sellAction = new SellAnimalAction(this);
        m_mark4SaleAction = new MarkAnimalForSaleAction(this);
        m_deathAction = new AnimalDeathAction(this);
        m_treatAction = new TreatAnimalAction(this);
        m_resubmitAction = new ResubmitCloudAction(this);
        m_checkRemindersAction = new CheckRemindersAction(this);
        m_parasiteAction = new ParasiteTestsAction(this);
        m_reminderAction = new ReminderEventAction(this);
        m_noteAction = new AddNoteAction(this);
        m_shearAction = new ShearAnimalAction(this);
        m_feedAction = new FeedAnimalAction(this);
        m_showAction = new ShowAnimalAction(this);
        m_moveAction = new MoveAnimalAction(this);
        m_weighAction = new WeighAnimalAction(this);
        m_eventAction = new AnimalEventAction(this);
        m_aiAction = new AnimalAIAction(this);
        m_transplantAction = new EmbryoTransplantAction(this);
        m_scoreAction = new ScoreAnimalAction(this);

        m_printManifestAction = new PrintManifestAction(this);
        m_printDetailsAction = new PrintDetailsAction(this);
        m_printToExcelAction = new PrintToExcelAction();

        // The order of additions is the order getActions returns.
        m_actions.add(m_sellAction);
        m_actions.add(m_mark4SaleAction);
        m_actions.add(m_eventAction);
        m_actions.add(m_treatAction);
        // The resubmit action is offered only when the configuration is not the master one,
        // although it is still built and toggled in every case.
        if (!RanchManagerApplication.getConfigurationInfo().isMaster())
            m_actions.add(m_resubmitAction);
        m_actions.add(m_parasiteAction);
        m_actions.add(m_reminderAction);
        m_actions.add(m_checkRemindersAction);
        m_actions.add(m_noteAction);
        m_actions.add(m_shearAction);
        m_actions.add(m_feedAction);
        m_actions.add(m_showAction);
        m_actions.add(m_moveAction);
        m_actions.add(m_aiAction);
        m_actions.add(m_transplantAction);
        m_actions.add(m_weighAction);
        m_actions.add(m_scoreAction);
        m_actions.add(m_deathAction);

        m_printActions.add(m_printManifestAction);
        m_printActions.add(m_printDetailsAction);
        m_printActions.add(m_printToExcelAction);
        
        // No row can be selected yet, so the selection-dependent actions start disabled, and
        // valueChanged switches them afterwards. m_checkRemindersAction is not set here or in
        // valueChanged, so its enabled state is whatever its constructor leaves.
        m_sellAction.setEnabled(false);
        m_mark4SaleAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_resubmitAction.setEnabled(false);
        m_parasiteAction.setEnabled(false);
        m_reminderAction.setEnabled(false);
        m_noteAction.setEnabled(false);
        m_shearAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_showAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        m_weighAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        m_deathAction.setEnabled(false);
        m_aiAction.setEnabled(false);
        m_transplantAction.setEnabled(false);
        m_scoreAction.setEnabled(false);

        m_printDetailsAction.setEnabled(false);
        m_printManifestAction.setEnabled(false);

        m_printDetailsAction.setEnabled(false);
        m_printManifestAction.setEnabled(false);

        // Several rows may be selected and setData restores all of them, but valueChanged and
        // setData read only the lead row through getSelectedRow.
        m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_table.getSelectionModel().addListSelectionListener(this);
        m_table.addMouseListener(this);
        
        // The status bar puts an empty panel with weightx 1 in grid column 0, which pushes the
        // total title and value to the right edge.
        JPanel statusBar = new JPanel();
        statusBar.setLayout(new RanchManagerGridBagLayout());

        JLabel totalTitle = new JLabel(UIConstants.loadString("S_SEARCH_RESULTS_TOTAL_TITLE"));
        m_totalValue = new JLabel("" + m_tableModel.getRowCount());

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0; gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        statusBar.add(new JPanel(), gc);
        
        gc.gridx = 1;
        gc.weightx = 0;
        gc.insets = new RMInsets(0, 0, 0, 5);
        statusBar.add(totalTitle, gc);
        
        gc.gridx = 2;
        gc.insets = new RMInsets(0, 0, 0, 5);
        statusBar.add(m_totalValue, gc);

        m_statusBar = statusBar;

        // Appending the general print action last makes m_printActions hold manifest, details,
        // Excel export and print, in that order.
        m_printAction = new PrintAction();
        new RolloverToolBarButton(m_printAction);
        m_printActions.add(m_printAction);

        // start listening to data model updates
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
    }

    /**
     * Builds the default seven-column layout: it is used when no definition is stored and as the
     * reset target in CustomizeTableAction. Each column ID is an attribute index in the camelid
     * type manager, and that index supplies the column's name and type. Minimum and column sizes
     * of 0 mean the column has not been measured yet, and doLayout fills them in. The two columns
     * with setFillColumn(true), for attributes 0 and 13, share whatever width the other columns
     * leave free.
     */
    protected TableDefinition initTableDefinition() {
        EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
        TableDefinition tableDef = new TableDefinition();
        
        tableDef.setDataCategoryID("CamelidAnimalCategory");
        // Sort column 1 is the index into columnInfo, so the table starts sorted on the column for
        // attribute 0.
        tableDef.setSortColumn(1);
        tableDef.setSortDirection(1);
        tableDef.setTableID(TABLE_DEF_ID);

        TableColumnInfo[] columnInfo = new TableColumnInfo[7];

        columnInfo[0] = new TableColumnInfo();
        columnInfo[0].setColumnID(28);
        columnInfo[0].setColumnName(typeManager.getAttributeName(28));
        columnInfo[0].setColumnType(typeManager.getAttributeType(28));
        columnInfo[0].setFieldLength(0);
        columnInfo[0].setFillColumn(false);
        columnInfo[0].setMinimumSize(0);
        columnInfo[0].setColumnSize(0);
        columnInfo[0].setPrintSize(-1);
        
        columnInfo[1] = new TableColumnInfo();
        columnInfo[1].setColumnID(0);
        columnInfo[1].setColumnName(typeManager.getAttributeName(0));
        columnInfo[1].setColumnType(typeManager.getAttributeType(0));
        columnInfo[1].setFieldLength(0);
        columnInfo[1].setFillColumn(true);
        columnInfo[1].setMinimumSize(0);
        columnInfo[1].setColumnSize(0);
        columnInfo[1].setPrintSize(-1);
        
        columnInfo[2] = new TableColumnInfo();
        columnInfo[2].setColumnID(16);
        columnInfo[2].setColumnName(typeManager.getAttributeName(16));
        columnInfo[2].setColumnType(typeManager.getAttributeType(16));
        columnInfo[2].setFieldLength(7);
        columnInfo[2].setFillColumn(false);
        columnInfo[2].setMinimumSize(0);
        columnInfo[2].setColumnSize(0);
        columnInfo[2].setPrintSize(-2);

        columnInfo[3] = new TableColumnInfo();
        columnInfo[3].setColumnID(15);
        columnInfo[3].setColumnName(typeManager.getAttributeName(15));
        columnInfo[3].setColumnType(typeManager.getAttributeType(15));
        columnInfo[3].setFieldLength(0);
        columnInfo[3].setFillColumn(false);
        columnInfo[3].setMinimumSize(0);
        columnInfo[3].setColumnSize(0);
        columnInfo[3].setPrintSize(-2);
        
        columnInfo[4] = new TableColumnInfo();
        columnInfo[4].setColumnID(29);
        columnInfo[4].setColumnName(typeManager.getAttributeName(29));
        columnInfo[4].setColumnType(typeManager.getAttributeType(29));
        columnInfo[4].setFieldLength(0);
        columnInfo[4].setFillColumn(false);
        columnInfo[4].setMinimumSize(0);
        columnInfo[4].setColumnSize(0);
        columnInfo[4].setPrintSize(-2);
        
        columnInfo[5] = new TableColumnInfo();
        columnInfo[5].setColumnID(13);
        columnInfo[5].setColumnName(typeManager.getAttributeName(13));
        columnInfo[5].setColumnType(typeManager.getAttributeType(13));
        columnInfo[5].setFieldLength(0);
        columnInfo[5].setFillColumn(true);
        columnInfo[5].setMinimumSize(0);
        columnInfo[5].setColumnSize(0);
        columnInfo[5].setPrintSize(-1);

        columnInfo[6] = new TableColumnInfo();
        columnInfo[6].setColumnID(9);
        columnInfo[6].setColumnName(typeManager.getAttributeName(9));
        columnInfo[6].setColumnType(typeManager.getAttributeType(9));
        columnInfo[6].setFieldLength(0);
        columnInfo[6].setFillColumn(false);
        columnInfo[6].setMinimumSize(0);
        columnInfo[6].setColumnSize(0);
        columnInfo[6].setPrintSize(-2);
        
        tableDef.setColumnInfo(columnInfo);
        
        return tableDef;
    	
    }
    
    /**
     * Returns a new vector holding a new CustomizeTableAction on each call.
     */
    public Vector getOptionActions() {
        Vector actions = new Vector(2, 3);
        actions.add(new CustomizeTableAction());
        return actions;
    }

    /**
     * Exports the current table model to an Excel file chosen in a save dialog. The cursor is set
     * to wait during the export and reset on every exit path; write failures show a file error
     * message, and any other Throwable is logged and shown as an error.
     */
    public class PrintToExcelAction extends AbstractAction {
        public PrintToExcelAction() {
            // The icon is set through the superclass constructor and the empty name is then
            // replaced with the localized label, which toString returns.
            super("", UIMainConstants.loadImage("I_EXCEL"));
            putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
        }
        public String toString() {
            return getValue(Action.NAME).toString();
        }
        public void actionPerformed(ActionEvent event) {
            try {
                // The relative start directory is resolved against the process working directory.
                JFileChooser fc = new JFileChooser(".\\data");
                ExcelFileFilter filter = new ExcelFileFilter();
                fc.setFileFilter(filter);

                // Cancelling or closing the dialog returns something other than APPROVE_OPTION,
                // and the export is then skipped without any message.
                int returnVal = fc.showSaveDialog(CamelidAnimalSearchPage.this);

                // if Ok, then get selected file
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
                }
            }
            catch (IOException ioExc) {
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
            }
            catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }


    /**
     * Opens the table customization guide with the current definition, a fresh default definition
     * as the reset option, the attributes available in the type manager, and the required field
     * list. If the guide is not cancelled, the edited definition replaces m_tableDef and an empty
     * model is built from it. The search is then re-run, and finally the definition is saved under
     * its table ID.
     */
    public class CustomizeTableAction extends AbstractAction {
        public CustomizeTableAction() {
            super(UIConstants.loadString("S_CUSTOMIZE_ANIMAL_SEARCH_LABEL"));
        }

        public void actionPerformed(ActionEvent event) {
            try {
                EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
                
                // Attribute 0, the default sort column, is the only required field passed to the
                // guide.
                int[] requiredFields = new int[] { 0 };
                TableDefinition resetTableDef = initTableDefinition();

                CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
                CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage(customTableDefinitionGuide,
                        m_tableDef, resetTableDef, typeManager.getAvailableAttributes(), requiredFields);
                customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
                customTableDefinitionGuide.show();

                if (!customTableDefinitionGuide.isCancelled()) {
                    m_tableDef = customTableDefinitionGuidePage.getTableDefinition();

                    // The selection is cleared before the model is replaced. Any setData that
                    // follows maps the selected rows through m_tableModel, and the fresh model has
                    // no rows to map them to.
                    m_table.clearSelection();
                    // This model is not set on the table here; the table shows new columns once a
                    // setData call installs a model built from the new definition.
                    m_tableModel = new AnimalSearchCustomTableModel(m_table, m_tableDef, new Vector(1, 1));

                    // update table model
                    updateModel();
                    
                    ((CamelidAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
                }
            }
            catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Asks for a report title, and returns if that dialog is cancelled. Otherwise it prints every
     * row of the current model as one landscape table segment, drawn with a print renderer built
     * from the current table definition.
     */
    public class PrintAction extends AbstractAction {
        public PrintAction() {
            super("", UIMainConstants.loadImage("I_PRINT"));
            putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
        }
        public String toString() {
            return getValue(Action.NAME).toString();
        }
        public void actionPerformed(ActionEvent event) {
            try {
                ReportTitleDialog dialog = new ReportTitleDialog(UIConstants.loadString("S_SEARCH_RESULTS"));
                if (dialog.isCancelled()) {
                    return;
                }
                
                Vector segments = new Vector(1, 1);

                TableSegment searchSegment = new TableSegment(dialog.getReportTitle(), m_tableModel, 
                		new CustomEntityTableCellPrintRenderer(m_tableDef));
                segments.add(searchSegment);

                Report report = new Report(segments, Report.PRINT_LANDSCAPE);
                report.print();

            }
            catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }
    
    /**
     * Works like PrintAction, but passes the selected rows to the table segment. getSelectedRows
     * returns view row indices, the same indices the other methods here pass to getObjectAt.
     */
    public class PrintSelectedAction extends AbstractAction {
        public PrintSelectedAction() {
            super("", UIMainConstants.loadImage("I_PRINT"));
            putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
        }
        public String toString() {
            return getValue(Action.NAME).toString();
        }
        public void actionPerformed(ActionEvent event) {
            try {
                ReportTitleDialog dialog = new ReportTitleDialog(UIConstants.loadString("S_SEARCH_RESULTS"));
                if (dialog.isCancelled()) {
                    return;
                }

                Vector segments = new Vector(1, 1);
                
                int rows[] = m_table.getSelectedRows();

                TableSegment searchSegment = new TableSegment(dialog.getReportTitle(), m_tableModel, 
                		new CustomEntityTableCellPrintRenderer(m_tableDef), true, rows);
                segments.add(searchSegment);

                Report report = new Report(segments, Report.PRINT_LANDSCAPE);
                report.print();

            }
            catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Sizes the columns each time the panel is laid out and records the sizes in m_tableDef, so
     * each new model built from the definition keeps them. The definition is marked not
     * initialized while its sizes are rewritten and initialized again at the end. The early return
     * for a negative width leaves it marked not initialized.
     */
    public void doLayout() {
        super.doLayout();
  
        // Layout can run before the constructor has assigned m_tablePanel, and nothing can be
        // measured until it has.
        if (m_tablePanel == null)
            return;
        
        m_tablePanel.doLayout();

        m_tableDef.setInitialized(false);

        // find out the font metrics for the column name and calculate column header size during layout
        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

        // Viewport width is the budget; fixed and stored column widths are subtracted from it, and
        // what remains goes to the fill columns.
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width; // total width for the columns
        if (remainingWidth < 0)
            return;

        // go through columns and calculate the final width
        int fillColumns = 0;

        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
            String columnName = m_tableModel.getColumnName(idx);

            // A column's width is its header text width plus a padding of 45 scaled pixels; for
            // example, a 60-pixel header at scale 1 gives 105.
            int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

            // A stored minimum of 0 means the column was never measured; the first layout stores
            // the measured value, and later layouts reuse it instead of measuring again.
            if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0) {
            	m_table.getColumn(columnName).setMinWidth(columnWidth);
            	m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
            }
            else
            	m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());

            // A non-fill column without a stored size gets its measured width, and that width is
            // stored. Any column with a stored size keeps it, which includes fill columns after
            // the fill pass below has stored their share. Only fill columns still at size 0 or
            // less are counted for sharing, so the sharing happens only while some fill column has
            // no stored size.
            if (!m_tableDef.getColumnInfo()[idx].isFillColumn() && m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0) {
            	m_table.getColumn(columnName).setWidth(columnWidth);
            	m_table.getColumn(columnName).setPreferredWidth(columnWidth);
            	m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
                remainingWidth -= columnWidth;
            }
            else if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0) {
                columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
                m_table.getColumn(columnName).setWidth(columnWidth);
                m_table.getColumn(columnName).setPreferredWidth(columnWidth);
                remainingWidth -= columnWidth;
            }
            else if (m_tableDef.getColumnInfo()[idx].isFillColumn()) {
                fillColumns++;
            }
        }

        if (fillColumns > 0) {
            // update individual column width
            int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
            int count = 0;

            for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
                if (m_tableDef.getColumnInfo()[idx].isFillColumn()) {
                    if (count == 0) {
                    	m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth((remainingWidth / fillColumns) + roundingError);
                    	m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth / fillColumns) + roundingError);
                    	m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth((remainingWidth / fillColumns) + roundingError);
                    }
                    else {
                    	m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth / fillColumns);
                    	m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns);
                    	m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(remainingWidth / fillColumns);
                    }
                    count++;
                }
            }
        }

        m_tableDef.setInitialized(true);
    }

    /**
     * Replaces the displayed rows with data while keeping the sort column, the sort direction and
     * the set of selected animals. The old model's sort settings and the unique IDs of the
     * selected rows are read first. A new model is then built and installed, the sort header and
     * row count are refreshed, and rows whose animal IDs match are selected again.
     */
    public void setData(Vector data) {
        // get the old sort parameters out of the model and use them in the new one
        int oldSortDirection = m_tableModel.getSortDirection();
        String oldSortColumn = m_tableModel.getSortingColumn();

        // remember selected animals
        int[] currentSelection = m_table.getSelectedRows();
        // Selection is remembered by unique ID, not by row, because the new data may order or
        // contain rows differently; an animal at row 3 before may be at row 0 afterwards.
        String[] selectionIds = new String[currentSelection.length];
        for (int idx = 0; idx < currentSelection.length; idx++)
        {
        	selectionIds[idx] = ((CamelidAnimal) m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
        }
        
        // The old selection is cleared before the model is swapped, so that selection indices
        // never refer to the previous row set. This fires valueChanged, which disables the actions
        // until rows are selected again.
        m_table.clearSelection();

        m_tableModel = new AnimalSearchCustomTableModel(m_table, m_tableDef, data);

        // set sort parameters on the new model.
        m_tableModel.setSortDirection(oldSortDirection);
        m_tableModel.setSortingColumn(oldSortColumn);
        
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);
        // The header is found by the sort column name kept from the old model. The new model has
        // the same definition and therefore the same column names.
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
        hr.setSortMode(oldSortDirection);    

        m_totalValue.setText("" + m_tableModel.getRowCount());

        for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
        {
        	CamelidAnimal currentAnimal = (CamelidAnimal) m_tableModel.getObjectAt(idx);
        	for (int idx1 = 0; idx1 < selectionIds.length; idx1++) {
        		// Objects.equals lets a null ID match only another null ID, without throwing. Each
        		// row is checked against every remembered ID, so the cost is rows times
        		// selections.
        		if (Objects.equals(currentAnimal.getUniqueId(), selectionIds[idx1])) {
        			// Each reselection fires valueChanged, which enables the actions again and may
        			// broadcast the selected animal.
        			m_table.addRowSelectionInterval(idx, idx);
        			break;
        		}
        	}
        }
    
        // m_selectedEntityId is refreshed from the lead selected row only when that row index is
        // greater than zero.
        int selectedRow = m_table.getSelectedRow();
        if (selectedRow > 0) {
            CamelidAnimal animal = (CamelidAnimal) m_tableModel.getObjectAt(selectedRow);
            m_selectedEntityId = animal.getUniqueId();
        }

        invalidate();
        validate();
        repaint();
    }

    /**
     * Undoes the constructor's registrations so that the data model and the table stop calling
     * back into this page, then clears the table panel and the criteria panel and removes all
     * children.
     */
    public void cleanUI() {
        // stop listening to data model updates
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);

        m_tablePanel.clear();
        m_searchCriteria.cleanUI();

        removeAll();
    }

    public JTable getTable() {
        return m_table;
    }

    public RanchManagerTableModel getTableModel() {
        return m_tableModel;
    }

    /**
     * Intentionally empty: a double-click opens the editor through the parent panel in
     * handleDoubleClickEvent instead.
     */
    public void switchToCamelidEditorPage(CamelidAnimal animal) {
        // do nothing
    }
    
    /**
     * Re-runs the current search through the criteria panel, which owns the search parameters.
     */
    public void updateModel() {
        m_searchCriteria.performSearch();
    }
    
    /**
     * Enables every selection-dependent action when the model has rows and some row is selected,
     * and disables them all otherwise. The lead row's animal is then compared with the last one
     * recorded, and a selection event is fired only when the animal differs and the page is
     * visible.
     */
    public void valueChanged(ListSelectionEvent event) {
        try {
            if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) {
                m_deathAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_mark4SaleAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_resubmitAction.setEnabled(false);
                m_parasiteAction.setEnabled(false);
                m_reminderAction.setEnabled(false);
                m_noteAction.setEnabled(false);
                m_shearAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_showAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_aiAction.setEnabled(false);
                m_transplantAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_printDetailsAction.setEnabled(false);
                m_printManifestAction.setEnabled(false);

                return;
            }
            else {
                m_deathAction.setEnabled(true);
                m_sellAction.setEnabled(true);
                m_mark4SaleAction.setEnabled(true);
                m_treatAction.setEnabled(true);
                m_resubmitAction.setEnabled(true);
                m_parasiteAction.setEnabled(true);
                m_reminderAction.setEnabled(true);
                m_noteAction.setEnabled(true);
                m_shearAction.setEnabled(true);
                m_feedAction.setEnabled(true);
                m_showAction.setEnabled(true);
                m_moveAction.setEnabled(true);
                m_weighAction.setEnabled(true);
                m_eventAction.setEnabled(true);
                m_aiAction.setEnabled(true);
                m_transplantAction.setEnabled(true);
                m_scoreAction.setEnabled(true);
                m_printDetailsAction.setEnabled(true);
                m_printManifestAction.setEnabled(true);
            }
            
            CamelidAnimal animal = (CamelidAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
            if (animal == null)
                return;

            // Comparing with the recorded ID suppresses repeated events when the selection changes
            // but the lead animal does not, for example when rows are added to a multiple
            // selection. The initial value of "-1" makes the first real selection count as a
            // change.
            if (animal.getUniqueId().equals(m_selectedEntityId))
                return;

            m_selectedEntityId = animal.getUniqueId();

            // A hidden page still records the selection but does not broadcast it through the data
            // model.
            if (this.isVisible()) {
                EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
            }
        }
        catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public JPanel getStatusBar() {
        return m_statusBar;
    }

    /**
     * rowAtPoint gives -1 for a click below the last row, and that case is ignored; any other
     * row's animal is handed to the parent together with this view's identifier.
     */
    protected void handleDoubleClickEvent(int row) {
        if (row >= 0) {
            CamelidAnimal animal = (CamelidAnimal) m_tableModel.getObjectAt(row);
            m_parent.switchToCamelidEditorPage(animal, m_viewIdentifier);
        }
    }

    public void mouseClicked(MouseEvent e) {
        try {
            // Any click count above 1, including triple clicks, counts as a double-click.
            if (e.getClickCount() > 1) {
                handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
            }
        }
        catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Created and updated entities are ignored, and the table changes for them only when a search
     * next calls setData.
     */
    public void entityCreated(EntityChangeEvent event) {
    }

    /**
     * Reacts only when the event source is the camelid data category object itself, compared by
     * reference.
     */
    public void entityDeleted(EntityChangeEvent event) {
        if (event.getSource() != RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory"))
            return;

        CamelidAnimal changedEntity = (CamelidAnimal) event.getEntity();

        // The first animal whose unique ID matches the deleted one is removed from the model's
        // item list. That list is then passed to setData, which rebuilds the model and restores
        // the sort and the selection of the remaining animals.
        Vector allItems = m_tableModel.getAllItems();
        int rowCount = allItems.size();
        boolean foundAnimal = false;

        for (int idx = 0; idx < rowCount; idx++) {
        	CamelidAnimal currentAnimal = (CamelidAnimal) allItems.elementAt(idx);
            if (Objects.equals(currentAnimal.getUniqueId(), changedEntity.getUniqueId())) {
                allItems.removeElementAt(idx);
                foundAnimal = true;
                break;
            }
        }

        // If the deleted animal is not among the current results, the table is left untouched.
        if (foundAnimal) {
            setData(allItems);
            invalidate();
            validate();
            repaint();
            doLayout();
        }
    }

    public void entityUpdated(EntityChangeEvent event) {
    }

    /**
     * Returns the live vector built in the constructor, not a copy.
     */
    public Vector getActions() {
        return m_actions;
    }

    public Vector getPrintActions() {
        return m_printActions;
    }

    /**
     * Label showing the model's row count; setData updates it on every new result set.
     */
    private JLabel m_totalValue = null;
    private JPanel m_statusBar = null;
    private TablePanel m_tablePanel = null;
    private JTable m_table = null;
    /**
     * Replaced whenever setData runs or the table is customized; the actions and print code read
     * this field, so they always see the latest model.
     */
    private AnimalSearchCustomTableModel m_tableModel = null;
    /**
     * Unique ID of the last animal that valueChanged recorded, used to skip repeated selection
     * events; "-1" until an animal is first selected.
     */
    private String m_selectedEntityId = "-1";
    private CamelidAnimalPanel m_parent = null;
    private CamelidSearchCriteriaPanel m_searchCriteria = null;
    private PrintDetailsAction m_printDetailsAction = null;
    private PrintManifestAction m_printManifestAction = null;
    private PrintAction m_printAction = null;
    private PrintToExcelAction m_printToExcelAction = null;
    private SellAnimalAction m_sellAction = null;
    private AnimalDeathAction m_deathAction = null;
    private MarkAnimalForSaleAction m_mark4SaleAction = null;
    private WeighAnimalAction m_weighAction = null;
    private TreatAnimalAction m_treatAction = null;
    private ResubmitCloudAction m_resubmitAction = null;
    private CheckRemindersAction m_checkRemindersAction = null;
    private ParasiteTestsAction m_parasiteAction = null;
    private ReminderEventAction m_reminderAction = null;
    private AddNoteAction m_noteAction = null;
    private ShearAnimalAction m_shearAction = null;
    private FeedAnimalAction m_feedAction = null;
    private ShowAnimalAction m_showAction = null;
    private MoveAnimalAction m_moveAction = null;
    private AnimalEventAction m_eventAction = null;
    private AnimalAIAction m_aiAction = null;
    private EmbryoTransplantAction m_transplantAction = null;
    private ScoreAnimalAction m_scoreAction = null;
    private Vector m_actions = new Vector(10, 3);
    private Vector m_printActions = new Vector(3, 2);
    /**
     * Shared by every model built on this page and changed in place by doLayout; it is saved to
     * the presentation details only on first creation and after customization.
     */
    private TableDefinition m_tableDef = null;
    /**
     * Its category and view IDs are set in the constructor and passed to the parent when opening
     * the editor.
     */
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
