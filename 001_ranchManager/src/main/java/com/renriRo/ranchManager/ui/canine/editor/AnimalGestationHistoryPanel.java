/*
 * Edits one canine animal's gestation records inside CanineAnimalEditor, using a breed date field
 * and a sire chooser above a single-selection table of the animal's GestationData. setEntity loads
 * the animal's array into a new table model and blanks the form. Selecting a row copies that
 * record into the fields. The New, Delete and Save actions then reset the form, drop the selected
 * record, or append or update a record; when Save appends or Delete removes, they replace the
 * entity's array and the table model together. The fields m_isNew and m_data carry which record
 * the form is editing between these handlers. The save button is switched on only by a key release
 * or a sire field action. Changes to any CanineAnimal reported by the data model rebuild the sire
 * choices, and cleanUI undoes the listener registrations made in the constructor.
 */
package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.GestationData;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AnimalGestationHistoryPanel extends TitleBorderPanel implements KeyListener, ActionListener,
  ListSelectionListener, FocusResetable, EntityChangeListener
{
  /**
   * Builds a top row (breed date label, stretching date field, New, Delete and Save buttons) and a
   * bottom area (sire row over the table). The table model starts with an empty array, and
   * setEntity must be called before any action runs, because every action reads m_entity.
   */
  public AnimalGestationHistoryPanel(CanineAnimalEditor parent)
  {
    super(UIConstants.loadString("S_GESTATION_HISTORY"));

    m_parent = parent;

    this.setLayout(new RanchManagerGridBagLayout());

    WhitePanel bottomPanel = new WhitePanel();
    bottomPanel.setLayout(new RanchManagerGridBagLayout());

    WhitePanel topPanel = new WhitePanel();
    topPanel.setLayout(new RanchManagerGridBagLayout());

    GridBagConstraints gc = new GridBagConstraints();

    m_saveButton = new RolloverToolBarButton(new SaveAction());
    // Save stays disabled until the user edits a field, so an enabled button means the form
    // differs from the loaded record.
    m_saveButton.setEnabled(false);
    m_deleteButton = new RolloverToolBarButton(new DeleteAction());
    m_newButton = new RolloverToolBarButton(new NewAction());

    m_breedDateValue = new DateEntryField();
    m_breedDateValue.addKeyListener(this);

    JLabel breedDateLabel = new JLabel(UIConstants.loadString("S_BREED_DATE_LABEL"));
    UIHelper.updateFont(breedDateLabel, Font.BOLD, true);
    breedDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);

    gc.insets = new RMInsets(2, 2, 0, 2);
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 0.0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.EAST;
    topPanel.add(breedDateLabel, gc);
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new RMInsets(2, 2, 0, 3);
    topPanel.add(m_breedDateValue, gc);
    gc.gridx = 2;
    gc.weightx = 0.0;
    gc.fill = GridBagConstraints.NONE;
    topPanel.add(m_newButton, gc);
    gc.gridx = 3;
    topPanel.add(m_deleteButton, gc);
    gc.gridx = 4;
    topPanel.add(m_saveButton, gc);

    m_table = new JTable();
    m_table.setDefaultRenderer(GestationData.class, new GestationDataTableCellRenderer());
    m_tableModel = new GestationDataTableModel(m_table, new GestationData[0], m_entity);
    m_table.setModel(m_tableModel);

    m_table.getSelectionModel().addListSelectionListener(this);
    m_tablePanel = new TablePanel(m_table);

    // Relies on column 0 already carrying a TableHeaderRenderer; the cast or the setSortMode call
    // fails otherwise. setEntity and both data-replacing actions install new models, and setEntity
    // repeats this step after its own.
    TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(0))
      .getHeaderRenderer();
    hr.setSortMode(2);

    m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // The key listener and the action listener both end up enabling the save button, covering
    // typing as well as picking an entry.
    m_sireValue = new AutoCompleteTextField(1, new SireTableModel());
    m_sireValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
    m_sireValue.addKeyListener(this);
    m_sireValue.addActionListener(this);

    JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"));
    UIHelper.updateFont(sireLabel, Font.BOLD, true);
    sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);

    gc = new GridBagConstraints();
    gc.insets = new RMInsets(5, 2, 5, 2);
    gc.gridx = 0;
    gc.weightx = 0.0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new RMInsets(5, 2, 5, 2);
    bottomPanel.add(sireLabel, gc);
    gc.gridx = 1;
    gc.insets = new RMInsets(5, 42, 5, 2);
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    bottomPanel.add(m_sireValue, gc);
    gc.gridx = 0;
    gc.gridy = 1;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    gc.gridwidth = 2;
    gc.insets = new RMInsets(0, 2, 5, 2);
    bottomPanel.add(m_tablePanel, gc);

    // The top panel keeps its preferred height (weighty 0), while the bottom panel takes all extra
    // vertical space for the table.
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
    // The data model holds this panel as a listener until cleanUI removes it, so cleanUI must run
    // when the panel is discarded.
    RanchManagerDataModel.getInstance().addEntityChangeListener(this);

    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
      "canine.editor.csh.panel.gestation", null);

    CSH.setHelpIDString(this, "canine.editor.csh.panel.gestation");
    CSH.setHelpIDString(m_newButton, "canine.editor.csh.button.newGestationRecord");
    CSH.setHelpIDString(m_deleteButton, "canine.editor.csh.button.deleteGestationRecord");
    CSH.setHelpIDString(m_saveButton, "canine.editor.csh.button.updateGestationRecord");
  }

  /**
   * called to do any clean up when asked to refresh the UI
   */
  public void cleanUI()
  {
    // clean up
    m_breedDateValue.removeKeyListener(this);
    // Listeners are detached before the widgets are cleared, so the clears below cannot call back
    // into this panel's handlers.
    m_table.getSelectionModel().removeListSelectionListener(this);
    m_sireValue.removeKeyListener(this);
    m_sireValue.removeActionListener(this);

    m_breedDateValue.clear();
    m_sireValue.clear();
    m_tablePanel.clear();

    RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

    // After removeAll the panel is empty and is not rebuilt here; a fresh panel is needed to show
    // the editor again.
    this.removeAll();
  }

  /**
   * when the panel is shown override to set column sizes
   */
  public void doLayout()
  {
    super.doLayout();
    // Guards against a layout pass before the constructor has created m_tablePanel; only the
    // default layout is done then.
    if (m_tablePanel == null)
    {
      return;
    }

    m_parent.doLayout();
    m_tablePanel.doLayout();

    FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
    // A viewport under 50 pixels wide, such as one not yet shown, reuses the last usable width.
    // Otherwise that width is remembered. For example, a first pass at width 0 gives 0, a later
    // pass at 640 stores 640, and a following pass at 10 uses 640.
    int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
    if (remainingWidth < 50)
    {
      remainingWidth = m_oldTableWidth;
    }
    else
    {
      m_oldTableWidth = remainingWidth;
    }

    // Every column except index 4 is pinned to its header text width plus 50, scaled by UIHelper,
    // and column 4 takes what is left. For example, with 640 pixels and four fixed columns of 100,
    // 110, 120 and 130, column 4 gets 180. The model must have at least five columns.
    for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
    {
      String columnName = m_tableModel.getColumnName(idx);
      int columnWidth = UIHelper.getScaledWidth(fm.stringWidth(columnName) + 50);
      if (idx != 4)
      {
        m_table.getColumn(columnName).setMinWidth(columnWidth);
        m_table.getColumn(columnName).setMaxWidth(columnWidth);
        m_table.getColumn(columnName).setWidth(columnWidth);
        remainingWidth -= columnWidth;
      }
    }
    // Setting min, max and width to the same value fixes the column, so the user cannot resize it
    // and the table cannot redistribute the space.
    m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth);
    m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth);
    m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth);

    m_table.invalidate();
    m_table.validate();
    m_table.repaint();
  }

  /**
   * m_modelData is set to the entity's array, so saveEntity writes back the same records unless
   * Save or Delete replaced the array. The form is reset to a blank new record with save disabled,
   * exactly as the New action does.
   */
  public void setEntity(CanineAnimal entity)
  {
    m_entity = entity;
    m_tableModel = new GestationDataTableModel(m_table, m_entity.getGestationData(), m_entity);
    m_table.setModel(m_tableModel);
    m_tablePanel.updateTableUI(m_tableModel);

    TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(0))
      .getHeaderRenderer();
    hr.setSortMode(2);

    m_modelData = m_entity.getGestationData();
    m_isNew = true;

    m_data = new GestationData();

    m_breedDateValue.setDate(m_data.getBreedDate());

    String value = UIMainConstants.loadString("S_UNKNOWN");
    if (m_data.getSire() != null)
    {
      value = m_data.getSire().getDisplayName();
    }
    m_sireValue.setText(value);

    m_saveButton.setEnabled(false);
  }

  /**
   * Save and Delete already hand their new arrays to the entity, so this call re-applies the most
   * recent array held in m_modelData.
   */
  public void saveEntity()
  {
    m_entity.setGestationData(m_modelData);
  }

  /** Focus should be set to the first entry field on the current panel. */
  public void reset()
  {
    m_breedDateValue.requestFocus();
  }

  /**
   * Listeners are told by fireEditorChangedEvent after each successful save and after a delete
   * that removed a record.
   */
  public void addEditorChangeListener(EditorChangeListener listener)
  {
    m_listeners.add(listener);
  }

  public void removeEditorChangeListener(EditorChangeListener listener)
  {
    m_listeners.remove(listener);
  }

  /**
   * Iterates by index over the Vector, calling each listener in registration order with the same
   * event object.
   */
  protected void fireEditorChangedEvent()
  {
    EditorChangeEvent event = new EditorChangeEvent(this);
    for (int idx = 0; idx < m_listeners.size(); idx++)
    {
      ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
    }
  }

  /**
   * Copies the selected record into the form and marks it as an existing record. A null row object
   * falls back to a blank new record. Returns early when the table is empty or nothing is
   * selected; that is the state clearSelection leaves in the actions, so their form resets are not
   * overwritten.
   */
  public void valueChanged(ListSelectionEvent event)
  {
    try
    {
      if (m_tableModel.getRowCount() == 0)
      {
        return;
      }
      if (m_table.getSelectedRow() == -1)
      {
        return;
      }

      m_data = (GestationData) m_tableModel.getObjectAt(m_table.getSelectedRow());
      if (m_data != null)
      {
        m_isNew = false;
      }
      else
      {
        m_isNew = true;
        m_data = new GestationData();
      }

      m_breedDateValue.setDate(m_data.getBreedDate());

      String value = UIMainConstants.loadString("S_UNKNOWN");
      if (m_data.getSire() != null)
      {
        value = m_data.getSire().getDisplayName();
      }
      m_sireValue.setText(value);

      // The fields now match the chosen record, so there is nothing to save yet.
      m_saveButton.setEnabled(false);
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  public void keyPressed(KeyEvent event)
  {
  }

  public void keyReleased(KeyEvent event)
  {
    // Keys accepted by RanchCalculator.filterKey are ignored; any other released key counts as an
    // edit and enables saving.
    if (RanchCalculator.filterKey(event))
    {
      return;
    }
    try
    {
      m_saveButton.setEnabled(true);
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  public void keyTyped(KeyEvent event)
  {
  }

  /**
   * called when an action occurs in the auto complete text field
   */
  public void actionPerformed(ActionEvent event)
  {
    // Picking or confirming an entry in the sire field counts as an edit, just like a key release.
    try
    {
      m_saveButton.setEnabled(true);
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * called when an entity is updated and all interested parties should refresh
   *
   * @param event
   *          the event containing information about the change
   */
  public void entityUpdated(EntityChangeEvent event)
  {
    // Any CanineAnimal change may alter the list of possible sires, so the sire field gets a
    // freshly built SireTableModel. The current choice is kept: a real selection is reloaded by id
    // and shown by its unique display name, while no selection or an id of "-1" restores the typed
    // text.
    try
    {
      if (event.getEntity() instanceof CanineAnimal)
      {
        EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
        String selectionString = m_sireValue.getText();
        m_sireValue.setModel(new SireTableModel(false));
        if ((selection != null) && (!selection.entityId.equals("-1")))
        {
          CanineAnimal animal = (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory(
            "CanineAnimalCategory").loadEntity(selection.entityId);
          m_sireValue.setText(animal.getUniqueDisplayName());
        }
        else
        {
          m_sireValue.setText(selectionString);
        }
      }
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  public void entityDeleted(EntityChangeEvent event)
  {
    try
    {
      // Same refresh as entityUpdated, applied when an animal is deleted.
      if (event.getEntity() instanceof CanineAnimal)
      {
        EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
        String selectionString = m_sireValue.getText();
        m_sireValue.setModel(new SireTableModel(false));
        if ((selection != null) && (!selection.entityId.equals("-1")))
        {
          CanineAnimal animal = (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory(
            "CanineAnimalCategory").loadEntity(selection.entityId);
          m_sireValue.setText(animal.getUniqueDisplayName());
        }
        else
        {
          m_sireValue.setText(selectionString);
        }
      }
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  public void entityCreated(EntityChangeEvent event)
  {
    try
    {
      // Same refresh as entityUpdated, applied when an animal is created.
      if (event.getEntity() instanceof CanineAnimal)
      {
        EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
        String selectionString = m_sireValue.getText();
        m_sireValue.setModel(new SireTableModel(false));
        if ((selection != null) && (!selection.entityId.equals("-1")))
        {
          CanineAnimal animal = (CanineAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory(
            "CanineAnimalCategory").loadEntity(selection.entityId);
          m_sireValue.setText(animal.getUniqueDisplayName());
        }
        else
        {
          m_sireValue.setText(selectionString);
        }
      }
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * this class is used to handle the case where the save button is pressed
   */
  public class SaveAction extends AbstractAction
  {
    /**
     * initializes the action with its configuration
     */
    public SaveAction()
    {
      super("", UIMainConstants.loadImage("I_ATTACH"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_GESTATION_TIP"));
    }

    /**
     * called when the save button is clicked
     *
     * @param event
     *          the action event that triggered this method
     */
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // A year of 0 is treated as no date entered and is checked before isDateValid, so an empty
        // field gets the "required" message rather than the "invalid" one.
        if (m_breedDateValue.getDate().getYear() == 0)
        {
          RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BREEDING_DATE_REQUIRED"));
          return;
        }
        if (!RanchCalculator.isDateValid(m_breedDateValue.getDate()))
        {
          RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BREEDING_DATE_INVALID"));
          return;
        }
        // Both a missing selection and an id of "-1" mean no sire was chosen, matching how the
        // entity change handlers treat "-1".
        if ((m_sireValue.getCurrentlySelectedRow() == null)
          || (((EntityItem) m_sireValue.getCurrentlySelectedRow()).entityId.equals("-1")))
        {
          RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BREEDING_SIRE_REQUIRED"));
          return;
        }
        // New record path. The entity's current array is copied into one that is one slot longer,
        // with the new record last. For example, three records become an array of four with the
        // new one at index 3. The entity, m_modelData and a new table model then share that array.
        if (m_isNew)
        {
          GestationData gestationData = new GestationData();
          gestationData.setBreedDate(m_breedDateValue.getDate());
          gestationData.calculateValues(m_entity, m_entity.getBreed());
          EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
          if (selection != null)
          {
            gestationData.setSire(selection.entityId);
          }
          else
          {
            gestationData.setSire("-1");
          }
          // The array is re-read from the entity instead of reusing m_modelData, so the copy
          // starts from what the entity currently holds.
          m_modelData = m_entity.getGestationData();
          GestationData[] newData = new GestationData[m_modelData.length + 1];
          for (int idx = 0; idx < m_modelData.length; idx++)
          {
            newData[idx] = m_modelData[idx];
          }
          newData[m_modelData.length] = gestationData;
          m_modelData = newData;
          m_tableModel = new GestationDataTableModel(m_table, newData, m_entity);
          m_entity.setGestationData(newData);
          m_table.setModel(m_tableModel);
          m_tablePanel.updateTableUI(m_tableModel);
        }
        else
        {
          // Edit path: m_data is the record object the table model returned for the selected row,
          // so it is changed in place, and the table only needs a repaint instead of a new model.
          m_data.setBreedDate(m_breedDateValue.getDate());
          // Derived values are recalculated when an existing record is edited, as they are for
          // new records.
          m_data.calculateValues(m_entity, m_entity.getBreed());
          EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
          if (selection != null)
          {
            m_data.setSire(selection.entityId);
          }
          else
          {
            m_data.setSire("-1");
          }
          m_tablePanel.invalidate();
          m_tablePanel.validate();
          m_tablePanel.repaint();
        }
        // After either path the form returns to a blank new record with save disabled. The
        // selection is cleared last; the resulting valueChanged call returns early because no row
        // is selected.
        m_isNew = true;
        m_data = new GestationData();
        m_breedDateValue.setDate(m_data.getBreedDate());

        String value = UIMainConstants.loadString("S_UNKNOWN");
        if (m_data.getSire() != null)
        {
          value = m_data.getSire().getDisplayName();
        }
        m_sireValue.setText(value);

        m_saveButton.setEnabled(false);

        m_table.getSelectionModel().clearSelection();

        // Listeners are notified only after the data and the form are both in their final state.
        fireEditorChangedEvent();
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * this class is used to handle the case where the delete button is pressed
   */
  public class DeleteAction extends AbstractAction
  {
    /**
     * initializes the action with its configuration
     */
    public DeleteAction()
    {
      super("", UIMainConstants.loadImage("I_DELETE"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_GESTATION_TIP"));
    }

    /**
     * called when the delete button is pressed
     *
     * @param event
     *          the action event that triggered this method
     */
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // Only a record chosen from the table can be deleted; when the form holds a new record the
        // button just resets the form.
        if (!m_isNew)
        {
          m_modelData = m_entity.getGestationData();
          // The selected record is skipped and later records shift down by one. For example, with
          // records A, B, C and m_data being B, A goes to index 0, B is skipped, and C goes to
          // index 1.
          GestationData[] newData = new GestationData[m_modelData.length - 1];
          boolean found = false;
          for (int idx = 0; idx < m_modelData.length; idx++)
          {
            // Matching is by object identity, so it finds the exact record taken from the table,
            // not one with equal values.
            if (m_modelData[idx] == m_data)
            {
              found = true;
            }
            else if (!found)
            {
              newData[idx] = m_modelData[idx];
            }
            else
            {
              newData[idx - 1] = m_modelData[idx];
            }

          }
          m_modelData = newData;
          m_tableModel = new GestationDataTableModel(m_table, newData, m_entity);
          m_entity.setGestationData(newData);
          m_table.setModel(m_tableModel);
          m_tablePanel.updateTableUI(m_tableModel);
          // Listeners are notified only when a record was actually removed, not for the plain form
          // reset.
          fireEditorChangedEvent();
        }
        m_isNew = true;
        m_data = new GestationData();
        m_breedDateValue.setDate(m_data.getBreedDate());

        String value = UIMainConstants.loadString("S_UNKNOWN");
        if (m_data.getSire() != null)
        {
          value = m_data.getSire().getDisplayName();
        }
        m_sireValue.setText(value);

        m_saveButton.setEnabled(false);

        m_table.getSelectionModel().clearSelection();
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * Starts a new record without touching the entity's data; any unsaved edits in the form are
   * discarded.
   */
  public class NewAction extends AbstractAction
  {
    /**
     * initializes the action with its configuration
     */
    public NewAction()
    {
      super("", UIMainConstants.loadImage("I_NEW"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_GESTATION_TIP"));
    }

    /**
     * called when the new button is pressed
     *
     * @param event
     *          the action event that triggered this method
     */
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        m_isNew = true;
        m_data = new GestationData();
        m_breedDateValue.setDate(m_data.getBreedDate());

        String value = UIMainConstants.loadString("S_UNKNOWN");
        if (m_data.getSire() != null)
        {
          value = m_data.getSire().getDisplayName();
        }
        m_sireValue.setText(value);

        m_saveButton.setEnabled(false);

        m_table.getSelectionModel().clearSelection();
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  private CanineAnimalEditor m_parent = null;
  private CanineAnimal m_entity = null;
  /**
   * Record currently shown in the form; a fresh GestationData while m_isNew is true, otherwise the
   * object taken from the selected row.
   */
  private GestationData m_data = null;
  /**
   * Array most recently passed to or read from the entity; saveEntity writes it back.
   */
  private GestationData m_modelData[] = null;
  /**
   * True when Save should append a record, false when it should update m_data; Delete acts only
   * when this is false.
   */
  private boolean m_isNew = true;
  private DateEntryField m_breedDateValue = null;
  private AutoCompleteTextField m_sireValue = null;
  private JTable m_table = null;
  private TablePanel m_tablePanel = null;
  private GestationDataTableModel m_tableModel = null;
  private RolloverToolBarButton m_saveButton = null;
  private RolloverToolBarButton m_newButton = null;
  private RolloverToolBarButton m_deleteButton = null;
  /**
   * Vector with initial capacity 5 that grows by 3; holds the EditorChangeListeners added through
   * addEditorChangeListener.
   */
  private Vector m_listeners = new Vector(5, 3);
  /**
   * Last viewport width of at least 50 pixels seen by doLayout; starts at 0 until such a width is
   * seen.
   */
  int m_oldTableWidth = 0;
}
