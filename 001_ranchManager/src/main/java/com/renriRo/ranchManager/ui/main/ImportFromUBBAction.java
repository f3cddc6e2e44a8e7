package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.beef.associationInterface.ubb.CompileResultsGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.ubb.MapOwnersGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.ubb.ProcessFinishedGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.ubb.QueryGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.ubb.QueryResultsGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.ubb.SelectBreedGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.ubb.UBBGuideBook;
import com.renriRo.ranchManager.ui.main.dialogs.PremiumFeatureAccessDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  The action handler for initiating the import from UBB process.
 */
public class ImportFromUBBAction extends AbstractAction
{
	/**
	 * The label comes from the string resource S_IMPORT_FROM_UBB.
	 */
	public ImportFromUBBAction()
	{
		super(UIMainConstants.loadString("S_IMPORT_FROM_UBB"));
	}

	/**
	 * Builds the six-page UBB import guide in a fixed order and shows it. Returns early without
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
		UBBGuideBook ubbGuide = new UBBGuideBook(RanchManagerApplication.getApplicationFrame());
		
		SelectBreedGuidePage breedPage = new SelectBreedGuidePage(ubbGuide);
		ubbGuide.addPage(breedPage);
		
		QueryGuidePage queryPage = new QueryGuidePage(ubbGuide);
		ubbGuide.addPage(queryPage);
		
		QueryResultsGuidePage queryResultsPage = new QueryResultsGuidePage(ubbGuide);
		ubbGuide.addPage(queryResultsPage);
		
		CompileResultsGuidePage compileResultsPage = new CompileResultsGuidePage(ubbGuide);
		ubbGuide.addPage(compileResultsPage);
		
		MapOwnersGuidePage mapOwnersPage = new MapOwnersGuidePage(ubbGuide);
		ubbGuide.addPage(mapOwnersPage);
		
		ProcessFinishedGuidePage finishedPage = new ProcessFinishedGuidePage(ubbGuide);
		ubbGuide.addPage(finishedPage);
		
		// The year-changed event below fires after show() returns, whether the user finished or
		// cancelled the guide.
		ubbGuide.show();
		
		//force a year change event as we may have added new animals or added dates and need to be sure all views are refreshed
		RanchManagerApplication.getApplicationFrame().fireYearChangedEvent();
	}
}
