/*
 * Opens the tutorial PDF for one animal type by passing its web address to the system: rundll32's
 * URL handler on Windows, the "open" command elsewhere. Failures are only printed.
 */
package com.renriRo.ranchManager.ui.main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class TutorialAction extends AbstractAction
{
	public TutorialAction(String type)
	{
		super(UIMainConstants.loadString("S_VIEW_TUTORIAL") + " - " + type);
		// The type is both the menu label suffix and the PDF name prefix.
		m_type = type;
	}
	
	public void actionPerformed( ActionEvent evt )
	{
		try
		{
			if ( RanchManagerApplication.isWindows() )
			{
				Runtime.getRuntime().exec( new String[] {"rundll32","url.dll,FileProtocolHandler","http://www.tutorials-host.example/docs/" + m_type + "-Tutorial.pdf"} );
			}
			else
			{
				Runtime.getRuntime().exec( new String[] {"open", "http://www.tutorials-host.example/docs/" + m_type + "-Tutorial.pdf"} );
			}
		}
		catch ( Throwable thr )
		{
			thr.printStackTrace();
		}
	}
	
	private String m_type = "Cattle";
}
