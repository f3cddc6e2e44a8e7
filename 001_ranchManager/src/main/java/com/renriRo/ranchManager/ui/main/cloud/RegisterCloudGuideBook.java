/*
 * Dialog that hosts the cloud registration guide and holds the values its pages share: whether
 * this install is the master, the license number and the device id. It sizes itself to a scaled
 * 600 by 500 on Windows and 600 by 600 elsewhere, then centers on the screen. Pages call its
 * wait-cursor and Previous-button toggles.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

public class RegisterCloudGuideBook extends GuideBook
{
  public RegisterCloudGuideBook(Frame parent) 
  {
    super(parent,UIConstants.loadString("S_REGISTER_GUID_TITLE"));  
    
    // Non-Windows systems get 100 more units of height before scaling.
    if (RanchManagerApplication.isWindows())
      setSize(UIHelper.getScaledDimension(600,500));
    else
      setSize(UIHelper.getScaledDimension(600,600));

    // keep the guide book centered
 
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Point windowLocation = new Point(); 
    // Centered by halving both sizes, e.g. screen height 1080 and dialog height 600 give y = 540 -
    // 300 = 240.
    windowLocation.x = (screenSize.width/2) - (getSize().width/2);
    windowLocation.y = (screenSize.height/2) - (getSize().height/2);
    setLocation(windowLocation);    
  }

  @Override
  public boolean done() 
  {
    // Finishing needs no extra work here and is always allowed.
    return true;
  } 
    
  public void setIsMaster(boolean value)
  {
    m_isMaster = value;
  }
  
  public boolean isMaster()
  {
    return m_isMaster;
  }
    
  public void setLicenseNo(String value)
  {
    m_licenseNo = value;
  }
  
  public String getLicenseNo()
  {
    return m_licenseNo;
  }
  
  public void setDeviceId(String value)
  {
    m_deviceId = value;
  }
  
  public String getDeviceId()
  {
    return m_deviceId;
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
    
  protected boolean m_isMaster = true;
  /**
   * Until a page sets them, the install counts as master and the license number and device id are
   * empty strings, never null.
   */
  protected String  m_licenseNo = "";
  protected String  m_deviceId = "";                  
}
