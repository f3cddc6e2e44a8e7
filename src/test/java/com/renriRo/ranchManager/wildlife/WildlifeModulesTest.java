/*
 * Tests the elk, red deer and whitetail modules. The shared measured() enters a breed with the
 * module, adds a male of that breed, and on the event thread ticks its purebred box, checks the
 * page class and enters a date and two beam lengths. It then saves, reopens the project, checks
 * the stored data class and measurement, and checks that the editor shows the module page again.
 * Two more tests write module data to a temporary file with RMXMLFile and read it back.
 * EventCases.check runs after each test.
 */
package com.renriRo.ranchManager.wildlife;

import static com.renriRo.ranchManager.sheep.Herd.call;
import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.elkModule.data.ElkWildlifeData;
import com.renriRo.ranchManager.redDeerModule.data.RedDeerMeasurementData;
import com.renriRo.ranchManager.redDeerModule.data.RedDeerWildlifeData;
import com.renriRo.ranchManager.sheep.BreedCases;
import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.SpeciesDriver;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

/**
 * The wildlife purebred modules (elk, red deer, whitetail): a breed given the module in the breed
 * catalogue, an animal of that breed whose purebred page is the module's measurement page, a
 * measurement entered there, saved with the animal and read again after the project is reopened.
 */
public class WildlifeModulesTest
{
    @After
    public void noProgramError() { EventCases.check(); }

    /** Types the text into the field as the user's keys do: the page copies it on key release. */
    static void type(JTextComponent field, String text)
    {
        field.setText(text);
        // One release event is built with the field as its source; its key and char stay '0'
        // whatever text was set.
        KeyEvent release = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, '0');
        // Listeners are called directly rather than through the event queue, so they have run
        // before type returns.
        for (KeyListener listener : field.getKeyListeners()) listener.keyReleased(release);
    }

    static void measured(String module, String breedName, String pageClass, String dataClass, String project)
    {
        Herd herd = new Herd("wildlife", "Plains Game").open(project);
        // The module name passed here ties the new breed to that module.
        BreedCases.enter(herd, breedName, "250", module);
        // A second Herd for the new breed shares the first one's panel, so the bull is added under
        // that breed in the same window.
        Herd game = new Herd("wildlife", breedName);
        game.panel = herd.panel;
        assertNotNull(game.add("Trophy", "S_MALE", date(2015, 6, 1)));

        // A one-element array lets the lambda hand the total text out, since captured locals must
        // be effectively final.
        String[] grand = new String[1];
        boolean saved = edt(() -> {
            call(herd.panel, "switchToWildlifeEditorPage", herd.animal("Trophy"), null);
            Object editor = herd.editor();
            ((JCheckBox)field(field(field(editor, "m_mainPage"), "m_characteristicsPanel"), "m_pureBreadValue")).doClick();
            assertTrue("purebred page shown", (Boolean)field(editor, "m_hasPurebreadPage"));
            Object page = field(editor, "m_pureBreadPage");
            assertEquals(pageClass, page.getClass().getSimpleName());
            Object details = field(page, "m_detailsPage");
            ((DateEntryField)field(details, "m_measurementDateValue")).setDate(date(2021, 9, 20));
            ((ActionListener)details).actionPerformed(null);
            // Index 0 comes back as the left main beam and index 1 as the right one, as the
            // getters below check.
            JTextComponent[] mainBeam = field(details, "m_mainBeamLengthValue");
            type(mainBeam[0], "50");
            type(mainBeam[1], "48");
            // The total is read before the save action, straight from the label the typed values
            // fed.
            grand[0] = ((JLabel)field(details, "m_grandTotalValue")).getText();
            BreedCases.action(details, "SaveAction").actionPerformed(null);
            // The result of saveEntity leaves the edt block as saved.
            return (Boolean)call(editor, "saveEntity");
        });
        assertTrue(TestInstallation.MESSAGES.toString(), saved);
        // 50 + 48 gives 98.0, parsed from the label text with a tolerance of 0.001.
        assertEquals("the page totals the two main beams", 98.0, Double.parseDouble(grand[0]), 0.001);
        TestInstallation.save();

        herd.open(project);
        // The animal is looked up again after the reopen, and its data is read by reflective
        // calls.
        Object data = call(herd.animal("Trophy"), "getPurebredData");
        assertEquals(dataClass, data.getClass().getSimpleName());
        Object[] measurements = (Object[])call(data, "getMeasurementData");
        assertEquals(1, measurements.length);
        assertEquals("50", call(measurements[0], "getLeftMainBeamLength"));
        assertEquals("48", call(measurements[0], "getRightMainBeamLength"));
        assertEquals(2021, ((com.renriRo.ranchManager.data.model.Date)call(measurements[0], "getMeasurementDate")).getYear());
        // the bull opened again in the editor shows the module's page
        Object shown = edt(() -> {
            call(herd.panel, "switchToWildlifeEditorPage", herd.animal("Trophy"), null);
            Object editor = herd.editor();
            return (Boolean)field(editor, "m_hasPurebreadPage") ? field(editor, "m_pureBreadPage") : null;
        });
        assertNotNull("purebred page shown again", shown);
        assertEquals(pageClass, shown.getClass().getSimpleName());
    }

    @Test
    public void elkMeasurementIsKeptWithTheBull()
    {
        // Arguments: module, breed, expected page class, expected data class and project name;
        // each test uses its own project.
        measured("Elk Wildlife Module", "Rocky Mountain Elk", "ElkWildlifeEditorPage", "ElkWildlifeData", "wildlifeElk");
    }

    @Test
    public void redDeerMeasurementIsKeptWithTheStag()
    {
        measured("Red Deer Wildlife Module", "Red Deer", "RedDeerWildlifeEditorPage", "RedDeerWildlifeData", "wildlifeRedDeer");
    }

    @Test
    public void whitetailMeasurementIsKeptWithTheBuck()
    {
        measured("Whitetail Wildlife Module", "Whitetail", "WhiteTailWildlifeEditorPage", "WhiteTailWildlifeData", "wildlifeWhitetail");
    }

    /** The measured bull opened in the editor again: the copy the editor works on keeps the measurement. */
    @Test
    public void elkBullOpenedAgainInTheEditorKeepsItsMeasurement()
    {
        measured("Elk Wildlife Module", "Rocky Mountain Elk", "ElkWildlifeEditorPage", "ElkWildlifeData", "wildlifeElkAgain");
        // A new Herd opens the project that measured saved.
        Herd herd = new Herd("wildlife", "Plains Game").open("wildlifeElkAgain");
        Object[] measurements = edt(() -> {
            call(herd.panel, "switchToWildlifeEditorPage", herd.animal("Trophy"), null);
            // The measurements are read from the editor's m_entity rather than from the herd's
            // animal.
            return (Object[])call(call(field(herd.editor(), "m_entity"), "getPurebredData"), "getMeasurementData");
        });
        assertEquals(1, measurements.length);
    }

    @Test
    public void redDeerDataReadFromXmlAgainKeepsOneCopyOfEachMeasurement() throws Exception
    {
        RedDeerWildlifeData data = new RedDeerWildlifeData();
        RedDeerMeasurementData measurement = new RedDeerMeasurementData();
        measurement.setLeftMainBeamLength("50");
        data.addMeasurement(measurement);
        File xml = File.createTempFile("reddeer", ".xml");
        try
        {
            RMXMLFile out = new RMXMLFile();
            out.initializeForWriting(xml.getPath());
            data.writeXML(out);
            out.close();
            RMXMLFile in = new RMXMLFile();
            in.initializeForReading(xml.getPath());
            // The data is read back into the same object that already holds the measurement, so
            // the count of 1 checks that reading does not leave a second copy.
            data.readXML(in);
            in.close();
        }
        finally
        {
            // Deleting in finally removes the temporary file even when writing or reading throws.
            xml.delete();
        }
        assertEquals(1, data.getMeasurementData().length);
        assertEquals("50", data.getMeasurementData()[0].getLeftMainBeamLength());
    }

    @Test
    public void elkDataReadFromXmlAgainKeepsTheDistinguishedDamFlag() throws Exception
    {
        ElkWildlifeData data = new ElkWildlifeData();
        data.setDistinguishedDam(true);
        File xml = File.createTempFile("elk", ".xml");
        // The flag is read into a fresh object, so a true value can only come from the file.
        ElkWildlifeData read = new ElkWildlifeData();
        try
        {
            RMXMLFile out = new RMXMLFile();
            out.initializeForWriting(xml.getPath());
            data.writeXML(out);
            out.close();
            RMXMLFile in = new RMXMLFile();
            in.initializeForReading(xml.getPath());
            read.readXML(in);
            in.close();
        }
        finally
        {
            xml.delete();
        }
        assertTrue(read.getDistinguishedDam());
    }
}
