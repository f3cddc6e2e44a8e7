/*
 * Factory for the default purebred kind: each call creates a new editor page, report segments for
 * an animal, or fresh default purebred data.
 */
package com.renriRo.ranchManager.ui.beef.purebred;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

public class DefaultPurebredManager implements PurebredManager
{
	public DefaultPurebredManager()
		{
		super();
		}

	public PurebredEditorPage createEditorPage()
		{
		return new DefaultPurebredEditorPage();
		}

	public ReportSegment[] createReportSegments(BeefAnimal entity)
		{
		// The array always holds exactly one segment, built for the given animal.
		ReportSegment segments[] = new ReportSegment[1];

		segments[0] = new DefaultPurebredReportSegment(entity);
		return segments;
		}

	public PurebredData createPurebredData()
		{
		return new DefaultPurebredData();
		}
}
