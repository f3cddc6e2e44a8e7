/*
 * JUnit tests of editing a sheep in the herd editor. Four cases hand the shared sheep Herd and a
 * project name to EditorCases scenarios, and two drive the editor directly. One redates a
 * treatment on the event page, saves, deletes it, and checks which treatment remains stored. The
 * other ticks purebred and saves, then types a trait and unticks purebred without saving, and
 * checks that the stored trait is unchanged.
 */
package com.renriRo.ranchManager.sheep;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static com.renriRo.ranchManager.sheep.Herd.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData;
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

    /**
     * Two worm treatments are added: Ivermectin on 1 February and Levamisole on 1 August. The
     * Ivermectin one is redated to 1 September, which puts it after Levamisole, then saved,
     * selected again by product and deleted. Levamisole must be the one left, so the deletion must
     * hit the redated treatment and not whichever treatment now sits where it used to be.
     */
    @Test
    public void deletingATreatmentWhoseDateWasChangedOnTheEventPageDeletesThatTreatment()
    {
        Herd herd = SheepHerdTest.herd();
        javax.swing.JComponent dams = EventCases.dams(herd, "sheepEventRedate", "Ev2");
        for (String[] treatment : new String[][] { { "2", "Ivermectin" }, { "8", "Levamisole" } })
            Actions.run(dams, "m_treatAction", "TreatAnimalDialog", dialog -> {
                Actions.set(dialog, "m_treatDateValue", date(2021, Integer.parseInt(treatment[0]), 1));
                Actions.set(dialog, "m_treatForValue", "Worms");
                Actions.set(dialog, "m_treatWithValue", treatment[1]);
                Actions.set(dialog, "m_withdrawalValue", "14");
                Actions.set(dialog, "m_costOwnerValue", Herd.OWNER);
            });
        // All editor steps run in one edt block, and the block's result is what saveEntity
        // returns. A false result fails the case with the collected messages and errors.
        boolean saved = edt(() -> {
            call(herd.panel, "switchToSheepEditorPage", herd.animal("Ev2"), null);
            Object editor = herd.editor();
            Object page = field(editor, "m_eventPage");
            ((javax.swing.JTabbedPane)field(editor, "m_tabbedPane")).setSelectedComponent((java.awt.Component)page);
            // the Ivermectin treatment is moved after the Levamisole one, then deleted
            selectTreatment(page, "Ivermectin");
            Object eventEditor = field(page, "m_eventEditor");
            // Setting the date is followed by a key release sent straight to the event editor's
            // key listener, as typing a key would do.
            Actions.set(eventEditor, "m_dateValue", date(2021, 9, 1));
            ((java.awt.event.KeyListener)eventEditor).keyReleased(new java.awt.event.KeyEvent((java.awt.Component)eventEditor,
                java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_A, 'a'));
            BreedCases.action(page, "SaveAction").actionPerformed(null);
            // After the save the tree may be in a new order, so the treatment is found again by
            // product rather than by its old row.
            selectTreatment(page, "Ivermectin");
            BreedCases.action(page, "DeleteAction").actionPerformed(null);
            return (Boolean)call(editor, "saveEntity");
        });
        assertTrue(TestInstallation.MESSAGES.toString() + TestInstallation.ERRORS, saved);
        EventCases.reopen(herd, "sheepEventRedate");
        assertEquals("Levamisole", call(Actions.event(herd, "Ev2", "TreatAnimalEvent"), "getTreatWith"));
    }

    /** Selects the event page's tree row of the treatment given with that product. */
    static void selectTreatment(Object page, String with)
    {
        JTree tree = field(page, "m_tree");
        TreeModel model = tree.getModel();
        // Only the root's direct children are searched. Nodes whose user object is not a
        // TreatAnimalEvent are skipped, and the matching child's index is used as the row to
        // select.
        for (int row = 0; row < model.getChildCount(model.getRoot()); row++)
        {
            Object event = ((IconTreeNode)model.getChild(model.getRoot(), row)).getUserObject();
            if (event.getClass().getSimpleName().equals("TreatAnimalEvent") && with.equals(call(event, "getTreatWith")))
            {
                tree.setSelectionRow(row);
                return;
            }
        }
        throw new AssertionError("no treatment with " + with + " on the event page");
    }

    /**
     * Ticking purebred and saving makes the stored ewe purebred, and her first trait value is then
     * remembered. Next, 4.5 is typed into the first trait field and purebred is unticked without
     * saving. The ewe read back from the herd must still hold the remembered value.
     */
    @Test
    public void traitsTypedForAPurebredEweAndNotSavedLeaveTheStoredEweAsItWas()
    {
        Herd herd = SheepHerdTest.herd().open("sheepTraitsNotSaved");
        herd.add("Show Ewe", "S_FEMALE", date(2019, 3, 1));
        assertTrue(edt(() -> {
            call(herd.panel, "switchToSheepEditorPage", herd.animal("Show Ewe"), null);
            ((javax.swing.JCheckBox)field(field(field(herd.editor(), "m_mainPage"), "m_characteristicsPanel"), "m_pureBreadValue")).doClick();
            return (Boolean)call(herd.editor(), "saveEntity");
        }));
        SheepAnimal stored = (SheepAnimal)herd.animal("Show Ewe");
        assertTrue(stored.isPurebred());
        String before = ((DefaultPurebredData)stored.getPurebredData()).getTraits()[0][0];

        edt(() -> {
            // The editor is opened on the same stored ewe object whose trait was read.
            call(herd.panel, "switchToSheepEditorPage", stored, null);
            javax.swing.text.JTextComponent[][] traits = field(field(field(herd.editor(), "m_pureBreadPage"), "m_traitPage"), "m_fields");
            traits[0][0].setText("4.5");
            // unticking purebred puts the typed traits into the ewe being edited, which is not saved
            ((javax.swing.JCheckBox)field(field(field(herd.editor(), "m_mainPage"), "m_characteristicsPanel"), "m_pureBreadValue")).doClick();
        });
        assertEquals(before, ((DefaultPurebredData)((SheepAnimal)herd.animal("Show Ewe")).getPurebredData()).getTraits()[0][0]);
    }
}
