/*
 * Shows a fixed sample UPC image, loaded from a data file path, inside a titled bordered panel
 * whose preferred size is 107 by 70. The image fills the centre of a border layout, so it takes
 * whatever space the panel is given.
 */
package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.widgets.BorderMask;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.TabbedTitleBorderPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * <p>
 * This class is used to display UPC information.
 */
public class UPCPanel extends TabbedTitleBorderPanel
{
    public UPCPanel()
    {
        super(UIConstants.loadString("S_UPC_TITLE"),
                new BorderMask(true, true, true, true),
                new RMInsets(1, 0, 0, 1));
        setPreferredSize(new Dimension(107, 70));
        setLayout(new BorderLayout());
        ImageComponent upcPanel = new ImageComponent(UIConstants
                .loadImageFromFile("data/SampleUPC.jpg"));
        add(upcPanel, BorderLayout.CENTER);
    }
}
