package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.camelid.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.camelid.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

//-----------------------------------------------------------------------------

/**
 * A class to represent a treat animal event
 */

public class TreatAnimalEvent extends AnimalEvent
{
	protected String 					m_treatFor 			= "";
	protected String 					m_treatWith 		= "";
	protected String 					m_treatmentCost 	= "";
	/**
	 * "0" is the default owner id. It is not "-1", so getCostOwner tries to load it as an owner.
	 */
	protected String 					m_costOwner 		= "0";
	/**
	 * 0 is both the default and the value given to synced and converted events.
	 */
	protected int 						m_withdrawalPeriod 	= 0;

	//-----------------------------------------------------------------------------
	
	/**
	 * A constructor to create an empty TreatAnimalEvent
	 */
	public TreatAnimalEvent()
	{
		//does nothing, just calls super
	}

	//-----------------------------------------------------------------------------
	
	/**
	 * Contstructor to create a TreatAnimalEvent from a TreatAnimalEventPDA
	 * - used during a PDA sync
	 * @param event - the TreatAnimalEventPDA to copy data from
	 */
	public TreatAnimalEvent( AnimalEventPDA event )
	{
		//copy the data in the passed AnimalEventPDA to our data
		TreatAnimalEventPDA clone = ( TreatAnimalEventPDA ) event;
		m_eventDate = new Date( clone.getEventDate() );
		m_description = clone.getDescription();
		// A record built from handheld data is new on this side, so it starts dirty and gets
		// saved.
		m_isDirty = true;
		m_costOwner = "" + clone.m_costOwner;
		// PDA owner IDs below -1 are temporary and are swapped for the stored ID found in
		// RMConduitConfiguration.m_ownerHash, keyed by the decimal string. For example, -5 is
		// looked up as "-5". IDs of -1 or more are kept as they are. m_costOwner must hold a
		// decimal number here, or Long.parseLong throws.
		if ( Long.parseLong( m_costOwner ) < -1 )
			m_costOwner = "" + (( Long ) RMConduitConfiguration.m_ownerHash.get( "" + m_costOwner )).longValue();
		// The text fields are copied as they come from the handheld, with no trimming or checks.
		m_treatFor = clone.m_treatFor;
		m_treatmentCost = clone.m_treatmentCost;
		m_treatWith = clone.m_treatWith;
		// The PDA event carries no withdrawal period, so a synced treatment always starts at 0.
		m_withdrawalPeriod = 0;
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.camelid.AnimalEvent#getAdditionalPrintData()
	 */
	public String getAdditionalPrintData()
	{
		// Only non-blank fields are printed, one per line. A newline is added only when something
		// precedes the entry, so no line is empty.
		StringBuffer result = new StringBuffer();
		// m_treatFor is left out here because getEventType already shows it. With both fields
		// blank the result is an empty string. trim is called on both fields, so neither may be
		// null here.
		if ( !m_treatWith.trim().equals( "" ) )
		{
			if ( !result.toString().trim().equals( "" ) )
				result.append( "\n" );
			result.append( UIConstants.loadString( "S_TREAT_WITH_LABEL" ) + 
				": " + m_treatWith );
		}
		if ( !m_treatmentCost.trim().equals( "" ) )
		{
			if ( !result.toString().trim().equals( "" ) )
				result.append( "\n" );
			result.append( UIConstants.loadString( "S_TREATMENT_COST_LABEL" ) + 
				": " + m_treatmentCost );
		}
		return result.toString();
	}
	
	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.camelid.AnimalEvent#getEventClassName()
	 */
	public String getEventClassName()
	{
		return "com.renriRo.ranchManager.data.camelid.TreatAnimalEvent";
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.camelid.AnimalEvent#getEditorClassName()
	 */
	public String getEditorClassName()
	{
		return "com.renriRo.ranchManager.ui.camelid.eventEditor.TreatEventEditor";
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.camelid.AnimalEvent#getEventType()
	 */
	public String getEventType()
	{
		// For example, a treatFor of "mites" gives the treat label followed by " - mites". A null
		// or blank value gives the label alone.
		String eventType;
		if ( m_treatFor == null ||
			 m_treatFor.trim().equals( "" ) )
			eventType = UIConstants.loadString( "S_EVENT_TYPE_TREAT" );
		else
			eventType = UIConstants.loadString( "S_EVENT_TYPE_TREAT" ) +
						" - " +
						m_treatFor;
		return eventType;
	}

	//-----------------------------------------------------------------------------

	/**
	 * Get the purpose of the treatment
	 * @return - the purpose of the treatment
	 */
	public String getTreatFor()
	{
		return m_treatFor;
	}

	//-----------------------------------------------------------------------------

	/**
	 * Set the purpose of the treatment
	 * @param value - the new value
	 */
	public void setTreatFor( String value )
	{
		// The dirty flag is set only on a real change. equals is called on the current field, so
		// m_treatFor must not be null when this runs.
		if ( m_treatFor.equals( value ) )
			return;

		m_isDirty = true;
		m_treatFor = value;
	}

	//-----------------------------------------------------------------------------

	/**
	 * Get the treatment method/medication
	 * @return - the treatment method/medication
	 */
	public String getTreatWith()
	{
		return m_treatWith;
	}

	//-----------------------------------------------------------------------------

	/**
	 * Set the treatment method/medication
	 * @param value - the new value
	 */
	public void setTreatWith( String value )
	{
		// This follows the same rule as setTreatFor: m_treatWith must be non-null, and an equal
		// value leaves the event clean.
		if ( m_treatWith.equals( value ) )
			return;

		m_isDirty = true;
		m_treatWith = value;
	}

	//-----------------------------------------------------------------------------

	/**
	 * Get the treatment cost
	 * @return - the treatment cost
	 */
	public String getTreatmentCost()
	{
		return m_treatmentCost;
	}

	//-----------------------------------------------------------------------------

	/**
	 * Set the treatment cost
	 * @param value - the new value
	 */
	public void setTreatmentCost( String value )
	{
		if ( m_treatmentCost.equals( value ) )
			return;

		m_isDirty = true;
		m_treatmentCost = value;
	}

	//-----------------------------------------------------------------------------

	/**
	 * Set the withdrawal period of the treatment
	 * @param value - the new value
	 */
	public void setWithdrawalPeriod( int value )
	{
		// Any int is accepted, including negative values. Comparing primitives means there is no
		// null case here.
		if ( m_withdrawalPeriod == value )
			return;

		m_isDirty = true;
		m_withdrawalPeriod = value;
	}

	//-----------------------------------------------------------------------------

	/**
	 * Get the owner which paid for the treatment
	 * @return - the treatment cost owner
	 */
	public Owner getCostOwner()
	{
		// "-1" means no one paid, so null is returned. Any other value, including the default "0",
		// is passed to the OwnerCategory as an entity ID.
		if ( m_costOwner.equals( "-1" ) )
			return null;
		// The owner is loaded again on each call, because this event keeps only the id string.
		return ( Owner ) RanchManagerDataModel.getInstance().
				retrieveDataCategory( "OwnerCategory" ).loadEntity( m_costOwner );
	}

	//-----------------------------------------------------------------------------

	/**
	 * Set the owner which paid for the treatment to the passed owner
	 * @param ownerId - the ID of the new cost owner
	 */
	public void setCostOwner( String ownerId )
	{
		// As with the other setters, setting the same ID leaves the event clean.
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
		// Fields are read in exactly the order writeObject writes them, after the base class
		// fields. Reordering, adding or removing a field on one side only breaks every stored
		// record.
		super.readObject( file );
		m_treatFor = file.readUTF();
		m_treatWith = file.readUTF();
		m_treatmentCost = file.readUTF();
		m_costOwner = file.readUTF();
		// The withdrawal period comes last, as an int, after the owner id string.
		m_withdrawalPeriod = file.readInt();
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RanchManagerDataModelObject#writeObject(com.renriRo.ranchManager.data.model.DataStream)
	 */
	public void writeObject( DataStream file ) throws IOException
	{
		// The order here defines the binary layout that readObject expects, with the withdrawal
		// period as an int at the end.
		super.writeObject( file );
		file.writeUTF( m_treatFor );
		file.writeUTF( m_treatWith );
		file.writeUTF( m_treatmentCost );
		file.writeUTF( m_costOwner );
		file.writeInt( m_withdrawalPeriod );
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
		// The outer AnimalEvent element carries only the short class name. All fields are written
		// as attributes of the nested TreatAnimalEvent element.
		file.writeAttribute( "m_eventClassType", "TreatAnimalEvent" );
		file.writeAttrEnd();
		
		//start TreatAnimalEvent
		file.writeStartToken( "TreatAnimalEvent" );
		
		//write TreatAnimalEvent attributes
		file.writeAttrStart();
		// These attribute names must match the names used in readXML(String), or the values are
		// not found when read back.
		file.writeAttribute( "m_uniqueId", m_uniqueId );
		file.writeAttribute( "m_eventDate", m_eventDate );
		file.writeAttribute( "m_description", m_description );
		file.writeAttribute( "m_correlationId", m_correlationId );
		file.writeAttribute( "m_treatFor", m_treatFor );
		file.writeAttribute( "m_treatWith", m_treatWith );
		// The withdrawal period is written as a number and read back with getIntAttribute.
		file.writeAttribute( "m_withdrawalPeriod", m_withdrawalPeriod );
		file.writeAttribute( "m_treatmentCost", m_treatmentCost );
		file.writeAttribute( "m_costOwner", m_costOwner );
		file.writeAttrEnd();
		
		//end TreatAnimalEvent
		file.writeEndToken( "TreatAnimalEvent" );
		
		//end the AnimalEvent
		file.writeEndToken( "AnimalEvent" );
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RanchManagerDataModelObject#readXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
	 */
	public void readXML( RMXMLFile file ) throws IOException
	{
		// Everything up to the end of the AnimalEvent element is handed to the string overload.
		// There, each field is found by attribute name, so attribute order does not matter.
		readXML( file.readThrough( "AnimalEvent" ) );
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RanchManagerDataModelObject#readXML(java.lang.String)
	 */
	public void readXML( String data )
	{
		// m_uniqueId, m_correlationId and m_costOwner are read as id attributes, and the free text
		// fields as plain strings.
		m_uniqueId = RMXMLFile.getIDAttribute( data, "m_uniqueId" );
		// The date is filled into the existing m_eventDate object rather than assigned, so the
		// field must already refer to a Date.
		RMXMLFile.getAttribute( data, "m_eventDate", m_eventDate );
		m_description = RMXMLFile.getStringAttribute( data, "m_description" );
		m_correlationId = RMXMLFile.getIDAttribute( data, "m_correlationId" );
		m_treatFor = RMXMLFile.getStringAttribute( data, "m_treatFor" );
		m_treatWith = RMXMLFile.getStringAttribute( data, "m_treatWith" );
		m_withdrawalPeriod = RMXMLFile.getIntAttribute( data, "m_withdrawalPeriod" );
		m_treatmentCost = RMXMLFile.getStringAttribute( data, "m_treatmentCost" );
		// The owner is read as an id attribute like m_uniqueId. A value of "-1" still means no
		// owner to getCostOwner.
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
			// The ID is set first because getCostOwner reads m_costOwner. The replacement owner is
			// then marked managed and saved, so the reassigned reference points at a managed
			// owner.
			setCostOwner( replacementId );
			Owner replacementOwner = getCostOwner();
			if ( replacementOwner != null && !replacementOwner.isManaged() )
			{
				replacementOwner.setManaged( true );
				RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).updateEntity( replacementOwner );
			}
			// The change is reported even when replacementId is "-1" and no owner is loaded.
			changes = true;
		}

		// Any other category, or a different owner id, leaves the event unchanged and returns
		// false.
		return changes;
	}
	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.camelid.AnimalEvent#cloneAnimalEvent()
	 */
	public AnimalEvent cloneAnimalEvent()
	{
		TreatAnimalEvent clone = new TreatAnimalEvent();
		clone.m_treatFor = m_treatFor;
		clone.m_treatWith = m_treatWith;
		clone.m_treatmentCost = m_treatmentCost;
		clone.m_costOwner = m_costOwner;
		clone.m_withdrawalPeriod = m_withdrawalPeriod;
		// The subclass fields are set here, and copyData fills the clone's base class fields.
		copyData( clone );
		return clone;
	}

	//-----------------------------------------------------------------------------
	
	/**
	 * Used to convert a TreatAnimalEvent_v1 to a TreatAnimalEvent
	 *
	 */
	public void convertFromPrevious( TreatAnimalEvent_v1 oldEvent )
	{
		m_treatFor = oldEvent.m_treatFor;
		// The v1 long ID becomes its decimal string, for example 42 becomes "42", with -1 still
		// meaning no owner.
		m_costOwner = "" + oldEvent.m_costOwner;
		m_description = oldEvent.getDescription();
		m_eventDate = oldEvent.getEventDate();
		// The event is marked dirty so the converted record is saved in the current layout.
		m_isDirty = true;
		m_treatmentCost = oldEvent.m_treatmentCost;
		m_treatWith = oldEvent.m_treatWith;
		// v1 records had no withdrawal period, so converted events start at 0.
		m_withdrawalPeriod = 0;
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.camelid.AnimalEvent#decrementReferencedEntities()
	 */
	public void decrementReferencedEntities()
	{
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.camelid.AnimalEvent#incrementReferencedEntities()
	 */
	public void incrementReferencedEntities()
	{
	}
	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.camelid.AnimalEvent#createSearchString()
	 */
	public String createSearchString()
	{
		// Labels are joined as label=value pairs, and only the cost and withdrawal entries end
		// with a "\0" separator. getCostOwner loads the owner entity separately for the null check
		// and for the display name.
		StringBuffer buffer = new StringBuffer();
		// The event type, the date label and the date run together with no separator between them.
		buffer.append( getEventType() ).
		append( UIConstants.loadString( "S_EVENT_DATE_LABEL" ) + "=" ).
				append( RanchCalculator.getDateString( getEventDate() ) );
		if ( getCostOwner() != null )
			buffer.append( UIConstants.loadString( "S_COST_OWNER_LABEL" ) + "=" ).
				append( getCostOwner().getDisplayName() );
		buffer.append( UIConstants.loadString( "S_TREAT_FOR_LABEL" ) + "=" ).
			append( m_treatFor );
		buffer.append( UIConstants.loadString( "S_TREAT_WITH_LABEL" ) + "=" ).
			append( m_treatWith );
		buffer.append( UIConstants.loadString( "S_TREATMENT_COST_LABEL" ) + "=" ).
			append( m_treatmentCost ).append( "\0" );
		buffer.append( UIConstants.loadString( "S_WITHDRAWAL_PERIOD_LABEL" ) + "=" ).
			append( m_withdrawalPeriod ).append( "\0" );
		// The description closes the string, with no separator after it.
		buffer.append( getDescription() );
		return buffer.toString();
	}
}
//-----------------------------------------------------------------------------
