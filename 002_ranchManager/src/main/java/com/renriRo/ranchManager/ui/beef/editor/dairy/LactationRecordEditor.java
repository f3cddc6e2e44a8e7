/*
 * Shows one lactation of an animal as a form and two tables, and writes edits back to that
 * lactation and its owning animal. setEntity should come before setRecord, because setRecord fills
 * the read-only summary fields from the record and works out age and days dry from the entity.
 * setRecord also rebuilds both table models and ends with doLayout. doLayout sizes the table
 * columns and attaches this object as listener to the lactation number selector and the DCR field.
 * Changing the number moves the record to its new number in the entity, and editing the DCR stores
 * the trimmed text; both then notify the parent panel. Double-clicking a row opens a detail
 * dialog, and the two delete buttons remove the selected milk or test entry and reload the view.
 */
package com.renriRo.ranchManager.ui.beef.editor.dairy;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.LactationRecord;
import com.renriRo.ranchManager.data.beef.MilkRecord;
import com.renriRo.ranchManager.data.beef.MilkTestRecord;
import com.renriRo.ranchManager.ui.beef.MilkAnimalDialog;
import com.renriRo.ranchManager.ui.beef.MilkTestDialog;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.NumberSelector;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.event.NumberSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.NumberSelectionListener;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Class LactationRecordEditor
 *
 */
public class LactationRecordEditor extends JPanel implements FocusResetable,
		ListSelectionListener, ActionListener, KeyListener,
		NumberSelectionListener, MouseListener {
	/**
	 * LactationRecordEditor constructor
	 * 
	 * @param parent
	 */
	public LactationRecordEditor(DairyProductionSummaryPanel parent) {
		// The parent is kept for later callbacks: rebuilding its tree, reporting changes and
		// deleting a whole lactation. The UI is built at once, but the input listeners are only
		// attached when doLayout first runs.
		m_parent = parent;
		initializeUI();
	}

	/**
	 * Initialize the UI components
	 */
	public void initializeUI() {
		// The grid has eight columns. Rows 0 to 3 hold label and value pairs, rows 4 and 6 hold
		// section headings with a delete button at the right, and rows 5 and 7 hold the milk
		// collection and milk test tables.
		setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new Insets(5, 5, 5, 5);
		// labels
		JLabel lactationLabel = new JLabel(UIConstants
				.loadString("S_LACTATION_NUMBER_LABEL"),
				SwingConstants.LEFT);
		add(lactationLabel, gc);

		gc.gridy = 1;
		gc.insets = new Insets(0, 5, 5, 5);
		JLabel startDate = new JLabel(UIConstants.loadString("S_START_DATE_LABEL"),
				SwingConstants.LEFT);
		add(startDate, gc);

		gc.gridx = 2;
		gc.insets = new Insets(0, 0, 5, 5);
		JLabel ageLabel = new JLabel(UIConstants.loadString("S_AGE_LABEL"),
				SwingConstants.RIGHT);
		add(ageLabel, gc);

		gc.gridx = 4;
		JLabel daysDryLabel = new JLabel(UIConstants.loadString("S_DAYS_DRY_LABEL"),
				SwingConstants.RIGHT);
		add(daysDryLabel, gc);

		gc.gridx = 6;
		JLabel dayInMilkLabel = new JLabel(UIConstants.loadString("S_DAYS_IN_MILK_LABEL"),
				SwingConstants.RIGHT);
		add(dayInMilkLabel, gc);

		gc.gridy = 2;
		gc.gridx = 0;
		gc.insets = new Insets(0, 5, 5, 5);
		JLabel dcrLabel = new JLabel(UIConstants.loadString("S_DCR_LABEL"),
				SwingConstants.LEFT);
		add(dcrLabel, gc);

		gc.gridx = 4;
		gc.insets = new Insets(0, 0, 5, 5);
		JLabel totalMilkLabel = new JLabel(UIConstants.loadString("S_TOTAL_MILK_LABEL"),
				SwingConstants.RIGHT);
		add(totalMilkLabel, gc);

		gc.gridy = 3;
		gc.gridx = 0;
		gc.insets = new Insets(0, 5, 5, 5);
		JLabel butterFatLabel = new JLabel(UIConstants.loadString("S_BUTTER_FAT_LABEL"),
				SwingConstants.LEFT);
		add(butterFatLabel, gc);

		gc.gridx = 2;
		gc.insets = new Insets(0, 0, 5, 5);
		// The leading spaces widen this label so it takes up space in its grid cell.
		JLabel bfPercentLabel = new JLabel("        %",
				SwingConstants.RIGHT);
		add(bfPercentLabel, gc);

		gc.gridx = 4;
		JLabel proteinLabel = new JLabel(UIConstants.loadString("S_PROTIEN_LABEL"),
				SwingConstants.RIGHT);
		add(proteinLabel, gc);

		gc.gridx = 6;
		JLabel ptPercentLabel = new JLabel("        %",
				SwingConstants.RIGHT);
		add(ptPercentLabel, gc);

		gc.gridy = 4;
		gc.gridx = 0;
		// Section headings span the label column and the value column, so they read as titles
		// above the tables.
		gc.gridwidth = 2;
		gc.insets = new Insets(5, 5, 5, 5);
		JLabel milkCollectionLabel = new JLabel(UIConstants
				.loadString("S_MILK_COLLECTION_LABEL"),
				SwingConstants.LEFT);
		UIHelper.updateFont(milkCollectionLabel, Font.BOLD, true);
		add(milkCollectionLabel, gc);

		gc.gridy = 6;
		JLabel testSummaryLabel = new JLabel(UIConstants
				.loadString("S_TEST_SUMMARY_LABEL"),
				SwingConstants.LEFT);
		UIHelper.updateFont(testSummaryLabel, Font.BOLD, true);
		add(testSummaryLabel, gc);

		NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
		numFormat3.setMaximumFractionDigits(3);

		// value fields
		gc.gridx = 1;
		// Value fields take all the spare horizontal weight, so the labels stay at their preferred
		// width as the panel widens.
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.insets = new Insets(5, 0, 5, 5);
		m_lactationNumberValue = new NumberSelector();
		// Shows 1 only until setRecord replaces it with the record's number, or with -1 when there
		// is no real lactation.
		m_lactationNumberValue.setNumber(1);
		add(m_lactationNumberValue, gc);

		gc.gridy = 1;
		gc.insets = new Insets(0, 0, 5, 5);
		// Computed values are shown both read-only and disabled, so the user can neither type into
		// them nor focus them.
		m_startDateValue = new SelectAllTextField();
		m_startDateValue.setEditable(false);
		m_startDateValue.setEnabled(false);
		add(m_startDateValue, gc);

		gc.gridx = 3;
		m_ageValue = new NumberEntryTextField(10);
		m_ageValue.setEditable(false);
		m_ageValue.setEnabled(false);
		add(m_ageValue, gc);

		gc.gridx = 5;
		m_daysDryValue = new NumberEntryTextField(10);
		m_daysDryValue.setEditable(false);
		m_daysDryValue.setEnabled(false);
		add(m_daysDryValue, gc);

		gc.gridx = 7;
		m_daysInMilkValue = new NumberEntryTextField(10);
		m_daysInMilkValue.setEditable(false);
		m_daysInMilkValue.setEnabled(false);
		add(m_daysInMilkValue, gc);

		gc.gridy = 2;
		gc.gridx = 1;
		gc.gridwidth = 3;
		// The DCR field is the only text field left editable, and it spans three columns.
		// setRecord enables it or disables it depending on whether a real lactation is loaded.
		m_dcrValue = new NumberEntryTextField(10);
		add(m_dcrValue, gc);

		gc.gridx = 5;
		m_totalMilkValue = new NumberEntryTextField(10);
		m_totalMilkValue.setEditable(false);
		m_totalMilkValue.setEnabled(false);
		add(m_totalMilkValue, gc);

		gc.gridy = 3;
		gc.gridx = 1;
		gc.gridwidth = 1;
		m_butterFatValue = new NumberEntryTextField(10);
		m_butterFatValue.setEditable(false);
		m_butterFatValue.setEnabled(false);
		add(m_butterFatValue, gc);

		gc.gridx = 3;
		m_bfPercentValue = new NumberEntryTextField(10);
		m_bfPercentValue.setEditable(false);
		m_bfPercentValue.setEnabled(false);
		add(m_bfPercentValue, gc);

		gc.gridx = 5;
		m_proteinValue = new NumberEntryTextField(10);
		m_proteinValue.setEditable(false);
		m_proteinValue.setEnabled(false);
		add(m_proteinValue, gc);

		gc.gridx = 7;
		m_ptPercentValue = new NumberEntryTextField(10);
		m_ptPercentValue.setEditable(false);
		m_ptPercentValue.setEnabled(false);
		add(m_ptPercentValue, gc);

		// row 5 - milk collection table
		m_milkCollectionTable = new JTable();
		// One renderer is registered for MilkRecord cells and a second for every other cell type,
		// so all columns use the milk collection rendering.
		m_milkCollectionTable.setDefaultRenderer(MilkRecord.class,
				new MilkCollectionTableCellRenderer());
		m_milkCollectionTable.setDefaultRenderer(Object.class,
				new MilkCollectionTableCellRenderer());

		// The model starts over an empty LactationRecord so its column names exist for the header
		// lookup below and for doLayout, before any setRecord call.
		m_milkCollectionTableModel = new MilkCollectionTableModel(
				m_milkCollectionTable, new LactationRecord());
		m_milkCollectionTable.setModel(m_milkCollectionTableModel);
		// Both tables' selection models share this listener, and valueChanged recomputes both
		// delete buttons whichever table changed.
		m_milkCollectionTable.getSelectionModel().addListSelectionListener(
				this);

		m_milkCollectionTablePanel = new TablePanel(m_milkCollectionTable);

		// set the render to a sortable renderer
		TableHeaderRenderer hr = (TableHeaderRenderer) m_milkCollectionTable
				.getColumn(m_milkCollectionTable.getModel().getColumnName(0))
				.getHeaderRenderer();
		// The cast assumes that column 0's header renderer is a TableHeaderRenderer; a different
		// renderer there would throw ClassCastException here.
		hr.setSortMode(2);

		// Single selection means each delete action works on exactly one selected row.
		m_milkCollectionTable
				.setSelectionMode(m_milkCollectionTable.getSelectionModel().SINGLE_SELECTION);

		gc.gridy = 5;
		gc.gridx = 0;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridwidth = 8;
		gc.fill = GridBagConstraints.BOTH;

		add(m_milkCollectionTablePanel, gc);

		// row 4 - delete milk record button
		m_deleteMilkRecordButton = new RolloverToolBarButton(
				new DeleteMilkRecordAction());
		// Stays disabled until valueChanged sees a selected row in the milk collection table.
		m_deleteMilkRecordButton.setEnabled(false);

		gc.gridx = 7;
		gc.gridy = 4;
		gc.gridwidth = 1;
		gc.weighty = 0;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.EAST;
		add(m_deleteMilkRecordButton, gc);

		// row 7 - milk test table
		m_milkTestTable = new JTable();
		m_milkTestTable.setDefaultRenderer(MilkTestRecord.class,
				new MilkTestTableCellRenderer());
		m_milkTestTable.setDefaultRenderer(Object.class,
				new MilkTestTableCellRenderer());

		m_milkTestTableModel = new MilkTestTableModel(m_milkTestTable,
				new LactationRecord());
		m_milkTestTable.setModel(m_milkTestTableModel);
		m_milkTestTable.getSelectionModel().addListSelectionListener(this);

		m_milkTestTablePanel = new TablePanel(m_milkTestTable);

		// set the render to a sortable renderer
		hr = (TableHeaderRenderer) m_milkTestTable.getColumn(
				m_milkTestTable.getModel().getColumnName(0))
				.getHeaderRenderer();
		hr.setSortMode(2);

		m_milkTestTable.setSelectionMode(m_milkTestTable.getSelectionModel().SINGLE_SELECTION);

		gc.gridy = 7;
		gc.gridx = 0;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridwidth = 8;
		gc.fill = GridBagConstraints.BOTH;

		add(m_milkTestTablePanel, gc);

		// row 6 - delete test button
		m_deleteTestRecordButton = new RolloverToolBarButton(
				new DeleteTestRecordAction());
		m_deleteTestRecordButton.setEnabled(false);

		gc.gridx = 7;
		gc.gridy = 6;
		gc.gridwidth = 1;
		gc.weighty = 0;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.EAST;
		add(m_deleteTestRecordButton, gc);
		
		// Mouse clicks on either table come to mouseClicked, which tells the tables apart by event
		// source.
		m_milkCollectionTable.addMouseListener(this);
		m_milkTestTable.addMouseListener(this);
 

	}

	/**
	 * clean up the ui components
	 */
	public void cleanUI() {
		// Removing the components and detaching this object from every source it was added to
		// means the editor stops reacting to table and input events once it is discarded.
		removeAll();
		m_milkCollectionTable.getSelectionModel()
				.removeListSelectionListener(this);
		m_milkTestTable.getSelectionModel().removeListSelectionListener(this);

		m_lactationNumberValue.removeKeyListener(this);
		m_lactationNumberValue.removeNumberSelectionListener(this);

		m_dcrValue.removeActionListener(this);
		m_dcrValue.removeKeyListener(this);

		m_milkCollectionTable.removeMouseListener(this);
		m_milkTestTable.removeMouseListener(this);
	}

	/**
	 * do the row layout
	 */
	public void doLayout() {
		super.doLayout();
		// Guards against a layout pass that runs before initializeUI has created the table panels.
		if (m_milkCollectionTablePanel == null) {
			return;
		}

		m_milkCollectionTablePanel.doLayout();
		FontMetrics fm = m_milkCollectionTable.getFontMetrics(m_milkCollectionTable.getFont());

		// fixed width columns; the remaining width goes to the fill column
		int remainingWidth = m_milkCollectionTablePanel.getScrollPane().getViewport().getSize().width;
		// A viewport narrower than 50 px is treated as not yet sized, and the last good width is
		// used instead. For example, 0 px on the first pass falls back to the stored 0, while 640
		// px is stored for later passes.
		if (remainingWidth < 50) {
			remainingWidth = m_oldMilkTableWidth;
		} else {
			m_oldMilkTableWidth = remainingWidth;
		}

		for (int idx = 0; idx < m_milkCollectionTableModel.getColumnCount(); idx++) {
			String columnName = m_milkCollectionTableModel.getColumnName(idx);
			// Each fixed column is its header text width plus 50 px. A header 60 px wide gives a
			// 110 px column, with minimum, maximum and current width all pinned to it.
			int columnWidth = fm.stringWidth(columnName) + 50;
			if (idx != 4) {
				m_milkCollectionTable.getColumn(columnName).setMinWidth(
						columnWidth);
				m_milkCollectionTable.getColumn(columnName).setMaxWidth(
						columnWidth);
				m_milkCollectionTable.getColumn(columnName).setWidth(
						columnWidth);
				remainingWidth -= columnWidth;
			}
		}

		// Column 4 takes what is left. With a 640 px viewport and four fixed columns of 110 px, it
		// becomes 640 - 440 = 200 px, pinned the same way, so the columns fill the viewport
		// exactly.
		m_milkCollectionTable.getColumn(
				m_milkCollectionTableModel.getColumnName(4)).setWidth(
				remainingWidth);
		m_milkCollectionTable.getColumn(
				m_milkCollectionTableModel.getColumnName(4)).setMinWidth(
				remainingWidth);
		m_milkCollectionTable.getColumn(
				m_milkCollectionTableModel.getColumnName(4)).setMaxWidth(
				remainingWidth);

		m_milkCollectionTable.invalidate();
		m_milkCollectionTable.validate();
		m_milkCollectionTable.repaint();

		if (m_milkTestTablePanel == null) {
			return;
		}

		m_milkTestTablePanel.doLayout();
		fm = m_milkTestTable.getFontMetrics(m_milkTestTable.getFont());

		// fixed width columns; the remaining width goes to the first column
		remainingWidth = m_milkTestTablePanel.getScrollPane().getViewport()
				.getSize().width;
		if (remainingWidth < 50) {
			remainingWidth = m_oldMilkTableWidth;
		} else {
			m_oldMilkTableWidth = remainingWidth;
		}

		for (int idx = 0; idx < m_milkTestTableModel.getColumnCount(); idx++) {
			String columnName = m_milkTestTableModel.getColumnName(idx);
			int columnWidth = fm.stringWidth(columnName) + 50;
			// In the test table the first column is the one that stretches, and every other column
			// is pinned to its header width plus 50 px.
			if (idx != 0) {
				m_milkTestTable.getColumn(columnName)
						.setMinWidth(columnWidth);
				m_milkTestTable.getColumn(columnName)
						.setMaxWidth(columnWidth);
				m_milkTestTable.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}

		m_milkTestTable.getColumn(m_milkTestTableModel.getColumnName(0))
				.setWidth(remainingWidth);
		m_milkTestTable.getColumn(m_milkTestTableModel.getColumnName(0))
				.setMinWidth(remainingWidth);
		m_milkTestTable.getColumn(m_milkTestTableModel.getColumnName(0))
				.setMaxWidth(remainingWidth);
		
		// Removing before adding keeps exactly one registration of each listener, however often
		// doLayout runs. The number selector and DCR field therefore fire the edit handlers once
		// per event, and only after the first layout pass.
		m_lactationNumberValue.removeKeyListener(this);
		m_lactationNumberValue.addKeyListener(this);
		m_lactationNumberValue.removeNumberSelectionListener(this);
		m_lactationNumberValue.addNumberSelectionListener(this); 
		
		m_dcrValue.removeActionListener(this);
		m_dcrValue.addActionListener(this);
		m_dcrValue.removeKeyListener(this);
		m_dcrValue.addKeyListener(this);

		// The milk test table is validated and repainted so its new column widths show at once.
		m_milkTestTable.invalidate();
		m_milkTestTable.validate();
		m_milkTestTable.repaint();
	}

	/**
	 * Reset the edit state
	 */
	public void reset() {
	}

	/**
	 * set up the button bar panel
	 * 
	 * @param buttonBar
	 */
	public void setButtonBar(JPanel buttonBar) {
		// The bar is only stored here. It is placed by initializeButtonBar, which must not be
		// called before this.
		this.m_buttonBar = buttonBar;
	}

	public void initializeButtonBar() {
		// the button bar
		GridBagConstraints gc = new GridBagConstraints();
		// The bar shares row 0 with the lactation number and spans grid columns 6 and 7 at the
		// right edge.
		gc.gridx = 6;
		gc.gridy = 0;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(2, 5, 2, 0);
		add(m_buttonBar, gc);

	}

	public void clearButtonBar() {
		// Takes the bar stored by setButtonBar back out of this panel.
		remove(m_buttonBar);
	}

	/**
	 * set the current lactation record for the editor
	 * 
	 * @param record
	 */
	public void setRecord(LactationRecord record) {
		m_record = record;
		// A null record, or a lactation number of zero or less, means there is no real lactation.
		// The fields are cleared and the number and DCR inputs are locked so the change handlers
		// cannot act on it; the tables are still rebuilt below, and the table models stand an
		// empty lactation in for a missing record.
		if (m_record != null && m_record.getLactationNumber() > 0) {
			// A real lactation unlocks the number selector and the DCR field, and those two inputs
			// drive the edit handlers below.
			m_lactationNumberValue.setEnabled(true);			
			m_dcrValue.setEnabled(true);
			m_dcrValue.setEditable(true);
			
			m_lactationNumberValue.setNumber(m_record.getLactationNumber());
			m_startDateValue.setText(RanchCalculator.getDateString(m_record
					.getFirstMilkingDate()));
			// Age and days dry are worked out against m_entity, so setEntity should be called
			// before this.
			m_ageValue.setText(m_record.getAge(m_entity));
			int intValue = m_record.getDaysDry(m_entity);
			// Integer.MAX_VALUE means the value could not be worked out and is shown as a blank
			// field, not a huge number.
			if (intValue != Integer.MAX_VALUE) {
				m_daysDryValue.setText(intValue + "");
			} else {
				m_daysDryValue.setText("");
			}

			intValue = m_record.getDaysInMilk();
			if (intValue != Integer.MAX_VALUE) {
				m_daysInMilkValue.setText(intValue + "");
			} else {
				m_daysInMilkValue.setText("");
			}

			m_dcrValue.setText(m_record.getDCR());

			// value between 0 and 3 decimal places
			// trim excess
			NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
			// The default-locale number format keeps at most three fraction digits. In a US-style
			// locale, 1234.56789 shows as 1,234.568 and 3.5 shows as 3.5.
			numFormat3.setMaximumFractionDigits(3);
			double value = m_record.getTotalMilk();
			// A total of zero or less shows as blank, so an empty lactation shows no misleading 0.
			if (value > 0) {
				m_totalMilkValue.setText(numFormat3.format(value));
			} else {
				m_totalMilkValue.setText("");
			}

			value = m_record.getTotalButterFat();
			if (value > 0) {
				m_butterFatValue.setText(numFormat3.format(value));
			} else {
				m_butterFatValue.setText("");
			}

			value = m_record.getTotalProtein();
			if (value > 0) {
				m_proteinValue.setText(numFormat3.format(value));
			} else {
				m_proteinValue.setText("");
			}

			value = m_record.getTotalButterFatPercent();
			if (value > 0) {
				m_bfPercentValue.setText(numFormat3.format(value));
			} else {
				m_bfPercentValue.setText("");
			}

			value = m_record.getTotalProteinPercent();
			if (value > 0) {
				m_ptPercentValue.setText(numFormat3.format(value));
			} else {
				m_ptPercentValue.setText("");
			}
		} else {
			// no lactation records
			m_lactationNumberValue.setEnabled(false);
			// Locking the inputs means no change event can reach the handlers, which read m_record
			// without a null check.
			m_dcrValue.setEnabled(false);
			m_dcrValue.setEditable(false);
			
			// -1 marks the selector as holding no lactation.
			m_lactationNumberValue.setNumber(-1);
			m_startDateValue.setText("");
			m_ageValue.setText("");
			m_daysDryValue.setText("");
			m_daysInMilkValue.setText("");
			m_dcrValue.setText("");

			m_totalMilkValue.setText("");

			m_butterFatValue.setText("");
			m_proteinValue.setText("");
			m_bfPercentValue.setText("");
			m_ptPercentValue.setText("");
		}

		// New models are built for every call, even for the same record, which is how added,
		// edited or deleted entries show up after a dialog or delete.
		m_milkCollectionTableModel = new MilkCollectionTableModel(
				m_milkCollectionTable, m_record);
		m_milkCollectionTable.setModel(m_milkCollectionTableModel);
		m_milkCollectionTablePanel.updateTableUI(m_milkCollectionTableModel);

		// set the render to a sortable renderer
		TableHeaderRenderer hr = (TableHeaderRenderer) m_milkCollectionTable
				.getColumn(m_milkCollectionTable.getModel().getColumnName(0))
				.getHeaderRenderer();
		// Replacing the model reloads the column, so the sort mode is set again on the new header
		// renderer.
		hr.setSortMode(2);

		m_milkTestTableModel = new MilkTestTableModel(m_milkTestTable, m_record);
		m_milkTestTable.setModel(m_milkTestTableModel);
		m_milkTestTablePanel.updateTableUI(m_milkTestTableModel);

		// set the render to a sortable renderer
		hr = (TableHeaderRenderer) m_milkTestTable.getColumn(
				m_milkTestTable.getModel().getColumnName(0))
				.getHeaderRenderer();
		hr.setSortMode(2);

		// Running layout here resizes the columns for the new models and attaches the input
		// listeners if they are not attached yet.
		doLayout();

	}

	/**
	 * get the lactation record being edited
	 */
	public LactationRecord getRecord() {
		return m_record;
	}

	/**
	 * set the entity that owns this lactation record
	 * 
	 * @param entity -
	 *            the entity that owns this lactation record
	 */
	public void setEntity(BeefAnimal entity) {
		m_entity = entity;
	}

	/**
	 * save the current lactation record data to the entity
	 */
	public boolean saveRecord() {
		return true;
	}

	/**
	 * handle the action event
	 */
	public void actionPerformed(ActionEvent e) {
		// the lactation number has changed
		int currentLacNumber = m_record.getLactationNumber();
		// Reached when Enter is pressed in the DCR field. Like the other edit handlers it needs
		// m_record and m_entity to be set.
		int newValue = m_lactationNumberValue.getNumber();
		if (newValue != currentLacNumber) {
			// delete the old lactation record
			m_entity.deleteLacationRecord(currentLacNumber);
			// The old entry is deleted by its old number before the number changes, because once
			// it changes that number would be lost.
			m_record.setLactationNumber(newValue);
			m_entity.insertLactationRecord(m_record);
			m_entity.updateLactationNumbers(m_record);
			// The parent rebuilds its tree around the new number, then hears that the record
			// changed.
			m_parent.rebuildTree(m_record.getLactationNumber());
			m_parent.fireEditorChangedRecord();
		} else {
			// Both sides are compared after trimming the field, so typing spaces around an
			// unchanged value, such as " 12 " against "12", triggers no update.
			if (!m_record.getDCR().equals(m_dcrValue.getText().trim())) {
				m_record.setDCR(m_dcrValue.getText().trim());
				m_parent.fireEditorChangedRecord();
			}
		}
	}

	/**
	 * handle the key pressed event
	 */
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * handle the key released event
	 */
	public void keyReleased(KeyEvent e) {
		// the lactation number has changed
		int currentLacNumber = m_record.getLactationNumber();
		// Runs the same logic on every key release in the number selector or the DCR field, so
		// each edit is committed as it is typed.
		int newValue = m_lactationNumberValue.getNumber();
		if (newValue != currentLacNumber) {
			// delete the old lactation record
			m_entity.deleteLacationRecord(currentLacNumber);
			m_record.setLactationNumber(newValue);
			m_entity.insertLactationRecord(m_record);
			m_entity.updateLactationNumbers(m_record);
			m_parent.rebuildTree(m_record.getLactationNumber());
			m_parent.fireEditorChangedRecord();
		} else {
			if (!m_record.getDCR().equals(m_dcrValue.getText().trim())) {
				m_record.setDCR(m_dcrValue.getText().trim());
				m_parent.fireEditorChangedRecord();
			}
		}

	}

	/**
	 * handle the key typed event
	 */
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * handle a double click event
	 * 
	 * @param row
	 *            - the row to display details for
	 */
	protected void handleDoubleClickEventMilkTable(int row) {
		// A click below the last row gives -1 from rowAtPoint, and such clicks are ignored here.
		if (row >= 0) {
			MilkRecord record = (MilkRecord) m_milkCollectionTableModel.getObjectAt(row);
			MilkAnimalDialog dialog = new MilkAnimalDialog(record);

			// The dialog's outcome is read right after it is constructed. Only a confirmed edit
			// reloads the view and notifies the parent.
			if (!dialog.isCancelled()) {
				// refresh the screen
				dialog.clear();
				// Reloading the same record rebuilds both tables and recomputes the totals from
				// the edited entry.
				this.setRecord(m_record);
				m_parent.fireEditorChangedRecord();
			}
		}
	}

	/**
	 * handle a double click event
	 * 
	 * @param row
	 *            - the row to display details for
	 */
	protected void handleDoubleClickEventTestTable(int row) {
		if (row >= 0) {
			MilkTestRecord record = (MilkTestRecord) m_milkTestTableModel.getObjectAt(row);
			MilkTestDialog dialog = new MilkTestDialog(record);

			if (!dialog.isCancelled()) {
				// refresh the screen
				dialog.clear();
				this.setRecord(m_record);
				m_parent.fireEditorChangedRecord();
			}
		}
	}

	/**
	 * delete milk record button class
	 */
	public class DeleteMilkRecordAction extends AbstractAction {
		/**
		 * DeleteMilkRecordAction constructor
		 */
		public DeleteMilkRecordAction() {
			// The button shows only an icon, so the tooltip carries its meaning.
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(SHORT_DESCRIPTION, UIConstants
					.loadString("S_DELETE_MILK_RECORD_TIP"));
		}

		/**
		 * handle button click event
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				// Does nothing without a selection, which matches the button being disabled until
				// a row is selected.
				if (m_milkCollectionTable.getSelectedRowCount() > 0) {
					// When only one milk entry is left, the whole lactation is deleted through the
					// parent instead of leaving an empty one.
					if (m_milkCollectionTable.getRowCount() == 1) {
						// the last record deleted - delete the lactation
						// record
						m_parent.deleteSelectedLactationRecord();
					} else {
						int selectionRow = m_milkCollectionTable.getSelectedRow();
						// The selected row index is passed straight to the model, and a null
						// result is skipped instead of being deleted.
						MilkRecord r = (MilkRecord) m_milkCollectionTableModel.getObjectAt(selectionRow);
						if (r != null) {
							m_record.deleteMilkRecord(r);
						}
						// Reloads the tables and totals so the removed entry disappears at once.
						setRecord(m_record);
					}
				}
			} catch (Throwable exc) {
				// Any failure, including runtime errors, is logged and shown in a dialog so the
				// Swing event thread keeps running.
				RanchManagerErrorDialog.displayError(LogService.error(this,
						exc, exc.getMessage()));
			}
		}
	}

	/**
	 * delete test record button class
	 */
	public class DeleteTestRecordAction extends AbstractAction {
		/**
		 * DeleteTestRecordAction constructor
		 */
		public DeleteTestRecordAction() {
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(SHORT_DESCRIPTION, UIConstants
					.loadString("S_DELETE_TEST_RECORD_TIP"));
		}

		/**
		 * handle button click event
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				if (m_milkTestTable.getSelectedRowCount() > 0) {
					// Unlike milk entries, test entries can all be deleted; no last-row case
					// removes the lactation.
					int selectionRow = m_milkTestTable.getSelectedRow();
					MilkTestRecord r = (MilkTestRecord) m_milkTestTableModel.getObjectAt(selectionRow);
					if (r != null) {
						m_record.deleteTestRecord(r);
					}
					setRecord(m_record);
				}
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,
						exc, exc.getMessage()));
			}
		}
	}

	/**
	 * handle a mouse clicked event - only interested in left button double
	 * click events
	 */
	public void mouseClicked(MouseEvent e) {
		try {
			// Only a left-button double click opens a detail dialog. Single clicks just change the
			// selection through the table.
			if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() > 1) {
				if (e.getSource() == m_milkCollectionTable) {
					this.handleDoubleClickEventMilkTable(m_milkCollectionTable.rowAtPoint(e.getPoint()));
				} else if (e.getSource() == m_milkTestTable) {
					this.handleDoubleClickEventTestTable(m_milkTestTable.rowAtPoint(e.getPoint()));
				}
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,
					exc, exc.getMessage()));
		}
	}

	/**
	 * handle a mouse entered event
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * handle a mouse exited event
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * handle a mouse pressed event
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * handle a mouse released event
	 */
	public void mouseReleased(MouseEvent e) {
	}
	

	/**
	 * the lactation number has changed
	 */
	public void numberSelectionChanged(NumberSelectionEvent event) {
		// the lactation number has changed
		int currentLacNumber = m_record.getLactationNumber();
		// Handles only the number selector, so a pending DCR edit is not saved on this path.
		int newValue = m_lactationNumberValue.getNumber();
		if (newValue != currentLacNumber) {
			// delete the old lactation record
			m_entity.deleteLacationRecord(currentLacNumber);
			m_record.setLactationNumber(newValue);
			m_entity.insertLactationRecord(m_record);
			m_entity.updateLactationNumbers(m_record);
			m_parent.rebuildTree(m_record.getLactationNumber());
			m_parent.fireEditorChangedRecord();
		} 
	}
	
	/**
	 * the selected list items changed
	 */
	public void valueChanged(ListSelectionEvent event) {
		// Each delete button follows its own table, so the buttons stay in step even though a
		// single listener serves both selection models.
		if (m_milkCollectionTable.getSelectedRowCount() > 0) {
			m_deleteMilkRecordButton.setEnabled(true);
		} else {
			m_deleteMilkRecordButton.setEnabled(false);
		}

		if (m_milkTestTable.getSelectedRowCount() > 0) {
			m_deleteTestRecordButton.setEnabled(true);
		} else {
			m_deleteTestRecordButton.setEnabled(false);
		}
	}

	// the component objects to store
	private NumberSelector m_lactationNumberValue = null;
	/**
	 * Shows the first milking date as text.
	 */
	private SelectAllTextField m_startDateValue = null;
	private SelectAllTextField m_ageValue = null;
	private NumberEntryTextField m_daysDryValue = null;
	private NumberEntryTextField m_daysInMilkValue = null;
	/**
	 * Holds the DCR text, which the edit handlers trim and store on the record.
	 */
	private NumberEntryTextField m_dcrValue = null;
	private NumberEntryTextField m_totalMilkValue = null;
	private NumberEntryTextField m_butterFatValue = null;
	private NumberEntryTextField m_proteinValue = null;
	private NumberEntryTextField m_bfPercentValue = null;
	private NumberEntryTextField m_ptPercentValue = null;

	// the entity that the lactation record is associated with
	private BeefAnimal m_entity = null;
	// the lactation record
	private LactationRecord m_record = null;

	// milk collection table
	private JTable m_milkCollectionTable = null;
	private TablePanel m_milkCollectionTablePanel = null;
	private MilkCollectionTableModel m_milkCollectionTableModel = null;
	private RolloverToolBarButton m_deleteMilkRecordButton = null;
	/**
	 * The last viewport width of at least 50 px, used when a layout pass sees a viewport that is
	 * not yet sized.
	 */
	private int m_oldMilkTableWidth = 0;

	// test summary table
	private JTable m_milkTestTable = null;
	private TablePanel m_milkTestTablePanel = null;
	private MilkTestTableModel m_milkTestTableModel = null;
	private RolloverToolBarButton m_deleteTestRecordButton = null;
	private int m_oldTestTableWidth = 0;

	// the milk production summary panel
	private DairyProductionSummaryPanel m_parent = null;

	// the button bar
	private JPanel m_buttonBar = null;

}
