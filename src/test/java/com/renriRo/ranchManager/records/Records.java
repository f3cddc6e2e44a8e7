package com.renriRo.ranchManager.records;

import static com.renriRo.ranchManager.TestInstallation.save;
import static com.renriRo.ranchManager.TestInstallation.category;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static com.renriRo.ranchManager.TestInstallation.text;
import static com.renriRo.ranchManager.TestInstallation.all;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Drives the program's frame for the record keeping tests: opens a project with the given animal
 * categories (TestInstallation.show), runs the frame's menu actions on the event thread, answers
 * the program's dialogs and calls private methods of its pages.
 */
public final class Records
{
    private Records() { }

    /** Opens (or creates) the project with the given animal categories and shows the category. */
    public static Object open(String project, String categoryId, String... species)
    {
        // Animal categories are installed before the project is shown.
        TestInstallation.install(species);
        // Cleared on every open, so a test sees only failures of its own answers.
        ANSWER_FAILURES.clear();
        return TestInstallation.show(project, categoryId, null);
    }

    /** Gives the project's registered owner (id 0) a name, as registration does, and saves. */
    public static void nameRanchOwner(String name)
    {
        edt(() -> {
            DataCategory owners = category("OwnerCategory");
            // The registered owner has id "0". When it already has the name, nothing is updated or
            // saved.
            com.renriRo.ranchManager.data.owner.Owner me = (com.renriRo.ranchManager.data.owner.Owner)owners.loadEntity("0");
            if (name.equals(me.getName())) return;
            // updateEntity is given a clone carrying the new name.
            me = (com.renriRo.ranchManager.data.owner.Owner)me.cloneEntity();
            me.setName(name);
            try { owners.updateEntity(me); } catch (Exception exc) { throw new RuntimeException(exc); }
            save();
        });
    }

    /** Runs the action held by one of the program's tool bar buttons (a field of owner). */
    public static void press(Object owner, String buttonField)
    {
        ((Action)field(field(owner, buttonField), "m_action")).actionPerformed(null);
    }

    /** Deletes the project (and its backup) from the data folder, so a test starts it new. */
    public static void discard(String... projects)
    {
        // .rhp is the project file and .rhb its backup; a file that does not exist is skipped
        // without error.
        for (String project : projects)
            for (String ext : new String[] { ".rhp", ".rhb" })
                new java.io.File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, project + ext).delete();
    }

    public static RanchManagerFrame frame()
    {
        return RanchManagerApplication.getApplicationFrame();
    }

    /** The frame's menu item whose action is of that simple class name. */
    public static JMenuItem menuItem(String actionClass)
    {
        JMenuItem item = find(frame().getJMenuBar(), actionClass);
        if (item == null) throw new AssertionError("no menu item for " + actionClass);
        return item;
    }

    private static JMenuItem find(MenuElement root, String actionClass)
    {
        for (MenuElement e : root.getSubElements())
        {
            // A JMenu is never a match itself but is still searched; the search is depth first, so
            // the first match in menu order wins.
            if (e instanceof JMenuItem && !(e instanceof JMenu))
            {
                Action a = ((JMenuItem)e).getAction();
                if (a != null && a.getClass().getSimpleName().equals(actionClass)) return (JMenuItem)e;
            }
            JMenuItem found = find(e, actionClass);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the frame's menu item of that action on the event thread (returns when the action has run). */
    public static void menu(String actionClass)
    {
        JMenuItem item = menuItem(actionClass);
        // When the action opens a modal dialog, this call blocks until the dialog closes, so
        // answers have to be started before it.
        edt(() -> item.doClick(0));
    }

    /** Calls a private (or inherited) method of the program's object by name and argument count. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Object owner, String name, Object... args)
    {
        // Superclasses are walked so inherited private methods are found. Matching goes by name
        // and argument count only, so of two overloads with the same count the first one found is
        // called.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
            for (Method m : type.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length)
                {
                    try
                    {
                        m.setAccessible(true);
                        return (T)m.invoke(owner, args);
                    }
                    catch (java.lang.reflect.InvocationTargetException exc)
                    {
                        // The method's own exception is rethrown unwrapped, so a test sees it as
                        // thrown.
                        if (exc.getCause() instanceof RuntimeException) throw (RuntimeException)exc.getCause();
                        if (exc.getCause() instanceof Error) throw (Error)exc.getCause();
                        throw new RuntimeException(exc.getCause());
                    }
                    catch (IllegalAccessException exc) { throw new RuntimeException(exc); }
                }
        throw new AssertionError("no method " + name + " in " + owner.getClass().getName());
    }

    /** The first component of that class under root. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T first(Container root, Class<T> type)
    {
        // The first match in the order all lists the components.
        for (Component c : all(root, new Vector<Component>()))
            if (type.isInstance(c)) return (T)c;
        throw new AssertionError("no " + type.getSimpleName() + " in " + root.getClass().getSimpleName());
    }

    /** Presses the button with that text (or that tool tip) under root. */
    public static void click(Container root, String text)
    {
        // Text and tool tip are compared ignoring case, so buttons that show only an icon can be
        // pressed by their tool tip.
        for (Component c : all(root, new Vector<Component>()))
            if (c instanceof AbstractButton && (text.equalsIgnoreCase(((AbstractButton)c).getText())
                                                || text.equalsIgnoreCase(((AbstractButton)c).getToolTipText())))
            {
                ((AbstractButton)c).doClick(0);
                return;
            }
        throw new AssertionError("no button " + text);
    }

    /** Waits for a visible window of that simple class name (bounded). */
    public static Window waitFor(String windowClass, long millis)
    {
        // Polls every 50 ms; an interrupted wait gives null, as a timeout does.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end)
        {
            for (Window window : Window.getWindows())
                if (window.isShowing() && window.getClass().getSimpleName().equals(windowClass)) return window;
            try { Thread.sleep(50); } catch (InterruptedException exc) { return null; }
        }
        return null;
    }

    /** Failures inside answers given with {@link #answer}. */
    public static final Vector<Throwable> ANSWER_FAILURES = new Vector<Throwable>();

    /**
     * As TestInstallation.answer, but a failing answer is kept in ANSWER_FAILURES and the window
     * is disposed, so no modal dialog stays open.
     */
    public static Thread answer(String windowClass, java.util.function.Consumer<Window> action)
    {
        // The window is disposed after a failure so that a caller blocked on the modal dialog
        // returns.
        return TestInstallation.answer(windowClass, window -> {
            try { action.accept(window); }
            catch (Throwable exc)
            {
                ANSWER_FAILURES.add(exc);
                window.dispose();
            }
        });
    }

    /**
     * Answers every showing window of that class with action until interrupted (at most a
     * minute), so a question the program asks more than once never stays open.
     */
    public static Thread answerAll(String windowClass, java.util.function.Consumer<Window> action)
    {
        Thread thread = new Thread(() -> {
            // One minute, so an answerer that is never interrupted still ends.
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end && !Thread.currentThread().isInterrupted())
            {
                Window window = waitFor(windowClass, 200);
                if (window == null) continue;
                // Any failure to run the answer on the event thread, interruption included, ends
                // the thread.
                try
                {
                    // The answer runs on the event thread and is waited for, so one window is not
                    // answered twice by overlapping polls.
                    SwingUtilities.invokeAndWait(() -> {
                        // The window may have closed between the poll and this run.
                        if (!window.isShowing()) return;
                        try { action.accept(window); }
                        catch (Throwable exc) { ANSWER_FAILURES.add(exc); window.dispose(); }
                    });
                }
                catch (Exception exc) { return; }
            }
        });
        // A daemon thread, so a running answerer does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** Sets the text of a text component or of one of the program's auto-complete fields. */
    public static void setText(Object field, String text)
    {
        // Called by name, so it works for fields that are not text components but have a setText
        // method with one argument.
        call(field, "setText", text);
    }
}
