/*
 * Runs the cloud menu's registration guide on an installation outside the cloud, chooses master,
 * and checks that the cloud's refusal leaves nothing stored. The server is started once for the
 * class with the CloudMaster project. The test answers the guide through a callback set up before
 * the menu action runs, then inspects the server, the project details and both copies of the
 * configuration.
 */
package com.renriRo.ranchManager.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.cloud.RegisterCloudDeviceAction;
import com.renriRo.ranchManager.ui.main.cloud.UIConstants;

import java.util.Vector;

import javax.swing.JRadioButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cloudServer.RMCloudStandInServer;

/**
 * Registering this installation as the RM Cloud master, through the cloud menu's guide. A master
 * license is bought and the test installation has no registration code: the cloud refuses, and
 * the installation stays out of the cloud.
 */
public class CloudMasterTest
{
    private static RMCloudStandInServer s_server;

    @BeforeClass
    public static void setUp() throws Exception
    {
        s_server = Cloud.start("CloudMaster");
    }

    @AfterClass
    public static void tearDown()
    {
        Cloud.stop();
    }

    @Test
    public void masterRegistrationIsRefusedAndNothingIsStored() throws Exception
    {
        // Starts outside the cloud, so any license or device id found at the end could only come
        // from this guide.
        Cloud.leaveCloud();
        Cloud.open("CloudMaster");
        // One-element arrays, because the lambda cannot assign captured locals; they carry the
        // page text and the Finish state out of the guide.
        String[] said = new String[1];
        boolean[] finish = new boolean[1];
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            Cloud.Answer answer = Cloud.guide("RegisterCloudGuideBook", book -> {
                Cloud.next(book);                                   // instructions
                Vector<javax.swing.JComponent> radios = new Vector<javax.swing.JComponent>();
                CloudSyncTest.collect(book.getContentPane(), JRadioButton.class, radios);
                // The master option is found by its label as loaded through UIConstants, not by a
                // literal string.
                for (javax.swing.JComponent radio : radios)
                    if (((JRadioButton)radio).getText().equals(UIConstants.loadString("S_MASTER")))
                        ((JRadioButton)radio).doClick();
                Cloud.next(book);                                   // the result page registers
                said[0] = Cloud.pageText(book);
                finish[0] = Cloud.finishEnabled(book);
            });
            Cloud.menu(RegisterCloudDeviceAction.class);
            answer.check();
            // No dialog may pop up: the refusal has to show on the guide's own page.
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        assertTrue(said[0], said[0].contains(UIConstants.loadString("S_CLOUD_UNAVAILABLE")));
        assertFalse("the guide cannot finish on a refused registration", finish[0]);
        assertFalse(s_server.isMasterRegistered(""));
        assertFalse(Cloud.details().getTrackingChanges());
        RanchManagerConfigurationInfo stored =
            RanchManagerFileSystem.loadConfigurationInfo(RanchManagerApplication.RM_OPEN_DATA_FOLDER);
        // Checks both the configuration saved in the data folder and the one the running
        // application holds, so that neither picked up a license or device id.
        for (RanchManagerConfigurationInfo config : new RanchManagerConfigurationInfo[] {stored, RanchManagerApplication.getConfigurationInfo()})
        {
            assertEquals("", config.getSynchLicenseNo());
            assertEquals("", config.getDeviceId());
        }
    }
}
