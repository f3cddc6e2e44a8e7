/*
 * Swing action that runs the caa association import guide and then signals a year change on the
 * main frame. Every call builds a new CAAGuideBook plus six new caa pages. It adds them as
 * select-breed, query, query-results, compile-results, map-owners and finished, shows the guide,
 * and afterwards calls fireYearChangedEvent on the application frame. The page class names match
 * other association packages, so the caa imports alone determine which implementations are built.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.beef.associationInterface.caa.CAAGuideBook;
import com.renriRo.ranchManager.ui.beef.associationInterface.caa.CompileResultsGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.caa.MapOwnersGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.caa.ProcessFinishedGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.caa.QueryGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.caa.QueryResultsGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.caa.SelectBreedGuidePage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ImportFromCAAAction extends AbstractAction
{
	//==================================================
	// CONSTRUCTORS
	//==================================================

	public ImportFromCAAAction()
	{
		// The action's name comes from the S_IMPORT_FROM_CAA resource; no mnemonic is assigned.
		super(UIMainConstants.loadString("S_IMPORT_FROM_CAA"));
	}

	//==================================================
	// ActionListener
	//==================================================
	
	public void actionPerformed(ActionEvent e)
	{
		// A new guide per invocation keeps runs independent of each other.
		CAAGuideBook ahaGuide = new CAAGuideBook(RanchManagerApplication.getApplicationFrame());

		// Every page gets the guide in its constructor and is then added to it; the order of
		// addPage calls sets the page order.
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

		// fireYearChangedEvent runs once show() returns, regardless of how the guide was left.
		ahaGuide.show();
		RanchManagerApplication.getApplicationFrame().fireYearChangedEvent();
	}
}
