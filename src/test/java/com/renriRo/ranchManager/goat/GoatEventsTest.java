/*
 * Covers the event actions of the goat herd dams page. Each test creates does born 2018-03-01,
 * selects some of them and runs an action through GoatActions, with a fill that types into the
 * dialog's fields; it then saves, reopens and reads the events from the stored goats. The helpers
 * herd, reopen and weigh are also used by GoatEventsMoreTest. damsListed shows which does the dams
 * page still lists after a death or a sale. A check after each test fails it if a dialog refused
 * its entry or the program recorded an error.
 */
package com.renriRo.ranchManager.goat;

import static com.renriRo.ranchManager.goat.GoatActions.set;
import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.goat.AIAnimalEvent;
import com.renriRo.ranchManager.data.goat.AnimalDeathEvent;
import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.CustomAnimalEvent;
import com.renriRo.ranchManager.data.goat.PregCheckAnimalEvent;
import com.renriRo.ranchManager.data.goat.SellAnimalEvent;
import com.renriRo.ranchManager.data.goat.TreatAnimalEvent;
import com.renriRo.ranchManager.data.goat.WeighAnimalEvent;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;

import java.util.Vector;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Test;

/**
 * The event actions of the goat herd pages, each run on animals selected in the herd list with
 * its dialog answered; the event is on the animals after the project is saved and opened again.
 */
public class GoatEventsTest extends GoatDriver.Base
{
    @After
    public void noDialogLeftOpenAndNoProgramError()
    {
        assertTrue("dialogs refused their entry: " + GoatActions.LEFT_OPEN, GoatActions.LEFT_OPEN.isEmpty());
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
        GoatActions.LEFT_OPEN.clear();
    }

    /**
     * Opens the project, adds each named doe as a female born 2018-03-01, shows the dams page and
     * selects all of them. select throws if a name is not listed; with no names it only clears the
     * selection.
     */
    static GoatAnimalActionSupport herd(String project, String... does)
    {
        GoatAnimalPanel panel = GoatHerd.open(project);
        for (String doe : does) GoatHerd.add(panel, doe, "S_FEMALE", date(2018, 3, 1));
        GoatAnimalActionSupport dams = GoatActions.show(panel, GoatAnimalPanel.VIEW_HERD_DAMS);
        GoatActions.select(dams, does);
        return dams;
    }

    /**
     * Saves the running project and opens it again, so later reads come from what was stored.
     */
    static void reopen(String project)
    {
        TestInstallation.save();
        GoatHerd.open(project);
    }

    /** The does the herd dam list shows after the project is opened again. */
    static java.util.Set<String> damsListed()
    {
        // The panel is fetched from the category on every call, so the list is read after any
        // reopen.
        GoatAnimalPanel panel = (GoatAnimalPanel)TestInstallation.category("GoatAnimalCategory").getEntityTypeManager().getPresentationDetails().getComponent();
        return GoatHerdTest.listed(panel, GoatAnimalPanel.VIEW_HERD_DAMS);
    }

    @Test
    public void weighingTwoDoesGivesEachItsWeight()
    {
        GoatAnimalActionSupport dams = herd("goatWeigh", "W1", "W2");
        // Clicking the two apply-all buttons is what the test relies on for W2 to get the same
        // date and weight as W1, 120 each.
        GoatActions.run(dams, "m_weighAction", "WeighAnimalDialog", dialog -> {
            set(dialog, "m_weighDateValue", date(2021, 6, 1));
            set(dialog, "m_animalWeightValue", "120");
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
            ((AbstractButton)field(dialog, "m_applyAllDate")).doClick();
            ((AbstractButton)field(dialog, "m_applyAllWeight")).doClick();
        });
        reopen("goatWeigh");
        for (String doe : new String[] { "W1", "W2" })
        {
            Vector<AnimalEvent> weighed = GoatActions.events(doe, WeighAnimalEvent.class);
            assertEquals(doe, 1, weighed.size());
            assertEquals("120", ((WeighAnimalEvent)weighed.get(0)).getAnimalWeight());
            assertEquals(2021, weighed.get(0).getEventDate().getYear());
        }
    }

    @Test
    public void aWeighingRefusedForOneDoeAndThenCompletedWeighsEachDoeOnce()
    {
        GoatAnimalActionSupport dams = herd("goatWeighRetry", "R1", "R2");
        // The fill presses OK itself with R2's weight blank, and the dialog staying open shows the
        // entry was refused. Once R2's weight is set, the responder's own OK closes the dialog, so
        // LEFT_OPEN stays empty.
        GoatActions.run(dams, "m_weighAction", "WeighAnimalDialog", dialog -> {
            set(dialog, "m_weighDateValue", date(2021, 6, 1));
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
            ((AbstractButton)field(dialog, "m_applyAllDate")).doClick();
            // Entries 0 and 1 of m_weightValues are used as the weight fields for R1 and R2.
            Vector<?> weights = field(dialog, "m_weightValues");
            ((javax.swing.text.JTextComponent)weights.get(0)).setText("120");
            ((javax.swing.text.JTextComponent)weights.get(1)).setText("");
            // the first OK is refused for the doe without a weight; her weight is then entered
            TestInstallation.press(dialog, "OK");
            assertTrue("the dialog is still open", dialog.isShowing());
            ((javax.swing.text.JTextComponent)weights.get(1)).setText("130");
        });
        reopen("goatWeighRetry");
        // One weighing each: the refused first OK must not have stored R1's weighing before the
        // second OK stored it again.
        assertEquals(1, GoatActions.events("R1", WeighAnimalEvent.class).size());
        assertEquals(1, GoatActions.events("R2", WeighAnimalEvent.class).size());
    }

    @Test
    public void treatmentIsRecordedWithWhatAndWhy()
    {
        GoatAnimalActionSupport dams = herd("goatTreat", "T1");
        GoatActions.run(dams, "m_treatAction", "TreatAnimalDialog", dialog -> {
            set(dialog, "m_treatDateValue", date(2021, 7, 2));
            set(dialog, "m_treatForValue", "Worms");
            set(dialog, "m_treatWithValue", "Ivermectin");
            set(dialog, "m_withdrawalValue", "14");
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
        });
        reopen("goatTreat");
        Vector<AnimalEvent> treated = GoatActions.events("T1", TreatAnimalEvent.class);
        assertEquals(1, treated.size());
        assertEquals("Worms", ((TreatAnimalEvent)treated.get(0)).getTreatFor());
        assertEquals("Ivermectin", ((TreatAnimalEvent)treated.get(0)).getTreatWith());
        // the new reason and remedy are kept in the goat lists the next treatment offers
        com.renriRo.ranchManager.data.goat.GoatAnimalPresentationDetails lists = (com.renriRo.ranchManager.data.goat.GoatAnimalPresentationDetails)
            TestInstallation.category("GoatAnimalCategory").getEntityTypeManager().getPresentationDetails();
        // String.valueOf prints "null" in the message when a list is missing, and the null test
        // keeps contains from throwing.
        assertTrue(String.valueOf(lists.getList("L_TREAT_FOR")), lists.getList("L_TREAT_FOR") != null && lists.getList("L_TREAT_FOR").contains("Worms"));
        assertTrue(String.valueOf(lists.getList("L_TREAT_WITH")), lists.getList("L_TREAT_WITH") != null && lists.getList("L_TREAT_WITH").contains("Ivermectin"));
    }

    @Test
    public void pregnancyCheckIsRecorded()
    {
        GoatAnimalActionSupport dams = herd("goatPreg", "P1");
        GoatActions.run(dams, "m_pregCheckAction", "PregCheckAnimalDialog", dialog -> {
            set(dialog, "m_testDateValue", date(2021, 8, 3));
            set(dialog, "m_testResultValue", true);
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
        });
        reopen("goatPreg");
        Vector<AnimalEvent> checks = GoatActions.events("P1", PregCheckAnimalEvent.class);
        assertEquals(1, checks.size());
        assertTrue(((PregCheckAnimalEvent)checks.get(0)).getTestResult());
    }

    @Test
    public void breedingByAIRecordsTheSire()
    {
        // The sire is added first so that "Sire1" names an existing goat in the AI dialog; only A1
        // is selected.
        GoatAnimalPanel panel = GoatHerd.open("goatAI");
        GoatHerd.add(panel, "Sire1", "S_MALE", date(2016, 3, 1));
        GoatHerd.add(panel, "A1", "S_FEMALE", date(2018, 3, 1));
        GoatAnimalActionSupport dams = GoatActions.show(panel, GoatAnimalPanel.VIEW_HERD_DAMS);
        GoatActions.select(dams, "A1");
        GoatActions.run(dams, "m_aiAction", "AIAnimalDialog", dialog -> {
            set(dialog, "m_aiDateValue", date(2021, 9, 4));
            set(dialog, "m_sireValue", "Sire1");
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
        });
        reopen("goatAI");
        Vector<AnimalEvent> bred = GoatActions.events("A1", AIAnimalEvent.class);
        assertEquals(1, bred.size());
        assertEquals("Sire1", ((AIAnimalEvent)bred.get(0)).getSire().getDisplayName());
    }

    @Test
    public void deathIsRecordedAndTheDoeLeavesTheHerdList()
    {
        GoatAnimalActionSupport dams = herd("goatDeath", "D1", "D2");
        // select clears the selection first, so of the D1 and D2 that herd picked only D1 stays
        // selected, and only she gets the death.
        GoatActions.select(dams, "D1");
        GoatActions.run(dams, "m_deathAction", "AnimalDeathDialog", dialog -> {
            set(dialog, "m_deathDateValue", date(2021, 10, 5));
            set(dialog, "m_notesValue", "old age");
        });
        reopen("goatDeath");
        assertEquals(1, GoatActions.events("D1", AnimalDeathEvent.class).size());
        assertNotNull(GoatHerd.goat("D1").getDeathEvent());
        assertEquals(0, GoatActions.events("D2", AnimalDeathEvent.class).size());
        // D1 leaves the dams list after her death, while D2 stays.
        assertFalse(damsListed().contains("D1"));
        assertTrue(damsListed().contains("D2"));
    }

    @Test
    public void saleIsRecordedWithPriceAndBuyerAndTheDoeLeavesTheHerd()
    {
        GoatAnimalActionSupport dams = herd("goatSell", "S1", "S2");
        // As with the death test, only S1 remains selected for the sale.
        GoatActions.select(dams, "S1");
        GoatActions.run(dams, "m_sellAction", "SellAnimalDialog", dialog -> {
            set(dialog, "m_saleDateValue", date(2021, 11, 6));
            set(dialog, "m_salePriceValue", "250");
            set(dialog, "m_saleWeightValue", "110");
            set(dialog, "m_buyerValue", GoatHerd.SELLER);
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
            set(dialog, "m_recordIncomeValue", false);
        });
        reopen("goatSell");
        // A sale to SELLER takes S1 off the dams list. The next test sells to OWNER, and that doe
        // stays.
        assertFalse("sold to a ranch we don't manage", damsListed().contains("S1"));
        assertTrue(damsListed().contains("S2"));
        Vector<AnimalEvent> sold = GoatActions.events("S1", SellAnimalEvent.class);
        assertEquals(1, sold.size());
        assertEquals("250", ((SellAnimalEvent)sold.get(0)).getSalePrice());
        assertEquals(GoatHerd.SELLER, ((SellAnimalEvent)sold.get(0)).getBuyer().getDisplayName());
    }

    @Test
    public void aDoeSoldToARanchWeManageStaysInTheHerd()
    {
        GoatAnimalActionSupport dams = herd("goatSellManaged", "SM1");
        GoatActions.run(dams, "m_sellAction", "SellAnimalDialog", dialog -> {
            set(dialog, "m_saleDateValue", date(2021, 11, 6));
            set(dialog, "m_salePriceValue", "250");
            set(dialog, "m_buyerValue", GoatHerd.OWNER);
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
            set(dialog, "m_recordIncomeValue", false);
        });
        reopen("goatSellManaged");
        assertEquals(1, GoatActions.events("SM1", SellAnimalEvent.class).size());
        // With OWNER as buyer the sale event is still stored, yet SM1 is still listed among the
        // dams.
        assertTrue(damsListed().contains("SM1"));
    }

    @Test
    public void customEventIsAddedToEverySelectedDoe()
    {
        GoatAnimalActionSupport dams = herd("goatCustom", "C1", "C2");
        GoatActions.run(dams, "m_eventAction", "AnimalEventDialog", dialog -> {
            set(dialog, "m_eventDateValue", date(2021, 4, 7));
            set(dialog, "m_typeValue", "Hoof trim");
            set(dialog, "m_costValue", "5");
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
        });
        reopen("goatCustom");
        assertEquals(1, GoatActions.events("C1", CustomAnimalEvent.class).size());
        assertEquals(1, GoatActions.events("C2", CustomAnimalEvent.class).size());
        // The two does' events are different objects after the reopen, so the action gave each doe
        // its own event.
        assertFalse(GoatActions.events("C1", CustomAnimalEvent.class).get(0) == GoatActions.events("C2", CustomAnimalEvent.class).get(0));
    }

    /**
     * Weighs every selected animal on that day at that weight; both apply-all buttons are clicked
     * so each animal gets the same date and weight.
     */
    static void weigh(GoatAnimalActionSupport page, com.renriRo.ranchManager.data.model.Date day, String weight)
    {
        GoatActions.run(page, "m_weighAction", "WeighAnimalDialog", dialog -> {
            set(dialog, "m_weighDateValue", day);
            set(dialog, "m_animalWeightValue", weight);
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
            ((AbstractButton)field(dialog, "m_applyAllDate")).doClick();
            ((AbstractButton)field(dialog, "m_applyAllWeight")).doClick();
        });
    }

    @Test
    public void weighingsSetTheWeaningAndYearlingWeightsOnceInTheirWindows()
    {
        // the breed's weaning period is 60 days and its yearling period 120 days
        GoatAnimalActionSupport dams = herd("goatWeaning");
        // herd ran with no does, so the panel is fetched from the category to add Weanling, and
        // the dams page is shown again to select her.
        GoatAnimalPanel panel = (GoatAnimalPanel)TestInstallation.category("GoatAnimalCategory").getEntityTypeManager().getPresentationDetails().getComponent();
        GoatHerd.add(panel, "Weanling", "S_FEMALE", date(2021, 1, 1));
        dams = GoatActions.show(panel, GoatAnimalPanel.VIEW_HERD_DAMS);
        GoatActions.select(dams, "Weanling");
        weigh(dams, date(2021, 2, 20), "15");   // day 50: weaning weight
        weigh(dams, date(2021, 3, 1), "17");    // day 59: weaning weight already set
        weigh(dams, date(2021, 5, 1), "30");    // day 120: yearling weight
        reopen("goatWeaning");
        com.renriRo.ranchManager.data.goat.GoatAnimal weanling = GoatHerd.goat("Weanling");
        // All three weighings are stored as events, but only the first weighing in each window
        // sets a weight.
        assertEquals(3, GoatActions.events("Weanling", WeighAnimalEvent.class).size());
        assertEquals("15", weanling.getWeaningWeight());
        // Weight 15 and day 20 come from the day-50 weighing. The day-59 weighing falls inside the
        // same 60 days but leaves them unchanged.
        assertEquals(20, weanling.getWeaningDate().getDay());
        assertEquals("30", weanling.getYearlingWeight());
        // The yearling weight comes from the weighing on day 120, so the last day of the 120-day
        // period counts.
        assertEquals(5, weanling.getYearlingDate().getMonth());
    }
}
