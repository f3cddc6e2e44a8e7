package com.renriRo.ranchManager.ui.sheep.stockers;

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
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.location.editor.LocationTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.sheep.AnimalDeathAction;
import com.renriRo.ranchManager.ui.sheep.AnimalEventAction;
import com.renriRo.ranchManager.ui.sheep.FeedAnimalAction;
import com.renriRo.ranchManager.ui.sheep.MoveAnimalAction;
import com.renriRo.ranchManager.ui.sheep.PrintManifestAction;
import com.renriRo.ranchManager.ui.sheep.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.sheep.SellAnimalAction;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalActionSupport;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;
import com.renriRo.ranchManager.ui.sheep.TreatAnimalAction;
import com.renriRo.ranchManager.ui.sheep.WeighAnimalAction;
import com.renriRo.ranchManager.ui.sheep.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.sheep.editor.PrintDetailsAction;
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//
//---------------------- class StockersLocationPage ----------------------
//

/**
 * A <code>StockersLocationPage</code> is a panel that allows the
 * user to view and change stocker animals by filtering by location
 */
public class StockersLocationPage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, CategoryChangeListener, MouseListener, ChangeListener, SheepAnimalActionSupport, ToolBarExtension, ActionListener {
    //
    // CONSTRUCTORS
    //

    /**
     * Creates a new <code>StockersLocationPage</code> instance.
     *
     * @param parent   a <code>SheepAnimalPanel</code> the AnimalPanel that contains the various animal pages
     */
    public StockersLocationPage(SheepAnimalPanel parent) {
        super(new BorderLayout());

        // These two ids identify this page to the parent when an animal is handed to the sheep
        // editor, from both switchToSheepEditorPage and a double click.
        m_viewIdentifier.m_categoryId = "SheepAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_STOCKERS";

        JPanel filterPanel = new JPanel();
        filterPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new RMInsets(2, 10, 2, 10);
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;

        // add the owner component
        gc.gridx = 10;
        m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(false));
        gc.insets = new RMInsets(2, 2, 2, 2);
        gc.gridx = 0;
        filterPanel.add(m_ownerValue, gc);

        // this is required in order to set the currently owned ownership number
        DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        // The owner with id "0" is the initial current owner. If it fails to load, the
        // getDisplayName call below throws and the page is never built.
        m_currentOwner = (Owner) ownerCategory.loadEntity("0");
        m_ownerValue.setText(m_currentOwner.getDisplayName());

        // add the area component
        m_areaValue = new AutoCompleteTextField(1, new LocationTableModel());
        // Only the area field has an action listener. Choosing an area runs actionPerformed, which
        // rebuilds the list offered by the location field.
        m_areaValue.addActionListener(this);
        gc.gridx = 2;
        filterPanel.add(m_areaValue, gc);

        // add the location component
        m_locationValue = new AutoCompleteTextField(1, new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
        gc.gridx = 4;
        filterPanel.add(m_locationValue, gc);

        gc.gridx = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        JLabel areaLabel = new JLabel(UIConstants.loadString("S_AREA_LABEL"), SwingConstants.LEFT);
        filterPanel.add(areaLabel, gc);

        gc.gridx = 3;
        JLabel locationLabel = new JLabel(UIConstants.loadString("S_LOCATION_LABEL"), SwingConstants.LEFT);
        filterPanel.add(locationLabel, gc);

        gc.gridx = 5;
        JLabel startDateLabel = new JLabel(com.renriRo.ranchManager.ui.sheep.UIConstants.loadString("S_START_DATE_LABEL"), SwingConstants.LEFT);
        filterPanel.add(startDateLabel, gc);

        gc.gridx = 6;
        m_startDateValue = new DateEntryField();
        // Both date fields default to today, so a first refresh covers a single day.
        m_startDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
        filterPanel.add(m_startDateValue);

        gc.gridx = 7;
        JLabel endDateLabel = new JLabel(com.renriRo.ranchManager.ui.sheep.UIConstants.loadString("S_END_DATE_LABEL"), SwingConstants.LEFT);
        filterPanel.add(endDateLabel, gc);

        gc.gridx = 8;
        m_endDateValue = new DateEntryField();
        m_endDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
        filterPanel.add(m_endDateValue);

        // add the refresh button
        gc.gridx = 9;
        RolloverToolBarButton refreshButton = new RolloverToolBarButton(new RefreshAction());
        filterPanel.add(refreshButton);

        filterPanel.setBorder(new ToolBorder());
        add(filterPanel, BorderLayout.NORTH);

        // create the tabbed pane
        m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);

        m_parent = parent;

        // create the table and the table model
        m_table = new JTable();
        // Cells whose column class is SheepAnimalTableHolder are drawn by this renderer. It is
        // given this page so it can reach page state such as getCurrentOwner.
        m_table.setDefaultRenderer(StockersLocationTableModel.SheepAnimalTableHolder.class, new StockersLocationTableCellRenderer(this));
        // This first model is built from the table alone, before any filter is chosen. Its counts
        // seed the status bar labels below.
        m_tableModel = new StockersLocationTableModel(m_table);
        m_table.setModel(m_tableModel);
        m_tablePanel = new TablePanel(m_table);

        // set up the initial sorting on the second column
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
        hr.setSortMode(1);

        add(m_tablePanel, BorderLayout.CENTER);

        // set up the status bar
        JPanel statusBar = new JPanel();
        statusBar.setLayout(new RanchManagerGridBagLayout());
        JLabel ownedTitle = new JLabel(com.renriRo.ranchManager.ui.sheep.UIConstants.loadString("S_OWNED_STATUS_TITLE"));
        JLabel managedTitle = new JLabel(com.renriRo.ranchManager.ui.sheep.UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
        JLabel totalTitle = new JLabel(com.renriRo.ranchManager.ui.sheep.UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
        // The counts are shown as plain text. updateModel rewrites all three after each rebuild,
        // and print copies them into the report footer.
        m_ownedValue = new JLabel(new StringBuilder().append(m_tableModel.getOwnedCount()).toString());
        m_managedValue = new JLabel(new StringBuilder().append(m_tableModel.getManagedCount()).toString());
        m_totalValue = new JLabel(new StringBuilder().append(m_tableModel.getTotalCount()).toString());

        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        // An empty panel with weightx 1 takes all spare width, which pushes the status titles and
        // values to the right edge.
        statusBar.add(new JPanel(), gc);
        gc.gridx = 1;
        gc.weightx = 0;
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

        // add the selection and double click event listeners
        m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Every listener registered from here on is removed again in cleanUI. Keep the two lists
        // matching, or the data model keeps calling a discarded page.
        m_table.getSelectionModel().addListSelectionListener(this);
        m_table.addMouseListener(this);

        // register ourself to listen to entity selection events
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);

        // register ourself to listen to changes to the animal list
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(this);

        // also register to listen to changes to the location list
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").addCategoryChangeListener(this);

        // register ourselves to listen to tab selection events
        m_tabbedPane.addChangeListener(this);

        // set up the context sensitive help
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "sheep.stockers.main", null);
        // These help ids tie the page and its status bar to context sensitive help topics.
        CSH.setHelpIDString(this, "sheep.stockers.main");
        CSH.setHelpIDString(m_statusBar, "sheep.stockers.csh.panel.statusBar");
    } // end of StockersLocationPage(SheepAnimalPanel parent)

    //
    // PUBLIC METHODS
    //

    /**
     * <code>setSellAction</code> sets the Sell action for this page
     *
     * @param value a <code>SellAnimalAction</code> value
     */
    public void setSellAction(SellAnimalAction value) {
        m_sellAction = value;
    }

    /**
     * <code>setAnimalDeathAction</code> sets the animal death action for this page
     *
     * @param value an <code>AnimalDeathAction</code> value
     */
    public void setAnimalDeathAction(AnimalDeathAction value) {
        m_deathAction = value;
    }

    /**
     * <code>setTreatAnimalAction</code> sets the treat action for this page
     *
     * @param value a <code>TreatAnimalAction</code> value
     */
    public void setTreatAnimalAction(TreatAnimalAction value) {
        m_treatAction = value;
    }

    /**
     * <code>setMoveAnimalAction</code> sets the move action for this page
     *
     * @param value a <code>MoveAnimalAction</code> value
     */
    public void setMoveAnimalAction(MoveAnimalAction value) {
        m_moveAction = value;
    }

    /**
     * <code>setScoreAnimalAction</code> sets the score action for this page
     *
     * @param value a <code>ScoreAnimalAction</code> value
     */
    public void setScoreAnimalAction(ScoreAnimalAction value) {
        m_scoreAction = value;
    }

    /**
     * <code>setWeighAnimalAction</code> sets the weigh action for this page
     *
     * @param value a <code>WeighAnimalAction</code> value
     */
    public void setWeighAnimalAction(WeighAnimalAction value) {
        m_weighAction = value;
    }

    /**
     * <code>setPrintDetailsAction</code> sets the details action for this page
     *
     * @param value a <code>PrintDetailsAction</code> value
     */
    public void setPrintDetailsAction(PrintDetailsAction value) {
        m_printDetailsAction = value;
    }

    /**
     * <code>setPrintManifestAction</code> sets the manifest action for this page
     *
     * @param value a <code>PrintManifestAction</code> value
     */
    public void setPrintManifestAction(PrintManifestAction value) {
        m_printManifestAction = value;
    }

    /**
     * <code>setAnimalEventAction</code> sets the events action for this page
     *
     * @param value a <code>AnimalEventAction</code> value
     */
    public void setAnimalEventAction(AnimalEventAction value) {
        m_eventAction = value;
    }

    /**
     * <code>setFeedAnimalAction</code> sets the Feed action for this page
     *
     * @param value a <code>FeedAnimalAction</code> value
     */
    public void setFeedAnimalAction(FeedAnimalAction value) {
        m_feedAction = value;
    }

    /**
     * <code>cleanUI</code> unregisters all listeners and clears the page
     */
    public void cleanUI() {
        // This undoes the constructor's registrations in the same set: table selection, mouse,
        // entity selection and change, both categories, and tab changes.
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").removeCategoryChangeListener(this);
        m_tabbedPane.removeChangeListener(this);
        m_tablePanel.clear();
        removeAll();
    }

    /**
     * This event is fired by the AutoCompleteTextField to indicate that a
     * new area has been selected.  We use that event to update which
     * locations apply to this area
     *
     * @param event an <code>ActionEvent</code> value
     */
    public void actionPerformed(ActionEvent event) {
        // if there is a selected area then load its fenced locations into the location field
        if (m_areaValue.getCurrentlySelectedRow() != null) {
            // This assumes the rows of the area field's LocationTableModel are EntityItem
            // instances. The entityId is then used as a LocationCategory key.
            String locationId = ((EntityItem) m_areaValue.getCurrentlySelectedRow()).entityId;
            Location location = (Location) RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(locationId);
            // An area id that no longer loads gives an empty location list rather than keeping the
            // previous area's locations.
            if (location == null) {
                m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
            } else {
                m_locationValue.setModel(new IdentifiableTableModel(location.getFencedLocations(), UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
            }
            // The typed location text is cleared whenever the area changes, so a location from
            // another area is never left showing.
            m_locationValue.setText("");
        } else {
            // Clearing the area also empties the location choices.
            m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
            m_locationValue.setText("");
        }
    }

    //
    // IMPLEMENTATION OF ToolBarExtension INTERFACE
    //

    /**
     * Returns a list of actions which the main tab pane wishes to include
     * in the tool bar
     *
     * @return a <code>Vector</code> value
     */
    public Vector getActions() {
        // Null means this page adds no tool bar actions.
        return null;
    }

    /**
     * Returns a list of print actions which the main tab pane wishes to include
     * on the Print menu item drop down in the tool bar
     *
     * @return a <code>Vector</code> value
     */
    public Vector getPrintActions() {
        // Null means this page adds no print menu actions.
        return null;
    }

    //
    // IMPLEMENTATION OF SheepAnimalActionSupport INTERFACE
    //

    /**
     * Returns the JTable for use with the SheepAnimalActionSupport implementation
     *
     * @return a <code>JTable</code> value
     */
    public JTable getTable() {
        return m_table;
    }

    /**
     * Returns the TableModel for use with the SheepAnimalActionSupport implementation
     *
     * @return a <code>RanchManagerTableModel</code> value
     */
    public RanchManagerTableModel getTableModel() {
        return m_tableModel;
    }

    /**
     * Switches to the editor page for the given animal, for use with the
     * SheepAnimalActionSupport implementation
     *
     * @param animal the SheepAnimal to edit
     */
    public void switchToSheepEditorPage(SheepAnimal animal) {
        m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
    }

    /**
     * Overriden from Container in order to allow the ScrollPane to
     * re-layout its children when the parent is resized
     */
    public void doLayout() {
        // first allow the panel to layout its children
        super.doLayout();

        // handle the layout of the table
        if ((m_tablePanel != null) && (m_tableModel != null)) {
            // now have the expanding pane stretch
            // out its rows so that they are all visible
            m_tablePanel.doLayout();

            // set up the column semi-widths
            FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
            // Every column except index 1 is fixed at its header text width plus a scaled 45
            // pixels. Column 1 gets whatever viewport width is left. For example, with an 800
            // pixel viewport and three other columns whose headers measure 60, each fixed column
            // is 105 wide at scale 1, leaving 800 - 315 = 485 for column 1.
            int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
            for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
                String columnName = m_tableModel.getColumnName(idx);
                int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

                // if this is not the second column then set its value up here
                // and subtract the result from the remaining width
                if (idx != 1) {
                    // Setting minimum and maximum to the same value stops the user from resizing
                    // the column.
                    m_table.getColumn(columnName).setMinWidth(columnWidth);
                    m_table.getColumn(columnName).setMaxWidth(columnWidth);
                    m_table.getColumn(columnName).setWidth(columnWidth);
                    remainingWidth -= columnWidth;
                }
            }

            // expand the second column out to fill the remaining space
            m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
            m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
            m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
        }
    } // end of doLayout()

    /**
     * <code>setIsModelDirty</code> is used later to know when to
     * regenerate the list model
     *
     * @param value a <code>boolean</code> value
     */
    public void setIsModelDirty(boolean value) {
        m_isModelDirty = value;
    }

    /**
     * <code>updateModel</code> initializes the model object
     */
    public void updateModel() {
        // A rebuild happens only when the model is flagged dirty. Entity create, update and delete
        // events set the flag, and the refresh button forces it.
        if (m_isModelDirty == false) {
            return;
        }
        // The flag is cleared before the rebuild starts.
        m_isModelDirty = false;

        // save the old sorting direction and column
        int oldSortDirection = m_tableModel.getSortDirection();
        String oldSortColumn = m_tableModel.getSortingColumn();

        // this has to be done because if we do not then the scrollpane will not scroll
        // to the top of the newly updated table and in fact will throw exceptions
        m_table.clearSelection();

        // load in the data that we need to search using
        String areaId = "-1";
        if (m_areaValue.getCurrentlySelectedRow() != null) {
            areaId = ((EntityItem) m_areaValue.getCurrentlySelectedRow()).entityId;
        }

        String locationId = "-1";
        if (m_locationValue.getCurrentlySelectedRow() != null) {
            // Rows of the location field are FencedLocation objects, unlike the area and owner
            // fields whose rows are EntityItem.
            FencedLocation fencedLocation = (FencedLocation) m_locationValue.getCurrentlySelectedRow();
            locationId = fencedLocation.getUniqueId();
        }

        String ownerId = "-1";
        // The current owner changes only when an owner row is selected. Otherwise the previously
        // loaded owner stays in place while "-1" is passed as the owner id.
        if (m_ownerValue.getCurrentlySelectedRow() != null) {
            ownerId = ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
            DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
            m_currentOwner = (Owner) ownerCategory.loadEntity(ownerId);
        }

        Date startDate = m_startDateValue.getDate();
        // A year of 0 or a date that fails validation is replaced with today. The replacement
        // applies only to this query; the field itself is left unchanged.
        if ((startDate.getYear() == 0) || (!RanchCalculator.isDateValid(startDate))) {
            startDate = RanchCalculator.calendarToDate(new GregorianCalendar());
        }
        Date endDate = m_endDateValue.getDate();
        if ((endDate.getYear() == 0) || (!RanchCalculator.isDateValid(endDate))) {
            endDate = RanchCalculator.calendarToDate(new GregorianCalendar());
        }

        // update the model with the new data
        m_tableModel = new StockersLocationTableModel(m_table, areaId, locationId, ownerId, startDate, endDate);
        m_tableModel.setSortDirection(oldSortDirection);
        m_tableModel.setSortingColumn(oldSortColumn);
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);

        // set the column sorting arrow back to the correct column and direction
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(oldSortColumn).getHeaderRenderer();
        hr.setSortMode(oldSortDirection);

        // Update the status bar values
        m_ownedValue.setText(new StringBuilder().append(m_tableModel.getOwnedCount()).toString());
        m_managedValue.setText(new StringBuilder().append(m_tableModel.getManagedCount()).toString());
        m_totalValue.setText(new StringBuilder().append(m_tableModel.getTotalCount()).toString());

        // Revalidating reruns doLayout, which recomputes the column widths for the new model.
        invalidate();
        validate();
        repaint();
    } // end of updateModel()

    //
    // IMPLEMENTATION OF ListSelectionListener INTERFACE
    //

    /**
     * <code>valueChanged</code> updates the enabled actions and broadcasts
     * the newly selected animal to the other pages
     *
     * @param evt a <code>ListSelectionEvent</code> value
     */
    public void valueChanged(ListSelectionEvent evt) {
        // Any exception is caught and shown in the error dialog instead of escaping to the Swing
        // event thread. This listener uses every action field, so all the action setters must be
        // called before the table can fire a selection.
        try {
            // ignore messages when there are no rows in the table
            if ((m_tableModel.getRowCount() == 0) || (m_table.getSelectedRow() == -1)) {
                m_selectedEntityId = "-1";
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
                return;
            } else {
                // The print actions need only some selection, including a multi-row one.
                m_printDetailsAction.setEnabled(true);
                m_printManifestAction.setEnabled(true);
            }

            SheepAnimal animal = (SheepAnimal) (m_tableModel.getObjectAt(m_table.getSelectedRow()));

            // ignore null results
            if (animal == null) {
                // A row with no animal behind it leaves only the print actions enabled.
                m_deathAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                return;
            }

            // ignore multiple row selections
            if (m_table.getSelectedRowCount() > 1) {
                return;
            }

            // ignore changes to the entity which is currently selected
            if (animal.getUniqueId().equals(m_selectedEntityId)) {
                enableAnimalActions();
                return;
            }

            // record the selected entity id
            m_selectedEntityId = animal.getUniqueId();

            // Update the entity selection in other pages - but only when they are visible
            if (isVisible()) {
                // send the selection event
                EntitySelectionEvent entitySelectionEvent = new EntitySelectionEvent(this, animal);
                // The event is fired through the data model, which also passes it to this page's
                // own entitySelected.
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent(entitySelectionEvent);
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    } // end of valueChanged(ListSelectionEvent evt)

    //
    // IMPLEMENTATION OF EntitySelectionListener INTERFACE
    //

    /** Enables the actions that work on one selected animal. */
    private void enableAnimalActions() {
        m_sellAction.setEnabled(true);
        m_treatAction.setEnabled(true);
        m_feedAction.setEnabled(true);
        m_moveAction.setEnabled(true);
        m_eventAction.setEnabled(true);
        m_deathAction.setEnabled(true);
        m_weighAction.setEnabled(true);
        m_scoreAction.setEnabled(true);
    }

    /**
     * <code>entitySelected</code> method used to select SheepAnimal
     * objects
     *
     * @param evt an <code>EntitySelectionEvent</code> value
     */
    public void entitySelected(EntitySelectionEvent evt) {
        try {
            // make sure that the parameter is valid
            if ((evt == null) || (!(evt.getEntity() instanceof SheepAnimal))) {
                return;
            }

            SheepAnimal selected = (SheepAnimal) (evt.getEntity());

            // find the animal in the table and select it
            for (int idx = 0; idx < m_tableModel.getRowCount(); idx++) {
                SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(idx);
                if ((animal != null) && animal.getUniqueId().equals(selected.getUniqueId())) {
                    m_table.setRowSelectionInterval(idx, idx);
                    enableAnimalActions();
                    return;
                }
            }

            // if we get here then the entity is not in this view
            m_sellAction.setEnabled(false);
            m_treatAction.setEnabled(false);
            m_feedAction.setEnabled(false);
            m_moveAction.setEnabled(false);
            m_eventAction.setEnabled(false);
            m_deathAction.setEnabled(false);
            m_weighAction.setEnabled(false);
            m_scoreAction.setEnabled(false);
            m_table.clearSelection();
            // The "-1" sentinel makes the next selection of any animal count as a change.
            m_selectedEntityId = "-1";
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    } // end of entitySelected(EntitySelectionEvent evt)

    //
    // IMPLEMENTATION OF EntityChangeListener INTERFACE
    //

    /**
     * <code>entityUpdated</code> called when an entity is changed
     * in the system - marks the model as needing regeneration
     *
     * @param evt an <code>EntityChangeEvent</code> value
     */
    public void entityUpdated(EntityChangeEvent evt) {
        // mark that this needs to be updated
        setIsModelDirty(true);
    }

    /**
     * <code>entityDeleted</code> called when an entity is deleted
     * in the system - clear the selection
     *
     * @param evt an <code>EntityChangeEvent</code> value
     */
    public void entityDeleted(EntityChangeEvent evt) {
        // remove the selection
        m_table.clearSelection();
        // Resetting the id means a reselected animal is broadcast again after the rebuild.
        m_selectedEntityId = "-1";

        // mark that this needs to be updated
        setIsModelDirty(true);
    }

    /**
     * <code>entityCreated</code> called when an entity is created
     * in the system - clear the selection
     *
     * @param evt an <code>EntityChangeEvent</code> value
     */
    public void entityCreated(EntityChangeEvent evt) {
        // remove the selection
        m_table.clearSelection();
        m_selectedEntityId = "-1";

        // mark that this needs to be updated
        setIsModelDirty(true);
    }

    //
    // INTERFACE IMPLEMENTATION OF CategoryChangeListener
    //

    /**
     * <code>categoryChanged</code> does nothing on this page
     *
     * @param evt a <code>CategoryChangeEvent</code> value
     */
    public void categoryChanged(CategoryChangeEvent evt) {
    }

    //
    // IMPLEMENTATION OF ChangeListener INTERFACE
    //

    /**
     * <code>stateChanged</code> regenerates the model when the first tab is selected
     *
     * @param event a <code>ChangeEvent</code> value
     */
    public void stateChanged(ChangeEvent event) {
        // The wait cursor is turned off on both the normal and the error path, so a failed rebuild
        // does not leave it showing.
        try {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();

            // first handle the changes to the current page
            if (m_tabbedPane.getSelectedIndex() == 0) {
                updateModel();
            }

            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        } catch (Throwable exc) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Dbl-Click selects an item and sets up the editor
     *
     * @param row an <code>int</code> value
     */
    protected void handleDoubleClickEvent(int row) {
        // make sure that the row is valid
        if (row >= 0) {
            SheepAnimal animal = (SheepAnimal) m_tableModel.getObjectAt(row);
            m_parent.switchToSheepEditorPage(animal, m_viewIdentifier);
        }
    }

    /**
     * <code>mouseClicked</code> opens the editor on a double click
     *
     * @param e a <code>MouseEvent</code> value
     */
    public void mouseClicked(MouseEvent e) {
        try {
            // Any click count above one counts as a double click, including a triple click.
            if (e.getClickCount() > 1) {
                handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public Owner getCurrentOwner() {
        return m_currentOwner;
    }

    /**
     * This is the refresh button's action. It has no label and shows only an icon and a tooltip.
     */
    public class RefreshAction extends AbstractAction {
        public RefreshAction() {
            super("", com.renriRo.ranchManager.ui.sheep.UIConstants.loadImage("I_REFRESH"));
            this.putValue(Action.SHORT_DESCRIPTION, com.renriRo.ranchManager.ui.sheep.UIConstants.loadString("S_REFRESH_TIP"));
        }

        /**
         * Called when the refresh button is pressed.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                // reload the data and update the screen
                m_isModelDirty = true;
                updateModel();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    } // end of RefreshAction

    // returns the status bar panel
    public JPanel getStatusBar() {
        return m_statusBar;
    }

    /**
     * <code>clearSelection</code> clears the current selection and
     * resets the selected entity id
     */
    public void clearSelection() {
        m_table.clearSelection();
        m_selectedEntityId = "-1";
    }

    /**
     * <code>print</code> prints the screen
     */
    public void print() {
        try {
            // set up the array of title strings to pass to the translator
            String[] titleStrings = new String[3];
            // The report title's first part is "area\location", taken from the raw field text. The
            // "\\" literal adds a single backslash.
            titleStrings[0] = new StringBuilder(String.valueOf(m_areaValue.getText())).append("\\").append(m_locationValue.getText()).toString();
            // Title dates come straight from the fields, without the substitution of today that
            // updateModel applies to empty or invalid dates.
            titleStrings[1] = RanchCalculator.getDateString(m_startDateValue.getDate());
            titleStrings[2] = RanchCalculator.getDateString(m_endDateValue.getDate());

            // set up the segments for the report
            Vector segments = new Vector(1, 1);

            // The report prints the current table model and the status bar text from the last
            // rebuild, not from any unapplied field edits.
            TableSegment herdDamSegment = new TableSegment(com.renriRo.ranchManager.ui.sheep.UIConstants.loadString("S_STOCKERS_BY_LOCATION", titleStrings), m_tableModel, new StockersLocationTableCellPrintRenderer(this));
            herdDamSegment.setFooter(new StockersLocationPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
            segments.add(herdDamSegment);

            // The report prints in landscape.
            Report report = new Report(segments, Report.PRINT_LANDSCAPE);
            report.print();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    } // end of print()

    //
    // PRIVATE ATTRIBUTES
    //

    // the panel that contains the table
    private TablePanel m_tablePanel = null;

    // the table and table model for this view
    private JTable m_table = null;
    private StockersLocationTableModel m_tableModel = null;
    /**
     * "-1" means no animal is currently selected.
     */
    private String m_selectedEntityId = "-1";

    // used to determine if the list model needs regeneration
    private boolean m_isModelDirty = false;

    // the parent animal panel
    private SheepAnimalPanel m_parent = null;

    // the tabbed pane
    private JTabbedPane m_tabbedPane = null;

    // the status bar value labels
    private JLabel m_ownedValue = null;
    private JLabel m_managedValue = null;
    private JLabel m_totalValue = null;

    // status bar
    private JPanel m_statusBar = null;

    // the sell action
    private SellAnimalAction m_sellAction = null;

    // the animal death aciton
    private AnimalDeathAction m_deathAction = null;

    // the treat action
    private TreatAnimalAction m_treatAction = null;

    // the Feed Animal Action
    private FeedAnimalAction m_feedAction = null;

    // the move action
    private MoveAnimalAction m_moveAction = null;

    // the event action
    private AnimalEventAction m_eventAction = null;

    // the score action
    private ScoreAnimalAction m_scoreAction = null;

    // the weigh action
    private WeighAnimalAction m_weighAction = null;

    // the print details action
    private PrintDetailsAction m_printDetailsAction = null;

    // the print manifest action
    private PrintManifestAction m_printManifestAction = null;

    // used to specify grouping conditions for the table model
    private AutoCompleteTextField m_ownerValue = null;
    private AutoCompleteTextField m_areaValue = null;
    private AutoCompleteTextField m_locationValue = null;
    private DateEntryField m_startDateValue = null;
    private DateEntryField m_endDateValue = null;
    /**
     * This owner is set from owner "0" in the constructor, then replaced whenever a rebuild finds
     * an owner selected.
     */
    private Owner m_currentOwner = null;

    // used to identify the category and view id for this SheepEditor
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
} // end of class StockersLocationPage
