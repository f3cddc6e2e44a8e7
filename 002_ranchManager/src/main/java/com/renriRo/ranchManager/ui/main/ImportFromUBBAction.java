/*
 * Swing action that runs the ubb association import guide and then signals a year change on the
 * main frame. Each invocation constructs a new UBBGuideBook and six ubb pages. It adds them as
 * select-breed, query, query-results, compile-results, map-owners and finished, shows the guide,
 * then calls fireYearChangedEvent on the application frame. Because the page classes have the same
 * simple names as in other association packages, only the ubb imports select which classes are
 * used here.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.beef.associationInterface.ubb.CompileResultsGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.ubb.MapOwnersGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.ubb.ProcessFinishedGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.ubb.QueryGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.ubb.QueryResultsGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.ubb.SelectBreedGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.ubb.UBBGuideBook;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ImportFromUBBAction extends AbstractAction
{
	//==================================================
	// CONSTRUCTORS
	//==================================================

	public ImportFromUBBAction()
	{
		// Only the label is set, from the S_IMPORT_FROM_UBB resource; there is no mnemonic.
		super(UIMainConstants.loadString("S_IMPORT_FROM_UBB"));
	}

	//==================================================
	// ActionListener
	//==================================================
	
	public void actionPerformed(ActionEvent e)
	{
		// The guide is built afresh for each click, so no page state survives from a previous run.
		UBBGuideBook ubbGuide = new UBBGuideBook(RanchManagerApplication.getApplicationFrame());

		// Each page is built with the guide it joins and then added; addPage order determines the
		// sequence.
		SelectBreedGuidePage selectBreedGuidePage = new SelectBreedGuidePage(ubbGuide);
		ubbGuide.addPage(selectBreedGuidePage);

		QueryGuidePage queryGuidePage = new QueryGuidePage(ubbGuide);
		ubbGuide.addPage(queryGuidePage);

		QueryResultsGuidePage queryResultsGuidePage = new QueryResultsGuidePage(ubbGuide);
		ubbGuide.addPage(queryResultsGuidePage);

		CompileResultsGuidePage compileResultsGuidePage = new CompileResultsGuidePage(ubbGuide);
		ubbGuide.addPage(compileResultsGuidePage);

		MapOwnersGuidePage mapOwnersGuidePage = new MapOwnersGuidePage(ubbGuide);
		ubbGuide.addPage(mapOwnersGuidePage);

		ProcessFinishedGuidePage finishedGuidePage = new ProcessFinishedGuidePage(ubbGuide);
		ubbGuide.addPage(finishedGuidePage);

		// The year-changed event follows show() unconditionally, whether the guide was finished or
		// cancelled.
		ubbGuide.show();
		RanchManagerApplication.getApplicationFrame().fireYearChangedEvent();
	}
}
