package com.renriRo.ranchManager.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.cloud.ReceiveChangesFromCloudAction;
import com.renriRo.ranchManager.ui.main.cloud.ReceiveProjectFromCloudAction;
import com.renriRo.ranchManager.ui.main.cloud.RegisterCloudDeviceAction;
import com.renriRo.ranchManager.ui.main.cloud.SendChangesToCloudAction;
import com.renriRo.ranchManager.ui.main.cloud.ShareProjectWithCloudAction;

import java.io.File;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JRadioButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cloudServer.RMCloudStandInServer;

/**
 * The RM Cloud jobs between a master and a child device, through the program's cloud actions and
 * their guides, against the cloud stand-in on loopback. The master and the device are two machines:
 * each keeps its copy of the project in its own folder, put into the data folder when it plays.
 */
public class CloudSyncTest
{
    private static RMCloudStandInServer s_server;

    @BeforeClass
    public static void setUp() throws Exception
    {
        s_server = Cloud.start("CloudRegister", "CloudHerd", "CloudDeviceStart", "CloudEdit", "masterMachine", "deviceMachine");
    }

    @AfterClass
    public static void tearDown()
    {
        Cloud.stop();
    }

    @Test
    public void thisMachineRegistersAsAChildDeviceOfTheLicense() throws Exception
    {
        Cloud.leaveCloud();
        s_server.registerDevice(Cloud.LICENSE, "Field Laptop");   // added on the master's device page
        Cloud.open("CloudRegister");
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            Cloud.Answer answer = Cloud.guide("RegisterCloudGuideBook", book -> {
                Cloud.next(book);                                   // instructions
                childDetails(book, Cloud.LICENSE, "Field Laptop");
                Cloud.next(book);                                   // the result page registers
                assertTrue(Cloud.pageText(book), Cloud.finishEnabled(book));
                Cloud.finish(book);
            });
            Cloud.menu(RegisterCloudDeviceAction.class);
            answer.check();
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        RanchManagerConfigurationInfo config = RanchManagerApplication.getConfigurationInfo();
        assertFalse(config.isMaster());
        assertEquals("Field Laptop", config.getDeviceId());
        assertEquals(Cloud.LICENSE, config.getSynchLicenseNo());
        assertEquals("Field Laptop", RanchManagerDataModel.getInstance().getDeviceId());
    }

    @Test
    public void childRegistrationRefusesBadDeviceIdsAndDevicesNotOnTheLicense() throws Exception
    {
        Cloud.leaveCloud();
        Cloud.open("CloudRegister");
        String[] said = new String[3];
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            Cloud.Answer answer = Cloud.guide("RegisterCloudGuideBook", book -> {
                Cloud.next(book);
                childDetails(book, Cloud.LICENSE, "Barn-2");
                Cloud.next(book);
                said[0] = Cloud.message(book);                      // stays on the page
                childDetails(book, Cloud.LICENSE, "Master");
                Cloud.next(book);
                said[1] = Cloud.message(book);
                childDetails(book, Cloud.LICENSE, "Nobody Added Me");
                Cloud.next(book);
                said[2] = Cloud.pageText(book);
                assertFalse(Cloud.finishEnabled(book));
            });
            Cloud.menu(RegisterCloudDeviceAction.class);
            answer.check();
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        assertTrue(said[0], said[0].contains("letters, digits and spaces"));
        assertTrue(said[1], said[1].toLowerCase().contains("master"));
        assertTrue(said[2], said[2].contains("not registered under the license"));
        assertTrue(RanchManagerApplication.getConfigurationInfo().isMaster());
        assertEquals("", RanchManagerApplication.getConfigurationInfo().getSynchLicenseNo());
    }

    /**
     * The master shares a project; the device receives it, adds an owner and sends its changes;
     * the master receives them and has both owners; then the master's next owner goes the other
     * way and is merged into the device's copy.
     */
    @Test
    public void sharedProjectChangesAreSentAndMergedBothWays() throws Exception
    {
        s_server.registerDevice(Cloud.LICENSE, Cloud.DEVICE);
        File master = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, "masterMachine/CloudHerd.rhp");
        File device = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, "deviceMachine/CloudHerd.rhp");

        // The master: a project with an owner, tracking changes as the master registration sets it
        Cloud.asMaster();
        Cloud.open("CloudHerd");
        Cloud.details().setTrackingChanges(true);
        Cloud.addOwner("Master Owner");
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            Cloud.Answer answer = Cloud.guide("ShareWithDeviceGuideBook", book -> {
                select(book, Cloud.DEVICE);
                Cloud.next(book);
                assertTrue(Cloud.pageText(book), Cloud.finishEnabled(book));
                Cloud.finish(book);
            });
            Cloud.menu(ShareProjectWithCloudAction.class);
            answer.check();
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        Cloud.copy(Cloud.projectFile("CloudHerd"), master);

        // The device receives the project and sends back a new owner
        Cloud.asMaster();
        Cloud.open("CloudDeviceStart");
        Cloud.asDevice(Cloud.DEVICE);
        Cloud.open("CloudDeviceStart");
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            Cloud.Answer answer = Cloud.guide("ReceiveProjectFromMasterGuideBook", book -> {
                select(book, "CloudHerd");
                Cloud.next(book);
                assertTrue(Cloud.pageText(book), Cloud.finishEnabled(book));
                Cloud.finish(book);
            });
            Cloud.menu(ReceiveProjectFromCloudAction.class);
            answer.check();
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        assertEquals(Cloud.projectFile("CloudHerd").getAbsolutePath(), RanchManagerApplication.getProjectFileName());
        assertEquals(list("Master Owner"), Cloud.owners());
        assertFalse("the device's copy is not the master copy", Cloud.details().isMaseterCopy());
        Cloud.addOwner("Device Owner");
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            Cloud.Answer answer = Cloud.guide("SendChangesToMasterGuideBook", book -> {
                assertTrue(Cloud.pageText(book), Cloud.finishEnabled(book));
                Cloud.finish(book);
            });
            Cloud.menu(SendChangesToCloudAction.class);
            answer.check();
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        Cloud.copy(Cloud.projectFile("CloudHerd"), device);

        // The master receives the device's changes: both owners, also after opening it again
        Cloud.asMaster();
        Cloud.copy(master, Cloud.projectFile("CloudHerd"));
        Cloud.open("CloudHerd");
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            Cloud.Answer answer = Cloud.guide("ReceiveChangesFromDeviceGuideBook", book -> {
                select(book, Cloud.DEVICE);
                Cloud.next(book);
                assertTrue(Cloud.pageText(book), Cloud.finishEnabled(book));
                Cloud.finish(book);
            });
            Cloud.menu(ReceiveChangesFromCloudAction.class);
            answer.check();
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        Cloud.open("CloudHerd");
        assertEquals(list("Device Owner", "Master Owner"), Cloud.owners());

        // The master's next owner goes to the device
        Cloud.addOwner("Second Master Owner");
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            Cloud.Answer answer = Cloud.guide("SendChangesToDeviceGuideBook", book -> {
                select(book, Cloud.DEVICE);
                Cloud.next(book);
                assertTrue(Cloud.pageText(book), Cloud.finishEnabled(book));
                Cloud.finish(book);
            });
            Cloud.menu(SendChangesToCloudAction.class);
            answer.check();
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        Cloud.copy(Cloud.projectFile("CloudHerd"), master);

        Cloud.asDevice(Cloud.DEVICE);
        Cloud.copy(device, Cloud.projectFile("CloudHerd"));
        Cloud.open("CloudHerd");
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            Cloud.Answer answer = Cloud.guide("ReceiveChangesFromMasterGuideBook", book -> {
                assertTrue(Cloud.pageText(book), Cloud.finishEnabled(book));
                Cloud.finish(book);
            });
            Cloud.menu(ReceiveChangesFromCloudAction.class);
            answer.check();
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        Cloud.open("CloudHerd");
        assertEquals(list("Device Owner", "Master Owner", "Second Master Owner"), Cloud.owners());

        // The device edits its owner and adds another, in two more sends: the master's next
        // receive takes both, with no warning that the owner of the first send was there already
        Cloud.setBusiness("Device Owner", "Device Ranch");
        run("SendChangesToMasterGuideBook", SendChangesToCloudAction.class, null);
        Cloud.addOwner("Carol Device");
        run("SendChangesToMasterGuideBook", SendChangesToCloudAction.class, null);
        Cloud.asMaster();
        Cloud.copy(master, Cloud.projectFile("CloudHerd"));
        Cloud.open("CloudHerd");
        String said = run("ReceiveChangesFromDeviceGuideBook", ReceiveChangesFromCloudAction.class, Cloud.DEVICE);
        assertFalse(said, said.contains("WARNING"));
        Cloud.open("CloudHerd");
        assertEquals("Device Ranch", Cloud.owner("Device Owner").getBusinessName());
        assertEquals(list("Carol Device", "Device Owner", "Master Owner", "Second Master Owner"), Cloud.owners());
    }

    /**
     * Owner edits the master makes after a send (the share, then a send of changes) reach the
     * device as updates: the device shows the new business, with no warning that the owner was
     * already there.
     */
    @Test
    public void ownerEditedOnTheMasterAfterASendReachesTheDevice() throws Exception
    {
        s_server.registerDevice(Cloud.LICENSE, Cloud.DEVICE);
        File master = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, "masterMachine/CloudEdit.rhp");
        File device = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, "deviceMachine/CloudEdit.rhp");
        Cloud.asMaster();
        Cloud.open("CloudEdit");
        Cloud.details().setTrackingChanges(true);
        Cloud.addOwner("Alice Able");
        Cloud.setBusiness("Alice Able", "Able Acres");
        run("ShareWithDeviceGuideBook", ShareProjectWithCloudAction.class, Cloud.DEVICE);
        Cloud.copy(Cloud.projectFile("CloudEdit"), master);
        Cloud.asMaster();
        Cloud.open("CloudDeviceStart");
        Cloud.asDevice(Cloud.DEVICE);
        Cloud.open("CloudDeviceStart");
        run("ReceiveProjectFromMasterGuideBook", ReceiveProjectFromCloudAction.class, "CloudEdit");
        Cloud.copy(Cloud.projectFile("CloudEdit"), device);

        for (String business : list("Able Cattle Co", "Able Beef"))
        {
            Cloud.asMaster();
            Cloud.copy(master, Cloud.projectFile("CloudEdit"));
            Cloud.open("CloudEdit");
            Cloud.setBusiness("Alice Able", business);
            run("SendChangesToDeviceGuideBook", SendChangesToCloudAction.class, Cloud.DEVICE);
            Cloud.copy(Cloud.projectFile("CloudEdit"), master);

            Cloud.asDevice(Cloud.DEVICE);
            Cloud.copy(device, Cloud.projectFile("CloudEdit"));
            Cloud.open("CloudEdit");
            String said = run("ReceiveChangesFromMasterGuideBook", ReceiveChangesFromCloudAction.class, null);
            assertFalse(said, said.contains("WARNING"));
            Cloud.open("CloudEdit");
            assertEquals(business, Cloud.owner("Alice Able").getBusinessName());
            Cloud.copy(Cloud.projectFile("CloudEdit"), device);
        }
        Cloud.asMaster();
    }

    /**
     * A change file is read element by element: the element on its last line comes whole, and a
     * tag the rest of the file does not hold reads as none.
     */
    @Test
    public void theElementOnTheLastLineOfAChangeFileIsReadWhole() throws Exception
    {
        File data = File.createTempFile("rmchanges", ".xml");
        java.nio.file.Files.write(data.toPath(),
            "<m_count>2</m_count>\r\n<m_businessName>Able Acres</m_businessName>\r\n".getBytes("ISO-8859-1"));
        RMXMLFile file = new RMXMLFile();
        file.initializeForReading(data.getPath());
        try
        {
            assertEquals("<m_count>2</m_count>", file.readThrough("m_count"));
            assertEquals("<m_businessName>Able Acres</m_businessName>", file.readThrough("m_businessName"));
            assertNull(file.readThrough("m_name"));
        }
        finally
        {
            file.close();
            data.delete();
        }
    }

    /**
     * Runs a guide from its menu item, choosing the entry (if any) in its list, to Finish.
     * @return what its last page said.
     */
    static String run(String guide, Class<?> action, String entry) throws Exception
    {
        String[] said = new String[1];
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            Cloud.Answer answer = Cloud.guide(guide, book -> {
                if (entry != null)
                {
                    select(book, entry);
                    Cloud.next(book);
                }
                said[0] = Cloud.pageText(book);
                assertTrue(said[0], Cloud.finishEnabled(book));
                Cloud.finish(book);
            });
            Cloud.menu(action);
            answer.check();
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        return said[0];
    }

    // ***********************************************

    /** On the device page of the registration guide: a child device with these details. */
    static void childDetails(GuideBook book, String licenseNo, String deviceId)
    {
        Vector<javax.swing.JComponent> radios = new Vector<javax.swing.JComponent>();
        collect(book.getContentPane(), JRadioButton.class, radios);
        for (javax.swing.JComponent radio : radios)
            if (((JRadioButton)radio).getText().startsWith("Child") && !((JRadioButton)radio).isSelected())
                ((JRadioButton)radio).doClick();
        Vector<javax.swing.JComponent> fields = new Vector<javax.swing.JComponent>();
        collect(book.getContentPane(), com.renriRo.ranchManager.ui.widgets.SelectAllTextField.class, fields);
        assertEquals(2, fields.size());
        ((javax.swing.text.JTextComponent)fields.elementAt(0)).setText(licenseNo);
        ((javax.swing.text.JTextComponent)fields.elementAt(1)).setText(deviceId);
    }

    /** Selects that entry, alone, in the guide's list. */
    static void select(GuideBook book, String entry)
    {
        for (JList list : Cloud.lists(book.getContentPane(), new Vector<JList>()))
        {
            for (int idx = 0; idx < list.getModel().getSize(); idx++)
            {
                if (String.valueOf(list.getModel().getElementAt(idx)).startsWith(entry))
                {
                    list.setSelectedIndex(idx);
                    return;
                }
            }
        }
        throw new AssertionError("no " + entry + " in the guide's list: " + Cloud.pageText(book));
    }

    static void collect(java.awt.Container root, Class<?> type, Vector<javax.swing.JComponent> into)
    {
        for (java.awt.Component c : root.getComponents())
        {
            if (type.isInstance(c) && c.isShowing()) into.add((javax.swing.JComponent)c);
            if (c instanceof java.awt.Container) collect((java.awt.Container)c, type, into);
        }
    }

    static Vector<String> list(String... names)
    {
        Vector<String> list = new Vector<String>();
        for (String name : names) list.add(name);
        return list;
    }

    static Vector<String> sorted(Vector<String> names)
    {
        Vector<String> copy = new Vector<String>(names);
        java.util.Collections.sort(copy);
        return copy;
    }

    /**
     * Opening a change file that is not there for reading fails at the open, so the caller stops
     * before it reads (and before the project is replaced by what could not be read).
     */
    @Test
    public void openingAMissingChangeFileForReadingFails() throws Exception
    {
        File missing = new File(System.getProperty("java.io.tmpdir"), "rmchanges-missing-" + System.nanoTime() + ".xml");
        RMXMLFile file = new RMXMLFile();
        boolean failed = false;
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            file.initializeForReading(missing.getPath());
        }
        catch (Exception exc)
        {
            failed = exc instanceof java.io.IOException;
        }
        assertTrue("the open of a missing file reports the failure", failed);
    }
}
