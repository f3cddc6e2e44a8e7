package com.renriRo.ranchManager.data.camelidBreed;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.camelid.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.camelid.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

/**
 * Older persisted version of CamelidBreed, kept for reading and converting stored data.
 */
public class Breed_v2 implements ParentEntity, PurebredManager {

    /**
     * The XML synchronization and change history methods are empty in this stored version, so a
     * Breed_v2 never takes part in XML exchange.
     */
    public boolean processChangesXML(RMXMLFile xmlData, String deviceName1, String deviceName2) throws IOException { return false; }
    public boolean writeChangesXML(RMXMLFile xmlFile, long minRevision, String sourceDevice) throws IOException { return false; }

    public void pushDisplayNameChangeRecord(){}
    public void clearChangeHistory(){}
    public int getChangeCount(long timestamp, String deviceName){ return 0; }
    public void writeLocationsXML(RMXMLFile xmlFile) throws IOException { }
    public void readXML(RMXMLFile file) throws IOException { }
    public void writeXML(RMXMLFile file) throws IOException { }
    public void readXML(String xmlText){ }
    public Object getAttributeValue(int fieldname, int year){ return null; }
    public void incrementCount() { }
    public void decrementCount(){ }
    public void setUniqueId(String uniqueId){ }
    public String getUniqueId(){ return null; }


    /**
     * Returns the unique name of this Breed, which is its display name.
     */
    public String getUniqueDisplayName(){ return getDisplayName(); }

    /**
     * Method getEntityTypeManager
     *
     *
     * @return EntityTypeManager
     *
     */
    public EntityTypeManager getEntityTypeManager(){ return m_entityTypeManager; }

    public void setEntityTypeManager( EntityTypeManager etm )
    {
        // The cast fails with ClassCastException for any manager that is not a
        // BreedEntityTypeManager.
        m_entityTypeManager = (BreedEntityTypeManager) etm;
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
    public boolean isDirty(){ return m_isDirty; }

    /**
     * Method getTimeStamp
     *
     *
     * @return long
     *
     */
    public long getTimeStamp(){ return m_timeStamp; }

	public void setUniqueId(long uniqueId){ m_uniqueId = uniqueId; }

    /**
     * Returns the reference count of other entities which link to this entity.
     */
    public int getCount(){ return m_referenceCount; }

    /**
     * A long id of -1 marks a breed that has not been assigned an id; Breed_v4 carries it over as
     * the string "-1".
     */
    long        m_uniqueId = -1;
    private int         m_referenceCount = 0;
    private String      m_name = "";
    private String      m_memberId ="";
    JournalEntry_v1[]  m_notes = new JournalEntry_v1[ 0 ];
    /**
     * Used until readObject or convertFromPrevious replaces it; getPurebredManager loads this
     * class by name on first use.
     */
    String              m_purebredManagerClass = "com.renriRo.ranchManager.ui.camelid.purebred.DefaultPurebredManager";

    /**
     * A new breed starts dirty so it is written at least once; reading or writing the stream
     * clears the flag.
     */
    private boolean     m_isDirty = true;
    private long        m_timeStamp = 0L;
    private BreedEntityTypeManager    m_entityTypeManager = null;
    private PurebredManager    m_purebredManager = null;


    public String getName(){ return m_name; }
    public void setName( String value )
    {
        m_isDirty = true;
        m_name = value;
    }
    public String getMemberId(){ return m_memberId; }
    public void setMemberId( String value )
    {
        m_isDirty = true;
        m_memberId = value;
    }

    /**
     * Returns the name to use for display purposes
     */
    public String getDisplayName(){ return m_name; }

    /**
     * The read order must match writeObject field for field, since the stream carries no tags: id,
     * manager class, reference count, name, member id, note count, notes.
     */
    public void readObject( DataStream stream ) throws IOException
    {
        m_uniqueId = stream.readLong();
        m_purebredManagerClass = stream.readUTF();
        // Stored class names from the older package are rewritten, for example
        // "com.renriRo.ranchHand.ui.X" becomes "com.renriRo.ranchManager.ui.X", so Class.forName
        // can still find them.
        m_purebredManagerClass = m_purebredManagerClass.replaceAll( "ranchHand", "ranchManager" );
        m_referenceCount = stream.readInt();
        m_name = stream.readUTF();
        m_memberId = stream.readUTF();

        // A negative count makes the array allocation throw NegativeArraySizeException, and a
        // count of zero leaves an empty notes array.
        int count = stream.readInt();
        m_notes = new JournalEntry_v1[ count ];

        for( int i = 0; i < count; i++ )
        {
            m_notes[ i ] = new JournalEntry_v1();
            (m_notes[ i ]).readObject( stream );
        }

        // The freshly read state matches storage, so it is not dirty.
        m_isDirty = false;
    }

    public void writeObject( DataStream stream ) throws IOException
    {
        stream.writeLong( m_uniqueId );
        stream.writeUTF( m_purebredManagerClass );
        stream.writeInt( m_referenceCount );
        stream.writeUTF( m_name );
        stream.writeUTF( m_memberId );

        // The note count is written before the notes so readObject can size its array first.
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
     * Method getPurebredManager
     *
     *
     * @return PurebredManager
     *
     */
    protected PurebredManager getPurebredManager()
    {
        try
        {

            // The manager is created lazily once and cached; later calls reuse the same instance.
            if( m_purebredManager == null )
                m_purebredManager = (PurebredManager) ((Class.forName( m_purebredManagerClass )).newInstance() );

            return m_purebredManager;
        }
        catch( Throwable e )
        {
            // Any failure to load, instantiate or cast the class, including errors, becomes a
            // RanchManagerSystemException with code 1008.
            throw new RanchManagerSystemException( 1008
                                    , "Failed to load class: " + m_purebredManagerClass );
        }
    }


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
        // The argument must be a Breed_v1, otherwise the cast throws ClassCastException.
        Breed_v1	cbp_v2 = (Breed_v1) cbp_v1;

        m_uniqueId = cbp_v2.m_uniqueId;
        m_referenceCount = cbp_v2.getCount();
        m_name = cbp_v2.getName();
        m_memberId = cbp_v2.getMemberId();
        // The notes array is shared with the source entity, not copied.
        m_notes = cbp_v2.m_notes;
        // The manager class is always reset to the default, whatever the source held.
        m_purebredManagerClass = "com.renriRo.ranchManager.ui.camelid.purebred.DefaultPurebredManager";

    }

    /**
     * Method createEditorPage
     *
     *
     * @return PurebredEditorPage
     *
     */
    public PurebredEditorPage createEditorPage()
    {
        return getPurebredManager().createEditorPage();
    }

    /**
     * Method createReportSegments
     *
     * Each PurebredManager is responsible for creating dedicated report segments.
     *
     *
     * @return ReportSegment[]
     *
     */
    public ReportSegment[] createReportSegments( CamelidAnimal animal )
    {
        return getPurebredManager().createReportSegments( animal );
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
        return getPurebredManager().createPurebredData();
    }

    /**
     * If this Breed_v2 wants to add events to a calendar for the specified month, it create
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
