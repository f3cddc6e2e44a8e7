package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * This class is used to control all the pages that make up the "Security Check" guide.
 * 
 */
public class SecurityCheckGuideBook extends GuideBook {

  /**
   * @param owner The frame that owns this guide.
   */
  public SecurityCheckGuideBook(Frame owner) {
    super(owner, UIMainConstants.loadString("S_SECURITY_CHECK_GUIDE_TITLE"));
    
    // The window is sized before centering because the centering reads getSize().
    setSize(UIHelper.getScaledDimension(600, 375));
    
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Point windowLocation = new Point();
    
    // For example a 1024 by 768 screen and a 600 by 375 window give x = 212 and y = 196.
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
