/*
 * Sets up the open-image guide dialog: it is titled from the string table, sized from a scaled 500
 * by 500 dimension and centered on the screen, and done always returns true.
 */
package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

public class OpenImageGuideBook extends GuideBook
{
    public OpenImageGuideBook(Frame a_ParentFrame)
    {
        super(a_ParentFrame, UIMainConstants.loadString("S_OPEN_IMAGE_GUIDE_TITLE"));
        this.setSize(UIHelper.getScaledDimension(500, 500));
        Dimension l_Screen = Toolkit.getDefaultToolkit().getScreenSize();
        Point l_Location = new Point();
        // Centers the dialog using its actual scaled size, e.g. a 1080-pixel-high screen gives y =
        // 540 - 250 = 290.
        l_Location.x = (l_Screen.width/2) - (this.getSize().width / 2);
        l_Location.y = (l_Screen.height/2) - (this.getSize().height / 2);
        this.setLocation(l_Location);
    }
    
    public boolean done()
    {
        return true;
    }
}
