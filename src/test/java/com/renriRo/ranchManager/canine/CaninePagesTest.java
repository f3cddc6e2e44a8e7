package com.renriRo.ranchManager.canine;

import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.PageCases;
import org.junit.After;
import org.junit.Test;

/** The canine panel's other views: young crop, breeding planner, animal search, animal sales, printing. */
public class CaninePagesTest
{
    static Herd herd() { return CanineHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    @Test public void youngCropListsTheYoungRaisedInTheSelectedYear() { PageCases.youngCrop(herd(), "canineCrop"); }
    @Test public void breedingPlannerFlagsASireBredBackToHisDaughter() { PageCases.breedingPlanner(herd(), "caninePlanner"); }
    @Test public void animalSearchMatchesItsCriteria() { PageCases.animalSearch(herd(), "canineSearch"); }
    @Test public void animalSalesListsTheAnimalsMarkedForSale() { PageCases.animalSales(herd(), "canineSales"); }
    @Test public void measurementFromTheSearchPageIsRecorded() { PageCases.measureFromSearch(herd(), "canineMeasure"); }
    @Test public void detailReportHasTheSummaryEveryEventAndTheNotes() { PageCases.detailReport(herd(), "canineReport"); }
    @Test public void salesSummariesListThisYearsSalesAndPurchases() { PageCases.salesSummaries(herd(), "canineSalesSummary"); }
}
