/*
 * Shows canine animal search results in a sortable table, with a search criteria panel above it
 * and a row count in a separate status bar. The column layout comes from a TableDefinition stored
 * in the canine presentation details; if none is stored, a default one is built and saved. Results
 * arrive through setData, which rebuilds the table model while keeping the current sort. Selecting
 * rows enables the animal actions and announces the selected animal to the data model, and a
 * double-click opens the editor through the parent panel. The constructor registers the page with
 * the data model and the table, and cleanUI removes those registrations again.
 */
package com.renriRo.ranchManager.ui.canine.animalSearch;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.CanineAnimalPresentationDetails;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.ui.canine.AddNoteAction;
import com.renriRo.ranchManager.ui.canine.AnimalAIAction;
import com.renriRo.ranchManager.ui.canine.AnimalDeathAction;
import com.renriRo.ranchManager.ui.canine.AnimalEventAction;
import com.renriRo.ranchManager.ui.canine.CanineAnimalActionSupport;
import com.renriRo.ranchManager.ui.canine.CanineAnimalPanel;
import com.renriRo.ranchManager.ui.canine.CheckRemindersAction;
import com.renriRo.ranchManager.ui.canine.EmbryoTransplantAction;
import com.renriRo.ranchManager.ui.canine.FeedAnimalAction;
import com.renriRo.ranchManager.ui.canine.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.canine.MeasureAnimalAction;
import com.renriRo.ranchManager.ui.canine.MoveAnimalAction;
import com.renriRo.ranchManager.ui.canine.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.canine.ReminderEventAction;
import com.renriRo.ranchManager.ui.canine.ResubmitCloudAction;
import com.renriRo.ranchManager.ui.canine.SellAnimalAction;
import com.renriRo.ranchManager.ui.canine.ShowAnimalAction;
import com.renriRo.ranchManager.ui.canine.TrainAnimalAction;
import com.renriRo.ranchManager.ui.canine.TreatAnimalAction;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.WeighAnimalAction;
import com.renriRo.ranchManager.ui.canine.editor.PrintDetailsAction;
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
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Objects;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own listener for table selection, mouse clicks and data model changes. As
 * CanineAnimalActionSupport it gives every animal action access to the table and the current
 * model. As ToolBarExtension it supplies the action, print and option lists.
 */
public class CanineAnimalSearchPage extends JPanel
implements ListSelectionListener,
	MouseListener,
	EntityChangeListener,
	ToolBarExtension,
	CanineAnimalActionSupport {

	/**
	 * Key used to fetch and store this page's table definition in the presentation details, and
	 * the table ID given to the default definition.
	 */
	protected static final String TABLE_DEF_ID = "AnimalSearch";

	/**
	 * Creates the animal search page
	 * 
	 * @param parent the owning canine animal panel
	 */
	public CanineAnimalSearchPage(CanineAnimalPanel parent) {
		// BorderLayout: the table panel goes in the center and the criteria panel goes north.
		super(new BorderLayout());

		// Sent with the animal to the parent's switchToCanineEditorPage on a double-click, so the
		// editor knows which category and view it was opened from.
		m_viewIdentifier.m_categoryId = "CanineAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_SEARCH";

		m_parent = parent;
		m_table = new JTable();
		m_table.setDefaultRenderer(
			CustomEntityTableModel.CustomEntityTableHolder.class,
			new CustomEntityTableCellRenderer());

		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory(
			"CanineAnimalCategory").getEntityTypeManager();

		// A stored definition, possibly customised earlier, takes precedence. Otherwise the
		// default is built and saved straight away, so later pages find it.
		m_tableDef =
			((CanineAnimalPresentationDetails) typeManager.getPresentationDetails()).getTableDefinition(TABLE_DEF_ID);
		if (m_tableDef == null) {
			m_tableDef = initTableDefinition();

			((CanineAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(m_tableDef);
		}

		// Starts with an empty result vector, so the total label below first shows 0.
		m_tableModel = new AnimalSearchCustomTableModel(m_table, m_tableDef, new Vector());
		m_table.setModel(m_tableModel);

		m_tablePanel = new TablePanel(m_table);
		m_tablePanel.setResizingAllowed(true);

		// The sort column index is turned into a column name, because JTable.getColumn looks
		// columns up by identifier. The cast requires the header renderer to be a
		// TableHeaderRenderer. The sort arrow then shows the stored direction.
		TableHeaderRenderer hr =
			(TableHeaderRenderer) m_table.getColumn(
				m_table.getModel().getColumnName(m_tableDef.getSortColumn())).getHeaderRenderer();
		hr.setSortMode(m_tableDef.getSortDirection());

		add(m_tablePanel, BorderLayout.CENTER);

		// The criteria panel gets this page; CustomizeTableAction later calls its performSearch.
		m_searchCriteria = new CanineSearchCriteriaPanel(this);
		add(m_searchCriteria, BorderLayout.NORTH);

		// Each animal action is built around this page, which exposes the table and model through
		// getTable and getTableModel.
		m_sellAction = new SellAnimalAction(this);
		m_mark4SaleAction = new MarkAnimalForSaleAction(this);
		m_deathAction = new AnimalDeathAction(this);
		m_treatAction = new TreatAnimalAction(this);
		m_resubmitAction = new ResubmitCloudAction(this);
		m_checkRemindersAction = new CheckRemindersAction(this);
		m_parasiteAction = new ParasiteTestsAction(this);
		m_reminderAction = new ReminderEventAction(this);
		m_showAction = new ShowAnimalAction(this);
		m_noteAction = new AddNoteAction(this);
		m_trainAction = new TrainAnimalAction(this);
		m_feedAction = new FeedAnimalAction(this);
		m_moveAction = new MoveAnimalAction(this);
		m_weighAction = new WeighAnimalAction(this);
		m_eventAction = new AnimalEventAction(this);
		m_aiAction = new AnimalAIAction(this);
		m_transplantAction = new EmbryoTransplantAction(this);
		m_measureAction = new MeasureAnimalAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);
		m_printToExcelAction = new PrintToExcelAction();
		m_printSelectedAction = new PrintSelectedAction();

		// The order of adds is the order getActions returns. The resubmit action is listed only
		// when the configuration is not master, although it is still created and toggled like the
		// others.
		m_actions.add(m_sellAction);
		m_actions.add(m_mark4SaleAction);
		m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		if (!RanchManagerApplication.getConfigurationInfo().isMaster()) {
			m_actions.add(m_resubmitAction);
		}
		m_actions.add(m_reminderAction);
		m_actions.add(m_checkRemindersAction);
		m_actions.add(m_showAction);
		m_actions.add(m_noteAction);
		m_actions.add(m_trainAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_aiAction);
		m_actions.add(m_transplantAction);
		m_actions.add(m_weighAction);
		m_actions.add(m_measureAction);
		m_actions.add(m_deathAction);

		// Print actions; the general PrintAction is appended last, after the status bar is built.
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printToExcelAction);
		m_printActions.add(m_printSelectedAction);

		// The selection-dependent actions start disabled; valueChanged enables them once a row is
		// selected.
		m_sellAction.setEnabled(false);
		m_mark4SaleAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_resubmitAction.setEnabled(false);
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
		m_aiAction.setEnabled(false);
		m_transplantAction.setEnabled(false);
		m_measureAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);

		// Several rows may be selected. PrintSelectedAction uses all of them, while valueChanged
		// only looks at getSelectedRow, the first selected index.
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);

		// A filler panel with weightx 1.0 in cell 0 takes all spare width, which pushes the title
		// and count labels to the right edge.
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());

		JLabel totalTitle = new JLabel(UIConstants.loadString("S_SEARCH_RESULTS_TOTAL_TITLE"));
		m_totalValue = new JLabel("" + m_tableModel.getRowCount());

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		statusBar.add(new JPanel(), gc);

		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(totalTitle, gc);

		gc.gridx = 2;
		gc.insets = new RMInsets(0, 0, 0, 5);
		statusBar.add(m_totalValue, gc);
		m_statusBar = statusBar;

		m_printAction = new PrintAction();
		new RolloverToolBarButton(m_printAction);
		m_printActions.add(m_printAction);

		// Registered for entity change events; cleanUI removes the registration.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
	}

	/**
	 * Writes the rows of the current model to a spreadsheet file that the user picks in a save
	 * dialog.
	 */
	public class PrintToExcelAction extends AbstractAction {

		public PrintToExcelAction() {
			// The name is set after construction with a localized string; toString returns that
			// name.
			super("", UIMainConstants.loadImage("I_EXCEL"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TO_EXCEL"));
		}

		@Override
		public String toString() {
			return getValue(Action.NAME).toString();
		}

		/**
		 * Invoked when an action occurs.
		 */
		@Override
		public void actionPerformed(ActionEvent evt) {
			try {
				// The chooser opens on the data folder relative to the working directory and shows
				// only files accepted by ExcelFileFilter.
				JFileChooser fc = new JFileChooser(".\\data");
				ExcelFileFilter filter = new ExcelFileFilter();
				fc.setFileFilter(filter);

				if (fc.showSaveDialog(CanineAnimalSearchPage.this) == JFileChooser.APPROVE_OPTION) {
					// The wait cursor is reset on success and in both catch blocks, so a failed
					// export does not leave the frame showing a busy cursor.
					RanchManagerApplication.getApplicationFrame().setCursor(
						new Cursor(java.awt.Cursor.WAIT_CURSOR));
					m_tableModel.printToExcel(fc.getSelectedFile().getAbsolutePath());
					RanchManagerApplication.getApplicationFrame().setCursor(
						new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
					RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("S_OPERATION_SUCCESSFUL"));
				}
			} catch (IOException ioExc) {
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				RanchManagerMessageDialog.displayMessage(UIMainConstants.loadString("E_ERROR_WRITING_FILE"));
			} catch (Throwable exc) {
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Builds the default column layout of the search table.
	 */
	protected TableDefinition initTableDefinition() {
		// Builds six columns, each tied to an attribute ID of the canine type manager, with name
		// and type read from it. Sort column 1 is a column index: the constructor passes it to
		// getColumnName, giving the second column. Minimum size and column size 0 mean doLayout
		// computes them on first layout. Columns 1 and 4 are fill columns that share the leftover
		// width. CustomizeTableAction also uses this as the reset definition.
		EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory(
			"CanineAnimalCategory").getEntityTypeManager();

		TableDefinition tableDef = new TableDefinition();
		tableDef.setDataCategoryID("CanineAnimalCategory");
		tableDef.setSortColumn(1);
		tableDef.setSortDirection(1);
		tableDef.setTableID(TABLE_DEF_ID);
		TableColumnInfo[] columnInfo = new TableColumnInfo[6];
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
		columnInfo[2].setColumnID(15);
		columnInfo[2].setColumnName(typeManager.getAttributeName(15));
		columnInfo[2].setColumnType(typeManager.getAttributeType(15));
		columnInfo[2].setFieldLength(0);
		columnInfo[2].setFillColumn(false);
		columnInfo[2].setMinimumSize(0);
		columnInfo[2].setColumnSize(0);
		columnInfo[2].setPrintSize(-2);
		columnInfo[3] = new TableColumnInfo();
		columnInfo[3].setColumnID(29);
		columnInfo[3].setColumnName(typeManager.getAttributeName(29));
		columnInfo[3].setColumnType(typeManager.getAttributeType(29));
		columnInfo[3].setFieldLength(0);
		columnInfo[3].setFillColumn(false);
		columnInfo[3].setMinimumSize(0);
		columnInfo[3].setColumnSize(0);
		columnInfo[3].setPrintSize(-2);
		columnInfo[4] = new TableColumnInfo();
		columnInfo[4].setColumnID(13);
		columnInfo[4].setColumnName(typeManager.getAttributeName(13));
		columnInfo[4].setColumnType(typeManager.getAttributeType(13));
		columnInfo[4].setFieldLength(0);
		columnInfo[4].setFillColumn(true);
		columnInfo[4].setMinimumSize(0);
		columnInfo[4].setColumnSize(0);
		columnInfo[4].setPrintSize(-1);
		columnInfo[5] = new TableColumnInfo();
		columnInfo[5].setColumnID(9);
		columnInfo[5].setColumnName(typeManager.getAttributeName(9));
		columnInfo[5].setColumnType(typeManager.getAttributeType(9));
		columnInfo[5].setFieldLength(0);
		columnInfo[5].setFillColumn(false);
		columnInfo[5].setMinimumSize(0);
		columnInfo[5].setColumnSize(0);
		columnInfo[5].setPrintSize(-2);
		tableDef.setColumnInfo(columnInfo);

		return tableDef;
	}

	/**
	 * Returns a new vector on each call, holding a single customize action.
	 */
	public Vector getOptionActions() {
		Vector actions = new Vector(2, 3);
		actions.add(new CustomizeTableAction());

		return actions;
	}

	/**
	 * Lets the user edit the column layout in a guide, which starts from the current definition
	 * and can reset to the default.
	 */
	public class CustomizeTableAction extends AbstractAction {

		public CustomizeTableAction() {
			super(UIConstants.loadString("S_CUSTOMIZE_ANIMAL_SEARCH_LABEL"));
		}

		/**
		 * Invoked when an action occurs.
		 */
		@Override
		public void actionPerformed(ActionEvent evt) {
			try {
				EntityTypeManager typeManager = RanchManagerDataModel.getInstance().retrieveDataCategory(
					"CanineAnimalCategory").getEntityTypeManager();

				// The guide page receives the value 0 as its only required field, the same
				// attribute ID used by the default second column.
				int[] requiredFields = new int[1];
				TableDefinition resetTableDef = initTableDefinition();
				requiredFields[0] = 0;

				CustomTableDefinitionGuideBook customTableDefinitionGuide =
					new CustomTableDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());

				CustomTableDefinitionGuidePage customTableDefinitionGuidePage =
					new CustomTableDefinitionGuidePage(
						customTableDefinitionGuide,
						m_tableDef,
						resetTableDef,
						typeManager.getAvailableAttributes(),
						requiredFields);
				customTableDefinitionGuide.addPage(customTableDefinitionGuidePage);
				customTableDefinitionGuide.show();

				// On accept, m_tableDef is replaced before performSearch runs, so any model built
				// afterwards (for example in setData) uses the new columns. The definition is then
				// saved so the next page constructor loads it.
				if (!customTableDefinitionGuide.isCancelled()) {
					m_tableDef = customTableDefinitionGuidePage.getTableDefinition();
					updateModel();

					m_table.clearSelection();
					m_tableModel =
						new AnimalSearchCustomTableModel(m_table, m_tableDef, new Vector(1, 1));

					m_searchCriteria.performSearch();
					((CanineAnimalPresentationDetails) typeManager.getPresentationDetails()).updateTableDefinition(
						m_tableDef);
				}
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Asks for a report title and prints the whole current result model as one landscape table
	 * segment. Cells are rendered according to the current table definition.
	 */
	public class PrintAction extends AbstractAction {
		public PrintAction() {
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}

		@Override
		public String toString() {
			return getValue(Action.NAME).toString();
		}

		/**
		 * Invoked when an action occurs.
		 */
		@Override
		public void actionPerformed(ActionEvent evt) {
			try {
				ReportTitleDialog dialog = new ReportTitleDialog(UIConstants.loadString("S_SEARCH_RESULTS"));
				// Cancelling the title dialog returns without printing.
				if (dialog.isCancelled()) {
					return;
				}

				Vector segments = new Vector(1, 1);
				TableSegment searchSegment =
					new TableSegment(
						dialog.getReportTitle(),
						m_tableModel,
						new CustomEntityTableCellPrintRenderer(m_tableDef));

				segments.add(searchSegment);

				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Like PrintAction, but the table segment is restricted to the selected rows.
	 */
	public class PrintSelectedAction extends AbstractAction {
		public PrintSelectedAction() {
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_SELECTED_TIP"));
		}

		@Override
		public String toString() {
			return getValue(Action.NAME).toString();
		}

		/**
		 * Invoked when an action occurs.
		 */
		@Override
		public void actionPerformed(ActionEvent evt) {
			try {
				ReportTitleDialog dialog = new ReportTitleDialog(UIConstants.loadString("S_SEARCH_RESULTS"));
				if (dialog.isCancelled()) {
					return;
				}

				Vector segments = new Vector(1, 1);

				// Row indices as reported by the table; with no selection this is an empty array.
				int[] rows = m_table.getSelectedRows();

				TableSegment searchSegment =
					new TableSegment(
						dialog.getReportTitle(),
						m_tableModel,
						new CustomEntityTableCellPrintRenderer(m_tableDef),
						true,
						rows);

				segments.add(searchSegment);

				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Sizes the table columns; fill columns share the width left over by the others.
	 */
	@Override
	public void doLayout() {
		// The base layout runs first so the table panel has its size before columns are measured.
		super.doLayout();

		// doLayout can run before the constructor has created the table panel; nothing can be
		// sized until then.
		if (m_tablePanel == null)
			return;

		m_tablePanel.doLayout();

		// The flag stays false while sizes are being rewritten and is set true only at the end;
		// the early return on a negative width leaves it false.
		m_tableDef.setInitialized(false);
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		// Starts from the viewport width; each fixed-size column is subtracted, and fill columns
		// split what is left.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		if (remainingWidth < 0) {
			return;
		}
		int fillColumns = 0;

		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
			String columnName = m_tableModel.getColumnName(idx);
			// The default width is the header text width plus a scaled padding of 45.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			// A stored minimum of 0 means unset. It is then computed from the header and written
			// into the definition, so later layouts reuse it.
			if (m_tableDef.getColumnInfo()[idx].getMinimumSize() == 0) {
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_tableDef.getColumnInfo()[idx].setMinimumSize(columnWidth);
			} else {
				m_table.getColumn(columnName).setMinWidth(m_tableDef.getColumnInfo()[idx].getMinimumSize());
			}

			// There are three cases. A non-fill column without a size gets the header-based width
			// and stores it. Any column with a stored size keeps that size. A fill column without
			// a size is counted for sharing. Fill columns store their share below, so on later
			// layouts they fall into the second case and keep that width.
			if (!m_tableDef.getColumnInfo()[idx].isFillColumn() && m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0) {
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
				++fillColumns;
			}
		}

		if (fillColumns > 0) {
			// Integer division drops a remainder, which goes to the first fill column. For
			// example, 1003 pixels over 2 fill columns gives 501 each plus a remainder of 1, so
			// the first column gets 502 and the second 501.
			int roundingError = remainingWidth - (fillColumns * (remainingWidth / fillColumns));
			int count = 0;
			for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
				// Each fill column's share is set on the table column and also stored in the
				// definition.
				if (m_tableDef.getColumnInfo()[idx].isFillColumn()) {
					if (count == 0) {
						m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(
							(remainingWidth / fillColumns) + roundingError);
						m_tableDef.getColumnInfo()[idx].setColumnSize((remainingWidth / fillColumns) + roundingError);
						m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(
							(remainingWidth / fillColumns) + roundingError);
					} else {
						m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(remainingWidth / fillColumns);
						m_tableDef.getColumnInfo()[idx].setColumnSize(remainingWidth / fillColumns);
						m_table.getColumn(m_tableModel.getColumnName(idx)).setPreferredWidth(
							remainingWidth / fillColumns);
					}

					++count;
				}
			}
		}

		m_tableDef.setInitialized(true);
	}

	/**
	 * Replace the model in the table and update the table UI...
	 * 
	 * @param data java.util.Vector
	 */
	public void setData(Vector data) {

		// The new model is built fresh, so the sort column name and direction are read from the
		// old one and copied across.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();

		// Clearing first fires valueChanged with no selected row, which disables the animal
		// actions before the model is replaced.
		m_table.clearSelection();
		m_tableModel = new AnimalSearchCustomTableModel(m_table, m_tableDef, data);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);

		// The header renderer is found by the old sort column name, so that column must still
		// exist in the new model. JTable.getColumn throws IllegalArgumentException otherwise.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);

		// The status bar count follows the new model's row count.
		m_totalValue.setText("" + m_tableModel.getRowCount());

		this.invalidate();
		this.validate();
		this.repaint();
	}

	/**
	 * Undoes the constructor's registrations. Without this, the data model keeps this page as a
	 * listener and keeps sending it deletions.
	 */
	public void cleanUI() {
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);

		m_tablePanel.clear();
		m_searchCriteria.cleanUI();
		removeAll();
	}

	/**
	 * Does nothing here; a double-click goes through handleDoubleClickEvent and the parent panel
	 * instead.
	 */
	@Override
	public void switchToCanineEditorPage(CanineAnimal animal) {
	}

	@Override
	public JTable getTable() {
		return m_table;
	}

	@Override
	public RanchManagerTableModel getTableModel() {
		return m_tableModel;
	}

	@Override
	public void updateModel() {
	}

	/**
	 * Enables the animal actions for a selection and announces a newly selected animal.
	 */
	@Override
	public void valueChanged(ListSelectionEvent event) {
		// When the model is empty or nothing is selected, every selection-dependent action is
		// disabled and nothing is announced. Any other selection enables them all.
		try {
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1) {
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_mark4SaleAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_resubmitAction.setEnabled(false);
				m_parasiteAction.setEnabled(false);
				m_reminderAction.setEnabled(false);
				m_showAction.setEnabled(false);
				m_noteAction.setEnabled(false);
				m_trainAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_aiAction.setEnabled(false);
				m_transplantAction.setEnabled(false);
				m_measureAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				return;
			} else {
				m_deathAction.setEnabled(true);
				m_sellAction.setEnabled(true);
				m_mark4SaleAction.setEnabled(true);
				m_treatAction.setEnabled(true);
				m_resubmitAction.setEnabled(true);
				m_parasiteAction.setEnabled(true);
				m_reminderAction.setEnabled(true);
				m_showAction.setEnabled(true);
				m_noteAction.setEnabled(true);
				m_trainAction.setEnabled(true);
				m_feedAction.setEnabled(true);
				m_moveAction.setEnabled(true);
				m_weighAction.setEnabled(true);
				m_eventAction.setEnabled(true);
				m_aiAction.setEnabled(true);
				m_transplantAction.setEnabled(true);
				m_measureAction.setEnabled(true);
				m_printDetailsAction.setEnabled(true);
			}

			// Only the first selected row decides which animal is announced. m_selectedEntityId
			// starts as "-1", so the first real selection always counts as new. Picking the same
			// animal again, for example when extending a selection, fires nothing. The ID is not
			// reset when the selection is cleared, so re-selecting that same animal afterwards
			// also fires no event.
			CanineAnimal animal = (CanineAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
			if (animal == null) {
				return;
			} else if (animal.getUniqueId().equals(m_selectedEntityId)) {
				return;
			} else {
				m_selectedEntityId = animal.getUniqueId();
			}

			// The selection event reaches the data model only while the page is visible.
			if (isVisible()) {
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public JPanel getStatusBar() {
		return m_statusBar;
	}

	/**
	 * Opens the editor page for the animal in the given row.
	 * 
	 * @param row int
	 */
	protected void handleDoubleClickEvent(int row) {
		if (row >= 0) {
			CanineAnimal animal = (CanineAnimal) m_tableModel.getObjectAt(row);
			m_parent.switchToCanineEditorPage(animal, m_viewIdentifier);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		try {
			// Any click count above one counts, so a triple click opens the editor again.
			if (e.getClickCount() > 1) {
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void entityCreated(EntityChangeEvent event) {
	}

	/**
	 * Removes a deleted canine animal from the search results.
	 * 
	 * @param event com.renriRo.ranchManager.data.model.event.EntityChangeEvent
	 */
	@Override
	public void entityDeleted(EntityChangeEvent event) {
		if (event.getSource() == RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")) {
			CanineAnimal changedEntity = (CanineAnimal) event.getEntity();
			Vector allItems = m_tableModel.getAllItems();
			int rowCount = allItems.size();
			boolean foundAnimal = false;

			for (int idx = 0; idx < rowCount; idx++) {
				CanineAnimal currentAnimal = (CanineAnimal) allItems.elementAt(idx);
				if (Objects.equals(currentAnimal.getUniqueId(), changedEntity.getUniqueId())) {
					allItems.removeElementAt(idx);
					foundAnimal = true;
					break;
				}
			}

			if (foundAnimal) {
				setData(allItems);

				this.invalidate();
				this.validate();
				this.repaint();

				doLayout();
			}
		}
	}

	@Override
	public void entityUpdated(EntityChangeEvent event) {
	}

	@Override
	public Vector getActions() {
		return m_actions;
	}

	@Override
	public Vector getPrintActions() {
		return m_printActions;
	}

	/**
	 * Shows the row count; setData keeps it up to date.
	 */
	private JLabel m_totalValue = null;
	private JPanel m_statusBar = null;
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private AnimalSearchCustomTableModel m_tableModel = null;
	/**
	 * ID of the last announced animal; "-1" lets the first selection always fire an event.
	 */
	private String m_selectedEntityId = "-1";
	private CanineAnimalPanel m_parent = null;
	private CanineSearchCriteriaPanel m_searchCriteria = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintAction m_printAction = null;
	private PrintToExcelAction m_printToExcelAction = null;
	private PrintSelectedAction m_printSelectedAction = null;
	private SellAnimalAction m_sellAction = null;
	private AnimalDeathAction m_deathAction = null;
	private MarkAnimalForSaleAction m_mark4SaleAction = null;
	private WeighAnimalAction m_weighAction = null;
	private ResubmitCloudAction m_resubmitAction = null;
	private TreatAnimalAction m_treatAction = null;
	private CheckRemindersAction m_checkRemindersAction = null;
	private ParasiteTestsAction m_parasiteAction = null;
	private ReminderEventAction m_reminderAction = null;
	private AddNoteAction m_noteAction = null;
	private TrainAnimalAction m_trainAction = null;
	private ShowAnimalAction m_showAction = null;
	private FeedAnimalAction m_feedAction = null;
	private MoveAnimalAction m_moveAction = null;
	private AnimalEventAction m_eventAction = null;
	private AnimalAIAction m_aiAction = null;
	private EmbryoTransplantAction m_transplantAction = null;
	private MeasureAnimalAction m_measureAction = null;
	/**
	 * Returned directly by getActions, in the order filled by the constructor.
	 */
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
	/**
	 * Shared between the table model, the print renderers and doLayout. doLayout writes the
	 * computed minimum and column sizes into it, and CustomizeTableAction replaces it.
	 */
	private TableDefinition m_tableDef = null;
	/**
	 * Filled in by the constructor with this page's category and view ID.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();

}
