/*
 * Lays out a split pane where the user picks dams and sires from two multi-select trees on the
 * left, runs a check that fills a result tree, and sees either a message panel or a pedigree of a
 * proposed offspring on the right. The flag m_messagePanelShowing records which of the two
 * right-hand components is installed, and every swap goes through the same save-divider, remove,
 * add, restore-divider steps. Data model changes, year changes and the include-all-sires checkbox
 * set m_modelDirty, and resetView rebuilds all three trees only while that flag is set. The
 * constructor registers listeners with the application frame and the data model, and cleanUI must
 * be called to remove them again.
 */
package com.renriRo.ranchManager.ui.goat.breedingPlanner;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.DynamicPedigreePanel;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.editor.GoatNodeTreeCellRenderer;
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
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class defines the breeding planner page
 */
//----------------------------------------------------------------------

public class BreedingPlannerPage
	extends JSplitPane
		implements ToolBarExtension, TreeSelectionListener, EntityChangeListener,
			YearSelectionListener, ActionListener 
{
	/**
	 * Message colours: green marks a check whose result root has no children, red marks the
	 * prompts to pick a sire result.
	 */
	public static final Color COLOR_GREEN = new Color(  0,146, 44);  //00922C
	public static final Color COLOR_RED   = new Color(152,  0, 19);  //980013

	/**
	 * Constructor
	 */
	//------------------------------------------------------------------
	public BreedingPlannerPage(GoatAnimalPanel parent)
	//------------------------------------------------------------------
	{
		// horizontal split pane
		this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		// Starting divider position depends on the platform; later swaps of the right component
		// keep whatever position the user has set.
		if(RanchManagerApplication.isWindows())
			this.setDividerLocation(400);
		else
			this.setDividerLocation(450);
		
		// Left side grid: dams at column 0 row 0, sires at column 0 row 1, and the results panel
		// in column 1 spanning both rows.
		JPanel leftSide = new JPanel();
		leftSide.setLayout(new RanchManagerGridBagLayout());	
		
		// build the left side, which are the two parent trees
		//--- DAMS
		IconNodeTreeModel damTreeModel =
			new IconNodeTreeModel(new RootDamNode());
		m_damTree = new JTree(damTreeModel);
		m_damTree.setCellRenderer(new GoatNodeTreeCellRenderer());
		// Discontiguous selection lets the user pick several dams at once; CheckBreedingAction
		// reads every selected path, not just the first.
		m_damTree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
		// The root is hidden so the animal nodes appear as the top-level rows.
		m_damTree.setRootVisible(false);
		JScrollPane damScroll = new JScrollPane(m_damTree);
		JPanel damsPanel = new JPanel(new BorderLayout());
		JLabel damsLabel = new JLabel(
			UIConstants.loadString("S_HERD_DAMS_LABEL"), JLabel.LEFT);
		JPanel damsTopPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.weightx = 1.0;
		gc.anchor  = GridBagConstraints.SOUTH;
		gc.fill    = GridBagConstraints.HORIZONTAL;
		// Top inset of 10 pushes the label down toward the tree it names, matching the SOUTH
		// anchor.
		gc.insets = new RMInsets(10, 0, 0, 0);
		damsTopPanel.add(damsLabel, gc);
		damsPanel.add(damsTopPanel, BorderLayout.NORTH);
		damsPanel.add(damScroll, BorderLayout.CENTER);
		
		//--- SIRES
		IconNodeTreeModel sireTreeModel =
			new IconNodeTreeModel(new RootSireNode());
		m_sireTree = new JTree(sireTreeModel);
		m_sireTree.setCellRenderer(new GoatNodeTreeCellRenderer());
		m_sireTree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
		m_sireTree.setRootVisible(false);
		JScrollPane sireScroll = new JScrollPane(m_sireTree);
		JPanel siresPanel = new JPanel(new BorderLayout());
		JLabel siresLabel = new JLabel(
			UIConstants.loadString("S_HERD_SIRES_LABEL"), JLabel.LEFT);
		// Toggling this box calls the page's actionPerformed, which marks the model dirty and
		// rebuilds the sire tree with the box's current state.
		m_includeAllSires = new JCheckBox(
			UIConstants.loadString("S_INCLUDE_ALL_SIRES_LABEL"), false);
		m_includeAllSires.addActionListener(this);
		JPanel siresTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		siresTopPanel.add(siresLabel);
		siresTopPanel.add(m_includeAllSires);
		siresPanel.add(siresTopPanel, BorderLayout.NORTH);
		siresPanel.add(sireScroll, BorderLayout.CENTER);
		
		//--- PLANNING RESULT
		IconNodeTreeModel resultTreeModel =
			new IconNodeTreeModel(new RootResultNode());
		m_resultTree = new JTree(resultTreeModel);
		m_resultTree.setCellRenderer(new GoatNodeTreeCellRenderer());
		// Single selection, because valueChanged reads only getSelectionPath and shows one
		// proposed child at a time.
		m_resultTree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION );
		m_resultTree.setRootVisible(false);
		JScrollPane resultScroll = new JScrollPane(m_resultTree);
		
		// calculate button
		RolloverToolBarButton calculateButton =
			new RolloverToolBarButton(new CheckBreedingAction());
		
		// print button
		RolloverToolBarButton printButton =
			new RolloverToolBarButton(new PrintAction());
		
		// quick check button
		m_quickCheckButton =
			new RolloverToolBarButton(new QuickCheckAction());
		// Stays disabled until SireDamListSelectionListener sees exactly one dam and one sire
		// selected.
		m_quickCheckButton.setEnabled(false);
		
		// panel with the label and tool bar
		JLabel resultsLabel = new JLabel(
			UIConstants.loadString("S_PLANNING_RESULTS_LABEL"), JLabel.LEFT);
		JPanel resultsToolPanel = new JPanel(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.weightx = 1.0;
		gc.anchor  = GridBagConstraints.SOUTH;
		gc.fill    = GridBagConstraints.HORIZONTAL;
		resultsToolPanel.add(resultsLabel, gc);
		// The buttons take columns 1 to 3 with zero weight and no fill, so all spare width goes to
		// the label in column 0 and the buttons keep their natural size.
		gc.gridx = 1;
		gc.fill    = GridBagConstraints.NONE;
		gc.weightx = 0;
		resultsToolPanel.add(m_quickCheckButton, gc);
		gc.gridx = 2;
		resultsToolPanel.add(printButton, gc);
		gc.gridx = 3;
		resultsToolPanel.add(calculateButton, gc);
		
		JPanel resultsPanel = new JPanel(new BorderLayout());
		resultsPanel.add(resultsToolPanel, BorderLayout.NORTH);
		resultsPanel.add(resultScroll, BorderLayout.CENTER);		
		
		// message panel
		m_messagePanel = new WhitePanel();
		// The message panel is the first right-hand component, which matches the initial true
		// value of m_messagePanelShowing.
		m_messagePanel.setBackground(Color.white);
		m_messagePanel.setLayout(new BorderLayout());
		m_messageLabel = new JLabel(
			UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"), JLabel.CENTER);
		m_messageLabel.setBackground(Color.white);
		m_messagePanel.add(m_messageLabel, BorderLayout.CENTER);
		
		//--- LEFT SIDE
		gc = new GridBagConstraints();
		gc.insets = new RMInsets(5, 5, 2, 2);
		gc.gridx  = 0;
		gc.gridy  = 0;
		gc.fill   = GridBagConstraints.BOTH;
		// Weights give the tree column 0.8 of the width against 0.2 for results, and split the
		// height 0.65 to dams and 0.35 to sires.
		gc.weightx = 0.8;
		gc.weighty = 0.65;
		leftSide.add(damsPanel, gc);
		gc.gridy = 1;
		gc.weighty = 0.35;
		leftSide.add(siresPanel, gc);
		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 0.2;
		// gridheight 2 with weighty 1 lets the results panel run the full height beside both
		// trees.
		gc.gridheight = 2;
		gc.weighty = 1;
		leftSide.add(resultsPanel, gc);
		
		// The strings "left" and "right" are the values of JSplitPane.LEFT and JSplitPane.RIGHT.
		this.add(leftSide, "left");
		this.add(m_messagePanel, "right");
		m_parent = parent;
		
		// The pedigree panel is created once with no entity and reused; only its scroll pane is
		// swapped in and out of the right side.
		m_pedigreePanel = new DynamicPedigreePanel(null,
			4,
			false, true, true);
		m_pedigreeScrollPanel = new JScrollPane(m_pedigreePanel);
		
		// One listener instance serves both trees, so a change in either one re-checks the quick
		// check condition against both selections.
		m_sireDamListener = new SireDamListSelectionListener ();
		m_sireTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);
		m_damTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);
		
		// The page itself handles result tree selection, in valueChanged.
		m_resultTree.getSelectionModel().addTreeSelectionListener(this);
		// These two registrations keep the page alive as long as the frame and data model exist;
		// cleanUI removes both.
		RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
	}
	
	/**
	 * Get the action Vector for the implementer.
	 * @return Vector - the actions
	 */
	//------------------------------------------------------------------
	public Vector getActions()
	//------------------------------------------------------------------
	{
		// Returns the vector itself, not a copy, so any change a caller makes is seen by every
		// caller.
		return m_actions;
	}
	
	/**
	 * Get the print action Vector for the implementer.
	 * @return Vector - the print actions
	 */
	//------------------------------------------------------------------
	public Vector getPrintActions()
	//------------------------------------------------------------------
	{
		return m_printActions;
	}
	
	//------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) 
	//------------------------------------------------------------------
	{
		// Unlike the other listeners, this rebuilds without checking isShowing, since the checkbox
		// can only be clicked while the page is visible.
		m_modelDirty = true;
		this.resetView();
	}
	
	//------------------------------------------------------------------
	public void cleanUI()
	//------------------------------------------------------------------
	{
		// Undoes each registration made in the constructor; skipping any of them leaves the frame
		// or data model calling into a removed page.
		m_includeAllSires.removeActionListener(this);
		
		m_resultTree.getSelectionModel().removeTreeSelectionListener(this);
		m_damTree.getSelectionModel().removeTreeSelectionListener(m_sireDamListener);
		m_sireTree.getSelectionModel().removeTreeSelectionListener(m_sireDamListener);
		
		RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		
		// The pedigree panel gets its own cleanUI before removeAll detaches every child from the
		// split pane.
		m_pedigreePanel.cleanUI();
		this.removeAll();
	}
	
	///////////////////////// TreeSelectionListener Methods ////////////////////////

	/**
	 * Listener method for Tree Selection Events
	 * 
	 * @param event the TreeSelectionEvent
	 */
	//------------------------------------------------------------------
	public void valueChanged(TreeSelectionEvent event)
	//------------------------------------------------------------------
	{
		// Reads the tree's current selection rather than the event; after setModel clears the
		// selection this is null and the right side is left as it is.
		TreePath selection = m_resultTree.getSelectionPath();
		if(selection != null)
		{
			// Only a SireResultNode carries a proposed child; selecting any other result node
			// shows the select-sire prompt instead.
			if(selection.getLastPathComponent() instanceof SireResultNode)
			{
				SireResultNode resultNode = (SireResultNode)selection.getLastPathComponent();
				GoatAnimal calf = (GoatAnimal)resultNode.getProposedChild();
				m_pedigreePanel.setEntity(calf);
				
				if( m_messagePanelShowing == true )
				{
					// The divider location is captured before the swap and restored afterwards so
					// replacing the right component does not move it.
					int dividerLoc = this.getDividerLocation();
					this.remove(m_messagePanel);
					this.add(m_pedigreeScrollPanel, "right");
					this.setDividerLocation(dividerLoc);
					m_messagePanelShowing = false;
				}
			}
			else
			{
				m_messageLabel.setText(
					UIConstants.loadString("S_SELECT_SIRE_MSG"));
				// The prompt is shown in red here; resetView changes the text but not the colour.
				m_messageLabel.setForeground(COLOR_RED);
				if( m_messagePanelShowing == false )
				{
					int dividerLoc = this.getDividerLocation();
					this.remove(m_pedigreeScrollPanel);
					this.add(m_messagePanel, "right");
					this.setDividerLocation(dividerLoc);
					m_messagePanelShowing = true;
				}
			}
		}
	}
	///////////////////////// End TreeSelectionListener Methods ////////////////////
	
	///////////////////////// EntityChangeListener Methods ////////////////////////
	/**
	 * Called when an entity has been added to the RanchManager data model
	 * @param event the EntityChangeEvent
	 */
	//------------------------------------------------------------------
	public void entityCreated(EntityChangeEvent event)
	//------------------------------------------------------------------
	{
		// Only goat, breed and owner changes affect the trees; every other entity type is ignored.
		if( (event.getEntity() instanceof GoatAnimal) ||
			(event.getEntity() instanceof Breed) ||
			(event.getEntity() instanceof Owner) ) 
		{
			m_modelDirty = true;
			// While the page is hidden the dirty flag is only set, so the rebuild waits for a
			// later resetView call.
			if(this.isShowing())
				this.resetView();
		}
	}
	
	/**
	 * Called when an entity has been deleted from the RanchManager data model
	 * @param event the EntityChangeEvent
	 */
	//------------------------------------------------------------------
	public void entityDeleted(EntityChangeEvent event)
	//------------------------------------------------------------------
	{
		if( (event.getEntity() instanceof GoatAnimal) ||
			(event.getEntity() instanceof Breed) ||
			(event.getEntity() instanceof Owner) ) 
		{
			m_modelDirty = true;
			if(this.isShowing())
				this.resetView();
		}
	}
	
	/**
	 * Called when an entity has been updated in the RanchManager data model
	 * @param event the EntityChangeEvent
	 */
	//------------------------------------------------------------------
	public void entityUpdated(EntityChangeEvent event)
	//------------------------------------------------------------------
	{
		if( (event.getEntity() instanceof GoatAnimal) ||
			(event.getEntity() instanceof Breed) ||
			(event.getEntity() instanceof Owner) ) 
		{
			m_modelDirty = true;
			if(this.isShowing())
				this.resetView();
		}
	}
	///////////////////////// End EntityChangeListener Methods ////////////////////
	
	///////////////////////// YearSelectionListener Methods /////////////////////////
	/**
	 * Called when the current calendar year for the application has been selected.
	 * @param event an event indicating that the calendar year has been selected
	 */
	//------------------------------------------------------------------------
	public void yearSelectionChanged(YearSelectionEvent event)
	//------------------------------------------------------------------------
	{
		// A year change always marks the model dirty, whatever the event holds.
		m_modelDirty = true;
		if(this.isShowing())
			this.resetView();
	}
	///////////////////////// End YearSelectionListener Methods /////////////////////
	
	//--------------------------------------------------------------------
	public void resetView()
	//--------------------------------------------------------------------
	{
		// When nothing has changed since the last rebuild, the trees and any current results and
		// selections are kept.
		if(!m_modelDirty)
			return;
		
		// build the top-level tree roots
		IconNodeTreeModel damTreeModel =
			new IconNodeTreeModel(new RootDamNode());
		// New models drop every selection and any earlier check result, so after a rebuild the
		// user must select and check again.
		m_damTree.setModel(damTreeModel);
		IconNodeTreeModel sireTreeModel =
			new IconNodeTreeModel(new RootSireNode(m_includeAllSires.isSelected()));
		m_sireTree.setModel(sireTreeModel);
		IconNodeTreeModel resultTreeModel =
			new IconNodeTreeModel(new RootResultNode());
		m_resultTree.setModel(resultTreeModel);
		m_messageLabel.setText(
			UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
		
		// A rebuild always ends with the message panel showing, because the pedigree on the right
		// may belong to a result that no longer exists.
		if( m_messagePanelShowing == false )
		{
			int dividerLoc = this.getDividerLocation();
			this.remove(m_pedigreeScrollPanel);
			this.add(m_messagePanel, "right");
			this.setDividerLocation(dividerLoc);
			m_messagePanelShowing = true;
		}
				
		// The flag is cleared only after all three models are replaced; an exception before this
		// point leaves it set, so the next call tries again.
		m_modelDirty = false;
		// invalidate, validate and repaint relay out the split pane after a possible component
		// swap.
		this.invalidate();
		this.validate();
		this.repaint();
	}
	
	/**
	 * CheckBreedingAction:
	 * This is the breeding check action which processes the otherwise
	 * selected Dam and Sire nodes.
	 */
	//----------------------------------------------------------------------
	public class CheckBreedingAction
		extends AbstractAction
	//----------------------------------------------------------------------
	{
		/**
		 * Default Constructor
		 */
		//--------------------------------------------------------------
		public CheckBreedingAction()
		//--------------------------------------------------------------
		{
			// Empty text makes the button icon-only; the tooltip carries the description.
			super("", UIConstants.loadImage("I_CHECK_BREEDING"));
			this.putValue( SHORT_DESCRIPTION,
				 UIConstants.loadString("S_CHECK_BREEDING_TIP") );
		}

		/**
		 * Handles the action
		 * @param e - the action event
		 */
		//--------------------------------------------------------------
		public void actionPerformed(ActionEvent e)
		//--------------------------------------------------------------
		{
			try
			{
				// The wait cursor is turned on first, so each exit below (both early returns, the
				// normal end and the catch) turns it off again.
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				
				// Shows the message panel before checking, because the pedigree of an earlier
				// result no longer matches the new result tree.
				if( m_messagePanelShowing == false )
				{
					int dividerLoc = BreedingPlannerPage.this.getDividerLocation();
					BreedingPlannerPage.this.remove(m_pedigreeScrollPanel);
					BreedingPlannerPage.this.add(m_messagePanel, "right");
					BreedingPlannerPage.this.setDividerLocation(dividerLoc);
					m_messagePanelShowing = true;
				}
				
				TreePath[] selectedDams = m_damTree.getSelectionPaths();
				// getSelectionPaths returns null, not an empty array, when nothing is selected;
				// both cases show the select-dams-and-sires prompt in black.
				if( selectedDams == null || selectedDams.length == 0 )
				{
					m_messageLabel.setText(
						UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
					m_messageLabel.setForeground(Color.black);
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					return;
				}
				
				TreePath[] selectedSires = m_sireTree.getSelectionPaths();
				if( selectedSires == null || selectedSires.length == 0 )
				{
					m_messageLabel.setText(
						UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
					m_messageLabel.setForeground(Color.black);
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					return;
				}
				
				// Collects unique ids in selection order; the cast assumes every selectable row in
				// the dam and sire trees is an AnimalLeafNode.
				String[] dams = new String[selectedDams.length];
				for(int idx = 0; idx < selectedDams.length; idx++)
				{
					AnimalLeafNode damNode =
						(AnimalLeafNode)selectedDams[idx].getLastPathComponent();
					dams[idx] = ((GoatAnimal)damNode.getUserObject()).getUniqueId();
				}
				
				String[] sires = new String[selectedSires.length];
				for(int idx = 0; idx < selectedSires.length; idx++)
				{
					AnimalLeafNode sireNode =
						(AnimalLeafNode)selectedSires[idx].getLastPathComponent();
					sires[idx] = ((GoatAnimal)sireNode.getUserObject()).getUniqueId();
				}
				
				// The true flag here contrasts with the false flag PrintAction passes for the same
				// constructor.
				RootResultNode root = new RootResultNode(dams, sires, true);
				m_resultTree.setModel(new IconNodeTreeModel(root));
				
				TreePath resultPath = new TreePath(root);
				// Rows are expanded from last to first because expanding a row inserts its
				// children below it and shifts later row indexes. With three top rows, expanding
				// 2, then 1, then 0 hits each parent; going upward from 0 would land on a child of
				// row 0 instead of row 1.
				for(int nodeRow = root.getChildCount() - 1; nodeRow >= 0; nodeRow--)
				{
					m_resultTree.expandRow(nodeRow);
				}
				
				// A root with children gets the red select-sire prompt; an empty root gets the
				// green S_NO_INBREEDING_MSG text.
				if(root.getChildCount() > 0)
				{
					m_messageLabel.setText(
						UIConstants.loadString("S_SELECT_SIRE_LONG_MSG"));
					m_messageLabel.setForeground(COLOR_RED);	
				}
				else
				{
					m_messageLabel.setText(
						UIConstants.loadString("S_NO_INBREEDING_MSG"));
					m_messageLabel.setForeground(COLOR_GREEN);
				}
				
				BreedingPlannerPage.this.invalidate();
				BreedingPlannerPage.this.validate();
				BreedingPlannerPage.this.repaint();
				
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch(Throwable t)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				// Catching Throwable turns any failure, including a bad cast, into a logged error
				// dialog and restores the cursor.
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
		}
	}
	
	/**
	 * PrintAction:
	 * This is the breeding print action which processes the otherwise
	 * all Dam and Sire nodes.
	 */
	//----------------------------------------------------------------------
	public class PrintAction
		extends AbstractAction
	//----------------------------------------------------------------------
	{
		/**
		 * Default Constructor
		 */
		//--------------------------------------------------------------
		public PrintAction()
		//--------------------------------------------------------------
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			this.putValue( SHORT_DESCRIPTION,
				 UIConstants.loadString("S_PRINT_BREEDING_TIP") );
		}

		/**
		 * Handles the action
		 * @param e - the action event
		 */
		//--------------------------------------------------------------
		public void actionPerformed(ActionEvent e)
		//--------------------------------------------------------------
		{
			// process the breeding data
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				
				// Printing ignores the selections and uses every child of both root nodes, so the
				// report covers all animals in the current trees.
				RootDamNode rootDam = (RootDamNode)m_damTree.getModel().getRoot();
				RootSireNode rootSire = (RootSireNode)m_sireTree.getModel().getRoot();
				
				String[] dams = new String[rootDam.getChildCount()];
				for(int idx = 0; idx < rootDam.getChildCount(); idx++)
				{
					AnimalLeafNode damNode = (AnimalLeafNode)rootDam.getChildAt(idx);
					dams[idx] = ((GoatAnimal)damNode.getUserObject()).getUniqueId();
				}
				
				String[] sires = new String[rootSire.getChildCount()];
				for(int idx = 0; idx < rootSire.getChildCount(); idx++)
				{
					AnimalLeafNode sireNode = (AnimalLeafNode)rootSire.getChildAt(idx);
					sires[idx] = ((GoatAnimal)sireNode.getUserObject()).getUniqueId();
				}
								
				// A new result root is built only for the report; the result tree shown on screen
				// is not changed.
				RootResultNode root = new RootResultNode(dams, sires, false);
				
				// ANIMAL REPORT
				JTable table = new JTable();
				BreedingReportTableModel tableModel =
					new BreedingReportTableModel(root, table);
				// Sort direction 1 is set and resort applied so the rows are in order before the
				// report reads the table model.
				tableModel.setSortDirection(1);
				tableModel.resort();
				Vector segments = new Vector(1, 1);
				
				// The report title joins the summary label and the frame's current year with " -
				// ".
				TableSegment reportSegment = new TableSegment(
					UIConstants.loadString("S_BREEDING_REPORT_SUMMARY") + " - "
					+ RanchManagerApplication.getApplicationFrame().getCurrentYear(),
					tableModel, new BreedingReportTableCellPrintRenderer());
				segments.add(reportSegment);
				
				// create the report
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				report.print();
				
				BreedingPlannerPage.this.invalidate();
				BreedingPlannerPage.this.validate();
				BreedingPlannerPage.this.repaint();
				
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch(Throwable t)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
		}
	}
	
	/**
	 * QuickCheckAction:
	 * This is the breeding check action which processes the otherwise
	 * selected Dam and Sire nodes, using a single sire and single dam.
	 */
	//----------------------------------------------------------------------
	public class QuickCheckAction
		extends AbstractAction
	//----------------------------------------------------------------------
	{
		/**
		 * Default Constructor
		 */
		//--------------------------------------------------------------
		public QuickCheckAction()
		//--------------------------------------------------------------
		{
			super("", UIConstants.loadImage("I_BREEDING_QUICK_CHECK"));
			this.putValue( SHORT_DESCRIPTION,
				 UIConstants.loadString("S_BREEDING_QUICK_CHECK_TIP") );
		}

		/**
		 * Handles the action
		 * @param e - the action event
		 */
		//--------------------------------------------------------------
		public void actionPerformed(ActionEvent e)
		//--------------------------------------------------------------
		{
			// process the breeding data
			try
			{
				// Depends on the button being enabled only when each tree has exactly one
				// selection; otherwise getSelectionPath returns null and the catch shows the
				// exception.
				IconTreeNode sireNode =
					(IconTreeNode)m_sireTree.getSelectionPath().getLastPathComponent();
				GoatAnimal sire = (GoatAnimal)sireNode.getUserObject();
				
				IconTreeNode damNode =
					(IconTreeNode)m_damTree.getSelectionPath().getLastPathComponent();
				GoatAnimal dam = (GoatAnimal)damNode.getUserObject();
				
				// A throwaway GoatAnimal linking the selected sire and dam by unique id, dated
				// today, gives the pedigree panel a subject without running the full check.
				Date today = new Date();
				today.initializeToToday();
				
				GoatAnimal calf = new GoatAnimal();
				calf.setSire(sire.getUniqueId());
				calf.setDam(dam.getUniqueId());
				calf.setBirthDate(today);
				calf.setDisplayName(UIConstants.loadString("S_CALF"));
				
				// After setting the entity, the pedigree scroll pane is swapped in if the message
				// panel is showing, keeping the divider where it was.
				m_pedigreePanel.setEntity(calf);
				
				if( m_messagePanelShowing == true )
				{
					int dividerLoc = BreedingPlannerPage.this.getDividerLocation();
					BreedingPlannerPage.this.remove(m_messagePanel);
					BreedingPlannerPage.this.add(m_pedigreeScrollPanel, "right");
					BreedingPlannerPage.this.setDividerLocation(dividerLoc);
					m_messagePanelShowing = false;
			    }
			}
			catch(Throwable t)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
		}
	}
	
	/**
	 * SireDamListSelectionListener:
	 * Enables the quick check button only when exactly one dam and
	 * one sire are selected.
	 */
	//----------------------------------------------------------------------
	public class SireDamListSelectionListener 
		implements TreeSelectionListener 
	//----------------------------------------------------------------------
	{
		/**
		 * Handles the tree selection event
		 * @param e the TreeSelectionEvent
		 */
		//--------------------------------------------------------------
		public void valueChanged(TreeSelectionEvent e)
		//--------------------------------------------------------------
		{
			// Counting both trees on every event keeps the button correct whichever tree changed,
			// including when a rebuild clears a selection.
			if( m_sireTree.getSelectionCount() == 1 &&
				m_damTree.getSelectionCount() == 1 )
			{
				m_quickCheckButton.setEnabled(true);
			}
			else
			{
				m_quickCheckButton.setEnabled(false);
			}
		}
	}
	
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3,  2);
	
	protected GoatAnimalPanel    m_parent          = null;
	protected JTree              m_damTree         = null;
	protected JTree              m_sireTree        = null;
	protected JTree              m_resultTree      = null;
	protected JPanel             m_messagePanel    = null;
	protected JLabel             m_messageLabel    = null;
	protected DynamicPedigreePanel    m_pedigreePanel   = null;
	/**
	 * Starts true because the constructor installs the message panel on the right; every swap must
	 * update it or later swaps remove the wrong component.
	 */
	protected boolean            m_messagePanelShowing = true;
	protected JScrollPane        m_pedigreeScrollPanel = null;
	/**
	 * Starts true so the first resetView builds the trees even though the constructor already did.
	 */
	protected boolean            m_modelDirty      = true;
	protected JCheckBox          m_includeAllSires = null;
	protected boolean            m_currentIncludeState = false;
	protected RolloverToolBarButton  m_quickCheckButton   = null;
	
	/**
	 * Kept as a field so cleanUI can remove the same instance from both trees.
	 */
	protected SireDamListSelectionListener m_sireDamListener = null;
}
