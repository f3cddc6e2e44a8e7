package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

public class BeefAnimal implements AnimalType {
    String	m_uniqueId		=	"-1";

    String m_sireId = "-1";

    private boolean		m_markAnimal	= false;
    private String  m_displayName   = "";
	private String  m_brisketTag    = "";
    private String  m_tattoo        = "";
   	private String  m_plasticEarTag = "";
	private String  m_metalEarTag   = "";
    private String  m_name          = "";
    String m_breed = "-1";

    private Date   m_birthDate     = new Date();
    private String m_birthWeight = "";
    private int    m_status        = 2;
    private JournalEntry[] m_notes = new JournalEntry[0];		   // general information notes
    private int  m_gender   = 1;
    private String m_birthEase = "";
    private int    m_horns = 0;
    private GestationData[]	m_gestationData	= new GestationData[0];  // list of data about each gestation
    String   m_damId		=	"-1";

    private boolean m_pureBread = false;
    private PurebredData    m_pureBreadData = null;
    private boolean m_markForSale = false;
    private String m_description = "";
    private boolean m_raised = true;
    private Date    m_weaningDate = new Date();
    private Date    m_yearlingDate = new Date();
    private String m_weaningWeight = "";
    private String m_yearlingWeight = "";
    private String  m_color = "";
    private AnimalEvent[] m_animalEventData = new AnimalEvent[0];
    private AnimalIDRecord[]    m_animalIDRecordData = new AnimalIDRecord[0];
    private boolean m_isTwin = false;
    private boolean m_isStocker = false;

    String   m_surrogateDamId		=	"-1";
    String   m_breederId		=	"-1";
    boolean		m_ageVerified	= false;
    int		m_birthYear		= 0;
    private FeedApplicationEvent[]  m_feedEvents = new FeedApplicationEvent[0];
    private String[] m_imageFiles = new String[0];
    private int    m_imageIndex = 0;
    private String  m_group = "";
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
    private boolean m_isDirty = true;

    // List elements without an id yet are logged as inserts (0) after being written; dirty ones as modifications (1).
    public void writeObject(DataStream p_animalFile) throws IOException
    {
        // The purebred class name is written first so a reader can pick which PurebredData
        // subclass to build before anything else; m_pureBreadData must be non-null here and again
        // at 166 and 360, since the default null would throw.
        p_animalFile.writeUTF(m_pureBreadData.getClass().getName());

        p_animalFile.writeUTF(m_uniqueId);

        p_animalFile.writeBoolean(m_markAnimal);
        p_animalFile.writeUTF(m_displayName);
        p_animalFile.writeUTF(m_brisketTag);
        p_animalFile.writeUTF(m_tattoo);
        p_animalFile.writeUTF(m_plasticEarTag);
        p_animalFile.writeUTF(m_metalEarTag);
        p_animalFile.writeUTF(m_name);
        p_animalFile.writeUTF(m_breed);

        m_birthDate.writeObject(p_animalFile);

        p_animalFile.writeUTF(m_birthWeight);
        p_animalFile.writeInt(m_status);


        // Every list is written as an int count followed by that many elements; a reader must
        // consume them in this same order, so fields must not be reordered or inserted between
        // count and items.
        p_animalFile.writeInt(m_notes.length);

        for(int index = 0; index < m_notes.length; index++)
        {
            boolean insertChangeHist = false;

            // "-1" marks a note never saved: it is logged as an insert (0) after writing. A saved
            // note is logged as a modification (1) before writing, and only when dirty, so a clean
            // saved note adds no record.
            if(m_notes[index].getUniqueId().equals("-1")) {
                insertChangeHist = true;
            }
            else
            {
                if(m_notes[index].isDirty())
                {
                    // The modification record is pushed before writeObject, which may clear the
                    // element's dirty state; moving it after the write could drop the change.
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[index].getUniqueId(), 1,
                                                    m_notes[index].getDate().toString()));
                }
            }

            // Each element is written before its insert record is pushed, because a new element
            // ("-1" id) only gets the id the record names during or after its own write; pushing
            // first would log "-1".
            m_notes[index].writeObject(p_animalFile);

            if(insertChangeHist) {
                m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_notes", m_notes[index].getUniqueId(), 0,
                                                m_notes[index].getDate().toString()));
            }
        }

        p_animalFile.writeInt(m_gender);
        p_animalFile.writeUTF(m_birthEase);
        p_animalFile.writeInt(m_horns);
        p_animalFile.writeInt(m_gestationData.length);

        for(int index = 0; index < m_gestationData.length; index++)
        {
            boolean insertChangeHist = false;

            if(m_gestationData[index].getUniqueId().equals("-1")) {
                insertChangeHist = true;
            }
            else
            {
                if(m_gestationData[index].isDirty()) {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[index].getUniqueId(), 1,
                                                    m_gestationData[index].getBreedDate().toString()));
                }
            }

            m_gestationData[index].writeObject(p_animalFile);

            if(insertChangeHist)
            {
                m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_gestationData", m_gestationData[index].getUniqueId(), 0,
                                                m_gestationData[index].getBreedDate().toString()));
            }
        }

        p_animalFile.writeUTF(m_damId);
        p_animalFile.writeUTF(m_sireId);

        p_animalFile.writeInt(m_imageFiles.length);

        for(int index = 0; index < m_imageFiles.length; index++)
        {
            // Only the image name taken from each stored path is written, and the call also
            // updates the image folders, so saving has a side effect on disk layout beyond this
            // stream.
            p_animalFile.writeUTF(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[index]));
        }

        p_animalFile.writeInt(m_imageIndex);

        p_animalFile.writeBoolean(m_pureBread);
        // The purebred data version is written just before its body so a reader can decode older
        // layouts of that data.
        p_animalFile.writeLong(m_pureBreadData.getVersion());
        m_pureBreadData.writeObject(p_animalFile);
        p_animalFile.writeUTF(m_description);
        p_animalFile.writeBoolean(m_raised);
        m_weaningDate.writeObject(p_animalFile);
        m_yearlingDate.writeObject(p_animalFile);
        p_animalFile.writeUTF(m_weaningWeight);
        p_animalFile.writeUTF(m_yearlingWeight);
        p_animalFile.writeBoolean(m_markForSale);
        p_animalFile.writeUTF(m_color);
        p_animalFile.writeInt(m_animalEventData.length);

        for(int index = 0; index < m_animalEventData.length; index++)
        {
            boolean insertChangeHist = false;

            if(m_animalEventData[index].getUniqueId().equals("-1")) {
                insertChangeHist = true;
            }
            else
            {
                if(m_animalEventData[index].isDirty())
                {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", m_animalEventData[index].getUniqueId(), 1,
                                                    m_animalEventData[index].getEventType() + " on " + m_animalEventData[index].getEventDate().toString()));
                }
            }

            // Events are polymorphic, so each one's class name precedes its body to let the reader
            // build the right event type.
            p_animalFile.writeUTF(m_animalEventData[index].getEventClassName());
            m_animalEventData[index].writeObject(p_animalFile);

            if(insertChangeHist)
            {
                m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalEventData", m_animalEventData[index].getUniqueId(), 0,
                                                m_animalEventData[index].getEventType() + " on " + m_animalEventData[index].getEventDate().toString()));
            }


        }

        p_animalFile.writeInt(m_animalIDRecordData.length);

        for(int index = 0; index < m_animalIDRecordData.length; index++)
        {
            boolean insertChangeHist = false;

            if(m_animalIDRecordData[index].getUniqueId().equals("-1")) {
                insertChangeHist = true;
            }
            else
            {
                if(m_animalIDRecordData[index].isDirty())
                {
                    // The description text says "inserted on" for both insert and modification
                    // records; only the 0 or 1 code tells them apart.
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", m_animalIDRecordData[index].getUniqueId(), 1,
                                                    m_animalIDRecordData[index].getID() + " inserted on " + m_animalIDRecordData[index].getStartDate()));
                }
            }

            m_animalIDRecordData[index].writeObject(p_animalFile);

            if(insertChangeHist)
            {
                m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_animalIDRecordData", m_animalIDRecordData[index].getUniqueId(), 0,
                                                m_animalIDRecordData[index].getID() + " inserted on " + m_animalIDRecordData[index].getStartDate()));
            }


        }

        p_animalFile.writeBoolean(m_isTwin);
        p_animalFile.writeBoolean(m_isStocker);
        p_animalFile.writeUTF(m_surrogateDamId);
        p_animalFile.writeUTF(m_breederId);
        p_animalFile.writeBoolean(m_ageVerified);
        p_animalFile.writeInt(m_birthYear);

        p_animalFile.writeInt(m_feedEvents.length);

        for(int index = 0; index < m_feedEvents.length; index++)
        {
            boolean insertChangeHist = false;

            if(m_feedEvents[index].getUniqueId().equals("-1")) {
                insertChangeHist = true;
            }
            else
            {
                if(m_feedEvents[index].isDirty())
                {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[index].getUniqueId(), 1,
                                                    m_feedEvents[index].getFeedType() + " on " + m_feedEvents[index].getEventDate().toString()));
                }
            }

            m_feedEvents[index].writeObject(p_animalFile);

            if(insertChangeHist) {
                m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_feedEvents", m_feedEvents[index].getUniqueId(), 0,
                                                m_feedEvents[index].getFeedType() + " on " + m_feedEvents[index].getEventDate().toString()));
            }
        }

        p_animalFile.writeUTF(m_group);

        p_animalFile.writeInt(m_lactationRecords.length);

        for(int index = 0; index < m_lactationRecords.length; index++)
        {
            boolean insertChangeHist = false;

            if(m_lactationRecords[index].getUniqueId().equals("-1")) {
                insertChangeHist = true;
            }
            else
            {
                if(m_lactationRecords[index].isDirty())
                {
                    m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", m_lactationRecords[index].getUniqueId(), 1,
                                                    "" + m_lactationRecords[index].getLactationNumber()));
                }
            }

            m_lactationRecords[index].writeObject(p_animalFile);

            if(insertChangeHist) {
                m_changeHistory.pushChange(new ListElementChangeRecord(m_uniqueId, "m_lactationRecords", m_lactationRecords[index].getUniqueId(), 0,
                                                "" + m_lactationRecords[index].getLactationNumber()));
            }
        }

        p_animalFile.writeUTF(m_showTitle);
        p_animalFile.writeUTF(m_productionTitle);
        // The linear appraisal score is written last here, after the four component scores,
        // although it is declared before them; the reader must follow this stream order, not
        // declaration order.
        m_linearAppraisalDate.writeObject(p_animalFile);
        p_animalFile.writeUTF(m_generalAppearanceScore);
        p_animalFile.writeUTF(m_bodyCapacityScore);
        p_animalFile.writeUTF(m_mammaryScore);
        p_animalFile.writeUTF(m_dairyCharacterScore);
        p_animalFile.writeUTF(m_linearAppraisalScore);

        // Change history is written after all lists so it includes every record pushed during this
        // same call.
        m_changeHistory.writeObject(p_animalFile);

        // The animal is marked clean only after the whole write succeeds; an IOException leaves it
        // dirty, though change records already pushed stay in the history.
        m_isDirty = false;
    }

    /**
     * XML export carries scalar fields as attributes, then the purebred data and lists as child
     * content; unlike writeObject it pushes no change history and leaves the dirty flag unchanged.
     */
    public void writeXML(RMXMLFile p_animalsXMLFile) throws IOException
    {
        p_animalsXMLFile.writeStartToken("BeefAnimal");
        p_animalsXMLFile.writeAttrStart();

        p_animalsXMLFile.writeAttribute("m_uniqueId", m_uniqueId);

        p_animalsXMLFile.writeAttribute("m_markAnimal", m_markAnimal);
        p_animalsXMLFile.writeAttribute("m_displayName", m_displayName);
        p_animalsXMLFile.writeAttribute("m_brisketTag", m_brisketTag);
        p_animalsXMLFile.writeAttribute("m_tattoo", m_tattoo);
        p_animalsXMLFile.writeAttribute("m_plasticEarTag", m_plasticEarTag);
        p_animalsXMLFile.writeAttribute("m_metalEarTag", m_metalEarTag);
        p_animalsXMLFile.writeAttribute("m_name", m_name);
        p_animalsXMLFile.writeAttribute("m_breed", m_breed);
        p_animalsXMLFile.writeAttribute("m_birthDate", m_birthDate);
        p_animalsXMLFile.writeAttribute("m_birthWeight", m_birthWeight);
        p_animalsXMLFile.writeAttribute("m_status", m_status);
        p_animalsXMLFile.writeAttribute("m_gender", m_gender);
        p_animalsXMLFile.writeAttribute("m_birthEase", m_birthEase);
        p_animalsXMLFile.writeAttribute("m_horns", m_horns);

        p_animalsXMLFile.writeAttribute("m_damId", m_damId);
        p_animalsXMLFile.writeAttribute("m_sireId", m_sireId);
        p_animalsXMLFile.writeAttribute("m_pureBread", m_pureBread);
        p_animalsXMLFile.writeAttribute("m_description", m_description);
        p_animalsXMLFile.writeAttribute("m_raised", m_raised);
        p_animalsXMLFile.writeAttribute("m_weaningDate", m_weaningDate);
        p_animalsXMLFile.writeAttribute("m_yearlingDate", m_yearlingDate);
        p_animalsXMLFile.writeAttribute("m_weaningWeight", m_weaningWeight);
        p_animalsXMLFile.writeAttribute("m_yearlingWeight", m_yearlingWeight);
        p_animalsXMLFile.writeAttribute("m_markForSale", m_markForSale);
        p_animalsXMLFile.writeAttribute("m_color", m_color);
        p_animalsXMLFile.writeAttribute("m_isTwin", m_isTwin);
        p_animalsXMLFile.writeAttribute("m_isStocker", m_isStocker);
        p_animalsXMLFile.writeAttribute("m_surrogateDamId", m_surrogateDamId);
        p_animalsXMLFile.writeAttribute("m_breederId", m_breederId);
        p_animalsXMLFile.writeAttribute("m_ageVerified", m_ageVerified);
        p_animalsXMLFile.writeAttribute("m_birthYear", m_birthYear);
        p_animalsXMLFile.writeAttribute("m_group", m_group);

        p_animalsXMLFile.writeAttribute("m_showTitle", m_showTitle);
        p_animalsXMLFile.writeAttribute("m_productionTitle", m_productionTitle);
        p_animalsXMLFile.writeAttribute("m_linearAppraisalDate", m_linearAppraisalDate);
        p_animalsXMLFile.writeAttribute("m_generalAppearanceScore", m_generalAppearanceScore);
        p_animalsXMLFile.writeAttribute("m_bodyCapacityScore", m_bodyCapacityScore);
        p_animalsXMLFile.writeAttribute("m_mammaryScore", m_mammaryScore);
        p_animalsXMLFile.writeAttribute("m_dairyCharacterScore", m_dairyCharacterScore);
        p_animalsXMLFile.writeAttribute("m_linearAppraisalScore", m_linearAppraisalScore);

        // Only the registration number of the purebred data goes into the attribute block; the
        // full object is written after the attributes close.
        p_animalsXMLFile.writeAttribute("m_registrationNumber", m_pureBreadData.getRegistrationNumber());

        p_animalsXMLFile.writeAttribute("m_imageIndex", m_imageIndex);

        // Image files are packed into one attribute value as a count element followed by one
        // ImageFile element per image, e.g. two images give "<m_count>2</m_count>" and two
        // ImageFile lines.
        StringBuffer imageData = new StringBuffer();

        imageData.append("<m_count>" + m_imageFiles.length + "</m_count>\n");

        for(int index = 0; index < m_imageFiles.length; index++)
        {
            imageData.append("<ImageFile>" + RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imageFiles[index]) + "</ImageFile>\n");
        }

        p_animalsXMLFile.writeAttribute("m_imageFiles", imageData.toString());

        // Attributes must all be written before this call; anything written after it is child
        // content rather than an attribute.
        p_animalsXMLFile.writeAttrEnd();


        p_animalsXMLFile.writeAttribute("m_pureBreadData", m_pureBreadData);

        p_animalsXMLFile.writeList("m_notes", m_notes);
        p_animalsXMLFile.writeList("m_gestationData", m_gestationData);
        p_animalsXMLFile.writeList("m_animalEventData", m_animalEventData);
        p_animalsXMLFile.writeList("m_animalIDRecordData", m_animalIDRecordData);
        p_animalsXMLFile.writeList("m_feedEvents", m_feedEvents);
        p_animalsXMLFile.writeList("m_lactationRecords", m_lactationRecords);

        p_animalsXMLFile.writeEndToken("BeefAnimal");
    }

}
