/*
 * JUnit tests of the sheep dam page's dairy and group actions. Most cases open a named project
 * through the shared sheep Herd, run an action whose dialog a callback fills, reopen the project,
 * and check the stored lactation, milk, milk test or group data. One case builds LactationRecord
 * and MilkTestRecord objects directly to check the butterfat arithmetic without the user
 * interface. EventCases.check runs after every test.
 */
package com.renriRo.ranchManager.sheep;

import static com.renriRo.ranchManager.sheep.Actions.set;
import static com.renriRo.ranchManager.sheep.Herd.call;
import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.model.Time;
import com.renriRo.ranchManager.data.sheep.LactationRecord;
import com.renriRo.ranchManager.data.sheep.MilkRecord;
import com.renriRo.ranchManager.data.sheep.MilkTestRecord;
import com.renriRo.ranchManager.ui.sheep.MilkAnimalDialog;
import com.renriRo.ranchManager.ui.widgets.TimeEntryField;

import java.util.Vector;

import javax.swing.JComponent;

import org.junit.After;
import org.junit.Test;

/** The sheep dairy and group actions of the herd dam page: milking, milk tests, groups. */
public class SheepDairyTest
{
    /**
     * Every case uses the sheep herd that SheepHerdTest supplies.
     */
    static Herd herd() { return SheepHerdTest.herd(); }

    @After
    public void noDialogLeftOpenAndNoProgramError() { EventCases.check(); }

    /**
     * Reads a ewe's lactation records by calling getLactationRecords on the animal the herd finds
     * by that name.
     */
    static LactationRecord[] lactations(Herd herd, String ewe)
    {
        return (LactationRecord[])call(herd.animal(ewe), "getLactationRecords");
    }

    /**
     * A total of 10 entered for two selected ewes must give each ewe one lactation holding one
     * milk record of 5.0, the total split between the two. Opening Milk1 in the editor must then
     * set m_hasDairyPage.
     */
    @Test
    public void milkingTwoEwesSplitsTheWeightAndShowsTheDairyPage()
    {
        Herd herd = herd();
        JComponent dams = EventCases.dams(herd, "sheepMilk", "Milk1", "Milk2");
        Actions.run(dams, "m_milkAction", "MilkAnimalDialog", dialog -> {
            set(dialog, "m_milkingDateValue", date(2021, 4, 20));
            ((TimeEntryField)field(dialog, "m_startTimeValue")).setTime(new Time(6, 30));
            set(dialog, "m_totalWeightValue", "10");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        EventCases.reopen(herd, "sheepMilk");
        for (String ewe : new String[] { "Milk1", "Milk2" })
        {
            LactationRecord[] records = lactations(herd, ewe);
            assertEquals(1, records.length);
            Vector milked = records[0].getMilkRecords();
            assertEquals(1, milked.size());
            assertEquals(5.0, Double.parseDouble(((MilkRecord)milked.get(0)).getMilkWeight()), 0.001);
        }
        assertTrue("the dairy page is shown for a milked ewe", edt(() -> {
            call(herd.panel, "switchToSheepEditorPage", herd.animal("Milk1"), null);
            return (Boolean)field(herd.editor(), "m_hasDairyPage");
        }));
    }

    /**
     * Feed of 2 units at 3 each is stored as a cost of 6. Opening that milking again in its dialog
     * and pressing OK must leave the cost at 6, not raise it to 12.
     */
    @Test
    public void editingAMilkingWithFeedAndPressingOkKeepsItsFeedCost()
    {
        Herd herd = herd();
        JComponent dams = EventCases.dams(herd, "sheepMilkFeed", "MilkF1");
        Actions.run(dams, "m_milkAction", "MilkAnimalDialog", dialog -> {
            set(dialog, "m_milkingDateValue", date(2021, 4, 22));
            ((TimeEntryField)field(dialog, "m_startTimeValue")).setTime(new Time(6, 30));
            set(dialog, "m_totalWeightValue", "10");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
            set(dialog, "m_feedTypeValue", "Hay");
            set(dialog, "m_feedQuantityValue", "2");
            set(dialog, "m_feedUnitsValue", "lbs");
            set(dialog, "m_feedCostValue", "3");
        });
        EventCases.reopen(herd, "sheepMilkFeed");
        MilkRecord record = (MilkRecord)lactations(herd, "MilkF1")[0].getMilkRecords().get(0);
        assertEquals(6.0, Double.parseDouble(record.getFeedEvent().getCost()), 0.001);
        // The answering thread is started before the dialog is built inside edt. It is joined with
        // a 30 second limit, so the final check runs once the dialog has been answered.
        Thread answer = Actions.respond("MilkAnimalDialog", null);
        edt(() -> { new MilkAnimalDialog(record); });
        // An interrupt while waiting is ignored, and the check runs anyway.
        try { answer.join(30000); } catch (InterruptedException exc) { }
        // two units at 3 each: the stored total stays 6, not 6 per unit again
        assertEquals(6.0, Double.parseDouble(record.getFeedEvent().getCost()), 0.001);
    }

    @Test
    public void milkTestIsRecordedInTheLactation()
    {
        Herd herd = herd();
        JComponent dams = EventCases.dams(herd, "sheepMilkTest", "Mt1");
        Actions.run(dams, "m_milkTestAction", "MilkTestDialog", dialog -> {
            set(dialog, "m_testDateValue", date(2021, 4, 21));
            set(dialog, "m_sampleWeightValue", "3");
            set(dialog, "m_protienWeightValue", "0.1");
            set(dialog, "m_butterMilkWeightValue", "0.12");
            set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        EventCases.reopen(herd, "sheepMilkTest");
        // The test recorded on 2021-04-21 must come back from the stored lactation with its year,
        // 2021.
        Vector tests = lactations(herd, "Mt1")[0].getTestRecords();
        assertEquals(1, tests.size());
        assertEquals(2021, ((MilkTestRecord)tests.get(0)).getDate().getYear());
    }

    /**
     * Two samples of 10, of which only one has a butterfat weight of 0.4. The fat percent must be
     * 0.4 / 10 = 4.0, not 0.4 / 20 = 2.0, so a blank fat weight must take its sample out of the
     * total.
     */
    @Test
    public void aTestWithABlankFatWeightLeavesItsSampleOutOfTheFatPercent()
    {
        LactationRecord lactation = new LactationRecord();
        MilkTestRecord weighed = new MilkTestRecord();
        weighed.setSampleWeight("10");
        weighed.setButterFatWeight("0.4");
        lactation.insertTestRecord(weighed);
        MilkTestRecord noFat = new MilkTestRecord();
        noFat.setSampleWeight("10");
        lactation.insertTestRecord(noFat);
        assertEquals(4.0, lactation.getTotalButterFatPercent(), 0.001);
    }

    /**
     * G1 and G3 are selected and given the group "Lambing pen". After reopening, both must have
     * it, and the unselected G2 must not.
     */
    @Test
    public void assigningToAGroupIsKeptForTheSelectedEwesOnly()
    {
        Herd herd = herd();
        JComponent dams = EventCases.dams(herd, "sheepGroup", "G1", "G2", "G3");
        Actions.select(dams, "G1", "G3");
        Actions.run(dams, "m_groupAction", "AssignToGroupDialog", dialog ->
            set(field(dialog, "m_detailsPanel"), "m_groupValue", "Lambing pen"));
        EventCases.reopen(herd, "sheepGroup");
        assertEquals("Lambing pen", call(herd.animal("G1"), "getGroup"));
        assertEquals("Lambing pen", call(herd.animal("G3"), "getGroup"));
        assertTrue(!"Lambing pen".equals(call(herd.animal("G2"), "getGroup")));
    }
}
