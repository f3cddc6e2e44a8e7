package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.GestationData;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Provides a UI for viewing and editing a goat's gestation history.
 */
public class AnimalGestationHistoryPanel extends TitleBorderPanel implements KeyListener, ActionListener,
        ListSelectionListener, FocusResetable, EntityChangeListener {
    /**
     * Constructor.
     */
    public AnimalGestationHistoryPanel(final GoatAnimalEditor parent) {
        super(UIConstants.loadString("S_GESTATION_HISTORY"));

        this.m_parent = parent;

        this.setLayout(new RanchManagerGridBagLayout());

        final WhitePanel bottomPanel = new WhitePanel();
        bottomPanel.setLayout(new RanchManagerGridBagLayout());
        final WhitePanel topPanel = new WhitePanel();
        topPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // create the save button
        this.m_saveButton = new RolloverToolBarButton(new SaveAction());
        // Save stays disabled until a key or sire action marks the form as changed.
        this.m_saveButton.setEnabled(false);

        // create the delete button
        this.m_deleteButton = new RolloverToolBarButton(new DeleteAction());

        // create the new button
        this.m_newButton = new RolloverToolBarButton(new NewAction());

        // create the breeding date value
        this.m_breedDateValue = new DateEntryField();
        this.m_breedDateValue.addKeyListener(this);

        // create the breed date label
        final JLabel breedDateLabel = new JLabel(UIConstants.loadString("S_BREED_DATE_LABEL"));
        UIHelper.updateFont(breedDateLabel, Font.BOLD, true);
        breedDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);

        // add the label to the top panel
        gc.insets = new RMInsets(2, 2, 0, 2);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.EAST;
        topPanel.add(breedDateLabel, gc);

        // add the date entry field to the top panel
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new RMInsets(2, 2, 0, 3);
        topPanel.add(this.m_breedDateValue, gc);

        // add the new button
        gc.gridx = 2;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        topPanel.add(this.m_newButton, gc);

        // add the delete button
        gc.gridx = 3;
        topPanel.add(this.m_deleteButton, gc);

        // add the save button
        gc.gridx = 4;
        topPanel.add(this.m_saveButton, gc);

        // create the table control
        this.m_table = new JTable();
        this.m_table.setDefaultRenderer(GestationData.class, new GestationDataTableCellRenderer());
        // m_entity is still null here; the table starts empty until setEntity supplies an animal.
        this.m_tableModel = new GestationDataTableModel(this.m_table, new GestationData[0], this.m_entity);
        this.m_table.setModel(this.m_tableModel);
        this.m_table.getSelectionModel().addListSelectionListener(this);
        this.m_tablePanel = new TablePanel(this.m_table);
        final TableHeaderRenderer hr = (TableHeaderRenderer) this.m_table
                .getColumn(this.m_table.getModel().getColumnName(0))
                .getHeaderRenderer();
        // Sort mode 2 is set on the first column's header renderer; setEntity sets it again
        // because setModel swaps the model.
        hr.setSortMode(2);
        this.m_table.setSelectionMode(this.m_table.getSelectionModel().SINGLE_SELECTION);

        // create the sire value
        this.m_sireValue = new AutoCompleteTextField(1, new SireTableModel());
        this.m_sireValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
        this.m_sireValue.addKeyListener(this);
        this.m_sireValue.addActionListener(this);

        // create the sire label
        final JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"));
        UIHelper.updateFont(sireLabel, Font.BOLD, true);
        sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);

        // add the sire label to the bottom panel
        gc = new GridBagConstraints();
        gc.insets = new RMInsets(5, 2, 5, 2);
        gc.gridx = 0;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(5, 2, 5, 2);
        bottomPanel.add(sireLabel, gc);

        // add the sire to the bottom panel
        gc.gridx = 1;
        gc.insets = new RMInsets(5, 42, 5, 2);
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        bottomPanel.add(this.m_sireValue, gc);

        // add the table to the bottom panel
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = 2;
        gc.insets = new RMInsets(0, 2, 5, 2);
        bottomPanel.add(this.m_tablePanel, gc);

        // add the top and bottom panel to this panel
        gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        this.add(topPanel, gc);
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        this.add(bottomPanel, gc);

        // add this panel as an entity change listener
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);

        // register with the CSH broker
        RanchManagerApplication.getApplicationFrame().getHelpBroker()
                .enableHelpKey(this, "goat.editor.csh.panel.gestation", null);
        CSH.setHelpIDString(this, "goat.editor.csh.panel.gestation");
        CSH.setHelpIDString(this.m_newButton, "goat.editor.csh.button.newGestationRecord");
        CSH.setHelpIDString(this.m_deleteButton, "goat.editor.csh.button.deleteGestationRecord");
        CSH.setHelpIDString(this.m_saveButton, "goat.editor.csh.button.updateGestationRecord");
    } // end constructor

    /**
     * Removes the listeners and clears the subcomponents.
     */
    public void cleanUI() {
        // Listeners are detached before the fields are cleared, so clearing does not enable save
        // or change the selection.
        this.m_breedDateValue.removeKeyListener(this);
        this.m_table.getSelectionModel().removeListSelectionListener(this);
        this.m_sireValue.removeKeyListener(this);
        this.m_sireValue.removeActionListener(this);
        this.m_breedDateValue.clear();
        this.m_sireValue.clear();
        this.m_tablePanel.clear();

        // remove this panel as an entity change listener
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

        // remove from all subcomponents
        this.removeAll();
    }

    // javadoc inherited from super classes
    public void doLayout() {
        super.doLayout();

        // doLayout can run from the superclass constructor before the fields are set, so nothing
        // is done until the table panel exists.
        if (this.m_tablePanel == null) {
            return;
        }

        // The parent editor and table panel are laid out first so the viewport size read below is
        // current.
        this.m_parent.doLayout();
        this.m_tablePanel.doLayout();

        final FontMetrics fm = this.m_table.getFontMetrics(this.m_table.getFont());
        int remainingWidth = this.m_tablePanel.getScrollPane().getViewport().getSize().width;

        // While the panel is not yet shown the viewport is narrower than 50 pixels, so the last
        // good width is used; if no width was stored yet it starts at 0.
        if (remainingWidth < 50) {
            // this is the first pass through, use the old width
            remainingWidth = this.m_oldTableWidth;
        } else {
            // remember the current width
            this.m_oldTableWidth = remainingWidth;
        }

        // Every column except index 4 is fixed to its header text width plus 50 (scaled), and that
        // width is taken off the space left over. Example: a 600 pixel viewport and four columns
        // of 100 each leave 200 for column 4.
        for (int idx = 0; idx < this.m_tableModel.getColumnCount(); idx++) {
            final String columnName = this.m_tableModel.getColumnName(idx);
            final int columnWidth = UIHelper.getScaledWidth(fm.stringWidth(columnName) + 50);

            if (idx != 4) {
                this.m_table.getColumn(columnName).setMinWidth(columnWidth);
                this.m_table.getColumn(columnName).setMaxWidth(columnWidth);
                this.m_table.getColumn(columnName).setWidth(columnWidth);

                remainingWidth -= columnWidth;
            }
        }

        // set last column size
        this.m_table.getColumn(this.m_tableModel.getColumnName(4)).setWidth(remainingWidth);
        this.m_table.getColumn(this.m_tableModel.getColumnName(4)).setMinWidth(remainingWidth);
        this.m_table.getColumn(this.m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth);

        this.m_table.invalidate();
        this.m_table.validate();
        this.m_table.repaint(); // force table and headers to be updated
    } // end doLayout

    /**
     * @param entity
     */
    public void setEntity(final GoatAnimal entity) {
        this.m_entity = entity;

        // update the instance of the table model
        this.m_tableModel = new GestationDataTableModel(this.m_table, this.m_entity.getGestationData(), this.m_entity);
        this.m_table.setModel(this.m_tableModel);
        this.m_tablePanel.updateTableUI(this.m_tableModel);

        // update the sort indicators
        final TableHeaderRenderer hr = (TableHeaderRenderer) this.m_table.getColumn(this.m_table.getModel().getColumnName(0)).getHeaderRenderer();
        hr.setSortMode(2);

        // store the data into the panel
        this.m_modelData = this.m_entity.getGestationData();
        this.m_isNew = true;
        this.m_data = new GestationData();

        // set the data
        this.m_breedDateValue.setDate(this.m_data.getBreedDate());
        String value = UIMainConstants.loadString("S_UNKNOWN");
        if (this.m_data.getSire() != null)
            value = this.m_data.getSire().getDisplayName();
        this.m_sireValue.setText(value);

        // clear the change flag
        this.m_saveButton.setEnabled(false);
    } // end setEntity

    /**
     * This method is called to trap any individual editor changes to the entity's data.
     */
    public void saveEntity() {
        // store the updated data
        this.m_entity.setGestationData(this.m_modelData);
    }

    /**
     * @see com.renriRo.ranchManager.ui.main.FocusResetable#reset()
     */
    public void reset() {
        this.m_breedDateValue.requestFocus();
    } // end reset

    /**
     * Adds the passed listener to the listener collection.
     *
     * @param listener
     */
    public void addEditorChangeListener(final EditorChangeListener listener) {
        this.m_listeners.add(listener);
    } // end addEditorChangeListener

    /**
     * Removes the passed listener from the listener collection.
     *
     * @param listener
     */
    public void removeEditorChangeListener(final EditorChangeListener listener) {
        this.m_listeners.remove(listener);
    } // end removeEditorChangeListener

    /**
     * Called when the editor has changed.
     */
    protected void fireEditorChangedEvent() {
        final EditorChangeEvent event = new EditorChangeEvent(this);

        // Listeners are called in the order they were added; a listener added twice is called
        // twice.
        for (int idx = 0; idx < this.m_listeners.size(); idx++) {
            ((EditorChangeListener) this.m_listeners.elementAt(idx)).editorChanged(event);
        }
    } // end fireEditorChangedEvent

    /**
     * @param event
     *
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(final ListSelectionEvent event) {
        try {
            // Returns early on an empty table or no selection, which happens when clearSelection
            // is called after save, delete or new.
            if ((this.m_tableModel.getRowCount() == 0) || (this.m_table.getSelectedRow() == -1)) {
                return;
            }

            this.m_data = (GestationData) this.m_tableModel.getObjectAt(this.m_table.getSelectedRow());

            // A null row object is treated like a new record so the form never holds a null
            // m_data.
            if (this.m_data != null) {
                // update the data
                this.m_isNew = false;
            } else {
                this.m_isNew = true;
                this.m_data = new GestationData();
            }

            // set the data
            this.m_breedDateValue.setDate(this.m_data.getBreedDate());
            String value = UIMainConstants.loadString("S_UNKNOWN");
            if (this.m_data.getSire() != null)
                value = this.m_data.getSire().getDisplayName();
            this.m_sireValue.setText(value);

            // clear the change flag
            this.m_saveButton.setEnabled(false);
        } catch (final Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    } // end valueChanged

    /**
     * @param event
     *
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(final KeyEvent event) {
        // no implementation required
    } // end keyPressed

    /**
     * Checks for changes to the data.
     *
     * @param event
     *
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(final KeyEvent event) {
        // Keys that RanchCalculator filters out do not mark the form as changed.
        if (RanchCalculator.filterKey(event)) {
            return; // abort
        }

        try {
            // update the apply button
            this.m_saveButton.setEnabled(true);
        } catch (final Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    } // end keyReleased

    /**
     * @param event
     *
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(final KeyEvent event) {
        // no implementation required
    } // end keyTyped

    /**
     * @param event
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(final ActionEvent event) {
        try {
            // update the apply button
            this.m_saveButton.setEnabled(true);

        } catch (final Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    } // end actionPerformed

    /**
     * @param event
     *
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityUpdated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityUpdated(final EntityChangeEvent event) {
        try {
            // update the combo box
            if (!(event.getEntity() instanceof GoatAnimal)) {
                // not a goat
                return;
            }

            // get the currently selected item
            final EntityItem selection = (EntityItem) this.m_sireValue.getCurrentlySelectedRow();
            final String selectionString = this.m_sireValue.getText();

            // reset the model used in combo box
            this.m_sireValue.setModel(new SireTableModel(false));

            // An empty or Unknown choice keeps its typed text; a real sire is reloaded by id so
            // its shown name matches the latest data.
            if ((selection == null) || (selection.entityId.equals("-1"))) {
                // it was "Unknown"
                this.m_sireValue.setText(selectionString);
            } else {
                // set the model to the previous state
                final GoatAnimal animal = (GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(selection.entityId);
                this.m_sireValue.setText(animal.getUniqueDisplayName());
            }
        } catch (final Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    } // end entityUpdated

    /**
     * @param event
     *
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityDeleted(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityDeleted(final EntityChangeEvent event) {
        try {
            // update the combo box
            if (!(event.getEntity() instanceof GoatAnimal)) {
                // not a goat
                return;
            }

            // get the currently selected item
            final EntityItem selection = (EntityItem) this.m_sireValue.getCurrentlySelectedRow();
            final String selectionString = this.m_sireValue.getText();

            // reset the model used in combo box
            this.m_sireValue.setModel(new SireTableModel(false));

            // Same rebuild as entityUpdated, kept separate so each event restores the selection on
            // its own.
            if ((selection == null) || (selection.entityId.equals("-1"))) {
                // it was "Unknown"
                this.m_sireValue.setText(selectionString);
            } else {
                // set the model to the previous state
                final GoatAnimal animal = (GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(selection.entityId);
                this.m_sireValue.setText(animal.getUniqueDisplayName());
            }
        } catch (final Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    } // end entityDeleted

    /**
     * @param event
     *
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityCreated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityCreated(final EntityChangeEvent event) {
        try {
            // update the combo box
            if (!(event.getEntity() instanceof GoatAnimal)) {
                // not a goat
                return;
            }

            // get the currently selected item
            final EntityItem selection = (EntityItem) this.m_sireValue.getCurrentlySelectedRow();
            final String selectionString = this.m_sireValue.getText();

            // reset the model used in combo box
            this.m_sireValue.setModel(new SireTableModel(false));

            // Same rebuild as entityUpdated, run when a new goat may have become a possible sire.
            if ((selection == null) || (selection.entityId.equals("-1"))) {
                // it was "Unknown"
                this.m_sireValue.setText(selectionString);
            } else {
                // set the model to the previous state
                final GoatAnimal animal = (GoatAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").loadEntity(selection.entityId);
                this.m_sireValue.setText(animal.getUniqueDisplayName());
            }
        } catch (final Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    } // end entityCreated

    /**
     * Defines the actions for the save button.
     */
    public class SaveAction extends AbstractAction {
        /**
         * Constructor.
         */
        public SaveAction() {
            super("", UIMainConstants.loadImage("I_ATTACH"));

            this.putValue(AbstractAction.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_GESTATION_TIP"));
        } // end constructor

        /**
         * @param event
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(final ActionEvent event) {
            try {
                // A year of zero is treated as "no date entered", so it is rejected before the
                // general validity check runs.
                if (AnimalGestationHistoryPanel.this.m_breedDateValue.getDate().getYear() == 0) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BREEDING_DATE_REQUIRED"));
                    return;
                }

                if (!RanchCalculator.isDateValid(AnimalGestationHistoryPanel.this.m_breedDateValue.getDate())) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BREEDING_DATE_INVALID"));
                    return;
                }

                // Saving needs a real sire; an empty selection or the "-1" entry shown as Unknown
                // is refused here, so the "-1" fallbacks further down only run if the selection
                // changes between checks.
                if ((AnimalGestationHistoryPanel.this.m_sireValue.getCurrentlySelectedRow() == null) || ((EntityItem) AnimalGestationHistoryPanel.this.m_sireValue.getCurrentlySelectedRow()).entityId.equals("-1")) {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BREEDING_SIRE_REQUIRED"));
                    return;
                }

                // A new record is appended to the entity's array and the table gets a fresh model;
                // an existing record is edited in place, so only a repaint is needed.
                if (AnimalGestationHistoryPanel.this.m_isNew) {
                    // create new record
                    final GestationData gestationData = new GestationData();

                    // create the new breeding record
                    gestationData.setBreedDate(AnimalGestationHistoryPanel.this.m_breedDateValue.getDate());
                    final EntityItem selection = (EntityItem) AnimalGestationHistoryPanel.this.m_sireValue.getCurrentlySelectedRow();
                    if (selection != null) {
                        gestationData.setSire(selection.entityId);
                    } else {
                        gestationData.setSire("-1");
                    }

                    // add the new record into the list
                    AnimalGestationHistoryPanel.this.m_modelData = AnimalGestationHistoryPanel.this.m_entity.getGestationData();
                    // Java arrays are fixed size, so a copy one longer is made. Example: 3
                    // existing records give a new array of length 4 with the new record at index
                    // 3.
                    final GestationData[] newData = new GestationData[AnimalGestationHistoryPanel.this.m_modelData.length + 1];
                    for (int idx = 0; idx < AnimalGestationHistoryPanel.this.m_modelData.length; idx++) {
                        newData[idx] = AnimalGestationHistoryPanel.this.m_modelData[idx];
                    }

                    // add the new data to the last index
                    newData[AnimalGestationHistoryPanel.this.m_modelData.length] = gestationData;
                    AnimalGestationHistoryPanel.this.m_modelData = newData;

                    // create the new model instance
                    AnimalGestationHistoryPanel.this.m_tableModel = new GestationDataTableModel(AnimalGestationHistoryPanel.this.m_table, newData, AnimalGestationHistoryPanel.this.m_entity);

                    // store the data in the entity
                    AnimalGestationHistoryPanel.this.m_entity.setGestationData(newData);

                    // set the updated model into the table
                    AnimalGestationHistoryPanel.this.m_table.setModel(AnimalGestationHistoryPanel.this.m_tableModel);
                    AnimalGestationHistoryPanel.this.m_tablePanel.updateTableUI(AnimalGestationHistoryPanel.this.m_tableModel);
                } else {
                    // update the breeding date
                    AnimalGestationHistoryPanel.this.m_data.setBreedDate(AnimalGestationHistoryPanel.this.m_breedDateValue.getDate());

                    // update other data
                    AnimalGestationHistoryPanel.this.m_data.calculateValues(AnimalGestationHistoryPanel.this.m_entity, AnimalGestationHistoryPanel.this.m_entity.getBreed());

                    // update the sire instance
                    final EntityItem selection = (EntityItem) AnimalGestationHistoryPanel.this.m_sireValue.getCurrentlySelectedRow();
                    if (selection != null) {
                        AnimalGestationHistoryPanel.this.m_data.setSire(selection.entityId);
                    } else {
                        AnimalGestationHistoryPanel.this.m_data.setSire("-1");
                    }

                    // refresh the table panel
                    AnimalGestationHistoryPanel.this.m_tablePanel.invalidate();
                    AnimalGestationHistoryPanel.this.m_tablePanel.validate();
                    AnimalGestationHistoryPanel.this.m_tablePanel.repaint();
                }

                // After any successful save the form goes back to "new record" mode with empty
                // values, so the next save adds a record instead of overwriting the one just
                // edited.
                AnimalGestationHistoryPanel.this.m_isNew = true;
                AnimalGestationHistoryPanel.this.m_data = new GestationData();
                AnimalGestationHistoryPanel.this.m_breedDateValue.setDate(AnimalGestationHistoryPanel.this.m_data.getBreedDate());
                String value = UIMainConstants.loadString("S_UNKNOWN");
                if (AnimalGestationHistoryPanel.this.m_data.getSire() != null)
                    value = AnimalGestationHistoryPanel.this.m_data.getSire().getDisplayName();
                AnimalGestationHistoryPanel.this.m_sireValue.setText(value);

                // clear the change flag
                AnimalGestationHistoryPanel.this.m_saveButton.setEnabled(false);

                // clear the selection
                AnimalGestationHistoryPanel.this.m_table.getSelectionModel().clearSelection();

                // fire an editor change event
                AnimalGestationHistoryPanel.this.fireEditorChangedEvent();
            } catch (final Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        } // end actionPerformed
    } // end SaveAction

    /**
     * Defines the actions for the delete button.
     */
    public class DeleteAction extends AbstractAction {
        /**
         * Constructor.
         */
        public DeleteAction() {
            super("", UIMainConstants.loadImage("I_DELETE"));

            this.putValue(AbstractAction.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_GESTATION_TIP"));
        } // end constructor

        /**
         * @param event
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(final ActionEvent event) {
            try {
                // Only a record picked from the table can be removed; when the form holds an
                // unsaved new record, the delete button just resets the form.
                if (!AnimalGestationHistoryPanel.this.m_isNew) {
                    AnimalGestationHistoryPanel.this.m_modelData = AnimalGestationHistoryPanel.this.m_entity.getGestationData();
                    // Builds an array one shorter than the current history, then copies every
                    // entry except the one identical (by reference) to m_data, shifting later
                    // entries down by one. Example: with records A, B, C and m_data == B, the
                    // result is A, C. The match is by identity, so m_data must be the same
                    // instance held in the entity's array, which holds when it came from a table
                    // selection.
                    final GestationData[] newData = new GestationData[AnimalGestationHistoryPanel.this.m_modelData.length - 1];
                    boolean found = false;
                    for (int idx = 0; idx < AnimalGestationHistoryPanel.this.m_modelData.length; idx++) {
                        if (AnimalGestationHistoryPanel.this.m_modelData[idx] == AnimalGestationHistoryPanel.this.m_data) {
                            found = true;
                        } else if (!found) {
                            newData[idx] = AnimalGestationHistoryPanel.this.m_modelData[idx];
                        } else {
                            newData[idx - 1] = AnimalGestationHistoryPanel.this.m_modelData[idx];
                        }
                    }

                    // store the new gestational data
                    AnimalGestationHistoryPanel.this.m_modelData = newData;

                    // create the new model instance
                    AnimalGestationHistoryPanel.this.m_tableModel = new GestationDataTableModel(AnimalGestationHistoryPanel.this.m_table, newData, AnimalGestationHistoryPanel.this.m_entity);

                    // store the data in the entity
                    AnimalGestationHistoryPanel.this.m_entity.setGestationData(newData);

                    // set the updated model into the table
                    AnimalGestationHistoryPanel.this.m_table.setModel(AnimalGestationHistoryPanel.this.m_tableModel);
                    AnimalGestationHistoryPanel.this.m_tablePanel.updateTableUI(AnimalGestationHistoryPanel.this.m_tableModel);

                    // fire an editor change event
                    AnimalGestationHistoryPanel.this.fireEditorChangedEvent();
                }

                AnimalGestationHistoryPanel.this.m_isNew = true;
                AnimalGestationHistoryPanel.this.m_data = new GestationData();
                AnimalGestationHistoryPanel.this.m_breedDateValue.setDate(AnimalGestationHistoryPanel.this.m_data.getBreedDate());
                String value = UIMainConstants.loadString("S_UNKNOWN");
                if (AnimalGestationHistoryPanel.this.m_data.getSire() != null)
                    value = AnimalGestationHistoryPanel.this.m_data.getSire().getDisplayName();
                AnimalGestationHistoryPanel.this.m_sireValue.setText(value);

                // clear the change flag
                AnimalGestationHistoryPanel.this.m_saveButton.setEnabled(false);

                // clear the selection
                AnimalGestationHistoryPanel.this.m_table.getSelectionModel().clearSelection();
            } catch (final Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        } // end actionPerformed
    } // end DeleteAction

    /**
     * Defines the actions for the new button.
     */
    public class NewAction extends AbstractAction {
        /**
         * Constructor.
         */
        public NewAction() {
            super("", UIMainConstants.loadImage("I_NEW"));

            this.putValue(AbstractAction.SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_GESTATION_TIP"));
        } // end constructor

        /**
         * @param event
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(final ActionEvent event) {
            try {
                AnimalGestationHistoryPanel.this.m_isNew = true;
                AnimalGestationHistoryPanel.this.m_data = new GestationData();
                AnimalGestationHistoryPanel.this.m_breedDateValue.setDate(AnimalGestationHistoryPanel.this.m_data.getBreedDate());
                String value = UIMainConstants.loadString("S_UNKNOWN");
                if (AnimalGestationHistoryPanel.this.m_data.getSire() != null)
                    value = AnimalGestationHistoryPanel.this.m_data.getSire().getDisplayName();
                AnimalGestationHistoryPanel.this.m_sireValue.setText(value);

                // clear the change flag
                AnimalGestationHistoryPanel.this.m_saveButton.setEnabled(false);

                // clear the selection
                AnimalGestationHistoryPanel.this.m_table.getSelectionModel().clearSelection();
            } catch (final Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        } // end actionPerformed
    } // end NewAction

    // member data
    private GoatAnimalEditor m_parent = null;
    private GoatAnimal m_entity = null;
    private GestationData m_data = null;
    private GestationData[] m_modelData = null;
    private boolean m_isNew = true;
    private DateEntryField m_breedDateValue = null;
    private AutoCompleteTextField m_sireValue = null;
    private JTable m_table = null;
    private TablePanel m_tablePanel = null;
    private GestationDataTableModel m_tableModel = null;

    // the update button
    private RolloverToolBarButton m_saveButton = null;

    // the new button
    private RolloverToolBarButton m_newButton = null;

    // the delete button
    private RolloverToolBarButton m_deleteButton = null;

    /**
     * Editor change listeners are kept in add order; duplicates are allowed.
     */
    private Vector m_listeners = new Vector(5, 3);
    /**
     * Last viewport width that was at least 50 pixels, used by doLayout before the table is shown.
     */
    int m_oldTableWidth = 0;

} // end AnimalGestationHistoryPanel
