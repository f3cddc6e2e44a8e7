package com.renriRo.ranchManager.ui.main;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;

/**
 * The Help menu action that opens the getting started guide, a document kept
 * beside the tutorials (see TutorialAction), in the system's browser.
 */
public class GettingStartedAction extends AbstractAction
{
	public GettingStartedAction()
	{
		super(UIMainConstants.loadString("S_GETTING_STARTED_GUIDE"));
	}
	
	public void actionPerformed( ActionEvent evt )
	{
		try
		{
			// Desktop throws when there is no display or no browse support. The catch below takes
			// those failures as well, so they are only printed.
			Desktop.getDesktop().browse( new URI( GETTING_STARTED_URL ) );
		}
		catch ( Throwable thr )
		{
			// As for the tutorials, a failure to launch the viewer is only printed.
			thr.printStackTrace();
		}
	}
	
	/** The location of the getting started guide. */
	public static final String GETTING_STARTED_URL = "http://www.tutorials-host.example/docs/Getting-Started.pdf";
}
