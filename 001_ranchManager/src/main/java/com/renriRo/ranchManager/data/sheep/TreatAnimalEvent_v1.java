/*
 * Holds an animal treatment event in an older stored layout: what it treats for, what it treats
 * with, a cost string and a numeric cost owner id. An instance is built empty before a binary
 * read, or from a PDA sync record, with owner ids below -1 mapped through the conduit owner map.
 * readObject and writeObject store these four fields after the superclass fields, in one fixed
 * order. TreatAnimalEvent.convertFromPrevious copies them into the current class. There it turns
 * the owner id into a string and sets the withdrawal period to 0, since this layout stores none.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.sheep.UIConstants;

import java.io.IOException;

//-----------------------------------------------------------------------------

/**
 * A class to represent a treat animal event
 */
public class TreatAnimalEvent_v1 extends AnimalEvent_v1
{
	protected String m_treatFor = "";
	protected String m_treatWith = "";
	protected String m_treatmentCost = "";
	/**
	 * Kept as a long here, whereas TreatAnimalEvent keeps the cost owner as a string id.
	 */
	protected long m_costOwner = 0;

	//-----------------------------------------------------------------------------
	
	/**
	 * A constructor to create an empty TreatAnimalEvent
	 */
	public TreatAnimalEvent_v1()
	{
		super();
	}

	//-----------------------------------------------------------------------------
	
	/**
	 * Contstructor to create a TreatAnimalEvent from a TreatAnimalEventPDA
	 * - used during a PDA sync
	 * @param event - the TreatAnimalEventPDA to copy data from
	 */
	public TreatAnimalEvent_v1( AnimalEventPDA event )
	{
		// The PDA record must really be a TreatAnimalEventPDA or the cast throws; the copied event
		// is flagged dirty so it counts as unsaved.
		super();

		//copy the data in the passed AnimalEventPDA to our data
		TreatAnimalEventPDA clone = ( TreatAnimalEventPDA ) event;
		m_eventDate = new Date( clone.getEventDate() );
		m_description = clone.getDescription();
		m_isDirty = true;
		m_costOwner = clone.m_costOwner;
		// Only ids below -1 are remapped, and each is looked up by its string form, for example -3
		// under "-3". A missing entry makes the longValue call throw.
		if ( m_costOwner < -1 )
			m_costOwner = (( Long ) RMConduitConfiguration.m_ownerHash.get( "" + m_costOwner )).longValue();
		m_treatFor = clone.m_treatFor;
		m_treatmentCost = clone.m_treatmentCost;
		m_treatWith = clone.m_treatWith;
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.sheep.AnimalEvent#getEventClassName()
	 */
	public String getEventClassName()
	{
		// Returns the TreatAnimalEvent class name, not this class's own name.
		return "com.renriRo.ranchManager.data.sheep.TreatAnimalEvent";
	}

	//-----------------------------------------------------------------------------
	
	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.sheep.AnimalEvent#getEventType()
	 */
	public String getEventType()
	{
		String eventType;
		// A null or blank purpose gives the plain treat label, while "foot rot" gives the label
		// followed by " - foot rot".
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

	//-----------------------------------------------------------------------------

	//-----------------------------------------------------------------------------

	//-----------------------------------------------------------------------------

	//-----------------------------------------------------------------------------

	//-----------------------------------------------------------------------------

	//-----------------------------------------------------------------------------

	//-----------------------------------------------------------------------------

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RanchManagerDataModelObject#readObject(com.renriRo.ranchManager.data.model.DataStream)
	 */
	public void readObject( DataStream file ) throws IOException
	{
		// Superclass fields come first, then the four fields in exactly the order writeObject
		// writes them, with the owner id read last as a long.
		super.readObject( file );
		m_treatFor = file.readUTF();
		m_treatWith = file.readUTF();
		m_treatmentCost = file.readUTF();
		m_costOwner = file.readLong();
	}

	//-----------------------------------------------------------------------------
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.RanchManagerDataModelObject#writeObject(com.renriRo.ranchManager.data.model.DataStream)
	 */
	public void writeObject( DataStream file ) throws IOException
	{
		// The order and types here must match readObject: three UTF strings, then one long owner
		// id.
		super.writeObject( file );
		file.writeUTF( m_treatFor );
		file.writeUTF( m_treatWith );
		file.writeUTF( m_treatmentCost );
		file.writeLong( m_costOwner );
	}

	//-----------------------------------------------------------------------------
	
	//-----------------------------------------------------------------------------
	
	//-----------------------------------------------------------------------------
	
	//-----------------------------------------------------------------------------
}
//-----------------------------------------------------------------------------
