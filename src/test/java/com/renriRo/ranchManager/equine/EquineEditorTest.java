/*
 * Tests an equine animal in its editor and checks edits on its pages after the project is saved
 * and opened again. Most tests pass the herd from EquineHerdTest.herd() and their own project name
 * to the shared EditorCases steps. The event-page test reaches private editor fields by name
 * through field() and runs every Swing step inside edt(), which hands the lambda's result back to
 * the test. The purebred-copy test checks data objects directly, without any UI.
 */
package com.renriRo.ranchManager.equine;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static com.renriRo.ranchManager.sheep.Herd.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.sheep.Actions;
import com.renriRo.ranchManager.sheep.BreedCases;
import com.renriRo.ranchManager.data.equine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.sheep.EditorCases;
import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import org.junit.After;
import org.junit.Test;

/** A equine animal opened in the editor from the herd and edited on each of its editor pages. */
public class EquineEditorTest
{
    /**
     * JUnit runs this after every test, whether it passed or failed, so EventCases.check always
     * sees the state that test left.
     */
    @After
    public void noProgramError() { EventCases.check(); }

    @Test
    public void editsOnEveryEditorPageAreSavedAndOpenAgain()
    {
        EditorCases.everyPage(EquineHerdTest.herd(), "equineEditorPages", true);
    }

    @Test
    public void breedingOnTheGestationPageFindsTheYoungBornToTheDam()
    {
        EditorCases.gestationPage(EquineHerdTest.herd(), "equineGestation", "getActualCalveDate");
    }

    @Test
    public void valueTypedOnTheWorksheetPageIsKeptForItsDay()
    {
        EditorCases.worksheetPage(EquineHerdTest.herd(), "equineWorksheet");
    }

    @Test
    public void anAnimalBornBeforeItsDamIsRefused()
    {
        EditorCases.youngOlderThanItsDamIsRefused(EquineHerdTest.herd(), "equineRefused");
    }

    @Test
    public void treatmentChangedOnTheEventPageIsKept()
    {
        EditorCases.eventPage(EquineHerdTest.herd(), "equineEventPage");
    }

    @Test
    public void anEventMovedByItsDateAndThenDeletedIsTheOneRemoved()
    {
        Herd herd = EquineHerdTest.herd();
        // Opens project equineEventDelete with an animal Ed1 and returns the component that holds
        // the treat action used by treat().
        JComponent dams = EventCases.dams(herd, "equineEventDelete", "Ed1");
        treat(dams, date(2021, 3, 2), "First");
        // Ed1 is selected again before the second treatment so the action applies to it.
        Actions.select(dams, "Ed1");
        treat(dams, date(2021, 7, 2), "Second");
        // The Boolean returned is saveEntity's result; the assertion is made outside the Swing
        // thread with the collected messages as its text.
        boolean saved = edt(() -> {
            call(herd.panel, "switchTo" + herd.cap + "EditorPage", herd.animal("Ed1"), null);
            Object editor = herd.editor();
            Object page = field(editor, "m_eventPage");
            JTree tree = field(page, "m_tree");
            // the first treatment is moved after the second by its date
            tree.setSelectionRow(treatmentRow(tree, "First"));
            Object eventEditor = field(page, "m_eventEditor");
            // The key release sent next is what a keystroke in the event editor would deliver, so
            // the page sees the new date as an edit before SaveAction runs.
            Actions.set(eventEditor, "m_dateValue", date(2021, 9, 2));
            ((java.awt.event.KeyListener)eventEditor).keyReleased(new java.awt.event.KeyEvent((java.awt.Component)eventEditor,
                java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_A, 'a'));
            BreedCases.action(page, "SaveAction").actionPerformed(null);
            // and then deleted
            tree.setSelectionRow(treatmentRow(tree, "First"));
            BreedCases.action(page, "DeleteAction").actionPerformed(null);
            return (Boolean)call(editor, "saveEntity");
        });
        assertTrue(TestInstallation.MESSAGES.toString(), saved);
        EventCases.reopen(herd, "equineEventDelete");
        Vector<Object> treatments = Actions.events(herd, "Ed1", "TreatAnimalEvent");
        // Exactly one treatment left, and it is Second, which shows the delete removed the moved
        // event and not the one at its former row.
        assertEquals(1, treatments.size());
        assertEquals("Second", call(treatments.get(0), "getTreatFor"));
    }

    /**
     * Runs dams' m_treatAction and fills the TreatAnimalDialog it opens with the given day and
     * reason, a fixed product and Herd.OWNER as cost owner.
     */
    private static void treat(JComponent dams, com.renriRo.ranchManager.data.model.Date day, String what)
    {
        Actions.run(dams, "m_treatAction", "TreatAnimalDialog", dialog -> {
            Actions.set(dialog, "m_treatDateValue", day);
            Actions.set(dialog, "m_treatForValue", what);
            Actions.set(dialog, "m_treatWithValue", "Ivermectin");
            Actions.set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
    }

    /**
     * Uses a top-level child index as the tree row. The event class is matched by simple name and
     * getTreatFor is called by name. The first match is returned, and when nothing matches it
     * throws AssertionError with the missing name.
     */
    private static int treatmentRow(JTree tree, String what)
    {
        TreeModel model = tree.getModel();
        for (int row = 0; row < model.getChildCount(model.getRoot()); row++)
        {
            Object event = ((IconTreeNode)model.getChild(model.getRoot(), row)).getUserObject();
            if (event.getClass().getSimpleName().equals("TreatAnimalEvent") && what.equals(call(event, "getTreatFor")))
                return row;
        }
        throw new AssertionError(what + " is not on the event page");
    }

    @Test
    public void traitTypedIntoACopyOfThePurebredDataLeavesTheOriginalAlone()
    {
        DefaultPurebredData original = new DefaultPurebredData();
        original.setTraitValue(0, 1, "12");
        // The copy must get its own traits array: if it shared one, the edit on the next line
        // would also show up as "99" in the original.
        DefaultPurebredData copy = (DefaultPurebredData)original.clonePurebredData();
        // the editor works on a copy; an edit that is cancelled must not reach the stored data
        copy.setTraitValue(0, 1, "99");
        assertEquals("12", original.getTraits()[0][1]);
        assertEquals("99", copy.getTraits()[0][1]);
    }

    @Test
    public void closingTheAdditionalInfoPageTakesItsImagePanelOffTheLinkedList()
    {
        Herd herd = EquineHerdTest.herd();
        EventCases.dams(herd, "equineImagePanel", "Ed1");
        boolean stillLinked = edt(() -> {
            call(herd.panel, "switchTo" + herd.cap + "EditorPage", herd.animal("Ed1"), null);
            Object page = field(herd.editor(), "m_additionalInfoPage");
            Object imagePanel = field(page, "m_imagePanel");
            call(page, "cleanUI");
            // The vector is read from the image panel itself. The test passes only if cleanUI took
            // the panel out of it.
            Vector<?> linked = field(imagePanel, "m_linkedEditors");
            return linked.contains(imagePanel);
        });
        assertTrue("the closed page's image panel is no longer updated", !stillLinked);
    }
}
