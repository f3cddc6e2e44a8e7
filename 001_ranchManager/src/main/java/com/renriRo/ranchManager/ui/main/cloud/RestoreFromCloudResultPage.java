package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.synchronization.ProjectDevicePairLists;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Last page of the restore guide: runs the cloud restore for the project chosen earlier and shows
 * the outcome.
 */
public class RestoreFromCloudResultPage extends GuidePage
{

//==========================================================================
//PUBLIC METHODS
//==========================================================================

  /**
   * Constructor.
   */
  public RestoreFromCloudResultPage
    (
    GuideBook guideBook       //guide book that contains this page
    )
  {
    // The description starts empty; pageSelected fills it in once the restore has run.
    super
      (
      guideBook,              //guide book that contains this page
      UIConstants.loadString("S_SUMMARY"), //page title
      ""                      //message on top of the page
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
    description.setText("");
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    // Both rows carry weighty 1.0, so the text area and the filler panel below it share the spare
    // height.
    gc.weighty = 1.0;
    gc.insets = new RMInsets(2, 2, 2, 2);
    gc.anchor = GridBagConstraints.NORTHWEST;
    contentPanel.add(description, gc);

    gc.gridx = 0;
    gc.gridy = 1;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    // An empty filler panel in row 1 takes leftover space below the text.
    contentPanel.add(new JPanel(), gc);

    m_description = description;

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
    // Nothing on this page needs input, so it never blocks the guide.
    return(true);
  }

  /**
   * Indicates that this page is selected. This method is invoked when the
   * page appears (as a result of either the user selecting "Next" or "Back"
   * or as a result of the page being made visible via the "goto()" method).
   */
  public void pageSelected()
  {
//get the selected index
    int selectedProjectIndex =
      ((RestoreFromCloudGuideBook)m_guideBook).getSelectedProjectIndex();
    // The index refers to the filtered list that the select page stored back in the guide book, so
    // it lines up with these cloud-backup entries.
    ProjectDevicePairLists projectList =
      ((RestoreFromCloudGuideBook)m_guideBook).getAvailableProjects();
//get the sync manager
    boolean success = true;

    // The restore runs on the calling thread, so the wait cursor stays on until it returns.
    m_guideBook.enableWaitCursor();
    RMSynchManager syncManager = new RMSynchManager();
    if(!syncManager.restoreProjectFromCloud
      (
      projectList.projectList.elementAt(selectedProjectIndex),
      projectList.deviceList.elementAt(selectedProjectIndex)))
    {
      // On failure the cursor is reset here and again at the end; the second reset has no further
      // effect.
      m_guideBook.disableWaitCursor();
      success = false;
    }
    if(success)
    {
        ((RanchManagerPresentationDetails)
            RanchManagerDataModel.getInstance().getPresentationDetails()).setTrackingChanges(false);
        ((RanchManagerPresentationDetails)
            RanchManagerDataModel.getInstance().getPresentationDetails()).clearDeviceSynchTable();
        // Tracking is turned off and the device sync table is cleared before saving, so the saved
        // restored project carries no pending changes or device sync records.
        RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
    }

    if(success)
    {
    // On success Cancel and Previous are disabled, so Finish is the only way out of the guide
    // after a restore.
    m_description.setText
      (
        "The project was successfully restored from the RM Cloud. " +
                "Don't forget to share this project with your devices, " +
                "if you are using the RM Cloud to synchronize data."
      );
      ((RestoreFromCloudGuideBook)m_guideBook).disableCancelButton();
      ((RestoreFromCloudGuideBook)m_guideBook).disablePreviousButton();
      ((RestoreFromCloudGuideBook)m_guideBook).enableFinishButton();
    }
    else
    {
      // On failure Finish stays disabled; Previous and Cancel are left as they were.
      m_description.setText(UIConstants.loadString("S_CLOUD_UNAVAILABLE"));
      ((RestoreFromCloudGuideBook)m_guideBook).disableFinishButton();
    }
    m_guideBook.disableWaitCursor();

    // The text is replaced after layout, so the page is revalidated and repainted to show it.
    this.invalidate();
    this.validate();
    this.repaint();
    // Set even on failure, so wasPageVisited reports true whatever the outcome.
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
  protected JTextArea m_descriptionValue = null;


}
