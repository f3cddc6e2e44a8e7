package com.renriRo.ranchManager.data.camelidBreed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.camelidBreed.BreedPanel;
import com.renriRo.ranchManager.ui.camelidBreed.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Earlier version of the breed presentation details, kept so stored data can be read and then
 * converted; it stores nothing.
 */
public class BreedPresentationDetails_v1 implements PresentationDetails
{
   /**
    * Not used here; the toolbar comes from the panel.
    */
   private Vector     m_toolBar    = null;
   private BreedPanel m_breedPanel = null;

   /**
    * Default constructor
    */
   public BreedPresentationDetails_v1()
   {
   }

   /**
    * method for the system to add the data from a previous version to the
    * subsequent version
    * 
    * @param previousVersion -
    *           last version that implemented this interface
    */
   @Override
   public void convertFromPrevious(PresentationDetails previousVersion)
   {
   }
   /**
    * method to report if the given entity has updates to synch that are > than
    * the given time stamp
    * 
    * @param synchStamp -
    *           time stamp last sync
    * @param targetDevice -
    *           device requesting update
    * @return true - if the entity has updates to synch
    */
   @Override
   public boolean hasSynchChanges(long synchStamp, String targetDevice)
   {
      return false;
   }


   @Override
   public Vector getOptionActions()
   {
      return null;
   }


   /**
    * checks whether the presentation details have unsaved changes
    * @return - true if the details are changed
    */
   @Override
   public boolean isDirty()
   {
      return false;
   }

   /**
    * @return the title of this presentation
    */
   @Override
   public String getTitle()
   {
      return UIConstants.loadString("S_BREED_TITLE");
   }

   /**
    * @return the CategoryPanel that implements this CategoryEntity
    */
   @Override
   public CategoryPanel getComponent()
   {
      if (m_breedPanel == null)
         m_breedPanel = new BreedPanel();
      return (m_breedPanel);
   }
     /**
    * Get method for the tab marker for this panel
    * @return true if tab presentation
    */
   @Override
   public boolean isTab() {
      return false;
   }

   /**
    * @return the icon representing the overall View.
    */
   @Override
   public Icon getIcon()
   {
      // Returns the image unscaled; the current version scales it for the display.
      return (UIConstants.loadImage("I_BREED"));

   }
   /**
    * @return the icon representing the overall View when the View is present
    * on the Home page.
    */
   @Override
   public Icon getHomeIcon() {
      // The home page shows the same icon as the view.
      return (getIcon());
   }


   /**
    * Loads the contents of the item being viewed from the specified stream.
    */
   @Override
   public void readObject(DataStream file) throws IOException
   {
   }

   /**
    * Saves the contents of the item being viewed to the specified stream.
    */
   @Override
   public void writeObject(DataStream file) throws IOException
   {
   }

	/**
	 * on the closing of list display (either by changing list or exiting the list)
	 * - this provides the panel a chance to save unsaved changes
	 * @param forceSave - indicates no matter whether the item is dirty - user
	 *        should be prompted
	 * @return false if the user cancels the save (or if save fails)
	 */
   @Override
   public boolean saveOrCancel(boolean forceSave) {
      // With no panel created there are no edits, so closing goes ahead.
      if (m_breedPanel == null)
         return true;
      return (m_breedPanel.saveOrCancel(forceSave));
   }

   /**
    * Get method for the tool bar actions for this PresentationDetails
    * @return vector of actions, null if no actions
    */
   @Override
   public Vector getToolBar()
   {
      // Throws NullPointerException until getComponent has built the panel; the same holds for
      // getSubNavActions and getStatusBar.
      return (m_breedPanel.getToolBar());
   }

   /**
    * Get method for the navigation bar actions for this PresentationDetails
    * @return vector of actions, null if no actions
    */
   @Override
   public Vector getSubNavActions()
   {
      return (m_breedPanel.getSubNavActions());
   }

   /**
    * @return the status bar panel containing an optional text label and an OPtional Icon with hover text.
    */
   @Override
   public JPanel getStatusBar() {
      return (m_breedPanel.getStatusBar());
   }

   /**
    * Returns the ID used in the Help system to pull up the right topic for this panel.
    */
   @Override
   public String getHelpID() {
      return "breed.main";
   }

	/**
	 * method for writing XML to an RM XML file
	 * @param file - XML file to write to
	 * @exception IOException - any error from writing the data
	 */ 
	@Override
	public void writeXML(RMXMLFile file) throws IOException {
	}

	/**
	 * method for reading full XML from an RM XML file
	 * @param file - RMXMLFile to read XML from
	 * @exception IOException - i/o error from reading XML data
	 */ 
	@Override
	public void readXML(RMXMLFile file) throws IOException {
	}

	/**
	 * method for reading full XML from an RM XML file
	 * @param data - XML data stream to read from
	 */ 
	@Override
	public void readXML(String data) {
	}

	/**
	 * method for writing XML changes to an RM XML file
	 * @param file - XML file to write to
	 * @param synchStamp - time stamp of last synch
	 * @param targetDevice - device requesting the XML data
	 * @return false if the client has a different data version - and client should do a full reload
	 * @exception IOException - any error from writing the data
	 */ 
	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
	   // False tells the client its data version differs and it should do a full reload.
	   return false;
	}

	/**
	 * method for reading XML changes from a changes. XML file, and applying those changes
	 *   - any error during reading may result in partial update
	 * @param file - open RMXMLFile to read XML from
	 * @param incomingDevice - device Id file is from
	 * @param incomingObjectId - ID of object being updated
	 * @return true if new items are added from the incoming file
	 * @throws IOException - errors from reading of file
	 */ 
	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
	   return false; // no changes to persist
	}

   /**
    * retrieves the change history for this PresentationDetails, if available
    * @return change history - null if not available
    */
   @Override
   public ChangeHistory getChangeHistory()
   {
      // Null matches the interface rule that no change history is available.
      return null; // no change history
   }


}
