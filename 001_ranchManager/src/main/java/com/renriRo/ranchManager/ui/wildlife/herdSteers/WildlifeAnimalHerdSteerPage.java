package com.renriRo.ranchManager.ui.wildlife.herdSteers;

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
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.ui.wildlife.AddNoteAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalBrowseTreePanel;
import com.renriRo.ranchManager.ui.wildlife.AnimalDeathAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalEventAction;
import com.renriRo.ranchManager.ui.wildlife.AnimalFilterTableModel;
import com.renriRo.ranchManager.ui.wildlife.BuyAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.CheckRemindersAction;
import com.renriRo.ranchManager.ui.wildlife.FeedAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.wildlife.MoveAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.wildlife.PrintManifestAction;
import com.renriRo.ranchManager.ui.wildlife.ReminderEventAction;
import com.renriRo.ranchManager.ui.wildlife.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.SellAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.TreatAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.WeighAnimalAction;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalActionSupport;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;
import com.renriRo.ranchManager.ui.wildlife.WildlifePedigreeTreePanel;
import com.renriRo.ranchManager.ui.wildlife.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.PrintDetailsAction;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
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
import javax.swing.Action;
import javax.swing.JCheckBox;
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
 * This class owns the display of the herd steers list.
 */
public class WildlifeAnimalHerdSteerPage extends JPanel implements
        ListSelectionListener, EntitySelectionListener, EntityChangeListener,
        CategoryChangeListener, MouseListener, ChangeListener,
        WildlifeAnimalActionSupport, ToolBarExtension, ActionListener
{
    /**
     * This implements a PrintAction that activates printing of the herd steers view.
     * 
     */
    public class PrintAction extends AbstractAction
    {
        /**
         * This creates a print action with the proper information.
         */
        public PrintAction()
        {
            super("", UIMainConstants.loadImage("I_PRINT")); //$NON-NLS-1$ //$NON-NLS-2$
            this.putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_TIP")); //$NON-NLS-1$
        }

        /**
         * This returns the name of the page.
         * 
         * @return The name of the page.
         */
        public String toString()
        {
            return this.getValue(Action.NAME).toString();
        }

        /**
         * This responds to a print being requested by printing the herd steer
         * information.
         * 
         * @param event
         *            The action event that triggered this call.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {

                // The report holds a single table segment printed in landscape. Its title carries
                // the current year from the application frame.
                Vector segments = new Vector(1, 1);
                TableSegment herdSteerSegment = new TableSegment(
                        UIConstants.loadString("S_HERD_STEER_REPORT") + " - " //$NON-NLS-1$ //$NON-NLS-2$
                                + RanchManagerApplication.getApplicationFrame()
                                        .getCurrentYear(), m_tableModel,
                        new HerdSteerTableCellPrintRenderer());
                // The footer copies the status bar totals, so the printout shows the same counts
                // as the screen at the time of printing.
                herdSteerSegment.setFooter(new HerdSteerPrintFooter(
                        m_ownedValue.getText(), m_managedValue.getText(),
                        m_totalValue.getText()));
                segments.add(herdSteerSegment);
                Report report = new Report(segments, Report.PRINT_LANDSCAPE);
                report.print();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this,
                        exc, exc.getMessage()));
            }
        }
    }

    /**
     * The check box that includes stockers in the list.
     */
    private JCheckBox m_includeStockersValue = null;

    /**
     * The table panel shown in the list tab.
     */
    private TablePanel m_tablePanel = null;

    /**
     * This tree is used to browse the animal data.
     */
    private AnimalBrowseTreePanel m_browsePanel = null;

    /**
     * This tree is used to display the pedigree information.
     */
    private WildlifePedigreeTreePanel m_pedigreePanel = null;

    /**
     * This is the list of herd steers that can be selected individually or as a group.
     */
    private JTable m_table = null;

    /**
     * This is the table model being displayed in the table.
     */
    private HerdSteerTableModel m_tableModel = null;

    /**
     * The id of the currently selected entity.
     */
    private String m_selectedEntityId = "-1"; //$NON-NLS-1$

    /**
     * This flag indicates whether or not the model is currently dirty and needs updating.
     */
    private boolean m_isModelDirty = false;

    /**
     * This is used to branch to the appropriate page underneath the animal management page.
     */
    private WildlifeAnimalPanel m_parent = null;

    /**
     * This is the tabbed pane that should be displayed inside this page.
     */
    private JTabbedPane m_tabbedPane = null;

    /**
     * The total owned value.
     */
    private JLabel m_ownedValue = null;

    /**
     * The total managed value.
     */
    private JLabel m_managedValue = null;

    /**
     * The total owned and managed value.
     */
    private JLabel m_totalValue = null;

    /**
     * This is the status bar for the panel.
     */
    private JPanel m_statusBar = null;

    /**
     * These are the actions associated with the animals.
     */
    private BuyAnimalAction m_buyAction = null;
    private SellAnimalAction m_sellAction = null;
    private AnimalDeathAction m_deathAction = null;
    private TreatAnimalAction m_treatAction = null;
    private ParasiteTestsAction m_parasiteAction = null;
    private ReminderEventAction m_reminderAction = null;
    private CheckRemindersAction m_checkRemindersAction = null;
    private AddNoteAction m_noteAction = null;
    private FeedAnimalAction m_feedAction = null;
    private MoveAnimalAction m_moveAction = null;
    private WeighAnimalAction m_weighAction = null;
    private AnimalEventAction m_eventAction = null;
    private MarkAnimalForSaleAction m_mark4SaleAction = null;
    private ScoreAnimalAction m_scoreAction = null;
    private PrintAction m_printAction = null;
    private PrintDetailsAction m_printDetailsAction = null;
    private PrintManifestAction m_printManifestAction = null;

    /**
     * The value the list will be filtered with.
     */
    private AutoCompleteTextField m_filterValue = null;
    private AutoCompleteTextField m_filterOwnerValue = null;
    private AutoCompleteTextField m_filterBreedValue = null;

    /**
     * This is the list of actions that can be taken on the animal or a selected set of animals.
     */
    private Vector m_actions = new Vector(10, 3);

    /**
     * This is a list of print actions that can be performed on this page.
     */
    private Vector m_printActions = new Vector(3, 2);

    /**
     * This is the view identifier that identifies the view being displayed.
     */
    private ViewIdentifier m_viewIdentifier = new ViewIdentifier();

    /**
     * This is the constructor for the herd steers page.
     * 
     * @param parent
     *            This is the parent panel that is used to switch to the correct child page.
     */
    public WildlifeAnimalHerdSteerPage(WildlifeAnimalPanel parent)
    {
        super(new BorderLayout());

        // These ids name this view when the editor page is opened, so they must agree with the
        // category and view names used elsewhere.
        m_viewIdentifier.m_categoryId = "WildlifeAnimalCategory"; //$NON-NLS-1$
        m_viewIdentifier.m_viewId = "VIEW_HERD_STEERS"; //$NON-NLS-1$

        // Build the filter panel.
        JPanel filterPanel = new JPanel();
        filterPanel.setLayout(new RanchManagerGridBagLayout());
        m_filterValue = new AutoCompleteTextField(10,
                new AnimalFilterTableModel());
        m_filterValue.setText(UIConstants.loadString("S_ALL_ANIMALS"));
        m_filterValue.addActionListener(this);
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new RMInsets(2, 10, 2, 10);
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // Empty panels that stretch are placed in columns 0 and 8 so the filter controls stay
        // centred in the toolbar.
        filterPanel.add(new JPanel(), gc);
        gc.gridx = 8;
        filterPanel.add(new JPanel(), gc);

        gc.gridx = 1;
        gc.weightx = 0;
        gc.insets = new RMInsets(2, 2, 2, 2);
        gc.fill = GridBagConstraints.NONE;
        JLabel filterLabel = new JLabel(UIConstants.loadString("S_FILTER_VIEW_LABEL"), //$NON-NLS-1$
                JLabel.LEFT);
        filterPanel.add(filterLabel, gc);
        gc.gridx = 2;
        filterPanel.add(m_filterValue, gc);

        JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"), //$NON-NLS-1$
                JLabel.LEFT);
        gc.gridx = 3;
        filterPanel.add(ownerLabel, gc);
        gc.gridx = 4;
        m_filterOwnerValue = new AutoCompleteTextField(15,
                new ManagedOwnerTableModel());
        m_filterOwnerValue.addActionListener(this);
        filterPanel.add(m_filterOwnerValue, gc);

        JLabel breedLabel = new JLabel(UIConstants.loadString("S_BREED_LABEL"), //$NON-NLS-1$
                JLabel.LEFT);
        gc.gridx = 5;
        filterPanel.add(breedLabel, gc);
        gc.gridx = 6;
        m_filterBreedValue = new AutoCompleteTextField(12, new BreedTableModel());
        m_filterBreedValue.addActionListener(this);
        filterPanel.add(m_filterBreedValue, gc);

        gc.gridx = 7;
        m_includeStockersValue = new JCheckBox(UIConstants
                .loadString("S_INCLUDE_STOCKERS_LABEL")); //$NON-NLS-1$
        m_includeStockersValue.addActionListener(this);
        filterPanel.add(m_includeStockersValue, gc);

        filterPanel.setBorder(new ToolBorder());
        add(filterPanel, BorderLayout.NORTH);

        // Create the tab pane.
        m_tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);

        // Create the table and scroller.
        m_parent = parent;
        m_table = new JTable();
        m_table.setDefaultRenderer(WildlifeAnimal.class,
                new HerdSteerTableCellRenderer());
        m_tableModel = new HerdSteerTableModel(m_table);
        m_table.setModel(m_tableModel);

        // Create the table panel.
        m_tablePanel = new TablePanel(m_table);

        // Set up the proper table header so it will sort.
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
                m_table.getModel().getColumnName(1)).getHeaderRenderer();
        hr.setSortMode(1);

        add(m_tabbedPane, BorderLayout.CENTER);

        // Create the actions for the page.
        m_sellAction = new SellAnimalAction(this);
        m_mark4SaleAction = new MarkAnimalForSaleAction(this);
        m_deathAction = new AnimalDeathAction(this);
        m_treatAction = new TreatAnimalAction(this);
        m_parasiteAction = new ParasiteTestsAction(this);
        m_reminderAction = new ReminderEventAction(this);
        m_checkRemindersAction = new CheckRemindersAction(this);
        m_noteAction = new AddNoteAction(this);
        m_feedAction = new FeedAnimalAction(this);
        m_moveAction = new MoveAnimalAction(this);
        m_weighAction = new WeighAnimalAction(this);
        m_eventAction = new AnimalEventAction(this);
        m_printAction = new PrintAction();
        m_printManifestAction = new PrintManifestAction(this);
        m_scoreAction = new ScoreAnimalAction(this);
        m_printDetailsAction = new PrintDetailsAction(this);
        m_buyAction = new BuyAnimalAction(this);

        // Every per-animal action starts disabled until a row is selected. Buy, check reminders
        // and weigh are not in this list, so they start enabled.
        m_sellAction.setEnabled(false);
        m_mark4SaleAction.setEnabled(false);
        m_deathAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_parasiteAction.setEnabled(false);
        m_reminderAction.setEnabled(false);
        m_noteAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        m_scoreAction.setEnabled(false);
        m_printDetailsAction.setEnabled(false);
        m_printManifestAction.setEnabled(false);

        // The order of this list is the order in which the actions are returned by getActions.
        m_actions.add(m_buyAction);
        m_actions.add(m_sellAction);
        m_actions.add(m_mark4SaleAction);
        m_actions.add(m_eventAction);
        m_actions.add(m_treatAction);
        m_actions.add(m_parasiteAction);
        m_actions.add(m_reminderAction);
        m_actions.add(m_checkRemindersAction);
        m_actions.add(m_noteAction);
        m_actions.add(m_feedAction);
        m_actions.add(m_moveAction);
        m_actions.add(m_weighAction);
        m_actions.add(m_scoreAction);
        m_actions.add(m_deathAction);

        // Set up the list of print actions.
        m_printActions.add(m_printManifestAction);
        m_printActions.add(m_printDetailsAction);
        m_printActions.add(m_printAction);

        // Create the tab display.
        m_tabbedPane.addTab(UIConstants.loadString("S_LIST_TAB_TITLE"), //$NON-NLS-1$
                m_tablePanel);

        // Both tree panels share the table model's rows and start hidden, so they only load when
        // their tab is selected.
        m_browsePanel = new AnimalBrowseTreePanel(m_tableModel.getAllItems(),
                m_parent);
        m_browsePanel.setTabShowing(false);
        m_tabbedPane.addTab(UIConstants.loadString("S_BROWSE_TAB_TITLE"), //$NON-NLS-1$
                m_browsePanel);

        m_pedigreePanel = new WildlifePedigreeTreePanel(m_tableModel
                .getAllItems(), m_parent);
        m_pedigreePanel.setTabShowing(false);
        m_tabbedPane.addTab(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), //$NON-NLS-1$
                m_pedigreePanel);

        // Create the status bar at the bottom of the panel.
        JPanel statusBar = new JPanel();
        statusBar.setLayout(new RanchManagerGridBagLayout());
        JLabel ownedTitle = new JLabel(UIConstants
                .loadString("S_OWNED_STATUS_TITLE")); //$NON-NLS-1$
        JLabel managedTitle = new JLabel(UIConstants
                .loadString("S_MANAGED_STATUS_TITLE")); //$NON-NLS-1$
        JLabel totalTitle = new JLabel(UIConstants
                .loadString("S_TOTAL_STATUS_TITLE")); //$NON-NLS-1$
        m_ownedValue = new JLabel(m_tableModel.getOwnedCount() + ""); //$NON-NLS-1$
        m_managedValue = new JLabel(m_tableModel.getManagedCount() + ""); //$NON-NLS-1$
        m_totalValue = new JLabel(m_tableModel.getTotalCount() + ""); //$NON-NLS-1$
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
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

        // Listen for selection and events.
        m_table.setSelectionMode(
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Every listener registered here has a matching removal in cleanUI; adding one without the
        // other keeps this page reachable from the shared data model.
        m_table.getSelectionModel().addListSelectionListener(this);
        m_table.addMouseListener(this);
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory(
                "WildlifeAnimalCategory").addCategoryChangeListener(this); //$NON-NLS-1$
        RanchManagerDataModel.getInstance().addEntitySelectionListener(
                m_browsePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory(
                "WildlifeAnimalCategory").addCategoryChangeListener( //$NON-NLS-1$
                m_browsePanel);
        RanchManagerDataModel.getInstance().addEntitySelectionListener(
                m_pedigreePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory(
                "WildlifeAnimalCategory").addCategoryChangeListener( //$NON-NLS-1$
                m_pedigreePanel);
        m_tabbedPane.addChangeListener(this);

    }

    /**
     * This method cleans up the UI prior to the page being changed.
     * 
     */
    public void cleanUI()
    {
        // The listeners are removed in the same set as they were registered in the constructor, so
        // this page and its tree panels stop receiving data model events.
        m_filterValue.removeActionListener(this);
        m_filterOwnerValue.removeActionListener(this);
        m_filterBreedValue.removeActionListener(this);
        m_includeStockersValue.removeActionListener(this);
        m_table.getSelectionModel().removeListSelectionListener(this);
        m_table.removeMouseListener(this);

        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        RanchManagerDataModel.getInstance().retrieveDataCategory(
                "WildlifeAnimalCategory").removeCategoryChangeListener(this); //$NON-NLS-1$
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(
                m_browsePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory(
                "WildlifeAnimalCategory").removeCategoryChangeListener( //$NON-NLS-1$
                m_browsePanel);
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(
                m_pedigreePanel);
        RanchManagerDataModel.getInstance().retrieveDataCategory(
                "WildlifeAnimalCategory").removeCategoryChangeListener( //$NON-NLS-1$
                m_pedigreePanel);
        m_tabbedPane.removeChangeListener(this);
        m_browsePanel.cleanUI();
        m_pedigreePanel.cleanUI();

        m_tablePanel.clear();
        // After cleanUI the page has no child components, so it cannot be shown again without
        // being rebuilt.
        this.removeAll();
    }

    /**
     * This method returns the table being used by the panel.
     * 
     * @return The table being used by the panel.
     */
    public JTable getTable()
    {
        return m_table;
    }

    /**
     * This method returns the table model being displayed in the list.
     * 
     * @return The table model being displayed in the list.
     */
    public RanchManagerTableModel getTableModel()
    {
        return m_tableModel;
    }

    /**
     * This method switches to the wildlife edit page with the given animal.
     * 
     * @param selectedAnimal
     *            This is the animal to switch to.
     */
    public void switchToWildlifeEditorPage(WildlifeAnimal selectedAnimal)
    {
        // The view identifier is passed along so the editor knows which view to return to.
        m_parent.switchToWildlifeEditorPage(selectedAnimal, m_viewIdentifier);
    }

    /**
     * This lays out the component and sizes the table columns.
     * 
     */
    public void doLayout()
    {
        super.doLayout();

        // The layout can be requested before the table panel is built.
        if (m_tablePanel == null)
        {
            return;
        }

        // The tabbed pane and table panel are laid out first so the viewport width read below is
        // current.
        m_tabbedPane.doLayout();
        m_tablePanel.doLayout();
        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

        // Iterate through the columns and figure out what the width should be.
        // All columns except the two key columns get a fixed size.
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
        {
            String columnName = m_tableModel.getColumnName(idx);
            // Each fixed column is as wide as its header text plus a scaled padding of 45, so it
            // grows with font size and display scaling.
            int columnWidth = fm.stringWidth(columnName)
                    + UIHelper.getScaledWidth(45);
            // Columns 1 and 5 are skipped here and share whatever width is left after every other
            // column is pinned to its header text plus a scaled margin.
            if ((idx != 1) && (idx != 5))
            {
                // Min, max and width are all set to the same value so the user cannot resize these
                // columns and the layout stays stable across relayouts.
                m_table.getColumn(columnName).setMinWidth(columnWidth);
                m_table.getColumn(columnName).setMaxWidth(columnWidth);
                m_table.getColumn(columnName).setWidth(columnWidth);
                remainingWidth = remainingWidth - columnWidth;
            }
        }

        // Divide up the remaining space and set the width of the two key
        // columns. The first key column gets the rounding remainder.
        int roundingError = remainingWidth - (2 * (remainingWidth / 2));
        m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(
                (remainingWidth / 2) + roundingError);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(
                (remainingWidth / 2) + roundingError);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(
                (remainingWidth / 2) + roundingError);
        m_table.getColumn(m_tableModel.getColumnName(5)).setWidth(
                remainingWidth / 2);
        m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth(
                remainingWidth / 2);
        m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth(
                remainingWidth / 2);
    }

    /**
     * This method is used to record whether or not the model is currently dirty and needs to be
     * updated.
     * 
     * @param value
     *            The new value for the dirty flag.
     */
    public void setIsModelDirty(boolean value)
    {
        // The dirty flag is passed on to both tree panels so each one reloads the next time it is
        // shown.
        m_isModelDirty = value;
        m_browsePanel.setIsModelDirty(value);
        m_pedigreePanel.setIsModelDirty(value);
    }

    /**
     * This method is used to update the table model with the latest data.
     */
    public void updateModel()
    {
        // Rebuilding is skipped unless something marked the model dirty, so repeated tab switches
        // do not reload the data.
        if (m_isModelDirty == false)
        {
            return;
        }
        // The flag is cleared before the rebuild starts, so a failure partway through leaves the
        // page clean rather than retrying on every call.
        m_isModelDirty = false;
        // The sort state is captured before the model is replaced, because the new model starts
        // unsorted and the header renderer must be restored to match.
        int oldSortDirection = m_tableModel.getSortDirection();
        String oldSortColumn = m_tableModel.getSortingColumn();
        // The selection is cleared before the model is swapped, so selection events never index
        // rows of the old model against the new one.
        m_table.clearSelection();

        // Zero is the filter value used when no filter entry is chosen.
        int filterEnum = 0;
        if (m_filterValue.getCurrentlySelectedRow() != null)
        {
            filterEnum = ((EnumItem) m_filterValue.getCurrentlySelectedRow()).enumValue;
        }
        // "-1" means no owner restriction, and the breed filter below uses the same convention.
        String ownerFilter = "-1"; //$NON-NLS-1$
        EntityItem selection = (EntityItem) m_filterOwnerValue
                .getCurrentlySelectedRow();
        if (selection != null)
        {
            ownerFilter = selection.entityId;
        }
        String breedFilter = "-1"; //$NON-NLS-1$
        selection = (EntityItem) m_filterBreedValue.getCurrentlySelectedRow();
        if (selection != null)
        {
            breedFilter = selection.entityId;
        }

        // A new model is built from the current filter fields and the stockers check box rather
        // than filtering the existing one in place.
        m_tableModel = new HerdSteerTableModel(m_table, filterEnum,
                ownerFilter, breedFilter, m_includeStockersValue.isSelected());
        m_tableModel.setSortDirection(oldSortDirection);
        m_tableModel.setSortingColumn(oldSortColumn);
        m_table.setModel(m_tableModel);
        // The table panel is told about the new model so its scroller and header keep working with
        // the replacement.
        m_tablePanel.updateTableUI(m_tableModel);
        // The header renderer of the previously sorted column is looked up by name, so this
        // depends on the new model keeping the same column names.
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
                oldSortColumn).getHeaderRenderer();
        hr.setSortMode(oldSortDirection);
        // Only the visible tree tab is refreshed; a hidden tab receives fresh data when
        // stateChanged selects it.
        if (m_tabbedPane.getSelectedIndex() == 1)
        {
            m_browsePanel.setAnimalData(m_tableModel.getAllItems());
            m_browsePanel.updateModel();
        }
        else if (m_tabbedPane.getSelectedIndex() == 2)
        {
            m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
            m_pedigreePanel.updateModel();
        }
        // The status bar counts are recomputed from the new model so they agree with the filtered
        // list and with the printed footer.
        m_ownedValue.setText(m_tableModel.getOwnedCount() + ""); //$NON-NLS-1$
        m_managedValue.setText(m_tableModel.getManagedCount() + ""); //$NON-NLS-1$
        m_totalValue.setText(m_tableModel.getTotalCount() + ""); //$NON-NLS-1$

        // The new model can change column headers and row count, so the page is invalidated and
        // revalidated to redo doLayout and the column widths.
        invalidate();
        validate();
        repaint();
    }

    // ListSelectionListener interface

    /**
     * This method responds to a change in the table model selection.
     * 
     * @param listEvent
     *            The event that triggered this call.
     */
    public void valueChanged(ListSelectionEvent listEvent)
    {
        try
        {
            // With no rows or no selected row, every per-animal action and both print actions are
            // disabled.
            if (m_tableModel.getRowCount() == 0
                    || m_table.getSelectedRow() == -1)
            {
                m_deathAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_mark4SaleAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_parasiteAction.setEnabled(false);
                m_reminderAction.setEnabled(false);
                m_noteAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_printDetailsAction.setEnabled(false);
                m_printManifestAction.setEnabled(false);
                return;
            }
            // Print actions only need some selected row, so they are enabled before the row's
            // animal is checked.
            m_printDetailsAction.setEnabled(true);
            m_printManifestAction.setEnabled(true);
            WildlifeAnimal animal = (WildlifeAnimal) m_tableModel
                    .getObjectAt(m_table.getSelectedRow());
            // A selected row can yield no animal; the animal actions are then disabled but the
            // print actions stay enabled.
            if (animal == null)
            {
                m_deathAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_mark4SaleAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_parasiteAction.setEnabled(false);
                m_reminderAction.setEnabled(false);
                m_noteAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_weighAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                return;
            }
            // With several rows selected, the enabled actions are left as they are and no single
            // selection event is broadcast.
            if (m_table.getSelectedRowCount() > 1)
            {
                return;
            }
            // Reselecting the same animal is ignored. This stops a loop in which the broadcast
            // event comes back through entitySelected and selects the row again.
            // The clear path above disabled the actions, so they are enabled again here.
            if (animal.getUniqueId().equals(m_selectedEntityId))
            {
                enableAnimalActions();
                return;
            }
            m_selectedEntityId = animal.getUniqueId();
            // Only fire the selection event while this page is visible.
            if (this.isVisible())
            {
                EntitySelectionEvent event = new EntitySelectionEvent(this,
                        animal);
                RanchManagerDataModel.getInstance().fireEntitySelectedEvent(
                        event);
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                    exc.getMessage()));
        }
    }

    /**
     * Enables the actions that work on the one selected animal.
     */
    private void enableAnimalActions()
    {
        m_sellAction.setEnabled(true);
        m_mark4SaleAction.setEnabled(true);
        m_treatAction.setEnabled(true);
        m_parasiteAction.setEnabled(true);
        m_reminderAction.setEnabled(true);
        m_noteAction.setEnabled(true);
        m_feedAction.setEnabled(true);
        m_moveAction.setEnabled(true);
        m_weighAction.setEnabled(true);
        m_eventAction.setEnabled(true);
        m_deathAction.setEnabled(true);
        m_scoreAction.setEnabled(true);
    }

    // EntitySelectionListener interface

    /**
     * This method responds to an entity being selected.
     * 
     * @param event
     *            The event causing this call to be made.
     */
    public void entitySelected(EntitySelectionEvent event)
    {
        try
        {
            // Selections of anything other than a wildlife animal are ignored and leave the table
            // untouched.
            if ((event == null) || !(event.getEntity() instanceof WildlifeAnimal))
            {
                return;
            }
            WildlifeAnimal selected = (WildlifeAnimal) event.getEntity();

            // This is a linear search by unique id over the filtered rows, so an animal excluded
            // by the current filters counts as not found.
            for (int idx = 0; idx < m_tableModel.getRowCount(); idx++)
            {
                WildlifeAnimal animal = (WildlifeAnimal) m_tableModel
                        .getObjectAt(idx);
                if (animal.getUniqueId().equals(selected.getUniqueId()))
                {
                    // Selecting the row fires valueChanged, and since the id differs from the
                    // stored id, that call broadcasts the selection in turn.
                    m_table.setRowSelectionInterval(idx, idx);
                    enableAnimalActions();
                    return;
                }
            }

            // If we get here, we couldn't find the entity in the list.
            // Disable the actions.
            m_sellAction.setEnabled(false);
            m_mark4SaleAction.setEnabled(false);
            m_treatAction.setEnabled(false);
            m_parasiteAction.setEnabled(false);
            m_reminderAction.setEnabled(false);
            m_noteAction.setEnabled(false);
            m_feedAction.setEnabled(false);
            m_moveAction.setEnabled(false);
            m_weighAction.setEnabled(false);
            m_eventAction.setEnabled(false);
            m_deathAction.setEnabled(false);
            m_scoreAction.setEnabled(false);
            m_table.clearSelection();
            m_selectedEntityId = "-1"; //$NON-NLS-1$ 
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                    exc.getMessage()));
        }
    }

    /**
     * This method responds to the entity being updated.
     * 
     * @param event
     *            The event that caused this call to be made.
     */
    public void entityUpdated(EntityChangeEvent event)
    {
        // Changes to breeds or owners also rebuild the filter lists, because those lists are drawn
        // from those entities.
        if ((event.getEntity() instanceof WildlifeAnimal)
                || (event.getEntity() instanceof Breed)
                || (event.getEntity() instanceof Owner))
        {
            // Update the breeds and owner list.
            String currentOwner = m_filterOwnerValue.getText();
            String currentBreed = m_filterBreedValue.getText();
            m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
            m_filterOwnerValue.setText(currentOwner);
            if (m_filterOwnerValue.getCurrentlySelectedRow() == null)
            {
                m_filterOwnerValue.setText(""); //$NON-NLS-1$
            }
            m_filterBreedValue.setModel(new BreedTableModel());
            m_filterBreedValue.setText(currentBreed);
            if (m_filterBreedValue.getCurrentlySelectedRow() == null)
            {
                m_filterBreedValue.setText(""); //$NON-NLS-1$
            }
            // This only marks the data stale. The table itself is reloaded by the next filter
            // action or switch to the list tab.
            setIsModelDirty(true);
        }
    }

    /**
     * This method responds to the entity being deleted.
     * 
     * @param event
     *            The event that caused this call to be made.
     */
    public void entityDeleted(EntityChangeEvent event)
    {
        if ((event.getEntity() instanceof WildlifeAnimal)
                || (event.getEntity() instanceof Breed)
                || (event.getEntity() instanceof Owner))
        {
            // Update the breeds and owner list.
            m_table.clearSelection();
            String currentOwner = m_filterOwnerValue.getText();
            String currentBreed = m_filterBreedValue.getText();
            m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
            m_filterOwnerValue.setText(currentOwner);
            if (m_filterOwnerValue.getCurrentlySelectedRow() == null)
            {
                m_filterOwnerValue.setText(""); //$NON-NLS-1$
            }
            m_filterBreedValue.setModel(new BreedTableModel());
            m_filterBreedValue.setText(currentBreed);
            if (m_filterBreedValue.getCurrentlySelectedRow() == null)
            {
                m_filterBreedValue.setText(""); //$NON-NLS-1$
            }

            m_selectedEntityId = "-1"; //$NON-NLS-1$
            setIsModelDirty(true);
        }
    }

    /**
     * This method responds to an entity being created.
     * 
     * @param event
     *            The event that was received.
     */
    public void entityCreated(EntityChangeEvent event)
    {
        if ((event.getEntity() instanceof WildlifeAnimal)
                || (event.getEntity() instanceof Breed)
                || (event.getEntity() instanceof Owner))
        {
            // Update the breeds and owner list.
            m_table.clearSelection();
            String currentOwner = m_filterOwnerValue.getText();
            String currentBreed = m_filterBreedValue.getText();
            m_filterOwnerValue.setModel(new ManagedOwnerTableModel());
            m_filterOwnerValue.setText(currentOwner);
            if (m_filterOwnerValue.getCurrentlySelectedRow() == null)
            {
                m_filterOwnerValue.setText(""); //$NON-NLS-1$
            }
            m_filterBreedValue.setModel(new BreedTableModel());
            m_filterBreedValue.setText(currentBreed);
            if (m_filterBreedValue.getCurrentlySelectedRow() == null)
            {
                m_filterBreedValue.setText(""); //$NON-NLS-1$
            }
            m_selectedEntityId = "-1"; //$NON-NLS-1$
            setIsModelDirty(true);
        }
    }

    // CategoryChangeListener interface

    /**
     * This method responds to the category changing.
     * 
     * @param event
     *            The event describing the category change.
     */
    public void categoryChanged(CategoryChangeEvent event)
    {
        // We don't currently have anything to do here.
    }

    // ActionListener interface

    /**
     * This method responds to the action events on the filter field.
     * 
     * @param event
     *            The action event that this method responds to.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            setIsModelDirty(true);
            // Each filter change first rebuilds the table model, then refreshes whichever tree tab
            // is showing from the new rows.
            if (m_tabbedPane.getSelectedIndex() == 0)
            {
                updateModel();
            }
            else if (m_tabbedPane.getSelectedIndex() == 1)
            {
                updateModel();
                m_browsePanel.setAnimalData(m_tableModel.getAllItems());
                m_browsePanel.updateModel();
            }
            else if (m_tabbedPane.getSelectedIndex() == 2)
            {
                updateModel();
                m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
                m_pedigreePanel.updateModel();
            }
            // The wait cursor is turned off only on success; the error path calls enableWaitCursor
            // again.
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        }
        catch (Throwable exc)
        {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                    exc.getMessage()));
        }
    }

    // ChangeListener interface

    /**
     * This method is used to handle a change in the state of the panel.
     * 
     * @param event
     *            The event that triggered this call.
     */
    public void stateChanged(ChangeEvent event)
    {
        try
        {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            // The list tab rebuilds only if the model is dirty, while the tree tabs are always
            // reloaded from the current model's rows.
            if (m_tabbedPane.getSelectedIndex() == 0)
            {
                updateModel();
            }
            else if (m_tabbedPane.getSelectedIndex() == 1)
            {
                updateModel();
                m_browsePanel.setAnimalData(m_tableModel.getAllItems());
                m_browsePanel.updateModel();
            }
            else if (m_tabbedPane.getSelectedIndex() == 2)
            {
                updateModel();
                m_pedigreePanel.setAnimalData(m_tableModel.getAllItems());
                m_pedigreePanel.updateModel();
            }
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        }
        catch (Throwable exc)
        {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                    exc.getMessage()));
        }
    }

    // MouseListener interface

    /**
     * This method handles a double click which will result in an edit page being opened for the
     * entity.
     * 
     * @param row
     *            The row to edit.
     */
    protected void handleDoubleClickEvent(int row)
    {
        // A row of -1 comes from a click below the last row, and such clicks are ignored.
        if (row >= 0)
        {
            WildlifeAnimal animal = (WildlifeAnimal) m_tableModel
                    .getObjectAt(row);
            m_parent.switchToWildlifeEditorPage(animal, m_viewIdentifier);
        }
    }

    /**
     * This method responds to a mouse click.
     * 
     * @param e
     *            The mouse click event. We are looking for double clicks.
     */
    public void mouseClicked(MouseEvent e)
    {
        try
        {
            // A click count above one is taken as a double click and opens the editor for the row
            // under the pointer.
            if (e.getClickCount() > 1)
            {
                handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                    exc.getMessage()));
        }
    }

    /**
     * This method responds to the mouse entering the frame area.
     * 
     * @param e
     *            The mouse event that we are responding to.
     */
    public void mouseEntered(MouseEvent e)
    {
        // We don't want to do anything here.
    }

    /**
     * This method responds to the mouse exiting the frame area.
     * 
     * @param e
     *            The mouse event.
     */
    public void mouseExited(MouseEvent e)
    {
        // We don't want to do anything here.
    }

    /**
     * This method responds to the mouse pressed event.
     * 
     * @param e
     *            The mouse press event.
     */
    public void mousePressed(MouseEvent e)
    {
        // We don't want to do anything here.
    }

    /**
     * This method responds to the mouse release event.
     * 
     * @param e
     *            The mouse release event.
     */
    public void mouseReleased(MouseEvent e)
    {
        // We don't want to do anything here.
    }

    /**
     * This method will return the list of actions that can be done on the selected animals.
     * 
     * @return A list of the action currently available.
     */
    public Vector getActions()
    {
        return m_actions;
    }

    /**
     * This method will return the list of print actions that can be taken with this page.
     * 
     * @return A list of the print actions that can be taken with this page.
     */
    public Vector getPrintActions()
    {
        return m_printActions;
    }

    /**
     * This method will return a status bar to display at the bottom of the frame or null if
     * nothing is desired.
     * 
     * @return The status bar component to display.
     */
    public JPanel getStatusBar()
    {
        return m_statusBar;
    }

}
