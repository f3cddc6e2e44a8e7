/*
 * Holds one literal text string as a format value: getFormattedValue returns it unchanged,
 * getSampleValue shows blank text in quotes, and readObject and writeObject store it as a single
 * UTF string, so that one field is the whole stream layout.
 */
package com.renriRo.ranchManager.data.model;

import java.io.IOException;

public class TextFormatValue extends FormatValue
{
    protected String m_textValue;
    
    public TextFormatValue()
    {
        m_textValue = "";
    }
    
    /**
     * textValue should be non-null, since getSampleValue calls trim on it.
     */
    public TextFormatValue(String textValue)
    {
        m_textValue = textValue;
    }
    
    /**
     * The parent argument is unused; the copy shares the same immutable String.
     */
    public FormatValue cloneValue(LabelFormat parent)
    {
        TextFormatValue clone = new TextFormatValue(m_textValue);
        
        return clone;
    }
    
    public int getValueType()
    {
        return 1;
    }
    
    public String getFormattedValue()
    {
        return m_textValue;
    }
    
    public String getSampleValue()
    {
        // Blank text is quoted so it stays visible in the sample
        if(m_textValue.trim().equals(""))
            return "\"" + m_textValue + "\"";
        else
            return m_textValue;
    }

    /**
     * {@inheritDoc}
     */
    public void readObject(DataStream file) throws IOException
    {
        m_textValue = file.readUTF();
    }

    /**
     * {@inheritDoc}
     */
    public void writeObject(DataStream file) throws IOException
    {
        file.writeUTF(m_textValue);
    }

}
