/*
 * Runs the shared editor scenarios against the wildlife herd, each under its own scenario name,
 * and adds three direct checks: cloned purebred data is independent of the data it was cloned
 * from, a version 13 animal keeps its image file when converted to version 14, and the feed
 * history model lists rows by date, descending. EventCases.check() runs after every test.
 */
package com.renriRo.ranchManager.wildlife;

import static com.renriRo.ranchManager.TestInstallation.date;
import static org.junit.Assert.assertEquals;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal_v13;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal_v14;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.sheep.EditorCases;
import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.ui.location.editorExtensions.wildlifeAnimal.feedHistory.FeedHistoryTableModel;

import java.util.Vector;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/** A wildlife animal opened in the editor from the herd and edited on each of its editor pages. */
public class WildlifeEditorTest
{
    @After
    public void noProgramError() { EventCases.check(); }

    @Test
    public void editsOnEveryEditorPageAreSavedAndOpenAgain()
    {
        EditorCases.everyPage(WildlifeHerdTest.herd(), "wildlifeEditorPages", true);
    }

    @Test
    public void breedingOnTheGestationPageFindsTheYoungBornToTheDam()
    {
        EditorCases.gestationPage(WildlifeHerdTest.herd(), "wildlifeGestation", "getActualCalveDate");
    }

    @Test
    public void anAnimalBornBeforeItsDamIsRefused()
    {
        EditorCases.youngOlderThanItsDamIsRefused(WildlifeHerdTest.herd(), "wildlifeRefused");
    }

    @Test
    public void treatmentChangedOnTheEventPageIsKept()
    {
        EditorCases.eventPage(WildlifeHerdTest.herd(), "wildlifeEventPage");
    }

    /** The editor edits a copy of the purebred data: a trait changed on the copy leaves the stored one. */
    @Test
    public void purebredTraitEditedOnTheCopyLeavesTheOriginal()
    {
        // Only the copy is changed after cloning, so the stored value still reading "1.5" shows
        // that the two objects do not share trait storage.
        DefaultPurebredData stored = new DefaultPurebredData();
        stored.setTraitValue(0, 0, "1.5");
        // The cast requires clonePurebredData to return a DefaultPurebredData here, or the test
        // fails with a ClassCastException before any assertion.
        DefaultPurebredData copy = (DefaultPurebredData)stored.clonePurebredData();
        copy.setTraitValue(0, 0, "2.0");
        assertEquals("1.5", stored.getTraitValue(0, 0));
        assertEquals("2.0", copy.getTraitValue(0, 0));
    }

    /** An animal stored in the version 13 layout with a photo keeps its photo when upgraded. */
    @Test
    public void photoOfAVersion13AnimalIsKeptOnUpgrade() throws Exception
    {
        WildlifeAnimal_v13 old = new WildlifeAnimal_v13();
        // The field is named by string on both objects, so a rename of m_imageFile in either class
        // is not caught by the compiler and shows up only when this test runs.
        EditorCases.setField(old, "m_imageFile", "buck.jpg");
        WildlifeAnimal_v14 upgraded = new WildlifeAnimal_v14();
        // convertFromPrevious is the only step between the two objects, so the image file reaching
        // the new object can only have come through it.
        upgraded.convertFromPrevious(old);
        assertEquals("buck.jpg", TestInstallation.field(upgraded, "m_imageFile"));
    }

    /** The feed history details come newest first, as the descending sort the model reports. */
    @Test
    public void feedHistoryDetailsAreListedNewestFirst()
    {
        WildlifeHerdTest.herd().open("wildlifeFeedOrder");
        // The model is built inside TestInstallation.edt, and the lambda's return value is the
        // object the assertions below read.
        FeedHistoryTableModel model = TestInstallation.edt(() -> {
            // The date range spans all of 2021, so every feeding dated on the 5th of a 2021 month
            // falls inside it.
            FeedHistoryTableModel feeds = new FeedHistoryTableModel(new JTable(), null, date(2021, 1, 1), date(2021, 12, 31));
            Vector<FeedSummary> rows = new Vector<FeedSummary>();
            // Months are added out of order (3, 1, 7), so the assertions pass only if
            // populateInitialData reorders the rows; adding them already sorted would hide a sort
            // that does nothing.
            for (int month : new int[] { 3, 1, 7 })
            {
                FeedApplicationEvent feeding = new FeedApplicationEvent();
                feeding.setEventDate(date(2021, month, 5));
                FeedSummary row = new FeedSummary();
                row.setEvent(feeding);
                rows.add(row);
            }
            feeds.populateInitialData(rows);
            return feeds;
        });
        // The expected rows 0, 1 and 2 hold the feedings added for months 7, 3 and 1, in that
        // order.
        assertEquals(2, model.getSortDirection());
        assertEquals(7, ((FeedSummary)model.getObjectAt(0)).getDate().getMonth());
        assertEquals(3, ((FeedSummary)model.getObjectAt(1)).getDate().getMonth());
        assertEquals(1, ((FeedSummary)model.getObjectAt(2)).getDate().getMonth());
    }
}
