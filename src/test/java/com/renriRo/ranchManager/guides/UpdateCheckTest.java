/*
 * Serves a posted build from a temporary folder on the port the update URL names, and checks that
 * the program's update check calls the first posted build an update and the second one not new.
 * With no site running, the same check must report a failure.
 */
package com.renriRo.ranchManager.guides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.ui.guides.UpdatesSummaryGuidePage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import updateSite.UpdateSite;

/** The update check against the update site stand-in that ranchManager.updateUrl points at (pom). */
public class UpdateCheckTest
{
    /**
     * Writing build.txt before each check changes what the site posts, so the two checks in one
     * test see different builds.
     */
    private static int check(File folder, String postedBuild) throws Exception
    {
        Files.write(new File(folder, "build.txt").toPath(), postedBuild.getBytes());
        return UpdatesSummaryGuidePage.checkForUpdate();
    }

    @Test
    public void newerPostedBuildIsAnUpdateAndTheSameBuildIsNot() throws Exception
    {
        TestInstallation.install();
        File folder = Files.createTempDirectory("updates").toFile();
        int port = Integer.parseInt(UpdatesSummaryGuidePage.UPDATE_SITE.replaceAll(".*:(\\d+)/.*", "$1"));
        UpdateSite site = new UpdateSite(port, folder);
        try
        {
            assertEquals(UpdatesSummaryGuidePage.UPDATE_AVAILABLE, check(folder, "20261201-A"));
            assertEquals(UpdatesSummaryGuidePage.UPDATE_NOT_NEW, check(folder, "20191106-A"));
        }
        finally { site.stop(); }
        // The site's registrations file, read after it stops, must name the build posted at the
        // second check.
        assertTrue(new String(Files.readAllBytes(new File(folder, "registrations.txt").toPath())).contains("20191106-A"));
    }

    @Test
    public void unreachableSiteFailsTheCheck()
    {
        TestInstallation.install();
        assertEquals(UpdatesSummaryGuidePage.UPDATE_FAILED, UpdatesSummaryGuidePage.checkForUpdate());
    }
}
