package com.renriRo.ranchManager.equine;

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
}
