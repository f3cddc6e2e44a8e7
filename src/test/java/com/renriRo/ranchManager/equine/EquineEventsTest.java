package com.renriRo.ranchManager.equine;

import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;

import org.junit.After;
import org.junit.Test;

/** The event actions of the equine herd dam page, each run on selected mares with its dialog answered. */
public class EquineEventsTest
{
    static Herd herd() { return EquineHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    @Test public void treatmentIsRecordedWithWhatAndWhy() { EventCases.treatment(herd(), "equineTreat"); }
    @Test public void pregnancyCheckIsRecorded() { EventCases.pregnancyCheck(herd(), "equinePreg", "m_pregCheckAction"); }
    @Test public void breedingByAIRecordsTheSire() { EventCases.breedingByAI(herd(), "equineAI"); }
    @Test public void deathIsRecordedAndTheMareLeavesTheHerdList() { EventCases.death(herd(), "equineDeath"); }
    @Test public void saleIsRecordedAndTheMareLeavesTheHerd() { EventCases.sale(herd(), "equineSell"); }
    @Test public void customEventIsAddedToEverySelectedMare() { EventCases.customEvent(herd(), "equineCustom"); }
    @Test public void noteGoesOnEachSelectedMare() { EventCases.note(herd(), "equineNote"); }
    @Test public void reminderIsSetOnTheMare() { EventCases.reminder(herd(), "equineRemind"); }
    @Test public void foalingOpensTheEditorOnTheFoalAndTheMareGetsTheBirth() { EventCases.birth(herd(), "equineLamb", "m_calveAction", "AnimalCalvedEvent"); }
    @Test public void theMonthsCalendarShowsTheEventsOnTheirDays() { EventCases.calendar(herd(), "equineCalendar"); }
    @Test public void saleToAManagedRanchKeepsTheAnimalInTheHerd() { EventCases.saleToAManagedRanch(herd(), "equineSellManaged"); }
}
