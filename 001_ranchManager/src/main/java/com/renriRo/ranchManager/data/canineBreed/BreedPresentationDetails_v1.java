package com.renriRo.ranchManager.data.canineBreed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.canineBreed.BreedPanel;
import com.renriRo.ranchManager.ui.canineBreed.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * List of canine breeds
 */
public class BreedPresentationDetails_v1 implements PresentationDetails {
	
	/**
	 * Nothing to convert; this is the oldest presentation format.
	 */
	public void convertFromPrevious(PresentationDetails previousVersion) 
	{
		
	}
	
	/**
	 * Return whether the item has synchable changes
	 * 
	 * @param synchStamp	Last time synch was performed
	 * @param targetDevice 	Destination device
	 * @return 			If the class has relevant synch changes
	 */
	public boolean hasSynchChanges (long synchStamp, String targetDevice)
	{
		// This older format never has synch changes.
		return false;
	}

    /**
     * Write information for the destination device
     * 
     * @param file RMXMLFile The destination file to write to
     * @param synchStamp    The time of the last synch
     * @param targetDevice  The target device for the data
     * @return boolean  Whether any changes were written
     */
    public boolean writeChangesXML (RMXMLFile file, long synchStamp, String targetDevice) throws IOException
    {
        // Writes nothing and reports no changes, unlike the current version which writes an empty
        // element.
        return false;
    }
	
	public ChangeHistory getChangeHistory ()
	{
		// This format keeps no change history, so callers must allow null here.
		return null;
	}
	
	public boolean processChangesXML (RMXMLFile file, 
		String incomingDevice, String incomingObjectId) throws IOException
	{
		// Reads nothing from the file and reports the change as not applied.
		return false;
	}

    public void readXML (String data)
    {
    	
    }
    
    /**
     * Consumes nothing from the file, so the reader stays positioned before any element of this
     * type.
     */
    public void readXML (RMXMLFile file) throws IOException
    {
    }
    
    public void writeXML (RMXMLFile file) throws IOException
    {
    }
    
        
	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#isDirty()
	 */
	public boolean isDirty() {
	    return false;
	}

    /**
     * Accessor method for the title of the module
     * 
     * @return   The title of the module
     */
    public String getTitle() {
        return UIConstants.loadString("S_BREED_TITLE");
    }

    /**
     * Access the component that displays the details of the module
     */
    public CategoryPanel getComponent() 
    {
        // The panel is built lazily and reused; the other panel accessors assume it already
        // exists.
        if (m_breedPanel == null)
        {
            m_breedPanel = new BreedPanel ();
        }
        return m_breedPanel;
    }
    
    /**
     * Is the item is included in the tab structure
     * 
     * @return  boolean -  whether included in tabs
     */
    public boolean isTab ()
    {
        return false;
    }
	
	/**
	 * Get the display icon for the item
	 * 
	 * @return  Icon - the icon for the item
	 */
	public Icon getIcon ()
	{
		// The icon is returned unscaled, unlike in the current version.
		return UIConstants.loadImage("I_BREED");
	}

  /**
   * Get the display icon for the home page
   * 
   * @return  Icon - the icon for the home page
   */
  public Icon getHomeIcon ()
  {
    // The home page reuses the list icon, with no separate round image.
    return getIcon ();
  }
	
    /**
     * Read the object from the stream
     * 
     * @param file      The file to read from 
     * @exception IOException   General error on read 
     */
    public void readObject (DataStream file) throws IOException
    {
    }

    /**
     * Write the object to the stream
     * 
     * @param file      The file to write to 
     * @exception IOException   General error on write 
     */
    public void writeObject (DataStream file) throws IOException
    {
    }    

    /**
     * Save any updated data, and reset from the store.
     * 
     * @param forceSave  If true, force a save vs just confirming cancel
     * @return  boolean  If the mode was canceled
     */ 
    public boolean saveOrCancel (boolean forceSave)
    {
    	// With no panel there is nothing to save, so the mode is reported as canceled.
    	if (m_breedPanel == null)
    	{
    		return true;
    	}
        return m_breedPanel.saveOrCancel (forceSave);
    }

    /**
     * Get the available actions associated with the specific mode
     * 
     * @return   Vector - actions to be included in the toolbar
     */
    public Vector getToolBar()
    {
        // Throws if getComponent has not yet created the panel.
        return m_breedPanel.getToolBar();
    }

    /**
     * Get the right side nav bar components
     * 
     * @return   Vector - actions to be included in the subnav box
     */
    public Vector getSubNavActions()
    {
        return m_breedPanel.getSubNavActions();
    }
    
    /**
     * Get the right side option bar components
     * 
     * @return   Vector - actions to be included in the option menu
     */
    public Vector getOptionActions()
    {
        return null;
    }
    
    
	/**
	 * Retrieve the status bar panel
	 * 
	 * @return JPanel The panel
	 */
	public JPanel getStatusBar ()
	{
		return m_breedPanel.getStatusBar ();
	}
	
	/**
	 * Return the identifier to use to load the help file
	 */
	public String getHelpID ()
	{
		return "breed.main";
	}
	
    private Vector m_toolBar = null;
    private BreedPanel m_breedPanel = null;

}
