package com.renriRo.ranchManager.data.model;

import java.io.IOException;
import java.util.Vector;

/**
 * Ordered list of format values that together make an animal's label.
 */
public class LabelFormat implements RandomIOCapable
{
	public LabelFormat()
	{
		
	}
	
	public void setFormatValues(Vector values)
	{
		m_formatValues = values;
	}
	
	public Vector getFormatValues()
	{
		return m_formatValues;
	}
	
	public String getFormattedLabel(AnimalType entity)
	{
		// the entity is set per call rather than in the constructor
		// so field values can read it through getEntity()
		m_entity = entity;
		StringBuffer value = new StringBuffer();
		for (int idx=0;idx<m_formatValues.size();idx++)
		{
			value.append(((FormatValue)m_formatValues.get(idx)).getFormattedValue());
		}
		
		// if all fields are blank then use the display name since
		// this implies a legacy label format
		if (value.toString().trim().equals(""))
		    value.append(m_entity.getDisplayName());
		
		return value.toString();
	}
	
	// for multi-line labels
	public Vector getFormattedLines(AnimalType entity)
	{
		// the entity is set per call rather than in the constructor
		// so field values can read it through getEntity()
		m_entity = entity;
	    
	    Vector lines = new Vector(3, 2);
	    
	    StringBuffer line = new StringBuffer();
	    for (int idx=0;idx<m_formatValues.size();idx++)
	    {
	        // The separator closes the current line before its own "\n" is appended, and the trim
	        // removes that "\n" from the next line.
	        if (m_formatValues.get(idx) instanceof NewLineFormatValue)
	        {
	            lines.add(line.toString().trim());
	            line = new StringBuffer();
	        }
	        
	        line.append(((FormatValue)m_formatValues.get(idx)).getFormattedValue());
	        
	    }
	    
	    // get the last line and add it
	    lines.add(line.toString().trim());
	    	    
	    // if the first line is blank then just use the display name
	    // this implies that this is a legacy/no format set label
	    if (lines.get(0).toString().trim().equals(""))	    
	    {
	        // Only the first line is replaced; later lines keep their formatted text.
	        lines.remove(0);
	        lines.insertElementAt(m_entity.getDisplayName(),0);
	    }
	    
	    return lines;
	}
	
	public void appendValue(FormatValue value)
	{
		m_formatValues.add(value);
	}
	
	public AnimalType getEntity()
	{
		return m_entity;
	}
	
	// persistent storage
	public void readObject(DataStream file) throws IOException
	{
		int valuesLength = file.readInt();
		m_formatValues = new Vector(valuesLength,2);
		FormatValue valueData;
		
		
		for (int idx=0;idx<valuesLength;idx++)
		{
			int valueType = file.readInt();
			valueData = null;
			
			// Types are 0 field, 1 text, and any other value is a new line, so an unknown type
			// reads as a separator with no data.
			if (valueType == 0)
			{
				valueData = new FieldFormatValue(this);
			}
			else if (valueType == 1)
			{
				valueData = new TextFormatValue();
			}
			else // the new line value splits a label into multiple lines
			{
			    valueData = new NewLineFormatValue();
			}
			
			valueData.readObject(file);
			m_formatValues.add(valueData);
		}
	}

	
	// persistent storage
	public void writeObject(DataStream file) throws IOException
	{
		file.writeInt(m_formatValues.size());
		FormatValue valueData;
		for (int idx=0;idx<m_formatValues.size();idx++)
		{
			valueData = (FormatValue)m_formatValues.get(idx);
			// The type is written before each value's data so readObject can build the right
			// subclass.
			file.writeInt(valueData.getValueType());
			valueData.writeObject(file);
		}
	}

	protected AnimalType m_entity = null;
	protected Vector m_formatValues = new Vector(5,3);
}
