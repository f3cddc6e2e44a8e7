/*
 * Tests the goat editor: edits made on its pages go through saveEntity, the project is written
 * with TestInstallation.save, and it is reopened to read values back. Further tests edit, move and
 * delete events on the event page and bring older purebred data forward. Others check that a
 * purebred edit which is not saved leaves the stored goat unchanged, and they test the table
 * models' sorting and the messages for refused moves. Swing work runs in edt(), private UI fields
 * are read by name with field() and written with setField(). The event tests start from
 * GoatEventsTest.herd, whose actions open dialogs that are filled through GoatActions.
 */
package com.renriRo.ranchManager.goat;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.goat.AnimalIDRecord;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.LactationRecord;
import com.renriRo.ranchManager.data.goat.MilkTestRecord;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.editor.GoatAnimalEditor;
import com.renriRo.ranchManager.ui.goat.editor.GoatAnimalIDTrackingPage;
import com.renriRo.ranchManager.ui.goat.editor.GoatAnimalEventPage;
import com.renriRo.ranchManager.ui.goat.editor.dairy.MilkTestTableModel;
import com.renriRo.ranchManager.ui.goat.editor.dairy.ProductionSummaryTableModel;
import com.renriRo.ranchManager.ui.location.editorExtensions.goatAnimal.locationHistory.LocationHistoryPage;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.data.goat.WeighAnimalEvent;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/** A goat opened in the editor from the herd list and edited on each of its editor pages. */
public class GoatEditorTest extends GoatDriver.Base
{
    @Test
    public void purebredDataOfTheOlderLayoutKeepsItsEntriesWhenBroughtForward()
    {
        // as an older goat record is brought forward: its DefaultPurebredData_v1 into a new DefaultPurebredData
        DefaultPurebredData_v1 older = new DefaultPurebredData_v1();
        older.setRegistrationNumber("ADGA 1234");
        older.setPercentage(3);
        DefaultPurebredData current = new DefaultPurebredData();
        // convertFromPrevious must carry both the registration number and the percentage over from
        // the v1 layout.
        current.convertFromPrevious(older);
        assertEquals("ADGA 1234", current.getRegistrationNumber());
        assertEquals(3, current.getPercentage());
    }

    /**
     * The protein percent is the protein weight over the sample weight: 1.0 of 50 is 2 % and 0.8
     * of 20 is 4 %. Sorting by the raw weight would put 0.8 first and give "4 2".
     */
    @Test
    public void milkTestsSortByTheProteinPercentTheColumnShows()
    {
        GoatHerd.open("goatMilkTestSort");
        String shown = edt(() -> {
            LactationRecord lactation = new LactationRecord();
            // 1.0 of a 50 sample is 2 %, 0.8 of a 20 sample is 4 %
            String[][] tests = { { "50", "1.0" }, { "20", "0.8" } };
            for (String[] test : tests)
            {
                MilkTestRecord record = new MilkTestRecord(lactation);
                record.setSampleWeight(test[0]);
                record.setProteinWeight(test[1]);
                lactation.insertTestRecord(record);
            }
            MilkTestTableModel model = new MilkTestTableModel(new JTable(), lactation);
            // With direction 1 the expected result is smallest first.
            model.setSortDirection(1);
            // The sort column is named by its heading from getColumnName(1), not by index.
            model.setSortingColumn(model.getColumnName(1));
            return ((MilkTestRecord)model.getObjectAt(0)).getProtienPercent() + " " + ((MilkTestRecord)model.getObjectAt(1)).getProtienPercent();
        });
        assertEquals("2 4", shown);
    }

    @Test
    public void editsOnEveryEditorPageAreSavedAndOpenAgain()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatEditorPages");
        // Adds a female born 2019-03-01 to the herd and returns her.
        GoatAnimal nanny = GoatHerd.add(panel, "Nanny", "S_FEMALE", TestInstallation.date(2019, 3, 1));

        boolean saved = edt(() -> {
            // the herd list's double click: the editor with the selected animal
            panel.switchToGoatEditorPage(nanny, null);
            GoatAnimalEditor editor = field(panel, "m_goatEditorPanel");
            // Compares unique ids, not references, to confirm the editor holds the chosen animal.
            assertEquals(nanny.getUniqueId(), editor.getEntity().getUniqueId());
            // main page
            Object main = field(editor, "m_mainPage");
            ((JTextComponent)field(field(main, "m_identificationPanel"), "m_nameValue")).setText("Nanny of Dry Creek");
            ((JTextComponent)field(field(main, "m_descriptionPanel"), "m_descriptionValue")).setText("white with a brown saddle");
            JCheckBox purebred = field(field(main, "m_characteristicsPanel"), "m_pureBreadValue");
            // doClick, not setSelected, because only a click fires the box's action listeners. The
            // purebred page asserted further down is checked through m_hasPurebreadPage.
            purebred.doClick();
            // additional info page
            Object performance = field(field(editor, "m_additionalInfoPage"), "m_performanceDataPanel");
            ((JTextComponent)field(performance, "m_weaningWeightValue")).setText("31");
            // notes page
            Object journal = field(field(field(editor, "m_notesPage"), "m_notesPanel"), "m_notesValue");
            ((JTextComponent)field(journal, "m_subjectValue")).setText("Hoof trim");
            ((JTextArea)field(journal, "m_textValue")).setText("All four hooves trimmed.");
            ((DateEntryField)field(journal, "m_dateValue")).setDate(TestInstallation.date(2021, 5, 5));
            // Forces the journal's m_isDirty to true so the entry typed above counts as changed
            // when the editor saves.
            setField(journal, "m_isDirty", true);
            // ID tracking page
            GoatAnimalIDTrackingPage tracking = field(editor, "m_idTrackingPage");
            ((com.renriRo.ranchManager.ui.rfid.RFIDWandTextField)field(tracking, "m_idValue")).setText("840003123456789");
            ((AutoCompleteTextField)field(tracking, "m_countryValue")).setText("USA");
            ((AutoCompleteTextField)field(tracking, "m_ownerValue")).setText(GoatHerd.OWNER);
            ((DateEntryField)field(tracking, "m_startDateValue")).setDate(TestInstallation.date(2019, 4, 1));
            // The ID tracking page's own SaveAction records the ID before the editor-wide
            // saveEntity runs.
            tracking.new SaveAction().actionPerformed(null);
            // purebred page
            assertTrue("purebred page shown", (Boolean)field(editor, "m_hasPurebreadPage"));
            ((JCheckBox)field(field(editor, "m_pureBreadPage"), "m_bloodTypedValue")).setSelected(true);
            return editor.saveEntity();
        });
        assertTrue(TestInstallation.MESSAGES.toString() + TestInstallation.ERRORS, saved);
        // Writes the project and reopens it under the same name, so every assertion below reads
        // stored data rather than the open editor.
        TestInstallation.save();

        GoatHerd.open("goatEditorPages");
        GoatAnimal loaded = GoatHerd.goat("Nanny");
        assertEquals("Nanny of Dry Creek", loaded.getName());
        assertEquals("white with a brown saddle", loaded.getDescription());
        assertEquals("31", loaded.getWeaningWeight());
        // Exactly one note and, below, exactly one ID record, so the save did not duplicate them.
        assertEquals(1, loaded.getNotes().length);
        assertEquals("Hoof trim", loaded.getNotes()[0].getSubject());
        AnimalIDRecord[] ids = loaded.getAnimalIDRecordData();
        assertEquals(1, ids.length);
        assertEquals("840003123456789", ids[0].getID());
        assertTrue(loaded.isPurebred());
        assertTrue(((DefaultPurebredData)loaded.getPurebredData()).isBloodTyped());
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void aChangeOfOnlyTheRaisedMarkIsSavedWithTheProject()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatRaised");
        GoatAnimal bought = GoatHerd.add(panel, "Bought In", "S_FEMALE", TestInstallation.date(2019, 3, 1));
        // A goat added this way starts out raised, so unticking the box is a change of that flag
        // alone.
        assertTrue("the editor's default: raised here", bought.isRaised());
        TestInstallation.save();

        GoatAnimalPanel reopened = GoatHerd.open("goatRaised");
        boolean saved = edt(() -> {
            reopened.switchToGoatEditorPage(GoatHerd.goat("Bought In"), null);
            GoatAnimalEditor editor = field(reopened, "m_goatEditorPanel");
            ((JCheckBox)field(field(field(editor, "m_mainPage"), "m_characteristicsPanel"), "m_raisedValue")).setSelected(false);
            return editor.saveEntity();
        });
        assertTrue(saved);
        // The data model must report a save as required even though nothing but the raised flag
        // changed.
        assertTrue("the frame would ask to save the change", com.renriRo.ranchManager.data.model.RanchManagerDataModel.getInstance().isSaveRequired());
        TestInstallation.save();

        GoatHerd.open("goatRaised");
        assertFalse("not raised here, after the project is opened again", GoatHerd.goat("Bought In").isRaised());
    }

    @Test
    public void anEventEditedOnTheEventPageIsSaved()
    {
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatEventPage", "Ev1");
        GoatActions.run(dams, "m_weighAction", "WeighAnimalDialog", dialog -> {
            GoatActions.set(dialog, "m_weighDateValue", TestInstallation.date(2021, 6, 1));
            GoatActions.set(dialog, "m_animalWeightValue", "120");
            GoatActions.set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
            ((javax.swing.AbstractButton)field(dialog, "m_applyAllDate")).doClick();
            ((javax.swing.AbstractButton)field(dialog, "m_applyAllWeight")).doClick();
        });
        // The goat panel is taken from the GoatAnimalCategory presentation, the same panel that
        // opens the editor.
        GoatAnimalPanel panel = (GoatAnimalPanel)TestInstallation.category("GoatAnimalCategory").getEntityTypeManager().getPresentationDetails().getComponent();
        boolean saved = edt(() -> {
            panel.switchToGoatEditorPage(GoatHerd.goat("Ev1"), null);
            GoatAnimalEditor editor = field(panel, "m_goatEditorPanel");
            GoatAnimalEventPage events = field(editor, "m_eventPage");
            javax.swing.JTree tree = field(events, "m_tree");
            Object root = tree.getModel().getRoot();
            // Selects the row of a WeighAnimalEvent. With several weighings the last one stays
            // selected, but this goat has only one.
            for (int row = 0; row < tree.getModel().getChildCount(root); row++)
                if (((com.renriRo.ranchManager.ui.goat.editor.AnimalEventNode)tree.getModel().getChild(root, row)).getUserObject() instanceof WeighAnimalEvent)
                    tree.setSelectionRow(row);
            Object eventEditor = field(events, "m_eventEditor");
            // Selecting the weighing must bring up its own event editor, whose m_animalWeightValue
            // is edited next.
            assertEquals("WeighAnimalEventEditor", eventEditor.getClass().getSimpleName());
            ((JTextComponent)field(eventEditor, "m_animalWeightValue")).setText("135");
            events.new SaveAction().actionPerformed(null);
            return editor.saveEntity();
        });
        assertTrue(TestInstallation.MESSAGES.toString() + TestInstallation.ERRORS, saved);
        GoatEventsTest.reopen("goatEventPage");
        java.util.Vector weighed = GoatActions.events("Ev1", WeighAnimalEvent.class);
        // After reopening there must be one weighing, with the edited weight, and not an extra one
        // added beside the old.
        assertEquals(1, weighed.size());
        assertEquals("135", ((WeighAnimalEvent)weighed.get(0)).getAnimalWeight());
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void deletingAnEventAfterMovingAnotherOnesDateDeletesTheChosenEvent()
    {
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatEventMove", "Mv1");
        // Two weighings, June with weight "126" and July with "127", since the weight is "12"
        // followed by the month.
        for (int month : new int[] { 6, 7 })
        {
            // Mv1 is selected again before each run so the weigh action applies to her.
            GoatActions.select(dams, "Mv1");
            GoatActions.run(dams, "m_weighAction", "WeighAnimalDialog", dialog -> {
                GoatActions.set(dialog, "m_weighDateValue", TestInstallation.date(2021, month, 1));
                GoatActions.set(dialog, "m_animalWeightValue", "12" + month);
                GoatActions.set(dialog, "m_costOwnerValue", GoatHerd.OWNER);
                ((javax.swing.AbstractButton)field(dialog, "m_applyAllDate")).doClick();
                ((javax.swing.AbstractButton)field(dialog, "m_applyAllWeight")).doClick();
            });
        }
        GoatAnimalPanel panel = (GoatAnimalPanel)TestInstallation.category("GoatAnimalCategory").getEntityTypeManager().getPresentationDetails().getComponent();
        boolean saved = edt(() -> {
            panel.switchToGoatEditorPage(GoatHerd.goat("Mv1"), null);
            GoatAnimalEditor editor = field(panel, "m_goatEditorPanel");
            GoatAnimalEventPage events = field(editor, "m_eventPage");
            javax.swing.JTree tree = field(events, "m_tree");
            // the June weighing is moved to August, then deleted
            tree.setSelectionRow(weighRow(tree, "126"));
            ((DateEntryField)field(field(events, "m_eventEditor"), "m_dateValue")).setDate(TestInstallation.date(2021, 8, 1));
            events.new SaveAction().actionPerformed(null);
            // Looked up again because the August date now sorts it after July, so its old row
            // holds the July weighing.
            tree.setSelectionRow(weighRow(tree, "126"));
            events.new DeleteAction().actionPerformed(null);
            return editor.saveEntity();
        });
        assertTrue(TestInstallation.MESSAGES.toString() + TestInstallation.ERRORS, saved);
        GoatEventsTest.reopen("goatEventMove");
        java.util.Vector weighed = GoatActions.events("Mv1", WeighAnimalEvent.class);
        assertEquals(1, weighed.size());
        // Only July's "127" remains, so the delete removed the moved weighing.
        assertEquals("127", ((WeighAnimalEvent)weighed.get(0)).getAnimalWeight());
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void traitsTypedForAPurebredGoatAndNotSavedLeaveTheStoredGoatAsItWas()
    {
        GoatAnimalPanel panel = GoatHerd.open("goatTraitsNotSaved");
        GoatAnimal doe = GoatHerd.add(panel, "Show Doe", "S_FEMALE", TestInstallation.date(2019, 3, 1));
        // The first pass makes the doe purebred and saves her, so a stored purebred record exists
        // to compare with.
        assertTrue(edt(() -> {
            panel.switchToGoatEditorPage(doe, null);
            GoatAnimalEditor editor = field(panel, "m_goatEditorPanel");
            ((JCheckBox)field(field(field(editor, "m_mainPage"), "m_characteristicsPanel"), "m_pureBreadValue")).doClick();
            return editor.saveEntity();
        }));
        GoatAnimal stored = GoatHerd.goat("Show Doe");
        assertTrue(stored.isPurebred());
        // The stored trait in row 0, column 0, taken before the unsaved edit.
        String before = ((DefaultPurebredData)stored.getPurebredData()).getTraits()[0][0];

        edt(() -> {
            panel.switchToGoatEditorPage(stored, null);
            GoatAnimalEditor editor = field(panel, "m_goatEditorPanel");
            JTextComponent[][] traits = field(field(field(editor, "m_pureBreadPage"), "m_traitPage"), "m_fields");
            traits[0][0].setText("4.5");
            // unticking purebred puts the typed traits into the goat being edited, which is not saved
            ((JCheckBox)field(field(field(editor, "m_mainPage"), "m_characteristicsPanel"), "m_pureBreadValue")).doClick();
        });
        // The goat is fetched again from the herd; its trait must still equal the value read
        // before the unsaved edit.
        assertEquals(before, ((DefaultPurebredData)GoatHerd.goat("Show Doe").getPurebredData()).getTraits()[0][0]);
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void theLactationSummarySortsByDcrInNumericOrder()
    {
        GoatHerd.open("goatLactationSort");
        GoatAnimal doe = new GoatAnimal();
        // DCR values as text: in string order they would sort "120 300 95", while numeric order
        // gives "95 120 300".
        String[] dcrs = { "300", "95", "120" };
        LactationRecord[] lactations = new LactationRecord[dcrs.length];
        for (int idx = 0; idx < dcrs.length; idx++)
        {
            lactations[idx] = new LactationRecord();
            lactations[idx].setLactationNumber(idx + 1);
            // Each lactation gets number idx+1 and one milking on 1 April of 2019, 2020 or 2021.
            lactations[idx].setDCR(dcrs[idx]);
            com.renriRo.ranchManager.data.goat.MilkRecord milking = new com.renriRo.ranchManager.data.goat.MilkRecord();
            milking.setDate(TestInstallation.date(2019 + idx, 4, 1));
            milking.setMilkWeight("5");
            lactations[idx].insertMilkRecord(milking);
        }
        doe.setLactationRecords(lactations);
        String order = edt(() -> {
            ProductionSummaryTableModel model = new ProductionSummaryTableModel(new javax.swing.JTable(), doe);
            model.setSortDirection(1);
            // Column 7 is the DCR column, selected by its heading.
            model.setSortingColumn(model.getColumnName(7));
            // Each DCR is appended after a space, and the leading space is trimmed off at the end.
            String dcr = "";
            for (int row = 0; row < model.getRowCount(); row++)
                dcr += " " + ((LactationRecord)model.getObjectAt(row)).getDCR();
            return dcr.trim();
        });
        assertEquals("95 120 300", order);
    }

    /** The event tree's row of the weighing with that weight. */
    private static int weighRow(javax.swing.JTree tree, String weight)
    {
        Object root = tree.getModel().getRoot();
        for (int row = 0; row < tree.getModel().getChildCount(root); row++)
        {
            Object event = ((com.renriRo.ranchManager.ui.goat.editor.AnimalEventNode)tree.getModel().getChild(root, row)).getUserObject();
            if (event instanceof WeighAnimalEvent && weight.equals(((WeighAnimalEvent)event).getAnimalWeight())) return row;
        }
        throw new AssertionError("no weighing of " + weight);
    }

    static void setField(Object owner, String name, Object value)
    {
        // Walks from the owner's class up through its superclasses, so a private field declared in
        // a parent is found too; the first class that declares the name wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
        {
            try
            {
                java.lang.reflect.Field f = type.getDeclaredField(name);
                // setAccessible lets private fields be written. For a boolean field, Field.set
                // unwraps a Boolean such as the true passed for m_isDirty.
                f.setAccessible(true);
                f.set(owner, value);
                return;
            }
            catch (NoSuchFieldException exc) { }
            catch (IllegalAccessException exc) { throw new RuntimeException(exc); }
        }
        // Reached only when no class in the chain declares the name.
        throw new AssertionError("no field " + name);
    }

    @Test
    public void aMoveTheLocationHistoryPageCouldNotMakeIsNamedToTheUser()
    {
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatHistoryMoveFailed", "Mf1");
        TestInstallation.acceptQuickAdds(1);
        // The first move places Mf1 in Home Ranch, North Pasture on 2021-05-01, using the first
        // location type key the table model offers.
        GoatActions.run(dams, "m_moveAction", "MoveAnimalLocationDialog", dialog -> {
            GoatActions.set(dialog, "m_dateValue", TestInstallation.date(2021, 5, 1));
            GoatActions.set(dialog, "m_typeValue", new com.renriRo.ranchManager.ui.location.editor.FencedLocationTypeTableModel().getKeyAt(0));
            GoatActions.set(dialog, "m_parcelValue", "Home Ranch");
            GoatActions.set(dialog, "m_locationValue", "North Pasture");
        });
        GoatAnimalPanel panel = (GoatAnimalPanel)TestInstallation.category("GoatAnimalCategory").getEntityTypeManager().getPresentationDetails().getComponent();
        LocationHistoryPage page = edt(() -> {
            panel.switchToGoatEditorPage(GoatHerd.goat("Mf1"), null);
            // The location history page is one of the editor's m_extensions. The first such page
            // is returned, and the test fails if there is none.
            for (Object extension : (java.util.Vector)field(field(panel, "m_goatEditorPanel"), "m_extensions"))
                if (extension instanceof LocationHistoryPage) return (LocationHistoryPage)extension;
            throw new AssertionError("no location history page");
        });
        // Cleared so that only messages from the second move are checked.
        TestInstallation.MESSAGES.clear();
        // untracked from the day she came into the pasture: moveResidents returns her record as failed
        GoatActions.run(page.new MoveAnimalAction(), page, "MoveAnimalLocationDialog", dialog -> {
            GoatActions.set(dialog, "m_dateValue", TestInstallation.date(2021, 5, 1));
            GoatActions.set(dialog, "m_untrackedLocationValue", true);
        });
        // contains is used, so other messages may come alongside this one.
        assertTrue(TestInstallation.MESSAGES.toString(), TestInstallation.MESSAGES.toString().contains("These animals could not be moved: Mf1"));
    }

    @Test
    public void aMoveFromTheEditorThatIsTurnedDownNamesTheGoat()
    {
        GoatAnimalActionSupport dams = GoatEventsTest.herd("goatEditorMoveRefused", "Mf1");
        TestInstallation.acceptQuickAdds(1);
        GoatActions.run(dams, "m_moveAction", "MoveAnimalLocationDialog", dialog -> {
            GoatActions.set(dialog, "m_dateValue", TestInstallation.date(2021, 5, 1));
            GoatActions.set(dialog, "m_typeValue", new com.renriRo.ranchManager.ui.location.editor.FencedLocationTypeTableModel().getKeyAt(0));
            GoatActions.set(dialog, "m_parcelValue", "Home Ranch");
            GoatActions.set(dialog, "m_locationValue", "North Pasture");
        });
        GoatAnimalPanel panel = (GoatAnimalPanel)TestInstallation.category("GoatAnimalCategory").getEntityTypeManager().getPresentationDetails().getComponent();
        // The editor is returned out of edt so its m_moveAction can be run on the test side.
        GoatAnimalEditor editor = edt(() -> {
            panel.switchToGoatEditorPage(GoatHerd.goat("Mf1"), null);
            return field(panel, "m_goatEditorPanel");
        });
        // the editor's Move to an untracked place on the day she came to the pasture: moveResidents turns it down
        GoatActions.run((javax.swing.Action)field(editor, "m_moveAction"), editor, "MoveAnimalLocationDialog", dialog -> {
            GoatActions.set(dialog, "m_dateValue", TestInstallation.date(2021, 5, 1));
            GoatActions.set(dialog, "m_untrackedLocationValue", true);
        });
        // Compared whole, so the messages must be exactly this one line with its trailing newline,
        // and nothing else recorded since the test began.
        assertEquals("[These animals could not be moved: Mf1\n]", TestInstallation.MESSAGES.toString());
    }
}
