package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.widgets.BorderMask;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.TabbedTitleBorderPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
* This panel displays the universal product code for the animal, currently shown
* as a sample image.
*/
public class UPCPanel extends TabbedTitleBorderPanel
{
   /**
    * the default Constructor.
    */
   public UPCPanel()
   {
   	  // The border is drawn on all four sides.
   	  super(UIConstants.loadString("S_UPC_TITLE"), new BorderMask(true, true, true, true), new RMInsets(1, 0, 0, 1));
   	  // The fixed preferred size sets the space the UPC image gets in the parent layout.
   	  setPreferredSize(new Dimension(107, 70));
   	  setLayout(new BorderLayout());
   	  
   	  // The image is loaded from a path relative to the working directory, so the application must
   	  // be started from a directory that contains data/SampleUPC.jpg.
   	  ImageComponent imagePanel = new ImageComponent(UIConstants.loadImageFromFile("data/SampleUPC.jpg"));
   	  add(imagePanel, BorderLayout.CENTER);
   }
}
