package com.renriRo.ranchManager.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.ui.beef.editor.IdentificationPanel;
import com.renriRo.ranchManager.ui.rfid.RFIDWandTextField;
import com.renriRo.ranchManager.ui.rfid.allflex.RFIDAllflexWand;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The wand read into an animal: with the project's RFID configuration naming the
 * stand-in's port, the wand button of an animal's identification panel reads the scanned tag
 * into the tracking number, which is kept on the animal (as the animal editor keeps it) and is
 * there when the project is opened again.
 */
public class WandIntoAnimalTest
{
    @Test
    public void wandReadsTagIntoAnAnimal() throws Exception
    {
        SerialDeviceStandIn.assumeSerialReadable();
        TestInstallation.install("beef");
        String path = TestInstallation.openOrCreate("WandHerd");

        // names of this run's own, as the project may hold the animals of earlier runs
        String run = "" + (System.currentTimeMillis() % 1000000);
        DataCategory owners = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
        // The next sequence number of each category becomes the new entity's unique id; the animal
        // below refers to the owner and breed only through these ids.
        Owner owner = new Owner(owners.getNextSequenceNumber());
        owner.setName("Jane Rancher " + run);
        owners.addEntity(owner);
        DataCategory breeds = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory");
        Breed angus = new Breed();
        angus.setUniqueId(breeds.getNextSequenceNumber());
        angus.setName("Angus " + run);
        breeds.addEntity(angus);
        DataCategory cattle = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
        BeefAnimal cow = new BeefAnimal(cattle.getNextSequenceNumber());
        cow.setDisplayName("Red " + run);
        cow.setOwner(owner.getUniqueId());
        cow.setBreed(angus.getUniqueId());
        cow.setGender(0);
        cow.setHorns(0);
        cow.setStatus(0);
        cow.setRaised(false);
        cattle.addEntity(cow);

        // Only the reader class and port are set here; every other setting is left as a new
        // RFIDWandConfiguration holds it.
        RFIDWandConfiguration wand = new RFIDWandConfiguration();
        wand.setReaderClassName(RFIDAllflexWand.class.getName());
        wand.setCommPortName(SerialDeviceStandIn.port());
        RfidReaderTest.details().setRFIDWandConfiguration(wand);

        String tag = "982000987654321";
        AtomicReference<IdentificationPanel> panel = new AtomicReference<IdentificationPanel>();
        try (SerialDeviceStandIn device = SerialDeviceStandIn.start("--wand", "allflex", "--tag", tag))
        {
            // Built and driven with invokeAndWait because these are Swing components; the wand
            // click only starts the read, so the tag is awaited after this returns.
            SwingUtilities.invokeAndWait(() -> {
                panel.set(new IdentificationPanel());
                panel.get().setEntity(cow);
                List<Component> all = RfidReaderTest.components(panel.get(), new ArrayList<Component>());
                RFIDWandTextField tagField = null;
                // If the panel held more than one RFIDWandTextField, the last one found in this
                // depth-first walk would be used.
                for (Component c : all)
                    if (c instanceof RFIDWandTextField) tagField = (RFIDWandTextField)c;
                // the country field follows the tracking number
                for (int i = all.indexOf(tagField) + 1; i < all.size(); i++)
                    if (all.get(i) instanceof AutoCompleteTextField)
                    {
                        ((AutoCompleteTextField)all.get(i)).setText("USA");
                        // Only the first AutoCompleteTextField after the tag field in the
                        // depth-first order is set; it is taken to be the country.
                        break;
                    }
                for (Component c : RfidReaderTest.components(tagField, new ArrayList<Component>()))
                    if (c instanceof AbstractButton) ((AbstractButton)c).doClick();
            });
            long end = System.currentTimeMillis() + 20000;
            while (panel.get().getTrackingID().isEmpty() && System.currentTimeMillis() < end)
                Thread.sleep(50);
        }
        // A read that never arrived leaves the tracking number empty, so a timeout shows up here
        // as a mismatch with the tag.
        assertEquals(tag, panel.get().getTrackingID());

        // as BeefAnimalEditor.saveEntity keeps a new tracking number
        cow.cascadeTrackingInfo(panel.get().getTrackingID(), panel.get().getTrackingCountry());
        // The category must hold the changed animal before the save, or the reopened project would
        // not have the tag.
        cattle.updateEntity(cow);
        RanchManagerFileSystem.getInstance().saveProject(path);

        // Opening the same name again must give the saved path, so the checks below read the file
        // that was just written.
        assertEquals(path, TestInstallation.openOrCreate("WandHerd"));
        BeefAnimal loaded = (BeefAnimal)RanchManagerDataModel.getInstance()
            .retrieveDataCategory("BeefAnimalCategory").loadEntity(cow.getUniqueId());
        assertEquals(tag, loaded.getLatestAnimalIDRecord().getID());
        assertEquals(panel.get().getTrackingCountry(), loaded.getLatestAnimalIDRecord().getCountry());
        assertTrue(loaded.hasTrackingNumber(tag));
    }

    /**
     * Closing the beef wand-read dialog with the window's close button goes the way of Cancel:
     * the dialog is cancelled and disposed and its reader thread told to stop, as the port is
     * released.
     */
    @Test
    public void closingTheWandReadDialogByItsWindowReleasesItAsCancelDoes() throws Exception
    {
        TestInstallation.install("beef");
        TestInstallation.frame();
        AtomicReference<java.awt.Window> shown = new AtomicReference<java.awt.Window>();
        // The driver thread keeps the shown dialog as its window, which the later checks cast to
        // WandReadDialog.
        Thread driver = TestInstallation.answer("WandReadDialog", shown::set);
        // Constructed off the Swing thread; the join below waits up to 10 seconds for the
        // construction to return after the close.
        Thread opener = new Thread(() -> new com.renriRo.ranchManager.ui.beef.WandReadDialog());
        opener.start();
        driver.join(30000);
        // A WINDOW_CLOSING event is what the window's close button sends, so the dialog goes down
        // that path rather than Cancel.
        SwingUtilities.invokeAndWait(() -> shown.get().dispatchEvent(
            new java.awt.event.WindowEvent(shown.get(), java.awt.event.WindowEvent.WINDOW_CLOSING)));
        opener.join(10000);
        com.renriRo.ranchManager.ui.beef.WandReadDialog dialog = (com.renriRo.ranchManager.ui.beef.WandReadDialog)shown.get();
        assertTrue(dialog.isCancelled());
        assertTrue("the reader thread is told to stop", dialog.m_disposed);
        assertTrue("the dialog is disposed", !dialog.isDisplayable());
    }
}
