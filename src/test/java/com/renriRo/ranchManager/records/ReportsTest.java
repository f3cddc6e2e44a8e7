/*
 * Tests printing of record reports from start to finish. Each test builds data in a named project,
 * runs a print action, and checks both what the Report window held and the pages PrintStandIn
 * received. The print helpers note the printer's job count, start a ServiceDialog handler that
 * reads the open Report window's page and segment fields by reflection and presses Print, fire the
 * action on the event thread, then poll until a new job appears. The error-dialog test repeats
 * this flow by hand because its print starts from a dialog. The last two tests render a notes cell
 * directly through CustomEntityTableCellPrintRenderer.
 */
package com.renriRo.ranchManager.records;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.ui.camelid.animalSearch.AnimalSearchCustomTableModel;
import com.renriRo.ranchManager.ui.main.CustomEntityTableCellPrintRenderer;
import com.renriRo.ranchManager.ui.main.CustomEntityTableModel;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The reports the record screens offer: built into the program's report window (its preview)
 * and printed through the platform's PrinterJob and print dialog to a stand-in printer.
 */
public class ReportsTest
{
    /**
     * Runs a print action and answers the print dialog with the stand-in printer. Returns the
     * pages printed; previewPages gets the page count of the report window seen before printing.
     */
    static Vector<BufferedImage> print(Action action, AtomicInteger previewPages) throws Exception
    {
        // Delegates with a fresh segments vector that the caller never sees, so the segments are
        // collected and then dropped.
        return print(action, previewPages, new Vector<Object>());
    }

    /** As print, keeping the report's segments (as the report window got them) in segments. */
    static Vector<BufferedImage> print(Action action, AtomicInteger previewPages, Vector<Object> segments) throws Exception
    {
        // The job count is read before anything runs, so the job made here can be told apart from
        // jobs already in the list.
        PrintStandIn printer = PrintStandIn.install();
        int before = printer.jobs.size();
        // The handler runs while the ServiceDialog is up, so the Report window it inspects is the
        // one open at print time. Only displayable windows named Report count, and segments from
        // each of them are appended.
        Thread dialog = Records.answer("ServiceDialog", d -> {
            for (Window w : Window.getWindows())
                if (w.isDisplayable() && w.getClass().getSimpleName().equals("Report"))
                {
                    // The raw Vector casts take the reflected fields as plain vectors. Only the
                    // size of m_pages is kept, while m_reportSegments is copied element by element
                    // into segments.
                    previewPages.set(((Vector)field(w, "m_pages")).size());
                    segments.addAll((Vector)field(w, "m_reportSegments"));
                }
            TestInstallation.press(d, "Print");
        });
        // The action is fired on the event thread, as a button or menu would fire it. The
        // ServiceDialog is answered from the thread returned above.
        edt(() -> action.actionPerformed(null));
        // Polls at most 200 times at 100 ms, about 20 seconds, and stops as soon as the job list
        // grows past before.
        for (int i = 0; i < 200 && printer.jobs.size() == before; i++) Thread.sleep(100);
        // Interrupts the answering thread so it does not go on waiting once the job is in or the
        // wait has run out.
        dialog.interrupt();
        // Handler failures are read from ANSWER_FAILURES and shown as the message. They are
        // checked before the job count so their cause is reported first.
        assertTrue(Records.ANSWER_FAILURES.toString(), Records.ANSWER_FAILURES.isEmpty());
        assertEquals("one print job reached the printer", before + 1, printer.jobs.size());
        // Index before is the first job added during this call; with exactly one new job, these
        // are that job's pages.
        return printer.jobs.get(before);
    }

    @Test
    public void theProfitAndLossReportIsPreviewedAndPrinted() throws Exception
    {
        Records.discard("recordsReports");
        JComponent panel = AccountTest.open("recordsReports");
        AccountTest.enter(field(panel, "m_incomePage"), TestInstallation.date(2023, 3, 10), "1500.00", "Calf Sales", "Sale Barn");
        AccountTest.enter(field(panel, "m_expensesPage"), TestInstallation.date(2023, 4, 5), "250.50", "Hay", "Feed Store");
        // Net income over the whole year is income minus expense: 1500.00 − 250.50 = 1249.50,
        // shown as $1,249.50.
        assertEquals("$1,249.50", AccountTest.netIncome(panel, TestInstallation.date(2023, 1, 1), TestInstallation.date(2023, 12, 31)));

        Object page = field(panel, "m_profitLossPage");
        // Starts at -1 so that, if the handler never found a Report window, the check below fails
        // instead of passing on a default.
        AtomicInteger preview = new AtomicInteger(-1);
        Vector<BufferedImage> pages = print((Action)field(page, "m_printAction"), preview);
        assertTrue("the report window showed its pages: " + preview.get(), preview.get() >= 1);
        // Every page the report window held was printed, no more and no fewer.
        assertEquals(preview.get(), pages.size());
        // A threshold on the first page's ink measure, so a blank or nearly blank page fails.
        assertTrue("the printed page has the report on it", PrintStandIn.inked(pages.get(0)) > 500);
        // Any error or message the program raised during the run fails the test, and the failure
        // message lists them.
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
    }

    @Test
    public void theCalendarMonthReportListsTheMonthsEvents() throws Exception
    {
        Records.discard("recordsCalendarReport");
        JComponent panel = (JComponent)Records.open("recordsCalendarReport", "JournalCategory");
        Object schedule = field(panel, "m_schedulePanel");
        edt(() -> {
            ((javax.swing.JLabel)field(schedule, "m_entryType")).setText("Reminder entry");
            JournalTest.write(schedule, "Order mineral", "Two tons", TestInstallation.date(2024, 7, 12));
            JournalTest.press(schedule, "m_saveButton");
        });
        JournalTest.calendarDay(schedule, TestInstallation.date(2024, 7, 12));

        AtomicInteger preview = new AtomicInteger(-1);
        Vector<Object> segments = new Vector<Object>();
        // getPrintAction is reached through Records.call. The three-argument print keeps the
        // segments for the checks on their kinds.
        Vector<BufferedImage> pages = print((Action)Records.call(schedule, "getPrintAction"), preview, segments);
        Vector<String> kinds = new Vector<String>();
        // Segments are compared by simple class name only, so the checks need no access to the
        // report classes.
        for (Object s : segments) kinds.add(s.getClass().getSimpleName());
        // The calendar segment must come first; the four-column segment may be anywhere in the
        // list.
        assertEquals("the month's calendar, then its event list: " + kinds, "CalendarReportSegment", kinds.get(0));
        assertTrue(kinds.toString(), kinds.contains("FourColumnReportSegment"));
        assertTrue(pages.size() >= 1);
        assertTrue(PrintStandIn.inked(pages.get(0)) > 500);
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void anErrorReportIsPrintedFromTheErrorDialog() throws Exception
    {
        Records.discard("recordsErrorReport");
        Records.open("recordsErrorReport", null);
        PrintStandIn printer = PrintStandIn.install();
        int before = printer.jobs.size();
        Vector<Object> segments = new Vector<Object>();
        // Kept true only while the error dialog is raised and printed; the finally block puts it
        // back even when a step throws.
        TestInstallation.GUARD_PAUSED = true;
        try
        {
            Thread dialog = Records.answer("ServiceDialog", d -> {
                for (Window w : Window.getWindows())
                    if (w.isDisplayable() && w.getClass().getSimpleName().equals("Report"))
                        segments.addAll((Vector)field(w, "m_reportSegments"));
                TestInstallation.press(d, "Print");
            });
            // invokeLater returns at once, so this thread is free to wait for the error dialog and
            // press its buttons while displayError runs on the event thread.
            javax.swing.SwingUtilities.invokeLater(() ->
                com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog.displayError("Disk full while saving recordsErrorReport"));
            // A null result means no RanchManagerErrorDialog appeared within the limit of 20000.
            Window error = Records.waitFor("RanchManagerErrorDialog", 20000);
            assertTrue("the error dialog shows", error != null);
            // Print on the error dialog starts the report; the ServiceDialog handler above copies
            // its segments and presses Print.
            edt(() -> TestInstallation.press(error, "Print"));
            // Same wait as in print: up to 200 polls at 100 ms for a new job.
            for (int i = 0; i < 200 && printer.jobs.size() == before; i++) Thread.sleep(100);
            dialog.interrupt();
            // Closes the error dialog after the wait, whether or not the job arrived.
            edt(() -> TestInstallation.press(error, "OK"));
        }
        finally
        {
            TestInstallation.GUARD_PAUSED = false;
        }
        // Checked after the finally block, so GUARD_PAUSED is already false again if any of these
        // checks fail.
        assertEquals("one print job reached the printer", before + 1, printer.jobs.size());
        assertEquals(1, segments.size());
        assertEquals("ErrorDialogSegment", segments.get(0).getClass().getSimpleName());
        // The segment's text must contain the message given to displayError; the same text is the
        // failure message.
        assertTrue(TestInstallation.text((java.awt.Container)segments.get(0)), TestInstallation.text((java.awt.Container)segments.get(0)).contains("Disk full while saving recordsErrorReport"));
        assertEquals(1, printer.jobs.get(before).size());
        // The threshold here is 200, lower than the 500 used for the other reports.
        assertTrue(PrintStandIn.inked(printer.jobs.get(before).get(0)) > 200);
        // Only MESSAGES is checked, not ERRORS, since this test raises an error dialog itself.
        assertTrue(TestInstallation.MESSAGES.toString(), TestInstallation.MESSAGES.isEmpty());
    }

    @Test
    public void theAreaSummaryListIsPrintedAsATable() throws Exception
    {
        Records.discard("recordsAreaReport");
        com.renriRo.ranchManager.ui.location.LocationPanel panel =
            (com.renriRo.ranchManager.ui.location.LocationPanel)Records.open("recordsAreaReport", "LocationCategory");
        LocationTest.addLocationWithPasture(panel, "Report Place", "Report Pasture");
        Vector<String> rows = LocationTest.areaSummary(panel, "All locations");
        assertTrue(rows.toString(), rows.contains("Report Place"));

        Object page = field(panel, "m_areaSummaryPage");
        AtomicInteger preview = new AtomicInteger(-1);
        Vector<Object> segments = new Vector<Object>();
        // The first of the page's print actions is used, and the segments it gives must be a
        // single TableSegment.
        Vector<BufferedImage> pages = print((Action)((Vector)field(page, "m_printActions")).get(0), preview, segments);
        assertEquals(1, segments.size());
        assertEquals("TableSegment", segments.get(0).getClass().getSimpleName());
        // As with the other reports, every previewed page reaches the printer.
        assertEquals(preview.get(), pages.size());
        assertTrue(PrintStandIn.inked(pages.get(0)) > 500);
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
    }

    @Test
    public void aCamelidNotesCellIsPrinted()
    {
        Records.discard("recordsCamelidNotes");
        Records.open("recordsCamelidNotes", null, "camelid");
        // A definition holding one notes column, so column 0 of the rendered cell is a notes cell.
        TableColumnInfo notes = new TableColumnInfo();
        notes.setColumnType(TableColumnInfo.COLUMN_TYPE_NOTES);
        TableDefinition definition = new TableDefinition();
        definition.setColumnInfo(new TableColumnInfo[] { notes });
        // Built and rendered on the event thread; edt hands back the component so it can be
        // checked here.
        Object cell = edt(() -> {
            // The model is needed to create the inner CustomEntityTableHolder, which requires an
            // enclosing model instance. Its table and row vector are empty.
            CustomEntityTableModel model = new AnimalSearchCustomTableModel(new JTable(), definition, new Vector<Object>());
            // The table argument is null here, so the renderer has only the definition passed to
            // its constructor. Row 0 and column 0 select the single notes column.
            return new CustomEntityTableCellPrintRenderer(definition).getTableCellRendererComponent(
                null, model.new CustomEntityTableHolder(new CamelidAnimal()), false, false, 0, 0);
        });
        assertNotNull("the notes cell is printed", cell);
    }

    /** A print renderer built without a table definition renders a cell of a table by its model's definition. */
    @Test
    public void aPrintRendererWithoutADefinitionUsesItsTablesOne()
    {
        Records.discard("recordsRendererDefinition");
        Records.open("recordsRendererDefinition", null, "camelid");
        TableColumnInfo notes = new TableColumnInfo();
        notes.setColumnType(TableColumnInfo.COLUMN_TYPE_NOTES);
        TableDefinition definition = new TableDefinition();
        definition.setColumnInfo(new TableColumnInfo[] { notes });
        Object cell = edt(() -> {
            CustomEntityTableModel model = new AnimalSearchCustomTableModel(new JTable(), definition, new Vector<Object>());
            // This renderer has no definition, so the JTable is built on the model that carries
            // one.
            return new CustomEntityTableCellPrintRenderer().getTableCellRendererComponent(
                new JTable(model), model.new CustomEntityTableHolder(new CamelidAnimal()), false, false, 0, 0);
        });
        // Only a non-null component is required.
        assertNotNull(cell);
    }
}
