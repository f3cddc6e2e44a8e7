/*
 * Shared test scenarios for a species panel's views other than the herd list. Each public method
 * opens or fills a project through a Herd, shows a view with Actions.show, and drives the view's
 * private widgets through field and call. It then asserts on the display names that a table model
 * or tree holds. rows turns any table model into a sorted set of names, select and search drive a
 * tree and the search criteria, and printed finds a newly opened Report window and answers the
 * print dialog it raises. Reads of view state happen inside edt, and the two print cases dispose
 * the report they find in a finally block.
 */
package com.renriRo.ranchManager.sheep;

import static com.renriRo.ranchManager.sheep.Actions.event;
import static com.renriRo.ranchManager.sheep.Actions.set;
import static com.renriRo.ranchManager.sheep.EventCases.dams;
import static com.renriRo.ranchManager.sheep.EventCases.reopen;
import static com.renriRo.ranchManager.sheep.Herd.call;
import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/** The species panel's other views: young crop, breeding planner, animal search, animal sales, printing. */
public final class PageCases
{
    /**
     * Holds only static scenarios, so no instance is made.
     */
    private PageCases() { }

    /**
     * Collects the display name of every row into a TreeSet, so the names come out sorted and
     * duplicates collapse; callers compare the result with a TreeSet of expected names, whatever
     * the table's order. A row that is not itself an Entity is asked for getAnimal through call,
     * and the result is cast to Entity, so the row must wrap one. An empty model gives an empty
     * set.
     */
    public static Set<String> rows(RanchManagerTableModel model)
    {
        Set<String> names = new TreeSet<String>();
        for (int row = 0; row < model.getRowCount(); row++)
        {
            Object item = model.getObjectAt(row);
            if (!(item instanceof Entity)) item = call(item, "getAnimal");
            names.add(((Entity)item).getDisplayName());
        }
        return names;
    }

    /**
     * Adds an animal born on 1 February of the given year. The callback passed to Herd.add types
     * the sire and dam names into the m_sireValue and m_damValue autocomplete fields of the object
     * it receives. A null parent leaves its field untouched.
     */
    static Entity addWithParents(Herd herd, String name, String gender, int year, String sire, String dam)
    {
        return herd.add(name, gender, date(year, 2, 1), chars -> {
            if (sire != null) ((AutoCompleteTextField)field(chars, "m_sireValue")).setText(sire);
            if (dam != null) ((AutoCompleteTextField)field(chars, "m_damValue")).setText(dam);
        });
    }

    public static void youngCrop(Herd herd, String project)
    {
        herd.open(project);
        // Dates come from the frame's current year rather than from fixed numbers, so the case
        // holds whatever year the application reports.
        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        herd.add("Mother", "S_FEMALE", date(year - 4, 2, 1));
        addWithParents(herd, "Young A", "S_FEMALE", year, null, "Mother");
        addWithParents(herd, "Young B", "S_MALE", year, null, "Mother");
        herd.add("Last Year", "S_MALE", date(year - 1, 3, 1));
        // The young-crop view must list only animals born in the current year. With a current year
        // of 2021, Young A and Young B, born 2021-02-01, are listed. Mother, born 2017, and Last
        // Year, born 2020-03-01, must not be.
        JComponent page = Actions.show(herd, "VIEW_CALF_CROP");
        Set<String> crop = edt(() -> rows(field(page, "m_tableModel")));
        assertEquals(new TreeSet<String>(Arrays.asList("Young A", "Young B")), crop);
    }

    /**
     * Runs the planner's check twice on the same dam. Daughter with her own sire, Old Sire, must
     * give one child under the result tree's root. Daughter with Young Sire, who is not in her
     * recorded parents, must give none.
     */
    public static void breedingPlanner(Herd herd, String project)
    {
        herd.open(project);
        herd.add("Old Sire", "S_MALE", date(2014, 1, 1));
        herd.add("Young Sire", "S_MALE", date(2015, 1, 1));
        herd.add("First Dam", "S_FEMALE", date(2014, 1, 1));
        addWithParents(herd, "Daughter", "S_FEMALE", 2017, "Old Sire", "First Dam");
        JComponent planner = Actions.show(herd, "VIEW_BREEDING_PLANNER");
        int[] flagged = edt(() -> {
            int[] counts = new int[2];
            for (int round = 0; round < 2; round++)
            {
                // select clears the old selection first, so the second round does not keep the
                // first round's dam or sire.
                select(field(planner, "m_damTree"), "Daughter");
                select(field(planner, "m_sireTree"), round == 0 ? "Old Sire" : "Young Sire");
                // The check action is the planner's nested CheckBreedingAction. It is loaded by
                // its binary name, built through a constructor that takes the planner, and fired
                // with a null event.
                Class<?> check = Class.forName(planner.getClass().getName() + "$CheckBreedingAction");
                ((Action)check.getConstructor(planner.getClass()).newInstance(planner)).actionPerformed(null);
                TreeModel result = ((JTree)field(planner, "m_resultTree")).getModel();
                // The number of children of the result root is taken as the number of flagged
                // pairings.
                counts[round] = result.getChildCount(result.getRoot());
            }
            return counts;
        });
        assertEquals("daughter with her sire is flagged", 1, flagged[0]);
        assertEquals("daughter with an unrelated sire is clear", 0, flagged[1]);
    }

    /**
     * Searches only the root's direct children, skipping nodes whose user object is not an Entity,
     * and selects the first one whose display name matches. The selection is the two-step path
     * from root to node. Each child must be an IconTreeNode or the cast fails, and a missing name
     * ends the case with an AssertionError that names it.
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
            if (animal instanceof Entity && ((Entity)animal).getDisplayName().equals(name))
            {
                tree.setSelectionPath(new TreePath(new Object[] { root, node }));
                return;
            }
        }
        throw new AssertionError(name + " is not in the tree");
    }

    /** Shows the search view and searches the first id field for the text; returns the page. */
    public static JComponent search(Herd herd, String text)
    {
        JComponent page = Actions.show(herd, "VIEW_SEARCH");
        edt(() -> {
            // The criteria panel is a private field of the page. Its first id field gets the text,
            // and its nested SearchAction, built by reflection with the criteria as the
            // constructor argument, is fired with an ACTION_PERFORMED event whose source is the
            // criteria.
            Object criteria = field(page, "m_searchCriteria");
            call(field(criteria, "m_idSearchValue1"), "setText", text);
            Class<?> search = Class.forName(criteria.getClass().getName() + "$SearchAction");
            ((Action)search.getConstructor(criteria.getClass()).newInstance(criteria))
                .actionPerformed(new ActionEvent(criteria, ActionEvent.ACTION_PERFORMED, "search"));
            return null;
        });
        return page;
    }

    public static void animalSearch(Herd herd, String project)
    {
        herd.open(project);
        herd.add("Bella", "S_FEMALE", date(2018, 1, 1));
        herd.add("Belvedere", "S_MALE", date(2018, 1, 1));
        herd.add("Daisy", "S_FEMALE", date(2018, 1, 1));
        // The lowercase "bel" must find Bella and Belvedere but not Daisy, so the case expects
        // matching to ignore case and to accept part of a name.
        JComponent page = search(herd, "bel");
        Set<String> found = edt(() -> rows(field(page, "m_tableModel")));
        assertEquals(new TreeSet<String>(Arrays.asList("Bella", "Belvedere")), found);
    }

    /** The measure action that the species offers on its search page. */
    public static void measureFromSearch(Herd herd, String project)
    {
        herd.open(project);
        herd.add("Me1", "S_FEMALE", date(2018, 1, 1));
        herd.add("Other", "S_FEMALE", date(2018, 1, 1));
        JComponent page = search(herd, "Me1");
        // Only Me1 is selected in the results. After reopening, Me1 must carry a hip height of
        // "52" and Other must have no MeasureAnimalEvent at all.
        Actions.select(page, "Me1");
        Actions.run(page, "m_measureAction", "MeasureAnimalDialog", dialog -> {
            set(dialog, "m_measureDateValue", date(2021, 8, 12));
            set(dialog, "m_hipHeightValue", "52");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        reopen(herd, project);
        assertEquals("52", call(event(herd, "Me1", "MeasureAnimalEvent"), "getHipHeight"));
        assertEquals(0, Actions.events(herd, "Other", "MeasureAnimalEvent").size());
    }

    public static void animalSales(Herd herd, String project)
    {
        // dams gives the dam page holding the named animals. Only ForSale is marked, by ticking
        // the m_markForSale box inside the dialog's details panel, so the sales view must list
        // ForSale and not Keeper.
        JComponent dams = dams(herd, project, "ForSale", "Keeper");
        Actions.select(dams, "ForSale");
        Actions.run(dams, "m_mark4SaleAction", "MarkAnimalForSaleDialog", dialog ->
            ((JCheckBox)field(field(dialog, "m_detailsPanel"), "m_markForSale")).setSelected(true));
        JComponent page = Actions.show(herd, "VIEW_SALES");
        Set<String> pending = edt(() -> rows(field(page, "m_tableModel")));
        assertEquals(new TreeSet<String>(Arrays.asList("ForSale")), pending);
    }

    /**
     * The animal sales view's summaries of the current year: the sales summary lists the animal
     * sold this year (not the one sold last year), the purchase summary the animal bought.
     */
    public static void salesSummaries(Herd herd, String project)
    {
        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        JComponent dams = dams(herd, project, "SoldNow", "SoldBefore", "Kept");
        // Each entry pairs an animal with the year of its sale date, kept as text and parsed back
        // inside the dialog callback. With a current year of 2021, SoldNow is sold on 2021-03-06
        // and SoldBefore on 2020-03-06, so only SoldNow belongs in this year's summary.
        String[][] sales = { { "SoldNow", "" + year }, { "SoldBefore", "" + (year - 1) } };
        for (String[] sale : sales)
        {
            Actions.select(dams, sale[0]);
            Actions.run(dams, "m_sellAction", "SellAnimalDialog", dialog -> {
                set(dialog, "m_saleDateValue", date(Integer.parseInt(sale[1]), 3, 6));
                set(dialog, "m_salePriceValue", "250");
                set(dialog, "m_saleWeightValue", "110");
                set(dialog, "m_buyerValue", Herd.SELLER);
                set(dialog, "m_costOwnerValue", Herd.OWNER);
                set(dialog, "m_recordIncomeValue", false);
            });
        }
        // BoughtNow is a female bought on 2 February of the current year from the seller to the
        // owner, so she must appear in the purchase summary.
        Actions.run(dams, "m_buyAction", "BuyAnimalDialog", dialog -> {
            set(dialog, "m_displayNameValue", "BoughtNow");
            set(dialog, "m_genderValue", herd.string("S_FEMALE"));
            set(dialog, "m_breedValue", herd.breedName);
            set(dialog, "m_birthDateValue", date(year - 3, 2, 2));
            set(dialog, "m_sellerValue", Herd.SELLER);
            set(dialog, "m_buyerValue", Herd.OWNER);
            set(dialog, "m_saleDateValue", date(year, 2, 2));
            set(dialog, "m_salePriceValue", "300");
        });
        reopen(herd, project);
        JComponent page = Actions.show(herd, "VIEW_SALES");
        // The sales and purchase summaries are two separate table models on the same page, and
        // each is read in its own edt block.
        Set<String> sold = edt(() -> rows(field(page, "m_summaryTableModel")));
        Set<String> bought = edt(() -> rows(field(page, "m_purchaseTableModel")));
        assertEquals(new TreeSet<String>(Arrays.asList("SoldNow")), sold);
        assertEquals(new TreeSet<String>(Arrays.asList("BoughtNow")), bought);
    }

    /**
     * The print action of the dam page makes a report with a row per selected animal; titled: the
     * species asks for the report's title first.
     */
    public static void printReport(Herd herd, String project, String actionField, boolean titled)
    {
        JComponent dams = dams(herd, project, "Man1", "Man2", "Man3");
        Actions.select(dams, "Man1", "Man3");
        // The windows open before the action are remembered, so the report is recognised as a new
        // window whose simple class name is Report. If several appear, the last one in getWindows
        // order is kept.
        Set<Window> before = new HashSet<Window>(Arrays.asList(Window.getWindows()));
        // Without a title prompt, no dialog name and no callback are passed.
        Actions.run(dams, actionField, titled ? "ReportTitleDialog" : null, null);
        Window report = null;
        for (Window window : Window.getWindows())
            if (!before.contains(window) && window.getClass().getSimpleName().equals("Report")) report = window;
        assertTrue("a report was made", report != null);
        try
        {
            // The report must have exactly one segment, and that segment's model must hold only
            // the two selected animals, Man1 and Man3, not Man2.
            Vector segments = field(report, "m_reportSegments");
            assertEquals(1, segments.size());
            RanchManagerTableModel model = field(segments.get(0), "m_model");
            assertEquals(new TreeSet<String>(Arrays.asList("Man1", "Man3")), rows(model));
            assertTrue("the report has pages", ((Vector)field(report, "m_printablePage")).size() > 0);
        }
        finally
        {
            // report is assigned inside the loop, so it is not effectively final and is copied
            // into made for the lambda.
            Window made = report;
            edt(() -> made.dispose());
        }
    }

    /**
     * The detail report printed from the herd list for the selected animal: the species' summary
     * segment, one segment per event and the notes.
     */
    public static void detailReport(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "Rep1");
        // A treatment and a note are added first, so the report has at least one event segment and
        // exactly one note segment to count.
        Actions.run(dams, "m_treatAction", "TreatAnimalDialog", dialog -> {
            set(dialog, "m_treatDateValue", date(2021, 7, 2));
            set(dialog, "m_treatForValue", "Lice");
            set(dialog, "m_treatWithValue", "Powder");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        Actions.run(dams, "m_noteAction", "AddNoteDialog", dialog -> {
            set(dialog, "m_noteDateValue", date(2021, 5, 1));
            set(dialog, "m_subjectValue", "Gave birth easily");
        });
        Actions.select(dams, "Rep1");
        Set<Window> before = new HashSet<Window>(Arrays.asList(Window.getWindows()));
        // Every JCheckBox among the components that TestInstallation.all gathers from the dialog
        // is ticked, so every section of the detail report is asked for.
        Actions.run(dams, "m_printDetailsAction", "PrintDetailsDialog", dialog -> {
            for (Object box : TestInstallation.all(dialog, new Vector<java.awt.Component>()))
                if (box instanceof JCheckBox) ((JCheckBox)box).setSelected(true);
        });
        // printed also answers the printer dialog that appears while the report is made.
        Window report = printed(before);
        assertTrue("a report was made " + Actions.LEFT_OPEN + TestInstallation.ERRORS, report != null);
        try
        {
            // Segments are counted by simple class name. The summary segment's name is the herd's
            // cap followed by SummaryMainSegment, and every event of the stored Rep1 must have its
            // own EventSegment.
            int summaries = 0, events = 0, notes = 0;
            for (Object segment : (Vector)field(report, "m_reportSegments"))
            {
                String name = segment.getClass().getSimpleName();
                if (name.equals(herd.cap + "SummaryMainSegment")) summaries++;
                if (name.equals("EventSegment")) events++;
                if (name.equals("NoteSegment")) notes++;
            }
            assertEquals(1, summaries);
            assertEquals(((Object[])call(herd.animal("Rep1"), "getAnimalEventData")).length, events);
            assertTrue(events >= 1);
            assertEquals(1, notes);
            assertTrue(((Vector)field(report, "m_printablePage")).size() > 0);
        }
        finally
        {
            Window made = report;
            edt(() -> made.dispose());
        }
    }

    /**
     * The report a print action made since before; the printer dialog the report's print thread
     * opens (no printer here: a message) is answered with Cancel or OK, or closed.
     */
    static Window printed(Set<Window> before)
    {
        Window report = null;
        // The report is looked up before any waiting, so it is found even if no printer dialog
        // ever appears.
        for (Window window : Window.getWindows())
            if (!before.contains(window) && window.getClass().getSimpleName().equals("Report")) report = window;
        // Polls every 50 ms for up to 5000 ms for a new, showing dialog. The loop ends after the
        // first pass that answers one, when time runs out, or on an interrupt.
        long end = System.currentTimeMillis() + 5000;
        boolean closed = false;
        while (!closed && System.currentTimeMillis() < end)
        {
            // Every new showing dialog found in one pass is answered. Cancel is tried first, then
            // OK, and if press raises an AssertionError for both, the dialog is disposed.
            for (Window window : Window.getWindows())
                if (!before.contains(window) && window.isShowing() && window instanceof java.awt.Dialog)
                {
                    edt(() -> {
                        try { com.renriRo.ranchManager.TestInstallation.press(window, "Cancel"); }
                        catch (AssertionError noCancel)
                        {
                            try { com.renriRo.ranchManager.TestInstallation.press(window, "OK"); }
                            catch (AssertionError noOk) { window.dispose(); }
                        }
                    });
                    closed = true;
                }
            // An interrupt ends the wait early, and the report found before the loop is still
            // returned.
            try { Thread.sleep(50); } catch (InterruptedException exc) { break; }
        }
        return report;
    }
}
