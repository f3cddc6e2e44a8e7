/*
 * Shows the canine animals of the current year in a sortable, configurable table, with two more
 * tabs that show the same items as a browse tree and a pedigree tree, and a status bar of counts.
 * The column layout comes from a TableDefinition kept in the canine category's presentation
 * details. It is created with defaults the first time and written back whenever columns are
 * resized or customized. Data-model change events only mark the page dirty, and the table model is
 * rebuilt later in updateModel. Selection flows both ways between the table and the shared data
 * model's entity selection events. The constructor registers listeners on the singleton data
 * model, and cleanUI removes them again.
 */
package com.renriRo.ranchManager.ui.canine.calfCrop;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.CanineAnimalPresentationDetails;
import com.renriRo.ranchManager.data.canineBreed.Breed;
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
import com.renriRo.ranchManager.ui.canine.AddNoteAction;
import com.renriRo.ranchManager.ui.canine.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.canine.AnimalDeathAction;
import com.renriRo.ranchManager.ui.canine.AnimalEventAction;
import com.renriRo.ranchManager.ui.canine.BuyAnimalAction;
import com.renriRo.ranchManager.ui.canine.CanineAnimalActionSupport;
import com.renriRo.ranchManager.ui.canine.CanineAnimalPanel;
import com.renriRo.ranchManager.ui.canine.CaninePedigreeTreePanel;
import com.renriRo.ranchManager.ui.canine.CheckRemindersAction;
import com.renriRo.ranchManager.ui.canine.FeedAnimalAction;
import com.renriRo.ranchManager.ui.canine.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.canine.MoveAnimalAction;
import com.renriRo.ranchManager.ui.canine.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.canine.ReminderEventAction;
import com.renriRo.ranchManager.ui.canine.SellAnimalAction;
import com.renriRo.ranchManager.ui.canine.ShowAnimalAction;
import com.renriRo.ranchManager.ui.canine.TrainAnimalAction;
import com.renriRo.ranchManager.ui.canine.TreatAnimalAction;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.WeighAnimalAction;
import com.renriRo.ranchManager.ui.canine.editor.PrintDetailsAction;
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

import javax.help.CSH;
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

/**
 * The page is its own listener for table selection, table and tab mouse clicks, tab changes,
 * column width changes and data-model events, and it is also the support object through which the
 * animal actions reach the table, the model and the editor page.
 */
public class CanineAnimalCalfCropPage extends JPanel implements ListSelectionListener, 
    EntitySelectionListener, EntityChangeListener, CategoryChangeListener, 
    MouseListener, ChangeListener, CanineAnimalActionSupport, 
    ToolBarExtension, TableColumnModelListener
{
    /**
     * Key under which the table definition is looked up in, and saved to, the category's
     * presentation details; initTableDefinition also stamps it as the table ID.
     */
    protected static final String TABLE_DEF_ID = "CalfCrop";

    /**
     * Construction order matters: the table definition must exist before the model is built, the
     * model before the TablePanel and header renderer, and the model's items before the browse and
     * pedigree panels that are seeded with them.
     */
    public CanineAnimalCalfCropPage(CanineAnimalPanel parent)
    {
        super(new BorderLayout());
        m_parent = parent;
        // This identifier goes to the parent when the editor page is opened, so the parent knows
        // which category and view the request came from.
        m_viewIdentifier.m_categoryId = "CanineAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_CALF_CROP";
        
        // The popup menu holds only the customize-table entry; handlePopup shows it on right
        // clicks.
        JMenuItem propertiesMenuItem = new JMenuItem(new CustomizeTableAction());
        m_popupMenu.add(propertiesMenuItem);
        
        m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        m_table = new JTable();
        // Cells whose value class is CustomEntityTableHolder are drawn by the calf crop renderer
        // instead of the JTable default.
        m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class,
            new CalfCropCustomTableCellRenderer());
        
        EntityTypeManager typeManager = RanchManagerDataModel.getInstance().
            retrieveDataCategory("CanineAnimalCategory").
            getEntityTypeManager();
        
        // A null result means no definition has been saved under TABLE_DEF_ID yet, which sends
        // construction to the default branch below.
        m_tableDef = ((CanineAnimalPresentationDetails)
            typeManager.getPresentationDetails()).
            getTableDefinition(TABLE_DEF_ID);
        if (m_tableDef != null)
        {
            // refresh the stored type of the id column
            for (int idx = 0; idx < m_tableDef.getColumnInfo().length; idx ++)
            {
                // Only the first column whose ID is 0 gets its type replaced with the type
                // manager's current type for attribute 0. The break ends the scan there, and a
                // saved definition without that column is used unchanged.
                if (m_tableDef.getColumnInfo()[idx].getColumnID() == 0)
                {
                    m_tableDef.getColumnInfo()[idx].setColumnType(typeManager.getAttributeType(0));
                    break;
                }
            }            
        }
        else
        {
            // The default definition is saved at once, so later lookups and columnMarginChanged
            // work on a definition the presentation details already know.
            m_tableDef = initTableDefinition();
            
               ((CanineAnimalPresentationDetails)
                   typeManager.getPresentationDetails()).
                   updateTableDefinition(m_tableDef);            
        }
        
        // The model takes both the table and the definition; m_tableDef stays shared with it, so
        // later width edits to the definition are seen by the model too.
        m_tableModel = new CalfCropCustomTableModel(m_table, m_tableDef);
        m_table.setModel(m_tableModel);
        // Resizing is switched on so the user can drag column widths; columnMarginChanged copies
        // those widths back into the definition.
        m_tablePanel = new TablePanel(m_table, m_tableDef);
        m_tablePanel.setResizingAllowed(true);
        
        // The stored sort column is a model index: it is turned into a column name, that name
        // finds the TableColumn, and its header renderer is cast to TableHeaderRenderer so it can
        // show the stored sort direction.
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().
            getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
        hr.setSortMode(m_tableDef.getSortDirection());
        
        add(m_tabbedPane, BorderLayout.CENTER);
        // Each animal action receives this page as its CanineAnimalActionSupport, which gives it
        // getTable, getTableModel and switchToCanineEditorPage.
        m_sellAction = new SellAnimalAction(this);
        m_mark4SaleAction = new MarkAnimalForSaleAction(this);
        m_deathAction = new AnimalDeathAction(this);
        m_treatAction = new TreatAnimalAction(this);
        m_parasiteAction = new ParasiteTestsAction(this);
        m_reminderAction = new ReminderEventAction(this);
        m_checkRemindersAction = new CheckRemindersAction(this);
        
        m_showAction = new ShowAnimalAction(this);
        m_noteAction = new AddNoteAction(this);
        m_trainAction = new TrainAnimalAction(this);
        m_feedAction = new FeedAnimalAction(this);
        m_moveAction = new MoveAnimalAction(this);
        m_weighAction = new WeighAnimalAction(this);
        m_eventAction = new AnimalEventAction(this);
            
        m_printAction = new PrintAction();
        m_printDetailsAction = new PrintDetailsAction(this);
        
        m_printToExcelAction = new PrintToExcelAction();
        m_printSelectedAction = new PrintSelectedAction();
        m_buyAction = new BuyAnimalAction(this);
        
        // Per-animal actions start disabled and are switched on by entitySelected once a row
        // matches a selected animal; buy, check reminders and the three list print actions are
        // left enabled here.
        m_sellAction.setEnabled(false);
        m_mark4SaleAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_parasiteAction.setEnabled(false);
        m_reminderAction.setEnabled(false);
        m_showAction.setEnabled(false);
        m_noteAction.setEnabled(false);
        m_trainAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        m_weighAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        m_deathAction.setEnabled(false);
        m_printDetailsAction.setEnabled(false);
        
        // The order of m_actions is the order getActions hands to the host toolbar; print actions
        // go into a separate vector returned by getPrintActions.
        m_actions.add(m_buyAction);
        m_actions.add(m_sellAction);
        m_actions.add(m_mark4SaleAction);
        m_actions.add(m_eventAction);
        m_actions.add(m_treatAction);
        m_actions.add(m_parasiteAction);
        m_actions.add(m_reminderAction);
        m_actions.add(m_checkRemindersAction);
        m_actions.add(m_showAction);
        m_actions.add(m_noteAction);
        m_actions.add(m_trainAction);
        m_actions.add(m_feedAction);
        m_actions.add(m_moveAction);
        m_actions.add(m_weighAction);
        m_actions.add(m_deathAction);
        
        // Print details is disabled until valueChanged sees a selected row; the other three print
        // from the table model itself.
        m_printActions.add(m_printDetailsAction);
        m_printActions.add(m_printAction);
        m_printActions.add(m_printToExcelAction);
        m_printActions.add(m_printSelectedAction);
        
        // Tab order fixes the indices used elsewhere: 0 is the list, 1 the browse tree, 2 the
        // pedigree tree, as tested in stateChanged and updateModel.
        m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"),
            m_tablePanel);
        
        // The browse panel starts with the items of the model just built; after that it only gets
        // new data when its tab is shown or is showing during updateModel.
        m_browsePanel = new AnimalBrowseTreePanel(
            m_tableModel.getAllItems(), m_parent);
        m_browsePanel.setTabShowing(false);
        m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"),
            m_browsePanel);

        m_pedigreePanel = new CaninePedigreeTreePanel(
            m_tableModel.getAllItems(), m_parent);
        m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"),
            m_pedigreePanel);
        
        // The status bar is one grid row: an empty stretching panel first, then title and value
        // label pairs, each pair followed by a LineSeparator, with a 5 pixel right inset between
        // cells.
        JPanel statusBar = new JPanel();
        statusBar.setLayout(new RanchManagerGridBagLayout());
        JLabel bullTitle = new JLabel(
            UIConstants.loadString("S_BULL_STATUS_TITLE"));
        JLabel heiferTitle = new JLabel(
            UIConstants.loadString("S_HEIFER_STATUS_TITLE"));
        JLabel steerTitle = new JLabel(
            UIConstants.loadString("S_STEER_STATUS_TITLE"));
        JLabel ownedTitle = new JLabel(
            UIConstants.loadString("S_OWNED_STATUS_TITLE"));
        JLabel managedTitle = new JLabel(
            UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
        JLabel totalTitle = new JLabel(
            UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
        // The six value labels start from the model's counts; the bull label shows getBuckCount,
        // heifer getHeiferCount and steer getWhetherCount. updateModel refreshes the same labels,
        // and the print footers copy their text.
        m_bullValue = new JLabel(""+ m_tableModel.getBuckCount());
        m_heiferValue = new JLabel(""+ m_tableModel.getHeiferCount());
        m_steerValue = new JLabel(""+ m_tableModel.getWhetherCount());
        m_ownedValue = new JLabel(""+ m_tableModel.getOwnedCount());
        m_managedValue = new JLabel(""+ m_tableModel.getManagedCount());
        m_totalValue = new JLabel(""+ m_tableModel.getTotalCount());
        
        // One GridBagConstraints object is reused for every cell, so each field keeps its last
        // value until it is set again.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        // This empty panel takes all spare width through weightx 1.0, which pushes the counts to
        // the right edge.
        statusBar.add(new JPanel(), gc);
        gc.gridx = 1;
        // weightx goes back to 0 so every later cell keeps its natural width.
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
        
        // Kept for getStatusBar; the panel is not added to this page's own layout.
        m_statusBar = statusBar;
        
        // Several rows can be selected for PrintSelectedAction, but valueChanged only broadcasts
        // when exactly one row is selected.
        m_table.setSelectionMode(
            ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_table.getSelectionModel().addListSelectionListener(this);
        
        m_table.addMouseListener(this);
        // Column margin events from the header's column model drive columnMarginChanged, which
        // saves widths into the definition.
        m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
        
        // The page and both tree panels register with the singleton data model here; cleanUI
        // removes the same registrations. The tree panels are not registered for entity change
        // events.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
        RanchManagerDataModel.getInstance().
            retrieveDataCategory("CanineAnimalCategory").
            addCategoryChangeListener(this);
        
        RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(m_browsePanel);
        
        RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
        
        m_tabbedPane.addChangeListener(this);
        
        // The help broker and the context-sensitive help IDs give the page, each tab and the
        // status bar their own help topic.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, 
            "canine.calfCrop.main", null);
        CSH.setHelpIDString(this, "canine.calfCrop.main");
        CSH.setHelpIDString(m_browsePanel, "canine.calfCrop.csh.tab.browseTab");
        CSH.setHelpIDString(m_pedigreePanel, "canine.calfCrop.csh.tab.pedigreeTab");
        CSH.setHelpIDString(m_tablePanel, "canine.calfCrop.main");
        CSH.setHelpIDString(m_statusBar, "canine.calfCrop.csh.panel.statusBar");
        // With this listener, right clicks on the tab strip also open the popup; double clicks
        // there are ignored because mouseClicked checks the source.
        m_tabbedPane.addMouseListener(this);
    }
    
    /**
     * Removes every listener the constructor added to the table, the column model, the data model
     * and the category, so the singleton stops calling a discarded page. It then cleans the child
     * panels and empties this panel, which leaves the page unusable afterwards.
     */
    public void cleanUI()
    {
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);
        m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
         
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        RanchManagerDataModel.getInstance().
            retrieveDataCategory("CanineAnimalCategory").
            removeCategoryChangeListener(this);
        
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener(m_browsePanel);
        
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
        
        m_tabbedPane.removeChangeListener(this);
        m_browsePanel.cleanUI();
        m_pedigreePanel.cleanUI();
        
        m_tablePanel.clear();
        this.removeAll();
    }
    
    /**
     * Builds a new default definition on every call; it is used both when nothing has been saved
     * yet and as the reset target in CustomizeTableAction. It sorts on model column index 1 with
     * direction 1 and has eight columns, each keyed by an attribute ID whose name and type come
     * from the type manager.
     */
    protected TableDefinition initTableDefinition()
    {
        EntityTypeManager typeManager = RanchManagerDataModel.getInstance().
            retrieveDataCategory("CanineAnimalCategory").
            getEntityTypeManager();
        
        TableDefinition tableDef = new TableDefinition();
        tableDef.setDataCategoryID("CanineAnimalCategory");
        tableDef.setSortColumn(1);
        tableDef.setSortDirection(1);
        tableDef.setTableID(TABLE_DEF_ID);
        
        // default columns of the calf crop table, keyed by attribute id
        TableColumnInfo[] columnInfo = new TableColumnInfo[8];
        
        // Column size and minimum size 0 mean "not set yet", so doLayout fills them in from the
        // header text width. The fill flag marks columns that share the leftover viewport width.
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
        // Attribute 0 is the column the constructor refreshes the type of and the one
        // CustomizeTableAction passes as the required field; it is also a fill column.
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
        
        columnInfo[7] = new TableColumnInfo();
        columnInfo[7].setColumnID(19);
        columnInfo[7].setColumnName(typeManager.getAttributeName(19));
        columnInfo[7].setColumnType(typeManager.getAttributeType(19));
        columnInfo[7].setFieldLength(0);
        columnInfo[7].setFillColumn(false);
        // The last column has a fixed 110 for minimum, column and print size, so doLayout uses 110
        // directly instead of measuring its header.
        columnInfo[7].setMinimumSize(110);
        columnInfo[7].setColumnSize(110);
        columnInfo[7].setPrintSize(110);
        
        tableDef.setColumnInfo(columnInfo);
        return tableDef;
    }
    
    /**
     * Accessors required by CanineAnimalActionSupport, through which the actions read the current
     * selection and its row objects.
     */
    @Override
    public JTable getTable()
    {
        return m_table;
    }
    
    @Override
    public RanchManagerTableModel getTableModel()
    {
        return m_tableModel;
    }
    
    @Override
    public void switchToCanineEditorPage(CanineAnimal animal)
    {
        // Forwards to the parent with this page's view identifier attached.
        m_parent.switchToCanineEditorPage(animal, m_viewIdentifier);
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.CategoryChangeListener#categoryChanged(com.renriRo.ranchManager.data.model.event.CategoryChangeEvent)
     */
    @Override
    public void categoryChanged(CategoryChangeEvent event)
    {
    }
    
    /* (non-Javadoc)
     * @see java.awt.Component#doLayout()
     */
    @Override
    public void doLayout()
    {
        // Lays out the children first, then sets column widths against the viewport's width. Fixed
        // columns are sized first, and the fill columns then split whatever width is left.
        super.doLayout();
        // Guards layout calls made before the constructor has created the table panel.
        if (m_tablePanel == null)
        {
            return;
        }
        
        // The tabbed pane and table panel are laid out first so the viewport size read below is
        // current.
        m_tabbedPane.doLayout();
        m_tablePanel.doLayout();
        
        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
        // Any width of 0 or more is used as is; only a negative width stops the sizing pass.
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
        if (remainingWidth < 0)
        {
            return;
        }
        
        int fillColumns = 0;
        
        // size the fixed columns first, the fill columns share what is left
        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
        {
            // Natural width is the header text's pixel width plus 45 scaled pixels of padding; for
            // example, a header 60 pixels wide at scale 1 gives 105.
            String columnName = m_tableModel.getColumnName(idx);
            int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
            
            // A minimum of 0 is replaced by the natural width, and that value is written into the
            // definition, so later passes and saves keep it.
            if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0)
            {
                m_table.getColumn(columnName).setMinWidth(columnWidth);
                m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
            }
            else
            {
                m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
            }
            
            // A saved size above 0 wins even on a fill column. A fill column without a size is
            // only counted here. Any other column gets its natural width, which is saved as its
            // size. Because the second loop also saves sizes for fill columns, they are shared out
            // only while their size is still 0 and are fixed on later passes.
            if (m_tableDef.getColumnInfo()[idx].isFillColumn()
                || (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0))
            {
                if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0)
                {
                    columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
                    m_table.getColumn(columnName).setWidth(columnWidth);
                    m_table.getColumn(columnName).setPreferredWidth(columnWidth);
                    remainingWidth -= columnWidth;
                }
                else if (m_tableDef.getColumnInfo()[idx].isFillColumn())
                {
                    fillColumns++;
                }
            }
            else
            {
                m_table.getColumn(columnName).setWidth(columnWidth);
                m_table.getColumn(columnName).setPreferredWidth(columnWidth);
                m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
                remainingWidth -= columnWidth;
            }
        }
        
        // Skipped when no fill column lacks a size, so a table whose every column has a saved size
        // keeps those sizes even if they don't match the viewport.
        if (fillColumns > 0)
        {
            // Integer division drops the remainder, which goes to the first fill column so the
            // widths add up exactly. For example, 302 pixels over 3 fill columns gives 100 each, a
            // rounding error of 2, and 102, 100, 100.
            int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
            int count = 0;
            for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
            {
                if (m_tableDef.getColumnInfo()[idx].isFillColumn())
                {
                    if (count == 0)
                    {
                        m_table.getColumn(m_tableModel.getColumnName(idx)).
                            setWidth((remainingWidth / fillColumns) + roundingError);
                        m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth / fillColumns) + roundingError);
                        m_table.getColumn(m_tableModel.getColumnName(idx)).
                            setPreferredWidth((remainingWidth / fillColumns) + roundingError);
                    }
                    else
                    {
                        m_table.getColumn(m_tableModel.getColumnName(idx)).
                            setWidth(remainingWidth / fillColumns);
                        m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns);
                        m_table.getColumn(m_tableModel.getColumnName(idx)).
                            setPreferredWidth(remainingWidth / fillColumns);
                    }
                    count++;
                }
            }
        }
        
        // Until this flag is set, columnMarginChanged ignores width events, so the widths set
        // during the first pass are not saved through it. From then on every width change,
        // including those made by later passes, is copied back.
        m_tableDef.setInitialized(true);
    }
    
    /**
     * Spreads the dirty flag to both tree panels so each rebuilds when it is next updated.
     */
    public void setIsModelDirty(boolean value)
    {
        m_isModelDirty = value;
        m_browsePanel.setIsModelDirty(value);
        m_pedigreePanel.setIsModelDirty(value);
    }
    
    
    /**
     * Rebuilds the table model from m_tableDef only when the page is marked dirty, keeping the
     * sort settings and, when possible, the selected animal. It then refreshes the visible tree
     * tab and the status counts.
     */
    @Override
    public void updateModel()
    {
        try 
        {
            // The column model listener is removed while the model is replaced, so width changes
            // caused by the rebuild are not saved by columnMarginChanged. It is added back on each
            // way out, including the early return and the catch.
            m_table.getTableHeader().getColumnModel().
            	removeColumnModelListener(this);
            	
            if (!m_isModelDirty)
            {
                m_table.getTableHeader().getColumnModel().
                	addColumnModelListener(this);
                return;
            }
            
            // The flag is cleared before the rebuild, so a failure part way through still leaves
            // the page marked clean.
            m_isModelDirty = false;
            int oldSortDirection = m_tableModel.getSortDirection();
            String oldSortColumn = m_tableModel.getSortingColumn();
            // The id must be copied before clearSelection, because clearing fires valueChanged,
            // which resets m_selectedEntityId to "-1".
            String selectedEntityId = m_selectedEntityId;
            m_table.clearSelection();
            
            m_tableModel = new CalfCropCustomTableModel(m_table, m_tableDef);
            // The new model takes the old sort direction and column name, so the user's sort
            // survives the rebuild.
            m_tableModel.setSortDirection(oldSortDirection);
            
            m_tableModel.setSortingColumn(oldSortColumn);
            m_table.setModel(m_tableModel);
            
            // The TablePanel is given the new model so its view matches the replaced model.
            m_tablePanel.updateTableUI(m_tableModel);
            
            // A sort column removed from the table has no header to show the sort mode on.
            try
            {
                TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).
                    getHeaderRenderer();
                hr.setSortMode(oldSortDirection);
            }
            catch (IllegalArgumentException missingColumn)
            {
                // the sort column is no longer part of the table.
            }
            
            // Finds the previously selected animal by unique id. m_selectedEntityId is set to "-1"
            // just before the row is selected, so valueChanged sees a different id, stores the
            // animal again and, if the page is visible, broadcasts it.
            boolean found = false;
            for (int idx = 0; idx < m_tableModel.getRowCount(); idx ++)
            {
                CanineAnimal animal = (CanineAnimal) m_tableModel.getObjectAt(idx);
                if (animal.getUniqueId().equals(selectedEntityId))
                {
                    m_selectedEntityId = "-1";
                    m_table.setRowSelectionInterval(idx, idx);
                    found = true;
                    break;
                }
            }
            
            // When the animal is no longer in the table, nothing stays selected and the stored id
            // is reset.
            if (!found)
            {
                m_table.clearSelection();
                m_selectedEntityId = "-1";
            }
            
            // Only the tree tab now showing gets fresh items; the other tree gets them from
            // stateChanged when its tab is chosen.
            if (m_tabbedPane.getSelectedIndex() == 1)
            {
                m_browsePanel.setAnimalData(
                    m_tableModel.getAllItems());
                m_browsePanel.updateModel();
            }
            else if (m_tabbedPane.getSelectedIndex() == 2)
            {
                m_pedigreePanel.setAnimalData(
                    m_tableModel.getAllItems());
                m_pedigreePanel.updateModel();
            }            
            m_ownedValue.setText(""+ m_tableModel.getOwnedCount());
            m_managedValue.setText(""+ m_tableModel.getManagedCount());
            m_totalValue.setText(""+ m_tableModel.getTotalCount());
            m_bullValue.setText(""+ m_tableModel.getBuckCount());
            m_heiferValue.setText(""+ m_tableModel.getHeiferCount());
            m_steerValue.setText(""+ m_tableModel.getWhetherCount());
            // Revalidating runs doLayout while the column listener is still detached, so columns
            // are resized for the new model without those widths being saved through the listener.
            invalidate();
            validate();
            repaint();
                
            m_table.getTableHeader().getColumnModel().
            	addColumnModelListener(this);
        }        
        catch (Throwable exc)
        {
        	// The listener is reattached before the error is shown, so width tracking keeps
        	// working after a failed rebuild.
        	m_table.getTableHeader().getColumnModel().
        		addColumnModelListener(this);
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    
    /* (non-Javadoc)
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        // Reacts to row selection in the table. It disables the per-animal actions when nothing is
        // selected and broadcasts a single selected animal through the data model. The actions are
        // enabled later by entitySelected when that event comes back.
        try 
        {
            RanchManagerApplication.getApplicationFrame().getCurrentYear();
            // An empty table or no selected row disables the thirteen per-animal actions and print
            // details and resets the stored id; buy and check reminders are left as they are.
            if ((m_tableModel.getRowCount() == 0)
                || (m_table.getSelectedRow() == -1))
            {
                m_deathAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_mark4SaleAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_parasiteAction.setEnabled(false);
                m_reminderAction.setEnabled(false);
                m_showAction.setEnabled(false);
                m_noteAction.setEnabled(false);
                m_trainAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_printDetailsAction.setEnabled(false);
                m_selectedEntityId = "-1";
                return;
            }
            else
            {
                // Print details is enabled for any selection, including several rows.
                m_printDetailsAction.setEnabled(true);
            }
            
            CanineAnimal animal = (CanineAnimal) m_tableModel.
                getObjectAt(m_table.getSelectedRow());
                // A null row object disables the per-animal actions; print details keeps the
                // enabled state set just above.
                if (animal == null)
                {
                    m_deathAction.setEnabled(false);
                    m_sellAction.setEnabled(false);
                    m_mark4SaleAction.setEnabled(false);
                    m_treatAction.setEnabled(false);
                    m_parasiteAction.setEnabled(false);
                    m_reminderAction.setEnabled(false);
                    m_showAction.setEnabled(false);
                    m_noteAction.setEnabled(false);
                    m_trainAction.setEnabled(false);
                    m_feedAction.setEnabled(false);
                    m_moveAction.setEnabled(false);
                    m_weighAction.setEnabled(false);
                    m_eventAction.setEnabled(false);
                    return;
                }
                // With several rows selected nothing is broadcast and the per-animal actions keep
                // the state from the last single selection.
                if (m_table.getSelectedRowCount() > 1)
                {
                    return;
                }
            
                // An animal equal to the last one stored is not broadcast again. If the data model
                // sends the event back to this page, entitySelected reselects the same row, and
                // this check stops the loop.
                if (animal.getUniqueId().equals(m_selectedEntityId))
                {
                    return;
                }
            
                // The id is stored before firing, so any nested call back into this method already
                // sees it.
                m_selectedEntityId = animal.getUniqueId();
                
                // A hidden page changes its selection only locally, for example while updateModel
                // restores a row, and does not drive other views.
                if (isVisible())
                {
                    EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this,
                        animal);
                    RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
                }
        } 
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntitySelectionListener#entitySelected(com.renriRo.ranchManager.data.model.event.EntitySelectionEvent)
     */
    @Override
    public void entitySelected(EntitySelectionEvent event)
    {
        // Mirrors a selection made anywhere in the application: a CanineAnimal found in this table
        // is selected and the per-animal actions are enabled. Otherwise the table selection is
        // cleared; null events and other entity types are ignored.
        try 
        {
            RanchManagerApplication.getApplicationFrame().getCurrentYear();
            if (event == null)
            {
                return;
            }
            
            if (event.getEntity() instanceof CanineAnimal)
            {
                CanineAnimal selected = (CanineAnimal) event
                    .getEntity();
                
                // A linear scan by unique id; row objects are cast to CanineAnimal, so every row
                // must hold one.
                for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
                {
                    CanineAnimal animal = (CanineAnimal) m_tableModel.
                        getObjectAt(idx);
                    
                    if (animal.getUniqueId().equals(selected.getUniqueId()))
                    {
                        // Selecting the row runs valueChanged for it; once m_selectedEntityId
                        // holds this animal's id, that method returns without firing again.
                        m_table.setRowSelectionInterval(idx, idx);
                            //Enable working on this animal
                            m_sellAction.setEnabled(true);
                            m_mark4SaleAction.setEnabled(true);
                            m_treatAction.setEnabled(true);
                            m_parasiteAction.setEnabled(true);
                            m_reminderAction.setEnabled(true);
                            m_showAction.setEnabled(true);
                            m_noteAction.setEnabled(true);
                            m_trainAction.setEnabled(true);
                            m_feedAction.setEnabled(true);
                            m_moveAction.setEnabled(true);
                            m_weighAction.setEnabled(true);
                            m_eventAction.setEnabled(true);
                            m_deathAction.setEnabled(true);
                        return;
                    }
                }
                
                // The animal is not in this table, so the per-animal actions are disabled and the
                // selection and stored id are cleared.
                m_sellAction.setEnabled(false);
                    m_mark4SaleAction.setEnabled(false);
                    m_treatAction.setEnabled(false);
                    m_parasiteAction.setEnabled(false);
                    m_reminderAction.setEnabled(false);
                    m_showAction.setEnabled(false);
                    m_noteAction.setEnabled(false);
                    m_trainAction.setEnabled(false);
                    m_feedAction.setEnabled(false);
                    m_moveAction.setEnabled(false);
                    m_weighAction.setEnabled(false);
                    m_eventAction.setEnabled(false);
                    m_deathAction.setEnabled(false);
                    m_table.clearSelection();
                    m_selectedEntityId = "-1";
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityUpdated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    @Override
    public void entityUpdated(EntityChangeEvent event)
    {
        // A change to an animal, a breed or an owner only marks the page and tree panels dirty;
        // the rebuild waits for updateModel.
        if ((event.getEntity() instanceof CanineAnimal)
            || (event.getEntity() instanceof Breed)
            || (event.getEntity() instanceof Owner))
        {
            setIsModelDirty(true);
        }
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityDeleted(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    @Override
    public void entityDeleted(EntityChangeEvent event)
    {
        if ((event.getEntity() instanceof CanineAnimal)
            || (event.getEntity() instanceof Breed)
            || (event.getEntity() instanceof Owner))
        {
            // Selection and stored id are cleared before marking dirty, so updateModel finds no
            // animal to reselect after a deletion.
            m_table.clearSelection();
            m_selectedEntityId = "-1";
            setIsModelDirty(true);
        }
    }
    
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityCreated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    @Override
    public void entityCreated(EntityChangeEvent event)
    {
        if ((event.getEntity() instanceof CanineAnimal)
            || (event.getEntity() instanceof Breed)
            || (event.getEntity() instanceof Owner))
        {
            // As with deletion, a newly created animal, breed or owner leaves nothing selected
            // after the next rebuild.
            m_table.clearSelection();
            m_selectedEntityId = "-1";
            setIsModelDirty(true);
        }
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    @Override
    public void stateChanged(ChangeEvent event)
    {
        // Brings the newly chosen tab up to date and limits print-selected and Excel export to the
        // list tab.
        try 
        {
            // The wait cursor is turned off on both the normal path and the error path.
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            if (m_tabbedPane.getSelectedIndex() == 0)
            {
                // The list tab rebuilds through updateModel, which does nothing unless the page is
                // dirty.
                updateModel();
                m_printSelectedAction.setEnabled(true);
                m_printToExcelAction.setEnabled(true);
            }
            else if (m_tabbedPane.getSelectedIndex() == 1)
            {
                // The tree tabs get the items of the table model as last built by updateModel.
                m_browsePanel.setAnimalData(
                    m_tableModel.getAllItems());
                m_browsePanel.updateModel();
                m_printSelectedAction.setEnabled(false);
                m_printToExcelAction.setEnabled(false);
            }
            else if (m_tabbedPane.getSelectedIndex() == 2)
            {
                m_pedigreePanel.setAnimalData(
                    m_tableModel.getAllItems());
                m_pedigreePanel.updateModel();
                m_printSelectedAction.setEnabled(false);
                m_printToExcelAction.setEnabled(false);
            }
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        }
        catch (Throwable exc)
        {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    
    /**
     * rowAtPoint returns -1 for a point below the last row, so such double clicks open nothing;
     * otherwise the row's animal opens in the editor page.
     */
    protected void handleDoubleClickEvent(int row)
    {
            if (row >= 0)
            {
                CanineAnimal animal = (CanineAnimal) m_tableModel.
                getObjectAt(row);
                m_parent.switchToCanineEditorPage(animal, m_viewIdentifier);
            }
    }
    
    /**
     * The popup position is worked out against the application frame and the popup's own size,
     * then the menu is shown on whichever component got the click, the table or the tab strip.
     */
    protected void handlePopup(MouseEvent event)
    {
        try 
        {
            Point point = UIHelper.calculatePopupPosition(
                RanchManagerApplication.getApplicationFrame(),
                m_popupMenu.getWidth(), m_popupMenu.getHeight(), event);
            m_popupMenu.show((Component) event.getSource(), point.x,
                point.y);
        } 
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent e)
    {
        // Left double clicks open the editor only when they land on the table; right clicks on
        // either registered component open the popup.
        try 
        {
            if (e.getButton() == java.awt.event.MouseEvent.BUTTON1)
            {
                if ((e.getClickCount() > 1) && (e.getSource() == m_table))
                {
                    handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
                }
            }
            else if (e.getButton() == java.awt.event.MouseEvent.BUTTON3)
            {
                handlePopup(e);
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(
                LogService.error(this, exc, exc.getMessage()));
        }
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseEntered(MouseEvent e)
    {
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseExited(MouseEvent e)
    {
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
    public void mousePressed(MouseEvent e)
    {
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseReleased(MouseEvent e)
    {
    }
    
    /**
     * Returns the page's own vector, not a copy, so changes made by the caller affect this page's
     * list.
     */
    @Override
    public Vector getActions()
    {
        return m_actions;
    }
    
    @Override
    public Vector getPrintActions()
    {
        return m_printActions;
    }
    
    /**
     * The host places this panel; the page's own layout holds only the tabbed pane.
     */
    public JPanel getStatusBar()
    {
        return m_statusBar;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.TableColumnModelListener#columnAdded(javax.swing.event.TableColumnModelEvent)
     */
    @Override
    public void columnAdded(TableColumnModelEvent event)
    {
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(javax.swing.event.ChangeEvent)
     */
    @Override
    public void columnMarginChanged(ChangeEvent event)
    {
        // Ignored until the first doLayout has set the definition's initialized flag.
        if (!m_tableDef.isInitialized())
        {
            return;
        }
        // Copies each column's current width into the definition, matching model column index to
        // definition index, and saves the definition only if at least one width differed.
        boolean isDirty = false;
        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
        {
            String columnName = m_tableModel.getColumnName(idx);
            
            if (m_tableDef.getColumnInfo()[idx].getColumnSize() !=
                    m_table.getColumn(columnName).getWidth())
            {
                m_tableDef.getColumnInfo()[idx].setColumnSize(
                    m_table.getColumn(columnName).getWidth());
                isDirty = true;
            }
        }
        if (isDirty)
        {
            // The definition is saved through the category's presentation details, the same place
            // the constructor reads it from.
            EntityTypeManager typeManager = RanchManagerDataModel.getInstance().
                retrieveDataCategory("CanineAnimalCategory").
                getEntityTypeManager();
            
               ((CanineAnimalPresentationDetails)
                    typeManager.getPresentationDetails()).
                   updateTableDefinition(m_tableDef);  
        }
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.TableColumnModelListener#columnMoved(javax.swing.event.TableColumnModelEvent)
     */
    @Override
    public void columnMoved(TableColumnModelEvent event)
    {
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.TableColumnModelListener#columnRemoved(javax.swing.event.TableColumnModelEvent)
     */
    @Override
    public void columnRemoved(TableColumnModelEvent event)
    {
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(javax.swing.event.ListSelectionEvent)
     */
    @Override
    public void columnSelectionChanged(ListSelectionEvent event)
    {
    }
    
    /**
     * Prints the whole table in landscape as one segment titled with the calf crop report label
     * and the current year, with a footer that repeats the six status bar counts.
     */
    public class PrintAction extends AbstractAction
    {
        public PrintAction()
        {
            // The icon is set through the constructor and the display name is set afterwards from
            // the main string table.
            super("", UIMainConstants.loadImage("I_PRINT")
                );
            putValue(NAME, UIMainConstants.loadString(
            	   "S_PRINT_LIST"));
        }
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent event)
        {
            try 
            {
                Vector segments = new Vector(1, 1);
                TableSegment calfCropSegment = new TableSegment(
                    UIConstants.loadString("S_CALF_CROP_REPORT") + " - " +
                        RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
                    m_tableModel, new CalfCropCustomTableCellPrintRenderer(m_tableDef));
                // The footer takes the labels' text, so the printed counts are those from the last
                // updateModel.
                CalfCropPrintFooter printFooter = new CalfCropPrintFooter(
                    m_bullValue.getText(), m_heiferValue.getText(), m_steerValue.getText(),
                    m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText());
                calfCropSegment.setFooter(printFooter);
                segments.add(calfCropSegment);
                Report report = new Report(
                                segments, Report.PRINT_LANDSCAPE);
                report.print();
                
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this,
                    exc, exc.getMessage()));
            }
        }
    }
    
    /**
     * Writes the table model to a spreadsheet file chosen in a save dialog and reports success or
     * failure in a message dialog.
     */
    public class PrintToExcelAction extends AbstractAction
    {
        public PrintToExcelAction()
        {
            super("", UIMainConstants.loadImage("I_EXCEL")
                );
            putValue(NAME, UIMainConstants.loadString(
            	   "S_PRINT_TO_EXCEL"));
        }
        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString()
        {
            // Gives the action's display name wherever it is turned into text.
            return getValue(NAME).toString();
        }
        
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent event)
        {
            try 
            {
                // The chooser starts in the relative directory ".\\data", resolved against the
                // process's working directory, and shows only files accepted by ExcelFileFilter.
                JFileChooser fc = new JFileChooser(".\\data");
                ExcelFileFilter filter = new ExcelFileFilter();
                fc.setFileFilter(filter);
                
                if (fc.showSaveDialog(CanineAnimalCalfCropPage.this) ==
                        JFileChooser.APPROVE_OPTION)
                {
                    // The wait cursor on the frame covers only the write; each catch below puts
                    // the default cursor back.
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
                    RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    RanchManagerMessageDialog.displayMessage(
                        UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
                }
            }
        
            catch (IOException ioExc)
            {
                // A write failure gets a plain message; any other failure is logged and shown in
                // the error dialog.
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));    
                RanchManagerMessageDialog.displayMessage(
                    UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
            }
            catch (Throwable exc)
            {
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService.error(this,
                    exc, exc.getMessage()));
            }
        }
    }
    
    /**
     * Prints like PrintAction but passes true and the selected rows to the segment, while the
     * footer still shows the counts for the whole table.
     */
    public class PrintSelectedAction extends AbstractAction
    {
        public PrintSelectedAction()
        {
            super("", UIMainConstants.loadImage("I_PRINT")
                );
            putValue(NAME, UIMainConstants.loadString(
            	   "S_PRINT_SELECTED_TIP"));
        }
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent event)
        {
            try 
            {
                Vector segments = new Vector(1, 1);
                // These are view row indices; with no selection the array is empty.
                int[] rows = m_table.getSelectedRows();
                TableSegment calfCropSegment = new TableSegment(
                    UIConstants.loadString("S_CALF_CROP_REPORT") + " - " +
                        RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
                    m_tableModel, new CalfCropCustomTableCellPrintRenderer(m_tableDef),
                    true, rows);
                CalfCropPrintFooter printFooter = new CalfCropPrintFooter(
                    m_bullValue.getText(), m_heiferValue.getText(), m_steerValue.getText(),
                    m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText());
                calfCropSegment.setFooter(printFooter);
                segments.add(calfCropSegment);
                Report report = new Report(
                                segments, Report.PRINT_LANDSCAPE);
                report.print();
                
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this,
                    exc, exc.getMessage()));
            }
        }
    }
    
    /**
     * Opens the table definition guide on the current definition, with a freshly built default
     * definition as the reset target, the type manager's available attributes, and attribute 0 as
     * the required field.
     */
    public class CustomizeTableAction extends AbstractAction 
    {
        public CustomizeTableAction()
        {
            super(UIConstants.loadString("S_CUSTOMIZE_CALF_CROP_LABEL"));
        }
        
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent event)
        {
            try 
            {
                EntityTypeManager typeManager = RanchManagerDataModel.getInstance().
                    retrieveDataCategory("CanineAnimalCategory").
                    getEntityTypeManager();
                // The required fields array holds one attribute ID, 0, the same column the
                // constructor refreshes.
                int[] requiredFields = new int [1];
                TableDefinition resetTableDef =
                    initTableDefinition();
                requiredFields[0] = 0;
                CustomTableDefinitionGuideBook customTableDefinitionGuide =
                    new CustomTableDefinitionGuideBook(RanchManagerApplication.
                        getApplicationFrame());
                CustomTableDefinitionGuidePage customTableDefinitionGuidePage =
                    new CustomTableDefinitionGuidePage(customTableDefinitionGuide,
                    m_tableDef, resetTableDef,
                        typeManager.getAvailableAttributes(), requiredFields);
                customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
                
                customTableDefinitionGuide.show();
  
                // Runs after show returns. A cancelled guide leaves the definition, model and
                // saved state as they were.
                if (!customTableDefinitionGuide.isCancelled())
                {
                    // The new definition replaces the old one and the dirty flag is forced, so
                    // updateModel rebuilds the table from it before the definition is saved. Only
                    // this page's flag is set here, not the tree panels'.
                    m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
                    m_isModelDirty = true;
                    updateModel();
                    
                    ((CanineAnimalPresentationDetails)
                    typeManager.getPresentationDetails()).
                    updateTableDefinition(m_tableDef);  
                }
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this,
                    exc, exc.getMessage()));
            }
        }
    }
    
    /**
     * Each call returns a new vector with a new CustomizeTableAction; the popup menu holds a
     * separate instance of the same action.
     */
    public Vector getOptionActions()
    {
        Vector actions = new Vector(2, 3);
        actions.add(new CustomizeTableAction());
        return actions;
    }
    
    /**
     * The table, its model and its panel; the model is replaced on every rebuild in updateModel.
     */
    private TablePanel m_tablePanel = null;
    private JTable m_table = null;
    private CalfCropCustomTableModel m_tableModel = null;
    
    /**
     * "-1" means no animal is stored; otherwise this holds the unique id of the last animal
     * broadcast or restored, compared with equals.
     */
    private String m_selectedEntityId = "-1";
    /**
     * Set by entity change events and the customize action, cleared at the start of a rebuild in
     * updateModel.
     */
    private boolean m_isModelDirty = false;
    private AnimalBrowseTreePanel m_browsePanel = null;
    private CaninePedigreeTreePanel m_pedigreePanel = null;
    private JTabbedPane m_tabbedPane = null;
    
    private CanineAnimalPanel m_parent = null;
    
    /**
     * Value labels of the status bar; the print actions copy their text into report footers.
     */
    private JLabel m_bullValue = null;
    private JLabel m_heiferValue = null;
    private JLabel m_steerValue = null;
    private JLabel m_ownedValue = null;
    private JLabel m_managedValue = null;
    private JLabel m_totalValue = null;
    private JPanel m_statusBar = null;
    
    /**
     * Per-animal actions are switched on and off by valueChanged and entitySelected; buy and check
     * reminders are never changed after construction.
     */
    private BuyAnimalAction m_buyAction = null;    
    private SellAnimalAction m_sellAction = null;
    private AnimalDeathAction m_deathAction = null;
    private MarkAnimalForSaleAction m_mark4SaleAction = null;
    private TreatAnimalAction m_treatAction = null;
    private ParasiteTestsAction m_parasiteAction = null;
    private ReminderEventAction m_reminderAction = null;
    private CheckRemindersAction m_checkRemindersAction = null;
    private AddNoteAction m_noteAction = null;
    private TrainAnimalAction m_trainAction = null;
    private ShowAnimalAction m_showAction = null;
    private FeedAnimalAction m_feedAction = null;
    private MoveAnimalAction m_moveAction = null;
    private WeighAnimalAction m_weighAction = null;
    private AnimalEventAction m_eventAction = null;
    
    private PrintAction m_printAction = null;
    private PrintToExcelAction m_printToExcelAction = null;
    private PrintSelectedAction m_printSelectedAction = null;    
    private PrintDetailsAction m_printDetailsAction = null;
    
    /**
     * Shared with the model and the TablePanel. doLayout and columnMarginChanged change it in
     * place, and the customize action replaces it.
     */
    private TableDefinition m_tableDef = null;
    
    protected JPopupMenu m_popupMenu = new JPopupMenu();
    
    /**
     * Built once in the constructor and handed out directly by getActions and getPrintActions.
     */
    private Vector m_actions = new Vector(10, 3);
    private Vector m_printActions = new Vector(3, 2);
    /**
     * Set in the constructor and passed with every switch to the editor page.
     */
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
