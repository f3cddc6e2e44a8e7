/*
 * Holds a breed's properties and notes, keeps its reference count in the "CamelidBreedCategory"
 * data category of RanchManagerDataModel, and hands purebred-specific work (editor page, report
 * segments, purebred data) to a PurebredManager. That manager is created from its class name on
 * first use, cached, and dropped whenever the class name changes, so the next call loads the new
 * class. Setters raise the dirty flag, and readObject and writeObject clear it after moving every
 * field through a DataStream in one fixed order. convertFromPrevious builds this version from a
 * Breed_v3, turning the numeric id into a string and converting each note.
 * addCalendarEventsForMonth turns notes dated in the requested month into calendar events.
 */
package com.renriRo.ranchManager.data.camelidBreed;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
import com.renriRo.ranchManager.data.conduit.camelidBreed.BreedPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.camelid.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.camelid.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.camelid.purebred.PurebredManager;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.io.IOException;

/**
 * The Camelid Breed holds the general properties and notes of a breed and delegates
 * purebred specific behaviour to a PurebredManager loaded by class name.
 */
public class Breed_v4 implements ParentEntity, PurebredManager {

    /**
     * Initial gestation value for new breeds; converted breeds keep the value copied from
     * Breed_v3.
     */
    public static final int  DEFAULT_GESTATION_PERIOD = 155;

    public void writeLocationsXML(RMXMLFile xmlFile) throws IOException {

    }

    /**
     * These synchronization and history methods do nothing or return false, 0 or null, so a
     * Breed_v4 reads and writes no XML here and reports no changes.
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


    /**
     * The cast means only a BreedEntityTypeManager may be passed; any other type throws
     * ClassCastException.
     */
    public void setEntityTypeManager( EntityTypeManager etm ){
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


    /**
     * Setting the id marks the breed dirty so the new id is saved with the next writeObject.
     */
    public void setUniqueId( String uniqueId ){
        m_uniqueId = uniqueId;
        m_isDirty = true;
    }

    public String getUniqueId(){ return m_uniqueId; }

    public void incrementCount(){
        // The category is looked up by name on every call and given the current unique id, so
        // counts are recorded against whatever id the breed holds at that moment.
        RanchManagerDataModel.getInstance().retrieveDataCategory( "CamelidBreedCategory").incrementEntityRefCount( m_uniqueId );
    }

    public void decrementCount(){
        RanchManagerDataModel.getInstance().retrieveDataCategory( "CamelidBreedCategory").decrementEntityRefCount( m_uniqueId );
    }

    public int getCount(){
        return 0;
    }


    /**
     * Stored as text; Breed_v3 ids are longs and become strings in convertFromPrevious, so the
     * default -1 becomes "-1" either way.
     */
    String      m_uniqueId = "-1";
    int         m_referenceCount = 0;
    String      m_name = "";
    String      m_memberId ="";
    JournalEntry[]  m_notes = new JournalEntry[ 0 ];
    String              m_purebredManagerClass = "com.renriRo.ranchManager.ui.camelid.purebred.DefaultPurebredManager";
    /**
     * These defaults apply only to breeds created new; converted breeds keep their Breed_v3
     * values, which default to 150 and 90.
     */
    int                 m_yearlingPeriod = 120;
    int                 m_weaningPeriod = 60;
    int                 m_gestationPeriod = DEFAULT_GESTATION_PERIOD;


    boolean     m_isDirty = true;
    long        m_timeStamp = 0L;
    BreedEntityTypeManager    m_entityTypeManager = null;
    PurebredManager    m_purebredManager = null;

    public String getName(){ return m_name; }
    public void setName( String value ){
        m_isDirty = true;
        // Trimming means " Huacaya " is stored as "Huacaya"; a null value throws
        // NullPointerException before the name changes, though the dirty flag is already set.
        m_name = value.trim();
    }

    public String getMemberId(){ return m_memberId; }
    public void setMemberId( String value ){
        m_isDirty = true;
        m_memberId = value;
    }

    public int getWeaningPeriod(){
      return m_weaningPeriod;
    }

    /**
     * The period setters mark the breed dirty, so changing only a period is flagged for
     * saving.
     */
    public void setWeaningPeriod( int value ){
       m_isDirty = true;
       m_weaningPeriod = value;
    }

    public int getYearlingPeriod(){ return m_yearlingPeriod; }

    public void setYearlingPeriod( int value ){
        m_isDirty = true;
        m_yearlingPeriod = value;
    }


    public int getGestationPeriod(){ return m_gestationPeriod; }

    public void setGestationPeriod( int value ){
        m_isDirty = true;
        m_gestationPeriod = value;
    }


    public JournalEntry[] getNotes(){ return m_notes; }

    /**
     * The given array itself is kept, not a copy, so later changes to its elements are not flagged
     * as dirty.
     */
    public void setNotes( JournalEntry[] notes ){
        m_isDirty = true;
        m_notes = notes;
    }

    /**
     * Returns the name to use for display purposes
     */
    public String getDisplayName(){ return m_name; }

    /**
     * Copies the name of a BreedPDA into this breed.
     */
    public void updateFromPDA( BreedPDA breedPDA ){
        // Only the name is taken from the BreedPDA; member id, periods and notes stay as they are.
        m_name = breedPDA.m_name;
        m_isDirty = true;
    }

    public void readObject( DataStream stream ) throws IOException
    {
        // The id is read as UTF text, unlike the long in Breed_v3, so the two stream formats
        // differ from the first field.
        m_uniqueId = stream.readUTF();
        m_purebredManagerClass = stream.readUTF();
        m_purebredManagerClass = m_purebredManagerClass.replaceAll( "ranchHand", "ranchManager" );
        m_referenceCount = stream.readInt();
        m_name = stream.readUTF();
        m_name = m_name.trim();
        m_memberId = stream.readUTF();
        m_weaningPeriod = stream.readInt();
        m_yearlingPeriod = stream.readInt();
        m_gestationPeriod = stream.readInt();

        // A count of 0 leaves an empty notes array; each entry then reads its own fields from the
        // same stream.
        int count = stream.readInt();
        m_notes = new JournalEntry[ count ];

        for( int i = 0; i < count; i++ )
        {
            m_notes[ i ] = new JournalEntry();
            (m_notes[ i ]).readObject( stream );
        }

        m_isDirty = false;
    }

    public void writeObject( DataStream stream ) throws IOException
    {
        // Field order must stay identical to readObject so a written record can be read back.
        stream.writeUTF( m_uniqueId );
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

    public String getPurebredManagerClassName(){ return m_purebredManagerClass; }

    public void setPurebredManagerClassName( String value ){
      m_purebredManagerClass = value;
      m_isDirty = true;
      // Clearing the cache makes the next getPurebredManager call instantiate the newly named
      // class.
      m_purebredManager = null;
    }
    
    public PurebredManager getPurebredManager()
    {
        try
        {
            if( m_purebredManager == null ) {
                // newInstance needs a no-argument constructor it can reach; the result is cached,
                // so later calls reuse the same manager.
                m_purebredManager = (PurebredManager) ((Class.forName( m_purebredManagerClass )).newInstance() );
            }                
            return m_purebredManager;
        }
        catch( ClassCastException e ) {
            // If the named class loads but is not a PurebredManager, the default manager is used
            // and cached instead of failing. Java requires this more specific catch before the
            // Throwable one.
            m_purebredManager = new DefaultPurebredManager();
            return m_purebredManager;
        }
        catch( Throwable e )
        {
            // Any other failure, such as an unknown class name or a constructor that throws, is
            // reported with the class name in the message.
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
        Breed_v3	cbp_v2 = (Breed_v3) cbp_v1;

        // For example, a stored id of 42 becomes "42".
        m_uniqueId = String.valueOf( cbp_v2.m_uniqueId );
        m_referenceCount = cbp_v2.m_referenceCount;
        m_name = cbp_v2.m_name;
        m_memberId = cbp_v2.m_memberId;
        // Each JournalEntry_v1 is converted into a new JournalEntry, so, unlike Breed_v3's
        // conversion, the old notes array is not shared.
        int		size = cbp_v2.m_notes.length;
        m_notes = new JournalEntry[ size ];
        for( int i = 0; i < size; i++ ) {
          m_notes[i] = new JournalEntry();
          m_notes[i].convertFromPrevious( cbp_v2.m_notes[ i ] );
        }

        // The manager class name and the periods are copied unchanged, so a breed keeps the values
        // it had in Breed_v3.
        m_purebredManagerClass = cbp_v2.m_purebredManagerClass;
        m_yearlingPeriod = cbp_v2.m_yearlingPeriod;
        m_weaningPeriod = cbp_v2.m_weaningPeriod;
        m_gestationPeriod = cbp_v2.m_gestationPeriod;
    }

    /**
     * Method createEditorPage
     *
     * @return PurebredEditorPage
     */
    public PurebredEditorPage createEditorPage()
    {
        // Each of the three delegating methods goes through getPurebredManager, so a class that
        // cannot be loaded surfaces here as RanchManagerSystemException.
        return getPurebredManager().createEditorPage();
    }

    /**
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
     * If this Breed_v4 wants to add events to a calendar for the specified month, it create
     * TransientCalendarEvents and add them to the provided TransientEventHolder.
     *
     * @param eventHolder the TransientEventHolder that will contain transient calendar events for the requested month
     * @param year full year fom which events are being requested (e.g. 2005)
     * @param month 0 based month (same format of java.util.Calendar MONTH fields) for which events are being requested
     */
	public void addCalendarEventsForMonth( TransientEventHolder eventHolder, int year, int month )
	{
          // With month 2, a note whose date reports month 2 of the requested year becomes a
          // NoteCalendarEvent tied to this breed, while one in month 3 is skipped; the date's year
          // and month must be in the same form as the parameters for any note to match.
          for( int i=0; i<m_notes.length; i++ ) {
            if( m_notes[i].getDate().getYear() == year && m_notes[ i ].getDate().getMonth() == month ) {
              eventHolder.add( new NoteCalendarEvent( this, m_notes[ i ] ) );
            }
          }
	}
}
