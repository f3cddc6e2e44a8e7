package com.renriRo.ranchManager.canine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renriRo.ranchManager.TestInstallation;
import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.sheep.BreedCases;
import com.renriRo.ranchManager.sheep.EventCases;
import com.renriRo.ranchManager.sheep.Herd;
import org.junit.After;
import org.junit.Test;

/** The canine breed catalogue: a breed entered in its editor is listed, saved and opened again. */
public class CanineBreedCatalogueTest
{
    @After
    public void noProgramError() { EventCases.check(); }

    @Test
    public void breedEnteredInTheCatalogueIsListedAndSaved()
    {
        BreedCases.catalogue(CanineHerdTest.herd(), "canineBreeds", 49, 63);
    }

    /** New, a name typed, the rest as the editor starts it, Save; then a gestation no dog has. */
    @Test
    public void aNewBreedWithOnlyANameIsSavedAndAGestationOutsideTheRangeIsRefused()
    {
        Herd herd = CanineHerdTest.herd().open("canineBreedRanges");
        BreedCases.enter(herd, "Beagle", null, null, null, null);
        Breed beagle = (Breed)BreedCases.breed(herd, "Beagle");
        assertNotNull("refused: " + TestInstallation.MESSAGES, beagle);
        assertEquals(Breed.DEFAULT_GESTATION_PERIOD, beagle.getGestationPeriod());

        TestInstallation.MESSAGES.clear();
        BreedCases.enter(herd, "Mastiff", null, null, "286", null);
        assertNull(BreedCases.breed(herd, "Mastiff"));
        assertTrue(TestInstallation.MESSAGES.toString(), TestInstallation.MESSAGES.toString().contains("Invalid gestation period"));
    }

    /** A new breed typed, then New again: the user is asked to save it first and answers Yes. */
    @Test
    public void aNewBreedTypedThenNewAgainIsOfferedForSaving()
    {
        com.renriRo.ranchManager.sheep.Herd herd = CanineHerdTest.herd().open("canineBreedNewAgain");
        Thread yes = com.renriRo.ranchManager.TestInstallation.answer("RanchManagerQuestionDialog", dialog -> com.renriRo.ranchManager.TestInstallation.press(dialog, "Yes"));
        com.renriRo.ranchManager.TestInstallation.edt(() -> {
            com.renriRo.ranchManager.ui.main.RanchManagerApplication.getApplicationFrame().setCategoryView("CanineBreedCategory");
            Object panel = com.renriRo.ranchManager.TestInstallation.category("CanineBreedCategory").getEntityTypeManager().getPresentationDetails().getComponent();
            Object editor = com.renriRo.ranchManager.TestInstallation.field(com.renriRo.ranchManager.TestInstallation.field(panel, "m_breedEditorPanel"), "m_breedEditor");
            BreedCases.action(editor, "NewAction").actionPerformed(null);
            Object info = com.renriRo.ranchManager.TestInstallation.field(editor, "m_breedInfoPanel");
            BreedCases.type((javax.swing.text.JTextComponent)com.renriRo.ranchManager.TestInstallation.field(info, "m_nameValue"), "Typed Breed");
            BreedCases.type((javax.swing.text.JTextComponent)com.renriRo.ranchManager.TestInstallation.field(info, "m_gestationPeriodValue"), "63");
            BreedCases.type((javax.swing.text.JTextComponent)com.renriRo.ranchManager.TestInstallation.field(info, "m_weaningPeriodValue"), "49");
            BreedCases.type((javax.swing.text.JTextComponent)com.renriRo.ranchManager.TestInstallation.field(info, "m_yearlingPeriodValue"), "365");
            BreedCases.action(editor, "NewAction").actionPerformed(null);
            return null;
        });
        yes.interrupt();
        org.junit.Assert.assertNotNull("the typed breed is saved " + com.renriRo.ranchManager.TestInstallation.MESSAGES, BreedCases.breed(herd, "Typed Breed"));
    }
}
