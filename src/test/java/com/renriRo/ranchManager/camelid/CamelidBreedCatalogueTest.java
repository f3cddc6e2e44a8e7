package com.renriRo.ranchManager.camelid;

import static org.junit.Assert.assertSame;

import com.renriRo.ranchManager.data.camelidBreed.BreedEntityTypeManager;
import com.renriRo.ranchManager.data.camelidBreed.BreedPresentationDetails;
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

    @Test
    public void presentationDetailsGivenToTheBreedManagerAreTheOnesItUses()
    {
        BreedEntityTypeManager manager = new BreedEntityTypeManager();
        BreedPresentationDetails loaded = new BreedPresentationDetails();
        manager.setPresentationDetails(loaded);
        assertSame(loaded, manager.getPresentationDetails());
    }

    /** A new breed typed, then New again: the user is asked to save it first and answers Yes. */
    @Test
    public void aNewBreedTypedThenNewAgainIsOfferedForSaving()
    {
        BreedCases.newAgainIsOfferedForSaving(CamelidHerdTest.herd(), "camelidBreedNewAgain", "286", "200");
    }
}
