/*
 * Runs the program's real start on an installation whose registration code is empty, with scripted
 * answers to its dialogs and System.exit trapped. The test then checks the order of events, the
 * exit status and the stored registration code.
 */
package com.renriRo.ranchManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * The program's start on an installation with no registration code: the frame shows, the
 * registration dialog asks for an email address, the licence server can't be reached, and the
 * program ends by its own refusal path without registering.
 */
public class StartTest
{
    @Test
    public void newInstallationAsksToRegisterAndStopsAtTheRefusal() throws Exception
    {
        TestInstallation.install();
        // -99 marks "exit not yet called". compareAndSet keeps only the first status passed to
        // exit.
        AtomicInteger exitStatus = new AtomicInteger(-99);
        AtomicReference<String> refusal = new AtomicReference<String>();
        AtomicReference<Boolean> frameShown = new AtomicReference<Boolean>(false);
        // Waits on a daemon thread for the dialog. It records whether the frame was already
        // showing before the email is typed and OK is pressed.
        TestInstallation.answer("WelcomeDialog", dialog -> {
            frameShown.set(RanchManagerApplication.getApplicationFrame().isShowing());
            TestInstallation.typeInto(dialog, "SelectAllTextField", "rancher@example.org");
            TestInstallation.press(dialog, "OK");
        });
        TestInstallation.answer("RanchManagerMessageDialog", dialog -> {
            refusal.set(dialog.getClass().getSimpleName());
            TestInstallation.press(dialog, "OK");
        });
        SecurityManager previous = System.getSecurityManager();
        // Grants every permission but turns each exit into a SecurityException, so the test's JVM
        // keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status)
            {
                exitStatus.compareAndSet(-99, status);
                throw new SecurityException("exit " + status);
            }
        });
        try
        {
            // Runs main on its own thread so join can cap the wait at two minutes. The trapped
            // exit surfaces here as a SecurityException and is swallowed.
            Thread start = new Thread(() -> {
                try { RanchManagerApplication.main(new String[0]); }
                catch (SecurityException exc) { }
            });
            start.start();
            start.join(120000);
        }
        finally
        {
            // Runs even if the join timed out, so later tests get the old security manager and no
            // leftover frame.
            System.setSecurityManager(previous);
            if (RanchManagerApplication.getApplicationFrame() != null)
                RanchManagerApplication.getApplicationFrame().dispose();
        }
        assertTrue("the frame shows before registration", frameShown.get());
        assertEquals("RanchManagerMessageDialog", refusal.get());
        assertEquals(0, exitStatus.get());
        // Rereads the stored configuration; a trimmed empty code means the refusal path registered
        // nothing.
        assertEquals("", RanchManagerFileSystem.loadConfigurationInfo(RanchManagerApplication.RM_OPEN_DATA_FOLDER)
                                               .getRegistrationInfo().getRegistrationCode().trim());
    }
}
