/*
 * Builds a goat calf-crop page: a bottom-tabbed pane with a sortable, customizable table (index
 * 0), a browse tree (index 1) and a pedigree tree (index 2), plus a status bar of counts taken
 * from the table model. The table layout comes from a stored TableDefinition under the id
 * CalfCrop. It is built from defaults on first use and saved again after column resizes or
 * customizing. Data-model events only mark the views dirty; updateModel later rebuilds the table
 * model, restores sort and selection, and refreshes the visible tree and the counts. Row selection
 * broadcasts an entity selection event, while incoming selection events select the matching row
 * and enable the per-animal actions. cleanUI removes the listeners the constructor adds to the
 * shared data model.
 */
package com.renriRo.ranchManager.ui.goat.calfCrop;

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
import com.renriRo.ranchManager.ui.goat.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.goat.AnimalDeathAction;
import com.renriRo.ranchManager.ui.goat.AnimalEventAction;
import com.renriRo.ranchManager.ui.goat.BuyAnimalAction;
import com.renriRo.ranchManager.ui.goat.CheckRemindersAction;
import com.renriRo.ranchManager.ui.goat.FeedAnimalAction;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.GoatPedigreeTreePanel;
import com.renriRo.ranchManager.ui.goat.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.goat.MoveAnimalAction;
import com.renriRo.ranchManager.ui.goat.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.goat.PrintManifestAction;
import com.renriRo.ranchManager.ui.goat.ReminderEventAction;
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
 * Implements all of its listener interfaces itself, so one instance is registered with the table,
 * the table's column model, the tabbed pane and the shared data model. Every action object it
 * creates receives this instance as its GoatAnimalActionSupport.
 */
public class GoatAnimalCalfCropPage extends JPanel
    implements ListSelectionListener, EntitySelectionListener,
	   EntityChangeListener, CategoryChangeListener,MouseListener, ChangeListener,
	   GoatAnimalActionSupport, ToolBarExtension, TableColumnModelListener  {

    /**
     * Key under which this page's definition is looked up and stored in the goat category's
     * presentation details; initTableDefinition also writes it into each new default definition.
     */
    protected final static String TABLE_DEF_ID = "CalfCrop";
    
    /**
     * The steps run in a fixed order. The definition must exist before the table model and
     * TablePanel are built from it, and the model must exist before the tree panels and status
     * labels read its items and counts. Listeners are added at the end, once every field their
     * callbacks touch has been set.
     */
    public GoatAnimalCalfCropPage(GoatAnimalPanel parent)
    {
    	super(new BorderLayout());

    	m_parent = parent;
    	// This category and view id go to the parent with every switch to the editor page, from a
    	// double click or from switchToGoatEditorPage.
    	m_viewIdentifier.m_categoryId = "GoatAnimalCategory";
    	m_viewIdentifier.m_viewId = "VIEW_CALF_CROP";
    	JMenuItem propertiesMenuItem = new JMenuItem(new CustomizeTableAction());
    	m_popupMenu.add(propertiesMenuItem);
    	
    	//the tabbed pane holding the list, browse and pedigree tabs
    	m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
    	m_table = new JTable();
    	// Only cells whose column class is the custom holder type use the calf-crop renderer;
    	// other column classes keep the JTable defaults.
    	m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new CalfCropCustomTableCellRenderer());
    	EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager();
    	// A saved definition for this id is reused, so earlier column choices, sizes and sort
    	// settings carry over. Only when none exists is the default built and immediately stored.
    	m_tableDef = ((GoatAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
    	
    	if (m_tableDef == null) {
    		m_tableDef = initTableDefinition();

    		((GoatAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
    	}

    	m_tableModel = new CalfCropCustomTableModel(m_table, m_tableDef);
    	m_table.setModel(m_tableModel);
    	
    	m_tablePanel = new TablePanel(m_table, m_tableDef);
    	m_tablePanel.setResizingAllowed(true);
    	
    	// getSortColumn is a model column index, turned into the column's name to find its header
    	// renderer. The cast needs the header renderer to be a TableHeaderRenderer, and the saved
    	// sort direction is then shown on that header.
    	TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
    	hr.setSortMode(m_tableDef.getSortDirection());
    	add(m_tabbedPane, BorderLayout.CENTER);
		
    	m_sellAction = new SellAnimalAction(this);
    	m_mark4SaleAction = new MarkAnimalForSaleAction(this);
    	m_deathAction = new AnimalDeathAction(this);
    	m_shearAction = new ShearAnimalAction(this);
    	m_treatAction = new TreatAnimalAction(this);
     	m_parasiteAction = new ParasiteTestsAction(this);
    	m_reminderAction = new ReminderEventAction(this);
    	m_checkRemindersAction = new CheckRemindersAction(this);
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
		// Actions that work on one selected animal start disabled because no row is selected yet;
		// valueChanged and entitySelected switch them later. Buy, check reminders, print, print
		// selected and Excel export stay enabled.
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
		// The order of these adds is the order callers of getActions and getPrintActions receive.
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
		
		//the table tab
    	m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_tablePanel);
    	
		//the browse tab
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), m_browsePanel);
		//the pedigree tab
		m_pedigreePanel = new GoatPedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
		// The tabs are added in this order so their indexes are 0 for the list, 1 for browse and 2
		// for pedigree. stateChanged and updateModel branch on those indexes, so reordering these
		// calls would send data to the wrong panel.
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
		
		//build the status bar
		JPanel statusBar = new JPanel();
		// The status bar is one grid row. The empty panel at column 0 has weightx 1 and takes all
		// spare width, which pushes the title, value and separator cells to the right edge. Each
		// later cell has weightx 0 and insets of (0,0,0,5).
		statusBar.setLayout(new RanchManagerGridBagLayout());
		JLabel bullTitle = new JLabel(UIConstants.loadString("S_BULL_STATUS_TITLE"));
		JLabel heiferTitle = new JLabel(UIConstants.loadString("S_HEIFER_STATUS_TITLE"));
		JLabel steerTitle = new JLabel(UIConstants.loadString("S_STEER_STATUS_TITLE"));
		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
		// The value labels are fields so updateModel can rewrite them and the print actions can
		// copy their text into the report footer; the title labels never change and stay local.
		m_bullValue = new JLabel("" + m_tableModel.getBuckCount());
		m_heiferValue = new JLabel("" + m_tableModel.getHeiferCount());
		m_steerValue = new JLabel("" + m_tableModel.getWhetherCount());
		m_ownedValue = new JLabel("" + m_tableModel.getOwnedCount());
		m_managedValue = new JLabel("" + m_tableModel.getManagedCount());
		m_totalValue = new JLabel("" + m_tableModel.getTotalCount());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		statusBar.add(new JPanel(), gc);
		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(bullTitle, gc);
		
		gc.gridx = 2;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(m_bullValue, gc);
		gc.gridx = 3;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(new LineSeparator(), gc);
		
		gc.gridx = 4;
		gc.weightx = 0;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(heiferTitle, gc);
		gc.gridx = 5;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(m_heiferValue, gc);
		gc.gridx = 6;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(new LineSeparator(), gc);

		gc.gridx = 7;
		gc.weightx = 0;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(steerTitle, gc);
		gc.gridx = 8;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(m_steerValue, gc);
		gc.gridx = 9;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(new LineSeparator(), gc);

		gc.gridx = 10;
		gc.weightx = 0;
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
		// This panel is not added to the page itself; it is only stored and returned by
		// getStatusBar.
		m_statusBar = statusBar;
			
    	//set the selection mode for the grid and add the list selection listener
    	m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Selection changes, mouse clicks and column width changes on the table all come back to
		// this instance.
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
		// These registrations on the shared singleton stay in place after the page is hidden; only
		// cleanUI removes them, pairing each add here with a remove there.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		// Tab switches reach stateChanged; clicks on the tab strip reach mouseClicked, where a
		// right click opens the customize popup.
		m_tabbedPane.addChangeListener(this);
		m_tabbedPane.addMouseListener(this);
    }

    /**
     * Returns the page's own vector, not a new one, so changes a caller makes to it show up here
     * too.
     */
    public Vector getActions()
    {
    	return m_actions;
    }

    public Vector getPrintActions()
    {
    	return m_printActions;
    }
    
    /**
     * Reverses the constructor's listener registrations on the table, its column model, the data
     * model and the tabbed pane's change listener, then lets both tree panels and the table panel
     * release their own state. removeAll then detaches every child, so the page is empty while its
     * fields still point to the detached components.
     */
    public void cleanUI()
    {
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
		m_tabbedPane.removeChangeListener(this);
    	m_browsePanel.cleanUI();
    	m_pedigreePanel.cleanUI();
    	m_tablePanel.clear();
    	removeAll();
    }
    
    /**
     * Builds the default eight-column layout, sorted on model column 1 with direction 1. Each
     * column is an attribute id of the goat entity type, with name and type read from the type
     * manager. Sizes of 0 mean not yet set: doLayout measures the header for them.
     * CustomizeTableAction also calls this to build the reset target for its guide.
     */
    protected TableDefinition initTableDefinition()
    {
    	EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager();
    	TableDefinition tableDef = new TableDefinition();
    	tableDef.setDataCategoryID("GoatAnimalCategory");
    	tableDef.setSortColumn(1);
    	tableDef.setSortDirection(1);
    	tableDef.setTableID(TABLE_DEF_ID);
    	// The array length must match the slots filled below, since an unfilled slot would stay
    	// null and doLayout reads every entry.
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
    	// Model columns 2, 4 and 5 are fill columns; doLayout splits the viewport width left over
    	// after the other columns among them.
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
    	// Only this last column starts with a fixed minimum and width of 110, so doLayout uses
    	// those values instead of measuring its header.
    	columnInfo[7].setMinimumSize(110);
    	columnInfo[7].setColumnSize(110);
    	columnInfo[7].setPrintSize(110);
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
    
    public void switchToGoatEditorPage(GoatAnimal animal)
    {
    	m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
    }
    
	//category change listener - nothing to do
	public void categoryChanged(CategoryChangeEvent event)
	{
	}
	
	/**
	 * Recomputes column widths on every layout pass. A 0 minimum is replaced by the header text
	 * width plus a scaled margin, and that value is saved. A non-fill column without a size gets
	 * the measured width, and a column with a saved size keeps it; both subtract from the viewport
	 * width. Fill columns still without a size then share what is left. Fill sizes are written
	 * into m_tableDef, so later passes take the saved-size branch for them.
	 */
	public void doLayout()
	{
		super.doLayout();
		// Layout can run before the constructor has built the table panel, and everything below
		// uses it.
		if (m_tablePanel == null) {
			return;
		}
		// The child layouts run first so the viewport width read next reflects the current size of
		// the page.
		m_tabbedPane.doLayout();
		m_tablePanel.doLayout();
		
    	FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
    	int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
    	if (remainingWidth < 0) {
    		return;
    	}
    	int fillColumns = 0;
    	for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)  {
    		String columnName = m_tableModel.getColumnName(idx);
    		// For a header 60 pixels wide, and if getScaledWidth(45) returns 45, columnWidth is 60
    		// + 45 = 105.
    		int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
    		// A stored minimum of 0 means not yet measured. After the first measurement the value
    		// is kept in the definition, so later passes reuse it instead of measuring the header
    		// again.
    		if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0) {
    			m_table.getColumn(columnName).setMinWidth(columnWidth);
    			m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
    		}
    		else {
    			m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
    		}
    		if (m_tableDef.getColumnInfo()[idx].isFillColumn() == false && 
    				m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0) {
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
    	
    	//now set the width of fill columns
    	if (fillColumns > 0) {
    		// The integer division remainder goes to the first fill column. Example: 700 pixels
    		// left and 3 fill columns gives 700 / 3 = 233 and 700 - 3 * 233 = 1, so the widths are
    		// 234, 233 and 233, adding up to exactly 700.
    		int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
    		int count = 0;
        	for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
        		if (m_tableDef.getColumnInfo()[idx].isFillColumn()) {
        			if (count == 0) {
            			m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth / fillColumns + roundingError);
			  			m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns + roundingError);
                        m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(remainingWidth / fillColumns + roundingError);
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
    	
    	// Until this flag is set, columnMarginChanged ignores column width events, including those
    	// raised by the setWidth calls above.
    	m_tableDef.setInitialized(true);
	}
	
	/**
	 * Marks all three views stale at once. The table is rebuilt only in updateModel, and each tree
	 * panel is told through its own flag.
	 */
	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
		m_browsePanel.setIsModelDirty(value);
		m_pedigreePanel.setIsModelDirty(value);
	}
	
    /**
     * Rebuilds the table model from scratch only when the dirty flag is set, keeping the sort
     * column and direction, the selected rows and the remembered selected entity. The column model
     * listener is removed for the whole rebuild, so setModel and updateTableUI do not feed width
     * changes into columnMarginChanged. It is added back on every exit: the early return, the
     * normal end and the catch.
     */
    public void updateModel() 
    {
    	try {
    		m_table.getTableHeader().getColumnModel().removeColumnModelListener(this);
    		if (m_isModelDirty == false) {
    			m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
    			return;
    		}
    		
    		m_isModelDirty = false;
    		int oldSortDirection = m_tableModel.getSortDirection();
    		String oldSortColumn = m_tableModel.getSortingColumn();
    		// Selected rows are turned into unique ids before the model is replaced, because row
    		// indexes from the old model mean nothing in the new one.
    		int currentSelection[] = m_table.getSelectedRows();
    		String selectionIds[] = new String[currentSelection.length];
    		
    		for (int idx=0; idx < currentSelection.length; idx++) {
    			selectionIds[idx] = ((GoatAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
    		}
    		// clearSelection below resets m_selectedEntityId through valueChanged, so it is kept here.
    		String selectedEntityId = m_selectedEntityId;
    		
    		m_table.clearSelection();	//since the following getObjectAt will fail if the selection no longer exists

    		// A new model is built instead of refreshing the old one. It reads the current data
    		// and m_tableDef, whose columns may have changed through CustomizeTableAction.
    		m_tableModel = new CalfCropCustomTableModel(m_table, m_tableDef);
    		m_tableModel.setSortDirection(oldSortDirection);
    		m_tableModel.setSortingColumn(oldSortColumn);

    		m_table.setModel(m_tableModel);
    		m_tablePanel.updateTableUI(m_tableModel);
        	// If the old sort column is no longer in the table, getColumn throws
        	// IllegalArgumentException and the header keeps its default look.
        	try
        	{
        		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
        		hr.setSortMode(oldSortDirection);
        	}
        	catch (IllegalArgumentException missingColumn)
        	{
        		// The sort column was removed from the table definition, so no header shows it.
        	}

    		// The remembered entity is selected first. m_selectedEntityId is set to -1 before
    		// setRowSelectionInterval, so valueChanged does not take its unchanged-id early
    		// return; it records the id and broadcasts the selection when the page is visible.
    		boolean found = false;
            for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
            	GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(idx);
                if (animal.getUniqueId().equals(selectedEntityId)) {
                	m_selectedEntityId = "-1";
            		m_table.setRowSelectionInterval(idx, idx);
                	found = true;
                	break;
                }
            }

            // The remembered animal is not in the new model, so -1 records that nothing is
            // selected.
            if (found == false) {
            	m_table.clearSelection();
            	m_selectedEntityId = "-1";
            }
            

			//only update the model of the visible tab
			if (m_tabbedPane.getSelectedIndex() == 0) {
				// On the list tab, every previously selected row still present is added back.
				// Example: ids A and C were selected and B was deleted; the new model finds A and
				// C at their new indexes and adds a one-row interval for each.
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
					GoatAnimal currentAnimal = (GoatAnimal)m_tableModel.getObjectAt(idx);
					for (int idx1 = 0; idx1 < selectionIds.length; idx1++) {
						if (currentAnimal.getUniqueId().equals(selectionIds[idx1])) {
				    		m_table.addRowSelectionInterval(idx, idx);
				    		break;
						}
					}
				}

				int selectedRow = m_table.getSelectedRow();
				if (selectedRow > 0) {
					GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(selectedRow);
					m_selectedEntityId = animal.getUniqueId();
				}
			}
			
		    // Only the tree on the showing tab gets the new items here; a hidden tree is fed by
		    // stateChanged when its tab is chosen.
		    if (m_tabbedPane.getSelectedIndex() == 1) {
		    	m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
		    }
		    else if (m_tabbedPane.getSelectedIndex() == 2) {
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
		    	m_pedigreePanel.updateModel();
		    }
		    		   
		    // The counts are read from the new model, so the status bar and the printed footers
		    // match what the table shows.
		    m_ownedValue.setText("" + m_tableModel.getOwnedCount());
		    m_managedValue.setText("" + m_tableModel.getManagedCount());
		    m_totalValue.setText("" + m_tableModel.getTotalCount());
		    m_bullValue.setText("" + m_tableModel.getBuckCount());
		    m_heiferValue.setText("" + m_tableModel.getHeiferCount());
		    m_steerValue.setText("" + m_tableModel.getWhetherCount());
		    
		    // invalidate, validate and repaint make the panel lay itself out again, which runs
		    // doLayout for the new column set.
		    invalidate();
		    validate();
		    repaint();
		    m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
    	}
    	catch (Throwable exc) {
    		// The listener is restored before the error is shown, so a failed rebuild still leaves
    		// column width tracking active.
    		m_table.getTableHeader().getColumnModel().addColumnModelListener(this);
    		RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
    	}
    }
    
  //table selection listener
    public void valueChanged(ListSelectionEvent par1)
    {
    	// Runs for every selection change of the table, including those made by code in
    	// updateModel and entitySelected.
    	try  {
	    	RanchManagerApplication.getApplicationFrame().getCurrentYear();
	    	// With an empty table or no selected row, every per-animal action and both detail
	    	// print actions are disabled, and the remembered id is cleared.
	    	if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) {
	    		m_deathAction.setEnabled(false);
	    		m_sellAction.setEnabled(false);
	    		m_mark4SaleAction.setEnabled(false);
	    		m_treatAction.setEnabled(false);
            	m_parasiteAction.setEnabled(false);
	    		m_reminderAction.setEnabled(false);
	    		m_noteAction.setEnabled(false);
	    		m_feedAction.setEnabled(false);
				m_shearAction.setEnabled(false);
	    		m_showAction.setEnabled(false);
            	m_moveAction.setEnabled(false);
            	m_weighAction.setEnabled(false);
            	m_eventAction.setEnabled(false);
            	m_printDetailsAction.setEnabled(false);
            	m_printManifestAction.setEnabled(false);
	    		m_selectedEntityId = "-1";
	    		return;
	    	}
            // The two detail print actions need only a selected row, so they are enabled before
            // the row's animal is checked.
            m_printDetailsAction.setEnabled(true);
            m_printManifestAction.setEnabled(true);
	    	GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
	    	// A null row object disables the per-animal actions but leaves the two detail print
	    	// actions enabled.
	    	if (animal == null) {
	    		m_deathAction.setEnabled(false);
	    		m_sellAction.setEnabled(false);
	    		m_mark4SaleAction.setEnabled(false);
	    		m_treatAction.setEnabled(false);
            	m_parasiteAction.setEnabled(false);
	    		m_reminderAction.setEnabled(false);
	    		m_noteAction.setEnabled(false);
	    		m_feedAction.setEnabled(false);
				m_shearAction.setEnabled(false);
	    		m_showAction.setEnabled(false);
            	m_moveAction.setEnabled(false);
            	m_weighAction.setEnabled(false);
            	m_eventAction.setEnabled(false);
	    		return;
	    	}

	    	// A repeated event for the animal already recorded does nothing, so the same animal is
	    	// not broadcast a second time.
	    	if (animal.getUniqueId().equals(m_selectedEntityId)) {
	    		return;
	    	}

	    	m_selectedEntityId = animal.getUniqueId();
	    	// This method never enables the per-animal actions; entitySelected does, for events
	    	// the data model delivers to this page as a registered selection listener. Nothing is
	    	// broadcast while the page is hidden.
	    	if (isVisible() == true) {
	    		EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
	    		RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
	    	}
    	}
    	catch (Throwable exc) {
    		RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
    	}

    }
    
    //entity selection listener
	public void entitySelected(EntitySelectionEvent event) 
	{
    	// Selects the row whose animal has the event's unique id and enables the per-animal
    	// actions. If no row matches, it disables them and clears the selection. Null events and
    	// entities of other types change nothing.
    	try  {
	    	RanchManagerApplication.getApplicationFrame().getCurrentYear();
	    	if (event != null && event.getEntity() instanceof GoatAnimal) {
	    		GoatAnimal selected = (GoatAnimal)event.getEntity();
	    		for (int idx=0; idx < m_tableModel.getRowCount(); idx++) {
	    			GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(idx);
	    			if (animal != null && animal.getUniqueId().equals(selected.getUniqueId())) {
	    				// Changing the row selection here can call back into valueChanged, which
	    				// records this animal's id.
	    				m_table.setRowSelectionInterval(idx,idx);
	    	    		m_sellAction.setEnabled(true);
	    	    		m_mark4SaleAction.setEnabled(true);
	    	    		m_treatAction.setEnabled(true);
	    	    		m_parasiteAction.setEnabled(true);
	        	    	m_reminderAction.setEnabled(true);
	    	    		m_noteAction.setEnabled(true);
	    	    		m_feedAction.setEnabled(true);
				        m_shearAction.setEnabled(true);
	        	    	m_showAction.setEnabled(true);
		            	m_moveAction.setEnabled(true);
		            	m_weighAction.setEnabled(true);
		            	m_eventAction.setEnabled(true);
	        	    	m_deathAction.setEnabled(true);
	    				return;
	    			}
	    		}

	    		// No row holds the selected animal, so the table shows no selection and the
	    		// remembered id is reset.
	    		m_sellAction.setEnabled(false);
	    		m_mark4SaleAction.setEnabled(false);
	    		m_treatAction.setEnabled(false);
        		m_parasiteAction.setEnabled(false);
	    		m_reminderAction.setEnabled(false);
	    		m_noteAction.setEnabled(false);
	    		m_feedAction.setEnabled(false);
 				m_shearAction.setEnabled(false);
	    		m_showAction.setEnabled(false);
	        	m_moveAction.setEnabled(false);
	        	m_weighAction.setEnabled(false);
	        	m_eventAction.setEnabled(false);
    	    	m_deathAction.setEnabled(false);
				m_table.clearSelection();
				m_selectedEntityId = "-1";
	    	}
    	}
    	catch (Throwable exc) {
    		RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
    	}
	}
    
    //entity change listener
	public void entityUpdated(EntityChangeEvent event)
	{
		// Changes to animals, breeds or owners mark every view stale. Nothing is rebuilt here; the
		// work waits for the next updateModel.
		if (event.getEntity() instanceof GoatAnimal || 
				event.getEntity() instanceof Breed ||
				event.getEntity() instanceof Owner) {
			setIsModelDirty(true);
		}
	}

	public void entityDeleted(EntityChangeEvent event)
	{
		if (event.getEntity() instanceof GoatAnimal || 
				event.getEntity() instanceof Breed ||
				event.getEntity() instanceof Owner) {
			// The deleted entity may be the selected one, so the selection and the remembered id
			// are cleared before the views are marked stale.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}
	
	public void entityCreated(EntityChangeEvent event)
	{
		if (event.getEntity() instanceof GoatAnimal || 
				event.getEntity() instanceof Breed ||
				event.getEntity() instanceof Owner) {
			// Same handling as a deletion: the selection is dropped because the rebuilt model may
			// order rows differently.
			m_table.clearSelection();
			m_selectedEntityId = "-1";
			setIsModelDirty(true);
		}
	}

	
    //change listener
    public void stateChanged(ChangeEvent event) 
    {
    	// Every tab switch calls updateModel first, which does nothing unless the model is dirty.
    	// The trees are fed afterward because their items come from m_tableModel, which
    	// updateModel may replace. Print selected and Excel export are enabled only on the list
    	// tab, since both work on the table's rows and model.
    	try {
	  		// The wait cursor is turned off on both the normal path and the error path.
	  		RanchManagerApplication.getApplicationFrame().enableWaitCursor();
	    	if (m_tabbedPane.getSelectedIndex() == 0) {
	    		updateModel();
	    		m_printSelectedAction.setEnabled(true);
	    		m_printToExcelAction.setEnabled(true);
	    	}
	    	else if (m_tabbedPane.getSelectedIndex() == 1) {
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
	        	m_browsePanel.updateModel();
	        	m_printSelectedAction.setEnabled(false);
	        	m_printToExcelAction.setEnabled(false);
	    	}
	    	else if (m_tabbedPane.getSelectedIndex() == 2) {
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
	        	m_pedigreePanel.updateModel();
	        	m_printSelectedAction.setEnabled(false);
	        	m_printToExcelAction.setEnabled(false);
	    	}
	  		RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    	}
    	catch (Throwable exc) {
	  		RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    		RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
    	}
    }
    
    /**
     * A negative row, such as the -1 rowAtPoint returns for a click below the last row, is
     * ignored.
     */
    protected void handleDoubleClickEvent(int row)
    {
    	if (row >= 0) {
        	GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(row);
        	m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);	    		
    	}
    }
    
    /**
     * UIHelper computes the position from the frame and the menu's current size. The menu then
     * opens relative to whichever component was clicked: the table or the tabbed pane.
     */
    protected void handlePopup(MouseEvent evt)
    {
    	try {
            Point p = UIHelper.calculatePopupPosition(RanchManagerApplication.getApplicationFrame(), m_popupMenu.getWidth(), m_popupMenu.getHeight(), evt);
    		m_popupMenu.show((Component)evt.getSource(),p.x, p.y);
    	}
    	catch (Throwable exc) {
    		RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
    	}
    }

    //mouse listener methods for table management
	public void mouseClicked(MouseEvent e) {
    	try {
			// Only a double left click on the table opens the editor; on the tabbed pane it is
			// ignored. A right click on either component shows the popup.
			if (e.getButton() == MouseEvent.BUTTON1) {
				if ((e.getClickCount() > 1) && (e.getSource() == m_table)) {
					handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
				}
			}
			else if (e.getButton() == MouseEvent.BUTTON3) {
	    		handlePopup(e);
			}
    	}
    	catch (Throwable exc) {
    		RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
    	}

	}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

	public JPanel getStatusBar()
	{
		return m_statusBar;
	}
	//TableColumnModelListener interface
	public void columnAdded(TableColumnModelEvent arg0) 
	{
		//this is triggered when columns for table are added during initialization. just okay to ignore
	}
	
	/**
	 * Copies each column's current width into the definition and saves the definition only when at
	 * least one width differs, so the user's resizes persist. Example: dragging a column from 105
	 * to 140 pixels stores 140, and doLayout then keeps 140 through its saved-size branch.
	 */
	public void columnMarginChanged(ChangeEvent arg0) 
	{
		//only process column margin changes if the table def has been initialized
		if (m_tableDef.isInitialized() == false) {
			return;
		}
		
		boolean isDirty = false;
    	for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
    		String columnName = m_tableModel.getColumnName(idx);
    		if (m_tableDef.getColumnInfo()[idx].getColumnSize() != m_table.getColumn(columnName).getWidth()) {
    			m_tableDef.getColumnInfo()[idx].setColumnSize(m_table.getColumn(columnName).getWidth());
    			isDirty = true;
    		}
    	}

    	if (isDirty) {
    		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager();
    		((GoatAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
    	}

	}
	
	/**
	 * Column order changes are not recorded in the definition.
	 */
	public void columnMoved(TableColumnModelEvent arg0) 
	{
	}
	
	public void columnRemoved(TableColumnModelEvent arg0) 
	{
		//nothing to do
	}

	public void columnSelectionChanged(ListSelectionEvent arg0) 
	{
	}
	
	/**
	 * Unlike getActions, this builds a new vector holding a new CustomizeTableAction on each call.
	 */
	public Vector getOptionActions()
	{
		Vector actions = new Vector(2, 3);
		actions.add(new CustomizeTableAction());
		
		return actions;
	}

	/**
	 * Prints the whole table as one landscape report segment. The title is the calf crop report
	 * label plus the frame's current year, and the footer holds the status bar counts.
	 */
	public class PrintAction extends AbstractAction
    {
		public PrintAction()
		{
			// Built with an empty name and the print icon, then the tooltip text is stored as
			// NAME, which toString returns.
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(NAME, UIMainConstants.loadString("S_PRINT_TIP"));			
		}

		public String toString()
    	{
    		return getValue(NAME).toString();
    	}

		public void actionPerformed(ActionEvent event)
		{
			try {
	          	//create the report
	        	Vector segments = new Vector(1,1);
	        	TableSegment calfCropSegment = new TableSegment(
	        			UIConstants.loadString("S_CALF_CROP_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
	        			m_tableModel, new CalfCropCustomTableCellPrintRenderer(m_tableDef));
	        	// The footer takes the labels' text, not fresh counts, so it shows whatever
	        	// updateModel last wrote.
	        	CalfCropPrintFooter printFooter = new CalfCropPrintFooter(m_bullValue.getText(), m_heiferValue.getText(), 
	        			m_steerValue.getText(), m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText());
	        	calfCropSegment.setFooter(printFooter);
	        	segments.add(calfCropSegment);
	        	
	        	Report report = new Report(segments, Report.PRINT_LANDSCAPE);
	        	report.print();
			}
			catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
    }

	/**
	 * Builds the same report as PrintAction but passes true and the selected row indexes, so the
	 * segment is limited to those rows; with no selection getSelectedRows gives an empty array.
	 */
	public class PrintSelectedAction extends AbstractAction
    {
		public PrintSelectedAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));			
		}

		public String toString()
    	{
    		return getValue(NAME).toString();
    	}

		public void actionPerformed(ActionEvent event)
		{
			try {
	          	//create the report
	        	Vector segments = new Vector(1,1);
	        	int[] rows = m_table.getSelectedRows();
	        	TableSegment calfCropSegment = new TableSegment(
	        			UIConstants.loadString("S_CALF_CROP_REPORT") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
	        			m_tableModel, new CalfCropCustomTableCellPrintRenderer(m_tableDef), true, rows);
	        	CalfCropPrintFooter printFooter = new CalfCropPrintFooter(m_bullValue.getText(), m_heiferValue.getText(), 
	        			m_steerValue.getText(), m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText());
	        	calfCropSegment.setFooter(printFooter);
	        	segments.add(calfCropSegment);
	        	
	        	Report report = new Report(segments, Report.PRINT_LANDSCAPE);
	        	report.print();
			}
			catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
    }

	/**
	 * Asks for a target file and writes the current table model to it through printToExcel,
	 * showing a wait cursor during the write. Cancelling the dialog does nothing. An IOException
	 * shows a file-writing message, other failures go to the error dialog, and both paths restore
	 * the default cursor.
	 */
	public class PrintToExcelAction extends AbstractAction
    {
		public PrintToExcelAction()
		{
			super("", UIMainConstants.loadImage("I_EXCEL"));
			putValue(NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));			
		}

		public String toString()
    	{
    		return getValue(NAME).toString();
    	}

		public void actionPerformed(ActionEvent event)
		{
			try {
				// The chooser starts in a data folder relative to the working directory, written
				// with a backslash separator.
				JFileChooser fc = new JFileChooser(".\\data"); 
		        ExcelFileFilter filter = new ExcelFileFilter();
		        fc.setFileFilter(filter);
		        if (fc.showSaveDialog(GoatAnimalCalfCropPage.this) == JFileChooser.APPROVE_OPTION) {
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
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
    }

	/**
	 * Opens a one-page guide with the current definition, a fresh default for reset, the type's
	 * available attributes and a required-field list holding 0. If the guide is not cancelled, the
	 * result replaces m_tableDef before updateModel, because the new model is built from that
	 * field. The definition is saved after the rebuild.
	 */
	public class CustomizeTableAction extends AbstractAction
    {
		public CustomizeTableAction()
		{
			super(UIConstants.loadString("S_CUSTOMIZE_CALF_CROP_LABEL"));			
		}

		public void actionPerformed(ActionEvent event)
		{
			try {
		    	EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager();
		    	int guidePageRequiredFields[] = new int[1];
		    	TableDefinition resetTableDef = initTableDefinition();
		    	guidePageRequiredFields[0] = 0;
		        CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame()); 
		        CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage(customTableDefinitionGuide, m_tableDef, 
		        		resetTableDef, typeManager.getAvailableAttributes(), guidePageRequiredFields);
		        customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
		        customTableDefinitionGuide.show();
		        if (customTableDefinitionGuide.isCancelled() == false) {
		        	m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
		        	// Setting the field directly skips setIsModelDirty, so the tree panels are not
		        	// marked stale by this change.
		        	m_isModelDirty = true;
		        	updateModel();
		    		((GoatAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		        }
			}
			catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
    }
    
    private TablePanel m_tablePanel = null;
    private JTable m_table = null;
    /**
     * Replaced on every rebuild in updateModel; a reference obtained earlier through getTableModel
     * keeps pointing to the replaced model.
     */
    private CalfCropCustomTableModel m_tableModel = null;
    //selected entity id - needed to be 'remembered'
    private String m_selectedEntityId = "-1";
	//flag specifying whether the model contained in the JTable is dirty
	private boolean m_isModelDirty = false;
	private AnimalBrowseTreePanel m_browsePanel = null;
	private GoatPedigreeTreePanel m_pedigreePanel = null;
	private JTabbedPane m_tabbedPane = null;
	private GoatAnimalPanel m_parent = null;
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
	private ShearAnimalAction m_shearAction = null;
	private ShowAnimalAction m_showAction = null;
	private MoveAnimalAction m_moveAction = null;
	private WeighAnimalAction m_weighAction = null;
	private AnimalEventAction m_eventAction = null;
	private PrintAction m_printAction = null;
	private PrintToExcelAction m_printToExcelAction = null;
	private PrintSelectedAction m_printSelectedAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;
	/**
	 * Passed to the table model, TablePanel and print renderers. doLayout and columnMarginChanged
	 * write sizes into it, and CustomizeTableAction replaces it.
	 */
	private TableDefinition m_tableDef = null;
	/**
	 * Holds only the customize-table item added in the constructor; handlePopup shows it.
	 */
	protected JPopupMenu m_popupMenu = new JPopupMenu();
	/**
	 * The numbers are initial capacity and growth step only; the vectors grow as actions are
	 * added.
	 */
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
	/**
	 * The constructor fills in its category and view id before first use.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
