/*
 * Removes and re-adds the goat module through the Add/Remove Modules dialog, then checks the
 * configuration stored on disk and the frame rebuilt from it. Removing asks questions, which are
 * answered Yes, and must report that a restart is needed. The shared categories stay stored
 * throughout. restart rebuilds the frame from the stored configuration, so the frame is checked as
 * a new start would build it rather than as it is right after the change.
 */
package com.renriRo.ranchManager.records;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerCategory;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.util.Vector;

import javax.swing.JCheckBox;

import org.junit.Test;

/** Modules added and removed through the File menu's Add/Remove Modules dialog. */
public class ModulesTest
{
    /** The category ids of the installation's stored configuration. */
    static Vector<String> storedCategories()
    {
        Vector<String> ids = new Vector<String>();
        // Read from the data folder each time, so it shows what the dialog saved rather than what
        // the running program holds.
        for (Object c : RanchManagerFileSystem.loadConfigurationInfo(RanchManagerApplication.RM_OPEN_DATA_FOLDER).getRegistrationCategories())
            ids.add(((RanchManagerCategory)c).getCategoryId());
        return ids;
    }

    static void toggle(String box, boolean answerYes)
    {
        // Clicks the named module box and presses OK once the dialog opens.
        Thread t = Records.answer("AddRemoveModulesDialog", dialog -> {
            ((JCheckBox)field(dialog, box)).doClick(0);
            TestInstallation.press(dialog, "OK");
        });
        // The tests answer questions only when removing a module; adding runs with no helper for
        // them.
        Thread q = answerYes ? Records.answerAll("RanchManagerQuestionDialog", d -> TestInstallation.press(d, "Yes")) : null;
        // Cleared before the dialog runs, so a restart message seen afterwards comes from this
        // change.
        TestInstallation.MESSAGES.clear();
        Records.menu("AddRemoveModulesAction");
        t.interrupt();
        if (q != null) q.interrupt();
    }

    /** As the next start does: the stored configuration, the frame built for it, the project opened again. */
    static java.util.Hashtable restart(String project)
    {
        edt(() -> Records.frame().cleanUI());
        // The stored configuration goes into the static m_configurationInfo field before the
        // project is opened and the frame is reset and initialized.
        TestInstallation.setStatic("m_configurationInfo", RanchManagerFileSystem.loadConfigurationInfo(RanchManagerApplication.RM_OPEN_DATA_FOLDER));
        TestInstallation.openOrCreate(project);
        edt(() -> { Records.frame().reset(); Records.frame().initialize(); });
        // The panels are keyed by category id, which the containsKey checks below use.
        return field(Records.frame(), "m_categoryPanels");
    }

    @Test
    public void aModuleIsRemovedThenAddedAgainAndTheFrameShowsItAccordingly() throws Exception
    {
        Records.discard("recordsModules");
        Records.open("recordsModules", null, "goat");
        assertTrue(storedCategories().contains("GoatAnimalCategory"));

        toggle("m_goatBox", true);
        // Waits up to 50 × 100 ms = 5 s for a message, stopping as soon as one arrives.
        for (int i = 0; i < 50 && TestInstallation.MESSAGES.isEmpty(); i++) Thread.sleep(100);
        assertTrue(TestInstallation.MESSAGES.toString(), TestInstallation.MESSAGES.toString().contains("restart"));
        Vector<String> stored = storedCategories();
        // The breed category goes with the goat module, while owners, locations, accounts and
        // journal stay.
        assertFalse(stored.toString(), stored.contains("GoatAnimalCategory") || stored.contains("GoatBreedCategory"));
        assertTrue(stored.toString(), stored.contains("OwnerCategory") && stored.contains("LocationCategory")
                   && stored.contains("AccountCategory") && stored.contains("JournalCategory"));
        assertFalse("the frame has no goat screen", restart("recordsModules").containsKey("GoatAnimalCategory"));

        toggle("m_goatBox", false);
        stored = storedCategories();
        assertTrue(stored.toString(), stored.contains("GoatAnimalCategory") && stored.contains("GoatBreedCategory"));
        assertTrue("the frame has the goat screen again", restart("recordsModules").containsKey("GoatAnimalCategory"));
        // Showing the goat view again must give a loaded goat category with no errors.
        edt(() -> Records.frame().setCategoryView("GoatAnimalCategory"));
        assertNotNull(TestInstallation.category("GoatAnimalCategory"));
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }
}
