package com.renriRo.ranchManager.sheep;

import org.junit.After;
import org.junit.Test;

/** The sheep breed catalogue: a breed entered in its editor is listed, saved and opened again. */
public class SheepBreedCatalogueTest
{
    @After
    public void noProgramError() { EventCases.check(); }

    @Test
    public void breedEnteredInTheCatalogueIsListedAndSaved()
    {
        BreedCases.catalogue(SheepHerdTest.herd(), "sheepBreeds");
    }

    @Test
    public void breedTypedButNotSavedIsSavedByTheProjectSave()
    {
        BreedCases.savedWithTheProject(SheepHerdTest.herd(), "sheepBreedsUnsaved");
    }
}
