/*
 * Builds a breeding-planner page as a horizontal split pane: the left side holds a tree of herd
 * dams, a tree of sires and a result tree, and the right side shows either a message label or a
 * pedigree panel for a proposed puppy. The user selects dams and sires, then CheckBreedingAction
 * turns their unique ids into a RootResultNode and shows it expanded; picking a sire result node
 * shows that proposed child's pedigree. QuickCheckAction builds a puppy from exactly one sire and
 * one dam, and PrintAction reports on every animal in both trees. Data-model, year and checkbox
 * events set m_modelDirty, and resetView rebuilds all three trees only while that flag is set.
 * m_messagePanelShowing records which component fills the right side, and every swap of that
 * component must update it.
 */
package com.renriRo.ranchManager.ui.canine.breedingPlanner;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.ui.canine.CanineAnimalPanel;
import com.renriRo.ranchManager.ui.canine.DynamicPedigreePanel;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.editor.CanineNodeTreeCellRenderer;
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
import javax.swing.Action;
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
    implements ToolBarExtension, TreeSelectionListener, EntityChangeListener,
               YearSelectionListener, ActionListener
{
  /**
   * Colours for the message label: green when a check produces no result nodes, red when the user
   * is told to pick a sire.
   */
  public static final Color COLOR_GREEN = new Color(0, 146, 44);
  public static final Color COLOR_RED = new Color(152, 0, 19);

  /**
   * Builds all widgets, then registers with the tree selection models, the application frame and
   * the data model singleton; cleanUI undoes the frame and data model registrations.
   */
  public BreedingPlannerPage(CanineAnimalPanel parent)
  {
    setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    // Initial divider position in pixels: 400 on Windows and 450 on other platforms.
    if (RanchManagerApplication.isWindows())
    {
      setDividerLocation(400);
    }
    else
    {
      setDividerLocation(450);
    }

    JPanel leftSide = new JPanel();
    leftSide.setLayout(new RanchManagerGridBagLayout());

    // create the dams panel
    RootDamNode damRootNode = new RootDamNode();
    IconNodeTreeModel damTreeModel = new IconNodeTreeModel(damRootNode);
    // Discontiguous selection lets several dams be checked in one run; the hidden root leaves only
    // its children visible.
    m_damTree = new JTree(damTreeModel);
    m_damTree.setCellRenderer(new CanineNodeTreeCellRenderer());
    m_damTree.getSelectionModel().setSelectionMode(
                                     TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    m_damTree.setRootVisible(false);
    JScrollPane damScroll = new JScrollPane(m_damTree);
    JPanel damsPanel = new JPanel(new BorderLayout());
    JLabel damsLabel = new JLabel(UIConstants.loadString("S_HERD_DAMS_LABEL"),
                                      SwingConstants.LEFT);
    JPanel damsTopPanel = new JPanel(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.weightx = 1;
    gc.anchor = GridBagConstraints.SOUTH;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(10, 0, 0, 0);
    damsTopPanel.add(damsLabel, gc);
    damsPanel.add(damsTopPanel, BorderLayout.NORTH);
    damsPanel.add(damScroll, BorderLayout.CENTER);

    // now create the sires panel
    RootSireNode sireRootNode = new RootSireNode();
    IconNodeTreeModel sireTreeModel = new IconNodeTreeModel(sireRootNode);
    m_sireTree = new JTree(sireTreeModel);
    m_sireTree.setCellRenderer(new CanineNodeTreeCellRenderer());
    m_sireTree.getSelectionModel().setSelectionMode(
                                      TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    m_sireTree.setRootVisible(false);
    JScrollPane sireScroll = new JScrollPane(m_sireTree);
    JPanel siresPanel = new JPanel(new BorderLayout());
    JLabel siresLabel = new JLabel(
        UIConstants.loadString("S_HERD_SIRES_LABEL"),
        SwingConstants.LEFT);
    // Starts unchecked; toggling it calls this page's actionPerformed, and resetView passes its
    // state to the sire root when the tree is rebuilt.
    m_includeAllSires = new JCheckBox(
        UIConstants.loadString("S_INCLUDE_ALL_SIRES_LABEL"), false);
    m_includeAllSires.addActionListener(this);
    JPanel siresTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    siresTopPanel.add(siresLabel);
    siresTopPanel.add(m_includeAllSires);
    siresPanel.add(siresTopPanel, BorderLayout.NORTH);
    siresPanel.add(sireScroll, BorderLayout.CENTER);

    // now create the result panel
    RootResultNode resultRootNode = new RootResultNode();
    IconNodeTreeModel resultTreeModel = new IconNodeTreeModel(resultRootNode);
    m_resultTree = new JTree(resultTreeModel);
    m_resultTree.setCellRenderer(new CanineNodeTreeCellRenderer());
    // Single selection matches valueChanged, which reads only getSelectionPath.
    m_resultTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    m_resultTree.setRootVisible(false);
    JScrollPane resultScroll = new JScrollPane(m_resultTree);
    RolloverToolBarButton calculateButton = new RolloverToolBarButton(new CheckBreedingAction());
    RolloverToolBarButton printButton = new RolloverToolBarButton(new PrintAction());
    m_quickCheckButton = new RolloverToolBarButton(new QuickCheckAction());
    // Disabled until SireDamListSelectionListener sees exactly one sire and one dam selected.
    m_quickCheckButton.setEnabled(false);
    JLabel resultsLabel = new JLabel(
        UIConstants.loadString("S_PLANNING_RESULTS_LABEL"),
        SwingConstants.LEFT);
    JPanel resultsToolPanel = new JPanel(new RanchManagerGridBagLayout());
    // A fresh constraints object, so the dam label's top inset does not carry over. The label in
    // column 0 takes all extra width, and the three buttons in columns 1 to 3 keep their preferred
    // size.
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
    JPanel resultsPanel = new JPanel(new BorderLayout());
    resultsPanel.add(resultsToolPanel, BorderLayout.NORTH);
    resultsPanel.add(resultScroll, BorderLayout.CENTER);

    // create the message panel
    m_messagePanel = new WhitePanel();
    m_messagePanel.setBackground(Color.white);
    m_messagePanel.setLayout(new BorderLayout());
    m_messageLabel = new JLabel(
                             UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"), SwingConstants.CENTER);
    m_messageLabel.setBackground(Color.white);
    m_messagePanel.add(m_messageLabel, BorderLayout.CENTER);

    // now set up the layout for the left side
    gc = new GridBagConstraints();
    // Left grid: dams at top-left with 65% of the height, sires below with 35%, and results in
    // column 1 spanning both rows; the columns split the width 80/20.
    gc.insets = new RMInsets(5, 5, 2, 2);
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = .8;
    gc.weighty = .65;
    leftSide.add(damsPanel, gc);
    gc.gridy = 1;
    gc.weighty = .35;
    leftSide.add(siresPanel, gc);
    gc.gridx = 1;
    gc.gridy = 0;
    gc.weightx = .2;
    gc.gridheight = 2;
    gc.weighty = 1;
    leftSide.add(resultsPanel, gc);

    // set up the split panel
    add(leftSide, JSplitPane.LEFT);
    // The message panel fills the right side first, which matches the initial true value of
    // m_messagePanelShowing.
    add(m_messagePanel, JSplitPane.RIGHT);

    m_parent = parent;

    // now set up the pedigree panel.
    m_pedigreePanel = new DynamicPedigreePanel(null, 4, false, true, true);
    m_pedigreeScrollPanel = new JScrollPane(m_pedigreePanel);

    // set up listener
    m_sireDamListener = new SireDamListSelectionListener();
    // One listener is shared by both trees, so a selection change in either one re-evaluates the
    // quick check button.
    m_sireTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);
    m_damTree.getSelectionModel().addTreeSelectionListener(m_sireDamListener);
    m_resultTree.getSelectionModel().addTreeSelectionListener(this);
    RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
    RanchManagerDataModel.getInstance().addEntityChangeListener(this);

    // set up help
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(
      this, "canine.breedingPlanner.main", null);
    // set up CSH
    CSH.setHelpIDString(this, "canine.breedingPlanner.main");
    CSH.setHelpIDString(damsPanel, "canine.breedingPlanner.csh.panel.herdDams");
    CSH.setHelpIDString(siresPanel, "canine.breedingPlanner.csh.panel.herdSires");
    CSH.setHelpIDString(calculateButton, "canine.breedingPlanner.csh.button.checkBreedingPlan");
    CSH.setHelpIDString(resultScroll, "canine.breedingPlanner.csh.panel.uncompatibleMatches");
    CSH.setHelpIDString(m_messagePanel, "canine.breedingPlanner.csh.panel.pedigreePanel");
    CSH.setHelpIDString(m_pedigreePanel, "canine.breedingPlanner.csh.panel.pedigreePanel");
    CSH.setHelpIDString(printButton, "canine.breedingPlanner.csh.panel.printPlan");
  }

  /**
   * Fired only by the include-all-sires checkbox; it rebuilds at once without the isShowing test
   * the entity and year handlers use.
   */
  public void actionPerformed(ActionEvent e)
  {
    m_modelDirty = true;
    resetView();
  }

  /**
   * Unregisters this page from the checkbox, the result tree, the frame and the data model, then
   * clears the pedigree panel and removes every child component.
   */
  public void cleanUI()
  {
    m_includeAllSires.removeActionListener(this);
    m_resultTree.getSelectionModel().removeTreeSelectionListener(this);
    RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
    RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
    m_pedigreePanel.cleanUI();
    removeAll();
  }

  public Vector getActions()
  {
    return m_actions;
  }

  public Vector getPrintActions()
  {
    return m_printActions;
  }

  /**
   * Handles result tree selection. A SireResultNode puts its proposed child into the pedigree
   * panel and shows that panel; any other node shows a red prompt to pick a sire. A null path, as
   * after the tree model is replaced, leaves the view unchanged.
   */
  public void valueChanged(TreeSelectionEvent event)
  {
    TreePath selection = m_resultTree.getSelectionPath();
    if (selection != null)
    {
      if (selection.getLastPathComponent() instanceof SireResultNode)
      {
        SireResultNode resultNode = (SireResultNode) selection.getLastPathComponent();
        CanineAnimal calf = (CanineAnimal) resultNode.getProposedChild();
        m_pedigreePanel.setEntity(calf);

        // set the right panel to be the pedigree if not already
        if (m_messagePanelShowing)
        {
          // The divider location is saved before the swap and restored after it, so replacing the
          // right component does not move the divider.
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

        // set the right panel to be the message if not already
        if (!m_messagePanelShowing)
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
   * A new entity has been created; mark the model dirty and refresh if visible
   *
   * @param event EntityChangeEvent
   */
  public void entityCreated(EntityChangeEvent event)
  {
    // While the page is hidden only the flag is set; the rebuild waits for a later resetView call,
    // which sees the flag.
    m_modelDirty = true;
    if (isShowing())
    {
      resetView();
    }
  }

  /**
   * An entity has been deleted; mark the model dirty and refresh if visible
   *
   * @param event EntityChangeEvent
   */
  public void entityDeleted(EntityChangeEvent event)
  {
    // Same deferral as entityCreated: hidden pages only record that the trees are stale.
    m_modelDirty = true;
    if (isShowing())
    {
      resetView();
    }
  }

  /**
   * An entity has been updated; mark the model dirty and refresh if visible
   *
   * @param event EntityChangeEvent
   */
  public void entityUpdated(EntityChangeEvent event)
  {
    // Same deferral as entityCreated: hidden pages only record that the trees are stale.
    m_modelDirty = true;
    if (isShowing())
    {
      resetView();
    }
  }

  /**
   * handle a change in the selected year
   *
   * @param event YearSelectionEvent
   */
  public void yearSelectionChanged(YearSelectionEvent event)
  {
    // A new year can change which animals the roots list, so the trees are marked stale in the
    // same way as for entity changes.
    m_modelDirty = true;
    if (isShowing())
    {
      resetView();
    }
  }

  /**
   * Returns at once when nothing has changed. Otherwise it replaces all three tree models with
   * fresh roots, which drops every selection, and the sire root honours the checkbox. It also
   * restores the instruction text and brings the message panel back.
   */
  public void resetView()
  {
    if (!m_modelDirty)
    {
      return;
    }

    RootDamNode damRootNode = new RootDamNode();
    IconNodeTreeModel damTreeModel = new IconNodeTreeModel(damRootNode);
    m_damTree.setModel(damTreeModel);
    RootSireNode sireRootNode = new RootSireNode(m_includeAllSires.isSelected());
    IconNodeTreeModel sireTreeModel = new IconNodeTreeModel(sireRootNode);
    m_sireTree.setModel(sireTreeModel);
    RootResultNode resultRootNode = new RootResultNode();
    IconNodeTreeModel resultTreeModel = new IconNodeTreeModel(resultRootNode);
    m_resultTree.setModel(resultTreeModel);
    m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
    if (!m_messagePanelShowing)
    {
      int dividerLoc = getDividerLocation();
      remove(m_pedigreeScrollPanel);
      add(m_messagePanel, JSplitPane.RIGHT);
      setDividerLocation(dividerLoc);
      m_messagePanelShowing = true;
    }
    // Cleared only after the rebuild, so repeated calls do nothing until the next event sets it
    // again.
    m_modelDirty = false;
    invalidate();
    validate();
    repaint();
  }

  /**
   * Checks the selected dams against the selected sires and shows the outcome in the result tree
   * and the message label.
   */
  public class CheckBreedingAction extends AbstractAction
  {
    public CheckBreedingAction()
    {
      super("", UIConstants.loadImage("I_CHECK_BREEDING"));
      putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_CHECK_BREEDING_TIP"));
    }

    public void actionPerformed(ActionEvent e)
    {
      try
      {
        // The wait cursor is enabled here, so each early return and the catch block must disable
        // it again.
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();

        // set the right panel to be the message if not already
        if (!m_messagePanelShowing)
        {
          int dividerLoc = getDividerLocation();
          remove(m_pedigreeScrollPanel);
          add(m_messagePanel, JSplitPane.RIGHT);
          setDividerLocation(dividerLoc);
          m_messagePanelShowing = true;
        }

        // generate a breeding result tree model, and expand all nodes
        TreePath[] selectedDams = m_damTree.getSelectionPaths();
        if ((selectedDams == null) || (selectedDams.length == 0))
        {
          m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
          m_messageLabel.setForeground(Color.black);
          RanchManagerApplication.getApplicationFrame().disableWaitCursor();
          return;
        }
        TreePath[] selectedSires = m_sireTree.getSelectionPaths();
        if ((selectedSires == null) || (selectedSires.length == 0))
        {
          m_messageLabel.setText(UIConstants.loadString("S_SELECT_DAMS_SIRES_LONG_MSG"));
          m_messageLabel.setForeground(Color.black);
          RanchManagerApplication.getApplicationFrame().disableWaitCursor();
          return;
        }

        // get the selected nodes
        String[] dams = new String[selectedDams.length];
        for (int idx = 0; idx < selectedDams.length; idx++)
        {
          // Assumes every selected node is an AnimalLeafNode holding a CanineAnimal; any other
          // node throws a ClassCastException, which the catch block reports.
          dams[idx] = ((CanineAnimal) ((AnimalLeafNode) selectedDams[idx].getLastPathComponent()).
                       getUserObject()).getUniqueId();
        }

        String[] sires = new String[selectedSires.length];
        for (int idx = 0; idx < selectedSires.length; idx++)
        {
          sires[idx] = ((CanineAnimal) ((AnimalLeafNode) selectedSires[idx].getLastPathComponent()).
                        getUserObject()).getUniqueId();

        }

        // Built from the selected ids only; PrintAction builds the same root from every animal,
        // passing false instead.
        RootResultNode root = new RootResultNode(dams, sires, true);
        m_resultTree.setModel(new IconNodeTreeModel(root));
        TreePath tp = new TreePath(root);
        // Expanding a row inserts its children below it, so rows are expanded from the last child
        // up to row 0. For example, with three children, expanding row 2 first leaves rows 0 and 1
        // where they were.
        for (int row = root.getChildCount() - 1; row >= 0; row--)
        {
          m_resultTree.expandRow(row);
        }
        // Any top-level result means there are matches to review, shown in red; an empty result
        // shows the S_NO_INBREEDING_MSG text in green.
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
      catch (Throwable t)
      {
        // The cursor is restored before the error dialog opens, so a failure cannot leave it
        // stuck.
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();

        // unexpected exception
        RanchManagerErrorDialog.displayError(LogService.error(
      this, t, t.getMessage()));
      }
    }
  }

  /**
   * Previews the pedigree of a puppy from the single selected sire and dam without changing the
   * result tree.
   */
  public class QuickCheckAction extends AbstractAction
  {
    public QuickCheckAction()
    {
      super("", UIConstants.loadImage("I_BREEDING_QUICK_CHECK"));
      putValue(Action.SHORT_DESCRIPTION,
               UIConstants.loadString("S_BREEDING_QUICK_CHECK_TIP"));
    }

    public void actionPerformed(ActionEvent e)
    {
      try
      {
        // Relies on the button being enabled only when each tree has exactly one selection; a null
        // path throws, and the catch block reports it.
        TreePath selection = m_sireTree.getSelectionPath();
        IconTreeNode selectedNode = (IconTreeNode) selection.getLastPathComponent();
        CanineAnimal sire = (CanineAnimal) selectedNode.getUserObject();
        selection = m_damTree.getSelectionPath();
        selectedNode = (IconTreeNode) selection.getLastPathComponent();
        CanineAnimal dam = (CanineAnimal) selectedNode.getUserObject();
        // The preview puppy gets today's date as its birth date and a fixed display name; it is
        // never stored, only handed to the pedigree panel.
        Date today = new Date();
        today.initializeToToday();
        CanineAnimal calf = new CanineAnimal();
        calf.setSire(sire.getUniqueId());
        calf.setDam(dam.getUniqueId());
        calf.setBirthDate(today);
        calf.setDisplayName(UIConstants.loadString("S_PUPPY"));
        m_pedigreePanel.setEntity(calf);

        // set the right panel to be the pedigree if not already
        if (m_messagePanelShowing)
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
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();

        // unexpected exception
        RanchManagerErrorDialog.displayError(LogService.error(
      this, t, t.getMessage()));
      }
    }
  }

  /**
   * Prints a landscape report of every dam in the dam tree against every sire in the sire tree,
   * whatever is selected.
   */
  public class PrintAction extends AbstractAction
  {
    public PrintAction()
    {
      super("", UIMainConstants.loadImage("I_PRINT"));
      putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_PRINT_BREEDING_TIP"));
    }

    public void actionPerformed(ActionEvent e)
    {
      try
      {
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();

        RootDamNode rootDam = (RootDamNode) m_damTree.getModel().getRoot();
        RootSireNode rootSire = (RootSireNode) m_sireTree.getModel().getRoot();
        // Arrays are sized from the roots' child counts, and each child is cast to AnimalLeafNode
        // just as the selected nodes are in CheckBreedingAction.
        String[] dams = new String[rootDam.getChildCount()];
        for (int idx = 0; idx < rootDam.getChildCount(); idx++)
        {
          dams[idx] = ((CanineAnimal) ((AnimalLeafNode) rootDam.getChildAt(idx)).getUserObject()).
                      getUniqueId();
        }

        String[] sires = new String[rootSire.getChildCount()];
        for (int idx = 0; idx < rootSire.getChildCount(); idx++)
        {
          sires[idx] = ((CanineAnimal) ((AnimalLeafNode) rootSire.getChildAt(idx)).getUserObject()).
                       getUniqueId();

        }
        RootResultNode root = new RootResultNode(dams, sires, false);
        // The table exists only to construct the table model; it is never shown.
        JTable table = new JTable();
        BreedingReportTableModel tableModel = new BreedingReportTableModel(root, table);
        // The direction is set before resort, so the rows are ordered by it when the report reads
        // the model.
        tableModel.setSortDirection(1);
        tableModel.resort();
        Vector segments = new Vector(1, 1);
        // The single segment's title is the summary string followed by the frame's current year.
        TableSegment reportSegment = new TableSegment(UIConstants.loadString(
            "S_BREEDING_REPORT_SUMMARY") + " - " +
                                                        RanchManagerApplication.getApplicationFrame().
                                                        getCurrentYear(),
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
      catch (Throwable t)
      {
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();

        // unexpected exception
        RanchManagerErrorDialog.displayError(LogService.error(
      this, t, t.getMessage()));
      }
    }
  }

  /**
   * Keeps the quick check button enabled only while each tree has exactly one selected node; zero
   * or several in either tree disables it.
   */
  public class SireDamListSelectionListener implements TreeSelectionListener
  {
    public void valueChanged(TreeSelectionEvent event)
    {
      if (m_sireTree.getSelectionCount() == 1 && m_damTree.getSelectionCount() == 1)
      {
        m_quickCheckButton.setEnabled(true);
      }
      else
      {
        m_quickCheckButton.setEnabled(false);
      }
    }
  }

  protected CanineAnimalPanel m_parent = null;
  protected JTree m_damTree = null;
  protected JTree m_sireTree = null;
  protected JTree m_resultTree = null;
  protected JPanel m_messagePanel = null;
  protected JLabel m_messageLabel = null;
  protected DynamicPedigreePanel m_pedigreePanel = null;
  /**
   * True while m_messagePanel is the right component and false while m_pedigreeScrollPanel is;
   * every swap must update it.
   */
  protected boolean m_messagePanelShowing = true;
  protected JScrollPane m_pedigreeScrollPanel = null;
  /**
   * Starts true, so the first resetView call builds the trees.
   */
  protected boolean m_modelDirty = true;
  protected JCheckBox m_includeAllSires = null;
  protected boolean m_currentIncludeState = false;
  private Vector m_actions = new Vector(10, 3);
  private Vector m_printActions = new Vector(3, 2);
  private RolloverToolBarButton m_quickCheckButton = null;
  protected SireDamListSelectionListener m_sireDamListener = null;
}
