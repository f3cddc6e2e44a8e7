package com.renriRo.ranchManager.canine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.sheep.BreedCases;
import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import org.junit.After;
import org.junit.Test;

/** The canine breed catalogue: a breed entered in its editor is listed, saved and opened again. */
public class CanineBreedCatalogueTest
{
    @After
    public void noProgramError() { EventCases.check(); }

    @Test
    public void breedEnteredInTheCatalogueIsListedAndSaved()
    {
        BreedCases.catalogue(CanineHerdTest.herd(), "canineBreeds", 49, 63);
    }

    /** New, a name typed, the rest as the editor starts it, Save; then a gestation no dog has. */
    @Test
    public void aNewBreedWithOnlyANameIsSavedAndAGestationOutsideTheRangeIsRefused()
    {
        Herd herd = CanineHerdTest.herd().open("canineBreedRanges");
        BreedCases.enter(herd, "Beagle", null, null, null, null);
        Breed beagle = (Breed)BreedCases.breed(herd, "Beagle");
        assertNotNull("refused: " + TestInstallation.MESSAGES, beagle);
        assertEquals(Breed.DEFAULT_GESTATION_PERIOD, beagle.getGestationPeriod());

        TestInstallation.MESSAGES.clear();
        BreedCases.enter(herd, "Mastiff", null, null, "286", null);
        assertNull(BreedCases.breed(herd, "Mastiff"));
        assertTrue(TestInstallation.MESSAGES.toString(), TestInstallation.MESSAGES.toString().contains("Invalid gestation period"));
    }

    /** A new breed typed, then New again: the user is asked to save it first and answers Yes. */
    @Test
    public void aNewBreedTypedThenNewAgainIsOfferedForSaving()
    {
        BreedCases.newAgainIsOfferedForSaving(CanineHerdTest.herd(), "canineBreedNewAgain", "63", "49");
    }
}
