package com.renriRo.ranchManager.camelid;

import static org.junit.Assert.assertEquals;

import com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.sheep.EditorCases;
import com.renriRo.ranchManager.sheep.EventCases;
import org.junit.After;
import org.junit.Test;

/** A camelid animal opened in the editor from the herd and edited on each of its editor pages. */
public class CamelidEditorTest
{
    /**
     * A program error recorded during the test fails it afterwards.
     */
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
        // The young's date is read through the named method "getActualLambDate".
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

    @Test
    public void traitTypedIntoACopyOfThePurebredDataLeavesTheOriginalAlone()
    {
        DefaultPurebredData original = new DefaultPurebredData();
        original.setTraitValue(0, 1, "12");
        DefaultPurebredData copy = (DefaultPurebredData)original.clonePurebredData();
        // the editor works on a copy; an edit that is cancelled must not reach the stored data
        copy.setTraitValue(0, 1, "99");
        // The raw traits array is read, so the check does not go through getTraitValue.
        assertEquals("12", original.getTraits()[0][1]);
        assertEquals("99", copy.getTraits()[0][1]);
    }
}
