/*
 * Checks two herd-wide beef entries, each of which answers a dialog on a separate thread.
 * TestInstallation.answer starts a thread that fills the named dialog and presses Ok. The test
 * then runs the action, joins that thread, saves, reopens and asserts on the reloaded project.
 */
package com.renriRo.ranchManager.beef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.CalvingYearEndAction;
import com.renriRo.ranchManager.ui.beef.MultiAnimalEntryAction;

import org.junit.Test;

/** The beef panel's herd-wide entries: several animals at once, and the calving year end. */
public class BeefHerdEntryTest extends BeefCase
{
    @Test
    public void multiAnimalEntryAddsTheNumberedAnimals() throws Exception
    {
        BeefAnimalPanel panel = Beef.open("BeefMultiEntry");
        int year = Beef.year();
        Date birth = Beef.date(year - 2, 3, 1);
        // The answer is set up before Beef.run opens the dialog, so the thread is already waiting
        // for it.
        Thread answering = TestInstallation.answer("MultiAnimalEntryDialog", dialog -> {
            Beef.fill(dialog, "m_prefixValue", "Lot ");
            Beef.fill(dialog, "m_startValue", "1");
            // A prefix of "Lot " with start 1 and end 3 gives the names Lot 1, Lot 2 and Lot 3
            // that are checked after reopening.
            Beef.fill(dialog, "m_endValue", "3");
            Beef.fill(dialog, "m_genderValue", "Female");
            Beef.fill(dialog, "m_breedValue", "Beef Test Angus");
            Beef.fill(dialog, "m_hornsValue", "Polled");
            Beef.fill(dialog, "m_birthDateValue", birth);
            Beef.fill(dialog, "m_ownerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.breed();
        // the panel's actions menu holds a new MultiAnimalEntryAction
        Beef.run(new MultiAnimalEntryAction());
        // Waits at most 35 seconds for the dialog thread before saving; join with a timeout
        // returns even if the thread is still running.
        answering.join(35000);

        Beef.saveAndReopen("BeefMultiEntry");
        for (String name : new String[] { "Lot 1", "Lot 2", "Lot 3" })
        {
            BeefAnimal animal = Beef.find(name);
            assertNotNull(name, animal);
            assertEquals(birth, animal.getBirthDate());
            // Gender 1 is what the Female choice is stored as.
            assertEquals(1, animal.getGender());
        }
        // The three lots appear in the dams view in numbered order and nothing else is listed.
        assertEquals("[Lot 1, Lot 2, Lot 3]", Beef.listed(Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS)).toString());
        assertEquals("[]", Beef.errors.toString());
    }

    @Test
    public void calvingYearEndIsKeptWithTheProject() throws Exception
    {
        BeefAnimalPanel panel = Beef.open("BeefCalvingYear");
        Date end = Beef.date(Beef.year(), 9, 30);
        Thread answering = TestInstallation.answer("CalvingYearEndDialog", dialog -> {
            Beef.fill(dialog, "m_dateValue", end);
            TestInstallation.press(dialog, "Ok");
        });
        // The calving year end action is looked up among the panel's option actions, not created
        // new as the multi-entry action is.
        Beef.run(Beef.action(panel.getOptionActions(), CalvingYearEndAction.class));
        answering.join(35000);

        Beef.saveAndReopen("BeefCalvingYear");
        // The calving year end is read from the beef entity type manager's presentation details,
        // not from any animal.
        Date saved = ((BeefAnimalPresentationDetails)Beef.category().getEntityTypeManager().getPresentationDetails()).getCalvingYearEnd();
        // Only the month and day are compared.
        assertEquals(9, saved.getMonth());
        assertEquals(30, saved.getDay());
        assertEquals("[]", Beef.errors.toString());
    }
}
