/*
 * Tests the dialogs that record milkings, milk tests, notes, reminders, shows, custom events and
 * groups on a dam. Each test opens a named project, adds a cow with Beef.animal and takes the herd
 * dams view. It then runs an action through Beef.act, which hands the named dialog to a callback
 * that fills fields by name and presses buttons. Edit tests build the dialog on the event thread
 * with Beef.edt, while a thread from TestInstallation.answer waits for that dialog and drives it,
 * and joinAll waits for those threads before any assertion. Most tests end by requiring
 * Beef.errors to print as an empty list.
 */
package com.renriRo.ranchManager.beef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.CustomAnimalEvent;
import com.renriRo.ranchManager.data.beef.LactationRecord;
import com.renriRo.ranchManager.data.beef.MilkRecord;
import com.renriRo.ranchManager.data.beef.MilkTestRecord;
import com.renriRo.ranchManager.data.beef.ReminderEvent;
import com.renriRo.ranchManager.data.beef.ShowAnimalEvent;
import com.renriRo.ranchManager.data.model.Time;
import com.renriRo.ranchManager.ui.beef.AddNoteAction;
import com.renriRo.ranchManager.ui.beef.AnimalEventAction;
import com.renriRo.ranchManager.ui.beef.AssignToGroupAction;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.CheckRemindersAction;
import com.renriRo.ranchManager.ui.beef.MilkAnimalAction;
import com.renriRo.ranchManager.ui.beef.MilkTestAction;
import com.renriRo.ranchManager.ui.beef.ReminderEventAction;
import com.renriRo.ranchManager.ui.beef.ShowAnimalAction;

import org.junit.Test;

/** Milking, milk tests and the record-keeping actions (notes, reminders, shows, own events, groups) on a selected dam. */
public class BeefDairyAndRecordsTest extends BeefCase
{
    @Test
    public void milkingAndMilkTestStartTheCowsLactation() throws Exception
    {
        Beef.open("BeefDairy");
        BeefAnimal cow = Beef.animal("Milk Cow", 1, Beef.year() - 4);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);

        // Beef.act runs the action for the cow in the dams view and passes the dialog named
        // MilkAnimalDialog to the callback.
        Beef.act(dams, cow, MilkAnimalAction.class, "MilkAnimalDialog", dialog -> {
            // The start time is given as a Time of 6 and 0, not as text.
            Beef.fill(dialog, "m_startTimeValue", new Time(6, 0));
            Beef.fill(dialog, "m_totalWeightValue", "30");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });
        // The milk test runs after the milking, so both records should belong to the same
        // lactation.
        Beef.act(dams, cow, MilkTestAction.class, "MilkTestDialog", dialog -> {
            Beef.fill(dialog, "m_sampleWeightValue", "2");
            Beef.fill(dialog, "m_protienWeightValue", "0.9");
            Beef.fill(dialog, "m_butterMilkWeightValue", "1.1");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });

        // Saving and reopening makes the checks below read the stored data, not the objects still
        // in memory.
        Beef.saveAndReopen("BeefDairy");
        LactationRecord[] lactations = Beef.find("Milk Cow").getLactationRecords();
        // Exactly one lactation is allowed, so the milking and the milk test did not each start a
        // new one.
        assertEquals(1, lactations.length);
        // The weight comes back as the same string that was entered.
        assertEquals("30", ((MilkRecord)lactations[0].getMilkRecords().get(0)).getMilkWeight());
        assertEquals("0.9", ((MilkTestRecord)lactations[0].getTestRecords().get(0)).getProteinWeight());
        // The string form of an empty list is "[]", so any recorded error fails the test.
        assertEquals("[]", Beef.errors.toString());
    }

    @Test
    public void cancellingARejectedMilkTestEditLeavesTheRecordAsItWas() throws Exception
    {
        Beef.open("BeefMilkTestEdit");
        BeefAnimal cow = Beef.animal("Test Edit Cow", 1, Beef.year() - 4);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Beef.act(dams, cow, MilkAnimalAction.class, "MilkAnimalDialog", dialog -> {
            Beef.fill(dialog, "m_startTimeValue", new Time(6, 0));
            Beef.fill(dialog, "m_totalWeightValue", "30");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.act(dams, cow, MilkTestAction.class, "MilkTestDialog", dialog -> {
            Beef.fill(dialog, "m_sampleWeightValue", "2");
            Beef.fill(dialog, "m_protienWeightValue", "0.9");
            Beef.fill(dialog, "m_butterMilkWeightValue", "1.1");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });
        MilkTestRecord record = (MilkTestRecord)Beef.find("Test Edit Cow").getLactationRecords()[0].getTestRecords().get(0);
        // The cost owner's unique id is saved before the edit so it can be compared afterwards.
        String costOwner = record.getCostOwner().getUniqueId();

        // the edit is refused for its blank protein weight, then cancelled
        Thread refused = TestInstallation.answer("RanchManagerMessageDialog", message -> TestInstallation.press(message, "Ok"));
        Thread editing = TestInstallation.answer("MilkTestDialog", dialog -> {
            // Blanking the protein weight is what makes the first Ok fail.
            Beef.fill(dialog, "m_protienWeightValue", "");
            Beef.fill(dialog, "m_costOwnerValue", "");
            TestInstallation.press(dialog, "Ok");
            // Cancel after the refused Ok must throw away the blanked fields.
            TestInstallation.press(dialog, "Cancel");
        });
        // The dialog is built with the existing record, so it edits that record and does not
        // create a new one.
        Beef.edt(() -> new com.renriRo.ranchManager.ui.beef.MilkTestDialog(record));
        // Both threads must finish before the record is checked, or the asserts could run
        // mid-edit.
        Beef.joinAll(editing, refused);

        assertEquals("0.9", record.getProteinWeight());
        // A cleared owner becomes null, so it would fail against the saved id without throwing.
        assertEquals(costOwner, record.getCostOwner() == null ? null : record.getCostOwner().getUniqueId());
        assertEquals("[]", Beef.errors.toString());
    }

    @Test
    public void noteReminderShowOwnEventAndGroupAreKeptOnTheAnimal() throws Exception
    {
        Beef.open("BeefRecords");
        BeefAnimal cow = Beef.animal("Record Cow", 1, Beef.year() - 4);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);

        // The note, reminder, show, custom event and group are all added before one save, so a
        // single reopen checks that all of them persisted.
        Beef.act(dams, cow, AddNoteAction.class, "AddNoteDialog", dialog -> {
            Beef.fill(dialog, "m_subjectValue", "Limping");
            Beef.fill(dialog, "m_notesValue", "Left hind");
            TestInstallation.press(dialog, "Ok");
        });
        Beef.act(dams, cow, ReminderEventAction.class, "ReminderEventDialog", dialog -> {
            Beef.fill(dialog, "m_subjectValue", "Check hoof");
            TestInstallation.press(dialog, "Ok");
        });
        Beef.act(dams, cow, ShowAnimalAction.class, "ShowAnimalDialog", dialog -> {
            Beef.fill(dialog, "m_showTypeValue", "County fair");
            Beef.fill(dialog, "m_placeValue", "2");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.act(dams, cow, AnimalEventAction.class, "AnimalEventDialog", dialog -> {
            Beef.fill(dialog, "m_typeValue", "Hoof trim");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.act(dams, cow, AssignToGroupAction.class, "AssignToGroupDialog", dialog -> {
            Beef.fill(dialog, "m_groupValue", "North pasture");
            TestInstallation.press(dialog, "Ok");
        });

        Beef.saveAndReopen("BeefRecords");
        cow = Beef.find("Record Cow");
        assertEquals("Limping", cow.getNotes()[0].getSubject());
        // Beef.events picks the cow's events of the given class, and the first of them is taken.
        assertEquals("Check hoof", ((ReminderEvent)Beef.events(cow, ReminderEvent.class).get(0)).getSubject());
        ShowAnimalEvent show = (ShowAnimalEvent)Beef.events(cow, ShowAnimalEvent.class).get(0);
        assertEquals("County fair", show.getShowType());
        assertEquals("2", show.getPlace());
        // Only containment is required, so the stored event type may hold more text than what was
        // typed.
        assertTrue(((CustomAnimalEvent)Beef.events(cow, CustomAnimalEvent.class).get(0)).getEventType().contains("Hoof trim"));
        assertEquals("North pasture", cow.getGroup());
        assertEquals("[]", Beef.errors.toString());
    }

    @Test
    public void checkingRemindersDismissesTheDueReminder() throws Exception
    {
        Beef.open("BeefReminders");
        BeefAnimal cow = Beef.animal("Reminder Cow", 1, Beef.year() - 4);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Beef.act(dams, cow, ReminderEventAction.class, "ReminderEventDialog", dialog -> {
            Beef.fill(dialog, "m_subjectValue", "Vaccinate");
            TestInstallation.press(dialog, "Ok");
        });
        // Exactly one reminder must exist before the check, so the later count of zero shows a
        // removal.
        assertEquals(1, Beef.events(cow, ReminderEvent.class).size());

        Beef.act(dams, cow, CheckRemindersAction.class, "CheckRemindersDialog", dialog -> {
            // The check dialog must list the reminder by its subject.
            assertTrue(TestInstallation.text(dialog).contains("Vaccinate"));
            // Checking all rows and dismissing them takes effect even though the dialog is then
            // closed with Cancel.
            Beef.click(dialog, "m_checkAllButton");
            Beef.click(dialog, "m_dismissCheckedButton");
            Beef.click(dialog, "m_cancelButton");
        });

        Beef.saveAndReopen("BeefReminders");
        // After reopening no reminder is left, so the dismissal was saved.
        assertEquals(0, Beef.events(Beef.find("Reminder Cow"), ReminderEvent.class).size());
        assertEquals("[]", Beef.errors.toString());
    }

    @Test
    public void editingAMilkingWithFeedAndPressingOkKeepsItsFeedCost() throws Exception
    {
        Beef.open("BeefMilkFeedEdit");
        BeefAnimal cow = Beef.animal("Feed Cow", 1, Beef.year() - 4);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Beef.act(dams, cow, MilkAnimalAction.class, "MilkAnimalDialog", dialog -> {
            Beef.fill(dialog, "m_startTimeValue", new Time(6, 0));
            Beef.fill(dialog, "m_totalWeightValue", "30");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            Beef.fill(dialog, "m_feedTypeValue", "Grain");
            // A feed quantity of 2 at a cost of 5 is entered, which gives the total of 10 checked
            // below.
            Beef.fill(dialog, "m_feedQuantityValue", "2");
            Beef.fill(dialog, "m_feedUnitsValue", "lb");
            Beef.fill(dialog, "m_feedCostValue", "5");
            TestInstallation.press(dialog, "Ok");
        });
        MilkRecord record = (MilkRecord)Beef.find("Feed Cow").getLactationRecords()[0].getMilkRecords().get(0);
        // The total is checked before the edit so the later assertion compares against a known
        // value.
        assertEquals("10", record.getFeedEvent().getCost());

        // 2 units at 5 are stored as 10; the edit shows 5 per unit again, so OK keeps 10
        Thread editing = TestInstallation.answer("MilkAnimalDialog", dialog -> TestInstallation.press(dialog, "Ok"));
        Beef.edt(() -> new com.renriRo.ranchManager.ui.beef.MilkAnimalDialog(record));
        Beef.joinAll(editing);

        // The cost must still be 10 and not 5 or 20, so the per-unit value the dialog shows is
        // turned back into the total.
        assertEquals("10", record.getFeedEvent().getCost());
        assertEquals("[]", Beef.errors.toString());
    }

    @Test
    public void cancellingAMilkingEditAfterARefusedOkLeavesTheRecordAsItWas() throws Exception
    {
        Beef.open("BeefMilkEditCancel");
        BeefAnimal cow = Beef.animal("Edit Cow", 1, Beef.year() - 4);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Beef.act(dams, cow, MilkAnimalAction.class, "MilkAnimalDialog", dialog -> {
            Beef.fill(dialog, "m_startTimeValue", new Time(6, 0));
            Beef.fill(dialog, "m_totalWeightValue", "30");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });
        // The record is taken straight from the model, without a save, and the same object is
        // passed to the edit dialog.
        MilkRecord record = (MilkRecord)Beef.find("Edit Cow").getLactationRecords()[0].getMilkRecords().get(0);

        // a new weight and no cost owner: OK is refused for the owner, and the edit is cancelled
        Thread editing = TestInstallation.answer("MilkAnimalDialog", dialog -> {
            // The new weight of 45 must not reach the record once the edit is cancelled.
            Beef.fill(dialog, "m_totalWeightValue", "45");
            // The cost owner is cleared so that Ok is refused.
            Beef.fill(dialog, "m_costOwnerValue", "");
            TestInstallation.press(dialog, "Ok");
            TestInstallation.press(dialog, "Cancel");
        });
        Beef.edt(() -> new com.renriRo.ranchManager.ui.beef.MilkAnimalDialog(record));
        Beef.joinAll(editing);

        // The weight is still 30 from the first milking.
        assertEquals("30", record.getMilkWeight());
        // The owner is compared by display name, and a cleared owner turns into null so it fails
        // against the ranch name.
        assertEquals(Beef.RANCH, record.getCostOwner() == null ? null : record.getCostOwner().getDisplayName());
    }
}
