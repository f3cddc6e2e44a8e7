package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.Identifiable;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class FencedLocation_v1 implements Identifiable, Serializable, RandomIOCapable
	{
	/**
	 * Constructor for the fenced location object.
	 */ 
	public FencedLocation_v1()
		{
		// The new id is taken at construction; readObject and setUniqueId overwrite it, so an
		// object loaded from disk keeps its stored id.
		super();
		
		/*
		 * Get a new unique id for this object.
		 */
		m_uniqueId = RanchManagerDataModel.getNextUniqueId();
		} /* FencedLocation_v1 */

	/**
	 * Method to set the parent location id for this fenced location object.
	 * 
	 * @param value - The location id to set into this object.
	 */
	public void setParentLocationId(long value)
		{
		// Unlike the other setters, this one does not mark the object dirty, and the parent id is
		// neither written nor read by the stream methods.
		m_locationId = value;
		} /* setParentLocationId */

	/**
	 * Method to get the name associated with this fenced location.
	 * @return
     */
	public String getName()
		{
		return (m_name);
		} /* getName */

	/**
	 * Method to set the name associated with this fenced location.
	 * 
	 * @param value - The value to set into the field.
	 */
	public void setName(String value)
		{
		m_name = value;
		m_isDirty = true;
		} /* setName */

	/**
	 * Method to get the percent capacity value
	 * associated with this fenced location.
	 * 
	 * @return String - Capacity value
     */
	public String getCapacity()
		{
		return (m_capacity);
		} /* getCapacity */

	/**
	 * Method to set the percent capacity value for this
	 * fenced location.
	 * 
	 * @param value - capacity value to be set.
	 */
	public void setCapacity(String value)
		{
		m_capacity = value;
		m_isDirty = true;
		} /* setCapacity */

	/**
	 * Method to get the description for this fenced location.
	 * 
	 * @return - String - The fenced location description
     */
	public String getDescription()
		{
		return (m_description);
		} /* getDescription */

	/**
	 * Method to set the description for this fenced location.
	 * 
	 * @param value - String value to be set.
	 */
	public void setDescription(String value)
		{
		m_description = value;
		m_isDirty = true;
		} /* setDescription */

	/**
	 * Method to get the location field of this fenced location
	 * object.
	 * 
	 * @return String - The location field.
     */
	public String getLocation()
		{
		return (m_location);
		} /* getLocation */

	/**
	 * Method to set the location field for this fenced 
	 * location.
	 * 
	 * @param value - The value to be set in the field.
	 */
	public void setLocation(String value)
		{
		m_location = value;
		m_isDirty = true;
		} /* setLocation */

	/**
	 * Method to get the size of this fenced location.
	 * 
	 * @return String - The size of this fenced location.
     */
	public String getSize()
		{
		return (m_size);
		} /* getSize */

	/**
	 * Method to get the type of this fenced location.
	 * 
	 * @return int - The fenced location type.
     */
	public int getType()
		{
		return (m_type);
		} /* getType */

	/**
	 * Method to set the size of this fenced location.
	 * 
	 * @param value - The fenced location size.
	 */
	public void setSize(String value)
		{
		m_size = value;
		m_isDirty = true;
		} /* setSize */

	/**
	 * Method to set the fenced location type.
	 * 
	 * @param value
	 */
	public void setType(int value)
		{
		m_type = value;
		m_isDirty = true;
		} /* setType */

	/*
	 * Getter for the water type field.
	 */
	public String getWaterType()
		{
		return (m_waterType);
		} /* getWaterType */

	/*
	 * Setter for the water type field.
	 */
	public void setWaterType(String value)
		{
		m_waterType = value;
		m_isDirty = true;
		} /* setWaterType */

	/*
	 * Setter and getter for the Natural feed field.
	 */
	public String getNaturalFeed()
		{
		return (m_naturalFeed);
		} /* getNaturalFeed */

	public void setNaturalFeed(String value)
		{
		m_naturalFeed = value;
		m_isDirty = true;
		} /* setNaturalFeed */

	/**
	 * Method to return an array of location events associated with this object.
	 * 
	 * 
	 * @return
     */
	public FencedLocationEvent_v1[] getFencedLocationEventData()
		{
		// The array is a fresh copy, so changing it does not change the stored events, although
		// the event objects themselves are shared.
		FencedLocationEvent_v1[] data = new FencedLocationEvent_v1[m_locationEventData.size()];
		
		m_locationEventData.copyInto(data);
		
		return (data);
		} /* getFencedLocationEventData */

	/**
	 * Method to associate a set of location events with this object.
	 * 
	 * @param value - The array of location event data to be set.
	 */
	public void setFencedLocationEventData(FencedLocationEvent_v1[] value)
		{
		// The incoming events are sorted in as they are added, so the caller's array order does
		// not matter; a null array throws NullPointerException.
		m_locationEventData = new SortedVector(value.length);
		for(int idx = 0; idx < value.length; idx++)
			{
			m_locationEventData.addSortedElement(value[idx]);
			} /* for */
		
		m_isDirty = true;
		} /* setFencedLocationEventData */

	/**
	 * Method to check if there are fields contained
	 * within this fenced location (types 0 and 3).
	 * @return
     */
	public boolean hasFields()
		{
		// Only types 0 and 3 are treated as holding fields; every other type value returns false.
		if(m_type == 0 || m_type == 3)
			return (true);
		else
			return (false);
		} /* hasFields */

	/**
	 * Method to return the journal entries collection associated with this fenced location.
	 * 
	 * @return
     */
	public JournalEntry_v1[] getNotes()
		{
		return (m_notes);
		} /* getNotes */

	/**
	 * Method to set a notes collection into this fenced location.
	 * 
	 * @param notes - The set of notes to be stored in this object.
	 */
	public void setNotes(JournalEntry_v1[] notes)
		{
		// The array is stored as given, so later changes the caller makes to it are seen here.
		m_isDirty = true;
		m_notes = notes;
		
		return;
		} /* setNotes */

	/**
	 * Method to create a deep copy of this FencedLocation_v1 object.
	 * 
	 * @return
	 */
	public FencedLocation_v1 cloneFencedLocation()
		{
		/*
		 * Build the new object and copy the local variables into it.
		 */
		FencedLocation_v1 clone = new FencedLocation_v1();
		// The clone keeps the source's unique id, replacing the new id taken in the constructor,
		// so equals() treats the clone and the original as the same location.
		clone.m_uniqueId = m_uniqueId;
		clone.m_referenceCount	= m_referenceCount;
		clone.m_name = m_name;
		clone.m_capacity = m_capacity;
		clone.m_description = m_description;
		clone.m_location = m_location;
		clone.m_size = m_size;
		clone.m_type = m_type;
		clone.m_waterType = m_waterType;
		clone.m_naturalFeed = m_naturalFeed;

		/*
		 * Process and replicate the notes from this object
		 * to the new copy.
		 */
		clone.m_notes	= new JournalEntry_v1[m_notes.length];
		for(int idx = 0; idx < m_notes.length; idx++)
			{
			// Each journal entry is cloned, so edits to the clone's notes do not reach the
			// original's notes.
			clone.m_notes[idx] = (JournalEntry_v1)m_notes[idx].cloneEntry();
			} /* for */
		
		/*
		 * Process and replicate the fenced location events.
		 */
		clone.m_locationEventData = new SortedVector(m_locationEventData.size());
		for(int idx = 0; idx < m_locationEventData.size(); idx++)
			{
			// Events are added with add rather than addSortedElement; this keeps the source order,
			// which is already sorted.
			clone.m_locationEventData.add(((FencedLocationEvent_v1)m_locationEventData.get(idx)).cloneFencedLocationEvent());
			} /* for */

		/*
		 * Process and replicate the residence AnimalRecords.
		 */
		clone.m_residentHistory = new SortedVector(m_residentHistory.size());
		for(int idx = 0; idx < m_residentHistory.size(); idx++)
			{
			Resident_v1 resident = ((Resident_v1)m_residentHistory.get(idx));
			Resident_v1 residenceClone = resident.cloneResident();
			clone.m_residentHistory.addSortedElement(residenceClone);
			
			// The clone's resident map starts empty, so it is rebuilt here from the cloned
			// residents and never points at the original's Resident objects.
			ArrayList<Resident_v1>animalHistory = (ArrayList<Resident_v1>)clone.m_residentMap.get(residenceClone.getResidentID());
			if(animalHistory != null)
				animalHistory.add(residenceClone);
			else
				{
				animalHistory = new ArrayList<Resident_v1>();
				
				animalHistory.add(residenceClone);
				
				clone.m_residentMap.put(residenceClone.getResidentID(), animalHistory);
				} /* else */
			} /* for */
		
		/*
		 * Process and replicate the Field objects.
		 */
		clone.m_fields = new SortedVector(m_fields.size());
		for(int idx = 0; idx < m_fields.size(); idx++)
			{
			clone.m_fields.add(((Field)m_fields.get(idx)).cloneField());
			} /* for */

		/*
		 * Set the location id value from this entry into the new clone.
		 */
		clone.m_locationId = m_locationId;
		// The dirty flag is copied as is, so a clone of an unsaved object is still marked as
		// needing a save.
		clone.m_isDirty = m_isDirty;
		
		return (clone);
		} /* cloneFencedLocation */

	/**
	 * Method to check if there are any resident animals within this fenced location.
	 * @return
     */
	public boolean hasResidents()
		{
		// This checks the whole resident history, so a location with any past resident counts as
		// having residents.
		if(m_residentHistory.size() > 0)
			return (true);
		else
			return (false);
		} /* hasResidents */

	/**
	 * Method to return the name of the fenced location object.
	 * @return
     */
	public String getDisplayName()
		{
		return (m_name);
		} /* getDisplayName */

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.Entity#addCalendarEventsForMonth(com.renriRo.ranchManager.data.model.TransientEventHolder, int, int)
	 * 
	 * This DataModelObject does not have any event data to report.
	 */
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month)
		{
		/*
		 * Fenced locations have no events to report from here.
		 */
		return;
		} /* addCalendarEventsForMonth */


	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#convertFromPrevious(com.renriRo.ranchManager.data.model.ParentEntity)
	 */
	public void convertFromPrevious(ParentEntity previousVersion)
		{
		/*
		 * Nothing needs to be done here so nothing is done here.
		 */
		return;
		} /* convertFromPrevious */

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#decrementReferencedEntities()
	 */
	public void decrementReferencedEntities()
		{
		/*
		 * Cycle and update the resident cache.
		 */
		for(int idx = 0; idx < m_residentHistory.size(); idx++)
			((Resident)m_residentHistory.get(idx)).decrementReferencedEntities();
		
		/*
		 * Cycle and update any locationEvent caches.
		 */
		for(int idx = 0; idx < m_locationEventData.size(); idx++)
			((FencedLocationEvent)m_locationEventData.get(idx)).decrementReferencedEntities();
		
		/*
		 * Cycle and update all field objects used by this fenced location.
		 */
		for(int idx = 0; idx < m_fields.size(); idx++)
			((Field)m_fields.get(idx)).decrementReferencedEntities();

		return;
		} /* decrementReferencedEntities */

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#incrementReferencedEntities()
	 */
	public void incrementReferencedEntities()
		{
		/*
		 * Cycle and update the resident cache.
		 */
		for(int idx = 0; idx < m_residentHistory.size(); idx++)
			((Resident)m_residentHistory.get(idx)).incrementReferencedEntities();
		
		/*
		 * Cycle and update any locationEvent caches.
		 */
		for(int idx = 0; idx < m_locationEventData.size(); idx++)
			((FencedLocationEvent)m_locationEventData.get(idx)).incrementReferencedEntities();
		
		/*
		 * Cycle and update all field objects used by this fenced location.
		 */
		for(int idx = 0; idx < m_fields.size(); idx++)
			((Field)m_fields.get(idx)).incrementReferencedEntities();

		return;
		} /* incrementReferencedEntities */

	/*
	 * Method to perform entity level integrity checks and throw 
	 * an exception if the entity isn't properly integrity checked out.
	 * 
	 * @see com.renriRo.ranchManager.data.model.ParentEntity#validateEntityInternal()
	 */
	public void validateEntityInternal() throws EntityValidationException
		{
		/*
		 * A fenced location object does not need any checks.
		 */
		return;
		} /* validateEntityInternal */


	/**
	 * Method to read the object data from a disk stream into the
	 * objects content.
	 * 
	 * @param file - The file system stream to read the data from.
	 * @throws IOException 
	 */
	public void readObject(DataStream file) throws IOException
		{
		/*
		 * Get the UniqueId for this fenced location.
		 */
		m_uniqueId = file.readLong();
		// The read order here must match the write order in writeObject field for field, since the
		// stream carries no field tags; adding or moving a field means changing both methods
		// together.
		m_referenceCount = file.readInt();
		
		/*
		 * Read in the fenced location specific information.
		 */
		m_name = file.readUTF();
		// Only the name is trimmed on read; the other strings are kept exactly as stored.
		m_name = m_name.trim();
		m_capacity = file.readUTF();
		m_description = file.readUTF();
		m_location = file.readUTF();
		m_size = file.readUTF();
		m_type = file.readInt();
		m_waterType = file.readUTF();
		m_naturalFeed = file.readUTF();
		
		/*
		 * Read the journal entries associated with this object.
		 */
		int notesSize = file.readInt();
		m_notes = new JournalEntry_v1[notesSize];
		for(int idx = 0; idx < notesSize; idx++)
			{
			m_notes[idx] = new JournalEntry_v1();
			
			m_notes[idx].readObject(file);
			} /* for */
		
		/*
		 * Read in the location event data for this fenced location.
		 */
		int locationEventDataSize = file.readInt();
		m_locationEventData = new SortedVector(locationEventDataSize);
		for(int idx = 0; idx < locationEventDataSize; idx++)
			{
			// The stream holds the event class name without the "_v1" suffix, which is appended
			// here before the class is loaded reflectively; writeObject writes getEventClassName()
			// for each event, so the two must stay in step or loading fails.
			String className = file.readUTF() + "_v1";
			try
				{
				FencedLocationEvent_v1 event = (FencedLocationEvent_v1)Class.forName(className).newInstance();
				
				/*
				 * Read the events specific contents.
				 */
				event.readObject(file);

				/*
				 * Add the event to this object.
				 */
				m_locationEventData.addSortedElement(event);
				} /* try */
			catch(Throwable exc)
				{
				// Any failure while loading or reading one event, including a failed cast to
				// FencedLocationEvent_v1, is reported as error 1009 naming the class, and the rest
				// of the stream is not read.
				throw new RanchManagerSystemException(1009,
									  "Could not load class: " + className);
				} /* catch */
			} /* for */

		/*
		 * Read in the residence history record.
		 */
		int residenceYearSize = file.readInt();
		// Residents and fields are added to the existing collections rather than fresh ones, so a
		// second readObject on the same object would keep the earlier entries alongside the new
		// ones.
		for(int idx = 0; idx < residenceYearSize; idx++)
			{
			Resident_v1 resident = new Resident_v1();
			
			resident.readObject(file);
			// Residents are appended in stream order rather than sorted in, and each one is also
			// filed under its resident id so that one id maps to every Resident record for that
			// animal.
			m_residentHistory.add(resident);
			ArrayList<Resident_v1>animalHistory = (ArrayList<Resident_v1>)m_residentMap.get(resident.getResidentID());
			if(animalHistory != null)
				animalHistory.add(resident);
			else
				{
				animalHistory = new ArrayList<Resident_v1>();
				
				animalHistory.add(resident);
				
				m_residentMap.put(resident.getResidentID(), animalHistory);
				} /* else */
			} /* for */

		/*
		 * Read in Field object data.
		 */
		int fieldsSize = file.readInt();
		for(int idx = 0; idx < fieldsSize; idx++)
			{
			Field field = new Field();
			
			field.readObject(file);
			// Fields are appended in stream order, so their order after a read is the order they
			// were written in.
			m_fields.add(field);
			} /* for */

		/*
		 * Clear the residence count cache.
		 */
		m_resCountCache.clear();
		
		/*
		 * Set the is dirty value to false.
		 */
		m_isDirty = false;
		
		return;
		} // readObject


	/**
	 * Method to save the fenced location data into a data stream.
	 * 
	 * @param file - The stream to write the data into.
	 * @throws IOException 
	 */
	public void writeObject(DataStream file) throws IOException
		{
		/*
		 * Write the UniqueId for this fenced location.
		 */
		file.writeLong(m_uniqueId);
		file.writeInt(m_referenceCount);
		
		file.writeUTF(m_name);
		file.writeUTF(m_capacity);
		file.writeUTF(m_description);
		file.writeUTF(m_location);
		file.writeUTF(m_size);
		file.writeInt(m_type);
		file.writeUTF(m_waterType);
		file.writeUTF(m_naturalFeed);
		// The notes count is written before the entries so that readObject can size its array
		// before reading them.
		file.writeInt(m_notes.length);
		
		/*
		 * Write out the journal entries.
		 */
		for(int idx = 0; idx < m_notes.length; idx++)
			m_notes[idx].writeObject(file);
		
		/*
		 * Write out the location events.
		 */
		file.writeInt(m_locationEventData.size());
		for(int idx = 0; idx < m_locationEventData.size(); idx++)
			{
			/*
			 * Write the object to the file include its class name.
			 */
			file.writeUTF(((FencedLocationEvent_v1)m_locationEventData.get(idx)).getEventClassName());
			((FencedLocationEvent_v1)m_locationEventData.get(idx)).writeObject(file);
			} /* for */

		/*
		 * Write out the residence history data.
		 */
		file.writeInt(m_residentHistory.size());
		for(int idx = 0; idx < m_residentHistory.size(); idx++)
			{
			Resident_v1 resident = (Resident_v1)m_residentHistory.get(idx);

			resident.writeObject(file);
			} /* for */
		
		/*
		 * Write out any field objects associated with this object.
		 */
		file.writeInt(m_fields.size());
		for(int idx = 0; idx < m_fields.size(); idx++)
			{
			Field field = (Field)m_fields.get(idx);
			
			field.writeObject(file);
			} /* for */
		
		/*
		 * Clear the dirty flag for this object.
		 */
		m_isDirty = false;
		
		return;
		} /* writeObject */


	/**
	 * Method to check if this object or any of its subobjects is dirty.
	 * 
	 * @return boolean - Returns true if the object is dirty.
	 */
	public boolean isDirty()
		{
		/*
		 * Check if this object is dirty.
		 */
		if(m_isDirty == true)
			return (true);
		
		/*
		 * Check if this object's residence histories are dirty.
		 */
		for(int idx = 0; idx < m_residentHistory.size(); idx++)
			if(((Resident)m_residentHistory.get(idx)).isDirty() == true)
				return (true);
		
		/*
		 * Check if this object's event objects are dirty.
		 */
		for(int idx = 0; idx < m_locationEventData.size(); idx++)
			if(((FencedLocationEvent)m_locationEventData.get(idx)).isDirty() == true)
				return (true);
		
		/*
		 * Check all sub fields and their objects.
		 */
		for(int idx = 0; idx < m_fields.size(); idx++)
			if(((Field)m_fields.get(idx)).isDirty() == true)
				return (true);
		
		// Every path that reaches here has m_isDirty false, so this returns false.
		return (m_isDirty);
		} /* isDirty */
	
	
	public void setUniqueId(long value)
		{
		m_uniqueId = value;
		} /* setUniqueId */

	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.Identifiable#getUniqueId()
	 */
	public String getUniqueId()
		{
		// The numeric id is returned as its decimal text, for example 42 gives "42".
		return ("" + m_uniqueId);
		} /* getUniqueId */


	/**
	 * Method to return the name of the output in the simple
	 * string format we desire.
	 */
	@Override
	public String toString()
		{
		return (m_name);
		} /* toString */


	/**
	 * Method to determine if two objects of this class are, in
	 * fact, equivalent.
	 * 
	 * @param targetObject - The object we are comparing ourselves to.
	 * @return boolean - true if the objects are equal.
	 */
	@Override
	public boolean equals(Object targetObject)
		{
		// Any non-matching type, including null, fails the cast and falls into the catch,
		// returning false. hashCode is not overridden, so equal objects can hash differently.
		try
			{
			/*
			 * Cast the target object down to this class.
			 */
			FencedLocation_v1 targetLoc = (FencedLocation_v1)targetObject;
			
			/*
			 * Check if they are the same object by comparing
			 * the object's unique IDs.
			 */
			if(targetLoc.m_uniqueId == m_uniqueId)
				return (true);
			else
				return (false);
			} /* try */
		catch(Throwable exc)
			{
			/*
			 * Cast failed so they can't be the same.
			 */
			return (false);
			} /* catch */
		} /* equals */
	

	/**
	 * Internal use data section.
	 */
	/*
	 * Unique Object Identifier variable.
	 */
	protected long m_uniqueId = -1;
	
	/*
	 * Object reference count .
	 */
	protected int m_referenceCount = 0;
	
	/*
	 * String value assigned as the name of this fenced location.
	 */
	protected String m_name = "";

	/*
	 * String value assigned as the size of this fenced location.
	 */
	protected String m_size = "";
	
	/*
	 * Value assigned as the type of this fenced location.
	 */
	protected int m_type = 0;
	
	/*
	 * String value placed as the fenced location's location.
	 */
	protected String m_location = "";
	
	/**
	 * String value placed as this fenced location's description.
	 */
	protected String m_description = "";
	
	/**
	 * String value placed as this fenced location's water type value.
	 */
	protected String m_waterType = "";
	
	/**
	 * String value placed as this fenced location's natural feed value.
	 */
	protected String m_naturalFeed = "";
	
	/**
	 * String value storing this fencedLocation's percent capacity value.
	 */
	protected String m_capacity = "";
	
	/**
	 * Journal entries associated with these location records.
	 */
	protected JournalEntry_v1 m_notes[] = new JournalEntry_v1[0];
	
	/**
	 * The sorted vector containing the location event data for this FenceLocation data object;
	 */
	protected SortedVector m_locationEventData = new SortedVector();
	
	/*
	 * The sorted vector that contains the residence data which 
	 * reports the residents that have resided within this 
	 * fenced location.
	 */
	protected SortedVector m_residentHistory = new SortedVector();

	/*
	 * The Field objects contained in this fenced location.
	 */
	protected SortedVector m_fields = new SortedVector();
	
	/*
	 * Object IsDirty flag.
	 */
	private boolean m_isDirty = true;
	
	/**
	 * m_residentMap is a hashtable that returns a list of Resident objects
	 * associated with any given resident id.  It is filled during reading
	 * and cloning.
	 */
	private Hashtable m_residentMap = new Hashtable();
	
	
	/**
	 * Location ID of the parent location object.  This value is
	 * set by the parent object.
	 */
	long m_locationId = -1;
	
	/**
	 * Residence count cache, cleared whenever the object is read.
	 */
	private Hashtable m_resCountCache = new Hashtable();

   
	}
