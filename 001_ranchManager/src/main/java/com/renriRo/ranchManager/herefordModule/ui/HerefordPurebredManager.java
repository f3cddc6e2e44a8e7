package com.renriRo.ranchManager.herefordModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.herefordModule.data.HerefordPurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * Purebred manager for the Hereford breed.
 */
public class HerefordPurebredManager implements PurebredManager
{
    /**
     * Method to create the purebred editor panel.
     *
     * @return the purebred editor panel.
     */
    @Override
    public PurebredEditorPage createEditorPage()
    {
        // A new page is built on each call, so callers own it and must call cleanUI.
        return new HerefordPurebredEditorPage();
    }

    /**
     * Method to create the report segments.
     *
     * @param entity the BeefAnimal object.
     */
    @Override
    public ReportSegment[] createReportSegments(BeefAnimal entity)
    {
        // Hereford reports have exactly one segment.
        ReportSegment[] retArray = new ReportSegment[1];

        retArray[0] = new HerefordPurebredReportSegment(entity);
        return retArray;
    }

    /**
     * Method to create a new instance of the purebred data that is
     * specific for this purebred type.
     * @return A purebred data object.
     */
    @Override
    public PurebredData createPurebredData()
    {
        // A blank Hereford data object, the type the editor page converts to.
        return new HerefordPurebredData();
    }
}
