package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 *  This is the specific implementation of the presentation details for the Ranch Manager application.
 */
public class RanchManagerPresentationDetails_v2 implements PresentationDetails {

    //  <---------------  LIBRARY OBJECT METHODS  --------------->
    //
    public void convertFromPrevious (PresentationDetails previousVersion) {
        // The cast means the caller must pass a RanchManagerPresentationDetails_v1; any other type
        // throws ClassCastException.
        RanchManagerPresentationDetails_v1 v1 = (RanchManagerPresentationDetails_v1)previousVersion;

        m_windowHeight = v1.getWindowHeight();
        m_windowWidth = v1.getWindowWidth ();
        // Version 1 had no inbreed limit, so it takes the same default of 7 as a new object.
        m_inbreedLevelMax = 7;
    }


    /**
     *  Accessor method to determine if the object contains information that
     *  has not been saved to the permanent data store.
     *
     * @return Does the object need to be saved?
     */
    public boolean isDirty() {
        // Always reports clean, because this version is only read so it can be converted forward.
        return false;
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
        // This setter does not set any dirty state; this version has no dirty flag at all.
        m_inbreedLevelMax = value;
    }


    /**
     *  Method to read the given object from a binary data stream so
     *  that it can be retrieved from the permanent data store.
     *
     * @param file The file from which the object will be read.
     * @exception IOException if the file could not be read properly.
     */
    public void readObject (DataStream file) throws IOException {
        // Reads three ints in order: width, height, inbreed maximum. Version 3 reads the same
        // prefix.
        m_windowWidth = file.readInt();
        m_windowHeight = file.readInt();
        m_inbreedLevelMax = file.readInt();
    }


    /**
     *  Method to write the given object to a binary data stream so
     *  that it can be saved to the permanent data store and retrieved later.
     *
     * @param file The file to which the object will be written.
     * @exception IOException if the file could not be written properly.
     */
    public void writeObject (DataStream file) throws IOException {
        // Must keep the same order as readObject.
        file.writeInt( m_windowWidth );
        file.writeInt( m_windowHeight );
        file.writeInt( m_inbreedLevelMax );
    }


    //  <---------------  ACCESSOR/MUTATOR METHODS  --------------->
    //
    /**
     *  Accessor method to get the title for the category panel.
     *
     * @return Returns the display name for this module.
     */
    public String getTitle() {
       return null;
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
        // These panel methods return empty defaults, because this settings record is never shown
        // as a panel.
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
     *  Method to write the given object to a character stream so
     *  that it can be saved to the permanent data store and retrieved later.
     *
     * @param file The file to which the object will be written.
     * @exception IOException if the file could not be written properly.
     */
    public void writeXML (RMXMLFile file) throws IOException {
    }


    /**
     *  Method to read the given object from a character stream so
     *  that it can be read from the permanent data store into the database.
     *
     * @param file The file to read the object from.
     * @exception IOException if the file could not be read properly.
     */
    public void readXML (RMXMLFile file) throws IOException {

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


    //  <---------------  INSTANCE VARIABLES  --------------->
    //
    private int m_windowWidth = 1024;
    private int m_windowHeight = 768;
    /**
     * The inbreed limit defaults to 7, the same value convertFromPrevious sets.
     */
    private int m_inbreedLevelMax = 7;
}
