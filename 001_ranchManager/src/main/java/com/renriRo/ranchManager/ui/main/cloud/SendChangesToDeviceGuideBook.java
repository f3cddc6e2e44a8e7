package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Vector;

/**
 * Class that implements wizard for sending changes to cloud devices.
 */
public class SendChangesToDeviceGuideBook extends GuideBook
{

//==========================================================================
//PUBLIC METHODS
//==========================================================================

  /**
   * Constructor.
   *
   * @param owner       frame that owns this
   */
  public SendChangesToDeviceGuideBook
    (
    Frame owner               //frame that owns this
    )
  {
    super(owner, UIConstants.loadString("S_SEND_CHANGES_TO_DEVICE_GUIDE_TITLE"));
  //size and place the dialog
    setSize(UIHelper.getScaledDimension(600, 500));
    // Centers the dialog on the primary screen; e.g. a 1920x1080 screen and a 600x500 dialog give
    // a position of (660, 290) before scaling.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Point windowLocation = new Point();
    windowLocation.x = (screenSize.width / 2) - (this.getSize().width / 2);
    windowLocation.y = (screenSize.height / 2) - (this.getSize().height / 2);
    this.setLocation(windowLocation);
    //load synch devices
    SortedVector synchDeviceList =
        ((RanchManagerPresentationDetails)
        RanchManagerDataModel.getInstance().getPresentationDetails()).
                                getSynchDeviceList();
    // Copies the sync device list into a new Vector, so later changes to this list do not alter
    // the model's list.
    m_deviceIds = new Vector<String>(synchDeviceList.size());
    for(int i=0; i<synchDeviceList.size(); i++)
    {
        m_deviceIds.add((String)synchDeviceList.elementAt(i));
    }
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
   * Sets the deviceIds.
   *
   * @param value    the synchIds
   */
  public void setDeviceIds
    (
    Vector<String> value //the synchIds
    )
  {
    // Stores the given Vector as it is, with no copy.
    m_deviceIds = value;
  }

  /**
   * Gets the deviceIds.
   *
   * @return the deviceIds
   */
  public Vector<String> getDeviceIds()
  {
    return(m_deviceIds);
  }

  /**
   * Sets the selected list of devices..
   *
   * @param value      the list of selected ids
   */
  public void setSelectedIds
    (
    Vector<String> value        //list of selected ids
    )
  {
    // Filled by the select page's isComplete and read by the result page; stays null until then.
    m_selectedIds = value;
  }

    /**
     * Gets the selected list of devices
     *
     * @return the list of selected ids
     */
    public Vector<String> getSelectedIds()
    {
      return(m_selectedIds);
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


//==========================================================================
//INSTANCE FIELDS
//==========================================================================

  protected Vector<String> m_deviceIds = null;
  protected Vector<String> m_selectedIds = null;
}
