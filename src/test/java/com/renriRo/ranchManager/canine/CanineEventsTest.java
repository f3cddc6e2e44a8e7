/*
 * Runs the shared event cases from the sheep package on a new canine herd, each under its own
 * project name, and adds three canine checks. The first drives a weighing dialog whose OK is
 * pressed while one weight is blank. The second removes a cost-owner reference from a weighing
 * event in memory. The third sells two bitches of different owners with income recorded, capturing
 * each income entry dialog the sale raises. EventCases.check() runs after every test.
 */
package com.renriRo.ranchManager.canine;

import com.renriRo.ranchManager.sheep.Actions;
import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.canine.WeighAnimalEvent;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.records.Records;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

/** The event actions of the canine herd dam page, each run on selected bitches with its dialog answered. */
public class CanineEventsTest
{
    /**
     * Each call builds a new Herd through CanineHerdTest, so the species and breed are set in that
     * one place.
     */
    static Herd herd() { return CanineHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    @Test public void weighingTwoBitchesGivesEachItsWeight() { EventCases.weighing(herd(), "canineWeigh"); }
    @Test public void treatmentIsRecordedWithWhatAndWhy() { EventCases.treatment(herd(), "canineTreat"); }
    @Test public void breedingByAIRecordsTheSire() { EventCases.breedingByAI(herd(), "canineAI"); }
    @Test public void deathIsRecordedAndTheBitchLeavesTheHerdList() { EventCases.death(herd(), "canineDeath"); }
    @Test public void saleIsRecordedAndTheBitchLeavesTheHerd() { EventCases.sale(herd(), "canineSell"); }
    @Test public void customEventIsAddedToEverySelectedBitch() { EventCases.customEvent(herd(), "canineCustom"); }
    @Test public void noteGoesOnEachSelectedBitch() { EventCases.note(herd(), "canineNote"); }
    @Test public void reminderIsSetOnTheBitch() { EventCases.reminder(herd(), "canineRemind"); }
    /**
     * The action field and event class are passed by name as text, so renaming either breaks this
     * only at run time.
     */
    @Test public void whelpingOpensTheEditorOnThePuppyAndTheBitchGetsTheBirth() { EventCases.birth(herd(), "canineLamb", "m_lambAction", "AnimalCalvedEvent"); }
    @Test public void theMonthsCalendarShowsTheEventsOnTheirDays() { EventCases.calendar(herd(), "canineCalendar"); }
    @Test public void saleToAManagedRanchKeepsTheAnimalInTheHerd() { EventCases.saleToAManagedRanch(herd(), "canineSellManaged"); }

    /** OK refused for a missing weight, the weight entered and OK again: each bitch is weighed once. */
    @Test
    public void weighingAcceptedOnTheSecondOkGivesEachBitchOneWeighing()
    {
        Herd herd = herd();
        // EventCases.dams returns the dam page component holding WA1 and WA2, and the weighing
        // action below is run on it.
        JComponent dams = EventCases.dams(herd, "canineWeighAgain", "WA1", "WA2");
        Actions.run(dams, "m_weighAction", "WeighAnimalDialog", dialog -> {
            Actions.set(dialog, "m_weighDateValue", date(2021, 6, 1));
            Actions.set(dialog, "m_animalWeightValue", "120");
            Actions.set(dialog, "m_costOwnerValue", Herd.OWNER);
            ((AbstractButton)field(dialog, "m_applyAllDate")).doClick();
            ((AbstractButton)field(dialog, "m_applyAllWeight")).doClick();
            // The apply-all buttons have been pressed with the date and a weight of 120 set. The
            // last element of m_weightValues is a text field, taken so that this one row can be
            // blanked.
            JTextComponent last = (JTextComponent)((Vector<?>)field(dialog, "m_weightValues")).lastElement();
            last.setText("");
            // OK is pressed while the last row's weight is blank. The test then fills that row
            // with 130, so a weighing recorded by this press would show up as a second event
            // below.
            TestInstallation.press(dialog, "OK");
            last.setText("130");
        });
        // The counts are read after the project is reopened, so they come from the reopened
        // project rather than from the dialog.
        EventCases.reopen(herd, "canineWeighAgain");
        // Exactly one weighing per bitch: zero means nothing was recorded, and two means the press
        // with the blank weight also recorded one.
        assertEquals(1, Actions.events(herd, "WA1", "WeighAnimalEvent").size());
        assertEquals(1, Actions.events(herd, "WA2", "WeighAnimalEvent").size());
    }

    /** A removed cost owner replaced by the no-owner id "-1" leaves the event with no cost owner. */
    @Test
    public void costOwnerRemovedWithNoReplacementLeavesNoCostOwner() throws Exception
    {
        WeighAnimalEvent weighing = new WeighAnimalEvent();
        weighing.setCostOwner("5");
        // The category, the old id "5" and the replacement "-1" are passed. The call must return
        // true, meaning the reference was found.
        assertTrue(weighing.removeReferences("OwnerCategory", "5", "-1"));
        // Replacing the cost owner with "-1" must leave no cost owner, so the getter must give
        // null rather than the text "-1".
        assertTrue(weighing.getCostOwner() == null);
    }

    /** Bitches of two owners sold together with the income recorded: each owner is offered the income of their own. */
    @Test
    public void saleOfTwoOwnersBitchesOffersEachOwnerTheirOwnIncome()
    {
        Herd herd = herd().open("canineTwoOwners");
        herd.add("Own1", "S_FEMALE", date(2018, 3, 1));
        // Own2's owner is typed as Herd.PARTNER into the editor's owner field through the add
        // callback. Own1 keeps the owner the editor starts with.
        herd.add("Own2", "S_FEMALE", date(2018, 3, 1), chars -> ((AutoCompleteTextField)field(field(field(herd.editor(),
            "m_mainPage"), "m_ownerPanel"), "m_ownerValue")).setText(Herd.PARTNER));
        JComponent dams = Actions.show(herd, EventCases.DAMS);
        Actions.select(dams, "Own1", "Own2");
        // each income entry offered is noted (owner and amount) and cancelled
        Vector<String> offered = new Vector<String>();
        // Each NewEntryDialog is answered on this thread. The owner's display name and the amount
        // are noted, and the dialog is cancelled, so no entry is stored.
        Thread entries = Records.answerAll("NewEntryDialog", window -> {
            offered.add(((Entity)field(window, "m_owner")).getDisplayName() + " "
                + ((JTextComponent)field(window, "m_amountValue")).getText());
            TestInstallation.press(window, "Cancel");
        });
        Actions.run(dams, "m_sellAction", "SellAnimalDialog", dialog -> {
            Actions.set(dialog, "m_saleDateValue", date(2021, 11, 6));
            Actions.set(dialog, "m_salePriceValue", "250");
            Actions.set(dialog, "m_saleWeightValue", "110");
            Actions.set(dialog, "m_buyerValue", Herd.SELLER);
            Actions.set(dialog, "m_costOwnerValue", Herd.OWNER);
            // With record income ticked, the sale is what raises the entry dialogs caught by the
            // thread above.
            Actions.set(dialog, "m_recordIncomeValue", true);
        });
        // The sale has run by now, so the answering thread is stopped before its notes are
        // counted.
        entries.interrupt();
        // Two owners give two offers. With a sale price of 250, each owner is offered the whole
        // 250, so both "OWNER 250" and "PARTNER 250" must be present.
        assertEquals(offered.toString(), 2, offered.size());
        assertTrue(offered.toString(), offered.contains(Herd.OWNER + " 250") && offered.contains(Herd.PARTNER + " 250"));
    }
}
