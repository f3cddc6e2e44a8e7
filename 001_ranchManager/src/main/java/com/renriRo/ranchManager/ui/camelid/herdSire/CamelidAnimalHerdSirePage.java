/*
 * Shows the herd-sire view of the camelid category. It has a filter bar, five tabs (list table,
 * browse tree, pedigree tree, offspring tree, performance page) and a status bar with owned,
 * managed and total counts. Data-model events, filter edits and the customise dialog mark the
 * model dirty. updateModel then rebuilds a HerdSireCustomTableModel from the filter settings,
 * keeps the sort order and selection, and the tree tabs are refilled from that model's items when
 * shown. Column widths are worked out in doLayout and written into the shared TableDefinition,
 * which columnMarginChanged keeps in step with user resizing. cleanUI must be called to remove
 * every listener the constructor registered.
 */
package com.renriRo.ranchManager.ui.camelid.herdSire;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.CamelidAnimalPresentationDetails;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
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
import com.renriRo.ranchManager.ui.camelid.AddNoteAction;
import com.renriRo.ranchManager.ui.camelid.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.camelid.AnimalDeathAction;
import com.renriRo.ranchManager.ui.camelid.AnimalEventAction;
import com.renriRo.ranchManager.ui.camelid.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.camelid.BuyAnimalAction;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalActionSupport;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
import com.renriRo.ranchManager.ui.camelid.CamelidOffspringTreePanel;
import com.renriRo.ranchManager.ui.camelid.CamelidPedigreeTreePanel;
import com.renriRo.ranchManager.ui.camelid.CheckRemindersAction;
import com.renriRo.ranchManager.ui.camelid.FeedAnimalAction;
import com.renriRo.ranchManager.ui.camelid.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.camelid.MoveAnimalAction;
import com.renriRo.ranchManager.ui.camelid.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.camelid.PrintManifestAction;
import com.renriRo.ranchManager.ui.camelid.ReminderEventAction;
import com.renriRo.ranchManager.ui.camelid.SellAnimalAction;
import com.renriRo.ranchManager.ui.camelid.ShearAnimalAction;
import com.renriRo.ranchManager.ui.camelid.ShowAnimalAction;
import com.renriRo.ranchManager.ui.camelid.TreatAnimalAction;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.WeighAnimalAction;
import com.renriRo.ranchManager.ui.camelid.editor.PrintDetailsAction;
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
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.ExcelFileFilter;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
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
import javax.swing.JCheckBox;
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
 * The page is its own listener for table selection, mouse clicks, header column changes, tab
 * switches, the filter controls and data-model events. It is also the CamelidAnimalActionSupport
 * host handed to each animal action, which reach the table through getTable and getTableModel.
 */
public class CamelidAnimalHerdSirePage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener,  
															    CategoryChangeListener, MouseListener, ChangeListener, CamelidAnimalActionSupport,
                                                                                                                                                                ToolBarExtension, ActionListener, TableColumnModelListener
{
	/**
	 * Key for this page's table definition in the camelid presentation details, used both for the
	 * lookup and, through setTableID, for the default built when none is found.
	 */
	protected static final String TABLE_DEF_ID = "HerdSires";
	
	/**
	 * Builds the page in a fixed order: filter bar, table and definition, actions, tabs, status
	 * bar, then listener registration. The tree panels are given m_tableModel.getAllItems(), so
	 * the table model must be built before them. Listeners are registered last, so no callback can
	 * run against a field that is still null.
	 */
	public CamelidAnimalHerdSirePage(CamelidAnimalPanel parent)
	{
		super(new BorderLayout());
		
		// This identifier goes to the parent together with the animal whenever the editor page is
		// opened from here.
		m_viewIdentifier.m_categoryId = "CamelidAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_SIRES";
		
		// The right-click popup holds only the table customisation entry; handlePopup shows it.
		JMenuItem propertiesMenuItem= new JMenuItem(new CustomizeTableAction());
		m_popupMenu.add (propertiesMenuItem);
		
		JPanel							filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		// The filter field autocompletes from AnimalFilterTableModel, and its selected EnumItem
		// supplies the filter value. When no row is selected, updateModel and actionPerformed fall
		// back to filter value 0.
		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
		// Pressing enter in the filter field, or toggling either checkbox below, runs
		// actionPerformed, which marks the model dirty and refreshes the visible tab.
		m_filterValue.addActionListener(this);
		
		// Grid columns 0 and 5 hold empty panels with weight 1.0 that split the spare width
		// between them. This keeps the label, filter field and two checkboxes in columns 1 to 4
		// centred.
		GridBagConstraints	gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets(2, 10, 2, 10);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		
		filterPanel.add(new JPanel(), gc);
		gc.gridx = 5;
		filterPanel.add(new JPanel(), gc);
		
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.NONE;
        JLabel filterLabel = new JLabel (UIConstants.loadString("S_FILTER_VIEW_LABEL"), SwingConstants.LEFT);		
		filterPanel.add(filterLabel, gc);
		gc.gridx++;		
		filterPanel.add(m_filterValue, gc);
		gc.gridx++;
		// Stockers start excluded; lambs start included (see below). Both states are read each
		// time a model is built.
		m_includeStockersValue = new JCheckBox (UIConstants.loadString("S_INCLUDE_STOCKERS_LABEL"));
		m_includeStockersValue.addActionListener(this);
		filterPanel.add(m_includeStockersValue, gc);		
		gc.gridx++;
		m_includeLambsValue = new JCheckBox (UIConstants.loadString("S_INCLUDE_LAMBS_LABEL"));
		m_includeLambsValue.setSelected(true);
		m_includeLambsValue.addActionListener(this);
		filterPanel.add(m_includeLambsValue, gc);
		
		filterPanel.setBorder(new ToolBorder());
		add(filterPanel, BorderLayout.NORTH);
		
		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		m_parent = parent;
		m_table = new JTable();
		// Cells whose class is the custom entity holder are painted by the herd-sire renderer
		// instead of the default one.
		m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new HerdSireCustomTableCellRenderer());
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
		// An existing definition stored under TABLE_DEF_ID is reused. Otherwise the default from
		// initTableDefinition is built and handed to updateTableDefinition, so a definition exists
		// from here on.
		m_tableDef = ((CamelidAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
		if (m_tableDef == null)
		{
			m_tableDef = initTableDefinition();
			((CamelidAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}
		m_tableModel = new HerdSireCustomTableModel(m_table, m_tableDef);
		m_table.setModel(m_tableModel);
		// TablePanel wraps the table in the scroll pane whose viewport width doLayout divides
		// among the columns.
		m_tablePanel = new TablePanel(m_table, m_tableDef);
		m_tablePanel.setResizingAllowed(true);
		
		// The header of the column at the definition's sort index is found by its display name and
		// given the stored sort direction, so the arrow matches the definition from the first
		// paint.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
		hr.setSortMode(m_tableDef.getSortDirection());
		
		add(m_tabbedPane, BorderLayout.CENTER);
		
		// Each animal action receives this page as its host.
		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_checkRemindersAction = new CheckRemindersAction (this);
		m_parasiteAction = new ParasiteTestsAction (this);
		m_reminderAction = new ReminderEventAction (this);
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
		
		// Per-animal actions start disabled until a row is selected. Buy, check reminders and the
		// list-wide print, print-selected and Excel actions are left enabled.
		m_sellAction.setEnabled(false);
		m_mark4SaleAction.setEnabled(false);
		m_deathAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_parasiteAction.setEnabled(false);
		m_reminderAction.setEnabled(false);
		m_noteAction.setEnabled(false);
		m_feedAction.setEnabled(false);
		m_showAction.setEnabled(false);
		m_shearAction.setEnabled(false);
		m_moveAction.setEnabled(false);
		m_weighAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);
		
		// The order of m_actions is the order getActions returns to the toolbar extension; print
		// actions are kept in a separate vector for getPrintActions.
		m_actions.add(m_buyAction);
		m_actions.add(m_sellAction);
		m_actions.add(m_mark4SaleAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_parasiteAction);
		m_actions.add(m_reminderAction);
		m_actions.add(m_checkRemindersAction);
		m_actions.add(m_noteAction);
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
		
		// Tabs are added as index 0 list, 1 browse, 2 pedigree, 3 offspring and 4 performance.
		// updateModel, actionPerformed, stateChanged and both print actions compare
		// getSelectedIndex with these numbers, so reordering tabs means changing all of those
		// checks.
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);
		
		// Each tree tab is seeded with the items present at construction and is refilled with
		// setAnimalData whenever it is shown after a rebuild.
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);

		m_pedigreePanel = new CamelidPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
		m_pedigreePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);

		m_offspringPanel = new CamelidOffspringTreePanel(m_tableModel.getAllItems(), m_parent);
		m_offspringPanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);

		// The performance page is built from the parent rather than from table items, and gets its
		// filter settings through setters in actionPerformed.
		m_performancePanel = new HerdSirePerformancePage(parent);
		m_tabbedPane.addTab(UIConstants.loadString("S_PERFORMANCE_LABEL"), m_performancePanel);
				
				
		// **************** Create the status bar display ***************
		JPanel			statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		
		JLabel			ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel			managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel			totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
		
		// These labels show the counts of the initial model; updateModel rewrites them after each
		// rebuild, and the print footers copy their text.
		m_ownedValue = new JLabel(String.valueOf(m_tableModel.getOwnedCount()));
		m_managedValue = new JLabel(String.valueOf(m_tableModel.getManagedCount()));
		m_totalValue = new JLabel(String.valueOf(m_tableModel.getTotalCount()));
		
		// One weighted empty panel at the left pushes the owned, managed and total pairs, with
		// separators between them, to the right edge. Each cell gets the same small right inset.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
	
		statusBar.add(new JPanel(), gc);
		gc.gridx++;
		gc.weightx = 0.0;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(ownedTitle, gc);
		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(m_ownedValue, gc);
		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);
		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(managedTitle, gc);
		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(m_managedValue, gc);
		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);
		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(totalTitle, gc);
		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(m_totalValue, gc);
		
		// The bar is not added to this panel. getStatusBar returns it so the hosting frame can
		// place it.
		m_statusBar = statusBar;
		
		// Several rows may be selected, but valueChanged only broadcasts a selection when exactly
		// one row is selected.
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		// Listening on the header's column model is what routes user column resizing into
		// columnMarginChanged.
		m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		
		// The page and its three tree panels are registered with the data model singleton. cleanUI
		// removes exactly these registrations, so any new one added here needs a matching removal
		// there.
		RanchManagerDataModel.getInstance().addEntitySelectionListener (this);
		RanchManagerDataModel.getInstance().addEntityChangeListener (this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(this);		
		
		RanchManagerDataModel.getInstance().addEntitySelectionListener (m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(m_browsePanel);
		
		RanchManagerDataModel.getInstance().addEntitySelectionListener (m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		
		RanchManagerDataModel.getInstance().addEntitySelectionListener (m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(m_offspringPanel);
		
		// Registered after all tabs are added, so the change event fired when the first tab
		// becomes selected does not reach stateChanged during construction.
		m_tabbedPane.addChangeListener(this);
	}

	/**
	 * Reverses each registration from the constructor, lets the four child panels clean up, clears
	 * the table panel and removes all components. Until this runs, the data model singleton keeps
	 * references to this page and its tree panels and keeps delivering events to them.
	 */
	public void cleanUI()
	{
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
		m_filterValue.removeActionListener(this);
		m_includeStockersValue.removeActionListener(this);
		m_includeLambsValue.removeActionListener(this);
		
		RanchManagerDataModel.getInstance().removeEntitySelectionListener (this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener (this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(this);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener (m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(m_browsePanel);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener (m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener (m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(m_offspringPanel);
		m_tabbedPane.removeChangeListener(this);
		
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_offspringPanel.cleanUI();
		m_performancePanel.cleanUI();
		
		m_tablePanel.clear();
		
		removeAll();
	}
	
	/**
	 * Builds the default six-column layout, sorted on index 1 in direction 1; CustomizeTableAction
	 * also uses it as the reset target. Each column's name and type come from the entity type
	 * manager by attribute id. Zero sizes mean the value is worked out in doLayout: a zero minimum
	 * becomes the header width plus padding, and a zero width becomes that same width for normal
	 * columns or a share of the leftover space for fill columns.
	 */
	protected TableDefinition initTableDefinition()
	{
		EntityTypeManager	typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
		
		TableDefinition		tableDef = new TableDefinition ();
		tableDef.setDataCategoryID ("CamelidAnimalCategory");
		// Index 1 is the column for attribute 0, the same attribute CustomizeTableAction lists as
		// the one required field.
		tableDef.setSortColumn(1);
		tableDef.setSortDirection(1);
		tableDef.setTableID(TABLE_DEF_ID);
		
		
		TableColumnInfo[]	columnInfo  = new TableColumnInfo[6];
		
		columnInfo[0] = new TableColumnInfo ();
		columnInfo[0].setColumnID(28);
		columnInfo[0].setColumnName(typeManager.getAttributeName(28));
		columnInfo[0].setColumnType(typeManager.getAttributeType(28));
		columnInfo[0].setFieldLength(0);
		columnInfo[0].setFillColumn(false);
		columnInfo[0].setMinimumSize(0);
		columnInfo[0].setColumnSize(0);
		columnInfo[0].setPrintSize(-1);

		
		columnInfo[1] = new TableColumnInfo ();
		columnInfo[1].setColumnID(0);
		columnInfo[1].setColumnName(typeManager.getAttributeName(0));
		columnInfo[1].setColumnType(typeManager.getAttributeType(0));
		columnInfo[1].setFieldLength(0);
		// Columns 1 and 4 are the fill columns that split the width left over after the fixed
		// columns.
		columnInfo[1].setFillColumn(true);
		columnInfo[1].setMinimumSize(0);
		columnInfo[1].setColumnSize(0);
		columnInfo[1].setPrintSize(-1);									// Calculated
		
		
		columnInfo[2] = new TableColumnInfo ();
		columnInfo[2].setColumnID(16);
		columnInfo[2].setColumnName(typeManager.getAttributeName(16));
		columnInfo[2].setColumnType(typeManager.getAttributeType(16));
		columnInfo[2].setFieldLength(7);
		columnInfo[2].setFillColumn(false);
		columnInfo[2].setMinimumSize(0);
		columnInfo[2].setColumnSize(0);
		columnInfo[2].setPrintSize(-2);										// Print as much as necessary to fit all the data
		
		columnInfo[3] = new TableColumnInfo ();
		columnInfo[3].setColumnID(15);
		columnInfo[3].setColumnName(typeManager.getAttributeName(15));
		columnInfo[3].setColumnType(typeManager.getAttributeType(15));
		columnInfo[3].setFieldLength(0);
		columnInfo[3].setFillColumn(false);
		columnInfo[3].setMinimumSize(0);
		columnInfo[3].setColumnSize(0);
		columnInfo[3].setPrintSize(-2);										// Print as much as necessary to fit all the data

		
		columnInfo[4] = new TableColumnInfo ();
		columnInfo[4].setColumnID(13);
		columnInfo[4].setColumnName(typeManager.getAttributeName(13));
		columnInfo[4].setColumnType(typeManager.getAttributeType(13));
		columnInfo[4].setFieldLength(0); 
		columnInfo[4].setFillColumn(true);
		columnInfo[4].setMinimumSize(0);
		columnInfo[4].setColumnSize(0);
		columnInfo[4].setPrintSize(-1);									// Calculated

		columnInfo[5] = new TableColumnInfo ();
		columnInfo[5].setColumnID(19);
		columnInfo[5].setColumnName(typeManager.getAttributeName(19));
		columnInfo[5].setColumnType(typeManager.getAttributeType(19));
		columnInfo[5].setFieldLength(0);
		columnInfo[5].setFillColumn(false);
		// Minimum, width and print size are all preset to 110. doLayout therefore uses 110 as both
		// the saved width and the minimum width for this column instead of measuring its header.
		columnInfo[5].setMinimumSize(110);
		columnInfo[5].setColumnSize(110);
		columnInfo[5].setPrintSize(110);
			
		tableDef.setColumnInfo(columnInfo);
	
		return tableDef;
	}
	
	public JTable getTable()
	{
		return m_table;
	}
	
	public RanchManagerTableModel getTableModel()
	{
		return m_tableModel;
	}
	
	public void switchToCamelidEditorPage(CamelidAnimal	animal)
	{
		m_parent.switchToCamelidEditorPage(animal, m_viewIdentifier);
	}
	
	/**
	* This method is overridden to adjust the table width details whenever the
	* layout of the form is done.
	*/
	public void doLayout()
	{
		// Runs the normal layout first so the tabbed pane and table panel have real sizes before
		// the viewport width is read.
		super.doLayout();
		
		// doLayout can be called before the constructor has created the table panel; nothing is
		// sized until it exists.
		if (m_tablePanel == null)
			return;
		m_tabbedPane.doLayout();
		m_tablePanel.doLayout();
		
		FontMetrics	fm = m_table.getFontMetrics(m_table.getFont());
		// remainingWidth starts as the visible viewport width. Each column with a fixed or saved
		// width is subtracted from it, and what is left goes to the fill columns.
		int			remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		if (remainingWidth < 0)
			return;
			
		int fillColumns = 0;
		
//**********************************************************************************************
// TODO: Save table definition to the database	
//**********************************************************************************************

		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			int			columnWidth;
			String		columnName = m_tableModel.getColumnName(idx);
			// Natural width is the header text width plus scaled padding. For example, a header
			// measuring 60 pixels with getScaledWidth(45) returning 45 gives 105.
			columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
		
			// A zero minimum is replaced by the natural width and stored, so later layouts reuse
			// the stored minimum instead of measuring again.
			if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0)						// Minimum is stored in the table definition
			{	
				m_table.getColumn(columnName).setMinWidth(columnWidth);							// so that it will always displayed properly.
				m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
			}
			else
				m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
			
			// A normal column without a saved width gets its natural width, and that width is
			// saved. After the first layout, every non-fill column therefore takes the saved-width
			// branch below.
			if (!m_tableDef.getColumnInfo()[idx].isFillColumn() && m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0)		// Not fill column to make it bigger and we haven't saved
			{																				// a value for this column
				m_table.getColumn(columnName).setWidth(columnWidth);
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
				remainingWidth -= columnWidth;
			}
			else															// we have a value saved for this column,
			{																// so use that value
				// A saved width wins even for a fill column. Fill widths are saved at the end of
				// the first pass, so on later layouts fill columns keep those widths and
				// fillColumns stays 0. Only columns whose size is still 0, for example after a
				// reset, are distributed again.
				if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0)
				{
					columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
					m_table.getColumn(columnName).setWidth(columnWidth);
					m_table.getColumn(columnName).setPreferredWidth(columnWidth);
					remainingWidth -= columnWidth;
				}
				else if (m_tableDef.getColumnInfo()[idx].isFillColumn())
					fillColumns++;
			}
		}
		
		if (fillColumns > 0)
		{
			// The integer division remainder goes to the first fill column. For example, 301
			// pixels over 2 fill columns gives 150 each with a rounding error of 1, so the first
			// gets 151 and the second 150.
			int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
			int count = 0;

			for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
			{
				if (m_tableDef.getColumnInfo()[idx].isFillColumn())
				{
					if (count == 0)
					{
						m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth / fillColumns + roundingError);
						m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns + roundingError);
						m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(remainingWidth / fillColumns + roundingError);
					}
					else
					{
						m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth / fillColumns);
						m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns);
						m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(remainingWidth / fillColumns);
					}
					count++;
				}
			}
		}
		// Marking the definition initialised lets columnMarginChanged start saving width changes;
		// before this, such changes are ignored.
		m_tableDef.setInitialized(true);
	}
	
	/**
	 * Only sets the flag, on this page and the four child panels; nothing is rebuilt until the
	 * matching updateModel runs.
	 */
	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
		m_offspringPanel.setIsModelDirty(value);
		m_performancePanel.setIsModelDirty(value);
	}
	
	/**
	 * Does nothing unless the model is dirty. Otherwise it rebuilds the table model from the
	 * filter controls while keeping the sort column and direction and the selected animals. It
	 * then refreshes the visible tree or performance tab and the status counts, and triggers a
	 * relayout.
	 */
	public void updateModel()
	{
		try
		{
			if (!m_isModelDirty)
				return;
			
			// The column listener is detached during the rebuild so the width changes caused by
			// setModel and updateTableUI are not saved into the definition as user resizing. Both
			// the normal path and the RuntimeException path attach it again.
			m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
			// The flag is cleared before rebuilding, so if the rebuild throws, later calls return
			// at once until something marks the model dirty again.
			m_isModelDirty = false;
		
			int oldSortDirection = m_tableModel.getSortDirection();
			String oldSortColumn = m_tableModel.getSortingColumn();
			
			// Selected rows are recorded by unique id because row indexes change with the new
			// model. For example, if rows 2 and 5 are selected, their two ids are kept, and each
			// row in the new model with a matching id is selected again wherever it now sorts.
			int []	currentSelection = m_table.getSelectedRows();
			String	selectionIds[] = new String[currentSelection.length];
			
			for (int idx = 0; idx < currentSelection.length; idx++)
			{
				selectionIds[idx] = ((CamelidAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
			}
			
			// Clearing the selection makes valueChanged see no selection, which disables the
			// per-animal actions before the old model is replaced.
			m_table.clearSelection();

//**********************************************************************************************			
// TODO: Use hard coded enums for filtering - pass to model and get from model
//**********************************************************************************************			
			int					filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()). enumValue;

			// The new model takes the current filter value and both checkbox states; the old sort
			// settings are carried over by column name.
			m_tableModel = new HerdSireCustomTableModel (m_table, m_tableDef, 
							filterEnum,
							m_includeStockersValue.isSelected(),
							m_includeLambsValue.isSelected());
							
			m_tableModel.setSortDirection(oldSortDirection);
			m_tableModel.setSortingColumn(oldSortColumn);
			
			m_table.setModel(m_tableModel);
			
			m_tablePanel.updateTableUI(m_tableModel);
			// The header renderer is looked up by the old sort column name. If that column is no
			// longer in the table definition, no sort mode is shown.
			try
			{
				TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
				hr.setSortMode(oldSortDirection);
			}
			catch (IllegalArgumentException columnExc)
			{
			}
			
	
			// Only the tree or performance tab that is showing is refreshed here; stateChanged
			// refreshes the others when the user switches to them. The list tab needs nothing more
			// because the table already holds the new model.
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
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 4)
			{
				m_performancePanel.updateModel();
			}
			
			// Update the status bar.
			m_ownedValue.setText(String.valueOf(m_tableModel.getOwnedCount()));
			m_managedValue.setText(String.valueOf(m_tableModel.getManagedCount()));
			m_totalValue.setText(String.valueOf(m_tableModel.getTotalCount()));
			
			// Resetting the id means that when the first restored row is selected below,
			// valueChanged sees a new animal and broadcasts it, if the page is visible.
			m_selectedEntityId = "-1";
			m_table.clearSelection();
			
			// The previous selection is restored only while the list tab is showing; otherwise the
			// table is left unselected.
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
				{
					CamelidAnimal currentAnimal = (CamelidAnimal)m_tableModel.getObjectAt(idx);
					
					for (int idx1 = 0; idx1 < selectionIds.length; idx1++)
					{
						if (currentAnimal.getUniqueId().equals(selectionIds[idx1]))
						{
							m_table.addRowSelectionInterval(idx, idx);
							break;
						}
					}
				}
				// After restoring, the first selected row becomes the remembered entity, so a
				// later click on the same animal is not broadcast again.
				int selectedRow = m_table.getSelectedRow();
				
				if (selectedRow >= 0)
				{
					CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(selectedRow);
					m_selectedEntityId = animal.getUniqueId();
				}
			}

			// Revalidating reruns doLayout, which applies the definition's widths to the new
			// columns.
			invalidate();
			validate();
			repaint();
			// Reattached only after layout, so the widths applied during validation are not
			// mistaken for user resizing.
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		}
		catch (RuntimeException exc)
		{
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
			RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
		}
	}


	/**
	* Implementation of ListSelectionListener.  Called when user selects a row in the table.
	*/
	public void valueChanged(ListSelectionEvent selectionEvent) 
	{
		try
		{
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
			{
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_shearAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
				m_selectedEntityId = "-1";
				
				return;
			}
			
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
				
			CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
			// A row without an animal disables the per-animal actions but leaves the two print
			// actions enabled.
			if (animal == null)
			{
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_shearAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				
				return;
			}
			
			// With several rows selected, nothing is broadcast and the action states stay as they
			// were.
			if (m_table.getSelectedRowCount() > 1)
				return;
			
			// An animal that was already broadcast is not sent again. Because the id is set before
			// firing, if entitySelected on this page reselects the same row and re-enters
			// valueChanged, this check stops the repeat.
			if (animal.getUniqueId().equals(m_selectedEntityId))
				return;
			
			// Trigger data model event that will notify all ui modules
			// of the selection event.
			m_selectedEntityId = animal.getUniqueId();
			// A hidden page records the id but does not notify other modules, so the per-animal
			// actions are not enabled either.
			if (isVisible())
			{
				EntitySelectionEvent event = new EntitySelectionEvent (this, animal);
				
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
		}
	}


	/**
	* Implementation of EntitySelectionListener method.
	*/
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			if (event != null && event.getEntity() instanceof CamelidAnimal)
			{
				CamelidAnimal selected = (CamelidAnimal)event.getEntity();

				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
				{
					CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(idx);
					
					if (animal.getUniqueId().equals(selected.getUniqueId()))
					{
						// Select this animal
						m_table.setRowSelectionInterval(idx, idx);
						m_sellAction.setEnabled(true);
						m_mark4SaleAction.setEnabled(true);
						m_treatAction.setEnabled(true);
						m_parasiteAction.setEnabled(true);
						m_reminderAction.setEnabled(true);
						m_noteAction.setEnabled(true);
						m_feedAction.setEnabled(true);
						m_showAction.setEnabled(true);
						m_shearAction.setEnabled(true);
						m_moveAction.setEnabled(true);
						m_weighAction.setEnabled(true);
						m_eventAction.setEnabled(true);
						m_deathAction.setEnabled(true);
						
						return;
					}
				}
				
				// Nothing selected.
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_shearAction.setEnabled(false);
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
			RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	
	public void entityUpdated(EntityChangeEvent event)
	{
		// Changes to animals, breeds or owners can alter the rows or their displayed values, so
		// the model is marked dirty; nothing is rebuilt here.
		if (event.getEntity() instanceof CamelidAnimal || event.getEntity() instanceof Breed ||
		    event.getEntity() instanceof Owner)
		{
			setIsModelDirty(true);
		}
	}

	public void entityDeleted(EntityChangeEvent event)
	{
		if (event.getEntity() instanceof CamelidAnimal || event.getEntity() instanceof Breed ||
		    event.getEntity() instanceof Owner)
		{
			// Clear any selection on the table, otherwise the wrong item may
			// be selected upon refresh.
			m_table.clearSelection();
			// Resetting the id means the next selection after the refresh is broadcast even if it
			// is the same animal as before.
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}

	public void entityCreated(EntityChangeEvent event)
	{
		if (event.getEntity() instanceof CamelidAnimal || event.getEntity() instanceof Breed ||
		    event.getEntity() instanceof Owner)
		{
			// Clear any selection on the table, otherwise the wrong item may
			// be selected upon refresh.
			m_table.clearSelection();
			// Same reason as in entityDeleted: the next selection after the refresh is always
			// broadcast.
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}

	/**
	 * Left empty; the tree panels are registered for category changes separately.
	 */
	public void categoryChanged(CategoryChangeEvent event)
	{
	}
	

	/**
	 * Shared handler for the filter field and both checkboxes. It marks the model dirty, passes
	 * the filter state to the performance page and refreshes the visible tab. For the tree tabs,
	 * updateModel runs first so each tree receives the newly filtered items. On the performance
	 * tab, only that page is updated here; the table model is rebuilt later, when a tab that needs
	 * it is shown.
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			setIsModelDirty(true);
			int					filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()). enumValue;
			
			// These setters are called only from this handler, so the performance page receives
			// the filter bar's state only after the first filter action.
			m_performancePanel.setFilterEnum(filterEnum);
			m_performancePanel.setIncludeStockers(m_includeStockersValue.isSelected());
			m_performancePanel.setIncludeLambs(m_includeLambsValue.isSelected());

			if (m_tabbedPane.getSelectedIndex() == 0)
				updateModel();
			else if (m_tabbedPane.getSelectedIndex() == 1)
			{
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 2)
			{
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 3)
			{
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 4)
			{
				m_performancePanel.updateModel();
			}
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Runs when the user switches tabs. For every tab but performance it calls updateModel, which
	 * returns at once if the model is not dirty. It then refills the chosen tree from the current
	 * items. Print-selected and Excel export are enabled only on the list tab.
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				updateModel();
				
				m_printSelectedAction.setEnabled(true);
				m_printToExcelAction.setEnabled(true);
			}
			else if (m_tabbedPane.getSelectedIndex() == 1)
			{
				// The tree tabs are fed from the table model, so a stale model is rebuilt first.
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
				
				m_printSelectedAction.setEnabled(false);
				m_printToExcelAction.setEnabled(false);
			}
			else if (m_tabbedPane.getSelectedIndex() == 2)
			{
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
								m_printSelectedAction.setEnabled(false);
								m_printToExcelAction.setEnabled(false);
			}
			else	if (m_tabbedPane.getSelectedIndex() == 3)
			{
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
								m_printSelectedAction.setEnabled(false);
								m_printToExcelAction.setEnabled(false);
			}
			else if (m_tabbedPane.getSelectedIndex() == 4)
			{
				m_performancePanel.updateModel();
								m_printSelectedAction.setEnabled(false);
								m_printToExcelAction.setEnabled(false);
			}
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * rowAtPoint returns -1 for a click below the last row, so such clicks do not open the editor.
	 */
	protected void handleDoubleClickEvent (int row)
	{
		if (row >= 0)
		{
			CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(row);
			m_parent.switchToCamelidEditorPage(animal, m_viewIdentifier);
		}
	}
	
	protected void handlePopup (MouseEvent	event)
	{
		try
		{
			// The position is worked out against the application frame from the popup's current
			// size, so the menu is placed to fit the frame.
			Point popupPosition = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(), m_popupMenu.getWidth(), m_popupMenu.getHeight(), event);
			m_popupMenu.show((Component)event.getSource(), popupPosition.x, popupPosition.y);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// Button 1 opens the editor on double click. Button 3 shows the popup on click,
			// independent of the platform's popup trigger.
			if (e.getButton() == MouseEvent.BUTTON1)				// Left click
			{
				if (e.getClickCount() > 1)
					handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
			else if (e.getButton() == MouseEvent.BUTTON3)			// Right click
			{
				handlePopup (e);
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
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
	* @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getActions()
	*/
	public Vector	getActions()
	{
		// Returns the page's own vector, built once in the constructor.
		return m_actions;
	}
	
	public Vector	getPrintActions()
	{
		return m_printActions;
	}
	
	public JPanel getStatusBar()
	{
		return m_statusBar;
	}

	/**
	* Implementation of the TableColumnModelListener methods.
	*/
	public void	columnAdded(TableColumnModelEvent event)
	{
	}
	
	/**
	 * Called for any width change in the header's column model. It ignores changes until doLayout
	 * has initialised the definition. Model column idx and definition entry idx are treated as the
	 * same column, here and in doLayout. For example, if the user drags a column from 120 to 150
	 * pixels, its size becomes 150 and the next doLayout keeps 150.
	 */
	public void	columnMarginChanged(ChangeEvent event)
	{
		
		// TODO: save entire table definition to the database.
		if (!m_tableDef.isInitialized())
			return;
		
		boolean isDirty = false;
		
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String	columnName = m_tableModel.getColumnName(idx);
			
			if (m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth())
			{
				m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
				isDirty = true;
			}
		}
		// The definition is handed to the presentation details only when at least one width
		// actually changed.
		if (isDirty)
		{
			EntityTypeManager	typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
			
			((CamelidAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}
	}
	
	public void	columnMoved(TableColumnModelEvent event)
	{
	}
	
	public void	columnRemoved(TableColumnModelEvent event)
	{
	}
	
	public void	columnSelectionChanged(ListSelectionEvent event)
	{
	}
	
	public Vector getOptionActions()
	{
		// A new CustomizeTableAction is created on every call.
		Vector	actions = new Vector(2, 3);
		actions.add(new CustomizeTableAction());
		return actions;
	}
	
	/**
	* This action prints all the animals in the table.
	*/
	public class PrintAction extends AbstractAction
	{
		public PrintAction()
		{
			super("", UIMainConstants.loadImage ("I_PRINT"));
			putValue (NAME, UIMainConstants.loadString ("S_PRINT_TIP"));
		}
		
		public String toString()
		{
			return getValue (NAME).toString();
		}
		
		/**
		 * On the performance tab, it delegates to that page. Otherwise it prints the whole current
		 * table model as one landscape segment titled with the application's current year. The
		 * footer carries the owned, managed and total text from the status bar labels.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				if (m_tabbedPane.getSelectedIndex() == 4)
					m_performancePanel.print();
				else
				{
					Vector					segments = new Vector(1, 1);
					TableSegment			herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_SIRE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
									m_tableModel,
									new HerdSireCustomTableCellPrintRenderer(m_tableDef));						
					herdDamSegment.setFooter(new HerdSirePrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
					segments.add(herdDamSegment);
					Report		report = new Report(segments, Report.PRINT_LANDSCAPE);
					report.print();
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	* This action is meant for the animals selected in the table; it currently prints the whole table.
	*/
	public class PrintSelectedAction extends AbstractAction
	{
		public PrintSelectedAction()
		{
			super("", UIMainConstants.loadImage ("I_PRINT"));
			putValue (NAME, UIMainConstants.loadString ("S_PRINT_SELECTED_TIP"));
		}
		
		public String toString()
		{
			return getValue (NAME).toString();
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				if (m_tabbedPane.getSelectedIndex() == 4)
					m_performancePanel.print();
				else
				{
					Vector					segments = new Vector(1, 1);
					
					// Only the selected rows are printed.
					int []	selectedRows = m_table.getSelectedRows();

					// The true flag and the selected row indexes are passed through to
					// TableSegment; with nothing selected, getSelectedRows gives an empty array.
					TableSegment			herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_SIRE_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
					 															m_tableModel,
					 															new HerdSireCustomTableCellPrintRenderer(m_tableDef), true, selectedRows);
					herdDamSegment.setFooter(new HerdSirePrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
					segments.add(herdDamSegment);
					Report		report = new Report(segments, Report.PRINT_LANDSCAPE);
					report.print();
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	
	public class PrintToExcelAction extends AbstractAction
	{
		public PrintToExcelAction()
		{
			super("", UIMainConstants.loadImage ("I_EXCEL"));
			putValue (NAME, UIMainConstants.loadString ("S_PRINT_TO_EXCEL"));
		}
		
		public String toString()
		{
			return getValue (NAME).toString();
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The chooser starts in a data directory relative to the working directory.
				JFileChooser fc = new JFileChooser(".\\data");
			
				// Add the custom file filter.
				ExcelFileFilter filter = new ExcelFileFilter();
				fc.setFileFilter(filter);
		
				int rval = fc.showSaveDialog(CamelidAnimalHerdSirePage.this);
				if(rval == JFileChooser.APPROVE_OPTION)
				{
					// The wait cursor is set only after the user approves a file, and is reset on
					// success and in both catch blocks.
					RanchManagerApplication.getApplicationFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// The model writes the file. An IOException from the write is reported as a
					// file-writing message, and any other failure goes to the error dialog.
					m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
					RanchManagerApplication.getApplicationFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
				}
		
			}
			catch (IOException ioExc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				RanchManagerMessageDialog.displayMessage (UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	public class CustomizeTableAction extends AbstractAction
	{
		public CustomizeTableAction()
		{
			super (UIConstants.loadString("S_CUSTOMIZE_HERD_SIRES_LABEL"));
		}
		
		/**
		 * Opens the table customisation guide with the current definition, a fresh default as the
		 * reset target, the attributes available from the type manager, and attribute 0 as the one
		 * required field. If the user confirms, the edited definition replaces m_tableDef, the
		 * table is rebuilt, and the definition is stored. A cancelled guide changes nothing.
		 */
		public void actionPerformed(ActionEvent	event)
		{
			try
			{
				EntityTypeManager	typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
				
				TableDefinition	resetTableDef = initTableDefinition();
				int []	requiredFields = new int[1];
				requiredFields[0] = 0;
				
				CustomTableDefinitionGuideBook  customTableDefinitionGuide = new CustomTableDefinitionGuideBook (RanchManagerApplication.getApplicationFrame());

				CustomTableDefinitionGuidePage  customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage (customTableDefinitionGuide, 
																												   m_tableDef, resetTableDef, typeManager.getAvailableAttributes(),
																												   requiredFields);
				customTableDefinitionGuide.addPage (customTableDefinitionGuidePage);
				
				customTableDefinitionGuide.show();
				if (!customTableDefinitionGuide.isCancelled())
				{
					m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
					
					// The flag is set directly instead of through setIsModelDirty, so only this
					// page's table is forced to rebuild; the child panels are not marked.
					m_isModelDirty = true;
					updateModel();
					((CamelidAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
			}
		}	
	}
	
	private TablePanel							   m_tablePanel = null;
	private AnimalBrowseTreePanel	   m_browsePanel = null;
	private CamelidPedigreeTreePanel	   m_pedigreePanel = null;
	private CamelidOffspringTreePanel		   m_offspringPanel = null;
	private HerdSirePerformancePage		   m_performancePanel = null;
	private JTable 								    m_table = null;
	private HerdSireCustomTableModel  m_tableModel = null;
	/**
	 * Unique id of the last animal this page broadcast or matched. "-1" means none, so
	 * valueChanged broadcasts the next single selection.
	 */
	private String 								    m_selectedEntityId = "-1";
	/**
	 * Set by setIsModelDirty and cleared at the start of updateModel; while it is false,
	 * updateModel does nothing.
	 */
	private boolean 							    m_isModelDirty = false;
	private CamelidAnimalPanel   m_parent = null;
	private JTabbedPane 						    m_tabbedPane = null;
	private JLabel								    m_ownedValue = null;
	private JLabel								    m_managedValue = null;
	private JLabel								    m_totalValue = null;
	private	JPanel							    m_statusBar = null;
	private BuyAnimalAction	m_buyAction = null;
	private SellAnimalAction	m_sellAction = null;
	private AnimalDeathAction	    m_deathAction = null;
	private TreatAnimalAction	    m_treatAction = null;
	private ParasiteTestsAction   m_parasiteAction = null;
	private ReminderEventAction   m_reminderAction = null;
	private CheckRemindersAction	m_checkRemindersAction = null;
	private AddNoteAction			m_noteAction = null;
	private FeedAnimalAction   	m_feedAction = null;
	private	ShowAnimalAction		m_showAction = null;
	private	ShearAnimalAction		m_shearAction = null;
	private	MoveAnimalAction		m_moveAction = null;
	private	WeighAnimalAction		m_weighAction = null;
	private	AnimalEventAction		m_eventAction = null;
	private MarkAnimalForSaleAction	m_mark4SaleAction = null;
	private	PrintAction						    m_printAction = null;
	private PrintDetailsAction	    m_printDetailsAction = null;
	private	PrintManifestAction	    m_printManifestAction = null;
	private	PrintToExcelAction	    m_printToExcelAction = null;
	private	PrintSelectedAction   m_printSelectedAction = null;
	private	AutoCompleteTextField		   m_filterValue = null;
	private	JCheckBox			    		    m_includeStockersValue = null;
	/**
	 * Shared, mutable definition read by the table model, doLayout, columnMarginChanged and the
	 * print renderers. It is replaced only by CustomizeTableAction.
	 */
	private TableDefinition 					    m_tableDef = null;
	private JPopupMenu 							    m_popupMenu = new JPopupMenu();
	private	JCheckBox					    		    m_includeLambsValue = null;
	private	Vector									    m_actions = new Vector(10, 3);
	private Vector 								    m_printActions = new Vector(3, 2);
	/**
	 * Category and view ids are filled in by the constructor; this object is passed to the parent
	 * whenever the editor page is opened.
	 */
	private ViewIdentifier						    m_viewIdentifier = new ViewIdentifier();
}
