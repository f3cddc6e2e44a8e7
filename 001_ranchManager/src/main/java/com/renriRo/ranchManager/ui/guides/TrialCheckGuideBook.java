/*
 * Sizes the trial-code guide dialog from a scaled 600 by 525 base and centers it on the screen;
 * done always reports true.
 */
package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

public class TrialCheckGuideBook extends GuideBook {
    public TrialCheckGuideBook(Frame owner) {
        super(owner, UIMainConstants.loadString("S_TRIAL_GUIDE_TITLE"));
        
        setSize(UIHelper.getScaledDimension(600, 525));
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Point     windowLocation = new Point();
        
        // This runs after setSize so that getSize returns the new size. For example, on a
        // 1920x1080 screen with a 600x525 window, x = 960 - 300 = 660 and y = 540 - 262 = 278,
        // since integer division drops the half pixel.
        windowLocation.x = (screenSize.width / 2) - (getSize().width / 2);
        windowLocation.y = (screenSize.height / 2) - (getSize().height / 2);

        setLocation(windowLocation);
        
    }

    public boolean done() {
        return true;
    }
}
