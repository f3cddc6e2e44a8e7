package com.renriRo.ranchManager;

import com.renriRo.ranchManager.data.fileSystem.PurebredModule;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerCategory;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * What the tests share: an installation in the test user's data folder (pom: user.home is
 * target/test-home) whose configuration names the data categories, as the program has them
 * after its registration check; its registration code stays empty, so the program's own start
 * still asks to register. And a driver that answers the program's modal dialogs.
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
            String cap = Character.toUpperCase(species.charAt(0)) + species.substring(1);
            categories.add(category(cap + "AnimalCategory", "data." + species + "." + cap + "Animal",
                                    "data." + species + "." + cap + "AnimalTypeManager"));
        }
        categories.add(category("OwnerCategory", "data.owner.Owner", "data.owner.OwnerTypeManager"));
        for (String species : animalCategories)
        {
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
        setStatic("m_configurationInfo", config);
        // as main goes on after the check: the standard purebred modules, then the list it keeps
        try
        {
            java.lang.reflect.Method add = RanchManagerApplication.class.getDeclaredMethod(
                "addPurebredModules", RanchManagerConfigurationInfo.class);
            add.setAccessible(true);
            add.invoke(null, config);
        }
        catch (ReflectiveOperationException exc) { throw new RuntimeException(exc); }
        setStatic("m_purebredModules", config.getPurebredModules());
        return config;
    }

    /** The program's frame, shown and known to the application, as main makes it after the check. */
    public static RanchManagerFrame frame()
    {
        if (RanchManagerApplication.getApplicationFrame() == null || !RanchManagerApplication.getApplicationFrame().isDisplayable())
        {
            RanchManagerFrame[] made = new RanchManagerFrame[1];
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
        RanchManagerDataModel.getInstance().reset();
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
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end)
            {
                for (Window window : Window.getWindows())
                {
                    if (window.isShowing() && window.getClass().getSimpleName().equals(windowClass))
                    {
                        // a dialog still building its contents is tried again until the time is up
                        try { SwingUtilities.invokeAndWait(() -> action.accept(window)); return; }
                        catch (Exception exc) { if (System.currentTimeMillis() > end - 1000) throw new RuntimeException(exc); }
                    }
                }
                try { Thread.sleep(50); } catch (InterruptedException exc) { return; }
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    public static void typeInto(Container root, String fieldClass, String text)
    {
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
        for (Component c : all(root, new Vector<Component>()))
            if (c instanceof AbstractButton && buttonText.equalsIgnoreCase(((AbstractButton)c).getText()))
            {
                ((AbstractButton)c).setEnabled(true);
                ((AbstractButton)c).doClick();
                return;
            }
        throw new AssertionError("no button " + buttonText);
    }

    private static Vector<Component> all(Container root, Vector<Component> into)
    {
        for (Component c : root.getComponents())
        {
            into.add(c);
            if (c instanceof Container) all((Container)c, into);
        }
        return into;
    }
}
