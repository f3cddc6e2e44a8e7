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

    static String project;
    static final Vector<String> errors = new Vector<String>();
    private static Thread watcher;

    /** Installs the beef category, opens (or creates) the project and shows the beef panel in the frame. */
    static BeefAnimalPanel open(String name)
    {
        TestInstallation.install("beef");
        project = TestInstallation.openOrCreate(name);
        watchErrors();
        errors.clear();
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

    static DataCategory category()
    {
        return RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
    }

    /** Saves the project and opens it again through the program's own create-or-open path. */
    static BeefAnimalPanel saveAndReopen(String name) throws Exception
    {
        RanchManagerFileSystem.getInstance().saveProject(project);
        return open(name);
    }

    /** Closes the program's error dialogs (which would block the run) and keeps their text. */
    private static synchronized void watchErrors()
    {
        if (watcher != null) return;
        watcher = new Thread(() -> {
            while (true)
            {
                for (Window window : Window.getWindows())
                    if (window.isShowing() && window.getClass().getSimpleName().equals("RanchManagerErrorDialog"))
                    {
                        try
                        {
                            SwingUtilities.invokeAndWait(() -> {
                                errors.add(String.valueOf(get(window, "m_message")));
                                press(window, "OK");
                            });
                        }
                        catch (Exception exc) { }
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
            if (SwingUtilities.isEventDispatchThread()) run.run();
            else SwingUtilities.invokeAndWait(run);
        }
        catch (Exception exc) { throw new RuntimeException(exc); }
    }

    /** Runs an action on the event thread as a menu pick does; modal dialogs must be answered beforehand. */
    static void run(Action action)
    {
        edt(() -> action.actionPerformed(new ActionEvent(panel(), ActionEvent.ACTION_PERFORMED, "")));
    }

    /** The action of that class among the given actions. */
    static Action action(Vector actions, Class<?> type)
    {
        for (Object action : actions)
            if (type.isInstance(action)) return (Action)action;
        throw new AssertionError("no " + type.getSimpleName() + " in " + actions);
    }

    /** Selects the animal's row in the page's table; fails if the page does not list it. */
    static void select(BeefAnimalActionSupport page, BeefAnimal animal)
    {
        edt(() -> {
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
        BeefAnimal animal = new BeefAnimal();
        Date birth = new Date();
        birth.setYear(birthYear);
        birth.setMonth(3);
        birth.setDay(15);
        animal.setBirthDate(birth);
        animal.setDisplayName(displayName);
        animal.setGender(gender);
        animal.setOwner("0");
        animal.setBreed("-1");
        animal.setSire("-1");
        animal.setDam("-1");
        animal.setSurrogateDam("-1");
        edt(() -> {
            animal.setUniqueId(category().getNextSequenceNumber());
            try { category().addEntity(animal); }
            catch (Exception exc) { throw new RuntimeException(exc); }
            TransactionManager.commitTransaction("add " + displayName);
        });
        return reload(animal);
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

    @SuppressWarnings("unchecked")
    static <T> T get(Object object, String field)
    {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass())
        {
            try
            {
                Field f = type.getDeclaredField(field);
                f.setAccessible(true);
                return (T)f.get(object);
            }
            catch (NoSuchFieldException exc) { }
            catch (IllegalAccessException exc) { throw new RuntimeException(exc); }
        }
        throw new AssertionError("no field " + field + " in " + object.getClass());
    }

    /** Answers the next dialog of that class on another thread. */
    static Thread answer(String dialogClass, Consumer<Window> action)
    {
        return TestInstallation.answer(dialogClass, action);
    }

    static void press(Container root, String text)
    {
        TestInstallation.press(root, text);
    }

    static Vector<Component> all(Container root)
    {
        Vector<Component> into = new Vector<Component>();
        collect(root, into);
        return into;
    }

    private static void collect(Container root, Vector<Component> into)
    {
        for (Component c : root.getComponents())
        {
            into.add(c);
            if (c instanceof Container) collect((Container)c, into);
        }
    }

    static void joinAll(Thread... threads) throws InterruptedException
    {
        for (Thread t : threads) t.join(35000);
    }
}
