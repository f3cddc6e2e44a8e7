/*
 * Runs the shared EventCases checks against the wildlife herd and adds tests specific to it. The
 * dialog tests select cows on the dam page, run an event action whose dialog fields are set by
 * reflection through Actions.set, then reopen the project to count stored events or record the
 * dialogs that follow. Three tests check SellAnimalEvent and ReminderEvent objects directly, with
 * no window.
 */
package com.renriRo.ranchManager.wildlife;

import com.renriRo.ranchManager.sheep.Actions;
import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;

import com.renriRo.ranchManager.TestInstallation;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.wildlife.ReminderEvent;
import com.renriRo.ranchManager.data.wildlife.SellAnimalEvent;
import com.renriRo.ranchManager.records.Records;

import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

/** The event actions of the wildlife herd dam page, each run on selected cows with its dialog answered. */
public class WildlifeEventsTest
{
    /**
     * Every case here uses the wildlife herd from WildlifeHerdTest.
     */
    static Herd herd() { return WildlifeHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    @Test public void weighingTwoCowsGivesEachItsWeight() { EventCases.weighing(herd(), "wildlifeWeigh"); }
    @Test public void treatmentIsRecordedWithWhatAndWhy() { EventCases.treatment(herd(), "wildlifeTreat"); }
    @Test public void breedingByAIRecordsTheSire() { EventCases.breedingByAI(herd(), "wildlifeAI"); }
    @Test public void deathIsRecordedAndTheCowLeavesTheHerdList() { EventCases.death(herd(), "wildlifeDeath"); }
    @Test public void saleIsRecordedAndTheCowLeavesTheHerd() { EventCases.sale(herd(), "wildlifeSell"); }
    @Test public void customEventIsAddedToEverySelectedCow() { EventCases.customEvent(herd(), "wildlifeCustom"); }
    @Test public void noteGoesOnEachSelectedCow() { EventCases.note(herd(), "wildlifeNote"); }
    @Test public void reminderIsSetOnTheCow() { EventCases.reminder(herd(), "wildlifeRemind"); }
    /**
     * The birth action on the wildlife dam page is looked up as m_lambAction, and the event
     * expected on the cow is AnimalCalvedEvent.
     */
    @Test public void calvingOpensTheEditorOnTheCalfAndTheCowGetsTheBirth() { EventCases.birth(herd(), "wildlifeLamb", "m_lambAction", "AnimalCalvedEvent"); }
    @Test public void theMonthsCalendarShowsTheEventsOnTheirDays() { EventCases.calendar(herd(), "wildlifeCalendar"); }
    @Test public void saleToAManagedRanchKeepsTheAnimalInTheHerd() { EventCases.saleToAManagedRanch(herd(), "wildlifeSellManaged"); }

    /** A weighing refused for a missing weight on the second cow, then accepted, gives each cow one weighing. */
    @Test
    public void weighingRefusedForAMissingWeightAndThenAcceptedGivesEachCowOneWeighing()
    {
        Herd herd = herd();
        JComponent dams = EventCases.dams(herd, "wildlifeWeighRetry", "Wr1", "Wr2");
        // The date and a weight of 120 are set first, and the two apply-all buttons are clicked
        // before the second weight is cleared.
        Actions.run(dams, "m_weighAction", "WeighAnimalDialog", dialog -> {
            Actions.set(dialog, "m_weighDateValue", date(2021, 6, 1));
            Actions.set(dialog, "m_animalWeightValue", "120");
            Actions.set(dialog, "m_costOwnerValue", Herd.OWNER);
            ((AbstractButton)field(dialog, "m_applyAllDate")).doClick();
            ((AbstractButton)field(dialog, "m_applyAllWeight")).doClick();
            // Index 1 is the second cow's weight field; emptying it before OK is what makes the
            // dialog refuse.
            JTextComponent second = (JTextComponent)((Vector<?>)field(dialog, "m_weightValues")).get(1);
            second.setText("");
            TestInstallation.press(dialog, "OK");
            // Filled in after the refused OK, so the weighing goes through with 118 for the second
            // cow.
            second.setText("118");
        });
        EventCases.reopen(herd, "wildlifeWeighRetry");
        // Exactly one weighing per cow shows that the refused OK stored nothing and the accepted
        // one stored no duplicate.
        for (String dam : new String[] { "Wr1", "Wr2" })
            assertEquals(dam, 1, Actions.events(herd, dam, "WeighAnimalEvent").size());
    }

    /** Two sales to the same buyer from the same seller, the ids entered separately, are equal. */
    @Test
    public void salesWithTheSameBuyerAndSellerAreEqual()
    {
        SellAnimalEvent first = new SellAnimalEvent();
        SellAnimalEvent second = new SellAnimalEvent();
        // StringBuilder.toString makes a new String each time, so the owners and sellers are equal
        // in value but are separate objects, and equals must compare them by value.
        first.setOwner(new StringBuilder("12").toString());
        second.setOwner(new StringBuilder("12").toString());
        first.setSeller(new StringBuilder("3").toString());
        second.setSeller(new StringBuilder("3").toString());
        assertTrue(first.equals(second));
    }

    /** A reminder whose subject was cleared takes a new subject. */
    @Test
    public void reminderSubjectClearedCanBeSetAgain()
    {
        ReminderEvent reminder = new ReminderEvent();
        // Clearing the subject to null first is the case under test; the later set must still take
        // effect.
        reminder.setSubject(null);
        reminder.setSubject("Vet visit");
        assertEquals("Vet visit", reminder.getSubject());
    }

    /** Cows of two owners sold together with income recorded: each owner is offered its own cows' income. */
    @Test
    public void incomeOfASaleIsOfferedToEachSellingOwner()
    {
        Herd herd = herd();
        JComponent dams = EventCases.dams(herd, "wildlifeSellIncome", "P1", "O1");
        Actions.select(dams, "P1");
        // The first sale sends P1 alone to PARTNER with no income recorded, so no entry dialog is
        // expected from it.
        Actions.run(dams, "m_sellAction", "SellAnimalDialog", dialog -> {
            Actions.set(dialog, "m_saleDateValue", date(2021, 11, 6));
            Actions.set(dialog, "m_salePriceValue", "250");
            Actions.set(dialog, "m_buyerValue", Herd.PARTNER);
            Actions.set(dialog, "m_costOwnerValue", Herd.OWNER);
            Actions.set(dialog, "m_recordIncomeValue", false);
        });
        EventCases.reopen(herd, "wildlifeSellIncome");
        // After reopening, the dam page is shown again and both cows are selected, so P1 is still
        // in the herd after its sale to PARTNER.
        dams = Actions.show(herd, EventCases.DAMS);
        Actions.select(dams, "P1", "O1");

        Vector<String> offered = new Vector<String>();
        // Every NewEntryDialog that opens is recorded as its owner's name and amount, then
        // disposed so the sale can go on.
        Thread entries = Records.answerAll("NewEntryDialog", dialog -> {
            offered.add(((Entity)field(dialog, "m_owner")).getDisplayName() + " "
                        + ((JTextComponent)field(dialog, "m_amountValue")).getText());
            dialog.dispose();
        });
        // Both cows are sold with income recorded. Price 100 less cost 10 leaves 90, and the
        // expectation below is one entry of 90 for each owner: PARTNER for P1 and OWNER for O1.
        Actions.run(dams, "m_sellAction", "SellAnimalDialog", dialog -> {
            Actions.set(dialog, "m_saleDateValue", date(2021, 12, 10));
            Actions.set(dialog, "m_salePriceValue", "100");
            Actions.set(dialog, "m_saleCostValue", "10");
            Actions.set(dialog, "m_buyerValue", Herd.SELLER);
            Actions.set(dialog, "m_costOwnerValue", Herd.OWNER);
            Actions.set(dialog, "m_recordIncomeValue", true);
        });
        // Stops the entry handler once the sale action has returned.
        entries.interrupt();
        // Both lists are sorted so the order in which the entry dialogs opened does not matter.
        Collections.sort(offered);
        Vector<String> expected = new Vector<String>();
        expected.add(Herd.PARTNER + " 90");
        expected.add(Herd.OWNER + " 90");
        Collections.sort(expected);
        assertEquals(expected, offered);
    }
}
