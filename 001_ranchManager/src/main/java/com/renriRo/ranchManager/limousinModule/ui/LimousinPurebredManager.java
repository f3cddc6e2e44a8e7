package com.renriRo.ranchManager.limousinModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.limousinModule.data.LimousinPurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * This stores the UI elements associated with managing a particular
 * purebreds pedigree data.  This includes the gateway into creating
 * the purebred data editor ui for the current module, any report
 * segments for the current module, and the module's purebred data.
 */
public class LimousinPurebredManager implements PurebredManager
{
	/**
	 * Creates a <code>PurebredEditorPage</code> in order to edit it's internal
	 * purebred data.
	 *
	 * @return Returns a <TT>PurebredEditorPage</TT> for this type of <code>BeefAnimal</code>
	 */
	public PurebredEditorPage createEditorPage()
	{
		// A new page is made on each call and not cached.
		return new LimousinPurebredEditorPage();
	}
	
	/**
	 * Creates any <code>ReportSegment</code>s used to display this type of
	 * <code>BeefAnimal</code>'s internal purebred data.
	 *
	 * @return Returns a <TT>ReportSegment[]</TT> to be used to represent this type of
	 * 	<code>BeefAnimal</code>'s internal purebred data.
	 * @param entity the entity used group with these segments
	 */
	public ReportSegment[] createReportSegments(BeefAnimal entity)
	{
		// Only one segment, the Limousin report segment for the given entity.
		ReportSegment[]	segments = new ReportSegment[1];

		segments[0]     = new LimousinPurebredReportSegment(entity);
		return segments;
	}

   /**
    * New data starts with empty traits, percentage 0 and a clean dirty flag.
    */
   public PurebredData createPurebredData()
   {
      return new LimousinPurebredData();
   }
}
