/*
 * Builds a breeding-planner page: the left side holds a dam tree, a sire tree with an
 * include-all-sires check box, and a result tree with quick check, print and check buttons, and
 * the right side shows either a message panel or a scrolled pedigree panel. The check action turns
 * the selected dams and sires into unique ids, builds a RootResultNode from them and shows it in
 * the result tree. Selecting a SireResultNode, or running a quick check on one sire and one dam,
 * puts a calf in the pedigree panel. Data-model entity events, year changes and the check box set
 * m_modelDirty, and resetView then rebuilds all three trees. The constructor registers listeners
 * that cleanUI removes, and m_messagePanelShowing records which component is on the right.
 */
package com.renriRo.ranchManager.ui.camelid.breedingPlanner;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
import com.renriRo.ranchManager.ui.camelid.DynamicPedigreePanel;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.editor.CamelidNodeTreeCellRenderer;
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

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class BreedingPlannerPage extends JSplitPane
implements ToolBarExtension, TreeSelectionListener,
EntityChangeListener,
YearSelectionListener, ActionListener {

    /**
     * Message-label colours: green when a check yields no result rows, red when the user is
     * prompted to pick a sire.
     */
    public static final Color COLOR_GREEN = new Color(  0, 146,  44);
    public static final Color COLOR_RED   = new Color(152,   0,  19);
    
/**
 * Lays out both sides and registers listeners on the two selection trees, the result tree, the
 * application frame's year selection and the data model singleton; cleanUI must later undo each of
 * these registrations.
 */
public BreedingPlannerPage(CamelidAnimalPanel parent) {
    super();
        setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        // The initial divider position is 400 pixels on Windows and 450 elsewhere.
        if (RanchManagerApplication.isWindows()) {
            setDividerLocation(400);
        } else {
            setDividerLocation(450);
        }

        JPanel leftSide = new JPanel();
        leftSide.setLayout(new RanchManagerGridBagLayout());
        
        IconNodeTreeModel damTreeModel = new IconNodeTreeModel(new RootDamNode());
        m_damTree = new JTree(damTreeModel);
        m_damTree.setCellRenderer(new CamelidNodeTreeCellRenderer());
        // Dams and sires allow discontiguous multi-selection, so one check can cover several dams
        // against several sires.
        m_damTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    m_damTree.setRootVisible(false);
    JScrollPane damScroll = new JScrollPane(m_damTree);        

    JPanel damsPanel = new JPanel(new BorderLayout());
    JLabel damsLabel = new JLabel(UIConstants.loadString("S_HERD_DAMS_LABEL"), SwingConstants.LEFT);
    JPanel damsTopPanel = new JPanel(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.weightx = 1.0;
    gc.anchor  = GridBagConstraints.SOUTH;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(10, 0, 0, 0);
        
        damsTopPanel.add(damsLabel, gc);

    damsPanel.add(damsTopPanel, "North");
    damsPanel.add(damScroll,    "Center");

    IconNodeTreeModel sireTreeModel = new IconNodeTreeModel(new RootSireNode());
    m_sireTree = new JTree(sireTreeModel);
    m_sireTree.setCellRenderer(new CamelidNodeTreeCellRenderer());
    m_sireTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        m_sireTree.setRootVisible(false);
    JScrollPane sireScroll = new JScrollPane(m_sireTree);        

    //
    //-- Check box for including all sires in the sire list
    //
    JPanel siresPanel = new JPanel(new BorderLayout());
    JLabel siresLabel = new JLabel(UIConstants.loadString("S_HERD_SIRES_LABEL"), SwingConstants.LEFT);
    // The box starts unchecked; its listener is this page, whose actionPerformed marks the model
    // dirty and rebuilds the trees, so the sire list picks up the new box state.
    m_includeAllSires = new JCheckBox(UIConstants.loadString("S_INCLUDE_ALL_SIRES_LABEL"), false);
    m_includeAllSires.addActionListener(this);
    JPanel siresTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        siresTopPanel.add(siresLabel);
    siresTopPanel.add(m_includeAllSires);
    siresPanel.add(siresTopPanel, "North");
    siresPanel.add(sireScroll, "Center");

    IconNodeTreeModel resultTreeModel = new IconNodeTreeModel(new RootResultNode());
    m_resultTree = new JTree(resultTreeModel);
    m_resultTree.setCellRenderer(new CamelidNodeTreeCellRenderer());
    // Single selection lets valueChanged read just one path from the result tree.
    m_resultTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    m_resultTree.setRootVisible(false);
    JScrollPane resultScroll = new JScrollPane(m_resultTree);

    RolloverToolBarButton calculateButton = new RolloverToolBarButton(new CheckBreedingAction());
    RolloverToolBarButton printButton = new RolloverToolBarButton(new PrintAction());
    m_quickCheckButton = new RolloverToolBarButton(new QuickCheckAction());
    // Stays disabled until SireDamListSelectionListener sees exactly one sire and one dam
    // selected.
    m_quickCheckButton.setEnabled(false);

    JLabel resultsLabel = new JLabel(UIConstants.loadString("S_PLANNING_RESULTS_LABEL"), SwingConstants.LEFT);
    JPanel resultsToolPanel = new JPanel(new RanchManagerGridBagLayout());
    gc = new GridBagConstraints();
    gc.weightx = 1.0;
    gc.anchor  = GridBagConstraints.SOUTH;
    gc.fill = GridBagConstraints.HORIZONTAL;

    // The label takes all spare width (weightx 1.0); the three buttons in columns 1 to 3 use
    // weightx 0 and no fill, so they keep their natural size.
    resultsToolPanel.add(resultsLabel, gc);
    gc.gridx = 1;
    gc.fill = GridBagConstraints.NONE;
    gc.weightx = 0.0;
    resultsToolPanel.add(m_quickCheckButton, gc);
    gc.gridx = 2;
    resultsToolPanel.add(printButton, gc);
    gc.gridx = 3;
    resultsToolPanel.add(calculateButton, gc);
    
    JPanel resultsPanel = new JPanel(new BorderLayout());
    resultsPanel.add(resultsToolPanel, "North");
    resultsPanel.add(resultScroll, "Center");
    
    m_messagePanel = new WhitePanel();
    m_messagePanel.setBackground(Color.white);
    m_messagePanel.setLayout(new BorderLayout());
    m_messageLabel = new JLabel(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"), SwingConstants.CENTER);
    m_messageLabel.setBackground(Color.white);
    m_messagePanel.add(m_messageLabel, "Center");

    gc = new GridBagConstraints();
    gc.insets = new RMInsets(5, 5, 2, 2);
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    // Column 0 gets 80% of spare width, and its spare height is split 65% to dams and 35% to
    // sires; the results panel fills column 1 with 20% of the width across both rows.
    gc.weightx = 0.80;
    gc.weighty = 0.65;
    leftSide.add(damsPanel, gc);
    gc.gridy = 1;
    gc.weighty = 0.35;
    leftSide.add(siresPanel, gc);

    gc.gridx = 1;
    gc.gridy = 0;
    gc.weightx = 0.2;
    gc.gridheight = 2;
    gc.weighty = 1.0;
    leftSide.add(resultsPanel, gc);
    
    // The message panel starts on the right, which matches the initial true value of
    // m_messagePanelShowing.
    add(leftSide, "left");
    add(m_messagePanel, "right");
    
    m_parent = parent;
    
    // The pedigree panel is created with no entity and is only placed in the split pane once a
    // calf is shown.
    m_pedigreePanel = new DynamicPedigreePanel(null, 4, false, true, true);
    m_pedigreeScrollPanel = new JScrollPane(m_pedigreePanel);

        // One listener instance serves both trees, because it has to compare the selection counts
        // of both.
        m_sireDamListener = new SireDamListSelectionListener();
        m_sireTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);
        m_damTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);

    m_resultTree.getSelectionModel().addTreeSelectionListener(this);

    RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);

    RanchManagerDataModel.getInstance().addEntityChangeListener(this);
}
/**
 * Method Name: getActions
 * Method Description:  The toolbar will use this to get the actions on this page
 *
 * Input Parameters:
 *  None
 * Return Value:
 *  Vector of actions.
 */
public Vector getActions() {
    // Returns the page's own vector rather than a copy, so callers share it with this page.
    return m_actions;
}
/**
 * Method Name: getPrintActions
 * Method Description:  The toolbar will use this to get the print actions on this page
 *
 * Input Parameters:
 *  None
 * Return Value:
 *  Vector of actions.
 */
public Vector getPrintActions() {
    return m_printActions;
}
/**
 * Method Name: actionPerformed
 * Method Description:  The only action performed is to recheck the include all
 * state.
 *
 */
public void actionPerformed(ActionEvent e) {
    // The dirty flag must be set first, because resetView returns at once when the flag is clear.
    m_modelDirty = true;
    resetView();
}
/**
 * Method Name: cleanUI
 * Method Description:  When the panel is being swapped out, it will call this
 * method on the page being swapped out.
 */
public void cleanUI() {
    // Removes exactly the listeners the constructor added, so the data model and the application
    // frame no longer call back into a discarded page; removeAll then empties the split pane.
    m_includeAllSires.removeActionListener(this);
    
    m_resultTree.getSelectionModel().removeTreeSelectionListener(this);
    m_damTree.getSelectionModel().removeTreeSelectionListener(m_sireDamListener);
    m_sireTree.getSelectionModel().removeTreeSelectionListener(m_sireDamListener);

    RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);

    RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

    m_pedigreePanel.cleanUI();

    removeAll();
}
/**
 * event triggers when an item in the result jtree changes state.
 *
 */
public void valueChanged(TreeSelectionEvent e) {
    // Reads the tree's current selection rather than the event; when the selection is cleared the
    // path is null and the right side stays as it is.
    TreePath selection = m_resultTree.getSelectionPath();
    if (selection != null) {
        // Only a SireResultNode carries a proposed calf whose pedigree can be drawn; any other
        // selected node brings back the message panel with a red prompt.
        if (selection.getLastPathComponent() instanceof SireResultNode) {
            SireResultNode resultNode = (SireResultNode) selection.getLastPathComponent();
            CamelidAnimal calf = (CamelidAnimal) resultNode.getProposedChild();
            m_pedigreePanel.setEntity(calf);
            if (m_messagePanelShowing) {
                // The divider position is saved before the right component is swapped and restored
                // afterwards, so the left side keeps its width; every swap in this class follows
                // the same pattern.
                int dividerLoc = getDividerLocation();
                remove(m_messagePanel);
                add(m_pedigreeScrollPanel, "right");
                setDividerLocation(dividerLoc);
                m_messagePanelShowing = false;
            }
        } else { // a sire is not selected
            m_messageLabel.setText(UIConstants.loadString("S_SELECT_SIRE_MSG"));
            m_messageLabel.setForeground(COLOR_RED);
            if (!m_messagePanelShowing) {
                int dividerLoc = getDividerLocation();
                remove(m_pedigreeScrollPanel);
                add(m_messagePanel, "right");
                setDividerLocation(dividerLoc);
                m_messagePanelShowing = true;
            }
        }
    }
}
/**
 * Method Name: entityCreated
 * Method Description: if the entity created is an animal, breed or owner then
 * the view is marked dirty and updated when showing
 *
 * Input Parameters:
 *  EntityChangeEvent event - created event
 * Return Value:
 *  None
 */
public void entityCreated(EntityChangeEvent event) {
    // Only animal, breed and owner changes can alter the trees' contents, so other entity types
    // leave the page untouched.
    if ((event.getEntity() instanceof CamelidAnimal)
        || (event.getEntity() instanceof Breed)
        || (event.getEntity() instanceof Owner)) {
        m_modelDirty = true;
        // When hidden, the page only marks itself dirty; the flag stays set, so the next resetView
        // call does the rebuild.
        if (isShowing()) {
            resetView();
        }
    }
}
/**
 * Method Name: entityDeleted
 * Method Description: if the entity deleted is an animal, breed or owner then
 * the view is marked dirty and updated when showing
 *
 * Input Parameters:
 *  EntityChangeEvent event - delete event
 * Return Value:
 *  None
 */
public void entityDeleted(EntityChangeEvent event) {
    if ((event.getEntity() instanceof CamelidAnimal)
        || (event.getEntity() instanceof Breed)
        || (event.getEntity() instanceof Owner)) {
        m_modelDirty = true;
        if (isShowing()) {
            resetView();
        }
    }
}
/**
 * Method Name: entityUpdated
 * Method Description: if the entity updated is an animal, breed or owner then
 * the view is marked dirty and updated when showing
 *
 * Input Parameters:
 *  EntityChangeEvent event - update event
 * Return Value:
 *  None
 */
public void entityUpdated(EntityChangeEvent event) {
    if ((event.getEntity() instanceof CamelidAnimal)
        || (event.getEntity() instanceof Breed)
        || (event.getEntity() instanceof Owner)) {
        m_modelDirty = true;
        if (isShowing()) {
            resetView();
        }
    }
}
/**
 * Method Name: yearSelectionChanged
 * Method Description: when the selected year changes the view is marked dirty
 * and updated when showing
 *
 * Input Parameters:
 *  YearSelectionEvent event - selection event
 * Return Value:
 *  None
 */
public void yearSelectionChanged(YearSelectionEvent event) {
    // A new year is treated like a data change: the page is marked dirty and rebuilt only while it
    // is on screen.
    m_modelDirty = true;
    if (isShowing()) {
        resetView();
    }
}
/**
 * Method Name: resetView
 * Method Description:  when the contents change it will force the view to get
 * its data agin.
 */
public void resetView() {
    // The guard makes resetView cheap to call repeatedly; it rebuilds only after something has set
    // m_modelDirty.
    if (!m_modelDirty) {
        return;
    }
    // resets the tree view to the root
    IconNodeTreeModel damTreeModel = new IconNodeTreeModel(new RootDamNode());
    m_damTree.setModel(damTreeModel);

    // resets the tree view to the root
    IconNodeTreeModel sireTreeModel = new IconNodeTreeModel(new RootSireNode(m_includeAllSires.isSelected()));
    m_sireTree.setModel(sireTreeModel);

    // resets the tree view to the root
    IconNodeTreeModel resultTreeModel = new IconNodeTreeModel(new RootResultNode());
    m_resultTree.setModel(resultTreeModel);
    
    m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
    m_messageLabel.setForeground(Color.black);

    // The pedigree panel is hidden after a reset, since the calf it showed may no longer match the
    // rebuilt trees.
    if (!m_messagePanelShowing) {
        int dividerLoc = getDividerLocation();
        remove(m_pedigreeScrollPanel);
        add(m_messagePanel, "right");
        setDividerLocation(dividerLoc);
        m_messagePanelShowing = true;
    }

    // The flag is cleared only after all three models are replaced, then the layout is refreshed
    // so the new trees are drawn.
    m_modelDirty = false;
    invalidate();
    validate();
    repaint();
}

/**
 * Checks every selected dam against every selected sire and lists the results in the result tree.
 */
public class CheckBreedingAction extends AbstractAction {
    public CheckBreedingAction() {
            super("", UIConstants.loadImage("I_CHECK_BREEDING"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_CHECK_BREEDING_TIP"));
    }
    public void actionPerformed(ActionEvent e) {
        try {
            // The wait cursor is switched back off on each exit path: both early returns, normal
            // completion and the catch block.
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();

            if (!m_messagePanelShowing) {
                int dividerLoc = getDividerLocation();
                remove(m_pedigreeScrollPanel);
                add(m_messagePanel, "right");
                setDividerLocation(dividerLoc);
                m_messagePanelShowing = true;
            }

            TreePath[] selectedDams = m_damTree.getSelectionPaths();
            // getSelectionPaths gives null when nothing is selected, so null and an empty array
            // are handled alike, with the neutral black prompt.
            if ((selectedDams == null) || (selectedDams.length == 0)) {
                m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
                m_messageLabel.setForeground(Color.black);
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                return;
            }

            TreePath[] selectedSires = m_sireTree.getSelectionPaths();
            if ((selectedSires == null) || (selectedSires.length == 0)) {
                m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
                m_messageLabel.setForeground(Color.black);
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                return;
            }

            String[] dams = new String[selectedDams.length];
            for (int idx = 0; idx < selectedDams.length; idx++) {
                // Each selected path must end in an AnimalLeafNode holding a CamelidAnimal;
                // otherwise the cast throws, and the catch turns that into an error dialog.
                dams[idx] = 
                ((CamelidAnimal) ((AnimalLeafNode) selectedDams[idx].getLastPathComponent()).getUserObject()).getUniqueId();
            }
            String[] sires = new String[selectedSires.length];
            for (int idx = 0; idx < selectedSires.length; idx++) {
                sires[idx] = 
                ((CamelidAnimal) ((AnimalLeafNode) selectedSires[idx].getLastPathComponent()).getUserObject()).getUniqueId();
            }
            // Here the third argument is true; PrintAction builds its root with false.
            RootResultNode root = new RootResultNode(dams, sires, true);
            m_resultTree.setModel(new IconNodeTreeModel(root));

            TreePath rootPath = new TreePath(root);
            // Rows are expanded from last to first, because expanding a row inserts its children
            // below it; with two children, expanding row 1 first leaves row 0 still at index 0.
            for (int row = root.getChildCount() - 1; row >= 0 ; row--) {
                m_resultTree.expandRow(row);
            }

            // Any result children mean the user must pick a sire row to see a calf (red); no
            // children selects the S_NO_INBREEDING_MSG text in green.
            if (root.getChildCount() > 0) {
                m_messageLabel.setText(UIConstants.loadString("S_SELECT_SIRE_LONG_MSG"));
                m_messageLabel.setForeground(COLOR_RED);
            } else {
                m_messageLabel.setText(UIConstants.loadString("S_NO_INBREEDING_MSG"));
                m_messageLabel.setForeground(COLOR_GREEN);
            }
            invalidate();
            validate();
            repaint();
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        } catch (Throwable t) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
        }
    }
}

/**
 * Prints a report covering every dam and sire listed in the trees, whatever is currently selected.
 */
public class PrintAction extends AbstractAction {
    public PrintAction() {
            super("", UIMainConstants.loadImage("I_PRINT"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_PRINT_BREEDING_TIP"));
    }
    public void actionPerformed(ActionEvent e) {
        try {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            // The casts hold because the constructor and resetView install only RootDamNode and
            // RootSireNode roots; CheckBreedingAction replaces only the result tree's model.
            RootDamNode rootDam = (RootDamNode) m_damTree.getModel().getRoot();
            RootSireNode rootSire = (RootSireNode) m_sireTree.getModel().getRoot();
        
            String[] dams = new String[rootDam.getChildCount()];
            // Every child of each root is assumed to be an AnimalLeafNode; any other node type
            // makes the cast throw into the catch.
            for (int idx = 0; idx < rootDam.getChildCount(); idx++) {
                dams[idx] = 
                ((CamelidAnimal) ((AnimalLeafNode) rootDam.getChildAt(idx)).getUserObject()).getUniqueId();
            }
            String[] sires = new String[rootSire.getChildCount()];
            for (int idx = 0; idx < rootSire.getChildCount(); idx++) {
                sires[idx] = 
                ((CamelidAnimal) ((AnimalLeafNode) rootSire.getChildAt(idx)).getUserObject()).getUniqueId();
            }
            RootResultNode root = new RootResultNode(dams, sires, false);

            // create a dummy table for the data model
            JTable table = new JTable();
            BreedingReportTableModel tableModel = new BreedingReportTableModel(root, table);
            // The sort direction is set before resort so that the rows are already ordered when
            // the model is handed to the report segment.
            tableModel.setSortDirection(1);
            tableModel.resort();
            
            Vector segments = new Vector(1,1);
            // The segment title joins the summary string and the application frame's current year
            // with " - ".
            TableSegment reportSegment =
            new TableSegment(UIConstants.loadString("S_BREEDING_REPORT_SUMMARY")
            + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), tableModel, new BreedingReportTableCellPrintRenderer());
            segments.add(reportSegment);
            // A report with one segment, printed in landscape.
            Report report = new Report(segments, Report.PRINT_LANDSCAPE);



            report.print();

            invalidate();
            validate();
            repaint();
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        } catch (Throwable t) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
        }
    }
}

/**
 * Previews the calf of exactly one selected sire and one selected dam in the pedigree panel.
 */
public class QuickCheckAction extends AbstractAction {
    public QuickCheckAction() {
            super("", UIConstants.loadImage("I_BREEDING_QUICK_CHECK"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_BREEDING_QUICK_CHECK_TIP"));
    }
    public void actionPerformed(ActionEvent e) {
        try {
            // getSelectionPath returns the first selected path; with no selection it is null, and
            // the resulting exception is caught and shown as an error.
            CamelidAnimal sire = (CamelidAnimal)
                    ((IconTreeNode) m_sireTree.getSelectionPath().getLastPathComponent()).getUserObject();
            CamelidAnimal dam = (CamelidAnimal)
                    ((IconTreeNode) m_damTree.getSelectionPath().getLastPathComponent()).getUserObject();
            
            // The hypothetical calf is dated today and given the S_CALF display name, then handed
            // to the pedigree panel.
            Date today = new Date();
            today.initializeToToday();
    
            CamelidAnimal calf = new CamelidAnimal();
            calf.setSire(sire.getUniqueId());
            calf.setDam(dam.getUniqueId());
            calf.setBirthDate(today);
            calf.setDisplayName(UIConstants.loadString("S_CALF"));
            m_pedigreePanel.setEntity(calf);
            if (m_messagePanelShowing) {
                int dividerLoc = getDividerLocation();
                remove(m_messagePanel);
                add(m_pedigreeScrollPanel, "right");
                setDividerLocation(dividerLoc);
                m_messagePanelShowing = false;
            }
        } catch (Throwable t) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
        }
    }
}

/**
 * Keeps the quick-check button in step with the selections in both trees.
 */
public class SireDamListSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent event) {
        // Enabled only for exactly one selection in each tree; for example, one sire with two dams
        // disables it.
        if ((m_sireTree.getSelectionCount() == 1) && (m_damTree.getSelectionCount() == 1)) {
            m_quickCheckButton.setEnabled(true);
        } else {
            m_quickCheckButton.setEnabled(false);
        }
    }
}

    /**
     * The panel passed to the constructor.
     */
    protected CamelidAnimalPanel m_parent = null;
    protected JTree m_damTree = null;
    protected JTree m_sireTree = null;
    protected JTree m_resultTree = null;
    protected JPanel m_messagePanel = null;
    protected JLabel m_messageLabel = null;
    protected DynamicPedigreePanel m_pedigreePanel = null;
    /**
     * True while the message panel is the right component and false while the pedigree scroll pane
     * is; every swap updates it.
     */
    protected boolean m_messagePanelShowing = true;
    protected JScrollPane m_pedigreeScrollPanel = null;
    /**
     * Starts true so the first resetView call builds the trees.
     */
    protected boolean m_modelDirty = true;

    protected JCheckBox m_includeAllSires = null;
    protected boolean m_currentIncludeState = false;

    /**
     * Initial capacity 10, growing by 3; returned as-is by getActions.
     */
    private Vector m_actions = new Vector(10, 3);
    private Vector m_printActions = new Vector(3, 2);

    protected RolloverToolBarButton m_quickCheckButton = null;

    protected SireDamListSelectionListener m_sireDamListener = null;

}
