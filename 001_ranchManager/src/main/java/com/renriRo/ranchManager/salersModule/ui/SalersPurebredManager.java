/*
 * Supplies the Salers variants of the purebred pieces through the PurebredManager interface: an
 * editor page, an empty SalersPurebredData, and report segments for an animal. Each call builds
 * new objects, so nothing is shared between callers.
 */
package com.renriRo.ranchManager.salersModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.salersModule.data.SalersPurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * PurebredManager for the Salers Beef Breed
 */
public class SalersPurebredManager implements PurebredManager
{
    /*******************************************************************************
     * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredManager#createEditorPage()
     */
    public PurebredEditorPage createEditorPage()
    {
        return new SalersPurebredEditorPage();
    }
    /*******************************************************************************
     * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredManager#createReportSegments(com.renriRo.ranchManager.data.beef.BeefAnimal)
     */
    public ReportSegment[] createReportSegments(BeefAnimal beefAnimal)
    {
        // Exactly one segment is returned, the Salers purebred report for the given animal.
        ReportSegment[]         segs = new ReportSegment[1];
        
        segs[0] = new SalersPurebredReportSegment(beefAnimal);
        return segs;
    }
    /*******************************************************************************
     * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredManager#createPurebredData()
     */
    public PurebredData createPurebredData()
    {
        return new SalersPurebredData();
    }
}
