/*
 * Tests of the tabbed herd pages for dams and sires. The first test enters a doe and a buck and
 * moves both into the same pen on the same date. It then selects each tab of the dam page in turn,
 * checks that no program error appears, and for the table tabs checks that the doe is listed. The
 * second test toggles the include-kids box while the sire page shows tab 4, then reads the browse
 * tab's data. The name helper turns a table row object into a goat's display name.
 */
package com.renriRo.ranchManager.goat;

import static com.renriRo.ranchManager.goat.GoatActions.set;
import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.goat.AnimalPerformanceData;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.location.editor.FencedLocationTypeTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;

import java.util.Set;
import java.util.TreeSet;

import javax.swing.JTabbedPane;

import org.junit.Test;

/** The herd dam page's tabs: performance, due dates and pasture list the doe kept with a buck. */
public class GoatHerdTabsTest extends GoatDriver.Base
{
    /** The goat a row of the tab's table stands for. */
    static String name(Object item)
    {
        // Performance rows are unwrapped to their animal. Anything that is neither a goat nor
        // exposure data is read through its "value" field, and only after that is exposure data
        // replaced by its target animal, so wrapped exposure data is handled too; any other object
        // fails at the final cast.
        if (item instanceof AnimalPerformanceData) item = ((AnimalPerformanceData)item).getAnimal();
        if (!(item instanceof GoatAnimal) && !(item instanceof SireExposureData)) item = field(item, "value");
        if (item instanceof SireExposureData) item = ((SireExposureData)item).targetAnimal;
        return ((GoatAnimal)item).getDisplayName();
    }

    @Test
    public void theDamPageTabsListTheDoeInThePastureWithTheBuck()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatTabs");
        // Birth years are taken relative to the frame's current year: the doe is four years back
        // and the buck five.
        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        GoatHerd.add(panel, "Tab Doe", "S_FEMALE", date(year - 4, 1, 1));
        GoatHerd.add(panel, "Tab Buck", "S_MALE", date(year - 5, 1, 1));
        GoatAnimalActionSupport dams = GoatActions.show(panel, GoatAnimalPanel.VIEW_HERD_DAMS);
        GoatAnimalActionSupport sires = GoatActions.show(panel, GoatAnimalPanel.VIEW_HERD_SIRES);
        GoatActions.select(sires, "Tab Buck");
        // Quick adds are accepted because "Tab Ranch" and "Breeding Pen" are new to the project.
        TestInstallation.acceptQuickAdds(1);
        GoatActions.run(sires, "m_moveAction", "MoveAnimalLocationDialog", dialog -> {
            set(dialog, "m_dateValue", date(year - 1, 10, 1));
            GoatActions.pick(dialog, "m_typeValue", new FencedLocationTypeTableModel().getKeyAt(0));
            GoatActions.pick(dialog, "m_parcelValue", "Tab Ranch");
            GoatActions.pick(dialog, "m_locationValue", "Breeding Pen");
        });
        // The dam view is fetched again after the sire view was shown, and this new reference is
        // the one the doe is selected and moved in.
        dams = GoatActions.show(panel, GoatAnimalPanel.VIEW_HERD_DAMS);
        GoatActions.select(dams, "Tab Doe");
        GoatActions.run(dams, "m_moveAction", "MoveAnimalLocationDialog", dialog -> {
            set(dialog, "m_dateValue", date(year - 1, 10, 1));
            GoatActions.pick(dialog, "m_typeValue", new FencedLocationTypeTableModel().getKeyAt(0));
            GoatActions.pick(dialog, "m_parcelValue", "Tab Ranch");
            GoatActions.pick(dialog, "m_locationValue", "Breeding Pen");
        });
        // The dams variable is assigned twice, so the lambda captures this copy instead.
        Object page = dams;
        // Slot 0 is null so that an array index equals a tab index; tab 0 is never visited.
        String[] panels = { null, "m_browsePanel", "m_pedigreePanel", "m_offspringPanel", "m_performancePanel", "m_dueDatePanel", "m_pasturePanel" };
        for (int tab = 1; tab < panels.length; tab++)
        {
            int index = tab;
            Set<String> listed = edt(() -> {
                JTabbedPane tabs = field(page, "m_tabbedPane");
                tabs.setSelectedIndex(index);
                Set<String> names = new TreeSet<String>();
                // Tables are read only from tab 4 on; tabs 1 to 3 are selected just to check they
                // raise no error.
                if (index >= 4)
                {
                    RanchManagerTableModel model = field(field(page, panels[index]), "m_tableModel");
                    for (int row = 0; row < model.getRowCount(); row++)
                        names.add(name(model.getObjectAt(row)));
                }
                return names;
            });
            assertTrue(panels[tab] + " " + TestInstallation.ERRORS, TestInstallation.ERRORS.isEmpty());
            if (tab >= 4) assertTrue(panels[tab] + " lists the doe: " + listed, listed.contains("Tab Doe"));
        }
        assertTrue(GoatActions.LEFT_OPEN.toString(), GoatActions.LEFT_OPEN.isEmpty());
    }

    @Test
    public void theSireBrowseTabFollowsAFilterChangedOnThePerformanceTab()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatSireTabs");
        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        GoatHerd.add(panel, "Grown Buck", "S_MALE", date(year - 3, 2, 1));
        // The kid is born 20 days before today by the system calendar, and 1 is added to the month
        // because Calendar months start at 0.
        java.util.Calendar born = java.util.Calendar.getInstance();
        born.add(java.util.Calendar.DAY_OF_YEAR, -20);
        GoatHerd.add(panel, "Buck Kid", "S_MALE", date(born.get(java.util.Calendar.YEAR), born.get(java.util.Calendar.MONTH) + 1, born.get(java.util.Calendar.DAY_OF_MONTH)));
        Object page = GoatActions.show(panel, GoatAnimalPanel.VIEW_HERD_SIRES);
        Set<String> browsed = edt(() -> {
            JTabbedPane tabs = field(page, "m_tabbedPane");
            // The box is clicked while tab 4 is shown, and then tab 1 is selected, so the browse
            // data must follow a filter changed on another tab.
            tabs.setSelectedIndex(4);
            ((javax.swing.JCheckBox)field(page, "m_includeKidsValue")).doClick();
            tabs.setSelectedIndex(1);
            Set<String> names = new TreeSet<String>();
            for (Object goat : (java.util.Vector<?>)field(field(page, "m_browsePanel"), "m_animalData"))
                names.add(((GoatAnimal)goat).getDisplayName());
            return names;
        });
        // After that one click, the browse data must hold the grown buck and not the kid.
        assertTrue("the browse tab leaves out the kid: " + browsed, browsed.contains("Grown Buck") && !browsed.contains("Buck Kid"));
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }
}
