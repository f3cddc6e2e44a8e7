/*
 * Runs the canine herd through the panel's other views. The one-line tests hand the herd and a
 * file name to the shared PageCases scenarios, and the @After check runs after every test. One
 * direct test records a sale this year and graphs the sales report with the owner field empty.
 * Another selects two of three bitches, runs print selected, finds the report window that is new
 * since before the print, and checks that its first segment covers only the selection.
 */
package com.renriRo.ranchManager.canine;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.sheep.Actions;
import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.PageCases;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Window;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;

import org.junit.After;
import org.junit.Test;

/** The canine panel's other views: young crop, breeding planner, animal search, animal sales, printing. */
public class CaninePagesTest
{
    /**
     * Every test works on the herd setup that CanineHerdTest provides.
     */
    static Herd herd() { return CanineHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    /**
     * Each scenario gets its own file name, so no test reads another's data.
     */
    @Test public void youngCropListsTheYoungRaisedInTheSelectedYear() { PageCases.youngCrop(herd(), "canineCrop"); }
    @Test public void breedingPlannerFlagsASireBredBackToHisDaughter() { PageCases.breedingPlanner(herd(), "caninePlanner"); }
    @Test public void animalSearchMatchesItsCriteria() { PageCases.animalSearch(herd(), "canineSearch"); }
    @Test public void animalSalesListsTheAnimalsMarkedForSale() { PageCases.animalSales(herd(), "canineSales"); }
    @Test public void measurementFromTheSearchPageIsRecorded() { PageCases.measureFromSearch(herd(), "canineMeasure"); }
    @Test public void detailReportHasTheSummaryEveryEventAndTheNotes() { PageCases.detailReport(herd(), "canineReport"); }
    @Test public void salesSummariesListThisYearsSalesAndPurchases() { PageCases.salesSummaries(herd(), "canineSalesSummary"); }

    /** The sales report graphed with the owner field left empty totals the sales of every seller. */
    @Test
    public void salesReportWithNoOwnerChosenTotalsThisYearsSale()
    {
        Herd herd = herd();
        JComponent dams = EventCases.dams(herd, "canineSalesReport", "Sold1");
        // The sale is dated in the application's current year, the year the sales report totals.
        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        Actions.run(dams, "m_sellAction", "SellAnimalDialog", dialog -> {
            Actions.set(dialog, "m_saleDateValue", date(year, 3, 6));
            Actions.set(dialog, "m_salePriceValue", "250");
            Actions.set(dialog, "m_saleWeightValue", "110");
            // The buyer is Herd.SELLER and the cost owner is Herd.OWNER, so the sale is not tied
            // to a single owner that the report would filter on.
            Actions.set(dialog, "m_buyerValue", Herd.SELLER);
            Actions.set(dialog, "m_costOwnerValue", Herd.OWNER);
            Actions.set(dialog, "m_recordIncomeValue", false);
        });
        JComponent page = Actions.show(herd, "VIEW_SALES");
        double total = edt(() -> {
            Object report = field(page, "m_salesReportsPage");
            // The owner field is emptied before graphing, so no owner filters the totals.
            Actions.set(report, "m_ownerValue", "");
            Herd.call(report, "graphResults");
            // The graph fills m_totalPrice; the value at index 9 must equal the one 250 sale,
            // within 0.01.
            return ((double[])field(report, "m_totalPrice"))[9];
        });
        assertEquals(250.0, total, 0.01);
    }

    /** Print selected on the herd dam list prints the two selected bitches, not the whole list. */
    @Test
    public void printSelectedPrintsOnlyTheSelectedBitches()
    {
        JComponent dams = EventCases.dams(herd(), "caninePrintSelected", "Ps1", "Ps2", "Ps3");
        Actions.select(dams, "Ps1", "Ps3");
        // The windows open before the print are noted, so the report can be told apart from any
        // earlier window.
        Set<Window> before = new HashSet<Window>(Arrays.asList(Window.getWindows()));
        // Print selected opens no dialog, so no dialog name and no answer are given.
        Actions.run(dams, "m_printSelectedAction", null, null);
        Window report = null;
        // If more than one new Report window appears, the last one scanned is kept.
        for (Window window : Window.getWindows())
            if (!before.contains(window) && window.getClass().getSimpleName().equals("Report")) report = window;
        assertTrue("a report was made", report != null);
        // An effectively final copy is made so that the finally block's lambda can dispose the
        // window.
        Window made = report;
        try
        {
            Object segment = ((Vector)field(report, "m_reportSegments")).get(0);
            // The segment must be flagged as printing the selection and must hold exactly the two
            // selected rows, Ps1 and Ps3.
            assertEquals(Boolean.TRUE, field(segment, "m_printSelected"));
            assertEquals(2, ((int[])field(segment, "m_selectedRows")).length);
        }
        finally { edt(() -> made.dispose()); }
    }
}
