/*
 * Builds a panel of four auto-complete filters (owner, gender, age category, result type) above a
 * bar graph of beef animal sales for the ten years ending at the application's current year.
 * graphResults reads the filters into fields. It then walks every entity in BeefAnimalCategory
 * through processAnimal, which adds qualifying sale prices, weights and counts into per-year
 * arrays. Finally it replaces the graph component with a new BarGraphComponent built from those
 * totals. The constructor calls graphResults once after the fields exist, GraphAction calls it
 * again on demand, and print sends the current graph to a portrait report.
 */
package com.renriRo.ranchManager.ui.beef.animalSales;

import com.renriRo.ranchManager.data.beef.AgeCategory;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.SaleEvent;
import com.renriRo.ranchManager.data.beef.SalesReportResult;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.AgeCategoryTableModel;
import com.renriRo.ranchManager.ui.beef.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.BarGraphComponent;
import com.renriRo.ranchManager.ui.widgets.BarGraphModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.WhitePanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Class that represents the sales reports for the beef ranch manager application. This page contains input
 * parameters that will limit the reports results by owner, gender and age, as well as provide the option
 * of graphing the total sales amounts or the average sales price per pound.
 */
public class SalesReportsPage extends JPanel
{
    /**
     * Filter inputs; graphResults reads the selected row of each one and falls back to a default
     * when nothing is selected.
     */
    private AutoCompleteTextField m_ownerValue = null;
    private AutoCompleteTextField m_genderValue = null;
    private AutoCompleteTextField m_ageValue = null;
    private AutoCompleteTextField m_resultTypeValue = null;
    protected RolloverToolBarButton m_graphButton = null;
    /**
     * Lower grid row holding the graph. It starts as an empty WhitePanel and is swapped for a new
     * BarGraphComponent on each graphResults call, so code must read this field each time rather
     * than keep an old reference.
     */
    protected JComponent m_graphComponent = null;

    /**
     * Per-year accumulators with one slot for each of the ten years in the window. A sale in year
     * y goes to slot y - m_startYear, so with end year E the year E-9 is slot 0 and E is slot 9.
     * graphResults zeroes them before each run.
     */
    double [] m_totalPrice = new double [10];
    double [] m_totalWeight = new double [10];
    int [] m_totalCount = new int [10];
    /**
     * Owner filter as an entity id; "-1" means no owner was selected and sales from any seller
     * count.
     */
    String m_owner = "-1";
    /**
     * Gender filter value; the default 3 turns off the gender check in processAnimal.
     */
    int m_gender = 3;
    int m_age = AgeCategory.ALL;
    int m_resultType = SalesReportResult.TOTAL_SALES;
    /**
     * Report window bounds; graphResults replaces these starting values with the current year and
     * the nine years before it.
     */
    int m_startYear = 1;
    int m_endYear = 10;

    /**
     * Constructor for the page.
     */
    public SalesReportsPage()
    {
        // Row 0 puts labels in even columns (0, 2, 4, 6) and fields in odd columns (1, 3, 5, 7),
        // with the graph button in column 8. Only the fields get horizontal fill and weight, so
        // they absorb extra width. Row 1 spans all nine columns for the graph.
        super (new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        JLabel ownerLabel = new JLabel (UIConstants.loadString("S_OWNER_TITLE"), SwingConstants.LEFT);
        m_ownerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_ownerValue.setText (RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0").getDisplayName());

        JLabel genderLabel = new JLabel (UIConstants.loadString("S_GENDER_LABEL"), SwingConstants.LEFT);
        m_genderValue = new AutoCompleteTextField(5, new GenderTableModel(true));
        m_genderValue.setText (UIConstants.loadString("S_ALL"));

        JLabel ageLabel = new JLabel (UIConstants.loadString("S_AGE_LABEL"), SwingConstants.LEFT);
        m_ageValue = new AutoCompleteTextField(7, new AgeCategoryTableModel());
        m_ageValue.setText (UIConstants.loadString("S_ALL"));

        JLabel resultTypeLabel = new JLabel (UIConstants.loadString("S_SALES_REPORT_TYPE"), SwingConstants.LEFT);
        m_resultTypeValue = new AutoCompleteTextField (1, new SalesReportResultTableModel());
        m_resultTypeValue.setText (UIConstants.loadString("S_SALES_TOTAL"));
        m_graphButton = new RolloverToolBarButton (new GraphAction());

        gc.insets = new Insets(5, 2, 5 , 2);
        // add first row
        gc.gridx = 0; gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        add (ownerLabel, gc);

        gc.gridx = 2;
        add (genderLabel, gc);

        gc.gridx = 4;
        add (ageLabel, gc);

        gc.gridx = 6;
        add (resultTypeLabel, gc);

        gc.gridx = 8;
        add (m_graphButton, gc);

        // gc is reused, so the weightx of 1.0 set here also applies to the remaining three fields.
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0f;
        add (m_ownerValue, gc);

        gc.gridx = 3;
        add (m_genderValue, gc);

        gc.gridx = 5;
        add (m_ageValue, gc);

        gc.gridx = 7;
        add (m_resultTypeValue, gc);

        // weighty 1.0 with BOTH fill lets the graph take all vertical space left after the filter
        // row; graphResults uses the same constraints when it swaps the component.
        gc.gridx = 0; gc.gridy = 1;
        gc.weighty = 1.0f;
        gc.gridwidth = 9;
        gc.fill = GridBagConstraints.BOTH;
        m_graphComponent = new WhitePanel();
        this.add (m_graphComponent, gc);

        CSH.setHelpIDString (m_ownerValue, "beef.sales.performance.main.csh.field.ownerField");
        CSH.setHelpIDString (m_genderValue, "beef.sales.performance.main.csh.field.genderField");
        CSH.setHelpIDString (m_ageValue, "beef.sales.performance.main.csh.field.ageField");
        CSH.setHelpIDString (m_resultTypeValue, "beef.sales.performance.main.csh.field.resultTypeField");
        CSH.setHelpIDString (m_graphButton, "beef.sales.performance.main.csh.button.generateReportButton");

        // Must run after every field above exists, because graphResults reads their selections; it
        // replaces the placeholder WhitePanel with the first graph.
        graphResults();

        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.sales.performance.main", null);
    }

    /**
     * Clears the four filter fields and removes every child component, leaving the panel empty.
     */
    public void cleanUI()
    {
        m_ageValue.clear();
        m_genderValue.clear();
        m_ownerValue.clear();
        m_resultTypeValue.clear();
        removeAll();
    }

    //////////
    // inner class GraphAction
    /**
     * Action attached to a button that will graph the sales data.
     */
    public class GraphAction extends AbstractAction
    {
        /**
         * Constructor for the action.
         */
        public GraphAction()
        {
            // Icon-only button: empty text, the graph image, and a tooltip set below.
            super ("", UIConstants.loadImage("I_GRAPH"));
            putValue (Action.SHORT_DESCRIPTION, UIConstants.loadString("S_GENERATE_REPORT_TIP"));
        }

        /**
         * handler for the graph button.
         * @param event event passed from the UI layer
         */
        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Re-reads the filters and rebuilds the graph.
            graphResults();
        }
    }

    /**
     * Recomputes the graph from scratch: it zeroes the accumulators, reads the filters, sums sales
     * for every beef animal, builds the bar model and swaps the new graph into the layout. Any
     * Throwable is logged and shown in an error dialog, and the previous graph stays if the
     * failure comes before the swap.
     */
    public void graphResults()
    {
        try
        {
            // clear out the old data
            for (int idx = 0; idx < 10; ++idx)
            {
                m_totalPrice[idx] = 0;
                m_totalWeight[idx] = 0;
                m_totalCount[idx] = 0;
            }
            // Each filter is reset to its default before its field is read, so an empty selection
            // means no restriction instead of keeping the previous run's value.
            m_owner = "-1";
            // get data from the UI
            EntityItem selection = (EntityItem) m_ownerValue.getCurrentlySelectedRow();
            if (selection != null)
                m_owner = selection.entityId;
            m_gender = 3;
            if (m_genderValue.getCurrentlySelectedRow() != null)
                m_gender = ((EnumItem) m_genderValue.getCurrentlySelectedRow()).enumValue;
            m_age = AgeCategory.ALL;
            if (m_ageValue.getCurrentlySelectedRow() != null)
                m_age = ((EnumItem) m_ageValue.getCurrentlySelectedRow()).enumValue;
            m_resultType = SalesReportResult.TOTAL_SALES;
            if (m_resultTypeValue.getCurrentlySelectedRow() != null)
                m_resultType = ((EnumItem) m_resultTypeValue.getCurrentlySelectedRow()).enumValue;
            // The window is the current year and the nine years before it, matching the ten
            // accumulator slots.
            m_endYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            m_startYear = m_endYear - 9;

            // loop through each data record
            Enumeration entIDs = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityIds();
            while (entIDs.hasMoreElements())
            {
                String entID = (String) entIDs.nextElement();
                processAnimal ((BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(entID));
            }
            BarGraphModel barGraphModel = new BarGraphModel();
            barGraphModel.xAxisTitle = UIConstants.loadString ("S_YEAR_REPORT_LABEL");
            // Titles depend on the result type: total sales get a currency axis and the
            // average-price report gets a cents axis.
            if (m_resultType == SalesReportResult.TOTAL_SALES)
            {
                barGraphModel.title = UIConstants.loadString ("S_TOTAL_SALES_REPORT_LABEL");
                barGraphModel.yAxisTitle = UIConstants.loadString ("S_CURRENCY_REPORT_LABEL");
            }
            else
            {
                barGraphModel.title = UIConstants.loadString ("S_AVERAGE_PRICE_REPORT_LABEL");
                barGraphModel.yAxisTitle = UIConstants.loadString ("S_CENTS_REPORT_LABEL");
            }
            barGraphModel.colors = RanchCalculator.getColors(10);
            barGraphModel.xAxisValues = new String [10];
            // Labels run from the start year to the end year, so slot 0 is the oldest year.
            for (int idx = m_startYear; idx <= m_endYear; ++idx)
            {
                barGraphModel.xAxisValues[idx - m_startYear] = idx + "";
            }
            barGraphModel.yAxisValues = new int [10];
            for (int idx = 0; idx < 10; ++idx)
            {
                // Total sales are rounded to whole units. The average is price divided by weight,
                // times 100, then rounded: 850 in sales over 1000 pounds gives 0.85, shown as 85
                // cents. Slots with no counted sales end up 0.
                if (m_resultType == SalesReportResult.TOTAL_SALES)
                    barGraphModel.yAxisValues[idx] = (int) Math.round(m_totalPrice[idx]);
                else
                {
                    if (m_totalCount[idx] != 0)
                        barGraphModel.yAxisValues[idx] = (int) Math.round(100 * (m_totalPrice[idx] / m_totalWeight[idx]));
                    else if (m_totalWeight[idx] > 0)
                        barGraphModel.yAxisValues[idx] = 0;
                }
            }

            // The old graph is removed and the new one added with the same constraints as the
            // constructor's graph row. invalidate and validate make the layout place the new child
            // before repaint.
            remove (m_graphComponent);
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0; gc.gridy = 1;
            gc.weighty = 1.0f;
            gc.gridwidth = 9;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = new Insets(5, 2, 5 , 2);
            m_graphComponent = new BarGraphComponent(barGraphModel);
            this.add (m_graphComponent, gc);

            this.invalidate();
            this.validate();
            this.repaint();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError (LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Method that will add the sales of the specified animal to the report totals
     * @param animal animal entity
     */
    protected void processAnimal (BeefAnimal animal)
    {
        // With gender filter 3 every animal passes; otherwise an animal whose gender differs is
        // skipped for all years.
        if (m_gender != 3)
        {
            if (animal.getGender() != m_gender)
            {
                return;
            }
        }

        // Age is checked per year because an animal's age changes across the window, so the same
        // animal can count as a yearling in one year and as a two-year-old in the next.
        for (int idx = m_startYear; idx <= m_endYear; ++idx)
        {
            if (m_age == AgeCategory.ALL)  // all animals, no age restrictions
                ;
            else if (m_age == AgeCategory.ADULT) // adults, only get older than 3
            {
                // ADULT keeps only ages above 3, so a three-year-old counts only under THREE_YEAR.
                if (animal.getAgeForYear(idx) <= 3)
                    continue;
            }
            else if (m_age == AgeCategory.CALF) // calves only
            {
                // CALF keeps only ages of 0 or below.
                if (animal.getAgeForYear(idx) > 0)
                    continue;
            }
            else if (m_age == AgeCategory.YEARLING) // 1 year olds
            {
                if (animal.getAgeForYear(idx) != 1)
                    continue;
            }
            else if (m_age == AgeCategory.TWO_YEAR) // 2 year olds
            {
                if (animal.getAgeForYear(idx) != 2)
                    continue;
            }
            else if (m_age == AgeCategory.THREE_YEAR) // 3 year olds
            {
                if (animal.getAgeForYear(idx) != 3)
                    continue;
            }

            // Each sale in this year that passes the seller and owner checks adds its price and
            // one count to this year's slot.
            SaleEvent [] events = animal.getSaleEventsForYear(idx);
            for (int idx1 = 0; idx1 < events.length; ++idx1)
            {
                // Only sales whose seller id equals the selected owner count; with the "-1"
                // default, no owner is selected and every seller counts.
                if (events[idx1].getSeller() == null)
                    continue;
                if (!m_owner.equals("-1") && !(events[idx1].getSeller().getUniqueId().equals(m_owner)))
                    continue;
                try
                {
                    // A non-blank weight is parsed first so a non-numeric weight skips the sale
                    // before anything is added; for average-price reports a sale with a blank or
                    // zero weight is backed out again, so price and weight totals cover the same
                    // sales.
                    float saleWeight = 0.0f;
                    if (m_resultType == SalesReportResult.AVERAGE_PRICE_PER_POUND && events[idx1].getSaleWeight() != null && !(events[idx1].getSaleWeight().trim().equals("")))
                        saleWeight = Float.parseFloat(events[idx1].getSaleWeight());
                    // A price that fails to parse throws before the count is incremented, so the
                    // slot stays unchanged.
                    m_totalPrice[idx - m_startYear] += (double) Float.parseFloat(events[idx1].getSalePrice());
                    ++m_totalCount[idx - m_startYear];
                    if (m_resultType == SalesReportResult.AVERAGE_PRICE_PER_POUND)
                    {
                        if (saleWeight != 0.0f)
                            m_totalWeight[idx - m_startYear] += (double) saleWeight;
                        else
                        {
                            // Parses the same price string that was just added, so this
                            // subtraction exactly reverses that addition.
                            m_totalPrice[idx - m_startYear] -= (double) Float.parseFloat(events[idx1].getSalePrice());
                            --m_totalCount[idx - m_startYear];
                        }
                    }
                }
                catch (NumberFormatException e)
                {
                    // on field parsing error just skip the sale event.
                }
                catch (Throwable exc)
                {
                    // Other failures are logged, only this sale is skipped, and the loop goes on
                    // with the next event.
                    LogService.error(this, exc, "Error in processAnimal.");
                }
            }
        }
    }

    /**
     * Copies the current graph's report segment into a one-element vector and prints it in
     * portrait layout.
     */
    public void print()
    {
        Vector segments = new Vector (2, 1);
        segments.add (((ReportSegment) m_graphComponent).copySegment());

        Report report = new Report (segments, Report.PRINT_PORTRAIT);
        report.print();
    }
}
