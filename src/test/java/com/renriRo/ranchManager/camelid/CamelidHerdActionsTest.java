package com.renriRo.ranchManager.camelid;

import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.MoreEventCases;
import org.junit.After;
import org.junit.Test;

/** More actions of the camelid herd dam page: buying, for sale, moves, feed, reminders, scores and tests. */
public class CamelidHerdActionsTest
{
    static Herd herd() { return CamelidHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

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
}
