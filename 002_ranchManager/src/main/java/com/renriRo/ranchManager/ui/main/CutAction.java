/*
 * Defines a Swing action whose label and icon come from UIMainConstants lookups under S_CUT and
 * I_CUT, with a keyboard mnemonic added.
 */
package com.renriRo.ranchManager.ui.main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CutAction extends AbstractAction
{
	//==================================================
	// CONSTRUCTORS
	//==================================================

	public CutAction()
	{
		super(UIMainConstants.loadString("S_CUT"), UIMainConstants.loadImage("I_CUT"));
		// The mnemonic is stored in the action's property map, so components built from this
		// action can read it.
		putValue(Action.MNEMONIC_KEY, new Integer(117));
	}

	//==================================================
	// ActionListener
	//==================================================
	
	public void actionPerformed(ActionEvent e)
	{
	}
}
