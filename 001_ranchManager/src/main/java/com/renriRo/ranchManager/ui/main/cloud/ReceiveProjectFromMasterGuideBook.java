/*
 * Dialog that hosts the receive-from-master guide and holds the state its pages share: the list of
 * project ids in the cloud, fetched once while the dialog is built, and the id picked on the
 * select page, which the result page reads. It sizes itself to a scaled 600 by 500, centers on the
 * screen, and gives pages wait-cursor and Previous-button toggles.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Vector;

public class ReceiveProjectFromMasterGuideBook extends GuideBook
{
  public ReceiveProjectFromMasterGuideBook(Frame parent) 
  {
    super(parent,UIConstants.loadString("S_RECEIEVE_FROM_MASTER_GUIDE_TITLE"));  
    
    setSize(UIHelper.getScaledDimension(600,500));

    // keep the guide book centered
 
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Point windowLocation = new Point(); 
    // Centers by halving both sizes, e.g. screen width 1920 and dialog width 600 give x = 960 -
    // 300 = 660.
    windowLocation.x = (screenSize.width/2) - (getSize().width/2);
    windowLocation.y = (screenSize.height/2) - (getSize().height/2);
    setLocation(windowLocation); 
    
    // get the list of available projects
    
    RMSynchManager synchManager = new RMSynchManager();
    
    this.enableWaitCursor();
    
    // Fetched during construction, so pages built afterwards can read it; the wait cursor covers
    // the blocking call.
    m_availableProjects = synchManager.getAvailableProjects();
    
    this.disableWaitCursor();
  }

  @Override
  public boolean done() 
  {
    // No extra work is needed on finish; the pages do the loading.
    return true;
  } 
    
  public void setAvailableProjects(Vector<String> value)
  {
    m_availableProjects = value;
  }
  
  public Vector<String> getAvailableProjects()
  {
    return m_availableProjects;
  }

  public void setSelectedProject(String value)
  {
    m_selectedProject = value;
  }
  
  public String getSelectedProject()
  {
    return m_selectedProject;
  }
  
  /**
   * turn on the wait cursor
   */  
  @Override
  public void enableWaitCursor()
  {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
  }
  
  /**
   * turn off the wait cursor
   */  
  @Override
  public void disableWaitCursor()
  {
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  public void disablePreviousButton()
  {
    m_previousButton.setEnabled(false);
  }
  
  public void enablePreviousButton()
  {
    m_previousButton.setEnabled(true);
  }

  // instance data
    
  protected Vector<String> m_availableProjects = null;
  /**
   * Set by the select page only after all of its checks pass.
   */
  protected String         m_selectedProject = null;              
}
