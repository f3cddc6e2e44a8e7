package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

/**
 * Stream-only representation of a beef animal used during format upgrades; readObject and
 * writeObject must list the fields in exactly the same order and types, since the stream carries
 * no field names.
 */
public class BeefAnimal_v4 implements ParentEntity
	{

	public BeefAnimal_v4()
		{
		java.util.Date currentDate = new java.util.Date();
		// Records the creation time in milliseconds since the epoch; getTimeStamp returns 0 and
		// does not expose this value.
		m_timeStamp = currentDate.getTime();
		}

	/**
	 * Get an attribute value
	 * @param col
	 * @param year
	 * @return null, not implemented
	 */
	public Object getAttributeValue(final int col, final int year) {
		return null;

	}

	public void addCalendarEventsForMonth(final TransientEventHolder holder, final int year, final int month)
		{
		// no event to show
		}

	/**
	 * Clone an entity
	 * Not implemented, returns null
	 */
	@Override
	public Entity cloneEntity()
		{

		return null;
		}

	@Override
	public void decrementReferencedEntities()
		{
		}

	@Override
	public void incrementReferencedEntities()
		{
		}

	/**
	 * Get the display name
	 * Not implemented, returns null
	 * @return display name
	 */
	@Override
	public String getDisplayName()
		{
		return null;
		}

	/**
	 * Get the unique display name
	 * Not implemented, returns null
	 * @return display name
	 */
	@Override
	public String getUniqueDisplayName()
		{
		return null;

		}

	/**
	 * Read the object from stream stored in latest version
	 */
	@Override
	public void readObject(
			final DataStream file)
			throws IOException
		{

		// Read the purebred data class
		String purebredDataClassName = file.readUTF();
		// Stored class names may carry the "ranchHand" package segment, so every occurrence is
		// rewritten to "ranchManager" before the class is looked up.
		purebredDataClassName = purebredDataClassName.replaceAll("ranchHand",
				"ranchManager");

		// The class name is read first but the purebred object is built only after m_pureBread,
		// because its data follows that flag in the stream.
		m_uniqueId = file.readLong();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();

		m_brisketTag = file.readUTF();
		m_tattoo = file.readUTF();
		m_upcCode = file.readUTF();
		m_plasticEarTag = file.readUTF();
		m_metalEarTag = file.readUTF();
		m_name = file.readUTF();
		m_breed = file.readLong();
		m_birthDate = new Date();
		m_birthDate.readObject(file);
		m_birthWeight = file.readUTF();
		m_status = file.readInt();

		// Read the notes
		int idx;
		int sizeValue = file.readInt();
		// The count comes straight from the stream; a negative value makes the array allocation
		// throw NegativeArraySizeException, and zero gives an empty array.
		m_notes = new JournalEntry_v1[sizeValue];
		for (idx = 0; idx < sizeValue; ++idx)
			{
			m_notes[idx] = new JournalEntry_v1();
			m_notes[idx].readObject(file);
			}

		m_gender = file.readInt();
		m_birthEase = file.readUTF();
		m_horns = file.readInt();

		// read the sale information
		sizeValue = file.readInt();
		// Same sized-list layout as the notes: an int count followed by that many SaleInfo
		// records.
		m_saleInfo = new SaleInfo[sizeValue];
		for (idx = 0; idx < sizeValue; ++idx)
			{
			m_saleInfo[idx] = new SaleInfo();
			m_saleInfo[idx].readObject(file);
			}

		m_ownerId = file.readLong();
		m_damId = file.readLong();
		m_sireId = file.readLong();
		m_imageFile = file.readUTF();
		m_pureBread = file.readBoolean();

		try
			{
			// The class is loaded without running its static initializers and must be a
			// PurebredData subtype with a no-argument constructor; any failure, including a wrong
			// type, is turned into system error 1002 naming the class.
			m_pureBreadData = Class.forName(
					purebredDataClassName,
					false,
					BeefAnimal_v4.class.getClassLoader())
					.asSubclass(PurebredData.class).newInstance();
			}
		catch (final Throwable exc)
			{

			// Generate exception and forward to the system
			throw new RanchManagerSystemException(
					1002,
					"Could not load class: " + purebredDataClassName);
			}

		// The purebred data reads its own fields, so it consumes an unknown number of bytes before
		// the death date.
		m_pureBreadData.readObject(file);
		m_deathDate = new Date();
		m_deathDate.readObject(file);
		m_description = file.readUTF();
		m_raised = file.readBoolean();

		// A freshly read object matches its stored form, so it starts clean.
		m_isDirty = false;

		}

	/**
	 * Set the unique id to value
	 * @param value
	 */
	@Override
	public void setUniqueId(final String value)
		{
		// Not Implemented
		}

	/**
	 * Get the unique id for the entity
	 * @return
	 */
	@Override
	public String getUniqueId()
		{
		// Not implemented
		return null;
		}

	/**
	 * Write the locations in xml
	 * Not implemented
	 */
	public void writeLocationsXML(final RMXMLFile xml)
			throws IOException
		{

		}

	/**
	 * Read an xml file
	 * @param xml
	 */
	@Override
	public void readXML(final RMXMLFile xml)
			throws IOException
		{
		// Not implemented
		}

	/**
	 * Read a xml file from a string
	 * @param in
	 */
	@Override
	public void readXML(final String in)
		{
		// Not implemented

		}

	/**
	 * Write the object in xml to outFile
	 * @param outFile
	 * @throws IOException
	 */
	@Override
	public void writeXML(final RMXMLFile outFile)
			throws IOException
		{
		// Not implemented

		}

	/**
	 * Write the object to the stream
	 */
	@Override
	public void writeObject(
			final DataStream file)
			throws IOException
		{

		// m_pureBreadData starts as an empty DefaultPurebredData, so a freshly constructed animal
		// can be written too.
		file.writeUTF(m_pureBreadData.getClass().getName());
		file.writeLong(m_uniqueId);
		file.writeBoolean(m_markAnimal);
		file.writeUTF(m_displayName);

		file.writeUTF(m_brisketTag);
		file.writeUTF(m_tattoo);
		file.writeUTF(m_upcCode);
		file.writeUTF(m_plasticEarTag);
		file.writeUTF(m_metalEarTag);
		file.writeUTF(m_name);
		file.writeLong(m_breed);
		m_birthDate.writeObject(file);
		file.writeUTF(m_birthWeight);
		file.writeInt(m_status);

		int idx;
		// The count is written before the elements so readObject can size its array; every element
		// must be non-null.
		file.writeInt(m_notes.length);
		for (idx = 0; idx < m_notes.length; ++idx)
			{
			m_notes[idx].writeObject(file);
			}

		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);

		file.writeInt(m_saleInfo.length);
		for (idx = 0; idx < m_saleInfo.length; ++idx)
			{
			m_saleInfo[idx].writeObject(file);
			}

		file.writeLong(m_ownerId);
		file.writeLong(m_damId);
		file.writeLong(m_sireId);
		file.writeUTF(m_imageFile);
		file.writeBoolean(m_pureBread);

		m_pureBreadData.writeObject(file);
		m_deathDate.writeObject(file);
		file.writeUTF(m_description);
		file.writeBoolean(m_raised);

		// After a write the in-memory state matches the stream.
		m_isDirty = false;
		}

	/**
	 * Push the display name change record list
	 * Not implemented
	 */
	public void pushDisplayNameChangeRecord()
		{

		}

	/**
	 * Validate the object
	 * @throws EntityValidationException
	 */
	@Override
	public void validateEntityInternal()
			throws EntityValidationException
		{

		}

	/**
	 * Remove references to the entity with deletedUniqueId in
	 * categoryId replacing with replacementId
	 * @param categoryId
	 * @param deletedUniqueId
	 * @param replacementId
	 * @return false, not implemented
	 * @throws EntityValidationException
	 */
	@Override
	public boolean removeReferences(
			final String categoryId,
			final String deletedUniqueId,
			final String replacementId)
			throws EntityValidationException
		{
		return false;

		}

	/**
	 * Process the changes in the xml
	 * @param inXml
	 * @param incomingDeviceId
	 * @param objectUniqueId
	 * @return false, not implemented
	 */
	public boolean processChangesXML(
			final RMXMLFile inXml,
			final String incomingDeviceId,
			final String objectUniqueId)
			throws IOException
		{
		return false;

		}

	/**
	 * Write the changes to this entity
	 * @param outXml
	 * @param syncTimeStampValue
	 * @param deviceId
	 * @return false, not implemented
	 * @throws IOException
	 */
	public boolean writeChangesXML(
			final RMXMLFile outXml,
			final long syncTimeStampValue,
			final String deviceId)
			throws IOException
		{
		return false;

		}

	/**
	 * Clear the change history for the last update counter
	 */
	@Override
	public void clearChangeHistory()
		{
		}

	/**
	 * return the number of changes; not implemented
	 * @return
	 */
	public int getChangeCount(
			final long syncTimeStampValue,
			final String deviceId)
		{
		return 0;
		}

	/**
	 * Get the time stamp; not implemented
	 * @return
	 */
	@Override
	public long getTimeStamp()
		{

		return 0;
		}

	// ********************** Fields are written to file ************************** //

	long m_uniqueId = -1L;
	/**
	 * These fields are written to the stream in the order used by writeObject, not the order
	 * declared here.
	 */
	boolean m_markAnimal = false;
	String m_displayName = "";
	String m_brisketTag = "";
	String m_tattoo = "";
	String m_upcCode = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
	String m_name = "";
	long m_breed = -1L;
	Date m_birthDate = new Date();
	String m_birthWeight = ""; // Allow for blank weight
	/**
	 * The default status code is 2; what that code means is defined outside this class.
	 */
	int m_status = BeefAnimalStatus.LIVE;
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	int m_gender = 0;
	String m_birthEase = "";
	int m_horns = 0;
	SaleInfo[] m_saleInfo = new SaleInfo[0];

	// Allow for unknown owner ie. -1
	long m_ownerId = -1L;

	// Allow for unknown parents
	long m_damId = -1L;
	long m_sireId = -1L;
	boolean m_pureBread = false;
	PurebredData m_pureBreadData = new DefaultPurebredData();
	String m_imageFile = "";

	// Not written to the stream
	boolean m_markForSale = false;

	Date m_deathDate = new Date();
	String m_description = "";
	boolean m_raised = true; // true if raise here, false if not

	// ******************End of fields to write to file ***************** //

	// creation time of the object
	private long m_timeStamp = 0;

	private boolean m_isDirty = true;
	private BeefAnimalTypeManager m_entityTypeManager = null;

	/**
	 * Set the type manager for the object
	 * Not implemented
	 * @param typeManager
	 */
	@Override
	public void setEntityTypeManager(final EntityTypeManager typeManager)
		{

		}

	/**
	 * Get the entity type manager for the object
	 * Not implemented, returns null
	 * @return
	 */
	@Override
	public EntityTypeManager getEntityTypeManager()
		{

		return null;
		}

	/**
	 * Convert the version information in previousVersion to this object.
	 * @param previousVersion
	 */
	@Override
	public void convertFromPrevious(final ParentEntity previousVersion)
		{
		// Throws ClassCastException if the previous entity is not a BeefAnimal_v3.
		final BeefAnimal_v3 previous = (BeefAnimal_v3) previousVersion;
		m_uniqueId = previous.m_uniqueId;
		m_markAnimal = previous.m_markAnimal;
		m_displayName = previous.m_displayName;
		m_brisketTag = previous.m_brisketTag;
		m_tattoo = previous.m_tattoo;

		m_upcCode = previous.m_upcCode;
		m_plasticEarTag = previous.m_plasticEarTag;
		m_metalEarTag = previous.m_metalEarTag;
		m_name = previous.m_name;
		m_breed = previous.m_breed;
		// The date is cloned so the two versions do not share a mutable Date.
		m_birthDate = previous.m_birthDate.cloneDate();

		m_birthWeight = previous.m_birthWeight;
		m_status = previous.m_status;

		// The reference string object can be copied
		m_notes = new JournalEntry_v1[previous.m_notes.length];
		// Only the array is new; the JournalEntry_v1 objects themselves are shared with the
		// previous version.
		for (int idx = 0, size = previous.m_notes.length; idx < size; ++idx)
			{
			m_notes[idx] = previous.m_notes[idx];
			}

		m_gender = previous.m_gender;
		m_birthEase = previous.m_birthEase;
		m_saleInfo = previous.m_saleInfo.clone();
		m_ownerId = previous.m_ownerId;
		m_deathDate = previous.m_deathDate.cloneDate();
		m_horns = previous.m_horns;
		m_damId = previous.m_damId;
		m_sireId = previous.m_sireId;
		m_imageFile = previous.m_imageFile;
		m_pureBread = previous.m_pureBread;

		// The purebred data object is cloned
		m_pureBreadData = previous.m_pureBreadData.clonePurebredData();

		m_raised = previous.m_raised;
		m_markForSale = previous.m_markForSale;
		m_description = previous.m_description;

		// Tag the object as dirty
		m_isDirty = true;

		// give the object an available type manager
		m_entityTypeManager = new BeefAnimalTypeManager();
		}

	@Override
	public boolean isDirty()
		{

		// Always reports clean, whatever m_isDirty holds.
		return false;
		}

	

	/**
	 * Old versions are only read for conversion and are never referenced, so the count stays 0.
	 */
	public void decrementCount()
	{
	}

	public int getCount()
	{
		return 0;
	}

	public void incrementCount()
	{
	}
}
