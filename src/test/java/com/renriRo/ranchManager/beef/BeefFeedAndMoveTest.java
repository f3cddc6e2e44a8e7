/*
 * Drives the dams herd view through the feed-plan and move actions, then checks what the location
 * and feed data kept, in four JUnit tests. Each test calls Beef.open with its own name, adds one
 * cow, fills the action's dialog field by field and presses Ok. Dialogs that open while an action
 * runs, such as the quick-add prompt and the message box, are answered by threads started before
 * the action and joined afterwards. Stays are read back with
 * LocationEntityTypeManager.getResidentHistoryForAnimal, and every test ends by expecting
 * Beef.errors to be empty.
 */
package com.renriRo.ranchManager.beef;

import static org.junit.Assert.assertEquals;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.FeedAnimalAction;
import com.renriRo.ranchManager.ui.beef.MoveAnimalAction;

import org.junit.Test;

/** Feeding and moving a selected animal: the feed plan's events and the new pasture stay with it. */
public class BeefFeedAndMoveTest extends BeefCase
{
    /**
     * A feed plan from 10 to 12 January with spacing 1 is expected to give three feed events (the
     * 10th, 11th and 12th), the first of type Alfalfa hay. A move on the plan's end date follows,
     * and both must survive a save and reopen.
     */
    @Test
    public void feedPlanAndMoveToANewPastureAreKept() throws Exception
    {
        Beef.open("BeefFeedMove");
        int year = Beef.year();
        BeefAnimal cow = Beef.animal("Feed Cow", 1, year - 4);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Date start = Beef.date(year, 1, 10);
        Date end = Beef.date(year, 1, 12);

        Beef.act(dams, cow, FeedAnimalAction.class, "FeedPlanDialog", dialog -> {
            Beef.fill(dialog, "m_startDateValue", start);
            Beef.fill(dialog, "m_endDateValue", end);
            Beef.fill(dialog, "m_spacingValue", "1");
            Beef.fill(dialog, "m_feedTypeValue", "Alfalfa hay");
            Beef.fill(dialog, "m_quantityValue", "20");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });
        // Started before the move so it is already waiting when a RanchManagerQuickAddDialog
        // opens. Each such dialog is answered Yes, and the count 1 matches the one parcel name
        // entered, Home Place.
        Thread addParcel = Beef.answerEach("RanchManagerQuickAddDialog", 1, dialog -> TestInstallation.press(dialog, "Yes"));
        Beef.act(dams, cow, MoveAnimalAction.class, "MoveAnimalLocationDialog", dialog -> {
            Beef.fill(dialog, "m_dateValue", end);
            Beef.fill(dialog, "m_parcelValue", "Home Place");
            Beef.fill(dialog, "m_locationValue", "North Field");
            TestInstallation.press(dialog, "Ok");
        });
        // Joins the answering thread before saving, so the move and its quick-add step are
        // finished first.
        Beef.joinAll(addParcel);

        // After the save and reopen, the cow is looked up again so the assertions read the stored
        // animal rather than the object held from before.
        Beef.saveAndReopen("BeefFeedMove");
        cow = Beef.find("Feed Cow");
        // m_feedEvents is read reflectively through TestInstallation.field. The move on the plan's
        // end date must not have reduced the three feed events.
        FeedApplicationEvent[] feed = TestInstallation.field(cow, "m_feedEvents");
        assertEquals(3, feed.length);
        assertEquals("Alfalfa hay", feed[0].getFeedType());
        // One stay is expected: the 12 January move starts it at Home Place's North Field, and the
        // move date is its start date.
        Resident[] stays = LocationEntityTypeManager.getResidentHistoryForAnimal(cow.getUniqueId(), "BeefAnimalCategory");
        assertEquals(1, stays.length);
        assertEquals("Home Place", stays[0].getCurrentLocation().getLocation().getName());
        assertEquals("North Field", stays[0].getCurrentLocation().getFencedLocation().getName());
        assertEquals(end, stays[0].getStartDate());
        assertEquals("[]", Beef.errors.toString());
    }

    /**
     * The second move uses the same date as the first and ticks the untracked-location box, so it
     * would replace the stay that starts that day. The test expects a refusal message naming the
     * cow, with the North Field stay left in place.
     */
    @Test
    public void aMoveToNoLocationOnTheDayTheStayStartedNamesTheAnimalNotMoved() throws Exception
    {
        Beef.open("BeefMoveFailed");
        int year = Beef.year();
        BeefAnimal cow = Beef.animal("Stay Cow", 1, year - 4);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Date day = Beef.date(year, 2, 3);
        Thread addParcel = Beef.answerEach("RanchManagerQuickAddDialog", 1, dialog -> TestInstallation.press(dialog, "Yes"));
        Beef.act(dams, cow, MoveAnimalAction.class, "MoveAnimalLocationDialog", dialog -> {
            Beef.fill(dialog, "m_dateValue", day);
            Beef.fill(dialog, "m_parcelValue", "Home Place");
            Beef.fill(dialog, "m_locationValue", "North Field");
            TestInstallation.press(dialog, "Ok");
        });
        Beef.joinAll(addParcel);

        // the same day, to no tracked location: the stay that starts that day cannot be replaced
        String[] said = new String[1];
        // Stores the message box text in the one-element array said, since the lambda cannot
        // assign a local variable, and closes the box with Ok.
        Thread told = TestInstallation.answer("RanchManagerMessageDialog", dialog -> {
            said[0] = TestInstallation.text(dialog);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.act(dams, cow, MoveAnimalAction.class, "MoveAnimalLocationDialog", dialog -> {
            Beef.fill(dialog, "m_dateValue", day);
            Beef.fill(dialog, "m_untrackedLocationValue", true);
            TestInstallation.press(dialog, "Ok");
        });
        // Waits up to 35 seconds. If no message appeared, said[0] stays null and String.valueOf
        // turns it into the text "null", so the assertion below fails on a mismatch instead of a
        // NullPointerException.
        told.join(35000);
        // S_MOVE_FAILED is loaded with the cow's display name as its argument. The shown text is
        // trimmed before comparing.
        assertEquals(com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_MOVE_FAILED", "Stay Cow"), String.valueOf(said[0]).trim());
        // The refused move must leave exactly the first stay, still at North Field.
        Resident[] stays = LocationEntityTypeManager.getResidentHistoryForAnimal(cow.getUniqueId(), "BeefAnimalCategory");
        assertEquals(1, stays.length);
        assertEquals("North Field", stays[0].getCurrentLocation().getFencedLocation().getName());
        assertEquals("[]", Beef.errors.toString());
    }

    /**
     * Starts from one North Field stay from 12 January, then uses the editor page's move action to
     * put the cow in Far Place's South Field on 5 January, with m_clearNewer ticked. The later
     * North Field stay is expected to be cleared, leaving one South Field stay. The quick-add
     * count of 2 matches the two parcel names, Home Place and Far Place.
     */
    @Test
    public void theEditorsMoveWithClearNewerEntriesDropsTheLaterPasture() throws Exception
    {
        Beef.open("BeefEditorClearNewer");
        int year = Beef.year();
        BeefAnimal cow = Beef.animal("Clear Cow", 1, year - 4);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Thread addParcels = Beef.answerEach("RanchManagerQuickAddDialog", 2, dialog -> TestInstallation.press(dialog, "Yes"));
        Beef.act(dams, cow, MoveAnimalAction.class, "MoveAnimalLocationDialog", dialog -> {
            Beef.fill(dialog, "m_dateValue", Beef.date(year, 1, 12));
            Beef.fill(dialog, "m_parcelValue", "Home Place");
            Beef.fill(dialog, "m_locationValue", "North Field");
            TestInstallation.press(dialog, "Ok");
        });
        // the editor's Move, to an earlier date with "Clear newer entries..." ticked
        Beef.edt(() -> Beef.panel().switchToBeefEditorPage(cow, null));
        // The editor's move action is taken from m_beefEditorPanel and run with Beef.run rather
        // than through Beef.act. Its dialog is therefore answered by a separate thread started
        // before the action runs.
        Object editor = TestInstallation.field(Beef.panel(), "m_beefEditorPanel");
        Thread answering = TestInstallation.answer("MoveAnimalLocationDialog", dialog -> {
            Beef.fill(dialog, "m_dateValue", Beef.date(year, 1, 5));
            Beef.fill(dialog, "m_parcelValue", "Far Place");
            Beef.fill(dialog, "m_locationValue", "South Field");
            Beef.fill(dialog, "m_clearNewer", true);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.run((javax.swing.Action)TestInstallation.field(editor, "m_moveAction"));
        Beef.joinAll(answering, addParcels);

        Resident[] stays = LocationEntityTypeManager.getResidentHistoryForAnimal(cow.getUniqueId(), "BeefAnimalCategory");
        assertEquals(1, stays.length);
        assertEquals("South Field", stays[0].getCurrentLocation().getFencedLocation().getName());
        assertEquals("[]", Beef.errors.toString());
    }

    /**
     * The cow stays at North Field from 5 January and at South Field from 20 January. The editor
     * move to West Field on 12 January falls inside the North Field stay. Expected result: North
     * Field ends on 12 January, West Field starts on 12 January, and the South Field stay, newer
     * than the move, is gone, leaving two stays. Three quick-add answers match the three parcel
     * names.
     */
    @Test
    public void theEditorsMoveWithClearNewerEntriesEndsTheStayInForceOnTheMoveDate() throws Exception
    {
        Beef.open("BeefEditorClearNewerEnds");
        int year = Beef.year();
        BeefAnimal cow = Beef.animal("Ends Cow", 1, year - 4);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Thread addParcels = Beef.answerEach("RanchManagerQuickAddDialog", 3, dialog -> TestInstallation.press(dialog, "Yes"));
        Beef.act(dams, cow, MoveAnimalAction.class, "MoveAnimalLocationDialog", dialog -> {
            Beef.fill(dialog, "m_dateValue", Beef.date(year, 1, 5));
            Beef.fill(dialog, "m_parcelValue", "Home Place");
            Beef.fill(dialog, "m_locationValue", "North Field");
            TestInstallation.press(dialog, "Ok");
        });
        Beef.act(dams, cow, MoveAnimalAction.class, "MoveAnimalLocationDialog", dialog -> {
            Beef.fill(dialog, "m_dateValue", Beef.date(year, 1, 20));
            Beef.fill(dialog, "m_parcelValue", "Far Place");
            Beef.fill(dialog, "m_locationValue", "South Field");
            TestInstallation.press(dialog, "Ok");
        });
        // the editor's Move, into the North Field stay, with "Clear newer entries..." ticked
        Beef.edt(() -> Beef.panel().switchToBeefEditorPage(cow, null));
        Object editor = TestInstallation.field(Beef.panel(), "m_beefEditorPanel");
        Thread answering = TestInstallation.answer("MoveAnimalLocationDialog", dialog -> {
            Beef.fill(dialog, "m_dateValue", Beef.date(year, 1, 12));
            Beef.fill(dialog, "m_parcelValue", "West Place");
            Beef.fill(dialog, "m_locationValue", "West Field");
            Beef.fill(dialog, "m_clearNewer", true);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.run((javax.swing.Action)TestInstallation.field(editor, "m_moveAction"));
        // Both the move dialog thread and the quick-add thread must finish before the stays are
        // read.
        Beef.joinAll(answering, addParcels);

        Resident[] stays = LocationEntityTypeManager.getResidentHistoryForAnimal(cow.getUniqueId(), "BeefAnimalCategory");
        assertEquals(2, stays.length);
        assertEquals("North Field", stays[0].getCurrentLocation().getFencedLocation().getName());
        assertEquals(Beef.date(year, 1, 12), stays[0].getEndDate());
        assertEquals("West Field", stays[1].getCurrentLocation().getFencedLocation().getName());
        assertEquals(Beef.date(year, 1, 12), stays[1].getStartDate());
        assertEquals("[]", Beef.errors.toString());
    }
}
