/*
 * Swing action named Home, with a 32 by 52 logo icon and a "Go Home" tooltip; firing it switches
 * the main frame to the HomeCategory view.
 */
package com.renriRo.ranchManager.ui.main;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class HomeAction extends AbstractAction
{

public HomeAction()
{
	super("Home", UIMainConstants.loadImage("I_LARGE_LOGO_NO_TEXT", new Dimension(32,52)));
	putValue(MNEMONIC_KEY, new Integer(104));
	putValue(SHORT_DESCRIPTION, "Go Home");
}

public void actionPerformed(ActionEvent e)
{
	RanchManagerApplication.getApplicationFrame().setCategoryView("HomeCategory");
}

}
