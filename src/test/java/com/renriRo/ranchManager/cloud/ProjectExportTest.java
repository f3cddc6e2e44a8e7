/*
 * Exercises the File menu's project export end to end: the test opens the ExportHerd project, adds
 * an owner, removes any earlier export, clicks the menu item found by its RMProjectExportAction on
 * the event thread, then checks the written XML by plain string search.
 */
package com.renriRo.ranchManager.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.ui.main.RMProjectExportAction;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.UIMainConstants;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The project export, which other programs read (the handheld's exchange is in HandheldMenuTest).
 */
public class ProjectExportTest
{
    @BeforeClass
    public static void setUp()
    {
        TestInstallation.install("beef");
        Cloud.fresh("ExportHerd", "exports");
        Cloud.leaveCloud();
    }

    /**
     * The File menu's export writes the open project to exports/ProjectExport.xml, also the first
     * time (no exports folder yet): every category of the project in the project's order, with its
     * records.
     */
    @Test
    public void fileMenuExportWritesTheProjectToTheExportsFolder() throws Exception
    {
        Cloud.open("ExportHerd");
        Cloud.addOwner("Exported Owner");
        File export = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER, "exports/ProjectExport.xml");
        if (export.exists()) export.delete();
        // File.delete removes the exports folder only when it is empty, so the export must create
        // it again itself.
        export.getParentFile().delete();
        JMenu fileMenu = TestInstallation.frame().getJMenuBar().getMenu(0);
        assertEquals(UIMainConstants.loadString("S_FILE"), fileMenu.getText());
        JMenuItem item = null;
        for (int idx = 0; idx < fileMenu.getItemCount(); idx++)
        {
            // getItem gives null for separators, hence the check.
            if (fileMenu.getItem(idx) != null && fileMenu.getItem(idx).getAction() instanceof RMProjectExportAction)
                item = fileMenu.getItem(idx);
        }
        assertNotNull("no export item on the File menu", item);
        assertEquals(UIMainConstants.loadString("S_EXPORT"), item.getText());
        assertTrue(item.isEnabled());
        try (Cloud.Dialogs dialogs = new Cloud.Dialogs())
        {
            JMenuItem chosen = item;
            // The click runs on the event thread, and the export must finish without any dialog
            // being recorded.
            TestInstallation.edt(() -> chosen.doClick(0));
            assertEquals(new Vector<String>(), dialogs.m_seen);
        }
        // ISO-8859-1 maps every byte to a character, so decoding cannot fail; trim drops trailing
        // whitespace before the start and end checks.
        String xml = new String(Files.readAllBytes(export.toPath()), StandardCharsets.ISO_8859_1).trim();
        assertTrue(xml, xml.startsWith("<RanchManagerProject>"));
        assertTrue(xml, xml.endsWith("</RanchManagerProject>"));
        Vector<String> written = new Vector<String>();
        // Each search resumes one character past the last match; the id is the text between the
        // opening tag and the next closing tag, so "<m_cateogoryId>OwnerCategory</m_cateogoryId>"
        // yields "OwnerCategory".
        for (int at = xml.indexOf("<m_cateogoryId>"); at >= 0; at = xml.indexOf("<m_cateogoryId>", at + 1))
            written.add(xml.substring(at + "<m_cateogoryId>".length(), xml.indexOf("</m_cateogoryId>", at)));
        assertEquals(RanchManagerDataModel.getInstance().getOrderedCategories(), written);
        // the owner is among the owner category's records
        int owners = xml.indexOf("<m_cateogoryId>OwnerCategory</m_cateogoryId>");
        int owner = xml.indexOf("Exported Owner");
        // The owner's name must lie after the owner category's id and before the first closing
        // DataCategory after it, inside that category's block.
        assertTrue(owner > owners && owner < xml.indexOf("</DataCategory>", owners));
    }
}
