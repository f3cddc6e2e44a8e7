package com.renriRo.ranchManager.ui.goat.purebred;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * This is base interface for all purebred type UI classes
 */
public interface PurebredManager
{
	public PurebredEditorPage createEditorPage();
	
	public ReportSegment[] createReportSegments(GoatAnimal goat);
	
	public PurebredData createPurebredData();
}
