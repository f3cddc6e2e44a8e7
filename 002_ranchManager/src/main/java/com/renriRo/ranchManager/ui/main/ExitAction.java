/*
 * Swing action that closes the application only after the main frame's save-or-cancel step agrees.
 */
package com.renriRo.ranchManager.ui.main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ExitAction extends AbstractAction
{
	//==================================================
	// CONSTRUCTORS
	//==================================================

	public ExitAction()
	{
		super(UIMainConstants.loadString("S_EXIT"));
		putValue(Action.MNEMONIC_KEY, new Integer(120));
	}

	//==================================================
	// ActionListener
	//==================================================
	
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			// shutdown runs only when saveOrCancel(false) returns true; any other answer leaves
			// the application running. A Throwable from either call is caught here and goes no
			// further.
			if(RanchManagerApplication.getApplicationFrame().saveOrCancel(false) == true)
				RanchManagerApplication.getApplicationFrame().shutdown();
		}
		catch(Throwable exc)
		{
		}
	}
}
