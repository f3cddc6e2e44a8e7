package com.renriRo.ranchManager.equine;

import static org.junit.Assert.assertEquals;

import com.renriRo.ranchManager.data.equineBreed.Breed;
import com.renriRo.ranchManager.data.equineBreed.Breed_v2;
import com.renriRo.ranchManager.data.equineBreed.Breed_v3;
import com.renriRo.ranchManager.data.equineBreed.Breed_v4;
import com.renriRo.ranchManager.data.equineBreed.Breed_v5;
import com.renriRo.ranchManager.sheep.BreedCases;
import com.renriRo.ranchManager.sheep.EventCases;
import org.junit.After;
import org.junit.Test;

/** The equine breed catalogue: a breed entered in its editor is listed, saved and opened again. */
public class EquineBreedCatalogueTest
{
    @After
    public void noProgramError() { EventCases.check(); }

    @Test
    public void breedEnteredInTheCatalogueIsListedAndSaved()
    {
        BreedCases.catalogue(EquineHerdTest.herd(), "equineBreeds");
    }

    @Test
    public void aBreedStoredInTheSecondVersionGetsTheEquineGestationWhenConverted()
    {
        Breed_v3 v3 = new Breed_v3();
        v3.convertFromPrevious(new Breed_v2());
        Breed_v4 v4 = new Breed_v4();
        v4.convertFromPrevious(v3);
        Breed_v5 v5 = new Breed_v5();
        v5.convertFromPrevious(v4);
        Breed breed = new Breed();
        breed.convertFromPrevious(v5);
        assertEquals(Breed.DEFAULT_GESTATION_PERIOD, breed.getGestationPeriod());
    }

    /** A new breed typed, then New again: the user is asked to save it first and answers Yes. */
    @Test
    public void aNewBreedTypedThenNewAgainIsOfferedForSaving()
    {
        BreedCases.newAgainIsOfferedForSaving(EquineHerdTest.herd(), "equineBreedNewAgain", "286", "200");
    }
}
