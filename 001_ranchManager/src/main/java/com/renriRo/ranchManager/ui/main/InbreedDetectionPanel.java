/*
 * Displays inbreeding results for proposed matings in a split pane. The left side holds a tree
 * built from the first dam against all dams and sires. The right side swaps between a coloured
 * message panel and a scrolled pedigree view: selecting a sire result node shows its proposed
 * child's pedigree, and selecting any other node brings the message back. m_messagePanelShowing
 * records which component is currently on the right. cleanUI must be called to detach the tree
 * listener when the panel is discarded.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class InbreedDetectionPanel extends JSplitPane implements TreeSelectionListener
{

	public InbreedDetectionPanel(AnimalType[] sires, AnimalType[] dams)
	{
		super();
		
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		setDividerLocation(200);

		m_sires = sires;
		m_dams = dams;

		JPanel leftSide = new JPanel();
		leftSide.setLayout(new RanchManagerGridBagLayout());

		// The result tree is built by the first dam, so at least one dam is needed at this point.
		InbreedResultNode root = m_dams[0].getRootInbredResultNode(m_dams, m_sires, true);
		IconNodeTreeModel resultTreeModel = new IconNodeTreeModel(root);
		m_resultTree = new JTree(resultTreeModel);
		m_resultTree.setCellRenderer(new InbreedNodeTreeCellRenderer());
		m_resultTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Hiding the root makes the root's children appear as the top-level rows.
		m_resultTree.setRootVisible(false);

		JScrollPane resultScroll = new JScrollPane(m_resultTree);
		
		//root the tree
		TreePath treePath = new TreePath(root);
		// Top-level rows are expanded from the last index down to 0. Expanding a row only inserts
		// rows below it, so each lower index still points at a top-level child. With three
		// children, rows 2, 1 and then 0 are expanded; going upward instead, expanding row 0 would
		// shift its siblings to other indices.
		for (int i=root.getChildCount()-1; i >= 0; i--)
		{
			m_resultTree.expandRow(i);
		}

		
		m_messagePanel = new WhitePanel();
		m_messagePanel.setBackground(Color.white);
		m_messagePanel.setLayout(new BorderLayout());
		
		m_messageLabel = new JLabel("", JLabel.CENTER);
		m_messageLabel.setBackground(Color.white);
		m_messagePanel.add(m_messageLabel, BorderLayout.CENTER);

		
		// Any child under the root means inbreeding was found, so the user is asked in red to pick
		// a sire. With no children, a green no-inbreeding message is shown, and
		// isInbreedingDetected reports false.
		if (root.getChildCount() > 0)
		{
			m_messageLabel.setText(UIMainConstants.loadString("S_SELECT_SIRE_LONG_MSG"));
			m_messageLabel.setForeground(COLOR_RED);
			m_inbreedingDetected = true;
		}
		else
		{
			m_messageLabel.setText(UIMainConstants.loadString("S_NO_INBREEDING_MSG"));
			m_messageLabel.setForeground(COLOR_GREEN);
			m_inbreedingDetected = false;
		}

		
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
		gc.insets = new RMInsets(5, 5, 2, 2);
		gc.fill = GridBagConstraints.BOTH;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.gridheight = 2;
		gc.weighty = 1.0;
		// add the result panel to the left side of the panel.
		leftSide.add(resultsPanel, gc);


		add(leftSide,JSplitPane.LEFT);
		add(m_messagePanel, JSplitPane.RIGHT);
		
		// The pedigree panel and its scroll pane exist only when there is a dam. valueChanged and
		// cleanUI both use them.
		if (m_dams.length > 0)
		{
			m_pedigreePanel = m_dams[0].createGenericPedigreePanel();
			m_pedigreeScrollPanel = new JScrollPane(m_pedigreePanel);
		}


		// The listener is registered last, after every component that valueChanged touches has
		// been built.
		m_resultTree.getSelectionModel().addTreeSelectionListener(this);
		
	}
	
	public void cleanUI()
	{
		m_resultTree.getSelectionModel().removeTreeSelectionListener(this);
		m_pedigreePanel.cleanUI();
		removeAll();
	}
	
	/**
	 *  Called whenever the value of the selection changes.
	 *  @param e the event that characterizes the change.
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		TreePath selectionPath = m_resultTree.getSelectionPath();
		if (selectionPath != null)
		{
			// Only sire result nodes carry a proposed child whose pedigree can be shown.
			if (selectionPath.getLastPathComponent() instanceof InbreedSireResultNode)
			{
				InbreedSireResultNode resultNode = (InbreedSireResultNode)selectionPath.getLastPathComponent();
				
				AnimalType proposedChild = resultNode.getProposedChild();
				m_pedigreePanel.setEntity(proposedChild);
				
				if (m_messagePanelShowing)
				{
					// The divider position is saved and restored around the swap so that changing
					// the right component keeps the user's split width.
					int loc = getDividerLocation();
					remove(m_messagePanel);
					add(m_pedigreeScrollPanel, JSplitPane.RIGHT);
					
					setDividerLocation(loc);
					m_messagePanelShowing = false;
				}
			}
			else
			{
				// Selecting a non-sire node replaces any pedigree view with the prompt to choose a
				// sire.
				m_messageLabel.setText(UIMainConstants.loadString("S_SELECT_SIRE_MSG"));
				m_messageLabel.setForeground(COLOR_RED);
				if (!m_messagePanelShowing)
				{
					int loc = getDividerLocation();
					remove(m_pedigreeScrollPanel);
					add(m_messagePanel, JSplitPane.RIGHT);
					
					setDividerLocation(loc);
					m_messagePanelShowing = true;
				}
			}
		}
		
	}

	public boolean isInbreedingDetected()
	{
		return m_inbreedingDetected;
	}
	
	
	protected AnimalType[] m_sires = null;
	protected AnimalType[] m_dams = null;
	protected JTree m_resultTree = null;
	protected JPanel m_messagePanel = null;
	protected JLabel m_messageLabel = null;
	protected GenericPedigreePanel m_pedigreePanel = null;
	/**
	 * Starts true because the constructor places the message panel on the right.
	 */
	protected boolean m_messagePanelShowing = true;
	protected JScrollPane m_pedigreeScrollPanel = null;
	protected boolean m_modelDirty = true;
	protected boolean m_currentIncludeState = false;
	protected boolean m_inbreedingDetected = false;
	/**
	 * Green marks the no-inbreeding message and red marks the prompts to select a sire.
	 */
	public static final Color COLOR_GREEN = new Color(0, 146, 44);
	public static final Color COLOR_RED = new Color(152, 0, 19);

}
