package com.renriRo.ranchManager.gelbviehModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.gelbviehModule.data.GelbviehPurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * This class supplies the gelbvieh editor page, report segment and default purebred data to the
 * shared purebred framework.
 */
public class GelbviehPurebredManager implements PurebredManager
{
   public GelbviehPurebredManager()
   {
   }

   /**
    * Create the PurebredEditorPage to edit the purebred data for this module.
    */
   public PurebredEditorPage createEditorPage()
   {
      return new GelbviehPurebredEditorPage();
   }


   /**
    * Create all of the report segments for the report associated with this animal 
    */
   public ReportSegment[] createReportSegments(BeefAnimal animal)
   {
      // The report for this module has exactly one segment.
      ReportSegment[] segments = new ReportSegment[1];
      segments[0] = new GelbviehPurebredReportSegment(animal);
      return segments;
   }

   /**
    * Create a brand new default object for this entity.
    */
   public PurebredData createPurebredData()
   {
      return new GelbviehPurebredData();
   }
}
