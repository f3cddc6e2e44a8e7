/*
 * Shows a breeding planner as a split pane. The left side holds a tree of dams, a tree of sires
 * (with an include-all-sires checkbox) and a result tree with check, print and quick-check
 * buttons. The right side switches between a message panel and a scrolling pedigree panel for a
 * proposed calf. Checking builds the result tree from the unique ids of the selected dams and
 * sires. Selecting a sire result node, or using quick check on one dam and one sire, shows that
 * calf's pedigree. Data-model, year and checkbox events set m_modelDirty, and resetView rebuilds
 * the trees only while that flag is set. cleanUI detaches the listeners the constructor registers.
 */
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
import java.awt.Insets;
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
 * This is a panel class that displays the breeding planner page.
 */
public class BreedingPlannerPage extends JSplitPane implements ToolBarExtension, TreeSelectionListener, EntityChangeListener, YearSelectionListener, ActionListener
{
	/**
	 * Colours for the message label: green when a check produces no result rows, red when the user
	 * is asked to pick a sire result.
	 */
	public static final Color COLOR_GREEN = new Color(0, 146, 44);
	public static final Color COLOR_RED   = new Color(152, 0, 19);

	/**
	 * Creates the breeding planner page
	 */
	public BreedingPlannerPage(BeefAnimalPanel parent)
	{
		super();

		// Set the layout
		this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);

		// The starting divider position depends on the platform: 400 pixels on Windows and 450
		// elsewhere.
		if (RanchManagerApplication.isWindows())
			this.setDividerLocation(400);
		else
			this.setDividerLocation(450);

		// Create the two trees - one for dams and one for sires
		JPanel leftSide = new JPanel();
		leftSide.setLayout(new RanchManagerGridBagLayout());

		// The first trees use the no-argument root nodes; resetView later builds the sire root
		// from the checkbox state.
		IconNodeTreeModel damTreeModel = new IconNodeTreeModel(new RootDamNode());
		m_damTree = new JTree(damTreeModel);
		m_damTree.setCellRenderer(new BeefNodeTreeCellRenderer());
		// Discontiguous selection lets the user pick several dams; each selected path becomes one
		// unique id in CheckBreedingAction.
		m_damTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		m_damTree.setRootVisible(false);
		JScrollPane damScroll = new JScrollPane(m_damTree);

		JPanel damsPanel = new JPanel(new BorderLayout());
		JLabel damsLabel = new JLabel(UIConstants.loadString("S_HERD_DAMS_LABEL"),  JLabel.LEFT);
		JPanel damsTopPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.SOUTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// The 10-pixel top inset lines the dams label up under the split pane's top edge.
		gc.insets = new Insets(10, 0,0,0);
		damsTopPanel.add(damsLabel, gc);
		damsPanel.add(damsTopPanel, BorderLayout.NORTH);
		damsPanel.add(damScroll, BorderLayout.CENTER);

		IconNodeTreeModel sireTreeModel = new IconNodeTreeModel(new RootSireNode());
		m_sireTree = new JTree(sireTreeModel);
		m_sireTree.setCellRenderer(new BeefNodeTreeCellRenderer());
		m_sireTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		m_sireTree.setRootVisible(false);
		JScrollPane sireScroll = new JScrollPane(m_sireTree);

		JPanel siresPanel = new JPanel(new BorderLayout());
		JLabel siresLabel = new JLabel(UIConstants.loadString("S_HERD_SIRES_LABEL"),  JLabel.LEFT);
		// Starts unchecked. Toggling it goes through this page's actionPerformed, which rebuilds
		// all three trees, so any current selections and results are discarded.
		m_includeAllSires = new JCheckBox(UIConstants.loadString("S_INCLUDE_ALL_SIRES_LABEL"), false);
		m_includeAllSires.addActionListener(this);


		JPanel siresTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		siresTopPanel.add(siresLabel);
		siresTopPanel.add(m_includeAllSires);

		siresPanel.add(siresTopPanel, BorderLayout.NORTH);
		siresPanel.add(sireScroll, BorderLayout.CENTER);

		IconNodeTreeModel resultTreeModel = new IconNodeTreeModel(new RootResultNode());
		m_resultTree = new JTree(resultTreeModel);
		m_resultTree.setCellRenderer(new BeefNodeTreeCellRenderer());
		// Single selection matches valueChanged, which reads only getSelectionPath.
		m_resultTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		m_resultTree.setRootVisible(false);
		JScrollPane resultScroll = new JScrollPane(m_resultTree);

		RolloverToolBarButton calculateButton = new RolloverToolBarButton(new CheckBreedingAction());
		RolloverToolBarButton printButton = new RolloverToolBarButton(new PrintAction());
		m_quickCheckButton = new RolloverToolBarButton(new QuickCheckAction());
		// Stays disabled until SireDamListSelectionListener sees exactly one sire and one dam
		// selected, because QuickCheckAction reads one selection path from each tree.
		m_quickCheckButton.setEnabled(false);

		JLabel resultsLabel = new JLabel(UIConstants.loadString("S_PLANNING_RESULTS_LABEL"), JLabel.LEFT);
		JPanel resultsToolPanel = new JPanel(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.SOUTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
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
		resultsPanel.add(resultsToolPanel, BorderLayout.NORTH);
		resultsPanel.add(resultScroll, BorderLayout.CENTER);

		// Add the message panel
		m_messagePanel = new WhitePanel();
		m_messagePanel.setBackground(Color.white);
		m_messagePanel.setLayout(new BorderLayout());
		// The message panel is the first right-hand component, matching the initial
		// m_messagePanelShowing value of true.
		m_messageLabel = new JLabel(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"), JLabel.CENTER);
		m_messageLabel.setBackground(Color.white);
		m_messagePanel.add(m_messageLabel, BorderLayout.CENTER);

		// Layout everything
		gc = new GridBagConstraints();
		gc.insets = new Insets(5,5,2,2);

		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		// Left grid: dams in row 0 and sires in row 1 share the height 0.65 to 0.35. Results sit
		// in column 1 across both rows, and the columns share the width 0.8 to 0.2.
		gc.weightx = 0.8;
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

		add(leftSide, JSplitPane.LEFT);
		// Only the message panel is added; m_pedigreeScrollPanel is swapped in later when a calf's
		// pedigree is shown.
		add(m_messagePanel, JSplitPane.RIGHT);

		// Save the parent
		m_parent = parent;

		// Create the dynamic pedigree panel
		m_pedigreePanel = new DynamicPedigreePanel(null, 4, false, true, true);
		// The pedigree panel starts with no entity and is filled by valueChanged or
		// QuickCheckAction.
		m_pedigreeScrollPanel = new JScrollPane(m_pedigreePanel);


		// Set up the tree selection listener
		m_sireDamListener = new SireDamListSelectionListener();
		// One listener instance serves both trees because the quick-check state depends on the
		// selection counts of both.
		m_sireTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);
		m_damTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);

		m_resultTree.getSelectionModel().addTreeSelectionListener(this);

		/// Add the change listeners
		RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
		// These registrations outlive the page until cleanUI removes them. Until then the frame
		// and data model keep calling this page.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);

		// Add the help key for the page
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.breedingPlanner.main", null);
		// The same help id is set both for the help key and as the context-sensitive id of the
		// whole page.
		CSH.setHelpIDString(this, "beef.breedingPlanner.main");

		// Add the CSH help key
		CSH.setHelpIDString(damsPanel, "beef.breedingPlanner.csh.panel.herdDams");
		CSH.setHelpIDString(siresPanel, "beef.breedingPlanner.csh.panel.herdSires");
		CSH.setHelpIDString(calculateButton, "beef.breedingPlanner.csh.button.checkBreedingPlan");
		CSH.setHelpIDString(resultScroll, "beef.breedingPlanner.csh.panel.uncompatibleMatches");
		CSH.setHelpIDString(m_messagePanel, "beef.breedingPlanner.csh.panel.pedigreePanel");
		CSH.setHelpIDString(m_pedigreePanel, "beef.breedingPlanner.csh.panel.pedigreePanel");
		CSH.setHelpIDString(printButton, "beef.breedingPlanner.csh.panel.printPlan");
	}

	public void actionPerformed(ActionEvent eve)
	{
		// Wired only to the include-all-sires checkbox in this code. The flag must be set first
		// because resetView does nothing while the model is clean.
		m_modelDirty = true;
		resetView();
	}

	/**
	 * Clean up the UI so it can be thrown away.
	 */
	public void cleanUI()
	{
		// Removes each listener added in the constructor, in no required order. The page's
		// children are then removed, so the page is not reused after this.
		m_includeAllSires.removeActionListener(this);
		m_resultTree.getSelectionModel().removeTreeSelectionListener(this);
		m_damTree.getSelectionModel().removeTreeSelectionListener(m_sireDamListener);
		m_sireTree.getSelectionModel().removeTreeSelectionListener(m_sireDamListener);
		RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		m_pedigreePanel.cleanUI();
		this.removeAll();
	}

	/**
	 * Get the toolbar actions
	 */
	public Vector getActions()
	{
		// Returns the field itself, so callers see the same Vector instance.
		return m_actions;
	}

	/**
	 * Get the print toolbar actions
	 */
	public Vector getPrintActions()
	{
		return m_printActions;
	}

	/**
	 * Called when the tree selection is changed
	 */
	public void valueChanged(TreeSelectionEvent eve)
	{
		// Check which item is selected
		TreePath selection = m_resultTree.getSelectionPath();
		// The selection is null when nothing is chosen, for example right after a new model is
		// set. The right side is then left as it is.
		if (selection != null)
		{
			// Only a SireResultNode carries a proposed child. Any other result node brings the red
			// prompt back instead of a pedigree.
			if (selection.getLastPathComponent() instanceof SireResultNode)
			{
				SireResultNode resultNode = (SireResultNode)selection.getLastPathComponent();
				BeefAnimal calf = (BeefAnimal)resultNode.getProposedChild();
				m_pedigreePanel.setEntity(calf);
				if (m_messagePanelShowing)
				{
					// The divider location is saved and restored around the swap because replacing
					// the right component can move the divider.
					int dividerLoc = getDividerLocation();
					remove(m_messagePanel);
					add(m_pedigreeScrollPanel, JSplitPane.RIGHT);
					setDividerLocation(dividerLoc);
					m_messagePanelShowing = false;
				}
			}
			else
			{
				m_messageLabel.setText(UIConstants.loadString("S_SELECT_SIRE_MSG"));
				m_messageLabel.setForeground(COLOR_RED);
				if (m_messagePanelShowing == false)
				{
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
	 * Called when an entity is created
	 */
	public void entityCreated(EntityChangeEvent eve)
	{
		// Only these three entity types trigger a rebuild. When the page is hidden, only the dirty
		// flag is set, and the rebuild waits for a later resetView call.
		if ((eve.getEntity() instanceof BeefAnimal) || (eve.getEntity() instanceof Breed) ||
			(eve.getEntity() instanceof Owner))
		{
			m_modelDirty = true;
			if (isShowing())
				resetView();
		}
	}

	/**
	 * Called when an entity is deleted
	 */
	public void entityDeleted(EntityChangeEvent eve)
	{
		if ((eve.getEntity() instanceof BeefAnimal) || (eve.getEntity() instanceof Breed) ||
			(eve.getEntity() instanceof Owner))
		{
			m_modelDirty = true;
			if (isShowing())
				resetView();
		}
	}

	/**
 	* Called when an entity is updated
 	*/
	public void entityUpdated(EntityChangeEvent eve)
	{
		if ((eve.getEntity() instanceof BeefAnimal) || (eve.getEntity() instanceof Breed) ||
			(eve.getEntity() instanceof Owner))
		{
			m_modelDirty = true;
			if (isShowing())
				resetView();
		}
	}

	/**
	 * Called when the year is changed
	 */
	public void yearSelectionChanged(YearSelectionEvent eve)
	{
		// A year change marks the trees stale in the same way as an entity change.
		m_modelDirty = true;
		if (isShowing())
			resetView();
	}

	/**
	 * Reset the view
	 */
	public void resetView()
	{
		// The early return keeps the user's selections and results when nothing has changed since
		// the last rebuild.
		if (m_modelDirty == false)
			return;

		// Create the new dam, sire, and result trees
		IconNodeTreeModel damTreeModel = new IconNodeTreeModel(new RootDamNode());
		m_damTree.setModel(damTreeModel);

		// All three models are replaced, so earlier dam, sire and result selections are dropped.
		// Only the sire root receives the checkbox state.
		IconNodeTreeModel sireTreeModel = new IconNodeTreeModel(new RootSireNode(m_includeAllSires.isSelected()));
		m_sireTree.setModel(sireTreeModel);

		IconNodeTreeModel resultTreeModel = new IconNodeTreeModel(new RootResultNode());
		m_resultTree.setModel(resultTreeModel);

		// Clear out the message
		m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));

		// A pedigree from the old results no longer matches the new trees, so the message panel is
		// put back.
		if (m_messagePanelShowing == false)
		{
			int dividerLoc = getDividerLocation();
			remove(m_pedigreeScrollPanel);
			add(m_messagePanel, JSplitPane.RIGHT);
			setDividerLocation(dividerLoc);
			m_messagePanelShowing = true;
		}
		// Cleared only after a full rebuild, so the next event is needed to trigger another one.
		m_modelDirty = false;

		// Re-lays out and repaints after the models and right-side component have changed.
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Handles the 'Check breeding' action
	 */
	public class CheckBreedingAction extends AbstractAction
	{
		/**
		 * Construct the action
		 */
		public CheckBreedingAction()
		{
			super("", UIConstants.loadImage("I_CHECK_BREEDING"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_CHECK_BREEDING_TIP"));
		}

		/**
		 * Performs the action
		 */
		public void actionPerformed(ActionEvent eve)
		{
			// The wait cursor is turned on here and must be turned off on every exit: both early
			// returns, the normal end and the catch block.
			try
			{
				// Set the wait cursor
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();

				// Show the message panel
				if (m_messagePanelShowing == false)
				{
					int dividerLoc = getDividerLocation();
					remove(m_pedigreeScrollPanel);
					add(m_messagePanel, JSplitPane.RIGHT);
					setDividerLocation(dividerLoc);
					m_messagePanelShowing = true;
				}

				// Get the selected dams
		 		TreePath[] selectedDams = m_damTree.getSelectionPaths();
		 		// JTree returns null, not an empty array, when nothing is selected; both cases
		 		// show the black prompt and stop.
		 		if ((selectedDams == null) || (selectedDams.length == 0))
		 		{
		 			m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
		 			m_messageLabel.setForeground(Color.black);
		 			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		 			return;
		 		}

		 		// Get the selected sires
		 		TreePath[] selectedSires = m_sireTree.getSelectionPaths();
		 		if ((selectedSires == null) || (selectedSires.length == 0))
		 		{
		 			m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
		 			m_messageLabel.setForeground(Color.black);
		 			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		 			return;
		 		}

				// Create the uid arrays
		 		String[] dams = new String[selectedDams.length];
		 		for (int idx=0; idx<selectedDams.length; idx++)
		 		{
		 			// Assumes each selected dam node is an AnimalLeafNode holding a BeefAnimal.
		 			// Selecting any other kind of node throws a ClassCastException, which the
		 			// catch below logs and shows in an error dialog.
		 			dams[idx] = ((BeefAnimal)((AnimalLeafNode)selectedDams[idx].getLastPathComponent()).getUserObject()).getUniqueId();
		 		}

				// Create the uid arrays
		 		String[] sires = new String[selectedSires.length];
		 		for (int idx=0; idx<selectedSires.length; idx++)
		 		{
		 			sires[idx] = ((BeefAnimal)((AnimalLeafNode)selectedSires[idx].getLastPathComponent()).getUserObject()).getUniqueId();
		 		}

		 		// Create a new result tree
		 		RootResultNode root = new RootResultNode(dams, sires, true);
		 		// The new model replaces any previous results, so an old result selection is lost.
		 		m_resultTree.setModel(new IconNodeTreeModel(root));

		 		// Expand the result rows
		 		TreePath rootPath = new TreePath(root);
		 		// Rows are expanded from last to first. Expanding a row inserts its children below
		 		// it, so going bottom-up keeps each top-level row at its index. With three rows,
		 		// expanding row 2 first leaves rows 0 and 1 where they were.
		 		for (int idx=root.getChildCount()-1; idx>=0; idx--)
		 		{
		 			m_resultTree.expandRow(idx);
		 		}

		 		// Any top-level result row gives the red prompt to pick a sire result; an empty
		 		// result gives the green S_NO_INBREEDING_MSG text.
		 		if (root.getChildCount() > 0)
		 		{
		 			m_messageLabel.setText(UIConstants.loadString("S_SELECT_SIRE_LONG_MSG"));
		 			m_messageLabel.setForeground(BreedingPlannerPage.COLOR_RED);
		 		}
		 		else
		 		{
		 			m_messageLabel.setText(UIConstants.loadString("S_NO_INBREEDING_MSG"));
		 			m_messageLabel.setForeground(BreedingPlannerPage.COLOR_GREEN);
		 		}

		 		BreedingPlannerPage.this.invalidate();
		 		BreedingPlannerPage.this.validate();
		 		BreedingPlannerPage.this.repaint();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch (Throwable e)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				// The exception is logged and shown to the user, and the wait cursor is turned off
				// first.
				RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
			}
		}
	}

	/**
	 * Handles the 'Print' action
	 */
	public class PrintAction extends AbstractAction
	{
		/**
		 * Construct the action
		 */
		public PrintAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_PRINT_BREEDING_TIP"));
		}

		/**
		 * Performs the action
		 */
		public void actionPerformed(ActionEvent eve)
		{
			try
			{
				// Set the wait cursor
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();

				// Get all dams and sires
		 		RootDamNode rootDam = (RootDamNode)m_damTree.getModel().getRoot();
		 		RootSireNode rootSire = (RootSireNode)m_sireTree.getModel().getRoot();

				// Create the uid arrays
		 		String[] dams = new String[rootDam.getChildCount()];
		 		for (int idx=0; idx<rootDam.getChildCount(); idx++)
		 		{
		 			// The same leaf-node cast as in CheckBreedingAction applies to every child of
		 			// the dam root.
		 			dams[idx] = ((BeefAnimal)((AnimalLeafNode)rootDam.getChildAt(idx)).getUserObject()).getUniqueId();
		 		}

				// Create the uid arrays
		 		String[] sires = new String[rootSire.getChildCount()];
		 		for (int idx=0; idx<rootSire.getChildCount(); idx++)
		 		{
		 			sires[idx] = ((BeefAnimal)((AnimalLeafNode)rootSire.getChildAt(idx)).getUserObject()).getUniqueId();
		 		}

		 		// Create a new result tree
		 		RootResultNode root = new RootResultNode(dams, sires, false);

		 		// Create the breeding summary table model
		 		JTable table = new JTable();
		 		// The JTable is never shown; it is only handed to the report table model.
		 		BreedingReportTableModel tableModel = new BreedingReportTableModel(root, table);
		 		// The sort direction is set before resort so the printed rows come out in that
		 		// order.
		 		tableModel.setSortDirection(1);
		 		tableModel.resort();

		 		// Create the table segment
				Vector segments = new Vector(1, 1);

				// The segment title joins the summary label, " - " and the frame's current year.
				TableSegment reportSegment = new TableSegment(UIConstants.loadString("S_BREEDING_REPORT_SUMMARY") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
					tableModel, new BreedingReportTableCellPrintRenderer());
				segments.add(reportSegment);

				// A one-segment report printed in landscape.
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();

		 		BreedingPlannerPage.this.invalidate();
		 		BreedingPlannerPage.this.validate();
		 		BreedingPlannerPage.this.repaint();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch (Throwable e)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
			}
		}
	}

	/**
	 * Handles the quick check action
	 */
	public class QuickCheckAction extends AbstractAction
	{
		/**
		 * Construct the action
		 */
		public QuickCheckAction()
		{
			super("", UIConstants.loadImage("I_BREEDING_QUICK_CHECK"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_BREEDING_QUICK_CHECK_TIP"));
		}

		/**
		 * Performs the action
		 */
		public void actionPerformed(ActionEvent eve)
		{
			try
			{
				// getSelectionPath would return null with nothing selected. The button is enabled
				// only when each tree has exactly one selection, and the catch block reports any
				// other failure.
				BeefAnimal sire = (BeefAnimal)((IconTreeNode)m_sireTree.getSelectionPath().getLastPathComponent()).getUserObject();
				BeefAnimal dam = (BeefAnimal)((IconTreeNode)m_damTree.getSelectionPath().getLastPathComponent()).getUserObject();

				// Use today as the calculation date
				Date today = new Date();
				// Today is used as the calf's birth date.
				today.initializeToToday();

				// Create the animal
				BeefAnimal calf = new BeefAnimal();
				// The calf links to its parents by unique id. In this method it is only handed to
				// the pedigree panel.
				calf.setSire(sire.getUniqueId());
				calf.setDam(dam.getUniqueId());
				calf.setBirthDate(today);
				calf.setDisplayName(UIConstants.loadString("S_CALF"));

		 		m_pedigreePanel.setEntity(calf);

		 		// Show the pedigree panel
				if (m_messagePanelShowing)
				{
					int dividerLoc = getDividerLocation();
					remove(m_messagePanel);
					add(m_pedigreeScrollPanel, JSplitPane.RIGHT);
					setDividerLocation(dividerLoc);
					m_messagePanelShowing = false;
				}

			}
			catch (Throwable e)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
			}
		}
	}

	/**
	 * Tree listener- used to enable the quick check button
	 */
	public class SireDamListSelectionListener implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent eve)
		{
			// Exactly one selection in each tree enables quick check; zero or several in either
			// tree disables it.
			if ((m_sireTree.getSelectionCount() == 1) && (m_damTree.getSelectionCount() == 1))
				m_quickCheckButton.setEnabled(true);
			else
				m_quickCheckButton.setEnabled(false);
		}
	}


	protected BeefAnimalPanel      m_parent = null;
	protected JTree                m_damTree = null;
	protected JTree                m_sireTree = null;
	protected JTree                m_resultTree = null;
	protected JPanel               m_messagePanel = null;
	protected JLabel               m_messageLabel = null;
	protected DynamicPedigreePanel m_pedigreePanel = null;
	/**
	 * True while m_messagePanel is the right-hand component and false while m_pedigreeScrollPanel
	 * is. Every swap checks and updates it so the two panels are never added together.
	 */
	protected boolean              m_messagePanelShowing = true;
	protected JScrollPane          m_pedigreeScrollPanel = null;
	/**
	 * Starts true so the first resetView builds the trees. Events set it, and resetView clears it
	 * after rebuilding.
	 */
	protected boolean              m_modelDirty = true;
	protected JCheckBox            m_includeAllSires = null;
	protected boolean              m_currentIncludeState = false;
	protected RolloverToolBarButton m_quickCheckButton = null;
	protected SireDamListSelectionListener m_sireDamListener = null;

	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
}
