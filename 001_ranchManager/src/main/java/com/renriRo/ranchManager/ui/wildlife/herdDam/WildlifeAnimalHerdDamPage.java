/*
 * Builds the herd-dam view of the wildlife animal category: a filter bar (animal filter, owner,
 * breed and a stockers checkbox) above seven tabs. The first tab is a sortable, customizable
 * table; the others are browse, pedigree, offspring, performance, due-date and pasture views.
 * Filter changes, data-model entity events and tab switches all go through setIsModelDirty and
 * updateModel, which rebuild HerdDamCustomTableModel from the current filter values and refresh
 * only the tab on screen. Row selections are broadcast through the RanchManagerDataModel singleton
 * and come back through entitySelected, which selects the matching row and enables the per-animal
 * actions. Column widths live in a TableDefinition that doLayout fills on first layout and
 * columnMarginChanged writes back, and cleanUI must run to detach every listener the constructor
 * registered.
 */
package com.renriRo.ranchManager.ui.wildlife.herdDam;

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
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.BarGraphComponent;
import com.renriRo.ranchManager.ui.widgets.ExcelFileFilter;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.ui.wildlife.AddNoteAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalAIAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.wildlife.AnimalCalveAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalDeathAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalEventAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.wildlife.BuyAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.CheckRemindersAction;
import com.renriRo.ranchManager.ui.wildlife.EmbryoTransplantAction;
import com.renriRo.ranchManager.ui.wildlife.FeedAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.wildlife.MoveAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.wildlife.PrintManifestAction;
import com.renriRo.ranchManager.ui.wildlife.ReminderEventAction;
import com.renriRo.ranchManager.ui.wildlife.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.SellAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.TreatAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.WeighAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalActionSupport;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;
import com.renriRo.ranchManager.ui.wildlife.WildlifeOffspringTreePanel;
import com.renriRo.ranchManager.ui.wildlife.WildlifePedigreeTreePanel;
import com.renriRo.ranchManager.ui.wildlife.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.PrintDetailsAction;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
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

/**
 * Every listener interface listed here is attached in the constructor, either to this page's own
 * widgets (table, header column model, filter fields, checkbox, tab pane) or to the data model
 * singleton. WildlifeAnimalActionSupport lets the animal actions reach the table and model, and
 * ToolBarExtension hands the action lists and status bar to the host.
 */
public class WildlifeAnimalHerdDamPage extends JPanel 
                                     implements ListSelectionListener, 
                                                EntitySelectionListener,
                                                EntityChangeListener,
                                                MouseListener,
                                                CategoryChangeListener,
                                                ChangeListener,
                                                WildlifeAnimalActionSupport,
                                                ToolBarExtension,
                                                ActionListener,
                                                TableColumnModelListener {
    
    /**
     * Builds the widgets, loads or creates the table definition, creates all actions and registers
     * listeners. Listeners are attached last, so none of the setup steps above them trigger this
     * page's handlers.
     */
    public WildlifeAnimalHerdDamPage(WildlifeAnimalPanel parent) {
        super(new BorderLayout());
        
        // The popup holds a single item that opens the column customization guide; handlePopup
        // shows it on a right click in the table.
        JMenuItem viewItem = new JMenuItem(new CustomizeTableAction()); // Add a popup for this table.
        m_popupMenu.add(viewItem);
        
        // This identifier is passed along whenever the page switches to the wildlife editor,
        // naming this category and view.
        this.m_viewIdentifier.m_categoryId = "WildlifeAnimalCategory";
        this.m_viewIdentifier.m_viewId     = "VIEW_HERD_DAMS";
        
        JPanel viewPanel = new JPanel();
        viewPanel.setLayout(new RanchManagerGridBagLayout());
        
        // The animal filter starts with the all-animals text. While it has no selected row,
        // updateModel and actionPerformed use filter value 0.
        m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
        m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
        m_filterValue.addActionListener(this); // Notified when a new selection is made.
        // The empty panels at gridx 0 and 8 take all the extra width (weightx 1), so the labels
        // and fields in columns 1 to 7 stay centred in the bar.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new RMInsets(2,10,2,10);
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        viewPanel.add(new JPanel(), constraints);
        constraints.gridx = 8;
        viewPanel.add(new JPanel(), constraints);
        constraints.gridx = 1;
        constraints.weightx = 0;
        constraints.insets = new RMInsets(2,2,2,2);
        constraints.fill = GridBagConstraints.NONE;
        JLabel filterLbl = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), JLabel.LEFT);
        viewPanel.add(filterLbl, constraints);
        constraints.gridx = 2;
        viewPanel.add(m_filterValue, constraints);
        JLabel ownLbl = new JLabel(UIConstants.loadString("S_OWNER_TITLE"), JLabel.LEFT);
        constraints.gridx = 3;
        viewPanel.add(ownLbl, constraints);
        constraints.gridx = 4;
        this.m_filterOwnerValue = new AutoCompleteTextField(15, new ManagedOwnerTableModel());
        this.m_filterOwnerValue.addActionListener(this); // Notified when a new selection is made.
        viewPanel.add(m_filterOwnerValue, constraints);
        JLabel breedLbl = new JLabel(UIConstants.loadString("S_BREED_LABEL"), JLabel.LEFT);
        constraints.gridx = 5; 
        viewPanel.add(breedLbl, constraints);
        constraints.gridx = 6; 
        this.m_filterBreedValue = new AutoCompleteTextField(12, new BreedTableModel());
        this.m_filterBreedValue.addActionListener(this); // Notified when a new selection is made.
        viewPanel.add(m_filterBreedValue, constraints);
        constraints.gridx = 7;
        // The checkbox shares actionPerformed with the three filter fields, so toggling it
        // rebuilds the view just like a filter change.
        m_includeStockersValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_STOCKERS_LABEL")); // Optionally include stockers.
        m_includeStockersValue.addActionListener(this);
        viewPanel.add(m_includeStockersValue, constraints);
        viewPanel.setBorder(new ToolBorder());
        add(viewPanel,BorderLayout.NORTH);
        
        // Tab order matters. Indexes 0 to 6 are tested literally in updateModel, actionPerformed,
        // stateChanged and the print actions, so inserting or moving a tab shifts all of those
        // checks.
        m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        add(m_tabbedPane,BorderLayout.CENTER);
        m_parent = parent;
        m_table = new JTable();
        
        // Cells whose column class is the custom holder type are drawn by the herd-dam renderer.
        m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class,
                new HerdDamCustomTableCellRenderer());
        // A saved definition is looked up under TABLE_DEF_ID. When none exists, the defaults are
        // built and stored right away, so later lookups and columnMarginChanged work on a stored
        // definition.
        EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();
        m_tableDef = ((WildlifeAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
        if (m_tableDef == null) {
            m_tableDef = initTableDefinition();
            ((WildlifeAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
        }
        
        // The first model is built without filter arguments. Filtered models are only created
        // later by updateModel.
        m_tableModel = new HerdDamCustomTableModel(m_table,m_tableDef);
        m_table.setModel(m_tableModel);
        m_tablePanel = new TablePanel(m_table,m_tableDef);
        this.m_tablePanel.setResizingAllowed(true); // Allow the user to resize columns using header.
        // The sort column index is turned into a model column name to find the header. The cast
        // relies on TablePanel having installed a TableHeaderRenderer; with the default
        // definition, column 1 shows sort direction 1.
        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
        hr.setSortMode(m_tableDef.getSortDirection());
        
        // Each animal action gets this page as its WildlifeAnimalActionSupport, so it reaches the
        // current table and model through getTable and getTableModel.
        m_sellAction = new SellAnimalAction(this);
        m_mark4SaleAction = new MarkAnimalForSaleAction(this);
        m_deathAction = new AnimalDeathAction(this);
        m_lambAction = new AnimalCalveAction(this);
        m_treatAction = new TreatAnimalAction(this);
        m_parasiteAction = new ParasiteTestsAction(this);
        m_reminderAction = new ReminderEventAction(this);
        m_checkRemindersAction = new CheckRemindersAction(this);
        m_noteAction = new AddNoteAction(this);
        m_feedAction = new FeedAnimalAction(this);
        m_moveAction = new MoveAnimalAction(this);
        m_weighAction = new WeighAnimalAction(this);
        m_eventAction = new AnimalEventAction(this);
        m_aiAction = new AnimalAIAction(this);
        m_transplantAction = new EmbryoTransplantAction(this);
        m_scoreAction = new ScoreAnimalAction(this);
        m_printAction = new PrintAction();
        m_printToExcelAction = new PrintToExcelAction();
        m_printSelectedAction = new PrintSelectedAction();
        m_printManifestAction = new PrintManifestAction(this);
        m_buyAction = new BuyAnimalAction(this);
        m_printDetailsAction = new PrintDetailsAction(this);
        
        // Every action that needs a selected animal starts disabled. Buy, check reminders, print,
        // print selected and Excel export are left enabled; valueChanged and entitySelected toggle
        // the rest later.
        m_sellAction.setEnabled(false);
        m_mark4SaleAction.setEnabled(false);
        m_lambAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_parasiteAction.setEnabled(false);
        m_reminderAction.setEnabled(false);
        m_noteAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        m_weighAction.setEnabled(false);
        m_deathAction.setEnabled(false);
        m_aiAction.setEnabled(false);
        m_transplantAction.setEnabled(false);
        m_scoreAction.setEnabled(false);
        m_printDetailsAction.setEnabled(false);
        m_printManifestAction.setEnabled(false);
        
        // The Vector keeps this insertion order, and getActions returns it as is.
        m_actions.add(m_buyAction);
        m_actions.add(m_sellAction);
        m_actions.add(m_mark4SaleAction);
        m_actions.add(m_eventAction);
        m_actions.add(m_treatAction);
        m_actions.add(m_checkRemindersAction);
        m_actions.add(m_parasiteAction);
        m_actions.add(m_reminderAction);
        m_actions.add(m_noteAction);
        m_actions.add(m_feedAction);
        m_actions.add(m_moveAction);
        m_actions.add(m_weighAction);
        m_actions.add(m_aiAction);
        m_actions.add(m_transplantAction);
        m_actions.add(m_scoreAction);
        m_actions.add(m_lambAction);
        m_actions.add(m_deathAction);
        
        m_printActions.add(m_printManifestAction);
        m_printActions.add(m_printDetailsAction);
        m_printActions.add(m_printAction);
        m_printActions.add(m_printToExcelAction);
        m_printActions.add(m_printSelectedAction);
        
        m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);
        // Each tree tab starts with the initial model's items and hidden. stateChanged gives it
        // fresh data once its tab is chosen.
        m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(),m_parent); 
        m_browsePanel.setTabShowing(false); // The tab starts out hidden.
        m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);
        m_pedigreePanel = new WildlifePedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
        m_pedigreePanel.setTabShowing(false); // The tab starts out hidden.
        m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
        m_offspringPanel = new WildlifeOffspringTreePanel(m_tableModel.getAllItems(), m_parent);
        m_offspringPanel.setTabShowing(false); // The tab starts out hidden.
        m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);
        // These three pages are built from the parent alone. They get no item list;
        // actionPerformed pushes the filter values into them through setFilterData.
        m_performancePanel = new HerdDamPerformancePage(parent);
        m_tabbedPane.addTab(UIConstants.loadString("S_PERFORMANCE_LABEL"), m_performancePanel);
        m_dueDatePanel = new HerdDamDueDatePage(parent);
        m_tabbedPane.addTab(UIConstants.loadString("S_DUE_DATES_LABEL"), m_dueDatePanel);
        m_pasturePanel = new HerdDamPasturePage(parent);
        m_tabbedPane.addTab(UIConstants.loadString("S_PASTURE_INFO_LABEL"), m_pasturePanel);
    
        JPanel statusBar = new JPanel();
        statusBar.setLayout(new RanchManagerGridBagLayout());
        JLabel ownedTitleLbl = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
        JLabel managedTitleLbl = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
        JLabel totalTitleLbl = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
        // The counts start from the unfiltered initial model, and updateModel overwrites them
        // after each rebuild.
        m_ownedValue = new JLabel("" + m_tableModel.getOwnedCount());
        m_managedValue = new JLabel("" + m_tableModel.getManagedCount());
        m_totalValue = new JLabel("" + m_tableModel.getTotalCount());
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        statusBar.add(new JPanel(),constraints);
        constraints.gridx = 1; 
        constraints.weightx = 0;
        constraints.insets = new RMInsets(0,0,0,5);
        statusBar.add(ownedTitleLbl,constraints);
        constraints.gridx = 2;
        constraints.insets = new RMInsets(0,0,0,5);
        statusBar.add(m_ownedValue,constraints);
        constraints.gridx = 3;
        constraints.insets = new RMInsets(0,0,0,5);
        statusBar.add(new LineSeparator(),constraints);
        constraints.gridx = 4;
        constraints.insets = new RMInsets(0,0,0,5);
        statusBar.add(managedTitleLbl,constraints);
        constraints.gridx = 5;
        constraints.insets = new RMInsets(0,0,0,5);
        statusBar.add(m_managedValue,constraints);
        constraints.gridx = 6;
        constraints.insets = new RMInsets(0,0,0,5);
        statusBar.add(new LineSeparator(),constraints);
        constraints.gridx = 7;
        constraints.insets = new RMInsets(0,0,0,5);
        statusBar.add(totalTitleLbl,constraints);
        constraints.gridx = 8;
        constraints.insets = new RMInsets(0,0,0,5);
        statusBar.add(m_totalValue,constraints);
        m_statusBar = statusBar;
        // Multiple selection makes print-selected meaningful. valueChanged turns calving off
        // whenever more than one row is selected.
        m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_table.getSelectionModel().addListSelectionListener(this);
        m_table.addMouseListener(this);
        this.m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
        // Each registration here has a matching removal in cleanUI. Without that call, the
        // singleton would keep delivering events to this page.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
        // Listen for category changes.
        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);
        // Register the tree panels as listeners too.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
        // The tree panels are registered directly, so they follow selections and category changes
        // without going through this page.
        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(m_browsePanel);
        RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
        RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(m_offspringPanel);
        // Adding this listener after all addTab calls means the selection change caused by adding
        // the first tab does not reach stateChanged.
        m_tabbedPane.addChangeListener(this);
    }
    
    /**
     * Detaches, in the same grouping, every listener the constructor attached, then lets each
     * child page and the table panel clean up, and finally removes all child components of this
     * page.
     */
    public void cleanUI() {
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);
        m_filterValue.removeActionListener(this);
        m_filterOwnerValue.removeActionListener(this);
        m_filterBreedValue.removeActionListener(this);
        m_includeStockersValue.removeActionListener(this);
        this.m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        // Stop listening for category changes.
        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(this);
        // Unregister the tree panels.
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(m_browsePanel);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(m_offspringPanel);
        m_tabbedPane.removeChangeListener(this);
        // The six child pages are cleaned after unregistering them from the data model, so they
        // receive no further events while tearing down.
        m_browsePanel.cleanUI();
        m_pedigreePanel.cleanUI();
        m_offspringPanel.cleanUI();
        m_performancePanel.cleanUI();
        m_dueDatePanel.cleanUI();
        m_pasturePanel.cleanUI();
        m_tablePanel.clear();
        this.removeAll();
    }
    
    /**
     * Builds the default seven-column definition. The constructor uses it when nothing was saved,
     * and CustomizeTableAction uses it as the reset target. Each column's name and type come from
     * the type manager for the same attribute ID, so the three values stay consistent. Zero sizes
     * tell doLayout to compute widths from the header text. Entries 1 and 5 are fill columns
     * sharing the leftover width. Entry 6 is fixed at 110.
     */
    protected TableDefinition initTableDefinition() {
        EntityTypeManager typeManager = RanchManagerDataModel.getInstance()
                .retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();
        TableDefinition tableDef = new TableDefinition();
        tableDef.setDataCategoryID("WildlifeAnimalCategory");
        // Sort column 1 is a model column index. Here it points at columnInfo[1], the entry for
        // attribute 0.
        tableDef.setSortColumn(1);
        tableDef.setSortDirection(1);
        tableDef.setTableID(TABLE_DEF_ID);
        
        // The array length fixes the column count. doLayout and columnMarginChanged index this
        // array with model column indexes, so its entries must match the model's columns in order.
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
        columnInfo[6].setColumnID(19);
        columnInfo[6].setColumnName(typeManager.getAttributeName(19));
        columnInfo[6].setColumnType(typeManager.getAttributeType(19));
        columnInfo[6].setFieldLength(0);
        columnInfo[6].setFillColumn(false);
        // A non-zero minimum and column size make doLayout keep 110 instead of computing a width
        // from the header text.
        columnInfo[6].setMinimumSize(110);
        columnInfo[6].setColumnSize(110);
        columnInfo[6].setPrintSize(110);
        
        tableDef.setColumnInfo(columnInfo);
        return tableDef;
    }

// WildlifeAnimalActionSupport methods    
    public JTable getTable() {
        return m_table;
    }
    
    /**
     * Returns the model current at call time. updateModel replaces it, so a caller holding an
     * older reference sees the previous rows.
     */
    public RanchManagerTableModel getTableModel() {
        return m_tableModel;
    }

    /**
     * Passes this view's identifier along with the animal to the parent panel's editor switch.
     */
    public void switchToWildlifeEditorPage(WildlifeAnimal animal) {
        m_parent.switchToWildlifeEditorPage(animal,this.m_viewIdentifier);
    }

// Overridden so that we can adjust the table column sizes.    
    public void doLayout() {
        super.doLayout(); // Must do this first.
        
        // doLayout can run before the constructor has built the table panel, when there is nothing
        // to size yet.
        if (m_tablePanel == null) { // Not yet initialized.
            return;
        }
        
        // The tab pane and table panel are laid out first, so the viewport width read next
        // reflects the current window size.
        this.m_tabbedPane.doLayout();
        m_tablePanel.doLayout();

        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
        
        // Resize the table columns to the size we need.
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
        
        if (remainingWidth <= 0) {
            return; // Screen not initialized yet.
        }
        
        // Model column idx is paired with columnInfo[idx], which relies on the model building its
        // columns in the definition's order.
        int fillColumns = 0;
        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {

            String columnName = m_tableModel.getColumnName(idx);
            
            // Example: a header 60 pixels wide with a scale factor of 1 gives 60 + 45 = 105
            // pixels.
            int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
            
            // A zero minimum is replaced by the computed width and stored, so later layouts reuse
            // it instead of measuring again.
            if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0) {
                m_table.getColumn(columnName).setMinWidth(columnWidth);
                m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
            } else {
                m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
            }
            
            // A non-fill column without a stored size takes the header-based width, and that width
            // is saved.
            if ((!m_tableDef.getColumnInfo()[idx].isFillColumn()) && (m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0)) {
                m_table.getColumn(columnName).setWidth(columnWidth);
                m_table.getColumn(columnName).setPreferredWidth(columnWidth);
                m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
                remainingWidth -= columnWidth;
            } else if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0) {
                columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
                m_table.getColumn(columnName).setWidth(columnWidth);
                m_table.getColumn(columnName).setPreferredWidth(columnWidth);
                remainingWidth -= columnWidth;
            } else if (m_tableDef.getColumnInfo()[idx].isFillColumn()) {
                fillColumns++;
            }
        }
        
        // Whatever is left divide evenly among the fill columns.
        if (fillColumns > 0) {
            // Example: 503 pixels left over and 2 fill columns gives 503/2 = 251, and 503 - 2*251
            // = 1. The first fill column gets 252 and the second 251, together exactly 503.
            int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
            int count = 0;
            
            for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
                
                // This second pass picks columns by the fill flag alone and gives the remainder
                // only to the first one it meets.
                if (m_tableDef.getColumnInfo()[idx].isFillColumn()) {
                
                    if (count == 0) {
                        m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth((remainingWidth/fillColumns) + roundingError);
                        m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth/fillColumns) + roundingError);
                        m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth((remainingWidth/fillColumns) + roundingError);
                    } else {
                        m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth/fillColumns);
                        m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth/fillColumns);
                        m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(remainingWidth/fillColumns);
                    }
                    count++;
                }
            }
        }
        
        // Setting this flag unlocks columnMarginChanged. The width changes made above reached it
        // earlier and were ignored until now.
        m_tableDef.setInitialized(true);
    }

// Member methods    
    public void setIsModelDirty(boolean value) {
        m_isModelDirty = value;
        m_browsePanel.setIsModelDirty(value);
        m_pedigreePanel.setIsModelDirty(value);
        m_offspringPanel.setIsModelDirty(value);
        m_performancePanel.setIsModelDirty(value);
        m_dueDatePanel.setIsModelDirty(value);
        m_pasturePanel.setIsModelDirty(value);
    }
    
    /**
     * Rebuilds the table model from the current filters and sort, refreshes the visible tab and
     * the counts, and restores the previous selection by animal id. It does nothing unless the
     * dirty flag is set.
     */
    public void updateModel() {
        try {
            // Returning before the listener is removed keeps the removal and the re-adding at the
            // end paired.
            if (!m_isModelDirty) return;
            // setModel recreates the columns and fires width events. With the listener detached,
            // those provisional widths are not copied into the stored definition.
            m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
            // The flag is cleared before the rebuild. If the rebuild throws, no retry happens
            // until something marks the page dirty again.
            m_isModelDirty = false;
            
            // The sort state must be read from the old model before it is replaced, because the
            // new model starts with its own.
            int oldSortDirection = m_tableModel.getSortDirection();
            String oldSortColumn = m_tableModel.getSortingColumn();
            // Save all selected rows before we clear anything - we will restore these after the model changes.
            int[] currentSelection = m_table.getSelectedRows();
            // Unique ids are saved rather than row numbers, because the new model may filter or
            // order the rows differently.
            String[] selectionIds  = new String[currentSelection.length];
            for (int idx = 0; idx < currentSelection.length; idx++) {
                selectionIds[idx] = ((WildlifeAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
            }
            
            m_table.clearSelection();
            // With nothing picked, the enum filter is 0 and the owner and breed filters are "-1".
            // Those are the same defaults actionPerformed computes.
            int filterEnum = 0;
            if (m_filterValue.getCurrentlySelectedRow() != null) {
                filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
            }
            
            String ownerFilter = "-1";
            EntityItem selection = (EntityItem)m_filterOwnerValue.getCurrentlySelectedRow();
            if (selection != null) {
                ownerFilter = selection.entityId;
            }
            
            String breedFilter = "-1"; // No Filter.
            selection = (EntityItem)m_filterBreedValue.getCurrentlySelectedRow();
            if (selection != null) {
                breedFilter = selection.entityId;
            }
            
            // A fresh model is built on every rebuild, so getTableModel callers must fetch it
            // again afterwards.
            m_tableModel = new HerdDamCustomTableModel(m_table,m_tableDef,
                                                filterEnum,ownerFilter,breedFilter,
                                                this.m_includeStockersValue.isSelected());
            m_tableModel.setSortDirection(oldSortDirection); // Keep previous sort.
            m_tableModel.setSortingColumn(oldSortColumn);
            m_table.setModel(m_tableModel);
            m_tablePanel.updateTableUI(m_tableModel);
            // The header renderer is looked up by the old sort column's name; if that column was
            // removed from the table definition there is no header to show the sort mode on.
            try {
                TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
                hr.setSortMode(oldSortDirection); // Restore sort direction under the new model.
            } catch (IllegalArgumentException missingColumn) {
                // the sort column is no longer part of the table.
            }
            
            // Only the visible tab is refreshed here. The other tabs are updated by stateChanged
            // when they are selected.
            if (m_tabbedPane.getSelectedIndex() == 1) { // The tree panel is showing.
                m_browsePanel.setAnimalData(m_tableModel.getAllItems()); // The data is already sorted.
                m_browsePanel.updateModel();
            } else if (m_tabbedPane.getSelectedIndex() == 2) { // The pedigree panel is showing.
                m_pedigreePanel.setAnimalData(m_tableModel.getAllItems()); // The data is already sorted.
                m_pedigreePanel.updateModel();
            } else if (m_tabbedPane.getSelectedIndex() == 3) { // The offspring panel is showing.
                m_offspringPanel.setAnimalData(m_tableModel.getAllItems()); // The data is already sorted.
                m_offspringPanel.updateModel();
            } else if (m_tabbedPane.getSelectedIndex() == 4) { // The performance panel is showing.
                m_performancePanel.updateModel(); 
            } else if (m_tabbedPane.getSelectedIndex() == 5) { // The due date panel is showing.
                m_dueDatePanel.updateModel();
            } else if (m_tabbedPane.getSelectedIndex() == 6) { // The pasture panel is showing.
                m_pasturePanel.updateModel();
            }
            
            // The status bar shows the new model's owned, managed and total counts, which the
            // print footers then copy.
            m_ownedValue.setText("" + m_tableModel.getOwnedCount());
            m_managedValue.setText("" + m_tableModel.getManagedCount());
            m_totalValue.setText("" + m_tableModel.getTotalCount());
            
            // The id is reset before restoring, so the valueChanged raised by the first restored
            // row treats it as a new selection and may broadcast it.
            m_selectedEntityId = "-1";
            m_table.clearSelection();
            if (m_tabbedPane.getSelectedIndex() == 0) { // The grid is showing.
                // Restore all previously selected animals.
                for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
                    WildlifeAnimal currentAnimal = (WildlifeAnimal)m_tableModel.getObjectAt(idx);
                    for (int idx1 = 0; idx1 < selectionIds.length; idx1++) {
                        if (currentAnimal.getUniqueId().equals(selectionIds[idx1])) {
                            m_table.addRowSelectionInterval(idx,idx);
                            break;
                        }
                    }
                }
                // getSelectedRow gives the lowest selected index, or -1 when nothing was restored.
                // Only an index above 0 records its id here.
                int selectedRow = m_table.getSelectedRow();
                if (selectedRow > 0) {
                    WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt(selectedRow);
                    m_selectedEntityId = animal.getUniqueId();
                }
            }
            // Invalidating and validating runs doLayout again, so the column widths are reapplied
            // to the new model's columns.
            this.invalidate();
            this.validate();
            this.repaint();
            m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
        } catch (RuntimeException exc) {
            // The listener is re-attached on failure too, so width changes keep being stored after
            // an error.
            m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }
    
// ListSelectionListener methods
    public void valueChanged(ListSelectionEvent event) {
        try {
            // With an empty table or no selection, everything is disabled and the id is forgotten.
            if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1)) {
                m_lambAction.setEnabled(false);
                m_deathAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_mark4SaleAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_reminderAction.setEnabled(false);
                m_parasiteAction.setEnabled(false);
                m_noteAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_aiAction.setEnabled(false);
                m_transplantAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_printDetailsAction.setEnabled(false);
                m_printManifestAction.setEnabled(false);
                // Forgetting the animal lets reselecting it enable the actions again.
                m_selectedEntityId = "-1";
                return;
            }
            
            // Print details and manifest need only some selection, so they stay enabled even when
            // several rows are selected.
            m_printDetailsAction.setEnabled(true);
            m_printManifestAction.setEnabled(true);
            
            WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
            if (animal == null) {
                m_lambAction.setEnabled(false);
                m_deathAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_mark4SaleAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_reminderAction.setEnabled(false);
                m_parasiteAction.setEnabled(false);
                m_noteAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_aiAction.setEnabled(false);
                m_transplantAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                return;
            }
            
            // Don't allow calving if more than one animal selected.
            if (m_table.getSelectedRowCount() > 1) {
                m_lambAction.setEnabled(false);
                return;
            }
            
            if (animal.getUniqueId().equals(m_selectedEntityId)) {
                return; // Ignore spurious events. When we select an item in any of the other views, we do NOT want to get callback.
            }
            
            // The id is recorded before broadcasting. Any valueChanged raised while the broadcast
            // is being handled then sees a matching id and returns early.
            m_selectedEntityId = animal.getUniqueId();
            
            if (isVisible()) { // Only broadcast the selection while this page is visible.
                EntitySelectionEvent entityEvent = new EntitySelectionEvent(this,animal);
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent(entityEvent);
            }
        } catch (Throwable exc) {
            // Throwables are caught so a failure shows an error dialog instead of leaving the
            // selection handler.
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

// EntitySelectionListener methods    
    public void entitySelected(EntitySelectionEvent event) {
        try {
            // Events for other entity types, or no event at all, leave the selection and actions
            // untouched.
            if ((event == null) || !(event.getEntity() instanceof WildlifeAnimal)) {
                return;
            }
            
            WildlifeAnimal selected = (WildlifeAnimal)event.getEntity();
            RanchManagerApplication.getApplicationFrame().getCurrentYear();
            for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
                WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt(idx);
                // Rows are matched by unique id, so the same animal is found regardless of which
                // view raised the event.
                if (animal.getUniqueId().equals(selected.getUniqueId())) {
                    // This replaces any multi-row selection with the one row and fires
                    // valueChanged. That is why calving can be enabled again just below.
                    m_table.setRowSelectionInterval(idx,idx);
                    m_sellAction.setEnabled(true);
                    m_mark4SaleAction.setEnabled(true);
                    m_treatAction.setEnabled(true);
                    m_reminderAction.setEnabled(true);
                    m_parasiteAction.setEnabled(true);
                    m_noteAction.setEnabled(true);
                    m_feedAction.setEnabled(true);
                    m_moveAction.setEnabled(true);
                    m_weighAction.setEnabled(true);
                    m_eventAction.setEnabled(true);
                    m_lambAction.setEnabled(true);
                    m_deathAction.setEnabled(true);
                    m_aiAction.setEnabled(true);
                    m_transplantAction.setEnabled(true);
                    m_scoreAction.setEnabled(true);
                    return;
                }
            }
            // The animal is not in this table, for example because it was filtered out. Clearing a
            // non-empty selection raises valueChanged, which also turns off print details and
            // manifest.
            m_sellAction.setEnabled(false);
            m_mark4SaleAction.setEnabled(false);
            m_treatAction.setEnabled(false);
            m_reminderAction.setEnabled(false);
            m_parasiteAction.setEnabled(false);
            m_noteAction.setEnabled(false);
            m_feedAction.setEnabled(false);
            m_moveAction.setEnabled(false);
            m_weighAction.setEnabled(false);
            m_eventAction.setEnabled(false);
            m_lambAction.setEnabled(false);
            m_deathAction.setEnabled(false);
            m_aiAction.setEnabled(false);
            m_transplantAction.setEnabled(false);
            m_scoreAction.setEnabled(false);
            m_table.clearSelection();
            m_selectedEntityId = "-1";
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

// EntityChangeListener methods    
    public void entityUpdated(EntityChangeEvent event) {
        // Animals, breeds and owners all affect either the rows shown or the contents of the owner
        // and breed filter lists.
        if ((event.getEntity() instanceof WildlifeAnimal) || (event.getEntity() instanceof Breed) 
                || (event.getEntity() instanceof Owner)) {
            // The typed filter texts are saved, the lists reloaded so added or renamed entries
            // appear, and the texts reapplied.
            String currentOwner = m_filterOwnerValue.getText();
            String currentBreed = m_filterBreedValue.getText();
            m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
            m_filterOwnerValue.setText(currentOwner);
            if (m_filterOwnerValue.getCurrentlySelectedRow() == null) {
                m_filterOwnerValue.setText(""); // If someone edited the last item in it's view change the filter to all.
            }
            m_filterBreedValue.setModel(new BreedTableModel());
            m_filterBreedValue.setText(currentBreed);
            if (m_filterBreedValue.getCurrentlySelectedRow() == null) {
                m_filterBreedValue.setText(""); // If someone edited the last item in it's view change the filter to all.
            }
            // Only marks the views dirty. The rebuild waits for the next updateModel, triggered by
            // a tab change, a filter action or a customization.
            setIsModelDirty(true);
        }
    }
    
    /**
     * Handles deletions the same way as updates, but first drops the selection, since the deleted
     * animal's row may disappear from the rebuilt table.
     */
    public void entityDeleted(EntityChangeEvent event) {
        if ((event.getEntity() instanceof WildlifeAnimal) || (event.getEntity() instanceof Breed)
                || (event.getEntity() instanceof Owner)) {
            
            m_table.clearSelection(); // Selection will have changed to nothing after a delete.
            // With the id forgotten, the next selection of any animal is treated as new and
            // broadcast.
            m_selectedEntityId = "-1";
            String currentOwner = m_filterOwnerValue.getText();
            String currentBreed = m_filterBreedValue.getText();
            m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
            m_filterOwnerValue.setText(currentOwner);
            if (m_filterOwnerValue.getCurrentlySelectedRow() == null) {
                m_filterOwnerValue.setText(""); // If someone edited the last item in it's view change the filter to all.
            }
            m_filterBreedValue.setModel(new BreedTableModel());
            m_filterBreedValue.setText(currentBreed);
            if (m_filterBreedValue.getCurrentlySelectedRow() == null) {
                m_filterBreedValue.setText(""); // If someone edited the last item in it's view change the filter to all.
            }
            setIsModelDirty(true);
        }
    }    
    
    /**
     * Handles creation like deletion. The selection is dropped and the filter lists are reloaded,
     * so a newly created owner or breed can be chosen.
     */
    public void entityCreated(EntityChangeEvent event) {
        if ((event.getEntity() instanceof WildlifeAnimal) || (event.getEntity() instanceof Breed)
                || (event.getEntity() instanceof Owner)) {
            
            m_table.clearSelection(); // Selection will have changed after an create ie. un-selected.
            m_selectedEntityId = "-1";
            String currentOwner = m_filterOwnerValue.getText();
            String currentBreed = m_filterBreedValue.getText();
            m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
            m_filterOwnerValue.setText(currentOwner);
            if (m_filterOwnerValue.getCurrentlySelectedRow() == null) {
                m_filterOwnerValue.setText(""); // If someone edited the last item in it's view change the filter to all.
            }
            m_filterBreedValue.setModel(new BreedTableModel());
            m_filterBreedValue.setText(currentBreed);
            if (m_filterBreedValue.getCurrentlySelectedRow() == null) {
                m_filterBreedValue.setText(""); // If someone edited the last item in it's view change the filter to all.
            }
            setIsModelDirty(true);
        }
    }

 // CategoryChangeListener methods
    public void categoryChanged(CategoryChangeEvent event) {
        
    }
    
    /**
     * Runs for the three filter fields and the stockers checkbox. It computes the same filter
     * values as updateModel, passes them to the performance, due-date and pasture pages, and then
     * refreshes the visible tab.
     */
    public void actionPerformed(ActionEvent event) { // Filter field, 
        // owner filter field, breed filter field, or stockers checkbox.
        try {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            // The views are marked dirty first, so updateModel below actually rebuilds instead of
            // returning early.
            setIsModelDirty(true);
            int filterEnum = 0;
            if (m_filterValue.getCurrentlySelectedRow() != null) {
                filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
            }
            
            String ownerFilter = "-1";
            EntityItem selection = (EntityItem)m_filterOwnerValue.getCurrentlySelectedRow();
            if (selection != null) {
                ownerFilter = selection.entityId;
            }
            
            String breedFilter = "-1"; // No Filter.
            selection = (EntityItem)m_filterBreedValue.getCurrentlySelectedRow();
            if (selection != null) {
                breedFilter = selection.entityId;
            }
            
            // The three pages get the filters even when hidden, so they are current when their tab
            // is selected later.
            m_performancePanel.setFilterData(filterEnum,ownerFilter,breedFilter,this.m_includeStockersValue.isSelected());
            m_dueDatePanel.setFilterData(filterEnum,ownerFilter,breedFilter,this.m_includeStockersValue.isSelected());
            m_pasturePanel.setFilterData(filterEnum,ownerFilter,breedFilter,this.m_includeStockersValue.isSelected());
            // Tabs 0 to 3 all rebuild the shared table model. The tree tabs then take its items.
            if (m_tabbedPane.getSelectedIndex() == 0) { // The table is showing
                updateModel();
            } else if (m_tabbedPane.getSelectedIndex() == 1) { // The tree panel is showing.
                updateModel();
                m_browsePanel.setAnimalData(m_tableModel.getAllItems());
                m_browsePanel.updateModel();
            } else if (m_tabbedPane.getSelectedIndex() == 2) { // The pedigree panel is showing.
                updateModel();
                m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
                m_pedigreePanel.updateModel();
            } else if (m_tabbedPane.getSelectedIndex() == 3) { // The offspring panel is showing.
                updateModel();
                m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
                m_offspringPanel.updateModel();
            } else if (m_tabbedPane.getSelectedIndex() == 4) { // The performance panel is showing.
                m_performancePanel.updateModel();
            } else if (m_tabbedPane.getSelectedIndex() == 5) { // The due date panel is showing.
                m_dueDatePanel.updateModel();
            } else if (m_tabbedPane.getSelectedIndex() == 6) { // The pasture panel is showing.
                m_pasturePanel.updateModel();
            }
            // The wait cursor is only switched off on the success path.
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        } catch (Throwable exc) {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }
    
// ChangeListener methods.
    public void stateChanged(ChangeEvent event) { // Called when tab changes
        // Refreshes the newly selected tab. Print-selected and Excel export are enabled only on
        // the list tab, since both work from the table's rows and selection.
        try {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            if (m_tabbedPane.getSelectedIndex() == 0) { // The list panel is showing.
                updateModel();
                this.m_printSelectedAction.setEnabled(true);
                this.m_printToExcelAction.setEnabled(true);
            } else if (m_tabbedPane.getSelectedIndex() == 1) { // The tree panel is showing.
                // The tree tabs take the model's rows, rebuilt first if dirty, so they show the same
                // filtered and sorted animals as the list.
                updateModel();
                m_browsePanel.setAnimalData(m_tableModel.getAllItems());
                m_browsePanel.updateModel();
                // Only the browse tab also needs display() after receiving its data.
                m_browsePanel.display();
                this.m_printSelectedAction.setEnabled(false);
                this.m_printToExcelAction.setEnabled(false);
            } else if (m_tabbedPane.getSelectedIndex() == 2) { // The pedigree panel is showing.
                updateModel();
                m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
                m_pedigreePanel.updateModel();
                this.m_printSelectedAction.setEnabled(false);
                this.m_printToExcelAction.setEnabled(false);
            } else if (m_tabbedPane.getSelectedIndex() == 3) { // The offspring panel is showing.
                updateModel();
                m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
                m_offspringPanel.updateModel();
                this.m_printSelectedAction.setEnabled(false);
                this.m_printToExcelAction.setEnabled(false);
            } else if (m_tabbedPane.getSelectedIndex() == 4) { // The performance panel is showing.
                // Tabs 4 to 6 skip this page's updateModel. They rely on the filter data pushed to
                // them in actionPerformed.
                m_performancePanel.updateModel();
                this.m_printSelectedAction.setEnabled(false);
                this.m_printToExcelAction.setEnabled(false);
            } else if (m_tabbedPane.getSelectedIndex() == 5) { // The due date panel is showing.
                m_dueDatePanel.updateModel();
                this.m_printSelectedAction.setEnabled(false);
                this.m_printToExcelAction.setEnabled(false);
            } else if (m_tabbedPane.getSelectedIndex() == 6) { // The pasture panel is showing.
                m_pasturePanel.updateModel();
                this.m_printSelectedAction.setEnabled(false);
                this.m_printToExcelAction.setEnabled(false);
            }
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        } catch (Throwable exc) {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }
    
// MouseListener methods    
    protected void handleDoubleClickEvent(int row) { // Start up the editor with the animal.
        if (row >= 0) {
            WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt(row);
            m_parent.switchToWildlifeEditorPage(animal,this.m_viewIdentifier);
        }
    }

    /**
     * The position is computed from the application frame, the popup's size and the click. The
     * menu is then shown relative to the component that was clicked.
     */
    protected void handlePopup(MouseEvent event) {
        try {
            Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(),
                    m_popupMenu.getWidth(),m_popupMenu.getHeight(),event);
            m_popupMenu.show((Component)event.getSource(),point.x,point.y);
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }
    
    /**
     * Only clicks are handled: a double left click opens the editor and a right click shows the
     * popup. The press, release, enter and exit handlers below are empty.
     */
    public void mouseClicked(MouseEvent e) {
        try {
            if (e.getButton() == MouseEvent.BUTTON1) { 
                // Check for a double click.
                if (e.getClickCount() > 1) {
                    handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
                }
            } else if (e.getButton() == MouseEvent.BUTTON3) {
                handlePopup(e);
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    
// ToolbarExtension methods    
    public Vector getActions() {
        // Returns the page's own vector rather than a copy, so changes the caller makes affect
        // this page.
        return m_actions;
    }

    public Vector getPrintActions() {
        return m_printActions;
    }

    /**
     * The same panel is returned on every call. updateModel updates its count labels in place.
     */
    public JPanel getStatusBar() {
        return m_statusBar;
    }

// TableColumnModelListener methods
    public void columnAdded(TableColumnModelEvent event) {
        
    }
    
    /**
     * Copies the table's current widths into the stored definition and saves it to the category's
     * presentation details, but only when a width actually changed.
     */
    public void columnMarginChanged(ChangeEvent event) { // Update the table def as each column changes.
        // Until doLayout has finished its first pass, widths are provisional and are not recorded.
        if (!m_tableDef.isInitialized()) return;
        
        boolean isDirty = false;
        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {

            String columnName = m_tableModel.getColumnName(idx);
            // Example: dragging a column from 80 to 95 pixels makes its stored size 80 differ from
            // 95. The entry becomes 95 and the definition is saved.
            if (m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth()) {
                m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
                isDirty = true;
            }
        }
        
        // Events where no width changed, such as doLayout reapplying stored sizes, cause no save.
        if (isDirty) {
            EntityTypeManager typeManager = RanchManagerDataModel.getInstance()
                                            .retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();
            ((WildlifeAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
        }
    }
    
    public void columnMoved(TableColumnModelEvent event) {
    
    }
    
    public void columnRemoved(TableColumnModelEvent event) {

    }
    
    public void columnSelectionChanged(ListSelectionEvent event) {

    }
    
    /**
     * A new customize action is built on each call, separate from the one in the popup menu.
     */
    public Vector getOptionActions() {
        Vector actions = new Vector(2,3);
        actions.add(new CustomizeTableAction());
        return actions;
    }
    
// Member variables    
    private TablePanel m_tablePanel = null;
    /**
     * The browse, pedigree and offspring panels receive the table model's items. The three pages
     * below them take only the filter values.
     */
    private AnimalBrowseTreePanel m_browsePanel = null;
    private WildlifePedigreeTreePanel m_pedigreePanel = null;
    private WildlifeOffspringTreePanel m_offspringPanel = null;
    private HerdDamPerformancePage m_performancePanel = null;
    private HerdDamDueDatePage m_dueDatePanel = null;
    private HerdDamPasturePage m_pasturePanel = null;
    private BarGraphComponent m_barGraph = null;
    private JTable m_table = null;
    private HerdDamCustomTableModel m_tableModel = null;
    /**
     * "-1" means no animal is recorded. valueChanged compares against it to skip repeated
     * broadcasts for the same animal.
     */
    private String m_selectedEntityId = "-1";
    private AnimalCalveAction m_lambAction = null;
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
    private AnimalAIAction m_aiAction = null;
    private EmbryoTransplantAction m_transplantAction = null;
    private ScoreAnimalAction m_scoreAction = null;
    private PrintAction m_printAction = null;
    private PrintToExcelAction m_printToExcelAction = null;
    private PrintSelectedAction m_printSelectedAction = null;
    private PrintManifestAction m_printManifestAction = null;
    private PrintDetailsAction m_printDetailsAction = null;
    private WildlifeAnimalPanel m_parent = null;
    /**
     * Set by setIsModelDirty and by CustomizeTableAction, and cleared by updateModel before it
     * rebuilds.
     */
    private boolean m_isModelDirty = false;
    private JTabbedPane m_tabbedPane = null;
    private JLabel m_ownedValue = null;
    private JLabel m_managedValue = null;
    private JLabel m_totalValue = null;
    private JPanel m_statusBar = null;
    private AutoCompleteTextField m_filterValue = null;
    private AutoCompleteTextField m_filterOwnerValue = null;
    private AutoCompleteTextField m_filterBreedValue = null;
    private JCheckBox m_includeStockersValue = null;
    /**
     * Shared with the table model and table panel. doLayout and columnMarginChanged change it in
     * place, and CustomizeTableAction replaces it.
     */
    private TableDefinition m_tableDef = null;
    /**
     * The key under which the definition is stored in and read from the category's presentation
     * details.
     */
    protected static final String TABLE_DEF_ID = "HerdDams";
    protected JPopupMenu m_popupMenu = new JPopupMenu();
    private Vector m_actions = new Vector(10,3);
    private Vector m_printActions = new Vector(3,2);
    /**
     * Its category and view ids are filled in by the constructor.
     */
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
    
    /**
     * On tabs 4 to 6, the page on screen prints itself. On any other tab, including the tree tabs,
     * the whole current table model is printed as a landscape report.
     */
    public class PrintAction extends AbstractAction {
        
        public PrintAction() {
            // The icon comes through the super constructor with an empty name, and NAME is then
            // set to the localized tip.
            super("",UIMainConstants.loadImage("I_PRINT"));
            putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
        }
        
        public String toString() {
            return getValue(Action.NAME).toString();
        }

        public void actionPerformed(ActionEvent event) {
            try {
                if (m_tabbedPane.getSelectedIndex() == 4) { // The performance panel is showing.
                    m_performancePanel.print();
                } else if (m_tabbedPane.getSelectedIndex() == 5) { // The due date panel is showing.
                    m_dueDatePanel.print();
                } else if (m_tabbedPane.getSelectedIndex() == 6) { // The pasture panel is showing.
                    m_pasturePanel.print();
                } else {
                    Vector segments = new Vector(1,1);
                    // The title appends the application's current year. The renderer takes the
                    // definition, so printing follows the current column setup.
                    TableSegment herdDamSegment =
                            new TableSegment(UIConstants.loadString("S_HERD_DAM_REPORT") +
                            " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
                            m_tableModel, new HerdDamCustomTableCellPrintRenderer(m_tableDef));
                    
                    // The footer copies the status bar labels' text, so it shows the counts from
                    // the last updateModel.
                    herdDamSegment.setFooter(new HerdDamPrintFooter(m_ownedValue.getText(),
                                                m_managedValue.getText(),m_totalValue.getText()));
                    segments.add(herdDamSegment);
                    // Build and print the report.
                    Report report = new Report(segments,Report.PRINT_LANDSCAPE);
                    report.print();
                }
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            }
        }
    }
    
    /**
     * Like PrintAction, but for the table view it prints only the selected row indices.
     * stateChanged disables it away from the list tab.
     */
    public class PrintSelectedAction extends AbstractAction {
        
        public PrintSelectedAction() {
            super("",UIMainConstants.loadImage("I_PRINT"));
            putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
        }
        
        public String toString() {
            return getValue(Action.NAME).toString();
        }

        public void actionPerformed(ActionEvent event) {
            try {
                if (m_tabbedPane.getSelectedIndex() == 4) { // The performance panel is showing.
                    m_performancePanel.print();
                } else if (m_tabbedPane.getSelectedIndex() == 5) { // The due date panel is showing.
                    m_dueDatePanel.print();
                } else if (m_tabbedPane.getSelectedIndex() == 6) { // The pasture panel is showing.
                    m_pasturePanel.print();
                } else {
                    Vector segments = new Vector(1,1);
                    // With nothing selected this array is empty, and it is passed to the segment
                    // unchanged.
                    int[] rows = m_table.getSelectedRows();
                    TableSegment herdDamSegment =
                            new TableSegment(UIConstants.loadString("S_HERD_DAM_REPORT") +
                            " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
                            m_tableModel, new HerdDamCustomTableCellPrintRenderer(m_tableDef),true,rows);
                    herdDamSegment.setFooter(new HerdDamPrintFooter(m_ownedValue.getText(),
                            m_managedValue.getText(),m_totalValue.getText()));
                    segments.add(herdDamSegment);
                    // Build and print the report.
                    Report report = new Report(segments,Report.PRINT_LANDSCAPE);
                    report.print();
                }
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            }
        }
    }
    
    public class PrintToExcelAction extends AbstractAction {
        
        public PrintToExcelAction() {
            super("",UIMainConstants.loadImage("I_EXCEL"));
            putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
        }
        
        public String toString() {
            return getValue(Action.NAME).toString();
        }

        /**
         * Asks for a file, starting in a data folder relative to the working directory, and writes
         * the whole current table model to it. IO failures show a message; any other failure shows
         * the error dialog. Both reset the cursor.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                JFileChooser fc = new JFileChooser(".\\data");
                ExcelFileFilter filter = new ExcelFileFilter();
                fc.setFileFilter(filter);
                int returnVal = fc.showSaveDialog(WildlifeAnimalHerdDamPage.this);
                // Cancelling the dialog writes nothing and leaves the cursor alone.
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
                }
            } catch (IOException ioExc) {
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            }
        }
    }
    
    /**
     * Opens the column customization guide on the current definition. The defaults are offered as
     * the reset target.
     */
    public class CustomizeTableAction extends AbstractAction { // Bring up the dialog for customizing the table columns.
        
        public CustomizeTableAction() {
            super(UIConstants.loadString("S_CUSTOMIZE_HERD_DAMS_LABEL"));
        }
        
        public void actionPerformed(ActionEvent event) {
            try {
                EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityTypeManager();
                int[] requiredFields = new int[1];
                TableDefinition resetTableDef = initTableDefinition();
                // The single required value 0 matches the attribute ID of the default sort column
                // entry.
                requiredFields[0] = 0;

                CustomTableDefinitionGuideBook customTableDefinitionGuide = 
                    new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());

                CustomTableDefinitionGuidePage customTableDefinitionGuidePage 
                    = new CustomTableDefinitionGuidePage(customTableDefinitionGuide,m_tableDef,resetTableDef,typeManager.getAvailableAttributes(),
                                                            requiredFields);
                customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
                customTableDefinitionGuide.show();

                // On cancel, the current definition and table stay unchanged.
                if (!customTableDefinitionGuide.isCancelled()) { 
                    m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
                    // The flag is set directly rather than through setIsModelDirty, so only this
                    // table is rebuilt with the new definition; the child views are not marked
                    // dirty. The definition is saved after the rebuild.
                    m_isModelDirty = true;
                    updateModel();
                    ((WildlifeAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
                }
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            }
        }
    }
    
}
