/*
 * Runs eight of the shared PageCases view scenarios against the wildlife herd, one test each under
 * its own scenario name, and calls EventCases.check() after every test.
 */
package com.renriRo.ranchManager.wildlife;

import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.PageCases;
import org.junit.After;
import org.junit.Test;

/** The wildlife panel's other views: young crop, breeding planner, animal search, animal sales, printing. */
public class WildlifePagesTest
{
    /**
     * Forwards to WildlifeHerdTest.herd(), so every scenario here runs on the herd setup
     * WildlifeHerdTest provides.
     */
    static Herd herd() { return WildlifeHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    @Test public void youngCropListsTheYoungRaisedInTheSelectedYear() { PageCases.youngCrop(herd(), "wildlifeCrop"); }
    @Test public void breedingPlannerFlagsASireBredBackToHisDaughter() { PageCases.breedingPlanner(herd(), "wildlifePlanner"); }
    @Test public void animalSearchMatchesItsCriteria() { PageCases.animalSearch(herd(), "wildlifeSearch"); }
    @Test public void animalSalesListsTheAnimalsMarkedForSale() { PageCases.animalSales(herd(), "wildlifeSales"); }
    /**
     * The action is passed by its field name as a string, so a rename of m_printManifestAction is
     * not caught by the compiler and shows up only when this test runs.
     */
    @Test public void manifestPrintHasARowPerSelectedAnimal() { PageCases.printReport(herd(), "wildlifeManifest", "m_printManifestAction", true); }
    @Test public void measurementFromTheSearchPageIsRecorded() { PageCases.measureFromSearch(herd(), "wildlifeMeasure"); }
    @Test public void detailReportHasTheSummaryEveryEventAndTheNotes() { PageCases.detailReport(herd(), "wildlifeReport"); }
    @Test public void salesSummariesListThisYearsSalesAndPurchases() { PageCases.salesSummaries(herd(), "wildlifeSalesSummary"); }
}
