/*
 * Label element that shows one attribute of the entity its parent LabelFormat is currently
 * formatting. The text comes from the entity's attribute for the stored field id and the
 * application's current year. Its value type 0 is what LabelFormat writes before it and reads to
 * recreate it.
 */
package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.io.IOException;

public class FieldFormatValue extends FormatValue
{
	
	public FieldFormatValue(LabelFormat parent)
	{
		m_parent = parent;
	}
	
	public FieldFormatValue(LabelFormat parent, TableColumnInfo columnInfo)
	{
		this(parent, columnInfo.getColumnID(), columnInfo.getColumnName());
	}
	
	public FieldFormatValue(LabelFormat parent, int fieldID, String fieldName)
	{
		m_parent = parent;
		m_fieldID = fieldID;
		// For example, a field named Weight gets the sample text "<Weight>".
		m_sampleTextValue = "<"+fieldName+">";
	}

	public FormatValue cloneValue(LabelFormat parent)
	{
		// The clone is tied to the given parent, not to this value's parent.
		FieldFormatValue clone = new FieldFormatValue(parent);
		clone.m_fieldID = m_fieldID;
		clone.m_sampleTextValue = m_sampleTextValue;
		return clone;
	}
	
	public int getValueType()
	{
		return 0;
	}

	public String getFormattedValue()
	{
		try
		{
			// Any failure, such as the parent having no entity yet, gives an empty string instead
			// of an exception.
			return m_parent.getEntity().getAttributeText(m_fieldID, RanchManagerApplication.getApplicationFrame().getCurrentYear());
		}
		catch(Throwable exc)
		{
			return "";
		}
	}
	
	public String getSampleValue()
	{
		return m_sampleTextValue;
	}

	// persistent storage
	public void readObject(DataStream file) throws IOException
	{
		// Field order matches writeObject. The type id written before these fields is handled by
		// LabelFormat.
		m_sampleTextValue = file.readUTF();
		m_fieldID = file.readInt();
	}

	// persistent storage
	public void writeObject(DataStream file) throws IOException
	{
		file.writeUTF(m_sampleTextValue);
		file.writeInt(m_fieldID);
	}

	protected String m_sampleTextValue = "";
	protected int m_fieldID;
	protected LabelFormat m_parent = null;
}
