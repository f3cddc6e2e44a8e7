package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.location.LocationPanel;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Defined LocationPresentation to display locations.
 * 
 */
public class LocationPresentationDetails implements PresentationDetails
{
   // ****************************************************************************************
   // Implementation of Presentation.
   // ****************************************************************************************

   /* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#convertFromPrevious(com.renriRo.ranchManager.data.model.PresentationDetails)
	 */
	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		// The previous version has no history, so a converted object starts with an empty one.
		m_changeHistory = new ChangeHistory();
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
      // Unlike the journal presentation, the panel is created once and reused, so saveOrCancel and
      // the bar accessors always work on the panel that was shown.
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
      Image img = UIConstants.loadImage("I_LOCATION").getImage();
      // The base size of 21 is scaled through UIHelper for the current display.
      img = img.getScaledInstance(UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21), java.awt.Image.SCALE_SMOOTH);
      return new ImageIcon(img);
   }

   /**
    * Icon associated with the presentation.
    * 
    * @return
    */
   public Icon getHomeIcon()
   {
      // The home icon uses the round image at a base size of 44.
      Image img = UIConstants.loadImage("I_LOCATION_ROUND").getImage();
      img = img.getScaledInstance(UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44), java.awt.Image.SCALE_SMOOTH);
      return new ImageIcon(img);
   }

   /**
    * This routine fills object with data from the stream passed in
    * 
    * @param file
    *           data stream
    * @exception IOException
    */
   public void readObject(DataStream file) throws IOException
   {
      // A fresh history is created before reading so earlier contents cannot mix with the stream's
      // data.
      m_changeHistory = new ChangeHistory();
      m_changeHistory.readObject(file);
   }

   /**
    * This routine stores the object to the passing stream.
    * 
    * @param file
    *           data stream
    * @exception IOException
    */
   public void writeObject(DataStream file) throws IOException
   {
      // The history is always non-null here, since every path that sets it assigns a new instance.
      m_changeHistory.writeObject(file);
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
      // This needs getComponent to have run first, or the panel is still null.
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
      // Unlike the journal presentation, the status bar comes from the panel, so it also needs the
      // panel created first.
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

   /**
    * This routine writes the presentation details as xml stream.
    * 
    * @param file
    *           The xml file that receives the details.
    * @exception IOException
    */
   @Override
   public void writeXML(RMXMLFile file) throws IOException
   {
      // Only an empty element is written; the readers read through the same tag name, so the names
      // must match.
      file.writeStartToken("LocationPresentationDetails");
      file.writeEndToken("LocationPresentationDetails");
   }

   /**
    * This restores the presentation details stored as xml stream.
    * 
    * @param file
    *           The xml file that contains the details.
    * @exception IOException
    */
   @Override
   public void readXML(RMXMLFile file) throws IOException
   {
      // The element is consumed to move the reader past it; its text goes to readXML(String),
      // which ignores it.
      readXML(file.readThrough("LocationPresentationDetails"));
      // XML carries no history, so the history is reset to an empty one.
      m_changeHistory = new ChangeHistory();
   }

   /**
    * This merges the changes found in the file on to current model. Currently
    * we are not expecting any changes, so render no changes.
    * 
    * @param file
    * @param incomingDevice
    *           - not used
    * @param incomingObjectId
    *           - not used
    * @return true - successfully merged
    * @throws IOException
    */
   @Override
   public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
   {
      // The element is read through to keep the file position right, but nothing is merged.
      readXML(file.readThrough("LocationPresentationDetails"));
      return true;
   }

   /**
    * This routine will render the output of the changes to the file.
    * Presentation has not changed.
    * 
    * @param file
    *           - already build list of changes to be rendered
    * @param synchStamp
    *           - last communication timestamp
    * @return true - successfully created the response
    * @throws IOException
    */
   @Override
   public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
   {
      // An empty element is written so the receiver finds the tag it reads through.
      file.writeStartToken("LocationPresentationDetails");
      file.writeEndToken("LocationPresentationDetails");
      return true;
   }

   /**
      * This reads nothing from the xml string.
      * 
      * @param xmlStream
      *           stored as string
      */
   @Override
   public void readXML(String xmlStream)
   {
   }

   /**
    * Returns the change history of this presentation details.
    */
	@Override
	public ChangeHistory getChangeHistory()
	{
		return m_changeHistory;
	}

	/*************************************************************************
    * Private attributes
    *************************************************************************/
   private Vector m_toolBar = null;
   private LocationPanel m_locationPanel = null;
   private ChangeHistory m_changeHistory = new ChangeHistory();
}
