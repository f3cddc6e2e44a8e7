package com.renriRo.ranchManager.wildlife;

import com.renriRo.ranchManager.sheep.BreedCases;
import com.renriRo.ranchManager.sheep.EventCases;
import org.junit.After;
import org.junit.Test;

/** The wildlife breed catalogue: a breed entered in its editor is listed, saved and opened again. */
public class WildlifeBreedCatalogueTest
{
    @After
    public void noProgramError() { EventCases.check(); }

    @Test
    public void breedEnteredInTheCatalogueIsListedAndSaved()
    {
        BreedCases.catalogue(WildlifeHerdTest.herd(), "wildlifeBreeds");
    }

    @Test
    public void breedTypedButNotSavedIsSavedByTheProjectSave()
    {
        BreedCases.savedWithTheProject(WildlifeHerdTest.herd(), "wildlifeBreedsUnsaved");
    }

    /** A new breed typed, then New again: the user is asked to save it first and answers Yes. */
    @Test
    public void aNewBreedTypedThenNewAgainIsOfferedForSaving()
    {
        BreedCases.newAgainIsOfferedForSaving(WildlifeHerdTest.herd(), "wildlifeBreedNewAgain", "286", "200");
    }
}
