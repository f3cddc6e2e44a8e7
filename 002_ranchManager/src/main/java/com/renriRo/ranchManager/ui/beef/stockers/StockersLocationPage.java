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

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * A page that contains stockers by location. External actions (sell, treat, etc..)
 * can be attached to this page.
 * 
 */
public class StockersLocationPage
    extends JPanel
    implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, CategoryChangeListener, MouseListener,
    ChangeListener, BeefAnimalActionSupport, ToolBarExtension, ActionListener
{

    /**
     * Action to refresh the page.
     * 
     * 
     */
    public class RefreshAction
        extends AbstractAction
    {

        /**
         * Ctor.
         */
        public RefreshAction()
        {
            super("", com.renriRo.ranchManager.ui.beef.UIConstants.loadImage("I_REFRESH"));
            putValue(Action.SHORT_DESCRIPTION, com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_REFRESH_TIP"));
        }

        /**
         * Perform the action. This forces the page to refresh.
         * 
         * @param event
         *            the event
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // The page is marked dirty first so the update is never skipped, even when no
                // entity change has been seen since the last rebuild.
                m_isModelDirty = true;
                updateModel();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }

    }

    /**
     * Ctor.
     * 
     * @param parent
     *            the BeefAnimalPanel
     */
    public StockersLocationPage(BeefAnimalPanel parent)
    {
        super(new BorderLayout());
        m_viewIdentifier.m_categoryId = "BeefAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_STOCKERS";
        // create the filter panel at the top of the page that the user can
        // use to filter the information.
        JPanel filterPanel = new JPanel();
        filterPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(2, 10, 2, 10);
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx = 10;

        // owner value
        m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(false));
        gc.insets = new Insets(2, 2, 2, 2);
        gc.gridx = 0;
        filterPanel.add(m_ownerValue, gc);
        DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        // The owner filter starts on the owner with id "0", and its display name is shown as the
        // initial text.
        m_currentOwner = (Owner) ownerCategory.loadEntity("0");
        m_ownerValue.setText(m_currentOwner.getDisplayName());

        // area value
        m_areaValue = new AutoCompleteTextField(1, new LocationTableModel());
        m_areaValue.addActionListener(this);
        gc.gridx = 2;
        filterPanel.add(m_areaValue, gc);
        // location value
        m_locationValue = new AutoCompleteTextField(1, new IdentifiableTableModel(
            new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
        gc.gridx = 4;
        filterPanel.add(m_locationValue, gc);

        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;

        // area label
        JLabel areaLabel = new JLabel(UIConstants.loadString("S_AREA_LABEL"), SwingConstants.LEFT);
        filterPanel.add(areaLabel, gc);
        // location label
        gc.gridx = 3;
        JLabel locationLabel = new JLabel(UIConstants.loadString("S_LOCATION_LABEL"), SwingConstants.LEFT);
        filterPanel.add(locationLabel, gc);

        // start date label
        gc.gridx = 5;
        JLabel startDateLabel =
            new JLabel(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_START_DATE_LABEL"),
                SwingConstants.LEFT);
        filterPanel.add(startDateLabel, gc);

        // start date field
        gc.gridx = 6;
        m_startDateValue = new DateEntryField();
        // set the starting date to today.
        m_startDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
        filterPanel.add(m_startDateValue);

        // end date label
        gc.gridx = 7;
        JLabel endDateLabel =
            new JLabel(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_END_DATE_LABEL"), SwingConstants.LEFT);
        filterPanel.add(endDateLabel, gc);

        // end date field
        gc.gridx = 8;
        m_endDateValue = new DateEntryField();
        // set the ending date to today.
        m_endDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
        filterPanel.add(m_endDateValue);
        gc.gridx = 9;
        // refresh button
        RolloverToolBarButton refreshButton = new RolloverToolBarButton(new RefreshAction());
        filterPanel.add(refreshButton);

        // add a tool border around the filter panel.
        filterPanel.setBorder(new ToolBorder());

        add(filterPanel, BorderLayout.NORTH);

        // create a tabbed pane whose selection changes trigger model updates
        m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);

        m_parent = parent;
        // construct the stockers table.
        m_table = new JTable();
        // Rows are BeefAnimalTableHolder cells, so the renderer is registered for that class
        // rather than for Object.
        m_table.setDefaultRenderer(StockersLocationTableModel.BeefAnimalTableHolder.class,
            new StockersLocationTableCellRenderer(this));
        m_tableModel = new StockersLocationTableModel(m_table);
        m_table.setModel(m_tableModel);
        m_tablePanel = new TablePanel(m_table);
        // set the initial sort column to name (which is column 1)
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
        hr.setSortMode(1);
        add(m_tablePanel, BorderLayout.CENTER);

        // create the panel to hold the various labels mapping to
        // the numbers of stockers.
        JPanel statusBar = new JPanel();
        statusBar.setLayout(new RanchManagerGridBagLayout());

        // create the labels
        JLabel ownedTitle = new JLabel(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_OWNED_STATUS_TITLE"));
        JLabel managedTitle =
            new JLabel(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
        JLabel totalTitle = new JLabel(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_TOTAL_STATUS_TITLE"));

        // create the actual data labels
        m_ownedValue = new JLabel(m_tableModel.getOwnedCount() + "");
        m_managedValue = new JLabel(m_tableModel.getManagedCount() + "");
        m_totalValue = new JLabel(m_tableModel.getTotalCount() + "");

        // layout the panel.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        JPanel tempPanel = new JPanel();
        statusBar.add(tempPanel, gc);
        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(ownedTitle, gc);
        gc.gridx = 2;
        gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(m_ownedValue, gc);
        gc.gridx = 3;
        gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(new LineSeparator(), gc);
        gc.gridx = 4;
        gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(managedTitle, gc);
        gc.gridx = 5;
        gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(m_managedValue, gc);
        gc.gridx = 6;
        gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(new LineSeparator(), gc);
        gc.gridx = 7;
        gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(totalTitle, gc);
        gc.gridx = 8;
        gc.insets = new Insets(0, 0, 0, 5);
        statusBar.add(m_totalValue, gc);
        m_statusBar = statusBar;

        // allow multiple selection and register the listeners
        m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_table.getSelectionModel().addListSelectionListener(this);
        m_table.addMouseListener(this);
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").addCategoryChangeListener(this);
        m_tabbedPane.addChangeListener(this);
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.stockers.main", null);
        CSH.setHelpIDString(this, "beef.stockers.main");
        CSH.setHelpIDString(m_statusBar, "beef.stockers.csh.panel.statusBar");
    }

    /**
     * Set the sell action This "external" action is used to sell animals.
     * 
     * @param value
     *            the SellAnimalAction
     * 
     */
    public void setSellAction(SellAnimalAction value)
    {
        m_sellAction = value;
    }

    /**
     * Set the AnimalDeathAction. This "external" action is used to terminate (kill) an animal
     * 
     * @param value
     *            the AnimalDeathAction
     * @see BeefAnimalActionSupport
     */
    public void setAnimalDeathAction(AnimalDeathAction value)
    {
        m_deathAction = value;
    }

    /**
     * Set the TreatAnimalAction. This "external" action is used to treat animals.
     * 
     * @param value
     *            the TreatAnimalAction
     * @see BeefAnimalActionSupport
     */
    public void setTreatAnimalAction(TreatAnimalAction value)
    {
        m_treatAction = value;
    }

    /**
     * Set the FeedAnimalAction. This "external" action is used to feed animals.
     * 
     * @param value
     *            the FeedAnimalAction
     * @see BeefAnimalActionSupport
     */
    public void setFeedAnimalAction(FeedAnimalAction value)
    {
        m_feedAction = value;
    }

    /**
     * Set the MoveAnimalAction. This "external" action is used to move animals.
     * 
     * @param value
     *            the MoveAnimalAction
     * @see BeefAnimalActionSupport
     */
    public void setMoveAnimalAction(MoveAnimalAction value)
    {
        m_moveAction = value;
    }

    /**
     * Set the ScoreAnimalAction. This "external" action is used to score animals.
     * 
     * @param value
     *            the ScoreAnimalAction
     * @see BeefAnimalActionSupport
     */
    public void setScoreAnimalAction(ScoreAnimalAction value)
    {
        m_scoreAction = value;
    }

    /**
     * Set the PrintDetailsAction. This "external" action is used to print animal details.
     * 
     * @param value
     *            the PrintDetailsAction
     * @see BeefAnimalActionSupport
     */
    public void setPrintDetailsAction(PrintDetailsAction value)
    {
        m_printDetailsAction = value;
    }

    /**
     * Set the PrintManifestAction. This "external" action is used to print manifests.
     * 
     * @param value
     *            the PrintManifestAction
     * @see BeefAnimalActionSupport
     */
    public void setPrintManifestAction(PrintManifestAction value)
    {
        m_printManifestAction = value;
    }

    /**
     * Set the AnimalEventAction. This "external" action is used to give events.
     * 
     * @param value
     *            the AnimalEventAction
     * @see BeefAnimalActionSupport
     */
    public void setAnimalEventAction(AnimalEventAction value)
    {
        m_eventAction = value;
    }

    /**
     * Clean up this panel and all of it's parts. This removes the various listeners that this panel was listening for, removes itself
     * as listener for the various data model components, and removes all it's own UI components. This should be called when the user
     * is finished with this page.
     * 
     */
    public void cleanUI()
    {
        // This undoes each registration made in the constructor. The data model is a singleton and
        // would otherwise keep this page alive and keep sending it events.
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory")
            .removeCategoryChangeListener(this);
        m_tabbedPane.removeChangeListener(this);
        m_tablePanel.clear();
        removeAll();
    }

    /**
     * Called when the user selects a area.
     * 
     * @param event
     *            the event
     * 
     */
    public void actionPerformed(ActionEvent event)
    {
        // Choosing an area rebuilds the location choices from that area's fenced locations and
        // clears the location text, so a location from the previous area cannot stay selected.
        if (m_areaValue.getCurrentlySelectedRow() != null)
        {
            String locationId = ((EntityItem) m_areaValue.getCurrentlySelectedRow()).entityId;
            Location location =
                (Location) RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory")
                    .loadEntity(locationId);
            // An area id that no longer loads gives an empty location list rather than a null
            // model.
            if (location == null)
            {
                m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants
                    .loadString("S_LOCATION_TYPE_LABEL")));
            }
            else
            {
                m_locationValue.setModel(new IdentifiableTableModel(location.getFencedLocations(), UIConstants
                    .loadString("S_LOCATION_TYPE_LABEL")));
            }
            m_locationValue.setText("");
        }
        else
        {
            m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants
                .loadString("S_LOCATION_TYPE_LABEL")));
            m_locationValue.setText("");
        }
    }

    /**
     * Get the JTable in the page.
     * 
     * @see BeefAnimalActionSupport
     * @return the JTable
     */
    public JTable getTable()
    {
        return m_table;
    }

    /**
     * Get the RanchManagerTableModel in the page.
     * 
     * @see BeefAnimalActionSupport
     * @return the RanchManagerTableModel
     */
    public RanchManagerTableModel getTableModel()
    {
        return m_tableModel;
    }

    /**
     * Switch to the beef editor page selecting the specified animal and bringing the beef page to the front
     * 
     * @param animal
     *            the animal
     */
    public void switchToBeefEditorPage(BeefAnimal animal)
    {
        m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
    }

    /**
     * Called when the page needs to be layed out. This resizes the table's columns to look nice.
     * 
     * @see java.awt.Container#doLayout()
     * 
     */
    @Override
    public void doLayout()
    {
        super.doLayout();
        // doLayout can run during super construction, before the table fields are assigned, so the
        // null check is required.
        if (m_tablePanel != null && m_tableModel != null)
        {
            // update the UI
            m_tablePanel.doLayout();
            // figure out the remaining width of the table to give to the name column
            FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
            // Every column except the name column (index 1) gets a fixed width of its header text
            // plus 45 pixels. The name column takes whatever viewport width is left. For example,
            // a 900 pixel viewport with five other columns of 80 pixels each leaves 500 for the
            // name column.
            int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
            int columnWidth;
            for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
            {
                String columnName = m_tableModel.getColumnName(idx);
                columnWidth = fm.stringWidth(columnName) + 45;
                // Index 1 is the name column, and the sort is also initialised on it in the
                // constructor.
                if (idx != 1)
                {
                    m_table.getColumn(columnName).setMinWidth(columnWidth);
                    m_table.getColumn(columnName).setMaxWidth(columnWidth);
                    m_table.getColumn(columnName).setWidth(columnWidth);
                    remainingWidth -= columnWidth;
                }
            }
            // If the fixed columns are wider than the viewport, the remaining width is negative
            // here.
            m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
            m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
            m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
        }
    }

    /**
     * Force an update of the model. This should be called when the underlying model for the table changes, and we need to update the
     * table.
     * 
     * @param value
     *            the boolean determining if the model is now "dirty"
     * 
     */
    public void setIsModelDirty(boolean value)
    {
        m_isModelDirty = value;
    }

    /**
     * Update the model. This updates the table model to reflect any changes made to the underlying object model.
     * 
     */
    public void updateModel()
    {
        // The rebuild runs only when something has marked the model dirty. Entity changes just set
        // the flag, so the table is rebuilt on the next refresh or on a tab change to index 0, not
        // on every event.
        if (!m_isModelDirty)
        {
            return;
        }
        // The flag is cleared before the rebuild. If the rebuild throws, the page stays clean
        // until another change marks it dirty or Refresh forces it again.
        m_isModelDirty = false;
        int oldSortDirection = m_tableModel.getSortDirection();
        String oldSortColumn = m_tableModel.getSortingColumn();
        m_table.clearSelection();

        // get the current area id
        String areaId = "-1";
        if (m_areaValue.getCurrentlySelectedRow() != null)
        {
            areaId = ((EntityItem) m_areaValue.getCurrentlySelectedRow()).entityId;
        }

        // get the current location id
        String locationId = "-1";
        if (m_locationValue.getCurrentlySelectedRow() != null)
        {
            FencedLocation fencedLocation = (FencedLocation) m_locationValue.getCurrentlySelectedRow();
            locationId = fencedLocation.getUniqueId();
        }
        String ownerId = "-1";
        if (m_ownerValue.getCurrentlySelectedRow() != null)
        {
            ownerId = ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
            DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
            // The current owner changes only when an owner row is actually selected. Typed text
            // that matches no row keeps the previous owner, which starts as entity "0" from the
            // constructor.
            m_currentOwner = (Owner) ownerCategory.loadEntity(ownerId);
        }

        // process the starting date value
        Date startDate = m_startDateValue.getDate();
        // A year of 0 or an invalid date falls back to today, so an empty or half-typed date field
        // never reaches the model. The end date is handled the same way.
        if (startDate.getYear() == 0 || !RanchCalculator.isDateValid(startDate))
        {
            startDate = RanchCalculator.calendarToDate(new GregorianCalendar());
        }

        // process the ending date value
        Date endDate = m_endDateValue.getDate();
        if (endDate.getYear() == 0 || !RanchCalculator.isDateValid(endDate))
        {
            endDate = RanchCalculator.calendarToDate(new GregorianCalendar());
        }

        // A new table model is built on each refresh rather than refilled; the sort column and
        // direction are read before it is replaced and copied onto the new one, so the user's sort
        // order survives the rebuild.
        m_tableModel = new StockersLocationTableModel(m_table, areaId, locationId, ownerId, startDate, endDate);
        m_tableModel.setSortDirection(oldSortDirection);
        m_tableModel.setSortingColumn(oldSortColumn);
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);
        // restore the previous sort column and direction
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
        hr.setSortMode(oldSortDirection);

        // update the status labels
        m_ownedValue.setText(m_tableModel.getOwnedCount() + "");
        m_managedValue.setText(m_tableModel.getManagedCount() + "");
        m_totalValue.setText(m_tableModel.getTotalCount() + "");

        invalidate();
        validate();
        repaint();
    }

    // ///////////////////////////////////////////// List Selection Listener
    /**
     * The following methods implement JTable's ListSelectionListener methods.
     * <p>
     * 
     * @see ListSelectionListener
     */
    public void valueChanged(ListSelectionEvent par1)
    {
        try
        {
            // Every external action must be set before the table selection can change; a null
            // action here throws and is reported through the error dialog.
            if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
            {
                m_deathAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_printDetailsAction.setEnabled(false);
                m_printManifestAction.setEnabled(false);
                m_selectedEntityId = "-1";
                return;
            }
            // The print actions work on any selected row, but the per-animal actions below need a
            // real animal behind the row.
            m_printDetailsAction.setEnabled(true);
            m_printManifestAction.setEnabled(true);
            // check to see if our canged selection is already our selected entity, if so
            // do nothing
            BeefAnimal animal = (BeefAnimal) m_tableModel.getObjectAt(m_table.getSelectedRow());
            if (animal == null)
            {
                m_deathAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_selectedEntityId = "-1";
                return;
            }
            // With several rows selected, the selected entity stays as it is and nothing is
            // broadcast; the actions keep the state they already had.
            if (m_table.getSelectedRowCount() > 1)
            {
                // have more than one animal selected, don't do anything
                return;
            }
            // If the single selected row is already the selected entity, no event is re-fired.
            // This stops a feedback loop with entitySelected, which selects the row again when
            // other views broadcast the same animal.
            if (animal.getUniqueId().equals(m_selectedEntityId))
            {
                return;
            }
            m_selectedEntityId = animal.getUniqueId();
            // A selection is broadcast to the rest of the application only while the page is
            // visible, so a hidden page cannot change what other views show.
            if (this.isVisible())
            {
                EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    // ///////////////////////////////////////////// EntitySelectionListener
    /**
     * The following methods implement EntitySelectionListener's interface methods.
     * <p>
     * 
     * @see EntitySelectionListener
     */
    public void entitySelected(EntitySelectionEvent event)
    {
        try
        {
            // check if the selected entity was selected in another table. If so select our
            // row also.
            if (event != null && event.getEntity() instanceof BeefAnimal)
            {
                BeefAnimal selected = (BeefAnimal) event.getEntity();
                for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
                {
                    BeefAnimal animal = (BeefAnimal) m_tableModel.getObjectAt(idx);
                    if ((animal != null) && animal.getUniqueId().equals(selected.getUniqueId()))
                    {
                        // Selecting the row here calls valueChanged again. That call returns early
                        // only if this animal is already the selected entity id; otherwise it
                        // records the animal and may broadcast it again.
                        m_table.setRowSelectionInterval(idx, idx);
                        // enable the buttons
                        m_sellAction.setEnabled(true);
                        m_treatAction.setEnabled(true);
                        m_feedAction.setEnabled(true);
                        m_moveAction.setEnabled(true);
                        m_eventAction.setEnabled(true);
                        m_deathAction.setEnabled(true);
                        m_scoreAction.setEnabled(true);
                        return;
                    }
                }
                // if we got here then the selected event wasn't in our table.
                // disable the buttons from an external selection
                m_sellAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_deathAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_table.clearSelection();
                m_selectedEntityId = "-1";
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    // ///////////////////////////////////////////// EntityChangeListener
    /*
     * (non-Javadoc)
     * 
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityUpdated(com.renriRo.ranchManager.data.model.event.
     * EntityChangeEvent)
     */
    public void entityUpdated(EntityChangeEvent event)
    {
        setIsModelDirty(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityDeleted(com.renriRo.ranchManager.data.model.event.
     * EntityChangeEvent)
     */
    public void entityDeleted(EntityChangeEvent event)
    {
        // A created or deleted entity can shift row indexes, so the selection and the remembered
        // id are cleared before the next rebuild.
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityCreated(com.renriRo.ranchManager.data.model.event.
     * EntityChangeEvent)
     */
    public void entityCreated(EntityChangeEvent event)
    {
        m_table.clearSelection();
        m_selectedEntityId = "-1";
        setIsModelDirty(true);
    }

    // ///////////////////////////////////////////// CategoryChangeListener
    /*
     * (non-Javadoc)
     * 
     * @see com.renriRo.ranchManager.data.model.event.CategoryChangeListener#categoryChanged(com.renriRo.ranchManager.data.model.event
     * .CategoryChangeEvent)
     */
    public void categoryChanged(CategoryChangeEvent event)
    {
        // do nothing
    }

    // ///////////////////////////////////////////// ChangeListener
    /**
     * The following methods implement ChangeListener's interface methods.
     * <p>
     * 
     * @see ChangeListener
     */
    public void stateChanged(ChangeEvent event)
    {
        try
        {
            // The wait cursor is turned off on both the normal and the error path, so a failed
            // update cannot leave it showing.
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            if (m_tabbedPane.getSelectedIndex() == 0)
            {
                updateModel();
            }
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        }
        catch (Throwable exc)
        {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * A negative row comes from a double click outside any row and is ignored.
     */
    protected void handleDoubleClickEvent(int row)
    {
        // double clicked on a row. If we have a valid row
        // lets have the beef animal page edit it.
        if (row >= 0)
        {
            BeefAnimal animal = (BeefAnimal) m_tableModel.getObjectAt(row);
            m_parent.switchToBeefEditorPage(animal, m_viewIdentifier);
        }
    }

    // ///////////////////////////////////////////// MouseListener
    /**
     * The following methods implement MouseListener's interface methods.
     * <p>
     * 
     * @see MouseListener
     */
    public void mouseClicked(MouseEvent e)
    {
        try
        {
            // if this a double click
            if (e.getClickCount() > 1)
            {
                handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void mouseEntered(MouseEvent e)
    {
        // do nothing
    }

    public void mouseExited(MouseEvent e)
    {
        // do nothing
    }

    public void mousePressed(MouseEvent e)
    {
        // do nothing
    }

    public void mouseReleased(MouseEvent e)
    {
        // do nothing
    }

    // ///////////////////////////////////////////// ToolBarExtension
    /*
     * (non-Javadoc)
     * 
     * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getToolBarButtons()
     */
    public Vector getToolBarButtons()
    {
        // No toolbar buttons, actions or print actions are contributed; callers get null, not an
        // empty Vector.
        return null;
    }

    public Vector getActions()
    {
        return null;
    }

    public Vector getPrintActions()
    {
        return null;
    }

    /**
     * Return the currently selected owner object. This is the selected owner of the animals being displayed not the owner in the
     * drop down box.
     * 
     * @return the currently selected owner
     */
    public Owner getCurrentOwner()
    {
        return m_currentOwner;
    }

    /**
     * Return the status bar for this panel.
     * 
     * @return the JPanel containing the status bar
     */
    public JPanel getStatusBar()
    {
        return m_statusBar;
    }

    /**
     * Clear this panels selection of named objects.
     * 
     */
    public void clearSelection()
    {
        m_table.clearSelection();
        m_selectedEntityId = "-1";
    }

    /**
     * Print the stockers by location report.
     */
    public void print()
    {
        try
        {
            String[] titleStrings = new String[3];
            // The title joins the area and location text with a backslash. The dates come from the
            // fields as typed, not the today fallback used by updateModel.
            titleStrings[0] = m_areaValue.getText() + "\\" + m_locationValue.getText();
            titleStrings[1] = RanchCalculator.getDateString(m_startDateValue.getDate());
            titleStrings[2] = RanchCalculator.getDateString(m_endDateValue.getDate());

            // all the segments for the report
            Vector segments = new Vector(1, 1);
            TableSegment herdDamSegment =
                new TableSegment(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_STOCKERS_BY_LOCATION", titleStrings),
                    m_tableModel, new StockersLocationTableCellPrintRenderer(this));
            // The footer reuses the status bar label text, so it prints the counts from the last
            // rebuild.
            herdDamSegment.setFooter(new StockersLocationPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue
                .getText()));
            segments.add(herdDamSegment);
            Report report = new Report(segments, Report.PRINT_LANDSCAPE);
            report.print();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    // ///////////////////////////////////////////// member data
    // the following fields are all the UI members
    private TablePanel m_tablePanel = null;
    private JTable m_table = null;
    private StockersLocationTableModel m_tableModel = null;
    /**
     * "-1" marks that no animal is selected; it is reset to this whenever the table selection is
     * cleared.
     */
    private String m_selectedEntityId = "-1";
    /**
     * This is set by entity change events and by Refresh, and cleared only by updateModel.
     */
    private boolean m_isModelDirty = false;
    private BeefAnimalPanel m_parent = null;
    private JTabbedPane m_tabbedPane = null;

    // status information
    private JLabel m_ownedValue = null;
    private JLabel m_managedValue = null;
    private JLabel m_totalValue = null;
    private JPanel m_statusBar = null;

    // numerous external beef actions that can work on the grid
    private SellAnimalAction m_sellAction = null;
    private AnimalDeathAction m_deathAction = null;
    private TreatAnimalAction m_treatAction = null;
    private FeedAnimalAction m_feedAction = null;
    private MoveAnimalAction m_moveAction = null;
    private AnimalEventAction m_eventAction = null;
    private ScoreAnimalAction m_scoreAction = null;
    private PrintDetailsAction m_printDetailsAction = null;
    private PrintManifestAction m_printManifestAction = null;

    private AutoCompleteTextField m_ownerValue = null;
    // animal area
    private AutoCompleteTextField m_areaValue = null;
    // animal location
    private AutoCompleteTextField m_locationValue = null;
    // start date entry field
    private DateEntryField m_startDateValue = null;
    // end date entry field
    private DateEntryField m_endDateValue = null;
    /**
     * This holds the owner of the last refresh, which can differ from the text now in the owner
     * field.
     */
    private Owner m_currentOwner = null;
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();

}
