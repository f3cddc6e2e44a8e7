/*
 * Drives the goat pages end to end. Each test opens a project, adds or selects does and runs an
 * event action; a GoatActions responder thread fills that action's modal dialog and presses OK.
 * Most tests then save and reopen the project to read the stored goats and their events. Several
 * tests also work the goat editor directly on the event thread, setting fields found by reflection
 * and calling saveEntity, whose boolean is asserted with TestInstallation.MESSAGES as the failure
 * text. GoatActions.LEFT_OPEN and TestInstallation.ERRORS are static and gather problems across a
 * test; they are checked after each one.
 */
package com.renriRo.ranchManager.goat;

import static com.renriRo.ranchManager.goat.GoatActions.set;
import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.goat.AnimalBirthedEvent;
import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.LactationRecord;
import com.renriRo.ranchManager.data.goat.MilkRecord;
import com.renriRo.ranchManager.data.goat.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.goat.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.goat.ReminderEvent;
import com.renriRo.ranchManager.data.goat.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.goat.ShearAnimalEvent;
import com.renriRo.ranchManager.data.goat.ShowAnimalEvent;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.Time;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.MilkAnimalDialog;
import com.renriRo.ranchManager.ui.goat.MultiAnimalEntryAction;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.editor.AnimalGestationHistoryPanel;
import com.renriRo.ranchManager.ui.goat.editor.GoatAnimalEditor;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.TimeEntryField;

import java.util.Vector;

import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

/** More goat actions: births, buying, multi-animal entry, notes, reminders, scores, shows, milk. */
public class GoatEventsMoreTest extends GoatDriver.Base
{
    @After
    public void noDialogLeftOpenAndNoProgramError()
    {
        assertTrue("dialogs refused their entry: " + GoatActions.LEFT_OPEN, GoatActions.LEFT_OPEN.isEmpty());
        // The text of ERRORS becomes the failure message, so the recorded program errors appear in
        // the report.
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
        // LEFT_OPEN is static and shared with GoatEventsTest; clearing it keeps this test's
        // entries out of the next test's check.
        GoatActions.LEFT_OPEN.clear();
    }

    @Test
    public void kiddingOpensTheEditorOnTheKidAndTheDamGetsTheBirth()
    {
        // herd opens the project, adds K1 as a doe born 2018-03-01, shows the herd dams page and
        // selects her, so the lamb action acts on K1 alone.
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatKid", "K1");
        // Only the birth date is filled. Confirming the calved dialog leaves the goat editor on a
        // new kid whose dam is K1, which the next block checks.
        GoatActions.run(dams, "m_lambAction", "AnimalCalvedDialog", dialog -> set(dialog, "m_calvedDateValue", date(2021, 3, 10)));
        // The goat panel is reached through the category's presentation details, because the run
        // helper does not return it.
        GoatAnimalPanel panel = (GoatAnimalPanel)TestInstallation.category("GoatAnimalCategory").getEntityTypeManager().getPresentationDetails().getComponent();
        // The editor's fields are read and written by reflection on the event thread, and
        // saveEntity's boolean is handed back out of edt.
        boolean saved = edt(() -> {
            GoatAnimalEditor editor = field(panel, "m_goatEditorPanel");
            assertTrue("the editor is shown", editor.isShowing());
            assertEquals("K1", editor.getEntity().getDam().getDisplayName());
            // The kid's identification, gender and owner are typed into the main page's sub-panels
            // before the save.
            Object main = field(editor, "m_mainPage");
            ((JTextComponent)field(field(main, "m_identificationPanel"), "m_displayIdValue")).setText("K1-kid");
            ((AutoCompleteTextField)field(field(main, "m_characteristicsPanel"), "m_genderValue")).setText(UIConstants.loadString("S_MALE"));
            ((AutoCompleteTextField)field(field(main, "m_ownerPanel"), "m_ownerValue")).setText(GoatHerd.OWNER);
            return editor.saveEntity();
        });
        // If the save is refused, the program's messages say why, so they serve as the assertion
        // text.
        assertTrue(TestInstallation.MESSAGES.toString(), saved);
        // Saving and opening the project again makes the checks below read what was stored, not
        // the objects just edited.
        GoatEventsTest.reopen("goatKid");
        GoatAnimal kid = GoatHerd.goat("K1-kid");
        assertEquals("K1", kid.getDam().getDisplayName());
        // The birth year 2021 comes from the calved date 2021-03-10 entered in the dialog.
        assertEquals(2021, kid.getBirthDate().getYear());
        // Exactly one birth event on K1: the kid is recorded on the dam once.
        assertEquals(1, GoatActions.events("K1", AnimalBirthedEvent.class).size());
    }

    @Test
    public void buyingADoeAddsHerWithThePurchase()
    {
        // B0 only gives the dams page a selection; the buy dialog creates a separate new animal,
        // Bought1.
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatBuy", "B0");
        GoatActions.run(dams, "m_buyAction", "BuyAnimalDialog", dialog -> {
            set(dialog, "m_displayNameValue", "Bought1");
            set(dialog, "m_genderValue", UIConstants.loadString("S_FEMALE"));
            set(dialog, "m_hornsValue", UIConstants.loadString("S_POLLED"));
            set(dialog, "m_breedValue", GoatHerd.BREED);
            set(dialog, "m_birthDateValue", date(2019, 2, 2));
            set(dialog, "m_sellerValue", GoatHerd.SELLER);
            set(dialog, "m_buyerValue", GoatHerd.OWNER);
            set(dialog, "m_saleDateValue", date(2021, 2, 2));
            set(dialog, "m_salePriceValue", "300");
        });
        GoatEventsTest.reopen("goatBuy");
        Vector<AnimalEvent> bought = GoatActions.events("Bought1", PurchaseAnimalEvent.class);
        assertEquals(1, bought.size());
        // The price typed as "300" is stored and compared as text, not as a number.
        assertEquals("300", ((PurchaseAnimalEvent)bought.get(0)).getSalePrice());
        // getSeller returns an entity, and its display name must equal the name typed into the
        // seller field.
        assertEquals(GoatHerd.SELLER, ((PurchaseAnimalEvent)bought.get(0)).getSeller().getDisplayName());
    }

    @Test
    public void multiAnimalEntryAddsOneGoatPerNumber()
    {
        // Nothing is selected here. The multi-entry action is created directly and run with the
        // panel as the event source.
        GoatAnimalPanel panel = GoatHerd.open("goatMulti");
        GoatActions.run(new MultiAnimalEntryAction(), panel, "MultiAnimalEntryDialog", dialog -> {
            set(dialog, "m_prefixValue", "M-");
            set(dialog, "m_startValue", "10");
            set(dialog, "m_endValue", "12");
            set(dialog, "m_genderValue", UIConstants.loadString("S_FEMALE"));
            set(dialog, "m_hornsValue", UIConstants.loadString("S_POLLED"));
            set(dialog, "m_breedValue", GoatHerd.BREED);
            set(dialog, "m_ownerValue", GoatHerd.OWNER);
            set(dialog, "m_birthDateValue", date(2020, 1, 1));
        });
        GoatEventsTest.reopen("goatMulti");
        // Prefix M- with start 10 and end 12 gives three goats, M-10, M-11 and M-12, so both ends
        // of the range are included.
        for (String name : new String[] { "M-10", "M-11", "M-12" })
            assertNotNull(name, GoatHerd.goat(name));
        // The absence of M-13 shows that numbering stops at the end value; the test relies on
        // GoatHerd.goat returning null for a name that is not stored.
        assertEquals(null, GoatHerd.goat("M-13"));
    }

    @Test
    public void noteGoesOnEachSelectedDoe()
    {
        // Both does are selected, so the one dialog answer has to put a note on each of them.
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatNote", "N1", "N2");
        GoatActions.run(dams, "m_noteAction", "AddNoteDialog", dialog -> {
            set(dialog, "m_noteDateValue", date(2021, 5, 1));
            set(dialog, "m_subjectValue", "Vet visit");
            set(dialog, "m_notesValue", "Looked healthy");
        });
        GoatEventsTest.reopen("goatNote");
        // Each doe's first note must carry the subject typed once into the dialog.
        assertEquals("Vet visit", GoatHerd.goat("N1").getNotes()[0].getSubject());
        assertEquals("Vet visit", GoatHerd.goat("N2").getNotes()[0].getSubject());
    }

    @Test
    public void reminderIsSetAndFoundByCheckReminders()
    {
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatRemind", "R1");
        GoatActions.run(dams, "m_reminderAction", "ReminderEventDialog", dialog -> {
            set(dialog, "m_eventDateValue", date(2021, 12, 24));
            set(dialog, "m_subjectValue", "Booster shot");
        });
        // This read happens before any save, so the reminder is already on the goat in memory once
        // the dialog has closed.
        Vector<AnimalEvent> reminders = GoatActions.events("R1", ReminderEvent.class);
        assertEquals(1, reminders.size());
        assertEquals("Booster shot", ((ReminderEvent)reminders.get(0)).getSubject());
        GoatEventsTest.reopen("goatRemind");
        // After the save and reopen the count is still 1: the reminder was stored, and not twice.
        assertEquals(1, GoatActions.events("R1", ReminderEvent.class).size());
    }

    @Test
    public void scoreShowShearAndParasiteTestsAreRecorded()
    {
        // The four actions below run one after another on the same page with X1 selected. Each run
        // starts its own responder and waits up to 30 seconds for it before the next action
        // begins.
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatScores", "X1");
        GoatActions.run(dams, "m_scoreAction", "ScoreAnimalDialog", dialog -> {
            set(dialog, "m_scoreDateValue", date(2021, 6, 10));
            set(dialog, "m_scoreValue", "3");
            set(dialog, "m_animalWeightValue", "130");
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
        });
        GoatActions.run(dams, "m_showAction", "ShowAnimalDialog", dialog -> {
            set(dialog, "m_showDateValue", date(2021, 7, 10));
            set(dialog, "m_placeValue", "1");
            set(dialog, "m_showTypeValue", "County fair");
            set(dialog, "m_showClassValue", "Senior doe");
            set(dialog, "m_totalEntriesValue", "12");
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
        });
        GoatActions.run(dams, "m_shearAction", "ShearAnimalDialog", dialog -> {
            set(dialog, "m_shearDateValue", date(2021, 8, 10));
            set(dialog, "m_fleeceWeightValue", "2");
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
        });
        GoatActions.run(dams, "m_parasiteAction", "ParasiteTestsDialog", dialog -> {
            set(dialog, "m_testDateValue", date(2021, 9, 10));
            set(dialog, "m_famachaScoreValue", "2");
            set(dialog, "m_fecalEggCountValue", "400");
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
        });
        GoatEventsTest.reopen("goatScores");
        // Each event type is fetched by class. The body score comes back as the text "3" that was
        // typed in.
        assertEquals("3", ((ScoreAnimalEvent)GoatActions.events("X1", ScoreAnimalEvent.class).get(0)).getBodyScore());
        assertEquals("1", ((ShowAnimalEvent)GoatActions.events("X1", ShowAnimalEvent.class).get(0)).getPlace());
        assertEquals(1, GoatActions.events("X1", ShearAnimalEvent.class).size());
        assertEquals("400", ((ParasiteTestsEvent)GoatActions.events("X1", ParasiteTestsEvent.class).get(0)).getFecalEggCount());
    }

    @Test
    public void embryoTransplantRecordsTheGeneticParents()
    {
        // The sire and donor are added before the dams page is shown, so the names typed into the
        // dialog's sire and dam fields refer to existing goats.
        GoatAnimalPanel panel = GoatHerd.open("goatEmbryo");
        GoatHerd.add(panel, "ESire", "S_MALE", date(2016, 1, 1));
        GoatHerd.add(panel, "EDonor", "S_FEMALE", date(2016, 1, 1));
        GoatHerd.add(panel, "ERecipient", "S_FEMALE", date(2017, 1, 1));
        GoatAnimalActionSupport dams = GoatActions.show(panel, GoatAnimalPanel.VIEW_HERD_DAMS);
        // Only the recipient is selected. The event goes on her, and the sire and donor are kept
        // on it as the genetic parents.
        GoatActions.select(dams, "ERecipient");
        GoatActions.run(dams, "m_transplantAction", "EmbryoTransplantDialog", dialog -> {
            set(dialog, "m_aiDateValue", date(2021, 10, 1));
            set(dialog, "m_sireValue", "ESire");
            set(dialog, "m_damValue", "EDonor");
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
        });
        GoatEventsTest.reopen("goatEmbryo");
        // The event is read from the recipient's events, not from the donor's.
        EmbryoTransplantEvent event = (EmbryoTransplantEvent)GoatActions.events("ERecipient", EmbryoTransplantEvent.class).get(0);
        assertEquals("ESire", event.getSire().getDisplayName());
        assertEquals("EDonor", event.getDam().getDisplayName());
    }

    @Test
    public void milkingTwoDoesSplitsTheWeightAndShowsTheDairyPage()
    {
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatMilk", "Milk1", "Milk2");
        // The milk dialog takes one total weight for both selected does, along with a start time
        // of 6:30.
        GoatActions.run(dams, "m_milkAction", "MilkAnimalDialog", dialog -> {
            set(dialog, "m_milkingDateValue", date(2021, 4, 20));
            ((TimeEntryField)field(dialog, "m_startTimeValue")).setTime(new Time(6, 30));
            set(dialog, "m_totalWeightValue", "10");
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
        });
        GoatEventsTest.reopen("goatMilk");
        // A total of 10 entered for two does is split evenly. Each doe's single milk record must
        // hold 5.0, compared within 0.001 because the value is parsed from text.
        for (String doe : new String[] { "Milk1", "Milk2" })
        {
            // The first milking starts exactly one lactation record on each doe.
            LactationRecord[] lactations = GoatHerd.goat(doe).getLactationRecords();
            assertEquals(1, lactations.length);
            Vector milked = lactations[0].getMilkRecords();
            assertEquals(1, milked.size());
            assertEquals(5.0, Double.parseDouble(((MilkRecord)milked.get(0)).getMilkWeight()), 0.001);
        }
        // After the reopen, the panel is taken from the category again rather than from a
        // variable.
        GoatAnimalPanel panel = (GoatAnimalPanel)TestInstallation.category("GoatAnimalCategory").getEntityTypeManager().getPresentationDetails().getComponent();
        boolean saved = edt(() -> {
            // The test expects the editor opened on Milk1 to offer a dairy page, because she now
            // has milk records.
            panel.switchToGoatEditorPage(GoatHerd.goat("Milk1"), null);
            GoatAnimalEditor editor = field(panel, "m_goatEditorPanel");
            assertTrue("the dairy page is shown for a milked doe", (Boolean)field(editor, "m_hasDairyPage"));
            // the dairy page's linear appraisal
            Object appraisal = field(field(editor, "m_dairyPage"), "m_productionSummaryPanel");
            set(appraisal, "m_dateValue", date(2021, 8, 8));
            set(appraisal, "m_scoreValue", "88");
            set(appraisal, "m_mammaryValue", "90");
            // Saving the editor stores the appraisal date, score and mammary score on the doe;
            // they are checked after another reopen.
            return editor.saveEntity();
        });
        assertTrue(TestInstallation.MESSAGES.toString(), saved);
        GoatEventsTest.reopen("goatMilk");
        assertEquals("88", GoatHerd.goat("Milk1").getLinearAppraisalScore());
        assertEquals("90", GoatHerd.goat("Milk1").getMammaryScore());
        assertEquals(2021, GoatHerd.goat("Milk1").getLinearAppraisalDate().getYear());
    }

    @Test
    public void editingAMilkRecordWithFeedAndPressingOkKeepsItsFeedCost()
    {
        // The project is opened so that the owner category and the dialog have a running program;
        // no goat is added.
        GoatHerd.open("goatMilkEdit");
        MilkRecord record = new MilkRecord();
        record.setDate(date(2021, 4, 20));
        record.setStartTime(new Time(6, 30));
        record.setMilkWeight("5");
        // The cost owner is stored as the owner's unique id, found by matching display names among
        // the OwnerCategory entities. If no name matches, setCostOwner is never called.
        for (Object owner : TestInstallation.entities("OwnerCategory"))
            if (GoatHerd.OWNER.equals(((com.renriRo.ranchManager.data.model.Entity)owner).getDisplayName()))
                record.setCostOwner(((com.renriRo.ranchManager.data.model.Entity)owner).getUniqueId());
        // 2 lb of hay at 5 a pound: the record stores the total, 10
        FeedApplicationEvent feed = new FeedApplicationEvent();
        feed.setEventDate(date(2021, 4, 20));
        feed.setFeedType("Hay");
        feed.setFeedUnits("lb");
        feed.setQuantity(2);
        feed.setCost("10");
        record.setFeedEvent(feed);
        // The responder is started before the dialog is built and gets no fill, so it only presses
        // OK on the dialog as the record filled it.
        Thread answer = GoatActions.respond("MilkAnimalDialog", null);
        // The dialog is built on the event thread around the prepared record, and isCancelled is
        // read once the constructor returns.
        boolean cancelled = edt(() -> new MilkAnimalDialog(record).isCancelled());
        try { answer.join(30000); } catch (InterruptedException exc) { }
        assertFalse(TestInstallation.MESSAGES.toString(), cancelled);
        // After OK the feed event's cost must still read the stored total, 10.
        assertEquals(10.0, Double.parseDouble(record.getFeedEvent().getCost()), 0.001);
    }

    @Test
    public void deletingOneTwinLeavesTheOtherTwinsBirthOnTheDam()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatTwins");
        GoatHerd.add(panel, "Twin Dam", "S_FEMALE", date(2016, 1, 1));
        GoatHerd.add(panel, "Twin A", "S_FEMALE", date(2021, 3, 3), null, "Twin Dam");
        GoatAnimal twinB = GoatHerd.add(panel, "Twin B", "S_MALE", date(2021, 3, 3), null, "Twin Dam");
        // Both twins were added with Twin Dam as their dam, and each addition put a birth event on
        // her, giving two.
        assertEquals(2, GoatActions.events("Twin Dam", AnimalBirthedEvent.class).size());
        // The delete asks a question; this responder answers Yes from another thread while the
        // delete runs on the event thread.
        Thread yes = TestInstallation.answer("RanchManagerQuestionDialog", dialog -> TestInstallation.press(dialog, "Yes"));
        edt(() -> {
            panel.switchToGoatEditorPage(twinB, null);
            GoatAnimalEditor editor = field(panel, "m_goatEditorPanel");
            // DeleteAction is an inner class of the editor, so it is created on this editor
            // instance and run with a null event.
            editor.new DeleteAction().actionPerformed(null);
            return null;
        });
        // The Yes gets up to 10 seconds before the project is saved and reopened.
        try { yes.join(10000); } catch (InterruptedException exc) { }
        GoatEventsTest.reopen("goatTwins");
        assertEquals(null, GoatHerd.goat("Twin B"));
        Vector<AnimalEvent> births = GoatActions.events("Twin Dam", AnimalBirthedEvent.class);
        // One birth is left, and it names Twin A: deleting Twin B removed his own birth but kept
        // his twin's.
        assertEquals(1, births.size());
        assertEquals("Twin A", ((AnimalBirthedEvent)births.get(0)).getCalf().getDisplayName());
    }

    @Test
    public void deletingATwinWhoseBirthIsGoneFromTheDamLeavesTheOtherTwinsBirth()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatTwinGone");
        GoatHerd.add(panel, "Gone Dam", "S_FEMALE", date(2016, 1, 1));
        GoatHerd.add(panel, "Gone A", "S_FEMALE", date(2021, 3, 3), null, "Gone Dam");
        GoatAnimal twinB = GoatHerd.add(panel, "Gone B", "S_MALE", date(2021, 3, 3), null, "Gone Dam");
        // Twin B's birth is taken off the dam first, as deleting it on the dam's event page does.
        edt(() -> {
            // The stored dam is cloned, Twin B's birth is deleted from the clone, and the change
            // is stored through updateEntity, before Twin B himself is deleted.
            GoatAnimal dam = (GoatAnimal)GoatHerd.goat("Gone Dam").cloneEntity();
            for (AnimalEvent event : GoatActions.events("Gone Dam", AnimalBirthedEvent.class))
                if (((AnimalBirthedEvent)event).getCalf().getDisplayName().equals("Gone B"))
                    dam.deleteEvent(event);
            TestInstallation.category("GoatAnimalCategory").updateEntity(dam);
            return null;
        });
        // Two births minus Twin B's leaves one on the dam.
        assertEquals(1, GoatActions.events("Gone Dam", AnimalBirthedEvent.class).size());
        Thread yes = TestInstallation.answer("RanchManagerQuestionDialog", dialog -> TestInstallation.press(dialog, "Yes"));
        edt(() -> {
            // Twin B is now deleted while the dam holds no birth of his; the delete must still
            // leave Gone A's birth in place.
            panel.switchToGoatEditorPage(twinB, null);
            GoatAnimalEditor editor = field(panel, "m_goatEditorPanel");
            editor.new DeleteAction().actionPerformed(null);
            return null;
        });
        try { yes.join(10000); } catch (InterruptedException exc) { }
        GoatEventsTest.reopen("goatTwinGone");
        assertEquals(null, GoatHerd.goat("Gone B"));
        Vector<AnimalEvent> births = GoatActions.events("Gone Dam", AnimalBirthedEvent.class);
        assertEquals(1, births.size());
        assertEquals("Gone A", ((AnimalBirthedEvent)births.get(0)).getCalf().getDisplayName());
    }

    @Test
    public void aBreedingOnTheGestationPageGivesTheKidItsSire()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatGestation");
        GoatHerd.add(panel, "Gest Buck", "S_MALE", date(2016, 1, 1));
        GoatAnimal doe = GoatHerd.add(panel, "Gest Doe", "S_FEMALE", date(2017, 1, 1));
        boolean saved = edt(() -> {
            panel.switchToGoatEditorPage(doe, null);
            // The breeding date and sire are entered on the doe's gestation page, kept with its
            // SaveAction, and then the editor itself is saved.
            GoatAnimalEditor editor = field(panel, "m_goatEditorPanel");
            AnimalGestationHistoryPanel gestation = field(editor, "m_gestationHistoryPanel");
            GoatActions.set(gestation, "m_breedDateValue", date(2021, 1, 1));
            GoatActions.set(gestation, "m_sireValue", "Gest Buck");
            gestation.new SaveAction().actionPerformed(null);
            return editor.saveEntity();
        });
        assertTrue(TestInstallation.MESSAGES.toString(), saved);
        // The breeding added exactly one gestation record to the doe.
        assertEquals(1, GoatHerd.goat("Gest Doe").getGestationData().length);

        GoatAnimalActionSupport dams = GoatActions.show(panel, GoatAnimalPanel.VIEW_HERD_DAMS);
        GoatActions.select(dams, "Gest Doe");
        // The kidding date 2021-05-31 is 150 days after the breeding on 2021-01-01 (31 + 28 + 31 +
        // 30 + 30).
        GoatActions.run(dams, "m_lambAction", "AnimalCalvedDialog", dialog -> set(dialog, "m_calvedDateValue", date(2021, 5, 31)));
        boolean kidSaved = edt(() -> {
            GoatAnimalEditor editor = field(panel, "m_goatEditorPanel");
            // The new kid already has Gest Buck as its sire, taken from the doe's breeding, before
            // anything is typed in the editor.
            assertEquals("Gest Buck", editor.getEntity().getSire().getDisplayName());
            Object main = field(editor, "m_mainPage");
            ((JTextComponent)field(field(main, "m_identificationPanel"), "m_displayIdValue")).setText("Gest Kid");
            ((AutoCompleteTextField)field(field(main, "m_characteristicsPanel"), "m_genderValue")).setText(UIConstants.loadString("S_FEMALE"));
            ((AutoCompleteTextField)field(field(main, "m_ownerPanel"), "m_ownerValue")).setText(GoatHerd.OWNER);
            return editor.saveEntity();
        });
        assertTrue(TestInstallation.MESSAGES.toString(), kidSaved);
        GoatEventsTest.reopen("goatGestation");
        assertEquals("Gest Buck", GoatHerd.goat("Gest Kid").getSire().getDisplayName());
        assertEquals("Gest Doe", GoatHerd.goat("Gest Kid").getDam().getDisplayName());
        // The breeding record still names its sire after the kid is saved and the project
        // reopened.
        assertEquals("Gest Buck", GoatHerd.goat("Gest Doe").getGestationData()[0].getSire().getDisplayName());
    }
}
