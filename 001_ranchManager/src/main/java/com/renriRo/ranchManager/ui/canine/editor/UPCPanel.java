/*
 * Builds a fixed-size panel with a full border and a string-resource title, whose center is filled
 * by an image component showing the picture loaded from data/SampleUPC.jpg.
 */
package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.ui.canine.UIConstants;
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
        super(UIConstants.loadString("S_UPC_TITLE"), 
            new BorderMask(true, true, true, true), 
            new RMInsets(1,0,0,1));
        // The preferred size of 107 by 70 pixels keeps the panel small no matter how large the
        // loaded image is.
        setPreferredSize(new Dimension(107,70));
        setLayout(new BorderLayout());
    
        ImageComponent imagePanel = new ImageComponent(
            UIConstants.loadImageFromFile("data/SampleUPC.jpg"));
        add(imagePanel, BorderLayout.CENTER);
    }

}
