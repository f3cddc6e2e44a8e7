package com.renriRo.ranchManager.sheep;

import com.renriRo.ranchManager.TestInstallation;

/**
 * Opens a project for the sheep, wildlife, equine, camelid and canine tests with the species
 * installed, and shows the category in the program's frame (TestInstallation.show).
 */
public final class SpeciesDriver
{
    /**
     * Static helpers only; never instantiated.
     */
    private SpeciesDriver() { }

    /** Opens (or creates) the project with the species installed and shows the category. */
    public static Object open(String species, String project, String categoryId)
    {
        // Without a seed, nothing runs on the model before the panels are built.
        return open(species, project, categoryId, null);
    }

    /** As open, running seed on the loaded model before the frame builds its category panels. */
    public static Object open(String species, String project, String categoryId, Runnable seed)
    {
        // the installation with the default module and the standard modules main adds after the
        // check (the wildlife modules among them)
        TestInstallation.install(species);
        return TestInstallation.show(project, categoryId, seed);
    }
}
