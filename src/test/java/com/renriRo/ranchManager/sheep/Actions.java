package com.renriRo.ranchManager.sheep;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Runs a species page's event actions on selected animals and answers their modal dialogs. */
public final class Actions
{
    /**
     * Holds only static helpers and is never instantiated.
     */
    private Actions() { }

    /** Dialogs the answer found still open after its OK (a refused entry); they were closed. */
    public static final Vector<String> LEFT_OPEN = new Vector<String>();

    /** The page of that view, shown through the frame. */
    public static JComponent show(Herd herd, String view)
    {
        return edt(() -> {
            // The third part of the view identifier is left null.
            ViewIdentifier id = new ViewIdentifier(herd.categoryId, view, null);
            RanchManagerApplication.getApplicationFrame().showCategoryView(id);
            return (JComponent)Herd.call(herd.panel, "getView", id);
        });
    }

    /** Selects the named animals in the page's table. */
    public static void select(JComponent page, String... names)
    {
        List<String> wanted = Arrays.asList(names);
        edt(() -> {
            JTable table = (JTable)Herd.call(page, "getTable");
            RanchManagerTableModel model = (RanchManagerTableModel)Herd.call(page, "getTableModel");
            // The selection is cleared first, so only the named animals end up selected.
            table.clearSelection();
            int found = 0;
            for (int row = 0; row < model.getRowCount(); row++)
                if (wanted.contains(((Entity)model.getObjectAt(row)).getDisplayName()))
                {
                    table.addRowSelectionInterval(row, row);
                    found++;
                }
            // Counts matching rows, so a name missing from the table, two rows with the same name,
            // or a name given twice all fail.
            if (found != names.length) throw new AssertionError("not all of " + wanted + " listed");
        });
    }

    /** Runs the page's action (the field that holds it) on the selected animals, answering its dialog. */
    public static void run(Object page, String actionField, String dialog, Consumer<Window> fill)
    {
        Action action = field(page, actionField);
        run(action, page, dialog, fill);
    }

    public static void run(Action action, Object source, String dialog, Consumer<Window> fill)
    {
        // The answer thread starts before the action, so it is waiting when the modal dialog
        // opens. A null dialog means the action opens none.
        Thread answer = dialog == null ? null : respond(dialog, fill);
        edt(() -> action.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "run")));
        if (answer != null)
        {
            // Waits at most 30 s; an interrupt is ignored and run returns.
            try { answer.join(30000); } catch (InterruptedException exc) { }
        }
    }

    /** Answers the dialog: fill, OK; a dialog still open after the OK is closed and noted. */
    public static Thread respond(String dialog, Consumer<Window> fill)
    {
        return TestInstallation.answer(dialog, window -> {
            try { if (fill != null) fill.accept(window); }
            catch (RuntimeException | AssertionError exc)
            {
                // a dialog the test could not fill is closed, so no modal dialog stays open
                LEFT_OPEN.add(dialog + " not filled: " + exc);
                window.dispose();
                return;
            }
            TestInstallation.press(window, "OK");
            // A refused entry leaves the dialog open after OK, so it is checked again a moment
            // later.
            later(() -> {
                if (window.isShowing())
                {
                    LEFT_OPEN.add(dialog + " " + TestInstallation.MESSAGES);
                    // A dialog with no Cancel button makes press fail; that failure is ignored and
                    // dispose closes the dialog anyway.
                    try { TestInstallation.press(window, "Cancel"); } catch (AssertionError exc) { }
                    window.dispose();
                }
            });
        });
    }

    /** Fills a dialog field by its name: text, date or tick box. */
    public static void set(Object owner, String name, Object value)
    {
        Object target = field(owner, name);
        // Date and Boolean values are matched first; any other value goes to setText by the
        // field's type and must be a String.
        if (value instanceof Date) ((DateEntryField)target).setDate((Date)value);
        else if (value instanceof Boolean) ((AbstractButton)target).setSelected((Boolean)value);
        else if (target instanceof AutoCompleteTextField) ((AutoCompleteTextField)target).setText((String)value);
        else ((JTextComponent)target).setText((String)value);
    }

    /** The events of that simple class name on the stored animal. */
    public static Vector<Object> events(Herd herd, String displayId, String type)
    {
        Vector<Object> found = new Vector<Object>();
        Object[] all = (Object[])Herd.call(herd.animal(displayId), "getAnimalEventData");
        // An animal with no event data gives an empty list.
        if (all != null)
            for (Object event : all)
                if (event.getClass().getSimpleName().equals(type)) found.add(event);
        return found;
    }

    /** The one event of that class on the animal. */
    public static Object event(Herd herd, String displayId, String type)
    {
        Vector<Object> found = events(herd, displayId, type);
        // Both zero and more than one matching event fail.
        if (found.size() != 1) throw new AssertionError(displayId + " has " + found.size() + " " + type);
        return found.get(0);
    }

    /** Closes a still-open dialog a moment later, off the event thread. */
    static void later(Runnable check)
    {
        Thread thread = new Thread(() -> {
            // Waits 1500 ms first; an interrupt ends the thread without running the check.
            try { Thread.sleep(1500); } catch (InterruptedException exc) { return; }
            // The check runs on the event thread through invokeAndWait; any exception it throws is
            // dropped.
            try { SwingUtilities.invokeAndWait(check); } catch (Exception exc) { }
        });
        // A daemon thread, so a pending check does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }
}
