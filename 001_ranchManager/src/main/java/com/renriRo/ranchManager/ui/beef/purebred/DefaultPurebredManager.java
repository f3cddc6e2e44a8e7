/*
 * Factory for the default purebred pieces: a new DefaultPurebredEditorPage, a single report
 * segment for a given animal, and a new DefaultPurebredData object.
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
		
	public ReportSegment[] createReportSegments(BeefAnimal animal)
		{
		// The array always holds exactly one segment, built around the animal passed in.
		ReportSegment[] segments = new ReportSegment[1];
		segments[0] = new DefaultPurebredReportSegment(animal);
		return segments;
		}
		
	public PurebredData createPurebredData()
		{
		return new DefaultPurebredData();
		}
	}
