/*
 * Builds the canine Herd that the other canine test classes share, with species "canine" and breed
 * "Collie", and checks the herd itself. Animals entered in the editor must come back after a save
 * and reopen with their gender, birth year and breed. Each herd view must list only its own
 * animals. A trait edited on a cloned animal must not reach the stored one. The ID tracking
 * table's starting sort direction is also checked. TestInstallation.ERRORS must be empty after
 * every test.
 */
package com.renriRo.ranchManager.canine;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.canine.AnimalIDRecord;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.SpeciesDriver;
import com.renriRo.ranchManager.ui.canine.CanineAnimalPanel;
import com.renriRo.ranchManager.ui.canine.editor.IDTrackingDataTableModel;

import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/** The canine herd: animals entered in the editor, listed in the herd views, saved and opened again. */
public class CanineHerdTest
{
    /**
     * A new Herd on every call, used by every canine test class in this package.
     */
    static Herd herd() { return new Herd("canine", "Collie"); }

    @After
    public void noProgramError()
    {
        // ERRORS is printed as the failure message, so any error recorded during the test is
        // shown.
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void canineEnteredInTheEditorAreSavedWithTheProjectAndOpenAgain()
    {
        Herd herd = herd().open("canineHerdSaved");
        herd.add("Bitch7", "S_FEMALE", date(2020, 3, 14));
        herd.add("Stud3", "S_MALE", date(2019, 4, 2));
        TestInstallation.save();

        // The project is opened again after the save, so the animals below are read back from the
        // saved project.
        herd.open("canineHerdSaved");
        CanineAnimal dam = (CanineAnimal)herd.animal("Bitch7");
        assertNotNull(dam);
        // A female entered with S_FEMALE is expected to read back as gender 1, and the male on the
        // last line as 0.
        assertEquals(1, dam.getGender());
        assertEquals(2020, dam.getBirthDate().getYear());
        assertEquals(herd.breedName, dam.getBreed().getDisplayName());
        assertEquals(0, ((CanineAnimal)herd.animal("Stud3")).getGender());
    }

    @Test
    public void eachHerdViewListsItsAnimals()
    {
        Herd herd = herd().open("canineHerdViews");
        herd.add("Bitch1", "S_FEMALE", date(2018, 2, 1));
        herd.add("Stud1", "S_MALE", date(2017, 5, 1));
        herd.add("Neutered1", "S_OTHER", date(2019, 6, 1));
        // Boarder1 is a female with the not-managed box ticked on its characteristics page, which
        // is set through the add callback.
        herd.add("Boarder1", "S_FEMALE", date(2018, 6, 1),
                 chars -> ((JCheckBox)field(chars, "m_notManagedValue")).setSelected(true));

        Set<String> dams = herd.listed(CanineAnimalPanel.VIEW_HERD_DAMS);
        assertTrue(dams.toString(), dams.contains("Bitch1") && !dams.contains("Stud1") && !dams.contains("Neutered1"));
        Set<String> sires = herd.listed(CanineAnimalPanel.VIEW_HERD_SIRES);
        assertTrue(sires.toString(), sires.contains("Stud1") && !sires.contains("Bitch1") && !sires.contains("Neutered1"));
        Set<String> unmanaged = herd.listed(CanineAnimalPanel.VIEW_UNMANAGED);
        // The unmanaged view must hold Boarder1 but not Bitch1, which is managed and of the same
        // sex.
        assertTrue(unmanaged.toString(), unmanaged.contains("Boarder1") && !unmanaged.contains("Bitch1"));
    }

    /** A trait typed on the editor's copy of a bitch leaves the stored bitch's traits as they were. */
    @Test
    public void traitEditedOnTheEditorsCopyLeavesTheStoredAnimalAsItWas()
    {
        Herd herd = herd().open("canineTraitCopy");
        herd.add("Bitch8", "S_FEMALE", date(2020, 5, 4));
        CanineAnimal stored = (CanineAnimal)herd.animal("Bitch8");
        // Only the clone is edited, so the stored animal's trait value must read as it did before
        // the edit.
        CanineAnimal copy = (CanineAnimal)stored.cloneEntity();
        ((DefaultPurebredData)copy.getPurebredData()).setTraitValue(0, 0, "1.5");
        assertEquals("", ((DefaultPurebredData)stored.getPurebredData()).getTraitValue(0, 0));
    }

    /** The ID tracking table opens in the descending order it reports, so ascending reverses the rows. */
    @Test
    public void idTrackingTableOpensInTheOrderItReports()
    {
        // A project is opened, but the animal below is built in memory and never added to the
        // herd.
        herd().open("canineIdOrder");
        CanineAnimal animal = new CanineAnimal();
        AnimalIDRecord older = new AnimalIDRecord();
        older.setID("101");
        older.setStartDate(date(2019, 2, 1));
        AnimalIDRecord newer = new AnimalIDRecord();
        newer.setID("202");
        newer.setStartDate(date(2020, 2, 1));
        animal.setAnimalIDRecordData(new AnimalIDRecord[] {older, newer});
        IDTrackingDataTableModel model = new IDTrackingDataTableModel(new JTable(), animal);
        // The model starts at direction 2 with the 2019 record "101" and the 2020 record "202".
        assertEquals(2, model.getSortDirection());
        Object top = model.getObjectAt(0);
        model.setSortDirection(1);
        // With two rows, setting direction 1 must reverse them. The object first at row 0 must now
        // be the same instance at row 1, which the identity check tests.
        assertTrue(top == model.getObjectAt(1));
    }
}
