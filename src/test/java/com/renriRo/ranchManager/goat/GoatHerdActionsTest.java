/*
 * Tests that run the herd-keeping actions of the dam view through their dialogs and then check
 * what was stored. Each test builds its own project with GoatEventsTest.herd and fills a dialog
 * through GoatActions.run. It then reopens the project with GoatEventsTest.reopen before reading
 * the goats, so the checks see loaded data. The reminder check dialog is answered by a separate
 * TestInstallation.answer thread instead. After every test, a shared check asserts that no dialog
 * refused its entry and no program error was recorded.
 */
package com.renriRo.ranchManager.goat;

import static com.renriRo.ranchManager.goat.GoatActions.set;
import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.goat.ReminderEvent;
import com.renriRo.ranchManager.data.goat.MilkTestRecord;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.location.editor.FencedLocationTypeTableModel;

import java.util.Vector;

import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Test;

/** Herd-keeping actions of the goat pages: for sale, reminders, moves, feed and milk tests. */
public class GoatHerdActionsTest extends GoatDriver.Base
{
    /**
     * The dialogs in GoatActions.LEFT_OPEN and the recorded errors are asserted empty, and only
     * then is the list cleared.
     */
    @After
    public void noDialogLeftOpenAndNoProgramError()
    {
        assertTrue("dialogs refused their entry: " + GoatActions.LEFT_OPEN, GoatActions.LEFT_OPEN.isEmpty());
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
        GoatActions.LEFT_OPEN.clear();
    }

    @Test
    public void markingForSaleAndAsStockerIsKept()
    {
        // Only F1 is selected, so F2 is the control that must stay unmarked after the project is
        // reopened.
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatMark", "F1", "F2");
        GoatActions.select(dams, "F1");
        GoatActions.run(dams, "m_mark4SaleAction", "MarkAnimalForSaleDialog", dialog -> {
            Object details = field(dialog, "m_detailsPanel");
            ((JCheckBox)field(details, "m_markForSale")).setSelected(true);
            ((JCheckBox)field(details, "m_markAsStocker")).setSelected(true);
        });
        GoatEventsTest.reopen("goatMark");
        assertTrue(GoatHerd.goat("F1").getMarkForSale());
        assertTrue(GoatHerd.goat("F1").isStocker());
        assertFalse(GoatHerd.goat("F2").getMarkForSale());
    }

    @Test
    public void checkRemindersListsTheDueOnesAndDismissesThem()
    {
        // One reminder is dated in 2021 and one in 2040, so only the first counts as due when the
        // check runs.
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatDue", "Due1");
        GoatActions.run(dams, "m_reminderAction", "ReminderEventDialog", dialog -> {
            set(dialog, "m_eventDateValue", date(2021, 1, 15));
            set(dialog, "m_subjectValue", "Overdue shot");
        });
        GoatActions.run(dams, "m_reminderAction", "ReminderEventDialog", dialog -> {
            set(dialog, "m_eventDateValue", date(2040, 1, 15));
            set(dialog, "m_subjectValue", "Far off");
        });
        // A one-element array lets the answering lambda hand the count back, since a lambda can
        // only capture effectively final locals.
        int[] listed = new int[1];
        // The answering thread is set up before the action runs, because run gets no dialog name
        // or fill for this dialog.
        Thread answer = TestInstallation.answer("CheckRemindersDialog", dialog -> {
            listed[0] = ((Vector)field(dialog, "m_cells")).size();
            ((AbstractButton)field(dialog, "m_checkAllButton")).doClick();
            ((AbstractButton)field(dialog, "m_dismissCheckedButton")).doClick();
            ((AbstractButton)field(dialog, "m_cancelButton")).doClick();
        });
        // The answer thread fills in the listed count and then checks all, dismisses and cancels.
        // The join waits at most ten seconds, and an interrupt is ignored.
        GoatActions.run(dams, "m_checkRemindersAction", null, null);
        try { answer.join(10000); } catch (InterruptedException exc) { }
        assertEquals("only the reminder that is due is listed", 1, listed[0]);
        GoatEventsTest.reopen("goatDue");
        // After the checked reminders are dismissed and the project is reopened, only the 2040
        // "Far off" reminder may remain.
        Vector reminders = GoatActions.events("Due1", ReminderEvent.class);
        assertEquals(1, reminders.size());
        assertEquals("Far off", ((ReminderEvent)reminders.get(0)).getSubject());
    }

    @Test
    public void movingDoesPutsThemInThePasture()
    {
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatMove", "Mv1", "Mv2");
        // Quick adds are accepted because the move names a parcel and a pasture the project does
        // not have yet.
        TestInstallation.acceptQuickAdds(1);
        GoatActions.run(dams, "m_moveAction", "MoveAnimalLocationDialog", dialog -> {
            set(dialog, "m_dateValue", date(2021, 5, 1));
            set(dialog, "m_typeValue", new FencedLocationTypeTableModel().getKeyAt(0));
            set(dialog, "m_parcelValue", "Home Ranch");
            set(dialog, "m_locationValue", "North Pasture");
        });
        GoatEventsTest.reopen("goatMove");
        // Both does are checked, and each must have exactly one resident record, in North Pasture.
        for (String doe : new String[] { "Mv1", "Mv2" })
        {
            Resident[] history = LocationEntityTypeManager.getResidentHistoryForAnimal(GoatHerd.goat(doe).getUniqueId(), "GoatAnimalCategory");
            assertEquals(doe, 1, history.length);
            assertEquals("North Pasture", history[0].getCurrentLocation().getFencedLocation().getName());
        }
    }

    @Test
    public void feedPlanGivesEachDoeAFeedingPerSpacedDay()
    {
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatFeed", "Fd1");
        // Feedings run from 1 to 10 March, spaced 3 days, which gives the 1st, 4th, 7th and 10th:
        // four feedings, with the end date included.
        GoatActions.run(dams, "m_feedAction", "FeedPlanDialog", dialog -> {
            set(dialog, "m_startDateValue", date(2021, 3, 1));
            set(dialog, "m_endDateValue", date(2021, 3, 10));
            set(dialog, "m_spacingValue", "3");
            set(dialog, "m_feedTypeValue", "Alfalfa");
            set(dialog, "m_quantityValue", "2");
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
        });
        GoatEventsTest.reopen("goatFeed");
        assertEquals("the 1st, 4th, 7th and 10th", 4, GoatHerd.goat("Fd1").getFeedSummary().length);
    }

    @Test
    public void milkTestIsRecordedInTheLactation()
    {
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatMilkTest", "Mt1");
        GoatActions.run(dams, "m_milkTestAction", "MilkTestDialog", dialog -> {
            set(dialog, "m_testDateValue", date(2021, 4, 21));
            set(dialog, "m_sampleWeightValue", "3");
            set(dialog, "m_protienWeightValue", "0.1");
            set(dialog, "m_butterMilkWeightValue", "0.12");
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
        });
        GoatEventsTest.reopen("goatMilkTest");
        // The test record is looked for in the first lactation record, and exactly one must be
        // there with its 2021 date.
        Vector tests = GoatHerd.goat("Mt1").getLactationRecords()[0].getTestRecords();
        assertEquals(1, tests.size());
        assertEquals(2021, ((MilkTestRecord)tests.get(0)).getDate().getYear());
    }

    @Test
    public void theEditorsLocationAndFeedHistoryPagesShowTheMoveAndTheFeedings()
    {
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatHistories", "Hist1");
        TestInstallation.acceptQuickAdds(1);
        // Here the type, parcel and pasture are chosen with GoatActions.pick instead of set.
        GoatActions.run(dams, "m_moveAction", "MoveAnimalLocationDialog", dialog -> {
            set(dialog, "m_dateValue", date(2021, 2, 1));
            GoatActions.pick(dialog, "m_typeValue", new FencedLocationTypeTableModel().getKeyAt(0));
            GoatActions.pick(dialog, "m_parcelValue", "Hist Ranch");
            GoatActions.pick(dialog, "m_locationValue", "East Pasture");
        });
        GoatActions.run(dams, "m_feedAction", "FeedPlanDialog", dialog -> {
            set(dialog, "m_startDateValue", date(2021, 3, 1));
            set(dialog, "m_endDateValue", date(2021, 3, 10));
            set(dialog, "m_spacingValue", "3");
            set(dialog, "m_feedTypeValue", "Hay");
            set(dialog, "m_quantityValue", "2");
            set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
        });
        // The goat panel is taken from the category's presentation details, because the test holds
        // no panel of its own.
        com.renriRo.ranchManager.ui.goat.GoatAnimalPanel panel = (com.renriRo.ranchManager.ui.goat.GoatAnimalPanel)
            TestInstallation.category("GoatAnimalCategory").getEntityTypeManager().getPresentationDetails().getComponent();
        int[] rows = edt(() -> {
            panel.switchToGoatEditorPage(GoatHerd.goat("Hist1"), null);
            Object editor = field(panel, "m_goatEditorPanel");
            javax.swing.JTabbedPane tabs = field(editor, "m_tabbedPane");
            int[] counts = new int[2];
            // Each editor extension's tab is selected before its table model is read. The feed
            // history page first gets a date range covering all of 2021, so the four March
            // feedings fall inside it.
            for (Object extension : (Vector)field(editor, "m_extensions"))
            {
                String name = extension.getClass().getSimpleName();
                if (name.equals("FeedHistoryPage"))
                {
                    set(extension, "m_startDateValue", date(2021, 1, 1));
                    set(extension, "m_endDateValue", date(2021, 12, 31));
                }
                tabs.setSelectedComponent((java.awt.Component)extension);
                RanchManagerTableModel model = field(extension, "m_tableModel");
                // The location history page's count goes to slot 0 and every other extension
                // writes slot 1, so if there are several, slot 1 ends up holding the last one's
                // count.
                counts[name.equals("LocationHistoryPage") ? 0 : 1] = model.getRowCount();
            }
            return counts;
        });
        assertEquals("one stay in the pasture", 1, rows[0]);
        assertEquals("the 1st, 4th, 7th and 10th", 4, rows[1]);
    }
}
