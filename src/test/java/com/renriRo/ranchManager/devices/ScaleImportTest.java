package com.renriRo.ranchManager.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.WeighAnimalEvent;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.scaleIntegration.ScaleImportAction;
import com.renriRo.ranchManager.ui.beef.scaleIntegration.ScaleImportOptionsGuidePage;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.CSVTableModel;

import java.awt.Button;
import java.awt.Component;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The scale import: the device stand-in plays a scale whose session export (an
 * "Electronic Tag" file: EID, visual tag, weight, date) is read through the beef scale import
 * guide, chosen in its file dialog like a file; the guide matches the row to the animal by its
 * display name and records the weighing and the EID on it, kept in the saved project.
 */
public class ScaleImportTest
{
    @Test
    public void scaleSessionIsImportedOntoTheAnimal() throws Exception
    {
        TestInstallation.install("beef");
        String path = TestInstallation.openOrCreate("ScaleHerd");

        // names of this run's own, as the project may hold the animals of earlier runs
        String run = "" + (System.currentTimeMillis() % 1000000);
        // The import matches a row to an animal by display name, so the row's visual tag is the
        // steer's display name.
        String visualTag = "V" + run;
        DataCategory owners = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        // The category's next sequence number serves as the unique id, as for the breed and the
        // steer.
        Owner owner = new Owner(owners.getNextSequenceNumber());
        owner.setName("Jane Rancher " + run);
        owner.setManaged(true);
        owners.addEntity(owner);
        DataCategory breeds = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory");
        Breed angus = new Breed();
        angus.setUniqueId(breeds.getNextSequenceNumber());
        angus.setName("Angus " + run);
        breeds.addEntity(angus);
        DataCategory cattle = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
        BeefAnimal steer = new BeefAnimal(cattle.getNextSequenceNumber());
        steer.setDisplayName(visualTag);
        Date born = new Date(true);
        born.setYear(born.getYear() - 1);
        steer.setBirthDate(born);
        steer.setOwner(owner.getUniqueId());
        steer.setBreed(angus.getUniqueId());
        steer.setGender(0);
        steer.setHorns(0);
        steer.setStatus(0);
        steer.setRaised(true);
        cattle.addEntity(steer);

        // The EID written in the scale row. It must end up as the steer's latest ID record and a
        // tracking number.
        String eid = "982000555555555";
        // The process id in the name keeps JVMs running at the same time from sharing the file.
        String export = new File(System.getProperty("java.io.tmpdir"), "rm-scale-" + ProcessHandle.current().pid() + ".csv").getPath();
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date());
        AtomicBoolean finished = new AtomicBoolean(false);
        // The device writes the session file at export. The row is EID:visual tag:weight, and 612
        // is the weight asserted later. The date is today's, because the weighing is looked up by
        // today's date.
        try (SerialDeviceStandIn scale = SerialDeviceStandIn.startOn(export, "--scale", "tru-test",
                 "--row", eid + ":" + visualTag + ":612", "--date", today))
        {
            // the file dialog of Browse: the stand-in's path is chosen, as a user would choose a file
            // (AWT's own file dialog, whose fields can be reached, rather than GTK's native one)
            System.setProperty("sun.awt.disableGtkFileDialogs", "true");
            TestInstallation.answer("FileDialog", dialog -> {
                TextField selection = null;
                Button ok = null;
                for (Component c : RfidReaderTest.components(dialog, new ArrayList<Component>()))
                {
                    if (c instanceof TextField) selection = (TextField)c;      // the last: the file name
                    if (c instanceof Button && ok == null) ok = (Button)c;     // the first: OK / Open
                }
                // The text is set before OK so the dialog returns this path as the chosen file.
                selection.setText(export);
                ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getActionCommand()));
            });
            // Button labels are loaded from the same resources as the UI, so press finds them in
            // any locale.
            String next = com.renriRo.ranchManager.ui.guides.UIConstants.loadString("S_NEXT_LABEL");
            String finish = com.renriRo.ranchManager.ui.guides.UIConstants.loadString("S_FINISH_LABEL");
            String browse = com.renriRo.ranchManager.ui.beef.scaleIntegration.UIConstants.loadString("S_BROWSE_LABEL");
            // Browse opens the file dialog answered above.
            Thread guide = TestInstallation.answer("ScaleImportGuideBook", book -> {
                TestInstallation.press(book, browse);
                ScaleImportOptionsGuidePage options = null;
                for (Component c : RfidReaderTest.components(book, new ArrayList<Component>()))
                    if (c instanceof ScaleImportOptionsGuidePage) options = (ScaleImportOptionsGuidePage)c;
                try
                {
                    // The country field is private to the page, so it is reached by reflection.
                    Field country = ScaleImportOptionsGuidePage.class.getDeclaredField("m_eidCountryValue");
                    country.setAccessible(true);
                    ((AutoCompleteTextField)country.get(options)).setText("USA");
                }
                catch (ReflectiveOperationException exc) { throw new RuntimeException(exc); }
            });
            // the import is started from the cattle view, whose search view it shows at the end
            SwingUtilities.invokeAndWait(() -> {
                // the frame is set up for the project just opened, as OpenProjectAction does
                RanchManagerFrame frame = TestInstallation.frame();
                frame.reset();
                frame.initialize();
                frame.setCategoryView("BeefAnimalCategory");
            });
            // invokeLater, not invokeAndWait: actionPerformed returns only after Finish, so
            // waiting on it here would leave nothing to press the buttons. finished turns true
            // only once it has returned.
            SwingUtilities.invokeLater(() -> {
                new ScaleImportAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
                finished.set(true);
            });
            guide.join(60000);
            Window book = null;
            // The guide is found again among all windows by class name; the last showing one wins.
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getClass().getSimpleName().equals("ScaleImportGuideBook")) book = w;
            assertNotNull("scale import guide", book);
            final Window shown = book;
            // Each press waits on the event thread until it has been handled, so the pages move
            // one step at a time.
            SwingUtilities.invokeAndWait(() -> TestInstallation.press(shown, next));   // options -> corrections
            SwingUtilities.invokeAndWait(() -> TestInstallation.press(shown, next));   // corrections -> summary
            SwingUtilities.invokeAndWait(() -> TestInstallation.press(shown, finish));
            long end = System.currentTimeMillis() + 30000;
            while (!finished.get() && System.currentTimeMillis() < end)
                Thread.sleep(50);
        }
        // Checked after the device is closed, so it is stopped even when the guide hung.
        assertTrue("scale import guide finished", finished.get());

        // Loaded from the category, so the check covers what the import stored, not the object
        // built above.
        BeefAnimal weighed = (BeefAnimal)cattle.loadEntity(steer.getUniqueId());
        WeighAnimalEvent weighing = weighed.getWeightEventForDate(new Date(true));
        assertNotNull("weighing recorded", weighing);
        assertEquals("612", weighing.getAnimalWeight());
        assertEquals(eid, weighed.getLatestAnimalIDRecord().getID());

        // Saving and reopening checks that the weighing and the EID are written to the project
        // file.
        RanchManagerFileSystem.getInstance().saveProject(path);
        assertEquals(path, TestInstallation.openOrCreate("ScaleHerd"));
        BeefAnimal loaded = (BeefAnimal)RanchManagerDataModel.getInstance()
            .retrieveDataCategory("BeefAnimalCategory").loadEntity(steer.getUniqueId());
        assertEquals("612", loaded.getWeightEventForDate(new Date(true)).getAnimalWeight());
        assertTrue(loaded.hasTrackingNumber(eid));
    }

    /** A column typed as a number, which no column letter names, gives no column instead of a search without end. */
    @Test(timeout = 10000)
    public void aColumnNoLetterNamesGivesNoColumn()
    {
        // "1" is not a column letter, so -1 comes back. The timeout turns an endless search into a
        // failure.
        assertEquals(-1, CSVTableModel.convertColumnToNumber("1"));
    }
}
