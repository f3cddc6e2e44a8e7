package com.renriRo.ranchManager.ui.main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Swing action, labelled from the S_HOW_DO_I resource string, that asks the main application frame
 * to show its how-do-I panel.
 */
public class HowDoIAction extends AbstractAction
{
	//==================================================
	// CONSTRUCTORS
	//==================================================

	public HowDoIAction()
	{
		super(UIMainConstants.loadString("S_HOW_DO_I"));
		putValue(Action.MNEMONIC_KEY, new Integer(100));
	}

	//==================================================
	// ActionListener
	//==================================================
	
	public void actionPerformed(ActionEvent e)
	{
		// The frame is fetched from RanchManagerApplication each time the action fires rather than
		// held in a field.
		RanchManagerApplication.getApplicationFrame().showHowDoIPanel();
	}
}
