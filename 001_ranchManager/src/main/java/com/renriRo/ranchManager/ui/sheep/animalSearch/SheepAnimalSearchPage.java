/*
 * Shows sheep search results in a sortable Swing table and offers per-animal and print actions for
 * the selected rows. The column layout is a TableDefinition read from the sheep category's
 * presentation details; a default is built and saved there if none exists. setData swaps in a new
 * AnimalSearchCustomTableModel while keeping the sort and re-selecting rows by unique id.
 * Selection changes toggle the actions and publish an entity selection event, a double-click opens
 * the animal through the parent panel, and deletions from the data model drop the matching row.
 * cleanUI must be called to undo the listener registrations made in the constructor.
 */
package com.renriRo.ranchManager.ui.sheep.animalSearch;

import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.SheepAnimalPresentationDetails;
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
import com.renriRo.ranchManager.ui.sheep.AddNoteAction;
import com.renriRo.ranchManager.ui.sheep.AnimalAIAction;
import com.renriRo.ranchManager.ui.sheep.AnimalDeathAction;
import com.renriRo.ranchManager.ui.sheep.AnimalEventAction;
import com.renriRo.ranchManager.ui.sheep.AssignToGroupAction;
import com.renriRo.ranchManager.ui.sheep.CheckRemindersAction;
import com.renriRo.ranchManager.ui.sheep.EmbryoTransplantAction;
import com.renriRo.ranchManager.ui.sheep.FeedAnimalAction;
import com.renriRo.ranchManager.ui.sheep.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.sheep.MoveAnimalAction;
import com.renriRo.ranchManager.ui.sheep.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.sheep.PrintManifestAction;
import com.renriRo.ranchManager.ui.sheep.ReminderEventAction;
import com.renriRo.ranchManager.ui.sheep.ResubmitCloudAction;
import com.renriRo.ranchManager.ui.sheep.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.sheep.SellAnimalAction;
import com.renriRo.ranchManager.ui.sheep.ShearAnimalAction;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalActionSupport;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;
import com.renriRo.ranchManager.ui.sheep.ShowAnimalAction;
import com.renriRo.ranchManager.ui.sheep.TreatAnimalAction;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.WeighAnimalAction;
import com.renriRo.ranchManager.ui.sheep.editor.PrintDetailsAction;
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
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The page is its own selection, mouse and entity-change listener, so the constructor registers
 * this instance with the table and the data model, and cleanUI removes those registrations.
 */
public class SheepAnimalSearchPage extends JPanel implements ListSelectionListener, 
															 MouseListener,
															 EntityChangeListener,
															 ToolBarExtension,
															 SheepAnimalActionSupport
{
	/**
	 * Lets the user edit the column layout in a one-page guide, starting from the current
	 * definition with the default layout available as the reset target.
	 */
	public class CustomizeTableAction extends AbstractAction
	{
		public CustomizeTableAction()
		{
			super(UIConstants.loadString("S_CUSTOMIZE_ANIMAL_SEARCH_LABEL"));
		}
	
		public void actionPerformed(ActionEvent event)
		{
			
			try
			{
				EntityTypeManager typeManager = RanchManagerDataModel.getInstance()
						.retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
				TableDefinition resetTableDef = null;
				// A fresh default definition from initTableDefinition is handed to the guide as
				// the layout to reset to, so the current m_tableDef is not used for that.
				resetTableDef = initTableDefinition(); 
				// The single required entry is attribute id 0, which is also one of the default
				// columns built by initTableDefinition.
				int[] requiredFields = {0};
				CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
				CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage(
																						customTableDefinitionGuide,
																						m_tableDef,
																						resetTableDef,
																						typeManager.getAvailableAttributes(),
																						requiredFields);
				customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
				customTableDefinitionGuide.show();
				// On cancel nothing changes: the old definition, model and stored presentation
				// details all stay as they were.
				if(!customTableDefinitionGuide.isCancelled())
				{
					m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
					// Selection is cleared before the model is replaced so selected indexes never
					// refer to rows of the discarded model.
					m_table.clearSelection();
					m_tableModel = new AnimalSearchCustomTableModel(m_table, m_tableDef, new Vector(1,1));
					// The search is run again so rows are rebuilt for the new column set; the new
					// definition is then saved to the presentation details on the next line.
					m_searchCriteria.performSearch();
					((SheepAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);	
				}
			}
			catch(Throwable exc)
			{
				// Any failure, including one inside the guide, is logged and shown in an error
				// dialog instead of reaching the Swing event thread.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Prints every row of the current model under a title the user types, in landscape, using
	 * print cell rendering built from the same table definition.
	 */
	public class PrintAction extends AbstractAction
	{
		public PrintAction()
		{
			// The action is created with an empty name and only the icon, then NAME is set to the
			// tooltip text, which toString returns.
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}

		public String toString()
		{
			return getValue(NAME).toString();
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				ReportTitleDialog dialog = new ReportTitleDialog(UIConstants.loadString("S_SEARCH_RESULTS"));
				// Cancelling the title dialog ends the action before any report is built.
				if(dialog.isCancelled())
					return;

				Vector segments = new Vector(1, 1);
				// m_tableModel and m_tableDef are read at click time, so the report reflects the
				// latest search and column layout.
				TableSegment searchSegment = new TableSegment(dialog.getReportTitle(), m_tableModel, new CustomEntityTableCellPrintRenderer(m_tableDef));
				segments.add(searchSegment);
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				
				report.print();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}


	/**
	 * Writes the current model to a spreadsheet file picked in a save dialog, showing a wait
	 * cursor during the write.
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
			try
			{
				// The chooser opens in the relative data directory, resolved against the process
				// working directory.
				JFileChooser fc = new JFileChooser(".\\data");
				ExcelFileFilter filter = new ExcelFileFilter();
				fc.setFileFilter(filter);
				if(fc.showSaveDialog(SheepAnimalSearchPage.this) == JFileChooser.APPROVE_OPTION)
				{
					// The wait cursor is reset on the success path and again in each catch,
					// because an exception skips the reset on the line after the write.
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
				}
			}
			catch(IOException ioExc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Like PrintAction, but passes the selected view row indexes and a true flag so the report is
	 * limited to those rows.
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
			try
			{
				ReportTitleDialog dialog = new ReportTitleDialog(UIConstants.loadString("S_SEARCH_RESULTS"));
				if(dialog.isCancelled())
					return;
				Vector segments = new Vector(1, 1);
				// Rows are read at click time; with multiple-interval selection they need not be
				// contiguous.
				int[] rows = m_table.getSelectedRows();
				TableSegment searchSegment = new TableSegment(dialog.getReportTitle(), m_tableModel, new CustomEntityTableCellPrintRenderer(m_tableDef), true, rows);
				segments.add(searchSegment);
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				
				report.print();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	public SheepAnimalSearchPage(SheepAnimalPanel parent)
	{
		super( new BorderLayout());
		// This identifier is passed to the parent on double-click so it knows which view the
		// editor was opened from.
		m_viewIdentifier.m_categoryId = "SheepAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_SEARCH";
		m_parent = parent;
		m_table = new JTable();
		m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class, new CustomEntityTableCellRenderer());
		//read the table definition
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance()
				.retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
		// The definition is looked up under TABLE_DEF_ID; when none is stored yet, the default is
		// built and written back so later lookups find it.
		m_tableDef = ((SheepAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);	
		if(m_tableDef == null)
		{
			m_tableDef = initTableDefinition(); 
			((SheepAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}
		
		// The model starts with an empty vector, so the table and the total label show zero rows
		// until the first search.
		m_tableModel = new AnimalSearchCustomTableModel(m_table, m_tableDef, new Vector());
		
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);
		m_tablePanel.setResizingAllowed(true);
		// The sort column from the definition is a column index; its name locates the header
		// column whose renderer is cast to TableHeaderRenderer. With the default definition, index
		// 1 is the attribute 0 column.
		TableHeaderRenderer hr = (TableHeaderRenderer)(m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer());
		hr.setSortMode(m_tableDef.getSortDirection());						
				
		add(m_tablePanel, BorderLayout.CENTER);
		// The criteria panel receives this page so it can feed search results back to it.
		m_searchCriteria = new SheepSearchCriteriaPanel(this);
		add(m_searchCriteria, BorderLayout.NORTH);
		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_treatAction = new TreatAnimalAction(this);
		// Every action gets this page as its SheepAnimalActionSupport, through which it reads the
		// table and the current model.
		m_resubmitAction = new ResubmitCloudAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);
		m_parasiteAction = new ParasiteTestsAction(this);
		m_reminderAction = new ReminderEventAction(this);
		m_groupAction = new AssignToGroupAction(this);
		m_noteAction = new AddNoteAction(this);
		m_shearAction = new ShearAnimalAction(this);
		m_feedAction = new FeedAnimalAction(this);
		m_showAction = new ShowAnimalAction(this);
		m_moveAction = new MoveAnimalAction(this);
		m_weighAction = new WeighAnimalAction(this);
		m_eventAction = new AnimalEventAction(this);
		m_aiAction = new AnimalAIAction(this);
		m_transplantAction = new EmbryoTransplantAction(this);
		m_scoreAction = new ScoreAnimalAction(this);
		m_printManifestAction = new PrintManifestAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);
		m_printToExcelAction = new PrintToExcelAction();

		// m_actions is the ordered list returned by getActions for the toolbar.
		m_actions.add(m_sellAction);
		m_actions.add(m_mark4SaleAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		// The resubmit action is listed only when the configuration is not master, yet it is still
		// created and enabled or disabled like the others.
		if(!RanchManagerApplication.getConfigurationInfo().isMaster())
		{
			m_actions.add(m_resubmitAction);
		}
		m_actions.add(m_parasiteAction);
		m_actions.add(m_reminderAction);
		m_actions.add(m_checkRemindersAction);
		m_actions.add(m_groupAction);
		m_actions.add(m_noteAction);
		m_actions.add(m_shearAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_showAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_aiAction);
		m_actions.add(m_transplantAction);
		m_actions.add(m_weighAction);
		m_actions.add(m_scoreAction);
		m_actions.add(m_deathAction);

		// The print group holds manifest, details and spreadsheet export here; the table print
		// action is appended at the end of the constructor.
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printToExcelAction);
		//disable the buttons
		m_sellAction.setEnabled(false);
		// All selection-dependent actions start disabled because the table starts empty;
		// m_checkRemindersAction, the spreadsheet export and the table print are left out here and
		// in valueChanged, so their enabled state is never changed by this page.
		m_mark4SaleAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_resubmitAction.setEnabled(false);
		m_parasiteAction.setEnabled(false);
		m_reminderAction.setEnabled(false);
		m_groupAction.setEnabled(false);
		m_noteAction.setEnabled(false);
		m_shearAction.setEnabled(false);
		m_feedAction.setEnabled(false);
		m_showAction.setEnabled(false);
		m_moveAction.setEnabled(false);
		m_weighAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		m_deathAction.setEnabled(false);
		m_aiAction.setEnabled(false);
		m_transplantAction.setEnabled(false);
		m_scoreAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);
		// Multiple-interval selection lets actions and PrintSelectedAction work on several
		// non-contiguous animals at once.
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		// The status bar is handed out by getStatusBar rather than added to this panel.
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_SEARCH_RESULTS_TOTAL_TITLE"));
		// Starts at 0 because the model was built on an empty vector; setData updates it after
		// each search.
		m_totalValue = new JLabel(m_tableModel.getRowCount() + "");
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx=0;
		gc.gridy=0;
		gc.fill=GridBagConstraints.HORIZONTAL;
		gc.weightx=1.0;
		// A first cell with weight 1.0 absorbs the spare width, pushing the total title and count
		// to the right edge.
		statusBar.add(new JPanel(), gc);
		gc.gridx=1;
		gc.weightx=0.0;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(totalTitle, gc);
		gc.gridx=2;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(m_totalValue, gc);
		m_statusBar = statusBar;
		m_printAction = new PrintAction();
		new RolloverToolBarButton(m_printAction);
		m_printActions.add(m_printAction);
		// Registered last, after all fields are set, so an entity event never finds a half-built
		// page; cleanUI removes it.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
	}

	/**
	 * Builds the default seven-column layout from attribute ids 28, 0, 16, 15, 29, 13 and 9,
	 * taking each name and type from the sheep type manager.
	 */
	protected TableDefinition initTableDefinition()
	{
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance()
				.retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
		TableDefinition tableDef = new TableDefinition();
		tableDef.setDataCategoryID("SheepAnimalCategory");
		// Sort column 1 is the second entry of the column array, the attribute 0 column.
		tableDef.setSortColumn(1);
		tableDef.setSortDirection(1);
		tableDef.setTableID(TABLE_DEF_ID);
		// index is bumped after each column except the last, so the seven entries exactly fill the
		// array of length 7; adding a column needs both a larger array and another increment.
		int index=0;
		TableColumnInfo[] columnInfo = new TableColumnInfo[7];
		columnInfo[index] = new TableColumnInfo();
		columnInfo[index].setColumnID(28);
		columnInfo[index].setColumnName(typeManager.getAttributeName(28));
		columnInfo[index].setColumnType(typeManager.getAttributeType(28));
		columnInfo[index].setFieldLength(0);
		columnInfo[index].setFillColumn(false);
		columnInfo[index].setMinimumSize(0);
		// A column size of 0 means no width has been chosen yet, so doLayout computes it on first
		// layout.
		columnInfo[index].setColumnSize(0);
		columnInfo[index].setPrintSize(-1);
		index++;
		columnInfo[index] = new TableColumnInfo();
		columnInfo[index].setColumnID(0);
		columnInfo[index].setColumnName(typeManager.getAttributeName(0));
		columnInfo[index].setColumnType(typeManager.getAttributeType(0));
		columnInfo[index].setFieldLength(0);
		// Attribute 0 and attribute 13 are the only fill columns; doLayout shares the leftover
		// viewport width between them.
		columnInfo[index].setFillColumn(true);
		columnInfo[index].setMinimumSize(0);
		columnInfo[index].setColumnSize(0);
		columnInfo[index].setPrintSize(-1);
		index++;
		columnInfo[index] = new TableColumnInfo();
		columnInfo[index].setColumnID(16);
		columnInfo[index].setColumnName(typeManager.getAttributeName(16));
		columnInfo[index].setColumnType(typeManager.getAttributeType(16));
		columnInfo[index].setFieldLength(7);
		columnInfo[index].setFillColumn(false);
		columnInfo[index].setMinimumSize(0);
		columnInfo[index].setColumnSize(0);
		columnInfo[index].setPrintSize(-2);
		index++;
		columnInfo[index] = new TableColumnInfo();
		columnInfo[index].setColumnID(15);
		columnInfo[index].setColumnName(typeManager.getAttributeName(15));
		columnInfo[index].setColumnType(typeManager.getAttributeType(15));
		columnInfo[index].setFieldLength(0);
		columnInfo[index].setFillColumn(false);
		columnInfo[index].setMinimumSize(0);
		columnInfo[index].setColumnSize(0);
		columnInfo[index].setPrintSize(-2);
		index++;
		columnInfo[index] = new TableColumnInfo();
		columnInfo[index].setColumnID(29);
		columnInfo[index].setColumnName(typeManager.getAttributeName(29));
		columnInfo[index].setColumnType(typeManager.getAttributeType(29));
		columnInfo[index].setFieldLength(0);
		columnInfo[index].setFillColumn(false);
		columnInfo[index].setMinimumSize(0);
		columnInfo[index].setColumnSize(0);
		columnInfo[index].setPrintSize(-2);
		index++;
		columnInfo[index] = new TableColumnInfo();
		columnInfo[index].setColumnID(13);
		columnInfo[index].setColumnName(typeManager.getAttributeName(13));
		columnInfo[index].setColumnType(typeManager.getAttributeType(13));
		columnInfo[index].setFieldLength(0);
		columnInfo[index].setFillColumn(true);
		columnInfo[index].setMinimumSize(0);
		columnInfo[index].setColumnSize(0);
		columnInfo[index].setPrintSize(-1);
		index++;
		columnInfo[index] = new TableColumnInfo();
		columnInfo[index].setColumnID(9);
		columnInfo[index].setColumnName(typeManager.getAttributeName(9));
		columnInfo[index].setColumnType(typeManager.getAttributeType(9));
		columnInfo[index].setFieldLength(0);
		columnInfo[index].setFillColumn(false);
		columnInfo[index].setMinimumSize(0);
		columnInfo[index].setColumnSize(0);
		columnInfo[index].setPrintSize(-2);
		tableDef.setColumnInfo(columnInfo);
		return tableDef;
	}
	
	/**
	 * A new CustomizeTableAction is created on each call, so every caller gets its own instance.
	 */
	public Vector getOptionActions()
	{
		Vector actions = new Vector(2, 3);
		actions.add(new CustomizeTableAction());
		return actions;
	}
	
	/**
	 * Sizes columns from the viewport width: fixed columns get a saved width or header width plus
	 * padding, and fill columns split what is left.
	 */
	public void doLayout()
	{
		super.doLayout();
		// m_tablePanel is null until the constructor creates it, so sizing is skipped for any
		// layout that runs before then.
		if(m_tablePanel == null)
		{
			return;
		}
		m_tablePanel.doLayout();

		// set the column widths
		m_tableDef.setInitialized(false);
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		// Widths are measured against the scroll pane viewport, not this panel, so the header and
		// scrollbar space are excluded.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width; 
		// On a negative width the method returns before the initialized flag is set back to true.
		if(remainingWidth < 0)
			return;
		int fillColumns = 0;
		for(int idx=0;idx<m_tableModel.getColumnCount();idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			// The base width is the header text width plus 45 scaled pixels of padding, e.g. a 60
			// px header gives 60 + padding.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			//set the minimum column size
			//by default 0 is used for minimum
			if(m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0)
			{
				// A stored minimum of 0 means none was chosen yet, so the computed header width
				// becomes both the table minimum and the stored minimum.
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);					
			}
			else
			{
				m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
			}
			//set the preferred column size
			//if it is never been set just set it to the minimum
			//otherwise set it to what it was the last time the table was created
			if(m_tableDef.getColumnInfo()[idx].isFillColumn() == false && m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0)
			{
				//first time the table is created
				m_table.getColumn(columnName).setWidth(columnWidth);
				// A non-fill column with no saved size gets the header-based width, which is saved
				// so later layouts reuse it.
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
				remainingWidth -= columnWidth;
			}
			else if(m_tableDef.getColumnInfo()[idx].getColumnSize() > 0)
			{
				//the column size has been previously set
				columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
				// This branch also catches fill columns once a previous layout has stored their
				// size, so fill columns share the leftover space only while their size is 0 or
				// less; after that they keep their saved width.
				m_table.getColumn(columnName).setWidth(columnWidth);
				m_table.getColumn(columnName).setPreferredWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
			else if(m_tableDef.getColumnInfo()[idx].isFillColumn())
			{
				// Fill columns without a saved size are only counted here and sized in the second
				// pass.
				++fillColumns;
			}
		}
		if(fillColumns > 0)
		{
			// The first fill column takes the remainder left by integer division, e.g. 501 px over
			// 2 fill columns gives 250 each and a rounding error of 1, so the first gets 251.
			int roundingError = remainingWidth - (fillColumns)*(remainingWidth/(fillColumns));
			int count = 0;
			for(int idx=0;idx<m_tableModel.getColumnCount();idx++)
			{
				if(m_tableDef.getColumnInfo()[idx].isFillColumn())
				{
					// count tracks fill columns seen so far, so only the first one receives the
					// rounding error.
					if(count == 0)
					{
						m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth/fillColumns+roundingError);
						m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth/fillColumns+roundingError);
						m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(remainingWidth/fillColumns+roundingError);
					}
					else
					{
						m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth/(fillColumns));
						m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth/(fillColumns));
						m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(remainingWidth/(fillColumns));
					}
					++count;
				}
			}
		}
		// The initialized flag is cleared before resizing and set only after every column has a
		// width.
		m_tableDef.setInitialized(true);
	}

	/**
	 * Replaces the table contents with data; resetDataOnUpdate is remembered so updateModel knows
	 * whether to rerun the search.
	 */
	public void setData(Vector data, boolean resetDataOnUpdate)
	{
		m_resetDataOnUpdate = resetDataOnUpdate;
		// Sort state and selected ids are captured from the old model before it is replaced, since
		// the new model starts with its own defaults.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		int[] currentSelection = m_table.getSelectedRows();
		String[] selectionIds = new String[currentSelection.length];
		for(int idx = 0; idx < currentSelection.length; idx++)
		{
			// Selected view rows are turned into unique ids because the row positions change once
			// the new data is sorted.
			selectionIds[idx] = ((SheepAnimal)(m_tableModel.getObjectAt(currentSelection[idx]))).getUniqueId();
		}
		// Clearing the selection triggers valueChanged, which disables the selection-dependent
		// actions until rows are re-selected below.
		m_table.clearSelection();
		m_tableModel = new AnimalSearchCustomTableModel(m_table, m_tableDef, data);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);
		// The table panel is told about the new model as well, since it was built around the
		// previous one.
		m_tablePanel.updateTableUI(m_tableModel);
		// getSortingColumn gives a column name, so the header renderer is looked up by name to
		// show the restored sort direction.
		TableHeaderRenderer hr = (TableHeaderRenderer)(m_table.getColumn(oldSortColumn).getHeaderRenderer());
		hr.setSortMode(oldSortDirection);						
		
		m_totalValue.setText(m_tableModel.getRowCount() + "");
		// Each new row is compared with every saved id; only the first matching id per row matters
		// because of the break.
		for(int idx = 0; idx < m_tableModel.getRowCount(); idx++)
		{
			SheepAnimal currentAnimal = (SheepAnimal)(m_tableModel.getObjectAt(idx));
			for(int idx1 = 0; idx1 < selectionIds.length; idx1++)
			{
				if(currentAnimal.getUniqueId().equals(selectionIds[idx1]))
				{
					// Each added interval notifies valueChanged, which publishes a selection event
					// only if the lowest selected animal differs from m_selectedEntityId.
					m_table.addRowSelectionInterval(idx, idx);
					break;
				}
			}
		}
		// The lowest selected row's id is stored so a later valueChanged for the same animal does
		// not publish it again.
		int selectedRow = m_table.getSelectedRow();
		if(selectedRow >= 0)
		{
			SheepAnimal animal = (SheepAnimal)(m_tableModel.getObjectAt(selectedRow));
			m_selectedEntityId = animal.getUniqueId();
		}
		invalidate();
		validate();
		repaint();
	}
	
	/**
	 * Undoes the registrations made in the constructor and empties the panel; the page is not
	 * usable afterwards.
	 */
	public void cleanUI()
	{
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		m_tablePanel.clear();
		m_searchCriteria.cleanUI();
		removeAll();
	}
	
	// SheepAnimalActionSupport Actions follow
	public JTable getTable()
	{
		return m_table;
	}
	
	/**
	 * setData and table customization replace this model, so callers should fetch it again rather
	 * than keep a reference.
	 */
	public RanchManagerTableModel getTableModel()
	{
		return m_tableModel;
	}

	/**
	 * Editor switching from this page goes through handleDoubleClickEvent and m_parent instead.
	 */
	public void switchToSheepEditorPage(SheepAnimal animal)
	{
		//do nothing
	}
	
	/**
	 * When the last setData passed false the shown rows are kept as they are; otherwise the search
	 * is run again.
	 */
	public void updateModel()
	{
		if(m_resetDataOnUpdate)
			m_searchCriteria.performSearch();
	}
	
	//ListSelectionListener Actions follow
	public void valueChanged(ListSelectionEvent selectionEvent)
	{
		try
		{
			// Empty results or no selected row disable the whole group; m_selectedEntityId is
			// kept, so re-selecting the same animal later does not publish it again.
			if(m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
			{
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_resubmitAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_groupAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_shearAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_aiAction.setEnabled(false);
				m_transplantAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
			}
			else
			{
				
	 			m_deathAction.setEnabled(true);
				m_sellAction.setEnabled(true);
				m_mark4SaleAction.setEnabled(true);
				m_treatAction.setEnabled(true);
				m_resubmitAction.setEnabled(true);
				m_parasiteAction.setEnabled(true);
				m_reminderAction.setEnabled(true);
				m_groupAction.setEnabled(true);
				m_noteAction.setEnabled(true);
				m_shearAction.setEnabled(true);
				m_feedAction.setEnabled(true);
				m_showAction.setEnabled(true);
				m_moveAction.setEnabled(true);
				m_weighAction.setEnabled(true);
				m_eventAction.setEnabled(true);
				m_aiAction.setEnabled(true);
				m_transplantAction.setEnabled(true);
				m_scoreAction.setEnabled(true);
				m_printDetailsAction.setEnabled(true);
				m_printManifestAction.setEnabled(true);
				// With several rows selected only the lowest selected row is published as the
				// selected entity.
				SheepAnimal animal = (SheepAnimal)(m_tableModel.getObjectAt(m_table.getSelectedRow()));
				if(animal == null)
					return;
				// The actions are enabled before this check, so a repeat notification for the same
				// animal refreshes action states without firing another event.
				if(animal.getUniqueId().equals(m_selectedEntityId))
					return;
				m_selectedEntityId = animal.getUniqueId();
	
				// The event goes out only while the page is visible, but the id is stored either
				// way, so a hidden selection is not published when the page is shown again.
				if(isVisible())
				{
					EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
					RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
				}
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public JPanel getStatusBar()
	{
		return m_statusBar;
	}
	
	//MouseListener actions follow
	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint gives -1 for a click below the last row, which is ignored here.
		if(row >= 0)
		{
			SheepAnimal animal = (SheepAnimal)(m_tableModel.getObjectAt(row));
			// The parent receives this page's view identifier along with the animal.
			m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// Any click count above one counts, so a triple click also opens the editor.
			if(e.getClickCount() > 1)
			{
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		}
		catch(Throwable exc)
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

	//EntityChangeListener Actions follow
	public void entityCreated(EntityChangeEvent event)
	{
		// do nothing
	}
	public void entityDeleted(EntityChangeEvent event)
	{
		// Events whose source is not the sheep category object itself are ignored.
		if(event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory"))
		{	
			boolean foundAnimal = false;
			SheepAnimal changedEntity = (SheepAnimal)event.getEntity();
			// The removal is made on the vector returned by getAllItems, and that same vector is
			// passed to setData.
			Vector allItems = m_tableModel.getAllItems();
			int rowCount = allItems.size();
			for(int idx=0;idx<rowCount;idx++)
			{
				SheepAnimal currentAnimal = (SheepAnimal)allItems.elementAt(idx);
				if(currentAnimal.getUniqueId().equals(changedEntity.getUniqueId()))
				{
					allItems.removeElementAt(idx);
					foundAnimal = true;
					// Only the first row with a matching unique id is removed.
					break;
				}
			}
			if(foundAnimal)
			{
				// true is passed so later updateModel calls rerun the search; the doLayout
				// afterwards sizes the columns of the rebuilt table.
				setData(allItems, true);
				invalidate();
				validate();
				repaint();
				doLayout();
			}
			return;
		}
	}
	public void entityUpdated(EntityChangeEvent event)
	{
		// do nothing
	}

	//ToolBarExtension actions follow
	public Vector getActions()
	{
		// The same vector instance is returned on every call, so changes to it affect this page's
		// action list.
		return m_actions;
	}

	public Vector getPrintActions()
	{
		return m_printActions;
	}	

	private JLabel m_totalValue = null;
	private JPanel m_statusBar = null;
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private AnimalSearchCustomTableModel m_tableModel = null;
	/**
	 * Starts at "-1" so the first real selection differs from it and is published.
	 */
	private String m_selectedEntityId = "-1";
	private SheepAnimalPanel m_parent = null;
	private SheepSearchCriteriaPanel m_searchCriteria = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;
	private PrintAction m_printAction = null;
	private PrintToExcelAction m_printToExcelAction = null;
	private SellAnimalAction  m_sellAction = null;
	private AnimalDeathAction m_deathAction = null;
	private MarkAnimalForSaleAction m_mark4SaleAction = null;
	private WeighAnimalAction m_weighAction = null;
	private TreatAnimalAction m_treatAction = null;
	private ResubmitCloudAction m_resubmitAction = null;
	private CheckRemindersAction m_checkRemindersAction = null;
	private ParasiteTestsAction m_parasiteAction = null;
	private ReminderEventAction m_reminderAction = null;
	private AssignToGroupAction m_groupAction = null; 
	private AddNoteAction m_noteAction = null;
	private ShearAnimalAction m_shearAction = null;
	private FeedAnimalAction m_feedAction = null;
	private ShowAnimalAction m_showAction = null;
	private MoveAnimalAction m_moveAction = null;
	private AnimalEventAction m_eventAction = null;
	private AnimalAIAction m_aiAction = null;
	private EmbryoTransplantAction m_transplantAction = null;
	private ScoreAnimalAction m_scoreAction = null;
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
	private TableDefinition m_tableDef = null;
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
	/**
	 * true until setData says otherwise, so updateModel reruns the search by default.
	 */
	private boolean m_resetDataOnUpdate = true;
	
	/**
	 * Key under which the layout is stored in the presentation details and the table id given to
	 * the default definition.
	 */
	protected static final String TABLE_DEF_ID = "AnimalSearch";
}
