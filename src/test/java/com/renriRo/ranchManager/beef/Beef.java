package com.renriRo.ranchManager.beef;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** What the beef tests share: the beef category's panel on a project of their own, and ways to drive it. */
final class Beef
{
    private Beef() { }

    static final String RANCH = "Beef Test Ranch";
    static String project;
    /** The error watch runs only while a beef test has its project open. */
    static volatile boolean watching;
    static final Vector<String> errors = new Vector<String>();
    private static Thread watcher;

    /** Installs the beef category, opens (or creates) the project and shows the beef panel in the frame. */
    static BeefAnimalPanel open(String name)
    {
        // Each open writes the configuration again, so saveAndReopen also reinstalls it.
        com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo config = TestInstallation.install("beef");
        // the registered owner, whom a new project takes as its managing owner
        config.getRegistrationInfo().setOwnerName(RANCH);
        // Stored again, because install stored the configuration before the owner name was set.
        RanchManagerFileSystem.storeConfigurationInfo(config);
        // as the program's open and new project actions do, the shown project's screens are cleaned up first
        com.renriRo.ranchManager.ui.main.RanchManagerFrame frame = TestInstallation.frame();
        edt(() -> frame.cleanUI());
        project = TestInstallation.openOrCreate(name);
        watchErrors();
        errors.clear();
        watching = true;
        // Reset, initialize and category view run together on the event thread, in this order.
        edt(() -> {
            RanchManagerApplication.getApplicationFrame().reset();
            RanchManagerApplication.getApplicationFrame().initialize();
            RanchManagerApplication.getApplicationFrame().setCategoryView("BeefAnimalCategory");
        });
        return panel();
    }

    static BeefAnimalPanel panel()
    {
        return (BeefAnimalPanel)category().getEntityTypeManager().getPresentationDetails().getComponent();
    }

    /** Shows the beef panel's view of that id, as its view selector does, and returns the page. */
    static <T> T view(String viewId)
    {
        com.renriRo.ranchManager.ui.main.ViewIdentifier id =
            new com.renriRo.ranchManager.ui.main.ViewIdentifier("BeefAnimalCategory", viewId, "-1");
        edt(() -> panel().showView(id));
        @SuppressWarnings("unchecked") T page = (T)panel().getView(id);
        return page;
    }

    static DataCategory category()
    {
        return RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
    }

    /** Saves the project and opens it again through the program's own create-or-open path. */
    static BeefAnimalPanel saveAndReopen(String name) throws Exception
    {
        // Saved first, because open resets the model and reads the project back from its file.
        RanchManagerFileSystem.getInstance().saveProject(project);
        return open(name);
    }

    /** Closes the program's error dialogs (which would block the run) and keeps their text. */
    private static synchronized void watchErrors()
    {
        if (watcher != null) return;
        watcher = new Thread(() -> {
            // Weak keys keep disposed windows from being held; the value is when a window was
            // first seen showing.
            java.util.Map<Window, Long> seen = new java.util.WeakHashMap<Window, Long>();
            while (true)
            {
                long now = System.currentTimeMillis();
                for (Window window : watching ? Window.getWindows() : new Window[0])
                {
                    // A hidden window loses its entry, so its timer starts again if it shows once
                    // more.
                    if (!window.isVisible() || !(window instanceof java.awt.Dialog)) { seen.remove(window); continue; }
                    boolean error = window.getClass().getSimpleName().equals("RanchManagerErrorDialog");
                    if (!seen.containsKey(window)) seen.put(window, now);
                    // Error dialogs are closed at once. Any other dialog gets 12 seconds for the
                    // test's own answer threads, then it is closed and recorded as left open.
                    if (!error && now - seen.get(window) < 12000) continue;
                    try
                    {
                        SwingUtilities.invokeAndWait(() -> {
                            // An error dialog's text is read from its private m_message field.
                            String message = error ? String.valueOf((Object)TestInstallation.field(window, "m_message"))
                                : "dialog left open: " + window.getClass().getName() + " " + TestInstallation.text(window);
                            System.err.println("ERROR DIALOG: " + message);
                            errors.add(message);
                            window.setVisible(false);
                            window.dispose();
                        });
                    }
                    catch (Throwable exc) { exc.printStackTrace(); }
                }
                try { Thread.sleep(100); } catch (InterruptedException exc) { return; }
            }
        });
        watcher.setDaemon(true);
        watcher.start();
    }

    static void edt(Runnable run)
    {
        try
        {
            // Unlike TestInstallation.edt, a failure off the event thread comes back wrapped in a
            // RuntimeException.
            if (SwingUtilities.isEventDispatchThread()) run.run();
            else SwingUtilities.invokeAndWait(run);
        }
        catch (Exception exc) { throw new RuntimeException(exc); }
    }

    /** Runs an action on the event thread as a menu pick does; modal dialogs must be answered beforehand. */
    static void run(Action action)
    {
        // The panel is the event source and the command is empty. Because this blocks until the
        // action returns, any modal dialog the action opens must be answered by a thread started
        // beforehand.
        edt(() -> action.actionPerformed(new ActionEvent(panel(), ActionEvent.ACTION_PERFORMED, "")));
    }

    /** The action of that class among the given actions. */
    static Action action(Vector actions, Class<?> type)
    {
        // Returns the first instance in the vector's order; subclasses of type match too.
        for (Object action : actions)
            if (type.isInstance(action)) return (Action)action;
        throw new AssertionError("no " + type.getSimpleName() + " in " + actions);
    }

    /** Selects the animal's row in the page's table; fails if the page does not list it. */
    static void select(BeefAnimalActionSupport page, BeefAnimal animal)
    {
        edt(() -> {
            // The model is updated before the rows are read, so the table lists the current data.
            page.updateModel();
            JTable table = page.getTable();
            for (int row = 0; row < page.getTableModel().getRowCount(); row++)
                if (((BeefAnimal)page.getTableModel().getObjectAt(row)).getUniqueId().equals(animal.getUniqueId()))
                {
                    table.setRowSelectionInterval(row, row);
                    return;
                }
            throw new AssertionError(animal.getDisplayName() + " is not listed");
        });
    }

    /** Picks a value in one of the page's filter fields, as choosing it from the list does. */
    static void filter(Object page, String field, String value)
    {
        edt(() -> {
            com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField box = TestInstallation.field(page, field);
            // Sets the text, then fires the page's actionPerformed as a pick from the list would;
            // the page must be an ActionListener.
            box.setText(value);
            ((java.awt.event.ActionListener)page).actionPerformed(new ActionEvent(box, ActionEvent.ACTION_PERFORMED, ""));
        });
    }

    static Vector<String> listed(BeefAnimalActionSupport page)
    {
        Vector<String> names = new Vector<String>();
        edt(() -> {
            page.updateModel();
            for (int row = 0; row < page.getTableModel().getRowCount(); row++)
                names.add(((BeefAnimal)page.getTableModel().getObjectAt(row)).getDisplayName());
        });
        return names;
    }

    /** Stores an animal owned by the project's owner, as a committed entry. */
    static BeefAnimal animal(String displayName, int gender, int birthYear)
    {
        return animal(displayName, gender, birthYear, a -> { });
    }

    static BeefAnimal animal(String displayName, int gender, int birthYear, Consumer<BeefAnimal> more)
    {
        BeefAnimal animal = new BeefAnimal();
        Date birth = new Date();
        birth.setYear(birthYear);
        // Month and day are fixed, so only the year varies between test animals.
        birth.setMonth(3);
        birth.setDay(15);
        animal.setBirthDate(birth);
        animal.setDisplayName(displayName);
        animal.setGender(gender);
        animal.setOwner("0");
        animal.setBreed(breed());
        // "-1" is the same id lookupIDByEntity gives for no match.
        animal.setSire("-1");
        animal.setDam("-1");
        animal.setSurrogateDam("-1");
        // Runs before the id is given and the animal is stored, so it can change any field.
        more.accept(animal);
        edt(() -> {
            animal.setUniqueId(category().getNextSequenceNumber());
            try { category().addEntity(animal); }
            catch (Exception exc) { throw new RuntimeException(exc); }
            // The add is committed on the event thread together with the id and the add itself.
            TransactionManager.commitTransaction("add " + displayName);
        });
        // Returns the stored copy, not the object built here.
        return reload(animal);
    }

    /** Adds an owner (not managed) of that name to the project. */
    static String owner(String name)
    {
        DataCategory owners = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        com.renriRo.ranchManager.data.owner.Owner owner = new com.renriRo.ranchManager.data.owner.Owner(owners.getNextSequenceNumber());
        owner.setName(name);
        edt(() -> {
            try { owners.addEntity(owner); }
            catch (Exception exc) { throw new RuntimeException(exc); }
            TransactionManager.commitTransaction("add owner");
        });
        return owner.getUniqueId();
    }

    /** The project's breed for test animals (added on first use). */
    static String breed()
    {
        DataCategory breeds = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory");
        // A breed with only its name is used to look up an existing entity.
        com.renriRo.ranchManager.data.breed.Breed breed = new com.renriRo.ranchManager.data.breed.Breed();
        breed.setName("Beef Test Angus");
        String id = breeds.lookupIDByEntity(breed);
        // Reuses the breed if one is already stored, so every test animal shares the same breed.
        if (!id.equals("-1")) return id;
        breed.setUniqueId(breeds.getNextSequenceNumber());
        edt(() -> {
            try { breeds.addEntity(breed); }
            catch (Exception exc) { throw new RuntimeException(exc); }
            TransactionManager.commitTransaction("add breed");
        });
        return breed.getUniqueId();
    }

    static BeefAnimal reload(BeefAnimal animal)
    {
        return (BeefAnimal)category().loadEntity(animal.getUniqueId());
    }

    static BeefAnimal find(String displayName)
    {
        for (Enumeration ids = category().getEntityIds(); ids.hasMoreElements();)
        {
            BeefAnimal animal = (BeefAnimal)category().loadEntity((String)ids.nextElement());
            if (displayName.equals(animal.getDisplayName())) return animal;
        }
        return null;
    }

    static int year()
    {
        return RanchManagerApplication.getApplicationFrame().getCurrentYear();
    }

    /** Answers each of up to n dialogs of that class, one after the other, within 30 seconds. */
    static Thread answerEach(String dialogClass, int n, Consumer<Window> action)
    {
        Thread thread = new Thread(() -> {
            // Weak set of windows already answered: each dialog is answered once, and n counts
            // distinct windows.
            java.util.Set<Window> done = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<Window, Boolean>());
            long end = System.currentTimeMillis() + 30000;
            while (done.size() < n && System.currentTimeMillis() < end)
            {
                for (Window window : Window.getWindows())
                    if (window.isShowing() && !done.contains(window) && window.getClass().getSimpleName().equals(dialogClass))
                    {
                        done.add(window);
                        // A failed answer ends this thread by throwing.
                        try { SwingUtilities.invokeAndWait(() -> action.accept(window)); }
                        catch (Exception exc) { throw new RuntimeException(exc); }
                    }
                try { Thread.sleep(50); } catch (InterruptedException exc) { return; }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** Sets the named field (of the dialog or any panel in it) as a user would: text, date (y-m-d), list pick or tick. */
    static void fill(Container dialog, String field, Object value)
    {
        Vector<Component> holders = TestInstallation.all(dialog, new Vector<Component>());
        // The dialog itself comes first, then its components depth-first; the first holder that
        // declares the field is used, and the superclass walk stops before Object.
        holders.add(0, dialog);
        for (Component holder : holders)
            for (Class<?> type = holder.getClass(); type != null && type != Object.class; type = type.getSuperclass())
            {
                Field f;
                try { f = type.getDeclaredField(field); }
                catch (NoSuchFieldException exc) { continue; }
                f.setAccessible(true);
                Object target;
                try { target = f.get(holder); }
                catch (IllegalAccessException exc) { throw new RuntimeException(exc); }
                // Checked in this order and the first match wins. A null value clicks a button, a
                // check box included; a Time or Date value calls setTime or setDate on the target;
                // any other value follows the target's type.
                if (target instanceof AbstractButton && value == null)
                    ((AbstractButton)target).doClick();
                else if (value instanceof com.renriRo.ranchManager.data.model.Time)
                    invoke(target, "setTime", value);
                else if (value instanceof Date)
                    invoke(target, "setDate", value);
                else if (target instanceof com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField)
                    ((com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField)target).setText((String)value);
                else if (target instanceof javax.swing.JCheckBox)
                    ((javax.swing.JCheckBox)target).setSelected((Boolean)value);
                else if (target instanceof JTextComponent)
                    ((JTextComponent)target).setText((String)value);
                else throw new AssertionError(field + " is a " + target);
                // Only the first field found is set.
                return;
            }
        throw new AssertionError("no field " + field + " in " + dialog.getClass().getSimpleName());
    }

    /** Clicks the button held in the named field. */
    static void click(Container dialog, String field)
    {
        fill(dialog, field, null);
    }

    static Date date(int year, int month, int day)
    {
        Date date = new Date();
        date.setYear(year);
        date.setMonth(month);
        date.setDay(day);
        return date;
    }

    /** The animal's events of that class, from the stored record. */
    static Vector<Object> events(BeefAnimal animal, Class<?> type)
    {
        Vector<Object> found = new Vector<Object>();
        for (Object event : reload(animal).getAnimalEventData())
            if (type.isInstance(event)) found.add(event);
        return found;
    }

    /** Picks the action of that class from the page's actions menu for the selected animal, answering its dialog. */
    static void act(BeefAnimalActionSupport page, BeefAnimal animal, Class<?> actionType, String dialogClass, Consumer<Window> answer)
        throws InterruptedException
    {
        select(page, animal);
        Vector actions = (Vector)invoke(page, "getActions");
        // The answer thread starts before the action, because run blocks while the action's dialog
        // is open.
        Thread answering = TestInstallation.answer(dialogClass, answer);
        run(action(actions, actionType));
        // Waits 35 seconds, longer than the answer's own 30 seconds.
        answering.join(35000);
    }

    static Object invoke(Object target, String method, Object arg)
    {
        // The first public one-argument method of that name whose parameter type accepts arg's
        // class is used; a null arg matches none.
        for (java.lang.reflect.Method m : target.getClass().getMethods())
            if (m.getName().equals(method) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(arg))
            {
                try { return m.invoke(target, arg); }
                catch (ReflectiveOperationException exc) { throw new RuntimeException(exc); }
            }
        throw new AssertionError("no " + method);
    }

    static Object invoke(Object target, String method)
    {
        try { return target.getClass().getMethod(method).invoke(target); }
        catch (ReflectiveOperationException exc) { throw new RuntimeException(exc); }
    }

    static void joinAll(Thread... threads) throws InterruptedException
    {
        // Each thread gets up to 35 seconds, one after the other.
        for (Thread t : threads) t.join(35000);
    }
}
