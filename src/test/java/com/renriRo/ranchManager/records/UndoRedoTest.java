/*
 * Checks the frame's tool bar undo and redo actions against an owner's business name. Each test
 * opens a fresh project on the owner page and finds the actions with toolBarAction. It then edits
 * an owner through the owner editor's fields and buttons, using OwnerPanelTest helpers on the
 * event thread. Finally it calls the actions directly and reads the stored owner back.
 */
package com.renriRo.ranchManager.records;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import java.awt.Component;
import java.awt.Container;

import javax.swing.Action;
import javax.swing.JComponent;

import org.junit.Test;

/** An owner edit undone and redone with the frame's tool bar Undo and Redo buttons. */
public class UndoRedoTest
{
    /** The action of the frame's tool bar button of that action class. */
    static Action toolBarAction(Container root, String actionClass)
    {
        // Depth-first search: each child is checked before its own children are searched, and the
        // first match wins. The result is null when no button under root holds an action of that
        // class.
        for (Component c : root.getComponents())
        {
            if (c.getClass().getSimpleName().equals("RolloverToolBarButton"))
            {
                // Reads the button's private m_action field and compares its action's simple class
                // name.
                Action a = field(c, "m_action");
                if (a.getClass().getSimpleName().equals(actionClass)) return a;
            }
            // Every child is searched further, since buttons may sit inside nested panels.
            if (c instanceof Container)
            {
                Action found = toolBarAction((Container)c, actionClass);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anOwnerEditIsUndoneAndRedone()
    {
        Records.discard("recordsUndo");
        // Records.open returns the shown category page; for OwnerCategory it holds the owner
        // editor.
        JComponent panel = (JComponent)Records.open("recordsUndo", "OwnerCategory");
        Object editor = field(panel, "m_ownerEditorPanel");
        Action undo = toolBarAction(field(Records.frame(), "m_toolBar"), "UndoAction");
        Action redo = toolBarAction(field(Records.frame(), "m_toolBar"), "RedoAction");
        assertTrue("the tool bar has undo and redo", undo != null && redo != null);

        // There are two saves: the first creates the owner with the first business name, and the
        // second changes it. Undo is then expected to bring back only the first name.
        edt(() -> {
            OwnerPanelTest.press(editor, "m_newButton");
            OwnerPanelTest.type(editor, "m_nameValue", "Una Undo");
            OwnerPanelTest.type(editor, "m_businessNameValue", "First Name Ranch");
            OwnerPanelTest.press(editor, "m_saveButton");
        });
        edt(() -> {
            OwnerPanelTest.select(panel, "Una Undo");
            OwnerPanelTest.type(editor, "m_businessNameValue", "Second Name Ranch");
            OwnerPanelTest.press(editor, "m_saveButton");
        });
        assertEquals("Second Name Ranch", OwnerPanelTest.owner("Una Undo").getBusinessName());
        assertTrue("undo is offered after the edit", undo.isEnabled());

        // The actions are called directly with a null event, on the event thread.
        edt(() -> undo.actionPerformed(null));
        assertEquals("First Name Ranch", OwnerPanelTest.owner("Una Undo").getBusinessName());
        assertTrue("redo is offered after the undo", redo.isEnabled());

        edt(() -> redo.actionPerformed(null));
        assertEquals("Second Name Ranch", OwnerPanelTest.owner("Una Undo").getBusinessName());
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void aNewEditAfterAnUndoIsNotOverwrittenByRedo()
    {
        Records.discard("recordsUndoNew");
        JComponent panel = (JComponent)Records.open("recordsUndoNew", "OwnerCategory");
        Object editor = field(panel, "m_ownerEditorPanel");
        Action undo = toolBarAction(field(Records.frame(), "m_toolBar"), "UndoAction");
        Action redo = toolBarAction(field(Records.frame(), "m_toolBar"), "RedoAction");

        edt(() -> {
            OwnerPanelTest.press(editor, "m_newButton");
            OwnerPanelTest.type(editor, "m_nameValue", "Nell New");
            OwnerPanelTest.type(editor, "m_businessNameValue", "First Name Ranch");
            OwnerPanelTest.press(editor, "m_saveButton");
        });
        edt(() -> {
            OwnerPanelTest.select(panel, "Nell New");
            OwnerPanelTest.type(editor, "m_businessNameValue", "Second Name Ranch");
            OwnerPanelTest.press(editor, "m_saveButton");
        });
        edt(() -> undo.actionPerformed(null));
        assertEquals("First Name Ranch", OwnerPanelTest.owner("Nell New").getBusinessName());

        // A new edit is made after the undo. The redo afterwards must keep Third Name Ranch, so
        // the earlier redo step no longer applies.
        edt(() -> {
            OwnerPanelTest.select(panel, "Nell New");
            OwnerPanelTest.type(editor, "m_businessNameValue", "Third Name Ranch");
            OwnerPanelTest.press(editor, "m_saveButton");
        });
        assertEquals("Third Name Ranch", OwnerPanelTest.owner("Nell New").getBusinessName());

        edt(() -> redo.actionPerformed(null));
        assertEquals("the new edit stays after redo", "Third Name Ranch", OwnerPanelTest.owner("Nell New").getBusinessName());
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }
}
