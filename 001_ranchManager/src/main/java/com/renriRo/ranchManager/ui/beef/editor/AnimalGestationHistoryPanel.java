/*
 * Edits the list of gestation records for one beef animal, using a form with a breeding date and
 * sire above a table of the existing records. Choosing a table row loads that record into the
 * form. Save then either changes that record in place or appends a new one, Delete removes it, and
 * New clears the form. The fields m_isNew and m_data track which case applies. Save and Delete
 * build a new array, store it on the animal and rebuild the table model. Changes to any BeefAnimal
 * in the shared data model cause the sire auto-complete list to be rebuilt, and the current sire
 * choice is kept.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.GestationData;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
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
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class manages the gestation history for a single animal Entity.
 *
 */
public class AnimalGestationHistoryPanel extends TitleBorderPanel implements KeyListener, ActionListener,
        ListSelectionListener, FocusResetable, EntityChangeListener {

    /**
     * Constructor used to build initial UI
     *
     */
    public AnimalGestationHistoryPanel(final BeefAnimalEditor parent) {
        // Two GridBag sub-panels are built. The top one holds the date label, the date field and
        // the three buttons in one row. The bottom one holds the sire row above the table. Both
        // are then stacked in this panel.
        super(UIConstants.loadString("S_GESTATION_HISTORY"));

        m_parent = parent;

        this.setLayout(new RanchManagerGridBagLayout());

        final WhitePanel bottomPanel = new WhitePanel();
        bottomPanel.setLayout(new RanchManagerGridBagLayout());

        final WhitePanel topPanel = new WhitePanel();
        topPanel.setLayout(new RanchManagerGridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        // Save record toolbar button
        m_saveButton = new RolloverToolBarButton(new SaveAction());
        // Save starts disabled. Only a key release or an action in the form fields enables it, and
        // every form load or reset disables it again.
        m_saveButton.setEnabled(false);

        // Delete gestation record toolbar button
        m_deleteButton = new RolloverToolBarButton(new DeleteAction());

        // New gestation record toolbar button
        m_newButton = new RolloverToolBarButton(new NewAction());

        // ///////////////////////////////////////////////////////////////////////
        m_breedDateValue = new DateEntryField();
        // Key releases in the date field reach keyReleased, which enables Save.
        m_breedDateValue.addKeyListener(this);
        // ///////////////////////////////////////////////////////////////////////

        // Breeding Date Label
        final JLabel breedDateLabel = new JLabel(UIConstants.loadString("S_BREED_DATE_LABEL"));
        UIHelper.updateFont(breedDateLabel, Font.BOLD, true);
        breedDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        gc.insets = new RMInsets(2, 2, 0, 2);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.EAST;
        topPanel.add(breedDateLabel, gc);

        // Breeding date value field
        gc.gridx = 1;
        // Only the date field has horizontal weight, so it takes any extra width while the label
        // and buttons keep their preferred size.
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(2, 2, 0, 3);
        topPanel.add(m_breedDateValue, gc);

        // New button
        gc.gridx = 2;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        topPanel.add(m_newButton, gc);

        // Delete button
        gc.gridx = 3;
        topPanel.add(m_deleteButton, gc);

        // Save button
        gc.gridx = 4;
        topPanel.add(m_saveButton, gc);

        // ////////////////////////////////////////////////////////////////

        // Create the table model and table
        m_table = new JTable();
        m_table.setDefaultRenderer(GestationData.class, new GestationDataTableCellRenderer());

        // Create the empty table model
        m_tableModel = new GestationDataTableModel(m_table, new GestationData[0], m_entity);
        // setEntity has not run yet, so m_entity is still null and the model starts with an empty
        // array; setEntity replaces this model.
        m_table.setModel(m_tableModel);

        // Selection changes go to valueChanged, which copies the selected record into the form.
        m_table.getSelectionModel().addListSelectionListener(this);

        m_tablePanel = new TablePanel(m_table);

        // set initial sort column
        final TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(0))
                .getHeaderRenderer();
        // The first column's header renderer is cast to TableHeaderRenderer and given sort mode 2;
        // setEntity repeats this after it swaps the model.
        hr.setSortMode(2);
        // With single selection, valueChanged sees at most one row and Delete acts on exactly one
        // record.
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // /////////////////////////////////////////////////////////////////////

        // Sire field
        m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));
        // The sire field starts with the localized unknown text, the same text each form reset
        // puts back.
        m_sireValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
        m_sireValue.addKeyListener(this);
        // Choosing an entry from the auto-complete list fires actionPerformed, so it enables Save
        // just as typing does.
        m_sireValue.addActionListener(this);

        // Sire label
        final JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"));
        UIHelper.updateFont(sireLabel, Font.BOLD, true);
        sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        // A fresh constraints object is used, so no settings from the top row carry over; gridy
        // stays at its default for the sire row.
        gc = new GridBagConstraints();
        gc.insets = new RMInsets(5, 2, 5, 2);
        gc.gridx = 0;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(5, 2, 5, 2);
        bottomPanel.add(sireLabel, gc);

        // Sire value field
        gc.gridx = 1;
        gc.insets = new RMInsets(5, 42, 5, 2);
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        bottomPanel.add(m_sireValue, gc);

        // Gestation table
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        // A gridwidth of 2 lets the table span both the label column and the field column beneath
        // the sire row.
        gc.gridwidth = 2;
        gc.insets = new RMInsets(0, 2, 5, 2);
        bottomPanel.add(m_tablePanel, gc);

        // ////////////////////////////////////////////////////////
        // add the architecture panels
        // ////////////////////////////////////////////////////////
        gc = new GridBagConstraints();
        // The top panel has no vertical weight, so all extra height goes to the bottom panel and
        // its table.
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        add(topPanel, gc);

        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        add(bottomPanel, gc);

        // ////////////////////////////////////////////////////////////////////

        // Register us to listen for entity change events
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);

        // Registers the context help key for the whole panel with the application's JavaHelp
        // broker.
        RanchManagerApplication.getApplicationFrame().getHelpBroker()
                .enableHelpKey(this, "beef.editor.csh.panel.gestation", null);

        // Context-sensitive help IDs for the panel and for each toolbar button.
        CSH.setHelpIDString(this, "beef.editor.csh.panel.gestation");
        CSH.setHelpIDString(m_newButton, "beef.editor.csh.button.newGestationRecord");
        CSH.setHelpIDString(m_deleteButton, "beef.editor.csh.button.deleteGestationRecord");
        CSH.setHelpIDString(m_saveButton, "beef.editor.csh.button.updateGestationRecord");
    }

    /**
     * Removes any UI resources held by this view.
     *
     */
    public void cleanUI() {
        // The same listeners the constructor added are removed. This includes the registration
        // with the singleton data model, which would otherwise keep calling back into this panel.
        m_breedDateValue.removeKeyListener(this);
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_sireValue.removeKeyListener(this);
        m_sireValue.removeActionListener(this);

        // Empties the form fields and the table panel before all child components are removed.
        m_breedDateValue.clear();
        m_sireValue.clear();

        m_tablePanel.clear();

        // De-register us as a listener
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

        removeAll();
    }

    /**
     * Override the layout for this panel to ensure that the width of the table is used up by the table and
     * not the table's horizontal scrollbar.
     *
     */
    @Override
    public void doLayout() {
        // The table panel is assigned partway through the constructor, so any layout pass before
        // that point stops after the default layout.
        super.doLayout();
        if (m_tablePanel == null) {
            return;
        }

        // The parent and the table panel are laid out first, so the viewport width read next
        // reflects their current sizes.
        m_parent.doLayout();
        m_tablePanel.doLayout();

        final FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

        // A viewport under 50 pixels wide is treated as not yet sized, and the last usable width
        // is reused; otherwise the width is saved for later.
        if (remainingWidth < 50) {
            remainingWidth = m_oldTableWidth;
        } else {
            m_oldTableWidth = remainingWidth;
        }

        int idx = 0;
        // idx and colIdx always move together. Each column except column 4 gets a fixed width
        // equal to the scaled header text width plus 50. For example, a header 60 pixels wide
        // gives 110 before scaling. That width is subtracted from the space that remains.
        for (int colIdx = 0; colIdx < m_tableModel.getColumnCount(); colIdx++, idx++) {
            final String columnName = m_tableModel.getColumnName(idx);
            final int columnWidth = UIHelper.getScaledWidth(fm.stringWidth(columnName) + 50);

            // Column 4 is skipped here because it receives whatever width the others leave.
            if (idx != 4) {
                m_table.getColumn(columnName).setMinWidth(columnWidth);
                m_table.getColumn(columnName).setMaxWidth(columnWidth);
                m_table.getColumn(columnName).setWidth(columnWidth);

                remainingWidth -= columnWidth;
            }
        }

        // now, set the width of column 4 to be whatever space
        // is left...
        m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth);
        // Because min and max are set to the same value, every column is locked to its computed
        // width. For example, a 600-pixel viewport with the other columns at 110, 120, 100 and 90
        // leaves 180 for column 4.
        m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth);
        m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth);

        // The table is revalidated and repainted so the new column widths take effect at once.
        m_table.invalidate();
        m_table.validate();
        m_table.repaint();
    }

    /**
     * Sets the editor to display the information for the indicated Entity object.
     *
     * @param entity Entity the entity to edit.
     */
    public void setEntity(final BeefAnimal entity) {
        // entity must be non-null, because its gestation data and breed are read here and by Save
        // and Delete.
        m_entity = entity;

        // Set the table model
        m_tableModel = new GestationDataTableModel(m_table, m_entity.getGestationData(), m_entity);
        // A new table model over the animal's current records replaces the old one, and the table
        // panel is updated to match.
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);

        // set initial sort column
        final TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(0))
                .getHeaderRenderer();
        hr.setSortMode(2);

        // m_modelData refers to the animal's own array until Save or Delete replaces it, and
        // saveEntity writes it back.
        m_modelData = m_entity.getGestationData();
        // Loading an animal always leaves the form on a blank new record. The blank GestationData
        // supplies the default date and sire, and a null sire shows the unknown text.
        m_isNew = true;
        m_data = new GestationData();

        m_breedDateValue.setDate(m_data.getBreedDate());

        String value = UIMainConstants.loadString("S_UNKNOWN");
        if (m_data.getSire() != null) {
            value = m_data.getSire().getDisplayName();
        }
        m_sireValue.setText(value);
        m_saveButton.setEnabled(false);

        // Clearing the selection makes valueChanged see row -1 and return, so the blank form stays
        // in place.
        m_table.getSelectionModel().clearSelection();
    }

    /**
     * Causes the editor to persist any changes made to its underlying object to the DataModel. This method is only
     * relevant if that editor is associated with a specific (e.g., non-null) entity object.
     *
     */
    public void saveEntity() {
        // Save and Delete already push their new arrays to the entity, so this writes the array
        // this panel last held.
        m_entity.setGestationData(m_modelData);
    }

    /**
     * Method reset.
     *
     */
    @Override
    public void reset() {
        // Sends focus to the breeding date field, the first field in the form.
        m_breedDateValue.requestFocus();
    }

    /**
     * Adds a listener for EditorChangeEvents.
     *
     * @param listener EditorChangeListener the listener to add.
     */
    public void addEditorChangeListener(final EditorChangeListener listener) {
        // Vector.add allows duplicates, so a listener added twice is notified twice.
        m_listeners.add(listener);
    }

    /**
     * Remove a previously added EditorChangeEvent listener.
     *
     * @param listener EditorChangeListener the listener to remove.
     */
    public void removeEditorChangeListener(final EditorChangeListener listener) {
        // Vector.remove drops only the first matching entry.
        m_listeners.remove(listener);
    }

    /**
     * Sends an event indicating that a change has been made to the information being edited.
     *
     */
    protected void fireEditorChangedEvent() {
        // One event object is shared by all listeners, who are called in the order they
        // registered. The count is read once, before the loop.
        final EditorChangeEvent event = new EditorChangeEvent(this);
        final int sizeValue = m_listeners.size();
        for (int idx = 0; idx < sizeValue; idx++) {
            ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    /**
     * Pass through to support <code>EntryField</code> change notification.
     */
    @Override
    public void keyPressed(final KeyEvent e) {
    }

    /**
     * Pass through to support <code>EntryField</code> and <code>AutoCompleteTextField</code> change notification.
     *
     * @param event KeyEvent
     */
    @Override
    public void keyReleased(final KeyEvent event) {
        // filter common key combos so as not to trigger dirty editors...
        if (RanchCalculator.filterKey(event)) {
            // Key combinations that RanchCalculator.filterKey accepts are ignored, so they do not
            // mark the form as changed.
            return;
        }

        try {
            // Save is enabled without comparing the fields to the stored record, so typing a
            // character and then deleting it still leaves Save enabled.
            m_saveButton.setEnabled(true);
        } catch (final Throwable t) {
            // Any failure is logged through LogService, and the logged result is shown in the
            // error dialog.
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
        }
    }

    /**
     * Pass through to support <code>EntryField</code> change notification.
     */
    @Override
    public void keyTyped(final KeyEvent e) {
    }

    /**
     * Pass through to support <code>AutoCompleteTextField</code> change notification.
     */
    @Override
    public void actionPerformed(final ActionEvent event) {
        try {
            // Called for action events from the sire field; Save is enabled the same way
            // keyReleased does it.
            m_saveButton.setEnabled(true);
        } catch (final Throwable t) {
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
        }
    }

    /**
     * Method valueChanged.
     *
     * @param event ListSelectionEvent
     */
    @Override
    public void valueChanged(final ListSelectionEvent event) {
        try {
            // bail out with a bunch of empty rows...
            if (m_tableModel.getRowCount() == 0) {
                // An empty table has no record to load, so the form is left as it is.
                return;
            }

            if (m_table.getSelectedRow() == -1) {
                // Row -1 means nothing is selected, which happens after clearSelection or when a
                // row is deselected.
                return;
            }

            // The selected row index is passed directly to the model's getObjectAt to fetch the
            // record.
            m_data = (GestationData) m_tableModel.getObjectAt(m_table.getSelectedRow());

            if (m_data != null) {
                // When m_isNew is false, Save changes this same object in place and Delete removes
                // it by identity.
                m_isNew = false;
            } else {
                m_isNew = true;
                // A row with no record is treated like New, and a fresh blank record is edited.
                m_data = new GestationData();
            }

            m_breedDateValue.setDate(m_data.getBreedDate());

            String value = UIMainConstants.loadString("S_UNKNOWN");
            if (m_data.getSire() != null) {
                value = m_data.getSire().getDisplayName();
            }
            m_sireValue.setText(value);
            // A freshly loaded record has no edits yet, so Save is disabled until a field changes.
            m_saveButton.setEnabled(false);
        } catch (final Throwable t) {
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
        }
    }

    /**
     * Method entityUpdated.
     *
     * @param event EntityChangeEvent
     */
    @Override
    public void entityUpdated(final EntityChangeEvent event) {
        try {
            // Only BeefAnimal changes matter here, because they can change the set of sires the
            // auto-complete model offers.
            if (event.getEntity() instanceof BeefAnimal) {
                // remember what the user had selected...
                final EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
                final String selectionString = m_sireValue.getText();

                m_sireValue.setModel(new SireTableModel(false));

                // A null selection or entity id "-1" means no real animal was chosen, so the typed
                // text is restored as it was. Otherwise the animal is reloaded from
                // BeefAnimalCategory by its id and its unique display name is shown.
                if (selection == null || selection.entityId.equals("-1")) {
                    m_sireValue.setText(selectionString);
                } else {
                    final BeefAnimal animal = (BeefAnimal) RanchManagerDataModel.getInstance()
                            .retrieveDataCategory("BeefAnimalCategory").loadEntity(selection.entityId);
                    m_sireValue.setText(animal.getUniqueDisplayName());
                }
            }
        } catch (final Throwable t) {
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
        }
    }

    /**
     * Method entityDeleted.
     *
     * @param event EntityChangeEvent
     */
    @Override
    public void entityDeleted(final EntityChangeEvent event) {
        try {
            if (event.getEntity() instanceof BeefAnimal) {
                // remember what the user had selected...
                final EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
                final String selectionString = m_sireValue.getText();

                // Same steps as entityUpdated: the sire model is rebuilt and the previous choice
                // is restored by text or by reloaded animal.
                m_sireValue.setModel(new SireTableModel(false));

                if (selection == null || selection.entityId.equals("-1")) {
                    m_sireValue.setText(selectionString);
                } else {
                    final BeefAnimal animal = (BeefAnimal) RanchManagerDataModel.getInstance()
                            .retrieveDataCategory("BeefAnimalCategory").loadEntity(selection.entityId);
                    m_sireValue.setText(animal.getUniqueDisplayName());
                }
            }
        } catch (final Throwable t) {
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
        }
    }

    /**
     * Method entityCreated.
     *
     * @param event EntityChangeEvent
     */
    @Override
    public void entityCreated(final EntityChangeEvent event) {
        try {
            if (event.getEntity() instanceof BeefAnimal) {
                // remember what the user had selected...
                final EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
                final String selectionString = m_sireValue.getText();

                // Same steps as entityUpdated, so a newly created animal shows up in the sire
                // list.
                m_sireValue.setModel(new SireTableModel(false));

                if (selection == null || selection.entityId.equals("-1")) {
                    m_sireValue.setText(selectionString);
                } else {
                    final BeefAnimal animal = (BeefAnimal) RanchManagerDataModel.getInstance()
                            .retrieveDataCategory("BeefAnimalCategory").loadEntity(selection.entityId);
                    m_sireValue.setText(animal.getUniqueDisplayName());
                }
            }
        } catch (final Throwable t) {
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
        }
    }

    /**
     * Class <code>SaveAction</code> saves a Gestation record to the <code>AnimalGestationHistoryPanel</code>
     *
     */
    public class SaveAction extends AbstractAction {
        public SaveAction() {
            // The button shows only the icon, with no label, and a localized tooltip.
            super("", UIMainConstants.loadImage("I_ATTACH"));
            putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_GESTATION_TIP"));
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            // The checks run in this order: a date whose year is 0, a date that RanchCalculator
            // rejects, then a sire that is missing or has id "-1". Each failure shows its message
            // and returns with nothing changed.
            try {
                // validate the fields
                if (m_breedDateValue.getDate().getYear() == 0) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BREEDING_DATE_REQUIRED"));
                    return;
                }
                if (!RanchCalculator.isDateValid(m_breedDateValue.getDate())) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BREEDING_DATE_INVALID"));
                    return;
                }
                if (m_sireValue.getCurrentlySelectedRow() == null
                        || ((EntityItem) m_sireValue.getCurrentlySelectedRow()).entityId.equals("-1")) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BREEDING_SIRE_REQUIRED"));
                    return;
                }

                // new record, so just add to the model
                if (m_isNew) {
                    // A new record is built from the form. calculateValues uses the animal and its
                    // breed, after the breed date has been set.
                    final GestationData gestationData = new GestationData();

                    gestationData.setBreedDate(m_breedDateValue.getDate());

                    // work out the derived dates from the breed date, as an edit does
                    gestationData.calculateValues(m_entity, m_entity.getBreed());

                    // The sire check above has already rejected a null selection, so this stores
                    // the chosen animal's entity id.
                    final EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
                    if (selection != null) {
                        gestationData.setSire(selection.entityId);
                    } else {
                        gestationData.setSire("-1");
                    }

                    // The array is read from the entity again, so the new record is added to the
                    // animal's current data.
                    m_modelData = m_entity.getGestationData();

                    // The array is copied into one a slot longer, and the new record goes last.
                    // For example, three records become four, with the new one at index 3.
                    final GestationData[] newData = new GestationData[m_modelData.length + 1];
                    for (int idx = 0; idx < m_modelData.length; idx++) {
                        newData[idx] = m_modelData[idx];
                    }
                    newData[m_modelData.length] = gestationData;
                    m_modelData = newData;

                    // A new model over the longer array is set on both the table and the entity.
                    m_tableModel = new GestationDataTableModel(m_table, newData, m_entity);

                    // set the model data back on the entity
                    m_entity.setGestationData(newData);

                    m_table.setModel(m_tableModel);
                    m_tablePanel.updateTableUI(m_tableModel);
                } else {
                    // update it...
                    m_data.setBreedDate(m_breedDateValue.getDate());

                    // recalculate the derived dates from the new breed date
                    m_data.calculateValues(m_entity, m_entity.getBreed());

                    // m_data is the same object held in the array, so changing it updates the
                    // record without rebuilding the model, and the panel is simply repainted.
                    final EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
                    if (selection != null) {
                        m_data.setSire(selection.entityId);
                    } else {
                        m_data.setSire("-1");
                    }

                    m_tablePanel.invalidate();
                    m_tablePanel.validate();
                    m_tablePanel.repaint();
                }

                // reset the underlying objects
                m_isNew = true;
                // After either branch, the form returns to a blank new record with Save disabled
                // and no row selected, and listeners are told the animal's data changed.
                m_data = new GestationData();

                m_breedDateValue.setDate(m_data.getBreedDate());
                String value = UIMainConstants.loadString("S_UNKNOWN");
                if (m_data.getSire() != null) {
                    value = m_data.getSire().getDisplayName();
                }
                m_sireValue.setText(value);
                m_saveButton.setEnabled(false);

                // unselect everything...
                m_table.getSelectionModel().clearSelection();

                fireEditorChangedEvent();
            } catch (final Throwable t) {
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }

    /**
     * Class <code>DeleteAction</code> deletes a Gestation history record from the
     * <code>AnimalGestationHistoryPanel</code>
     *
     */
    public class DeleteAction extends AbstractAction {
        public DeleteAction() {
            // The button shows only the icon, with no label, and a localized tooltip.
            super("", UIMainConstants.loadImage("I_DELETE"));
            putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_GESTATION_TIP"));
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            try {
                // unless we are dealing with a NEW record, we delete
                // the selected one...
                if (!m_isNew) {
                    // Deletion happens only when a stored row is loaded. The entity's array is
                    // read again and copied into one a slot shorter.
                    m_modelData = m_entity.getGestationData();

                    final GestationData[] newData = new GestationData[m_modelData.length - 1];
                    boolean found = false;
                    for (int idx = 0; idx < m_modelData.length; idx++) {
                        // Records are matched by reference, not equality. Entries after the match
                        // shift down by one: in [A, B, C] with B loaded, C moves to index 1,
                        // giving [A, C].
                        if (m_modelData[idx] == m_data) {
                            found = true;
                        } else {
                            if (!found) {
                                newData[idx] = m_modelData[idx];
                            } else {
                                newData[idx - 1] = m_modelData[idx];
                            }
                        }
                    }
                    m_modelData = newData;

                    // The shorter array becomes the new table model and the entity's data.
                    m_tableModel = new GestationDataTableModel(m_table, newData, m_entity);

                    // set the model data back on the entity
                    m_entity.setGestationData(newData);

                    m_table.setModel(m_tableModel);
                    m_tablePanel.updateTableUI(m_tableModel);
                    // Listeners are notified only when a record was actually removed.
                    fireEditorChangedEvent();
                }

                // reset the underlying objects
                m_isNew = true;
                // The form reset runs even when nothing was deleted, so Delete on a new record
                // just clears the form.
                m_data = new GestationData();
                m_breedDateValue.setDate(m_data.getBreedDate());
                String value = UIMainConstants.loadString("S_UNKNOWN");
                if (m_data.getSire() != null) {
                    value = m_data.getSire().getDisplayName();
                }
                m_sireValue.setText(value);
                m_saveButton.setEnabled(false);

                // unselect everything...
                m_table.getSelectionModel().clearSelection();
            } catch (final Throwable t) {
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }

    /**
     * Class <code>NewAction</code> Creates a new Gestation history record in the
     * <code>AnimalGestationHistoryPanel</code>
     *
     */
    public class NewAction extends AbstractAction {
        public NewAction() {
            // The button shows only the icon, with no label, and a localized tooltip.
            super("", UIMainConstants.loadImage("I_NEW"));
            putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_GESTATION_TIP"));
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            try {
                // reset the underlying objects
                m_isNew = true;
                // Only the form is reset; no record exists until Save appends one.
                m_data = new GestationData();
                m_breedDateValue.setDate(m_data.getBreedDate());

                String value = UIMainConstants.loadString("S_UNKNOWN");
                if (m_data.getSire() != null) {
                    value = m_data.getSire().getDisplayName();
                }
                m_sireValue.setText(value);
                m_saveButton.setEnabled(false);

                // unselect everything...
                m_table.getSelectionModel().clearSelection();
            } catch (final Throwable t) {
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }

    /**
     * The owning editor, laid out again at the start of each doLayout pass.
     */
    private BeefAnimalEditor m_parent = null;

    // owning object
    private BeefAnimal m_entity = null;

    // data being edited
    private GestationData m_data = null;

    // data associated with this object
    private GestationData[] m_modelData = null;

    // is this a new entry?
    private boolean m_isNew = true;

    // GUI components
    private DateEntryField m_breedDateValue = null;
    /**
     * Sire auto-complete field, backed by a SireTableModel that is rebuilt on every BeefAnimal
     * change event.
     */
    private AutoCompleteTextField m_sireValue = null;
    /**
     * m_tableModel is replaced whenever setEntity, Save on a new record, or Delete produces a new
     * array.
     */
    private JTable m_table = null;
    private TablePanel m_tablePanel = null;
    private GestationDataTableModel m_tableModel = null;

    // Toolbar items
    private RolloverToolBarButton m_saveButton = null;
    private RolloverToolBarButton m_newButton = null;
    private RolloverToolBarButton m_deleteButton = null;

    /**
     * Editor change listeners, held in a Vector with initial capacity 5 that grows by 3.
     */
    private Vector m_listeners = new Vector(5, 3);

    /**
     * The last viewport width of at least 50 pixels, used by doLayout when the current width is
     * too small to use.
     */
    int m_oldTableWidth = 0;
}
