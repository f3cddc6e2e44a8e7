package com.renriRo.ranchManager.ui.beef.associationInterface;

import static com.renriRo.ranchManager.TestInstallation.category;
import static com.renriRo.ranchManager.TestInstallation.edt;

import associationSites.AssociationSitesStandInServer;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * What the breed association import tests share: the association query-site stand-in on the port
 * the pom points the program at, a project with the beef category shown and a breed to import
 * into, the event thread, and a guard that closes the program's error dialogs (keeping their
 * texts) so that none stays open.
 */
public final class AssociationImports
{
    /**
     * Holds static members only.
     */
    private AssociationImports() { }

    /** Texts of the error dialogs closed by the guard since the last project was opened. */
    public static final Vector<String> ERRORS = new Vector<String>();

    /**
     * Started at most once per JVM; see startGuard.
     */
    private static Thread s_guard;

    /**
     * Added to the project names of this run: the test folder outlives a run, and each test
     * imports into a project of its own that has no animals yet.
     */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000000L, 36);

    /** Starts the stand-in on the port of ranchManager.ahaUrl (…/asaUrl, …) as the pom sets them. */
    public static AssociationSitesStandInServer startSites() throws Exception
    {
        // Looked up from the working directory first, then under the Maven basedir property, or
        // "." when that property is not set.
        File data = new File(AssociationSitesStandInServer.DEFAULT_DATA);
        if (!data.exists())
            data = new File(System.getProperty("basedir", "."), AssociationSitesStandInServer.DEFAULT_DATA);
        AssociationSitesStandInServer server = new AssociationSitesStandInServer(data);
        server.start(AssociationSitesStandInServer.DEFAULT_PORT);
        return server;
    }

    /**
     * Opens (or creates) the project with the beef category shown, as the program shows it (which
     * builds the beef offspring index), and returns the breed of that name with that purebred
     * module (manager class), added if missing.
     * The project is this run's project of that name.
     */
    public static Breed open(String project, String breedName, String purebredManager)
    {
        // The guard starts before installing, so dialogs shown while opening are closed. ERRORS is
        // cleared after opening, so those texts are dropped. The frame is reset and shown on the
        // event thread.
        startGuard();
        TestInstallation.install("beef");
        RanchManagerFrame frame = TestInstallation.frame();
        TestInstallation.openOrCreate(project + RUN);
        ERRORS.clear();
        edt(() -> {
            frame.reset();
            frame.initialize();
            frame.setCategoryView("BeefAnimalCategory");
            return null;
        });
        return breed(breedName, purebredManager);
    }

    /** The project's breed of that name, added with that purebred module if missing. */
    public static Breed breed(String breedName, String purebredManager)
    {
        return edt(() -> {
            DataCategory breeds = category("BreedCategory");
            // Loads every breed until one with that name is found, and only then adds a new one.
            for (Enumeration ids = breeds.getEntityIds(); ids.hasMoreElements();)
            {
                Breed breed = (Breed)breeds.loadEntity((String)ids.nextElement());
                if (breedName.equals(breed.getName())) return breed;
            }
            Breed breed = new Breed();
            breed.setUniqueId(breeds.getNextSequenceNumber());
            breed.setName(breedName);
            breed.setPurebredManagerClassName(purebredManager);
            breeds.addEntity(breed);
            return breed;
        });
    }

    /** Saves the open project to its file and opens it again through the program's own path. */
    public static void saveAndReopen(String project)
    {
        // Save failures are rethrown unchecked. Reopening then takes the same steps as open(),
        // without the breed.
        try { RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName()); }
        catch (Exception exc) { throw new RuntimeException(exc); }
        startGuard();
        TestInstallation.install("beef");
        RanchManagerFrame frame = TestInstallation.frame();
        TestInstallation.openOrCreate(project + RUN);
        ERRORS.clear();
        edt(() -> {
            frame.reset();
            frame.initialize();
            frame.setCategoryView("BeefAnimalCategory");
            return null;
        });
    }

    /** The beef animals of the project with that registration number. */
    public static Vector<BeefAnimal> withRegistration(String registration)
    {
        Vector<BeefAnimal> found = new Vector<BeefAnimal>();
        DataCategory animals = category("BeefAnimalCategory");
        for (Enumeration ids = animals.getEntityIds(); ids.hasMoreElements();)
        {
            BeefAnimal animal = (BeefAnimal)animals.loadEntity((String)ids.nextElement());
            if (registration.equals(animal.getPurebredData().getRegistrationNumber()))
                found.add(animal);
        }
        return found;
    }

    /** The one beef animal with that registration number; fails if there is none or more. */
    public static BeefAnimal animal(String registration)
    {
        Vector<BeefAnimal> found = withRegistration(registration);
        // Fails on none or several, with the count in the message.
        if (found.size() != 1)
            throw new AssertionError(found.size() + " animals registered as " + registration);
        return found.get(0);
    }

    /** The number of beef animals in the project. */
    public static int count()
    {
        int count = 0;
        // The update step advances the enumeration, so ids are counted without loading any animal.
        for (Enumeration ids = category("BeefAnimalCategory").getEntityIds(); ids.hasMoreElements(); ids.nextElement())
            count++;
        return count;
    }

    /** Closes every error dialog the program shows, keeping its text in ERRORS. */
    private static synchronized void startGuard()
    {
        // The synchronized null check starts a single guard. As a daemon thread it does not keep
        // the JVM alive, and an interrupt ends it.
        if (s_guard != null) return;
        s_guard = new Thread(() -> {
            while (true)
            {
                for (Window window : Window.getWindows())
                {
                    // Matched by simple class name.
                    if (window.isShowing() && window.getClass().getSimpleName().equals("RanchManagerErrorDialog"))
                    {
                        try
                        {
                            SwingUtilities.invokeAndWait(() -> {
                                // Checked again on the event thread: the dialog may have closed
                                // since the poll, and a closed dialog is neither recorded nor
                                // recorded twice.
                                if (!window.isShowing()) return;
                                ERRORS.add(String.valueOf(field(window, "m_message")));
                                window.setVisible(false);
                                window.dispose();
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
     * Walks up the superclasses so inherited private fields are found. Returns null when no class
     * declares the field, and the guard then records the text "null".
     */
    private static Object field(Object object, String name)
    {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass())
        {
            try
            {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            }
            catch (NoSuchFieldException exc) { }
            catch (IllegalAccessException exc) { throw new RuntimeException(exc); }
        }
        return null;
    }
}
