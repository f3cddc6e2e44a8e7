/*
 * Works the owner panel through its editor and tree, running each button's action directly on the
 * event thread. Results are read back from the stored owner entities, and again after a save and
 * reopen. Question dialogs are answered Yes by a helper thread that is interrupted right after the
 * action returns. The tests cover add, edit and delete, the refusal to delete an owner that an
 * account entry points to, and Ctrl+D as a delete shortcut that must ask, and delete, only once.
 */
package com.renriRo.ranchManager.records;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.owner.Owner;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** Owners added, edited and deleted in the owner panel's editor, saved with the project. */
public class OwnerPanelTest
{
    /**
     * Returns the first stored owner with that exact name, or null when none has it, which the
     * deletion checks rely on.
     */
    static Owner owner(String name)
    {
        for (Object o : TestInstallation.entities("OwnerCategory"))
            if (name.equals(((Owner)o).getName())) return (Owner)o;
        return null;
    }

    /** Selects the owner's node in the panel's tree (as a click on it does). */
    static void select(JComponent panel, String name)
    {
        // Only the root's direct children are searched, so an owner node placed deeper would not
        // be found.
        JTree tree = field(panel, "m_ownerTree");
        TreeNode root = (TreeNode)tree.getModel().getRoot();
        for (int i = 0; i < root.getChildCount(); i++)
        {
            TreeNode node = root.getChildAt(i);
            Object user = Records.call(node, "getUserObject");
            if (user instanceof Owner && name.equals(((Owner)user).getName()))
            {
                // The path runs from the root to the node, matching the two-level tree searched
                // above.
                tree.setSelectionPath(new TreePath(new Object[] { root, node }));
                return;
            }
        }
        throw new AssertionError("no tree node for owner " + name);
    }

    static void type(Object editor, String infoField, String text)
    {
        // The text fields live on the editor's owner info panel, not on the editor itself.
        Object info = field(editor, "m_ownerInfoPanel");
        ((JTextComponent)field(info, infoField)).setText(text);
    }

    /**
     * Calls the Action held in the button's m_action field with a null event instead of clicking
     * the button.
     */
    static void press(Object editor, String button)
    {
        ((javax.swing.Action)field(field(editor, button), "m_action")).actionPerformed(null);
    }

    @Test
    public void ownersAreAddedEditedAndDeletedInTheOwnerPanel()
    {
        Records.discard("recordsOwners");
        JComponent panel = (JComponent)Records.open("recordsOwners", "OwnerCategory");
        Object editor = field(panel, "m_ownerEditorPanel");

        // add
        edt(() -> {
            // New, typing and save run in one event-thread task, so nothing else runs between
            // them.
            press(editor, "m_newButton");
            type(editor, "m_nameValue", "Owen Added");
            type(editor, "m_businessNameValue", "Added Acres");
            press(editor, "m_saveButton");
        });
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
        assertEquals("Added Acres", owner("Owen Added").getBusinessName());

        // edit
        edt(() -> {
            // The name stays as loaded by the selection; only the business name is typed.
            select(panel, "Owen Added");
            type(editor, "m_businessNameValue", "Edited Acres");
            press(editor, "m_saveButton");
        });
        assertEquals("Edited Acres", owner("Owen Added").getBusinessName());

        // a second owner, then the first one deleted
        edt(() -> {
            press(editor, "m_newButton");
            type(editor, "m_nameValue", "Olga Kept");
            press(editor, "m_saveButton");
        });
        // Started before the delete, so it is waiting when the confirmation opens.
        Thread yes = Records.answerAll("RanchManagerQuestionDialog", d -> TestInstallation.press(d, "Yes"));
        edt(() -> {
            select(panel, "Owen Added");
            press(editor, "m_deleteButton");
        });
        yes.interrupt();
        assertNull(owner("Owen Added"));
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty());

        // Saved and reopened, so the deletion and the kept owner are checked in the stored
        // project.
        TestInstallation.save();
        Records.open("recordsOwners", "OwnerCategory");
        assertNull(owner("Owen Added"));
        assertTrue(owner("Olga Kept") != null);
    }

    @Test
    public void anOwnerPaidFromTheAccountsCannotBeDeletedUntilTheEntryIsGone()
    {
        Records.discard("recordsOwnerRefs");
        // The expense entered next names Fence Supply as its payee, which the quick-add helper in
        // enter creates as an owner.
        JComponent accounts = AccountTest.open("recordsOwnerRefs");
        AccountTest.enter(field(accounts, "m_expensesPage"), TestInstallation.date(2023, 8, 1), "310", "Fencing", "Fence Supply");
        TestInstallation.save();
        JComponent panel = (JComponent)Records.open("recordsOwnerRefs", "OwnerCategory");
        Object editor = field(panel, "m_ownerEditorPanel");
        Thread yes = Records.answerAll("RanchManagerQuestionDialog", d -> TestInstallation.press(d, "Yes"));
        edt(() -> {
            select(panel, "Fence Supply");
            press(editor, "m_deleteButton");
        });
        yes.interrupt();
        // The refusal arrives as a message, and the owner stays stored.
        assertTrue(TestInstallation.MESSAGES.toString(), TestInstallation.MESSAGES.toString().contains("Reference count not zero"));
        assertTrue("the payee of an expense stays", owner("Fence Supply") != null);
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void controlDAsksAndDeletesOnlyTheSelectedOwner()
    {
        Records.discard("recordsOwnerCtrlD");
        JComponent panel = (JComponent)Records.open("recordsOwnerCtrlD", "OwnerCategory");
        Object editor = field(panel, "m_ownerEditorPanel");
        edt(() -> {
            for (String name : new String[] { "Aaron Deleted", "Abel Kept" })
            {
                press(editor, "m_newButton");
                type(editor, "m_nameValue", name);
                press(editor, "m_saveButton");
            }
        });
        // Counted after both owners are saved, so exactly one fewer is expected at the end.
        int before = TestInstallation.entities("OwnerCategory").size();
        // the questions shown, counted as they open
        Vector<AWTEvent> asked = new Vector<AWTEvent>();
        // Counts each question dialog as it opens, so a second question that is shown and answered
        // in the same run is still seen.
        AWTEventListener opened = e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource().getClass().getSimpleName().equals("RanchManagerQuestionDialog")) asked.add(e);
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(opened, AWTEvent.WINDOW_EVENT_MASK);
        Thread yes = Records.answerAll("RanchManagerQuestionDialog", d -> TestInstallation.press(d, "Yes"));
        edt(() -> {
            select(panel, "Aaron Deleted");
            Component source = field(field(editor, "m_ownerInfoPanel"), "m_nameValue");
            // The press and the release, each with the Ctrl mask and the D key code, go straight
            // to the editor's event listener; the pair must lead to one question and one delete.
            for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED })
                ((AWTEventListener)editor).eventDispatched(new KeyEvent(source, id,
                    System.currentTimeMillis(), InputEvent.CTRL_MASK, KeyEvent.VK_D, KeyEvent.CHAR_UNDEFINED));
        });
        yes.interrupt();
        // Removed so the listener stops collecting window events for later tests.
        Toolkit.getDefaultToolkit().removeAWTEventListener(opened);
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        assertEquals("Ctrl+D asks once, as the delete button does", 1, asked.size());
        assertNull(owner("Aaron Deleted"));
        // Exactly one fewer owner shows that the key pair did not also delete Abel Kept.
        assertEquals("one owner is deleted, not a second one", before - 1, TestInstallation.entities("OwnerCategory").size());
    }
}
