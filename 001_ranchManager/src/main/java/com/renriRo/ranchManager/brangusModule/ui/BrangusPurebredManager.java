package com.renriRo.ranchManager.brangusModule.ui;

import com.renriRo.ranchManager.brangusModule.data.BrangusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * An object which performs purebred operations for the BrangusAnimalModule
 *
 */
public class BrangusPurebredManager implements PurebredManager 
{

	/**
	 * Creates the purebred editor page.
	 * @return	the editor page
	 */
	public PurebredEditorPage createEditorPage()
	{
		return new BrangusPurebredEditorPage();
	}
	
	/**
	 * Returns the report segments used in the report for the given animal.
	 * @param animal	The animal the report segments are created for.
	 * @return	An array of the report segments.
	 */
	public ReportSegment[] createReportSegments(BeefAnimal animal)
	{
		// Brangus animals contribute exactly one segment to the purebred report.
		ReportSegment[] segments = new ReportSegment[1];
		
		segments[0] = new BrangusPurebredReportSegment(animal);
		
		return segments;
	}
	
	/**
	 * Creates purebred data.
	 * @return	The purebred data
	 */
	public PurebredData createPurebredData()
	{
		// New animals receive Brangus data directly, so the editor does not need to convert it.
		return new BrangusPurebredData();
	}
}
