/*
 * Runs the PageCases scenarios for the equine panel's young crop, breeding planner, animal search,
 * sales, printing and report pages. Two details are then checked by hand: the purebred report's
 * wording for a mixed percentage, and whether the young crop's sell action is enabled again when
 * the same row is selected a second time. EventCases.check() follows every test.
 */
package com.renriRo.ranchManager.equine;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.sheep.Actions;
import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.PageCases;
import com.renriRo.ranchManager.ui.equine.purebred.DefaultPurebredReportSegment;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/** The equine panel's other views: young crop, breeding planner, animal search, animal sales, printing. */
public class EquinePagesTest
{
    static Herd herd() { return EquineHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    @Test public void youngCropListsTheYoungRaisedInTheSelectedYear() { PageCases.youngCrop(herd(), "equineCrop"); }
    @Test public void breedingPlannerFlagsASireBredBackToHisDaughter() { PageCases.breedingPlanner(herd(), "equinePlanner"); }
    @Test public void animalSearchMatchesItsCriteria() { PageCases.animalSearch(herd(), "equineSearch"); }
    @Test public void animalSalesListsTheAnimalsMarkedForSale() { PageCases.animalSales(herd(), "equineSales"); }
    @Test public void manifestPrintHasARowPerSelectedAnimal() { PageCases.printReport(herd(), "equineManifest", "m_printManifestAction", true); }
    @Test public void detailReportHasTheSummaryEveryEventAndTheNotes() { PageCases.detailReport(herd(), "equineReport"); }
    @Test public void salesSummariesListThisYearsSalesAndPurchases() { PageCases.salesSummaries(herd(), "equineSalesSummary"); }

    /** The mixed percentage, offered by the purebred page, is named in the purebred report. */
    @Test
    public void purebredReportNamesTheMixedPercentage()
    {
        herd().open("equineMixed");
        EquineAnimal animal = new EquineAnimal();
        DefaultPurebredData data = new DefaultPurebredData();
        // The animal is built in memory, not added to the herd; percentage 7 is expected to appear
        // in the report as a line of its own reading Mixed.
        data.setPercentage(7);
        animal.setPurebredData(data);
        // The breed is the first EquineBreedCategory entity of the opened project; get(0) fails if
        // there is none.
        animal.setBreed(((Entity)TestInstallation.entities("EquineBreedCategory").get(0)).getUniqueId());
        String text = edt(() -> TestInstallation.text(new DefaultPurebredReportSegment(animal)));
        // Matching "\nMixed\n" requires Mixed to stand alone on its line, not inside a longer
        // label.
        assertTrue(text, text.contains("\nMixed\n"));
    }

    @Test
    public void theYoungCropActionsComeBackWhenTheSameAnimalIsSelectedAgain()
    {
        Herd herd = herd().open("equineCropReselect");
        // Both births are placed relative to the application's current year, so Young A, born in
        // that year with Mother as dam, belongs to the current year's crop.
        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        herd.add("Mother", "S_FEMALE", date(year - 4, 2, 1));
        herd.add("Young A", "S_FEMALE", date(year, 2, 1),
                 chars -> ((AutoCompleteTextField)field(chars, "m_damValue")).setText("Mother"));
        JComponent page = Actions.show(herd, "VIEW_CALF_CROP");
        boolean[] enabled = edt(() -> {
            JTable table = field(page, "m_table");
            RanchManagerTableModel model = field(page, "m_tableModel");
            // row stays -1 unless a displayed name equals Young A; with several matches the last
            // one wins, and the assertion inside the block fails the test when none is found.
            int row = -1;
            for (int idx = 0; idx < model.getRowCount(); idx++)
                if ("Young A".equals(((Entity)model.getObjectAt(idx)).getDisplayName())) row = idx;
            assertTrue("Young A is listed", row >= 0);
            Action sell = field(page, "m_sellAction");
            table.setRowSelectionInterval(row, row);
            // The enabled state is read after the first selection; then the selection is cleared
            // and the same row is selected again, and the second read shows whether clearing and
            // reselecting brings the sell action back.
            boolean first = sell.isEnabled();
            table.clearSelection();
            table.setRowSelectionInterval(row, row);
            return new boolean[] { first, sell.isEnabled() };
        });
        assertTrue("sell is offered for the selected animal", enabled[0]);
        assertTrue("sell is offered again for the animal selected again", enabled[1]);
    }
}
