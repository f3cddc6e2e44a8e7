package com.renriRo.ranchManager.equine;

import com.renriRo.ranchManager.sheep.EditorCases;
import com.renriRo.ranchManager.sheep.EventCases;
import org.junit.After;
import org.junit.Test;

/** A equine animal opened in the editor from the herd and edited on each of its editor pages. */
public class EquineEditorTest
{
    @After
    public void noProgramError() { EventCases.check(); }

    @Test
    public void editsOnEveryEditorPageAreSavedAndOpenAgain()
    {
        EditorCases.everyPage(EquineHerdTest.herd(), "equineEditorPages", true);
    }

    @Test
    public void breedingOnTheGestationPageFindsTheYoungBornToTheDam()
    {
        EditorCases.gestationPage(EquineHerdTest.herd(), "equineGestation", "getActualCalveDate");
    }

    @Test
    public void valueTypedOnTheWorksheetPageIsKeptForItsDay()
    {
        EditorCases.worksheetPage(EquineHerdTest.herd(), "equineWorksheet");
    }

    @Test
    public void anAnimalBornBeforeItsDamIsRefused()
    {
        EditorCases.youngOlderThanItsDamIsRefused(EquineHerdTest.herd(), "equineRefused");
    }

    @Test
    public void treatmentChangedOnTheEventPageIsKept()
    {
        EditorCases.eventPage(EquineHerdTest.herd(), "equineEventPage");
    }
}
