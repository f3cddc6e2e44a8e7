/*
 * Writes journal notes and schedule entries through the journal category's pages, then checks the
 * stored JournalCategory entities and the schedule page's month-view cells. Helpers fill a page's
 * subject, text and date fields, fire a button's stored action, or signal an edit from the date
 * field. Several tests save the project and open it again to check that entries persist. Other
 * tests leave an edited entry through saveOrCancel or a tree click and check that the edit is
 * stored once. Most tests end by requiring TestInstallation.ERRORS and MESSAGES to be empty.
 */
package com.renriRo.ranchManager.records;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.journal.EventEntity;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ScheduledEntry;
import com.renriRo.ranchManager.data.model.Time;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.TimeEntryField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** Journal notes and schedule entries written in the journal panel, and the calendar they make. */
public class JournalTest
{
    /**
     * Fills only the subject, text and date fields and presses nothing; the same field names serve
     * both the journal page and the schedule page.
     */
    static void write(Object page, String subject, String text, Date date)
    {
        ((JTextComponent)field(page, "m_subjectValue")).setText(subject);
        ((JTextComponent)field(page, "m_textValue")).setText(text);
        ((DateEntryField)field(page, "m_dateValue")).setDate(date);
    }

    /**
     * Reads the button held in the page's named field, then that button's m_action, and fires it
     * with a null event.
     */
    static void press(Object page, String button)
    {
        ((Action)field(field(page, button), "m_action")).actionPerformed(null);
    }

    /** A date field action, as the program sees an edit of the form. */
    static void edited(Object page)
    {
        ((ActionListener)page).actionPerformed(new ActionEvent(field(page, "m_dateValue"), 0, ""));
    }

    /**
     * Lists the subjects of all JournalCategory entities of the given entry type, in entity order.
     * Duplicates are kept, which the Collections.frequency checks below rely on.
     */
    static Vector<String> subjects(int entryType)
    {
        Vector<String> subjects = new Vector<String>();
        for (Object o : TestInstallation.entities("JournalCategory"))
            if (((EventEntity)o).getEntryType() == entryType)
                subjects.add(((EventEntity)o).getEventEntry().getSubject());
        return subjects;
    }

    /** The calendar cell the schedule page's month view shows for that date: its events and entries. */
    static Vector<String> calendarDay(Object schedule, Date date)
    {
        // Moves the month view to the date and then scans its cells. A cell with no date is
        // skipped. Each event adds "type:title:subtext" and each entry adds "Entry:subject". For
        // example, reminder "Order mineral" with text "Two tons" gives "Reminder:Reminder
        // entry:Order mineral: Two tons".
        return edt(() -> {
            Records.call(schedule, "updateMonthView", date);
            Vector<String> shown = new Vector<String>();
            for (Object cell : (Vector)field(schedule, "m_cells"))
            {
                Date day = (Date)Records.call(cell, "getDate");
                // Year, month and day must all match, so a cell showing the 12th of another month
                // adds nothing.
                if (day == null || day.getYear() != date.getYear() || day.getMonth() != date.getMonth() || day.getDay() != date.getDay())
                    continue;
                for (TransientCalendarEvent e : (TransientCalendarEvent[])field(cell, "m_events"))
                    shown.add(e.getEventType() + ":" + e.getEventTitleText() + ":" + e.getEventSubtext());
                for (ScheduledEntry e : (ScheduledEntry[])field(cell, "m_entries"))
                    shown.add("Entry:" + e.getSubject());
            }
            return shown;
        });
    }

    @Test
    public void journalNotesAreWrittenSavedAndOpenedAgain()
    {
        Records.discard("recordsJournal");
        JComponent panel = (JComponent)Records.open("recordsJournal", "JournalCategory");
        Object journal = field(panel, "m_journalPanel");
        // Two separate notes are made: the first is saved, New starts the second, and the second
        // is saved too.
        edt(() -> {
            write(journal, "Fixed the north fence", "Two new posts by the creek", TestInstallation.date(2024, 6, 3));
            press(journal, "m_saveButton");
            press(journal, "m_newButton");
            write(journal, "Vet visit", "Pinkeye check", TestInstallation.date(2024, 6, 9));
            press(journal, "m_saveButton");
        });
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        assertTrue(subjects(EventEntity.JOURNAL_EVENT_ENTRY_TYPE).toString(),
                   subjects(EventEntity.JOURNAL_EVENT_ENTRY_TYPE).contains("Fixed the north fence")
                   && subjects(EventEntity.JOURNAL_EVENT_ENTRY_TYPE).contains("Vet visit"));

        // After the save and reopen, the second note must keep its text and its date's day of 9.
        TestInstallation.save();
        Records.open("recordsJournal", "JournalCategory");
        Vector<String> reopened = subjects(EventEntity.JOURNAL_EVENT_ENTRY_TYPE);
        assertTrue(reopened.toString(), reopened.contains("Fixed the north fence") && reopened.contains("Vet visit"));
        for (Object o : TestInstallation.entities("JournalCategory"))
            if ("Vet visit".equals(((EventEntity)o).getEventEntry().getSubject()))
            {
                assertEquals("Pinkeye check", ((EventEntity)o).getEventEntry().getText());
                assertEquals(9, ((EventEntity)o).getEventEntry().getDate().getDay());
            }
    }

    @Test
    public void remindersAndScheduledEntriesShowOnTheirCalendarDay()
    {
        Records.discard("recordsCalendar");
        JComponent panel = (JComponent)Records.open("recordsCalendar", "JournalCategory");
        Object schedule = field(panel, "m_schedulePanel");
        // The entry type is chosen by setting the m_entryType label text before the fields are
        // filled.
        edt(() -> {
            ((JLabel)field(schedule, "m_entryType")).setText("Reminder entry");
            write(schedule, "Order mineral", "Two tons", TestInstallation.date(2024, 7, 12));
            press(schedule, "m_saveButton");
            press(schedule, "m_newButton");
            ((JLabel)field(schedule, "m_entryType")).setText("Scheduled entry");
            write(schedule, "Preg check", "With the vet", TestInstallation.date(2024, 7, 12));
            ((com.renriRo.ranchManager.ui.widgets.TimeEntryField)field(schedule, "m_startTimeValue")).setTime(new com.renriRo.ranchManager.data.model.Time(9, 0));
            ((com.renriRo.ranchManager.ui.widgets.TimeEntryField)field(schedule, "m_endTimeValue")).setTime(new com.renriRo.ranchManager.data.model.Time(11, 30));
            press(schedule, "m_saveButton");
        });
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());

        // The 12th must show three lines. The reminder gives one event line, and the scheduled
        // entry gives both a Schedule event line and an Entry line.
        Vector<String> day = calendarDay(schedule, TestInstallation.date(2024, 7, 12));
        assertTrue(day.toString(), day.contains("Reminder:Reminder entry:Order mineral: Two tons"));
        assertTrue(day.toString(), day.contains("Schedule:Scheduled entry:09:00 - 11:30 Preg check"));
        assertTrue(day.toString(), day.contains("Entry:Preg check"));
        // The 13th and August 12 must both be empty, which checks that entries match on their day
        // and month.
        Vector<String> other = calendarDay(schedule, TestInstallation.date(2024, 7, 13));
        assertTrue(other.toString(), other.isEmpty());
        Vector<String> nextMonth = calendarDay(schedule, TestInstallation.date(2024, 8, 12));
        assertTrue(nextMonth.toString(), nextMonth.isEmpty());

        // the calendar shows them again after the project is saved and opened
        TestInstallation.save();
        JComponent reopened = (JComponent)Records.open("recordsCalendar", "JournalCategory");
        Vector<String> again = calendarDay(field(reopened, "m_schedulePanel"), TestInstallation.date(2024, 7, 12));
        assertTrue(again.toString(), again.contains("Reminder:Reminder entry:Order mineral: Two tons"));
        assertTrue(again.toString(), again.contains("Schedule:Scheduled entry:09:00 - 11:30 Preg check"));
    }

    @Test
    public void twoRemindersOnOneDayShowAsOneReminderWithBothTexts()
    {
        Records.discard("recordsCalendarTwo");
        JComponent panel = (JComponent)Records.open("recordsCalendarTwo", "JournalCategory");
        Object schedule = field(panel, "m_schedulePanel");
        edt(() -> {
            ((JLabel)field(schedule, "m_entryType")).setText("Reminder entry");
            write(schedule, "Worm calves", "Ivomec", TestInstallation.date(2024, 9, 3));
            press(schedule, "m_saveButton");
            press(schedule, "m_newButton");
            ((JLabel)field(schedule, "m_entryType")).setText("Reminder entry");
            write(schedule, "Ship steers", "Sale barn", TestInstallation.date(2024, 9, 3));
            press(schedule, "m_saveButton");
        });
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        // Only cells whose day is 3 are read, after the view moves to September 3, 2024.
        Vector<TransientCalendarEvent> events = edt(() -> {
            Records.call(schedule, "updateMonthView", TestInstallation.date(2024, 9, 3));
            Vector<TransientCalendarEvent> found = new Vector<TransientCalendarEvent>();
            for (Object cell : (Vector)field(schedule, "m_cells"))
            {
                Date day = (Date)Records.call(cell, "getDate");
                if (day != null && day.getDay() == 3)
                    for (TransientCalendarEvent e : (TransientCalendarEvent[])field(cell, "m_events")) found.add(e);
            }
            return found;
        });
        // Two reminders on one day yield a single event. Its text starts with "Reminder entry: "
        // and holds each reminder as "subject: text".
        assertEquals(events.toString(), 1, events.size());
        String text = events.get(0).getEventText();
        assertTrue(text, text.startsWith("Reminder entry: "));
        assertTrue(text, text.contains("Worm calves: Ivomec") && text.contains("Ship steers: Sale barn"));
    }

    @Test
    public void aRejectedEditAfterTwoSavesLeavesTheSavedNoteAsItWas()
    {
        Records.discard("recordsJournalRejected");
        JComponent panel = (JComponent)Records.open("recordsJournalRejected", "JournalCategory");
        Object journal = field(panel, "m_journalPanel");
        // No New is pressed between saves, so the second save changes the same note to "To the
        // west pasture". The third save, with an empty subject, must be refused.
        edt(() -> {
            write(journal, "Moved heifers", "To the east pasture", TestInstallation.date(2024, 5, 2));
            press(journal, "m_saveButton");
            write(journal, "Moved heifers", "To the west pasture", TestInstallation.date(2024, 5, 2));
            press(journal, "m_saveButton");
            write(journal, "", "Nothing yet", TestInstallation.date(2024, 5, 2));
            press(journal, "m_saveButton");
        });
        // Exactly one message is expected, and it comes from the refused save with the empty
        // subject.
        assertTrue(TestInstallation.MESSAGES.toString(), TestInstallation.MESSAGES.size() == 1);
        Vector<String> stored = subjects(EventEntity.JOURNAL_EVENT_ENTRY_TYPE);
        assertTrue(stored.toString(), stored.contains("Moved heifers"));
        for (Object o : TestInstallation.entities("JournalCategory"))
            if ("Moved heifers".equals(((EventEntity)o).getEventEntry().getSubject()))
                assertEquals("To the west pasture", ((EventEntity)o).getEventEntry().getText());
    }

    @Test
    public void aNoteSavedOnLeavingIsStoredOnceWhenEditedAgain()
    {
        Records.discard("recordsJournalLeave");
        JComponent panel = (JComponent)Records.open("recordsJournalLeave", "JournalCategory");
        Object journal = field(panel, "m_journalPanel");
        // The edit is signalled and left through saveOrCancel(true), which must return true. New
        // then clears the page before the saved note is found again in the tree.
        edt(() -> {
            write(journal, "Hauled water", "To the heifers", TestInstallation.date(2024, 8, 5));
            edited(journal);
            assertTrue((Boolean)Records.call(journal, "saveOrCancel", true));
            press(journal, "m_newButton");
            JTree tree = field(journal, "m_entryTree");
            TreeNode root = (TreeNode)tree.getModel().getRoot();
            // Nodes two levels below the root are searched, and any whose text contains the
            // subject is selected. If none matches, the selection is left as it was.
            for (int d = 0; d < root.getChildCount(); d++)
                for (int e = 0; e < root.getChildAt(d).getChildCount(); e++)
                    if (root.getChildAt(d).getChildAt(e).toString().contains("Hauled water"))
                        tree.setSelectionPath(new TreePath(new Object[] { root, root.getChildAt(d), root.getChildAt(d).getChildAt(e) }));
            write(journal, "Hauled water", "To the heifers and bulls", TestInstallation.date(2024, 8, 5));
            press(journal, "m_saveButton");
        });
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        Vector<String> stored = subjects(EventEntity.JOURNAL_EVENT_ENTRY_TYPE);
        // The note saved on leaving and its later edit must make one entity, holding the later
        // text.
        assertEquals(stored.toString(), 1, Collections.frequency(stored, "Hauled water"));
        for (Object o : TestInstallation.entities("JournalCategory"))
            if ("Hauled water".equals(((EventEntity)o).getEventEntry().getSubject()))
                assertEquals("To the heifers and bulls", ((EventEntity)o).getEventEntry().getText());
    }

    @Test
    public void aScheduledEntrySavedOnLeavingKeepsItsTypeAndTimes()
    {
        Records.discard("recordsCalendarLeave");
        JComponent panel = (JComponent)Records.open("recordsCalendarLeave", "JournalCategory");
        Object schedule = field(panel, "m_schedulePanel");
        edt(() -> {
            ((JLabel)field(schedule, "m_entryType")).setText("Scheduled entry");
            write(schedule, "Pull bulls", "From the cows", TestInstallation.date(2024, 7, 15));
            ((TimeEntryField)field(schedule, "m_startTimeValue")).setTime(new Time(8, 0));
            ((TimeEntryField)field(schedule, "m_endTimeValue")).setTime(new Time(10, 0));
            // The scheduled entry is left through saveOrCancel instead of Save. Its type and its
            // 8:00 to 10:00 times must still reach the calendar.
            edited(schedule);
            assertTrue((Boolean)Records.call(schedule, "saveOrCancel", true));
        });
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        Vector<String> day = calendarDay(schedule, TestInstallation.date(2024, 7, 15));
        assertTrue(day.toString(), day.contains("Schedule:Scheduled entry:08:00 - 10:00 Pull bulls"));
    }

    /** A note edited in an owner's notes and left by a click on another node of its tree keeps the edit. */
    @Test
    public void aNoteEditLeftByAClickInTheTreeIsKept()
    {
        Records.discard("recordsNoteLeft");
        JComponent panel = (JComponent)Records.open("recordsNoteLeft", "OwnerCategory");
        Object editor = field(panel, "m_ownerEditorPanel");
        edt(() -> {
            // The owner editor is driven with OwnerPanelTest's helpers, and its notes field is
            // filled with this class's write and press.
            OwnerPanelTest.press(editor, "m_newButton");
            OwnerPanelTest.type(editor, "m_nameValue", "Nora Notes");
            Object journal = field(field(editor, "m_ownerNotesPanel"), "m_notesValue");
            write(journal, "Fence check", "North side", TestInstallation.date(2024, 4, 2));
            press(journal, "m_saveButton");
            // The note is rewritten, then a key release on its text field marks the edit.
            // Selecting row 0 then leaves it. After the owner save, the owner must hold one note
            // with the later text.
            write(journal, "Fence check", "North and west side", TestInstallation.date(2024, 4, 2));
            ((KeyListener)journal).keyReleased(new KeyEvent(
                (JComponent)field(journal, "m_textValue"), KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_E, 'e'));
            ((JTree)field(journal, "m_entryTree")).setSelectionRow(0);
            OwnerPanelTest.press(editor, "m_saveButton");
        });
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        JournalEntry[] notes = OwnerPanelTest.owner("Nora Notes").getNotes();
        assertEquals(1, notes.length);
        assertEquals("North and west side", notes[0].getText());
    }

    /** A journal note edited and left by a click on another node of the tree is saved, and the clicked node is shown. */
    @Test
    public void aJournalEditLeftByAClickInTheTreeIsKept()
    {
        Records.discard("recordsJournalClick");
        JComponent panel = (JComponent)Records.open("recordsJournalClick", "JournalCategory");
        Object journal = field(panel, "m_journalPanel");
        JTree tree = field(journal, "m_entryTree");
        edt(() -> {
            write(journal, "Checked water", "East tank", TestInstallation.date(2024, 6, 3));
            press(journal, "m_saveButton");
            // Both the text and the date change, from the 3rd to the 4th, before row 0 is clicked
            // with no Save pressed.
            write(journal, "Checked water", "East and west tank", TestInstallation.date(2024, 6, 4));
            edited(journal);
            tree.setSelectionRow(0);
        });
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
        assertEquals(1, Collections.frequency(subjects(EventEntity.JOURNAL_EVENT_ENTRY_TYPE), "Checked water"));
        for (Object o : TestInstallation.entities("JournalCategory"))
            if ("Checked water".equals(((EventEntity)o).getEventEntry().getSubject()))
            {
                assertEquals("East and west tank", ((EventEntity)o).getEventEntry().getText());
                assertEquals(4, ((EventEntity)o).getEventEntry().getDate().getDay());
            }
        // Row 0 stays selected afterward, and the subject field reads empty.
        assertEquals(0, (int)edt(() -> tree.getMinSelectionRow()));
        assertEquals("", edt(() -> ((JTextComponent)field(journal, "m_subjectValue")).getText()));
    }

    @Test
    public void aDatePickedInThePopupIsTheFieldsDateDuringItsEvent()
    {
        // The project is opened with a null category only to set up the installation; the date
        // field is built separately in its own frame.
        Records.open("recordsDatePick", null);
        javax.swing.JFrame window = edt(() -> new javax.swing.JFrame());
        DateEntryField dateField = edt(() -> new DateEntryField());
        Vector<Date> seen = new Vector<Date>();
        edt(() -> {
            window.add(dateField);
            window.pack();
            window.setVisible(true);
            dateField.setDate(TestInstallation.date(2024, 6, 3));
            // The listener records the field's date at the moment its action fires.
            dateField.addActionListener(event -> seen.add(dateField.getDate()));
            dateField.actionPerformed(null);
            ((com.renriRo.ranchManager.ui.widgets.DateSelector)field(dateField, "m_dateSelector"))
                .setDate(new java.util.GregorianCalendar(2024, 7, 21));
            ((java.awt.Window)field(dateField, "m_calendarWindow")).dispose();
        });
        // Up to 50 empty edt round trips give a queued action time to fire, stopping as soon as
        // the listener has recorded a date.
        for (int i = 0; i < 50 && seen.isEmpty(); i++) edt(() -> { });
        edt(() -> window.dispose());
        // Exactly one action must fire, and it must already see August 21 rather than June 3.
        assertEquals(1, seen.size());
        assertEquals(21, seen.get(0).getDay());
        assertEquals(8, seen.get(0).getMonth());
    }

    /** A journal note that another record comes to refer to counts that reference. */
    @Test
    public void aReferenceToAJournalNoteIsCounted()
    {
        Records.discard("recordsJournalCount");
        JComponent panel = (JComponent)Records.open("recordsJournalCount", "JournalCategory");
        Object journal = field(panel, "m_journalPanel");
        edt(() -> {
            write(journal, "Bought hay", "Forty bales", TestInstallation.date(2024, 2, 6));
            press(journal, "m_saveButton");
        });
        // The first JournalCategory entity is taken as the note just saved.
        EventEntity note = (EventEntity)TestInstallation.entities("JournalCategory").get(0);
        // One increment must bring the count to 1, so a new note starts its count at 0.
        edt(() -> note.incrementCount());
        assertEquals(1, note.getCount());
    }
}
