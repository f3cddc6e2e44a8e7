/*
 * End-to-end tests of the goat herd. Goats are entered through the editor, saved and reopened, and
 * each herd view's table is checked against the animals' gender, stocker and managed flags. Other
 * tests cover the dam view's kid and stocker boxes, keeping the dairy letter year option with the
 * project, and carrying an old stored goat through each version class. The listed helper switches
 * views through the application frame and reads the shown table on the event thread.
 */
package com.renriRo.ranchManager.goat;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;

import java.util.HashSet;
import java.util.Set;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.junit.Test;

/** The goat herd: animals entered in the editor, listed in the herd views, saved and opened again. */
public class GoatHerdTest extends GoatDriver.Base
{
    /** Shows the view through the frame, as its sub-nav action does, and returns the names its table lists. */
    static Set<String> listed(GoatAnimalPanel panel, String view)
    {
        // The view is switched through the frame and must really be showing. Its rows are gathered
        // into a set, so order does not matter and duplicate names collapse.
        return edt(() -> {
            RanchManagerApplication.getApplicationFrame().showCategoryView(new ViewIdentifier("GoatAnimalCategory", view, null));
            JComponent page = panel.getView(new ViewIdentifier("GoatAnimalCategory", view, null));
            assertTrue(view + " is shown", page.isShowing());
            RanchManagerTableModel model = field(page, "m_tableModel");
            Set<String> names = new HashSet<String>();
            for (int row = 0; row < model.getRowCount(); row++)
                names.add(((GoatAnimal)model.getObjectAt(row)).getDisplayName());
            return names;
        });
    }

    @Test
    public void goatsEnteredInTheEditorAreSavedWithTheProjectAndOpenAgain()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatHerdSaved");
        GoatHerd.add(panel, "Daisy", "S_FEMALE", TestInstallation.date(2020, 3, 14));
        GoatHerd.add(panel, "Billy", "S_MALE", TestInstallation.date(2019, 4, 2));
        TestInstallation.save();

        // The project is saved and then opened again under the same name, so the checks below read
        // loaded data.
        GoatHerd.open("goatHerdSaved");
        GoatAnimal daisy = GoatHerd.goat("Daisy");
        assertNotNull(daisy);
        // These asserts expect S_FEMALE to be stored as gender 1 and S_MALE as 0.
        assertEquals(1, daisy.getGender());
        assertEquals(2020, daisy.getBirthDate().getYear());
        assertEquals(GoatHerd.BREED, daisy.getBreed().getDisplayName());
        assertEquals(0, GoatHerd.goat("Billy").getGender());
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void eachHerdViewListsItsAnimals()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatHerdViews");
        GoatHerd.add(panel, "Doe1", "S_FEMALE", TestInstallation.date(2018, 2, 1));
        GoatHerd.add(panel, "Buck1", "S_MALE", TestInstallation.date(2017, 5, 1));
        // The wether and the stocker both use S_OTHER; the stocker and the boarder differ from the
        // rest only by a box set on the characteristics panel.
        GoatHerd.add(panel, "Wether1", "S_OTHER", TestInstallation.date(2019, 6, 1));
        GoatHerd.add(panel, "Stocker1", "S_OTHER", TestInstallation.date(2019, 6, 1),
                     chars -> ((JCheckBox)field(chars, "m_markAsStockerValue")).setSelected(true));
        GoatHerd.add(panel, "Boarder1", "S_FEMALE", TestInstallation.date(2018, 6, 1),
                     chars -> ((JCheckBox)field(chars, "m_notManagedValue")).setSelected(true));

        Set<String> dams = listed(panel, GoatAnimalPanel.VIEW_HERD_DAMS);
        assertTrue(dams.toString(), dams.contains("Doe1"));
        assertTrue(dams.toString(), !dams.contains("Buck1") && !dams.contains("Wether1"));
        Set<String> sires = listed(panel, GoatAnimalPanel.VIEW_HERD_SIRES);
        assertTrue(sires.toString(), sires.contains("Buck1"));
        assertTrue(sires.toString(), !sires.contains("Doe1") && !sires.contains("Wether1"));
        Set<String> others = listed(panel, GoatAnimalPanel.VIEW_HERD_STEERS);
        assertTrue(others.toString(), others.contains("Wether1"));
        assertTrue(others.toString(), !others.contains("Doe1") && !others.contains("Buck1"));
        Set<String> stockers = listed(panel, GoatAnimalPanel.VIEW_STOCKERS);
        // Stocker1 must be the only entry in the stockers view, so no animal entered without the
        // stocker box may show up there.
        assertEquals(stockers.toString(), 1, stockers.size());
        assertTrue(stockers.toString(), stockers.contains("Stocker1"));
        Set<String> unmanaged = listed(panel, GoatAnimalPanel.VIEW_UNMANAGED);
        assertTrue(unmanaged.toString(), unmanaged.contains("Boarder1"));
        assertTrue(unmanaged.toString(), !unmanaged.contains("Doe1"));
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void damListLeavesOutKidsAndStockersWhenItsBoxesSaySo()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatDamFilters");
        // The kid is born 20 days ago, while the grown doe is three years back from the frame's
        // current year.
        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        GoatHerd.add(panel, "Grown Doe", "S_FEMALE", TestInstallation.date(year - 3, 2, 1));
        java.util.Calendar born = java.util.Calendar.getInstance();
        born.add(java.util.Calendar.DAY_OF_YEAR, -20);
        GoatHerd.add(panel, "Doe Kid", "S_FEMALE", TestInstallation.date(born.get(java.util.Calendar.YEAR), born.get(java.util.Calendar.MONTH) + 1, born.get(java.util.Calendar.DAY_OF_MONTH)));
        GoatHerd.add(panel, "Stocker Doe", "S_FEMALE", TestInstallation.date(year - 3, 2, 1),
                     chars -> ((JCheckBox)field(chars, "m_markAsStockerValue")).setSelected(true));
        Set<String> shown = listed(panel, GoatAnimalPanel.VIEW_HERD_DAMS);
        // At first the dam list shows kids but not stockers.
        assertTrue("kids are included at first: " + shown, shown.contains("Doe Kid") && shown.contains("Grown Doe"));
        assertTrue(shown.toString(), !shown.contains("Stocker Doe"));
        JComponent page = panel.getView(new ViewIdentifier("GoatAnimalCategory", GoatAnimalPanel.VIEW_HERD_DAMS, null));
        // One click on each box drops the kid and brings in the stocker, leaving exactly Grown Doe
        // and Stocker Doe.
        Set<String> filtered = edt(() -> {
            ((JCheckBox)field(page, "m_includeKidsValue")).doClick();
            ((JCheckBox)field(page, "m_includeStockersValue")).doClick();
            RanchManagerTableModel model = field(page, "m_tableModel");
            Set<String> names = new HashSet<String>();
            for (int row = 0; row < model.getRowCount(); row++)
                names.add(((GoatAnimal)model.getObjectAt(row)).getDisplayName());
            return names;
        });
        assertEquals(new HashSet<String>(java.util.Arrays.asList("Grown Doe", "Stocker Doe")), filtered);
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void theDairyLetterYearOptionIsKeptWithTheProject()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatLetters");
        javax.swing.Action option = null;
        // The option is found by its action class; if several match, the last one is kept.
        for (Object action : panel.getOptionActions())
            if (action instanceof GoatAnimalPanel.UseDairyGoatLetterYearsAction) option = (javax.swing.Action)action;
        assertTrue("the goat options offer dairy letter years", option != null);
        javax.swing.Action toggle = option;
        // The edt helper returns a value, so the toggle is wrapped in a lambda that returns null.
        edt(() -> { toggle.actionPerformed(null); return null; });
        TestInstallation.save();
        GoatHerd.open("goatLetters");
        // After saving and reopening, the option is read from the goat category's presentation
        // details.
        com.renriRo.ranchManager.data.goat.GoatAnimalPresentationDetails details = (com.renriRo.ranchManager.data.goat.GoatAnimalPresentationDetails)
            TestInstallation.category("GoatAnimalCategory").getEntityTypeManager().getPresentationDetails();
        assertTrue(details.useDairyLetterYears());
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void aGoatStoredByAnOlderReleaseKeepsItsPhotoWhenOpened() throws Exception
    {
        // The project is opened first so the goat category and its type manager exist.
        GoatHerd.open("goatOldPhoto");
        // A goat as the first release stored it, converted to each later version as a project is opened
        com.renriRo.ranchManager.data.model.ParentEntity goat = new com.renriRo.ranchManager.data.goat.GoatAnimal_v12();
        GoatEditorTest.setField(goat, "m_imageFile", "old doe.jpg");
        GoatEditorTest.setField(goat, "m_pureBreadData", new com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData());
        // Starting from the version 12 object, each class from _v13 up to the plain GoatAnimal
        // converts the one before it. For example, if the current version is 15, the steps are
        // GoatAnimal_v13, GoatAnimal_v14 and then GoatAnimal.
        long current = TestInstallation.category("GoatAnimalCategory").getEntityTypeManager().getVersion();
        for (long version = 13; version <= current; version++)
        {
            String name = GoatAnimal.class.getName() + (version == current ? "" : "_v" + version);
            com.renriRo.ranchManager.data.model.ParentEntity next = (com.renriRo.ranchManager.data.model.ParentEntity)Class.forName(name).newInstance();
            next.convertFromPrevious(goat);
            goat = next;
        }
        // The single m_imageFile value must come out as the only entry of the image file list.
        assertEquals(1, ((GoatAnimal)goat).getImageFiles().length);
        assertEquals("old doe.jpg", ((GoatAnimal)goat).getImageFiles()[0]);
    }
}
