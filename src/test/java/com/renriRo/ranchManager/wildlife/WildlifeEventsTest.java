package com.renriRo.ranchManager.wildlife;

import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;

import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.data.wildlife.SellAnimalEvent;

import org.junit.After;
import org.junit.Test;

/** The event actions of the wildlife herd dam page, each run on selected cows with its dialog answered. */
public class WildlifeEventsTest
{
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
    @Test public void calvingOpensTheEditorOnTheCalfAndTheCowGetsTheBirth() { EventCases.birth(herd(), "wildlifeLamb", "m_lambAction", "AnimalCalvedEvent"); }
    @Test public void theMonthsCalendarShowsTheEventsOnTheirDays() { EventCases.calendar(herd(), "wildlifeCalendar"); }
    @Test public void saleToAManagedRanchKeepsTheAnimalInTheHerd() { EventCases.saleToAManagedRanch(herd(), "wildlifeSellManaged"); }

    /** Two sales to the same buyer from the same seller, the ids entered separately, are equal. */
    @Test
    public void salesWithTheSameBuyerAndSellerAreEqual()
    {
        SellAnimalEvent first = new SellAnimalEvent();
        SellAnimalEvent second = new SellAnimalEvent();
        first.setOwner(new StringBuilder("12").toString());
        second.setOwner(new StringBuilder("12").toString());
        first.setSeller(new StringBuilder("3").toString());
        second.setSeller(new StringBuilder("3").toString());
        assertTrue(first.equals(second));
    }
}
