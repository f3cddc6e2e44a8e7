package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;
import java.util.Vector;

public class BeefAnimal
  implements AnimalType {
  
  String m_uniqueId = "-1";
  private boolean m_markAnimal = false;
  private String m_displayName = "";
  private String m_brisketTag = "";
  private String m_tattoo = "";
  private String m_plasticEarTag = "";
  private String m_metalEarTag = "";
  private String m_name = "";
  String m_breed = "-1";
  private Date m_birthDate = new Date();
  private String m_birthWeight = "";
  private int m_status = 2;
  private JournalEntry[] m_notes = new JournalEntry[0];
  private int m_gender = 1;
  private String m_birthEase = "";
  private int m_horns = 0;
  private GestationData[] m_gestationData = new GestationData[0];
  String m_damId = "-1";
  String m_sireId = "-1";
  private boolean m_pureBread = false;
  private PurebredData m_pureBreadData = null;
  private boolean m_markForSale = false;
  private String m_description = "";
  private boolean m_raised = true;
  private Date m_weaningDate = new Date();
  private Date m_yearlingDate = new Date();
  private String m_weaningWeight = "";
  private String m_yearlingWeight = "";
  private String m_color = "";
  private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
  private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
  private boolean m_isTwin = false;
  private boolean m_isStocker = false;
  String m_surrogateDamId = "-1";
  String m_breederId = "-1";
  boolean m_ageVerified = false;
  int m_birthYear = 0;
  private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
  private String[] m_imageFiles = new String[0];
  private int m_imageIndex = 0;
  private String m_group = "";
  LactationRecord[] m_lactationRecords = new LactationRecord[0];
  String m_showTitle = "";
  String m_productionTitle = "";
  Date m_linearAppraisalDate = new Date();
  String m_linearAppraisalScore = "";
  
  String m_generalAppearanceScore = "";
  String m_bodyCapacityScore = "";
  String m_mammaryScore = "";
  String m_dairyCharacterScore = "";
  ChangeHistory m_changeHistory = new ChangeHistory();
private long m_timeStamp = 0;
private boolean m_isDirty = true;
private BeefAnimalTypeManager m_entityTypeManager = null;

/**
 * Writes this animal's changes since lastSynchStamp for destDeviceId as one BeefAnimal element.
 * The m_changeCount attribute is the size of the whole list from the change history, but a change
 * is only written when its stamp is at or after lastSynchStamp, so the count can be larger than
 * the number of EntityChangeRecord elements written. Returns false after showing an error dialog
 * when anything throws.
 */
public boolean writeChangesXML(RMXMLFile destination, long lastSynchStamp, String destDeviceId) throws IOException {
	try {
		Vector<EntityChangeRecord> changes = m_changeHistory.getChanges(lastSynchStamp, destDeviceId);
		
		destination.writeStartToken("BeefAnimal"); 
		destination.writeAttrStart();
		destination.writeAttribute("m_changeCount", changes.size());
		destination.writeAttrEnd();
		
		for (int changeIndex=0; changeIndex < changes.size(); changeIndex++) {
			EntityChangeRecord currentChange = changes.elementAt(changeIndex);
			if (currentChange.getSynchIndexStamp() >= lastSynchStamp) {
				destination.writeStartToken("EntityChangeRecord");
				currentChange.writeAttributesXML(destination);
				destination.writeStartToken("Value");
				// Record type 0 carries a single attribute whose current value is written, not the
				// value at the time of the change. An unknown attribute id writes an empty Value.
				if (currentChange.getRecordType() == 0) {	//Attribute
					if (currentChange.getAttributeId().equals("m_markAnimal"))
						destination.writeAttribute("m_markAnimal", m_markAnimal);
					else if (currentChange.getAttributeId().equals("m_displayName"))
						destination.writeAttribute("m_displayName", m_displayName);
					else if (currentChange.getAttributeId().equals("m_brisketTag"))
						destination.writeAttribute("m_brisketTag", m_brisketTag);
					else if (currentChange.getAttributeId().equals("m_tattoo"))
						destination.writeAttribute("m_tattoo", m_tattoo);
					else if (currentChange.getAttributeId().equals("m_plasticEarTag"))
						destination.writeAttribute("m_plasticEarTag", m_plasticEarTag);
					else if (currentChange.getAttributeId().equals("m_metalEarTag"))
						destination.writeAttribute("m_metalEarTag", m_metalEarTag);
					else if (currentChange.getAttributeId().equals("m_name"))
						destination.writeAttribute("m_name", m_name);
					else if (currentChange.getAttributeId().equals("m_breed"))
						destination.writeAttribute("m_breed", m_breed);
					else if (currentChange.getAttributeId().equals("m_birthDate"))
						destination.writeAttribute("m_birthDate", m_birthDate);
					else if (currentChange.getAttributeId().equals("m_birthWeight"))
						destination.writeAttribute("m_birthWeight", m_birthWeight);
					else if (currentChange.getAttributeId().equals("m_status"))
						destination.writeAttribute("m_status", m_status);
					else if (currentChange.getAttributeId().equals("m_gender"))
						destination.writeAttribute("m_gender", m_gender);
					else if (currentChange.getAttributeId().equals("m_birthEase"))
						destination.writeAttribute("m_birthEase", m_birthEase);
					else if (currentChange.getAttributeId().equals("m_horns"))
						destination.writeAttribute("m_horns", m_horns);
					else if (currentChange.getAttributeId().equals("m_damId"))
						destination.writeAttribute("m_damId", m_damId);
					else if (currentChange.getAttributeId().equals("m_sireId"))
						destination.writeAttribute("m_sireId", m_sireId);
					else if (currentChange.getAttributeId().equals("m_pureBread"))
						destination.writeAttribute("m_pureBread", m_pureBread);
					else if (currentChange.getAttributeId().equals("m_description"))
						destination.writeAttribute("m_description", m_description);
					else if (currentChange.getAttributeId().equals("m_raised"))
						destination.writeAttribute("m_raised", m_raised);
					else if (currentChange.getAttributeId().equals("m_weaningDate"))
						destination.writeAttribute("m_weaningDate", m_weaningDate);
					else if (currentChange.getAttributeId().equals("m_yearlingDate"))
						destination.writeAttribute("m_yearlingDate", m_yearlingDate);
					else if (currentChange.getAttributeId().equals("m_weaningWeight"))
						destination.writeAttribute("m_weaningWeight", m_weaningWeight);
					else if (currentChange.getAttributeId().equals("m_yearlingWeight"))
						destination.writeAttribute("m_yearlingWeight", m_yearlingWeight);
					else if (currentChange.getAttributeId().equals("m_markForSale"))
						destination.writeAttribute("m_markForSale", m_markForSale);
					else if (currentChange.getAttributeId().equals("m_color"))
						destination.writeAttribute("m_color", m_color);
					else if (currentChange.getAttributeId().equals("m_isTwin"))
						destination.writeAttribute("m_isTwin", m_isTwin);
					else if (currentChange.getAttributeId().equals("m_isStocker"))
						destination.writeAttribute("m_isStocker", m_isStocker);
					else if (currentChange.getAttributeId().equals("m_surrogateDamId"))
						destination.writeAttribute("m_surrogateDamId", m_surrogateDamId);
					else if (currentChange.getAttributeId().equals("m_breederId"))
						destination.writeAttribute("m_breederId", m_breederId);
					else if (currentChange.getAttributeId().equals("m_ageVerified"))
						destination.writeAttribute("m_ageVerified", m_ageVerified);
					else if (currentChange.getAttributeId().equals("m_birthYear"))
						destination.writeAttribute("m_birthYear", m_birthYear);
					else if (currentChange.getAttributeId().equals("m_group"))
						destination.writeAttribute("m_group", m_group);
					else if (currentChange.getAttributeId().equals("m_showTitle"))
						destination.writeAttribute("m_showTitle", m_showTitle);
					else if (currentChange.getAttributeId().equals("m_productionTitle"))
						destination.writeAttribute("m_productionTitle", m_productionTitle);
					else if (currentChange.getAttributeId().equals("m_linearAppraisalDate"))
						destination.writeAttribute("m_linearAppraisalDate", m_linearAppraisalDate);
					else if (currentChange.getAttributeId().equals("m_generalAppearanceScore"))
						destination.writeAttribute("m_generalAppearanceScore", m_generalAppearanceScore);
					else if (currentChange.getAttributeId().equals("m_bodyCapacityScore"))
						destination.writeAttribute("m_bodyCapacityScore", m_bodyCapacityScore);
					else if (currentChange.getAttributeId().equals("m_mammaryScore"))
						destination.writeAttribute("m_mammaryScore", m_mammaryScore);
					else if (currentChange.getAttributeId().equals("m_dairyCharacterScore"))
						destination.writeAttribute("m_dairyCharacterScore", m_dairyCharacterScore);
					else if (currentChange.getAttributeId().equals("m_linearAppraisalScore"))
						destination.writeAttribute("m_linearAppraisalScore", m_linearAppraisalScore);
					else if (currentChange.getAttributeId().equals("m_registrationNumber"))
						destination.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());
					else if (currentChange.getAttributeId().equals("m_pureBreadData"))
						destination.writeAttribute("m_pureBreadData", m_pureBreadData);
					else if (currentChange.getAttributeId().equals("m_imageIndex"))
						destination.writeAttribute("m_imageIndex", m_imageIndex);
					else if (currentChange.getAttributeId().equals("m_imageFiles")) {
						// The image list is packed as escaped-looking text: a count, then one
						// ImageFile entry per file. For two files the value is
						// "<m_count>2</m_count>\n" followed by two ImageFile lines.
						StringBuffer parameterStrings = new StringBuffer();
						parameterStrings.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
						for (int imageIndex=0; imageIndex< m_imageFiles.length; imageIndex++)
							parameterStrings.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[imageIndex]) + "</ImageFile>\n");
						destination.writeAttribute("m_imageFiles", parameterStrings.toString());
					}
				}	// attribute
				else {
					if (currentChange.getAttributeId().equals("m_notes")) {
						// Change type 2 writes no element body, so the receiver gets only the
						// record's header and an empty Value. A record whose id is no longer in
						// the list is skipped the same way.
						if (((ListElementChangeRecord)currentChange).getListChangeType() != 2) {
							JournalEntry rec = getNoteById(((ListElementChangeRecord)currentChange).getUniqueId());
							if (rec != null) {
								rec.writeXML(destination);
							}
						}
					}
					else if (currentChange.getAttributeId().equals("m_gestationData")) {
						if (((ListElementChangeRecord)currentChange).getListChangeType() != 2) {
							GestationData rec = getGestationRecordById(((ListElementChangeRecord)currentChange).getUniqueId());
							if (rec != null) {
								rec.writeXML(destination);
							}
						}
					}
					else if (currentChange.getAttributeId().equals("m_animalEventData")) {
						if (((ListElementChangeRecord)currentChange).getListChangeType() != 2) {
							AnimalEvent rec = getAnimalEventById(((ListElementChangeRecord)currentChange).getUniqueId());
							if (rec != null) {
								rec.writeXML(destination);
							}
						}
					}
					else if (currentChange.getAttributeId().equals("m_animalIDRecordData")) {
						if (((ListElementChangeRecord)currentChange).getListChangeType() != 2) {
							AnimalIDRecord rec = getAnimalIDRecordById(((ListElementChangeRecord)currentChange).getUniqueId());
							if (rec != null) {
								rec.writeXML(destination);
							}
						}
					}
					else if (currentChange.getAttributeId().equals("m_feedEvents")) {
						if (((ListElementChangeRecord)currentChange).getListChangeType() != 2) {
							FeedApplicationEvent rec = getFeedEventById(((ListElementChangeRecord)currentChange).getUniqueId());
							if (rec != null) {
								rec.writeXML(destination);
							}
						}
					}
					else if (currentChange.getAttributeId().equals("m_lactationRecords")) {
						// Lactation records split change types: 0 writes the whole new record and
						// 1 writes only that record's own changes. Other change types, including
						// 2, write an empty Value.
						if (((ListElementChangeRecord)currentChange).getListChangeType() == 0) {
							// new lactation record
							LactationRecord rec = getLactationRecordById(((ListElementChangeRecord)currentChange).getUniqueId());
							if (rec != null) {
								rec.writeXML(destination);
							}
						}
						else if (((ListElementChangeRecord)currentChange).getListChangeType() == 1) {
							// lactation record property
							LactationRecord rec = getLactationRecordById(((ListElementChangeRecord)currentChange).getUniqueId());
							if (rec != null) {
								// A lactation record writes its own nested change list. If that
								// fails, this method returns at once, leaving the Value,
								// EntityChangeRecord and BeefAnimal elements open in the output.
								if (!rec.writeChangesXML(destination, lastSynchStamp, destDeviceId))
									return false;
							}
						}
					}
				}
				destination.writeEndToken("Value");
				destination.writeEndToken("EntityChangeRecord");
			}	//relevant changes
		}	//change loop
		destination.writeEndToken("BeefAnimal"); 
		return true;
	}
	catch (Throwable exc) {
		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		return false;
	}
}

/**
 * Linear lookup by unique id; returns null when nothing matches. Every element must be non-null,
 * since getUniqueId is called on each. The same holds for the other lookups below.
 */
public JournalEntry getNoteById(String id) {
	for (int recIndex=0; recIndex< m_notes.length; recIndex++) {
		if (m_notes[recIndex].getUniqueId().equals(id))
			return m_notes[recIndex];
	}
	return null;
}

public LactationRecord getLactationRecordById(String id) {
	for (int recIndex=0; recIndex< m_lactationRecords.length; recIndex++) {
		if (m_lactationRecords[recIndex].getUniqueId().equals(id))
			return m_lactationRecords[recIndex];
	}
	return null;
}

public AnimalEvent getAnimalEventById(String id) {
	for (int recIndex=0; recIndex< m_animalEventData.length; recIndex++) {
		if (m_animalEventData[recIndex].getUniqueId().equals(id))
			return m_animalEventData[recIndex];
	}
	return null;
}

public GestationData getGestationRecordById(String id) {
	for (int recIndex=0; recIndex< m_gestationData.length; recIndex++) {
		if (m_gestationData[recIndex].getUniqueId().equals(id))
			return m_gestationData[recIndex];
	}
	return null;
}

public FeedApplicationEvent getFeedEventById(String id) {
	for (int recIndex=0; recIndex< m_feedEvents.length; recIndex++) {
		if (m_feedEvents[recIndex].getUniqueId().equals(id))
			return m_feedEvents[recIndex];
	}
	return null;
}

public AnimalIDRecord getAnimalIDRecordById(String id) {
	for (int recIndex=0; recIndex< m_animalIDRecordData.length; recIndex++) {
		if (m_animalIDRecordData[recIndex].getUniqueId().equals(id))
			return m_animalIDRecordData[recIndex];
	}
	return null;
}

/**
 * Nested lactation histories are cleared first, then this animal's own. The animal is marked dirty
 * so that the cleared state gets saved.
 */
public void clearChangeHistory() {
	for (int recIndex=0; recIndex< m_lactationRecords.length; recIndex++) {
		m_lactationRecords[recIndex].clearChangeHistory();
	}

	m_changeHistory.clearChanges();
	m_isDirty = true;
}

public int getChangeCount(long synchIndex, String iOSDeviceId) {
	return m_changeHistory.getChangeCount(synchIndex, iOSDeviceId);
}

/**
 * Rewrites references to a deleted or merged entity. Breed and breeder references move to
 * replacementId, but dam, sire and surrogate dam are reset to "-1" whatever the replacement is.
 * Returns false for unrelated categories, and also when the referenced animal is this animal
 * itself.
 */
public boolean removeReferences(String referencedCategoryId, String referencedId, String replacementId) throws EntityValidationException {
	if (referencedCategoryId.equals("BeefAnimalCategory") && m_uniqueId.equals(referencedId))
		return false;
	
	boolean isChanged = false;
	if (referencedCategoryId.equals("BreedCategory")) {
		if (m_breed.equals(referencedId)) {
			m_breed = replacementId;
			isChanged = true;
		}
	}
	else if (referencedCategoryId.equals("OwnerCategory")) {	// Breeder
		if (m_breederId.equals(referencedId)) {
			m_breederId = replacementId;
			isChanged = true;
		}
	}
	else if (referencedCategoryId.equals("BeefAnimalCategory")) {
		if (m_damId.equals(referencedId)) {
			m_damId = "-1";
			isChanged = true;
		}
		if (m_sireId.equals(referencedId)) {
			m_sireId = "-1";
			isChanged = true;
		}
		if (m_surrogateDamId.equals(referencedId)) {
			m_surrogateDamId = "-1";
			isChanged = true;
		}
	}
	else {
		return false;
	}
	
	// Child records are checked only for owner and animal categories. Owner references are checked
	// in events, ID records, feed events and lactation records; animal references are checked in
	// events and gestation data.
	if (referencedCategoryId.equals("OwnerCategory") || referencedCategoryId.equals("BeefAnimalCategory")) {
		for (int eventIndex=0; eventIndex< m_animalEventData.length; eventIndex++) {
			if (m_animalEventData[eventIndex].removeReferences(referencedCategoryId, referencedId, replacementId))
				isChanged = true;
		}
		if (referencedCategoryId.equals("OwnerCategory")) {
			for (int recIndex=0; recIndex< m_animalIDRecordData.length; recIndex++) {
				if (m_animalIDRecordData[recIndex].removeReferences(referencedCategoryId, referencedId, replacementId))
					isChanged = true;
			}
			for (int eventIndex=0; eventIndex< m_feedEvents.length; eventIndex++) {
				if (m_feedEvents[eventIndex].removeReferences(referencedCategoryId, referencedId, replacementId))
					isChanged = true;
			}
			for (int lactIndex=0; lactIndex< m_lactationRecords.length; lactIndex++) {
				if (m_lactationRecords[lactIndex].removeReferences(referencedCategoryId, referencedId, replacementId))
					isChanged = true;
			}
		}
		else {	// Beef Animal
			for (int gestIndex=0; gestIndex< m_gestationData.length; gestIndex++) {
				if (m_gestationData[gestIndex].removeReferences(referencedCategoryId, referencedId, replacementId))
					isChanged = true;
			}
		}
	}
	return isChanged; 
}

public EntityTypeManager getEntityTypeManager() {
	return m_entityTypeManager;
}


public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
	m_entityTypeManager = (BeefAnimalTypeManager)entityTypeManager;
}

public void validateEntityInternal() throws EntityValidationException {

}

/**
 * Dirty is sticky: a dirty birth date or purebred data sets this flag, and it stays set until code
 * outside these methods clears it. This call needs m_pureBreadData to be set.
 */
public boolean isDirty() {
	m_isDirty = m_isDirty || m_birthDate.isDirty();
	m_isDirty = m_isDirty || m_pureBreadData.isDirty();
	return m_isDirty;
}

public long getTimeStamp() {
	return m_timeStamp;
}

/**
 * Returns "" instead of failing when the stored index is outside the list.
 */
public String getImageFile() {
	if (m_imageIndex >= 0 && m_imageIndex < m_imageFiles.length)
		return m_imageFiles[m_imageIndex];
	else
		return "";
}

public String[] getImageFiles() {
	return m_imageFiles;
}

/**
 * Replacing the list with identical contents records no change. The array passed in is stored as
 * is, not copied, and every element must be non-null.
 */
public void setImageFiles(String[] value) {
//Handle no change
	boolean isDifferent = false;
	if (value.length == m_imageFiles.length) {
		for (int imageIndex=0; imageIndex < value.length; imageIndex++) {
			if (!value[imageIndex].equals(m_imageFiles[imageIndex])) {
				isDifferent = true;
				break;
			}
		}
	}
	else
		isDifferent = true;
	if (!isDifferent)
		return;	// no change

	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_imageFiles"));
	m_imageFiles = value;
	m_isDirty = true;
}

/**
 * The getter pulls an out-of-range index back to 0, and marks the animal dirty only when it does.
 * For example, index 3 with two files returns 0.
 */
public int getImageIndex() {
	if (m_imageIndex >= m_imageFiles.length) {
		m_imageIndex = 0;
		m_isDirty = true;
	}
	
	if (m_imageIndex < 0) {
		m_imageIndex = 0;
		m_isDirty = true;
	}
	
	return m_imageIndex;
}


/**
 * The change is recorded before clamping. A negative value is stored as 0 but is still logged as a
 * change, even if the index was already 0.
 */
public void setImageIndex(int value) {
	if (m_imageIndex == value)
		return;	//no change
	
	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_imageIndex"));
	m_imageIndex = value;
	if (m_imageIndex < 0)
		m_imageIndex = 0;
	
	m_isDirty = true;
}

/**
 * Purebred data is created on first request, so this getter never returns null.
 */
public PurebredData getPurebredData() {
	if (m_pureBreadData == null)
		m_pureBreadData = createPurebredData();
	return m_pureBreadData;
}


public void setPurebredData(PurebredData purebredData) {
	m_pureBreadData = purebredData;
}

/**
 * Callers push purebred changes themselves, because setPurebredData records nothing. A change to
 * the registration number is logged as its own attribute, in addition to the whole-block change.
 */
public void pushPurebredDataChange(boolean regNumChanged) {
	if (regNumChanged)
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_registrationNumber"));
	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_pureBreadData"));
}

public String getDescription() {
	return m_description;
}
public void setDescription(String description) {
	if (m_description.equals(description))
		return;
	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_description"));
	m_isDirty = true;
	m_description = description;
}

public boolean isRaised() {
	return m_raised;
}
public void setRaised(boolean raised) {
	if (m_raised == raised)
		return;
	m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_raised"));
	m_isDirty = true;
	m_raised = raised;
}


// Walks the events from newest to oldest looking for a managed purchase or sale owner
public Owner getLastManagedOwnerForDate(Date date) {
	for (int eventIndex=m_animalEventData.length-1; eventIndex >= 0; eventIndex--) {
		if (m_animalEventData[eventIndex].getEventDate().isOnOrBefore(date) && 
				m_animalEventData[eventIndex] instanceof PurchaseAnimalEvent) {
			Owner purchaseOwner = ((PurchaseAnimalEvent)m_animalEventData[eventIndex]).getOwner();
			if (purchaseOwner.isManaged())
				return purchaseOwner;
		}
		if (m_animalEventData[eventIndex].getEventDate().isBefore(date) && 
				m_animalEventData[eventIndex] instanceof SellAnimalEvent) {
			Owner sellOwner = ((SellAnimalEvent)m_animalEventData[eventIndex]).getOwner();
			if (sellOwner.isManaged())
				return sellOwner;
		}
	}
	return getOwner();
}
}
