package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.beef.associationInterface.aha.AHAGuideBook;
import com.renriRo.ranchManager.ui.beef.associationInterface.aha.CompileResultsGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.aha.MapOwnersGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.aha.ProcessFinishedGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.aha.QueryGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.aha.QueryResultsGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.aha.SelectBreedGuidePage;
import com.renriRo.ranchManager.ui.main.dialogs.PremiumFeatureAccessDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  The action handler for initiating the import from AHA process.
 */
public class ImportFromAHAAction extends AbstractAction
{
	/**
	 * The label shown on menus and buttons comes from the string resource S_IMPORT_FROM_AHA.
	 */
	public ImportFromAHAAction()
	{
		super(UIMainConstants.loadString("S_IMPORT_FROM_AHA"));
	}

	/**
	 * Builds the six-page AHA import guide in a fixed order and shows it. Returns early without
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
		AHAGuideBook ahaGuide = new AHAGuideBook(RanchManagerApplication.getApplicationFrame());
		
		SelectBreedGuidePage breedPage = new SelectBreedGuidePage(ahaGuide);
		ahaGuide.addPage(breedPage);
		
		QueryGuidePage queryPage = new QueryGuidePage(ahaGuide);
		ahaGuide.addPage(queryPage);
		
		QueryResultsGuidePage queryResultsPage = new QueryResultsGuidePage(ahaGuide);
		ahaGuide.addPage(queryResultsPage);
		
		CompileResultsGuidePage compileResultsPage = new CompileResultsGuidePage(ahaGuide);
		ahaGuide.addPage(compileResultsPage);
		
		MapOwnersGuidePage mapOwnersPage = new MapOwnersGuidePage(ahaGuide);
		ahaGuide.addPage(mapOwnersPage);
		
		ProcessFinishedGuidePage finishedPage = new ProcessFinishedGuidePage(ahaGuide);
		ahaGuide.addPage(finishedPage);
		
		// The year-changed event below fires after show() returns, whether the user finished or
		// cancelled the guide.
		ahaGuide.show();
		
		//force a year change event as we may have added new animals or added dates and need to be sure all views are refreshed
		RanchManagerApplication.getApplicationFrame().fireYearChangedEvent();
	}
}
