package com.renriRo.ranchManager.data.wildlife;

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
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.elkModule.data.ElkWildlifeData;
import com.renriRo.ranchManager.redDeerModule.data.RedDeerWildlifeData;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.whiteTailModule.data.WhiteTailWildlifeData;

import java.io.IOException;

/**
 * A wildlife animal synchronised field by field and list element by list element through XML
 * change records. Merges are decided by its change history.
 */
public class WildlifeAnimal implements AnimalType
{
    /**
     * Ids default to "-1" and text fields to the empty string, so an unsynchronised animal
     * compares cleanly against incoming values without null checks.
     */
    private String                          m_uniqueId = "-1";
    private boolean                         m_markAnimal = false;
    private String                          m_displayName = "";
    private String                          m_brisketTag = "";
    private String                          m_tattoo = "";
    private String                          m_plasticEarTag = "";
    private String                          m_metalEarTag = "";
    private String                          m_name = "";
    /**
     * This field and the other package-private ones (dam, sire, surrogate dam, group, change
     * history) are accessible from other classes in this package, unlike the rest.
     */
    String                                  m_breed = "-1";
    private Date                            m_birthDate = new Date();
    private String                          m_birthWeight = "";
    private int                             m_status = 2;
    private JournalEntry[]                  m_notes = new JournalEntry[0];
    private int                             m_gender = 1;
    private String                          m_birthEase = "";
    private int                             m_horns = 0;
    private GestationData[]                 m_gestationData = new GestationData[0];
    String                                  m_damId = "-1";
    String                                  m_sireId = "-1";
    private boolean                         m_pureBread = false;
    private PurebredData                    m_pureBreadData = null;
    private boolean                         m_markForSale = false;
    private String                          m_description = "";
    private boolean                         m_raised = true;
    private Date                            m_weaningDate = new Date();
    private Date                            m_yearlingDate = new Date();
    private String                          m_weaningWeight = "";
    private String                          m_yearlingWeight = "";
    private String                          m_color = "";
    private AnimalEvent[]                   m_animalEventData = new AnimalEvent[0];
    private AnimalIDRecord[]                m_animalIDRecordData = new AnimalIDRecord[0];
    private boolean                         m_isTwin = false;
    private boolean                         m_isStocker = false;
    String                                  m_surrogateDamId = "-1";
    private String                          m_breederId = "-1";
    private FeedApplicationEvent[]          m_feedEvents = new FeedApplicationEvent[0];
    private String[]                        m_imageFiles = new String[0];
    private int                             m_imageIndex = 0;
    String                                  m_group = "";
    /**
     * The change history drives merge decisions and, on the master, receives a record for every
     * incoming change applied.
     */
    ChangeHistory                           m_changeHistory = new ChangeHistory();
    /**
     * New animals start dirty.
     */
    private boolean                         m_isDirty = true;
    
    
    ////////////////////// Begin AnimalType Abstract Interface Implementation ////////////////////////
    

    // Applies incoming change records from synchronised XML to this animal, reporting
    // conflicts where an incoming change overwrites a local one.
    @Override
    public boolean processChangesXML(RMXMLFile xmlFile, String incomingDevice, String desc) 
        throws IOException
    {
        try
        {
            
            // The animal is marked dirty as soon as processing starts. This happens before any
            // record is read, so it stays dirty even when a later record throws.
            m_isDirty = true;
            
            String              attributes;
            
            attributes = xmlFile.readAttributes();
            // m_changeCount fixes how many EntityChangeRecord elements are read. A count of zero
            // reads none and only consumes the closing tag.
            int count = RMXMLFile.getIntAttribute(attributes, "m_changeCount");
            
            // Each iteration handles one EntityChangeRecord. The readToNext skips anything before
            // it.
            for (int abc = 0; abc < count; abc++)
            {
                xmlFile.readToNext("EntityChangeRecord");
                
                attributes = xmlFile.readAttributes();
                   
                // The record's type, its sync stamp and the attribute it targets come from the
                // record's own attributes. The stamp is used to decide whether the change
                // conflicts with a local one.
                int     changeRecordType = RMXMLFile.getIntAttribute(attributes, "m_recordType");
                long    synchIndexStamp = RMXMLFile.getLongAttribute(attributes, "m_synchIndexStamp");
                String  attributeId = RMXMLFile.getStringAttribute(attributes, "m_attributeId");
                
                // Record type 0 is a change to a single field of this animal. Any other type is
                // treated as a change to an element of one of its lists.
                if (changeRecordType == 0)
                {
                    // decision code 1: the incoming value overwrites a local change
                    ChangeHistoryMergeDecision decision =
                              m_changeHistory.getElementMergeDecision(synchIndexStamp, m_uniqueId, attributeId);
                    
                    // The whole Value element is consumed here, before the attribute is matched.
                    // This way an unrecognised attributeId still advances the stream past its
                    // value.
                    String value = xmlFile.readThrough("Value");
                    
                    // Only the master device records each incoming field change in its own
                    // history, stamped with the sending device. Non-master devices apply the value
                    // without recording it.
                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                    {
                        ElementChangeRecord     cr = new ElementChangeRecord(m_uniqueId, attributeId);
                        
                        cr.setDeviceId(incomingDevice);
                        m_changeHistory.pushChange(cr);
                    }
                    
                    
                    if (attributeId.equals("m_markAnimal"))
                    {
                        boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_markAnimal");
                        
                        // An overwrite message is sent only when the decision marks a conflict and
                        // the value actually differs. The incoming value is applied either way.
                        if ((decision.decisionCode == 1) &&
                            (m_markAnimal != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Mark Animal Indicator", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_markAnimal = newValue;
                        
                    }
                    else if (attributeId.equals("m_displayName"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_displayName");
                        // Incoming strings are trimmed before comparison and storage. A value
                        // differing from the local one only by surrounding spaces counts as equal
                        // and triggers no message.
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_displayName.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Display Name", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_displayName = newValue;
                        
                    }
                    else if (attributeId.equals("m_brisketTag"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_brisketTag");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_brisketTag.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Brisket Tag", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_brisketTag = newValue;
                        
                    }
                    else if (attributeId.equals("m_tattoo"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_tattoo");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_tattoo.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Tattoo", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_tattoo = newValue;
                        
                    }
                    else if (attributeId.equals("m_plasticEarTag"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_plasticEarTag");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_plasticEarTag.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Plastic Tag", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_plasticEarTag = newValue;
                        
                    }
                    else if (attributeId.equals("m_metalEarTag"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_metalEarTag");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_metalEarTag.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Metal Tag", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_metalEarTag = newValue;
                        
                    }
                    else if (attributeId.equals("m_name"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_name");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_name.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Name", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_name = newValue;
                        
                    }
                    else if (attributeId.equals("m_breed"))
                    {
                        // Breed and the parent and breeder ids are read with getIDAttribute rather
                        // than as plain strings, then trimmed and compared the same way.
                        String newValue = RMXMLFile.getIDAttribute(value, "m_breed");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_breed.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Breed", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_breed = newValue;
                        
                    }
                    else if (attributeId.equals("m_birthDate"))
                    {
                        // Dates are read into a fresh Date that getAttribute fills in. The field
                        // is then replaced by that new object rather than mutated.
                        Date    newValue = new Date();
                        
                        RMXMLFile.getAttribute(value, "m_birthDate", newValue);
                        
                        if ((decision.decisionCode == 1) &&
                            (m_birthDate.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Birth Date", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_birthDate = newValue;
                        
                    }
                    else if (attributeId.equals("m_birthWeight"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_birthWeight");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_birthWeight.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Birth Weight", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_birthWeight = newValue;
                        
                    }
                    else if (attributeId.equals("m_status"))
                    {
                        // Integer and boolean fields are compared directly with != since they are
                        // not trimmed.
                        int newValue = RMXMLFile.getIntAttribute(value, "m_status");
                        
                        if ((decision.decisionCode == 1) &&
                            (m_status != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Status", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_status = newValue;
                        
                    }
                    else if (attributeId.equals("m_gender"))
                    {
                        int newValue = RMXMLFile.getIntAttribute(value, "m_gender");
                        
                        if ((decision.decisionCode == 1) &&
                            (m_gender != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Gender", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_gender = newValue;
                        
                    }
                    else if (attributeId.equals("m_birthEase"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_birthEase");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_birthEase.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Birth Ease", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_birthEase = newValue;
                        
                    }
                    else if (attributeId.equals("m_horns"))
                    {
                        int newValue = RMXMLFile.getIntAttribute(value, "m_horns");
                        
                        if ((decision.decisionCode == 1) &&
                            (m_horns != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Horns", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_horns = newValue;
                        
                    }
                    else if (attributeId.equals("m_damId"))
                    {
                        String newValue = RMXMLFile.getIDAttribute(value, "m_damId");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_damId.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Dam", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_damId = newValue;
                        
                    }
                    else if (attributeId.equals("m_sireId"))
                    {
                        String newValue = RMXMLFile.getIDAttribute(value, "m_sireId");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_sireId.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Sire", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_sireId = newValue;
                        
                    }
                    else if (attributeId.equals("m_pureBread"))
                    {
                        boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_pureBread");
                        
                        if ((decision.decisionCode == 1) &&
                            (m_pureBread != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Purebred Indicator", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_pureBread = newValue;
                        
                    }
                    else if (attributeId.equals("m_description"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_description");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_description.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Description", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_description = newValue;
                        
                    }
                    else if (attributeId.equals("m_raised"))
                    {
                        boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_raised");
                        
                        if ((decision.decisionCode == 1) &&
                            (m_raised != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Raised Indicator", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_raised = newValue;
                        
                    }
                    else if (attributeId.equals("m_weaningDate"))
                    {
                        Date    newValue = new Date();
                        RMXMLFile.getAttribute(value, "m_weaningDate", newValue);
                        
                        if ((decision.decisionCode == 1) &&
                            (m_weaningDate.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Weaning Date", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_weaningDate = newValue;
                        
                    }
                    else if (attributeId.equals("m_yearlingDate"))
                    {
                        Date    newValue = new Date();
                        
                        RMXMLFile.getAttribute(value, "m_yearlingDate", newValue);
                        
                        if ((decision.decisionCode == 1) &&
                            (m_yearlingDate.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Yearling Date", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_yearlingDate = newValue;
                        
                    }
                    else if (attributeId.equals("m_weaningWeight"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_weaningWeight");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_weaningWeight.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Weaning Weight", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_weaningWeight = newValue;
                        
                    }
                    else if (attributeId.equals("m_yearlingWeight"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_yearlingWeight");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_yearlingWeight.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Yearling Weight", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_yearlingWeight = newValue;
                        
                    }
                    else if (attributeId.equals("m_markForSale"))
                    {
                        boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_markForSale");
                        
                        if ((decision.decisionCode == 1) &&
                            (m_markForSale != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Mark for Sale Indicator", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_markForSale = newValue;
                        
                    }
                    else if (attributeId.equals("m_color"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_color");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_color.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Color", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_color = newValue;
                        
                    }
                    else if (attributeId.equals("m_isTwin"))
                    {
                        boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_isTwin");
                        
                        if ((decision.decisionCode == 1) &&
                            (m_isTwin != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Twin Indicator", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_isTwin = newValue;
                        
                    }
                    else if (attributeId.equals("m_isStocker"))
                    {
                        boolean newValue = RMXMLFile.getBooleanAttribute(value, "m_isStocker");
                        
                        if ((decision.decisionCode == 1) &&
                            (m_isStocker != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Mark as Feeder Indicator", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_isStocker = newValue;
                        
                    }
                    else if (attributeId.equals("m_surrogateDamId"))
                    {
                        String newValue = RMXMLFile.getIDAttribute(value, "m_surrogateDamId");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_surrogateDamId.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Surrogate Dam", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_surrogateDamId = newValue;
                        
                    }
                    else if (attributeId.equals("m_breederId"))
                    {
                        String newValue = RMXMLFile.getIDAttribute(value, "m_breederId");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_breederId.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Breeder", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_breederId = newValue;
                        
                    }
                    else if (attributeId.equals("m_group"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_group");
                        newValue = newValue.trim();
                        
                        if ((decision.decisionCode == 1) &&
                            (m_group.equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Group", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_group = newValue;
                        
                    }
                    else if (attributeId.equals("m_registrationNumber"))
                    {
                        String newValue = RMXMLFile.getStringAttribute(value, "m_registrationNumber");
                        newValue = newValue.trim();
                        
                        // Registration number lives inside the purebred data object rather than on
                        // this class, so it is compared and set through that object.
                        if ((decision.decisionCode == 1) &&
                            (m_pureBreadData.getRegistrationNumber().equals(newValue) == false))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Registration Number", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_pureBreadData.setRegistrationNumber(newValue);
                        
                    }
                    else if (attributeId.equals("m_imageIndex"))
                    {
                        int newValue = RMXMLFile.getIntAttribute(value, "m_imageIndex");
                        
                        if ((decision.decisionCode == 1) &&
                            (m_imageIndex != newValue))
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Image Index", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        m_imageIndex = newValue;
                       
                    }
                    else if (attributeId.equals("m_imageFiles"))
                    {
                        // The image file list is reported on every overwrite, without comparing
                        // old and new lists, unlike the scalar fields.
                        if (decision.decisionCode == 1)
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Image Files", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                        
                        String                  imageFileData = 
                                                    RMXMLFile.getStringAttribute(value, "m_imageFiles");
                        // The image list is itself XML inside the attribute. The count is read
                        // first, then exactly that many ImageFile entries, replacing the whole
                        // array. A count of zero leaves an empty array.
                        RMXMLBuffer             imageBuffer = new RMXMLBuffer(imageFileData);
                        int                     imageCount = imageBuffer.readThroughListCount();
                        
                        m_imageFiles = new String[imageCount];
                        
                        for (int idx = 0; idx < imageCount; idx++)
                        {
                            m_imageFiles[idx] = RMXMLBuffer.getStringAttribute(
                                                        imageBuffer.readThrough("ImageFile"), "ImageFile");
                        }
                       
                    }
                    else if (attributeId.equals("m_pureBreadData"))
                    {
                        // Purebred data arrives as nested XML whose m_moduleType selects the
                        // concrete class. Each branch builds a fresh object and replaces the
                        // field.
                        String purebredData = RMXMLFile.getAttribute(value, "m_pureBreadData");
                        
                        RMXMLBuffer         xmlBuffer = new RMXMLBuffer(purebredData);
                        String              typeAttrs = xmlBuffer.readAttributes();
                        String              mouduleType = RMXMLBuffer.getStringAttribute(typeAttrs, "m_moduleType");
                        
                        // An unrecognised module type matches no branch, so the existing purebred
                        // data is kept. The overwrite message below is still sent on code 1.
                        if (mouduleType.equals("DefaultPurebredData"))
                        {
                            DefaultPurebredData         newData = new DefaultPurebredData();
                            
                            newData.readXML(purebredData);
                            
                            m_pureBreadData = newData;
                            
                        }
                        else if (mouduleType.equals("ElkWildlifeData"))
                        {
                            ElkWildlifeData     newData = new ElkWildlifeData();
                            
                            newData.readXML(purebredData);
                            
                            m_pureBreadData = newData;
                            
                        }
                        else if (mouduleType.equals("WhiteTailWildlifeData"))
                        {
                            WhiteTailWildlifeData     newData = new WhiteTailWildlifeData();
                            
                            newData.readXML(purebredData);
                            
                            m_pureBreadData = newData;
                            
                        }
                        else if (mouduleType.equals("RedDeerWildlifeData"))
                        {
                            RedDeerWildlifeData     newData = new RedDeerWildlifeData();
                            
                            newData.readXML(purebredData);
                            
                            m_pureBreadData = newData;
                            
                        }
                        
                        // The overwrite is reported after the data is replaced and without
                        // comparing values, so a code 1 always produces a message here.
                        if (decision.decisionCode == 1)
                        {
                            RanchManagerDataModel.sendAttributeOverwriteMessage(
                                                getUniqueDisplayName() + " from " + desc, "Purebred Data", 
                                                incomingDevice, decision.impactedDeviceId);
                        }
                       
                    }
                    
                    
                    // On an overwrite, the local change record is reassigned to the incoming
                    // device after the field has been updated. It then no longer counts as a
                    // pending change from the impacted device.
                    if (decision.decisionCode == 1)
                    {
                        decision.localChangeRecord.setDeviceId(incomingDevice);
                    }
                }
                else
                {
                    // list change types: 0 insert, 1 update, 2 delete
                    int         listChangeType = 
                                    RMXMLFile.getIntAttribute(attributes, "m_listChangeType");
                    // For list changes, the element id and a description used in conflict messages
                    // come from the record attributes, not from the Value.
                    String      uniqueId = 
                                    RMXMLFile.getIDAttribute(attributes, "m_uniqueId");
                    String      objectDesc = 
                                    RMXMLFile.getStringAttribute(attributes, "m_objectDesc"); 
                    
                    // The stream is positioned at the Value element but does not consume it. Each
                    // branch below either reads it as a string with readThrough or lets a record
                    // parse itself directly from xmlFile. Deletes leave it unread, and the closing
                    // readThrough of the record skips it.
                    xmlFile.readToNext("Value");
                
                    if (attributeId.equals("m_notes"))
                    {
                        // The local element is looked up before the decision, so the branches
                        // below can tell insert from update by whether it exists.
                        JournalEntry        note = this.getNoteById(uniqueId);
                        
                        ChangeHistoryMergeDecision  decision =
                                m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, 
                                        attributeId, uniqueId, listChangeType);
                        
                        // Only decision codes 0 and 1 apply the incoming list change. Code 1
                        // additionally reports the conflict. Any other code ignores the change,
                        // and the Value is skipped by the closing readThrough.
                        if ((decision.decisionCode == 0) || (decision.decisionCode == 1))
                        {
                            if (listChangeType == 2)
                            {
                                // A delete is applied to notes only when a note with that id
                                // exists locally. This also keeps the length - 1 allocation below
                                // from running on an empty list.
                                if (note != null)
                                {
                                    JournalEntry        newNotes[] = 
                                                                new JournalEntry[m_notes.length - 1];
                                    boolean             found = false;
                                    
                                    // The loop stops one short of the last element because the new
                                    // array has only length - 1 slots. The last element is
                                    // therefore never compared here; the two checks after the loop
                                    // cover it.
                                    for (int idx = 0; idx < m_notes.length - 1; idx++)
                                    {
                                        // Deletion copies every element except the one whose id
                                        // matches into an array one shorter. Once the match is
                                        // passed, each slot takes the element one place further
                                        // on. For example, deleting B from [A, B, C] gives slot 0
                                        // = A (no match yet), then slot 1 = C (B matches, so it
                                        // shifts from index 2), leaving [A, C].
                                        if (m_notes[idx].getUniqueId().equals(uniqueId) == true)
                                        {
                                            found = true;
                                            newNotes[idx] = m_notes[idx + 1];
                                        }
                                        else
                                        {
                                            if (found == true)
                                            {
                                                newNotes[idx] = m_notes[idx + 1];
                                            }
                                            else
                                            {
                                                newNotes[idx] = m_notes[idx];
                                            }
                                        }
                                        
                                    }
                                    
                                    // With a single note the loop body never runs, so a match can
                                    // only be detected here. The empty newNotes array then
                                    // replaces the list.
                                    if ( (m_notes.length == 1) &&
                                         (m_notes[0].getUniqueId().equals(uniqueId) == true) )
                                    {
                                        found = true;
                                        
                                    }
                                    
                                    // The last element is outside the loop's range, so a match on
                                    // it is caught here. The loop has already copied the first
                                    // length - 1 notes unchanged, which is exactly the list minus
                                    // the last one.
                                    if ((m_notes.length > 1) && (m_notes[m_notes.length - 1].
                                                            getUniqueId().equals(uniqueId) == true) )
                                    {
                                        found = true;
                                    }
                                    
                                    
                                    // The shorter array is adopted only when a match was seen.
                                    // Otherwise newNotes is dropped and m_notes stays as it was,
                                    // so deleting an id that is not present changes nothing and
                                    // records nothing.
                                    if (found == true)
                                    {
                                        m_notes = newNotes;
                                        
                                        // Code 1 means the incoming delete replaces a local
                                        // change. The impacted device is told, and the local
                                        // change record is reassigned to the incoming device.
                                        if (decision.decisionCode == 1)
                                        {
                                            RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
                                                              "A Note from " + objectDesc + " within " +
                                                              getUniqueDisplayName() + " in the" + desc +
                                                              " Module", incomingDevice, decision.impactedDeviceId);
                                            
                                            decision.localChangeRecord.setDeviceId(incomingDevice);
                                        }
                                        
                                        
                                        // On the master, an applied delete is re-recorded with
                                        // change type 2 and the incoming device id, so the history
                                        // shows who removed the note.
                                        if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                        {
                                            ListElementChangeRecord     cr = 
                                                    new ListElementChangeRecord(m_uniqueId, "m_notes",
                                                            uniqueId, 2, objectDesc);
                                            
                                            cr.setDeviceId(incomingDevice);
                                            
                                            m_changeHistory.pushChange(cr);
                                        }
                                    }
                                }
                                
                            }
                            else if (note == null)
                            {
                                JournalEntry        newNote = new JournalEntry();
                                
                                String value = xmlFile.readThrough("Value");
                                
                                // The note is built only when the Value text contains an
                                // EventEntry element. Otherwise the change is dropped with no list
                                // change, message or change record.
                                if (value.indexOf("EventEntry") != -1)
                                {
                                    newNote.readXML(value);
                                
                                    // The list is grown by copying into an array one longer and
                                    // appending the new note at the end. Existing order is kept.
                                    JournalEntry    newNotes[] = new JournalEntry[m_notes.length + 1];
                                    
                                    for (int idx = 0; idx < m_notes.length; idx++)
                                    {
                                        newNotes[idx] = m_notes[idx];
                                    }
                                    
                                    newNotes[m_notes.length] = newNote;
                                    
                                    m_notes = newNotes;
                                    
                                    // Code 1 on an insert reports an insert conflict rather than
                                    // an overwrite.
                                    if (decision.decisionCode == 1)
                                    {
                                        RanchManagerDataModel.sendEntityInsertConflictMessage(
                                                          "A Note from " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                        
                                        decision.localChangeRecord.setDeviceId(incomingDevice);
                                        
                                    }
                                        
                                    // On the master, an applied insert is recorded with change
                                    // type 0 under the same element id and object description.
                                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                    {
                                        ListElementChangeRecord     cr = 
                                                new ListElementChangeRecord(m_uniqueId, "m_notes",
                                                        uniqueId, 0, objectDesc);
                                        
                                        cr.setDeviceId(incomingDevice);
                                        
                                        m_changeHistory.pushChange(cr);
                                    }
                                }
                            }
                            else
                            {
                                // A note that already exists is updated in place by reading
                                // straight from the stream at the Value position. Its identity in
                                // the array is unchanged.
                                note.readXML(xmlFile);
                                        
                                // Code 1 on an update reports an update conflict to the impacted
                                // device.
                                if (decision.decisionCode == 1)
                                {
                                    RanchManagerDataModel.sendEntityUpdateConflictMessage(
                                                          "A Note from " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                    decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                        
                                // On the master, an applied update is recorded with change type 1.
                                if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                {
                                    ListElementChangeRecord     cr = 
                                            new ListElementChangeRecord(m_uniqueId, "m_notes",
                                                    uniqueId, 1, objectDesc);
                                    
                                    cr.setDeviceId(incomingDevice);
                                    
                                    m_changeHistory.pushChange(cr);
                                }
                            }
                        }
                    }
                    else if (attributeId.equals("m_gestationData"))
                    {
                        GestationData        record = this.getGestationRecordById(uniqueId);
                        
                        ChangeHistoryMergeDecision  decision =
                                m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, 
                                        attributeId,uniqueId, listChangeType);
                        
                        // As with notes, only decision codes 0 and 1 let the incoming gestation
                        // change take effect.
                        if ((decision.decisionCode == 0) || (decision.decisionCode == 1))
                        {
                            if (listChangeType == 2)
                            {
                                GestationData        newRecords[] = 
                                                                new GestationData[m_gestationData.length - 1];
                                boolean             found = false;
                                
                                // Same shift-down removal as for notes. For example, deleting the
                                // first of [G1, G2, G3] gives [G2, G3], because every slot reads
                                // one place further on once the match is found at index 0.
                                for (int idx = 0; idx < m_gestationData.length - 1; idx++)
                                {
                                    if (m_gestationData[idx].getUniqueId().equals(uniqueId) == true)
                                    {
                                        found = true;
                                        newRecords[idx] = m_gestationData[idx + 1];
                                    }
                                    else
                                    {
                                        if (found == true)
                                        {
                                            newRecords[idx] = m_gestationData[idx + 1];
                                        }
                                        else
                                        {
                                            newRecords[idx] = m_gestationData[idx];
                                        }
                                    }
                                        
                                }
                                    
                                // A single gestation record is never visited by the loop, so its
                                // match is tested here.
                                if ( (m_gestationData.length == 1) &&
                                     (m_gestationData[0].getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                        
                                }
                                    
                                // The last gestation record lies beyond the loop's range, so a
                                // match on it is detected here.
                                if ((m_gestationData.length > 1) && (m_gestationData[m_gestationData.length - 1].
                                                            getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                }
                                
                                
                                
                                // The gestation list is replaced only when the id was actually
                                // seen; otherwise the shortened copy is discarded.
                                if (found == true)
                                {
                                    m_gestationData = newRecords;
                                    
                                    if (decision.decisionCode == 1)
                                    {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
                                                          "A Gestation Record from " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);

                                        decision.localChangeRecord.setDeviceId(incomingDevice);
                                    }
                                    
                                    
                                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                    {
                                        ListElementChangeRecord     cr = 
                                                new ListElementChangeRecord(m_uniqueId, "m_gestationData",
                                                        uniqueId, 2, objectDesc);
                                        
                                        cr.setDeviceId(incomingDevice);
                                        
                                        m_changeHistory.pushChange(cr);
                                    }
                                }
                                
                            }
                            else if (record == null)
                            {
                                record = new GestationData();
                                
                                String  value = xmlFile.readThrough("Value");
                                
                                // The record is inserted only when the Value text contains a
                                // GestationData element; otherwise the change has no effect.
                                if (value.indexOf("GestationData") != -1)
                                {
                                    record.readXML(value);
                                
                                    GestationData    newRecords[] = 
                                                            new GestationData[m_gestationData.length + 1];
                                    
                                    for (int idx = 0; idx < m_gestationData.length; idx++)
                                    {
                                        newRecords[idx] = m_gestationData[idx];
                                    }
                                    
                                    newRecords[m_gestationData.length] = record;
                                    
                                    m_gestationData = newRecords;
                                    
                                    if (decision.decisionCode == 1)
                                    {
                                        RanchManagerDataModel.sendEntityInsertConflictMessage(
                                                          "A Gestation Record from " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                        
                                        decision.localChangeRecord.setDeviceId(incomingDevice);
                                    }
                                        
                                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                    {
                                        ListElementChangeRecord     cr = 
                                                new ListElementChangeRecord(m_uniqueId, "m_gestationData",
                                                        uniqueId, 0, objectDesc);
                                        
                                        cr.setDeviceId(incomingDevice);
                                        
                                        m_changeHistory.pushChange(cr);
                                    }
                                }
                            }
                            else
                            {
                                // An existing gestation record is overwritten in place from the
                                // stream.
                                record.readXML(xmlFile);
                                        
                                if (decision.decisionCode == 1)
                                {
                                    RanchManagerDataModel.sendEntityUpdateConflictMessage(
                                                          "A Gestation Record from " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                    decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                        
                                if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                {
                                    ListElementChangeRecord     cr = 
                                            new ListElementChangeRecord(m_uniqueId, "m_gestationData",
                                                    uniqueId, 1, objectDesc);
                                    
                                    cr.setDeviceId(incomingDevice);
                                    
                                    m_changeHistory.pushChange(cr);
                                }
                            }
                        }
                    }
                    else if (attributeId.equals("m_animalEventData"))
                    {
                        AnimalEvent        record = this.getAnimalEventById(uniqueId);
                        
                        ChangeHistoryMergeDecision  decision =
                                m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, 
                                        attributeId, uniqueId, listChangeType);
                        
                        // As with notes, only decision codes 0 and 1 let the incoming event change
                        // take effect.
                        if ((decision.decisionCode == 0) || (decision.decisionCode == 1))
                        {
                            if (listChangeType == 2)
                            {
                                AnimalEvent        newRecords[] =
                                                                new AnimalEvent[m_animalEventData.length - 1];
                                boolean             found = false;
                                
                                // Same shift-down removal as for notes, applied to animal events.
                                for (int idx = 0; idx < m_animalEventData.length - 1; idx++)
                                {
                                    if (m_animalEventData[idx].getUniqueId().equals(uniqueId) == true)
                                    {
                                        found = true;
                                        newRecords[idx] = m_animalEventData[idx + 1];
                                    }
                                    else
                                    {
                                        if (found == true)
                                        {
                                            newRecords[idx] = m_animalEventData[idx + 1];
                                        }
                                        else
                                        {
                                            newRecords[idx] = m_animalEventData[idx];
                                        }
                                    }
                                        
                                }
                            
                                // A single event is never visited by the loop, so a match on it is
                                // detected here.
                                if ( (m_animalEventData.length == 1) &&
                                     (m_animalEventData[0].getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                        
                                }
                                
                                // The last event is beyond the loop's range, so a match on it is
                                // detected here.
                                if ((m_animalEventData.length > 1) &&
                                    (m_animalEventData[m_animalEventData.length - 1].
                                                            getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                }
                            
                                // The event list changes, and a change record is pushed, only when
                                // the deleted id was found.
                                if (found == true)
                                {
                                    m_animalEventData = newRecords;
                                    if (decision.decisionCode == 1)
                                    {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
                                                          objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                        
                                        decision.localChangeRecord.setDeviceId(incomingDevice);
                                    }
                                    
                                    
                                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                    {
                                        ListElementChangeRecord     cr = 
                                                new ListElementChangeRecord(m_uniqueId, "m_animalEventData",
                                                        uniqueId, 2, objectDesc);
                                        
                                        cr.setDeviceId(incomingDevice);
                                        
                                        m_changeHistory.pushChange(cr);
                                    }
                                }
                                
                            }
                            else if ((record == null) && (listChangeType == 0))
                            {
                                
                                String  value = xmlFile.readThrough("Value");
                                
                                // A Value without an AnimalEvent element is logged and the loop
                                // moves on to the next counted record.
                                if (value.indexOf("AnimalEvent") == -1)
                                {
                                    LogService.warning(this, "Could not find AnimalEvent to insert while doing an "
                                                 + "processChangesFromCloud. Object Description: " + objectDesc);
                                    
                                    continue;
                                }
                                
                                
                                // The concrete event class is chosen from m_eventClassType, read
                                // from the Value's own attributes before the full parse.
                                RMXMLBuffer         xmlBuffer = new RMXMLBuffer(value);
                                String              eventAttrs = xmlBuffer.readAttributes();
                                String              eventType = RMXMLBuffer.getStringAttribute(
                                                                eventAttrs, "m_eventClassType");
                                 
                                AnimalEvent     newEvent = null;
                                
                                // Each known class name maps to its subclass, which then parses
                                // the full Value. The names must match m_eventClassType exactly.
                                if (eventType.equals("AIAnimalEvent") == true)
                                {
                                    newEvent = new AIAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("AnimalCalvedEvent") == true)
                                {
                                     newEvent = new AnimalCalvedEvent();
                                    
                                     newEvent.readXML(value);
                                }
                                else if (eventType.equals("AnimalDeathEvent") == true)
                                {
                                    newEvent = new AnimalDeathEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("AnimalDraftedEvent") == true)
                                {
                                    newEvent = new AnimalDraftedEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("CustomAnimalEvent") == true)
                                {
                                    newEvent = new CustomAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("EmbryoTransplantEvent") == true)
                                {
                                    newEvent = new EmbryoTransplantEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("InitialAnimalEvent") == true)
                                {
                                    newEvent = new InitialAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("MeasureAnimalEvent") == true)
                                {
                                    newEvent = new MeasureAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("PurchaseAnimalEvent") == true)
                                {
                                    newEvent = new PurchaseAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("ScoreAnimalEvent") == true)
                                {
                                    newEvent = new ScoreAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("SellAnimalEvent") == true)
                                {
                                    newEvent = new SellAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("TreatAnimalEvent") == true)
                                {
                                    newEvent = new TreatAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("ParasiteTestsEvent") == true)
                                {
                                    newEvent = new ParasiteTestsEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else if (eventType.equals("ReminderEvent") == true)
                                {
                                    newEvent = new ReminderEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                else  if (eventType.equals("WeighAnimalEvent") == true)
                                {
                                    newEvent = new WeighAnimalEvent();
                                    
                                    newEvent.readXML(value);
                                }
                                
                                // An unrecognised event class leaves newEvent null. The event is
                                // then not inserted, and no conflict message or change record is
                                // produced.
                                if (newEvent != null)
                                {
                                    AnimalEvent    newRecords[] =
                                                            new AnimalEvent[m_animalEventData.length + 1];
                                    
                                    for (int idx = 0; idx < m_animalEventData.length; idx++)
                                    {
                                        newRecords[idx] = m_animalEventData[idx];
                                    }
                                    
                                    newRecords[m_animalEventData.length] = newEvent;
                                    
                                    m_animalEventData = newRecords;
                                    
                                    if (decision.decisionCode == 1)
                                    {
                                        RanchManagerDataModel.sendEntityInsertConflictMessage(
                                                          objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                        
                                        decision.localChangeRecord.setDeviceId(incomingDevice);
                                    }
                                        
                                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                    {
                                        ListElementChangeRecord     cr = 
                                                new ListElementChangeRecord(m_uniqueId, "m_animalEventData",
                                                        uniqueId, 0, objectDesc);
                                        
                                        cr.setDeviceId(incomingDevice);
                                        
                                        m_changeHistory.pushChange(cr);
                                    }
                                }
                             
                            }
                            else if (record != null)
                            {
                                record.readXML(xmlFile);
                                        
                                if (decision.decisionCode == 1)
                                {
                                    RanchManagerDataModel.sendEntityUpdateConflictMessage(
                                                          objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                    decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                        
                                if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                {
                                    ListElementChangeRecord     cr = 
                                            new ListElementChangeRecord(m_uniqueId, "m_animalEventData",
                                                    uniqueId, 1, objectDesc);
                                    
                                    cr.setDeviceId(incomingDevice);
                                    
                                    m_changeHistory.pushChange(cr);
                                }
                            }
                        }
                    }
                    else if (attributeId.equals("m_animalIDRecordData"))
                    {
                        AnimalIDRecord        record = this.getAnimalIDRecordById(uniqueId);
                        
                        ChangeHistoryMergeDecision  decision =
                                m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, 
                                        attributeId, uniqueId, listChangeType);
                        
                        // Only decision codes 0 and 1 let the incoming ID record change take
                        // effect.
                        if ((decision.decisionCode == 0) || (decision.decisionCode == 1))
                        {
                            if (listChangeType == 2)
                            {
                                AnimalIDRecord        newRecords[] = 
                                                                new AnimalIDRecord[m_animalIDRecordData.length - 1];
                                boolean             found = false;
                                
                                // Same shift-down removal as for notes, applied to ID records.
                                for (int idx = 0; idx < m_animalIDRecordData.length - 1; idx++)
                                {
                                    if (m_animalIDRecordData[idx].
                                                         getUniqueId().equals(uniqueId) == true)
                                    {
                                        found = true;
                                        newRecords[idx] = m_animalIDRecordData[idx + 1];
                                    }
                                    else
                                    {
                                        if (found == true)
                                        {
                                            newRecords[idx] = m_animalIDRecordData[idx + 1];
                                        }
                                        else
                                        {
                                            newRecords[idx] = m_animalIDRecordData[idx];
                                        }
                                    }
                                        
                                }
                            
                                // A lone ID record is matched here because the loop does not run
                                // for length 1.
                                if ( (m_animalIDRecordData.length == 1) &&
                                     (m_animalIDRecordData[0].
                                                         getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                        
                                }
                                    
                                // The final ID record is outside the loop, so a match on it is
                                // detected here.
                                if ((m_animalIDRecordData.length > 1) && (m_animalIDRecordData[m_animalIDRecordData.length - 1].
                                                            getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                }
                                
                                
                                
                                // The ID record list is replaced only when the id was present.
                                if (found == true)
                                {
                                    m_animalIDRecordData = newRecords;
                                    
                                    if (decision.decisionCode == 1)
                                    {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
                                                          "An Animal ID Record: " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);

                                        decision.localChangeRecord.setDeviceId(incomingDevice);
                                    }
                                    
                                    
                                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                    {
                                        ListElementChangeRecord     cr = 
                                                new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData",
                                                        uniqueId, 2, objectDesc);
                                        
                                        cr.setDeviceId(incomingDevice);
                                        
                                        m_changeHistory.pushChange(cr);
                                    }
                                }
                                
                            }
                            else if (record == null)
                            {
                                record = new AnimalIDRecord();
                                record.readXML(xmlFile);
                                
                                AnimalIDRecord    newRecords[] = 
                                                        new AnimalIDRecord[m_animalIDRecordData.length + 1];
                                    
                                for (int idx = 0; idx < m_animalIDRecordData.length; idx++)
                                {
                                    newRecords[idx] = m_animalIDRecordData[idx];
                                }
                                    
                                newRecords[m_animalIDRecordData.length] = record;
                                    
                                m_animalIDRecordData = newRecords;
                                
                                if (decision.decisionCode == 1)
                                {
                                    RanchManagerDataModel.sendEntityInsertConflictMessage(
                                                          "An Animal ID Record: " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                    decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                        
                                if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                {
                                    ListElementChangeRecord     cr = 
                                            new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData",
                                                    uniqueId, 0, objectDesc);
                                    
                                    cr.setDeviceId(incomingDevice);
                                    
                                    m_changeHistory.pushChange(cr);
                                }
                            }
                            else
                            {
                                // An existing ID record is overwritten in place from the stream.
                                record.readXML(xmlFile);
                                        
                                if (decision.decisionCode == 1)
                                {
                                    RanchManagerDataModel.sendEntityUpdateConflictMessage(
                                                          "An Animal ID Record: " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                    decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                        
                                if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                {
                                    ListElementChangeRecord     cr = 
                                            new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData",
                                                    uniqueId, 1, objectDesc);
                                    
                                    cr.setDeviceId(incomingDevice);
                                    
                                    m_changeHistory.pushChange(cr);
                                }
                            }
                        }
                    }
                    else if (attributeId.equals("m_feedEvents"))
                    {
                        FeedApplicationEvent        record = this.getFeedEventById(uniqueId);
                        
                        ChangeHistoryMergeDecision  decision =
                                m_changeHistory.getListElementMergeDecision(synchIndexStamp, m_uniqueId, 
                                        attributeId, uniqueId, listChangeType);
                        
                        // Only decision codes 0 and 1 let the incoming feed event change take
                        // effect.
                        if ((decision.decisionCode == 0) || (decision.decisionCode == 1))
                        {
                            if (listChangeType == 2)
                            {
                                FeedApplicationEvent        newRecords[] = 
                                                                new FeedApplicationEvent[m_feedEvents.length - 1];
                                boolean                     found = false;
                                 
                                // Same shift-down removal as for notes, applied to feed events.
                                for (int idx = 0; idx < m_feedEvents.length - 1; idx++)
                                {
                                    if (m_feedEvents[idx].
                                                         getUniqueId().equals(uniqueId) == true)
                                    {
                                        found = true;
                                        newRecords[idx] = m_feedEvents[idx + 1];
                                    }
                                    else
                                    {
                                        if (found == true)
                                        {
                                            newRecords[idx] = m_feedEvents[idx + 1];
                                        }
                                        else
                                        {
                                            newRecords[idx] = m_feedEvents[idx];
                                        }
                                    }
                                        
                                }
                            
                                // A lone feed event is matched here because the loop does not run
                                // for length 1.
                                if ( (m_feedEvents.length == 1) &&
                                     (m_feedEvents[0].
                                                         getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                        
                                }
                                    
                                // The final feed event is outside the loop, so a match on it is
                                // detected here.
                                if ((m_feedEvents.length > 1) && (m_feedEvents[m_feedEvents.length - 1].
                                                            getUniqueId().equals(uniqueId) == true) )
                                {
                                    found = true;
                                }
                                
                                
                                
                                // The feed event list is replaced only when the id was present.
                                if (found == true)
                                {
                                    m_feedEvents = newRecords;
                                    
                                    if (decision.decisionCode == 1)
                                    {
                                        RanchManagerDataModel.sendEntityDeleteOverwriteMessage(
                                                          "Feed Appliation Event: " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                        decision.localChangeRecord.setDeviceId(incomingDevice);
                                    }
                                    
                                    
                                    if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                    {
                                       ListElementChangeRecord     cr = 
                                                new ListElementChangeRecord(m_uniqueId, "m_feedEvents",
                                                        uniqueId, 2, objectDesc);
                                        
                                        cr.setDeviceId(incomingDevice);
                                        
                                        m_changeHistory.pushChange(cr);
                                    }
                                }
                                
                            }
                            else if (record == null)
                            {
                                record = new FeedApplicationEvent();
                                record.readXML(xmlFile);
                                
                                FeedApplicationEvent    newRecords[] = 
                                                        new FeedApplicationEvent[m_feedEvents.length + 1];
                                    
                                for (int idx = 0; idx < m_feedEvents.length; idx++)
                                {
                                    newRecords[idx] = m_feedEvents[idx];
                                }
                                    
                                newRecords[m_feedEvents.length] = record;
                                    
                                m_feedEvents = newRecords;
                                
                                if (decision.decisionCode == 1)
                                {
                                    RanchManagerDataModel.sendEntityInsertConflictMessage(
                                                          "Feed Appliation Event: " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                    decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                        
                                if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                {
                                    ListElementChangeRecord     cr = 
                                            new ListElementChangeRecord(m_uniqueId, "m_feedEvents",
                                                    uniqueId, 0, objectDesc);
                                    
                                    cr.setDeviceId(incomingDevice);
                                    
                                    m_changeHistory.pushChange(cr);
                                }
                            }
                            else
                            {
                                // An existing feed event is overwritten in place from the stream.
                                record.readXML(xmlFile);
                                        
                                if (decision.decisionCode == 1)
                                {
                                    RanchManagerDataModel.sendEntityUpdateConflictMessage(
                                                          "Feed Appliation Event: " + objectDesc + " within " +
                                                          getUniqueDisplayName() + " in the" + desc +
                                                          " Module", incomingDevice, decision.impactedDeviceId);
                                    
                                    decision.localChangeRecord.setDeviceId(incomingDevice);
                                }
                                        
                                if (RanchManagerDataModel.getInstance().getIsMaster() == true)
                                {
                                    ListElementChangeRecord     cr = 
                                            new ListElementChangeRecord(m_uniqueId, "m_feedEvents",
                                                    uniqueId, 1, objectDesc);
                                    
                                    cr.setDeviceId(incomingDevice);
                                    
                                    m_changeHistory.pushChange(cr);
                                }
                            }
                        }
                    }
                }

                // Every change record is consumed through its closing tag. Whether its Value was
                // read as a string, parsed in place, or skipped for a delete, the next iteration's
                // readToNext then starts past this record.
                xmlFile.readThrough("EntityChangeRecord");
                    
            
            }
            
            // After all counted records, the stream is advanced past the enclosing WildlifeAnimal
            // element, so the caller resumes after this animal.
            xmlFile.readThrough("WildlifeAnimal");
            
            // True means every counted record was read and the enclosing element consumed.
            return(true);
        }
        catch (Throwable exc)
        {
            // Any Throwable, including runtime errors from malformed data, is logged and shown in
            // an error dialog. False is returned, and fields already applied before the failure
            // stay changed.
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            
            return(false);
        }
    }

}
