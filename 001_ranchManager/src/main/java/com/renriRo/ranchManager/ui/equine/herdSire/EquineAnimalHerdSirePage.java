package com.renriRo.ranchManager.ui.equine.herdSire;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.EquineAnimalPresentationDetails;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.ui.equine.AddNoteAction;
import com.renriRo.ranchManager.ui.equine.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.equine.AnimalDeathAction;
import com.renriRo.ranchManager.ui.equine.AnimalEventAction;
import com.renriRo.ranchManager.ui.equine.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.equine.BuyAnimalAction;
import com.renriRo.ranchManager.ui.equine.CheckRemindersAction;
import com.renriRo.ranchManager.ui.equine.EquineAnimalActionSupport;
import com.renriRo.ranchManager.ui.equine.EquineAnimalPanel;
import com.renriRo.ranchManager.ui.equine.EquineOffspringTreePanel;
import com.renriRo.ranchManager.ui.equine.EquinePedigreeTreePanel;
import com.renriRo.ranchManager.ui.equine.FeedAnimalAction;
import com.renriRo.ranchManager.ui.equine.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.equine.MeasureAnimalAction;
import com.renriRo.ranchManager.ui.equine.MoveAnimalAction;
import com.renriRo.ranchManager.ui.equine.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.equine.PrintManifestAction;
import com.renriRo.ranchManager.ui.equine.ReminderEventAction;
import com.renriRo.ranchManager.ui.equine.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.equine.SellAnimalAction;
import com.renriRo.ranchManager.ui.equine.ShowAnimalAction;
import com.renriRo.ranchManager.ui.equine.TrainAnimalAction;
import com.renriRo.ranchManager.ui.equine.TreatAnimalAction;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.editor.PrintDetailsAction;
import com.renriRo.ranchManager.ui.guides.CustomTableDefinitionGuideBook;
import com.renriRo.ranchManager.ui.guides.CustomTableDefinitionGuidePage;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.ExcelFileFilter;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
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
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
* This is the animal herd sire page in the equine module. This page is responsible
* for displaying the animal entity table model data in a flat file table. This page is
* also responsible for the tabular layout of this table page along with the various
* tree panels that display the animal data in a logical hierarchal form.
*/
public class EquineAnimalHerdSirePage extends JPanel implements 
	ListSelectionListener, EntitySelectionListener, EntityChangeListener,CategoryChangeListener,
	MouseListener, ChangeListener, EquineAnimalActionSupport, ToolBarExtension, ActionListener,
	TableColumnModelListener {

	// Static table definition.
	protected static final String TABLE_DEF_ID = "HerdSires";

	/**
	* Creates the herd sire page.
	* 
	* @param parent Parent view component, used to switch between the editor and
	* table view.
	*/
	public EquineAnimalHerdSirePage (EquineAnimalPanel parent) {
		super (new BorderLayout ());
		EntityTypeManager				entityMgr = null;
		EquineAnimalPresentationDetails	preDetails = null;
		JMenuItem						propertiesMenuItem = null;
		JPanel							filterPanel = null;
		JLabel							filterLabel = null;
		GridBagConstraints				gc = null;
		TableHeaderRenderer				hr = null;
		JPanel							statusBar = null;
		JLabel							ownedTitle = null;
		JLabel							managedTitle = null;
		JLabel							totalTitle = null;

		// Initialize the viewID object.
		m_viewIdentifier.m_categoryId = "EquineAnimalCategory";
		m_viewIdentifier.m_viewId = "VIEW_HERD_SIRES";

		// Popup menu properties table action.
		propertiesMenuItem = new JMenuItem (new EquineAnimalHerdSirePage.CustomizeTableAction ());
		m_popupMenu.add (propertiesMenuItem);

		//
		// Layout the filter panel here.
		//
		filterPanel = new JPanel ();
		filterPanel.setLayout (new RanchManagerGridBagLayout ());
		m_filterValue = new AutoCompleteTextField (10, new AnimalFilterTableModel ());
		m_filterValue.setText (UIConstants.loadString ("S_ALL_ANIMALS"));
		m_filterValue.addActionListener (this);
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets (2, 10, 2, 10);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		filterPanel.add (new JPanel(), gc);
		gc.gridx = 4;
		filterPanel.add (new JPanel (), gc);
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.insets = new RMInsets (2, 2, 2, 2);
		gc.fill = GridBagConstraints.NONE;
		filterLabel = new JLabel (UIConstants.loadString ("S_FILTER_VIEW_LABEL"),
			JLabel.LEFT);
		filterPanel.add (filterLabel, gc);
		gc.gridx = 2;
		filterPanel.add (m_filterValue, gc);
		gc.gridx = 3;
		filterPanel.setBorder (new ToolBorder ());
		add (filterPanel, java.awt.BorderLayout.NORTH);

		// Initialize the tabbed pane stuff.
		m_tabbedPane = new JTabbedPane (JTabbedPane.BOTTOM);

		m_parent = parent;

		//
		// Initialize the table stuff here.
		//
		m_table = new JTable ();
		m_table.setDefaultRenderer (CustomEntityTableModel.CustomEntityTableHolder.class,
			new HerdSireCustomTableCellRenderer ());

		// Initialize the table model.
		entityMgr = RanchManagerDataModel.getInstance ()
			.retrieveDataCategory ("EquineAnimalCategory")
			.getEntityTypeManager ();
		preDetails = (EquineAnimalPresentationDetails)entityMgr.getPresentationDetails ();
		m_tableDef = preDetails.getTableDefinition (TABLE_DEF_ID);
		// The first time this page is shown there is no saved definition for this table ID, so a
		// default one is built and registered with the presentation details right away.
		if (m_tableDef == null) {
			m_tableDef = initTableDefinition ();
			preDetails.updateTableDefinition (m_tableDef);
		}
		m_tableModel = new HerdSireCustomTableModel (m_table, m_tableDef);
		m_table.setModel (m_tableModel);
		m_tablePanel = new TablePanel (m_table, m_tableDef);
		m_tablePanel.setResizingAllowed (true);
		// The cast expects the sort column's header renderer to be a TableHeaderRenderer, so the
		// sort indicator shows the saved direction.
		hr = (TableHeaderRenderer)m_table.getColumn (
			m_table.getModel ().getColumnName (m_tableDef.getSortColumn ()))
			.getHeaderRenderer ();
		hr.setSortMode (m_tableDef.getSortDirection ());

		// Add the tabbed pane to the layout.
		add (m_tabbedPane, java.awt.BorderLayout.CENTER);

		//
		// Now, create the various actions objects required to support
		// this page. Each action is given this page as its action
		// support object.
		//
		m_sellAction = new SellAnimalAction (this);
		m_mark4SaleAction = new MarkAnimalForSaleAction (this);
		m_deathAction = new AnimalDeathAction (this);
		m_treatAction = new TreatAnimalAction (this);
		m_checkRemindersAction = new CheckRemindersAction (this);
		m_parasiteAction = new ParasiteTestsAction (this);
		m_reminderAction = new ReminderEventAction (this);
		m_trainAction = new TrainAnimalAction (this);
		m_noteAction = new AddNoteAction (this);
		m_feedAction = new FeedAnimalAction (this);
		m_moveAction = new MoveAnimalAction (this);
		m_eventAction = new AnimalEventAction (this);
		m_printAction = new PrintAction ();
		m_printManifestAction = new PrintManifestAction (this);
		m_scoreAction = new ScoreAnimalAction (this);
		m_showAction = new ShowAnimalAction (this);
		m_measureAction = new MeasureAnimalAction (this);
		m_printDetailsAction = new PrintDetailsAction (this);
		m_printToExcelAction = new PrintToExcelAction ();
		m_printSelectedAction = new PrintSelectedAction ();
		m_buyAction = new BuyAnimalAction (this);

		// By default these buttons are "off".
		m_sellAction.setEnabled (false);
		// The per-animal actions start disabled and are enabled only once a row or entity is
		// selected. The buy action and the check-reminders action do not depend on a selection and
		// stay enabled.
		m_mark4SaleAction.setEnabled (false);
		m_deathAction.setEnabled (false);
		m_treatAction.setEnabled (false);
		m_parasiteAction.setEnabled (false);
		m_reminderAction.setEnabled (false);
		m_trainAction.setEnabled (false);
		m_noteAction.setEnabled (false);
		m_feedAction.setEnabled (false);
		m_moveAction.setEnabled (false);
		m_eventAction.setEnabled (false);
		m_scoreAction.setEnabled (false);
		m_showAction.setEnabled (false);
		m_measureAction.setEnabled (false);
		m_printDetailsAction.setEnabled (false);
		m_printManifestAction.setEnabled (false);

		// Now add the actions to the actions collection.
		m_actions.add (m_buyAction);
		m_actions.add (m_sellAction);
		m_actions.add (m_mark4SaleAction);
		m_actions.add (m_eventAction);
		m_actions.add (m_treatAction);
		m_actions.add (m_parasiteAction);
		m_actions.add (m_reminderAction);
		m_actions.add (m_checkRemindersAction);
		m_actions.add (m_trainAction);
		m_actions.add (m_noteAction);
		m_actions.add (m_feedAction);
		m_actions.add (m_moveAction);
		m_actions.add (m_scoreAction);
		m_actions.add (m_showAction);
		m_actions.add (m_measureAction);
		m_actions.add (m_deathAction);

		// Add print actions.
		m_printActions.add (m_printManifestAction);
		m_printActions.add (m_printDetailsAction);
		m_printActions.add (m_printAction);
		m_printActions.add (m_printToExcelAction);
		m_printActions.add (m_printSelectedAction);

		// Add the table as a tab.
		m_tabbedPane.addTab (UIConstants.loadString ("S_LIST_TAB_TITLE"),
			m_tablePanel);

		//
		// Init the browse tree panel.
		//
		m_browsePanel = new AnimalBrowseTreePanel (m_tableModel.getAllItems (), m_parent);
		// The tree tabs are built from the same item list as the table and start hidden; their
		// data is refreshed when their tab is selected.
		m_browsePanel.setTabShowing (false);
		m_tabbedPane.addTab (UIConstants.loadString ("S_BROWSE_TAB_TITLE"),
			m_browsePanel);

		//
		// Init the pedigree panel.
		//
		m_pedigreePanel = new EquinePedigreeTreePanel (m_tableModel.getAllItems (), m_parent);
		m_pedigreePanel.setTabShowing (false);
		m_tabbedPane.addTab (UIConstants.loadString ("S_PEDIGREE_TAB_TITLE"),
			m_pedigreePanel);

		//
		// Init the offspring panel.
		//
		m_offspringPanel = new EquineOffspringTreePanel (m_tableModel.getAllItems (), m_parent);
		m_offspringPanel.setTabShowing (false);
		m_tabbedPane.addTab (UIConstants.loadString ("S_OFFSPRING_TAB_TITLE"),
			m_offspringPanel);

		//
		// Layout out the status bar panel here.
		//
		statusBar = new JPanel ();
		statusBar.setLayout (new RanchManagerGridBagLayout ());
		ownedTitle = new JLabel (UIConstants
			.loadString ("S_OWNED_STATUS_TITLE"));
		managedTitle = new JLabel (UIConstants
			.loadString ("S_MANAGED_STATUS_TITLE"));
		totalTitle = new JLabel (UIConstants
			.loadString ("S_TOTAL_STATUS_TITLE"));
		m_ownedValue = new JLabel (Integer.toString (m_tableModel.getOwnedCount ()));
		m_managedValue = new JLabel (Integer.toString (m_tableModel.getManagedCount ()));
		m_totalValue = new JLabel (Integer.toString (m_tableModel.getTotalCount ()));
		gc = new GridBagConstraints ();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		statusBar.add (new JPanel (), gc);
		gc.gridx = 1;
		gc.weightx = 0;
		gc.insets = new RMInsets (0, 0, 0, 5);
		statusBar.add (ownedTitle, gc);
		gc.gridx = 2;
		gc.insets = new RMInsets (0, 0, 0, 5);
		statusBar.add (m_ownedValue, gc);
		gc.gridx = 3;
		gc.insets = new RMInsets (0, 0, 0, 5);
		statusBar.add (new LineSeparator (), gc);
		gc.gridx = 4;
		gc.insets = new RMInsets (0, 0, 0, 5);
		statusBar.add (managedTitle, gc);
		gc.gridx = 5;
		gc.insets = new RMInsets (0, 0, 0, 5);
		statusBar.add (m_managedValue, gc);
		gc.gridx = 6;
		gc.insets = new RMInsets (0, 0, 0, 5);
		statusBar.add (new LineSeparator (), gc);
		gc.gridx = 7;
		gc.insets = new RMInsets (0, 0, 0, 5);
		statusBar.add (totalTitle, gc);
		gc.gridx = 8;
		gc.insets = new RMInsets (0, 0, 0, 5);
		statusBar.add (m_totalValue, gc);
		m_statusBar = statusBar;

		// Set the table selection properties.
		m_table.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_table.getSelectionModel ().addListSelectionListener (this);

		// Add the mouse listener to the table.
		m_table.addMouseListener (this);

		// Add the column model listener to track column width changes.
		m_table.getTableHeader ().getColumnModel ().addColumnModelListener (this);

		// Add to the data model listener object lists.
		RanchManagerDataModel.getInstance ().addEntitySelectionListener (this);
		RanchManagerDataModel.getInstance ().addEntityChangeListener (this);
		RanchManagerDataModel.getInstance ()
			.retrieveDataCategory ("EquineAnimalCategory")
			.addCategoryChangeListener (this);

		// Register the sub view panels as entity selection and
		// category change listeners.
		RanchManagerDataModel.getInstance ().addEntitySelectionListener (m_browsePanel);
		RanchManagerDataModel.getInstance ()
			.retrieveDataCategory ("EquineAnimalCategory")
			.addCategoryChangeListener (m_browsePanel);
		RanchManagerDataModel.getInstance ().addEntitySelectionListener (m_pedigreePanel);
		RanchManagerDataModel.getInstance ()
			.retrieveDataCategory ("EquineAnimalCategory")
			.addCategoryChangeListener (m_pedigreePanel);
		RanchManagerDataModel.getInstance ().addEntitySelectionListener (m_offspringPanel);
		RanchManagerDataModel.getInstance ()
			.retrieveDataCategory ("EquineAnimalCategory")
			.addCategoryChangeListener (m_offspringPanel);

		// Add this class as a change listener to the tabbed pane object here.
		m_tabbedPane.addChangeListener (this);
	}

	/**
	* Cleans up any outstanding event listeners or configurations.
	*/
	public void cleanUI () {

		// Remove listeners.
		m_filterValue.removeActionListener (this);
		m_table.getSelectionModel ().removeListSelectionListener (this);
		m_table.removeMouseListener (this);
		m_table.getTableHeader ().getColumnModel ()
			.removeColumnModelListener (this);

		// Stop listening to the data model.
		RanchManagerDataModel.getInstance ().removeEntitySelectionListener (this);
		RanchManagerDataModel.getInstance ().removeEntityChangeListener (this);
		RanchManagerDataModel.getInstance ()
			.retrieveDataCategory ("EquineAnimalCategory")
			.removeCategoryChangeListener (this);
		RanchManagerDataModel.getInstance ().removeEntitySelectionListener (m_browsePanel);
		RanchManagerDataModel.getInstance ()
			.retrieveDataCategory ("EquineAnimalCategory")
			.removeCategoryChangeListener (m_browsePanel);
		RanchManagerDataModel.getInstance ().removeEntitySelectionListener (m_pedigreePanel);
		RanchManagerDataModel.getInstance ()
			.retrieveDataCategory ("EquineAnimalCategory")
			.removeCategoryChangeListener (m_pedigreePanel);
		RanchManagerDataModel.getInstance ().removeEntitySelectionListener (m_offspringPanel);
		RanchManagerDataModel.getInstance ()
			.retrieveDataCategory ("EquineAnimalCategory")
			.removeCategoryChangeListener (m_offspringPanel);

		// Remove the change listener.
		m_tabbedPane.removeChangeListener (this);

		// Now clean up the sub components.
		m_browsePanel.cleanUI ();
		m_pedigreePanel.cleanUI ();
		m_offspringPanel.cleanUI ();
		m_tablePanel.clear ();

		// Finally, remove all components.
		removeAll ();
	}

	/**
	* Initializes the table definition object with default data.
	* 
	* @return TableDefinition object containing default table layout information.
	*/
	protected TableDefinition initTableDefinition () {
		EntityTypeManager	entityMgr = null;
		TableDefinition		retValue = null;
		TableColumnInfo[]	columnInfo = null;

		entityMgr = RanchManagerDataModel.getInstance ()
			.retrieveDataCategory ("EquineAnimalCategory")
			.getEntityTypeManager ();
		retValue = new TableDefinition ();
		retValue.setDataCategoryID ("EquineAnimalCategory");
		retValue.setSortColumn (1);
		retValue.setSortDirection (1);
		retValue.setTableID (TABLE_DEF_ID);
		columnInfo = new TableColumnInfo[7];
		columnInfo[0] = new TableColumnInfo ();
		columnInfo[0].setColumnID (28);
		columnInfo[0].setColumnName 
			(entityMgr.getAttributeName (28));
		columnInfo[0].setColumnType 
			(entityMgr.getAttributeType (28));
		columnInfo[0].setFieldLength (0);
		columnInfo[0].setFillColumn (false);
		columnInfo[0].setMinimumSize (0);
		columnInfo[0].setColumnSize (0);
		columnInfo[0].setPrintSize (-1);
		columnInfo[1] = new TableColumnInfo ();
		columnInfo[1].setColumnID (0);
		columnInfo[1].setColumnName 
			(entityMgr.getAttributeName (0));
		columnInfo[1].setColumnType 
			(entityMgr.getAttributeType (0));
		columnInfo[1].setFieldLength (0);
		columnInfo[1].setFillColumn (true);
		columnInfo[1].setMinimumSize (0);
		columnInfo[1].setColumnSize (0);
		columnInfo[1].setPrintSize (-1);
		columnInfo[2] = new TableColumnInfo ();
		columnInfo[2].setColumnID (2);
		columnInfo[2].setColumnName 
			(entityMgr.getAttributeName (2));
		columnInfo[2].setColumnType 
			(entityMgr.getAttributeType (2));
		columnInfo[2].setFieldLength (7);
		columnInfo[2].setFillColumn (false);
		columnInfo[2].setMinimumSize (0);
		columnInfo[2].setColumnSize (0);
		columnInfo[2].setPrintSize (-2);
		columnInfo[3] = new TableColumnInfo ();
		columnInfo[3].setColumnID (15);
		columnInfo[3].setColumnName 
			(entityMgr.getAttributeName (15));
		columnInfo[3].setColumnType 
			(entityMgr.getAttributeType (15));
		columnInfo[3].setFieldLength (0);
		columnInfo[3].setFillColumn (false);
		columnInfo[3].setMinimumSize (0);
		columnInfo[3].setColumnSize (0);
		columnInfo[3].setPrintSize (-2);
		columnInfo[4] = new TableColumnInfo ();
		columnInfo[4].setColumnID (29);
		columnInfo[4].setColumnName 
			(entityMgr.getAttributeName (29));
		columnInfo[4].setColumnType 
			(entityMgr.getAttributeType (29));
		columnInfo[4].setFieldLength (0);
		columnInfo[4].setFillColumn (false);
		columnInfo[4].setMinimumSize (0);
		columnInfo[4].setColumnSize (0);
		columnInfo[4].setPrintSize (-2);
		columnInfo[5] = new TableColumnInfo ();
		columnInfo[5].setColumnID (13);
		columnInfo[5].setColumnName 
			(entityMgr.getAttributeName (13));
		columnInfo[5].setColumnType 
			(entityMgr.getAttributeType (13));
		columnInfo[5].setFieldLength (0);
		columnInfo[5].setFillColumn (true);
		columnInfo[5].setMinimumSize (0);
		columnInfo[5].setColumnSize (0);
		columnInfo[5].setPrintSize (-1);
		columnInfo[6] = new TableColumnInfo ();
		columnInfo[6].setColumnID (19);
		columnInfo[6].setColumnName 
			(entityMgr.getAttributeName (19));
		columnInfo[6].setColumnType 
			(entityMgr.getAttributeType (19));
		columnInfo[6].setFieldLength (0);
		columnInfo[6].setFillColumn (false);
		// The last column has a fixed minimum, display and print width of 110.
		columnInfo[6].setMinimumSize (110);
		columnInfo[6].setColumnSize (110);
		columnInfo[6].setPrintSize (110);
		retValue.setColumnInfo (columnInfo);
		return retValue;
	}

	/**
	* Returns the table being managed by this view page object.
	* 
	* @return This page's table.
	*/
	public JTable getTable () {
		return m_table;
	}

	/**
	* Returns the table model being managed by this view page object.
	* 
	* @return This page's table's model object.
	*/
	public RanchManagerTableModel getTableModel () {
		return m_tableModel;
	}

	/**
	* Notifies the parent view container to switch views over to the
	* specified animal's editor view page.
	* 
	* @param animal The animal to display in the editor view page.
	*/
	public void switchToEquineEditorPage (EquineAnimal animal) {
		m_parent.switchToEquineEditorPage (animal, m_viewIdentifier);
	}

	/**
	* Manages the size and position of the sub components displayed
	* on the page.
	*/
	public void doLayout () {
		// Declare method variables.
		FontMetrics			fm = null;
		String				columnName = null;
		int					columnWidth = 0;
		int					idx = 0;
		int					remainingWidth = 0;
		int					fillColumns = 0;
		int					roundingError = 0;
		int					count = 0;

		super.doLayout ();

		// If no components have been created yet, do nothing.
		if (m_tablePanel == null) {
			return;
		}

		// Layout the tabbed pane and the table panel.
		m_tabbedPane.doLayout ();
		m_tablePanel.doLayout ();

		//
		// Set the column widths here.
		//
		fm = m_table.getFontMetrics (m_table.getFont ());
		remainingWidth = m_tablePanel.getScrollPane ().getViewport ()
			.getSize ().width;

		// Determine if we need to resize.
		if (remainingWidth < 0) {
			return;
		}

		// Loop through the columns of the table and figure out how
		// much total space has been used up so far. Set column widths
		// also with this method.
		for (idx = 0; idx < m_tableModel.getColumnCount (); idx++) {
			columnName = m_tableModel.getColumnName (idx);
			columnWidth = fm.stringWidth (columnName) 
				+ UIHelper.getScaledWidth (45);
			if (m_tableDef.getColumnInfo ()[idx].getMinimumSize () == 0) {
				m_table.getColumn (columnName).setMinWidth (columnWidth);
				m_tableDef.getColumnInfo ()[idx].setMinimumSize (columnWidth);
			} else {
				m_table.getColumn (columnName).setMinWidth 
					(m_tableDef.getColumnInfo ()[idx].getMinimumSize ());
			}
			// A fixed column with no stored size takes the computed header width, and that width
			// is saved as its size. Any column with a stored size keeps it. Only fill columns
			// without a stored size share what is left over.
			if (!m_tableDef.getColumnInfo ()[idx].isFillColumn () 
					&& m_tableDef.getColumnInfo()[idx].getColumnSize() <= 0) {
				m_table.getColumn (columnName).setWidth (columnWidth);
				m_table.getColumn (columnName).setPreferredWidth (columnWidth);
				m_tableDef.getColumnInfo ()[idx].setColumnSize (columnWidth);
				remainingWidth -= columnWidth;
			} else if (m_tableDef.getColumnInfo ()[idx].getColumnSize () > 0) {
				columnWidth = m_tableDef.getColumnInfo ()[idx].getColumnSize ();
				m_table.getColumn (columnName).setWidth (columnWidth);
				m_table.getColumn (columnName).setPreferredWidth (columnWidth);
				remainingWidth -= columnWidth;
			} else if (m_tableDef.getColumnInfo ()[idx].isFillColumn ()) {
				fillColumns++;
			}
		}

		// Now attempt to size the columns which have the filled
		// flag set.
		if (fillColumns > 0) {
			// The integer division leaves a remainder that is given to the first fill column so
			// the fill columns together use exactly the remaining width. For example, 1003 pixels
			// left over two fill columns gives 501 each, a rounding error of 1, and widths of 502
			// and 501.
			roundingError = remainingWidth - (fillColumns
				* (remainingWidth / fillColumns));
			count = 0;
			for (idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
				if (m_tableDef.getColumnInfo()[idx].isFillColumn()) {
					if (count == 0) {
						m_table.getColumn (m_tableModel.getColumnName (idx))
							.setWidth (remainingWidth / fillColumns 
								+ roundingError);
						m_tableDef.getColumnInfo ()[idx].setColumnSize 
							(remainingWidth / fillColumns + roundingError);
						m_table.getColumn (m_tableModel.getColumnName (idx))
							.setPreferredWidth (remainingWidth / fillColumns 
								+ roundingError);
					} else {
						m_table.getColumn (m_tableModel.getColumnName (idx))
							.setWidth (remainingWidth / fillColumns);
						m_tableDef.getColumnInfo ()[idx].setColumnSize 
							(remainingWidth / fillColumns);
						m_table.getColumn (m_tableModel.getColumnName (idx))
							.setPreferredWidth (remainingWidth / fillColumns);
					}
					count++;
				}
			}
		}

		// Mark the table definition initialization flag as
		// true here.
		m_tableDef.setInitialized (true);
	}

	/**
	* Sets the dirty flag for this page.
	* 
	* @param value Boolean flag value.
	*/
	public void setIsModelDirty (boolean value) {
		// The dirty flag is passed down to each tree panel so they rebuild as well when next
		// refreshed.
		m_isModelDirty = value;
		m_browsePanel.setIsModelDirty (value);
		m_pedigreePanel.setIsModelDirty (value);
		m_offspringPanel.setIsModelDirty (value);
	}

	/**
	* Ensures that the data in the data model is consistent with
	* the data in the UI view.
	*/
	public void updateModel () {
		// Declare method variables.
		int						oldSortDirection = 0;
		String					oldSortColumn = null;
		int						currentSelection[] = null;
		String					selectionIds[] = null;
		int						idx = 0;
		int						filterEnum = 0;
		TableHeaderRenderer		hr = null;
		EquineAnimal			currentAnimal = null;
		int						idx1 = 0;
		int						selectedRow = 0;
		EquineAnimal			animal = null;

		try {
			if (!m_isModelDirty) {
				return;
			}
			// The column model listener is detached while the model is swapped, so the column
			// widths the rebuild produces are not written back into the table definition by
			// columnMarginChanged. It is re-attached both at the end of the try block and in the
			// catch block, so a failure here does not leave the page deaf to later width changes.
			m_table.getTableHeader ().getColumnModel ()
				.removeColumnModelListener (this);
			// The flag is cleared before the rebuild, so a rebuild that throws is not retried on
			// the next call until something marks the page dirty again.
			m_isModelDirty = false;

			// Remember the sort direction of the existing table model.
			// Also, find out the selected object. We will try to
			// re-select it in the new table.
			oldSortDirection = m_tableModel.getSortDirection ();
			oldSortColumn = m_tableModel.getSortingColumn ();
			currentSelection = m_table.getSelectedRows ();
			// Selected rows are remembered by unique ID rather than by row index, because the
			// rebuilt model may filter or order rows differently and the old indices would point
			// at other animals.
			selectionIds = new String[currentSelection.length];
			for (idx = 0; idx < currentSelection.length; idx++) {
				selectionIds[idx] = ((EquineAnimal)m_tableModel.getObjectAt (
					currentSelection[idx])).getUniqueId ();
			}
			m_table.clearSelection ();

			// Get the filter value.
			filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow () != null) {
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow ()).
					enumValue;
			}

			// The model is dirty so the table needs
			// to be regenerated.
			m_tableModel = new HerdSireCustomTableModel (m_table, 
				m_tableDef, filterEnum);
			m_tableModel.setSortDirection (oldSortDirection);
			m_tableModel.setSortingColumn (oldSortColumn);
			m_table.setModel (m_tableModel);
			m_tablePanel.updateTableUI (m_tableModel);
			try {
				hr = (TableHeaderRenderer)m_table.getColumn (oldSortColumn)
					.getHeaderRenderer ();
				hr.setSortMode (oldSortDirection);
			} catch (IllegalArgumentException exc) {
				// The previous sort column is no longer part of the table.
			}

			// Update any tree based additional tabs here as well.
			if (m_tabbedPane.getSelectedIndex () == 1) {
				m_browsePanel.setAnimalData (m_tableModel.getAllItems ());
				m_browsePanel.updateModel ();
			} else if (m_tabbedPane.getSelectedIndex () == 2) {
				m_pedigreePanel.setAnimalData (m_tableModel.getAllItems ());
				m_pedigreePanel.updateModel ();
			} else if (m_tabbedPane.getSelectedIndex () == 3) {
				m_offspringPanel.setAnimalData (m_tableModel.getAllItems ());
				m_offspringPanel.updateModel ();
			}

			// Update the totals.
			m_ownedValue.setText (Integer.toString 
				(m_tableModel.getOwnedCount ()));
			m_managedValue.setText (Integer.toString 
				(m_tableModel.getManagedCount ()));
			m_totalValue.setText (Integer.toString 
				(m_tableModel.getTotalCount ()));

			// Reset the selected ID.
			m_selectedEntityId = "-1";
			m_table.clearSelection ();
			// Selection is restored only while the list tab is showing.
			if (m_tabbedPane.getSelectedIndex () == 0) {
				for (idx = 0; idx < m_tableModel.getRowCount (); idx++) {
					currentAnimal = (EquineAnimal)m_tableModel.getObjectAt (idx);
					// Every row whose ID matches any remembered ID is re-selected, so a multi-row
					// selection survives the rebuild.
					for (idx1 = 0; idx1 < selectionIds.length; idx1++) {
						if (currentAnimal.getUniqueId ()
								.equals (selectionIds[idx1])) {
							m_table.addRowSelectionInterval (idx, idx);
							break;
						}
					}
				}
				selectedRow = m_table.getSelectedRow ();
				if (selectedRow > 0) {
					animal = (EquineAnimal)m_tableModel
						.getObjectAt (selectedRow);
					m_selectedEntityId = animal.getUniqueId ();
				}
			}

			// Update the page components.
			invalidate();
			validate();
			repaint();

			// Re-attach the column model listener.
			m_table.getTableHeader ().getColumnModel ()
				.addColumnModelListener (this);
		} catch (RuntimeException exc) {
			m_table.getTableHeader ().getColumnModel ()
				.addColumnModelListener (this);
			RanchManagerErrorDialog.displayError 
				(LogService.error (this, exc, exc.getMessage ()));
		}
	}

	//////////////////////////////////////////////////////////////////////
	// ListSelectionListener Implementation
	//////////////////////////////////////////////////////////////////////

	/**
	* Processes a list or table selection change event. This method is
	* responsible for selecting the correct corresponding entity object
	* in the data model.
	* 
	* @param event The list selection event that was fired from the
	* 			   table or list component.
	*/
	public void valueChanged (ListSelectionEvent event) {
		// Declare method variables.
		EquineAnimal			animal = null;
		EntitySelectionEvent	entitySelectionEvent = null;

		try {
			//
			// If the table is empty, disable the various action
			// buttons and return.
			//
			if (m_tableModel.getRowCount () == 0 
					|| m_table.getSelectedRow () == -1) {
				m_deathAction.setEnabled (false);
				m_sellAction.setEnabled (false);
				m_mark4SaleAction.setEnabled (false);
				m_treatAction.setEnabled (false);
				m_parasiteAction.setEnabled (false);
				m_reminderAction.setEnabled (false);
				m_trainAction.setEnabled (false);
				m_noteAction.setEnabled (false);
				m_feedAction.setEnabled (false);
				m_moveAction.setEnabled (false);
				m_scoreAction.setEnabled (false);
				m_showAction.setEnabled (false);
				m_measureAction.setEnabled (false);
				m_eventAction.setEnabled (false);
				m_printDetailsAction.setEnabled (false);
				m_printManifestAction.setEnabled (false);
				m_selectedEntityId = "-1";
				return;
			}
			m_printDetailsAction.setEnabled (true);
			m_printManifestAction.setEnabled (true);

			// Retrieve the currently selected row.
			animal = (EquineAnimal)m_tableModel.getObjectAt (
				m_table.getSelectedRow ());
			if (animal == null) {
				m_deathAction.setEnabled (false);
				m_scoreAction.setEnabled (false);
				m_showAction.setEnabled (false);
				m_measureAction.setEnabled (false);
				m_sellAction.setEnabled (false);
				m_mark4SaleAction.setEnabled (false);
				m_treatAction.setEnabled (false);
				m_parasiteAction.setEnabled (false);
				m_reminderAction.setEnabled (false);
				m_trainAction.setEnabled (false);
				m_noteAction.setEnabled (false);
				m_feedAction.setEnabled (false);
				m_moveAction.setEnabled (false);
				m_eventAction.setEnabled (false);
				return;
			} else if (m_table.getSelectedRowCount () > 1) {
				return;
			}

			// Make sure that the selection is different before
			// firing the selection event.
			if (animal.getUniqueId ().equals (m_selectedEntityId)) {
				return;
			}

			// Store the selected ID.
			m_selectedEntityId = animal.getUniqueId ();

			// Fire an entity selection change event.
			if (isVisible ()) {
				entitySelectionEvent = new EntitySelectionEvent (this, animal);
				RanchManagerDataModel.getInstance ()
					.fireEntitySelectedEvent (entitySelectionEvent);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError 
				(LogService.error (this, exc, exc.getMessage ()));
		}
	}

	//////////////////////////////////////////////////////////////////////
	// EntitySelectionListener Implementation
	//////////////////////////////////////////////////////////////////////

	/**
	* Processes a entity selection change event fired by the data model.
	* 
	* @param event The entity selection event that was fired from
	* 		  the data model.
	*/
	public void entitySelected (EntitySelectionEvent event) {
		// Declare method variables.
		EquineAnimal		selected = null;
		EquineAnimal		animal = null;
		int					idx = 0;

		try {
			// Get the selected object.
			if (event == null || !(event.getEntity () instanceof EquineAnimal)) {
				return;
			}
			selected = (EquineAnimal)event.getEntity ();

			// Loop through the rows and find the matching row.
			for (idx = 0; idx < m_tableModel.getRowCount (); idx++) {
				animal = (EquineAnimal)m_tableModel.getObjectAt (idx);
				if (animal.getUniqueId ().equals (selected.getUniqueId ())) {
					m_table.setRowSelectionInterval (idx, idx);
					m_sellAction.setEnabled (true);
					m_mark4SaleAction.setEnabled (true);
					m_treatAction.setEnabled (true);
					m_parasiteAction.setEnabled (true);
					m_reminderAction.setEnabled (true);
					m_trainAction.setEnabled (true);
					m_noteAction.setEnabled (true);
					m_feedAction.setEnabled (true);
					m_moveAction.setEnabled (true);
					m_eventAction.setEnabled (true);
					m_deathAction.setEnabled (true);
					m_scoreAction.setEnabled (true);
					m_showAction.setEnabled (true);
					m_measureAction.setEnabled (true);
					return;
				}
			}

			// If we got this far disable the various actions
			// and clear the table selection.
			m_sellAction.setEnabled (false);
			m_mark4SaleAction.setEnabled (false);
			m_treatAction.setEnabled (false);
			m_parasiteAction.setEnabled (false);
			m_reminderAction.setEnabled (false);
			m_trainAction.setEnabled (false);
			m_noteAction.setEnabled (false);
			m_feedAction.setEnabled (false);
			m_moveAction.setEnabled (false);
			m_eventAction.setEnabled (false);
			m_deathAction.setEnabled (false);
			m_scoreAction.setEnabled (false);
			m_showAction.setEnabled (false);
			m_measureAction.setEnabled (false);
			m_table.clearSelection ();
			m_selectedEntityId = "-1";
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError 
				(LogService.error (this, exc, exc.getMessage ()));
		}
	}

	//////////////////////////////////////////////////////////////////////
	// EntityChangeListener Implementation
	//////////////////////////////////////////////////////////////////////

	/**
	* Processes a entity updated event.
	* 
	* @param event The entity update event.
	*/
	public void entityUpdated (EntityChangeEvent event) {
		// The table is only marked dirty here; it is rebuilt the next time updateModel runs.
		setIsModelDirty (true);
	}

	/**
	* Processes a entity delete event.
	* 
	* @param event The entity delete event.
	*/
	public void entityDeleted (EntityChangeEvent event) {
		// The stored selection ID is reset so that, after the rebuild, selecting a row fires a
		// selection event again even if it is the same animal.
		m_table.clearSelection ();
		m_selectedEntityId = "-1";
		setIsModelDirty (true);
	}

	/**
	* Processes a entity created event.
	* 
	* @param event The entity created event.
	*/
	public void entityCreated (EntityChangeEvent event) {
		m_table.clearSelection ();
		m_selectedEntityId = "-1";
		setIsModelDirty (true);
	}

	//////////////////////////////////////////////////////////////////////
	// CategoryChangeListener Implementation
	//////////////////////////////////////////////////////////////////////

	/**
	* Processes a category change event.
	* 
	* @param event The category change event.
	*/
	public void categoryChanged (CategoryChangeEvent event) {
	}

	//////////////////////////////////////////////////////////////////////
	// ActionListener Implementation
	//////////////////////////////////////////////////////////////////////

	/**
	* Processes an action event fired from the filter action object.
	* 
	* @param event The action event.
	*/
	public void actionPerformed (ActionEvent event) {
		// Declare method variables.
		int			filterEnum = 0;

		try {
			// Set the wait cursor.
			RanchManagerApplication.getApplicationFrame ().enableWaitCursor ();

			// When this event occurs, it is used to signal
			// that the model needs to be updated to pickup the filter changes.
			setIsModelDirty (true);
			filterEnum = 0;
			if (m_filterValue.getCurrentlySelectedRow () != null) {
				filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow ()).
					enumValue;
			}
			// On a tree tab the table model is rebuilt first, so the tree is fed the newly
			// filtered items.
			if (m_tabbedPane.getSelectedIndex () == 0) {
				updateModel ();
			} else if (m_tabbedPane.getSelectedIndex () == 1) {
				updateModel ();
				m_browsePanel.setAnimalData (m_tableModel.getAllItems ());
				m_browsePanel.updateModel ();
			} else if (m_tabbedPane.getSelectedIndex () == 2) {
				updateModel ();
				m_pedigreePanel.setAnimalData (m_tableModel.getAllItems ());
				m_pedigreePanel.updateModel ();
			} else if (m_tabbedPane.getSelectedIndex () == 3) {
				updateModel ();
				m_offspringPanel.setAnimalData (m_tableModel.getAllItems ());
				m_offspringPanel.updateModel ();
			}

			// Reset the cursor.
			RanchManagerApplication.getApplicationFrame ().disableWaitCursor ();
		} catch (Throwable exc) {
			
			// Reset the cursor.
			RanchManagerApplication.getApplicationFrame ().disableWaitCursor ();
			
			RanchManagerErrorDialog.displayError 
				(LogService.error (this, exc, exc.getMessage ()));
		}
	}

	//////////////////////////////////////////////////////////////////////
	// ChangeListener Implementation
	//////////////////////////////////////////////////////////////////////

	/**
	* Processes a tab panel change event.
	* 
	* @param event The change event fired from the tab panel.
	*/
	public void stateChanged (ChangeEvent event) {
		try {
			// Set the wait cursor.
			RanchManagerApplication.getApplicationFrame ().enableWaitCursor ();

			// When the tabbed pane selection changes we need to pickup
			// any dirty model data.
			if (m_tabbedPane.getSelectedIndex () == 0) {
				updateModel ();
				m_printSelectedAction.setEnabled (true);
				m_printToExcelAction.setEnabled (true);
			} else if (m_tabbedPane.getSelectedIndex () == 1) {
				updateModel ();
				m_browsePanel.setAnimalData (m_tableModel.getAllItems ());
				m_browsePanel.updateModel ();
				m_printSelectedAction.setEnabled (false);
				m_printToExcelAction.setEnabled (false);
			} else if (m_tabbedPane.getSelectedIndex () == 2) {
				updateModel ();
				m_pedigreePanel.setAnimalData (m_tableModel.getAllItems ());
				m_pedigreePanel.updateModel ();
				m_printSelectedAction.setEnabled (false);
				m_printToExcelAction.setEnabled (false);
			} else if (m_tabbedPane.getSelectedIndex () == 3) {
				updateModel ();
				m_offspringPanel.setAnimalData (m_tableModel.getAllItems ());
				m_offspringPanel.updateModel ();
				m_printSelectedAction.setEnabled (false);
				m_printToExcelAction.setEnabled (false);
			}

			// Reset the cursor.
			RanchManagerApplication.getApplicationFrame ().disableWaitCursor ();
		} catch (Throwable exc) {
			
			// Reset the cursor.
			RanchManagerApplication.getApplicationFrame ().disableWaitCursor ();
			
			RanchManagerErrorDialog.displayError 
				(LogService.error (this, exc, exc.getMessage ()));
		}
	}

	//////////////////////////////////////////////////////////////////////
	// MouseListener Implementation
	//////////////////////////////////////////////////////////////////////

	/**
	* Processes a double click mouse event on this table component.
	* 
	* @param row The row that was double clicked.
	*/
	protected void handleDoubleClickEvent (int row) {
		EquineAnimal	animal = null;

		// If the row specified is valid, jump to this
		// animal's editor view.
		if (row >= 0) {
			animal = (EquineAnimal)m_tableModel.getObjectAt (row);
			m_parent.switchToEquineEditorPage (animal, m_viewIdentifier);
		}
	}

	/**
	* Processes popup requests.
	* 
	* @param event The parent mouse event.
	*/
	protected void handlePopup (MouseEvent event) {
		// Declare method variables.
		Point		point;

		// Display the popup menu.
		try {
			point = UIHelper.calculatePopupPosition 
				(RanchManagerApplication.getApplicationFrame (), 
				m_popupMenu.getWidth (), m_popupMenu.getHeight (), event);
			m_popupMenu.show ((Component)event.getSource (), point.x, point.y);
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError 
				(LogService.error (this, exc, exc.getMessage ()));
		}
	}

	/**
	* Processes a mouse clicked event.
	* 
	* @param e Mouse event.
	*/
	public void mouseClicked (MouseEvent e) {
		try {
			// A left double click opens the animal's editor; a right click shows the popup menu at
			// a position computed against the application frame.
			if (e.getButton () == MouseEvent.BUTTON1) {
				if (e.getClickCount () > 1) {
					handleDoubleClickEvent (m_table.rowAtPoint (e.getPoint ()));
				}
			} else if (e.getButton () == MouseEvent.BUTTON3) {
				handlePopup (e);
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError 
				(LogService.error (this, exc, exc.getMessage ()));
		}
	}

	/**
	* Processes a mouse entered event.
	* 
	* @param e Mouse event.
	*/
	public void mouseEntered (MouseEvent e) {
	}

	/**
	* Processes a mouse exited event.
	* 
	* @param e Mouse event.
	*/
	public void mouseExited (MouseEvent e) {
	}

	/**
	* Processes a mouse pressed event.
	* 
	* @param e Mouse event.
	*/
	public void mousePressed (MouseEvent e) {
	}

	/**
	* Processes a mouse released event.
	* 
	* @param e Mouse event.
	*/
	public void mouseReleased (MouseEvent e) {
	}

	//////////////////////////////////////////////////////////////////////
	// ToolBarExtension Implementation
	//////////////////////////////////////////////////////////////////////

	/**
	* Get a list of actions that are appropriate to display in the owner's
	* tool bar.
	* 
	* @return Vector<Action> object containing A vector containing the 
	* 		 actions to display in the tool bar. The object returned is
	* 		 of type Action.
	*/
	public Vector getActions () {
		return m_actions;
	}

	/**
	* Get a list of actions that are appropriate to display in the 
	* owner's print menu.
	* 
	* @return Vector<Action> object containing A vector containing the 
	* 		 actions to display in the menu. The object returned is
	* 		 of type Action.
	*/
	public Vector getPrintActions () {
		return m_printActions;
	}

	/**
	* Retrieves the status bar panel for this component.
	* 
	* @return The status bar panel or null if none.
	*/
	public JPanel getStatusBar () {
		return m_statusBar;
	}

	//////////////////////////////////////////////////////////////////////
	// TableColumnModelListener Implementation
	//////////////////////////////////////////////////////////////////////

	/**
	* Processes a column added event fired from the table column model object.
	* 
	* @param event The table column model event.
	*/
	public void columnAdded (TableColumnModelEvent event) {
	}

	/**
	* Processes a column margin changed event fired from the table column model object.
	* 
	* @param event The table column model event.
	*/
	public void columnMarginChanged (ChangeEvent event) {
		// Declare method variables.
		String					columnName = null;
		int						idx = 0;
		boolean					isDirty = false;
		EntityTypeManager		entityMgr = null;

		// If the table definition is new or the model wasn't marked initialized
		// yet, leave the column width alone.
		if (!m_tableDef.isInitialized ()) {
			return;
		}

		// Determine if any column widths changed and store them in the
		// table definition.
		isDirty = false;
		for (idx = 0; idx < m_tableModel.getColumnCount (); idx++) {
			columnName = m_tableModel.getColumnName (idx);
			// Only columns whose current width differs from the stored size are updated, and the
			// definition is handed back to the presentation details only when at least one width
			// changed.
			if (m_tableDef.getColumnInfo ()[idx].getColumnSize () 
					!= m_table.getColumn (columnName).getWidth ()) {
				m_tableDef.getColumnInfo ()[idx].setColumnSize 
					(m_table.getColumn (columnName).getWidth ());
				isDirty = true;
			}
		}
		if (isDirty) {
			entityMgr = RanchManagerDataModel.getInstance ()
				.retrieveDataCategory ("EquineAnimalCategory")
				.getEntityTypeManager ();
			((EquineAnimalPresentationDetails)
				entityMgr.getPresentationDetails ())
				.updateTableDefinition (m_tableDef);
		}
	}

	/**
	* Processes a column moved event fired from the table column model object.
	* 
	* @param event The table column model event.
	*/
	public void columnMoved (TableColumnModelEvent event) {
	}

	/**
	* Processes a column removed event fired from the table column model object.
	* 
	* @param event The table column model event.
	*/
	public void columnRemoved (TableColumnModelEvent event) {
	}

	/**
	* Processes a column selection change event fired from the table
	* model object.
	* 
	* @param event The selection change event.
	*/
	public void columnSelectionChanged (ListSelectionEvent event) {
	}

	//////////////////////////////////////////////////////////////////////
	// Option Menu Support
	//////////////////////////////////////////////////////////////////////

	/**
	* Get a list of actions that are appropriate to display in the
	* owner's option menu.
	*
	* @return Vector<Action> object containing A vector containing the
	* 		 actions to display in the option menu. The object returned is
	* 		 of type Action.
	*/
	public Vector getOptionActions () {
		// Declare method variables.
		Vector			v = null;

		// Create the actions vector.
		v = new Vector (2, 3);
		v.add (new CustomizeTableAction ());
		return v;
	}

	//////////////////////////////////////////////////////////////////////
	// Internal Action Classes
	//////////////////////////////////////////////////////////////////////

	/**
	* Responsible for printing the herd sire table.
	*/
	public class PrintAction extends AbstractAction {
		public PrintAction () {
			super ("", UIMainConstants.loadImage ("I_PRINT"));
			putValue (NAME, UIMainConstants.loadString ("S_PRINT_TIP"));
		}

		public String toString () {
			return getValue (NAME).toString ();
		}
		public void actionPerformed (ActionEvent event) {
			// Declare class variables.
			Report			report = null;
			Vector			segments = null;
			TableSegment	segment = null;
			
			try {
			
				// Print the table.
				segments = new Vector (1, 1);
				segment = new TableSegment 
					(UIConstants.loadString ("S_HERD_SIRE_REPORT") + " - "
					+ RanchManagerApplication.getApplicationFrame ().getCurrentYear (), 
					m_tableModel, new HerdSireCustomTableCellPrintRenderer (m_tableDef));
				// The footer repeats the owned, managed and total counts as currently shown in the
				// status bar.
				segment.setFooter (new HerdSirePrintFooter (m_ownedValue.getText (), 
					m_managedValue.getText (), m_totalValue.getText ()));
				segments.add (segment);
				report = new Report (segments, Report.PRINT_LANDSCAPE);
				report.print ();
			} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError 
					(LogService.error (this, exc, exc.getMessage ()));			}
		}
	}

	/**
	* Responsible for printing the selected rows of the herd sire table.
	*/
	public class PrintSelectedAction extends AbstractAction {

		public PrintSelectedAction () {
			super ("", UIMainConstants.loadImage ("I_PRINT"));
			putValue (NAME, UIMainConstants.loadString ("S_PRINT_SELECTED_TIP"));
		}

		public String toString () {
			return getValue (NAME).toString ();
		}

		public void actionPerformed (ActionEvent event) {
			// Declare class variables.
			Report			report = null;
			Vector			segments = null;
			TableSegment	segment = null;
			int				rows[] = null;
			
			try {
			
				// Print the selected rows of the table.
				segments = new Vector (1, 1);
				// Only the selected rows are printed; the footer still shows the totals for the
				// whole table.
				rows = m_table.getSelectedRows ();
				segment = new TableSegment (UIConstants.loadString 
					("S_HERD_SIRE_REPORT") + " - "
					+ RanchManagerApplication.getApplicationFrame ().getCurrentYear (),
					m_tableModel, new HerdSireCustomTableCellPrintRenderer (m_tableDef), 
					true, rows);
				segment.setFooter (new HerdSirePrintFooter (m_ownedValue.getText (), 
					m_managedValue.getText (), m_totalValue.getText ()));
				segments.add (segment);
				report = new Report (segments, Report.PRINT_LANDSCAPE);
				report.print ();
			} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError 
					(LogService.error (this, exc, exc.getMessage ()));			}
		}
	}
	/**
	* Responsible for exporting the herd sire table to an Excel file.
	*/
	public class PrintToExcelAction extends AbstractAction {

		public PrintToExcelAction () {
			super ("", UIMainConstants.loadImage ("I_EXCEL"));
			putValue (NAME, UIMainConstants.loadString ("S_PRINT_TO_EXCEL"));
		}

		public String toString () {
			return getValue (NAME).toString ();
		}

		public void actionPerformed (ActionEvent event) {
			// Declare method variables.
			JFileChooser			fc = null;
			ExcelFileFilter			filter = null;
			
			try {
			
				// Print to excel.
				fc = new JFileChooser (".\\data");
				filter = new ExcelFileFilter ();
				fc.setFileFilter (filter);
				if (fc.showSaveDialog (EquineAnimalHerdSirePage.this)
						== JFileChooser.APPROVE_OPTION) {
					RanchManagerApplication.getApplicationFrame ()
						.setCursor (new Cursor (Cursor.WAIT_CURSOR));
					m_tableModel.printToExcel (fc.getSelectedFile ()
						.getAbsolutePath ());
					RanchManagerApplication.getApplicationFrame ()
						.setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
					RanchManagerMessageDialog.displayMessage (UIMainConstants
						.loadString ("S_OPERATION_SUCCESSFUL"));
				}
			} catch (IOException ioExc) {
				RanchManagerApplication.getApplicationFrame ()
					.setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
				RanchManagerMessageDialog.displayMessage (UIMainConstants
					.loadString ("E_ERROR_WRITING_FILE"));
			} catch (Throwable exc) {
				RanchManagerApplication.getApplicationFrame ()
					.setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError 
					(LogService.error (this, exc, exc.getMessage ()));
			}
		}
	}

	/**
	* Responsible for displaying the table customization guide which
	* allows the user to customize the look and feel of the table.
	*/
	public class CustomizeTableAction extends AbstractAction {
		public CustomizeTableAction () {
			super (UIConstants.loadString ("S_CUSTOMIZE_HERD_SIRES_LABEL"));
		}
		public void actionPerformed (ActionEvent event) {
			// Declare class variables.
			TableDefinition							tableDef = null;
			CustomTableDefinitionGuideBook			guide = null;
			CustomTableDefinitionGuidePage			page = null;
			int[]									requiredFields = null;
			EntityTypeManager						entityMgr = null;
		
			try {
				// Get the entity manager object.
				entityMgr = RanchManagerDataModel.getInstance ()
					.retrieveDataCategory ("EquineAnimalCategory")
					.getEntityTypeManager ();
			
				// Display the dialog.
				requiredFields = new int[1];
				tableDef = initTableDefinition ();
				requiredFields[0] = 0;
				guide = new CustomTableDefinitionGuideBook 
					(RanchManagerApplication.getApplicationFrame ());
				page = new CustomTableDefinitionGuidePage (guide, 
					m_tableDef, tableDef, 
					entityMgr.getAvailableAttributes(), requiredFields);
				guide.addPage (page);
				guide.show ();
				if (!guide.isCancelled ()) {
					// The accepted definition replaces the current one, the table is rebuilt with
					// it, and only then is it stored with the presentation details. The dirty flag
					// is set directly, so the tree panels are not marked dirty by this step.
					m_tableDef = page.getTableDefinition ();
					m_isModelDirty = true;
					updateModel ();
					((EquineAnimalPresentationDetails)entityMgr
						.getPresentationDetails ())
							.updateTableDefinition (m_tableDef);
				}
			} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError 
					(LogService.error (this, exc, exc.getMessage ()));			}
		}
	}

	// Data members.
	private TablePanel							m_tablePanel = null;
	private AnimalBrowseTreePanel				m_browsePanel = null;
	private EquinePedigreeTreePanel				m_pedigreePanel = null;
	private EquineOffspringTreePanel			m_offspringPanel = null;
	private JTable								m_table = null;
	private HerdSireCustomTableModel			m_tableModel = null;
	/**
	 * "-1" marks that no animal is selected; it is compared with unique IDs in valueChanged.
	 */
	private String								m_selectedEntityId = "-1";
	private boolean								m_isModelDirty = false;
	private EquineAnimalPanel					m_parent = null;
	private JTabbedPane							m_tabbedPane = null;
	private JLabel								m_ownedValue = null;
	private JLabel								m_managedValue = null;
	private JLabel								m_totalValue = null;
	private JPanel								m_statusBar = null;
	private BuyAnimalAction						m_buyAction = null;
	private SellAnimalAction					m_sellAction = null;
	private AnimalDeathAction					m_deathAction = null;
	private TreatAnimalAction					m_treatAction = null;
	private ParasiteTestsAction					m_parasiteAction = null;
	private ReminderEventAction					m_reminderAction = null;
	private CheckRemindersAction				m_checkRemindersAction = null;
	private TrainAnimalAction					m_trainAction = null;
	private AddNoteAction						m_noteAction = null;
	private FeedAnimalAction					m_feedAction = null;
	private MoveAnimalAction					m_moveAction = null;
	private AnimalEventAction					m_eventAction = null;
	private MarkAnimalForSaleAction				m_mark4SaleAction = null;
	private ScoreAnimalAction					m_scoreAction = null;
	private ShowAnimalAction					m_showAction = null;
	private MeasureAnimalAction					m_measureAction = null;
	private PrintAction			 				m_printAction = null;
	private PrintDetailsAction					m_printDetailsAction = null;
	private PrintManifestAction					m_printManifestAction = null;
	private PrintToExcelAction					m_printToExcelAction = null;
	private PrintSelectedAction					m_printSelectedAction = null;
	private AutoCompleteTextField				m_filterValue = null;
	private TableDefinition						m_tableDef = null;
	private JPopupMenu							m_popupMenu = new JPopupMenu ();
	private Vector								m_actions = new Vector (10, 3);
	private Vector								m_printActions = new Vector (3, 2);
	private ViewIdentifier						m_viewIdentifier = new ViewIdentifier ();
}
