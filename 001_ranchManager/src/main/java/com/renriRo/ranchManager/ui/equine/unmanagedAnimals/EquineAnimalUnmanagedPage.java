package com.renriRo.ranchManager.ui.equine.unmanagedAnimals;

import com.renriRo.ranchManager.data.equine.AnimalIDRecord;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.equine.AnimalDeathAction;
import com.renriRo.ranchManager.ui.equine.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.equine.BuySelectedAnimalDialog;
import com.renriRo.ranchManager.ui.equine.EquineAnimalActionSupport;
import com.renriRo.ranchManager.ui.equine.EquineAnimalPanel;
import com.renriRo.ranchManager.ui.equine.EquineOffspringTreePanel;
import com.renriRo.ranchManager.ui.equine.EquinePedigreeTreePanel;
import com.renriRo.ranchManager.ui.equine.PrintManifestAction;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.editor.PrintDetailsAction;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This page displays the equine animals that are no longer
 * managed by the user.  The data is provided as a raw data
 * list and as browse, pedigree and offspring trees.
 */
public class EquineAnimalUnmanagedPage
	extends JPanel
	implements ListSelectionListener,
			EntitySelectionListener,
			EntityChangeListener,
			MouseListener,
			CategoryChangeListener,
			ChangeListener,
			EquineAnimalActionSupport,
			ToolBarExtension,
			ActionListener
{

	//*******************************************************************************************
	// The buy action.
	//*******************************************************************************************
	public class BuyAction extends AbstractAction
	{
		// constructor
		public BuyAction()
		{
			super("", UIConstants.loadImage("I_BUY_EVENT"));
			putValue(Action.NAME, UIConstants.loadString("S_BUY_ANIMAL_SHORT_TIP"));
		}//end ctor
		
		// retrieves the name of the action
		public String toString()
		{ return getValue(Action.NAME).toString(); }

		// handles the action
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// get the selected rows
				int[] rows = m_table.getSelectedRows();
				Date earliestDate = null;
				
				// find the latest birth date among the selected animals
				for (int r=0; r<rows.length; r++)
				{
					// get the object
					EquineAnimal animal = (EquineAnimal)m_tableModel.getObjectAt(rows[r]);
					
					// load a copy of the animal
					animal = (EquineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
						"EquineAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
					// The first animal seeds the date, and a later one replaces it only when born
					// after it. So the dialog gets the latest birth date among the selected rows,
					// or null when no row is selected.
					if (earliestDate == null)
					{ earliestDate = animal.getBirthDate(); }
					else if (animal.getBirthDate().isAfter(earliestDate))
					{ earliestDate = animal.getBirthDate(); }
				}//end for
				
				// display the purchase information dialog
				BuySelectedAnimalDialog dialog = new BuySelectedAnimalDialog(earliestDate);
				if (!dialog.isCancelled())
				{
					// repaint the frame and go into wait cursor
					RanchManagerApplication.getApplicationFrame().paintAll(
						RanchManagerApplication.getApplicationFrame().getGraphics());
					
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					PurchaseAnimalEvent saleInfo = dialog.getSaleInfo();
					// Sized for every selected row plus one.
					Vector updatedAnimals = new Vector(rows.length+1,2);
					
					for (int r=0; r<rows.length; r++)
					{
						// get the object
						EquineAnimal animal = (EquineAnimal)m_tableModel.getObjectAt(rows[r]);
						
						// now that we have an animal, we'll need to create an animalEvent to
						// act as a sales record, then find the correct animalID record
						// so that we can close it out.
						animal = (EquineAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory(
							"EquineAnimalCategory").loadEntity(animal.getUniqueId()).cloneEntity();
						
						// find the owner at the sale date to record as the seller
						Owner currentOwner = animal.getOwnerForDate(saleInfo.getEventDate());
						// "-1" stands for no owner, the same way m_selectedEntityId uses it for no
						// selection.
						saleInfo.setSeller(currentOwner == null ? "-1" : currentOwner.getUniqueId());
						// One saleInfo is reused for every animal and its seller changes each time
						// round the loop. Each animal therefore gets its own clone of the event.
						animal.insertEvent(saleInfo.cloneAnimalEvent());
						
						// find the animalID record for our animal
						AnimalIDRecord rec = animal.getAnimalIDForDate(saleInfo.getEventDate());
						// With no ID record at the sale date, the animal still gets the sale event
						// and is still saved, but its ID records are left as they were.
						if (rec != null)
						{
							// clone the record and update it for the sale
							AnimalIDRecord newRec = rec.cloneAnimalIDRecord();
							// The new record starts on the sale date and is given today as its end
							// date.
							newRec.setEndDate(new Date());
							newRec.setStartDate(saleInfo.getEventDate().cloneDate());
							newRec.setOwner(saleInfo.getOwner() == null ? "-1" : saleInfo.getOwner().getUniqueId());
							
							// close the existing (original) record, and add the new one
							rec.setEndDate(saleInfo.getEventDate().cloneDate());
							animal.insertAnimalIDRecord(newRec);
							animal.setAnimalDirty();
						}//endif
						
						updatedAnimals.add(animal);
					}//end for
					
					// update the animal data list
					RanchManagerDataModel.getInstance().retrieveDataCategory(
						"EquineAnimalCategory").updateEntities(updatedAnimals);

					// This page's own categoryChanged does nothing. The tree panels registered in
					// the constructor do receive this event.
					RanchManagerDataModel.getInstance().retrieveDataCategory(
						"EquineAnimalCategory").fireCategoryChangeEvent();
					// updateModel rebuilds the list only if an entity change has already marked
					// the model dirty.
					updateModel();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}//endif
			}//end try
			catch (Throwable t)
			{
				// Puts the normal cursor back, because the failure may have happened after the
				// wait cursor was set.
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}//end catch
		}//end actionPerformed()
	}//end BuyAction

	//*******************************************************************************************
	// The print action.
	//*******************************************************************************************
	public class PrintAction extends AbstractAction
	{
		// constructor
		public PrintAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}//end ctor
		
		// retrieves the name of the action
		public String toString()
		{ return getValue(Action.NAME).toString(); }

		// handles the action
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// generate the report.
				Vector segmentList = new Vector(1,1);
				TableSegment segment;

				segment = new TableSegment(
					UIConstants.loadString("S_UNMANAGED_ANIMALS_REPORT") + " - " +
						RanchManagerApplication.getApplicationFrame().getCurrentYear(), m_tableModel,
					new UnmanagedAnimalsTableCellPrintRenderer());
				segmentList.add(segment);
				Report dlg = new Report(segmentList, Report.PRINT_LANDSCAPE);
				dlg.print();
			}//end try
			catch (Throwable t)
			{ RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));}
		}//end actionPerformed()
	}//end PrintAction

	
	//*******************************************************************************************
	// Constructor
	//*******************************************************************************************
	public EquineAnimalUnmanagedPage(EquineAnimalPanel parent)
	{
		super(new BorderLayout());

		// The editor gets this view identifier when this page opens it.
		m_viewIdentifier.m_categoryId = "EquineAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_UNMANAGED";
		
		// setup the filter section
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		m_filterValue = new AutoCompleteTextField(10, new AnimalFilterTableModel());
		m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
		m_filterValue.addActionListener(this);
		
		// layout the panel UI
		GridBagConstraints gc = new GridBagConstraints();
		// The empty panels in columns 0 and 3 take all the extra width, which keeps the label and
		// filter field together in the middle.
		gc.gridx = 0; gc.gridy = 0;
		gc.insets = new RMInsets(2, 10, 2, 10);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add(new JPanel(),gc);
		
		gc.gridx = 3;
		filterPanel.add(new JPanel(),gc);
		
		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.NONE;
		JLabel filterLabel = new JLabel(
			UIConstants.loadString("S_FILTER_VIEW_LABEL"), SwingConstants.LEFT);
		filterPanel.add(filterLabel,gc);

		gc.gridx = 2;
		filterPanel.add(m_filterValue,gc);

		filterPanel.setBorder(new ToolBorder());
		add(filterPanel, BorderLayout.NORTH);
		
		// setup the tabbed pane to show the different views.
      m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
      add(m_tabbedPane,BorderLayout.CENTER);


      // setup the list page
		m_parent = parent;
		m_table = new JTable();
		m_table.setDefaultRenderer(EquineAnimal.class, new UnmanagedAnimalsTableCellRenderer());
		m_tableModel = new UnmanagedAnimalsTableModel(m_table);
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);

		// The cast assumes the table installs a TableHeaderRenderer on its columns. The list
		// starts out sorted on column 1.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(
			m_table.getModel().getColumnName(1)).getHeaderRenderer();
			
		hr.setSortMode(1);				

		m_buyAction = new BuyAction();
		// Buy and death stay off until entitySelected finds a selected animal with no death event.
		m_buyAction.setEnabled(false);
		
		m_deathAction = new AnimalDeathAction(this);
		m_deathAction.setEnabled(false);

		m_printAction = new PrintAction();
		m_printManifestAction = new PrintManifestAction(this);
		m_printDetailsAction = new PrintDetailsAction(this);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);

		m_actions.add(m_buyAction);
		m_actions.add(m_deathAction);

		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);
		
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"),m_tablePanel);

		// setup the tree browse page
		m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(), m_parent);
		// The tree tabs start hidden because the list tab is the one shown first.
		m_browsePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"),m_browsePanel);
		
		// setup the pedigree page
		m_pedigreePanel = new EquinePedigreeTreePanel(m_tableModel.getAllItems(), m_parent);
		m_pedigreePanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"),m_pedigreePanel);
		
		// setup the offspring page
		m_offspringPanel = new EquineOffspringTreePanel(m_tableModel.getAllItems(), m_parent);
		m_offspringPanel.setTabShowing(false);
		m_tabbedPane.addTab(UIConstants.loadString("S_OFFSPRING_TAB_TITLE"),m_offspringPanel);
		
		// Before we wrap up, we'll create the status bar here
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		m_statusBar = statusBar;
		
		m_table.setSelectionMode(
			ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Every listener added here is removed in cleanUI. A page left registered would keep
		// getting data model events.
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"EquineAnimalCategory").addCategoryChangeListener(this);
		
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"EquineAnimalCategory").addCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"EquineAnimalCategory").addCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"EquineAnimalCategory").addCategoryChangeListener(m_offspringPanel);
			
      m_tabbedPane.addChangeListener(this);
	}//end ctor

	
	//*******************************************************************************************
	// Helpers
	//*******************************************************************************************
	// cleans up any UI; should be called when exiting the page
	public void cleanUI()
	{
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"EquineAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_browsePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"EquineAnimalCategory").removeCategoryChangeListener(m_browsePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"EquineAnimalCategory").removeCategoryChangeListener(m_pedigreePanel);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(m_offspringPanel);
		RanchManagerDataModel.getInstance().retrieveDataCategory(
			"EquineAnimalCategory").removeCategoryChangeListener(m_offspringPanel);

      m_tabbedPane.removeChangeListener(this);
      
		// Child panels are cleaned before removeAll drops them from this page.
		m_tablePanel.clear();
		m_browsePanel.cleanUI();
		m_pedigreePanel.cleanUI();
		m_offspringPanel.cleanUI();
		
		removeAll();
	}//end cleanUI()

	// return the JTable for this page
	public JTable getTable() { return m_table; }

	// returns the table model for the unmanaged animals page
	public RanchManagerTableModel getTableModel() { return m_tableModel; }
	
	// switches to another page (the editor)
	public void switchToEquineEditorPage(EquineAnimal animal)
	{ m_parent.switchToEquineEditorPage(animal, m_viewIdentifier); }
	
	
	//*******************************************************************************************
	// Override required methods
	//*******************************************************************************************
	// gets called after resize, used for column resizing
	public void doLayout()
	{
		// call the superclass
		super.doLayout();
		
		// make sure the table panel is created
		if (m_tablePanel == null) return;
		
		// call the table panel
		m_tabbedPane.doLayout();
		m_tablePanel.doLayout();
		
		// first calculate the font metrics for the table
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int availSize = m_tablePanel.getScrollPane().getViewport().getSize().width;

		// size the fixed columns to their header width
		int w = 0;
		for (int c=0; c<m_tableModel.getColumnCount(); c++)
		{
			// skip the expanding columns, we'll recalc these later
			String colName = m_tableModel.getColumnName(c);
			// Columns 1 and 5 are the only stretching columns. Every other column is pinned to its
			// header width here.
			if (c != 1 && c != 5)
			{
				// Each fixed column is the header text width plus a scaled 45 of padding. Setting
				// min, max and width to the same value stops the user from resizing it.
				w = fm.stringWidth(colName) + UIHelper.getScaledWidth(45);
				m_table.getColumn(colName).setMinWidth(w);
				m_table.getColumn(colName).setMaxWidth(w);
				m_table.getColumn(colName).setWidth(w);
				availSize -= w;
			}//endif
		}//end for
		
		// now split the remaining width between columns 1 and 5
		int rem = availSize - (2 * (availSize/2));
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth((availSize/2) + rem);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth((availSize/2) + rem);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth((availSize/2) + rem);
				
		m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(availSize/2);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(availSize/2);
		m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(availSize/2);
	}//end doLayout()
	

	//*******************************************************************************************
	// Necessary overrides for interfaces and abstract methods.
	//*******************************************************************************************
	// Called when the model is dirty (should be repainted)
	public void setIsModelDirty(boolean value)
	{ m_isModelDirty = value;
	  m_browsePanel.setIsModelDirty(value);
	  m_pedigreePanel.setIsModelDirty(value);
	  m_offspringPanel.setIsModelDirty(value);
	}//end setIsModelDirty()
	
	// Updates the model if necessary
	public void updateModel()
	{
		// Returns early unless something has set the dirty flag. The flag is cleared before
		// rebuilding.
		if (!m_isModelDirty) return;
		m_isModelDirty = false;
		
		// keep the current sort
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();

		// clear the current selection
		m_table.clearSelection();
		
		// update using the current filtering value
		int e = 0;
		// Filter value 0 is used when nothing is chosen in the filter field.
		if (m_filterValue.getCurrentlySelectedRow() != null)
		{ e = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue; }
			
		// A new model is built for each rebuild. The header renderer and table panel are pointed
		// at it below.
		m_tableModel = new UnmanagedAnimalsTableModel(m_table, e);
		
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(
			oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);				

		// update the browse tree panel
		if (m_tabbedPane.getSelectedIndex() == 1)
		{
			m_browsePanel.setAnimalData(m_tableModel.getAllItems());
			m_browsePanel.updateModel();
		}//endif
		
		// update the pedigree panel
		else if (m_tabbedPane.getSelectedIndex() == 2)
		{
			m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
			m_pedigreePanel.updateModel();
		}//endif
		
		// update the offspring tree panel
		else if (m_tabbedPane.getSelectedIndex() == 3)
		{
			m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
			m_offspringPanel.updateModel();
		}//endif
		
		this.invalidate();
		this.validate();
		this.repaint();
	}//end updateModel()

	// selection of a row in the list view
	public void valueChanged(ListSelectionEvent e)
	{
		try
		{
			// nothing selected; disable the selection dependent actions
			if ( m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
			{
				m_deathAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
				m_selectedEntityId = "-1";
				return;
			}//endif
			
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);

			EquineAnimal equineAnimal = (EquineAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
			
			if (equineAnimal == null)
			{ m_deathAction.setEnabled(false); return; }
			
			// With several rows selected, death is turned off if any of them has a death event.
			// Otherwise it keeps its last state. No selection event is sent for a multiple
			// selection.
			if (m_table.getSelectedRowCount() > 1)
			{
				// if we find one of the selected items that has a death event
				// we'll disable the death action and return.
				int[] rows = m_table.getSelectedRows();
				
				for (int r=0; r<rows.length; r++)
				{
					// get the current animal and check for a death event
					EquineAnimal animal = (EquineAnimal)m_tableModel.getObjectAt(rows[r]);
					if (animal.getDeathEvent() != null)
					{ m_deathAction.setEnabled(false); return; }
				}//end for
							
				return;
			}//end if
			
			// if they have selected the same entity, just return
			if (equineAnimal.getUniqueId().equals(m_selectedEntityId)) return;
			m_selectedEntityId = equineAnimal.getUniqueId();
					
			// if we are visible, then fire off an entity selection
			if (isVisible())
			{
				// notify all parties that an animal has been selected
				EntitySelectionEvent es = new EntitySelectionEvent(this, equineAnimal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(es);
			}//endif
		}//end try
		catch (Throwable t)
		{ RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));}
	}//end valueChanged()

	// new entity selection event
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			// if the argument is invalid, return
			if (event == null) return;
			
			// make sure the selection is for an equine animal
			if (!(event.getEntity() instanceof EquineAnimal)) return;
			EquineAnimal selectedAnimal = (EquineAnimal)event.getEntity();
			
			// check to see if we currently have the entity selected
			for (int r=0; r<m_tableModel.getRowCount(); r++)
			{
				EquineAnimal animal = (EquineAnimal)m_tableModel.getObjectAt(r);
				
				// if we have a match, select the row
				if (animal.getUniqueId().equals(selectedAnimal.getUniqueId()))
				{
					m_table.setRowSelectionInterval(r, r);
					
					// enable the buy and death actions only if the current animal has no
					// death events tied to it.
					if (selectedAnimal.getDeathEvent() == null)
					{
						m_buyAction.setEnabled(true);
						m_deathAction.setEnabled(true);
					}//endif
					else
					{
						m_buyAction.setEnabled(false);
						m_deathAction.setEnabled(false);
					}//end else
					
					return;
				}//endif
			}//end for				

			// if here, we've selected an item that is not being displayed in
			// the list
			m_buyAction.setEnabled(false);
			m_deathAction.setEnabled(false);
			m_table.clearSelection();
			m_selectedEntityId = "-1";
		}//end try
		catch (Throwable t)
		{ RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));}
	}//end entitySelected()
		
	// equine animal entity updated
	public void entityUpdated(EntityChangeEvent event) { setIsModelDirty(true); }

	// equine animal entity deleted
	public void entityDeleted(EntityChangeEvent event)
	{
		// Clearing the remembered id lets the next row selection send an event even if it is the
		// same animal as before.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		
		setIsModelDirty(true);
	}//end entityDeleted()
	
	// new equine animal entity created
	public void entityCreated(EntityChangeEvent event)
	{
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		
		setIsModelDirty(true);
	}//end entityCreated()

	// called when there is a change to the category that doesn't affect
	// any particular item
	public void categoryChanged(CategoryChangeEvent event) {}

	// filter event
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();

			// Marks the model dirty so updateModel rebuilds with the new filter value.
			setIsModelDirty(true);
			
			// update using the current filtering value
			int entType = 0;
			if (m_filterValue.getCurrentlySelectedRow() != null)
			{ entType = ((EnumItem)m_filterValue.getCurrentlySelectedRow()).enumValue; }

			// Every tab rebuilds the list first, because the tree panels take their data from the
			// rebuilt table model.
			if (m_tabbedPane.getSelectedIndex()==0) updateModel();
			else if (m_tabbedPane.getSelectedIndex()==1)
			{
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			}//endif
			else if (m_tabbedPane.getSelectedIndex()==2)
			{
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			}//endif
			else if (m_tabbedPane.getSelectedIndex()==3)
			{
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			}//end if

         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}//end try
		catch (Throwable t)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}//end catch
	}//end actionPerformed()
	
   // tab selection change
   public void stateChanged(ChangeEvent e)
   {
   	try
   	{
   		RanchManagerApplication.getApplicationFrame().enableWaitCursor();

			// A dirty list model is rebuilt first, since the tree tabs take the table model's
			// items. The last branch covers index 3.
			if (m_tabbedPane.getSelectedIndex()==0) updateModel();
			else if (m_tabbedPane.getSelectedIndex()==1)
			{
				updateModel();
				m_browsePanel.setAnimalData(m_tableModel.getAllItems());
				m_browsePanel.updateModel();
			}//endif
			else if (m_tabbedPane.getSelectedIndex()==2)
			{
				updateModel();
				m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
				m_pedigreePanel.updateModel();
			}//endif
			else
			{
				updateModel();
				m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
				m_offspringPanel.updateModel();
			}//end else

         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }//end try			
   	catch (Throwable t)
   	{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}//end catch
   }//end stateChanged()

	// opens the editor on a double-click
   public void mouseClicked(MouseEvent e) 
   {
   	// handle the double-click event
		try
		{
			// rowAtPoint gives -1 outside any row, and handleDoubleClickEvent ignores that value.
			if (e.getClickCount()>1)
			{ handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint())); }
		}//end try
   	catch (Throwable t)
   	{ RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));}
   }//end mouseClicked()

	// unused mouse listener methods
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	
	// retrieves the actions for this panel
	public Vector getActions() { return m_actions; }
	
	// retrieves the print actions for this panel
	public Vector getPrintActions() { return m_printActions; }

	// returns the status bar panel
	public JPanel getStatusBar() { return m_statusBar; }
	
	
	//*******************************************************************************************
	// Mouse handling
	//*******************************************************************************************
	// handles the double-click event
	protected void handleDoubleClickEvent(int rowIndex)
	{
		// analyze the double-click event
		if (rowIndex >= 0)
		{
			EquineAnimal equineAnimal = (EquineAnimal)m_tableModel.getObjectAt(rowIndex);
			m_parent.switchToEquineEditorPage(equineAnimal, m_viewIdentifier);
		}//end if
	}//end handleDoubleClickEvent()
	
	
	//*******************************************************************************************
	// Private imeplementation
	//*******************************************************************************************
	private TablePanel m_tablePanel = null;
	private AnimalBrowseTreePanel m_browsePanel = null;
	private EquinePedigreeTreePanel m_pedigreePanel = null;
	private EquineOffspringTreePanel m_offspringPanel = null;
	private JTable m_table = null;
	private UnmanagedAnimalsTableModel m_tableModel = null;
	/**
	 * "-1" means no entity is selected.
	 */
	private String m_selectedEntityId = "-1";
	private BuyAction m_buyAction = null;
	private AnimalDeathAction m_deathAction = null;
	private PrintAction m_printAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;
	private EquineAnimalPanel m_parent = null;
	private boolean m_isModelDirty = false;
   private JTabbedPane m_tabbedPane = null;
	private JPanel m_statusBar = null;
	private AutoCompleteTextField m_filterValue = null;
	/**
	 * These vectors are returned directly by getActions and getPrintActions.
	 */
	private Vector m_actions = new Vector(10,3);
	private Vector m_printActions = new Vector(3,2);
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}//end EquineAnimalUnmanagedPage
