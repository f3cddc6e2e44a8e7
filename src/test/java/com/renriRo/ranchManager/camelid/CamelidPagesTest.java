/*
 * Runs the shared page cases against the camelid panel's other views and checks the breed report
 * directly. Each one-line test hands the herd and a project name to a PageCases method. The breed
 * report test records one sale, builds the report page on the event thread, selects the herd's
 * breed and sums the counts the page computes.
 */
package com.renriRo.ranchManager.camelid;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;

import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.PageCases;
import com.renriRo.ranchManager.ui.camelidBreed.BreedReportsPage;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;

import java.util.Hashtable;

import javax.swing.JTree;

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
    /**
     * m_printManifestAction is the camelid action field for the manifest print.
     */
    @Test public void manifestPrintHasARowPerSelectedAnimal() { PageCases.printReport(herd(), "camelidManifest", "m_printManifestAction", false); }
    @Test public void detailReportHasTheSummaryEveryEventAndTheNotes() { PageCases.detailReport(herd(), "camelidReport"); }
    @Test public void salesSummariesListThisYearsSalesAndPurchases() { PageCases.salesSummaries(herd(), "camelidSalesSummary"); }

    @Test
    public void breedReportWithNoOwnerChosenCountsTheSalesOfEveryOwner()
    {
        Herd herd = herd();
        // The shared sale case records the sale that this report must count.
        EventCases.sale(herd, "camelidBreedReportAllOwners");
        int counted = edt(() -> {
            // The owner field is then blanked, which is the case under test: no owner chosen.
            BreedReportsPage page = new BreedReportsPage();
            ((AutoCompleteTextField)field(page, "m_ownerValue")).setText("");
            JTree tree = field(page, "m_breedTree");
            // Every tree row whose breed entity has the herd's display name is added to the
            // selection.
            for (int row = 0; row < tree.getRowCount(); row++)
                if (herd.breedName.equals(((Entity)Herd.call(tree.getPathForRow(row).getLastPathComponent(), "getUserObject")).getDisplayName()))
                    tree.addSelectionRow(row);
            // graphResults fills m_breedMap with statistics for the selected breeds.
            page.graphResults();
            Hashtable map = field(page, "m_breedMap");
            int sales = 0;
            // The totals are summed over every breed and every entry of m_totalCount, so the one
            // sale counts whichever entry it lands in.
            for (Object stats : map.values())
                for (int count : ((BreedReportsPage.BreedStatsData)stats).m_totalCount) sales += count;
            return sales;
        });
        assertEquals("the one sale of the breed", 1, counted);
    }
}
