/*
 * Runs eight of the shared MoreEventCases herd scenarios against the wildlife herd, one test each
 * under its own scenario name, and calls EventCases.check() after every test.
 */
package com.renriRo.ranchManager.wildlife;

import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.MoreEventCases;
import org.junit.After;
import org.junit.Test;

/** More actions of the wildlife herd dam page: buying, for sale, moves, feed, reminders, scores and tests. */
public class WildlifeHerdActionsTest
{
    /**
     * Forwards to WildlifeHerdTest.herd(), so every scenario here runs on the same herd setup as
     * WildlifeHerdTest; a change there changes all of these tests.
     */
    static Herd herd() { return WildlifeHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    @Test public void buyingACowAddsItWithThePurchase() { MoreEventCases.buy(herd(), "wildlifeBuy", true); }
    @Test public void markingForSaleAndAsStockerIsKept() { MoreEventCases.markForSale(herd(), "wildlifeMark", true); }
    @Test public void movingPutsTheAnimalsInThePasture() { MoreEventCases.move(herd(), "wildlifeMove"); }
    @Test public void feedPlanGivesAFeedingPerSpacedDay() { MoreEventCases.feed(herd(), "wildlifeFeed"); }
    @Test public void checkRemindersListsTheDueOnesAndDismissesThem() { MoreEventCases.checkReminders(herd(), "wildlifeDue"); }
    @Test public void scoreIsRecorded() { MoreEventCases.score(herd(), "wildlifeScore"); }
    @Test public void parasiteTestIsRecorded() { MoreEventCases.parasiteTests(herd(), "wildlifeParasite"); }
    @Test public void embryoTransplantRecordsTheGeneticParents() { MoreEventCases.embryoTransplant(herd(), "wildlifeEmbryo"); }
}
