/*
 * Checks sheep entered through the herd editor in three ways. Two sheep must survive a save and
 * reopen with gender, birth year and breed intact. Each herd view must list only the animals of
 * its kind. A sheep built as the oldest stored class must keep its photo after being converted up
 * through every later class. Each test opens its own named project through Herd, and the @After
 * check fails the test if TestInstallation.ERRORS collected anything.
 */
package com.renriRo.ranchManager.sheep;

import static com.renriRo.ranchManager.TestInstallation.date;
import static com.renriRo.ranchManager.TestInstallation.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalPanel;

import java.util.Set;

import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Test;

/** The sheep herd: animals entered in the editor, listed in the herd views, saved and opened again. */
public class SheepHerdTest
{
    /**
     * Builds a new Herd for species "sheep" and breed "Suffolk" on every call. Callers open it on
     * a project name before adding animals.
     */
    static Herd herd() { return new Herd("sheep", "Suffolk"); }

    @After
    public void noProgramError()
    {
        // ERRORS is passed as the failure message, so a logged program error shows up in the
        // report.
        assertTrue(TestInstallation.ERRORS.toString(), TestInstallation.ERRORS.isEmpty());
    }

    @Test
    public void sheepEnteredInTheEditorAreSavedWithTheProjectAndOpenAgain()
    {
        // open returns the herd, so one line both builds and opens it. The later open on the same
        // name loads the project again.
        Herd herd = herd().open("sheepHerdSaved");
        herd.add("Ewe7", "S_FEMALE", date(2020, 3, 14));
        herd.add("Ram3", "S_MALE", date(2019, 4, 2));
        // The reopen below reads back what this save stored, so the assertions check the saved
        // project and not the in-memory model.
        TestInstallation.save();

        herd.open("sheepHerdSaved");
        SheepAnimal ewe = (SheepAnimal)herd.animal("Ewe7");
        assertNotNull(ewe);
        // The stored gender codes as these assertions fix them: S_FEMALE gives 1 and S_MALE gives
        // 0.
        assertEquals(1, ewe.getGender());
        assertEquals(2020, ewe.getBirthDate().getYear());
        assertEquals(herd.breedName, ewe.getBreed().getDisplayName());
        assertEquals(0, ((SheepAnimal)herd.animal("Ram3")).getGender());
    }

    @Test
    public void eachHerdViewListsItsAnimals()
    {
        Herd herd = herd().open("sheepHerdViews");
        herd.add("Ewe1", "S_FEMALE", date(2018, 2, 1));
        herd.add("Ram1", "S_MALE", date(2017, 5, 1));
        herd.add("Wether1", "S_OTHER", date(2019, 6, 1));
        // The optional last argument edits the characteristics panel before the entry is taken.
        // Here it ticks the stocker box, and further down Boarder1 gets the not-managed box.
        herd.add("Stocker1", "S_OTHER", date(2019, 6, 1),
                 chars -> ((JCheckBox)field(chars, "m_markAsStockerValue")).setSelected(true));
        herd.add("Boarder1", "S_FEMALE", date(2018, 6, 1),
                 chars -> ((JCheckBox)field(chars, "m_notManagedValue")).setSelected(true));

        // Views are checked by membership, not equality, except the stocker view, whose size must
        // be exactly one.
        Set<String> dams = herd.listed(SheepAnimalPanel.VIEW_HERD_DAMS);
        assertTrue(dams.toString(), dams.contains("Ewe1") && !dams.contains("Ram1") && !dams.contains("Wether1"));
        Set<String> sires = herd.listed(SheepAnimalPanel.VIEW_HERD_SIRES);
        assertTrue(sires.toString(), sires.contains("Ram1") && !sires.contains("Ewe1") && !sires.contains("Wether1"));
        // VIEW_HERD_STEERS is checked as the view for S_OTHER animals such as Wether1.
        Set<String> others = herd.listed(SheepAnimalPanel.VIEW_HERD_STEERS);
        assertTrue(others.toString(), others.contains("Wether1") && !others.contains("Ewe1") && !others.contains("Ram1"));
        Set<String> stockers = herd.listed(SheepAnimalPanel.VIEW_STOCKERS);
        assertEquals(stockers.toString(), 1, stockers.size());
        assertTrue(stockers.toString(), stockers.contains("Stocker1"));
        Set<String> unmanaged = herd.listed(SheepAnimalPanel.VIEW_UNMANAGED);
        // Boarder1 is a female marked not managed, so she must appear in the unmanaged view while
        // Ewe1 must not.
        assertTrue(unmanaged.toString(), unmanaged.contains("Boarder1") && !unmanaged.contains("Ewe1"));
    }

    @Test
    public void aSheepStoredByAnOlderReleaseKeepsItsPhotoWhenOpened() throws Exception
    {
        herd().open("sheepOldPhoto");
        // A sheep as an early release stored it, converted to each later version as a project is opened
        com.renriRo.ranchManager.data.model.ParentEntity sheep = new com.renriRo.ranchManager.data.sheep.SheepAnimal_v11();
        EditorCases.setField(sheep, "m_imageFile", "old ewe.jpg");
        EditorCases.setField(sheep, "m_pureBreadData", new com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData());
        // each class converts from the one before it; SheepAnimal from SheepAnimal_v22
        for (int version = 12; version <= 23; version++)
        {
            // Version 23 maps to SheepAnimal itself, so the loop runs twelve conversions: v11 to
            // v12, on through v22 to SheepAnimal.
            String name = SheepAnimal.class.getName() + (version == 23 ? "" : "_v" + version);
            // newInstance needs a public no-argument constructor on each class. An absent class
            // name makes Class.forName throw, which the method's throws clause passes on.
            com.renriRo.ranchManager.data.model.ParentEntity next = (com.renriRo.ranchManager.data.model.ParentEntity)Class.forName(name).newInstance();
            next.convertFromPrevious(sheep);
            sheep = next;
        }
        // The single m_imageFile string must end up as a one-element array from getImageFiles.
        assertEquals(1, ((SheepAnimal)sheep).getImageFiles().length);
        assertEquals("old ewe.jpg", ((SheepAnimal)sheep).getImageFiles()[0]);
    }
}
