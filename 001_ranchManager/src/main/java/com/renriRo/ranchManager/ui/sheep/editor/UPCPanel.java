/*
 * Shows a fixed sample UPC image loaded from data/SampleUPC.jpg, filling the centre of a titled
 * panel that has a border on all four sides and a preferred size of 107 by 70 pixels; the title
 * comes from the S_UPC_TITLE string.
 */
package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.BorderMask;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.TabbedTitleBorderPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class UPCPanel extends TabbedTitleBorderPanel {
	public UPCPanel() {
		super(UIConstants.loadString("S_UPC_TITLE"), new BorderMask(true, true, true, true), new RMInsets(1, 0, 0, 1));
		setPreferredSize(new Dimension(107, 70));
		setLayout(new BorderLayout());
		ImageComponent imagePanel = new ImageComponent(UIConstants.loadImageFromFile("data/SampleUPC.jpg"));
		add(imagePanel, BorderLayout.CENTER);
	}
}
