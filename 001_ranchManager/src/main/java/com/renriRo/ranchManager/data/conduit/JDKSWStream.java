package com.renriRo.ranchManager.data.conduit;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import waba.io.DataStream;

/**
 * Gives a desktop (JDK) file stream the handheld's DataStream interface, so the conduit files are
 * read and written in the handheld's format through <code>ds</code>.
 */
public class JDKSWStream
{
	/**
	 * Reads from the stream.
	 */
	public JDKSWStream(InputStream input)
	{
		// Only one of m_input and m_output is set per instance, and close relies on the other
		// staying null.
		m_input = input;
		ds = new DataStream(input);
	}

	/**
	 * Writes to the stream.
	 */
	public JDKSWStream(OutputStream output)
	{
		m_output = output;
		ds = new DataStream(output);
	}

	/**
	 * Flushes what was written and closes the underlying stream.
	 */
	public void close() throws IOException
	{
		// The underlying stream is closed in finally, so it is closed even when ds.close throws.
		try
		{
			ds.close();
		}
		finally
		{
			if (m_input != null)
				m_input.close();
			if (m_output != null)
				m_output.close();
		}
	}

	/** The handheld view of the stream. */
	public DataStream ds;

	protected InputStream m_input = null;
	protected OutputStream m_output = null;
}
