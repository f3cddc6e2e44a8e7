package com.renriRo.ranchManager.sheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.data.sheep.TreatAnimalEvent;

import org.junit.After;
import org.junit.Test;

/** The event actions of the sheep herd dam page, each run on selected ewes with its dialog answered. */
public class SheepEventsTest
{
    static Herd herd() { return SheepHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    @Test public void weighingTwoEwesGivesEachItsWeight() { EventCases.weighing(herd(), "sheepWeigh"); }
    @Test public void treatmentIsRecordedWithWhatAndWhy() { EventCases.treatment(herd(), "sheepTreat"); }
    @Test public void pregnancyCheckIsRecorded() { EventCases.pregnancyCheck(herd(), "sheepPreg", "m_pragCheckAction"); }
    @Test public void breedingByAIRecordsTheRam() { EventCases.breedingByAI(herd(), "sheepAI"); }
    @Test public void deathIsRecordedAndTheEweLeavesTheHerdList() { EventCases.death(herd(), "sheepDeath"); }
    @Test public void saleIsRecordedAndTheEweLeavesTheHerd() { EventCases.sale(herd(), "sheepSell"); }
    @Test public void customEventIsAddedToEverySelectedEwe() { EventCases.customEvent(herd(), "sheepCustom"); }
    @Test public void noteGoesOnEachSelectedEwe() { EventCases.note(herd(), "sheepNote"); }
    @Test public void reminderIsSetOnTheEwe() { EventCases.reminder(herd(), "sheepRemind"); }
    @Test public void lambingOpensTheEditorOnTheLambAndTheEweGetsTheBirth() { EventCases.birth(herd(), "sheepLamb", "m_lambAction", "AnimalLambedEvent"); }
    @Test public void theMonthsCalendarShowsTheEventsOnTheirDays() { EventCases.calendar(herd(), "sheepCalendar"); }
    @Test public void saleToAManagedRanchKeepsTheAnimalInTheHerd() { EventCases.saleToAManagedRanch(herd(), "sheepSellManaged"); }

    @Test
    public void removingTheCostOwnerWithNoReplacementLeavesTheEventWithoutOwner() throws Exception
    {
        TreatAnimalEvent event = new TreatAnimalEvent();
        event.setCostOwner("7");
        assertTrue(event.removeReferences("OwnerCategory", "7", "-1"));
        assertEquals(null, event.getCostOwner());
    }
}
