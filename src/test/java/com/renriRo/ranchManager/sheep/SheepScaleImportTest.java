/*
 * Drives the scale import end to end through the GUI. It marks the installation as having
 * contributed today and adds a ewe with a clock-based tag. It finds the import item in the popup
 * menu of the panel's tool bar, starts a scale device writing a one-row session export to a
 * temporary CSV, and answers the file dialog and the guide's options page from background threads.
 * After clicking through the guide to Finish, it checks the weighing and EID on the ewe, then
 * saves and reopens to check that both persist.
 */
package com.renriRo.ranchManager.sheep;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.WeighAnimalEvent;
import com.renriRo.ranchManager.devices.SerialDeviceStandIn;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.sheep.scaleIntegration.ScaleImportAction;
import com.renriRo.ranchManager.ui.sheep.scaleIntegration.ScaleImportOptionsGuidePage;
import com.renriRo.ranchManager.ui.sheep.scaleIntegration.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.SpringActionRolloverToolBarButton;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The sheep scale import: offered in the sheep panel's actions, it reads the scale's
 * session export (the device stand-in, chosen in the guide's file dialog like a file), matches the
 * row to the ewe by its display id and records the weighing and the EID on her, kept in the
 * saved project.
 */
public class SheepScaleImportTest
{
    @After
    public void noProgramError()
    {
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void scaleSessionImportedFromTheSheepActionsLandsOnTheEwe() throws Exception
    {
        Herd herd = new Herd("sheep", "Suffolk").open("sheepScaleImport");
        // a contributing installation: the import is a premium feature
        RanchManagerConfigurationInfo config = RanchManagerApplication.getConfigurationInfo();
        // today serves three purposes: the contribution date, the base for the ewe's birth year
        // two years earlier, and the date whose weighing is looked up after the import.
        Date today = new Date(true);
        config.setLastContribution(today);
        RanchManagerFileSystem.storeConfigurationInfo(config);
        // The tag keeps the last six digits of the clock in milliseconds. For example,
        // 1700000123456 % 1000000 gives 123456, so the tag is SC123456. Runs against the same
        // saved project then usually get different tags.
        String tag = "SC" + (System.currentTimeMillis() % 1000000);
        // The unique id is kept so that, after the reopen, the loaded ewe can be checked as the
        // same record.
        String id = herd.add(tag, "S_FEMALE", date(today.getYear() - 2, 3, 14)).getUniqueId();

        // the action as the user finds it: in the actions menu of the panel's tool bar
        JMenuItem item = edt(() -> {
            // Runs on the event thread. It walks every component under each tool bar from
            // getToolBar, reads each SpringActionRolloverToolBarButton's private popup menu, and
            // returns the first item whose action is a ScaleImportAction, or null.
            for (Object button : (Vector<?>)Herd.call(herd.panel, "getToolBar"))
                for (Component c : TestInstallation.all((Container)button, new Vector<Component>()))
                    if (c instanceof SpringActionRolloverToolBarButton)
                        for (Component entry : ((JPopupMenu)field(c, "m_popupMenu")).getComponents())
                            if (entry instanceof JMenuItem && ((JMenuItem)entry).getAction() instanceof ScaleImportAction)
                                return (JMenuItem)entry;
            return null;
        });
        assertNotNull("scale import among the sheep actions", item);
        // The item must carry the localized S_IMPORT_FROM_SCALE_HEAD text.
        assertEquals(UIConstants.loadString("S_IMPORT_FROM_SCALE_HEAD"), item.getText());

        String eid = "982000444444444";
        // The process id in the file name keeps test processes running side by side from writing
        // to the same export file.
        String export = new File(System.getProperty("java.io.tmpdir"), "rm-sheep-scale-" + ProcessHandle.current().pid() + ".csv").getPath();
        // The device is AutoCloseable and closes when the try block ends, after the guide has
        // gone. The row joins EID, tag and weight with colons, and the date is today as
        // MM/dd/yyyy.
        try (AutoCloseable scale = SerialDeviceStandIn.startOn(export, "--scale", "tru-test",
                 "--row", eid + ":" + tag + ":143", "--date", new SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date())))
        {
            // Browse's file dialog: AWT's own (whose fields can be reached), the export's path chosen
            System.setProperty("sun.awt.disableGtkFileDialogs", "true");
            // answer runs the handler on the FileDialog when it appears. The handler types the
            // export path into the last TextField and fires an action event on the first Button.
            TestInstallation.answer("FileDialog", dialog -> {
                TextField selection = null;
                Button ok = null;
                for (Component c : TestInstallation.all(dialog, new Vector<Component>()))
                {
                    if (c instanceof TextField) selection = (TextField)c;      // the last: the file name
                    if (c instanceof Button && ok == null) ok = (Button)c;     // the first: OK / Open
                }
                selection.setText(export);
                ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getActionCommand()));
            });
            // The returned thread is joined below, so the test waits until Browse has been pressed
            // and the EID country set to USA on the options page.
            Thread options = TestInstallation.answer("ScaleImportGuideBook", book -> {
                TestInstallation.press(book, UIConstants.loadString("S_BROWSE_LABEL"));
                for (Component c : TestInstallation.all(book, new Vector<Component>()))
                    if (c instanceof ScaleImportOptionsGuidePage)
                        ((AutoCompleteTextField)field(c, "m_eidCountryValue")).setText("USA");
            });
            // invokeLater returns at once, leaving the answer threads to handle the dialogs that
            // the click opens.
            SwingUtilities.invokeLater(item::doClick);
            // Waits at most 60 seconds. On a timeout, the search for the guide window below
            // decides the outcome.
            options.join(60000);
            Window book = null;
            // The guide is found by simple class name among showing windows. If several match, the
            // last one in getWindows is kept.
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getClass().getSimpleName().equals("ScaleImportGuideBook")) book = w;
            assertNotNull("scale import guide", book);
            Window shown = book;
            try
            {
                String next = com.renriRo.ranchManager.ui.guides.UIConstants.loadString("S_NEXT_LABEL");
                edt(() -> TestInstallation.press(shown, next));    // options -> corrections
                edt(() -> TestInstallation.press(shown, next));    // corrections -> summary
                edt(() -> TestInstallation.press(shown, com.renriRo.ranchManager.ui.guides.UIConstants.loadString("S_FINISH_LABEL")));
                // Polls every 50 ms, for up to 30 seconds, for the guide to close after Finish.
                for (long end = System.currentTimeMillis() + 30000; shown.isShowing() && System.currentTimeMillis() < end;)
                    Thread.sleep(50);
                assertTrue("scale import guide finished", !shown.isShowing());
            }
            finally { SwingUtilities.invokeAndWait(shown::dispose); }
        }

        // Read from the live model before saving: the weight is stored as the string "143", and
        // the newest ID record holds the EID.
        SheepAnimal ewe = (SheepAnimal)herd.animal(tag);
        WeighAnimalEvent weighing = ewe.getWeightEventForDate(today);
        assertNotNull("weighing recorded", weighing);
        assertEquals("143", weighing.getAnimalWeight());
        assertEquals(eid, ewe.getLatestAnimalIDRecord().getID());

        // After the save and reopen, the same unique id, weight and tracking number must come back
        // from the stored project.
        TestInstallation.save();
        herd.open("sheepScaleImport");
        SheepAnimal loaded = (SheepAnimal)herd.animal(tag);
        assertEquals(id, loaded.getUniqueId());
        assertEquals("143", loaded.getWeightEventForDate(today).getAnimalWeight());
        assertTrue(loaded.hasTrackingNumber(eid));
    }
}
