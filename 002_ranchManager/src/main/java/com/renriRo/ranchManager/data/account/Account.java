/*
 * Keeps a named income or expense account and its sorted list of entries, tracks how many other
 * objects reference it, and keeps a change history used to sync edits between devices. Setters and
 * entry add/remove calls mark the account dirty and push change records. writeObject and
 * readObject store the same fields in the same order, and writeXML/readXML do the same in XML.
 * writeChangesXML sends the changes made after a sync stamp along with current values.
 * processChangesXML applies incoming changes, using merge decisions from the change history to
 * send conflict messages.
 */
package com.renriRo.ranchManager.data.account;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.ChangeHistoryMergeDecision;
import com.renriRo.ranchManager.data.model.DataModel;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ElementChangeRecord;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityChangeRecord;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ListElementChangeRecord;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class Account implements ParentEntity {

	public Object getAttributeValue( int columnID , int currentYear ) {
		return( null );
	}

	/**
	 * Only TYPE_INCOME gets the "(Income)" suffix; any other type value, not just TYPE_EXPENSE, is
	 * labelled "(Expense)".
	 */
	public String getUniqueDisplayName() {
		if ( m_accountType == TYPE_INCOME ) {
			return( getDisplayName() + " (Income)" );
		} else {
			return( getDisplayName() + " (Expense)" );
		}
	}

	/**
	 * Raises the reference counts of both the entry's target and owner before inserting, so
	 * removeEntry or decrementReferencedEntities must later lower both. No change record is pushed
	 * here; writeObject records the addition once the entry is saved with its "-1" id.
	 */
	public void addEntry( AccountEntry entry ) {
		entry.getTransTarget().incrementCount();
		entry.getTransOwner().incrementCount();
		m_accountEntries.addSortedElement( entry );	
		m_isDirty = true;
	}

	/**
	 * Count decrements are each wrapped so a missing target or owner cannot stop the removal. A
	 * removal record is pushed only when the list actually shrank, so removing an entry that is
	 * not held adds no history but still marks the account dirty.
	 */
	public void removeEntry( AccountEntry entry ) {
		try { entry.getTransTarget().decrementCount(); } catch( Throwable exc ) {}
		try { entry.getTransOwner().decrementCount(); } catch( Throwable exc ) {}
		
		int startCount=m_accountEntries.size();
		m_accountEntries.remove( entry );
		if ( ( m_accountEntries.size() < startCount )  ) {
			String objDesc = "";
			Owner transTarget = entry.getTransTarget();
			String transTargetName = "Unknown";
			if ( transTarget != null ) {
				transTargetName = transTarget.getDisplayName();
			}
			if ( getAccountType() == TYPE_EXPENSE ) {
				objDesc = "Expense from " + entry.getTransDate() + " under " + m_name + " paid to " + transTargetName;
			} else {
				objDesc = "Income from " + entry.getTransDate() + " under " + m_name + " recieved from " + transTargetName;
			}
			// list change type 2: element removed
			m_changeHistory.pushChange( new ListElementChangeRecord( m_uniqueId, "m_accountEntries", entry.getUniqueId() , 2 , objDesc ) );
		}
		m_isDirty = true;
	}

	public int getAccountType() {
		return m_accountType;
	}

	/**
	 * Setting the current value again returns early, so no change record is pushed and the dirty
	 * flag stays as it was.
	 */
	public void setAccountType( int value ) {
		if ( m_accountType == value ) {
			return;
		}
		// The record holds only the attribute name; writeChangesXML reads the live m_accountType
		// when it sends the change.
		m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_accountType" ) );
		m_isDirty = true;
		m_accountType = value;
	}

	public EntityTypeManager getEntityTypeManager() {
		return m_entityTypeManager;
	}

	public void setEntityTypeManager( EntityTypeManager entityTypeManager ) {
		this.m_entityTypeManager = (AccountEntityTypeManager)entityTypeManager;
	}

	public void validateEntityInternal() throws EntityValidationException {

	}

	public boolean isDirty() {
		return m_isDirty;
	}

	public long getTimeStamp() {
		return m_timeStamp;
	}

	/**
	 * Changes the id directly without a change record, unlike the other setters.
	 */
	public void setUniqueId( String value ) {
		m_uniqueId = value;	
		m_isDirty = true;
	}

	public String getUniqueId() {
		return m_uniqueId;
	}

	/**
	 * Reference counts are kept by the "AccountCategory" data category keyed by this id, not in
	 * m_referenceCount, so the id must be set before counting.
	 */
	public void incrementCount() {
		RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).incrementEntityRefCount( m_uniqueId );	
	}
	public void decrementCount() {
		RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).decrementEntityRefCount( m_uniqueId );
	}

	/**
	 * The category's count is narrowed to int.
	 */
	public int getCount() {
		return (int) RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" ).getEntityRefCount( m_uniqueId );	
	}

	public String getName() {
		return m_name;
	}

	/**
	 * The name is stored trimmed, and the comparison uses the trimmed form, so " Feed " over
	 * "Feed" changes nothing; a null name throws.
	 */
	public void setName( String name ) {	
		if ( m_name.equals( name.trim() ) ) {
			return;
		}
		m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_name" ) );
		m_isDirty = true;
		m_name = name.trim();
	}

	/**
	 * Pushes a name change record without changing the name.
	 */
	public void pushDisplayNameChangeRecord() {
		m_changeHistory.pushChange( new ElementChangeRecord( m_uniqueId, "m_name" ) );
		m_isDirty = true;
	}
	
	public String getDisplayName() {
		return m_name;
	}

	public int getEntryCount() {
		return m_accountEntries.size();		
	}
	
	/**
	 * Appends to entries those entries owned by owner whose dates fall between startDate and
	 * endDate, both ends included. This works only if m_accountEntries holds entries in ascending
	 * date order, which both the stride search and the early break rely on.
	 */
	public void addEntriesBetweenDates( Vector entries , Owner owner , Date startDate , Date endDate ) {
		int narrowedIndex = 0;
		//Step through the sorted entries in strides of 10 to find a starting point near the start date instead of scanning from the beginning
		for ( int idx=0; idx < m_accountEntries.size(); idx+=10 ) {
			AccountEntry currentEntry = (AccountEntry)m_accountEntries.get( idx );
			narrowedIndex = idx;
			// Example with 25 entries where the first one on or after startDate is at index 14:
			// idx 0 and 10 are earlier, idx 20 is not, so narrowedIndex becomes 10. If no stride
			// hits, narrowedIndex stays at the last stride visited, such as 20.
			if ( currentEntry.getTransDate().isOnOrAfter( startDate ) ) {
				narrowedIndex -= 10;
				break;
			} else {
				continue;
			} 
		}
		// A hit at idx 0 gives -10, which is clamped back to the first entry.
		if ( narrowedIndex < 0 ) {
			narrowedIndex = 0;
		}
		
		for ( int idx=narrowedIndex; idx < m_accountEntries.size(); idx++ ) {
			AccountEntry currentEntry = (AccountEntry)m_accountEntries.get( idx );
			if ( currentEntry.getTransDate().isOnOrAfter( startDate ) ) {	
				if ( currentEntry.getTransDate().isOnOrBefore( endDate ) ) {
					if ( currentEntry.getTransOwnerId().equals( owner.getUniqueId() ) ) {
						entries.add( currentEntry );					
					}
				} else {
					// Because dates only increase, the first entry past endDate ends the scan.
					break;
				} 
			} else {
				continue;
			} 
		}
	}
	
	public void addCalendarEventsForMonth( TransientEventHolder holder , int year , int month ) {}
	
	/**
	 * Reads fields in the exact order writeObject writes them: id, reference count, name, entry
	 * count as a long, then for each entry its class name and data, then account type, then change
	 * history.
	 */
	public void readObject( DataStream file ) throws IOException {
		try {
			m_uniqueId = file.readUTF();
			m_referenceCount = file.readInt();
			m_name = file.readUTF();
			m_name = m_name.trim();
			long entryCount = file.readLong();
			for ( int idx=0; idx < entryCount; idx++ ) {
				String className = file.readUTF();
				// Each entry is created from its stored class name, so a class that cannot be
				// loaded or cast aborts the whole read with system error 1002.
				AccountEntry entry = (AccountEntry)(Class.forName( className ).newInstance());
				// The entry is linked to this account before its own data is read.
				entry.setAccount( this );	
				entry.readObject( file );
				m_accountEntries.addSortedElement( entry );
				// While the full model is being read, WORKING_HASH collects every entry id seen
				// under "SCAT_ACCOUNT_ENTRIES" across all accounts. An id seen a second time is
				// replaced with a fresh sub-category id, and the data model is flagged for
				// in-place updates.
				if ( DataModel.READING_MODEL ) {
					if ( ((Hashtable)DataModel.WORKING_HASH.get( "SCAT_ACCOUNT_ENTRIES" )) == null ) {
						DataModel.WORKING_HASH.put( "SCAT_ACCOUNT_ENTRIES" , new Hashtable() );
					}
					if ( ((Hashtable)DataModel.WORKING_HASH.get( "SCAT_ACCOUNT_ENTRIES" )).get( entry.getUniqueId() ) == null ) {
						((Hashtable)DataModel.WORKING_HASH.get( "SCAT_ACCOUNT_ENTRIES" )).put( entry.getUniqueId()  , "true" );
					} else {
						entry.setUniqueId( RanchManagerDataModel.getInstance().getNextSubCategoryId( "SCAT_ACCOUNT_ENTRIES" ) );
						m_isDirty = true;
						DataModel.INPLACE_UPDATES = true;
						// The exception is thrown and caught so the log gets a stack trace for the
						// duplicate.
						try { throw new Exception(); } catch( Throwable exc ) {
							LogService.error( this , exc , "DUPLICATE ID FOUND!" );
						}
					}
				}
			}
			m_accountType = file.readInt();
			// Any history built before the read is discarded and replaced by the stored one.
			m_changeHistory = new ChangeHistory();
			m_changeHistory.readObject( file );
			m_isDirty = false;
		} catch( Throwable exc ) {
			LogService.error( this , exc , "Error loading AccountEntry class (root cause)..." );
			throw new RanchManagerSystemException( 1002 , "Error loading AccountEntry Class" );
		}
	}

	/**
	 * The layout must match readObject. Change records for entries are pushed during this loop,
	 * before m_changeHistory is written at the end, so they are saved in the same pass.
	 */
	public void writeObject( DataStream file ) throws IOException {
		file.writeUTF( m_uniqueId );
		file.writeInt( m_referenceCount );
		file.writeUTF( m_name );
		file.writeLong( (long) m_accountEntries.size() );
		for ( int idx=0; idx < m_accountEntries.size(); idx++ ) {
			AccountEntry entry = ( AccountEntry ) m_accountEntries.get( idx );
			String objDesc = "";
			Owner transTarget = entry.getTransTarget();
			String transTargetName = "Unknown";
			if ( transTarget != null ) {
				transTargetName = transTarget.getDisplayName();
			}
			// The description mirrors the one removeEntry builds, so records for the same entry
			// read alike.
			if ( getAccountType() == TYPE_EXPENSE ) {
				objDesc = "Expense from " + entry.getTransDate() + " under " + m_name + " paid to " + transTargetName;
			} else {
				objDesc = "Income from " + entry.getTransDate() + " under " + m_name + " recieved from " + transTargetName;
			}
			boolean insertChangeHist = false;
			// An id of "-1" marks an entry not yet saved; for these the added record waits until
			// after entry.writeObject. Dirty saved entries get an update record instead, and clean
			// ones get none.
			if ( entry.getUniqueId().equals( "-1" ) ) {
				insertChangeHist = true;
			} else if ( entry.isDirty() ) {
				// list change type 1: element updated
				m_changeHistory.pushChange( new ListElementChangeRecord( m_uniqueId, "m_accountEntries", entry.getUniqueId() , 1 , objDesc ) );
			}
			file.writeUTF( entry.getClass().getName() );
			entry.writeObject( file );
			if ( insertChangeHist ) {
				// list change type 0: element added (the id is assigned while writing)
				m_changeHistory.pushChange( new ListElementChangeRecord( m_uniqueId, "m_accountEntries", entry.getUniqueId() , 0 , objDesc ) );
			}
		}
		file.writeInt( m_accountType );
		m_changeHistory.writeObject( file );
		m_isDirty = false;
	}

	/**
	 * Attribute names match the field names, and readXML reads them back by the same names.
	 */
	public void writeXML( RMXMLFile file ) throws IOException {
		file.writeStartToken( "Account" );
		file.writeAttrStart();	
		file.writeAttribute( "m_uniqueId" , m_uniqueId );
		file.writeAttribute( "m_referenceCount" , "" + m_referenceCount );
		file.writeAttribute( "m_name" , m_name );
		file.writeAttribute( "m_accountType" , "" + m_accountType );
		file.writeAttrEnd();
		file.writeList( "m_accountEntries" , m_accountEntries );
		file.writeEndToken( "Account" );
	}

	/**
	 * Entries are read in the order given by the list count, linked to this account, and inserted
	 * in sorted position. The trailing readThrough then consumes input up to the closing "Account"
	 * token.
	 */
	public void readXML( RMXMLFile file ) throws IOException {
		String attributes = file.readAttributes();
		m_uniqueId = RMXMLFile.getIDAttribute( attributes , "m_uniqueId" );
		m_referenceCount = RMXMLFile.getIntAttribute( attributes , "m_referenceCount" );
		m_name = RMXMLFile.getStringAttribute( attributes , "m_name" );
		m_accountType = RMXMLFile.getIntAttribute( attributes , "m_accountType" );
		int count = file.readThroughListCount();
		for ( int idx=0; idx < count; idx++ ) {
			AccountEntry entry = new AccountEntry();
			entry.readXML( file );
			entry.setAccount( this );
			m_accountEntries.addSortedElement( entry );
		}
		file.readThrough( "Account" );	
	}

	public void readXML( String data ) {

	}

	/**
	 * Only references to owners are handled; other categories return false. An entry whose owner
	 * matches entityId is switched to replacementId, and that owner is marked managed and saved
	 * through the owner category. A matching target is switched separately, so one entry may
	 * change in both roles. Returns true if any entry changed.
	 */
	public boolean removeReferences( String sourceCategoryId , String entityId , String replacementId ) throws EntityValidationException  {
		Vector results = new Vector( 5 , 3 );
		boolean changes = false;
		if ( sourceCategoryId.equals( "OwnerCategory" ) ) {
			for ( int idx1=0; idx1 < m_accountEntries.size(); idx1++ ) {
				AccountEntry entry = (AccountEntry) m_accountEntries.elementAt( idx1 );
				if ( entry.getTransOwnerId().equals( entityId ) ) {
					entry.setTransOwner( replacementId );
					Owner replacementOwner = entry.getTransOwner();
					if ( ! replacementOwner.isManaged() ) {
						replacementOwner.setManaged( true );
						RanchManagerDataModel.getInstance().retrieveDataCategory( "OwnerCategory" ).updateEntity( replacementOwner );
					}
					changes = true;
				}
				if ( entry.getTransTargetId().equals( entityId ) ) {
					entry.setTransTarget( replacementId );
					changes = true;
				}			
			}
		}
		return changes;
	}


	/**
	 * Reads m_changeCount change records and applies each in turn; the account is marked dirty up
	 * front. Any failure shows an error dialog and returns false, possibly after some changes were
	 * already applied.
	 */
	public boolean processChangesXML( RMXMLFile file , String incomingDevice , String incomingObjectId ) throws IOException {
		try {
			m_isDirty = true;
			int recordType,listChangeType,changeCount;
			long synchIndexStamp;
			String attributeId,value,uniqueId,objectDesc;
			String attributes;
			ChangeHistoryMergeDecision decision;
			AccountEntry record;
			attributes = file.readAttributes();
			changeCount = RMXMLFile.getIntAttribute( attributes , "m_changeCount" );
			for ( int idx=0; idx < changeCount; idx++ ) {
				file.readToNext( "EntityChangeRecord" );	
				attributes = file.readAttributes();
				recordType = RMXMLFile.getIntAttribute( attributes , "m_recordType" );
				synchIndexStamp = RMXMLFile.getLongAttribute( attributes , "m_synchIndexStamp" );
				attributeId = RMXMLFile.getStringAttribute( attributes , "m_attributeId" );
				// record type 0: single attribute change, otherwise a list element change
				if ( recordType == 0 ) { 
					// Decision code 1 marks a clash with a local change. The incoming value is
					// still applied. Code 1 only adds an overwrite message when the local value
					// differs, and it retags the local change record with the incoming device.
					decision = m_changeHistory.getElementMergeDecision( synchIndexStamp , m_uniqueId , attributeId );
					value = file.readThrough( "Value" );	
					// On the master, the applied change is also kept in this account's history,
					// tagged with the sending device.
					if ( RanchManagerDataModel.getInstance().getIsMaster() ) {
						ElementChangeRecord cr = new ElementChangeRecord( m_uniqueId , attributeId );
						cr.setDeviceId( incomingDevice );
						m_changeHistory.pushChange( cr );
					}
					if ( attributeId.equals( "m_accountType" ) ) {
						int newValue = RMXMLFile.getIntAttribute( value , "m_accountType" );
						if ( decision.decisionCode == 1 && m_accountType != newValue ) {
							RanchManagerDataModel.sendAttributeOverwriteMessage( getUniqueDisplayName() + " from " + incomingObjectId , "Account Type" , incomingDevice , decision.impactedDeviceId );
						}
						m_accountType = newValue;
					} else if ( attributeId.equals( "m_name" ) ) {
						String newValue = RMXMLFile.getStringAttribute( value , "m_name" ).trim();
						if ( decision.decisionCode == 1 && ! m_name.equals( newValue ) ) {
							RanchManagerDataModel.sendAttributeOverwriteMessage( getUniqueDisplayName() + " from " + incomingObjectId, "Name" , incomingDevice , decision.impactedDeviceId );
						}
						m_name = newValue;
					}
					if ( decision.decisionCode == 1 ) {
						decision.localChangeRecord.setDeviceId( incomingDevice );
					}
				} else {
					// The record's m_uniqueId attribute names the entry being changed, not this
					// account.
					listChangeType = RMXMLFile.getIntAttribute( attributes , "m_listChangeType" );
					uniqueId = RMXMLFile.getIDAttribute( attributes , "m_uniqueId" );
					objectDesc = RMXMLFile.getStringAttribute( attributes , "m_objectDesc" );
					value = file.readThrough( "Value" );
					if ( attributeId.equals( "m_accountEntries" ) ) {
						record = (AccountEntry)getAccountEntryById( uniqueId );
						decision = m_changeHistory.getListElementMergeDecision( synchIndexStamp , m_uniqueId , attributeId , uniqueId , listChangeType );
						// List changes are applied only for decision codes 0 and 1; any other code
						// skips the record, though its XML is still read through.
						if ( decision.decisionCode == 0 || decision.decisionCode == 1 ) {
							if ( listChangeType == 2 ) {
								
								//Rebuild the list without the removed entry: every element after it is shifted down by one position
								SortedVector newRecords = new SortedVector( Math.max( m_accountEntries.size() - 1 , 0 ) );
								boolean found = false;
								// Example, removing B from [A, B, C]: idx1 0 copies A; idx1 1
								// matches B, so C is copied instead, giving [A, C]. Removing C: A
								// and B are copied, and C is caught by the last-element check
								// below.
								for ( int idx1=0; idx1 < m_accountEntries.size() - 1; idx1++ ) {
									if ( ((AccountEntry)m_accountEntries.elementAt( idx1 )).getUniqueId().equals( uniqueId ) ) {
										found = true;										
										newRecords.add( (AccountEntry)m_accountEntries.elementAt( idx1 + 1 ) );	
									} else {
										if ( found ) {
											newRecords.add( (AccountEntry)m_accountEntries.elementAt( idx1 + 1 ) ); 
										} else { 
											newRecords.add( (AccountEntry)m_accountEntries.elementAt( idx1 ) ); 
										}
									}
								}
								
								//A list with a single element is never visited by the loop above, so its ID is checked separately
								if ( m_accountEntries.size() == 1 && ((AccountEntry)m_accountEntries.elementAt( 0 )).getUniqueId().equals( uniqueId ) ) {
									found = true;	
								}
								//The last element is never visited by the loop above, so its ID is checked separately
								if ( m_accountEntries.size() > 1 && ((AccountEntry)m_accountEntries.elementAt( m_accountEntries.size() - 1 )).getUniqueId().equals( uniqueId ) ) {
									found = true;	
								}
								
								//Only replace the element list with the new list if it was changed
								if ( found ) {
									// The rebuilt list replaces the old one only when the id was
									// found; an unknown id leaves the list unchanged and pushes no
									// record.
									m_accountEntries = newRecords;
									if ( decision.decisionCode == 1 ) {
										RanchManagerDataModel.sendEntityDeleteOverwriteMessage(  objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module" , incomingDevice , decision.impactedDeviceId );
										decision.localChangeRecord.setDeviceId( incomingDevice );
									}
									if ( RanchManagerDataModel.getInstance().getIsMaster() ) {
										ListElementChangeRecord cr = new ListElementChangeRecord( m_uniqueId , "m_accountEntries" , uniqueId , 2 , objectDesc );
										cr.setDeviceId( incomingDevice );
										m_changeHistory.pushChange( cr );
									}
								}
							} else if ( record == null ) {
								//Unknown entry: an empty value carries nothing to add, otherwise the entry is added
								if ( value.equals( "<Value></Value>" ) ) {	
									//Nothing to add
								} else {
									AccountEntry newRecord = new AccountEntry();
									// The entry is built from the incoming XML and inserted in
									// sorted position; the master records it as an addition under
									// the id it read.
									newRecord.readXML( value );	
									m_accountEntries.addSortedElement( newRecord );
									if ( decision.decisionCode == 1 ) {
										RanchManagerDataModel.sendEntityInsertConflictMessage( objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module" , incomingDevice , decision.impactedDeviceId );
										decision.localChangeRecord.setDeviceId( incomingDevice );
									}
									if ( RanchManagerDataModel.getInstance().getIsMaster() ) {
										ListElementChangeRecord cr = new ListElementChangeRecord( m_uniqueId , "m_accountEntries" , newRecord.getUniqueId() , 0 , objectDesc );
										cr.setDeviceId( incomingDevice );
										m_changeHistory.pushChange( cr );
									}
								}
							} else {
								// An existing entry is overwritten in place from the incoming XML.
								record.readXML( value );
								if ( decision.decisionCode == 1 ) {
									RanchManagerDataModel.sendEntityUpdateConflictMessage( objectDesc + " within " + getUniqueDisplayName() + " in the" + incomingObjectId + " Module" , incomingDevice , decision.impactedDeviceId );
									decision.localChangeRecord.setDeviceId( incomingDevice );
								}
								if ( RanchManagerDataModel.getInstance().getIsMaster() ) {
									ListElementChangeRecord cr = new ListElementChangeRecord( m_uniqueId , "m_accountEntries" , record.getUniqueId() , 1 , objectDesc );
									cr.setDeviceId( incomingDevice );
									m_changeHistory.pushChange( cr );
								}
							}
						}
					}
				}
				file.readThrough( "EntityChangeRecord" );
			}
			file.readThrough( "Account" );
			return true;
		} catch( Throwable exc ) {
			RanchManagerErrorDialog.displayError( LogService.error( this , exc , exc.getMessage() ) );
			return false; 
		}
	}


	/**
	 * Writes the change records returned for synchStamp and targetDevice, together with the
	 * current value for each. An attribute change writes the live field, not the value at the time
	 * of the change. Any failure shows an error dialog and returns false.
	 */
	public boolean writeChangesXML( RMXMLFile file , long synchStamp , String targetDevice ) throws IOException {
		try {
			Vector changes = m_changeHistory.getChanges( synchStamp , targetDevice );
			file.writeStartToken( "Account" );
			file.writeAttrStart();
			file.writeAttribute( "m_changeCount" , changes.size() );
			file.writeAttrEnd();
			EntityChangeRecord changeRecord;
			AccountEntry record;
			for ( int idx=0; idx < changes.size(); idx++ ) {
				changeRecord = (EntityChangeRecord) changes.elementAt( idx );
				// Only records stamped at or after synchStamp are written in full.
				if ( changeRecord.getSynchIndexStamp() >= synchStamp ) {
					file.writeStartToken( "EntityChangeRecord" );
					changeRecord.writeAttributesXML( file );
					file.writeStartToken( "Value" );
					if ( changeRecord.getRecordType() == 0 ) {
						if ( changeRecord.getAttributeId().equals( "m_accountType" ) ) {
							file.writeAttribute( "m_accountType" , m_accountType ); 
						} else if ( changeRecord.getAttributeId().equals( "m_name" ) ) {
							file.writeAttribute( "m_name" , m_name ); 
						}
					} else {
						if ( changeRecord.getAttributeId().equals( "m_accountEntries" ) ) {
							if ( ((ListElementChangeRecord)changeRecord).getListChangeType() == 2 ) {
								//No value is written for a removed entry
							} else {
								// An added or updated entry that no longer exists is sent with an
								// empty Value, which processChangesXML treats as nothing to add.
								record =  (AccountEntry) getAccountEntryById( ((ListElementChangeRecord)changeRecord).getUniqueId() );
								if ( record != null ) {
									record.writeXML( file );
								}
							}
						}
					}
					file.writeEndToken( "Value" );
					file.writeEndToken( "EntityChangeRecord" );
				}
			}
			file.writeEndToken( "Account" );		
			return true;
		} catch( Throwable exc ) {
			RanchManagerErrorDialog.displayError( LogService.error( this , exc , exc.getMessage() ) );
			return false; 
		}
	}

	/**
	 * Linear search by entry id; returns null when no entry matches.
	 */
	public AccountEntry getAccountEntryById( String uniqueId ) {
		for ( int idx=0; idx < m_accountEntries.size(); idx++ ) {
			if ( ((AccountEntry)m_accountEntries.elementAt( idx )).getUniqueId().equals( uniqueId ) ) {
				return (AccountEntry) m_accountEntries.elementAt( idx );
			}
		}
		return null;
	}

	/**
	 * Entries and change history are copied through their own clone methods. The dirty flag,
	 * timestamp and type manager are not copied, so the clone keeps the defaults: dirty true,
	 * timestamp 0 and no manager.
	 */
	public Entity cloneEntity() {

		Account clone = new Account();
		clone.m_uniqueId = this.m_uniqueId;
		clone.m_referenceCount = this.m_referenceCount;
		clone.m_name = this.m_name;
		clone.m_accountType = this.m_accountType;
		for ( int idx=0; idx < m_accountEntries.size(); idx++ ) {
			clone.m_accountEntries.addSortedElement( ((AccountEntry)m_accountEntries.get( idx )).cloneAccountEntry() );
		}
		clone.m_changeHistory = this.m_changeHistory.cloneChangeHistory();


		return clone;
	}

	/**
	 * The given entity is cast to Account_v2, so any other type throws. Its entry list is taken
	 * over as-is rather than copied, and the history starts empty.
	 */
	public void convertFromPrevious( ParentEntity previousVersion ) {
		Account_v2 v2 = (Account_v2)previousVersion;
		// Concatenating with "" turns whatever type the old id field has into a String.
		m_uniqueId = "" + v2.m_uniqueId;
		m_referenceCount = v2.m_referenceCount;
		m_name = v2.m_name;
		m_accountType = v2.m_accountType;	
		m_accountEntries = v2.m_accountEntries;
		//Point each converted entry back to this account
		for ( int idx=0; idx < m_accountEntries.size(); idx++ ) {
			AccountEntry newEntry = (AccountEntry)m_accountEntries.elementAt( idx );
			newEntry.setAccount( this );
		}
		m_changeHistory = new ChangeHistory();
	}

	/**
	 * Undoes the counts raised in addEntry for every entry. Entries that are null or have no
	 * target are skipped, and for the rest the owner is expected to be present.
	 */
	public void decrementReferencedEntities() {
		for ( int idx=0; idx < m_accountEntries.size(); idx++ ) {
			AccountEntry entry = (AccountEntry) m_accountEntries.elementAt( idx );
			if ( entry == null || entry.getTransTarget() == null ) {
				continue;
			}
			entry.getTransTarget().decrementCount();
			entry.getTransOwner().decrementCount();
		}
	}

	/**
	 * Counterpart of decrementReferencedEntities with the same skip rule, restoring the counts for
	 * every entry.
	 */
	public void incrementReferencedEntities() {
		for ( int idx=0; idx < m_accountEntries.size(); idx++ ) {
			AccountEntry entry = (AccountEntry) m_accountEntries.elementAt( idx );
			if ( entry == null || entry.getTransTarget() == null ) {
				continue;
			}
			entry.getTransTarget().incrementCount();
			entry.getTransOwner().incrementCount();
		}
	}	

	/**
	 * Clearing the history marks the account dirty so the emptied history gets saved.
	 */
	public void clearChangeHistory() {
		m_changeHistory.clearChanges();
		m_isDirty = true;
	}

	public int getChangeCount( long synchStamp , String deviceId ) {
		return m_changeHistory.getChangeCount( synchStamp , deviceId );
	}




	/**
	 * Type codes are stored as plain ints in binary and XML form, and any value other than
	 * TYPE_INCOME is treated as an expense.
	 */
	public static final int TYPE_INCOME = 0;
	public static final int TYPE_EXPENSE = 1;

	/**
	 * The default id "-1" is what writeObject treats as an unsaved id for entries.
	 */
	private String m_uniqueId = "-1";
	/**
	 * Written and read with the account, but incrementCount and decrementCount use the category's
	 * count and do not touch this field.
	 */
	private int m_referenceCount = 0;
	private String m_name = "";
	/**
	 * Entries are inserted with addSortedElement to keep them ordered. The date-range scan in
	 * addEntriesBetweenDates depends on that order.
	 */
	private SortedVector m_accountEntries = new SortedVector();
	private int m_accountType = TYPE_EXPENSE;
	protected ChangeHistory m_changeHistory = new ChangeHistory();
	private boolean m_isDirty = true;
	private long m_timeStamp = 0;
	private AccountEntityTypeManager m_entityTypeManager = null;
}
