package com.renriRo.ranchManager.simmentalModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.simmentalModule.data.SimmentalPurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * This class manages the Simmental purebred module.
 * 
 * 
 */
public class SimmentalPurebredManager implements PurebredManager
{
    /**
     * Creates an associated editor page.
     * 
     * @return A <code>PurebredEditorPage</code> containing the associated 
     *         page for the purebred module.
     */
    public PurebredEditorPage createEditorPage()
    {
        // Each call builds a new page with its own widgets and listeners.
        return new SimmentalPurebredEditorPage();
    }
    
    /**
     * Creates the associated report segments.
     * 
     * @param entity A <code>BeefAnimal</code> containing the entity to create
     *               the report segment for.
     * @return A <code>ReportSegment[]</code> containing the report segments.
     */
    public ReportSegment[] createReportSegments(BeefAnimal entity)
    {
        ReportSegment[]     segments = new ReportSegment[1];
        
        // Simmental data is reported in exactly one segment.
        segments[0] = new SimmentalPurebredReportSegment(entity);
        
        return segments;  
    }
    
    /**
     * Creates a data module for this object.
     * 
     * @return A <code>PurebredData</code> object containing the purebred 
     *         module.
     */
    public PurebredData createPurebredData()
    {
        // A new instance starts with an empty registration number, percentage 0, both flags false,
        // and all 18 trait rows empty.
        return new SimmentalPurebredData();
    }
}
