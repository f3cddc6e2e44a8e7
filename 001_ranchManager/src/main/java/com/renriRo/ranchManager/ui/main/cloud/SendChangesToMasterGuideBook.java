package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Class that implements wizard for sending changes to the master.
 */
public class SendChangesToMasterGuideBook extends GuideBook
{

//==========================================================================
//PUBLIC METHODS
//==========================================================================

  /**
   * Constructor.
   *
   * @param owner       frame that owns this
   */
  public SendChangesToMasterGuideBook
    (
    Frame owner               //frame that owns this
    )
  {
    super(owner, UIConstants.loadString("S_SEND_CHANGES_TO_MASTER_GUIDE_TITLE"));
  //size and place the dialog
    setSize(UIHelper.getScaledDimension(600, 500));
    // Centered on the screen in the same way as the device guide.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Point windowLocation = new Point();
    windowLocation.x = (screenSize.width / 2) - (this.getSize().width / 2);
    windowLocation.y = (screenSize.height / 2) - (this.getSize().height / 2);
    this.setLocation(windowLocation);
  }

  /**
   * Indicates whether the guide can be completed.
   *
   * @return true always, so this method always works
   */
  public boolean done()
  {
    return(true);
  }

  /**
   * Turns the mouse wait cursor on.
   */
  public void enableWaitCursor()
  {
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
  }

  /**
   * Turns the mouse wait cursor off.
   */
  public void disableWaitCursor()
  {
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

    /**
     * Prevent getting back to previous page.
     */
    public void disablePreviousButton()
    {
      m_previousButton.setEnabled(false);
    }

    /**
     * Allow getting back to previous page.
     */
    public void enablePreviousButton()
    {
      m_previousButton.setEnabled(true);
    }

}
