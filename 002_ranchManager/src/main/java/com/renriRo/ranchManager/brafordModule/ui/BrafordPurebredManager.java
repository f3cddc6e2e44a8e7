/*
 * Plugs the Braford module into the purebred framework. It supplies the Braford editor page, one
 * Braford report segment per animal and empty BrafordPurebredData for new records.
 */
package com.renriRo.ranchManager.brafordModule.ui;

import com.renriRo.ranchManager.brafordModule.data.BrafordPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

public class BrafordPurebredManager implements PurebredManager
{
	public BrafordPurebredManager()
	{
		super();
	}
	
	public PurebredEditorPage createEditorPage()
	{
		return(new BrafordPurebredEditorPage());
	}
	
	public ReportSegment[] createReportSegments(BeefAnimal entity)
	{
		// Braford animals always get exactly one report segment.
		ReportSegment[]	segments=new ReportSegment[1];
		
		segments[0]=new BrafordPurebredReportSegment(entity);
	
		return(segments);
	}
	
	public PurebredData createPurebredData()
	{
		return(new BrafordPurebredData());
	}
}
