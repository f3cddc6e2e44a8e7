package com.renriRo.ranchManager.limousinModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.limousinModule.data.LimousinPurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * Manages the UI representation of Limousin purebred data.
 * 
 */
public class LimousinPurebredManager implements PurebredManager
{
	/**
	 * Default constructor
	 */
	public LimousinPurebredManager()
	{
	}

	/**
	 * Returns the page used to edit the purebred data.
	 */
	public PurebredEditorPage createEditorPage()
	{
		return(new LimousinPurebredEditorPage());
	}
	
	/**
	 * This returns a set of display segments for the beef animal report.
	 */
	public ReportSegment[] createReportSegments(BeefAnimal animal)
	{
		// Limousin data supplies a single report segment.
		ReportSegment segments[] = new ReportSegment[1];
		
		segments[0] = new LimousinPurebredReportSegment(animal);
		
		return(segments);
	}
	
	/**
	 * Creates a default purebred data.
	 */
	public PurebredData createPurebredData()
	{
		// A new animal starts with an empty registration number, 0 percentage, both flags false
		// and all 26 trait strings empty.
		return(new LimousinPurebredData());
	}
}
