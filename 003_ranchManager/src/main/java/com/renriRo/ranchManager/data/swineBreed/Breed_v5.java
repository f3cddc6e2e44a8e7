package com.renriRo.ranchManager.data.swineBreed;

import com.renriRo.ranchManager.data.conduit.swineBreed.BreedPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.data.swine.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.ui.swine.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.swine.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.swine.purebred.PurebredManager;

import java.io.IOException;

/**
 * This object holds breed specific information about a given breed.
 */
public class Breed_v5 implements ParentEntity, PurebredManager
{
	////////////////
	// Constants
	/** The default gestation period in days */
	public final static int DEFAULT_GESTATION_PERIOD = 114;


	
	////////////////
	// Members
	/** The unique ID of this object. */
	String m_uniqueId = "-1";
	
	/** Reference count stored with this breed. */
	int m_referenceCount = 0;
	
	/**
	 * Holds and returns the name for this breed.
	 */
	String m_name = "";

	/**
	 * This variable holds the breed member id.
	 */  
	String m_memberId = "";

	/**
	 * This array of journal entries make up the notes for this breed.
	 */
	JournalEntry[] m_notes = new JournalEntry[0];

	/**
	 * The class name of the purebred manager for this breed.
	 * The default class is com.renriRo.ranchManager.ui.swine.purebred.DefaultPurebredManager
	 */
	String m_purebredManagerClass = "com.renriRo.ranchManager.ui.swine.purebred.DefaultPurebredManager";
	
	/** Holds the period after weaning that this breed is considered a yearling */
	int m_yearlingPeriod = 365;
	
	/** Holds the period after birth that the animal of this breed gets weaned */
	int m_weaningPeriod = 200;
	
	/** Holds the pregnancy time in days - duration that a dam of this breed will be pregnant */
	int m_gestationPeriod = DEFAULT_GESTATION_PERIOD;
	
	/**
	 * The registration labels default to localized UI strings. A breed read from a file or
	 * converted from Breed_v4 takes its stored labels instead.
	 */
	String m_regNo1Name = UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL");
	String m_regNo2Name = UIConstants.loadString("S_REG_NO_2_LABEL");
	String m_regNo3Name = UIConstants.loadString("S_REG_NO_3_LABEL");
	String m_regNo4Name = UIConstants.loadString("S_REG_NO_4_LABEL");

	////////////////
	// Additional members
	boolean m_isDirty = true;
	/**
	 * Nothing in this class sets the timestamp, so getTimeStamp returns 0 unless it is assigned
	 * from outside.
	 */
	long    m_timeStamp = 0;
	
	BreedEntityTypeManager m_entityTypeManager = null;
	
	/** The purebred manager for this breed, created lazily from m_purebredManagerClass.
	 */
	PurebredManager m_purebredManager = null;


	public Breed_v5()
	{
		
	} // end constructor

	/**
	 * Returns null; breeds have no attribute values.
	 */
	public Object getAttributeValue( int columnID, int currentYear )
	{
		return null;
	}

	/**
	 * Returns a unique display name that can be used when 
	 * creating calendar events to identify the entity
	 * @return the display name of this breed.
	 */
	public String getUniqueDisplayName()
	{
		return getDisplayName();
		
	} // end getUniqueDisplayName()


	public EntityTypeManager getEntityTypeManager()
	{
		return m_entityTypeManager;

	} // end getEntityTypeManager()


	public void setEntityTypeManager(EntityTypeManager manager)
	{
		// The cast throws ClassCastException if the manager passed in is not a
		// BreedEntityTypeManager.
		m_entityTypeManager = (BreedEntityTypeManager)manager;

	} // end setEntityTypeManager()


	/**
	 * Display name change records are not kept for breeds.
	 */
	public void pushDisplayNameChangeRecord()
	{
		// ignore.
		
	} // end pushDisplayNameChangeRecord()

	
	/**
	 * Change history is not kept for breeds.
	 */
	public void clearChangeHistory()
	{
		// ignore.
		
	} // end clearChangeHistory()


	/**
	 * Breeds need no validation.
	 */
	public void validateEntityInternal() throws EntityValidationException
	{
	}

	
	/**
	 * Returns the isDirty
	 * @return Returns the isDirty.
	 */
	public boolean isDirty()
	{
		return m_isDirty;
	}

	/**
	 * @return the timestamp of the entity.
	 */
	public long getTimeStamp()
	{
		return m_timeStamp;
	}


	/**
	 * Sets the unique ID.
	 * @param value
	 */
	public void setUniqueId(String value)
	{
		m_uniqueId = value;
		
	} // end setUniqueId()

	
	/**
	 * Returns the unique ID of this object.
	 * @return the unique id.
	 */
	public String getUniqueId()
	{
		return m_uniqueId;
		
	} // end getUniqueId()


	/**
	 * Increments the count of entities referencing this object.
	 */
	public void incrementCount()
	{
		// Simple ignore.  Breeds are not used as pointers.
		
	} // end incrementCount()


	/**
	 * Decrements the count of entities reference to this object.
	 */
	public void decrementCount()
	{
		// simple ignore, breeds are not used as pointers.
		
	} // decrementCount()
	

	/**
	 * Gets how many other entities are referencing to this entity.
	 * @return how many referencing entities there are.
	 */
	public int getCount()
	{
		// simple return 0.  Since we are not referenced as a pointer.
		return 0;
		
	} // getCount

	
	/**
	 * Returns the name
	 * @return Returns the name.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Sets the name
	 * @param name The name to set.
	 */
	public void setName(String name)
	{
		m_isDirty = true;
		// trim() throws NullPointerException on a null name.
		m_name = name.trim();
	}
	
	
	/**
	 * Returns the memberId
	 * @return Returns the memberId.
	 */
	public String getMemberId()
	{
		return m_memberId;
	}

	/**
	 * Sets the memberId
	 * @param memberId The memberId to set.
	 */
	public void setMemberId(String memberId)
	{
		m_isDirty = true;
		m_memberId = memberId;
	}

	/**
	 * Returns the weaningPeriod
	 * @return Returns the weaningPeriod.
	 */
	public int getWeaningPeriod()
	{
		return m_weaningPeriod;
	}

	/**
	 * Sets the weaningPeriod
	 * @param weaningPeriod The weaningPeriod to set.
	 */
	public void setWeaningPeriod(int weaningPeriod)
	{
		m_isDirty = true;
		m_weaningPeriod = weaningPeriod;
	}

	/**
	 * Returns the yearlingPeriod
	 * @return Returns the yearlingPeriod.
	 */
	public int getYearlingPeriod()
	{
		return m_yearlingPeriod;
	}

	/**
	 * Sets the yearlingPeriod
	 * @param yearlingPeriod The yearlingPeriod to set.
	 */
	public void setYearlingPeriod(int yearlingPeriod)
	{
		m_isDirty = true;
		m_yearlingPeriod = yearlingPeriod;
	}
	
	/**
	 * Returns the gestationPeriod
	 * @return Returns the gestationPeriod.
	 */
	public int getGestationPeriod()
	{
		return m_gestationPeriod;
	}

	/**
	 * Sets the gestationPeriod
	 * @param gestationPeriod The gestationPeriod to set.
	 */
	public void setGestationPeriod(int gestationPeriod)
	{
		m_isDirty = true;
		m_gestationPeriod = gestationPeriod;
	}

	/**
	 * Returns the notes
	 * @return Returns the notes.
	 */
	public JournalEntry[] getNotes()
	{
		return m_notes;
	}

	/**
	 * Sets the notes
	 * @param notes The notes to set.
	 */
	public void setNotes(JournalEntry[] notes)
	{
		m_isDirty = true;
		m_notes = notes;
	}

	/**
	 * Returns the display name, which is the breed name.
	 * @return name.
	 */
	public String getDisplayName()
	{
		return m_name;
	}


	/**
	 * Returns the regNo1Name
	 * @return Returns the regNo1Name.
	 */
	public String getRegNo1Name()
	{
		return m_regNo1Name;
	}

	/**
	 * Sets the regNo1Name
	 * @param regNo1Name The regNo1Name to set.
	 */
	public void setRegNo1Name(String regNo1Name)
	{
		m_regNo1Name = regNo1Name;
		m_isDirty = true;
	}

	/**
	 * Returns the regNo2Name
	 * @return Returns the regNo2Name.
	 */
	public String getRegNo2Name()
	{
		return m_regNo2Name;
	}

	/**
	 * Sets the regNo2Name
	 * @param regNo2Name The regNo2Name to set.
	 */
	public void setRegNo2Name(String regNo2Name)
	{
		m_regNo2Name = regNo2Name;
		m_isDirty = true;
	}

	/**
	 * Returns the regNo3Name
	 * @return Returns the regNo3Name.
	 */
	public String getRegNo3Name()
	{
		return m_regNo3Name;
	}

	/**
	 * Sets the regNo3Name
	 * @param regNo3Name The regNo3Name to set.
	 */
	public void setRegNo3Name(String regNo3Name)
	{
		m_regNo3Name = regNo3Name;
		m_isDirty = true;
	}

	/**
	 * Returns the regNo4Name
	 * @return Returns the regNo4Name.
	 */
	public String getRegNo4Name()
	{
		return m_regNo4Name;
	}

	/**
	 * Sets the regNo4Name
	 * @param regNo4Name The regNo4Name to set.
	 */
	public void setRegNo4Name(String regNo4Name)
	{
		m_regNo4Name = regNo4Name;
		m_isDirty = true;
	}

	/**
	 * This method will copy the name from the PDA version into
	 * this object.
	 * @param breedPDA The object to read updates from.
	 */
	public void updateFromPDA( BreedPDA breedPDA )
	{		
		// copy the update.
		m_name = breedPDA.m_name;
		
		// Only the name is taken from the PDA copy. The member id, periods and notes stay as they
		// are.
		m_isDirty = true;
		
	} // end updateFromPDA()

	
	/**
	 * Breeds hold no references to remove; always returns false.
	 */
	public boolean removeReferences( String entityCategoryId, String entityId, String newId ) throws EntityValidationException
	{
		return false;
		
	} // end removeReferences()


	
	/**
	 * Reads in an object from the file.
	 * @param file the file to read from.
	 */
	public void readObject( DataStream file ) throws java.io.IOException
	{
		// Read in the identity, name and member id.
		m_uniqueId = file.readUTF();
		// Older files may name the manager class under a "ranchHand" package. Every occurrence of
		// that text is rewritten to "ranchManager" so that Class.forName can still resolve the
		// class after loading.
		m_purebredManagerClass = file.readUTF();
		m_purebredManagerClass = m_purebredManagerClass.replaceAll("ranchHand", "ranchManager");
		// This reads the stored reference count back into the field, although getCount always
		// reports 0 for breeds.
		m_referenceCount = file.readInt();
		m_name = file.readUTF();
		
		// Names are trimmed on load as well as in setName, so a name that was stored with padding
		// compares equal to the same name typed by hand.
		m_name = m_name.trim();
		
		m_memberId = file.readUTF();
		
		// Read Breed Defaults
		m_weaningPeriod    = file.readInt();
		m_yearlingPeriod   = file.readInt();
		m_gestationPeriod  = file.readInt();
		
		// Read Notes
		int notesLength = file.readInt();
		// The note count comes straight from the stream. A count of 0 gives an empty array, never
		// null, which keeps the loops in writeObject and addCalendarEventsForMonth working.
		m_notes = new JournalEntry[notesLength];
		for ( int i = 0;  i < notesLength;  i++ )
		{
			m_notes[i] = new JournalEntry();
			m_notes[i].readObject(file);
			
		} // end for() loop
		
		// Read Registration fields
		m_regNo1Name       = file.readUTF();
		m_regNo2Name       = file.readUTF();
		m_regNo3Name       = file.readUTF();
		m_regNo4Name       = file.readUTF();

		// This breed is not dirty 
		m_isDirty = false;
		
	} // end readObject()
	
	
	/**
	 * Writes out the contents for this object to the given file.
	 * @param file the file to write to.
	 */
	public void writeObject( DataStream file ) throws java.io.IOException
	{
		// Write out the identity, name and member id.
		file.writeUTF(m_uniqueId);
		// The write order mirrors readObject. A field added or moved here has to be added or moved
		// there at the same position.
		file.writeUTF(m_purebredManagerClass);
		file.writeInt(m_referenceCount);
		file.writeUTF(m_name);
		file.writeUTF(m_memberId);
		
		// Write Breed Defaults
		file.writeInt(m_weaningPeriod);
		file.writeInt(m_yearlingPeriod);
		file.writeInt(m_gestationPeriod);
		
		// Write Notes
		file.writeInt(m_notes.length);
		for ( int i = 0;  i < m_notes.length;  i++ )
		{
			m_notes[i].writeObject(file);
			
		} // end for() loop

		// Write Registration fields
		file.writeUTF(m_regNo1Name);
		file.writeUTF(m_regNo2Name);
		file.writeUTF(m_regNo3Name);
		file.writeUTF(m_regNo4Name);
		
		// This breed is not dirty
		m_isDirty = false;
		
	} // end writeObject();

	
	/**
	 * Cloning is not supported for breeds.
	 * @return null.
	 */
	public Entity cloneEntity()
	{
		return null;
		
	} // end CloneEntity

	/**
	 * Breeds keep no change history.
	 * @return always 0.
	 */
	public int getChangeCount(long lastSynchTimeStamp, String connectingDeviceId)
	{
		return 0;
	}

	
	/**
	 * Gets the class name on the purebred manager for this breed.
	 */
	public String getPurebredManagerClassName()
	{
		return m_purebredManagerClass;

	} // end getPurebredManagerClass()


	/**
	 * Sets the class name on the purebred manager for this breed.
	 */
	public void setPurebredManagerClassName( String className )
	{
		m_purebredManagerClass = className;
		m_isDirty = true;
		// Clearing the cached manager makes the next getPurebredManager call load the newly named
		// class.
		m_purebredManager = null;

	} // end setPurebredManagerClass()


	/**
	 * Gets the purebred manager for this breed.  The default is an instance
	 * of com.renriRo.ranchManager.ui.swine.purebred.DefaultPurebredManager
	 */
	public PurebredManager getPurebredManager()
	{
		try
		{
			if (m_purebredManager == null)
			{
				// The manager is created only once and then reused until
				// setPurebredManagerClassName clears it. This call needs a public no-argument
				// constructor on the named class.
				m_purebredManager = (PurebredManager)Class.forName(m_purebredManagerClass).newInstance();
			}	

			return m_purebredManager;
		}
		catch(java.lang.ClassCastException exc)
		{
			m_purebredManager = new DefaultPurebredManager();
			return m_purebredManager;
		}
		catch (java.lang.Throwable exc)
		{
			throw new RanchManagerSystemException(1008, "Failed to load class: " + m_purebredManagerClass);
			
		} // end catch
		
	} // end getPurebredManager()

	
	/**
	 * Breeds write no change history.
	 * @return always false.
	 */
	public boolean writeChangesXML( RMXMLFile file, long lastSynchTimeStamp, String connectingDeviceId )
			throws java.io.IOException
	{
		return false;

	} // end writeChangesXML()


	/**
	 * Breeds process no incoming changes.
	 * @return always false.
	 */
	public boolean processChangesXML( RMXMLFile file, String deviceType, String deviceId )
			throws java.io.IOException
	{
		return false;

	} // end processChangesXML()


	/**
	 * Breeds are not written as XML.
	 */
	public void writeXML( RMXMLFile file ) throws java.io.IOException
	{
	} // end writeXML()


	/**
	 * Breeds are not read from XML.
	 * @param attributes the attribute data.
	 */
	public void readXML( String attributes )
	{
		// Do nothing ... preprocessed
		
	} // end readXML()


	/**
	 * Breeds are not read from XML.
	 * @param file the file to read from.
	 */
	public void readXML( RMXMLFile file ) throws java.io.IOException
	{
	} // end readXML()
	
	
	/**
	 * Converts the contents of the previous version of this object into this one.
	 * @param source the previous version of this object used for conversion.
	 */
	public void convertFromPrevious( ParentEntity source )
	{	
		// Copy over the attributes from source. Make a local cast copy for direct access..
		Breed_v4 sourceBreed = (Breed_v4)source;
		
		// Read in the unique id and name.
		m_uniqueId = sourceBreed.m_uniqueId + "";
		m_name = sourceBreed.m_name;
		
		m_memberId = sourceBreed.m_memberId;
		
		// Convert the notes.
		int size = sourceBreed.m_notes.length;
		m_notes = new JournalEntry[size];
		for ( int i = 0; i < size; i++ )
		{
			m_notes[i] = new JournalEntry();
			// Each note is converted from its older form rather than copied as the same object.
			m_notes[i].convertFromPrevious(sourceBreed.m_notes[i]);
			
		} // end for() loop
		
		// Unlike readObject, this copies the manager class name without the "ranchHand" rewrite.
		m_purebredManagerClass = sourceBreed.m_purebredManagerClass;
				
		// Read Breed Defaults
		m_yearlingPeriod   = sourceBreed.m_yearlingPeriod;
		m_weaningPeriod    = sourceBreed.m_weaningPeriod;
		m_gestationPeriod  = sourceBreed.m_gestationPeriod;
		
		// Read Registration fields
		m_regNo1Name       = sourceBreed.m_regNo1Name;
		m_regNo2Name       = sourceBreed.m_regNo2Name;
		m_regNo3Name       = sourceBreed.m_regNo3Name;
		m_regNo4Name       = sourceBreed.m_regNo4Name;
	
	} // end convertFromPrevious()
	

	/**
	 * Breeds have no locations to write.
	 **/
	public void writeLocationsXML( RMXMLFile file ) throws java.io.IOException
	{
		return;
		
	} // end writeLocationsXML()
	

	/**
	 * Create the editor page for this breed through its purebred manager.
	 */
	public PurebredEditorPage createEditorPage()
	{
		return getPurebredManager().createEditorPage();
		
	} // end createEditorPage()
	

	/**
	 * Create the report segments for this breed through its purebred manager.
	 */
	public ReportSegment[] createReportSegments( SwineAnimal swine )
	{
		return getPurebredManager().createReportSegments(swine);
		
	} // end createReportSegments()
	

	/**
	 * Create the data holder for this breed.
	 */
	public PurebredData createPurebredData()
	{
		return getPurebredManager().createPurebredData();
		
	} // end createPurebredData()

	
	/**
	 * Increments the referenced count of any entities that this entity has references.
	 */
	public void incrementReferencedEntities()
	{
		// Ignore. Breed is not a pointer.
		
	} // end incrementReferencedEntities()


	/**
	 * Decrements the referenced count of any entities that this entity has references.
	 */
	public void decrementReferencedEntities()
	{
		// Ignore. Breed is not a pointer.
		
	} // end decrementReferencedEntities()


	/**
	 * Adds a calendar event for each note that falls in the given year and month.
	 * @param calendarEvents the holder to add the events to.
	 * @param year the year of the events.
	 * @param month the month of the events.
	 */
	public void addCalendarEventsForMonth(TransientEventHolder calendarEvents, int year, int month)
	{
		for ( int i = 0;  i < m_notes.length;  i++ )
		{
			// Check to see if we have a note that is in the current month and year.
			if(( m_notes[i].getDate().getYear() == year) && ( m_notes[i].getDate().getMonth() == month))
			{
				NoteCalendarEvent event = new NoteCalendarEvent(this, m_notes[i]); 
				 // Add note to calendar event holder.
				calendarEvents.add( event );
			}
		}
	}
	
	
} // end class
