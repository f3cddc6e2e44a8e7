package com.renriRo.ranchManager.data.synchronization;

/**
 * Reads the tag format of RMXMLFile from a string already in memory, such as the text one
 * RMXMLFile.readThrough returned. Reading consumes the text from the front, the way RMXMLFile
 * consumes its file. The static attribute getters are RMXMLFile's.
 */
public class RMXMLBuffer extends RMXMLFile
{
	/**
	 * @param data the text to read; null reads as empty.
	 */
	public RMXMLBuffer(String data)
	{
		// A null argument is stored as an empty buffer, so every read on it finds no tag.
		m_data = new StringBuilder((data == null) ? "" : data);
	}

	/**
	 * Returns and removes the text up to and including the closing tag that balances the first
	 * opening tag of the token (any text before that opening tag is included). Returns null, and
	 * removes nothing, if the opening tag is not there; if it is never closed, the rest of the
	 * text is returned.
	 */
	public String readThrough(String token)
	{
		String startToken = "<" + token + ">";
		String endToken = "</" + token + ">";

		int startIndex = m_data.indexOf(startToken);
		if (startIndex < 0)
			return null;

		// The first opening tag is depth one. Each opening tag found before the next closing tag
		// nests one deeper. For example, "<a><a></a></a>" returns all 14 characters, not the first
		// 10.
		int nestCount = 1;
		int position = startIndex + startToken.length();
		int endIndex = -1;
		while (nestCount > 0)
		{
			int nextStart = m_data.indexOf(startToken, position);
			int nextEnd = m_data.indexOf(endToken, position);
			// With no closing tag left, endIndex stays -1 and the rest of the text is taken.
			if (nextEnd < 0)
				break;
			if (nextStart >= 0 && nextStart < nextEnd)
			{
				nestCount++;
				position = nextStart + startToken.length();
			}
			else
			{
				nestCount--;
				position = nextEnd + endToken.length();
				if (nestCount == 0)
					endIndex = position;
			}
		}

		if (endIndex < 0)
			endIndex = m_data.length();

		// The cut starts at 0, so any text before the opening tag goes with the result.
		String result = m_data.substring(0, endIndex);
		m_data.delete(0, endIndex);
		return result;
	}

	/**
	 * Returns and removes the text before the next opening tag of the token, leaving the tag at
	 * the front; returns null, and removes nothing, if the tag is not there.
	 */
	public String readToNext(String token)
	{
		int endIndex = m_data.indexOf("<" + token + ">");
		if (endIndex < 0)
			return null;

		String result = m_data.substring(0, endIndex);
		m_data.delete(0, endIndex);
		return result;
	}

	public String readAttributes()
	{
		return readThrough("Attributes");
	}

	public int readThroughListCount()
	{
		String list = readThrough("m_count");
		// A missing m_count tag reads as zero and consumes nothing.
		if (list == null)
			return 0;
		return getIntAttribute(list, "m_count");
	}

	/**
	 * @return the text not read yet.
	 */
	public String getRemainingData()
	{
		return m_data.toString();
	}

	/**
	 * Nothing to release; the text stays readable.
	 */
	public void close()
	{
	}

	/** The text not read yet. */
	protected StringBuilder m_data;
}
