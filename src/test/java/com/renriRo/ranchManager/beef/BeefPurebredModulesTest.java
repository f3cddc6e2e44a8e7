/*
 * Builds one breed per breed module listed in MODULES and one purebred cow per breed. Each cow is
 * then edited through that module's editor page, the file is saved and reopened, and the purebred
 * data class, registration number and percentage code are checked on the reloaded cows. The
 * remaining tests exercise single purebred data classes without the application. They cover how
 * computeTraits averages the parents' traits under a comma-decimal locale and with values of a
 * thousand or more, and whether edited clones share tables with their originals. They also cover
 * the text the purebred report gives percentage code 7 and the first string that a fresh version-4
 * animal writes.
 */
package com.renriRo.ranchManager.beef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimal_v4;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RMFileStream;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.limousinModule.data.LimousinPurebredData;
import com.renriRo.ranchManager.simmentalModule.data.SimmentalPurebredData;
import com.renriRo.ranchManager.ui.beef.BeefAnimalActionSupport;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.editor.BeefAnimalEditor;
import com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredReportSegment;

import java.awt.Component;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The purebred pages of each breed module: a purebred animal of a breed that uses the module shows
 * the module's page in the animal editor, and its registration number is kept in the module's data.
 */
public class BeefPurebredModulesTest extends BeefCase
{
    /**
     * Each name is turned into class and package names, for example "canadianAngus" into the
     * manager com.renriRo.ranchManager.canadianAngusModule.ui.CanadianAngusPurebredManager, the
     * editor page CanadianAngusPurebredEditorPage and the data class CanadianAngusPurebredData.
     */
    private static final String[] MODULES = { "angus", "braford", "brangus", "canadianAngus", "charolais",
                                              "gelbvieh", "hereford", "limousin", "salers", "simmental" };

    @Test
    public void eachModulesPurebredPageEditsTheAnimalsPurebredData() throws Exception
    {
        Beef.open("BeefPurebred");
        DataCategory breeds = RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory");
        for (String module : MODULES)
        {
            // Only the first letter is raised, so "canadianAngus" becomes "CanadianAngus" and the
            // inner capital is kept.
            String cap = Character.toUpperCase(module.charAt(0)) + module.substring(1);
            Breed breed = new Breed();
            breed.setName(cap + " breed");
            // The breed points to the module's manager by class name, which is how the cow later
            // receives that module's purebred data and editor page.
            breed.setPurebredManagerClassName("com.renriRo.ranchManager." + module + "Module.ui." + cap + "PurebredManager");
            // The category's next sequence number gives each breed its unique id.
            breed.setUniqueId(breeds.getNextSequenceNumber());
            // Adding and committing run on the event thread; the checked exception from addEntity
            // is wrapped because the lambda cannot throw it.
            Beef.edt(() -> {
                try { breeds.addEntity(breed); }
                catch (Exception exc) { throw new RuntimeException(exc); }
                TransactionManager.commitTransaction("add breed");
            });
            Beef.animal(cap + " cow", 1, Beef.year() - 3, a -> {
                a.setBreed(breed.getUniqueId());
                a.setPurebred(true);
                // The breed's own manager creates the data, so each cow holds its module's data
                // class, as asserted after reopening.
                a.setPurebredData(breed.getPurebredManager().createPurebredData());
                // one-half blood: a code that the modules' percentage texts don't name
                a.getPurebredData().setPercentage(6);
            });
        }

        BeefAnimalActionSupport dams = Beef.view(BeefAnimalPanel.VIEW_HERD_DAMS);
        // The editor and its tabs are read from private fields, because the test has to find a
        // page by its class.
        BeefAnimalEditor editor = TestInstallation.field(Beef.panel(), "m_beefEditorPanel");
        JTabbedPane tabs = TestInstallation.field(editor, "m_tabbedPane");
        for (String module : MODULES)
        {
            String cap = Character.toUpperCase(module.charAt(0)) + module.substring(1);
            BeefAnimal cow = Beef.find(cap + " cow");
            Beef.edt(() -> {
                // Opening the cow in the editor adds the breed's purebred page to the tabs; the
                // loop keeps the last tab whose class matches the module.
                dams.switchToBeefEditorPage(cow);
                Component page = null;
                for (int idx = 0; idx < tabs.getTabCount(); idx++)
                    if (tabs.getComponentAt(idx).getClass().getSimpleName().equals(cap + "PurebredEditorPage"))
                        page = tabs.getComponentAt(idx);
                assertTrue(module + " page in the editor", page != null);
                tabs.setSelectedComponent(page);
                // Every tab of every nested tabbed pane on the page is selected in turn, so each
                // sub-page has been shown once before the save.
                for (Component inner : TestInstallation.all((java.awt.Container)page, new java.util.Vector<Component>()))
                    if (inner instanceof JTabbedPane)
                        for (int idx = 0; idx < ((JTabbedPane)inner).getTabCount(); idx++)
                            ((JTabbedPane)inner).setSelectedIndex(idx);
                // The registration number is typed on the main page's identification panel, yet
                // after reopening it is read back from the purebred data.
                Object id = TestInstallation.field(TestInstallation.field(editor, "m_mainPage"), "m_identificationPanel");
                ((JTextComponent)TestInstallation.field(id, "m_registrationNumberValue")).setText("REG-" + cap);
                // saveEntity must report success for each module; the module name identifies which
                // one failed.
                assertTrue(module, editor.saveEntity());
            });
        }

        // Saving and reopening makes the checks below read what was written to the file rather
        // than what is held in memory.
        Beef.saveAndReopen("BeefPurebred");
        for (String module : MODULES)
        {
            String cap = Character.toUpperCase(module.charAt(0)) + module.substring(1);
            BeefAnimal cow = Beef.find(cap + " cow");
            assertEquals(cap + "PurebredData", cow.getPurebredData().getClass().getSimpleName());
            assertEquals("REG-" + cap, cow.getPurebredData().getRegistrationNumber());
            // Code 6 must survive the round trip even though, as noted above, the modules'
            // percentage texts do not name it.
            assertEquals(cap, 6, cow.getPurebredData().getPercentage());
        }
        assertEquals("[]", Beef.errors.toString());
    }

    @Test
    public void canadianAngusCalfTraitsKeepADecimalPointInACommaLocale() throws Exception
    {
        // The default locale is replaced with German, which writes a comma as its decimal
        // separator, and the finally block restores the old locale so later tests are unaffected.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try
        {
            BeefAnimal sire = new BeefAnimal();
            BeefAnimal dam = new BeefAnimal();
            CanadianAngusPurebredData sireData = new CanadianAngusPurebredData();
            CanadianAngusPurebredData damData = new CanadianAngusPurebredData();
            sireData.setTraitValue(0, 0, "1.25");
            sireData.setTraitValue(0, 1, "0.5");
            damData.setTraitValue(0, 0, "2.4");
            damData.setTraitValue(0, 1, "0.7");
            sire.setPurebredData(sireData);
            dam.setPurebredData(damData);
            CanadianAngusPurebredData calf = new CanadianAngusPurebredData();
            calf.computeTraits(sire, dam);
            // Each calf value is the mean of the parents' values: 1.25 and 2.4 give 1.825,
            // expected as "1.82", and 0.5 and 0.7 give 0.6. Both must use a point rather than a
            // comma.
            assertEquals("1.82", calf.getTraitValue(0, 0));
            assertEquals("0.6", calf.getTraitValue(0, 1));
        }
        finally
        {
            Locale.setDefault(before);
        }
    }

    @Test
    public void simmentalCalfTraitOfAThousandOrMoreIsStoredWithoutAGroupingComma() throws Exception
    {
        BeefAnimal sire = new BeefAnimal();
        BeefAnimal dam = new BeefAnimal();
        SimmentalPurebredData sireData = new SimmentalPurebredData();
        SimmentalPurebredData damData = new SimmentalPurebredData();
        // The mean of 1500 and 1601 is 1550.5; written with grouping it would become "1,550.5".
        sireData.setTraitValue(0, 0, "1500");
        sireData.setTraitValue(0, 1, "0.5");
        damData.setTraitValue(0, 0, "1601");
        damData.setTraitValue(0, 1, "0.7");
        sire.setPurebredData(sireData);
        dam.setPurebredData(damData);
        SimmentalPurebredData calf = new SimmentalPurebredData();
        calf.computeTraits(sire, dam);
        // the calf's value must read back as a number when the calf is itself a parent
        assertEquals("1550.5", calf.getTraitValue(0, 0));
    }

    @Test
    public void limousinCloneEditedLeavesTheOriginalTraitsAlone() throws Exception
    {
        // The clone is changed to 99 and the original must keep 12, so the two cannot share a
        // trait table.
        LimousinPurebredData original = new LimousinPurebredData();
        original.setTraitValue(0, 0, "12");
        LimousinPurebredData clone = (LimousinPurebredData)original.clonePurebredData();
        clone.setTraitValue(0, 0, "99");
        assertEquals("12", original.getTraitValue(0, 0));
        assertEquals("99", clone.getTraitValue(0, 0));
    }

    @Test
    public void defaultPurebredDataOfAnEditedCloneLeavesTheOriginalAnimalAlone() throws Exception
    {
        // The animal is cloned here rather than the data, so the test covers whether cloneEntity
        // gives the clone its own purebred data.
        BeefAnimal original = new BeefAnimal();
        DefaultPurebredData data = new DefaultPurebredData();
        data.setTraitValue(0, 0, "12");
        original.setPurebredData(data);
        // the editor edits a clone; a cancelled edit must not reach the original's traits
        BeefAnimal clone = (BeefAnimal)original.cloneEntity();
        ((DefaultPurebredData)clone.getPurebredData()).setTraitValue(0, 0, "99");
        assertEquals("12", data.getTraitValue(0, 0));
        assertEquals("99", ((DefaultPurebredData)clone.getPurebredData()).getTraitValue(0, 0));
    }

    @Test
    public void defaultPurebredDataV1CloneEditedLeavesTheOriginalTablesAlone() throws Exception
    {
        // The v1 data carries a progeny table as well as a trait table, and both are changed on
        // the clone and checked on the original.
        DefaultPurebredData_v1 original = new DefaultPurebredData_v1();
        original.setTraitValue(0, 0, "12");
        original.setProgencyValue(0, 0, "3");
        DefaultPurebredData_v1 clone = (DefaultPurebredData_v1)original.clonePurebredData();
        clone.setTraitValue(0, 0, "99");
        clone.setProgencyValue(0, 0, "7");
        assertEquals("12", original.getTraitValue(0, 0));
        assertEquals("3", original.getProgencyValue(0, 0));
    }

    @Test
    public void purebredReportNamesTheMixedPercentage() throws Exception
    {
        Beef.open("BeefPurebredReport");
        BeefAnimal cow = Beef.animal("Mixed cow", 1, Beef.year() - 3, a -> {
            a.setPurebred(true);
            // Code 7, mixed, must be named as "Mixed" on a line of its own in the segment's text.
            a.setPurebredData(new DefaultPurebredData());
            // mixed: the last choice of the beef percentage table
            a.getPurebredData().setPercentage(7);
        });
        // The report segment is built and its text extracted on the event thread.
        String text = TestInstallation.edt(() -> TestInstallation.text(new DefaultPurebredReportSegment(cow)));
        assertTrue(text, text.contains("\nMixed\n"));
    }

    @Test
    public void aNewVersion4AnimalIsWrittenWithItsEmptyPurebredData() throws Exception
    {
        File file = File.createTempFile("beefV4", ".rm");
        file.deleteOnExit();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw"))
        {
            // A fresh BeefAnimal_v4 is written through an RMFileStream wrapped around the temp
            // file. The position is then reset to 0, and the first string read must be the
            // DefaultPurebredData class name, even though no purebred data was ever set.
            new BeefAnimal_v4().writeObject(new RMFileStream(out));
            out.seek(0);
            assertEquals(DefaultPurebredData.class.getName(), out.readUTF());
        }
    }
}
