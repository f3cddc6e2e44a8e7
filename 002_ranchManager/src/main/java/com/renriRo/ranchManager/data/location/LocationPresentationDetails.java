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

public class LocationPresentationDetails implements PresentationDetails
{
   private Vector m_toolBar = null;
   private LocationPanel m_locationPanel = null;
   private ChangeHistory m_changeHistory = new ChangeHistory();
   

   
   //////////////////////////////////////
   // PresentationDetails Implementation
   //////////////////////////////////////
   public void convertFromPrevious(PresentationDetails in_previousVersion)
   {
      // Nothing is taken from the previous version; the history simply starts empty.
      m_changeHistory = new ChangeHistory();
   }

   public Vector getOptionActions()
   {
      // Location Panel doesn't have any remove/add elements feature
      return null;
   }
   
   
   public boolean isDirty()
   {
      // Always reports clean, so this object never triggers a save of its own.
      return false;
   }
   
   /**
    * Should be localized - to be displayed on the Tab
    */
   public String getTitle()
   {
      return UIConstants.loadString("S_LOCATION_TITLE");
   }
   
   /**
    * Returns the component that will be displayed in the main container for this PresentationDetail element
    */
   public CategoryPanel getComponent()
   {
      // The panel is created lazily on first request and then reused.
      if(m_locationPanel == null) {
         m_locationPanel = new LocationPanel();
      }
      return m_locationPanel;
   }
   
   /**
    * This method will be called to determine if this category supports
    * having more than one window open in it at the same time.  If it does,
    * then the buttons/menus won't have options to Add/Delete category
    * elements
    */
   public boolean isTab() {
      return false;
   }
   
   /**
    * Return the icon that
    * will be used to represent
    * this object.
    * Dimensions are 16w X 16h
    */
    public Icon getIcon()
   {
      return UIConstants.loadImage("I_LOCATION");
   }
   
   /**
    * Implementation of the PresentationDetails Serializable methods
    */
  public void readObject( DataStream in_dataStream) throws java.io.IOException
  {
     // The only persisted state is the change history, so the stream holds nothing else.
     m_changeHistory = new ChangeHistory();
     m_changeHistory.readObject( in_dataStream);     
  }
  
  public void writeObject( DataStream in_dataStream) throws java.io.IOException
  {
     m_changeHistory.writeObject( in_dataStream);
  }
  

   /**
    * Handles any functionality needed before switching real estate in the main
    * interface window.
    * Data yet to be saved/verified
    * @return
    *   true -> valid data, or user approved, and save was performed
    *   false -> non valid data, user cancel
    */
   public boolean saveOrCancel(boolean in_checkForChanges)
   {
      // With no panel created yet there is nothing to save, so switching away is allowed.
      if(m_locationPanel == null) return true;
      return m_locationPanel.saveOrCancel(in_checkForChanges);
   }
   
   public Vector getToolBar()
   {
      // These three need getComponent to have run first, otherwise m_locationPanel is null.
      return m_locationPanel.getToolBar();
   }
   
   public Vector getSubNavActions()
   {
      return m_locationPanel.getSubNavActions();
   }   

   public JPanel getStatusBar()
   {
      return m_locationPanel.getStatusBar();
   }


   /**
    * Should return a logical help id for this
    * presentation panel.
    */
   public String getHelpID()
   {
      return "location.main";
   }
   
   
  // XML Synchronization methods
  public void writeXML( RMXMLFile in_file) throws java.io.IOException
  {
     // The LocationPresentationDetails has NO variables to Sync
     in_file.writeStartToken("LocationPresentationDetails");
     in_file.writeEndToken("LocationPresentationDetails");
   }

  public void readXML( RMXMLFile in_file) throws java.io.IOException
  {
     // The LocationPresentationDetails has NO variables to Sync
     readXML(in_file.readThrough("LocationPresentationDetails"));
     // The history is reset rather than read, because the XML does not carry it.
     m_changeHistory = new ChangeHistory();
   }

  public void readXML(String in_xmlBuffer)  {  }

  public boolean hasSynchChanges(long in_lastSyncDate, String in_synchId)
  {
     return false;
  }
  
  public boolean processChangesXML( RMXMLFile in_file,
                                    String    in_sourceDevice,
                                    String    in_sourceApp) 
                                    throws IOException
  {
     // Incoming changes are skipped by reading past the element; the result is always success.
     readXML(in_file.readThrough("LocationPresentationDetails"));
     return true;
  }
 
  public boolean writeChangesXML( RMXMLFile         in_file,
                                                long              in_lastSyncDate,
                                                String            in_destinationDevice)
                                                throws java.io.IOException
  {
     // There are no sync items for the location panel
     in_file.writeStartToken("LocationPresentationDetails");
     in_file.writeEndToken("LocationPresentationDetails");
     return true;
  }

   /* (non-Javadoc)
    * @see com.renriRo.ranchManager.data.model.PresentationDetails#getChangeHistory()
    */
   public ChangeHistory getChangeHistory() {
      return m_changeHistory;
   }

}
