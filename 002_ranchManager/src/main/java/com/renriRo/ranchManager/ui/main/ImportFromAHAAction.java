/*
 * Swing action that runs the aha association import guide and then signals a year change on the
 * main frame. Each invocation builds a fresh guide and six fresh pages. It adds them as
 * select-breed, query, query-results, compile-results, map-owners and finished, in that sequence,
 * and then shows the guide. After show() returns, it calls fireYearChangedEvent on the application
 * frame. The whole flow runs inside actionPerformed, and no state is kept between invocations.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.beef.associationInterface.aha.AHAGuideBook;
import com.renriRo.ranchManager.ui.beef.associationInterface.aha.CompileResultsGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.aha.MapOwnersGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.aha.ProcessFinishedGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.aha.QueryGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.aha.QueryResultsGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.aha.SelectBreedGuidePage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ImportFromAHAAction extends AbstractAction
{
	//==================================================
	// CONSTRUCTORS
	//==================================================

	public ImportFromAHAAction()
	{
		// The label comes from the resource key; unlike the handheld actions, no mnemonic is set.
		super(UIMainConstants.loadString("S_IMPORT_FROM_AHA"));
	}

	//==================================================
	// ActionListener
	//==================================================
	
	public void actionPerformed(ActionEvent e)
	{
		// A new guide per click means pages from an earlier run are never reused.
		AHAGuideBook ahaGuide = new AHAGuideBook(RanchManagerApplication.getApplicationFrame());

		// Each page receives the guide it belongs to before it is added, so the page and the guide
		// refer to each other.
		SelectBreedGuidePage selectBreedGuidePage = new SelectBreedGuidePage(ahaGuide);
		ahaGuide.addPage(selectBreedGuidePage);

		QueryGuidePage queryGuidePage = new QueryGuidePage(ahaGuide);
		ahaGuide.addPage(queryGuidePage);

		QueryResultsGuidePage queryResultsGuidePage = new QueryResultsGuidePage(ahaGuide);
		ahaGuide.addPage(queryResultsGuidePage);

		CompileResultsGuidePage compileResultsGuidePage = new CompileResultsGuidePage(ahaGuide);
		ahaGuide.addPage(compileResultsGuidePage);

		MapOwnersGuidePage mapOwnersGuidePage = new MapOwnersGuidePage(ahaGuide);
		ahaGuide.addPage(mapOwnersGuidePage);

		ProcessFinishedGuidePage finishedGuidePage = new ProcessFinishedGuidePage(ahaGuide);
		ahaGuide.addPage(finishedGuidePage);

		// fireYearChangedEvent follows show() without checking how the guide ended, so it fires
		// whether the import finished or was abandoned.
		ahaGuide.show();
		RanchManagerApplication.getApplicationFrame().fireYearChangedEvent();
	}
}
