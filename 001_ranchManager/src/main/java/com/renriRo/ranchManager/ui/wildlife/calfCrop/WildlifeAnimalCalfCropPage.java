/*
 * Shows wildlife animals in a tabbed page with a list table, a browse tree and a pedigree tree,
 * plus a status bar of animal counts, and keeps them in step with the application's data model.
 * The constructor loads or creates a stored table definition, builds a CalfCropCustomTableModel
 * from it, creates the animal and print actions handed out through getActions and getPrintActions,
 * and registers this page and both tree panels as data model listeners; cleanUI removes those
 * registrations. Entity change events only mark the page dirty, and the actual rebuild happens in
 * updateModel, which runs on tab changes and after table customization. Selection flows both ways:
 * choosing a row fires an entity selection event to the data model, and incoming selection events
 * select the matching row and enable the per-animal actions. doLayout and columnMarginChanged
 * share the table definition's column sizes and write width changes back to the stored
 * presentation details.
 */
package com.renriRo.ranchManager.ui.wildlife.calfCrop;

import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimalPresentationDetails;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
import com.renriRo.ranchManager.ui.guides.CustomTableDefinitionGuideBook;
import com.renriRo.ranchManager.ui.guides.CustomTableDefinitionGuidePage;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.ExcelFileFilter;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.wildlife.AddNoteAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.wildlife.AnimalDeathAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalEventAction;
import com.renriRo.ranchManager.ui.wildlife.BuyAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.CheckRemindersAction;
import com.renriRo.ranchManager.ui.wildlife.FeedAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.wildlife.MoveAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.wildlife.PrintManifestAction;
import com.renriRo.ranchManager.ui.wildlife.ReminderEventAction;
import com.renriRo.ranchManager.ui.wildlife.SellAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.TreatAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.WeighAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalActionSupport;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;
import com.renriRo.ranchManager.ui.wildlife.WildlifePedigreeTreePanel;
import com.renriRo.ranchManager.ui.wildlife.editor.PrintDetailsAction;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

public class WildlifeAnimalCalfCropPage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, CategoryChangeListener, MouseListener, ChangeListener, WildlifeAnimalActionSupport, ToolBarExtension, TableColumnModelListener {

  /**
   * Key under which this page's table definition is looked up and stored in the wildlife
   * presentation details; initTableDefinition also stamps it as the definition's table ID.
   */
  protected static final String TABLE_DEF_ID = "CalfCrop";
  
  /**
   * The order of steps matters: the table definition must exist before the table model, because
   * the model is built from it. The model must exist before the tree panels and status labels,
   * because they read its items and counts. Listeners are registered only after every component
   * they touch has been created, and each registration here has a matching removal in cleanUI.
   */
  public WildlifeAnimalCalfCropPage(WildlifeAnimalPanel parent) {
    super(new BorderLayout());

    m_parent = parent;

    // This view identifier is passed to the parent whenever the page switches to the editor, from
    // both switchToWildlifeEditorPage and a double click.
    m_viewIdentifier.m_categoryId = "WildlifeAnimalCategory";
    m_viewIdentifier.m_viewId = "VIEW_CALF_CROP";

        // set up the popup menu
    JMenuItem propertiesMenuItem = new JMenuItem(new CustomizeTableAction());
    // The popup holds a single item, the table customization action, and handlePopup shows it on a
    // right click over the table or the tabbed pane.
    m_popupMenu.add(propertiesMenuItem);


    m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);


    // build the animal table
    m_table = new JTable();
    // Cells whose column class is CustomEntityTableHolder are drawn with the calf crop renderer
    // instead of the default renderer.
    m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new CalfCropCustomTableCellRenderer());

    EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();
    // A stored definition is reused so that customized columns and widths carry over. When none
    // exists, a default is built and stored at once, so later lookups under the same ID find it.
    m_tableDef = ((WildlifeAnimalPresentationDetails) typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
    if (m_tableDef == null) {
      m_tableDef = initTableDefinition();
      ((WildlifeAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
    }
    
    // The model is tied both to the table and to the current definition; updateModel replaces it
    // with a new instance built the same way.
    m_tableModel = new CalfCropCustomTableModel(m_table, m_tableDef);
   
    m_table.setModel(m_tableModel);

    
    // TablePanel wraps the table; doLayout later reads the width of its scroll pane viewport to
    // size the columns.
    m_tablePanel = new TablePanel(m_table, m_tableDef);
    m_tablePanel.setResizingAllowed(true);

    // getSortColumn is a model column index, so it is turned into the column name before
    // JTable.getColumn looks the column up. The header renderer is cast to TableHeaderRenderer so
    // the header can show the stored sort direction from the start.
    TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
    hr.setSortMode(m_tableDef.getSortDirection());

    add(m_tabbedPane, BorderLayout.CENTER);
    
    
    // Each action receives this page, which implements WildlifeAnimalActionSupport, as the object
    // it works against.
    m_sellAction = new SellAnimalAction(this);
    m_mark4SaleAction = new MarkAnimalForSaleAction(this);
    m_deathAction = new AnimalDeathAction(this);
    m_treatAction = new TreatAnimalAction(this);
    m_parasiteAction = new ParasiteTestsAction(this);
    m_reminderAction = new ReminderEventAction(this);
    m_checkRemindersAction = new CheckRemindersAction(this);
    m_noteAction = new AddNoteAction(this);
    m_feedAction = new FeedAnimalAction(this);
    m_moveAction = new MoveAnimalAction(this);
    m_weighAction = new WeighAnimalAction(this);
    m_eventAction = new AnimalEventAction(this);

    m_printAction = new PrintAction();
    m_printManifestAction = new PrintManifestAction(this);
    m_printDetailsAction = new PrintDetailsAction(this);
    m_printToExcelAction = new PrintToExcelAction();
    m_printSelectedAction = new PrintSelectedAction();

    m_buyAction = new BuyAnimalAction(this);

    // With nothing selected yet, the per-animal actions and the details and manifest print actions
    // start disabled. Buy, check reminders, print, print-to-Excel and print-selected stay enabled.
    // valueChanged and entitySelected toggle this set later.
    m_sellAction.setEnabled(false);
    m_mark4SaleAction.setEnabled(false);
    m_treatAction.setEnabled(false);
    m_parasiteAction.setEnabled(false);
    m_reminderAction.setEnabled(false);
    m_noteAction.setEnabled(false);
    m_feedAction.setEnabled(false);
    m_moveAction.setEnabled(false);
    m_weighAction.setEnabled(false);
    m_eventAction.setEnabled(false);
    m_deathAction.setEnabled(false);
    m_printDetailsAction.setEnabled(false);
    m_printManifestAction.setEnabled(false);

    // Vector order is the order getActions hands the actions to callers.
    m_actions.add(m_buyAction);

    m_actions.add(m_sellAction);
    m_actions.add(m_mark4SaleAction);
    m_actions.add(m_eventAction);
    m_actions.add(m_treatAction);
    m_actions.add(m_parasiteAction);
    m_actions.add(m_reminderAction);
    m_actions.add(m_checkRemindersAction);
    m_actions.add(m_noteAction);
    m_actions.add(m_feedAction);
    m_actions.add(m_moveAction);
    m_actions.add(m_weighAction);
    m_actions.add(m_deathAction);

    // These five entries, in this order, are what getPrintActions returns.
    m_printActions.add(m_printManifestAction);
    m_printActions.add(m_printDetailsAction);
    m_printActions.add(m_printAction);
    m_printActions.add(m_printToExcelAction);
    m_printActions.add(m_printSelectedAction);

    // Tabs sit at fixed indices: 0 for the list, 1 for browse and 2 for pedigree. updateModel and
    // stateChanged compare the selected index against these numbers, so adding or reordering tabs
    // means updating those checks.
    m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);

    // setup the browse tab
    m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
    m_browsePanel.setTabShowing(false);
    m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);
    
    // setup the pedigree tab
    m_pedigreePanel = new WildlifePedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
    m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);

    // build the status bar
    JPanel statusBar = new JPanel();
    statusBar.setLayout(new RanchManagerGridBagLayout());
    JLabel bullTitle =  new JLabel(UIConstants.loadString("S_BULL_STATUS_TITLE"));
    JLabel heiferTitle =  new JLabel(UIConstants.loadString("S_HEIFER_STATUS_TITLE"));
    JLabel steerTitle = new JLabel(UIConstants.loadString("S_STEER_STATUS_TITLE"));
    JLabel ownedTitle =  new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
    JLabel managedTitle =  new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
    JLabel totalTitle =  new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
    m_bullValue = new JLabel("" + m_tableModel.getBuckCount());
    m_heiferValue = new JLabel("" + m_tableModel.getHeiferCount());
    m_steerValue = new JLabel("" + m_tableModel.getWhetherCount());
    m_ownedValue =  new JLabel("" + m_tableModel.getOwnedCount());
    m_managedValue =  new JLabel("" + m_tableModel.getManagedCount());
    m_totalValue = new JLabel("" + m_tableModel.getTotalCount());
    // A single constraints object is changed between adds. After the spacer, weightx stays 0.0, so
    // only the spacer stretches, and every later cell gets a 5-pixel right inset.
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    statusBar.add(new JPanel(), gc);
    gc.gridx = 1;
    gc.weightx = 0.0;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(bullTitle, gc);
    gc.gridx = 2;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(m_bullValue, gc);
    gc.gridx = 3;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(new LineSeparator(), gc);
    gc.gridx = 4;
    gc.weightx = 0.0;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(heiferTitle, gc);
    gc.gridx = 5;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(m_heiferValue, gc);
    gc.gridx = 6;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(new LineSeparator(), gc);
    gc.gridx = 7;
    gc.weightx = 0.0;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(steerTitle, gc);
    gc.gridx = 8;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(m_steerValue, gc);
    gc.gridx = 9;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(new LineSeparator(), gc);
    gc.gridx = 10;
    gc.weightx = 0.0;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(ownedTitle, gc);
    gc.gridx = 12;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(m_ownedValue, gc);
    gc.gridx = 13;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(new LineSeparator(), gc);
    gc.gridx = 14;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(managedTitle, gc);
    gc.gridx = 15;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(m_managedValue, gc);
    gc.gridx = 16;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(new LineSeparator(), gc);
    gc.gridx = 17;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(totalTitle, gc);
    gc.gridx = 18;
    gc.insets = new RMInsets(0,0,0,5);
    statusBar.add(m_totalValue, gc);
    // The status bar is not added to this panel; it is only handed out through getStatusBar.
    m_statusBar = statusBar;

    // Several rows may be selected, but valueChanged broadcasts a selection only when exactly one
    // row is selected.
    m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    m_table.getSelectionModel().addListSelectionListener(this);

                    // we want to know when the user double clicks on the list
    m_table.addMouseListener(this);

    // register for table model events
    m_table.getTableHeader().getColumnModel().addColumnModelListener(WildlifeAnimalCalfCropPage.this);

                    // register the data model to create selection events
    RanchManagerDataModel.getInstance().addEntitySelectionListener(this);

                    // register the data model to create entity changed events
    RanchManagerDataModel.getInstance().addEntityChangeListener(this);

                    // register with the data model so that we recieve category change events
    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);

                    // register the animal browse page to recieve entity selection events
    RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);

                    // register the animal browse page to recieve category add/remove events
    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(m_browsePanel);

                    // register the pedigree page to recieve entity selection events
    RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);

                    // register the pedigree page to recieve category add/remove events
    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(m_pedigreePanel);

    // register for tab changed
    m_tabbedPane.addChangeListener(this);

    // register for mouse clicks
    m_tabbedPane.addMouseListener(this);

  }

  /**
   * Remove all UI subcomponents and deregister them.
   */
  public void cleanUI() {
    // turn off listeners
    m_table.getSelectionModel().removeListSelectionListener(this);
    // Each listener the constructor registered with the table, the data model singleton and the
    // wildlife category is removed here. This stops events from reaching a page that is being
    // discarded.
    m_table.removeMouseListener(this);
    m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
    RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
    RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(this);
    RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(m_browsePanel);
    RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
    RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
    m_tabbedPane.removeChangeListener(this);

    // clean up any sub panels
    m_browsePanel.cleanUI();
    m_pedigreePanel.cleanUI();

    // The table panel is cleared and the children removed only after the sub panels have run their
    // own cleanUI.
    m_tablePanel.clear();
    removeAll();
  }

  /**
   * Create a table definition
   */
  protected TableDefinition initTableDefinition() {
    // Builds the default eight-column definition: sort column index 1 with sort direction 1. Each
    // column's name and type are taken from the type manager for its attribute ID.
    // CustomizeTableAction also calls this to supply the reset definition.
    EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();

    TableDefinition tableDef = new TableDefinition();
    tableDef.setDataCategoryID("WildlifeAnimalCategory");
    tableDef.setSortColumn(1);
    tableDef.setSortDirection(1);
    tableDef.setTableID(TABLE_DEF_ID);
    
		// Columns left at minimum size 0 and column size 0 get their widths computed in doLayout.
		// Columns 2, 4 and 5 are fill columns that share whatever width remains.
		TableColumnInfo[] columnInfo;
    columnInfo = new TableColumnInfo[8];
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
    columnInfo[1].setColumnID(15);
    columnInfo[1].setColumnName(typeManager.getAttributeName(15));
    columnInfo[1].setColumnType(typeManager.getAttributeType(15));
    columnInfo[1].setFieldLength(0);
    columnInfo[1].setFillColumn(false);
    columnInfo[1].setMinimumSize(0);
    columnInfo[1].setColumnSize(0);
    columnInfo[1].setPrintSize(-2);
    columnInfo[2] = new TableColumnInfo();
    columnInfo[2].setColumnID(0);
    columnInfo[2].setColumnName(typeManager.getAttributeName(0));
    columnInfo[2].setColumnType(typeManager.getAttributeType(0));
    columnInfo[2].setFieldLength(0);
    columnInfo[2].setFillColumn(true);
    columnInfo[2].setMinimumSize(0);
    columnInfo[2].setColumnSize(0);
    columnInfo[2].setPrintSize(-1);
    columnInfo[3] = new TableColumnInfo();
    columnInfo[3].setColumnID(9);
    columnInfo[3].setColumnName(typeManager.getAttributeName(9));
    columnInfo[3].setColumnType(typeManager.getAttributeType(9));
    columnInfo[3].setFieldLength(0);
    columnInfo[3].setFillColumn(false);
    columnInfo[3].setMinimumSize(0);
    columnInfo[3].setColumnSize(0);
    columnInfo[3].setPrintSize(-2);
    columnInfo[4] = new TableColumnInfo();
    columnInfo[4].setColumnID(10);
    columnInfo[4].setColumnName(typeManager.getAttributeName(10));
    columnInfo[4].setColumnType(typeManager.getAttributeType(10));
    columnInfo[4].setFieldLength(0);
    columnInfo[4].setFillColumn(true);
    columnInfo[4].setMinimumSize(0);
    columnInfo[4].setColumnSize(0);
    columnInfo[4].setPrintSize(-2);
    columnInfo[5] = new TableColumnInfo();
    columnInfo[5].setColumnID(11);
    columnInfo[5].setColumnName(typeManager.getAttributeName(11));
    columnInfo[5].setColumnType(typeManager.getAttributeType(11));
    columnInfo[5].setFieldLength(0);
    columnInfo[5].setFillColumn(true);
    columnInfo[5].setMinimumSize(0);
    columnInfo[5].setColumnSize(0);
    columnInfo[5].setPrintSize(-1);
    columnInfo[6] = new TableColumnInfo();

    columnInfo[6].setColumnID(37);
    columnInfo[6].setColumnName(typeManager.getAttributeName(37));
    columnInfo[6].setColumnType(typeManager.getAttributeType(37));
    columnInfo[6].setFieldLength(0);
    columnInfo[6].setFillColumn(false);
    columnInfo[6].setMinimumSize(0);
    columnInfo[6].setColumnSize(0);
    columnInfo[6].setPrintSize(-2);
    // Only the last column has a fixed 110 for its minimum, column and print sizes, so doLayout
    // uses 110 for it instead of a width measured from its header text.
    columnInfo[7] = new TableColumnInfo();
    columnInfo[7].setColumnID(19);
    columnInfo[7].setColumnName(typeManager.getAttributeName(19));
    columnInfo[7].setColumnType(typeManager.getAttributeType(19));
    columnInfo[7].setFieldLength(0);
    columnInfo[7].setFillColumn(false);
    columnInfo[7].setMinimumSize(110);
    columnInfo[7].setColumnSize(110);
    columnInfo[7].setPrintSize(110);

    tableDef.setColumnInfo(columnInfo);

    return tableDef;
  }

  /**
   * get the table
   * @return JTable
   */
  public JTable getTable() {
    // Returns the single JTable this page built; its model is swapped by updateModel, but the
    // table itself is never replaced.
    return m_table;
  }

  /**
   * get the table model
   * @return RanchManagerTableModel
   */
  public RanchManagerTableModel getTableModel() {
    // The returned model is replaced every time updateModel rebuilds, so a caller holding an older
    // reference sees stale rows.
    return m_tableModel;
  }

  /**
   * Switch the parent panel to the editor page for the given animal.
   * @param animal the animal to edit
   */
  public void switchToWildlifeEditorPage(WildlifeAnimal animal) {
    // Delegates to the parent with this page's view identifier, the same call a double click on a
    // row makes.
    m_parent.switchToWildlifeEditorPage(animal, m_viewIdentifier);
  }

  /**
   * A data category has been added / removed.
   * @param event the CategoryChangeEvent object
   */
  public void categoryChanged(CategoryChangeEvent event) {
  }

  /**
   * do the layout
   */
  public void doLayout() {
    // Sizes the columns in two passes. Pass one gives each column at least its header text width
    // plus getScaledWidth(45), fixes non-fill columns, and subtracts their widths from the
    // viewport width. Pass two splits what is left among fill columns that have no stored size
    // yet. Because pass two stores those sizes, later layouts take the stored-size branch and do
    // not redistribute.
    super.doLayout();
    // Guards layout requests that arrive before the constructor has built the table panel.
    if (m_tablePanel == null)
      return;

    // update the tab size
    m_tabbedPane.doLayout();

    // update the table size
    m_tablePanel.doLayout();
    FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

    int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
    // A viewport that has not been sized yet reports width 0; returning here avoids computing and
    // storing column widths from it.
    if (remainingWidth <= 0)
      return;

                // go through table once to reserve space for all of the resizeable columns
    int fillColumns = 0;
    for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
      String columnName = m_tableModel.getColumnName(idx);
      int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
      // A minimum of 0 means none has been recorded yet. The measured header width becomes the
      // column's minimum and is written into the definition, so later layouts reuse it.
      if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0) {
        m_table.getColumn(columnName).setMinWidth(columnWidth);
        m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
      } else {
        m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
      }

      // Three cases follow. A non-fill column with no stored size gets the measured width and
      // stores it. Any column with a stored size uses that size. A fill column with no stored size
      // is only counted here and sized in pass two.
      if ((!m_tableDef.getColumnInfo()[idx].isFillColumn()) && (m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0)) {
        m_table.getColumn(columnName).setWidth(columnWidth);
        m_table.getColumn(columnName).setPreferredWidth(columnWidth);
        m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
        remainingWidth = remainingWidth - columnWidth;
      } else if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0) {
        columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
        m_table.getColumn(columnName).setWidth(columnWidth);
        m_table.getColumn(columnName).setPreferredWidth(columnWidth);
        remainingWidth = remainingWidth - columnWidth;
      } else if (m_tableDef.getColumnInfo()[idx].isFillColumn())
        fillColumns++;
    }

                // now go back and reset the width for any fill columns
    if (fillColumns > 0) {
			// Integer division can leave a remainder, so the first fill column takes it. Example:
			// 601 pixels left for 3 fill columns gives 601 / 3 = 200 and a remainder of 601 - 600
			// = 1, so the first fill column gets 201 and the other two get 200 each.
			int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
      int count = 0;
      for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
        if (m_tableDef.getColumnInfo()[idx].isFillColumn()) {
          if (count == 0) {
            m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth((remainingWidth / fillColumns) + roundingError);
            m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth / fillColumns) + roundingError);
            m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth((remainingWidth / fillColumns) + roundingError);
          } else {
            m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth((remainingWidth / fillColumns));
            m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns);
            m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth((remainingWidth / fillColumns));
          }
          count++;
        }
      }
    }

    // columnMarginChanged ignores width events until this flag is set, so the widths computed
    // during the first layout are not treated as user changes.
    m_tableDef.setInitialized(true);
  }

  /**
   * Set is model dirty.
   * @param value boolean value
   */
  public void setIsModelDirty(boolean value) {
    // The flag is passed to both tree panels so each rebuilds its own data the next time it
    // updates.
    m_isModelDirty = value;
    m_browsePanel.setIsModelDirty(value);
    m_pedigreePanel.setIsModelDirty(value);
  }

  /**
   * Updates the table model.
   */
  public void updateModel() {
    // Rebuilds only when the dirty flag is set. It makes a new model from the current definition
    // and restores the old sort column and direction, tries to reselect the previously selected
    // animal, refreshes whichever tree tab is showing, and updates the status bar counts. The
    // column model listener is detached for the swap so column changes made while replacing the
    // model do not reach columnMarginChanged.
    try {
      if (m_isModelDirty == false)
        return;

                    // turn off listeners
      m_table.getTableHeader().getColumnModel().removeColumnModelListener(WildlifeAnimalCalfCropPage.this);

      // The flag is cleared before the work starts. If the rebuild throws, it stays false, and
      // later calls return early until an entity event or customization marks the page dirty
      // again.
      m_isModelDirty = false;

                    // preserve the current sort column and direction
      int oldSortDirection = m_tableModel.getSortDirection();
      String oldSortColumn = m_tableModel.getSortingColumn();

      // Clearing the selection fires valueChanged, which sees no selected row, disables the
      // per-animal actions and sets m_selectedEntityId to "-1".
      m_table.clearSelection();
      m_tableModel = new CalfCropCustomTableModel(m_table, m_tableDef);
      m_tableModel.setSortDirection(oldSortDirection);
      m_tableModel.setSortingColumn(oldSortColumn);
      m_table.setModel(m_tableModel);
      m_tablePanel.updateTableUI(m_tableModel);
      // The sort column may have been removed from the table definition, leaving no header to
      // show the sort mode on.
      try {
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
        hr.setSortMode(oldSortDirection);
      } catch (IllegalArgumentException missingColumn) {
        // the sort column is no longer part of the table.
      }

                    // attempt to re-select the current selected row
      boolean found = false;
      // The loop searches for the row whose animal's unique ID equals m_selectedEntityId. On a
      // match, the ID is set to "-1" before the row is selected, so the valueChanged that
      // setRowSelectionInterval triggers sees a new ID, records it and can broadcast it.
      for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
        WildlifeAnimal animal = (WildlifeAnimal) m_tableModel.getObjectAt(idx);
        if (animal.getUniqueId().equals(m_selectedEntityId)) {
          m_selectedEntityId = "-1";
          m_table.setRowSelectionInterval(idx, idx);
          found = true;
          break;
        }
      }
      // When no row matches, the selection and the remembered ID are reset so that no action stays
      // tied to an animal that is absent from the rebuilt rows.
      if (found == false) {
        m_table.clearSelection();
        m_selectedEntityId = "-1";
      }

      // update the browse tab
      if (m_tabbedPane.getSelectedIndex() == 1) {
        m_browsePanel.setAnimalData(m_tableModel.getAllItems());
        m_browsePanel.updateModel();
      }
      // update the pedigree tab
      else if (m_tabbedPane.getSelectedIndex() == 2) {
        m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
        m_pedigreePanel.updateModel();
      }

      // update the status bar
      m_ownedValue.setText("" + m_tableModel.getOwnedCount());
      m_managedValue.setText("" + m_tableModel.getManagedCount());
      m_totalValue.setText("" + m_tableModel.getTotalCount());
      m_bullValue.setText("" + m_tableModel.getBuckCount());
      m_heiferValue.setText("" + m_tableModel.getHeiferCount());
      m_steerValue.setText("" + m_tableModel.getWhetherCount());

      // Invalidating and validating lays the panel out again, which runs doLayout for the new
      // columns; repaint then shows the updated status counts.
      invalidate();
      validate();
      repaint();

                    // turn on listeners
      m_table.getTableHeader().getColumnModel().addColumnModelListener(WildlifeAnimalCalfCropPage.this);
    }
    catch (Throwable exc) {
                    // turn on listeners
      m_table.getTableHeader().getColumnModel().addColumnModelListener(WildlifeAnimalCalfCropPage.this);
      // Errors are logged and shown in a dialog instead of being thrown, because updateModel runs
      // from event handlers and actions.
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Called when the selection changes in the list selection
   * @param listSelectionEvent The change event created when the animal selection changes
   */
  public void valueChanged(ListSelectionEvent listSelectionEvent) {
    // When no row is selected, everything selection-based is disabled. When a row is selected,
    // only the two print actions are enabled here. The other per-animal actions are enabled in
    // entitySelected, and this page is itself registered as an entity selection listener for the
    // event fired below.
    try {

      RanchManagerApplication.getApplicationFrame().getCurrentYear();

      if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1)) {
        m_deathAction.setEnabled(false);
        m_sellAction.setEnabled(false);
        m_mark4SaleAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_parasiteAction.setEnabled(false);
        m_reminderAction.setEnabled(false);
        m_noteAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        m_weighAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        m_printDetailsAction.setEnabled(false);
        m_printManifestAction.setEnabled(false);
        // Forgetting the animal lets reselecting it enable the actions again.
        m_selectedEntityId = "-1";
        return;
      } else {
        m_printDetailsAction.setEnabled(true);
        m_printManifestAction.setEnabled(true);
      }

      WildlifeAnimal animal = (WildlifeAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
      // A null row object disables the per-animal actions but leaves the two print actions enabled
      // that the branch above just turned on.
      if (animal == null) {
        m_deathAction.setEnabled(false);
        m_sellAction.setEnabled(false);
        m_mark4SaleAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_parasiteAction.setEnabled(false);
        m_reminderAction.setEnabled(false);
        m_noteAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        m_weighAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        return;
      }

      // With several rows selected, no selection event is broadcast and the per-animal actions
      // keep whatever state they had.
      if (m_table.getSelectedRowCount() > 1) {
        return;
      }

                    // if the animal is already the selected one, then bail
      if (animal.getUniqueId().equals(m_selectedEntityId))
        return;

      m_selectedEntityId = animal.getUniqueId();

                    // only process the selection if the page is visible
      if (isVisible()) {
                        // notify the data model of the animal selection
        EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
        RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
      }
    }
    catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Called by global app when an entity has been selected elsewhere in the application.  Should be used to
   * synchronize the selection state of the UI.
   * @param event entitySelectionEvent that has occured
   */
  public void entitySelected(EntitySelectionEvent event) {
    // Mirrors a selection made anywhere in the application. If the animal is in this table, its
    // row is selected and the per-animal actions are enabled. If the event came from this page's
    // valueChanged, m_selectedEntityId already holds its ID, so the valueChanged triggered by
    // setRowSelectionInterval returns early instead of firing again.
    try {

      RanchManagerApplication.getApplicationFrame().getCurrentYear();

      // A null event or a non-animal entity leaves the selection and actions exactly as they were.
      if ((event == null) || (event.getEntity() instanceof WildlifeAnimal == false))
        return;

      WildlifeAnimal selected = (WildlifeAnimal) event.getEntity();
      for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
        WildlifeAnimal animal = (WildlifeAnimal) m_tableModel.getObjectAt(idx);
        if (animal.getUniqueId().equals(selected.getUniqueId())) {
          m_table.setRowSelectionInterval(idx, idx);
          m_sellAction.setEnabled(true);
          m_mark4SaleAction.setEnabled(true);
          m_treatAction.setEnabled(true);
          m_parasiteAction.setEnabled(true);
          m_reminderAction.setEnabled(true);
          m_noteAction.setEnabled(true);
          m_feedAction.setEnabled(true);
          m_moveAction.setEnabled(true);
          m_weighAction.setEnabled(true);
          m_eventAction.setEnabled(true);
          m_deathAction.setEnabled(true);
          return;
        }
      }
      // The selected animal is not among this table's rows, so the per-animal actions are
      // disabled, the selection is cleared and the remembered ID is reset.
      m_sellAction.setEnabled(false);
      m_mark4SaleAction.setEnabled(false);
      m_treatAction.setEnabled(false);
      m_parasiteAction.setEnabled(false);
      m_reminderAction.setEnabled(false);
      m_noteAction.setEnabled(false);
      m_feedAction.setEnabled(false);
      m_moveAction.setEnabled(false);
      m_weighAction.setEnabled(false);
      m_eventAction.setEnabled(false);
      m_deathAction.setEnabled(false);

      m_table.clearSelection();
      m_selectedEntityId = "-1";
    }
    catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }

  }

  /**
   * Called when an entity is updated
   * @param event EntityChangeEvent object
   */
  public void entityUpdated(EntityChangeEvent event) {
    // Changes to animals, breeds and owners only mark the page and both tree panels dirty; the
    // table is not rebuilt until updateModel runs. Unlike deletion and creation, an update keeps
    // m_selectedEntityId for the reselection attempt in updateModel.
    if ((event.getEntity() instanceof WildlifeAnimal == true)
          || (event.getEntity() instanceof Breed == true)
          || (event.getEntity() instanceof Owner == true)) {
      setIsModelDirty(true);
    }
  }

  /**
   * Called when an entity is deleted
   * @param event EntityChangeEvent object
   */
  public void entityDeleted(EntityChangeEvent event) {
    if ((event.getEntity() instanceof WildlifeAnimal == true)
          || (event.getEntity() instanceof Breed == true)
           || (event.getEntity() instanceof Owner == true)) {
      // The remembered selection is dropped because the deleted entity may be the selected animal
      // or one it depends on.
      m_table.clearSelection();
      m_selectedEntityId = "-1";
      setIsModelDirty(true);
    }
  }

  /**
   * Called when an entity is created
   * @param event EntityChangeEvent object
   */
  public void entityCreated(EntityChangeEvent event) {
    if ((event.getEntity() instanceof WildlifeAnimal == true)
          || (event.getEntity() instanceof Breed == true)
          || (event.getEntity() instanceof Owner == true)) {
      // New entities also reset the selection before the model is marked dirty, matching the
      // handling of deletions.
      m_table.clearSelection();
      m_selectedEntityId = "-1";
      setIsModelDirty(true);
    }
  }

  /**
   * Handles state change on tabbed pane
   */
  public void stateChanged(ChangeEvent event) {
    // Each tab choice first calls updateModel so the list model is current, then, for a tree tab,
    // hands that tab the model's items. Print-selected and Excel export are enabled only on the
    // list tab, where they act on the table rows.
    try {
      // enable the wait cursor
      RanchManagerApplication.getApplicationFrame().enableWaitCursor();

      // update the list
      if (m_tabbedPane.getSelectedIndex() == 0) {
        updateModel();
        m_printSelectedAction.setEnabled(true);
        m_printToExcelAction.setEnabled(true);
      }
      // update the tree
      else if (m_tabbedPane.getSelectedIndex() == 1) {
        updateModel();
        m_browsePanel.setAnimalData(m_tableModel.getAllItems());
        m_browsePanel.updateModel();
        m_printSelectedAction.setEnabled(false);
        m_printToExcelAction.setEnabled(false);
      }
      // update the pedigree tree
      else if (m_tabbedPane.getSelectedIndex() == 2) {
        updateModel();
        m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
        m_pedigreePanel.updateModel();
        m_printSelectedAction.setEnabled(false);
        m_printToExcelAction.setEnabled(false);
      }
      // The wait cursor is turned off only after every branch has finished its update.
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();

    }
    catch (Throwable exc) {
      RanchManagerApplication.getApplicationFrame().enableWaitCursor();
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * handle a double click event
   * @param row int
   */
  protected void handleDoubleClickEvent(int row) {
    // rowAtPoint returns -1 when the click is below the last row, so such double clicks are
    // ignored.
    if (row >= 0) {
      WildlifeAnimal animal = (WildlifeAnimal) m_tableModel.getObjectAt(row);
      m_parent.switchToWildlifeEditorPage(animal, m_viewIdentifier);
    }
  }

  /**
   * handle a popup event
   * @param event MouseEvent
   */
  protected void handlePopup(MouseEvent event) {
    try {
                    // show the popup menu
      Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(), m_popupMenu.getWidth(), m_popupMenu.getHeight(), event);
      m_popupMenu.show((Component) event.getSource(), point.x, point.y);

    }
    catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Invoked when the mouse has been clicked on a component.
   */
  public void mouseClicked(MouseEvent e) {
    // Handling is split by button: a left double click opens the editor only when it lands on the
    // table, since the tabbed pane reports clicks here too. A right click shows the popup from
    // either component. The popup opens on a completed click, not on press or release.
    try {
      // left mouse button
      if (e.getButton() == MouseEvent.BUTTON1) {
        // check for double-click
        if ((e.getClickCount() > 1) && (e.getSource() == m_table))
          handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
      }
      // right button
      else if (e.getButton() == MouseEvent.BUTTON3) {
        handlePopup(e);
      }
    }
    catch (Throwable exc) {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Invoked when the mouse enters a component.
   */

  public void mouseEntered(MouseEvent e) {
  }

  /**
   * Invoked when the mouse exits a component.
   */

  public void mouseExited(MouseEvent e) {
  }
  /**
   * Invoked when a mouse button has been pressed on a component.
   */

  public void mousePressed(MouseEvent e) {
  }
  /**
   * Invoked when a mouse button has been released on a component.
   */

  public void mouseReleased(MouseEvent e) {
  }

  /**
   * Get the action list
   * @return Vector
   */
  public Vector getActions() {
    // Returns the live vector the constructor filled, in its insertion order, not a copy.
    return m_actions;
  }

  /**
   * Get the print action list
   * @return Vector
   */
  public Vector getPrintActions() {
    // Returns the live print action vector in its insertion order.
    return m_printActions;
  }

  /**
   * Get the status bar
   * @return the status bar JPanel
   */
  public JPanel getStatusBar() {
    // Returns the status bar built in the constructor; the caller decides where to place it.
    return m_statusBar;
  }


  /**
   * Handles a table column addition.
   * @param event javax.swing.event.TableColumnModelEvent the TableColumnModelEvent object
   */
  public void columnAdded(TableColumnModelEvent event) {
  }

  /**
   * Handles a table column margin change.
   * @param event javax.swing.event.ChangeEvent the ChangeEvent object
   */
  public void columnMarginChanged(ChangeEvent event) {
    // Width events are ignored until doLayout has marked the definition initialized. columnInfo is
    // indexed by model column index, so the definition's column order must match the model's.
    if (m_tableDef.isInitialized() == false)
      return;

    // Each stored column size is compared with the column's current width; any difference is
    // copied into the definition. Example: dragging a column from 120 to 150 stores 150, and the
    // definition is saved once however many columns changed.
    boolean isDirty = false;

    // check for any width changes
    for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
      String columnName = m_tableModel.getColumnName(idx);
      if (m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth()) {
        m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
        isDirty = true;
      }
    }

    if (isDirty) {
      EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();
      ((WildlifeAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
    }
  }

  /**
   * Handles a table column move.
   * @param event javax.swing.event.TableColumnModelEvent the TableColumnModelEvent object
   */
  public void columnMoved(TableColumnModelEvent event) {
  }

  /**
   * Handles a table column removal.
   * @param event javax.swing.event.TableColumnModelEvent the TableColumnModelEvent object
   */
  public void columnRemoved(TableColumnModelEvent event) {
  }

  /**
   * Handles a column selection change.
   * @param event javax.swing.event.ListSelectionEvent the ListSelectionEvent object
   */
  public void columnSelectionChanged(ListSelectionEvent event) {
  }

   /**
   * Get the optionmenu item actions
   * @return actions
   */
  public Vector getOptionActions() {
    // A new customization action is created on each call, separate from the one in the popup menu;
    // the vector starts with capacity 2 and grows by 3.
    Vector actions = new Vector(2, 3);
    actions.add(new CustomizeTableAction());
    return actions;
  }

  /**
   * Action for handling print events
   */
  public class PrintAction extends AbstractAction {

    /**
     * The action is created with an empty name and the print icon, then NAME is set to the tooltip
     * text, which toString returns.
     */
    public PrintAction() {
      super("", UIMainConstants.loadImage("I_PRINT"));
      this.putValue(NAME, UIMainConstants.loadString("S_PRINT_TIP"));
    }

    /**
     * Get the action as a string
     * @return actions
     */
    public String toString() {
      return getValue(NAME).toString();
    }

    /**
     * Handle a print event.
     * @param event ActionEvent
     */
    public void actionPerformed(ActionEvent event) {
      try {
                        // build the report object
        Vector segments = new Vector(1, 1);
        // Prints every row of the current model in landscape. The title joins the calf crop report
        // label with the frame's current year, and a print renderer built from the table
        // definition draws the cells.
        TableSegment calfCropSegment = new TableSegment(UIConstants.loadString("S_CALF_CROP_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
                m_tableModel, new CalfCropCustomTableCellPrintRenderer(m_tableDef));
        // The footer copies the status bar label texts, so it prints the counts as last refreshed
        // by updateModel or the constructor.
        CalfCropPrintFooter printFooter = new CalfCropPrintFooter(m_bullValue.getText(), m_heiferValue.getText(), m_steerValue.getText(), m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText());
        calfCropSegment.setFooter(printFooter);
        segments.add(calfCropSegment);
        Report report = new Report(segments, Report.PRINT_LANDSCAPE);
        report.print();
      }
      catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * Action for handling print selected events
   */
  public class PrintSelectedAction extends AbstractAction {

    public PrintSelectedAction() {
      super("", UIMainConstants.loadImage("I_PRINT"));
      this.putValue(NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
    }

    /**
     * Get the action as a string
     * @return actions
     */
    public String toString() {
      return getValue(NAME).toString();
    }

    /**
     * Handle a print selected event.
     * @param event ActionEvent
     */
    public void actionPerformed(ActionEvent event) {
      try {
                        // build the report object
        Vector segments = new Vector(1, 1);
        // Only the selected view rows are passed to the segment, together with the flag true.
        // Everything else matches PrintAction, including the title and the footer counts.
        int[] rows = m_table.getSelectedRows();
        TableSegment calfCropSegment = new TableSegment(UIConstants.loadString("S_CALF_CROP_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
                m_tableModel, new CalfCropCustomTableCellPrintRenderer(m_tableDef), true, rows);
        CalfCropPrintFooter printFooter = new CalfCropPrintFooter(m_bullValue.getText(), m_heiferValue.getText(), m_steerValue.getText(), m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText());
        calfCropSegment.setFooter(printFooter);
        segments.add(calfCropSegment);
        Report report = new Report(segments, Report.PRINT_LANDSCAPE);
        report.print();
      }
      catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * Action for exporting the table to Excel.
   */
  public class PrintToExcelAction extends AbstractAction {

    // constructor
    public PrintToExcelAction() {
      super("", UIMainConstants.loadImage("I_EXCEL"));
      this.putValue(NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
    }

    /**
     * Get the action as a string
     * @return actions
     */
    public String toString() {
      return getValue(NAME).toString();
    }

    // handle an export to excel event
    public void actionPerformed(ActionEvent event) {
      try {
        // The chooser opens in a relative "data" directory and filters for Excel files.
        JFileChooser fc = new JFileChooser(".\\data");
        ExcelFileFilter filter = new ExcelFileFilter();
        fc.setFileFilter(filter);

        int returnVal = fc.showSaveDialog(WildlifeAnimalCalfCropPage.this);
        // Nothing happens unless the user approves the save dialog. The wait cursor stays on the
        // frame while the model writes the file and is reset afterwards.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
          m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
        }
      }
      catch (IOException ioExc) {
        // Each failure path resets the cursor. A write failure shows a plain message, and any
        // other error is logged and shown in the error dialog.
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
   * Action for customizing the calf crop table.
   */
  public class CustomizeTableAction extends AbstractAction {

    // constructor
    public CustomizeTableAction() {
      super(UIConstants.loadString("S_CUSTOMIZE_CALF_CROP_LABEL"));
    }

    // handle a customize table event
    public void actionPerformed(ActionEvent event) {
      // Opens a guide page with the current definition, a freshly built default definition for
      // resetting, the type manager's available attributes and the required field list.
      try {
        EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();

        int requiredFields[] = new int[1];
        TableDefinition resetTableDef =  initTableDefinition();
        requiredFields[0] = 0;

        CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
        CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage(customTableDefinitionGuide, m_tableDef, resetTableDef, typeManager.getAvailableAttributes(), requiredFields);
        customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
        customTableDefinitionGuide.show();

        // On confirmation, the new definition replaces m_tableDef before updateModel runs, because
        // the rebuild reads it. Setting the dirty flag forces the rebuild even if no entity
        // changed, and the definition is stored only after the rebuild.
        if (customTableDefinitionGuide.isCancelled() == false) {
          m_tableDef = customTableDefinitionGuidePage.getTableDefinition();

                        // force an update
          m_isModelDirty = true;
          updateModel();

                        // update the entity type manager
          ((WildlifeAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
        }
      }
      catch (Throwable exc) {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  private TablePanel m_tablePanel = null;                 // animal table panel
  private JTable m_table = null;                          // animal table
  private CalfCropCustomTableModel m_tableModel = null;         // animal table model
  /**
   * Holds the unique ID of the animal last recorded as selected, or "-1" for none; it is compared
   * with unique IDs through equals.
   */
  private String m_selectedEntityId = "-1";               // selected entity



  /**
   * Set through setIsModelDirty by entity events and directly by the customization action;
   * updateModel checks and clears it.
   */
  private boolean m_isModelDirty = false;                 // is the model dirty

  private AnimalBrowseTreePanel m_browsePanel = null;     // animal tree browse panel
  private WildlifePedigreeTreePanel m_pedigreePanel = null;     // pedigree panel
  private JTabbedPane m_tabbedPane = null;                // tabbed pane for list and tree views
  private WildlifeAnimalPanel m_parent = null;       // parent panel
  private JLabel m_bullValue = null;                     // bull count status bar component
  private JLabel m_heiferValue = null;                   // heifer count status bar component
  private JLabel m_steerValue = null;                 // steer count status bar component
  private JLabel m_ownedValue = null;                     // total owned animals status bar component
  private JLabel m_managedValue = null;                 // total managed animals status bar component
  private JLabel m_totalValue = null;                    // total animals  status bar component
  private JPanel m_statusBar = null;


  private BuyAnimalAction m_buyAction = null;
  private SellAnimalAction m_sellAction = null;
  private AnimalDeathAction m_deathAction = null;
  private MarkAnimalForSaleAction m_mark4SaleAction = null;
  private TreatAnimalAction m_treatAction = null;
  private ParasiteTestsAction m_parasiteAction = null;
  private ReminderEventAction m_reminderAction = null;
  private CheckRemindersAction m_checkRemindersAction = null;
  private AddNoteAction m_noteAction = null;
  private FeedAnimalAction m_feedAction = null;
  private MoveAnimalAction m_moveAction = null;
  private WeighAnimalAction m_weighAction = null;
  private AnimalEventAction m_eventAction = null;
  private PrintAction m_printAction = null;
  private PrintToExcelAction m_printToExcelAction = null;
  private PrintSelectedAction m_printSelectedAction = null;
  private PrintDetailsAction m_printDetailsAction = null;
  private PrintManifestAction m_printManifestAction = null;
  /**
   * One definition is shared by doLayout, columnMarginChanged, each new table model and the print
   * renderers; CustomizeTableAction replaces it.
   */
  private TableDefinition m_tableDef = null;

  /**
   * Popup shown on right clicks; its only item opens the table customization guide.
   */
  protected JPopupMenu m_popupMenu = new JPopupMenu();

  /**
   * Vector of animal actions: initial capacity 10, grows by 3.
   */
  private Vector m_actions = new Vector(10, 3);    // the action list
  private Vector m_printActions = new Vector(3, 2);    // the print action list
  /**
   * Filled in by the constructor with the category and view IDs that the editor switch passes to
   * the parent.
   */
  private ViewIdentifier m_viewIdentifier = new ViewIdentifier();

}
