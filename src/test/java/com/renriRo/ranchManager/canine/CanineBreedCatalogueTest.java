package com.renriRo.ranchManager.canine;

import com.renriRo.ranchManager.sheep.BreedCases;
import com.renriRo.ranchManager.sheep.EventCases;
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
        BreedCases.catalogue(CanineHerdTest.herd(), "canineBreeds");
    }
}
