package com.renriRo.ranchManager.ui.wildlife.animalSales;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.wildlife.SaleEvent;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.BarGraphComponent;
import com.renriRo.ranchManager.ui.widgets.BarGraphModel;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.editor.AgeCategoryTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.GenderTableModel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Objects;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Page showing a bar graph of animal sales over the last ten years.
 * 
 */
public class SalesReportsPage extends JPanel{

    /**
     * Constructs the page and initializes the data
     */
    public SalesReportsPage() {
        super(new RanchManagerGridBagLayout());

           GridBagConstraints gc = new GridBagConstraints();

           JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"),JLabel.LEFT);
           m_ownerValue = new AutoCompleteTextField(15, new ManagedOwnerTableModel());
           m_ownerValue.setText(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0").getDisplayName());

           JLabel genderLabel = new JLabel(UIConstants.loadString("S_GENDER_LABEL"),JLabel.LEFT);
           m_genderValue = new AutoCompleteTextField(5, new GenderTableModel(true));
           m_genderValue.setText(UIConstants.loadString("S_ALL"));

           JLabel ageLabel = new JLabel(UIConstants.loadString("S_AGE_LABEL"),JLabel.LEFT);
           m_ageValue = new AutoCompleteTextField(7, new AgeCategoryTableModel());
           m_ageValue.setText(UIConstants.loadString("S_ALL"));

           JLabel resultTypeLabel = new JLabel(UIConstants.loadString("S_SALES_REPORT_TYPE"),JLabel.LEFT);
           m_resultTypeValue = new AutoCompleteTextField(1, new SalesReportResultTableModel());
           m_resultTypeValue.setText(UIConstants.loadString("S_SALES_TOTAL"));

           m_graphButton = new RolloverToolBarButton(new GraphAction());

           gc.insets = new RMInsets(5,2,5,2);

           gc.gridx = 0;
           gc.gridy = 0;
           gc.fill = GridBagConstraints.NONE;
           gc.anchor = GridBagConstraints.WEST;
           add(ownerLabel,gc);
           gc.gridx = 2;
           add(genderLabel,gc);
           gc.gridx = 4;
           add(ageLabel,gc);
           gc.gridx = 6;
           add(resultTypeLabel,gc);
           gc.gridx = 8;
           add(m_graphButton,gc);

           gc.gridx = 1;
           gc.fill = GridBagConstraints.HORIZONTAL;
           gc.weightx = 1.0D;
           add(m_ownerValue,gc);
           gc.gridx = 3;
           add(m_genderValue,gc);
           gc.gridx = 5;
           add(m_ageValue,gc);
           gc.gridx = 7;
           add(m_resultTypeValue,gc);

           gc.gridx = 0;
           gc.gridy = 1;
           gc.weighty = 1.0D;
           gc.gridwidth = 9;
           gc.fill = GridBagConstraints.BOTH;

           m_graphComponent = new WhitePanel();
           add(m_graphComponent,gc);

           //set the help IDs
           CSH.setHelpIDString(m_ownerValue,"wildlife.sales.performance.main.csh.field.ownerField");
           CSH.setHelpIDString(m_genderValue,"wildlife.sales.performance.main.csh.field.genderField");
           CSH.setHelpIDString(m_ageValue,"wildlife.sales.performance.main.csh.field.ageField");
           CSH.setHelpIDString(m_resultTypeValue,"wildlife.sales.performance.main.csh.field.resultTypeField");
           CSH.setHelpIDString(m_graphButton,"wildlife.sales.performance.main.csh.button.generateReportButton");

           // The first graph is drawn straight away with the default filters set above.
           graphResults();

           RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,"wildlife.sales.performance.main",null);
    }
	public void cleanUI(){
	  m_ageValue.clear();
	  m_genderValue.clear();
	  m_ownerValue.clear();
	  m_resultTypeValue.clear();

	  // Removing all children leaves the page empty; graphResults would then fail at remove of the
	  // graph component.
	  removeAll();
	  }//end cleanUI()
	  /** Aggregates the sales results for the selected filters and renders the graph */
    public void graphResults(){
      try{

         // Totals are reset on every run so that regraphing never adds onto the previous figures.
         for (int idx = 0;idx < 10;idx++){
            m_totalPrice[idx] = 0.0D;
            m_totalWeight[idx] = 0.0D;
            m_totalCount[idx] = 0;
         }

         // These are the "no selection" defaults: "-1" owner, gender 3 and age 5 turn filtering
         // off, and result type 0 picks total sales.
         m_owner = "-1";
         EntityItem selection = (EntityItem)m_ownerValue.getCurrentlySelectedRow();
         if (selection != null){
            m_owner = selection.entityId;
         }

         m_gender = 3;
         if (m_genderValue.getCurrentlySelectedRow() != null){
            m_gender = ((EnumItem)m_genderValue.getCurrentlySelectedRow()).enumValue;
         }

         m_age = 5;
         if (m_ageValue.getCurrentlySelectedRow() != null){
            m_age = ((EnumItem)m_ageValue.getCurrentlySelectedRow()).enumValue;
         }

         m_resultType = 0;
         if (m_resultTypeValue.getCurrentlySelectedRow() != null){
            m_resultType = ((EnumItem)m_resultTypeValue.getCurrentlySelectedRow()).enumValue;
         }

         m_endYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
         // Ten years ending at the current year; with current year 2020 the range is 2011 to 2020,
         // and index 0 maps to 2011.
         m_startYear = m_endYear - 10 + 1;

         /*Retrieve a list of all of the wildlife animals and then process them.*/
         Enumeration entIDs = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").getEntityIds();

         String entID;
         while (entIDs.hasMoreElements()) {
           entID = (String)entIDs.nextElement();
           processAnimal((WildlifeAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").loadEntity(entID));
         }//end while

         BarGraphModel barGraphModel = new BarGraphModel();
         barGraphModel.xAxisTitle = UIConstants.loadString("S_YEAR_REPORT_LABEL");
         if (m_resultType == 0){
            barGraphModel.title = UIConstants.loadString("S_TOTAL_SALES_REPORT_LABEL");
            barGraphModel.yAxisTitle = UIConstants.loadString("S_CURRENCY_REPORT_LABEL");
         }else{
            barGraphModel.title = UIConstants.loadString("S_AVERAGE_PRICE_REPORT_LABEL");
            barGraphModel.yAxisTitle = UIConstants.loadString("S_CENTS_REPORT_LABEL");
         }
         barGraphModel.colors = RanchCalculator.getColors(10);

         barGraphModel.xAxisValues = new String[10];
         // Year labels are indexed from the start year, matching the slots used by processAnimal.
         for (int idx = m_startYear;idx <= m_endYear;idx++){
            barGraphModel.xAxisValues[idx - m_startYear] = "" + idx;
         }
            barGraphModel.yAxisValues = new int[10];
         for (int idx = 0;idx < 10;idx++){
            if (m_resultType == 0){
               barGraphModel.yAxisValues[idx] = (int)Math.round(m_totalPrice[idx]);
            }else{
               if (m_totalCount[idx] != 0){
                  // Average price is total price over total weight, times 100; 150.0 over 300.0
                  // weight gives 0.5, shown as 50. The count check keeps the division away from
                  // years with no weighed sale.
                  barGraphModel.yAxisValues[idx] = (int)Math.round(((m_totalPrice[idx] / m_totalWeight[idx]) * 100.0D));
               }else if (m_totalWeight[idx] > 0D){
                  barGraphModel.yAxisValues[idx] = 0;
               }
            }
         }

         // The old graph is swapped for a new component in the same cell, so the constraints must
         // match those used in the constructor.
         remove(m_graphComponent);
         GridBagConstraints gc = new GridBagConstraints();
         gc.gridx = 0;
         gc.gridy = 1;
         gc.weighty = 1.0D;
         gc.gridwidth = 9;
         gc.fill = GridBagConstraints.BOTH;
         gc.insets = new RMInsets(5,2,5,2);
       m_graphComponent = new BarGraphComponent(barGraphModel);
       add(m_graphComponent, gc);
         // Changing children after display needs a relayout and repaint to be seen.
         invalidate();
         validate();
         repaint();

      }catch (Throwable exc){
        // Any failure is shown to the user rather than left to leave the page half drawn.
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }

   /**
    * For all matching sales, adds the sale price and weight to the particular year.
    * @param animal  to process
    */
   protected void processAnimal(WildlifeAnimal animal){
      // Gender 3 means no gender filter; any other value must match the animal exactly.
      if (m_gender != 3){
         if (animal.getGender() != m_gender){
            return;
         }
      }

      // The age filter is checked per year, so one animal can count in years where its age matched
      // and be skipped in the others.
      for (int idx = m_startYear;idx <= m_endYear;idx++){
         if (m_age != 5){
           // Each clause is true unless its own age code is selected, so only the chosen code's
           // test decides: 0 keeps ages of 0 or less, 1 to 3 keep that exact age, 4 keeps ages
           // above 3.
           if (!((m_age != 4 || animal.getAgeForYear(idx) > 3) &&
               (m_age != 0 || animal.getAgeForYear(idx) <= 0) &&
               (m_age != 1 || animal.getAgeForYear(idx) == 1) &&
               (m_age != 2 || animal.getAgeForYear(idx) == 2) &&
               (m_age != 3 || animal.getAgeForYear(idx) == 3))){
             continue;
           }
         }

         SaleEvent[] events = animal.getSaleEventsForYear(idx);
         for (int idx1 = 0;idx1 < events.length;idx1++){
        // Only sales whose seller id equals the chosen owner count; with no owner chosen the id
        // stays "-1" and every seller counts. Sales without a seller are always skipped.
        if (events[idx1].getSeller() != null && (m_owner.equals("-1") || Objects.equals(events[idx1].getSeller().getUniqueId(), m_owner))){
          try{
           // A sale price that is not a number throws before the count is bumped, so the sale is
           // skipped entirely and leaves no partial total behind. A non-blank weight that is not a
           // number skips the sale the same way for average-price reports.
           float saleWeight = 0.0F;
           if (m_resultType == 1 && events[idx1].getSaleWeight() != null && !events[idx1].getSaleWeight().trim().equals(""))
              saleWeight = Float.parseFloat(events[idx1].getSaleWeight());
           m_totalPrice[idx - m_startYear] += Float.parseFloat(events[idx1].getSalePrice());
           m_totalCount[idx - m_startYear]++;
           if (m_resultType == 1){
              // For average price, a sale with no usable weight is backed out of both price and
              // count, so priced but unweighed sales never inflate the per-weight average.
              if (saleWeight == 0.0F){
                 m_totalPrice[idx - m_startYear] -= Float.parseFloat(events[idx1].getSalePrice());
                 m_totalCount[idx - m_startYear]--;
              }else{
                  m_totalWeight[idx - m_startYear] += saleWeight;
               }
            }
         }catch (NumberFormatException nfe){
        // ok to ignore
        }catch (Throwable exc){ LogService.error(this, exc, "Error in processAnimal."); }
       }

         }
      }
   }

   /**
    * Action to handle aggregating and graphing the results.
    */
   public class GraphAction extends AbstractAction{
    /**
     * Create the action and set up the tooltip and image.
     */
    public GraphAction() {
        super("",
              UIConstants.loadImage("I_GRAPH"));
        putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_GENERATE_REPORT_TIP"));
    }
      /**
       * Process the actionEvent
       * @param event  from the UI
       */
    public void actionPerformed(ActionEvent event) {
      SalesReportsPage.this.graphResults();
    }//end actionPerformed()
   }//end class GraphAction

   /** Prints the graph by passing a copy of its report segment to a report. */
   public void print(){
      Vector segments = new Vector(2,1);
      // Printing casts the graph component to ReportSegment, so it must be run after graphResults
      // has replaced the initial WhitePanel.
      segments.add(((ReportSegment)m_graphComponent).copySegment());
      Report report = new Report(segments,Report.PRINT_PORTRAIT);
      report.print();
   }//end method print()

   //*****************************Members*************************************

   /** Auto complete text field for the owner property */
   private AutoCompleteTextField m_ownerValue = null;
   /** Auto complete text field for the gender property */
   private AutoCompleteTextField m_genderValue = null;
   /** Auto complete text field for the age property */
   private AutoCompleteTextField m_ageValue = null;
   /** Auto complete text field for the type of sales report property */
   private AutoCompleteTextField m_resultTypeValue = null;
   /** The graph results action button */
   protected RolloverToolBarButton m_graphButton = null;
   /** The sales report graph */
   protected JComponent m_graphComponent = null;

   /**
    * Per-year sums, indexed 0 to 9 from the start year; all three arrays must stay the same length
    * as the ten-year range.
    */
   double[] m_totalPrice = new double[10];
   double[] m_totalWeight = new double[10];
   int[] m_totalCount = new int[10];
   String m_owner = "-1";
   int m_gender = 3;
   int m_age = 5;
   int m_resultType = 0;

   int m_startYear = 1;
   int m_endYear = 10;

}//end class SalesReportsPage
