/*
 * Runs the shared event cases from the sheep package against the camelid herd and adds a few
 * camelid-specific checks. Most tests pass the herd and a project name to an EventCases method.
 * Where the camelid names differ, they also pass an action field or event class, such as the
 * pregnancy check action or the birth event. The remaining tests either work on single events
 * directly or weigh two females through the dialog with one entry left blank, then reopen the
 * project and read each female's weighing. EventCases.check runs after every test.
 */
package com.renriRo.ranchManager.camelid;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.camelid.SellAnimalEvent;
import com.renriRo.ranchManager.data.camelid.WeighAnimalEvent;
import com.renriRo.ranchManager.sheep.Actions;
import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

/** The event actions of the camelid herd dam page, each run on selected females with its dialog answered. */
public class CamelidEventsTest
{
    /**
     * Every test gets its herd settings from CamelidHerdTest.
     */
    static Herd herd() { return CamelidHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    @Test public void weighingTwoFemalesGivesEachItsWeight() { EventCases.weighing(herd(), "camelidWeigh"); }
    @Test public void treatmentIsRecordedWithWhatAndWhy() { EventCases.treatment(herd(), "camelidTreat"); }
    /**
     * The camelid dam page names its pregnancy check action field m_pragCheckAction.
     */
    @Test public void pregnancyCheckIsRecorded() { EventCases.pregnancyCheck(herd(), "camelidPreg", "m_pragCheckAction"); }
    @Test public void breedingByAIRecordsTheSire() { EventCases.breedingByAI(herd(), "camelidAI"); }
    @Test public void deathIsRecordedAndTheFemaleLeavesTheHerdList() { EventCases.death(herd(), "camelidDeath"); }
    @Test public void saleIsRecordedAndTheFemaleLeavesTheHerd() { EventCases.sale(herd(), "camelidSell"); }
    @Test public void customEventIsAddedToEverySelectedFemale() { EventCases.customEvent(herd(), "camelidCustom"); }
    @Test public void noteGoesOnEachSelectedFemale() { EventCases.note(herd(), "camelidNote"); }
    @Test public void reminderIsSetOnTheFemale() { EventCases.reminder(herd(), "camelidRemind"); }
    /**
     * The birth case needs both the camelid action field and the event class it records,
     * AnimalLambedEvent.
     */
    @Test public void birthingOpensTheEditorOnTheCriaAndTheFemaleGetsTheBirth() { EventCases.birth(herd(), "camelidLamb", "m_lambAction", "AnimalLambedEvent"); }
    @Test public void theMonthsCalendarShowsTheEventsOnTheirDays() { EventCases.calendar(herd(), "camelidCalendar"); }
    @Test public void saleToAManagedRanchKeepsTheAnimalInTheHerd() { EventCases.saleToAManagedRanch(herd(), "camelidSellManaged"); }

    @Test
    public void aCostOwnerReplacedByNoOwnerLeavesTheWeighingWithoutOne() throws Exception
    {
        // A project is opened before the event is built, even though the event is never added to
        // an animal.
        herd().open("camelidNoCostOwner");
        WeighAnimalEvent weighing = new WeighAnimalEvent();
        weighing.setCostOwner("7");
        // Replacing owner "7" with "-1" returns true and leaves the weighing with a null cost
        // owner.
        assertTrue(weighing.removeReferences("OwnerCategory", "7", "-1"));
        assertNull(weighing.getCostOwner());
    }

    @Test
    public void salesWithTheSameOwnerAndSellerReadSeparatelyAreEqual()
    {
        SellAnimalEvent first = new SellAnimalEvent();
        SellAnimalEvent second = new SellAnimalEvent();
        for (SellAnimalEvent sale : new SellAnimalEvent[] { first, second })
        {
            // Using new String gives each sale its own string objects, so equality has to compare
            // owner and seller by value.
            sale.setOwner(new String("12"));
            sale.setSeller(new String("13"));
        }
        assertEquals(first, second);
    }

    @Test
    public void weighingRefusedForTheLastFemaleAndThenCorrectedGivesEachFemaleOneWeighing()
    {
        Herd herd = herd();
        JComponent dams = EventCases.dams(herd, "camelidWeighRetry", "R1", "R2");
        // The callback sets the shared values, applies them to every selected female, then blanks
        // the last female's weight before the first OK.
        Actions.run(dams, "m_weighAction", "WeighAnimalDialog", dialog -> {
            Actions.set(dialog, "m_weighDateValue", date(2021, 6, 1));
            Actions.set(dialog, "m_animalWeightValue", "120");
            Actions.set(dialog, "m_costOwnerValue", Herd.OWNER);
            ((AbstractButton)field(dialog, "m_applyAllDate")).doClick();
            ((AbstractButton)field(dialog, "m_applyAllWeight")).doClick();
            // m_weightValues holds one text component per selected female; the last one is cleared
            // to trigger the refusal.
            Vector<?> weights = field(dialog, "m_weightValues");
            JTextComponent last = (JTextComponent)weights.get(weights.size() - 1);
            last.setText("");
            // refused: the last female has no weight; the weight is then entered and OK pressed again
            TestInstallation.press(dialog, "OK");
            last.setText("120");
        });
        // After reopening, both females must carry weight 120, including the one left blank at the
        // first press.
        EventCases.reopen(herd, "camelidWeighRetry");
        for (String dam : new String[] { "R1", "R2" })
            assertEquals("120", Herd.call(Actions.event(herd, dam, "WeighAnimalEvent"), "getAnimalWeight"));
    }
}
