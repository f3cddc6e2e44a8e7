package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.GestationData;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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
 * This class is the panel the displays and edits an Animals gestation data.
 */
public class AnimalGestationHistoryPanel extends TitleBorderPanel 
																							implements KeyListener, 
																							ActionListener, 
																							ListSelectionListener,
																							FocusResetable,
																							EntityChangeListener
{
	/**
	 * <p>
	 * This constructor creates the instance of the <code>AnimalGestationHistoryPanel</code>.
	 * </p>
	 * 
	 * @param parent A reference to the associated editor.
	 */
	public AnimalGestationHistoryPanel(CamelidAnimalEditor parent) 
	{
		super(UIConstants.loadString("S_GESTATION_HISTORY"));
		
		m_parent = parent;
		
		// Set the layout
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
		
		JLabel breedDateLabel = new JLabel(UIConstants.loadString("S_BREED_DATE_LABEL"));
		UIHelper.updateFont(breedDateLabel, Font.BOLD, true);
		breedDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		gc.insets = new RMInsets(2,2,0,2);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.EAST;
		topPanel.add(breedDateLabel, gc);
		
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new RMInsets(2,2,0,3);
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
		// m_entity is still null here. The model starts with an empty array until setEntity
		// supplies the real records.
		m_tableModel = new GestationDataTableModel(m_table, new GestationData[0], m_entity);
		m_table.setModel(m_tableModel);
		m_table.getSelectionModel().addListSelectionListener(this);
		m_tablePanel = new TablePanel(m_table);
    // The header of column 0 is cast to TableHeaderRenderer, so this depends on TablePanel having
    // installed that renderer; it has to run after the TablePanel is created.
    TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
    hr.setSortMode(2);
			
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		m_sireValue = new AutoCompleteTextField(1, 
			new SireTableModel(false));
		m_sireValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
		m_sireValue.addKeyListener(this);
		m_sireValue.addActionListener(this);
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"));
		UIHelper.updateFont(sireLabel, Font.BOLD, true);
		sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		gc = new GridBagConstraints();
		gc.insets = new RMInsets(5,2,5,2);
		gc.gridx = 0;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(5,2,5,2);
		bottomPanel.add(sireLabel, gc);
		gc.gridx = 1;
		gc.insets = new RMInsets(5,42,5,2);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		bottomPanel.add(m_sireValue, gc);
		
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = 2;
		gc.insets = new RMInsets(0,2,5,2);
		bottomPanel.add(m_tablePanel, gc);
		
		// Build the whole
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

		// Set listening
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
			"camelid.editor.csh.panel.gestation", null);
			
		CSH.setHelpIDString(this, "camelid.editor.csh.panel.gestation");
		CSH.setHelpIDString(m_newButton, "camelid.editor.csh.button.newGestationRecord");
		CSH.setHelpIDString(m_deleteButton, "camelid.editor.csh.button.deleteGestationRecord");
		CSH.setHelpIDString(m_saveButton, "camelid.editor.csh.button.updateGestationRecord");
	}	

	/**
	 * <p>
	 * This method handles cleaning up the internal structures.
	 * </p>
	 */
	public void cleanUI()
	{
		// The UI
		m_breedDateValue.removeKeyListener(this);
		// Listeners are removed before the fields are cleared, so clearing them does not fire
		// selection or key handling back into this panel.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_sireValue.removeKeyListener(this);
		m_sireValue.removeActionListener(this);
		
		m_breedDateValue.clear();
		m_sireValue.clear();
		m_tablePanel.clear();
		
		// RanchManager Data Model
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		
		// This
		removeAll();
	}
		
	// ================================================================================
	// = "Public" methods
	// ================================================================================
	/**
	 * The JTable needs to be redrawn when the page is resized.
	 */
	public void doLayout() 
	{
		super.doLayout();
		
		// doLayout can run during super construction, before the table panel exists, so it returns
		// early until the constructor has built it.
		if(m_tablePanel == null)
		{
			return;
		}

		m_parent.doLayout();
		m_tablePanel.doLayout();

		// Resize the columns
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
	
		
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		// Below 50 pixels the viewport is taken as not yet laid out or collapsed, so the last
		// usable width is used instead of squeezing the columns.
		if(remainingWidth < 50)
		{
			remainingWidth = m_oldTableWidth;	
		} else {
			m_oldTableWidth = remainingWidth;
		}
			
		// Every column except index 4 is fixed to its header text width plus 50, scaled. Column 4
		// then gets whatever width is left, so it absorbs any resize.
		for(int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			// Min, max and width are all set to one value, which pins the column so the user
			// cannot drag it wider or narrower.
			int columnWidth = UIHelper.getScaledWidth(fm.stringWidth(columnName) + 50);
			if(idx != 4)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			} 
		}

		// The remaining width can be zero or negative when the other columns take up the whole
		// viewport.
		m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth);

		// Invalidate, repaint.
		m_table.invalidate();
		m_table.validate();
		m_table.repaint();		
	}
	
	// ================================================================================
	// = Editor methods
	// ================================================================================
	/**
	 * <p>
	 * This method is called by the <code>RanchManagerEditor</code> when an entity is to be edited. 
	 * </p>
	 * 
	 * @param entity The new entity
	 */
	public void setEntity(CamelidAnimal entity) 
	{
		m_entity = entity;
		// The table model is rebuilt for each entity, and the header sort mode must be set again
		// because the model has changed.
		m_tableModel = new GestationDataTableModel(m_table, m_entity.getGestationData(), m_entity);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
	  TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
	  hr.setSortMode(2);
		// m_modelData points at the entity's own array, and saveEntity writes this reference back.
		m_modelData = m_entity.getGestationData();

		// A new entity always opens in the new-record state with a blank form and Save disabled
		// until a key or action event.
		m_isNew = true;
		m_data = new GestationData();
		m_breedDateValue.setDate(m_data.getBreedDate());
		String value = UIMainConstants.loadString("S_UNKNOWN");
		if(m_data.getSire() != null)
		{
			value = m_data.getSire().getDisplayName();
		}
		m_sireValue.setText(value);
		m_saveButton.setEnabled(false);
	}

	/**
	 * <p>
	 * This method is called by the <code>RanchManagerEditor</code> when an entity is to be saved. The 
	 * edited entity should be set into the tracked entity.
	 * </p>
	 */
	public void saveEntity()
	{
		// Writes back the array this panel has been tracking. Save and Delete have already set it
		// on the entity as well.
		m_entity.setGestationData(m_modelData);
	}

	/**
	 * <p>
	 * This method is called by the parent editor when the editor is shown or hidden. 
	 * </p>
	 */
	public void reset() 
	{
		m_breedDateValue.requestFocus();
	}

	/**
	 * <p>
	 * This method is called by the <code>RanchManagerEditor</code> to add a 
	 * <code>EditorChangeListener</code>.
	 * </p>
	 * 
	 * @param listener A reference to the listener
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
	}

	/**
	 * <p>
	 * This method is called by the <code>RanchManagerEditor</code> to remove a 
	 * <code>EditorChangeListener</code>.
	 * </p>
	 * 
	 * @param listener A reference to the listener
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}

	// ================================================================================
	// = Events
	// ================================================================================
	/**
	 * <p>
	 * If an update needs to be signaled to the the editor, then the listeners need to
	 * be notified.
	 * </p>
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);

		// Listeners are notified in the order they were added.
		for(int idx = 0; idx < m_listeners.size(); idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}	
	}

	/**
	 * <p>
	 * This method is the main event handler for the ListSelectionEvent.
	 * </p>
	 * 
	 * @param event A ListSelectionEvent.
	 */
	public void valueChanged(ListSelectionEvent event) 
	{
		try 
		{
			// Events that come while the table is empty or the selection is cleared (for example
			// after clearSelection) are ignored, so the form keeps what it shows.
			if(m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
			{
				return;
			}

			m_data = (GestationData)m_tableModel.getObjectAt(m_table.getSelectedRow());
	
			// A null row object is treated as a new record, not as an error.
			if(m_data != null)
			{
				m_isNew = false;
			} else {
				m_isNew = true;
				m_data = new GestationData();
			}			
			
			m_breedDateValue.setDate(m_data.getBreedDate());
			String value = UIMainConstants.loadString("S_UNKNOWN");
			if(m_data.getSire() != null)
			{
				value = m_data.getSire().getDisplayName();
			}
			m_sireValue.setText(value);
			// Loading a row into the form does not count as an edit, so Save stays disabled until
			// the user types or picks a value.
			m_saveButton.setEnabled(false);
		} catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}	
	}

	/**
	 * <p>
	 * This method is the main event handler for the <code>KeyEvent</code>.
	 * </p>
	 * 
	 * @param event A <code>KeyEvent</code>.
	 */
	public void keyPressed(KeyEvent event) {}

	/**
	 * <p>
	 * This method is the main event handler for the <code>KeyEvent</code>.
	 * </p>
	 * 
	 * @param event A <code>KeyEvent</code>.
	 */
	public void keyReleased(KeyEvent event) 
	{
		// Keys that RanchCalculator.filterKey rejects do not enable Save.
		if(RanchCalculator.filterKey(event) == true)
		{
			return;
		}

		try 
		{
			m_saveButton.setEnabled(true);
		} catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * <p>
	 * This method is the main event handler for the <code>KeyEvent</code>.
	 * </p>
	 * 
	 * @param event A <code>KeyEvent</code>.
	 */
	public void keyTyped(KeyEvent event) {}

	/**
	 * <p>
	 * This method is the main event handler for the <code>ActionEvent</code>.
	 * </p>
	 * 
	 * @param event A <code>ActionEvent</code>.
	 */
	public void actionPerformed(ActionEvent event) 
	{
		try 
		{
			m_saveButton.setEnabled(true);
		} catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
		* <p>
		* This method is called by the <code>RanchManagerDataModel</code> when an entity of a 
		* category is updated. 
		* </p>
		* 
		* @param event A reference to the <code>EntityChangeEvent</code> object.
		*/
	public void entityUpdated(final EntityChangeEvent event) 
	{
		try 
		{
			if(event.getEntity() instanceof CamelidAnimal)
			{
				// The chosen sire row and the typed text are captured before the model is
				// replaced, because replacing the model drops the selection.
				EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
				String selectionString = m_sireValue.getText();
				m_sireValue.setModel(new SireTableModel(false));
				// A chosen sire is reloaded by id so its display name reflects any rename. Without
				// a chosen sire, the text the user typed is put back as it was.
				if(selection != null && selection.entityId.equals("-1") == false)
				{
					CamelidAnimal animal = 
						(CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
							"CamelidAnimalCategory").loadEntity(selection.entityId);
					m_sireValue.setText(animal.getUniqueDisplayName());
				} else {
					m_sireValue.setText(selectionString);
				}
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}	

	/**
		* <p>
		* This method is called by the <code>RanchManagerDataModel</code> when an entity of a 
		* category is deleted.
		* </p>
		* 
		* @param event A reference to the <code>EntityChangeEvent</code> object.
		*/
	public void entityDeleted(EntityChangeEvent event) 
	{
		try 
		{
			if(event.getEntity() instanceof CamelidAnimal)
			{
				EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
				String selectionString = m_sireValue.getText();
				m_sireValue.setModel(new SireTableModel(false));
				if(selection != null && selection.entityId.equals("-1") == false)
				{
					CamelidAnimal animal = 
						(CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
							"CamelidAnimalCategory").loadEntity(selection.entityId);
					m_sireValue.setText(animal.getUniqueDisplayName());
				} else {
					m_sireValue.setText(selectionString);
				}
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}	
		
	/**
		* <p>
		* This method is called by the <code>RanchManagerDataModel</code> when an entity of a 
		* category is created.
		* </p>
		* 
		* @param event A reference to the <code>EntityChangeEvent</code> object.
		*/
	public void entityCreated(EntityChangeEvent event) 
	{
		try 
		{
			if(event.getEntity() instanceof CamelidAnimal)
			{
				EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
				String selectionString = m_sireValue.getText();
				m_sireValue.setModel(new SireTableModel(false));
				if(selection != null && selection.entityId.equals("-1") == false)
				{
					CamelidAnimal animal = 
						(CamelidAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
							"CamelidAnimalCategory").loadEntity(selection.entityId);
					m_sireValue.setText(animal.getUniqueDisplayName());
				} else {
					m_sireValue.setText(selectionString);
				}
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	// ================================================================================
	// = Inner Classes
	// ================================================================================
	/**
	 * <p>
	 * Provides the functionality of the save button.
	 * </p>
	 */ 
	public class SaveAction extends AbstractAction
	{
		/**
		 * <p>
		 * This constructor creates the instance of the <code>SaveAction</code>.
		 * </p>
		 */
		public SaveAction()
		{
			super("", UIMainConstants.loadImage("I_ATTACH"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_GESTATION_TIP"));
		}
		
		/**
		 * <p>
		 * This method handles the event related to <code>ActionEvent</code>.
		 * </p>
		 * 
		 * @param event The <code>ActionEvent</code>.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Verify.
				if(m_breedDateValue.getDate().getYear() == 0)
				{
					RanchManagerMessageDialog.displayMessage(
						UIConstants.loadString("E_BREEDING_DATE_REQUIRED"));
				} else
				if(RanchCalculator.isDateValid(m_breedDateValue.getDate()) == false)
				{
					RanchManagerMessageDialog.displayMessage(
						UIConstants.loadString("E_BREEDING_DATE_INVALID"));
				} else 
				if(m_sireValue.getCurrentlySelectedRow() == null ||
					((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(
						UIConstants.loadString("E_BREEDING_SIRE_REQUIRED"));
				} else 
				{
					if(m_isNew)
					{
						GestationData gestationData = new GestationData();
						gestationData.setBreedDate(m_breedDateValue.getDate());
						gestationData.calculateValues(m_entity, m_entity.getBreed());
						// The sire
						EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
						// The check above already rules out a null selection here, so the "-1"
						// branch below cannot run on this path.
						if(selection != null)
						{
							gestationData.setSire(selection.entityId);
						} else {
							gestationData.setSire("-1");
						}
	
						// The array is re-read from the entity first so the append starts from the
						// entity's current records, not from a stale copy held by this panel.
						m_modelData = m_entity.getGestationData();
						
						// Arrays are fixed length, so the record is appended by copying into an
						// array one longer; e.g. 3 records become 4 with the new one at index 3.
						GestationData[] newData = new GestationData[m_modelData.length + 1];
						for(int idx = 0; idx < m_modelData.length; idx++)
						{
							newData[idx] = m_modelData[idx];		
						}
						newData[m_modelData.length] = gestationData;
						m_modelData = newData;
						m_tableModel = new GestationDataTableModel(m_table, newData, m_entity);
						// The entity is updated right away, as well as the table model, so later
						// saves and deletes read the new array from the entity.
						m_entity.setGestationData(newData);
						m_table.setModel(m_tableModel);
						m_tablePanel.updateTableUI(m_tableModel);
					} else {
						// Editing changes the selected GestationData in place. No new array or
						// model is built, so only a repaint is needed to show it.
						m_data.setBreedDate(m_breedDateValue.getDate());
						// Derived values are recomputed after the breed date changes, so they
						// follow the new date.
						m_data.calculateValues(m_entity, m_entity.getBreed());						
						// The sire
						EntityItem selection = (EntityItem)m_sireValue.getCurrentlySelectedRow();
						if(selection != null)
						{
							m_data.setSire(selection.entityId);
						} else {
							m_data.setSire("-1");
						}
																		
						m_tablePanel.invalidate();
						m_tablePanel.validate();
						m_tablePanel.repaint();
					}					
					
					// Now reset the breeding info to provide for additional entries.
					m_isNew = true;
					m_data = new GestationData();
					m_breedDateValue.setDate(m_data.getBreedDate());
					String value = UIMainConstants.loadString("S_UNKNOWN");
					if(m_data.getSire() != null)
					{
						value = m_data.getSire().getDisplayName();
					}
					m_sireValue.setText(value);
					m_saveButton.setEnabled(false);

					// The selection is cleared after the form is reset, so no row stays
					// highlighted while the form shows a new blank record.
					m_table.getSelectionModel().clearSelection();
					// The editor is told only after the record and the form have both been
					// updated.
					fireEditorChangedEvent();
				}
			} catch(Throwable exc) {
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			}
		}	
	}		
	
	/**
	 * <p>
	 * This class provides the functionality when the user wants to delete a gestation record. 
	 * </p>
	 */
	public class DeleteAction extends AbstractAction
	{
		/**
		 * <p>
		 * This constructor creates the instance of the <code>DeleteAction</code>.
		 * </p>
		 */
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_GESTATION_TIP"));
		}
		
		/**
		 * <p>
		 * This method handles the event related to <code>ActionEvent</code>.
		 * </p>
		 * 
		 * @param event The <code>ActionEvent</code>.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// When nothing is selected (m_isNew is true) there is nothing to delete, and the
				// form is only reset.
				if(m_isNew == false)
				{
					// Walk through this data set. When we locate the element to delete simply
					// keep it out of the new set.
					m_modelData = m_entity.getGestationData();
					// Precondition: m_data is an element of the animal's current gestation array.
					// The new array is one shorter, so if m_data is not in it, copying the last
					// element overflows the array and the error dialog is shown instead.
					GestationData[] newData = new GestationData[m_modelData.length - 1];
					boolean found = false;
					for(int idx = 0; idx < m_modelData.length; idx++)
					{
						// Matching is by reference, not equality. Elements before the match keep
						// their index and later ones shift down by one; e.g. deleting index 1 of
						// [a,b,c] gives [a,c].
						if(m_modelData[idx] == m_data)
						{
							found = true;
						} else 
						if(found == false)
						{
							newData[idx] = m_modelData[idx];
						} else {
							newData[idx - 1] = m_modelData[idx];
						}
					}
					m_modelData = newData;
					m_tableModel = new GestationDataTableModel(m_table, newData, m_entity);
					m_entity.setGestationData(newData);
					m_table.setModel(m_tableModel);
					m_tablePanel.updateTableUI(m_tableModel);
					fireEditorChangedEvent();
				}					
					
				// Now reset the breeding info to provide for additional entries.
				m_isNew = true;
				m_data = new GestationData();
				m_breedDateValue.setDate(m_data.getBreedDate());
				String value = UIMainConstants.loadString("S_UNKNOWN");
				if(m_data.getSire() != null)
				{
					value = m_data.getSire().getDisplayName();
				}
				m_sireValue.setText(value);
				m_saveButton.setEnabled(false);

				m_table.getSelectionModel().clearSelection();
			} catch(Throwable exc) {
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			}
		}	
	}		
	
	// ================================================================================
	// = Inner Classes
	// ================================================================================
	/**
	 * <p>
	 * This class provides the functionality when the user wants to create a new gestation
	 * record. 
	 * </p>
	 */
	public class NewAction extends AbstractAction
	{
		/**
		 * <p>
		 * This constructor creates the instance of the <code>NewAction</code>.
		 * </p>
		 */
		public NewAction()
		{
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_GESTATION_TIP"));
		}
		
		/**
		 * <p>
		 * This method handles the event related to <code>ActionEvent</code>.
		 * </p>
		 * 
		 * @param event The <code>ActionEvent</code>.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Reset the data
				m_isNew = true;
				m_data = new GestationData();
				m_breedDateValue.setDate(m_data.getBreedDate());
				String value = UIMainConstants.loadString("S_UNKNOWN");
				if(m_data.getSire() != null)
				{
					value = m_data.getSire().getDisplayName();
				}
				m_sireValue.setText(value);
				m_saveButton.setEnabled(false);

				m_table.getSelectionModel().clearSelection();
			} catch(Throwable exc) {
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			}
		}	
	}					
	
	// ================================================================================
	// = Data Members
	// ================================================================================
	// Miscellaneous
	private CamelidAnimalEditor 	m_parent = null;
		
	// Animal Info
	private CamelidAnimal						m_entity = null;
	private GestationData 			m_data = null;
	private GestationData[]			m_modelData = null;
	private boolean							m_isNew = true;
	private DateEntryField 			m_breedDateValue = null;
	private AutoCompleteTextField m_sireValue = null;
	// Breedings
	private JTable							m_table = null;
	private TablePanel					m_tablePanel = null;
	private GestationDataTableModel	m_tableModel = null;
	// Breeding editor actions
	private RolloverToolBarButton			m_saveButton = null;
	private RolloverToolBarButton			m_newButton = null;
	private RolloverToolBarButton			m_deleteButton = null;
	// Events
	private Vector									m_listeners = new Vector(5, 3);	
	// Last usable table width, used while the viewport is too narrow
	int												m_oldTableWidth = 0;	
}
