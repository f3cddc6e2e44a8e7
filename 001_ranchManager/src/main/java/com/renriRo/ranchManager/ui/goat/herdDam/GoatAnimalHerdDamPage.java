package com.renriRo.ranchManager.ui.goat.herdDam;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.GoatAnimalPresentationDetails;
import com.renriRo.ranchManager.data.goatBreed.Breed;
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
import com.renriRo.ranchManager.ui.goat.AddNoteAction;
import com.renriRo.ranchManager.ui.goat.AnimalAIAction;
import com.renriRo.ranchManager.ui.goat.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.goat.AnimalDeathAction;
import com.renriRo.ranchManager.ui.goat.AnimalEventAction;
import com.renriRo.ranchManager.ui.goat.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.goat.AnimalKidAction;
import com.renriRo.ranchManager.ui.goat.BuyAnimalAction;
import com.renriRo.ranchManager.ui.goat.CheckRemindersAction;
import com.renriRo.ranchManager.ui.goat.EmbryoTransplantAction;
import com.renriRo.ranchManager.ui.goat.FeedAnimalAction;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.GoatOffspringTreePanel;
import com.renriRo.ranchManager.ui.goat.GoatPedigreeTreePanel;
import com.renriRo.ranchManager.ui.goat.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.goat.MilkAnimalAction;
import com.renriRo.ranchManager.ui.goat.MilkTestAction;
import com.renriRo.ranchManager.ui.goat.MoveAnimalAction;
import com.renriRo.ranchManager.ui.goat.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.goat.PregCheckAnimalAction;
import com.renriRo.ranchManager.ui.goat.PrintManifestAction;
import com.renriRo.ranchManager.ui.goat.ReminderEventAction;
import com.renriRo.ranchManager.ui.goat.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.goat.SellAnimalAction;
import com.renriRo.ranchManager.ui.goat.ShearAnimalAction;
import com.renriRo.ranchManager.ui.goat.ShowAnimalAction;
import com.renriRo.ranchManager.ui.goat.TreatAnimalAction;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.WeighAnimalAction;
import com.renriRo.ranchManager.ui.goat.editor.PrintDetailsAction;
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
import com.renriRo.ranchManager.ui.widgets.BarGraphComponent;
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
 * An instance of this class is a Page used on the GoatAnimalPage that handles herd dam
 * animal types.
 */
public class GoatAnimalHerdDamPage
	extends JPanel
	implements	ListSelectionListener,
				EntitySelectionListener,
				EntityChangeListener,
				MouseListener,
				CategoryChangeListener,
				ChangeListener,
				GoatAnimalActionSupport,
				ToolBarExtension,
				ActionListener,
				TableColumnModelListener
{

	/** The unique identifier of this table */
	protected static final String TABLE_DEF_ID		= "HerdDams";

	/**
	 * Constructor sets up the page
	 * @param parent The parent GoatAnimal panel
	 */
	public GoatAnimalHerdDamPage(GoatAnimalPanel parent)
		{
			super(new BorderLayout());

			m_viewIdentifier.m_categoryId = "GoatAnimalCategory";
			m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";

			//customize popup menu
			JMenuItem propertiesMenuItem = new JMenuItem(new CustomizeTableAction());
			m_popupMenu.add(propertiesMenuItem);

			// Setup panel for the page filter
			JPanel filterPanel = new JPanel();
			filterPanel.setLayout(new RanchManagerGridBagLayout());
			//set up the value side of the filter
			m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
			m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
			m_filterValue.addActionListener(this);

			//build up the filter panel here
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new RMInsets(2, 10, 2, 10);
			gc.weightx = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			filterPanel.add(new JPanel(), gc);
			gc.gridx = 5;
			filterPanel.add(new JPanel(), gc);

			//The filter value
			gc.gridx = 1;
			gc.weightx = 0;
			gc.insets = new RMInsets(2, 2, 2, 2);
			gc.fill = GridBagConstraints.NONE;
			JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), JLabel.LEFT);
			filterPanel.add(filterLabel, gc);
			gc.gridx = 2;
			filterPanel.add(m_filterValue, gc);

			//Include stockers flag
			gc.gridx = 3;
			m_includeStockersValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_STOCKERS_LABEL"));
			m_includeStockersValue.addActionListener(this);
			filterPanel.add(m_includeStockersValue, gc);

			//Include kids flag
			gc.gridx = 4;
			m_includeKidsValue = new JCheckBox(UIConstants.loadString("S_INCLUDE_KIDS_LABEL"));
			m_includeKidsValue.setSelected(true);
			m_includeKidsValue.addActionListener(this);
			filterPanel.add(m_includeKidsValue, gc);

			filterPanel.setBorder(new ToolBorder());
			add(filterPanel, BorderLayout.NORTH);
			
			//navigatebar. Holds browser and table views
			m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
			add(m_tabbedPane, BorderLayout.CENTER);
			
			m_parent = parent;


			//set up the center herd table
			m_table = new JTable();
			m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new HerdDamCustomTableCellRenderer());
			//fetch the table definition
			EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager();
			m_tableDef = ((GoatAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
			// When no definition has been saved yet, the default one is built and stored so later
			// width and sort changes have somewhere to go.
			if (m_tableDef == null)
			{
				m_tableDef = initTableDefinition();
				((GoatAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
			}

			//set up the table model
			m_tableModel = new HerdDamCustomTableModel(m_table, m_tableDef);
			m_table.setModel(m_tableModel);

			//create the table panel
			m_tablePanel = new TablePanel(m_table, m_tableDef);
			m_tablePanel.setResizingAllowed(true);

			//resort the table based on the saved column and sort direction
			TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
			hr.setSortMode(m_tableDef.getSortDirection());

			//setup toolbar actions
			m_sellAction = new SellAnimalAction(this);
			m_mark4SaleAction = new MarkAnimalForSaleAction(this);
			m_deathAction = new AnimalDeathAction(this);
			m_lambAction = new AnimalKidAction(this);
			m_shearAction = new ShearAnimalAction(this);
			m_treatAction = new TreatAnimalAction(this);
			m_parasiteAction = new ParasiteTestsAction(this);
			m_reminderAction = new ReminderEventAction(this);
			m_checkRemindersAction = new CheckRemindersAction(this);
			m_milkAction = new MilkAnimalAction(this);
			m_milkTestAction = new MilkTestAction(this);
			m_noteAction = new AddNoteAction(this);

			m_feedAction = new FeedAnimalAction(this);
			m_pregCheckAction = new PregCheckAnimalAction(this);
			m_showAction = new ShowAnimalAction(this);
			m_moveAction = new MoveAnimalAction(this);
			m_weighAction = new WeighAnimalAction(this);
			m_eventAction = new AnimalEventAction(this);
			m_aiAction = new AnimalAIAction(this);
			m_transplantAction = new EmbryoTransplantAction(this);
			m_scoreAction = new ScoreAnimalAction(this);

			m_printAction = new PrintAction();
			m_printManifestAction = new PrintManifestAction(this);
			m_printToExcelAction = new PrintToExcelAction();
			m_printSelectedAction = new PrintSelectedAction();
			m_buyAction = new BuyAnimalAction(this);
			m_printDetailsAction = new PrintDetailsAction(this);

			//disable some of the actions until an animal is selected
			m_sellAction.setEnabled(false);
			m_mark4SaleAction.setEnabled(false);
			m_lambAction.setEnabled(false);
			m_treatAction.setEnabled(false);
			m_parasiteAction.setEnabled(false);
			m_reminderAction.setEnabled(false);
			m_milkAction.setEnabled(false);
			m_milkTestAction.setEnabled(false);
			m_noteAction.setEnabled(false);
			m_feedAction.setEnabled(false);
			m_shearAction.setEnabled(false);
			m_pregCheckAction.setEnabled(false);
			m_showAction.setEnabled(false);
			m_moveAction.setEnabled(false);
			m_eventAction.setEnabled(false);
			m_weighAction.setEnabled(false);
			m_deathAction.setEnabled(false);
			m_aiAction.setEnabled(false);
			m_transplantAction.setEnabled(false);
			m_scoreAction.setEnabled(false);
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
			m_actions.add(m_milkAction);
			m_actions.add(m_milkTestAction);
			m_actions.add(m_noteAction);
			m_actions.add(m_feedAction);
			m_actions.add(m_pregCheckAction);
			m_actions.add(m_showAction);
			m_actions.add(m_shearAction);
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
			// The tree pages start with the unfiltered table model's items and are hidden until
			// their tab is chosen.
			m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
			m_browsePanel.setTabShowing(false);
			m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);
			//Add the Goat Pedigree Tree tab
			m_pedigreePanel = new GoatPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
			m_pedigreePanel.setTabShowing(false);
			m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
			//Add the offspring pedigree tree
			m_offspringPanel = new GoatOffspringTreePanel(m_tableModel.getAllItems(), m_parent);
			m_offspringPanel.setTabShowing(false);
			m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"), m_offspringPanel);
			//Add the performance panel
			m_performancePanel = new HerdDamPerformancePage(parent);
			m_tabbedPane.addTab(UIConstants.loadString("S_PERFORMANCE_LABEL"), m_performancePanel);
			//Add the due date panel
			m_dueDatePanel = new HerdDamDueDatePage(parent);
			m_tabbedPane.addTab(UIConstants.loadString("S_DUE_DATES_LABEL"), m_dueDatePanel);
			//Add the pasture panel
			m_pasturePanel = new HerdDamPasturePage(parent);
			m_tabbedPane.addTab(UIConstants.loadString("S_PASTURE_INFO_LABEL"), m_pasturePanel);
			
			//the status bar
			JPanel statusBar = new JPanel();
			statusBar.setLayout(new RanchManagerGridBagLayout());
			JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
			JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
			JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
			m_ownedValue = new JLabel(""+m_tableModel.getOwnedCount());
			m_managedValue = new JLabel(""+m_tableModel.getManagedCount());
			m_totalValue = new JLabel(""+m_tableModel.getTotalCount());
			//add gridbag stuff here
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			statusBar.add(new JPanel(), gc);
			gc.gridx = 1;
			gc.weightx = 0;
			gc.insets = new RMInsets(0, 0, 0, 5);
			statusBar.add(ownedTitle, gc);
			gc.gridx = 2;
			gc.insets = new RMInsets(0, 0, 0, 5);
			statusBar.add(m_ownedValue, gc);
			gc.gridx = 3;
			gc.insets = new RMInsets(0, 0, 0, 5);
			statusBar.add(new LineSeparator(), gc);
			gc.gridx = 4;
			gc.insets = new RMInsets(0, 0, 0, 5);
			statusBar.add(managedTitle, gc);
			gc.gridx = 5;
			gc.insets = new RMInsets(0, 0, 0, 5);
			statusBar.add(m_managedValue, gc);
			gc.gridx = 6;
			gc.insets = new RMInsets(0, 0, 0, 5);
			statusBar.add(new LineSeparator(), gc);
			gc.gridx = 7;
			gc.insets = new RMInsets(0, 0, 0, 5);
			statusBar.add(totalTitle, gc);
			gc.gridx = 8;
			gc.insets = new RMInsets(0, 0, 0, 5);
			statusBar.add(m_totalValue, gc);
			m_statusBar = statusBar;

			// Several rows can be selected for the print-selected action, but per-animal batching
			// is limited in valueChanged.
			m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			m_table.getSelectionModel().addListSelectionListener(this);
			m_table.addMouseListener(this);
			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);

			//add listeners for events
			RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
			RanchManagerDataModel.getInstance().addEntityChangeListener(this);
			RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
			//add tree listener
			RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
			RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(m_browsePanel);
			//Add the pedigree tree listener
			RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
			RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
			//Add offspring tree listener
			RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
			RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(m_offspringPanel);
			//add the tab listener
			m_tabbedPane.addChangeListener(this);
		}

	/**
	 * This method returns the actions for this panel
	 * @return an instance of Vector with the actions
	 */
	public Vector getActions()
		{
			return m_actions;
		}

	/**
	 * This method returns the print actions for this panel
	 * @return an instance of Vector with the actions
	 */
	public Vector getPrintActions()
		{
			return m_printActions;
		}

	/**
	  * This method releases memory assosiated with this panel.
	*/
	public void cleanUI()
		{
			//remove change listeners
			m_table.getSelectionModel().removeListSelectionListener(this);
			m_table.removeMouseListener(this);
			m_filterValue.removeActionListener(this);
			m_includeStockersValue.removeActionListener(this);
			m_includeKidsValue.removeActionListener(this);
			m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);

			RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
			RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
			RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);

			//remove listeners related to the browse panel
			RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
			RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(m_browsePanel);
			//Remove pedigree tree listener
			RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
			RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
			//Remove offspring tree listener
			RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
			RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(m_offspringPanel);
			//remove the tab listener
			m_tabbedPane.removeChangeListener(this);

			m_browsePanel.cleanUI();
			m_pedigreePanel.cleanUI();
			m_offspringPanel.cleanUI();
			m_performancePanel.cleanUI();
			m_dueDatePanel.cleanUI();
			m_pasturePanel.cleanUI();

			m_tablePanel.clear();
			removeAll();
		}

	 /**
	 * This method builds the default table definition for this view
	 * @return an instance of {@link TableDefinition}
	 */
	protected TableDefinition initTableDefinition()
		{
			//get the entity type manager from the Model
			EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager();

			// Sort column 1 is the column index in this definition, so the default sort is on
			// attribute 0. A column size or minimum of 0 means doLayout computes it on first
			// display.
			TableDefinition tableDef = new TableDefinition();
			tableDef.setDataCategoryID("GoatAnimalCategory");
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
			// Columns 1 and 5 are the fill columns that share the spare width in doLayout.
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
			// The last column has a fixed 110-pixel minimum and width, so doLayout never computes
			// its size.
			columnInfo[6].setMinimumSize(110);
			columnInfo[6].setColumnSize(110);
			columnInfo[6].setPrintSize(110);
			tableDef.setColumnInfo(columnInfo);

			return tableDef;
		}

	/**
	 * This method returns the table used by this panel
	 * @return an instance of JTable used by this panel
	 */
	public JTable getTable()
		{
			return m_table;
		}

	/**
	 * This method returns the table model used by this page.
	 * @return an instance of RanchManagerTableModel the model of the table
	 */
	public RanchManagerTableModel getTableModel()
		{
			return m_tableModel;
		}

	/**
	 * This method forwards the GoatAnimalPage to the edit Page for the given GoatAnimal
	 * @param animal the GoatAnimal to edit in the edit page
	 */
	public void switchToGoatEditorPage(GoatAnimal animal)
		{
			m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
		}

	 /**
	  * This method is called to properly ditribute the columns of the table once this
	  * panel is displayed. It makes the resize columns grow
	  */
	public void doLayout()
		{
			//call super
			super.doLayout();

			//for some reason this method is being called before the initialization occurs,
			//to fix this a check on the tablepanel will be done
			if (m_tablePanel == null)
				return;

			//layout
			m_tabbedPane.doLayout();
			//distribute columns
			m_tablePanel.doLayout();
			FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
			int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
			// A zero or negative viewport width means the page has not been sized yet, so the
			// column widths are left alone.
			if (remainingWidth <= 0)
				return;
			int fillColumns = 0;
			int columnWidth;
			// First pass over the columns. A column with no stored minimum gets one from its
			// header text width plus a scaled 45-pixel margin, and that minimum is saved in the
			// definition. Columns with a fixed size are then subtracted from the viewport width,
			// and fill columns are counted.
			for(int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
			{
				String columnName = m_tableModel.getColumnName(idx);
				columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
				if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0)
				{
					m_table.getColumn(columnName).setMinWidth(columnWidth);
					m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
				}
				else
				{
					m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
				}
				// A non-fill column with no stored size gets the computed width, which is then
				// saved. After that first layout, the stored size takes over.
				if (!m_tableDef.getColumnInfo()[idx].isFillColumn() && m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0)
				{
					m_table.getColumn(columnName).setWidth(columnWidth);
					m_table.getColumn(columnName).setPreferredWidth(columnWidth);
					m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
					remainingWidth -= columnWidth;
				}
				else if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0)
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
			// Columns that are still fill columns share whatever width is left. If no columns
			// remain to fill, the leftover width stays unused.
			if (fillColumns > 0)
			{
				// Any remainder from the integer division goes to the first fill column, so the
				// fill columns together use exactly remainingWidth. For example, 1003 pixels
				// across 2 fill columns gives 501 each, with the leftover 1 pixel added to the
				// first column (502 + 501).
				int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
				int count = 0;
				for(int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
				{
					if (m_tableDef.getColumnInfo()[idx].isFillColumn())
					{
						if (count == 0)
						{
							m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth((remainingWidth / fillColumns) +roundingError);
							m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth / fillColumns) +roundingError);
							m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth((remainingWidth / fillColumns) +roundingError);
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
			// Marking the definition initialized lets columnMarginChanged start saving widths.
			// Before this point, the resizing done above is not saved as a user change.
			m_tableDef.setInitialized(true);
		}

	/**
	 *  This method sets the dirty flag for this model.
	 *  @param value is true if the model is dirty false otherwise
	 */
	public void setIsModelDirty(boolean value)
		{
			// The dirty flag is passed to every sub-page, so each one rebuilds the next time its
			// tab is shown.
			m_isModelDirty = value;
			m_browsePanel.setIsModelDirty(value);
			m_pedigreePanel.setIsModelDirty(value);
			m_offspringPanel.setIsModelDirty(value);
			m_performancePanel.setIsModelDirty(value);
			m_dueDatePanel.setIsModelDirty(value);
			m_pasturePanel.setIsModelDirty(value);
		}

	/**
	  * This method updates the displayed model
	  */
	public void updateModel()
		{
			//check dirty flag
			if (!m_isModelDirty)
				return;

			try
			{
				// The column model listener stays off while the model is replaced and the columns
				// are rebuilt. Otherwise columnMarginChanged would save the widths of the columns
				// as they are torn down. It is added back on both the success and the error path.
				m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
				//reset the flag
				m_isModelDirty = false;

				//get info about the table. save sorting column and direction
				int oldSortDirection = m_tableModel.getSortDirection();
				String oldSortColumn = m_tableModel.getSortingColumn();
				// Selected rows are kept as unique ids, not row indexes, because the new model may
				// sort and filter rows into different positions.
				int[] currentSelection = m_table.getSelectedRows();
				String[] selectionIds = new String[currentSelection.length];
				for(int idx= 0; idx < currentSelection.length; idx++)
				{
					selectionIds[idx] = ((GoatAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
				}
				//clear selection
				m_table.clearSelection();

				//create new instance of the model. Reset the sorting column and direction
				int filterEnum = 0;
				// With no filter entry chosen, filter value 0 is passed to the model.
				if (m_filterValue.getCurrentlySelectedRow() != null)
					filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;

				// A new model is built rather than refreshed, so the old sort column and sort
				// direction are copied onto it and onto the header renderer.
				m_tableModel = new HerdDamCustomTableModel(m_table, m_tableDef, filterEnum, m_includeStockersValue.isSelected(), m_includeKidsValue.isSelected());
				m_tableModel.setSortDirection(oldSortDirection);
				m_tableModel.setSortingColumn(oldSortColumn);
				//update the model
				m_table.setModel(m_tableModel);
				m_tablePanel.updateTableUI(m_tableModel);
				//resort the table based on the saved column and sort direction
				try
				{
					TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
					hr.setSortMode(oldSortDirection);
				}
				catch (IllegalArgumentException missingColumn)
				{
					// The sort column was removed from the table definition, so no header shows it.
				}

				//update the page of the selected tab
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
				else if (m_tabbedPane.getSelectedIndex() == 5)
				{
					m_dueDatePanel.updateModel();
				}
				else if (m_tabbedPane.getSelectedIndex() == 6)
				{
					m_pasturePanel.updateModel();
				}

				//update the status bar
				m_ownedValue.setText(""+m_tableModel.getOwnedCount());
				m_managedValue.setText(""+m_tableModel.getManagedCount());
				m_totalValue.setText(""+m_tableModel.getTotalCount());

				// Resetting the remembered id means the selection restored below is treated as a
				// new one in valueChanged and fires a selection event again.
				m_selectedEntityId = "-1";
				m_table.clearSelection();

				// Selection is restored only while the list tab is showing. Each row whose id
				// matches a saved id is added back, so a multi-row selection survives the refresh.
				if (m_tabbedPane.getSelectedIndex() == 0)
				{
					for(int idx= 0; idx < m_tableModel.getRowCount(); idx++)
					{
						GoatAnimal currentAnimal = (GoatAnimal)m_tableModel.getObjectAt(idx);
						for(int idx1 = 0; idx1 < selectionIds.length; idx1++)
						{
							if (currentAnimal.getUniqueId().equals(selectionIds[idx1]))
							{
								m_table.addRowSelectionInterval(idx, idx);
								break;
							}
						}
					}

					//remember the id of the selected item
					int selectedRow = m_table.getSelectedRow();
					if (selectedRow >= 0)
					{
						GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(selectedRow);
						//set the new selection
						m_selectedEntityId = animal.getUniqueId();
					}
				}

				//revalidate the ui
				invalidate();
				validate();
				repaint();
				m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
			}
			catch(RuntimeException exc)
			{
				m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}

	/**
	 * Method called when the user makes a selection in the table
	 * @param event an instance of ListSelectionEvent
	 */
	public void valueChanged(ListSelectionEvent event)
		{
			try
			{
				//no rows or no selection: disable the animal actions
				if (m_tableModel.getRowCount() == 0  || m_table.getSelectedRow() == -1 )
				{
					m_lambAction.setEnabled(false);
					m_deathAction.setEnabled(false);
					m_sellAction.setEnabled(false);
					m_mark4SaleAction.setEnabled(false);
					m_treatAction.setEnabled(false);
					m_reminderAction.setEnabled(false);
					m_parasiteAction.setEnabled(false);
					m_milkAction.setEnabled(false);
					m_milkTestAction.setEnabled(false);
					m_noteAction.setEnabled(false);
					m_feedAction.setEnabled(false);
					m_shearAction.setEnabled(false);
					m_pregCheckAction.setEnabled(false);
					m_showAction.setEnabled(false);
					m_moveAction.setEnabled(false);
					m_weighAction.setEnabled(false);
					m_eventAction.setEnabled(false);
					m_aiAction.setEnabled(false);
					m_transplantAction.setEnabled(false);
					m_scoreAction.setEnabled(false);
					m_printDetailsAction.setEnabled(false);
					m_printManifestAction.setEnabled(false);
					
					m_selectedEntityId = "-1";
					return;
				}

				m_printDetailsAction.setEnabled(true);
				m_printManifestAction.setEnabled(true);
				
				// A null object at the selected row turns off the per-animal actions but leaves
				// the two print actions enabled above.
				GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
				if (animal == null)
				{
					m_lambAction.setEnabled(false);
					m_deathAction.setEnabled(false);
					m_sellAction.setEnabled(false);
					m_mark4SaleAction.setEnabled(false);
					m_treatAction.setEnabled(false);
					m_reminderAction.setEnabled(false);
					m_parasiteAction.setEnabled(false);
					m_milkAction.setEnabled(false);
					m_milkTestAction.setEnabled(false);
					m_noteAction.setEnabled(false);
					m_feedAction.setEnabled(false);
					m_shearAction.setEnabled(false);
					m_pregCheckAction.setEnabled(false);
					m_showAction.setEnabled(false);
					m_moveAction.setEnabled(false);
					m_weighAction.setEnabled(false);
					m_eventAction.setEnabled(false);
					m_aiAction.setEnabled(false);
					m_transplantAction.setEnabled(false);
					m_scoreAction.setEnabled(false);
					return;
				}

				//batching can only be done on one animal at t time
				if (m_table.getSelectedRowCount() > 1)
				{
					m_lambAction.setEnabled(false);
					return;
				}

				// Reselecting the same animal does nothing more. This stops the selection event
				// from looping back through entitySelected, which selects the row again.
				if (animal.getUniqueId().equals(m_selectedEntityId))
				{
					return;
				}
				else
					m_selectedEntityId = animal.getUniqueId();
				//fire an event a this item was selected
				if (isVisible())
				{
					//export the entity selection event to the datamodel so that the other panels can
					//retrieve this data
					EntitySelectionEvent entitySelectionEvent = new EntitySelectionEvent(this, animal);
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(entitySelectionEvent);
				}
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}

	/**
	  * This method updates the current table with the new selection.
	  * @param event an instance of EntitySelectionEvent
	*/
	public void entitySelected(EntitySelectionEvent event)
		{
			try
			{
				// Selections of anything other than a GoatAnimal, including a null event, leave
				// this page unchanged.
				if (event == null || !(event.getEntity() instanceof GoatAnimal))
					return;

				GoatAnimal selected = (GoatAnimal)event.getEntity();

				RanchManagerApplication.getApplicationFrame().getCurrentYear();
				// A linear search by unique id. A match selects that single row and turns on every
				// per-animal action. No match clears the selection and turns those actions off.
				for(int idx = 0; idx < m_tableModel.getRowCount(); idx++)
				{
					GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(idx);
					if (animal != null && animal.getUniqueId().equals(selected.getUniqueId()))
					{
						m_table.setRowSelectionInterval(idx, idx);
						m_sellAction.setEnabled(true);
						m_mark4SaleAction.setEnabled(true);
						m_treatAction.setEnabled(true);
						m_reminderAction.setEnabled(true);
						m_parasiteAction.setEnabled(true);
						m_milkAction.setEnabled(true);
						m_milkTestAction.setEnabled(true);
						m_noteAction.setEnabled(true);
						m_feedAction.setEnabled(true);
						m_shearAction.setEnabled(true);
						m_pregCheckAction.setEnabled(true);
						m_showAction.setEnabled(true);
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
					m_sellAction.setEnabled(false);
					m_mark4SaleAction.setEnabled(false);
					m_treatAction.setEnabled(false);
					m_reminderAction.setEnabled(false);
					m_parasiteAction.setEnabled(false);
					m_milkAction.setEnabled(false);
					m_milkTestAction.setEnabled(false);
					m_noteAction.setEnabled(false);
					m_feedAction.setEnabled(false);
					m_shearAction.setEnabled(false);
					m_pregCheckAction.setEnabled(false);
					m_showAction.setEnabled(false);
					m_moveAction.setEnabled(false);
					m_weighAction.setEnabled(false);
					m_eventAction.setEnabled(false);
					m_lambAction.setEnabled(false);
					m_deathAction.setEnabled(false);
					m_aiAction.setEnabled(false);
					m_transplantAction.setEnabled(false);
					m_scoreAction.setEnabled(false);
					m_table.clearSelection();
					// "-1" is the value used throughout this class for "no entity selected".
					m_selectedEntityId = "-1";
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}

	/**
	  * Called when the entity is updated. Mark the model as dirty
	  * @param event an instance of EntityChangeEvent
	*/
	public void entityUpdated(EntityChangeEvent event)
		{
			// A change to an animal, breed or owner marks the page dirty. The table is rebuilt the
			// next time updateModel runs, not right away.
			if (event.getEntity() instanceof GoatAnimal || event.getEntity() instanceof Breed || event.getEntity() instanceof Owner)
				setIsModelDirty(true);
		}

	/**
	  * Called when an entity is deleted. Mark the model as dirty
	  * @param event an instance of EntityChangeEvent
	*/
	public void entityDeleted(EntityChangeEvent event)
		{
			if (event.getEntity() instanceof GoatAnimal || event.getEntity() instanceof Breed || event.getEntity() instanceof Owner)
			{
				// Creating or deleting an entity clears the selection first, because row positions
				// will change when the model is rebuilt.
				m_table.clearSelection();
				m_selectedEntityId = "-1";
				setIsModelDirty(true);
			}
		}

	/**
	  * Called when an entity is created. Mark the model as dirty
	  * @param event an instance of EntityChangeEvent
	*/
	public void entityCreated(EntityChangeEvent event)
		{
			if (event.getEntity() instanceof GoatAnimal || event.getEntity() instanceof Breed || event.getEntity() instanceof Owner)
			{
				m_table.clearSelection();
				m_selectedEntityId = "-1";
				setIsModelDirty(true);
			}
		}

    /**
      * This method is called when a category is changed
      * @param event an instance of CategoryChangeEvent
    */
    public void categoryChanged(CategoryChangeEvent event)
    {
    }

    /**
      * This method is called when the filter or one of the include flags
      * changes. It refreshes the displayed page.
    */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();

			// Marks every sub-page dirty and passes the filter and include flags to the sub-pages.
			// Only the page that is showing is then rebuilt.
			setIsModelDirty(true);
			//pass the filter settings to the sub pages
			int filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue;
			m_performancePanel.setFilterEnum(filterEnum);
			m_performancePanel.setIncludeStockers(m_includeStockersValue.isSelected());
			m_performancePanel.setIncludeKids(m_includeKidsValue.isSelected());
			m_dueDatePanel.setFilterEnum(filterEnum);
			m_dueDatePanel.setIncludeStockers(m_includeStockersValue.isSelected());
			m_pasturePanel.setFilterEnum(filterEnum);
			m_pasturePanel.setIncludeStockers(m_includeStockersValue.isSelected());
			m_pasturePanel.setIncludeKids(m_includeKidsValue.isSelected());

			//based on the value of the selected panel update the model
			if (m_tabbedPane.getSelectedIndex() == 0)
			{
				// The list, browse, pedigree and offspring tabs all read from the table model, so
				// updateModel runs before the tree pages get their data.
				updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 1)
			{
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				//force an update of the tree
				m_browsePanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 2)
			{
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				//force an update of the tree
				m_pedigreePanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 3)
			{
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				//force an update of the tree
				m_offspringPanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 4)
			{
				m_performancePanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 5)
			{
				m_dueDatePanel.updateModel();
			}
			else if (m_tabbedPane.getSelectedIndex() == 6)
			{
				m_pasturePanel.updateModel();
			}

			// The wait cursor is reset on both the normal path and the error path.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        }
        catch(Throwable exc)
        {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

	/**
	  * This method is called when a tab in the navagation bar
	  * is selected. This forces an update of all widgets in the view.
	  * @param event an instance of the ChangeEvent
	*/
	public void stateChanged(ChangeEvent event)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();

				// Switching tabs rebuilds the page being shown. The print-selected and
				// print-to-Excel actions work only on the table, so they are enabled only on the
				// list tab.
				if (m_tabbedPane.getSelectedIndex() == 0)
				{
					updateModel();
					m_printSelectedAction.setEnabled(true);
					m_printToExcelAction.setEnabled(true);
				}
				else if (m_tabbedPane.getSelectedIndex() == 1)
				{
					// The tree tabs take their animals from the current table model's items, so
					// they show the same filtered set as the list.
					updateModel();
					m_browsePanel.setAnimalData(m_tableModel.getAllItems());
					//force an update of the tree
					m_browsePanel.updateModel();
					//display the tree of the clicked tab
					m_browsePanel.display();
					m_printSelectedAction.setEnabled(false);
					m_printToExcelAction.setEnabled(false);
				}
				else if (m_tabbedPane.getSelectedIndex() == 2)
				{
					//update the pedigree
					updateModel();
					m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
					m_pedigreePanel.updateModel();
					m_printSelectedAction.setEnabled(false);
					m_printToExcelAction.setEnabled(false);
				}
				else if (m_tabbedPane.getSelectedIndex() == 3)
				{
					//update the offspring tree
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
				else if (m_tabbedPane.getSelectedIndex() == 5)
				{
					m_dueDatePanel.updateModel();
					m_printSelectedAction.setEnabled(false);
					m_printToExcelAction.setEnabled(false);
				}
				else if (m_tabbedPane.getSelectedIndex() == 6)
				{
					m_pasturePanel.updateModel();
					m_printSelectedAction.setEnabled(false);
					m_printToExcelAction.setEnabled(false);
				}

				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}

	/**
	 * This method is called when the row is double clicked
	 * @param row The row that was double clicked
	 */
	protected void handleDoubleClickEvent(int row)
		{
			// rowAtPoint returns -1 when a click lands outside any row, and that click is ignored.
			if (row >= 0)
			{
				GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(row);
				m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
			}
		}

    /**
    * This method is called when the popup menu needs to be displayed.
    * @param event an instance of <code>MouseEvent</code>
    */
    protected void handlePopup(MouseEvent event)
    {
        try
        {
            // The popup position is worked out against the application frame using the menu's
            // current size, then shown relative to the clicked component.
            Point point = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(), m_popupMenu.getWidth(), m_popupMenu.getHeight(), event);
            m_popupMenu.show((Component)event.getSource(), point.x, point.y);
        }
        catch(Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

	/**
	  * This method handles the clicks on the table
	*/
	public void mouseClicked(MouseEvent event)
		{
			try
			{
				// A left button click counts only as a double or later click. A right button click
				// opens the customize popup.
				if (event.getButton() == MouseEvent.BUTTON1)
				{
					if (event.getClickCount() > 1)
					{
						handleDoubleClickEvent(m_table.rowAtPoint(event.getPoint()));
					}
				}
				else if (event.getButton() == MouseEvent.BUTTON3)
				{
					handlePopup(event);
				}
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}

	public void mouseEntered(MouseEvent event)
		{
		}

	public void mouseExited(MouseEvent event)
		{
		}

	public void mousePressed(MouseEvent event)
		{
		}

	public void mouseReleased(MouseEvent event)
		{
		}

	/**
	 * This method returns the status bar for this panel
	 * @return an instance of JPanel with status info
	 */
	public JPanel getStatusBar()
		{
			return m_statusBar;
		}

	  /**
     * Called when a column is added.
     * @param e an instance of {@link TableColumnModelEvent}.
     */
    public void columnAdded(TableColumnModelEvent e)
    {
    }

    /**
     * Stores changed column widths in the table definition
     * @param e an instance of ChangeEvent
     */
    public void columnMarginChanged(ChangeEvent e)
    {
		//check if the table is initialized yet
		if (!m_tableDef.isInitialized())
			return;

		boolean isDirty = false;
		// Compares each column's width in the view with the stored size and saves the view's
		// width. The definition is stored only if at least one size changed.
		for(int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			if (m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth())
			{
				m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
				isDirty = true;
			}
		}
		if (isDirty)
		{
			//update the table definition in the category
			EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager();
			((GoatAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}
    }

    public void columnMoved(TableColumnModelEvent e)
    {
    }

    public void columnRemoved(TableColumnModelEvent e)
    {
    }

    public void columnSelectionChanged(ListSelectionEvent e)
    {
    }

	  /**
			* This method returns the option actions of this view
			* @return instance of Vector containing the actions in this view
	  */
	public Vector getOptionActions()
	{
		Vector actions = new Vector(2, 3);
		actions.add(new CustomizeTableAction());
		return actions;
	}

	//inner classes
    /**
     * This class is used to print the table data or the page of the selected tab
     */
    public class PrintAction extends AbstractAction
    {

        /**
         * The contructor sets up a label and its name
         */
        public PrintAction()
        {
            super("", UIMainConstants.loadImage("I_PRINT"));
            putValue(Action.NAME , UIMainConstants.loadString("S_PRINT_TIP"));
        }

        /**
         * This method returns the name of the action
         * @return a String that is the name of the action
         */
        public String toString()
        {
            return this.getValue(Action.NAME).toString();
        }

        /**
         * This method is called when the action is fired
         * @param event the action event
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
				// The performance, due date and pasture tabs print their own pages. Every other
				// tab, including the tree tabs, prints the full herd dam table, with a footer
				// holding the status bar counts.
				if (m_tabbedPane.getSelectedIndex() == 4)
				{				
					m_performancePanel.print();
				}
				else if (m_tabbedPane.getSelectedIndex() == 5)
				{				
					m_dueDatePanel.print();
				}
				else if (m_tabbedPane.getSelectedIndex() == 6)
				{				
					m_pasturePanel.print();
				}
				else //Must be the list panel. All others must be prevented from firing the agotion
				{
					Vector segments = new Vector(1, 1);
					TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_REPORT")+" - "+RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new HerdDamCustomTableCellPrintRenderer(m_tableDef));
					herdDamSegment.setFooter(new HerdDamPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
					segments.add(herdDamSegment);
					Report report = new Report(segments, Report.PRINT_LANDSCAPE);
					report.print();
				}
            }
            catch(Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }
    /**
     * This class is used to print the selected table data
     *
     */
    public class PrintSelectedAction extends AbstractAction
    {

        /**
         * The contructor sets up a label and its name
         */
        public PrintSelectedAction()
        {
            super("", UIMainConstants.loadImage("I_PRINT"));
            putValue(Action.NAME , UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
        }

        /**
         * This method returns the name of the action
         * @return a String that is the name of the action
         */
        public String toString()
        {
            return this.getValue(Action.NAME).toString();
        }

        /**
         * This method is called when the action is fired
         * @param event the action event
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
				if (m_tabbedPane.getSelectedIndex() == 4)
				{				
					m_performancePanel.print();
				}
				else if (m_tabbedPane.getSelectedIndex() == 5)
				{				
					m_dueDatePanel.print();
				}
				else if (m_tabbedPane.getSelectedIndex() == 6)
				{				
					m_pasturePanel.print();
				}
				else //Must be the list panel. All others must be prevented from firing the agotion
				{
					Vector segments = new Vector(1, 1);
					// Only the selected table rows are passed to the report. The chooser is not
					// involved here, and the title includes the application's current year.
					int[] rows = m_table.getSelectedRows();
					TableSegment herdDamSegment = new TableSegment(UIConstants.loadString("S_HERD_DAM_REPORT")+" - "+RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel, new HerdDamCustomTableCellPrintRenderer(m_tableDef), true, rows);
					herdDamSegment.setFooter(new HerdDamPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
					segments.add(herdDamSegment);
					Report report = new Report(segments, Report.PRINT_LANDSCAPE);
					report.print();
				}
            }
            catch(Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * This class is used to print the table data to excel
     *
     */
    public class PrintToExcelAction extends AbstractAction
    {

        /**
         * The contructor sets up a label and its name
         */
        public PrintToExcelAction()
        {
            super("", UIMainConstants.loadImage("I_EXCEL"));
            putValue(Action.NAME , UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
        }

        /**
         * This method returns the name of the action
         * @return a String that is the name of the action
         */
        public String toString()
        {
            return this.getValue(Action.NAME).toString();
        }

        /**
         * This method is called when the action is fired
         * @param event the action event
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // The chooser opens in a relative data folder. The wait cursor is reset on success
                // and on both error paths.
                JFileChooser fc = new JFileChooser(".\\data");
                ExcelFileFilter filter = new ExcelFileFilter();
                fc.setFileFilter(filter);
                int returnVal = fc.showSaveDialog(GoatAnimalHerdDamPage.this);
                if (returnVal == JFileChooser.APPROVE_OPTION)
                {
					RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
                    m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
                    RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR) );

                    //display success message
                    RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
                }
            }
            catch(IOException ioExc)
            {
                RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR) );
                RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
            }
            catch(Throwable exc)
            {
                RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR) );
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
    * This action is used to customize the way the table is rendered
    */
    public class CustomizeTableAction extends AbstractAction
    {
        /**
        * Constructor sets up details of action
        */
        public CustomizeTableAction()
        {
            super(UIConstants.loadString("S_CUSTOMIZE_HERD_DAMS_LABEL"));
        }

        /**
        * Forces a display of field selection dialog
        * @param event the instance of event
        */
        public void actionPerformed(ActionEvent event)
        {
           try
           {
                //get the entity type manager from the Model. Fetch the attribute nammes
                EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager();

                //create the guide book
                int[] requiredFields = new int[1];
                // A freshly built default definition is handed to the guide as the reset target.
                // It does not replace the live definition.
                TableDefinition resetTableDef = initTableDefinition();
                //build up the required fields list
                requiredFields[0] = 0;

                CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());

                CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage(customTableDefinitionGuide, m_tableDef, resetTableDef,	typeManager.getAvailableAttributes(),	requiredFields);
                customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
                //display the guide
                customTableDefinitionGuide.show();

                if (!customTableDefinitionGuide.isCancelled())
                {
                    // The new definition is applied by forcing a model rebuild, then stored so it
                    // is used the next time the page is built.
                    m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
					//repaint the stable based on the new information
					m_isModelDirty = true;
					updateModel();
					//store the changed table definition
					((GoatAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
				}
           }
           catch(Throwable exc)
           {
               RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
           }

        }
    }

	//UI Components
	/** This panel handles drawing the table */
	private TablePanel m_tablePanel = null;
	/** This panel displays the tree view */
	private AnimalBrowseTreePanel  m_browsePanel = null;
	/** The pedigree panel. Used to display the sire/dam relationships */
	private GoatPedigreeTreePanel m_pedigreePanel  = null;
	/** The offspring panel. Used to display kid/dam relationships */
	private GoatOffspringTreePanel m_offspringPanel  = null;
	/** This panel displays the performance of each animal */
	private HerdDamPerformancePage m_performancePanel = null;
	/** This panel displays the Due Dates for each animal */
	private HerdDamDueDatePage m_dueDatePanel = null;
	/** This panel displays the Pasture Information for each animal */
	private HerdDamPasturePage m_pasturePanel = null;
	/** This is the component showing the bar graph */
	private BarGraphComponent m_barGraph = null;
	/** The table which displays all the data */
	private JTable m_table = null;
	/** The customized table model information */
	private HerdDamCustomTableModel m_tableModel = null;
	/** The unique id of the currently selected item */
	private String m_selectedEntityId = "-1";
	/** Action used to record kidding events */
	private AnimalKidAction m_lambAction = null;
	/** Action used to buy a new  animal */
	private BuyAnimalAction m_buyAction = null;
	/** Action used to sell the current animal */
	private SellAnimalAction m_sellAction = null;
	/** Action used to enter animal death events */
	private AnimalDeathAction m_deathAction = null;
		/** Action to mark the animal for sale */
	private MarkAnimalForSaleAction m_mark4SaleAction = null;
	/** Action used to shear current animal */
	private ShearAnimalAction m_shearAction = null;
	/** Action used to treat current animal */
	private TreatAnimalAction m_treatAction = null;
	/** Action used to track parasite tests */
	private ParasiteTestsAction m_parasiteAction = null;
	/** Action used to track reminder events */
	private ReminderEventAction m_reminderAction = null;
	/** Action used to check event reminders */
	private CheckRemindersAction m_checkRemindersAction = null;
	/** Action used to milk the goat */
	private MilkAnimalAction m_milkAction = null;
	/** Action used to record Milk tests */
	private MilkTestAction m_milkTestAction = null;
	/** Action used to record notes */
	private AddNoteAction m_noteAction = null;
	/** Action to add feed entries */
	private FeedAnimalAction m_feedAction = null;
	/** Action to show an animal */
	private ShowAnimalAction m_showAction = null;
	/** Action to record a pregnancy check */
	private PregCheckAnimalAction m_pregCheckAction = null;
	/** Action to move an animal */
	private MoveAnimalAction m_moveAction = null;
	/** Action to weigh an animal */
	private WeighAnimalAction m_weighAction = null;
	/** An action to add an animal event */
	private AnimalEventAction m_eventAction = null;
	/** An action to add an insemination event */
	private AnimalAIAction m_aiAction = null;
	/** An action to add an embryo transplant event */
	private EmbryoTransplantAction m_transplantAction = null;
	/** An action used to add a score */
	private ScoreAnimalAction m_scoreAction = null;
	/** An action used to print the table */
	private PrintAction m_printAction = null;
	/** An action used to print the manifest screen */
	private PrintManifestAction m_printManifestAction = null;
	/**An action used to print the details of the selected table item */
	private PrintDetailsAction m_printDetailsAction = null;
	/** An action used to print the table to excel */
	private PrintToExcelAction m_printToExcelAction = null;
	/** An action used to print the selected rows of the table */
	private PrintSelectedAction m_printSelectedAction = null;

	/** Reference to the parent GoatAnimalPanel */
	private GoatAnimalPanel m_parent = null;

	/** True is the model is dirty false otherwise */
	private boolean m_isModelDirty = false;

	/** The panel showing the browse tree and table */
	private JTabbedPane m_tabbedPane = null;

	/** JLabel that displays how many animals are owned */
	private JLabel m_ownedValue = null;
	/** JLabel that displays how many animals are managed */
	private JLabel m_managedValue = null;
	/** JLabel that displays the total number of animals */
	private JLabel m_totalValue = null;

	/** The status bar */
	private JPanel m_statusBar = null;

	/** The page filter */
	private AutoCompleteTextField m_filterValue = null;
	
	/** Allow the user to include stockers in the calculations */
	private JCheckBox m_includeStockersValue = null;
	
	/** Allow the user to include kids in the calculations */
	private JCheckBox m_includeKidsValue = null;
	
	/** The table definition that describes how data will look in this view */
	private TableDefinition m_tableDef = null;
	
	/** The popup menu */
    protected JPopupMenu m_popupMenu = new JPopupMenu();
	
	/**
	 * The actions panel holds refferences to actions that are hooked on to the
	 * product buttons
	 */
	private Vector m_actions = new Vector(10, 3);

	/**
	 * The print actions panel holds refferences to actions that are hooked on to the
	 * product print button. This allows one to override standard print operations
	 */
	private Vector m_printActions = new Vector(3, 2);
	
	/**
	  * This attribute will be used to store infrmation about this view
	  * such as the category IDs and the view IDs.
	*/
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
} //end class
