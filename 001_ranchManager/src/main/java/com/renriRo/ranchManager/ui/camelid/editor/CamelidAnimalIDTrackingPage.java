/*
 * Swing page in the camelid animal editor that keeps the list of identification records for one
 * animal: ID, country, start and end dates, owner, alternate ID and premise IDs. The fields at the
 * top feed the Save, Delete and New actions. Selecting a table row copies that record into the
 * fields, and Save then updates the row; with no row selected it inserts a new record. Typing or
 * pressing Enter in a field enables Save, and each save or delete fires an EditorChangeEvent to
 * the registered listeners. setEntity binds the animal whose records fill the table, and
 * saveEntity writes the rows back to that animal in start date order, so setEntity must come
 * first. Owner changes in the shared data model rebuild the owner choices, and cleanUI detaches
 * every listener the constructor added.
 */
package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.AnimalIDRecord;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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

public class CamelidAnimalIDTrackingPage extends TitleBorderPanel
										 implements ListSelectionListener, KeyListener, ActionListener,
										            FocusResetable, EntityChangeListener {

	/**
	 * Toolbar action that checks the fields and then writes them into the table, either over the
	 * selected record or as a new one.
	 */
	public class SaveAction extends AbstractAction {

		public SaveAction() {
			super("", UIMainConstants.loadImage("I_ATTACH"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_ID_TIP"));
		}

		/**
		 * Saves the entered ID tracking record into the table, adding a new owner first if needed.
		 * Signature matches that of ActionListener.
		 *
		 * @param event information on the button that fired the event
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				String ownerId = "-1";
				Owner owner = null;
				// An owner chosen from the auto-complete list already has an entity ID; free text
				// that matches no row goes to the else branch and becomes a new owner once the
				// user confirms.
				if (m_ownerValue.getCurrentlySelectedRow() != null) {
					ownerId = ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
				}
				else {
					String newOwner = m_ownerValue.getText();
					// Blank text, or text equal to the localized unknown-owner string, cannot
					// become an owner, so the save stops here with a message.
					if ( (newOwner == null) ||
						 (newOwner.trim().equals("")) ||
						 (newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) ) {
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
						return;
					}
					int choice = RanchManagerQuickAddDialog.displayMessage(newOwner,
							                                               UIConstants.loadString("S_OWNER_CATEGORY"));
					if (choice != JOptionPane.OK_OPTION) {
						return;
					}
					owner = new Owner();
					owner.setName(newOwner);
					// The new owner takes the category's next sequence number as its unique ID,
					// and the record stores that same string as its owner reference.
					String nextID = RanchManagerDataModel.getInstance().
						retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
					ownerId = nextID;
					owner.setUniqueId(nextID);
				}
				if (owner != null) {
					RanchManagerDataModel.getInstance().
						retrieveDataCategory("OwnerCategory").
						addEntity(owner);
					// Rebuilding the owner model puts the owner just added into the choice list;
					// the field text is then set to the owner's display name.
					m_ownerValue.setModel(new OwnerTableModel());
					m_ownerValue.setText(owner.getDisplayName());
				}
				// check the required fields
				if ( (m_idValue.getText() == null) ||
					 (m_idValue.getText().trim().equals("")) ) {
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_ID_REQUIRED"));
					return;
				}
				if ( (m_countryValue.getText() == null) ||
					 (m_countryValue.getText().trim().equals("")) ) {
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_COUNTRY_REQUIRED"));
					return;
				}
				// A year of 0 is treated as no date entered, so the start date is required while
				// the end date may stay empty.
				if (m_startDateValue.getDate().getYear() == 0) {
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_START_DATE_REQUIRED"));
					return;
				}
				// validate start date
				if ( (! RanchCalculator.isDateValid(m_startDateValue.getDate())) ) {
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_START_DATE_INVALID"));
					return;
				}
				// validate end date, if entered
				if ( (m_endDateValue.getDate().getYear() > 0) &&
					  (! RanchCalculator.isDateValid(m_endDateValue.getDate())) ) {
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_END_DATE_INVALID"));
					return;
				}
				// end date, if entered, must not be before the start date
				if ( (m_endDateValue.getDate().getYear() > 0) &&
					 (m_endDateValue.getDate().isBefore(m_startDateValue.getDate())) ) {
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_END_DATE_TOO_EARLY"));
					return;
				}

				// update existing record
				if ( (m_tableModel.getRowCount() != 0) && (m_table.getSelectedRow() != -1) ) {
					int row = m_table.getSelectedRow();
					AnimalIDRecord record = (AnimalIDRecord) m_tableModel.getObjectAt(row);
					record.setCountry(m_countryValue.getText());
					record.setID(m_idValue.getText());
					record.setStartDate(m_startDateValue.getDate());
					record.setEndDate(m_endDateValue.getDate());
					// The record stores the owner ID string, not the Owner object; valueChanged
					// later reads it back as an Owner through getOwner.
					record.setOwner(ownerId);
					record.setAltID(m_alternateIDValue.getText().trim());
					record.setFederalPremiseID(m_federalPremiseIDValue.getText().trim());
					record.setLocalPremiseID(m_localPremiseIDValue.getText().trim());
					m_tableModel.updateObject(record);
					m_table.clearSelection();
					// Invalidate, validate and repaint make the table show the changed row at
					// once.
					CamelidAnimalIDTrackingPage.this.invalidate();
					CamelidAnimalIDTrackingPage.this.validate();
					CamelidAnimalIDTrackingPage.this.repaint();
				}
				else {
					// Create new record
					AnimalIDRecord record = new AnimalIDRecord();
					record.setCountry(m_countryValue.getText());
					record.setID(m_idValue.getText());
					record.setStartDate(m_startDateValue.getDate());
					record.setEndDate(m_endDateValue.getDate());
					record.setOwner(ownerId);
					record.setAltID(m_alternateIDValue.getText().trim());
					record.setFederalPremiseID(m_federalPremiseIDValue.getText().trim());
					record.setLocalPremiseID(m_localPremiseIDValue.getText().trim());
					// getPreviousRecord is asked for the record that comes before the new one.
					// When it exists, its end date is set to a copy of the new start date, so that
					// earlier period closes on the day the new one starts.
					AnimalIDRecord prevRecord = m_tableModel.getPreviousRecord(record);
					if (prevRecord != null) {
						prevRecord.setEndDate(record.getStartDate().cloneDate());
						m_tableModel.updateObject(record);
					}
					m_tableModel.insertObject(record);
					m_table.clearSelection();
					CamelidAnimalIDTrackingPage.this.invalidate();
					CamelidAnimalIDTrackingPage.this.validate();
					CamelidAnimalIDTrackingPage.this.repaint();
				}
				// After a save, all fields are cleared and both Save and Delete are disabled until
				// the user edits a field or selects a row again.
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
				// Listeners are told that the editor changed, so the owning editor can track the
				// unsaved change.
				fireEditorChangedEvent();
			}
			catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Toolbar action that removes the selected table rows and then empties the fields.
	 */
	public class DeleteAction extends AbstractAction {

		public DeleteAction() {
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_ID_TIP"));
		}

		/**
		 * Deletes the selected ID tracking records. Signature matches that of ActionListener.
		 *
		 * @param event information on the button that fired the event
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				// delete the records selected in the table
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
				CamelidAnimalIDTrackingPage.this.invalidate();
				CamelidAnimalIDTrackingPage.this.validate();
				CamelidAnimalIDTrackingPage.this.repaint();
				fireEditorChangedEvent();
			}
			catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Toolbar action that empties every field and drops the table selection, so the next Save
	 * inserts a new record instead of changing one.
	 */
	public class NewAction extends AbstractAction {

		public NewAction() {
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_ID_TIP"));
		}

		/**
		 * Clears the fields so a new ID tracking record can be entered. Signature matches that of ActionListener.
		 *
		 * @param event information on the button that fired the event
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
				// Save stays disabled until a key release or a field action enables it again.
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
				// Clearing the selection calls valueChanged, which disables Save and Delete once
				// more.
				m_table.clearSelection();
			}
			catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}


	/**
	 * Builds the button row, the three-row grid of labels and fields, and the record table, then
	 * registers with the data model and the help system. The parent editor is kept because
	 * doLayout lays it out before it sizes the table columns.
	 */
	public CamelidAnimalIDTrackingPage(CamelidAnimalEditor parent) {
		super(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE"));
		m_parent = parent;
		setLayout(new RanchManagerGridBagLayout());

		/*
		 *  Buttons to create, delete and save ID tracking records
		 */
		JPanel buttonPanel = new JPanel();
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		// Save and Delete start disabled: Save waits for an edit and Delete waits for a row
		// selection. New is always enabled.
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
		// An empty panel with weightx 1.0 takes up all the spare width, which pushes the three
		// buttons to the right end of the row.
		buttonPanel.add(new JPanel(), gc);
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		buttonPanel.add(m_newButton, gc);
		gc.gridx = 2;
		buttonPanel.add(m_deleteButton, gc);
		gc.gridx = 3;
		buttonPanel.add(m_saveButton, gc);


		/*
		 *  The ID options panel, containing all the fields
		 */
		JPanel editorPanel = new JPanel();
		editorPanel.setLayout(new RanchManagerGridBagLayout());
		JLabel idLabel = new JLabel(UIConstants.loadString("S_ID_LABEL"), SwingConstants.LEFT);
		// Required fields (ID, country, start date and owner) get the required-field colour and a
		// bold label.
		idLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(idLabel, Font.BOLD, true);
		m_idValue = new RFIDWandTextField();
		// The key listener enables Save on typing, and the action listener handles Enter in the
		// field.
		m_idValue.addKeyListener(this);
		m_idValue.addActionListener(this);
		JLabel countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), SwingConstants.LEFT);
		countryLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		m_countryValue = new AutoCompleteTextField(1, new CountryTableModel(), true);
		m_countryValue.addKeyListener(this);
		m_countryValue.addActionListener(this);
		UIHelper.updateFont(countryLabel, Font.BOLD, true);
		JLabel startDateLabel = new JLabel(UIConstants.loadString("S_START_DATE_LABEL"), SwingConstants.LEFT);
		startDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(startDateLabel, Font.BOLD, true);
		m_startDateValue = new DateEntryField();
		m_startDateValue.addKeyListener(this);
		m_startDateValue.addActionListener(this);
		JLabel endDateLabel = new JLabel(UIConstants.loadString("S_END_DATE_LABEL"), SwingConstants.LEFT);
		m_endDateValue = new DateEntryField();
		m_endDateValue.addKeyListener(this);
		m_endDateValue.addActionListener(this);
		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"), SwingConstants.LEFT);
		ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(ownerLabel, Font.BOLD, true);
		m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
		m_ownerValue.addKeyListener(this);
		m_ownerValue.addActionListener(this);
		JLabel alternateIDLabel = new JLabel(UIConstants.loadString("S_ALTERNATE_ID_LABEL"), SwingConstants.LEFT);
		// The alternate and premise ID fields have only key listeners, so only the owner field's
		// action fills in premise IDs.
		m_alternateIDValue = new SelectAllTextField();
		m_alternateIDValue.addKeyListener(this);
		JLabel federalPremiseLabel = new JLabel(UIConstants.loadString("S_FEDERAL_PREMISE_ID_LABEL"), SwingConstants.LEFT);
		m_federalPremiseIDValue = new SelectAllTextField();
		m_federalPremiseIDValue.addKeyListener(this);
		JLabel localPremiseLabel = new JLabel(UIConstants.loadString("S_LOCAL_PREMISE_ID_LABEL"), SwingConstants.LEFT);
		m_localPremiseIDValue = new SelectAllTextField();
		m_localPremiseIDValue.addKeyListener(this);

		// add the labels
		gc = new GridBagConstraints();
		gc.gridx = 0;
	 	gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.insets = new RMInsets(2, 2, 0, 3);
		// Labels go in the even grid columns 0, 2 and 4 and their fields in the odd columns 1, 3
		// and 5.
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
		// The third row gets a larger top inset of 7 instead of 2, which leaves extra space above
		// it.
		gc.insets = new RMInsets(7, 2, 0, 3);
		gc.gridx = 0;
 		gc.gridy = 2;
		editorPanel.add(alternateIDLabel, gc);
		gc.gridx = 2;
		editorPanel.add(federalPremiseLabel, gc);
		gc.gridx = 4;
		editorPanel.add(localPremiseLabel, gc);

		// add the fields
		gc.insets = new RMInsets(2, 2, 0, 3);
		gc.gridx = 1;
	 	gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// The ID, country and date fields use weightx 0.3 and the owner and local premise fields
		// use 1.2, so the fifth column gets most of the spare width.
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
	    // The button panel takes columns 4 and 5 of the first row, to the right of the country
	    // field.
	    gc.gridx = 4;
	    gc.gridy = 0;
	    gc.gridwidth = 2;
		editorPanel.add(buttonPanel, gc);


		/*
		 *  The table display panel
		 */
		m_table = new JTable();
		m_table.setDefaultRenderer(AnimalIDRecord.class, new IDTrackingDataTableCellRenderer());
		// The table starts with the records of a newly built CamelidAnimal until setEntity
		// replaces the model with one for the edited animal.
		m_tableModel = new IDTrackingDataTableModel(m_table, new CamelidAnimal());
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);
		// sort on the start date column
		TableHeaderRenderer renderer = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().
			getColumnName(3)).getHeaderRenderer();
		renderer.setSortMode(1);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The page listens to selection changes so that a chosen row fills the fields.
		m_table.getSelectionModel().addListSelectionListener(this);


		// editor fields on top, table below
		gc = new GridBagConstraints();
		gc.gridx = 0;
	 	gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(editorPanel, gc);

		gc.gridy = 1;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5, 2, 5, 2);
		gc.fill = GridBagConstraints.BOTH;
		add(m_tablePanel, gc);

		// The page registers with the data model singleton so it can reload owner choices; cleanUI
		// removes this registration again.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);

		// listen for context sensitive help events
		RanchManagerApplication.getApplicationFrame().getHelpBroker().
			enableHelpKey(this, "camelid.editor.csh.panel.animalTracking", null);

		CSH.setHelpIDString(this,"camelid.editor.csh.panel.animalTracking");
		CSH.setHelpIDString(m_tablePanel,"camelid.editor.csh.table.trackingTable");
		CSH.setHelpIDString(m_idValue,"camelid.editor.csh.field.id");
		CSH.setHelpIDString(m_countryValue,"camelid.editor.csh.field.country1");
		CSH.setHelpIDString(m_startDateValue,"camelid.editor.csh.field.startDate");
		CSH.setHelpIDString(m_endDateValue,"camelid.editor.csh.field.endDate");
		CSH.setHelpIDString(m_ownerValue,"camelid.editor.csh.field.owner1");
		CSH.setHelpIDString(m_alternateIDValue,"camelid.editor.csh.field.alternateID");
		CSH.setHelpIDString(m_federalPremiseIDValue,"camelid.editor.csh.field.federalPremiseID");
		CSH.setHelpIDString(m_localPremiseIDValue,"camelid.editor.csh.field.localPremiseID");
		CSH.setHelpIDString(m_newButton,"camelid.editor.csh.button.newTrackingRecord");
		CSH.setHelpIDString(m_deleteButton,"camelid.editor.csh.button.deleteTrackingRecord");
		CSH.setHelpIDString(m_saveButton,"camelid.editor.csh.button.saveTrackingRecord");
	}

    /**
     * Cleans up this UI, removing its listeners, clearing its fields and removing its components.
     */
	public void cleanUI() {
		// Each removal here matches a listener added in the constructor, so a discarded page gets
		// no more field, selection or data model events.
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
		// The page's components are removed last, after listeners and contents are cleared, so the
		// page is left empty.
		this.removeAll();
	}

	/**
	 * Reloads the owner choices when an owner has been updated.
	 * @param event the entity change event
	 */
	public void entityUpdated(EntityChangeEvent event) {
		try {
			// Only Owner entities matter here; changes to any other entity type are ignored.
			if (event.getEntity() instanceof Owner) {
				// The typed text is saved before the model swap and put back afterwards, so the
				// user's entry survives the reload of owner choices.
				String ownerValue = m_ownerValue.getText();
				m_ownerValue.setModel(new OwnerTableModel());
				m_ownerValue.setText(ownerValue);
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Reloads the owner choices when an owner has been deleted.
	 * @param event the entity change event
	 */
	public void entityDeleted(EntityChangeEvent event) {
		try {
			if (event.getEntity() instanceof Owner) {
				String ownerValue = m_ownerValue.getText();
				m_ownerValue.setModel(new OwnerTableModel());
				m_ownerValue.setText(ownerValue);
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Reloads the owner choices when an owner has been created.
	 * @param event the entity change event
	 */
	public void entityCreated(EntityChangeEvent event) {
		try {
			if (event.getEntity() instanceof Owner) {
				String ownerValue = m_ownerValue.getText();
				m_ownerValue.setModel(new OwnerTableModel());
				m_ownerValue.setText(ownerValue);
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

    /**
     * Update the display to correct any issues with the view.
     */
	public void doLayout() {
		// doLayout can run before the constructor has built the table panel; in that case the
		// fields are unset and the method returns early.
		super.doLayout();
		if (m_tablePanel == null) {
			return;
		}

		// size the table columns to the available width
		m_parent.doLayout();
		m_tablePanel.doLayout();
	    FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

		// A viewport narrower than 50 pixels falls back to the last usable width of this page. If
		// that is also 0, it falls back to m_lastRemainingWidth, which is static and so shared by
		// every page. Example: on a page's first layout the viewport is 0 and m_oldTableWidth is
		// 0, so the width another page last stored is used.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		if (remainingWidth < 50) {
			remainingWidth = m_oldTableWidth;
		}
		else {
			m_oldTableWidth = remainingWidth;
		}
		if (remainingWidth == 0) {
			remainingWidth = m_lastRemainingWidth;
		}
		else {
			m_lastRemainingWidth = remainingWidth;
		}
		// columns 0, 1 and 4 share the width left over by the fixed-width columns
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
		    String columnName = m_tableModel.getColumnName(idx);
			// A fixed column is as wide as its header text plus a scaled margin of 45. Setting
			// min, max and width to the same value locks it there, and its width is taken from
			// what is left.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			if ( (idx != 0) &&
				 (idx != 1) &&
				 (idx != 4) ) {
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		// The remaining width is split in three. Columns 0 and 1 get the floor of a third and
		// column 4 also gets the remainder. Example: 301 pixels left gives 100, 100 and 101.
		int roundingError = remainingWidth - 3 * (remainingWidth / 3);
		m_table.getColumn(m_tableModel.getColumnName(0)).setWidth(remainingWidth / 3);
		m_table.getColumn(m_tableModel.getColumnName(0)).setMinWidth(remainingWidth / 3);		
		m_table.getColumn(m_tableModel.getColumnName(0)).setMaxWidth(remainingWidth / 3);		
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth / 3);		
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth / 3);		
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth / 3);		
		m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth / 3 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth / 3 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth / 3 + roundingError);
		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}

    /**
     * Sets the IDs editor entity. This entity will be used to populate the UI.
     * @param animal the animal-specific entity.
     */
	public void setEntity(CamelidAnimal animal) {
		// Replacing the model drops any selection and any unsaved field input, and every field is
		// reset for the new animal.
		m_entity = animal;
		m_tableModel = new IDTrackingDataTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		// A new model gets a fresh header, so the sort setting on column 3 is applied again, as in
		// the constructor.
		TableHeaderRenderer renderer = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().
			getColumnName(3)).getHeaderRenderer();
		renderer.setSortMode(1);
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
     * Copies the ID tracking records from this page's table into the entity that populates this page.
     */
	public void saveEntity() {
		// populate the animal entity, ordered by start date
		AnimalIDRecord[] animalIDs = new AnimalIDRecord[m_tableModel.getRowCount()];
		// The user's current sort column and direction are saved, then the table is sorted on
		// column 3 with direction 1 so the rows are read in start date order, and the old sort is
		// restored afterwards.
		String oldSortingColumn = m_tableModel.getSortingColumn();
		int oldSortDirection = m_tableModel.getSortDirection();
		m_tableModel.setSortDirection(1);
		m_tableModel.setSortingColumn(m_tableModel.getColumnName(3));
		for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
	        // Each row passes through cloneAnimalIDRecord before it is stored in the array given
	        // to the entity.
	        animalIDs[idx] = ((AnimalIDRecord) m_tableModel.getObjectAt(idx)).cloneAnimalIDRecord();
		}
		// m_entity is set only by setEntity, so this call needs setEntity to have run first.
		m_entity.setAnimalIDRecordData(animalIDs);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortingColumn);
	}
	
    /**
     * Resets this page by moving the focus to the ID field.
     */
    public void reset() {
		// Focus goes to the ID field, the first field of the form.
		m_idValue.requestFocus();
    }	

	/**
	 * Notifies the program that an animal tracking record has been selected. The program responds by populating
	 * the screen with the animal tracking record's data.
	 */
	public void valueChanged(ListSelectionEvent event) {
		try {
			//If there are no selected indices, disable the save and remove buttons.
			if ( (m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1) ) {
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
			}
			//Selected indices are available, enable remove button
			else {
				// Selecting a row enables only Delete; Save waits until the user changes a field.
				m_deleteButton.setEnabled(true);
				int row = m_table.getSelectedRow();
				AnimalIDRecord record = (AnimalIDRecord) m_tableModel.getObjectAt(row);
				m_countryValue.setText(record.getCountry());
				// The field shows the record's normalized ID, not the raw stored value.
				m_idValue.setText(record.getNormalizedID());
				// A record with no owner shows an empty owner field.
				String owner = record.getOwner() == null ? "" : record.getOwner().getDisplayName();
		m_ownerValue.setText(owner);
				m_startDateValue.setDate(record.getStartDate());
				m_endDateValue.setDate(record.getEndDate());
				m_alternateIDValue.setText(record.getAltID());
				m_federalPremiseIDValue.setText(record.getFederalPremiseID());
				m_localPremiseIDValue.setText(record.getLocalPremiseID());
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Adds the editor change listener to the embedded list of listeners.
	 *
	 * @param listener  the editor change listener to add
	 */
	public void addEditorChangeListener(EditorChangeListener listener) {
		// Listeners are kept in the order they were added and are notified in that order; adding
		// the same listener twice makes it get each event twice.
		m_listeners.addElement(listener);
	}

	/**
	 * Removes the editor change listener from the embedded list of listeners.
	 *
	 * @param listener  the editor change listener to remove
	 */
	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_listeners.removeElement(listener);
	}

	/**
	 * Enables the save button and, when an existing owner is chosen, fills in that owner's premise IDs.
	 * Signature match that of ActionListener.
	 *
	 * @param event information on the text field that fired the event
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			// Any field action, such as Enter in a field, enables Save.
			m_saveButton.setEnabled(true);
			if (event.getSource() == m_ownerValue) {
				String ownerId = "-1";
				Owner owner = null;
				// Premise IDs are filled in only when the owner comes from a list row and that
				// owner loads from the data category; free owner text leaves them unchanged.
				if (m_ownerValue.getCurrentlySelectedRow() != null) {
					ownerId = ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
					owner = (Owner) (RanchManagerDataModel.getInstance().
						               retrieveDataCategory("OwnerCategory")).loadEntity(ownerId);
					if (owner != null) {
						// Choosing an owner overwrites both premise ID fields with that owner's
						// values.
						m_federalPremiseIDValue.setText(owner.getFederalPremiseID());
						m_localPremiseIDValue.setText(owner.getLocalPremiseID());
					}
				}
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 *  Required as part of the KeyListener interface
	 *
	 * @param event    ignored
	 */
	public void keyPressed(KeyEvent event) {
	}

	/**
	 * Enables the save button unless the key is filtered out.
	 *
	 * @param event information on the text field that fired the event
	 */
	public void keyReleased(KeyEvent event) {
		// Keys for which RanchCalculator.filterKey returns true leave Save as it is; every other
		// key release enables it.
		if (RanchCalculator.filterKey(event)) {
			return;
		}
		try {
			m_saveButton.setEnabled(true);
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 *  Required as part of the KeyListener interface
	 *
	 * @param event        ignored
	 */
	public void keyTyped(KeyEvent event) {
	}

	/**
	 * Notifies all listeners that the editor has changed.
	 */
	protected void fireEditorChangedEvent() {
		// One event object, with this page as its source, is shared by all listeners in a single
		// pass.
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx = 0; idx < m_listeners.size(); idx++) {
			EditorChangeListener listener = (EditorChangeListener) m_listeners.elementAt(idx);
			listener.editorChanged(event);
		}
	}
	
	/**
	 * Save and Delete are enabled and disabled by the actions, the key and field handlers and
	 * selection changes; New is never disabled.
	 */
	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_deleteButton = null;
	private RolloverToolBarButton m_newButton = null;
	/**
	 * The animal whose records fill the table; it stays null until setEntity runs.
	 */
	private CamelidAnimal m_entity = null;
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
     * Replaced on every setEntity call, so code must read the field each time rather than keep a
     * reference to the model.
     */
    private IDTrackingDataTableModel m_tableModel = null;
	private TablePanel m_tablePanel = null;
	/**
	 * Editor change listeners, kept in a Vector with starting capacity 5 that grows by 3.
	 */
	private Vector m_listeners = new Vector(5, 3);
	private CamelidAnimalEditor m_parent = null;

	/**
	 * Static, so every page shares it: it is the last non-zero column width any page computed and
	 * the last fallback in doLayout.
	 */
	private static int m_lastRemainingWidth = 0;
	/**
	 * This page's last viewport width of at least 50 pixels, used when the viewport is narrower
	 * than that.
	 */
	private int m_oldTableWidth = 0;

}
