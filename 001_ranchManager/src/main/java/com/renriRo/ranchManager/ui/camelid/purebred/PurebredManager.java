package com.renriRo.ranchManager.ui.camelid.purebred;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * This is base interface for all purebred type UI classes
 */
public interface PurebredManager
{
	public PurebredEditorPage createEditorPage();
	
	/**
	 * Each purebred type builds its own report segments from the given camelid.
	 */
	public ReportSegment[] createReportSegments(CamelidAnimal camelid);
	
	public PurebredData createPurebredData();
}
