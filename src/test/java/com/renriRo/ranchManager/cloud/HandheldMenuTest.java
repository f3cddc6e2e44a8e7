package com.renriRo.ranchManager.cloud;

import static org.junit.Assert.assertEquals;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.conduit.JDKSWStream;
import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.owner.OwnerPDA;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerPocketConfiguration;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.ExportHandheldData;
import com.renriRo.ranchManager.ui.main.ImportHandheldData;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The File menu's handheld items, shown when the handheld edition's installation record in the
 * working folder lists an animal category: their guides (device, preparation, exchange) write the
 * project to the conduit's files and merge what the handheld sends back. The handheld's side is
 * played here through the same files, in the handheld's DataStream format.
 */
public class HandheldMenuTest
{
    private static final String PROJECT = "HandheldMenuHerd";
    /**
     * The folder is relative to the working folder, as the store call below passes ".".
     */
    private static final File POCKET_FOLDER = new File("PocketEdition");
    /**
     * This records whether setUp made the folder, so tearDown removes only a folder it made
     * itself.
     */
    private static boolean s_pocketFolderMade;
    private static File s_folder;

    @BeforeClass
    public static void setUp()
    {
        TestInstallation.install("beef");
        Cloud.fresh(PROJECT, "handheldMenuSync");
        Cloud.leaveCloud();
        s_folder = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, "handheldMenuSync");
        // The handheld's side below reads and writes the conduit's files in s_folder, so the
        // desktop's conduit must point there too.
        System.setProperty("ranchManager.conduitFolder", s_folder.getPath());
        // the handheld edition's record, as its installer leaves it for a cattle handheld
        s_pocketFolderMade = POCKET_FOLDER.mkdirs();
        RanchManagerPocketConfiguration pocket = new RanchManagerPocketConfiguration();
        pocket.getRegistrationCategories().add(RanchManagerPocketConfiguration.BEEF_CATEGORY);
        RanchManagerFileSystem.storePocketConfiguration(".", pocket);
    }

    @AfterClass
    public static void tearDown()
    {
        System.clearProperty("ranchManager.conduitFolder");
        // The file goes first because File.delete does not remove a folder that still holds files.
        new File(POCKET_FOLDER, "RMPocketConfiguration.dat").delete();
        if (s_pocketFolderMade) POCKET_FOLDER.delete();
    }

    /**
     * Export sends the project's owners to the handheld's file; import merges the handheld's
     * changes (a desk owner's new business name, an owner made there) into the project and sends
     * the merged records back.
     */
    @Test
    public void handheldExportAndImportFromTheFileMenu() throws Exception
    {
        Cloud.open(PROJECT);
        Cloud.addOwner("Desk Owner");
        // The background guide adds what the handheld reads: index 0 after the export, index 1
        // after the merged records come back.
        Vector<Vector<OwnerPDA>> sent = new Vector<Vector<OwnerPDA>>();

        // export: the handheld takes the files once the guide's export page has written them
        Cloud.Answer export = Cloud.guideInBackground("PDAImportExportGuideBook", book -> {
            Cloud.later(() -> Cloud.next(book));   // device: Windows Mobile
            Cloud.later(() -> Cloud.next(book));   // prepare: the export starts
            // This blocks until the desktop has written its pending export request.
            RMConduitConfiguration handheld = awaitRequest(RMConduitConfiguration.OPERATION_EXPORT);
            assertEquals(PROJECT, handheld.getProjectName());
            assertEquals("BEEF", handheld.getProjectType());
            // The file is read before the answer, because COMPLETE lets the desktop move on.
            try { sent.add(readOwners(new File(s_folder, PROJECT + ".CTL"))); }
            catch (Exception exc) { throw new RuntimeException(exc); }
            answer(handheld, RMConduitConfiguration.STATUS_COMPLETE);
            Cloud.finishWhenDone(book, "Export to PDA Successful");
        });
        Cloud.menu(ExportHandheldData.class);
        export.check();
        assertEquals(CloudSyncTest.list("Desk Owner"), names(sent.elementAt(0)));

        // import: the handheld sends the changed desk owner and one made on it, then takes the
        // merged records back
        Vector<OwnerPDA> changed = new Vector<OwnerPDA>();
        // The exported record is reused so the desktop can match it to "Desk Owner"; "Handheld
        // Owner" is a new record with its other fields left at their defaults.
        for (OwnerPDA owner : sent.elementAt(0)) if (owner.m_name.equals("Desk Owner")) changed.add(owner);
        changed.elementAt(0).m_businessName = "Dry Creek Ranch";
        OwnerPDA made = new OwnerPDA();
        made.m_name = "Handheld Owner";
        changed.add(made);
        Cloud.Answer load = Cloud.guideInBackground("PDAImportExportGuideBook", book -> {
            Cloud.later(() -> Cloud.next(book));
            Cloud.later(() -> Cloud.next(book));   // prepare: the import asks the handheld
            RMConduitConfiguration handheld = awaitRequest(RMConduitConfiguration.OPERATION_IMPORT);
            // The data is written before COMPLETE, because the desktop reads it once the status
            // changes.
            try { writeHandheldData(new File(s_folder, PROJECT + ".CTL"), changed); }
            catch (Exception exc) { throw new RuntimeException(exc); }
            answer(handheld, RMConduitConfiguration.STATUS_COMPLETE);
            // the desktop has merged and written the records back
            long end = System.currentTimeMillis() + 30000;
            // After writing the merged records, the desktop sets STATUS_IMPORT_COMPLETE. The wait
            // ends after 30 s in any case, and the assertion on the names then shows what was
            // read.
            while (handheld.checkStatus() != RMConduitConfiguration.STATUS_IMPORT_COMPLETE && System.currentTimeMillis() < end)
                pause();
            try { sent.add(readOwners(new File(s_folder, PROJECT + ".CTL"))); }
            catch (Exception exc) { throw new RuntimeException(exc); }
            answer(handheld, RMConduitConfiguration.STATUS_COMPLETE);
            Cloud.finishWhenDone(book, "Import from PDA Successful");
        });
        Cloud.menu(ImportHandheldData.class);
        load.check();
        assertEquals(CloudSyncTest.list("Desk Owner", "Handheld Owner"), names(sent.elementAt(1)));
        assertEquals(CloudSyncTest.list("Desk Owner", "Handheld Owner"), Cloud.owners());
        assertEquals("Dry Creek Ranch", businessOf("Desk Owner"));
    }

    /** Waits (up to 30 s) for the desktop's request of that operation, as the handheld's conduit does. */
    private static RMConduitConfiguration awaitRequest(int operation)
    {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end)
        {
            RMConduitConfiguration handheld = new RMConduitConfiguration();
            // A pending request for this operation is required, so the handheld's own COMPLETE
            // answer is never taken as a new request.
            if (handheld.readConduitConfiguration() && handheld.getOperation() == operation
                && handheld.getStatus() == RMConduitConfiguration.STATUS_PENDING)
                return handheld;
            pause();
        }
        throw new AssertionError("the desktop never asked for operation " + operation);
    }

    /**
     * The handheld's answer: the configuration with the new status, put in place whole (the
     * desktop polls the file meanwhile), in the layout writeConduitConfiguration uses.
     */
    private static void answer(RMConduitConfiguration handheld, int status)
    {
        try
        {
            // The answer is written to a temporary file and then moved into place atomically, so
            // the desktop's polling never reads a half-written file.
            File written = new File(s_folder, "RMConduitConfig.tmp");
            JDKSWStream out = new JDKSWStream(new FileOutputStream(written, false));
            out.ds.writeInt(status);
            out.ds.writeInt(handheld.getOperation());
            out.ds.writeString(handheld.getProjectType());
            out.ds.writeString(handheld.getProjectName());
            out.close();
            Files.move(written.toPath(), new File(s_folder, "RMConduitConfig.dat").toPath(),
                       StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        }
        catch (Exception exc) { throw new RuntimeException(exc); }
    }

    /** The owners section of a conduit data file, read as the handheld reads it. */
    private static Vector<OwnerPDA> readOwners(File data) throws Exception
    {
        Vector<OwnerPDA> owners = new Vector<OwnerPDA>();
        JDKSWStream in = new JDKSWStream(new FileInputStream(data));
        // The file starts with the owner count and then holds that many records; the sections
        // after the owners are not read.
        for (int count = in.ds.readInt(), idx = 0; idx < count; idx++)
        {
            OwnerPDA owner = new OwnerPDA();
            owner.readObjectPDA(in.ds);
            owners.add(owner);
        }
        in.close();
        return owners;
    }

    /** What the handheld sends back: the owners changed on it, and no areas, breeds or cattle. */
    private static void writeHandheldData(File data, Vector<OwnerPDA> owners) throws Exception
    {
        JDKSWStream out = new JDKSWStream(new FileOutputStream(data, false));
        // The handheld's layout: owners first, then the counts of areas, breeds and cattle, each
        // of them zero here.
        out.ds.writeInt(owners.size());
        for (OwnerPDA owner : owners) owner.writeObjectPDA(out.ds);
        out.ds.writeInt(0);   // areas
        out.ds.writeInt(0);   // breeds
        out.ds.writeInt(0);   // cattle
        out.close();
    }

    private static void pause()
    {
        try { Thread.sleep(50); } catch (InterruptedException exc) { throw new RuntimeException(exc); }
    }

    private static Vector<String> names(Vector<OwnerPDA> owners)
    {
        Vector<String> names = new Vector<String>();
        // Records with empty names are skipped, and the names are sorted so the order of the file
        // does not matter; for example, "Handheld Owner", "" and "Desk Owner" give "Desk Owner",
        // "Handheld Owner".
        for (OwnerPDA owner : owners) if (owner.m_name.length() > 0) names.add(owner.m_name);
        java.util.Collections.sort(names);
        return names;
    }

    private static String businessOf(String name)
    {
        DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        for (Enumeration ids = category.getEntityIds(); ids.hasMoreElements();)
        {
            Owner owner = (Owner)category.loadEntity((String)ids.nextElement());
            // The first owner with that name wins; if no owner has it, the method returns null.
            if (name.equals(owner.getName())) return owner.getBusinessName();
        }
        return null;
    }
}
