package com.renriRo.ranchManager.canine;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.SpeciesDriver;
import com.renriRo.ranchManager.ui.canine.CanineAnimalPanel;

import java.util.Set;

import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Test;

/** The canine herd: animals entered in the editor, listed in the herd views, saved and opened again. */
public class CanineHerdTest
{
    static Herd herd() { return new Herd("canine", "Collie"); }

    @After
    public void noProgramError()
    {
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void canineEnteredInTheEditorAreSavedWithTheProjectAndOpenAgain()
    {
        Herd herd = herd().open("canineHerdSaved");
        herd.add("Bitch7", "S_FEMALE", date(2020, 3, 14));
        herd.add("Stud3", "S_MALE", date(2019, 4, 2));
        TestInstallation.save();

        herd.open("canineHerdSaved");
        CanineAnimal dam = (CanineAnimal)herd.animal("Bitch7");
        assertNotNull(dam);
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
        herd.add("Boarder1", "S_FEMALE", date(2018, 6, 1),
                 chars -> ((JCheckBox)field(chars, "m_notManagedValue")).setSelected(true));

        Set<String> dams = herd.listed(CanineAnimalPanel.VIEW_HERD_DAMS);
        assertTrue(dams.toString(), dams.contains("Bitch1") && !dams.contains("Stud1") && !dams.contains("Neutered1"));
        Set<String> sires = herd.listed(CanineAnimalPanel.VIEW_HERD_SIRES);
        assertTrue(sires.toString(), sires.contains("Stud1") && !sires.contains("Bitch1") && !sires.contains("Neutered1"));
        Set<String> unmanaged = herd.listed(CanineAnimalPanel.VIEW_UNMANAGED);
        assertTrue(unmanaged.toString(), unmanaged.contains("Boarder1") && !unmanaged.contains("Bitch1"));
    }
}
