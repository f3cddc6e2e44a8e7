/*
 * Runs the shared editor cases from the sheep package against a new canine herd, each under its
 * own project name. EventCases.check() runs after every test.
 */
package com.renriRo.ranchManager.canine;

import com.renriRo.ranchManager.sheep.EditorCases;
import com.renriRo.ranchManager.sheep.EventCases;
import org.junit.After;
import org.junit.Test;

/** A canine animal opened in the editor from the herd and edited on each of its editor pages. */
public class CanineEditorTest
{
    @After
    public void noProgramError() { EventCases.check(); }

    @Test
    public void editsOnEveryEditorPageAreSavedAndOpenAgain()
    {
        EditorCases.everyPage(CanineHerdTest.herd(), "canineEditorPages", false);
    }

    @Test
    public void breedingOnTheGestationPageFindsTheYoungBornToTheDam()
    {
        // The getter is named as plain text, so the compiler cannot catch it if that method is
        // renamed; only running this test would.
        EditorCases.gestationPage(CanineHerdTest.herd(), "canineGestation", "getActualCalveDate");
    }

    @Test
    public void anAnimalBornBeforeItsDamIsRefused()
    {
        EditorCases.youngOlderThanItsDamIsRefused(CanineHerdTest.herd(), "canineRefused");
    }

    @Test
    public void treatmentChangedOnTheEventPageIsKept()
    {
        EditorCases.eventPage(CanineHerdTest.herd(), "canineEventPage");
    }
}
