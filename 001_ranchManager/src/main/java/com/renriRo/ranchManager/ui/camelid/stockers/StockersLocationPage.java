/*
 * Shows a filterable table of animals, chosen by owner, area, fenced location and a start and end
 * date, with a status bar of owned, managed and total counts. The filter fields are read only
 * inside updateModel, which runs from the refresh button or when tab index 0 of m_tabbedPane is
 * selected. updateModel replaces the table model with a new StockersLocationTableModel and keeps
 * the previous sort column and direction. Table selection enables or disables the injected animal
 * actions and sends an EntitySelectionEvent to the shared data model, while selection events from
 * the model highlight the matching row. The action setters must be called before any selection
 * change, and cleanUI undoes every listener registration made by the constructor.
 */
package com.renriRo.ranchManager.ui.camelid.stockers;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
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
import com.renriRo.ranchManager.ui.camelid.AnimalDeathAction;
import com.renriRo.ranchManager.ui.camelid.AnimalEventAction;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalActionSupport;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
import com.renriRo.ranchManager.ui.camelid.FeedAnimalAction;
import com.renriRo.ranchManager.ui.camelid.MoveAnimalAction;
import com.renriRo.ranchManager.ui.camelid.PrintManifestAction;
import com.renriRo.ranchManager.ui.camelid.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.camelid.SellAnimalAction;
import com.renriRo.ranchManager.ui.camelid.TreatAnimalAction;
import com.renriRo.ranchManager.ui.camelid.WeighAnimalAction;
import com.renriRo.ranchManager.ui.camelid.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.camelid.editor.PrintDetailsAction;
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
 * Table page listing animals filtered by owner, area, fenced location and a date range. Data-model
 * events only mark the table dirty; it is rebuilt on refresh or when the stockers page shows this tab.
 */
public class StockersLocationPage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, CategoryChangeListener, MouseListener, ChangeListener, CamelidAnimalActionSupport, ToolBarExtension, ActionListener
{
	/**
	 * Toolbar action that forces a rebuild of the table from the current filter values.
	 */
	public class RefreshAction extends AbstractAction
	{
		public RefreshAction()
	    {
	        // The text is empty, so the button shows only the refresh icon; the tooltip carries
	        // the description.
	        super( "",
	               com.renriRo.ranchManager.ui.camelid.UIConstants.loadImage( "I_REFRESH" ) ); //$NON-NLS-1$
	        putValue( Action.SHORT_DESCRIPTION, com.renriRo.ranchManager.ui.camelid.UIConstants.loadString( "S_REFRESH_TIP" ) ); //$NON-NLS-1$
	    }

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// updateModel does nothing while the flag is false, so the flag is set first to
				// force a rebuild even when no data event has marked the model.
				m_isModelDirty = true;
				updateModel();
			}
			catch (Throwable exc)
			{
				// Any failure during the rebuild is logged and shown in a dialog rather than left
				// to escape into the Swing event thread.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Wraps the table; doLayout reads its scroll pane's viewport width to size the columns.
	 */
	private TablePanel m_tablePanel = null;
	private JTable m_table = null;
	/**
	 * updateModel replaces this with a new instance on every rebuild, so a reference kept
	 * elsewhere stops matching the table after a rebuild.
	 */
	private StockersLocationTableModel m_tableModel = null;
	/**
	 * Unique id of the single animal last selected here, or "-1" for none; valueChanged compares
	 * against it so that selecting the same animal again fires no new event.
	 */
	private String m_selectedEntityId = "-1";
	/**
	 * Starts false, so the model built in the constructor stays in place until a data event or the
	 * refresh button marks it dirty.
	 */
	private boolean m_isModelDirty = false;
	private CamelidAnimalPanel m_parent = null;
	private JTabbedPane m_tabbedPane = null;
	/**
	 * These three labels show the counts of the current table model and are rewritten after each
	 * rebuild.
	 */
	private JLabel m_ownedValue = null;
	private JLabel m_managedValue = null;
	private JLabel m_totalValue = null;
	private JPanel m_statusBar = null;

	/**
	 * Injected through the setters below; valueChanged and entitySelected enable and disable these
	 * without checking for null.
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

	/**
	 * Filter inputs. Their selected rows are read only when updateModel runs, so editing them
	 * changes nothing until a refresh.
	 */
	private AutoCompleteTextField m_ownerValue = null;
	private AutoCompleteTextField m_areaValue = null;
	private AutoCompleteTextField m_locationValue = null;
	private DateEntryField m_startDateValue = null;
	private DateEntryField m_endDateValue = null;

	/**
	 * Set at construction to the owner whose id is "0", then replaced by the selected owner on
	 * each rebuild. It keeps its last value when no owner row is selected.
	 */
	private Owner m_currentOwner = null;

	/**
	 * Sent with editor switch requests and set to the animal category and the stockers view id.
	 */
	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();

	public StockersLocationPage(CamelidAnimalPanel parent)
	{
		super(new BorderLayout());
		m_viewIdentifier.m_categoryId = "CamelidAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_STOCKERS";

		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets(2, 10, 2, 10);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;

		gc.gridx = 10;
		// Owner field placed at grid column 0 with 2-pixel insets. The gridx of 10 set just before
		// is overwritten before the add.
		m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(false));
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.gridx = 0;
		filterPanel.add(m_ownerValue, gc);

		// Loads owner "0" from the owner category and puts its display name in the owner field as
		// the default.
		DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
		m_currentOwner = (Owner)ownerCategory.loadEntity("0");
		m_ownerValue.setText(m_currentOwner.getDisplayName());

		m_areaValue = new AutoCompleteTextField(1, new LocationTableModel());
		// This page handles the area field's action events: actionPerformed rebuilds the location
		// field's choices from the chosen area.
		m_areaValue.addActionListener(this);
		gc.gridx = 2;
		filterPanel.add(m_areaValue, gc);

		// The location field starts with an empty FencedLocation list and gets choices only after
		// an area is chosen.
		m_locationValue = new AutoCompleteTextField(1, new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
		gc.gridx = 4;
		filterPanel.add(m_locationValue, gc);

		// weightx 0 and no fill keep the labels at their natural size, so the text fields in the
		// other columns share the extra width.
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		JLabel areaLabel = new JLabel(UIConstants.loadString("S_AREA_LABEL"), JLabel.LEFT);
		filterPanel.add(areaLabel, gc);

		gc.gridx = 3;
		JLabel locationLabel = new JLabel(UIConstants.loadString("S_LOCATION_LABEL"), JLabel.LEFT);
		filterPanel.add(locationLabel, gc);

		gc.gridx = 5;
		JLabel startDateLabel = new JLabel(com.renriRo.ranchManager.ui.camelid.UIConstants.loadString("S_START_DATE_LABEL"), JLabel.LEFT);
		filterPanel.add(startDateLabel, gc);

		gc.gridx = 6;
		m_startDateValue = new DateEntryField();
		// Both date fields default to today's date, taken from a fresh GregorianCalendar.
		m_startDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
		filterPanel.add(m_startDateValue);

		gc.gridx = 7;
		JLabel endDateLabel = new JLabel(com.renriRo.ranchManager.ui.camelid.UIConstants.loadString("S_END_DATE_LABEL"), JLabel.LEFT);
		filterPanel.add(endDateLabel, gc);

		gc.gridx = 8;
		m_endDateValue = new DateEntryField();
		m_endDateValue.setDate(RanchCalculator.calendarToDate(new GregorianCalendar()));
		filterPanel.add(m_endDateValue);

		gc.gridx = 9;
		RolloverToolBarButton refreshButton = new RolloverToolBarButton(new RefreshAction());
		filterPanel.add(refreshButton);

		filterPanel.setBorder(new ToolBorder());
		add(filterPanel, BorderLayout.NORTH);

		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

		m_parent = parent;
		m_table = new JTable();
		// Cells whose column class is CamelidAnimalTableHolder are drawn by this page's renderer.
		m_table.setDefaultRenderer(StockersLocationTableModel.CamelidAnimalTableHolder.class, new StockersLocationTableCellRenderer(this));

		// The first model is built from the table alone, with no filter arguments; later models
		// come from updateModel.
		m_tableModel = new StockersLocationTableModel(m_table);
		m_table.setModel(m_tableModel);

		m_tablePanel = new TablePanel(m_table);
		// The header renderer is cast to TableHeaderRenderer, and sort mode 1 is set on the header
		// of column 1.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(1);

		add(m_tablePanel, BorderLayout.CENTER);

		JPanel statusBar = new JPanel();
		statusBar.setLayout(new RanchManagerGridBagLayout());

		JLabel ownedTitle = new JLabel(com.renriRo.ranchManager.ui.camelid.UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(com.renriRo.ranchManager.ui.camelid.UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(com.renriRo.ranchManager.ui.camelid.UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
		// Counts taken from the first model; updateModel writes fresh values after each rebuild.
		m_ownedValue = new JLabel(m_tableModel.getOwnedCount() + "");
		m_managedValue = new JLabel(m_tableModel.getManagedCount() + "");
		m_totalValue = new JLabel(m_tableModel.getTotalCount() + "");

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		// An empty panel with weightx 1 in column 0 takes all spare width, which pushes the titles
		// and values to the right edge.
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

		// Several rows may be selected at once. valueChanged enables the print actions for such a
		// selection but fires no selection event.
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);

		m_table.addMouseListener(this);

		// These registrations on the data model singleton are removed in cleanUI, which must run
		// before the page is discarded so the model stops calling it.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").addCategoryChangeListener(this);

		m_tabbedPane.addChangeListener(this);

		// F1 help and context help for the page, plus a separate help id for the status bar.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "camelid.stockers.main", null); //$NON-NLS-1$
		CSH.setHelpIDString(this, "camelid.stockers.main"); //$NON-NLS-1$
		CSH.setHelpIDString(m_statusBar, "camelid.stockers.csh.panel.statusBar"); //$NON-NLS-1$
	}

	/**
	 * Action setters. Each action must be set before the first table or model selection event
	 * reaches this page.
	 */
	public void setSellAction(SellAnimalAction value)
	{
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

	public void setFeedAnimalAction(FeedAnimalAction value)
	{
		m_feedAction = value;
	}

	/**
	 * Removes all listeners registered by this page and clears its content
	 */
	public void cleanUI()
	{
		// Removes exactly the listeners the constructor added, then clears the table panel and
		// removes all child components.
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);

		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").removeCategoryChangeListener(this);

		m_tabbedPane.removeChangeListener(this);

		m_tablePanel.clear();
		removeAll();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event)
	{
		// When the area field has a selected row, its entity id is looked up in the location
		// category. The location field's choices become that area's fenced locations, or an empty
		// list if the lookup returns null. For example, an area with three fenced locations offers
		// those three.
		if (m_areaValue.getCurrentlySelectedRow() != null)
		{
			String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
			Location location = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(locationId);
			if (location == null)
				m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
			else
				m_locationValue.setModel(new IdentifiableTableModel(location.getFencedLocations(), UIConstants.loadString("S_LOCATION_TYPE_LABEL")));

			// The location text is reset so that a fenced location from the previously chosen area
			// is not left in the field.
			m_locationValue.setText("");
		}
		else
		{
			// With no area selected, the location field gets no choices at all.
			m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
			m_locationValue.setText("");
		}
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.camelid.CamelidAnimalActionSupport#getTable()
	 */
	public JTable getTable()
	{
		return m_table;
	}

	/**
	 * @return The table model
	 */
	public RanchManagerTableModel getTableModel()
	{
		return m_tableModel;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.camelid.CamelidAnimalActionSupport#switchToCamelidEditorPage(com.renriRo.ranchManager.data.camelid.CamelidAnimal)
	 */
	public void switchToCamelidEditorPage(CamelidAnimal animal)
	{
		// Opens the editor for the given animal and passes this view's identifier along with it.
		m_parent.switchToCamelidEditorPage(animal, m_viewIdentifier);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#doLayout()
	 */
	public void doLayout()
	{
		super.doLayout();
		// Layout can be requested before the table panel and model exist, and column sizing is
		// skipped in that case.
		if (m_tablePanel != null && m_tableModel != null)
		{
			m_tablePanel.doLayout();

			// Each column except column 1 is fixed at its header text width plus a scaled 45.
			// Column 1 gets what is left of the viewport. Example: a viewport 600 wide with four
			// other columns of 85 each leaves 600 - 340 = 260 for column 1.
			FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
			int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

			// Every column but the second gets a fixed width; the second takes the rest
			for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
			{
				String columnName = m_tableModel.getColumnName(idx);
				int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
				if (idx != 1)
				{
					// Setting min, max and width to the same value pins the column so it cannot be
					// resized.
					m_table.getColumn(columnName).setMinWidth(columnWidth);
					m_table.getColumn(columnName).setMaxWidth(columnWidth);
					m_table.getColumn(columnName).setWidth(columnWidth);

					remainingWidth -= columnWidth;
				}
			}

			// Column 1 is pinned in the same way, at the remaining width.
			m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(remainingWidth);
			m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(remainingWidth);
			m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(remainingWidth);
		}
	}

	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
	}

	/**
	 * Rebuilds the table model from the current filter values if the model is dirty
	 */
	public void updateModel()
	{
		// Rebuilds only when something has marked the model dirty. Otherwise repeated tab switches
		// cost nothing.
		if (m_isModelDirty == false)
			return;

		m_isModelDirty = false;
		// The sort state is read from the old model before it is replaced, so the user's sort
		// carries over to the new model.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();

		// Clearing the selection triggers valueChanged, which finds no selected row, disables
		// every action and resets m_selectedEntityId before the model changes.
		m_table.clearSelection();

		// Each filter id stays "-1" when its field has no selected row.
		String areaId = "-1";
		if (m_areaValue.getCurrentlySelectedRow() != null)
			areaId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;

		String locationId = "-1";
		if (m_locationValue.getCurrentlySelectedRow() != null)
		{
			// Rows in the location field are FencedLocation objects themselves, while the area and
			// owner rows are EntityItem, so the casts differ.
			FencedLocation fencedLocation = (FencedLocation)m_locationValue.getCurrentlySelectedRow();
			locationId = fencedLocation.getUniqueId();
		}

		String ownerId = "-1";
		if (m_ownerValue.getCurrentlySelectedRow() != null)
		{
			ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;

			// The owner is reloaded here so that getCurrentOwner and the cell renderers see the
			// owner that the filter uses.
			DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
			m_currentOwner = (Owner)ownerCategory.loadEntity(ownerId);
		}

		Date startDate = m_startDateValue.getDate();
		// A start date with year 0 or one that fails validation is replaced by today. For example,
		// a blank field that reads back as year 0 filters from the current date.
		if (startDate.getYear() == 0 || RanchCalculator.isDateValid(startDate) == false)
			startDate = RanchCalculator.calendarToDate(new GregorianCalendar());

		Date endDate = m_endDateValue.getDate();
		if (endDate.getYear() == 0 || RanchCalculator.isDateValid(endDate) == false)
			endDate = RanchCalculator.calendarToDate(new GregorianCalendar());

		// The new model is built from the five filter values and given the old sort state before
		// it is installed on the table and the table panel.
		m_tableModel = new StockersLocationTableModel(m_table, areaId, locationId, ownerId, startDate, endDate);
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);

		// The header of the previously sorted column gets the old direction so its indicator
		// matches the new model. This looks up the column by the old name.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);

		// Status counts are refreshed from the new model.
		m_ownedValue.setText(m_tableModel.getOwnedCount() + "");
		m_managedValue.setText(m_tableModel.getManagedCount() + "");
		m_totalValue.setText(m_tableModel.getTotalCount() + "");

		// Revalidating runs doLayout again, so the column widths are recomputed for the new
		// model's columns.
		invalidate();
		validate();
		repaint();
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		try
		{
			// With an empty table or no selected row, every action is disabled and the remembered
			// animal id is reset.
			if (m_tableModel.getRowCount() == 0 || m_table.getSelectedRow() == -1)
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

			// The print actions work with any non-empty selection, including several rows or a row
			// that holds no animal.
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);

			// getObjectAt can return null for a row without an animal. In that case only the
			// animal actions are disabled, and the print actions stay enabled.
			CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
			if (animal == null)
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

			// With several rows selected, the animal actions keep their previous state and no
			// selection event is sent.
			if (m_table.getSelectedRowCount() > 1)
				return;

			// When the same animal is selected again, its actions are re-enabled directly without
			// broadcasting the selection.
			if (animal.getUniqueId().equals(m_selectedEntityId))
			{
				enableAnimalActions();
				return;
			}

			// For a new animal, the id is always recorded, but the event is sent only while the
			// page is visible. No action is enabled on this path; entitySelected enables them once
			// it finds the animal in the table.
			m_selectedEntityId = animal.getUniqueId();
			if (isVisible())
			{
				EntitySelectionEvent selectionEvent = new EntitySelectionEvent(this, animal);
				RanchManagerDataModel.getInstance().fireEntitySelectedEvent(selectionEvent);
			}
		}
		catch (Throwable exc)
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

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.event.EntitySelectionListener#entitySelected(com.renriRo.ranchManager.data.model.event.EntitySelectionEvent)
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			// Selection events for entities other than CamelidAnimal are ignored. For an animal,
			// the rows are searched in order and compared by unique id.
			if (event != null && event.getEntity() instanceof CamelidAnimal)
			{
				CamelidAnimal selected = (CamelidAnimal)event.getEntity();
				for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
				{
					CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(idx);
					if ((animal != null) && animal.getUniqueId().equals(selected.getUniqueId()))
					{
						// Selecting the row notifies valueChanged, which records the animal's id
						// as the current selection.
						m_table.setRowSelectionInterval(idx, idx);

						enableAnimalActions();

						return;
					}
				}

				// When the selected animal is not in the filtered table, its actions are disabled
				// and any row selection and remembered id are cleared.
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
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityUpdated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// Only marks the table stale. The rebuild happens on refresh or when tab index 0 is
		// selected.
		setIsModelDirty(true);
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityDeleted(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		// The selection and remembered id are reset before marking dirty, since the selected row
		// may no longer exist after the rebuild.
		m_table.clearSelection();
		m_selectedEntityId = "-1";

		setIsModelDirty(true);
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityCreated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		// Selection is reset the same way as for a deletion before the model is marked dirty.
		m_table.clearSelection();
		m_selectedEntityId = "-1";

		setIsModelDirty(true);
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.event.CategoryChangeListener#categoryChanged(com.renriRo.ranchManager.data.model.event.CategoryChangeEvent)
	 */
	public void categoryChanged(CategoryChangeEvent event)
    {
		// Registered for the animal and location categories, but category events change nothing
		// here.
		;
    }

	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent event)
	{
		try
		{
			// The wait cursor is shown around the rebuild and is turned off on both the normal and
			// the error path. Only tab index 0 triggers updateModel.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			if (m_tabbedPane.getSelectedIndex() == 0)
				updateModel();

			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	protected void handleDoubleClickEvent(int row)
	{
		// rowAtPoint returns -1 for a click outside any row, and such clicks are ignored.
		if (row >= 0)
		{
			CamelidAnimal animal = (CamelidAnimal)m_tableModel.getObjectAt(row);
			m_parent.switchToCamelidEditorPage(animal, m_viewIdentifier);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// Only clicks with a count above one open the editor. Single clicks are handled
			// through the selection listener.
			if (e.getClickCount() > 1)
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e)
	{
		;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e)
	{
		;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
		;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e)
	{
		;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getActions()
	 */
	public Vector getActions()
	{
		// Returns null, so this page adds no toolbar actions.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getPrintActions()
	 */
	public Vector getPrintActions()
	{
		// Returns null, so this page adds no print actions to the toolbar.
		return null;
	}
	/**
	 * @return The current owner for this view
	 */
	public Owner getCurrentOwner()
	{
		// The owner chosen at the last rebuild, or owner "0" if no rebuild has picked one.
		return m_currentOwner;
	}
	/**
	 * @return The page status bar
	 */
	public JPanel getStatusBar()
	{
		return m_statusBar;
	}
	/**
	 * Clear the current selection
	 */
	public void clearSelection()
	{
		// Resetting the id means that selecting the same animal again broadcasts a new selection
		// event.
		m_table.clearSelection();
		m_selectedEntityId = "-1";
	}
	/**
	 * print the page
	 */
	public void print()
	{
		try
		{
			// The title uses the area and location text joined by a backslash, for example
			// "North\Pen 2", and the dates as they stand in the fields. These are not the today
			// fallbacks that updateModel applies.
			String[] titleStrings = new String[3];
			titleStrings[0] = m_areaValue.getText() + "\\" + m_locationValue.getText();
			titleStrings[1] = RanchCalculator.getDateString(m_startDateValue.getDate());
			titleStrings[2] = RanchCalculator.getDateString(m_endDateValue.getDate());

			Vector segments = new Vector(1, 1);
			// Prints the current table model as is. It does not call updateModel, so pending data
			// changes show only after a refresh.
			TableSegment herdDamSegment = new TableSegment(com.renriRo.ranchManager.ui.camelid.UIConstants.loadString("S_STOCKERS_BY_LOCATION", titleStrings), m_tableModel, new StockersLocationTableCellPrintRenderer(this));
			// The footer repeats the counts currently shown in the status bar labels.
			herdDamSegment.setFooter(new StockersLocationPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
			segments.add(herdDamSegment);

			// A report with one landscape segment is built and printed, and any failure is shown
			// in the error dialog.
			Report report = new Report(segments, Report.PRINT_LANDSCAPE);
			report.print();
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
}
