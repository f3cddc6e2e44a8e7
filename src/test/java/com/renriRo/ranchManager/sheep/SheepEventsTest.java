/*
 * JUnit tests of the event actions on the sheep dam page. Most cases pass the shared sheep Herd
 * and a project name to an EventCases scenario, together with the sheep action field or event
 * class where that scenario needs one. Three cases are tested here: removing a treatment's cost
 * owner with no replacement, a weighing dialog whose first OK is refused and then accepted, and
 * updating a location stay after its location has been cleared. EventCases.check runs after every
 * test.
 */
package com.renriRo.ranchManager.sheep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.field;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.sheep.TreatAnimalEvent;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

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
    /**
     * The sheep pregnancy check action field is named m_pragCheckAction, and the name is passed as
     * it stands.
     */
    @Test public void pregnancyCheckIsRecorded() { EventCases.pregnancyCheck(herd(), "sheepPreg", "m_pragCheckAction"); }
    @Test public void breedingByAIRecordsTheRam() { EventCases.breedingByAI(herd(), "sheepAI"); }
    @Test public void deathIsRecordedAndTheEweLeavesTheHerdList() { EventCases.death(herd(), "sheepDeath"); }
    @Test public void saleIsRecordedAndTheEweLeavesTheHerd() { EventCases.sale(herd(), "sheepSell"); }
    @Test public void customEventIsAddedToEverySelectedEwe() { EventCases.customEvent(herd(), "sheepCustom"); }
    @Test public void noteGoesOnEachSelectedEwe() { EventCases.note(herd(), "sheepNote"); }
    @Test public void reminderIsSetOnTheEwe() { EventCases.reminder(herd(), "sheepRemind"); }
    /**
     * The lamb action field and the AnimalLambedEvent class are the sheep names the shared birth
     * scenario is given.
     */
    @Test public void lambingOpensTheEditorOnTheLambAndTheEweGetsTheBirth() { EventCases.birth(herd(), "sheepLamb", "m_lambAction", "AnimalLambedEvent"); }
    @Test public void theMonthsCalendarShowsTheEventsOnTheirDays() { EventCases.calendar(herd(), "sheepCalendar"); }
    @Test public void saleToAManagedRanchKeepsTheAnimalInTheHerd() { EventCases.saleToAManagedRanch(herd(), "sheepSellManaged"); }

    /**
     * Removing references to owner category "7" with "-1" as the replacement must report a change
     * and leave the cost owner null, not "-1".
     */
    @Test
    public void removingTheCostOwnerWithNoReplacementLeavesTheEventWithoutOwner() throws Exception
    {
        TreatAnimalEvent event = new TreatAnimalEvent();
        event.setCostOwner("7");
        assertTrue(event.removeReferences("OwnerCategory", "7", "-1"));
        assertEquals(null, event.getCostOwner());
    }

    /**
     * Both apply-all buttons copy the date and the weight of 120 to every row. The second ewe's
     * weight is then blanked, so the OK pressed inside the callback is refused, and 118 is typed
     * in before the callback returns. After reopening, each ewe must have exactly one
     * WeighAnimalEvent, so the refused OK must have stored nothing.
     */
    @Test
    public void weighingRefusedForAMissingWeightAndThenAcceptedGivesEachEweOneWeighing()
    {
        Herd herd = herd();
        JComponent dams = EventCases.dams(herd, "sheepWeighRetry", "Wr1", "Wr2");
        Actions.run(dams, "m_weighAction", "WeighAnimalDialog", dialog -> {
            Actions.set(dialog, "m_weighDateValue", date(2021, 6, 1));
            Actions.set(dialog, "m_animalWeightValue", "120");
            Actions.set(dialog, "m_costOwnerValue", Herd.OWNER);
            ((AbstractButton)field(dialog, "m_applyAllDate")).doClick();
            ((AbstractButton)field(dialog, "m_applyAllWeight")).doClick();
            // the second ewe's weight is left out, so the first OK is refused
            JTextComponent second = (JTextComponent)((Vector<?>)field(dialog, "m_weightValues")).get(1);
            second.setText("");
            TestInstallation.press(dialog, "OK");
            second.setText("118");
        });
        EventCases.reopen(herd, "sheepWeighRetry");
        for (String dam : new String[] { "Wr1", "Wr2" })
            assertEquals(dam, 1, Actions.events(herd, dam, "WeighAnimalEvent").size());
    }

    /**
     * One move to North Pasture gives one stay. On the editor's location page, the first row is
     * selected, the location is cleared, and Update is run. The stored history must still hold
     * that single stay at North Pasture.
     */
    @Test
    public void updatingAStayWithTheLocationClearedKeepsTheStay()
    {
        Herd herd = herd();
        JComponent dams = EventCases.dams(herd, "sheepMoveUpdate", "Mu1");
        MoreEventCases.moveTo(dams, date(2021, 5, 1), "Home Ranch", "North Pasture");
        TestInstallation.edt(() -> {
            Herd.call(herd.panel, "switchToSheepEditorPage", herd.animal("Mu1"), null);
            Object page = field(herd.editor(), "m_locationPage");
            ((javax.swing.JTabbedPane)field(herd.editor(), "m_tabbedPane")).setSelectedComponent((java.awt.Component)page);
            ((JTable)field(page, "m_table")).setRowSelectionInterval(0, 0);
            // the user clears the location and presses Update
            ((AutoCompleteTextField)field(page, "m_locationValue")).setText("");
            // The first listener is taken from the update button's private m_actionListeners
            // vector and called with a null event.
            Object update = field(page, "m_updateButton");
            ((java.awt.event.ActionListener)((Vector<?>)field(update, "m_actionListeners")).get(0)).actionPerformed(null);
        });
        // The history is read from LocationEntityTypeManager using the animal's unique id and the
        // herd's category id.
        Resident[] history = LocationEntityTypeManager.getResidentHistoryForAnimal(herd.animal("Mu1").getUniqueId(), herd.categoryId);
        assertEquals(1, history.length);
        assertEquals("North Pasture", history[0].getCurrentLocation().getFencedLocation().getName());
    }
}
