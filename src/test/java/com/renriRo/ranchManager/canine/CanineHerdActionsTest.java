package com.renriRo.ranchManager.canine;

import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.MoreEventCases;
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
}
