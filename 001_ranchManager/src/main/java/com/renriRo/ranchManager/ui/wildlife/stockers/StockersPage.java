/*
 * Shows stocker wildlife animals in two bottom tabs, a sortable list table and a by-location page,
 * with a status bar of owned, managed and total counts. The animal actions are built once and
 * handed to both tabs, so enabling one instance changes it for both, and list selection and entity
 * selection events from the shared data model switch them on and off. Entity change events only
 * mark the list model dirty, and updateModel rebuilds it later, for example when the tab change
 * listener calls it. The list model and its selection listener exist only after the first
 * updateModel call, so selection handling and column sizing do nothing before then.
 */
package com.renriRo.ranchManager.ui.wildlife.stockers;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.wildlife.AnimalDeathAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalEventAction;
import com.renriRo.ranchManager.ui.wildlife.FeedAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.MoveAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.PrintManifestAction;
import com.renriRo.ranchManager.ui.wildlife.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.SellAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.TreatAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.WeighAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalActionSupport;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;
import com.renriRo.ranchManager.ui.wildlife.editor.PrintDetailsAction;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own listener for list selection, data model entity and category events, mouse clicks
 * and tab changes, and is passed as the support object to every animal action it creates.
 */
public class StockersPage extends JPanel implements ListSelectionListener, EntitySelectionListener, EntityChangeListener, CategoryChangeListener, MouseListener, ChangeListener, WildlifeAnimalActionSupport, ToolBarExtension, ActionListener
{
	/**
	 * Builds the tabs, actions and status bar and registers this page with the data model
	 * singleton. The list table gets no model or selection listener here; updateModel installs
	 * both on its first call.
	 */
	public StockersPage(WildlifeAnimalPanel parent)
	{
		super(new BorderLayout());
		
		// The view identifier goes to the editor page with each switch, so it can tell which view
		// the request came from.
		m_viewIdentifier.m_categoryId = "WildlifeAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_STOCKERS";
		
		m_mainPagePanel = new JPanel(new BorderLayout());

		m_tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		
		m_parent = parent;
		
		m_table = new JTable();
        // Cells whose value class is the model's holder type are drawn by the stockers renderer,
        // which is given this page.
        m_table.setDefaultRenderer(StockersTableModel.WildlifeAnimalTableHolder.class, new StockersTableCellRenderer(this));

		m_tablePanel = new TablePanel(m_table);

		m_mainPagePanel.add(m_tablePanel, BorderLayout.CENTER);
		m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), m_mainPagePanel);
		
		// The location tab is a separate page with its own table and model, built for the same
		// parent panel.
		m_locationPage = new StockersLocationPage(parent);		
		m_tabbedPane.addTab(UIConstants.loadString("S_BY_LOCATION_TAB_TITLE"), m_locationPage);
		
		add(m_tabbedPane, BorderLayout.CENTER);
		
		// Each action shared with the location page is the same instance, so an enabled state set
		// by either tab shows in both.
		m_sellAction = new SellAnimalAction(this);
		m_locationPage.setSellAction(m_sellAction);
		
		m_deathAction = new AnimalDeathAction(this);
		m_locationPage.setAnimalDeathAction(m_deathAction);
		
		m_treatAction = new TreatAnimalAction(this);
		m_locationPage.setTreatAnimalAction(m_treatAction);
		
		m_feedAction = new FeedAnimalAction(this);
		m_locationPage.setFeedAnimalAction(m_feedAction);

		m_moveAction = new MoveAnimalAction(this);
		m_weighAction = new WeighAnimalAction(this);
		m_locationPage.setMoveAnimalAction(m_moveAction);
		m_locationPage.setWeighAnimalAction(m_weighAction);
		
		m_eventAction = new AnimalEventAction(this);
		m_locationPage.setAnimalEventAction(m_eventAction);
		
		// The general print action is not handed to the location page; it checks the selected tab
		// itself when run.
		m_printAction = new PrintAction();
		
		m_scoreAction = new ScoreAnimalAction(this);
		m_locationPage.setScoreAnimalAction(m_scoreAction);
		
		m_printManifestAction = new PrintManifestAction(this);
		m_locationPage.setPrintManifestAction(m_printManifestAction);
		
		m_printDetailsAction = new PrintDetailsAction(this);
		m_locationPage.setPrintDetailsAction(m_printDetailsAction);
		
		// All actions start disabled because nothing can be selected until a model exists.
		m_sellAction.setEnabled(false);
		m_deathAction.setEnabled(false);
		m_treatAction.setEnabled(false);
		m_feedAction.setEnabled(false);
		m_moveAction.setEnabled(false);
		m_weighAction.setEnabled(false);
		m_eventAction.setEnabled(false);
		m_scoreAction.setEnabled(false);
		m_printDetailsAction.setEnabled(false);
		m_printManifestAction.setEnabled(false);

		// The order of adding sets the order getActions returns, which differs from the creation
		// order above.
		m_actions.add(m_sellAction);
        m_actions.add(m_eventAction);
		m_actions.add(m_treatAction);
		m_actions.add(m_feedAction);
		m_actions.add(m_moveAction);
		m_actions.add(m_weighAction);
        m_actions.add(m_scoreAction);
        m_actions.add(m_deathAction);

		// Print actions are kept in a separate vector, returned by getPrintActions.
		m_printActions.add(m_printManifestAction);
		m_printActions.add(m_printDetailsAction);
		m_printActions.add(m_printAction);

		JPanel statusBar = new JPanel();
        statusBar.setLayout(new RanchManagerGridBagLayout());
		
		JLabel ownedTitle = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"));
		JLabel managedTitle = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"));
		JLabel totalTitle = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"));
		
		m_ownedValue = new JLabel("0");
		m_managedValue = new JLabel("0");
		m_totalValue = new JLabel("0");
		
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // The empty panel in column 0 takes all spare width, pushing the titles and counts to the
        // right edge of the bar.
        gc.weightx = 1.0d;
        statusBar.add(new JPanel(), gc);

        gc.gridx = 1;
        gc.weightx = 0.0d;
        // Every following cell gets a right inset of 5 so titles, values and separators do not
        // touch.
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
		
		// A double click on a list row opens that animal in the editor through mouseClicked.
		m_table.addMouseListener(this);

		// These registrations keep this page reachable from the data model singleton until cleanUI
		// removes them.
		RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").addCategoryChangeListener(this);
		m_tabbedPane.addChangeListener(this);
	}
	
	/**
	 * Undoes every registration made in the constructor and in updateModel, so the data model
	 * stops calling a discarded page, then empties the table panel and this container. It is meant
	 * to run once when the page is thrown away.
	 */
	public void cleanUI()
	{
		m_table.getSelectionModel().removeListSelectionListener(this);
		m_table.removeMouseListener(this);
		RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(this);
		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").removeCategoryChangeListener(this);
		m_tabbedPane.removeChangeListener(this);
		
		m_tablePanel.clear();
		removeAll();
	}

	public void actionPerformed(ActionEvent event)
	{
	}
	
	/**
	 * Index 0 is the list tab; any other index means the location tab, so callers always get the
	 * table that is showing.
	 */
	public JTable getTable()
	{
		if (m_tabbedPane.getSelectedIndex() == 0)
			return m_table;
		else
			return m_locationPage.getTable();
	}
	
	/**
	 * Follows the same tab rule as getTable. On the list tab this is null until updateModel has
	 * run.
	 */
	public RanchManagerTableModel getTableModel()
	{
		if (m_tabbedPane.getSelectedIndex() == 0)
			return m_tableModel;
		else
			return m_locationPage.getTableModel();
	}
	
	public void switchToWildlifeEditorPage(WildlifeAnimal animal)
	{
		m_parent.switchToWildlifeEditorPage(animal, m_viewIdentifier);
	}
	
	/**
	 * Before the list model exists there are no columns to size, so only the default layout runs.
	 */
	public void doLayout()
	{
		super.doLayout();
		
		if (m_tablePanel == null || m_tableModel == null)
			return;

		// The inner containers are laid out first so the viewport width read below is current.
		m_tabbedPane.doLayout();
		
		m_mainPagePanel.doLayout();

		m_tablePanel.doLayout();
		
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int totalWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		// every column gets a fixed width; column 1 takes what remains
		for (int i = 0; i < m_tableModel.getColumnCount(); i++)
		{
			String columnName = m_tableModel.getColumnName(i);
			// Example: a header 30 pixels wide at a scale giving 45 extra pixels becomes 75.
			// Column 1 is measured too but its value is not used.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			
			if (i != 1)
			{
				// Min, max and width are set to the same value, which pins the column so the user
				// cannot resize it.
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);		
				totalWidth -= columnWidth;
			}
		}

		// Example: an 800 pixel viewport with other columns of 75, 90 and 100 leaves 535 pixels
		// for column 1.
		m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(totalWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(totalWidth);
		m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(totalWidth);
	}
	
	/**
	 * Only records that the list is stale; nothing is rebuilt until updateModel runs.
	 */
	public void setIsModelDirty(boolean value)
	{
		m_isModelDirty = value;
	}
			
	public void updateModel()
	{		
		// The location tab keeps its own model, which is rebuilt when that tab is the one shown.
		if (m_tabbedPane.getSelectedIndex() == 1)
			m_locationPage.updateModel();

		// First call: the model is built and set up once, and the selection listener is added only
		// here, so valueChanged is registered a single time.
		if (m_tableModel == null)
		{
			m_isModelDirty = false;
			
			m_tableModel = new StockersTableModel(m_table);
			m_table.setModel(m_tableModel);
			m_tablePanel.updateTableUI(m_tableModel);
			
			// The cast needs the header renderer installed by updateTableUI to be a
			// TableHeaderRenderer; the initial sort arrow is put on column 1 with mode 1.
			TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
			hr.setSortMode(1);
			
			m_table.setSelectionMode(m_table.getSelectionModel().MULTIPLE_INTERVAL_SELECTION);
	
			m_table.getSelectionModel().addListSelectionListener(this);
			
			// A fresh model has no selection, so the remembered animal id goes back to the "-1"
			// sentinel.
			m_selectedEntityId = "-1";
			
			m_ownedValue.setText(String.valueOf(m_tableModel.getOwnedCount()));
			m_managedValue.setText(String.valueOf(m_tableModel.getManagedCount()));
			m_totalValue.setText(String.valueOf(m_tableModel.getTotalCount()));
			
			invalidate();
			validate();
			repaint();
			
			return;
		}

		// Later calls rebuild only after an entity event has marked the model dirty, so repeated
		// tab switches cost nothing while data is unchanged.
		if (m_isModelDirty == false)
			return;
		
		m_isModelDirty = false;
					
		// Sort column and direction are read from the old model so the rebuilt table keeps the
		// user's ordering.
		int oldSortDirection = m_tableModel.getSortDirection();
		String oldSortColumn = m_tableModel.getSortingColumn();
		
		// Clearing before the model swap makes valueChanged see an empty selection, which disables
		// the actions and resets the remembered id.
		m_table.clearSelection();
		
		m_tableModel = new StockersTableModel(m_table);
		
		m_tableModel.setSortDirection(oldSortDirection);
		m_tableModel.setSortingColumn(oldSortColumn);
		
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		
		// The header arrow is restored on the column found by its saved name, so that name must
		// still exist in the new model.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(oldSortColumn).getHeaderRenderer();
		hr.setSortMode(oldSortDirection);

		// The owned, managed and total counts are refreshed on every build.
		m_ownedValue.setText(String.valueOf(m_tableModel.getOwnedCount()));
		m_managedValue.setText(String.valueOf(m_tableModel.getManagedCount()));
		m_totalValue.setText(String.valueOf(m_tableModel.getTotalCount()));
				
		invalidate();
		validate();
		repaint();
	}
	
	/**
	 * Drives action enablement from the list selection. Any error is logged and shown in the error
	 * dialog instead of reaching Swing.
	 */
	public void valueChanged(ListSelectionEvent selectionEvent)
	{
		try
		{		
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
				// Forgetting the animal lets reselecting it enable the actions again.
				m_selectedEntityId = "-1";
				
				return;
			}

			// Print details and manifest need only a selected row; the other actions also need a
			// real animal, and entitySelected switches them on.
			m_printDetailsAction.setEnabled(true);
			m_printManifestAction.setEnabled(true);
			
			WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt(m_table.getSelectedRow());
	
			// A row with no animal behind it keeps the print actions enabled but turns every
			// animal action off.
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
			
			// With several rows selected nothing more changes, so the actions keep the state from
			// the first single selection and no event is fired.
			if (m_table.getSelectedRowCount() > 1)
				return;
					
			// If the fired event comes back to entitySelected on this page, it selects the same
			// row again; this check makes that second call return instead of firing another event.
			if (animal.getUniqueId().equals(m_selectedEntityId))
				return;
			
			m_selectedEntityId = animal.getUniqueId();
			
			// The id is recorded even while hidden, but only a visible page broadcasts the
			// selection to other views.
			if (isVisible() == false)
				return;
			
			EntitySelectionEvent event = new EntitySelectionEvent(this, animal);
			RanchManagerDataModel.getInstance().fireEntitySelectedEvent(event);
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));					
		}
	}
	
	/**
	 * Mirrors a selection made anywhere in the application into the list. Events for other entity
	 * types are ignored, and nothing happens before the model exists.
	 */
	public void entitySelected(EntitySelectionEvent event)
	{
		try
		{
			if (m_tableModel == null)
				return;

			if (event == null || (event.getEntity() instanceof WildlifeAnimal) == false)
			{
				return;
			}
			
			WildlifeAnimal selected = (WildlifeAnimal)event.getEntity();
	
			// Animals are matched by unique id, not by object identity, because the model may hold
			// different instances of the same animal.
			for (int i = 0; i < m_tableModel.getRowCount(); i++)
			{
				WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt(i);
				
				if (animal.getUniqueId().equals(selected.getUniqueId()))
				{
					// Selecting the row here calls valueChanged, which finds the id already
					// recorded when this page fired the event.
					m_table.setRowSelectionInterval(i, i);
					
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

			// When the animal is not in the list, the actions are disabled and the selection is
			// dropped so no hidden row stays targeted.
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
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Changes to animals, breeds, owners or locations can change what rows show, so any of them
	 * makes the list stale.
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		if (event.getEntity() instanceof WildlifeAnimal
				|| event.getEntity() instanceof Breed
				|| event.getEntity() instanceof Owner
				|| event.getEntity() instanceof Location)
		{
			setIsModelDirty(true);
		}
	}
			
	public void entityDeleted(EntityChangeEvent event)
	{
		if (event.getEntity() instanceof WildlifeAnimal
				|| event.getEntity() instanceof Breed
				|| event.getEntity() instanceof Owner
				|| event.getEntity() instanceof Location)
		{
			// A deleted entity can remove or shift rows, so the selection and remembered id are
			// dropped before the list is rebuilt.
			m_table.clearSelection();
			
			m_selectedEntityId = "-1";
			
			setIsModelDirty(true);
		}		
	}
			
	public void entityCreated(EntityChangeEvent event)
	{
		if (event.getEntity() instanceof WildlifeAnimal
				|| event.getEntity() instanceof Breed
				|| event.getEntity() instanceof Owner
				|| event.getEntity() instanceof Location)
		{
			// Created entities add rows and shift row indices, so the current selection is dropped
			// for the same reason as on delete.
			m_table.clearSelection();
			
			m_selectedEntityId = "-1";
			
			setIsModelDirty(true);
		}
	}
	
	public void categoryChanged(CategoryChangeEvent event)
	{
	}

	/**
	 * Switching tabs clears both tabs' selections so actions never act on a row hidden in the
	 * other tab. The selected tab is refreshed here.
	 */
	public void stateChanged(ChangeEvent event)
	{
		// The wait cursor is turned off on both the normal path and the error path so a failed
		// rebuild cannot leave it on.
		try
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			
			m_table.clearSelection();
			m_locationPage.clearSelection();
			m_selectedEntityId = "-1";

			// Only the tab now showing is refreshed; the list tab's rebuild still happens only if
			// its model is dirty.
			if (m_tabbedPane.getSelectedIndex() == 0)
				updateModel();
			else
				m_locationPage.updateModel();
			
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		catch(Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * rowAtPoint gives -1 for a click below the last row, which this check ignores.
	 */
	protected void handleDoubleClickEvent(int row)
	{
		if (row < 0)
			return;
		
		WildlifeAnimal animal = (WildlifeAnimal)m_tableModel.getObjectAt(row);
		m_parent.switchToWildlifeEditorPage(animal, m_viewIdentifier);
	}
	
	public void mouseClicked(MouseEvent e)
	{
		try
		{
			// A click count above one counts as a double click; single clicks are left to the
			// selection listener.
			if (e.getClickCount() > 1)
				handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mousePressed(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
				
	public Vector getActions()
	{
		return m_actions;
	}
		
	public Vector getPrintActions()
	{
		return m_printActions;
	}

	public Owner getCurrentOwner()
	{
		return m_currentOwner;
	}
	
	public JPanel getStatusBar()
	{
		return m_statusBar;
	}
	
	/**
	 * Prints whichever tab is showing: the list as a one-segment landscape report, or the location
	 * page through its own print method.
	 */
	public class PrintAction extends AbstractAction
	{
		public PrintAction()
		{
			// The icon is set through the constructor, then NAME is replaced with the tip text,
			// which toString returns.
			super("", UIMainConstants.loadImage("I_PRINT"));
			
			putValue(NAME, UIMainConstants.loadString("S_PRINT_TIP"));
		}
				
		public String toString()
		{
			return getValue(NAME).toString();
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				if (m_tabbedPane.getSelectedIndex() == 0)
				{
					Vector segments = new Vector(1, 1);
					
					TableSegment stockersSegment = new TableSegment(
							UIConstants.loadString("S_STOKCERS_TITLE", String.valueOf(RanchManagerApplication.getApplicationFrame().getCurrentYear())), 
							m_tableModel, 
							new StockersTableCellPrintRenderer(StockersPage.this));
					
					// The footer uses the status bar's label text, so the printed counts match
					// what the page shows.
					stockersSegment.setFooter(new StockersPrintFooter(m_ownedValue.getText(), m_managedValue.getText(), m_totalValue.getText()));
					segments.add(stockersSegment);
					
					Report report = new Report(segments, Report.PRINT_LANDSCAPE);
			        report.print();
				}
				else
				{
					m_locationPage.print();
				}
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	private StockersLocationPage m_locationPage = null;
		
	private JPanel m_mainPagePanel = null;
	
	private TablePanel m_tablePanel = null;
	
	private JTable m_table = null;
	
	private StockersTableModel m_tableModel = null;
	
    // entity selection info
    private String m_selectedEntityId = "-1";
      
	/**
	 * Set by entity change events and cleared by updateModel when it rebuilds.
	 */
	private boolean m_isModelDirty = false;
	private WildlifeAnimalPanel m_parent = null;
	private JTabbedPane m_tabbedPane = null;
	private JLabel m_ownedValue = null;
	private JLabel m_managedValue = null;
	private JLabel m_totalValue = null;
	private JPanel m_statusBar = null;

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
	private PrintAction m_printAction = null;
		
	private Owner m_currentOwner = null;
	
	/**
	 * Initial capacity and growth step for the action vectors returned to callers; the vectors
	 * themselves are returned, not copies.
	 */
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);

	private ViewIdentifier m_viewIdentifier = new ViewIdentifier();
}
