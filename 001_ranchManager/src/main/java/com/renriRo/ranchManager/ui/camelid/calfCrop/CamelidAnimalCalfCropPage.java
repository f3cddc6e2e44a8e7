package com.renriRo.ranchManager.ui.camelid.calfCrop;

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
import com.renriRo.ranchManager.ui.camelid.BuyAnimalAction;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalActionSupport;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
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

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * This class is responsible for rendering the animal calf crop list page.  
 * 
 */
public class CamelidAnimalCalfCropPage extends JPanel implements ListSelectionListener,
																  EntitySelectionListener,
																  EntityChangeListener,
																  CategoryChangeListener,
																  MouseListener,
																  ChangeListener,
																  CamelidAnimalActionSupport,
																  ToolBarExtension,
																  TableColumnModelListener
{
	/**
	 * Constructor
	 */
	public CamelidAnimalCalfCropPage(CamelidAnimalPanel parent)
	{
		super(new BorderLayout());
		m_parent = parent;

		// Set view identifier
		m_viewIdentifier.m_categoryId = "CamelidAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_CALF_CROP";

		// Create popup menu
		JMenuItem propertiesMenuItem = new JMenuItem(new CamelidAnimalCalfCropPage.CustomizeTableAction());
		m_popupMenu.add(propertiesMenuItem);

		// Create the tabbed pane which contains the list, browse and pedigree pages
		m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);

		m_table = new JTable();
		// Register the calf crop Custom table cell renderer
		m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new CalfCropCustomTableCellRenderer());
		// Load table definition from the presentation details of the type manager
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
		// A saved definition from earlier sessions is used when one exists. Otherwise the default
		// is built and saved right away, so that later width changes update a stored definition.
		m_tableDef = ((CamelidAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(CamelidAnimalCalfCropPage.TABLE_DEF_ID);
		if (m_tableDef == null)
		{
			// Create a default table definition
			m_tableDef = initTableDefinition();
			// Save it
			((CamelidAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}
		// The table definition must exist before the model is built, because the model and the
		// table panel take their columns from it.
		m_tableModel = new CalfCropCustomTableModel(m_table, m_tableDef);
		m_table.setModel(m_tableModel);

		m_tablePanel = new TablePanel(m_table, m_tableDef);
		m_tablePanel.setResizingAllowed(true);
		// Update the table header and the table column properties
		TableHeaderRenderer hr =  (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
		hr.setSortMode(m_tableDef.getSortDirection());

		add(m_tabbedPane, BorderLayout.CENTER);
		// Create the actions and associate them with the buttons
		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_parasiteAction = new ParasiteTestsAction(this);
		m_reminderAction = new ReminderEventAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);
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

		// Disable buttons until a row in the table is selected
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
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);
		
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

		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);

		// The browse and pedigree panels start with the same item list as the table. Later they
		// are reloaded from the current model whenever their tab is shown.
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);
		
		m_pedigreePanel = new CamelidPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);

		// Create the status bar panel
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());

		JLabel bullTitle = new JLabel(UIConstants.loadString("S_BULL_STATUS_TITLE"));
		JLabel heiferTitle = new JLabel(UIConstants.loadString("S_HEIFER_STATUS_TITLE"));
		JLabel steerTitle = new JLabel(UIConstants.loadString("S_STEER_STATUS_TITLE"));
		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
		m_bullValue = new JLabel(String.valueOf(m_tableModel.getBuckCount()));
		m_heiferValue = new JLabel(String.valueOf(m_tableModel.getHeiferCount()));
		m_steerValue = new JLabel(String.valueOf(m_tableModel.getWhetherCount()));
		m_ownedValue = new JLabel(String.valueOf(m_tableModel.getOwnedCount()));
		m_managedValue = new JLabel(String.valueOf(m_tableModel.getManagedCount()));
		m_totalValue = new JLabel(String.valueOf(m_tableModel.getTotalCount()));

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		statusBar.add(new JPanel(), gc);				// Dummy panel as a filler

		gc.gridx++;
		gc.weightx = 0;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(bullTitle, gc);

		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(m_bullValue, gc);

		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);

		gc.gridx++;
		gc.weightx = 0;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(heiferTitle, gc);

		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(m_heiferValue, gc);

		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);

		gc.gridx++;
		gc.weightx = 0;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(steerTitle, gc);

		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(m_steerValue, gc);

		gc.gridx++;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(new LineSeparator(), gc);

		gc.gridx++;
		gc.weightx = 0;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(ownedTitle, gc);

		// This extra increment leaves an empty grid cell between the owned title and its value.
		gc.gridx++;				// Skip a column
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

		m_statusBar = statusBar;

		m_table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		// To save the column header widths
		m_table.getTableHeader().getColumnModel().addColumnModelListener(this);

		// Listen to entity selection and change events
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		// Listen to data category change events
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(this);
		// Add entity selection and category change listeners for the browse panel
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(m_browsePanel);
		// Add entity selection and category change listeners for the pedigree panel
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		// Listen to state changes in the tabpages
		m_tabbedPane.addChangeListener(this);
		m_tabbedPane.addMouseListener(this);
	}

	/**
	 * Call to clean the UI as it is getting deselected.
	 */
	public void cleanUI()
	{
		// Every listener added in the constructor on the shared data model has to be removed here.
		// Otherwise the singleton keeps this page and its panels alive and keeps sending them
		// events.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
		// Remove entity selection and change listeners
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		// Remove category change listeners
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(this);
		// Remove entity selection and category change listeners from the browse panel
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(m_browsePanel);
		// Remove entity selection and category change listeners from the pedigree panel
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
		// Remove state change listener from tabpages
		m_tabbedPane.removeChangeListener(this);
		// Clean the browse panel
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		// Clean the tablepanel
		m_tablePanel.clear();
		// After removeAll the page has no children and is not meant to be shown again.
		removeAll();
	}

	/**
	 * Returns a default TableDefinition.
	 */
	protected TableDefinition initTableDefinition()
	{
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
		TableDefinition tableDef = new TableDefinition();
		tableDef.setDataCategoryID("CamelidAnimalCategory");
		// Sort index 1 is the second entry in the column array. Sort direction 1 is passed to the
		// header renderer as its sort mode.
		tableDef.setSortColumn(1);
		tableDef.setSortDirection(1);
		tableDef.setTableID(CamelidAnimalCalfCropPage.TABLE_DEF_ID);
		// Columns are stored by attribute id, with names and types taken from the type manager.
		// Sizes of 0 are left for doLayout to compute. Only the last column has a fixed width of
		// 110.
		TableColumnInfo[] columnInfo = new TableColumnInfo[8];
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
	 * Returns the table containing the animal list.
	 */
	@Override
	public JTable getTable()
	{
		return m_table;
	}

	/**
	 * Returns the underlying table model.
	 */
	@Override
	public RanchManagerTableModel getTableModel()
	{
		return m_tableModel;
	}

	/**
	 * Switches to the animal editor page.
	 */
	@Override
	public void switchToCamelidEditorPage(CamelidAnimal animal)
	{
		m_parent.switchToCamelidEditorPage(animal, m_viewIdentifier);
	}

	@Override
	public void categoryChanged(CategoryChangeEvent event)
	{
	}

	/**
	 * This method is called every time the layout is redone. Any time the display of the table is affected this method gets called.
	 */
	@Override
	public void doLayout()
	{
		super.doLayout();

		// Nothing to lay out until the table panel exists
		if (m_tablePanel == null)
		{
			return;
		}
		m_tabbedPane.doLayout();
		m_tablePanel.doLayout();
		// Adjust the column width to fill the panel
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		// The viewport width may not be known yet while the page is first being built. In that
		// case the width pass is skipped and the table definition stays uninitialized.
		if (remainingWidth < 0)
		{
			// Nothing to process at startup
			return;
		}
		// Calculate how many columns are fill type
		int fillColumns = 0;
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			// Add a scaled buffer of 45 pixels to account for the sort arrows in the column header 
			String columnName = m_tableModel.getColumnName(idx);
			// A column's width is its header text width plus 45 scaled pixels. A minimum size of 0
			// in the table definition means no width is stored yet, and the computed width is then
			// saved as both the minimum and the column size.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
			}
			else
			{
				m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
			}
			// If current column is not fill-column, set its column size first and calculate remaining width for fill columns
			if (!m_tableDef.getColumnInfo()[idx].isFillColumn() && (m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0))
			{
				m_table.getColumn(columnName).setWidth(columnWidth);
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
				remainingWidth -= columnWidth;
			}
			else
			{
				if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0)
				{
					// Column width already known, use it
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
		}
		// Based on remaining width, adjust the fill columns
		if (fillColumns > 0)
		{
			int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
			int count = 0;
			for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
			{
				if (m_tableDef.getColumnInfo()[idx].isFillColumn())
				{
					if (count == 0)
					{
						m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth((remainingWidth / fillColumns) + roundingError);
						m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth / fillColumns) + roundingError);
						m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth((remainingWidth / fillColumns) + roundingError);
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
		// Mark that the table def has been initialized
		m_tableDef.setInitialized(true);

	}

	/**
	 * Set to call update when the table becomes active.
	 * true means an update is necessary.
	 */
	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
		// Inform browse panel as well
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
	}

	/**
	 * Rebuilds the table model if it is dirty.
	 */
	@Override
	public void updateModel()
	{
		try
		{
			if (!m_isModelDirty)
			{
				return;
			}
			// Remove column model listener to ignore the new column header width
			m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
			// The dirty flag is cleared before the rebuild. If the rebuild throws, the page will
			// not retry until something marks the model dirty again.
			m_isModelDirty = false;
			// Get the sort state(Used to restore on model update)
			int oldSortDirection = m_tableModel.getSortDirection();
			String oldSortColumn = m_tableModel.getSortingColumn();
			// Get the information about the current selection in the table
			int[] currentSelection = m_table.getSelectedRows();
			String[] selectionIds = new String[currentSelection.length];
			for (int idx = 0; idx < currentSelection.length; idx++)
			{
				selectionIds[idx] = ((CamelidAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
			}
			String selectedEntityId = m_selectedEntityId;
			// Clear the selection in the table
			m_table.clearSelection();
			// Update the table model
			m_tableModel = new CalfCropCustomTableModel(m_table, m_tableDef);
			// Assign old sort state
			m_tableModel.setSortDirection(oldSortDirection);
			m_tableModel.setSortingColumn(oldSortColumn);
			// Assign the new table model after it is updated
			m_table.setModel(m_tableModel);
			// Make sure the table panel listens to the change in model
			m_tablePanel.updateTableUI(m_tableModel);
			// Update table header and sort list. If the sort column was removed from the table
			// definition there is no header to show the sort mode on.
			try
			{
				TableHeaderRenderer hr =  (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
				hr.setSortMode(oldSortDirection);
			}
			catch (IllegalArgumentException missingColumn)
			{
			}
			boolean found = false;
			for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
			{
				CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(idx);
				// If the entity chosen elsewhere is in the new model, its row is selected. The
				// stored id is reset first so that valueChanged does not treat the row as already
				// selected and skip firing the event.
				if (animal.getUniqueId().equals(selectedEntityId))
				{
					// Reset the selected entity id so that the selection event is handled once
					m_selectedEntityId = "-1";	// $codepro.audit.disable hardCodeInitialValueInNonFinalField$
					m_table.setRowSelectionInterval(idx, idx);
					found = true;
					break;
				}
			}
			if (!found)
			{
				m_table.clearSelection();
				m_selectedEntityId = "-1";	// $codepro.audit.disable hardCodeInitialValueInNonFinalField$
			}
			// Only the visible tab is refreshed. stateChanged reloads the browse and pedigree
			// panels when they become the selected tab.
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
			// Update the status bar labels
			m_ownedValue.setText(String.valueOf(m_tableModel.getOwnedCount()));
			m_managedValue.setText(String.valueOf(m_tableModel.getManagedCount()));
			m_totalValue.setText(String.valueOf(m_tableModel.getTotalCount()));
			m_bullValue.setText(String.valueOf(m_tableModel.getBuckCount()));
			m_heiferValue.setText(String.valueOf(m_tableModel.getHeiferCount()));
			m_steerValue.setText(String.valueOf(m_tableModel.getWhetherCount()));
			// The earlier multi-row selection is restored only on the list tab. The first selected
			// row then becomes the current entity id, which suppresses a repeat selection event.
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
				// Use the first selected entry as the current selected entity id
				int selectedRow = m_table.getSelectedRow();
				if (selectedRow >= 0)
				{
					CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(selectedRow);
					m_selectedEntityId = animal.getUniqueId();
				}
			}
			invalidate();
			validate();
			repaint();
			// Add column model listener back
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		}
		catch (Throwable exc)
		{
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Called when selection in table changes.
	 * @param selectionEvent
	 */
	@Override
	public void valueChanged(ListSelectionEvent selectionEvent)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// Every row action is disabled when the table is empty or nothing is selected. Buy,
			// check reminders and the list print actions stay enabled.
			if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1))
			{
				// Disable known actions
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
				m_selectedEntityId = "-1";	// $codepro.audit.disable hardCodeInitialValueInNonFinalField$
				// Can not do anything if there are no entries in the table
				return;
			}
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);

			// Get selected entry from the table model
			CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
			if (animal == null)
			{
				// Disable known actions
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
			// When several rows are selected, no selection event is fired, and the tracked id
			// stays at the previous single selection.
			if (m_table.getSelectedRowCount() > 1)
			{
				// User has multiple selections - This page doesn't send multiple selection event
				return;
			}
			// If the user has selected the currently selected row, then ignore the event
			if (animal.getUniqueId().equals(m_selectedEntityId))
			{
				return;
			}
			m_selectedEntityId = animal.getUniqueId();
			// The event is fired only while the page is visible, so a hidden page does not change
			// the selection for other views.
			if (isVisible())
			{
				// Page is showing, fire selection event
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
	 * This method is called whenever an animal is selected elsewhere. 
	 */
	@Override
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// Selections of other entity types are ignored and leave the current selection
			// unchanged.
			if ((event == null) || !(event.getEntity() instanceof CamelidAnimal))
			{
				return;
			}
			// Highlight the entity in this list too
			CamelidAnimal selected = (CamelidAnimal)event.getEntity();
			for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
			{
				CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(idx);
				if (animal.getUniqueId().equals(selected.getUniqueId()))
				{
					m_table.setRowSelectionInterval(idx, idx);
					// Enable known actions
					m_sellAction.setEnabled(true);
					m_mark4SaleAction.setEnabled(true);
					m_treatAction.setEnabled(true);
					m_parasiteAction.setEnabled(true);
					m_reminderAction.setEnabled(true);
					m_noteAction.setEnabled(true);
					m_showAction.setEnabled(true);
					m_feedAction.setEnabled(true);
					m_shearAction.setEnabled(true);
					m_moveAction.setEnabled(true);
					m_weighAction.setEnabled(true);
					m_eventAction.setEnabled(true);
					m_deathAction.setEnabled(true);
					// It can only be in one place in our table
					return;
				}
			}
			// If the animal is not in our list, reset the selection status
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
			// Clear selection
			m_table.clearSelection();
			m_selectedEntityId = "-1";	// $codepro.audit.disable hardCodeInitialValueInNonFinalField$
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * This method is called after an animal has been updated.
	 */
	@Override
	public void entityUpdated(EntityChangeEvent event)
	{
		// Changes to breeds and owners also mark the model dirty, because rows show data derived
		// from them. The rebuild itself is deferred until updateModel runs.
		if ((event.getEntity() instanceof CamelidAnimal) || (event.getEntity() instanceof Breed) || (event.getEntity() instanceof Owner))
		{
			setIsModelDirty(true);
		}
	}

	/**
	 * This method is called after an animal has been deleted.
	 */
	@Override
	public void entityDeleted(EntityChangeEvent event)
	{
		if ((event.getEntity() instanceof CamelidAnimal) || (event.getEntity() instanceof Breed) || (event.getEntity() instanceof Owner))
		{
			// Created and deleted entities clear the selection before the model is marked dirty,
			// so updateModel finds no stored id to reselect.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}

	/**
	 * This method is called after an animal has been created.
	 */
	@Override
	public void entityCreated(EntityChangeEvent event)
	{
		if ((event.getEntity() instanceof CamelidAnimal) || (event.getEntity() instanceof Breed) || (event.getEntity() instanceof Owner))
		{
			m_table.clearSelection();
			m_selectedEntityId = "-1";	// $codepro.audit.disable hardCodeInitialValueInNonFinalField$
			setIsModelDirty(true);
		}
	}
	
	/**
	 * Tab pane state changed.
	 */
	@Override
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			// Set wait cursor
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			// Check if the model needs updating
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				updateModel();
				// Enable the print to excel button
				m_printToExcelAction.setEnabled(true);
				m_printSelectedAction.setEnabled(true);
			}
			else if (m_tabbedPane.getSelectedIndex() == 1)
			{
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
				// Disable print to excel button on the browse page
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			}
			else if (m_tabbedPane.getSelectedIndex() == 2)
			{
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
				// Disable print to excel button on the pedigree page
				m_printToExcelAction.setEnabled(false);
				m_printSelectedAction.setEnabled(false);
			}
			// Restore cursor
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc)
		{
			// Set wait cursor
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Called to handle double click event on a table row.
	 */
	protected void handleDoubleClickEvent(int row)
	{
		// A double click below the last row gives a row of -1, and that click is ignored.
		if (row >= 0)
		{
			// Edit the animal in the table model
			CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(row);
			m_parent.switchToCamelidEditorPage(animal, m_viewIdentifier);
		}
	}

	/**
	 * Handles popup display.
	 * @param event
	 */
	protected void handlePopup(MouseEvent event)
	{
		try
		{
			Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(), m_popupMenu.getWidth(), m_popupMenu.getHeight(), event);
			m_popupMenu.show((Component)event.getSource(), point.x, point.y);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Handles mouse click event.
	 */
	@Override
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			if (e.getButton() == MouseEvent.BUTTON1)
			{
				if ((e.getClickCount() > 1) && (e.getSource() == m_table))
				{
					// Handle Double click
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

	/**
	 * Not needed.
	 */
	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	/**
	 * Not needed.
	 */
	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	/**
	 * Not needed.
	 */
	@Override
	public void mousePressed(MouseEvent e)
	{
	}

	/**
	 * Not needed.
	 */
	@Override
	public void mouseReleased(MouseEvent e)
	{
	}
	
	/**
	 * Returns the list of actions for the toolbar.
	 * @return		the list of toolbar actions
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
	
	public JPanel getStatusBar()
	{
		return m_statusBar;
	}
	
	@Override
	public void columnAdded(TableColumnModelEvent event)
	{
	}

	/**
	 * Keeps track of the column widths.
	 */
	@Override
	public void columnMarginChanged(ChangeEvent event)
	{
		// Nothing to process if the table def if not yet initialized - Startup process - The table model is in the process of being created
		if (!m_tableDef.isInitialized())
		{
			return;
		}
		boolean isDirty = false;
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			// Each column whose width differs from its stored size is copied back. The definition
			// is saved once, and only when at least one width changed.
			if (m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth())
			{
				m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
				isDirty = true;
			}
		}
		if (isDirty)
		{
			// Save the table definition after updating the table columns
			EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
			((CamelidAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}
	}

	@Override
	public void columnMoved(TableColumnModelEvent event)
	{
	}

	@Override
	public void columnRemoved(TableColumnModelEvent event)
	{
	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent event)
	{
	}

	/**
	 * Returns a vector containing all the options actions supported by this view.
	 * 
	 * @return		the vector containing all the options actions supported by this view
	 */
	public Vector getOptionActions()
	{
		Vector actions = new Vector(2,3);
		actions.add(new CamelidAnimalCalfCropPage.CustomizeTableAction());
		return actions;
	}

	/**
	 * This class is print query action.
	 */
	public class PrintAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public PrintAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			this.putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}

		/**
		 * Returns a string representation of this class.
		 * 
		 * @return		a string representation of this class
		 */
		@Override
		public String toString()
		{
			return this.getValue(Action.NAME).toString();
		}

		/**
		 * Called to perform the action.
		 * 
		 * @param event		an action event
		 */
		@Override
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				Vector segments = new Vector(1, 1);
				TableSegment calfCropSegment = new TableSegment(UIConstants.loadString("S_CALF_CROP_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel,
																new CalfCropCustomTableCellPrintRenderer(m_tableDef));
				// The footer copies the counts currently shown in the status bar, so it matches
				// the last updateModel.
				CalfCropPrintFooter printFooter = new CalfCropPrintFooter(m_bullValue.getText(), m_heiferValue.getText(), m_steerValue.getText(), m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText());
				calfCropSegment.setFooter(printFooter);
				segments.add(calfCropSegment);
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * This class is print selected query action.
	 */
	public class PrintSelectedAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public PrintSelectedAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			this.putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
		}

		/**
		 * Returns a string representation of this class.
		 * 
		 * @return		a string representation of this class
		 */
		@Override
		public String toString()
		{
			return this.getValue(Action.NAME).toString();
		}

		/**
		 * Called to perform the action.
		 * 
		 * @param event		an action event
		 */
		@Override
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				Vector segments = new Vector(1, 1);
				// Only the rows selected in the view are passed. The report is given the indexes
				// of those selected rows.
				int[] rows = m_table.getSelectedRows();
				TableSegment calfCropSegment = new TableSegment(UIConstants.loadString("S_CALF_CROP_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel,
																new CalfCropCustomTableCellPrintRenderer(m_tableDef), true, rows);
				CalfCropPrintFooter printFooter = new CalfCropPrintFooter(m_bullValue.getText(), m_heiferValue.getText(), m_steerValue.getText(), m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText());
				calfCropSegment.setFooter(printFooter);
				segments.add(calfCropSegment);
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * This action prints data to an Excel file.
	 */
	public class PrintToExcelAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public PrintToExcelAction()
		{
			super("", UIMainConstants.loadImage("I_EXCEL"));
			this.putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
		}

		/**
		 * Returns the excel print label.
		 */
		@Override
		public String toString()
		{
			return this.getValue(Action.NAME).toString();
		}

		/**
		 * Called to handle print to excel button click events.
		 * @param event
		 */
		@Override
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Get a JFileChooser to select the excel file
				JFileChooser fc = new JFileChooser(".\\data");
				ExcelFileFilter filter = new ExcelFileFilter();
				fc.setFileFilter(filter);
				if (fc.showSaveDialog(CamelidAnimalCalfCropPage.this) == JFileChooser.APPROVE_OPTION)
				{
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
	 *  Action to handle the Customize table action.
	 */
	public class CustomizeTableAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public CustomizeTableAction()
		{
			super(UIConstants.loadString("S_CUSTOMIZE_CALF_CROP_LABEL"));
		}

		/**
		 * Called to handle menu click event.
		 */
		@Override
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getEntityTypeManager();
				// Open the TableDefinitionGuideBook
				TableDefinition resetTableDef = initTableDefinition();
				// Attribute 0 must stay among the customized columns.
				int[] requiredFields = new int[1];
				requiredFields[0] = 0;
				CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
				CustomTableDefinitionGuidePage customTableDefinitionGuidePage =
						new CustomTableDefinitionGuidePage(customTableDefinitionGuide, m_tableDef, resetTableDef, typeManager.getAvailableAttributes(), requiredFields);
				customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
				customTableDefinitionGuide.show();
				if (!customTableDefinitionGuide.isCancelled())
				{
					// Update the table definition
					m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
					// Mark the model dirty and call update model so that the UI updates
					m_isModelDirty = true;
					updateModel();
					// Save the current tableDef
					((CamelidAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	// Constants
	protected static final String TABLE_DEF_ID = "CalfCrop";

	// Class members
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private CalfCropCustomTableModel m_tableModel = null;
	/**
	 * "-1" means no animal is currently selected through this page.
	 */
	private String m_selectedEntityId = "-1";
	private boolean m_isModelDirty = false;
	private AnimalBrowseTreePanel m_browsePanel = null;
	private CamelidPedigreeTreePanel m_pedigreePanel = null;
	private JTabbedPane m_tabbedPane = null;
	private CamelidAnimalPanel m_parent = null;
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
	private AddNoteAction m_noteAction = null;
	private FeedAnimalAction m_feedAction = null;
	private ShowAnimalAction m_showAction = null;
	private ShearAnimalAction m_shearAction = null;
	private MoveAnimalAction m_moveAction = null;
	private WeighAnimalAction m_weighAction = null;
	private AnimalEventAction m_eventAction = null;
	private PrintAction m_printAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;
	private PrintToExcelAction m_printToExcelAction = null;
	private PrintSelectedAction m_printSelectedAction = null;
	private TableDefinition m_tableDef = null;
	protected JPopupMenu m_popupMenu = new JPopupMenu();
	
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);

	// The view identifier
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
