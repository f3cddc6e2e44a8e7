package com.renriRo.ranchManager.ui.widgets;

/**
 * String editing helpers for the text fields that work out the text a key will give before the
 * key reaches the field (AutoCompleteTextField). Positions out of range are clamped, so a caret at
 * 0 or past the end never throws.
 */
public class StringUtil
{

	/**
	 * @param value the text
	 * @param index the position of the character to remove
	 * @return the text without the character at index; the text itself if index is out of range
	 */
	public static String deleteCharAt(String value, int index)
	{
		// A null text gives an empty string here, while replaceRegion treats null as empty and
		// still inserts.
		if (value == null)
			return "";
		if (index < 0 || index >= value.length())
			return value;
		return value.substring(0, index) + value.substring(index + 1);
	}

	/**
	 * @param value the text
	 * @param index where the character goes
	 * @param ch the character to insert
	 * @return the text with the character inserted at index
	 */
	public static String insertCharAt(String value, int index, char ch)
	{
		// An index past the end appends and a negative one prepends, because replaceRegion clamps
		// it.
		return replaceRegion(value, index, index, String.valueOf(ch));
	}

	/**
	 * @param value the text
	 * @param start the first position replaced
	 * @param end the position after the last one replaced
	 * @param replacement the text put in place of the region
	 * @return the text with the region from start to end replaced
	 */
	public static String replaceRegion(String value, int start, int end, String replacement)
	{
		if (value == null)
			value = "";
		if (replacement == null)
			replacement = "";
		int length = value.length();
		// Start is clamped into 0..length and end into start..length; for "abc" with start 5 and
		// end 1, both become 3, so the replacement is appended.
		start = Math.max(0, Math.min(start, length));
		end = Math.max(start, Math.min(end, length));
		return value.substring(0, start) + replacement + value.substring(end);
	}
}
