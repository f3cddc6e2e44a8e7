/*
 * Tests the frame's File menu end to end. Each test discards and opens its own project through
 * Records, then runs menu actions with Records.menu. Background threads from
 * TestInstallation.answer, Records.answer or Records.answerAll fill in and close the modal dialogs
 * those actions show. Owner records mark which project's data is loaded: ownerNames reads them and
 * addOwner adds one. The checks look at the project file name, the owner list, and the ERRORS and
 * MESSAGES collections from TestInstallation.
 */
package com.renriRo.ranchManager.records;

import static com.renriRo.ranchManager.TestInstallation.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.FileDialog;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JList;

import org.junit.Test;

/** New, open, save, backup and restore a project through the frame's File menu. */
public class ProjectMenuTest
{
    /**
     * Names of all OwnerCategory entities of the open project, in the order
     * TestInstallation.entities gives them; each entity is cast to Owner.
     */
    static Vector<String> ownerNames()
    {
        Vector<String> names = new Vector<String>();
        for (Object o : TestInstallation.entities("OwnerCategory")) names.add(((Owner)o).getName());
        return names;
    }

    static void addOwner(String name)
    {
        DataCategory owners = TestInstallation.category("OwnerCategory");
        // The category supplies the new owner's sequence number. addEntity's checked exception is
        // rethrown unchecked so lambdas passed to edt need no throws clause.
        Owner owner = new Owner(owners.getNextSequenceNumber());
        owner.setName(name);
        try { owners.addEntity(owner); } catch (Exception exc) { throw new RuntimeException(exc); }
    }

    /**
     * The answering thread is started before the menu call because OpenProjectAction shows a modal
     * dialog. The thread picks the project name in the dialog's first JList and presses OK. The
     * interrupt afterwards stops the thread if no dialog appeared.
     */
    static void openThroughMenu(String project)
    {
        Thread t = TestInstallation.answer("OpenProjectDialog", dialog -> {
            Records.first(dialog, JList.class).setSelectedValue(project, true);
            TestInstallation.press(dialog, "OK");
        });
        Records.menu("OpenProjectAction");
        t.interrupt();
    }

    @Test
    public void newProjectFromTheMenuIsCreatedSavedAndOpenedAgain()
    {
        // Both projects are discarded, and the new file is deleted, so a rerun never finds an
        // earlier recordsMenuNew.
        Records.discard("recordsMenuBase", "recordsMenuNew");
        Records.open("recordsMenuBase", null);
        // Kept so that reopening the base project can be checked against its own file name.
        String base = RanchManagerApplication.getProjectFileName();
        File made = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, "recordsMenuNew.rhp");
        made.delete();

        Thread t = TestInstallation.answer("CreateProjectDialog", dialog -> {
            TestInstallation.typeInto(dialog, "SelectAllTextField", "recordsMenuNew");
            TestInstallation.press(dialog, "OK");
        });
        Records.menu("NewProjectAction");
        t.interrupt();
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
        assertTrue(made.exists());
        assertEquals(made.getPath(), new File(RanchManagerApplication.getProjectFileName()).getPath());
        assertTrue(Records.frame().getTitle(), Records.frame().getTitle().endsWith("recordsMenuNew.rhp"));
        // A freshly created project holds exactly one owner, the registered one, so the count is
        // 1.
        assertEquals("the registered owner is the new project's one owner", 1, ownerNames().size());

        edt(() -> addOwner("Menu Owner"));
        // Saved through the menu, so the added owner is on disk before the test switches to the
        // other project.
        Records.menu("SaveProjectAction");

        // Opening the base project shows that the new owner was not written there. Reopening
        // recordsMenuNew below shows that the menu save wrote it to that file.
        openThroughMenu("recordsMenuBase");
        assertEquals(base, RanchManagerApplication.getProjectFileName());
        assertTrue(!ownerNames().contains("Menu Owner"));

        openThroughMenu("recordsMenuNew");
        assertTrue(RanchManagerApplication.getProjectFileName().endsWith("recordsMenuNew.rhp"));
        assertTrue(ownerNames().toString(), ownerNames().contains("Menu Owner"));
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void backupThenRestoreBringsBackTheBackedUpProject() throws Exception
    {
        Records.discard("recordsBackup");
        Records.open("recordsBackup", null);
        edt(() -> addOwner("Kept Owner"));
        TestInstallation.save();
        // An absolute folder under target is given to the chooser; any earlier backup is deleted
        // so the exists check proves this run made it.
        File folder = new File("target/records-backups").getAbsoluteFile();
        folder.mkdirs();
        File backup = new File(folder, "recordsBackup.rhp");
        backup.delete();
        // Cleared so that the poll below sees only messages from this backup.
        TestInstallation.MESSAGES.clear();

        Thread chooser = TestInstallation.answer("JDialog", dialog -> {
            JFileChooser fc = Records.first(dialog, JFileChooser.class);
            fc.setSelectedFile(folder);
            fc.approveSelection();
        });
        // Joins the chooser thread first, so OK is pressed in BackupProjectDialog only after the
        // folder was approved; each wait is bounded to 30 s.
        Thread ok = new Thread(() -> {
            try { chooser.join(30000); } catch (InterruptedException exc) { return; }
            java.awt.Window dialog = Records.waitFor("BackupProjectDialog", 30000);
            if (dialog != null) edt(() -> TestInstallation.press(dialog, "OK"));
        });
        // A daemon thread cannot keep the JVM alive if a wait hangs.
        ok.setDaemon(true);
        ok.start();
        Records.menu("BackupProjectAction");
        ok.join(30000);
        // Polls up to 100 times at 100 ms, about 10 s, because the success message may come after
        // the menu call returns.
        for (int i = 0; i < 100 && !TestInstallation.MESSAGES.toString().contains("Backup"); i++) Thread.sleep(100);
        assertTrue(TestInstallation.MESSAGES.toString(), TestInstallation.MESSAGES.toString().contains("Backup successful!"));
        assertTrue(backup.exists());

        // the project changes after the backup: another owner is added and saved
        edt(() -> addOwner("Added Later"));
        TestInstallation.save();
        assertTrue(ownerNames().contains("Added Later"));

        TestInstallation.MESSAGES.clear();
        // Sets a directory with a trailing separator and a file name, then hides the dialog, which
        // makes a modal FileDialog's show return to its caller with that choice.
        Thread file = TestInstallation.answer("FileDialog", dialog -> {
            ((FileDialog)dialog).setDirectory(folder.getPath() + File.separator);
            ((FileDialog)dialog).setFile("recordsBackup.rhp");
            dialog.setVisible(false);
        });
        // Presses Yes on every question, since the restore may ask more than once.
        Thread replace = Records.answerAll("RanchManagerQuestionDialog", dialog -> TestInstallation.press(dialog, "Yes"));
        Records.menu("RestoreProjectAction");
        // Polls up to 200 times at 100 ms, about 20 s, for the restore message.
        for (int i = 0; i < 200 && !TestInstallation.MESSAGES.toString().contains("restore"); i++) Thread.sleep(100);
        file.interrupt();
        replace.interrupt();
        assertTrue(TestInstallation.MESSAGES.toString(), TestInstallation.MESSAGES.toString().contains("Project restore successful!"));
        assertTrue(RanchManagerApplication.getProjectFileName().endsWith("recordsBackup.rhp"));
        assertTrue(ownerNames().toString(), ownerNames().contains("Kept Owner"));
        // Kept Owner present and Added Later absent show that the data came from the backup taken
        // before the later save.
        assertTrue(ownerNames().toString(), !ownerNames().contains("Added Later"));
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void aDamagedProjectIsOpenedFromItsBackupWhenTheUserAgrees() throws Exception
    {
        Records.discard("recordsDamaged", "recordsMenuOther");
        Records.open("recordsDamaged", null);
        String path = RanchManagerApplication.getProjectFileName();
        edt(() -> addOwner("Saved Twice"));
        TestInstallation.save();
        TestInstallation.save();   // the previous save is kept beside the project as its backup
        // Switching projects means recordsDamaged is no longer the open project when its file is
        // cut.
        Records.open("recordsMenuOther", null);

        // the project file is damaged: cut off half way, as by a failed write
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(path, "rw"))
        {
            // The file is cut to half its length, for example from 8000 bytes to 4000.
            file.setLength(file.length() / 2);
        }
        // Carries the question's text from the answering thread to the assertion below; it stays
        // null if no question was asked.
        java.util.concurrent.atomic.AtomicReference<String> asked = new java.util.concurrent.atomic.AtomicReference<String>();
        Thread yes = Records.answerAll("RanchManagerQuestionDialog", d -> {
            asked.set(TestInstallation.text(d));
            TestInstallation.press(d, "Yes");
        });
        openThroughMenu("recordsDamaged");
        yes.interrupt();
        assertTrue("the program offers the backup", asked.get() != null && asked.get().toLowerCase().contains("backup"));
        assertEquals(path, RanchManagerApplication.getProjectFileName());
        assertTrue(ownerNames().toString(), ownerNames().contains("Saved Twice"));
        // Both collections must be empty: recovering from the backup reports neither an error nor
        // a message.
        assertTrue(TestInstallation.ERRORS.toString() + TestInstallation.MESSAGES, TestInstallation.ERRORS.isEmpty() && TestInstallation.MESSAGES.isEmpty());
    }

    @Test
    public void aProjectNameWithSpecialCharactersIsRefused()
    {
        Records.discard("recordsNameCheck");
        Records.open("recordsNameCheck", null);
        String current = RanchManagerApplication.getProjectFileName();
        java.util.concurrent.atomic.AtomicBoolean stillOpen = new java.util.concurrent.atomic.AtomicBoolean();
        // Everything runs in one answer: type a bad name, press OK, record whether the dialog
        // still shows, then press Cancel so the menu call can return.
        Thread t = Records.answer("CreateProjectDialog", dialog -> {
            // The name contains a slash and an asterisk.
            TestInstallation.typeInto(dialog, "SelectAllTextField", "herd/2024*");
            TestInstallation.press(dialog, "OK");
            stillOpen.set(dialog.isShowing());
            TestInstallation.press(dialog, "Cancel");
        });
        Records.menu("NewProjectAction");
        t.interrupt();
        assertTrue("the dialog stays open for another name", stillOpen.get());
        assertTrue(TestInstallation.MESSAGES.toString(), TestInstallation.MESSAGES.toString().contains("The Project Name is invalid"));
        assertEquals(current, RanchManagerApplication.getProjectFileName());
        // An empty list shows that the answer ran to its end; a throwing answer is stored there
        // and its dialog disposed.
        assertTrue(Records.ANSWER_FAILURES.toString(), Records.ANSWER_FAILURES.isEmpty());
    }

    @Test
    public void aBackupOverTheProjectItselfIsRefused() throws Exception
    {
        Records.discard("recordsBackupSelf");
        Records.open("recordsBackupSelf", null);
        java.util.concurrent.atomic.AtomicBoolean stillOpen = new java.util.concurrent.atomic.AtomicBoolean();
        // the folder chooser is closed without a choice: the backup would go to the data folder
        Thread chooser = Records.answer("JDialog", dialog -> Records.first(dialog, JFileChooser.class).cancelSelection());
        // Runs the same join-then-wait sequence as the backup test, but here it presses OK,
        // records whether the dialog still shows, then cancels it.
        Thread backup = new Thread(() -> {
            try { chooser.join(30000); } catch (InterruptedException exc) { return; }
            java.awt.Window dialog = Records.waitFor("BackupProjectDialog", 30000);
            if (dialog != null) edt(() -> {
                TestInstallation.press(dialog, "OK");
                // Read in the same event-thread task, right after OK, before Cancel closes the
                // dialog.
                stillOpen.set(dialog.isShowing());
                TestInstallation.press(dialog, "Cancel");
            });
        });
        backup.setDaemon(true);
        backup.start();
        Records.menu("BackupProjectAction");
        backup.join(30000);
        assertTrue("the dialog stays open for another place", stillOpen.get());
        assertTrue(TestInstallation.MESSAGES.toString(), TestInstallation.MESSAGES.toString().contains("Cannot backup over self"));
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void closingTheOverwriteQuestionFromTheTitleBarDoesNotOverwrite() throws Exception
    {
        Records.discard("recordsOverwriteClose");
        Records.open("recordsOverwriteClose", null);
        // A one-element array lets the lambda store the dialog's answer, with -1 before any answer
        // arrives.
        int[] choice = { -1 };
        // displayMessage runs on the event thread from its own daemon thread because it waits for
        // the modal dialog to close. This leaves the test thread free to find the dialog and close
        // it.
        Thread question = new Thread(() -> edt(() -> choice[0] = com.renriRo.ranchManager.ui.main.RanchManagerOverwriteDialog.displayMessage()));
        question.setDaemon(true);
        question.start();
        java.awt.Window dialog = Records.waitFor("RanchManagerOverwriteDialog", 30000);
        assertTrue("the overwrite question shows", dialog != null);
        // Sends WINDOW_CLOSING, as the title bar's close button does; the expected result is
        // CANCEL.
        edt(() -> dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        // Waits, up to 30 s, for displayMessage to return and store its choice.
        question.join(30000);
        assertEquals(com.renriRo.ranchManager.ui.main.RanchManagerOverwriteDialog.CANCEL, choice[0]);
    }
}
