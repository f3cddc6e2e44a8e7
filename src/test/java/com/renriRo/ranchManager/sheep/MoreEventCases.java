/*
 * Runs further dam-page event jobs in the same order as EventCases, whose dams and reopen helpers
 * it reuses: enter and select dams, run one action and fill its dialog, save and reopen, then
 * assert on what was stored. Some jobs also answer prompts on a separate thread, started before
 * the action, that TestInstallation returns: moveTo accepts two quick-add prompts, and
 * checkReminders works the reminder dialog. Several jobs take a flag, or a helper such as moveTo,
 * because a dialog field is not present for every species.
 */
package com.renriRo.ranchManager.sheep;

import static com.renriRo.ranchManager.sheep.Actions.event;
import static com.renriRo.ranchManager.sheep.Actions.events;
import static com.renriRo.ranchManager.sheep.Actions.set;
import static com.renriRo.ranchManager.sheep.EventCases.DAMS;
import static com.renriRo.ranchManager.sheep.EventCases.dams;
import static com.renriRo.ranchManager.sheep.EventCases.reopen;
import static com.renriRo.ranchManager.sheep.Herd.call;
import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.ui.location.editor.FencedLocationTypeTableModel;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

/** More event jobs of the species herd dam pages: buying, for sale, moves, feed, reminders, scores, tests. */
public final class MoreEventCases
{
    /**
     * Only static jobs live here, so instances are never made.
     */
    private MoreEventCases() { }

    public static void buy(Herd herd, String project, boolean horns)
    {
        // B0 exists only so the dam page opens with a selection to run the buy action from; the
        // checks concern the bought animal alone.
        JComponent dams = dams(herd, project, "B0");
        Actions.run(dams, "m_buyAction", "BuyAnimalDialog", dialog -> {
            set(dialog, "m_displayNameValue", "Bought1");
            set(dialog, "m_genderValue", herd.string("S_FEMALE"));
            // Only callers passing true set the horns field, to the species' polled string.
            if (horns) set(dialog, "m_hornsValue", herd.string("S_POLLED"));
            set(dialog, "m_breedValue", herd.breedName);
            set(dialog, "m_birthDateValue", date(2019, 2, 2));
            set(dialog, "m_sellerValue", Herd.SELLER);
            set(dialog, "m_buyerValue", Herd.OWNER);
            set(dialog, "m_saleDateValue", date(2021, 2, 2));
            set(dialog, "m_salePriceValue", "300");
        });
        reopen(herd, project);
        Object bought = event(herd, "Bought1", "PurchaseAnimalEvent");
        assertEquals("300", call(bought, "getSalePrice"));
        assertEquals(Herd.SELLER, ((Entity)call(bought, "getSeller")).getDisplayName());
        // The bought animal is a female with OWNER as buyer, so it is expected to appear in the
        // dam list after the reopen.
        assertTrue("the bought animal is in the herd", herd.listed(DAMS).contains("Bought1"));
    }

    public static void markForSale(Herd herd, String project, boolean stocker)
    {
        JComponent dams = dams(herd, project, "F1", "F2");
        // F1 is selected again on its own; after the reopen, F2 must report a plain FALSE for
        // getMarkForSale, not null.
        Actions.select(dams, "F1");
        Actions.run(dams, "m_mark4SaleAction", "MarkAnimalForSaleDialog", dialog -> {
            Object details = field(dialog, "m_detailsPanel");
            ((JCheckBox)field(details, "m_markForSale")).setSelected(true);
            // The stocker box is ticked only when the caller asks for it, and only then is
            // isStocker checked.
            if (stocker) ((JCheckBox)field(details, "m_markAsStocker")).setSelected(true);
        });
        reopen(herd, project);
        assertEquals(Boolean.TRUE, call(herd.animal("F1"), "getMarkForSale"));
        if (stocker) assertEquals(Boolean.TRUE, call(herd.animal("F1"), "isStocker"));
        assertEquals(Boolean.FALSE, call(herd.animal("F2"), "getMarkForSale"));
    }

    public static void move(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "Mv1", "Mv2");
        moveTo(dams, date(2021, 5, 1), "Home Ranch", "North Pasture");
        reopen(herd, project);
        for (String dam : new String[] { "Mv1", "Mv2" })
        {
            // Both moved dams must each have exactly one resident record, pointing at the new
            // pasture.
            Resident[] history = LocationEntityTypeManager.getResidentHistoryForAnimal(herd.animal(dam).getUniqueId(), herd.categoryId);
            assertEquals(dam, 1, history.length);
            assertEquals("North Pasture", history[0].getCurrentLocation().getFencedLocation().getName());
        }
        // the animal's location history page in the editor lists the move
        int rows = TestInstallation.edt(() -> {
            // The method name is built from the capitalised species, so "sheep" calls
            // switchToSheepEditorPage with Mv1 and a null second argument.
            call(herd.panel, "switchTo" + herd.cap + "EditorPage", herd.animal("Mv1"), null);
            Object page = field(herd.editor(), "m_locationPage");
            // the user picks the page's tab
            ((javax.swing.JTabbedPane)field(herd.editor(), "m_tabbedPane")).setSelectedComponent((java.awt.Component)page);
            // The row count is read on the event thread and returned by edt for the assertion
            // outside it.
            return ((javax.swing.table.TableModel)field(page, "m_tableModel")).getRowCount();
        });
        assertEquals(1, rows);
    }

    /** Moves the animals selected on the page to that pasture, saying yes to adding a new parcel and pasture. */
    public static void moveTo(JComponent page, Date date, String parcel, String location)
    {
        // The helper thread is started before the action, because the dialog's two quick-add
        // prompts (for the new parcel and the new pasture) appear while the action runs.
        Thread yes = TestInstallation.acceptQuickAdds(2);
        Actions.run(page, "m_moveAction", "MoveAnimalLocationDialog", dialog -> {
            set(dialog, "m_dateValue", date);
            set(dialog, "m_typeValue", new FencedLocationTypeTableModel().getKeyAt(0));
            set(dialog, "m_parcelValue", parcel);
            set(dialog, "m_locationValue", location);
        });
        // The helper is given at most 3 seconds to finish; an interrupt is ignored, and a thread
        // still running does not fail the job here.
        try { yes.join(3000); } catch (InterruptedException exc) { }
    }

    public static void feed(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "Fd1");
        // Feeding starts on March 1 and ends on March 10, every 3 days, with Alfalfa at a quantity
        // of 2.
        Actions.run(dams, "m_feedAction", "FeedPlanDialog", dialog -> {
            set(dialog, "m_startDateValue", date(2021, 3, 1));
            set(dialog, "m_endDateValue", date(2021, 3, 10));
            set(dialog, "m_spacingValue", "3");
            set(dialog, "m_feedTypeValue", "Alfalfa");
            set(dialog, "m_quantityValue", "2");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        reopen(herd, project);
        // With a spacing of 3 from the 1st through the 10th, the days are 1, 4, 7 and 10, so the
        // summary must hold 4 entries.
        assertEquals("the 1st, 4th, 7th and 10th", 4, ((Object[])call(herd.animal("Fd1"), "getFeedSummary")).length);
    }

    public static void checkReminders(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "Due1");
        // One reminder falls on 2021-01-15, already past, and one on 2040-01-15, far off, so the
        // check dialog should list only the first.
        Actions.run(dams, "m_reminderAction", "ReminderEventDialog", dialog -> {
            set(dialog, "m_eventDateValue", date(2021, 1, 15));
            set(dialog, "m_subjectValue", "Overdue shot");
        });
        Actions.run(dams, "m_reminderAction", "ReminderEventDialog", dialog -> {
            set(dialog, "m_eventDateValue", date(2040, 1, 15));
            set(dialog, "m_subjectValue", "Far off");
        });
        // A one-element array lets the dialog callback hand back the count; -1 remains if the
        // dialog was never answered.
        int[] listed = { -1 };
        // The answering thread is started before the action that opens the dialog. It records the
        // listed rows, checks them all, dismisses them and cancels.
        Thread answer = TestInstallation.answer("CheckRemindersDialog", dialog -> {
            listed[0] = ((Vector)field(dialog, "m_cells")).size();
            ((AbstractButton)field(dialog, "m_checkAllButton")).doClick();
            ((AbstractButton)field(dialog, "m_dismissCheckedButton")).doClick();
            ((AbstractButton)field(dialog, "m_cancelButton")).doClick();
        });
        // No dialog name or callback is given, because the thread above answers the dialog.
        Actions.run(dams, "m_checkRemindersAction", null, null);
        // The answering thread gets at most 10 seconds, and an interrupt is ignored.
        try { answer.join(10000); } catch (InterruptedException exc) { }
        assertEquals("only the reminder that is due is listed", 1, listed[0]);
        reopen(herd, project);
        // After the due reminder is dismissed, "Far off" is expected to be the reminder the lookup
        // finds.
        assertEquals("Far off", call(event(herd, "Due1", "ReminderEvent"), "getSubject"));
    }

    public static void score(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "X1");
        // The weight is entered along with the score, but only the body score is checked.
        Actions.run(dams, "m_scoreAction", "ScoreAnimalDialog", dialog -> {
            set(dialog, "m_scoreDateValue", date(2021, 6, 10));
            set(dialog, "m_scoreValue", "3");
            set(dialog, "m_animalWeightValue", "130");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        reopen(herd, project);
        assertEquals("3", call(event(herd, "X1", "ScoreAnimalEvent"), "getBodyScore"));
    }

    public static void parasiteTests(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "Pt1");
        // FAMACHA score and fecal egg count are entered together, and only the egg count is
        // checked after the reopen.
        Actions.run(dams, "m_parasiteAction", "ParasiteTestsDialog", dialog -> {
            set(dialog, "m_testDateValue", date(2021, 9, 10));
            set(dialog, "m_famachaScoreValue", "2");
            set(dialog, "m_fecalEggCountValue", "400");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        reopen(herd, project);
        assertEquals("400", call(event(herd, "Pt1", "ParasiteTestsEvent"), "getFecalEggCount"));
    }

    public static void embryoTransplant(Herd herd, String project)
    {
        // The donor and the recipient are both entered here so the dialog can name the donor; only
        // the recipient is selected.
        herd.open(project);
        herd.add("ESire", "S_MALE", date(2016, 1, 1));
        herd.add("EDonor", "S_FEMALE", date(2016, 1, 1));
        herd.add("ERecipient", "S_FEMALE", date(2017, 1, 1));
        JComponent dams = Actions.show(herd, DAMS);
        Actions.select(dams, "ERecipient");
        Actions.run(dams, "m_transplantAction", "EmbryoTransplantDialog", dialog -> {
            set(dialog, "m_aiDateValue", date(2021, 10, 1));
            set(dialog, "m_sireValue", "ESire");
            set(dialog, "m_damValue", "EDonor");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        reopen(herd, project);
        Object event = event(herd, "ERecipient", "EmbryoTransplantEvent");
        assertEquals("ESire", ((Entity)call(event, "getSire")).getDisplayName());
        assertEquals("EDonor", ((Entity)call(event, "getDam")).getDisplayName());
        // The transplant is stored on the recipient alone; the donor must carry no such event.
        assertEquals(0, events(herd, "EDonor", "EmbryoTransplantEvent").size());
    }

    public static void shear(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "Sh1");
        // Only the fleece weight is read back after the reopen.
        Actions.run(dams, "m_shearAction", "ShearAnimalDialog", dialog -> {
            set(dialog, "m_shearDateValue", date(2021, 8, 10));
            set(dialog, "m_fleeceWeightValue", "4");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        reopen(herd, project);
        assertEquals("4", call(event(herd, "Sh1", "ShearAnimalEvent"), "getFleeceWeight"));
    }

    public static void train(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "Tr1");
        // Type, activity and the objective flag are entered, but only the training type is
        // checked.
        Actions.run(dams, "m_trainAction", "TrainAnimalDialog", dialog -> {
            set(dialog, "m_trainDateValue", date(2021, 8, 11));
            set(dialog, "m_trainingTypeValue", "Obedience");
            set(dialog, "m_trainingActivityValue", "Sit and stay");
            set(dialog, "m_objectiveAcheivedValue", true);
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        reopen(herd, project);
        assertEquals("Obedience", call(event(herd, "Tr1", "TrainAnimalEvent"), "getTrainingType"));
    }

    public static void measure(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "Me1");
        // Only the hip height is entered and then checked.
        Actions.run(dams, "m_measureAction", "MeasureAnimalDialog", dialog -> {
            set(dialog, "m_measureDateValue", date(2021, 8, 12));
            set(dialog, "m_hipHeightValue", "52");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        reopen(herd, project);
        assertEquals("52", call(event(herd, "Me1", "MeasureAnimalEvent"), "getHipHeight"));
    }

    public static void show(Herd herd, String project)
    {
        JComponent dams = dams(herd, project, "Sw1");
        // All the show details are entered so the dialog can be accepted; the placing is what is
        // checked.
        Actions.run(dams, "m_showAction", "ShowAnimalDialog", dialog -> {
            set(dialog, "m_showDateValue", date(2021, 7, 10));
            set(dialog, "m_placeValue", "1");
            set(dialog, "m_showTypeValue", "County fair");
            set(dialog, "m_showClassValue", "Senior class");
            set(dialog, "m_totalEntriesValue", "12");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        reopen(herd, project);
        assertEquals("1", call(event(herd, "Sw1", "ShowAnimalEvent"), "getPlace"));
    }
}
