/*
 * Runs the shared event scenarios of EventCases on an equine Herd made by EquineHerdTest.herd(),
 * each test under its own name string, and adds two direct checks on equine event objects:
 * dropping a cost owner, and computing an adjusted heart girth under a comma-decimal locale.
 * EventCases.check() runs after every test.
 */
package com.renriRo.ranchManager.equine;

import static com.renriRo.ranchManager.TestInstallation.date;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.data.equine.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.equine.TreatAnimalEvent;
import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

/** The event actions of the equine herd dam page, each run on selected mares with its dialog answered. */
public class EquineEventsTest
{
    /**
     * Returns a new Herd on each call, so no test shares a Herd object with another.
     */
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

    @Test
    public void removingTheCostOwnerWithNoReplacementLeavesTheEventWithoutOwner() throws Exception
    {
        TreatAnimalEvent event = new TreatAnimalEvent();
        event.setCostOwner("7");
        // The replacement id "-1" must not become the new owner: the call has to report a change
        // (true) and leave the cost owner null.
        assertTrue(event.removeReferences("OwnerCategory", "7", "-1"));
        assertNull(event.getCostOwner());
    }

    @Test
    public void adjustedHeartGirthIsShownWhereTheDecimalSeparatorIsAComma()
    {
        Herd herd = herd().open("equineMeasure");
        String mare = herd.add("Mare9", "S_FEMALE", date(2018, 3, 1)).getUniqueId();
        // The default locale is saved and restored in the finally block, so a failed assertion
        // does not leave later tests in the same JVM running under Locale.GERMANY.
        Locale before = Locale.getDefault();
        try
        {
            Locale.setDefault(Locale.GERMANY);
            MeasureAnimalEvent event = new MeasureAnimalEvent();
            event.setAnimal(mare);
            // The inputs use dot decimals ("25.5") although the default locale uses a comma, and
            // the expected result "50" has no separator at all.
            event.setHeartGirth("80");
            event.setBodyLength("25.5");
            event.setTopLineLength("30");
            assertEquals("50", event.getAdjustedHeartGirth());
        }
        finally { Locale.setDefault(before); }
    }
}
