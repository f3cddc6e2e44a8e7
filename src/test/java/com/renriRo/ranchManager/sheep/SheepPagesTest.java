package com.renriRo.ranchManager.sheep;

import org.junit.After;
import org.junit.Test;

/** The sheep panel's other views: young crop, breeding planner, animal search, animal sales, printing. */
public class SheepPagesTest
{
    /**
     * A new herd and a project of its own for every page test.
     */
    static Herd herd() { return SheepHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    /**
     * Every case runs against the sheep panel that the herd opens.
     */
    @Test public void youngCropListsTheYoungRaisedInTheSelectedYear() { PageCases.youngCrop(herd(), "sheepCrop"); }
    @Test public void breedingPlannerFlagsASireBredBackToHisDaughter() { PageCases.breedingPlanner(herd(), "sheepPlanner"); }
    @Test public void animalSearchMatchesItsCriteria() { PageCases.animalSearch(herd(), "sheepSearch"); }
    @Test public void animalSalesListsTheAnimalsMarkedForSale() { PageCases.animalSales(herd(), "sheepSales"); }
    @Test public void manifestPrintHasARowPerSelectedAnimal() { PageCases.printReport(herd(), "sheepManifest", "m_printManifestAction", false); }
    @Test public void detailReportHasTheSummaryEveryEventAndTheNotes() { PageCases.detailReport(herd(), "sheepReport"); }
    @Test public void salesSummariesListThisYearsSalesAndPurchases() { PageCases.salesSummaries(herd(), "sheepSalesSummary"); }
}
