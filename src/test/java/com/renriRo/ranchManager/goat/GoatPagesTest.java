/*
 * Drives the goat panel's secondary views through their page objects and checks what they list or
 * print. Each test builds a small herd through GoatHerd or GoatEventsTest.herd and opens a view by
 * identifier with view. It then reads page members by name through field and compares the goat
 * display names that rows collects. The names are compared as sorted sets, so row order never
 * affects a result. After every test, noProgramError requires TestInstallation.ERRORS to be empty
 * and then clears GoatActions.LEFT_OPEN.
 */
package com.renriRo.ranchManager.goat;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static com.renriRo.ranchManager.goat.GoatActions.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.goat.AnimalPerformanceData;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.animalSearch.GoatSearchCriteriaPanel;
import com.renriRo.ranchManager.ui.goat.breedingPlanner.BreedingPlannerPage;
import com.renriRo.ranchManager.ui.goat.herdDam.HerdDamPerformanceTableCellPrintRenderer;
import com.renriRo.ranchManager.ui.goat.herdSire.GoatAnimalHerdSirePage;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.rfid.RFIDWandTextField;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

/** The goat panel's other views: kid crop, breeding planner, animal search, animal sales, printing. */
public class GoatPagesTest extends GoatDriver.Base
{
    /**
     * The assertion message is the ERRORS text itself, so a failure shows the recorded program
     * errors. LEFT_OPEN is cleared after the assertion, so the clear is reached only when no
     * errors were recorded.
     */
    @After
    public void noProgramError()
    {
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
        GoatActions.LEFT_OPEN.clear();
    }

    /**
     * Shows the named view of GoatAnimalCategory in the application frame, then returns the
     * component the panel holds for that view. One ViewIdentifier is used both to show the view
     * and to look it up, so the returned page is the one just shown. Calling it again for the same
     * view shows it anew, which the stockers test does after each added goat.
     */
    static JComponent view(GoatAnimalPanel panel, String view)
    {
        return edt(() -> {
            ViewIdentifier id = new ViewIdentifier("GoatAnimalCategory", view, null);
            RanchManagerApplication.getApplicationFrame().showCategoryView(id);
            return panel.getView(id);
        });
    }

    /**
     * Gathers the display name of each row of a table model. A row holding AnimalPerformanceData
     * is unwrapped to its animal first. Any other row must be a GoatAnimal, or the cast throws
     * ClassCastException. Duplicate names collapse, so the result tells which goats are listed,
     * not how many rows there are.
     */
    static Set<String> rows(RanchManagerTableModel model)
    {
        Set<String> names = new TreeSet<String>();
        for (int row = 0; row < model.getRowCount(); row++)
        {
            Object item = model.getObjectAt(row);
            if (item instanceof AnimalPerformanceData) item = ((AnimalPerformanceData)item).getAnimal();
            names.add(((GoatAnimal)item).getDisplayName());
        }
        return names;
    }

    @Test
    public void kidCropListsTheKidsRaisedInTheSelectedYear()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatKidCrop");
        // Birth dates are relative to the frame's current year Y. The two kids are born on
        // February 1 of Y and are expected. The doe born in Y-4 and the buck born in Y-1 must not
        // appear.
        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        GoatHerd.add(panel, "Mother", "S_FEMALE", date(year - 4, 2, 1));
        // The two trailing arguments are the sire and the dam, as in the planner test below: no
        // sire, and "Mother" as dam.
        GoatHerd.add(panel, "Kid A", "S_FEMALE", date(year, 2, 1), null, "Mother");
        GoatHerd.add(panel, "Kid B", "S_MALE", date(year, 2, 1), null, "Mother");
        GoatHerd.add(panel, "Last Year", "S_MALE", date(year - 1, 3, 1));
        JComponent page = view(panel, GoatAnimalPanel.VIEW_CALF_CROP);
        Set<String> crop = edt(() -> rows(field(page, "m_tableModel")));
        assertEquals(new TreeSet<String>(Arrays.asList("Kid A", "Kid B")), crop);
    }

    @Test
    public void breedingPlannerFlagsASireBredBackToHisDaughter()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatPlanner");
        GoatHerd.add(panel, "Old Buck", "S_MALE", date(2014, 1, 1));
        GoatHerd.add(panel, "Young Buck", "S_MALE", date(2015, 1, 1));
        GoatHerd.add(panel, "First Doe", "S_FEMALE", date(2014, 1, 1));
        // Daughter is recorded with Old Buck as sire and First Doe as dam, so only Old Buck is her
        // close relative among the bucks.
        GoatHerd.add(panel, "Daughter", "S_FEMALE", date(2017, 1, 1), "Old Buck", "First Doe");
        BreedingPlannerPage planner = (BreedingPlannerPage)view(panel, GoatAnimalPanel.VIEW_BREEDING_PLANNER);
        // Both rounds run in one edt call. Each round selects Daughter as dam and a buck as sire,
        // runs the check, and counts the result tree root's children. Round 0 pairs her with Old
        // Buck and expects 1 flagged pairing. Round 1 pairs her with Young Buck and expects 0.
        int[] flagged = edt(() -> {
            int[] counts = new int[2];
            for (int round = 0; round < 2; round++)
            {
                select(field(planner, "m_damTree"), "Daughter");
                select(field(planner, "m_sireTree"), round == 0 ? "Old Buck" : "Young Buck");
                // CheckBreedingAction is an inner class, so it is built from the planner with
                // planner.new. It is given a null event, which works only while the action does
                // not read its event.
                planner.new CheckBreedingAction().actionPerformed(null);
                TreeModel result = ((JTree)field(planner, "m_resultTree")).getModel();
                counts[round] = result.getChildCount(result.getRoot());
            }
            return counts;
        });
        assertEquals("daughter with her sire is flagged", 1, flagged[0]);
        assertEquals("daughter with an unrelated buck is clear", 0, flagged[1]);
    }

    /**
     * Selects the root child whose user object is a GoatAnimal with exactly that display name.
     * Only the first level below the root is searched, and the first match wins. Every child must
     * be an IconTreeNode, or the cast throws. When nothing matches, the tree's selection stays
     * cleared and an AssertionError names the missing animal.
     */
    static void select(JTree tree, String name)
    {
        TreeModel model = tree.getModel();
        Object root = model.getRoot();
        tree.clearSelection();
        for (int idx = 0; idx < model.getChildCount(root); idx++)
        {
            Object node = model.getChild(root, idx);
            Object animal = ((IconTreeNode)node).getUserObject();
            if (animal instanceof GoatAnimal && ((GoatAnimal)animal).getDisplayName().equals(name))
            {
                tree.setSelectionPath(new TreePath(new Object[] { root, node }));
                return;
            }
        }
        throw new AssertionError(name + " is not in the tree");
    }

    @Test
    public void animalSearchMatchesAllItsCriteria()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatSearch");
        GoatHerd.add(panel, "Bella", "S_FEMALE", date(2018, 1, 1));
        GoatHerd.add(panel, "Belvedere", "S_MALE", date(2018, 1, 1));
        GoatHerd.add(panel, "Daisy", "S_FEMALE", date(2018, 1, 1));
        JComponent page = view(panel, GoatAnimalPanel.VIEW_SEARCH);
        Set<String> found = edt(() -> {
            GoatSearchCriteriaPanel criteria = field(page, "m_searchCriteria");
            ((RFIDWandTextField)field(criteria, "m_idSearchValue1")).setText("bel");
            // SearchAction is given a real ActionEvent whose source is the criteria panel.
            criteria.new SearchAction().actionPerformed(new ActionEvent(criteria, ActionEvent.ACTION_PERFORMED, "search"));
            return rows(field(page, "m_tableModel"));
        });
        assertEquals(new TreeSet<String>(Arrays.asList("Bella", "Belvedere")), found);
    }

    @Test
    public void animalSalesListsTheGoatsMarkedForSale()
    {
        // herd builds the goats and returns the dams action page; only ForSale is selected, so
        // Keeper must stay off the sales list.
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatSales", "ForSale", "Keeper");
        GoatActions.select(dams, "ForSale");
        // The dialog callback ticks m_markForSale inside the dialog's details panel before the
        // dialog is closed.
        GoatActions.run(dams, "m_mark4SaleAction", "MarkAnimalForSaleDialog", dialog ->
            ((JCheckBox)field(field(dialog, "m_detailsPanel"), "m_markForSale")).setSelected(true));
        // herd returns an action page rather than the goat panel, so the panel is fetched from the
        // category's presentation details.
        GoatAnimalPanel panel = (GoatAnimalPanel)TestInstallation.category("GoatAnimalCategory").getEntityTypeManager().getPresentationDetails().getComponent();
        JComponent page = view(panel, GoatAnimalPanel.VIEW_SALES);
        Set<String> pending = edt(() -> rows(field(page, "m_tableModel")));
        assertEquals(new TreeSet<String>(Arrays.asList("ForSale")), pending);
    }

    @Test
    public void manifestPrintHasARowPerSelectedGoat()
    {
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatManifest", "Man1", "Man2", "Man3");
        GoatActions.select(dams, "Man1", "Man3");
        // The window set taken before the print lets printed return the one report window the
        // print action opened.
        Set<Window> before = GoatActions.windows();
        GoatActions.run(dams, "m_printManifestAction", null, null);
        Window report = GoatActions.printed(before);
        assertTrue("a report was made", report != null);
        try
        {
            // One report segment is expected; its model must hold only the two selected goats,
            // Man1 and Man3, and not Man2.
            Vector segments = field(report, "m_reportSegments");
            assertEquals(1, segments.size());
            RanchManagerTableModel model = field(segments.get(0), "m_model");
            assertEquals(new TreeSet<String>(Arrays.asList("Man1", "Man3")), rows(model));
            assertTrue("the report has pages", ((Vector)field(report, "m_printablePage")).size() > 0);
        }
        finally
        {
            // The report is disposed in finally, so it does not outlive the test even when an
            // assertion fails.
            Window made = report;
            edt(() -> made.dispose());
        }
    }

    @Test
    public void herdDamListPrintHasEveryListedDoe()
    {
        // Nothing is selected before this print, and both listed does are expected in the report's
        // first segment.
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatDamPrint", "Pr1", "Pr2");
        Set<Window> before = GoatActions.windows();
        GoatActions.run(dams, "m_printAction", null, null);
        Window report = GoatActions.printed(before);
        assertTrue("a report was made " + TestInstallation.ERRORS, report != null);
        try
        {
            Vector segments = field(report, "m_reportSegments");
            RanchManagerTableModel model = field(segments.get(0), "m_model");
            assertEquals(new TreeSet<String>(Arrays.asList("Pr1", "Pr2")), rows(model));
        }
        finally
        {
            Window made = report;
            edt(() -> made.dispose());
        }
    }

    @Test
    public void herdDamPerformancePrintShowsTheOwnerOfTheCurrentYear()
    {
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatPerformanceOwner", "Sold Doe");
        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        // The sale is dated January 2 of the current year, at 250, and is recorded without income.
        // GoatHerd.SELLER is given as buyer and GoatHerd.OWNER as cost owner.
        GoatActions.run(dams, "m_sellAction", "SellAnimalDialog", dialog -> {
            set(dialog, "m_saleDateValue", date(year, 1, 2));
            set(dialog, "m_salePriceValue", "250");
            set(dialog, "m_buyerValue", GoatHerd.SELLER);
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
            set(dialog, "m_recordIncomeValue", false);
        });
        // The renderer gets a bare AnimalPerformanceData carrying only the animal's ID, a null
        // table, and row and column 0. Its label must read the buyer given in this year's sale.
        String printed = edt(() -> {
            AnimalPerformanceData data = new AnimalPerformanceData();
            data.animalID = GoatHerd.goat("Sold Doe").getUniqueId();
            return ((JLabel)new HerdDamPerformanceTableCellPrintRenderer().getTableCellRendererComponent(null, data, false, false, 0, 0)).getText();
        });
        assertEquals(GoatHerd.SELLER, printed);
    }

    @Test
    public void herdSireListKeepsSavingColumnWidthsAfterAnUpdateWithNoChange()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatSireColumns");
        GoatAnimalActionSupport sires = GoatActions.show(panel, GoatAnimalPanel.VIEW_HERD_SIRES);
        // updateModel runs with nothing changed. The page must then still be among the listeners
        // of the table header's column model, which contains checks by equals.
        boolean listening = edt(() -> {
            ((GoatAnimalHerdSirePage)sires).updateModel();
            DefaultTableColumnModel columns = (DefaultTableColumnModel)sires.getTable().getTableHeader().getColumnModel();
            return Arrays.<EventListener>asList(columns.getColumnModelListeners()).contains(sires);
        });
        assertTrue("the page still hears column changes", listening);
    }

    @Test
    public void stockersByLocationTabIsRebuiltAfterAGoatIsAdded()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatStockersLocation");
        JComponent stockers = view(panel, GoatAnimalPanel.VIEW_STOCKERS);
        // The location page object is captured once and checked twice, so re-showing the view is
        // expected to keep the same page instance.
        Object location = field(stockers, "m_locationPage");
        // Index 1 is chosen first, so the added goat reaches the tab while it is showing; the
        // second half adds a goat while tab 0 is shown, then switches to tab 1.
        edt(() -> ((JTabbedPane)field(stockers, "m_tabbedPane")).setSelectedIndex(1));
        GoatHerd.add(panel, "New Stocker", "S_MALE", date(2024, 5, 1));
        view(panel, GoatAnimalPanel.VIEW_STOCKERS);
        // m_isModelDirty must be false after re-showing the view, meaning the location table was
        // rebuilt for the new goat.
        assertEquals("the location tab's table was rebuilt", Boolean.FALSE, edt(() -> field(location, "m_isModelDirty")));
        edt(() -> ((JTabbedPane)field(stockers, "m_tabbedPane")).setSelectedIndex(0));
        GoatHerd.add(panel, "Next Stocker", "S_MALE", date(2024, 5, 1));
        view(panel, GoatAnimalPanel.VIEW_STOCKERS);
        edt(() -> ((JTabbedPane)field(stockers, "m_tabbedPane")).setSelectedIndex(1));
        assertEquals("rebuilt when its tab is chosen", Boolean.FALSE, edt(() -> field(location, "m_isModelDirty")));
    }
}
