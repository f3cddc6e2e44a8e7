/*
 * Drives the beef panel's herd dams page through its breeding and calving actions as a user would,
 * then checks the stored records. Each test opens a project of its own through Beef and stores its
 * animals as committed entries. It selects a dam, picks an action from the page's menu, and lets a
 * background thread fill in and confirm that action's dialog. Two of the tests save and reopen the
 * project, so their assertions read the reopened records. Every test ends by requiring that the
 * error watch collected nothing.
 */
package com.renriRo.ranchManager.beef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.AIAnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.beef.PregCheckAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.beef.AnimalAIAction;
import com.renriRo.ranchManager.ui.beef.AnimalCalveAction;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.EmbryoTransplantAction;
import com.renriRo.ranchManager.ui.beef.PregCheckAnimalAction;
import com.renriRo.ranchManager.ui.beef.editor.BeefAnimalEditor;

import javax.swing.text.JTextComponent;

import org.junit.Test;

/** Breeding actions on a selected dam: AI, embryo transplant, pregnancy check and calving. */
public class BeefBreedingEventsTest extends BeefCase
{
    @Test
    public void aiTransplantAndPregnancyCheckRecordTheirEvents() throws Exception
    {
        // The project name differs in each test, so each one starts on its own project and not on
        // another test's animals.
        Beef.open("BeefBreeding");
        // Birth years are set relative to the frame's current year, so the ages stay the same
        // whatever year the test runs in. With a current year N, the breeding cow is born in N -
        // 4.
        int year = Beef.year();
        // The sire and donor are stored before any dialog opens, so the dialogs' auto-complete
        // fields can name them by display name.
        Beef.animal("Sire 1", 0, year - 5);
        Beef.animal("Donor 2", 1, year - 6);
        BeefAnimal cow = Beef.animal("Breed Cow", 1, year - 4);
        BeefAnimal recipient = Beef.animal("Recipient", 1, year - 4);
        // The herd dams page is the table whose actions menu offers these actions; the selection
        // helpers need it to list the dam.
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Date due = Beef.date(year + 1, 8, 20);

        // act selects the cow and starts a thread that runs this lambda on the event thread once
        // the dialog shows. It then runs the action and waits up to 35 seconds for that thread.
        Beef.act(dams, cow, AnimalAIAction.class, "AIAnimalDialog", dialog -> {
            Beef.fill(dialog, "m_sireValue", "Sire 1");
            // The cost owner is named by the registered owner's name, which Beef.open sets to
            // RANCH.
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.act(dams, recipient, EmbryoTransplantAction.class, "EmbryoTransplantDialog", dialog -> {
            Beef.fill(dialog, "m_sireValue", "Sire 1");
            Beef.fill(dialog, "m_damValue", "Donor 2");
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.act(dams, cow, PregCheckAnimalAction.class, "PregCheckAnimalDialog", dialog -> {
            // fill hands a Date to the field's setDate, and a Boolean ticks the test result check
            // box.
            Beef.fill(dialog, "m_estimatedDueDateValue", due);
            Beef.fill(dialog, "m_testResultValue", true);
            Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
            TestInstallation.press(dialog, "Ok");
        });

        // The project is saved and opened again, so the assertions below see what was written and
        // read back, not the objects the dialogs changed.
        Beef.saveAndReopen("BeefBreeding");
        // The cow is looked up by display name in the reopened project; the reference from before
        // the reopen is not used.
        cow = Beef.find("Breed Cow");
        // get(0) throws if the AI dialog recorded no event, so a missing event also fails the
        // test.
        assertEquals("Sire 1", ((AIAnimalEvent)Beef.events(cow, AIAnimalEvent.class).get(0)).getSire().getDisplayName());
        EmbryoTransplantEvent transplant = (EmbryoTransplantEvent)Beef.events(Beef.find("Recipient"), EmbryoTransplantEvent.class).get(0);
        assertEquals("Sire 1", transplant.getSire().getDisplayName());
        assertEquals("Donor 2", transplant.getDam().getDisplayName());
        PregCheckAnimalEvent check = (PregCheckAnimalEvent)Beef.events(cow, PregCheckAnimalEvent.class).get(0);
        assertTrue(check.getTestResult());
        assertEquals(due, check.getEstimatedDueDate());
        // The list is empty only if no error dialog appeared and no other dialog stayed open for
        // 12 seconds or more.
        assertEquals("[]", Beef.errors.toString());
    }

    @Test
    public void calvingOpensTheEditorOnTheDamsNewCalf() throws Exception
    {
        Beef.open("BeefCalving");
        int year = Beef.year();
        BeefAnimal cow = Beef.animal("Calving Cow", 1, year - 4);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        // Today's date is both what the calved dialog takes and what the saved calf's birth date
        // must equal at the end.
        Date today = new Date();
        today.initializeToToday();

        Beef.act(dams, cow, AnimalCalveAction.class, "AnimalCalvedDialog", dialog -> {
            Beef.fill(dialog, "m_calvedDateValue", today);
            TestInstallation.press(dialog, "Ok");
        });
        // Confirming the calved dialog leaves the panel's editor on a new calf whose dam is
        // already this cow.
        BeefAnimalEditor editor = TestInstallation.field(Beef.panel(), "m_beefEditorPanel");
        assertEquals(cow.getUniqueId(), editor.getEntity().getDam().getUniqueId());
        Object main = TestInstallation.field(editor, "m_mainPage");
        // The calf's display id and gender are typed into the editor's own fields on the event
        // thread, and the save must report success.
        Beef.edt(() -> {
            ((JTextComponent)TestInstallation.field(TestInstallation.field(main, "m_identificationPanel"), "m_displayIdValue")).setText("Calf 26-1");
            ((com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField)TestInstallation.field(TestInstallation.field(main, "m_characteristicsPanel"), "m_genderValue")).setText("Male");
            assertTrue(editor.saveEntity());
        });

        Beef.saveAndReopen("BeefCalving");
        BeefAnimal calf = Beef.find("Calf 26-1");
        assertEquals("Calving Cow", calf.getDam().getDisplayName());
        assertEquals(today, calf.getBirthDate());
        assertEquals("[]", Beef.errors.toString());
    }

    @Test
    public void calvingADamWithoutABreedOpensTheEditorOnHerCalf() throws Exception
    {
        Beef.open("BeefCalvingNoBreed");
        // The dam is stored with breed id "-1" in place of the test breed. The test checks only
        // that calving still reaches the editor on her calf and records no error.
        BeefAnimal cow = Beef.animal("No Breed Cow", 1, Beef.year() - 4, a -> a.setBreed("-1"));
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Date today = new Date();
        today.initializeToToday();

        Beef.act(dams, cow, AnimalCalveAction.class, "AnimalCalvedDialog", dialog -> {
            Beef.fill(dialog, "m_calvedDateValue", today);
            TestInstallation.press(dialog, "Ok");
        });
        BeefAnimalEditor editor = TestInstallation.field(Beef.panel(), "m_beefEditorPanel");
        assertEquals(cow.getUniqueId(), editor.getEntity().getDam().getUniqueId());
        assertEquals("[]", Beef.errors.toString());
    }

    @Test
    public void calfOfADamBredBackToHerSireIsSavedWithAnInbreedingWarning() throws Exception
    {
        Beef.open("BeefInbred");
        int year = Beef.year();
        BeefAnimal bull = Beef.animal("Old Bull", 0, year - 9);
        // The cow's sire is the old bull, so naming him as the calf's sire too breeds her back to
        // her own sire.
        BeefAnimal cow = Beef.animal("Bull's Daughter", 1, year - 4, a -> a.setSire(bull.getUniqueId()));
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Date today = new Date();
        today.initializeToToday();
        Beef.act(dams, cow, AnimalCalveAction.class, "AnimalCalvedDialog", dialog -> {
            Beef.fill(dialog, "m_calvedDateValue", today);
            TestInstallation.press(dialog, "Ok");
        });
        BeefAnimalEditor editor = TestInstallation.field(Beef.panel(), "m_beefEditorPanel");
        Object main = TestInstallation.field(editor, "m_mainPage");
        // A one-element array lets the answering lambda hand the warning text back to this thread.
        String[] warning = new String[1];
        // The answerer starts before the save, so it is already watching when the warning shows
        // during saveEntity.
        Thread answering = TestInstallation.answer("RanchManagerMessageDialog", dialog -> {
            warning[0] = TestInstallation.text(dialog);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.edt(() -> {
            ((JTextComponent)TestInstallation.field(TestInstallation.field(main, "m_identificationPanel"), "m_displayIdValue")).setText("Inbred Calf");
            Object traits = TestInstallation.field(main, "m_characteristicsPanel");
            ((com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField)TestInstallation.field(traits, "m_genderValue")).setText("Female");
            ((com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField)TestInstallation.field(traits, "m_sireValue")).setText("Old Bull");
            assertTrue(editor.saveEntity());
        });
        // Waiting for the answerer first ensures the warning text has been stored before it is
        // read.
        answering.join(35000);
        // If no warning was answered, the element is still null, so the check fails with the
        // message "null".
        assertTrue(String.valueOf(warning[0]), String.valueOf(warning[0]).contains("Old Bull"));
        // The project is not reopened here, so the calf is found in the project that is still
        // open.
        BeefAnimal calf = Beef.find("Inbred Calf");
        assertEquals("Old Bull", calf.getSire().getDisplayName());
        assertEquals("Bull's Daughter", calf.getDam().getDisplayName());
        assertEquals("[]", Beef.errors.toString());
    }
}
