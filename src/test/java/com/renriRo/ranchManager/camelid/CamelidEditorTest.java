package com.renriRo.ranchManager.camelid;

import com.renriRo.ranchManager.sheep.EditorCases;
import com.renriRo.ranchManager.sheep.EventCases;
import org.junit.After;
import org.junit.Test;

/** A camelid animal opened in the editor from the herd and edited on each of its editor pages. */
public class CamelidEditorTest
{
    @After
    public void noProgramError() { EventCases.check(); }

    @Test
    public void editsOnEveryEditorPageAreSavedAndOpenAgain()
    {
        EditorCases.everyPage(CamelidHerdTest.herd(), "camelidEditorPages", true);
    }

    @Test
    public void breedingOnTheGestationPageFindsTheYoungBornToTheDam()
    {
        EditorCases.gestationPage(CamelidHerdTest.herd(), "camelidGestation", "getActualLambDate");
    }

    @Test
    public void valueTypedOnTheWorksheetPageIsKeptForItsDay()
    {
        EditorCases.worksheetPage(CamelidHerdTest.herd(), "camelidWorksheet");
    }

    @Test
    public void anAnimalBornBeforeItsDamIsRefused()
    {
        EditorCases.youngOlderThanItsDamIsRefused(CamelidHerdTest.herd(), "camelidRefused");
    }

    @Test
    public void treatmentChangedOnTheEventPageIsKept()
    {
        EditorCases.eventPage(CamelidHerdTest.herd(), "camelidEventPage");
    }
}
