package com.renriRo.ranchManager.camelid;

import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.PageCases;
import org.junit.After;
import org.junit.Test;

/** The camelid panel's other views: young crop, breeding planner, animal search, animal sales, printing. */
public class CamelidPagesTest
{
    static Herd herd() { return CamelidHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    @Test public void youngCropListsTheYoungRaisedInTheSelectedYear() { PageCases.youngCrop(herd(), "camelidCrop"); }
    @Test public void breedingPlannerFlagsASireBredBackToHisDaughter() { PageCases.breedingPlanner(herd(), "camelidPlanner"); }
    @Test public void animalSearchMatchesItsCriteria() { PageCases.animalSearch(herd(), "camelidSearch"); }
    @Test public void animalSalesListsTheAnimalsMarkedForSale() { PageCases.animalSales(herd(), "camelidSales"); }
    @Test public void manifestPrintHasARowPerSelectedAnimal() { PageCases.printReport(herd(), "camelidManifest", "m_printManifestAction", false); }
    @Test public void detailReportHasTheSummaryEveryEventAndTheNotes() { PageCases.detailReport(herd(), "camelidReport"); }
    @Test public void salesSummariesListThisYearsSalesAndPurchases() { PageCases.salesSummaries(herd(), "camelidSalesSummary"); }
}
