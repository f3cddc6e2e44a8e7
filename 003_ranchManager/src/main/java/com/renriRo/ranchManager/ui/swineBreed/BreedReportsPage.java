/*
 * Builds a breed performance report page with a tree of breeds on the left and, on the right,
 * owner, gender, age and result-type filters above two tabs of graphs. graphResults reads the tree
 * selection and the filters into fields, then walks every swine animal through processAnimal.
 * processAnimal adds each matching sale into a per-breed BreedStatsData, keyed by breed id, for
 * each of the ten report years. graphResults then turns those sums into a pie or bar graph for the
 * current year and a line graph across all ten years. It runs from the constructor, from
 * GraphAction and from updateModel; a tree selection change alone does not trigger it.
 */
package com.renriRo.ranchManager.ui.swineBreed;

import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.data.swine.SaleEvent;
import com.renriRo.ranchManager.data.swineBreed.Breed;
import com.renriRo.ranchManager.data.swineBreed.BreedReportResult;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.swine.editor.AgeCategoryTableModel;
import com.renriRo.ranchManager.ui.swine.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.BarGraphComponent;
import com.renriRo.ranchManager.ui.widgets.BarGraphModel;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeCellRenderer;
import com.renriRo.ranchManager.ui.widgets.IconNodeTreeModel;
import com.renriRo.ranchManager.ui.widgets.LineGraphComponent;
import com.renriRo.ranchManager.ui.widgets.LineGraphModel;
import com.renriRo.ranchManager.ui.widgets.PieGraphComponent;
import com.renriRo.ranchManager.ui.widgets.PieGraphModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class BreedReportsPage extends JPanel implements TreeSelectionListener
{
  protected boolean m_isModelDirty = false;
  /**
   * When true, the next updateModel rebuilds the breed tree from the data model and then clears
   * this flag.
   */
  protected boolean m_updateTree = false;
  
  protected JPanel m_statusBar = new JPanel();

  private AutoCompleteTextField m_ownerValue = null;
  private AutoCompleteTextField m_genderValue = null;
  private AutoCompleteTextField m_ageValue = null;
  private AutoCompleteTextField m_resultTypeValue = null;
  
  protected RolloverToolBarButton m_graphButton = null;
  protected JTabbedPane m_graphComponent = null;
  
  /**
   * The filter and year fields are reset and refilled by each graphResults run and then read by
   * processAnimal, so processAnimal only sees the right values inside that run.
   */
  protected String m_owner = "-1";
  protected int m_gender = 3;
  protected int m_age = 5;
  protected int m_resultType = BreedReportResult.TOTAL_SALES;
  protected int m_startYear = 1;
  protected int m_endYear = 10;

  private JTree m_breedTree = null;
  private IconNodeTreeModel m_model = null;
  private JPanel m_currentPanel = null;
  private JPanel m_historicalPanel = null;
  /**
   * Maps a breed's unique id, as a String, to its BreedStatsData; rebuilt for the selected breeds
   * on each run, and processAnimal skips animals whose breed is not a key.
   */
  private Hashtable m_breedMap = null;
  /**
   * Two identical message panels are needed because a Swing component can have only one parent,
   * and both tabs show the message at the same time.
   */
  private JPanel m_selectBreedMessagePanel1 = null;
  private JPanel m_selectBreedMessagePanel2 = null;
  /**
   * Kept so the previous line graph can be destroyed when it is replaced, and released in cleanUI.
   */
  private LineGraphComponent m_lineGraphComponent = null;

  private Vector m_actions = new Vector(10,3);
  private Vector m_printActions = new Vector(3,2);

  /**
   * Lays out the filters in row 0 of a grid bag and the graph tabs in row 1, puts the breed tree
   * beside them in a split pane, then draws the first report.
   */
  public BreedReportsPage()
  {
    super(new BorderLayout());
    JPanel rightPanel = new JPanel(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();

    JLabel l_ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"), SwingConstants.LEFT);
    m_ownerValue =
        new AutoCompleteTextField(1, new ManagedOwnerTableModel());
    // Pre-fills the owner field with the display name of the owner entity with id "0";
    // graphResults reads the field's selected row, not this text.
    m_ownerValue.setText(RanchManagerDataModel.getInstance().retrieveDataCategory
                               ("OwnerCategory").
                               loadEntity("0")
                               .getDisplayName());

    JLabel l_genderLabel = new JLabel(UIConstants.loadString("S_GENDER_LABEL"), SwingConstants.LEFT);
    m_genderValue =
        new AutoCompleteTextField(5, new GenderTableModel(true));
    m_genderValue.setText(UIConstants.loadString("S_ALL"));

    JLabel l_ageLabel = new JLabel(UIConstants.loadString("S_AGE_LABEL"), SwingConstants.LEFT);
    m_ageValue =
        new AutoCompleteTextField(7, new AgeCategoryTableModel());
    m_ageValue.setText(UIConstants.loadString("S_ALL"));

    JLabel l_resultTypeLabel = new JLabel(UIConstants.loadString("S_BREED_REPORT_TYPE"), SwingConstants.LEFT);
    m_resultTypeValue =
        new AutoCompleteTextField(1, new BreedReportResultTableModel());
    m_resultTypeValue.setText(UIConstants.loadString("S_SALES_TOTAL"));

    m_graphButton = new RolloverToolBarButton(new GraphAction());

    // A single constraints object is reused for every add, so each setting carries over: labels go
    // in even columns 0 to 6, the graph button in column 8 and the value fields in the odd columns
    // between them.
    gc.insets = new Insets(5, 2, 5, 2);
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.WEST;
    rightPanel.add(l_ownerLabel, gc);
    gc.gridx = 2;
    rightPanel.add(l_genderLabel, gc);
    gc.gridx = 4;
    rightPanel.add(l_ageLabel, gc);
    gc.gridx = 6;
    rightPanel.add(l_resultTypeLabel, gc);
    gc.gridx = 8;
    rightPanel.add(m_graphButton, gc);
    gc.gridx = 3;
    rightPanel.add(m_genderValue, gc);
    gc.gridx = 5;
    rightPanel.add(m_ageValue, gc);
    // The fill and weight set here also apply to the result-type field added next, so only the
    // owner and result-type fields stretch; the gender and age fields were added earlier at
    // natural size.
    gc.gridx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    rightPanel.add(m_ownerValue, gc);
    gc.gridx = 7;
    rightPanel.add(m_resultTypeValue, gc);
    // Row 1 holds the graph tabs across all nine columns and takes all spare height.
    gc.gridx = 0;
    gc.gridy = 1;
    gc.weighty = 1.0;
    gc.gridwidth = 9;
    gc.fill = GridBagConstraints.BOTH;
    m_graphComponent = new JTabbedPane();

    // Each tab gets its own container whose contents graphResults swaps; the blank panels are
    // replaced by the graphResults call at the end of the constructor.
    m_currentPanel = new JPanel(new BorderLayout());
    m_currentPanel.add(new WhitePanel(), BorderLayout.CENTER);
    m_historicalPanel = new JPanel(new BorderLayout());
    m_historicalPanel.add(new WhitePanel(), BorderLayout.CENTER);

    m_graphComponent.addTab(UIConstants.loadString("S_CURRENT_YEAR_LABEL"), m_currentPanel);
    m_graphComponent.addTab(UIConstants.loadString("S_HISTORICAL_LABEL"), m_historicalPanel);
    rightPanel.add(m_graphComponent, gc);

    // The root is hidden, so breeds show as top-level rows.
    m_model = new IconNodeTreeModel(new RootBreedNode());
    m_breedTree = new JTree(m_model);
    m_breedTree.setRootVisible(false);
    m_breedTree.setCellRenderer(new IconNodeTreeCellRenderer());
    m_breedTree.addTreeSelectionListener(this);
    JScrollPane breedScroll = new JScrollPane(m_breedTree);

    JSplitPane splitPane = new JSplitPane();
    splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    splitPane.setDividerLocation(200);
    splitPane.add(breedScroll, JSplitPane.LEFT);
    splitPane.add(rightPanel, JSplitPane.RIGHT);
    add(splitPane, BorderLayout.CENTER);

    m_selectBreedMessagePanel1 = new WhitePanel();
    m_selectBreedMessagePanel1.setBackground(Color.white);
    m_selectBreedMessagePanel1.setLayout(new BorderLayout());
    JLabel selectBreedLabel1 = new JLabel(UIConstants.loadString("S_NO_BREEDS_LABEL"), SwingConstants.CENTER);
    selectBreedLabel1.setBackground(Color.white);
    m_selectBreedMessagePanel1.add(selectBreedLabel1, BorderLayout.CENTER);

    m_selectBreedMessagePanel2 = new WhitePanel();
    m_selectBreedMessagePanel2.setBackground(Color.white);
    m_selectBreedMessagePanel2.setLayout(new BorderLayout());
    JLabel selectBreedLabel2 = new JLabel(UIConstants.loadString("S_NO_BREEDS_LABEL"), SwingConstants.CENTER);
    selectBreedLabel2.setBackground(Color.white);
    m_selectBreedMessagePanel2.add(selectBreedLabel2, BorderLayout.CENTER);
    
    // Must run after the message panels above exist; with nothing selected yet, it places them in
    // both tabs.
    graphResults();
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "breed.perfomance.main", null);

    CSH.setHelpIDString(this, "breed.performance.main");
    CSH.setHelpIDString(m_graphButton, "breed.performance.csh.button.generateReport");
    CSH.setHelpIDString(m_ageValue, "breed.performance.csh.field.age");
    CSH.setHelpIDString(m_genderValue, "breed.performance.csh.field.gender");
    CSH.setHelpIDString(m_ownerValue, "breed.performance.csh.field.owner");
    CSH.setHelpIDString(m_resultTypeValue, "breed.performance.csh.field.resultType");
    CSH.setHelpIDString(m_currentPanel, "breed.performance.csh.panel.currentPerformance");
    CSH.setHelpIDString(m_selectBreedMessagePanel1, "breed.performance.csh.panel.currentPerformance");
    CSH.setHelpIDString(m_historicalPanel, "breed.performance.csh.panel.historicalPerformance");
    CSH.setHelpIDString(m_selectBreedMessagePanel2, "breed.performance.csh.panel.historicalPerformance");
  }

  /**
   * Detaches the page from the tree, releases the line graph and empties the filter fields before
   * removing every child component, after which the page shows nothing.
   */
  public void cleanUI()
  {
    m_breedTree.removeTreeSelectionListener(this);
    if(m_lineGraphComponent != null)
    {
      m_lineGraphComponent.cleanUI();
    }
    m_ageValue.clear();
    m_genderValue.clear();
    m_ownerValue.clear();
    m_resultTypeValue.clear();
    removeAll();
  }
  
  /**
   * Moves keyboard focus to the graph tabs on every layout pass while the page is on screen.
   */
  public void doLayout()
  {
    super.doLayout();
    if(isShowing())
    {
      m_graphComponent.requestFocus();
    }
  }

  /**
   * Rebuilds both graphs from scratch: reads the selection and filters, starts fresh per-breed
   * sums, runs every animal through processAnimal, then converts the sums into graph values. Any
   * throwable is logged and shown in an error dialog instead of being passed on.
   */
  public void graphResults()
  {
    try
    {
      TreePath[] selectedBreeds = m_breedTree.getSelectionPaths();
      // With no breed selected, both tabs show the no-breeds message, and the filter fields keep
      // their values from the last run.
      if(selectedBreeds == null || selectedBreeds.length == 0)
      {
        m_currentPanel.removeAll();
        m_currentPanel.add(m_selectBreedMessagePanel1, BorderLayout.CENTER);
        m_historicalPanel.removeAll();
        m_historicalPanel.add(m_selectBreedMessagePanel2, BorderLayout.CENTER);
        return;
      }

      // A fresh map each run keeps sums from carrying over; if two paths lead to the same breed,
      // the later put replaces the first and both share one BreedStatsData.
      m_breedMap = new Hashtable();
      for(int idx=0; idx<selectedBreeds.length; idx++)
      {
        BreedNode selectedNode = (BreedNode)selectedBreeds[idx].getLastPathComponent();
        Breed breed = (Breed)selectedNode.getUserObject();
        m_breedMap.put(breed.getUniqueId()+"", new BreedStatsData());
      }

      // Each filter is reset to its default before the field is read, so a field with no selected
      // row means no filter: "-1" for any owner, 3 for any gender, 5 for any age, and total sales
      // for the result type.
      m_owner = "-1";
      EntityItem selection = (EntityItem)m_ownerValue.getCurrentlySelectedRow();
      if(selection != null)
      {
        m_owner = selection.entityId;
      }

      m_gender = 3;
      if(m_genderValue.getCurrentlySelectedRow() != null)
      {
        m_gender = ((EnumItem)m_genderValue.getCurrentlySelectedRow()).enumValue;
      }

      m_age = 5;
      if(m_ageValue.getCurrentlySelectedRow() != null)
      {
        m_age = ((EnumItem)m_ageValue.getCurrentlySelectedRow()).enumValue;
      }

      m_resultType = BreedReportResult.TOTAL_SALES;
      if(m_resultTypeValue.getCurrentlySelectedRow() != null)
          m_resultType = ((EnumItem)m_resultTypeValue.getCurrentlySelectedRow()).enumValue;

      // report covers the last ten years up to the current one
      m_endYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
      // Ten years inclusive: with a current year of 10 the range is 1 to 10, and stats slot 0
      // holds year 1.
      m_startYear = m_endYear - 9;

      // Every animal in the category is visited whatever breeds are selected; processAnimal does
      // the filtering.
      Enumeration entIDs =
          RanchManagerDataModel.getInstance()
                               .retrieveDataCategory("SwineAnimalCategory")
                               .getEntityIds();

      JProgressBar progressModel = RanchManagerApplication.getProgressBar();
      RanchManagerApplication.setStatusText(UIConstants.loadString("S_GENERATING_REPORT"));

      progressModel.setValue(0);
      progressModel.setMinimum(0);
      progressModel.setMaximum(
          RanchManagerDataModel.getInstance()
          .retrieveDataCategory("SwineAnimalCategory")
          .getCount());

      // The bar is only updated on every tenth animal: with 25 animals it is set to 10 and then
      // 20, and it is reset to 0 after the loop.
      int count = 1;
      while(entIDs.hasMoreElements())
      {
        String entID = (String)entIDs.nextElement();
        processAnimal((SwineAnimal)RanchManagerDataModel.getInstance().
                      retrieveDataCategory("SwineAnimalCategory").loadEntity(entID));

        if(count % 10 == 0)
        {
          progressModel.setValue(count++);
        }
        else
        {
          count++;
        }
      }
      progressModel.setValue(0);
      RanchManagerApplication.setStatusText("");

      BarGraphModel l_barGraphModel = new BarGraphModel();
      l_barGraphModel.xAxisTitle = UIConstants.loadString("S_BREED_GRAPH_LABEL");

      // The title and y-axis unit follow the result type; any other value leaves them unset.
      if(m_resultType == BreedReportResult.TOTAL_SALES)
      {
        l_barGraphModel.title = UIConstants.loadString("S_TOTAL_SALES_GRAPH_LABEL");
        l_barGraphModel.yAxisTitle = UIConstants.loadString("S_DOLLARS_GRAPH_LABEL");
      }
      else if(m_resultType == BreedReportResult.AVERAGE_PRICE_PER_POUND)
      {
        l_barGraphModel.title = UIConstants.loadString("S_AVG_PRICE_POUND_GRAPH_LABEL");
        l_barGraphModel.yAxisTitle = UIConstants.loadString("S_CENTS_GRAPH_LABEL");
      }
      else if(m_resultType == BreedReportResult.AVERAGE_SALE_WEIGHT)
      {
        l_barGraphModel.title = UIConstants.loadString("S_AVG_SALE_WEIGHT_GRAPH_LABEL");
        l_barGraphModel.yAxisTitle = UIConstants.loadString("S_POUNDS_GRAPH_LABEL");
      }
      // Arrays are sized by the selection and filled by the selected-path index below.
      l_barGraphModel.colors = RanchCalculator.getColors(selectedBreeds.length);
      l_barGraphModel.xAxisValues = new String[selectedBreeds.length];
      l_barGraphModel.yAxisValues = new int[selectedBreeds.length];
      // Bar values come only from the current-year slot of each selected breed, in selection
      // order.
      for(int idx=0; idx<selectedBreeds.length; idx++)
      {
        BreedNode selectedNode = (BreedNode)selectedBreeds[idx].getLastPathComponent();
        Breed breed = (Breed)selectedNode.getUserObject();
        BreedStatsData statsData = (BreedStatsData)m_breedMap.get(breed.getUniqueId()+"");
        // the last slot holds the current year
        int grIndex = statsData.m_totalCount.length - 1;

        l_barGraphModel.xAxisValues[idx] = breed.getDisplayName();
        if(m_resultType == BreedReportResult.TOTAL_SALES)
        {
          // Totals are rounded to a whole number, so 1234.5 becomes 1235.
          l_barGraphModel.yAxisValues[idx] = (int)Math.round(statsData.m_totalPrice[grIndex]);
        }
        else if(m_resultType == BreedReportResult.AVERAGE_PRICE_PER_POUND)
        {
          // A zero count leaves the value at 0, either from the int array's default or from the
          // branch below.
          if(statsData.m_totalCount[grIndex] != 0)
          {
            // Price over weight, scaled by 100: sales of 300 over a weight of 250 give 1.2, shown
            // as 120.
            l_barGraphModel.yAxisValues[idx] =
                (int)Math.round((statsData.m_totalPrice[grIndex]
                                 / statsData.m_totalWeight[grIndex])
                                * 100);
          }
          else if(statsData.m_totalWeight[grIndex] > 0)
          {
            l_barGraphModel.yAxisValues[idx] = 0;
          }
        }
        else if(m_resultType == BreedReportResult.AVERAGE_SALE_WEIGHT)
        {
          if(statsData.m_totalCount[grIndex] != 0)
          {
            // Total weight over counted sales: weights of 200 and 250 over 2 sales give 225.
            l_barGraphModel.yAxisValues[idx] =
                (int)Math.round((statsData.m_totalWeight[grIndex]
                                 / statsData.m_totalCount[grIndex]));
          }
          else if(statsData.m_totalWeight[grIndex] > 0)
          {
            l_barGraphModel.yAxisValues[idx] = 0;
          }
        }
      }

      // The line graph has ten points per breed, one per report year, and each row of yAxisValues
      // is one breed in selection order.
      LineGraphModel l_lineGraphModel = new LineGraphModel();
      l_lineGraphModel.xAxisTitle = UIConstants.loadString("S_YEAR_GRAPH_LABEL");

      if(m_resultType == BreedReportResult.TOTAL_SALES)
      {
        l_lineGraphModel.title = UIConstants.loadString("S_TOTAL_SALES_GRAPH_LABEL");
        l_lineGraphModel.yAxisTitle = UIConstants.loadString("S_DOLLARS_GRAPH_LABEL");
      }
      else if(m_resultType == BreedReportResult.AVERAGE_PRICE_PER_POUND)
      {
        l_lineGraphModel.title = UIConstants.loadString("S_AVG_PRICE_POUND_GRAPH_LABEL");
        l_lineGraphModel.yAxisTitle = UIConstants.loadString("S_CENTS_GRAPH_LABEL");
      }
      else if(m_resultType == BreedReportResult.AVERAGE_SALE_WEIGHT)
      {
        l_lineGraphModel.title = UIConstants.loadString("S_AVG_SALE_WEIGHT_GRAPH_LABEL");
        l_lineGraphModel.yAxisTitle = UIConstants.loadString("S_POUNDS_GRAPH_LABEL");
      }
      l_lineGraphModel.colors = RanchCalculator.getColors(selectedBreeds.length);
      l_lineGraphModel.xAxisValues = new String[10];
      l_lineGraphModel.yAxisTitles = new String[selectedBreeds.length];
      l_lineGraphModel.yAxisValues = new int[selectedBreeds.length][10];

      for(int idx=0; idx<selectedBreeds.length; idx++)
      {
        BreedNode selectedNode = (BreedNode)selectedBreeds[idx].getLastPathComponent();
        Breed breed = (Breed)selectedNode.getUserObject();
        BreedStatsData statsData = (BreedStatsData)m_breedMap.get(breed.getUniqueId()+"");

        l_lineGraphModel.yAxisTitles[idx] = breed.getDisplayName();
        // Uses the same formulas as the bar graph, applied to every year slot.
        for(int grIndex = 0; grIndex < l_lineGraphModel.xAxisValues.length; grIndex++)
        {
          if(m_resultType == BreedReportResult.TOTAL_SALES)
          {
            l_lineGraphModel.yAxisValues[idx][grIndex] = (int)Math.round(statsData.m_totalPrice[grIndex]);
          }
          else if(m_resultType == BreedReportResult.AVERAGE_PRICE_PER_POUND)
          {
            if(statsData.m_totalCount[grIndex] != 0)
            {
              l_lineGraphModel.yAxisValues[idx][grIndex] =
                  (int)Math.round((statsData.m_totalPrice[grIndex]
                                   / statsData.m_totalWeight[grIndex])
                                  * 100);
            }
            else if(statsData.m_totalWeight[grIndex] > 0)
            {
              l_lineGraphModel.yAxisValues[idx][grIndex] = 0;
            }
          }
          else if(m_resultType == BreedReportResult.AVERAGE_SALE_WEIGHT)
          {
            if(statsData.m_totalCount[grIndex] != 0)
            {
              l_lineGraphModel.yAxisValues[idx][grIndex] =
                  (int)Math.round((statsData.m_totalWeight[grIndex]
                                   / statsData.m_totalCount[grIndex]));
            }
            else if(statsData.m_totalWeight[grIndex] > 0)
            {
              l_lineGraphModel.yAxisValues[idx][grIndex] = 0;
            }
          }
        }
      }

      // Each year is written at slot idx - m_startYear, so years 1 to 10 become labels "1" to
      // "10".
      for(int idx=m_startYear; idx<=m_endYear; idx++)
      {
        l_lineGraphModel.xAxisValues[idx-m_startYear] = idx+"";
      }

      JComponent currentGraphPane = null;
      // Current-year total sales are shown as a pie that shares the bar model's arrays; the other
      // result types use the bar graph.
      if(m_resultType == BreedReportResult.TOTAL_SALES)
      {
        PieGraphModel l_pieGraphModel = new PieGraphModel();
        l_pieGraphModel.xAxisTitle = l_barGraphModel.xAxisTitle;
        l_pieGraphModel.yAxisTitle = l_barGraphModel.yAxisTitle;
        l_pieGraphModel.xAxisValues = l_barGraphModel.xAxisValues;
        l_pieGraphModel.yAxisValues = l_barGraphModel.yAxisValues;
        l_pieGraphModel.title = l_barGraphModel.title;
        l_pieGraphModel.colors = l_barGraphModel.colors;

        currentGraphPane = new PieGraphComponent(l_pieGraphModel);
      }
      else
      {
        currentGraphPane = new BarGraphComponent(l_barGraphModel);
      }
      JScrollPane currentScrollPane = new JScrollPane(currentGraphPane);
      m_currentPanel.removeAll();
      m_currentPanel.add(currentScrollPane, BorderLayout.CENTER);

      // The old line graph is destroyed before being replaced, and the new one is kept for the
      // next run and for cleanUI.
      if (m_lineGraphComponent!= null)
            m_lineGraphComponent.destroy();
      LineGraphComponent historicalGraphPane = new LineGraphComponent(l_lineGraphModel);
      JScrollPane historicalScrollPane = new JScrollPane(historicalGraphPane);
      m_historicalPanel.removeAll();
      m_historicalPanel.add(historicalScrollPane, BorderLayout.CENTER);
      m_lineGraphComponent = historicalGraphPane;
      
      // The tab contents were swapped after the page was shown, so it is revalidated and repainted
      // to show the new graphs.
      this.invalidate();
      this.validate();
      this.repaint();
      
      m_graphComponent.requestFocus();
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Adds one animal's sales into its breed's stats for each report year that passes the age
   * filter. It relies on m_breedMap, the filters and the year range set earlier in the same
   * graphResults run. An animal with no breed, an unselected breed or the wrong gender adds
   * nothing.
   */
  protected void processAnimal(SwineAnimal animal)
  {
    Breed breed = animal.getBreed();
    if (breed== null)
        return;

    BreedStatsData statsData = (BreedStatsData)m_breedMap.get(breed.getUniqueId()+"");
    // breed not selected for the report
    if (statsData == null)
        return;
    // Gender 3 turns the gender check off; any other value must match the animal's gender exactly.
    if(m_gender != 3
    &&  animal.getGender() != m_gender)
        return;

    for(int idx=m_startYear; idx<=m_endYear; idx++)
    {
      // Age is checked year by year, so an animal can count in some years and not in others. Code
      // 5 takes every age, 4 takes ages above 3, 0 takes ages of 0 or less, and 1 to 3 take that
      // exact age. Each bracketed term is true when its code is not the chosen one. With code 4,
      // an animal aged 2 in year 6 and 4 in year 8 adds only its year-8 sales.
      if(m_age == 5
       ||  (m_age != 4
       ||  animal.getAgeForYear(idx) > 3)
       &&  (m_age != 0
       ||  animal.getAgeForYear(idx) <= 0)
       &&  (m_age != 1
       ||  animal.getAgeForYear(idx) == 1)
       &&  (m_age != 2
       ||  animal.getAgeForYear(idx) == 2)
       &&  (m_age != 3
       ||  animal.getAgeForYear(idx) == 3))
      {
        // Sales found for year idx are summed into slot idx - m_startYear of each array.
        SaleEvent[] events = animal.getSaleEventsForYear(idx);

        for(int idx1=0; idx1 < events.length; idx1++)
        {
          // Only sales whose seller id equals m_owner are counted; a sale with no seller is
          // skipped. When no owner row is selected, m_owner stays "-1" and every seller matches.
          if(events[idx1].getSeller() != null
          &&  (m_owner.equals("-1")
          ||  events[idx1].getSeller().getUniqueId().equals(m_owner)))
          {
            // A price or weight that fails to parse throws here; the error is logged and the loop
            // moves on to the next sale.
            try
            {
              // Price and count are added first and taken back below when the sale has no usable
              // weight, so averages per pound or per sale only see sales that carry a weight. A
              // non-blank weight is parsed first, so a non-numeric one skips the sale before
              // anything is added.
              if((m_resultType == BreedReportResult.AVERAGE_PRICE_PER_POUND || m_resultType == BreedReportResult.AVERAGE_SALE_WEIGHT)
              &&  events[idx1].getSaleWeight() != null
              &&  !events[idx1].getSaleWeight().trim().equals(""))
                Float.parseFloat(events[idx1].getSaleWeight());
              // For total sales no weight is read, so only price and count are summed.
              statsData.m_totalPrice[idx-m_startYear] +=
                  Float.parseFloat(events[idx1].getSalePrice());
              statsData.m_totalCount[idx-m_startYear]++;

              //do not include it in the weight calculations if it does not have a valid weight.
              if(m_resultType == BreedReportResult.AVERAGE_PRICE_PER_POUND
              || m_resultType == BreedReportResult.AVERAGE_SALE_WEIGHT)
              {
                // A zero weight removes the price and count added above, and adding that zero
                // leaves the weight total unchanged.
                if(events[idx1].getSaleWeight() == null
                ||  events[idx1].getSaleWeight().trim().equals("")
                ||  Float.parseFloat(events[idx1].getSaleWeight())==0)
                {
                  statsData.m_totalPrice[idx-m_startYear] -= Float.parseFloat(events[idx1].getSalePrice());
                  statsData.m_totalCount[idx-m_startYear]--;
                  statsData.m_totalWeight[idx-m_startYear] +=
                      Float.parseFloat(events[idx1].getSaleWeight());
                }
                else
                {
                  // A weighted sale's weight joins the total that the per-pound and per-sale
                  // averages divide by.
                  statsData.m_totalWeight[idx-m_startYear] +=
                          Float.parseFloat(events[idx1].getSaleWeight());
                }
              }
            }
            catch(Throwable exc)
            {
              LogService.error(this, exc, "Error in processAnimal.");
            }
          }
        }
      }
    }
  }

  /**
   * Selection changes are ignored here; graphs only refresh when GraphAction or updateModel calls
   * graphResults.
   */
  public void valueChanged(TreeSelectionEvent e)
  {

  }

  /**
   * Icon-only toolbar action that redraws the report; the wait cursor is turned on before
   * graphResults and turned off in finally, even when the run fails.
   */
  public class GraphAction extends AbstractAction
  {
    public GraphAction()
    {
      super("", UIConstants.loadImage("I_GRAPH"));
      putValue(SHORT_DESCRIPTION,
               UIConstants.loadString("S_GENERATE_REPORT_TIP"));
    }
    
    public void actionPerformed(ActionEvent e)
    {
      try
      {
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();

        graphResults();
      }
      catch(Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
      finally
      {
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }
    }
  }

  public void setIsModelDirty(boolean isModelDirty)
  {
    m_isModelDirty = isModelDirty;
  }
  
  public void setUpdateTree(boolean updateTree)
  {
    m_updateTree = updateTree;
  }

  /**
   * Rebuilds the tree from the data model only when setUpdateTree(true) was called first, dropping
   * the selection so both tabs then show the no-breeds message; it regraphs in every case.
   */
  public void updateModel()
  {
    if(m_updateTree)
    {
      m_model = new IconNodeTreeModel(new RootBreedNode());
      m_breedTree.setModel(m_model);
      m_breedTree.clearSelection();
      this.invalidate();
      this.validate();
      this.repaint();
      
      m_updateTree = false;
    }
    graphResults();
  }
  
  public JPanel getStatusBar()
  {
    return m_statusBar;
  }
  
  /**
   * Per-breed sums for one run, held as three parallel arrays with one slot per report year: slot
   * 0 is m_startYear and slot 9 is m_endYear. Price and weight are doubles summed from parsed
   * floats, and count holds the sales kept.
   */
  public class BreedStatsData
  {
    public double[] m_totalPrice = new double[10];
    public double[] m_totalWeight = new double[10];
    public int[] m_totalCount = new int[10];
  }

  /**
   * Returns the page's own Vector, so callers see any later changes to it.
   */
  public Vector getActions()
  {
    return m_actions;
  }

  public Vector getPrintActions()
  {
    return m_printActions;
  }
}
