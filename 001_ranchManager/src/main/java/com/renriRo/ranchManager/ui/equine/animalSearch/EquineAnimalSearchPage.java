package com.renriRo.ranchManager.ui.equine.animalSearch;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.EquineAnimalPresentationDetails;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.ui.equine.AddNoteAction;
import com.renriRo.ranchManager.ui.equine.AnimalAIAction;
import com.renriRo.ranchManager.ui.equine.AnimalDeathAction;
import com.renriRo.ranchManager.ui.equine.AnimalEventAction;
import com.renriRo.ranchManager.ui.equine.CheckRemindersAction;
import com.renriRo.ranchManager.ui.equine.EmbryoTransplantAction;
import com.renriRo.ranchManager.ui.equine.EquineAnimalActionSupport;
import com.renriRo.ranchManager.ui.equine.EquineAnimalPanel;
import com.renriRo.ranchManager.ui.equine.FeedAnimalAction;
import com.renriRo.ranchManager.ui.equine.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.equine.MeasureAnimalAction;
import com.renriRo.ranchManager.ui.equine.MoveAnimalAction;
import com.renriRo.ranchManager.ui.equine.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.equine.PrintManifestAction;
import com.renriRo.ranchManager.ui.equine.ReminderEventAction;
import com.renriRo.ranchManager.ui.equine.ResubmitCloudAction;
import com.renriRo.ranchManager.ui.equine.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.equine.SellAnimalAction;
import com.renriRo.ranchManager.ui.equine.ShowAnimalAction;
import com.renriRo.ranchManager.ui.equine.TrainAnimalAction;
import com.renriRo.ranchManager.ui.equine.TreatAnimalAction;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.editor.PrintDetailsAction;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * UI for searching equine animals by various criteria.
 */
public class EquineAnimalSearchPage extends JPanel
  implements ListSelectionListener, MouseListener,
   EntityChangeListener, ToolBarExtension,
   EquineAnimalActionSupport, TableColumnModelListener
  {
  /** Table identifier used to recover data for this table's configuration. */
  protected static final String TABLE_DEF_ID = "AnimalSearch";

  /**
   * Constructor for Equine Animal Search Page.
   *
   * @param parent EquinePanel object containing this search page.
   */
  public EquineAnimalSearchPage(EquineAnimalPanel parent)
    {
    super(new BorderLayout());

    m_viewIdentifier.m_categoryId = "EquineAnimalCategory";
    m_viewIdentifier.m_viewId = "VIEW_SEARCH";
    
    m_parent = parent;
    m_table = new JTable();
    m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class,
     new CustomEntityTableCellRenderer());
    
    // Retrieve the table definition for this table from the presentation details.
    EntityTypeManager typeManager =
       RanchManagerDataModel.getInstance().
           retrieveDataCategory("EquineAnimalCategory").
           getEntityTypeManager();
    m_tableDef =
     ((EquineAnimalPresentationDetails)
      typeManager.getPresentationDetails()).
           getTableDefinition(TABLE_DEF_ID);
    
    // On first use no definition is stored yet, so the default one is built and saved back to the
    // presentation details for later sessions.
    if (m_tableDef == null)
      {
      m_tableDef = initTableDefinition();
      ((EquineAnimalPresentationDetails)
        typeManager.
          getPresentationDetails()).updateTableDefinition(
           m_tableDef);
      }
    
    // The table starts empty until the criteria panel runs a search.
    m_tableModel = new AnimalSearchCustomTableModel(
     m_table, m_tableDef, new Vector());
    m_table.setModel(m_tableModel);

    m_tablePanel = new TablePanel(m_table);
    
    m_tablePanel.setResizingAllowed(true);

    // The sort column index from the definition is turned into a column name to reach its header
    // renderer. The cast assumes TablePanel installed a TableHeaderRenderer.
    TableHeaderRenderer hr =
     (TableHeaderRenderer)m_table.
      getColumn(m_table.getModel().getColumnName(
       m_tableDef.getSortColumn())).
      getHeaderRenderer();
    hr.setSortMode(m_tableDef.getSortDirection());

    add(m_tablePanel, BorderLayout.CENTER);

    m_searchCriteria = new EquineSearchCriteriaPanel(this);

    add(m_searchCriteria, BorderLayout.NORTH);

    // Create the actions for this page.
    m_sellAction = new SellAnimalAction(this);
    m_mark4SaleAction = new MarkAnimalForSaleAction(this);
    m_deathAction = new AnimalDeathAction(this);
    m_treatAction = new TreatAnimalAction(this);
    m_resubmitAction = new ResubmitCloudAction(this);
    m_checkRemindersAction = new CheckRemindersAction(this);
    m_parasiteAction = new ParasiteTestsAction(this);
    m_reminderAction = new ReminderEventAction(this);
    m_trainAction = new TrainAnimalAction(this);
    m_noteAction = new AddNoteAction(this);
    m_feedAction = new FeedAnimalAction(this);
    m_showAction = new ShowAnimalAction(this);
    m_moveAction = new MoveAnimalAction(this);
    m_eventAction = new AnimalEventAction(this);
    m_aiAction = new AnimalAIAction(this);
    m_transplantAction = new EmbryoTransplantAction(this);
    m_scoreAction = new ScoreAnimalAction(this);
    m_measureAction = new MeasureAnimalAction(this);
    m_printManifestAction = new PrintManifestAction(this);
    m_printDetailsAction = new PrintDetailsAction(this);
    m_printToExcelAction = new PrintToExcelAction();
    m_printSelectedAction = new PrintSelectedAction();

    m_actions.add(m_sellAction);
    m_actions.add(m_mark4SaleAction);
    m_actions.add(m_eventAction);
    m_actions.add(m_treatAction);
    
    // Re-submitting to the cloud is offered only when this installation is not the master
    // configuration.
    if (!RanchManagerApplication.getConfigurationInfo().isMaster())
      {
      // Re-Submit Animal cloud data
      m_actions.add(m_resubmitAction);
      }
    
    m_actions.add(m_parasiteAction);
    m_actions.add(m_reminderAction);
    m_actions.add(m_checkRemindersAction);
    m_actions.add(m_trainAction);
    m_actions.add(m_noteAction);
    m_actions.add(m_feedAction);
    m_actions.add(m_showAction);
    m_actions.add(m_moveAction);
    m_actions.add(m_aiAction);
    m_actions.add(m_transplantAction);
    m_actions.add(m_scoreAction);
    m_actions.add(m_measureAction);
    m_actions.add(m_deathAction);
    m_printActions.add(m_printManifestAction);
    m_printActions.add(m_printDetailsAction);
    m_printActions.add(m_printToExcelAction);
    m_printActions.add(m_printSelectedAction);

    // Per-animal actions start disabled until valueChanged sees a selected row.
    m_sellAction.setEnabled(false);
    m_mark4SaleAction.setEnabled(false);
    m_treatAction.setEnabled(false);
    m_resubmitAction.setEnabled(false);
    m_parasiteAction.setEnabled(false);
    m_reminderAction.setEnabled(false);
    m_trainAction.setEnabled(false);
    m_noteAction.setEnabled(false);
    m_feedAction.setEnabled(false);
    m_showAction.setEnabled(false);
    m_moveAction.setEnabled(false);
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
    
    // Allow for multiple selection of animals.
    m_table.setSelectionMode(
     ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // Track selection changes so we know when an item is selected.
    m_table.getSelectionModel().addListSelectionListener(this);

    // Listen for double clicks.
    m_table.addMouseListener(this);

    // Create the status bar for this page.
    JPanel statusBar = new JPanel();

    statusBar.setLayout(new RanchManagerGridBagLayout());

    JLabel totalTitle =
     new JLabel(UIConstants.loadString("S_SEARCH_RESULTS_TOTAL_TITLE"));

    // The total starts at the row count of the empty model.
    m_totalValue =
     new JLabel(new StringBuilder().append(m_tableModel.getRowCount()).toString());
    GridBagConstraints gc = new GridBagConstraints();

    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    // An empty panel with all the horizontal weight pushes the total label and its value to the
    // right edge.
    statusBar.add(new JPanel(),
     gc);

    gc.gridx = 1;
    gc.weightx = 0.0;
    gc.insets = new RMInsets(0, 0, 0, 5);
    statusBar.add(totalTitle,
     gc);

    gc.gridx = 2;
    gc.insets = new RMInsets(0, 0, 0, 5);
    statusBar.add(m_totalValue,
     gc);

    m_statusBar = statusBar;

    m_printAction = new PrintAction();

    RolloverToolBarButton printButton =
     new RolloverToolBarButton(m_printAction);

    // The print action is added last, after the four print actions added earlier.
    m_printActions.add(m_printAction);

    // Listen for entity events we are interested in.
    RanchManagerDataModel.getInstance()
     .addEntityChangeListener(this);
    }
  
  /**
   * Defines how this table is initially displayed.
   * @return    the initial table definition.
   */
  protected TableDefinition initTableDefinition()
    {
    EntityTypeManager typeManager =
     RanchManagerDataModel.getInstance().
      retrieveDataCategory("EquineAnimalCategory").
      getEntityTypeManager();
    TableDefinition tableDef = new TableDefinition();
    
    tableDef.setDataCategoryID("EquineAnimalCategory");
    // Sorting is on position 1 of the column array below.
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
    // A minimum size of 0 makes doLayout measure the header for a minimum width.
    columnInfo[0].setMinimumSize(0);
    // A column size of 0 means the width is worked out at the first layout.
    columnInfo[0].setColumnSize(0);
    columnInfo[0].setPrintSize(-1);

    columnInfo[1] = new TableColumnInfo();
    columnInfo[1].setColumnID(0);
    columnInfo[1].setColumnName(typeManager.getAttributeName(0));
    columnInfo[1].setColumnType(typeManager.getAttributeType(0));
    columnInfo[1].setFieldLength(0);
    // Fill columns share whatever width the fixed columns leave in doLayout.
    columnInfo[1].setFillColumn(true);
    columnInfo[1].setMinimumSize(0);
    columnInfo[1].setColumnSize(0);
    columnInfo[1].setPrintSize(-1);
    
    columnInfo[2] = new TableColumnInfo();
    columnInfo[2].setColumnID(2);
    columnInfo[2].setColumnName(typeManager.getAttributeName(2));
    columnInfo[2].setColumnType(typeManager.getAttributeType(2));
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
   * Returns the actions that are optionally exposed in the menu bar.
   *
   * @return Vector of Action objects exposed in the Action menu.
   */
  public Vector getOptionActions()
    {
    // A fresh vector is built on every call, so each caller gets new action instances.
    Vector actions = new Vector(2, 3);

    actions.add(new CustomizeTableAction());

    return actions;
    }

  /**
   * Print the table to an excel file.
   */
  public class PrintToExcelAction extends AbstractAction
    {
    /**
     * Constructor for PrintToExcelAction.
     */
    public PrintToExcelAction()
      {
      super("",
       UIMainConstants.loadImage("I_EXCEL"));
      putValue(Action.NAME,
       UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
      }

    /**
     * Get name for the action.
     *
     * @return Name of the action.
     */
    public String toString()
      {
      return getValue(Action.NAME).toString();
      }

    /**
     * Request that the table be written to an Excel file.
     *
     * @param event Event that describes the action triggering this request.
     */
    public void actionPerformed(ActionEvent event)
      {
      try
        {
        // Open an excel file to print the table to.
        JFileChooser fc = new JFileChooser(".\\data");
        ExcelFileFilter filter = new ExcelFileFilter();

        fc.setFileFilter(filter);

        int returnVal = fc.showSaveDialog(EquineAnimalSearchPage.this);

        if (returnVal == JFileChooser.APPROVE_OPTION)
          {
          // The wait cursor covers the file write. Each catch below puts the default cursor back,
          // so a failure never leaves it stuck.
          RanchManagerApplication.getApplicationFrame().setCursor(
           new Cursor(Cursor.WAIT_CURSOR));

          m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());

          RanchManagerApplication.getApplicationFrame().setCursor(
           new Cursor(Cursor.DEFAULT_CURSOR));

          RanchManagerMessageDialog.displayMessage(
           UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
          }
        }
      catch (IOException ioExc)
        {
        RanchManagerApplication.getApplicationFrame().setCursor(
         new Cursor(Cursor.DEFAULT_CURSOR));

        // Let the user know there was a problem writing the file.
        RanchManagerMessageDialog.displayMessage(
         UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
        }
      catch (Throwable exc)
        {
        RanchManagerApplication.getApplicationFrame().setCursor(
         new Cursor(Cursor.DEFAULT_CURSOR));
        
        RanchManagerErrorDialog.displayError(
          LogService.error(this, exc, exc.getMessage()));
        }
      }
    }
  
  /**
   * A class to support the display of the table customization dialog.
   */
  public class CustomizeTableAction extends AbstractAction
    {
    /**
     * Constructor.
     */
    public CustomizeTableAction()
      {
      super(UIConstants.loadString("S_CUSTOMIZE_ANIMAL_SEARCH_LABEL"));
      }

    /**
     * Called when the action is performed to spawn off a dialog to allow
     * the customization of this tables appearance.
     *
     * @param event        ActionEvent object.
     */
    public void actionPerformed(ActionEvent event)
      {
      try
        {
        EntityTypeManager typeManager =
         RanchManagerDataModel.getInstance().
          retrieveDataCategory("EquineAnimalCategory").
          getEntityTypeManager();
        // Attribute 0 is passed as required, so the customization page must keep that column.
        int[] requiredFields = new int[1];
        // Resetting in the guide page returns to the same default definition built for first use.
        TableDefinition resetTableDef = initTableDefinition();
        
        requiredFields[0] = 0;
        
        // Show the custom guide page.
        CustomTableDefinitionGuideBook customTableDefinitionGuide =
          new CustomTableDefinitionGuideBook(
           RanchManagerApplication.getApplicationFrame());
        CustomTableDefinitionGuidePage customTableDefinitionGuidePage =
         new CustomTableDefinitionGuidePage(
          customTableDefinitionGuide,
          m_tableDef,
          resetTableDef,
          typeManager.getAvailableAttributes(),
          requiredFields);

        customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
        customTableDefinitionGuide.show();

        // The new definition is applied only when the guide is accepted. It is searched with first
        // and then saved to the presentation details.
        if (!customTableDefinitionGuide.isCancelled())
          {
          m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
          // The selection is cleared because the rows are about to be replaced by a new search.
          m_table.clearSelection();
          m_tableModel = new AnimalSearchCustomTableModel(
                 m_table, m_tableDef, new Vector(1, 1));
          
          // Refresh the table (new table def means new search while
          // maintaining search parameters).
          m_searchCriteria.performSearch();
          
          ((EquineAnimalPresentationDetails)
            typeManager.getPresentationDetails()).
            updateTableDefinition(
             m_tableDef);
          }
        }
      catch (Throwable exc)
        {
        RanchManagerErrorDialog.displayError(
          LogService.error(this, exc, exc.getMessage()));
        }
      }
    }
  
  /**
   * Print the animal table.
   */
  public class PrintAction extends AbstractAction
    {
    /**
     * Constructor for PrintAction.
     */
    public PrintAction()
      {
      super("",
       UIMainConstants.loadImage("I_PRINT"));
      putValue(Action.NAME,
       UIMainConstants.loadString("S_PRINT_TIP"));
      }

    /**
     * Get name for the action.
     *
     * @return Name of the action.
     */
    public String toString()
      {
      return getValue(Action.NAME).toString();
      }

    /**
     * Request that the table be printed.
     *
     * @param event Event that describes the action triggering this request.
     */
    public void actionPerformed(ActionEvent event)
      {
      try
        {
        ReportTitleDialog dialog =
         new ReportTitleDialog(
          UIConstants.loadString("S_SEARCH_RESULTS"));

        // A cancelled title dialog ends the print with no report.
        if (dialog.isCancelled())
          {
          return;
          }

        Vector segments = new Vector(1, 1);
        TableSegment searchSegment =
         new TableSegment(
          dialog.getReportTitle(),
          m_tableModel,
          new CustomEntityTableCellPrintRenderer(m_tableDef));

        segments.add(searchSegment);

        // Search results are always printed in landscape.
        Report report = new Report(segments, Report.PRINT_LANDSCAPE);

        report.print();
        }
      catch (Throwable exc)
        {
        RanchManagerErrorDialog.displayError(
         LogService.error(this, exc, exc.getMessage()));
        }
      }
    }

  /**
   * Print the selected rows in the animal table.
   */
  public class PrintSelectedAction extends AbstractAction
    {
    /**
     * Constructor for PrintSelectedAction.
     */
    public PrintSelectedAction()
      {
      super("",
       UIMainConstants.loadImage("I_PRINT"));
      putValue(Action.NAME,
       UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
      }

    /**
     * Get name for the action.
     *
     * @return Name of the action.
     */
    public String toString()
      {
      return getValue(Action.NAME).toString();
      }

    /**
     * Request that the selected rows be printed.
     *
     * @param event Event that describes the action triggering this request.
     */
    public void actionPerformed(ActionEvent event)
      {
      try
        {
        ReportTitleDialog dialog =
         new ReportTitleDialog(
          UIConstants.loadString("S_SEARCH_RESULTS"));

        if (dialog.isCancelled())
          {
          return;
          }

        Vector segments = new Vector(1, 1);
        // Selected rows are given as table row indices and passed with the flag for printing only
        // those rows.
        int[] rows = m_table.getSelectedRows();
        TableSegment searchSegment =
         new TableSegment(
          dialog.getReportTitle(),
          m_tableModel,
          new CustomEntityTableCellPrintRenderer(m_tableDef),
          true,
          rows);

        segments.add(searchSegment);

        Report report = new Report(segments, Report.PRINT_LANDSCAPE);

        report.print();
        }
      catch (Throwable exc)
        {
        RanchManagerErrorDialog.displayError(
         LogService.error(this, exc, exc.getMessage()));
        }
      }
    }

  /**
   * Recalculate the dimensions of the table.
   */
  public void doLayout()
    {
    super.doLayout();

    if (m_tablePanel == null)
      {
      // We haven't been completely initialized yet, ignore this call.
      return;
      }

    m_tablePanel.doLayout();
    
    // Column size changes made while laying out are not saved as user
    // customizations until the layout is finished.
    m_tableDef.setInitialized(false);

    FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
    int remainingWidth =
     m_tablePanel.getScrollPane().
      getViewport().getSize().width;

    // A negative viewport width means there is nothing to share out, so sizing is skipped and the
    // definition is left uninitialized.
    if (remainingWidth < 0)
      {
      return;
      }

    int fillColumns = 0;

    for (int idx = 0;
         idx < m_tableModel.getColumnCount();
         idx++)
      {
      String columnName = m_tableModel.getColumnName(idx);
      int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

      // A minimum size of 0 means none has been worked out yet. The minimum becomes the header
      // text width plus scaled padding, and it is stored so later layouts reuse it instead of
      // measuring again.
      if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0)
        {
        m_table.getColumn(columnName).setMinWidth(columnWidth);
        m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
        }
      else
        {
        m_table.getColumn(columnName).setMinWidth(
          m_tableDef.getColumnInfo()[idx].getMinimumSize());
        }

      // A stored column size above zero wins over the fill flag. Only fill columns whose size is
      // still 0 share the width left over after the fixed columns.
      if (m_tableDef.getColumnInfo()[idx].isFillColumn()
      || m_tableDef.getColumnInfo()[idx].getColumnSize() > 0)
        {
        if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0)
          {
          columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
          m_table.getColumn(columnName).setWidth(columnWidth);
          m_table.getColumn(columnName).setPreferredWidth(columnWidth);
          remainingWidth -= columnWidth;
          }
        else
          {
          if (m_tableDef.getColumnInfo()[idx].isFillColumn())
            {
            fillColumns++;
            }
          }
        }
      else
        {
        // A column that neither fills nor has a stored size gets its header-based width, and that
        // width is stored so later layouts treat it as fixed.
        m_table.getColumn(columnName).setWidth(columnWidth);
        m_table.getColumn(columnName).setPreferredWidth(columnWidth);
        m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
        remainingWidth -= columnWidth;
        }
      }

    // With no fill columns the remaining width is left unassigned, which also avoids dividing by
    // zero below.
    if (fillColumns > 0)
      {
      // The integer share leaves a remainder that would go unused. For example, 301 pixels over 2
      // fill columns gives 150 each and a roundingError of 1, so the first fill column gets 151.
      int roundingError =
       remainingWidth - (fillColumns * (remainingWidth / fillColumns));
      int count = 0;

      for (int idx = 0;
           idx < m_tableModel.getColumnCount();
           idx++)
        {
        if (m_tableDef.getColumnInfo()[idx].isFillColumn())
          {
          // Only the first fill column in model order takes the leftover pixels.
          if (count == 0)
            {
            m_table.getColumn(m_tableModel.getColumnName(idx)).
             setWidth((remainingWidth / fillColumns) + roundingError);
            // The width given to a fill column is stored as its column size, so on the next layout
            // this column takes the fixed-size branch and no longer shares the remaining width.
            m_tableDef.getColumnInfo()[idx].setColumnSize(
             (remainingWidth / fillColumns) + roundingError);
            m_table.getColumn(m_tableModel.getColumnName(idx)).
             setPreferredWidth((remainingWidth / fillColumns) + roundingError);
            }
          else
            {
            m_table.getColumn(m_tableModel.getColumnName(idx)).
             setWidth(remainingWidth / fillColumns);
            m_tableDef.getColumnInfo()[idx].setColumnSize(
             remainingWidth / fillColumns);
            m_table.getColumn(m_tableModel.getColumnName(idx)).
             setPreferredWidth(remainingWidth / fillColumns);
            }

          count++;
          }
        }
      }
    
    // Turning this back on lets columnMarginChanged save width changes the user makes from now on.
    m_tableDef.setInitialized(true);
    }

  /**
   * Set the data for this search page.
   *
   * @param data   Search results.
   * @param resetDataOnUpdate Whether the data in the table should be refreshed
   * by the application.
   */
  public void setData(Vector data, boolean resetDataOnUpdate)
    {
    try
      {
      // Remove the column listener while the table is replaced.
      m_table.getTableHeader().getColumnModel().
       removeColumnModelListener(this);
      
      // This flag is kept so that updateModel later knows whether a refresh should run the search
      // again.
      m_resetDataOnUpdate = resetDataOnUpdate;
      
      // Save the sorting and the selected entities before the table is replaced.
      int oldSortDirection = m_tableModel.getSortDirection();
      String oldSortColumn = m_tableModel.getSortingColumn();
      int[] currentSelection = m_table.getSelectedRows();
      // The selection is kept by unique id rather than by row, because row positions can differ in
      // the new model.
      String[] selectionIds = new String[currentSelection.length];

      for (int idx = 0; idx < currentSelection.length; idx++)
        {
        selectionIds[idx] = ((EquineAnimal)m_tableModel.getObjectAt(
            currentSelection[idx])).getUniqueId();
        }

      m_table.clearSelection();
      m_tableModel = new AnimalSearchCustomTableModel(
             m_table, m_tableDef, data);
      // The sort settings are put on the new model before it is installed in the table.
      m_tableModel.setSortDirection(oldSortDirection);
      m_tableModel.setSortingColumn(oldSortColumn);
      m_table.setModel(m_tableModel);
      m_tablePanel.updateTableUI(m_tableModel);
      
      // The header renderer is found by the old sort column's name; a customization may have
      // removed that column, and then no header shows the sort mode.
      try
        {
        TableHeaderRenderer hr =
          (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
        hr.setSortMode(oldSortDirection);
        }
      catch (IllegalArgumentException exc)
        {
        // The previous sort column is no longer part of the table.
        }

      // Update the total value.
      m_totalValue.setText(new StringBuilder().append(m_tableModel.getRowCount()).toString());

      // Attempt to reselect the animals that were selected before.
      for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
        {
        EquineAnimal currentAnimal = (EquineAnimal)m_tableModel.getObjectAt(idx);

        // Check if this animal should be reselected.
        for (int idx1 = 0; idx1 < selectionIds.length; idx1++)
          {
          // Each row is checked against every saved id. An animal whose id was selected before is
          // selected again at its new row.
          if (currentAnimal.getUniqueId().equals(
          selectionIds[idx1]))
            {
            m_table.addRowSelectionInterval(idx,
             idx);

            break;
            }
          }
        }

      // getSelectedRow returns the lowest selected index. The remembered id is updated here so
      // that valueChanged does not announce the same animal again.
      int selectedRow = m_table.getSelectedRow();

      if (selectedRow > 0)
        {
        EquineAnimal animal =
         (EquineAnimal)m_tableModel.getObjectAt(selectedRow);
      
        m_selectedEntityId = animal.getUniqueId();
        }

      invalidate();
      validate();
      repaint();
      
      // Re-add the column listener for updating the definition of this table.
      m_table.getTableHeader().getColumnModel().
       addColumnModelListener(this);
      }
    catch (RuntimeException exc)
      {
      // The column listener is added back even after a failure, so width saving keeps working.
      m_table.getTableHeader().getColumnModel().
       addColumnModelListener(this);

      RanchManagerErrorDialog.displayError(
       LogService.error(this, exc, exc.getMessage()));
      }
    }

  /**
   * Remove listeners registered by this entity search page.
   */
  public void cleanUI()
    {
    // The listener added to the data model in the constructor is removed here. Without this, the
    // page would keep getting entity events after it is gone.
    RanchManagerDataModel.getInstance()
     .removeEntityChangeListener(this);

    // Stop tracking selection changes.
    m_table.getSelectionModel().removeListSelectionListener(this);

    // Stop listening for double clicks.
    m_table.removeMouseListener(this);
    m_tablePanel.clear();
    m_searchCriteria.cleanUI();
    // Child components are removed last, after their listeners have been detached.
    removeAll();
    }

  /**
   * Get the table for this entity search UI.
   *
   * @return JTable object
   */
  public JTable getTable()
    {
    return m_table;
    }

  /**
   * Get the table model for this entity search UI.
   *
   * @return RanchManagerTableModel object
   */
  public RanchManagerTableModel getTableModel()
    {
    return m_tableModel;
    }

  /**
   * Does nothing on this page; double clicks are handled by
   * handleDoubleClickEvent.
   *
   * @param animal Animal to display.
   */
  public void switchToEquineEditorPage(EquineAnimal animal)
    {
    }

  /**
   * Performs an update of the data displayed in the UI elements of this
   * search page.
   */
  public void updateModel()
    {
    /* Make sure we refresh the data set shown here in case any of our
     * entities are in the UI (since we are refreshing the data model
     * their Java representations are now 'old').
     */
    if (m_resetDataOnUpdate)
      {
      m_searchCriteria.performSearch();
      }
    }

  /**
   * Called when an item in the search results grid is selected.
   *
   * @param event ListSelectionEvent object describing this selection event.
   */
  public void valueChanged(ListSelectionEvent event)
    {
    try
      {
      // With no rows or no selection, every per-animal action is turned off. The print-to-Excel,
      // print-selected and print actions stay available.
      if (m_tableModel.getRowCount() == 0
      || m_table.getSelectedRow() == -1)
        {
        // Disable the actions that apply only when an entity is selected.
        m_deathAction.setEnabled(false);
        m_sellAction.setEnabled(false);
        m_mark4SaleAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_resubmitAction.setEnabled(false);
        m_parasiteAction.setEnabled(false);
        m_reminderAction.setEnabled(false);
        m_trainAction.setEnabled(false);
        m_noteAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_showAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        m_aiAction.setEnabled(false);
        m_transplantAction.setEnabled(false);
        m_scoreAction.setEnabled(false);
        m_measureAction.setEnabled(false);
        m_printDetailsAction.setEnabled(false);
        m_printManifestAction.setEnabled(false);

        return;
        }

      m_deathAction.setEnabled(true);
      m_sellAction.setEnabled(true);
      m_mark4SaleAction.setEnabled(true);
      m_treatAction.setEnabled(true);
      m_resubmitAction.setEnabled(true);
      m_trainAction.setEnabled(true);
      m_parasiteAction.setEnabled(true);
      m_reminderAction.setEnabled(true);
      m_noteAction.setEnabled(true);
      m_feedAction.setEnabled(true);
      m_showAction.setEnabled(true);
      m_moveAction.setEnabled(true);
      m_eventAction.setEnabled(true);
      m_aiAction.setEnabled(true);
      m_transplantAction.setEnabled(true);
      m_scoreAction.setEnabled(true);
      m_measureAction.setEnabled(true);
      m_printDetailsAction.setEnabled(true);
      m_printManifestAction.setEnabled(true);

      EquineAnimal animal =
       (EquineAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());

      // A row with no animal leaves the actions enabled but announces nothing.
      if (animal == null)
        {
        return;
        }

      // m_selectedEntityId starts as "-1", so the first animal selected is always announced. A
      // repeated selection of the same animal does not fire a second event.
      if (animal.getUniqueId().equals(m_selectedEntityId))
        {
        // The same animal is still selected; nothing new to announce.
        return;
        }

      m_selectedEntityId = animal.getUniqueId();

      // A selection event is sent to the data model only while this page is visible.
      if (isVisible())
        {
        EntitySelectionEvent selectionEvent =
         new EntitySelectionEvent(this,
          animal);

        RanchManagerDataModel.getInstance()
         .fireEntitySelectedEvent(selectionEvent);
        }
      }
    catch (Throwable exc)
      {
      RanchManagerErrorDialog.displayError(
        LogService.error(this, exc, exc.getMessage()));
      }
    }

  /**
   * Retrieve the statusbar for this page.
   *
   * @return JPanel containing the total number of search results.
   */
  public JPanel getStatusBar()
    {
    return m_statusBar;
    }

  /**
   * Called when a column is added to this tables column model.
   *
   * @param event TableColumnModelEvent object describing this event.
   */
  public void columnAdded(TableColumnModelEvent event)
    {
    }

  /**
   * Called when a column's margin or width changes; saves the new column
   * sizes in the table definition.
   *
   * @param event ChangeEvent object describing this event.
   */
  public void columnMarginChanged(ChangeEvent event)
    {
    // This skips the widths that doLayout sets itself while the definition is marked
    // uninitialized, so only user resizing is written back.
    if (!m_tableDef.isInitialized())
      {
      return;
      }
    
    boolean isDirty = false;

    for (int idx = 0;
         idx < m_tableModel.getColumnCount();
         idx++)
      {
      String columnName = m_tableModel.getColumnName(idx);

      // Widths are compared by model index against the column looked up by name, and only a real
      // difference marks the definition dirty.
      if (m_tableDef.getColumnInfo()[idx].getColumnSize() !=
      m_table.getColumn(columnName).getWidth())
        {
        m_tableDef.getColumnInfo()[idx].setColumnSize(
         m_table.getColumn(columnName).getWidth());
        isDirty = true;
        }
      }
    
    // The presentation details are updated only when at least one width changed, which keeps them
    // from being rewritten on every margin event.
    if (isDirty)
      {
      EntityTypeManager typeManager =
         RanchManagerDataModel.getInstance().
           retrieveDataCategory("EquineAnimalCategory").
           getEntityTypeManager();
      ((EquineAnimalPresentationDetails)
       typeManager.getPresentationDetails()).
           updateTableDefinition(
            m_tableDef);
      }
    }

  /**
   * Called when a column has been moved to a new location.
   *
   * @param event TableColumnModelEvent object describing this event.
   */
  public void columnMoved(TableColumnModelEvent event)
    {
    }

  /**
   * Called when a column is removed from this tables column model.
   *
   * @param event TableColumnModelEvent object describing this event.
   */
  public void columnRemoved(TableColumnModelEvent event)
    {
    }

  /**
   * Called when the column selection changes.
   *
   * @param event ListSelectionEvent object describing this selection event.
   */
  public void columnSelectionChanged(ListSelectionEvent event)
    {
    }

  /**
   * Called when a row is double clicked in the search results table.
   *
   * @param row
   *            Row double clicked.
   */
  protected void handleDoubleClickEvent(int row)
    {
    // rowAtPoint returns -1 when the click falls below the last row, and that click is ignored.
    if (row >= 0)
      {
      // Display the object that was selected.
      EquineAnimal animal =
       (EquineAnimal)m_tableModel.getObjectAt(row);

      // The view identifier is passed so the editor can tell which view opened it.
      m_parent.switchToEquineEditorPage(animal, m_viewIdentifier);
      }
    }

  /**
   * Allow this page to monitor mouse events for this animal search
   * page.
   *
   * @param e
   *            An event which indicates that a mouse action occurred in a
   *            component.
   */
  public void mouseClicked(MouseEvent e)
    {
    try
      {
      // Any click count above one, including a triple click, is treated as a double click.
      if (e.getClickCount() > 1)
        {
        handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
        }
      }
    catch (Throwable exc)
      {
      RanchManagerErrorDialog.displayError(
       LogService.error(this, exc, exc.getMessage()));
      }
    }

  public void mouseEntered(MouseEvent e)
    {
    }

  public void mouseExited(MouseEvent e)
    {
    }

  public void mousePressed(MouseEvent e)
    {
    }

  public void mouseReleased(MouseEvent e)
    {
    }

  /**
   * Called when a new entity is created.
   *
   * @param event
   *            EntityChangeEvent object that describes the entity that was
   *            created.
   */
  public void entityCreated(EntityChangeEvent event)
    {
    }

  /**
   * Called when an entity is deleted.
   *
   * @param event
   *            EntityChangeEvent object that describes the entity that was
   *            deleted.
   */
  public void entityDeleted(EntityChangeEvent event)
    {
    // Only deletions from the equine category are handled. Events from other categories are
    // ignored by comparing with the category object itself.
    if (event.getSource() ==
         RanchManagerDataModel.getInstance()
          .retrieveDataCategory(
           "EquineAnimalCategory"))
      {
      EquineAnimal changedEntity = (EquineAnimal)event.getEntity();
      Vector allItems = new Vector(m_tableModel.getAllItems());
      int rowCount = allItems.size();
      boolean foundAnimal = false;

      for (int idx = 0; idx < rowCount; idx++)
        {
        EquineAnimal currentAnimal =
         (EquineAnimal)allItems.elementAt(idx);

        // Objects.equals allows either id to be null without throwing.
        if (Objects.equals(currentAnimal.getUniqueId(),
        changedEntity.getUniqueId()))
          {
          // Only the first matching row is removed. A copy of the model's item vector is changed
          // and then passed to setData to rebuild the table.
          allItems.removeElementAt(idx);
          foundAnimal = true;

          break;
          }
        }

      if (foundAnimal)
        {
        // Passing true means that later updates of the data model run the search again.
        setData(allItems, true);
        invalidate();
        validate();
        repaint();
        // An explicit layout recomputes the column widths for the rebuilt model.
        doLayout();
        }
      }
    }

  /**
   * Called when an entity is updated.
   *
   * @param event
   *            EntityChangeEvent object that describes the entity that was
   *            updated.
   */
  public void entityUpdated(EntityChangeEvent event)
    {
    }

  public Vector getActions()
    {
    return m_actions;
    }

  public Vector getPrintActions()
    {
    return m_printActions;
    }

  /** Contains statistics for the search results. */
  private JLabel m_totalValue = null;

  /** Contains the status bar for this search page. */
  private JPanel m_statusBar = null;

  /** The panel that contains the table of search results. */
  private TablePanel m_tablePanel = null;

  /** The table containing the search results. */
  private JTable m_table = null;
  
  /** The table model that holds the animal results. */
  private AnimalSearchCustomTableModel m_tableModel = null;

  /** Contains the entity id of the last table row that was selected. */
  private String m_selectedEntityId = "-1";

  /** The equine panel containing this search page. */
  private EquineAnimalPanel m_parent = null;

  /** The search criteria for this page. */
  private EquineSearchCriteriaPanel m_searchCriteria = null;

  /** Action to print the details of the animals currently selected. */
  private PrintDetailsAction m_printDetailsAction = null;

  /** Action to print a manifest for the animals currently selected. */
  private PrintManifestAction m_printManifestAction = null;

  /** Action which will print the search results. */
  private PrintAction m_printAction = null;

  /** Action which will print the search results to an Excel spreadsheet. */
  private PrintToExcelAction m_printToExcelAction = null;

  /** Action which will print the selected search results. */
  private PrintSelectedAction m_printSelectedAction = null;

  /** Action to Sell an animal. */
  private SellAnimalAction m_sellAction = null;

  /** Action to Kill/Let Die an animal. */
  private AnimalDeathAction m_deathAction = null;
  
  /** Action to mark an animal for sale. */
  private MarkAnimalForSaleAction m_mark4SaleAction = null;

  /** Action to schedule a treatment for an animal. */
  private TreatAnimalAction m_treatAction = null;
  
  /** Re-Submit data for an animal to the cloud. */
  private ResubmitCloudAction m_resubmitAction = null;

  /** Action to check reminders. */
  private CheckRemindersAction m_checkRemindersAction = null;

  /** Action to update Parasite Test Results for an animal. */
  private ParasiteTestsAction m_parasiteAction = null;
  
  /** Action for reminder events of an animal. */
  private ReminderEventAction m_reminderAction = null;

  /** Action to Train an animal. */
  private TrainAnimalAction m_trainAction = null;

  /** Action to add a note to one or more animals. */
  private AddNoteAction m_noteAction = null;

  /**
   * Action to Feed an animal.
   */
  private FeedAnimalAction m_feedAction = null;

  /**
   * Action to mark animal(s) as shown.
   */
  private ShowAnimalAction m_showAction = null;

  /**
   * Action to move animal(s) to another location.
   */
  private MoveAnimalAction m_moveAction = null;

  /**
   * Action to log an event for the animals currently selected.
   */
  private AnimalEventAction m_eventAction = null;

  /**
   * Action to log a breeding event for the animals currently selected.
   */
  private AnimalAIAction m_aiAction = null;

  /**
   * Action to log a donor and/or recipient event for the animals currently selected.
   */
  private EmbryoTransplantAction m_transplantAction = null;

  /**
   * Action to score the animal.
   */
  private ScoreAnimalAction m_scoreAction = null;

  /**
   * Action to measure the animal.
   */
  private MeasureAnimalAction m_measureAction = null;

  /** The list of actions that may be performed on an animal in this page. */
  private Vector m_actions = new Vector(10, 3);
  private Vector m_printActions = new Vector(3, 2);

  /**
   * The table definition for this table, which is customizable by the user
   * (column order, sorting, etc. of this search results table).
   */
  private TableDefinition m_tableDef = null;
  
  /** An identifier for this view that can be presented. */
  private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
  
  /** Whether an update of the UI should result in a new search. */
  private boolean m_resetDataOnUpdate = true;
  }
