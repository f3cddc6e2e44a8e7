package com.renriRo.ranchManager.canadianAngusModule.ui;

import com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

public class CanadianAngusPurebredManager implements PurebredManager {
	/**
	 * create the editor page
	 *
	 * @return the editor page.
	 */
	public PurebredEditorPage createEditorPage () {
		// A new page per call; each caller owns its page and should call cleanUI when done.
		return new CanadianAngusPurebredEditorPage ();
	}

	/**
	 * create the report segments for this purebred
	 *
	 * @param animal the animal involved
	 * @return the report segment
	 */
	public ReportSegment[] createReportSegments (BeefAnimal animal) {
		// Canadian Angus animals produce exactly one report segment.
		ReportSegment	segment[] = new ReportSegment[1];
		
		segment[0] = new CanadianAngusPurebredReportSegment (animal);
		return segment;
	}

	/**
	 * create the purebred data
	 *
	 * @return the purebred data
	 */
	public PurebredData createPurebredData () {
		return new CanadianAngusPurebredData ();
	}

}
