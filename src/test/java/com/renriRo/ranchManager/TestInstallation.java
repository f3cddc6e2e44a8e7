package com.renriRo.ranchManager;

import com.renriRo.ranchManager.data.fileSystem.PurebredModule;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerCategory;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * What the tests share: an installation in the test user's data folder (pom: user.home is
 * target/test-home) whose configuration names the data categories, as the program has them
 * after its registration check; its registration code stays empty, so the program's own start
 * still asks to register. And a driver: it shows a project's category in the program's frame,
 * runs code on the event thread, reads private fields of the program's pages, answers the
 * program's modal dialogs, and closes its error and message dialogs so none stays open (their
 * texts are kept so a test can assert on them).
 */
public final class TestInstallation
{
    private TestInstallation() { }

    /** Writes the configuration with the shared categories and the given animal categories. */
    public static RanchManagerConfigurationInfo install(String... animalCategories)
    {
        new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER).mkdirs();
        RanchManagerConfigurationInfo config =
            RanchManagerFileSystem.loadConfigurationInfo(RanchManagerApplication.RM_OPEN_DATA_FOLDER);
        Vector<RanchManagerCategory> categories = new Vector<RanchManagerCategory>();
        for (String species : animalCategories)
        {
            // Capitalises the first letter: "beef" gives "BeefAnimalCategory",
            // "data.beef.BeefAnimal" and "data.beef.BeefAnimalTypeManager". An empty name throws
            // StringIndexOutOfBoundsException.
            String cap = Character.toUpperCase(species.charAt(0)) + species.substring(1);
            categories.add(category(cap + "AnimalCategory", "data." + species + "." + cap + "Animal",
                                    "data." + species + "." + cap + "AnimalTypeManager"));
        }
        // The configuration keeps this order: animal categories, then owners, then breeds, then
        // location, account and journal.
        categories.add(category("OwnerCategory", "data.owner.Owner", "data.owner.OwnerTypeManager"));
        for (String species : animalCategories)
        {
            // Beef's breeds use the package "breed" and the id "BreedCategory", which Beef.breed
            // looks up; another species such as "dairy" gives "dairyBreed" and
            // "DairyBreedCategory".
            String pkg = species.equals("beef") ? "breed" : species + "Breed";
            String id = species.equals("beef") ? "BreedCategory"
                : Character.toUpperCase(species.charAt(0)) + species.substring(1) + "BreedCategory";
            categories.add(category(id, "data." + pkg + ".Breed", "data." + pkg + ".BreedEntityTypeManager"));
        }
        categories.add(category("LocationCategory", "data.location.Location", "data.location.LocationEntityTypeManager"));
        categories.add(category("AccountCategory", "data.account.Account", "data.account.AccountEntityTypeManager"));
        categories.add(category("JournalCategory", "data.journal.EventEntity", "data.journal.EventEntityTypeManager"));
        config.setRegistrationCategories(categories);
        config.setPreviouslyLoadedProject("none");
        config.setPurebredModules(new PurebredModule[] {
            new PurebredModule("Default Purebred Module", "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager") });
        RanchManagerConfigurationInfo.setDisplaySize("768");
        RanchManagerFileSystem.storeConfigurationInfo(config);
        // The running program gets the same object through its static field, so it does not read
        // the stored file again.
        setStatic("m_configurationInfo", config);
        // as main goes on after the check: the standard purebred modules, then the list it keeps
        try
        {
            // The private method is reached by reflection; it runs after setPurebredModules, so
            // the default module is already in the list it adds to.
            java.lang.reflect.Method add = RanchManagerApplication.class.getDeclaredMethod(
                "addPurebredModules", RanchManagerConfigurationInfo.class);
            add.setAccessible(true);
            add.invoke(null, config);
        }
        catch (ReflectiveOperationException exc) { throw new RuntimeException(exc); }
        // Read back from config, so it holds the list after addPurebredModules has added to it.
        setStatic("m_purebredModules", config.getPurebredModules());
        return config;
    }

    /** The program's frame, shown and known to the application, as main makes it after the check. */
    public static RanchManagerFrame frame()
    {
        // A frame disposed by an earlier test is no longer displayable, so a new one is made.
        if (RanchManagerApplication.getApplicationFrame() == null || !RanchManagerApplication.getApplicationFrame().isDisplayable())
        {
            RanchManagerFrame[] made = new RanchManagerFrame[1];
            // Built and shown on the event thread; the array carries the frame out of the lambda.
            try { SwingUtilities.invokeAndWait(() -> { made[0] = new RanchManagerFrame(); made[0].setVisible(true); }); }
            catch (Exception exc) { throw new RuntimeException(exc); }
            setStatic("m_applicationFrame", made[0]);
        }
        return RanchManagerApplication.getApplicationFrame();
    }

    /** Sets a static field of the application, as its main sets it after the registration check. */
    public static void setStatic(String field, Object value)
    {
        try
        {
            Field f = RanchManagerApplication.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        }
        catch (ReflectiveOperationException exc) { throw new RuntimeException(exc); }
    }

    private static RanchManagerCategory category(String id, String entity, String manager)
    {
        RanchManagerCategory category = new RanchManagerCategory();
        category.setCategoryId(id);
        category.setEntityClassName("com.renriRo.ranchManager." + entity);
        category.setEntityTypeManagerClassName("com.renriRo.ranchManager." + manager);
        category.setVersion(1l);
        return category;
    }

    /** Creates (or opens) the project of that name through the program's own create-or-open path. */
    public static String openOrCreate(String projectName)
    {
        frame();
        // Reset before the dialog, so nothing of the previous project stays in the model.
        RanchManagerDataModel.getInstance().reset();
        // The answer thread starts before openOrCreateProject, because that call waits on the
        // dialog until it closes.
        answer("CreateOrOpenDialog", dialog -> {
            typeInto(dialog, "SelectAllTextField", projectName);
            press(dialog, "OK");
        });
        if (!RanchManagerApplication.openOrCreateProject())
            throw new AssertionError("openOrCreateProject failed for " + projectName);
        return RanchManagerApplication.getProjectFileName();
    }

    /** Waits (on another thread) for a visible window of that simple class name and acts on it. */
    public static Thread answer(String windowClass, Consumer<Window> action)
    {
        Thread thread = new Thread(() -> {
            // After 30 seconds without a matching window the thread ends and does nothing.
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end)
            {
                for (Window window : Window.getWindows())
                {
                    // Matched by simple class name only, and the first showing match is taken.
                    if (window.isShowing() && window.getClass().getSimpleName().equals(windowClass))
                    {
                        // a dialog still building its contents is tried again until the time is up
                        try { SwingUtilities.invokeAndWait(() -> action.accept(window)); return; }
                        catch (Exception exc) { if (System.currentTimeMillis() > end - 1000) throw new RuntimeException(exc); }
                    }
                }
                // A failure in the last second is thrown on this thread only; the test sees it
                // only as a dialog left unanswered.
                try { Thread.sleep(50); } catch (InterruptedException exc) { return; }
            }
        });
        // Daemon, so a dialog that never appears does not keep the VM running.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    public static void typeInto(Container root, String fieldClass, String text)
    {
        // Takes the first component of that class in the depth-first order of all.
        for (Component c : all(root, new Vector<Component>()))
            if (c.getClass().getSimpleName().equals(fieldClass))
            {
                ((javax.swing.text.JTextComponent)c).setText(text);
                return;
            }
        throw new AssertionError("no " + fieldClass);
    }

    public static void press(Container root, String buttonText)
    {
        // Matches the text case-insensitively; the button is enabled first, because doClick does
        // nothing on a disabled button.
        for (Component c : all(root, new Vector<Component>()))
            if (c instanceof AbstractButton && buttonText.equalsIgnoreCase(((AbstractButton)c).getText()))
            {
                ((AbstractButton)c).setEnabled(true);
                ((AbstractButton)c).doClick();
                return;
            }
        throw new AssertionError("no button " + buttonText);
    }

    /**
     * Depth-first, each container before its children; the root itself is not added.
     */
    public static Vector<Component> all(Container root, Vector<Component> into)
    {
        for (Component c : root.getComponents())
        {
            into.add(c);
            if (c instanceof Container) all((Container)c, into);
        }
        return into;
    }

    /** Texts of the error dialogs the guard closed since the last project was shown. */
    public static final Vector<String> ERRORS = new Vector<String>();
    /** Texts of the message dialogs the guard closed since the last project was shown. */
    public static final Vector<String> MESSAGES = new Vector<String>();
    /** While true, the guard leaves the program's error and message dialogs to the test. */
    public static volatile boolean GUARD_PAUSED = false;

    /**
     * Made once and kept for the whole run; s_guarding switches its work on and off.
     */
    private static Thread s_guard;
    private static volatile boolean s_guarding;

    /**
     * Opens (or creates) the project in the installation written last, builds the frame's panels
     * for it as main does and shows the category (none for null); seed runs on the loaded model
     * before the panels are built. From here on the guard closes the program's error and message
     * dialogs, until stopGuard.
     */
    public static Object show(String project, String categoryId, Runnable seed)
    {
        // Started before the project opens, so dialogs shown while opening are closed too.
        startGuard();
        RanchManagerFrame frame = frame();
        // Any failure of cleanUI is ignored.
        try { edt(() -> frame.cleanUI()); } catch (Throwable exc) { }
        // Interrupted once openOrCreate returns or throws, so it never answers a later dialog.
        Thread backup = backupAnswer(project);
        try { openOrCreate(project); }
        finally { backup.interrupt(); }
        // Cleared after opening, so ERRORS only holds what seeding and initialization raise.
        ERRORS.clear();
        MESSAGES.clear();
        // Seeds on the event thread before the panels are built, so they are built from the seeded
        // data.
        if (seed != null) edt(seed);
        return edt(() -> {
            frame.reset();
            frame.initialize();
            if (!ERRORS.isEmpty()) throw new AssertionError("the frame failed to initialize: " + ERRORS);
            if (categoryId == null) return null;
            frame.setCategoryView(categoryId);
            // Returns the category's panel; null when no category was asked for.
            return category(categoryId).getEntityTypeManager().getPresentationDetails().getComponent();
        });
    }

    /** Ends the guard's work until the next show (the next test's dialogs are its own). */
    public static void stopGuard()
    {
        // The guard thread keeps running but scans no windows until the next show.
        s_guarding = false;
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

    /**
     * On the event thread the work runs directly, since invokeAndWait may not be called there.
     * Runtime exceptions and errors, assertion failures among them, reach the caller as they are;
     * checked exceptions are wrapped.
     */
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
        // Walks from the object's own class up through its superclasses; the most derived
        // declaration of the name wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
        {
            try
            {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                // Unchecked cast: a wrong T fails with ClassCastException where the caller assigns
                // the result.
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
            // Labels with no text are skipped; every text found ends with a newline.
            if (c instanceof JLabel && ((JLabel)c).getText() != null) text.append(((JLabel)c).getText()).append('\n');
            if (c instanceof JTextComponent) text.append(((JTextComponent)c).getText()).append('\n');
        }
        return text.toString();
    }

    /** Accepts the program's quick-add questions (up to count of them) as the user's Yes. */
    public static Thread acceptQuickAdds(int count)
    {
        Thread thread = new Thread(() -> {
            int answered = 0;
            long end = System.currentTimeMillis() + 20000;
            // Stops after count dialogs, when the guard stops, or after 20 seconds. Every showing
            // dialog found counts toward count, whether or not the press worked.
            while (answered < count && s_guarding && System.currentTimeMillis() < end)
            {
                for (Window window : Window.getWindows())
                    if (window.isShowing() && window.getClass().getSimpleName().equals("RanchManagerQuickAddDialog"))
                    {
                        // Checked again on the event thread, because the dialog may close between
                        // the scan and the press.
                        try { SwingUtilities.invokeAndWait(() -> { if (window.isShowing()) press(window, "Yes"); }); }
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

    /** A daemon thread that closes the program's error and message dialogs, keeping their text. */
    private static synchronized void startGuard()
    {
        // Set before the null check, so a later show turns an existing guard back on.
        s_guarding = true;
        if (s_guard != null) return;
        s_guard = new Thread(() -> {
            while (true)
            {
                // While stopped or paused it scans an empty array and only sleeps.
                for (Window window : s_guarding && !GUARD_PAUSED ? Window.getWindows() : new Window[0])
                {
                    String name = window.getClass().getSimpleName();
                    if (window.isShowing() && (name.equals("RanchManagerErrorDialog") || name.equals("RanchManagerMessageDialog")))
                    {
                        try
                        {
                            // The text is kept before OK is pressed, which closes the dialog; a
                            // dialog without an OK button is disposed instead.
                            SwingUtilities.invokeAndWait(() -> {
                                if (!window.isShowing()) return;
                                (name.equals("RanchManagerErrorDialog") ? ERRORS : MESSAGES).add(text(window));
                                try { press(window, "OK"); }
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

    /**
     * Answers the program's create-or-open dialog for the project if it is still open after a few
     * seconds (the shared answer can meet the dialog before it is ready under load), so it never
     * stays open; ends when interrupted or after half a minute.
     */
    private static Thread backupAnswer(String project)
    {
        Thread thread = new Thread(() -> {
            long end = System.currentTimeMillis() + 30000;
            // The first five seconds leave the dialog to the shared answer in openOrCreate.
            try { Thread.sleep(5000); } catch (InterruptedException exc) { return; }
            while (System.currentTimeMillis() < end && !Thread.currentThread().isInterrupted())
            {
                for (Window window : Window.getWindows())
                    if (window.isShowing() && window.getClass().getSimpleName().equals("CreateOrOpenDialog"))
                    {
                        try
                        {
                            // Failures are dropped and the dialog is tried again on the next scan,
                            // every half second.
                            SwingUtilities.invokeAndWait(() -> {
                                if (!window.isShowing()) return;
                                typeInto(window, "SelectAllTextField", project);
                                press(window, "OK");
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
}
