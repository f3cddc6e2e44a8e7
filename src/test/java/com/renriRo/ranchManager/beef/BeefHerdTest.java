/*
 * Exercises the beef animal editor and the herd lists end to end. Animals are created through
 * Beef.animal or through the editor's New action, edited by setting its Swing fields on the event
 * thread, saved with saveEntity and checked again after Beef.saveAndReopen. Editor fields are
 * reached reflectively by name through TestInstallation.field, so renaming a field in the editor
 * panels breaks these tests. Refused saves are checked by answering the RanchManagerMessageDialog
 * on a separate thread and matching its text against UIConstants strings. The working-year test
 * steps the frame's year selector back through earlierYear, and the last two tests work on stored
 * animal classes directly, without a panel.
 */
package com.renriRo.ranchManager.beef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** The herd lists and the animal editor: an animal added in the editor, listed, saved, opened again and edited. */
public class BeefHerdTest extends BeefCase
{
    /**
     * A new animal gets a display ID, name, gender, birth date and breed in the editor, but no
     * owner. After the save it must be listed among the dams, and after reopening every value must
     * match, with Beef.RANCH as owner.
     */
    @Test
    public void animalAddedInTheEditorIsListedAsDamAndKeptAfterReopening() throws Exception
    {
        BeefAnimalPanel panel = Beef.open("BeefHerdAdd");
        Beef.run(panel.new NewAction());
        Object editor = TestInstallation.field(panel, "m_beefEditorPanel");
        Object main = TestInstallation.field(editor, "m_mainPage");
        Object id = TestInstallation.field(main, "m_identificationPanel");
        Object traits = TestInstallation.field(main, "m_characteristicsPanel");
        Object owner = TestInstallation.field(main, "m_ownerPanel");
        // The birth date is built field by field: three years before the working year, month 4,
        // day 2.
        Date birth = new Date();
        birth.setYear(Beef.year() - 3);
        birth.setMonth(4);
        birth.setDay(2);
        // Swing components are changed only inside Beef.edt blocks, on the event thread.
        Beef.edt(() -> {
            ((JTextComponent)TestInstallation.field(id, "m_displayIdValue")).setText("Daisy 12");
            ((JTextComponent)TestInstallation.field(id, "m_nameValue")).setText("Daisy");
            ((AutoCompleteTextField)TestInstallation.field(traits, "m_genderValue")).setText("Female");
            ((DateEntryField)TestInstallation.field(traits, "m_birthDateValue")).setDate(birth);
            ((AutoCompleteTextField)TestInstallation.field(traits, "m_breedValue")).setText("Herd Add Angus");
        });
        // One quick-add prompt is expected during the save and is answered Yes. This thread must
        // exist before saveEntity runs.
        Thread quickAdd = Beef.answerEach("RanchManagerQuickAddDialog", 1, dialog -> TestInstallation.press(dialog, "Yes"));
        // saveEntity returns true when the save succeeds. It is called on the event thread, and
        // the assertion runs inside the lambda.
        Beef.edt(() -> assertTrue(((com.renriRo.ranchManager.ui.beef.editor.BeefAnimalEditor)editor).saveEntity()));
        Beef.joinAll(quickAdd);
        assertEquals("[]", Beef.errors.toString());

        BeefAnimalActionSupport dams = TestInstallation.field(panel, "m_herdDamPage");
        assertTrue(Beef.listed(dams).contains("Daisy 12"));

        Beef.saveAndReopen("BeefHerdAdd");
        BeefAnimal daisy = Beef.find("Daisy 12");
        assertNotNull(daisy);
        assertEquals("Daisy", daisy.getName());
        // The gender text Female comes back as code 1, the same code passed to Beef.animal for
        // dams in these tests.
        assertEquals(1, daisy.getGender());
        assertEquals(birth, daisy.getBirthDate());
        // No owner was typed, yet Beef.RANCH is expected as the owner for the working year.
        assertEquals(Beef.RANCH, daisy.getOwnerForYear(Beef.year()).getName());
        assertEquals("Herd Add Angus", daisy.getBreed().getName());
        // After reopening, the panel is fetched again through Beef.panel() instead of using the
        // local panel.
        assertTrue(Beef.listed(TestInstallation.field(Beef.panel(), "m_herdDamPage")).contains("Daisy 12"));
        assertEquals("[]", Beef.errors.toString());
    }

    /**
     * The list depends on gender and flags. Code 1 goes to dams, 0 to sires and 2 to steers. A
     * gender-1 animal with the stocker flag goes to stockers, and one with status 3 goes to
     * unmanaged. Each list must hold exactly its one animal.
     */
    @Test
    public void eachHerdListShowsItsOwnKindOfAnimal() throws Exception
    {
        Beef.open("BeefHerdLists");
        int year = Beef.year();
        Beef.animal("Dam A", 1, year - 4);
        Beef.animal("Bull B", 0, year - 4);
        Beef.animal("Steer C", 2, year - 1);
        Beef.animal("Stocker D", 1, year - 1, a -> a.setStocker(true));
        Beef.animal("Neighbour E", 1, year - 4, a -> a.setStatus(3));

        assertEquals("[Dam A]", Beef.listed(Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS)).toString());
        assertEquals("[Bull B]", Beef.listed(Beef.view(BeefAnimalPanel.VIEW_HERD_SIRES)).toString());
        assertEquals("[Steer C]", Beef.listed(Beef.view(BeefAnimalPanel.VIEW_HERD_STEERS)).toString());
        assertEquals("[Stocker D]", Beef.listed(Beef.view(BeefAnimalPanel.VIEW_STOCKERS)).toString());
        assertEquals("[Neighbour E]", Beef.listed(Beef.view(BeefAnimalPanel.VIEW_UNMANAGED)).toString());
        assertEquals("[]", Beef.errors.toString());
    }

    /**
     * Bess 7 gets one lactation holding one milk record of weight 21, so the dairy page has data;
     * then three fields on two pages are edited. After reopening, both the edits and the milk
     * record must be present.
     */
    @Test
    public void animalEditedInTheEditorKeepsTheEditsOfEachPageAfterReopening() throws Exception
    {
        Beef.open("BeefHerdEdit");
        BeefAnimal bess = Beef.animal("Bess 7", 1, Beef.year() - 5, a -> {
            com.renriRo.ranchManager.data.beef.LactationRecord lactation = new com.renriRo.ranchManager.data.beef.LactationRecord();
            lactation.setLactationNumber(1);
            com.renriRo.ranchManager.data.beef.MilkRecord milking = new com.renriRo.ranchManager.data.beef.MilkRecord();
            Date day = new Date();
            day.setYear(Beef.year() - 1);
            day.setMonth(6);
            day.setDay(1);
            milking.setDate(day);
            milking.setMilkWeight("21");
            lactation.insertMilkRecord(milking);
            a.setLactationRecords(new com.renriRo.ranchManager.data.beef.LactationRecord[] { lactation });
        });
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        Beef.edt(() -> dams.switchToBeefEditorPage(bess));
        com.renriRo.ranchManager.ui.beef.editor.BeefAnimalEditor editor = TestInstallation.field(Beef.panel(), "m_beefEditorPanel");
        assertEquals("Bess 7", editor.getEntity().getDisplayName());

        JTabbedPane tabs = TestInstallation.field(editor, "m_tabbedPane");
        java.util.Vector<String> titles = new java.util.Vector<String>();
        // Each tab is selected in turn on the event thread, and its title is collected.
        Beef.edt(() -> {
            for (int idx = 0; idx < tabs.getTabCount(); idx++)
            {
                tabs.setSelectedIndex(idx);
                titles.add(tabs.getTitleAt(idx));
            }
        });
        // Each of these nine page titles must appear among the tab titles. The assertion message
        // lists the titles actually found.
        for (String page : new String[] { "S_MAIN_EDITOR_PAGE_TITLE", "S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE",
                                          "S_ID_TRACKING_PAGE_TITLE", "S_NOTES_TITLE", "S_EVENT_PAGE_TITLE",
                                          "S_PEDIGREE_TAB_TITLE", "S_OFFSPRING_HISTORY_TITLE",
                                          "S_GESTATION_HISTORY", "S_DAIRY_PRODUCTION_LABEL" })
            assertTrue(page + " in " + titles, titles.contains(com.renriRo.ranchManager.ui.beef.UIConstants.loadString(page)));

        Object main = TestInstallation.field(editor, "m_mainPage");
        Object info = TestInstallation.field(TestInstallation.field(editor, "m_additionalInfoPage"), "m_performanceDataPanel");
        Beef.edt(() -> {
            ((JTextComponent)TestInstallation.field(TestInstallation.field(main, "m_identificationPanel"), "m_nameValue")).setText("Bessie");
            ((JTextComponent)TestInstallation.field(TestInstallation.field(main, "m_characteristicsPanel"), "m_colorValue")).setText("Red");
            ((JTextComponent)TestInstallation.field(info, "m_weaningWeightValue")).setText("512");
            // saveEntity runs in the same event-thread block as the edits, after them.
            assertTrue(editor.saveEntity());
        });

        Beef.saveAndReopen("BeefHerdEdit");
        BeefAnimal saved = Beef.find("Bess 7");
        assertEquals("Bessie", saved.getName());
        assertEquals("Red", saved.getColor());
        assertEquals("512", saved.getWeaningWeight());
        assertTrue(saved.hasDairyRecords());
        // The first element of getMilkRecords is cast to MilkRecord to read its weight.
        assertEquals("21", ((com.renriRo.ranchManager.data.beef.MilkRecord)saved.getLactationRecords()[0].getMilkRecords().get(0)).getMilkWeight());
        assertEquals("[]", Beef.errors.toString());
    }

    /**
     * Two refusals in a row: first there is no breed, then a breed but an empty owner. Each save
     * must return false and show a message containing the matching E_ string, and afterwards the
     * animal must not be found.
     */
    @Test
    public void editorRefusesANewAnimalWithoutOwnerOrBreed() throws Exception
    {
        BeefAnimalPanel panel = Beef.open("BeefHerdRefuse");
        Beef.run(panel.new NewAction());
        com.renriRo.ranchManager.ui.beef.editor.BeefAnimalEditor editor = TestInstallation.field(panel, "m_beefEditorPanel");
        Object main = TestInstallation.field(editor, "m_mainPage");
        Beef.edt(() -> {
            ((JTextComponent)TestInstallation.field(TestInstallation.field(main, "m_identificationPanel"), "m_displayIdValue")).setText("No Breed 1");
            ((AutoCompleteTextField)TestInstallation.field(TestInstallation.field(main, "m_characteristicsPanel"), "m_genderValue")).setText("Female");
        });
        String[] said = new String[1];
        Thread refusal = TestInstallation.answer("RanchManagerMessageDialog", dialog -> {
            said[0] = TestInstallation.text(dialog);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.edt(() -> assertTrue(!editor.saveEntity()));
        // Waits up to 35 seconds for the dialog to be answered before reading said[0].
        refusal.join(35000);
        assertTrue(said[0], said[0].contains(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("E_BREED_REQUIRED")));

        Beef.edt(() -> {
            ((AutoCompleteTextField)TestInstallation.field(TestInstallation.field(main, "m_characteristicsPanel"), "m_breedValue")).setText("Beef Test Angus");
            ((AutoCompleteTextField)TestInstallation.field(TestInstallation.field(main, "m_ownerPanel"), "m_ownerValue")).setText("");
        });
        Beef.breed();
        // A second answering thread is started for the second message box; the first was already
        // joined after its one dialog.
        refusal = TestInstallation.answer("RanchManagerMessageDialog", dialog -> {
            said[0] = TestInstallation.text(dialog);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.edt(() -> assertTrue(!editor.saveEntity()));
        refusal.join(35000);
        assertTrue(said[0], said[0].contains(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("E_OWNER_REQUIRED")));
        // Beef.find returning null shows that neither refused save stored the animal.
        assertEquals(null, Beef.find("No Breed 1"));
        assertEquals("[]", Beef.errors.toString());
    }

    /**
     * Old Cow dies on 1 March of last year, and Young Cow is born three years back. At the current
     * working year, the active filter lists only Young Cow. One step back (year - 1, the death
     * year), the inactive filter lists Old Cow. Another step back (year - 2), both were alive, so
     * the active filter lists both.
     */
    @Test
    public void herdListFollowsTheWorkingYearChosenInTheFrame() throws Exception
    {
        Beef.open("BeefHerdYears");
        int year = Beef.year();
        Beef.animal("Old Cow", 1, year - 8, a -> {
            com.renriRo.ranchManager.data.beef.AnimalDeathEvent death = new com.renriRo.ranchManager.data.beef.AnimalDeathEvent();
            death.setEventDate(Beef.date(year - 1, 3, 1));
            a.insertEvent(death);
        });
        Beef.animal("Young Cow", 1, year - 3);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        String active = com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_ACTIVE_ANIMALS");
        String inactive = com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_INACTIVE_ANIMALS");

        Beef.filter(dams, "m_filterValue", active);
        assertEquals("[Young Cow]", Beef.listed(dams).toString());
        earlierYear();
        // Beef.year() follows the frame's working year, as this assertion confirms after one
        // click.
        assertEquals(year - 1, Beef.year());
        Beef.filter(dams, "m_filterValue", inactive);
        assertEquals("[Old Cow]", Beef.listed(dams).toString());
        earlierYear();
        Beef.filter(dams, "m_filterValue", active);
        // A TreeSet sorts the names, so the check does not depend on list order.
        assertEquals("[Old Cow, Young Cow]", new java.util.TreeSet<String>(Beef.listed(dams)).toString());
        assertEquals("[]", Beef.errors.toString());
    }

    @Test
    public void trackingIdOfANewAnimalNeedsItsCountryAndIsKeptOnItsIdRecord() throws Exception
    {
        BeefAnimalPanel panel = Beef.open("BeefHerdTracking");
        Beef.breed();
        Beef.run(panel.new NewAction());
        com.renriRo.ranchManager.ui.beef.editor.BeefAnimalEditor editor = TestInstallation.field(panel, "m_beefEditorPanel");
        Object main = TestInstallation.field(editor, "m_mainPage");
        Object id = TestInstallation.field(main, "m_identificationPanel");
        Beef.edt(() -> {
            ((JTextComponent)TestInstallation.field(id, "m_displayIdValue")).setText("Tagged 5");
            Beef.invoke(TestInstallation.field(id, "m_trackingIDValue"), "setText", "124000555666777");
            ((AutoCompleteTextField)TestInstallation.field(TestInstallation.field(main, "m_characteristicsPanel"), "m_genderValue")).setText("Female");
            ((AutoCompleteTextField)TestInstallation.field(TestInstallation.field(main, "m_characteristicsPanel"), "m_breedValue")).setText("Beef Test Angus");
            ((DateEntryField)TestInstallation.field(TestInstallation.field(main, "m_characteristicsPanel"), "m_birthDateValue")).setDate(Beef.date(Beef.year() - 2, 5, 5));
        });
        String[] said = new String[1];
        Thread refusal = TestInstallation.answer("RanchManagerMessageDialog", dialog -> {
            said[0] = TestInstallation.text(dialog);
            TestInstallation.press(dialog, "Ok");
        });
        Beef.edt(() -> assertTrue(!editor.saveEntity()));
        refusal.join(35000);
        assertTrue(said[0], said[0].contains(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("E_TRACKING_COUNTRY_REQUIRED")));

        String canada = com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_CANADA");
        Beef.edt(() -> {
            ((AutoCompleteTextField)TestInstallation.field(id, "m_countryValue")).setText(canada);
            assertTrue(editor.saveEntity());
        });
        Beef.saveAndReopen("BeefHerdTracking");
        BeefAnimal tagged = Beef.find("Tagged 5");
        assertEquals("124000555666777", tagged.getLatestAnimalIDRecord().getID());
        assertEquals(canada, tagged.getLatestAnimalIDRecord().getCountry());
        assertEquals("[]", Beef.errors.toString());
    }

    /** Clicks the left arrow of the frame's working-year selector. */
    private static void earlierYear()
    {
        Object selector = TestInstallation.field(com.renriRo.ranchManager.ui.main.RanchManagerApplication.getApplicationFrame(), "m_yearSelector");
        javax.swing.JComponent arrow = TestInstallation.field(selector, "m_leftArrow");
        // Drives the arrow by calling its own MouseListener methods in the order of a real click:
        // entered, pressed, released, exited. It uses one event at point (5, 5) with a click count
        // of 1, on the event thread. The cast throws ClassCastException if the arrow is not a
        // MouseListener.
        Beef.edt(() -> {
            java.awt.event.MouseListener mouse = (java.awt.event.MouseListener)arrow;
            java.awt.event.MouseEvent at = new java.awt.event.MouseEvent(arrow, 0, 0L, 0, 5, 5, 1, false);
            mouse.mouseEntered(at);
            mouse.mousePressed(at);
            mouse.mouseReleased(at);
            mouse.mouseExited(at);
        });
    }

    /**
     * A BeefAnimal_v12 with m_imageFile set to daisy.jpg is converted into a BeefAnimal_v13 with
     * convertFromPrevious, and the file name must carry over. Both classes are loaded by name and
     * built with their no-argument constructors, and the field is written and read after
     * setAccessible(true).
     */
    @Test
    public void imageFileIsKeptWhenAnOlderAnimalVersionIsConverted() throws Exception
    {
        Object older = Class.forName("com.renriRo.ranchManager.data.beef.BeefAnimal_v12").newInstance();
        java.lang.reflect.Field image = older.getClass().getDeclaredField("m_imageFile");
        image.setAccessible(true);
        image.set(older, "daisy.jpg");
        Object newer = Class.forName("com.renriRo.ranchManager.data.beef.BeefAnimal_v13").newInstance();
        ((com.renriRo.ranchManager.data.model.ParentEntity)newer).convertFromPrevious((com.renriRo.ranchManager.data.model.ParentEntity)older);
        java.lang.reflect.Field newerImage = newer.getClass().getDeclaredField("m_imageFile");
        newerImage.setAccessible(true);
        assertEquals("daisy.jpg", newerImage.get(newer));
    }

    /**
     * A BeefAnimal_v17 constructed with 17 is written to a temporary file and read back into a
     * fresh instance. m_uniqueId must come back as 17. The finally block closes the file even when
     * an assertion fails.
     */
    @Test
    public void aNewStoredVersion17AnimalIsWrittenAndReadBack() throws Exception
    {
        java.io.RandomAccessFile file = new java.io.RandomAccessFile(java.io.File.createTempFile("beef17", ".dat"), "rw");
        try
        {
            new com.renriRo.ranchManager.data.beef.BeefAnimal_v17(17).writeObject(new com.renriRo.ranchManager.data.model.RMFileStream(file));
            // After writing, the file position is at the end, so it is reset to 0 for the read to
            // start at the written data.
            file.seek(0);
            com.renriRo.ranchManager.data.beef.BeefAnimal_v17 read = new com.renriRo.ranchManager.data.beef.BeefAnimal_v17();
            read.readObject(new com.renriRo.ranchManager.data.model.RMFileStream(file));
            assertEquals(Long.valueOf(17), TestInstallation.<Long>field(read, "m_uniqueId"));
        }
        finally
        {
            file.close();
        }
    }
}
