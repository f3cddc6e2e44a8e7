/*
 * Sets up the new-project guide dialog: it is titled from the string table, sized from a scaled
 * 500 by 500 dimension and centered on the screen, and done always returns true.
 */
package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

public class NewProjectGuideBook extends GuideBook
{
    public NewProjectGuideBook(Frame a_ParentFrame)
    {
        super(a_ParentFrame, UIMainConstants.loadString("S_NEW_PROJECT_GUIDE_TITLE"));
        setSize(UIHelper.getScaledDimension(500, 500));
        Dimension l_Screen = Toolkit.getDefaultToolkit().getScreenSize();
        Point l_Location = new Point();
        // Half the screen minus half the dialog, e.g. 1920 / 2 - 500 / 2 = 710.
        l_Location.x = (l_Screen.width/2) - (this.getSize().width / 2);
        l_Location.y = (l_Screen.height/2) - (this.getSize().height / 2);
        this.setLocation(l_Location);
    }
    
    public boolean done()
    {
        return true;
    }
}
