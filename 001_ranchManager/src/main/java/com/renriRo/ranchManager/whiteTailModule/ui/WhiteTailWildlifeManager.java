package com.renriRo.ranchManager.whiteTailModule.ui;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.whiteTailModule.data.WhiteTailWildlifeData;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.wildlife.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.wildlife.purebred.PurebredManager;

/**
 * WhiteTailWildlifeManager is the whitetail module implementation of the wildlife purebred manager
 * interface: it makes the whitetail editor page and the whitetail purebred data of an animal. The
 * application registers it by class name as the "Whitetail Wildlife Module" and loads it by reflection.
 */
public class WhiteTailWildlifeManager implements PurebredManager {

  /**
   * public constructor for the whitetail wildlife manager.
   */
  public WhiteTailWildlifeManager() {
    // don't do anything at this level.
  }

  /**
   * @see com.renriRo.ranchManager.ui.wildlife.purebred.PurebredManager#createEditorPage()
   */
  public PurebredEditorPage createEditorPage() {
    // Each call builds a new page, so callers must call cleanUI on pages they discard.
    return new WhiteTailWildlifeEditorPage();
  }

  /**
   * The whitetail module adds no printed segment of its own; the measurements are shown on the
   * editor page only.
   * @see com.renriRo.ranchManager.ui.wildlife.purebred.PurebredManager#createReportSegments(com.renriRo.ranchManager.data.wildlife.WildlifeAnimal)
   */
  public ReportSegment[] createReportSegments(WildlifeAnimal animal) {
    // Returns an empty array rather than null, so callers can loop over the result without a null
    // check.
    return new ReportSegment[0];
  }

  /**
   * @see com.renriRo.ranchManager.ui.wildlife.purebred.PurebredManager#createPurebredData()
   */
  public PurebredData createPurebredData() {
    // A new data object is returned on every call, so animals never share purebred data.
    return new WhiteTailWildlifeData();
  }

}
