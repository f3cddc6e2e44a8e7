/*
 * Supplies the default purebred pieces for a swine animal: an editor page, a purebred data object
 * and the report segments for that animal. Each call builds a fresh object, so callers share no
 * state through this manager.
 */
package com.renriRo.ranchManager.ui.swine.purebred;

import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.data.swine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.swine.purebred.PurebredData;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

//---------------------------------------------------------------------------
// DefaultPurebredManager class
//---------------------------------------------------------------------------

public class DefaultPurebredManager
    implements PurebredManager
{

    public PurebredEditorPage createEditorPage()
    {
        return new DefaultPurebredEditorPage();
    }
    
    public ReportSegment[] createReportSegments(SwineAnimal entity)
    {
        // An animal's purebred report is exactly one segment, built from the animal passed in.
        ReportSegment[] segs = new ReportSegment[1];
        segs[0] = new DefaultPurebredReportSegment(entity);
        return segs;
    }
    
    public PurebredData createPurebredData()
    {
        return new DefaultPurebredData();
    }
    
}
