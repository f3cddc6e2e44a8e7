package com.renriRo.ranchManager.herefordModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.herefordModule.data.HerefordPurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * Manager class to handle interactions for PurebredData objects.
 */
public class HerefordPurebredManager implements PurebredManager 
{
	  //M E T H O D S =======================================================================
	
	   /**
	    * Create an instance of the editor page for a Purebred.
	    */
	   public PurebredEditorPage createEditorPage() {
	   	return new HerefordPurebredEditorPage();
	   }
	   
   	   /**
    		* Create Report segment(s) for the PurebredData.
   		*/
   	   public ReportSegment[] createReportSegments(BeefAnimal animal) {
   	   	// A Hereford animal has exactly one report segment.
   	   	ReportSegment[]	segments = new ReportSegment[1];
   	   	
   	   	segments[0] = new HerefordPurebredReportSegment(animal);
   	   	
   	   	return segments;
   	   }
	   
	   /**
	    * Create an instance of PurebredData to be 
	    * associated with the BeefAnimal 
	    */
	   public PurebredData createPurebredData() {
		return new HerefordPurebredData();
	   }
}
