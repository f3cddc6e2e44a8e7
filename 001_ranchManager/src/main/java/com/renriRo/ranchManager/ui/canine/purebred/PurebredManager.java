package com.renriRo.ranchManager.ui.canine.purebred;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 ** This class provides the functionality to
 ** manage the interaction with purebred animals.
 ***********************************************************************************************/
public interface PurebredManager {
	
	/**
	 * Returns a new page for editing this manager's kind of purebred data.
	 */
	public PurebredEditorPage createEditorPage();
	
	/**
	 * Returns the segments that print the given animal's purebred data in a report.
	 */
	public ReportSegment[] createReportSegments(CanineAnimal animal);
	
	/**
	 * Returns a new, empty data object of the type this manager's pages expect.
	 */
	public PurebredData createPurebredData();
}
