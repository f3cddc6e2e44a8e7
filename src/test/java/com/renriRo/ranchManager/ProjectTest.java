/*
 * Checks that owner data survives a save and a reopen, and that loading an older second project
 * into a main project keeps the main project's owners out of the second. Each test installs
 * through TestInstallation and opens or creates a project by name. It edits a category taken from
 * the singleton data model, saves through the singleton file system, then reopens the project and
 * reads the category again. Because the data lives in these singletons, each check fetches the
 * category again after reopening.
 */
package com.renriRo.ranchManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Enumeration;

import org.junit.Test;

/** The start's job behind the registration check: a new project with an owner, saved and opened again. */
public class ProjectTest
{
    @Test
    public void newProjectWithOwnerIsSavedAndOpenedAgain() throws Exception
    {
        TestInstallation.install();
        String path = TestInstallation.openOrCreate("OwnerHerd");
        // The returned path must already name a file on disk before anything has been saved.
        assertTrue(new File(path).exists());

        DataCategory owners = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        // The owner takes its identifier from the category's next sequence number before it is
        // added to the category.
        Owner owner = new Owner(owners.getNextSequenceNumber());
        owner.setName("Jane Rancher");
        owner.setBusinessName("Dry Creek Ranch");
        owners.addEntity(owner);
        RanchManagerFileSystem.getInstance().saveProject(path);

        // Opening the same name a second time must resolve to the same file path.
        assertEquals(path, TestInstallation.openOrCreate("OwnerHerd"));
        // The category is fetched again so the check reads the reopened data, not the reference
        // taken before the save.
        owners = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        String found = null;
        for (Enumeration ids = owners.getEntityIds(); ids.hasMoreElements();)
        {
            Owner loaded = (Owner)owners.loadEntity((String)ids.nextElement());
            // Owners are matched by name because the test keeps no identifier, and the matching
            // owner's business name is what must come back.
            if ("Jane Rancher".equals(loaded.getName())) found = loaded.getBusinessName();
        }
        assertEquals("Dry Creek Ranch", found);
    }

    @Test
    public void olderSecondProjectKeepsItsOwnDataWhenLoaded() throws Exception
    {
        TestInstallation.install("camelid");
        // Deletes both file kinds of both projects, so neither project starts from files left by
        // an earlier run.
        for (String project : new String[] { "SecondHerd", "MainHerd" })
            for (String ext : new String[] { ".rhp", ".rhb" })
                new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, project + ext).delete();
        String second = TestInstallation.openOrCreate("SecondHerd");
        // the second project's (empty) camelid category as the version before stored it
        try (RandomAccessFile file = new RandomAccessFile(second, "rw"))
        {
            // The leading int is skipped, the category name must be the first string, and the
            // eight bytes written next hold 19.
            file.readInt();
            assertEquals("CamelidAnimalCategory", file.readUTF());
            file.writeLong(19);
        }

        String path = TestInstallation.openOrCreate("MainHerd");
        DataCategory owners = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        Owner owner = new Owner(owners.getNextSequenceNumber());
        owner.setName("Main Rancher");
        owners.addEntity(owner);
        RanchManagerFileSystem.getInstance().saveProject(path);
        // The main project is saved first and only then has the altered second project loaded into
        // it.
        RanchManagerFileSystem.getInstance().loadSecondProject(second);

        TestInstallation.openOrCreate("SecondHerd");
        // No owner in the reopened second project may carry the main project's owner name.
        for (Object loaded : TestInstallation.entities("OwnerCategory"))
            assertTrue(!"Main Rancher".equals(((Owner)loaded).getName()));
    }
}
