package com.renriRo.ranchManager.sheep;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the program's frame for the animal tests: opens a project with the given animal
 * category, shows that category's panel, runs code on the event thread, reads private fields of
 * the program's pages, and closes the program's error and message dialogs so no modal dialog
 * stays open (their texts are kept so a test can assert on them).
 */
public final class SpeciesDriver
{
    private SpeciesDriver() { }

    /** Texts of the error dialogs closed by the guard since the last project was opened. */
    public static final Vector<String> ERRORS = new Vector<String>();
    /** Texts of the message dialogs closed by the guard since the last project was opened. */
    public static final Vector<String> MESSAGES = new Vector<String>();

    private static Thread s_guard;

    /** Opens (or creates) the project with the species installed and shows the category. */
    public static Object open(String species, String project, String categoryId)
    {
        return open(species, project, categoryId, null);
    }

    /** As open, running seed on the loaded model before the frame builds its category panels. */
    public static Object open(String species, String project, String categoryId, Runnable seed)
    {
        startGuard();
        // the installation with the default module and the standard modules main adds after the
        // check (the wildlife modules among them)
        TestInstallation.install(species);
        RanchManagerFrame frame = TestInstallation.frame();
        try { edt(() -> { frame.cleanUI(); return null; }); } catch (Throwable exc) { }
        Thread backup = backupAnswer(project);
        try { TestInstallation.openOrCreate(project); }
        finally { backup.interrupt(); }
        ERRORS.clear();
        MESSAGES.clear();
        if (seed != null) edt(seed);
        return edt(() -> {
            frame.reset();
            frame.initialize();
            if (!ERRORS.isEmpty()) throw new AssertionError("the frame failed to initialize: " + ERRORS);
            frame.setCategoryView(categoryId);
            return RanchManagerDataModel.getInstance().retrieveDataCategory(categoryId)
                                        .getEntityTypeManager().getPresentationDetails().getComponent();
        });
    }

    public static com.renriRo.ranchManager.data.model.Date date(int year, int month, int day)
    {
        com.renriRo.ranchManager.data.model.Date date = new com.renriRo.ranchManager.data.model.Date();
        date.setYear(year);
        date.setMonth(month);
        date.setDay(day);
        return date;
    }

    /** Saves the open project to its file, as the program's save does. */
    public static void save()
    {
        try { RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName()); }
        catch (Exception exc) { throw new RuntimeException(exc); }
    }

    public static DataCategory category(String id)
    {
        return RanchManagerDataModel.getInstance().retrieveDataCategory(id);
    }

    /** All entities of a category, loaded. */
    public static Vector<Object> entities(String id)
    {
        Vector<Object> all = new Vector<Object>();
        DataCategory category = category(id);
        for (Enumeration ids = category.getEntityIds(); ids.hasMoreElements();)
            all.add(category.loadEntity((String)ids.nextElement()));
        return all;
    }

    public static <T> T edt(Callable<T> work)
    {
        Object[] result = new Object[1];
        Throwable[] failure = new Throwable[1];
        Runnable run = () -> {
            try { result[0] = work.call(); }
            catch (Throwable exc) { failure[0] = exc; }
        };
        try
        {
            if (SwingUtilities.isEventDispatchThread()) run.run();
            else SwingUtilities.invokeAndWait(run);
        }
        catch (Exception exc) { throw new RuntimeException(exc); }
        if (failure[0] instanceof RuntimeException) throw (RuntimeException)failure[0];
        if (failure[0] instanceof Error) throw (Error)failure[0];
        if (failure[0] != null) throw new RuntimeException(failure[0]);
        @SuppressWarnings("unchecked") T value = (T)result[0];
        return value;
    }

    public static void edt(Runnable work)
    {
        edt(() -> { work.run(); return null; });
    }

    /** A private (or inherited) field of the program's object. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name)
    {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
        {
            try
            {
                java.lang.reflect.Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return (T)f.get(owner);
            }
            catch (NoSuchFieldException exc) { }
            catch (IllegalAccessException exc) { throw new RuntimeException(exc); }
        }
        throw new AssertionError("no field " + name + " in " + owner.getClass().getName());
    }

    /** The visible text of a window: labels and text components. */
    public static String text(Container root)
    {
        StringBuilder text = new StringBuilder();
        for (Component c : all(root, new Vector<Component>()))
        {
            if (c instanceof JLabel && ((JLabel)c).getText() != null) text.append(((JLabel)c).getText()).append('\n');
            if (c instanceof JTextComponent) text.append(((JTextComponent)c).getText()).append('\n');
        }
        return text.toString();
    }

    public static Vector<Component> all(Container root, Vector<Component> into)
    {
        for (Component c : root.getComponents())
        {
            into.add(c);
            if (c instanceof Container) all((Container)c, into);
        }
        return into;
    }

    /**
     * Answers the program's create-or-open dialog for the project if it is still open after a few
     * seconds (the shared answer can meet the dialog before it is ready under load), so it never
     * stays open; ends when interrupted or after half a minute.
     */
    private static Thread backupAnswer(String project)
    {
        Thread thread = new Thread(() -> {
            long end = System.currentTimeMillis() + 30000;
            try { Thread.sleep(5000); } catch (InterruptedException exc) { return; }
            while (System.currentTimeMillis() < end && !Thread.currentThread().isInterrupted())
            {
                for (Window window : Window.getWindows())
                    if (window.isShowing() && window.getClass().getSimpleName().equals("CreateOrOpenDialog"))
                    {
                        try
                        {
                            SwingUtilities.invokeAndWait(() -> {
                                if (!window.isShowing()) return;
                                TestInstallation.typeInto(window, "SelectAllTextField", project);
                                TestInstallation.press(window, "OK");
                            });
                        }
                        catch (Exception | AssertionError exc) { }
                    }
                try { Thread.sleep(500); } catch (InterruptedException exc) { return; }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** A daemon thread that closes the program's error and message dialogs, keeping their text. */
    private static synchronized void startGuard()
    {
        if (s_guard != null) return;
        s_guard = new Thread(() -> {
            while (true)
            {
                for (Window window : Window.getWindows())
                {
                    String name = window.getClass().getSimpleName();
                    if (window.isShowing() && (name.equals("RanchManagerErrorDialog") || name.equals("RanchManagerMessageDialog")))
                    {
                        try
                        {
                            SwingUtilities.invokeAndWait(() -> {
                                if (!window.isShowing()) return;
                                (name.equals("RanchManagerErrorDialog") ? ERRORS : MESSAGES).add(text(window));
                                try { TestInstallation.press(window, "OK"); }
                                catch (AssertionError exc) { window.dispose(); }
                            });
                        }
                        catch (Exception exc) { }
                    }
                }
                try { Thread.sleep(100); } catch (InterruptedException exc) { return; }
            }
        });
        s_guard.setDaemon(true);
        s_guard.start();
    }

    /** Accepts the program's quick-add questions (up to count of them) as the user's Yes. */
    public static Thread acceptQuickAdds(int count)
    {
        Thread thread = new Thread(() -> {
            int answered = 0;
            long end = System.currentTimeMillis() + 20000;
            while (answered < count && System.currentTimeMillis() < end)
            {
                for (Window window : Window.getWindows())
                    if (window.isShowing() && window.getClass().getSimpleName().equals("RanchManagerQuickAddDialog"))
                    {
                        try { SwingUtilities.invokeAndWait(() -> { if (window.isShowing()) TestInstallation.press(window, "Yes"); }); }
                        catch (Exception exc) { }
                        answered++;
                    }
                try { Thread.sleep(50); } catch (InterruptedException exc) { return; }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
