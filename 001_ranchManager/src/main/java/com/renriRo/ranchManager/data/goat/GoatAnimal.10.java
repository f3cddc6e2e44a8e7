package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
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

// A goat. Incoming synchronization change records are applied to the animal's attributes and
// to its lists of notes, records and events, recording conflicts and changes along the way.
public class GoatAnimal implements AnimalType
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
  	private JournalEntry[] m_notes = new JournalEntry[0];
	private int m_gender = 1;
  	private String m_birthEase = "";
  	private int m_horns = 2;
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
	private boolean m_isDirty = true;
  	private String m_markings = "";
  	private boolean m_isTriplet = false;
  	private boolean m_isQuadruplet = false;
  	private boolean m_isStocker = false;
  	String m_surrogateDamId = "-1";
  	String m_breederId = "-1";
  	FeedApplicationEvent[] m_feedEvents = new FeedApplicationEvent[0];
  	String[] m_imageFiles = new String[0];
  	int m_imageIndex = 0;
  	String m_microchip = "";
  	String m_group = "";
  	LactationRecord[] m_lactationRecords = new LactationRecord[0];
  	String m_showTitle = "";
  	String m_productionTitle = "";
  	Date m_linearAppraisalDate = new Date();
  	String m_linearAppraisalScore = "";
  	String m_generalAppearanceScore = "";
  	String m_bodyCapacityScore = "";
  	String m_mammaryScore = "";
  	String m_dairyCharacterScore = "";
  	//changeHistory
  	ChangeHistory m_changeHistory = new ChangeHistory();
  	//end change history declarations

/** This method applies a changeset to this object's data fields
 @param file (RMXMLFile) the RMXMLFile to read the changset from that should be applied to this object.
 @param incomingDevice (String) the ID of the device the contained the incoming data record to be 
   merged with this object
 @param incomingObjectId (String) the id of the object changeset that is going to be merged with this object.
 @return - (boolean) true if the changes were applied, false if an error occurred
 */
@Override
public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException  
{
	try
	{
		// The object is marked dirty before anything is read, so it stays dirty even when reading
		// fails partway and false is returned.
		m_isDirty = true;
		String attributes = file.readAttributes();
		// The change count drives the loop. With a count of zero, no records are read and the
		// reader goes straight to the closing GoatAnimal element.
		int changeCount = RMXMLFile.getIntAttribute(attributes, "m_changeCount");
		for (int abc = 0; abc < changeCount; abc++) 
		{
			// Each pass starts by seeking the next EntityChangeRecord. Its attributes hold the
			// record type, the sync index stamp and the attribute id.
			file.readToNext("EntityChangeRecord");
			attributes = file.readAttributes();
		  	int changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
		  	long synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
		  	String attributeId = RMXMLFile.getStringAttribute(attributes, "m_attributeId");
		  	// Record type 0 is a change to a single attribute. Every other type is handled as a
		  	// list element change.
		  	if (changeRecordType == 0) {
		  		// The merge decision must be taken before this change is pushed into the history
		  		// on the master. Otherwise it would be compared against itself. decisionCode 1
		  		// marks a conflict with a local change made on decision.impactedDeviceId. In that
		  		// case a message is sent only when the stored value really differs from the
		  		// incoming one.
		  		ChangeHistoryMergeDecision decision = m_changeHistory.getElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId);
		  		// Reading through Value consumes the value element. This leaves the reader just
		  		// before the closing EntityChangeRecord that the end of the loop reads through.
		  		String value = file.readThrough("Value");
		  		//record the change if this is the master.
		  		if (RanchManagerDataModel.getInstance().getIsMaster()) {
		  			ElementChangeRecord cr = new ElementChangeRecord(m_uniqueId, attributeId);
		  			cr.setDeviceId(incomingDevice);
		  			m_changeHistory.pushChange(cr);
		  		}
		  		//apply changes to entity if necessary
		  		if (attributeId.equals("m_markAnimal")) {
		  			// Boolean flags raise a conflict message only when the flag actually flips.
		  			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_markAnimal");
		  			if (decision.decisionCode == 1 && m_markAnimal != newValue) {
			  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Mark Animal Indicator", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_markAnimal = newValue;
		  		}
				else if (attributeId.equals("m_displayName")) {
		  			// Incoming strings are trimmed before they are compared and stored. A value
		  			// that differs only in surrounding whitespace therefore raises no conflict
		  			// message.
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_displayName").trim();
		  			if (decision.decisionCode == 1 && !m_displayName.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Display Name", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_displayName = newValue;
	  			}
		  		else if (attributeId.equals("m_brisketTag")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_brisketTag").trim();
		  			if (decision.decisionCode == 1 && !m_brisketTag.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Neck Tag", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_brisketTag = newValue;
		  		}
		  		else if (attributeId.equals("m_tattoo")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_tattoo").trim();
		  			if (decision.decisionCode == 1 && !m_tattoo.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Tattoo", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_tattoo = newValue;
		  		}
		  		else if (attributeId.equals("m_plasticEarTag")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_plasticEarTag").trim();
		  			if (decision.decisionCode == 1 && !m_plasticEarTag.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Plastic Tag", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_plasticEarTag = newValue;
		  		}
		  		else if (attributeId.equals("m_metalEarTag")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_metalEarTag").trim();
		  			if (decision.decisionCode == 1 && !m_metalEarTag.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Metal Tag", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_metalEarTag = newValue;
		  		}
		  		else if (attributeId.equals("m_name")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_name").trim();
		  			if (decision.decisionCode == 1 && !m_name.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Name", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_name = newValue;
		  		}
		  		else if (attributeId.equals("m_breed")) {
		  			// Breed is read as an id attribute, like dam, sire, surrogate dam and breeder.
		  			// It is trimmed the same way as plain strings.
		  			String newValue = RMXMLFile.getIDAttribute(value, "m_breed").trim();
		  			if (decision.decisionCode == 1 && !m_breed.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Breed", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_breed = newValue;
		  		}
		  		else if (attributeId.equals("m_birthDate")) {
		  			// The Date is filled in place by getAttribute. A fresh instance is used so the
		  			// stored date is never changed before the comparison.
		  			Date newValue = new Date();
		  			RMXMLFile.getAttribute(value, "m_birthDate", newValue);
		  			if (decision.decisionCode == 1 && !m_birthDate.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Birth Date", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_birthDate = newValue;
		  		}
		  		else if (attributeId.equals("m_birthWeight")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_birthWeight").trim();
		  			if (decision.decisionCode == 1 && !m_birthWeight.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Birth Weight", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_birthWeight = newValue;
		  		}
		  		else if (attributeId.equals("m_status")) {
		  			// Status, gender, horns and image index are compared as ints. A message is
		  			// sent only when the number changes.
		  			int newValue = RMXMLFile.getIntAttribute(value, "m_status");
		  			if (decision.decisionCode == 1 && m_status != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Status", incomingDevice, decision.impactedDeviceId);
		  			}
				   	m_status = newValue;
				}
				else if (attributeId.equals("m_gender")) {
					int newValue = RMXMLFile.getIntAttribute(value, "m_gender");
		  			if (decision.decisionCode == 1 && m_gender != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Gender", incomingDevice, decision.impactedDeviceId);
		  			}
				 	m_gender = newValue;
				}
				else if (attributeId.equals("m_birthEase")) {
					String newValue = RMXMLFile.getStringAttribute(value, "m_birthEase").trim();
			  		if (decision.decisionCode == 1 && !m_birthEase.equals(newValue)) {
			  			RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Birth Ease", incomingDevice, decision.impactedDeviceId);
			  		}
		     		m_birthEase = newValue;
		    	}
		   		else if (attributeId.equals("m_horns")) {
		   			int newValue = RMXMLFile.getIntAttribute(value, "m_horns");
		    		if (decision.decisionCode == 1 && m_horns != newValue) {
		    			RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Horns", incomingDevice, decision.impactedDeviceId);
		    		}
		    		m_horns = newValue;
				}
	    		else if (attributeId.equals("m_damId")) {
	    			// Parent and breeder references are plain id strings. Only the id is replaced
	    			// here; no related animal is looked up.
	    			String newValue = RMXMLFile.getIDAttribute(value, "m_damId").trim();
	      			if (decision.decisionCode == 1 && !m_damId.equals(newValue)) {
	      				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Dam", incomingDevice, decision.impactedDeviceId);
	      			}
	     			m_damId = newValue;
	    		}
		  		else if (attributeId.equals("m_sireId")) {
		  			String newValue = RMXMLFile.getIDAttribute(value, "m_sireId").trim();
		  			if (decision.decisionCode == 1 && !m_sireId.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Sire", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_sireId = newValue;
		  		}
		  		else if (attributeId.equals("m_pureBread")) {
		   			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_pureBread");
		  			if (decision.decisionCode == 1 && m_pureBread != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Purebred Indicator", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_pureBread = newValue;
		  		}
		  		else if (attributeId.equals("m_description")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_description").trim();
		  			if (decision.decisionCode == 1 && !m_description.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Description", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_description = newValue;
		  		}
		  		else if (attributeId.equals("m_raised")) {
		  			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_raised");
		  			if (decision.decisionCode == 1 && m_raised != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Raised Indicator", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_raised = newValue;
		  		}
		  		else if (attributeId.equals("m_weaningDate")) {
		  			Date newValue = new Date();
		  			RMXMLFile.getAttribute(value, "m_weaningDate", newValue);
		  			if (decision.decisionCode == 1 && !m_weaningDate.equals(newValue))	{
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "1st Weight Date", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_weaningDate = newValue;
		  		}
		  		else if (attributeId.equals("m_yearlingDate")) {
		  			Date newValue = new Date();
		  			RMXMLFile.getAttribute(value, "m_yearlingDate", newValue);
		  			if (decision.decisionCode == 1 && !m_yearlingDate.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "2nd Weight Date", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_yearlingDate = newValue;
		  		}
		  		else if (attributeId.equals("m_weaningWeight")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_weaningWeight").trim();
		  			if (decision.decisionCode == 1 && !m_weaningWeight.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "1st Weight", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_weaningWeight = newValue;
		  		}
		  		else if (attributeId.equals("m_yearlingWeight")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_yearlingWeight").trim();
		   			if (decision.decisionCode == 1 && !m_yearlingWeight.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "2nd Weight", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_yearlingWeight = newValue;
		  		}
		  		else if (attributeId.equals("m_markForSale")) {
		   			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_markForSale");   		
		  			if (decision.decisionCode == 1 && m_markForSale != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Mark for Sale Indicator", incomingDevice, decision.impactedDeviceId);
		  			}
		    		m_markForSale = newValue;
		  		}
		  		else if (attributeId.equals("m_color")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_color").trim();
		  			if (decision.decisionCode == 1 && !m_color.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Color", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_color = newValue;
		 		 }
		  		else if (attributeId.equals("m_isTwin")) {
		  			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_isTwin");
		  			if (decision.decisionCode == 1 && m_isTwin != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Twin Indicator", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_isTwin = newValue;
		  		}
		  		else if (attributeId.equals("m_isStocker")) {
		  			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_isStocker");
		  			if (decision.decisionCode == 1 && m_isStocker != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Mark as Feeder Indicator", incomingDevice, decision.impactedDeviceId);
					}
					m_isStocker = newValue;
		  		}
				else if (attributeId.equals("m_surrogateDamId")) {
					String newValue = RMXMLFile.getIDAttribute(value, "m_surrogateDamId").trim();
		 			if (decision.decisionCode == 1 && !m_surrogateDamId.equals(newValue)) {
		 				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Surrogate Dam", incomingDevice, decision.impactedDeviceId);
		 			}
		  			m_surrogateDamId = newValue;
				}
		  		else if (attributeId.equals("m_breederId")) {
		  			String newValue = RMXMLFile.getIDAttribute(value, "m_breederId").trim();
		 			if (decision.decisionCode == 1 && !m_breederId.equals(newValue)) {
		 					RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Breeder", incomingDevice, decision.impactedDeviceId);
		 			}
		 			m_breederId = newValue;
				}
				else if (attributeId.equals("m_group")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_group").trim();
		 			if (decision.decisionCode == 1 && !m_group.equals(newValue)) {
		 				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Group", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_group = newValue;
		  		}
		   		else if (attributeId.equals("m_showTitle")) {
		   			String newValue = RMXMLFile.getStringAttribute(value, "m_showTitle").trim();
		  			if (decision.decisionCode == 1 && !m_showTitle.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Show Title", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_showTitle = newValue;
		  		}
				else if (attributeId.equals("m_productionTitle")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_productionTitle").trim();
		  			if (decision.decisionCode == 1 && !m_productionTitle.equals(newValue))	{
		  			RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Production Title", incomingDevice, decision.impactedDeviceId);
		  			}
		    		m_productionTitle = newValue;
		    	}
				else if (attributeId.equals("m_linearAppraisalDate")) {
		  			Date newValue = new Date();
		  			RMXMLFile.getAttribute(value, "m_linearAppraisalDate", newValue);
		  			if (decision.decisionCode == 1 && !m_linearAppraisalDate.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Linear Appraisal Date", incomingDevice, decision.impactedDeviceId);
		  				}
		    		m_linearAppraisalDate = newValue;
		    	}
				else if (attributeId.equals("m_generalAppearanceScore")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_generalAppearanceScore").trim();
		  			if (decision.decisionCode == 1 && !m_generalAppearanceScore.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "General Appearance Score", incomingDevice, decision.impactedDeviceId);
		  			}
		    		m_generalAppearanceScore = newValue;
		    	}
				else if (attributeId.equals("m_bodyCapacityScore")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_bodyCapacityScore").trim();
		  			if (decision.decisionCode == 1 && !m_bodyCapacityScore.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Body Capacity Score", incomingDevice, decision.impactedDeviceId);
		  			}
		    		m_bodyCapacityScore = newValue;
		    	}
				else if (attributeId.equals("m_mammaryScore")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_mammaryScore").trim();
		  			if (decision.decisionCode == 1 && !m_mammaryScore.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Mammary Score", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_mammaryScore = newValue;
		  		}
				else if (attributeId.equals("m_dairyCharacterScore")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_dairyCharacterScore").trim();
		  			if (decision.decisionCode == 1 && !m_dairyCharacterScore.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Dairy Character Score", incomingDevice, decision.impactedDeviceId);
		  			}
		    		m_dairyCharacterScore = newValue;
		    	}
				else if (attributeId.equals("m_linearAppraisalScore")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_linearAppraisalScore").trim();
					if (decision.decisionCode == 1 && !m_linearAppraisalScore.equals(newValue)) {
						RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Linear Appraisal Score", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_linearAppraisalScore = newValue;
		   		}
				else if (attributeId.equals("m_microchip")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_microchip").trim();
		  			if (decision.decisionCode == 1 && !m_microchip.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Microchip", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_microchip = newValue;
		  		}
				else if (attributeId.equals("m_markings")) {
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_markings").trim();
		  			if (decision.decisionCode == 1 && !m_markings.equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Markings", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_markings = newValue;
		  		}
		 		else if (attributeId.equals("m_isTriplet")) {
		  			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_isTriplet");
		  			if (decision.decisionCode == 1 && m_isTriplet != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Triplet Indicator", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_isTriplet = newValue;
		  		}
		  		else if (attributeId.equals("m_isQuadruplet")) {
		  			boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_isQuadruplet");
		  			if (decision.decisionCode == 1 && m_isQuadruplet != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Quadruplet Indicator", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_isQuadruplet = newValue;
		  		}
		  		else if (attributeId.equals("m_registrationNumber")) {
		  			// The registration number is stored inside the purebred data object, not in a
		  			// field of its own.
		  			String newValue = RMXMLFile.getStringAttribute(value, "m_registrationNumber").trim();
		  			if (decision.decisionCode == 1 && !m_pureBreadData.getRegistrationNumber().equals(newValue)) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Registration Number", incomingDevice, decision.impactedDeviceId);
		  			}
		   			m_pureBreadData.setRegistrationNumber(newValue);
		  		}
				else if (attributeId.equals("m_imageIndex")) {
		  			int newValue = RMXMLFile.getIntAttribute(value, "m_imageIndex");
		  			if (decision.decisionCode == 1 && m_imageIndex != newValue) {
		  				RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Image Index", incomingDevice, decision.impactedDeviceId);
		  			}
		  			m_imageIndex = newValue;
			 	}
				else if (attributeId.equals("m_imageFiles")) {
					// For image files, an overwrite message is sent on every conflict, without
					// comparing old and new lists.
					if (decision.decisionCode == 1) {
						RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Image Files", incomingDevice, decision.impactedDeviceId);
					}
					// The image list is an embedded XML fragment. It holds a list count followed
					// by that many ImageFile elements.
					String imageFileData = RMXMLFile.getStringAttribute(value, "m_imageFiles");
		  			RMXMLBuffer imageBuffer = new RMXMLBuffer(imageFileData);
		  			int imageCount = imageBuffer.readThroughListCount();
		  			// The whole array is replaced, not merged. A count of zero leaves an empty
		  			// list.
		  			m_imageFiles = new String[imageCount];
		  			for (int idx = 0; idx < imageCount; idx++) {
		  				m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(imageBuffer.readThrough("ImageFile"), "ImageFile");
		  			}
		  		}
				else if (attributeId.equals("m_pureBreadData")) {
					// Purebred data is embedded XML whose m_moduleType selects the class. Only
					// DefaultPurebredData is built. Any other type leaves the current purebred
					// data unchanged, but a conflict message is still sent.
					String purebredData = RMXMLFile.getAttribute(value, "m_pureBreadData");
					RMXMLBuffer xmlBuffer = new RMXMLBuffer(purebredData);
					String typeAttrs = xmlBuffer.readAttributes();
					String mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");
					if (mouduleType.equals("DefaultPurebredData")) {
						DefaultPurebredData newData = new DefaultPurebredData();
						newData.readXML(purebredData);
						m_pureBreadData = newData;
					}
					if (decision.decisionCode == 1) {
						RanchManagerDataModel.sendAttributeOverwriteMessage(getUniqueDisplayName() + " from " + incomingObjectId, "Purebred Data", incomingDevice, decision.impactedDeviceId);
					}
				}
		  		// After any conflicting attribute change, the local change record is reassigned to
		  		// the incoming device. This matches the value now stored, which is always the
		  		// incoming one, whatever the decision.
		  		if (decision.decisionCode == 1) {
		  			decision.localChangeRecord.setDeviceId(incomingDevice);
		 	 	}
		  	} else { //It's a list element change
		  		// List element records carry their own change type. The code treats 2 as delete, 0
		  		// as insert and anything else as a change of an existing element. The element is
		  		// identified by m_uniqueId, and objectDesc is used only in messages and history.
		  		int listChangeType = RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
		  		String uniqueId = RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
		  		String objectDesc = RMXMLFile.getStringAttribute(attributes, "m_objectDesc");
		  		// This positions the reader at the Value element. Insert paths that read with
		  		// readThrough take the value as a string. Paths that pass file to readXML read
		  		// directly from this position.
		  		file.readToNext("Value");
		  		//apply changes to entity if necessary
				if (attributeId.equals("m_notes")) {
					JournalEntry note = getNoteById(uniqueId);
					ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
					// Only decision codes 0 and 1 apply the change. With any other code the
					// element is left as it is, and its value is skipped by the readThrough at the
					// end of the loop.
					if (decision.decisionCode == 0 || decision.decisionCode == 1) {
						if (listChangeType == 2)
	 			   		{
	 			   			// A null lookup means the note is already gone. A repeated delete of
	 			   			// the same id then changes nothing and records no history.
	 			   			if (note != null )
	 			   			{
	 			   				// Deletion copies every element except the match into an array one
	 			   				// shorter. For [A, B, C], removing B gives idx 0 → A, then B is
	 			   				// hit at idx 1 and C is shifted in, so the result is [A, C]. The
	 			   				// loop stops before the last slot, so a match there is found only
	 			   				// by the check after the loop.
	 			   				JournalEntry[] newNotes = new JournalEntry[m_notes.length - 1];
	 			   				boolean found = false;
	 			   				for (int idx = 0; idx < m_notes.length - 1; idx++)
	 			   				{
	 			   					if (m_notes[idx].getUniqueId().equals(uniqueId)){
	 			   						found = true;
	 			   						newNotes[idx] = m_notes[idx + 1]; 
	 			   					}
	 			   					else if (found) {
	 			   						newNotes[idx] = m_notes[idx + 1]; 
	 			   					}
	 			   					else {
	 			   						newNotes[idx] = m_notes[idx];
	 			   					}
	 			   				}
	 			   				// A single-element list gives a zero-length array and a loop that
	 			   				// never runs, so the match has to be detected here.
	 			   				if (m_notes.length == 1 && m_notes[0].getUniqueId().equals(uniqueId)) {
	 			   					found = true;
	 			   				}
	 			   				// The last element is never compared inside the loop. This check
	 			   				// covers a match at the end. For [A, B] with B removed, the loop
	 			   				// copies A and this sets found.
	 			   				if (m_notes.length > 1 && m_notes[m_notes.length - 1].getUniqueId().equals(uniqueId)) {
	 			   					found = true;
	 			   				}
	 			   				// The list is replaced only when the id was actually present.
	 			   				// Change history and messages are skipped when nothing was
	 			   				// removed.
	 			   				if (found)
	 			   				{
	 			   					m_notes = newNotes;
	 			   					//send message and reset device ID
									if (decision.decisionCode == 1) {
					  					RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
										}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
										ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_notes", uniqueId, 2, objectDesc);
									  	cr.setDeviceId(incomingDevice);
									  	m_changeHistory.pushChange(cr);
									}
	 			   				}
	 			   			}
	 			   		}
			   			else { //insert or change
			   				if (note == null) { //insert
					   			note = new JournalEntry();
							   	String value = file.readThrough("Value");
							   	// A note is inserted only when the value contains an EventEntry
							   	// element. Otherwise the new JournalEntry is discarded and nothing
							   	// is recorded.
							   	int pos = value.indexOf("EventEntry");
							   	if (pos != -1) {
							   		//create new note array to switch out.
							   		note.readXML(value);
							   		// Inserted elements are always appended at the end, growing
							   		// the array by one. An existing id never gets here, because it
							   		// goes to the change path instead.
							   		JournalEntry[] newNotes = new JournalEntry[m_notes.length + 1];
							   		for (int idx = 0; idx < m_notes.length; idx++) {
							   			newNotes[idx] = m_notes[idx];
							   		}
							   		newNotes[m_notes.length] = note;
							   		m_notes = newNotes;
							   		//send message and reset device ID
									 if (decision.decisionCode == 1) {
										 RanchManagerDataModel.sendEntityInsertConflictMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										 decision.localChangeRecord.setDeviceId(incomingDevice);
							 	 	}
									 if (RanchManagerDataModel.getInstance().getIsMaster())	{
										 ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_notes", uniqueId, 0, objectDesc);
							 			 cr.setDeviceId(incomingDevice);
							 			 m_changeHistory.pushChange(cr);
									 }
							   	}
			   				} 
			   				else {  //note exists so change record
						      	// The note is updated in place from the reader, so the array
						      	// itself is left unchanged.
						      	note.readXML(file);
						      	//send message and reset device ID
						      	if (decision.decisionCode == 1) {
					 				RanchManagerDataModel.sendEntityUpdateConflictMessage("A Note from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
					 				decision.localChangeRecord.setDeviceId(incomingDevice);
						 	 	}
								if (RanchManagerDataModel.getInstance().getIsMaster()) {
									ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_notes", uniqueId, 1, objectDesc);
								 	cr.setDeviceId(incomingDevice);
								 	m_changeHistory.pushChange(cr);
								}
			   				}
			   			}
					}
		    	}
		   		else if (attributeId.equals("m_gestationData")) {
		  			// Gestation records are looked up by id before the merge decision. A null
		  			// result selects insert, or makes a delete do nothing.
		  			GestationData record = getGestationRecordById(uniqueId);
				  	ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
			  		if (decision.decisionCode == 0 || decision.decisionCode == 1) {
				  		// Deletion is guarded by the lookup. A second delete of the same id finds
				  		// no record and does nothing.
				  		if (listChangeType == 2) { //perform the delete. Put the whole thing in here to protect against multiple deletes
							if (record != null ) {
							   GestationData[] newRecords = new GestationData[m_gestationData.length - 1];
			 		  		   boolean found = false;
			 		  		   for (int idx = 0; idx < m_gestationData.length - 1; idx++)
			 		  		   {
			 		  		   	if (m_gestationData[idx].getUniqueId().equals(uniqueId)) {
			 		  		   		found = true;
			 		  		   		newRecords[idx] = m_gestationData[idx + 1];
			 		  		   	} else if (found) {
			 		  		   		newRecords[idx] = m_gestationData[idx + 1];
			 		  		   	} else {
			 		  		   		newRecords[idx] = m_gestationData[idx];
			 		  		   	}
			 		  		   }
							   if (m_gestationData.length == 1 && m_gestationData[0].getUniqueId().equals(uniqueId)) {
								   found = true;
							   }
							   if (m_gestationData.length > 1 && m_gestationData[m_gestationData.length - 1].getUniqueId().equals(uniqueId)) {
								   found = true;
							   }
			 		  	   	   if (found)
			 		  		   {
			 		  		   	m_gestationData = newRecords;
			 		  		   	//send message and reset device ID
			 		  			if (decision.decisionCode == 1) {
							  			RanchManagerDataModel.sendEntityDeleteOverwriteMessage("A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
							  			decision.localChangeRecord.setDeviceId(incomingDevice);
							  		}
			 		  			if (RanchManagerDataModel.getInstance().getIsMaster()) {
			 		  				ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_gestationData", uniqueId, 2, objectDesc);
			 		  				cr.setDeviceId(incomingDevice);
							  		m_changeHistory.pushChange(cr);
			 		  			}
			 		  		   }
							}
			  			}
				  		else { //insert or change
				  			if (record == null ) {  //insert
			 					record = new GestationData();
			 				 	String value = file.readThrough("Value"); 
			 				 	// A gestation record is inserted only when the value contains a
			 				 	// GestationData element. Otherwise nothing is added or recorded.
			 				 	int pos = value.indexOf("GestationData");
			 				 	if (pos != -1) {
			 			     		record.readXML(value);
			 						//create new array and switch out
			 						GestationData[] newRecords = new GestationData[m_gestationData.length + 1];
			 						for (int idx = 0; idx < m_gestationData.length; idx++) { 
			 							newRecords[idx] = m_gestationData[idx];
			 						}
			 			    		newRecords[m_gestationData.length] = record;
			 			    		m_gestationData = newRecords;
			 			    		//send message and reset device ID
							  		if (decision.decisionCode == 1) {
							  			RanchManagerDataModel.sendEntityInsertConflictMessage("A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
							  			decision.localChangeRecord.setDeviceId(incomingDevice);	  	
							 	 	}
							  		if (RanchManagerDataModel.getInstance().getIsMaster()) {
							  			ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_gestationData", uniqueId, 0, objectDesc);
									  	cr.setDeviceId(incomingDevice);
									  	m_changeHistory.pushChange(cr);
							  		}
			 				 	}
			  				}	
				  			else {
				  				//change
								record.readXML(file);
								//send message and reset device ID
								if (decision.decisionCode == 1) {
									RanchManagerDataModel.sendEntityUpdateConflictMessage("A Gestation Record from " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
							  		decision.localChangeRecord.setDeviceId(incomingDevice);
							 	}
					  			if (RanchManagerDataModel.getInstance().getIsMaster()) {
					  				ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_gestationData", uniqueId, 1, objectDesc);
							 		cr.setDeviceId(incomingDevice);
							 		m_changeHistory.pushChange(cr);
								}
					  		}
				  		}
				  	}
		 		}
				else if (attributeId.equals("m_animalEventData")) {
					// Event lookup works the same way. Its null result decides between the insert
					// path and the update path.
					AnimalEvent record = getAnimalEventById(uniqueId);
					ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
			  		if (decision.decisionCode == 0 || decision.decisionCode == 1) {
						if (listChangeType == 2) {
							if (record != null ) {
							   AnimalEvent[] newRecords = new AnimalEvent[m_animalEventData.length - 1];
							   boolean found = false;
							   for (int idx = 0; idx < m_animalEventData.length - 1; idx++) {
								   if (m_animalEventData[idx].getUniqueId().equals(uniqueId)) {
									   found = true;
									   newRecords[idx] = m_animalEventData[idx + 1];
								   } else if (found) {
								   	newRecords[idx] = m_animalEventData[idx + 1];
								   } else {
								   	newRecords[idx] = m_animalEventData[idx];
								   }
							   }
							   if (m_animalEventData.length == 1 && m_animalEventData[0].getUniqueId().equals(uniqueId)) {
								   found = true;
							   }
							   if (m_animalEventData.length > 1 && m_animalEventData[m_animalEventData.length - 1].getUniqueId().equals(uniqueId)) {
								   found = true;
							   }
							   if (found) {
								   m_animalEventData = newRecords;
								   //send message and reset device ID
								  if (decision.decisionCode == 1) {
									  RanchManagerDataModel.sendEntityDeleteOverwriteMessage(objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
									  decision.localChangeRecord.setDeviceId(incomingDevice);
								  }
								  if (RanchManagerDataModel.getInstance().getIsMaster()) {
									  ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", uniqueId, 2, objectDesc);
									  cr.setDeviceId(incomingDevice);
									  m_changeHistory.pushChange(cr);
								  }
							   }
							}
						} else if (record == null && listChangeType == 0) {
							String eventData = file.readThrough("Value");
							int pos = eventData.indexOf("AnimalEvent");
							if (pos != -1) {
							   //create the event matching the incoming class type
							   RMXMLBuffer xmlBuffer = new RMXMLBuffer(eventData);
							   String eventAttrs = xmlBuffer.readAttributes();
							   // The concrete event class is chosen by m_eventClassType. A name
							   // not listed here leaves newEvent null, so nothing is added and no
							   // history or message is produced.
							   String eventType = RMXMLBuffer.getStringAttribute(eventAttrs, "m_eventClassType");
							   AnimalEvent newEvent = null;
							   if (eventType.equals("AIAnimalEvent")) {
								   newEvent = new AIAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("AnimalCalvedEvent")){
								   newEvent = new AnimalBirthedEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("AnimalDeathEvent")) {
								   newEvent = new AnimalDeathEvent(); 
								   newEvent.readXML(eventData); 
							   } else if (eventType.equals("AnimalDraftedEvent")) {
								   newEvent = new AnimalDraftedEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("CustomAnimalEvent")) {
								   newEvent = new CustomAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("EmbryoTransplantEvent")) {
								   newEvent = new EmbryoTransplantEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("InitialAnimalEvent")) {
								   newEvent = new InitialAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("ShearAnimalEvent")) {
								   newEvent = new ShearAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("PregCheckAnimalEvent")) {
								   newEvent = new PregCheckAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("PurchaseAnimalEvent")) {
								   newEvent = new PurchaseAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("ScoreAnimalEvent")) {
								   newEvent = new ScoreAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("SellAnimalEvent")) {
								   newEvent = new SellAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("ShowAnimalEvent")) {
								   newEvent = new ShowAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("TreatAnimalEvent")) {
								   newEvent = new TreatAnimalEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("ParasiteTestsEvent")) {
								   newEvent = new ParasiteTestsEvent();
								   newEvent.readXML(eventData);
							   } else if (eventType.equals("ReminderEvent")) {
								   newEvent = new ReminderEvent();
								   newEvent.readXML(eventData);
							   }else if (eventType.equals("WeighAnimalEvent")) {
								   newEvent = new WeighAnimalEvent();
								   newEvent.readXML(eventData);
							   }
							   // The event is appended only after it has been built and read from
							   // the value.
							   if (newEvent != null) {
								   AnimalEvent[] newRecords = new AnimalEvent[m_animalEventData.length + 1];
								   for (int idx = 0; idx < m_animalEventData.length; idx++) {
									   newRecords[idx] = m_animalEventData[idx];
								   }
								   newRecords[m_animalEventData.length] = newEvent;
								   m_animalEventData = newRecords;
							   		//send message and reset device ID
								  if (decision.decisionCode == 1) {
									  RanchManagerDataModel.sendEntityInsertConflictMessage(objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
									  decision.localChangeRecord.setDeviceId(incomingDevice);
								  }
								  if (RanchManagerDataModel.getInstance().getIsMaster()) {
									  ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", uniqueId, 0, objectDesc);
								  	cr.setDeviceId(incomingDevice);
								  	m_changeHistory.pushChange(cr);
								  }
							   }
							} else {
								// The event body had no AnimalEvent element. Continue skips the
								// rest of this iteration, including the readThrough of the closing
								// EntityChangeRecord at the end of the loop. The next pass then
								// begins with readToNext from wherever the reader stopped.
								LogService.warning(this, "Could not find AnimalEvent to insert while doing an processChangesFromCloud. Object Description: " + objectDesc);
								continue;
							}
						}
						else if (record != null) { //change
							record.readXML(file);
							//send message and reset device ID
							if (decision.decisionCode == 1) {
								RanchManagerDataModel.sendEntityUpdateConflictMessage(objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
						 		decision.localChangeRecord.setDeviceId(incomingDevice);
						 	}
							if (RanchManagerDataModel.getInstance().getIsMaster()) {
								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_animalEventData", uniqueId, 1, objectDesc);
						 		cr.setDeviceId(incomingDevice);
						 		m_changeHistory.pushChange(cr);
							}
						}
			   		}
				}
				else if (attributeId.equals("m_animalIDRecordData")){
					AnimalIDRecord record = getAnimalIDRecordById(uniqueId);
					ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
					if (decision.decisionCode == 0 || decision.decisionCode == 1) {
						if (listChangeType == 2) {
		   					if (record != null ) {		
		   						AnimalIDRecord[] newRecords = new AnimalIDRecord[m_animalIDRecordData.length - 1];
		   						boolean found = false;
		   						for (int idx = 0; idx < m_animalIDRecordData.length - 1; idx++) {
		   							if (m_animalIDRecordData[idx].getUniqueId().equals(uniqueId)) {
		   								found = true;
		   								newRecords[idx] = m_animalIDRecordData[idx + 1];
		   							} else if (found) {
		   								newRecords[idx] = m_animalIDRecordData[idx + 1];
		   							} else {
		   								newRecords[idx] = m_animalIDRecordData[idx];
		   							}
		   						}
		   						if (m_animalIDRecordData.length == 1 && m_animalIDRecordData[0].getUniqueId().equals(uniqueId))	{
		   							found = true;
		   						}
		   						if (m_animalIDRecordData.length > 1 && m_animalIDRecordData[m_animalIDRecordData.length - 1].getUniqueId().equals(uniqueId)) {
		   							found = true;
		   						}
		   						if (found) {
		   							m_animalIDRecordData = newRecords;
		   							//send message and reset device ID
		   							if (decision.decisionCode == 1) {
		   								RanchManagerDataModel.sendEntityDeleteOverwriteMessage("An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
		   								decision.localChangeRecord.setDeviceId(incomingDevice);
		   							}
		   							if (RanchManagerDataModel.getInstance().getIsMaster()) {
		   								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", uniqueId, 2, objectDesc);
		   								cr.setDeviceId(incomingDevice);
		   								m_changeHistory.pushChange(cr);
		   							}
		   						}
							}
						}
						else if (record == null) { //insert
							record = new AnimalIDRecord();
							// The record reads itself directly from the reader at the Value
							// element.
							record.readXML(file);
							AnimalIDRecord[] newRecords = new AnimalIDRecord[m_animalIDRecordData.length + 1];
							for (int idx = 0; idx < m_animalIDRecordData.length; idx++) {
								newRecords[idx] = m_animalIDRecordData[idx];
							}
							newRecords[m_animalIDRecordData.length] = record;
							m_animalIDRecordData = newRecords;
							//send message and reset device ID
							if (decision.decisionCode == 1) {
				   				RanchManagerDataModel.sendEntityInsertConflictMessage("An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
				   				decision.localChangeRecord.setDeviceId(incomingDevice);			 
				   			}
							if (RanchManagerDataModel.getInstance().getIsMaster()) {
								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", uniqueId, 0, objectDesc);
								cr.setDeviceId(incomingDevice);
								m_changeHistory.pushChange(cr);
							}
						}
						else {
							record.readXML(file);
							//send message and reset device ID
							if (decision.decisionCode == 1) {
							   	RanchManagerDataModel.sendEntityUpdateConflictMessage("An Animal ID Record: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
							   	decision.localChangeRecord.setDeviceId(incomingDevice);
							}
							if (RanchManagerDataModel.getInstance().getIsMaster()) {
								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", uniqueId, 1, objectDesc);
								cr.setDeviceId(incomingDevice);
								m_changeHistory.pushChange(cr);
							}
						}
			   		}
				}
				else if (attributeId.equals("m_feedEvents")) {
					FeedApplicationEvent record = getFeedEventById(uniqueId);
					ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
					if (decision.decisionCode == 0 || decision.decisionCode == 1) {
						if (listChangeType == 2) {
							if (record != null) {
								FeedApplicationEvent[] newRecords = new FeedApplicationEvent[m_feedEvents.length - 1];
	   			   				boolean found = false;
	   			   				for (int idx = 0; idx < m_feedEvents.length - 1; idx++) {
	   			   					if (m_feedEvents[idx].getUniqueId().equals(uniqueId)) {
	   			   						found = true;
	   			   						newRecords[idx] = m_feedEvents[idx + 1]; 
	   			   					} else if (found) {
	   			   						newRecords[idx] = m_feedEvents[idx + 1]; 
	   			   					} else {
	   			   						newRecords[idx] = m_feedEvents[idx];
	   			   					}
	   			   				}
	   			   				if (m_feedEvents.length == 1 && m_feedEvents[0].getUniqueId().equals(uniqueId)) {
	   			   					found = true;
	   			   				}
	   			   				if (m_feedEvents.length > 1 && m_feedEvents[m_feedEvents.length - 1].getUniqueId().equals(uniqueId)) {
	   			   					found = true;
	   			   				}
	   			   				if (found)	{
	   			   					m_feedEvents = newRecords;
	   			   					//send message and reset device ID
									if (decision.decisionCode == 1) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
										ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", uniqueId, 2, objectDesc);
										cr.setDeviceId(incomingDevice);
										m_changeHistory.pushChange(cr);
									}
	 			   				}
							}
						} else if (record == null) { //insert
							record = new FeedApplicationEvent();
							record.readXML(file);
							FeedApplicationEvent[] newRecords = new FeedApplicationEvent[m_feedEvents.length + 1];
							for (int idx = 0; idx < m_feedEvents.length; idx++) {
								newRecords[idx] = m_feedEvents[idx];
							}
							newRecords[m_feedEvents.length] = record;
							m_feedEvents = newRecords;
							//send message and reset device ID
							if (decision.decisionCode == 1) {
								RanchManagerDataModel.sendEntityInsertConflictMessage("Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
								decision.localChangeRecord.setDeviceId(incomingDevice);
							}
							if (RanchManagerDataModel.getInstance().getIsMaster()) {
								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", uniqueId, 0, objectDesc);
								cr.setDeviceId(incomingDevice);
								m_changeHistory.pushChange(cr);
							}
						} else { //update
							record.readXML(file);
							//send message and reset device ID
							if (decision.decisionCode == 1) {
								RanchManagerDataModel.sendEntityUpdateConflictMessage("Feed Appliation Event: " + objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
								decision.localChangeRecord.setDeviceId(incomingDevice);
							}
							if (RanchManagerDataModel.getInstance().getIsMaster()) {
								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_feedEvents", uniqueId, 1, objectDesc);
								cr.setDeviceId(incomingDevice);
								m_changeHistory.pushChange(cr);
							}
						}
					}
		  		}
				else if (attributeId.equals("m_lactationRecords")) {
					LactationRecord record = getLactationRecordById(uniqueId);
					ChangeHistoryMergeDecision decision = m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId, uniqueId, listChangeType);
					if (decision.decisionCode == 0 || decision.decisionCode == 1) {
						if (listChangeType == 2) { //perform the delete. 
		  			   		if (record != null) {
		  			   			LactationRecord[] newRecords = new LactationRecord[m_lactationRecords.length - 1];
		  			   			boolean found = false;
		  			   			for (int idx = 0; idx < m_lactationRecords.length - 1; idx++) {
		  			   				if (m_lactationRecords[idx].getUniqueId().equals(uniqueId)) {
		  			   					found = true;
		  			   					newRecords[idx] = m_lactationRecords[idx + 1]; 
		  			   				} else if (found) {
		  			   					newRecords[idx] = m_lactationRecords[idx + 1]; 
		  			   				} else {
		  			   					newRecords[idx] = m_lactationRecords[idx];
		  			   				}
		  			   			}
		  			   			if (m_lactationRecords.length == 1 && m_lactationRecords[0].getUniqueId().equals(uniqueId)) {
		  			   				found = true;
		  			   			}
		  			   			if (m_lactationRecords.length > 1 && m_lactationRecords[m_lactationRecords.length - 1].getUniqueId().equals(uniqueId)) {
		  			   				found = true;
		  			   			}
		  			   			if (found) {
		  			   				m_lactationRecords = newRecords;
		  			   				//send message and reset device ID
									if (decision.decisionCode == 1) {
										// Lactation messages name the animal by getName, while the
										// other lists use getUniqueDisplayName.
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage("Lacation #: " + objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
										decision.localChangeRecord.setDeviceId(incomingDevice);
									}
									if (RanchManagerDataModel.getInstance().getIsMaster()) {
										ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", uniqueId, 2, objectDesc);
										cr.setDeviceId(incomingDevice);
										m_changeHistory.pushChange(cr);
									}
		  			   			}
		  			   		}
						} else if (listChangeType == 0) {
		  					record = new LactationRecord();
			    			record.readXML(file);
			    			LactationRecord[] newRecords = new LactationRecord[m_lactationRecords.length + 1];
			    			for (int idx = 0; idx < m_lactationRecords.length; idx++) {
			    				newRecords[idx] = m_lactationRecords[idx];
			    			}
			    			newRecords[m_lactationRecords.length] = record;
			    			m_lactationRecords = newRecords;
			    			//send message and reset device ID
							if (decision.decisionCode == 1) {
								RanchManagerDataModel.sendEntityInsertConflictMessage("Lacation #: " + objectDesc + " within " + getName() + " in the" + incomingObjectId + " Module", incomingDevice, decision.impactedDeviceId);
								decision.localChangeRecord.setDeviceId(incomingDevice);
							}
							if (RanchManagerDataModel.getInstance().getIsMaster()) {
								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", uniqueId, 0, objectDesc);
								cr.setDeviceId(incomingDevice);
								m_changeHistory.pushChange(cr);
							}
						} else { //update
							// Updates to a lactation record go to the record's own
							// processChangesXML, which reads the value and raises any conflict
							// message itself, so no update message is sent here. A false result
							// ends the whole merge at once. The rest of this changeset is then
							// left unread, and changes already applied to this goat stay in place.
							if (!record.processChangesXML(file, incomingDevice, "Lacation #: " + objectDesc + "within Goat Animal: " + getUniqueDisplayName() + " from " + incomingObjectId)) {
								return false;
							}
							if (RanchManagerDataModel.getInstance().getIsMaster()) {
								ListElementChangeRecord cr = new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", uniqueId, 1, objectDesc);
								cr.setDeviceId(incomingDevice);
								m_changeHistory.pushChange(cr);
		  					}
		  				}
		            }
				}
		   	}
			// This consumes the closing EntityChangeRecord so the next readToNext starts after it.
			file.readThrough("EntityChangeRecord");
		}
		// This reads past the end of this goat's element so the caller's reader is left after it.
		file.readThrough("GoatAnimal");
		return true;
  	} catch (Throwable exc) {
  		RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
  		return false;
  	}
}

}
