package com.renriRo.ranchManager.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.conduit.JDKSWStream;
import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.owner.OwnerPDA;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.ui.main.RMProjectExportAction;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;

import java.io.File;
import java.util.Enumeration;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The project's links to files other programs read: the handheld conduit's exchange files (the
 * handheld's side played here through the same waba DataStream format) and the project export.
 */
public class ConduitAndExportTest
{
    private static File s_folder;

    @BeforeClass
    public static void setUp()
    {
        TestInstallation.install("beef");
        Cloud.fresh("ConduitHerd", "ExportHerd", "handheldSync", "exports");
        Cloud.leaveCloud();
        s_folder = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, "handheldSync");
        System.setProperty("ranchManager.conduitFolder", s_folder.getPath());
    }

    @AfterClass
    public static void tearDown()
    {
        System.clearProperty("ranchManager.conduitFolder");
    }

    /**
     * The desktop's owners go to the handheld, as the export page of the handheld guide sends them;
     * an owner made on the handheld comes back through the import page's exchange and is in the
     * project after it is opened again.
     */
    @Test
    public void ownersGoToTheHandheldAndAnOwnerMadeThereComesBack() throws Exception
    {
        Cloud.open("ConduitHerd");
        Cloud.addOwner("Desk Owner");
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            // export: the data, then the configuration the handheld's conduit waits for
            RMConduitConfiguration desk = new RMConduitConfiguration("BEEF", "ConduitHerd");
            desk.writeConduitData();
            desk.writeConduitConfiguration();
            assertEquals(RMConduitConfiguration.STATUS_PENDING, desk.checkStatus());

            RMConduitConfiguration handheld = new RMConduitConfiguration();
            assertTrue(handheld.readConduitConfiguration());
            assertEquals("ConduitHerd", handheld.getProjectName());
            assertEquals(RMConduitConfiguration.OPERATION_EXPORT, handheld.getOperation());
            Vector<OwnerPDA> owners = readOwners(new File(s_folder, "ConduitHerd.CTL"));
            Vector<String> names = new Vector<String>();
            for (OwnerPDA owner : owners) if (owner.m_name.length() > 0) names.add(owner.m_name);
            assertEquals(CloudSyncTest.list("Desk Owner"), names);
            handheld.setStatus(RMConduitConfiguration.STATUS_COMPLETE);
            handheld.writeConduitConfiguration();
            assertEquals(RMConduitConfiguration.STATUS_COMPLETE, desk.checkStatus());

            // import: the desktop asks, the handheld answers with the records changed on it: the
            // desk owner's new business name and an owner made on the handheld
            desk = new RMConduitConfiguration("BEEF", "ConduitHerd");
            desk.setOperation(RMConduitConfiguration.OPERATION_IMPORT);
            desk.writeConduitConfiguration();
            Vector<OwnerPDA> changed = new Vector<OwnerPDA>();
            for (OwnerPDA owner : owners) if (owner.m_name.equals("Desk Owner")) changed.add(owner);
            changed.elementAt(0).m_businessName = "Dry Creek Ranch";
            OwnerPDA made = new OwnerPDA();
            made.m_name = "Handheld Owner";
            changed.add(made);
            writeHandheldData(new File(s_folder, "ConduitHerd.CTL"), changed);
            handheld.readConduitConfiguration();
            assertEquals(RMConduitConfiguration.OPERATION_IMPORT, handheld.getOperation());
            handheld.setStatus(RMConduitConfiguration.STATUS_COMPLETE);
            handheld.writeConduitConfiguration();
            assertEquals(RMConduitConfiguration.STATUS_COMPLETE, desk.checkStatus());
            assertTrue(dialogs.m_seen.toString(), desk.readConduitData());
            RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        Cloud.open("ConduitHerd");
        assertEquals(CloudSyncTest.list("Desk Owner", "Handheld Owner"), Cloud.owners());
        DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        String business = null;
        for (Enumeration ids = category.getEntityIds(); ids.hasMoreElements();)
        {
            Owner owner = (Owner)category.loadEntity((String)ids.nextElement());
            if ("Desk Owner".equals(owner.getName())) business = owner.getBusinessName();
        }
        assertEquals("Dry Creek Ranch", business);
    }

    /** The export action writes the open project's records to exports/ProjectExport.xml, also the first time. */
    @Test
    public void projectIsExportedToTheExportsFolder() throws Exception
    {
        Cloud.open("ExportHerd");
        Cloud.addOwner("Exported Owner");
        File export = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, "exports/ProjectExport.xml");
        if (export.exists()) export.delete();
        export.getParentFile().delete();
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            new RMProjectExportAction().actionPerformed(null);
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        String xml = new String(Files.readAllBytes(export.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(xml.contains("<m_cateogoryId>OwnerCategory</m_cateogoryId>"));
        assertTrue(xml.contains("Exported Owner"));
        assertTrue(xml.trim().endsWith("</RanchManagerProject>"));
    }

    /** The owners section the desktop wrote, read as the handheld reads it. */
    static Vector<OwnerPDA> readOwners(File data) throws Exception
    {
        Vector<OwnerPDA> owners = new Vector<OwnerPDA>();
        JDKSWStream in = new JDKSWStream(new FileInputStream(data));
        int count = in.ds.readInt();
        for (int idx = 0; idx < count; idx++)
        {
            OwnerPDA owner = new OwnerPDA();
            owner.readObjectPDA(in.ds);
            owners.add(owner);
        }
        in.close();
        return owners;
    }

    /** What the handheld sends back: the owners changed on it, and no areas, breeds or cattle. */
    static void writeHandheldData(File data, Vector<OwnerPDA> owners) throws Exception
    {
        JDKSWStream out = new JDKSWStream(new FileOutputStream(data, false));
        out.ds.writeInt(owners.size());
        for (OwnerPDA owner : owners) owner.writeObjectPDA(out.ds);
        out.ds.writeInt(0);   // areas
        out.ds.writeInt(0);   // breeds
        out.ds.writeInt(0);   // cattle
        out.close();
    }
}
