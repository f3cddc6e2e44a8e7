/*
 * Runs the shared PageCases checks on the sheep herd, one project name per test, and adds one
 * sheep-only print test. That test adds three rams and selects two of them on the herd sire list.
 * It then runs Print selected, finds the Report window this made, and reads its first segment by
 * reflection to compare the printed rows with the selection.
 */
package com.renriRo.ranchManager.sheep;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;

import java.awt.Window;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JComponent;

import org.junit.After;
import org.junit.Test;

/** The sheep panel's other views: young crop, breeding planner, animal search, animal sales, printing. */
public class SheepPagesTest
{
    /**
     * Every test takes its herd from SheepHerdTest, so the shared cases run against the sheep
     * setup.
     */
    static Herd herd() { return SheepHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    @Test public void youngCropListsTheYoungRaisedInTheSelectedYear() { PageCases.youngCrop(herd(), "sheepCrop"); }
    @Test public void breedingPlannerFlagsASireBredBackToHisDaughter() { PageCases.breedingPlanner(herd(), "sheepPlanner"); }
    @Test public void animalSearchMatchesItsCriteria() { PageCases.animalSearch(herd(), "sheepSearch"); }
    @Test public void animalSalesListsTheAnimalsMarkedForSale() { PageCases.animalSales(herd(), "sheepSales"); }
    @Test public void manifestPrintHasARowPerSelectedAnimal() { PageCases.printReport(herd(), "sheepManifest", "m_printManifestAction", false); }
    @Test public void detailReportHasTheSummaryEveryEventAndTheNotes() { PageCases.detailReport(herd(), "sheepReport"); }
    @Test public void salesSummariesListThisYearsSalesAndPurchases() { PageCases.salesSummaries(herd(), "sheepSalesSummary"); }

    /** Print selected on the herd sire list prints only the rams selected there. */
    @Test
    public void sirePrintSelectedHasARowPerSelectedRam()
    {
        Herd herd = herd().open("sheepSirePrint");
        for (String ram : new String[] { "Sp1", "Sp2", "Sp3" }) herd.add(ram, "S_MALE", date(2017, 5, 1));
        JComponent sires = Actions.show(herd, SheepAnimalPanel.VIEW_HERD_SIRES);
        Actions.select(sires, "Sp1", "Sp3");
        // Windows already open are recorded so that only a Report window made by this action is
        // picked up.
        Set<Window> before = new HashSet<Window>(Arrays.asList(Window.getWindows()));
        Actions.run(sires, "m_printSelectedAction", null, null);
        Window report = null;
        // If more than one new Report window appeared, the last one in getWindows order is kept.
        for (Window window : Window.getWindows())
            if (!before.contains(window) && window.getClass().getSimpleName().equals("Report")) report = window;
        assertTrue("a report was made", report != null);
        try
        {
            Object segment = ((Vector)field(report, "m_reportSegments")).get(0);
            // m_printSelected must be true, so the segment prints only the rows in m_selectedRows.
            assertTrue("only the selection is printed", (Boolean)field(segment, "m_printSelected"));
            RanchManagerTableModel model = field(segment, "m_model");
            Set<String> printed = new TreeSet<String>();
            // Each selected row index is mapped back to its entity's display name through the
            // segment's model. The TreeSet makes the comparison ignore row order.
            for (int row : (int[])field(segment, "m_selectedRows")) printed.add(((Entity)model.getObjectAt(row)).getDisplayName());
            assertEquals(new TreeSet<String>(Arrays.asList("Sp1", "Sp3")), printed);
        }
        finally
        {
            // Copied to a final local so the lambda can use it; the report is disposed on the
            // event thread even when a check fails.
            Window made = report;
            edt(() -> made.dispose());
        }
    }
}
