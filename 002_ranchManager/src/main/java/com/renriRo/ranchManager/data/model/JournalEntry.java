package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

  /**
   * Journal note that can be stored as XML but takes no part in the change-record exchange.
   */
  public class JournalEntry extends EventEntry
{
    // Fills this entry from an entry loaded
    // from an earlier (version 1) data format
    public void convertFromPrevious(JournalEntry_v1 v1)
    {
        // The date is cloned so the new entry does not share a mutable Date with the old one; the
        // unique id stays "-1" until first write.
        m_date = v1.m_date.cloneDate();
        m_subject = v1.m_subject;
        m_text = v1.m_text;
        m_hidden = v1.m_hidden;       
    }
    
    public EventEntry cloneEntry()
    {
    	// Unlike convertFromPrevious, the clone keeps the unique id and dirty flag.
    	JournalEntry clone = new JournalEntry();
    	clone.m_date = m_date.cloneDate();
    	clone.m_subject = m_subject;
    	clone.m_text = m_text;
    	clone.m_hidden = m_hidden;
    	clone.m_uniqueId = m_uniqueId;
    	clone.m_isDirty = m_isDirty;
    	return clone;
    }
    
	public String createSearchString()
	{
	    // Fields are joined with no separator, so a search term can match across the subject and
	    // text boundary.
	    StringBuffer buffer = new StringBuffer();
	    buffer.append(getSubject());
	    buffer.append(getText());
	    buffer.append(RanchCalculator.getDateString(getDate()));
	    return buffer.toString();
	}
	
	/** XMLSerializable Methods **/
    
    /**
     * Writes the entire state of this object to a data stream using XML format 
     */
    public void writeXML(RMXMLFile file) throws IOException
    {  
        /** open the class specifier  token**/
        file.writeStartToken("EventEntry");
        /** write the class specifier/type name attribute **/
        file.writeAttrStart();
        // The outer EventEntry tag names the concrete type so a reader can tell which subclass to
        // build.
        file.writeAttribute("m_entryType","JournalEntry");
        file.writeAttrEnd();
              
        /** write the class **/
        file.writeStartToken("JournalEntry");
        
        file.writeAttrStart();
        file.writeAttribute("m_uniqueId",m_uniqueId);
        file.writeAttribute("m_subject",m_subject);
        file.writeAttribute("m_text",m_text);
        file.writeAttribute("m_date",m_date);
        file.writeAttribute("m_hidden",""+m_hidden);
        file.writeAttrEnd();
        
        file.writeEndToken("JournalEntry");
    
        /** close the enclosing tag **/
        file.writeEndToken("EventEntry");
    }

	/**
     * Reads the entire state of this object from an XML file
     */
    public void readXML(RMXMLFile file) throws IOException
    {
       	// Reads everything up to the closing EventEntry tag, which holds the nested JournalEntry
       	// attributes.
       	String data = file.readThrough("EventEntry");
       	readXML(data);
    }
    
    /**
     * Reads the entire state of this object from XML using 
     * the parameterized xml data 
     */
    public void readXML(String data) 
    {
    	/** read in the members **/
        m_uniqueId = RMXMLFile.getIDAttribute(data,"m_uniqueId");
        m_subject = RMXMLFile.getStringAttribute(data,"m_subject");
        m_text = RMXMLFile.getStringAttribute(data,"m_text");
        RMXMLFile.getAttribute(data,"m_date",m_date);
        m_hidden = RMXMLFile.getBooleanAttribute(data,"m_hidden"); 		
    }
    
    
	/**
     * Journal entries do not process incoming change records.
     * 
     * return false  
     */
    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
    {
    	return false;
    }
    
	/**
     * Journal entries do not write change records.
     * 
     * return false     
     */
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
    {
    	// JournalEntries do not support change record mechanism.
    	return false;
    }
}
