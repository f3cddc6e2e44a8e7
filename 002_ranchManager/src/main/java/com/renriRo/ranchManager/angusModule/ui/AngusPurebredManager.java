package com.renriRo.ranchManager.angusModule.ui;

import com.renriRo.ranchManager.angusModule.data.AngusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * Implementation of the purebred manager for the Angus module.  Responsible for returning
 * the editor page, an array of report segments and creating purebred data.
 */

public class AngusPurebredManager implements PurebredManager
{
	/**
	 * Create the editor page.
	 */
	public PurebredEditorPage createEditorPage()
	{
		// A new page is built on every call, each with its own listeners and widgets.
		return new AngusPurebredEditorPage();
	}
	
	/**
	 * Create an array of report segments to render purebred data for this animal.
	 */
	public ReportSegment[] createReportSegments(BeefAnimal animal)
	{
		// Angus animals get exactly one report segment.
		ReportSegment[] segments = new ReportSegment[1];
		segments[0] = new AngusPurebredReportSegment(animal);
		
		return segments;
	}

	/**
	 * Create an instance of the purebred data for a new animal.
	 */
	public PurebredData createPurebredData()
	{
		// New animals start with Angus data directly, so setEntity has no conversion to do for
		// them.
		return new AngusPurebredData();
	}
}
