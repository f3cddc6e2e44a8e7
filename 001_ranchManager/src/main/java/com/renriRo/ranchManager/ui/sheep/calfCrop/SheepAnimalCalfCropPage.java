/*
 * Shows sheep animals of the "SheepAnimalCategory" data category in a filterable, sortable table,
 * with browse and pedigree tree tabs that are fed the same items, a status bar of counts, and sets
 * of toolbar and print actions. The filter fields call actionPerformed, which stores the owner and
 * group filters and marks the page dirty; updateModel then builds a new CalfCropCustomTableModel,
 * restores sort and selection, and refreshes the counts. Tab switches call updateModel and hand
 * its items to the chosen tree panel. A single-row table selection is broadcast through the shared
 * RanchManagerDataModel, and selection and change events coming back from it select rows, enable
 * actions or mark the page dirty. doLayout sizes the columns into m_tableDef, and
 * columnMarginChanged stores later user resizes once the definition is initialized. cleanUI
 * detaches every data-model listener the constructor registers.
 */
package com.renriRo.ranchManager.ui.sheep.calfCrop;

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
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.SheepAnimalPresentationDetails;
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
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
import com.renriRo.ranchManager.ui.sheep.AddNoteAction;
import com.renriRo.ranchManager.ui.sheep.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.sheep.AnimalDeathAction;
import com.renriRo.ranchManager.ui.sheep.AnimalEventAction;
import com.renriRo.ranchManager.ui.sheep.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.sheep.AssignToGroupAction;
import com.renriRo.ranchManager.ui.sheep.BuyAnimalAction;
import com.renriRo.ranchManager.ui.sheep.CheckRemindersAction;
import com.renriRo.ranchManager.ui.sheep.FeedAnimalAction;
import com.renriRo.ranchManager.ui.sheep.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.sheep.MoveAnimalAction;
import com.renriRo.ranchManager.ui.sheep.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.sheep.PrintManifestAction;
import com.renriRo.ranchManager.ui.sheep.ReminderEventAction;
import com.renriRo.ranchManager.ui.sheep.SellAnimalAction;
import com.renriRo.ranchManager.ui.sheep.ShearAnimalAction;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalActionSupport;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;
import com.renriRo.ranchManager.ui.sheep.SheepPedigreeTreePanel;
import com.renriRo.ranchManager.ui.sheep.ShowAnimalAction;
import com.renriRo.ranchManager.ui.sheep.TreatAnimalAction;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.WeighAnimalAction;
import com.renriRo.ranchManager.ui.sheep.editor.PrintDetailsAction;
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
 * One instance serves as the listener for its own table selection, mouse clicks, tab changes,
 * header column model and filter fields, and also for the data model's selection, entity and
 * category events. It hands itself to the animal actions as their SheepAnimalActionSupport.
 */
public class SheepAnimalCalfCropPage extends JPanel implements ListSelectionListener,
        EntitySelectionListener, EntityChangeListener, CategoryChangeListener, MouseListener,
        ChangeListener, SheepAnimalActionSupport, ToolBarExtension,
        TableColumnModelListener, ActionListener {

    /**
     * Key under which the column layout is looked up in and stored to the sheep presentation
     * details; initTableDefinition also stamps it as the table id.
     */
    protected static final String TABLE_DEF_ID = "CalfCrop"; //$NON-NLS-1$

    /**
     * @param parent
     */
    public SheepAnimalCalfCropPage(SheepAnimalPanel parent) {
        // The filter panel goes to NORTH and the tabbed pane to CENTER; the status bar is built
        // but never added here, and is handed out through getStatusBar instead.
        super(new BorderLayout());

        // The view identifier is passed along with the animal whenever this page switches to the
        // sheep editor, by double click or through switchToSheepEditorPage.
        m_parent = parent;
        m_viewIdentifier.m_categoryId = "SheepAnimalCategory"; //$NON-NLS-1$
        m_viewIdentifier.m_viewId = "VIEW_CALF_CROP"; //$NON-NLS-1$

        // create the popup menu
        JMenuItem propertiesMenuItem = new JMenuItem(new CustomizeTableAction());
        // The popup holds only the customize-table entry; handlePopup shows it on a right click
        // over the table or the tabs.
        m_popupMenu.add(propertiesMenuItem);

        // create the filter panel
        JPanel filterPanel = new JPanel();
        filterPanel.setLayout(new RanchManagerGridBagLayout());

        // The selected row of this field is read as an EnumItem, and its enumValue becomes the
        // filter passed to the table model; while no row is selected the filter value stays 0.
        m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
        m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS")); //$NON-NLS-1$
        // All three filter fields report to the same actionPerformed, which re-reads every field,
        // so changing any one of them reapplies the whole filter.
        m_filterValue.addActionListener(this);

        // The selected row of the owner field is read as an EntityItem, whose entityId becomes
        // m_ownerFilter; with nothing selected the filter is "-1".
        m_filterOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_filterOwnerValue.addActionListener(this);

        // The same type manager supplies the group list here and the stored table definition
        // below.
        SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager) (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")).getEntityTypeManager(); //$NON-NLS-1$
        SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();
        // The group choices come from the "L_GROUPS" list of the presentation details; the entity
        // change handlers rebuild this model from the same list.
        m_filterGroupValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString(
                "S_GROUP_LABEL"), presDetails.getList("L_GROUPS")), false); //$NON-NLS-1$ //$NON-NLS-2$
        m_filterGroupValue.addActionListener(this);

        GridBagConstraints gc = new GridBagConstraints();
        // Empty panels at grid columns 0 and 7 take weight 1.0 and split the spare width, which
        // keeps the labels and fields in columns 1 to 6 centred.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new RMInsets(2, 10, 2, 10);
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        filterPanel.add(new JPanel(), gc);
        gc.gridx = 7;
        filterPanel.add(new JPanel(), gc);

        // Controls get no weight and no fill, so they keep their preferred sizes.
        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.insets = new RMInsets(2, 2, 2, 2);
        gc.fill = GridBagConstraints.NONE;
        JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), SwingConstants.LEFT); //$NON-NLS-1$
        filterPanel.add(filterLabel, gc);
        gc.gridx = 2;
        filterPanel.add(m_filterValue, gc);

        gc.gridx = 3;
        JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"), SwingConstants.LEFT); //$NON-NLS-1$
        filterPanel.add(ownerLabel, gc);
        gc.gridx = 4;
        // The preferred widths are given in scaled units through UIHelper.getScaledWidth, while
        // the height keeps the field's own preferred height.
        m_filterOwnerValue.setPreferredSize(new Dimension(UIHelper.getScaledWidth(150),
                m_filterOwnerValue.getPreferredSize().height));
        filterPanel.add(m_filterOwnerValue);

        gc.gridx = 5;
        JLabel groupLabel = new JLabel(UIConstants.loadString("S_GROUP_LABEL"), SwingConstants.LEFT); //$NON-NLS-1$
        filterPanel.add(groupLabel, gc);
        gc.gridx = 6;
        m_filterGroupValue.setPreferredSize(new Dimension(UIHelper.getScaledWidth(100),
                m_filterGroupValue.getPreferredSize().height));
        filterPanel.add(m_filterGroupValue);

        filterPanel.setBorder(new ToolBorder());
        add(filterPanel, BorderLayout.NORTH);

        // create and populate the tabbed pane
        m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

        // Cells whose class is CustomEntityTableHolder are drawn by the calf crop renderer; other
        // classes use the table's defaults.
        m_table = new JTable();
        m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class,
                new CalfCropCustomTableCellRenderer());
        // A definition saved earlier under TABLE_DEF_ID is reused; otherwise the defaults are
        // built and stored at once, so the next page construction finds them.
        m_tableDef = ((SheepAnimalPresentationDetails) typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
        if (m_tableDef == null) {
            m_tableDef = initTableDefinition();
            ((SheepAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
        }
        // The first model is built without the filter, owner and group arguments; updateModel
        // later replaces it with a filtered one.
        m_tableModel = new CalfCropCustomTableModel(m_table, m_tableDef);
        m_table.setModel(m_tableModel);

        // The TablePanel shares m_tableDef with the model, so column size changes written by
        // doLayout and columnMarginChanged are seen by both.
        m_tablePanel = new TablePanel(m_table, m_tableDef);
        m_tablePanel.setResizingAllowed(true);

        // update the header widget.
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
                m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
        hr.setSortMode(m_tableDef.getSortDirection());

        add(m_tabbedPane, BorderLayout.CENTER);

        // Most actions take this page as their SheepAnimalActionSupport; the whole-table print,
        // Excel export and print-selected actions are inner classes that read this page's fields
        // directly.
        m_sellAction = new SellAnimalAction(this);
        m_mark4SaleAction = new MarkAnimalForSaleAction(this);
        m_deathAction = new AnimalDeathAction(this);
        m_treatAction = new TreatAnimalAction(this);
        m_parasiteAction = new ParasiteTestsAction(this);
        m_reminderAction = new ReminderEventAction(this);
        m_checkRemindersAction = new CheckRemindersAction(this);
        m_groupAction = new AssignToGroupAction(this);
        m_noteAction = new AddNoteAction(this);
        m_feedAction = new FeedAnimalAction(this);
        m_showAction = new ShowAnimalAction(this);
        m_shearAction = new ShearAnimalAction(this);
        m_moveAction = new MoveAnimalAction(this);
        m_weighAction = new WeighAnimalAction(this);
        m_eventAction = new AnimalEventAction(this);
        m_printAction = new PrintAction();
        m_printManifestAction = new PrintManifestAction(this);
        m_printDetailsAction = new PrintDetailsAction(this);
        m_printToExcelAction = new PrintToExcelAction();
        m_printSelectedAction = new PrintSelectedAction();
        m_buyAction = new BuyAnimalAction(this);

        // Actions that act on a chosen animal start disabled and are switched by valueChanged and
        // entitySelected. Buy, check reminders, print, print to Excel and print selected are left
        // enabled.
        m_sellAction.setEnabled(false);
        m_mark4SaleAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_parasiteAction.setEnabled(false);
        m_reminderAction.setEnabled(false);
        m_groupAction.setEnabled(false);
        m_noteAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_showAction.setEnabled(false);
        m_shearAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        m_weighAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        m_deathAction.setEnabled(false);
        m_printDetailsAction.setEnabled(false);
        m_printManifestAction.setEnabled(false);

        // The order of m_actions is the order getActions hands out; print actions are kept in
        // their own vector for getPrintActions.
        m_actions.add(m_buyAction);
        m_actions.add(m_sellAction);
        m_actions.add(m_mark4SaleAction);
        m_actions.add(m_eventAction);
        m_actions.add(m_treatAction);
        m_actions.add(m_parasiteAction);
        m_actions.add(m_reminderAction);
        m_actions.add(m_checkRemindersAction);
        m_actions.add(m_groupAction);
        m_actions.add(m_noteAction);
        m_actions.add(m_feedAction);
        m_actions.add(m_showAction);
        m_actions.add(m_shearAction);
        m_actions.add(m_moveAction);
        m_actions.add(m_weighAction);
        m_actions.add(m_deathAction);
        m_printActions.add(m_printManifestAction);
        m_printActions.add(m_printDetailsAction);
        m_printActions.add(m_printAction);
        m_printActions.add(m_printToExcelAction);
        m_printActions.add(m_printSelectedAction);

        // Tabs are added as list, browse and pedigree, so they sit at indexes 0, 1 and 2;
        // updateModel, actionPerformed and stateChanged branch on these indexes.
        m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel); //$NON-NLS-1$

        // create the browse panel
        m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
        m_browsePanel.setTabShowing(false);
        m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel); //$NON-NLS-1$

        // create the pedigree panel
        m_pedigreePanel = new SheepPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
        // The pedigree tree is built from the same initial items and refreshed the same way as the
        // browse tree, at tab index 2.
        m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel); //$NON-NLS-1$

        // create the status bar
        JPanel statusBar = new JPanel();
        statusBar.setLayout(new RanchManagerGridBagLayout());

        JLabel bullTitle = new JLabel(UIConstants.loadString("S_BULL_STATUS_TITLE")); //$NON-NLS-1$
        JLabel heiferTitle = new JLabel(UIConstants.loadString("S_HEIFER_STATUS_TITLE")); //$NON-NLS-1$
        JLabel steerTitle = new JLabel(UIConstants.loadString("S_STEER_STATUS_TITLE")); //$NON-NLS-1$
        JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE")); //$NON-NLS-1$
        JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE")); //$NON-NLS-1$
        JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE")); //$NON-NLS-1$

        // The counts shown first come from the unfiltered model; updateModel overwrites all six
        // labels from each new model, and the print footers copy these label texts.
        m_bullValue = new JLabel(Integer.toString(m_tableModel.getBuckCount()));
        m_heiferValue = new JLabel(Integer.toString(m_tableModel.getHeiferCount()));
        m_steerValue = new JLabel(Integer.toString(m_tableModel.getWhetherCount()));
        m_ownedValue = new JLabel(Integer.toString(m_tableModel.getOwnedCount()));
        m_managedValue = new JLabel(Integer.toString(m_tableModel.getManagedCount()));
        m_totalValue = new JLabel(Integer.toString(m_tableModel.getTotalCount()));

        // add status bar widgets
        gc = new GridBagConstraints();
        // A weighted empty panel at grid column 0 soaks up the extra width, pushing the counts to
        // the right end of the bar.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0; // adjust for text space
        statusBar.add(new JPanel(), gc);

        // Each count is a title, its value and a LineSeparator, each with a 5-pixel right inset;
        // the total pair at the end has no separator after it.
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

        // Kept so getStatusBar can hand the bar to the enclosing frame.
        m_statusBar = statusBar;

        // Several rows may be selected, but valueChanged broadcasts a selection only when exactly
        // one row is chosen.
        m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The selection listener drives valueChanged, which enables or disables the actions and
        // fires EntitySelectionEvents.
        m_table.getSelectionModel().addListSelectionListener(this);
        m_table.addMouseListener(this);
        (m_table.getTableHeader().getColumnModel()).addColumnModelListener(this);

        // These registrations on the shared data model singleton, including the ones for both tree
        // panels, are removed one by one in cleanUI.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
        (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")).addCategoryChangeListener(this); //$NON-NLS-1$
        RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
        (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")).addCategoryChangeListener(m_browsePanel); //$NON-NLS-1$
        RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
        (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")).addCategoryChangeListener(m_pedigreePanel); //$NON-NLS-1$

        // Tab changes run stateChanged; with the mouse listener on the tabbed pane, a right click
        // on a tab also opens the popup, while double clicks there are ignored because
        // mouseClicked checks for the table as source.
        m_tabbedPane.addChangeListener(this);
        m_tabbedPane.addMouseListener(this);
    }

    /**
     * Clean up the UI.
     */
    public void cleanUI() {
        // Removes the registrations made in the constructor, so the data model and table stop
        // calling into this page and its tree panels once it is discarded.
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);
        (m_table.getTableHeader().getColumnModel()).removeColumnModelListener(this);

        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")).removeCategoryChangeListener(this); //$NON-NLS-1$
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
        (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")).removeCategoryChangeListener(m_browsePanel); //$NON-NLS-1$
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
        (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")).removeCategoryChangeListener(m_pedigreePanel); //$NON-NLS-1$

        m_tabbedPane.removeChangeListener(this);

        // The child panels detach their own state before the table panel is cleared and the page's
        // components are removed.
        m_browsePanel.cleanUI();
        m_pedigreePanel.cleanUI();
        m_tablePanel.clear();

        removeAll();
    }

    /**
     * Set up the initial table definition.
     *
     * @return TableDefinition
     * @see TableDefinition
     */
    protected TableDefinition initTableDefinition() {
        // get the type manager
        EntityTypeManager typeManager = (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")).getEntityTypeManager(); //$NON-NLS-1$

        // create the table definition
        TableDefinition tableDef = new TableDefinition();
        // Sorting starts on column 1, the second column, with direction 1; the constructor sets
        // the header's sort marker from these values.
        tableDef.setDataCategoryID("SheepAnimalCategory"); //$NON-NLS-1$
        tableDef.setSortColumn(1);
        tableDef.setSortDirection(1);
        tableDef.setTableID(TABLE_DEF_ID);

        // set up the table columns
        TableColumnInfo columnInfo[] = new TableColumnInfo[8];

        // Each column takes its id, name and type from the type manager's attribute with that id.
        // A minimum and column size of 0 leave both to doLayout, which derives them from the
        // header text width.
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
        // Column 2 is a fill column; in the defaults, columns 2, 4 and 5 share the width left
        // after the fixed columns are laid out.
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

        // The last column is fixed at 110 for minimum, screen and print size, so doLayout neither
        // derives nor stretches its width.
        columnInfo[7] = new TableColumnInfo();
        columnInfo[7].setColumnID(19);
        columnInfo[7].setColumnName(typeManager.getAttributeName(19));
        columnInfo[7].setColumnType(typeManager.getAttributeType(19));
        columnInfo[7].setFieldLength(0);
        columnInfo[7].setFillColumn(false);
        columnInfo[7].setMinimumSize(110);
        columnInfo[7].setColumnSize(110);
        columnInfo[7].setPrintSize(110);

        // doLayout and columnMarginChanged index this array by model column index, so the
        // definition's order has to match the model's columns.
        tableDef.setColumnInfo(columnInfo);

        return tableDef;
    }

    /**
     * Returns the table managed by this page.
     * @return javax.swing.JTable
     * @see javax.swing.JTable
     */
    public JTable getTable() {
        // Returns the live table, whose model is replaced by updateModel.
        return m_table;
    }

    /**
     * Returns the table model managed by this page.
     * @return RanchManagerTableModel - The table model managed by this page.
     * @see RanchManagerTableModel
     */
    public RanchManagerTableModel getTableModel() {
        // updateModel replaces this model object each time it rebuilds, so a reference kept by a
        // caller can go out of date.
        return m_tableModel;
    }

    /**
     * Switch to the sheep editor for the given animal.
     *
     * @param animal
     * @see SheepAnimal
     */
    public void switchToSheepEditorPage(SheepAnimal animal) {
        // Opens the editor for the animal through the parent, together with this page's view
        // identifier.
        m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
    }

    /**
     * @see CategoryChangeListener#categoryChanged(CategoryChangeEvent)
     */
    public void categoryChanged(CategoryChangeEvent e) {

    }

    /**
     * @see java.awt.Container#doLayout()
     */
    public void doLayout() {
        // The standard layout runs first so the viewport has its new size before the column widths
        // are derived from it.
        super.doLayout();

        // check if m_tablePanel has been created yet.
        if (m_tablePanel == null) {
            // Layout can run before the constructor has created the table panel; without this
            // check the fields below would still be null.
            return;
        }

        // do the standard layout for the tabbed panel
        m_tabbedPane.doLayout();

        // do layout for the tablePanel
        m_tablePanel.doLayout();

        // perform column widths
        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
        // The width to share out is the width of the scroll pane's viewport, not that of the page.
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

        // stop if the width is negative.
        if (remainingWidth < 0) {
            // A negative width can only mean the viewport has not been sized yet, so the widths
            // are left alone.
            return;
        }

        // Counts the fill columns that still have no stored size; only those take part in the
        // split below.
        int fillColumns = 0;

        // loop thru the list of columns to get the widths for the columns not
        // marked as filled, if the column is to be filled and has a column size
        // specified, use that and subtract it from the size.
        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
            String columnName = m_tableModel.getColumnName(idx);
            // Each header's natural width is its text width in the table font plus 45 scaled units
            // of padding, for example 60 + 45 = 105.
            int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

            // set minimum size
            if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0) {
                m_table.getColumn(columnName).setMinWidth(columnWidth);
                m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
            } else {
                m_table.getColumn(columnName).setMinWidth(
                        m_tableDef.getColumnInfo()[idx].getMinimumSize());
            }

            // A fixed column with no stored size is sized to its header and that size is stored.
            // Any column with a stored size keeps it. A fill column is counted only while its size
            // is still unset, and after the first split its stored size sends it down the second
            // branch.
            if (!(m_tableDef.getColumnInfo()[idx].isFillColumn()) &&
                    m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0) {
                // size the column to fit its header.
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

        // calculate fill width if necessary
        if (fillColumns > 0) {
            // if there are filled columns, then resize them based on number.
            int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
            int count = 0;
            for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
                if (m_tableDef.getColumnInfo()[idx].isFillColumn()) {
                    // apply the rounding error to the first fill column.
                    if (count == 0) {
                        m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(
                                remainingWidth / fillColumns + roundingError);
                        m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns +
                                roundingError);
                        m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(
                                remainingWidth / fillColumns + roundingError);
                    } else {
                        m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(
                                remainingWidth / fillColumns);
                        m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns);
                        m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(
                                remainingWidth / fillColumns);
                    }
                    count++;
                }
            }
        }

        // mark the table def as initialized now that we have performed the
        // column widths properly
        m_tableDef.setInitialized(true);
    }

    /**
     * Mark the model as dirty or not.
     *
     * @param value
     */
    public void setIsModelDirty(boolean value) {
        // The dirty flag is passed to both tree panels too, so each rebuilds from new data the
        // next time its tab is shown.
        m_isModelDirty = value;

        // set the dirty flag for the browse panel
        m_browsePanel.setIsModelDirty(value);

        // set the dirty flag for the pedigree panel
        m_pedigreePanel.setIsModelDirty(value);
    }

    /**
     * Update the data model based on the set filter.
     */
    public void updateModel() {
        // A Throwable is caught, shown in the error dialog and logged, after the column model
        // listener has been reattached.
        try {
            // First, check if the table model is dirty.
            if (!m_isModelDirty) {
                // Tab switches call this method each time, but nothing is rebuilt unless a filter
                // change, entity event or customization has set the dirty flag.
                return;
            }

            // Replacing the model recreates the table's columns, and the width events that causes
            // would otherwise reach columnMarginChanged and be copied into m_tableDef.
            m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);

            // The flag is cleared before the rebuild, so a rebuild that fails leaves the page
            // marked clean.
            m_isModelDirty = false;
            // The type filter is read from its field here; the owner and group filters come from
            // m_ownerFilter and m_groupFilter, set earlier by actionPerformed or the entity
            // handlers.
            int filterEnum = 0;

            // get filter id and filter value, name if required.
            if (m_filterValue.getCurrentlySelectedRow() != null) {
                filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
            }

            // get current information about the table
            int oldSortDirection = m_tableModel.getSortDirection();
            String oldSortColumn = m_tableModel.getSortingColumn();
            int[] currentSelection = m_table.getSelectedRows();
            String[] selectionIds = new String[currentSelection.length];
            for (int idx = 0; idx < currentSelection.length; idx++) {
                selectionIds[idx] = ((SheepAnimal) m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
            }

            // clearSelection and setModel fire valueChanged with nothing selected, which sets
            // m_selectedEntityId to "-1"; the id is saved first and restored after the swap.
            String pendingId = m_selectedEntityId;
            m_table.clearSelection();

            // get new table model
            m_tableModel = new CalfCropCustomTableModel(m_table, m_tableDef, filterEnum,
                    m_ownerFilter, m_groupFilter);
            m_tableModel.setSortDirection(oldSortDirection);
            m_tableModel.setSortingColumn(oldSortColumn);

            m_table.setModel(m_tableModel);
            m_tablePanel.updateTableUI(m_tableModel);
            m_selectedEntityId = pendingId;

            // now update the header widget, unless a customization removed the sort column.
            try {
                // JTable.getColumn throws IllegalArgumentException when no column has that name,
                // which happens when a customization removed the sort column; the header is then
                // left without a sort marker.
                TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
                hr.setSortMode(oldSortDirection);
            } catch (IllegalArgumentException missingColumn) {
            }

            // attempt to select the table item from the selection action
            boolean found = false;
            // Looks for the single animal that was last selected by unique id. The id is set to
            // "-1" before the row is selected so that the valueChanged this fires sees a new id,
            // records it and broadcasts it again.
            for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
                SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(idx);
                if (animal.getUniqueId().equals(m_selectedEntityId)) {
                    m_selectedEntityId = "-1"; //$NON-NLS-1$
                    m_table.setRowSelectionInterval(idx, idx);
                    found = true;
                    break;
                }
            }

            // unable to find the entity in the table. clear the current
            // selection.
            if (!found) {
                // When the animal is no longer in the filtered rows, the selection is cleared and
                // no animal is remembered.
                m_table.clearSelection();
                m_selectedEntityId = "-1"; //$NON-NLS-1$
            }

            // add in selection for the browse panel
            if (m_tabbedPane.getSelectedIndex() == 1) {
                m_browsePanel.setAnimalData(m_tableModel.getAllItems());
                m_browsePanel.updateModel();

            }
            // add in selection for the pedigree panel
            else if (m_tabbedPane.getSelectedIndex() == 2) {
                m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
                m_pedigreePanel.updateModel();
            }

            // update the UI status bar
            m_ownedValue.setText(Integer.toString(m_tableModel.getOwnedCount()));
            m_managedValue.setText(Integer.toString(m_tableModel.getManagedCount()));
            m_totalValue.setText(Integer.toString(m_tableModel.getTotalCount()));
            m_bullValue.setText(Integer.toString(m_tableModel.getBuckCount()));
            m_heiferValue.setText(Integer.toString(m_tableModel.getHeiferCount()));
            m_steerValue.setText(Integer.toString(m_tableModel.getWhetherCount()));

            // On the list tab, every row whose id was among the ones selected before is added
            // back. For example, if A, B and C were selected and the new filter drops B, only A
            // and C end up selected.
            if (m_tabbedPane.getSelectedIndex() == 0) {
                // loop through the full list of items and reselect them
                for (int idx = 0; idx < (m_tableModel.getRowCount()); idx++) {
                    SheepAnimal currentAnimal = (SheepAnimal) m_tableModel.getObjectAt(idx);
                    for (int idx1 = 0; idx1 < selectionIds.length; idx1++) {
                        if (currentAnimal.getUniqueId().equals(selectionIds[idx1])) {
                            m_table.addRowSelectionInterval(idx, idx);
                            break;
                        }
                    }
                }

                // pull off first entry and save it for selection
                int selectedRow = m_table.getSelectedRow();
                if (selectedRow > 0) {
                    SheepAnimal selectedAnimal = (SheepAnimal) m_tableModel.getObjectAt(selectedRow);
                    m_selectedEntityId = selectedAnimal.getUniqueId();
                }
            }

            // do the widget layouts
            invalidate();
            validate();
            repaint();

            m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
        } catch (Throwable exc) {
            (m_table.getTableHeader().getColumnModel()).addColumnModelListener(this);
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Handles selection changes in the table.
     *
     * @param event
     * @see ListSelectionListener#valueChanged(ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent event) {
        // A Throwable raised while switching actions is logged and shown in the error dialog.
        try {
            // get current year
            RanchManagerApplication.getApplicationFrame().getCurrentYear();

            // check if there is anything in the list or anything selected.
            if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) {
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
                m_shearAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_printDetailsAction.setEnabled(false);
                m_printManifestAction.setEnabled(false);
                m_selectedEntityId = "-1"; //$NON-NLS-1$

                return;
            }

            // Print details and print manifest are enabled for any selection, including one of
            // several rows.
            m_printDetailsAction.setEnabled(true);
            m_printManifestAction.setEnabled(true);

            // getSelectedRow gives the lowest selected index, so with several rows this is the
            // first of them.
            SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());

            // A row without an animal disables the animal actions but leaves the two print actions
            // enabled above.
            if (animal == null) {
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
                m_shearAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                return;
            }

            // nothing more to do when multiple rows are selected.
            if (m_table.getSelectedRowCount() > 1) {
                return;
            }

            // Reselecting the animal already recorded returns here, so the same selection is not
            // broadcast twice.
            if (animal.getUniqueId().equals(m_selectedEntityId)) {
                return;
            }

            // save id for later
            m_selectedEntityId = animal.getUniqueId();

            // only notify others while this page is visible.
            if (isVisible()) {
                // fire off the event for all interested parties
                EntitySelectionEvent rse = new EntitySelectionEvent(this, animal);
                (RanchManagerDataModel.getInstance()).fireEntitySelectedEvent(rse);
            }

        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * EntitySelectionListener event handler.
     *
     * @param event
     * @see EntitySelectionListener#entitySelected(EntitySelectionEvent)
     */
    public void entitySelected(EntitySelectionEvent event) {
        try {
            // get current year
            RanchManagerApplication.getApplicationFrame().getCurrentYear();

            // A null event is ignored, and so are entities other than SheepAnimal, which leave the
            // table selection as it is.
            if (event == null) {
                return;
            }

            if (event.getEntity() instanceof SheepAnimal) {
                SheepAnimal selected = (SheepAnimal) event.getEntity();

                // walk the table components to find the entity we are looking
                // for.
                for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
                    // The selected animal is found by unique id across all rows of the current
                    // model. Selecting its row fires valueChanged; when the event came from
                    // elsewhere, that call records the new id and, if the page is visible, fires
                    // this page's own selection event.
                    SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(idx);
                    if (animal.getUniqueId().equals(selected.getUniqueId())) {
                        // set the selected row and enable the actions.
                        m_table.setRowSelectionInterval(idx, idx);
                        m_sellAction.setEnabled(true);
                        m_mark4SaleAction.setEnabled(true);
                        m_treatAction.setEnabled(true);
                        m_parasiteAction.setEnabled(true);
                        m_reminderAction.setEnabled(true);
                        m_groupAction.setEnabled(true);
                        m_noteAction.setEnabled(true);
                        m_showAction.setEnabled(true);
                        m_feedAction.setEnabled(true);
                        m_shearAction.setEnabled(true);
                        m_moveAction.setEnabled(true);
                        m_weighAction.setEnabled(true);
                        m_eventAction.setEnabled(true);
                        m_deathAction.setEnabled(true);
                        return;
                    }
                }

                // The animal is not among the filtered rows, so the animal actions are disabled
                // and the table selection is dropped.
                m_sellAction.setEnabled(false);
                m_mark4SaleAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_parasiteAction.setEnabled(false);
                m_reminderAction.setEnabled(false);
                m_groupAction.setEnabled(false);
                m_noteAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_showAction.setEnabled(false);
                m_shearAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_deathAction.setEnabled(false);

                // the entity could not be found, clear the selection.
                m_table.clearSelection();
                m_selectedEntityId = "-1"; //$NON-NLS-1$
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * EntityChangeListener entity updated event handler.
     *
     * @param event
     * @see EntityChangeListener#entityUpdated(EntityChangeEvent)
     */
    public void entityUpdated(EntityChangeEvent event) {
        // Owner changes rebuild the owner list and put the typed text back. If non-blank text no
        // longer matches a row, for example because the owner it named was renamed, the field is
        // cleared, the owner filter goes back to "-1" and the page is marked dirty; otherwise the
        // table is left as it is.
        if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")) //$NON-NLS-1$
        {
            String oldValue = m_filterOwnerValue.getText();
            m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
            m_filterOwnerValue.setText(oldValue);
            if (!(oldValue.trim().equals("")) && m_filterOwnerValue.getCurrentlySelectedRow() == null) //$NON-NLS-1$
            {
                m_filterOwnerValue.setText(""); //$NON-NLS-1$
                m_ownerFilter = "-1"; //$NON-NLS-1$
                setIsModelDirty(true);
            }
        } else if (event.getSource() ==
                RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")) //$NON-NLS-1$
        {
            // Sheep changes rebuild the group list from the presentation details and put the typed
            // group back, clearing it and the group filter when it no longer matches a list entry.
            String oldValue = m_filterGroupValue.getText();
            SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager) (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")).getEntityTypeManager(); //$NON-NLS-1$
            SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();
            m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), //$NON-NLS-1$
                    presDetails.getList("L_GROUPS"))); //$NON-NLS-1$
            m_filterGroupValue.setText(oldValue);
            if (m_filterGroupValue.getCurrentlySelectedRow() == null) {
                m_filterGroupValue.setText(""); //$NON-NLS-1$
                m_groupFilter = ""; //$NON-NLS-1$
            }

            // Any sheep change marks the page dirty, but nothing is rebuilt here; the table
            // reloads when updateModel next runs, for example on a tab switch or filter action.
            setIsModelDirty(true);
        }
    }

    /**
     * EntityChangeListener entity deleted event handler.
     *
     * @param event
     * @see EntityChangeListener#entityDeleted(EntityChangeEvent)
     */
    public void entityDeleted(EntityChangeEvent event) {
        // Owner deletions are handled the same way as in entityUpdated: an owner filter that no
        // longer matches is cleared and the page marked dirty.
        if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")) //$NON-NLS-1$
        {
            String oldValue = m_filterOwnerValue.getText();
            m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
            m_filterOwnerValue.setText(oldValue);
            if (!(oldValue.trim().equals("")) && m_filterOwnerValue.getCurrentlySelectedRow() == null) //$NON-NLS-1$
            {
                m_filterOwnerValue.setText(""); //$NON-NLS-1$
                m_ownerFilter = "-1"; //$NON-NLS-1$
                setIsModelDirty(true);
            }
        } else if (event.getSource() ==
                RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")) //$NON-NLS-1$
        {
            // The selection is dropped before the rebuild because the deleted animal may be the
            // one selected; clearSelection also runs valueChanged, which disables the animal
            // actions.
            m_table.clearSelection();
            m_selectedEntityId = "-1"; //$NON-NLS-1$

            // The group list is rebuilt as in entityUpdated, and a group that is no longer listed
            // is cleared from the field and the filter.
            String oldValue = m_filterGroupValue.getText();
            SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager) (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")).getEntityTypeManager(); //$NON-NLS-1$
            SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();
            m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), //$NON-NLS-1$
                    presDetails.getList("L_GROUPS"))); //$NON-NLS-1$
            m_filterGroupValue.setText(oldValue);
            if (m_filterGroupValue.getCurrentlySelectedRow() == null) {
                m_filterGroupValue.setText(""); //$NON-NLS-1$
                m_groupFilter = ""; //$NON-NLS-1$
            }

            setIsModelDirty(true);
        }
    }

    /**
     * EntityChangeListener entity created event handler.
     *
     * @param event
     * @see EntityChangeListener#entityCreated(EntityChangeEvent)
     */
    public void entityCreated(EntityChangeEvent event) {
        // New owners are handled like updated ones: the list is rebuilt and an owner filter that
        // no longer matches is cleared.
        if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")) //$NON-NLS-1$
        {
            String oldValue = m_filterOwnerValue.getText();
            m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
            m_filterOwnerValue.setText(oldValue);
            if (!(oldValue.trim().equals("")) && m_filterOwnerValue.getCurrentlySelectedRow() == null) //$NON-NLS-1$
            {
                m_filterOwnerValue.setText(""); //$NON-NLS-1$
                m_ownerFilter = "-1"; //$NON-NLS-1$
                setIsModelDirty(true);
            }
        } else if (event.getSource() ==
                RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")) //$NON-NLS-1$
        {
            // A new animal drops the current selection and marks the page dirty, so the animal
            // appears after the next updateModel, subject to the filters.
            m_table.clearSelection();
            m_selectedEntityId = "-1"; //$NON-NLS-1$

            String oldValue = m_filterGroupValue.getText();
            SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager) (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")).getEntityTypeManager(); //$NON-NLS-1$
            SheepAnimalPresentationDetails presDetails = (SheepAnimalPresentationDetails) typeManager.getPresentationDetails();
            m_filterGroupValue.setModel(new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), //$NON-NLS-1$
                    presDetails.getList("L_GROUPS"))); //$NON-NLS-1$
            m_filterGroupValue.setText(oldValue);
            if (m_filterGroupValue.getCurrentlySelectedRow() == null) {
                m_filterGroupValue.setText(""); //$NON-NLS-1$
                m_groupFilter = ""; //$NON-NLS-1$
            }

            setIsModelDirty(true);
        }
    }

    /**
     * ActionListener implementation, applies the filter fields to the view.
     *
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // The wait cursor is switched off again on both the normal and the error path.
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();

            // Marking dirty first makes sure updateModel rebuilds even though the filter values
            // may not have changed.
            setIsModelDirty(true);

            int filterEnum = 0;

            if (m_filterValue.getCurrentlySelectedRow() != null) {
                filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
            }

            // The owner filter is reset before it is read, so clearing the owner field brings back
            // "-1".
            m_ownerFilter = "-1"; //$NON-NLS-1$
            if (m_filterOwnerValue.getCurrentlySelectedRow() != null) {
                m_ownerFilter = ((EntityItem) m_filterOwnerValue.getCurrentlySelectedRow()).entityId;
            }

            // The group filter takes the raw field text rather than a selected row, so whatever
            // text is typed is passed to the model.
            m_groupFilter = m_filterGroupValue.getText();

            // Each tab rebuilds the table model first; the tree tabs then get the new model's
            // items and rebuild their trees.
            if (m_tabbedPane.getSelectedIndex() == 0) {
                updateModel();
            } else if (m_tabbedPane.getSelectedIndex() == 1) {
                updateModel();
                m_browsePanel.setAnimalData(m_tableModel.getAllItems());
                m_browsePanel.updateModel();
            } else if (m_tabbedPane.getSelectedIndex() == 2) {
                updateModel();
                m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
                m_pedigreePanel.updateModel();
            }

            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        } catch (Throwable exc) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * ChangeListener.stateChanged implementation
     *
     * @param e
     */
    public void stateChanged(ChangeEvent e) {
        try {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();

            // On the list tab the table export and print-selected actions are enabled; on the tree
            // tabs both are disabled.
            if (m_tabbedPane.getSelectedIndex() == 0) {
                updateModel();
                m_printToExcelAction.setEnabled(true);
                m_printSelectedAction.setEnabled(true);
            } else if (m_tabbedPane.getSelectedIndex() == 1) {
                // Switching to a tree tab gives it the items of the table model, rebuilt first when
                // it is stale.
                updateModel();
                m_browsePanel.setAnimalData(m_tableModel.getAllItems());
                m_browsePanel.updateModel();
                m_printToExcelAction.setEnabled(false);
                m_printSelectedAction.setEnabled(false);
            } else if (m_tabbedPane.getSelectedIndex() == 2) {
                updateModel();
                m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
                m_pedigreePanel.updateModel();
                m_printToExcelAction.setEnabled(false);
                m_printSelectedAction.setEnabled(false);
            }

            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        } catch (Throwable exc) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Apply the action associated with a double click event.
     *
     * @param row
     * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
     */
    protected void handleDoubleClickEvent(int row) {
        // ensure the row is valid before attempting the display of the data
        // model.
        if (row >= 0) {
            // retrieve the row
            SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(row);

            // switch to sheep editor page
            m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
        }
    }

    /**
     * Show the popup menu.
     *
     * @param event
     * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
     */
    protected void handlePopup(MouseEvent event) {
        // The position is computed by UIHelper from the application frame, the popup's current
        // size and the mouse event, and the menu is shown relative to the component that was
        // clicked, table or tabbed pane.
        try {
            // get position for popup
            Point point = UIHelper.calculatePopupPosition(
                    RanchManagerApplication.getApplicationFrame(),
                    m_popupMenu.getWidth(),
                    m_popupMenu.getHeight(),
                    event);

            // pop up the menu
            m_popupMenu.show((Component) event.getSource(), point.x, point.y);
        } catch (Throwable exc) {
            // unable to handle the popup action
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Handle table information based on double click/right click events.
     *
     * @param e
     * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {
        try {
            // A double left click opens the editor only when it lands on the table; a right click
            // on either the table or the tabs opens the customize popup.
            if (e.getButton() == MouseEvent.BUTTON1) {
                // check for double-click
                if ((e.getClickCount() > 1) && (e.getSource() == m_table)) {
                    handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
                }
            } else if (e.getButton() == MouseEvent.BUTTON3) {
                handlePopup(e);
            }
        } catch (Throwable exc) {
            // unable to respond on the mouse event
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Unused
     *
     * @param e
     * @see MouseListener#mouseEntered(MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Unused
     *
     * @param e
     * @see MouseListener#mouseExited(MouseEvent)
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Unused
     *
     * @param e
     * @see MouseListener#mousePressed(MouseEvent)
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * Unused
     *
     * @param e
     * @see MouseListener#mouseReleased(MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Returns the tool bar actions for the calf crop page.
     *
     * @return Vector of actions
     * @see ToolBarExtension#getActions()
     */
    public Vector getActions() {
        // Returns the page's own vector rather than a copy, in the order it was filled in the
        // constructor.
        return m_actions;
    }

    /**
     * Returns the print tool bar actions for the calf crop page.
     *
     * @return Vector of actions
     * @see ToolBarExtension#getPrintActions()
     */
    public Vector getPrintActions() {
        // Returns the page's own print vector rather than a copy: manifest, details, print, Excel,
        // print selected.
        return m_printActions;
    }

    /**
     * Returns the status bar as a JPanel object.
     * @return Status bar panel.
     */
    public JPanel getStatusBar() {
        // The bar is never added to this page, so whoever calls this method must place it.
        return m_statusBar;
    }

    /**
     * Handle the event where a column is added to the table.
     * <p>
     * Unused method of the TableColumnModelListener interface.
     * </p>
     * @param event
     * @see javax.swing.event.TableColumnModelListener#columnAdded(TableColumnModelEvent)
     */
    public void columnAdded(TableColumnModelEvent event) {
    }

    /**
     * Properly sets the column width in the column definition for the custom entity table.
     *
     * @param event
     * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(ChangeEvent)
     */
    public void columnMarginChanged(ChangeEvent event) {
        // check if the table widths have been initialized
        if (!m_tableDef.isInitialized()) {
            // not initialized, do nothing
            return;
        }

        // set up flag to watch for changes
        boolean isDirty = false;

        // loop thru the list of columns
        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
            // Compares every column's stored size with its current width and copies any difference
            // into m_tableDef. For example, a column dragged from 120 to 150 pixels gets size 150,
            // and the definition is saved so the width comes back next time.
            String columnName = m_tableModel.getColumnName(idx);

            // check if the column sizes are the same. If not update the
            // definition size and mark the table as dirty.
            if (m_tableDef.getColumnInfo()[idx].getColumnSize() !=
                    m_table.getColumn(columnName).getWidth()) {
                m_tableDef.getColumnInfo()[idx].setColumnSize(
                        m_table.getColumn(columnName).getWidth());
                isDirty = true;
            }
        }

        // The definition is written back only when at least one width changed, which avoids a
        // store on every margin event.
        if (isDirty) {
            // things have changed. Update the table definition in the data
            // manager.
            EntityTypeManager typeManager = (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")).getEntityTypeManager(); //$NON-NLS-1$
            ((SheepAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
        }
    }

    /**
     * Handle the event where a column is moved to a different location in a
     * table.
     *
     * @param event
     * @see javax.swing.event.TableColumnModelListener#columnMoved(TableColumnModelEvent)
     */
    public void columnMoved(TableColumnModelEvent event) {
    }

    /**
     * Handle the event where a column is removed from a table.
     *
     * @param event
     * @see javax.swing.event.TableColumnModelListener#columnRemoved(TableColumnModelEvent)
     */
    public void columnRemoved(TableColumnModelEvent event) {
    }

    /**
     * Handle the event where a column is selected in a table.
     *
     * @param event
     * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(ListSelectionEvent)
     */
    public void columnSelectionChanged(ListSelectionEvent event) {
    }

    /**
     * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getOptionActions()
     */
    public Vector getOptionActions() {
        // Each call builds a new vector holding a new CustomizeTableAction.
        Vector actions = new Vector(2, 3);

        actions.add(new CustomizeTableAction());

        return actions;
    }

    /**
     * Print the table.
     */
    public class PrintAction extends AbstractAction {
        /**
         * default constructor
         */
        public PrintAction() {
            // The action starts with an empty name and the print icon; the name is then set to the
            // tip text, which toString returns.
            super("", UIMainConstants.loadImage("I_PRINT")); //$NON-NLS-1$ //$NON-NLS-2$

            putValue(AbstractAction.NAME, UIMainConstants.loadString("S_PRINT_TIP")); //$NON-NLS-1$
        }

        /**
         * Returns the name of the action
         *
         * @return String - name of action
         * @see Object#toString()
         */
        public String toString() {
            return getValue(AbstractAction.NAME).toString();
        }

        /**
         * Print the calf crop report.
         *
         * @param event
         * @see AbstractAction#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent event) {
            try {
                // One landscape report with a single segment titled with the report name and the
                // application's current year, drawn from the whole current model.
                Vector segments = new Vector(1, 1);

                // create a table segment
                TableSegment calfCropSegment = new TableSegment(
                        UIConstants.loadString("S_CALF_CROP_REPORT") + //$NON-NLS-1$
                                " - " + //$NON-NLS-1$
                                RanchManagerApplication.getApplicationFrame().getCurrentYear(),
                        m_tableModel,
                        new CalfCropCustomTableCellPrintRenderer(m_tableDef));

                // The footer copies the status bar label texts, so it shows the counts of the last
                // filtered model that updateModel produced.
                CalfCropPrintFooter printFooter = new CalfCropPrintFooter(
                        m_bullValue.getText(),
                        m_heiferValue.getText(),
                        m_steerValue.getText(),
                        m_ownedValue.getText(),
                        m_managedValue.getText(),
                        m_totalValue.getText());
                calfCropSegment.setFooter(printFooter);

                segments.add(calfCropSegment);

                Report report = new Report(segments, Report.PRINT_LANDSCAPE);
                report.print();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }

    }

    /**
     * Print the selected rows of the table.
     */
    public class PrintSelectedAction extends AbstractAction {
        /**
         * default constructor
         */
        public PrintSelectedAction() {
            // Built like PrintAction but named with the print-selected tip text.
            super("", UIMainConstants.loadImage("I_PRINT")); //$NON-NLS-1$ //$NON-NLS-2$

            putValue(AbstractAction.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP")); //$NON-NLS-1$
        }

        /**
         * Returns the name of the action
         *
         * @return String - name of action
         * @see Object#toString()
         */
        public String toString() {
            return getValue(AbstractAction.NAME).toString();
        }

        /**
         * Print the calf crop report for the selected rows.
         *
         * @param event
         * @see AbstractAction#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent event) {
            try {
                Vector segments = new Vector(1, 1);

                // get the selected items
                int[] rows = m_table.getSelectedRows();

                // create a table segment
                TableSegment calfCropSegment = new TableSegment(
                        UIConstants.loadString("S_CALF_CROP_REPORT") + //$NON-NLS-1$
                                " - " + //$NON-NLS-1$
                                RanchManagerApplication.getApplicationFrame().getCurrentYear(),
                        m_tableModel,
                        new CalfCropCustomTableCellPrintRenderer(m_tableDef),
                        true,
                        rows);

                // The footer still shows the status bar counts for the whole filtered model, not
                // just for the selected rows.
                CalfCropPrintFooter printFooter = new CalfCropPrintFooter(
                        m_bullValue.getText(),
                        m_heiferValue.getText(),
                        m_steerValue.getText(),
                        m_ownedValue.getText(),
                        m_managedValue.getText(),
                        m_totalValue.getText());
                calfCropSegment.setFooter(printFooter);

                segments.add(calfCropSegment);

                Report report = new Report(segments, Report.PRINT_LANDSCAPE);
                report.print();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }

    }

    /**
     * Print to excel the table.
     */
    public class PrintToExcelAction extends AbstractAction {
        /**
         * default constructor
         */
        public PrintToExcelAction() {
            // Named with the Excel export text and shown with the Excel icon.
            super("", UIMainConstants.loadImage("I_EXCEL")); //$NON-NLS-1$ //$NON-NLS-2$

            putValue(AbstractAction.NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL")); //$NON-NLS-1$
        }

        /**
         * Returns the name of the action
         *
         * @return String - name of action
         * @see Object#toString()
         */
        public String toString() {
            return getValue(AbstractAction.NAME).toString();
        }

        /**
         * Write the table to an excel file chosen by the user.
         *
         * @param event
         * @see AbstractAction#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent event) {
            try {
                // The chooser opens at ".\\data" relative to the working directory and offers only
                // Excel files through ExcelFileFilter.
                JFileChooser fc = new JFileChooser(".\\data"); //$NON-NLS-1$

                // add file filter for excel files
                ExcelFileFilter filter = new ExcelFileFilter();
                fc.setFileFilter(filter);

                // Cancelling the dialog writes nothing. On approval the wait cursor is shown while
                // the current model writes itself to the chosen path, and a success message
                // follows.
                if (fc.showSaveDialog(SheepAnimalCalfCropPage.this) == JFileChooser.APPROVE_OPTION) {
                    RanchManagerApplication.getApplicationFrame().setCursor(
                            new Cursor(Cursor.WAIT_CURSOR));
                    m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
                    RanchManagerApplication.getApplicationFrame().setCursor(
                            new Cursor(Cursor.DEFAULT_CURSOR));
                    RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL")); //$NON-NLS-1$
                }
            } catch (IOException ioExc) {
                // A write failure gets a plain message, any other Throwable goes to the error
                // dialog, and in both cases the cursor is reset first.
                RanchManagerApplication.getApplicationFrame().setCursor(
                        new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE")); //$NON-NLS-1$
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().setCursor(
                        new Cursor(Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }

    }

    /**
     * This action will apply a different format to the table.
     */
    public class CustomizeTableAction extends AbstractAction {

        public CustomizeTableAction() {
            // The label is also the popup menu entry text, since the constructor wraps this action
            // in a JMenuItem.
            super(UIConstants.loadString("S_CUSTOMIZE_CALF_CROP_LABEL")); //$NON-NLS-1$
        }

        /**
         * The action performed.
         *
         * @param event
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(ActionEvent event) {
            // A Throwable from the guide or the rebuild is logged and shown in the error dialog.
            try {
                // get the type manager
                EntityTypeManager typeManager = (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")).getEntityTypeManager(); //$NON-NLS-1$

                // create the reset table definition
                TableDefinition resetTableDef = initTableDefinition();

                // mark the fields that cannot be removed.
                int[] requiredFields = new int[1];
                // Attribute id 0, the attribute of the default definition's first fill column, is
                // marked as required so the guide cannot remove it.
                requiredFields[0] = 0;

                // launch the guide
                CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(
                        RanchManagerApplication.getApplicationFrame());
                // The guide gets the current definition to edit, a fresh default definition to
                // reset to, and the full list of available attributes.
                CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage(
                        customTableDefinitionGuide,
                        m_tableDef,
                        resetTableDef,
                        typeManager.getAvailableAttributes(),
                        requiredFields);
                customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
                // The cancelled flag is read right after show returns.
                customTableDefinitionGuide.show();

                // check for cancel.
                if (!customTableDefinitionGuide.isCancelled()) {
                    // get the new table def and reset the table.
                    m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
                    // The dirty flag is set directly so updateModel rebuilds with the new columns;
                    // the tree panels keep their own dirty flags. The new definition is stored
                    // only after the rebuild, so an exception during the rebuild skips the store.
                    m_isModelDirty = true;
                    updateModel();

                    // update the data store
                    ((SheepAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
                }
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Null until the constructor creates it; doLayout checks for that.
     */
    private TablePanel m_tablePanel = null;

    private JTable m_table = null;

    /**
     * Replaced by updateModel on every rebuild; the tree panels and print actions always read the
     * current one through this field.
     */
    private CalfCropCustomTableModel m_tableModel = null;

    /**
     * Unique id of the last animal chosen by a single-row selection, or "-1" for none.
     * valueChanged uses it to skip repeated broadcasts, and updateModel uses it to select that
     * animal again after a rebuild.
     */
    private String m_selectedEntityId = "-1"; //$NON-NLS-1$

    /**
     * Set by the filter action, entity events and customization, and cleared at the start of each
     * rebuild in updateModel.
     */
    private boolean m_isModelDirty = false;

    private AnimalBrowseTreePanel m_browsePanel = null;

    private SheepPedigreeTreePanel m_pedigreePanel = null;

    private JTabbedPane m_tabbedPane = null;

    private SheepAnimalPanel m_parent = null;

    /**
     * The six count labels are rewritten by updateModel and read back as text by the print
     * footers.
     */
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

    private AddNoteAction m_noteAction = null;

    private FeedAnimalAction m_feedAction = null;

    private ShowAnimalAction m_showAction = null;

    private ShearAnimalAction m_shearAction = null;

    private MoveAnimalAction m_moveAction = null;

    private WeighAnimalAction m_weighAction = null;

    private AnimalEventAction m_eventAction = null;

    private PrintAction m_printAction = null;

    /**
     * Print details and manifest are enabled for any selection of rows, while the other per-animal
     * actions follow single selections.
     */
    private PrintDetailsAction m_printDetailsAction = null;

    private PrintManifestAction m_printManifestAction = null;

    private PrintToExcelAction m_printToExcelAction = null;

    private PrintSelectedAction m_printSelectedAction = null;

    /**
     * Shared with the table model and TablePanel; doLayout and columnMarginChanged write sizes
     * into it, and the customize action replaces it outright.
     */
    private TableDefinition m_tableDef = null;

    /**
     * Holds the customize-table entry shown on right clicks.
     */
    protected JPopupMenu m_popupMenu = new JPopupMenu();

    /**
     * Toolbar actions in the order they are handed out by getActions.
     */
    private Vector m_actions = new Vector(10, 3);

    private Vector m_printActions = new Vector(3, 2);

    /**
     * Type filter field whose selected EnumItem supplies the enum value that updateModel passes to
     * the model.
     */
    private AutoCompleteTextField m_filterValue = null;

    /* Owner Filter Value */
    private AutoCompleteTextField m_filterOwnerValue = null;

    /* Group Filter Value */
    private AutoCompleteTextField m_filterGroupValue = null;

    /* Owner id filter string */
    private String m_ownerFilter = "-1"; //$NON-NLS-1$

    /* Group filter string */
    private String m_groupFilter = ""; //$NON-NLS-1$

    /* ViewIdentifier for this page */
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
