package com.renriRo.ranchManager.brafordModule.ui;

import com.renriRo.ranchManager.brafordModule.data.BrafordPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * This is the Braford implementation of the <code>PurebredManager</code>
 * interface.  It provides mechanisms to create purebred segments
 * of the data entry and report views as well as to present the
 * <code>PurebredData</code> object for storage.
 *
 */
public class BrafordPurebredManager implements PurebredManager
{
	/**
	 * The default constructor.
	 */
	public BrafordPurebredManager()
	{
	}

	//
	// PurebredManager inheritance...
	//

	/**
	 * This method is used to create the <code>PurebredEditorPage</code>
	 * that will be used to edit the purebred information on an animal.
	 * 
	 * @return a <code>PurebredEditorPage</code> that should be added to
	 *         the editor view.
	 */
	public PurebredEditorPage createEditorPage()
	{
		// A new editor page is built on every call, and its constructor needs the application
		// frame's help broker to exist already.
		return(new BrafordPurebredEditorPage());
	}

	/**
	 * This method is used to create the <code>ReportSegment</code> items
	 * that will be used to present the purebred information on an animal.
	 * 
	 * @param _animal the <code>BeefAnimal</code> to create the report
	 *        segments for.
	 * @return a <code>ReportSegment</code> array that should be added to
	 *         the report generator.
	 */
	public ReportSegment[] createReportSegments(BeefAnimal _animal)
	{
		// Braford purebred data is shown in a single report segment, built around the given
		// animal.
		ReportSegment segments[] = new ReportSegment[1];
		segments[0] = new BrafordPurebredReportSegment(_animal);
		return(segments);
	}

	/**
	 * This creates the <code>PurebredData</code> that will be used to
	 * hold the animal specific information.
	 * 
	 * @return a <code>PurebredData</code> that will be attached to a new
	 *         animal.
	 */
	public PurebredData createPurebredData()
	{
		// New animals get empty Braford data, so the editor page's cast succeeds without the
		// conversion step it otherwise performs.
		return(new BrafordPurebredData());
	}

}
