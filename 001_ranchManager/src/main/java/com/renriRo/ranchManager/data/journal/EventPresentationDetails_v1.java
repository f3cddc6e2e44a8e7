package com.renriRo.ranchManager.data.journal;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.journal.EventPanel;
import com.renriRo.ranchManager.ui.journal.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Defined EventPresentation to display the event journal.
 * 
 */
public class EventPresentationDetails_v1 implements PresentationDetails
{
   /**
      * This routine converts a previous version of this objects presentation
      * details
      * 
      * @param previousVersion
      */
   public void convertFromPrevious(PresentationDetails previousVersion)
   {      
   }

   /**
    * Icon shown on the home screen; the same as the regular icon.
    * 
    * @return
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
      return UIConstants.loadString("S_JOURNAL_TITLE");
   }

   /**
    * Get the JPanel containing all the visual components to be rendered.
    * 
    * @return
    */
   public CategoryPanel getComponent()
   {
      // A new panel is built on every call and replaces the one used by saveOrCancel, toolbar and
      // subnav.
      m_eventPanel = new EventPanel();
      return m_eventPanel;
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
      // The image is returned as loaded, without the display scaling the current version applies.
      return UIConstants.loadImage("I_EVENT");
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
      // With no panel built there is nothing to save, so the call counts as done.
      if (m_eventPanel == null) return true;
      return m_eventPanel.saveOrCancel(forceSave);
   }

   /**
    * This routine provides the toolbar actions to be shown when this object is
    * active (Presentation is showing).
    * 
    * @return Vector that contains the toolbar items.
    */
   public Vector getToolBar()
   {
      // This needs getComponent to have run first, or the panel is still null.
      return m_eventPanel.getToolBar();
   }

   /**
    * This routine provides the status bar panel.
    * 
    * @return JPanel that contains the status. This can be null
    */
   public JPanel getStatusBar()
   {
      return null;
   }

   /**
    * This routine retrieves the HelpID associated with this presentation.
    * 
    * @return Help identifier for presentation
    */
   public String getHelpID()
   {
      return "events.main";
   }

   /**
    * Get the options for subnav. These are the options show in the upper left
    * side of the screen
    * 
    * @return
    */
   public Vector getSubNavActions()
   {
      // This also relies on getComponent having created the panel.
      return m_eventPanel.getSubNavActions();
   }

   /**
    * This routine writes nothing in this version.
    * 
    * @param file
    *           The xml file.
    * @exception IOException
    */
   @Override
   public void writeXML(RMXMLFile file) throws IOException
   {

   }

   /**
    * This routine reads nothing in this version.
    * 
    * @param file
    *           The xml file.
    * @exception IOException
    */
   @Override
   public void readXML(RMXMLFile file) throws IOException
   {

   }

   /**
    * This routine reads nothing in this version.
    * 
    * @param xmlStream
    *           stored as string
    */
   @Override
   public void readXML(String xmlStream)
   {

   }

   /**
    * This SHOULD do nothing as the presentation details provides nothing for
    * XML presentation.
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
      // Nothing is read from the file here, so the caller gets false and the file position is left
      // unchanged.
      return false;
   }

   /**
    * This routine renders nothing. There are no changes to presentation
    * details.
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
      // Nothing is written, and false tells the caller that no element was produced.
      return false;
   }

   /**
    * This returns a change history record of all the changes in this
    * presentation details's lifetime. Null if undefined.
    * 
    * @return
    */
   @Override
   public ChangeHistory getChangeHistory()
   {
      // no history to be rendered.
      return null;
   }

   /*************************************************************************
    * Private attributes
    *************************************************************************/
   private Vector m_toolBar = null;
   /**
    * The panel is set only by getComponent; until then the toolbar and subnav calls have no panel
    * to use.
    */
   private EventPanel m_eventPanel = null;
}
