package com.renriRo.ranchManager.data.journal;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.journal.EventPanel;
import com.renriRo.ranchManager.ui.journal.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Defined EventPresentation to display the event journal.
 * 
 */
public class EventPresentationDetails implements PresentationDetails
{
   // ****************************************************************************************
   // Implementation of Presentation.
   // ****************************************************************************************

   /* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.model.PresentationDetails#convertFromPrevious(com.renriRo.ranchManager.data.model.PresentationDetails)
	 */
	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		// The previous version carries no history, so a converted object starts with an empty
		// change history rather than keeping the field's old one.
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
      return UIConstants.loadString("S_JOURNAL_TITLE");
   }

   /**
    * Get the JPanel containing all the visual components to be rendered.
    * 
    * @return
    */
   public CategoryPanel getComponent()
   {
      // Every call builds a new panel and replaces the one kept for saveOrCancel, toolbar and
      // subnav, so only the last panel returned is the one those calls reach.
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
      Image img = UIConstants.loadImage("I_EVENT").getImage();
      // The base size of 21 is scaled through UIHelper so the icon keeps its proportion on scaled
      // displays.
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
      Image img = UIConstants.loadImage("I_EVENT_ROUND").getImage();
      // The home icon uses a separate round image at a base size of 44, twice the regular icon's
      // 21.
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
      // A fresh history is created before reading so data from an earlier read never mixes with
      // what this stream holds.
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
      // The history is always non-null here, since the field initializer, convertFromPrevious,
      // readObject and readXML all assign one.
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
      // With no panel yet built there is nothing to save, so the call counts as done.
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
      // This needs getComponent to have run first, because the panel is only created there.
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
      // Like the toolbar, this relies on getComponent having created the panel.
      return m_eventPanel.getSubNavActions();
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
      // Only an empty element is written; readXML and processChangesXML read back through the same
      // tag name, so the names must stay in step.
      file.writeStartToken("EventPresentationDetails");
      file.writeEndToken("EventPresentationDetails");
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
      // The element is consumed so the reader moves past it, and its text goes to readXML(String),
      // which ignores it.
      readXML(file.readThrough("EventPresentationDetails"));
      // XML carries no history, so reading from XML always leaves an empty one.
      m_changeHistory = new ChangeHistory();
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.renriRo.ranchManager.data.model.PresentationDetails#readXML(java.lang.
    * String)
    */
   @Override
   public void readXML(String xmlStream)
   {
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
    * @throws IOException
    */
   @Override
   public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
   {
      // The element is still read through so later content in the file stays in position, even
      // though nothing is merged.
      readXML(file.readThrough("EventPresentationDetails"));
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
      // An empty element is written so the receiver's processChangesXML finds the tag it reads
      // through.
      file.writeStartToken("EventPresentationDetails");
      // no changes, render the original
      file.writeEndToken("EventPresentationDetails");
      return true;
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
   private EventPanel m_eventPanel = null;	
   private ChangeHistory m_changeHistory = new ChangeHistory();
}
