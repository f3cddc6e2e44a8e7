package com.renriRo.ranchManager.data.conduit.model;

import waba.io.DataStream;

/**
 * An object exchanged with the handheld: it reads itself from and writes itself to a handheld
 * <b>DataStream</b>. The order of the values written must mirror the order they are read in.
 */
public interface PDAIOCapable
{
	/**
	 * Reads this object from the handheld stream.
	 *
	 * @param dataStream the stream to read from.
	 * @return true when the object was read.
	 */
	public boolean readObjectPDA(DataStream dataStream);

	/**
	 * Writes this object to the handheld stream.
	 *
	 * @param dataStream the stream to write to.
	 * @return true when the object was written.
	 */
	public boolean writeObjectPDA(DataStream dataStream);
}
