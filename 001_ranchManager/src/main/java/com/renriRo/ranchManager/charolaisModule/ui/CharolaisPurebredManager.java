/*
 * Supplies the Charolais versions of the purebred pieces: the editor page, a new empty
 * CharolaisPurebredData record, and report segments for one animal. Each call returns newly
 * created objects.
 */
package com.renriRo.ranchManager.charolaisModule.ui;

import com.renriRo.ranchManager.charolaisModule.data.CharolaisPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

public class CharolaisPurebredManager implements PurebredManager
{
	public PurebredEditorPage createEditorPage()
	{
		return new CharolaisPurebredEditorPage();
	}
	
	public ReportSegment[] createReportSegments(BeefAnimal animal)
	{
		// The array holds exactly one segment, built from the given animal.
		ReportSegment segments[] = new ReportSegment[1];
		
		segments[0] = new CharolaisPurebredReportSegment(animal);
		
		return segments;
	}

	public PurebredData createPurebredData()
	{
		return new CharolaisPurebredData();
	}
}
