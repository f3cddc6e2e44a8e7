package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.beef.associationInterface.asa.ASAGuideBook;
import com.renriRo.ranchManager.ui.beef.associationInterface.asa.CompileResultsGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.asa.MapOwnersGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.asa.ProcessFinishedGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.asa.QueryGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.asa.QueryResultsGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.asa.SelectBreedGuidePage;
import com.renriRo.ranchManager.ui.main.dialogs.PremiumFeatureAccessDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  The action handler for initiating the import from ASA process.
 */
public class ImportFromASAAction extends AbstractAction
{
	/**
	 * The label comes from the string resource S_IMPORT_FROM_ASA.
	 */
	public ImportFromASAAction()
	{
		super(UIMainConstants.loadString("S_IMPORT_FROM_ASA"));
	}

	/**
	 * Builds the six-page ASA import guide in a fixed order and shows it. Returns early without
	 * building anything if premium access is denied.
	 */
	public void actionPerformed(ActionEvent e)
	{
		//make sure we have access to premium features
		if (!PremiumFeatureAccessDialog.hasAccessToPremiumFeatures())
		{
			return;
		}

		// Pages are added in the order the user steps through them, so reordering the addPage
		// calls changes the flow of the guide.
		ASAGuideBook ASAGuide = new ASAGuideBook(RanchManagerApplication.getApplicationFrame());
		
		SelectBreedGuidePage breedPage = new SelectBreedGuidePage(ASAGuide);
		ASAGuide.addPage(breedPage);
		
		QueryGuidePage queryPage = new QueryGuidePage(ASAGuide);
		ASAGuide.addPage(queryPage);
		
		QueryResultsGuidePage queryResultsPage = new QueryResultsGuidePage(ASAGuide);
		ASAGuide.addPage(queryResultsPage);
		
		CompileResultsGuidePage compileResultsPage = new CompileResultsGuidePage(ASAGuide);
		ASAGuide.addPage(compileResultsPage);
		
		MapOwnersGuidePage mapOwnersPage = new MapOwnersGuidePage(ASAGuide);
		ASAGuide.addPage(mapOwnersPage);
		
		ProcessFinishedGuidePage finishedPage = new ProcessFinishedGuidePage(ASAGuide);
		ASAGuide.addPage(finishedPage);
		
		// The year-changed event below fires after show() returns, whether the user finished or
		// cancelled the guide.
		ASAGuide.show();
		
		//force a year change event as we may have added new animals or added dates and need to be sure all views are refreshed
		RanchManagerApplication.getApplicationFrame().fireYearChangedEvent();
	}
}
