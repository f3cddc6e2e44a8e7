/*
 * Swing action that runs the asa association import guide and then signals a year change on the
 * main frame. Each click creates a new ASAGuideBook and six new pages from the asa package. They
 * are added as select-breed, query, query-results, compile-results, map-owners and finished. The
 * guide is then shown, and once show() returns the frame's fireYearChangedEvent is called. The
 * page classes share simple names with other association packages, so the imports at the top
 * decide which set is used.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.beef.associationInterface.asa.ASAGuideBook;
import com.renriRo.ranchManager.ui.beef.associationInterface.asa.CompileResultsGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.asa.MapOwnersGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.asa.ProcessFinishedGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.asa.QueryGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.asa.QueryResultsGuidePage;
import com.renriRo.ranchManager.ui.beef.associationInterface.asa.SelectBreedGuidePage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ImportFromASAAction extends AbstractAction
{
	//==================================================
	// CONSTRUCTORS
	//==================================================

	public ImportFromASAAction()
	{
		// Only a name is set from the resource key; no mnemonic or icon is given.
		super(UIMainConstants.loadString("S_IMPORT_FROM_ASA"));
	}

	//==================================================
	// ActionListener
	//==================================================
	
	public void actionPerformed(ActionEvent e)
	{
		// The guide is created fresh per invocation and owned only by this method call.
		ASAGuideBook asaGuide = new ASAGuideBook(RanchManagerApplication.getApplicationFrame());

		// Each page is constructed with the guide it joins, then added; the addPage order fixes
		// the page sequence.
		SelectBreedGuidePage selectBreedGuidePage = new SelectBreedGuidePage(asaGuide);
		asaGuide.addPage(selectBreedGuidePage);

		QueryGuidePage queryGuidePage = new QueryGuidePage(asaGuide);
		asaGuide.addPage(queryGuidePage);

		QueryResultsGuidePage queryResultsGuidePage = new QueryResultsGuidePage(asaGuide);
		asaGuide.addPage(queryResultsGuidePage);

		CompileResultsGuidePage compileResultsGuidePage = new CompileResultsGuidePage(asaGuide);
		asaGuide.addPage(compileResultsGuidePage);

		MapOwnersGuidePage mapOwnersGuidePage = new MapOwnersGuidePage(asaGuide);
		asaGuide.addPage(mapOwnersGuidePage);

		ProcessFinishedGuidePage finishedGuidePage = new ProcessFinishedGuidePage(asaGuide);
		asaGuide.addPage(finishedGuidePage);

		// The year-changed event is fired after show() returns, with no test of whether the guide
		// was completed or cancelled.
		asaGuide.show();
		RanchManagerApplication.getApplicationFrame().fireYearChangedEvent();
	}
}
