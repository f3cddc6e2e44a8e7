package com.renriRo.ranchManager.goat;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.goat.GoatAnimalActionSupport;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Runs the goat pages' event actions on selected animals and answers their modal dialogs. */
public final class GoatActions
{
    private GoatActions() { }

    /** Dialogs the answer found still open after its OK (a refused entry); they were closed. */
    public static final Vector<String> LEFT_OPEN = new Vector<String>();

    /** The page of that view, shown through the frame. */
    public static GoatAnimalActionSupport show(GoatAnimalPanel panel, String view)
    {
        return edt(() -> {
            ViewIdentifier id = new ViewIdentifier("GoatAnimalCategory", view, null);
            RanchManagerApplication.getApplicationFrame().showCategoryView(id);
            return (GoatAnimalActionSupport)panel.getView(id);
        });
    }

    /** Selects the named animals in the page's table. */
    public static void select(GoatAnimalActionSupport page, String... names)
    {
        List<String> wanted = Arrays.asList(names);
        edt(() -> {
            JTable table = page.getTable();
            table.clearSelection();
            // A name left unlisted makes found too small, and two rows sharing a name make it too
            // large. Either way the selection fails.
            int found = 0;
            for (int row = 0; row < page.getTableModel().getRowCount(); row++)
                if (wanted.contains(((GoatAnimal)page.getTableModel().getObjectAt(row)).getDisplayName()))
                {
                    table.addRowSelectionInterval(row, row);
                    found++;
                }
            if (found != names.length) throw new AssertionError("not all of " + wanted + " listed");
        });
    }

    /**
     * Runs the page's action (the field that holds it) on the selected animals; the dialog of that
     * class is filled by fill and answered with OK.
     */
    public static void run(GoatAnimalActionSupport page, String actionField, String dialog, Consumer<Window> fill)
    {
        Action action = field(page, actionField);
        run(action, page, dialog, fill);
    }

    public static void run(Action action, Object source, String dialog, Consumer<Window> fill)
    {
        // The answering thread starts before the action, because a modal dialog blocks
        // actionPerformed on the event thread until it closes. A null dialog means none is
        // expected.
        Thread answer = dialog == null ? null : respond(dialog, fill);
        edt(() -> action.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "run")));
        if (answer != null)
        {
            // Waits at most 30 seconds for the answer. An interrupt is ignored and run returns.
            try { answer.join(30000); } catch (InterruptedException exc) { }
        }
    }

    /** Answers the dialog: fill, OK; a dialog still open after the OK is closed and noted. */
    public static Thread respond(String dialog, Consumer<Window> fill)
    {
        return TestInstallation.answer(dialog, window -> {
            if (fill != null) fill.accept(window);
            TestInstallation.press(window, "OK");
            // Checks 1.5 seconds after OK. A dialog still showing means the entry was refused; it
            // is noted with the messages, Cancel is tried, and the dialog is disposed either way.
            Timer.later(() -> {
                if (window.isShowing())
                {
                    LEFT_OPEN.add(dialog + " " + TestInstallation.MESSAGES);
                    // press throws AssertionError when the dialog has no Cancel button.
                    try { TestInstallation.press(window, "Cancel"); } catch (AssertionError exc) { }
                    window.dispose();
                }
            });
        });
    }

    /** Fills a dialog field by its name: text, date or tick box; an owner field gets the goat owner. */
    public static void set(Object owner, String name, Object value)
    {
        Object target = field(owner, name);
        // Dates and booleans are chosen by the value's type, text by the field's type.
        // AutoCompleteTextField is tested before the general JTextComponent.
        if (value instanceof Date) ((DateEntryField)target).setDate((Date)value);
        else if (value instanceof Boolean) ((AbstractButton)target).setSelected((Boolean)value);
        else if (target instanceof AutoCompleteTextField) ((AutoCompleteTextField)target).setText((String)value);
        else ((JTextComponent)target).setText((String)value);
    }

    /** As a user's pick from a list field: the text is set and the dialog hears the field's edit. */
    public static void pick(Window dialog, String name, String value)
    {
        set(dialog, name, value);
        Object target = field(dialog, name);
        // The listeners are copied first, so a listener that changes the list while being called
        // cannot break the loop. Each one hears EDIT_COMPLETED, as after a user's pick.
        for (Object listener : new Vector<Object>((Vector<?>)field(target, "m_actionListeners")))
            ((java.awt.event.ActionListener)listener).actionPerformed(new ActionEvent(target, ActionEvent.ACTION_PERFORMED, AutoCompleteTextField.EDIT_COMPLETED));
    }

    /** The windows now open, to tell a print's report and printer dialog from the ones before. */
    public static java.util.Set<Window> windows()
    {
        // This is a snapshot. Windows opened later are not in it.
        return new java.util.HashSet<Window>(Arrays.asList(Window.getWindows()));
    }

    /**
     * The report a print action made since before; the printer dialog the report's print thread
     * opens (no printer here: a message) is answered with Cancel or OK, or closed.
     */
    public static Window printed(java.util.Set<Window> before)
    {
        // The last new window of class Report is returned, or null if none opened.
        Window report = null;
        for (Window window : Window.getWindows())
            if (!before.contains(window) && window.getClass().getSimpleName().equals("Report")) report = window;
        // Waits up to 5 seconds for a new dialog. Each new dialog showing in a pass is answered
        // with Cancel, else OK, else disposed, and the loop then stops.
        long end = System.currentTimeMillis() + 5000;
        boolean closed = false;
        while (!closed && System.currentTimeMillis() < end)
        {
            for (Window window : Window.getWindows())
                if (!before.contains(window) && window.isShowing() && window instanceof java.awt.Dialog)
                {
                    edt(() -> {
                        try { TestInstallation.press(window, "Cancel"); }
                        catch (AssertionError noCancel)
                        {
                            try { TestInstallation.press(window, "OK"); }
                            catch (AssertionError noOk) { window.dispose(); }
                        }
                    });
                    closed = true;
                }
            // An interrupt ends the wait early.
            try { Thread.sleep(50); } catch (InterruptedException exc) { break; }
        }
        return report;
    }

    /** The events of that class on the stored goat. */
    public static Vector<AnimalEvent> events(String displayId, Class<?> type)
    {
        Vector<AnimalEvent> found = new Vector<AnimalEvent>();
        GoatAnimal goat = GoatHerd.goat(displayId);
        // An animal with no event data gives an empty list.
        if (goat.getAnimalEventData() != null)
            for (AnimalEvent event : goat.getAnimalEventData())
                if (type.isInstance(event)) found.add(event);
        return found;
    }

    /** Closes a still-open dialog a moment later, off the event thread. */
    static final class Timer
    {
        static void later(Runnable check)
        {
            // A daemon thread, so a pending check never keeps the JVM running. The check runs on
            // the event thread, and any failure there is ignored.
            Thread thread = new Thread(() -> {
                try { Thread.sleep(1500); } catch (InterruptedException exc) { return; }
                try { SwingUtilities.invokeAndWait(check); } catch (Exception exc) { }
            });
            thread.setDaemon(true);
            thread.start();
        }
    }
}
