package com.renriRo.ranchManager.data.sheep;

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
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;
import java.util.Vector;

public class SheepAnimal implements	AnimalType {

	/** A unique identifier for this animal. */
	private String m_uniqueId = "-1";
	/** Flag that determines if this animal is marked for record or picking purposes. */
	private boolean m_markAnimal = false;
	/** Name to be displayed by this animal in the application. */
	private String m_displayName = "";
	/** Brisket Tag */
	private String m_brisketTag = "";
	/** Tattoo */
	private String m_tattoo = "";
	/** Plastic Ear Tag */
	private String m_plasticEarTag = "";
	/** Metal Ear Tag */
	private String m_metalEarTag = "";
	/** name */
	private String m_name = "";
	/** Breed. */
	String m_breed = "-1";
	/** Birth date. */
	private Date m_birthDate = new Date();
	/** Birth weight. */
	private String m_birthWeight = "";
	/** Status. */
	private int m_status = 2;
	/** Notes. */
	private JournalEntry[] m_notes = new JournalEntry[0];
	/** Gender. */
	private int m_gender = 1;
	/** Birth Ease. */
	private String m_birthEase = "";
	/** Horns. */
	private int m_horns = 0; 
	/** Gestation data if it applies. */
	private GestationData[] m_gestationData = new GestationData[0];
	/** The Dam's ID. */
	String m_damId = "-1";
	/** The Sire's ID. */
	String m_sireId = "-1";
	/** Registered. */
	private boolean m_pureBread = false;
	private PurebredData m_pureBreadData = null;
	/** Mark for sale. */
	private boolean m_markForSale = false;
	/** Description. */
	private String m_description = "";
	/** Raised. */
	private boolean m_raised = true;
	/** Weaning date */
	private Date m_weaningDate = new Date();
	/** Yearling date */
	private Date m_yearlingDate = new Date();
	/** Weaning weight. */
	private String m_weaningWeight = "";
	/** Yearling weight. */
	private String m_yearlingWeight = "";
	/** Color. */
	private String m_color = "";
	/** Animal Events. */
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	/** Animal ID Record Data. */
	private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
	/** Is Part of a Twin Set. */
	private boolean m_isTwin = false;
	/** Nuttige aantekeninge oor die kleur/merke van die dier. */
	private String m_markings = "";
	/** Is vir 'n drieling? */
	private boolean m_isTriplet = false;
	/** Is vir 'n etteling? */
	private boolean m_isQuadruplet = false;
	/** Scrapie genotype. */
	private String m_scrapieGenotype = "";
	/** Indien dit 'n -stokker' is. */
	private boolean m_isStocker = false;
	/** Die ID van die surrogate dier se ID. */
	String m_surrogateDamId = "-1";
	/** The Breeder's ID. */
	String m_breederId = "-1";
	/** Feed Events. */
	private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
	/** The names of the image files associated with this animal. */
	private String[] m_imageFiles = new String[0];
	/** Die indeks van die huidige beeld in die array. */
	private int m_imageIndex = 0;
	/** Die beraamde waarde van die dier. */
	private String m_assessedValue = "";
	/** Die groep waaraan die dier behoort. */
	private String m_group = "";
	/** Die dier se laktasie rekord. */
	LactationRecord[] m_lactationRecords = new LactationRecord[0];
	/** The full title of the animal. */
	String m_showTitle = "";
	/** The production certificate of the animal. */
	String m_productionTitle = "";
	/** The date of the last linear appraisal. */
	Date m_linearAppraisalDate = new Date();
	/** The score when the linear appraisal was done. */
	String m_linearAppraisalScore = "";
	/** General Appearance Score (GAS) */
	String m_generalAppearanceScore = "";
	/** Body Capacity Score (BCS) */
	String m_bodyCapacityScore = "";
	/** Mammary Score (MS) */
	String m_mammaryScore = "";
	/** Dairy Character Score (DCS) */
	String m_dairyCharacterScore = "";
	/** The history of changes done to this entity. */
	ChangeHistory m_changeHistory = new ChangeHistory();
	/** The last time this entity was written to the local device. */
	private long m_timeStamp = 0;
	/** Is the Animal changed? */
	private boolean m_isDirty = true;

	private SheepAnimalTypeManager m_entityTypeManager = null;
	
	/**
	 * This method writes all changes based on the synch timeStamp and
	 * synch deviceId of the receiver. If no synch consumer is available
	 * then this method should still be able to deliver a meaningful XML
	 * stream that represents the current state of the entity data
	 * 
	 * @param file the RMXMLFile instance representing the XML document.
	 * @param synchStamp the synchronization stamp.
	 * @param targetDevice the synchronization device ID.
	 * @throws IOException if problems with the write.
	 * @return true if successful.
	 */
	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp,
			String targetDevice) throws IOException {
		
		try {
			Vector<EntityChangeRecord> changes = m_changeHistory.getChanges(synchStamp, targetDevice);
			file.writeStartToken("SheepAnimal");
			file.writeAttrStart();
			file.writeAttribute( "m_changeCount", changes.size());
			file.writeAttrEnd();
			for (int i = 0; i < changes.size(); i++) {
				EntityChangeRecord changeRecord = changes.elementAt(i);
				// Changes older than the requested stamp are skipped, yet the m_changeCount
				// written above counts every change returned by the history, so the count can
				// exceed the records written when stale entries come back.
				if (changeRecord.getSynchIndexStamp() >= synchStamp) {
					file.writeStartToken("EntityChangeRecord");
					changeRecord.writeAttributesXML(file);
					file.writeStartToken("Value");
					// Record type 0 is a plain attribute change; others are list element changes.
					if (changeRecord.getRecordType() == 0) {
						if (changeRecord.getAttributeId().equals("m_markAnimal")) {
							file.writeAttribute("m_markAnimal", m_markAnimal);
						} else if (changeRecord.getAttributeId().equals("m_displayName")) {
							file.writeAttribute("m_displayName", m_displayName);
						} else if (changeRecord.getAttributeId().equals("m_brisketTag")) {
							file.writeAttribute("m_brisketTag", m_brisketTag);
						} else if (changeRecord.getAttributeId().equals("m_tattoo")) {
							file.writeAttribute("m_tattoo", m_tattoo);	
						} else if (changeRecord.getAttributeId().equals("m_plasticEarTag")) {
							file.writeAttribute("m_plasticEarTag", m_plasticEarTag);
						} else if (changeRecord.getAttributeId().equals("m_metalEarTag")) {
							file.writeAttribute("m_metalEarTag", m_metalEarTag);
						} else if (changeRecord.getAttributeId().equals("m_name")) {
							file.writeAttribute("m_name", m_name);
						} else if (changeRecord.getAttributeId().equals("m_breed")) {
							file.writeAttribute("m_breed", m_breed);	
						} else if (changeRecord.getAttributeId().equals("m_birthDate")) {
							file.writeAttribute("m_birthDate", m_birthDate);
						} else if (changeRecord.getAttributeId().equals("m_birthWeight")) {
							file.writeAttribute("m_birthWeight", m_birthWeight);
						} else if (changeRecord.getAttributeId().equals("m_status")) {
							file.writeAttribute("m_status", m_status);
						} else if (changeRecord.getAttributeId().equals("m_gender")) {
							file.writeAttribute("m_gender", m_gender);
						} else if (changeRecord.getAttributeId().equals("m_birthEase")) {
							file.writeAttribute("m_birthEase", m_birthEase);	
						} else if (changeRecord.getAttributeId().equals("m_horns")) {
							file.writeAttribute("m_horns", m_horns);
						} else if (changeRecord.getAttributeId().equals("m_damId")) {
							file.writeAttribute("m_damId", m_damId);
						} else if (changeRecord.getAttributeId().equals("m_sireId")) {
							file.writeAttribute("m_sireId", m_sireId);
						} else if (changeRecord.getAttributeId().equals("m_pureBread")) {
							file.writeAttribute("m_pureBread", m_pureBread);
						} else if (changeRecord.getAttributeId().equals("m_description")) {
							file.writeAttribute("m_description", m_description);
						} else if (changeRecord.getAttributeId().equals("m_raised")) {
							file.writeAttribute("m_raised", m_raised);	
						} else if (changeRecord.getAttributeId().equals("m_weaningDate")) {
							file.writeAttribute("m_weaningDate", m_weaningDate);
						} else if (changeRecord.getAttributeId().equals("m_yearlingDate")) {
							file.writeAttribute("m_yearlingDate", m_yearlingDate);
						} else if (changeRecord.getAttributeId().equals("m_weaningWeight")) {
							file.writeAttribute("m_weaningWeight", m_weaningWeight);
						} else if (changeRecord.getAttributeId().equals("m_yearlingWeight")) {
							file.writeAttribute("m_yearlingWeight", m_yearlingWeight);
						} else if (changeRecord.getAttributeId().equals("m_markForSale")) {
							file.writeAttribute("m_markForSale", m_markForSale);	
						} else if (changeRecord.getAttributeId().equals("m_color")) {
							file.writeAttribute("m_color", m_color);
						} else if (changeRecord.getAttributeId().equals("m_isTwin")) {
							file.writeAttribute("m_isTwin", m_isTwin);
						} else if (changeRecord.getAttributeId().equals("m_isStocker")) {
							file.writeAttribute("m_isStocker", m_isStocker);
						} else if (changeRecord.getAttributeId().equals("m_surrogateDamId")) {
							file.writeAttribute("m_surrogateDamId", m_surrogateDamId);
						} else if (changeRecord.getAttributeId().equals("m_breederId")) {
							file.writeAttribute("m_breederId", m_breederId);	
						} else if (changeRecord.getAttributeId().equals("m_group")) {
							file.writeAttribute("m_group", m_group);
						} else if (changeRecord.getAttributeId().equals("m_showTitle")) {
							file.writeAttribute("m_showTitle", m_showTitle);
						} else if (changeRecord.getAttributeId().equals("m_productionTitle")) {
							file.writeAttribute("m_productionTitle", m_productionTitle);
						} else if (changeRecord.getAttributeId().equals("m_linearAppraisalDate")) {
							file.writeAttribute("m_linearAppraisalDate", m_linearAppraisalDate);	
						} else if (changeRecord.getAttributeId().equals("m_generalAppearanceScore")) {
							file.writeAttribute("m_generalAppearanceScore", m_generalAppearanceScore);
						} else if (changeRecord.getAttributeId().equals("m_bodyCapacityScore")) {
							file.writeAttribute("m_bodyCapacityScore", m_bodyCapacityScore);
						} else if (changeRecord.getAttributeId().equals("m_mammaryScore")) {
							file.writeAttribute("m_mammaryScore", m_mammaryScore);
						} else if (changeRecord.getAttributeId().equals("m_dairyCharacterScore")) {
							file.writeAttribute("m_dairyCharacterScore", m_dairyCharacterScore);	
						} else if (changeRecord.getAttributeId().equals("m_linearAppraisalScore")) {
							file.writeAttribute("m_linearAppraisalScore", m_linearAppraisalScore);
						} else if (changeRecord.getAttributeId().equals("m_assessedValue")) {
							file.writeAttribute("m_assessedValue", m_assessedValue);
						} else if (changeRecord.getAttributeId().equals("m_markings")) {
							file.writeAttribute("m_markings", m_markings);
						} else if (changeRecord.getAttributeId().equals("m_isTriplet")) {
							file.writeAttribute("m_isTriplet", m_isTriplet);	
						} else if (changeRecord.getAttributeId().equals("m_isQuadruplet")) {
							file.writeAttribute("m_isQuadruplet", m_isQuadruplet);
						} else if (changeRecord.getAttributeId().equals("m_scrapieGenotype")) {
							file.writeAttribute("m_scrapieGenotype", m_scrapieGenotype);
						} else if (changeRecord.getAttributeId().equals("m_registrationNumber")) {
							// Assumes m_pureBreadData is set; a registration change recorded while
							// it is null throws here, and the catch below turns that into an error
							// dialog and a false result.
							file.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());
						} else if (changeRecord.getAttributeId().equals("m_pureBreadData")) {
							file.writeAttribute("m_pureBreadData", m_pureBreadData);
						} else if (changeRecord.getAttributeId().equals("m_imageIndex")) {
							file.writeAttribute("m_imageIndex", m_imageIndex);
						} else if (changeRecord.getAttributeId().equals("m_imageFiles")) {
							// The image list is written as an embedded fragment: a count element
							// followed by one ImageFile element per entry, so two files give
							// "<m_count>2</m_count>" and two ImageFile lines.
							StringBuffer imageData = new StringBuffer();
							imageData.append("<m_count>" + m_imageFiles.length + "</m_count>\n");
							for (int j = 0; j < m_imageFiles.length; j++) {
								// Only the name derived from each path is written, and this call
								// may also update the image folders as a side effect of
								// serializing.
								imageData.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[j]) + "</ImageFile>\n");
							}
							file.writeAttribute("m_imageFiles", imageData.toString());
						}
					} else {
						// List change type 2 is a removal; 0 an addition and 1 an update.
						if (changeRecord.getAttributeId().equals("m_notes")) {
							// Removals write nothing inside Value; the receiver has only the
							// record's unique id from the change record's attributes.
							if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2) {
								JournalEntry note = getNoteById(((ListElementChangeRecord)changeRecord).getUniqueId());
								// A change may point to an element that has since been removed
								// from the array; such a record is written with an empty Value.
								if (note != null) {
									note.writeXML(file);
								}
							}
						} else if (changeRecord.getAttributeId().equals("m_gestationData")) {
							if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2) {
								GestationData record = getGestationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (record != null) {
									record.writeXML(file);
								}
							}
						} else if (changeRecord.getAttributeId().equals("m_animalEventData")) {
							if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2) {
								AnimalEvent record = getAnimalEventById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (record != null) {
									record.writeXML(file);
								}
							}
						} else if (changeRecord.getAttributeId().equals("m_animalIDRecordData")) {
							if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2) {
								AnimalIDRecord record = getAnimalIDRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (record != null) {
									record.writeXML(file);
								}
							}
						} else if (changeRecord.getAttributeId().equals("m_feedEvents")) {
							if (((ListElementChangeRecord)changeRecord).getListChangeType() != 2) {
								FeedApplicationEvent record = getFeedEventById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (record != null) {
									record.writeXML(file);
								}
							}
						} else if (changeRecord.getAttributeId().equals("m_lactationRecords")) {
							// Lactation records differ from the other lists: an addition writes
							// the whole record, an update writes only that record's own change
							// log, and a removal writes nothing.
							if (((ListElementChangeRecord)changeRecord).getListChangeType() == 0) {
								LactationRecord record = getLactationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (record != null) {
									record.writeXML(file);
								} 
							} else if (((ListElementChangeRecord)changeRecord).getListChangeType() == 1) {
								LactationRecord record = getLactationRecordById(((ListElementChangeRecord)changeRecord).getUniqueId());
								if (record != null) {
									// A failed nested write ends this method at once without
									// closing the open Value, EntityChangeRecord and SheepAnimal
									// tokens, so the file is left incomplete.
									if (!record.writeChangesXML(file, synchStamp, targetDevice)) {
										return false;
									}
								}								
							}
						}
					}
					file.writeEndToken("Value");
					file.writeEndToken("EntityChangeRecord");
				}
			}
			file.writeEndToken("SheepAnimal");
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(  LogService.error(this, exc, exc.getMessage()) );
			return false;
		}
		return true;
	}

	/**
	 * Linear search by unique id; returns the first match, or null when nothing matches or the
	 * array is empty. Every element must have a non-null unique id, otherwise the comparison
	 * throws.
	 */
	public JournalEntry getNoteById( String uniqueId) {
		
		for (int i = 0; i < m_notes.length; i++) {
			if (m_notes[i].getUniqueId().equals(uniqueId)) {
				return m_notes[i];
			}
		}
		return null;
	}

	public LactationRecord getLactationRecordById( String uniqueId) {
		
		for (int i = 0; i < m_lactationRecords.length; i++) {
			if (m_lactationRecords[i].getUniqueId().equals(uniqueId)) {
				return m_lactationRecords[i];
			}
		}
		return null;
	}

	public AnimalEvent getAnimalEventById( String uniqueId) {
		
		for (int i = 0; i < m_animalEventData.length; i++) {
			if (m_animalEventData[i].getUniqueId().equals(uniqueId)) {
				return m_animalEventData[i];
			}
		}
		return null;
	}

	public GestationData getGestationRecordById( String uniqueId) {
		
		for (int i = 0; i < m_gestationData.length; i++) {
			if (m_gestationData[i].getUniqueId().equals(uniqueId)) {
				return m_gestationData[i];
			}
		}
		return null;
	}
	
	public FeedApplicationEvent getFeedEventById( String uniqueId) {
		
		for (int i = 0; i < m_feedEvents.length; i++) {
			if (m_feedEvents[i].getUniqueId().equals(uniqueId)) {
				return m_feedEvents[i];
			}
		}
		return null;
	}

	public AnimalIDRecord getAnimalIDRecordById( String uniqueId) {
		
		for (int i = 0; i < m_animalIDRecordData.length; i++) {
			if (m_animalIDRecordData[i].getUniqueId().equals(uniqueId)) {
				return m_animalIDRecordData[i];
			}
		}
		return null;
	}


	/**
	 * This method has the system clear all change history of this entity.
	 */
	@Override
	public void clearChangeHistory() {
		
		// Lactation records keep their own change history, so they have to be cleared along with
		// the animal's own history.
		for (int i = 0; i < m_lactationRecords.length; i++) {
			m_lactationRecords[i].clearChangeHistory();
		}
		m_changeHistory.clearChanges();
		// Clearing the history counts as a change to the entity, so it is marked dirty to get it
		// persisted again.
		m_isDirty = true;
	}

	/**
	 * This method has the system return the number of changes done to this
	 * entity since the given timeStamp and deviceId.
	 * 
	 * @param lastSynch the time of the last synchronization.
	 * @param deviceId the device to consider for previous syncrhonizations.
	 * @return the number of changes.
	 */
	@Override
	public int getChangeCount(long lastSynch, String deviceId) {
		
		return m_changeHistory.getChangeCount(lastSynch, deviceId);
	}


	/**
	 * This method is used internally by the system controller. When a referenced entity
	 * is removed, its references are removed from this animal or replaced by the given
	 * new id.
	 * 
	 * @param entityType The entity type (data from the category id).
	 * @param entityId the unique id of the entity that should be removed from this entity.
	 * @param newId the new id to replace the old one.
	 * @return true if any reference was changed.
	 */
	@Override
	public boolean removeReferences(String entityType, String entityId, String newId) throws EntityValidationException {
		
		// An animal is never asked to drop references to itself; this returns before any parent id
		// could be reset.
		if (entityType.equals("SheepAnimalCategory") && m_uniqueId.equals(entityId)) {
			return false;
		}
		boolean changed = false;
		// Breed and breeder references are replaced by newId, while dam, sire and surrogate dam
		// references are always reset to "-1" and newId is ignored for them.
		if (entityType.equals("SheepBreedCategory")) {
			if (m_breed.equals(entityId)) {
				m_breed = newId;
				changed = true;
			}
		} else if (entityType.equals("OwnerCategory")) {
			if (m_breederId.equals(entityId)) {
				m_breederId = newId;
				changed = true;
			}
		} else if (entityType.equals("SheepAnimalCategory")) {
			if (m_damId.equals(entityId)) {
				m_damId = "-1";
				changed = true;
			}
			if (m_sireId.equals(entityId)) {
				m_sireId = "-1";
				changed = true;
			}	
			if (m_surrogateDamId.equals(entityId)) {
				m_surrogateDamId = "-1";
				changed = true;
			}	
		}
		
		// Owner references are passed on to events, ID records, feed events and lactation records;
		// animal references go only to events and gestation data. Breed changes never reach the
		// nested lists.
		if (entityType.equals("OwnerCategory") ||
			entityType.equals("SheepAnimalCategory") ) {
			for (int i = 0; i < m_animalEventData.length; i++) {
				// Every element is visited even after a change is found, so all references are
				// updated, not just the first.
				if (m_animalEventData[i].removeReferences(entityType, entityId, newId)) {
					changed = true;
				}
			}
			if (entityType.equals("OwnerCategory")) {
				for (int i = 0; i < m_animalIDRecordData.length; i++) {
					if (m_animalIDRecordData[i].removeReferences(entityType, entityId, newId)) {
						changed = true;
					}
				}
				for (int i = 0; i < m_feedEvents.length; i++) {
					if (m_feedEvents[i].removeReferences(entityType, entityId, newId)) {
						changed = true;
					}
				}
				for (int i = 0; i < m_lactationRecords.length; i++) {
					if (m_lactationRecords[i].removeReferences(entityType, entityId, newId)) {
						changed = true;
					}
				}
			} else {
				for (int i = 0; i < m_gestationData.length; i++) {
					if (m_gestationData[i].removeReferences(entityType, entityId, newId)) {
						changed = true;
					}
				}
			}
		}
		return changed;
	}

	/**
	 * Returns the entity type manager associated with the given animal, if any.
	 * 
	 * @return the entity type manager.
	 */
	@Override
	public EntityTypeManager getEntityTypeManager() {
		return m_entityTypeManager;
	}

	/**
	 * Sets the entity type manager associated with the given animal.
	 * 
	 * @param entityTypeManager the entity type manager.
	 */
	@Override
	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
		// Only a SheepAnimalTypeManager is accepted; any other manager type fails here with a
		// ClassCastException.
		m_entityTypeManager = (SheepAnimalTypeManager)entityTypeManager;
	}


	/**
	 * This method enables the data type to determine whether the values set for this entity
	 * are valid or not. If the data set is invalid, then this method is expected to throw
	 * a New EntityValidationException instance with the appropriate message set. If no
	 * validation takes place, then this method is expected to do nothing.
	 * 
	 * @throws EntityValidationException
	 */
	@Override
	public void validateEntityInternal() throws EntityValidationException {
	}


	/**
	 * This method returns true if the object has had its state changed since
	 * it was created. If this is not maintained by the data itself, then this
	 * method should simply return true. If the data supports change monitoring,
	 * then this method should return the true state of the entity.
	 * 
	 * @return true if the entity has changed. If no change tracking then return true.
	 */
	@Override
	public boolean isDirty() {
		
		// The dirty flag stays set once the birth date or purebred data is found dirty, so a later
		// reset of those parts does not clear it.
		m_isDirty = m_isDirty || m_birthDate.isDirty();
		// Purebred data is only checked when it exists; it is created lazily by getPurebredData.
		m_isDirty = m_isDirty || (m_pureBreadData != null && m_pureBreadData.isDirty());
		return m_isDirty;
	}


	/**
	 * Returns the last time this entity was persisted in the local device.
	 * 
	 * @return the last time persisted or 0 if never persisted.	 */
	@Override
	public long getTimeStamp() {
		return m_timeStamp;
	}




	/**
	 * This method has the system return the name of the image file associated
	 * with this animal.
	 * 
	 * @return the name of the image file associated with the animal.
	 */
	public String getImageFile() {
	
		// An index outside the image array returns an empty string instead of throwing, and the
		// stored index is left as it is.
		if (m_imageIndex >= 0 && m_imageIndex < m_imageFiles.length) {
			return m_imageFiles[m_imageIndex];
		}
		return "";
	}


	/**
	 * This method has the system return the names of the image files associated
	 * with this animal.
	 * 
	 * @return the names of the image files associated with the animal.
	 */
	public String[] getImageFiles() {
	
		// The internal array itself is returned; writing into it bypasses the change history and
		// the dirty flag.
		return m_imageFiles;
	}


	/**
	 * This method has the system change the image files associated with this
	 * animal.
	 * 
	 * @param imageFiles the image files to set the animal to 
	 */
	public void setImageFiles(String[] imageFiles) {
	
		boolean different = false;
		// Arrays are compared entry by entry, so the same names in the same order record no
		// change. Neither array may hold null entries, and the argument itself must not be null.
		if (imageFiles.length == m_imageFiles.length) {
			for (int i = 0; i < imageFiles.length; i++) {
				if (! imageFiles[i].equals(m_imageFiles[i])) {
					different = true;
					break;
				}
			}
		} else {
			different = true;
		}
		if (!different) {
			return;
		}
		
		// The change is recorded before the new array is stored; the XML writer later reads the
		// current array, not a snapshot.
		m_changeHistory.pushChange(
				new ElementChangeRecord(m_uniqueId, "m_imageFiles"));
		
		m_imageFiles = imageFiles;
		m_isDirty = true;
	}


	/**
	 * This method has the system return the index of the image file associated
	 * with this animal.
	 * 
	 * @return the index of the image file associated with the animal.
	 */
	public int getImageIndex() {
	
		// An index left out of range, for example after the image list shrinks from 3 to 1 while
		// the index stays at 2, is reset to 0 on read and marked dirty without a change record.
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
	 * This method has the system configure the index of the image file associated
	 * with this animal.
	 * 
	 * @param imageIndex the index of the image file associated with the animal.
	 */
	public void setImageIndex(int imageIndex) {	
	
		// This compares the raw argument, so setting -1 when the index is already 0 still records
		// a change even though 0 is stored.
		if (m_imageIndex == imageIndex) {
			return;
		}
		
		m_changeHistory.pushChange(
				new ElementChangeRecord(m_uniqueId, "m_imageIndex"));
		
		m_imageIndex = imageIndex;
		
		// Negative indexes are stored as 0; an index past the end is kept and only corrected in
		// getImageIndex.
		if (m_imageIndex < 0) {
			m_imageIndex = 0;
		}
		m_isDirty = true;
	}


	public PurebredData getPurebredData() {
		// Created on first access, so this getter never returns null, but the direct field can
		// still be null until it is called.
		if (m_pureBreadData == null) {
			m_pureBreadData = createPurebredData();
		}
		return m_pureBreadData;
	}


	/**
	 * Replacing the purebred data records no change and does not mark the entity dirty; callers
	 * use pushPurebredDataChange for that.
	 */
	public void setPurebredData(PurebredData pureBreadData) {
		
		m_pureBreadData = pureBreadData;
	}

	/**
	 * When the registration number changed, it is recorded as a separate attribute change, so
	 * receivers get the number and the full purebred data as two records.
	 */
	public void pushPurebredDataChange( boolean regChanged) {
		
		if (regChanged) {
			m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_registrationNumber"));
		}
		m_changeHistory.pushChange(new ElementChangeRecord(m_uniqueId, "m_pureBreadData"));
	}


	/**
	 * Returns the description of this animal.
	 * 
	 * @return the description of this animal.
	 */
	public String getDescription() {
		
		return m_description;
	}


}
