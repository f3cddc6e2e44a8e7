/*
 * Adds, edits and deletes breeds through the breed panel's editor, then checks the BreedCategory
 * entities that result. Each test first discards its own project, opens it on BreedCategory with
 * "beef", and reaches the editor by field name. The editing steps run inside edt calls. After
 * them, a test requires TestInstallation.ERRORS and MESSAGES to be empty. breed finds a stored
 * breed by name, and select finds a breed's node in the tree.
 */
package com.renriRo.ranchManager.records;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static com.renriRo.ranchManager.records.Records.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.breed.Breed;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** Breeds added and edited in the breed panel's editor, saved with the project. */
public class BreedTest
{
    /**
     * Returns the first BreedCategory entity whose name equals the given one, or null when none
     * does. Each entity is cast to Breed. The name is the receiver of equals, so it must not be
     * null.
     */
    static Breed breed(String name)
    {
        for (Object o : TestInstallation.entities("BreedCategory"))
            if (name.equals(((Breed)o).getName())) return (Breed)o;
        return null;
    }

    /**
     * Selects the first child of the root whose toString equals the name, as a two-step path from
     * the root. Deeper nodes are not searched. When no child matches, an AssertionError names the
     * missing breed.
     */
    static void select(JTree tree, String name)
    {
        TreeNode root = (TreeNode)tree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++)
            if (name.equals(root.getChildAt(i).toString()))
            {
                tree.setSelectionPath(new TreePath(new Object[] { root, root.getChildAt(i) }));
                return;
            }
        throw new AssertionError("no breed node " + name);
    }

    @Test
    public void breedsAreAddedAndEditedInTheBreedPanel()
    {
        Records.discard("recordsBreeds");
        JComponent panel = (JComponent)Records.open("recordsBreeds", "BreedCategory", "beef");
        Object editorPanel = field(panel, "m_breedEditorPanel");
        Object editor = field(editorPanel, "m_breedEditor");
        edt(() -> {
            // New starts a blank breed; its name, gestation of 283 and weaning of 205 are filled
            // in before Save.
            press(editor, "m_newButton");
            Object info = field(editor, "m_breedInfoPanel");
            Records.setText(field(info, "m_nameValue"), "Records Red");
            Records.setText(field(info, "m_gestationPeriodValue"), "283");
            Records.setText(field(info, "m_weaningPeriodValue"), "205");
            press(editor, "m_saveButton");
        });
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        Breed added = breed("Records Red");
        assertNotNull(added);
        assertEquals(283, added.getGestationPeriod());
        assertEquals(205, added.getWeaningPeriod());

        // The saved breed's node is selected before only its gestation changes to 285. The count
        // that follows checks that this save updated "Records Red" instead of adding a second
        // breed by that name.
        edt(() -> {
            select((JTree)field(editorPanel, "m_breedTree"), "Records Red");
            Object info = field(editor, "m_breedInfoPanel");
            Records.setText(field(info, "m_gestationPeriodValue"), "285");
            press(editor, "m_saveButton");
        });
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        assertEquals(285, breed("Records Red").getGestationPeriod());
        int count = 0;
        for (Object o : TestInstallation.entities("BreedCategory")) if ("Records Red".equals(((Breed)o).getName())) count++;
        assertEquals("the edit changes the breed, it adds no second one", 1, count);

        // After saving and reopening the project, the edited gestation of 285 and the untouched
        // weaning of 205 must both persist.
        TestInstallation.save();
        Records.open("recordsBreeds", "BreedCategory", "beef");
        assertEquals(285, breed("Records Red").getGestationPeriod());
        assertEquals(205, breed("Records Red").getWeaningPeriod());
    }

    @Test
    public void controlDDeletesOnlyTheSelectedBreed()
    {
        Records.discard("recordsBreedDelete");
        JComponent panel = (JComponent)Records.open("recordsBreedDelete", "BreedCategory", "beef");
        Object editorPanel = field(panel, "m_breedEditorPanel");
        Object editor = field(editorPanel, "m_breedEditor");
        edt(() -> {
            press(editor, "m_newButton");
            Object info = field(editor, "m_breedInfoPanel");
            Records.setText(field(info, "m_nameValue"), "Records Dun");
            Records.setText(field(info, "m_gestationPeriodValue"), "283");
            Records.setText(field(info, "m_weaningPeriodValue"), "205");
            press(editor, "m_saveButton");
        });
        // The count is taken after "Records Dun" is added, so before - 1 means exactly one breed
        // was deleted.
        int before = TestInstallation.entities("BreedCategory").size();
        edt(() -> {
            select((JTree)field(editorPanel, "m_breedTree"), "Records Dun");
            java.awt.Component source = (java.awt.Component)field(field(editor, "m_breedInfoPanel"), "m_nameValue");
            // A Ctrl+D press and release, each with CHAR_UNDEFINED as key char and the name field
            // as source, are passed straight to the editor's eventDispatched. The editor is
            // therefore used as an AWTEventListener, with no real keyboard input.
            for (int id : new int[] { java.awt.event.KeyEvent.KEY_PRESSED, java.awt.event.KeyEvent.KEY_RELEASED })
                ((java.awt.event.AWTEventListener)editor).eventDispatched(new java.awt.event.KeyEvent(source, id,
                    System.currentTimeMillis(), java.awt.event.InputEvent.CTRL_MASK, java.awt.event.KeyEvent.VK_D, java.awt.event.KeyEvent.CHAR_UNDEFINED));
        });
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        assertEquals("Records Dun is gone", null, breed("Records Dun"));
        assertEquals("one breed is deleted, not a second one", before - 1, TestInstallation.entities("BreedCategory").size());
    }

    /** A new breed typed, then New again: the user is asked to save it first and answers Yes. */
    @Test
    public void aNewBreedTypedThenNewAgainIsOfferedForSaving()
    {
        Records.discard("recordsBreedNewAgain");
        JComponent panel = (JComponent)Records.open("recordsBreedNewAgain", "BreedCategory", "beef");
        Object editor = field(field(panel, "m_breedEditorPanel"), "m_breedEditor");
        // The answer thread presses Yes when a RanchManagerQuestionDialog appears, which the
        // second New is expected to raise for the unsaved breed.
        Thread yes = TestInstallation.answer("RanchManagerQuestionDialog", dialog -> TestInstallation.press(dialog, "Yes"));
        edt(() -> {
            press(editor, "m_newButton");
            Object info = field(editor, "m_breedInfoPanel");
            com.renriRo.ranchManager.sheep.BreedCases.type(field(info, "m_nameValue"), "Records Typed");
            com.renriRo.ranchManager.sheep.BreedCases.type(field(info, "m_gestationPeriodValue"), "283");
            com.renriRo.ranchManager.sheep.BreedCases.type(field(info, "m_weaningPeriodValue"), "205");
            press(editor, "m_newButton");
        });
        // The answer thread is interrupted once the edt block returns, whether or not it has
        // answered.
        yes.interrupt();
        assertNotNull("the typed breed is saved " + TestInstallation.MESSAGES, breed("Records Typed"));
    }
}
