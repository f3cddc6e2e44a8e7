package com.renriRo.ranchManager.ui.swine.purebred;

import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.data.swine.purebred.PurebredData;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * This is base interface for all purebred type UI classes
 */
public interface PurebredManager
{
	/**
	 * Implementations need a public no-argument constructor, since BreedInfoPanel lists only
	 * modules it can create that way.
	 */
	public PurebredEditorPage createEditorPage();
	
	public ReportSegment[] createReportSegments(SwineAnimal swine);
	
	public PurebredData createPurebredData();
}
