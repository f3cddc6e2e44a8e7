/*
 * Edits the ID tracking records of one goat. It shows a form of ID, country, dates, owner and
 * premise fields above a single-selection table. Selecting a row copies that record into the form.
 * The save action checks the form and then either updates the selected record or inserts a new
 * one, after which it clears the form and notifies editor-change listeners. setEntity installs a
 * fresh table model for a goat, and saveEntity writes the table's records back to that goat, so
 * setEntity must run before saveEntity. The page also listens to data-model changes so the owner
 * suggestions stay current, and cleanUI detaches those listeners.
 */
package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.AnimalIDRecord;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The page is its own listener for table selection, keystrokes and Enter/selection actions in the
 * form fields, and for entity changes in the shared data model.
 */
public class GoatAnimalIDTrackingPage extends TitleBorderPanel implements ListSelectionListener, KeyListener,
		ActionListener, FocusResetable, EntityChangeListener {

	/**
	 * Lays out a three-row editor grid with labels in even columns and fields in odd columns, puts
	 * the button panel at the right of row 0 and the table below the grid, and then registers with
	 * the data model singleton, which only cleanUI undoes.
	 */
	public GoatAnimalIDTrackingPage(GoatAnimalEditor parent) {
		super(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE"));
		m_parent = parent;
		setLayout(new RanchManagerGridBagLayout());

		JPanel buttonPanel = new JPanel();
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		// Save and delete start disabled: save is enabled by key releases or field actions, and
		// delete is enabled only by selecting a table row.
		m_saveButton.setEnabled(false);
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		m_deleteButton.setEnabled(false);
		m_newButton = new RolloverToolBarButton(new NewAction());

		buttonPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.insets = new RMInsets(2, 2, 0, 3);
		// This empty filler takes all extra width (weightx 1.0), which pushes the three buttons to
		// the right edge.
		buttonPanel.add(new JPanel(), gc);
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		buttonPanel.add(m_newButton, gc);
		gc.gridx = 2;
		buttonPanel.add(m_deleteButton, gc);
		gc.gridx = 3;
		buttonPanel.add(m_saveButton, gc);

		JPanel editorPanel = new JPanel();
		editorPanel.setLayout(new RanchManagerGridBagLayout());

		JLabel idLabel = new JLabel(UIConstants.loadString("S_ID_LABEL"), JLabel.LEFT);
		// Only the ID, country, start date and owner labels are coloured and bolded as required,
		// matching the fields that SaveAction refuses to save without.
		idLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(idLabel, Font.BOLD, true);
		m_idValue = new RFIDWandTextField();
		m_idValue.addKeyListener(this);
		m_idValue.addActionListener(this);

		JLabel countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), JLabel.LEFT);
		countryLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		// The country and owner fields autocomplete from their table models; the owner model is
		// rebuilt whenever an Owner entity changes.
		m_countryValue = new AutoCompleteTextField(1, new CountryTableModel(), true);
		m_countryValue.addKeyListener(this);
		m_countryValue.addActionListener(this);
		UIHelper.updateFont(countryLabel, Font.BOLD, true);

		JLabel startDateLabel = new JLabel(UIConstants.loadString("S_START_DATE_LABEL"), JLabel.LEFT);
		startDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(startDateLabel, Font.BOLD, true);
		m_startDateValue = new DateEntryField();
		m_startDateValue.addKeyListener(this);
		m_startDateValue.addActionListener(this);

		JLabel endDateLabel = new JLabel(UIConstants.loadString("S_END_DATE_LABEL"), JLabel.LEFT);
		m_endDateValue = new DateEntryField();
		m_endDateValue.addKeyListener(this);
		m_endDateValue.addActionListener(this);

		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"), JLabel.LEFT);
		ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(ownerLabel, Font.BOLD, true);
		m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
		m_ownerValue.addKeyListener(this);
		m_ownerValue.addActionListener(this);

		JLabel alternateIDLabel = new JLabel(UIConstants.loadString("S_ALTERNATE_ID_LABEL"), JLabel.LEFT);
		m_alternateIDValue = new SelectAllTextField();
		m_alternateIDValue.addKeyListener(this);

		JLabel federalPremiseLabel = new JLabel(UIConstants.loadString("S_FEDERAL_PREMISE_ID_LABEL"), JLabel.LEFT);
		m_federalPremiseIDValue = new SelectAllTextField();
		m_federalPremiseIDValue.addKeyListener(this);

		JLabel localPremiseLabel = new JLabel(UIConstants.loadString("S_LOCAL_PREMISE_ID_LABEL"), JLabel.LEFT);
		m_localPremiseIDValue = new SelectAllTextField();
		m_localPremiseIDValue.addKeyListener(this);

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.insets = new RMInsets(2, 2, 0, 3);
		editorPanel.add(idLabel, gc);
		gc.gridx = 2;
		editorPanel.add(countryLabel, gc);
		gc.gridx = 0;
		gc.gridy = 1;
		editorPanel.add(startDateLabel, gc);
		gc.gridx = 2;
		editorPanel.add(endDateLabel, gc);
		gc.gridx = 4;
		editorPanel.add(ownerLabel, gc);

		// The third row (alternate and premise IDs) gets a larger top inset of 7 to separate it
		// from the rows above.
		gc.insets = new RMInsets(7, 2, 0, 3);
		gc.gridx = 0;
		gc.gridy = 2;
		editorPanel.add(alternateIDLabel, gc);
		gc.gridx = 2;
		editorPanel.add(federalPremiseLabel, gc);
		gc.gridx = 4;
		editorPanel.add(localPremiseLabel, gc);

		gc.insets = new RMInsets(2, 2, 0, 3);
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 0.3;
		editorPanel.add(m_idValue, gc);
		gc.gridx = 3;
		editorPanel.add(m_countryValue, gc);
		gc.gridx = 1;
		gc.gridy = 1;
		editorPanel.add(m_startDateValue, gc);
		gc.gridx = 3;
		editorPanel.add(m_endDateValue, gc);
		gc.gridx = 5;
		// The owner and local premise fields in column 5 get weight 1.2 against 0.3 for the
		// others, so that column absorbs most extra width.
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

		// The button panel fills columns 4–5 of row 0, which are free because the owner label and
		// field sit in row 1; it inherits the horizontal fill and weight still set on gc.
		gc.gridx = 4;
		gc.gridy = 0;
		gc.gridwidth = 2;
		editorPanel.add(buttonPanel, gc);

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(editorPanel, gc);

		m_table = new JTable();
		m_table.setDefaultRenderer(AnimalIDRecord.class, new IDTrackingDataTableCellRenderer());
		// The initial model is built for a new GoatAnimal so the table has columns before
		// setEntity supplies the real goat.
		m_tableModel = new IDTrackingDataTableModel(m_table, new GoatAnimal());
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);

		// The header renderer of column 3 is cast and given sort mode 1; setEntity repeats this
		// after replacing the model.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(3))
				.getHeaderRenderer();
		hr.setSortMode(1);

		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		gc.gridy = 1;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5, 2, 5, 2);
		gc.fill = GridBagConstraints.BOTH;
		add(m_tablePanel, gc);

		// This registers with the singleton data model so that owner changes reach the entity*
		// handlers; cleanUI removes the registration.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);

		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
				"goat.editor.csh.panel.animalTracking", null);
		CSH.setHelpIDString(this, "goat.editor.csh.panel.animalTracking");
		CSH.setHelpIDString(m_tablePanel, "goat.editor.csh.table.trackingTable");
		CSH.setHelpIDString(m_idValue, "goat.editor.csh.field.id");
		CSH.setHelpIDString(m_countryValue, "goat.editor.csh.field.country1");
		CSH.setHelpIDString(m_startDateValue, "goat.editor.csh.field.startDate");
		CSH.setHelpIDString(m_endDateValue, "goat.editor.csh.field.endDate");
		CSH.setHelpIDString(m_ownerValue, "goat.editor.csh.field.owner1");
		CSH.setHelpIDString(m_alternateIDValue, "goat.editor.csh.field.alternateID");
		CSH.setHelpIDString(m_federalPremiseIDValue, "goat.editor.csh.field.federalPremiseID");
		CSH.setHelpIDString(m_localPremiseIDValue, "goat.editor.csh.field.localPremiseID");
		CSH.setHelpIDString(m_newButton, "goat.editor.csh.button.newTrackingRecord");
		CSH.setHelpIDString(m_deleteButton, "goat.editor.csh.button.deleteTrackingRecord");
		CSH.setHelpIDString(m_saveButton, "goat.editor.csh.button.saveTrackingRecord");
	}

	/**
	 * Removes every listener that the constructor added, including the data-model registration,
	 * then clears the fields and table and removes all child components, so the page cannot be
	 * shown again afterwards.
	 */
	public void cleanUI() {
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
		removeAll();
	}

	/**
	 * Any update to an Owner rebuilds the owner suggestions; the typed text is saved before
	 * setModel and restored after it, so the user's entry survives the rebuild.
	 */
	@Override
	public void entityUpdated(EntityChangeEvent event) {
		try {
			if (event.getEntity() instanceof Owner) {
				String ownerValue = m_ownerValue.getText();
				m_ownerValue.setModel(new OwnerTableModel());
				m_ownerValue.setText(ownerValue);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Does the same as entityUpdated for deleted owners, so a removed owner drops out of the
	 * suggestions.
	 */
	public void entityDeleted(EntityChangeEvent event) {
		try {
			if (event.getEntity() instanceof Owner) {
				String ownerValue = m_ownerValue.getText();
				m_ownerValue.setModel(new OwnerTableModel());
				m_ownerValue.setText(ownerValue);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Does the same as entityUpdated for created owners, which includes owners quick-added by
	 * SaveAction.
	 */
	public void entityCreated(EntityChangeEvent event) {
		try {
			if (event.getEntity() instanceof Owner) {
				String ownerValue = m_ownerValue.getText();
				m_ownerValue.setModel(new OwnerTableModel());
				m_ownerValue.setText(ownerValue);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Gives every column except 0, 1 and 4 a fixed width equal to its header text width plus 45
	 * scaled pixels, then splits the rest of the viewport width into thirds for columns 0, 1 and
	 * 4. For example, with a 700 px viewport and two fixed columns of 100 px each, 500 px remain:
	 * columns 0 and 1 each get 166, and column 4 gets 166 plus a rounding error of 2, which is
	 * 168.
	 */
	public void doLayout() {
		super.doLayout();
		// doLayout can run before the constructor has created the table panel, so it does nothing
		// until m_tablePanel exists.
		if (m_tablePanel == null) {
			return;
		}
		// The parent and the table panel are laid out first so that the viewport width read below
		// is current.
		m_parent.doLayout();
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		// A viewport narrower than 50 px (for example, before the page is shown) falls back to
		// this page's last usable width; if that is still 0, it falls back to the static width
		// last recorded by any page of this class.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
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
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
			String columnName = m_tableModel.getColumnName(idx);
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			if (idx != 0 && idx != 1 && idx != 4) {
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		// Integer division can drop up to 2 px across the three flexible columns, and column 4
		// takes that remainder so the columns exactly fill the width.
		int roundingError = remainingWidth - (3 * (remainingWidth / 3));
		m_table.getColumn(m_tableModel.getColumnName(0)).setWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel.getColumnName(0)).setMinWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel.getColumnName(0)).setMaxWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth((remainingWidth / 3));
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth((remainingWidth / 3));
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth((remainingWidth / 3));
		m_table.getColumn(m_tableModel.getColumnName(4)).setWidth((remainingWidth / 3) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth((remainingWidth / 3) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth((remainingWidth / 3) + roundingError);
		// Min, max and preferred widths are all pinned to the same value, so a revalidate and
		// repaint is needed for the new widths to show.
		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}

	/**
	 * Replaces the table model with one built for the given goat, reapplies the column-3 sort mode
	 * because the header is rebuilt, and empties the form; the date fields get a fresh Date, which
	 * SaveAction's year-0 check treats as no start date.
	 */
	public void setEntity(GoatAnimal entity) {
		m_entity = entity;
		m_tableModel = new IDTrackingDataTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);

		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(3))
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
	 * Temporarily sorts by column 3 with direction 1 so the array receives the records in that
	 * order, clones each record so the goat never shares objects with the table model, and then
	 * restores the user's sort.
	 */
	public void saveEntity() {
		// The array is sized before the sort changes, which relies on re-sorting never changing
		// the row count.
		AnimalIDRecord[] animalIDs = new AnimalIDRecord[m_tableModel.getRowCount()];
		String oldSortingColumn = m_tableModel.getSortingColumn();
		int oldSortDirection = m_tableModel.getSortDirection();
		m_tableModel.setSortDirection(1);
		m_tableModel.setSortingColumn(m_tableModel.getColumnName(3));
		for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
			animalIDs[idx] = ((AnimalIDRecord) m_tableModel.getObjectAt(idx)).cloneAnimalIDRecord();
		}
		m_entity.setAnimalIDRecordData(animalIDs);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortingColumn);
	}

	/**
	 * Puts keyboard focus on the ID field, which is the first required field.
	 */
	public void reset() {
		m_idValue.requestFocus();
	}

	/**
	 * When a row is selected, its record is copied into the form, with a null owner shown as empty
	 * text. Selecting a row enables delete but not save, so save waits for an edit. When nothing
	 * is selected, for example after clearSelection, both buttons are disabled.
	 */
	public void valueChanged(ListSelectionEvent event) {
		try {
			if (m_tableModel.getRowCount() != 0 && m_table.getSelectedRow() != -1) {
				m_deleteButton.setEnabled(true);
				int row = m_table.getSelectedRow();
				AnimalIDRecord record = (AnimalIDRecord) m_tableModel.getObjectAt(row);
				m_countryValue.setText(record.getCountry());
				m_idValue.setText(record.getNormalizedID());
				String owner = (record.getOwner() == null) ? "" : record.getOwner().getDisplayName();
				m_ownerValue.setText(owner);
				m_startDateValue.setDate(record.getStartDate());
				m_endDateValue.setDate(record.getEndDate());
				m_alternateIDValue.setText(record.getAltID());
				m_federalPremiseIDValue.setText(record.getFederalPremiseID());
				m_localPremiseIDValue.setText(record.getLocalPremiseID());
			} else {
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Listeners are kept in m_listeners and called in order of registration by
	 * fireEditorChangedEvent.
	 */
	public void addEditorChangeListener(EditorChangeListener listener) {
		m_listeners.add(listener);
	}

	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_listeners.remove(listener);
	}

	/**
	 * An action from any form field (Enter or an autocomplete pick) enables save. An owner pick
	 * also copies that owner's stored premise IDs into the premise fields, replacing whatever was
	 * typed there.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			m_saveButton.setEnabled(true);
			if (event.getSource() == m_ownerValue) {
				// user has set an owner Value, fill in owner premise fields.
				String ownerId = "-1";
				Owner owner = null;
				if (m_ownerValue.getCurrentlySelectedRow() != null) {
					ownerId = ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
					owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
							.loadEntity(ownerId);
					if (owner != null) {
						m_federalPremiseIDValue.setText(owner.getFederalPremiseID());
						m_localPremiseIDValue.setText(owner.getLocalPremiseID());
					}
				}
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void keyPressed(KeyEvent event) {
	}

	/**
	 * Keys that RanchCalculator.filterKey accepts are ignored; every other key release counts as
	 * an edit and enables save.
	 */
	public void keyReleased(KeyEvent event) {
		if (RanchCalculator.filterKey(event)) {
			return;
		}
		try {
			m_saveButton.setEnabled(true);
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void keyTyped(KeyEvent event) {
	}

	/**
	 * Called after a save or delete, so the enclosing editor learns that this page's data changed;
	 * each listener receives the same event with this page as its source.
	 */
	protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx = 0; idx < m_listeners.size(); idx++) {
			((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	/**
	 * Resolves the owner, checks the required fields and dates, writes the form into the selected
	 * record or a new one, and then resets the form.
	 */
	public class SaveAction extends AbstractAction {
		public SaveAction() {
			super("", UIMainConstants.loadImage("I_ATTACH"));
			putValue(AbstractAction.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_ID_TIP"));
		}

		public void actionPerformed(ActionEvent event) {
			try {
				// ownerId stays "-1" until an owner is resolved, and owner stays null unless a new
				// owner is quick-added below.
				String ownerId = "-1";
				Owner owner = null;
				if (m_ownerValue.getCurrentlySelectedRow() != null) {
					ownerId = ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
				} else {
					// user has typed in a value for an owner, but it is not a known
					// owner.
					String newOwner = m_ownerValue.getText();
					// Empty text, whitespace only, or the localized "unknown" text all mean no
					// owner was given.
					if (newOwner == null || newOwner.trim().equals("")
							|| newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
						// user did not set any owner
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
						return;
					}
					// ask whether the typed owner should be created
					if (RanchManagerQuickAddDialog.displayMessage(newOwner,
							UIConstants.loadString("S_OWNER_CATEGORY")) != 0) {
						return; // user decided not to add as owner
					}

					owner = new Owner();
					owner.setName(newOwner);
					// The new owner's unique id is the category's next sequence number, and the
					// record's owner id uses the same value.
					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
							.getNextSequenceNumber();

					ownerId = nextID;
					owner.setUniqueId(nextID);
				}
				if (owner != null) {
					// The new owner is stored before the ID, country and date checks below, so it
					// remains stored even if one of those checks then stops the save.
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
					m_ownerValue.setModel(new OwnerTableModel());
					m_ownerValue.setText(owner.getDisplayName());
				}
				// validate input.
				if (m_idValue.getText() == null || m_idValue.getText().trim().equals("")) {
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_ID_REQUIRED"));
					return;
				}
				if (m_countryValue.getText() == null || m_countryValue.getText().trim().equals("")) {
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_COUNTRY_REQUIRED"));
					return;
				}
				// A start date year of 0 means no start date was entered. The end date is
				// optional: a year of 0 leaves it open, and the validity and ordering checks apply
				// only when its year is above 0. An end date one day before the start date is
				// rejected.
				if (m_startDateValue.getDate().getYear() == 0) {
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_START_DATE_REQUIRED"));
					return;
				}
				if (!RanchCalculator.isDateValid(m_startDateValue.getDate())) {
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_START_DATE_INVALID"));
					return;
				}
				if (m_endDateValue.getDate().getYear() > 0 && !RanchCalculator.isDateValid(m_endDateValue.getDate())) {
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_END_DATE_INVALID"));
					return;
				}
				if (m_endDateValue.getDate().getYear() > 0 && m_endDateValue.getDate().isBefore(m_startDateValue.getDate())) {
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_END_DATE_TOO_EARLY"));
					return;
				}

				// With a row selected, that record is edited in place and neighbouring records are
				// not adjusted. The ID and country are stored as typed, while the other text
				// fields are trimmed.
				if (m_tableModel.getRowCount() != 0 && m_table.getSelectedRow() != -1) {
					int row = m_table.getSelectedRow();
					AnimalIDRecord record = (AnimalIDRecord) m_tableModel.getObjectAt(row);

					record.setCountry(m_countryValue.getText());
					record.setID(m_idValue.getText());
					record.setStartDate(m_startDateValue.getDate());
					record.setEndDate(m_endDateValue.getDate());
					record.setOwner(ownerId);
					record.setAltID(m_alternateIDValue.getText().trim());
					record.setFederalPremiseID(m_federalPremiseIDValue.getText().trim());
					record.setLocalPremiseID(m_localPremiseIDValue.getText().trim());
					m_tableModel.updateObject(record);
					m_table.clearSelection();
					invalidate();
					validate();
					repaint();
				} else {
					AnimalIDRecord record = new AnimalIDRecord();
					record.setCountry(m_countryValue.getText());
					record.setID(m_idValue.getText());
					record.setStartDate(m_startDateValue.getDate());
					record.setEndDate(m_endDateValue.getDate());
					record.setOwner(ownerId);
					record.setAltID(m_alternateIDValue.getText().trim());
					record.setFederalPremiseID(m_federalPremiseIDValue.getText().trim());
					record.setLocalPremiseID(m_localPremiseIDValue.getText().trim());

					// The previous record's new end date is a clone, so the previous and new
					// records do not share one Date object, and a later change to one cannot alter
					// the other.
					AnimalIDRecord prevRecord = m_tableModel.getPreviousRecord(record);
					if (prevRecord != null) {
						// change end date of previous record so no overlap
						prevRecord.setEndDate(record.getStartDate().cloneDate());
						m_tableModel.updateObject(prevRecord);
					}
					m_tableModel.insertObject(record);
					m_table.clearSelection();
					invalidate();
					validate();
					repaint();
				}

				// After a successful save, the form is cleared, both buttons are disabled and
				// listeners are notified, so the next save starts from a blank form.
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
				fireEditorChangedEvent();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Deletes the selected rows (at most one under single selection), clears the selection and the
	 * form, disables both buttons and notifies editor-change listeners.
	 */
	public class DeleteAction extends AbstractAction {
		public DeleteAction() {
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(AbstractAction.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_ID_TIP"));
		}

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
				invalidate();
				validate();
				repaint();
				fireEditorChangedEvent();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Clears the form and the table selection without touching any record or firing an event; with
	 * no row selected, the next save inserts a new record instead of editing one.
	 */
	public class NewAction extends AbstractAction {
		public NewAction() {
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(AbstractAction.SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_ID_TIP"));
		}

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
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_deleteButton = null;
	private RolloverToolBarButton m_newButton = null;
	/**
	 * The goat whose records are edited here; setEntity sets it and saveEntity writes to it.
	 */
	private GoatAnimal m_entity = null;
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
	 * Replaced by setEntity; every method reads this field, so all of them use the current model.
	 */
	private IDTrackingDataTableModel m_tableModel = null;
	private TablePanel m_tablePanel = null;
	/**
	 * Holds EditorChangeListener objects; the Vector starts with capacity 5 and grows by 3.
	 */
	private Vector m_listeners = new Vector(5, 3);
	private GoatAnimalEditor m_parent = null;
	/**
	 * This static width is shared by every instance and serves as the last fallback in doLayout
	 * when this page has never had a usable width.
	 */
	private static int m_lastRemainingWidth = 0;
	/**
	 * The last viewport width of at least 50 px that this page has seen.
	 */
	private int m_oldTableWidth = 0;

}
