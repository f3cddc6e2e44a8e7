/*
 * Drives each event job the species herd dam page offers: it enters dams through the herd editor,
 * selects them in the dam list, runs one page action and fills its dialog in the callback, then
 * saves and reopens the project before asserting on the stored events. The dams and reopen helpers
 * give every job the same order of steps: open, add, show, select, act, save, open again, check.
 * The checks after the reopen therefore read what was persisted, not what the open editor still
 * holds. The check method is run between tests and reads the shared Actions and TestInstallation
 * lists.
 */
package com.renriRo.ranchManager.sheep;

import static com.renriRo.ranchManager.sheep.Actions.event;
import static com.renriRo.ranchManager.sheep.Actions.events;
import static com.renriRo.ranchManager.sheep.Actions.set;
import static com.renriRo.ranchManager.sheep.Herd.call;
import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.model.Entity;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;

/**
 * The event jobs the species herd pages share (their packages mirror each other), run on dams
 * selected in the herd dam list with the action's dialog answered; each checks the event on the
 * animals after the project is saved and opened again. The species tests call these.
 */
public final class EventCases
{
    /**
     * Only static jobs live here, so instances are never made.
     */
    private EventCases() { }

    /**
     * This view key goes both to Actions.show, to bring up the dam list, and to Herd.listed, which
     * wraps it in a ViewIdentifier with the herd's category id.
     */
    public static final String DAMS = "VIEW_HERD_DAMS";

    /** Clears what the last test left and checks that nothing was refused or failed. */
    public static void check()
    {
        // Both lists are read as text before anything is cleared, so the assertion messages show
        // exactly what was left over.
        String left = Actions.LEFT_OPEN.toString();
        String errors = TestInstallation.ERRORS.toString();
        // LEFT_OPEN is cleared before the asserts, so a failing assertion still leaves it empty
        // for the next test; ERRORS is only read here.
        Actions.LEFT_OPEN.clear();
        // Comparing the printed form to "[]" passes only when the collection prints as empty.
        assertTrue("dialogs refused their entry: " + left, left.equals("[]"));
        assertTrue(errors, errors.equals("[]"));
    }

    /** Opens the project, enters the dams and selects them in the herd dam list. */
    public static JComponent dams(Herd herd, String project, String... dams)
    {
        herd.open(project);
        // Every dam is a female born on 2018-03-01; Herd.add throws an AssertionError if the
        // editor refuses one, so a bad entry stops the job here rather than at a later check. With
        // no names given, the list is shown with nothing entered or selected.
        for (String dam : dams) herd.add(dam, "S_FEMALE", date(2018, 3, 1));
        JComponent page = Actions.show(herd, DAMS);
        // All of the named dams end up selected, so a job that leaves this selection alone acts on
        // all of them.
        Actions.select(page, dams);
        return page;
    }

    public static void reopen(Herd herd, String project)
    {
        // The save must come first: Herd.open reloads the project, and its setup adds the owners
        // and the breed only when find reports them missing, so reopening never duplicates them.
        TestInstallation.save();
        herd.open(project);
    }

    public static void weighing(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "W1", "W2");
        // The two apply-all buttons are clicked only after the date and weight are in place; the
        // loop after the reopen expects each of the two dams to carry 120 and the 2021 date.
        Actions.run(dams, "m_weighAction", "WeighAnimalDialog", dialog -> {
            set(dialog, "m_weighDateValue", date(2021, 6, 1));
            set(dialog, "m_animalWeightValue", "120");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
            ((AbstractButton)field(dialog, "m_applyAllDate")).doClick();
            ((AbstractButton)field(dialog, "m_applyAllWeight")).doClick();
        });
        reopen(herd, project);
        for (String dam : new String[] { "W1", "W2" })
        {
            Object weighed = event(herd, dam, "WeighAnimalEvent");
            assertEquals("120", call(weighed, "getAnimalWeight"));
            // Only the year of the stored date is compared, so a day or month shift inside 2021
            // would still pass.
            assertEquals(2021, ((com.renriRo.ranchManager.data.model.Date)call(weighed, "getEventDate")).getYear());
        }
    }

    public static void treatment(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "T1");
        // The withdrawal and the cost owner are entered so the dialog can be accepted, but only
        // treat-for and treat-with are checked after the reopen.
        Actions.run(dams, "m_treatAction", "TreatAnimalDialog", dialog -> {
            set(dialog, "m_treatDateValue", date(2021, 7, 2));
            set(dialog, "m_treatForValue", "Worms");
            set(dialog, "m_treatWithValue", "Ivermectin");
            set(dialog, "m_withdrawalValue", "14");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        reopen(herd, project);
        Object treated = event(herd, "T1", "TreatAnimalEvent");
        assertEquals("Worms", call(treated, "getTreatFor"));
        assertEquals("Ivermectin", call(treated, "getTreatWith"));
    }

    /**
     * The page action is passed in by the caller, while the dialog class and event type stay the
     * same for each species.
     */
    public static void pregnancyCheck(Herd herd, String project, String actionField)
    {
        JComponent dams = dams(herd, project, "P1");
        Actions.run(dams, actionField, "PregCheckAnimalDialog", dialog -> {
            set(dialog, "m_testDateValue", date(2021, 8, 3));
            set(dialog, "m_testResultValue", true);
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        reopen(herd, project);
        // The result comes back boxed through reflection, so it is compared with Boolean.TRUE
        // rather than as a primitive.
        assertEquals(Boolean.TRUE, call(event(herd, "P1", "PregCheckAnimalEvent"), "getTestResult"));
    }

    public static void breedingByAI(Herd herd, String project)
    {
        // This job skips the dams helper because that helper adds only females. A male has to
        // exist before the dialog's sire entry, "Sire1", can name him.
        herd.open(project);
        herd.add("Sire1", "S_MALE", date(2016, 3, 1));
        herd.add("A1", "S_FEMALE", date(2018, 3, 1));
        JComponent dams = Actions.show(herd, DAMS);
        Actions.select(dams, "A1");
        Actions.run(dams, "m_aiAction", "AIAnimalDialog", dialog -> {
            set(dialog, "m_aiDateValue", date(2021, 9, 4));
            set(dialog, "m_sireValue", "Sire1");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        reopen(herd, project);
        // The sire is read back as an Entity, and only its display name is compared.
        assertEquals("Sire1", ((Entity)call(event(herd, "A1", "AIAnimalEvent"), "getSire")).getDisplayName());
    }

    public static void death(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "D1", "D2");
        // D1 is selected again on its own, and the checks expect only D1 to be affected: D2 gets
        // no death event and stays in the dam list, while D1 leaves it.
        Actions.select(dams, "D1");
        Actions.run(dams, "m_deathAction", "AnimalDeathDialog", dialog -> {
            set(dialog, "m_deathDateValue", date(2021, 10, 5));
            set(dialog, "m_notesValue", "old age");
        });
        reopen(herd, project);
        assertNotNull(event(herd, "D1", "AnimalDeathEvent"));
        // The death must be reachable both as a stored event and through the animal's own
        // getDeathEvent.
        assertNotNull(call(herd.animal("D1"), "getDeathEvent"));
        assertEquals(0, events(herd, "D2", "AnimalDeathEvent").size());
        assertFalse(herd.listed(DAMS).contains("D1"));
        assertTrue(herd.listed(DAMS).contains("D2"));
    }

    public static void sale(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "S1", "S2");
        Actions.select(dams, "S1");
        // The buyer is SELLER, the one owner Herd.open creates with setManaged(false), so the sold
        // dam is expected to leave the dam list. Income recording is switched off.
        Actions.run(dams, "m_sellAction", "SellAnimalDialog", dialog -> {
            set(dialog, "m_saleDateValue", date(2021, 11, 6));
            set(dialog, "m_salePriceValue", "250");
            set(dialog, "m_saleWeightValue", "110");
            set(dialog, "m_buyerValue", Herd.SELLER);
            set(dialog, "m_costOwnerValue", Herd.OWNER);
            set(dialog, "m_recordIncomeValue", false);
        });
        reopen(herd, project);
        assertFalse("sold to a ranch we don't manage", herd.listed(DAMS).contains("S1"));
        assertTrue(herd.listed(DAMS).contains("S2"));
        Object sold = event(herd, "S1", "SellAnimalEvent");
        assertEquals("250", call(sold, "getSalePrice"));
        assertEquals(Herd.SELLER, ((Entity)call(sold, "getBuyer")).getDisplayName());
    }

    /** A dam sold to a ranch the owner also manages stays in the herd, owned by that ranch. */
    public static void saleToAManagedRanch(Herd herd, String project)
    {
        // PARTNER is created as a managed owner, unlike SELLER, so the same sale dialog keeps this
        // dam in the herd.
        JComponent dams = dams(herd, project, "Moved1");
        Actions.run(dams, "m_sellAction", "SellAnimalDialog", dialog -> {
            set(dialog, "m_saleDateValue", date(2021, 11, 6));
            set(dialog, "m_salePriceValue", "250");
            set(dialog, "m_saleWeightValue", "110");
            set(dialog, "m_buyerValue", Herd.PARTNER);
            set(dialog, "m_costOwnerValue", Herd.OWNER);
            set(dialog, "m_recordIncomeValue", false);
        });
        reopen(herd, project);
        assertTrue("still in the herd", herd.listed(DAMS).contains("Moved1"));
        Entity dam = herd.animal("Moved1");
        // The sale date is 2021-11-06: on 2021-12-01, after it, the owner must be PARTNER, and on
        // 2021-10-01, before it, still OWNER.
        assertEquals(Herd.PARTNER, ((Entity)call(dam, "getOwnerForDate", date(2021, 12, 1))).getDisplayName());
        assertEquals(Herd.OWNER, ((Entity)call(dam, "getOwnerForDate", date(2021, 10, 1))).getDisplayName());
    }

    public static void customEvent(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "C1", "C2");
        // The two selected dams receive one dialog's entries; the type is free text and the cost
        // is 5.
        Actions.run(dams, "m_eventAction", "AnimalEventDialog", dialog -> {
            set(dialog, "m_eventDateValue", date(2021, 4, 7));
            set(dialog, "m_typeValue", "Hoof trim");
            set(dialog, "m_costValue", "5");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        reopen(herd, project);
        Object c1 = event(herd, "C1", "CustomAnimalEvent");
        Object c2 = event(herd, "C2", "CustomAnimalEvent");
        // Reference inequality checks that the two dams hold separate event objects, not one
        // shared instance.
        assertFalse("each dam has its own event", c1 == c2);
    }

    public static void note(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "N1", "N2");
        Actions.run(dams, "m_noteAction", "AddNoteDialog", dialog -> {
            set(dialog, "m_noteDateValue", date(2021, 5, 1));
            set(dialog, "m_subjectValue", "Vet visit");
            set(dialog, "m_notesValue", "Looked healthy");
        });
        reopen(herd, project);
        for (String dam : new String[] { "N1", "N2" })
        {
            // Notes are read through the animal's getNotes array rather than the event lookup, and
            // each dam must have exactly one.
            Object[] notes = (Object[])call(herd.animal(dam), "getNotes");
            assertEquals(dam, 1, notes.length);
            assertEquals("Vet visit", call(notes[0], "getSubject"));
        }
    }

    public static void reminder(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "R1");
        Actions.run(dams, "m_reminderAction", "ReminderEventDialog", dialog -> {
            set(dialog, "m_eventDateValue", date(2021, 12, 24));
            set(dialog, "m_subjectValue", "Booster shot");
        });
        reopen(herd, project);
        // The reminder is found by its event type, and its subject must survive the save.
        assertEquals("Booster shot", call(event(herd, "R1", "ReminderEvent"), "getSubject"));
    }

    /** The birth action opens the editor on the newborn with its dam; the dam gets the birth. */
    public static void birth(Herd herd, String project, String actionField, String birthEvent)
    {
        JComponent dams = dams(herd, project, "K1");
        // The dialog only takes the birth date. The checks that follow expect the animal editor to
        // open on a new animal whose dam is already K1.
        Actions.run(dams, actionField, "AnimalCalvedDialog", dialog -> set(dialog, "m_calvedDateValue", date(2021, 3, 10)));
        // The editor work runs through edt, which returns the save's result, and the assertion
        // follows outside that call.
        boolean saved = edt(() -> {
            Object editor = herd.editor();
            // The editor has to be showing on screen before its fields are filled.
            assertTrue("the editor is shown", ((JComponent)editor).isShowing());
            assertEquals("K1", ((Entity)call(call(editor, "getEntity"), "getDam")).getDisplayName());
            Object main = field(editor, "m_mainPage");
            ((JTextComponent)field(field(main, "m_identificationPanel"), "m_displayIdValue")).setText("K1-young");
            ((AutoCompleteTextField)field(field(main, "m_characteristicsPanel"), "m_genderValue")).setText(herd.string("S_MALE"));
            ((AutoCompleteTextField)field(field(main, "m_ownerPanel"), "m_ownerValue")).setText(Herd.OWNER);
            // saveEntity returns false when the editor refuses, and the assertion below then
            // prints the collected MESSAGES.
            return (Boolean)call(editor, "saveEntity");
        });
        assertTrue(TestInstallation.MESSAGES.toString(), saved);
        reopen(herd, project);
        // After the reopen, the newborn is checked from both sides: it names K1 as its dam and has
        // a 2021 birth date, and K1's birth event names it as the calf.
        Entity young = herd.animal("K1-young");
        assertEquals("K1", ((Entity)call(young, "getDam")).getDisplayName());
        assertEquals(2021, ((com.renriRo.ranchManager.data.model.Date)call(young, "getBirthDate")).getYear());
        assertEquals("K1-young", ((Entity)call(event(herd, "K1", birthEvent), "getCalf")).getDisplayName());
    }

    /**
     * The month's calendar (the journal's schedule and calendar report gather it from each
     * category) shows the treatment, the breeding, the reminder and the note of the dam on their
     * days, and only in their month.
     */
    public static void calendar(Herd herd, String project)
    {
        // This job adds a sire itself because the breeding dialog needs one, then runs four
        // dialogs on Cal1 in July 2021: treatment on the 2nd, breeding on the 5th, reminder on the
        // 20th and note on the 22nd.
        herd.open(project);
        herd.add("CalSire", "S_MALE", date(2016, 3, 1));
        herd.add("Cal1", "S_FEMALE", date(2018, 3, 1));
        JComponent dams = Actions.show(herd, DAMS);
        Actions.select(dams, "Cal1");
        Actions.run(dams, "m_treatAction", "TreatAnimalDialog", dialog -> {
            set(dialog, "m_treatDateValue", date(2021, 7, 2));
            set(dialog, "m_treatForValue", "Worms");
            set(dialog, "m_treatWithValue", "Ivermectin");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        Actions.run(dams, "m_aiAction", "AIAnimalDialog", dialog -> {
            set(dialog, "m_aiDateValue", date(2021, 7, 5));
            set(dialog, "m_sireValue", "CalSire");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        Actions.run(dams, "m_reminderAction", "ReminderEventDialog", dialog -> {
            set(dialog, "m_eventDateValue", date(2021, 7, 20));
            set(dialog, "m_subjectValue", "Booster shot");
        });
        Actions.run(dams, "m_noteAction", "AddNoteDialog", dialog -> {
            set(dialog, "m_noteDateValue", date(2021, 7, 22));
            set(dialog, "m_subjectValue", "Vet visit");
            set(dialog, "m_notesValue", "Looked healthy");
        });
        reopen(herd, project);
        // Each month gets its own fresh holder, so July's events can never be counted under
        // August.
        com.renriRo.ranchManager.data.model.TransientEventHolder july = new com.renriRo.ranchManager.data.model.TransientEventHolder();
        // The category fills the holder with the events that fall in the requested year and month.
        TestInstallation.category(herd.categoryId).addCalendarEventsForMonth(july, 2021, 7);
        for (int day : new int[] { 2, 5, 20, 22 })
            assertEquals("July " + day, 1, july.getEventsForDate(date(2021, 7, day)).length);
        assertEquals(0, july.getEventsForDate(date(2021, 7, 3)).length);
        com.renriRo.ranchManager.data.model.TransientEventHolder august = new com.renriRo.ranchManager.data.model.TransientEventHolder();
        TestInstallation.category(herd.categoryId).addCalendarEventsForMonth(august, 2021, 8);
        // Asking for August and looking up July 2 must find nothing, which shows that events
        // outside the requested month are left out.
        assertEquals(0, august.getEventsForDate(date(2021, 7, 2)).length);
    }
}
