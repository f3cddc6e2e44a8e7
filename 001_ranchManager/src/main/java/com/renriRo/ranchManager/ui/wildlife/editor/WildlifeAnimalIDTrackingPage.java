/*
 * Shows one wildlife animal's ID tracking records in a sortable table, with a form of fields above
 * it for adding and editing them. Selecting a row copies its record into the form. Typing in a
 * field, or an action from one, enables the save button. SaveAction checks the form and then
 * inserts a new record or updates the selected one in the table model, clears the form and
 * notifies the registered editor change listeners. setEntity binds an animal and must run before
 * saveEntity, which writes the table rows, sorted by column 3, back into that animal. The panel
 * also listens to the shared data model so the owner auto-complete list is rebuilt when owners
 * change.
 */
package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AnimalIDRecord;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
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
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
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
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One instance serves as the selection, key, action and entity change listener for all of its own
 * fields, so every handler tells fields apart only by event source or by reading the fields
 * directly.
 */
public class WildlifeAnimalIDTrackingPage extends TitleBorderPanel
        implements ListSelectionListener,
        KeyListener,
        ActionListener,
        FocusResetable,
        EntityChangeListener {
    /**
     * Save and delete start disabled because nothing has been edited or selected yet. The parent
     * editor is kept so doLayout can lay it out before measuring the table.
     */
    public WildlifeAnimalIDTrackingPage(WildlifeAnimalEditor parent) {
        super(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE"));
        m_parent = parent;
        setLayout(new RanchManagerGridBagLayout());
        JPanel buttonPanel = new JPanel();
        m_saveButton = new RolloverToolBarButton(new SaveAction());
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
        // The empty panel in column 0 has weightx 1.0 and takes all spare width, which pushes the
        // three buttons to the right edge.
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
        JLabel idLabel = new JLabel(UIConstants.loadString("S_ID_LABEL"), SwingConstants.LEFT);
        // The red bold labels mark the ID, country, start date and owner, the fields SaveAction
        // requires. The end date label stays plain because SaveAction treats an end date with year
        // 0 as not entered.
        idLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(idLabel, Font.BOLD, true);
        m_idValue = new RFIDWandTextField();
        m_idValue.addKeyListener(this);
        // Action events from this field go to actionPerformed, which enables save. Action events
        // from the owner field also fill in the premise IDs.
        m_idValue.addActionListener(this);

        JLabel countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), SwingConstants.LEFT);
        countryLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        m_countryValue = new AutoCompleteTextField(1,
                new CountryTableModel(),
                true);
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
        // The alternate and premise ID fields get only a key listener, so only key releases in
        // them enable the save button.
        m_alternateIDValue = new SelectAllTextField();
        m_alternateIDValue.addKeyListener(this);
        JLabel federalPremiseLabel = new JLabel(UIConstants.loadString("S_FEDERAL_PREMISE_ID_LABEL"), SwingConstants.LEFT);
        m_federalPremiseIDValue = new SelectAllTextField();
        m_federalPremiseIDValue.addKeyListener(this);
        JLabel localPremiseLabel = new JLabel(UIConstants.loadString("S_LOCAL_PREMISE_ID_LABEL"), SwingConstants.LEFT);
        m_localPremiseIDValue = new SelectAllTextField();
        m_localPremiseIDValue.addKeyListener(this);

        // Labels go in columns 0, 2 and 4 and fields in columns 1, 3 and 5. Row 0 holds the ID and
        // country and, further down, the button panel. Row 1 holds the dates and owner, and row 2
        // holds the alternate and premise IDs with a larger top inset of 7.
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
        // The column 5 fields get weight 1.2 against 0.3 for the others, so most extra width goes
        // to the owner and local premise fields.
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
        // Row 0 has no label in column 4, so the button panel spans columns 4 and 5 there, above
        // the owner field.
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
        // A model over an empty WildlifeAnimal gives the table its columns before any animal is
        // bound. doLayout and the header lookup below both depend on those column names.
        m_tableModel = new IDTrackingDataTableModel(m_table, new WildlifeAnimal());
        m_table.setModel(m_tableModel);
        m_tablePanel = new TablePanel(m_table);
        // The column 3 header renderer is cast to TableHeaderRenderer, so a header with any other
        // renderer would throw ClassCastException here. The same setup is repeated in setEntity
        // for each new model.
        TableHeaderRenderer hr =
                ((TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(3)).getHeaderRenderer());
        hr.setSortMode(1);
        // Single selection matters because valueChanged and SaveAction look only at
        // getSelectedRow.
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_table.getSelectionModel().addListSelectionListener(this);
        gc.gridy = 1;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(5, 2, 5, 2);
        gc.fill = GridBagConstraints.BOTH;
        add(m_tablePanel, gc);
        // The data model is a singleton, so this registration lasts until cleanUI removes it.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);

        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "wildlife.editor.csh.panel.animalTracking", null);
        CSH.setHelpIDString(this, "wildlife.editor.csh.panel.animalTracking");
        CSH.setHelpIDString(m_tablePanel, "wildlife.editor.csh.table.trackingTable");
        CSH.setHelpIDString(m_idValue, "wildlife.editor.csh.field.id");
        CSH.setHelpIDString(m_countryValue, "wildlife.editor.csh.field.country1");
        CSH.setHelpIDString(m_startDateValue, "wildlife.editor.csh.field.startDate");
        CSH.setHelpIDString(m_endDateValue, "wildlife.editor.csh.field.endDate");
        CSH.setHelpIDString(m_ownerValue, "wildlife.editor.csh.field.owner1");
        CSH.setHelpIDString(m_alternateIDValue, "wildlife.editor.csh.field.alternateID");
        CSH.setHelpIDString(m_federalPremiseIDValue, "wildlife.editor.csh.field.federalPremiseID");
        CSH.setHelpIDString(m_localPremiseIDValue, "wildlife.editor.csh.field.localPremiseID");
        CSH.setHelpIDString(m_newButton, "wildlife.editor.csh.button.newTrackingRecord");
        CSH.setHelpIDString(m_deleteButton, "wildlife.editor.csh.button.deleteTrackingRecord");
        CSH.setHelpIDString(m_saveButton, "wildlife.editor.csh.button.saveTrackingRecord");
    }

    /**
     * Detaches every listener the constructor added, including the data model registration, so the
     * shared model stops calling this panel. Then it clears the fields and table panel and removes
     * all children, so the panel is empty afterwards.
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
     * Invoked after an entity is updated.
     *
     * @param event
     */
    public void entityUpdated(EntityChangeEvent event) {
        try {
            // Only owner changes matter here. The owner auto-complete model is rebuilt so its
            // choices match the current owners, and the typed text is read first and written back
            // afterwards so the user's entry is kept. Other entity types are ignored.
            if (event.getEntity() instanceof Owner) {
                String ownerValue = m_ownerValue.getText();
                m_ownerValue.setModel(new OwnerTableModel());
                m_ownerValue.setText(ownerValue);
            }
        } catch (Throwable exc) {
            // Any failure is logged through LogService, and what that call returns is shown in the
            // error dialog. Every handler in this panel uses this same pattern.
            RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Invoked after an entity is deleted.
     *
     * @param event
     */
    public void entityDeleted(EntityChangeEvent event) {
        try {
            // Same rebuild as entityUpdated, so a deleted owner drops out of the auto-complete
            // choices.
            if (event.getEntity() instanceof Owner) {
                String ownerValue = m_ownerValue.getText();
                m_ownerValue.setModel(new OwnerTableModel());
                m_ownerValue.setText(ownerValue);
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Invoked after an entity is created.
     *
     * @param event
     */
    public void entityCreated(EntityChangeEvent event) {
        try {
            // Same rebuild as entityUpdated, so a newly created owner shows up in the
            // auto-complete choices.
            if (event.getEntity() instanceof Owner) {
                String ownerValue = m_ownerValue.getText();
                m_ownerValue.setModel(new OwnerTableModel());
                m_ownerValue.setText(ownerValue);
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Sizes the table columns to the viewport width each time the panel is laid out. It returns
     * early until the constructor has created the table panel, and it lays out the parent and
     * table panel first so the viewport width is current.
     */
    public void doLayout() {
        super.doLayout();
        if (m_tablePanel == null) {
            return;
        }
        m_parent.doLayout();
        m_tablePanel.doLayout();

        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
        // A viewport narrower than 50 is treated as not yet laid out, and this instance's last
        // good width is used instead. If that is still 0, the static width shared by all instances
        // is the last fallback.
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
        // Every column except 0, 1 and 4 is fixed to its header text width plus a scaled padding
        // of 45. Setting min, max and width to the same value stops both user resizing and table
        // auto-resizing. Each fixed width is subtracted from the space left.
        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
            String columnName = m_tableModel.getColumnName(idx);
            int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
            if (idx != 0 &&
                    idx != 1 &&
                    idx != 4) {
                m_table.getColumn(columnName).setMinWidth(columnWidth);
                m_table.getColumn(columnName).setMaxWidth(columnWidth);
                m_table.getColumn(columnName).setWidth(columnWidth);
                remainingWidth -= columnWidth;
            }
        }
        // Columns 0, 1 and 4 share the leftover space in thirds, and column 4 also takes the
        // remainder of the integer division. For example, 500 left gives 166 each to columns 0 and
        // 1, a rounding error of 2, and 168 to column 4.
        int roundingError = remainingWidth - (3 * (remainingWidth / 3));
        m_table.getColumn(m_tableModel.getColumnName(0)).setWidth(remainingWidth / 3);
        m_table.getColumn(m_tableModel.getColumnName(0)).setMinWidth(remainingWidth / 3);
        m_table.getColumn(m_tableModel.getColumnName(0)).setMaxWidth(remainingWidth / 3);

        m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth / 3);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth / 3);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth / 3);

        m_table.getColumn(m_tableModel.getColumnName(4)).setWidth((remainingWidth / 3) + roundingError);
        m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth((remainingWidth / 3) + roundingError);
        m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth((remainingWidth / 3) + roundingError);

        // The widths are set directly on the columns, so the table is revalidated and repainted to
        // show them.
        m_table.invalidate();
        m_table.validate();
        m_table.repaint();
    }


    /**
     * Binds a new animal by building a fresh table model over it, which drops the previous model
     * along with its sort state and selection. The column 3 sort mode is then set again and the
     * form is emptied, with each date field reset to a fresh Date.
     */
    public void setEntity(WildlifeAnimal entity) {
        m_entity = entity;
        m_tableModel = new IDTrackingDataTableModel(m_table, m_entity);
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);
        TableHeaderRenderer hr =
                ((TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(3)).getHeaderRenderer());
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
     * Copies the table rows into the bound animal as clones, so later table edits do not change
     * the saved array until this runs again. The model is sorted by column 3 in direction 1 only
     * while copying, and the user's sorting column and direction are put back afterwards. The
     * array is sized before sorting, which does not change the row count.
     */
    public void saveEntity() {

        // remember the current order of the table rows and then sort the data for saving
        AnimalIDRecord[] animalIDs = new AnimalIDRecord[m_tableModel.getRowCount()];
        String oldSortingColumn = m_tableModel.getSortingColumn();
        int oldSortDirection = m_tableModel.getSortDirection();
        m_tableModel.setSortDirection(1);
        m_tableModel.setSortingColumn(m_tableModel.getColumnName(3));
        for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
            animalIDs[idx] = ((AnimalIDRecord) m_tableModel.getObjectAt(idx)).
                    cloneAnimalIDRecord();
        }
        m_entity.setAnimalIDRecordData(animalIDs);
        // now restore the table row order
        m_tableModel.setSortDirection(oldSortDirection);
        m_tableModel.setSortingColumn(oldSortingColumn);
    }

    /**
     * Moves focus to the ID field, which is the first field of the form.
     */
    public void reset() {
        m_idValue.requestFocus();
    }

    /**
     * With no selection or an empty table, both buttons are disabled and the form is left as it
     * is. Otherwise delete is enabled and the selected record is copied into the form. Save keeps
     * its current state until a key or action event enables it.
     */
    public void valueChanged(ListSelectionEvent event) {
        try {
            if ((m_tableModel.getRowCount() == 0) ||
                    (m_table.getSelectedRow() == -1)) {
                m_saveButton.setEnabled(false);
                m_deleteButton.setEnabled(false);
                return;
            } else {
                m_deleteButton.setEnabled(true);
            }
            int row = m_table.getSelectedRow();
            AnimalIDRecord record = (AnimalIDRecord) m_tableModel.getObjectAt(row);
            m_countryValue.setText(record.getCountry());
            m_idValue.setText(record.getNormalizedID());
            // A record without an owner shows an empty owner field rather than failing on null.
            String owner = (record.getOwner() == null) ? "" : record.getOwner().getDisplayName();
            m_ownerValue.setText(owner);
            m_startDateValue.setDate(record.getStartDate());
            m_endDateValue.setDate(record.getEndDate());
            m_alternateIDValue.setText(record.getAltID());
            m_federalPremiseIDValue.setText(record.getFederalPremiseID());
            m_localPremiseIDValue.setText(record.getLocalPremiseID());
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Listeners are kept in a Vector and told about each successful save or delete through
     * fireEditorChangedEvent.
     */
    public void addEditorChangeListener(EditorChangeListener listener) {
        m_listeners.add(listener);
    }

    public void removeEditorChangeListener(EditorChangeListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Enable the save button when a field fires an action, and fill in the premise IDs
     * from the owner chosen in the owner field.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            m_saveButton.setEnabled(true);
            if (event.getSource() == m_ownerValue) {
                String ownerId = "-1";
                Owner owner = null;
                // Premise IDs are filled only when a row was actually picked from the owner list
                // and that ID loads an owner from the owner category. Typed text that matches no
                // row, or an ID that loads nothing, leaves both premise fields as they are.
                if (m_ownerValue.getCurrentlySelectedRow() != null) {
                    ownerId = ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
                    owner = (Owner) RanchManagerDataModel.getInstance().
                            retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
                    if (owner != null) {
                        m_federalPremiseIDValue.setText(owner.getFederalPremiseID());
                        m_localPremiseIDValue.setText(owner.getLocalPremiseID());
                    }
                }
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Handle the key pressed event from the text field.
     */
    public void keyPressed(KeyEvent event) {
    }

    /**
     * Handle the key released event from the text field.
     */
    public void keyReleased(KeyEvent event) {
        // Keys that RanchCalculator.filterKey flags are ignored and leave the save button as it
        // is. Any other key release counts as an edit.
        if (RanchCalculator.filterKey(event)) {
            return;
        }
        try {
            m_saveButton.setEnabled(true);
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Handle the key typed event from the text field.
     */
    public void keyTyped(KeyEvent event) {
    }

    /**
     * Calls each registered listener in the order it was added and passes every one the same
     * event, with this panel as its source.
     */
    protected void fireEditorChangedEvent() {
        EditorChangeEvent event = new EditorChangeEvent(this);
        for (int idx = 0; idx < m_listeners.size(); idx++) {
            ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
        }
    }


    /**
     * Action to add the new id to the table
     */
    public class SaveAction extends AbstractAction {
        /**
         * The button has an icon and a tooltip but no text.
         */
        public SaveAction() {
            super("", UIMainConstants.loadImage("I_ATTACH"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_ID_TIP"));
        }

        /**
         * Resolves the owner, checks the form, then inserts or updates a record. The first failing
         * check shows a message and returns, leaving the form and the table unchanged.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                // first if the owner is not selected, then create one
                String ownerId = "-1";
                Owner owner = null;
                // An owner picked from the list is referred to by its entity ID. Typed text that
                // matches no row is treated as the name of a new owner.
                if (m_ownerValue.getCurrentlySelectedRow() != null) {
                    ownerId = ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
                } else {
                    String newOwner = m_ownerValue.getText();
                    // A blank owner, or one that equals the loaded S_UNKNOWN text after trimming,
                    // is rejected.
                    if ((newOwner == null) || newOwner.trim().equals("") ||
                            newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
                        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
                        return;
                    }
                    // The new owner is created only when the quick-add dialog returns 0. Any other
                    // result ends the save with nothing changed.
                    if (RanchManagerQuickAddDialog.displayMessage(newOwner,
                            UIConstants.loadString("S_OWNER_CATEGORY")) != 0) {
                        return;
                    }
                    owner = new Owner();
                    owner.setName(newOwner);

                    // The owner category's next sequence number becomes both the new owner's
                    // unique ID and the owner reference stored on the record.
                    String nextID = RanchManagerDataModel.getInstance().
                            retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
                    ownerId = nextID;
                    owner.setUniqueId(nextID);
                }
                // owner is non-null only when a new owner was just confirmed. It is added to the
                // owner category, and the auto-complete model is rebuilt so the field shows the
                // stored display name. This runs before the ID, country and date checks, so the
                // new owner is kept even if one of those checks then stops the save.
                if (owner != null) {
                    RanchManagerDataModel.getInstance().
                            retrieveDataCategory("OwnerCategory").addEntity(owner);
                    m_ownerValue.setModel(new OwnerTableModel());
                    m_ownerValue.setText(owner.getDisplayName());
                }
                if ((m_idValue.getText() == null) ||
                        m_idValue.getText().trim().equals("")) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_ID_REQUIRED"));
                    return;
                }
                if ((m_countryValue.getText() == null) ||
                        m_countryValue.getText().trim().equals("")) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_COUNTRY_REQUIRED"));
                    return;
                }
                // A start date with year 0 counts as not entered. An end date is checked only when
                // its year is above 0, so an end date with year 0 skips both end date checks and
                // is stored as is.
                if (m_startDateValue.getDate().getYear() == 0) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_START_DATE_REQUIRED"));
                    return;
                }
                if (!RanchCalculator.isDateValid(m_startDateValue.getDate())) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_START_DATE_INVALID"));
                    return;
                }
                if ((m_endDateValue.getDate().getYear() > 0) &&
                        !RanchCalculator.isDateValid(m_endDateValue.getDate())) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_END_DATE_INVALID"));
                    return;
                }
                // An end date that is before the start date is rejected.
                if ((m_endDateValue.getDate().getYear() > 0) &&
                        m_endDateValue.getDate().isBefore(m_startDateValue.getDate())) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_END_DATE_TOO_EARLY"));
                    return;
                }
                // if a table row is selected then we are updating it; otherwise a new record
                // is inserted and the end date of its previous record is set.
                if ((m_tableModel.getRowCount() == 0) ||
                        (m_table.getSelectedRow() == -1)) {
                    // insert a record
                    AnimalIDRecord record = new AnimalIDRecord();
                    record.setCountry(m_countryValue.getText());
                    record.setID(m_idValue.getText());
                    record.setStartDate(m_startDateValue.getDate());
                    record.setEndDate(m_endDateValue.getDate());
                    record.setOwner(ownerId);
                    // The alternate and premise IDs are trimmed, while the country and ID are
                    // stored exactly as typed.
                    record.setAltID(m_alternateIDValue.getText().trim());
                    record.setFederalPremiseID(m_federalPremiseIDValue.getText().trim());
                    record.setLocalPremiseID(m_localPremiseIDValue.getText().trim());
                    // If the model finds a previous record for the new one, that record's end date
                    // is set to a clone of the new start date.
                    AnimalIDRecord prevRecord = m_tableModel.getPreviousRecord(record);
                    if (prevRecord != null) {
                        prevRecord.setEndDate(record.getStartDate().cloneDate());
                        m_tableModel.updateObject(record);
                    }
                    // After inserting, the selection is cleared so the form is back in insert
                    // mode. Clearing a selection makes valueChanged disable both buttons.
                    m_tableModel.insertObject(record);
                    m_table.clearSelection();
                    invalidate();
                    validate();
                    repaint();
                } else {
                    // update a record
                    int row = m_table.getSelectedRow();
                    // An update changes the selected record object in place and then tells the
                    // model with updateObject.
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
                }
                // After any successful insert or update, the form is emptied and both buttons are
                // disabled. The listeners are then notified so the parent editor knows the
                // tracking data changed.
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
                RanchManagerErrorDialog.displayError(
                        LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Action to delete the selected ID.
     */
    public class DeleteAction extends AbstractAction {
        /**
         * The button has an icon and a tooltip but no text.
         */
        public DeleteAction() {
            super("", UIMainConstants.loadImage("I_DELETE"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_ID_TIP"));
        }

        /**
         * Deletes the selected rows, which is at most one under single selection, then empties the
         * form, disables both buttons and notifies the editor change listeners.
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
                invalidate();
                validate();
                repaint();
                fireEditorChangedEvent();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(
                        LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Action to clear the fields and the table selection so that the next tracking record can be added
     */
    public class NewAction extends AbstractAction {
        /**
         * The button has an icon and a tooltip but no text.
         */
        public NewAction() {
            super("", UIMainConstants.loadImage("I_NEW"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_ID_TIP"));
        }

        /**
         * Empties the form and clears the selection so the next save inserts a new record. The
         * table data is untouched, so no editor change event is fired.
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
                RanchManagerErrorDialog.displayError(
                        LogService.error(this, exc, exc.getMessage()));
            }
        }

    }

    private RolloverToolBarButton m_saveButton = null;
    private RolloverToolBarButton m_deleteButton = null;
    private RolloverToolBarButton m_newButton = null;
    /**
     * The animal bound by setEntity, which saveEntity writes the sorted record array into.
     */
    private WildlifeAnimal m_entity = null;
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
     * Replaced on every setEntity. Every handler reads rows through whichever model is current.
     */
    private IDTrackingDataTableModel m_tableModel = null;
    private TablePanel m_tablePanel = null;
    /**
     * A Vector with initial capacity 5 that grows by 3, holding the EditorChangeListener instances
     * fireEditorChangedEvent calls.
     */
    private java.util.Vector m_listeners = new Vector(5, 3);
    private WildlifeAnimalEditor m_parent = null;
    /**
     * Static, so it is shared by every instance. It holds the last non-zero width doLayout
     * computed and is used when the current width comes out as 0.
     */
    private static int m_lastRemainingWidth = 0;
    /**
     * Per instance. It holds the last viewport width of at least 50 and stands in when the
     * viewport reports less.
     */
    private int m_oldTableWidth = 0;
}
