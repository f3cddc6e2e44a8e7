package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.wildlife.GestationData;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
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
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class represents the panel where gestation history information for a wildlife animal is
 * maintained
 */
public class AnimalGestationHistoryPanel extends TitleBorderPanel
	implements KeyListener, ActionListener, ListSelectionListener, FocusResetable, EntityChangeListener
{
	/**
	 * Constructs the panel
	 */
	public AnimalGestationHistoryPanel(WildlifeAnimalEditor parent)
	{
		super(UIConstants.loadString("S_GESTATION_HISTORY"));
		m_parent = parent;
		setLayout(new RanchManagerGridBagLayout());
		
		WhitePanel bottomPanel = new WhitePanel();
		bottomPanel.setLayout(new RanchManagerGridBagLayout());
		
		WhitePanel topPanel = new WhitePanel();
		topPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		m_saveButton = new RolloverToolBarButton(new SaveAction());
		m_saveButton.setEnabled(false);
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		m_newButton = new RolloverToolBarButton(new NewAction());
		
		m_breedDateValue = new DateEntryField();
		m_breedDateValue.addKeyListener(this);
		JLabel breedDateLabel = new JLabel(UIConstants.loadString("S_BREED_DATE_LABEL")); //$NON-NLS-1$
		UIHelper.updateFont(breedDateLabel, Font.BOLD, true);
		breedDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		
		// Build a panel at the top for the values at the top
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

		// Build the table
		this.m_table = new JTable();
		this.m_table.setDefaultRenderer(GestationData.class, new GestationDataTableCellRenderer());
		// The table starts empty, and m_entity is still null here. The real data arrives in
		// setEntity.
		m_tableModel = new GestationDataTableModel(this.m_table, new GestationData[0], m_entity);
		this.m_table.setModel(m_tableModel);
		this.m_table.getSelectionModel().addListSelectionListener(this);
		m_tablePanel = new TablePanel(this.m_table);
		TableHeaderRenderer hr = 
			(TableHeaderRenderer) this.m_table.getColumn(this.m_table.getModel().getColumnName(0)).getHeaderRenderer();
		// The header renderer is cast to TableHeaderRenderer, so TablePanel must install that type
		// on the first column. The sort mode is set again whenever the model is replaced.
		hr.setSortMode(2);
		this.m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Build the panel at the bottom for the values
		this.m_sireValue = new AutoCompleteTextField(1, new SireTableModel());
		this.m_sireValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
		this.m_sireValue.addKeyListener(this);
		this.m_sireValue.addActionListener(this);
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL")); //$NON-NLS-1$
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
		bottomPanel.add(this.m_tablePanel, gc);
		
		// Insert a panel into the top
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		this.add(topPanel, gc);
		
		// Insert the main panel into the parent
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		this.add(bottomPanel, gc);
		
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		
		// Add the context sensitive help to this panel
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "wildlife.editor.csh.panel.gestation", null); //$NON-NLS-1$
		CSH.setHelpIDString(this, "wildlife.editor.csh.panel.gestation");
		CSH.setHelpIDString(m_newButton, "wildlife.editor.csh.button.newGestationRecord");
		CSH.setHelpIDString(m_deleteButton, "wildlife.editor.csh.button.deleteGestationRecord");
		CSH.setHelpIDString(m_saveButton, "wildlife.editor.csh.button.updateGestationRecord");
	}
	/**
	 * Cleans up the UI and makes it available for garbage collection
	 */
	public void cleanUI()
	{
		// Listener removal mirrors the constructor. Without unregistering from the data model
		// singleton, this panel would stay reachable after the editor closes.
		this.m_breedDateValue.removeKeyListener(this);
		m_table.getSelectionModel().removeListSelectionListener(this);
		this.m_sireValue.removeKeyListener(this);
		this.m_sireValue.removeActionListener(this);

		m_breedDateValue.clear();
		m_sireValue.clear();
		m_tablePanel.clear();
		
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		this.removeAll();
	}
	/**
	 * Lays out the components of this panel
	 */
	@Override
	public void doLayout()
	{
		super.doLayout();
		// doLayout can run during super construction, before the table exists, so layout stops
		// here until the fields are set.
		if (m_tablePanel == null)
			return;

		// The parent editor is laid out first so the scroll pane's viewport size read below is
		// current.
		m_parent.doLayout();
		m_tablePanel.doLayout();
		
		// Get the font metrics for the table and use them to resize the column widths
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		// The viewport can report a tiny width before the panel is realized. Below 50 pixels, the
		// last good width is reused, which is 0 before any valid layout.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		if (remainingWidth < 50) // Too narrow - ignore it
		{
			remainingWidth = m_oldTableWidth; // Use old values
		}
		else // Width is valid - save it for later
			m_oldTableWidth = remainingWidth;
			
		// Every column except index 4 is pinned to its header text width plus 50, scaled. Column 4
		// takes whatever width is left. For example, a 600 wide viewport with four fixed columns
		// of 100 leaves 200 for column 4. The value can go negative when the viewport is narrower
		// than the fixed columns.
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			int columnWidth = UIHelper.getScaledWidth(fm.stringWidth(columnName) + 50);
			if (idx != 4) // Compute value later
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		// Now, give the remaining width to the last column
		m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth);
		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}
	/**
	 * Sets the wildlife animal to the editor
	 *
	 * @param entity the wildlife animal
	 */
	public void setEntity(WildlifeAnimal entity)
	{
		m_entity = entity;
		// Requires a non-null entity. The table model is rebuilt, and the form is reset to a blank
		// new record for the new animal.
		this.m_tableModel = new GestationDataTableModel(this.m_table, this.m_entity.getGestationData(), this.m_entity);
		this.m_table.setModel(m_tableModel);
		this.m_tablePanel.updateTableUI(this.m_tableModel);
		TableHeaderRenderer hr = 
			(TableHeaderRenderer) this.m_table.getColumn(this.m_table.getModel().getColumnName(0)).getHeaderRenderer();
		hr.setSortMode(2);
		
		// Initialize the other fields
		m_modelData = m_entity.getGestationData();
		m_isNew = true;
		m_data = new GestationData();
		this.m_breedDateValue.setDate(m_data.getBreedDate());
		String value = UIMainConstants.loadString("S_UNKNOWN");
		
		if (m_data.getSire() != null)
			value = m_data.getSire().getDisplayName();
		m_sireValue.setText(value);
		
		m_saveButton.setEnabled(false);
	}
	/**
	 * Stores the gestation data in the animal
	 */
	public void saveEntity()
	{
		this.m_entity.setGestationData(m_modelData);
	}
	/**
	 * Resets the focus to the first editable component on the page
	 */
	@Override
	public void reset()
	{
		this.m_breedDateValue.requestFocus();
	}
	/**
 	 * Adds an EditorChangeListener to be notified of changes to the underlying entity
 	 *
 	 * @param listener the listener to add
 	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
	}
	/**
 	 * Removes an EditorChangeListener from the list of listeners being updated
 	 *
 	 * @param listener the listener to remove
 	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}
	/**
	 * Fires an event noting that editor has changed
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		// Listeners are notified in the order they were registered. Adding the same listener twice
		// notifies it twice.
		for (int idx = 0; idx < m_listeners.size(); idx++)
			((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
	}
	/**
	 * Manages the clicking of the selection area of the gestation table
	 *
	 * @param event the list selection event
	 */
	@Override
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
			// Ignores empty tables and cleared selections, which occur when the save, delete and
			// new actions call clearSelection. The form then keeps its current contents.
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
				return; // empty

			// Handle selection of table row
			m_data = (GestationData) m_tableModel.getObjectAt(m_table.getSelectedRow());
			if (m_data != null)
				m_isNew = false;
			else
			{
				m_isNew = true;
				m_data = new GestationData();
			}
			this.m_breedDateValue.setDate(m_data.getBreedDate());
			String value = UIMainConstants.loadString("S_UNKNOWN");
			if (m_data.getSire() != null)
				value = m_data.getSire().getDisplayName();
			m_sireValue.setText(value);
			
			// Loading a row into the form is not itself an edit, so saving stays disabled until
			// the user types or picks a sire.
			this.m_saveButton.setEnabled(false);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	/**
	 * Handles any special key presses. This method is not used.
	 *
	 * @param event the event
	 */
	@Override
	public void keyPressed(KeyEvent event)
	{
		// do nothing
	}
	/**
	 * Handles any special key releases. This method is used to turn on the save button when a relevant key is released.
     *
	 * @param event the event
	 */
	@Override
	public void keyReleased(KeyEvent event)
	{
		// Keys rejected by the filter do not count as edits and leave the save button state
		// unchanged.
		if (RanchCalculator.filterKey(event))
			return; // do nothing
		try
		{
			this.m_saveButton.setEnabled(true);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	/**
	 * Handles any special key types. This method is not used.
	 *
	 * @param event the event
	 */
	@Override
	public void keyTyped(KeyEvent event)
	{
		// do nothing
	}
	/**
	 * Handles action performed events from the sire field. This will turn on the save button.
	 *
	 * @param event the action
	 */	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			this.m_saveButton.setEnabled(true);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	/**
 	 * Update the UI with the updated animal names
 	 *
 	 * @param event the change event to react to
 	 */
	@Override
	public void entityUpdated(EntityChangeEvent event)
	{
		try
		{
			// Only animal changes matter, since they can add, remove or rename sire candidates.
			if (event.getEntity() instanceof WildlifeAnimal)
			{
				// The current selection and text are captured before the sire model is replaced,
				// because replacing it may lose them.
				EntityItem selection = (EntityItem) this.m_sireValue.getCurrentlySelectedRow();
				String selectionString = this.m_sireValue.getText();
				this.m_sireValue.setModel(new SireTableModel(false));
				// With no real selection, the typed text is restored as is. Otherwise the display
				// name is reloaded by id so a renamed sire shows its new name.
				if (selection == null || selection.entityId.equals("-1"))
					this.m_sireValue.setText(selectionString);
				else
				{
					WildlifeAnimal animal = 
						(WildlifeAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(selection.entityId);
					this.m_sireValue.setText(animal.getUniqueDisplayName());
				}
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	/**
 	 * Update the UI with the animal deleted so they can re-select them.
 	 *
 	 * @param event the change event to react to
 	 */
	@Override
	public void entityDeleted(EntityChangeEvent event)
	{
		try
		{
			if (event.getEntity() instanceof WildlifeAnimal)
			{
				// Same rebuild as on update. If the selected sire itself was deleted, loadEntity
				// may return nothing, and the failure is reported through the error dialog.
				EntityItem selection = (EntityItem) this.m_sireValue.getCurrentlySelectedRow();
				String selectionString = this.m_sireValue.getText();
				this.m_sireValue.setModel(new SireTableModel(false));
				if (selection == null || selection.entityId.equals("-1"))
					this.m_sireValue.setText(selectionString);
				else
				{
					WildlifeAnimal animal = 
						(WildlifeAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(selection.entityId);
					this.m_sireValue.setText(animal.getUniqueDisplayName());
				}
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	/**
 	 * Update the UI with the animal added so they can re-select them.
 	 *
 	 * @param event the change event to react to
 	 */
	@Override
	public void entityCreated(EntityChangeEvent event)
	{
		try
		{
			if (event.getEntity() instanceof WildlifeAnimal)
			{
				// Same rebuild as on update, so a newly created animal can be picked as sire.
				EntityItem selection = (EntityItem) this.m_sireValue.getCurrentlySelectedRow();
				String selectionString = this.m_sireValue.getText();
				this.m_sireValue.setModel(new SireTableModel(false));
				if (selection == null || selection.entityId.equals("-1"))
					this.m_sireValue.setText(selectionString);
				else
				{
					WildlifeAnimal animal = 
						(WildlifeAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(selection.entityId);
					this.m_sireValue.setText(animal.getUniqueDisplayName());
				}
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Manages saving information to the currently selected data
	 */
	public class SaveAction extends AbstractAction
	{
		/**
		 * Constructs the save action
		 */
		public SaveAction()
		{
			super("", UIMainConstants.loadImage("I_ATTACH"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_GESTATION_TIP")); //$NON-NLS-1$
		}

		/**
		 * Saves the information in the selected animal
		 *
		 * @param e the action event
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try // fatal errors here
			{
				// A year of 0 is treated as "no date entered", so this check must come before the
				// general validity check to show the more specific message.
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
				// A sire is required. A null selection or an entity id of "-1" means nothing real
				// is chosen. This makes the null and "-1" fallbacks below unreachable in practice.
				if (m_sireValue.getCurrentlySelectedRow() == null || 
					((EntityItem) m_sireValue.getCurrentlySelectedRow()).entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BREEDING_SIRE_REQUIRED"));
					return;
				}
				// Save data to the model
				if (m_isNew)
				{
					GestationData gestationData = new GestationData();
					gestationData.setBreedDate(m_breedDateValue.getDate());
					EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
					if (selection != null)
						gestationData.setSire(selection.entityId);
					else
						gestationData.setSire("-1");
					// Re-reads the entity's array, so records added or removed elsewhere since
					// setEntity are kept.
					m_modelData = m_entity.getGestationData();
					// Appends by copying into a new array one longer. For example, 3 existing
					// records give a 4-element array with the new record at index 3. The entity,
					// m_modelData and a fresh table model all get the new array.
					GestationData[] newData = new GestationData[m_modelData.length + 1];
					for (int idx = 0; idx < m_modelData.length; idx++)
						newData[idx] = m_modelData[idx];
					newData[m_modelData.length] = gestationData;
					m_modelData = newData;
					m_tableModel = new GestationDataTableModel(m_table, newData, m_entity);
					m_entity.setGestationData(newData);
					m_table.setModel(m_tableModel);
					m_tablePanel.updateTableUI(m_tableModel);
				}
				else
				{
					// The record is updated in place. Because it is the same instance held by the
					// entity's array, no array copy or new table model is needed, only a repaint.
					m_data.setBreedDate(m_breedDateValue.getDate());
					// Derived values are recalculated from the new breed date before the sire is
					// stored. New records do not get this call here.
					m_data.calculateValues(m_entity, m_entity.getBreed());
					EntityItem selection = (EntityItem) m_sireValue.getCurrentlySelectedRow();
					if (selection != null)
						m_data.setSire(selection.entityId);
					else
						m_data.setSire("-1");
					m_tablePanel.invalidate();
					m_tablePanel.validate();
					m_tablePanel.repaint();
				}
				// Start a new record
				m_isNew = true;
				m_data = new GestationData();
				m_breedDateValue.setDate(m_data.getBreedDate());
				
				String value = UIMainConstants.loadString("S_UNKNOWN");
				if (m_data.getSire() != null)
					value = m_data.getSire().getDisplayName();
				m_sireValue.setText(value);
				
				m_saveButton.setEnabled(false);
				m_table.getSelectionModel().clearSelection();
				// Listeners are only told about a change after the model actually changed.
				// Validation failures return earlier without firing.
				fireEditorChangedEvent();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	/**
	 * Manages delete the currently selected data row
	 */
	public class DeleteAction extends AbstractAction
	{
		/**
		 * Constructs the delete action
		 */
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_GESTATION_TIP")); //$NON-NLS-1$
		}

		/**
		 * Deletes the selected gestation record from the animal
		 *
		 * @param e the action event
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try // fatal errors here
			{
				// Remove data from the model
				if (!m_isNew)
				{
					m_modelData = m_entity.getGestationData();
					// Builds an array one shorter and copies every element except the one
					// identical (==) to m_data, shifting later elements down by one. If m_data is
					// not in the array, the last element is written past the end and throws; with
					// an empty array the allocation itself throws. Either failure ends up in the
					// error dialog.
					GestationData[] newData = new GestationData[m_modelData.length - 1];
					boolean found = false;
					for (int idx = 0; idx < m_modelData.length; idx++)
					{
						// Matching is by reference, so m_data must be the same instance the table
						// handed out in valueChanged, not an equal copy.
						if (m_modelData[idx] == m_data)
							found = true;
						else if (!found)
							newData[idx] = m_modelData[idx];
						else
							newData[idx-1] = m_modelData[idx];
					}
					m_modelData = newData;
					m_tableModel = new GestationDataTableModel(m_table, newData, m_entity);
					m_entity.setGestationData(newData);
					m_table.setModel(m_tableModel);
					m_tablePanel.updateTableUI(m_tableModel);
					// Fires only when a record was actually removed.
					fireEditorChangedEvent();
				}
				// Start a new record
				m_isNew = true;
				m_data = new GestationData();
				m_breedDateValue.setDate(m_data.getBreedDate());
				
				String value = UIMainConstants.loadString("S_UNKNOWN");
				if (m_data.getSire() != null)
					value = m_data.getSire().getDisplayName();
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
	 * Manages adding a new row to the gestation table
	 */ 
	public class NewAction extends AbstractAction
	{
		/**
		 * Constructs the new action
		 */
		public NewAction()
		{
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_GESTATION_TIP")); //$NON-NLS-1$
		}

		/**
		 * Changes the display to be for a new record
		 *
		 * @param e the action event
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try // fatal errors here
			{
				m_isNew = true;
				m_data = new GestationData();
				m_breedDateValue.setDate(m_data.getBreedDate());
				String value = UIMainConstants.loadString("S_UNKNOWN");
				if (m_data.getSire() != null)
					value = m_data.getSire().getDisplayName();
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

	private WildlifeAnimalEditor m_parent = null;

	private WildlifeAnimal m_entity = null;
	private GestationData m_data = null;
	private GestationData[] m_modelData = null;
	private boolean m_isNew = true;

	private DateEntryField m_breedDateValue = null;
	private AutoCompleteTextField m_sireValue = null;

	private JTable m_table = null;
	private TablePanel m_tablePanel = null;
	private GestationDataTableModel m_tableModel = null;

	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_newButton = null;
	private RolloverToolBarButton m_deleteButton = null;
	
	private Vector m_listeners = new Vector(5, 3);

	/**
	 * Last viewport width of 50 or more, reused when the current width is unusable.
	 */
	int m_oldTableWidth = 0;
}
