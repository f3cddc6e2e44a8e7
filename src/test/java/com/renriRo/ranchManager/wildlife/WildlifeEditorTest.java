package com.renriRo.ranchManager.wildlife;

import com.renriRo.ranchManager.sheep.EditorCases;
import com.renriRo.ranchManager.sheep.EventCases;
import org.junit.After;
import org.junit.Test;

/** A wildlife animal opened in the editor from the herd and edited on each of its editor pages. */
public class WildlifeEditorTest
{
    @After
    public void noProgramError() { EventCases.check(); }

    @Test
    public void editsOnEveryEditorPageAreSavedAndOpenAgain()
    {
        EditorCases.everyPage(WildlifeHerdTest.herd(), "wildlifeEditorPages", true);
    }

    @Test
    public void breedingOnTheGestationPageFindsTheYoungBornToTheDam()
    {
        EditorCases.gestationPage(WildlifeHerdTest.herd(), "wildlifeGestation", "getActualCalveDate");
    }

    @Test
    public void anAnimalBornBeforeItsDamIsRefused()
    {
        EditorCases.youngOlderThanItsDamIsRefused(WildlifeHerdTest.herd(), "wildlifeRefused");
    }

    @Test
    public void treatmentChangedOnTheEventPageIsKept()
    {
        EditorCases.eventPage(WildlifeHerdTest.herd(), "wildlifeEventPage");
    }
}
