/*
 * Drives the species animal editor the way a user would, reaching its private parts by field name
 * on the event thread, then checks what was stored. Each case runs in the same order: open the
 * project, add animals through Herd, edit pages and call saveEntity inside edt, assert the save
 * with TestInstallation.MESSAGES in the failure text, save the project, open it again and read
 * values back through the entity getters. The final reopen matters because every assertion
 * afterwards reads the reloaded data, not the objects the editor held. setField writes private
 * flags by name and is shared with the other case classes.
 */
package com.renriRo.ranchManager.sheep;

import static com.renriRo.ranchManager.sheep.Herd.call;
import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * An animal opened in the species editor as the herd list's double click does, edited on each
 * editor page the species has, saved, and checked after the project is opened again.
 */
public final class EditorCases
{
    private EditorCases() { }

    /** additionalInfo: the species' editor has the additional info (performance) page. */
    public static void everyPage(Herd herd, String project, boolean additionalInfo)
    {
        // Every case starts from the named project, so the animals added below go into it and are
        // there when it is opened again.
        herd.open(project);
        Entity animal = herd.add("Edited", "S_FEMALE", date(2019, 3, 1));

        // edt hands back the lambda's value, so saved is the boolean that saveEntity returned on
        // the event thread.
        boolean saved = edt(() -> {
            // The method name is built from the herd's cap prefix (a cap of Sheep gives
            // switchToSheepEditorPage). This opens the animal as the herd list's double click
            // does.
            call(herd.panel, "switchTo" + herd.cap + "EditorPage", animal, null);
            Object editor = herd.editor();
            // The animal is matched by unique id, which shows that the editor really holds the
            // animal just added.
            assertEquals(animal.getUniqueId(), ((Entity)call(editor, "getEntity")).getUniqueId());
            // main page
            Object main = field(editor, "m_mainPage");
            ((JTextComponent)field(field(main, "m_identificationPanel"), "m_nameValue")).setText("Edited of Dry Creek");
            ((JTextComponent)field(field(main, "m_descriptionPanel"), "m_descriptionValue")).setText("white with a brown saddle");
            ((JCheckBox)field(field(main, "m_characteristicsPanel"), "m_pureBreadValue")).doClick();
            // additional info page
            if (additionalInfo)
            {
                // Only species whose editor has the performance page own this field, so it is read
                // only when additionalInfo is set.
                Object performance = field(field(editor, "m_additionalInfoPage"), "m_performanceDataPanel");
                ((JTextComponent)field(performance, "m_weaningWeightValue")).setText("31");
            }
            // notes page
            Object journal = field(field(field(editor, "m_notesPage"), "m_notesPanel"), "m_notesValue");
            ((JTextComponent)field(journal, "m_subjectValue")).setText("Hoof trim");
            ((JTextArea)field(journal, "m_textValue")).setText("All four hooves trimmed.");
            ((DateEntryField)field(journal, "m_dateValue")).setDate(date(2021, 5, 5));
            // The journal's fields were filled directly, with no typing, so its dirty flag is
            // raised by hand. That makes the note count as changed when the editor saves.
            setField(journal, "m_isDirty", true);
            // ID tracking page
            Object tracking = field(editor, "m_idTrackingPage");
            // The ID field's text is set through a reflective call, so this code needs no cast to
            // the widget's class.
            call(field(tracking, "m_idValue"), "setText", "840003123456789");
            ((AutoCompleteTextField)field(tracking, "m_countryValue")).setText("USA");
            ((AutoCompleteTextField)field(tracking, "m_ownerValue")).setText(Herd.OWNER);
            ((DateEntryField)field(tracking, "m_startDateValue")).setDate(date(2019, 4, 1));
            // SaveAction is an inner class, so its constructor takes the page as its enclosing
            // instance. It commits the ID record before saveEntity runs.
            Class<?> save = Class.forName(tracking.getClass().getName() + "$SaveAction");
            ((javax.swing.Action)save.getConstructor(tracking.getClass()).newInstance(tracking)).actionPerformed(null);
            // purebred page
            assertTrue("purebred page shown", (Boolean)field(editor, "m_hasPurebreadPage"));
            ((JCheckBox)field(field(editor, "m_pureBreadPage"), "m_bloodTypedValue")).setSelected(true);
            return (Boolean)call(editor, "saveEntity");
        });
        // The failure text carries both the dialog messages and the errors that were collected, so
        // a refused save shows its reason.
        assertTrue(TestInstallation.MESSAGES.toString() + TestInstallation.ERRORS, saved);
        // The project is saved to disk here, and the reopen below checks the stored copy, not the
        // editor's objects.
        TestInstallation.save();

        herd.open(project);
        Entity loaded = herd.animal("Edited");
        // doClick toggled the purebred box, so the later TRUE check holds only because a new
        // animal starts out not purebred.
        assertEquals("Edited of Dry Creek", call(loaded, "getName"));
        assertEquals("white with a brown saddle", call(loaded, "getDescription"));
        if (additionalInfo) assertEquals("31", call(loaded, "getWeaningWeight"));
        Object[] notes = (Object[])call(loaded, "getNotes");
        // Exactly one note and one ID record are expected, since the editor was given one of each.
        assertEquals(1, notes.length);
        assertEquals("Hoof trim", call(notes[0], "getSubject"));
        Object[] ids = (Object[])call(loaded, "getAnimalIDRecordData");
        assertEquals(1, ids.length);
        assertEquals("840003123456789", call(ids[0], "getID"));
        assertEquals(Boolean.TRUE, call(loaded, "isPurebred"));
        assertEquals(Boolean.TRUE, call(call(loaded, "getPurebredData"), "isBloodTyped"));
        // the purebred animal opened again in the editor shows its purebred page
        assertTrue("purebred page shown again", edt(() -> {
            // The reloaded animal is opened again to show that the purebred page appears for a
            // stored purebred animal too.
            call(herd.panel, "switchTo" + herd.cap + "EditorPage", loaded, null);
            return (Boolean)field(herd.editor(), "m_hasPurebreadPage");
        }));
    }

    /**
     * A breeding recorded on the dam's gestation page (breed date and sire) is kept with the dam;
     * after the young is born to her and the project is opened again, the due date page reckons
     * the record and it names the young. actualDate: the getter of the record's birth date.
     */
    public static void gestationPage(Herd herd, String project, String actualDate)
    {
        herd.open(project);
        herd.add("GSire", "S_MALE", date(2015, 1, 1));
        Entity dam = herd.add("GDam", "S_FEMALE", date(2016, 1, 1));
        boolean saved = edt(() -> {
            call(herd.panel, "switchTo" + herd.cap + "EditorPage", dam, null);
            Object editor = herd.editor();
            Object gestation = field(editor, "m_gestationHistoryPanel");
            ((DateEntryField)field(gestation, "m_breedDateValue")).setDate(date(2020, 9, 1));
            ((AutoCompleteTextField)field(gestation, "m_sireValue")).setText("GSire");
            // The gestation panel's inner SaveAction commits the breed date and sire into the dam
            // before the editor saves.
            Class<?> save = Class.forName(gestation.getClass().getName() + "$SaveAction");
            ((javax.swing.Action)save.getConstructor(gestation.getClass()).newInstance(gestation)).actionPerformed(null);
            // The dirty flag is forced so saveEntity writes the dam even though her main pages are
            // unchanged.
            setField(editor, "m_isDirty", true);
            return (Boolean)call(editor, "saveEntity");
        });
        assertTrue(TestInstallation.MESSAGES.toString(), saved);
        // The herd's own breed supplies the gestation period used to place the young's birth date.
        int gestation = (Integer)call(BreedCases.breed(herd, herd.breedName), "getGestationPeriod");
        // The young is born gestation + 3 days after the 1 September 2020 breeding. With a 147-day
        // period that is 150 days, which lands on 29 January 2021, close to the estimate.
        herd.add("GYoung", "S_FEMALE", com.renriRo.ranchManager.utils.RanchCalculator.addDays(gestation + 3, date(2020, 9, 1)), chars ->
            ((AutoCompleteTextField)field(chars, "m_damValue")).setText("GDam"));
        TestInstallation.save();

        herd.open(project);
        Object[] records = (Object[])call(herd.animal("GDam"), "getGestationData");
        assertEquals(1, records.length);
        assertEquals("GSire", ((Entity)call(records[0], "getSire")).getDisplayName());
        // Only the year is compared, which is enough to show that the breed date survived the
        // reload.
        assertEquals(2020, ((com.renriRo.ranchManager.data.model.Date)call(records[0], "getBreedDate")).getYear());
        // as the herd dam page's due dates reckon it: the young born near the estimate is the record's
        Entity reloaded = herd.animal("GDam");
        Object record = ((Object[])call(reloaded, "getGestationData"))[0];
        // calculateValues reckons the record against the dam and her breed as the due date page
        // does, and fills in the calf and the dates read below.
        call(record, "calculateValues", reloaded, call(reloaded, "getBreed"));
        assertEquals("the young born to the dam is the record's", "GYoung", ((Entity)call(record, "getCalf")).getDisplayName());
        com.renriRo.ranchManager.data.model.Date born = (com.renriRo.ranchManager.data.model.Date)call(herd.animal("GYoung"), "getBirthDate");
        // actualDate names the getter that differs by species. The dates are compared by their
        // text.
        assertEquals(born.toString(), call(record, actualDate).toString());
    }

    /** A value typed into a day of the dam's worksheet page is kept for that day. */
    public static void worksheetPage(Herd herd, String project)
    {
        herd.open(project);
        Entity dam = herd.add("WDam", "S_FEMALE", date(2016, 1, 1));
        // A one-slot array lets the lambda hand the cell's date back out to the checks after the
        // reload.
        com.renriRo.ranchManager.data.model.Date[] day = new com.renriRo.ranchManager.data.model.Date[1];
        boolean saved = edt(() -> {
            call(herd.panel, "switchTo" + herd.cap + "EditorPage", dam, null);
            Object editor = herd.editor();
            Object worksheet = field(editor, "m_worksheetPage");
            ((javax.swing.JTabbedPane)field(editor, "m_tabbedPane")).setSelectedComponent((java.awt.Component)worksheet);
            // Listener 40 is an arbitrary cell. Its own day and month fields are read below, so
            // any index that exists would serve.
            Object listener = ((java.util.Vector)field(worksheet, "m_worksheetListeners")).get(40);
            JTextComponent value = field(listener, "m_value1");
            value.setText("2");
            ((java.awt.event.KeyListener)listener).keyReleased(
                new java.awt.event.KeyEvent(value, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_2, '2'));
            day[0] = new com.renriRo.ranchManager.data.model.Date();
            day[0].setDay((Integer)field(listener, "m_day"));
            day[0].setMonth((Integer)field(listener, "m_month"));
            // The cell's date is put together from the listener's day and month and the year shown
            // in the page's selector.
            day[0].setYear(((com.renriRo.ranchManager.ui.widgets.YearSelector)field(worksheet, "m_yearSelector")).getYear());
            return (Boolean)call(editor, "saveEntity");
        });
        assertTrue(TestInstallation.MESSAGES.toString(), saved);
        TestInstallation.save();

        herd.open(project);
        // The stored worksheet entry is looked up by that same date. A null result means the value
        // was lost.
        Object kept = call(herd.animal("WDam"), "getWorksheetEvent", day[0]);
        assertTrue("the day's worksheet value is kept", kept != null);
        assertEquals("2", call(kept, "getValue1"));
    }

    /** The editor refuses to save an animal born before its dam, and says why. */
    public static void youngOlderThanItsDamIsRefused(Herd herd, String project)
    {
        herd.open(project);
        herd.add("Young Dam", "S_FEMALE", date(2019, 1, 1));
        // Messages are cleared so the count below covers only this refusal.
        TestInstallation.MESSAGES.clear();
        // The young's 2018 birth comes before its dam's 2019 birth, so the editor must refuse the
        // save.
        boolean saved = herd.tryAdd("Older Young", "S_FEMALE", date(2018, 1, 1), chars ->
            ((AutoCompleteTextField)field(chars, "m_damValue")).setText("Young Dam"));
        assertTrue("refused", !saved);
        assertEquals(null, herd.animal("Older Young"));
        // One message is expected, the reason the save was refused.
        assertEquals(TestInstallation.MESSAGES.toString(), 1, TestInstallation.MESSAGES.size());
        // the same animal born after its dam is taken
        edt(() -> {
            // The refused animal is still in the editor. Only its birth date moves to 2021, after
            // the dam's, and then the same save is tried again.
            Object chars = field(field(herd.editor(), "m_mainPage"), "m_characteristicsPanel");
            ((DateEntryField)field(chars, "m_birthDateValue")).setDate(date(2021, 1, 1));
            return call(herd.editor(), "saveEntity");
        });
        // The animal is now stored and linked to its dam.
        assertEquals("Young Dam", ((Entity)call(herd.animal("Older Young"), "getDam")).getDisplayName());
    }

    /** A treatment picked on the animal's event page and changed in its event editor is kept. */
    public static void eventPage(Herd herd, String project)
    {
        // The dams page lists animal Ev1, and the treat action runs on it and answers the dialog
        // with OK.
        javax.swing.JComponent dams = EventCases.dams(herd, project, "Ev1");
        Actions.run(dams, "m_treatAction", "TreatAnimalDialog", dialog -> {
            Actions.set(dialog, "m_treatDateValue", date(2021, 7, 2));
            Actions.set(dialog, "m_treatForValue", "Worms");
            Actions.set(dialog, "m_treatWithValue", "Ivermectin");
            Actions.set(dialog, "m_withdrawalValue", "14");
            Actions.set(dialog, "m_costOwnerValue", Herd.OWNER);
        });
        boolean saved = edt(() -> {
            call(herd.panel, "switchTo" + herd.cap + "EditorPage", herd.animal("Ev1"), null);
            Object editor = herd.editor();
            Object page = field(editor, "m_eventPage");
            ((javax.swing.JTabbedPane)field(editor, "m_tabbedPane")).setSelectedComponent((java.awt.Component)page);
            javax.swing.JTree tree = field(page, "m_tree");
            javax.swing.tree.TreeModel model = tree.getModel();
            // A value of -1 means no treatment was found. With several matches the last row wins.
            int found = -1;
            for (int row = 0; row < model.getChildCount(model.getRoot()); row++)
            {
                Object node = model.getChild(model.getRoot(), row);
                if (((com.renriRo.ranchManager.ui.widgets.IconTreeNode)node).getUserObject().getClass().getSimpleName().equals("TreatAnimalEvent"))
                    found = row;
            }
            assertTrue("the treatment is listed on the event page", found >= 0);
            // Selecting the row makes the page show that event's editor, which is checked to be
            // the treatment editor.
            tree.setSelectionRow(found);
            Object eventEditor = field(page, "m_eventEditor");
            assertEquals("TreatEventEditor", eventEditor.getClass().getSimpleName());
            Actions.set(eventEditor, "m_treatWithValue", "Levamisole");
            ((java.awt.event.KeyListener)eventEditor).keyReleased(new java.awt.event.KeyEvent((java.awt.Component)eventEditor,
                java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_A, 'a'));
            Class<?> save = Class.forName(page.getClass().getName() + "$SaveAction");
            ((javax.swing.Action)save.getConstructor(page.getClass()).newInstance(page)).actionPerformed(null);
            return (Boolean)call(editor, "saveEntity");
        });
        assertTrue(TestInstallation.MESSAGES.toString(), saved);
        // event() below fails unless the reopened animal holds exactly one treatment.
        EventCases.reopen(herd, project);
        assertEquals("Levamisole", call(Actions.event(herd, "Ev1", "TreatAnimalEvent"), "getTreatWith"));
    }

    /**
     * Walks from the object's class up through its superclasses, so a private field declared in a
     * parent is found too. The nearest declaring class wins. An access failure is rethrown
     * unchecked, and a name found nowhere ends in an AssertionError.
     */
    public static void setField(Object owner, String name, Object value)
    {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
        {
            try
            {
                java.lang.reflect.Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                f.set(owner, value);
                return;
            }
            catch (NoSuchFieldException exc) { }
            catch (IllegalAccessException exc) { throw new RuntimeException(exc); }
        }
        throw new AssertionError("no field " + name);
    }
}
