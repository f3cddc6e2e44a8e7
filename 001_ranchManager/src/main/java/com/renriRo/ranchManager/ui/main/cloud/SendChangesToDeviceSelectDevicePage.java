package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;

/**
 * Guide page for selecting the devices to send changes to.
 */
public class SendChangesToDeviceSelectDevicePage extends GuidePage
{

//==========================================================================
//PUBLIC METHODS
//==========================================================================

  /**
   * Constructor.
   */
  public SendChangesToDeviceSelectDevicePage
    (
    GuideBook guideBook       //guide book that contains this page
    )
  {
    super
      (
      guideBook,              //guide book that contains this page
      UIConstants.loadString("S_CLOUD_SHARING"),  //page title
      ""                //message on top of the page
      );

    JPanel contentPanel = getContentPanel();
    contentPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();

    JTextArea description = new JTextArea();
    description.setLineWrap(true);
    description.setFont(RanchManagerFrame.getTextAreaFont());
    description.setWrapStyleWord(true);
    description.setBorder(null);
    description.setOpaque(false);
    description.setEditable(false);
    description.setText(UIConstants.loadString("S_SEND_CHANGES_TO_DEVICE_INSTRUCTIONS"));
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.insets = new RMInsets(2, 2, 2, 2);
    gc.anchor = GridBagConstraints.NORTHWEST;
    contentPanel.add(description, gc);

    Vector deviceIds = ((SendChangesToDeviceGuideBook)guideBook).getDeviceIds();
    m_deviceListValue = new JList(deviceIds);
    m_deviceListValue.setBorder(new LineBorder(Color.black, 1));
    m_deviceListValue.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
//select all items
    m_deviceListValue.setSelectionInterval(0, deviceIds.size()-1);

    gc.gridx = 0;
    gc.gridy = 1;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new RMInsets(10, 50, 50, 50);
    gc.anchor = GridBagConstraints.NORTH;
    contentPanel.add(m_deviceListValue, gc);
  }

  /**
   * Indicates whether this page is complete.
   *
   * @return true if the page is complete; false if not.  If the page is
   *             not complete, then the messageHolder argument will return
   *             with an appropriate message.
   */
  public boolean isComplete
    (
    MessageHolder messageHolder  //message describing how page is incomplete
    )
  {
  //make sure that settings are valid
    if(
      (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial()))
    {
      messageHolder.setMessage
        (
        UIConstants.loadString("E_CLOUD_NOT_AVAILABE_FOR_TRIAL")
        );
      return(false);
    }
    //one must be selected
    if(m_deviceListValue.getSelectedIndices().length == 0)
    {
      messageHolder.setMessage(UIConstants.loadString("E_MUST_SELECT_DEVICE"));
      return(false);
    }
    //each chosen device must have a valid license
    Vector selectedIds = new Vector(3);
    RMSynchManager syncManager = new RMSynchManager();
    m_guideBook.enableWaitCursor();
    for(int i=0; i<m_deviceListValue.getSelectedIndices().length; i++)
    {
      String deviceId = (String)m_deviceListValue.getModel().getElementAt
        (m_deviceListValue.getSelectedIndices()[i]);
      // Each selected device is checked in turn; the first failure stops the check, and nothing is
      // stored.
      int retval = syncManager.checkDeviceLicense(deviceId);
      //1 means the license expired, anything other than 0 is a failure
      if(retval == 1)
      {
        String errorMessage = deviceId + ": " +
                                UIConstants.loadString("E_LICENSE_EXPIRED");
        messageHolder.setMessage(errorMessage);
        // The cursor is reset on each early return, as the method has no finally block.
        m_guideBook.disableWaitCursor();
        return(false);
      }
      else if(retval != 0)
      {
        messageHolder.setMessage(UIConstants.loadString("E_CLOUD_UNAVAIL_TRY_LATER"));
        m_guideBook.disableWaitCursor();
        return(false);
      }
      selectedIds.add(deviceId);
    }
      //save the devices to send changes to
      ((SendChangesToDeviceGuideBook)m_guideBook).setSelectedIds(selectedIds);
    m_guideBook.disableWaitCursor();
    return(true);
  }

  /**
   * Indicates that this page is selected. This method is invoked when the
   * page appears (as a result of either the user selecting "Next" or "Back"
   * or as a result of the page being made visible via the "goto()" method).
   */
  public void pageSelected()
  {
    ((SendChangesToDeviceGuideBook)m_guideBook).disablePreviousButton();
    m_pageVisited = true;
  }

  /**
   * Indicates whether this page must be visited in order for the guide
   * to be completed.
   *
   * @return true if the page must be visited in order for the guide
   *              to be completed; false otherwise.
   */
  public boolean pageMustBeVisited()
  {
    return(true);
  }

  /**
   * Indicates whether this page was visited to complete the guide.
   *
   * @return true if the page was visited in order for the guide
   *              to be completed; false otherwise.
   */
  public boolean wasPageVisited()
  {
    return(m_pageVisited);
  }


//==========================================================================
//INSTANCE FIELDS
//==========================================================================

  protected boolean m_pageVisited = false;
  protected JList m_deviceListValue = null;

}
