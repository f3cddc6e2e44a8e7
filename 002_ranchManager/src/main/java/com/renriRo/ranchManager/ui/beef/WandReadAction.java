/*
 * Reads the RFID tags held in a wand's memory and prints the count and each tag to standard
 * output. It then clears the wand's memory and reads and prints again, which shows what is left
 * after the clear. Any failure restores the default cursor on the application frame and shows a
 * logged error dialog.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.rfid.idology.RFIDIDologyWand;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

public class WandReadAction extends AbstractAction
{
	public WandReadAction ()
	{
		super("Read RFID Tag", null);
		putValue(SHORT_DESCRIPTION, "Read RFID Tag");
	}

	public void actionPerformed(ActionEvent ae)
	{
		try
		{
			RFIDIDologyWand wand = new RFIDIDologyWand();
			Vector tags = wand.readTagsFromMemory();
			
			System.out.println(tags.size() + " tags read from memory!");
			for (int ii = 0; ii < tags.size(); ii++)
			{
				System.out.println(tags.get(ii));
			}

			// The second read follows the clear, so its count shows whether the clear emptied the
			// wand.
			wand.clearMemory();
			tags = wand.readTagsFromMemory();
			
			System.out.println(tags.size() + " tags read from memory!");
			for (int ii = 0; ii < tags.size(); ii++)
			{
				System.out.println(tags.get(ii));
			}
		}
		catch (Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
}
