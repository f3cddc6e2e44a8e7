/*
 * Provides a split-pane page for planning matings. The left side holds a tree of dams, a tree of
 * sires and a tree of results, and the right side swaps between a message panel and a scrolled
 * pedigree panel. Selected dam and sire unique ids feed a RootResultNode, which becomes the
 * results tree, and choosing a sire result shows the proposed calf's pedigree. Data-model changes,
 * year changes and the sire checkbox mark the model dirty, and resetView rebuilds the trees only
 * while it is dirty. m_messagePanelShowing records which component fills the right slot, and every
 * swap keeps the divider where it was.
 */
package com.renriRo.ranchManager.ui.wildlife.breedingPlanner;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlifeBreed.Breed;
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
import com.renriRo.ranchManager.ui.wildlife.DynamicPedigreePanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;
import com.renriRo.ranchManager.ui.wildlife.editor.WildlifeNodeTreeCellRenderer;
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
 * Serves as the listener for the sire checkbox (ActionListener), the results tree
 * (TreeSelectionListener), the shared data model and the application year selector.
 */
public class BreedingPlannerPage extends JSplitPane implements ToolBarExtension, TreeSelectionListener,
EntityChangeListener, YearSelectionListener, ActionListener {
	/**
	 * Used for the message label when a check finds no result nodes.
	 */
	public static final Color COLOR_GREEN = new Color(0, 146, 44);
	/**
	 * Used for the message label when it prompts the user to pick a sire result.
	 */
	public static final Color COLOR_RED = new Color(152, 0, 19);

/**
 * Builds the whole layout and registers the listeners that cleanUI later removes. The message
 * panel starts in the right slot, while the pedigree scroll pane is created here but only placed
 * once a calf is shown.
 */
public BreedingPlannerPage(WildlifeAnimalPanel ani)
{
    super();
    
    setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    // The starting divider position is 400 pixels on Windows and 450 elsewhere.
    if( RanchManagerApplication.isWindows())
    	setDividerLocation(400);
    else
    	setDividerLocation(450);
    
    JPanel leftSide = new JPanel();
    leftSide.setLayout(new RanchManagerGridBagLayout());
    
    // setup the tree of breeding
    IconNodeTreeModel damTreeModel = new IconNodeTreeModel(new RootDamNode());
    m_damTree = new JTree(damTreeModel);
    m_damTree.setCellRenderer(new WildlifeNodeTreeCellRenderer());
    // Discontiguous selection lets several dams be chosen at once, and the check action reads
    // every selected path.
    m_damTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    m_damTree.setRootVisible(false);
    
    JScrollPane damScroll = new JScrollPane(m_damTree);
    JPanel damsPanel = new JPanel(new BorderLayout());
    JLabel damsLabel = new JLabel(UIConstants.loadString("S_HERD_DAMS_LABEL"), JLabel.LEFT);
    
    // setup the panel
    JPanel damsTopPanel = new JPanel(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.weightx = 1.0;
    gc.anchor = GridBagConstraints.SOUTHWEST;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(10, 0, 0, 0);
    damsTopPanel.add(damsLabel, gc);
    
    damsPanel.add(damsTopPanel, BorderLayout.NORTH);
    damsPanel.add(damScroll, BorderLayout.CENTER);
    
    // setup the tree of breeding
    IconNodeTreeModel sireTreeModel = new IconNodeTreeModel(new RootSireNode());
    m_sireTree = new JTree(sireTreeModel);
    m_sireTree.setCellRenderer(new WildlifeNodeTreeCellRenderer());
    m_sireTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    m_sireTree.setRootVisible(false);
    JScrollPane sireScroll = new JScrollPane(m_sireTree);
    JPanel siresPanel = new JPanel(new BorderLayout());
    JLabel siresLabel = new JLabel(UIConstants.loadString("S_HERD_SIRES_LABEL"), JLabel.LEFT);
    m_includeAllSires = new JCheckBox(UIConstants.loadString("S_INCLUDE_ALL_SIRES_LABEL"), false);
    // Toggling the checkbox goes through this class's actionPerformed, which rebuilds the sire
    // tree with the new state.
    m_includeAllSires.addActionListener(this);
    
    // setup the panel
    JPanel siresTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    siresTopPanel.add(siresLabel);
    siresTopPanel.add(m_includeAllSires);
    
    siresPanel.add(siresTopPanel, BorderLayout.NORTH);
    siresPanel.add(sireScroll, BorderLayout.CENTER);
    
    // setup the tree of results
    IconNodeTreeModel resultTreeModel = new IconNodeTreeModel(new RootResultNode());
    m_resultTree = new JTree(resultTreeModel);
    m_resultTree.setCellRenderer(new WildlifeNodeTreeCellRenderer());
    // Single selection is enough because valueChanged reads only the one selection path.
    m_resultTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    m_resultTree.setRootVisible(false);
    JScrollPane resultScroll = new JScrollPane(m_resultTree);
    RolloverToolBarButton calculateButton = new RolloverToolBarButton(new CheckBreedingAction());
    RolloverToolBarButton printButton = new RolloverToolBarButton(new PrintAction());
    m_quickCheckButton = new RolloverToolBarButton(new QuickCheckAction());
    // Stays disabled until SireDamListSelectionListener sees exactly one sire and one dam
    // selected.
    m_quickCheckButton.setEnabled(false);
    JLabel resultsLabel = new JLabel(UIConstants.loadString("S_PLANNING_RESULTS_LABEL"), JLabel.LEFT);
    JPanel resultsToolPanel = new JPanel(new RanchManagerGridBagLayout());
    gc = new GridBagConstraints();
    gc.weightx = 1.0;
    gc.anchor = GridBagConstraints.SOUTHWEST;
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
    
    // Fills the right slot at start, which is why m_messagePanelShowing starts as true.
    m_messagePanel = new WhitePanel();
    m_messagePanel.setBackground(Color.white);
    m_messagePanel.setLayout(new BorderLayout());
    m_messageLabel = new JLabel(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"), JLabel.CENTER);
    m_messageLabel.setBackground(Color.white);
    m_messagePanel.add(m_messageLabel, BorderLayout.CENTER);
    
    // lay the components out
    gc = new GridBagConstraints();
    gc.insets = new RMInsets(5, 5, 2, 2);
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    // Dams get 0.65 of the column height and sires 0.35; the results column spans both rows and
    // takes 0.2 of the width against 0.8.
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
    
    add(leftSide, LEFT);
  	add(m_messagePanel, RIGHT);
    m_parent = ani;
    
    // Starts with no entity and gets a calf from valueChanged or QuickCheckAction.
    m_pedigreePanel = new DynamicPedigreePanel(null, 4, false, true, true);
    
    m_pedigreeScrollPanel = new JScrollPane(m_pedigreePanel);
    
    // One listener instance watches both trees, so a change in either one re-checks whether quick
    // check is allowed. The field keeps this instance so cleanUI can remove it.
    m_sireDamListener = new SireDamListSelectionListener();
    m_sireTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);
    m_damTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);
    
    // add listeners
    m_resultTree.getSelectionModel().addTreeSelectionListener(this);
    // These application-wide registrations are undone in cleanUI.
    RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
    RanchManagerDataModel.getInstance().addEntityChangeListener(this);
}


@Override
public Vector getActions()
{
    // Returns the same vector instance on every call, so callers share it.
    return m_actions;
}

@Override
public Vector getPrintActions()
{
    return m_printActions;
}

@Override
public void actionPerformed(ActionEvent ae)
{
    // The flag must be set first because resetView returns at once when the model is clean. Unlike
    // the entity and year handlers, this rebuilds whether or not the page is showing.
    m_modelDirty = true;
    resetView();
}

/**
 * Detaches every listener the constructor registered, then cleans the pedigree panel and removes
 * all children. The page is not rebuilt afterwards.
 */
public void cleanUI()
{
    // clean up listeners
    m_includeAllSires.removeActionListener(this);
    m_resultTree.getSelectionModel().removeTreeSelectionListener(this);
    m_damTree.getSelectionModel().removeTreeSelectionListener(m_sireDamListener);
    m_sireTree.getSelectionModel().removeTreeSelectionListener(m_sireDamListener);
    RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
    RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
    
    m_pedigreePanel.cleanUI();
    
    removeAll();
}

@Override
public void valueChanged(TreeSelectionEvent tse)
{
    // Reads the tree's current path, not the event. A null selection, such as after the model is
    // replaced, leaves the right side as it is.
    TreePath selection = m_resultTree.getSelectionPath();

    if (selection != null)
    {
	    if (selection.getLastPathComponent() instanceof SireResultNode)
	    {
	        WildlifeAnimal calf = null;
	        SireResultNode resultNode = (SireResultNode) selection.getLastPathComponent();
	        
	        // The calf comes from the result node and is only shown, not stored by this page.
	        calf = (WildlifeAnimal) resultNode.getProposedChild();
	        m_pedigreePanel.setEntity(calf);

	        // Removing and re-adding a split-pane side moves the divider, so the location is saved
	        // and put back.
	        if (m_messagePanelShowing)
	        {
	        	int dividerLoc = getDividerLocation();
	        	remove(m_messagePanel);
	        	add(m_pedigreeScrollPanel, RIGHT);
	        	setDividerLocation(dividerLoc);
	        	m_messagePanelShowing = false;
	        }
	    }
	    else 
	    {
	    	// Any node other than a SireResultNode, such as a grouping node, brings back the
	    	// prompt to pick a sire.
	    	m_messageLabel.setText(UIConstants.loadString("S_SELECT_SIRE_MSG"));
	    	m_messageLabel.setForeground(COLOR_RED);
	    	if (!m_messagePanelShowing)
	    	{
	        	int dividerLoc = getDividerLocation();
	        	remove(m_pedigreeScrollPanel);
	        	add(m_messagePanel, RIGHT);
	        	setDividerLocation(dividerLoc);
	    		m_messagePanelShowing = true;
	    	}
	    }
	}
}

@Override
public void entityCreated(EntityChangeEvent ece)
{
    // Only animals, breeds and owners affect these trees, so other entity types are ignored. When
    // the page is hidden it is only marked dirty, and the rebuild waits until resetView is next
    // called.
    if (ece.getEntity() instanceof WildlifeAnimal || 
		ece.getEntity() instanceof Breed ||
		ece.getEntity() instanceof Owner)
    {
		m_modelDirty = true;
		
		if (isShowing())
		    resetView();
    }
}

@Override
public void entityDeleted(EntityChangeEvent ece)
{
    if (ece.getEntity() instanceof WildlifeAnimal || 
		ece.getEntity() instanceof Breed ||
		ece.getEntity() instanceof Owner)
    {
		m_modelDirty = true;
		
		if (isShowing())
		    resetView();
    }
}

@Override
public void entityUpdated(EntityChangeEvent ece)
{
    if (ece.getEntity() instanceof WildlifeAnimal || 
		ece.getEntity() instanceof Breed ||
		ece.getEntity() instanceof Owner)

    {
		m_modelDirty = true;
		
		if (isShowing())
		    resetView();
    }
}

@Override
public void yearSelectionChanged(YearSelectionEvent yse)
{
    // A new year always makes the trees stale; the rebuild is deferred while the page is hidden.
    m_modelDirty = true;
    if (isShowing()) 
    	resetView();
}

/**
 * Does nothing when the model is clean. Otherwise it replaces all three tree models with fresh
 * roots, which drops every selection, and passes the checkbox state to the sire root. The right
 * side goes back to the select-dams-and-sires message.
 */
public void resetView()
{
    if (!m_modelDirty)
		return;
    
    // setup the tree of breeding
    IconNodeTreeModel damTreeModel = new IconNodeTreeModel(new RootDamNode());
    m_damTree.setModel(damTreeModel);
    IconNodeTreeModel sireTreeModel = new IconNodeTreeModel(new RootSireNode(m_includeAllSires.isSelected()));
    m_sireTree.setModel(sireTreeModel);
    IconNodeTreeModel resultTreeModel = new IconNodeTreeModel(new RootResultNode());
    m_resultTree.setModel(resultTreeModel);
    m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
    if (!m_messagePanelShowing)
    {
    	int dividerLoc = getDividerLocation();
    	remove(m_pedigreeScrollPanel);
    	add(m_messagePanel, RIGHT);
    	setDividerLocation(dividerLoc);
    	m_messagePanelShowing = true;
    }

    // Cleared only after the rebuild, so a failure above leaves the next call still willing to
    // rebuild.
    m_modelDirty = false;
    // Lays the split pane out again after a possible component swap.
    invalidate();
    validate();
    repaint();
}

protected WildlifeAnimalPanel m_parent = null;
protected JTree m_damTree = null;
protected JTree m_sireTree = null;
protected JTree m_resultTree = null;
protected JPanel m_messagePanel = null;
protected JLabel m_messageLabel = null;
protected DynamicPedigreePanel m_pedigreePanel = null;
/**
 * True while the message panel fills the right slot and false while the pedigree scroll pane does;
 * each swap checks it and then flips it.
 */
protected boolean m_messagePanelShowing = true;
protected JScrollPane m_pedigreeScrollPanel = null;
/**
 * True forces the next resetView to rebuild; it starts true so the first call does.
 */
protected boolean m_modelDirty = true;
protected JCheckBox m_includeAllSires = null;
protected boolean m_currentIncludeState = false;
protected RolloverToolBarButton m_quickCheckButton = null;

/**
 * Previews the pedigree of a made-up calf from the single selected sire and dam without building a
 * results tree.
 */
public class QuickCheckAction extends AbstractAction
{
  	public QuickCheckAction()
	{
	    super("", UIConstants.loadImage("I_BREEDING_QUICK_CHECK")); //$NON-NLS-1$
	    
	    putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_BREEDING_QUICK_CHECK_TIP"));
	}
	
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		try
		{
		    // Relies on one selection in each tree, which the button's enabled state enforces. A
		    // null path or a node that is not an animal throws, and the catch below reports it.
		    WildlifeAnimal sire = (WildlifeAnimal) ((IconTreeNode) m_sireTree.getSelectionPath().getLastPathComponent()).getUserObject();
		    WildlifeAnimal dam = (WildlifeAnimal) ((IconTreeNode) m_damTree.getSelectionPath().getLastPathComponent()).getUserObject();
		
		    // The calf carries only the parents' unique ids, today's birth date and a resource
		    // display name; it is handed to the pedigree panel and not added to the data model
		    // here.
		    Date today = new Date();
		    today.initializeToToday();
			WildlifeAnimal calf = new WildlifeAnimal();
		    calf.setSire(sire.getUniqueId());
		    calf.setDam(dam.getUniqueId());
		    calf.setBirthDate(today);
		    calf.setDisplayName(UIConstants.loadString("S_CALF"));
		    
		    m_pedigreePanel.setEntity(calf);
		    
		    if (m_messagePanelShowing)
		    {
		    	int dividerLoc = getDividerLocation();
		    	remove(m_messagePanel);
		    	add(m_pedigreeScrollPanel, RIGHT);
		    	setDividerLocation(dividerLoc);
		    	m_messagePanelShowing = false;
		    }
		} 
		catch (Throwable t)
		{
		    RanchManagerApplication.getApplicationFrame().disableWaitCursor(); 
		    RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}
}

/**
 * Prints a report over every dam and sire listed in the trees, not only the selected ones.
 */
public class PrintAction extends AbstractAction
{
  	public PrintAction()
	{
	    super("", UIMainConstants.loadImage("I_PRINT")); //$NON-NLS-1$
	    
	    putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_PRINT_BREEDING_TIP"));
	}
	
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		try
		{
		    // The wait cursor is cleared both at the end of the try block and in the catch, so it
		    // never stays on after printing.
		    RanchManagerApplication.getApplicationFrame().enableWaitCursor(); 
		   
		    RootDamNode rootDam = (RootDamNode)m_damTree.getModel().getRoot();
		    RootSireNode rootSire = (RootSireNode)m_sireTree.getModel().getRoot();
		    
		    // collect uniqueIDs for dams
		    String[] dams = new String[rootDam.getChildCount()];
		    for (int i = 0; i < rootDam.getChildCount(); i++)
		    {
		    	WildlifeAnimal node = (WildlifeAnimal)((AnimalLeafNode) rootDam.getChildAt(i)).getUserObject();
		    	dams[i] = node.getUniqueId();
		    }
		    
		    // collect uniqueIDs for sires
		    String[] sires = new String[rootSire.getChildCount()];
		    for (int i = 0; i < rootSire.getChildCount(); i++)
		    {
		    	WildlifeAnimal node = (WildlifeAnimal)((AnimalLeafNode) rootSire.getChildAt(i)).getUserObject();
		    	sires[i] = node.getUniqueId();
		    }
		    
		    // create a new model based on current information
		    RootResultNode root = new RootResultNode(dams, sires, false);
			
		    // The table exists only for the table model's constructor and is never displayed.
		    JTable table = new JTable();
		    BreedingReportTableModel tableModel = new BreedingReportTableModel(root, table);
		    // The direction is set before resort so the rows reach the report already sorted.
		    tableModel.setSortDirection(1);
		    tableModel.resort();
		    Vector segments = new Vector(1, 1);
		    
		    // The segment title is the summary string, a dash and the current year, for example
		    // "Summary - 2023" for the year 2023.
		    TableSegment reportSegment = new TableSegment(UIConstants.loadString("S_BREEDING_REPORT_SUMMARY") + " - " +
		    		RanchManagerApplication.getApplicationFrame().getCurrentYear(),
		            tableModel, new BreedingReportTableCellPrintRenderer());
		    
		    segments.add(reportSegment);

		    // The breeding table is printed in landscape.
		    Report report = new Report(segments, Report.PRINT_LANDSCAPE);
		    report.print();
		    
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
 * Builds the results tree for every pairing of the selected dams and sires and sets the message to
 * match the outcome.
 */
public class CheckBreedingAction extends AbstractAction
{
  	public CheckBreedingAction()
	{
	    super("", UIConstants.loadImage("I_CHECK_BREEDING")); //$NON-NLS-1$
	    
	    putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_CHECK_BREEDING_TIP"));
	}
	
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		try
		{
		    RanchManagerApplication.getApplicationFrame().enableWaitCursor(); 
		    
		    // The message panel comes back first so a pedigree from earlier results isn't left on
		    // screen next to the new tree.
		    if (!m_messagePanelShowing)
		    {
		    	int dividerLoc = getDividerLocation();
		    	remove(m_pedigreeScrollPanel);
		    	add(m_messagePanel, RIGHT);
		    	setDividerLocation(dividerLoc);
		    	m_messagePanelShowing = true;
		    }
		    
		    // getSelectionPaths returns null when nothing is selected, so both null and empty
		    // arrays are checked.
		    TreePath[] selectedDams = m_damTree.getSelectionPaths();
		    if (selectedDams != null && selectedDams.length != 0)
		    {
		    	TreePath[] selectedSires = m_sireTree.getSelectionPaths();
		    	if (selectedSires != null && selectedSires.length != 0)
		    	{
				    String[] dams = new String[selectedDams.length];
				    
				    for(int i = 0; i < selectedDams.length; i++) 
				    {
					    // Assumes each selected path ends in an AnimalLeafNode; any other selected
					    // node throws a ClassCastException, which the catch reports.
					    WildlifeAnimal node = (WildlifeAnimal) ((AnimalLeafNode) selectedDams[i].getLastPathComponent()).getUserObject();
					    dams[i] = node.getUniqueId();
				    }
				    
				    String[] sires = new String[selectedSires.length];
				    
				    for(int i = 0; i < selectedSires.length; i++) 
				    {
					    WildlifeAnimal node = (WildlifeAnimal) ((AnimalLeafNode) selectedSires[i].getLastPathComponent()).getUserObject();
					    sires[i] = node.getUniqueId();
				    }
				    
				    // create a new model based on current information
				    RootResultNode root = new RootResultNode(dams, sires, true);
				    m_resultTree.setModel(new IconNodeTreeModel(root));
				    new TreePath(root);
				    
				    // With the root hidden, rows 0 to n-1 are the root's children, and expanding
				    // one inserts its children below it. Going from the last row up keeps the
				    // earlier rows' indices fixed: with three children, expanding row 2 first
				    // leaves rows 0 and 1 in place.
				    for (int i = root.getChildCount() - 1; i >= 0; i--)
				    {
				    	m_resultTree.expandRow(i);
				    }
				    
				    // A root with no children gets the green message, and any children get the red
				    // prompt to choose a sire.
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
		    	else
		    	{
			    	// Selecting dams without sires leaves the results tree untouched and only
			    	// resets the prompt in black.
			    	m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
			    	m_messageLabel.setForeground(Color.black);
				    RanchManagerApplication.getApplicationFrame().disableWaitCursor(); 
		    	}
		    }
		    else
		    {
		    	m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
		    	m_messageLabel.setForeground(Color.black);
			    RanchManagerApplication.getApplicationFrame().disableWaitCursor(); 
		    }
		}
		catch (Throwable t)
		{
		    RanchManagerApplication.getApplicationFrame().disableWaitCursor(); 
		    RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
	}
}
    
/**
 * Enables quick check only when each tree has exactly one selection; zero or several in either
 * tree disables it.
 */
public class SireDamListSelectionListener implements TreeSelectionListener
{
	@Override
	public void valueChanged(TreeSelectionEvent tse)
	{
	    if (m_sireTree.getSelectionCount() == 1 &&
	        m_damTree.getSelectionCount() == 1)
	    	m_quickCheckButton.setEnabled(true);
	    else
	    	m_quickCheckButton.setEnabled(false);
	}
}

protected SireDamListSelectionListener m_sireDamListener = null;
/**
 * Starts with capacity 10 and grows by 3; getActions hands it out as is.
 */
private Vector m_actions = new Vector(10, 3);
private Vector m_printActions = new Vector(3, 2);
}
