/*
 * Records two worming treatments on one ewe through the dam page's treat action. After saving and
 * reopening, it checks that her withdrawal date follows the treatment whose period ends latest.
 * The expected date is computed with RanchCalculator.addDays, and the events are counted to make
 * sure both treatments were stored.
 */
package com.renriRo.ranchManager.sheep;

import static com.renriRo.ranchManager.sheep.Actions.set;
import static com.renriRo.ranchManager.TestInstallation.date;
import static org.junit.Assert.assertEquals;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.utils.RanchCalculator;

import javax.swing.JComponent;

import org.junit.After;
import org.junit.Test;

/**
 * The sheep withdrawal date (the herd lists' withdrawal column): the latest end of the
 * withdrawal periods of the ewe's treatments, not the end of her last treatment.
 */
public class SheepWithdrawalTest
{
    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    /**
     * Fills the treatment dialog for the given month and day of 2021. The withdrawal days go in as
     * text and are also appended to the product name, so the two treatments differ.
     */
    static void treat(JComponent dams, int month, int day, String withdrawal)
    {
        Actions.run(dams, "m_treatAction", "TreatAnimalDialog", dialog -> {
            set(dialog, "m_treatDateValue", date(2021, month, day));
            set(dialog, "m_treatForValue", "Worms");
            set(dialog, "m_treatWithValue", "Drench " + withdrawal);
            set(dialog, "m_withdrawalValue", withdrawal);
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
    }

    @Test
    public void withdrawalEndsWithTheLongestRunningTreatment()
    {
        Herd herd = SheepHerdTest.herd();
        JComponent dams = EventCases.dams(herd, "sheepWithdrawal", "Wd1");
        // The first treatment ends on 2 July plus 14 days, that is 16 July. The second ends on 10
        // July plus 3 days, 13 July. The later treatment ends earlier, so the expected date is 16
        // July, not 13 July.
        treat(dams, 7, 2, "14");
        treat(dams, 7, 10, "3");
        EventCases.reopen(herd, "sheepWithdrawal");
        SheepAnimal ewe = (SheepAnimal)herd.animal("Wd1");
        assertEquals(2, Actions.events(herd, "Wd1", "TreatAnimalEvent").size());
        assertEquals(RanchCalculator.addDays(14, date(2021, 7, 2)).toString(), ewe.getWithdrawalDate().toString());
    }
}
