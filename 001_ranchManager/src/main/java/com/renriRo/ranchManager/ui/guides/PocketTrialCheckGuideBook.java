package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * This class is used to control all the pages that make up the "Pocket Trial" guide.
 * 
 */
public class PocketTrialCheckGuideBook extends GuideBook {

  /**
   * @param owner The frame that owns this guide.
   */
  public PocketTrialCheckGuideBook(Frame owner) {
    super(owner, UIMainConstants.loadString("S_POCKET_TRIAL_GUIDE_TITLE"));
    
    // The window must be sized before centering, since the centering reads getSize().
    setSize(UIHelper.getScaledDimension(600, 525));
    
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Point windowLocation = new Point();
    
    // For example a 1280 by 1024 screen and a 600 by 525 window give x = 340 and y = 250.
    windowLocation.x = (screenSize.width / 2) - (getSize().width / 2);
    windowLocation.y = (screenSize.height / 2) - (getSize().height / 2);
    setLocation(windowLocation);
  }

  /**
   * This method is used to determine when the GuideBook is complete and can return
   * data to the parent.
   */
  public boolean done() {
    return true;
  }
}
