/*
 * Holds an older breed record: unique id, purebred manager class name, reference count, name,
 * member id, weaning, yearling and gestation periods, and journal notes. readObject and
 * writeObject move these to and from a DataStream in one fixed field order, and
 * convertFromPrevious fills the record from a Breed_v2, adding default periods because that record
 * stores none. Most interface methods return fixed values such as null, 0 or false, and the three
 * PurebredManager factory methods return null instead of delegating. Breed_v4 reads the
 * package-private fields directly when it converts from this class.
 */
package com.renriRo.ranchManager.data.camelidBreed;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.camelid.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.camelid.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

/**
 * Older persisted version of CamelidBreed, kept for reading and converting stored data.
 */
public class Breed_v3 implements ParentEntity, PurebredManager {

    /**
     * Used both as the field initializer and in convertFromPrevious, so new and converted records
     * start with the same gestation value.
     */
    public static final int  DEFAULT_GESTATION_PERIOD = 155;

    public void writeLocationsXML(RMXMLFile xmlFile) throws IOException {

    }

    /**
     * These synchronization, history and identity methods return fixed values (false, 0 or null)
     * or do nothing; the record's own data is reached through its fields and the stream methods.
     */
    public boolean processChangesXML(RMXMLFile xmlData, String deviceName1, String deviceName2) throws IOException { return false; }
    public boolean writeChangesXML(RMXMLFile xmlFile, long minRevision, String sourceDevice) throws IOException { return false; }

    public void pushDisplayNameChangeRecord(){}
    public void clearChangeHistory(){}
    public int getChangeCount(long timestamp, String deviceName){ return 0; }
    public void readXML(RMXMLFile file) throws IOException { }
    public void writeXML(RMXMLFile file) throws IOException { }
    public void readXML(String xmlText){ }
    public Object getAttributeValue(int fieldname, int year){ return null; }
    public void incrementCount() { }
    public void decrementCount(){ }
    public int getCount(){ return 0; }
    public void setUniqueId(String uniqueId){ }
    public String getUniqueId(){ return null; }
    public String getDisplayName(){ return null; }


    public String getUniqueDisplayName(){ return null; }

    public EntityTypeManager getEntityTypeManager(){ return null; }

    public void setEntityTypeManager( EntityTypeManager etm ){
        
    }


    /**
     * Method validateEntityInternal
     *
     */
    public void validateEntityInternal() throws EntityValidationException { }

    /**
     * Method isDirty
     *
     *
     * @return boolean
     *
     */
    public boolean isDirty(){ return false; }

    /**
     * Method getTimeStamp
     *
     *
     * @return long
     *
     */
    public long getTimeStamp(){ return 0; }


    /**
     * Package-private so Breed_v4.convertFromPrevious can copy them, since getDisplayName and
     * getCount here return null and 0 instead of the stored values.
     */
    long        m_uniqueId = -1;
    int         m_referenceCount = 0;
    String      m_name = "";
    String      m_memberId ="";
    JournalEntry_v1[]  m_notes = new JournalEntry_v1[ 0 ];
    String              m_purebredManagerClass = "com.renriRo.ranchManager.ui.camelid.purebred.DefaultPurebredManager";
    /**
     * Declared yearling first, but the stream holds weaning, then yearling, then gestation.
     */
    int                 m_yearlingPeriod = 150;
    int                 m_weaningPeriod = 90;
    int                 m_gestationPeriod = DEFAULT_GESTATION_PERIOD;
                                        

    private boolean     m_isDirty = true;
    private long        m_timeStamp = 0L;
    private BreedEntityTypeManager    m_entityTypeManager = null;
    private PurebredManager    m_purebredManager = null;

    public void readObject( DataStream stream ) throws IOException
    {
        m_uniqueId = stream.readLong();
        m_purebredManagerClass = stream.readUTF();
        // replaceAll rewrites every occurrence of "ranchHand" in the stored name; the pattern has
        // no regex metacharacters, so it matches literally.
        m_purebredManagerClass = m_purebredManagerClass.replaceAll( "ranchHand", "ranchManager" );
        m_referenceCount = stream.readInt();
        m_name = stream.readUTF();
        // Stored names lose leading and trailing whitespace, so " Suri " is loaded as "Suri".
        m_name = m_name.trim();
        m_memberId = stream.readUTF();
        // The three periods are read in the same order writeObject writes them; swapping any two
        // would load weaning values as yearling values.
        m_weaningPeriod = stream.readInt();
        m_yearlingPeriod = stream.readInt();
        m_gestationPeriod = stream.readInt();

        // A stored count of 0 gives an empty array and the loop below reads nothing.
        int count = stream.readInt();
        m_notes = new JournalEntry_v1[ count ];

        for( int i = 0; i < count; i++ )
        {
            m_notes[ i ] = new JournalEntry_v1();
            (m_notes[ i ]).readObject( stream );
        }

        // After a full read the fields match the stored record, so the breed starts clean.
        m_isDirty = false;
    }

    /**
     * Field order must stay identical to readObject, or records written here would be misread.
     */
    public void writeObject( DataStream stream ) throws IOException
    {
        stream.writeLong( m_uniqueId );
        stream.writeUTF( m_purebredManagerClass );
        stream.writeInt( m_referenceCount );
        stream.writeUTF( m_name );
        stream.writeUTF( m_memberId );
        stream.writeInt( m_weaningPeriod );
        stream.writeInt( m_yearlingPeriod );
        stream.writeInt( m_gestationPeriod );

        stream.writeInt( m_notes.length );

        for( int i = 0; i < m_notes.length; i++ )
        {
            m_notes[ i ].writeObject( stream );
        }

        m_isDirty = false;
    }

    /**
     * Method cloneEntity
     *
     *
     * @return Entity
     *
     */
    public Entity cloneEntity(){ return null; }

    /**
     * Method removeReferences
     *
     *
     *
     * @return boolean
     *
     */
    public boolean removeReferences( String entityName, String toReplace, String replaceWith )throws EntityValidationException{ return false; }


    public void incrementReferencedEntities(){ }


    public void decrementReferencedEntities(){ }

    public void convertFromPrevious( ParentEntity cbp_v1 )
    {
        // Only a Breed_v2 is accepted; any other ParentEntity makes this cast throw
        // ClassCastException.
        Breed_v2	cbp_v2 = (Breed_v2) cbp_v1;

        m_uniqueId = cbp_v2.m_uniqueId;
        m_referenceCount = cbp_v2.getCount();
        m_name = cbp_v2.getName();
        m_memberId = cbp_v2.getMemberId();
        // The array reference is assigned, so both records refer to the same notes array.
        m_notes = cbp_v2.m_notes;
        m_purebredManagerClass = cbp_v2.m_purebredManagerClass;

        // Breed_v2 stores no periods, so converted records get the same defaults as the field
        // initializers.
        m_yearlingPeriod = 150;
        m_weaningPeriod = 90;
        m_gestationPeriod = DEFAULT_GESTATION_PERIOD;

    }

    /**
     * Method createEditorPage
     *
     * @return PurebredEditorPage
     */
    public PurebredEditorPage createEditorPage()
    {
        // Returns null, as do createReportSegments and createPurebredData; no PurebredManager is
        // loaded here.
        return null;
    }

    /**
     * @return ReportSegment[]
     *
     */
    public ReportSegment[] createReportSegments( CamelidAnimal animal )
    {
        return null;
    }

    /**
     *
     *
     *
     * @return PurebredData
     *
     */
    public PurebredData createPurebredData()
    {
      return null;
    }

    /**
     * If this Breed_v3 wants to add events to a calendar for the specified month, it create
     * TransientCalendarEvents and add them to the provided TransientEventHolder.
     *
     * @param eventHolder the TransientEventHolder that will contain transient calendar events for the requested month
     * @param year full year fom which events are being requested (e.g. 2005)
     * @param month 0 based month (same format of java.util.Calendar MONTH fields) for which events are being requested
     */
	public void addCalendarEventsForMonth( TransientEventHolder eventHolder, int year, int month )
	{
	}
}
