package com.renriRo.ranchManager.sheep;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static com.renriRo.ranchManager.sheep.Herd.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.After;
import org.junit.Test;

/** A sheep animal opened in the editor from the herd and edited on each of its editor pages. */
public class SheepEditorTest
{
    @After
    public void noProgramError() { EventCases.check(); }

    @Test
    public void editsOnEveryEditorPageAreSavedAndOpenAgain()
    {
        EditorCases.everyPage(SheepHerdTest.herd(), "sheepEditorPages", true);
    }

    @Test
    public void breedingOnTheGestationPageFindsTheYoungBornToTheDam()
    {
        EditorCases.gestationPage(SheepHerdTest.herd(), "sheepGestation", "getActualLambDate");
    }

    @Test
    public void anAnimalBornBeforeItsDamIsRefused()
    {
        EditorCases.youngOlderThanItsDamIsRefused(SheepHerdTest.herd(), "sheepRefused");
    }

    @Test
    public void treatmentChangedOnTheEventPageIsKept()
    {
        EditorCases.eventPage(SheepHerdTest.herd(), "sheepEventPage");
    }

    @Test
    public void aTreatmentEditedTwiceOnTheEventPageKeepsTheLastEditAndTheBirthFirst()
    {
        Herd herd = SheepHerdTest.herd();
        javax.swing.JComponent dams = EventCases.dams(herd, "sheepEventTwice", "Ev2");
        Actions.run(dams, "m_treatAction", "TreatAnimalDialog", dialog -> {
            Actions.set(dialog, "m_treatDateValue", date(2021, 7, 2));
            Actions.set(dialog, "m_treatForValue", "Worms");
            Actions.set(dialog, "m_treatWithValue", "Ivermectin");
            Actions.set(dialog, "m_withdrawalValue", "14");
            Actions.set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        boolean saved = edt(() -> {
            call(herd.panel, "switchToSheepEditorPage", herd.animal("Ev2"), null);
            Object editor = herd.editor();
            Object page = field(editor, "m_eventPage");
            ((javax.swing.JTabbedPane)field(editor, "m_tabbedPane")).setSelectedComponent((java.awt.Component)page);
            // the second save on the page reads the clone's first event as the birth event
            for (String with : new String[] { "Levamisole", "Moxidectin" })
            {
                JTree tree = field(page, "m_tree");
                TreeModel model = tree.getModel();
                for (int row = 0; row < model.getChildCount(model.getRoot()); row++)
                    if (((IconTreeNode)model.getChild(model.getRoot(), row)).getUserObject().getClass().getSimpleName().equals("TreatAnimalEvent"))
                        tree.setSelectionRow(row);
                Object eventEditor = field(page, "m_eventEditor");
                Actions.set(eventEditor, "m_treatWithValue", with);
                ((java.awt.event.KeyListener)eventEditor).keyReleased(new java.awt.event.KeyEvent((java.awt.Component)eventEditor,
                    java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_A, 'a'));
                Class<?> save = Class.forName(page.getClass().getName() + "$SaveAction");
                ((javax.swing.Action)save.getConstructor(page.getClass()).newInstance(page)).actionPerformed(null);
            }
            return (Boolean)call(editor, "saveEntity");
        });
        assertTrue(TestInstallation.MESSAGES.toString() + TestInstallation.ERRORS, saved);
        EventCases.reopen(herd, "sheepEventTwice");
        assertEquals("Moxidectin", call(Actions.event(herd, "Ev2", "TreatAnimalEvent"), "getTreatWith"));
        Object[] events = (Object[])call(herd.animal("Ev2"), "getAnimalEventData");
        assertEquals("InitialAnimalEvent", events[0].getClass().getSimpleName());
    }
}
