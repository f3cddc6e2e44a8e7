/*
 * Shows goat animals in a sortable table, filtered by owner, area, fenced location and a start and
 * end date, with a status bar of owned, managed and total counts. The filter fields feed
 * updateModel, which builds a new StockersLocationTableModel, swaps it into the table and
 * refreshes the counts. Data-model events only set a dirty flag; the table is rebuilt when the
 * refresh button is pressed or the tabbed pane selects index 0. Table selection turns the injected
 * animal actions on or off and is sent through the shared data model, and incoming selection
 * events select the matching row. All actions must be set through the setters before any selection
 * event, and cleanUI undoes every listener registration made by the constructor.
 */
package com.renriRo.ranchManager.ui.goat.stockers;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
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
import com.renriRo.ranchManager.ui.goat.AnimalDeathAction;
import com.renriRo.ranchManager.ui.goat.AnimalEventAction;
import com.renriRo.ranchManager.ui.goat.FeedAnimalAction;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.MoveAnimalAction;
import com.renriRo.ranchManager.ui.goat.PrintManifestAction;
import com.renriRo.ranchManager.ui.goat.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.goat.SellAnimalAction;
import com.renriRo.ranchManager.ui.goat.TreatAnimalAction;
import com.renriRo.ranchManager.ui.goat.WeighAnimalAction;
import com.renriRo.ranchManager.ui.goat.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.goat.editor.PrintDetailsAction;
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
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Page that implements the listener and action-support interfaces itself, so a single instance
 * receives table, mouse, tab, data-model and area-field events.
 */
public class StockersLocationPage extends JPanel
       implements ListSelectionListener, EntitySelectionListener, EntityChangeListener,
                  CategoryChangeListener, MouseListener, ChangeListener,
                  GoatAnimalActionSupport, ToolBarExtension, ActionListener
{
    /**
     * Builds the filter bar, the table and the status bar in that order, then registers this page
     * with the table, the data-model singleton and two data categories; cleanUI removes the same
     * registrations.
     */
    public StockersLocationPage(GoatAnimalPanel parent)
        {
        super(new BorderLayout());

        // The identifier is handed to the parent whenever this page opens the goat editor, so the
        // parent knows which view the request came from.
        m_viewIdentifier.m_categoryId = "GoatAnimalCategory";
        m_viewIdentifier.m_viewId  = "VIEW_STOCKERS";
        
        JPanel filterPanel = new JPanel();
        
        filterPanel.setLayout(new RanchManagerGridBagLayout());
        
        GridBagConstraints gc = new GridBagConstraints();
        
        // Column 0
        
        gc.gridx = 0;
        gc.gridy = 0;
        // Field cells are placed on columns 0, 2 and 4, and their labels on 1, 3 and 5; only the
        // fields get weightx 1.0 and horizontal fill.
        gc.insets = new RMInsets(2, 10, 2, 10);
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        
        gc.gridx = 10;

        // The owner field completes against an OwnerTableModel; its selected row, not its text, is
        // what updateModel reads.
        m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(false));
        gc.insets = new RMInsets(2, 2, 2, 2);
        gc.gridx = 0;
        filterPanel.add(m_ownerValue, gc);
        
        DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        // The owner with id "0" becomes the current owner until updateModel loads the owner
        // selected in the field.
        m_currentOwner = (Owner)ownerCategory.loadEntity("0");
        
        m_ownerValue.setText(m_currentOwner.getDisplayName());
        
        m_areaValue = new AutoCompleteTextField(1, new LocationTableModel());
        // Picking an area calls actionPerformed on this page, which reloads the fenced locations
        // offered by the location field.
        m_areaValue.addActionListener(this);
        gc.gridx = 2;
        filterPanel.add(m_areaValue, gc);
        
        // The location field starts with an empty FencedLocation list, so it offers nothing until
        // an area is chosen.
        m_locationValue = new AutoCompleteTextField(1, 
                                                    new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
        gc.gridx = 4;
        filterPanel.add(m_locationValue, gc);
        
        gc.gridx = 1;
        // Labels use no weight and no fill, so any extra width goes to the text fields.
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        
        JLabel areaLabel = new JLabel(UIConstants.loadString("S_AREA_LABEL"), JLabel.LEFT);
        filterPanel.add(areaLabel, gc);
        
        gc.gridx = 3;
        
        JLabel locationLabel = new JLabel(UIConstants.loadString("S_LOCATION_LABEL"), JLabel.LEFT);
        filterPanel.add(locationLabel, gc);
        
        gc.gridx = 5;
        
        JLabel startDateLabel = new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadString("S_START_DATE_LABEL"), JLabel.LEFT);
        filterPanel.add(startDateLabel, gc);
        
        gc.gridx = 6;
        
        
        m_startDateValue = new DateEntryField();
        // Both dates start as today; updateModel also falls back to today when a date is missing
        // or invalid.
        m_startDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
        filterPanel.add(m_startDateValue);
        
        gc.gridx = 7;
        
        JLabel endDateLabel = new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadString("S_END_DATE_LABEL"), JLabel.LEFT);
        filterPanel.add(endDateLabel, gc);
        
        gc.gridx = 8;

        m_endDateValue = new DateEntryField();
        m_endDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
        filterPanel.add(m_endDateValue);
        
        gc.gridx = 9;
        
        // The refresh button forces a rebuild with the current filter values, even when no data
        // event has set the dirty flag.
        RolloverToolBarButton refreshButton = new RolloverToolBarButton(new RefreshAction());
        filterPanel.add(refreshButton);
        
        filterPanel.setBorder(new ToolBorder());
        
        this.add(filterPanel, BorderLayout.NORTH);

        m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        m_parent = parent;
        
        m_table = new JTable();
        // Cells whose column class is GoatAnimalTableHolder are drawn by a renderer that holds a
        // reference back to this page.
        m_table.setDefaultRenderer(StockersLocationTableModel.GoatAnimalTableHolder.class, new StockersLocationTableCellRenderer(this) );
        
        // The first model is built from the table alone; later models come from the filtering
        // constructor in updateModel.
        m_tableModel = new StockersLocationTableModel(m_table);
        
        m_table.setModel(m_tableModel);
        
        m_tablePanel = new TablePanel(m_table);
          
        // The header renderer of column 1 is cast to TableHeaderRenderer and given sort mode 1,
        // matching the column that doLayout stretches.
        TableHeaderRenderer hr = (TableHeaderRenderer ) m_table.getColumn(m_table.getModel().getColumnName( 1 )).getHeaderRenderer();
        hr.setSortMode( 1 );
        
        this.add(m_tablePanel, BorderLayout.CENTER);
              
        JPanel statusBar = new JPanel();
        
        statusBar.setLayout(new RanchManagerGridBagLayout());
        
        JLabel ownedTitle = new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadString("S_OWNED_STATUS_TITLE"));
        JLabel managedTitle = new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
        JLabel totalTitle = new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
        
        // These labels show the counts of the first model; updateModel rewrites them after each
        // rebuild.
        m_ownedValue = new JLabel((new Integer(m_tableModel.getOwnedCount())).toString());
        m_managedValue = new JLabel((new Integer(m_tableModel.getManagedCount())).toString());
        m_totalValue = new JLabel((new Integer(m_tableModel.getTotalCount())).toString());
        
        gc = new GridBagConstraints();
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        // An empty panel with weightx 1.0 takes up the spare width, which pushes the titles and
        // counts to the right edge.
        statusBar.add(new JPanel(), gc);
        
        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.insets = new RMInsets(0, 0, 0, 5);
        statusBar.add(ownedTitle, gc);
         
        gc.gridx = 2;
        gc.insets = new RMInsets(0, 0, 0, 5);
        statusBar.add(m_ownedValue, gc); 
        
        gc.gridx = 3;
        gc.insets = new RMInsets(0, 0, 0, 5);
        statusBar.add(new LineSeparator(), gc);
        
        gc.gridx = 4;
        gc.insets = new RMInsets(0, 0, 0, 5);
        statusBar.add(managedTitle, gc);
         
        gc.gridx = 5;
        gc.insets = new RMInsets(0, 0, 0, 5);
        statusBar.add(m_managedValue, gc); 
        
        gc.gridx = 6;
        gc.insets = new RMInsets(0, 0, 0, 5);
        statusBar.add(new LineSeparator(), gc);
        
        gc.gridx = 7;
        gc.insets = new RMInsets(0, 0, 0, 5);
        statusBar.add(totalTitle, gc);
         
        gc.gridx = 8;
        gc.insets = new RMInsets(0, 0, 0, 5);
        statusBar.add(m_totalValue, gc);
        
        m_statusBar = statusBar;
                
        // Several rows can be selected, but valueChanged only records a selection and sends it on
        // when a single row is selected.
        m_table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
          
        m_table.getSelectionModel().addListSelectionListener( this );
        
        m_table.addMouseListener(this);
          
        // The data model is shared by the whole application and keeps this page as a listener
        // until cleanUI removes it.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
         
        RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);  
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").addCategoryChangeListener(this);
        
        // Tab changes drive stateChanged, which rebuilds the table when index 0 is selected.
        m_tabbedPane.addChangeListener(this);
        
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "goat.stockers.main", null);  
        CSH.setHelpIDString(this, "goat.stockers.main");
        CSH.setHelpIDString(m_statusBar, "goat.stockers.csh.panel.statusBar");
        }
    
    public Vector getActions()
        {
        // Adds no extra actions; callers get null.
        return null;
        }
    
    public Vector getPrintActions()
        {
        return null;
        }
    
    public void setSellAction(SellAnimalAction value)
        {
        // Each injected action is stored here so the selection handlers can enable or disable it;
        // valueChanged and entitySelected call setEnabled on them without null checks.
        m_sellAction = value;
        }
    
    public void setAnimalDeathAction(AnimalDeathAction value)
        {
        m_deathAction = value;
        }
    
    public void setTreatAnimalAction(TreatAnimalAction value)
        {
        m_treatAction = value;
        }
    
    public void setFeedAnimalAction(FeedAnimalAction value)
        {
        m_feedAction = value;
        }
    
    public void setMoveAnimalAction(MoveAnimalAction value)
        {
        m_moveAction = value;
        }
    
    public void setWeighAnimalAction(WeighAnimalAction value)
        {
        m_weighAction = value;
        }
    
    public void setScoreAnimalAction(ScoreAnimalAction value)
        {
        m_scoreAction = value;
        }
    
    public void setPrintDetailsAction(PrintDetailsAction value)
        {
        m_printDetailsAction = value;
        }
    
    public void setPrintManifestAction(PrintManifestAction value)
        {
        m_printManifestAction = value;
        }
    
    public void setAnimalEventAction(AnimalEventAction value)
        {
        m_eventAction = value;
        }
              
    /**
     * Removes exactly the listeners registered in the constructor, then clears the table panel and
     * removes every child component, so the page cannot be shown again afterwards.
     */
    public void cleanUI()
        {
        m_table.getSelectionModel().removeListSelectionListener(this);
        
        m_table.removeMouseListener(this);
        
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
         
        RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);  
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").removeCategoryChangeListener(this);
        
        m_tabbedPane.removeChangeListener(this);
        
        m_tablePanel.clear();
        
        removeAll();
        }
    
    /**
     * Runs when the area field fires: it loads the selected area as a Location and offers that
     * area's fenced locations in the location field; for example, an area with three fenced
     * locations gives a list of three entries.
     */
    public void actionPerformed(ActionEvent event)
        {
        if(m_areaValue.getCurrentlySelectedRow() != null)
            {
            String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
                    
            Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").
                                          loadEntity(locationId);
            
            // An area id that loads no Location leaves the location list empty instead of failing.
            if(location == null)
                {
                m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
                }
            else
                {
                m_locationValue.setModel(new IdentifiableTableModel(location.getFencedLocations(), 
                                                                    UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
                }
                
            // Clearing the text keeps a location from the previous area from staying in the field.
            m_locationValue.setText("");
            }
        else
            {
            // With no area selected, the location choices are emptied as well.
            m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
            m_locationValue.setText("");
            }
        }
    
    public JTable getTable()
        {
        return m_table;
        }
    
    public RanchManagerTableModel getTableModel()
        {
        return m_tableModel;
        }
    
    public void switchToGoatEditorPage(GoatAnimal animal)
        {
        // The editor switch is delegated to the parent, along with this page's view identifier.
        m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
        }
    
    /**
     * Gives every column except column 1 a fixed width of its header text width plus a scaled 45,
     * and column 1 the viewport width left over; for example, with an 800-pixel viewport and other
     * columns of 100, 120 and 80, column 1 gets 500.
     */
    public void doLayout()
        {
        super.doLayout();
        
        // Layout can run while the constructor is still adding components, before the table panel
        // and model exist, so it returns early then.
        if((m_tablePanel == null) || (m_tableModel == null))
            {
            return;
            }
        
        m_tablePanel.doLayout();
          
        FontMetrics fm = m_table.getFontMetrics(m_table.getFont()); 
          
        int   remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
          
        for(int idx = 0; idx < m_tableModel.getColumnCount(); ++idx)
            {
            String columnName = m_tableModel.getColumnName( idx );
              
            int columnWidth = fm.stringWidth( columnName ) + UIHelper.getScaledWidth(45);
              
            if(idx != 1)
                {
                // Setting min, max and width to the same value pins the column, so the user cannot
                // resize it.
                m_table.getColumn( columnName ).setMinWidth(columnWidth);
                m_table.getColumn( columnName ).setMaxWidth(columnWidth);
                m_table.getColumn( columnName ).setWidth(columnWidth);
                  
                remainingWidth = remainingWidth - columnWidth;
                }
            }
        
        // Column 1 absorbs the remaining width, so the columns together fill the viewport.
        m_table.getColumn( m_tableModel.getColumnName( 1 )).setWidth(remainingWidth);
        m_table.getColumn( m_tableModel.getColumnName( 1 )).setMinWidth(remainingWidth);
        m_table.getColumn( m_tableModel.getColumnName( 1 )).setMaxWidth(remainingWidth);
        
        return;
        }
    
    /**
     * Callers mark the data stale; the rebuild itself happens only in updateModel.
     */
    public void setIsModelDirty(boolean value)
        {
        m_isModelDirty = value;
        }
    
    /**
     * Rebuilds the table from the current filters, but only when the dirty flag is set; otherwise
     * it returns at once, which is why refresh sets the flag first.
     */
    public void updateModel()
        {
        if(! m_isModelDirty)
            {
            return;
            }
        
        // The flag is cleared before the rebuild starts, so a failure part-way through leaves it
        // clear until the next data event or refresh.
        m_isModelDirty = false;
        
        // The sort column and direction are read from the old model so the new model and its
        // header can keep the user's sort.
        int oldSortDirection = m_tableModel.getSortDirection();
        String oldSortColumn = m_tableModel.getSortingColumn();
         
        // Clearing the selection runs valueChanged, which disables the animal and print actions
        // and resets the selected id before the rows are replaced.
        m_table.clearSelection();
        
        // "-1" is passed to the model for any filter field that has no selected row.
        String areaId = "-1";
        
        if(m_areaValue.getCurrentlySelectedRow() != null)
            {
            areaId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
            }
        
        String locationId = "-1";
        
        if(m_locationValue.getCurrentlySelectedRow() != null)
            {
            FencedLocation fencedLocation = (FencedLocation)m_locationValue.getCurrentlySelectedRow();
            locationId = fencedLocation.getUniqueId();
            }
        
        String ownerId = "-1";
        
        if(m_ownerValue.getCurrentlySelectedRow() != null)
            {
            ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
            
            DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
            
            // Choosing an owner in the filter also changes the owner returned by getCurrentOwner.
            m_currentOwner = (Owner)ownerCategory.loadEntity(ownerId);
            }
        
        Date startDate = m_startDateValue.getDate();
        // A date with year 0 or one that RanchCalculator rejects is replaced by today; for
        // example, an empty start field filters from today.
        if((startDate.getYear() == 0) || (!RanchCalculator.isDateValid(startDate)))
            {
            startDate = RanchCalculator.calendarToDate(new GregorianCalendar());
            }
        
        Date endDate = m_endDateValue.getDate();
        if((endDate.getYear() == 0) || (!RanchCalculator.isDateValid(endDate)))
            {
            endDate = RanchCalculator.calendarToDate(new GregorianCalendar());
            } 
        
        // The field now refers to the new model, so getTableModel and print use the filtered rows
        // from here on.
        m_tableModel = new StockersLocationTableModel(m_table, areaId, locationId, ownerId, startDate, endDate);
        
        m_tableModel.setSortDirection(oldSortDirection);
        m_tableModel.setSortingColumn(oldSortColumn);
        m_table.setModel(m_tableModel);
        
        // TablePanel is given the new model as well, since it was built around the old one.
        m_tablePanel.updateTableUI(m_tableModel);
        
        // The header for the old sort column is looked up by name and given the old direction, so
        // the sort shown matches the restored one.
        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
        hr.setSortMode(oldSortDirection);
        
        // The counts come from the new model after it is built for the current filters.
        m_ownedValue.setText((new Integer(m_tableModel.getOwnedCount())).toString());
        m_managedValue.setText((new Integer(m_tableModel.getManagedCount())).toString());
        m_totalValue.setText((new Integer(m_tableModel.getTotalCount())).toString());
        
        // Revalidating runs doLayout again, so the new columns get their fixed widths and column 1
        // gets the remainder.
        invalidate();
        validate();
        repaint();
        }
     
    /**
     * Keeps the action states in line with the table selection and sends a single new selection to
     * the data model; any error is logged and shown in a dialog.
     */
    public void valueChanged(ListSelectionEvent listSelectionEvent)
        {
        try
            {
            // With no rows or no selected row, every action, the print actions included, is
            // disabled and the selected id is reset.
            if((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1))
                {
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
            
            // Print actions need only some row to be selected, so they are enabled before the
            // selected row is checked.
            m_printDetailsAction.setEnabled(true);
            m_printManifestAction.setEnabled(true);
            
            GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());

            // A selected row with no GoatAnimal behind it disables the animal actions but leaves
            // printing enabled.
            if(animal == null)
                {
                m_deathAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                return;
                }
            
            // With more than one row selected, the action states and the selected id stay as they
            // were.
            if(m_table.getSelectedRowCount() > 1)
                {
                return;
                }
                
            // Selecting the same animal again only re-enables the actions and sends no new event,
            // which stops a selection from looping back through entitySelected.
            if(animal.getUniqueId().equals(m_selectedEntityId))
                {
                enableAnimalActions();
                return;
                }
            
            // For a new animal the actions are not enabled here; that happens in entitySelected,
            // for which this page is registered.
            m_selectedEntityId = animal.getUniqueId();
            
            // A hidden page still records the id but sends no selection event.
            if(isVisible())
                {
                EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
                }
            }
        catch(Throwable exc)
            {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    
    /** Enables the actions that work on one selected animal. */
    private void enableAnimalActions()
        {
        m_sellAction.setEnabled(true);
        m_treatAction.setEnabled(true);
        m_feedAction.setEnabled(true);
        m_moveAction.setEnabled(true);
        m_weighAction.setEnabled(true);
        m_eventAction.setEnabled(true);
        m_deathAction.setEnabled(true);
        m_scoreAction.setEnabled(true);
        }

    /**
     * Selects the row whose animal has the same unique id as the selected entity; entities that
     * are not GoatAnimal are ignored.
     */
    public void entitySelected(EntitySelectionEvent event)
        {
        try
            {
            if(event != null)
                {
                if( event.getEntity() instanceof GoatAnimal)
                    {
                    GoatAnimal selected = (GoatAnimal)event.getEntity();
                    for(int idx = 0; idx < m_tableModel.getRowCount(); ++idx)
                        {
                        GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(idx);
                        if((animal != null) && animal.getUniqueId().equals(selected.getUniqueId()))
                            {
                            // Selecting the row runs valueChanged; when this page sent the event,
                            // the id already matches, so no second event is sent.
                            m_table.setRowSelectionInterval(idx, idx);
                      
                            enableAnimalActions();
                            return;
                            }
                      }
                                      
                      // The animal is not in this table, so the actions are disabled and the
                      // selection dropped; clearing a selected row also runs valueChanged, which
                      // disables printing.
                      m_sellAction.setEnabled(false);
                      m_treatAction.setEnabled(false);
                      m_feedAction.setEnabled(false);
                      m_moveAction.setEnabled(false);
                      m_weighAction.setEnabled(false);
                      m_eventAction.setEnabled(false);
                      m_deathAction.setEnabled(false);
                      m_scoreAction.setEnabled(false);
                      m_table.clearSelection();
                      m_selectedEntityId = "-1";
                      return;
                      }
                  }
             }
        catch(Throwable exc)
            {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    
    /**
     * Updates only mark the model dirty. The table is rebuilt when the stockers page next shows
     * this tab, or on refresh, not right away.
     */
    public void entityUpdated(EntityChangeEvent event)
        {
        if(     (event.getEntity() instanceof GoatAnimal) 
            ||  (event.getEntity() instanceof Breed)
            ||  (event.getEntity() instanceof Owner)
            ||  (event.getEntity() instanceof Location))
            {
            setIsModelDirty(true);
            }
        }
        
    public void entityDeleted(EntityChangeEvent event)
        {
        // A deletion can remove or shift the selected row, so the selection and the stored id are
        // dropped along with marking the model dirty.
        if(     (event.getEntity() instanceof GoatAnimal) 
            ||  (event.getEntity() instanceof Breed)
            ||  (event.getEntity() instanceof Owner)
            ||  (event.getEntity() instanceof Location))
            {
            m_table.clearSelection();              
            m_selectedEntityId = "-1";
            setIsModelDirty(true);
            }
        }
      
    public void entityCreated(EntityChangeEvent event)
        {
        // A new entity can shift row positions, so the selection is dropped as it is for
        // deletions.
        if(     (event.getEntity() instanceof GoatAnimal) 
            ||  (event.getEntity() instanceof Breed)
            ||  (event.getEntity() instanceof Owner)
            ||  (event.getEntity() instanceof Location))
            {
            m_table.clearSelection();              
            m_selectedEntityId = "-1";
            setIsModelDirty(true);
            }
        }
    
    /**
     * Registered for the goat and location categories, but category changes cause no action here.
     */
    public void categoryChanged(CategoryChangeEvent event)
        {
        }
    
    /**
     * Shows the wait cursor while the table may be rebuilt for tab index 0; the catch block resets
     * the cursor so it does not stay on after a failure.
     */
    public void stateChanged(ChangeEvent event)
        {
        try
            {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            if(m_tabbedPane.getSelectedIndex() == 0)
                {
                updateModel();
                }
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            }
        catch(Throwable exc)
            {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }  
        }
         
    protected void handleDoubleClickEvent(int row)
        {
        // rowAtPoint returns -1 when the click lands below the last row, and that case is ignored.
        if(row >= 0)
            {
            GoatAnimal animal = (GoatAnimal)m_tableModel.getObjectAt(row);              
            m_parent.switchToGoatEditorPage(animal, m_viewIdentifier);
            }
        }  
    
    public void mouseClicked(MouseEvent e)
        {
        try
            {
            // Any click count above one, such as a double or triple click, opens the animal under
            // the pointer in the editor.
            if(e.getClickCount() > 1)
                {
                handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
                }
            }
        catch(Throwable exc)
            {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    
    public void mouseEntered(MouseEvent e)
        {
        }
    
    public void mouseExited(MouseEvent e)
        {
        }
    
    public void mousePressed(MouseEvent e)
        {
        }
    
    public void mouseReleased(MouseEvent e)
        {
        }
    
    public Vector getToolBarButtons()
        {
        return null;
        }
    
    public Owner getCurrentOwner()
        {
        // Returns the owner with id "0" until a selected owner is loaded by updateModel.
        return m_currentOwner;
        }
    
    public JPanel getStatusBar()
        {
        return m_statusBar;
        }
    
    /**
     * Resets the stored id as well as the table, so the next selection of any animal counts as new
     * in valueChanged.
     */
    public void clearSelection()
        {
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        }
    
    /**
     * Prints the current model as a single landscape table segment whose footer holds the
     * status-bar counts; any failure is logged and shown.
     */
    public void print()
        {
        try
            {
            String[] titleStrings = new String[3];
            
            // The title joins the area and location text with one backslash; the dates are the raw
            // field values, not the today fallback used by updateModel.
            titleStrings[0] =  m_areaValue.getText() + "\\" + m_locationValue.getText();
            titleStrings[1] = RanchCalculator.getDateString(m_startDateValue.getDate());
            titleStrings[2] = RanchCalculator.getDateString(m_endDateValue.getDate());
            
            Vector segments = new Vector(1, 1);
            
            TableSegment herdDamSegment = new TableSegment( com.renriRo.ranchManager.ui.goat.UIConstants.loadString("S_STOCKERS_BY_LOCATION", 
                                                                titleStrings), m_tableModel, new StockersLocationTableCellPrintRenderer(this));
            herdDamSegment.setFooter(new StockersLocationPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));   
            
            segments.add(herdDamSegment);
            Report report = new Report(segments, Report.PRINT_LANDSCAPE);
            report.print();
            }
        catch(Throwable exc)
            {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
       
    /**
     * Toolbar action for the refresh button; it rebuilds the table with the current filter values.
     */
    public class RefreshAction extends AbstractAction
        {
        public RefreshAction()
            {
            super("", com.renriRo.ranchManager.ui.goat.UIConstants.loadImage("I_REFRESH"));
            putValue(Action.SHORT_DESCRIPTION, com.renriRo.ranchManager.ui.goat.UIConstants.loadString("S_REFRESH_TIP"));
            }
     
        public void actionPerformed(ActionEvent event)
            {
            try
                {    
                // Without this, updateModel would return early when no data event has marked the
                // model dirty.
                m_isModelDirty = true;
                
                updateModel();
                }
            catch(Throwable exc)
                {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
                }  
            } 
        } 
          
   
    // ------------------------------ FIELDS ------------------------------
       
    private TablePanel m_tablePanel = null;
    
    private JTable m_table = null;
      
    private StockersLocationTableModel m_tableModel = null;
    
    /**
     * Unique id of the animal last selected on this page, or "-1" for none; valueChanged uses it
     * to tell a repeated selection from a new one.
     */
    private String m_selectedEntityId = "-1";
      
    /**
     * Set by data events and refresh, and cleared by updateModel before each rebuild.
     */
    private boolean m_isModelDirty = false;
     
    private GoatAnimalPanel m_parent = null;
      
    /**
     * Only its selection changes are used; index 0 triggers a rebuild.
     */
    private JTabbedPane m_tabbedPane = null;
      
    private JLabel m_ownedValue = null;
    private JLabel m_managedValue = null;
    private JLabel m_totalValue = null;
     
    private JPanel m_statusBar = null;
    
    /**
     * Injected through the setters and null until then; both selection handlers depend on all of
     * them being set.
     */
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
    
    private AutoCompleteTextField m_ownerValue = null;
    /**
     * Its selected row drives both the area filter and the list offered by the location field.
     */
    private AutoCompleteTextField m_areaValue = null;
    private AutoCompleteTextField m_locationValue = null;
    
    private DateEntryField m_startDateValue = null;
    private DateEntryField m_endDateValue = null;
    /**
     * Owner returned by getCurrentOwner, replaced whenever updateModel finds an owner selected in
     * the filter.
     */
    private Owner m_currentOwner = null; 
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
    }
