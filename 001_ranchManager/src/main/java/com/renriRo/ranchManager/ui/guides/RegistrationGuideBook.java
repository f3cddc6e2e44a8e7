package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * This class is used to control all the pages that make up the "Registration" guide.
 * 
 */
public class RegistrationGuideBook extends GuideBook {

  /**
   * @param owner The frame that owns this guide.
   */
  public RegistrationGuideBook(Frame owner) {
    super(owner, UIMainConstants.loadString("S_REGISTRATION_GUIDE_TITLE"));
    
    // Windows gets a shorter window than other platforms.
    if (RanchManagerApplication.isWindows()) {
      setSize(UIHelper.getScaledDimension(600, 325));
    }
    else {
      setSize(UIHelper.getScaledDimension(600, 400));
    }
    
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Point windowLocation = new Point();
    
    // Half the screen minus half the window; a 1024 wide screen and a 600 wide window give x =
    // 212.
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
