package com.renriRo.ranchManager.ui.beef.stockers;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.AnimalDeathAction;
import com.renriRo.ranchManager.ui.beef.AnimalEventAction;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.FeedAnimalAction;
import com.renriRo.ranchManager.ui.beef.MoveAnimalAction;
import com.renriRo.ranchManager.ui.beef.PrintManifestAction;
import com.renriRo.ranchManager.ui.beef.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.beef.SellAnimalAction;
import com.renriRo.ranchManager.ui.beef.TreatAnimalAction;
import com.renriRo.ranchManager.ui.beef.WeighAnimalAction;
import com.renriRo.ranchManager.ui.beef.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.beef.editor.PrintDetailsAction;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.location.editor.LocationTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.IdentifiableTableModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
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
 * This class implements the panel that allows the user to work with stockers
 * in a cow/calf operation-- shows animals by location (pasture).
 * 
 * It listens for the following events:
 * <ul>
 * <li>ListSelectionListener - the model table select event.
 * <li>EntitySelectionListener - the datamodel entity selection event.
 * <li>MouseListener - mouse click events.
 * <li>EntityChangeListener - the datamodel entity change event.
 * <li>CategoryChangeListener - the datamodel category change event.
 * </ul>
 */
public class StockersLocationPage extends JPanel implements 
									  ListSelectionListener,
									  EntitySelectionListener,
									  EntityChangeListener,
									  CategoryChangeListener,
									  MouseListener,
									  ChangeListener,
									  BeefAnimalActionSupport,
									  ToolBarExtension,
									  ActionListener {
	
	public StockersLocationPage(BeefAnimalPanel parent) {

		super(new BorderLayout());
		
		m_viewIdentifier.m_categoryId = "BeefAnimalCategory";		
		m_viewIdentifier.m_viewId = "VIEW_STOCKERS";
		
		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());
		
		GridBagConstraints gc=new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets =new RMInsets(2, 10, 2, 10);
		gc.weightx=1;
		gc.fill=GridBagConstraints.HORIZONTAL;

		gc.gridx = 10;
		// gridx is set to 10 here and then reset to 0 before the add, so the owner field lands in
		// column 0.
		m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(false));
		gc.insets =new RMInsets(2, 2, 2, 2);
		gc.gridx = 0;
		filterPanel.add(m_ownerValue, gc);
		
		DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
		// The owner with id "0" is shown as the starting owner. The cast and getDisplayName assume
		// it exists; if it does not, construction fails with a NullPointerException.
		m_currentOwner = (Owner)ownerCategory.loadEntity("0");
		m_ownerValue.setText(m_currentOwner.getDisplayName());
	
		m_areaValue = new AutoCompleteTextField(1, new LocationTableModel());
		m_areaValue.addActionListener(this);
		gc.gridx = 2;
		filterPanel.add(m_areaValue, gc);

		m_locationValue = new AutoCompleteTextField(1, new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
		gc.gridx = 4;
		filterPanel.add(m_locationValue, gc);
		
		gc.gridx = 1;
		gc.weightx=0;
		gc.fill=GridBagConstraints.NONE;
		JLabel areaLabel = new JLabel(UIConstants.loadString("S_AREA_LABEL"),SwingConstants.LEFT);
		filterPanel.add(areaLabel, gc);
		
		gc.gridx = 3;
		JLabel locationLabel = new JLabel(UIConstants.loadString("S_LOCATION_LABEL"),SwingConstants.LEFT);
		filterPanel.add(locationLabel, gc);
		
		gc.gridx = 5;
		JLabel startDateLabel = new JLabel(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_START_DATE_LABEL"),SwingConstants.LEFT);
		filterPanel.add(startDateLabel, gc);
	
		gc.gridx = 6;
		m_startDateValue = new DateEntryField();
		m_startDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
		// The date fields and the refresh button are added without the constraints, so the gridx
		// values set just before them have no effect on these three components.
		filterPanel.add(m_startDateValue);
		
		gc.gridx = 7;
		JLabel endDateLabel = new JLabel(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_END_DATE_LABEL"), SwingConstants.LEFT);
		filterPanel.add(endDateLabel, gc);
	
		gc.gridx = 8;
		m_endDateValue = new DateEntryField();
		m_endDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
		filterPanel.add(m_endDateValue);
		
		gc.gridx = 9;
		RolloverToolBarButton m_refreshButton = new RolloverToolBarButton(new RefreshAction());
		filterPanel.add(m_refreshButton);
		
		filterPanel.setBorder(new ToolBorder());
		
		add(filterPanel, BorderLayout.NORTH);
        
		m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		
		m_parent = parent;
		
		m_table = new JTable();
		/* Set the table renderer for animals.
		 * See the BeefAnimalTableHolder class for more details on this.
		 */
		m_table.setDefaultRenderer(StockersLocationTableModel.BeefAnimalTableHolder.class, new StockersLocationTableCellRenderer(this));
		// The first model is built without filters. Its counts seed the status bar labels.
		m_tableModel = new StockersLocationTableModel(m_table);
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);
		
		// Column 1 starts with sort mode 1 on its header, matching the stretched column handled in
		// doLayout.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);
		
		add(m_tablePanel, BorderLayout.CENTER);
		
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());
		JLabel ownedTitle = new JLabel(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_TOTAL_STATUS_TITLE"));		
		m_ownedValue = new JLabel(""+m_tableModel.getOwnedCount());
		m_managedValue = new JLabel(""+m_tableModel.getManagedCount());
		m_totalValue = new JLabel(""+m_tableModel.getTotalCount());
		
		gc=new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill=GridBagConstraints.HORIZONTAL;
		gc.weightx=1;
		statusBar.add(new JPanel(), gc);
		
		gc.gridx = 1;
		gc.weightx=0;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(ownedTitle, gc);
		gc.gridx = 2;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(m_ownedValue, gc);
		gc.gridx = 3;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(new LineSeparator(), gc);
		gc.gridx = 4;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(managedTitle, gc);
		gc.gridx = 5;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(m_managedValue, gc);
		gc.gridx = 6;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(new LineSeparator(), gc);
		gc.gridx = 7;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(totalTitle, gc);
		gc.gridx = 8;
		gc.insets = new RMInsets(0,0,0,5);
		statusBar.add(m_totalValue, gc);
		
		m_statusBar = statusBar;
		
		/* We want to be notified about different selection changes. */
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);		
		// The listeners registered here must all be removed in cleanUI. The data model is a
		// singleton, so any listener left behind keeps this page alive.
		m_table.getSelectionModel().addListSelectionListener(this);
		m_table.addMouseListener(this);
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		// Category change events are subscribed for both categories, but categoryChanged ignores
		// them.
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").addCategoryChangeListener(this);
		m_tabbedPane.addChangeListener(this);
		
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.stockers.main", null);
		CSH.setHelpIDString(this, "beef.stockers.main");
		CSH.setHelpIDString(m_statusBar, "beef.stockers.csh.panel.statusBar");
		
	}

	/**
	 * Set a reference to the Sell action.
	 * @param value the action reference.
	 */
	public void setSellAction(SellAnimalAction value) { m_sellAction = value; }
	/**
	 * Set a reference to the AnimalDeath action.
	 * @param value the action reference.
	 */
	public void setAnimalDeathAction(AnimalDeathAction value) { m_deathAction = value; }
	/**
	 * Set a reference to the TreatAnimal action.
	 * @param value the action reference.
	 */
	public void setTreatAnimalAction(TreatAnimalAction value) { m_treatAction = value; }
	/**
	 * Set a reference to the FeedAnimal action.
	 * @param value the action reference.
	 */
	public void setFeedAnimalAction(FeedAnimalAction value) { m_feedAction = value; }
	/**
	 * Set a reference to the MoveAnimal action.
	 * @param value the action reference.
	 */
	public void setMoveAnimalAction(MoveAnimalAction value) { m_moveAction = value; }
	/**
	 * Set a reference to the WeighAnimal action.
	 * @param value the action reference.
	 */
	public void setWeighAnimalAction(WeighAnimalAction value) { m_weighAction = value; }
	/**
	 * Set a reference to the ScoreAnimal action.
	 * @param value the action reference.
	 */
	public void setScoreAnimalAction(ScoreAnimalAction value) { m_scoreAction = value; }
	/**
	 * Set a reference to the PrintDetails action.
	 * @param value the action reference.
	 */
	public void setPrintDetailsAction(PrintDetailsAction value) { m_printDetailsAction = value; }
	/**
	 * Set a reference to the PrintManifest action.
	 * @param value the action reference.
	 */
	public void setPrintManifestAction(PrintManifestAction value) { m_printManifestAction = value; }
	/**
	 * Set a reference to the AnimalEvent action.
	 * @param value the action reference.
	 */
	public void setAnimalEventAction(AnimalEventAction value) { m_eventAction = value; }

	/**
	 * This removes any listeners this instance registered with
	 * others.
	 */
	public void cleanUI() {
		
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").removeCategoryChangeListener(this);
		m_tabbedPane.removeChangeListener(this);
		m_tablePanel.clear();
	
		removeAll();

	}

	public void actionPerformed(ActionEvent event) {
		
		// Picking an area reloads the location field with that area's fenced locations and clears
		// any location text. With no area, or an area id that does not load, the location field
		// gets an empty list.
		if (m_areaValue.getCurrentlySelectedRow()!=null) {
			String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
			
			Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(locationId);
			if (location==null) {
				m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
			}
			else {
				m_locationValue.setModel(new IdentifiableTableModel(location.getFencedLocations(), UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
			}
			m_locationValue.setText("");
		}
		else {
			m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
			m_locationValue.setText("");
		}
	} 

	/**
	 * Retrieve a reference to the table.
	 * @return the table.
	 */
	public JTable getTable() { return m_table; }
	/**
	 * Retrieve a reference to the table model.
	 * @return the table model.
	 */
	public RanchManagerTableModel getTableModel() { return m_tableModel; }
	

	/**
	 * Switch to the following panel with this animal entity selected.
	 * @param animal the animal to show.
	 */
	public void switchToBeefEditorPage(BeefAnimal animal) {
		
		/* We just delegate this to the parent.*/
		m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
	}
	
	/**
     * This is where the layout happens.  This table is allowed to grow
     * and the second column takes up the remaining width.
     */
    public void doLayout() {
    	
        super.doLayout();

        // doLayout can run from the JPanel super constructor before these fields are assigned, so
        // it returns early until the table exists.
        if (m_tablePanel==null || m_tableModel==null) return;
        m_tablePanel.doLayout();
        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
                
        int idx = 0;
        for (idx = 0; idx< m_tableModel.getColumnCount(); idx++) {
            String columnName = m_tableModel.getColumnName(idx);
            // Every column except column 1 gets a fixed width: its header text plus a scaled
            // 45-pixel pad. For example, a header 60 pixels wide fixes the column at 105 pixels.
            int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
            if (idx != 1) {
                m_table.getColumn(columnName).setMinWidth(columnWidth);
                m_table.getColumn(columnName).setMaxWidth(columnWidth);
                m_table.getColumn(columnName).setWidth(columnWidth);
                remainingWidth -= columnWidth;
            }
            
        }
        
        // Column 1 gets whatever viewport width is left. For example, an 800-pixel viewport with
        // three fixed columns of 105 gives 485. The result can go negative when the viewport is
        // narrower than the fixed columns.
        m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
    }
	
	/**
	 * Clients can use this method to instruct this object that
	 * the table model is out of date and needs to be refreshed
	 * whenever this view is refreshed.
	 */
	public void setIsModelDirty(boolean value) {
		
		m_isModelDirty = value;
	}
	
	/**
	 * Call this method when you think the model needs to be updated.
	 */
	public void updateModel() {
		// This does nothing unless the model has been marked dirty, so data-model events only cost
		// a rebuild when the page is refreshed or the tab is shown. The refresh button sets the
		// flag first to force a rebuild.
		if (!m_isModelDirty) return;
		
		// The flag is cleared before the rebuild. If the rebuild throws, the page stays clean and
		// will not retry until another event or refresh sets the flag again.
		m_isModelDirty = false;
		
		// The sort state is captured before the model is replaced, because the new model starts
		// with its own defaults.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		
		// Selection is cleared before the model swap so that no row index from the old model is
		// carried over to a row holding a different animal.
		m_table.clearSelection();
		
		// "-1" means no filter for area, location and owner. It is passed through to the model
		// whenever the matching field has no selected row.
		String areaId = "-1";
		if (m_areaValue.getCurrentlySelectedRow()!=null) {
			areaId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
		}
		
		String locationId = "-1";
		if (m_locationValue.getCurrentlySelectedRow()!=null) {
			FencedLocation fencedLocation = (FencedLocation)m_locationValue.getCurrentlySelectedRow();
			locationId = fencedLocation.getUniqueId();
		}
		
		String ownerId="-1";
		if (m_ownerValue.getCurrentlySelectedRow()!=null) {
			ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
			
			DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
			m_currentOwner = (Owner)ownerCategory.loadEntity(ownerId);
		}
		
		Date startDate = m_startDateValue.getDate();
		// A zero year or an invalid date falls back to today, so the model never gets an empty
		// date. Today is used on its own for both ends, so an empty start and end filter on a
		// single day.
		if (startDate.getYear()==0 || !RanchCalculator.isDateValid(startDate)) startDate = RanchCalculator.calendarToDate(new GregorianCalendar());
		Date endDate = m_endDateValue.getDate();
		if (endDate.getYear()==0 || !RanchCalculator.isDateValid(endDate)) endDate = RanchCalculator.calendarToDate(new GregorianCalendar());
		
		// Each refresh builds a new model rather than mutating the old one. The sort direction and
		// column saved above must be copied across before setModel, or the table comes back
		// unsorted.
		m_tableModel = new StockersLocationTableModel(m_table, areaId, locationId, ownerId, startDate, endDate);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);

		// Reads the header renderer of the column that was sorted before the rebuild, so the sort
		// arrow survives the refresh. This assumes the new model still has a column with that
		// name; getColumn throws IllegalArgumentException if it is missing.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);
		
		m_ownedValue.setText(""+m_tableModel.getOwnedCount());
		m_managedValue.setText(""+m_tableModel.getManagedCount());
		m_totalValue.setText(""+m_tableModel.getTotalCount());

		invalidate();
		validate();
		repaint();
	}
	
	
	/**
	 * Handle selection events on the table.
	 */
	public void valueChanged(ListSelectionEvent selectionEvent) {
		
		try {
			// With no rows or no selection, every animal action is disabled, including the print
			// actions. This assumes all action setters were called before any selection event
			// arrives; a missing action gives a NullPointerException.
			if (m_tableModel.getRowCount()==0 || 
				m_table.getSelectedRow()==-1) {
				m_deathAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_printDetailsAction.setEnabled(false);
				m_printManifestAction.setEnabled(false);
				m_selectedEntityId = "-1";
				return;
			}
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
	
			BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
			
			if (animal==null) {
				m_deathAction.setEnabled(false);
				m_scoreAction.setEnabled(false);
				m_sellAction.setEnabled(false);
				m_treatAction.setEnabled(false);
				m_feedAction.setEnabled(false);
				m_moveAction.setEnabled(false);
				m_weighAction.setEnabled(false);
				m_eventAction.setEnabled(false);
				m_selectedEntityId = "-1";
				return;
			}
			
			/* Don't do anything if we have multiple selections. */
			if (m_table.getSelectedRowCount()>1) return;
			
			/* If this is already selected (from another page) then ignore it. */
			if (animal.getUniqueId().equals(m_selectedEntityId)) return;
			
			m_selectedEntityId = animal.getUniqueId();
						
			/* If we are visible then this is a selection event that
			 * needs to be fired to set the current animal.
			 */
			if (isVisible()) {
				EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	
	/**
	 * Handle entity selection events.
	 */
	public void entitySelected(EntitySelectionEvent event) {

		try {
			/* Ignore events if we don't handle this type. */
			if (event==null) return;
			if (!(event.getEntity() instanceof BeefAnimal)) return;
			BeefAnimal selected = (BeefAnimal)event.getEntity();
			
			/* If we are in the table then select this row, else disable
			 * the actions and remove any selection if necessary.
			 */
			int idx=0;
			// This is a linear scan of the model to find the selected animal by unique id. Each
			// row is cast to BeefAnimal, so every row in the model must be an animal.
			for (idx=0;idx<m_tableModel.getRowCount();idx++) {
				BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(idx);
				if ((animal != null) && animal.getUniqueId().equals(selected.getUniqueId())) {
					// Selecting the row triggers valueChanged. That call stops at the
					// m_selectedEntityId check only if the id already matches; otherwise it
					// records the id and fires the selection event again while the page is
					// visible.
					m_table.setRowSelectionInterval(idx, idx);
					m_sellAction.setEnabled(true);
					m_treatAction.setEnabled(true);
					m_feedAction.setEnabled(true);
					m_moveAction.setEnabled(true);
					m_weighAction.setEnabled(true);
					m_eventAction.setEnabled(true);
					m_deathAction.setEnabled(true);
					m_scoreAction.setEnabled(true);
					return;
				}
				
			}
			
			m_sellAction.setEnabled(false);
			m_treatAction.setEnabled(false);
			m_feedAction.setEnabled(false);
			m_moveAction.setEnabled(false);
			m_weighAction.setEnabled(false);
			m_eventAction.setEnabled(false);
			m_deathAction.setEnabled(false);
			m_scoreAction.setEnabled(false);
			m_table.clearSelection();
			// "-1" marks no selection, so the next click on any row counts as new.
			m_selectedEntityId = "-1";
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	
	
	/**
	 * This class implements the refresh action.
	 */
	public class RefreshAction extends AbstractAction {
		
		public RefreshAction() {
			
			super("",com.renriRo.ranchManager.ui.beef.UIConstants.loadImage("I_REFRESH"));
			putValue(SHORT_DESCRIPTION, com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_REFRESH_TIP"));
		}
		
		public void actionPerformed(ActionEvent event) {

			try {
				// Sets the dirty flag directly so that updateModel always rebuilds on a manual
				// refresh.
				m_isModelDirty = true;
				updateModel();
			}
			catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
	}
	
	/**
	 * This implements the entity change event coming from the
	 * data model.  The table model is marked out of date.
	 */
	public void entityUpdated(EntityChangeEvent event) {
		
		setIsModelDirty(true);
	}
	
	/**
	 * This implements the entity deleted event coming from the data model.
	 * The selection is cleared and the table model is marked out of date.
	 */
	public void entityDeleted(EntityChangeEvent event) {
		
		// Deleting or creating an entity clears the selection and the remembered id. The table is
		// only rebuilt later, through updateModel.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		
		setIsModelDirty(true);
	}
	
	/**
	 * This implements the entity created event.  The selection is cleared
	 * and the table model is marked out of date.
	 */
	public void entityCreated(EntityChangeEvent event) {
		
		m_table.clearSelection();
		m_selectedEntityId = "-1";
		
		setIsModelDirty(true);
	}
	
	/**
	 * Category changes are ignored here.
	 */
	public void categoryChanged(CategoryChangeEvent event) {
	}
	
	/**
	 * The view is about to be switched-- refresh the model if necessary.
	 */
	public void stateChanged(ChangeEvent event) {
		
		try {
			/* Set the wait cursor since this refresh can take a moment. */
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();	
			
			// Only tab 0 triggers a rebuild. In the shown code no tabs are ever added to
			// m_tabbedPane, and it is never placed on the page.
			if (m_tabbedPane.getSelectedIndex()==0) {
				updateModel();
			}
			
			/* Restore the normal cursor. */
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc) {
			// The wait cursor is also reset on failure, so an exception does not leave the frame
			// stuck in the busy state.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/**
	 * This handles a double click event in the table.
	 * It switches to the details page.
	 */
	protected void handleDoubleClickEvent(int row) {
		
		// rowAtPoint returns -1 for a click below the last row, so those clicks are ignored.
		if (row>=0) {
			BeefAnimal animal = (BeefAnimal)m_tableModel.getObjectAt(row);
			m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
		}
	}

	public void mouseClicked(MouseEvent e) {
		
		try {
			if (e.getClickCount()>1) {
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
	
	public Vector getToolBarButtons() {
		
		// Returns null, meaning this page adds no toolbar buttons, menu actions or print actions
		// to the container.
		return null;
	}

	public Vector getActions() {
		return null;
	}
	
	public Vector getPrintActions() {
		
		return null;
	}

	/**
	 * Return the current owner selection.
	 * @return the current owner selection.
	 */
	public Owner getCurrentOwner() {
		return m_currentOwner;
	}
	
	/**
	 * This method is designed to be used by the container
	 * that manages this panel.
	 * Return the status bar associated with this 
	 * view.  If no status bar is required then
	 * this method should return null.
	 */
	public JPanel getStatusBar() {
		return m_statusBar;
	}
	
	/**
	 * Clear the table selection.
	 */
	public void clearSelection() { 
		m_table.clearSelection();
		m_selectedEntityId = "-1";
	}
	
	/**
	 * Print this report.
	 */
	public void print() {
		
		try {
			String[] titleStrings = new String[3];
			// The report title uses the raw field text joined by a backslash, and the raw dates.
			// It does not use the corrected dates that updateModel actually filtered with.
			titleStrings[0] = m_areaValue.getText()+"\\"+m_locationValue.getText(); 
			titleStrings[1] = RanchCalculator.getDateString(m_startDateValue.getDate());
			titleStrings[2] = RanchCalculator.getDateString(m_endDateValue.getDate());
			
			Vector segments = new Vector(1,1);
			
	        TableSegment herdDamSegment = new TableSegment(
	        		com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_STOCKERS_BY_LOCATION", titleStrings), 
	        		m_tableModel,
	        		new StockersLocationTableCellPrintRenderer(this));
		
	        // The footer takes the counts from the status bar labels, which match the model only
	        // since the last updateModel.
	        herdDamSegment.setFooter(new StockersLocationPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
	        segments.add(herdDamSegment);
	        
	        Report report = new Report(segments, Report.PRINT_LANDSCAPE);
	        report.print();
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	private StockersLocationTableModel m_tableModel = null;
	/**
	 * "-1" is the id recorded when no animal is selected.
	 */
	private String m_selectedEntityId = "-1";
	private boolean m_isModelDirty = false;
	private BeefAnimalPanel m_parent = null;
	private JTabbedPane m_tabbedPane = null;
	private JLabel m_ownedValue = null, m_managedValue = null, m_totalValue = null;
	private JPanel m_statusBar = null;
	
	//our actions
	private SellAnimalAction m_sellAction = null;
	private AnimalDeathAction m_deathAction = null;
	private TreatAnimalAction m_treatAction = null;
	private FeedAnimalAction m_feedAction = null;
	private MoveAnimalAction m_moveAction = null;
	private WeighAnimalAction m_weighAction = null;
	private AnimalEventAction m_eventAction = null;
	private ScoreAnimalAction m_scoreAction = null;
	private PrintDetailsAction m_printDetailsAction = null;
	private PrintManifestAction m_printManifestAction = null;
	
	//filter widgets
	private AutoCompleteTextField m_ownerValue = null;
	private AutoCompleteTextField m_areaValue = null;
	private AutoCompleteTextField m_locationValue = null;
	private DateEntryField m_startDateValue = null, m_endDateValue = null;
	
	private Owner m_currentOwner=null;
	
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
