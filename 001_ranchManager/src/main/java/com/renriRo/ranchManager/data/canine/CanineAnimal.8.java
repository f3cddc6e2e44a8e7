package com.renriRo.ranchManager.data.canine;
import com.renriRo.ranchManager.data.canine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.canine.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.synchronization.RMXMLBuffer;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;

/**************************************************************************************************************************************************************
 *
 * This class defines everything about animals used by the Canine Manager module.
 *
 **************************************************************************************************************************************************************/
public class CanineAnimal implements AnimalType {

	private String m_uniqueId = "-1";
	private boolean m_markAnimal = false;
	private String m_displayName = "";
	private String m_brisketTag = "";
	private String m_tattoo = "";
	private String m_name = "";
	String m_breed = "-1";
	private Date m_birthDate = new Date();
	private String m_birthWeight = "";
	private int m_status = 2;
	
	private JournalEntry m_notes[] = new JournalEntry[0];
	private int m_gender = 1;
	private GestationData m_gestationData[] = new GestationData[0];
	String m_damId = "-1";
	String m_sireId = "-1";
	private boolean m_pureBread = false;
	private PurebredData m_pureBreadData = null;
	String m_imageFiles[] = new String[0];
	int m_imageIndex = 0;
	private boolean m_markForSale = false;
	private String m_description = "";
	private boolean m_raised = true;
	private AnimalEvent m_animalEventData[] = new AnimalEvent[0];
	private AnimalIDRecord m_animalIDRecordData[] = new AnimalIDRecord[0];
	String m_surrogateDamId = "-1";
	String m_breederId = "-1";
	String m_litterSize = "";
	String m_color = "";
	FeedApplicationEvent m_feedEvents[] = new FeedApplicationEvent[0];

	String m_preTitles = "";
	String m_postTitles = "";
	String m_tests = "";
	String m_group = "";

	/**
	 * Consulted for every incoming change to get a merge decision. On the master device it also
	 * records each applied change, credited to the device that sent it.
	 */
	ChangeHistory m_changeHistory = new ChangeHistory();
	
	/**
	 * Starts dirty, and processChangesXML sets it dirty again before reading any change, even if
	 * the change count is zero.
	 */
	private boolean m_isDirty = true;
	
	/**
	 * This method processes XML from a change file.
	 * 
	 * @param p_xml
	 *            The change file.
	 * @param p_deviceId
	 *            The device the incoming changes come from.
	 * @param incomingObjectId
	 *            The object description to use when sending conflict and overwrite messages.
	 * @return boolean which indicates if the method succeeded (true) or failed (false).
	 */
	@Override
	public boolean processChangesXML(RMXMLFile p_xml, String p_deviceId, String incomingObjectId) throws IOException {
		// Any Throwable thrown while reading or applying changes is shown in an error dialog and
		// turned into a false return. Changes applied before the failure stay applied, and the
		// stream is left wherever reading stopped.
		try {
			ElementChangeRecord localChange;
			ListElementChangeRecord localListChange;
			ChangeHistoryMergeDecision mergeDecision;
			// Marked dirty up front, so a failure partway through still leaves the object flagged
			// for saving.
			m_isDirty = true;
			String attributes;
			// Get the number of changes.
			attributes = p_xml.readAttributes();
			// The loop reads exactly this many EntityChangeRecord elements. A count of zero skips
			// straight to consuming the closing CanineAnimal element.
			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");

			// Process each change.
			for (int abc = 0; abc < changeCount; abc++) {
				// Get to the next change record
				int changeType;
				long changeIndex;
				String attributeName;
				String value;
				// Moves the stream to the next record's opening element. This is why the event
				// branch below can skip the closing readThrough with continue: the next pass still
				// finds its record.
				p_xml.readToNext("EntityChangeRecord");
				attributes = p_xml.readAttributes();
				changeType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
				changeIndex = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
				attributeName = RMXMLFile.getStringAttribute(attributes, "m_attributeId");


				// See if this is an elemental attribute
				if (changeType == 0) {
					// The merge decision is taken before the value is applied, so it reflects the
					// local history as it was before this change.
					mergeDecision = m_changeHistory.getElementMergeDecision(changeIndex, m_uniqueId, attributeName);
					value = p_xml.readThrough("Value");
					
					// Only the master records incoming elemental changes in its own history,
					// credited to the sending device, whatever the merge decision was. Non-master
					// devices apply the value without recording it.
					if (RanchManagerDataModel.getInstance().getIsMaster()) {
					localChange = new ElementChangeRecord(m_uniqueId, attributeName);
					localChange.setDeviceId(p_deviceId);
					m_changeHistory.pushChange(localChange);
					}
					
					if (attributeName.equals("m_markAnimal")) {
						boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_markAnimal");
						// Decision code 1 means the incoming value overwrites a conflicting local
						// change. A notice goes to the impacted device only when the stored value
						// actually differs. The new value is assigned in every case, as it is for
						// each attribute below.
						if (mergeDecision.decisionCode == 1) {
							if (m_markAnimal != newValue)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Mark Animal Indicator", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_markAnimal = newValue;
					} else if (attributeName.equals("m_displayName")) {
						// String attributes are trimmed before both the comparison and the
						// assignment. As a result, values differing only in surrounding whitespace
						// count as equal.
						String newValue = RMXMLFile.getStringAttribute(value, "m_displayName").trim();
						if (mergeDecision.decisionCode == 1) {
							if (!m_displayName.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Display Name", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_displayName = newValue;
					} else if (attributeName.equals("m_brisketTag")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_brisketTag").trim();
						if (mergeDecision.decisionCode == 1) {
							if (!m_brisketTag.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Other ID", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_brisketTag = newValue;
					} else if (attributeName.equals("m_tattoo")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_tattoo").trim();
						if (mergeDecision.decisionCode == 1) {
							if (!m_tattoo.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Tattoo", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_tattoo = newValue;
					} else if (attributeName.equals("m_name")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_name").trim();	
						if (mergeDecision.decisionCode == 1) {
							if (!m_name.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Name", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_name = newValue;					
					} else if (attributeName.equals("m_breed")) {
						// Reference attributes such as breed, dam, sire, surrogate dam and breeder
						// are read with getIDAttribute rather than getStringAttribute.
						String newValue = RMXMLFile.getIDAttribute(value, "m_breed").trim();
						if (mergeDecision.decisionCode == 1) {
							if (!m_breed.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Breed", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_breed = newValue;
					} else if (attributeName.equals("m_birthDate")) {
						Date newValue = new Date();
						// The date is parsed into a freshly created Date. Because of that, the
						// stored m_birthDate is replaced rather than mutated, and it is compared
						// with equals.
						RMXMLFile.getAttribute(value, "m_birthDate", newValue);
						if (mergeDecision.decisionCode == 1) {
							if (!m_birthDate.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Birth Date", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_birthDate = newValue;
					} else if (attributeName.equals("m_birthWeight")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_birthWeight").trim();
						if (mergeDecision.decisionCode == 1) {
							if (!m_birthWeight.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Birth Weight", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_birthWeight = newValue;
					} else if (attributeName.equals("m_status")) {
						int newValue = RMXMLFile.getIntAttribute(value, "m_status");
						if (mergeDecision.decisionCode == 1) {
							if (m_status != newValue)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Status", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_status = newValue;	
					} else if (attributeName.equals("m_gender")) {
						int newValue = RMXMLFile.getIntAttribute(value, "m_gender");
						if (mergeDecision.decisionCode == 1) {
							if (m_gender != newValue)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Gender", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_gender = newValue;	
					} else if (attributeName.equals("m_damId")) {
						String newValue = RMXMLFile.getIDAttribute(value, "m_damId").trim();
						if (mergeDecision.decisionCode == 1) {
							if (!m_damId.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Dam", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_damId = newValue;	
					} else if (attributeName.equals("m_sireId")) {
						String newValue = RMXMLFile.getIDAttribute(value, "m_sireId").trim();
						if (mergeDecision.decisionCode == 1) {
							if (!m_sireId.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Sire", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_sireId = newValue;						
					} else if (attributeName.equals("m_pureBread")) {
						boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_pureBread");
						if (mergeDecision.decisionCode == 1) {
							if (m_pureBread != newValue)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Purebred Indicator", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_pureBread = newValue;					
					} else if (attributeName.equals("m_description")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_description").trim();
						if (mergeDecision.decisionCode == 1) {
							if (!m_description.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Description", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_description = newValue;				
					} else if (attributeName.equals("m_raised")) {
						boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_raised");
						if (mergeDecision.decisionCode == 1) {
							if (m_raised != newValue)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Raised Indicator", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_raised = newValue;				
					} else if (attributeName.equals("m_markForSale")) {
						boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_markForSale");
						if (mergeDecision.decisionCode == 1) {
							if (m_markForSale != newValue)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Mark for Sale Indicator", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_markForSale = newValue;					
					} else if (attributeName.equals("m_color")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_color").trim();	
						if (mergeDecision.decisionCode == 1) {
							if (!m_color.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Color", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_color = newValue;
					} else if (attributeName.equals("m_surrogateDamId")) {
						String newValue = RMXMLFile.getIDAttribute(value, "m_surrogateDamId").trim();
						if (mergeDecision.decisionCode == 1) {
							if (!m_surrogateDamId.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Surrogate Dam", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_surrogateDamId = newValue;				
					} else if (attributeName.equals("m_breederId")) {
						String newValue = RMXMLFile.getIDAttribute(value, "m_breederId").trim();
						if (mergeDecision.decisionCode == 1) {
							if (!m_breederId.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Breeder", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_breederId = newValue;				
					} else if (attributeName.equals("m_group")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_group").trim();
						if (mergeDecision.decisionCode == 1) {
							if (!m_group.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Group", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_group = newValue;				
					} else if (attributeName.equals("m_litterSize")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_markings").trim();		
						if (mergeDecision.decisionCode == 1) {
							if (!m_litterSize.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Litter Size", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_litterSize = newValue;			
					} else if (attributeName.equals("m_preTitles")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_preTitles").trim();
						if (mergeDecision.decisionCode == 1) {
							if (!m_preTitles.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Pre Titles", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_preTitles = newValue;			
					} else if (attributeName.equals("m_postTitles")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_postTitles").trim();						
						if (mergeDecision.decisionCode == 1) {
							if (!m_postTitles.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Post Titles", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_postTitles = newValue;					
					} else if (attributeName.equals("m_tests")) {
						String newValue = RMXMLFile.getStringAttribute(value, "m_tests").trim();
						if (mergeDecision.decisionCode == 1) {
							if (!m_tests.equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Tests", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_tests = newValue;										
					} else if (attributeName.equals("m_registrationNumber")) {
						// The registration number lives inside m_pureBreadData, not in a field of
						// this class. Both the comparison and the update go through that object.
						String newValue = RMXMLFile.getStringAttribute(value, "m_registrationNumber").trim();
						if (mergeDecision.decisionCode == 1) {
							if (!m_pureBreadData.getRegistrationNumber().equals(newValue))
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Registration Number", p_deviceId, mergeDecision.impactedDeviceId);			
						}
						m_pureBreadData.setRegistrationNumber(newValue);	
					} else if (attributeName.equals("m_imageIndex")) {
						int newValue = RMXMLFile.getIntAttribute(value, "m_imageIndex");
						if (mergeDecision.decisionCode == 1) {
							if (m_imageIndex != newValue)
								RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Image Index", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						m_imageIndex = newValue;										
					} else if (attributeName.equals("m_imageFiles")) {
						// For the image list, the overwrite notice is sent on decision code 1
						// without comparing old and new lists.
						if (mergeDecision.decisionCode == 1) {
							RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Image Files", p_deviceId, mergeDecision.impactedDeviceId);	
						}
						String imageFileData = RMXMLFile.getStringAttribute(value, "m_imageFiles");
						RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
						// The image list is rebuilt completely from a nested list. It is sized
						// from its declared count, and each entry is read from an ImageFile
						// element in order.
						int imageCount = imageBuffer.readThroughListCount();
						m_imageFiles = new String[imageCount];
						String imageValue;
						for (int idx=0; idx < imageCount; idx++) {
							imageValue = imageBuffer.readThrough("ImageFile");
							m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(imageValue, "ImageFile");					
						}										
					} else if (attributeName.equals("m_pureBreadData")) {
						
						String purebredData = RMXMLFile.getAttribute(value, "m_pureBreadData");
		
						RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);
						String typeAttrs = xmlBuffer.readAttributes();
						String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");
						// Only the DefaultPurebredData module type is recognized. For any other
						// type, the existing m_pureBreadData is kept unchanged, though an
						// overwrite notice may still be sent.
						if (mouduleType.equals("DefaultPurebredData")) {
							DefaultPurebredData newData = new DefaultPurebredData();
							newData.readXML(purebredData);
							m_pureBreadData = newData;
						}
						
						if (mergeDecision.decisionCode == 1)
							RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Purebred Data", p_deviceId, mergeDecision.impactedDeviceId);	
					
					
					}
					
					// Attribute the local change record to the incoming device.
					if (mergeDecision.decisionCode == 1) {
						mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
					}
				// It is not an elemental attribute  
				} else {
					// For list changes, listChangeType 2 removes the element and 0 inserts it. Any
					// other value updates an existing element, or inserts it when the id is not
					// found. uniqueId names the element within its list, not this animal.
					int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
					String uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
					String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");
					// The stream is positioned at the Value element. Update paths then read the
					// element body straight from p_xml, while insert paths read the whole Value
					// into a string first.
					p_xml.readToNext("Value");
					
					if (attributeName.equals("m_notes")) {
						JournalEntry note = getNoteById(uniqueId);
						mergeDecision = m_changeHistory.getListElementMergeDecision(changeIndex, m_uniqueId, attributeName, uniqueId, listChangeType);
						// List changes are applied only for decision codes 0 and 1. Any other
						// decision leaves the list unchanged.
						if ((mergeDecision.decisionCode == 0) || (mergeDecision.decisionCode == 1)) {
							if (listChangeType == 2) {
								if (note != null) {
									// Removal copies every element except the first one whose id
									// matches into an array one shorter, shifting the later
									// elements down. For example, removing B from [A,B,C] gives
									// [A,C]: index 0 copies A, and index 1 finds B and takes C.
									JournalEntry newNotes[] = new JournalEntry[m_notes.length - 1];
									int idx1;
									boolean found = false;
									for (idx1=0; idx1 < m_notes.length-1; idx1++) {
										if (m_notes[idx1].getUniqueId().equals(uniqueId)) {
											found = true;
											newNotes[idx1] = m_notes[idx1+1];
										} else {
											if (found)
												newNotes[idx1] = m_notes[idx1+1];
											else
												newNotes[idx1] = m_notes[idx1];
										}
									}
									// The copy loop never examines the last element, so a match
									// there, or in a one-element list, is detected here. For
									// example, removing C from [A,B,C] copies A and B, and only
									// this check sets found. If no element matches, the list is
									// left as it was.
									if ((m_notes.length == 1) && m_notes[0].getUniqueId().equals(uniqueId))
										found = true;
									if ((m_notes.length > 1) && m_notes[m_notes.length-1].getUniqueId().equals(uniqueId))
										found = true;
									if (found) {
										m_notes = newNotes;
										if (mergeDecision.decisionCode == 1) {
											RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
											mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
										}
										// The master records the delete as list change type 2,
										// credited to the sending device.
										if (RanchManagerDataModel.getInstance().getIsMaster()) {
									      localListChange = new ListElementChangeRecord(m_uniqueId, "m_notes", uniqueId, 2, objectDesc);
									      localListChange.setDeviceId(p_deviceId);
									      m_changeHistory.pushChange(localListChange);
										}
									}
								}
							} else {
								// An id that is not already present is always treated as an
								// insert, whatever listChangeType says.
								if (note == null) {
									note = new JournalEntry();
									value = p_xml.readThrough("Value");
									// A note is appended only when the Value contains an
									// EventEntry element. Otherwise the Value has already been
									// consumed and nothing is added or recorded.
									if (value.indexOf("EventEntry") != -1) {
										note.readXML(value);									
										JournalEntry newNotes[] = new JournalEntry[m_notes.length + 1];
										int idx1;
										for (idx1=0; idx1 < m_notes.length; idx1++)
											newNotes[idx1] = m_notes[idx1];
										newNotes[m_notes.length] = note;
										m_notes = newNotes;
										if (mergeDecision.decisionCode == 1) {
											RanchManagerDataModel.sendEntityInsertConflictMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);
											mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
										}
										if (RanchManagerDataModel.getInstance().getIsMaster()) {
									      localListChange = new ListElementChangeRecord(m_uniqueId, "m_notes", uniqueId, 0, objectDesc);
									      localListChange.setDeviceId(p_deviceId);
									      m_changeHistory.pushChange(localListChange);
										}
									}
								} else {
									// The existing note is updated in place from the stream, so
									// anyone holding the same JournalEntry sees the change.
									note.readXML(p_xml);
									if (mergeDecision.decisionCode == 1) {
										RanchManagerDataModel.sendEntityUpdateConflictMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
									localListChange = new ListElementChangeRecord(m_uniqueId, "m_notes", uniqueId, 1, objectDesc);
									localListChange.setDeviceId(p_deviceId);
									m_changeHistory.pushChange(localListChange);
									}
								}
							}
						}
					} else if (attributeName.equals("m_gestationData")) {
						GestationData record = getGestationRecordById(uniqueId);
						mergeDecision = m_changeHistory.getListElementMergeDecision(changeIndex, m_uniqueId, attributeName, uniqueId, listChangeType);
						
						if ((mergeDecision.decisionCode == 0) || (mergeDecision.decisionCode == 1)) {
							if (listChangeType == 2) {
								// Gestation records use the same shift-down removal as notes, with
								// the last element checked separately after the loop.
								GestationData newRecords[] = new GestationData[m_gestationData.length - 1];
								int idx1;
								boolean found = false;
								for (idx1=0; idx1 < m_gestationData.length-1; idx1++) {
									if (m_gestationData[idx1].getUniqueId().equals(uniqueId)) {
										found = true;
										newRecords[idx1] = m_gestationData[idx1+1];
									} else {
										if (found)
											newRecords[idx1] = m_gestationData[idx1+1];
										else
											newRecords[idx1] = m_gestationData[idx1];
									}
								}
								if ((m_gestationData.length == 1) && m_gestationData[0].getUniqueId().equals(uniqueId))
									found = true;
								if ((m_gestationData.length > 1) && m_gestationData[m_gestationData.length-1].getUniqueId().equals(uniqueId))
									found = true;
								if (found) {
									m_gestationData = newRecords;
									if (mergeDecision.decisionCode == 1) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_gestationData", uniqueId, 2, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
								    }
								}   
							} else {
								if (record == null) {
									record = new GestationData();
									value = p_xml.readThrough("Value");
									// A gestation record is appended only if the Value contains a
									// GestationData element.
									if (value.indexOf("GestationData") != -1) {
										record.readXML(value);									
										GestationData newRecords[] = new GestationData[m_gestationData.length + 1];
										int idx1;
										for (idx1=0; idx1 < m_gestationData.length; idx1++)
											newRecords[idx1] = m_gestationData[idx1];
										newRecords[m_gestationData.length] = record;
										m_gestationData = newRecords;
										if (mergeDecision.decisionCode == 1) {
											RanchManagerDataModel.sendEntityInsertConflictMessage("A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
											mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
										}
										if (RanchManagerDataModel.getInstance().getIsMaster()) {
									      localListChange = new ListElementChangeRecord(m_uniqueId, "m_gestationData", uniqueId, 0, objectDesc);
									      localListChange.setDeviceId(p_deviceId);
									      m_changeHistory.pushChange(localListChange);
									    }
									}
								} else {
									record.readXML(p_xml);
									if (mergeDecision.decisionCode == 1) {
										RanchManagerDataModel.sendEntityUpdateConflictMessage("A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_gestationData", uniqueId, 1, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								}
							}
						}
					} else if (attributeName.equals("m_animalEventData")) {	
						AnimalEvent record = getAnimalEventById(uniqueId);
						mergeDecision = m_changeHistory.getListElementMergeDecision(changeIndex, m_uniqueId, attributeName, uniqueId, listChangeType);
						// Events follow the same rules, except that an unknown id is inserted only
						// when listChangeType is 0. An update for a missing event is therefore
						// ignored.
						if ((mergeDecision.decisionCode == 0) || (mergeDecision.decisionCode == 1)) {
							if (listChangeType == 2) {	
								AnimalEvent newRecords[] = new AnimalEvent[m_animalEventData.length - 1];
								int idx1;
								boolean found = false;
								for (idx1=0; idx1 < m_animalEventData.length-1; idx1++) {
									if (m_animalEventData[idx1].getUniqueId().equals(uniqueId)) {
										found = true;
										newRecords[idx1] = m_animalEventData[idx1+1];
									} else {
										if (found)
											newRecords[idx1] = m_animalEventData[idx1+1];
										else
											newRecords[idx1] = m_animalEventData[idx1];
									}
								}
								if ((m_animalEventData.length == 1) && m_animalEventData[0].getUniqueId().equals(uniqueId))
									found = true;
								if ((m_animalEventData.length > 1) && m_animalEventData[m_animalEventData.length-1].getUniqueId().equals(uniqueId))
									found = true;
								if (found) {
									m_animalEventData = newRecords;
									if (mergeDecision.decisionCode == 1) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", uniqueId, 2, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								}  
							} else {
								if (record == null) {
									if (listChangeType == 0) {
										value = p_xml.readThrough("Value");
										if (value.indexOf("AnimalEvent") != -1) {
											RMXMLBuffer xmlBuffer = new RMXMLBuffer(value);
											String eventAttrs = xmlBuffer.readAttributes();
											// The concrete event class is chosen from
											// m_eventClassType. An unrecognized type leaves
											// newEvent null, so nothing is appended and no history
											// entry is pushed.
											String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventClassType");
											AnimalEvent newEvent = null;
											if (eventType.equals("AIAnimalEvent")) {
												newEvent = new AIAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("AnimalCalvedEvent")) {
												newEvent = new AnimalCalvedEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("AnimalDeathEvent")) {
												newEvent = new AnimalDeathEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("AnimalDraftedEvent")) {
												newEvent = new AnimalDraftedEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("CustomAnimalEvent")) {
												newEvent = new CustomAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("EmbryoTransplantEvent")) {
												newEvent = new EmbryoTransplantEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("InitialAnimalEvent")) {
												newEvent = new InitialAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("PurchaseAnimalEvent")) {
												newEvent = new PurchaseAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("TrainAnimalEvent")) {
												newEvent = new TrainAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("SellAnimalEvent")) {
												newEvent = new SellAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("ShowAnimalEvent")) {
												newEvent = new ShowAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("TreatAnimalEvent")) {
												newEvent = new TreatAnimalEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("ParasiteTestsEvent")) {
												newEvent = new ParasiteTestsEvent();
												newEvent.readXML(value);
											} else if (eventType.equals("ReminderEvent")) {
												newEvent = new ReminderEvent();
												newEvent.readXML(value);	
											} else if (eventType.equals("WeighAnimalEvent")) {
												newEvent = new WeighAnimalEvent();
												newEvent.readXML(value);
											}
											// The event is appended at the end of the list.
											// History is recorded with list change type 0, the
											// same as other inserts.
											if (newEvent != null) {
												AnimalEvent newRecords[] = new AnimalEvent[m_animalEventData.length + 1];
												int idx1;
												for (idx1 = 0; idx1 < m_animalEventData.length; idx1++)
													newRecords[idx1] = m_animalEventData[idx1];
												newRecords[m_animalEventData.length] = newEvent;
												m_animalEventData = newRecords;
		
												if (mergeDecision.decisionCode == 1) {
													RanchManagerDataModel.sendEntityInsertConflictMessage(objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
													mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
												}
												if (RanchManagerDataModel.getInstance().getIsMaster()) {
											      localListChange = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", uniqueId, 0, objectDesc);
											      localListChange.setDeviceId(p_deviceId);
											      m_changeHistory.pushChange(localListChange);
												}
											}
										} else {
											// When the Value holds no AnimalEvent, the loop
											// continues without reading through this record's
											// closing element. The readToNext at the start of the
											// next pass finds the following record anyway.
											LogService.warning(this, "Could not find AnimalEvent to insert while doing an processChangesFromCloud. Object Description: " + objectDesc);
											// Skip to the next change record.
											continue;
										}	
									}	
								} else {
									record.readXML(p_xml);
									if (mergeDecision.decisionCode == 1) {
										RanchManagerDataModel.sendEntityUpdateConflictMessage(objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", uniqueId, 1, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								}
							}
						}
					} else if (attributeName.equals("m_animalIDRecordData")) {
						AnimalIDRecord record = getAnimalIDRecordById(uniqueId);					
						mergeDecision = m_changeHistory.getListElementMergeDecision(changeIndex, m_uniqueId, attributeName, uniqueId, listChangeType);
			
						if ((mergeDecision.decisionCode == 0) || (mergeDecision.decisionCode == 1)) {
							if (listChangeType == 2) {
								AnimalIDRecord newRecords[] = new AnimalIDRecord[m_animalIDRecordData.length - 1];
								int idx1;
								boolean found = false;
								for (idx1=0; idx1 < m_animalIDRecordData.length-1; idx1++) {
									if (m_animalIDRecordData[idx1].getUniqueId().equals(uniqueId)) {
										found = true;
										newRecords[idx1] = m_animalIDRecordData[idx1+1];
									} else {
										if (found)
											newRecords[idx1] = m_animalIDRecordData[idx1+1];
										else
											newRecords[idx1] = m_animalIDRecordData[idx1];
									}
								}
								if ((m_animalIDRecordData.length == 1) && m_animalIDRecordData[0].getUniqueId().equals(uniqueId))
									found = true;
								if ((m_animalIDRecordData.length > 1) && m_animalIDRecordData[m_animalIDRecordData.length-1].getUniqueId().equals(uniqueId))
									found = true;
								if (found) {
									m_animalIDRecordData = newRecords;
									if (mergeDecision.decisionCode == 1) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", uniqueId, 2, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								}
							} else {
								// ID records and feed events are inserted by reading directly from
								// the stream, with no check on what the Value contains.
								if (record == null) {
		
									record = new AnimalIDRecord();
									record.readXML(p_xml);									
									AnimalIDRecord newRecords[] = new AnimalIDRecord[m_animalIDRecordData.length + 1];
									int idx1;
									for (idx1=0; idx1 < m_animalIDRecordData.length; idx1++)
										newRecords[idx1] = m_animalIDRecordData[idx1];
									newRecords[m_animalIDRecordData.length] = record;
									m_animalIDRecordData = newRecords;
									if (mergeDecision.decisionCode == 1) {
										RanchManagerDataModel.sendEntityInsertConflictMessage("An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", uniqueId, 0, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								} else {
									record.readXML(p_xml);
									if (mergeDecision.decisionCode == 1) {
										RanchManagerDataModel.sendEntityUpdateConflictMessage("An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);			
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", uniqueId, 1, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								}		
							}	
						}
					} else if (attributeName.equals("m_feedEvents")) {
					
						FeedApplicationEvent record = getFeedEventById(uniqueId);
						mergeDecision = m_changeHistory.getListElementMergeDecision(changeIndex, m_uniqueId, attributeName, uniqueId, listChangeType);
						if ((mergeDecision.decisionCode == 0) || (mergeDecision.decisionCode == 1)) {
							if (listChangeType == 2) {
								FeedApplicationEvent newRecords[] = new FeedApplicationEvent[m_feedEvents.length - 1];
								int idx1;
								boolean found = false;
								for (idx1=0; idx1 < m_feedEvents.length-1; idx1++) {
									if (m_feedEvents[idx1].getUniqueId().equals(uniqueId)) {
										found = true;
										newRecords[idx1] = m_feedEvents[idx1+1];
									} else {
										if (found)
											newRecords[idx1] = m_feedEvents[idx1+1];
										else
											newRecords[idx1] = m_feedEvents[idx1];
									}
								}
								if ((m_feedEvents.length == 1) && m_feedEvents[0].getUniqueId().equals(uniqueId))
									found = true;
								if ((m_feedEvents.length > 1) && m_feedEvents[m_feedEvents.length-1].getUniqueId().equals(uniqueId))
									found = true;
								if (found) {
									m_feedEvents = newRecords;
									if (mergeDecision.decisionCode == 1) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", uniqueId, 2, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								}   
							} else {
								if (record == null) {
									
									record = new FeedApplicationEvent();
									record.readXML(p_xml);									
									FeedApplicationEvent newRecords[] = new FeedApplicationEvent[m_feedEvents.length + 1];
									int idx1;
									for (idx1=0; idx1 < m_feedEvents.length; idx1++)
										newRecords[idx1] = m_feedEvents[idx1];
									newRecords[m_feedEvents.length] = record;
									m_feedEvents = newRecords;
									if (mergeDecision.decisionCode == 1) {
										RanchManagerDataModel.sendEntityInsertConflictMessage("Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);	
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", uniqueId, 0, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								} else {
									record.readXML(p_xml);
									if (mergeDecision.decisionCode == 1) {
										RanchManagerDataModel.sendEntityUpdateConflictMessage("Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", p_deviceId, mergeDecision.impactedDeviceId);		
										mergeDecision.localChangeRecord.setDeviceId(p_deviceId);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
								      localListChange = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", uniqueId, 1, objectDesc);
								      localListChange.setDeviceId(p_deviceId);
								      m_changeHistory.pushChange(localListChange);
									}
								}							
							}							
						}
						
					}
				}
				
				// Consumes the rest of this change record, so the next pass starts cleanly no
				// matter how much of the Value each branch read.
				p_xml.readThrough("EntityChangeRecord");
			}
			// Consumes the closing CanineAnimal element, leaving the caller's stream positioned
			// after this animal.
			p_xml.readThrough("CanineAnimal");
			return true;
		}

		catch (Throwable exception) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exception, exception.getMessage()));
			return false;
		}
	}

}
