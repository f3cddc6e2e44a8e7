package com.renriRo.ranchManager.data.model;

import java.io.IOException;

/**
 * A random access stream of primitive values that entities, categories and the data model
 * read themselves from and write themselves to. <b>RMFileStream</b> implements it over a
 * project file.
 */
public interface DataStream {

	/**
	  * Moves the stream to the specified offset from the start.
	  *
	  * @param pos		The offset to move to.
	  * @exception IOException	If an I/O error occurs.
	  */
	public void seek(long pos) throws IOException;

	/**
	  * Returns the current offset in the stream.
	  *
	  * @return The current offset in the stream.
	  * @exception IOException	If an I/O error occurs.
	  */
	public long getFilePointer() throws IOException;

	/**
	 * Values carry no type marks, so each read must meet the write of the same type at the same
	 * position, or later values are misread.
	 */
	public int readInt() throws IOException;

	public long readLong() throws IOException;

	public float readFloat() throws IOException;

	public double readDouble() throws IOException;

	public boolean readBoolean() throws IOException;

	public String readUTF() throws IOException;

	/**
	 * Every write here must be mirrored by the matching read, in the same order, in the reading
	 * code.
	 */
	public void writeInt(int value) throws IOException;

	public void writeLong(long value) throws IOException;

	public void writeFloat(float value) throws IOException;

	public void writeDouble(double value) throws IOException;

	public void writeBoolean(boolean value) throws IOException;

	public void writeUTF(String value) throws IOException;

	/**
	  * Closes the stream.
	  *
	  * @exception IOException	If an I/O error occurs.
	  */
	public void close() throws IOException;

	/**
	  * Returns the length of the underlying file, or -1 if it cannot be read.
	  *
	  * @return The length of the underlying file.
	  */
	public long getFileLength();

} // DataStream
