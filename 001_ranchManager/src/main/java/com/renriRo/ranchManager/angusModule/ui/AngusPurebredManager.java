package com.renriRo.ranchManager.angusModule.ui;

import com.renriRo.ranchManager.angusModule.data.AngusPurebredData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * AngusPurebredManager is the angus module implementation of the purebred manager interface
 * used to generate purebred plugin pages and reports.
 */
public class AngusPurebredManager implements PurebredManager {

  /**
   * public constructor for the angus purebred manager.
   */
  public AngusPurebredManager() {
    // don't do anything at this level.
  }

  /**
   * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredManager#createEditorPage()
   */
  public PurebredEditorPage createEditorPage() {
    // Each call builds a new page with its own listeners and children, so callers must call
    // cleanUI on pages they discard.
    return new AngusPurebredEditorPage();
  }

  /**
   * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredManager#createReportSegments(com.renriRo.ranchManager.data.beef.BeefAnimal)
   */
  public ReportSegment[] createReportSegments(BeefAnimal animal) {
    // Angus data contributes exactly one report segment per animal.
    ReportSegment segment[] = new ReportSegment[1];
    segment[0] = new AngusPurebredReportSegment(animal);
    return segment;
  }
  
  /**
   * @see com.renriRo.ranchManager.ui.beef.purebred.PurebredManager#createPurebredData()
   */
  public PurebredData createPurebredData() {
    // A new Angus data object is returned on every call, so animals never share purebred data.
    return new AngusPurebredData();
  }

}
