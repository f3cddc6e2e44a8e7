package com.renriRo.ranchManager.data.model;

import java.io.IOException;

/**
 * An object that reads itself from and writes itself to a <b>DataStream</b>.
 * The order of the values written must mirror the order they are read in.
 */
public interface RandomIOCapable {

	/**
	  * Reads this object from a <b>DataStream</b> object.
	  *
	  * @param file		A <b>DataStream</b> object.
	  * @exception IOException	If an I/O error occurs.
	  */
	public void readObject(DataStream file) throws IOException;

	/**
	  * Writes this object to a <b>DataStream</b> object.
	  *
	  * @param file		A <b>DataStream</b> object.
	  * @exception IOException	If an I/O error occurs.
	  */
	public void writeObject(DataStream file) throws IOException;

} // RandomIOCapable
