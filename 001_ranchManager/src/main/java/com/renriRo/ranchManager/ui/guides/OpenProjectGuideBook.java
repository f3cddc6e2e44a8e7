package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * This class is used to control all the pages that make up the "Open Project" guide.
 * 
 */
public class OpenProjectGuideBook extends GuideBook {

  /**
   * @param owner The frame that owns this guide.
   */
  public OpenProjectGuideBook(Frame owner) {
    super(owner, UIMainConstants.loadString("S_OPEN_PROJECT_GUIDE_TITLE"));
    
    // The size is scaled before centering, because the centering below reads it back through
    // getSize().
    setSize(UIHelper.getScaledDimension(500, 500));
    
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Point windowLocation = new Point();
    
    // Half the screen minus half the window; for example a 1024 wide screen and 500 wide window
    // give x = 262.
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
