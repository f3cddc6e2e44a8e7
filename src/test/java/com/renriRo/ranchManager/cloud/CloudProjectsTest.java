/*
 * Exercises whole-project cloud jobs against an RMCloudStandInServer that is started once for the
 * class with the listed projects and folders. Tests switch roles with asMaster and asDevice and
 * register devices under Cloud.LICENSE on the server where needed. Each test drives the cloud
 * menu's guides through callbacks set up before Cloud.menu runs and checked with answer.check
 * afterwards. Results are read from owner lists, the open project's path, RMSynchManager queries
 * and the bytes of a fetched image. Two helpers list the devices the share guide offers and post
 * forms to the cloud's device management page over HTTP.
 */
package com.renriRo.ranchManager.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.cloud.BackupToCloudAction;
import com.renriRo.ranchManager.ui.main.cloud.ReceiveProjectFromCloudAction;
import com.renriRo.ranchManager.ui.main.cloud.RestoreFromCloudAction;
import com.renriRo.ranchManager.ui.main.cloud.ShareProjectWithCloudAction;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cloudServer.RMCloudStandInServer;

/**
 * Whole projects through the RM Cloud stand-in: a backup and its restore, a project a device sends
 * to the master, the devices the master manages on the cloud's page, and records a device
 * resubmits to the master.
 */
public class CloudProjectsTest
{
    /**
     * Kept so that tests can register devices on the server directly.
     */
    private static RMCloudStandInServer s_server;

    @BeforeClass
    public static void setUp() throws Exception
    {
        s_server = Cloud.start("CloudBackup", "CloudFromDevice", "CloudMasterDesk", "CloudDevices", "CloudResubmit", "CloudImages",
            "CloudImagesDeviceStart", "CloudCancelled", "CloudCancelledDesk", "masterPictures", "images");
    }

    @AfterClass
    public static void tearDown()
    {
        Cloud.stop();
    }

    @Test
    public void projectBackedUpToTheCloudIsRestoredFromIt() throws Exception
    {
        Cloud.asMaster();
        Cloud.open("CloudBackup");
        // This owner exists before the backup, so the restore must bring it back.
        Cloud.addOwner("Backed Up Owner");
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            Cloud.Answer answer = Cloud.guide("BackupToCloudGuideBook", book -> {
                Cloud.next(book);
                assertTrue(Cloud.pageText(book), Cloud.finishEnabled(book));
                Cloud.finish(book);
            });
            Cloud.menu(BackupToCloudAction.class);
            answer.check();
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        // Added after the backup, so the restore is expected to drop it: the owner list below
        // holds only the backed-up owner.
        Cloud.addOwner("Owner After Backup");

        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            Cloud.Answer answer = Cloud.guide("RestoreFromCloudGuideBook", book -> {
                // Backups appear in the restore list as the project name followed by the RM Cloud
                // Backup marker in angle brackets; select matches entries by prefix.
                CloudSyncTest.select(book, "CloudBackup <RM Cloud Backup>");
                Cloud.next(book);
                assertTrue(Cloud.pageText(book), Cloud.finishEnabled(book));
                Cloud.finish(book);
            });
            Cloud.menu(RestoreFromCloudAction.class);
            answer.check();
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        assertEquals(CloudSyncTest.list("Backed Up Owner"), Cloud.owners());
        // Reopening shows that the restored owners hold in the saved project as well.
        Cloud.open("CloudBackup");
        assertEquals(CloudSyncTest.list("Backed Up Owner"), Cloud.owners());
    }

    @Test
    public void projectADeviceSendsIsReceivedOnTheMaster() throws Exception
    {
        // Cloud.DEVICE must be on the license before the device can send anything to the master.
        s_server.registerDevice(Cloud.LICENSE, Cloud.DEVICE);
        // a project the device has (a new project on a device cannot be shown: see the report)
        Cloud.asMaster();
        Cloud.open("CloudFromDevice");
        Cloud.asDevice(Cloud.DEVICE);
        Cloud.open("CloudFromDevice");
        Cloud.addOwner("Field Owner");
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            Cloud.Answer answer = Cloud.guide("ShareWithMasterGuideBook", book -> {
                // The send-to-master guide has no list to choose from, so Finish is already
                // enabled on its first page.
                assertTrue(Cloud.pageText(book), Cloud.finishEnabled(book));
                Cloud.finish(book);
            });
            Cloud.menu(ShareProjectWithCloudAction.class);
            answer.check();
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        // the project stays on the device's machine
        Cloud.asMaster();
        Cloud.open("CloudMasterDesk");
        // The master's own copy is deleted, so the project opened after the receive can only be
        // the one the device sent; the delete itself must succeed.
        assertTrue(Cloud.projectFile("CloudFromDevice").delete());
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            Cloud.Answer answer = Cloud.guide("ReceiveProjectFromDeviceGuideBook", book -> {
                // Received projects are listed as the project name followed by the sending device
                // id in angle brackets.
                CloudSyncTest.select(book, "CloudFromDevice <" + Cloud.DEVICE + ">");
                Cloud.next(book);
                assertTrue(Cloud.pageText(book), Cloud.finishEnabled(book));
                Cloud.finish(book);
            });
            Cloud.menu(ReceiveProjectFromCloudAction.class);
            answer.check();
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        // The received project becomes the application's open project, at the master's path for
        // that project.
        assertEquals(Cloud.projectFile("CloudFromDevice").getAbsolutePath(), RanchManagerApplication.getProjectFileName());
        assertEquals(CloudSyncTest.list("Field Owner"), Cloud.owners());
        Cloud.open("CloudFromDevice");
        assertEquals(CloudSyncTest.list("Field Owner"), Cloud.owners());
    }

    /** Devices added and removed on the cloud's device page are the ones the master can share with. */
    @Test
    public void devicesManagedOnTheCloudPageAreTheOnesTheMasterSharesWith() throws Exception
    {
        Cloud.asMaster();
        Cloud.open("CloudDevices");
        // Each managePage call changes the license's device list on the server; offeredDevices
        // then reads what the share guide lists.
        managePage("add", "Tractor Cab");
        assertTrue(offeredDevices().contains("Tractor Cab"));
        managePage("remove", "Tractor Cab");
        assertTrue(!offeredDevices().contains("Tractor Cab"));

        // a device whose license expired on the page is refused when chosen, and gets nothing
        managePage("add", "Old Tablet");
        // Expiring keeps the device on the license, so the guide still lists it (select would fail
        // otherwise), and the refusal only comes after Next.
        managePage("expire", "Old Tablet");
        String[] said = new String[1];
        Cloud.Answer answer = Cloud.guide("ShareWithDeviceGuideBook", book -> {
            CloudSyncTest.select(book, "Old Tablet");
            Cloud.next(book);
            // The message the guide shows for the refusal is expected to begin with the device id
            // and a colon.
            said[0] = Cloud.message(book);
        });
        Cloud.menu(ShareProjectWithCloudAction.class);
        answer.check();
        assertTrue(said[0], said[0].startsWith("Old Tablet: "));
        // Seen as the expired device, the server offers no project, so the refused share sent
        // nothing.
        Cloud.asDevice("Old Tablet");
        assertEquals(new Vector<String>(), new RMSynchManager().getAvailableProjects());
        Cloud.asMaster();
    }

    /**
     * A share or a sending of changes that the user cancels on the guide's last page is taken
     * back from the cloud: the device is not offered the project, the master gets no changes.
     */
    @Test
    public void cancelledShareAndCancelledSendingAreTakenBackFromTheCloud() throws Exception
    {
        // A device id no other test in this class uses, so its project list starts empty.
        String device = "Barn 5";
        s_server.registerDevice(Cloud.LICENSE, device);
        Cloud.asMaster();
        Cloud.open("CloudCancelled");
        Cloud.details().setTrackingChanges(true);
        Cloud.addOwner("Kept Owner");
        // No Finish is pressed, so the guide is cancelled from its result page; afterwards the
        // device must be offered no project.
        Cloud.Answer answer = Cloud.guide("ShareWithDeviceGuideBook", book -> {
            CloudSyncTest.select(book, device);
            Cloud.next(book);                      // the result page has sent the project
        });
        Cloud.menu(ShareProjectWithCloudAction.class);
        answer.check();
        Cloud.asDevice(device);
        assertEquals(new Vector<String>(), new RMSynchManager().getAvailableProjects());

        // shared for real, received, then the device's sending is cancelled
        Cloud.asMaster();
        Cloud.open("CloudCancelled");
        answer = Cloud.guide("ShareWithDeviceGuideBook", book -> {
            CloudSyncTest.select(book, device);
            Cloud.next(book);
            Cloud.finish(book);
        });
        Cloud.menu(ShareProjectWithCloudAction.class);
        answer.check();
        // The master moves to another project before the device takes over, as in the other
        // receive tests.
        Cloud.open("CloudCancelledDesk");
        Cloud.asDevice(device);
        Cloud.open("CloudCancelledDesk");
        answer = Cloud.guide("ReceiveProjectFromMasterGuideBook", book -> {
            CloudSyncTest.select(book, "CloudCancelled");
            Cloud.next(book);
            Cloud.finish(book);
        });
        Cloud.menu(ReceiveProjectFromCloudAction.class);
        answer.check();
        Cloud.addOwner("Withdrawn Owner");
        // The owner added just before the send is the change that the master must afterwards not
        // find.
        answer = Cloud.guide("SendChangesToMasterGuideBook", book -> { });   // sent, then cancelled
        Cloud.menu(com.renriRo.ranchManager.ui.main.cloud.SendChangesToCloudAction.class);
        answer.check();
        Cloud.asMaster();
        assertTrue(!new RMSynchManager().checkForChangesFromDevice(device));
    }

    /** Records a device resubmits after a direct synchronization are added on the master. */
    @Test
    public void recordsResubmittedByADeviceAreAddedOnTheMaster() throws Exception
    {
        s_server.registerDevice(Cloud.LICENSE, Cloud.DEVICE);
        Cloud.asMaster();
        Cloud.open("CloudResubmit");
        Cloud.asDevice(Cloud.DEVICE);
        Cloud.open("CloudResubmit");
        Cloud.addOwner("Resubmitted Owner");
        // Every owner whose display name contains Resubmitted gets a resubmit record of type
        // DataCategory.C_RESUBMIT_ANIMLAL_ONLY.
        DataCategory owners = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        for (Enumeration ids = owners.getEntityIds(); ids.hasMoreElements();)
        {
            String id = (String)ids.nextElement();
            if (owners.getEntityDisplayName(id).contains("Resubmitted"))
                owners.addResubmitRecord(id, DataCategory.C_RESUBMIT_ANIMLAL_ONLY);
        }
        // Sends the resubmit records straight to the cloud without a guide, and must report
        // success.
        assertTrue(new RMSynchManager().processResubmitRecordsDirect());
        Cloud.asMaster();
        Cloud.open("CloudMasterDesk");
        // With its copy deleted, the master opens the project with no owners, so any owner found
        // later came from the device's records.
        assertTrue(Cloud.projectFile("CloudResubmit").delete());
        Cloud.open("CloudResubmit");
        assertEquals(new Vector<String>(), Cloud.owners());
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            // Loading the device's resubmit records must succeed without any dialog and add the
            // owner to the master's project.
            assertTrue(new RMSynchManager().loadResubmitRecordsFromDevice(Cloud.DEVICE));
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        assertEquals(CloudSyncTest.list("Resubmitted Owner"), Cloud.owners());
    }

    /** An image in the master's image folders goes with the shared project and is fetched on the device. */
    @Test
    public void imageOfASharedProjectIsFetchedOnTheDevice() throws Exception
    {
        String device = "Barn 4";
        s_server.registerDevice(Cloud.LICENSE, device);
        Cloud.asMaster();
        Cloud.open("CloudImages");
        // The picture sits in its own folder in the data folder, apart from wherever the device
        // puts its fetched copy.
        File pictures = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, "masterPictures");
        pictures.mkdirs();
        // The exact bytes the device's copy is later compared with.
        byte[] image = {(byte)0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2, (byte)0xff};
        Files.write(new File(pictures, "calf.png").toPath(), image);
        // as attaching the picture to a record does
        RanchCalculator.getImageNameFromPathAndUpdateImageFolders(new File(pictures, "calf.png").getAbsolutePath());
        RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
        Cloud.Answer answer = Cloud.guide("ShareWithDeviceGuideBook", book -> {
            CloudSyncTest.select(book, device);
            Cloud.next(book);
            Cloud.finish(book);
        });
        Cloud.menu(ShareProjectWithCloudAction.class);
        answer.check();

        Cloud.open("CloudImagesDeviceStart");
        Cloud.asDevice(device);
        Cloud.open("CloudImagesDeviceStart");
        answer = Cloud.guide("ReceiveProjectFromMasterGuideBook", book -> {
            CloudSyncTest.select(book, "CloudImages");
            Cloud.next(book);
            Cloud.finish(book);
        });
        Cloud.menu(ReceiveProjectFromCloudAction.class);
        answer.check();
        // An empty path here means the device has no copy of calf.png.
        String fetched = RanchCalculator.getFullImagePath("calf.png");
        assertTrue("the device holds the picture", fetched.length() > 0);
        // The path must lie outside the master's pictures folder, so the check cannot pass by
        // finding the master's own file.
        assertTrue(!fetched.startsWith(pictures.getAbsolutePath()));
        assertTrue(Arrays.equals(image, Files.readAllBytes(new File(fetched).toPath())));
        // Switches back to the master role when done, as the other tests here do.
        Cloud.asMaster();
    }

    /** The devices the master's share guide offers (the guide is cancelled). */
    static Vector<String> offeredDevices() throws Exception
    {
        // Filled inside the guide callback and returned once the menu action and answer.check have
        // run.
        Vector<String> offered = new Vector<String>();
        Cloud.Answer answer = Cloud.guide("ShareWithDeviceGuideBook", book -> {
            // Every list on the page is read, each entry in its string form; the callback neither
            // moves on nor finishes, so the guide ends cancelled.
            for (JList list : Cloud.lists(book.getContentPane(), new Vector<JList>()))
                for (int idx = 0; idx < list.getModel().getSize(); idx++)
                    offered.add(String.valueOf(list.getModel().getElementAt(idx)));
        });
        Cloud.menu(ShareProjectWithCloudAction.class);
        answer.check();
        return offered;
    }

    /** A form sent on the cloud's device management page, as the browser sends it. */
    static String managePage(String action, String deviceId) throws Exception
    {
        // The site address comes from the ranchManager.cloudSiteUrl system property, which must be
        // set before this runs; the license number travels in the query string.
        URL url = new URL(System.getProperty("ranchManager.cloudSiteUrl") + "/manage-rm-cloud.php?LICENSE_NO=" + Cloud.LICENSE);
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream())
        {
            // The device id is form-encoded in ISO-8859-1, so Tractor Cab goes out as
            // DEVICE_ID=Tractor+Cab.
            out.write(("action=" + action + "&DEVICE_ID=" + java.net.URLEncoder.encode(deviceId, "ISO-8859-1"))
                .getBytes(StandardCharsets.ISO_8859_1));
        }
        // Reading the response completes the request; HttpURLConnection throws an IOException on
        // an error status, which fails the calling test.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
    }
}
