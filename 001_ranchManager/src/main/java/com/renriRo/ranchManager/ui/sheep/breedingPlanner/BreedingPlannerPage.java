/*
 * Runs a breeding planner page, a horizontal split pane whose left side holds dam, sire and result
 * trees and whose right side shows either a message label or a pedigree of a proposed offspring.
 * The user selects dams and sires, then CheckBreedingAction builds a RootResultNode from their
 * unique ids and installs it in the result tree; selecting a SireResultNode there swaps the
 * pedigree panel in. Data-model entity changes, year changes and the include-all-sires checkbox
 * set m_modelDirty, and resetView rebuilds all three trees only while that flag is set. The
 * m_messagePanelShowing flag records which right-hand component is installed, and every swap keeps
 * it in step.
 */
package com.renriRo.ranchManager.ui.sheep.breedingPlanner;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheepBreed.Breed;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.sheep.DynamicPedigreePanel;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.editor.SheepNodeTreeCellRenderer;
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

/**
 * Acts as its own listener for the checkbox, the result-tree selection, entity changes and year
 * changes; cleanUI must be called to detach those registrations.
 */
public class BreedingPlannerPage extends JSplitPane implements ToolBarExtension, TreeSelectionListener, EntityChangeListener, YearSelectionListener, ActionListener
{
	/**
	 * Colour of the message label when a breeding check returns no result nodes; COLOR_RED is used
	 * for the select-a-sire prompts.
	 */
	public static final Color COLOR_GREEN = new Color(0, 146, 44);
	public static final Color COLOR_RED = new Color(152, 0, 19);
	
	protected SheepAnimalPanel m_parent = null;
	protected JTree m_damTree = null;
	protected JTree m_sireTree = null;
	protected JTree m_resultTree = null;
	protected JPanel m_messagePanel = null;
	protected JLabel m_messageLabel = null;
	protected DynamicPedigreePanel m_pedigreePanel = null;
	/**
	 * True while m_messagePanel is the right component, false while m_pedigreeScrollPanel is; it
	 * starts true because the constructor adds the message panel.
	 */
	protected boolean m_messagePanelShowing = true;
	protected JScrollPane m_pedigreeScrollPanel = null;	
	/**
	 * Starts true and is set by every change handler; resetView returns at once unless it is set,
	 * and clears it after rebuilding.
	 */
	protected boolean m_modelDirty = true;
	protected JCheckBox m_includeAllSires = null;
	protected boolean m_currentIncludeState = false;
	/**
	 * Enabled by SireDamListSelectionListener only when exactly one sire and one dam are selected,
	 * which QuickCheckAction relies on.
	 */
	protected RolloverToolBarButton m_quickCheckButton = null;
	protected SireDamListSelectionListener m_sireDamListener = null;
	
	private Vector m_actions = new Vector(10, 3);
	private Vector m_printActions = new Vector(3, 2);
	
	public BreedingPlannerPage(SheepAnimalPanel parent)
	{
		super();
		
		// Left-right split pane
		setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		
		// The initial divider position depends on the platform: 400 pixels on Windows, 450
		// elsewhere.
		if (RanchManagerApplication.isWindows())
			setDividerLocation(400);
		else
			setDividerLocation(450);
			
		
		JPanel leftSide = new JPanel();
		leftSide.setLayout(new RanchManagerGridBagLayout());

		IconNodeTreeModel damTreeModel = new IconNodeTreeModel(new RootDamNode());
		m_damTree = new JTree(damTreeModel);
		
		m_damTree.setCellRenderer(new SheepNodeTreeCellRenderer());
		
		// Dams allow multi-selection in any combination so several can be checked against several
		// sires at once.
		m_damTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		m_damTree.setRootVisible(false);
		
		JScrollPane damScroll = new JScrollPane(m_damTree);
		
		JPanel damsPanel = new JPanel(new BorderLayout());		
		
		JLabel damsLabel = new JLabel(UIConstants.loadString("S_HERD_DAMS_LABEL"), SwingConstants.LEFT);
		
		JPanel damsTopPanel = new JPanel(new RanchManagerGridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.SOUTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(10, 0, 0, 0);
		
		damsTopPanel.add(damsLabel, gc);
		
		damsPanel.add(damsTopPanel, BorderLayout.NORTH);
		damsPanel.add(damScroll, BorderLayout.CENTER);
		
		IconNodeTreeModel sireTreeModel = new IconNodeTreeModel(new RootSireNode());
		m_sireTree = new JTree(sireTreeModel);
		
		m_sireTree.setCellRenderer(new SheepNodeTreeCellRenderer());
		
		m_sireTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		m_sireTree.setRootVisible(false);
		
		JScrollPane sireScroll = new JScrollPane(m_sireTree);
		
		JPanel siresPanel = new JPanel(new BorderLayout());
				
		JLabel siresLabel = new JLabel(UIConstants.loadString("S_HERD_SIRES_LABEL"), SwingConstants.LEFT);
		
		m_includeAllSires = new JCheckBox(UIConstants.loadString("S_INCLUDE_ALL_SIRES_LABEL"), false);
		m_includeAllSires.addActionListener(this);
		
		JPanel siresTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		siresTopPanel.add(siresLabel);
		siresTopPanel.add(m_includeAllSires);
		
		siresPanel.add(siresTopPanel, BorderLayout.NORTH);
		siresPanel.add(sireScroll, BorderLayout.CENTER);

		IconNodeTreeModel resultTreeModel = new IconNodeTreeModel(new RootResultNode());
		m_resultTree = new JTree(resultTreeModel);
		
		m_resultTree.setCellRenderer(new SheepNodeTreeCellRenderer());
		
		// The result tree allows one selection, since the right side can show only one proposed
		// offspring pedigree.
		m_resultTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		m_resultTree.setRootVisible(false);
		
		JScrollPane resultScroll = new JScrollPane(m_resultTree);
		
		RolloverToolBarButton calculateButton = new RolloverToolBarButton(new CheckBreedingAction());
		RolloverToolBarButton printButton = new RolloverToolBarButton(new PrintAction());
		m_quickCheckButton = new RolloverToolBarButton(new QuickCheckAction());
		// Disabled at start because no sire or dam is selected yet.
		m_quickCheckButton.setEnabled(false);
		
		JLabel resultsLabel = new JLabel(UIConstants.loadString("S_PLANNING_RESULTS_LABEL"), SwingConstants.LEFT);
		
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
		
		m_messagePanel = new WhitePanel();
		m_messagePanel.setBackground(Color.white);
		m_messagePanel.setLayout(new BorderLayout());
		m_messageLabel = new JLabel(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"), SwingConstants.CENTER);
		m_messageLabel.setBackground(Color.white);
		
		m_messagePanel.add(m_messageLabel, BorderLayout.CENTER);
		
		gc = new GridBagConstraints();
		
		gc.insets = new RMInsets(5, 5, 2, 2);
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		// Dams take the top cell with 65% of the height and sires the cell below with 35%; the
		// results column spans both rows with a smaller horizontal weight.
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
		
		add(leftSide, "left");
		add(m_messagePanel, "right");

		m_parent = parent;
		
		// Created now but only placed in the split pane when a result or quick check selects an
		// offspring to show.
		m_pedigreePanel = new DynamicPedigreePanel(null, 4, false, true, true);
		m_pedigreeScrollPanel = new JScrollPane(m_pedigreePanel);
		
		m_sireDamListener = new SireDamListSelectionListener();
		m_sireTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);
		m_damTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);
		// The result tree uses this page's own valueChanged, while the sire and dam trees share
		// one listener that only updates the quick-check button.
		m_resultTree.getSelectionModel().addTreeSelectionListener(this);
					
		RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
	}
	
	public Vector getActions()
	{
		return m_actions;
	}
	
	public Vector getPrintActions()
	{
		return m_printActions;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Fired by the include-all-sires checkbox; the sire tree must be rebuilt with the new
		// setting, so the model is marked dirty before resetView.
		m_modelDirty = true;
		resetView();
	}

	/**
	 * Undoes each listener registration made in the constructor, including those on the
	 * application frame and data model, so the page stops receiving events, then clears the
	 * pedigree panel and its own children.
	 */
	public void cleanUI()
	{
		m_includeAllSires.removeActionListener(this);
		m_resultTree.getSelectionModel().removeTreeSelectionListener(this);
		m_damTree.getSelectionModel().removeTreeSelectionListener(m_sireDamListener);
		m_sireTree.getSelectionModel().removeTreeSelectionListener(m_sireDamListener);
		
		RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

		m_pedigreePanel.cleanUI();
		removeAll();				
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent event)
	{
		// Reads the current selection rather than the event; a null path, such as after the model
		// is replaced, leaves the right side unchanged.
		TreePath selection = m_resultTree.getSelectionPath();
		
		if (selection != null)
		{
			// Only SireResultNode entries carry a proposed offspring; any other node shows a red
			// prompt to pick a sire instead.
			if (selection.getLastPathComponent() instanceof SireResultNode)
			{
				SireResultNode resultNode = (SireResultNode) selection.getLastPathComponent();
				
				SheepAnimal calf = (SheepAnimal) resultNode.getProposedChild();
				
				m_pedigreePanel.setEntity(calf);
				
				if (m_messagePanelShowing)
				{
					// The divider position is read before the swap and restored after, so
					// replacing the right component keeps the split where it was.
					int dividerLoc = getDividerLocation();
					
					remove(m_messagePanel);
					
					add(m_pedigreeScrollPanel, "right");
				
					setDividerLocation(dividerLoc);
					
					m_messagePanelShowing = false;										
				}								
			}
			else
			{
				m_messageLabel.setText(UIConstants.loadString("S_SELECT_SIRE_MSG"));
				m_messageLabel.setForeground(COLOR_RED);
				
				if (!m_messagePanelShowing)
				{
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
	 * Handles the EntityChangeEvents raised by the data model
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		// Only sheep, breed and owner changes mark the trees stale; other entity types are
		// ignored.
		if (event.getEntity() instanceof SheepAnimal ||
				event.getEntity() instanceof Breed ||
				event.getEntity() instanceof Owner)
		{
			m_modelDirty = true;
			
			// When the page is hidden the rebuild is skipped but the dirty flag stays set, so a
			// later resetView call still rebuilds.
			if (isShowing())
				resetView();
		}			
	}

	/**
	 * Handles the EntityChangeEvents raised by the data model
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		if (event.getEntity() instanceof SheepAnimal ||
				event.getEntity() instanceof Breed ||
				event.getEntity() instanceof Owner)
		{
			m_modelDirty = true;
			
			if (isShowing())
				resetView();
		}			
	}

	/**
	 * Handles the EntityChangeEvents raised by the data model
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		if (event.getEntity() instanceof SheepAnimal ||
				event.getEntity() instanceof Breed ||
				event.getEntity() instanceof Owner)
		{
			m_modelDirty = true;
			
			if (isShowing())
				resetView();
		}			
	}

	/**
	 * Handles year changes
	 */
	public void yearSelectionChanged(YearSelectionEvent event)
	{
		m_modelDirty = true;
		
		if (isShowing())
			resetView();
	}
	
	public void resetView()
	{
		// Returns without touching the trees when nothing changed, so repeated calls keep the
		// user's current selections and results.
		if (!m_modelDirty) return;
		
		IconNodeTreeModel damTreeModel = new IconNodeTreeModel(new RootDamNode());
		m_damTree.setModel(damTreeModel);
		
		// The sire root is built with the checkbox state, so toggling it changes which sires are
		// listed after the rebuild.
		IconNodeTreeModel sireTreeModel = new IconNodeTreeModel(new RootSireNode(m_includeAllSires.isSelected()));
		m_sireTree.setModel(sireTreeModel);
		
		// Any previous results are dropped, because they may refer to animals or a year that has
		// changed.
		IconNodeTreeModel resultTreeModel = new IconNodeTreeModel(new RootResultNode());
		m_resultTree.setModel(resultTreeModel);
		
		m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
		
		// Restores the message panel if a pedigree was showing, since that pedigree may belong to
		// an outdated result.
		if (!m_messagePanelShowing)
		{
			int dividerLoc = getDividerLocation();
			
			remove(m_pedigreeScrollPanel);
			
			add(m_messagePanel, "right");
		
			setDividerLocation(dividerLoc);
			
			m_messagePanelShowing = true;										
		}
		
		m_modelDirty = false;
		
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Checks the selected dams against the selected sires and fills the result tree; both trees
	 * need at least one selection.
	 */
	public class CheckBreedingAction extends AbstractAction
	{
		public CheckBreedingAction()
		{
			super("", UIConstants.loadImage("I_CHECK_BREEDING"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_CHECK_BREEDING_TIP"));
		}
		
		public void actionPerformed(ActionEvent event) 
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();

				// The right side returns to the message panel before checking, so any earlier
				// pedigree is hidden.
				if (!m_messagePanelShowing)
				{
					int dividerLoc = getDividerLocation();
					
					remove(m_pedigreeScrollPanel);
					
					add(m_messagePanel, "right");
				
					setDividerLocation(dividerLoc);
					
					m_messagePanelShowing = true;										
				}
				
				TreePath[] selectedDams = m_damTree.getSelectionPaths();

				// Each early return restores the black prompt and releases the wait cursor itself,
				// because it leaves before the disableWaitCursor call at the end of the try block.
				if (selectedDams == null || selectedDams.length == 0)
				{
					m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
					m_messageLabel.setForeground(Color.black);
					
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					
					return;
				}
				
				TreePath[] selectedSires = m_sireTree.getSelectionPaths();

				if (selectedSires == null || selectedSires.length == 0)
				{
					m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
					m_messageLabel.setForeground(Color.black);
					
					RanchManagerApplication.getApplicationFrame().disableWaitCursor();
					
					return;
				}

				String[] dams = new String[selectedDams.length];
				
				// Each selected path must end in an AnimalLeafNode holding a SheepAnimal; any
				// other node type throws a ClassCastException, which the catch block reports in an
				// error dialog.
				for (int idx = 0; idx < selectedDams.length; idx++)
				{
					dams[idx] = ((SheepAnimal) 
									((AnimalLeafNode)selectedDams[idx].getLastPathComponent()).getUserObject()).getUniqueId();
				}
				
				String[] sires = new String[selectedSires.length];
				
				for (int idx = 0; idx < selectedSires.length; idx++)
				{
					sires[idx] = ((SheepAnimal) 
									((AnimalLeafNode)selectedSires[idx].getLastPathComponent()).getUserObject()).getUniqueId();
				}

				// Passes true here, while PrintAction passes false for its report built over every
				// listed animal.
				RootResultNode root = new RootResultNode(dams, sires, true);
				
				m_resultTree.setModel(new IconNodeTreeModel(root));
				
				new TreePath(root);
				
				// Rows are expanded from last to first because expanding a row inserts its
				// children below it; with three top-level nodes, expanding row 2, then 1, then 0
				// keeps each index on a top-level node, whereas going forward would shift rows 1
				// and 2 onto children.
				for (int row = root.getChildCount() - 1; row >= 0; row--)
					m_resultTree.expandRow(row);
				
				// Any child under the result root switches the label to a red prompt to pick a
				// sire; no children shows the green message.
				if (root.getChildCount() > 0)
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
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}		
	}

	/**
	 * Prints a landscape report built from every dam and sire listed in the trees, not just the
	 * selected ones.
	 */
	public class PrintAction extends AbstractAction
	{
		public PrintAction()
		{
			super("", UIMainConstants.loadImage("I_PRINT"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_PRINT_BREEDING_TIP"));
		}
		
		public void actionPerformed(ActionEvent event) 
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();

				// Reads the tree roots directly, so the report reflects the lists as last built by
				// resetView, including the include-all-sires setting.
				RootDamNode rootDam = (RootDamNode) m_damTree.getModel().getRoot();
				RootSireNode rootSire = (RootSireNode) m_sireTree.getModel().getRoot();

				String[] dams = new String[rootDam.getChildCount()];
				
				for (int idx = 0; idx < rootDam.getChildCount(); idx++)
				{
					dams[idx] = ((SheepAnimal) 
									((AnimalLeafNode) rootDam.getChildAt(idx)).getUserObject()).getUniqueId();
				}
				
				String[] sires = new String[rootSire.getChildCount()];
				
				for (int idx = 0; idx < rootSire.getChildCount(); idx++)
				{
					sires[idx] = ((SheepAnimal) 
									((AnimalLeafNode) rootSire.getChildAt(idx)).getUserObject()).getUniqueId();
				}
				
				RootResultNode root = new RootResultNode(dams, sires, false);
				
				JTable table = new JTable();
				
				BreedingReportTableModel tableModel = new BreedingReportTableModel(root, table);
				
				// The sort direction is set before resort so the table rows are ordered when the
				// report reads them.
				tableModel.setSortDirection(1);
				
				tableModel.resort();
				
				Vector segments = new Vector(1, 1);
				
				// The report has one table segment whose title ends with the year currently
				// selected in the application frame.
				TableSegment reportSegment = new TableSegment(UIConstants.loadString("S_BREEDING_REPORT_SUMMARY") + " - " + RanchManagerApplication.getApplicationFrame().getCurrentYear(), 
														tableModel,
														new BreedingReportTableCellPrintRenderer());
				
				segments.add(reportSegment);
				
				Report report = new Report(segments, Report.PRINT_LANDSCAPE);
				
				report.print();
				
				invalidate();
				validate();
				repaint();
				
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}		
	}

	/**
	 * Builds a hypothetical offspring of the single selected sire and dam and shows its pedigree
	 * without running the full check.
	 */
	public class QuickCheckAction extends AbstractAction
	{
		public QuickCheckAction()
		{
			super("", UIConstants.loadImage("I_BREEDING_QUICK_CHECK"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_BREEDING_QUICK_CHECK_TIP"));
		}
		
		public void actionPerformed(ActionEvent event) 
		{
			try
			{
				// Takes the first selected path of each tree; the button is only enabled when each
				// tree has exactly one selection, so the path is expected to be present.
				SheepAnimal sire = (SheepAnimal) ((IconTreeNode) 
												m_sireTree.getSelectionPath().getLastPathComponent()).getUserObject();
				SheepAnimal dam = (SheepAnimal) ((IconTreeNode) 
												m_damTree.getSelectionPath().getLastPathComponent()).getUserObject();
				
				// The temporary animal gets today's date as its birth date, plus the sire and dam
				// unique ids, which is what the pedigree panel needs to draw its ancestors.
				Date today = new Date();
				today.initializeToToday();
				
				SheepAnimal calf = new SheepAnimal();
				
				calf.setSire(sire.getUniqueId());
				calf.setDam(dam.getUniqueId());
				calf.setBirthDate(today);
				calf.setDisplayName(UIConstants.loadString("S_CALF"));
				
				m_pedigreePanel.setEntity(calf);
				
				// Swaps in the pedigree scroll panel only if the message panel is showing, keeping
				// the divider position, as valueChanged does.
				if (m_messagePanelShowing)
				{
					int dividerLoc = getDividerLocation();
					
					remove(m_messagePanel);
					
					add(m_pedigreeScrollPanel, "right");
				
					setDividerLocation(dividerLoc);
					
					m_messagePanelShowing = false;										
				}								
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}		
	}
	
	/**
	 * Shared by the sire and dam trees, so a selection change in either one recomputes the
	 * quick-check button state.
	 */
	public class SireDamListSelectionListener implements TreeSelectionListener
	{
		public SireDamListSelectionListener()		
		{
		}
	
		public void valueChanged(TreeSelectionEvent event)
		{
			// Enables quick check only for one sire and one dam; zero or several in either tree
			// disables it, since QuickCheckAction pairs one animal from each.
			if (m_sireTree.getSelectionCount() == 1 && m_damTree.getSelectionCount() == 1)
			{
				m_quickCheckButton.setEnabled(true);
			}
			else
				m_quickCheckButton.setEnabled(false);			
		}
	}
}
