/*
 * Checks the Perform Synch menu item between a master and one device that share a single data
 * folder. Each side's copy of the project is swapped in and out of that folder by copying it to
 * and from its own machine folder. The order of the copy, asMaster/asDevice and open calls
 * therefore decides which copy each step works on. The device receives the shared project through
 * the synch, and then each side synchronizes once while the owner lists are compared.
 */
package com.renriRo.ranchManager.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.cloud.CloudSynchAction;
import com.renriRo.ranchManager.ui.main.cloud.ShareProjectWithCloudAction;

import java.io.File;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cloudServer.RMCloudStandInServer;

/**
 * The Cloud menu's "Perform Synch...": a device takes the project the master shared, then each
 * side's changes reach the other through one synchronization on each machine.
 */
public class CloudPerformSynchTest
{
    private static RMCloudStandInServer s_server;

    @BeforeClass
    public static void setUp() throws Exception
    {
        s_server = Cloud.start("CloudSynchHerd", "CloudSynchDeviceStart", "synchMaster", "synchDevice");
    }

    @AfterClass
    public static void tearDown()
    {
        Cloud.stop();
    }

    @Test
    public void performSynchBringsEachSidesChangesToTheOther() throws Exception
    {
        String device = "Barn 3";
        // The device must be on the license before the master can pick it in the share guide.
        s_server.registerDevice(Cloud.LICENSE, device);
        File master = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, "synchMaster/CloudSynchHerd.rhp");
        File child = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, "synchDevice/CloudSynchHerd.rhp");

        Cloud.asMaster();
        Cloud.open("CloudSynchHerd");
        // Change tracking is switched on before the first owner, as a master registration would
        // set it.
        Cloud.details().setTrackingChanges(true);
        Cloud.addOwner("Master Owner");
        Cloud.Answer answer = Cloud.guide("ShareWithDeviceGuideBook", book -> {
            CloudSyncTest.select(book, device);
            Cloud.next(book);
            Cloud.finish(book);
        });
        Cloud.menu(ShareProjectWithCloudAction.class);
        answer.check();
        // Saves the master's copy to its machine folder, because the device's steps later
        // overwrite the file in the data folder.
        Cloud.copy(Cloud.projectFile("CloudSynchHerd"), master);

        // The device has no copy yet: the synch receives the shared project
        Cloud.asMaster();
        // Another project is open on each side first, so the check below shows that the synch
        // itself brought CloudSynchHerd onto the device.
        Cloud.open("CloudSynchDeviceStart");
        Cloud.asDevice(device);
        Cloud.open("CloudSynchDeviceStart");
        answer = Cloud.guide("ReceiveProjectFromMasterGuideBook", book -> {
            CloudSyncTest.select(book, "CloudSynchHerd");
            Cloud.next(book);
            Cloud.finish(book);
        });
        Cloud.menu(CloudSynchAction.class);
        answer.check();
        assertTrue(RanchManagerApplication.hasChildCloudProjectOpen());
        assertEquals(CloudSyncTest.list("Master Owner"), Cloud.owners());

        // The device's owner goes to the master with the device's synch
        Cloud.addOwner("Device Owner");
        // On the device the synch ends on the text Synchronization Successful, while the master's
        // guide below ends on Synchronization Summary.
        synch("SynchChildGuideBook", "Synchronization Successful");
        Cloud.copy(Cloud.projectFile("CloudSynchHerd"), child);

        Cloud.asMaster();
        // Puts the master's saved copy back in the data folder before opening it, so the master
        // synchronizes its own file and not the device's.
        Cloud.copy(master, Cloud.projectFile("CloudSynchHerd"));
        Cloud.open("CloudSynchHerd");
        Cloud.addOwner("Second Master Owner");
        synch("SynchMasterGuideBook", "Synchronization Summary");
        // Opened again so the owner check covers the project as saved.
        Cloud.open("CloudSynchHerd");
        assertEquals(CloudSyncTest.list("Device Owner", "Master Owner", "Second Master Owner"), Cloud.owners());
        Cloud.copy(Cloud.projectFile("CloudSynchHerd"), master);

        // and the master's new owner comes to the device with its next synch
        Cloud.asDevice(device);
        Cloud.copy(child, Cloud.projectFile("CloudSynchHerd"));
        Cloud.open("CloudSynchHerd");
        synch("SynchChildGuideBook", "Synchronization Successful");
        Cloud.open("CloudSynchHerd");
        assertEquals(CloudSyncTest.list("Device Owner", "Master Owner", "Second Master Owner"), Cloud.owners());
    }

    /** Chooses Perform Synch and goes through its guide, whose result page works in the background. */
    static void synch(String guideClass, String done) throws Exception
    {
        // The callback moves to the result page through Cloud.later, then waits in finishWhenDone
        // for the done text, since that page does its work in the background.
        Cloud.Answer answer = Cloud.guideInBackground(guideClass, book -> {
            Cloud.later(() -> Cloud.next(book));
            Cloud.finishWhenDone(book, done);
        });
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            Cloud.menu(CloudSynchAction.class);
            answer.check();
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
    }
}
