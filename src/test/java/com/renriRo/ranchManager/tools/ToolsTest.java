/*
 * Each tool runs as a separate Java process with its home folder set to a fresh temporary
 * directory, and the test then reads the configuration it wrote through
 * RanchManagerFileSystem.loadConfigurationInfo. The checks cover category ids, the registration
 * code and the purebred modules. The CD tool is the exception: it is built on the Swing event
 * thread, its message dialog is answered with OK, and the test waits for its window to close. The
 * last test writes a configuration file by hand in the stored layout and reads it back.
 */
package com.renriRo.ranchManager.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerCategory;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.RMFileStream;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.vendorInit.main.PrepareRanchManagerCDApplication;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The installer, the purebred module installer and the vendor CD tool, each started as its own program. */
public class ToolsTest
{
    /**
     * Starts the child with the running JVM's java binary and class path, so it sees the same
     * classes. Setting user.home makes the installer write under home/Documents/RMOpen.
     */
    private static int run(File home, String mainClass, String... args) throws Exception
    {
        Vector<String> command = new Vector<String>(Arrays.asList(
            System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
            "-cp", System.getProperty("java.class.path"), mainClass));
        command.addAll(Arrays.asList(args));
        // inheritIO sends the child's output to the test console, so no unread pipe can fill up
        // and stall the child.
        Process process = new ProcessBuilder(command).inheritIO().start();
        // Fails if the child runs past 60 seconds. exitValue is only reached once the process has
        // ended; on a running process it would throw.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return process.exitValue();
    }

    private static Vector<String> ids(RanchManagerConfigurationInfo config)
    {
        Vector<String> ids = new Vector<String>();
        // Keeps the order of the registration categories, so tests can compare them with an
        // ordered list.
        for (Object category : config.getRegistrationCategories()) ids.add(((RanchManagerCategory)category).getCategoryId());
        return ids;
    }

    @Test
    public void installerLaysOutAnUnregisteredConfiguration() throws Exception
    {
        File home = Files.createTempDirectory("installer").toFile();
        assertEquals(0, run(home, "com.renriRo.ranchManager.data.install.RanchManagerInstaller"));
        RanchManagerConfigurationInfo config =
            RanchManagerFileSystem.loadConfigurationInfo(home + "/Documents/RMOpen");
        assertEquals(Arrays.asList("BeefAnimalCategory", "OwnerCategory", "BreedCategory", "JournalCategory"), ids(config));
        // A blank registration code, after trimming, marks the configuration as unregistered.
        assertEquals("", config.getRegistrationInfo().getRegistrationCode().trim());
    }

    @Test
    public void installedPurebredModuleIsListedByTheProgram() throws Exception
    {
        File home = Files.createTempDirectory("module").toFile();
        assertEquals(0, run(home, "com.renriRo.ranchManager.data.install.RanchManagerInstaller"));
        String folder = home + "/Documents/RMOpen";
        assertEquals(0, run(home, "com.renriRo.ranchManager.vendorInit.main.InstallPurebredModule", folder,
                            "Sheep Purebred Module", "com.renriRo.ranchManager.ui.sheep.purebred.DefaultPurebredManager"));
        // An unknown manager class makes the module installer exit with 1. The module list checked
        // below shows that this failed run added nothing.
        assertEquals(1, run(home, "com.renriRo.ranchManager.vendorInit.main.InstallPurebredModule", folder,
                            "No Such Module", "com.renriRo.ranchManager.NoSuchManager"));

        RanchManagerConfigurationInfo config = RanchManagerFileSystem.loadConfigurationInfo(folder);
        // Puts the loaded modules into the application's static field, so getPurebredModuleNames
        // lists them without the program having started.
        TestInstallation.setStatic("m_purebredModules", config.getPurebredModules());
        assertEquals(Arrays.asList("Default Purebred Module", "Gelbvieh Purebred Module", "Sheep Purebred Module"),
                     Arrays.asList(RanchManagerApplication.getPurebredModuleNames()));
    }

    @Test
    public void cdToolWritesTheVendorsConfigurationIntoTheGivenFolder() throws Exception
    {
        File folder = Files.createTempDirectory("cd").toFile();
        // Registered before the tool is built, so any message dialog it shows is answered by
        // pressing OK.
        TestInstallation.answer("RanchManagerMessageDialog", dialog -> TestInstallation.press(dialog, "OK"));
        PrepareRanchManagerCDApplication[] tool = new PrepareRanchManagerCDApplication[1];
        SwingUtilities.invokeAndWait(() -> tool[0] = new PrepareRanchManagerCDApplication(folder.getPath()));
        SwingUtilities.invokeAndWait(() -> TestInstallation.press(tool[0], "OK"));
        // Polls every 50 ms for up to 20 seconds until the tool's window is disposed. After the
        // timeout the asserts run anyway.
        long end = System.currentTimeMillis() + 20000;
        while (tool[0].isDisplayable() && System.currentTimeMillis() < end) Thread.sleep(50);

        // The configuration is staged under staging/WinRoot/RanchManager/data, while
        // VendorInitData.dat goes to the folder's own data directory.
        File staged = new File(folder, "staging/WinRoot/RanchManager/data");
        assertTrue(new File(folder, "data/VendorInitData.dat").exists());
        RanchManagerConfigurationInfo config = RanchManagerFileSystem.loadConfigurationInfo(staged.getPath());
        Vector<String> ids = ids(config);
        // containsAll lets the vendor configuration have more categories than these. The message
        // shows the ids actually found.
        assertTrue(ids.toString(), ids.containsAll(Arrays.asList("BeefAnimalCategory", "GoatAnimalCategory", "OwnerCategory",
                                                                  "LocationCategory", "AccountCategory", "JournalCategory")));
        assertTrue(config.getRegistrationInfo().getRegistrationCode().startsWith("RM-"));
    }

    /** A new configuration, its purebred modules never set, is stored whole and reads back with none. */
    @Test
    public void aNewConfigurationWithoutPurebredModulesIsStoredWhole() throws Exception
    {
        File folder = Files.createTempDirectory("config").toFile();
        RandomAccessFile out = new RandomAccessFile(new File(folder, "RanchManagerConfiguration.dat"), "rw");
        try
        {
            // the layout storeConfigurationInfo writes: the version, then the configuration
            out.writeLong(RanchManagerDataModel.getConfigurationInfoVersion());
            // A configuration straight from its constructor, with no setter called.
            new RanchManagerConfigurationInfo().writeObject(new RMFileStream(out));
        }
        finally
        {
            out.close();
        }
        RanchManagerConfigurationInfo config = RanchManagerFileSystem.loadConfigurationInfo(folder.getPath());
        // The modules come back as an empty array rather than null.
        assertEquals(0, config.getPurebredModules().length);
        assertEquals("none", config.getPreviouslyLoadedProject());
    }
}
