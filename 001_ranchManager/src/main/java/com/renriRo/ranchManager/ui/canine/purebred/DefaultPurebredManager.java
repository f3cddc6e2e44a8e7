/*
 * Factory for the default purebred pieces: an editor page, a fresh purebred data object, and the
 * report segments for an animal. Every call returns new instances, and nothing is cached between
 * calls.
 */
package com.renriRo.ranchManager.ui.canine.purebred;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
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
		
	public ReportSegment[] createReportSegments(CanineAnimal animal)
		{
		// The report for an animal is a single segment, a DefaultPurebredReportSegment built for
		// that animal.
		ReportSegment[] segments = new ReportSegment[1];
		segments[0] = new DefaultPurebredReportSegment(animal);
		return segments;
		}
		
	public PurebredData createPurebredData()
		{
		return new DefaultPurebredData();
		}
	}
