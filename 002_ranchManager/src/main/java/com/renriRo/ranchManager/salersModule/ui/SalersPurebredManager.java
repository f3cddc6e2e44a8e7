/*
 * Plugs the Salers breed into the purebred framework as a factory: each call builds a fresh Salers
 * editor page, a fresh empty Salers data object, or a one-element array holding a Salers report
 * segment for the given animal.
 */
package com.renriRo.ranchManager.salersModule.ui;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.salersModule.data.SalersPurebredData;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

public class SalersPurebredManager implements
		PurebredManager {

	public PurebredEditorPage createEditorPage() {
		return new SalersPurebredEditorPage();
	}

	public ReportSegment[] createReportSegments(BeefAnimal animal) {
		ReportSegment[] segments = new ReportSegment[1];
		segments[0] = new SalersPurebredReportSegment(animal);
		return segments;
	}

	public PurebredData createPurebredData() {
		return new SalersPurebredData();
	}

}
