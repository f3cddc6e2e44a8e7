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
import java.awt.Insets;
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

/**
 * This panel allows users to edit the gestation history records for the beef
 * animal data entry.
 */
public class AnimalGestationHistoryPanel extends TitleBorderPanel
	implements KeyListener, ActionListener, ListSelectionListener,
		FocusResetable, EntityChangeListener
{
	/**
	 * Constructor.  Adds controls to the panel.
	 *
	 * @param parent The element that is parenting this panel.
	 */
	public AnimalGestationHistoryPanel(BeefAnimalEditor parent)
	{
		super(UIConstants.loadString("S_GESTATION_HISTORY"));

		m_parent = parent;

		setLayout(new RanchManagerGridBagLayout());

		WhitePanel bottomPanel = new WhitePanel();
		bottomPanel.setLayout(new RanchManagerGridBagLayout());

		WhitePanel topPanel = new WhitePanel();
		topPanel.setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();

		// setup the buttons
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		// Save starts disabled and is enabled only by a key release or a sire selection.
		m_saveButton.setEnabled(false);

		m_deleteButton = new RolloverToolBarButton(new DeleteAction());

		m_newButton = new RolloverToolBarButton(new NewAction());

		m_breedDateValue = new DateEntryField();
		m_breedDateValue.addKeyListener(this);


		JLabel breedDateLabel = new JLabel(UIConstants.loadString("S_BREED_DATE_LABEL"));
		UIHelper.updateFont(breedDateLabel, Font.BOLD, true);
		breedDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);

		gc.insets = new Insets(2, 2, 0, 2);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.EAST;
		topPanel.add(breedDateLabel, gc);

		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(2, 2, 0, 3);
		topPanel.add(m_breedDateValue, gc);

		gc.gridx = 2;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		topPanel.add(m_newButton, gc);

		gc.gridx = 3;
		topPanel.add(m_deleteButton, gc);

		gc.gridx = 4;
		topPanel.add(m_saveButton, gc);

		// setup the table
	 	m_table = new JTable();

	 	m_table.setDefaultRenderer(GestationData.class, new GestationDataTableCellRenderer());
		// The table starts with an empty array because no entity is set yet. setEntity replaces
		// this model.
		m_tableModel = new GestationDataTableModel(m_table, new GestationData[0], m_entity);
		m_table.setModel(m_tableModel);
		m_table.getSelectionModel().addListSelectionListener(this);

		m_tablePanel = new TablePanel(m_table);
		// The header renderer is assumed to be a TableHeaderRenderer, which TablePanel is expected
		// to have installed. The cast fails if it is not.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
		hr.setSortMode(2);

		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// now setup the sire selection
		m_sireValue = new AutoCompleteTextField(1,	new SireTableModel(false));
		m_sireValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
		m_sireValue.addKeyListener(this);
		m_sireValue.addActionListener(this);

		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"));
		UIHelper.updateFont(sireLabel, Font.BOLD, true);
		sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);

		gc = new GridBagConstraints();
		gc.insets = new Insets(5, 2, 5, 2);
		gc.gridx = 0;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 2, 5, 2);
		bottomPanel.add(sireLabel, gc);

		gc.gridx = 1;
		gc.insets = new Insets(5, 42, 5, 2);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		bottomPanel.add(m_sireValue, gc);

		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 2;
		gc.insets = new Insets(0, 2, 5, 2);
		bottomPanel.add(m_tablePanel, gc);

		// now add the panels to this control
		gc = new GridBagConstraints();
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


		// register with the data model to receive updates
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);

		// setup help contexts
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.editor.csh.panel.gestation", null);

		CSH.setHelpIDString(this, "beef.editor.csh.panel.gestation");
		CSH.setHelpIDString(m_newButton, "beef.editor.csh.button.newGestationRecord");
		CSH.setHelpIDString(m_deleteButton, "beef.editor.csh.button.deleteGestationRecord");
		CSH.setHelpIDString(m_saveButton, "beef.editor.csh.button.updateGestationRecord");
	}

	/**
	 * Clean out all the UI components.  This should not typically be needed
	 * but is provided to ensure all components of this panel are gc candidates.
	 */
	public void cleanUI()
	{
		// Every listener added in the constructor is removed here, including the one on the data
		// model.
		m_breedDateValue.removeKeyListener(this);
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_sireValue.removeKeyListener(this);
		m_sireValue.removeActionListener(this);

		m_breedDateValue.clear();

		m_sireValue.clear();

		m_tablePanel.clear();

		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

		// The panel cannot be used after this, because all of its child components have been
		// removed.
		removeAll();
	}

	/**
	 * Sizes the table columns by hand on every layout pass instead of letting the JTable
	 * distribute width.
	 */
	public void doLayout()
	{
		super.doLayout();

		// called during initialization before the table panel exists
		if (m_tablePanel == null)
		{
			// The superclass constructor can trigger layout before the table fields are assigned,
			// so the column sizing is skipped until then.
			return;
		}

		// The parent is laid out first so the viewport size read below is current.
		m_parent.doLayout();
		m_tablePanel.doLayout();

		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		// The viewport width is read after the parent and the table panel have laid out, so it
		// reflects the space actually available to the table this pass.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		// if we are ever zero(0,0) then everything snaps flat when we
		//  reach that point and won't display again...
		if (remainingWidth < 50)
		{
			// A width under 50 falls back to the last good width, so a transient tiny size never
			// becomes the remembered width. If no good width has been seen yet, this is 0.
			remainingWidth = m_oldTableWidth;
		}
		else
		{
			// Remember this width for later passes that report a collapsed viewport.
			m_oldTableWidth = remainingWidth;
		}

		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);

			// Each fixed column gets its header text width plus 50 pixels of padding. For example,
			// a header 60 pixels wide gives a 110 pixel column.
			int columnWidth = fm.stringWidth(columnName) + 50;
			// column 4 takes up the remaining width
			if (idx != 4)
			{
				// Min, max and current width are all set to the same value, which pins the column
				// so the table cannot resize it.
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);

				// With a 600 pixel viewport and four fixed columns of 110 pixels each, the fifth
				// column is left with 600 - 440 = 160 pixels. The result can go negative if the
				// fixed columns are wider than the viewport.
				remainingWidth -= columnWidth;
			}
		}

		// This assumes the model has at least five columns. Index 4 is the only column that is not
		// pinned above, and it absorbs whatever width is left.
		m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth);

		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}

	/**
	 * Sets the panel entity to the specified value.
	 *
	 * @param entity The beef animal entity.
	 */
	public void setEntity(BeefAnimal entity)
	{
		// Replacing the entity discards any half-entered record and rebuilds the table model on
		// the new entity's data.
		m_entity = entity;

		// update the table data
		m_tableModel = new GestationDataTableModel(m_table, m_entity.getGestationData(), m_entity);
		m_table.setModel(m_tableModel);

		m_tablePanel.updateTableUI(m_tableModel);

		// A new model brings new column headers, so the sort mode is set again, as in the
		// constructor.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
		hr.setSortMode(2);

		// copy the modeldata
		m_modelData = m_entity.getGestationData();

		// new entry mode
		m_isNew = true;
		m_data = new GestationData();

		//		 reset the form data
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

	/**
	 * Saves the entity to the main editor.
	 *
	 */
	public void saveEntity()
	{
		// update the entity with the current gestation data.
		m_entity.setGestationData(m_modelData);
	}


	/**
	 * Resets the UI to provide focus to the primary first field.
	 */
	public void reset()
	{
		// set the focus to the breed date field
		m_breedDateValue.requestFocus();
	}

	/**
	 * Adds an editor change listener to the panel.
	 *
	 * @param listener The listener to add.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
	}

	/**
	 * Removes an editor change listener from the editor.
	 *
	 * @param listener The listener to remove.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}

	/**
	 * Fires a editor change event.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);

		// The size is read once before the loop, so a listener that adds or removes listeners
		// while being notified can change which listeners are called or cause an index error.
		int size = m_listeners.size();
		for (int idx = 0; idx < size; idx++)
		{
			// do callback
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	/**
	 * Called by the UI when an item is selected in the table.
	 *
	 * @param lsEvent The Swing list selection event that occurred.
	 */
	public void valueChanged(ListSelectionEvent lsEvent)
	{
		try
		{
			// Clearing the selection also fires this listener, so an empty table or no selected
			// row must leave the form as it is.
			if ((m_tableModel.getRowCount() == 0) ||
				(m_table.getSelectedRow() == -1))
			{
				return;
			}

		    m_data = (GestationData)m_tableModel.getObjectAt(m_table.getSelectedRow());

		    if (m_data != null)
		    {
		    	m_isNew = false;
			}
			else
			{
				// A row with no data object is treated as a new blank record.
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

		    // Loading a record into the form is not an edit, so Save stays disabled until the user
		    // changes something.
		    m_saveButton.setEnabled(false);
		}
		catch (Throwable th)
		{
			RanchManagerErrorDialog.displayError(LogService
					.error(this, th, th.getMessage()));
		}
	}

	/**
	 * Called by the UI when the user pressed a key.
	 *
	 * @param event The event describing the pressed key.
	 */
	public void keyPressed(KeyEvent event)
	{
		// nothing is done here
	}

	/**
	 * Called by the UI when a user releases a key.
	 *
	 * @param event The event describing the released key.
	 */
	public void keyReleased(KeyEvent event)
	{
		// allow the key to propagate down into the control if we need to
		if (RanchCalculator.filterKey(event))
		{
			return;
		}

		try
		{
			m_saveButton.setEnabled(true);
		}
		catch (Throwable th)
		{
			RanchManagerErrorDialog.displayError(LogService
					.error(this, th, th.getMessage()));
		}
	}


	/**
	 * Called by the UI when a user types a key.
	 *
	 * @param event The event normally ignored.
	 */
	public void keyTyped(KeyEvent event)
	{
		// nothing here
	}

	/**
	 * Called by the UI when the user selects from the sire dropdown.  Enables
	 * the save button.
	 *
	 * @param event The selection event.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Choosing a sire from the dropdown counts as an edit.
		try
		{
			m_saveButton.setEnabled(true);
		}
		catch (Throwable th)
		{
			RanchManagerErrorDialog.displayError(LogService
					.error(this, th, th.getMessage()));
		}
	}

	/**
	 * Called by the model when an entity is updated.
	 *
	 * @param event The event describing the change.
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		try
		{
			// we only care about updates for the beef animal category
			if (event.getEntity() instanceof BeefAnimal)
			{
				// The current selection and text are read before the model is replaced, because a
				// new model discards the selection.
				EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
				String selectionString = m_sireValue.getText();

				// now refresh with the new data
				m_sireValue.setModel(new SireTableModel(false));

				// "-1" is the id used for the unknown sire. Only a real id is looked up again to
				// get its current display name.
				if ((selection != null) &&
					(!selection.entityId.equals("-1")))
				{
					// If the selected sire was itself deleted, this lookup is what the surrounding
					// catch reports.
					BeefAnimal animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(selection.entityId);
					m_sireValue.setText(animal.getUniqueDisplayName());
				}
				else
				{
					// it wasn't found - use any text the user typed
					m_sireValue.setText(selectionString);
				}
			}
		}
	 	catch (Throwable th)
		{
			RanchManagerErrorDialog.displayError(LogService
					.error(this, th, th.getMessage()));
		}
	}

	/**
	 * Called by the model when an entity is deleted.
	 *
	 * @param event The event describing the delete.
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		try
		{
			// we only care about updates for the beef animal category
			if (event.getEntity() instanceof BeefAnimal)
			{
				// now refresh with the new data
				EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
				String selectionString = m_sireValue.getText();

				// now refresh with the new data
				m_sireValue.setModel(new SireTableModel(false));

				if ((selection != null) &&
					(!selection.entityId.equals("-1")))
				{
					BeefAnimal animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(selection.entityId);
					m_sireValue.setText(animal.getUniqueDisplayName());
				}
				else
				{
					// it wasn't found - use any text the user typed
					m_sireValue.setText(selectionString);
				}
			}
		}
	 	catch (Throwable th)
		{
			RanchManagerErrorDialog.displayError(LogService
					.error(this, th, th.getMessage()));
		}
	}

	/**
	 * Called by the model when an entity is created.
	 *
	 * @param event The event describing the create.
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		try
		{
			// we only care about updates for the beef animal category
			if (event.getEntity() instanceof BeefAnimal)
			{
				// now refresh with the new data
				EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
				String selectionString = m_sireValue.getText();

				// now refresh with the new data
				m_sireValue.setModel(new SireTableModel(false));

				if ((selection != null) &&
					(!selection.entityId.equals("-1")))
				{
					BeefAnimal animal = (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(selection.entityId);
					m_sireValue.setText(animal.getUniqueDisplayName());
				}
				else
				{
					// it wasn't found - use any text the user typed
					m_sireValue.setText(selectionString);
				}
			}
		}
	 	catch (Throwable th)
		{
			RanchManagerErrorDialog.displayError(LogService
					.error(this, th, th.getMessage()));
		}
	}

	/**
	 * An inner action class used to detect user saving the current record.
	 */
	public class SaveAction
		extends AbstractAction
	{
		/**
		 * Constructor.  Sets up tool tip and icon image.
		 */
		public SaveAction()
		{
			super("", UIMainConstants.loadImage("I_ATTACH"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_GESTATION_TIP"));
		}

		public void actionPerformed(ActionEvent actionEvent)
		{
			try
			{
				// The date field reports year 0 when nothing has been entered, so this check has
				// to come before the general date validation.
				if (m_breedDateValue.getDate().getYear() == 0)
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BREEDING_DATE_REQUIRED"));

					return;
				}

				// validate the breed date.
				if (!RanchCalculator.isDateValid(m_breedDateValue.getDate()))
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BREEDING_DATE_INVALID"));

					return;
				}

				// A sire must be chosen from the list. Free text that matches no row, and the "-1"
				// entry that stands for unknown, are both rejected.
				if ((m_sireValue.getCurrentlySelectedRow() == null) ||
					(((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId.equals("-1")))
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BREEDING_SIRE_REQUIRED"));

					return;
				}

				// now see if the data is a new entry or not.  If it is then we
				// 	must create a new gestation entry and append it to the records.
				if (m_isNew == true)
				{
					// create the new data for saving
					GestationData gestationData = new GestationData();
					gestationData.setBreedDate(m_breedDateValue.getDate());

					// now match up the sire and the entity id or -1 for unknown
					EntityItem selection = ((EntityItem)m_sireValue.getCurrentlySelectedRow());
					// The earlier check rules out a null selection, so the "-1" branch below is a
					// fallback that this method does not reach.
					if (selection != null)
					{
						gestationData.setSire(selection.entityId);
					}
					else
					{
						gestationData.setSire("-1");
					}

					// create a new array to insert this into
					m_modelData = m_entity.getGestationData();
					GestationData[] newData = new GestationData[m_modelData.length + 1];
					for (int idx = 0; idx < m_modelData.length; idx++)
					{
						newData[idx] = m_modelData[idx];
					}

					newData[m_modelData.length] = gestationData;

					m_modelData = newData;

					// allow these changes to be visible
					m_tableModel = new GestationDataTableModel(m_table, newData, m_entity);
					// The entity is updated immediately, not only in saveEntity, so the new row is
					// part of the entity as soon as it is added.
					m_entity.setGestationData(newData);
					m_table.setModel(m_tableModel);

					m_tablePanel.updateTableUI(m_tableModel);
		      	}
			    else
			    {
					// we are updating the selected record with the data
					m_data.setBreedDate(m_breedDateValue.getDate());

					// force update
					m_data.calculateValues(m_entity, m_entity.getBreed());

					EntityItem selection = ((EntityItem)m_sireValue.getCurrentlySelectedRow());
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

				// reset the panel back to blank entry processing
				m_isNew = true;
				m_data = new GestationData();

				//		 reset the form data
				m_breedDateValue.setDate(m_data.getBreedDate());

				String value = UIMainConstants.loadString("S_UNKNOWN");
				if (m_data.getSire() != null)
				{
					value = m_data.getSire().getDisplayName();
				}

				m_sireValue.setText(value);
				m_saveButton.setEnabled(false);

				// clear selection
				m_table.getSelectionModel().clearSelection();

				// fire to indicate the values changed
				fireEditorChangedEvent();
			}
			catch (Throwable th)
			{
				RanchManagerErrorDialog.displayError(LogService
						.error(this, th, th.getMessage()));
			}
		}
	}

	/**
	 * An inner action class used to delete a pregnancy data record.
	 */
	public class DeleteAction
		extends AbstractAction
	{
		/**
		 * Constructor.  Sets up tool tip and icon image.
		 */
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_GESTATION_TIP"));
		}

		public void actionPerformed(ActionEvent actionEvent)
		{
	 	   try
			{
				// A record that was never saved has nothing to remove, so only the form is reset.
				if (m_isNew == false)
				{
					// The array is re-read from the entity rather than taken from m_modelData, so
					// the delete works on the entity's current records.
					m_modelData = m_entity.getGestationData();
					// The new array is one shorter than the current records, so the record being
					// deleted must be in the array. The match is by identity, not equals(), so
					// m_data must be the same object the table model handed out.
					GestationData[] newData = new GestationData[m_modelData.length - 1];
					boolean found = false;

					for (int idx = 0; idx < m_modelData.length; idx++)
					{
						if (m_modelData[idx] == m_data)
						{
							// skip this one and adjust the size
							found = true;
						}
						else
						{
							if (found == false)
							{
								// Records before the match keep their index, and records after it
								// shift down by one.
								newData[idx] = m_modelData[idx];
							}
							else
							{
								newData[idx - 1] = m_modelData[idx];
							}
						}
					}

					m_modelData = newData;

					m_tableModel = new GestationDataTableModel(m_table, newData, m_entity);
					// The entity and the table receive the same array, so the table shows exactly
					// what the entity holds.
					m_entity.setGestationData(newData);
					m_table.setModel(m_tableModel);

					m_tablePanel.updateTableUI(m_tableModel);

					// notify we need to save
					fireEditorChangedEvent();
				}

				// reset the panel back to blank entry processing
				m_isNew = true;
				m_data = new GestationData();

				//		 reset the form data
				m_breedDateValue.setDate(m_data.getBreedDate());

				String value =UIMainConstants.loadString("S_UNKNOWN");
				if (m_data.getSire() != null)
				{
					value = m_data.getSire().getDisplayName();
				}

				m_sireValue.setText(value);
				m_saveButton.setEnabled(false);

				// clear selection
				m_table.getSelectionModel().clearSelection();
		 	}
			catch (Throwable th)
			{
				RanchManagerErrorDialog.displayError(LogService
						.error(this, th, th.getMessage()));
		 	}
		}
	}

	/**
	 * An inner action class used to start a new pregnancy data record.
	 */
	public class NewAction
		extends AbstractAction
	{
		/**
		 * Constructor.  Sets up tool tip and icon image.
		 */
		public NewAction()
		{
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_GESTATION_TIP"));
		}

		public void actionPerformed(ActionEvent actionEvent)
		{
		   try
			{
				m_isNew = true;
				m_data = new GestationData();

				// reset the form data
				m_breedDateValue.setDate(m_data.getBreedDate());

				String value = UIMainConstants.loadString("S_UNKNOWN");
				if (m_data.getSire() != null)
				{
					value = m_data.getSire().getDisplayName();
				}

				m_sireValue.setText(value);
				m_saveButton.setEnabled(false);

				// clear selection
				m_table.getSelectionModel().clearSelection();
		 	}
			catch (Throwable th)
			{
				RanchManagerErrorDialog.displayError(LogService
							.error(this, th, th.getMessage()));
		 	}
		}
	}

	private BeefAnimalEditor m_parent = null;
	private BeefAnimal m_entity = null;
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

	int m_oldTableWidth = 0;
}
