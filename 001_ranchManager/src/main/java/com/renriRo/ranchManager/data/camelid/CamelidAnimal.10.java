package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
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
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Our model camelid animal entity.
 * 
 **/
public class CamelidAnimal implements AnimalType
{
	private String m_uniqueId = "-1";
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
	private JournalEntry m_notes[] = new JournalEntry[0];
	private int m_gender = 1;
	private String m_birthEase = "";

	private int m_horns = 0;

	private GestationData m_gestationData[] = new GestationData[0];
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
	private AnimalEvent m_animalEventData[] = new AnimalEvent[0];
	private AnimalIDRecord m_animalIDRecordData[] = new AnimalIDRecord[0];
	private boolean m_isTwin = false;
	private String m_markings = "";
	private boolean m_isTriplet = false;
	private boolean m_isQuadruplet = false;
	private String m_scrapieGenotype = "";
	private boolean m_isStocker = false;
	String m_surrogateDamId = "-1";
	String m_breederId = "-1";
	FeedApplicationEvent m_feedEvents[] = new FeedApplicationEvent[0];
	String m_imageFiles[] = new String[0];
	int m_imageIndex = 0;
	Hashtable m_worksheetData = new Hashtable();
	String m_group = "";
	
	
	ChangeHistory m_changeHistory = new ChangeHistory();
	private boolean m_isDirty = true;

	
	
	/**
	 * Process incoming changes about this entity from an xml file and apply them locally.
	 * 
	 * - Conflicting local changes are resolved through the change history and reported.
	 * 
	 * Parameters
	 *   RMXMLFile file                  - the file to read the change records from.
	 *   String originDevice             - the unique id or name of the device that originated the changes.  
	 *   String originObjectDescription  - a user recognizable description of the source for dialog messages etc.
	 * 
	 * Returns true when all changes were applied, false when an error occurred.
	 */
	@Override
	public boolean processChangesXML(RMXMLFile file, String originDevice, String originObjectDescription) throws IOException
	{
		
		try
		{
			// The entity is marked dirty at the start, so even a run that fails partway leaves it
			// flagged for saving with whatever changes were already applied.
			m_isDirty = true;
			
			String attributeData = null;
			int changeCount = 0;
	
			
			attributeData = file.readAttributes();
			// m_changeCount decides how many EntityChangeRecord elements are read; a count of 0
			// reads none and goes straight to the closing CamelidAnimal tag.
			changeCount = file.getIntAttribute( attributeData, "m_changeCount");
			
			
			// - Apply each change record in turn.
			for(int abc=0; abc < changeCount; abc++)
			{
				file.readToNext("EntityChangeRecord");
				attributeData = file.readAttributes();
				int recordType = file.getIntAttribute(attributeData, "m_recordType");
				long stamp = file.getLongAttribute(attributeData, "m_synchIndexStamp");
				String attrId = file.getStringAttribute( attributeData, "m_attributeId");
	
				// Record type 0 is a single attribute update; any other type is treated as a list
				// element change and carries a change type, element id and description.
				if (recordType == 0)
				{
					// The decision is fetched before the master pushes its own record for this
					// attribute below, so the new record cannot affect the decision about itself.
					ChangeHistoryMergeDecision dec = m_changeHistory.getElementMergeDecision(stamp, m_uniqueId, attrId);
					String data = file.readThrough("Value");
					
					// Only the master device records incoming changes in its own history, tagged
					// with the originating device, so they can be passed on to other devices
					// later.
					if( RanchManagerDataModel.getInstance().getIsMaster() )
					{
						ElementChangeRecord localRecord = new ElementChangeRecord(m_uniqueId, attrId);
						localRecord.setDeviceId( originDevice );
						m_changeHistory.pushChange( localRecord );
					}
					
					// - Element update of an entity.
					if (attrId.equals("m_markAnimal"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_markAnimal");
						// Code 1 means a local change to this attribute conflicts with the
						// incoming one. A message is sent only when the values really differ, but
						// the incoming value always wins.
						if (dec.decisionCode == 1)
						{
							if (m_markAnimal != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Mark Animal Indicator", originDevice, dec.impactedDeviceId );
							}
						}
	
						// The incoming value is applied whatever the decision code, so element
						// updates never lose to local edits.
						m_markAnimal = newValue;
					}
					else if (attrId.equals("m_displayName"))
					{				
						String newValue = file.getStringAttribute( data, "m_displayName").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_displayName.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Display Name", originDevice, dec.impactedDeviceId );
							}
						}
						m_displayName = newValue;
					}
					else if (attrId.equals("m_brisketTag"))
					{				
						String newValue = file.getStringAttribute( data, "m_brisketTag").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_brisketTag.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Other ID", originDevice, dec.impactedDeviceId );
							}
						}
						m_brisketTag = newValue;
					}
					else if (attrId.equals("m_tattoo"))
					{				
						String newValue = file.getStringAttribute( data, "m_tattoo").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_tattoo.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Tattoo", originDevice, dec.impactedDeviceId );
							}
						}
						m_tattoo = newValue;
					}
					else if (attrId.equals("m_plasticEarTag"))
					{				
						String newValue = file.getStringAttribute( data, "m_plasticEarTag").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_plasticEarTag.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Plastic Tag", originDevice, dec.impactedDeviceId );
							}
						}
						m_plasticEarTag = newValue;
					}
					else if (attrId.equals("m_metalEarTag"))
					{				
						String newValue = file.getStringAttribute( data, "m_metalEarTag").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_metalEarTag.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Metal Tag", originDevice, dec.impactedDeviceId );
							}
						}
						m_metalEarTag = newValue;
					}
					else if (attrId.equals("m_name"))
					{				
						String newValue = file.getStringAttribute( data, "m_name").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_name.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Name", originDevice, dec.impactedDeviceId );
							}
						}
						m_name = newValue;
					}
					else if (attrId.equals("m_breed"))
					{
						// ID-valued attributes such as breed, dam and sire are read with
						// getIDAttribute rather than getStringAttribute.
						String newValue = file.getIDAttribute( data, "m_breed").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_breed.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Breed", originDevice, dec.impactedDeviceId );
							}
						}
						m_breed = newValue;
					}
					else if (attrId.equals("m_birthDate"))
					{
						// A fresh Date is filled from the file, so the stored date is replaced
						// rather than changed in place.
						Date newValue = new Date();
						file.getAttribute( data, "m_birthDate", newValue);
						if (dec.decisionCode == 1)
						{
							if (!m_birthDate.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Birth Date", originDevice, dec.impactedDeviceId );
							}
						}
						m_birthDate = newValue;
					}
					else if (attrId.equals("m_birthWeight"))
					{				
						String newValue = file.getStringAttribute( data, "m_birthWeight").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_birthWeight.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Birth Weight", originDevice, dec.impactedDeviceId );
							}
						}
						m_birthWeight = newValue;
					}
					else if (attrId.equals("m_status"))
					{				
						int newValue = file.getIntAttribute( data, "m_status");
						if (dec.decisionCode == 1)
						{
							if (m_status != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Status", originDevice, dec.impactedDeviceId );
							}
						}
						m_status = newValue;
					}
					else if (attrId.equals("m_gender"))
					{
						int newValue = file.getIntAttribute( data, "m_gender");
						if (dec.decisionCode == 1)
						{
							if (m_gender != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Gender", originDevice, dec.impactedDeviceId );
							}
						}
						m_gender = newValue;
					}
					else if (attrId.equals("m_birthEase"))
					{				
						String newValue = file.getStringAttribute( data, "m_birthEase").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_birthEase.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Birth Ease", originDevice, dec.impactedDeviceId );
							}
						}
						m_birthEase = newValue;
					}
					else if (attrId.equals("m_horns"))
					{
						int newValue = file.getIntAttribute( data, "m_horns");
						if (dec.decisionCode == 1)
						{
							if (m_horns != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Horns", originDevice, dec.impactedDeviceId );
							}
						}
						m_horns = newValue;
					}
					else if (attrId.equals("m_damId"))
					{
						String newValue = file.getIDAttribute( data, "m_damId").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_damId.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Dam", originDevice, dec.impactedDeviceId );
							}
						}
						m_damId = newValue;
					}
					else if (attrId.equals("m_sireId"))
					{
						String newValue = file.getIDAttribute( data, "m_sireId").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_sireId.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Sire", originDevice, dec.impactedDeviceId );
							}
						}
						m_sireId = newValue;
					}
					else if (attrId.equals("m_pureBread"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_pureBread");
						if (dec.decisionCode == 1)
						{
							if (m_pureBread != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Purebred Indicator", originDevice, dec.impactedDeviceId );
							}
						}
						m_pureBread = newValue;
					}
					else if (attrId.equals("m_description"))
					{				
						String newValue = file.getStringAttribute( data, "m_description").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_description.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Description", originDevice, dec.impactedDeviceId );
							}
						}
						m_description = newValue;
					}
					else if (attrId.equals("m_raised"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_raised");
						if (dec.decisionCode == 1)
						{
							if (m_raised != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Raised Indicator", originDevice, dec.impactedDeviceId );
							}
						}
						m_raised = newValue;
					}
					else if (attrId.equals("m_weaningDate"))
					{
						Date newValue = new Date();
						file.getAttribute( data, "m_weaningDate", newValue);
						if (dec.decisionCode == 1)
						{
							if (!m_weaningDate.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "1st Weight Date", originDevice, dec.impactedDeviceId );
							}
						}
						m_weaningDate = newValue;
					}
					else if (attrId.equals("m_yearlingDate"))
					{
						Date newValue = new Date();
						file.getAttribute( data, "m_yearlingDate", newValue);
						if (dec.decisionCode == 1)
						{
							if (!m_yearlingDate.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "2nd Weight Date", originDevice, dec.impactedDeviceId );
							}
						}
						m_yearlingDate = newValue;
					}
					else if (attrId.equals("m_weaningWeight"))
					{				
						String newValue = file.getStringAttribute( data, "m_weaningWeight").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_weaningWeight.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "1st Weight", originDevice, dec.impactedDeviceId );
							}
						}
						m_weaningWeight = newValue;
					}
					else if (attrId.equals("m_yearlingWeight"))
					{				
						String newValue = file.getStringAttribute( data, "m_yearlingWeight").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_yearlingWeight.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "2nd Weight", originDevice, dec.impactedDeviceId );
							}
						}
						m_yearlingWeight = newValue;
					}
					else if (attrId.equals("m_markForSale"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_markForSale");
						if (dec.decisionCode == 1)
						{
							if (m_markForSale != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Mark for Sale Indicator", originDevice, dec.impactedDeviceId );
							}
						}
						m_markForSale = newValue;
					}
					else if (attrId.equals("m_color"))
					{				
						String newValue = file.getStringAttribute( data, "m_color").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_color.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Color", originDevice, dec.impactedDeviceId );
							}
						}
						m_color = newValue;
					}
					else if (attrId.equals("m_isTwin"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_isTwin");
						if (dec.decisionCode == 1)
						{
							if (m_isTwin != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Twin Indicator", originDevice, dec.impactedDeviceId );
							}
						}
						m_isTwin = newValue;
					}
					else if (attrId.equals("m_isStocker"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_isStocker");
						if (dec.decisionCode == 1)
						{
							if (m_isStocker != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Mark as Feeder Indicator", originDevice, dec.impactedDeviceId );
							}
						}
						m_isStocker = newValue;
					}
					else if (attrId.equals("m_surrogateDamId"))
					{
						String newValue = file.getIDAttribute( data, "m_surrogateDamId").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_surrogateDamId.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Surrogate Dam", originDevice, dec.impactedDeviceId );
							}
						}
						m_surrogateDamId = newValue;
					}
					else if (attrId.equals("m_breederId"))
					{
						String newValue = file.getIDAttribute( data, "m_breederId").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_breederId.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Breeder", originDevice, dec.impactedDeviceId );
							}
						}
						m_breederId = newValue;
					}
					else if (attrId.equals("m_group"))
					{				
						String newValue = file.getStringAttribute( data, "m_group").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_group.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Group", originDevice, dec.impactedDeviceId );
							}
						}
						m_group = newValue;
					}
					else if (attrId.equals("m_markings"))
					{				
						String newValue = file.getStringAttribute( data, "m_markings").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_markings.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Markings", originDevice, dec.impactedDeviceId );
							}
						}
						m_markings = newValue;
					}
					else if (attrId.equals("m_isTriplet"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_isTriplet");
						if (dec.decisionCode == 1)
						{
							if (m_isTriplet != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Triplet Indicator", originDevice, dec.impactedDeviceId );
							}
						}
						m_isTriplet = newValue;
					}
					else if (attrId.equals("m_isQuadruplet"))
					{				
						boolean newValue = file.getBooleanAttribute( data, "m_isQuadruplet");
						if (dec.decisionCode == 1)
						{
							if (m_isQuadruplet != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Quadruplet Indicator", originDevice, dec.impactedDeviceId );
							}
						}
						m_isQuadruplet = newValue;
					}
					else if (attrId.equals("m_scrapieGenotype"))
					{				
						String newValue = file.getStringAttribute( data, "m_scrapieGenotype").trim();
						if (dec.decisionCode == 1)
						{
							if (!m_scrapieGenotype.equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Scarpie Genotype", originDevice, dec.impactedDeviceId );
							}
						}
						m_scrapieGenotype = newValue;
					}
					else if (attrId.equals("m_registrationNumber"))
					{				
						String newValue = file.getStringAttribute( data, "m_registrationNumber").trim();
						// This comparison and the setter below both go through m_pureBreadData
						// directly.
						if (dec.decisionCode == 1)
						{
							if (!m_pureBreadData.getRegistrationNumber().equals(newValue))
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Registration Number", originDevice, dec.impactedDeviceId );
							}
						}
						m_pureBreadData.setRegistrationNumber(newValue);
					}
					else if (attrId.equals("m_imageIndex"))
					{
						int newValue = file.getIntAttribute( data, "m_imageIndex");
						if (dec.decisionCode == 1)
						{
							if (m_imageIndex != newValue)
							{
								RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Image Index", originDevice, dec.impactedDeviceId );
							}
						}
						m_imageIndex = newValue;
					}
					else if (attrId.equals("m_imageFiles"))
					{
						// The image list is replaced as a whole, so any conflict is reported
						// without comparing the old and new lists.
						if (dec.decisionCode == 1)
						{
							RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Image Files", originDevice, dec.impactedDeviceId );
						}
						
						String imageFileData = file.getStringAttribute( data, "m_imageFiles");
						RMXMLBuffer parser = new RMXMLBuffer(imageFileData);
						// The list count comes first in the nested data and sizes the new array;
						// each ImageFile entry is then read in order.
						int imageCount = parser.readThroughListCount();
						m_imageFiles = new String[imageCount];
						for(int idx=0; idx < imageCount; idx++)
						{
							String image = parser.readThrough("ImageFile");
							m_imageFiles[idx] = parser.getStringAttribute( image, "ImageFile");
						}
					}
					else if (attrId.equals("m_pureBreadData"))
					{
						String purebredData = file.getAttribute( data, "m_pureBreadData");
						RMXMLBuffer parser = new RMXMLBuffer(purebredData);
						String attribData = parser.readAttributes();
						String classType = parser.getStringAttribute(attribData, "m_moduleType");
						
						// - Find the correct breed data class that can read in the file.
						if (classType.equals("DefaultPurebredData"))
						{
							DefaultPurebredData pbData = new DefaultPurebredData();
							pbData.readXML(purebredData);
							m_pureBreadData = pbData;
						}
						
						if (dec.decisionCode == 1)
						{
							RanchManagerDataModel.sendAttributeOverwriteMessage(  getUniqueDisplayName() + " from " + originObjectDescription, "Purebred Data", originDevice, dec.impactedDeviceId );
						}
					}
					// After a conflict the local change record is reassigned to the originating
					// device, so the winning value is attributed to that device in the history.
					if (dec.decisionCode == 1)
					{
						dec.localChangeRecord.setDeviceId(originDevice);
					}
				}
				else
				{
					// List change types used below: 0 inserts, 1 updates and 2 deletes an element.
					int changeType = file.getIntAttribute(attributeData, "m_listChangeType");
					String elementId = file.getIDAttribute( attributeData, "m_uniqueId" );
					String objectDesc = file.getStringAttribute( attributeData, "m_objectDesc" );
					// The reader is placed at the Value element so the readThrough or readXML call
					// in each branch starts from the element's data.
					file.readToNext( "Value");
		
					if (attrId.equals("m_notes"))
					{
						JournalEntry obj = getNoteById(elementId);
						// The merge decision is taken before the list is modified, so it compares
						// against local history as it stood before this record.
						ChangeHistoryMergeDecision dec = m_changeHistory.getListElementMergeDecision(stamp, m_uniqueId, attrId, elementId, changeType);
						// Decision codes 0 and 1 apply the incoming change; 1 additionally means a
						// local change is being overwritten and is reported. Any other code
						// discards the incoming change.
						if (dec.decisionCode == 0 || dec.decisionCode == 1)
						{
							if (changeType == 2)
							{								
								if (obj != null)
								{
									JournalEntry newArray[] = new JournalEntry[m_notes.length - 1];
									boolean gotOne = false;
									// Removal copies into an array one shorter, shifting every
									// entry after the match down by one. The loop stops one short
									// of the end, so a match in the final slot is never seen here
									// and is caught by the checks below. Example: notes A,B,C with
									// B removed gives newArray A,C, since idx 1 takes m_notes[2].
									for(int idx=0; idx < m_notes.length - 1; idx++)
									{
										if (m_notes[idx].getUniqueId().equals(elementId))
										{
											gotOne = true;
											newArray[idx] = m_notes[idx+1];
										}
										else
										{
											if (gotOne)
											{
												newArray[idx] = m_notes[idx+1];
											}
											else
											{
												newArray[idx] = m_notes[idx];
											}
										}
									}
									// A one-element list never enters the loop above, so its only
									// entry is matched here. The new zero-length array then
									// becomes the list.
									if (m_notes.length == 1 && m_notes[0].getUniqueId().equals(elementId))
									{
										gotOne = true;
									}
									// The final slot is outside the loop's range; a match there
									// leaves newArray holding the first length-1 entries
									// unchanged, which is exactly the list without it.
									if (m_notes.length > 1 && m_notes[m_notes.length - 1].getUniqueId().equals(elementId))
									{
										gotOne = true;
									}
									// The array is replaced only when the id was actually present,
									// so a delete for an element this device no longer has leaves
									// the list untouched and records no change.
									if (gotOne)
									{
										m_notes = newArray;
										if (dec.decisionCode == 1)
										{
											RanchManagerDataModel.sendEntityDeleteOverwriteMessage(  "A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
											dec.localChangeRecord.setDeviceId(originDevice);
										}
										
										if( RanchManagerDataModel.getInstance().getIsMaster() )
										{
											ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_notes", elementId, 2, objectDesc);
											record.setDeviceId( originDevice );
											m_changeHistory.pushChange( record );
										}
									}
								}
							}
							else if (obj == null)
							{
								obj = new JournalEntry();
								String data = file.readThrough("Value");
								// An insert whose Value block holds no EventEntry element is
								// dropped; the block has been read either way, so the file
								// position stays aligned.
								if (data.indexOf( "EventEntry" ) != -1 )
								{
									obj.readXML( data );
								
									JournalEntry newArray[] = new JournalEntry[m_notes.length + 1];
									for(int idx=0; idx < m_notes.length; idx++)
									{
										newArray[idx] = m_notes[idx];
									}
									newArray[m_notes.length] = obj;
									m_notes = newArray;
								
									if (dec.decisionCode == 1)
									{
										RanchManagerDataModel.sendEntityInsertConflictMessage(  "A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_notes", elementId, 0, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else
							{
								// Updates read straight from the file into the existing note, so
								// its identity and position in the array are kept.
								obj.readXML(file);
								if (dec.decisionCode == 1)
								{
									RanchManagerDataModel.sendEntityUpdateConflictMessage(  "A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}
										
								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_notes", elementId, 1, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
						}
					}
					else if (attrId.equals("m_gestationData"))
					{
						GestationData obj = getGestationRecordById(elementId);
						ChangeHistoryMergeDecision dec = m_changeHistory.getListElementMergeDecision(stamp, m_uniqueId, attrId, elementId, changeType);
						if (dec.decisionCode == 0 || dec.decisionCode == 1)
						{
							if (changeType == 2)
							{								
								// Gestation deletes are not guarded by a lookup like the note
								// branch. With an empty list the new length is -1 and the array
								// allocation throws, which the outer catch turns into an error
								// dialog and a false return.
								GestationData newArray[] = new GestationData[m_gestationData.length - 1];
								boolean gotOne = false;
								for(int idx=0; idx < m_gestationData.length - 1; idx++)
								{
									if (m_gestationData[idx].getUniqueId().equals(elementId))
									{
										gotOne = true;
										newArray[idx] = m_gestationData[idx+1];
									}
									else
									{
										if (gotOne)
										{
											newArray[idx] = m_gestationData[idx+1];
										}
										else
										{
											newArray[idx] = m_gestationData[idx];
										}
									}
								}
								if (m_gestationData.length == 1 && m_gestationData[0].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (m_gestationData.length > 1 && m_gestationData[m_gestationData.length - 1].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (gotOne)
								{
									m_gestationData = newArray;
									if (dec.decisionCode == 1)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(  "A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );		
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_gestationData", elementId, 2, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else if (obj == null)
							{
								obj = new GestationData();
								String data = file.readThrough("Value");
								// Same guard as for notes: the record is added only when the Value
								// block holds a GestationData element.
								if (data.indexOf( "GestationData" ) != -1 )
								{
									obj.readXML( data );
								
									GestationData newArray[] = new GestationData[m_gestationData.length + 1];
									for(int idx=0; idx < m_gestationData.length; idx++)
									{
										newArray[idx] = m_gestationData[idx];
									}
									newArray[m_gestationData.length] = obj;
									m_gestationData = newArray;
									if (dec.decisionCode == 1)
									{
										RanchManagerDataModel.sendEntityInsertConflictMessage(  "A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_gestationData", elementId, 0, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else
							{
								obj.readXML(file);
								if (dec.decisionCode == 1)
								{
									RanchManagerDataModel.sendEntityUpdateConflictMessage(  "A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );		
									dec.localChangeRecord.setDeviceId(originDevice);
								}
								
								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_gestationData", elementId, 1, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
						}
					}
					else if (attrId.equals("m_animalEventData"))
					{
						AnimalEvent obj = getAnimalEventById(elementId);
						ChangeHistoryMergeDecision dec = m_changeHistory.getListElementMergeDecision(stamp, m_uniqueId, attrId, elementId, changeType);
						if (dec.decisionCode == 0 || dec.decisionCode == 1)
						{
							if (changeType == 2)
							{								
								// As with gestation records, an empty event list makes this
								// allocation throw rather than skip the delete.
								AnimalEvent newArray[] = new AnimalEvent[m_animalEventData.length - 1];
								boolean gotOne = false;
								for(int idx=0; idx < m_animalEventData.length - 1; idx++)
								{
									if (m_animalEventData[idx].getUniqueId().equals(elementId))
									{
										gotOne = true; 
										newArray[idx] = m_animalEventData[idx+1];
									}
									else
									{
										if (gotOne)
										{
											newArray[idx] = m_animalEventData[idx+1];
										}
										else
										{
											newArray[idx] = m_animalEventData[idx];
										}
									}
								}
								if (m_animalEventData.length == 1 && m_animalEventData[0].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (m_animalEventData.length > 1 && m_animalEventData[m_animalEventData.length - 1].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (gotOne)
								{
									m_animalEventData = newArray;
									if (dec.decisionCode == 1)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(  objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );		
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", elementId, 2, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else if (obj == null && changeType == 0)
							{
								String eventData = file.readThrough("Value");
								// The Value block has already been consumed here, so a block
								// without an AnimalEvent element is only logged and the record is
								// skipped.
								if (eventData.indexOf( "AnimalEvent" ) == -1)
								{
									LogService.warning(this, "Could not find AnimalEvent to insert while doing an processChangesFromCloud. Object Description: " + objectDesc);
									// Skipping here also skips the closing readThrough of
									// EntityChangeRecord at the end of the loop body, so the next
									// iteration's readToNext has to find the following record on
									// its own.
									continue;
								}
								RMXMLBuffer parser = new RMXMLBuffer(eventData);
								String attribs = parser.readAttributes();
								String classObj = parser.getStringAttribute( attribs, "m_eventClassType" );
								
								obj = null;
								if (classObj.equals("AIAnimalEvent"))
								{
									obj = new AIAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("AnimalCalvedEvent"))
								{
									// The class name "AnimalCalvedEvent" in the file is read into
									// an AnimalLambedEvent object.
									obj = new AnimalLambedEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("AnimalDeathEvent"))
								{
									obj = new AnimalDeathEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("AnimalDraftedEvent"))
								{
									obj = new AnimalDraftedEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("CustomAnimalEvent"))
								{
									obj = new CustomAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("EmbryoTransplantEvent"))
								{
									obj = new EmbryoTransplantEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("InitialAnimalEvent"))
								{
									obj = new InitialAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("ShearAnimalEvent"))
								{
									obj = new ShearAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("PregCheckAnimalEvent"))
								{
									obj = new PregCheckAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("PurchaseAnimalEvent"))
								{
									obj = new PurchaseAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("ScoreAnimalEvent"))
								{
									obj = new ScoreAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("SellAnimalEvent"))
								{
									obj = new SellAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("ShowAnimalEvent"))
								{
									obj = new ShowAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("TreatAnimalEvent"))
								{
									obj = new TreatAnimalEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("ParasiteTestsEvent"))
								{
									obj = new ParasiteTestsEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("ReminderEvent"))
								{
									obj = new ReminderEvent();
									obj.readXML( eventData );
								}
								else if (classObj.equals("WeighAnimalEvent"))
								{
									obj = new WeighAnimalEvent();
									obj.readXML( eventData );
								}
								
								// An unrecognised m_eventClassType leaves obj null, so the event
								// is dropped without a warning and no change is recorded.
								if (obj != null)
								{
									AnimalEvent newArray[] = new AnimalEvent[m_animalEventData.length + 1];
									for(int idx=0; idx < m_animalEventData.length; idx++)
									{
										newArray[idx] = m_animalEventData[idx];
									}
									newArray[m_animalEventData.length] = obj;
									m_animalEventData = newArray;
									if (dec.decisionCode == 1)
									{
										RanchManagerDataModel.sendEntityInsertConflictMessage( objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", elementId, 0, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else if (obj != null)
							{
								// Existing events are updated in place from the file, keeping
								// their concrete event class.
								obj.readXML(file);
								if (dec.decisionCode == 1)
								{
									RanchManagerDataModel.sendEntityUpdateConflictMessage( objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}
										
								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", elementId, 1, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
						}
					}
					else if (attrId.equals("m_animalIDRecordData"))
					{
						AnimalIDRecord obj = getAnimalIDRecordById(elementId);
						ChangeHistoryMergeDecision dec = m_changeHistory.getListElementMergeDecision(stamp, m_uniqueId, attrId, elementId, changeType);
						if (dec.decisionCode == 0 || dec.decisionCode == 1)
						{
							if (changeType == 2)
							{								
								// As with gestation records, an empty ID record list makes this
								// allocation throw rather than skip the delete.
								AnimalIDRecord newArray[] = new AnimalIDRecord[m_animalIDRecordData.length - 1];
								boolean gotOne = false;
								for(int idx=0; idx < m_animalIDRecordData.length - 1; idx++)
								{
									if (m_animalIDRecordData[idx].getUniqueId().equals(elementId))
									{
										gotOne = true;
										newArray[idx] = m_animalIDRecordData[idx+1];
									}
									else
									{
										if (gotOne)
										{
											newArray[idx] = m_animalIDRecordData[idx+1];
										}
										else
										{
											newArray[idx] = m_animalIDRecordData[idx];
										}
									}
								}
								if (m_animalIDRecordData.length == 1 && m_animalIDRecordData[0].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (m_animalIDRecordData.length > 1 && m_animalIDRecordData[m_animalIDRecordData.length - 1].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (gotOne)
								{
									m_animalIDRecordData = newArray;
									if (dec.decisionCode == 1)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage( "An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", elementId, 2, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else if (obj == null)
							{
								obj = new AnimalIDRecord();
								// ID records read their data directly from the file, with no check
								// of the Value block contents before they are added.
								obj.readXML(file);
								
								AnimalIDRecord newArray[] = new AnimalIDRecord[m_animalIDRecordData.length + 1];
								for(int idx=0; idx < m_animalIDRecordData.length; idx++)
								{
									newArray[idx] = m_animalIDRecordData[idx];
								}
								newArray[m_animalIDRecordData.length] = obj;
								m_animalIDRecordData = newArray;
								if (dec.decisionCode == 1)
								{
									RanchManagerDataModel.sendEntityInsertConflictMessage( "An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}
								
								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", elementId, 0, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
							else
							{
								obj.readXML(file);
								if (dec.decisionCode == 1)
								{
									RanchManagerDataModel.sendEntityUpdateConflictMessage( "An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}

								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", elementId, 1, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
						}
					}
					else if (attrId.equals("m_feedEvents"))
					{
						FeedApplicationEvent obj = getFeedEventById(elementId);
						ChangeHistoryMergeDecision dec = m_changeHistory.getListElementMergeDecision(stamp, m_uniqueId, attrId, elementId, changeType);
						if (dec.decisionCode == 0 || dec.decisionCode == 1)
						{
							if (changeType == 2)
							{								
								// As with gestation records, an empty feed event list makes this
								// allocation throw rather than skip the delete.
								FeedApplicationEvent newArray[] = new FeedApplicationEvent[m_feedEvents.length - 1];
								boolean gotOne = false;
								for(int idx=0; idx < m_feedEvents.length - 1; idx++)
								{
									if (m_feedEvents[idx].getUniqueId().equals(elementId))
									{
										gotOne = true;
										newArray[idx] = m_feedEvents[idx+1];
									}
									else
									{
										if (gotOne)
										{
											newArray[idx] = m_feedEvents[idx+1];
										}
										else
										{
											newArray[idx] = m_feedEvents[idx];
										}
									}
								}
								if (m_feedEvents.length == 1 && m_feedEvents[0].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (m_feedEvents.length > 1 && m_feedEvents[m_feedEvents.length - 1].getUniqueId().equals(elementId))
								{
									gotOne = true;
								}
								if (gotOne)
								{
									m_feedEvents = newArray;
									if (dec.decisionCode == 1)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage( "Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", elementId, 2, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else if (obj == null)
							{
								obj = new FeedApplicationEvent();
								// Feed events, like ID records, read directly from the file and
								// are appended without a content check.
								obj.readXML(file);
								
								FeedApplicationEvent newArray[] = new FeedApplicationEvent[m_feedEvents.length + 1];
								for(int idx=0; idx < m_feedEvents.length; idx++)
								{
									newArray[idx] = m_feedEvents[idx];
								}
								newArray[m_feedEvents.length] = obj;
								m_feedEvents = newArray;
								if (dec.decisionCode == 1)
								{
									RanchManagerDataModel.sendEntityInsertConflictMessage( "Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}

								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", elementId, 0, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
							else
							{
								obj.readXML(file);

								if (dec.decisionCode == 1)
								{
									RanchManagerDataModel.sendEntityUpdateConflictMessage( "Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}
								
								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", elementId, 1, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
						}
					}
					else if (attrId.equals("m_worksheetData"))
					{
						WorksheetEvent obj = getWorksheetEventById(elementId);
						ChangeHistoryMergeDecision dec = m_changeHistory.getListElementMergeDecision(stamp, m_uniqueId, attrId, elementId, changeType);
						if (dec.decisionCode == 0 || dec.decisionCode == 1)
						{
							if (changeType == 2)
							{								
								// Worksheet entries live in a Hashtable keyed by date string, so
								// deletion rebuilds the table without the matching entry instead
								// of shifting an array.
								Hashtable table = new Hashtable();
								boolean gotOne = false;
								Enumeration en = m_worksheetData.keys();
								while( en.hasMoreElements() )
								{
									String key = (String)en.nextElement();
									if ( ((WorksheetEvent)m_worksheetData.get(key)).getUniqueId().equals(elementId) )
									{
										gotOne = true;							
									}
									else
									{
										table.put(key, m_worksheetData.get(key));
									}
								}
								if (gotOne)
								{
									m_worksheetData = table;
									if (dec.decisionCode == 1)
									{
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage( "Worksheet Event on: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
										dec.localChangeRecord.setDeviceId(originDevice);
									}
									
									if( RanchManagerDataModel.getInstance().getIsMaster() )
									{
										ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_worksheetData", elementId, 2, objectDesc);
										record.setDeviceId( originDevice );
										m_changeHistory.pushChange( record );
									}
								}
							}
							else if (obj == null)
							{
								obj = new WorksheetEvent();
								obj.readXML(file);
								
								// New worksheet entries are keyed by their date string, so an
								// incoming entry with the same date as an existing one replaces it
								// in the table.
								m_worksheetData.put( obj.getDate().toString(), obj);
								if (dec.decisionCode == 1)
								{
									RanchManagerDataModel.sendEntityInsertConflictMessage( "Worksheet Event on: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}
	
								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_worksheetData", elementId, 0, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
							else
							{
								// An existing worksheet entry is updated in place; its key in the
								// table stays the date string it was stored under.
								obj.readXML(file);
								
								if (dec.decisionCode == 1)
								{
									RanchManagerDataModel.sendEntityUpdateConflictMessage( "Worksheet Event on: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + originObjectDescription + " Module", originDevice, dec.impactedDeviceId );
									dec.localChangeRecord.setDeviceId(originDevice);
								}
	
								if( RanchManagerDataModel.getInstance().getIsMaster() )
								{
									ListElementChangeRecord record = new ListElementChangeRecord(m_uniqueId, "m_worksheetData", elementId, 1, objectDesc);
									record.setDeviceId( originDevice );
									m_changeHistory.pushChange( record );
								}
							}
						}
					}
				}

				// Each record is read through its closing tag so the next iteration starts at the
				// following record whatever the branch consumed.
				file.readThrough("EntityChangeRecord");
			}
			
			// Reading through the closing CamelidAnimal tag leaves the file positioned after this
			// entity for the caller.
			file.readThrough("CamelidAnimal");

		}
		catch(Throwable t)
		{
			RanchManagerErrorDialog.displayError( LogService.error( this, t, t.getMessage() ) );
			return false;
		}
		return true;
	}

}
