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
        com.renriRo.ranchManager.sheep.Herd herd = WildlifeHerdTest.herd().open("wildlifeBreedNewAgain");
        Thread yes = com.renriRo.ranchManager.TestInstallation.answer("RanchManagerQuestionDialog", dialog -> com.renriRo.ranchManager.TestInstallation.press(dialog, "Yes"));
        com.renriRo.ranchManager.TestInstallation.edt(() -> {
            com.renriRo.ranchManager.ui.main.RanchManagerApplication.getApplicationFrame().setCategoryView("WildlifeBreedCategory");
            Object panel = com.renriRo.ranchManager.TestInstallation.category("WildlifeBreedCategory").getEntityTypeManager().getPresentationDetails().getComponent();
            Object editor = com.renriRo.ranchManager.TestInstallation.field(com.renriRo.ranchManager.TestInstallation.field(panel, "m_breedEditorPanel"), "m_breedEditor");
            BreedCases.action(editor, "NewAction").actionPerformed(null);
            Object info = com.renriRo.ranchManager.TestInstallation.field(editor, "m_breedInfoPanel");
            BreedCases.type((javax.swing.text.JTextComponent)com.renriRo.ranchManager.TestInstallation.field(info, "m_nameValue"), "Typed Breed");
            BreedCases.type((javax.swing.text.JTextComponent)com.renriRo.ranchManager.TestInstallation.field(info, "m_gestationPeriodValue"), "286");
            BreedCases.type((javax.swing.text.JTextComponent)com.renriRo.ranchManager.TestInstallation.field(info, "m_weaningPeriodValue"), "200");
            BreedCases.type((javax.swing.text.JTextComponent)com.renriRo.ranchManager.TestInstallation.field(info, "m_yearlingPeriodValue"), "365");
            BreedCases.action(editor, "NewAction").actionPerformed(null);
            return null;
        });
        yes.interrupt();
        org.junit.Assert.assertNotNull("the typed breed is saved " + com.renriRo.ranchManager.TestInstallation.MESSAGES, BreedCases.breed(herd, "Typed Breed"));
    }
}
