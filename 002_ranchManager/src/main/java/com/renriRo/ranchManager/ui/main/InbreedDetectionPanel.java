package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The InbreedDetectionPanel is responsible for displaying the results
 * the inbreeding detection algorithm, and allowing the user to pursue
 * the various results.
 */ 
public class InbreedDetectionPanel extends JSplitPane implements TreeSelectionListener {

    /**
     * Create the form - using the given information to build the structures
     * that drive the display.
     * 
     * @param sires
     *    The sires identified as part of the inbreeding detection.
     * @param dams
     *    The dams identified as part of the inbreeding detection.
     */
    public InbreedDetectionPanel(AnimalType[] sires, AnimalType[] dams) {
        // The dialog passes dams and sires in; m_dams must hold at least one element, because the
        // root node is built from m_dams[0].
        setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        setDividerLocation(200);
        m_sires = sires;
        m_dams = dams;
        JPanel leftSide = new JPanel();
        leftSide.setLayout(new RanchManagerGridBagLayout());

        // build the result tree
        InbreedResultNode root = m_dams[0].getRootInbredResultNode(m_dams, m_sires, true);
        IconNodeTreeModel resultTreeModel = new IconNodeTreeModel(root);
        m_resultTree = new JTree(resultTreeModel);
        m_resultTree.setCellRenderer(new InbreedNodeTreeCellRenderer());
        m_resultTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The root is hidden, so its children are the top visible rows; expanding from the last
        // row back to the first keeps the lower row indexes stable while earlier rows open.
        m_resultTree.setRootVisible(false);
        JScrollPane resultScroll = new JScrollPane(m_resultTree);

        TreePath path = new TreePath(root);
        for (int row = root.getChildCount()-1; row >= 0; row--) {
            m_resultTree.expandRow(row);
        }

        // build the message panel - displayed until the user selects
        // a sire in the result tree.
        m_messagePanel = new WhitePanel();
        m_messagePanel.setBackground(Color.white);
        m_messagePanel.setLayout(new BorderLayout());
        m_messageLabel = new JLabel("", JLabel.CENTER);
        m_messageLabel.setBackground(Color.white);
        m_messagePanel.add(m_messageLabel, BorderLayout.CENTER);

        // set up the message panel
        if (root.getChildCount() > 0) {
            // we've detected some inbreeding
            m_messageLabel.setText(UIMainConstants.loadString("S_SELECT_SIRE_LONG_MSG"));
            m_messageLabel.setForeground(COLOR_RED);
            m_inbreedingDetected = true;
        } else {
            // we've detected no inbreeding
            m_messageLabel.setText(UIMainConstants.loadString("S_NO_INBREEDING_MSG"));
            m_messageLabel.setForeground(COLOR_GREEN);
            m_inbreedingDetected = false;
        }

        // build the labelled results panel holding the result tree
        JLabel resultsLabel = new JLabel(UIMainConstants.loadString("S_PLANNING_RESULTS_LABEL"), JLabel.LEFT);
        JPanel resultsToolPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.HORIZONTAL;
        resultsToolPanel.add(resultsLabel, gc);
        JPanel resultsPanel = new JPanel(new BorderLayout());
        resultsPanel.add(resultsToolPanel, BorderLayout.NORTH);
        resultsPanel.add(resultScroll, BorderLayout.CENTER);

        gc = new GridBagConstraints();
        gc.insets = new Insets(5, 5, 2, 2);
        gc.fill = GridBagConstraints.BOTH;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.gridheight = 2;
        gc.weighty = 1.0;
        leftSide.add(resultsPanel, gc);
        
        // results on the left, message panel on the right.
        add(leftSide, JSplitPane.LEFT);
        add(m_messagePanel, JSplitPane.RIGHT);

        // build the rest of the form
        if (m_dams.length > 0) {
            m_pedigreePanel = m_dams[0].createGenericPedigreePanel();
            m_pedigreeScrollPanel = new JScrollPane(m_pedigreePanel);
        }

        // listen for selections in the result tree
        m_resultTree.getSelectionModel().addTreeSelectionListener(this);
    }

    /**
     * Release the UI structures held by this panel.
     */
    public void cleanUI() {
        // The listener is removed first so removeAll() cannot fire a selection change into the
        // half torn-down panel.
        m_resultTree.getSelectionModel().removeTreeSelectionListener(this);
        m_pedigreePanel.cleanUI();
        removeAll();
    }

    /** 
     * Notification that a tree node has been selected.
     * 
     * @param event 
     *    Event describing selection change.
     */
    public void valueChanged(TreeSelectionEvent event) {
        TreePath selection = m_resultTree.getSelectionPath();
        if (selection != null) {
            // Only sire nodes carry a proposed child; any other selection switches back to the
            // message panel with a prompt to pick a sire.
            if (selection.getLastPathComponent() instanceof InbreedSireResultNode) {
                InbreedSireResultNode resultNode = (InbreedSireResultNode) selection.getLastPathComponent();
    		    AnimalType child = resultNode.getProposedChild();
                m_pedigreePanel.setEntity(child);
                // m_messagePanelShowing tracks which component is on the right, so the swap runs
                // only when the view really changes.
                if (m_messagePanelShowing) {
                    // Swapping the right component resets the divider, so its position is saved
                    // and put back to keep the user's split.
                    int dividerLoc = getDividerLocation();
                    remove(m_messagePanel);
                    add(m_pedigreeScrollPanel, JSplitPane.RIGHT);
                    setDividerLocation(dividerLoc);
                    m_messagePanelShowing = false;
                }
            } else {
                m_messageLabel.setText(UIMainConstants.loadString("S_SELECT_SIRE_MSG"));
                m_messageLabel.setForeground(COLOR_RED);
                if (!m_messagePanelShowing) {
                    int dividerLoc = getDividerLocation();
                    remove(m_pedigreeScrollPanel);
                    add(m_messagePanel, JSplitPane.RIGHT);
                    setDividerLocation(dividerLoc);
                    m_messagePanelShowing = true;
                }
            }
        }
    }

    /**
     * Returns whether the form detected Inbreeding (true) or not (false).
     * 
     * @return
     *    True if inbreeding was detected, false if not.
     */
    public boolean isInbreedingDetected() { return m_inbreedingDetected; }
    
    protected AnimalType[] m_sires = null;
    protected AnimalType[] m_dams = null;
    protected JTree m_resultTree = null;
    protected JPanel m_messagePanel = null;
    protected JLabel m_messageLabel = null;
    protected GenericPedigreePanel m_pedigreePanel = null;
    protected boolean m_messagePanelShowing = true;
    protected JScrollPane m_pedigreeScrollPanel = null;
    protected boolean m_modelDirty = true;
    protected boolean m_currentIncludeState = false;
    protected boolean m_inbreedingDetected = false;
    
    /**
     * Shared colours for the message text: green when nothing was found, red when the user must
     * pick a sire.
     */
    public static final Color COLOR_GREEN = new Color(0, 146, 44);
    public static final Color COLOR_RED = new Color(152, 0, 19);
}
