package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.location.LocationPanel;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Defined LocationPresentation to display locations.
 * 
 */
public class LocationPresentationDetails_v1 implements PresentationDetails
{

   @Override
   public void convertFromPrevious(PresentationDetails previousVersion)
   {
      // this is the first version.
   }
   /*
    * (non-Javadoc)
    * 
    * @see com.renriRo.ranchManager.data.model.PresentationDetails#getHomeIcon()
    */
   public Icon getHomeIcon()
   {
      // This version has no separate home image, so the regular icon is reused.
      return getIcon();
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.renriRo.ranchManager.data.model.PresentationDetails#hasSynchChanges(long,
    * java.lang.String)
    */
   public boolean hasSynchChanges(long synchStamp, String targetDevice)
   {
      return false;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.renriRo.ranchManager.data.model.PresentationDetails#getOptionActions()
    */
   public Vector getOptionActions()
   {
      return null;
   }

   /**
    * Should the object we are presenting be saved.
    * 
    * @return true if an object is dirty
    */
   public boolean isDirty()
   {
      return false;
   }

   /**
    * Get title of this collection
    * 
    * @return title
    */
   public String getTitle()
   {
      return UIConstants.loadString("S_LOCATION_TITLE");
   }

   /**
    * Get the JPanel containing all the visual components to be rendered.
    * 
    * @return
    */
   public CategoryPanel getComponent()
   {
      // The panel is created once and reused, so later calls reach the panel that was shown.
      if (m_locationPanel == null) m_locationPanel = new LocationPanel();
      return m_locationPanel;
   }

   /**
    * isTab - does this presentation render as a tab on dashboard.
    * 
    * @return
    */
   public boolean isTab()
   {
      return false;
   }

   /**
    * Icon associated with the presentation.
    * 
    * @return
    */
   public Icon getIcon()
   {
      // The image is returned as loaded, without display scaling.
      return UIConstants.loadImage("I_LOCATION");
   }

   /**
    * This routine reads nothing from the stream in this version.
    * 
    * @param file
    *           data stream
    * @exception IOException
    */
   public void readObject(DataStream file) throws IOException
   {
   }

   /**
    * This routine writes nothing to the stream in this version.
    * 
    * @param file
    *           data stream
    * @exception IOException
    */
   public void writeObject(DataStream file) throws IOException
   {
   }

   /**
    * This routine saves or cancels any changes to the object. It returns true
    * when the object was saved.
    * 
    * @param forceSave
    *           - true when we want to force the save, false if the user should
    *           make final decision
    * @return boolean - was save or cancel performed
    */
   public boolean saveOrCancel(boolean forceSave)
   {
      // With no panel created there is nothing to save, so the call counts as done.
      if (m_locationPanel == null) return true;
      return m_locationPanel.saveOrCancel(forceSave);
   }

   /**
    * This routine provides the toolbar actions to be shown when this object is
    * active (Presentation is showing).
    * 
    * @return Vector that contains the toolbar items.
    */
   public Vector getToolBar()
   {
      // This needs getComponent to have run first.
      return m_locationPanel.getToolBar();
   }

   /**
    * Get the options for subnav. These are the options show in the upper left
    * side of the screen
    * 
    * @return
    */
   public Vector getSubNavActions()
   {
      return m_locationPanel.getSubNavActions();
   }

   /**
    * This routine provides the status bar panel.
    * 
    * @return JPanel that contains the status. This can be null
    */
   public JPanel getStatusBar()
   {
      // The status bar comes from the panel, so it also needs getComponent to have run.
      return m_locationPanel.getStatusBar();
   }

   /**
    * This routine retrieves the HelpID associated with this presentation.
    * 
    * @return Help identifier for presentation
    */
   public String getHelpID()
   {
      return "location.main";
   }

   // These routines do nothing in this version.
   public void writeXML(RMXMLFile file) throws IOException
   {
   }

   public void readXML(RMXMLFile file) throws IOException
   {
   }

   public void readXML(String xmlStream)
   {
      
   }

   /**
    * This does nothing; no changes are processed in this version.
    * 
    * @param file
    * @param incomingDevice
    *           - not used
    * @param incomingObjectId
    *           - not used
    * @return false - nothing processed
    * @throws IOException
    */
   @Override
   public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
   {
      // Nothing is read, so the file position is left unchanged and false is returned.
      return false;
   }

   /**
    * This routine renders nothing. Presentation has not changed.
    * 
    * @param file
    *           - already build list of changes to be rendered
    * @param synchStamp
    *           - last communication timestamp
    * @return false - nothing written
    * @throws IOException
    */
   @Override
   public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
   {
      // Nothing is written, and false tells the caller so.
      return false;
   }

   /**
    * This routine returns no change history; this version has none.
    * 
    * @return null
    */
   @Override
   public ChangeHistory getChangeHistory()
   {
      // Callers have to handle a null history for this version.
      return null;
   }

   /*************************************************************************
    * Private attributes
    *************************************************************************/
   private Vector m_toolBar = null;
   private LocationPanel m_locationPanel = null;
}
