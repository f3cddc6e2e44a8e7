package com.renriRo.ranchManager.utils;

/**
 * One choice of a fixed list, such as the rows of an EnumTableModel: a numeric code and the text
 * shown for it. toString gives the text, so a SortedVector orders the choices by their text.
 */
public class EnumItem
{
	/**
	 * @param i_enumValue the code stored for this choice.
	 * @param i_displayName the text shown for this choice.
	 */
	public EnumItem(int i_enumValue, String i_displayName)
	{
		enumValue = i_enumValue;
		// Null text becomes "", so toString never returns null.
		displayName = (i_displayName == null) ? "" : i_displayName;
	}

	/**
	 * @return the text shown for this choice.
	 */
	public String toString()
	{
		return displayName;
	}

	/**
	 * Two items are equal when they carry the same code.
	 */
	public boolean equals(Object i_other)
	{
		// instanceof also turns away null.
		if (!(i_other instanceof EnumItem))
			return false;
		// Only the code counts: items with one code but different text are equal, and hashCode
		// returns the code to match.
		return enumValue == ((EnumItem) i_other).enumValue;
	}

	public int hashCode()
	{
		return enumValue;
	}

	/** The code stored for this choice. */
	public int enumValue;

	/** The text shown for this choice. */
	public String displayName;
}
