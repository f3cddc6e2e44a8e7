/*
 * Runs camelid dam-page scenarios against the camelid herd, and the @After check runs after every
 * test. Ten one-line tests hand the herd and a file name to the shared MoreEventCases scenarios.
 * The other three drive the dam page directly: they buy a male, order the location history and
 * reselect a dam, then check the result on the saved file or on the live page.
 */
package com.renriRo.ranchManager.camelid;

import static com.renriRo.ranchManager.TestInstallation.date;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.sheep.Actions;
import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.MoreEventCases;
import com.renriRo.ranchManager.ui.location.editorExtensions.camelidAnimal.locationHistory.LocationHistoryTableModel;
import javax.swing.Action;
import javax.swing.JComponent;
import org.junit.After;
import org.junit.Test;

/** More actions of the camelid herd dam page: buying, for sale, moves, feed, reminders, scores and tests. */
public class CamelidHerdActionsTest
{
    /**
     * Every test works on the same herd setup that CamelidHerdTest provides.
     */
    static Herd herd() { return CamelidHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    /**
     * Each scenario gets its own file name, so no test reads another's data.
     */
    @Test public void buyingAFemaleAddsItWithThePurchase() { MoreEventCases.buy(herd(), "camelidBuy", false); }
    @Test public void markingForSaleAndAsStockerIsKept() { MoreEventCases.markForSale(herd(), "camelidMark", true); }
    @Test public void movingPutsTheAnimalsInThePasture() { MoreEventCases.move(herd(), "camelidMove"); }
    @Test public void feedPlanGivesAFeedingPerSpacedDay() { MoreEventCases.feed(herd(), "camelidFeed"); }
    @Test public void checkRemindersListsTheDueOnesAndDismissesThem() { MoreEventCases.checkReminders(herd(), "camelidDue"); }
    @Test public void scoreIsRecorded() { MoreEventCases.score(herd(), "camelidScore"); }
    @Test public void parasiteTestIsRecorded() { MoreEventCases.parasiteTests(herd(), "camelidParasite"); }
    @Test public void embryoTransplantRecordsTheGeneticParents() { MoreEventCases.embryoTransplant(herd(), "camelidEmbryo"); }
    @Test public void shearingRecordsTheFleece() { MoreEventCases.shear(herd(), "camelidShear"); }
    @Test public void showPlacingIsRecorded() { MoreEventCases.show(herd(), "camelidShow"); }

    @Test
    public void aMaleBoughtFromTheDamPageIsKeptAsAMale()
    {
        Herd herd = herd();
        // Opens a dam page holding one animal named B0; the male is then bought from that page.
        JComponent dams = EventCases.dams(herd, "camelidBuyMale", "B0");
        Actions.run(dams, "m_buyAction", "BuyAnimalDialog", dialog -> {
            Actions.set(dialog, "m_displayNameValue", "BoughtMale");
            // The gender is chosen by the herd's S_MALE string, so it matches whatever text the
            // dialog lists.
            Actions.set(dialog, "m_genderValue", herd.string("S_MALE"));
            Actions.set(dialog, "m_breedValue", herd.breedName);
            Actions.set(dialog, "m_sellerValue", Herd.SELLER);
            Actions.set(dialog, "m_buyerValue", Herd.OWNER);
            Actions.set(dialog, "m_saleDateValue", date(2021, 2, 2));
        });
        // Reopening makes the gender check read the saved animal.
        EventCases.reopen(herd, "camelidBuyMale");
        // A male bought from the dam page must be stored with gender code 0, not recorded as a
        // female.
        assertEquals(0, ((CamelidAnimal)herd.animal("BoughtMale")).getGender());
    }

    @Test
    public void locationHistoryListsTheLatestStayFirstAsItsDescendingOrderSays()
    {
        Herd herd = herd();
        JComponent dams = EventCases.dams(herd, "camelidStays", "Stay1");
        // Two moves, in May and in August 2021, each to a different ranch and pasture.
        Object[][] moves = { { date(2021, 5, 1), "Home Ranch", "North Pasture" }, { date(2021, 8, 1), "Hill Ranch", "South Pasture" } };
        for (Object[] move : moves)
        {
            // The animal is selected again before each move, since the move applies to the
            // selected animals.
            Actions.select(dams, "Stay1");
            MoreEventCases.moveTo(dams, (Date)move[0], (String)move[1], (String)move[2]);
        }
        EventCases.reopen(herd, "camelidStays");
        CamelidAnimal animal = (CamelidAnimal)herd.animal("Stay1");
        // The table model is built on the event thread with no owner component, and it reports its
        // row count, sort direction and the start month of its first row.
        int[] firstRow = TestInstallation.edt(() -> {
            LocationHistoryTableModel model = new LocationHistoryTableModel(null, animal);
            Resident first = (Resident)model.getObjectAt(0);
            return new int[] { model.getRowCount(), model.getSortDirection(), first.getStartDate().getMonth() };
        });
        assertEquals("two stays", 2, firstRow[0]);
        // A sort direction of 2 is the descending order that the check name refers to.
        assertEquals("descending", 2, firstRow[1]);
        // Descending by start date puts the August stay, month 8, before the May stay.
        assertEquals("the August stay comes first", 8, firstRow[2]);
    }

    @Test
    public void reselectingTheSameDamAfterClearingTheSelectionEnablesItsActionsAgain()
    {
        JComponent dams = EventCases.dams(herd(), "camelidReselect", "Sel1");
        // Actions.select clears the selection first, so this deselects and selects the same dam
        Actions.select(dams, "Sel1");
        // The sell action is read from its field on the event thread; it must be enabled once the
        // same dam is selected again.
        boolean enabled = TestInstallation.edt(() -> ((Action)TestInstallation.field(dams, "m_sellAction")).isEnabled());
        assertTrue("the sell action of the selected dam", enabled);
    }
}
