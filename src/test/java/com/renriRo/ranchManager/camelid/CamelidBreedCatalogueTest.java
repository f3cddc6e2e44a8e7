package com.renriRo.ranchManager.camelid;

import com.renriRo.ranchManager.sheep.BreedCases;
import com.renriRo.ranchManager.sheep.EventCases;
import org.junit.After;
import org.junit.Test;

/** The camelid breed catalogue: a breed entered in its editor is listed, saved and opened again. */
public class CamelidBreedCatalogueTest
{
    @After
    public void noProgramError() { EventCases.check(); }

    @Test
    public void breedEnteredInTheCatalogueIsListedAndSaved()
    {
        BreedCases.catalogue(CamelidHerdTest.herd(), "camelidBreeds");
    }
}
