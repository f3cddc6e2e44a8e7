/*
 * Shows goat animal search results in a sortable table, with search criteria above it and a
 * row-count status bar that the host exposes through getStatusBar. The column layout comes from a
 * TableDefinition saved in the goat category's presentation details, and a default is built and
 * saved when none exists; doLayout then turns that definition into pixel widths and writes them
 * back into it. Search results come in through setData, which rebuilds the table model but keeps
 * the sort order and the selection. Row selection enables the per-animal actions and announces the
 * chosen animal to the data model, and a double click opens it in the parent's editor page. The
 * page listens to the shared data model for deletions until cleanUI unhooks it.
 */
package com.renriRo.ranchManager.ui.goat.animalSearch;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.GoatAnimalPresentationDetails;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.ui.goat.AddNoteAction;
import com.renriRo.ranchManager.ui.goat.AnimalAIAction;
import com.renriRo.ranchManager.ui.goat.AnimalDeathAction;
import com.renriRo.ranchManager.ui.goat.AnimalEventAction;
import com.renriRo.ranchManager.ui.goat.CheckRemindersAction;
import com.renriRo.ranchManager.ui.goat.EmbryoTransplantAction;
import com.renriRo.ranchManager.ui.goat.FeedAnimalAction;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.goat.MoveAnimalAction;
import com.renriRo.ranchManager.ui.goat.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.goat.PrintManifestAction;
import com.renriRo.ranchManager.ui.goat.ReminderEventAction;
import com.renriRo.ranchManager.ui.goat.ResubmitCloudAction;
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
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Objects;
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
 * Is the listener for its own table's row selection and mouse clicks and for data-model entity
 * changes; it also hands the host toolbar its action lists, and each per-animal action is built
 * with this page as its GoatAnimalActionSupport so it can read the table and selection from here.
 */
public class GoatAnimalSearchPage extends JPanel implements ListSelectionListener,
															MouseListener,
															EntityChangeListener,
															ToolBarExtension,
															GoatAnimalActionSupport
{
	//===========================================================================
	protected static final String TABLE_DEF_ID = "AnimalSearch";
	//===========================================================================
	public GoatAnimalSearchPage(GoatAnimalPanel parent)
	{

		super(new BorderLayout());

		// The view identifier goes to the parent when an animal is double-clicked, so the editor
		// page is told which category and view opened it.
		m_viewIdentifier.m_categoryId = "GoatAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_SEARCH";

		m_parent = parent;

		m_table = new JTable();

		m_table.setDefaultRenderer(CustomEntityTableModel.CustomEntityTableHolder.class,
								   new CustomEntityTableCellRenderer());

		// The saved definition is looked up under TABLE_DEF_ID, so any later customization
		// persisted under that id is what the table shows on the next start.
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager();

		m_tableDef = ((GoatAnimalPresentationDetails)typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
		// On the first run nothing is saved, so the default from initTableDefinition is stored at
		// once and later pages find it.
		if (m_tableDef == null)
		{
			m_tableDef = initTableDefinition();
			((GoatAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}

		// The model starts with an empty row vector; rows only appear once setData is called with
		// search results.
		m_tableModel = new AnimalSearchCustomTableModel(m_table,
														m_tableDef,
														new Vector());

		m_table.setModel(m_tableModel);

		m_tablePanel = new TablePanel(m_table);

		m_tablePanel.setResizingAllowed(true);

		// The sort column is stored as a model column index, so it is turned into the column's
		// name to find the TableColumn, and its header renderer is cast to TableHeaderRenderer to
		// show the saved sort direction in the header.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
		hr.setSortMode(m_tableDef.getSortDirection());

		add(m_tablePanel,BorderLayout.CENTER);

		m_searchCriteria = new GoatSearchCriteriaPanel(this);

		add(m_searchCriteria,BorderLayout.NORTH);

		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_resubmitAction = new ResubmitCloudAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);
		m_parasiteAction = new ParasiteTestsAction(this);
		m_reminderAction = new ReminderEventAction(this);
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
		m_printSelectedAction = new PrintSelectedAction();

		// The order of additions here is the order in which the actions are handed out through
		// getActions.
		m_actions.add(m_sellAction);
		m_actions.add(m_mark4SaleAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		// The resubmit action is offered only when the configuration is not the master, yet it is
		// still enabled and disabled with the selection below.
		if (!RanchManagerApplication.getConfigurationInfo().isMaster())
		{
			m_actions.add(m_resubmitAction);
		}
		m_actions.add(m_parasiteAction);
		m_actions.add(m_reminderAction);
		m_actions.add(m_checkRemindersAction);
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

		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printToExcelAction);
		m_printActions.add(m_printSelectedAction);

		// The per-animal actions start disabled because no row is selected yet; valueChanged
		// switches them on and off from then on, and the print-to-Excel, print-selected and
		// check-reminders actions are not touched by either.
		m_sellAction.setEnabled(false);
		m_mark4SaleAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_resubmitAction.setEnabled(false);
		m_parasiteAction.setEnabled(false);
		m_reminderAction.setEnabled(false);
		m_noteAction.setEnabled(false);
		m_shearAction.setEnabled(false);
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

		// Multiple-interval selection lets setData put back several selected animals and lets
		// PrintSelectedAction print any mix of rows.
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);

		m_table.addMouseListener(this);

		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_SEARCH_RESULTS_TOTAL_TITLE"));
		// Shows 0 at first, since the model starts empty; setData updates this label after every
		// new result set.
		m_totalValue = new JLabel(m_tableModel.getRowCount()+"");

		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		// The empty panel has weightx 1 and takes all spare width, which pushes the total title
		// and the count to the right edge of the status bar.
		statusBar.add(new JPanel(), gc);

		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(totalTitle, gc);
		gc.gridx++;
	    gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(m_totalValue, gc);

		m_statusBar = statusBar;

		// The general print action is added to the print list last, after the manifest, details,
		// Excel and print-selected actions.
		m_printAction = new PrintAction();
		new RolloverToolBarButton(m_printAction);

		m_printActions.add(m_printAction);

		// Registered with the singleton data model last, once every field entityDeleted uses
		// exists; cleanUI removes this registration.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
	}
	//===========================================================================
	protected TableDefinition initTableDefinition()
	{
		// Builds the default layout: seven columns, sorted by index 1 with direction 1, for the
		// goat category under TABLE_DEF_ID.
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager();

		TableDefinition tableDef = new TableDefinition();

		tableDef.setDataCategoryID("GoatAnimalCategory");
		tableDef.setSortColumn(1);
		tableDef.setSortDirection(1);
		tableDef.setTableID(TABLE_DEF_ID);

		// Each column takes its name and type from the type manager by attribute id, so the
		// headers follow the attribute names the category defines.
		TableColumnInfo[] columnInfo = new TableColumnInfo[7];

		// A minimum size and column size of 0 mean "not yet measured"; doLayout fills both in from
		// the header text the first time it runs.
		columnInfo[0] = new TableColumnInfo();
		columnInfo[0].setColumnID(28);
		columnInfo[0].setColumnName(typeManager.getAttributeName(28));
		columnInfo[0].setColumnType(typeManager.getAttributeType(28));
		columnInfo[0].setFieldLength(0);
		columnInfo[0].setFillColumn(false);
		columnInfo[0].setMinimumSize(0);
		columnInfo[0].setColumnSize(0);
		columnInfo[0].setPrintSize(-1);

		// Columns 1 and 5 are the fill columns; doLayout splits between them whatever width the
		// fixed columns leave free.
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
		// Only this column has a non-zero field length, 7; the others use 0.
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
		columnInfo[6].setColumnID(9);
		columnInfo[6].setColumnName(typeManager.getAttributeName(9));
		columnInfo[6].setColumnType(typeManager.getAttributeType(9));
	    columnInfo[6].setFieldLength(0);
		columnInfo[6].setFillColumn(false);
		columnInfo[6].setMinimumSize(0);
		columnInfo[6].setColumnSize(0);
		columnInfo[6].setPrintSize(-2);

		tableDef.setColumnInfo(columnInfo);

		return tableDef;
	}
	//===========================================================================
	public Vector getOptionActions()
	{
		// A new CustomizeTableAction is made on each call, so every caller gets its own instance
		// that works on this page's current definition.
		Vector actions = new Vector(2,3);

		actions.add(new CustomizeTableAction());

		return actions;
	}
	//===========================================================================
	public class PrintToExcelAction extends AbstractAction
	{
		//=======================================================================
		public PrintToExcelAction()
		{
			// The name is set after the super call, so the icon-only constructor leaves the
			// localized text as the action's name, which toString also returns.
			super("",UIMainConstants.loadImage("I_EXCEL"));
			putValue(AbstractAction.NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
		}
		//=======================================================================
	    public String toString()
	    {
	    	return getValue(AbstractAction.NAME).toString();
	    }
		//=======================================================================
	    public void actionPerformed(ActionEvent event)
		{
	    	try
	    	{
				// The save dialog opens in the data folder relative to the working directory and
				// only shows files the Excel filter accepts.
				JFileChooser fc = new JFileChooser(".\\data"); //$NON-NLS-1$
				ExcelFileFilter filter = new ExcelFileFilter();
				fc.setFileFilter(filter);
				// When the user cancels the dialog, nothing is written and no message is shown.
				int returnVal = fc.showSaveDialog(GoatAnimalSearchPage.this);
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					// The wait cursor is set on the whole application frame while the current
					// model is written, and each catch branch below sets it back to the default
					// cursor.
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
				}
	    	}
	    	catch (IOException ioExc)
	    	{
	    		// A write failure gets a plain message; any other failure is logged and shown in
	    		// the error dialog.
	    		RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    		RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
	    	}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
	}
	//===========================================================================
	public class CustomizeTableAction extends AbstractAction
	{
		//=======================================================================
		public CustomizeTableAction()
		{
			super(UIConstants.loadString("S_CUSTOMIZE_ANIMAL_SEARCH_LABEL"));
		}
		//=======================================================================
		public void actionPerformed(ActionEvent event)
		{
		    try
		    {
				EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager();
				TableDefinition resetTableDef = null;

				// Attribute 0 is the only required field, so the customization guide should not
				// let the column for that attribute be dropped.
				int[] requiredFields = new int[1];

				// A new default definition is passed to the guide as the reset target, so the user
				// can go back to the stock layout.
				resetTableDef = initTableDefinition();
				requiredFields[0] = 0;

				CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
				CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage(customTableDefinitionGuide,
																												   m_tableDef,
																												   resetTableDef,
																												   typeManager.getAvailableAttributes(),
																												   requiredFields);

				customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
				customTableDefinitionGuide.show();

				// If the guide is cancelled, the current definition, model and saved layout are
				// all left unchanged.
				if (!customTableDefinitionGuide.isCancelled())
				{
					// The guide's definition replaces m_tableDef before the new model is built, so
					// the model, doLayout and later printing all read the new columns.
					m_tableDef = customTableDefinitionGuidePage.getTableDefinition();

					m_table.clearSelection();
					m_tableModel = new AnimalSearchCustomTableModel(m_table,
																	m_tableDef,
																	new Vector(1,1));
					// The search runs once, after the new model is in place, so its sort column
					// comes from the new definition.
					updateModel();

					((GoatAnimalPresentationDetails)typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
				}
		    }
		    catch (Throwable exc)
		    {
		    	// Any failure while customizing, including one from the search, is logged and
		    	// shown, and the definition is not saved in that case.
		    	RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		    }
		}
	}
	//===========================================================================
	public class PrintAction extends AbstractAction
	{
		//=======================================================================
		public PrintAction()
		{
		    super("",UIMainConstants.loadImage("I_PRINT"));
			putValue(AbstractAction.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}
		//=======================================================================
	    public String toString()
	    {
	    	return getValue(AbstractAction.NAME).toString();
	    }
		//=======================================================================
	    public void actionPerformed(ActionEvent event)
		{
			try
			{
				// The title dialog is checked with isCancelled right after it is created; on
				// cancel nothing is printed.
				ReportTitleDialog dialog = new ReportTitleDialog(UIConstants.loadString("S_SEARCH_RESULTS"));

				if (dialog.isCancelled())
				{
					return;
				}

				Vector segments = new Vector(1,1);

				// The segment prints every row of the current model, using a print renderer built
				// from the current table definition so the printed columns match the screen.
				TableSegment searchSegment = new TableSegment(dialog.getReportTitle(),
															  m_tableModel,
															  new CustomEntityTableCellPrintRenderer(m_tableDef));

				segments.add(searchSegment);

				// Search results are always printed in landscape.
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
	}
	//===========================================================================
	public class PrintSelectedAction extends AbstractAction
	{
		//=======================================================================
		public PrintSelectedAction()
		{
		    super("",UIMainConstants.loadImage("I_PRINT"));
			putValue(AbstractAction.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
		}
		//=======================================================================
	    public String toString()
	    {
	    	return getValue(AbstractAction.NAME).toString();
	    }
		//=======================================================================
	    public void actionPerformed(ActionEvent event)
		{
			try
			{
				ReportTitleDialog dialog = new ReportTitleDialog(UIConstants.loadString("S_SEARCH_RESULTS"));

				if (dialog.isCancelled())
				{
					return;
				}

				Vector segments = new Vector(1,1);

				// The selected row indexes are read when printing starts; the true flag passed
				// with them below goes with this row list.
				int[] rows = m_table.getSelectedRows();

				TableSegment searchSegment = new TableSegment(dialog.getReportTitle(),
															  m_tableModel,
															  new CustomEntityTableCellPrintRenderer(m_tableDef),
															  true,
															  rows);

				segments.add(searchSegment);

				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
	}
    //===========================================================================
	public void doLayout()
	{
		super.doLayout();

		// doLayout can be called by Swing while the superclass constructor is still running,
		// before m_tablePanel is assigned, so it must exit then.
		if (m_tablePanel == null)
		{
			return;
		}

		m_tablePanel.doLayout();

		// Update the size of columns now.

		m_tableDef.setInitialized(false);

		// The header font is measured so that each column's default width is its header text plus
		// a scaled margin of 45.
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
    	Dimension d = m_tablePanel.getScrollPane().getViewport().getSize();

    	int remainingWidth = d.width;

    	// With a negative viewport width there is nothing to share out, so the stored sizes are
    	// left as they are.
    	if (remainingWidth < 0)
    	{
    		return;
    	}

    	int fillColumns = 0;

    	// This first pass fixes the width of every column that has a stored size or is not a fill
    	// column, takes those widths off remainingWidth and counts only the fill columns that are
    	// still unmeasured.
    	for (int idx=0;idx<m_tableModel.getColumnCount();idx++)
    	{
    		String columnName = m_tableModel.getColumnName(idx);
    		int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
    		// A minimum width is measured only once; once it is stored, the stored value is
    		// reused, even after the font or the header text changes.
    		if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0)
    		{
    			m_table.getColumn(columnName).setMinWidth(columnWidth);
    			m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
    		}
    		else
    		{
    			m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
    		}

    		// A non-fill column with no stored size gets the header-based width, and that width is
    		// written back to the definition so later layouts use it as is.
    		if (!m_tableDef.getColumnInfo()[idx].isFillColumn() &&
    			m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0)
    		{
    			m_table.getColumn(columnName).setWidth(columnWidth);
    			m_table.getColumn(columnName).setPreferredWidth(columnWidth);
    			m_tableDef.getColumnInfo()[idx].setColumnSize(columnWidth);
    			remainingWidth -= columnWidth;
    		}
    		else
    		{
    			// A stored size greater than zero wins for fill and non-fill columns alike, so a
    			// fill column with a stored width is not counted and keeps that width.
    			if (m_tableDef.getColumnInfo()[idx].getColumnSize() > 0)
    			{
    				columnWidth = m_tableDef.getColumnInfo()[idx].getColumnSize();
    				m_table.getColumn(columnName).setWidth(columnWidth);
        			m_table.getColumn(columnName).setPreferredWidth(columnWidth);
        			remainingWidth -= columnWidth;
    			}
    			else
    			{
    				// Only an unmeasured fill column is left over here to get a share of the spare
    				// width in the second pass.
    				if (m_tableDef.getColumnInfo()[idx].isFillColumn())
    				{
    					fillColumns++;
    				}
    			}
    		}
    	}

    	if (fillColumns > 0)
    	{
    		// Integer division drops a remainder, which goes to the first fill column: with 503
    		// pixels and 2 fill columns each gets 503/2 = 251, the rounding error is 503 - 502 =
    		// 1, so the first gets 252 and the second 251.
    		int roundingError = remainingWidth - (fillColumns*(remainingWidth/fillColumns));
    		int count = 0;

    		// This pass sets every fill column, counted or not, and stores its size, so from the
    		// next layout on a fill column with a positive size is read back as a fixed width.
    		for (int idx=0;idx<m_tableModel.getColumnCount();idx++)
    		{
    			if (m_tableDef.getColumnInfo()[idx].isFillColumn())
    			{
    				if (count == 0)
    				{
    					m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth((remainingWidth/fillColumns) + roundingError);
    					m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth/fillColumns) + roundingError);
    					m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth((remainingWidth/fillColumns) + roundingError);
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

    	// The definition is marked initialized only after every column size has been written.
    	m_tableDef.setInitialized(true);
	}
	//===========================================================================
	public void setData(Vector data)
	{
		// The sort column is kept by name and the direction by value, so the new model sorts the
		// same way as the one it replaces.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();

		// Cache the current selection.
		//
		int[] currentSelection = m_table.getSelectedRows();
		// Selected rows are remembered by the animal's unique id rather than by index, since row
		// positions change with the new data.
		String[] selectionIds = new String[currentSelection.length];

		for (int idx=0;idx<currentSelection.length;idx++)
		{
			selectionIds[idx] = ((GoatAnimal)m_tableModel.getObjectAt(currentSelection[idx])).getUniqueId();
		}

		// Clearing the selection first runs valueChanged, which disables the per-animal actions,
		// but m_selectedEntityId is kept, so selecting the same animal again later does not fire a
		// new selection event.
		m_table.clearSelection();
		m_tableModel = new AnimalSearchCustomTableModel(m_table,
														m_tableDef,
														data);

		// Sort settings go on the model before it is attached to the table, so the first view is
		// already in the old order.
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);

		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		// JTable.getColumn looks the column up by name and throws if no column has that name, so
		// the old sort column must still be part of the table definition.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);

		// Each row is checked against every remembered id, so this costs rows times selected ids;
		// every match adds the row to the selection, and each addition runs valueChanged again.
		for (int idx=0;idx<m_tableModel.getRowCount();idx++)
		{
			GoatAnimal currentAnimal = (GoatAnimal)m_tableModel.getObjectAt(idx);
			for (int idx1=0;idx1<selectionIds.length;idx1++)
			{
				if (currentAnimal.getUniqueId().equals(selectionIds[idx1]))
				{
					m_table.addRowSelectionInterval(idx,idx);
					break;
				}
			}
		}

		int selectedRow = m_table.getSelectedRow();
		if (selectedRow > 0)
		{
			GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(selectedRow);
			m_selectedEntityId = animal.getUniqueId();
		}

		// The count shown is the number of rows in the new model.
		m_totalValue.setText(m_tableModel.getRowCount()+"");

		invalidate();
		validate();
		repaint();
	}
	//===========================================================================
	public void cleanUI()
	{
		// Listeners are removed in the reverse of how the constructor added them, so the shared
		// data model and the table stop calling this page once it is gone.
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		m_tablePanel.clear();
		m_searchCriteria.cleanUI();
		removeAll();
	}
	//===========================================================================
	public JTable getTable()
	{
		return m_table;
	}
	//===========================================================================
	public RanchManagerTableModel getTableModel()
	{
		// setData and a confirmed customization both replace the model, so callers should ask
		// again here rather than keep an old reference.
		return m_tableModel;
	}
	//===========================================================================
	public void switchToGoatEditorPage(GoatAnimal goatAnimal)
	{
		// Do nothing.
	}
	//===========================================================================
	public void updateModel()
	{
		// The criteria panel runs the search with its current criteria.
		m_searchCriteria.performSearch();
	}
	//===========================================================================
	public void valueChanged(javax.swing.event.ListSelectionEvent selectionEvent)
	{
		try
		{
			// getSelectedRow returns -1 when nothing is selected, and an empty table can have no
			// selection, so both cases turn off every animal action.
			if (m_tableModel.getRowCount() == 0 ||
				m_table.getSelectedRow() == -1)
			{
				// Disable all the animal specific actions.

				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_resubmitAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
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

				return;
			}

			// Enable all the animal specific actions.

			m_deathAction.setEnabled(true);
			m_sellAction.setEnabled(true);
			m_mark4SaleAction.setEnabled(true);
			m_treatAction.setEnabled(true);
			m_resubmitAction.setEnabled(true);
			m_parasiteAction.setEnabled(true);
			m_reminderAction.setEnabled(true);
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

			// getSelectedRow gives the lowest selected index, so with a multi-row selection the
			// first selected animal is the one announced.
			GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
			if (animal == null)
			{
				return;
			}

			// Selection events can arrive again for the same animal, for example while setData
			// restores the selection; comparing ids keeps the event from firing twice.
			if (animal.getUniqueId().equals(m_selectedEntityId))
			{
				return;
			}

			m_selectedEntityId = animal.getUniqueId();

			// The id is recorded even while the page is hidden, but the selection event is fired
			// only while it is visible, so other views follow this table only when it is on
			// screen.
			if (this.isVisible())
			{
				EntitySelectionEvent event = new EntitySelectionEvent(this,animal);

				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	//===========================================================================
	public JPanel getStatusBar()
	{
		// The panel returned is the one built in the constructor, with the total label that
		// setData keeps up to date.
		return m_statusBar;
	}
	//===========================================================================
	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint returns -1 when the click is below the last row, which opens nothing.
		if (row >= 0)
		{
			GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(row);

		   	// Open the editor page for the double-clicked animal.
		   	//
		   	m_parent.switchToGoatEditorPage(animal,m_viewIdentifier);
		}
	}
    //===========================================================================
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// Any click count above 1 counts, so a triple click opens the editor as well.
			if (e.getClickCount() > 1)
			{
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	//===========================================================================
	public void mouseEntered(MouseEvent e)
	{
	}
	//===========================================================================
	public void mouseExited(MouseEvent e)
	{
	}
	//===========================================================================
	public void mousePressed(MouseEvent e)
	{
	}
	//===========================================================================
	public void mouseReleased(MouseEvent e)
	{
	}
	//===========================================================================
	public void entityCreated(EntityChangeEvent event)
	{
	}
	//===========================================================================
	public void entityDeleted(EntityChangeEvent event)
	{
		// Events are compared with the goat category object by reference, so deletions from any
		// other category are ignored.
		if (event.getSource() != RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory"))
		{
			return;
		}

		Vector allItems = null;
		int rowCount = 0;

		// The match is made on unique id with Objects.equals, which also works when an id is null;
		// only the first match is taken out.
		GoatAnimal changedEntity = (GoatAnimal)event.getEntity();
		allItems = m_tableModel.getAllItems();
		rowCount = allItems.size();

		boolean foundAnimal = false;
		for (int idx=0;idx<rowCount;idx++)
		{
			GoatAnimal currentAnimal = (GoatAnimal)allItems.elementAt(idx);
			if (Objects.equals(currentAnimal.getUniqueId(), changedEntity.getUniqueId()))
			{
				allItems.removeElementAt(idx);
				foundAnimal = true;
				break;
			}
		}

		if (foundAnimal)
		{
			// The list with the animal removed goes back through setData, which rebuilds the model
			// and keeps the selection and sort of the remaining rows; the later doLayout reuses
			// the column sizes already stored.
			setData(allItems);
			invalidate();
			validate();
			repaint();
			doLayout();
		}
		else
		{
			return;
		}
	}
	//===========================================================================
	public void entityUpdated(EntityChangeEvent event)
	{
	}
	//===========================================================================
	public Vector getActions()
	{
		return m_actions;
	}
	//===========================================================================
	public Vector getPrintActions()
	{
		return m_printActions;
	}
	//===========================================================================
	private JLabel m_totalValue = null;
	private JPanel m_statusBar = null;
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private AnimalSearchCustomTableModel m_tableModel = null;
	/**
	 * Holds the id of the animal last announced by valueChanged; it starts at "-1" so the first
	 * selected animal with a different id fires an event.
	 */
	private String m_selectedEntityId = "-1";
	private GoatAnimalPanel m_parent = null;
	private GoatSearchCriteriaPanel m_searchCriteria = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;
	private PrintAction m_printAction = null;
	private PrintToExcelAction m_printToExcelAction = null;
	private PrintSelectedAction m_printSelectedAction = null;
	private SellAnimalAction m_sellAction = null;
	private AnimalDeathAction m_deathAction = null;
	private MarkAnimalForSaleAction m_mark4SaleAction = null;
	private WeighAnimalAction m_weighAction = null;
	private TreatAnimalAction m_treatAction = null;
	private ResubmitCloudAction m_resubmitAction = null;
	private CheckRemindersAction m_checkRemindersAction = null;
	private ParasiteTestsAction m_parasiteAction = null;
	private ReminderEventAction m_reminderAction = null;
	private AddNoteAction m_noteAction = null;
	private ShearAnimalAction m_shearAction = null;
	private FeedAnimalAction m_feedAction = null;
	private ShowAnimalAction m_showAction = null;
	private MoveAnimalAction m_moveAction = null;
	private AnimalEventAction m_eventAction = null;
	private AnimalAIAction m_aiAction = null;
	private EmbryoTransplantAction m_transplantAction = null;
	private ScoreAnimalAction m_scoreAction = null;
	/**
	 * The per-animal actions in toolbar order, built once in the constructor and returned as is by
	 * getActions.
	 */
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
	/**
	 * Shared by the table model, doLayout, printing and customization; doLayout writes measured
	 * sizes back into it, so the saved definition holds the last measured widths.
	 */
	private TableDefinition m_tableDef = null;
	/**
	 * Its category and view ids are set in the constructor and it is handed to the parent on a
	 * double click.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
	//===========================================================================
}
