/*
 * Holds one owner record (names, contact strings including a website, a Brand, a color,
 * tag-location codes, a managed flag, premise IDs and journal notes) with a dirty flag raised by
 * most field setters. readObject and writeObject share one fixed field order over a DataStream,
 * with the website as the last field. convertFromPrevious fills the record from an Owner_v4,
 * keeping its premise IDs and starting the website empty. cloneEntity produces a standalone copy,
 * rebuilding the brand and notes through their own clone methods.
 */
package com.renriRo.ranchManager.data.owner;

import com.renriRo.ranchManager.data.conduit.owner.OwnerPDA;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.util.Date;

public class Owner_v5 implements ParentEntity {

	public Object getAttributeValue(int columnID, int currentYear) {
		return null;
	}

	/**
	 * Returns exactly what getDisplayName returns: the business name when it is non-empty,
	 * otherwise the person name.
	 */
	public String getUniqueDisplayName() {
		return getDisplayName();
	}
	
	/**
	 * Stamps the current time in milliseconds and fetches the "OwnerCategory" category from the
	 * model singleton. The id stays -1 until setUniqueId or readObject assigns it.
	 */
	public Owner_v5() {
		Date currentDate = new Date();
		m_timeStamp = currentDate.getTime();
		m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
	}
	
	/**
	 * Presets the id, so a later setUniqueId has no effect unless this id was -1. cloneEntity uses
	 * this constructor to carry the source id across.
	 */
	public Owner_v5(long uniqueId) {
		m_uniqueId = uniqueId;
		Date currentDate = new Date();
		m_timeStamp = currentDate.getTime();
		m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
}


	public int getColor() {
		return m_color;
	}

	public void setColor(int color) {
		m_isDirty = true;
		m_color = color;
	}
	
	public Brand getBrand() {
		return m_brand;
	}
	
	public void setBrand(Brand brand) {
		m_isDirty = true;
		m_brand = brand;
	}
	
	/**
	 * Decimal text of the id; for example, 42 gives "42", and an unassigned owner gives "-1".
	 */
	public String getUniqueId() {
	    return ("" + m_uniqueId);
	}

	/**
	 * Write-once guard: only an id still at -1 is replaced. For example, new
	 * Owner_v5(7).setUniqueId(9) leaves 7.
	 */
	public void setUniqueId(long value) {
		if (m_uniqueId == -1) {
			m_uniqueId = value;
		}
    }

    public void setLocalPremiseID(String value) {
    	m_localPremiseID = value;
    	m_isDirty = true;
    }
    
    public String getLocalPremiseID() {
  	    return (m_localPremiseID);
    }
    public void setFederalPremiseID(String value) {
    	m_federalPremiseID = value;
    	m_isDirty = true;
    }
    
    public String getFederalPremiseID() {
  	    return (m_federalPremiseID);
    }
    public void incrementCount() {
    }
    
    public void decrementCount () {
    }
    
    public int getCount() {
    	return (0);
    }

	/**
	 * A null or empty business name falls back to m_name; for example, business "" and name "Jo"
	 * give "Jo". Trimming in setBusinessName makes an all-blank business name fall back as well.
	 */
	public String getDisplayName() {
		if (m_businessName != null && !m_businessName.equals("")) {
			return m_businessName;
		} else {
			return m_name;
		}
	}
	
	public void validateEntityInternal() throws EntityValidationException {
	}
	
	public String getName() {
		return m_name;
	}

	/**
	 * Stores the trimmed name; for example, " Jo " becomes "Jo", matching the trim applied in
	 * readObject.
	 */
	public void setName(String name) {
		m_isDirty = true;
		m_name = name.trim();
	}

	public String getBusinessName() {
		return m_businessName;
	}

	public void setBusinessName(String businessName) {
		m_isDirty = true;
		m_businessName = businessName.trim();
	}

	public String getAddress1() {
		return m_address1;
	}

	public void setAddress1(String address1) {
		m_isDirty = true;
		m_address1 = address1;
	}
	
	public String getEmail() {
		return m_email;
	}

	public void setEmail(String email) {
		m_isDirty = true;
		m_email = email;
	}

	public String getWebsite() {
		return m_website;
	}

	/**
	 * Stored as given, without trimming, unlike the name setters.
	 */
	public void setWebsite(String value) {
		m_website = value;
		m_isDirty = true;
	}

	public String getPhone() {
		return m_phone;
	}

	public void setPhone(String phone) {
		m_isDirty = true;
		m_phone = phone;
	}
	
	public String getFax() {
		return m_fax;
	}

	public void setFax(String fax) {
		m_isDirty = true;
		m_fax = fax;
	}


	public String getAddress2() {
		return m_address2;
	}

	public void setAddress2(String address2) {
		m_isDirty = true;
		m_address2 = address2;
	}

	public int getPlasticTagLocation() {
		return m_plasticTagLocation;
	}
	public void setPlasticTagLocation(int value) {
		m_plasticTagLocation = value;
	}
	public int getMetalTagLocation() {
		return m_metalTagLocation;
	}
	public void setMetalTagLocation(int value) {
		m_metalTagLocation = value;
	}
	public int getTattooLocation() {
		return m_tattooLocation;
	}
	public void setTattooLocation(int value) {
		m_tattooLocation = value;
	}
	public int getUpcLocation() {
		return m_upcLocation;
	}
	public void setUpcLocation(int value) {
		m_upcLocation = value;
	}
	
	/**
	 * writeObject persists m_isManaged as stored, so owner 0 keeps whatever setManaged last wrote
	 * even though this always reports it as managed.
	 */
	public boolean isManaged() {
		// The owner with id 0 is always managed
		if (m_uniqueId == 0) {
			return true;
		}
		return m_isManaged;
	}
	
	
	public void setManaged(boolean value) {
		m_isDirty = true;
		m_isManaged = value;
	}
	
	public EntityTypeManager getEntityTypeManager() {
		return m_entityTypeManager;
	}
	
	/**
	 * Downcasts, so any EntityTypeManager that is not an OwnerTypeManager throws
	 * ClassCastException.
	 */
	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
		m_entityTypeManager = (OwnerTypeManager)entityTypeManager;
	}

    public boolean isDirty() {
		return m_isDirty;
	}
    
    public long getTimeStamp() {
    	return m_timeStamp;
    }
    
	public JournalEntry_v1[] getNotes() {
		return m_notes;
	}
	
	public void setNotes(JournalEntry_v1[] notes) {
		m_notes = notes;
	}

	/**
	 * Reads in exactly the order writeObject writes: id, color, brand, seven strings, notes, four
	 * tag locations, managed flag, the local and federal premise IDs, then the website. The time
	 * stamp, type manager and category are not stored and keep their constructor values. Clearing
	 * the dirty flag marks the object as matching the stream.
	 */
	public void readObject(DataStream file) throws IOException
	{
		m_uniqueId = file.readLong();
		m_color = file.readInt();

		m_brand = new Brand();
		m_brand.readObject(file);

		m_name = file.readUTF();
		m_name = m_name.trim();
		m_businessName = file.readUTF();
		m_businessName = m_businessName.trim();
		m_address1 = file.readUTF();
		m_address2 = file.readUTF();
		m_phone = file.readUTF();
		m_fax = file.readUTF();
		m_email = file.readUTF();
		
		// The count precedes the entries. Zero yields an empty array, and each JournalEntry_v1
		// then reads its own bytes.
		int notesSize = file.readInt();
		m_notes = new JournalEntry_v1[notesSize];
		for (int idx = 0; idx < notesSize; idx++) {
			m_notes[idx] = new JournalEntry_v1();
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
	 * Must stay field-for-field in step with readObject; the website is written last. m_brand and
	 * every note must be non-null here. Afterwards the record counts as saved.
	 */
	@Override
	public void writeObject(DataStream file) throws IOException
	{
		file.writeLong(m_uniqueId);
		file.writeInt(m_color);
		
		m_brand.writeObject(file);
		
		file.writeUTF(m_name);
		file.writeUTF(m_businessName);
		file.writeUTF(m_address1);
		file.writeUTF(m_address2);
		file.writeUTF(m_phone);
		file.writeUTF(m_fax);
		file.writeUTF(m_email);
		file.writeInt(m_notes.length);
		for (int idx = 0; idx < m_notes.length; idx++) {
			m_notes[idx].writeObject(file);
		}

		file.writeInt(m_plasticTagLocation);
		file.writeInt(m_metalTagLocation);
		file.writeInt(m_tattooLocation);
		file.writeInt(m_upcLocation);

		file.writeBoolean(m_isManaged);
		file.writeUTF(m_localPremiseID);
		file.writeUTF(m_federalPremiseID);
		file.writeUTF(m_website);
		m_isDirty = false;
	}

        
        /**
         * Copies only the name, business name and managed flag from the OwnerPDA, without the
         * trimming the setters apply, and marks the record dirty.
         */
        public void updateFromPDA(OwnerPDA ownerPDA)
        {
        	m_name = ownerPDA.m_name;
        	m_businessName = ownerPDA.m_businessName;
        	m_isManaged = ownerPDA.m_isManaged;
        	m_isDirty = true;
        }

		@Override
		public void clearChangeHistory() {
		}
		@Override
		public int getChangeCount(long synchStamp, String deviceId) {
			return 0;
		}

		/**
		 * Starts from the id constructor, whose fresh time stamp and category are then overwritten
		 * with this owner's values. Strings and the type manager and category are assigned by
		 * reference. The brand and each note are rebuilt through cloneBrand and cloneEntry, so
		 * editing the clone's notes array does not touch this one. The dirty flag is copied, so a
		 * clean owner yields a clean clone.
		 */
		@Override
		public Entity cloneEntity() {
			Owner_v5 clone = new Owner_v5(m_uniqueId);
			
			clone.m_color = m_color;
			clone.m_brand = (Brand)m_brand.cloneBrand();
			clone.m_name = m_name;
			clone.m_businessName = m_businessName;
			clone.m_address1 = m_address1;
			clone.m_address2 = m_address2;
			clone.m_phone = m_phone;
			clone.m_fax = m_fax;
			clone.m_email = m_email;
			clone.m_notes = new JournalEntry_v1[m_notes.length];
			for (int idx = 0; idx < m_notes.length; idx++) {
				clone.m_notes[idx] = (JournalEntry_v1)m_notes[idx].cloneEntry();
			}
			clone.m_isDirty = m_isDirty;
			clone.m_timeStamp = m_timeStamp;
			clone.m_entityTypeManager = m_entityTypeManager;
			clone.m_ownerCategory  = m_ownerCategory;
			clone.m_plasticTagLocation = m_plasticTagLocation;
			clone.m_metalTagLocation = m_metalTagLocation;
			clone.m_tattooLocation = m_tattooLocation;
			clone.m_upcLocation = m_upcLocation;
			clone.m_isManaged = m_isManaged;
			clone.m_localPremiseID = m_localPremiseID;
			clone.m_federalPremiseID = m_federalPremiseID;
			clone.m_website = m_website;
			
			return clone;
		}

		
		/**
		 * The argument must be an Owner_v4, or the cast throws ClassCastException. The brand and
		 * notes go through their clone methods, and both premise IDs carry over while the website
		 * starts empty. Managed comes from isManaged(), so a source with id 0 stores true. The
		 * result is marked dirty and gets a fresh OwnerTypeManager.
		 */
		@Override
		public void convertFromPrevious(ParentEntity previousVersion) {
			Owner_v4 previousOwnerVersion = (Owner_v4)previousVersion;
			m_uniqueId				= previousOwnerVersion.m_uniqueId;
			m_color 				= previousOwnerVersion.getColor();
			m_brand 				= (Brand)previousOwnerVersion.getBrand().cloneBrand();
			m_name 					= previousOwnerVersion.getName();
			m_businessName 			= previousOwnerVersion.getBusinessName();
			m_address1 				= previousOwnerVersion.getAddress1();
			m_address2 				= previousOwnerVersion.getAddress2();
			m_phone 				= previousOwnerVersion.getPhone();
			m_fax 					= previousOwnerVersion.getFax();
			m_email 				= previousOwnerVersion.getEmail();
			JournalEntry_v1[] previousNotes = previousOwnerVersion.getNotes();
			m_notes = new JournalEntry_v1[previousNotes.length];
			for (int idx = 0; idx < previousNotes.length; idx++) {
				m_notes[idx] = (JournalEntry_v1)previousNotes[idx].cloneEntry();
			}
			m_isManaged = previousOwnerVersion.isManaged();
			m_plasticTagLocation	= previousOwnerVersion.getPlasticTagLocation();
			m_metalTagLocation		= previousOwnerVersion.getMetalTagLocation();
			m_tattooLocation		= previousOwnerVersion.getTattooLocation();
			m_upcLocation			= previousOwnerVersion.getUpcLocation();
			m_federalPremiseID		= previousOwnerVersion.getFederalPremiseID();
			m_localPremiseID		= previousOwnerVersion.getLocalPremiseID();
			m_website				= "";
			m_isDirty = true;
			m_entityTypeManager = new OwnerTypeManager();
		}

		@Override
		public void decrementReferencedEntities() {
		}

		@Override
		public void incrementReferencedEntities() {
		}

		@Override
		public void addCalendarEventsForMonth(TransientEventHolder transientEvents, int year, int month) {
		}

		@Override
		public void readXML(RMXMLFile inputFile) throws IOException {
		}

		@Override
		public void readXML(String tagData) {
		}

		@Override
		public void writeXML(RMXMLFile outputFile) throws IOException {
		}

		@Override
		public void pushDisplayNameChangeRecord() {
		}

		@Override
		public boolean removeReferences(String objectClassName, String objectID, String newObjectID) {
			return false;
		}

		@Override
		public boolean processChangesXML(RMXMLFile inputFile, String objectClassName, String objectID) throws IOException {
			return false;
		}

		@Override
		public boolean writeChangesXML(RMXMLFile outputFile, long timeStamp, String targetDeviceID) throws IOException {
			return false;
		}

	/**
	 * Package-private fields, readable directly by other classes in this package.
	 */
	long 		m_uniqueId 				= 	-1L;
	int m_referenceCount			= 	0;
	int m_color 					= 	-1;

	/**
	 * A default Brand exists from construction, so writeObject and cloneEntity can use it before
	 * any brand is set.
	 */
	Brand m_brand 					= 	new Brand();

	String m_name 					=	"";
	String m_businessName 			= 	"";
	String m_address1 				= 	"";
	String m_address2 				= 	"";
	String m_phone 					= 	"";
	String m_fax 					= 	"";
	String m_email 					=	"";
	int 	m_plasticTagLocation	= -1;
	int 	m_metalTagLocation		= -1;
	int 	m_tattooLocation		= -1;
	int 	m_upcLocation			= -1;
	boolean	m_isManaged			= false;
	String	m_localPremiseID	= "";
	String	m_federalPremiseID	= "";
	String	m_website			= "";
	/**
	 * Empty array rather than null, so the length loops in writeObject and cloneEntity work on a
	 * fresh owner.
	 */
	JournalEntry_v1[]  m_notes 		=	new JournalEntry_v1[0];
	/**
	 * True at construction, so a new owner counts as unsaved until read or written.
	 */
	private boolean m_isDirty			= true;
	private	long	m_timeStamp			= 0;
	private OwnerTypeManager  m_entityTypeManager	=	null;
	private DataCategory m_ownerCategory		= 	null;
}
