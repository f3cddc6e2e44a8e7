/*
 * Swing page inside the beef animal editor that keeps the ID tracking records of one BeefAnimal:
 * each record holds an ID, country, start and end dates, owner, and alternate and premise IDs. The
 * edit fields and the table are tied together by the table's selection: picking a row copies that
 * record into the fields, and Save either inserts a new record or overwrites the selected one.
 * Delete removes the selected row and New clears the form; typing or an action in a field enables
 * Save. Owner events from the data model rebuild the owner autocomplete suggestions. setEntity
 * must run before saveEntity, which writes clones of the rows back to the animal, and Save and
 * Delete notify registered editor listeners.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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
import java.awt.Insets;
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
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to its own edit fields for keys and actions, to its table's row selection, and to entity
 * changes in the data model, so a single instance handles every event the page reacts to.
 */
public class BeefAnimalIDTrackingPage extends TitleBorderPanel implements
		ListSelectionListener,
		KeyListener, ActionListener, FocusResetable, EntityChangeListener
{
	//action classes
	public class SaveAction extends AbstractAction
	{
		public SaveAction()
		{
			super("", UIMainConstants.loadImage("I_ATTACH"));
			putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_SAVE_ID_TIP"));
		}
        
		/**
		 * Works in three stages: resolve an owner id from the owner field, validate the required
		 * fields, then insert or update a record and clear the form. Owner creation runs before
		 * the field checks, so an owner confirmed in the quick-add dialog is added even when a
		 * later check returns early.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			try
		   	{
		   	   // "-1" stands for no owner; the lookup at 90 returns the same value when no owner
		   	   // matches the typed name.
		   	   String ownerId = "-1";
		   	   boolean addNewOwner = false;
		   	   Owner owner = null;
				
		   	   // A suggestion picked in the autocomplete supplies the id directly; owner then
		   	   // stays null and the block at 121 leaves the typed text alone.
		   	   if(m_ownerValue.getCurrentlySelectedRow() != null)
		   	   {
		   	      ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
				}
				else //see if we can find the owner 
				{
				   String newOwner = m_ownerValue.getText();
				   // A throwaway Owner that carries only the typed name, used as the lookup key
				   // for the owner category.
				   Owner lookupOwner = new Owner();
					lookupOwner.setName(newOwner);
					lookupOwner.setUniqueId(
							RanchManagerDataModel.getInstance().
					            retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));
					
					if(!lookupOwner.getUniqueId().equals("-1"))//we found one
					{
					   owner = (Owner)RanchManagerDataModel.getInstance().
							         		retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
					   ownerId = owner.getUniqueId();
					}
					else//we didn't find one so lets ask to create one.
					{
					   // An empty name, or one equal to the localized "unknown" string, cannot
					   // become a new owner, so the save stops with a message.
					   if(newOwner == null || newOwner.trim().equals("") ||
							   newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
						{
							RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
							return;
						}
						
						// Any answer other than YES abandons the whole save, leaving the form as
						// it was.
						if(RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) !=
							   JOptionPane.YES_OPTION)
						{
						   return;
						}
					
						owner = new Owner();
						owner.setName(newOwner);
						// The new owner's id is the category's next sequence number, and it is
						// stored on the record below.
						ownerId =
								RanchManagerDataModel.getInstance().
				            		retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
						owner.setUniqueId(ownerId);
						addNewOwner = true;
					}
		   	   }
		   				   	   
		   	   // owner is non-null only when it was found by name or newly created.
		   	   if(owner != null)
		   	   {
					if(addNewOwner)
					{
						RanchManagerDataModel.getInstance().
	         		   	retrieveDataCategory("OwnerCategory").addEntity(owner);
						// A fresh OwnerTableModel makes the newly added owner show up in the
						// field's suggestions.
						m_ownerValue.setModel(new OwnerTableModel());
					}
					
					// Replaces the typed text with the owner's display name.
					m_ownerValue.setText(owner.getDisplayName());
		   	   }

			   //validation
				if(m_idValue.getText() == null || m_idValue.getText().trim().equals(""))
				{
				   RanchManagerMessageDialog.displayMessage(
				   	UIConstants.loadString("E_TRACKING_ID_REQUIRED"));
					return;
				}
				
				if(m_countryValue.getText() == null || m_countryValue.getText().trim().equals(""))
				{
				   RanchManagerMessageDialog.displayMessage(
				   	UIConstants.loadString("E_TRACKING_COUNTRY_REQUIRED"));
					return;
				}

				// A year of 0 means no date was entered, so the start date is required; the end
				// date is checked only when its year is above 0, which makes it optional.
				if(m_startDateValue.getDate().getYear() == 0)
				{
					RanchManagerMessageDialog.displayMessage(
					   UIConstants.loadString("E_TRACKING_START_DATE_REQUIRED"));
					return;
				}
				
				if(!RanchCalculator.isDateValid(m_startDateValue.getDate()))
				{
					RanchManagerMessageDialog.displayMessage(
					   UIConstants.loadString("E_TRACKING_START_DATE_INVALID"));
					return;
				}

				if(m_endDateValue.getDate().getYear() > 0 &&
					!RanchCalculator.isDateValid(m_endDateValue.getDate()))
				{
					RanchManagerMessageDialog.displayMessage(
					   UIConstants.loadString("E_TRACKING_END_DATE_INVALID"));
					return;
				}

				// An end date before the start date is rejected, but only when an end date was
				// given.
				if(m_endDateValue.getDate().getYear() > 0 &&
					m_endDateValue.getDate().isBefore(m_startDateValue.getDate()))
				{
					RanchManagerMessageDialog.displayMessage(
					   UIConstants.loadString("E_TRACKING_END_DATE_TOO_EARLY"));
					return;
				}
	
				// With no selected row (or an empty table) the form becomes a new record;
				// otherwise it overwrites the selected row.
				if(m_tableModel.getRowCount() == 0 ||
							m_table.getSelectedRow() == -1)
				{
				   AnimalIDRecord newValue = new AnimalIDRecord();

				   newValue.setCountry(m_countryValue.getText());
				   newValue.setID(m_idValue.getText());
				   newValue.setStartDate(m_startDateValue.getDate());
				   newValue.setEndDate(m_endDateValue.getDate());
				   newValue.setOwner(ownerId);
				   newValue.setAltID(m_alternateIDValue.getText().trim());
				   newValue.setFederalPremiseID(m_federalPremiseIDValue.getText().trim());
				   newValue.setLocalPremiseID(m_localPremiseIDValue.getText().trim());
				
				   // If the model reports an earlier record for the new one, that record's end
				   // date is set from the new start date through cloneDate.
				   AnimalIDRecord previousRecord = m_tableModel.getPreviousRecord(newValue);
				   if(previousRecord != null)
				   {
				      previousRecord.setEndDate(newValue.getStartDate().cloneDate());
						m_tableModel.updateObject(newValue);	
				   }
				   
				   // Inserting and then clearing the selection means the next Save starts a new
				   // record again, and valueChanged then disables Save and Delete.
				   m_tableModel.insertObject(newValue);
					m_table.clearSelection();
					invalidate();
					validate();
					repaint();
				}
				else
				{
					// Under single selection this is the one row whose values were copied into the
					// form by valueChanged.
					int row = m_table.getSelectedRow();
					AnimalIDRecord record = 
					   (AnimalIDRecord)m_tableModel.getObjectAt(row);
	
				   // The selected record object is changed in place, then handed to updateObject.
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
				// Resets the form to blank text and new Date values; both buttons stay disabled
				// until the next edit or selection. Listeners hear of the change only after a save
				// succeeds.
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
		   } 
		   catch(Throwable e)
		   {
		      // Any failure, including one from the data model, is logged and shown in a dialog;
		      // the fields keep whatever values they had at that point.
		      RanchManagerErrorDialog.displayError(
		  			   LogService.error(this, e, e.getMessage()));
		   }		
		}	
	}
		
	public class DeleteAction extends AbstractAction
	{
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE"));
			putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_DELETE_ID_TIP"));
		}
        
		/**
		 * Removes every selected row (at most one, given single selection), blanks the form,
		 * disables both buttons and notifies listeners.
		 */
		public void actionPerformed(ActionEvent ae)
		{	
			try
			{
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
			}
			catch(Throwable e)
		  	{
		        RanchManagerErrorDialog.displayError(
		  			   LogService.error(this, e, e.getMessage()));
		  	}
		}	
	}

	public class NewAction extends AbstractAction
	{
		public NewAction()
		{
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_NEW_ID_TIP"));
		}
        
		/**
		 * Only clears the form and the selection; the table and the listeners are untouched, so
		 * nothing is reported as changed.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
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
			}
			catch(Throwable e)
		  	{
		        RanchManagerErrorDialog.displayError(
		  			   LogService.error(this, e, e.getMessage()));
		  	}
		}
	}
	
	
	//member variables
	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_deleteButton = null;
	private RolloverToolBarButton m_newButton = null;
		
	//fields
	private BeefAnimal m_entity = null;
	
	/**
	 * Text field for the main ID; valueChanged fills it with the record's normalized ID.
	 */
	private RFIDWandTextField m_idValue = null;
	private DateEntryField m_startDateValue = null;
	private DateEntryField m_endDateValue = null;
	/**
	 * Owner entry with suggestions; its model is rebuilt whenever an Owner is created, updated or
	 * deleted.
	 */
	private AutoCompleteTextField m_ownerValue = null;
	private AutoCompleteTextField m_countryValue = null;
	private SelectAllTextField m_federalPremiseIDValue = null;
	private SelectAllTextField m_localPremiseIDValue = null;
	private SelectAllTextField m_alternateIDValue = null;
	
	private JTable m_table = null;
	/**
	 * Replaced in setEntity; until then it is built on an empty BeefAnimal.
	 */
	private IDTrackingDataTableModel m_tableModel = null;
	private TablePanel m_tablePanel = null;
	/**
	 * Editor listeners, called in registration order by fireEditorChangedEvent.
	 */
	private Vector	m_listeners = new Vector(5,3);
	private BeefAnimalEditor m_parent = null;
	
	/**
	 * Static, so one last-known table width is shared by every page instance; doLayout falls back
	 * to it when the width is 0.
	 */
	private static int m_lastRemainingWidth = 0;
	/**
	 * Last viewport width of at least 50 px seen by this page.
	 */
	private int m_oldTableWidth = 0;
	
	//constructor
	public BeefAnimalIDTrackingPage(BeefAnimalEditor beefAnimalEditor)
	{
		// Builds a button row and a three-row grid of labels and fields, then the table beneath;
		// labels of required fields use the required-field colour and a bold font.
		super(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE"));
		m_parent = beefAnimalEditor;
		setLayout(new RanchManagerGridBagLayout());

		JPanel buttonPanel = new JPanel();
		m_saveButton= new RolloverToolBarButton(new SaveAction());
		m_saveButton.setEnabled(false);
		m_deleteButton= new RolloverToolBarButton(new DeleteAction());
		m_deleteButton.setEnabled(false);
		m_newButton = new RolloverToolBarButton(new NewAction());

		buttonPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		//lay out buttons
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.insets = new Insets(2,2,0,3);		
		// An empty panel with weightx 1.0 takes up the spare width, which pushes the three buttons
		// to the right edge.
		buttonPanel.add(new JPanel(), gc);

		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		buttonPanel.add(m_newButton, gc);

		gc.gridx = 2;				
		buttonPanel.add(m_deleteButton, gc);

		gc.gridx = 3;				
		buttonPanel.add(m_saveButton, gc);

		//create the fields to match against the BeefAnimal.
		JPanel editorPanel = new JPanel();
		editorPanel.setLayout(new RanchManagerGridBagLayout());

		JLabel idLabel = 
		  new JLabel(UIConstants.loadString("S_ID_LABEL"),
		  JTextField.LEFT);
		idLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(idLabel,Font.BOLD, true);
		m_idValue= new RFIDWandTextField();
		// The page is added as key and action listener so that any edit enables Save through
		// keyReleased or actionPerformed.
		m_idValue.addKeyListener(this);
		m_idValue.addActionListener(this);
		
		JLabel countryLabel = 
		  new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"),
		  JTextField.LEFT);
		countryLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		
		m_countryValue= new AutoCompleteTextField(1,
												  new CountryTableModel(), true);
		m_countryValue.addKeyListener(this);
		m_countryValue.addActionListener(this);
		UIHelper.updateFont(countryLabel,Font.BOLD, true);
														
		JLabel startDateLabel = 
		  new JLabel(UIConstants.loadString("S_START_DATE_LABEL"),
		  JTextField.LEFT);
		startDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(startDateLabel,Font.BOLD, true);
		m_startDateValue= new DateEntryField(); 
		m_startDateValue.addKeyListener(this);
		m_startDateValue.addActionListener(this);

		JLabel endDateLabel = 
		  new JLabel(UIConstants.loadString("S_END_DATE_LABEL"),
		  JTextField.LEFT);
		m_endDateValue = new DateEntryField(); 
		m_endDateValue.addKeyListener(this);
		m_endDateValue.addActionListener(this);

		
		JLabel ownerLabel = 
		  new JLabel(UIConstants.loadString("S_OWNER_TITLE"),
		  JTextField.LEFT);
		ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(ownerLabel,Font.BOLD, true);
		m_ownerValue= new AutoCompleteTextField(
							1,
		                   new OwnerTableModel(), true);
		m_ownerValue.addKeyListener(this);
		m_ownerValue.addActionListener(this);
		
		JLabel alternateIDLabel = 
		  new JLabel(UIConstants.loadString("S_ALTERNATE_ID_LABEL"),
		  JTextField.LEFT);
		// The alternate and premise ID fields get key listeners only, so they never reach
		// actionPerformed.
		m_alternateIDValue = new SelectAllTextField(); 
		m_alternateIDValue.addKeyListener(this);

		JLabel federalPremiseLabel = 
		  new JLabel(UIConstants.loadString("S_FEDERAL_PREMISE_ID_LABEL"),
		  JTextField.LEFT);
		m_federalPremiseIDValue = new SelectAllTextField(); 
		m_federalPremiseIDValue.addKeyListener(this);

		JLabel localPremiseLabel = 
		  new JLabel(UIConstants.loadString("S_LOCAL_PREMISE_ID_LABEL"),
		  JTextField.LEFT);
		m_localPremiseIDValue = new SelectAllTextField(); 
		m_localPremiseIDValue.addKeyListener(this);
		

		//lay out fields
		gc = new GridBagConstraints();
		// Labels go in columns 0, 2 and 4 and fields in columns 1, 3 and 5; row 2 has a larger top
		// inset of 7.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.insets = new Insets(2,2,0,3);		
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
		
		gc.insets = new Insets(7,2,0,3);		
		gc.gridx = 0;
		gc.gridy = 2;
		editorPanel.add(alternateIDLabel, gc);

		gc.gridx = 2;
		editorPanel.add(federalPremiseLabel, gc);

		gc.gridx = 4;
		editorPanel.add(localPremiseLabel, gc);

		
		gc.insets = new Insets(2,2,0,3);		
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = .3;
		editorPanel.add(m_idValue, gc);

		gc.gridx = 3;
		editorPanel.add(m_countryValue, gc);

		gc.gridx = 1;
		gc.gridy = 1;
		editorPanel.add(m_startDateValue, gc);

		gc.gridx = 3;
		editorPanel.add(m_endDateValue, gc);

		gc.gridx = 5;
		// The owner and local premise column gets weight 1.2 against 0.3, so column 5 takes most
		// of the extra width.
		gc.weightx = 1.2;
		editorPanel.add(m_ownerValue, gc);

		gc.insets = new Insets(7,2,0,3);		
		gc.gridx = 1;
		gc.gridy = 2;
		gc.weightx = .3;
		editorPanel.add(m_alternateIDValue, gc);

		gc.gridx = 3;
		editorPanel.add(m_federalPremiseIDValue, gc);

		gc.gridx = 5;
		gc.weightx = 1.2;
		editorPanel.add(m_localPremiseIDValue, gc);

		// The button panel fills columns 4 and 5 of row 0 and keeps the horizontal fill and 1.2
		// weight set above.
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

		//create the table
		m_table = new JTable();
		m_table.setDefaultRenderer(AnimalIDRecord.class, new IDTrackingDataTableCellRenderer());
		// The first model uses an empty BeefAnimal so the table has columns before setEntity is
		// called.
		m_tableModel = new IDTrackingDataTableModel(m_table, new BeefAnimal());
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);
		

		// Column 3's header renderer is cast to TableHeaderRenderer and given sort mode 1;
		// setEntity does the same, and saveEntity sorts on column 3.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(3)).
			                        getHeaderRenderer();
		hr.setSortMode(1);
		// Single selection lets getSelectedRow name the one record that Save and valueChanged work
		// on.
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
		m_table.getSelectionModel().addListSelectionListener(this);
		
		// Add the table to the page
		gc.gridy = 1;
		gc.weighty = 1.0;
		gc.insets = new Insets(5,2,5,2);		
		gc.fill = GridBagConstraints.BOTH;
		add(m_tablePanel, gc);

		//register for entity change events
		RanchManagerDataModel.getInstance().
		   addEntityChangeListener(this);
	
		//add the help listener
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
				"beef.editor.csh.panel.animalTracking", null);
		CSH.setHelpIDString(this, "beef.editor.csh.panel.animalTracking");
		CSH.setHelpIDString(m_tablePanel,"beef.editor.csh.table.trackingTable");
 		CSH.setHelpIDString(m_idValue, "beef.editor.csh.field.id");
 		CSH.setHelpIDString(m_countryValue, "beef.editor.csh.field.country1");
 		CSH.setHelpIDString(m_startDateValue, "beef.editor.csh.field.startDate");
 		CSH.setHelpIDString(m_endDateValue, "beef.editor.csh.field.endDate");
 		CSH.setHelpIDString(m_ownerValue, "beef.editor.csh.field.owner1");
 		CSH.setHelpIDString(m_alternateIDValue, "beef.editor.csh.field.alternateID");
 		CSH.setHelpIDString(m_federalPremiseIDValue, "beef.editor.csh.field.federalPremiseID");
 		CSH.setHelpIDString(m_localPremiseIDValue, "beef.editor.csh.field.localPremiseID");
 		CSH.setHelpIDString(m_newButton, "beef.editor.csh.button.newTrackingRecord");
 		CSH.setHelpIDString(m_deleteButton, "beef.editor.csh.button.deleteTrackingRecord");
 		CSH.setHelpIDString(m_saveButton, "beef.editor.csh.button.saveTrackingRecord");
	}

	/**
	 * Undoes every listener registration made in the constructor, including the data model one,
	 * then clears the widgets and removes all children, so the page cannot be used afterwards.
	 */
	public void cleanUI()
	{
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
		RanchManagerDataModel.getInstance().
				removeEntityChangeListener(this);
		m_idValue.clear();
		m_countryValue.clear();
		m_startDateValue.clear();
		m_endDateValue.clear();
		m_ownerValue.clear();
		m_tablePanel.clear();
		removeAll();
	}
		
    /**
     * Only Owner changes matter here; the owner suggestions are rebuilt from the data model, and
     * the field's text is saved and put back around setModel so the user's entry survives.
     */
    public void entityUpdated(EntityChangeEvent ece)
    {
       try
       {
	   	   //only deal with owner entity changes here,  others are not handled
	   	   if (ece.getEntity() instanceof Owner)
	   	   {
	   	   	  String ownerValue = m_ownerValue.getText();
	   	   	  m_ownerValue.setModel(new OwnerTableModel());
		   	  m_ownerValue.setText(ownerValue);
	   	   }
       }
	   catch(Throwable e)
	   {
		   RanchManagerErrorDialog.displayError(
				   LogService.error(this, e, e.getMessage()));
	   }
    }
		
    /**
     * Same rebuild as entityUpdated, so a deleted owner drops out of the suggestions.
     */
    public void entityDeleted( EntityChangeEvent ece )
    {
       try
       {
	   	   //only deal with owner entity changes here,  others are not handled
	   	   if (ece.getEntity() instanceof Owner)
	   	   {
	   	   	  String ownerValue = m_ownerValue.getText();
	   	   	  m_ownerValue.setModel(new OwnerTableModel());
		   	  m_ownerValue.setText(ownerValue);
	   	   }
       }
	   catch(Throwable e)
	   {
		   RanchManagerErrorDialog.displayError(
				   LogService.error(this, e, e.getMessage()));
	   }
    }
		
	/**
	 * Same rebuild as entityUpdated, so a created owner appears in the suggestions.
	 */
	public void entityCreated(EntityChangeEvent ece)
    {
       try
       {
	   	   //only deal with owner entity changes here,  others are not handled
	   	   if (ece.getEntity() instanceof Owner)
	   	   {
	   	   	  String ownerValue = m_ownerValue.getText();
	   	   	  m_ownerValue.setModel(new OwnerTableModel());
		   	  m_ownerValue.setText(ownerValue);
	   	   }
       }
	   catch(Throwable e)
	   {
		   RanchManagerErrorDialog.displayError(
				   LogService.error(this, e, e.getMessage()));
	   }
    }
    
    /**
     * Sizes the table columns: every column except 0, 1 and 4 is fixed at its header text width
     * plus 45 px, and what is left of the viewport width is split evenly among columns 0, 1 and 4,
     * with any remainder going to column 4. Sizing is skipped while m_tablePanel is still null.
     */
    public void doLayout()
    {
    	super.doLayout();
    	
    	if(m_tablePanel == null) return;
    	
    	m_parent.doLayout();
    	m_tablePanel.doLayout();
    			
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		
		// A viewport under 50 px wide reuses this page's last good width instead of squeezing the
		// columns.
		if(remainingWidth < 50)
		{
			remainingWidth = m_oldTableWidth;
		}
		else
		{
			m_oldTableWidth = remainingWidth;
		}

		// If the width is still 0 (for example when this page has never had a good width) the
		// width shared across pages is used; a non-zero width updates that shared value.
		if(remainingWidth == 0) remainingWidth =m_lastRemainingWidth;
		else m_lastRemainingWidth = remainingWidth;
		
		for(int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			// Example: a header 55 px wide gives a column of 100 px.
			int columnWidth = fm.stringWidth(columnName) + 45;
			if(idx != 0 && idx != 1 && idx != 4)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
	
		//divide the remaining width between columns 0, 1 and 4.
		int roundingError = remainingWidth - (3 * (remainingWidth/3));
		m_table.getColumn(m_tableModel.getColumnName(0)).setWidth(remainingWidth/3);
		m_table.getColumn(m_tableModel.getColumnName(0)).setMinWidth(remainingWidth/3);
		m_table.getColumn(m_tableModel.getColumnName(0)).setMaxWidth(remainingWidth/3);
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/3);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/3);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/3);
		m_table.getColumn(m_tableModel.getColumnName(4)).setWidth(remainingWidth/3 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth(remainingWidth/3 + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth(remainingWidth/3 + roundingError);

		
		//force the table to lay out and repaint with the new widths.
		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}

	/**
	 * A new model on the given animal replaces the old one, the sort mode on column 3 is applied
	 * again and every field is blanked.
	 */
	public void setEntity(BeefAnimal entity)
	{
		m_entity = entity;

		//create the table model and set it
		m_tableModel = new IDTrackingDataTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(3)).
				getHeaderRenderer();
	
		hr.setSortMode(1);
		m_alternateIDValue.setText("");
		m_countryValue.setText("");
		m_endDateValue.setDate( new Date() );
		m_federalPremiseIDValue.setText("");
		m_idValue.setText("");
		m_localPremiseIDValue.setText("");
		m_ownerValue.setText("");
		m_startDateValue.setDate( new Date() );
	}
	
	/**
	 * Temporarily sorts on column 3 with direction 1, stores clones of the rows on the entity in
	 * that order and then restores the user's sort. m_entity must already be set through
	 * setEntity.
	 */
	public void saveEntity()
	{	
		// The array is sized before re-sorting, which keeps the row count unchanged.
		AnimalIDRecord animalIDs[] = new AnimalIDRecord[m_tableModel.getRowCount()];

		String oldSortingColumn = m_tableModel.getSortingColumn();
		int oldSortDirection = m_tableModel.getSortDirection();
		
		// The direction is set before the column here, and restored in the same order below.
		m_tableModel.setSortDirection(1);
		m_tableModel.setSortingColumn(m_tableModel.getColumnName(3));
		
		int sizeValue = m_tableModel.getRowCount();
		for(int idx = 0; idx < sizeValue; idx++)
		{
			animalIDs[idx] = ((AnimalIDRecord)m_tableModel.getObjectAt(idx)).cloneAnimalIDRecord();
		}
		m_entity.setAnimalIDRecordData(animalIDs);
		
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortingColumn);
	}	

	/**
	 * Part of FocusResetable: returns keyboard focus to the ID field.
	 */
	public void reset()
	{
		m_idValue.requestFocus();
	}

  /**
   * Also runs when Save, Delete or New clear the selection. With no selection both buttons are
   * disabled; with a row selected only Delete is enabled, and Save waits for an edit.
   */
  public void valueChanged(ListSelectionEvent e)
  {
		try
	  	{
		  	if(m_tableModel.getRowCount() == 0 ||
		   		m_table.getSelectedRow() == -1)
		  	{
		  		m_saveButton.setEnabled(false);
		  		m_deleteButton.setEnabled(false);
		  	}
		  	else
		  	{
		  		m_deleteButton.setEnabled(true);
		  		int row = m_table.getSelectedRow();
		  		AnimalIDRecord record = (AnimalIDRecord)m_tableModel.getObjectAt(row);
	
		  		m_countryValue.setText(record.getCountry());
		  		m_idValue.setText(record.getNormalizedID());
					String owner = "";
		  		// A record with no owner shows an empty owner field.
		  		owner = record.getOwner() == null?"":record.getOwner().getDisplayName();
				   m_ownerValue.setText(owner);
		   	m_startDateValue.setDate(record.getStartDate());
				m_endDateValue.setDate(record.getEndDate());
				m_alternateIDValue.setText(record.getAltID());
				m_federalPremiseIDValue.setText(record.getFederalPremiseID());
				m_localPremiseIDValue.setText(record.getLocalPremiseID());
		  	}
	   }
	   catch(Throwable et)
	   {
	        RanchManagerErrorDialog.displayError(
			   LogService.error(this, et, et.getMessage()));
	   }
		
  }

	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
	}

	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}

	/**
	 * Every action from a listened field enables Save. When the action comes from the owner field
	 * with a suggestion picked, the owner is loaded and its federal and local premise IDs replace
	 * whatever those fields held.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		try
		{
			m_saveButton.setEnabled(true);
			if (ae.getSource().equals(m_ownerValue))
			{
		    	String ownerId = "-1";
		    	Owner owner = null;
				if(m_ownerValue.getCurrentlySelectedRow() != null)
				{
				   ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;

					owner = (Owner)RanchManagerDataModel.getInstance().
												retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
					if(owner != null)
					{
						m_federalPremiseIDValue.setText(owner.getFederalPremiseID());
						m_localPremiseIDValue.setText(owner.getLocalPremiseID());
					}
				}
			}
		}		
		catch(Throwable e)
		{
		    RanchManagerErrorDialog.displayError(
	  			   LogService.error(this, e, e.getMessage()));
		}
	}
	
	public void keyPressed(KeyEvent ke)
	{
	}


	public void keyReleased(KeyEvent ke)
	{
		// Keys for which RanchCalculator.filterKey returns true do not enable Save.
		if(RanchCalculator.filterKey(ke)) return;
			   
		try
		{
 			m_saveButton.setEnabled(true);
		}
		catch(Throwable e)
	  	{
	        RanchManagerErrorDialog.displayError(
	  			   LogService.error(this, e, e.getMessage()));
	  	}
	}
	
	public void keyTyped(KeyEvent ke)
	{
	}

	/**
	 * Listeners run synchronously on the calling thread, in registration order; the count is read
	 * once before the loop starts.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		int sizeValue = m_listeners.size();
		for(int idx = 0; idx < sizeValue; idx++)
		{
			EditorChangeListener listener = (EditorChangeListener)m_listeners.elementAt(idx);
			listener.editorChanged(event);
		}
	}
}
