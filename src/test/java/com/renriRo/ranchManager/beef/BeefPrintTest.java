/*
 * Drives the print actions of the beef herd dam view and checks the report windows they build by
 * reading their private fields through TestInstallation. The first test prints a manifest and then
 * a detail sheet for one selected cow. Before each print action runs, a helper thread is started
 * to answer the dialog that action opens; the test then waits on that thread and polls for the new
 * report window with report(). The static seen list persists between the two polls, so the second
 * poll passes over the manifest window found by the first. The second test renders one calf-crop
 * print cell directly on the event thread and compares its text with the calf's buyer.
 */
package com.renriRo.ranchManager.beef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.PrintManifestAction;
import com.renriRo.ranchManager.ui.beef.editor.PrintDetailsAction;

import java.awt.Window;
import java.util.Vector;

import javax.swing.table.TableModel;

import org.junit.Test;

/** Printing from the herd list: the manifest of the selected animals and an animal's details become a report. */
public class BeefPrintTest extends BeefCase
{
    /** The report window the print made (its printing runs on, and ends, by itself). */
    private static Window report() throws InterruptedException
    {
        // Polls for up to 20 seconds, sleeping 50 ms between scans, because the report window
        // appears and fills its segments asynchronously after the action runs.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end)
        {
            // A window is taken only when three things hold: its class is the report class, it
            // already holds at least one segment, and it has not been returned before. A report
            // that exists but is still empty is therefore waited for.
            for (Window window : Window.getWindows())
                if (window.getClass().getName().equals("com.renriRo.ranchManager.ui.reports.Report")
                    && !TestInstallation.<Vector>field(window, "m_reportSegments").isEmpty() && !seen.contains(window))
                {
                    // Recording the window stops a later call from returning the same report
                    // again.
                    seen.add(window);
                    return window;
                }
            Thread.sleep(50);
        }
        // Returned after the deadline; the callers' assertNotNull turns this into a test failure.
        return null;
    }

    /**
     * Static, so it is shared by every call in the class and grows with each report found.
     */
    private static final Vector<Window> seen = new Vector<Window>();

    @Test
    public void manifestAndDetailsOfTheSelectedAnimalAreLaidOutAsReports() throws Exception
    {
        Beef.open("BeefPrint");
        // The cow is four years old and carries one weighing from last year, so the detail sheet
        // has an event to lay out.
        BeefAnimal cow = Beef.animal("Print Cow", 1, Beef.year() - 4, a -> {
            com.renriRo.ranchManager.data.beef.WeighAnimalEvent weigh = new com.renriRo.ranchManager.data.beef.WeighAnimalEvent();
            weigh.setEventDate(Beef.date(Beef.year() - 1, 5, 5));
            weigh.setAnimalWeight("1180");
            a.insertEvent(weigh);
        });
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);

        // the test machine has no printer: the print dialog says so and is closed
        Thread noPrinter = Beef.answerEach("JDialog", 2, dialog -> TestInstallation.press(dialog, "OK"));
        // Selection decides what the manifest covers; the single selected cow is why exactly one
        // row is expected below.
        Beef.select(dams, cow);
        // The answering thread is started before the action runs so that it is waiting when the
        // modal title dialog opens; it types the title that is asserted on the table segment.
        Thread title = TestInstallation.answer("ReportTitleDialog", dialog -> {
            Beef.fill(dialog, "m_reportTitleValue", "Shipping manifest");
            TestInstallation.press(dialog, "Ok");
        });
        // Picks the PrintManifestAction instance out of the view's print actions and runs it.
        Beef.run(Beef.action((Vector)Beef.invoke(dams, "getPrintActions"), PrintManifestAction.class));
        // The bounded join keeps a dialog that never opens from hanging the test.
        title.join(35000);
        Window manifest = report();
        assertNotNull(manifest);
        assertFalse(TestInstallation.<Boolean>field(manifest, "m_error"));
        // A non-empty printable page list shows that the report was actually laid out into pages.
        assertTrue(TestInstallation.<Vector>field(manifest, "m_printablePage").size() > 0);
        // The manifest's first segment is its table, and it carries both the typed title and the
        // row model.
        Object table = TestInstallation.<Vector>field(manifest, "m_reportSegments").get(0);
        assertEquals("Shipping manifest", TestInstallation.field(table, "m_title"));
        TableModel rows = TestInstallation.field(table, "m_model");
        assertEquals(1, rows.getRowCount());

        // The cow is selected again so that the detail action has a target of its own.
        Beef.select(dams, cow);
        // Ticks the primary and event sections; the event section is the one expected to yield an
        // EventSegment from the weighing.
        Thread details = TestInstallation.answer("PrintDetailsDialog", dialog -> {
            Beef.fill(dialog, "m_primaryValue", true);
            Beef.fill(dialog, "m_eventValue", true);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.run(Beef.action((Vector)Beef.invoke(dams, "getPrintActions"), PrintDetailsAction.class));
        details.join(35000);
        Window sheet = report();
        assertNotNull(sheet);
        assertFalse(TestInstallation.<Boolean>field(sheet, "m_error"));
        Vector<String> kinds = new Vector<String>();
        // Collects the segments' simple class names so that their order and content can be
        // asserted together.
        for (Object segment : TestInstallation.<Vector>field(sheet, "m_reportSegments")) kinds.add(segment.getClass().getSimpleName());
        assertEquals("BeefSummaryMainSegment", kinds.get(0));
        // The list itself is the failure message, showing which segments were made.
        assertTrue(kinds.toString(), kinds.contains("EventSegment"));
        // The no-printer thread was told to answer 2 dialogs, one for each print, so by this point
        // both should have come and gone.
        noPrinter.join(35000);
        assertEquals("[]", Beef.errors.toString());
    }

    @Test
    public void calfCropPrintShowsTheOwnerOfTheCurrentYear() throws Exception
    {
        Beef.open("BeefCalfCropPrintOwner");
        String buyer = Beef.owner("Calf Buyer");
        // The calf is born this year and sold this year to the new owner, so that owner is its
        // owner for the current year.
        BeefAnimal calf = Beef.animal("Sold Calf", 1, Beef.year(), a -> {
            com.renriRo.ranchManager.data.beef.SellAnimalEvent sale = new com.renriRo.ranchManager.data.beef.SellAnimalEvent();
            sale.setEventDate(Beef.date(Beef.year(), 5, 5));
            sale.setSeller("0");
            sale.setBuyer(buyer);
            a.insertEvent(sale);
        });
        // the screen shows the calf's owner for the year, the buyer; the printout must agree
        Vector<String> printed = new Vector<String>();
        // The model and renderer are Swing objects and are built on the event thread.
        Beef.edt(() -> {
            com.renriRo.ranchManager.ui.beef.calfCrop.CalfCropPerformanceTableModel model =
                new com.renriRo.ranchManager.ui.beef.calfCrop.CalfCropPerformanceTableModel(new javax.swing.JTable());
            // BeefAnimalPerformanceTableHolder is an inner class, so it is created through the
            // model instance.
            Object row = model.new BeefAnimalPerformanceTableHolder(calf);
            // The renderer is called with no table and with the holder as the cell value; the
            // JLabel it returns carries the printed text.
            printed.add(((javax.swing.JLabel)new com.renriRo.ranchManager.ui.beef.calfCrop.CalfCropPerformanceTableCellPrintRenderer()
                .getTableCellRendererComponent(null, row, false, false, 0, 0)).getText());
        });
        // The printout must name the buyer, the same owner the screen shows for the year.
        assertEquals("[Calf Buyer]", printed.toString());
        assertEquals("[]", Beef.errors.toString());
    }
}
