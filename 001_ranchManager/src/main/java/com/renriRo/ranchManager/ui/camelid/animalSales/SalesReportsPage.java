/*
 * Builds a sales-report panel and draws a ten-year bar chart of sales. The panel has four
 * auto-complete filters (owner, gender, age category and result type), a graph button and a chart
 * area. graphResults copies the filter selections into fields, resets the per-year totals, and
 * walks every animal in the camelid category through processAnimal, which adds matching sale
 * events to those totals. It then swaps a new bar graph into the chart slot. processAnimal reads
 * the filter and year fields instead of taking arguments, so graphResults must set them before
 * calling it; the chart is drawn on construction and again on each graph-button click.
 */
package com.renriRo.ranchManager.ui.camelid.animalSales;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.SaleEvent;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.editor.AgeCategoryTableModel;
import com.renriRo.ranchManager.ui.camelid.editor.GenderTableModel;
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
import javax.swing.SwingConstants;

public class SalesReportsPage extends JPanel
{
    /**
     * Places labels on the even grid columns and each value field in the odd column to its right,
     * then fills row 1 with a blank placeholder panel that graphResults replaces with the chart
     * before construction ends.
     */
    public SalesReportsPage ( )
    {
        super(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"),SwingConstants.LEFT);
        m_ownerValue = new AutoCompleteTextField(
            1, new ManagedOwnerTableModel());
        // Prefills the owner field with the display name of owner entity "0", loaded from the
        // owner category.
        m_ownerValue.setText(
            RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0").getDisplayName());
        
        JLabel genderLabel = new JLabel(UIConstants.loadString("S_GENDER_LABEL"),SwingConstants.LEFT);
        m_genderValue = new AutoCompleteTextField(
            5, new GenderTableModel(true));
        // graphResults falls back to the no-filter codes 3 for gender and 5 for age whenever these
        // fields have no selected row.
        m_genderValue.setText(UIConstants.loadString("S_ALL"));
        
        JLabel ageLabel = new JLabel(UIConstants.loadString("S_AGE_LABEL"),SwingConstants.LEFT);
        m_ageValue = new AutoCompleteTextField(
            7, new AgeCategoryTableModel());
        m_ageValue.setText(UIConstants.loadString("S_ALL"));
        
        JLabel resultTypeLabel = new JLabel(UIConstants.loadString("S_SALES_REPORT_TYPE"),SwingConstants.LEFT);
        m_resultTypeValue = new AutoCompleteTextField(
            1, new SalesReportResultTableModel());
        m_resultTypeValue.setText(UIConstants.loadString("S_SALES_TOTAL"));
        
        m_graphButton = new RolloverToolBarButton(new GraphAction());
        
        gc.insets = new RMInsets(5, 2, 5, 2);
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        add(ownerLabel, gc);
        
        gc.gridx = 2;
        add(genderLabel, gc);
        
        gc.gridx = 4;
        add(ageLabel, gc);
        
        gc.gridx = 6;
        add(resultTypeLabel, gc);
        
        gc.gridx = 8;
        add(m_graphButton, gc);
        
        // The weightx set here stays in effect for every later use of these constraints, so the
        // value fields and the chart row share extra width while the labels, added earlier with
        // weight 0, do not.
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        add(m_ownerValue, gc);
        
        gc.gridx = 3;
        add(m_genderValue, gc);
        
        gc.gridx = 5;
        add(m_ageValue, gc);
        
        gc.gridx = 7;
        add(m_resultTypeValue, gc);
        
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weighty = 1.0;
        // Spans all nine columns, 0 through 8, so the chart sits under the whole filter row.
        gc.gridwidth = 9;
        gc.fill = GridBagConstraints.BOTH;
        m_graphComponent = new WhitePanel();
        add(m_graphComponent, gc);

        //Add CSH (Context Sensitive Help) handlers...
        CSH.setHelpIDString(m_ownerValue, "camelid.sales.performance.main.csh.field.ownerField");
        CSH.setHelpIDString(m_genderValue,"camelid.sales.performance.main.csh.field.genderField");
        CSH.setHelpIDString(m_ageValue,   "camelid.sales.performance.main.csh.field.ageField");
        CSH.setHelpIDString(m_resultTypeValue,  "camelid.sales.performance.main.csh.field.resultTypeField");
        CSH.setHelpIDString(m_graphButton, "camelid.sales.performance.main.csh.button.generateReportButton");

        
        // graphResults catches every Throwable itself, so a failure here shows an error dialog
        // instead of aborting construction.
        graphResults();
        
        // turn on help for this panel ...
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "camelid.sales.performance.main",null);
     }
   
   /**
    * Empties the four filter fields and then removes every child component, leaving the panel
    * blank.
    */
   public void cleanUI ( )
   {
       m_ageValue.clear();
       m_genderValue.clear();
       m_ownerValue.clear();
       m_resultTypeValue.clear();
       this.removeAll();
   }
   
   /**
    * Totals are reset first because processAnimal only adds to them; without the reset, each run
    * would stack onto the previous run's sums.
    */
   public void graphResults ( )
   {
       try {
           for (int idx = 0; idx < 10; idx++)
           {
               m_totalPrice[idx] = 0.0;
               m_totalWeight[idx] = 0.0;
               m_totalCount[idx] = 0;
           }
           
           // collect the owner ...
           m_owner = "-1";
           EntityItem selection = (EntityItem)m_ownerValue.getCurrentlySelectedRow();
           if ( selection != null )
           {
               m_owner = selection.entityId;
           }
           
           // Code 3 leaves gender unfiltered in processAnimal, code 5 below does the same for age,
           // and result type 0 selects total sales.
           m_gender = 3;
           if ( m_genderValue.getCurrentlySelectedRow() != null )
           {
               m_gender = ((EnumItem)m_genderValue.getCurrentlySelectedRow()).enumValue;
           }
           
           m_age = 5;
           if ( m_ageValue.getCurrentlySelectedRow() != null )
           {
               m_age = ((EnumItem)m_ageValue.getCurrentlySelectedRow()).enumValue;
           }
           
           m_resultType = 0;
           if ( m_resultTypeValue.getCurrentlySelectedRow() != null )
           {
               m_resultType = ((EnumItem)m_resultTypeValue.getCurrentlySelectedRow()).enumValue;
           }
           
           m_endYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
           // Ten-year window ending at the application's current year: if that year is Y, array
           // slots 0 through 9 hold years Y-9 through Y.
           m_startYear = m_endYear - 9;
           
           // gather the data ...
           Enumeration entIDs = RanchManagerDataModel.getInstance()
                                .retrieveDataCategory("CamelidAnimalCategory").getEntityIds();
           
           // iterate the animals ...
           while ( entIDs.hasMoreElements() )
           {
               // Each id is loaded back from the same category and handed to processAnimal, which
               // reads the filter fields set above.
               String entID = (String)entIDs.nextElement();
               
               processAnimal((CamelidAnimal)RanchManagerDataModel.getInstance()
                                  .retrieveDataCategory("CamelidAnimalCategory").loadEntity(entID));
           }
           
           // we have all the data for the page ...
           BarGraphModel barGraphModel = new BarGraphModel();
           
           barGraphModel.xAxisTitle = UIConstants.loadString("S_YEAR_REPORT_LABEL");
           
           // Result type 0 plots total sales in currency; any other type plots average price per
           // unit of weight, multiplied by 100.
           if ( m_resultType == 0 )
           {
               barGraphModel.title = UIConstants.loadString("S_TOTAL_SALES_REPORT_LABEL");
               barGraphModel.yAxisTitle = UIConstants.loadString("S_CURRENCY_REPORT_LABEL");
           }
           else
           {
               barGraphModel.title = UIConstants.loadString("S_AVERAGE_PRICE_REPORT_LABEL");
               barGraphModel.yAxisTitle = UIConstants.loadString("S_CENTS_REPORT_LABEL");
           }
           
           barGraphModel.colors = RanchCalculator.getColors(10);
           barGraphModel.xAxisValues = new String[10];
           
           for (int idx = m_startYear; idx <= m_endYear; idx++)
           {
               // Labels run from oldest to newest, so slot 0 is m_startYear.
               barGraphModel.xAxisValues[idx - m_startYear] = idx + "";
           }
           
           barGraphModel.yAxisValues = new int[10];
           for (int idx = 0; idx < 10; idx++)
           {
               if ( m_resultType == 0 )
               {
                   // Sums are rounded to whole numbers because the graph model holds ints.
                   barGraphModel.yAxisValues[idx] = (int)Math.round(m_totalPrice[idx]);
               }
               else if ( m_totalCount[idx] != 0 )
               {
                   // Sales totalling 500 over a weight of 250 give 500 / 250 * 100 = 200. A
                   // nonzero count means weight was added, because processAnimal backs out any
                   // sale with zero weight in this mode.
                   barGraphModel.yAxisValues[idx] = (int)Math.round((m_totalPrice[idx] / m_totalWeight[idx] * 100.00));
               }
               else if ( m_totalWeight[idx] > 0.0 )
               {
                   // Every slot without counted sales ends up 0, either here or from the new
                   // array's default.
                   barGraphModel.yAxisValues[idx] = 0;
               }
           }

           // The old chart is removed and a new one is added with the same constraints the
           // constructor gave the placeholder, so it stays in row 1 across all nine columns.
           this.remove(m_graphComponent);
           
           GridBagConstraints gc = new GridBagConstraints();
           gc.gridx = 0;
           gc.gridy = 1;
           gc.weighty = 1.0;
           gc.gridwidth = 9;
           gc.fill = GridBagConstraints.BOTH;
           gc.insets = new RMInsets(5, 2, 5, 2);
           
           m_graphComponent = new BarGraphComponent(barGraphModel);
           this.add(m_graphComponent,gc);
           
           // Revalidating after the child is swapped lets the layout place the new chart; the
           // repaint then shows it.
           this.invalidate();
           this.validate();
           this.repaint();
           
       } catch ( Throwable exc ) {
           // Any failure while reading filters or building the chart is logged and shown in an
           // error dialog; the previous chart stays if the swap was not reached.
           RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
       }

   }
   
   /**
    * Adds this animal's sales by the selected owner to the yearly totals,
    * if the animal matches the selected gender and age category ...
    */
   protected void processAnimal ( CamelidAnimal animal )
   {
       // check the 'sex' first ...
       if ( (m_gender != 3) 
             && (animal.getGender() != m_gender) )
       {
           // Gender code 3 admits every animal; otherwise a mismatch skips this animal for all
           // years.
           return;
       }
       
       // check the age for each year in the range ...
       for (int idx = m_startYear; idx <= m_endYear; idx++)
       {
           // Age is tested per year, so one animal can count in some years and not others. Code 5
           // admits all, 0 needs age 0 or less, 1, 2 and 3 need exactly that age, and 4 needs an
           // age above 3.
           if ( (m_age == 5)
              || (((m_age != 4) || (animal.getAgeForYear(idx) > 3))
                  && ((m_age != 0) || (animal.getAgeForYear(idx) <= 0))
                  && ((m_age != 1) || (animal.getAgeForYear(idx) == 1))
                  && ((m_age != 2) || (animal.getAgeForYear(idx) == 2))
                  && ((m_age != 3) || (animal.getAgeForYear(idx) == 3))) )
           {
               // this animal counts ...
           } else {
               // do next year ...
               continue;
           }
           
           // Sales in year idx go to slot idx - m_startYear, which stays within 0..9 because the
           // loop covers only the window.
           SaleEvent [] events = animal.getSaleEventsForYear(idx);
           for (int idx1 = 0; idx1 < events.length; idx1++)
           {
               // Only sales where the selected owner is the seller are counted; with the "-1"
               // default no owner is selected and every seller counts. Events without a seller
               // are skipped.
               if ( (events[idx1].getSeller() != null) &&
                    (m_owner.equals("-1") || Objects.equals(events[idx1].getSeller().getUniqueId(), m_owner)) )
               {
                   try {
                       float saleWeight = 0.0f;
                       // Weight is parsed only in average mode; a null or blank weight stays 0.
                       if ( (m_resultType == 1) && (events[idx1].getSaleWeight() != null)
                            && (!events[idx1].getSaleWeight().trim().equals("")) )
                       {
                           saleWeight = Float.parseFloat(events[idx1].getSaleWeight());
                       }
                       // An unparseable weight or price throws before anything is added or
                       // counted, and the NumberFormatException catch below drops that event
                       // silently.
                       m_totalPrice[(idx - m_startYear)] += (double)Float.parseFloat(events[idx1].getSalePrice());
                       m_totalCount[(idx - m_startYear)] ++;
                       
                       if ( m_resultType == 1 )
                       {
                           if ( saleWeight != 0.0f )
                           {
                               m_totalWeight[(idx - m_startYear)] += (double)saleWeight;
                           } else {
                               // In average mode a sale with no weight is backed out again, so
                               // price and count cover only sales that also added weight.
                               m_totalPrice[(idx - m_startYear)] -= (double)Float.parseFloat(events[idx1].getSalePrice());
                               m_totalCount[(idx - m_startYear)] --;
                           }
                       }
                       
                      } catch ( NumberFormatException nfe ) {
                      } catch ( Throwable exc ) {
                          // Any other failure is logged, and the loop moves on to the next event.
                          LogService.error(this,exc,"Error in processAnimal.");
                      }
               } // if is this owner ...
           } // for each sale event ...
       } // for each year ...
   }
   
   //
   // Methods to support printing the report ...
   //
   public void print ( )
   {
       // copy the displayed components and print them ...
       Vector segments = new Vector(2,1);
       
       // Only the chart is printed; the cast requires the component now in the graph slot to be a
       // ReportSegment.
       segments.add(((ReportSegment)m_graphComponent).copySegment());

       Report report = new Report(segments,Report.PRINT_PORTRAIT);
       report.print();
   }
        
   /**
    * Icon-only toolbar action with an empty name; each click reruns graphResults with the current
    * filter selections.
    */
   public class GraphAction extends AbstractAction
   {
      public GraphAction () { 
         super("", UIConstants.loadImage("I_GRAPH"));
         this.putValue(Action.SHORT_DESCRIPTION,UIConstants.loadString("S_GENERATE_REPORT_TIP")); }
      
      public void actionPerformed(ActionEvent event) { graphResults(); }
   }
      
   /**
    * Filter inputs; graphResults reads their selected rows, not their text.
    */
   private AutoCompleteTextField m_ownerValue = null;
   private AutoCompleteTextField m_genderValue = null;
   private AutoCompleteTextField m_ageValue = null;
   private AutoCompleteTextField m_resultTypeValue = null;
   
   protected RolloverToolBarButton  m_graphButton = null;
   /**
    * Starts as a blank WhitePanel and is replaced by a new bar graph on each graphResults call.
    */
   protected JComponent  m_graphComponent = null;
   
   // result type fields ...
   double [] m_totalPrice = new double[10];
   /**
    * Per-year sums indexed 0..9 from m_startYear; weight is filled only in average mode.
    */
   double [] m_totalWeight = new double[10];
   int [] m_totalCount = new int[10];
   /**
    * Filter values copied in by graphResults; these initial values equal its no-selection
    * defaults.
    */
   String m_owner = "-1";
   int m_gender = 3;
   int m_age = 5;
   int m_resultType = 0;
   /**
    * Overwritten by graphResults before any processAnimal call.
    */
   int m_startYear = 1;
   int m_endYear = 10;
}
