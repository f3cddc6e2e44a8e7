/*
 * Builds a one-goat herd, gives the goat a treatment event and a note through the program's own
 * dialogs, then prints its detail report with every section ticked. The report window is found by
 * comparing the open windows before and after the print action. Its segments are counted by class
 * name: one summary, one segment per stored event and one note segment. The report is disposed in
 * a finally block, so a failing assertion does not leave it open for later tests.
 */
package com.renriRo.ranchManager.goat;

import static com.renriRo.ranchManager.goat.GoatActions.set;
import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;

import java.awt.Window;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JCheckBox;

import org.junit.Test;

/** The goat detail report printed from the herd list: summary, events and notes of the goat. */
public class GoatReportTest extends GoatDriver.Base
{
    @Test
    public void detailReportHasTheSummaryEveryEventAndTheNotes()
    {
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatReport", "Rep1");
        // The treatment is filed as one of the goat's events, so the report below has at least one
        // event segment to count.
        GoatActions.run(dams, "m_treatAction", "TreatAnimalDialog", dialog -> {
            set(dialog, "m_treatDateValue", date(2021, 7, 2));
            set(dialog, "m_treatForValue", "Lice");
            set(dialog, "m_treatWithValue", "Powder");
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
        });
        GoatActions.run(dams, "m_noteAction", "AddNoteDialog", dialog -> {
            set(dialog, "m_noteDateValue", date(2021, 5, 1));
            set(dialog, "m_subjectValue", "Kidded easily");
        });
        // The print action works on the selected goat, so the goat must be selected before it
        // runs.
        GoatActions.select(dams, "Rep1");
        // Snapshot of the open windows, taken before printing; printed compares against it to pick
        // out the window the print action adds.
        Set<Window> before = GoatActions.windows();
        GoatActions.run(dams, "m_printDetailsAction", "PrintDetailsDialog", dialog -> {
            // Ticking every check box asks for all sections, so a missing segment means the report
            // left it out, not the dialog.
            for (Object box : TestInstallation.all(dialog, new Vector<java.awt.Component>()))
                if (box instanceof JCheckBox) ((JCheckBox)box).setSelected(true);
        });
        Window report = GoatActions.printed(before);
        assertTrue("a report was made " + GoatActions.LEFT_OPEN + TestInstallation.ERRORS, report != null);
        try
        {
            int summaries = 0, events = 0, notes = 0;
            for (Object segment : (Vector)field(report, "m_reportSegments"))
            {
                String name = segment.getClass().getSimpleName();
                if (name.equals("GoatSummaryMainSegment")) summaries++;
                if (name.equals("EventSegment")) events++;
                if (name.equals("NoteSegment")) notes++;
            }
            assertEquals(1, summaries);
            // Events are counted against the goat's stored event data, so events made during herd
            // setup count too; the next line still insists on at least the treatment.
            assertEquals(GoatHerd.goat("Rep1").getAnimalEventData().length, events);
            assertTrue(events >= 1);
            assertEquals(1, notes);
            assertTrue(((Vector)field(report, "m_printablePage")).size() > 0);
        }
        finally
        {
            Window made = report;
            edt(() -> made.dispose());
        }
        assertTrue(GoatActions.LEFT_OPEN.toString(), GoatActions.LEFT_OPEN.isEmpty());
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }
}
