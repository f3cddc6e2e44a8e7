/*
 * Drives the beef herd's event dialogs from start to finish and checks what is still there after a
 * save and reopen. Each test opens a named project, creates animals through Beef and picks a herd
 * view. For each event it calls Beef.act with the view, the selected animal, the action class, the
 * dialog name and a callback that fills the dialog's fields by name and presses Ok. Only after
 * Beef.saveAndReopen are the animals looked up again by display name and their events read back by
 * class. Every assertion therefore checks stored data, not the objects built in memory, and each
 * test ends by requiring Beef.errors to be empty.
 */
package com.renriRo.ranchManager.beef;

import static org.junit.Assert.assertEquals;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.beef.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.beef.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.beef.TreatAnimalEvent;
import com.renriRo.ranchManager.data.beef.WeighAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.MeasureAnimalAction;
import com.renriRo.ranchManager.ui.beef.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.beef.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.beef.TreatAnimalAction;
import com.renriRo.ranchManager.ui.beef.WeighAnimalAction;
import com.renriRo.ranchManager.utils.RanchCalculator;

import org.junit.Test;

/** Event actions on a selected animal of the herd list: each writes its event, kept after reopening. */
public class BeefHealthEventsTest extends BeefCase
{
    /**
     * Five different event kinds go through one cow and one calf; the calf takes the parasite
     * test, which is run from the calf crop view instead of the dams view.
     */
    @Test
    public void weighTreatParasiteTestMeasureAndScoreRecordTheirEvents() throws Exception
    {
        Beef.open("BeefHealth");
        int year = Beef.year();
        // The second argument to Beef.animal matches the gender codes asserted elsewhere, 1 for
        // the cows and 2 for the calf and the steer; the third is the birth year.
        BeefAnimal cow = Beef.animal("Health 1", 1, year - 4);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        // One date serves every dated event, so the weighing's event date can be compared with it
        // after reopening.
        Date day = Beef.date(year, 2, 10);

        Beef.act(dams, cow, WeighAnimalAction.class, "WeighAnimalDialog", dialog -> {
            Beef.fill(dialog, "m_weighDateValue", day);
            Beef.fill(dialog, "m_animalWeightValue", "1210");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            // Apply-all is clicked only after the date and weight are filled, so what gets copied
            // to the selected animal's entries is the typed values.
            Beef.click(dialog, "m_applyAllDate");
            Beef.click(dialog, "m_applyAllWeight");
            TestInstallation.press(dialog, "Ok");
        });
        Beef.act(dams, cow, TreatAnimalAction.class, "TreatAnimalDialog", dialog -> {
            Beef.fill(dialog, "m_treatDateValue", day);
            Beef.fill(dialog, "m_treatForValue", "Pinkeye");
            Beef.fill(dialog, "m_treatWithValue", "LA-200");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });
        // The calf gets a birth date of the first of January of this year through the callback,
        // and it is then selected from the calf crop view.
        BeefAnimal calf = Beef.animal("Health Calf", 2, year, a -> a.setBirthDate(Beef.date(year, 1, 1)));
        BeefAnimalActionSupport calves = Beef.view(BeefAnimalPanel.VIEW_CALF_CROP);
        Beef.act(calves, calf, ParasiteTestsAction.class, "ParasiteTestsDialog", dialog -> {
            Beef.fill(dialog, "m_famachaScoreValue", "2");
            Beef.fill(dialog, "m_fecalEggCountValue", "350");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });
        // The dams view is fetched again after the calf crop view was used, instead of reusing the
        // earlier reference.
        dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Beef.act(dams, cow, MeasureAnimalAction.class, "MeasureAnimalDialog", dialog -> {
            Beef.fill(dialog, "m_measureDateValue", day);
            Beef.fill(dialog, "m_hipHeightValue", "51");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.act(dams, cow, ScoreAnimalAction.class, "ScoreAnimalDialog", dialog -> {
            Beef.fill(dialog, "m_scoreDateValue", day);
            Beef.fill(dialog, "m_scoreValue", "6");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });

        // Saving and reopening under the same project name means the finds below read animals
        // loaded from the file, not the ones edited above.
        Beef.saveAndReopen("BeefHealth");
        cow = Beef.find("Health 1");
        // Each event kind is fetched by class and the first is taken; the cow got exactly one
        // event of each kind above.
        WeighAnimalEvent weigh = (WeighAnimalEvent)Beef.events(cow, WeighAnimalEvent.class).get(0);
        assertEquals("1210", weigh.getAnimalWeight());
        // The event type joins a "Weigh: " label to the stored weight, giving "Weigh: 1210".
        assertEquals("the weighing as the cow's events list it", "Weigh: 1210", weigh.getEventType());
        assertEquals(day, weigh.getEventDate());
        TreatAnimalEvent treat = (TreatAnimalEvent)Beef.events(cow, TreatAnimalEvent.class).get(0);
        assertEquals("Pinkeye", treat.getTreatFor());
        assertEquals("LA-200", treat.getTreatWith());
        ParasiteTestsEvent test = (ParasiteTestsEvent)Beef.events(Beef.find("Health Calf"), ParasiteTestsEvent.class).get(0);
        // The parasite test keeps both readings as the strings typed, "2" and "350".
        assertEquals("2", test.getFamaachaScore());
        assertEquals("350", test.getFecalEggCount());
        assertEquals("51", ((MeasureAnimalEvent)Beef.events(cow, MeasureAnimalEvent.class).get(0)).getHipHeight());
        assertEquals("6", ((ScoreAnimalEvent)Beef.events(cow, ScoreAnimalEvent.class).get(0)).getBodyScore());
        // An empty error list prints as [], so this fails if any program error was recorded during
        // the run.
        assertEquals("[]", Beef.errors.toString());
    }

    /**
     * The steer is weighed three times at fixed ages after birth, and only one of those weights
     * may become its weaning weight.
     */
    @Test
    public void onlyTheFirstWeighInsideTheBreedsWeaningWindowSetsTheWeaningWeight() throws Exception
    {
        Beef.open("BeefWeaning");
        int year = Beef.year();
        Date birth = Beef.date(year - 1, 1, 1);
        BeefAnimal steer = Beef.animal("Weaning Steer", 2, year - 1, a -> a.setBirthDate(birth));
        BeefAnimalActionSupport steers = Beef.view(BeefAnimalPanel.VIEW_HERD_STEERS);
        // the breed's weaning period is 200 days: weighs strictly between 140 and 260 days count
        String[][] weighs = { { "100", "310" }, { "200", "560" }, { "230", "600" } };
        // Day 100 is outside the window and is skipped; day 200 is the first inside it and sets
        // 560; day 230 is also inside but comes second, so 600 must not replace it.
        for (String[] weigh : weighs)
        {
            // Each weighing date is birth plus the day offset, computed with the same
            // RanchCalculator.addDays the assertions use.
            Date day = RanchCalculator.addDays(Integer.parseInt(weigh[0]), birth);
            // The callback captures this pass's day and weigh pair; both are new local values on
            // each pass, as the lambda needs them to be effectively final.
            Beef.act(steers, steer, WeighAnimalAction.class, "WeighAnimalDialog", dialog -> {
                Beef.fill(dialog, "m_weighDateValue", day);
                Beef.fill(dialog, "m_animalWeightValue", weigh[1]);
                Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
                Beef.click(dialog, "m_applyAllDate");
                Beef.click(dialog, "m_applyAllWeight");
                TestInstallation.press(dialog, "Ok");
            });
        }

        Beef.saveAndReopen("BeefWeaning");
        steer = Beef.find("Weaning Steer");
        // All three weighings are stored as events, even though only one counted toward weaning.
        assertEquals(3, Beef.events(steer, WeighAnimalEvent.class).size());
        assertEquals("560", steer.getWeaningWeight());
        // The weaning date is birth plus 200 days, which is the day of the 560 weighing.
        assertEquals(RanchCalculator.addDays(200, birth), steer.getWeaningDate());
        assertEquals("[]", Beef.errors.toString());
    }
}
