/*
 * Shows a fixed sample UPC image in a titled, fully bordered panel with a preferred size of 107 by
 * 70.
 */
package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.ui.widgets.BorderMask;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.TabbedTitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class UPCPanel extends TabbedTitleBorderPanel {

	public UPCPanel() {
		
		super(UIConstants.loadString("S_UPC_TITLE"), new BorderMask(true, true, true, true), new RMInsets(1,0,0,1));
		
		setPreferredSize(new Dimension(107, 70));
		
		setLayout(new BorderLayout());
		
		// The image sits in the centre of the BorderLayout, so it takes all of the panel's space
		// inside the border.
		ImageComponent imagePanel = new ImageComponent(UIConstants.loadImageFromFile("data/SampleUPC.jpg"));
		add(imagePanel, BorderLayout.CENTER);
	}
}
