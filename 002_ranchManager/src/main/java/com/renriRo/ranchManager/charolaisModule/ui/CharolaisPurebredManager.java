package com.renriRo.ranchManager.charolaisModule.ui;

import com.renriRo.ranchManager.charolaisModule.data.CharolaisPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * This class manages our Charolais purebred data creation.
 */
public class CharolaisPurebredManager implements PurebredManager
{
	/**
	* This method creates the editor page used by this PurebredData.
	*
	* @return		The page.
	*/
	public PurebredEditorPage createEditorPage()
	{
		// A new page is built on every call, so each editor owns its own widgets and listeners.
		return new CharolaisPurebredEditorPage();
	}

	/**
	* This method creates any report segments used by print routines.
	*
	* @param		animal				The animal to generate the report for.
	* @return		The segment(s) for the 'self' loaded report.
	*/
	public ReportSegment[] createReportSegments(BeefAnimal animal)
	{
		ReportSegment[] segments;
		
		segments = new ReportSegment[1];
		// The report holds exactly one segment, built for the given animal.
		segments[0] = new CharolaisPurebredReportSegment(animal);
		
		return segments;
	}
	
	/**
	* This method is used to create an empty purebred data object that
	* this manager creates for a module.
	*
	* @return		The empty purebreddata object.
	*/
	public PurebredData createPurebredData()
	{
		// New data starts with an empty registration number, zero percentage, both flags off and
		// every trait cell blank.
		return new CharolaisPurebredData();
	}
}
