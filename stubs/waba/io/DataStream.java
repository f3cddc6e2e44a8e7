/*
 * Stand-in for the handheld platform's class waba.io.DataStream, whose library is not served
 * anywhere. It is a small working replacement, written from its callers (the conduit's PDA
 * classes), with only the members they use. It reads and writes through a java.io stream, in the
 * handheld's layout: big-endian numbers, a boolean as one byte, and a string as a two-byte length
 * followed by its characters, one byte each (ISO-8859-1).
 *
 * As on the handheld, the methods throw no checked exception: a failure to read or write is
 * raised as an IllegalStateException (end of data included).
 */
package waba.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * This stub wraps a java.io stream and opens it for reading or for writing only, unlike Waba,
 * whose DataStream takes one waba.io.Stream and both reads from and writes to it.
 */
public class DataStream
{
	/**
	 * A stream that reads from the given input.
	 */
	public DataStream(InputStream input)
	{
		m_in = new DataInputStream(input);
	}

	/**
	 * A stream that writes to the given output.
	 */
	public DataStream(OutputStream output)
	{
		m_out = new DataOutputStream(output);
	}

	public int readInt()
	{
		try
		{
			return in().readInt();
		}
		catch (IOException exc)
		{
			throw failure(exc);
		}
	}

	public long readLong()
	{
		try
		{
			return in().readLong();
		}
		catch (IOException exc)
		{
			throw failure(exc);
		}
	}

	public byte readByte()
	{
		try
		{
			return in().readByte();
		}
		catch (IOException exc)
		{
			throw failure(exc);
		}
	}

	public boolean readBoolean()
	{
		try
		{
			return in().readByte() != 0;
		}
		catch (IOException exc)
		{
			throw failure(exc);
		}
	}

	/**
	 * Reads a two-byte length and that many one-byte characters.
	 */
	public String readString()
	{
		try
		{
			int length = in().readUnsignedShort();
			byte[] bytes = new byte[length];
			in().readFully(bytes);
			return new String(bytes, StandardCharsets.ISO_8859_1);
		}
		catch (IOException exc)
		{
			throw failure(exc);
		}
	}

	/** @return the number of bytes written. */
	public int writeInt(int value)
	{
		try
		{
			out().writeInt(value);
			return 4;
		}
		catch (IOException exc)
		{
			throw failure(exc);
		}
	}

	/** @return the number of bytes written. */
	public int writeLong(long value)
	{
		try
		{
			out().writeLong(value);
			return 8;
		}
		catch (IOException exc)
		{
			throw failure(exc);
		}
	}

	/** @return the number of bytes written. */
	public int writeByte(int value)
	{
		try
		{
			out().writeByte(value);
			return 1;
		}
		catch (IOException exc)
		{
			throw failure(exc);
		}
	}

	/** @return the number of bytes written. */
	public int writeBoolean(boolean value)
	{
		return writeByte(value ? 1 : 0);
	}

	/**
	 * Writes a two-byte length and the characters, one byte each; null is written as "". Longer
	 * strings than 65535 characters are cut to that length.
	 *
	 * @return the number of bytes written.
	 */
	public int writeString(String value)
	{
		try
		{
			byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.ISO_8859_1);
			int length = Math.min(bytes.length, 0xFFFF);
			out().writeShort(length);
			out().write(bytes, 0, length);
			return 2 + length;
		}
		catch (IOException exc)
		{
			throw failure(exc);
		}
	}

	/**
	 * Flushes what was written. The underlying stream is left to its owner to close.
	 */
	public void close()
	{
		try
		{
			if (m_out != null)
				m_out.flush();
		}
		catch (IOException exc)
		{
			throw failure(exc);
		}
	}

	private DataInputStream in()
	{
		if (m_in == null)
			throw new IllegalStateException("This DataStream was opened for writing.");
		return m_in;
	}

	private DataOutputStream out()
	{
		if (m_out == null)
			throw new IllegalStateException("This DataStream was opened for reading.");
		return m_out;
	}

	private static IllegalStateException failure(IOException exc)
	{
		return new IllegalStateException(exc.getMessage(), exc);
	}

	private DataInputStream m_in = null;
	private DataOutputStream m_out = null;
}
