/*
 * Runs each swine event action against a sow selected in the herd dam list. It takes the action
 * from the drop-down on the frame's tool bar through SwineHerdTest.toolBarAction and fills its
 * dialog through GoatActions. sowSelected seeds a sow and a boar penned together last October, so
 * the sow appears in that list. Each test then saves and reopens with reopen before reading the
 * stored events. The resubmit test switches the stored master flag off and restores it in a
 * finally block.
 */
package com.renriRo.ranchManager.swine;

import static com.renriRo.ranchManager.goat.GoatActions.set;
import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.swine.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.swine.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.swine.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.goat.GoatActions;
import com.renriRo.ranchManager.goat.GoatDriver;
import com.renriRo.ranchManager.ui.location.editor.FencedLocationTypeTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.swine.MarkAnimalForSaleAction;
import com.renriRo.ranchManager.ui.swine.MeasureAnimalAction;
import com.renriRo.ranchManager.ui.swine.MoveAnimalAction;
import com.renriRo.ranchManager.ui.swine.ParasiteTestsAction;
import com.renriRo.ranchManager.ui.swine.ResubmitCloudAction;
import com.renriRo.ranchManager.ui.swine.ScoreAnimalAction;
import com.renriRo.ranchManager.ui.swine.SwineAnimalPanel;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/**
 * The swine event actions, each taken from the actions button the swine panel puts on the frame's
 * tool bar and run on the sow selected in the herd dam list; the event is on the sow after the
 * project is saved and opened again.
 */
public class SwineEventsTest extends GoatDriver.Base
{
    /**
     * The display name that select uses to find the row and that the tests use to look the sow up.
     */
    static final String SOW = "Event Sow";

    @After
    public void noProgramError()
    {
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
        // A non-empty GoatActions.LEFT_OPEN fails the test and is printed in the message.
        assertTrue("the dialog took the entry: " + GoatActions.LEFT_OPEN, GoatActions.LEFT_OPEN.isEmpty());
    }

    static int year()
    {
        // Dates are taken relative to the frame's current year, so the tests don't depend on the
        // calendar year they run in.
        return RanchManagerApplication.getApplicationFrame().getCurrentYear();
    }

    /** A sow exposed to a boar last autumn, so the herd dam list shows her, selected there. */
    static SwineAnimalPanel sowSelected(String project)
    {
        // Both animals are born two years before the current year and penned from 1 October of the
        // year before it.
        SwineAnimalPanel panel = SwineHerdTest.open(project);
        SwineAnimal sow = SwineHerdTest.add(SOW, 1, year() - 2);
        SwineAnimal boar = SwineHerdTest.add("Event Boar", 0, year() - 2);
        SwineHerdTest.pen(sow, date(year() - 1, 10, 1));
        SwineHerdTest.pen(boar, date(year() - 1, 10, 1));
        select(panel);
        return panel;
    }

    static void select(SwineAnimalPanel panel)
    {
        // On the event thread, shows the herd dam view and selects the first row whose display
        // name is SOW. If no row matches, it throws, which fails the test.
        edt(() -> {
            RanchManagerApplication.getApplicationFrame().showCategoryView(new ViewIdentifier("SwineAnimalCategory", SwineAnimalPanel.VIEW_HERD_DAMS, null));
            JTable table = panel.getTable();
            for (int row = 0; row < table.getRowCount(); row++)
                if (SOW.equals(((SwineAnimal)panel.getTableModel().getObjectAt(row)).getDisplayName()))
                {
                    table.setRowSelectionInterval(row, row);
                    return;
                }
            throw new AssertionError(SOW + " not in the herd dam list");
        });
    }

    static void reopen(String project)
    {
        // Saving first means the assertions after the reopen read the stored project, not the
        // in-memory events.
        TestInstallation.save();
        SwineHerdTest.open(project);
    }

    @Test
    public void measuringTheSowRecordsHerMeasurements()
    {
        SwineAnimalPanel panel = sowSelected("swineMeasure");
        // The dialog date is 10 June of last year. The hip height is entered as text and read back
        // as the string "31".
        GoatActions.run(SwineHerdTest.toolBarAction(MeasureAnimalAction.class), panel, "MeasureAnimalDialog", dialog -> {
            set(dialog, "m_measureDateValue", date(year() - 1, 6, 10));
            set(dialog, "m_hipHeightValue", "31");
            set(dialog, "m_costOwnerValue", SwineHerdTest.OWNER);
        });
        reopen("swineMeasure");
        assertEquals(1, SwineHerdTest.events(SOW, MeasureAnimalEvent.class).size());
        assertEquals("31", ((MeasureAnimalEvent)SwineHerdTest.events(SOW, MeasureAnimalEvent.class).get(0)).getHipHeight());
    }

    @Test
    public void scoringTheSowRecordsHerBodyScore()
    {
        SwineAnimalPanel panel = sowSelected("swineScore");
        GoatActions.run(SwineHerdTest.toolBarAction(ScoreAnimalAction.class), panel, "ScoreAnimalDialog", dialog -> {
            set(dialog, "m_scoreDateValue", date(year() - 1, 6, 10));
            set(dialog, "m_scoreValue", "3");
            set(dialog, "m_costOwnerValue", SwineHerdTest.OWNER);
        });
        reopen("swineScore");
        assertEquals(1, SwineHerdTest.events(SOW, ScoreAnimalEvent.class).size());
        assertEquals("3", ((ScoreAnimalEvent)SwineHerdTest.events(SOW, ScoreAnimalEvent.class).get(0)).getBodyScore());
    }

    @Test
    public void parasiteTestsOfTheSowAreRecorded()
    {
        SwineAnimalPanel panel = sowSelected("swineParasite");
        GoatActions.run(SwineHerdTest.toolBarAction(ParasiteTestsAction.class), panel, "ParasiteTestsDialog", dialog -> {
            set(dialog, "m_testDateValue", date(year() - 1, 6, 10));
            set(dialog, "m_famachaScoreValue", "2");
            set(dialog, "m_fecalEggCountValue", "400");
            set(dialog, "m_costOwnerValue", SwineHerdTest.OWNER);
        });
        reopen("swineParasite");
        assertEquals(1, SwineHerdTest.events(SOW, ParasiteTestsEvent.class).size());
        assertEquals("400", ((ParasiteTestsEvent)SwineHerdTest.events(SOW, ParasiteTestsEvent.class).get(0)).getFecalEggCount());
    }

    @Test
    public void movingTheSowPutsHerInTheNewPasture()
    {
        SwineAnimalPanel panel = sowSelected("swineMove");
        // Accepts one quick-add prompt, since neither Home Ranch nor North Pasture is among the
        // seeded locations.
        TestInstallation.acceptQuickAdds(1);
        GoatActions.run(SwineHerdTest.toolBarAction(MoveAnimalAction.class), panel, "MoveAnimalLocationDialog", dialog -> {
            set(dialog, "m_dateValue", date(year(), 1, 15));
            set(dialog, "m_typeValue", new FencedLocationTypeTableModel().getKeyAt(0));
            set(dialog, "m_parcelValue", "Home Ranch");
            set(dialog, "m_locationValue", "North Pasture");
        });
        reopen("swineMove");
        // The resident history must hold both stays: the pen from last October and the new pasture
        // from this January. Each stay is rendered as "name from year;" and the checks look for
        // substrings, so their order doesn't matter.
        Resident[] history = LocationEntityTypeManager.getResidentHistoryForAnimal(SwineHerdTest.swine(SOW).getUniqueId(), "SwineAnimalCategory");
        String pastures = "";
        for (Resident stay : history)
            pastures += stay.getCurrentLocation().getFencedLocation().getName() + " from " + stay.getStartDate().getYear() + ";";
        assertTrue(pastures, pastures.contains("North Pasture from " + year() + ";"));
        assertTrue(pastures, pastures.contains("Pen 1 from " + (year() - 1) + ";"));
    }

    @Test
    public void markingTheSowForSaleIsKept()
    {
        SwineAnimalPanel panel = sowSelected("swineMarkSale");
        // The sow starts unmarked, so the later assertion shows that the action, not the seeding,
        // set the flag.
        assertFalse(SwineHerdTest.swine(SOW).getMarkForSale());
        // A separate thread answers the question dialog with Yes. The action runs with no dialog
        // name or values, and the join waits at most ten seconds, ignoring interruption.
        Thread yes = TestInstallation.answer("RanchManagerQuestionDialog", dialog -> TestInstallation.press(dialog, "Yes"));
        GoatActions.run(SwineHerdTest.toolBarAction(MarkAnimalForSaleAction.class), panel, null, null);
        try { yes.join(10000); } catch (InterruptedException exc) { }
        reopen("swineMarkSale");
        assertTrue(SwineHerdTest.swine(SOW).getMarkForSale());
    }

    /**
     * Resubmitting to the cloud adds no event: on a device that is not the cloud master (the only
     * place it is offered) it marks the sow in the category's resubmit list, which the next synch
     * sends to the master, and tells the user so. No cloud server is needed for the marking.
     */
    @Test
    public void resubmittingTheSowMarksHerForTheNextSynch()
    {
        // The project is built and saved while the installation is still the master.
        sowSelected("swineResubmit");
        TestInstallation.save();
        // the project made on the master, opened on a child device of the cloud
        master(false);
        try
        {
            SwineAnimalPanel panel = SwineHerdTest.open("swineResubmit");
            select(panel);
            GoatActions.run(SwineHerdTest.toolBarAction(ResubmitCloudAction.class), panel, "ResubmitOptionsDialog", null);
            // The resubmit list must hold one entry: the sow's unique id joined to ANIMAL_ONLY by
            // a tilde. The ResubmitOptionsDialog is taken with no values set.
            assertEquals("[" + SwineHerdTest.swine(SOW).getUniqueId() + "~ANIMAL_ONLY]",
                         TestInstallation.category("SwineAnimalCategory").getResubmitRecords().toString());
            // MESSAGES collects what was shown to the user. The confirmation must mention "marked
            // for resubmission".
            assertTrue(TestInstallation.MESSAGES.toString(), TestInstallation.MESSAGES.toString().contains("marked for resubmission"));
        }
        finally
        {
            // Restoring in finally keeps later tests from running as a child device even when an
            // assertion fails.
            master(true);
        }
    }

    /** The stored installation as the cloud master (as it is made) or as a child device. */
    static void master(boolean isMaster)
    {
        // Loads the stored configuration from the open data folder, sets the flag and stores it
        // back.
        RanchManagerConfigurationInfo config = RanchManagerFileSystem.loadConfigurationInfo(RanchManagerApplication.RM_OPEN_DATA_FOLDER);
        config.setMaster(isMaster);
        RanchManagerFileSystem.storeConfigurationInfo(config);
    }
}
