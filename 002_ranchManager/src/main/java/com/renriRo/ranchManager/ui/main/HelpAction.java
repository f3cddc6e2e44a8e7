package com.renriRo.ranchManager.ui.main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Defines a Swing action whose label and icon come from UIMainConstants lookups under S_WHATS_THIS
 * and I_HELP, with a keyboard mnemonic added.
 */
public class HelpAction extends AbstractAction
{
	//==================================================
	// CONSTRUCTORS
	//==================================================

	public HelpAction()
	{
		super(UIMainConstants.loadString("S_WHATS_THIS"), UIMainConstants.loadImage("I_HELP"));
		// The mnemonic is stored in the action's property map, so components built from this
		// action can read it.
		putValue(Action.MNEMONIC_KEY, new Integer(63));
	}

	//==================================================
	// ActionListener
	//==================================================
	
	public void actionPerformed(ActionEvent e)
	{
	}
}
