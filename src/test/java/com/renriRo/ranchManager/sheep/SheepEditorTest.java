package com.renriRo.ranchManager.sheep;

import org.junit.After;
import org.junit.Test;

/** A sheep animal opened in the editor from the herd and edited on each of its editor pages. */
public class SheepEditorTest
{
    @After
    public void noProgramError() { EventCases.check(); }

    @Test
    public void editsOnEveryEditorPageAreSavedAndOpenAgain()
    {
        EditorCases.everyPage(SheepHerdTest.herd(), "sheepEditorPages", true);
    }

    @Test
    public void breedingOnTheGestationPageFindsTheYoungBornToTheDam()
    {
        EditorCases.gestationPage(SheepHerdTest.herd(), "sheepGestation", "getActualLambDate");
    }

    @Test
    public void anAnimalBornBeforeItsDamIsRefused()
    {
        EditorCases.youngOlderThanItsDamIsRefused(SheepHerdTest.herd(), "sheepRefused");
    }

    @Test
    public void treatmentChangedOnTheEventPageIsKept()
    {
        EditorCases.eventPage(SheepHerdTest.herd(), "sheepEventPage");
    }
}
