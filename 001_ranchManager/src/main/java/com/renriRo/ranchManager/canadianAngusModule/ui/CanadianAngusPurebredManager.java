package com.renriRo.ranchManager.canadianAngusModule.ui;

import com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * Implementation of a purebred manager for Canadian Angus
 */
public class CanadianAngusPurebredManager implements PurebredManager
{

   /** Create the editor page for Canadian Angus purebred */
   public PurebredEditorPage createEditorPage()
   {  
      // Each call returns a new page, so no editor state is shared between callers.
      return new CanadianAngusPurebredEditorPage();
   }

   /** Create report pages for Canadian Angus purebred */
   public ReportSegment[] createReportSegments(BeefAnimal animal)
   {
      // Canadian Angus contributes exactly one report segment for the animal.
      ReportSegment[] segments = new ReportSegment[1];
      segments[0] = new CanadianAngusPurebredReportSegment(animal);
      
      return segments;
   }

   /**
    * Create a new Purebred data element for the percentage.
    * @return the created <code>PurebredData</code>.
    */
   public PurebredData createPurebredData()
   {
      // Returns empty Canadian Angus data, the same type the editor page converts to.
      return new CanadianAngusPurebredData();
   }

}
