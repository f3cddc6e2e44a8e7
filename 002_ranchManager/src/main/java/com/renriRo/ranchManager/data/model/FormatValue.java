package com.renriRo.ranchManager.data.model;

/**
 * One part of a <b>LabelFormat</b>: an entity attribute (value type 0), a fixed text
 * (value type 1) or a line separator (value type 2).  The value type is written ahead
 * of each value so that <b>LabelFormat</b> can build the right subclass when reading.
 */
public abstract class FormatValue implements RandomIOCapable
{
	/**
	 * Returns a copy of this value that belongs to the passed label format.
	 *
	 * @param parent	The label format the copy belongs to.
	 * @return A copy of this value.
	 */
	public abstract FormatValue cloneValue(LabelFormat parent);

	/**
	 * Returns the type of this value (0 field, 1 text, 2 new line).
	 *
	 * @return The type of this value.
	 */
	public abstract int getValueType();

	/**
	 * Returns this value as it appears within a label.
	 *
	 * @return The formatted value.
	 */
	public abstract String getFormattedValue();

	/**
	 * Returns the text that stands for this value in previews with no entity.
	 *
	 * @return The sample value.
	 */
	public abstract String getSampleValue();

	/**
	 * Lists and previews of a label format show the sample value.
	 *
	 * @return The sample value.
	 */
	public String toString()
	{
		// A list or preview has no entity to format, so the sample value is used here rather than
		// getFormattedValue.
		return getSampleValue();
	}
}
