/*
 * Opens one animal type's tutorial PDF with the operating system's default viewer.
 */
package com.renriRo.ranchManager.ui.main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class TutorialAction extends AbstractAction
{
// Setup And Tear Down
public TutorialAction(String type)
{
    super(UIMainConstants.loadString("S_VIEW_TUTORIAL") + " - " + type);
   m_type = type;
}

public void actionPerformed(ActionEvent event)
{
	try
	{
		// Open the tutorial PDF with the platform's default viewer.
		if(RanchManagerApplication.isWindows())
		{
			// On Windows, rundll32's FileProtocolHandler hands the file to its associated program;
			// elsewhere the open command does this. The relative name resolves against the working
			// directory, so type Sheep gives a name ending in "- Sheep Tutorial.pdf".
			String[] params = new String[3];
			params[0] = "rundll32";
			params[1] = "url.dll,FileProtocolHandler";
			params[2] = "Ranch Manager  - " + m_type + " Tutorial.pdf";
			Runtime.getRuntime().exec(params);

		}
		else
		{
			String[] params = new String[2];
			params[0] = "open";
			params[1] = "Ranch Manager  - " + m_type + " Tutorial.pdf";
			Runtime.getRuntime().exec(params);
		}
	}
	catch (Throwable exc)
	{
		// Failures are only printed; the user sees no dialog.
		exc.printStackTrace();
	}
}

// Instance Variables
private String m_type = "Cattle";
}
