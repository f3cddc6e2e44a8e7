package com.renriRo.ranchManager.gelbviehModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.gelbviehModule.data.GelbviehPurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * Creates the editor page, report segments and data objects for Gelbvieh purebred data.
 * 
 * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredManager
 */
public class GelbviehPurebredManager implements PurebredManager
{
	/**
	 * Creates the UI component that manages the purebred data of the entity
	 * @return a PurebredEditorPage
	 */
	public PurebredEditorPage createEditorPage()
	{
		// Each call returns a new page, so callers own it and must call cleanUI when done.
		return new GelbviehPurebredEditorPage();
	}

	/**
	 * Creates the array of report segments that are necessary to export and print the object
	 * @return an array of ReportSegments
	 */
	public ReportSegment[] createReportSegments(BeefAnimal animal)
	{
		// Gelbvieh data is reported through a single segment.
		ReportSegment[] segs = new ReportSegment[1];
		segs[0] = new GelbviehPurebredReportSegment(animal);
		return segs;
	}

	/**
	 * Creates an empty Gelbvieh purebred data object.
	 */
	public PurebredData createPurebredData()
	{
		// The data object starts empty; the editor page fills it or converts existing data into
		// it.
		return new GelbviehPurebredData();
	}
}
