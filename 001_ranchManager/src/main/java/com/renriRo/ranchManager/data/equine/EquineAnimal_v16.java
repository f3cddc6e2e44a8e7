/*
 * Reads, writes and upgrades one stored layout of an equine animal record. readObject pulls the
 * fields from a DataStream in a fixed order, and writeObject pushes them back in the same order,
 * so the two methods must change together. convertFromPrevious fills the same fields from an
 * EquineAnimal_v15 instance. The purebred data and each animal event are built by reflection from
 * class names stored in the stream, with "ranchHand" in those names rewritten to "ranchManager".
 * Most of the AnimalType methods return null, zero or false, or do nothing.
 */
package com.renriRo.ranchManager.data.equine;

import com.renriRo.ranchManager.data.equine.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.equine.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.equine.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// A back version of the EquineAnimal object...
public class EquineAnimal_v16 implements AnimalType {	
	
	// Attribute column IDs...
	public static final int MAX_AGE = 35;
	/**
	 * Column IDs run from 0 to 30 and then resume at 33; no constant here has the value 31 or 32.
	 */
	public static final int CID_DISPLAY_NAME = 0;
	public static final int CID_NAME = 1;
	public static final int CID_HEIGHT = 2;
	public static final int CID_MICROCHIP = 3;
	public static final int CID_OTHER_ID = 4;
	public static final int CID_TATTOO = 5;
	public static final int CID_REGISTRATION_NUMBER = 6;
	public static final int CID_TRACKING_NUMBER = 7;
	public static final int CID_COUNTRY = 8;
	public static final int CID_GENDER = 9;
	public static final int CID_SIRE = 10;
	public static final int CID_DAM = 11;
	public static final int CID_SURROGATE_DAM = 12;
	public static final int CID_BREED = 13;
	public static final int CID_MARKINGS = 14;
	public static final int CID_BIRTH_DATE = 15;
	public static final int CID_BIRTH_WEIGHT = 16;
	public static final int CID_BIRTH_EASE = 17;
	public static final int CID_COLOR = 18;
	public static final int CID_NOTES = 19;
	public static final int CID_FIRST_WEIGHT_DATE = 20;
	public static final int CID_FIRST_WEIGHT = 21;
	public static final int CID_SECOND_WEIGHT_DATE = 22;
	public static final int CID_SECOND_WEIGHT = 23;
	public static final int CID_FIRST_ADJ_WEIGHT = 24;
	public static final int CID_FIRST_ADG = 25;
	public static final int CID_SECOND_ADJ_WEIGHT = 26;
	public static final int CID_SECOND_ADG = 27;
	public static final int CID_OWNER = 28;
	public static final int CID_LETTER_YEAR = 29;
	public static final int CID_CURRENT_LOCATION = 30;
	
	public static final int CID_DUE_DATE = 33;
	public static final int CID_START_DUE_DATE = 34;
	public static final int CID_END_DUE_DATE = 35;
	public static final int CID_SIRE_EXPOSURE = 36;
	public static final int CID_DAMS_AGE = 37;
	public static final int CID_AGE = 38;
	public static final int CID_BREEDER = 39;
	public static final int CID_FRAME_SCORE = 40;
	public static final int CID_PURCHASE_DATE = 41;
	public static final int CID_PURCHASE_PRICE = 42;
	public static final int CID_SALE_DATE = 43;
	public static final int CID_SALE_PRICE = 44;
	public static final int CID_BRAND = 45;
	public static final int CID_PASSPORT = 46;
	public static final int CID_REG_NO_2 = 47;
	public static final int CID_REG_NO_3 = 48;
	public static final int CID_REG_NO_4 = 49;

	// Required stubs...
	public void writeLocationsXML(RMXMLFile xmlFile) throws IOException {
	}
	/**
	 * Leaves every field at its declared default; the id passed to the other constructor is not
	 * stored.
	 */
	public EquineAnimal_v16() {
	}
	@Override
	public void setUniqueId(String id) {
	}
	public EquineAnimal_v16(String id) {
	}
	@Override
	public void appendImageNames(Vector<String> v) {
	}
	@Override
	public void appendMissingImageNames(Vector<String> v) {
	}
	@Override
	public void readObject(DataStream stream) throws IOException {
	      // The purebred data class name comes first in the stream, ahead of the unique id,
	      // because writeObject writes it first; the rename lets names written under the older
	      // package still load.
	      String pureBreadDataClass = stream.readUTF();
	      pureBreadDataClass = pureBreadDataClass.replaceAll("ranchHand", "ranchManager");
			m_uniqueId = stream.readUTF( );
			m_markAnimal = stream.readBoolean( );
			m_displayName = stream.readUTF( );
	      // Trimming happens only on read, so a display name saved with surrounding spaces comes
	      // back without them after a round trip.
	      m_displayName = m_displayName.trim( );			
			m_brisketTag = stream.readUTF( );
			m_tattoo = stream.readUTF( );
			m_markings = stream.readUTF( );
			m_microchip = stream.readUTF( );
			m_name = stream.readUTF( );            
			m_breed = stream.readUTF( );
			// A fresh Date is created and then filled, so the default date from the field
			// initializer is replaced rather than changed in place.
			m_birthDate = new Date( );
			m_birthDate.readObject( stream );
			m_birthWeight  = stream.readUTF( );
			m_status = stream.readInt( );
			// Every array in the stream is prefixed by its int length; a length of 0 yields an
			// empty array, and a negative length makes the array creation throw
			// NegativeArraySizeException.
			int sizeValue = stream.readInt( );
			m_notes = new JournalEntry[ sizeValue ];
			for( int i = 0; i < sizeValue; i++ )
			{
				m_notes[ i ] = new JournalEntry( );
				m_notes[ i ].readObject( stream );
			}
			m_gender = stream.readInt( );
			m_birthEase = stream.readUTF( );
			m_height = stream.readUTF( );
			sizeValue = stream.readInt( );
			m_gestationData = new GestationData[ sizeValue ];
			for( int i = 0; i < sizeValue; i++ )
			{
				m_gestationData[ i ] = new GestationData( );
				m_gestationData[ i ].readObject( stream );
			}
			m_damId = stream.readUTF( );
			m_sireId = stream.readUTF( );
			// The image count is read inline as the array length, so the loop bound is the value
			// just read.
			m_imageFiles = new String[ stream.readInt( ) ];
			for ( int i = 0; i < m_imageFiles.length; i++ )
				m_imageFiles[ i ] = stream.readUTF( );
			m_imageIndex = stream.readInt( );
			// This flag is read here, but the purebred class name it goes with was already read at
			// the very start of the stream.
			m_pureBread = stream.readBoolean( );
			
	      // Instantiate class using reflection...
	      try
	      {
	         // The class needs a public no-argument constructor; any failure, including a missing
	         // class, becomes a RanchManagerSystemException 1002 that carries the name but not the
	         // original exception.
	         m_pureBreadData = ( PurebredData ) Class.forName( pureBreadDataClass ).newInstance( );
	      }
	      catch ( Throwable exc )
	      {
	         throw new RanchManagerSystemException( 1002, "Could not load class: " + pureBreadDataClass );
	      }
			{
			   // Convert from previous version if needed...
		      long currentVersion  = stream.readLong( );
		      // The version reported by a default instance of the named class, used to decide
		      // whether that class can read the stored data as is.
		      long inheritedVersion = m_pureBreadData.getVersion( );			   
		      try
		      {
		         // When the loaded class reports an older version than the stored one, the class
		         // named with an "_v" and the stored version is loaded instead, and it reads its
		         // data after the conversion loop.
		         if ( inheritedVersion < currentVersion )
		         {
		            String currentVersionClass = pureBreadDataClass + "_v" + currentVersion;
		            m_pureBreadData = ( PurebredData ) Class.forName( currentVersionClass ).newInstance( );
		         }
		         
		         // Step through the version classes...
		         while ( m_pureBreadData.getVersion( ) > currentVersion )
		         {
		            // Bump to next version class...
		            PurebredData newTheaData;
		            // Each pass picks a class name from pureBreadDataClass plus "_v" and the
		            // stored version, or the bare name when the next version equals the stored
		            // one, then lets the new instance convert from the current one.
		            long nextVersionNumber = m_pureBreadData.getVersion( ) + 1;
		            String theaClassName = pureBreadDataClass + "_v" + currentVersion;
		            if ( nextVersionNumber == currentVersion )
		               theaClassName = pureBreadDataClass;
		            newTheaData = ( PurebredData ) Class.forName( theaClassName ).newInstance( );
		            newTheaData.convertFromPrevious( m_pureBreadData );
		            m_pureBreadData = newTheaData;
		         }
		      }
		      catch ( Throwable exc )
		      {
		         // The root cause is logged here before being replaced by the 1002 exception,
		         // which names only the stored version number.
		         LogService.error( this, exc, "Error converting purebred data (root cause)..." );
		         throw new RanchManagerSystemException( 1002, "Error converting purebred versions. Problem version = " + currentVersion );
		      }
				// The purebred fields are read only after any class swap and conversion, by
				// whichever instance the steps above left in place.
				m_pureBreadData.readObject( stream );
			}
			m_description = stream.readUTF( );
			m_raised = stream.readBoolean( );
			m_weaningDate = new Date( );
			m_weaningDate.readObject( stream );
			m_yearlingDate = new Date( );
			m_yearlingDate.readObject( stream );
			m_weaningWeight = stream.readUTF( );
			m_yearlingWeight = stream.readUTF( );
			m_markForSale = stream.readBoolean( );
			m_color = stream.readUTF( );
			sizeValue = stream.readInt( );
			// Each event is preceded by its class name, which writeObject takes from
			// getEventClassName; a failure at any index stops the whole read with error 1009,
			// leaving the stream part way through the record.
			m_animalEventData = new AnimalEvent[ sizeValue ];
			for ( int i = 0; i < sizeValue; i++ )
			{
		      String currentClass = stream.readUTF( );
		      currentClass = currentClass.replaceAll("ranchHand", "ranchManager");
		      try
		      {
		         AnimalEvent animalEvent = ( AnimalEvent ) Class.forName( currentClass ).newInstance( );
		         animalEvent.readObject( stream );
					m_animalEventData[ i ] = animalEvent;
		      }
		      catch ( Throwable exc )
		      {
		         throw new RanchManagerSystemException( 1009, "Could not load class: " + currentClass );
		      }
			}
			sizeValue = stream.readInt( );
			m_animalIDRecordData = new AnimalIDRecord[ sizeValue ];
			for ( int i = 0; i < sizeValue; i++ )
			{
		         AnimalIDRecord animalIDData = new AnimalIDRecord( );
		         animalIDData.readObject( stream );
					m_animalIDRecordData[ i ] = animalIDData;
			}
			m_isTwin = stream.readBoolean( );
			sizeValue = stream.readInt( );
			// Entries are keyed by the worksheet date's text, so two entries with the same date
			// keep only the later one and the table can hold fewer entries than the count read.
			m_worksheetData = new Hashtable( );
			for ( int i = 0; i < sizeValue; i++ )
			{
				WorksheetEvent_v1 worksheetData = new WorksheetEvent_v1( );
				worksheetData.readObject( stream );
				m_worksheetData.put( worksheetData.getDate( ).toString( ), worksheetData );
			}
			m_breederId = stream.readUTF( );
			m_surrogateDamId = stream.readUTF( );
			sizeValue = stream.readInt( );
			m_feedEvents = new FeedApplicationEvent[ sizeValue ];
			for ( int i = 0; i < sizeValue; i++ )
			{
				FeedApplicationEvent applicationData = new FeedApplicationEvent( );
				applicationData.readObject( stream );
				m_feedEvents[ i ] = applicationData;
			}
			m_brand = stream.readUTF( );
			m_passport = stream.readUTF( );
			m_regNo2 = stream.readUTF( );
			m_regNo3 = stream.readUTF( );
			m_regNo4 = stream.readUTF( );
			// Cleared because the fields now match what is stored.
			m_isDirty = false;
			
	}
	@Override
	public void writeObject(DataStream stream) throws IOException {
      // Must mirror readObject exactly: same fields, same order, same length prefixes; moving or
      // adding a write without a matching read shifts every later field.
      stream.writeUTF( m_pureBreadData.getClass( ).getName( ) );
		stream.writeUTF( m_uniqueId );
		stream.writeBoolean( m_markAnimal );
		// Written untrimmed; readObject trims it on the way back.
		stream.writeUTF( m_displayName );
		stream.writeUTF( m_brisketTag );
		stream.writeUTF( m_tattoo );
		stream.writeUTF( m_markings );
		stream.writeUTF( m_microchip );
		stream.writeUTF( m_name );
		stream.writeUTF( m_breed );
		m_birthDate.writeObject( stream );
		stream.writeUTF( m_birthWeight );
		stream.writeInt( m_status );
		// Arrays are written as an int length followed by the elements, which is what readObject
		// expects for every array it rebuilds.
		stream.writeInt( m_notes.length );
		for ( int i = 0; i < m_notes.length; i++ )
			m_notes[ i ].writeObject( stream );
		stream.writeInt( m_gender );
		stream.writeUTF( m_birthEase );
		stream.writeUTF( m_height );
		stream.writeInt( m_gestationData.length );
		for ( int i = 0; i < m_gestationData.length; i++ )
			m_gestationData[ i ].writeObject( stream );
		stream.writeUTF( m_damId );
		stream.writeUTF( m_sireId );
		stream.writeInt( m_imageFiles.length );
		for ( int i = 0; i < m_imageFiles.length; i++ )
			stream.writeUTF( m_imageFiles[ i ] );
		stream.writeInt( m_imageIndex );
		stream.writeBoolean( m_pureBread );
		// The version goes out before the purebred fields so that readObject can pick or convert
		// the class before reading them.
		stream.writeLong( m_pureBreadData.getVersion( ) );
		m_pureBreadData.writeObject( stream );
		stream.writeUTF( m_description );
		stream.writeBoolean( m_raised );
		m_weaningDate.writeObject( stream );
		m_yearlingDate.writeObject( stream );
		stream.writeUTF( m_weaningWeight );
		stream.writeUTF( m_yearlingWeight );
		stream.writeBoolean( m_markForSale );
		stream.writeUTF( m_color );
		stream.writeInt( m_animalEventData.length );
		for ( int i = 0; i < m_animalEventData.length; i++ )
		{
			// The event's own reported class name is written, and readObject uses it with
			// Class.forName, so it has to name a loadable class with a public no-argument
			// constructor.
			stream.writeUTF( m_animalEventData[ i ].getEventClassName( ) );
			m_animalEventData[ i ].writeObject( stream );
		}
		stream.writeInt( m_animalIDRecordData.length );
		for (int i = 0; i < m_animalIDRecordData.length; i++) 
			m_animalIDRecordData[ i ].writeObject( stream );
		stream.writeBoolean( m_isTwin );
		// Hashtable enumeration order is not defined, so worksheets may be written in any order;
		// readObject does not depend on it because it re-keys each entry by date.
		stream.writeInt( m_worksheetData.size( ) );
		Enumeration worksElements = m_worksheetData.elements( );
		while ( worksElements.hasMoreElements( ) )
		{
			WorksheetEvent_v1 worksheetData = ( WorksheetEvent_v1 ) worksElements.nextElement( );
			worksheetData.writeObject( stream );
		}
		// m_ownerId, m_tempOwner and m_timeStamp are neither written here nor read in readObject.
		stream.writeUTF( m_breederId );
		stream.writeUTF( m_surrogateDamId );
		stream.writeInt( m_feedEvents.length );
		for ( int i = 0; i < m_feedEvents.length; i++ )
			m_feedEvents[ i ].writeObject( stream );
		stream.writeUTF( m_brand );
		stream.writeUTF( m_passport );
		stream.writeUTF( m_regNo2 );
		stream.writeUTF( m_regNo3 );
		stream.writeUTF( m_regNo4 );

		// Cleared because the stream now holds the current field values.
		m_isDirty = false;		
	}
	@Override
	public EntityTypeManager getEntityTypeManager() {
		return m_entityTypeManager;
	}
	@Override
	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
		// The cast throws ClassCastException for any manager that is not an
		// EquineAnimalTypeManager.
		m_entityTypeManager = (EquineAnimalTypeManager)entityTypeManager;		
	}
	@Override
	public void validateEntityInternal() throws EntityValidationException {
	}
	@Override
	public Entity cloneEntity() {
		return null;
	}
	@Override
	public void convertFromPrevious(ParentEntity oldVersionEntity) {
		// The cast throws ClassCastException if the entity passed in is not an EquineAnimal_v15;
		// the fields are read directly because they have package access.
		EquineAnimal_v15 oldEntity = (EquineAnimal_v15)oldVersionEntity;
		
		// Copy the entity data...
		m_uniqueId = "" + oldEntity.m_uniqueId;
		m_markAnimal = oldEntity.m_markAnimal;
		m_displayName = oldEntity.m_displayName;
		m_brisketTag = oldEntity.m_brisketTag;
		m_tattoo = oldEntity.m_tattoo;
		m_markings = oldEntity.m_markings;
		m_microchip = oldEntity.m_microchip;
		m_name = oldEntity.m_name;            
		m_breed = "" + oldEntity.m_breed;
		// The Date objects are shared with the old entity rather than copied, so later changes to
		// one show up in the other.
		m_birthDate = oldEntity.m_birthDate;
		m_birthWeight  = oldEntity.m_birthWeight;
		m_status = oldEntity.m_status;
		// Journal entries are rebuilt one by one through convertFromPrevious instead of sharing
		// the old array.
		m_notes = new JournalEntry[ oldEntity.m_notes.length ];
		int sizeValue = oldEntity.m_notes.length;
		for( int i = 0; i < sizeValue; i++ )
		{
			m_notes[ i ] = new JournalEntry( );
			m_notes[ i ].convertFromPrevious( oldEntity.m_notes[ i ] );
		}
		m_gender = oldEntity.m_gender;
		m_birthEase = oldEntity.m_birthEase;
		// Height is set to an empty string rather than taken from the old entity.
		m_height = "";
		m_damId = "" + oldEntity.m_damId;
		m_sireId = "" + oldEntity.m_sireId;
		m_pureBread = oldEntity.m_pureBread;
		// Only DefaultPurebredData_v1 is converted into a new DefaultPurebredData; any other
		// purebred data object is kept as the same instance.
		if ( oldEntity.m_pureBreadData instanceof DefaultPurebredData_v1 )
		{
			m_pureBreadData = new DefaultPurebredData( );
			m_pureBreadData.convertFromPrevious( oldEntity.m_pureBreadData );
		}
		else
			m_pureBreadData = oldEntity.m_pureBreadData;
		m_markForSale = oldEntity.m_markForSale;
		m_description = oldEntity.m_description;
		m_raised = oldEntity.m_raised;
		m_weaningDate = oldEntity.m_weaningDate;
		m_yearlingDate = oldEntity.m_yearlingDate;
		m_weaningWeight = oldEntity.m_weaningWeight;
		m_yearlingWeight = oldEntity.m_yearlingWeight;
		// The worksheet table is the old entity's own Hashtable, not a copy.
		m_worksheetData = oldEntity.m_worksheetData;
		m_gestationData = new GestationData[ oldEntity.m_gestationData.length ];
		sizeValue = oldEntity.m_gestationData.length;
		for ( int i = 0; i < sizeValue; i++ )
		{
			m_gestationData[ i ] = new GestationData( );
			m_gestationData[ i ].convertFromPrevious( oldEntity.m_gestationData[ i ] );
		}
		m_color = oldEntity.m_color;
		// The new array starts with null slots; an old event matching none of the checks below
		// leaves its slot null.
		m_animalEventData = new AnimalEvent[ oldEntity.m_animalEventData.length ];
		sizeValue = oldEntity.m_animalEventData.length;
		for ( int i = 0; i < sizeValue; i++ )
		{
			if ( oldEntity.m_animalEventData[ i ] instanceof AIAnimalEvent_v1 )
			{
				AIAnimalEvent newAIEntity = new AIAnimalEvent( );
				newAIEntity.convertFromPrevious( ( AIAnimalEvent_v1 )oldEntity.m_animalEventData[ i ] );
				m_animalEventData[ i ] = newAIEntity;
			}
			else if ( oldEntity.m_animalEventData[ i ] instanceof AnimalCalvedEvent_v1 )
			{
				AnimalCalvedEvent newACEntity = new AnimalCalvedEvent( );
				newACEntity.convertFromPrevious( ( AnimalCalvedEvent_v1 )oldEntity.m_animalEventData[ i ] );
				m_animalEventData[ i ] = newACEntity;
			}
			else if ( oldEntity.m_animalEventData[ i ] instanceof AnimalDeathEvent_v1 )
			{
				AnimalDeathEvent newADEntity = new AnimalDeathEvent( );
				newADEntity.convertFromPrevious( ( AnimalDeathEvent_v1 )oldEntity.m_animalEventData[ i ] );
				m_animalEventData[ i ] = newADEntity;
			}
			else if ( oldEntity.m_animalEventData[ i ] instanceof AnimalDraftedEvent_v1 )
			{
				AnimalDraftedEvent newADEntity = new AnimalDraftedEvent( );
				newADEntity.convertFromPrevious( ( AnimalDraftedEvent_v1 )oldEntity.m_animalEventData[ i ] );
				m_animalEventData[ i ] = newADEntity;
			}
			else if ( oldEntity.m_animalEventData[ i ] instanceof CustomAnimalEvent_v1 )
			{
				CustomAnimalEvent newCAEntity = new CustomAnimalEvent( );
				newCAEntity.convertFromPrevious( ( CustomAnimalEvent_v1 )oldEntity.m_animalEventData[ i ] );
				m_animalEventData[ i ] = newCAEntity;
			}
			else if ( oldEntity.m_animalEventData[ i ] instanceof EmbryoTransplantEvent_v1 )
			{
				EmbryoTransplantEvent newETEntity = new EmbryoTransplantEvent( );
				newETEntity.convertFromPrevious( ( EmbryoTransplantEvent_v1 )oldEntity.m_animalEventData[ i ] );
				m_animalEventData[ i ] = newETEntity;
			}
			else if ( oldEntity.m_animalEventData[ i ] instanceof InitialAnimalEvent_v1 )
			{
				InitialAnimalEvent newIAEntity = new InitialAnimalEvent( );
				newIAEntity.convertFromPrevious( ( InitialAnimalEvent_v1 )oldEntity.m_animalEventData[ i ] );
				m_animalEventData[ i ] = newIAEntity;
			}
			else if ( oldEntity.m_animalEventData[ i ] instanceof TrainAnimalEvent_v1 )
			{
				TrainAnimalEvent newTAEEntity = new TrainAnimalEvent( );
				newTAEEntity.convertFromPrevious( ( TrainAnimalEvent_v1 )oldEntity.m_animalEventData[ i ] );
				m_animalEventData[ i ] = newTAEEntity;
			}
			else if ( oldEntity.m_animalEventData[ i ] instanceof PregCheckAnimalEvent_v1 )
			{
				PregCheckAnimalEvent newPCAEntity = new PregCheckAnimalEvent( );
				newPCAEntity.convertFromPrevious( ( PregCheckAnimalEvent_v1 )oldEntity.m_animalEventData[ i ] );
				m_animalEventData[ i ] = newPCAEntity;
			}
			else if ( oldEntity.m_animalEventData[ i ] instanceof PurchaseAnimalEvent_v2 )
			{
				PurchaseAnimalEvent newPAEEntity = new PurchaseAnimalEvent( );
				newPAEEntity.convertFromPrevious( ( PurchaseAnimalEvent_v2 )oldEntity.m_animalEventData[ i ] );
				m_animalEventData[ i ] = newPAEEntity;
			}
			else if ( oldEntity.m_animalEventData[ i ] instanceof ScoreAnimalEvent_v1 )
			{
				ScoreAnimalEvent newSAEEntity = new ScoreAnimalEvent( );
				newSAEEntity.convertFromPrevious( ( ScoreAnimalEvent_v1 )oldEntity.m_animalEventData[ i ] );
				m_animalEventData[ i ] = newSAEEntity;
			}
			else if ( oldEntity.m_animalEventData[ i ] instanceof SellAnimalEvent_v2 )
			{
				SellAnimalEvent newSAEEntity = new SellAnimalEvent( );
				newSAEEntity.convertFromPrevious( ( SellAnimalEvent_v2 )oldEntity.m_animalEventData[ i ] );
				m_animalEventData[ i ] = newSAEEntity;
			}
			else if ( oldEntity.m_animalEventData[ i ] instanceof ShowAnimalEvent_v1 )
			{
				ShowAnimalEvent newSAEEntity = new ShowAnimalEvent( );
				newSAEEntity.convertFromPrevious( ( ShowAnimalEvent_v1 )oldEntity.m_animalEventData[ i ] );
				m_animalEventData[ i ] = newSAEEntity;
			}
			else if ( oldEntity.m_animalEventData[ i ] instanceof TreatAnimalEvent_v1 )
			{
				TreatAnimalEvent newTAEEntity = new TreatAnimalEvent( );
				newTAEEntity.convertFromPrevious( ( TreatAnimalEvent_v1 )oldEntity.m_animalEventData[ i ] );
				m_animalEventData[ i ] = newTAEEntity;
			}
			else if ( oldEntity.m_animalEventData[ i ] instanceof MeasureAnimalEvent_v1 )
			{
				MeasureAnimalEvent newMAEEntity = new MeasureAnimalEvent( );
				newMAEEntity.convertFromPrevious( ( MeasureAnimalEvent_v1 )oldEntity.m_animalEventData[ i ] );
				m_animalEventData[ i ] = newMAEEntity;
			}		
		}
		// ID records, gestation data and feed events are rebuilt element by element, each new
		// object converting from its old counterpart.
		m_animalIDRecordData = new AnimalIDRecord[ oldEntity.m_animalIDRecordData.length ];
		for ( int i = 0; i < oldEntity.m_animalIDRecordData.length; i++ )
		{
			m_animalIDRecordData[ i ] = new AnimalIDRecord( );
			m_animalIDRecordData[ i ].convertFromPrevious( oldEntity.m_animalIDRecordData[ i ] );
		}
		m_isTwin = oldEntity.m_isTwin;
		m_surrogateDamId = "" + oldEntity.m_surrogateDamId;
		m_breederId = "" + oldEntity.m_breederId;
		// The image name array is shared with the old entity rather than copied.
		m_imageFiles = oldEntity.m_imageFiles;
		m_imageIndex = oldEntity.m_imageIndex;
		m_feedEvents = new FeedApplicationEvent[ oldEntity.m_feedEvents.length ];
		for ( int i = 0; i < oldEntity.m_feedEvents.length; i++ )
		{
			m_feedEvents[ i ] = new FeedApplicationEvent( );
			m_feedEvents[ i ].convertFromPrevious( oldEntity.m_feedEvents[ i ] );
		}
		m_brand = oldEntity.m_brand;
		m_passport = oldEntity.m_passport;
		m_regNo2 = oldEntity.m_regNo2;
		m_regNo3 = oldEntity.m_regNo3;
		m_regNo4 = oldEntity.m_regNo4;
		
		// Set to true because the converted fields differ from anything stored in this layout.
		m_isDirty = true;
		// A new type manager is created here, whereas readObject leaves m_entityTypeManager as it
		// was.
		m_entityTypeManager = new EquineAnimalTypeManager( );
	}

	// Entity fields...	
	String m_uniqueId = "-1";																			// A unique id for this record
	boolean m_markAnimal = false;                                      // Marks the animal
	String m_displayName = "";																			// Per the UI
	String m_brisketTag = "";																			// Per the UI
	String m_tattoo = "";																				// Per the UI
	String m_markings = "";																				// Per the UI
	String m_microchip = "";																			// Per the UI
	String m_name = "";																					// Per the UI
	/**
	 * Id-like fields such as breed, owner, dam, sire, surrogate dam and breeder default to "-1",
	 * while plain text fields default to "".
	 */
	String m_breed = "-1";																			   // Per the UI
	Date m_birthDate = new Date( );																	// Per the UI
	String m_birthWeight = "";																			// Per the UI
	/**
	 * Default status is 2 and default gender is 1 until readObject or convertFromPrevious sets
	 * them.
	 */
	int m_status = 2;																					// Per the UI
	JournalEntry m_notes[] = new JournalEntry[ 0 ];											// A generic journal...
	int m_gender = 1;
	String m_birthEase = "";																			// Per the UI
	String m_height = "";																				// Per the UI
   GestationData m_gestationData[] = new GestationData[ 0 ];                        // Per the UI
   /**
    * Not part of the stream, so readObject leaves it at its default of "-1".
    */
   String m_ownerId = "-1";																			// Per the UI
   String m_damId = "-1";																			// Per the UI
	String m_sireId = "-1";																					// Per the UI
	boolean m_pureBread = false;                                        // Per the UI	
	/**
	 * A new record starts with a DefaultPurebredData, whose class name and version are what
	 * writeObject stores if nothing replaces it.
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData();
	boolean m_markForSale = false;																		// The animal is marked for sale
	String m_description = "";																			// The animal description
	boolean m_raised = true;																			// The animal raised field			
	Date m_weaningDate = new Date( );																// The weaning date
	Date m_yearlingDate = new Date( );					 											// The yearling date
   String m_weaningWeight = "";																		// The weaning weight
   String m_yearlingWeight = "";																		// The yearling weight
   String m_color = "";																					// The color
   AnimalEvent m_animalEventData[] = new AnimalEvent[ 0 ];							// Animal events
   AnimalIDRecord m_animalIDRecordData[] = new AnimalIDRecord[ 0 ];               // An animal id record
   boolean m_isTwin = false;																			// Is the animal a twin?
   /**
    * Keys are the worksheet date's toString text, and values are WorksheetEvent_v1 objects, as
    * readObject and writeObject expect.
    */
   Hashtable m_worksheetData = new Hashtable( );                     // Possible worksheet data
   String m_surrogateDamId = "-1";																	// A surrogate dam...
   String m_breederId = "-1";                                      // The animal breeder
   FeedApplicationEvent m_feedEvents[] = new FeedApplicationEvent[ 0];
	String m_imageFiles[] = new String[ 0];
	/**
	 * Defaults to 0 and is stored as an int right after the image names.
	 */
	int m_imageIndex; 
	String m_brand = "";
	String m_passport = "";
	String m_regNo2 = "";
	String m_regNo3 = "";
	String m_regNo4 = "";
	
	// Housekeeping fields...
	long m_timeStamp = 0;																				// Not saved
	boolean m_isDirty = true;																			// Not saved
	EquineAnimalTypeManager m_entityTypeManager = null;							// Not saved

	/**
	 * Not read or written by any method shown.
	 */
	String m_tempOwner = "-1";
	
	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}
	@Override
	public String getAttributeText(int attributeColumnID, int year) {
		return null;
	}
	/**
	 * Returns null even after readObject has filled m_birthDate.
	 */
	@Override
	public Date getBirthDate() {
		return null;
	}
	@Override
	public String getDamId() {
		return null;
	}
	@Override
	public int getDaysToAdult() {
		return 0;
	}
	/**
	 * Returns 0 regardless of m_gender.
	 */
	@Override
	public int getGender() {
		return 0;
	}
	@Override
	public AnimalType getGenericDam() {
		return null;
	}
	@Override
	public AnimalType getGenericSire() {
		return null;
	}
	@Override
	public AnimalType[] getOffspringForYear(int year) {
		return null;
	}
	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams,
			AnimalType[] sires, boolean returnRoot) {
		return null;
	}
	@Override
	public String getSireId() {
		return null;
	}
	@Override
	public boolean isManagedOn(Date date) {
		return false;
	}
	@Override
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder,
			int year, int month) {
		
	}
	@Override
	public void clearChangeHistory() {
		
	}
	@Override
	public void decrementReferencedEntities() {
		
	}
	@Override
	public Object getAttributeValue(int attributeID, int year ) {
		return null;
	}
	@Override
	public int getChangeCount(long changeStamp, String inlineDevice) {
		return 0;
	}
	@Override
	public long getTimeStamp() {
		return 0;
	}
	@Override
	public String getUniqueDisplayName() {
		return null;
	}
	@Override
	public void incrementReferencedEntities() {
		
	}
	/**
	 * Returns false regardless of m_isDirty.
	 */
	@Override
	public boolean isDirty() {
		return false;
	}
	@Override
	public void pushDisplayNameChangeRecord() {
		
	}
	@Override
	public boolean removeReferences(String deletedItemCategory, String deletedItemUniqueId, String deletedItemDisplayName) throws EntityValidationException {
		return false;
	}
	@Override
	public String getDisplayName() {
		return null;
	}
	/**
	 * Returns null rather than m_uniqueId.
	 */
	@Override
	public String getUniqueId() {
		return null;
	}
	@Override
	public void decrementCount() {
		
	}
	@Override
	public int getCount() {
		return 0;
	}
	@Override
	public void incrementCount() {
		
	}
	@Override
	public boolean processChangesXML(RMXMLFile xmlFile, String importedDeviceName, String treeNodeUniqueId) throws IOException {
		return false;
	}
	@Override
	public void readXML(RMXMLFile xmlFile) throws IOException {
		
	}
	@Override
	public void readXML(String uniqueId) {
	}
	@Override
	public boolean writeChangesXML(RMXMLFile xmlFile, long changeStamp, String character)
			throws IOException {
		return false;
	}
	@Override
	public void writeXML(RMXMLFile xmlFile) throws IOException {
		
	}
}
