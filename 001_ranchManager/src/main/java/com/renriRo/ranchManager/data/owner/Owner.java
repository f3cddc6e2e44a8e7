/*
 * Holds one owner record (names, contact fields, brand, tag and tattoo locations, premise IDs and
 * a list of dated journal notes) and keeps it in step across devices. Most setters that change a
 * value push an ElementChangeRecord into m_changeHistory and mark the owner dirty. Note removals
 * become list change records in setNotes, while note inserts and updates are recorded when
 * writeObject serialises the notes. writeChangesXML turns the history from a synch stamp onward
 * into XML, and processChangesXML applies another device's records using merge decisions from
 * ChangeHistory. The readObject/writeObject pair and the readXML/writeXML pair must each keep the
 * same field order and attribute names.
 */
package com.renriRo.ranchManager.data.owner;

import com.renriRo.ranchManager.data.conduit.owner.OwnerPDA;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class to capture Owner data within the Ranch Manager HandHeld.
 *
 */

public class Owner implements ParentEntity {

    /*******************************************************************************
     * INSTANCE ATTRIBUTES
     ******************************************************************************/

    private String m_uniqueId = "-1";
    private int m_referenceCount = 0;
    /**
     * -1 is the value a new owner starts with; the four location fields below start with the same
     * value.
     */
    private int m_color = -1;
    /**
     * Starts as an empty Brand, so a new owner's getBrand returns a Brand rather than null.
     */
    private Brand m_brand = new Brand();
    private String m_name = "";
    private String m_businessName = "";
    private String m_address1 = "";
    private String m_address2 = "";
    private String m_phone = "";
    private String m_fax = "";
    private String m_email = "";
    private int m_plasticTagLocation = -1;
    private int m_metalTagLocation = -1;
    private int m_tattooLocation = -1;
    private int m_upcLocation = -1;
    /**
     * Read through isManaged(), which overrides this flag for the owner whose ID is "0".
     */
    private boolean m_isManaged = false;
    private String m_localPremiseID = "";
    private String m_federalPremiseID = "";
    private String m_website = "";
    /**
     * Starts as an empty array rather than null, so loops over m_notes and length checks work on a
     * new owner.
     */
    private JournalEntry[] m_notes = new JournalEntry[0];
    
    /**
     * Package-visible log of ElementChangeRecord and ListElementChangeRecord entries. It is
     * serialised with the owner and drives both writeChangesXML and the merge decisions in
     * processChangesXML.
     */
    ChangeHistory m_changeHistory = new ChangeHistory();
    /**
     * Starts true, so a freshly built owner counts as changed until readObject or writeObject
     * clears it.
     */
    private boolean m_isDirty = true;
    /**
     * Creation time in milliseconds, set by both constructors and copied by cloneEntity;
     * readObject and readXML leave it as it was.
     */
    private long m_timeStamp = 0;
    
    /**
     * Null after either constructor; it is set through setEntityTypeManager or by
     * convertFromPrevious.
     */
    private OwnerTypeManager m_entityTypeManager = null;
    /**
     * Looked up from the data model in each constructor; the reference count methods below fetch
     * the category again instead of using this field.
     */
    private DataCategory m_ownerCategory = null;

    
/*******************************************************************************
 * CONSTRUCTORS
 ******************************************************************************/
    public Owner() {

        Date currentDate = new Date();
        m_timeStamp = currentDate.getTime();

        // Building any Owner therefore needs RanchManagerDataModel.getInstance() to be usable and
        // to hold the "OwnerCategory" category.
        m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");

    } /* end of constructor Owner() */

    /**
     * Builds an owner with a known ID. Once the ID is no longer "-1", later setUniqueId calls
     * leave it unchanged.
     */
    public Owner(String uniqueId) {
        
        m_uniqueId = uniqueId;

        Date currentDate = new Date();
        m_timeStamp = currentDate.getTime();
        
        m_ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");

    } /* end of constructor Owner(...) */


/*******************************************************************************
 * PUBLIC METHODS
 ******************************************************************************/

    /*
     * Var = color.
     */
    public int getColor() {
        return m_color;
    }
    
    public void setColor(int color) {
        // Returning early on an equal value keeps the change history free of records that would
        // resend an unchanged color.
        if (m_color == color) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_color"));
        m_isDirty = true;
        m_color = color;
    }

    /*
     * Var = Brand.
     */
    public Brand getBrand() {
        return m_brand;
    }
    
    public void setBrand(Brand brand) {
        // Unlike the other setters there is no equality check, so every call pushes an m_brand
        // record, even when the same Brand is passed again.
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_brand"));
        m_isDirty = true;
        m_brand = brand;
    }

    /*
     * Var = Unique Id.
     * Only an owner without an ID ("-1") accepts a new one.
     */
    public String getUniqueId() {
        return m_uniqueId;
    }
   
    public void setUniqueId(String value) {
        
        // Example: a new owner holding "-1" takes "12"; a later call with "15" is ignored and the
        // ID stays "12". No change record is pushed for the ID.
        if (m_uniqueId.equals("-1")) {
            m_uniqueId = value;
        }
        
    }
    
    /*
     * Var = Local Premise ID.
     */
    public void setLocalPremiseID(String value) {
        if (m_localPremiseID.equals(value)) return;
    	// Each record is keyed by the current m_uniqueId, so an edit made while the ID is still
    	// "-1" is recorded under "-1".
    	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_localPremiseID"));
        m_localPremiseID = value;
    	m_isDirty = true;
    }
    
    public String getLocalPremiseID() {
        return m_localPremiseID;
    }
    
    /*
     * Var = Federal Premise ID.
     */
    public void setFederalPremiseID(String value) {
        if (m_federalPremiseID.equals(value)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_federalPremiseID"));
        m_federalPremiseID = value;
        m_isDirty = true;
    }
    
    public String getFederalPremiseID() {
        return m_federalPremiseID;
    }
    
    /*
     * Increment reference count
     */
    public void incrementCount() {
    	// The count lives in the OwnerCategory, keyed by m_uniqueId, not in m_referenceCount, so
    	// counting only lines up once the owner's ID is assigned.
    	RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").incrementEntityRefCount(m_uniqueId);
    }
    
    /*
     * Decrement reference count
     */
    public void decrementCount() {
    	RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").decrementEntityRefCount(m_uniqueId);
    }
    
    /*
     * Return reference count
     */
    public int getCount() {
    	// The category's count is narrowed to int with a cast.
    	return (int)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getEntityRefCount(m_uniqueId);
    }

    /*
     * Var = Display Name. 
     * Returns the business name, or the name when no business name is set.
     */
	public String getDisplayName() {
        
        // Example: name "X" with business name "" gives "X"; with business name "Y" it gives "Y".
        // A null business name also falls back to the name.
        if (m_businessName == null || m_businessName.equals("")) {
            return m_name;
        }
        else {
            return m_businessName;
        }
        
    }	
	
    /*
     * Function determined if the object has been properly initialized and all required fields
     * populated.
     */
    public void validateEntityInternal() throws EntityValidationException {
    	
    	// Performs no checks, so validation never throws for an owner.
    	return;
    	
    } // end of validateEntityInternal

    /*
     * Var = Name.
     */
	public String getName() {
		return m_name;
	}
	
    public void pushDisplayNameChangeRecord() {
        // Records an m_name change without altering the name, so the next writeChangesXML that
        // covers this record's stamp sends the current m_name value.
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_name"));
        m_isDirty = true;
    	
    }
    
    public void setName(String name) {
        // The comparison uses the untrimmed argument against the stored trimmed name: setting "
        // Red  " when m_name is "Red" still pushes a record and stores "Red" again.
        if (m_name.equals(name)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_name"));
        m_isDirty = true;
		m_name = name.trim();
	}

	/*
	 * Var = Business Name.
	 */
    public String getBusinessName() {
        return m_businessName;
    }
    
    public void setBusinessName(String businessName) {
        // Follows the same trimming rule as setName, so padding alone still produces a change
        // record.
        if (m_businessName.equals(businessName)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_businessName"));
        m_isDirty = true;
		m_businessName = businessName.trim();
    }

    /*
     * Var = Address Line 1
     */
    public String getAddress1() {
        return m_address1;
    }
    
    public void setAddress1(String address1) {
        if (m_address1.equals(address1)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_address1"));
        m_isDirty = true;
        // The address, email, phone, fax and website setters store the value as given, without
        // trimming; processChangesXML trims these same fields when it applies incoming changes.
        m_address1 = address1;
    }

	/*
	 * Var = Email.
	 */
    public String getEmail() {
        return m_email;
    }
    
    public void setEmail(String email) {
        if (m_email.equals(email)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_email"));
        m_isDirty = true;
        m_email = email;
    }

    /*
     * Var = Website
     */
    public void setWebsite(String value) {
        if (m_website.equals(value)) return;
    	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_website"));
        m_website = value;
    	m_isDirty = true;
    }
    
    public String getWebsite() {
        return m_website;
    }
    
    /*
     * Var = Phone.
     */
    public String getPhone() {
        return m_phone;
    }
    
    public void setPhone(String phone) {
        if (m_phone.equals(phone)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_phone"));
        m_isDirty = true;
        m_phone = phone;
    }

    /*
     * Var = Fax.
     */
    public String getFax() {
        return m_fax;
    }
    
    public void setFax(String fax) {
        if (m_fax.equals(fax)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_fax"));
        m_isDirty = true;
        m_fax = fax;
    }

    /*
     * Var = Address Line 2
     */
    public String getAddress2() {
        return m_address2;
    }
    
    public void setAddress2(String address2) {
        if (m_address2.equals(address2)) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_address2"));
        m_isDirty = true;
        m_address2 = address2;
    }

    /*
     * Var = Plastic Tag Location
     */
    public int getPlasticTagLocation() {
        return m_plasticTagLocation;
    }
    
    public void setPlasticTagLocation(int value) {
        if (m_plasticTagLocation == value) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_plasticTagLocation"));
        m_isDirty = true;
        m_plasticTagLocation = value;
    }

    /*
     * Var = Metal Tag Location
     */
    public int getMetalTagLocation() {
        return m_metalTagLocation;
    }
    
    public void setMetalTagLocation(int value) {
        if (m_metalTagLocation == value) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_metalTagLocation"));
        m_isDirty = true;
        m_metalTagLocation = value;
    }

    /*
     * Var = Tattoo Location
     */
    public int getTattooLocation() {
        return m_tattooLocation;
    }
    
    public void setTattooLocation(int value) {
        if (m_tattooLocation == value) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_tattooLocation"));
        m_isDirty = true;
        m_tattooLocation = value;
    }

    /*
     * Var = UPC Location
     */
    public int getUpcLocation() {
        return m_upcLocation;
    }
    
    public void setUpcLocation(int value) {
        if (m_upcLocation == value) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_upcLocation"));
        m_isDirty = true;
        m_upcLocation = value;
    }

    /*
     * Boolean determining if this owner is the managing owner
     */
    public boolean isManaged() {
    	if (m_uniqueId.equals("0")) return true; // The owner with ID "0" is always treated as managed.
    	return m_isManaged;
    }

    /**
     * This stores the flag for any ID, but isManaged ignores it for ID "0". writeXML and
     * writeChangesXML send isManaged(), so owner "0" is sent as managed even while m_isManaged is
     * false.
     */
    public void setManaged(boolean value) {
        if (m_isManaged == value) return;
        m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId,"m_isManaged"));
        m_isDirty = true;
    	m_isManaged = value;
    }

    /*
     * Var = Note List
     */
    public JournalEntry[] getNotes() {
        return m_notes;
    }
    
    public void setNotes(JournalEntry[] notes) {
    	
    	// Every old note missing from the new array is a removal, also when another note was added
    	// in the same edit.
    	if (m_notes.length > 0) {
    		for (int idx = 0; idx < m_notes.length; idx++) {
    			boolean found = false;
    			// Notes are matched by unique ID only, so a kept note with edited text is not a
    			// removal here. Example: old [A,B], new [B,C] pushes one delete for A; C is
    			// recorded later by writeObject if its ID is still "-1".
    			for (int idx1 = 0; idx1 < notes.length; idx1++){
    				if (m_notes[idx].getUniqueId().equals(notes[idx1].getUniqueId())) {
    					found = true;
    					break;
    				}
    			}
    			if (!found) {
                	// The note's date, as text, is the description carried by the delete record.
                	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,"m_notes",
                			m_notes[idx].getUniqueId(),
                			ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,
                			m_notes[idx].getDate().toString()));
    			}
    		}
    	}
        // Dirty is set even when nothing was removed, and the caller's array is stored directly
        // rather than copied.
        m_isDirty = true;
        m_notes = notes;
    }
    
    public EntityTypeManager getEntityTypeManager() {
    	// The field is typed OwnerTypeManager and setEntityTypeManager casts on entry, so passing
    	// any other EntityTypeManager throws ClassCastException.
    	return (EntityTypeManager)m_entityTypeManager;
    }
    public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
    	m_entityTypeManager = (OwnerTypeManager)entityTypeManager;
    }
    
    /*
     * returns if object has changes since record was read in.
     */
    public boolean isDirty() {
    	return m_isDirty;
    }
    
    public long getTimeStamp() {
    	return m_timeStamp;
    }
    
    public void readObject(DataStream file) throws IOException
    {
        // Reads fields in exactly the order writeObject writes them. Adding or moving a field
        // needs the same change in both methods, or the stream no longer lines up.
        m_uniqueId = file.readUTF();
        m_color = file.readInt();
        m_brand = new Brand();
        m_brand.readObject(file);
        m_name = file.readUTF();
        // Names are trimmed on load, matching the trimming in setName and setBusinessName; the
        // other strings are kept as read.
        m_name = m_name.trim();
        m_businessName = file.readUTF();
        m_businessName = m_businessName.trim();
        m_address1 = file.readUTF();
        m_address2 = file.readUTF();
        m_phone = file.readUTF();
        m_fax = file.readUTF();
        m_email = file.readUTF();
        
        // The note count comes before the notes, so the array is sized before any note is read.
        int notesSize = file.readInt();
        m_notes = new JournalEntry[notesSize];
        for (int idx = 0; idx < notesSize; idx++) {
            m_notes[idx] = new JournalEntry();
            m_notes[idx].readObject(file);
            
            // While reading the model, give any note with an already seen ID a new ID.
            if (DataModel.READING_MODEL) {
            	// DataModel.WORKING_HASH is static, so the SCAT_NOTES table gathers note IDs
            	// across every readObject call made while READING_MODEL is set, not just this
            	// owner's notes; it is created on first use.
            	if (DataModel.WORKING_HASH.get("SCAT_NOTES") == null)
            		DataModel.WORKING_HASH.put("SCAT_NOTES",new Hashtable<String,String>());
            	if (((Hashtable<String,String>)DataModel.WORKING_HASH.get("SCAT_NOTES")).get(m_notes[idx].getUniqueId()) == null) {
                	((Hashtable<String,String>)DataModel.WORKING_HASH.get("SCAT_NOTES")).put(m_notes[idx].getUniqueId(),"true");
                } else {
                    // Example: if two owners both hold note "40", the one read second gets the
                    // next SCAT_NOTES ID. Marking it dirty and setting INPLACE_UPDATES flags the
                    // loaded data as changed in place.
                    m_notes[idx].setUniqueId(RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES"));
                    m_isDirty = true;
                    DataModel.INPLACE_UPDATES = true;
                    // The exception is thrown and caught only so that LogService.error receives an
                    // exception object for the duplicate.
                    try {
                        throw new Exception();
                    } catch (Throwable exc) {
                        LogService.error(this, exc, "DUPLICATE ID FOUND!");
                    }
                }
            }
            
        }
        
        // These fields follow the notes in the stream, so the note loop must consume exactly
        // notesSize entries first.
        m_plasticTagLocation = file.readInt();
        m_metalTagLocation = file.readInt();
        m_tattooLocation = file.readInt();
        m_upcLocation = file.readInt();

        m_isManaged = file.readBoolean();
        m_localPremiseID = file.readUTF();
        m_federalPremiseID = file.readUTF();
        m_website = file.readUTF();

        // The change history is replaced, not merged, so any records pushed before the read are
        // discarded.
        m_changeHistory = new ChangeHistory();
        m_changeHistory.readObject(file);
        
        // Cleared last, which also clears the dirty flag set for a renumbered note above, leaving
        // DataModel.INPLACE_UPDATES as the remaining mark of that change.
        m_isDirty = false;
        
    }

    public void writeObject(DataStream file) throws IOException {
        
        // The write order must match readObject field for field.
        file.writeUTF(m_uniqueId);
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
        	// A Journal Entry with a unique ID of -1 is recorded as an insert once written.
        	boolean insertChangeHist = false;
        	// A note still holding "-1" has not been given an ID yet.
        	if (m_notes[idx].getUniqueId().equals("-1")) {
        		insertChangeHist = true;
        	}
        	// otherwise a dirty entry is recorded as an update.
        	else if (m_notes[idx].isDirty()) {
               	// Update records are pushed only for notes that already have an ID and report
               	// isDirty().
               	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,"m_notes",
               			m_notes[idx].getUniqueId(),
               			ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,
               			m_notes[idx].getDate().toString()));
        	}
            // The insert record is pushed after the note is written, so it carries whatever ID the
            // note holds once its writeObject has run.
            m_notes[idx].writeObject(file);
        	if (insertChangeHist) {
               	m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId,"m_notes",
               			m_notes[idx].getUniqueId(),
               			ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,
               			m_notes[idx].getDate().toString()));
        	}
        }

        file.writeInt(m_plasticTagLocation);
        file.writeInt(m_metalTagLocation);
        file.writeInt(m_tattooLocation);
        file.writeInt(m_upcLocation);
        
        file.writeBoolean(m_isManaged);
        file.writeUTF(m_localPremiseID);
        file.writeUTF(m_federalPremiseID);
        file.writeUTF(m_website);
        
        // The history is written after the note loop, so the insert and update records pushed
        // above are saved in this same write.
        m_changeHistory.writeObject(file);
        
        // Cleared after writing, so isDirty reports changes made since the last read or write.
        m_isDirty = false;

    }

    public void writeXML(RMXMLFile file) throws IOException {
        
        // The attribute names here are the keys readXML looks up, so renaming one needs the same
        // change in both methods.
        file.writeStartToken("Owner");

        // Begin Writing Token Attributes
        file.writeAttrStart();
        
        file.writeAttribute("m_uniqueId",m_uniqueId);
        file.writeAttribute("m_color",m_color);
        file.writeAttribute("m_brand",m_brand);
        file.writeAttribute("m_name",m_name);
        file.writeAttribute("m_businessName",m_businessName);
        file.writeAttribute("m_address1",m_address1);
        file.writeAttribute("m_address2",m_address2);
        file.writeAttribute("m_phone",m_phone);
        file.writeAttribute("m_fax",m_fax);
        file.writeAttribute("m_email",m_email);
        file.writeAttribute("m_plasticTagLocation",m_plasticTagLocation);
        file.writeAttribute("m_metalTagLocation",m_metalTagLocation);
        file.writeAttribute("m_tattooLocation",m_tattooLocation);
        file.writeAttribute("m_upcLocation",m_upcLocation);
        // Uses isManaged() rather than m_isManaged, so owner "0" is written as managed; readXML
        // stores whatever it finds into m_isManaged.
        file.writeAttribute("m_isManaged",isManaged());
        file.writeAttribute("m_localPremiseID",m_localPremiseID);
        file.writeAttribute("m_federalPremiseID",m_federalPremiseID);
        file.writeAttribute("m_website",m_website);
        
        file.writeAttrEnd();
        // End Writing Token Attributes
            
        file.writeList("m_notes",m_notes);
        
        file.writeEndToken("Owner");

    } // end of writeXML(...)

    
    public void readXML(RMXMLFile file) throws IOException {
        // Unlike readObject, this does not trim names, does not rebuild the change history and
        // does not change m_isDirty or the timestamp.
        String attributes = file.readAttributes();
        m_uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
        m_color = RMXMLFile.getIntAttribute(attributes, "m_color");
        // m_brand is passed in for RMXMLFile.getAttribute to fill; the field itself is not
        // reassigned.
        RMXMLFile.getAttribute(attributes, "m_brand", m_brand);
        m_name = RMXMLFile.getStringAttribute(attributes, "m_name");
        m_businessName = RMXMLFile.getStringAttribute(attributes, "m_businessName");
        m_address1 = RMXMLFile.getStringAttribute(attributes, "m_address1");
        m_address2 = RMXMLFile.getStringAttribute(attributes, "m_address2");
        m_phone = RMXMLFile.getStringAttribute(attributes, "m_phone");
        m_fax = RMXMLFile.getStringAttribute(attributes, "m_fax");
        m_email = RMXMLFile.getStringAttribute(attributes, "m_email");
        m_plasticTagLocation = RMXMLFile.getIntAttribute(attributes, "m_plasticTagLocation");
        m_metalTagLocation = RMXMLFile.getIntAttribute(attributes, "m_metalTagLocation");
        m_tattooLocation = RMXMLFile.getIntAttribute(attributes, "m_tattooLocation");
        m_upcLocation = RMXMLFile.getIntAttribute(attributes, "m_upcLocation");
        m_isManaged = RMXMLFile.getBooleanAttribute(attributes, "m_isManaged");
        m_localPremiseID = RMXMLFile.getStringAttribute(attributes, "m_localPremiseID");
        m_federalPremiseID = RMXMLFile.getStringAttribute(attributes, "m_federalPremiseID");
        m_website = RMXMLFile.getStringAttribute(attributes, "m_website");

        // The list count sizes the notes array before each JournalEntry reads its own element.
        int count = file.readThroughListCount();
        m_notes = new JournalEntry[count];
        for (int idx = 0; idx < count; idx++) {
            m_notes[idx] = new JournalEntry();
            m_notes[idx].readXML(file);
        }

        // Reading through the closing Owner token leaves the file positioned after this owner for
        // the next reader.
        file.readThrough("Owner");

    } // end of readXML(...)
    
    /**
     * This overload ignores its argument and leaves the owner unchanged.
     */
    public void readXML(String data) { return; }

    @Override
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {

    	try {
            // Determine which changes should be written.
            Vector<EntityChangeRecord> changes = m_changeHistory.getChanges(synchStamp,targetDevice);
            
            // ChangeHistory selects the records for this synch stamp and target device.
            file.writeStartToken("Owner");

            // Begin Writing Token Attributes
            file.writeAttrStart();
            // m_changeCount tells the receiving processChangesXML how many EntityChangeRecord
            // elements to loop over.
            file.writeAttribute("m_changeCount",changes.size());
            file.writeAttrEnd();
            // End Writing Token Attributes
                
            for (int idx = 0; idx < changes.size(); idx++) {
            	EntityChangeRecord changeRecord = changes.elementAt(idx);
            	// Only records stamped at or after synchStamp are written. Each becomes an
            	// EntityChangeRecord holding the record's own attributes followed by a Value
            	// element.
            	if (changeRecord.getSynchIndexStamp() >= synchStamp) {
                    file.writeStartToken("EntityChangeRecord");
                    changeRecord.writeAttributesXML(file);
                    file.writeStartToken("Value");
            		// Write an Element Change Record
            		if (changeRecord.getRecordType() == 0) {
                        // Record type 0 is an element change. The Value holds the attribute's
                        // value at write time, not at the time the record was pushed, so several
                        // records for one attribute all send the same latest value.
                        if (changeRecord.getAttributeId().equals("m_color")) {
                            file.writeAttribute("m_color",m_color);
                        } else if (changeRecord.getAttributeId().equals("m_brand")) {
                            file.writeAttribute("m_brand",m_brand);
                        } else if (changeRecord.getAttributeId().equals("m_name")) {
                            file.writeAttribute("m_name",m_name);
                        } else if (changeRecord.getAttributeId().equals("m_businessName")) {
                            file.writeAttribute("m_businessName",m_businessName);
                        } else if (changeRecord.getAttributeId().equals("m_address1")) {
                            file.writeAttribute("m_address1",m_address1);
                        } else if (changeRecord.getAttributeId().equals("m_address2")) {
                            file.writeAttribute("m_address2",m_address2);
                        } else if (changeRecord.getAttributeId().equals("m_phone")) {
                            file.writeAttribute("m_phone",m_phone);
                        } else if (changeRecord.getAttributeId().equals("m_fax")) {
                            file.writeAttribute("m_fax",m_fax);
                        } else if (changeRecord.getAttributeId().equals("m_email")) {
                            file.writeAttribute("m_email",m_email);
                        } else if (changeRecord.getAttributeId().equals("m_plasticTagLocation")) {
                            file.writeAttribute("m_plasticTagLocation",m_plasticTagLocation);
                        } else if (changeRecord.getAttributeId().equals("m_metalTagLocation")) {
                            file.writeAttribute("m_metalTagLocation",m_metalTagLocation);
                        } else if (changeRecord.getAttributeId().equals("m_tattooLocation")) {
                            file.writeAttribute("m_tattooLocation",m_tattooLocation);
                        } else if (changeRecord.getAttributeId().equals("m_upcLocation")) {
                            file.writeAttribute("m_upcLocation",m_upcLocation);
                        } else if (changeRecord.getAttributeId().equals("m_isManaged")) {
                            file.writeAttribute("m_isManaged",isManaged());
                        } else if (changeRecord.getAttributeId().equals("m_localPremiseID")) {
                            file.writeAttribute("m_localPremiseID",m_localPremiseID);
                        } else if (changeRecord.getAttributeId().equals("m_federalPremiseID")) {
                            file.writeAttribute("m_federalPremiseID",m_federalPremiseID);
                        } else if (changeRecord.getAttributeId().equals("m_website")) {
                            file.writeAttribute("m_website",m_website);
                        }
                    // Write a List Change Record
                    } else {
                    	// For list records only m_notes is handled. Delete records get an empty
                    	// Value because the receiver takes the note ID from the record attributes.
                    	// Insert and update records carry the whole note, and a note that is no
                    	// longer present also yields an empty Value.
                    	if (changeRecord.getAttributeId().equals("m_notes")) {
                        	if (((ListElementChangeRecord)changeRecord).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
                                JournalEntry note = getNoteById(((ListElementChangeRecord)changeRecord).getUniqueId());
                                if (note != null) {
                                    note.writeXML(file);
                                }
                        	}
                        }
                	}
            		file.writeEndToken("Value");
                    file.writeEndToken("EntityChangeRecord");
            	}
            }
            
            file.writeEndToken("Owner");
            
        	// Any Throwable, including an IOException from the file, is shown in an error dialog
        	// and reported as false instead of being thrown.
        	return true;
    	} catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            return false;
    	}
    	
    } // end of writeChangesXML(...)

    @Override
    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
        
    	try {
        
            // The owner is marked dirty before any change is read, so even a message with zero
            // changes leaves it dirty.
            m_isDirty = true;
            
            String attributes = file.readAttributes();
            // The count written by the sender's writeChangesXML; the loop expects that many
            // EntityChangeRecord elements before the closing Owner token.
            int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");
            
            for (int changeIdx = 0; changeIdx < changeCount; changeIdx++) {
                
                // readToNext skips ahead to the next EntityChangeRecord, so anything between
                // records is passed over.
                file.readToNext("EntityChangeRecord");

                attributes = file.readAttributes();
                
                int changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
                long synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
                String attributeId = RMXMLFile.getStringAttribute(attributes, "m_attributeId");
                
                // PROCESSING AN ELEMENT CHANGE
                if (changeRecordType == 0) {
                    
                    // The merge decision is computed before the master pushes its own record
                    // below, so that new record cannot affect this decision.
                    ChangeHistoryMergeDecision decision =
                        m_changeHistory.getElementMergeDecision(synchIndexStamp,m_uniqueId,attributeId);
                    
                    // readThrough returns the Value element's text, which the branches below parse
                    // with the RMXMLFile attribute getters.
                    String value = file.readThrough("Value");
                    
                    // If this is the master instance, we still make an entry of this
                    // updated attribute into the change history.
                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                        // The master's copy of the record is tagged with the sending device.
                        ElementChangeRecord cr = new ElementChangeRecord(m_uniqueId,attributeId);
                    	cr.setDeviceId(incomingDevice);
                        m_changeHistory.pushChange(cr);
                    }

                    // Each branch parses the incoming value and warns only when the decision is
                    // MERGE_ACTION_WARN_AND_ACCEPT and the value actually differs. It then assigns
                    // the value whatever the decision code is. An attribute ID not listed here is
                    // read and dropped.
                    if (attributeId.equals("m_color")) {
                        int newValue = RMXMLFile.getIntAttribute(value, "m_color");
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                        	(m_color != newValue)) {
                        	RanchManagerDataModel.sendAttributeOverwriteMessage(
                        			getUniqueDisplayName() + " from " + incomingObjectId,"Color",
                        			incomingDevice,decision.impactedDeviceId);
                        }    
                        m_color = newValue;
                    } else if (attributeId.equals("m_brand")) {
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)) {
                        	RanchManagerDataModel.sendAttributeOverwriteMessage(
                        			getUniqueDisplayName() + " from " + incomingObjectId,"Brand",
                        			incomingDevice,decision.impactedDeviceId);
                        }    
                        // newValue is the same object as m_brand, so any change getAttribute makes
                        // to newValue is made to m_brand itself. The brand warning is sent without
                        // comparing the old and new values.
                        Brand newValue = m_brand;
                    	RMXMLFile.getAttribute(value, "m_brand", newValue);
                    } else if (attributeId.equals("m_name")) {
                        // Incoming strings are trimmed before the comparison, so "Red " from the
                        // sender equals a stored "Red" and triggers no warning.
                        String newValue = RMXMLFile.getStringAttribute(value, "m_name").trim();
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                        	(!m_name.equals(newValue))) {
                           	RanchManagerDataModel
                        		.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
                        		                               "Name",incomingDevice,decision.impactedDeviceId);
                        	
                        }    
                        m_name = newValue;
                    } else if (attributeId.equals("m_businessName")) {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_businessName").trim();
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            	(!m_businessName.equals(newValue))) {
                               	RanchManagerDataModel
                            		.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
                            		                               "Business Name",incomingDevice,decision.impactedDeviceId);
                        }    
                        m_businessName = newValue;
                    } else if (attributeId.equals("m_address1")) {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_address1").trim();
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            	(!m_address1.equals(newValue))) {
                               	RanchManagerDataModel
                            		.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
                            		                               "Address Line 1",incomingDevice,decision.impactedDeviceId);
                        }    
                        m_address1 = newValue;
                    } else if (attributeId.equals("m_address2")) {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_address2").trim();
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            	(!m_address2.equals(newValue))) {
                               	RanchManagerDataModel
                            		.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
                            		                               "Address Line 2",incomingDevice,decision.impactedDeviceId);
                        }    
                        m_address2 = newValue;
                    } else if (attributeId.equals("m_phone")) {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_phone").trim();
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            	(!m_phone.equals(newValue))) {
                               	RanchManagerDataModel
                            		.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
                            		                               "Phone",incomingDevice,decision.impactedDeviceId);
                        }    
                        m_phone = newValue;
                    } else if (attributeId.equals("m_fax")) {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_fax").trim();
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            	(!m_fax.equals(newValue))) {
                               	RanchManagerDataModel
                            		.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
                            		                               "Fax",incomingDevice,decision.impactedDeviceId);
                        }    
                        m_fax = newValue;
                    } else if (attributeId.equals("m_email")) {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_email").trim();
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            	(!m_email.equals(newValue))) {
                               	RanchManagerDataModel
                            		.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
                            		                               "Email",incomingDevice,decision.impactedDeviceId);
                        }    
                        m_email = newValue;
                    } else if (attributeId.equals("m_plasticTagLocation")) {
                        int newValue = RMXMLFile.getIntAttribute(value, "m_plasticTagLocation");
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                        	(m_plasticTagLocation != newValue)) {
                        	RanchManagerDataModel
                        		.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
                        		                               "Plastic Tag Location",
                        		                               incomingDevice,
                        		                               decision.impactedDeviceId);

                        }    
                        m_plasticTagLocation = newValue;
                    } else if (attributeId.equals("m_metalTagLocation")) {
                        int newValue = RMXMLFile.getIntAttribute(value, "m_metalTagLocation");
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                        	(m_metalTagLocation != newValue)) {
                        	RanchManagerDataModel
                        		.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
                        		                               "Metal Tag Location",
                        		                               incomingDevice,
                        		                               decision.impactedDeviceId);
                        }    
                        m_metalTagLocation = newValue;
                    } else if (attributeId.equals("m_tattooLocation")) {
                        int newValue = RMXMLFile.getIntAttribute(value, "m_tattooLocation");
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                        	(m_tattooLocation != newValue)) {
                        	RanchManagerDataModel
                        		.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
                        		                               "Tattoo Location",
                        		                               incomingDevice,
                        		                               decision.impactedDeviceId);
                        }    
                        m_tattooLocation = newValue;
                    } else if (attributeId.equals("m_upcLocation")) {
                        int newValue = RMXMLFile.getIntAttribute(value, "m_upcLocation");
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                        	(m_upcLocation != newValue)) {
                        	RanchManagerDataModel
                        		.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
                        		                               "Tracking # Location",
                        		                               incomingDevice,
                        		                               decision.impactedDeviceId);
                        }    
                        m_upcLocation = newValue;
                    } else if (attributeId.equals("m_isManaged")) {
                        // The comparison uses the raw m_isManaged field, not isManaged().
                        boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_isManaged");
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                        	(m_isManaged != newValue)) {
                        	RanchManagerDataModel
                        		.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
                        		                               "Managed",
                        		                               incomingDevice,
                        		                               decision.impactedDeviceId);
                        }    
                        m_isManaged = newValue;
                    } else if (attributeId.equals("m_localPremiseID")) {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_localPremiseID").trim();
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            	(!m_localPremiseID.equals(newValue))) {
                               	RanchManagerDataModel
                            		.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
                            		                               "Local Premise ID",
                            		                                incomingDevice,
                            		                                decision.impactedDeviceId);
                        }    
                        m_localPremiseID = newValue;
                    } else if (attributeId.equals("m_federalPremiseID")) {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_federalPremiseID").trim();
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            	(!m_federalPremiseID.equals(newValue))) {
                               	RanchManagerDataModel
                            		.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
                            		                               "Federal Premise ID",
                            		                               incomingDevice,
                            		                               decision.impactedDeviceId);
                        }    
                        m_federalPremiseID = newValue;
                    } else if (attributeId.equals("m_website")) {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_website").trim();
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) &&
                            	(!m_website.equals(newValue))) {
                               	RanchManagerDataModel
                            		.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId,
                            		                               "Website",
                            		                               incomingDevice,
                            		                               decision.impactedDeviceId);
                        }    
                        m_website = newValue;
                    } 
                    // On a warned overwrite, the local change record the decision points to is
                    // re-tagged with the incoming device.
                    if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                    	decision.localChangeRecord.setDeviceId(incomingDevice);
                    }
                }
                
                // List Change.
                else {

                    // For list records the attributes also carry the change type, the element's ID
                    // and a description, which is used in the warning text.
                    int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
                    String uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
                    String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");

                    String value = file.readThrough("Value");
                    
                    // PROCESS THE NOTES LIST
                    if (attributeId.equals("m_notes")) {
                    
                        // Looked up before the decision. Whether the change becomes an insert or
                        // an update depends on this lookup, not on listChangeType.
                        JournalEntry note = getNoteById(uniqueId);
                        
                        ChangeHistoryMergeDecision decision =
                            m_changeHistory.getListElementMergeDecision(synchIndexStamp,
                                                                        m_uniqueId,
                                                                        attributeId,
                                                                        uniqueId,
                                                                        listChangeType);
                    	
                        // Decisions other than accept and warn-and-accept leave the notes
                        // untouched; the Value was already read, so the stream stays aligned.
                        if ((decision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT) ||
                            (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT)) {
                    
                            if (listChangeType == ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE) {
                            
				// Builds an array one shorter, shifting later entries down past the matching note;
				// an empty note array yields an empty array and nothing is removed.
				JournalEntry[] newNotes = new JournalEntry[Math.max(m_notes.length - 1, 0)];
                                boolean found = false;
                                // Example: with notes [A,B,C], deleting B copies A at index 0,
                                // then B matches at index 1 and takes C, giving [A,C]. Deleting C
                                // copies A and B here, and the check after the loop finds C in the
                                // last slot.
                                for (int idx1 = 0; idx1 < m_notes.length - 1; idx1++) {
                                	if (m_notes[idx1].getUniqueId().equals(uniqueId)) {
                                		found = true;
                                		newNotes[idx1] = m_notes[idx1 + 1];
                                	} else if (found) {
                                		newNotes[idx1] = m_notes[idx1 + 1];
                                	} 
                                	else {
                                		newNotes[idx1] = m_notes[idx1];
                                	}
                                }
                                
                                if (m_notes.length > 0 && m_notes[m_notes.length - 1].getUniqueId().equals(uniqueId)) {
                                    found = true;
                                }
                                
                                // A missing ID leaves m_notes as it was and pushes no record, even
                                // when the decision asked for a warning.
                                if (found) {
                                    m_notes = newNotes;
                                    if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                    	RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
                                    			"A Note from " + objectDesc + " within " + getUniqueDisplayName() +
                                    			 " in the" + incomingObjectId + " Module",
                                    			incomingDevice,
                                    			decision.impactedDeviceId);
                                    	decision.localChangeRecord.setDeviceId(incomingDevice);
                                    }
                                    // Only the master records the applied delete in its own
                                    // history, tagged with the sending device.
                                    if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                        ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId,attributeId,uniqueId,
                                        ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE,objectDesc);
                                        cr.setDeviceId(incomingDevice);
                                        m_changeHistory.pushChange(cr);
                                    }
                                }
                                
                            } else if (note == null) {
                                
                                // A note ID not found here is appended as a new note built by
                                // JournalEntry.readXML from the Value text, even when the record
                                // was marked as an update.
                                note = new JournalEntry();
                                note.readXML(value);
                                
                                // The array grows by one and the new note goes last: [A,B] plus C
                                // gives [A,B,C].
                                JournalEntry[] newNotes = new JournalEntry[m_notes.length + 1];
                                for (int idx1 = 0; idx1 < m_notes.length; idx1++) {
                                    newNotes[idx1] = m_notes[idx1];
                                }
                                newNotes[m_notes.length] = note;
                                m_notes = newNotes;
                            	if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                	RanchManagerDataModel.sendEntityInsertConflictMessage(
                                			"A Note from " + objectDesc + " within " + getUniqueDisplayName() +
                                			" in the" + incomingObjectId + " Module",
                                			incomingDevice,
                                			decision.impactedDeviceId);
                                	decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                    ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId,attributeId,note.getUniqueId(),
                                    ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT,objectDesc);
                                    cr.setDeviceId(incomingDevice);
                                    m_changeHistory.pushChange(cr);
                                }
                            } else {
                            	// An existing note is updated in place from the Value text, so
                            	// other references to this JournalEntry see the change.
                            	note.readXML(value);
                            	if (decision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT) {
                                	RanchManagerDataModel.sendEntityUpdateConflictMessage(
                                			"A Note from " + objectDesc + " within " + getUniqueDisplayName() +
                                			" in the" + incomingObjectId + " Module",
                                			incomingDevice,
                                			decision.impactedDeviceId);
                                	decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                if (RanchManagerDataModel.getInstance().getIsMaster()) {
                                    ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId,attributeId,note.getUniqueId(),
                                    ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE,objectDesc);
                                    cr.setDeviceId(incomingDevice);
                                    m_changeHistory.pushChange(cr);
                                }
                            }
                        }
                    } // end of processing logic for notes list.
                }
                
                // Reading through the closing EntityChangeRecord token realigns the file,
                // including for record types or attributes the branches above ignored.
                file.readThrough("EntityChangeRecord");

            }
            
            // Consumes the owner's closing token so the caller can continue with the next element.
            file.readThrough("Owner");        

    		return true;
    		
    	} catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
            return false;
    	}
    }
    
    public void clearChangeHistory() {
    	// Marked dirty because the stored history no longer matches what was last read or written.
    	m_changeHistory.clearChanges();
    	m_isDirty = true;
    }
    
    public int getChangeCount(long synchStamp, String deviceId) {
        // Delegates to ChangeHistory with the same synch stamp and device arguments that
        // writeChangesXML passes to getChanges.
        return m_changeHistory.getChangeCount(synchStamp,deviceId);
    } /* end of getChangeCount(long synchStamp, String deviceId) */
    

    /*
     * Var = Notes
     */
    public JournalEntry getNoteById(String uniqueId) {
        // Linear search by note ID; it returns the first match, or null when no note has that ID.
        for (int idx = 0; idx < m_notes.length; idx++) {
            if (m_notes[idx].getUniqueId().equals(uniqueId)) {
                return m_notes[idx];
            }
        }
        return null;
    }
    
	public void updateFromPDA(OwnerPDA ownerPDA) {
		// Copies only the name, business name and managed flag, without pushing change records.
		// writeChangesXML does not send these values unless some other record names the same
		// attribute.
		m_name = ownerPDA.m_name;
		m_businessName = ownerPDA.m_businessName;
		m_isManaged = ownerPDA.m_isManaged;
        m_isDirty = true;
	}

	public Entity cloneEntity () {
		
		// The clone starts with the same ID and a fresh timestamp, which is overwritten below.
		Owner clone = new Owner(m_uniqueId);
		
		clone.m_color = m_color;
		// Brand, notes and change history are taken from their own clone methods, while the type
		// manager and category are shared with this owner.
		clone.m_brand = m_brand.cloneBrand();
		clone.m_name = m_name;
		clone.m_businessName = m_businessName;
		clone.m_address1 = m_address1;
		clone.m_address2 = m_address2;
		clone.m_phone = m_phone;
		clone.m_fax = m_fax;
		clone.m_email = m_email;
		
		clone.m_notes = new JournalEntry[m_notes.length];
		for (int idx = 0; idx < m_notes.length; idx++) {
			clone.m_notes[idx] = (JournalEntry)m_notes[idx].cloneEntry();
		}
		// The dirty flag and original timestamp are carried over, so the clone reports the same
		// state as this owner.
		clone.m_isDirty = m_isDirty;
		clone.m_timeStamp = m_timeStamp;
		clone.m_entityTypeManager = m_entityTypeManager; // don't clone for now.
		clone.m_ownerCategory = m_ownerCategory; // don't clone for now.

		clone.m_plasticTagLocation = m_plasticTagLocation;
        clone.m_metalTagLocation = m_metalTagLocation;
        clone.m_tattooLocation = m_tattooLocation;
        clone.m_upcLocation = m_upcLocation;
        clone.m_isManaged = m_isManaged;
        clone.m_localPremiseID = m_localPremiseID;
        clone.m_federalPremiseID = m_federalPremiseID;
        clone.m_website = m_website;
		
		clone.m_changeHistory = m_changeHistory.cloneChangeHistory();
		
		return clone;
	}

	public void convertFromPrevious(ParentEntity previousVersion) {
		
		// The cast requires the previous version to be an Owner_v6; any other ParentEntity throws
		// ClassCastException.
		Owner_v6 v6 = (Owner_v6)previousVersion;
		
		// Appending to "" turns the v6 ID into a String whatever its type is.
		m_uniqueId = v6.getUniqueId() + "";
		m_color = v6.getColor();
		m_brand = v6.getBrand().cloneBrand();
		m_name = v6.getName();
		m_businessName = v6.getBusinessName();
		m_address1 = v6.getAddress1();
		m_address2 = v6.getAddress2();
		m_phone = v6.getPhone();
		m_fax = v6.getFax();
		m_email = v6.getEmail();
		// The v6 notes array is taken as it is, so both objects share the same array.
		m_notes = v6.m_notes;
		
		m_isManaged = v6.isManaged();
		m_plasticTagLocation = v6.getPlasticTagLocation();
		m_metalTagLocation = v6.getMetalTagLocation();
		m_tattooLocation = v6.getTattooLocation();
		m_upcLocation = v6.getUpcLocation();
		m_federalPremiseID = v6.getFederalPremiseID();
		m_localPremiseID = v6.getLocalPremiseID();
		m_website = v6.getWebsite();

		// The converted owner starts with a new, empty history and is marked dirty.
		m_changeHistory = new ChangeHistory();
		
	    m_isDirty = true;

        // A new OwnerTypeManager is created here, whereas the constructors leave the manager null
        // until setEntityTypeManager is called.
        m_entityTypeManager = new OwnerTypeManager();

        return;
    } // end of convertFromPrevious

	public void decrementReferencedEntities() {
		return;
	}

	public void incrementReferencedEntities() {
		return;
	}

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder holder,
			int year, int month) {
		// The year and month arguments are compared directly with what the note date's getYear()
		// and getMonth() return, so callers must use that same numbering. Each matching note adds
		// one NoteCalendarEvent.
		for (int idx = 0; idx < m_notes.length; idx++) {
			if (m_notes[idx].getDate().getYear() == year && m_notes[idx].getDate().getMonth() == month) {
				holder.add(new NoteCalendarEvent(this,m_notes[idx]));
			}
		}
	}

	public Object getAttributeValue(int columnID, int currentYear) {
		// Returns null for every column and year.
		return null;
	}

	@Override
	public String getUniqueDisplayName() {
		// Owners have no separate unique name, so two owners with the same display name produce
		// the same text in the merge warnings built above.
		return getDisplayName();
	}

	@Override
	public boolean removeReferences(String sourceCategoryId, String entityId,
			String replacementId) {
		
		// Always reports false and changes nothing, whatever category or entity IDs are passed.
		return false;
		
	}
	
	public void writeLocationsXML(RMXMLFile file) throws IOException {
		
	}

} // end of class Owner
