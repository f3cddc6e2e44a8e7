package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.widgets.BorderMask;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.TabbedTitleBorderPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * UPCPanel is the holder for the display of a sample UPC preview image.
 */
public class UPCPanel extends TabbedTitleBorderPanel
  {
    /**
     * This constructor creates the UPC panel.
     */
    public UPCPanel()
      {
        super(UIConstants.loadString("S_UPC_TITLE"), new BorderMask(true, true, true, true),
                new RMInsets(1, 0, 0, 1));
        // Fixed preferred size in pixels; it is not scaled through UIHelper the way the dialogs
        // are.
        setPreferredSize(new Dimension(107, 70));
        setLayout(new BorderLayout());        
        // The path is relative, so it depends on the working directory of the application.
        ImageComponent imagePanel = new ImageComponent(UIConstants.loadImageFromFile("data/SampleUPC.jpg"));
        add(imagePanel, BorderLayout.CENTER);
      }
  }
