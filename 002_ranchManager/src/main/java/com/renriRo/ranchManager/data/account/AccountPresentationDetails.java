package com.renriRo.ranchManager.data.account;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.account.AccountPanel;
import com.renriRo.ranchManager.ui.account.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Account presentation details: the UI panel, title and icon, and a change history that is
 * persisted only through the binary stream.
 */
public class AccountPresentationDetails implements PresentationDetails
{
  public void convertFromPrevious(PresentationDetails previousVersion)
  {
    // The previous version's contents are ignored; only a fresh change history is kept.
    m_changeHistory = new ChangeHistory();
  }
  
  /**
   * Returns a vector of option actions.
   */
  public Vector getOptionActions() { return null; }
  /**
   * Returns true if the presentation details are dirty.
   */
  public boolean isDirty() { return false; }
  /**
   * Returns the title that will be displayed in the data entity browser, and the action
   * bar.
   */
  public String getTitle() { return UIConstants.loadString("S_ACCOUNT_TITLE"); }
  /**
   * Returns the tab or panel that will be used to browse the entity category.
   */
  public CategoryPanel getComponent()
  {
  	// The panel is created on first request and reused after that.
  	if(m_accountPanel == null)
  	{
      m_accountPanel = new AccountPanel();
  	}
  	
  	return m_accountPanel;
  }

  public boolean isTab()
  { 
  	return false;
  }
  
  /**
   * Returns the icon that will be displayed in the data entity browser, and the action
   * bar.
   */
  public Icon getIcon() { return UIConstants.loadImage("I_ACCOUNT"); }
  /**
   * Reads a new object representation.
   */
  public void readObject(DataStream file) throws IOException
  {
    // A fresh history is created before reading, so the read cannot merge with the old state.
    m_changeHistory = new ChangeHistory();
    m_changeHistory.readObject(file);
  }
  /**
   * Writes an object representation.
   */
  public void writeObject(DataStream file) throws IOException
  {
    m_changeHistory.writeObject(file);
  }
  /**
   * Called when the data is to be saved.  This method will also notify the user if any data
   * submitted by the user is invalid (in which case it returns false).
   * 
   * If this method returns false then the category browser will not change to the next 
   * category.
   */
  public boolean saveOrCancel(boolean forceSave)
  {
    // With no panel created yet there is nothing to save, so switching is allowed.
    if (m_accountPanel == null)
      return true;
    else
      return m_accountPanel.saveOrCancel(forceSave);
  }
  /**
   * Returns a vector of available toolbar actions.
   */
  public Vector getToolBar() { return m_accountPanel.getToolBar(); }
  /**
   * Returns a vector of available subnav actions (these are typically options and are different for
   * each entity type).
   */
  public Vector getSubNavActions() { return m_accountPanel.getSubNavActions(); }
  /**
   * The return JPanel is to be the lower portion of the entity panel, and holds display formatting
   * details, and the current screen in view by the user.
   */
  public JPanel getStatusBar() { return m_accountPanel.getStatusBar(); }
  /**
   * Returns the help ID.
   */
  public String getHelpID() { return "account.main"; }
  
  private static final String APD_TAG = "AccountPresentationDetails";
  
  /* (non-Javadoc)
   * @see com.renriRo.ranchManager.data.model.XMLSerializable#writeXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
   */
  public void writeXML(RMXMLFile file) throws java.io.IOException
  {
  	// Writes an empty element only; the change history is not included in XML.
  	file.writeStartToken(APD_TAG);
  	file.writeEndToken(APD_TAG);
  }
  /* (non-Javadoc)
   * @see com.renriRo.ranchManager.data.model.XMLSerializable#readXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile)
   */
  public void readXML(RMXMLFile file) throws java.io.IOException
  {
  	readXML(file.readThrough(APD_TAG));
  	
  	// XML holds no history, so reading XML resets it to empty.
  	m_changeHistory = new ChangeHistory();
  }
  /* (non-Javadoc)
   * @see com.renriRo.ranchManager.data.model.XMLSerializable#readXML(java.lang.String)
   */
  public void readXML(String data)
  {
  }
  /* (non-Javadoc)
   * @see com.renriRo.ranchManager.data.model.XMLSerializable#processChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile, java.lang.String, java.lang.String)
   */
  public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId)
      throws java.io.IOException
  {
  	//PresentationDetails are not sychronized
  	readXML(file.readThrough(APD_TAG));
  	// Consumes the element so the reader moves past it, and reports it as handled.
  	return true;
  }
  /* (non-Javadoc)
   * @see com.renriRo.ranchManager.data.model.XMLSerializable#writeChangesXML(com.renriRo.ranchManager.data.synchronization.RMXMLFile, long, java.lang.String)
   */
  public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice)
      throws java.io.IOException
  {
  	//PresentationDetails are not sychronized
  	file.writeStartToken(APD_TAG);
  	// An empty element is still written so that the reader's readThrough finds a matching tag.
  	file.writeEndToken(APD_TAG);
  	return true;
  }
  /* (non-Javadoc)
   * @see com.renriRo.ranchManager.data.model.PresentationDetails#getChangeHistory()
   */
  public ChangeHistory getChangeHistory()
  {
  	return m_changeHistory;
  }
  /* (non-Javadoc)
   * @see com.renriRo.ranchManager.data.model.PresentationDetails#hasSynchChanges(long, java.lang.String)
   */
  public boolean hasSynchChanges(long synchStamp, String targetDevice)
  {
  	return false;
  }

  private AccountPanel m_accountPanel = null;
  private ChangeHistory m_changeHistory = new ChangeHistory();
}
