/*
 * Models a show-entry animal event whose extra data are place, total entries, prize money, entry
 * fee, show type, show class and a cost-owner id, all kept as strings. An event is filled from a
 * handheld ShowAnimalEventPDA record, from a binary DataStream, from XML, by cloning, or from a
 * ShowAnimalEvent_v1. Each setter marks the event dirty only when the value really changes. The
 * cost owner is stored as an id and resolved through the data model's "OwnerCategory", where "-1"
 * means no owner. readObject and writeObject must keep the same field order after the base-class
 * data.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.ShowAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

public class ShowAnimalEvent extends AnimalEvent
{
	public ShowAnimalEvent()
	{
	}

	public ShowAnimalEvent( AnimalEventPDA event )
	{
		// The cast needs the handheld event to be a ShowAnimalEventPDA; any other subtype raises
		// ClassCastException.
		ShowAnimalEventPDA clone = (ShowAnimalEventPDA)event;
		m_eventDate = new Date( clone.getEventDate() );
		m_description = clone.getDescription();
		m_isDirty = true;
		m_costOwner = ""+ (clone.m_costOwner );
		// The handheld owner id must be numeric, or parseLong throws. An id below -1 is looked up
		// as a key in RMConduitConfiguration.m_ownerHash to get the desktop owner id, and the
		// lookup must find an entry since its result is cast to Long and unboxed. Ids of -1 or
		// above are kept as they are.
		if( Long.parseLong(m_costOwner) < -1 )
		{
			m_costOwner = ""+(((Long)(RMConduitConfiguration.m_ownerHash.get((m_costOwner)))).longValue());
		}
		m_place = clone.m_place;
		m_totalEntries = clone.m_totalEntries;
		m_prizeMoney = clone.m_prizeMoney;
		m_showClass = clone.m_showClass;
		m_showCost = clone.m_showCost;
		m_showType = clone.m_showType;
	}
	
    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.RMEntity#getAdditionalPrintData()
     */
    public String getAdditionalPrintData()
    {
        StringBuffer result = new StringBuffer();
        if( !m_showClass.trim().equals("") )
        {
            // Builds at most two lines. A newline is added only when the class line is already
            // there, so with class "Ewe" and an empty fee the result is just the class line, with
            // no trailing break.
            result.append(UIConstants.loadString("S_SHOW_CLASS_LABEL")+": "+m_showClass);
        }
        if( !m_showCost.trim().equals(""))
        {
            if( !result.toString().trim().equals("") )
            {
                result.append("\n");
            }
            result.append(UIConstants.loadString("S_ENTRY_FEE_LABEL")+": "+m_showCost);
        }
        return result.toString();
    }
	
	
    public String getEventClassName()
    {
        return "com.renriRo.ranchManager.data.sheep.ShowAnimalEvent";
    }
    
    public String getEditorClassName()
    {
        return "com.renriRo.ranchManager.ui.sheep.eventEditor.ShowAnimalEventEditor";
    }
    
    public String getEventType()
    {
        // The substitutions are, in order, show type, place, total entries and prize money. Prize
        // money defaults to US currency zero ("$0.00") and is replaced only when it parses, so
        // "150" becomes "$150.00" while "n/a" leaves the zero.
        String[] subs = { m_showType,m_place,m_totalEntries,
						  NumberFormat.getCurrencyInstance( Locale.US ).format( (double)0 )
					};
		try
		{
			double max = Double.parseDouble( m_prizeMoney );
			subs[3] = NumberFormat.getCurrencyInstance(Locale.US).format( max );
		}
		catch( Throwable t )
		{
		}
		return UIConstants.loadString( "S_EVENT_TYPE_SHOW", subs );
    }
    
    /**
     * @return Returns the place.
     */
    public String getPlace()
    {
        return m_place;
    }	
    /**
     * @param place The place to set.
     */
    public void setPlace(String place)
    {
    	// The equality check stops a write of the same value from flagging the event as modified.
    	// The other setters follow the same pattern.
    	if( m_place.equals(place))
    	{
    		return;
    	}
		m_isDirty = true;
	    m_place = place;
    }
    /**
     * @return Returns the totalEntries.
     */
    public String getTotalEntries()
    {
        return m_totalEntries;
    }
    /**
     * @param totalEntries The totalEntries to set.
     */
    public void setTotalEntries(String totalEntries)
    {
    	if( m_totalEntries.equals(totalEntries))
    	{
    		return;
    	}
    	
		m_isDirty = true;
	    m_totalEntries = totalEntries;
    }
    
    /**
     * @return Returns the prizeMoney.
     */
    public String getPrizeMoney()
    {
        return m_prizeMoney;
    }
    
    /**
     * @param prizeMoney The prizeMoney to set.
     */
    public void setPrizeMoney(String prizeMoney)
    {
    	if( m_prizeMoney.equals(prizeMoney))
    	{
    		return;
    	}
		m_isDirty = true;
        m_prizeMoney = prizeMoney;
    }
    
    /**
     * @return Returns the showCost.
     */
    public String getShowCost()
    {
        return m_showCost;
    }
    
    /**
     * @param showCost The showCost to set.
     */
    public void setShowCost(String showCost)
    {
    	if( m_showCost.equals(showCost))
    	{
    		return;
    	}
		m_isDirty = true;
        m_showCost = showCost;
    }
    
    /**
     * @return Returns the showClass.
     */
    public String getShowClass()
    {
        return m_showClass;
    }
    
    /**
     * @param showClass The showClass to set.
     */
    public void setShowClass(String showClass)
    {
    	if( m_showClass.equals(showClass))
    	{
    		return;
    	}
		m_isDirty = true;
        m_showClass = showClass;
    }
    
    /**
     * @return Returns the showType.
     */
    public String getShowType()
    {
        return m_showType;
    }
    
    /**
     * @param showType The showType to set.
     */
    public void setShowType(String showType)
    {
    	if( m_showType.equals(showType))
    	{
    		return;
    	}
		m_isDirty = true;
        m_showType = showType;
    }
    
    /**
     * @return Returns the costOwner.
     */
    public Owner getCostOwner()
    {
	    // "-1" is the no-owner marker. Any other id, including the default "0", is loaded from the
	    // owner category.
	    if( m_costOwner.equals("-1"))
	    {
	        return null;
	    }
	    
	    return (Owner)(RanchManagerDataModel.getInstance().retrieveDataCategory(
					   "OwnerCategory").loadEntity(m_costOwner));
    }
    
    /**
     * @param costOwner The costOwner to set.
     */
    public void setCostOwner(String costOwner)
    {
    	if( m_costOwner.equals(costOwner))
    	{
    		return;
    	}
		m_isDirty = true;
        m_costOwner = costOwner;
    }
    
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RandomIOCapable#readObject(com.renriRo.ranchManager.data.model.DataStream)
	 */
	public void readObject(DataStream file) throws IOException
	{
		// The base-class fields are read first, then seven UTF strings in exactly the order
		// writeObject writes them; reordering either method shifts every field read after the
		// change.
		super.readObject(file);
		
		m_place = file.readUTF();
		m_showClass = file.readUTF();
		m_showType = file.readUTF();
		m_totalEntries = file.readUTF();
		m_prizeMoney = file.readUTF();
		m_showCost = file.readUTF();
		m_costOwner = file.readUTF();
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RandomIOCapable#writeObject(com.renriRo.ranchManager.data.model.DataStream)
	 */
	public void writeObject(DataStream file) throws IOException
	{
		super.writeObject(file);
		file.writeUTF(m_place);
		file.writeUTF(m_showClass);
		file.writeUTF(m_showType);
		file.writeUTF(m_totalEntries);
		file.writeUTF(m_prizeMoney);
		file.writeUTF(m_showCost);
		file.writeUTF(m_costOwner);
	}
	
	public void writeXML( RMXMLFile file ) throws IOException
	{
        // Writes an outer AnimalEvent element tagged with the concrete type, then a nested
        // ShowAnimalEvent element carrying the base and show fields as attributes. readXML parses
        // these attributes back by name.
        file.writeStartToken("AnimalEvent");
        file.writeAttrStart();
        file.writeAttribute("m_eventClassType", "ShowAnimalEvent" ); 
        file.writeAttrEnd();
        
		file.writeStartToken("ShowAnimalEvent");
		file.writeAttrStart();	
		file.writeAttribute( "m_uniqueId", m_uniqueId );
		file.writeAttribute( "m_eventDate", m_eventDate );
		file.writeAttribute( "m_description", m_description );
		file.writeAttribute( "m_correlationId", m_correlationId );
		file.writeAttribute( "m_place", m_place );
		file.writeAttribute( "m_showClass", m_showClass );
		file.writeAttribute( "m_showType", m_showType );
		file.writeAttribute( "m_totalEntries", m_totalEntries );
		file.writeAttribute( "m_prizeMoney", m_prizeMoney );
		file.writeAttribute( "m_showCost", m_showCost );
		file.writeAttribute( "m_costOwner", m_costOwner );
		file.writeAttrEnd();
		file.writeEndToken("ShowAnimalEvent");
        file.writeEndToken("AnimalEvent");
	}
	
	public void readXML( RMXMLFile file ) throws IOException 
	{
		// Reads the raw text up to the end of the AnimalEvent element and parses attributes from
		// it, so the wrapper written by writeXML is consumed as one unit.
		readXML( file.readThrough("AnimalEvent") );
	}
	
	public void readXML( String data )
	{
		// Ids such as the unique, correlation and cost-owner ids go through getIDAttribute, while
		// free text fields use getStringAttribute.
		m_uniqueId = RMXMLFile.getIDAttribute(data,"m_uniqueId");
		// The date is filled into the existing m_eventDate object rather than assigned, unlike the
		// other fields.
		RMXMLFile.getAttribute( data, "m_eventDate", m_eventDate );
		m_description = RMXMLFile.getStringAttribute(data,"m_description");
		m_correlationId = RMXMLFile.getIDAttribute(data,"m_correlationId");
		m_place = RMXMLFile.getStringAttribute(data,"m_place");
		m_showClass = RMXMLFile.getStringAttribute(data,"m_showClass");
		m_showType = RMXMLFile.getStringAttribute(data,"m_showType");
		m_totalEntries = RMXMLFile.getStringAttribute(data,"m_totalEntries");
		m_prizeMoney = RMXMLFile.getStringAttribute(data,"m_prizeMoney");
		m_showCost = RMXMLFile.getStringAttribute(data,"m_showCost");
		m_costOwner = RMXMLFile.getIDAttribute(data,"m_costOwner");
	}


    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.RMEntity#removeReferences(java.lang.String, java.lang.String, java.lang.String)
     */
    public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException 
    {
    	boolean changes = false;
        // Only owner references are held by this event, so removals from any other category report
        // no change.
        if( sourceCategoryId.equals("OwnerCategory") )
        {
            if (m_costOwner.equals(entityId)) 
            {
				// The replacement is applied first so that getCostOwner resolves the new owner. If
				// replacementId is "-1", getCostOwner returns null and no owner is updated.
				setCostOwner(replacementId);
				Owner replacementOwner = getCostOwner();
				if( replacementOwner != null && replacementOwner.isManaged() == false )
				{
					replacementOwner.setManaged(true);
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(replacementOwner);
				}
		    	changes = true;
            }
        }
    	return changes;
    }
    
    public AnimalEvent cloneAnimalEvent()
    {
        // The show fields are copied here and copyData copies the base-class state. Sharing the
        // string references is enough because strings are immutable.
        ShowAnimalEvent clone = new ShowAnimalEvent();
		clone.m_showClass = m_showClass;
		clone.m_showType = m_showType;
        clone.m_place = m_place;
        clone.m_totalEntries = m_totalEntries;
        clone.m_prizeMoney = m_prizeMoney;
        clone.m_showCost = m_showCost;
        clone.m_costOwner = m_costOwner;
		copyData(clone);
        return clone;
    }

    protected String m_place = "";
	protected String m_totalEntries = "";
	protected String m_prizeMoney = "";
	protected String m_showCost = "";
	protected String m_showType = "";
	protected String m_showClass = "";
	/**
	 * An event created with the no-argument constructor starts with owner id "0", not the "-1"
	 * no-owner marker.
	 */
	protected String m_costOwner = "0";

    public void decrementReferencedEntities()
    {
    }

    public void incrementReferencedEntities()
    {
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.sheep.AnimalEvent#createSearchString()
     */
    public String createSearchString()
    {
        // Segments take the form label=value and are separated by NUL characters. The cost-owner
        // segment appears only when an owner resolves, and the description comes last with no
        // separator after it.
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(this.getEventType());
        buffer.append( (UIConstants.loadString("S_EVENT_DATE_LABEL")+"="));
		buffer.append(RanchCalculator.getDateString(this.getEventDate()));
		buffer.append("\0");
        
        // getCostOwner is called twice here, so the owner is loaded from the category once for the
        // null test and again for its display name.
        if( this.getCostOwner() != null )
        {
	        buffer.append( (UIConstants.loadString("S_COST_OWNER_LABEL")+"="));
	        buffer.append(this.getCostOwner().getDisplayName());
			buffer.append("\0");
        }
        buffer.append( (UIConstants.loadString("S_FINISHED_LABEL")+"="));
        buffer.append(m_place);
		buffer.append("\0");
        buffer.append( (UIConstants.loadString("S_OUT_OF_LABEL")+"="));
        buffer.append(m_totalEntries);
		buffer.append("\0");
        buffer.append( (UIConstants.loadString("S_PRIZE_MONEY_LABEL")+"="));
        buffer.append(m_prizeMoney);
		buffer.append("\0");
        buffer.append( (UIConstants.loadString("S_ENTRY_FEE_LABEL")+"="));
        buffer.append(m_showCost);
		buffer.append("\0");
        buffer.append( (UIConstants.loadString("S_SHOW_TYPE_LABEL")+"="));
        buffer.append(m_showType);
		buffer.append("\0");
        buffer.append( (UIConstants.loadString("S_SHOW_CLASS_LABEL")+"="));
        buffer.append(m_showClass);
		buffer.append("\0");
        buffer.append(getDescription());
        
        return buffer.toString();
    }

    public void convertFromPrevious(ShowAnimalEvent_v1 oldEvent)
    {
		m_place = oldEvent.m_place;
		m_totalEntries = oldEvent.m_totalEntries;
		m_prizeMoney = oldEvent.m_prizeMoney;
		m_showCost = oldEvent.m_showCost;
		m_showType = oldEvent.m_showType;
		m_showClass = oldEvent.m_showClass;
		// The older event holds the owner as a non-string value, and concatenating it with ""
		// turns it into the string id this class stores.
		m_costOwner = "" + (oldEvent.m_costOwner);
		m_description = oldEvent.getDescription();
		m_eventDate = oldEvent.getEventDate();
		// Marks the converted event as changed.
		m_isDirty = true;
    }
}
