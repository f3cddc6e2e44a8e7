package com.renriRo.ranchManager.goat;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.fileSystem.PurebredModule;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.lang.reflect.Field;

/**
 * Opens a project for the goat and swine tests with the species installed and the default
 * purebred module only, and shows the category in the program's frame (TestInstallation.show).
 */
public final class GoatDriver
{
    /**
     * Only static helpers; never instantiated.
     */
    private GoatDriver() { }

    /** Base of the goat and swine tests: the dialog guard works only while one of them runs. */
    public static class Base
    {
        @org.junit.After
        public void stopGuard()
        {
            TestInstallation.stopGuard();
        }
    }

    /** Opens (or creates) the project with the species installed and shows the category. */
    public static Object open(String species, String project, String categoryId)
    {
        return open(species, project, categoryId, null);
    }

    /** As open, running seed on the loaded model before the frame builds its category panels. */
    public static Object open(String species, String project, String categoryId, Runnable seed)
    {
        RanchManagerConfigurationInfo config = TestInstallation.install(species);
        // as the program's registration writes them: the default purebred module
        PurebredModule[] modules = { new PurebredModule("Default Purebred Module", "com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager") };
        // The configuration is stored with exactly one purebred module.
        config.setPurebredModules(modules);
        RanchManagerFileSystem.storeConfigurationInfo(config);
        try
        {
            // The application's static m_purebredModules is set to the same array. Null is passed
            // as the target because the field is static.
            Field f = RanchManagerApplication.class.getDeclaredField("m_purebredModules");
            f.setAccessible(true);
            f.set(null, modules);
        }
        catch (ReflectiveOperationException exc) { throw new RuntimeException(exc); }
        // Showing comes last, so the frame is built with the module list already in place.
        return TestInstallation.show(project, categoryId, seed);
    }
}
