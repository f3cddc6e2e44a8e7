/*
 * Covers the beef panel's other views: calf crop, sales and its report, search, the breeding
 * planner and the stockers page. It also covers two performance table models, the wand read dialog
 * and the enabling of actions on selection. Tests build animals with Beef.animal, pick a view with
 * Beef.view and read its rows through Beef.listed or the table model. Swing state is read and
 * changed inside Beef.edt blocks. The helper select picks a named animal among the top-level nodes
 * of a planner tree.
 */
package com.renriRo.ranchManager.beef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.SellAnimalAction;

import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import java.util.Vector;

import org.junit.Test;

/** The beef panel's other pages: calf crop, animal sales, animal search and the breeding planner. */
public class BeefPagesTest extends BeefCase
{
    /**
     * Page Calf is born on 2 January of the working year with Page Cow as dam and is expected to
     * be the only calf-crop animal. Sale Steer is the only animal marked for sale. A search on the
     * text Page Calf must find the calf and not the steer.
     */
    @Test
    public void calfCropAnimalsForSaleAndSearchListTheirAnimals() throws Exception
    {
        Beef.open("BeefPages");
        int year = Beef.year();
        BeefAnimal cow = Beef.animal("Page Cow", 1, year - 5);
        Beef.animal("Page Calf", 0, year, a -> { a.setBirthDate(Beef.date(year, 1, 2)); a.setDam(cow.getUniqueId()); });
        Beef.animal("Sale Steer", 2, year - 1, a -> a.setMarkForSale(true));

        assertEquals("[Page Calf]", Beef.listed(Beef.view(BeefAnimalPanel.VIEW_CALF_CROP)).toString());

        BeefAnimalActionSupport sales = Beef.view(BeefAnimalPanel.VIEW_SALES);
        assertEquals("[Sale Steer]", Beef.listed(sales).toString());

        BeefAnimalActionSupport search = Beef.view(BeefAnimalPanel.VIEW_SEARCH);
        Object criteria = TestInstallation.field(search, "m_searchCriteria");
        // The search text is set and the search action fired in one event-thread block. The
        // results are read in a second block, queued after the first.
        Beef.edt(() -> {
            ((JTextComponent)TestInstallation.field(criteria, "m_generalValue")).setText("Page Calf");
            ((Action)TestInstallation.field(criteria, "m_searchAction")).actionPerformed(
                new java.awt.event.ActionEvent(criteria, 0, "search"));
        });
        Beef.edt(() -> {
            java.util.Vector<String> found = new java.util.Vector<String>();
            for (int row = 0; row < search.getTableModel().getRowCount(); row++)
                found.add(((BeefAnimal)search.getTableModel().getObjectAt(row)).getDisplayName());
            assertTrue(found.toString(), found.contains("Page Calf") && !found.contains("Sale Steer"));
        });
        assertEquals("[]", Beef.errors.toString());
    }

    /**
     * Plan Daughter has Plan Bull as sire, so checking that pair must put her in the result tree
     * as its one child. Plan Cow has no link to the bull, so that check leaves the result tree
     * empty and shows S_NO_INBREEDING_MSG in the message label.
     */
    @Test
    public void breedingPlannerFlagsADamBredBackToHerSireAndPassesAnUnrelatedDam() throws Exception
    {
        Beef.open("BeefPlanner");
        int year = Beef.year();
        BeefAnimal bull = Beef.animal("Plan Bull", 0, year - 8);
        Beef.animal("Plan Cow", 1, year - 4);
        Beef.animal("Plan Daughter", 1, year - 3, a -> a.setSire(bull.getUniqueId()));
        com.renriRo.ranchManager.ui.beef.breedingPlanner.BreedingPlannerPage planner = Beef.view(BeefAnimalPanel.VIEW_BREEDING_PLANNER);
        JTree dams = TestInstallation.field(planner, "m_damTree");
        JTree sires = TestInstallation.field(planner, "m_sireTree");
        JTree results = TestInstallation.field(planner, "m_resultTree");
        javax.swing.JLabel message = TestInstallation.field(planner, "m_messageLabel");

        Beef.edt(() -> {
            select(dams, "Plan Daughter");
            select(sires, "Plan Bull");
            // CheckBreedingAction is an inner class, created on the planner for each check.
            planner.new CheckBreedingAction().actionPerformed(new java.awt.event.ActionEvent(planner, 0, "check"));
            TreeModel model = results.getModel();
            assertEquals(1, model.getChildCount(model.getRoot()));
            assertEquals("Plan Daughter", ((BeefAnimal)Beef.invoke(model.getChild(model.getRoot(), 0), "getUserObject")).getDisplayName());
        });
        Beef.edt(() -> {
            select(dams, "Plan Cow");
            select(sires, "Plan Bull");
            planner.new CheckBreedingAction().actionPerformed(new java.awt.event.ActionEvent(planner, 0, "check"));
            TreeModel model = results.getModel();
            assertEquals(0, model.getChildCount(model.getRoot()));
            assertEquals(com.renriRo.ranchManager.ui.beef.UIConstants.loadString("S_NO_INBREEDING_MSG"), message.getText());
        });
        assertEquals("[]", Beef.errors.toString());
    }

    /**
     * Two steers are sold to Report Barn for 1300 and 1500, with income recording off. After
     * graphResults, slot 9 of the report must total 1300 + 1500 = 2800 from a count of 2, and slot
     * 8 must count 0.
     */
    @Test
    public void salesReportTotalsTheYearsSalesOfTheRanch() throws Exception
    {
        Beef.open("BeefSalesReport");
        int year = Beef.year();
        // Report Barn is passed to Beef.owner before the sales use it as the buyer.
        Beef.owner("Report Barn");
        BeefAnimalActionSupport steers = Beef.view(BeefAnimalPanel.VIEW_HERD_STEERS);
        for (String[] sale : new String[][] { { "Report Steer 1", "1300" }, { "Report Steer 2", "1500" } })
        {
            BeefAnimal steer = Beef.animal(sale[0], 2, year - 1);
            Beef.act(steers, steer, com.renriRo.ranchManager.ui.beef.SellAnimalAction.class, "SellAnimalDialog", dialog -> {
                Beef.fill(dialog, "m_salePriceValue", sale[1]);
                Beef.fill(dialog, "m_saleWeightValue", "1250");
                Beef.fill(dialog, "m_buyerValue", "Report Barn");
                Beef.fill(dialog, "m_costOwnerValue", Beef.RANCH);
                Beef.fill(dialog, "m_recordIncomeValue", false);
                TestInstallation.press(dialog, "Ok");
            });
        }
        Object report = TestInstallation.field(Beef.view(BeefAnimalPanel.VIEW_SALES), "m_salesReportsPage");
        // graphResults is called reflectively on the event thread; it fills m_totalPrice and
        // m_totalCount, which are read next.
        Beef.edt(() -> Beef.invoke(report, "graphResults"));
        double[] totals = TestInstallation.field(report, "m_totalPrice");
        int[] counts = TestInstallation.field(report, "m_totalCount");
        assertEquals(2800.0, totals[9], 0.001);
        assertEquals(2, counts[9]);
        assertEquals(0, counts[8]);
        assertEquals("[]", Beef.errors.toString());
    }

    /**
     * Looks only at the root's direct children and matches each node's user object, read
     * reflectively with getUserObject, by display name. It selects the two-step path from the root
     * to that node, and throws AssertionError when no child matches, so a missing animal fails the
     * test at this call.
     */
    private static void select(JTree tree, String name)
    {
        TreeModel model = tree.getModel();
        Object root = model.getRoot();
        for (int idx = 0; idx < model.getChildCount(root); idx++)
        {
            Object node = model.getChild(root, idx);
            Object animal = Beef.invoke(node, "getUserObject");
            if (animal instanceof BeefAnimal && name.equals(((BeefAnimal)animal).getDisplayName()))
            {
                tree.setSelectionPath(new TreePath(new Object[] { root, node }));
                return;
            }
        }
        throw new AssertionError(name + " is not in the tree");
    }

    /**
     * The sell action follows the table selection. It is enabled when the cow is selected,
     * disabled after clearSelection, and enabled again when the same cow is selected once more.
     */
    @Test
    public void reselectingTheSameDamAfterClearingTheSelectionEnablesItsActionsAgain() throws Exception
    {
        Beef.open("BeefReselect");
        BeefAnimal cow = Beef.animal("Reselect Cow", 1, Beef.year() - 4);
        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        // getActions is called reflectively, and its result is cast to a raw Vector, from which
        // Beef.action picks the SellAnimalAction.
        Action sell = Beef.action((Vector)Beef.invoke(dams, "getActions"), SellAnimalAction.class);

        Beef.select(dams, cow);
        assertTrue(sell.isEnabled());
        Beef.edt(() -> dams.getTable().clearSelection());
        assertFalse(sell.isEnabled());
        Beef.select(dams, cow);

        assertTrue(sell.isEnabled());
        assertEquals("[]", Beef.errors.toString());
    }

    /**
     * With sort direction 2, Calf B is expected in row 0 ahead of Calf A. The model is built on a
     * fresh JTable inside the event thread.
     */
    @Test
    public void calfCropPerformanceModelListsCalvesDescendingWhenAsked() throws Exception
    {
        Beef.open("BeefCalfPerformanceSort");
        Beef.animal("Calf A", 1, Beef.year());
        Beef.animal("Calf B", 1, Beef.year());
        Vector<Object> first = new Vector<Object>();
        Beef.edt(() -> {
            com.renriRo.ranchManager.ui.beef.calfCrop.CalfCropPerformanceTableModel model =
                new com.renriRo.ranchManager.ui.beef.calfCrop.CalfCropPerformanceTableModel(new javax.swing.JTable());
            model.setSortDirection(2);
            first.add(((BeefAnimal)model.getObjectAt(0)).getDisplayName());
        });
        assertEquals("[Calf B]", first.toString());
    }

    /**
     * After the stocker is selected, weigh is enabled. A selection event from the location tab's
     * table, with no animal selected there, must then disable both move and weigh.
     */
    @Test
    public void stockersLocationPageDisablesTheWeighActionWithTheOtherAnimalActions() throws Exception
    {
        Beef.open("BeefStockerWeigh");
        BeefAnimal stocker = Beef.animal("Stocker W", 1, Beef.year() - 1, a -> a.setStocker(true));
        BeefAnimalActionSupport page = Beef.view(BeefAnimalPanel.VIEW_STOCKERS);
        Beef.select(page, stocker);
        Action weigh = TestInstallation.field(page, "m_weighAction");
        Action move = TestInstallation.field(page, "m_moveAction");
        assertTrue(weigh.isEnabled());
        // the by-location tab's table reports a selection change with no animal selected
        com.renriRo.ranchManager.ui.beef.stockers.StockersLocationPage location = TestInstallation.field(page, "m_locationPage");
        // The event covers row 0 only and is not adjusting. It is passed straight to valueChanged
        // on the event thread.
        Beef.edt(() -> location.valueChanged(new javax.swing.event.ListSelectionEvent(location.getTable(), 0, 0, false)));
        assertFalse(move.isEnabled());
        assertFalse(weigh.isEnabled());
    }

    /**
     * The answering thread only captures the WandReadDialog window into shown. The dialog is built
     * on its own thread so the test can go on while it is open. SerialReader.run is then called
     * directly on the test thread with two tag lines in one stream, and the text field must hold
     * the second, last tag. Cancel closes the dialog, and the opener thread is joined for up to 10
     * seconds.
     */
    @Test
    public void wandReadDialogShowsTheLastTagWhenOneReadBringsTwoTagLines() throws Exception
    {
        Beef.open("BeefWandRead");
        java.util.concurrent.atomic.AtomicReference<java.awt.Window> shown = new java.util.concurrent.atomic.AtomicReference<java.awt.Window>();
        Thread driver = TestInstallation.answer("WandReadDialog", shown::set);
        Thread opener = new Thread(() -> new com.renriRo.ranchManager.ui.beef.WandReadDialog());
        opener.start();
        // Waits up to 30 seconds for the dialog to appear before its window is used.
        driver.join(30000);
        javax.swing.JTextField field = new javax.swing.JTextField();
        // two tag lines arrive in one read of the serial port
        new com.renriRo.ranchManager.ui.beef.WandReadDialog.SerialReader(
            new java.io.ByteArrayInputStream("982000000000001\n982000000000002\n".getBytes()), field,
            (com.renriRo.ranchManager.ui.beef.WandReadDialog)shown.get()).run();
        Beef.edt(() -> TestInstallation.press(shown.get(), "Cancel"));
        opener.join(10000);
        assertEquals("982000000000002", field.getText());
    }

    /**
     * Same check as for calves, on the herd sire model: with sort direction 2, Bull B comes first.
     * Rows are AnimalPerformanceData, so the animal is reached through getAnimal.
     */
    @Test
    public void herdSirePerformanceModelListsSiresDescendingWhenAsked() throws Exception
    {
        Beef.open("BeefSirePerformanceSort");
        Beef.animal("Bull A", 0, Beef.year() - 4);
        Beef.animal("Bull B", 0, Beef.year() - 4);
        Vector<Object> first = new Vector<Object>();
        Beef.edt(() -> {
            com.renriRo.ranchManager.ui.beef.herdSire.HerdSirePerformanceTableModel model =
                new com.renriRo.ranchManager.ui.beef.herdSire.HerdSirePerformanceTableModel(new javax.swing.JTable());
            model.setSortDirection(2);
            first.add(((com.renriRo.ranchManager.data.beef.AnimalPerformanceData)model.getObjectAt(0)).getAnimal().getDisplayName());
        });
        assertEquals("[Bull B]", first.toString());
    }

    /**
     * The listener is added only after the first sort, so it sees only the switch from direction 2
     * to 1, which must fire exactly one TableModelEvent.
     */
    @Test
    public void herdSirePerformanceModelResortsOnceWhenSwitchedToAscending() throws Exception
    {
        Beef.open("BeefSireSortOnce");
        Beef.animal("Bull A", 0, Beef.year() - 4);
        Vector<Object> events = new Vector<Object>();
        Beef.edt(() -> {
            com.renriRo.ranchManager.ui.beef.herdSire.HerdSirePerformanceTableModel model =
                new com.renriRo.ranchManager.ui.beef.herdSire.HerdSirePerformanceTableModel(new javax.swing.JTable());
            model.setSortDirection(2);
            // events::add records every table model event the model fires into the Vector.
            model.addTableModelListener(events::add);
            model.setSortDirection(1);
        });
        assertEquals("one table change for one resort", 1, events.size());
    }
}
