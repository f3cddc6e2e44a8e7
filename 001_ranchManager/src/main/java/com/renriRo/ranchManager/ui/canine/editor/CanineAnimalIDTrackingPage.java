/*
 * Edits the ID tracking records of one canine animal in a Swing panel: a form with ID, country,
 * start and end date, owner, alternate ID and premise IDs sits above a single-selection table of
 * records. Selecting a row copies that record into the form, and editing a field enables the save
 * button. Saving checks the form, then inserts a new record or updates the selected one, clears
 * the form and notifies editor change listeners. setEntity must run before saveEntity, which
 * writes clones of every row back into the animal. The page also listens to the shared data model
 * so that owner changes rebuild the owner autocomplete list, and cleanUI removes every listener it
 * added.
 */
package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.AnimalIDRecord;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.rfid.RFIDWandTextField;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The page is its own listener for key and action events from the form fields, for table selection
 * changes and for entity changes in the data model singleton.
 */
public class CanineAnimalIDTrackingPage extends TitleBorderPanel implements
		ListSelectionListener, KeyListener, ActionListener, FocusResetable,
		EntityChangeListener {
	/**
	 * Builds the toolbar, the three-row form grid and the record table. Registers itself with the
	 * data model singleton, which keeps it as a listener until cleanUI removes it.
	 */
	public CanineAnimalIDTrackingPage(CanineAnimalEditor parent) {
		super(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE"));
		m_parent = parent;
		setLayout(new RanchManagerGridBagLayout());

		// tool bar
		JPanel buttonPanel = new JPanel();
		// Save and delete start disabled. Save is enabled by keyReleased or actionPerformed, and
		// delete by selecting a row in valueChanged.
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		m_saveButton.setEnabled(false);
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		m_deleteButton.setEnabled(false);
		m_newButton = new RolloverToolBarButton(new NewAction());

		// button panel
		buttonPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 0;
		gc.insets = new RMInsets(2, 2, 0, 3);
		// An empty panel with horizontal weight 1 takes up all spare width, so the three buttons
		// after it sit at the right edge.
		buttonPanel.add(new JPanel(), gc);
		++gc.gridx;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		buttonPanel.add(m_newButton, gc);
		++gc.gridx;
		buttonPanel.add(m_deleteButton, gc);
		++gc.gridx;
		buttonPanel.add(m_saveButton, gc);

		// editor panel
		JPanel editorPanel = new JPanel();
		editorPanel.setLayout(new RanchManagerGridBagLayout());

		JLabel idLabel = new JLabel(UIConstants.loadString("S_ID_LABEL"),
				SwingConstants.LEFT);
		idLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(idLabel, Font.BOLD, true);
		// Key events from the ID field only enable save. Its action events also reach
		// actionPerformed, which enables save too.
		m_idValue = new RFIDWandTextField();
		m_idValue.addKeyListener(this);
		m_idValue.addActionListener(this);

		JLabel countryLabel = new JLabel(UIConstants
				.loadString("S_COUNTRY_LABEL"), SwingConstants.LEFT);
		countryLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		// The country and owner fields are autocomplete fields backed by table models. For the
		// owner field, actionPerformed uses the selected row to fill in the premise IDs.
		m_countryValue = new AutoCompleteTextField(1,
				new CountryTableModel(), true);
		m_countryValue.addKeyListener(this);
		m_countryValue.addActionListener(this);
		UIHelper.updateFont(countryLabel, Font.BOLD, true);

		JLabel startDateLabel = new JLabel(UIConstants
				.loadString("S_START_DATE_LABEL"), SwingConstants.LEFT);
		startDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(startDateLabel, Font.BOLD, true);
		m_startDateValue = new DateEntryField();
		m_startDateValue.addKeyListener(this);
		m_startDateValue.addActionListener(this);

		JLabel endDateLabel = new JLabel(UIConstants
				.loadString("S_END_DATE_LABEL"), SwingConstants.LEFT);
		m_endDateValue = new DateEntryField();
		m_endDateValue.addKeyListener(this);
		m_endDateValue.addActionListener(this);

		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"),
				SwingConstants.LEFT);
		ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(ownerLabel, Font.BOLD, true);
		m_ownerValue = new AutoCompleteTextField(1,
				new OwnerTableModel(), true);
		m_ownerValue.addKeyListener(this);
		m_ownerValue.addActionListener(this);

		JLabel alternateIDLabel = new JLabel(UIConstants
				.loadString("S_ALTERNATE_ID_LABEL"), SwingConstants.LEFT);
		// The alternate ID and both premise ID fields get only a key listener, so typing in them
		// enables save but they send no action events to this page.
		m_alternateIDValue = new SelectAllTextField();
		m_alternateIDValue.addKeyListener(this);

		JLabel federalPremiseLabel = new JLabel(UIConstants
				.loadString("S_FEDERAL_PREMISE_ID_LABEL"), SwingConstants.LEFT);
		m_federalPremiseIDValue = new SelectAllTextField();
		m_federalPremiseIDValue.addKeyListener(this);

		JLabel localPremiseLabel = new JLabel(UIConstants
				.loadString("S_LOCAL_PREMISE_ID_LABEL"), SwingConstants.LEFT);
		m_localPremiseIDValue = new SelectAllTextField();
		m_localPremiseIDValue.addKeyListener(this);

		// Labels go in columns 0, 2 and 4 over rows 0 to 2. The third row uses a top inset of 7
		// instead of 2 so it sits a little lower.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.insets = new RMInsets(2, 2, 0, 3);
		editorPanel.add(idLabel, gc);
		gc.gridx = 2;
		editorPanel.add(countryLabel, gc);
		gc.gridx = 0;
		++gc.gridy;
		editorPanel.add(startDateLabel, gc);
		gc.gridx = 2;
		editorPanel.add(endDateLabel, gc);
		gc.gridx = 4;
		editorPanel.add(ownerLabel, gc);
		gc.insets = new RMInsets(7, 2, 0, 3);
		gc.gridx = 0;
		++gc.gridy;
		editorPanel.add(alternateIDLabel, gc);
		gc.gridx = 2;
		editorPanel.add(federalPremiseLabel, gc);
		gc.gridx = 4;
		editorPanel.add(localPremiseLabel, gc);

		// Fields go in the odd columns 1, 3 and 5. The last column gets weight 1.2 against 0.3 for
		// the others, so it takes most of any extra width.
		gc.insets = new RMInsets(2, 2, 0, 3);
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 0.3;
		editorPanel.add(m_idValue, gc);
		gc.gridx = 3;
		editorPanel.add(m_countryValue, gc);
		gc.gridx = 1;
		++gc.gridy;
		editorPanel.add(m_startDateValue, gc);
		gc.gridx = 3;
		editorPanel.add(m_endDateValue, gc);
		gc.gridx = 5;
		gc.weightx = 1.2;
		editorPanel.add(m_ownerValue, gc);

		gc.insets = new RMInsets(7, 2, 0, 3);
		gc.gridx = 1;
		gc.gridy = 2;
		gc.weightx = 0.3;
		editorPanel.add(m_alternateIDValue, gc);
		gc.gridx = 3;
		editorPanel.add(m_federalPremiseIDValue, gc);
		gc.gridx = 5;
		gc.weightx = 1.2;
		editorPanel.add(m_localPremiseIDValue, gc);

		// The button panel spans columns 4 and 5 of row 0, the slot left free because row 0 has
		// only the ID and country pairs.
		gc.gridx = 4;
		gc.gridy = 0;
		gc.gridwidth = 2;
		editorPanel.add(buttonPanel, gc);

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(editorPanel, gc);

		// table
		m_table = new JTable();
		m_table.setDefaultRenderer(AnimalIDRecord.class,
				new IDTrackingDataTableCellRenderer());

		// The first model is built on a blank CanineAnimal so the table has columns before any
		// animal is set. setEntity replaces it.
		m_tableModel = new IDTrackingDataTableModel(m_table, new CanineAnimal());
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);
		// The header renderer of column 3 is cast to TableHeaderRenderer and given sort mode 1.
		// The cast throws ClassCastException if a different renderer is installed. Column 3 is
		// also the column saveEntity sorts by.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
				m_table.getModel().getColumnName(3))
				.getHeaderRenderer();
		hr.setSortMode(1);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);

		gc.gridy = 1;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5, 2, 5, 2);
		gc.fill = GridBagConstraints.BOTH;
		add(m_tablePanel, gc);
		// Lets the page hear owner changes made anywhere in the program, so the owner list in the
		// form stays current.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		// Turns on the help key for the whole page and gives each control its own context help ID.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(
				this, "canine.editor.csh.panel.animalTracking", null);
		javax.help.CSH
				.setHelpIDString(this, "canine.editor.csh.panel.animalTracking");
		javax.help.CSH.setHelpIDString(m_tablePanel,
				"canine.editor.csh.table.trackingTable");
		javax.help.CSH.setHelpIDString(m_idValue,
				"canine.editor.csh.field.id");
		javax.help.CSH.setHelpIDString(m_countryValue,
				"canine.editor.csh.field.country1");
		javax.help.CSH.setHelpIDString(m_startDateValue,
				"canine.editor.csh.field.startDate");
		javax.help.CSH.setHelpIDString(m_endDateValue,
				"canine.editor.csh.field.endDate");
		javax.help.CSH.setHelpIDString(m_ownerValue,
				"canine.editor.csh.field.owner1");
		javax.help.CSH.setHelpIDString(m_alternateIDValue,
				"canine.editor.csh.field.alternateID");
		javax.help.CSH.setHelpIDString(m_federalPremiseIDValue,
				"canine.editor.csh.field.federalPremiseID");
		javax.help.CSH.setHelpIDString(m_localPremiseIDValue,
				"canine.editor.csh.field.localPremiseID");
		javax.help.CSH.setHelpIDString(m_newButton,
				"canine.editor.csh.button.newTrackingRecord");
		javax.help.CSH.setHelpIDString(m_deleteButton,
				"canine.editor.csh.button.deleteTrackingRecord");
		javax.help.CSH.setHelpIDString(m_saveButton,
				"canine.editor.csh.button.saveTrackingRecord");
	}

	/**
	 * Reverses the constructor's wiring: it removes every key, action, selection and data model
	 * listener added there. Without this the data model singleton would keep calling the entity
	 * handlers on a discarded page. It then clears the fields and removes all child components, so
	 * the page cannot be shown again afterwards.
	 */
	public void cleanUI()
	{
		m_idValue.removeKeyListener(this);
		m_idValue.removeActionListener(this);
		m_countryValue.removeKeyListener(this);
		m_countryValue.removeActionListener(this);
		m_startDateValue.removeKeyListener(this);
		m_startDateValue.removeActionListener(this);
		m_endDateValue.removeKeyListener(this);
		m_endDateValue.removeActionListener(this);
		m_ownerValue.removeKeyListener(this);
		m_ownerValue.removeActionListener(this);
		m_alternateIDValue.removeKeyListener(this);
		m_federalPremiseIDValue.removeKeyListener(this);
		m_localPremiseIDValue.removeKeyListener(this);
		m_table.getSelectionModel().removeListSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		m_idValue.clear();
		m_countryValue.clear();
		m_startDateValue.clear();
		m_endDateValue.clear();
		m_ownerValue.clear();
		m_tablePanel.clear();
		this.removeAll();
	}
	/**
	 * For any Owner update, replaces the owner autocomplete model with a fresh OwnerTableModel so
	 * renamed owners show up. The typed text is read before the swap and written back after it.
	 * Like every handler here, it logs any Throwable and shows it in an error dialog rather than
	 * letting it escape.
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		try {
			if (event.getEntity() instanceof Owner) {
				String ownerValue = m_ownerValue.getText();
				m_ownerValue.setModel(new OwnerTableModel());
				m_ownerValue.setText(ownerValue);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}
	/**
	 * Handles deleted owners the same way as entityUpdated, so removed owners drop out of the
	 * autocomplete list.
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		try {
			if (event.getEntity() instanceof Owner) {
				String ownerValue = m_ownerValue.getText();
				m_ownerValue.setModel(new OwnerTableModel());
				m_ownerValue.setText(ownerValue);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}
	/**
	 * Handles created owners the same way as entityUpdated, so new owners can be picked.
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		try {
			if (event.getEntity() instanceof Owner) {
				String ownerValue = m_ownerValue.getText();
				m_ownerValue.setModel(new OwnerTableModel());
				m_ownerValue.setText(ownerValue);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}
	/*
	 * override to do the table column layout
	 *
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout()
	{
		// After the normal layout, fixes the column widths. Every column except 0, 1 and 4 is
		// pinned to its header text width plus a scaled 45. Whatever width is left is split into
		// thirds for columns 0 and 1, and column 4 gets a third plus the remainder. For example,
		// 301 left over gives 100, 100 and 101.
		super.doLayout();
		// Layout can run before the constructor has created the table panel. Column sizing is
		// skipped in that case.
		if (m_tablePanel == null)
			return;
		// Lays out the parent editor and the table panel first, so the viewport width read next
		// reflects their current sizes.
		m_parent.doLayout();
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int remainingWidth = m_tablePanel.getScrollPane()
				.getViewport().getSize().width;
		// A viewport narrower than 50, such as one not yet shown, falls back to the last width
		// that was at least 50. If that is still 0, it uses the static last width, which is shared
		// by every page instance.
		if (remainingWidth < 50) {
			remainingWidth = m_oldTableWidth;
		} else {
			m_oldTableWidth = remainingWidth;
		}
		if (remainingWidth == 0) {
			remainingWidth = m_lastRemainingWidth;
		} else {
			m_lastRemainingWidth = remainingWidth;
		}

		for (int idx = 0; idx < m_tableModel.getColumnCount(); ++idx) {
			String columnName = m_tableModel.getColumnName(idx);
			int columnWidth = fm.stringWidth(columnName)
					+ UIHelper.getScaledWidth(45);
			if (idx == 0
					|| idx == 1
					|| idx == 4) {
				// these columns share the remaining width below
			} else {
				// Setting the minimum, maximum and width to the same value pins the column, so
				// neither the user nor the table's auto-resize can change it.
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		// The remainder of dividing by 3 is between 0 and 2. It goes to column 4 so the three
		// columns together use the full remaining width.
		int roundingError = remainingWidth - 3 * (remainingWidth / 3);
		m_table.getColumn(m_tableModel
				.getColumnName(0))
				.setWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel
				.getColumnName(0))
				.setMinWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel
				.getColumnName(0))
				.setMaxWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel
				.getColumnName(1))
				.setWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel
				.getColumnName(1))
				.setMinWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel
				.getColumnName(1))
				.setMaxWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel
				.getColumnName(4))
				.setWidth((remainingWidth / 3) + roundingError);
		m_table.getColumn(m_tableModel
				.getColumnName(4))
				.setMinWidth((remainingWidth / 3) + roundingError);
		m_table.getColumn(m_tableModel
				.getColumnName(4))
				.setMaxWidth((remainingWidth / 3) + roundingError);
		// Invalidates, validates and repaints the table so the new column widths take effect at
		// once.
		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}

	/**
	 * Binds the page to an animal by building a new table model over it. Because the model is new,
	 * its column 3 header renderer is fetched again and set to sort mode 1. All text fields are
	 * then cleared and both date fields get fresh Date objects, leaving an empty form with no row
	 * selected.
	 */
	public void setEntity(CanineAnimal entity) {
		m_entity = entity;
		m_tableModel = new IDTrackingDataTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
				m_table.getModel().getColumnName(3))
				.getHeaderRenderer();
		hr.setSortMode(1);
		m_alternateIDValue.setText("");
		m_countryValue.setText("");
		m_endDateValue.setDate(new Date());
		m_federalPremiseIDValue.setText("");
		m_idValue.setText("");
		m_localPremiseIDValue.setText("");
		m_ownerValue.setText("");
		m_startDateValue.setDate(new Date());
	}

	/**
	 * Copies the table's records back into the animal. The model is sorted by column 3 with
	 * direction 1 for the copy, so the stored array has that order whatever sort the user chose.
	 * Each record is cloned, so the animal and the table model do not share record objects. The
	 * previous sort column and direction are then restored. An empty table stores an array of
	 * length zero.
	 */
	public void saveEntity() {
		AnimalIDRecord[] animalIDs = new AnimalIDRecord[m_tableModel
				.getRowCount()];
		String oldSortingColumn = m_tableModel.getSortingColumn();
		int oldSortDirection = m_tableModel.getSortDirection();
		m_tableModel.setSortDirection(1);
		m_tableModel
				.setSortingColumn(m_tableModel
						.getColumnName(3));
		for (int idx = 0; idx < m_tableModel.getRowCount(); ++idx) {
			animalIDs[idx] = ((AnimalIDRecord) m_tableModel.getObjectAt(idx))
					.cloneAnimalIDRecord();
		}
		m_entity.setAnimalIDRecordData(animalIDs);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortingColumn);
	}

	/**
	 * Puts focus back in the ID field when the editor resets the page.
	 */
	public void reset() {
		m_idValue.requestFocus();
	}

	/**
	 * Keeps the form in step with the table selection. With no rows or no selection, both save and
	 * delete are disabled. Otherwise delete is enabled and the form is filled from the selected
	 * record, with a missing owner shown as empty text. Save is not enabled here, so it waits for
	 * an edit.
	 */
	public void valueChanged(ListSelectionEvent event) {
		try {
			if (m_tableModel.getRowCount() == 0
					|| m_table.getSelectedRow() == -1) {
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
				return;
			}
			m_deleteButton.setEnabled(true);
			int row = m_table.getSelectedRow();
			AnimalIDRecord record = (AnimalIDRecord) m_tableModel
					.getObjectAt(row);
			m_countryValue.setText(record.getCountry());
			m_idValue.setText(record.getNormalizedID());
			String owner = (record.getOwner() == null ? "" : record.getOwner()
					.getDisplayName());
			m_ownerValue.setText(owner);
			m_startDateValue.setDate(record.getStartDate());
			m_endDateValue.setDate(record.getEndDate());
			m_alternateIDValue.setText(record.getAltID());
			m_federalPremiseIDValue.setText(record.getFederalPremiseID());
			m_localPremiseIDValue.setText(record.getLocalPremiseID());
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}
	
	/**
	 * Listeners are kept in a Vector and called in the order they were added by
	 * fireEditorChangedEvent.
	 */
	public void addEditorChangeListener(EditorChangeListener listener) {
		m_listeners.add(listener);
	}

	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_listeners.remove(listener);
	}
	/**
	 * Any action event from the ID, country, date or owner fields enables save. For the owner
	 * field, if the autocomplete has a selected row, that owner is loaded by its entity ID from
	 * the owner category. Its federal and local premise IDs then overwrite those form fields. If
	 * nothing is selected, or the owner cannot be loaded, the premise fields stay as they are.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			m_saveButton.setEnabled(true);
			if (event.getSource() == m_ownerValue) {
			   String ownerId = "-1";
			   Owner owner = null;
			   if (m_ownerValue.getCurrentlySelectedRow() != null)
			   {
				  ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
				   owner = (Owner) RanchManagerDataModel
					.getInstance().retrieveDataCategory(
						"OwnerCategory").loadEntity(ownerId);
				   if (owner != null) {
				      m_federalPremiseIDValue.setText(owner
						.getFederalPremiseID());
				      m_localPremiseIDValue.setText(owner.getLocalPremiseID());
				   }
			   }
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}

	/**
	 * Only keyReleased acts on keys. keyPressed and keyTyped are left empty to meet the
	 * KeyListener interface.
	 */
	public void keyPressed(KeyEvent event) {
	}

	/**
	 * Keys that RanchCalculator.filterKey reports as true are ignored. Any other released key
	 * enables save, so typing in any form field makes the form saveable.
	 */
	public void keyReleased(KeyEvent event) {
		if (RanchCalculator.filterKey(event)) {
			return;
		}
		try {
			m_saveButton.setEnabled(true);
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc,
					exc.getMessage()));
		}
	}

	public void keyTyped(KeyEvent event) {
	}
	/**
	 * Sends one event, with this page as its source, to each registered listener in turn on the
	 * calling thread. Save and delete call this after changing the table.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx = 0; idx < m_listeners.size(); ++idx)
		{
			EditorChangeListener listener = (EditorChangeListener)m_listeners.elementAt(idx);
			listener.editorChanged(event);
		}
	}
	/**
	 * Backs the save button with the attach icon and a tooltip.
	 */
	public class SaveAction extends AbstractAction {
		public SaveAction() {
			super("", UIMainConstants.loadImage("I_ATTACH"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_ID_TIP"));
		}

		/**
		 * Works in three steps: resolve the owner, check the fields, then insert or update a
		 * record. Each failed check shows a message and returns, leaving the form as typed.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				String ownerId = "-1";
				Owner owner = null;
				// A row picked in the owner autocomplete supplies the owner ID directly. Otherwise
				// the typed name must not be blank and must not equal the localized "unknown"
				// text, and the user must confirm the quick-add dialog. A new Owner then gets that
				// name and the category's next sequence number as its ID.
				if (m_ownerValue.getCurrentlySelectedRow() != null)
				   ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
				else {
					String newOwner = m_ownerValue.getText();
					if (newOwner == null || newOwner.trim().equals("")
							|| newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
						RanchManagerMessageDialog
								.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
						return;
					}
					if (RanchManagerQuickAddDialog.displayMessage(newOwner,
							UIConstants.loadString("S_OWNER_CATEGORY")) != JOptionPane.OK_OPTION)
						return;
					owner = new Owner();
					owner.setName(newOwner);
					String nextID = RanchManagerDataModel.getInstance()
							.retrieveDataCategory("OwnerCategory")
							.getNextSequenceNumber();
					ownerId = nextID;
					owner.setUniqueId(nextID);
				}
				// owner is set only in the quick-add branch. The new owner is stored and the
				// autocomplete rebuilt so it shows the new name. This happens before the field
				// checks below, so the owner stays stored even if a later check stops the save.
				if (owner != null) {
					RanchManagerDataModel.getInstance().retrieveDataCategory(
							"OwnerCategory").addEntity(owner);
					m_ownerValue.setModel(new OwnerTableModel());
					m_ownerValue.setText(owner.getDisplayName());
				}
				if (m_idValue.getText() == null ||
				    m_idValue.getText().trim().equals(""))
				{
					RanchManagerMessageDialog
					 .displayMessage(UIConstants.loadString("E_TRACKING_ID_REQUIRED"));
					 return;
				}
				if (m_countryValue.getText() == null ||
				    m_countryValue.getText().trim().equals(""))
				{
					RanchManagerMessageDialog
					  .displayMessage(UIConstants.loadString("E_TRACKING_COUNTRY_REQUIRED"));
					return;
				}
				// A start date whose year is 0 counts as not entered. Any other start date must
				// also pass RanchCalculator.isDateValid.
				if (m_startDateValue.getDate().getYear() == 0)
				{
					RanchManagerMessageDialog
					  .displayMessage(UIConstants.loadString("E_TRACKING_START_DATE_REQUIRED"));
					return;
				}
				if (! RanchCalculator.isDateValid(m_startDateValue.getDate()))
				{
					RanchManagerMessageDialog
					 .displayMessage(UIConstants.loadString("E_TRACKING_START_DATE_INVALID"));
					return;
				}
				// The end date is optional. A year of 0 skips both end date checks. Otherwise the
				// end date must be valid and must not be before the start date.
				if (m_endDateValue.getDate().getYear() >  0 &&
				    ! RanchCalculator.isDateValid(m_endDateValue.getDate()))
				{
					RanchManagerMessageDialog
					  .displayMessage(UIConstants.loadString("E_TRACKING_END_DATE_INVALID"));
					return;
				}
				
				if (m_endDateValue.getDate().getYear() > 0 &&
					m_endDateValue.getDate().isBefore(m_startDateValue.getDate()))
				{
					RanchManagerMessageDialog
					  .displayMessage(UIConstants.loadString("E_TRACKING_END_DATE_TOO_EARLY"));
					return;
				}
				
				// With no row selected, the form becomes a new record. Otherwise it overwrites the
				// selected one.
				if (m_tableModel.getRowCount() == 0
						|| m_table.getSelectedRow() == -1) {
					AnimalIDRecord record = new AnimalIDRecord();
					record.setCountry(m_countryValue.getText());
					record.setID(m_idValue.getText());
					record.setStartDate(m_startDateValue.getDate());
					record.setEndDate(m_endDateValue.getDate());
					record.setOwner(ownerId);
					record.setAltID(
							m_alternateIDValue.getText().trim());
					record.setFederalPremiseID(
							m_federalPremiseIDValue.getText().trim());
					record.setLocalPremiseID(
							m_localPremiseIDValue.getText().trim());
					
					// If the model finds an earlier record relative to the new one, that record's
					// end date is set to a copy of the new start date, so the two periods meet.
					AnimalIDRecord prevRecord = m_tableModel.getPreviousRecord(record);
					if (prevRecord != null)
					{
						prevRecord.setEndDate(record.getStartDate().cloneDate());
						m_tableModel.updateObject(record);
					}
					m_tableModel.insertObject(record);
					m_table.clearSelection();
					CanineAnimalIDTrackingPage.this.invalidate();
					CanineAnimalIDTrackingPage.this.validate();
					CanineAnimalIDTrackingPage.this.repaint();
				} else {
					// Edits the selected record object in place and then passes it to
					// updateObject.
					int row = m_table.getSelectedRow();
					AnimalIDRecord record = (AnimalIDRecord) m_tableModel
							.getObjectAt(row);
					record.setCountry(m_countryValue.getText());
					record.setID(m_idValue.getText());
					record.setStartDate(m_startDateValue.getDate());
					record.setEndDate(m_endDateValue.getDate());
					record.setOwner(ownerId);
					record.setAltID(m_alternateIDValue.getText().trim());
					record.setFederalPremiseID(m_federalPremiseIDValue.getText()
							.trim());
					record.setLocalPremiseID(m_localPremiseIDValue.getText()
							.trim());
					m_tableModel.updateObject(record);
					m_table.clearSelection();
					CanineAnimalIDTrackingPage.this.invalidate();
					CanineAnimalIDTrackingPage.this.validate();
					CanineAnimalIDTrackingPage.this.repaint();
				}
				// After a successful save the form is cleared and both buttons are disabled.
				// Editor listeners are then told the tracking data changed.
				m_idValue.setText("");
				m_startDateValue.setDate(new Date());
				m_endDateValue.setDate(new Date());
				m_countryValue.setText("");
				m_ownerValue.setText("");
				m_alternateIDValue.setText("");
				m_federalPremiseIDValue.setText("");
				m_localPremiseIDValue.setText("");
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
				CanineAnimalIDTrackingPage.this.fireEditorChangedEvent();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,
						exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Backs the delete button with the delete icon and a tooltip.
	 */
	public class DeleteAction extends AbstractAction {
		public DeleteAction() {
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_ID_TIP"));
		}

		/**
		 * Deletes the selected rows, which is at most one under single selection. It then clears
		 * the form and selection, disables both buttons, refreshes the page and notifies editor
		 * listeners.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				m_tableModel.deleteRows(m_table.getSelectedRows());
				m_table.clearSelection();
				m_countryValue.setText("");
				m_idValue.setText("");
				m_countryValue.setText("");
				m_startDateValue.setDate(new Date());
				m_endDateValue.setDate(new Date());
				m_ownerValue.setText("");
				m_alternateIDValue.setText("");
				m_federalPremiseIDValue.setText("");
				m_localPremiseIDValue.setText("");
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
				CanineAnimalIDTrackingPage.this.invalidate();
				CanineAnimalIDTrackingPage.this.validate();
				CanineAnimalIDTrackingPage.this.repaint();
				CanineAnimalIDTrackingPage.this.fireEditorChangedEvent();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,
						exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Backs the new button with the new icon and a tooltip.
	 */
	public class NewAction extends AbstractAction {
		public NewAction() {
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_ID_TIP"));
		}

		/**
		 * Clears the form and the table selection. With no selection, the next save inserts a new
		 * record instead of overwriting one. Editor listeners are not notified because the table
		 * does not change.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				m_countryValue.setText("");
				m_idValue.setText("");
				m_countryValue.setText("");
				m_startDateValue.setDate(new Date());
				m_endDateValue.setDate(new Date());
				m_ownerValue.setText("");
				m_alternateIDValue.setText("");
				m_federalPremiseIDValue.setText("");
				m_localPremiseIDValue.setText("");
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
				m_table.clearSelection();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,
						exc, exc.getMessage()));
			}
		}
	}

	private RolloverToolBarButton m_saveButton = null;

	private RolloverToolBarButton m_deleteButton = null;

	private RolloverToolBarButton m_newButton = null;

	/**
	 * The animal whose records are shown. It is set by setEntity and written by saveEntity.
	 */
	private CanineAnimal m_entity = null;

	private RFIDWandTextField m_idValue = null;

	private DateEntryField m_startDateValue = null;

	private DateEntryField m_endDateValue = null;

	private AutoCompleteTextField m_ownerValue = null;
	private AutoCompleteTextField m_countryValue = null;
	private SelectAllTextField m_federalPremiseIDValue = null;
	private SelectAllTextField m_localPremiseIDValue = null;
	private SelectAllTextField m_alternateIDValue = null;
	private JTable m_table = null;

	/**
	 * Replaced with a new model on each setEntity call. Every other method reads the current one.
	 */
	private IDTrackingDataTableModel m_tableModel = null;

	private TablePanel m_tablePanel = null;

	/**
	 * Holds the EditorChangeListener objects. It starts with room for 5 and grows by 3.
	 */
	private Vector m_listeners = new Vector(5, 3);

	private CanineAnimalEditor m_parent = null;

	/**
	 * Static, so a page that has never had a usable viewport width can borrow the width of any
	 * page laid out before it.
	 */
	private static int m_lastRemainingWidth = 0;

	/**
	 * The last viewport width of at least 50 seen by this page, used while the viewport is
	 * narrower than 50.
	 */
	private int m_oldTableWidth = 0;
}
