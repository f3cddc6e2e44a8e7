/*
 * Runs the master side of cloud synchronization as the last page of the guide and shows a running
 * log of the work. Selecting the page registers it as the data model's message listener and starts
 * a background worker. The worker either imports forced changes or, in order, pulls resubmitted
 * records and then changes from each selected device, saves the project, pushes changes back, and
 * shares the project with newly licensed devices. Progress text collects in buffers fed by both
 * the worker and the listener callbacks. On the UI thread, process() and done() redraw the text
 * area from those buffers, and done() sets the Finish and Cancel buttons and removes the listener.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.DataModelMessageListener;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.GridBagConstraints;
import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;

/*
 * This page is displayed as part of the master synchronization guide. It is responsible for performing the
 * synchronization with the selected devices and displaying the results.
 */
public class SynchMasterResultPage extends GuidePage implements DataModelMessageListener
{
  /**
   * Constructor - needs reference to the guide book
   */
  public SynchMasterResultPage(GuideBook m_guideBook)
  {
    // The page title comes from the S_SUMMARY resource, and the description starts empty until
    // synchronization begins writing to it.
    super(m_guideBook, UIConstants.loadString(UIConstants.S_SUMMARY), "");

    JPanel panel = getContentPanel();
    panel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints c = new GridBagConstraints();

    // A read-only, transparent, word-wrapped text area holds both the fixed explanation and the
    // growing synchronization log.
    JTextArea m_descriptionValue = new JTextArea();
    m_descriptionValue.setLineWrap(true);
    m_descriptionValue.setFont(RanchManagerFrame.getTextAreaFont());
    m_descriptionValue.setWrapStyleWord(true);
    m_descriptionValue.setBorder(null);
    m_descriptionValue.setOpaque(false);
    m_descriptionValue.setEditable(false);
    m_descriptionValue.setText("");

    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1;
    c.weighty = 1;
    c.insets = new RMInsets(2, 2, 2, 2);
    c.anchor = GridBagConstraints.NORTHWEST;

    // Horizontal scrolling is off, so the wrapped log only grows downward.
    JScrollPane pane = new JScrollPane(m_descriptionValue, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    panel.add(pane, c);
    panel.add(new JPanel(), c);

    // Hands the text area to m_description, the field that process() and done() overwrite.
    m_description = m_descriptionValue;
    return;
  }

  /*
   * This page is always complete.
   */
  public boolean isComplete(MessageHolder messageHolder)
  {
    // Returning true means the guide never blocks on this page; success or failure is shown
    // through the Finish button instead.
    return true;
  }

  /**
   * This method gets called when the page is selected. It is at this point in the guide that we actually
   * synchronize with the devices. This starts a swing worker task so that the UI is not locked up while the
   * synchronization runs in the background. Progress is published to update the current status, and when
   * the swing worker completes, its done() method updates the display with the success or failure.
   */
  public void pageSelected()
  {
    try
    {
      // The page registers as the data model's listener before the worker starts, so messages the
      // data model sends during the transfers land in m_synchMessages and m_synchWarnings. The
      // registration lasts until done() clears it.
      m_guideBook.enableWaitCursor();

      // Let the data model know we will listen to messages so we can display them
      
      RanchManagerDataModel.setDataModelMessageListener(this);

      // Create a SwingWorker task to do this in a background mode

      SwingWorker<Boolean, String> worker = new SwingWorker<Boolean, String>()
      {
        // Runs off the UI thread and returns false at the first phase that fails, which skips the
        // phases after it. Each publish only signals that the log changed, because process()
        // re-reads the whole buffer.
        @Override
        protected Boolean doInBackground() throws Exception
        {
          // Shows the explanatory text at once, before any transfer starts.
          publish(m_synchMessages.toString());
          
          Vector<String> deviceIds = ((SynchMasterGuideBook)m_guideBook).getSelectedIds();
          boolean success = true;
          RMSynchManager manager = new RMSynchManager();
          
          // With auto-synch on, a new device is one that is registered, was not selected, and
          // whose license check returns 0. For example, registered A, B and C with A selected, B
          // checking 0 and C checking 1 gives [B]. The list is stored in the guide book before any
          // transfer.
          Vector<String> registeredDevices = manager.getRegisteredDevices();
          Vector<String> newDeviceIds = new Vector<String>();
          boolean autoSynch = RanchManagerApplication.getConfigurationInfo().shouldAutoSynchNewDevices();
          if(autoSynch == true)
          {
            for(int i = 0; i<registeredDevices.size(); i++)
            {
              if(deviceIds.contains(registeredDevices.elementAt(i)) == false)
              {
                if(manager.checkDeviceLicense(registeredDevices.elementAt(i)) == 0)
                {
                  newDeviceIds.add(registeredDevices.elementAt(i));
                }
              }
            }
          }
          ((SynchMasterGuideBook)m_guideBook).setNewDeviceIds(newDeviceIds);
          
          // A --ForceImport.xml marker in the synch folder switches to a forced import. On success
          // the marker is deleted and true is returned without running the per-device phases; on
          // failure the method falls through to the false return below.
          File f = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER + "/synch/--ForceImport.xml");
          if(f.exists() == true)
          {
            m_synchMessages.append("Receiving Forced Changes...\n");
            m_synchMessages.append("--------------------------------------------------------------\n");
            if(manager.loadForcedFromDevice("TufG") == false)
            {
              success = false;
            }
            else
            {
              f.delete();
              m_synchMessages.append("Successfully received forced changes. Will stop the process here.\n");
            }
            // Saves only when the import left unsaved changes in the data model.
            if(RanchManagerDataModel.getInstance().isSaveRequired() == true)
            {
              RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
            }
            publish(m_synchMessages.toString());
            if(success == true)
            {
              return true;
            }
          }
          
          // Only a failed forced import reaches this with success false.
          if(success == false)
          {
            return new Boolean(false);
          }
          
          // "1" will be processing resubmit record files

          for(int i = 0; i<deviceIds.size(); i++)
          {
            // Phase one, per device: load the resubmit records, save the project if the load
            // changed it, then remove that device's TRANSMIT_RESUBMIT_RECORDS entry from the
            // cloud. The cloud entry is removed only after a successful load, and the first failed
            // load stops the loop before later devices.
            m_synchMessages.append("Processing Resubmit Records from: " + deviceIds.elementAt(i) + "\n");
            m_synchMessages.append("--------------------------------------------------------------\n");
            if(manager.loadResubmitRecordsFromDevice(deviceIds.elementAt(i)) == false)
            {
              success = false;
              break;
            }
            if(RanchManagerDataModel.getInstance().isSaveRequired() == true)
            {
              RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
            }
            manager.deleteProjectFromCloud("TRANSMIT_RESUBMIT_RECORDS", deviceIds.elementAt(i));
            publish(m_synchMessages.toString());
          }
          
          // "2" will be receiving the most recent set of changes from each device
          
          if(success == false)
          {
            return new Boolean(false);
          }
          
          for(int i = 0; i<deviceIds.size(); i++)
          {
            // Phase two follows the same load, save, remove pattern with the
            // TRANSMIT_CHANGES_TO_MASTER entries, so sending only begins once every selected
            // device's changes are merged.
            m_synchMessages.append("Receiving Changes from: " + deviceIds.elementAt(i) + "\n");
            m_synchMessages.append("--------------------------------------------------------------\n");
            if(manager.loadChangesFromDevice(deviceIds.elementAt(i)) == false)
            {
              success = false;
              break;
            }
            if(RanchManagerDataModel.getInstance().isSaveRequired() == true)
            {
              RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
            }
            manager.deleteProjectFromCloud("TRANSMIT_CHANGES_TO_MASTER", deviceIds.elementAt(i));
            publish(m_synchMessages.toString());
          }
          
          if(success == false)
          {
            return new Boolean(false);
          }
          
          // "3" will be sending changes to each device
          
          RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
          // The project is saved unconditionally before sending. Each device's sync index stamp is
          // read from the presentation details and recorded before its changes are serialized.
          Hashtable<String, Long> timeStamps = new Hashtable<String, Long>();
          for(int i = 0; i<deviceIds.size(); i++)
          {
            if(success == true)
            {
              m_synchMessages.append("Sending Changes to: " + deviceIds.elementAt(i) + "\n");
              m_synchMessages.append("--------------------------------------------------------------\n");
              timeStamps.put(deviceIds.elementAt(i), new Long(((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().
                getPresentationDetails()).getDeviceSyncIndexStamp(deviceIds.elementAt(i))));
              // The first failed send ends the loop, leaving the remaining devices unsent.
              success = manager.serializeChangesToCloudDevice(deviceIds.elementAt(i));
              if(success == false)
              {
                break;
              }
              publish(m_synchMessages.toString());
            }
          }
          
          // Sharing with new devices still runs after a failed send. Because success can only be
          // set to false here, the returned result keeps any earlier failure.
          if(autoSynch == true)
          {
            for(int i = 0; i<newDeviceIds.size(); i++)
            {
              m_synchMessages.append("Sharing Project with: " + newDeviceIds.elementAt(i) + "\n");
              m_synchMessages.append("--------------------------------------------------------------\n");
              if(manager.serializeProjectToCloud(newDeviceIds.elementAt(i)) == false)
              {
                success = false;
                break;
              }
              publish(m_synchMessages.toString());
            }
          }
          
          // The closing lines are appended whatever the result; done() rebuilds the text from the
          // buffer only on success, so that is where they appear.
          m_synchMessages.append("\n\n--------------------------------------------------------------\n");
          m_synchMessages.append("\n----->Synchronization Complete!\n");
          return new Boolean(success);
        }

        // Runs on the UI thread. It ignores the batched values and rebuilds the whole text from
        // m_synchMessages, adding a WARNINGS section only when warnings exist.
        @Override
        protected void process(List<String> values)
        {
          m_description.setText("Synchronizing Changes with all Devices. A summary of the activity from the " +
              "operation is displayed below. In some cases conflicts between changes made on this device " + 
              "and data being received can occur. Any errors and/or conflicts will be described below. " +
              "If there is an error while processing an import segment all changes will be reversed and " +
              "your project will be restored to the state it was in before the import. Import segments " +
              "are marked below and the outcome of each segment is displayed within. It is possible to " + 
              "receive more than one segment in a single import." +
              "\n\nChanges received will be merged with existing changes on the device. If the import " +
              "is successful click \"Finish\" to apply the changes to your project. If you would like to " +
              "revert back because of conflicts, click \"Cancel\"." +
              "\n\nSynchronization Summary\n" + m_synchMessages.toString());

          if(m_synchWarnings.length() > 0)
          {
            String s = m_description.getText() + "\n\nWARNINGS\n--------------------------------\n" + m_synchWarnings.toString();
            m_description.setText(s);
          }
          
          SynchMasterResultPage.this.invalidate();
          SynchMasterResultPage.this.validate();
          SynchMasterResultPage.this.repaint();
        }

        @Override
        protected void done()
        {
          try
          {
            // get() returns the worker's result, or wraps any exception thrown in doInBackground
            // in the ExecutionException caught below.
            boolean value = get().booleanValue();
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            // On failure, the current text is kept, a failure heading and the warnings are
            // appended, and Finish is disabled so the user can only cancel.
            if(value == false)
            {
              String s = m_description.getText() + "\n\nSYNCHRONIZATION FAILED\n--------------------------------\n" + m_synchWarnings.toString();
              m_description.setText(s);
              m_guideBook.disableFinishButton();
            }
            else
            {
              // On success, the text is rebuilt in full so it includes the closing lines appended
              // after the last publish.
              m_description.setText("Synchronizing Changes with all Devices. A summary of the activity from the " +
                  "operation is displayed below. In some cases conflicts between changes made on this device " + 
                  "and data being received can occur. Any errors and/or conflicts will be described below. " +
                  "If there is an error while processing an import segment all changes will be reversed and " +
                  "your project will be restored to the state it was in before the import. Import segments " +
                  "are marked below and the outcome of each segment is displayed within. It is possible to " + 
                  "receive more than one segment in a single import." +
                  "\n\nChanges received will be merged with existing changes on the device. If the import " +
                  "is successful click \"Finish\" to apply the changes to your project. If you would like to " +
                  "revert back because of conflicts, click \"Cancel\"." +
                  "\n\nSynchronization Summary\n" + m_synchMessages.toString());
      
              if(m_synchWarnings.length() > 0)
              {
                String s = m_description.getText() + "\n\nWARNINGS\n--------------------------------\n" + m_synchWarnings.toString();
                m_description.setText(s);
              }
              
              // After a successful run Cancel is disabled, so the only way out is Finish.
              m_guideBook.disableCancelButton();
              m_guideBook.enableFinishButton();
            }
            
            SynchMasterResultPage.this.invalidate();
            SynchMasterResultPage.this.validate();
            SynchMasterResultPage.this.repaint();
          }
          catch (InterruptedException e)
          {
            // An interrupted or failed worker is logged and reported in a dialog; the buttons are
            // left as they were.
            LogService.error(this, e, "Failed to synch master...");
            RanchManagerMessageDialog.displayMessage("Synch FAILED! Please try again later.");
          }
          catch (ExecutionException e)
          {
            LogService.error(this, e, "Failed to synch master...");
            RanchManagerMessageDialog.displayMessage("Syncgh FAILED! Please try again later.");
          }
          finally
          {
            // Runs on every outcome: it removes the listener so later data model messages no
            // longer reach this page, and it marks the page visited even after a failure.
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerDataModel.setDataModelMessageListener(null);
            m_pageVisited = true;
          }
        }
      };
      worker.execute();
    }
    catch (Throwable e)
    {
      // Catches only errors raised while registering the listener or scheduling the worker, not
      // errors from the background run.
      m_guideBook.disableWaitCursor();
      RanchManagerErrorDialog.displayError(LogService.error(this, e, e.getMessage()));
      m_guideBook.disableFinishButton();
    }
    finally
    {
      // execute() returns without waiting, so this clears the guide book's wait cursor as soon as
      // the worker is scheduled; done() clears the application frame's cursor separately.
      m_guideBook.disableWaitCursor();
    }
  }

  /*
   * This method tells the guide book that this page cannot be bypassed.
   */
  public boolean pageMustBeVisited()
  {
    // Returning true means the guide cannot skip this page.
    return true;
  }

  /*
   * This method tells the guide book if this page was actually visited.
   */
  public boolean wasPageVisited()
  {
    // Stays false until the worker's done() has finished.
    return m_pageVisited;
  }

  /*
   * This method gets called by the data model to display messages
   */
  public void dataModelMessageReceived(String message)
  {
    // StringBuffer synchronizes each append, so a message appended from the background worker does
    // not interleave with a read of the buffer on the UI thread.
    m_synchMessages.append(message);
  }

  /*
   * This method gets called by the data model to display warnings
   */
  public void dataModelWarningMessageReceived(String message)
  {
    // Warnings are shown only under the WARNINGS or failure heading that process() and done() add.
    m_synchWarnings.append(message);
  }

  // DATA MEMBERS
  protected boolean m_pageVisited = false;
  protected JTextArea m_descriptionValue = null;
  /**
   * Holds the log for the whole run, fed by the worker and by the listener callbacks; process()
   * and done() render its full contents.
   */
  protected StringBuffer m_synchMessages = new StringBuffer();
  protected StringBuffer m_synchWarnings = new StringBuffer();
}
