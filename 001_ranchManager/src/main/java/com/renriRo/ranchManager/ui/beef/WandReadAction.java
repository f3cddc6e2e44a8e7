/*
 * Runs a test read of an RFID wand. It prints the count and each tag held in the wand's memory to
 * standard output, clears that memory, then reads and prints again, so the second count shows what
 * remains after clearing. Any failure resets the frame cursor and is logged and shown in an error
 * dialog.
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

/**
 * An action that reads the RFID tags stored in the wand's memory, prints them,
 * clears the wand's memory and reads it again.
 */
public class WandReadAction extends AbstractAction
{
    public WandReadAction()
    {
        // The same text serves as the action's name and its tooltip.
        super("Read RFID Tag", null);
        putValue (SHORT_DESCRIPTION, "Read RFID Tag");
    }
    
    /**
     * Executes the action.
     */
    public void actionPerformed (ActionEvent e)
    { 
        try
        {
        	
        	RFIDIDologyWand wand = new RFIDIDologyWand();
        	Vector results = wand.readTagsFromMemory();
        	System.out.println(results.size() + " tags read from memory!");
        	for (int i=0; i<results.size(); i++)
        	{
        		System.out.println(results.get(i));
        	}
        	wand.clearMemory();
        	results = wand.readTagsFromMemory();
        	System.out.println(results.size() + " tags read from memory!");
        	for (int i=0; i<results.size(); i++)
        	{
        		System.out.println(results.get(i));
        	}
        }
        catch (Throwable t)
        {
            // The frame cursor is reset to the default before the error is shown.
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
        }
    }
}
