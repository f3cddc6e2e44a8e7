package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.sheep.GestationData;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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

/**
 * This panel is contained within a @link SheepAnimalEditor.
 * <BR><BR>
 * It display the gestation history data for an animal and allows this
 * data to be edited.
 */
public class AnimalGestationHistoryPanel extends TitleBorderPanel
	implements KeyListener, ActionListener, ListSelectionListener, FocusResetable,
	EntityChangeListener
{
	//--------------------------------------------------------------------------
	/**
	 * Constructor
	 * <BR><BR>
	 * @param parent the parent panel, used for layout
	 */
	public AnimalGestationHistoryPanel(SheepAnimalEditor parent)
	{
		super(UIConstants.loadString("S_GESTATION_HISTORY"));
		m_parent = parent;

		setLayout(new RanchManagerGridBagLayout());

		WhitePanel bottomPanel = new WhitePanel();
		bottomPanel.setLayout(new RanchManagerGridBagLayout());
		WhitePanel topPanel = new WhitePanel();
		topPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		// save button
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		// Save stays disabled until the user edits a field. Each reset to a blank record disables
		// it again.
		m_saveButton.setEnabled(false);

		// delete button
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());

		// new button
		m_newButton = new RolloverToolBarButton(new NewAction());

		// breed date
		m_breedDateValue = new DateEntryField();
		m_breedDateValue.addKeyListener(this);
		JLabel breedDateLabel = new JLabel(UIConstants.loadString("S_BREED_DATE_LABEL"));
		UIHelper.updateFont(breedDateLabel, Font.BOLD, true);
		breedDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		gc.insets = new RMInsets(2, 2, 0, 2);
		gc.gridx = 0; gc.gridy = 0;
		gc.weightx = 0; gc.fill = GridBagConstraints.NONE; gc.anchor = GridBagConstraints.EAST;
		topPanel.add(breedDateLabel, gc);
		gc.gridx = 1; gc.weightx = 1; gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(2, 2, 0, 3);
		topPanel.add(m_breedDateValue, gc);
		gc.gridx = 2; gc.weightx = 0; gc.fill = GridBagConstraints.NONE;
		topPanel.add(m_newButton, gc);
		gc.gridx = 3;
		topPanel.add(m_deleteButton, gc);
		gc.gridx = 4;
		topPanel.add(m_saveButton, gc);

		// table
		m_table = new JTable();
		m_table.setDefaultRenderer(GestationData.class, new GestationDataTableCellRenderer());
        // m_entity is still null at this point. The table starts out empty until setEntity
        // supplies real data.
        m_tableModel = new GestationDataTableModel(m_table, new GestationData[0], m_entity);
        m_table.setModel(m_tableModel);
        m_table.getSelectionModel().addListSelectionListener(this);
        m_tablePanel = new TablePanel(m_table);
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.
			getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
		// Sort mode 2 is given to the first column's header. setEntity sets it again after each
		// model swap.
		hr.setSortMode(2);

		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// sire
		m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));
		// The sire field starts as the "unknown" text with no list row selected. Saving is
		// therefore refused until a sire is picked.
		m_sireValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
		m_sireValue.addKeyListener(this);
		m_sireValue.addActionListener(this);

        JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"));
        UIHelper.updateFont(sireLabel, Font.BOLD, true);
        sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		gc = new GridBagConstraints();
	    gc.insets = new RMInsets(5, 2, 5, 2);
		gc.gridx = 0; gc.weightx = 0; gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(5, 2, 5, 2);
		bottomPanel.add(sireLabel, gc);
	    gc.gridx = 1; gc.insets = new RMInsets(5, 42, 5, 2); gc.weightx = 1; gc.fill = GridBagConstraints.HORIZONTAL;
		bottomPanel.add(m_sireValue, gc);
	    gc.gridx = 0; gc.gridy = 1; gc.weightx = 1; gc.weighty = 1; gc.fill = GridBagConstraints.BOTH;
	    gc.gridwidth = 2;
	    gc.insets = new RMInsets(0, 2, 5, 2);
	    bottomPanel.add(m_tablePanel, gc);

	    gc = new GridBagConstraints();
	    gc.fill = GridBagConstraints.HORIZONTAL; gc.weightx = 1; gc.weighty = 0;
	    add(topPanel, gc);
	    gc.gridx = 0; gc.gridy = 1; gc.weightx = 1; gc.weighty = 1; gc.fill = GridBagConstraints.BOTH;
	    add(bottomPanel, gc);

        // The panel registers with the shared data model singleton. cleanUI must remove this
        // registration, or the singleton keeps a reference to the panel.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);

		// add context sensitive help to the panel
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "sheep.editor.csh.panel.gestation", null);
        CSH.setHelpIDString(this, "sheep.editor.csh.panel.gestation");
        CSH.setHelpIDString(m_newButton, "sheep.editor.csh.button.newGestationRecord");
        CSH.setHelpIDString(m_deleteButton, "sheep.editor.csh.button.deleteGestationRecord");
        CSH.setHelpIDString(m_saveButton, "sheep.editor.csh.button.updateGestationRecord");
	}

	//--------------------------------------------------------------------------
	/**
	 * Clean up any hard references.
	 */
	public void cleanUI()
    {
    	// remove any ui listeners
		m_breedDateValue.removeKeyListener(this);
		// These listener removals undo the ones added in the constructor. Leaving any of them
		// would keep this panel reachable from its widgets or from the data model.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_sireValue.removeKeyListener(this);
		m_sireValue.removeActionListener(this);

		m_breedDateValue.clear();
		m_sireValue.clear();

		m_tablePanel.clear();

        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

   		removeAll();
    }

	//--------------------------------------------------------------------------
	/**
	 * Overridden so we can recalculate the table widths.
	 */
	public void doLayout()
	{
		super.doLayout();
		// doLayout can run before the constructor has finished building the table. Until the table
		// panel exists, there is nothing to size.
		if (m_tablePanel == null)
		{
			return;
		}
		
		// recalc the editor form widths
		m_parent.doLayout();
				
		// recalculate the layout
		m_tablePanel.doLayout();

		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

		int remainingWidth = (int)m_tablePanel.getScrollPane().getViewport().getSize().getWidth();

		// the viewport width can be too small to be real; fall back to the
		// last known width in that case
		if (remainingWidth < 50)
		{
			remainingWidth = m_oldTableWidth;
		}
		else
		{
			m_oldTableWidth = remainingWidth;
		}

		// every column but the last gets a fixed width, the last one takes the rest
		for (int idx = 0; idx < m_tableModel.getColumnCount(); ++idx)
		{
			String columnName = m_tableModel.getColumnName(idx);
			
			// Each fixed column is sized to its header text plus 50 pixels before scaling. For
			// example, a header 60 pixels wide gives a scaled width of 110.
			int columnWidth = UIHelper.getScaledWidth(fm.stringWidth(columnName) + 50);
			// Column 4 is the filler column. It is skipped here and later given whatever width is
			// left.
			if (idx != 4)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		
		// remainingWidth can go negative if the fixed columns are wider than the viewport. Min and
		// max are set to the same value so the column cannot be resized.
		m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth);

		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}

	//--------------------------------------------------------------------------
    /**
     * Set the sheep entity object for display/edit.
     * <BR><BR>
     * @param entity the sheep entity object
     */
	public void setEntity(SheepAnimal entity)
	{
        m_entity = entity;

		// A new model is built each time the entity changes. The table's column set can change
		// with it, so the header renderer is fetched again and its sort mode is set once more.
		m_tableModel = new GestationDataTableModel(m_table, m_entity.getGestationData(), m_entity);
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.
			getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
		hr.setSortMode(2);

        // m_modelData is only a copy of the reference to the entity's array. saveEntity writes it
        // back, and the actions replace it whenever the array is rebuilt.
        m_modelData = m_entity.getGestationData();

        // create a new record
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

	//--------------------------------------------------------------------------
    /**
     * Force the animal entity to update itself with the latest entered data.
     * This method is called by the editor when it collects all the data for
     * an animal record.
     * <BR><BR>
     */
	public void saveEntity()
	{
		m_entity.setGestationData(m_modelData);
	}

	//--------------------------------------------------------------------------
	/**
	 * This method will be called automatically by the parent when the
	 * edit window becomes visible.  It is to ensure that the breed date
	 * field gets focus.
	 */
	public void reset()
	{
		m_breedDateValue.requestFocus();
	}

	//--------------------------------------------------------------------------
	/**
	 * Add an editor change listener.
	 * <BR><BR>
	 * @param listener an editor change listener
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
	}

	//--------------------------------------------------------------------------
	/**
	 * Remove an editor change listener.
	 * <BR><BR>
	 * @param listener an editor change listener
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}

	//--------------------------------------------------------------------------
	/**
	 * Fire an editor change event.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		// Listeners are called in the order they were added. Each one gets the same event, with
		// this panel as its source.
		for(int idx=0; idx < m_listeners.size(); ++idx)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	//--------------------------------------------------------------------------
	/**
	 * This method implements the @link ListSelectionListener interface and re-
	 * sponds to selection changes in the gestation data list.
	 * <BR><BR>
	 * @param event the selection event
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
			// Selection events also fire when the selection is cleared or the model is swapped. In
			// those cases the fields keep their current contents.
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
			{
				return;
			}

			m_data = (GestationData)m_tableModel.getObjectAt(m_table.getSelectedRow());
			// If getObjectAt returns null for a row, it is treated as a fresh record, so a later
			// save appends instead of updating.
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
			// Loading a row into the fields counts as not edited. Save becomes enabled again only
			// on a key release or a sire action.
			m_saveButton.setEnabled(false);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	//--------------------------------------------------------------------------
	/**
	 * This method implements the @link KeyListener interface and responds to a
	 * key press.  It does nothing.
	 * <BR><BR>
	 * @param event the key event
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	//--------------------------------------------------------------------------
	/**
	 * This method implements the @link KeyListener interface and responds to a
	 * key release.  It enables the save button.
	 * <BR><BR>
	 * @param event the key event
	 */
	public void keyReleased(KeyEvent event)
	{
        // throw all garbage keys away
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

	//--------------------------------------------------------------------------
	/**
	 * This method implements the @link KeyListener interface and responds to a
	 * key typed.  It does nothing.
	 * <BR><BR>
	 * @param event the key event
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	//--------------------------------------------------------------------------
	/**
	 * This method implements the @link ActionListener interface and responds to a
	 * action.  It enables the save button.
	 * <BR><BR>
	 * @param event the action event
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			m_saveButton.setEnabled(true);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	//--------------------------------------------------------------------------
	/**
	 * Responds to a data change in the animal category
	 * <BR><BR>
	 * @param event the entity change event
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
        try
		{
			// rebuild any lists
			if (event.getEntity() instanceof SheepAnimal)
			{
    			// The sire list is rebuilt whenever any sheep is created, updated or deleted,
    			// because the list of possible sires may have changed. The current choice is read
    			// before the model is replaced, since replacing it may drop the selection.
    			EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
			    String selectionString = m_sireValue.getText();

				m_sireValue.setModel(new SireTableModel(false));

			    // A real selection is reloaded by its id so the field shows that animal's current
			    // unique name, in case it was renamed. Otherwise the text that was typed is put
			    // back unchanged.
			    if (selection != null && !selection.entityId.equals("-1"))
			    {
					SheepAnimal animal = (SheepAnimal)RanchManagerDataModel.getInstance().
						retrieveDataCategory("SheepAnimalCategory").loadEntity(selection.entityId);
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

	//--------------------------------------------------------------------------
	/**
	 * Responds to a data change in the animal category
	 * <BR><BR>
	 * @param event the entity change event
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
        try
		{
			// rebuild any lists
			if (event.getEntity() instanceof SheepAnimal)
			{
    			// This has the same rebuild-and-restore step as entityUpdated. If the selected
    			// sire was itself the animal deleted, loadEntity may not find it. Any error that
    			// causes is caught and shown below.
    			EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
			    String selectionString = m_sireValue.getText();

				m_sireValue.setModel(new SireTableModel(false));

			    if (selection != null && !selection.entityId.equals("-1"))
			    {
					SheepAnimal animal = (SheepAnimal)RanchManagerDataModel.getInstance().
						retrieveDataCategory("SheepAnimalCategory").loadEntity(selection.entityId);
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

	//--------------------------------------------------------------------------
	/**
	 * Responds to a data change in the animal category
	 * <BR><BR>
	 * @param event the entity change event
	 */
	public void entityCreated(EntityChangeEvent event)
	{
        try
		{
			// rebuild any lists
			if (event.getEntity() instanceof SheepAnimal)
			{
    			// This has the same rebuild-and-restore step as entityUpdated, so a newly created
    			// sheep can be picked as a sire.
    			EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
			    String selectionString = m_sireValue.getText();

				m_sireValue.setModel(new SireTableModel(false));

			    if (selection != null && !selection.entityId.equals("-1"))
			    {
					SheepAnimal animal = (SheepAnimal)RanchManagerDataModel.getInstance().
						retrieveDataCategory("SheepAnimalCategory").loadEntity(selection.entityId);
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

	//==========================================================================
	/**
	 * Save action
	 */
	public class SaveAction extends AbstractAction
	{
		public SaveAction()
		{
			super("", UIMainConstants.loadImage("I_ATTACH"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_GESTATION_TIP"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// A year of 0 is how an empty date field shows up here. It gets its own message,
				// and it is checked before the general validity test.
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

				// A sire must be chosen from the list. Typed text that matches no list entry, and
				// the "-1" placeholder entry, are both refused. Because of this check, the "-1"
				// fallbacks further down are never reached.
				if (m_sireValue.getCurrentlySelectedRow() == null || ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BREEDING_SIRE_REQUIRED"));
					return;
				}

				if (m_isNew)
				{
					GestationData gestationData = new GestationData();
					gestationData.setBreedDate(m_breedDateValue.getDate());
					gestationData.calculateValues(m_entity, m_entity.getBreed());
					EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
					if (selection != null)
					{
						gestationData.setSire(selection.entityId);
					}
					else
					{
						gestationData.setSire("-1");
					}

					// A new array one slot longer is built, and the new record is placed at the
					// end. The entity is given this array and a new table model wraps it. The
					// table and the entity therefore share the same array.
					m_modelData = m_entity.getGestationData();
					GestationData[] newData = new GestationData[m_modelData.length + 1];
					for(int idx = 0; idx < m_modelData.length; ++idx)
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
					// update it
					m_data.setBreedDate(m_breedDateValue.getDate());
					m_data.calculateValues(m_entity, m_entity.getBreed());

					EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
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

				// create a new record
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

				// Listeners are told about changes only after the entity's gestation array has
				// been replaced or changed.
				fireEditorChangedEvent();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	//==========================================================================
	/**
	 * Delete action
	 */
	public class DeleteAction extends AbstractAction
	{
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_GESTATION_TIP"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				if (!m_isNew)
				{
					// This reloads from the entity rather than trusting m_modelData, so the search
					// runs over the same array that the table rows were built from.
					m_modelData = m_entity.getGestationData();
					// Panel for viewing and editing an animal's gestation records. The fields at
					// the top edit one record at a time, and the table below lists them all.
					// m_isNew tells whether the fields hold an unsaved new record or a row picked
					// from the table.
					GestationData[] newData = new GestationData[m_modelData.length - 1];
					boolean found = false;
					for(int idx = 0; idx < m_modelData.length; ++idx)
					{
						// Records are matched by reference, not by equality, so only the exact
						// object taken from the table is dropped. Rows before the match keep their
						// index and rows after it move down by one. For example, with three
						// records and a match at index 1, new indexes are 0, then (skip), then 2
						// goes to 1. If no row matches, the last row is written to index length-1
						// and the array overflows.
						if (m_modelData[idx] == m_data)
						{
							found = true;
						}
						else
						if (!found)
						{
							newData[idx] = m_modelData[idx];
						}
						else
						{
							newData[idx-1] = m_modelData[idx];
						}
					}
					m_modelData = newData;
					m_tableModel = new GestationDataTableModel(m_table, newData, m_entity);
					m_entity.setGestationData(newData);

					// update the table
			        m_table.setModel(m_tableModel);
			        m_tablePanel.updateTableUI(m_tableModel);

			        fireEditorChangedEvent();
				}

				// reset the form for a new record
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

	//==========================================================================
	/**
	 * New action
	 */
	public class NewAction extends AbstractAction
	{
		public NewAction()
		{
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_GESTATION_TIP"));
		}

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

	//==========================================================================
	// the parent panel, used for layout
	private SheepAnimalEditor m_parent = null;

	// the animal entity, used to save data
	private SheepAnimal m_entity = null;

	// the gestation data currently being edited
	private GestationData m_data = null;

	// all the gestation data
	private GestationData[] m_modelData = null;

	// flag indicating if we are creating a new record (true) or editing an existing one (false)
	private boolean m_isNew = true;

	// breed date field
	private DateEntryField m_breedDateValue = null;

	// sire
	private AutoCompleteTextField m_sireValue = null;

	// the gestation data table in the panel
	private JTable m_table = null;

    // the table panel that wraps @link #m_table.  this provides sorting capabilities to the table columns
    private TablePanel m_tablePanel = null;

	// the table model
	private GestationDataTableModel m_tableModel = null;

	// the action buttons
	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_newButton = null;
	private RolloverToolBarButton m_deleteButton = null;

	// editor change listeners
	private Vector m_listeners = new Vector(5, 3);

   	// the most recent width of the table
	int m_oldTableWidth = 0;
}
