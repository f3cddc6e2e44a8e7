/*
 * Tests the equine herd through Herd("equine", "Quarter"): animals added in the editor are saved
 * and read back after the project is reopened, and each herd view is checked for the animals it
 * must and must not list. The sire performance model's sort keys are compared for two losses.
 * After each test TestInstallation.ERRORS must be empty, and its contents are the failure message.
 */
package com.renriRo.ranchManager.equine;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.equine.AnimalPerformanceData;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.SpeciesDriver;
import com.renriRo.ranchManager.ui.equine.EquineAnimalPanel;
import com.renriRo.ranchManager.ui.equine.herdSire.HerdSirePerformanceTableModel;

import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/** The equine herd: animals entered in the editor, listed in the herd views, saved and opened again. */
public class EquineHerdTest
{
    /**
     * A new Herd on each call; the other equine test classes take their herd from here.
     */
    static Herd herd() { return new Herd("equine", "Quarter"); }

    @After
    public void noProgramError()
    {
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void equineEnteredInTheEditorAreSavedWithTheProjectAndOpenAgain()
    {
        Herd herd = herd().open("equineHerdSaved");
        herd.add("Mare7", "S_FEMALE", date(2020, 3, 14));
        herd.add("Stallion3", "S_MALE", date(2019, 4, 2));
        TestInstallation.save();

        // The animals are looked up only after the project is reopened under the same name, so the
        // checks below depend on what save() kept.
        herd.open("equineHerdSaved");
        EquineAnimal dam = (EquineAnimal)herd.animal("Mare7");
        assertNotNull(dam);
        // The stored gender for S_FEMALE is expected to be 1, and for S_MALE 0.
        assertEquals(1, dam.getGender());
        assertEquals(2020, dam.getBirthDate().getYear());
        assertEquals(herd.breedName, dam.getBreed().getDisplayName());
        assertEquals(0, ((EquineAnimal)herd.animal("Stallion3")).getGender());
    }

    @Test
    public void eachHerdViewListsItsAnimals()
    {
        Herd herd = herd().open("equineHerdViews");
        herd.add("Mare1", "S_FEMALE", date(2018, 2, 1));
        herd.add("Stallion1", "S_MALE", date(2017, 5, 1));
        herd.add("Gelding1", "S_OTHER", date(2019, 6, 1));
        // Boarder1 is a female with the not-managed box ticked through the callback; only the
        // unmanaged view's check names it.
        herd.add("Boarder1", "S_FEMALE", date(2018, 6, 1),
                 chars -> ((JCheckBox)field(chars, "m_notManagedValue")).setSelected(true));

        // Each view is checked both ways, for the animals it must list and for ones it must not,
        // with the listed set as the failure message.
        Set<String> dams = herd.listed(EquineAnimalPanel.VIEW_HERD_DAMS);
        assertTrue(dams.toString(), dams.contains("Mare1") && !dams.contains("Stallion1") && !dams.contains("Gelding1"));
        Set<String> sires = herd.listed(EquineAnimalPanel.VIEW_HERD_SIRES);
        assertTrue(sires.toString(), sires.contains("Stallion1") && !sires.contains("Mare1") && !sires.contains("Gelding1"));
        Set<String> others = herd.listed(EquineAnimalPanel.VIEW_HERD_GELDINGS);
        assertTrue(others.toString(), others.contains("Gelding1") && !others.contains("Mare1") && !others.contains("Stallion1"));
        Set<String> unmanaged = herd.listed(EquineAnimalPanel.VIEW_UNMANAGED);
        assertTrue(unmanaged.toString(), unmanaged.contains("Boarder1") && !unmanaged.contains("Mare1"));
    }

    @Test
    public void sirePerformanceSortedByProfitPutsTheLargerLossFirst()
    {
        Herd herd = herd().open("equineSireLoss");
        String id = herd.add("Stallion9", "S_MALE", date(2017, 5, 1)).getUniqueId();
        boolean largerLossFirst = edt(() -> {
            HerdSirePerformanceTableModel model = new HerdSirePerformanceTableModel(new JTable());
            // The sorting column is chosen by the name of column 2, which the test treats as
            // profit.
            model.setSortingColumn(model.getColumnName(2));
            AnimalPerformanceData smallLoss = new AnimalPerformanceData();
            smallLoss.animalID = id;
            // Only totalExpenses is set on each record, 12 and 15, so the test expects the 15
            // record to be the larger loss and its holder text to sort first.
            smallLoss.totalExpenses = 12;
            AnimalPerformanceData largeLoss = new AnimalPerformanceData();
            largeLoss.animalID = id;
            largeLoss.totalExpenses = 15;
            // ascending profit order compares these keys
            return model.new EquineAnimalPerformanceTableHolder(largeLoss).toString()
                .compareTo(model.new EquineAnimalPerformanceTableHolder(smallLoss).toString()) < 0;
        });
        assertTrue("a loss of 15 sorts before a loss of 12", largerLossFirst);
    }
}
