/*
 * Shows the calf crop as a filterable table of beef animals, with browse, pedigree and performance
 * tabs, a status bar of bull, heifer, steer, owned, managed and total counts, and the toolbar and
 * print actions. The three filter fields call actionPerformed, which stores the filters, marks the
 * page dirty and calls updateModel. updateModel rebuilds the CalfCropCustomTableModel, restores
 * the sort and selection, refreshes the counts and feeds the active tab. m_isModelDirty controls
 * when a rebuild happens. m_selectedEntityId ("-1" for none) ties the table selection to the data
 * model's entity selection events. m_tableDef holds the column layout, which is saved back through
 * the presentation details.
 */
package com.renriRo.ranchManager.ui.beef.calfCrop;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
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
import com.renriRo.ranchManager.ui.beef.AddNoteAction;
import com.renriRo.ranchManager.ui.beef.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.beef.AnimalDeathAction;
import com.renriRo.ranchManager.ui.beef.AnimalEventAction;
import com.renriRo.ranchManager.ui.beef.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.beef.AssignToGroupAction;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.BeefPedigreeTreePanel;
import com.renriRo.ranchManager.ui.beef.BuyAnimalAction;
import com.renriRo.ranchManager.ui.beef.CCIA.CCIAAction;
import com.renriRo.ranchManager.ui.beef.CheckRemindersAction;
import com.renriRo.ranchManager.ui.beef.FeedAnimalAction;
import com.renriRo.ranchManager.ui.beef.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.beef.MeasureAnimalAction;
import com.renriRo.ranchManager.ui.beef.MoveAnimalAction;
import com.renriRo.ranchManager.ui.beef.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.beef.PrintManifestAction;
import com.renriRo.ranchManager.ui.beef.ReminderEventAction;
import com.renriRo.ranchManager.ui.beef.SellAnimalAction;
import com.renriRo.ranchManager.ui.beef.ShowAnimalAction;
import com.renriRo.ranchManager.ui.beef.TreatAnimalAction;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.WeighAnimalAction;
import com.renriRo.ranchManager.ui.beef.editor.PrintDetailsAction;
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
import com.renriRo.ranchManager.ui.widgets.ExcelFileFilter;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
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
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Acts as its own listener for table selection, mouse clicks, tab changes, column resizes, filter
 * actions and data-model events. Child panels and actions reach the table, the model and the
 * editor switch through the BeefAnimalActionSupport methods it implements.
 */
public class BeefAnimalCalfCropPage extends JPanel implements ListSelectionListener,  
                                                              EntitySelectionListener,
                                                              EntityChangeListener,
                                                              CategoryChangeListener,
                                                              MouseListener,
                                                              ChangeListener,
                                                              BeefAnimalActionSupport,
                                                              ToolBarExtension,
                                                              TableColumnModelListener,
                                                              ActionListener
{
   /**
    * Key under which this page's column layout is looked up in, and saved to, the beef animal
    * presentation details; default definitions built by initTableDefinition carry the same id.
    */
   protected static final String TABLE_DEF_ID = "CalfCrop"; 
    
   /**
    * Builds, in this order, the filter bar, the table definition and model, the tabs, the actions
    * and the status bar, then registers the listeners. The table definition must exist before the
    * model and TablePanel are created, and the header lookup for the sort column needs the model
    * already set on the table.
    */
   public BeefAnimalCalfCropPage(BeefAnimalPanel parent)
   {
      super(new BorderLayout());
      m_parent=parent;
      // Identifies this view when switchToBeefEditorPage and handleDoubleClickEvent hand an animal
      // to the parent's editor page.
      m_viewIdentifier.m_categoryId="BeefAnimalCategory";
      m_viewIdentifier.m_viewId="VIEW_CALF_CROP";
      
      // The right-click popup has a single entry, the table customization action; handlePopup
      // shows it.
      JMenuItem propertiesMenuItem = new JMenuItem(new CustomizeTableAction());
      m_popupMenu.add(propertiesMenuItem);

      JPanel filterPanel = new JPanel();
      filterPanel.setLayout(new RanchManagerGridBagLayout());
      
      // Type filter; updateModel and actionPerformed read the enumValue of its selected EnumItem,
      // falling back to 0 when no row is selected.
      m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
      m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
      m_filterValue.addActionListener(this);
      
      // Owner filter; its selected EntityItem's entityId becomes m_ownerFilter, and "-1" is used
      // when nothing is selected.
      m_filterOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
      m_filterOwnerValue.addActionListener(this);

      BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
      BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();
      // Group choices come from the "L_GROUPS" list in the presentation details; the entity change
      // handlers rebuild this model whenever a beef animal event arrives.
      m_filterGroupValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")), false);
      m_filterGroupValue.addActionListener(this);
      
      // Empty panels with weight 1.0 at grid columns 0 and 7 absorb the spare width on both sides,
      // so the labels and fields in columns 1 to 6 stay centred.
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.insets = new RMInsets(2, 10, 2, 10);
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      filterPanel.add(new JPanel(), gc);

      gc.gridx = 7;
      filterPanel.add(new JPanel(), gc);
      
      // Controls keep their preferred size: zero weight, no fill and tighter insets than the
      // spacers.
      gc.gridx = 1;
      gc.weightx = 0.0;
      gc.insets = new RMInsets(2, 2, 2, 2);
      gc.fill = GridBagConstraints.NONE;
      
      JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), SwingConstants.LEFT);
      filterPanel.add(filterLabel, gc);
      
      gc.gridx = 2;
      filterPanel.add(m_filterValue, gc);

      gc.gridx = 3;
      JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"), SwingConstants.LEFT);
      filterPanel.add(ownerLabel, gc);
      
      gc.gridx = 4;
      // Owner and group fields get fixed scaled widths of 150 and 100, keeping their own preferred
      // height.
      m_filterOwnerValue.setPreferredSize(new Dimension(UIHelper.getScaledWidth(150), m_filterOwnerValue.getPreferredSize().height));
      filterPanel.add(m_filterOwnerValue);

      gc.gridx = 5;
      JLabel groupLabel = new JLabel(UIConstants.loadString("S_GROUP_LABEL"), SwingConstants.LEFT);
      filterPanel.add(groupLabel, gc);

      gc.gridx = 6;
      m_filterGroupValue.setPreferredSize(new Dimension(UIHelper.getScaledWidth(100), m_filterGroupValue.getPreferredSize().height));
      filterPanel.add(m_filterGroupValue);

      filterPanel.setBorder(new ToolBorder());
      this.add(filterPanel, BorderLayout.NORTH);
      
      m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
      this.m_table = new JTable();
      
      // Cells whose class is CustomEntityTableHolder are drawn by the calf crop renderer.
      m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new CalfCropCustomTableCellRenderer());
      
      // A saved layout is reused when present; otherwise the default layout is built and stored at
      // once, so the next construction finds it.
      m_tableDef = ((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
      if (m_tableDef == null)
      {
         m_tableDef = initTableDefinition();
         ((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
      }
      
      // The first model is built without filter arguments; later rebuilds in updateModel pass the
      // type, owner and group filters.
      m_tableModel = new CalfCropCustomTableModel(this.m_table, m_tableDef); 
      this.m_table.setModel(m_tableModel);
      
      m_tablePanel = new TablePanel(this.m_table, m_tableDef);
      m_tablePanel.setResizingAllowed(true);
      
      // The header of the definition's sort column (a model column index) is told the sort
      // direction so it shows the sort mode from the start.
      TableHeaderRenderer hr = (TableHeaderRenderer)this.m_table.getColumn(this.m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
      hr.setSortMode(m_tableDef.getSortDirection());
   
      this.add(m_tabbedPane, BorderLayout.CENTER);

      // Each animal action gets this page as its BeefAnimalActionSupport, which gives it the
      // table, the model and the editor switch.
      m_sellAction = new SellAnimalAction(this);      
      m_mark4SaleAction = new MarkAnimalForSaleAction(this);      
      m_deathAction = new AnimalDeathAction(this);      
      m_treatAction = new TreatAnimalAction(this);
      m_parasiteAction = new ParasiteTestsAction(this);
      m_reminderAction = new ReminderEventAction(this);
      m_checkRemindersAction = new CheckRemindersAction(this);
      m_groupAction = new AssignToGroupAction(this);
      m_measureAction = new MeasureAnimalAction(this);      
      m_noteAction = new AddNoteAction(this);      
      m_feedAction = new FeedAnimalAction(this);      
      m_showAction = new ShowAnimalAction(this);      
      m_moveAction = new MoveAnimalAction(this);      
      m_weighAction = new WeighAnimalAction(this);
      m_eventAction = new AnimalEventAction(this);

      m_printAction = new PrintAction();
      m_printManifestAction = new PrintManifestAction(this);
      m_printDetailsAction = new PrintDetailsAction(this);
      m_printToExcelAction = new PrintToExcelAction();
      m_printSelectedAction = new PrintSelectedAction();

      m_buyAction = new BuyAnimalAction(this);
      
      // Actions that need a selected animal start disabled; valueChanged and entitySelected switch
      // them as the selection changes. Buy, check reminders, weigh and the three table print
      // actions are not disabled here.
      m_sellAction.setEnabled(false);
      m_mark4SaleAction.setEnabled(false);
      m_treatAction.setEnabled(false);
      m_parasiteAction.setEnabled(false);
      m_reminderAction.setEnabled(false);
      m_groupAction.setEnabled(false);
      m_measureAction.setEnabled(false);
      m_noteAction.setEnabled(false);
      m_feedAction.setEnabled(false);
      m_showAction.setEnabled(false);
      m_moveAction.setEnabled(false);
      m_eventAction.setEnabled(false);
      m_deathAction.setEnabled(false);
      m_printDetailsAction.setEnabled(false);
      m_printManifestAction.setEnabled(false);
      
      // Vector returned by getActions; the CCIA action is not put here but added there when the
      // presentation details turn it on.
      m_actions.add(m_buyAction);
      m_actions.add(m_sellAction);
      m_actions.add(m_mark4SaleAction);
      m_actions.add(m_eventAction);
      m_actions.add(m_treatAction);
      m_actions.add(m_parasiteAction);
      m_actions.add(m_reminderAction);
      m_actions.add(m_checkRemindersAction);
      m_actions.add(m_groupAction);
      m_actions.add(m_measureAction);
      m_actions.add(m_noteAction);
      m_actions.add(m_feedAction);
      m_actions.add(m_showAction);
      m_actions.add(m_moveAction);
      m_actions.add(m_weighAction);
      m_actions.add(m_deathAction);
      // Vector returned by getPrintActions.
      m_printActions.add(m_printManifestAction);
      m_printActions.add(m_printDetailsAction);
      m_printActions.add(m_printToExcelAction);
      m_printActions.add(m_printSelectedAction);
      m_printActions.add(m_printAction);
      
      // Kept out of m_actions on purpose: getActions adds it only while getCCIAValue is true.
      m_cciaAction = new CCIAAction(this);
      m_cciaAction.setEnabled(false);

      // Tab indexes are fixed by the order of these addTab calls: 0 list, 1 browse, 2 pedigree, 3
      // performance. updateModel, actionPerformed and stateChanged all branch on these numbers.
      m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);
      
      // The browse and pedigree panels start from the initial model's items and are refreshed with
      // setAnimalData whenever their tab becomes active.
      m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
      m_browsePanel.setTabShowing(false);
      
      // The performance page is created here but added last, so its tab index is 3.
      m_performancePanel = new CalfCropPerformancePage(parent);
      m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);
      
      m_pedigreePanel = new BeefPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
      m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
      m_tabbedPane.addTab(UIConstants.loadString("S_PERFORMANCE_LABEL"), m_performancePanel);

      JPanel statusBar = new JPanel();
      statusBar.setLayout(new RanchManagerGridBagLayout());
      
      JLabel bullTitle = new JLabel(UIConstants.loadString("S_BULL_STATUS_TITLE"));
      JLabel heiferTitle = new JLabel(UIConstants.loadString("S_HEIFER_STATUS_TITLE"));
      JLabel steerTitle = new JLabel(UIConstants.loadString("S_STEER_STATUS_TITLE"));
      JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
      JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
      JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
      
      // Counts come from the first model; updateModel rewrites these labels after every rebuild,
      // and the print footers copy their current text.
      m_bullValue = new JLabel(""+m_tableModel.getBullCount());
      m_heiferValue = new JLabel(""+m_tableModel.getHeiferCount());
      m_steerValue = new JLabel(""+m_tableModel.getSteerCount());
      m_ownedValue = new JLabel(""+m_tableModel.getOwnedCount());
      m_managedValue = new JLabel(""+m_tableModel.getManagedCount());
      m_totalValue = new JLabel(""+m_tableModel.getTotalCount());
      
      // A weighted empty panel at grid column 0 pushes all count labels to the right edge of the
      // status bar.
      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      statusBar.add(new JPanel(), gc);

      gc.gridx = 1;
      gc.weightx = 0.0;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(bullTitle, gc);
      
      gc.gridx = 2;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(m_bullValue, gc);
      
      gc.gridx = 3;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(new LineSeparator(), gc);
      
      gc.gridx = 4;
      gc.weightx = 0.0;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(heiferTitle, gc);
      
      gc.gridx = 5;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(m_heiferValue, gc);

      gc.gridx = 6;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(new LineSeparator(), gc);
      
      gc.gridx = 7;
      gc.weightx = 0.0;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(steerTitle, gc);
      
      gc.gridx = 8;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(m_steerValue, gc);

      gc.gridx = 9;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(new LineSeparator(), gc);
      
      gc.gridx = 10;
      gc.weightx = 0.0;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(ownedTitle, gc);
      
      gc.gridx = 12;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(m_ownedValue, gc);
      
      gc.gridx = 13;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(new LineSeparator(), gc);

      gc.gridx = 14;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(managedTitle, gc);
      
      gc.gridx = 15;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(m_managedValue, gc);
      
      gc.gridx = 16;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(new LineSeparator(), gc);

      gc.gridx = 17;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(totalTitle, gc);
      
      gc.gridx = 18;
      gc.insets = new RMInsets(0, 0, 0, 5);
      statusBar.add(m_totalValue, gc);

      // The host fetches this bar through getStatusBar; it is not added to this panel.
      m_statusBar = statusBar;

      // Several rows can be selected for printing, but valueChanged broadcasts an entity only for
      // a single-row selection.
      this.m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      this.m_table.getSelectionModel().addListSelectionListener(this);
      this.m_table.addMouseListener(this);
      this.m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
      
      // The page, the browse panel and the pedigree panel all listen to the data model. cleanUI
      // removes these same registrations and must run before the page is dropped, or the data
      // model keeps references to it.
      RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
      RanchManagerDataModel.getInstance().addEntityChangeListener(this);
      RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
      RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
      RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(m_browsePanel);
      RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
      RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
      
      // Tab switches go to stateChanged, which brings the newly shown tab up to date; right-clicks
      // on the tab strip open the popup through mouseClicked.
      m_tabbedPane.addChangeListener(this);
      m_tabbedPane.addMouseListener(this);
   }

   /**
    * Undoes the constructor's listener registrations, asks the child panels to clean up, clears
    * the table panel and removes every child component from this page.
    */
   public void cleanUI()
   { 
      m_table.getSelectionModel().removeListSelectionListener(this);
      m_table.removeMouseListener(this);
      m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
      m_filterValue.removeActionListener(this);
      
      RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
      RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
      RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
      RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
      RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(m_browsePanel);
      RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
      RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
      
      m_tabbedPane.removeChangeListener(this);
      
      m_browsePanel.cleanUI();
      m_pedigreePanel.cleanUI();
      m_tablePanel.clear();
      m_performancePanel.cleanUI();
      
      this.removeAll();
   }
   
   /**
    * Builds the default eight-column layout: owner, birth date, display name, gender, sire, dam,
    * dam's age and notes. The table is sorted on column 1 (birth date) with direction 1. Column
    * and minimum sizes of 0 mean "not yet measured", and doLayout fills them in.
    * CustomizeTableAction also uses the result as the reset layout.
    */
   protected TableDefinition initTableDefinition()
   {
      EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
      TableDefinition tableDef = new TableDefinition();
      tableDef.setDataCategoryID("BeefAnimalCategory");
      tableDef.setSortColumn(1);
      tableDef.setSortDirection(1);
      tableDef.setTableID(TABLE_DEF_ID);
      
      // Column names and types come from the entity type manager, so the headers follow the
      // attribute names it reports.
      TableColumnInfo[] columnInfo = new TableColumnInfo[8];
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
      columnInfo[1].setColumnID(BeefAnimal.CID_BIRTH_DATE);
      columnInfo[1].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_BIRTH_DATE));
      columnInfo[1].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_BIRTH_DATE));
      columnInfo[1].setFieldLength(0);
      columnInfo[1].setFillColumn(false);
      columnInfo[1].setMinimumSize(0);
      columnInfo[1].setColumnSize(0);
      columnInfo[1].setPrintSize(-2);
      
      columnInfo[2] = new TableColumnInfo();
      columnInfo[2].setColumnID(BeefAnimal.CID_DISPLAY_NAME);
      columnInfo[2].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_DISPLAY_NAME));
      columnInfo[2].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_DISPLAY_NAME));
      columnInfo[2].setFieldLength(0);
      // Display name, sire and dam are the fill columns; doLayout splits whatever width the fixed
      // columns leave between them.
      columnInfo[2].setFillColumn(true);
      columnInfo[2].setMinimumSize(0);
      columnInfo[2].setColumnSize(0);
      columnInfo[2].setPrintSize(-1);
      
      columnInfo[3] = new TableColumnInfo();
      columnInfo[3].setColumnID(BeefAnimal.CID_GENDER);
      columnInfo[3].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_GENDER));
      columnInfo[3].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_GENDER));
      columnInfo[3].setFieldLength(0);
      columnInfo[3].setFillColumn(false);
      columnInfo[3].setMinimumSize(0);
      columnInfo[3].setColumnSize(0);
      columnInfo[3].setPrintSize(-2);
      
      columnInfo[4] = new TableColumnInfo();
      columnInfo[4].setColumnID(BeefAnimal.CID_SIRE);
      columnInfo[4].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_SIRE));
      columnInfo[4].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_SIRE));
      columnInfo[4].setFieldLength(0);
      columnInfo[4].setFillColumn(true);
      columnInfo[4].setMinimumSize(0);
      columnInfo[4].setColumnSize(0);
      columnInfo[4].setPrintSize(-2);
      
      columnInfo[5] = new TableColumnInfo();
      columnInfo[5].setColumnID(BeefAnimal.CID_DAM);
      columnInfo[5].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_DAM));
      columnInfo[5].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_DAM));
      columnInfo[5].setFieldLength(0);
      columnInfo[5].setFillColumn(true);
      columnInfo[5].setMinimumSize(0);
      columnInfo[5].setColumnSize(0);
      columnInfo[5].setPrintSize(-1);
      
      columnInfo[6] = new TableColumnInfo();
      columnInfo[6].setColumnID(BeefAnimal.CID_DAMS_AGE);
      columnInfo[6].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_DAMS_AGE));
      columnInfo[6].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_DAMS_AGE));
      columnInfo[6].setFieldLength(0);
      columnInfo[6].setFillColumn(false);
      columnInfo[6].setMinimumSize(0);
      columnInfo[6].setColumnSize(0);
      columnInfo[6].setPrintSize(-2);
      
      columnInfo[7] = new TableColumnInfo();
      columnInfo[7].setColumnID(BeefAnimal.CID_NOTES);
      columnInfo[7].setColumnName(typeManager.getAttributeName(BeefAnimal.CID_NOTES));
      columnInfo[7].setColumnType(typeManager.getAttributeType(BeefAnimal.CID_NOTES));
      columnInfo[7].setFieldLength(0);
      columnInfo[7].setFillColumn(false);
      // Notes is the only column with preset sizes (110), so doLayout uses that value as is
      // instead of measuring its header.
      columnInfo[7].setMinimumSize(110);
      columnInfo[7].setColumnSize(110);
      columnInfo[7].setPrintSize(110);
      
      tableDef.setColumnInfo(columnInfo);
      
      return tableDef;
   }

   /**
    * Used by the actions through BeefAnimalActionSupport to read the current selection.
    */
   public JTable getTable()
   {
      return m_table;
   }
   
   /**
    * Returns the current model; updateModel replaces it, so callers should not keep the reference
    * across rebuilds.
    */
   public RanchManagerTableModel getTableModel()
   {
      return m_tableModel;  
   }
   
   @Override
   public void switchToBeefEditorPage(BeefAnimal theAnimal)
   {
      // Used by the actions to open an animal in the editor page while tagging this view.
      m_parent.switchToBeefEditorPage(theAnimal, m_viewIdentifier);
   }
 
   /**
    * Category changes need no work here; the browse and pedigree panels receive them through their
    * own registrations.
    */
   @Override
   public void categoryChanged(CategoryChangeEvent event)
   {
   }

   /**
    * Works out the column widths from the viewport width and stores them in m_tableDef. It then
    * sets the definition as initialized, which allows columnMarginChanged to start saving user
    * resizes.
    */
   @Override
   public void doLayout()
   {
      // JTable.getColumn throws IllegalArgumentException when a header name is not found; the
      // catch below then drops the rest of the layout pass without a message.
      try
      {
         super.doLayout();
         
         // doLayout can run before the constructor has created the table panel; in that case only
         // the standard layout is done.
         if (m_tablePanel == null)
            return;

         m_tabbedPane.doLayout();
         m_tablePanel.doLayout();
         
         FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
         // The viewport width is the space shared out; each fixed column subtracts its width from
         // it, and the remainder goes to the fill columns.
         int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
         
         if (remainingWidth < 0)
            return;
         
         int fillColumns = 0;

         for (int idx = 0, sizeValue = m_tableModel.getColumnCount(); idx < sizeValue; idx++)
         {
            String columnName = m_tableModel.getColumnName(idx);
            // Measured width is the header text width plus 45 scaled pixels of padding, and it
            // serves as the minimum width and as the width of unsized fixed columns.
            int columnWidth = fm.stringWidth(columnName)+UIHelper.getScaledWidth(45);
            
            // A minimum of 0 means not yet measured; the measured value is stored in the
            // definition so later passes reuse it instead of measuring again.
            if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0)
            {
               m_table.getColumn(columnName).setMinWidth(columnWidth);
               m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
            }
            else
               m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
               
            
            // Three cases: an unsized fixed column takes its measured width and saves it, any
            // column with a stored size keeps that size, and an unsized fill column is only
            // counted. A fill column holds a size only after the share-out below, so it is counted
            // on the first pass and keeps that share afterwards.
            if (m_tableDef.getColumnInfo()[idx].isFillColumn() == false && m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0)
            {
               m_table.getColumn(columnName).setWidth(columnWidth);
               m_table.getColumn(columnName).setPreferredWidth(columnWidth);
               m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
               remainingWidth-=columnWidth;
            }
            else if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0)
            {
               columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
               m_table.getColumn(columnName).setWidth(columnWidth);
               m_table.getColumn(columnName).setPreferredWidth(columnWidth);
               remainingWidth-=columnWidth;
            }
            else if (m_tableDef.getColumnInfo()[idx].isFillColumn())
            {
               fillColumns++;
            }
         }
         
         // Leftover width is divided evenly among the fill columns, and the first one also takes
         // the remainder. Example: 503 pixels left and 3 fill columns gives 503/3 = 167 each and a
         // rounding error of 503 - 501 = 2, so the first fill column gets 169 and the other two
         // get 167.
         if (fillColumns > 0)
         {
            int roundingError = remainingWidth-fillColumns*(remainingWidth/fillColumns);
            int count = 0;
            int sizeValue = m_tableModel.getColumnCount();
            for (int idx = 0; idx < sizeValue; idx++)
            {
               if (m_tableDef.getColumnInfo()[idx].isFillColumn())
               {
                  if (count == 0)
                  {
                     m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth/fillColumns+roundingError);
                     m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth/fillColumns+roundingError);
                     m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(remainingWidth/fillColumns+roundingError);
                  }
                  else
                  {
                     m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth/fillColumns);
                     m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth/fillColumns);
                     m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(remainingWidth/fillColumns);
                  }
                  count++;
               }
            }
         }
         
         // From here on columnMarginChanged compares column widths with the definition and saves
         // user resizes.
         m_tableDef.setInitialized(true);
      }
      catch (IllegalArgumentException iaExc)
      {
      }
   }
   
   /**
    * Passes the flag to the browse, pedigree and performance panels so each rebuilds on its next
    * updateModel call, even though updateModel here refreshes only the active tab.
    */
   public void setIsModelDirty(boolean value)
   {
      m_isModelDirty = value;
      m_browsePanel.setIsModelDirty(value);
      m_pedigreePanel.setIsModelDirty(value);
      m_performancePanel.setIsModelDirty(value);
   }

   /**
    * Rebuilds the table model from the current filters when the page is dirty, and does nothing
    * otherwise. It keeps the sort column and direction and brings back the single broadcast
    * selection. On the list tab it also restores the multi-row selection. It then refreshes the
    * active tab and the six status counts.
    */
   public void updateModel()
   {
      try
      {
         if (!m_isModelDirty)
            return;

         // The column model listener is detached during the rebuild so that width changes from
         // setModel and updateTableUI are not saved as user resizes; it is re-attached at the end
         // and in the catch block.
         m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
         // The flag is cleared before the rebuild, so a rebuild that throws is not retried until
         // something marks the page dirty again.
         m_isModelDirty = false;
         int oldSortDirection = m_tableModel.getSortDirection();
         String oldSortColumn = m_tableModel.getSortingColumn();
         
         // Selected rows are saved as unique ids, because row indexes are not kept once the model
         // is rebuilt.
         int[] currentSelection = m_table.getSelectedRows();
         String[] selectionIds = new String[currentSelection.length];
         for (int idx = 0; idx < currentSelection.length; idx++)
         {
            selectionIds[idx] = ((BeefAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
         }
         // A local copy is needed because the clearSelection call below triggers valueChanged,
         // which resets m_selectedEntityId to "-1".
         String selectedEntityId = m_selectedEntityId;
         
         m_table.clearSelection();

         int filterEnum = 0;
         
         if (m_filterValue.getCurrentlySelectedRow() != null)
         {
            filterEnum = ((EnumItem)(m_filterValue.getCurrentlySelectedRow())).enumValue;
         }
         
         // The new model applies the type, owner and group filters; with the reset values (0,
         // "-1", "") it is built the same way as the constructor's model would be after a filter
         // reset.
         m_tableModel = new CalfCropCustomTableModel(m_table, m_tableDef, filterEnum, m_ownerFilter, m_groupFilter);
         m_tableModel.setSortDirection(oldSortDirection);
         m_tableModel.setSortingColumn(oldSortColumn);
         
         m_table.setModel(m_tableModel);

         // The table panel is given the new model so its own view matches the table.
         m_tablePanel.updateTableUI(m_tableModel);
         
         // A sort column removed by a customization has no header to show the sort mode.
         try
         {
            TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
            hr.setSortMode(oldSortDirection);
         }
         catch (IllegalArgumentException missingColumn)
         {
            // The previous sort column is no longer part of the table.
         }

         // check and see if the selected entity is in the newly displayed list of entities
         boolean found=false;
         // Looks for the previously broadcast animal in the rebuilt rows. m_selectedEntityId is
         // set to "-1" before the row is selected, so the valueChanged call that
         // setRowSelectionInterval triggers sees a new id, stores it and broadcasts it when the
         // page is visible.
         for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
         {
            BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(idx);
            if (animal.getUniqueId().equals(selectedEntityId))
            {
               m_selectedEntityId="-1";
               m_table.setRowSelectionInterval(idx, idx);
               found=true;
               break;
            }
         }
         // The broadcast animal was filtered out or removed, so nothing stays selected.
         if (!found)
         {
            m_table.clearSelection();
            m_selectedEntityId="-1";
         }

         // Only the active tab's panel gets the new items and is rebuilt; the others keep the
         // dirty flag set by setIsModelDirty and update when their tab is shown.
         if (m_tabbedPane.getSelectedIndex() == 1)
         {
            m_browsePanel.setAnimalData(m_tableModel.getAllItems());
            m_browsePanel.updateModel();
         }
         else if (m_tabbedPane.getSelectedIndex() == 2)
         {
            m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
            m_pedigreePanel.updateModel();
         }
         else if (m_tabbedPane.getSelectedIndex() == 3)
         {
            m_performancePanel.updateModel();
         }

         // Counts come from the rebuilt model, so they reflect the current filters.
         m_ownedValue.setText(""+m_tableModel.getOwnedCount());
         m_managedValue.setText(""+m_tableModel.getManagedCount());
         m_totalValue.setText(""+m_tableModel.getTotalCount());
         m_bullValue.setText(""+m_tableModel.getBullCount());
         m_heiferValue.setText(""+m_tableModel.getHeiferCount());
         m_steerValue.setText(""+m_tableModel.getSteerCount());
         
         // Only the list tab gets its earlier multi-row selection back. Each row is checked
         // against every saved id, so the work grows with rows times selected ids.
         if (m_tabbedPane.getSelectedIndex() == 0)
         {
            // reselect any rows that were previously selected
            for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
            {
               BeefAnimal currentAnimal = (BeefAnimal)m_tableModel.getObjectAt(idx);
               for (int idx1 = 0; idx1 < selectionIds.length; idx1++)
               {
                  if (currentAnimal.getUniqueId().equals(selectionIds[idx1]))
                  {
                     m_table.addRowSelectionInterval(idx, idx);
                     break;
                  }
               }
            }
            
            // The first selected row becomes the tracked entity, so a following click on the same
            // row is not broadcast again.
            int selectedRow = m_table.getSelectedRow();
            if (selectedRow >= 0)
            {
               BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(selectedRow);
               m_selectedEntityId = animal.getUniqueId();
            }
         }

         this.invalidate();
         this.validate();
         this.repaint();
         m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
      }
      catch (Throwable exc)
      {
         m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * Keeps the actions in step with the table selection and broadcasts a single selected animal.
    * With no rows or no selection, every row action is disabled and the tracked id is reset to
    * "-1". Otherwise CCIA, print details and print manifest are enabled. The other row actions are
    * enabled in entitySelected when the broadcast comes back to this page.
    */
   public void valueChanged(ListSelectionEvent event)
   {
      try
      {
         RanchManagerApplication.getApplicationFrame().getCurrentYear();
         
         if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
         {
            m_deathAction.setEnabled(false);
            m_sellAction.setEnabled(false);
            m_mark4SaleAction.setEnabled(false);
            m_treatAction.setEnabled(false);
            m_parasiteAction.setEnabled(false);
            m_reminderAction.setEnabled(false);
            m_groupAction.setEnabled(false);
            m_measureAction.setEnabled(false);
            m_noteAction.setEnabled(false);
            m_feedAction.setEnabled(false);
            m_showAction.setEnabled(false);
            m_cciaAction.setEnabled(false);
            m_moveAction.setEnabled(false);
            m_weighAction.setEnabled(false);
            m_eventAction.setEnabled(false);
            m_printDetailsAction.setEnabled(false);
            m_printManifestAction.setEnabled(false);
            m_selectedEntityId = "-1";
            return;
         }
         else
         {
            m_cciaAction.setEnabled(true);
            m_printDetailsAction.setEnabled(true);
            m_printManifestAction.setEnabled(true);
         }
         
         BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
         
         if (animal == null)
         {
            m_deathAction.setEnabled(false);
            m_sellAction.setEnabled(false);
            m_mark4SaleAction.setEnabled(false);
            m_treatAction.setEnabled(false);
            m_parasiteAction.setEnabled(false);
            m_reminderAction.setEnabled(false);
            m_groupAction.setEnabled(false);
            m_measureAction.setEnabled(false);
            m_noteAction.setEnabled(false);
            m_feedAction.setEnabled(false);
            m_showAction.setEnabled(false);
            m_moveAction.setEnabled(false);
            m_weighAction.setEnabled(false);
            m_eventAction.setEnabled(false);
            return;
         }
         
         // A selection of more than one row enables the print actions above but broadcasts nothing
         // and leaves the tracked id unchanged.
         if (m_table.getSelectedRowCount() > 1)
            return;

         // Skips the broadcast when the selected animal's id is the one already tracked.
         if (animal.getUniqueId() == m_selectedEntityId)
            return;

         m_selectedEntityId=animal.getUniqueId();
         
         // Only a visible page broadcasts, so selections made while the page is hidden (for
         // example during updateModel) do not change the selection elsewhere.
         if (isVisible())
         {
            // This page is the event source; the data model passes it on to all registered
            // listeners, this page included.
            EntitySelectionEvent entitySelectionEvent = new EntitySelectionEvent(this, animal);
            RanchManagerDataModel.getInstance().fireEntitySelectedEvent(entitySelectionEvent);
         }
      }
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
      
   }
   
   /**
    * Follows selections made anywhere in the application, including the ones this page broadcasts.
    * A BeefAnimal found in the current rows by unique id is selected and every row action is
    * enabled. An animal not shown because of the filters clears the selection and disables the
    * actions. Events for other entity types change nothing.
    */
   public void entitySelected(EntitySelectionEvent event)
   {
      try
      {
         RanchManagerApplication.getApplicationFrame().getCurrentYear();
         
         if (event == null)
            return;
         
         if (event.getEntity() instanceof BeefAnimal)
         {
            BeefAnimal selected = (BeefAnimal)event.getEntity();
            for (int idx = 0, sizeValue = m_tableModel.getRowCount(); idx < sizeValue; idx++)
            {
               BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(idx);
               if (animal.getUniqueId().equals(selected.getUniqueId()))
               {
                  m_table.setRowSelectionInterval(idx, idx);
                  m_sellAction.setEnabled(true);
                  m_mark4SaleAction.setEnabled(true);
                  m_treatAction.setEnabled(true);
                  m_parasiteAction.setEnabled(true);
                  m_reminderAction.setEnabled(true);
                  m_groupAction.setEnabled(true);
                  m_measureAction.setEnabled(true);
                  m_noteAction.setEnabled(true);
                  m_feedAction.setEnabled(true);
                  m_showAction.setEnabled(true);
                  m_cciaAction.setEnabled(true);
                  m_moveAction.setEnabled(true);
                  m_weighAction.setEnabled(true);
                  m_eventAction.setEnabled(true);
                  m_deathAction.setEnabled(true);
                  return;
               }
            }
            
            m_sellAction.setEnabled(false);
            m_mark4SaleAction.setEnabled(false);
            m_treatAction.setEnabled(false);
            m_parasiteAction.setEnabled(false);
            m_reminderAction.setEnabled(false);
            m_groupAction.setEnabled(false);
            m_measureAction.setEnabled(false);
            m_noteAction.setEnabled(false);
            m_feedAction.setEnabled(false);
            m_showAction.setEnabled(false);
            m_moveAction.setEnabled(false);
            m_weighAction.setEnabled(false);
            m_eventAction.setEnabled(false);
            m_deathAction.setEnabled(false);
            m_table.clearSelection();
            m_selectedEntityId="-1";
         }
      }
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }
   
   @Override
   public void entityUpdated(EntityChangeEvent event)
   {
      // The owner data category as event source means owners changed, so the owner list is rebuilt
      // and the typed text is put back. When non-blank text no longer matches an owner, the owner
      // filter is cleared and the page marked dirty. The table itself is rebuilt only at the next
      // updateModel call.
      if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
      {
         // update owner list
         String oldValue = m_filterOwnerValue.getText();
         m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
         m_filterOwnerValue.setText(oldValue);
         if (!oldValue.trim().equals("") && m_filterOwnerValue.getCurrentlySelectedRow() == null)
         {
            m_filterOwnerValue.setText("");
            m_ownerFilter = "-1";
            this.setIsModelDirty(true);
         }
      }
      else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
      {
         // update group list
         String oldValue = m_filterGroupValue.getText();
         BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
         BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();
         m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
         m_filterGroupValue.setText(oldValue);
         if (m_filterGroupValue.getCurrentlySelectedRow() == null)
         {
            m_filterGroupValue.setText("");
            m_groupFilter = "";
         }
         this.setIsModelDirty(true);
      }
   }

   /**
    * Handles owners the same way as entityUpdated. For beef animals it first clears the selection
    * and the tracked id, since the deleted animal may be the selected one.
    */
   @Override
   public void entityDeleted(EntityChangeEvent event)
   {
      if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
      {
         // update owner list
         String oldValue = m_filterOwnerValue.getText();
         m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
         m_filterOwnerValue.setText(oldValue);
         if (!oldValue.trim().equals("") && m_filterOwnerValue.getCurrentlySelectedRow() == null)
         {
            m_filterOwnerValue.setText("");
            m_ownerFilter = "-1";
            this.setIsModelDirty(true);
         }
      }
      else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
      {
         m_table.clearSelection();
         m_selectedEntityId="-1";
         // update group list
         String oldValue = m_filterGroupValue.getText();
         BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
         BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();
         m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
         m_filterGroupValue.setText(oldValue);
         if (m_filterGroupValue.getCurrentlySelectedRow() == null)
         {
            m_filterGroupValue.setText("");
            m_groupFilter = "";
         }
         this.setIsModelDirty(true);
      }
   }

   /**
    * Same handling as entityDeleted: owner lists are refreshed, and a new beef animal clears the
    * selection, refreshes the group list and marks the page dirty.
    */
   @Override
   public void entityCreated(EntityChangeEvent event)
   {
      if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory"))
      {
         // update owner list
         String oldValue = m_filterOwnerValue.getText();
         m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
         m_filterOwnerValue.setText(oldValue);
         if (!oldValue.trim().equals("") && m_filterOwnerValue.getCurrentlySelectedRow() == null)
         {
            m_filterOwnerValue.setText("");
            m_ownerFilter = "-1";
            this.setIsModelDirty(true);
         }
      }
      else if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory"))
      {
         m_table.clearSelection();
         m_selectedEntityId="-1";
         // update group list
         String oldValue = m_filterGroupValue.getText();
         BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
         BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();
         m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
         m_filterGroupValue.setText(oldValue);
         if (m_filterGroupValue.getCurrentlySelectedRow() == null)
         {
            m_filterGroupValue.setText("");
            m_groupFilter = "";
         }
         this.setIsModelDirty(true);
      }
   }

   /**
    * Fired by any of the three filter fields; each call reads all three fields, so the stored
    * filters always match what is shown. The performance page gets the same filters. The table is
    * rebuilt for tabs 0 to 2, and the performance page is refreshed only when it is the active
    * tab.
    */
   public void actionPerformed(ActionEvent event)
   {
      try
      {
         RanchManagerApplication.getApplicationFrame().enableWaitCursor();
         
         // Dirty is set before updateModel so the rebuild is not skipped.
         this.setIsModelDirty(true);
         
         int filterEnum = 0;
         
         if (m_filterValue.getCurrentlySelectedRow() != null)
         {
            filterEnum = ((EnumItem)(m_filterValue.getCurrentlySelectedRow())).enumValue;
         }
         
         // "-1" is the no-owner value; it is replaced only when the owner field has a matching
         // selection.
         m_ownerFilter = "-1";
         if (m_filterOwnerValue.getCurrentlySelectedRow() != null)
         {
            m_ownerFilter = ((EntityItem)(m_filterOwnerValue.getCurrentlySelectedRow())).entityId;
         }         
         // The group filter is the raw field text, not a selected row; the entity change handlers
         // blank it when it no longer matches a group.
         m_groupFilter = m_filterGroupValue.getText();

         m_performancePanel.setFilterEnum(filterEnum);
         m_performancePanel.setOwnerFilter(m_ownerFilter);
         m_performancePanel.setGroupFilter(m_groupFilter);
         
         if (m_tabbedPane.getSelectedIndex() == 0)
         {
            this.updateModel();
         }
         else if (m_tabbedPane.getSelectedIndex() == 1)
         {
            this.updateModel();
            m_browsePanel.setAnimalData(m_tableModel.getAllItems());
            m_browsePanel.updateModel();
         }
         else if (m_tabbedPane.getSelectedIndex() == 2)
         {
            this.updateModel();
            m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
            m_pedigreePanel.updateModel();
         }
         else if (m_tabbedPane.getSelectedIndex() == 3)
         {
            m_performancePanel.updateModel();
         }

         // The wait cursor is turned off on both the normal path and the error path.
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }
      catch (Throwable exc)
      {
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }

   /**
    * Called on tab switches. It runs updateModel, which does nothing unless dirty, and refreshes
    * the browse or pedigree panel with the model's items. Print-selected and print-to-Excel are
    * enabled only on the list tab, since both work on table rows.
    */
   public void stateChanged(ChangeEvent event)
   {
      try
      {
         RanchManagerApplication.getApplicationFrame().enableWaitCursor();

         if (m_tabbedPane.getSelectedIndex() == 0)
         {
            this.updateModel();
            m_printSelectedAction.setEnabled(true);
            m_printToExcelAction.setEnabled(true);
         }
         else if (m_tabbedPane.getSelectedIndex() == 1)
         {
            updateModel();
            m_browsePanel.setAnimalData(m_tableModel.getAllItems());
            m_browsePanel.updateModel();
            m_printToExcelAction.setEnabled(false);
            m_printSelectedAction.setEnabled(false);
         }
         else if (m_tabbedPane.getSelectedIndex() == 2)
         {
            updateModel();
            m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
            m_pedigreePanel.updateModel();
            m_printToExcelAction.setEnabled(false);
            m_printSelectedAction.setEnabled(false);
         }
         else if (m_tabbedPane.getSelectedIndex() == 3)
         {
            // The performance tab refreshes itself without rebuilding the table model.
            m_performancePanel.updateModel();
            m_printToExcelAction.setEnabled(false);
            m_printSelectedAction.setEnabled(false);
         }

         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }
      catch (Throwable exc)
      {
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
      
      
   }

   /**
    * rowAtPoint returns -1 for a click below the last row, and such clicks are ignored.
    */
   protected void handleDoubleClickEvent(int row)
   {
      if (row >= 0)
      {
         BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(row);
         m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
      }
   }
   
   protected void handlePopup(MouseEvent event)
   {
      try
      {
          // The popup position is worked out against the application frame and the popup's current
          // size, so the menu stays inside the frame.
          Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(), m_popupMenu.getWidth(),  m_popupMenu.getHeight(), event);
          m_popupMenu.show((Component)event.getSource(), (int)point.getX(),  (int)point.getY());
      }
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
   }
   
   /**
    * A left double-click counts only on the table, while a right click opens the popup from the
    * table or the tab strip, whichever sent the event.
    */
   public void mouseClicked(MouseEvent e)
   {
      try
      {
         if (e.getButton() == MouseEvent.BUTTON1)
         {
            if ((e.getClickCount() > 1) && (e.getSource() == m_table))
            {
               handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
            }
         }
         else if (e.getButton() == MouseEvent.BUTTON3)
         {
            handlePopup(e);
         }
      }
      catch (Throwable exc)
      {
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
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
    * The CCIA action is removed first and added again only when getCCIAValue is true, so repeated
    * calls never add it twice and the list follows the current setting. The returned vector is the
    * page's own and changes on each call.
    */
   @Override
   public Vector getActions()
   {
      m_actions.remove(m_cciaAction);

      BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
      BeefAnimalPresentationDetails presDetails = (BeefAnimalPresentationDetails)typeManager.getPresentationDetails();

      if (presDetails.getCCIAValue())
      {
         m_actions.add(m_cciaAction);
      }
      
      return m_actions;
   }
   
   /**
    * Returns the page's own vector, in the order filled by the constructor.
    */
   @Override
   public Vector getPrintActions()
   {
      return m_printActions;
   }
   
   /**
    * Built by the constructor but not added to this panel; the host places it.
    */
   public JPanel getStatusBar()
   {
      return m_statusBar;
   }

   public void columnAdded(TableColumnModelEvent event) {}

   /**
    * Saves user column resizes. Until doLayout has initialized the definition it does nothing.
    * After that it copies every width that differs from the definition and saves the definition
    * once if anything changed. updateModel detaches this listener so its own width changes are not
    * saved.
    */
   public void columnMarginChanged(ChangeEvent e)
   {
      if (!m_tableDef.isInitialized())
         return;
      
      boolean isDirty = false;
      for (int idx = 0, sizeValue = m_tableModel.getColumnCount(); idx < sizeValue; idx++)
      {
         String columnName = m_tableModel.getColumnName(idx);
         // Columns are matched by model index against the definition's column array, so the two
         // must list columns in the same order.
         if (m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth())
         {
            m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
            isDirty = true;
         }
      }
      
      if (isDirty)
      {
         EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
         ((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
      }
   }

   public void columnMoved(TableColumnModelEvent e) {}

   public void columnRemoved(TableColumnModelEvent e) {}

   public void columnSelectionChanged(ListSelectionEvent e) {}
   
   /**
    * A new vector is built on each call, holding a fresh customization action.
    */
   public Vector getOptionActions()
   {
      Vector actions = new Vector(2,3);
      actions.add(new CustomizeTableAction());
      return actions;
   }
   
   /**
    * Prints either the calf crop table or the performance page, depending on which tab is active.
    */
   public class PrintAction extends AbstractAction
   {
      public PrintAction()
      {
         super("", UIMainConstants.loadImage("I_PRINT"));
         this.putValue(NAME, UIMainConstants.loadString("S_PRINT_TIP"));
      }
      
      public String toString()
      {
         return this.getValue(NAME).toString();
      }

      public void actionPerformed(ActionEvent event)
      {
         try
         {
            // Any tab other than performance prints the full table model, including the browse and
            // pedigree tabs.
            if (m_tabbedPane.getSelectedComponent() != m_performancePanel)
            {
               Vector segments = new Vector(1,1);
               // Titled with the report name and the application's current year; the print
               // renderer uses the current table definition.
               TableSegment calfCropSegment = new TableSegment(UIConstants.loadString("S_CALF_CROP_REPORT")+" - "+RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new CalfCropCustomTableCellPrintRenderer(m_tableDef));
               // The footer copies the status bar text, so it shows the counts from the last
               // updateModel run.
               CalfCropPrintFooter printFooter = new CalfCropPrintFooter(m_bullValue.getText(),
                                                                         m_heiferValue.getText(),
                                                                         m_steerValue.getText(),
                                                                         m_ownedValue.getText(),
                                                                         m_managedValue.getText(),
                                                                         m_totalValue.getText());
               calfCropSegment.setFooter(printFooter);
             
               segments.add(calfCropSegment);
               Report report = new Report(segments, Report.PRINT_LANDSCAPE);
               report.print();
            }
            else
            {
               m_performancePanel.print();
            }
         }
         catch (Throwable exc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));  
         }
      }
   }

   /**
    * Like PrintAction but limited to the table rows selected when the action runs.
    */
   public class PrintSelectedAction extends AbstractAction
   {
      public PrintSelectedAction()
      {
         super("", UIMainConstants.loadImage("I_PRINT"));
         this.putValue(NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
      }
      
      public String toString()
      {
         return this.getValue(NAME).toString();
      }

      public void actionPerformed(ActionEvent event)
      {
         try
         {
            if (m_tabbedPane.getSelectedComponent() != m_performancePanel)
            {
               Vector segments = new Vector(1,1);
               
               // Row indexes are view positions from the table selection; with nothing selected
               // the array is empty.
               int[] rows = m_table.getSelectedRows();
               
               TableSegment calfCropSegment = new TableSegment(UIConstants.loadString("S_CALF_CROP_REPORT")+" - "+RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new CalfCropCustomTableCellPrintRenderer(m_tableDef), true, rows);
               CalfCropPrintFooter printFooter = new CalfCropPrintFooter(m_bullValue.getText(),
                                                                         m_heiferValue.getText(),
                                                                         m_steerValue.getText(),
                                                                         m_ownedValue.getText(),
                                                                         m_managedValue.getText(),
                                                                         m_totalValue.getText());
               calfCropSegment.setFooter(printFooter);
             
               segments.add(calfCropSegment);
               Report report = new Report(segments, Report.PRINT_LANDSCAPE);
               report.print();
            }
            else
            {
               m_performancePanel.print();
            }
         }
         catch (Throwable exc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));  
         }
      }
   }
   
   /**
    * Asks for a target file and writes the current model, with its filters, to it through the
    * model's printToExcel.
    */
   public class PrintToExcelAction extends AbstractAction
   {
      public PrintToExcelAction()
      {
         super("", UIMainConstants.loadImage("I_EXCEL"));
         this.putValue(NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
      }
      
      public String toString()
      {
         return this.getValue(NAME).toString();
      }

      public void actionPerformed(ActionEvent event)
      {
         try
         {
            // The chooser starts in a data folder relative to the working directory.
            JFileChooser fc = new JFileChooser(".\\data");
            ExcelFileFilter filter = new ExcelFileFilter();
            fc.setFileFilter(filter);
            int returnVal = fc.showSaveDialog(BeefAnimalCalfCropPage.this);
            if (returnVal == JFileChooser.APPROVE_OPTION) 
            {
               // The cursor is reset after the write and in both catch blocks, so a failed write
               // does not leave the wait cursor showing.
               RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
               m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
               RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
               RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
            }
         }
         catch (IOException ioExc)
         {
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
         }
         catch (Throwable exc)
         {
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));  
         }
      }
   }

   /**
    * Opens the table definition guide on the current layout. initTableDefinition supplies the
    * reset layout, and field index 0 is marked as required. On confirm the new definition replaces
    * m_tableDef, the table is rebuilt, and the definition is saved to the presentation details.
    */
   public class CustomizeTableAction extends AbstractAction
   {
      public CustomizeTableAction()
      {
          super(UIConstants.loadString("S_CUSTOMIZE_CALF_CROP_LABEL"));
      }

      public void actionPerformed(ActionEvent event)
      {
         try
         {
            EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
            int[] requiredFields = new int[1];
            TableDefinition resetTableDef = initTableDefinition();
            requiredFields[0] = 0;
            
            CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
            CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage(customTableDefinitionGuide, m_tableDef, resetTableDef, typeManager.getAvailableAttributes(), requiredFields);
            customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
            customTableDefinitionGuide.show();
    
            if (!customTableDefinitionGuide.isCancelled())
            {
               m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
               // The field is set directly rather than through setIsModelDirty, so only this
               // page's table is forced to rebuild; the child panels keep their own flags.
               m_isModelDirty=true;
               updateModel();
               ((BeefAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
            }
         }
         catch (Throwable exc)
         {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));  
         }
      }
   }
   
   private TablePanel m_tablePanel = null;
   private JTable m_table = null;
   private CalfCropCustomTableModel m_tableModel = null;
   /**
    * Unique id of the animal last broadcast or reselected by this page; "-1" means none.
    */
   private String m_selectedEntityId = "-1";
   /**
    * Set by setIsModelDirty and the customization action, and cleared by updateModel at the start
    * of each rebuild.
    */
   private boolean m_isModelDirty = false;

   private AnimalBrowseTreePanel m_browsePanel = null;
   private BeefPedigreeTreePanel m_pedigreePanel = null;
   private CalfCropPerformancePage m_performancePanel = null;
   private JTabbedPane m_tabbedPane = null;
   
   private BeefAnimalPanel m_parent = null;
   
   private JLabel m_bullValue = null;
   private JLabel m_heiferValue = null;
   private JLabel m_steerValue = null;
   private JLabel m_ownedValue = null;
   private JLabel m_managedValue = null;
   private JLabel m_totalValue = null;

   private JPanel m_statusBar = null;

   private BuyAnimalAction m_buyAction = null;
   private SellAnimalAction m_sellAction = null;
   private AnimalDeathAction m_deathAction = null;
   private MarkAnimalForSaleAction m_mark4SaleAction = null;
   private TreatAnimalAction m_treatAction = null;
   private ParasiteTestsAction m_parasiteAction = null;
   private ReminderEventAction m_reminderAction = null;
   private CheckRemindersAction m_checkRemindersAction = null;
   private AssignToGroupAction m_groupAction = null;
   private MeasureAnimalAction m_measureAction = null;
   private AddNoteAction m_noteAction = null;
   private FeedAnimalAction m_feedAction = null;
   private ShowAnimalAction m_showAction = null;
   private MoveAnimalAction m_moveAction = null;
   private WeighAnimalAction m_weighAction = null;
   private AnimalEventAction m_eventAction = null;
   private PrintAction m_printAction = null;
   private PrintToExcelAction m_printToExcelAction = null;
   private PrintSelectedAction m_printSelectedAction = null;
   private PrintDetailsAction m_printDetailsAction = null;
   private PrintManifestAction m_printManifestAction = null;
   private CCIAAction m_cciaAction = null;
   
   /**
    * Column layout shared by the model, the table panel and the print renderers; doLayout and
    * columnMarginChanged write sizes into it.
    */
   private TableDefinition m_tableDef = null;

   protected JPopupMenu m_popupMenu = new JPopupMenu();

   private AutoCompleteTextField m_filterValue = null;
   private AutoCompleteTextField m_filterOwnerValue = null;
   private AutoCompleteTextField m_filterGroupValue = null;
   
   private Vector m_actions = new Vector(10,3);
   private Vector m_printActions = new Vector(3,2);
   
   private ViewIdentifier m_viewIdentifier = new ViewIdentifier(); 

   /**
    * Owner entity id passed to the model; "-1" is the no-owner value used on reset.
    */
   private String m_ownerFilter = "-1";
   /**
    * Group text passed to the model; the empty string is the value used on reset.
    */
   private String m_groupFilter = "";
}
