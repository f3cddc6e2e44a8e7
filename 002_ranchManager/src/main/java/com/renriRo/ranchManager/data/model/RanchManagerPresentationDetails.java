package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 *  This is the specific implementation of the presentation details for the Ranch Manager application.
 */
public class RanchManagerPresentationDetails implements PresentationDetails {

    //  <---------------  LIBRARY OBJECT METHODS  --------------->
    //
    /**
     *  Basic constructor. Adds the default image folder for the current platform.
     */
    public RanchManagerPresentationDetails () {
        // The path separator follows the platform, so the same relative image folder resolves on
        // Windows and elsewhere. This default is only the starting list; readObject and
        // convertFromPrevious both replace the list.
        if ( RanchManagerApplication.isWindows () )
            m_imageFolderList.addElement (".\\data\\images");
        else
            m_imageFolderList.addElement ("./data/images");
    }

    /**
     * Upgrades a stored v7 record into this layout. The cast means the caller must pass a
     * RanchManagerPresentationDetails_v7; any other type throws ClassCastException.
     */
    public void convertFromPrevious (PresentationDetails previousVersion) {
        RanchManagerPresentationDetails_v7 v7 = (RanchManagerPresentationDetails_v7) previousVersion;

        m_windowHeight = v7.getWindowHeight();
        m_windowWidth = v7.getWindowWidth ();
        m_inbreedLevelMax = v7.getInbreedLevelMax ();
        m_printUsingHighRes = v7.getHighResPrinting ();
        // The wand configuration is cloned so this object and the old version do not share one
        // mutable configuration.
        m_rfidWandConfiguration = v7.getRFIDWandConfiguration ().cloneRFIDWandConfiguration ();
        m_useLargePrintFonts = v7.getUseLargePrintFonts();
        m_enableSimplePrinting = v7.getSimplePrinting ();

        // The synchronization fields are read directly from the v7 fields rather than through
        // accessors. The stamp table is the same Hashtable instance, not a copy.
        m_syncIndexStamps = v7.m_syncIndexStamps;
        m_syncIndex = v7.m_syncIndex;
        m_trackingChanges = v7.m_trackingChanges;
        m_isMasterCopy = v7.m_isMasterCopy;
        m_minorSynchIndex = v7.m_minorSynchIndex;
        m_childDeviceId = v7.m_childDeviceId;

        // Version 7 stored no image folders, so the list starts over with only the platform
        // default folder.
        m_imageFolderList = new Vector<String>( 5, 3 );
        if ( RanchManagerApplication.isWindows() )
            m_imageFolderList.addElement (".\\data\\images");
        else
            m_imageFolderList.addElement ("./data/images");

        // Converted data counts as already saved. Nothing is marked dirty until a setter changes a
        // value.
        m_isDirty = false;
    }

    /**
     * Debug dump of the per sub category next-index table held by the data model. Each line goes
     * both to standard output and to the debug log. Hashtable key order is unspecified, so the
     * line order can change from run to run.
     */
    public void logSubCategoryIdIndex () {
        Hashtable uniqueIdIndex = RanchManagerDataModel.getInstance().getUniqueIdIndex();

        Enumeration keys = uniqueIdIndex.keys();
        System.out.println ("   Sub Category ID Index Values:");
        System.out.println ("   -----------------------------");
        LogService.debug (this, "   Sub Category ID Index Values:");
        LogService.debug (this, "   -----------------------------");

        while ( keys.hasMoreElements() ) {
            String key = (String)keys.nextElement ();
            Long value = (Long)uniqueIdIndex.get (key);

            // A missing value is printed as 0 so the dump never fails on a key whose entry is
            // absent.
            if ( value == null )
                value = new Long (0);

            System.out.println ("      SUB CATEGORY " + key + " has a next index value of: " + value.longValue ());
            LogService.debug (this, "      SUB CATEGORY " + key + " has a next index value of: " + value.longValue ());
        }

        System.out.println ("   -----------------------------");
        LogService.debug (this, "   -----------------------------");
    }


    /**
     *  Accessor method to get the Window Width.
     *
     * @return Returns the window width to be saved.
     */
    public int getWindowWidth () {
        return m_windowWidth;
    }

    /**
     *  Accessor method to set the Window Width.
     *
     * @param windowWidth The new window width for the system.
     */
    public void setWindowWidth (int windowWidth) {
        // Unlike most setters here, the window size setters do not mark the object dirty, so a
        // size change alone will not ask for a save.
        m_windowWidth = windowWidth;
    }


    /**
     *  Accessor method to get the Window Height.
     *
     * @return Returns the window height to be saved.
     */
    public int getWindowHeight () {
        return m_windowHeight;
    }


    /**
     *  Accessor method to set the Window Height.
     *
     * @param windowHeight the new window height value.
     */
    public void setWindowHeight (int windowHeight) {
        m_windowHeight = windowHeight;
    }


    /**
     *  Accessor method to get the Maximum Inbreed Level.
     *
     * @return Returns the value for the maximum inbreed level.
     */
    public int getInbreedLevelMax () {
        return m_inbreedLevelMax;
    }


    /**
     *  Accessor method to set the Maximum Inbreed Level.
     *
     * @param value The new maximum inbreed level.
     */
    public void setInbreedLevelMax (int value) {
        // Every persisted setting except the window size sets the dirty flag, so isDirty reports
        // unsaved changes.
        m_inbreedLevelMax = value;
        m_isDirty = true;
    }


    /**
     *  Accessor method to get the high resolution printing value.
     *
     * @return Returns whether high resolution printing is used.
     */
    public boolean getHighResPrinting () {
        return m_printUsingHighRes;
    }


    /**
     *  Accessor method to set the high resolution printing value.
     *
     * @param value The new high resolution printing value.
     */
    public void setHighResPrinting (boolean value) {
        m_printUsingHighRes = value;
        m_isDirty = true;
    }


    /**
     *  Accessor method to get the RFID configuration settings to be saved.
     *
     * @return Returns the RFID settings for the system.
     */
    public RFIDWandConfiguration getRFIDWandConfiguration () {
        // Returns the live configuration object, not a copy. Changes made through it do not set
        // the dirty flag.
        return m_rfidWandConfiguration;
    }


    /**
     *  Accessor method to set the RFID configuration settings.
     *
     * @param value the new RFID settings for the system.
     */
    public void setRFIDWandConfiguration (RFIDWandConfiguration value) {
        // The reference is stored as given. A null value would make writeObject fail when it
        // writes the wand configuration.
        m_rfidWandConfiguration = value;
        m_isDirty = true;
    }


    /**
     *  Accessor method to get the use large print fonts value.
     *
     * @return Returns whether large print fonts should be used.
     */
    public boolean getUseLargePrintFonts () {
        return m_useLargePrintFonts;
    }


    /**
     *  Accessor method to set the use large print fonts value.
     *
     * @param value The new large print font value.
     */
    public void setUseLargePrintFonts (boolean value) {
        m_useLargePrintFonts = value;
        m_isDirty = true;
    }


    /**
     *  Accessor method to get the simple printing value.
     *
     * @return Returns whether the simple printing is enabled.
     */
    public boolean getSimplePrinting () {
        return m_enableSimplePrinting;
    }


    /**
     *  Accessor method to set the simple printing value.
     *
     * @param value The new value to enable or disable simple printing.
     */
    public void setSimplePrinting (boolean value) {
        m_enableSimplePrinting = value;
        m_isDirty = true;
    }


    /**
     *  Method to read the given object from a binary data stream so
     *  that it can be retrieved from the permanent data store.
     *
     * @param file The file from which the object will be read.
     * @exception IOException if the file could not be read properly.
     */
    public void readObject (DataStream file) throws IOException {
        // The fields must be read in exactly the order writeObject writes them: window width,
        // height, inbreed max, high-res flag, wand configuration, two print flags, unique-id
        // index, device stamps, sync fields, then image folders. Any change to one method must be
        // matched in the other.
        int idx = 0;

        m_windowWidth = file.readInt();
        m_windowHeight = file.readInt();
        m_inbreedLevelMax = file.readInt();
        m_printUsingHighRes = file.readBoolean();

        m_rfidWandConfiguration = new RFIDWandConfiguration();
        m_rfidWandConfiguration.readObject(file);

        m_useLargePrintFonts = file.readBoolean();
        m_enableSimplePrinting = file.readBoolean();

        // read in the next index value for unique ID's for each sub category
        int count  = file.readInt();
        // The unique-id index lives in the shared data model, not in this object. Entries read
        // here are merged into that table with put and replace same-named keys; keys already in
        // the table that are not in the file stay there.
        Hashtable uniqueIdIndex = RanchManagerDataModel.getInstance().getUniqueIdIndex();
        for ( int i = 0; i < count; i++ ) {
            String subCategoryName = file.readUTF ();
            long value = file.readLong ();
            uniqueIdIndex.put (subCategoryName, new Long(value));
        }

        System.out.println ("Loading Device Configuration");
        // Device stamps are added to the existing table rather than replacing it, so any stamps
        // already present remain after a load.
        count  = file.readInt();
        for ( idx = 0; idx < count; idx++ ) {
            String deviceId = file.readUTF();
            long value = file.readLong();
            m_syncIndexStamps.put (deviceId, new Long(value));
            System.out.println ("   Loaded: " + deviceId + " with Synch Index: " + value);
        }
        m_syncIndex = file.readLong();
        System.out.println ("\n\nMaster Synch Index: " + m_syncIndex);
        m_trackingChanges = file.readBoolean();
        m_isMasterCopy = file.readBoolean();
        m_minorSynchIndex = file.readLong();
        m_childDeviceId = file.readUTF();

        // A master copy only tracks changes while at least one device stamp exists. Example:
        // master, tracking on, zero devices gives false. A non-master copy passes its flag through
        // unchanged.
        if ( m_isMasterCopy )
            RanchManagerDataModel.getInstance().setTrackingChanges (m_trackingChanges && m_syncIndexStamps.size() > 0);
        else
            RanchManagerDataModel.getInstance().setTrackingChanges (m_trackingChanges);

        // The image folder list is rebuilt from the stream, so folders added before the load are
        // discarded.
        count = file.readInt();
        m_imageFolderList = new Vector<String>( 5, 3 );

        for ( idx = 0; idx < count; idx++ ) {
            String folderPath = file.readUTF ();
            m_imageFolderList.addElement (folderPath);
        }
        // An empty stored list falls back to the platform default folder, so the list is never
        // empty after a load.
        if ( count == 0 ) {
            if ( RanchManagerApplication.isWindows() )
                m_imageFolderList.addElement (".\\data\\images");
            else
                m_imageFolderList.addElement ("./data/images");
        }
        // A freshly loaded object matches the store, so it starts clean.
        m_isDirty = false;
    }


    /**
     *  Method to write the given object to a binary data stream so
     *  that it can be saved to the permanent data store and retrieved later.
     *
     * @param file The file to which the object will be written.
     * @exception IOException if the file could not be written properly.
     */
    public void writeObject (DataStream file) throws IOException {
        // Must mirror readObject field for field. The record carries no version number of its own,
        // so an unmatched change corrupts every later field.
        int idx = 0;

        file.writeInt( m_windowWidth );
        file.writeInt( m_windowHeight );
        file.writeInt( m_inbreedLevelMax );
        file.writeBoolean (m_printUsingHighRes);

        m_rfidWandConfiguration.writeObject(file);
        file.writeBoolean(m_useLargePrintFonts);
        file.writeBoolean(m_enableSimplePrinting);

        Hashtable uniqueIdIndex = RanchManagerDataModel.getInstance().getUniqueIdIndex();
        // The count is written first so the reader knows how many name and value pairs follow.
        file.writeInt(uniqueIdIndex.size());
        Enumeration keys = uniqueIdIndex.keys();
        while ( keys.hasMoreElements() ) {
            String key = (String)keys.nextElement ();
            Long value = (Long)uniqueIdIndex.get (key);

            // A null value is written as 0. This keeps the pair count in step with the size that
            // was written.
            if ( value == null )
                value = new Long (0);

            file.writeUTF(key);
            file.writeLong( value.longValue () );
        }

        file.writeInt (m_syncIndexStamps.size());
        keys = m_syncIndexStamps.keys();
        while ( keys.hasMoreElements() ) {
            String key = (String)keys.nextElement ();
            Long value = m_syncIndexStamps.get (key);

            if ( value == null )
                value = new Long (0);

            file.writeUTF(key);
            file.writeLong( value.longValue());
        }
        file.writeLong( m_syncIndex);
        file.writeBoolean( m_trackingChanges);
        file.writeBoolean( m_isMasterCopy);
        file.writeLong( m_minorSynchIndex );
        // writeUTF fails on a null string, which is why the device id defaults to an empty string
        // rather than null.
        file.writeUTF( m_childDeviceId );

        // An empty list is written with a count of 0. readObject then restores the default folder.
        file.writeInt ( m_imageFolderList.size() );
        for ( idx = 0; idx < m_imageFolderList.size(); idx++ ) {
            file.writeUTF (m_imageFolderList.elementAt(idx));
        }

        // A successful write clears the dirty flag. If an IOException is thrown partway through,
        // the flag keeps its earlier value.
        m_isDirty = false;
    }


    //  <---------------  ACCESSOR/MUTATOR METHODS  --------------->
    //
    /**
     *  Accessor method to get the title for the category panel.
     *
     * @return Returns the display name for this module.
     */
    public String getTitle() {
       // These panel methods return empty defaults. This object holds settings only and is not
       // shown as a panel.
       return null;
    }

    /**
     *  Accessor method to determine if the object contains information that
     *  has not been saved to the permanent data store.
     *
     * @return Does the object need to be saved?
     */
    public boolean isDirty() {
        return m_isDirty;
    }

    /**
     *  Accessor method to get the component for the category panel.
     *
     * @return Returns the main component that will be displayed in the central window of the display.
     */
    public CategoryPanel getComponent() {
        return null;
    }

    /**
     *  Accessor method to determine if this category panel should be
     *  displayed as a tab window.
     *
     * @return Returns whether or not the category panel to be displayed should be displayed as a tab window.
     */
    public boolean isTab() {
       return false;
    }

    /**
     *  Accessor method to get the icon for this category panel.
     *
     * @return Returns the icon that would be used to represent this category panel.
     */
    public Icon getIcon () {
        return null;
    }


    /**
     *  Method used to either save or cancel any changes that
     *  have occurred during the execution of the file.
     *
     * @param forceSave Do you wish to force the save operation?
     * @return Returns whether the save or cancel operation was successful.
     */
    public boolean saveOrCancel (boolean forceSave) {
        return false;
    }


    /**
     *  Method used to get the tool bar related to this plug in category panel. The
     *  tool bar will be created using the methods as defined in the
     *  ToolBarDisplayable interface class. This tool bar will be added to the
     *  overall system tool bar.
     *
     * @return Returns the vector of tool bar definitions.
     */
    public Vector getToolBar () {
        return null;
    }


    /**
     *  Method used to get the status bar related to this plug in category panel. The
     *  status bar will be displayed at the bottom of the main window when this
     *  page is active.
     *
     * @return Returns the status bar panel related to this category panel
     */
    public JPanel getStatusBar () {
        return null;
    }


    /**
     *  Method used to get the ID for the correct help file for this category panel. This
     *  will be used when the help system is activated. If not ID is specified, the top
     *  level table of contents will be displayed.
     *
     * @return Returns the ID of the correct help page for this category panel.
     */
    public String getHelpID() {
        return "top";
    }


    /**
     *  Method used to get the vector of sub-navigation buttons related to this plug
     *  in category panel.
     *
     * @return Returns a vector of SubNavButton object specific to this category panel.
     */
    public Vector getSubNavActions() {
        return null;
    }


    /**
     *  Method used to get the vector of sub-navigation options related to this plug
     *  in category panel.
     *
     * @return Returns a vector of SubNavButton object specific to this category panel.
     */
    public Vector getOptionActions () {
        return null;
    }


    /**
     *  Retrieves the synchronization stamp for the given device if present. If no device stamp is present,
     *  the routine will return -1.
     *
     * @param deviceId The device identifier of the device whose synchronization stamp will be returned.
     * @return Returns the synchronization stamp if present or -1.
     */
    public long getDeviceSyncIndexStamp (String deviceId) {
        // Returns -1 both for an unknown device and for a null id.
        Long value = m_syncIndexStamps.get (deviceId);

        if ( value != null )
            return value.longValue ();

        return -1;
    }


    /**
     *  Updates the device synchronization stamp for the given device. If the device already
     *  has a entry in the table, the default behavior will be to replace the existing entry.
     *
     * @param deviceId The device whose stamp is updated.
     * @param newStamp The new synchronization index stamp value.
     */
    public void setDeviceSyncStamp (String deviceId, long newStamp) {
        // Adding the first device stamp can switch tracking on for a master copy, so the data
        // model flag is recomputed every time.
        m_syncIndexStamps.put (deviceId, new Long(newStamp));

        if ( m_isMasterCopy )
            RanchManagerDataModel.getInstance().setTrackingChanges (m_trackingChanges && m_syncIndexStamps.size() > 0);
        else
            RanchManagerDataModel.getInstance().setTrackingChanges (m_trackingChanges);

        m_isDirty = true;
    }


    /**
     *  Returns a list of all of the device identifiers that have been added to the synchronization
     *  device list.
     *
     * @returns an alphabetized list of all of the device identifiers for devices in the device synchronization list.
     */
    public SortedVector getSynchDeviceList () {
        // The device ids come back in sorted order, whatever order the Hashtable keys have.
        SortedVector result = new SortedVector ();
        Enumeration<String> keys = m_syncIndexStamps.keys ();
        while ( keys.hasMoreElements() ) {
            result.addSortedElement( keys.nextElement());
        }
        return result;
    }


    /**
     *  Returns the current trailing synchronization stamp. This is the oldest synchronization
     *  stamp from the device list, or -1 if the list is empty.
     *
     * @returns the current trailing transaction index value.
     */
    public long getTrailingSynchStamp () {
        Enumeration<String> keys = null;
        // Long.MAX_VALUE marks "nothing seen yet". Example: stamps 12 and 5 give 5; an empty table
        // gives -1.
        long trailingStamp = Long.MAX_VALUE;

        keys = m_syncIndexStamps.keys ();
        while ( keys.hasMoreElements() ) {
            Long value = m_syncIndexStamps.get (keys.nextElement());
            // The Long value is unboxed for the comparison.
            if ( value < trailingStamp )
                trailingStamp = value;
        }

        if ( trailingStamp == Long.MAX_VALUE )
            trailingStamp = -1;

        return trailingStamp;
    }


    /**
     *  Updates the global synchronization index value.
     *
     * @param newIndex The new synchronization index value.
     */
    public void setSynchIndex (long newIndex) {
        // This setter does not mark the object dirty, unlike setMinorSynchIndex.
        m_syncIndex = newIndex;
    }


    /**
     *  Returns the global synchronization index value.
     *
     * @return the global synchronization index value.
     */
    public long getSynchIndex () {
        return m_syncIndex;
    }


    /**
     *  Returns the minor synchronization index value.
     *
     * @return the minor synchronization index value.
     */
    public long getMinorSynchIndex () {
        return m_minorSynchIndex;
    }


    /**
     *  Updates the minor synchronization index value.
     *
     * @param newIndex The new minor synchronization index value.
     */
    public void setMinorSynchIndex (long newIndex) {
        m_minorSynchIndex = newIndex;
        m_isDirty = true;
    }


    /**
     *  Returns the flag that indicates whether changes are being tracked for this device.
     *
     * @returns the tracking changes flag value.
     */
    public boolean getTrackingChanges () {
        return m_trackingChanges;
    }


    /**
     *  Updates the tracking changes flag value.
     *
     * @param newValue The new tracking changes flag value.
     */
    public void setTrackingChanges (boolean newValue) {
        // The model's tracking flag is recomputed with the same rule that readObject uses.
        m_trackingChanges = newValue;
        m_isDirty = true;
        if ( m_isMasterCopy )
            RanchManagerDataModel.getInstance().setTrackingChanges (m_trackingChanges && m_syncIndexStamps.size() > 0);
        else
            RanchManagerDataModel.getInstance().setTrackingChanges (m_trackingChanges);
    }


    /**
     *  Returns the flag that indicates whether this database represents a master copy.
     *
     * @returns the master database flag value.
     */
    public boolean isMaseterCopy () {
        return m_isMasterCopy;
    }


    /**
     *  Updates the master database flag value.
     *
     * @param newValue The new master database flag value.
     */
    public void setMaseterCopy (boolean newValue) {
        // Changing this flag does not recompute the model's tracking flag. That only happens on
        // the next stamp update, tracking change or load.
        m_isMasterCopy = newValue;
        m_isDirty = true;
    }


    /**
     *  Returns the child device identification code.
     *
     * @returns the child device ID.
     */
    public String getChildDeviceId () {
        return m_childDeviceId;
    }


    /**
     *  Updates the child device identification code.
     *
     * @param newValue The new child device identification code.
     */
    public void setChildDeviceId (String newValue) {
        m_childDeviceId = newValue;
        m_isDirty = true;
    }


    /**
     *  Increments the database synchronization index when changes are tracked
     *  and this is the master copy.
     */
    public void incrementSynchIndex () {
            // Only a master copy advances the main index, and only while the data model is
            // tracking changes.
            if ( RanchManagerDataModel.getInstance().getTrackingChanges() && m_isMasterCopy ) {
            m_syncIndex++;
            m_isDirty = true;
        }
    }


    /**
     *  Increments the database synchronization minor index when changes are tracked.
     */
    public void incrementMinorSynchIndex () {
        if ( RanchManagerDataModel.getInstance().getTrackingChanges() ) {
            m_minorSynchIndex++;
            m_isDirty = true;
        }
    }


    /**
     *  Decrements the database synchronization index when changes are tracked.
     */
    public void decrementSynchIndex () {
            // Unlike the increment, the decrement does not check m_isMasterCopy.
            if ( RanchManagerDataModel.getInstance().getTrackingChanges() ) {
            m_syncIndex--;
            m_isDirty = true;
        }
    }


    /**
     *  Decrements the database synchronization minor index when changes are tracked.
     */
    public void decrementMinorSynchIndex () {
        if ( RanchManagerDataModel.getInstance().getTrackingChanges() ) {
            m_minorSynchIndex--;
            m_isDirty = true;
        }
    }


    /**
     *  Updates the image folders associated with the system.
     *
     * @param newFolders the collection of folders that will be searched for images to associate with rings.
     */
    public void setImageFolders (Vector<String> newFolders) {
        // The caller's vector is stored by reference, so later changes the caller makes to it are
        // visible here without setting the dirty flag.
        m_imageFolderList = newFolders;
        m_isDirty = true;
    }


    /**
     *  Adds the specified image folder if not already in the list.
     *
     * @param newFolder the folder that will be included in the task to associate images with rings.
     */
    public void addImageFolder (String newFolder) {
        // Duplicates are compared with equals, so the same folder is never added twice. Re-adding
        // an existing folder does not move it to the end.
        if ( !m_imageFolderList.contains (newFolder) ) {
            m_imageFolderList.addElement (newFolder);
            m_isDirty = true;
        }
    }


    /**
     *  Returns the most recent image folder added to the list.
     *
     * @return the most recent image folder added to list.
     */
    public String getLastImageFolder () {
        // Returns null when the list is empty, which can happen after setImageFolders is given an
        // empty vector.
        String strResult = null;
        if ( m_imageFolderList.size () > 0 )
            strResult = (String)m_imageFolderList.elementAt(m_imageFolderList.size() - 1);
        return strResult;
    }


    /**
     *  Returns the collection of image folders that have been associated with the system.
     *
     * @return the collection of image folders associated with the application.
     */
    public Vector<String> getImageFolders () {
        // Returns the live list; changes made through it do not set the dirty flag.
        return m_imageFolderList;
    }


    /**
     *  Method to write the given object to a character stream so
     *  that it can be saved to the permanent data store and retrieved later.
     *
     * @param file The file to which the object will be written.
     * @exception IOException if the file could not be written properly.
     */
    public void writeXML (RMXMLFile file) throws IOException {
        // Only the enclosing element is written, with no fields inside it.
        file.writeStartToken ("RanchManagerPresentationDetails");

        file.writeEndToken ("RanchManagerPresentationDetails");
    }


    /**
     *  Method to read the given object from a character stream so
     *  that it can be read from the permanent data store into the database.
     *
     * @param file The file to read the object from.
     * @exception IOException if the file could not be read properly.
     */
    public void readXML (RMXMLFile file) throws IOException {
        // Consumes the element up to its matching closing tag so later reads stay aligned. The
        // text itself is ignored by the empty string overload.
        readXML (file.readThrough ("RanchManagerPresentationDetails"));
    }


    /**
     *  Method to read the given object from an XML formatted text string.
     *
     * @param data The string of text that represents the contents of the XML information to load.
     */
    public void readXML (String data) {
    }


    /**
     *  Accessor method to get the change history object for this object.
     *  Default action is to return null.
     *
     * @return returns the ChangeHistory object. By default, it will return null.
     */
    public ChangeHistory getChangeHistory () {
        return null;
    }


    /**
     *  Method checks the change history to see if there are change
     *  actions that have not occurred beyond the given value of the synchronization time stamp index.
     *
     * @param synch The current large synchronization stamp of devices in the database.
     * @param deviceId The device to synchronize to.
     * @return Returns true if there are newer transaction beyond the specified value.
     */
    public boolean hasSynchChanges (long synch, String deviceId) {
        return false;
    }


    /**
     *  This method will process all of the change actions that are required to
     *  properly merge in the changes for this object.
     *
     * @param file The file to read in the updates.
     * @param deviceList The incoming device identifier.
     * @param parentId The incoming object identifier.
     * @exception IOException Returns if the updates could not be processed properly.
     * @return Returns true if the object changed information.
     */
    public boolean processChangesXML (RMXMLFile file, String deviceList, String parentId) throws IOException {
        return false;
    }


    /**
     *  This method will write all of the change actions that the remote application
     *  need to process to merge in the changes for this object.
     *
     * @param file The file to write the updates to.
     * @param synch The current large synchronization index of devices in the database.
     * @param deviceId The device to synchronize to.
     * @exception IOException Returns if the updates could not be processed properly.
     * @return Returns true if there are changed to be written.
     */
    public boolean writeChangesXML (RMXMLFile file, long synch, String deviceId) throws IOException {
        return false;
    }

    /**
     *  A simple method that removes the synchronization table of device identifiers and values.
     */
    public void clearDeviceSynchTable () {
        // Clearing the table does not set the dirty flag and does not recompute the model's
        // tracking flag.
        m_syncIndexStamps.clear ();
    }

    //  <---------------  INSTANCE VARIABLES  --------------->
    //
    private int m_windowWidth = 1024;
    private int m_windowHeight = 768;
    private int m_inbreedLevelMax = 7;
    private boolean m_printUsingHighRes = true;
    private RFIDWandConfiguration m_rfidWandConfiguration = new RFIDWandConfiguration();
    private boolean m_useLargePrintFonts = false;
    private boolean m_enableSimplePrinting = false;

    // synchronization fields
    private Hashtable<String, Long> m_syncIndexStamps = new Hashtable<String, Long>();
    private long m_syncIndex = 0;
    private long m_minorSynchIndex = 0;
    private boolean m_trackingChanges = false;
    /**
     * New data defaults to a master copy, so the tracking rule in readObject applies unless a
     * non-master value is loaded.
     */
    private boolean m_isMasterCopy = true;
    private String m_childDeviceId = "";

    /**
     * The list starts with capacity 5 and grows by 3. The constructor adds the default folder to
     * it.
     */
    private Vector<String> m_imageFolderList = new Vector<String>( 5, 3 );

    private boolean m_isDirty = false;
}
