package com.renriRo.ranchManager.equine;

import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.MoreEventCases;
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
}
