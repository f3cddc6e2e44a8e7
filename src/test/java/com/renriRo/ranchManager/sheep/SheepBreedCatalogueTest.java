package com.renriRo.ranchManager.sheep;

import static org.junit.Assert.assertSame;

import com.renriRo.ranchManager.data.sheepBreed.BreedEntityTypeManager;
import com.renriRo.ranchManager.data.sheepBreed.BreedPresentationDetails;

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

    @Test
    public void presentationDetailsSetOnTheBreedManagerAreKept()
    {
        BreedEntityTypeManager manager = new BreedEntityTypeManager();
        BreedPresentationDetails details = new BreedPresentationDetails();
        manager.setPresentationDetails(details);
        assertSame(details, manager.getPresentationDetails());
    }

    /** A new breed typed, then New again: the user is asked to save it first and answers Yes. */
    @Test
    public void aNewBreedTypedThenNewAgainIsOfferedForSaving()
    {
        BreedCases.newAgainIsOfferedForSaving(SheepHerdTest.herd(), "sheepBreedNewAgain", "286", "200");
    }
}
