package com.renriRo.ranchManager.ui.rfid;

import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.data.rfid.RFIDWandException;

import java.util.Vector;

import javax.swing.JTextField;

/**
 * An RFID wand reached through a serial port. Implementations are created by class name (the
 * reader class name of RFIDWandConfiguration), so each needs a public no-argument constructor,
 * and setConfiguration is called before any other method.
 */
public interface RFIDWand
{
	/**
	 * Sets the port and line settings to use.
	 */
	public void setConfiguration(RFIDWandConfiguration value);

	/**
	 * Erases the tags stored in the wand's memory.
	 * @return true when the wand confirmed the erase.
	 */
	public boolean clearMemory() throws RFIDWandException;

	/**
	 * Waits for the next tag scanned and puts its number into the field.
	 */
	public void readTag(JTextField tagValueField) throws RFIDWandException;

	/**
	 * @return the tag numbers (Strings) stored in the wand's memory.
	 */
	public Vector readTagsFromMemory() throws RFIDWandException;
}
