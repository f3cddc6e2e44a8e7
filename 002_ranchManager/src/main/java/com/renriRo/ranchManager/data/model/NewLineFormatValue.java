package com.renriRo.ranchManager.data.model;

import java.io.IOException;

/**
 * Label value that splits a multi-line label; value type 2, and it stores no data of its own.
 */
public class NewLineFormatValue extends FormatValue
{

	public NewLineFormatValue()
	{
	}

	public FormatValue cloneValue(LabelFormat parent)
	{
		NewLineFormatValue clone = new NewLineFormatValue();
		return clone;
	}
	
	public int getValueType()
	{
		return 2;
	}

	/**
	 * The "\n" is kept in single-line labels from getFormattedLabel.
	 */
	public String getFormattedValue()
	{
	    // by adding a newline character here we can identify the
	    // separate new line fields of a multi-line label
	    return "\n";
	}
	
	public String getSampleValue()
	{
		return m_textValue;
	}

	// persistent storage
	public void readObject(DataStream file) throws IOException
	{
	    
	}

	// persistent storage
	public void writeObject(DataStream file) throws IOException
	{
	    
	}

	/**
	 * Only the sample shows this text; formatting uses the newline.
	 */
	protected String m_textValue = "<Line Separator>";
}
