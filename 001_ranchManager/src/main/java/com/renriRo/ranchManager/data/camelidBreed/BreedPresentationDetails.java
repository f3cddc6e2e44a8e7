package com.renriRo.ranchManager.data.camelidBreed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.camelidBreed.BreedPanel;
import com.renriRo.ranchManager.ui.camelidBreed.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Presentation details for the breed view; they hold a change history and a panel built lazily in
 * getComponent.
 */
public class BreedPresentationDetails implements PresentationDetails
{
   /**
    * Not used here; the toolbar comes from the panel instead.
    */
   private Vector        m_toolBar        = null;
   private BreedPanel    m_breedPanel     = null;
   private ChangeHistory m_changeHistory  = new ChangeHistory();

   /**
    * Default constructor - the panel is created lazily in getComponent
    */
   public BreedPresentationDetails()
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
      // The previous version kept no change history, so conversion begins with an empty one.
      m_changeHistory = new ChangeHistory();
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
      // Always false, so sync never sends these details as changed.
      return false;
   }

   /**
    * checks whether the presentation details have unsaved changes
    * 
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
      {
         m_breedPanel = new BreedPanel();
      }
      return (m_breedPanel);
   }

   /**
    * Get method for the tab marker for this panel
    * 
    * @return true if tab presentation
    */
   @Override
   public boolean isTab()
   {
      return false;
   }

   /**
    * @return the icon representing the overall View.
    */
   @Override
   public Icon getIcon()
   {
      // Icons are scaled to 21 base units through UIHelper so they follow the display scaling; the
      // home icon uses 44.
      Image image = UIConstants.loadImage("I_BREED").getImage().getScaledInstance(UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21), Image.SCALE_SMOOTH);

      return (new ImageIcon(image));

   }

   /**
    * @return the icon representing the overall View on the Home page.
    */
   @Override
   public Icon getHomeIcon()
   {
      Image image = UIConstants.loadImage("I_BREED_ROUND").getImage().getScaledInstance(UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44), Image.SCALE_SMOOTH);

      return (new ImageIcon(image));

   }

   /**
    * Loads the contents of the item being viewed from the specified stream.
    */
   @Override
   public void readObject(DataStream file) throws IOException
   {
      // A fresh history is made before reading so no old entries are mixed into the data just
      // loaded.
      m_changeHistory = new ChangeHistory();
      m_changeHistory.readObject(file);
   }

   /**
    * Saves the contents of the item being viewed to the specified stream.
    */
   @Override
   public void writeObject(DataStream file) throws IOException
   {
      // Writes only the change history; readObject must read back exactly this.
      m_changeHistory.writeObject(file);
   }

   /**
    * on the closing of list display (either by changing list or exiting the
    * list) - this provides the panel a chance to save unsaved changes
    * 
    * @param forceSave -
    *           indicates no matter whether the item is dirty - user should be
    *           prompted
    * @return false if the user cancels the save (or if save fails)
    */
   @Override
   public boolean saveOrCancel(boolean forceSave)
   {
      // No panel means no view was ever opened, so there is nothing to save and closing may
      // proceed.
      if (m_breedPanel == null)
         return true;
      return (m_breedPanel.saveOrCancel(forceSave));
   }

   /**
    * Get method for the tool bar actions for this PresentationDetails - these
    * actions map to the toolBar Actions and navBar
    * 
    * @return vector of actions, null if no actions
    */
   @Override
   public Vector getToolBar()
   {
      // Throws NullPointerException if called before getComponent has created the panel; the same
      // holds for getSubNavActions and getStatusBar.
      return (m_breedPanel.getToolBar());
   }

   /**
    * Get method for the navigation bar actions for this PresentationDetails
    * 
    * @return vector of actions, null if no actions
    */
   @Override
   public Vector getSubNavActions()
   {
      return (m_breedPanel.getSubNavActions());
   }

   /**
    * Get method for the option menu actions for this PresentationDetails - these
    * actions should try to match the toolBar actions and navBar
    * 
    * @return vector of actions, null if no actions
    */
   @Override
   public Vector getOptionActions()
   {
      return null;
   }

   /**
    * @return the status bar panel containing an optional text label and an
    *         optional Icon with hover text.
    */
   @Override
   public JPanel getStatusBar()
   {
      return (m_breedPanel.getStatusBar());
   }

   /**
    * Returns the ID used in the Help system to pull up the right topic for this panel.
    */
   @Override
   public String getHelpID()
   {
      return "breed.main";
   }

   /**
    * method for writing XML to an RM XML file
    * 
    * @param file -
    *           XML file to write to
    * @exception IOException -
    *               any error from writing the data
    */
   @Override
   public void writeXML(RMXMLFile file) throws IOException
   {

      // An empty element: no fields are stored in XML, and the tag only marks the section for
      // readThrough.
      file.writeStartToken("CamelidBreedPresentationDetails");// global tag

      file.writeEndToken("CamelidBreedPresentationDetails");
   }

   /**
    * method for reading full XML from an RM XML file
    * 
    * @param file -
    *           RMXMLFile to read XML from
    * @exception IOException -
    *               i/o error from reading XML data
    */
   @Override
   public void readXML(RMXMLFile file) throws IOException
   {
      readXML(file.readThrough("CamelidBreedPresentationDetails"));
      // Loading full XML replaces all data, so any earlier change history is dropped.
      m_changeHistory = new ChangeHistory(); // clear any change history
   }

   /**
    * method for reading full XML from an RM XML file
    * 
    * @param data -
    *           XML data stream to read from
    */
   @Override
   public void readXML(String data)
   {
   }

   /**
    * method for reading XML changes from a changes. XML file, and
    * applying those changes - any error during reading may result in partial
    * update
    * 
    * @param file -
    *           open RMXMLFile to read XML from
    * @param incomingDevice -
    *           device Id file is from
    * @param incomingObjectId -
    *           ID of object being updated
    * @return true if new items are added from the incoming file
    * @throws IOException -
    *            errors from reading of file
    */
   @Override
   public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
   {
      // The section is consumed so the file position moves past it; true is returned every time,
      // even though nothing is applied.
      readXML(file.readThrough("CamelidBreedPresentationDetails"));
      return true;
   }

   /**
    * method for writing XML changes to an RM XML file
    * 
    * @param file -
    *           XML file to write to
    * @param synchStamp -
    *           time stamp of last synch
    * @param targetDevice -
    *           device requesting the XML data
    * @return false if the client has a different data version - and client
    *         should do a full reload
    * @exception IOException -
    *               any error from writing the data
    */
   @Override
   public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
   {
      // Writes the same empty element as writeXML, so a receiver can always read through it.
      file.writeStartToken("CamelidBreedPresentationDetails");// global tag
      file.writeEndToken("CamelidBreedPresentationDetails");
      return true;
   }

   /**
    * retrieves the change history for this PresentationDetails, if available
    * 
    * @return change history - null if not available
    */
   @Override
   public ChangeHistory getChangeHistory()
   {
      return m_changeHistory;
   }

}
