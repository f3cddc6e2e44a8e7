package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.goat.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

//-----------------------------------------------------------------------------

/**
 * A class to represent a weigh animal event
 */
public class WeighAnimalEvent extends AnimalEvent
{
	protected String					m_animalWeight	= "";
	protected String					m_weighCost		= "";
	protected String					m_costOwner 	= "0";
	
	//-----------------------------------------------------------------------------
	
	/**
	 * A constructor to create an empty WeighAnimalEvent
	 */
	public WeighAnimalEvent()
	{
		//calls super constructor
	}

	//-----------------------------------------------------------------------------
	
	/**
	 * Contstructor to create a WeighAnimalEvent from a WeighAnimalEventPDA
	 * - used during a PDA sync
	 * @param event - the WeighAnimalEventPDA to copy data from
	 */
	public WeighAnimalEvent( AnimalEventPDA event )
	{
		//copy the data in the passed AnimalEventPDA to our data
		WeighAnimalEventPDA clone = ( WeighAnimalEventPDA ) event;
		m_eventDate = new Date( clone.getEventDate() );
		m_description = clone.getDescription();
		m_isDirty = true;
		m_animalWeight = clone.m_animalWeight;
		m_costOwner = "" + clone.m_costOwner;
		if ( Long.parseLong( m_costOwner ) < -1 )
			m_costOwner = "" + (( Long ) RMConduitConfiguration.m_ownerHash.get( "" + m_costOwner )).longValue();
		m_weighCost = clone.m_weighCost;
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.goat.AnimalEvent#getAdditionalPrintData()
	 */
	public String getAdditionalPrintData()
	{
		StringBuffer result = new StringBuffer();
		if ( !m_weighCost.trim().equals( "" ) )
		{
			if ( !result.toString().trim().equals( "" ) )
				result.append( "\n" );
			result.append( UIConstants.loadString( "S_WEIGH_COST_LABEL" ) + 
				": " + m_weighCost );
		}
		return result.toString();
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.goat.AnimalEvent#getEventClassName()
	 */
	public String getEventClassName()
	{
		return "com.renriRo.ranchManager.data.goat.WeighAnimalEvent";
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.goat.AnimalEvent#getEditorClassName()
	 */
	public String getEditorClassName()
	{
		return "com.renriRo.ranchManager.ui.goat.eventEditor.WeighAnimalEventEditor";
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.goat.AnimalEvent#getEventType()
	 */
	public String getEventType()
	{
		String eventType;

		String[] subs = new String[ 1 ];
		subs[ 0 ] = m_animalWeight;
		eventType = UIConstants.loadString( "S_EVENT_TYPE_WEIGH", subs );
		return eventType;
	}

	//-----------------------------------------------------------------------------

	/**
	 * Get the animal's weight at the event
	 * @return - the animal's weight
	 */
	public String getAnimalWeight()
	{
		return m_animalWeight;
	}

	//-----------------------------------------------------------------------------

	/**
	 * Set the animal's weight at the event to the passed value
	 * @param value - the new value
	 */
	public void setAnimalWeight( String value )
	{
		if ( m_animalWeight.equals( value ) )
			return;

		m_isDirty = true;
		m_animalWeight = value;
	}

	//-----------------------------------------------------------------------------

	/**
	 * Get the cost of weighing the animal
	 * @return - the weigh cost
	 */
	public String getWeighCost()
	{
		return m_weighCost;
	}

	//-----------------------------------------------------------------------------

	/**
	 * Set the weighing cost for this event to the passed value
	 * @param value - the new value
	 */
	public void setWeighCost( String value )
	{
		if ( m_weighCost.equals( value ) )
			return;

		m_isDirty = true;
		m_weighCost = value;
	}

	//-----------------------------------------------------------------------------

	/**
	 * Get the owner which paid for the weighing
	 * @return - the weigh cost owner
	 */
	public Owner getCostOwner()
	{
		if ( m_costOwner.equals( "-1" ) )
			return null;

		return ( Owner ) RanchManagerDataModel.getInstance().
				retrieveDataCategory( "OwnerCategory" ).loadEntity( m_costOwner );
	}


	//-----------------------------------------------------------------------------

	/**
	 * Set the owner which paid for the weighing to the passed owner
	 * @param ownerId - the ID of the new cost owner
	 */
	public void setCostOwner( String ownerId )
	{
		if ( m_costOwner.equals( ownerId ) )
			return;
		
		m_isDirty = true;
		m_costOwner = ownerId;
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RanchManagerDataModelObject#readObject(com.renriRo.ranchManager.data.model.DataStream)
	 */
	public void readObject( DataStream file ) throws IOException
	{
		super.readObject( file );
		m_animalWeight = file.readUTF();
		m_weighCost = file.readUTF();
		m_costOwner = file.readUTF();
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RanchManagerDataModelObject#writeObject(com.renriRo.ranchManager.data.model.DataStream)
	 */
	public void writeObject( DataStream file ) throws IOException
	{
		super.writeObject( file );
		file.writeUTF( m_animalWeight );
		file.writeUTF( m_weighCost );
		file.writeUTF( m_costOwner );
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RanchManagerDataModelObject#writeXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
	 */
	public void writeXML( RMXMLFile file ) throws IOException
	{
		//start the AnimalEvent
		file.writeStartToken( "AnimalEvent" );

		//write AnimalEvent attributes
		file.writeAttrStart();
		file.writeAttribute( "m_eventClassType", "WeighAnimalEvent" );
		file.writeAttrEnd();
		
		//start WeighAnimalEvent
		file.writeStartToken( "WeighAnimalEvent" );
		
		//write WeighAnimalEvent attributes
		file.writeAttrStart();
		file.writeAttribute( "m_uniqueId", m_uniqueId );
		file.writeAttribute( "m_eventDate", m_eventDate );
		file.writeAttribute( "m_description", m_description );
		file.writeAttribute( "m_correlationId", m_correlationId );
		file.writeAttribute( "m_animalWeight", m_animalWeight );
		file.writeAttribute( "m_weighCost", m_weighCost );
		file.writeAttribute( "m_costOwner", m_costOwner );
		file.writeAttrEnd();
		
		//end WeighAnimalEvent
		file.writeEndToken( "WeighAnimalEvent" );
		
		//end the AnimalEvent
		file.writeEndToken( "AnimalEvent" );
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RanchManagerDataModelObject#readXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
	 */
	public void readXML( RMXMLFile file ) throws IOException
	{
		readXML( file.readThrough( "AnimalEvent" ) );
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RanchManagerDataModelObject#readXML(java.lang.String)
	 */
	public void readXML( String data )
	{
		m_uniqueId = RMXMLFile.getIDAttribute( data, "m_uniqueId" );
		RMXMLFile.getAttribute( data, "m_eventDate", m_eventDate );
		m_description = RMXMLFile.getStringAttribute( data, "m_description" );
		m_correlationId = RMXMLFile.getIDAttribute( data, "m_correlationId" );
		m_animalWeight = RMXMLFile.getStringAttribute( data, "m_animalWeight" );
		m_weighCost = RMXMLFile.getStringAttribute( data, "m_weighCost" );
		m_costOwner = RMXMLFile.getIDAttribute( data, "m_costOwner" );
	}

	//-----------------------------------------------------------------------------
	
	/**
	 * Check the passed entity to see whether it is referenced by this entity.
	 * If it is, replace the reference with the passed replacement entity.
	 * @param sourceCategoryId - the category of the passed entity
	 * @param entityId - the entity to look for references from
	 * @param replacementId - the new entity to use instead
	 * @return - true if changes were made to this entity, false if not
	 * @throws EntityValidationException - thrown if the new entity is invalid
	 */
	public boolean removeReferences( String sourceCategoryId, String entityId, String replacementId )
	throws EntityValidationException
	{
		boolean changes = false;
		
		//if the passed entity is an Owner and it is our cost owner
		if ( sourceCategoryId.equals( "OwnerCategory" ) &&
			 m_costOwner.equals( entityId ) )
		{
			setCostOwner( replacementId );
			Owner replacementOwner = getCostOwner();
			if ( replacementOwner != null && !replacementOwner.isManaged() )
			{
				replacementOwner.setManaged( true );
				RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).updateEntity( replacementOwner );
			}
			changes = true;
		}

		return changes;
	}
	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.goat.AnimalEvent#cloneAnimalEvent()
	 */
	public AnimalEvent cloneAnimalEvent()
	{
		WeighAnimalEvent clone = new WeighAnimalEvent();
		clone.m_animalWeight = m_animalWeight;
		clone.m_weighCost = m_weighCost;
		clone.m_costOwner = m_costOwner;
		copyData( clone );
		return clone;
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.goat.AnimalEvent#decrementReferencedEntities()
	 */
	public void decrementReferencedEntities()
	{
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.goat.AnimalEvent#incrementReferencedEntities()
	 */
	public void incrementReferencedEntities()
	{
	}
	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.goat.AnimalEvent#createSearchString()
	 */
	public String createSearchString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append( getEventType() ).
		append( UIConstants.loadString( "S_EVENT_DATE_LABEL" ) + "=" ).
				append( RanchCalculator.getDateString( getEventDate() ) ).append( "\u0000" );
		if ( getCostOwner() != null )
			buffer.append( UIConstants.loadString( "S_COST_OWNER_LABEL" ) + "=" ).
		append( getCostOwner().getDisplayName() ).append( "\u0000" );
		buffer.append( UIConstants.loadString( "S_WEIGHT_LABEL" ) + "=" ).
		append( m_animalWeight ).append( "\u0000" );
		buffer.append( UIConstants.loadString( "S_WEIGH_COST_LABEL" ) + "=" ).
		append( m_weighCost ).append( "\u0000" );
		buffer.append( getDescription() );
		return buffer.toString();
	}

	//-----------------------------------------------------------------------------
	
	/**
	 * Used to convert a WeighAnimalEvent_v1 to a WeighAnimalEvent
	 */
	public void convertFromPrevious( WeighAnimalEvent_v1 oldEvent )
	{
		m_animalWeight = oldEvent.m_animalWeight;
		m_weighCost = oldEvent.m_weighCost;
		m_costOwner = "" + oldEvent.m_costOwner;
		m_description = oldEvent.getDescription();
		m_eventDate = oldEvent.getEventDate();
		m_isDirty = true;
	}
}
//-----------------------------------------------------------------------------
