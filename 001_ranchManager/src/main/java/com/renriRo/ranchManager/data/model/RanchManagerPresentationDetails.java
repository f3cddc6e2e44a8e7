package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * The RanchManagerPresentationDetails class is used to hold onto the details regarding the layout of 
 * the application and stores things like: window size
 */
 
public class RanchManagerPresentationDetails implements PresentationDetails
{
	/**
	 * The Windows and non-Windows branches add the same path, so the default list always starts
	 * with one entry: the Pictures folder under the user's home directory.
	 */
	public RanchManagerPresentationDetails()
	{
		//
		//  the default image folder is the Pictures folder in the user's home directory
		if ( RanchManagerApplication.isWindows() )
		{
			this.m_imageFolderList.addElement( System.getProperty( "user.home" ) + File.separator + "Pictures" );
		}
		else
		{
			this.m_imageFolderList.addElement( System.getProperty( "user.home" ) + File.separator + "Pictures" );
		}
	}
	//
	//  manditory functions that pertain to the display of this object
	public Icon getHomeIcon()
	{
		return(null);
	}
	/**
	 * The caller must pass a RanchManagerPresentationDetails_v7, or the cast throws
	 * ClassCastException. The RFID wand configuration is cloned, so the two versions do not share
	 * one instance.
	 */
	public void convertFromPrevious( PresentationDetails previousVersion )
	{
		RanchManagerPresentationDetails_v7 CastVersion = (RanchManagerPresentationDetails_v7)previousVersion;
		
		this.m_windowHeight = CastVersion.getWindowHeight();
		this.m_windowWidth  = CastVersion.getWindowWidth();
		this.m_inbreedLevelMax = CastVersion.getInbreedLevelMax();
		this.m_printUsingHighRes = CastVersion.getHighResPrinting();
		this.m_rfidWandConfiguration = (CastVersion.getRFIDWandConfiguration()).cloneRFIDWandConfiguration();
		this.m_useLargePrintFonts = CastVersion.getUseLargePrintFonts();
		this.m_enableSimplePrinting = CastVersion.getSimplePrinting();
		
		// The sync fields are read straight from the older object's fields rather than through
		// getters, so both classes must stay in this package.
		this.m_syncIndexStamps = CastVersion.m_syncIndexStamps;
		this.m_syncIndex = CastVersion.m_syncIndex;
		this.m_trackingChanges = CastVersion.m_trackingChanges;
		this.m_isMasterCopy = CastVersion.m_isMasterCopy;
		this.m_minorSynchIndex = CastVersion.m_minorSynchIndex;
		this.m_childDeviceId = CastVersion.m_childDeviceId;
		// The image folder list is rebuilt from scratch with the default folder, because the older
		// version carries no list to copy over.
		this.m_imageFolderList = new Vector<String>( 5, 3 );
		if ( RanchManagerApplication.isWindows() )
		{
			this.m_imageFolderList.addElement( System.getProperty( "user.home" ) + File.separator + "Pictures" );
		}
		else
		{
			this.m_imageFolderList.addElement( System.getProperty( "user.home" ) + File.separator + "Pictures" );
		}
		
		// A freshly converted object counts as unchanged until a setter marks it dirty.
		this.m_isDirty = false;
	}
	/**
	 * This walks the shared unique-ID index held by the data model. A null value is printed as 0,
	 * the same way writeObject stores it.
	 */
	public void logSubCategoryIdIndex()
	{
		//***************************************************************
		//***************************************************************
		// Debugging ID Display Code
		//***************************************************************
		//***************************************************************
		Hashtable uniqueIdIndex = RanchManagerDataModel.getInstance().getUniqueIdIndex();
		Enumeration idEnumeration = uniqueIdIndex.keys();
		String subCategoryId;
		Long nextIndex;
		System.out.println( "   Sub Category ID Index Values:" );
		System.out.println( "   -----------------------------" );
		LogService.debug( this, "   Sub Category ID Index Values:" );
		LogService.debug( this, "   -----------------------------" );
		
		while ( idEnumeration.hasMoreElements() )
		{
			subCategoryId = (String)idEnumeration.nextElement();
			nextIndex = (Long)uniqueIdIndex.get( subCategoryId );
			
			if ( nextIndex == null )
			{
				nextIndex = new Long( (long)0 );
			}
			
			System.out.println( "      SUB CATEGORY " + subCategoryId + " has a next index value of: " + nextIndex.longValue() );
			LogService.debug( this, "      SUB CATEGORY " + subCategoryId + " has a next index value of: " + nextIndex.longValue() );
		}
		System.out.println( "   -----------------------------" );
		LogService.debug( this, "   -----------------------------" );
	}
	//
	//  data access functions
	//
	public int getWindowWidth()
	{
		return( this.m_windowWidth );
	}
	public void setWindowWidth( int windowWidth )
	{
		this.m_windowWidth = windowWidth;
	}

	public int getWindowHeight()
	{
		return( this.m_windowHeight );
	}
	public void setWindowHeight( int windowHeight )
	{
		this.m_windowHeight = windowHeight;
	}
	
	public int getInbreedLevelMax()
	{
		return( this.m_inbreedLevelMax );
	}
	public void setInbreedLevelMax( int value )
	{
		this.m_inbreedLevelMax = value;
		this.m_isDirty = true;
	}
	
	/**
	 * This always reports true, whatever the stored high-resolution flag holds.
	 */
	public boolean getHighResPrinting()
	{
		//
		//  Always return true
		return(true);
	}
	public void setHighResPrinting( boolean value )
	{
		this.m_printUsingHighRes = value;
		this.m_isDirty = true;
	}
	
	public RFIDWandConfiguration getRFIDWandConfiguration()
	{
		return( this.m_rfidWandConfiguration );
	}
	public void setRFIDWandConfiguration( RFIDWandConfiguration value )
	{
		this.m_rfidWandConfiguration = value;
		this.m_isDirty = true;
	}

	public boolean getUseLargePrintFonts()
	{
		return( this.m_useLargePrintFonts );
	}
	public void setUseLargePrintFonts( boolean value )
	{
		this.m_useLargePrintFonts = value;
		this.m_isDirty = true;
	}
	
	public boolean getSimplePrinting()
	{
		return( this.m_enableSimplePrinting );
	}
	public void setSimplePrinting( boolean value )
	{
		this.m_enableSimplePrinting = value;
		this.m_isDirty = true;
	}
	
	/**
	 * Fields must be read in exactly the order writeObject writes them, because the stream holds
	 * no tags or lengths. Any reordering or insertion breaks older files.
	 */
	public void readObject( DataStream file ) throws IOException
	{
		//
		//	initialize the object from the file above
		this.m_windowWidth  = file.readInt();
		this.m_windowHeight = file.readInt();
		this.m_inbreedLevelMax = file.readInt();
		this.m_printUsingHighRes = file.readBoolean();
		this.m_rfidWandConfiguration = new RFIDWandConfiguration();
		(this.m_rfidWandConfiguration).readObject( file );
		this.m_useLargePrintFonts = file.readBoolean();
		this.m_enableSimplePrinting = file.readBoolean(); 
		//
		//  Get the sub category modifier information
		int count = file.readInt();
		String subCatName;
		long indexVal;
		// Entries are merged into the data model's shared index rather than replacing it, so keys
		// already in the index and not in the file are kept.
		Hashtable uniqueIdIndex = RanchManagerDataModel.getInstance().getUniqueIdIndex();
		for ( int idx = 0; idx < count; idx++ )
		{
			subCatName = file.readUTF();
			indexVal = file.readLong();
			uniqueIdIndex.put( subCatName, new Long( indexVal ) );
		}
		//******************************************************************************
		// Read in the device synchronization numbers
		//******************************************************************************
		System.out.println( "Loading Device Configuration" );
		count = file.readInt();
		String deviceId;
		long lastSynchStamp;
		for ( int idx = 0; idx < count; idx++ )
		{
			deviceId = file.readUTF();
			lastSynchStamp = file.readLong();
			
			this.m_syncIndexStamps.put( deviceId, new Long( lastSynchStamp ) );
			System.out.println( "   Loaded: " + deviceId + " with Synch Index: " + lastSynchStamp );
		}
		this.m_syncIndex = file.readLong();
		System.out.println( "\n\nMaster Synch Index: " + this.m_syncIndex );
		this.m_trackingChanges = file.readBoolean();
		this.m_isMasterCopy = file.readBoolean();
		this.m_minorSynchIndex = file.readLong();
		this.m_childDeviceId = file.readUTF();
		// A master copy only tracks changes once at least one device has a sync stamp. For
		// example, tracking=true with an empty stamp table turns tracking off in the model.
		if ( this.m_isMasterCopy == true )
		{
			RanchManagerDataModel.getInstance().setTrackingChanges( 
					( (this.m_trackingChanges == true) && (this.m_syncIndexStamps.size() > 0) ) );
		}
		else
		{
			RanchManagerDataModel.getInstance().setTrackingChanges( this.m_trackingChanges );
		}
		//****************************************************************************************
		//****************************************************************************************
		//		> support for the list of folders to search for attached images
		//****************************************************************************************
		//****************************************************************************************
		count = file.readInt();
		// An empty folder list in the file falls back to the images folder under the open data
		// folder, so after a load the list is never empty.
		this.m_imageFolderList =  new Vector<String>( 5, 3 );
		for ( int idx = 0; idx < count; idx++ )
		{
			String curFolder = file.readUTF();
			this.m_imageFolderList.addElement( curFolder );
		}
		if ( count == 0 )
		{
			//  The default will be to set it to be in the images folder of the data directory
			this.m_imageFolderList.add( RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + "images" );
		}
		// Loading leaves the object clean, even though the defaults may have been filled in.
		this.m_isDirty = false;
	}
	/**
	 * The stream layout here is the contract readObject depends on. Null index values are written
	 * as 0, so every count matches the number of pairs that follow.
	 */
	public void writeObject( DataStream file ) throws IOException
	{
		//
		//	save the object into the file above
		file.writeInt( this.m_windowWidth );
		file.writeInt( this.m_windowHeight );
		file.writeInt( this.m_inbreedLevelMax );
		file.writeBoolean( this.m_printUsingHighRes );
		(this.m_rfidWandConfiguration).writeObject( file );
		file.writeBoolean( this.m_useLargePrintFonts );
		file.writeBoolean( this.m_enableSimplePrinting );
		//
		//  Write the sub category modifier information
		Hashtable uniqueIdIndex = RanchManagerDataModel.getInstance().getUniqueIdIndex();
		int count = uniqueIdIndex.size();
		file.writeInt( count );
		Enumeration idEnumeration = uniqueIdIndex.keys();
		String subCategoryId;
		Long nextIndex;
		while ( idEnumeration.hasMoreElements() )
		{
			subCategoryId = (String)idEnumeration.nextElement();
			nextIndex = (Long)uniqueIdIndex.get( subCategoryId );
			if ( nextIndex == null )
			{
				nextIndex = new Long( (long)0 );
			}
			
			file.writeUTF( subCategoryId );
			file.writeLong( nextIndex );
		}
		//
		//  Write out the device synchronization numbers
		count = this.m_syncIndexStamps.size();
		file.writeInt( count );
		String deviceId;
		Long syncIndexStamp;
		idEnumeration = this.m_syncIndexStamps.keys();
		while ( idEnumeration.hasMoreElements() )
		{
			deviceId = (String)idEnumeration.nextElement();
			syncIndexStamp = this.m_syncIndexStamps.get( deviceId );
			
			if ( syncIndexStamp == null )
			{
				syncIndexStamp = new Long( (long)0 );
			}
			
			file.writeUTF( deviceId );
			file.writeLong( syncIndexStamp );
		}
		file.writeLong( this.m_syncIndex );
		file.writeBoolean( this.m_trackingChanges );
		file.writeBoolean( this.m_isMasterCopy );
		file.writeLong( this.m_minorSynchIndex );
		// writeUTF throws NullPointerException on a null child device ID, so setChildDeviceId must
		// not be given null.
		file.writeUTF( this.m_childDeviceId );
		//****************************************************************************************
		//****************************************************************************************
		//		> add the support for the list of folders that can contain images to attached data
		//****************************************************************************************
		//****************************************************************************************
		file.writeInt( this.m_imageFolderList.size() );
		for ( int idx = 0; idx < this.m_imageFolderList.size(); idx++ )
		{
			file.writeUTF( this.m_imageFolderList.elementAt( idx ) );
		}
		this.m_isDirty = false;
	}
	public String getTitle()
	{
		return( null );
	}
	public boolean isDirty()
	{
		//
	    //	indicate if the data has changed since the last save
	    return( this.m_isDirty );
	}
	public CategoryPanel getComponent()
	{
		//
		//  return a pointer to the panel component
		return( null );
	}
	public boolean isTab()
	{
		//
		//	indicate if this is a category tab
		return( false );
	}
	public Icon getIcon()
	{
		//
		//  return a pointer to the icon
		return( null );
	}
	public boolean saveOrCancel( boolean forceSave )
	{
		//
		//	ask to save the application details or cancel out of the process
		return( false );
	}
	public Vector getToolBar()
	{
		//
		//  return a vector of action objects that pertain to this panel
		return( null );
	}
	public JPanel getStatusBar()
	{
		//
		//  return a pointer to the status bar component
		return( null );
	}
	public String getHelpID()
	{
		//
		//  return the ID of the help topic for this panel
		return( "top" );
	}
	public Vector getSubNavActions()
	{
		//
		//	return a vector of sub navigation actions (not needed for this category
		return( null );
	}
	public Vector getOptionActions()
	{
		//
		//  return all the options actions (meta) for this category
		return( null );
	}
	//*******************************************************************************
	//  Device specific synchronization information
	//		> these functions support synch information for the database file
	//*******************************************************************************
	public long getDeviceSyncIndexStamp( String deviceId )
	{
		//
		//  return the indexed set above to the caller
		Long value = this.m_syncIndexStamps.get( deviceId );
		if ( value != null )
		{
			return( value.longValue() );
		}
		return( (long)-1 );
	}
	/**
	 * Adding a stamp can switch tracking on for a master copy, because the table may have gone
	 * from empty to non-empty.
	 */
	public void setDeviceSyncStamp( String deviceId, long synchStamp )
	{
		this.m_syncIndexStamps.put( deviceId, new Long( synchStamp ) );
		if ( this.m_isMasterCopy == true )
		{
			RanchManagerDataModel.getInstance().setTrackingChanges( 
						(this.m_trackingChanges && (this.m_syncIndexStamps.size() > 0)) );
		}
		else
		{
			RanchManagerDataModel.getInstance().setTrackingChanges( this.m_trackingChanges );
		}
		this.m_isDirty = true;
	}
	public SortedVector getSynchDeviceList()
	{
		//
		//  return a sorted vector with unique device ID names that a connected to this system
		SortedVector result = new SortedVector();
		Enumeration<String> idEnumeration = this.m_syncIndexStamps.keys();
		while ( idEnumeration.hasMoreElements() )
		{
			result.addSortedElement( idEnumeration.nextElement() );
		}
		return( result );
	}
	/**
	 * This returns the lowest stamp across all devices, or -1 when the table is empty. A device
	 * whose real stamp is Long.MAX_VALUE is also reported as -1.
	 */
	public long getTrailingSynchStamp()
	{
		//
		//  iterate through all of the known devices and return the lowest synch index
		long trailingStamp = Long.MAX_VALUE;
		//
		Long value;
		Enumeration<String> deviceIds = this.m_syncIndexStamps.keys();
		while ( deviceIds.hasMoreElements() )
		{
			value = this.m_syncIndexStamps.get( deviceIds.nextElement() );
			// The Long is auto-unboxed here; the Hashtable cannot hold null values, so this never
			// throws.
			if ( value < trailingStamp )
			{
				trailingStamp = value.longValue();
			}
		}
		if ( trailingStamp == Long.MAX_VALUE )
		{
			//  Indicate that no value was found
			return( (long)-1 );
		}
		return( trailingStamp );
	}
	public void setSynchIndex( long value )
	{
		this.m_syncIndex = value;
	}
	public long getSynchIndex()
	{
		//
		//  return the last known synchronization stamp
		return( this.m_syncIndex );
	}
	public long getMinorSynchIndex()
	{
		//
		//  return the last known synchronization stamp
		return( this.m_minorSynchIndex );
	}
	public void setMinorSynchIndex( long value )
	{
		//
		//  set the minor synch stamp
		this.m_minorSynchIndex = value;
		this.m_isDirty = true;
	}
	public boolean getTrackingChanges()
	{
		//
		//  return a flag that indicates that this dataset will track changes
		return( this.m_trackingChanges );
	}
	/**
	 * The data model's tracking state is worked out from this flag, the master-copy flag and the
	 * number of synced devices, not from this flag alone.
	 */
	public void setTrackingChanges( boolean value )
	{
		//
		//  set the flag that indicates that this dataset will track changes
		this.m_trackingChanges = value;
		this.m_isDirty = true;
		// assign the flag to the data model
		//		NOTE: a master copy only tracks changes if at least one device has been synchronized
		if ( this.m_isMasterCopy == true )
		{
			RanchManagerDataModel.getInstance().setTrackingChanges( 
					( this.m_trackingChanges && (this.m_syncIndexStamps.size() > 0) ) );
		}
		else
		{
			RanchManagerDataModel.getInstance().setTrackingChanges( this.m_trackingChanges );
		}
	}
	public boolean isMaseterCopy()
	{
		//
		//  return a flag that indicates if this file holds the master copy
		return( this.m_isMasterCopy );
	}
	/**
	 * Changing the master flag does not recompute the data model's tracking state; that only
	 * happens on the next setTrackingChanges, setDeviceSyncStamp or load.
	 */
	public void setMaseterCopy( boolean value )
	{
		//
		//  set the flag that indicates if this file holds the master copy
		this.m_isMasterCopy = value;
		this.m_isDirty = true;
	}
	public String getChildDeviceId()
	{
		//
		//  return the unique device ID
		return( this.m_childDeviceId );
	}
	public void setChildDeviceId( String value )
	{
		//
		//  set the unique device ID
		this.m_childDeviceId = value;
		this.m_isDirty = true;
	}
	/**
	 * The major index only moves on a master copy while the model is tracking changes. The minor
	 * and decrement paths check tracking only.
	 */
	public void incrementSynchIndex()
	{
		//
		//  Update the value of the synchronization index but only if we are keeping track of changes
		if ( RanchManagerDataModel.getInstance().getTrackingChanges() == true )
		{
			// only master files can keep track of major changes
			if ( this.m_isMasterCopy == true )
			{
				this.m_syncIndex++;
				this.m_isDirty = true;
			}
		}
	}
	public void incrementMinorSynchIndex()
	{
		//
		//  Update the value of the synchronization index but only if we are keeping track of changes
		if ( RanchManagerDataModel.getInstance().getTrackingChanges() == true )
		{
			this.m_minorSynchIndex++;
			this.m_isDirty = true;
		}
	}
	//
	//  decrement the synhronization index (the undo ability to step this away)
	public void decrementSynchIndex()
	{
		//
		//  Update the value of the synchronization index but only if we are keeping track of changes
		if ( RanchManagerDataModel.getInstance().getTrackingChanges() == true )
		{
			this.m_syncIndex--;
			this.m_isDirty = true;
		}
	}
	public void decrementMinorSynchIndex()
	{
		//
		//  Update the value of the synchronization index but only if we are keeping track of changes
		if ( RanchManagerDataModel.getInstance().getTrackingChanges() == true )
		{
			this.m_minorSynchIndex--;
			this.m_isDirty = true;
		}
	}
	//
	//  Functions used for storing the location of folders where the user keeps RFID read images
	public void setImageFolders( Vector<String> value )
	{
		this.m_imageFolderList = value;
		this.m_isDirty = true;
	}
	/**
	 * Duplicate paths are ignored, and the object is marked dirty only when something is actually
	 * added.
	 */
	public void addImageFolder( String folderPath )
	{
		if ( this.m_imageFolderList.contains( folderPath ) == false )
		{
			this.m_imageFolderList.addElement( folderPath );
			this.m_isDirty = true;
		}
	}
	/**
	 * This returns the most recently added folder, or null when the list is empty.
	 */
	public String getLastImageFolder()
	{
		if ( this.m_imageFolderList.size() > 0 )
		{
			return( this.m_imageFolderList.elementAt( this.m_imageFolderList.size() - 1 ) );
		}
		return( null );
	}
	public Vector<String> getImageFolders()
	{
		return( this.m_imageFolderList );
	}
	//
	//	Functions for writing this object to a flat XML file structure
	public void writeXML( RMXMLFile file ) throws IOException
	{
		//
		//  Write the open section descriptor for this object to the file
		file.writeStartToken( "RanchManagerPresentationDetails" );
		//
		//  Write out the section close descriptor for this object to the file
		file.writeEndToken( "RanchManagerPresentationDetails" );
	}
	/**
	 * The whole section is consumed up to its end token so the reader stays aligned. The buffered
	 * text is then ignored by the String overload.
	 */
	public void readXML( RMXMLFile file ) throws IOException
	{
		//
		//  buffer the input data until we find the end section descriptor
		String deadData = file.readThrough( "RanchManagerPresentationDetails" );
		//
		//  Just pass this information in to the direct read handler and let that code take over
		this.readXML( deadData );
	}
	public void readXML( String deadData )
	{
	}
	public boolean processChangesXML( RMXMLFile file, String incomingDevice, String incomingObjectId ) throws IOException
	{
		return( false );
	}
	public boolean writeChangesXML( RMXMLFile file, long synchStamp, String targetDevice ) throws IOException
	{
		return( false );
	}
	public ChangeHistory getChangeHistory()
	{
		//  There is no change history for this class of object so null is automagically returned
		return( null );
	}
	//
	//  this function is used to clear the master list of devices this class has synchronized with
	public void clearDeviceSynchTable()
	{
		this.m_syncIndexStamps.clear();
	}
	public boolean hasSynchChanges( long synchStamp, String targetDevice )
	{
		return( false );
	}

	// data items
	private int m_windowWidth    = -1;
	private int m_windowHeight   = -1;
	private int m_inbreedLevelMax = 7;
	//
	private boolean m_printUsingHighRes = true;
	//
	private RFIDWandConfiguration m_rfidWandConfiguration = new RFIDWandConfiguration();
	//
	private boolean m_useLargePrintFonts  = false;
	//
	private boolean m_enableSimplePrinting = false;
	//
	//**************************************************
	//  Synchronization variables
	//**************************************************
	private Hashtable<String,Long> m_syncIndexStamps = new Hashtable<String,Long>();
	private long m_syncIndex = 0;
	private long m_minorSynchIndex = 0;
	private boolean m_trackingChanges = false;
	private boolean m_isMasterCopy    = true;
	private String  m_childDeviceId   = "";
	//
	//**************************************************
	//  Path to the known folders for storing images
	//**************************************************
	private Vector<String> m_imageFolderList = new Vector<String>( 5, 3 );
	//
	//**************************************************
	//  standard stuff
	//**************************************************
	private boolean m_isDirty = false;
}
