package com.renriRo.ranchManager.cloud;

import static org.junit.Assert.fail;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import cloudServer.RMCloudStandInServer;

/**
 * What the cloud tests share: the cloud stand-in on loopback (the program reads its address from
 * ranchManager.cloudUrl at each request), the roles this one installation plays (the master, or a
 * child device of the master's license), the owners used as records, and a driver for the
 * program's guide books that answers them page by page and never leaves one open.
 */
final class Cloud
{
    /**
     * The license number every role and every registered device in these tests uses.
     */
    static final String LICENSE = "CLOUDTEST0000000000000001";
    static final String DEVICE = "Barn 2";

    private static RMCloudStandInServer s_server;

    private Cloud() { }

    /** The stand-in, started once for the run; the program is pointed at it. */
    static synchronized RMCloudStandInServer server() throws Exception
    {
        // The server is started once per run under the class lock, and later test classes reuse it
        // until stopServer() clears it.
        if (s_server == null)
        {

            s_server = new RMCloudStandInServer(null);
            s_server.start(0);
            // The addresses are read only after start(), so the properties hold the address the
            // server actually took.
            System.setProperty(RMSynchManager.CLOUD_URL_PROPERTY, s_server.getCloudUrl());
            System.setProperty("ranchManager.cloudSiteUrl", s_server.getSiteUrl());
        }
        return s_server;
    }

    /** A beef installation, the named project files and folders removed, the stand-in and the frame. */
    static RMCloudStandInServer start(String... fresh) throws Exception
    {
        // Old project files are removed and the properties are set before the frame is made, so
        // nothing the frame opens comes from an earlier run.
        TestInstallation.install("beef");
        fresh(fresh);
        RMCloudStandInServer server = server();
        TestInstallation.frame();
        return server;
    }

    /** This installation out of the cloud again, and the stand-in stopped. */
    static void stop()
    {
        // The configuration is reset first, while the server is still up.
        leaveCloud();
        stopServer();
    }

    /** Stops the stand-in and leaves the program pointed at the default address again. */
    static synchronized void stopServer()
    {
        if (s_server != null) s_server.stop();
        // Clearing the field makes the next server() start a new server.
        s_server = null;
        System.clearProperty(RMSynchManager.CLOUD_URL_PROPERTY);
        System.clearProperty("ranchManager.cloudSiteUrl");
    }

    /** This installation as the master of the license, as the registration guide leaves it. */
    static void asMaster()
    {
        RanchManagerConfigurationInfo config = RanchManagerApplication.getConfigurationInfo();
        config.setMaster(true);
        // An empty device id marks the master.
        config.setDeviceId("");
        config.setSynchLicenseNo(LICENSE);
        // The configuration is stored on disk and also updated in memory, because tests compare
        // both.
        RanchManagerFileSystem.storeConfigurationInfo(config);
        RanchManagerDataModel.updateSynchSatus("", true);
    }

    /** This installation as a child device of the license, as the registration guide leaves it. */
    static void asDevice(String deviceId)
    {
        RanchManagerConfigurationInfo config = RanchManagerApplication.getConfigurationInfo();
        config.setMaster(false);
        config.setDeviceId(deviceId);
        config.setSynchLicenseNo(LICENSE);
        RanchManagerFileSystem.storeConfigurationInfo(config);
        RanchManagerDataModel.updateSynchSatus(deviceId, false);
    }

    /** Back to an installation that is not in the cloud. */
    static void leaveCloud()
    {
        RanchManagerConfigurationInfo config = RanchManagerApplication.getConfigurationInfo();
        config.setMaster(true);
        config.setDeviceId("");
        // An empty license number is what the tests check as being out of the cloud.
        config.setSynchLicenseNo("");
        RanchManagerFileSystem.storeConfigurationInfo(config);
        RanchManagerDataModel.updateSynchSatus("", true);
    }

    /**
     * Opens (or creates) the project as the program's start does: through its create-or-open code,
     * then the frame is set up for it, with its menus as the configuration has them now.
     */
    static String open(String name)
    {
        com.renriRo.ranchManager.ui.main.RanchManagerFrame frame = TestInstallation.frame();
        // Any message or error dialog shown while the project opens fails the open, with the
        // dialog's text.
        try (Dialogs dialogs = new Dialogs())
        {
            // The UI is cleaned before the open, and reset and initialized after it, so the menus
            // follow the configuration as it is now.
            TestInstallation.edt(frame::cleanUI);
            String path = TestInstallation.openOrCreate(name);
            TestInstallation.edt(() -> { frame.reset(); frame.initialize(); });
            // The project is saved at once, so its file is in the data folder for projectFile()
            // and copy().
            RanchManagerFileSystem.getInstance().saveProject(path);
            if (!dialogs.m_seen.isEmpty()) fail("opening " + name + ": " + dialogs.m_seen);
            return path;
        }
    }

    /** Chooses the frame's menu item of that action, as the user does; it must be enabled. */
    static void menu(Class<?> actionClass)
    {
        // The item is found by its action's class, not by its label, searching every menu and
        // submenu.
        JMenuItem item = item(TestInstallation.frame().getJMenuBar().getSubElements(), actionClass);
        if (item == null) fail("no menu item for " + actionClass.getSimpleName());
        // A disabled item fails the test, because doClick() on a disabled button does nothing.
        if (!item.isEnabled()) fail(actionClass.getSimpleName() + " is disabled");
        try (Dialogs dialogs = new Dialogs())
        {
            // A press time of 0 skips the pause doClick() otherwise holds the button down for.
            item.doClick(0);
            if (!dialogs.m_seen.isEmpty()) fail(actionClass.getSimpleName() + ": " + dialogs.m_seen);
        }
    }

    private static JMenuItem item(MenuElement[] elements, Class<?> actionClass)
    {
        for (MenuElement element : elements)
        {
            // isInstance also matches a subclass of the action. The first match in menu order
            // wins.
            if (element instanceof JMenuItem && actionClass.isInstance(((JMenuItem)element).getAction()))
                return (JMenuItem)element;
            JMenuItem found = item(element.getSubElements(), actionClass);
            if (found != null) return found;
        }
        return null;
    }

    static RanchManagerPresentationDetails details()
    {
        return (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails();
    }

    static void addOwner(String name) throws Exception
    {
        DataCategory owners = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        // The new owner's id comes from the category's next sequence number.
        Owner owner = new Owner(owners.getNextSequenceNumber());
        owner.setName(name);
        owners.addEntity(owner);
        // The project is saved so the owner is on disk before a share, backup or copy reads the
        // project file.
        RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
    }

    /** Changes that owner's business, as an update of the owner, and saves the project. */
    static void setBusiness(String name, String business) throws Exception
    {
        DataCategory owners = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        // A clone is changed and handed to updateEntity(), so the change goes through the
        // category's update.
        Owner owner = (Owner)owner(name).cloneEntity();
        owner.setBusinessName(business);
        owners.updateEntity(owner);
        RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
    }

    /** The owner of that name. */
    static Owner owner(String name)
    {
        DataCategory owners = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        for (Enumeration ids = owners.getEntityIds(); ids.hasMoreElements();)
        {
            Owner owner = (Owner)owners.loadEntity((String)ids.nextElement());
            // Names are compared exactly, and the first owner that matches is returned.
            if (name.equals(owner.getName())) return owner;
        }
        // The message lists the owner names that are present.
        throw new AssertionError("no owner " + name + " in " + owners());
    }

    /** The owners' names, sorted. */
    static Vector<String> owners()
    {
        Vector<String> names = new Vector<String>();
        DataCategory owners = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        for (Enumeration ids = owners.getEntityIds(); ids.hasMoreElements();)
        {
            // a new project starts with the registered owner, whose name the test installation leaves empty
            String name = ((Owner)owners.loadEntity((String)ids.nextElement())).getName();
            if (name != null && name.length() > 0) names.add(name);
        }
        // The names are sorted, so assertions do not depend on the order of the ids.
        java.util.Collections.sort(names);
        return names;
    }

    /**
     * Removes what an earlier run left of these projects and folders in the data folder (the
     * test installation's folder is kept between runs), so each test starts from a new project.
     */
    static void fresh(String... names)
    {
        for (String name : names)
        {
            // The results of delete() are ignored, so a file that is not there is no error.
            new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, name + ".rhp").delete();
            new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, name + ".rhb").delete();
            delete(new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, name));
        }
    }

    private static void delete(File file)
    {
        // listFiles() gives null for a plain file or a missing path, which ends the recursion. A
        // folder's contents go first, because a folder that is not empty cannot be deleted.
        File[] inside = file.listFiles();
        if (inside != null) for (File f : inside) delete(f);
        file.delete();
    }

    /** The project file of that name in the data folder. */
    static File projectFile(String name)
    {
        return new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, name + ".rhp");
    }

    /**
     * Keeps a machine's copy of a project aside (its own project folder) or puts it back, as the
     * master and the device are two machines with one data folder each.
     */
    static void copy(File from, File to) throws Exception
    {
        // The parent folders are created because REPLACE_EXISTING only replaces the target file
        // itself.
        to.getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    // ***********************************************
    // * Driving guide books
    // ***********************************************

    /** A guide being answered on another thread. */
    static final class Answer
    {
        Thread m_thread;
        /**
         * These fields are volatile because the answering thread writes them and the test thread
         * reads them, even after a join that timed out.
         */
        volatile Throwable m_failure;
        volatile boolean m_found;

        /** Waits for the answer and fails the test with what went wrong in it. */
        void check() throws Exception
        {
            // The wait is at most 90 s, longer than the 30 s search plus the steps, so a guide
            // that hangs fails the test instead of blocking it.
            m_thread.join(90000);
            // Assertion errors from the steps are rethrown as they are, so the test reports their
            // own message.
            if (m_failure instanceof Error) throw (Error)m_failure;
            if (m_failure != null) throw new AssertionError(m_failure);
            if (!m_found) fail("the guide never showed");
        }
    }

    /**
     * Waits (on another thread) for the guide book of that simple class name and runs the steps on
     * it; if a step fails, or the steps leave it open, the guide is cancelled so the test goes on.
     */
    static Answer guide(String guideClass, Consumer<GuideBook> steps)
    {
        return guide(guideClass, steps, true);
    }

    /**
     * As guide(), with the steps run on the answering thread, for guides whose pages work in the
     * background: the steps use later() and finishWhenDone().
     */
    static Answer guideInBackground(String guideClass, Consumer<GuideBook> steps)
    {
        return guide(guideClass, steps, false);
    }

    /** Runs a step on the event thread, from a background answer. */
    static void later(Runnable step)
    {
        TestInstallation.edt(step);
    }

    /**
     * Waits (up to 60 s) until the page's background work says it is done (its text holds the
     * word), then presses Finish.
     */
    static void finishWhenDone(GuideBook book, String done)
    {
        long end = System.currentTimeMillis() + 60000;
        // A one-element array lets the event-thread lambda hand the text back.
        String[] text = new String[1];
        while (System.currentTimeMillis() < end)
        {
            TestInstallation.edt(() -> text[0] = pageText(book));
            // The loop also stops early on FAILED, and the check below then fails with the page's
            // text.
            if (text[0].contains(done) || text[0].contains("FAILED")) break;
            // If interrupted, this returns without pressing Finish, and the cleanup in guide()
            // then cancels the guide.
            try { Thread.sleep(100); } catch (InterruptedException exc) { return; }
        }
        if (!text[0].contains(done)) throw new AssertionError("the guide says: " + text[0]);
        TestInstallation.edt(() -> finish(book));
    }

    private static Answer guide(String guideClass, Consumer<GuideBook> steps, boolean onEdt)
    {
        Answer answer = new Answer();
        answer.m_thread = new Thread(() -> {
            // The guide must show within 30 s. The answer is started before the menu opens the
            // guide, so it waits for the window.
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end && !answer.m_found)
            {
                for (Window window : Window.getWindows())
                {
                    // The window is matched by its simple class name and only while it is showing.
                    if (window.isShowing() && window.getClass().getSimpleName().equals(guideClass))
                    {
                        answer.m_found = true;
                        GuideBook book = (GuideBook)window;
                        try
                        {
                            // In the background case the steps run on this thread, so they can
                            // wait on the page's work. They touch the UI only through later().
                            if (!onEdt)
                            {
                                try { steps.accept(book); }
                                catch (Throwable exc) { answer.m_failure = exc; }
                            }
                            // Cleanup always runs on the event thread. Cancel is pressed quietly
                            // if the guide is still showing, then the guide is disposed if Cancel
                            // did not close it, so no guide stays open into the next test.
                            SwingUtilities.invokeAndWait(() -> {
                                if (onEdt)
                                {
                                    try { steps.accept(book); }
                                    catch (Throwable exc) { answer.m_failure = exc; }
                                }
                                if (book.isShowing()) click(book, "m_cancelButton", true);
                                if (book.isShowing()) book.dispose();
                            });
                        }
                        catch (Exception exc) { answer.m_failure = exc; }
                        // Only the first matching window is handled, and m_found ends the outer
                        // loop.
                        break;
                    }
                }
                try { Thread.sleep(50); } catch (InterruptedException exc) { return; }
            }
        });
        // The thread is a daemon, so a thread still waiting does not keep the JVM alive.
        answer.m_thread.setDaemon(true);
        answer.m_thread.start();
        return answer;
    }

    static void next(GuideBook book) { click(book, "m_nextButton", false); }

    static void finish(GuideBook book) { click(book, "m_finishButton", false); }

    /** The guide's message line (what a page said was missing). */
    static String message(GuideBook book) { return ((JTextComponent)TestInstallation.field(book, "m_messageText")).getText(); }

    static boolean finishEnabled(GuideBook book) { return ((AbstractButton)TestInstallation.field(book, "m_finishButton")).isEnabled(); }

    /** Presses a navigation button as the user can: only when it is enabled. */
    static void click(GuideBook book, String button, boolean quiet)
    {
        AbstractButton b = (AbstractButton)TestInstallation.field(book, button);
        // In quiet mode a disabled button is skipped. Otherwise the test fails with the message
        // line and the page text, which say why the page is not ready.
        if (!b.isEnabled())
        {
            if (quiet) return;
            throw new AssertionError(button + " is disabled; the guide says: " + message(book) + " / " + pageText(book));
        }
        b.doClick();
    }

    /** The text areas of the guide, what its pages say. */
    static String pageText(java.awt.Container root)
    {
        StringBuilder text = new StringBuilder();
        for (java.awt.Component c : root.getComponents())
        {
            // Only showing text components are read, so hidden pages of the book add nothing.
            if (c instanceof JTextComponent && c.isShowing()) text.append(((JTextComponent)c).getText()).append(' ');
            if (c instanceof java.awt.Container) text.append(pageText((java.awt.Container)c));
        }
        return text.toString();
    }

    /** The showing lists of the guide (devices, projects). */
    static Vector<JList> lists(java.awt.Container root, Vector<JList> into)
    {
        for (java.awt.Component c : root.getComponents())
        {
            // Only showing lists are collected, so lists on hidden pages are left out.
            if (c instanceof JList && c.isShowing()) into.add((JList)c);
            if (c instanceof java.awt.Container) lists((java.awt.Container)c, into);
        }
        return into;
    }

    /**
     * Closes, and records, any message or error dialog the program shows while the test runs, so
     * a failure shows up as the test's failure instead of a hang.
     */
    static final class Dialogs implements AutoCloseable
    {
        final Vector<String> m_seen = new Vector<String>();
        /**
         * The flag is volatile so close() on the test thread stops the loop.
         */
        private volatile boolean m_running = true;
        private final Thread m_thread;

        Dialogs()
        {
            m_thread = new Thread(() -> {
                while (m_running)
                {
                    for (Window window : Window.getWindows())
                    {
                        String name = window.getClass().getSimpleName();
                        if (window.isShowing() && window instanceof JDialog
                            && (name.equals("RanchManagerErrorDialog") || name.equals("RanchManagerMessageDialog")
                                || name.equals("RanchManagerQuestionDialog")))
                        {
                            // The text is recorded before the dialog is disposed on the event
                            // thread.
                            m_seen.add(name + ": " + pageText(((JDialog)window).getContentPane()).trim());
                            try { SwingUtilities.invokeAndWait(window::dispose); } catch (Exception exc) { }
                        }
                    }
                    try { Thread.sleep(100); } catch (InterruptedException exc) { return; }
                }
            });
            m_thread.setDaemon(true);
            m_thread.start();
        }

        /**
         * This stops the watcher after its current pass. Dialogs that show later are no longer
         * closed or recorded.
         */
        public void close() { m_running = false; }
    }
}
