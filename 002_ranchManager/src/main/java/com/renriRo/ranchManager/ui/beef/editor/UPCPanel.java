/*
 * Shows a small titled panel, bordered on all four sides, holding a sample UPC image read from
 * data/SampleUPC.jpg and placed in the centre of a border layout.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.widgets.BorderMask;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.TabbedTitleBorderPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

public class UPCPanel extends TabbedTitleBorderPanel
{
  public UPCPanel()
  {
    super(UIConstants.loadString("S_UPC_TITLE"), 
          new BorderMask(true, true, true, true),
          new Insets(1,0, 0, 1));

    // A preferred size of 107 by 70 pixels keeps the panel compact wherever its container honours
    // preferred sizes.
    this.setPreferredSize(new Dimension(107,70));
    this.setLayout(new BorderLayout());
     
    // now find the supporting image file
    // and read it in
    ImageComponent imagePanel = new ImageComponent(UIConstants.loadImageFromFile("data/SampleUPC.jpg"));
    this.add(imagePanel, BorderLayout.CENTER);
  }
}
