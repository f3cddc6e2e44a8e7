package com.renriRo.ranchManager.ui.equine.breedingPlanner;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.ui.equine.DynamicPedigreePanel;
import com.renriRo.ranchManager.ui.equine.EquineAnimalPanel;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.editor.EquineNodeTreeCellRenderer;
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
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class BreedingPlannerPage extends JSplitPane implements ToolBarExtension, TreeSelectionListener,
                                                               EntityChangeListener, YearSelectionListener,
                                                               ActionListener
{
  //==========================================================================
  //         Public constants defined in alphabetical order
  //==========================================================================  
  public static final Color COLOR_GREEN = new Color(0, 146, 44);
  public static final Color COLOR_RED = new Color(152, 0, 19);
	
  //=========================== Inner Classes ================================
  public class CheckBreedingAction extends AbstractAction
  {
    /**
     * Constructor
     */
    public CheckBreedingAction()
    {
      super("", UIConstants.loadImage("I_CHECK_BREEDING")); //$NON-NLS-1$
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_CHECK_BREEDING_TIP")); //$NON-NLS-1$
    }

    /**
     * @param evt
     */
    public void actionPerformed(ActionEvent evt)
    {
      try
      {
        // turn on the wait cursor
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        // if the pedigree panel is showing, switch to the message panel
        if (m_messagePanelShowing == false)
        {
          // Capture the divider position before swapping the right component, because remove/add
          // on a JSplitPane can reset it; restoring it afterwards keeps the left side the same
          // width. The same three steps appear wherever the right panel is swapped.
          int dividerLoc = getDividerLocation();
          remove(m_pedigreeScrollPanel);
          add(m_messagePanel, JSplitPane.RIGHT);
          setDividerLocation(dividerLoc);
          // m_messagePanelShowing must always match which component sits on the right. Every swap
          // tests it first, so a wrong value would remove a component that is not there and add a
          // second one.
          m_messagePanelShowing = true;
        }          
        // check to see if there are any dams and sires selected
        TreePath[] selectedDams = m_damTree.getSelectionPaths();
        // getSelectionPaths returns null, not an empty array, when nothing is selected, so both
        // cases are checked. The wait cursor is turned off before the early return, because the
        // normal turn-off at the end of the try block is skipped.
        if ((selectedDams == null) || (selectedDams.length == 0))
        {
          m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG")); //$NON-NLS-1$
          m_messageLabel.setForeground(Color.black);
          // turn off the wait cursor
          RanchManagerApplication.getApplicationFrame().disableWaitCursor();
          return;
        }
        TreePath[] selectedSires = m_sireTree.getSelectionPaths();
        if ((selectedSires == null) || (selectedSires.length == 0))
        {
          m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG")); //$NON-NLS-1$
          m_messageLabel.setForeground(Color.black);
          // turn off the wait cursor
          RanchManagerApplication.getApplicationFrame().disableWaitCursor();
          return;
        }
        // create the dams array
        String[] dams = new String[selectedDams.length];
        for (int idx=0; idx<selectedDams.length; idx++)
        {
          // The tree roots are hidden and rows are selected by the user, so every selected path is
          // expected to end in an AnimalLeafNode. Any other node type throws a ClassCastException,
          // which falls through to the error dialog below.
          AnimalLeafNode proposedDamNode = (AnimalLeafNode)selectedDams[idx].getLastPathComponent();
          EquineAnimal proposedDam = (EquineAnimal)proposedDamNode.getUserObject();
          dams[idx] = proposedDam.getUniqueId();
        }
        // create the sires array
        String[] sires = new String[selectedSires.length];
        for (int idx=0; idx<selectedSires.length; idx++)
        {
          AnimalLeafNode proposedSireNode = (AnimalLeafNode)selectedSires[idx].getLastPathComponent();
          EquineAnimal proposedSire = (EquineAnimal)proposedSireNode.getUserObject();
          sires[idx] = proposedSire.getUniqueId();
        }
        // create a root result node for the result tree
        RootResultNode root = new RootResultNode(dams, sires, true);
        // Installing a new model throws away the previous result tree, so each check starts with
        // no stale rows.
        m_resultTree.setModel(new IconNodeTreeModel(root));
        // build a path to the root
        TreePath rootPath = new TreePath(root);
        // blow up all of the sire result nodes
        for (int rowIdx=root.getChildCount() - 1; rowIdx >= 0; rowIdx--)
        {
          m_resultTree.expandRow(rowIdx);
        }
        // check to see if there were any problem
        if (root.getChildCount() > 0)
        {
          // there were compatibility issues, tell the users to select a sire
          m_messageLabel.setText(UIConstants.loadString("S_SELECT_SIRE_LONG_MSG")); //$NON-NLS-1$
          m_messageLabel.setForeground(COLOR_RED);

        }
        else
        {
          // no problems, tell the user there is no inbreeding
          m_messageLabel.setText(UIConstants.loadString("S_NO_INBREEDING_MSG")); //$NON-NLS-1$
          m_messageLabel.setForeground(COLOR_GREEN);
        }
        // update the ui
        invalidate();
        validate();
        repaint();
        // turn off the wait cursor
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }
      catch (Throwable t)
      {
        // if it throws an exception, make sure we turn off the wait cursor
        // turn off the wait cursor
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        // display an error message
        RanchManagerErrorDialog.displayError(LogService.error(this,t, t.getMessage()));
      }
    }
  }

  /**
   * Print Plan
   */
  public class PrintAction extends AbstractAction
  {
    /**
     * Constructor
     */
    public PrintAction()
    {
      super("", UIMainConstants.loadImage("I_PRINT")); //$NON-NLS-1$
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_PRINT_BREEDING_TIP")); //$NON-NLS-1$
    }
    
    /**
     * Print the breeding report for all dams and sires
     * @param evt
     */
    public void actionPerformed(ActionEvent evt)
    {
      try
      {
        // turn on the wait cursor
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        
        // get the two root nodes
        RootDamNode rootDam = (RootDamNode)m_damTree.getModel().getRoot();
        RootSireNode rootSire = (RootSireNode)m_sireTree.getModel().getRoot();
        // create the dams array
        String[] dams = new String[rootDam.getChildCount()];
        // getChildCount is read again on each pass, so the tree must not change while the arrays
        // are filled. Otherwise the loop bound and the array length could differ.
        for (int idx=0; idx<rootDam.getChildCount(); idx++)
        {
          AnimalLeafNode proposedDamNode = (AnimalLeafNode)rootDam.getChildAt(idx);
          EquineAnimal proposedDam = (EquineAnimal)proposedDamNode.getUserObject();
          dams[idx] = proposedDam.getUniqueId();
        }
        // create the sires array
        String[] sires = new String[rootSire.getChildCount()];
        for (int idx=0; idx<rootSire.getChildCount(); idx++)
        {
          AnimalLeafNode proposedSireNode = (AnimalLeafNode)rootSire.getChildAt(idx);
          EquineAnimal proposedSire = (EquineAnimal)proposedSireNode.getUserObject();
          sires[idx] = proposedSire.getUniqueId();
        }
        // create a root result node for the result tree
        RootResultNode root = new RootResultNode(dams, sires, false);

        // sort the report table
        JTable table = new JTable();
        BreedingReportTableModel tableModel = new BreedingReportTableModel(root, table);
    	// Sort direction 1 is applied before resort() so the printed rows follow that order.
    	tableModel.setSortDirection(1);
        tableModel.resort();
        
        // create the table segments
        java.util.Vector segments = new java.util.Vector(1,1);
        TableSegment reportSegment = null;
        // table of the breeding summary
        reportSegment = new TableSegment(UIConstants.loadString("S_BREEDING_REPORT_SUMMARY")
                                         + " - "
                                         + RanchManagerApplication.getApplicationFrame().getCurrentYear(),
                                         tableModel,
                                         new BreedingReportTableCellPrintRenderer());
        segments.add(reportSegment);
        // create the report
        Report report = new Report(segments, Report.PRINT_LANDSCAPE);
        report.print();
        
        // update the ui
        invalidate();
        validate();
        repaint();
        
        // turn off the wait cursor
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }
      catch (Throwable t)
      {
        // if it throws an exception, make sure we turn off the wait cursor
        // turn off the wait cursor
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        // display an error message
        RanchManagerErrorDialog.displayError(LogService.error(this,t, t.getMessage()));
      }
    }
  }

  /**
   * Quick Check
   */
  public class QuickCheckAction extends AbstractAction
  {
    /**
     * Constructor
     */
    public QuickCheckAction()
    {
      super("", UIConstants.loadImage("I_BREEDING_QUICK_CHECK")); //$NON-NLS-1$
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_BREEDING_QUICK_CHECK_TIP")); //$NON-NLS-1$
    }
    
    /**
     * Performs a quick check on a potential pairing.   This is different then the "Check Breedings" method,
     * first it has to have a sire and dam selected, and second, it checks to see if that sire and dam
     * are compatible by themselves, it does not factor in the compatibility of other cows of the
     * proposed sire.
     * @param evt
     */
    public void actionPerformed(ActionEvent evt)
    {
      try
      {
        // get the selected sire
        IconTreeNode sireNode = (IconTreeNode)m_sireTree.getSelectionPath().getLastPathComponent();
        EquineAnimal sire = (EquineAnimal)sireNode.getUserObject();
        // get the selcted dam
        IconTreeNode damNode = (IconTreeNode)m_damTree.getSelectionPath().getLastPathComponent();
        EquineAnimal dam = (EquineAnimal)damNode.getUserObject();
        // get todays date
        Date today = new Date();
        today.initializeToToday();
        // create a dynamic foal, the best part is, we get all the ancestors of the dam and sire for free
        EquineAnimal foal = new EquineAnimal();
        foal.setSire(sire.getUniqueId());
        foal.setDam(dam.getUniqueId());
        foal.setBirthDate(today);
        foal.setDisplayName(UIConstants.loadString("S_CALF")); //$NON-NLS-1$
        // set the dynamic foal
        m_pedigreePanel.setEntity(foal);
        // if the pedigree panel is not showing, switch to it
        if (m_messagePanelShowing == true)
        {
          int dividerLoc = getDividerLocation();
          remove(m_messagePanel);
          add(m_pedigreeScrollPanel, JSplitPane.RIGHT);
          setDividerLocation(dividerLoc);
          m_messagePanelShowing = false;
        }        
      }
      catch (Throwable t)
      {
        // if it throws an exception, make sure we turn off the wait cursor
        // turn off the wait cursor
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        // display an error message
        RanchManagerErrorDialog.displayError(LogService.error(this,t, t.getMessage()));
      }
    }
  }

  /**
   * Listens to selection in the sire and dam lists and enables or disables the quick check button
   * based on if one sire and one dam are selected
   */
  public class SireDamListSelectionListener implements TreeSelectionListener
  {
    /**
     * Indicate value is changing, rules are, if selections in both the sire and dam
     * are exactly one, enable the button
     * @param e
     */
    public void valueChanged(TreeSelectionEvent e)
    {
      // The button is enabled only when exactly one sire and one dam are selected. A selection of
      // zero or of several animals in either tree disables it. This listener is added to both
      // selection models, so it runs again when either selection changes.
      if ((m_sireTree.getSelectionCount() == 1) && (m_damTree.getSelectionCount() == 1))
      {
        m_quickCheckButton.setEnabled(true);
      }
      else
      {
        m_quickCheckButton.setEnabled(false);
      }
    }

  }

  
  //==========================================================================
  //         Protected member variables
  //==========================================================================
  protected EquineAnimalPanel    m_parent = null;
  protected JTree                m_damTree = null;
  protected JTree                m_sireTree = null;
  protected JTree                m_resultTree = null;
  protected JPanel               m_messagePanel = null;
  protected JLabel               m_messageLabel = null;
  protected DynamicPedigreePanel m_pedigreePanel = null;
  /**
   * This starts as true because the constructor puts the message panel on the right. Every swap of
   * the right component must update it.
   */
  protected boolean              m_messagePanelShowing = true;
  protected JScrollPane          m_pedigreeScrollPanel = null;
  /**
   * This starts as true so that the first resetView builds the trees; the trees built in the
   * constructor ignore the check box.
   */
  protected boolean              m_modelDirty = true;
  protected JCheckBox            m_includeAllSires = null;
  /**
   * This field is not read or written by the code in this class.
   */
  protected boolean              m_currentIncludeState = false;
  protected RolloverToolBarButton m_quickCheckButton = null;
  protected SireDamListSelectionListener m_sireDamListener = null;
  
  
  //==========================================================================
  //         *** private member variables defined in alphabetical order ***
  //==========================================================================  
  private Vector m_actions = new Vector(10,3);
  private Vector m_printActions = new Vector(3,2);
  
  //==========================================================================
  //            *** methods ***
  //==========================================================================  
  
  /**
   *  Constructor
   */
  public BreedingPlannerPage(EquineAnimalPanel parent)
  {
    super();
    // set the orientation
    setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    // set the divider location
    if (RanchManagerApplication.isWindows())
    {
      setDividerLocation(400);
    }
    else
    {
      setDividerLocation(450);
    }
    // create our panel to hold all the trees and lists
    JPanel leftSide = new JPanel();
    leftSide.setLayout(new RanchManagerGridBagLayout());
    // create the list of dams that can be bred
    IconNodeTreeModel damTreeModel = new IconNodeTreeModel(new RootDamNode());
    m_damTree = new JTree(damTreeModel);
    m_damTree.setCellRenderer(new EquineNodeTreeCellRenderer());
    // Discontiguous selection lets the user pick several dams, and below several sires, for one
    // breeding check.
    m_damTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    m_damTree.setRootVisible(false);
    JScrollPane damScroll = new JScrollPane(m_damTree);
    // create the panel for our dams
    JPanel damsPanel = new JPanel(new BorderLayout());
    // create the label
    JLabel damsLabel = new JLabel(UIConstants.loadString("S_HERD_DAMS_LABEL"), SwingConstants.LEFT); //$NON-NLS-1$
    JPanel damsTopPanel = new JPanel(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.weightx = 1;
    gc.anchor = GridBagConstraints.SOUTH;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(10, 0, 0, 0);
    damsTopPanel.add(damsLabel, gc);
    // add the top panala and scroll pane
    damsPanel.add(damsTopPanel, BorderLayout.NORTH);
    damsPanel.add(damScroll, BorderLayout.CENTER);
    //
    // crate the list of sires that can be used
    //
    IconNodeTreeModel sireTreeModel = new IconNodeTreeModel(new RootSireNode());
    m_sireTree = new JTree(sireTreeModel);
    m_sireTree.setCellRenderer(new EquineNodeTreeCellRenderer());
    m_sireTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    m_sireTree.setRootVisible(false);
    JScrollPane sireScroll = new JScrollPane(m_sireTree);
    // create the panel for our sires
    JPanel siresPanel = new JPanel(new BorderLayout());
    // create the label
    JLabel siresLabel = new JLabel(UIConstants.loadString("S_HERD_SIRES_LABEL"), SwingConstants.LEFT); //$NON-NLS-1$
    // check box
    m_includeAllSires = new JCheckBox(UIConstants.loadString("S_INCLUDE_ALL_SIRES_LABEL"), false); //$NON-NLS-1$
    m_includeAllSires.addActionListener(this);
    JPanel siresTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    siresTopPanel.add(siresLabel);
    siresTopPanel.add(m_includeAllSires);
    // add the sire dam listener so we only allow quick check when both have a single selection
    m_sireDamListener = new SireDamListSelectionListener();
    m_sireTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);
    m_damTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);
    // add the top panala and scroll pane
    siresPanel.add(siresTopPanel, BorderLayout.NORTH);
    siresPanel.add(sireScroll, BorderLayout.CENTER);
    //
    // create the results
    //
    // set the renderer for our result tree
    IconNodeTreeModel resultTreeModel = new IconNodeTreeModel(new RootResultNode());
    m_resultTree = new JTree(resultTreeModel);
    m_resultTree.setCellRenderer(new EquineNodeTreeCellRenderer());
    // Single selection matters here: valueChanged reads only getSelectionPath, which is one path.
    m_resultTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    m_resultTree.setRootVisible(false);
    JScrollPane resultScroll = new JScrollPane(m_resultTree);
    // create our actions
    RolloverToolBarButton calculateButton = new RolloverToolBarButton(new CheckBreedingAction());
    RolloverToolBarButton printButton = new RolloverToolBarButton(new PrintAction());
    m_quickCheckButton = new RolloverToolBarButton(new QuickCheckAction());
    // quick check button is always disabled when we initialize
    m_quickCheckButton.setEnabled(false);
    // create the panel for results
    JLabel resultsLabel = new JLabel(UIConstants.loadString("S_PLANNING_RESULTS_LABEL"), SwingConstants.LEFT); //$NON-NLS-1$
    JPanel resultsToolPanel = new JPanel(new RanchManagerGridBagLayout());
    gc = new GridBagConstraints();
    gc.weightx = 1;
    gc.anchor = GridBagConstraints.SOUTH;
    gc.fill = GridBagConstraints.HORIZONTAL;
    resultsToolPanel.add(resultsLabel, gc);
    gc.gridx = 1;
    gc.fill = GridBagConstraints.NONE;
    gc.weightx = 0;
    resultsToolPanel.add(m_quickCheckButton, gc);
    gc.gridx = 2;
    resultsToolPanel.add(printButton, gc);
    gc.gridx = 3;
    resultsToolPanel.add(calculateButton, gc);
    // create the result panel
    JPanel resultsPanel = new JPanel(new BorderLayout());
    resultsPanel.add(resultsToolPanel, BorderLayout.NORTH);
    resultsPanel.add(resultScroll, BorderLayout.CENTER);
    // create the message panel
    m_messagePanel = new WhitePanel();
    m_messagePanel.setBackground(Color.white);
    m_messagePanel.setLayout(new BorderLayout());
    m_messageLabel = new JLabel(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"), SwingConstants.CENTER); //$NON-NLS-1$
    m_messageLabel.setBackground(Color.white);
    m_messagePanel.add(m_messageLabel, BorderLayout.CENTER);
    // lay out the left side
    gc = new GridBagConstraints();
    gc.insets = new RMInsets(5, 5, 2, 2);
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    // Weights split the space: the dam and sire lists take 80% of the width and the results column
    // 20%. Dams take 65% of the height and sires 35%, while the results column spans both rows.
    gc.weightx = .80;
    gc.weighty = .65;
    // add the herd dams
    leftSide.add(damsPanel, gc);
    // add the herd sires
    gc.gridy = 1;
    gc.weighty = .35;
    leftSide.add(siresPanel, gc);
    // add the result panel
    gc.gridx = 1;
    gc.gridy = 0;
    gc.weightx = .20;
    gc.gridheight = 2;
    gc.weighty = 1;
    leftSide.add(resultsPanel, gc);
    // add the dam, sire and result lists on the left
    add(leftSide, JSplitPane.LEFT);
    // add the message panel on the right
    add(m_messagePanel, JSplitPane.RIGHT);
    // remember the parent panel
    m_parent = parent;
    // create a dynamic pedigree panel for supporting quick check
    m_pedigreePanel = new DynamicPedigreePanel(null, 4, false, true, true);
    m_pedigreeScrollPanel = new JScrollPane(m_pedigreePanel);
    // add ourselve to listen to the result tree
    m_resultTree.getSelectionModel().addTreeSelectionListener(this);
    // listen to the year selection
    RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
    // listen to entity changes
    RanchManagerDataModel.getInstance().addEntityChangeListener(this);
    // set up our help
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "equine.breedingPlanner.main", null); //$NON-NLS-1$
    CSH.setHelpIDString(this, "equine.breedingPlanner.main"); //$NON-NLS-1$
    // tag the herd dams panel
    CSH.setHelpIDString(damsPanel, "equine.breedingPlanner.csh.panel.herdDams"); //$NON-NLS-1$
    // tag the herd sires panel
    CSH.setHelpIDString(siresPanel, "equine.breedingPlanner.csh.panel.herdSires"); //$NON-NLS-1$
    // tag the check breeding plan button
    CSH.setHelpIDString(calculateButton, "equine.breedingPlanner.csh.button.checkBreedingPlan"); //$NON-NLS-1$
    // tag the uncompatible matches panel
    CSH.setHelpIDString(resultScroll, "equine.breedingPlanner.csh.panel.uncompatibleMatches"); //$NON-NLS-1$
    // tag the message panel
    CSH.setHelpIDString(m_messagePanel, "equine.breedingPlanner.csh.panel.pedigreePanel"); //$NON-NLS-1$
    // tag the pedigree panel
    CSH.setHelpIDString(m_pedigreePanel, "equine.breedingPlanner.csh.panel.pedigreePanel"); //$NON-NLS-1$
    // tag the print breeding plan button
    CSH.setHelpIDString(printButton, "equine.breedingPlanner.csh.panel.printPlan"); //$NON-NLS-1$
  }

  /**
   * Implements the action listener by setting the selection model dirty and resetting the view
   * if the user changes the state of the include all sires check box.
   * @param e
   */
  public void actionPerformed(ActionEvent e)
  {
    // make the model dirty
    m_modelDirty = true;
    // recreate the view
    resetView();
  }

  /**
   * clean up the UI
   */
  public void cleanUI()
  {
    // stop listening to the include all sires check box
    m_includeAllSires.removeActionListener(this);
    // unregister us from listening to result tree
    m_resultTree.getSelectionModel().removeTreeSelectionListener(this);
    // unregister ourself from listening to year changes
    RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
    // remove ourself from listening to entity changes
    RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
    // let the pedigree panel clean itself up
    m_pedigreePanel.cleanUI();
    // remove all child components
    this.removeAll();
  }
  
  /*
   * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getActions()
   */
  public Vector getActions()
  {
    return m_actions;
  }

  /*
   * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getPrintActions()
   */
  public Vector getPrintActions()
  {
    return m_printActions;
  }

  /* (non-Javadoc)
   * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
   */
  public void valueChanged(TreeSelectionEvent evt)
  {
    // get the selected path
    TreePath selection = m_resultTree.getSelectionPath();
    // A null selection occurs when the selection is cleared, for example after a new model is
    // installed, and it leaves the right panel unchanged.
    if (selection != null)
    {
      // Only a SireResultNode carries a proposed foal. Any other node in the result tree causes a
      // prompt to select a sire instead.
      if (selection.getLastPathComponent() instanceof SireResultNode)
      {
        SireResultNode resultNode = (SireResultNode)selection.getLastPathComponent();
        EquineAnimal foal = (EquineAnimal)resultNode.getProposedChild();
        m_pedigreePanel.setEntity(foal);
        // if the pedigree panel is not showing, switch to it
        if (m_messagePanelShowing == true)
        {
          int dividerLoc = getDividerLocation();
          remove(m_messagePanel);
          add(m_pedigreeScrollPanel, JSplitPane.RIGHT);
          setDividerLocation(dividerLoc);
          m_messagePanelShowing = false;
        }        
      }
      else
      {
        // tell the user to select a sire
        m_messageLabel.setText(UIConstants.loadString("S_SELECT_SIRE_MSG")); //$NON-NLS-1$
        m_messageLabel.setForeground(COLOR_RED);
        // if the message panel is not showing, switch to it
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
   * Indicate that an entity has been created, update the dam and sire lists
   * @param event Event indicating that an entity has changed
   */
  public void entityCreated(EntityChangeEvent event)
  {
    // set the model dirty
    m_modelDirty = true;
    // re-create the view
    if (this.isShowing())
      resetView();
  }

  /**
   * Indicate that an entity has been deleted, update the dam and sire lists
   * @param event Event indicating that an entity has changed
   */
  public void entityDeleted(EntityChangeEvent event)
  {
    // set the model dirty
    m_modelDirty = true;
    // re-create the view
    if (this.isShowing())
      resetView();
  }

  /**
   * Indicate that an entity has been updated, update the dam and sire lists
   * @param event Event indicating that an entity has changed
   */
  public void entityUpdated(EntityChangeEvent event)
  {
    // set the model dirty
    m_modelDirty = true;
    // re-create the view
    if (this.isShowing())
      resetView();
  }

  /* (non-Javadoc)
   * @see com.renriRo.ranchManager.ui.widgets.event.YearSelectionListener#yearSelectionChanged(com.renriRo.ranchManager.ui.widgets.event.YearSelectionEvent)
   */
  public void yearSelectionChanged(YearSelectionEvent event)
  {
    // set the model dirty
    m_modelDirty = true;
    // re-create the view
    if (this.isShowing())
      resetView();
  }

  /**
   * Reset the view of this page by creating new tree models based on the selected
   * cows.
   */
  public void resetView()
  {
    // When nothing has changed since the last rebuild, the method returns early, so the user's
    // current selections and results are kept.
    if (m_modelDirty == false)
    {
      return;
    }
    // create a new model for the dam tree
    IconNodeTreeModel damTreeModel = new IconNodeTreeModel(new RootDamNode());
    m_damTree.setModel(damTreeModel);
    // The sire root takes the check-box state, so whether all sires are listed is fixed each time
    // the model is rebuilt.
    IconNodeTreeModel sireTreeModel = new IconNodeTreeModel(new RootSireNode(m_includeAllSires.isSelected()));
    m_sireTree.setModel(sireTreeModel);
    // The results are cleared because they may describe animals that no longer match the new
    // lists.
    IconNodeTreeModel resultTreeModel = new IconNodeTreeModel(new RootResultNode());
    m_resultTree.setModel(resultTreeModel);
    // set the message for the results
    m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG")); //$NON-NLS-1$
    // if the message panel is not showing, switch to it
    if (m_messagePanelShowing == false)
    {
      int dividerLoc = getDividerLocation();
      remove(m_pedigreeScrollPanel);
      add(m_messagePanel, JSplitPane.RIGHT);
      setDividerLocation(dividerLoc);
      m_messagePanelShowing = true;
    }
    // The flag is cleared only after every model has been replaced, so if an exception is thrown
    // partway, the next call tries the full rebuild again.
    m_modelDirty = false;
    invalidate();
    validate();
    repaint();    
  }
}
