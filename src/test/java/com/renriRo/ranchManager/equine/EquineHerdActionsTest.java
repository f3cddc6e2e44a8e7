/*
 * Runs the MoreEventCases scenarios for buying, marking for sale, moving, feeding, reminders,
 * scores, parasite tests, embryo transplant, measurement, training and show placing on a fresh
 * equine Herd. One case is then checked by hand: updating a stay in the editor's location page
 * with a pasture name the list lacks. EventCases.check() follows every test.
 */
package com.renriRo.ranchManager.equine;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.field;
import static com.renriRo.ranchManager.sheep.Herd.call;
import static org.junit.Assert.assertEquals;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.sheep.BreedCases;
import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.MoreEventCases;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/** More actions of the equine herd dam page: buying, for sale, moves, feed, reminders, scores and tests. */
public class EquineHerdActionsTest
{
    static Herd herd() { return EquineHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    @Test public void buyingAMareAddsItWithThePurchase() { MoreEventCases.buy(herd(), "equineBuy", false); }
    @Test public void markingForSaleAndAsStockerIsKept() { MoreEventCases.markForSale(herd(), "equineMark", true); }
    @Test public void movingPutsTheAnimalsInThePasture() { MoreEventCases.move(herd(), "equineMove"); }
    @Test public void feedPlanGivesAFeedingPerSpacedDay() { MoreEventCases.feed(herd(), "equineFeed"); }
    @Test public void checkRemindersListsTheDueOnesAndDismissesThem() { MoreEventCases.checkReminders(herd(), "equineDue"); }
    @Test public void scoreIsRecorded() { MoreEventCases.score(herd(), "equineScore"); }
    @Test public void parasiteTestIsRecorded() { MoreEventCases.parasiteTests(herd(), "equineParasite"); }
    @Test public void embryoTransplantRecordsTheGeneticParents() { MoreEventCases.embryoTransplant(herd(), "equineEmbryo"); }
    @Test public void measurementIsRecorded() { MoreEventCases.measure(herd(), "equineMeasure"); }
    @Test public void trainingIsRecorded() { MoreEventCases.train(herd(), "equineTrain"); }
    @Test public void showPlacingIsRecorded() { MoreEventCases.show(herd(), "equineShow"); }

    @Test
    public void updatingAStayWithAPastureNotInTheListKeepsTheStay()
    {
        // Up1 first gets a stay in North Pasture through the move dialog, so its history has a
        // named stay before the editor is opened.
        Herd herd = herd();
        JComponent dams = EventCases.dams(herd, "equineStayUpdate", "Up1");
        MoreEventCases.moveTo(dams, date(2021, 5, 1), "Home Ranch", "North Pasture");
        // The history is read inside the same block as the update, and the concatenated names are
        // the block's return value.
        String stays = TestInstallation.edt(() -> {
            // The editor page method is called reflectively by a name built from herd.cap, with
            // the animal as argument; private fields are then read through field().
            call(herd.panel, "switchTo" + herd.cap + "EditorPage", herd.animal("Up1"), null);
            Object page = field(herd.editor(), "m_locationPage");
            ((javax.swing.JTabbedPane)field(herd.editor(), "m_tabbedPane")).setSelectedComponent((java.awt.Component)page);
            ((JTable)field(page, "m_table")).setRowSelectionInterval(0, 0);
            // the user types a pasture the list does not hold and presses Update
            ((AutoCompleteTextField)field(page, "m_locationValue")).setText("Zzz Pasture");
            // The Update action is fired directly with a null event, once row 0 is selected and
            // the unlisted text is typed.
            BreedCases.action(page, "UpdateAction").actionPerformed(null);
            Resident[] history = LocationEntityTypeManager.getResidentHistoryForAnimal(herd.animal("Up1").getUniqueId(), herd.categoryId);
            String names = "";
            // Each stay adds its fenced location's name, or "none" when it has none, with no
            // separator; the expected "North Pasture" therefore means one stay whose pasture the
            // update left unchanged.
            for (Resident stay : history)
                names += stay.getCurrentLocation().getFencedLocation() == null ? "none" : stay.getCurrentLocation().getFencedLocation().getName();
            return names;
        });
        assertEquals("North Pasture", stays);
    }
}
