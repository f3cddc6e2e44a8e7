package com.renriRo.ranchManager.data.canineBreed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.canineBreed.BreedPanel;
import com.renriRo.ranchManager.ui.canineBreed.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * List of canine breeds
 */
public class BreedPresentationDetails implements PresentationDetails {
	
	/**
	 * Existing change history is dropped on conversion; the converted details start with an empty
	 * history.
	 */
	public void convertFromPrevious(PresentationDetails previousVersion) 
	{
		m_changeHistory = new ChangeHistory ();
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
		// Breed presentation details never report synch changes, so callers never need to call
		// writeChangesXML on account of this object.
		return false;
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#isDirty()
	 */
	public boolean isDirty() {
	    // Always clean; the change history is not consulted here, so nothing in this object is
	    // ever saved merely for being dirty.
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
        // The panel is built lazily on first request and reused afterwards; getToolBar,
        // getSubNavActions and getStatusBar dereference it without a check, so they need
        // getComponent called first.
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
		// The icon is rescaled to 21 by 21 base units through UIHelper, so it tracks the display
		// scale rather than the image's own size.
		Image image = UIConstants.loadImage("I_BREED").getImage().getScaledInstance(
			UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21), java.awt.Image.SCALE_SMOOTH);
		return new ImageIcon(image);
	}

  /**
   * Get the display icon for the home page
   * 
   * @return  Icon - the icon for the home page
   */
  public Icon getHomeIcon ()
  {
    // The home page icon uses a separate round image at 44 by 44 base units.
    Image image = UIConstants.loadImage("I_BREED_ROUND").getImage().getScaledInstance(
      UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44), java.awt.Image.SCALE_SMOOTH);
    return new ImageIcon(image);
  }

    /**
     * Read the object from the stream
     * 
     * @param file      The file to read from 
     * @exception IOException   General error on read 
     */
    public void readObject (DataStream file) throws IOException
    {
    	// A fresh history is created before reading so no entries from an earlier load are merged
    	// into the stream data.
    	m_changeHistory = new ChangeHistory ();
    	m_changeHistory.readObject (file);
    }
    
    /**
     * Write the object to the stream
     * 
     * @param file      The file to write to 
     * @exception IOException   General error on write 
     */
    public void writeObject (DataStream file) throws IOException
    {
      // Only the change history is persisted in the binary stream; readObject must read exactly
      // this.
      m_changeHistory.writeObject (file);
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

	/**
	 * Never null after construction, readObject, readXML or convertFromPrevious, which writeObject
	 * relies on.
	 */
	private ChangeHistory m_changeHistory = new ChangeHistory ();
	
	public ChangeHistory getChangeHistory ()
	{
		return m_changeHistory;
	}
	
    /**
     * Write the XML content for the entity to the given data stream
     * 
     * @param file  The file to write to 
     * @exception IOException   General error on write 
     */
    public void writeXML (RMXMLFile file) throws IOException
    {
        // Only an empty element is written; no presentation state goes to XML.
        file.writeStartToken ("CanineBreedPresentationDetails");
        file.writeEndToken ("CanineBreedPresentationDetails");
    }    
    
	/**
	 * Read the XML information for the entity from the given input stream
	 * 
	 * @param file 		Import file to be used to retrieve the entity information
	 */
	public void readXML (RMXMLFile file) throws IOException
	{ 
		// The element is consumed to keep the reader positioned, then the history is reset because
		// XML carries none.
		readXML (file.readThrough ("CanineBreedPresentationDetails"));
		m_changeHistory = new ChangeHistory ();
	}

	/**
	 * Load the information for the XML string
	 * 
	 * @param data data without the tokens used to start and end the sub element
	 */
	public void readXML (String data)
	{
		// Do nothing
	}
	
	/**
	 * Process the input changes from the given file for the currently entity
	 * 
	 * @param file RMXMLFile	The file to read the data from
	 * @param incomingDevice String The device from which the changes came
	 * @param incomingObjectId String Canonical ID of the object
	 * @return boolean	If the change was successfully applied
	 */
	public boolean processChangesXML (RMXMLFile file, 
					String incomingDevice, String incomingObjectId) throws IOException
	{
		// The element is consumed but ignored, and the change is always reported as applied.
		readXML (file.readThrough ("CanineBreedPresentationDetails"));
		return true;
	}
	
	/**
	 * Write information for the destination device
	 * 
	 * @param file RMXMLFile The destination file to write to
	 * @param synchStamp	The time of the last synch
	 * @param targetDevice	The target device for the data
	 * @return boolean 	Whether any changes were written
	 */
	public boolean writeChangesXML (RMXMLFile file, long synchStamp, String targetDevice) throws IOException
	{
        file.writeStartToken ("CanineBreedPresentationDetails");
        file.writeEndToken ("CanineBreedPresentationDetails");
		
		// Reports that something was written even though the element is always empty.
		return true;
	}

}
