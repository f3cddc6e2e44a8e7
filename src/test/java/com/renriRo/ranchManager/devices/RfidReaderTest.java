package com.renriRo.ranchManager.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.ui.rfid.RFIDConfigurationDialog;
import com.renriRo.ranchManager.ui.rfid.RFIDWandTextField;
import com.renriRo.ranchManager.ui.rfid.UIConstants;
import com.renriRo.ranchManager.ui.rfid.allflex.RFIDAllflexWand;
import com.renriRo.ranchManager.ui.rfid.idology.RFIDIDologyWand;
import com.renriRo.ranchManager.ui.rfid.syscan.RFIDSyscanWand;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Configuring a reader: for each kind of wand, the RFID configuration dialog is given
 * the wand type and the stand-in's port, its test field reads a scanned tag through the program's
 * own wand class from the device stand-in, and the configuration chosen with OK is kept in the
 * project and comes back when the project is opened again.
 */
public class RfidReaderTest
{
    @Test
    public void configureEachWandAndReadATag() throws Exception
    {
        SerialDeviceStandIn.assumeSerialReadable();
        TestInstallation.install();
        String path = TestInstallation.openOrCreate("WandSetup");

        Object[][] wands = {
            { "allflex", "S_ALLFLEX_WAND", RFIDAllflexWand.class, "982000123456781" },
            { "idology", "S_IDOLOGY_WAND", RFIDIDologyWand.class, "982000123456782" },
            { "syscan", "S_SYSCAN_WAND", RFIDSyscanWand.class, "982000123456783" },
        };
        for (Object[] wand : wands)
        {
            try (SerialDeviceStandIn device = SerialDeviceStandIn.start("--wand", (String)wand[0], "--tag", (String)wand[3]))
            {
                RFIDWandConfiguration chosen = configure(UIConstants.loadString((String)wand[1]), (String)wand[3]);
                assertEquals(((Class<?>)wand[2]).getName(), chosen.getReaderClassName());
                assertEquals(SerialDeviceStandIn.port(), chosen.getCommPortName());
                assertEquals(9600, chosen.getBaudRate());
                details().setRFIDWandConfiguration(chosen);
            }
        }

        RanchManagerFileSystem.getInstance().saveProject(path);
        assertEquals(path, TestInstallation.openOrCreate("WandSetup"));
        RFIDWandConfiguration kept = details().getRFIDWandConfiguration();
        assertEquals(RFIDSyscanWand.class.getName(), kept.getReaderClassName());
        assertEquals(SerialDeviceStandIn.port(), kept.getCommPortName());
    }

    static RanchManagerPresentationDetails details()
    {
        return (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails();
    }

    /** Opens the dialog, enters wand and port, reads a tag with its test field, presses OK. */
    private RFIDWandConfiguration configure(String wandName, String expectedTag) throws Exception
    {
        AtomicReference<Window> shown = new AtomicReference<Window>();
        AtomicReference<RFIDWandTextField> testField = new AtomicReference<RFIDWandTextField>();
        Thread driver = TestInstallation.answer("RFIDConfigurationDialog", dialog -> {
            shown.set(dialog);
            List<Component> all = components(dialog, new ArrayList<Component>());
            List<AutoCompleteTextField> fields = new ArrayList<AutoCompleteTextField>();
            for (Component c : all)
            {
                if (c instanceof AutoCompleteTextField) fields.add((AutoCompleteTextField)c);
                if (c instanceof RFIDWandTextField) testField.set((RFIDWandTextField)c);
            }
            fields.get(0).setText(wandName);
            fields.get(1).setText(SerialDeviceStandIn.port());
            // the wand button beside the test field: reads a tag with the settings entered
            for (Component c : components(testField.get(), new ArrayList<Component>()))
                if (c instanceof AbstractButton) ((AbstractButton)c).doClick();
        });
        AtomicReference<RFIDConfigurationDialog> made = new AtomicReference<RFIDConfigurationDialog>();
        RFIDWandConfiguration start = details().getRFIDWandConfiguration();
        Thread opener = new Thread(() -> made.set(new RFIDConfigurationDialog(start)));
        opener.start();
        driver.join(30000);
        long end = System.currentTimeMillis() + 20000;
        while (testField.get() != null && testField.get().getText().isEmpty() && System.currentTimeMillis() < end)
            Thread.sleep(50);
        String read = testField.get() == null ? null : testField.get().getText();
        SwingUtilities.invokeAndWait(() -> TestInstallation.press(shown.get(), "OK"));
        opener.join(10000);
        assertEquals(wandName + " read from the stand-in", expectedTag, read);
        assertFalse(made.get().isCancelled());
        return made.get().getConfigurationInfo();
    }

    static List<Component> components(Container root, List<Component> into)
    {
        for (Component c : root.getComponents())
        {
            into.add(c);
            if (c instanceof Container) components((Container)c, into);
        }
        return into;
    }

    /**
     * An IDology wand's memory dump ends with "done"; a dump that never brings it within the
     * wand's 60 seconds is failed with a wand error, not returned as the tags.
     */
    @Test
    public void idologyDumpWithoutItsDoneMarkerIsAWandError() throws Exception
    {
        SerialDeviceStandIn.assumeSerialReadable();
        TestInstallation.install();
        TestInstallation.frame();
        RFIDWandConfiguration configuration = new RFIDWandConfiguration();
        configuration.setReaderClassName(RFIDIDologyWand.class.getName());
        configuration.setCommPortName(SerialDeviceStandIn.port());
        RFIDIDologyWand wand = new RFIDIDologyWand();
        wand.setConfiguration(configuration);
        Object read = null;
        // this stand-in dumps the two stored tags and no "done" after them
        try (SerialDeviceStandIn device = SerialDeviceStandIn.start("--wand", "allflex",
                "--memory", "982000123456781", "--memory", "982000123456782"))
        {
            read = wand.readTagsFromMemory();
        }
        catch (com.renriRo.ranchManager.data.rfid.RFIDWandException exc)
        {
            read = exc;
        }
        assertTrue("an unfinished dump gives a wand error, not the tags: " + read,
            read instanceof com.renriRo.ranchManager.data.rfid.RFIDWandException);
    }
}
