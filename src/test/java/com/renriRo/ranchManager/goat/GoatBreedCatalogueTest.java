/*
 * Tests the goat breed catalogue by driving BreedEditor inside the application frame. One test
 * enters a breed, saves the project and reopens it. Another checks that changing a breed's
 * purebred manager counts as a change for another device, and a third checks the question asked
 * when New is pressed over a typed breed. Private editor parts are reached by field name, and the
 * Swing steps run in edt(). Breeds are read back through breed().
 */
package com.renriRo.ranchManager.goat;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.ui.goatBreed.BreedEditor;
import com.renriRo.ranchManager.ui.goatBreed.BreedPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;

import org.junit.Test;

/** The goat breed catalogue: a breed entered in its editor is listed, saved and opened again. */
public class GoatBreedCatalogueTest extends GoatDriver.Base
{
    /**
     * Scans the GoatBreedCategory entities for the first breed whose name equals the given one
     * exactly, case included. It returns null when there is none, which the assertNotNull checks
     * depend on.
     */
    static Breed breed(String name)
    {
        for (Object entity : TestInstallation.entities("GoatBreedCategory"))
            if (name.equals(((Breed)entity).getName())) return (Breed)entity;
        return null;
    }

    @Test
    public void breedEnteredInTheCatalogueIsListedAndSaved()
    {
        // The assertion message at the count below expects this project to hold Boer already, so a
        // count of 2 means Nubian was added.
        GoatHerd.open("goatBreeds");
        int listed = edt(() -> {
            RanchManagerApplication.getApplicationFrame().setCategoryView("GoatBreedCategory");
            BreedPanel panel = (BreedPanel)TestInstallation.category("GoatBreedCategory").getEntityTypeManager().getPresentationDetails().getComponent();
            assertTrue(panel.isShowing());
            Object editorPanel = field(panel, "m_breedEditorPanel");
            BreedEditor editor = field(editorPanel, "m_breedEditor");
            // New clears the editor for a fresh breed before the name and gestation period are
            // typed, and Save then stores it and lists it in m_breedTree.
            editor.new NewAction().actionPerformed(null);
            Object info = field(editor, "m_breedInfoPanel");
            ((JTextComponent)field(info, "m_nameValue")).setText("Nubian");
            ((JTextComponent)field(info, "m_gestationPeriodValue")).setText("150");
            editor.new SaveAction().actionPerformed(null);
            JTree tree = field(editorPanel, "m_breedTree");
            TreeModel model = tree.getModel();
            return model.getChildCount(model.getRoot());
        });
        assertEquals("Boer and Nubian in the tree", 2, listed);
        assertNotNull(breed("Nubian"));
        TestInstallation.save();

        // Reopening the saved project proves that the gestation text "150" was stored and read
        // back as the number 150.
        GoatHerd.open("goatBreeds");
        assertEquals(150, breed("Nubian").getGestationPeriod());
        assertTrue(TestInstallation.MESSAGES.toString() + TestInstallation.ERRORS, TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void changedPurebredModuleIsRecordedForSync()
    {
        GoatHerd.open("goatBreedModule");
        // The change is made on a clone, and its change count for "another-device" must rise by
        // exactly one.
        Breed boer = (Breed)breed(GoatHerd.BREED).cloneEntity();
        int before = boer.getChangeCount(0, "another-device");
        boer.setPurebredManagerClassName("com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager");
        assertEquals("the new module is sent to other devices", before + 1, boer.getChangeCount(0, "another-device"));
    }

    @Test
    public void newBreedTypedThenNewAgainIsOfferedForSaving()
    {
        GoatHerd.open("goatBreedNewAgain");
        // The answering thread is started before the Swing steps because the second NewAction
        // raises the question while they run. It is interrupted once they return.
        Thread yes = TestInstallation.answer("RanchManagerQuestionDialog", dialog -> TestInstallation.press(dialog, "Yes"));
        edt(() -> {
            RanchManagerApplication.getApplicationFrame().setCategoryView("GoatBreedCategory");
            BreedPanel panel = (BreedPanel)TestInstallation.category("GoatBreedCategory").getEntityTypeManager().getPresentationDetails().getComponent();
            Object editorPanel = field(panel, "m_breedEditorPanel");
            BreedEditor editor = field(editorPanel, "m_breedEditor");
            editor.new NewAction().actionPerformed(null);
            Object info = field(editor, "m_breedInfoPanel");
            ((JTextComponent)field(info, "m_nameValue")).setText("Saanen");
            ((JTextComponent)field(info, "m_gestationPeriodValue")).setText("150");
            // editorChanged marks the typed breed as unsaved, which is what makes the next
            // NewAction ask before discarding it.
            editor.editorChanged(null);
            editor.new NewAction().actionPerformed(null);
            return null;
        });
        yes.interrupt();
        assertNotNull("the typed breed is saved when the user answers Yes", breed("Saanen"));
    }
}
