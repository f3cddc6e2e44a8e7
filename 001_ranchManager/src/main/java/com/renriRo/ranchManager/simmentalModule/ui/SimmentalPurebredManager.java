/*
 * Supplies the Simmental module's parts to the purebred framework. A new record starts with an
 * empty registration number, zero percentage and 18 blank EPD/accuracy pairs. The editor page
 * converts any other record type it receives into this one through the default form.
 */
package com.renriRo.ranchManager.simmentalModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.simmentalModule.data.SimmentalPurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * The Simmental purebred manager.  It creates the Simmental editor page,
 * report segment and purebred data.
 */
public class SimmentalPurebredManager implements PurebredManager
{
	/**
	 * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredManager#createEditorPage()
	 */
	@Override
	public PurebredEditorPage createEditorPage()
	{
		// Each call builds a fresh page that registers its own listeners and context help, so
		// pages are not shared.
		return (new SimmentalPurebredEditorPage());
	}

	/**
	 * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredManager#createReportSegments(BeefAnimal)
	 */
	@Override
	public ReportSegment[] createReportSegments(BeefAnimal p_animal)
	{
		// Exactly one segment per animal, which is passed on unchecked.
		ReportSegment [] segments = new ReportSegment[1];
		segments[0] = new SimmentalPurebredReportSegment(p_animal);
		return (segments);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredManager#createPurebredData()
	 */
	@Override
	public PurebredData createPurebredData()
	{
		return (new SimmentalPurebredData());
	}
}
