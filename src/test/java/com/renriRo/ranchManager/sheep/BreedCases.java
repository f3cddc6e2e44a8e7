package com.renriRo.ranchManager.sheep;

import static com.renriRo.ranchManager.sheep.Herd.call;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;

/** The species breed catalogue, shown from the frame: a breed entered in its editor. */
public final class BreedCases
{
    private BreedCases() { }

    public static Entity breed(Herd herd, String name)
    {
        for (Object entity : TestInstallation.entities(herd.cap + "BreedCategory"))
            if (name.equals(((Entity)entity).getDisplayName())) return (Entity)entity;
        return null;
    }

    /**
     * Enters a breed in the catalogue's editor (with the purebred module of that name when module
     * is not null) and returns how many breeds the catalogue's tree lists after the save.
     */
    public static int enter(Herd herd, String name, String gestation, String module)
    {
        return enter(herd, name, "200", "365", gestation, module);
    }

    /** As above, with the weaning and yearling periods; a null period is left as the editor starts it. */
    public static int enter(Herd herd, String name, String weaning, String yearling, String gestation, String module)
    {
        String categoryId = herd.cap + "BreedCategory";
        return edt(() -> {
            RanchManagerApplication.getApplicationFrame().setCategoryView(categoryId);
            JComponent panel = (JComponent)TestInstallation.category(categoryId).getEntityTypeManager().getPresentationDetails().getComponent();
            assertTrue("the breed catalogue is shown", panel.isShowing());
            Object editorPanel = field(panel, "m_breedEditorPanel");
            Object editor = field(editorPanel, "m_breedEditor");
            action(editor, "NewAction").actionPerformed(null);
            Object info = field(editor, "m_breedInfoPanel");
            ((JTextComponent)field(info, "m_nameValue")).setText(name);
            if (gestation != null) ((JTextComponent)field(info, "m_gestationPeriodValue")).setText(gestation);
            if (weaning != null) ((JTextComponent)field(info, "m_weaningPeriodValue")).setText(weaning);
            if (yearling != null) ((JTextComponent)field(info, "m_yearlingPeriodValue")).setText(yearling);
            if (module != null)
            {
                boolean found = false;
                for (Object item : (Vector)field(field(info, "m_moduleNameValue"), "m_items"))
                    if (module.equals(((JMenuItem)item).getText()))
                    {
                        ((JMenuItem)item).doClick();
                        found = true;
                    }
                assertTrue(module + " is offered", found);
            }
            action(editor, "SaveAction").actionPerformed(null);
            TreeModel model = ((JTree)field(editorPanel, "m_breedTree")).getModel();
            return model.getChildCount(model.getRoot());
        });
    }

    /** An inner action class of the owner, made for it. */
    public static Action action(Object owner, String name) throws ReflectiveOperationException
    {
        Class<?> type = Class.forName(owner.getClass().getName() + "$" + name);
        return (Action)type.getConstructor(owner.getClass()).newInstance(owner);
    }

    public static void catalogue(Herd herd, String project)
    {
        catalogue(herd, project, 200, 286);
    }

    /** A breed with these weaning and gestation periods (and a 365-day yearling period). */
    public static void catalogue(Herd herd, String project, int weaning, int gestation)
    {
        herd.open(project);
        int listed = enter(herd, "Catalogued", "" + weaning, "365", "" + gestation, null);
        assertNotNull("the breed is stored " + TestInstallation.MESSAGES, breed(herd, "Catalogued"));
        assertEquals("the herd's breed and the new one in the tree", 2, listed);
        TestInstallation.save();

        herd.open(project);
        Entity loaded = breed(herd, "Catalogued");
        assertEquals(gestation, call(loaded, "getGestationPeriod"));
        assertEquals(weaning, call(loaded, "getWeaningPeriod"));
    }

    /**
     * A new breed typed in the catalogue's editor but not saved there is saved by the project's
     * Save (which has every open editor save first) and is in the project opened again.
     */
    public static void savedWithTheProject(Herd herd, String project)
    {
        herd.open(project);
        String categoryId = herd.cap + "BreedCategory";
        edt(() -> {
            RanchManagerApplication.getApplicationFrame().setCategoryView(categoryId);
            JComponent panel = (JComponent)TestInstallation.category(categoryId).getEntityTypeManager().getPresentationDetails().getComponent();
            Object editor = field(field(panel, "m_breedEditorPanel"), "m_breedEditor");
            action(editor, "NewAction").actionPerformed(null);
            Object info = field(editor, "m_breedInfoPanel");
            type((JTextComponent)field(info, "m_nameValue"), "Unsaved Breed");
            type((JTextComponent)field(info, "m_gestationPeriodValue"), "286");
            type((JTextComponent)field(info, "m_weaningPeriodValue"), "200");
            type((JTextComponent)field(info, "m_yearlingPeriodValue"), "365");
            new com.renriRo.ranchManager.ui.main.SaveProjectAction().actionPerformed(null);
            return null;
        });
        herd.open(project);
        assertNotNull("the typed breed was saved with the project " + TestInstallation.MESSAGES, breed(herd, "Unsaved Breed"));
    }

    /**
     * A new breed typed in the catalogue's editor, then New again: the user is asked to save it
     * first and answers Yes, so the typed breed is stored.
     */
    public static void newAgainIsOfferedForSaving(Herd herd, String project, String gestation, String weaning)
    {
        herd.open(project);
        String categoryId = herd.cap + "BreedCategory";
        Thread yes = TestInstallation.answer("RanchManagerQuestionDialog", dialog -> TestInstallation.press(dialog, "Yes"));
        edt(() -> {
            RanchManagerApplication.getApplicationFrame().setCategoryView(categoryId);
            JComponent panel = (JComponent)TestInstallation.category(categoryId).getEntityTypeManager().getPresentationDetails().getComponent();
            Object editor = field(field(panel, "m_breedEditorPanel"), "m_breedEditor");
            action(editor, "NewAction").actionPerformed(null);
            Object info = field(editor, "m_breedInfoPanel");
            type((JTextComponent)field(info, "m_nameValue"), "Typed Breed");
            type((JTextComponent)field(info, "m_gestationPeriodValue"), gestation);
            type((JTextComponent)field(info, "m_weaningPeriodValue"), weaning);
            type((JTextComponent)field(info, "m_yearlingPeriodValue"), "365");
            action(editor, "NewAction").actionPerformed(null);
            return null;
        });
        yes.interrupt();
        assertNotNull("the typed breed is saved " + TestInstallation.MESSAGES, breed(herd, "Typed Breed"));
    }

    /** Types the text into the field as the user's keys do (the editors listen to key releases). */
    public static void type(JTextComponent field, String text)
    {
        field.setText(text);
        java.awt.event.KeyEvent release = new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_RELEASED,
            System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_A, 'a');
        for (java.awt.event.KeyListener listener : field.getKeyListeners()) listener.keyReleased(release);
    }
}
