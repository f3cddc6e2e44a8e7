package com.renriRo.ranchManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;

import java.io.File;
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
        assertTrue(new File(path).exists());

        DataCategory owners = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        // The owner's id is the category's next sequence number, taken before the owner is added.
        Owner owner = new Owner(owners.getNextSequenceNumber());
        owner.setName("Jane Rancher");
        owner.setBusinessName("Dry Creek Ranch");
        owners.addEntity(owner);
        RanchManagerFileSystem.getInstance().saveProject(path);

        // Opening the same name again must give back the same file, and openOrCreate resets the
        // model first, so the owner found below can only come from the saved file.
        assertEquals(path, TestInstallation.openOrCreate("OwnerHerd"));
        owners = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        String found = null;
        for (Enumeration ids = owners.getEntityIds(); ids.hasMoreElements();)
        {
            Owner loaded = (Owner)owners.loadEntity((String)ids.nextElement());
            if ("Jane Rancher".equals(loaded.getName())) found = loaded.getBusinessName();
        }
        assertEquals("Dry Creek Ranch", found);
    }
}
