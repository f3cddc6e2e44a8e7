/*
 * A guide dialog for the report builder: it takes its title from the guides string resources, sets
 * its size from a 750 by 600 request scaled by UIHelper, and centers itself on the screen. Its
 * done override returns true with no checks.
 */
package com.renriRo.ranchManager.ui.guides.reportBuilder;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.UIConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

public class ReportBuilderGuideBook extends GuideBook
{


//==============================================================================
//  Constructors
//==============================================================================
   public ReportBuilderGuideBook(Frame owner)	
   { 
      super(owner, UIConstants.loadString("S_REPORT_BUILDER_GUIDE_TITLE"));
      
      // adjust the size
      setSize(UIHelper.getScaledDimension(750,600));
      
      // Get the size of the screen
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();            
      // Centering reads getSize(), so it has to run after the setSize call above. For example, a
      // window that ends up 750 wide on a 1920-pixel-wide screen gets x = 960 - 375 = 585.
      Point windowLocation = new Point();
      
      // determine the new location of the window
      windowLocation.x = screenSize.width / 2 - (getSize().width / 2);;
      windowLocation.y = screenSize.height / 2 - (getSize().height / 2);
      setLocation(windowLocation);   
   }
   
//==============================================================================
//  GuideBook overrides
//==============================================================================
   @Override
   public boolean done()	
   { 
     // Always reports true; this class adds no condition for finishing.
     return(true);
   }
}
