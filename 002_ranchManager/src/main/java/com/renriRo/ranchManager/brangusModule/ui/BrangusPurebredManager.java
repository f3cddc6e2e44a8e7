package com.renriRo.ranchManager.brangusModule.ui;

import com.renriRo.ranchManager.brangusModule.data.BrangusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * Factory that ties the Brangus editor page, its report segment and its data class into the
 * purebred framework.
 */
public class BrangusPurebredManager implements PurebredManager
{
	/**Create an editor page to allow someone to edit the 
	 purebred data for the selected animals.*/
	public PurebredEditorPage createEditorPage()
	{
		return new BrangusPurebredEditorPage();
	}
	
	/**Create report segments capable of reporting on the purebred data*/
	public ReportSegment[] createReportSegments(BeefAnimal animal)
	{
		// Always exactly one segment, covering the given animal.
		ReportSegment[] results = new ReportSegment[1];
		results[0] = new BrangusPurebredReportSegment(animal);
		return results;
	}

	/**Create a new purebred data data element for the specific module*/
	public PurebredData createPurebredData()
	{
		// A fresh record has an empty registration number, percentage 0 and all 18 trait strings
		// empty.
		return new BrangusPurebredData();
	}
}
