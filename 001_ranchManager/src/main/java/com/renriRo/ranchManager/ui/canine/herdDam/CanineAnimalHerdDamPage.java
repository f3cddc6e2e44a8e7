/*
 * Builds the herd-dam page for canine animals: a filter field on top, a bottom-tabbed pane with a
 * sortable table and browse, pedigree, offspring, due-date and pasture tabs, and a status bar
 * showing owned, managed and total counts. Data-model change events only mark the page and its
 * child panels dirty. The table model is rebuilt lazily in updateModel when the filter changes, a
 * tab is selected or the table is customized. Selecting a row enables the per-animal actions
 * through a round trip: valueChanged broadcasts the selection to the shared data model, and
 * entitySelected re-selects the row and turns the actions on. Column widths are computed in
 * doLayout and written back to the stored table definition whenever the user resizes a column, and
 * cleanUI detaches every listener the constructor registered.
 */
package com.renriRo.ranchManager.ui.canine.herdDam;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.CanineAnimalPresentationDetails;
import com.renriRo.ranchManager.data.canineBreed.Breed;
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
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.AddNoteAction;
import com.renriRo.ranchManager.ui.canine.AnimalAIAction;
import com.renriRo.ranchManager.ui.canine.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.canine.AnimalCalveAction;
import com.renriRo.ranchManager.ui.canine.AnimalDeathAction;
import com.renriRo.ranchManager.ui.canine.AnimalEventAction;
import com.renriRo.ranchManager.ui.canine.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.canine.BuyAnimalAction;
import com.renriRo.ranchManager.ui.canine.CanineAnimalActionSupport;
import com.renriRo.ranchManager.ui.canine.CanineAnimalPanel;
import com.renriRo.ranchManager.ui.canine.CanineOffspringTreePanel;
import com.renriRo.ranchManager.ui.canine.CaninePedigreeTreePanel;
import com.renriRo.ranchManager.ui.canine.CheckRemindersAction;
import com.renriRo.ranchManager.ui.canine.EmbryoTransplantAction;
import com.renriRo.ranchManager.ui.canine.FeedAnimalAction;
import com.renriRo.ranchManager.ui.canine.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.canine.MoveAnimalAction;
import com.renriRo.ranchManager.ui.canine.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.canine.ReminderEventAction;
import com.renriRo.ranchManager.ui.canine.SellAnimalAction;
import com.renriRo.ranchManager.ui.canine.ShowAnimalAction;
import com.renriRo.ranchManager.ui.canine.TrainAnimalAction;
import com.renriRo.ranchManager.ui.canine.TreatAnimalAction;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.WeighAnimalAction;
import com.renriRo.ranchManager.ui.canine.editor.PrintDetailsAction;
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
import com.renriRo.ranchManager.ui.widgets.BarGraphComponent;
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
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Page which presents the herd dams.
 *  
 */
public class CanineAnimalHerdDamPage extends JPanel implements
        ListSelectionListener, EntitySelectionListener, EntityChangeListener,
        MouseListener, CategoryChangeListener, ChangeListener,
        CanineAnimalActionSupport, ToolBarExtension, ActionListener,
        TableColumnModelListener {

    /**
     * Key under which this page's column layout is fetched from and saved to the canine
     * presentation details; initTableDefinition writes the same id into the default definition it
     * builds.
     */
    protected static final String TABLE_DEF_ID = "HerdDams";
    

    /**
     * Constructor
     */
    public CanineAnimalHerdDamPage(CanineAnimalPanel parent) {
        // The constructor builds the filter bar, the tabbed pane and the table, loads or creates
        // the column definition, creates the actions, adds the six tabs and the status bar, and
        // registers its listeners last.
        super (new BorderLayout ());
        
        // This identifier is passed along with the animal on every switch to the editor page, both
        // from switchToCanineEditorPage and from a double-click.
        m_viewIdentifier.m_categoryId = "CanineAnimalCategory";
        m_viewIdentifier.m_viewId = "VIEW_HERD_DAMS";
        
        // The right-click popup shown over the table holds only the customize-table entry, which
        // is the same action getOptionActions offers.
        JMenuItem propertiesMenuItem = new JMenuItem (new CustomizeTableAction ());
        m_popupMenu.add (propertiesMenuItem);
        
        //add in the filter panel
        JPanel filterPanel = new JPanel ();
        filterPanel.setLayout (new RanchManagerGridBagLayout ());
        // The filter field autocompletes against AnimalFilterTableModel rows. Its selected row is
        // read elsewhere as an EnumItem, and that item's enumValue becomes the filter for the
        // table model and the due-date and pasture pages. The field starts out showing the
        // all-animals text.
        m_filterValue = new AutoCompleteTextField (10, new AnimalFilterTableModel ());
        m_filterValue.setText (UIConstants.loadString ("S_ALL_ANIMALS"));
        // A filter choice reaches actionPerformed, which marks every panel dirty and refreshes
        // only the tab that is showing.
        m_filterValue.addActionListener (this);
        // The empty panels in columns 0 and 4 take all extra width (weightx 1.0, horizontal fill),
        // so the label and field in columns 1 and 2 stay centred in the bar.
        GridBagConstraints gc = new GridBagConstraints ();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new RMInsets (2, 10, 2, 10);
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        filterPanel.add (new JPanel (), gc);
        gc.gridx = 4;
        filterPanel.add (new JPanel (), gc);
        gc.gridx = 1;
        // The label and field get no weight and no fill, so they keep their preferred sizes
        // between the two spacers.
        gc.weightx = 0.0;
        gc.insets = new RMInsets (2, 2, 2, 2);
        gc.fill = GridBagConstraints.NONE;
        JLabel filterLabel = new JLabel (UIConstants.loadString ("S_FILTER_VIEW_LABEL"), SwingConstants.LEFT);
        filterPanel.add (filterLabel, gc);
        gc.gridx = 2;
        filterPanel.add (m_filterValue, gc);
        filterPanel.setBorder (new ToolBorder ());
        
        add (filterPanel, BorderLayout.NORTH);
        
        // The tabs sit at the bottom. The change listener that drives stateChanged is only added
        // at the end of the constructor.
        m_tabbedPane = new JTabbedPane (SwingConstants.BOTTOM);
        add (m_tabbedPane, BorderLayout.CENTER);

        m_parent = parent;

        m_table = new JTable ();
        // This renderer is used for every cell whose column class is the CustomEntityTableHolder
        // wrapper type from the custom table model.
        m_table.setDefaultRenderer (CustomEntityTableModel.CustomEntityTableHolder.class, new HerdDamCustomTableCellRenderer ());
        
        //determine table definition
        EntityTypeManager typeManager = RanchManagerDataModel.getInstance ().retrieveDataCategory ("CanineAnimalCategory").getEntityTypeManager ();
        // A null result means no layout has been saved under TABLE_DEF_ID yet, so the else branch
        // builds the default layout and saves it at once.
        m_tableDef = ((CanineAnimalPresentationDetails)typeManager.getPresentationDetails ()).getTableDefinition (TABLE_DEF_ID);
        
        // A stored definition carries the column types it was saved with. The entry for attribute
        // id 0 is refreshed from the type manager so it matches the current attribute type, and
        // the loop stops at the first match.
        if (m_tableDef != null) {
            //refresh the stored column type of attribute 0
            for (int idx=0; idx<m_tableDef.getColumnInfo ().length; idx++) {
                if (m_tableDef.getColumnInfo ()[idx].getColumnID () == 0) {
                    m_tableDef.getColumnInfo ()[idx].setColumnType (typeManager.getAttributeType (0));
                    break;
                }
            }
        } else {
            // The default layout is saved immediately, so the next construction finds it stored
            // and takes the first branch.
            m_tableDef = initTableDefinition ();
            ((CanineAnimalPresentationDetails)typeManager.getPresentationDetails ()).updateTableDefinition (m_tableDef);
        }

        // This first model gets no filter argument, unlike updateModel, which passes the filter
        // value chosen in the field.
        m_tableModel = new HerdDamCustomTableModel (m_table, m_tableDef);


        m_table.setModel (m_tableModel);
        
        // TablePanel wraps the table using the same definition object. Resizing is allowed so the
        // user can drag column widths, which columnMarginChanged then saves.
        m_tablePanel = new TablePanel (m_table, m_tableDef);
        m_tablePanel.setResizingAllowed (true);
        
        // The definition's sort column is a model column index. It is turned into a column name to
        // find the TableColumn, whose header renderer is set to the stored sort direction so the
        // initial arrow matches the definition.
        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn (m_table.getModel ().getColumnName (m_tableDef.getSortColumn ())).getHeaderRenderer ();
        hr.setSortMode (m_tableDef.getSortDirection ());
        
        // The animal actions are built with this page passed in; the page implements
        // CanineAnimalActionSupport and exposes the table, model and editor switch through its
        // public methods. Print, print-to-Excel and print-selected are inner classes that read the
        // page's fields directly.
        m_sellAction = new SellAnimalAction (this);
        m_mark4SaleAction = new MarkAnimalForSaleAction (this);
        m_deathAction = new AnimalDeathAction (this);
        m_lambAction = new AnimalCalveAction (this);
        m_treatAction = new TreatAnimalAction (this);
        m_parasiteAction = new ParasiteTestsAction (this);
        m_reminderAction = new ReminderEventAction (this);
        m_checkRemindersAction = new CheckRemindersAction (this);
        m_showAction = new ShowAnimalAction (this);
        m_noteAction = new AddNoteAction (this);
        m_feedAction = new FeedAnimalAction (this);
        m_trainAction = new TrainAnimalAction (this);
        m_moveAction = new MoveAnimalAction (this);
        m_weighAction = new WeighAnimalAction (this);
        m_eventAction = new AnimalEventAction (this);
        m_aiAction = new AnimalAIAction (this);
        m_transplantAction = new EmbryoTransplantAction (this);
        m_printAction = new PrintAction ();
        m_buyAction = new BuyAnimalAction (this);
        m_printDetailsAction = new PrintDetailsAction (this);
        m_printToExcelAction = new PrintToExcelAction ();
        m_printSelectedAction = new PrintSelectedAction ();
        
        // The row-dependent actions start disabled and stay off until a row selection reaches
        // entitySelected. Buy, check-reminders and the list print actions are not in this list and
        // stay enabled.
        m_sellAction.setEnabled (false);
        m_mark4SaleAction.setEnabled (false);
        m_lambAction.setEnabled (false);
        m_treatAction.setEnabled (false);
        m_parasiteAction.setEnabled (false);
        m_reminderAction.setEnabled (false);
        m_showAction.setEnabled (false);
        m_noteAction.setEnabled (false);
        m_feedAction.setEnabled (false);
        m_trainAction.setEnabled (false);
        m_moveAction.setEnabled (false);
        m_eventAction.setEnabled (false);
        m_weighAction.setEnabled (false);
        m_deathAction.setEnabled (false);
        m_aiAction.setEnabled (false);
        m_transplantAction.setEnabled (false);
        m_printDetailsAction.setEnabled (false);
        
        // m_actions is the vector getActions hands out for the toolbar, in this order. The print
        // actions are gathered separately for getPrintActions.
        m_actions.add (m_buyAction);
        m_actions.add (m_sellAction);
        m_actions.add (m_mark4SaleAction);
        m_actions.add (m_eventAction);
        m_actions.add (m_treatAction);
        m_actions.add (m_reminderAction);
        m_actions.add (m_checkRemindersAction);
        m_actions.add (m_showAction);
        m_actions.add (m_noteAction);
        m_actions.add (m_feedAction);
        m_actions.add (m_trainAction);
        m_actions.add (m_moveAction);
        m_actions.add (m_weighAction);
        m_actions.add (m_aiAction);
        m_actions.add (m_transplantAction);
        m_actions.add (m_lambAction);
        m_actions.add (m_deathAction);
        m_printActions.add (m_printDetailsAction);
        m_printActions.add (m_printAction);
        m_printActions.add (m_printToExcelAction);
        m_printActions.add (m_printSelectedAction);
        
        // The order in which tabs are added fixes the indexes tested throughout the class: 0 list,
        // 1 browse, 2 pedigree, 3 offspring, 4 due dates, 5 pasture. Inserting a tab elsewhere
        // would shift every one of those checks.
        m_tabbedPane.addTab (UIConstants.loadString ("S_LIST_TAB_TITLE"), m_tablePanel);

        // Each tree panel starts with the items of the first model and is marked as not showing.
        // stateChanged feeds it fresh items whenever its tab is selected.
        m_browsePanel = new AnimalBrowseTreePanel (m_tableModel.getAllItems (),
                m_parent);
        m_browsePanel.setTabShowing (false);
        m_tabbedPane.addTab (UIConstants.loadString ("S_BROWSE_TAB_TITLE"),
                m_browsePanel);

        m_pedigreePanel = new CaninePedigreeTreePanel (m_tableModel.getAllItems (),
                m_parent);
        m_pedigreePanel.setTabShowing (false);
        m_tabbedPane.addTab (UIConstants.loadString ("S_PEDIGREE_TAB_TITLE"),
                m_pedigreePanel);

        m_offspringPanel = new CanineOffspringTreePanel (m_tableModel.getAllItems (),
                m_parent);
        m_offspringPanel.setTabShowing (false);
        m_tabbedPane.addTab (UIConstants.loadString ("S_OFFSPRING_TAB_TITLE"),
                m_offspringPanel);
        
        // The due-date and pasture pages get the parent panel rather than the table's items. They
        // receive the filter value through setFilterEnum in actionPerformed.
        m_dueDatePanel = new HerdDamDueDatePage (parent);
        m_tabbedPane.addTab (UIConstants.loadString ("S_DUE_DATES_LABEL"),
                m_dueDatePanel);
        
        m_pasturePanel = new HerdDamPasturePage (parent);
        m_tabbedPane.addTab(UIConstants.loadString("S_PASTURE_INFO_LABEL"),m_pasturePanel);

        //create status panel
        JPanel statusBar = new JPanel ();
        statusBar.setLayout (new RanchManagerGridBagLayout ());
        JLabel ownedTitle = new JLabel (UIConstants.loadString ("S_OWNED_STATUS_TITLE"));
        JLabel managedTitle = new JLabel (UIConstants.loadString ("S_MANAGED_STATUS_TITLE"));
        JLabel totalTitle = new JLabel (UIConstants.loadString ("S_TOTAL_STATUS_TITLE"));
        // The counts come from the model as it is now, and updateModel rewrites these three labels
        // after every rebuild.
        m_ownedValue = new JLabel (""+m_tableModel.getOwnedCount ());
        m_managedValue = new JLabel (""+m_tableModel.getManagedCount ());
        m_totalValue = new JLabel (""+m_tableModel.getTotalCount ());
        
        // The spacer in column 0 takes all extra width, pushing the titles, values and separators
        // to the right end of the bar.
        gc = new GridBagConstraints ();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        statusBar.add (new JPanel (), gc);
        
        gc.gridx = 1;
        gc.weightx = 0.0;
        // Each item gets a 5 pixel right inset, and a LineSeparator sits between the owned,
        // managed and total groups.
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
        
        // getStatusBar hands this panel out; the page does not add it to itself.
        m_statusBar = statusBar;

        

        //register listener
        m_table.setSelectionMode (
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Multiple-interval selection lets several rows be picked at once. valueChanged handles
        // that case by resetting the tracked id instead of broadcasting a selection.
        m_table.getSelectionModel ().addListSelectionListener (this);
        // Mouse clicks drive double-click editing and the right-click popup.
        m_table.addMouseListener (this);
        // Width changes reach columnMarginChanged, which copies them into the definition and saves
        // it.
        m_table.getTableHeader ().getColumnModel ().addColumnModelListener (this);
        // The page listens to the shared data model for entity selection and entity changes, and
        // for category changes of the canine category.
        RanchManagerDataModel.getInstance ().addEntitySelectionListener (this);
        RanchManagerDataModel.getInstance ().addEntityChangeListener (this);
        RanchManagerDataModel.getInstance ().retrieveDataCategory (
                "CanineAnimalCategory")
                .addCategoryChangeListener (this);
        
        // The tree panels are registered for selection and category events here, but not for
        // entity changes; the page passes dirtiness to them through setIsModelDirty.
        RanchManagerDataModel.getInstance ().addEntitySelectionListener (m_browsePanel);
        RanchManagerDataModel.getInstance ().retrieveDataCategory (
                "CanineAnimalCategory")
                .addCategoryChangeListener (m_browsePanel);        
        RanchManagerDataModel.getInstance ().addEntitySelectionListener (m_pedigreePanel);
        RanchManagerDataModel.getInstance ().retrieveDataCategory (
                "CanineAnimalCategory")
                .addCategoryChangeListener (m_pedigreePanel);
        RanchManagerDataModel.getInstance ().addEntitySelectionListener (m_offspringPanel);
        RanchManagerDataModel.getInstance ().retrieveDataCategory (
        "CanineAnimalCategory")
        .addCategoryChangeListener (m_offspringPanel);        
// Adding the first tab changes a JTabbedPane's selection and fires a change event, so the listener
// is attached only after all tabs exist and stateChanged does not run during construction.
m_tabbedPane.addChangeListener (this);
   }

    /**
     * Method cleanUI.
     */
    public void cleanUI () {
        // Removes every listener the constructor registered, plus the filter field's action
        // listener, so the data model singleton stops calling this page and its panels. The child
        // panels are then cleaned, the table panel cleared and all components removed.
        m_table.getSelectionModel ().removeListSelectionListener (this);
        m_table.removeMouseListener (this);
        m_filterValue.removeActionListener (this);
        m_table.getTableHeader ().getColumnModel ().removeColumnModelListener (this);
        RanchManagerDataModel.getInstance ().removeEntitySelectionListener (this);
        RanchManagerDataModel.getInstance ().removeEntityChangeListener (this);
        RanchManagerDataModel.getInstance ().retrieveDataCategory (
                "CanineAnimalCategory")
                .removeCategoryChangeListener (this);
        RanchManagerDataModel.getInstance ().removeEntitySelectionListener (m_browsePanel);
        RanchManagerDataModel.getInstance ().retrieveDataCategory (
                "CanineAnimalCategory")
                .removeCategoryChangeListener (m_browsePanel);
        RanchManagerDataModel.getInstance ().removeEntitySelectionListener (m_pedigreePanel);
        RanchManagerDataModel.getInstance ().retrieveDataCategory (
                "CanineAnimalCategory")
                .removeCategoryChangeListener (m_pedigreePanel);
        RanchManagerDataModel.getInstance ().removeEntitySelectionListener (m_offspringPanel);
        RanchManagerDataModel.getInstance ().retrieveDataCategory (
        "CanineAnimalCategory")
        .removeCategoryChangeListener (m_offspringPanel);
m_tabbedPane.removeChangeListener (this);
      
        // Each child panel releases its own resources after the shared registrations above have
        // been removed.
        m_browsePanel.cleanUI ();
        m_pedigreePanel.cleanUI ();
        m_offspringPanel.cleanUI ();
        m_dueDatePanel.cleanUI ();
        m_pasturePanel.cleanUI ();
        m_tablePanel.clear ();
        removeAll ();
    }


    /**
     * init the table def
     */
    protected TableDefinition initTableDefinition () {
        // Builds the default six-column layout from attribute ids 28, 0, 15, 29, 13 and 19, taking
        // names and types from the type manager. The constructor uses it when nothing is stored,
        // and the customize action passes a fresh copy as the reset layout. Each call returns a
        // new definition, so edits to one do not touch another.
        EntityTypeManager typeManager = RanchManagerDataModel.getInstance ().retrieveDataCategory ("CanineAnimalCategory").getEntityTypeManager ();
        TableDefinition tableDef = new TableDefinition ();
        tableDef.setDataCategoryID ("CanineAnimalCategory");
        // Sort column 1 is an index into the columnInfo array, so the default sort is on the
        // attribute-0 column, with direction 1.
        tableDef.setSortColumn (1);
        tableDef.setSortDirection (1);
        tableDef.setTableID (TABLE_DEF_ID);
        
        TableColumnInfo columnInfo[] = new TableColumnInfo[6];
        // A minimum size and column size of 0 tell doLayout to measure this column from its header
        // text and record the result. The negative print sizes are stored as given and read by
        // whatever consumes the definition.
        columnInfo[0] = new TableColumnInfo ();
        columnInfo[0].setColumnID (28);
        columnInfo[0].setColumnName (typeManager.getAttributeName (28));
        columnInfo[0].setColumnType (typeManager.getAttributeType (28));
        columnInfo[0].setFieldLength (0);
        columnInfo[0].setFillColumn (false);
        columnInfo[0].setMinimumSize (0);
        columnInfo[0].setColumnSize (0);
        columnInfo[0].setPrintSize (-1);

        // Attribute 0 is the one field the customize dialog marks as required, and the constructor
        // refreshes this column's type on load.
        columnInfo[1] = new TableColumnInfo ();
        columnInfo[1].setColumnID (0);
        columnInfo[1].setColumnName (typeManager.getAttributeName (0));
        columnInfo[1].setColumnType (typeManager.getAttributeType (0));
        columnInfo[1].setFieldLength (0);
        // Fill columns share whatever viewport width the fixed columns leave over; columns 1 and 4
        // are the fill columns here.
        columnInfo[1].setFillColumn (true);
        columnInfo[1].setMinimumSize (0);
        columnInfo[1].setColumnSize (0);
        columnInfo[1].setPrintSize (-1);

        columnInfo[2] = new TableColumnInfo ();
        columnInfo[2].setColumnID (15);
        columnInfo[2].setColumnName (typeManager.getAttributeName (15));
        columnInfo[2].setColumnType (typeManager.getAttributeType (15));
        columnInfo[2].setFieldLength (0);
        columnInfo[2].setFillColumn (false);
        columnInfo[2].setMinimumSize (0);
        columnInfo[2].setColumnSize (0);
        columnInfo[2].setPrintSize (-2);

        columnInfo[3] = new TableColumnInfo ();
        columnInfo[3].setColumnID (29);
        columnInfo[3].setColumnName (typeManager.getAttributeName (29));
        columnInfo[3].setColumnType (typeManager.getAttributeType (29));
        columnInfo[3].setFieldLength (0);
        columnInfo[3].setFillColumn (false);
        columnInfo[3].setMinimumSize (0);
        columnInfo[3].setColumnSize (0);
        columnInfo[3].setPrintSize (-2);

        columnInfo[4] = new TableColumnInfo ();
        columnInfo[4].setColumnID (13);
        columnInfo[4].setColumnName (typeManager.getAttributeName (13));
        columnInfo[4].setColumnType (typeManager.getAttributeType (13));
        columnInfo[4].setFieldLength (0);
        columnInfo[4].setFillColumn (true);
        columnInfo[4].setMinimumSize (0);
        columnInfo[4].setColumnSize (0);
        columnInfo[4].setPrintSize (-1);

        columnInfo[5] = new TableColumnInfo ();
        columnInfo[5].setColumnID (19);
        columnInfo[5].setColumnName (typeManager.getAttributeName (19));
        columnInfo[5].setColumnType (typeManager.getAttributeType (19));
        columnInfo[5].setFieldLength (0);
        columnInfo[5].setFillColumn (false);
        // The only fixed-width column: a nonzero minimum and size make doLayout use 110 directly
        // instead of measuring the header.
        columnInfo[5].setMinimumSize (110);
        columnInfo[5].setColumnSize (110);
        columnInfo[5].setPrintSize (110);

        tableDef.setColumnInfo (columnInfo);
        return tableDef;
    }

    /**
     * Returns the table.
     * @return JTable
     */
    public JTable getTable () {
        return m_table;
    }

    /**
     * Returns the tableModel.
     * @return RanchManagerTableModel
     */
    public RanchManagerTableModel getTableModel () {
        // updateModel replaces the model instance, so a reference kept across a rebuild points at
        // the discarded model.
        return m_tableModel;
    }
    
    /**
     * @see com.renriRo.ranchManager.ui.canine.CanineAnimalActionSupport#switchToCanineEditorPage(com.renriRo.ranchManager.data.canine.CanineAnimal)
     */
    public void switchToCanineEditorPage (CanineAnimal animal) {
        // Delegates to the parent, adding this view's identifier.
        m_parent.switchToCanineEditorPage (animal, m_viewIdentifier);
    }
    
    /**
     * Method doLayout.
     * @see java.awt.Container#doLayout()
     */
    public void doLayout () {
        // Sizes the table columns after the normal layout. A column's natural width is its header
        // text width plus a scaled 45 pixels for the sort icon. Fixed and already-sized columns
        // take their width out of the viewport, and the rest is split among fill columns that have
        // no stored size.
        super.doLayout ();
        // Layout can run before the constructor has created the table panel, and then there is
        // nothing to size.
        if (m_tablePanel == null) {
            return;
        }

        // The tabbed pane and table panel are laid out first so the scroll pane's viewport has its
        // real size before it is read below.
        m_tabbedPane.doLayout ();
        m_tablePanel.doLayout ();
        FontMetrics fm = m_table.getFontMetrics (m_table.getFont ());
        final int sortImageAddition = UIHelper.getScaledWidth (45);
        
        int remainingWidth = m_tablePanel.getScrollPane ().getViewport ().getSize ().width;
        // When the layout returns here, setInitialized at the end is not reached, so
        // columnMarginChanged keeps ignoring width events until a layout with a sized viewport
        // completes.
        if (remainingWidth <= 0) {
            //bail, the viewport has not been sized yet
            return;
        }
        
        int fillColumns = 0;
        for (int idx=0; idx<m_tableModel.getColumnCount (); idx++) {
            String columnName = m_tableModel.getColumnName (idx);
            int columnWidth = fm.stringWidth (columnName) + sortImageAddition;
            // The loop pairs model column idx with definition entry idx. A minimum of 0 means none
            // has been measured yet: the natural width becomes the minimum and is stored, so later
            // layouts reuse it.
            if (m_tableDef.getColumnInfo ()[idx].getMinimumSize () == 0) {
                m_table.getColumn (columnName).setMinWidth (columnWidth);
                m_tableDef.getColumnInfo ()[idx].setMinimumSize (columnWidth);
            } else {
                m_table.getColumn (columnName).setMinWidth (m_tableDef.getColumnInfo ()[idx].getMinimumSize ());
            }
                
            // A non-fill column with no stored size gets its natural width, recorded in the
            // definition. A stored size, fill column or not, is always reused. Once a fill column
            // has been given a size, later layouts use that size and no longer share the remaining
            // width with it.
            if (!m_tableDef.getColumnInfo ()[idx].isFillColumn () 
                 && (m_tableDef.getColumnInfo ()[idx].getColumnSize () <= 0)) {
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
                fillColumns ++;
            }
        }
        
        if (fillColumns > 0) {
            // Integer division drops a remainder, and the first fill column takes it. For example,
            // 500 pixels left over across 3 fill columns gives 500 / 3 = 166 each, a rounding
            // error of 500 - 498 = 2, so the first column gets 168 and the others 166.
            int roundingError = remainingWidth - fillColumns * (remainingWidth / fillColumns);
            int count = 0;
            for (int idx=0; idx<m_tableModel.getColumnCount (); idx++) {
                if (m_tableDef.getColumnInfo ()[idx].isFillColumn ()) {
                    if (count == 0) {
                        m_table.getColumn (m_tableModel.getColumnName (idx)).setWidth (remainingWidth / fillColumns + roundingError);
                        m_tableDef.getColumnInfo ()[idx].setColumnSize (remainingWidth / fillColumns + roundingError);
                        m_table.getColumn (m_tableModel.getColumnName (idx)).setPreferredWidth (remainingWidth / fillColumns + roundingError);
                    } else {
                        m_table.getColumn (m_tableModel.getColumnName (idx)).setWidth (remainingWidth / fillColumns);
                        m_tableDef.getColumnInfo ()[idx].setColumnSize (remainingWidth / fillColumns);
                        m_table.getColumn (m_tableModel.getColumnName (idx)).setPreferredWidth (remainingWidth / fillColumns);
                    }
                    count++;
                }
            }
        }
        // From here on columnMarginChanged treats width changes as user edits and saves them.
        m_tableDef.setInitialized (true);
    }

    /**
     * sets if the model is dirty (someone has changed the table)
     * @param value boolean
     */
    public void setIsModelDirty (boolean value) {
        // The flag is copied to all five child panels, so each rebuilds on its own next update.
        // The page's own flag is what gates updateModel.
        m_isModelDirty = value;
        m_browsePanel.setIsModelDirty (value);
        m_pedigreePanel.setIsModelDirty (value);
        m_offspringPanel.setIsModelDirty (value);
        m_dueDatePanel.setIsModelDirty (value);
        m_pasturePanel.setIsModelDirty (value);
    }
        
    /**
     * Method updateModel.
     */
    public void updateModel () {
        // Rebuilds the table model only when the page is dirty. It remembers the sort and the
        // selected animals, builds a filtered model, restores the sort arrow, refreshes the
        // visible child panel and the counts, and on the list tab re-selects the rows that still
        // exist.
        try {
            //only update model when dirty
            if (!m_isModelDirty) {
                return;
            }
            
            // Swapping the model rebuilds the columns. With the listener detached, that churn is
            // not written into the definition through columnMarginChanged. The listener is
            // re-added on both the normal and the error path.
            m_table.getTableHeader ().getColumnModel ().removeColumnModelListener (this);
            
            // The flag is cleared before rebuilding, so a rebuild that throws leaves the page
            // clean until the next change event marks it dirty.
            m_isModelDirty = false;
            int oldSortDirection = m_tableModel.getSortDirection ();
            String oldSortColumn = m_tableModel.getSortingColumn ();
            
            //get the current selection
            int[] currentSelection = m_table.getSelectedRows ();
            String[] selectionIds = new String[currentSelection.length];
            for (int idx=0; idx<currentSelection.length; idx++) {
                selectionIds[idx] = ((CanineAnimal)m_tableModel.getObjectAt (currentSelection[idx])).getUniqueId ();
            }
            
            // Clearing fires valueChanged with no selection, which disables the per-animal actions
            // and resets the tracked id before the model is swapped.
            m_table.clearSelection ();
            
            //reset the model then select the current selections
            int filterEnum = 0;
            if (m_filterValue.getCurrentlySelectedRow () != null) {
                filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow ()).enumValue;
            }
            
            m_tableModel = new HerdDamCustomTableModel (m_table, m_tableDef, filterEnum);
            m_tableModel.setSortDirection (oldSortDirection);
            m_tableModel.setSortingColumn (oldSortColumn);

            m_table.setModel (m_tableModel);
            // The table panel is told about the new model as well as the JTable.
            m_tablePanel.updateTableUI (m_tableModel);
            
            //set the sorting icon, unless the sort column was removed from the table
            try {
                // JTable.getColumn throws IllegalArgumentException when no column has that
                // identifier, for example after customization dropped the sort column. The
                // exception is swallowed and no arrow is shown.
                TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn (oldSortColumn).getHeaderRenderer ();
                hr.setSortMode (oldSortDirection);
            } catch (IllegalArgumentException missingColumn) {
                // the sort column is no longer part of the table.
            }
            
            // Only the visible child panel is refreshed here. The others keep the dirty flag set
            // by setIsModelDirty until their own tab is shown.
            if (m_tabbedPane.getSelectedIndex () == 1) {
                m_browsePanel.setAnimalData (m_tableModel.getAllItems ());
                m_browsePanel.updateModel ();
            } else if (m_tabbedPane.getSelectedIndex () == 2) {
                m_pedigreePanel.setAnimalData (m_tableModel.getAllItems ());
                m_pedigreePanel.updateModel ();
            } else if (m_tabbedPane.getSelectedIndex () == 3) {
                m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
                m_offspringPanel.updateModel();
            } else if (m_tabbedPane.getSelectedIndex () == 4) {
                m_dueDatePanel.updateModel ();
            } else if (m_tabbedPane.getSelectedIndex () == 5) {
                m_pasturePanel.updateModel ();
            }

            m_ownedValue.setText (""+m_tableModel.getOwnedCount ());
            m_managedValue.setText (""+m_tableModel.getManagedCount ());
            m_totalValue.setText (""+m_tableModel.getTotalCount ());

            // Each addRowSelectionInterval below fires valueChanged. Because the id is reset
            // first, restoring one row re-broadcasts that animal's selection when the page is
            // visible, while restoring several rows leaves the id at -1.
            m_selectedEntityId = "-1";
            m_table.clearSelection ();
            // Rows are re-selected only on the list tab. The matching compares every row against
            // every saved id and stops at the first match per row.
            if (m_tabbedPane.getSelectedIndex () == 0) {
                for (int idx=0; idx<m_tableModel.getRowCount (); idx++) {
                    CanineAnimal currentAnimal = (CanineAnimal)m_tableModel.getObjectAt (idx);
                    for (int idx1=0; idx1<selectionIds.length; idx1++) {
                        if (currentAnimal.getUniqueId ().equals (selectionIds[idx1])) {
                            m_table.addRowSelectionInterval (idx, idx);
                            break;
                        }
                    }
                }
                
                int selectedRow = m_table.getSelectedRow ();
                if (selectedRow > 0) {
                    CanineAnimal animal = (CanineAnimal)m_tableModel.getObjectAt (selectedRow);
                    m_selectedEntityId = animal.getUniqueId ();
                }
            }
            
            // The container is revalidated and repainted after the model, counts and selection
            // have all been replaced.
            invalidate ();
            validate ();
            repaint ();
            m_table.getTableHeader ().getColumnModel ().addColumnModelListener (this);

        } catch (RuntimeException exc) {
            // A RuntimeException during the rebuild still re-attaches the column listener before
            // the error dialog is shown.
            m_table.getTableHeader ().getColumnModel ().addColumnModelListener (this);
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
        }
    }

    /**
     * @param selectionEvent
     */
    public void valueChanged (ListSelectionEvent selectionEvent) {
        // Keeps the action states in step with the table selection. valueChanged only ever enables
        // print-details. The other actions are switched on in entitySelected, which this page
        // receives after broadcasting a selection.
        try {
            // An empty table or no selected row turns every per-animal action off, including print
            // details, and resets the tracked id.
            if ((m_tableModel.getRowCount () == 0) || (m_table.getSelectedRow () == -1)) {
                m_lambAction.setEnabled (false);
                m_deathAction.setEnabled (false);
                m_sellAction.setEnabled (false);
                m_mark4SaleAction.setEnabled (false);
                m_treatAction.setEnabled (false);
                m_reminderAction.setEnabled (false);
                m_parasiteAction.setEnabled (false);
                m_showAction.setEnabled (false);
                m_noteAction.setEnabled (false);
                m_feedAction.setEnabled (false);
                m_trainAction.setEnabled (false);
                m_moveAction.setEnabled (false);
                m_weighAction.setEnabled (false);
                m_eventAction.setEnabled (false);
                m_aiAction.setEnabled (false);
                m_transplantAction.setEnabled (false);
                m_printDetailsAction.setEnabled (false);
                m_selectedEntityId = "-1";
                return;
            }
            // Print details works for any non-empty selection, including several rows and rows
            // whose object is null.
            m_printDetailsAction.setEnabled (true);
            CanineAnimal animal = (CanineAnimal) m_tableModel.getObjectAt (m_table.getSelectedRow ());
            // A row without an animal object disables the animal actions but leaves print details
            // on and the tracked id unchanged.
            if (animal == null) {
                m_lambAction.setEnabled (false);
                m_deathAction.setEnabled (false);
                m_sellAction.setEnabled (false);
                m_mark4SaleAction.setEnabled (false);
                m_treatAction.setEnabled (false);
                m_reminderAction.setEnabled (false);
                m_parasiteAction.setEnabled (false);
                m_showAction.setEnabled (false);
                m_noteAction.setEnabled (false);
                m_feedAction.setEnabled (false);
                m_trainAction.setEnabled (false);
                m_moveAction.setEnabled (false);
                m_weighAction.setEnabled (false);
                m_eventAction.setEnabled (false);
                m_aiAction.setEnabled (false);
                m_transplantAction.setEnabled (false);
                return;
            }
            
            // With several rows selected, only the lamb action is turned off. The others keep
            // their state, and the id reset means the next single selection will broadcast again.
            if (m_table.getSelectedRowCount () > 1) {
                m_lambAction.setEnabled (false);
                m_selectedEntityId = "-1";
                return;
            }

            // The same animal as last time is not re-broadcast. This also ends the round trip:
            // entitySelected re-selects the row, valueChanged runs again, and the id set below
            // already matches.
            if (animal.getUniqueId ().equals (m_selectedEntityId)) {
                return;
            }
            // The id is stored before the event is fired, so the nested valueChanged caused by
            // entitySelected returns at the check above.
            m_selectedEntityId = animal.getUniqueId ();

            if (isVisible ()) {
                // Only a visible page broadcasts. Selections made while another view is showing
                // stay local to this table.
                EntitySelectionEvent event = new EntitySelectionEvent (this,
                        animal);
                RanchManagerDataModel.getInstance ()
                        .fireEntitySelectedEvent (event);
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc,
                    exc.getMessage ()));
        }
    }

    /**
     * @see com.renriRo.ranchManager.data.model.event.EntitySelectionListener#entitySelected(EntitySelectionEvent)
     */
    public void entitySelected (EntitySelectionEvent event) {
        // Handles selections from any source, this page included. Null events and non-canine
        // entities are ignored. A matching animal in the current model becomes the single selected
        // row and all row-dependent actions are enabled; otherwise they are all disabled and the
        // selection cleared. Print details is left to valueChanged in both cases.
        try {
            if ((event == null)
                    || (!(event.getEntity () instanceof CanineAnimal))) {
                return;
            }

            CanineAnimal selected = (CanineAnimal) event.getEntity ();

            RanchManagerApplication.getApplicationFrame ().getCurrentYear ();

            for (int idx = 0; idx < m_tableModel.getRowCount (); idx++) {
                CanineAnimal animal = (CanineAnimal) m_tableModel.getObjectAt (idx);
                if (animal.getUniqueId ().equals (selected.getUniqueId ())) {
                    // setRowSelectionInterval replaces the selection with this one row and fires
                    // valueChanged before the actions below are enabled.
                    m_table.setRowSelectionInterval (idx, idx);
                    m_sellAction.setEnabled (true);
                    m_mark4SaleAction.setEnabled (true);
                    m_treatAction.setEnabled (true);
                    m_reminderAction.setEnabled (true);
                    m_parasiteAction.setEnabled (true);
                    m_showAction.setEnabled (true);
                    m_noteAction.setEnabled (true);
                    m_feedAction.setEnabled (true);
                    m_trainAction.setEnabled (true);
                    m_moveAction.setEnabled (true);
                    m_weighAction.setEnabled (true);
                    m_eventAction.setEnabled (true);
                    m_lambAction.setEnabled (true);
                    m_deathAction.setEnabled (true);
                    m_aiAction.setEnabled (true);
                    m_transplantAction.setEnabled (true);
                    return;
                }
            }

            //no animal w/ an id = to selected animal, disable all actions
            m_sellAction.setEnabled (false);
            m_mark4SaleAction.setEnabled (false);
            m_treatAction.setEnabled (false);
            m_reminderAction.setEnabled (false);
            m_parasiteAction.setEnabled (false);
            m_showAction.setEnabled (false);
            m_noteAction.setEnabled (false);
            m_feedAction.setEnabled (false);
            m_trainAction.setEnabled (false);
            m_moveAction.setEnabled (false);
            m_weighAction.setEnabled (false);
            m_eventAction.setEnabled (false);
            m_lambAction.setEnabled (false);
            m_deathAction.setEnabled (false);
            m_aiAction.setEnabled (false);
            m_transplantAction.setEnabled (false);

            // Clearing fires valueChanged with no selection, which also disables print details.
            m_table.clearSelection ();
            m_selectedEntityId = "-1";
                    
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc,
                    exc.getMessage ()));
        }
        
    }

    /**
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityUpdated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityUpdated (EntityChangeEvent event) {
        // Changes to animals, breeds or owners only mark every panel dirty. Nothing is rebuilt
        // here; the next updateModel does that work.
        if ((event.getEntity () instanceof CanineAnimal)
                || (event.getEntity () instanceof Breed)
                || (event.getEntity () instanceof Owner)) {

            setIsModelDirty (true);
        }
    }

    /**
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityDeleted(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityDeleted (EntityChangeEvent event) {
        if ((event.getEntity () instanceof CanineAnimal)
                || (event.getEntity () instanceof Breed)
                || (event.getEntity () instanceof Owner)) {
            // Clearing the selection fires valueChanged, which disables the actions, so none stays
            // enabled while the model still lists the deleted entity.
            m_table.clearSelection ();
            m_selectedEntityId = "-1";
            setIsModelDirty (true);
        }
    }

    /**
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityCreated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityCreated (EntityChangeEvent event) {
        if ((event.getEntity () instanceof CanineAnimal)
                || (event.getEntity () instanceof Breed)
                || (event.getEntity () instanceof Owner)) {
            // Creation is handled like deletion: the selection is cleared, the id reset and all
            // panels marked dirty.
            m_table.clearSelection ();
            m_selectedEntityId = "-1";
            setIsModelDirty (true);
        }
    }

    /**
     * @see com.renriRo.ranchManager.data.model.event.CategoryChangeListener#categoryChanged(com.renriRo.ranchManager.data.model.event.CategoryChangeEvent)
     */
    public void categoryChanged (CategoryChangeEvent event) {

    }

    /**
     * Method actionPerformed.
     * @param event
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed (ActionEvent event) {
        //a animal filter has been selected
        try {
            // The wait cursor covers the rebuild and is removed on both the normal and the error
            // path.
            RanchManagerApplication.getApplicationFrame ().enableWaitCursor ();
            
            //set modeled dirty on all panels as the filter view has changed
            setIsModelDirty (true);
            // The due-date and pasture pages take the filter value directly, since they are not
            // fed the table's items.
            int filterEnum = 0;
            if (m_filterValue.getCurrentlySelectedRow () != null) {
                filterEnum = ((EnumItem)m_filterValue.getCurrentlySelectedRow ()).enumValue;
            }
            m_dueDatePanel.setFilterEnum (filterEnum);
            m_pasturePanel.setFilterEnum (filterEnum);
            
            //update the panel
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
                m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
                m_offspringPanel.updateModel();
            } else if (m_tabbedPane.getSelectedIndex () == 4) {
                m_dueDatePanel.updateModel ();
            } else if (m_tabbedPane.getSelectedIndex () == 5) {
                m_pasturePanel.updateModel ();
            }
            RanchManagerApplication.getApplicationFrame ().disableWaitCursor ();
        } catch (Throwable exc) {
            RanchManagerApplication.getApplicationFrame ().disableWaitCursor ();
            RanchManagerErrorDialog.displayError (LogService.error (this, exc,
                    exc.getMessage ()));
        }
    }

    /**
     * Method stateChanged.
     * @param event
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public void stateChanged (ChangeEvent event) {
        try {
            // Runs on every tab switch. Tabs 0 to 3 rebuild the table model if it is dirty and
            // feed the tree panel its items; tabs 4 and 5 update their own page. Print-selected
            // and print-to-Excel work on table rows, so they are enabled only on the list tab.
            RanchManagerApplication.getApplicationFrame ().enableWaitCursor ();
            if (m_tabbedPane.getSelectedIndex () == 0) {
                updateModel ();
                m_printSelectedAction.setEnabled (true);
                m_printToExcelAction.setEnabled (true);
            } else if (m_tabbedPane.getSelectedIndex () == 1) {
                updateModel ();
                m_browsePanel.setAnimalData (m_tableModel.getAllItems ());
                m_browsePanel.updateModel ();
                // Only the browse panel gets an explicit display call after its update.
                m_browsePanel.display ();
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
                m_offspringPanel.setAnimalData(m_tableModel.getAllItems());
                m_offspringPanel.updateModel();
                m_printSelectedAction.setEnabled (false);
                m_printToExcelAction.setEnabled (false);
            } else if (m_tabbedPane.getSelectedIndex () == 4) {
                m_dueDatePanel.updateModel ();
                m_printSelectedAction.setEnabled (false);
                m_printToExcelAction.setEnabled (false);
            } else if (m_tabbedPane.getSelectedIndex () == 5) {
                m_pasturePanel.updateModel ();
                m_printSelectedAction.setEnabled (false);
                m_printToExcelAction.setEnabled (false);
            }
            RanchManagerApplication.getApplicationFrame ().disableWaitCursor ();
        } catch (Throwable exc) {
            RanchManagerApplication.getApplicationFrame ().disableWaitCursor ();
            RanchManagerErrorDialog.displayError (LogService.error (this, exc,
                    exc.getMessage ()));
        }
    }

    /**
     * Method handleDoubleClickEvent.
     * @param row
     */
    protected void handleDoubleClickEvent (int row) {
        // rowAtPoint returns -1 for a click below the last row, and that case opens nothing.
        if (row >= 0) {
            //find the selected row to edit
            CanineAnimal animal = (CanineAnimal) m_tableModel.getObjectAt (row);
            m_parent.switchToCanineEditorPage (animal, m_viewIdentifier);
        }
    }

    /**
     * Method handlePopup.
     * @param event
     */
    protected void handlePopup (MouseEvent event) {
        try {
            // The popup position is computed from the application frame, the menu's current size
            // and the mouse event, then the menu is shown on the component that received the
            // click.
            Point point = UIHelper.calculatePopupPosition (RanchManagerApplication.getApplicationFrame (), m_popupMenu.getWidth (), m_popupMenu.getHeight (), event);
            m_popupMenu.show ((Component) event.getSource (), point.x, point.y);
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
        }
    }

    /**
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked (MouseEvent e) {
        try {
            // A left double-click opens the editor for the row under the pointer. A right click
            // opens the popup anywhere on the table without changing the selection.
            if (e.getButton () == MouseEvent.BUTTON1) {
                if (e.getClickCount () > 1) {
                    handleDoubleClickEvent (m_table.rowAtPoint (e.getPoint ()));
                }
            } else if (e.getButton () == MouseEvent.BUTTON3) {
                handlePopup (e);
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError (LogService.error (this, exc,
                    exc.getMessage ()));

        }
    }

    /**
     * Method mouseEntered.
     * @param e
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered (MouseEvent e) {
    }

    /**
     * Method mouseExited.
     * @param e
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited (MouseEvent e) {
    }

    /**
     * Method mousePressed.
     * @param event
     */
    public void mousePressed (MouseEvent event) {
    }

    /**
     * Method mouseReleased.
     * @param event
     */
    public void mouseReleased (MouseEvent event) {
    }
    
    /**
     * @return Vector of toolbar actions
     */
    public Vector getActions () {
        // Returns the field itself, so additions made by the caller show up in this page's action
        // list.
        return m_actions;
    }
    
    /**
     * @return Vector of print actions
     */
    public Vector getPrintActions () {
        return m_printActions;
    }
    
    /**
     * Method getStatusBar.
     * @return JPanel
     */
    public JPanel getStatusBar () {
        return m_statusBar;
    }

    /**
     * @see javax.swing.event.TableColumnModelListener#columnAdded(javax.swing.event.TableColumnModelEvent)
     */
    public void columnAdded (TableColumnModelEvent event) {
    }

    /**
     * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(javax.swing.event.ChangeEvent)
     */
    public void columnMarginChanged (ChangeEvent changeEvent) {
        // Width events are ignored until doLayout has sized the columns once, so the layout's own
        // width changes are not saved as user edits.
        if (!m_tableDef.isInitialized ()) {
            return;
        }
        
        boolean isDirty = false;
        // Each column's current width is compared with its stored size and any difference copied
        // in. For example, dragging a column from 120 to 150 stores 150 and marks the definition
        // dirty, so it is saved once after the loop.
        for (int idx=0; idx<m_tableModel.getColumnCount (); idx++) {
            String columnName = m_tableModel.getColumnName (idx);
            if (m_tableDef.getColumnInfo ()[idx].getColumnSize () != m_table.getColumn (columnName).getWidth ()) {
                m_tableDef.getColumnInfo ()[idx].setColumnSize (m_table.getColumn (columnName).getWidth ());
                isDirty = true;
            }
        }
            
        if (isDirty) {
            EntityTypeManager typeManager = RanchManagerDataModel.getInstance ().retrieveDataCategory ("CanineAnimalCategory").getEntityTypeManager ();
            ((CanineAnimalPresentationDetails)typeManager.getPresentationDetails ()).updateTableDefinition (m_tableDef);
        }
    }

    /**
     * @see javax.swing.event.TableColumnModelListener#columnMoved(javax.swing.event.TableColumnModelEvent)
     */
    public void columnMoved (TableColumnModelEvent event) {
        
    }

    /**
     * @see javax.swing.event.TableColumnModelListener#columnRemoved(javax.swing.event.TableColumnModelEvent)
     */
    public void columnRemoved (TableColumnModelEvent event) {
    }

    /**
     * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(javax.swing.event.ListSelectionEvent)
     */
    public void columnSelectionChanged (ListSelectionEvent event) {
    }
    
    /**
     * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getOptionActions()
     */
    public Vector getOptionActions () {
        // A new vector holding a fresh CustomizeTableAction is built on each call.
        Vector actions = new Vector (2, 3);
        actions.add (new CustomizeTableAction ());
        return actions;
    }

    /**
     * Prints whatever the current tab shows. The due-date and pasture pages print themselves. Tabs
     * 0 to 3 print the whole table model as a landscape report titled with the current year, with
     * a footer repeating the status bar counts.
     */
    public class PrintAction extends AbstractAction {
        /**
         * Constructor
         */
        public PrintAction () {
            // The action is built with an empty name and the print icon, then given its localized
            // name, which toString returns for lists that show it.
            super ("", UIMainConstants.loadImage ("I_PRINT"));
            putValue (Action.NAME, UIMainConstants.loadString ("S_PRINT_LIST"));
        }

        /**
         * @see java.lang.Object#toString()
         */
        public String toString () {
            return getValue (Action.NAME).toString ();
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed (ActionEvent event) {
            try {
                if (m_tabbedPane.getSelectedIndex () == 4) {
                    m_dueDatePanel.print ();
                } else if (m_tabbedPane.getSelectedIndex () == 5) {
                    m_pasturePanel.print();
                } else {
                    Vector segments = new Vector (1, 1);
                    TableSegment herdDamSegment = new TableSegment (UIConstants.loadString ("S_HERD_DAM_REPORT")
                            + " - "
                            + RanchManagerApplication.getApplicationFrame ()
                                    .getCurrentYear (), m_tableModel,
                            new HerdDamCustomTableCellPrintRenderer (m_tableDef));
                    // The footer copies the status bar labels, so it shows the counts from the
                    // last updateModel.
                    herdDamSegment.setFooter (new HerdDamPrintFooter (m_ownedValue.getText (),
                            m_managedValue.getText (), m_totalValue.getText ()));
                    segments.add (herdDamSegment);
                    Report report = new Report (segments,
                            Report.PRINT_LANDSCAPE);
                    report.print ();
                }
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError (LogService.error (this,
                        exc, exc.getMessage ()));
            }
        }
    }

    /**
     * Print Selected Action
     *  
     */
    public class PrintSelectedAction extends AbstractAction {
        /**
         * Constructor
         */
        public PrintSelectedAction () {
            super ("", UIMainConstants.loadImage ("I_PRINT"));
            putValue (Action.NAME, UIMainConstants.loadString ("S_PRINT_SELECTED_TIP"));
        }

        /**
         * @see java.lang.Object#toString()
         */
        public String toString () {
            return getValue (Action.NAME).toString ();
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed (ActionEvent event) {
            // Same as PrintAction, except that only the selected rows of the list are printed.
            try {
                if (m_tabbedPane.getSelectedIndex () == 4) {
                    m_dueDatePanel.print ();
                } else if (m_tabbedPane.getSelectedIndex () == 5) {
                    m_pasturePanel.print();
                } else {
                    Vector segments = new Vector (1, 1);
                    // These are the table's selected row indexes; with nothing selected the array
                    // is empty.
                    int[] rows = m_table.getSelectedRows ();
                    TableSegment herdDamSegment = new TableSegment (UIConstants.loadString ("S_HERD_DAM_REPORT")
                            + " - "
                            + RanchManagerApplication.getApplicationFrame ()
                                    .getCurrentYear (), m_tableModel,
                            new HerdDamCustomTableCellPrintRenderer (m_tableDef), true, rows);
                    herdDamSegment.setFooter (new HerdDamPrintFooter (m_ownedValue.getText (),
                            m_managedValue.getText (), m_totalValue.getText ()));
                    segments.add (herdDamSegment);
                    Report report = new Report (segments, Report.PRINT_LANDSCAPE);
                    report.print ();
                }
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError (LogService.error (this,
                        exc, exc.getMessage ()));
            }
        }
    }

    /**
     * PrintToExcelAction
     */
    public class PrintToExcelAction extends AbstractAction {
        /**
         * Constructor
         */
        public PrintToExcelAction () {
            super ("", UIMainConstants.loadImage ("I_EXCEL"));
            putValue (Action.NAME, UIMainConstants.loadString ("S_PRINT_TO_EXCEL"));
        }

        /**
         * @see java.lang.Object#toString()
         */
        public String toString () {
            return getValue (Action.NAME).toString ();
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed (ActionEvent event) {
            try {
                // The save dialog starts in a relative data directory, and ExcelFileFilter limits
                // what it lists. Cancelling does nothing.
                JFileChooser fc = new JFileChooser (".\\data");
                ExcelFileFilter filter = new ExcelFileFilter ();
                fc.setFileFilter (filter);
                if (fc.showSaveDialog (CanineAnimalHerdDamPage.this) == JFileChooser.APPROVE_OPTION) {
                    RanchManagerApplication.getApplicationFrame ().setCursor (new Cursor (Cursor.WAIT_CURSOR));
                    // The whole current model is exported to the chosen path. The wait cursor is
                    // reset on success and in both catch paths.
                    m_tableModel.printToExcel (fc.getSelectedFile ().getAbsolutePath ());
                    RanchManagerApplication.getApplicationFrame ().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
                    RanchManagerMessageDialog.displayMessage (UIMainConstants.loadString ("S_OPERATION_SUCCESSFUL"));

                }
            } catch (IOException ioExc) {
                // Write failures get a plain message dialog; any other failure is logged and shown
                // as an error.
                RanchManagerApplication.getApplicationFrame ().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
                RanchManagerMessageDialog.displayMessage (UIMainConstants.loadString ("E_ERROR_WRITING_FILE"));
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame ().setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
                RanchManagerErrorDialog.displayError (LogService.error (this,
                        exc, exc.getMessage ()));
            }
        }
    }
    
    public class CustomizeTableAction extends AbstractAction {
        /**
         * Constructor
         */
        public CustomizeTableAction () {
            // The label comes from the herd-dams customize string. The action is used both in the
            // popup menu and in getOptionActions.
            super (UIConstants.loadString ("S_CUSTOMIZE_HERD_DAMS_LABEL"));
        }
        
        /**
         * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed (ActionEvent event) {
            try {
                // Opens a one-page guide with the current definition, a fresh default layout for
                // reset, every available attribute, and attribute 0 as the only required field.
                // Cancelling leaves everything unchanged.
                EntityTypeManager typeManager = RanchManagerDataModel.getInstance ().retrieveDataCategory ("CanineAnimalCategory").getEntityTypeManager ();
                
                int[] requiredFields = new int[1];
                TableDefinition resetTableDef = initTableDefinition ();
                requiredFields[0] = 0;
                
                CustomTableDefinitionGuideBook customTableDefinitionGuide = new CustomTableDefinitionGuideBook (RanchManagerApplication.getApplicationFrame ());
                CustomTableDefinitionGuidePage customTableDefinitionGuidePage = new CustomTableDefinitionGuidePage (customTableDefinitionGuide, m_tableDef, resetTableDef, typeManager.getAvailableAttributes (), requiredFields);
                customTableDefinitionGuide.addPage (customTableDefinitionGuidePage);
                customTableDefinitionGuide.show ();
                if (!customTableDefinitionGuide.isCancelled ()) {
                    // The accepted definition replaces the current one. Only the page's own dirty
                    // flag is set directly, so the child panels are not marked dirty here.
                    m_tableDef = customTableDefinitionGuidePage.getTableDefinition ();
                    m_isModelDirty = true;
                    // The model is rebuilt before the definition is saved. updateModel catches its
                    // own RuntimeExceptions, so the save still runs when the rebuild fails.
                    updateModel ();
                    ((CanineAnimalPresentationDetails)typeManager.getPresentationDetails ()).updateTableDefinition (m_tableDef);
                }
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError (LogService.error (this, exc, exc.getMessage ()));
            }
        }
    }
    
    private TablePanel m_tablePanel = null;
    private AnimalBrowseTreePanel m_browsePanel = null;
    private CaninePedigreeTreePanel m_pedigreePanel = null;
    private CanineOffspringTreePanel m_offspringPanel = null;
    private HerdDamDueDatePage m_dueDatePanel = null;
    private HerdDamPasturePage m_pasturePanel = null;
    private BarGraphComponent m_barGraph = null;
    private JTable m_table = null;
    /**
     * Replaced by a new instance on every rebuild in updateModel.
     */
    private HerdDamCustomTableModel m_tableModel = null;
    /**
     * Unique id of the single animal last broadcast from the table, or "-1" when none.
     * valueChanged compares against it to skip repeat broadcasts.
     */
    private String m_selectedEntityId = "-1";
    private AnimalCalveAction m_lambAction = null;
    private BuyAnimalAction m_buyAction = null;
    private SellAnimalAction m_sellAction = null;
    private AnimalDeathAction m_deathAction = null;
    private MarkAnimalForSaleAction m_mark4SaleAction = null;
    private TreatAnimalAction m_treatAction = null;
    private ParasiteTestsAction m_parasiteAction = null;
    private ReminderEventAction m_reminderAction = null;
    private CheckRemindersAction m_checkRemindersAction = null;
    private ShowAnimalAction m_showAction = null;
    private AddNoteAction m_noteAction = null;
    private FeedAnimalAction m_feedAction = null;
    private MoveAnimalAction m_moveAction = null;
    private WeighAnimalAction m_weighAction = null;
    private AnimalEventAction m_eventAction = null;
    private AnimalAIAction m_aiAction = null;
    private EmbryoTransplantAction m_transplantAction = null;
    private TrainAnimalAction m_trainAction = null;
    private PrintAction m_printAction = null;
    private PrintToExcelAction m_printToExcelAction = null;
    private PrintSelectedAction m_printSelectedAction = null;
    private PrintDetailsAction m_printDetailsAction = null;

    private CanineAnimalPanel m_parent = null;
    /**
     * Gates updateModel. It is set by change events, filter changes and customization, and cleared
     * at the start of each rebuild.
     */
    private boolean m_isModelDirty = false;
    /**
     * Toolbar actions returned by getActions; the print actions are kept apart in m_printActions.
     */
    private Vector m_actions = new Vector (10, 3);
    private Vector m_printActions = new Vector (3, 2);
    private JTabbedPane m_tabbedPane = null;
    private JLabel m_ownedValue = null;
    private JLabel m_managedValue = null;
    private JLabel m_totalValue = null;
    private JPanel m_statusBar = null;
    private AutoCompleteTextField m_filterValue = null;
    
    /**
     * One definition object shared with the model and the table panel. doLayout and
     * columnMarginChanged change its sizes in place, and the customize action replaces it.
     */
    private TableDefinition m_tableDef = null;
    protected JPopupMenu m_popupMenu = new JPopupMenu ();
    /**
     * Filled in by the constructor with the canine category and the herd-dams view id.
     */
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier ();
}
