/*
 * Models one sheep breed: its name, member id, weaning, yearling and gestation periods, dated
 * notes, and the name of the class that supplies its purebred behaviour. The record is saved in
 * two ways. DataStream binary uses readObject and writeObject, and full XML uses writeXML and
 * readXML. Each setter pushes a record onto a ChangeHistory. writeChangesXML exports these records
 * together with the current field values, and processChangesXML merges the same format received
 * from another device. Reference counts live in the data model's "SheepBreedCategory" under the
 * unique id. The PurebredManager calls are forwarded to a manager instance that is created from
 * the stored class name on first use.
 */
package com.renriRo.ranchManager.data.sheepBreed;

import com.renriRo.ranchManager.data.conduit.sheepBreed.BreedPDA;
import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.model.calendarEvents.NoteCalendarEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.sheep.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.sheep.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.sheep.purebred.PurebredManager;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Serves both as a stored ParentEntity and as a PurebredManager. The manager methods at the end
 * forward to the instance returned by getPurebredManager.
 */
public class Breed implements ParentEntity, PurebredManager
{   
    /**
     * Used only as the initial value of m_gestationPeriod for a newly constructed breed.
     */
    public static final int DEFAULT_GESTATION_PERIOD = 147;
    
    /**
     * Writes nothing, so a breed adds no location data to the file.
     */
    public void writeLocationsXML( RMXMLFile file ) throws IOException
    {
    }
    
    /**
     * Returns null for every attribute type and year, so a breed exposes no per-year attribute
     * values.
     */
    @Override
    public Object getAttributeValue( int attributeType, int year )
    {
        return null;
    }
    
    @Override
    public String getUniqueDisplayName()
    {
        return getDisplayName();
    }

    @Override
    public EntityTypeManager getEntityTypeManager()
    {
        return m_entityTypeManager;
    }
    /**
     * The cast throws ClassCastException if the manager passed in is not a BreedEntityTypeManager.
     */
    @Override
    public void setEntityTypeManager( EntityTypeManager typeManager )
    {
        m_entityTypeManager = (BreedEntityTypeManager)typeManager;
    }
    /**
     * Empty, so validation never rejects a breed.
     */
    @Override
    public void validateEntityInternal() throws EntityValidationException
    {
    }
    @Override
    public boolean isDirty()
    {
        return m_isDirty;
    }
    @Override
    public long getTimeStamp()
    {
        return m_timeStamp;
    }
    @Override
    public void setUniqueId( String id )
    {
        m_uniqueId = id;
    }
    @Override
    public String getUniqueId()
    {
        return m_uniqueId;
    }
    /**
     * The count is kept in the data model's category, keyed by m_uniqueId, not in
     * m_referenceCount. The id must therefore be set before any of these three calls.
     */
    @Override
    public void incrementCount()
    {
        RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepBreedCategory" ).incrementEntityRefCount( m_uniqueId );           
    }
    @Override
    public void decrementCount()
    {
        RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepBreedCategory" ).decrementEntityRefCount( m_uniqueId );       
    }
    @Override
    public int getCount()
    {
       // Whatever the category returns is cast to int.
       return (int)RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepBreedCategory" ).getEntityRefCount( m_uniqueId );
    }
    
    public String getName()
    {
        return m_name;
    }
    /**
     * The equality test uses the untrimmed argument, but the stored value is trimmed. For example,
     * with the current name "Suffolk", calling setName(" Suffolk ") still pushes a change record
     * and stores "Suffolk". A null argument gets past equals and then throws NullPointerException
     * at trim.
     */
    public void setName( String name )
    {
        if ( m_name.equals( name ) )
            return;
        
        // The record holds only the entity id and field name, never the value. writeChangesXML
        // reads the field's current value when it exports, so the order of these lines does not
        // affect what is sent.
        m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_name" ) );
        m_isDirty = true;
        m_name = name.trim();
    }
    /**
     * Records a name change without changing the name, so the current m_name goes out with the
     * next change export.
     */
    @Override
    public void pushDisplayNameChangeRecord()
    {
        m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_name" ) );
        m_isDirty = true;
    }
    
    public String getMemberId()
    {
        return m_memberId;
    }
    /**
     * Unlike setName, the member id is stored exactly as given. Incoming member ids in
     * processChangesXML are trimmed.
     */
    public void setMemberId( String memberId )
    {
        if ( m_memberId.equals( memberId ) )
            return;
        
        m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_memberId" ) );
        m_isDirty = true;
        m_memberId = memberId;
    }
    
    public int getWeaningPeriod()
    {
        return m_weaningPeriod;
    }
    /**
     * Any int is accepted, including zero or negative values. The same holds for the yearling and
     * gestation setters.
     */
    public void setWeaningPeriod( int value )
    {
        if ( m_weaningPeriod == value )
            return;
        
        m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_weaningPeriod" ) );
        m_weaningPeriod = value;
        m_isDirty = true;
    }

    public int getYearlingPeriod()
    {
        return m_yearlingPeriod;
    }
    public void setYearlingPeriod( int value )
    {
        if ( m_yearlingPeriod == value )
            return;
        
        m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_yearlingPeriod" ) );
        m_isDirty = true;
        m_yearlingPeriod = value;
    }

    public int getGestationPeriod()
    {
        return m_gestationPeriod;
    }
    public void setGestationPeriod( int value )
    {
        if ( m_gestationPeriod == value )
            return;
        
        m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_gestationPeriod" ) );
        m_isDirty = true;
        m_gestationPeriod = value;
    }
    
    public JournalEntry[] getNotes()
    {
        return m_notes;
    }
    /**
     * Only removals are recorded here. Inserts and updates to notes are recorded later by
     * writeObject, using a note's "-1" id or its dirty flag. Notes are matched by unique id: going
     * from [A, B] to [B, C] pushes one delete record, for A.
     */
    public void setNotes( JournalEntry[] journals )
    {
        // Record a delete change for every note that is no longer present
        if ( m_notes.length > 0 )
        {
            // journals is read for its length inside this loop, so it must not be null when notes
            // already exist.
            for ( int idx = 0; idx < m_notes.length; idx ++ )
            {
                boolean found = false;
                
                for ( int idx1 = 0; idx1 < journals.length; idx1 ++ )
                {
                    if ( m_notes[ idx ].getUniqueId().equals( journals[ idx1 ].getUniqueId() ) )
                    {
                        found = true;
                        break;
                    }
                }    
                if ( ! found )
                    m_changeHistory.pushChange( new ListElementChangeRecord( m_uniqueId, "m_notes", m_notes[ idx ].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, m_notes[ idx ].getDate().toString() ) );
            }
        }

       // The entity is marked dirty and the caller's array is kept by reference, even when the set
       // of ids did not change.
       m_isDirty = true;
       m_notes = journals;
    }    
    
    @Override
    public String getDisplayName()
    {
        return m_name;
    }

    /**
     * Copies only the name, without trimming and without a change record, so this update is not
     * part of the next writeChangesXML export.
     */
    public void updateFromPDA( BreedPDA pda )
    {
        m_name = pda.m_name;
        m_isDirty = true;
    }
    
    /**
     * Reads fields in exactly the order writeObject writes them. Any change to one method must be
     * mirrored in the other.
     */
    @Override
    public void readObject( DataStream in ) throws IOException
    {
        m_uniqueId = in.readUTF();
        m_purebredManagerClass = in.readUTF();
        // Map class names stored under the old package name to the current one
        m_purebredManagerClass = m_purebredManagerClass.replaceAll( "ranchHand", "ranchManager" );
        // The stored count is read into m_referenceCount, while getCount reads the data model's
        // category instead.
        m_referenceCount = in.readInt();
        m_name = in.readUTF();
        // Trimmed here, whereas readXML keeps the name as stored.
        m_name = m_name.trim();
        m_memberId = in.readUTF();
        m_weaningPeriod = in.readInt();
        m_yearlingPeriod = in.readInt();
        m_gestationPeriod = in.readInt();

        int count = in.readInt();
        m_notes = new JournalEntry[ count ];
        for ( int idx = 0; idx < count; idx++ )
        {
            m_notes[ idx ] = new JournalEntry();
            m_notes[ idx ].readObject( in );
            
            // While the model is being read, every note id is collected in one Hashtable under
            // "SCAT_NOTES" in the static WORKING_HASH. The table is created on the first note.
            // Because it is shared by everything read in the same load, an id already seen in any
            // earlier entity counts as a duplicate.
            if ( DataModel.READING_MODEL )
            {
                if ( DataModel.WORKING_HASH.get( "SCAT_NOTES" ) == null )
                    DataModel.WORKING_HASH.put( "SCAT_NOTES", new Hashtable<String,String>() );
                if ( ( (Hashtable)DataModel.WORKING_HASH.get( "SCAT_NOTES" )).get( m_notes[ idx ].getUniqueId() ) == null )
                    ( (Hashtable)DataModel.WORKING_HASH.get( "SCAT_NOTES" )).put( m_notes[ idx ].getUniqueId(), "true" );
                else
                {
                    // Duplicate id found.
                    m_notes[ idx ].setUniqueId( RanchManagerDataModel.getInstance().getNextSubCategoryId( "SCAT_NOTES" ) );
                    // The duplicate note gets a fresh id from the data model's sub-category
                    // counter, and the static INPLACE_UPDATES flag is raised for the load as a
                    // whole.
                    m_isDirty = true;
                    DataModel.INPLACE_UPDATES = true;
                    
                    // Throwing and catching at once gives LogService.error a Throwable that
                    // carries the current stack.
                    try { throw new Exception(); }
                    catch ( Throwable exc )
                    {
                        LogService.error( this, exc, "DUPLICATE ID FOUND!" );
                    }
                }
            }
        }
        
        // A fresh ChangeHistory is created before reading, so no records from the previous state
        // survive the load.
        m_changeHistory = new ChangeHistory();
        m_changeHistory.readObject( in );
        
        // Cleared last, because the in-memory state now matches what was read.
        m_isDirty = false;
    }    
    
    /**
     * Writes fields in the order readObject expects. This method also records note inserts and
     * updates, so saving changes the history as well as the stream.
     */
    @Override
    public void writeObject( DataStream out ) throws IOException
    {
        out.writeUTF( m_uniqueId );
        out.writeUTF( m_purebredManagerClass );
        out.writeInt( m_referenceCount );
        out.writeUTF( m_name );
        out.writeUTF( m_memberId );
        out.writeInt( m_weaningPeriod );
        out.writeInt( m_yearlingPeriod );
        out.writeInt( m_gestationPeriod );

        out.writeInt( m_notes.length );
        for ( int idx = 0; idx < m_notes.length; idx++ )
        {
            boolean insertChangeHist = false;
            // A note whose id is still "-1" counts as new. Any other dirty note gets an update
            // record before it is written.
            if ( m_notes[ idx ].getUniqueId().equals( "-1" ) )
                insertChangeHist = true;
            else if ( m_notes[ idx ].isDirty() )
                m_changeHistory.pushChange( new ListElementChangeRecord( m_uniqueId, "m_notes", m_notes[ idx ].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, m_notes[ idx ].getDate().toString() ) );
            
             m_notes[ idx ].writeObject( out );
             
             // The insert record is built after the note's own writeObject, so it takes whatever
             // id the note holds at that point.
             if ( insertChangeHist )
                 m_changeHistory.pushChange( new ListElementChangeRecord( m_uniqueId, "m_notes", m_notes[ idx ].getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, m_notes[ idx ].getDate().toString() ) );
        }   
        
        // Written after the note loop, so the records pushed for notes in this same call are saved
        // with the stream.
        m_changeHistory.writeObject( out );

        m_isDirty = false;
    }
   
    /**
     * Writes all editable fields and the notes list. Neither the reference count nor the change
     * history is included.
     */
    @Override
    public void writeXML( RMXMLFile file ) throws IOException
    {
        file.writeStartToken( "SheepBreed" );
            file.writeAttrStart();
                file.writeAttribute( "m_uniqueId", m_uniqueId );
                file.writeAttribute( "m_purebredManagerClass", m_purebredManagerClass );
                file.writeAttribute( "m_name", m_name );
                file.writeAttribute( "m_memberId", m_memberId );
                file.writeAttribute( "m_weaningPeriod", m_weaningPeriod );
                file.writeAttribute( "m_yearlingPeriod", m_yearlingPeriod );
                file.writeAttribute( "m_gestationPeriod", m_gestationPeriod);
            file.writeAttrEnd();

            file.writeList( "m_notes", m_notes );
        file.writeEndToken( "SheepBreed" );        
    }    

    /**
     * Reads back what writeXML writes. The change history, dirty flag and reference count keep the
     * values they already had.
     */
    @Override
    public void readXML( RMXMLFile file ) throws IOException
    {
        String attributeString = file.readAttributes();
        m_uniqueId = RMXMLFile.getIDAttribute( attributeString, "m_uniqueId" );
        m_purebredManagerClass = RMXMLFile.getStringAttribute( attributeString, "m_purebredManagerClass" );
        m_name = RMXMLFile.getStringAttribute( attributeString, "m_name" );
        m_memberId = RMXMLFile.getStringAttribute( attributeString, "m_memberId" );
        m_weaningPeriod = RMXMLFile.getIntAttribute( attributeString, "m_weaningPeriod" );
        m_yearlingPeriod = RMXMLFile.getIntAttribute( attributeString, "m_yearlingPeriod" );
        m_gestationPeriod = RMXMLFile.getIntAttribute( attributeString, "m_gestationPeriod" );

        int count = file.readThroughListCount( );
        m_notes = new JournalEntry[ count ];
        for ( int idx = 0; idx < count; idx++ )
        {
            m_notes[ idx ] = new JournalEntry();
            m_notes[ idx ].readXML( file );
        }    
        
        // Consumes the rest of the element up to the closing SheepBreed token, so the file is
        // positioned after this breed.
        file.readThrough( "SheepBreed" );
    }    
 
    /**
     * Empty, so a breed ignores attempts to load it from a single XML string.
     */
    @Override
    public void readXML( String value )
    {
    }
    
    /**
     * Reads one SheepBreed element holding m_changeCount EntityChangeRecord entries, in the format
     * writeChangesXML produces. A record type of 0 carries a single field value; any other type is
     * a list change. Any Throwable is logged, shown in an error dialog and reported as false.
     * Records applied before the failure stay applied.
     */
    @Override
    public boolean processChangesXML( RMXMLFile file, String deviceId, String location )
    throws IOException
    {
        try
        {
            // The entity is marked dirty before anything is read, so even a change count of 0
            // leaves it dirty.
            m_isDirty = true;

            String atts = file.readAttributes();
            int changeCount  = RMXMLFile.getIntAttribute( atts, "m_changeCount" );

            for ( int abc = 0; abc < changeCount; abc++ )
            {
                // Each pass moves to the next record's opening token. The readThrough at the end
                // of the pass leaves the reader past that record.
                file.readToNext( "EntityChangeRecord" );

                atts = file.readAttributes();
                int recordType = RMXMLFile.getIntAttribute( atts, "m_recordType" );
                long synchStamp = RMXMLFile.getLongAttribute( atts, "m_synchIndexStamp" );
                String attId = RMXMLFile.getStringAttribute( atts, "m_attributeId" );

                if ( recordType == 0 )            
                {
                    // For field records the decision code does not decide whether the value is
                    // applied; the value is always taken. The code only decides whether an
                    // overwrite message is sent and whether the local record is re-tagged.
                    ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getElementMergeDecision( synchStamp, m_uniqueId, attId );
                    
                    String value = file.readThrough( "Value" );

                    // On the master, each incoming change is pushed into this history tagged with
                    // the sending device, even when its attribute id matches none of the branches
                    // below.
                    if ( RanchManagerDataModel.getInstance().getIsMaster() )
                    {
                        ElementChangeRecord chgRec = new ElementChangeRecord( m_uniqueId, attId );
                        chgRec.setDeviceId( deviceId );
                        m_changeHistory.pushChange( chgRec );
                    }
                    
                    if ( attId.equals( "m_name" ) )
                    {
                        // Field values arrive as an attribute of the same name inside the Value
                        // element.
                        String newVal = RMXMLFile.getStringAttribute( value, "m_name" ).trim();
                        
                        // The overwrite message is sent only when the decision is WARN_AND_ACCEPT
                        // and the value actually differs. This pattern repeats in each branch
                        // below.
                        if ( mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT 
                                && ! m_name.equals( newVal ) )
                         
                            RanchManagerDataModel.sendAttributeOverwriteMessage( getUniqueDisplayName() + " from " + location, "Name", deviceId, mergeDecision.impactedDeviceId );
                
                        m_name = newVal;
                    }
                    else if ( attId.equals( "m_memberId" ) )
                    {
                        String newVal = RMXMLFile.getStringAttribute( value, "m_memberId" ).trim();
                        
                        if ( mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT 
                                && ! m_memberId.equals( newVal ) )
                        
                            RanchManagerDataModel.sendAttributeOverwriteMessage( getUniqueDisplayName() + " from " + location, "Member ID", deviceId, mergeDecision.impactedDeviceId );

                        m_memberId = newVal;
                    }
                    else if ( attId.equals( "m_purebredManagerClass" ) )
                    {
                        // Changing the class name here does not clear m_purebredManager.
                        // setPurebredManagerClassName, by contrast, does clear it.
                        String newVal = RMXMLFile.getStringAttribute( value, "m_purebredManagerClass" ).trim();
                        
                        if ( mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT 
                                && ! m_purebredManagerClass.equals( newVal ) )
                     
                            RanchManagerDataModel.sendAttributeOverwriteMessage( getUniqueDisplayName() + " from " + location, "Purebred Module", deviceId, mergeDecision.impactedDeviceId );
                
                        m_purebredManagerClass = newVal;
                    }
                    else if ( attId.equals( "m_weaningPeriod" ) )
                    {
                        int newVal = RMXMLFile.getIntAttribute( value, "m_weaningPeriod" );
                        
                        if ( mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT 
                           && m_weaningPeriod != newVal )
                    
                            RanchManagerDataModel.sendAttributeOverwriteMessage( getUniqueDisplayName() + " from " + location, "Weaning Period", deviceId, mergeDecision.impactedDeviceId );
                    
                        m_weaningPeriod = newVal;
                    }
                    else if ( attId.equals( "m_yearlingPeriod" ) )
                    {
                        int newVal = RMXMLFile.getIntAttribute( value, "m_yearlingPeriod" );
                        
                        if ( mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT 
                           && m_yearlingPeriod != newVal )
                     
                            RanchManagerDataModel.sendAttributeOverwriteMessage( getUniqueDisplayName() + " from " + location, "Yearling Period", deviceId, mergeDecision.impactedDeviceId );

                        m_yearlingPeriod = newVal;
                    }
                    else if ( attId.equals( "m_gestationPeriod" ) )
                    {
                        int newVal = RMXMLFile.getIntAttribute( value, "m_gestationPeriod" );
                        
                        if ( mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT 
                           && m_gestationPeriod != newVal )
                     
                            RanchManagerDataModel.sendAttributeOverwriteMessage( getUniqueDisplayName() + " from " + location, "Gestation Period", deviceId, mergeDecision.impactedDeviceId );
                    
                        m_gestationPeriod = newVal;
                    }

                    // After a warned overwrite, the local change record is re-tagged with the
                    // sending device's id.
                    if ( mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT )
                        mergeDecision.localChangeRecord.setDeviceId( deviceId );
                }
                else
                {
                    // For list records, the element's id, the kind of change and a description
                    // come from the record's attributes. The Value body is read even when it is
                    // not used.
                    int action = RMXMLFile.getIntAttribute( atts, "m_listChangeType" );
                    String id = RMXMLFile.getIDAttribute( atts, "m_uniqueId" );
                    String elementDesc = RMXMLFile.getStringAttribute( atts, "m_objectDesc" );
                    String value = file.readThrough( "Value" );

                    // m_notes is the only list handled. Records for any other list id are consumed
                    // and skipped.
                    if ( attId.equals( "m_notes" ) )
                    {
                        JournalEntry note = getNoteById( id );
                        // Unlike field records, list changes are applied only when the decision is
                        // ACCEPT or WARN_AND_ACCEPT.
                        ChangeHistoryMergeDecision mergeDecision = m_changeHistory.getListElementMergeDecision( synchStamp, m_uniqueId, attId, id, action );
                        
                        if ( mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_ACCEPT
                        ||   mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT )
                        {
                            // Action 2 removes the note with the given id. Any other action either
                            // inserts the note or updates it in place.
                            if ( action == 2 )
                            {
                                // With an empty m_notes the length is kept at zero and no note
                                // is matched.
                                JournalEntry[] tmpNotes = new JournalEntry[ Math.max( m_notes.length - 1, 0 ) ];
                                boolean adjusted = false;

                                // The loop runs one short of the end and shifts later notes left
                                // after a match. With [A, B, C] and id B: index 0 keeps A, index 1
                                // matches and takes C, giving [A, C]. With id C the loop gives [A,
                                // B], and the last-element check below sets adjusted.
                                for ( int idx = 0; idx < ( m_notes.length - 1 ); idx++ )
                                {
                                    if ( m_notes[ idx ].getUniqueId().equals( id ) )
                                    {
                                        adjusted = true;
                                        tmpNotes[ idx ] = m_notes[ idx + 1 ];
                                    }
                                    else
                                    {
                                        if ( adjusted )
                                            tmpNotes[ idx ] = m_notes[ idx + 1 ];
                                        else
                                            tmpNotes[ idx ] = m_notes[ idx ];
                                    }    
                                }
                                
                                // These two checks cover a match in the final slot, which the
                                // shortened loop never compares. A single matching note yields an
                                // empty array.
                                if ( m_notes.length == 1 )
                                {
                                    if ( m_notes[ 0 ].getUniqueId().equals( id ) )
                                        adjusted = true;
                                }

                                if ( m_notes.length > 1 )
                                {
                                    if ( m_notes[ m_notes.length - 1 ].getUniqueId().equals( id ) )
                                        adjusted = true;
                                }

                                // If no note has the id, m_notes is left unchanged and no message
                                // or record is produced.
                                if ( adjusted )
                                {
                                   m_notes = tmpNotes;

                                   if ( mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT )
                                   {
                                       RanchManagerDataModel.sendEntityDeleteOverwriteMessage( "A Note from " + elementDesc + " within " + getUniqueDisplayName() + " in the" + location + " Module",
                                                                                               deviceId, mergeDecision.impactedDeviceId );
                                       mergeDecision.localChangeRecord.setDeviceId( deviceId );
                                   }
                                   
                                   if ( RanchManagerDataModel.getInstance().getIsMaster() )                                  
                                   {
                                       ListElementChangeRecord chgRec = new ListElementChangeRecord( m_uniqueId, "m_notes", id, ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE, elementDesc );
                                       chgRec.setDeviceId( deviceId );
                                       m_changeHistory.pushChange( chgRec );
                                   }
                                }
                            }
                            else
                            {
                                // An unknown id is treated as an insert and appended at the end. A
                                // known id is updated in place from the Value text.
                                if ( note == null )
                                {
                                    note = new JournalEntry();
                                    note.readXML( value );

                                    JournalEntry[] tmpNotes = new JournalEntry[ m_notes.length + 1 ];
                                    for ( int idx = 0; idx < m_notes.length; idx++ )
                                        tmpNotes[ idx ] = m_notes[ idx ];

                                    tmpNotes[ m_notes.length ] = note;
                                    m_notes = tmpNotes;

                                    if ( mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT )
                                    {
                                        RanchManagerDataModel.sendEntityInsertConflictMessage( "A Note from " + elementDesc + " within " + getUniqueDisplayName() + " in the" + location + " Module",
                                                deviceId, mergeDecision.impactedDeviceId );
                                        mergeDecision.localChangeRecord.setDeviceId( deviceId );
                                    }
                                    
                                    if ( RanchManagerDataModel.getInstance().getIsMaster() )                                  
                                    {
                                        ListElementChangeRecord chgRec = new ListElementChangeRecord( m_uniqueId, "m_notes", note.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_INSERT, elementDesc );
                                        chgRec.setDeviceId( deviceId );
                                        m_changeHistory.pushChange( chgRec );
                                    }
                                }
                                else
                                {
                                    // The existing JournalEntry object is overwritten, so every
                                    // holder of that object sees the new content.
                                    note.readXML( value );
                                    
                                    if ( mergeDecision.decisionCode == ChangeHistory.MERGE_ACTION_WARN_AND_ACCEPT )
                                    {
                                        RanchManagerDataModel.sendEntityUpdateConflictMessage( "A Note from " + elementDesc + " within " + getUniqueDisplayName() + " in the" + location +" Module",
                                                deviceId, mergeDecision.impactedDeviceId );
                                        mergeDecision.localChangeRecord.setDeviceId( deviceId );
                                    }

                                    if ( RanchManagerDataModel.getInstance().getIsMaster() )                                  
                                    {
                                        ListElementChangeRecord chgRec = new ListElementChangeRecord( m_uniqueId, "m_notes", note.getUniqueId(), ListElementChangeRecord.LIST_CHANGE_TYPE_UPDATE, elementDesc );
                                        chgRec.setDeviceId( deviceId );
                                        m_changeHistory.pushChange( chgRec );
                                    }
                                }
                            }   
                        }
                    }
                }

                // Skips whatever remains of this record, so the next readToNext starts after it.
                file.readThrough( "EntityChangeRecord" );
            }
            
            // Consumes the closing SheepBreed token so the caller continues after this entity.
            file.readThrough( "SheepBreed" );
        }
        catch ( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
            return false;
        }
        return true;
    }
    
    /**
     * Exports the records that ChangeHistory.getChanges returns for the given stamp and device.
     * Each value comes from the current fields when this method runs, so several records for one
     * field all carry its latest value. Failures are logged, shown in a dialog and reported as
     * false.
     */
    @Override
    public boolean writeChangesXML( RMXMLFile file, long furthestBack, String deviceId )
    throws IOException
    {
        try
        {
            Vector<EntityChangeRecord> vector = m_changeHistory.getChanges( furthestBack, deviceId );

            file.writeStartToken( "SheepBreed" );
                file.writeAttrStart();
                    file.writeAttribute( "m_changeCount", vector.size() );
                file.writeAttrEnd();

                for ( int idx = 0; idx < vector.size(); idx++ )
                {
                    EntityChangeRecord chgRec = vector.elementAt( idx );

                    // Records stamped before furthestBack are skipped.
                    if ( chgRec.getSynchIndexStamp() >= furthestBack )
                    {
                        file.writeStartToken( "EntityChangeRecord" );
                        chgRec.writeAttributesXML( file );
                            file.writeStartToken( "Value" );

                            // Record type 0 writes the named field's current value as an
                            // attribute. An attribute id outside these six leaves Value empty.
                            if ( chgRec.getRecordType() == 0 )
                            {
                                if ( chgRec.getAttributeId().equals( "m_name" ) )
                                    file.writeAttribute( "m_name", m_name );
                                else if ( chgRec.getAttributeId().equals( "m_memberId" ) )
                                    file.writeAttribute( "m_memberId", m_memberId );
                                else if ( chgRec.getAttributeId().equals( "m_purebredManagerClass" ) )
                                    file.writeAttribute( "m_purebredManagerClass", m_purebredManagerClass );
                                else if ( chgRec.getAttributeId().equals( "m_weaningPeriod" ) )
                                    file.writeAttribute( "m_weaningPeriod", m_weaningPeriod );
                                else if ( chgRec.getAttributeId().equals( "m_yearlingPeriod" ) )
                                    file.writeAttribute( "m_yearlingPeriod", m_yearlingPeriod );
                                else if ( chgRec.getAttributeId().equals( "m_gestationPeriod" ) )
                                    file.writeAttribute( "m_gestationPeriod", m_gestationPeriod );
                            }
                            else if ( chgRec.getAttributeId().equals( "m_notes" ) )
                            {
                                // Delete records, and notes no longer present, leave the Value
                                // element empty. The receiver needs only the id and action from
                                // the record attributes.
                                if ( ((ListElementChangeRecord)chgRec).getListChangeType() != ListElementChangeRecord.LIST_CHANGE_TYPE_DELETE )
                                {
                                JournalEntry note = getNoteById( ((ListElementChangeRecord)chgRec).getUniqueId() );

                                if ( note != null )
                                    note.writeXML( file );
                                }
                            }

                            file.writeEndToken( "Value" );
                        file.writeEndToken( "EntityChangeRecord" );
                    }
                }
            file.writeEndToken( "SheepBreed" );
        }
        catch ( Throwable exc )
        {
            RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
            return false;
        }
            
        
        return true;
    }
    
    /**
     * Linear search by unique id. Returns the first match, or null when no note has that id.
     */
    public JournalEntry getNoteById( String uniqueId )
    {
        for ( int idx = 0; idx < m_notes.length; idx++ )
        {
            if ( m_notes[ idx ].getUniqueId().equals( uniqueId ) )
                return m_notes[ idx ];
        }    
        return null;
    }
    
    /**
     * Notes are copied through cloneEntry and the history through cloneChangeHistory. The cached
     * manager instance is not copied, so the clone loads its own on first use.
     */
    @Override
    public Entity cloneEntity()
    {
        Breed clone = new Breed();
        clone.m_uniqueId = m_uniqueId;
        clone.m_referenceCount = m_referenceCount;
        clone.m_name = m_name;
        clone.m_memberId = m_memberId;
        
        clone.m_notes = new JournalEntry[ m_notes.length ];
        for ( int idx = 0; idx < m_notes.length; idx++ )
            clone.m_notes[ idx ] = (JournalEntry)m_notes[ idx ].cloneEntry();
        
        clone.m_isDirty = m_isDirty;
        clone.m_timeStamp = m_timeStamp;
        clone.m_entityTypeManager = m_entityTypeManager;
        
        clone.m_purebredManagerClass = m_purebredManagerClass;
        clone.m_yearlingPeriod = m_yearlingPeriod;
        clone.m_weaningPeriod = m_weaningPeriod;
        clone.m_gestationPeriod = m_gestationPeriod;
        clone.m_changeHistory = m_changeHistory.cloneChangeHistory();
        
        return clone;
    }
    
    public String getPurebredManagerClassName()
    {
        return m_purebredManagerClass;
    }
    
    /**
     * The name is stored as given, without trimming. Clearing the cached manager makes the next
     * getPurebredManager load the new class.
     */
    public void setPurebredManagerClassName( String purebredManagerClass )
    {
        if ( m_purebredManagerClass.equals( purebredManagerClass ) )
            return;
        
        m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_purebredManagerClass" ) );
        m_purebredManagerClass = purebredManagerClass;
        m_isDirty = true;
        m_purebredManager = null;
    }

    /**
     * Loads the class lazily through Breed's own class loader, without initializing it, and
     * creates one instance that is cached in m_purebredManager. A class that does not implement
     * PurebredManager falls back to a cached DefaultPurebredManager. Any other failure becomes
     * RanchManagerSystemException 1008, for example a missing class or one that cannot be
     * instantiated without arguments.
     */
    public PurebredManager getPurebredManager()
    {
        try
        {
            if ( m_purebredManager == null )
            {
                Class<?> managerClass = Class.forName( m_purebredManagerClass, false, Breed.class.getClassLoader() );
                if ( ! PurebredManager.class.isAssignableFrom( managerClass ) )
                    throw new ClassCastException( m_purebredManagerClass );
                m_purebredManager = (PurebredManager)managerClass.newInstance();
            }

             return m_purebredManager;              
        }
        catch ( ClassCastException exc )
        {
            m_purebredManager = new DefaultPurebredManager();
            return m_purebredManager;
        }
        catch ( Throwable exc )
        {
            throw new RanchManagerSystemException( 1008, "Failed to load class: " + m_purebredManagerClass );
        }        
    }
 
    /**
     * The argument must be a Breed_v4, or the cast throws. Its notes array is shared rather than
     * copied. The history starts empty, so nothing copied here is recorded as a change.
     */
    @Override
    public void convertFromPrevious( ParentEntity prevEntity )
    {
        Breed_v4 oldEntity = (Breed_v4)prevEntity;
        
        m_uniqueId = oldEntity.getUniqueId();
        m_referenceCount = oldEntity.getCount();
        m_name = oldEntity.getName();
        m_memberId = oldEntity.getMemberId();
        m_notes = oldEntity.m_notes;
        m_purebredManagerClass = oldEntity.m_purebredManagerClass;
        m_yearlingPeriod = oldEntity.getYearlingPeriod();
        m_weaningPeriod = oldEntity.getWeaningPeriod();
        m_gestationPeriod = oldEntity.getGestationPeriod();
        m_changeHistory = new ChangeHistory();   
    }
    
    /**
     * Always returns false, since a breed holds no references to other entities to replace.
     */
    @Override
    public boolean removeReferences( String categoryId, String oldChildId, String newChildId )
    {
        return false;
    }
    
    /**
     * This method and the next two go through getPurebredManager, so they can throw
     * RanchManagerSystemException when the class cannot be loaded.
     */
    @Override
    public PurebredEditorPage createEditorPage()
    {
        return getPurebredManager().createEditorPage();
    }
    @Override
    public ReportSegment[] createReportSegments( SheepAnimal animal )
    {
        return getPurebredManager().createReportSegments( animal );
    }
    @Override
    public PurebredData createPurebredData()
    {
        return getPurebredManager().createPurebredData();
    }
  
    /**
     * Empty, as a breed references no other entities whose counts would need adjusting. The same
     * holds for incrementReferencedEntities below.
     */
    @Override
    public void decrementReferencedEntities()
    {
    }

    @Override
    public void incrementReferencedEntities()
    {
    }
    /**
     * Marked dirty so the emptied history gets saved.
     */
    @Override
    public void clearChangeHistory()
    {
        m_changeHistory.clearChanges();
        m_isDirty = true;
    }
    
    @Override
    public int getChangeCount( long furthestBackStamp, String deviceId )
    {
        return m_changeHistory.getChangeCount( furthestBackStamp, deviceId );
    }

    /**
     * Compares the year and month of each note's date directly with the arguments. Callers must
     * therefore use the same numbering that getDate's getYear and getMonth return.
     */
    @Override
    public void addCalendarEventsForMonth( TransientEventHolder holder, int year, int month )
    {
        for ( int idx = 0; idx < m_notes.length; idx++ )
        {
            if ( m_notes[ idx ].getDate().getYear() == year && m_notes[ idx ].getDate().getMonth() == month )
                holder.add( new NoteCalendarEvent( this, m_notes[ idx ] ) );
        }    
    }
    
    //--------------------------------------------------------------------------
    // Member data
    //--------------------------------------------------------------------------

    private String              m_uniqueId = "-1";
    /**
     * Saved and cloned, but getCount reads the data model's category instead of this field.
     */
    private int                 m_referenceCount = 0;
    private String              m_name = "";
    private String              m_memberId = "";
    /**
     * Starts empty, so a new breed has no notes and code that loops over notes does not need a
     * null check.
     */
    private JournalEntry        m_notes[] = new JournalEntry[ 0 ];
    /**
     * Package-private and defaults to the default manager's class name, so getPurebredManager
     * works for a breed that was never configured.
     */
    String                      m_purebredManagerClass = "com.renriRo.ranchManager.ui.sheep.purebred.DefaultPurebredManager";
    /**
     * Default yearling and weaning periods for a new breed. Values loaded by readObject, readXML
     * or the merge replace them.
     */
    private int                 m_yearlingPeriod = 120;
    private int                 m_weaningPeriod = 60;
    private int                 m_gestationPeriod = DEFAULT_GESTATION_PERIOD;
    /**
     * Package-private. readObject and convertFromPrevious replace it, and cloneEntity copies it.
     */
    ChangeHistory               m_changeHistory = new ChangeHistory();
                       
    /**
     * A newly constructed breed starts dirty. readObject and writeObject clear the flag.
     */
    private boolean             m_isDirty = true;
    private long                m_timeStamp = 0;
    private BreedEntityTypeManager m_entityTypeManager = null;
    /**
     * Cached manager built by getPurebredManager. It is reset only by setPurebredManagerClassName.
     */
    private PurebredManager     m_purebredManager = null;
}
