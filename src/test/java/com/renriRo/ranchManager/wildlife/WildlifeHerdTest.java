/*
 * Tests the wildlife herd through the Herd helper: each test opens its own named project, adds
 * animals by name, gender code and birth date, and checks what is read back or listed. One test
 * reloads saved animals, one checks which herd view lists each animal, one checks that column IDs
 * are unique, and one checks the sort key order of sire performance rows. The @After method fails
 * any test that left entries in TestInstallation.ERRORS.
 */
package com.renriRo.ranchManager.wildlife;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimalTypeManager;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.SpeciesDriver;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalPanel;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Test;

/** The wildlife herd: animals entered in the editor, listed in the herd views, saved and opened again. */
public class WildlifeHerdTest
{
    /**
     * Each call builds a new Herd for the "wildlife" species and "Elk" breed, so no Herd object is
     * shared between tests.
     */
    static Herd herd() { return new Herd("wildlife", "Elk"); }

    @After
    public void noProgramError()
    {
        // Runs after every test; the failure message is the error list itself, so a failing run
        // shows what was recorded.
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void wildlifeEnteredInTheEditorAreSavedWithTheProjectAndOpenAgain()
    {
        Herd herd = herd().open("wildlifeHerdSaved");
        herd.add("Cow7", "S_FEMALE", date(2020, 3, 14));
        herd.add("Bull3", "S_MALE", date(2019, 4, 2));
        TestInstallation.save();

        // Opening the same project again after the save means the lookups below check the animals
        // as they come back from it.
        herd.open("wildlifeHerdSaved");
        WildlifeAnimal dam = (WildlifeAnimal)herd.animal("Cow7");
        assertNotNull(dam);
        // The gender codes read back as numbers: S_FEMALE gives 1 here, and S_MALE gives 0 on the
        // last line.
        assertEquals(1, dam.getGender());
        assertEquals(2020, dam.getBirthDate().getYear());
        // herd().breedName is the "Elk" given to the constructor.
        assertEquals(herd.breedName, dam.getBreed().getDisplayName());
        assertEquals(0, ((WildlifeAnimal)herd.animal("Bull3")).getGender());
    }

    @Test
    public void eachHerdViewListsItsAnimals()
    {
        Herd herd = herd().open("wildlifeHerdViews");
        herd.add("Cow1", "S_FEMALE", date(2018, 2, 1));
        herd.add("Bull1", "S_MALE", date(2017, 5, 1));
        herd.add("Wether1", "S_OTHER", date(2019, 6, 1));
        // The extra argument receives the characteristics object and ticks its stocker box.
        herd.add("Stocker1", "S_OTHER", date(2019, 6, 1),
                 chars -> ((JCheckBox)field(chars, "m_markAsStockerValue")).setSelected(true));
        herd.add("Boarder1", "S_FEMALE", date(2018, 6, 1),
                 chars -> ((JCheckBox)field(chars, "m_notManagedValue")).setSelected(true));

        // Each view is checked both for the animal it should hold and for the absence of the
        // others.
        Set<String> dams = herd.listed(WildlifeAnimalPanel.VIEW_HERD_DAMS);
        assertTrue(dams.toString(), dams.contains("Cow1") && !dams.contains("Bull1") && !dams.contains("Wether1"));
        Set<String> sires = herd.listed(WildlifeAnimalPanel.VIEW_HERD_SIRES);
        assertTrue(sires.toString(), sires.contains("Bull1") && !sires.contains("Cow1") && !sires.contains("Wether1"));
        Set<String> others = herd.listed(WildlifeAnimalPanel.VIEW_HERD_STEERS);
        assertTrue(others.toString(), others.contains("Wether1") && !others.contains("Cow1") && !others.contains("Bull1"));
        Set<String> stockers = herd.listed(WildlifeAnimalPanel.VIEW_STOCKERS);
        // Stocker1 and Wether1 are both S_OTHER with the same birth date, and only the ticked box
        // tells them apart, so a size of 1 shows Wether1 stays out of the stocker view.
        assertEquals(stockers.toString(), 1, stockers.size());
        assertTrue(stockers.toString(), stockers.contains("Stocker1"));
        Set<String> unmanaged = herd.listed(WildlifeAnimalPanel.VIEW_UNMANAGED);
        assertTrue(unmanaged.toString(), unmanaged.contains("Boarder1") && !unmanaged.contains("Cow1"));
    }

    /** Each column the herd views can show is offered once. */
    @Test
    public void eachAvailableColumnIsOfferedOnce()
    {
        // HashSet.add returns false for an ID already present, so the assert fails on the first
        // repeat and names that ID.
        Set<Integer> ids = new HashSet<Integer>();
        for (Object column : new WildlifeAnimalTypeManager().getAvailableAttributes())
            assertTrue("column offered twice: " + ((TableColumnInfo)column).getColumnID(),
                       ids.add(((TableColumnInfo)column).getColumnID()));
    }

    @Test
    public void sirePerformanceSortedByProfitPutsTheLargerLossFirst()
    {
        Herd herd = herd().open("wildlifeSireLoss");
        // Both performance records use this one animal's ID, so they differ only in expenses.
        String id = herd.add("Bull9", "S_MALE", date(2017, 5, 1)).getUniqueId();
        // The table model work runs through edt, and its boolean result is carried back out.
        boolean largerLossFirst = TestInstallation.edt(() -> {
            com.renriRo.ranchManager.ui.wildlife.herdSire.HerdSirePerformanceTableModel model =
                new com.renriRo.ranchManager.ui.wildlife.herdSire.HerdSirePerformanceTableModel(new javax.swing.JTable());
            // The test takes column 2 as the profit column and sorts by its name.
            model.setSortingColumn(model.getColumnName(2));
            com.renriRo.ranchManager.data.wildlife.AnimalPerformanceData smallLoss = new com.renriRo.ranchManager.data.wildlife.AnimalPerformanceData();
            smallLoss.animalID = id;
            smallLoss.totalExpenses = 12;
            com.renriRo.ranchManager.data.wildlife.AnimalPerformanceData largeLoss = new com.renriRo.ranchManager.data.wildlife.AnimalPerformanceData();
            largeLoss.animalID = id;
            largeLoss.totalExpenses = 15;
            // ascending profit order compares these keys
            return model.new WildlifeAnimalPerformanceTableHolder(largeLoss).toString()
                .compareTo(model.new WildlifeAnimalPerformanceTableHolder(smallLoss).toString()) < 0;
        });
        // The holders' toString values are compared as strings, so the 15 row must compare below
        // the 12 row.
        assertTrue("a loss of 15 sorts before a loss of 12", largerLossFirst);
    }
}
