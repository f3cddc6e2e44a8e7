/*
 * Swing page that edits an equine animal's ID tracking records, with a form of fields and New,
 * Delete and Save buttons above a single-selection table. Selecting a row copies that record into
 * the form. Save checks the form, may quick-add a new owner, then inserts a new record or updates
 * the selected one, clears the form and notifies editor change listeners. The page also listens to
 * the shared data model so the owner autocomplete list is rebuilt whenever an Owner is created,
 * updated or deleted. setEntity must be called before saveEntity, which writes the table's records
 * back to the animal, and cleanUI detaches every listener before the page is swapped out.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.AnimalIDRecord;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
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
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This page allows the user to edit the ID tracking records of the Equine animal. 
 * 
 */
public class EquineAnimalIDTrackingPage extends TitleBorderPanel implements ListSelectionListener,KeyListener,
																			ActionListener,FocusResetable,
																			EntityChangeListener
{
	/**
	 * Init constructor set's up the UI components 
	 */
	public EquineAnimalIDTrackingPage(EquineAnimalEditor parent)
	{
		super(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE"));
		// Kept so doLayout can lay out the parent editor before measuring the table viewport.
		m_parent = parent;
		setLayout(new RanchManagerGridBagLayout());

		JPanel buttonPanel = new JPanel();
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		// Save and Delete start disabled. Typing or an action event in a field enables Save, and
		// selecting a row enables Delete.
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
		// An empty panel in column 0 with weightx 1.0 takes all spare width, pushing New, Delete
		// and Save to the right edge in that order.
		gc.insets = new RMInsets(2,2,0,3);
		buttonPanel.add(new JPanel(),gc);
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		buttonPanel.add(m_newButton,gc);
		gc.gridx = 2;
		buttonPanel.add(m_deleteButton,gc);
		gc.gridx = 3;
		buttonPanel.add(m_saveButton,gc);
		

		JPanel editorPanel = new JPanel();
		editorPanel.setLayout(new RanchManagerGridBagLayout());

		//create all the UI rows
		JLabel idLabel = new JLabel(UIConstants.loadString("S_ID_LABEL"),SwingConstants.LEFT);
		idLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(idLabel,Font.BOLD,true);
		m_idValue = new SelectAllTextField();
		// Key events go to keyReleased, which enables Save. Action events go to actionPerformed,
		// which enables Save and, for the owner field, fills in the premise IDs.
		m_idValue.addKeyListener(this);
		m_idValue.addActionListener(this);
		JLabel countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"),SwingConstants.LEFT);
		countryLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		m_countryValue = new AutoCompleteTextField(1,new CountryTableModel(),true);
		m_countryValue.addKeyListener(this);
		m_countryValue.addActionListener(this);
		UIHelper.updateFont(countryLabel,Font.BOLD,true);

		JLabel startDateLabel = new JLabel(UIConstants.loadString("S_START_DATE_LABEL"),SwingConstants.LEFT);
		startDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(startDateLabel,Font.BOLD,true);
		m_startDateValue = new DateEntryField();
		m_startDateValue.addKeyListener(this);
		m_startDateValue.addActionListener(this);
		JLabel endDateLabel = new JLabel(UIConstants.loadString("S_END_DATE_LABEL"),SwingConstants.LEFT);
		m_endDateValue = new DateEntryField();
		m_endDateValue.addKeyListener(this);
		m_endDateValue.addActionListener(this);
		
		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"),SwingConstants.LEFT);
		ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(ownerLabel,Font.BOLD,true);
		m_ownerValue = new AutoCompleteTextField(1,new OwnerTableModel(),true);	
		m_ownerValue.addKeyListener(this);
		m_ownerValue.addActionListener(this);
		JLabel alternateIDLabel = new JLabel(UIConstants.loadString("S_ALTERNATE_ID_LABEL"),SwingConstants.LEFT);
		m_alternateIDValue = new SelectAllTextField();
		// The alternate and premise ID fields register only a key listener, so pressing Enter in
		// them does not reach actionPerformed.
		m_alternateIDValue.addKeyListener(this);
		JLabel federalPremiseLabel = new JLabel(UIConstants.loadString("S_FEDERAL_PREMISE_ID_LABEL"),SwingConstants.LEFT);
		m_federalPremiseIDValue = new SelectAllTextField();
		m_federalPremiseIDValue.addKeyListener(this);
		JLabel localPremiseLabel = new JLabel(UIConstants.loadString("S_LOCAL_PREMISE_ID_LABEL"),SwingConstants.LEFT);
		m_localPremiseIDValue = new SelectAllTextField();
		m_localPremiseIDValue.addKeyListener(this);
		
		//fill the edit panel with all the components
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		// Labels go in columns 0, 2 and 4 and their fields in columns 1, 3 and 5, across three
		// rows. Row 0 holds only ID and country, leaving columns 4 and 5 free for the button
		// panel.
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.insets = new RMInsets(2,2,0,3);
		editorPanel.add(idLabel,gc);
		gc.gridx = 2;
		editorPanel.add(countryLabel,gc);
		gc.gridx = 0;
		gc.gridy = 1;
		editorPanel.add(startDateLabel,gc);
		gc.gridx = 2;
		editorPanel.add(endDateLabel,gc);
		gc.gridx = 4;
		editorPanel.add(ownerLabel,gc);
		// Row 2 gets a top inset of 7 instead of 2, which adds a visible gap above it.
		gc.insets = new RMInsets(7,2,0,3);	
		gc.gridx = 0;
		gc.gridy = 2;
		editorPanel.add(alternateIDLabel,gc);
		gc.gridx = 2;
		editorPanel.add(federalPremiseLabel,gc);
		gc.gridx = 4;
		editorPanel.add(localPremiseLabel,gc);		
		
		gc.insets = new RMInsets(2,2,0,3);
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// Columns 1 and 3 get weight 0.3 and column 5 gets 1.2, so column 5 receives 1.2 / 1.8, or
		// two thirds, of any extra width. For example, 90 spare pixels split as 15, 15 and 60.
		gc.weightx = 0.3;
		editorPanel.add(m_idValue,gc);
		gc.gridx = 3;
		editorPanel.add(m_countryValue,gc);
		gc.gridx = 1;
		gc.gridy = 1;
		editorPanel.add(m_startDateValue,gc);
		gc.gridx = 3;
		editorPanel.add(m_endDateValue,gc);
		gc.gridx = 5;
		gc.weightx = 1.2;
		editorPanel.add(m_ownerValue,gc);
		gc.insets = new RMInsets(7,2,0,3);
		gc.gridx = 1;
		gc.gridy = 2;
		gc.weightx = 0.3;
		editorPanel.add(m_alternateIDValue,gc);	
		gc.gridx = 3;
		editorPanel.add(m_federalPremiseIDValue,gc);	
		gc.gridx = 5;
		gc.weightx = 1.2;
		editorPanel.add(m_localPremiseIDValue,gc);	
		gc.gridx = 4;
		gc.gridy = 0;
		// The button panel spans columns 4 and 5 of row 0, above the owner and local premise
		// fields. It keeps the horizontal fill and weight 1.2 from the previous field.
		gc.gridwidth = 2;
		editorPanel.add(buttonPanel,gc);
		
		//add the edit panel to the page panel
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		// The editor panel stretches only horizontally with no vertical weight, so all extra
		// height goes to the table added below with weighty 1.0.
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(editorPanel,gc);
				
		//create the spreadsheet UI and serve as the listener for selections
		m_table = new JTable();
		m_table.setDefaultRenderer(AnimalIDRecord.class,new IDTrackingDataTableCellRenderer());
		// The model is built on an empty EquineAnimal so the table has columns and headers before
		// setEntity supplies the real animal.
		m_tableModel = new IDTrackingDataTableModel(m_table,new EquineAnimal());
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);
		// The cast requires column 3's header renderer to be a TableHeaderRenderer, or a
		// ClassCastException ends construction. Column 3 is also the column saveEntity sorts by.
		TableHeaderRenderer hr = 
				((TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(3)).getHeaderRenderer());
		hr.setSortMode(1);
		// Single selection keeps getSelectedRow meaningful for the form. It also means
		// DeleteAction's getSelectedRows holds at most one row.
		m_table.setSelectionMode(m_table.getSelectionModel().SINGLE_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		
		//add the table
		gc.gridy = 1;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(5,2,5,2);
		gc.fill = GridBagConstraints.BOTH;
		add(m_tablePanel,gc);

		//add as a listener for entity updates
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		
		//register with the help system
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "equine.editor.csh.panel.animalTracking", null);
		// Context-sensitive help IDs are attached to the page, the table panel, each field and
		// each button.
		CSH.setHelpIDString(this, "equine.editor.csh.panel.animalTracking");
		CSH.setHelpIDString(m_tablePanel,"equine.editor.csh.table.trackingTable");
		CSH.setHelpIDString(m_idValue,"equine.editor.csh.field.id");
		CSH.setHelpIDString(m_countryValue,"equine.editor.csh.field.country1");
		CSH.setHelpIDString(m_startDateValue,"equine.editor.csh.field.startDate");
		CSH.setHelpIDString(m_endDateValue,"equine.editor.csh.field.endDate");
		CSH.setHelpIDString(m_ownerValue,"equine.editor.csh.field.owner1");
		CSH.setHelpIDString(m_alternateIDValue,"equine.editor.csh.field.alternateID");
		CSH.setHelpIDString(m_federalPremiseIDValue,"equine.editor.csh.field.federalPremiseID");
		CSH.setHelpIDString(m_localPremiseIDValue,"equine.editor.csh.field.localPremiseID");
		CSH.setHelpIDString(m_newButton,"equine.editor.csh.button.newTrackingRecord");
		CSH.setHelpIDString(m_deleteButton,"equine.editor.csh.button.deleteTrackingRecord");
		CSH.setHelpIDString(m_saveButton,"equine.editor.csh.button.saveTrackingRecord");
	}
	
	/**
	 * CleanUI alerts the UI that it is about to be swapped out, so all listeners
	 * are removed and the UI reset.
	 */
	public void cleanUI()
	{
		// Removes exactly the listeners the constructor added, so later key, action, selection or
		// entity events no longer reach this page.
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
		
		// Only these fields and the table panel are cleared here. The alternate ID and premise
		// fields keep their text.
		m_idValue.clear();	
		m_countryValue.clear();
		m_startDateValue.clear();
		m_endDateValue.clear();
		m_ownerValue.clear();
		m_tablePanel.clear();

		// Drops every child component, so the page shows nothing afterwards even though the member
		// fields still refer to the widgets.
		removeAll();
	}	
	
	/**
	 * An entity has been updated, and we want to refresh the owner list if it was an owner
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		try
		{
			// Only Owner entities matter. The typed text is read before the model is replaced and
			// written back afterwards, so the user's current entry survives the rebuild of the
			// owner list.
			if(event.getEntity() instanceof Owner)
			{
				String ownerValue = m_ownerValue.getText();
				m_ownerValue.setModel(new OwnerTableModel());
				m_ownerValue.setText(ownerValue);
			}
		}
		catch(Throwable exc)
		{
			// Failures are logged and shown in an error dialog instead of propagating back to the
			// data model that delivered the event.
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	
	/**
	 * An entity has been deleted, and we want to refresh the owner list if it was an owner
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		try
		{
			if(event.getEntity() instanceof Owner)
			{
				String ownerValue = m_ownerValue.getText();
				m_ownerValue.setModel(new OwnerTableModel());
				m_ownerValue.setText(ownerValue);
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	
	/**
	 * An entity has been created, and we want to refresh the owner list if it was an owner
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		try
		{
			if(event.getEntity() instanceof Owner)
			{
				String ownerValue = m_ownerValue.getText();
				m_ownerValue.setModel(new OwnerTableModel());
				m_ownerValue.setText(ownerValue);
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	
	/**
	 * The spreadsheet needs to be laid out so that the columns will be fixed sizes and
	 * it should make full use of the available space.  This method tries to overcome some
	 * limitations in the pre built Java tables
	 */
	public void doLayout()
	{
		super.doLayout();
		// m_tablePanel is null until the constructor creates it, so layouts requested before then
		// stop after super.doLayout.
		if(m_tablePanel == null)
			return;
		// The parent and the table panel are laid out first so the viewport width read below is
		// current.
		m_parent.doLayout();
		m_tablePanel.doLayout();
		//size the columns to match
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;		
		// A viewport narrower than 50 pixels falls back to this page's last good width. If that is
		// still zero, the static m_lastRemainingWidth shared by every instance is used.
		if(remainingWidth < 50)
			remainingWidth = m_oldTableWidth;
		else
			m_oldTableWidth = remainingWidth;
		if(remainingWidth == 0)
			remainingWidth = m_lastRemainingWidth;
		else
			m_lastRemainingWidth = remainingWidth;
		for(int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName =  m_tableModel.getColumnName(idx);
			// The header text width plus a scaled 45-pixel pad sets the column width. For example,
			// a 60-pixel header with a pad of 45 gives 105.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			// Columns 0, 1 and 4 are skipped here and share the leftover width below.
			if(idx == 0 || idx == 1 || idx == 4)
				continue;
			// Setting min and max to the same width locks every other column so the user cannot
			// resize it. Each locked width is subtracted from the space left for the three
			// flexible columns.
			m_table.getColumn(columnName).setMinWidth(columnWidth);
			m_table.getColumn(columnName).setMaxWidth(columnWidth);
			m_table.getColumn(columnName).setWidth(columnWidth);			
			remainingWidth-= columnWidth;
		}
		// This is the remainder of dividing by three. For example, 700 pixels left gives 233 to
		// columns 0 and 1 and 233 + 1 = 234 to column 4, so the widths add back to 700.
		int roundingError = remainingWidth - (3 * (remainingWidth/3));
		//columns 0, 1 and 4 share the remaining width, column 4 takes the rounding error
		m_table.getColumn(m_tableModel.getColumnName(0)).setWidth(remainingWidth/3);
		m_table.getColumn(m_tableModel.getColumnName(0)).setMinWidth(remainingWidth/3);
		m_table.getColumn(m_tableModel.getColumnName(0)).setMaxWidth(remainingWidth/3);
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth/3);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth/3);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth/3);
		m_table.getColumn(m_tableModel.getColumnName(4)).setWidth((remainingWidth/3) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMinWidth((remainingWidth/3) + roundingError);
		m_table.getColumn(m_tableModel.getColumnName(4)).setMaxWidth((remainingWidth/3) + roundingError);
		// Invalidate, validate and repaint make the table apply the new column widths immediately.
		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}		
	
	/**
	 * Setter method for the entity to display.
	 */
	public void setEntity(EquineAnimal entity)
	{
		m_entity = entity;
		// A fresh model replaces the old one, so any sort chosen before is discarded. The header
		// renderer is fetched again and column 3's sort mode is applied anew.
		m_tableModel = new IDTrackingDataTableModel(m_table,m_entity);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		TableHeaderRenderer hr = 
				((TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(3)).getHeaderRenderer());
		hr.setSortMode(1);
		
		//initialize all the UI items
		m_alternateIDValue.setText("");					//Alternate ID - none set
		m_countryValue.setText("");						//Country - none set
		m_endDateValue.setDate(new Date());				//End Date
		m_federalPremiseIDValue.setText("");			//Federal Premise ID - none set
		m_idValue.setText("");							//ID - none set
		m_localPremiseIDValue.setText("");				//Local Premise ID - none set
		m_ownerValue.setText("");						//Owner - none set
		m_startDateValue.setDate(new Date());			//Start Date
	}	

	/**
	 * Saves the ID records of this page back to the equine animal.  The equine animal
	 * editor holds the animal and manages saving the entire animal.
	 */
	public void saveEntity()
	{
		// The array has one slot per table row. An empty table gives a zero-length array.
		AnimalIDRecord animalIDs[] = new AnimalIDRecord[m_tableModel.getRowCount()];
		//sort by the start date column while copying the records, then restore the user's sorting
		String oldSortingColumn = m_tableModel.getSortingColumn();
		int oldSortDirection = m_tableModel.getSortDirection();
		// The model is switched to column 3, direction 1, only while copying, so the animal
		// receives the records in that order. The user's own column and direction are restored
		// afterwards.
		m_tableModel.setSortDirection(1);		
		m_tableModel.setSortingColumn(m_tableModel.getColumnName(3));	
		for(int idx = 0; idx < m_tableModel.getRowCount(); idx++)
			animalIDs[idx] = ((AnimalIDRecord)m_tableModel.getObjectAt(idx)).cloneAnimalIDRecord();
		// m_entity is null until setEntity runs, so calling saveEntity first throws a
		// NullPointerException, which this method does not catch.
		m_entity.setAnimalIDRecordData(animalIDs);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortingColumn);
	}	
	
	/**
	 * Set's focus to the first field on the UI
	 */
	public void reset()
	{
		// Called through FocusResetable and puts the cursor in the ID field.
		m_idValue.requestFocus();
	}			
	
	/**
	 * This method is called when the user selects a new record there.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) 
	{
		try
		{
			// With no rows or no selection, both buttons turn off and the form keeps whatever it
			// shows. This is what happens after SaveAction, DeleteAction and NewAction clear the
			// selection.
			if(m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
			{
				m_saveButton.setEnabled(false);
				m_deleteButton.setEnabled(false);
				return;
			}
			// Only Delete is enabled here. Save stays as it was until the user edits a field.
			m_deleteButton.setEnabled(true);
			int row = m_table.getSelectedRow();
			AnimalIDRecord record = (AnimalIDRecord)m_tableModel.getObjectAt(row);
			m_countryValue.setText(record.getCountry());
			// The form shows getNormalizedID, while SaveAction writes the field's raw text back
			// through setID.
			m_idValue.setText(record.getNormalizedID());
			// A record without an owner shows an empty owner field.
			String owner =  record.getOwner() == null ? "" : record.getOwner().getDisplayName();
			m_ownerValue.setText(owner);
			m_startDateValue.setDate(record.getStartDate());
			m_endDateValue.setDate(record.getEndDate());
			m_alternateIDValue.setText(record.getAltID());
			m_federalPremiseIDValue.setText(record.getFederalPremiseID());
			m_localPremiseIDValue.setText(record.getLocalPremiseID());
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	
	//******************************************
	//Editor Change Handler Methods and Listeners
	//******************************************
	
	/**
	 * Support for the EditorChangeListener.  This listener allows the UI to alert users of this page
	 * that this page has changed data.  This method is responsible for adding the listener so we can alert
	 * them later.
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		// Vector.add accepts duplicates, so a listener added twice is notified twice. remove
		// deletes only the first match.
		m_listeners.add(listener);
	}
	
	/**
	 * Support for the EditorChangeListener.  This methods removes a previously registered listener
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}
	
	/**
	 * When the user selects a different owner, the UI may need to default extra information.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		try
		{
			// Any action event from the five fields that registered an action listener enables
			// Save, not only one from the owner field.
			m_saveButton.setEnabled(true);
			if(e.getSource() == m_ownerValue)
			{
				String ownerId = "-1";
				Owner owner = null;
				// Premise IDs are filled in only when an autocomplete row is selected and the
				// owner loads from "OwnerCategory". The loaded values overwrite anything already
				// typed in the two premise fields.
				if(m_ownerValue.getCurrentlySelectedRow() != null)
				{					
					ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
					owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId );
					if(owner != null)
					{
						m_federalPremiseIDValue.setText(owner.getFederalPremiseID());
						m_localPremiseIDValue.setText(owner.getLocalPremiseID());
					}
				}			
			}
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}	

	/**
	 * we do nothing
	 */
	public void keyPressed(KeyEvent e) 
	{
	}

	/**
	 * When the user types in the UI we then want to enable the save button.
	 */
	public void keyReleased(KeyEvent e) 
	{
		// Keys reported by RanchCalculator.filterKey leave the Save button unchanged.
		if(RanchCalculator.filterKey(e))
			return;
		try
		{
			m_saveButton.setEnabled(true);
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}		
	}

	/**
	 * we do nothing
	 */
	public void keyTyped(KeyEvent e) 
	{
	}
	
	/**
	 * Saves the values on the UI into the selected record, or into a new record if none is selected.
	 */
	public class SaveAction extends AbstractAction
	{
		public SaveAction()
		{
			super("",UIMainConstants.loadImage("I_ATTACH"));	
			putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_SAVE_ID_TIP"));
		}
		
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
	
			try
			{
				String ownerId = "-1";
				Owner owner = null;
				// A selected autocomplete row supplies an existing owner's id. Otherwise the typed
				// name must be non-blank and differ from the localized unknown label, and the user
				// must confirm the quick add.
				if(m_ownerValue.getCurrentlySelectedRow() != null)
				{					
					ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
				}
				else
				{	
					String newOwner = m_ownerValue.getText();
					if(newOwner == null || newOwner.trim().equals("") || 
						newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
					{
						RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
						return;
					}
					if(RanchManagerQuickAddDialog.displayMessage(newOwner,UIConstants.loadString("S_OWNER_CATEGORY")) != JOptionPane.OK_OPTION)
						return;
					owner = new Owner();
					owner.setName(newOwner);
					// The new owner's unique id is the category's next sequence number, and the
					// same id is stored on the record below.
					ownerId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
					owner.setUniqueId(ownerId);	
				}	
				if(owner != null)
				{				
					// The new owner is stored before the ID, country and date checks run, so a
					// quick-added owner stays in the data even when a later check rejects the
					// record.
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);	
					m_ownerValue.setModel(new OwnerTableModel());
					m_ownerValue.setText(owner.getDisplayName());		
				}

				if(m_idValue.getText() == null || m_idValue.getText().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_ID_REQUIRED"));
					return;
				}	
				if(m_countryValue.getText() == null || m_countryValue.getText().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_COUNTRY_REQUIRED"));
					return;
				}
				// A year of 0 is treated as no start date entered. The start date is required.
				if(m_startDateValue.getDate().getYear() == 0)
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_START_DATE_REQUIRED"));
					return;
				}				
				if(!RanchCalculator.isDateValid(m_startDateValue.getDate()))
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_START_DATE_INVALID"));
					return;
				}		
				
				// The end date is optional. It is checked for validity and for falling before the
				// start date only when its year is above 0.
				if(m_endDateValue.getDate().getYear() > 0 && !RanchCalculator.isDateValid(m_endDateValue.getDate()))
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_END_DATE_INVALID"));
					return;
				}
				
				if((m_endDateValue.getDate().getYear() > 0 && 
					m_endDateValue.getDate().isBefore(m_startDateValue.getDate())))
				{
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_END_DATE_TOO_EARLY"));
					return;
				}
				
				// Both branches store the ID and country exactly as typed, but trim the alternate
				// and premise IDs.
				if(m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
				{	
					AnimalIDRecord record = new AnimalIDRecord();
					record.setCountry(m_countryValue.getText());
					record.setID(m_idValue.getText());
					record.setStartDate(m_startDateValue.getDate());
					record.setEndDate(m_endDateValue.getDate());
					record.setOwner(ownerId);
					record.setAltID(m_alternateIDValue.getText().trim());
					record.setFederalPremiseID(m_federalPremiseIDValue.getText().trim());
					record.setLocalPremiseID(m_localPremiseIDValue.getText().trim());

					//find the record in the table that precedes the new one
					AnimalIDRecord prevRecord = m_tableModel.getPreviousRecord(record);
					if(prevRecord != null)
					{
						//the previous record ends where the new one starts
						prevRecord.setEndDate(record.getStartDate().cloneDate());
						m_tableModel.updateObject(record);
					}
			
					m_tableModel.insertObject(record);
					// Clearing the selection fires valueChanged, which disables both buttons
					// before they are disabled again below.
					m_table.clearSelection();
					invalidate();
					validate();
					repaint();
				}
				else
				{
					int row = m_table.getSelectedRow();
					AnimalIDRecord record = (AnimalIDRecord)m_tableModel.getObjectAt(row);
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
				
				// After a successful save the form is emptied and listeners are told the page
				// changed. The records reach the animal only when saveEntity runs.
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
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}			
		}
	}
	
	/**
	 * Deletes the selected records from the table and clears the UI.
	 */		
	public class DeleteAction extends AbstractAction
	{
		public DeleteAction()
		{
			super("",UIMainConstants.loadImage("I_DELETE"));	
			putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_DELETE_ID_TIP"));
		}
		
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			try
			{	
				// Delete is enabled only while a row is selected, and single selection limits this
				// call to one row.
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
				// Listeners are notified so the editor knows the record list changed.
				fireEditorChangedEvent();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}			
		}
	}
	
	/**
	 * This action clears out the information currently on the UI, so we can add information
	 */
	public class NewAction extends AbstractAction
	{
		public NewAction()
		{
			super("",UIMainConstants.loadImage("I_NEW"));	
			putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_NEW_ID_TIP"));
		}
		
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			try
			{	
				// Only the form and the selection are reset. No records change, so no editor
				// change event is fired.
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
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}		
		}
	}	
	
	/**
	 * 	protected method used to fire a EditorChangeEvent to all the registered listeners
	 */
	protected void fireEditorChangedEvent()
	{
		//now we need to alert everyone that the page has changed
		EditorChangeEvent event = new EditorChangeEvent(this);
		// Listeners are called in registration order. Each element is cast to
		// EditorChangeListener, so anything else in the Vector throws a ClassCastException here.
		for(int idx =0; idx < m_listeners.size(); idx++)
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
	}
	
	//******************************************
	//Member Variables 
	//******************************************
	private RolloverToolBarButton m_saveButton = null;
	private RolloverToolBarButton m_deleteButton = null;
	private RolloverToolBarButton m_newButton = null;	
	/**
	 * The animal that setEntity supplies and saveEntity writes the records back into.
	 */
	private EquineAnimal m_entity = null;			//we need to maintain a link to the entity, so we can persist changes
	private SelectAllTextField m_idValue = null;
	private DateEntryField m_startDateValue = null;
	private DateEntryField m_endDateValue = null;
	private AutoCompleteTextField m_ownerValue = null;
	private AutoCompleteTextField m_countryValue = null;
	private SelectAllTextField m_federalPremiseIDValue = null;
	private SelectAllTextField m_localPremiseIDValue = null;
	private SelectAllTextField m_alternateIDValue = null;
	
	private JTable m_table = null;
	/**
	 * Replaced on every setEntity call. The Save, Delete, selection and layout code all read the
	 * current instance.
	 */
	private IDTrackingDataTableModel m_tableModel = null;
	private TablePanel m_tablePanel = null;
	/**
	 * Initial capacity of 5, growing by 3 slots each time it fills.
	 */
	private Vector m_listeners = new Vector(5,3);			//list of people who want to know if we changed
	private EquineAnimalEditor m_parent = null;
	
	/**
	 * Shared by all instances of this page, so a page whose viewport has never been measured
	 * borrows the width another page last computed.
	 */
	private static int m_lastRemainingWidth = 0;
	/**
	 * Last viewport width of at least 50 pixels seen by this page, used when the current width is
	 * smaller.
	 */
	private int m_oldTableWidth = 0;
}
