/*
 * Dialog for the receive-project-from-device guide, opened by the master branch of
 * ReceiveProjectFromCloudAction. It centres a scaled 600 by 500 window. While still in its
 * constructor, it fetches the projects available to the master from RMSynchManager under a wait
 * cursor, so the list exists before any page is added. Pages share that list and the chosen index
 * through the getter and setter pairs. The cursor and Previous-button helpers match the other
 * guide books.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.synchronization.ProjectDevicePairLists;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

public class ReceiveProjectFromDeviceGuideBook extends GuideBook
{
	

	public ReceiveProjectFromDeviceGuideBook(Frame owner)
	{
  	super(owner, UIConstants.loadString ("S_RECEIEVE_FROM_DEVICE_GUIDE_TITLE"));
 
  	setSize (UIHelper.getScaledDimension(600, 500));
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Point windowLocation = new Point();
    windowLocation.x = screenSize.width / 2 - getSize().width / 2;
    // Centred from the size actually set, so scaling is taken into account.
    windowLocation.y = screenSize.height / 2 - getSize().height / 2;
    setLocation(windowLocation);
	
	  RMSynchManager synchManager = new RMSynchManager();
	  enableWaitCursor();
	  // A blocking cloud call made while the dialog is being built; pages read the result through
	  // getAvailableProjects.
	  m_availableProjects = synchManager.getAvailableProjectsForMaster();
	  disableWaitCursor();
	}

  public boolean done()
  {
  	return true;
  }
  
  public void setAvailableProjects(ProjectDevicePairLists value)
  {
  	// Lets a page replace the fetched list; no copy is made.
  	m_availableProjects = value;
  }
  
  public ProjectDevicePairLists getAvailableProjects()
  {
  	return m_availableProjects;
  }
  
  public void setSelectedProjectIndex(int value)
  {
  	m_selectedProjectIndex = value;
  }
  
  public int getSelectedProjectIndex()
  {
  	return m_selectedProjectIndex;
  }
  

	public void enableWaitCursor()
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	
	/*+***********************************************************************/
	/* disableWaitCursor()                                                   */
	/*+***********************************************************************/
	public void disableWaitCursor()
	{
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	/*+***********************************************************************/
	/* disablePreviousButton()                                               */
	/*+***********************************************************************/
	public void disablePreviousButton()
	{
	  m_previousButton.setEnabled(false);
	}
	
	/*+***********************************************************************/
	/* enablePreviousButton()                                                */
	/*+***********************************************************************/
	public void enablePreviousButton()
	{
	  m_previousButton.setEnabled(true);
	}
	
	/**
	 * Holds whatever getAvailableProjectsForMaster returned, or a value later set through
	 * setAvailableProjects.
	 */
	protected ProjectDevicePairLists m_availableProjects = null;
	/**
	 * Stays -1, meaning no project chosen, until a page calls setSelectedProjectIndex.
	 */
	protected int m_selectedProjectIndex = -1;
}
