package com.renriRo.ranchManager.ui.beef.breedingPlanner;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.DynamicPedigreePanel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.BeefNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionListener;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 *  Manages the user interface parts for the breeding planning function.
 */

public class BreedingPlannerPage
    extends JSplitPane
    implements ToolBarExtension, TreeSelectionListener, EntityChangeListener, YearSelectionListener, ActionListener
{
    public static final Color COLOR_GREEN = new Color(0, 146, 44);
    public static final Color COLOR_RED = new Color(152, 0, 19);

    /**
     *  Public constructor method.
     *
     *  @param   main   parent panel
     */
    public BreedingPlannerPage(BeefAnimalPanel main)
    {
        JPanel t_panel;

        // Setup layout for this panel.

        setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        // The divider starts at a different pixel width on Windows than on other platforms.
        if (RanchManagerApplication.isWindows())
        {
            setDividerLocation(400);
        }
        else
        {
            setDividerLocation(450);
        }

        // Setup left side.

        t_panel = new JPanel();
        t_panel.setLayout(new RanchManagerGridBagLayout());

        // Setup dam list.

        IconNodeTreeModel l_model = new IconNodeTreeModel(new RootDamNode());
        m_damTree = new JTree(l_model);
        m_damTree.setCellRenderer(new BeefNodeTreeCellRenderer());
        // Multiple dams and sires may be selected for a full check. The result tree allows only
        // one selection, because only one pedigree is shown at a time.
        m_damTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        m_damTree.setRootVisible(false);
        JScrollPane l_scroll = new JScrollPane(m_damTree);

        JPanel l_panel = new JPanel(new BorderLayout());
        JLabel l_label = new JLabel(UIConstants.loadString("S_HERD_DAMS_LABEL"), JLabel.LEFT);

        JPanel l_topPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints l_c = new GridBagConstraints();
        l_c.weightx = 1.0;
        l_c.anchor = GridBagConstraints.SOUTH;
        l_c.fill = GridBagConstraints.HORIZONTAL;
        l_c.insets = new RMInsets(10, 0, 0, 0);

        l_topPanel.add(l_label, l_c);

        l_panel.add(l_topPanel, BorderLayout.NORTH);
        l_panel.add(l_scroll, BorderLayout.CENTER);

        // NOTE: you must still add l_panel to panel in a gridBagLayout!!!!!

        // Setup sire list.

        l_model = new IconNodeTreeModel(new RootSireNode());
        m_sireTree = new JTree(l_model);
        m_sireTree.setCellRenderer(new BeefNodeTreeCellRenderer());
        m_sireTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        m_sireTree.setRootVisible(false);
        l_scroll = new JScrollPane(m_sireTree);

        JPanel l_panel2 = new JPanel(new BorderLayout());
        JLabel l_label2 = new JLabel(UIConstants.loadString("S_HERD_SIRES_LABEL"), JLabel.LEFT);
        m_includeAllSires = new JCheckBox(UIConstants.loadString("S_INCLUDE_ALL_SIRES_LABEL"), false);
        m_includeAllSires.addActionListener(this);

        JPanel l_topPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        l_topPanel2.add(l_label2);
        l_topPanel2.add(m_includeAllSires);

        l_panel2.add(l_topPanel2, BorderLayout.NORTH);
        l_panel2.add(l_scroll, BorderLayout.CENTER);

        // Setup check results tree.

        l_model = new IconNodeTreeModel(new RootResultNode());
        m_resultTree = new JTree(l_model);
        m_resultTree.setCellRenderer(new BeefNodeTreeCellRenderer());
        m_resultTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        m_resultTree.setRootVisible(false);
        l_scroll = new JScrollPane(m_resultTree);

        // Quick Check button

        RolloverToolBarButton l_button = new RolloverToolBarButton(new CheckBreedingAction());
        RolloverToolBarButton l_printButton = new RolloverToolBarButton(new PrintAction());
        m_quickCheckButton = new RolloverToolBarButton(new QuickCheckAction());
        // The button starts disabled because no dam or sire is selected yet. After this,
        // SireDamListSelectionListener is the only code that enables it.
        m_quickCheckButton.setEnabled(false);

        JLabel l_label3 = new JLabel(UIConstants.loadString("S_PLANNING_RESULTS_LABEL"), JLabel.LEFT);
        JPanel l_topPanel3 = new JPanel(new RanchManagerGridBagLayout());
        l_c = new GridBagConstraints();
        l_c.weightx = 1.0;
        l_c.anchor = GridBagConstraints.SOUTH;
        l_c.fill = GridBagConstraints.HORIZONTAL;

        l_topPanel3.add(l_label3, l_c);
        l_c.gridx = 1;
        l_c.fill = GridBagConstraints.NONE;
        l_c.weightx = 0.0;
        l_topPanel3.add(m_quickCheckButton, l_c);
        l_c.gridx = 2;
        l_topPanel3.add(l_printButton, l_c);
        l_c.gridx = 3;
        l_topPanel3.add(l_button, l_c);

        JPanel l_panel3 = new JPanel(new BorderLayout());
        l_panel3.add(l_topPanel3, BorderLayout.NORTH);
        l_panel3.add(l_scroll, BorderLayout.CENTER);

        // Finally stick these on the panel.

        m_messagePanel = new WhitePanel();
        m_messagePanel.setBackground(Color.white);
        m_messagePanel.setLayout(new BorderLayout());
        m_messageLabel = new JLabel(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"), JLabel.CENTER);
        m_messageLabel.setBackground(Color.white);
        m_messagePanel.add(m_messageLabel, BorderLayout.CENTER);

        l_c = new GridBagConstraints();
        l_c.insets = new RMInsets(5, 5, 2, 2);

        // Dams

        l_c.gridx = 0;
        l_c.gridy = 0;
        l_c.fill = GridBagConstraints.BOTH;
        // Dams and sires share the left column with weight 0.8, and the results take 0.2.
        // Vertically, dams get 0.65 and sires 0.35 of the height.
        l_c.weightx = 0.8;
        l_c.weighty = 0.65;
        t_panel.add(l_panel, l_c);

        // Sires

        l_c.gridy = 1;
        l_c.weighty = 0.35;
        t_panel.add(l_panel2, l_c);

        // Results

        l_c.gridx = 1;
        l_c.gridy = 0;
        l_c.weightx = 0.2;
        l_c.gridheight = 2;
        l_c.weighty = 1.0;
        t_panel.add(l_panel3, l_c);

        // Finally update the view.

        add(t_panel, "left");
        add(m_messagePanel, "right");

        // Setup the info panel.

        m_parent = main;
        // The pedigree panel starts with no entity and is shown only after a sire result or a
        // quick check is selected.
        m_pedigreePanel = new DynamicPedigreePanel(null, 4, false, true, true);
        m_pedigreeScrollPanel = new JScrollPane(m_pedigreePanel);

        // Setup the list listeners.

        m_sireDamListener = new SireDamListSelectionListener();

        m_sireTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);
        m_damTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);
        m_resultTree.getSelectionModel().addTreeSelectionListener(this);
        RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);

        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.breedingPlanner.main", null);
        CSH.setHelpIDString(this, "beef.breedingPlanner.main");

        CSH.setHelpIDString(l_panel, "beef.breedingPlanner.csh.panel.herdDams");
        CSH.setHelpIDString(l_panel2, "beef.breedingPlanner.csh.panel.herdSires");
        CSH.setHelpIDString(l_button, "beef.breedingPlanner.csh.button.checkBreedingPlan");
        CSH.setHelpIDString(l_scroll, "beef.breedingPlanner.csh.panel.uncompatibleMatches");
        CSH.setHelpIDString(m_messagePanel, "beef.breedingPlanner.csh.panel.pedigreePanel");
        CSH.setHelpIDString(m_pedigreePanel, "beef.breedingPlanner.csh.panel.pedigreePanel");
        CSH.setHelpIDString(l_printButton, "beef.breedingPlanner.csh.panel.printPlan");

    }

    /**
     * Catches the action for the Include All Sires and adjusts view accordingly.
     * Also clears out the model.
     *
     * @param evt Action event sent by the checkbox.
     */
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // Toggling the checkbox forces a rebuild even while the page is hidden, because the sire
        // list depends on its state.
        m_modelDirty = true;
        resetView();
    }

    /**
     * Unregisters various listeners so they do not linger around in not
     * used memory.
     */
    public void cleanUI()
    {
        // This undoes every registration made in the constructor, including the application-wide
        // year and data-model listeners, which would otherwise keep this page reachable after it
        // is discarded.
        m_includeAllSires.removeActionListener(this);

        m_resultTree.getSelectionModel().removeTreeSelectionListener(this);

        m_damTree.getSelectionModel().removeTreeSelectionListener(m_sireDamListener);

        m_sireTree.getSelectionModel().removeTreeSelectionListener(m_sireDamListener);

        RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);

        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

        // Remove the pedigree panel

        m_pedigreePanel.cleanUI();
        this.removeAll();
    }

    /**
     *  Used to retrieve the specific set of custom actions for this
     *  appliction.
     *
     *  @return Vector of ListAction objects specific to this application.
     */
    @Override
    public Vector getActions()
    {
        return m_actions;
    }

    /**
     * Populates a vector with print actions so that the toolbar
     * can display them.
     *
     * @return Vector of ListAction objects specific to this application.
     */
    @Override
    public Vector getPrintActions()
    {
        return m_printActions;
    }

    /**
     *  Forced by TreeSelectionListener to catch selection events on what was selected in the result tree.
     *  This is called only from the result list so it is presumed it was called by m_resultTree.
     *  Basically, bring up the pedigree panel and update it.
     *
     * @param evt Action for the selection.
     */
    @Override
    public void valueChanged(TreeSelectionEvent evt)
    {
        TreePath l_select = m_resultTree.getSelectionPath();
        // The selection becomes null when the result model is replaced or the selection is
        // cleared; that is ignored, so the current right-hand panel stays as it is.
        if(l_select == null)
        {
            return;
        }

        // Only SireResultNode entries carry a proposed child to show. Selecting any other result
        // node switches back to the red prompt asking for a sire.
        if (l_select.getLastPathComponent() instanceof SireResultNode)
        {
            // Bring up new pedigree option.
            SireResultNode l_node = (SireResultNode) l_select.getLastPathComponent();
            BeefAnimal l_proposedChild = (BeefAnimal) l_node.getProposedChild();
            m_pedigreePanel.setEntity(l_proposedChild);
            if(m_messagePanelShowing)
            {
                // Swapping the right-hand component lets JSplitPane lay out again and move the
                // divider. Saving the location first and restoring it afterwards keeps the user's
                // split where it was. The same save and restore pattern is used at every swap
                // below.
                int i_divider = getDividerLocation();
                remove(m_messagePanel);
                add(m_pedigreeScrollPanel, "right");
                setDividerLocation(i_divider);
                m_messagePanelShowing = false;
            }

        }
        else
        {
            m_messageLabel.setText(UIConstants.loadString("S_SELECT_SIRE_MSG"));
            m_messageLabel.setForeground(COLOR_RED);
            if(!m_messagePanelShowing)
            {
                int i_divider = getDividerLocation();
                remove(m_pedigreeScrollPanel);
                add(m_messagePanel, "right");
                setDividerLocation(i_divider);
                m_messagePanelShowing = true;
            }
        }
    }

    /**
     *  Notification method from EntityChangeListener processing - see individual method description.
     *
     * @param chng EntityChangeEvent representing the added/changed entity and
     * any event data associated.
     */
    @Override
    public void entityCreated(EntityChangeEvent chng)
    {
        // Only animals, breeds and owners affect the listed dams and sires; other entity types
        // leave the view untouched.
        if (chng.getEntity() instanceof BeefAnimal || chng.getEntity() instanceof Breed || chng.getEntity() instanceof Owner)
        {
            // Rebuild the view.

            m_modelDirty = true;
            // While hidden the page only records that it is out of date, which avoids rebuilding
            // trees nobody can see.
            if(isShowing())
            {
                resetView();
            }
        }
    }

    /**
     *  Notification method from EntityChangeListener processing - see individual method description.
     *
     * @param chng EntityChangeEvent representing the added/deleted entity and
     * any event data associated.
     */
    @Override
    public void entityDeleted(EntityChangeEvent chng)
    {
        if (chng.getEntity() instanceof BeefAnimal || chng.getEntity() instanceof Breed || chng.getEntity() instanceof Owner)
        {
            // Rebuild the view.

            m_modelDirty = true;
            if(isShowing())
            {
                resetView();
            }
        }
    }

    /**
     *  Notification method from EntityChangeListener processing - see individual method description.
     *
     * @param chng EntityChangeEvent representing the added/updated entity and
     * any event data associated.
     */
    @Override
    public void entityUpdated(EntityChangeEvent chng)
    {
        if (chng.getEntity() instanceof BeefAnimal || chng.getEntity() instanceof Breed || chng.getEntity() instanceof Owner)
        {
            // Rebuild the view.

            m_modelDirty = true;
            if(isShowing())
            {
                resetView();
            }
        }
    }

    /**
     *  Forced by implementation of YearSelectionListener to catch year change request.
     *
     * @param event YearSelectionEvent containing all the info about year and
     * date-range.
     */
    @Override
    public void yearSelectionChanged(YearSelectionEvent event)
    {
        // Rebuild the view.

        m_modelDirty = true;
        if(isShowing())
        {
            resetView();
        }
    }

    /**
     *  Refreshes the view with new information.  This is usually called from an entity update.
     */
    public void resetView()
    {
        // Rebuilding is skipped unless something marked the model dirty. Every listener sets the
        // flag first, so changes that arrive while the page is hidden are kept and applied on the
        // next call made while the page is showing.
        if(m_modelDirty == false)
        {
            return;
        }

        // First repopulate the dam and sire lists.

        IconNodeTreeModel l_model = new IconNodeTreeModel(new RootDamNode());
        m_damTree.setModel(l_model);

        // Based on the state of m_includeAllSires, include either all sires or sires avaiable within extract range.

        l_model = new IconNodeTreeModel(new RootSireNode(m_includeAllSires.isSelected()));
        m_sireTree.setModel(l_model);

        // Clear all the selections in the results.

        l_model = new IconNodeTreeModel(new RootResultNode());
        m_resultTree.setModel(l_model);
        m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
        if(!m_messagePanelShowing)
        {
            int i_divider = getDividerLocation();
            remove(m_pedigreeScrollPanel);
            add(m_messagePanel, "right");
            setDividerLocation(i_divider);
            m_messagePanelShowing = true;
        }

        // Cause a repaint.

        m_modelDirty = false;
        invalidate();
        validate();
        repaint();
    }

    /**
     * Specific class for checking breeding action.
     */

    public class CheckBreedingAction
        extends AbstractAction
    {
        /**
         * Default Constructor for Action class.
         */

        public CheckBreedingAction(){
            super("", UIConstants.loadImage("I_CHECK_BREEDING"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_CHECK_BREEDING_TIP"));
        }

        /**
         * Called when a specific action is activated.
         */
        @Override
        public void actionPerformed(ActionEvent event)
        {
            try
            {

                String[] t_dams;
                String[] t_sires;
                TreePath[] t_selection;
                TreePath[] t_sireSelection;
                TreePath l_select;
                int i;

                RanchManagerApplication.getApplicationFrame().enableWaitCursor();

                // Update the selection panel.

                if(m_messagePanelShowing == false)
                {
                    int i_divider = getDividerLocation();
                    remove(m_pedigreeScrollPanel);
                    add(m_messagePanel, "right");
                    setDividerLocation(i_divider);
                    m_messagePanelShowing = true;
                }

                // Determine which dams are selected.
                t_selection = m_damTree.getSelectionPaths();
                if(t_selection == null || t_selection.length == 0)
                {
                    // None, they can't check this.
                    m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
                    m_messageLabel.setForeground(Color.black);
                    RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                    return;
                }

                // and sires.

                t_sireSelection = m_sireTree.getSelectionPaths();
                if(t_sireSelection == null || t_sireSelection.length == 0)
                {
                    // None, they can't check this.
                    m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
                    m_messageLabel.setForeground(Color.black);
                    RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                    return;
                }

                t_dams = new String[t_selection.length];
                for(i = 0; i < t_selection.length; i++)
                {
                    l_select = t_selection[i];
                    // Every selected path is cast straight to AnimalLeafNode. This holds only
                    // while the dam and sire trees contain nothing but animal leaves under a
                    // hidden root, so adding grouping nodes to those trees would make this throw
                    // ClassCastException.
                    t_dams[i] = ((BeefAnimal) ((AnimalLeafNode) l_select.getLastPathComponent()).getUserObject()).getUniqueId();
                }

                t_sires = new String[t_sireSelection.length];
                for(i = 0; i < t_sireSelection.length; i++)
                {
                    l_select = t_sireSelection[i];
                    t_sires[i] = ((BeefAnimal) ((AnimalLeafNode) l_select.getLastPathComponent()).getUserObject()).getUniqueId();
                }

                // Load the result tree and expand it.

                RootResultNode l_root = new RootResultNode(t_dams, t_sires, true);
                IconNodeTreeModel l_model = new IconNodeTreeModel(l_root);
                m_resultTree.setModel(l_model);

                // l_path is built but never read afterwards.
                TreePath l_path = new TreePath(l_root);
                // Rows are expanded from the last index back to the first. Expanding a row inserts
                // its children below it, which pushes later rows down. Walking backwards means the
                // indexes still waiting to be expanded are never shifted. For example, with 3
                // top-level nodes, rows 2, 1 and 0 are expanded in that order, and each still
                // refers to the original node.
                for(i = l_root.getChildCount()-1; i >= 0; i--)
                {
                    m_resultTree.expandRow(i);
                }

                // Any child of the result root means at least one flagged pairing, so the message
                // turns red. An empty root means no inbreeding was found, so the message turns
                // green.
                if (l_root.getChildCount() > 0)
                {
                    m_messageLabel.setText(UIConstants.loadString("S_SELECT_SIRE_LONG_MSG"));
                    m_messageLabel.setForeground(COLOR_RED);
                }
                else
                {
                    m_messageLabel.setText(UIConstants.loadString("S_NO_INBREEDING_MSG"));
                    m_messageLabel.setForeground(COLOR_GREEN);
                }

                invalidate();
                validate();
                repaint();

                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            }
            catch (Throwable t)
            {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }

    /**
     * Specific class for printing action.
     */

    public class PrintAction
        extends AbstractAction
    {
        /**
         * Default Constructor for Action class.
         */

        public PrintAction(){
            super("", UIMainConstants.loadImage("I_PRINT"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_PRINT_BREEDING_TIP"));
        }

        /**
         * Called when a specific action is activated.
         */
        @Override
        public void actionPerformed(ActionEvent event)
        {
            try
            {

                String[] t_dams;
                String[] t_sires;
                int i;

                RanchManagerApplication.getApplicationFrame().enableWaitCursor();

                // Load up the dams.  These aren't guaranteed to be selected so this is all of them!

                RootDamNode l_rootDam = (RootDamNode)m_damTree.getModel().getRoot();
                RootSireNode l_rootSire = (RootSireNode)m_sireTree.getModel().getRoot();

                // The report covers every dam and sire currently listed, whether or not it is
                // selected. Empty trees yield zero-length arrays rather than an early return.
                t_dams = new String[l_rootDam.getChildCount()];
                for(i = 0; i < l_rootDam.getChildCount(); i++)
                {
                    t_dams[i] = ((BeefAnimal)((AnimalLeafNode)l_rootDam.getChildAt(i)).getUserObject()).getUniqueId();
                }

                // and sires.

                t_sires = new String[l_rootSire.getChildCount()];
                for(i = 0; i < l_rootSire.getChildCount(); i++)
                {
                    t_sires[i] = ((BeefAnimal)((AnimalLeafNode)l_rootSire.getChildAt(i)).getUserObject()).getUniqueId();
                }

                // Build the results for the report.

                RootResultNode l_root = new RootResultNode(t_dams, t_sires, false);
                JTable l_table = new JTable();
                BreedingReportTableModel l_breed = new BreedingReportTableModel(l_root, l_table);
                // The sort direction is set before resort so that the report rows come out in that
                // order.
                l_breed.setSortDirection(1);
                l_breed.resort();

                Vector l_data2 = new Vector(1,1);
                // The report title carries the year chosen in the application frame, the same year
                // whose change marks this page dirty.
                TableSegment l_segment = new TableSegment(UIConstants.loadString("S_BREEDING_REPORT_SUMMARY")+" - "+RanchManagerApplication.getApplicationFrame().getCurrentYear(), l_breed, new BreedingReportTableCellPrintRenderer());
                l_data2.add(l_segment);

                Report l_report = new Report(l_data2, Report.PRINT_LANDSCAPE);
                l_report.print();

                invalidate();
                validate();
                repaint();

                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            }
            catch (Throwable t)
            {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }

    /**
     * Specific class for quick checking breeding action.
     */

    public class QuickCheckAction
        extends AbstractAction
    {
        /**
         * Default Constructor for Action class.
         */

        public QuickCheckAction(){
            super("", UIConstants.loadImage("I_BREEDING_QUICK_CHECK"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_BREEDING_QUICK_CHECK_TIP"));
        }

        /**
         * Called when a specific action is activated.
         */
        @Override
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // There must be exactly one dam and one sire selected.

                BeefAnimal l_sire = (BeefAnimal) ((IconTreeNode) m_sireTree.getSelectionPath().getLastPathComponent()).getUserObject();
                BeefAnimal l_dam = (BeefAnimal) ((IconTreeNode) m_damTree.getSelectionPath().getLastPathComponent()).getUserObject();
                // The synthetic calf is never stored; it exists only so the pedigree panel can
                // draw the proposed sire and dam as the parents of an animal born today.
                Date l_date = new Date();
                l_date.initializeToToday();
                BeefAnimal l_calf = new BeefAnimal();
                l_calf.setSire(l_sire.getUniqueId());
                l_calf.setDam(l_dam.getUniqueId());
                l_calf.setBirthDate(l_date);
                l_calf.setDisplayName(UIConstants.loadString("S_CALF"));
                m_pedigreePanel.setEntity(l_calf);
                if(m_messagePanelShowing)
                {
                    int i_divider = getDividerLocation();
                    remove(m_messagePanel);
                    add(m_pedigreeScrollPanel, "right");
                    setDividerLocation(i_divider);
                    m_messagePanelShowing = false;
                }
            }
            catch (Throwable t)
            {
                // The wait cursor was never enabled in this action, so disabling it here only
                // keeps the error path in step with the other two actions.
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }

    /**
     * Listener used to detect single selections in both the dams and sires lists.
     */

    public class SireDamListSelectionListener
        implements TreeSelectionListener
    {
        /**
         * Invoked when the selection changes in the list.
         *
         * @param evt The TreeSelectionEvent that generated this notification.
         */

        @Override
        public void valueChanged(TreeSelectionEvent evt)
        {
            // Quick check compares exactly one dam with exactly one sire, so the button is enabled
            // only when each tree has a single selection.
            if(m_sireTree.getSelectionCount() == 1 && m_damTree.getSelectionCount() == 1)
            {
                m_quickCheckButton.setEnabled(true);
            }
            else
            {
                m_quickCheckButton.setEnabled(false);
            }
        }
    }

    protected BeefAnimalPanel m_parent = null;
    protected JTree m_damTree = null;
    protected JTree m_sireTree = null;
    protected JTree m_resultTree = null;
    protected JPanel m_messagePanel = null;

    protected JLabel   m_messageLabel = null;

    protected DynamicPedigreePanel m_pedigreePanel = null;
    /**
     * This tracks which component is currently on the right of the split. It must be kept in step
     * with every remove and add so that the wrong panel is never removed.
     */
    protected boolean m_messagePanelShowing = true;
    protected JScrollPane m_pedigreeScrollPanel = null;

    /**
     * The model starts dirty so that the first resetView call made while the page is showing
     * rebuilds it.
     */
    protected boolean m_modelDirty = true;

    protected JCheckBox m_includeAllSires = null;
    protected boolean m_currentIncludeState = false;
    protected RolloverToolBarButton m_quickCheckButton = null;
    protected SireDamListSelectionListener m_sireDamListener = null;

    private Vector m_actions = new Vector(10, 3);
    private Vector m_printActions = new Vector(3, 2);
}
