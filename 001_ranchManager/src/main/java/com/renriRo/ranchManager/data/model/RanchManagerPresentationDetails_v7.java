/*
 * Holds the application's window size, inbreeding level limit, print options and RFID wand
 * settings, plus the bookkeeping that ties this copy of the ranch data to synchronized devices,
 * and saves all of it to a binary stream. readObject and writeObject must read and write the same
 * fields in the same order, and both also carry the unique ID index owned by the shared
 * RanchManagerDataModel singleton. convertFromPrevious copies the settings from a v6 instance and
 * resets the synchronization state to an unsynchronized master. Setters mark a dirty flag, which
 * reading, writing and conversion clear, and changes to tracking state are pushed into the data
 * model's own tracking flag.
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

public class RanchManagerPresentationDetails_v7
implements PresentationDetails
{
    /**
     * Defaults come from the field initializers: a 1024 by 768 window, an inbreeding limit of 7,
     * high-resolution printing on, an empty device table, sync indexes at 0 and the master-copy
     * flag set.
     */
    public RanchManagerPresentationDetails_v7()
    {
        
    }
    
    /**
     * This method is used to convert this version of the model from the one
     * passed in.
     * @param previousVersion
     */
    @Override
    public void convertFromPrevious(PresentationDetails previousVersion)
    {
        // This data model version enables RM Mobile Synchronization.  Mirror the source object prop values.
        RanchManagerPresentationDetails_v6 v6 = (RanchManagerPresentationDetails_v6) previousVersion;
        
        // previousVersion must be a RanchManagerPresentationDetails_v6, or the cast above throws
        // ClassCastException before any field of this object changes.
        m_windowHeight = v6.getWindowHeight();
        m_windowWidth = v6.getWindowWidth();
        m_inbreedLevelMax = v6.getInbreedLevelMax();
        m_printUsingHighRes = v6.getHighResPrinting();
        m_rfidWandConfiguration = v6.getRFIDWandConfiguration().cloneRFIDWandConfiguration();
        m_useLargePrintFonts = v6.getUseLargePrintFonts();
        m_enableSimplePrinting = v6.getSimplePrinting();
      
        // We are upgrading an older data model, and must set our synchronization parameters to unused (unsynched = 0) values.
        m_syncIndexStamps = new Hashtable<String, Long>();
        // An upgraded file has no device stamps, a sync index of 0, tracking off and an empty
        // child device id, so it acts as a master copy that no device has synchronized with yet.
        m_syncIndex = 0L;
        m_trackingChanges = false;
        m_isMasterCopy = true;
        m_minorSynchIndex = 0L;
        m_childDeviceId = "";
        
        System.out.println("Upgraded Data Model enabling RM Mobile Synchronization");
        
        LogService.debug(this, "Upgraded Data Model enabling RM Mobile Synchronization");
        
        // The index logged here is whatever the shared data model already holds; conversion
        // neither reads nor changes it.
        logSubCategoryIdIndex();
        
        // The flag is cleared after copying, so the conversion alone does not report unsaved
        // changes through isDirty.
        m_isDirty = false;
    }
    
    /**
     * Writes every entry of the data model's unique ID index to the console and the debug log;
     * Hashtable enumeration order is not defined, so entries appear in no fixed order, and a null
     * value is shown as 0.
     */
    public void logSubCategoryIdIndex()
    {
        Hashtable uniqueIdIndex = RanchManagerDataModel.getInstance().getUniqueIdIndex();
        
        Enumeration keys = uniqueIdIndex.keys();
        
        String key;
        Long value;
        
        System.out.println("   Sub Category ID Index Values:");
        System.out.println("   -----------------------------");
        
        LogService.debug(this, "   Sub Category ID Index Values:");
        LogService.debug(this, "   -----------------------------");
        
        while (keys.hasMoreElements())
        {
            key = (String) keys.nextElement();
            
            // Look up the id index.
            value = (Long) uniqueIdIndex.get(key);
            if (value == null)
            {
                value = new Long(0);
            }
            
            System.out.println("      SUB CATEGORY " + key + " has a next index value of: " + value.longValue());
            LogService.debug(this, "      SUB CATEGORY " + key + " has a next index value of: " + value.longValue());
        }
        
        System.out.println("   -----------------------------");
        LogService.debug(this, "   -----------------------------");
    }

    /**
     * These interface methods return fixed defaults, null or false, because this object holds
     * settings rather than a displayed panel; only getHelpID returns a value, "top".
     */
    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public boolean isDirty()
    {
       return m_isDirty;
    }

    @Override
    public CategoryPanel getComponent()
    {
        return null;
    }

    @Override
    public boolean isTab()
    {
        return false;
    }

    @Override
    public Icon getIcon()
    {
        return null;
    }

    @Override
    public Icon getHomeIcon()
    {
        return null;
    }

    @Override
    public boolean saveOrCancel(boolean forceSave)
    {
        return false;
    }

    @Override
    public Vector getToolBar()
    {
        return null;
    }

    @Override
    public JPanel getStatusBar()
    {
        return null;
    }
    
    @Override
    public String getHelpID()
    {
        return "top";
    }
    
    @Override
    public Vector getSubNavActions()
    {
        return null;
    }
    
    @Override
    public Vector getOptionActions()
    {
        return null;
    }
    
    public int getWindowWidth()
    {
        return m_windowWidth;
    }
    
    /**
     * The window width and height setters change the value without setting m_isDirty, unlike the
     * other setters in this class.
     */
    public void setWindowWidth(int windowWidth)
    {
        this.m_windowWidth = windowWidth;
    }
    
    public int getWindowHeight()
    {
        return m_windowHeight;
    }
    
    public void setWindowHeight(int windowHeight)
    {
        this.m_windowHeight = windowHeight;
    }
    
    public int getInbreedLevelMax()
    {
        return m_inbreedLevelMax;
    }
    
    public void setInbreedLevelMax(int value)
    {
        this.m_inbreedLevelMax = value;
        
        m_isDirty = true;
    }
    
    public boolean getHighResPrinting()
    {
        return m_printUsingHighRes;
    }
    
    public void setHighResPrinting(boolean value)
    {
        this.m_printUsingHighRes = value;
        
        m_isDirty = true;
    }
    
    public RFIDWandConfiguration getRFIDWandConfiguration()
    {
        return m_rfidWandConfiguration;
    }
    
    /**
     * The reference is stored as given; a null value makes writeObject throw NullPointerException
     * when it calls writeObject on the wand configuration.
     */
    public void setRFIDWandConfiguration(RFIDWandConfiguration value)
    {
        this.m_rfidWandConfiguration = value;
        
        m_isDirty = true;
    }
    
    public boolean getUseLargePrintFonts()
    {
        return m_useLargePrintFonts;
    }
    
    public void setUseLargePrintFonts(boolean value)
    {
        this.m_useLargePrintFonts = value;
        
        m_isDirty = true;
    }
    
    public boolean getSimplePrinting()
    {
        return m_enableSimplePrinting;
    }
    
    public void setSimplePrinting(boolean value)
    {
        this.m_enableSimplePrinting = value;
        
        m_isDirty = true;
    }

    
    /**
     * Stream layout: width, height and inbreed limit as ints, the high-res boolean, the wand
     * configuration, two print booleans, a count with that many UTF name and long pairs for the
     * unique ID index, a count with UTF device id and long pairs, the sync index, tracking and
     * master booleans, the minor sync index and the child device id.
     */
    @Override
    public void readObject(DataStream file)
        throws IOException
    {
        m_windowWidth = file.readInt();
        m_windowHeight = file.readInt();
        m_inbreedLevelMax = file.readInt();
        m_printUsingHighRes = file.readBoolean();
        // A new wand configuration reads its own fields from the same stream at this point, so its
        // layout sits between the high-res flag and the large-font flag.
        m_rfidWandConfiguration = new RFIDWandConfiguration();
        m_rfidWandConfiguration.readObject(file);
        m_useLargePrintFonts = file.readBoolean();
        m_enableSimplePrinting = file.readBoolean();
        
        int count = file.readInt();
        int index;
        
        String subCategoryName;
        long value;
        
        // Fill up the unique ID index.
        Hashtable uniqueIdIndex = RanchManagerDataModel.getInstance().getUniqueIdIndex();
        // Entries are put into the shared data model's index on top of what it already holds; a
        // name already present gets the value from the stream, and a count of 0 skips the loop.
        for (index = 0; index < count; index++)
        {
            subCategoryName = file.readUTF();
            value = file.readLong();
            
            uniqueIdIndex.put(subCategoryName, new Long(value));
        }
        
        String deviceId;
        
        System.out.println("Loading Device Configuration");
        
        // Fill up the synchronization index list.
        count = file.readInt();
        for (index = 0; index < count; index++)
        {
            deviceId = file.readUTF();
            value = file.readLong();
            
            // Device stamps are likewise added to the current table, so a device id already
            // present takes the stream's value.
            m_syncIndexStamps.put(deviceId, new Long(value));
            System.out.println("   Loaded: " + deviceId + " with Synch Index: " + value);
        }
        
        m_syncIndex = file.readLong();
        System.out.println("\n\nMaster Synch Index: " + m_syncIndex);
        
        m_trackingChanges = file.readBoolean();
        m_isMasterCopy = file.readBoolean();
        m_minorSynchIndex = file.readLong();
        m_childDeviceId = file.readUTF();
        
        // A master copy tracks changes only when its flag is set and at least one device has a
        // stamp; for example a master with the flag true and no stamps turns data model tracking
        // off, while a child copy passes its flag through unchanged.
        if (m_isMasterCopy)
        {
            RanchManagerDataModel.getInstance().setTrackingChanges(m_trackingChanges && (m_syncIndexStamps.size() > 0));
        }
        else
        {
            RanchManagerDataModel.getInstance().setTrackingChanges(m_trackingChanges);
        }
        
        m_isDirty = false;
    }

    /**
     * Each table's size is written before its pairs so readObject knows how many to read back; a
     * null value would be written as 0.
     */
    @Override
    public void writeObject(DataStream file)
        throws IOException
    {
        file.writeInt(m_windowWidth);
        file.writeInt(m_windowHeight);
        file.writeInt(m_inbreedLevelMax);
        file.writeBoolean(m_printUsingHighRes);
        m_rfidWandConfiguration.writeObject(file);
        file.writeBoolean(m_useLargePrintFonts);
        file.writeBoolean(m_enableSimplePrinting);

        // Store the unique ID index.
        String key;
        Hashtable uniqueIdIndex = RanchManagerDataModel.getInstance().getUniqueIdIndex();
        file.writeInt(uniqueIdIndex.size());
        Enumeration keys = uniqueIdIndex.keys();
        Long value;
        while (keys.hasMoreElements())
        {
            key = (String) keys.nextElement();
            
            // Store the id index.
            value = (Long) uniqueIdIndex.get(key);
            if (value == null)
            {
                value = new Long(0);
            }
            
            file.writeUTF(key);
            file.writeLong(value);
        }
        
        // Store the sync index list.
        file.writeInt(m_syncIndexStamps.size());
        keys = m_syncIndexStamps.keys();
        while (keys.hasMoreElements())
        {
            key = (String) keys.nextElement();
            
            // Store the device sync stamp.
            value = m_syncIndexStamps.get(key);
            if (value == null)
            {
                value = new Long(0);
            }
            
            file.writeUTF(key);
            file.writeLong(value);
        }
        
        file.writeLong(m_syncIndex);
        file.writeBoolean(m_trackingChanges);
        file.writeBoolean(m_isMasterCopy);
        file.writeLong(m_minorSynchIndex);
        file.writeUTF(m_childDeviceId);
        
        // The tables are logged only after every write succeeds, and the dirty flag is cleared
        // last, so an IOException part way through leaves m_isDirty as it was.
        LogService.info(this, "Synchronization Tables");
        LogService.info(this, "\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/");
        
        LogService.info(this, "Device Synch Index: " + m_syncIndex);
        
        // Enumerate the synch stamps
        Enumeration<String> deviceKeys = m_syncIndexStamps.keys();
        String currentKey;
        while (deviceKeys.hasMoreElements())
        {
            currentKey = deviceKeys.nextElement();
            
            LogService.info(this, "   " + currentKey + " Synch Stamp: " + m_syncIndexStamps.get(currentKey).longValue()); 
        }
        
        LogService.info(this, "/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\/\\");
        
        m_isDirty = false;
    }
    
  
    private int m_windowWidth = 1024;
    private int m_windowHeight = 768;
    private int m_inbreedLevelMax = 7;
    private boolean m_printUsingHighRes = true;
    private RFIDWandConfiguration m_rfidWandConfiguration = new RFIDWandConfiguration();
    private boolean m_useLargePrintFonts = false;
    private boolean m_enableSimplePrinting = false;
    private boolean m_isDirty = false;
    

    // Synchronization
    // -------------------------------------------
    
    public long getDeviceSyncIndexStamp(String deviceId)
    {
        // Returns -1 for a device with no recorded stamp, which callers can tell apart from a real
        // stamp of 0.
        Long value = m_syncIndexStamps.get(deviceId);
        
        if (value != null)
        {
            return value.longValue();
        }
        
        return -1;
    }

    /**
     * Stamp this device id.
     * @param deviceId
     * @param value
     */
    public void setDeviceSyncStamp(String deviceId, long value)
    {
        // Record the stamp
        m_syncIndexStamps.put(deviceId, new Long(value));
        
        // If tracking changes, based off having devices.
        if (m_isMasterCopy)
        {
            // Recording the first stamp on a master copy can switch data model tracking on when
            // m_trackingChanges is already true, because the device table is no longer empty.
            RanchManagerDataModel.getInstance().setTrackingChanges(m_trackingChanges && (m_syncIndexStamps.size() > 0));
        }
        else
        {
            RanchManagerDataModel.getInstance().setTrackingChanges(m_trackingChanges);
        }

        m_isDirty = true;
    }
    
    /**
     * Get the list of devices that have been sychronized.
     * @return the device ids, sorted
     */
    public SortedVector getSynchDeviceList()
    {
        // Each device id key is inserted through addSortedElement; an empty device table yields an
        // empty result.
        SortedVector result = new SortedVector();
        
        Enumeration<String> keys = m_syncIndexStamps.keys();
        while (keys.hasMoreElements())
        {
            result.addSortedElement(keys.nextElement());
        }
        
        return result;
    }
    
    /**
     * Finds the minimum  synch stamp for the list of devices synchronized to this
     * master list.
     * @return the minimum stamp, or -1 if no devices are recorded
     */
    public long getTrailingSynchStamp()
    {
        // Starts from Long.MAX_VALUE and keeps the lowest stamp seen; stamps of 12 and 7 give 7,
        // while an empty table leaves the start value and returns -1.
        long trailingStamp = Long.MAX_VALUE;
        
        long currentStamp;
        Long value;
        
        Enumeration<String> keys = m_syncIndexStamps.keys();
        while (keys.hasMoreElements())
        {
            value = m_syncIndexStamps.get(keys.nextElement());
            currentStamp = value.longValue();
            
            if (currentStamp < trailingStamp)
            {
                trailingStamp = currentStamp;
            }
        }
        
        if (trailingStamp == Long.MAX_VALUE)
        {
            return -1;
        }
        
        return trailingStamp;
    }
    
    /**
     * Set's the changed indexer.  Does not set the dirty bit.
     * @param value
     */
    public void setSynchIndex(long value)
    {
        m_syncIndex = value;
    }
    
    /**
     * Get the synchronization change indexer.
     * @return the synchronization index
     */
    public long getSynchIndex()
    {
        return m_syncIndex;
    }
    
    public long getMinorSynchIndex()
    {
        return m_minorSynchIndex;
    }
    
    public void setMinorSynchIndex(long value)
    {
        m_minorSynchIndex = value;

        m_isDirty = true;
    }
    
    public boolean getTrackingChanges()
    {
        return m_trackingChanges;
    }
    
    public void setTrackingChanges(boolean value)
    {
        // The dirty flag is set before the data model is updated, and the same master and child
        // rule as readObject decides the data model's tracking value.
        m_trackingChanges = value;
        
        m_isDirty = true;
        
        if (m_isMasterCopy)
        {
            RanchManagerDataModel.getInstance().setTrackingChanges(m_trackingChanges && (m_syncIndexStamps.size() > 0));
        }
        else
        {
            RanchManagerDataModel.getInstance().setTrackingChanges(m_trackingChanges);
        }
    }
    
    /**
     * Indicates this is the master copy of the ranch data.
     * @return true for the master copy
     */
    public boolean isMaseterCopy()
    {
        return m_isMasterCopy;
    }
    
    public void setMaseterCopy(boolean value)
    {
        // Changing this flag does not update the data model's tracking state; the master and child
        // rule is applied the next time setTrackingChanges, setDeviceSyncStamp or readObject runs.
        m_isMasterCopy = value;

        m_isDirty = true;
    }
    
    public String getChildDeviceId()
    {
        return m_childDeviceId;
    }
    
    public void setChildDeviceId(String value)
    {
        m_childDeviceId = value;

        m_isDirty = true;
    }
    
    /**
     * Advances the synch index, only when tracking changes on the master copy.
     */
    public void incrementSynchIndex()
    {
        // The gate reads the data model's tracking flag rather than m_trackingChanges, so on a
        // master copy it also needs at least one device stamp, as set by setTrackingChanges.
        if (RanchManagerDataModel.getInstance().getTrackingChanges() && m_isMasterCopy)
        {
            m_syncIndex++;
            
            m_isDirty = true;
        }
    }
    
    public void incrementMinorSynchIndex()
    {
        // The minor index advances on master and child copies alike whenever the data model is
        // tracking changes.
        if (RanchManagerDataModel.getInstance().getTrackingChanges())
        {
            m_minorSynchIndex++;
        
            m_isDirty = true;
        }
    }

    
    public void decrementSynchIndex()
    {
        // Only the data model's tracking flag gates the decrement; the master-copy flag is not
        // checked here.
        if (RanchManagerDataModel.getInstance().getTrackingChanges())
        {
            m_syncIndex--;
            
            m_isDirty = true;
        }
    }
    
    public void decrementMinorSynchIndex()
    {
        if (RanchManagerDataModel.getInstance().getTrackingChanges())
        {
            m_minorSynchIndex--;
        
            m_isDirty = true;
        }
    }
    
    /**
     * Maps each device id to the sync stamp recorded for it through setDeviceSyncStamp or read
     * from the stream.
     */
    Hashtable<String, Long> m_syncIndexStamps = new Hashtable<String, Long>();
    
    long m_syncIndex = 0;
    
    long m_minorSynchIndex = 0;
    boolean m_trackingChanges = false;
    boolean m_isMasterCopy = true;
    String m_childDeviceId = "";

    /**
     * Clears the device synch table.
     */
    public void clearDeviceSynchTable()
    {
        // Clearing the table neither sets the dirty flag nor recomputes the data model's tracking
        // state.
        m_syncIndexStamps.clear();
    }
    
    /**
     * Writes an empty presentation details element to the xml file.
     * @param file
     */
    @Override
    public void writeXML(RMXMLFile file)
        throws IOException
    {
        // Only the opening and closing tokens are written; none of the settings or synchronization
        // fields reach the XML file.
        file.writeStartToken("RanchManagerPresentationDetails");
        file.writeEndToken("RanchManagerPresentationDetails");
    }
    
    /**
     * Reads through the presentation details element and hands its content to readXML(String).
     * @param file
     */
    @Override
    public void readXML(RMXMLFile file)
    throws IOException
    {     
        // The element is consumed from the file and its content is handed to readXML(String),
        // whose body is empty, so nothing from it is stored.
        readXML(file.readThrough("RanchManagerPresentationDetails"));
    }
    
    /**
     * This object takes no part in XML change exchange: processing, writing and checking for
     * changes all return false, and there is no change history.
     */
    @Override
    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId)
    throws IOException
    {       
        return false;
    }
    
    
    @Override
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice)
    throws IOException
    {  
        return false;
    }

   @Override
    public void readXML(String data)
   {
   }

    @Override
    public ChangeHistory getChangeHistory()
    {
        return null;
    }

    @Override
    public boolean hasSynchChanges(long synchStamp, String targetDevice)
    {
        return false;
    }
}
