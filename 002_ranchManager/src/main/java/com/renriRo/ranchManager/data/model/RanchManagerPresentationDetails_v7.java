/*
 * Holds application-wide settings (window size, maximum inbreeding level, printing options, RFID
 * wand configuration) together with synchronization bookkeeping: a per-device table of sync
 * stamps, a major and a minor sync index, a tracking flag, a master-copy flag and a child device
 * ID. An instance is either filled by convertFromPrevious from version 6 details, which copies the
 * settings and starts sync state fresh, or by readObject from a binary stream that writeObject
 * must produce in the same field order. The stream also carries the sub-category unique-ID index
 * owned by the RanchManagerDataModel singleton. Whenever the tracking flag or device table
 * changes, the effective tracking state is pushed into that singleton, and most setters mark the
 * details dirty.
 */
package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class RanchManagerPresentationDetails_v7 implements PresentationDetails
{
    public void convertFromPrevious( PresentationDetails previousVersion )
    {
        // The cast throws ClassCastException if the previous details are not version 6.
        RanchManagerPresentationDetails_v6 previousDetails = (RanchManagerPresentationDetails_v6)previousVersion;

        m_windowHeight              = previousDetails.getWindowHeight();
        m_windowWidth               = previousDetails.getWindowWidth();
        m_inbreedLevelMax           = previousDetails.getInbreedLevelMax();
        m_printUsingHighRes         = previousDetails.getHighResPrinting();
        m_rfidWandConfiguration     = previousDetails.getRFIDWandConfiguration().cloneRFIDWandConfiguration();
        m_useLargePrintFonts        = previousDetails.getUseLargePrintFonts();
        m_enableSimplePrinting      = previousDetails.getSimplePrinting();        

        // Version 6 has no synchronization fields, so these start as: no registered devices, index
        // 0, tracking off, master copy, empty child device ID.
        m_syncIndexStamps   = new Hashtable<String, Long>();
        m_syncIndex         = 0;
        m_trackingChanges   = false;
        m_isMasterCopy      = true;
        m_minorSynchIndex   = 0;
        m_childDeviceId     = "";

        System.out.println("Upgraded Data Model enabling RM Mobile Synchronization");
        LogService.debug(this, "Upgraded Data Model enabling RM Mobile Synchronization");    
           
        logSubCategoryIdIndex();

        // Cleared last so that the field assignments above do not leave the upgraded details
        // marked as unsaved.
        m_isDirty = false;
    }

    /**
     * Prints every entry of the data model's shared unique-ID index to standard output and the
     * debug log, showing a null value as 0.
     */
    public void logSubCategoryIdIndex()
    {
        Hashtable<String,Long> uniqueIdIndex = RanchManagerDataModel.getInstance().getUniqueIdIndex();
        Enumeration keys = uniqueIdIndex.keys();
        Long        value;
        String      record;

        System.out.println("   Sub Category ID Index Values:");
        System.out.println("   -----------------------------");
        LogService.debug(this, "   Sub Category ID Index Values:");
        LogService.debug(this, "   -----------------------------");

        while (keys.hasMoreElements()) {
            record = (String)keys.nextElement();
            value = uniqueIdIndex.get( record );
            if (value == null)
                value = new Long( 0 );
            System.out.println("      SUB CATEGORY " + record + " has a next index value of: " + value.longValue());
            LogService.debug(this, "      SUB CATEGORY " + record + " has a next index value of: " + value.longValue());
        }


        System.out.println("   -----------------------------");
        LogService.debug(this, "   -----------------------------");
    }

    /**
     * @return The width for when this tab is in full-screen view.
     */
    public int getWindowWidth()
    { return m_windowWidth; }
    public void setWindowWidth(int windowWidth)
    { m_windowWidth = windowWidth; }

    /**
     * @return The height for when this tab is in full-screen view.
     */
    public int getWindowHeight()
    { return m_windowHeight; }
    public void setWindowHeight(int windowHeight)
    { m_windowHeight = windowHeight; }

    public int getInbreedLevelMax()
    { return m_inbreedLevelMax; }
    public void setInbreedLevelMax(int value)
    { m_inbreedLevelMax = value; m_isDirty = true; }

    public boolean getHighResPrinting()
    { return m_printUsingHighRes; }
    public void setHighResPrinting(boolean value)
    { m_printUsingHighRes = value; m_isDirty = true; }

    public RFIDWandConfiguration getRFIDWandConfiguration()
    { return m_rfidWandConfiguration; }
    public void setRFIDWandConfiguration(RFIDWandConfiguration value)
    { m_rfidWandConfiguration = value; m_isDirty = true; }

    public boolean getUseLargePrintFonts()
    { return m_useLargePrintFonts; }
    public void setUseLargePrintFonts(boolean value)
    { m_useLargePrintFonts = value; m_isDirty = true; }

    public boolean getSimplePrinting()
    { return m_enableSimplePrinting; }
    public void setSimplePrinting(boolean value)
    { m_enableSimplePrinting = value; m_isDirty = true; }

    /**
     * Indicates whether or not the current presentation details contain unsaved changes.
     */
    public boolean isDirty()
	{ return m_isDirty; }

    /**
     * Field order must match writeObject exactly; any change to one needs the same change to the
     * other. Sub-category IDs are put into the shared index in the data model and device stamps
     * into the existing table, neither being cleared first, so entries already present survive
     * unless overwritten by the same key.
     */
    public void readObject(DataStream file) throws IOException
    {
         m_windowWidth              = file.readInt();
         m_windowHeight             = file.readInt();
         m_inbreedLevelMax          = file.readInt();
         m_printUsingHighRes        = file.readBoolean();
         m_rfidWandConfiguration    = new RFIDWandConfiguration();
         m_rfidWandConfiguration.readObject( file );
         m_useLargePrintFonts       = file.readBoolean();
         m_enableSimplePrinting     = file.readBoolean();

         // Count prefix written by writeObject; tells the loop how many name/ID pairs follow.
         int subCategoryCount = file.readInt();
         Hashtable<String, Long> uniqueIdIndex = RanchManagerDataModel.getInstance().getUniqueIdIndex();

 		 for (int idx=0; idx < subCategoryCount; idx++)
		 {
			String	subCategoryName = file.readUTF();
			long 	subCategoryID = file.readLong();
			uniqueIdIndex.put( subCategoryName, new Long( subCategoryID ) );
		 }

        System.out.println("Loading Device Configuration");
         // The same variable is reused here for the number of device/stamp pairs.
         subCategoryCount = file.readInt();

		 for (int idx=0; idx < subCategoryCount; idx++)
		 {
			String	deviceId    = file.readUTF();
			long 	synchStamp  = file.readLong();
			m_syncIndexStamps.put( deviceId, new Long( synchStamp ) );
            System.out.println("   Loaded: " + deviceId + " with Synch Index: " + synchStamp);
		 } 

        
         m_syncIndex                = file.readLong();
         System.out.println("\n\nMaster Synch Index: " + m_syncIndex);
          
         
         
         m_trackingChanges          = file.readBoolean();
         m_isMasterCopy             = file.readBoolean();
         m_minorSynchIndex          = file.readLong();
         m_childDeviceId            = file.readUTF() ;
         
         
         // A master copy tracks only when its flag is on and at least one device is registered; a
         // child copy follows the flag alone. Example: master, flag true, empty table gives
         // tracking false in the data model.
         if (m_isMasterCopy)
             RanchManagerDataModel.getInstance().setTrackingChanges(m_trackingChanges && (m_syncIndexStamps.size() > 0 ));
         else
             RanchManagerDataModel.getInstance().setTrackingChanges(m_trackingChanges);



        m_isDirty = false;
    }

   /**
    * Writes the settings, then the shared unique-ID index, then the device table, then the scalar
    * sync fields, in the order readObject expects.
    */
   public void writeObject(DataStream file) throws IOException
    {
         file.writeInt(m_windowWidth);
         file.writeInt(m_windowHeight);
         file.writeInt(m_inbreedLevelMax);
         file.writeBoolean(m_printUsingHighRes);
         m_rfidWandConfiguration.writeObject( file );
         file.writeBoolean(m_useLargePrintFonts);
         file.writeBoolean(m_enableSimplePrinting);

        Hashtable<String, Long> uniqueIdIndex = RanchManagerDataModel.getInstance().getUniqueIdIndex();
        Enumeration     keys = uniqueIdIndex.keys();
        String          key;
        Long            value;

        // Each map's size is written before its pairs so the reader knows how many to read;
        // Hashtable enumeration order is unspecified, so pair order in the file can vary, which
        // the reader does not depend on.
        file.writeInt(uniqueIdIndex.size());
        while (keys.hasMoreElements())
        {
            key = (String)keys.nextElement();
            value = uniqueIdIndex.get( key );
            if (value == null)
                value = new Long( 0 );

            file.writeUTF( key );
            file.writeLong( value );
        }

        file.writeInt(m_syncIndexStamps.size());
        keys = m_syncIndexStamps.keys();

        while (keys.hasMoreElements())
        {
            key = (String)keys.nextElement();
            value = m_syncIndexStamps.get( key );
            if (value == null)
                value = new Long( 0 );

            file.writeUTF( key );
            file.writeLong( value );
        }

        file.writeLong(m_syncIndex);
        file.writeBoolean(m_trackingChanges);
        file.writeBoolean(m_isMasterCopy);
        file.writeLong(m_minorSynchIndex);
        file.writeUTF(m_childDeviceId);


        
        // Dumps the device stamp table to the info log after every save.
        LogService.info(this, "Synchronization Tables");
        LogService.info(this, "\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/");
         LogService.info(this, "Device Synch Index: " + m_syncIndex);
         for (Enumeration<String> deviceKeys = m_syncIndexStamps.keys(); deviceKeys.hasMoreElements(); )
         {
             String   currentKey = deviceKeys.nextElement();
             LogService.info(this, "   " + currentKey + " Synch Stamp: " + m_syncIndexStamps.get(currentKey).longValue() );
         }
        LogService.info(this, "/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\");

        m_isDirty = false;
    }

    /**
     * Presentation methods below supply no user interface: no title, component, icon, toolbar,
     * status bar or actions, isTab is false, and only the help ID has a value.
     */
    public String getTitle()
    { return null; }

    public CategoryPanel getComponent()
    { return null; }

    public boolean isTab()
    { return false; }

    public Icon getIcon()
    { return null; }

    public boolean saveOrCancel(boolean forceSave)
    { return false; }

    public Vector getToolBar()
     {return null; }

    public JPanel getStatusBar()
    { return null; }

    public String getHelpID()
    { return "top"; }

    public Vector getSubNavActions()
    { return null; }

    public Vector getOptionActions()
    { return null; }
    
    /**
     * Returns -1 for a device not in the table, which keeps it distinct from a registered device
     * whose stamp is 0.
     */
    public long getDeviceSyncIndexStamp(String deviceID)
    {
        Long value = m_syncIndexStamps.get( deviceID );

        if (value != null)
            return value;
        return -1;
    }

    /**
     * Registering a device re-evaluates tracking, because for a master copy the first entry can
     * switch tracking in the data model from off to on.
     */
    public void setDeviceSyncStamp (String deviceID, long value)
    {
        m_syncIndexStamps.put(deviceID, new Long(value));
        
         if (m_isMasterCopy)
             RanchManagerDataModel.getInstance().setTrackingChanges(m_trackingChanges && (m_syncIndexStamps.size() > 0 ));
         else
             RanchManagerDataModel.getInstance().setTrackingChanges(m_trackingChanges);

        m_isDirty = true;
    }
    
    /**
     * Collects every registered device ID into a SortedVector through addSortedElement.
     */
    public SortedVector getSynchDeviceList()
    {
        SortedVector result = new SortedVector();
 
        for (Enumeration<String> deviceKeys = m_syncIndexStamps.keys(); deviceKeys.hasMoreElements(); )
            result.addSortedElement(deviceKeys.nextElement());

        return result;
    }

    /**
     * Returns the smallest stamp across all devices, or -1 when the table is empty. Example:
     * stamps A=5 and B=3 give 3. A table whose only stamps equal Long.MAX_VALUE also yields -1.
     */
    public long getTrailingSynchStamp()
    {
        long trailingStamp = Long.MAX_VALUE;
        Long stamp;
        
        for (Enumeration<String> deviceKeys = m_syncIndexStamps.keys(); deviceKeys.hasMoreElements(); )
        {
             stamp = m_syncIndexStamps.get( deviceKeys.nextElement() );
             if (stamp < trailingStamp)
                   trailingStamp = stamp;
        }

        if (trailingStamp == Long.MAX_VALUE)
            return -1;
        else
            return trailingStamp;
    }

    public void   setSynchIndex( long value )
    {
         m_syncIndex = value; 
    }
    
    public long getSynchIndex( )
    {
         return m_syncIndex; 
    }

    public long getMinorSynchIndex()
    { return m_minorSynchIndex;  }
    public void setMinorSynchIndex(long value)
    { m_minorSynchIndex = value; m_isDirty = true;  }

    public boolean getTrackingChanges()
    { return m_trackingChanges; }
    /**
     * Stores the flag, then applies the same master/child rule as readObject to set the data
     * model's effective tracking state.
     */
    public void setTrackingChanges(boolean value)
    {
        m_trackingChanges = value;
        m_isDirty = true;

        if (m_isMasterCopy)
            RanchManagerDataModel.getInstance().setTrackingChanges(m_trackingChanges && (m_syncIndexStamps.size() > 0 ));
        else
            RanchManagerDataModel.getInstance().setTrackingChanges(m_trackingChanges);
    }

    public boolean isMaseterCopy()                { return m_isMasterCopy; }
    public void setMaseterCopy( boolean value)    { m_isMasterCopy = value; m_isDirty = true; }
    public String getChildDeviceId()              { return m_childDeviceId; }
    public void setChildDeviceId( String value)   { m_childDeviceId = value; m_isDirty = true; }


   /**
    * Only the master copy advances the major index, and only while the model is tracking changes.
    * The decrement further down applies the same master check.
    */
   public void incrementSynchIndex()
    {
        if (RanchManagerDataModel.getInstance().getTrackingChanges() && m_isMasterCopy)
        { m_syncIndex += 1; m_isDirty = true; }
    }

    /**
     * Unlike the major index, the minor index moves whenever the data model is tracking, whether
     * or not this is the master copy.
     */
    public void incrementMinorSynchIndex()
    {
         if (RanchManagerDataModel.getInstance().getTrackingChanges())
         { m_minorSynchIndex += 1; m_isDirty = true; }
    }
    
    public void decrementSynchIndex()
    {
         if (RanchManagerDataModel.getInstance().getTrackingChanges() && m_isMasterCopy)
         { m_syncIndex -= 1; m_isDirty = true;  }
    }

    /**
     * Mirrors incrementMinorSynchIndex: no master check, only the data model's tracking state.
     */
    public void decrementMinorSynchIndex()
    {
         if (RanchManagerDataModel.getInstance().getTrackingChanges())
         { m_minorSynchIndex -= 1; m_isDirty = true;  }
    }


    /**
     * The XML form is an empty element; readXML reads through that element and ignores its
     * content.
     */
    public void writeXML(RMXMLFile file) throws IOException
    {
        file.writeStartToken("RanchManagerPresentationDetails");
        file.writeEndToken("RanchManagerPresentationDetails");
    }

    public void readXML(RMXMLFile file) throws IOException
    { readXML( file.readThrough("RanchManagerPresentationDetails") ); }

    public void readXML( String data ) 
    {
        return;
    }

    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
    {  return false; }

    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
    { return false; }

    public ChangeHistory getChangeHistory()
    {   return null; }

    /**
     * Unlike setDeviceSyncStamp, this neither re-evaluates tracking in the data model nor sets the
     * dirty flag.
     */
    public void clearDeviceSynchTable()
    {   m_syncIndexStamps.clear(); }

    public boolean hasSynchChanges(long synchStamp, String targetDevice)
    { return false;  }
       


    /**
     * These defaults apply only until convertFromPrevious or readObject overwrites them.
     */
    private int      		        m_windowWidth               = 1024;
    private int		 		        m_windowHeight              = 768;
    private int                     m_inbreedLevelMax           = 7;
    private boolean                 m_printUsingHighRes         = true;
    private RFIDWandConfiguration	m_rfidWandConfiguration     = new RFIDWandConfiguration();
    private boolean                 m_useLargePrintFonts        = false;
    private boolean                 m_enableSimplePrinting      = false;

    /**
     * Package-visible sync state; readObject adds to this table without clearing it.
     */
    Hashtable<String,Long>	        m_syncIndexStamps           = new Hashtable<String,Long>();
    long				            m_syncIndex                 = 0;
    long				            m_minorSynchIndex           = 0;
    boolean				            m_trackingChanges           = false;
    boolean				            m_isMasterCopy              = true;
    String				            m_childDeviceId             = "";

    private boolean m_isDirty = false;
}
