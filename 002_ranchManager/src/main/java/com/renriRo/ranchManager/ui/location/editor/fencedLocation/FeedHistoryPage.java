/*
 * Shows a fenced location's feed events in a sortable table and lets the user edit, delete or
 * bulk-add them. Selecting rows in the table fills the edit fields above it through valueChanged,
 * and the update, delete and feed-plan actions change the FencedLocation held in m_entity. After
 * each change an action tells the registered listeners, rebuilds the table by calling
 * setFencedLocation again, and asks the parent editor to save the location. setFencedLocation must
 * run before any action, because the actions use m_entity without a null check.
 */
package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.FencedLocationEvent;
import com.renriRo.ranchManager.ui.location.FeedPlanDialog;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own listener for table selection changes and mouse clicks on the table. It also
 * implements ActionListener, but that method does nothing; the buttons run the inner Action
 * classes instead.
 */
public class FeedHistoryPage extends TitleBorderPanel
implements ListSelectionListener, ActionListener, MouseListener {
	/**
	 * Builds three areas: a toolbar with the feed-plan and delete buttons, an edit form, and the
	 * history table below them. Every edit field and both the update and delete buttons start
	 * disabled, so nothing can be edited until valueChanged sees a selected row. The table starts
	 * with an empty model and stays empty until setFencedLocation supplies an entity.
	 */
	public FeedHistoryPage(FencedLocationPage parentEditor) {

		super(UIConstants.loadString("S_FEED_HISTORY_TITLE"));
		
		// Kept so the actions can ask the parent editor to save the location after each change.
		m_parentEditor = parentEditor;
		
		this.setLayout(new BorderLayout());

		// ButtonPanel
		JPanel topPanel = new JPanel(new BorderLayout());

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 0;
		
		gc.insets = new Insets(2, 2, 2, 2);

		// An empty panel with weight 1.0 takes up the spare width, which pushes the toolbar
		// buttons to the right.
		buttonPanel.add(new JPanel(), gc);

		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;

		RolloverToolBarButton feedPlanButton = new RolloverToolBarButton(new FeedPlanAction());
		buttonPanel.add(feedPlanButton);

		gc.gridx = 2;
		m_deleteButton =
			new RolloverToolBarButton(new DeleteAction());
		m_deleteButton.setEnabled(false);
		buttonPanel.add(m_deleteButton);

		buttonPanel.setBorder(new ToolBorder());
		topPanel.add(buttonPanel, BorderLayout.NORTH);
		// ButtonPanel

		// Edit Panel
		JPanel editorPanel =
			new JPanel(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(2, 4, 2, 4);
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;

		// Labels shown in the required-field colour and bold mark the fields that UpdateAction
		// rejects when empty. The cost-per-unit label is left plain because a missing cost only
		// makes the stored cost 0.0.
		JLabel dateLabel =
			new JLabel(UIConstants.loadString("S_DATE_LABEL"), SwingConstants.LEFT);
		dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(dateLabel, Font.BOLD, true);

		editorPanel.add(dateLabel, gc);

		gc.gridx = 2;
		JLabel feedTypeLabel =
			new JLabel(UIConstants.loadString("S_FEED_TYPE_LABEL"), SwingConstants.LEFT);
		feedTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(feedTypeLabel, Font.BOLD, true);

		editorPanel.add(feedTypeLabel, gc);

		gc.gridx = 0;
		gc.gridy = 1;

		JLabel qauntityLabel =
			new JLabel(UIConstants.loadString("S_QUANTITY_LABEL"), SwingConstants.LEFT);
		qauntityLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(qauntityLabel, Font.BOLD, true);

		editorPanel.add(qauntityLabel, gc);
		
		gc.gridx = 2;

		JLabel unitsLabel =
			new JLabel(UIConstants.loadString("S_UNITS_LABEL"), SwingConstants.LEFT);
		unitsLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(unitsLabel, Font.BOLD, true);

		editorPanel.add(unitsLabel, gc);
		
		gc.gridx = 0;
		gc.gridy = 2;

		JLabel costLabel =
			new JLabel(UIConstants.loadString("S_COST_PER_UNIT_LABEL"), SwingConstants.LEFT);

		editorPanel.add(costLabel, gc);
		
		gc.gridx = 2;

		JLabel costOwnerLabel =
			new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);

		editorPanel.add(costOwnerLabel, gc);

		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 1.0;
		m_dateValue = new DateEntryField();
		editorPanel.add(m_dateValue, gc);

		gc.gridx = 3;

		m_feedTypeValue =
				new SelectAllTextField();
		editorPanel.add(m_feedTypeValue, gc);
		
		gc.gridx = 1;
		gc.gridy = 1;

		m_quantityValue =
				new NumberEntryTextField();
		editorPanel.add(m_quantityValue, gc);
		
		gc.gridx = 3;

		// Units are completed from a FeedUnitsTableModel, and cost owners below from a
		// ManagedOwnerTableModel. UpdateAction reads the cost owner's selected row, not its text.
		m_unitsValue =
				new AutoCompleteTextField(
					1,
					new FeedUnitsTableModel(),
					true
					);
		editorPanel.add(m_unitsValue, gc);
		
		gc.gridx = 1;
		gc.gridy = 2;

		m_costValue =
				new NumberEntryTextField();
		editorPanel.add(m_costValue, gc);
		
		gc.gridx = 3;

		m_costOwnerValue =
				new AutoCompleteTextField(
					1,
					new ManagedOwnerTableModel()
					);
		editorPanel.add(m_costOwnerValue, gc);
		
		gc.gridx = 0;
		gc.gridy = 3;
		// The notes area spans all four form columns. The update button then sits in a fifth
		// column, anchored to the bottom right corner.
		gc.gridwidth = 4;
		gc.insets = new Insets(2, 4, 4, 4);

		m_notesValue = new JTextArea();
		m_notesValue.setLineWrap(true);
		m_notesValue.setWrapStyleWord(true);

		JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
		TitleBorderPanel descriptionPanel =
			new TitleBorderPanel(UIConstants.loadString("S_FEEDING_NOTES_LABEL"));
		descriptionPanel.setLayout(new BorderLayout());
		descriptionPanel.add(notesScrollPanel, BorderLayout.CENTER);
		// Fixes the notes box at a small height so the form does not crowd the table out of the
		// panel.
		descriptionPanel.setMinimumSize(new Dimension(50, 75));
		descriptionPanel.setPreferredSize(descriptionPanel.getMinimumSize());
		editorPanel.add(descriptionPanel, gc);
		
		gc.gridx = 4;
		gc.weightx = 0.0;
		gc.insets = new Insets(0, 0, 0, 4);
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.SOUTHEAST;
		m_updateButton = new RolloverToolBarButton(new UpdateAction());
		editorPanel.add(m_updateButton, gc);
		
		m_updateButton.setEnabled(false);
		m_updateButton.setEnabled(false);
		m_deleteButton.setEnabled(false);

		m_dateValue.setEnabled(false);
		m_feedTypeValue.setEnabled(false);
		m_quantityValue.setEnabled(false);
		m_unitsValue.setEnabled(false);
		m_costValue.setEnabled(false);
		m_costOwnerValue.setEnabled(false);
		m_notesValue.setEnabled(false);
		
		editorPanel.setBorder(new ToolBorder());
		topPanel.add(editorPanel, BorderLayout.CENTER);
		// Edit Panel
		
		this.add(topPanel, BorderLayout.NORTH);
		// History Panel
		m_table = new JTable();
		// Events of type FeedApplicationEvent are drawn by the custom cell renderer.
		m_table.setDefaultRenderer(FeedApplicationEvent.class, new FeedHistoryTableCellRenderer());

		// An empty event array gives the table its columns and sort header before any location is
		// loaded.
		m_tableModel = new FeedHistoryTableModel(m_table, new FencedLocationEvent[]{});
		m_table.setModel(m_tableModel);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_tablePanel = new TablePanel(m_table);
		// Assumes the first column's header renderer is a TableHeaderRenderer, so the cast fails
		// if the model or table panel sets a different one.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
			m_table.getModel().getColumnName(0)).getHeaderRenderer();
		hr.setSortMode(2);

		m_table.addMouseListener(this);
		this.add(m_tablePanel, BorderLayout.CENTER);
		// History Panel

	}
	/**
	 * Sizes the columns each time the panel is laid out. Columns other than 1, 3 and 5 get a fixed
	 * width taken from their header text. Columns 1, 3 and 5 share whatever viewport width is
	 * left.
	 */
	public void doLayout() {
		super.doLayout();
		// doLayout can run from the superclass constructor before the table exists, so it skips
		// the column work until m_tablePanel is set.
		if (m_tablePanel == null) {
			return;
		}
		// Lays out the table panel first so the viewport width read next is current.
		m_tablePanel.doLayout();

		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int remainingWidth =
			m_tablePanel.getScrollPane().getViewport().getSize().width;

		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
			String columnName = m_tableModel.getColumnName(idx);
			// Header text width plus 45 pixels, or plus 70 when not on Windows. For example, a
			// header 40 pixels wide gives a column of 85 pixels on Windows and 110 elsewhere.
			int columnWidth = fm.stringWidth(columnName) + 45;
			if (!RanchManagerApplication.isWindows()) {
				columnWidth += 25;
			}
			
			// Min, max and width are all set to the same value, so the user cannot resize these
			// columns.
			if ((idx != 1) && (idx != 3) && (idx != 5)) {
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}

		// Gives the leftover pixels of the integer division to column 5. For example, 301
		// remaining pixels gives 100, 100 and 101. The model must have at least six columns, or
		// getColumnName(5) is out of range.
		int roundingError = remainingWidth - 3 * (remainingWidth / 3);
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel.getColumnName(3)).setWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel.getColumnName(5)).setWidth((remainingWidth / 3) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth((remainingWidth / 3) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth((remainingWidth / 3) + roundingError);
	}

public void actionPerformed(java.awt.event.ActionEvent e) {
}
/**
 * Detaches this page from the table's selection and mouse events before removing the child
 * components. This lets the page be dropped without the table still calling back into it.
 */
public void cleanUI() {
	m_table.getSelectionModel().removeListSelectionListener(this);
	m_table.removeMouseListener(this);

	this.removeAll();
}
public void commitEntity() {
}

/**
 * @return Icon
 */
public Icon getIcon() {
	return null;
}
/**
 * @return String
 */
public String getTitle() {
	return UIConstants.loadString("S_LOCATION_HISTORY_TITLE");
}

/**
 * @return boolean
 */
public boolean saveEntity() {
	return true;
}

/**
 * @param entity FencedLocation
 */
public void setFencedLocation(FencedLocation entity) {

	// Set the entity plumbing
	m_entity = entity;

	// Restore any ui state for this new entity
	int oldSortDirection = m_tableModel.getSortDirection();
	// Read from the current model before it is replaced, so the user's sort survives a reload or
	// an edit.
	String oldSortColumn = m_tableModel.getSortingColumn();

	// Clearing the selection first fires valueChanged while the old model is still installed. That
	// empties and disables the edit form, so no fields remain bound to rows of the previous model.
	m_table.clearSelection();

	m_tableModel = new FeedHistoryTableModel(m_table, m_entity.getAllEvents());
	m_tableModel.setSortDirection(oldSortDirection);
	m_tableModel.setSortingColumn(oldSortColumn);
	m_table.setModel(m_tableModel);
	m_tablePanel.updateTableUI(m_tableModel);

	// The header of the previous sort column is looked up by name, so that column must also exist
	// in the new model.
	TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
		oldSortColumn).getHeaderRenderer();
	hr.setSortMode(oldSortDirection);
	
	// Force a relayout and repaint
	this.invalidate();
	this.validate();
	this.repaint();
	
}

public boolean saveFencedLocation() {
	return true;
}
public com.renriRo.ranchManager.data.location.FencedLocation getFencedLocation() {
	return m_entity;
}
/**
 * Listeners are kept in a Vector in the order they were added. Adding the same listener twice
 * makes it receive each event twice.
 */
public void addEditorChangeListener(EditorChangeListener listener) {
	m_listeners.add(listener);
}

public void removeEditorChangeListener(EditorChangeListener listener) {
	m_listeners.remove(listener);
}
/**
 * Sends one shared event object to each listener in the order they were registered.
 */
protected void fireEditorChangedEvent() {
	EditorChangeEvent event = new EditorChangeEvent(this);
	
	for (int idx = 0; idx < m_listeners.size(); idx++) {
		((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
	}
}
public void reset() {
}

/**
 * Keeps the edit form in step with the table selection. With no rows or no selection it clears and
 * disables everything. Otherwise it fills the fields from the row getSelectedRow returns, which is
 * the lowest selected index.
 */
public void valueChanged(ListSelectionEvent selectionEvent) {
	try {
		// The date field keeps its old value here, because only the other fields are blanked.
		if ((m_tableModel.getRowCount() == 0) 
			|| (m_table.getSelectedRow() == -1)) {
			m_updateButton.setEnabled(false);
			m_deleteButton.setEnabled(false);

			m_dateValue.setEnabled(false);
			m_feedTypeValue.setEnabled(false);
			m_quantityValue.setEnabled(false);
			m_unitsValue.setEnabled(false);
			m_costValue.setEnabled(false);
			m_costOwnerValue.setEnabled(false);
			m_notesValue.setEnabled(false);

			m_feedTypeValue.setText("");
			m_quantityValue.setText("");
			m_unitsValue.setText("");
			m_costValue.setText("");
			m_costOwnerValue.setText("");
			m_notesValue.setText("");

			return;
		}

		// With several rows selected, the form shows the first selected event's values as a
		// template for a bulk update. The date is disabled and not refreshed, because UpdateAction
		// applies the date only when exactly one row is selected.
		if (m_table.getSelectedRowCount() > 1) {
			// several rows selected; the date is not editable
			FeedApplicationEvent event =
				(FeedApplicationEvent) m_tableModel.getObjectAt(m_table.getSelectedRow());

			m_dateValue.setEnabled(false);
			m_feedTypeValue.setText(event.getFeedType());
			m_quantityValue.setText(event.getQuantity() + "");
			m_unitsValue.setText(event.getFeedUnits());
			m_costValue.setText(event.getCostPerUnit());
			
			// An event with no cost owner shows an empty owner field.
			if (event.getCostOwner() != null) {
				m_costOwnerValue.setText(event.getCostOwner().getUniqueDisplayName());
			} else {
				m_costOwnerValue.setText("");
			}
			
			m_notesValue.setText(event.getDescription());
			
			m_updateButton.setEnabled(true);
			m_deleteButton.setEnabled(true);

			m_feedTypeValue.setEnabled(true);
			m_quantityValue.setEnabled(true);
			m_unitsValue.setEnabled(true);
			m_costValue.setEnabled(true);
			m_costOwnerValue.setEnabled(true);
			m_notesValue.setEnabled(true);
		} else {
			// only one row selected
			FeedApplicationEvent event =
				(FeedApplicationEvent) m_tableModel.getObjectAt(m_table.getSelectedRow());

			m_dateValue.setDate(event.getEventDate());
			m_feedTypeValue.setText(event.getFeedType());
			m_quantityValue.setText(event.getQuantity() + "");
			m_unitsValue.setText(event.getFeedUnits());
			m_costValue.setText(event.getCostPerUnit());
			if (event.getCostOwner() != null) {
				m_costOwnerValue.setText(event.getCostOwner().getUniqueDisplayName());
			} else {
				m_costOwnerValue.setText("");
			}
			m_notesValue.setText(event.getDescription());
			
			m_updateButton.setEnabled(true);
			m_deleteButton.setEnabled(true);

			m_dateValue.setEnabled(true);
			m_feedTypeValue.setEnabled(true);
			m_quantityValue.setEnabled(true);
			m_unitsValue.setEnabled(true);
			m_costValue.setEnabled(true);
			m_costOwnerValue.setEnabled(true);
			m_notesValue.setEnabled(true);
		}

	} catch (Throwable exc) {
		RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
	}
}
/**
 * Shows the double-clicked event's notes in a message dialog, or a "notes not provided" string
 * when the notes are blank after trimming. A row of -1, which rowAtPoint returns for a click below
 * the last row, is ignored.
 */
protected void handleDoubleClickEvent(int row) {
	if (row >= 0) {
		FeedApplicationEvent item = (FeedApplicationEvent) m_tableModel.getObjectAt(row);
		String message = item.getDescription();
		if (message.trim().equals("")) {
			message = UIConstants.loadString("S_NOTES_NOT_PROVIDED");
		}

		RanchManagerMessageDialog.displayMessage(
				RanchManagerApplication.getApplicationFrame(),
				message);
	}
}
/**
 * Responds only to multi-click events from the left mouse button. Clicks with other buttons return
 * at once.
 */
public void mouseClicked(MouseEvent e) {
	try {
		if (e.getButton() != MouseEvent.BUTTON1) {
			return;
		}
	
		if (e.getClickCount() > 1) {
			handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
		}
	}  catch (Throwable exc) {
		RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
	}
}
public void mouseEntered(MouseEvent e) {
}
public void mouseExited(MouseEvent e) {
}
public void mousePressed(MouseEvent e) {
}
public void mouseReleased(MouseEvent e) {
}
/**
 * Deletes every selected feed event from the location, then notifies listeners, reloads the table
 * and saves through the parent editor.
 */
public class DeleteAction extends AbstractAction {
	public DeleteAction() {
		super("", UIMainConstants.loadImage("I_DELETE"));
		putValue(
			SHORT_DESCRIPTION,
			UIConstants.loadString("S_DELETE_FEED_EVENT_TIP"));
	}
		
	public void actionPerformed(ActionEvent event) {
		try {
			// Does nothing when the table is empty or no row is selected.
			if ((m_tableModel.getRowCount() == 0) 
				|| (m_table.getSelectedRow() == -1)) {
				return;
			}

			
			// All selected indices are taken before any deletion. The table model is rebuilt only
			// afterwards, so each index still points at the row the user chose.
			int[] selectedRows = m_table.getSelectedRows();
			for (int idx = 0; idx < selectedRows.length; idx++) {
				FeedApplicationEvent feedEvent = 
					(FeedApplicationEvent) m_tableModel.getObjectAt(selectedRows[idx]);
				m_entity.deleteEvent(feedEvent);
			}
			
			fireEditorChangedEvent();
			setFencedLocation(m_entity);
			m_parentEditor.saveCurrentFencedLocation();
		
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}
}
/**
 * Writes the form's values back into the selected feed events, then notifies listeners, reloads
 * the table and saves through the parent editor.
 */
public class UpdateAction extends AbstractAction {
	public UpdateAction() {
		super("", UIMainConstants.loadImage("I_SAVE"));
		putValue(
			SHORT_DESCRIPTION,
			UIConstants.loadString("S_UPDATE_FEED_EVENT_TIP"));
	}
		
	public void actionPerformed(ActionEvent event) {
		try {
			if ((m_tableModel.getRowCount() == 0) 
				|| (m_table.getSelectedRow() == -1)) {
				return;
			}

			// A year of 0 from the date field counts as no date entered. The date checks apply
			// only when one row is selected, because a bulk update leaves dates unchanged.
			if (
					(m_dateValue.getDate().getYear() == 0) &&
					(m_table.getSelectedRowCount() == 1)
					) {
				RanchManagerMessageDialog.displayMessage(
						UIConstants.loadString("E_FEED_DATE_REQUIRED"));
				return;
			}
			
			if (
					(m_dateValue.getDate().getYear() != 0) &&
					!RanchCalculator.isDateValid(m_dateValue.getDate()) &&
					(m_table.getSelectedRowCount() == 1)
					) {
				RanchManagerMessageDialog.displayMessage(
						UIConstants.loadString("E_FEED_DATE_INVALID"));
				return;
			}

			// The remaining checks run in order: feed type, then quantity, then cost owner. The
			// first one that fails shows its message and stops the update before any event is
			// changed.
			if (
					m_feedTypeValue.getText().trim().equals("")
					) {
				RanchManagerMessageDialog.displayMessage(
						UIConstants.loadString("E_FEED_TYPE_REQUIRED"));
				return;
			}

			if (
					m_quantityValue.getText().trim().equals("")
					) {
				RanchManagerMessageDialog.displayMessage(
						UIConstants.loadString("E_QUANTITY_REQUIRED"));
				return;
			}

			// The cost owner counts as chosen only when the auto-complete field has a selected
			// row, not just any text typed into it.
			if (
					(m_costOwnerValue.getCurrentlySelectedRow() == null) 
					) {
				RanchManagerMessageDialog.displayMessage(
						UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return;
			}

			// Bulk case: the same form values are written to every selected event, keeping each
			// event's own date.
			if (m_table.getSelectedRowCount() != 1) {
				int[] selectedRows = m_table.getSelectedRows();
				for (int idx = 0; idx < selectedRows.length; idx++) {
					FeedApplicationEvent feedEvent = 
						(FeedApplicationEvent) m_tableModel.getObjectAt(selectedRows[idx]);
					
					// Cost is quantity times cost per unit. If either text fails to parse, for
					// example an empty cost field, the cost stays 0.0. For example, quantity 3 and
					// cost per unit 2.5 store "7.5".
					double cost = 0.0;
					try {
						double quantity = Double.parseDouble(m_quantityValue.getText());
						double costPerUnit = Double.parseDouble(m_costValue.getText());
						cost = quantity * costPerUnit;
					} catch (Throwable e) { /* ignore it */ }
					
					feedEvent.setCost(cost + "");
					EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
					
					// The owner is stored by its entity id, or "-1" when there is no selection.
					feedEvent.setCostOwner(selection == null ? "-1" : selection.entityId );
					feedEvent.setDescription(m_notesValue.getText());
					feedEvent.setFeedUnits(m_unitsValue.getText());
					// Unlike the cost calculation, this parse has no local catch. A quantity that
					// is not a number throws to the outer handler, which shows the error; events
					// already changed earlier in the loop keep their changes.
					feedEvent.setQuantity(Double.parseDouble(m_quantityValue.getText()));
				}
				
			} else {
				// Single-row case: the same writes as the bulk case, plus the event date from the
				// date field.
				FeedApplicationEvent feedEvent = 
					(FeedApplicationEvent) m_tableModel.getObjectAt(m_table.getSelectedRow());
				
				double cost = 0.0;
				try {
					double quantity = Double.parseDouble(m_quantityValue.getText());
					double costPerUnit = Double.parseDouble(m_costValue.getText());
					cost = quantity * costPerUnit;
				} catch (Throwable e) { /* ignore it */ }
				
				feedEvent.setCost(cost + "");
				EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
				
				feedEvent.setCostOwner(selection == null ? "-1" : selection.entityId );
				feedEvent.setDescription(m_notesValue.getText());
				feedEvent.setEventDate(m_dateValue.getDate());
				feedEvent.setFeedUnits(m_unitsValue.getText());
				feedEvent.setQuantity(Double.parseDouble(m_quantityValue.getText()));
			}
			
			fireEditorChangedEvent();
			setFencedLocation(m_entity);
			m_parentEditor.saveCurrentFencedLocation();
		
		} catch (Throwable exc) {
			// Resets the cursor to the default before showing the error, so the user is not left
			// with a different cursor.
			RanchManagerApplication.getApplicationFrame().setCursor(
					new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}
}
/**
 * Opens a FeedPlanDialog and inserts each feed event it produces into the location, then notifies
 * listeners, reloads the table and saves through the parent editor.
 */
public class FeedPlanAction extends AbstractAction {
	public FeedPlanAction() {
		super("", UIConstants.loadImage("I_FEED_PLAN"));
		putValue(
			SHORT_DESCRIPTION,
			UIConstants.loadString("S_FEED_PLAN_TIP"));
	}
		
	public void actionPerformed(ActionEvent event) {
		try {

			FeedPlanDialog dialog = new FeedPlanDialog();
			// A cancelled dialog adds nothing.
			if (dialog.isCancelled()) {
				return;
			}
			
			// Paints the whole application frame at once so the screen is redrawn before the wait
			// cursor is shown and the events are inserted.
			RanchManagerApplication.getApplicationFrame().paintAll(
				RanchManagerApplication.getApplicationFrame().getGraphics());
			RanchManagerApplication.getApplicationFrame().setCursor(
					new Cursor(Cursor.WAIT_CURSOR));
			
			FeedApplicationEvent[] data = dialog.getFeedApplicationEvents();
			
			for (int idx = 0; idx < data.length; idx++) {
				m_entity.insertEvent(data[idx]);
			}
			
			// The normal cursor is restored right after the inserts, and again in the catch block
			// if anything fails.
			RanchManagerApplication.getApplicationFrame().setCursor(
					new Cursor(Cursor.DEFAULT_CURSOR));

			fireEditorChangedEvent();
			setFencedLocation(m_entity);
			m_parentEditor.saveCurrentFencedLocation();
		
		} catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().setCursor(
					new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}
}
/**
 * The location being shown and edited, set only by setFencedLocation. The actions use it without a
 * null check.
 */
private FencedLocation m_entity = null;
private JTable m_table = null;
/**
 * Replaced on every setFencedLocation call. The actions and valueChanged always read whichever
 * model is current.
 */
private FeedHistoryTableModel m_tableModel = null;
private TablePanel m_tablePanel = null;
private RolloverToolBarButton m_deleteButton = null;
private RolloverToolBarButton m_updateButton = null;
/**
 * Enabled only when exactly one row is selected, because only single-row updates write the date
 * back.
 */
private DateEntryField m_dateValue = null;
private SelectAllTextField m_feedTypeValue = null;
private NumberEntryTextField m_quantityValue = null;
private AutoCompleteTextField m_unitsValue = null;
private NumberEntryTextField m_costValue = null;
private AutoCompleteTextField m_costOwnerValue = null;
private JTextArea m_notesValue = null;
/**
 * Registered editor change listeners, held in a Vector with an initial capacity of 5 that grows by
 * 3.
 */
private Vector m_listeners = new Vector(5, 3);
/**
 * The parent editor whose saveCurrentFencedLocation call persists each change made on this page.
 */
private FencedLocationPage m_parentEditor = null;
}
