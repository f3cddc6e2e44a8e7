/*
 * Checks the camelid herd through the shared Herd driver: animals are entered in the editor,
 * listed in the herd views, saved and reopened. A few data and table classes are also exercised
 * directly. herd() builds a Herd for the camelid species with the Huacaya breed, and the other
 * camelid test classes reuse it. Tests open a named project first, add animals by name, gender key
 * and birth date, and look them up again by name. TestInstallation.ERRORS must be empty after each
 * test.
 */
package com.renriRo.ranchManager.camelid;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.edt;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.camelid.AnimalPerformanceData;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.CamelidAnimalTypeManager;
import com.renriRo.ranchManager.data.camelid.GestationData;
import com.renriRo.ranchManager.sheep.Herd;
import com.renriRo.ranchManager.sheep.SpeciesDriver;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalPanel;
import com.renriRo.ranchManager.ui.camelid.herdSire.HerdSirePerformanceTableModel;

import java.util.Arrays;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/** The camelid herd: animals entered in the editor, listed in the herd views, saved and opened again. */
public class CamelidHerdTest
{
    /**
     * A new Herd object is built on each call, so tests share no Herd instance through it.
     */
    static Herd herd() { return new Herd("camelid", "Huacaya"); }

    @After
    public void noProgramError()
    {
        // When the check fails, the message shows the recorded errors.
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void camelidEnteredInTheEditorAreSavedWithTheProjectAndOpenAgain()
    {
        Herd herd = herd().open("camelidHerdSaved");
        herd.add("Female7", "S_FEMALE", date(2020, 3, 14));
        herd.add("Herdsire3", "S_MALE", date(2019, 4, 2));
        // Saving and then opening the same project name loads the animals back from the file.
        TestInstallation.save();

        herd.open("camelidHerdSaved");
        CamelidAnimal dam = (CamelidAnimal)herd.animal("Female7");
        assertNotNull(dam);
        // S_FEMALE is stored as gender 1 and S_MALE as 0.
        assertEquals(1, dam.getGender());
        assertEquals(2020, dam.getBirthDate().getYear());
        assertEquals(herd.breedName, dam.getBreed().getDisplayName());
        assertEquals(0, ((CamelidAnimal)herd.animal("Herdsire3")).getGender());
    }

    @Test
    public void eachHerdViewListsItsAnimals()
    {
        Herd herd = herd().open("camelidHerdViews");
        herd.add("Female1", "S_FEMALE", date(2018, 2, 1));
        herd.add("Herdsire1", "S_MALE", date(2017, 5, 1));
        herd.add("Wether1", "S_OTHER", date(2019, 6, 1));
        // Stocker1 is also S_OTHER but is ticked as a stocker on the characteristics page, through
        // the callback passed to add.
        herd.add("Stocker1", "S_OTHER", date(2019, 6, 1),
                 chars -> ((JCheckBox)field(chars, "m_markAsStockerValue")).setSelected(true));
        // Boarder1 is a female ticked as not managed.
        herd.add("Boarder1", "S_FEMALE", date(2018, 6, 1),
                 chars -> ((JCheckBox)field(chars, "m_notManagedValue")).setSelected(true));

        Set<String> dams = herd.listed(CamelidAnimalPanel.VIEW_HERD_DAMS);
        assertTrue(dams.toString(), dams.contains("Female1") && !dams.contains("Herdsire1") && !dams.contains("Wether1"));
        Set<String> sires = herd.listed(CamelidAnimalPanel.VIEW_HERD_SIRES);
        assertTrue(sires.toString(), sires.contains("Herdsire1") && !sires.contains("Female1") && !sires.contains("Wether1"));
        Set<String> others = herd.listed(CamelidAnimalPanel.VIEW_HERD_STEERS);
        assertTrue(others.toString(), others.contains("Wether1") && !others.contains("Female1") && !others.contains("Herdsire1"));
        Set<String> stockers = herd.listed(CamelidAnimalPanel.VIEW_STOCKERS);
        // There is exactly one stocker, so Wether1, though also S_OTHER, must not appear in that
        // view.
        assertEquals(stockers.toString(), 1, stockers.size());
        assertTrue(stockers.toString(), stockers.contains("Stocker1"));
        Set<String> unmanaged = herd.listed(CamelidAnimalPanel.VIEW_UNMANAGED);
        assertTrue(unmanaged.toString(), unmanaged.contains("Boarder1") && !unmanaged.contains("Female1"));
    }

    @Test
    public void pairedReferenceCountsLeaveAGestationSireAsItWas()
    {
        Herd herd = herd().open("camelidGestationSireCount");
        herd.add("Female9", "S_FEMALE", date(2018, 3, 1));
        herd.add("Herdsire9", "S_MALE", date(2017, 3, 1));
        CamelidAnimal sire = (CamelidAnimal)herd.animal("Herdsire9");
        // The gestation record is added to a clone of the dam returned by cloneEntity, not to the
        // animal the herd holds.
        CamelidAnimal dam = (CamelidAnimal)((CamelidAnimal)herd.animal("Female9")).cloneEntity();
        GestationData bred = new GestationData();
        bred.setBreedDate(date(2021, 5, 1));
        // The gestation record names the sire by his unique id.
        bred.setSire(sire.getUniqueId());
        dam.insertGestationRecord(bred);

        // Incrementing and then decrementing the dam's references must leave the sire's count
        // where it was; a gestation sire counted on only one side would leave it off by one.
        int before = sire.getCount();
        dam.incrementReferencedEntities();
        dam.decrementReferencedEntities();
        assertEquals(before, sire.getCount());
    }

    @Test
    public void aNewAnimalWithNoEventsHasNoOwnerSet()
    {
        herd().open("camelidNoEvents");
        assertFalse(new CamelidAnimal().isOwnerSet());
    }

    @Test
    public void aDamSetAfterTheOffspringIndexWasResetListsTheCria()
    {
        Herd herd = herd().open("camelidOffspringReset");
        herd.add("Female6", "S_FEMALE", date(2015, 3, 1));
        herd.add("Cria6", "S_FEMALE", date(2020, 4, 1));
        String damId = herd.animal("Female6").getUniqueId();
        // The cria is cloned and given the dam's id before the offspring index is cleared.
        CamelidAnimal cria = (CamelidAnimal)((CamelidAnimal)herd.animal("Cria6")).cloneEntity();
        cria.setDam(damId);

        // With the index cleared first, the dam's child entry can only come from the update that
        // follows.
        CamelidAnimalTypeManager.resetOffspringIndex();
        edt(() -> {
            try { TestInstallation.category(herd.categoryId).updateEntity(cria); }
            catch (Exception exc) { throw new RuntimeException(exc); }
        });
        // getChildrenFor on the dam returns exactly the cria's id and nothing else.
        assertEquals(Arrays.asList(cria.getUniqueId()), Arrays.asList(CamelidAnimalTypeManager.getChildrenFor(damId)));
    }

    @Test
    public void sirePerformanceSortedByProfitPutsTheLargerLossFirst()
    {
        Herd herd = herd().open("camelidSireLoss");
        // add returns the animal, whose id links both performance rows to this herdsire.
        String id = herd.add("Herdsire9", "S_MALE", date(2017, 5, 1)).getUniqueId();
        boolean largerLossFirst = edt(() -> {
            HerdSirePerformanceTableModel model = new HerdSirePerformanceTableModel(new JTable());
            // Column 2 is the sorting column that the test name calls profit.
            model.setSortingColumn(model.getColumnName(2));
            AnimalPerformanceData smallLoss = new AnimalPerformanceData();
            smallLoss.animalID = id;
            // Only expenses are set on the two rows, 12 and 15, so they stand for the smaller and
            // the larger loss.
            smallLoss.totalExpenses = 12;
            AnimalPerformanceData largeLoss = new AnimalPerformanceData();
            largeLoss.animalID = id;
            largeLoss.totalExpenses = 15;
            // ascending profit order compares these keys
            return model.new CamelidAnimalPerformanceTableHolder(largeLoss).toString()
                .compareTo(model.new CamelidAnimalPerformanceTableHolder(smallLoss).toString()) < 0;
        });
        assertTrue("a loss of 15 sorts before a loss of 12", largerLossFirst);
    }
}
