package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.angusModule.data.AngusPurebredData;
import com.renriRo.ranchManager.brafordModule.data.BrafordPurebredData;
import com.renriRo.ranchManager.brangusModule.data.BrangusPurebredData;
import com.renriRo.ranchManager.canadianAngusModule.data.CanadianAngusPurebredData;
import com.renriRo.ranchManager.charolaisModule.data.CharolaisPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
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
import com.renriRo.ranchManager.gelbviehModule.data.GelbviehPurebredData;
import com.renriRo.ranchManager.herefordModule.data.HerefordPurebredData;
import com.renriRo.ranchManager.limousinModule.data.LimousinPurebredData;
import com.renriRo.ranchManager.salersModule.data.SalersPurebredData;
import com.renriRo.ranchManager.simmentalModule.data.SimmentalPurebredData;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;

/**
 * Represents a unique beef animal within a given ranch.
 */
public class BeefAnimal implements AnimalType 
{
	//Identification Fields
	//
	/** Unique ID that identifies this animal; it is used when reading in data from an XML file. */
	String m_uniqueId = "-1";
	private boolean m_markAnimal = false;
	private String m_displayName = "";
	private String m_brisketTag = "";
	private String m_tattoo = "";
	private String m_plasticEarTag = "";
	private String m_metalEarTag = "";
	private String m_name = "";
 
	//Basic Animal Fields
	//
	String m_breed = "-1";
	private Date m_birthDate = new Date();
	private String m_birthWeight = "";
	/** The status of this animal */
	private int m_status = 2;
	/** The notes of this animal */
	private JournalEntry[] m_notes = new JournalEntry[0];

	
	//Raising Fields
	//
	/** The gender of this animal */
	private int m_gender = 1;
	private String m_birthEase = "";
	private int m_horns = 0;
	/** The gestation records of this animal */
	private GestationData [] m_gestationData = new GestationData[0];
	String m_damId = "-1";
	String m_sireId = "-1";
	
	
	//Pure Bread Fields.
	//
	private boolean m_pureBread = false;
	private PurebredData m_pureBreadData = null;
	
	
	//ProgAllSale Fields.
	//
	private boolean m_markForSale = false;
	private String m_description = "";
	private boolean m_raised = true;
	private Date m_weaningDate = new Date();
	private Date m_yearlingDate = new Date();
	private String m_weaningWeight = "";
	private String m_yearlingWeight = "";
	private String m_color = "";
	
	
	//Events Data
	//
	private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
	
	//Animal ID Records
	//
	private AnimalIDRecord[] m_animalIDRecordData = new AnimalIDRecord[0];
	
	
	//Task Fields
	//
	private boolean m_isTwin = false;
	private boolean m_isStocker = false;
	
	//SurrogateDam
	// 
	String m_surrogateDamId = "-1";
	
	// breeder
	String m_breederId = "-1";
	
	
	// Age Verified Flag
	// 
	boolean m_ageVerified = false;
	
	
	// Birth year
	//
	int m_birthYear = 0;
	
	
	// Feed Events
	//
	private FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0]; 
	
	
	// Image Files
	//
	private String[] m_imageFiles = new String[0];
	private int m_imageIndex = 0;
	
	// Group
	//
	private String m_group = "";
	
	
	// LactationRecords
	//
	LactationRecord[] m_lactationRecords = new LactationRecord[0];
	
	
	// Title Fields
	// 
	String m_showTitle = "";
	String m_productionTitle = "";
	
	
	// Linear Appraisal
	// 
	Date m_linearAppraisalDate = new Date();
	String m_linearAppraisalScore = "";
	String m_generalAppearanceScore = "";
	String m_bodyCapacityScore = "";
	String m_mammaryScore = "";
	String m_dairyCharacterScore = "";
 
	
	//Version Control and system data fields
	ChangeHistory m_changeHistory = new ChangeHistory();
	private boolean m_isDirty = true;
	
	/**
	 * Reads change records from an XML file and applies them to this Beef animal.
	 * 
	 * @param file the file holding the change records
	 * @param callingDeviceId the device the changes come from
	 * @param anObjectName description of the incoming object, used in conflict messages
	 * @return true if all changes were applied, false on error
	 * @throws IOException 
	 */
	public boolean processChangesXML(RMXMLFile file, String callingDeviceId, String anObjectName) throws IOException
	{
		
		try {
			// The animal is flagged dirty before anything is read, so it stays flagged even if
			// reading fails partway and some changes are already applied.
			m_isDirty = true;

			String attributes = file.readAttributes();

			// m_changeCount sets how many EntityChangeRecord blocks are read. Each pass must end
			// by consuming that block's closing tag so the next readToNext lands on the following
			// record.
			int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");

			for(int changeIndex = 0; changeIndex < changeCount; changeIndex++)
			{
				file.readToNext("EntityChangeRecord");

				attributes = file.readAttributes();
				int changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
				long synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
				String memberVariableId= RMXMLFile.getStringAttribute(attributes, "m_attributeId");

				// Record type 0 is a change to a single field. Every other value is handled as a
				// change to one element of a list member.
				if (changeRecordType == 0)
				{
					// ELEMENT CHANGE RECORD

					ChangeHistoryMergeDecision decision;
					// The merge decision is taken before the value is applied. A decisionCode of 1
					// means a local change from decision.impactedDeviceId is being overwritten;
					// that device is the one told about the overwrite.
					decision = m_changeHistory.getElementMergeDecision(synchIndexStamp, m_uniqueId, memberVariableId);

					

					// The Value element is always read through, even for an unrecognised member
					// id, so the file position stays aligned for the next record.
					String value = file.readThrough("Value");
					
					// Processes Local ChangeHistory
					if(RanchManagerDataModel.getInstance().getIsMaster())
					{
						ElementChangeRecord localChangeRecord = new ElementChangeRecord(m_uniqueId, memberVariableId);
						localChangeRecord.setDeviceId(callingDeviceId);
						m_changeHistory.pushChange(localChangeRecord);
					}

					// In this branch the incoming value is always applied, whatever the decision
					// code. The code only decides whether an overwrite message is sent first.
					if(memberVariableId.equals("m_markAnimal"))
					{
						


						boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_markAnimal");

						// A conflict message goes out only when the local value really differs. An
						// incoming value equal to the local one overwrites silently.
						if ((decision.decisionCode == 1)&&(m_markAnimal != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Mark Animal Indicator";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_markAnimal = newValue;

					} else if (memberVariableId.equals("m_displayName"))
					{
						


						// String fields are trimmed before they are compared and stored, so values
						// that differ only in surrounding whitespace do not raise a conflict.
						String newValue = RMXMLFile.getStringAttribute(value,"m_displayName").trim();

						if ((decision.decisionCode == 1)&&(!(m_displayName.equals(newValue)))) 
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Display Name";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_displayName = newValue;
					} else if (memberVariableId.equals("m_brisketTag")) 
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_brisketTag").trim();

						if ((decision.decisionCode == 1)&&(!(m_brisketTag.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Brisket Tag"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_brisketTag = newValue;
					} else if (memberVariableId.equals("m_tattoo")) 
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_tattoo").trim();

						if ((decision.decisionCode == 1)&&(!(m_tattoo.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Tattoo"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_tattoo = newValue;
					} else if (memberVariableId.equals("m_plasticEarTag")) 
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_plasticEarTag").trim();

						if ((decision.decisionCode == 1)&&(!(m_plasticEarTag.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Plastic Tag"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_plasticEarTag = newValue;
					} else if (memberVariableId.equals("m_metalEarTag")) 
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_metalEarTag").trim();

						if ((decision.decisionCode == 1)&&(!(m_metalEarTag.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Metal Tag"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_metalEarTag = newValue;
					} else if (memberVariableId.equals("m_name"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_name").trim();

						if ((decision.decisionCode == 1)&&(!(m_name.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Name";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_name = newValue;
					} else if (memberVariableId.equals("m_breed")) { 
						


						// ID-valued members are read with getIDAttribute rather than
						// getStringAttribute. Dam, sire, surrogate dam and breeder use the same
						// call.
						String newValue = RMXMLFile.getIDAttribute(value,"m_breed").trim();

						if ((decision.decisionCode == 1)&&(!(m_breed.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Breed";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						} 

						m_breed = newValue;
					} else if (memberVariableId.equals("m_birthDate"))
					{
						


						// A fresh Date is filled in by getAttribute and then replaces the field.
						// The old Date object is never changed in place.
						Date newValue = new Date();
						RMXMLFile.getAttribute(value, "m_birthDate", newValue);

						if ((decision.decisionCode == 1)&&(!(m_birthDate.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Birth Date";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_birthDate = newValue;
					} else if (memberVariableId.equals("m_birthWeight"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_birthWeight").trim();

						if ((decision.decisionCode == 1)&&(!(m_birthWeight.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Birth Weight";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_birthWeight = newValue;
					} else if ( memberVariableId.equals("m_status")) 
					{
						


						int newValue = RMXMLFile.getIntAttribute(value,"m_status");

						if ((decision.decisionCode == 1)&&(m_status != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Status";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_status = newValue;
					} else if ( memberVariableId.equals("m_gender")) 
					{
						


						int newValue = RMXMLFile.getIntAttribute(value,"m_gender");

						if ((decision.decisionCode == 1)&&(m_gender != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Gender";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						} 

						m_gender = newValue;
					} else if (memberVariableId.equals("m_birthEase")) 
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_birthEase").trim();

						if ((decision.decisionCode == 1)&&(!(m_birthEase.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Birth Ease";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_birthEase = newValue;
					} else if (memberVariableId.equals("m_horns"))
					{
						


						int newValue = RMXMLFile.getIntAttribute(value,"m_horns");

						if ((decision.decisionCode == 1)&&(m_horns != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Horns"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_horns = newValue;
					} else if (memberVariableId.equals("m_damId"))
					{
						


						String newValue = RMXMLFile.getIDAttribute(value,"m_damId").trim();

						if ((decision.decisionCode == 1)&&(!(m_damId.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Dam";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_damId = newValue;
					} else if (memberVariableId.equals("m_sireId")) 
					{
						


						String newValue = RMXMLFile.getIDAttribute(value,"m_sireId").trim();

						if ((decision.decisionCode == 1)&&(!(m_sireId.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Sire";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_sireId = newValue;
					} else if (memberVariableId.equals("m_pureBread")) 
					{
						


						boolean newValue = RMXMLFile.getBooleanAttribute(value,"m_pureBread");

						if ((decision.decisionCode == 1)&&(m_pureBread != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Purebred Indicator";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_pureBread = newValue;
					} else if (memberVariableId.equals("m_description")) 
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_description").trim();

						if ((decision.decisionCode == 1)&&(!(m_description.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Description"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_description = newValue;
					} else if (memberVariableId.equals("m_raised"))
					{
						


						boolean newValue = RMXMLFile.getBooleanAttribute(value,"m_raised");

						if ((decision.decisionCode == 1)&&(m_raised != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Raised Indicator"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_raised = newValue;
					} else if (memberVariableId.equals("m_weaningDate"))
					{
						


						Date newValue = new Date();
						RMXMLFile.getAttribute(value, "m_weaningDate", newValue);

						if ((decision.decisionCode == 1)&&(!(m_weaningDate.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Weaning Date"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_weaningDate = newValue;
					} else if (memberVariableId.equals("m_yearlingDate"))
					{
						


						Date newValue = new Date();
						RMXMLFile.getAttribute(value, "m_yearlingDate", newValue);

						if ((decision.decisionCode == 1)&&(!(m_yearlingDate.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Yearling Date"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_yearlingDate = newValue;
					} else if (memberVariableId.equals("m_weaningWeight"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_weaningWeight").trim();

						if ((decision.decisionCode == 1)&&(!(m_weaningWeight.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Weaning Weight"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_weaningWeight = newValue;
					} else if (memberVariableId.equals("m_yearlingWeight"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_yearlingWeight").trim();

						if ((decision.decisionCode == 1)&&(!(m_yearlingWeight.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Yearling Weight";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_yearlingWeight = newValue;
					} else if (memberVariableId.equals("m_markForSale"))
					{
						


						boolean newValue = RMXMLFile.getBooleanAttribute(value,"m_markForSale");

						if ((decision.decisionCode == 1)&&(m_markForSale != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Mark for Sale Indicator"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_markForSale = newValue;
					} else if (memberVariableId.equals("m_color"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_color").trim();

						if ((decision.decisionCode == 1)&&(!(m_color.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Color"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_color = newValue;
					}  else if (memberVariableId.equals("m_isTwin")) {
						


						boolean newValue = RMXMLFile.getBooleanAttribute(value,"m_isTwin");

						if ((decision.decisionCode == 1)&&(m_isTwin != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Twin Indicator";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_isTwin = newValue;
					} else if (memberVariableId.equals("m_isStocker")) 
					{
						


						boolean newValue = RMXMLFile.getBooleanAttribute(value,"m_isStocker");

						if ((decision.decisionCode == 1)&&(m_isStocker != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Mark as Feeder Indicator";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_isStocker = newValue;
					} else if (memberVariableId.equals("m_surrogateDamId"))
					{
						


						String newValue = RMXMLFile.getIDAttribute(value,"m_surrogateDamId").trim();

						if ((decision.decisionCode == 1)&&(!(m_surrogateDamId.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Surrogate Dam";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_surrogateDamId = newValue;
					} else if (memberVariableId.equals("m_breederId"))
					{
						


						String newValue = RMXMLFile.getIDAttribute(value,"m_breederId").trim();

						if ((decision.decisionCode == 1)&&(!(m_breederId.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Breeder";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_breederId = newValue;
					} else if (memberVariableId.equals("m_ageVerified")) {
						


						boolean newValue = RMXMLFile.getBooleanAttribute(value,"m_ageVerified");

						if ((decision.decisionCode == 1)&&(m_ageVerified != newValue)) 
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Age Verified Indicator"; 
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_ageVerified = newValue;
					} else if (memberVariableId.equals("m_birthYear"))
					{
						


						int newValue = RMXMLFile.getIntAttribute(value,"m_birthYear");

						if ((decision.decisionCode == 1)&&(m_birthYear != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Birth Year";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_birthYear = newValue;
					} else if (memberVariableId.equals("m_group"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_group").trim();

						if ((decision.decisionCode == 1)&&(!(m_group.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Group";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_group = newValue;
					} else if (memberVariableId.equals("m_showTitle"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_showTitle").trim();

						if ((decision.decisionCode == 1)&&(!(m_showTitle.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Show Title";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_showTitle = newValue;
					} else if (memberVariableId.equals("m_productionTitle"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_productionTitle").trim();

						if ((decision.decisionCode == 1)&&(!(m_productionTitle.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Production Title";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_productionTitle = newValue;
					} else if (memberVariableId.equals("m_linearAppraisalDate"))
					{
						


						Date newValue = new Date();
						RMXMLFile.getAttribute(value, "m_linearAppraisalDate", newValue);

						if ((decision.decisionCode == 1)&&(!(m_linearAppraisalDate.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Linear Appraisal Date";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_linearAppraisalDate = newValue;
					} else if (memberVariableId.equals("m_generalAppearanceScore"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_generalAppearanceScore").trim();

						if ((decision.decisionCode == 1)&&(!(m_generalAppearanceScore.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "General Appearance Score";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_generalAppearanceScore = newValue;
					} else if (memberVariableId.equals("m_bodyCapacityScore"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_bodyCapacityScore").trim();

						if ((decision.decisionCode == 1)&&(!(m_bodyCapacityScore.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Body Capacity Score";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_bodyCapacityScore = newValue;
					} else if (memberVariableId.equals("m_mammaryScore"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_mammaryScore").trim();

						if ((decision.decisionCode == 1)&&(!(m_mammaryScore.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Mammary Score";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_mammaryScore = newValue;
					} else if (memberVariableId.equals("m_dairyCharacterScore"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_dairyCharacterScore").trim();

						if ((decision.decisionCode == 1)&&(!(m_dairyCharacterScore.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Dairy Character Score";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_dairyCharacterScore = newValue;
					} else if (memberVariableId.equals("m_linearAppraisalScore"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_linearAppraisalScore").trim();

						if ((decision.decisionCode == 1)&&(!(m_linearAppraisalScore.equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Linear Appraisal Score";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_linearAppraisalScore = newValue;
					} else if (memberVariableId.equals("m_registrationNumber"))
					{
						


						String newValue = RMXMLFile.getStringAttribute(value,"m_registrationNumber").trim();

						if ((decision.decisionCode == 1)&&(!(m_pureBreadData.getRegistrationNumber().equals(newValue))))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Registration Number";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_pureBreadData.setRegistrationNumber(newValue);
					} else if (memberVariableId.equals("m_imageIndex"))
					{
						


						int newValue = RMXMLFile.getIntAttribute(value,"m_imageIndex");

						if ((decision.decisionCode == 1)&&(m_imageIndex != newValue))
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Image Index";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						m_imageIndex = newValue;
					} else if (memberVariableId.equals("m_imageFiles")) 
					{
						


						// Unlike the scalar fields, the image list sends its overwrite message on
						// decisionCode 1 without comparing contents.
						if(decision.decisionCode == 1)
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Image Files";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}

						String imageFileData = RMXMLFile.getStringAttribute(value, "m_imageFiles");
						RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
						// The buffer starts with a list count, followed by that many ImageFile
						// entries. The count sets the size of the new array.
						int imageCount = imageBuffer.readThroughListCount();
						// The whole image array is replaced, not merged. An incoming count of zero
						// leaves the animal with no image files.
						m_imageFiles = new String[imageCount];

						for(int imageFileIndx = 0; imageFileIndx < imageCount; imageFileIndx++)
						{
							m_imageFiles[imageFileIndx] = RMXMLBuffer.getStringAttribute(imageBuffer.readThrough("ImageFile"), "ImageFile");
						}
					} else if (memberVariableId.equals("m_pureBreadData"))
					{
						


						String purebredData = RMXMLFile.getAttribute(value, "m_pureBreadData");
						RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);

						String typeAttrs = xmlBuffer.readAttributes();
						// m_moduleType selects the concrete PurebredData subclass. An unrecognised
						// type matches no branch and leaves the existing purebred data as it is.
						String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");


						if(mouduleType.equals("DefaultPurebredData"))
						{
							DefaultPurebredData newData = new DefaultPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						} 
						else if(mouduleType.equals("AngusPurebredData"))
						{
							AngusPurebredData newData = new AngusPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						} 
						else if(mouduleType.equals("BrafordPurebredData"))
						{
							BrafordPurebredData newData = new BrafordPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("BrangusPurebredData"))
						{
							BrangusPurebredData newData = new BrangusPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("CanadianAngusPurebredData"))
						{
							CanadianAngusPurebredData newData = new CanadianAngusPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("CharolaisPurebredData"))
						{
							CharolaisPurebredData newData = new CharolaisPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("GelbviehPurebredData"))
						{
							GelbviehPurebredData newData = new GelbviehPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("HerefordPurebredData"))
						{
							HerefordPurebredData newData = new HerefordPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("LimousinPurebredData"))
						{
							LimousinPurebredData newData = new LimousinPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("SalersPurebredData"))
						{
							SalersPurebredData newData = new SalersPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}
						else if(mouduleType.equals("SimmentalPurebredData"))
						{
							SimmentalPurebredData newData = new SimmentalPurebredData();
							newData.readXML(purebredData);						
							m_pureBreadData = newData;
						}

						// For purebred data the overwrite message is sent after the data has been
						// replaced.
						if(decision.decisionCode == 1)
						{
							String message = getUniqueDisplayName() + " from " + anObjectName;
							String entityInTrouble = "Purebred Data";
							RanchManagerDataModel.sendAttributeOverwriteMessage(message, entityInTrouble, callingDeviceId,  decision.impactedDeviceId);
						}
					}

					// After an overwrite, the local change record that lost is credited to the
					// sending device.
					if(decision.decisionCode == 1)
					{
						decision.localChangeRecord.setDeviceId(callingDeviceId);
					}

				}// end ELEMENT CHANGE RECORD

				else // LIST ELEMENT CHANGE RECORD
				{

					// The list change types pushed below are 0 for insert, 1 for update and 2 for
					// delete.
					int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
					String anObjectId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
					String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");

					// This moves only to the start of Value. Inserts read the value through as
					// text, while updates read it from the file.
					file.readToNext("Value");


					if (memberVariableId.equals("m_notes"))
					{
						// NOTES

						JournalEntry objectRecord = getNoteById(anObjectId);
						ChangeHistoryMergeDecision decision;
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, memberVariableId, anObjectId, listChangeType);


						// Only decision codes 0 and 1 apply the change. Any other code skips the
						// record, and the closing readThrough after the branches moves on to the
						// next record.
						if ((decision.decisionCode == 0)||(decision.decisionCode == 1))
						{
							

							//Check to see if this is a delete request
							if(listChangeType == 2)
							{
								if(objectRecord != null)
								{
									// Delete builds an array one shorter, copying entries before
									// the match and shifting later entries down by one. For
									// example, [A,B,C] minus B gives i=0 → A and i=1 (match) → C,
									// so the result is [A,C].
									JournalEntry[] replacements = new JournalEntry[m_notes.length - 1];
									boolean found = false;

									for (int i  = 0; i < (m_notes.length -1); i++)
									{
										if(m_notes[i].getUniqueId().equals(anObjectId))
										{
											found = true;
											replacements[i] = m_notes[i+1];
										} else {
											if(found)
											{
												replacements[i] = m_notes[i+1];
											} else {
												replacements[i]= m_notes[i];
											}
										}
									}

									//Check the very last element of m_notes
									//Need to check length of one as special case of last element, s/b no issue on length 0
									if((m_notes.length == 1) && (m_notes[0].getUniqueId().equals(anObjectId)))
									{
										found = true;
									}

									if(m_notes.length > 1)
									{
										if(m_notes[m_notes.length-1].getUniqueId().equals(anObjectId))
										{
											found = true;
										}
									}


									// If no entry has the id, the array and history are left
									// untouched and no message is sent.
									if(found)
									{						
										m_notes = replacements;

										
										if (decision.decisionCode == 1)
										{
											String message = "A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
											RanchManagerDataModel.sendEntityDeleteOverwriteMessage(message, callingDeviceId, decision.impactedDeviceId);
											decision.localChangeRecord.setDeviceId(callingDeviceId);
										}



										// Processes Local ChangeHistory
										//Must make a change to ChangeRecord
										if(RanchManagerDataModel.getInstance().getIsMaster())
										{
											ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_notes", anObjectId, 2,  objectDesc);
											localChangeRecord.setDeviceId(callingDeviceId);
											m_changeHistory.pushChange(localChangeRecord);
										}

									}
								}

							} else {

								// NON DELETE: INSERT OR UPDATE

								if (objectRecord == null)
								{
									// INSERT
									objectRecord = new JournalEntry();
									
									String value = file.readThrough("Value");

									// The insert happens only when the value contains an
									// EventEntry element. Otherwise the record is dropped with no
									// history entry.
									if(value.indexOf("EventEntry")!= -1)
									{
										objectRecord.readXML(value);

										// New entries are always appended at the end, keeping the
										// order of the existing entries.
										JournalEntry[] replacements = new  JournalEntry[m_notes.length + 1];

										for(int i =0 ; i < m_notes.length; i++)
										{
											replacements[i] = m_notes[i];
										}

										replacements[m_notes.length] = objectRecord;
										m_notes = replacements;

										if (decision.decisionCode == 1)
										{
											String message = "A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
											RanchManagerDataModel.sendEntityInsertConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
											decision.localChangeRecord.setDeviceId(callingDeviceId);
										} 
										
										// Processes Local ChangeHistory
										//Must make a change to ChangeRecord
										if(RanchManagerDataModel.getInstance().getIsMaster())
										{
											ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_notes", anObjectId, 0, objectDesc);
											localChangeRecord.setDeviceId(callingDeviceId);
											m_changeHistory.pushChange(localChangeRecord);
										}
									}

								} else {

									// UPDATE
									objectRecord.readXML(file);

									if (decision.decisionCode == 1)
									{
										String message = "A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityUpdateConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_notes", objectRecord.getUniqueId(), 1,  objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

								}
							}
						}

						// END NOTES

					} else if(memberVariableId.equals("m_gestationData"))
					{
						// GESTATION DATA

						GestationData objectRecord = getGestationRecordById(anObjectId);
						ChangeHistoryMergeDecision decision;
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, memberVariableId, anObjectId, listChangeType);

						

						if ((decision.decisionCode == 0)||(decision.decisionCode == 1))
						{
							

							//Check to see if this is a delete request
							if(listChangeType == 2)
							{
								// Processing Delete

								GestationData[] replacements = new GestationData[m_gestationData.length - 1];
								boolean found = false;

								for (int i  = 0; i < (m_gestationData.length -1); i++)
								{
									if(m_gestationData[i].getUniqueId().equals(anObjectId))
									{
										found = true;
										replacements[i] = m_gestationData[i+1];
									} else {
										if(found)
										{
											replacements[i] = m_gestationData[i+1];
										} else {
											replacements[i]= m_gestationData[i];
										}
									}
								}

								//Check the very last element of m_gestationData
								//Need to check length of one as special case of last element, s/b no issue on length 0
								if((m_gestationData.length == 1) && (m_gestationData[0].getUniqueId().equals(anObjectId)))
								{
									found = true;
								}

								if(m_gestationData.length > 1)
								{
									if(m_gestationData[m_gestationData.length-1].getUniqueId().equals(anObjectId))
									{
										found = true;
									}
								}

								if(found)
								{
									m_gestationData = replacements;

									if (decision.decisionCode == 1)
									{

										String message = "A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_gestationData", anObjectId, 2,  objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}


								}

								// END Processing Delete

							} else {
								// NON DELETE

								if (objectRecord == null)
								{
									// INSERT
									objectRecord = new GestationData();
									
									String value = file.readThrough("Value");

									// Gestation inserts follow the same rule and apply only when
									// the value contains a GestationData element.
									if(value.indexOf("GestationData")!= -1)
									{
										objectRecord.readXML(value);

										GestationData[] replacements = new  GestationData[m_gestationData.length + 1];

										for(int i =0 ; i < m_gestationData.length; i++)
										{
											replacements[i] = m_gestationData[i];
										}

										replacements[m_gestationData.length] = objectRecord;
										m_gestationData = replacements;

										if (decision.decisionCode == 1)
										{
											String message = "A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
											RanchManagerDataModel.sendEntityInsertConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
											decision.localChangeRecord.setDeviceId(callingDeviceId);
										} 

										// Processes Local ChangeHistory
										//Must make a change to ChangeRecord
										if(RanchManagerDataModel.getInstance().getIsMaster())
										{
											ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_gestationData", anObjectId, 0, objectDesc);
											localChangeRecord.setDeviceId(callingDeviceId);
											m_changeHistory.pushChange(localChangeRecord);
										}
									}

									// END INSERT

								} else {
									// UPDATE


									objectRecord.readXML(file);

									if (decision.decisionCode == 1)
									{
										String message = "A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityUpdateConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}									

									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_gestationData", anObjectId, 1,  objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END UPDATE


								}
							} //end non-delete

						}
						
						
					} else if (memberVariableId.equals("m_animalEventData")) {
						// AnimalEvents
						
						AnimalEvent objectRecord = getAnimalEventById(anObjectId);
						ChangeHistoryMergeDecision decision;
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, memberVariableId, anObjectId, listChangeType);

						

						if ((decision.decisionCode == 0)||(decision.decisionCode == 1))
						{
							

							//Check to see if this is a delete request
							if(listChangeType == 2)
							{
								// Processing Delete

								AnimalEvent[] replacements = new AnimalEvent[m_animalEventData.length - 1];
								boolean found = false;

								for (int i  = 0; i < (m_animalEventData.length -1); i++)
								{
									if(m_animalEventData[i].getUniqueId().equals(anObjectId))
									{
										found = true;
										replacements[i] = m_animalEventData[i+1];
									} else {
										if(found)
										{
											replacements[i] = m_animalEventData[i+1];
										} else {
											replacements[i]= m_animalEventData[i];
										}
									}
								}

								//Check the very last element of m_animalEventData
								//Need to check length of one as special case of last element, s/b no issue on length 0
								if((m_animalEventData.length == 1) && (m_animalEventData[0].getUniqueId().equals(anObjectId)))
								{
									found = true;
								}

								if(m_animalEventData.length > 1)
								{
									if(m_animalEventData[m_animalEventData.length-1].getUniqueId().equals(anObjectId))
									{
										found = true;
									}
								}

								if(found)
								{
									m_animalEventData = replacements;

									if (decision.decisionCode == 1)
									{

										String message = "" + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", anObjectId, 2, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

								}

								// END Processing Delete

							} else {
								// NON DELETE

								if (objectRecord == null && listChangeType == 0)
								{
									// INSERT

									//traverse cloud storage format creating missing records
									String value = file.readThrough("Value");
									
									if (value.indexOf("AnimalEvent") != -1)
									{
										RMXMLBuffer xmlBuffer = new RMXMLBuffer(value);
										
										String typeAttrs = xmlBuffer.readAttributes();
										// m_eventClassType picks the AnimalEvent subclass to
										// build. An unknown type leaves anEvent null, and nothing
										// is inserted.
										String eventType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_eventClassType");
										
										AnimalEvent anEvent = null;
										
										if(eventType.equals("AIAnimalEvent")) {
											anEvent = new AIAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("AnimalCalvedEvent")) {
											anEvent = new AnimalCalvedEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("AnimalDeathEvent")) {
											anEvent = new AnimalDeathEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("AnimalDraftedEvent")) {
											anEvent = new AnimalDraftedEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("CustomAnimalEvent")) {
											anEvent = new CustomAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("EmbryoTransplantEvent")) {
											anEvent = new EmbryoTransplantEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("InitialAnimalEvent")) {
											anEvent = new InitialAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("MeasureAnimalEvent")) {
											anEvent = new MeasureAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("PregCheckAnimalEvent")) {
											anEvent = new PregCheckAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("PurchaseAnimalEvent")) {
											anEvent = new PurchaseAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("ScoreAnimalEvent")) {
											anEvent = new ScoreAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("SellAnimalEvent")) {
											anEvent = new SellAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("ShowAnimalEvent")) {
											anEvent = new ShowAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("TreatAnimalEvent")) {
											anEvent = new TreatAnimalEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("ParasiteTestsEvent")) {
											anEvent = new ParasiteTestsEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("ReminderEvent")) {
											anEvent = new ReminderEvent();
											anEvent.readXML(value);
										} else if (eventType.equals("WeighAnimalEvent")) {
											anEvent = new WeighAnimalEvent();
											anEvent.readXML(value);
										} 
										
										
										if(anEvent != null) 
										{
											AnimalEvent[] replacements = new  AnimalEvent[m_animalEventData.length + 1];
	
											for(int i =0 ; i < m_animalEventData.length; i++)
											{
												replacements[i] = m_animalEventData[i];
											}
	
											replacements[m_animalEventData.length] = anEvent;
											m_animalEventData = replacements;
	
											if (decision.decisionCode == 1)
											{
												String message = "" + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
												RanchManagerDataModel.sendEntityInsertConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
												decision.localChangeRecord.setDeviceId(callingDeviceId);
											} 
											
											// Processes Local ChangeHistory
											//Must make a change to ChangeRecord
											if(RanchManagerDataModel.getInstance().getIsMaster())
											{
												ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", anObjectId, 0, objectDesc);
												localChangeRecord.setDeviceId(callingDeviceId);
												m_changeHistory.pushChange(localChangeRecord);
											}
										}
									} else {
										// no AnimalEvent in the value: skip this change record
										if (value.indexOf("AnimalEvent") == -1) {
										
											LogService.warning(this, "Could not find AnimalEvent to insert while doing an processChangesFromCloud. Object Description: "+objectDesc);
											// continue jumps straight to the next loop pass, so
											// the readThrough of this record's closing
											// EntityChangeRecord tag below is not run for it.
											continue;
										}
									}

									// END INSERT

								} else if (objectRecord != null) {
									// UPDATE


									//traverse cloud storage format transferring to db	
									objectRecord.readXML(file);

									if (decision.decisionCode == 1)
									{
										String message = "" + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityUpdateConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}									

									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", anObjectId, 1,  objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END UPDATE


								}
							} //end non-delete

						}
						
						// END AnimalEvents
						
						
					}
					else if (memberVariableId.equals("m_animalIDRecordData")) {
						// AnimalIdRecords

						AnimalIDRecord objectRecord = getAnimalIDRecordById(anObjectId);
						ChangeHistoryMergeDecision decision;
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, memberVariableId, anObjectId, listChangeType);

						

						if ((decision.decisionCode == 0)||(decision.decisionCode == 1))
						{
							

							//Check to see if this is a delete request
							if(listChangeType == 2)
							{
								// Processing Delete

								AnimalIDRecord[] replacements = new AnimalIDRecord[m_animalIDRecordData.length - 1];
								boolean found = false;

								for (int i  = 0; i < (m_animalIDRecordData.length -1); i++)
								{
									if(m_animalIDRecordData[i].getUniqueId().equals(anObjectId))
									{
										found = true;
										replacements[i] = m_animalIDRecordData[i+1];
									} else {
										if(found)
										{
											replacements[i] = m_animalIDRecordData[i+1];
										} else {
											replacements[i]= m_animalIDRecordData[i];
										}
									}
								}

								//Check the very last element of m_animalIDRecordData
								//Need to check length of one as special case of last element, s/b no issue on length 0
								if((m_animalIDRecordData.length == 1) && (m_animalIDRecordData[0].getUniqueId().equals(anObjectId)))
								{
									found = true;
								}

								if(m_animalIDRecordData.length > 1)
								{
									if(m_animalIDRecordData[m_animalIDRecordData.length-1].getUniqueId().equals(anObjectId))
									{
										found = true;
									}
								}

								if(found)
								{
									m_animalIDRecordData = replacements;

									if (decision.decisionCode == 1)
									{

										String message = "An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", anObjectId, 2, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

								}

								// END Processing Delete

							} else {
								// NON DELETE

								if (objectRecord == null)
								{
									// INSERT

									objectRecord = new AnimalIDRecord();
									// ID records and feed events are read straight from the file
									// on insert, with no check on the element name.
									objectRecord.readXML(file);

									AnimalIDRecord[] replacements = new  AnimalIDRecord[m_animalIDRecordData.length + 1];

									for(int i =0 ; i < m_animalIDRecordData.length; i++)
									{
										replacements[i] = m_animalIDRecordData[i];
									}

									replacements[m_animalIDRecordData.length] = objectRecord;
									m_animalIDRecordData = replacements;

									if (decision.decisionCode == 1)
									{
										String message = "An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityInsertConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									} 
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", anObjectId, 0, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END INSERT

								} else {
									// UPDATE

									objectRecord.readXML(file);

									if (decision.decisionCode == 1)
									{
										String message = "An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityUpdateConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}									

									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", anObjectId, 1,  objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END UPDATE


								}
							} //end non-delete

						}
						
						// END AnimalIdRecords
						
					
					} else if (memberVariableId.equals("m_feedEvents")) {
						// FeedEvents
						

						FeedApplicationEvent objectRecord = getFeedEventById(anObjectId);
						ChangeHistoryMergeDecision decision;
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, memberVariableId, anObjectId, listChangeType);

						

						if ((decision.decisionCode == 0)||(decision.decisionCode == 1))
						{
							

							//Check to see if this is a delete request
							if(listChangeType == 2)
							{
								// Processing Delete

								FeedApplicationEvent[] replacements = new FeedApplicationEvent[m_feedEvents.length - 1];
								boolean found = false;

								for (int i  = 0; i < (m_feedEvents.length -1); i++)
								{
									if(m_feedEvents[i].getUniqueId().equals(anObjectId))
									{
										found = true;
										replacements[i] = m_feedEvents[i+1];
									} else {
										if(found)
										{
											replacements[i] = m_feedEvents[i+1];
										} else {
											replacements[i]= m_feedEvents[i];
										}
									}
								}

								//Check the very last element of m_feedEvents
								//Need to check length of one as special case of last element, s/b no issue on length 0
								if((m_feedEvents.length == 1) && (m_feedEvents[0].getUniqueId().equals(anObjectId)))
								{
									found = true;
								}

								if(m_feedEvents.length > 1)
								{
									if(m_feedEvents[m_feedEvents.length-1].getUniqueId().equals(anObjectId))
									{
										found = true;
									}
								}

								if(found)
								{
									m_feedEvents = replacements;

									if (decision.decisionCode == 1)
									{

										String message = "Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", anObjectId, 2, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

								}

								// END Processing Delete

							} else {
								// NON DELETE

								if (objectRecord == null)
								{
									// INSERT

									objectRecord = new FeedApplicationEvent();
									objectRecord.readXML(file);

									FeedApplicationEvent[] replacements = new  FeedApplicationEvent[m_feedEvents.length + 1];

									for(int i =0 ; i < m_feedEvents.length; i++)
									{
										replacements[i] = m_feedEvents[i];
									}

									replacements[m_feedEvents.length] = objectRecord;
									m_feedEvents = replacements;

									if (decision.decisionCode == 1)
									{
										String message = "Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityInsertConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									} 
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", anObjectId, 0, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END INSERT

								} else {
									// UPDATE



									objectRecord.readXML(file);

									if (decision.decisionCode == 1)
									{
										String message = "Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityUpdateConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}									

									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", anObjectId, 1,  objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END UPDATE


								}
							} //end non-delete

						}
						
						
						
						// END FeedEvents
						

					} else if (memberVariableId.equals("m_lactationRecords"))
					{
						// LactationRecords

						LactationRecord objectRecord = getLactationRecordById(anObjectId);
						ChangeHistoryMergeDecision decision;
						decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, memberVariableId, anObjectId, listChangeType);

						

						if ((decision.decisionCode == 0)||(decision.decisionCode == 1))
						{
							

							//Check to see if this is a delete request
							if(listChangeType == 2)
							{
								// Processing Delete

								LactationRecord[] replacements = new LactationRecord[m_lactationRecords.length - 1];
								boolean found = false;

								for (int i  = 0; i < (m_lactationRecords.length -1); i++)
								{
									if(m_lactationRecords[i].getUniqueId().equals(anObjectId))
									{
										found = true;
										replacements[i] = m_lactationRecords[i+1];
									} else {
										if(found)
										{
											replacements[i] = m_lactationRecords[i+1];
										} else {
											replacements[i]= m_lactationRecords[i];
										}
									}
								}

								//Check the very last element of m_lactationRecords
								//Need to check length of one as special case of last element, s/b no issue on length 0
								if((m_lactationRecords.length == 1) && (m_lactationRecords[0].getUniqueId().equals(anObjectId)))
								{
									found = true;
								}

								if(m_lactationRecords.length > 1)
								{
									if(m_lactationRecords[m_lactationRecords.length-1].getUniqueId().equals(anObjectId))
									{
										found = true;
									}
								}

								if(found)
								{
									m_lactationRecords = replacements;

									if (decision.decisionCode == 1)
									{

										String message = "Lacation #: " + objectDesc + " within " + getName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									}
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", anObjectId, 2, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

								}

								// END Processing Delete

							} else {
								// NON DELETE

								if (listChangeType == 0)
								{
									// INSERT

									objectRecord = new LactationRecord();
									objectRecord.readXML(file);

									LactationRecord[] replacements = new  LactationRecord[m_lactationRecords.length + 1];

									for(int i =0 ; i < m_lactationRecords.length; i++)
									{
										replacements[i] = m_lactationRecords[i];
									}

									replacements[m_lactationRecords.length] = objectRecord;
									m_lactationRecords = replacements;

									if (decision.decisionCode == 1)
									{
										String message = "Lacation #: " + objectDesc + " within " + getName() + " in the" + anObjectName +  " Module";
										RanchManagerDataModel.sendEntityInsertConflictMessage(message, callingDeviceId, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(callingDeviceId);
									} 
									
									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", anObjectId, 0, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END INSERT

								} else {
									// UPDATE


									// the lactation record applies its own change records from the file
									if(!objectRecord.processChangesXML(file, callingDeviceId, "Lacation #: " + objectDesc + "within Beef Animal: " + getUniqueDisplayName() + " from " + anObjectName))
									{
										// A failure inside the lactation record stops all
										// processing. Changes applied before it stay in place and
										// the closing tags are not read.
										return false;
									}


									// Processes Local ChangeHistory
									//Must make a change to ChangeRecord
									if(RanchManagerDataModel.getInstance().getIsMaster())
									{
										ListElementChangeRecord localChangeRecord = new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", anObjectId, 1, objectDesc);
										localChangeRecord.setDeviceId(callingDeviceId);
										m_changeHistory.pushChange(localChangeRecord);
									}

									// END UPDATE


								}
							} //end non-delete

						}
						
						
						
						// END LactationRecords
						
					} //end lactation records
					
					
				}// end LIST ELEMENT CHANGE RECORD
				
				// This consumes the current record's closing tag so the next readToNext starts at
				// the following record.
				file.readThrough("EntityChangeRecord");
			} 

			//end for loop

			file.readThrough("BeefAnimal");


		} catch (Throwable e)
		{
			// Any error, including runtime ones, is logged, shown to the user and reported as
			// false. Fields already changed by earlier records are not rolled back.
			RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
			return false;
		}
		return true;
	}

	
	
}
