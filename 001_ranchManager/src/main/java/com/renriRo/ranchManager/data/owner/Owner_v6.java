/*
 * Holds one owner's record (names, contact details, brand, tag locations, premise IDs, managed
 * flag and journal notes) and moves it along three paths: binary round trips through writeObject
 * and readObject, migration from an Owner_v5 via convertFromPrevious, and a partial update from an
 * OwnerPDA. Most setters raise a dirty flag that writeObject and readObject clear again. Reference
 * counts are not kept on the object. Each call looks them up in the shared "OwnerCategory" data
 * category, keyed by the unique ID. Notes reach the calendar through addCalendarEventsForMonth.
 */
package com.renriRo.ranchManager.data.owner;

import com.renriRo.ranchManager.data.conduit.owner.OwnerPDA;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.util.Date;

public class Owner_v6 implements ParentEntity
{
	/**
	 * Leaves the unique ID at "-1", so setUniqueId can assign it later; the timestamp is the
	 * creation time in milliseconds since the epoch.
	 */
	public Owner_v6()
	{
		Date currentDate = new Date();
		m_timeStamp = currentDate.getTime();
		m_ownerCategory =  RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
	}
	
	/**
	 * Because the ID is no longer "-1" after this constructor, later setUniqueId calls are
	 * ignored.
	 */
	public Owner_v6( String uniqueId )
	{
		m_uniqueId = uniqueId;
		Date currentDate = new Date();
		m_timeStamp = currentDate.getTime();
		m_ownerCategory =  RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
	}
	
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#processChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile, java.lang.String, java.lang.String)
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#writeChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile, long, java.lang.String)
	 */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#clearChangeHistory()
	 */
	public void clearChangeHistory()
	{
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#getChangeCount(long, java.lang.String)
	 */
	public int getChangeCount(long synchStamp, String deviceId)
	{
		return 0;
	}

	public void writeLocationsXML(RMXMLFile file) throws IOException
	{
	}
	
	public void readXML(RMXMLFile file) throws IOException
	{
		
	}
	
	public void readXML(String buffer)
	{
		
	}
	
	public void writeXML(RMXMLFile file) throws IOException
	{	

	}

	public Object getAttributeValue( int listColumnID, int calendarNumber )
	{
		return null;
	}
	
	public String getUniqueDisplayName()
	{
		return getDisplayName();
	}
	
	
	public int getColor()
	{
		return m_color;
	}
	public void setColor( int color )
	{
		m_isDirty = true;
		m_color = color;
	}
	public Brand getBrand()
	{
		return m_brand;
	}
	public void setBrand( Brand brand )
	{
		m_isDirty = true;
		m_brand = brand;
	}
	public String getUniqueId()
	{
		return m_uniqueId;
	}
	/**
	 * Only the "-1" placeholder can be replaced, so the ID is assigned at most once: after new
	 * Owner_v6(), setUniqueId("12") stores "12", and a following setUniqueId("13") leaves "12".
	 */
	public void setUniqueId( String value)
	{
		if( m_uniqueId.equals("-1") )
		{
			m_uniqueId =  value;
		}
	}
	
	public void setLocalPremiseID( String value )
	{
		m_localPremiseID = value;
		m_isDirty = true;
	}
	public String getLocalPremiseID()
	{
		return m_localPremiseID;
	}
	
	public void setFederalPremiseID( String value )
	{
		m_federalPremiseID = value;
		m_isDirty = true;
	}
	
	public String getFederalPremiseID()
	{
		return m_federalPremiseID;
	}
	
	/**
	 * Counts live in the category under m_uniqueId, so the ID should be final before counting;
	 * otherwise the count is recorded under whatever ID the owner holds at the time.
	 */
	public void incrementCount()
	{
		RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").incrementEntityRefCount(m_uniqueId);
	}
	public void decrementCount()
	{
		RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").decrementEntityRefCount(m_uniqueId);
	}
	/**
	 * The category's stored count is cast to int here.
	 */
	public int getCount()
	{
		return (int)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getEntityRefCount(m_uniqueId);
	}
	
	/**
	 * The business name wins when it is non-null and non-empty: name "A" with business name ""
	 * gives "A", while business name "Hill Ranch" gives "Hill Ranch".
	 */
	public String getDisplayName()
	{
		if( m_businessName != null && !m_businessName.equals("") )
		{
			return m_businessName;
		}
		
		return m_name;
	}

	public void validateEntityInternal() throws EntityValidationException
	{
		
	}
	
	public String getName()
	{
		return m_name;
	}
	/**
	 * Stores the trimmed value, matching readObject, so stored names carry no surrounding
	 * whitespace; the argument must be non-null because trim is called on it.
	 */
	public void setName( String name )
	{
		m_isDirty = true;
		m_name = name.trim();
	}
	
	public String getBusinessName()
	{
		return m_businessName;
	}
	/**
	 * Trimmed like the name, so getDisplayName's empty check also treats a whitespace-only
	 * business name as empty.
	 */
	public void setBusinessName( String businessName )
	{
		m_isDirty = true;
		m_businessName = businessName.trim();
	}
	
	public String getAddress1()
	{
		return m_address1 ;
	}
	public void setAddress1( String address1 )
	{
		m_isDirty = true;
		m_address1 = address1;
	}
	
	public String getEmail()
	{
		return m_email;
	}
	public void setEmail( String email )
	{
		m_isDirty = true;
		m_email = email;
	}
	public String getWebsite()
	{
		return m_website;
	}
	public void setWebsite(String value)
	{
		m_website = value;
		m_isDirty = true;
	}
	public String getPhone()
	{
		return m_phone;
	}
	public void setPhone( String phone )
	{
		m_isDirty = true;
		m_phone = phone;
	}
	
	public String getFax()
	{
		return m_fax;
	}
	public void setFax( String fax )
	{
		m_isDirty = true;
		m_fax = fax;
	}
	
	public String getAddress2()
	{
		return m_address2;
	}
	public void setAddress2( String address2 )
	{
		m_isDirty = true;
		m_address2 = address2;
	}
	
	public int getPlasticTagLocation()
	{
		return m_plasticTagLocation;
	}
	/**
	 * The four tag-location setters do not touch m_isDirty, so changing only a tag location leaves
	 * isDirty as it was.
	 */
	public void setPlasticTagLocation( int value )
	{
		m_plasticTagLocation = value;
	}
	
	public int getMetalTagLocation()
	{
		return m_metalTagLocation;
	}
	public void setMetalTagLocation( int value )
	{
		m_metalTagLocation = value;
	}
	
	public int getTattooLocation()
	{
		return m_tattooLocation;
	}
	public void setTattooLocation( int value )
	{
		m_tattooLocation = value;
	}
	
	public int getUpcLocation()
	{
		return m_upcLocation;
	}
	public void setUpcLocation( int value )
	{
		m_upcLocation = value;
	}
	
	/**
	 * For ID "0" the stored flag is still kept by setManaged but has no effect on this result.
	 */
	public boolean isManaged()
	{
		if( m_uniqueId.equals("0") )
		{
			// default owner is always managed...
			return true;
		}
		return m_isManaged ;
	}
	
	public void setManaged( boolean value )
	{
		m_isDirty = true;
		m_isManaged = value;
	}
	
	
	public boolean removeReferences( String categoryId, String entityId, String replacementId )
	{
		return false;
	}
	
	public EntityTypeManager getEntityTypeManager()
	{
		return m_entityTypeManager;
	}
	
	/**
	 * The argument is cast to OwnerTypeManager, so passing any other EntityTypeManager type throws
	 * ClassCastException.
	 */
	public void setEntityTypeManager( EntityTypeManager entityTypeManager )
	{
		m_entityTypeManager = (OwnerTypeManager)entityTypeManager;
	}
	
	public boolean isDirty()
	{
		return m_isDirty;
	}
	
	public long getTimeStamp()
	{
		return m_timeStamp;
	}
	
	public JournalEntry[] getNotes()
	{
		return m_notes;
	}
	public void setNotes( JournalEntry[] notes )
	{
		m_notes = notes;
	}
	
	/**
	 * The write order defines the binary layout, and readObject consumes the same sequence, so a
	 * field added here must be added at the same position there. Notes are written as a count
	 * followed by each entry.
	 */
	public void writeObject( DataStream file ) throws IOException
	{
		file.writeUTF( m_uniqueId );
		file.writeInt( m_color );
		m_brand.writeObject( file );
		file.writeUTF( m_name );
		file.writeUTF( m_businessName );
		file.writeUTF( m_address1 );
		file.writeUTF( m_address2 );
		file.writeUTF( m_phone );
		file.writeUTF( m_fax );
		file.writeUTF( m_email );
		file.writeInt( m_notes.length );
		for( int idx=0; idx< m_notes.length; idx++ )
		{
			m_notes[idx].writeObject(file);
		}
		file.writeInt( m_plasticTagLocation );
		file.writeInt( m_metalTagLocation );
		file.writeInt( m_tattooLocation );
		file.writeInt( m_upcLocation );
		file.writeBoolean( m_isManaged );
		file.writeUTF( m_localPremiseID );
		file.writeUTF( m_federalPremiseID);
		file.writeUTF( m_website );
		
		// This is reached only after every write succeeds, so an IOException part-way leaves the
		// owner marked dirty.
		m_isDirty = false;
	}
	
	/**
	 * Rebuilds the brand and each note as fresh objects that read their own data from the stream.
	 * For example, a stored count of 2 reads two JournalEntry records before the four tag-location
	 * ints.
	 */
	public void readObject( DataStream file ) throws IOException
	{
		m_uniqueId = file.readUTF();
		m_color = file.readInt();
		m_brand = new Brand();
		m_brand.readObject(file);
		m_name = file.readUTF();
		// Trimming on read keeps loaded names consistent with setName and setBusinessName.
		m_name = m_name.trim();
		m_businessName = file.readUTF();
		m_businessName = m_businessName.trim();
		m_address1 = file.readUTF();
		m_address2 = file.readUTF();
		m_phone = file.readUTF();
		m_fax = file.readUTF();
		m_email = file.readUTF();
		int notesSize = file.readInt();
		m_notes = new JournalEntry[notesSize];
		for (int idx = 0; idx < notesSize; idx++)
		{
			m_notes[idx] = new JournalEntry();
			m_notes[idx].readObject(file);
		}

		m_plasticTagLocation = file.readInt();
		m_metalTagLocation = file.readInt();
		m_tattooLocation = file.readInt();
		m_upcLocation = file.readInt();
		m_isManaged = file.readBoolean();
		m_localPremiseID = file.readUTF();
		m_federalPremiseID = file.readUTF();
		m_website = file.readUTF(); 
		
		
		m_isDirty = false;
	}




	/**
	 * Copies only name, business name and the managed flag and leaves every other field unchanged.
	 * Unlike the setters it does not trim. It marks the owner dirty so the change is treated as
	 * unsaved.
	 */
	public void updateFromPDA( OwnerPDA ownerPDA )
	{
		m_name = ownerPDA.m_name;
		m_businessName = ownerPDA.m_businessName;
		m_isManaged = ownerPDA.m_isManaged;
		m_isDirty = true;
	}



	public Entity cloneEntity()
	{
		return null;
	}



	/**
	 * The argument must be an Owner_v5, or the cast throws ClassCastException. The brand is copied
	 * with cloneBrand and each note is converted into a new JournalEntry, so this owner shares
	 * neither object with the previous version. Prefixing with "" turns whatever getUniqueId
	 * returns into a String. The result is left dirty so it counts as unsaved, and it gets a new
	 * OwnerTypeManager.
	 */
	public void convertFromPrevious( ParentEntity previousVersion )
	{
		Owner_v5 v5 = (Owner_v5)previousVersion;
		m_uniqueId = ""+ v5.getUniqueId();
		m_color = v5.getColor();
		m_brand = v5.getBrand().cloneBrand();
		m_name = v5.getName();
		m_businessName = v5.getBusinessName();
		m_address1 = v5.getAddress1();
		m_address2 = v5.getAddress2();
		m_phone = v5.getPhone();
		m_fax = v5.getFax();
		m_email = v5.getEmail();
		m_notes = new JournalEntry[v5.m_notes.length];
		for( int idx = 0; idx < v5.m_notes.length; idx++ )
		{
			JournalEntry newJournalEntry = new JournalEntry();
			newJournalEntry.convertFromPrevious( v5.m_notes[idx] );
			m_notes[idx] = newJournalEntry;
		}
		m_isManaged = v5.isManaged();
		m_plasticTagLocation = v5.getPlasticTagLocation();
		m_metalTagLocation = v5.getMetalTagLocation();
		m_tattooLocation = v5.getTattooLocation();
		m_upcLocation = v5.getUpcLocation();
		m_federalPremiseID = v5.getFederalPremiseID();
		m_localPremiseID = v5.getLocalPremiseID();
		m_website = v5.getWebsite();
		
		m_isDirty = true;
		m_entityTypeManager = new OwnerTypeManager();
	}



	public void decrementReferencedEntities()
	{
		/* there are no references in this entity....
		 */
	}



	public void incrementReferencedEntities()
	{
		/* there are no references in this entity....
		 */
	}



	/**
	 * Adds one NoteCalendarEvent, linked to this owner, for each note whose date has both the
	 * given year and month, compared as getDate() returns them; with no notes nothing is added.
	 */
	public void addCalendarEventsForMonth( TransientEventHolder calendarEvents, int year, int month )
	{
		for( int idx = 0; idx < m_notes.length; idx++ )
		{
			if(		(m_notes[idx].getDate().getYear() == year) &&
					(m_notes[idx].getDate().getMonth() == month ) )
			{
				calendarEvents.add( new NoteCalendarEvent( this, m_notes[idx] ) );
			}
		}
	}
	
	public void pushDisplayNameChangeRecord()
	{
	}

	
	/**
	 * "-1" marks an ID that setUniqueId may still assign, and "0" is the ID that isManaged always
	 * reports as managed.
	 */
	String m_uniqueId = "-1";
	int	m_referenceCount = 0;
	
	int			m_color = -1;
	Brand		m_brand = new Brand();
	/**
	 * Text fields start as "" so writeObject has a string to write even for an owner whose setters
	 * were never called.
	 */
	String		m_name = "";
	String		m_businessName = "";
	String		m_address1 = "";
	String		m_address2 = "";
	String		m_phone = "";
	String		m_fax = "";
	String		m_email = "";
	int			m_plasticTagLocation = -1;
	int			m_metalTagLocation = -1;
	int			m_tattooLocation = -1;
	int			m_upcLocation = -1;
	boolean		m_isManaged = false;
	String		m_localPremiseID = "";
	String		m_federalPremiseID = "";
	String		m_website = "";
	
	/**
	 * An empty array rather than null lets writeObject and addCalendarEventsForMonth loop over
	 * notes before any are set.
	 */
	JournalEntry[]	m_notes = new JournalEntry[0];
	
	/**
	 * Starts true, so a new owner counts as unsaved until writeObject or readObject runs.
	 */
	boolean				m_isDirty = true;
	long 				m_timeStamp = 0;
	
	OwnerTypeManager	m_entityTypeManager = null;
	DataCategory 	m_ownerCategory = null;
	
}
