package com.renriRo.ranchManager.ui.sheep.purebred;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * This is base interface for all purebred type UI classes
 */
public interface PurebredManager
{
	/**
	 * Each implementation supplies the matching editor page, report segments and data object for
	 * one purebred type.
	 */
	public PurebredEditorPage createEditorPage();
	
	public ReportSegment[] createReportSegments(SheepAnimal sheep);
	
	public PurebredData createPurebredData();
}
