/*
 * Runs ten herd actions on a Suffolk sheep herd, such as buying, moving, feed plans, reminders,
 * scores, shearing and shows. Each test hands a fresh herd and a project name of its own to a
 * shared MoreEventCases routine, so no two cases share a saved project.
 */
package com.renriRo.ranchManager.sheep;

import org.junit.After;
import org.junit.Test;

/** More actions of the sheep herd dam page: buying, for sale, moves, feed, reminders, scores and tests. */
public class SheepHerdActionsTest
{
    /**
     * Reuses SheepHerdTest's factory, so these cases get the same species and breed as the herd
     * tests.
     */
    static Herd herd() { return SheepHerdTest.herd(); }

    /**
     * JUnit runs this after every test, failed ones included, so a dialog or error left by one
     * case is reported against that case.
     */
    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    @Test public void buyingAEweAddsItWithThePurchase() { MoreEventCases.buy(herd(), "sheepBuy", true); }
    @Test public void markingForSaleAndAsStockerIsKept() { MoreEventCases.markForSale(herd(), "sheepMark", true); }
    @Test public void movingPutsTheAnimalsInThePasture() { MoreEventCases.move(herd(), "sheepMove"); }
    @Test public void feedPlanGivesAFeedingPerSpacedDay() { MoreEventCases.feed(herd(), "sheepFeed"); }
    @Test public void checkRemindersListsTheDueOnesAndDismissesThem() { MoreEventCases.checkReminders(herd(), "sheepDue"); }
    @Test public void scoreIsRecorded() { MoreEventCases.score(herd(), "sheepScore"); }
    @Test public void parasiteTestIsRecorded() { MoreEventCases.parasiteTests(herd(), "sheepParasite"); }
    @Test public void embryoTransplantRecordsTheGeneticParents() { MoreEventCases.embryoTransplant(herd(), "sheepEmbryo"); }
    @Test public void shearingRecordsTheFleece() { MoreEventCases.shear(herd(), "sheepShear"); }
    @Test public void showPlacingIsRecorded() { MoreEventCases.show(herd(), "sheepShow"); }
}
