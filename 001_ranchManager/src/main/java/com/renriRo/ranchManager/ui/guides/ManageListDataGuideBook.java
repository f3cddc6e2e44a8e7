package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

public class ManageListDataGuideBook extends GuideBook
{
	public ManageListDataGuideBook(Frame owner)
	{
		super(owner, UIMainConstants.loadString("S_MANAGE_LIST_GUIDE_TITLE"));
		
		// set the size
		setSize(UIHelper.getScaledDimension(640, 500));
		
		// Get the screen size, set the x,y to center the window on it
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Point windowLocation = new Point();
		// Centres the window; for example, a 1920 by 1080 screen and a 640 by 500 window give the
		// point (640, 290).
		windowLocation.x = screen.width / 2 - getSize().width / 2;
		windowLocation.y = screen.height / 2 - getSize().height / 2;
		setLocation(windowLocation);

		// the cancel button is always disabled in this guide book
		 m_cancelButton.setEnabled(false);
	}

	public boolean done()
	{
		return true;
	}
}
