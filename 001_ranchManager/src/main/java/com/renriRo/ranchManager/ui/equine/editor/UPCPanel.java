/*
 * Displays the image loaded from data/SampleUPC.jpg, centred in a titled panel that uses the
 * inherited title-border styling and a loaded title string.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.widgets.BorderMask;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.TabbedTitleBorderPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class UPCPanel extends TabbedTitleBorderPanel
{
	public UPCPanel()
	{
	super(UIConstants.loadString("S_UPC_TITLE"), new BorderMask(true, true, true, true), new RMInsets(1,0,0,1));
	// This is a preferred size only; the BorderLayout lets the image component fill whatever space
	// the parent actually grants.
	setPreferredSize(new Dimension(107, 70));
	setLayout(new BorderLayout());
	ImageComponent image = new ImageComponent(
						UIConstants.loadImageFromFile("data/SampleUPC.jpg"));
	add(image, BorderLayout.CENTER);
	}	
}
