/*
 * Runs more shared event cases from MoreEventCases on a new canine herd, plus one check on the
 * editor's location history page. After Stay1 is moved to North Pasture, its stay row is selected,
 * the pasture field is emptied and Update is run. The animal's resident history must then still
 * hold a single stay at North Pasture. EventCases.check() runs after every test.
 */
package com.renriRo.ranchManager.canine;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.sheep.Actions;
import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.MoreEventCases;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/** More actions of the canine herd dam page: buying, for sale, moves, feed, reminders, scores and tests. */
public class CanineHerdActionsTest
{
    static Herd herd() { return CanineHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    @Test public void buyingABitchAddsItWithThePurchase() { MoreEventCases.buy(herd(), "canineBuy", false); }
    @Test public void markingForSaleIsKept() { MoreEventCases.markForSale(herd(), "canineMark", false); }
    @Test public void movingPutsTheAnimalsInThePasture() { MoreEventCases.move(herd(), "canineMove"); }
    @Test public void feedPlanGivesAFeedingPerSpacedDay() { MoreEventCases.feed(herd(), "canineFeed"); }
    @Test public void checkRemindersListsTheDueOnesAndDismissesThem() { MoreEventCases.checkReminders(herd(), "canineDue"); }
    @Test public void parasiteTestIsRecorded() { MoreEventCases.parasiteTests(herd(), "canineParasite"); }
    @Test public void embryoTransplantRecordsTheGeneticParents() { MoreEventCases.embryoTransplant(herd(), "canineEmbryo"); }
    @Test public void trainingIsRecorded() { MoreEventCases.train(herd(), "canineTrain"); }
    @Test public void showPlacingIsRecorded() { MoreEventCases.show(herd(), "canineShow"); }

    /** Update on the editor's location history page with the pasture field emptied keeps the stay. */
    @Test
    public void locationUpdateWithNoPastureChosenKeepsTheStay()
    {
        Herd herd = herd();
        JComponent dams = EventCases.dams(herd, "canineStay", "Stay1");
        // The move on 1 May 2021 to North Pasture on Home Ranch gives Stay1 its one stay, which
        // becomes row 0 on the location page.
        MoreEventCases.moveTo(dams, date(2021, 5, 1), "Home Ranch", "North Pasture");
        // The page switch, the row selection, the emptied field and the update all run on the
        // event thread, inside one edt call.
        TestInstallation.edt(() -> {
            // The panel's switchToCanineEditorPage is called by name through Herd.call, with Stay1
            // and null as its arguments.
            Herd.call(herd.panel, "switchToCanineEditorPage", herd.animal("Stay1"), null);
            Object page = field(herd.editor(), "m_locationPage");
            ((JTabbedPane)field(herd.editor(), "m_tabbedPane")).setSelectedComponent((Component)page);
            ((JTable)field(page, "m_table")).setRowSelectionInterval(0, 0);
            Actions.set(page, "m_locationValue", "");
            // The update button's action is taken from its m_action field and invoked directly,
            // with the page as the event source.
            Action update = field(field(page, "m_updateButton"), "m_action");
            update.actionPerformed(new ActionEvent(page, ActionEvent.ACTION_PERFORMED, "update"));
        });
        // The history is read from the store by Stay1's unique id and the herd's category, after
        // the event-thread work has returned.
        Resident[] history = LocationEntityTypeManager.getResidentHistoryForAnimal(herd.animal("Stay1").getUniqueId(), herd.categoryId);
        // A count other than one means the update dropped the stay or added a second one. The name
        // check below shows the pasture was kept.
        assertEquals(1, history.length);
        assertEquals("North Pasture", history[0].getCurrentLocation().getFencedLocation().getName());
    }
}
