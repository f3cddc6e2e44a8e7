package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.model.DataModelMessageListener;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.GridBagConstraints;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Result page that sends changes to each selected device and reports the messages and warnings the
 * data model raised during the send.
 */
public class SendChangesToDeviceResultPage extends GuidePage
    implements DataModelMessageListener
{

//==========================================================================
//PUBLIC METHODS
//==========================================================================

  /**
   * Constructor.
   */
  public SendChangesToDeviceResultPage
    (
    GuideBook guideBook       //guide book that contains this page
    )
  {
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
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.insets = new RMInsets(2, 2, 2, 2);
    gc.anchor = GridBagConstraints.NORTHWEST;
    JScrollPane scrollPane =
      new JScrollPane
      (
      description,
      ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
      );
    // The text sits in a scroll pane with no horizontal scrollbar, so long message lists wrap and
    // scroll vertically.
    contentPanel.add(scrollPane, gc);

    // The filler is added with the same constraints as the scroll pane, so it goes into the same
    // cell.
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
    return(true);
  }

  /**
   * Indicates that this page is selected. This method is invoked when the
   * page appears (as a result of either the user selecting "Next" or "Back"
   * or as a result of the page being made visible via the "goto()" method).
   */
  public void pageSelected()
  {
      try
      {
          m_guideBook.enableWaitCursor();
        //get the selected list of ids
          Vector selectedIds =
            ((SendChangesToDeviceGuideBook)m_guideBook).getSelectedIds();
        //get the sync manager
          boolean success = true;
          RMSynchManager syncManager = new RMSynchManager();
                  //collect messages from the data model
          RanchManagerDataModel.setDataModelMessageListener(this);
          // Holds each device's sync index stamp from before its send, keyed by device id.
          Hashtable originalStamps = new Hashtable();
//get the current history table
          for(int i=0; i<selectedIds.size(); i++)
          {
              originalStamps.put
                      (
                      selectedIds.elementAt(i),
                      new Long
                              (
                              ((RanchManagerPresentationDetails)
                              RanchManagerDataModel.getInstance().
                                                    getPresentationDetails()).
                                  getDeviceSyncIndexStamp
                                    ((String)selectedIds.elementAt(i))
                              )
                      );

              // The loop stops at the first failed device; devices before it have already been
              // sent and are not rolled back.
              if(!syncManager.serializeChangesToCloudDevice
                        ((String)selectedIds.elementAt(i)))
              {
                  success = false;
                  break;
              }
          }
          if(!success)
          {
              m_description.setText(UIConstants.loadString("S_CLOUD_UNAVAILABLE"));
              m_guideBook.disableFinishButton();
          }
          else
          {
//done with dialog
              m_guideBook.enableFinishButton();
              // The messages and warnings buffers are never cleared, so showing this page again
              // appends to the text from earlier runs.
              m_description.setText
                      (
                      UIConstants.loadString("S_SEND_CHANGES_SUCCESSFUL") +
                              m_synchMessages.toString()
                      );
//if there are warnings, add them in.
              if(m_synchWarnings.length() > 0)
              {
                  String testString = m_description.getText();
                  testString = testString + "\n\n" + "WARNINGS\n" +
                          "--------------------------------\n" +
                          m_synchWarnings.toString();
                  m_description.setText(testString);
              }
          }

          this.invalidate();
          this.validate();
          this.repaint();
          m_pageVisited = true;
      }
      catch (Throwable exc)
      {
          // Any Throwable, including errors, is caught and shown in a dialog, and Finish stays
          // disabled. The page counts as visited, so a cancel removes changes already sent.
          m_pageVisited = true;
          m_guideBook.disableWaitCursor();
          RanchManagerErrorDialog.displayError
                  (
                          LogService.error(this, exc, exc.getMessage())
                  );
          m_guideBook.disableFinishButton();
      }
      finally
      {
          m_guideBook.disableWaitCursor();
          // Always resets the cursor and detaches the listener, even after an exception.
          RanchManagerDataModel.setDataModelMessageListener(null);
      }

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

    /**
     * If information messages percolate up from the data model
     * into the GUI, handle them here
     *
     * @param message    the message
     */
    public void dataModelMessageReceived
            (
                    String message   //the message
            )
    {
        // Messages are appended with no separator; any line breaks must come from the messages
        // themselves.
        m_synchMessages.append(message);
    }

    /**
     * If warning messages percolate up from the data model
     * into the GUI, handle them here
     *
     * @param message    the message
     */
    public void dataModelWarningMessageReceived
            (
                    String message   //the message
            )
    {
        m_synchWarnings.append(message);
    }
//==========================================================================
//INSTANCE FIELDS
//==========================================================================

    protected boolean m_pageVisited = false;
    protected JTextArea m_descriptionValue = null;

    protected StringBuffer m_synchMessages = new StringBuffer();
    protected StringBuffer m_synchWarnings = new StringBuffer();

}
