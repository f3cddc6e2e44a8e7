package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * Sync menu action; a master collects device changes, while a child device either syncs or first
 * receives the project from the master.
 */
public class CloudSynchAction extends AbstractAction {

    public CloudSynchAction(){
        super("Perform Synch...");
        putValue(AbstractAction.MNEMONIC_KEY, new Integer(105));
        // Disabled for trial registrations and when no sync license number is configured.
        if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial())
            setEnabled(false);
        else if (RanchManagerApplication.getConfigurationInfo().getSynchLicenseNo().equals(""))
            setEnabled(false);
    }

    public void actionPerformed(ActionEvent evt) {
        if(RanchManagerDataModel.getInstance().getIsMaster()){
            processMaster();
        }
        else{
            processDevice();
        }

        // load any images that are missing locally from the RM Cloud
        RMSynchManager.loadMissingImagesFromCloud();
    }

    /**
     * Master sync: saves the project, runs the device selection guide, then commits the result or
     * rolls back the cloud changes.
     */
    private void processMaster(){
        if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true))
            return;

        // save the project locally first if it has unsaved changes
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        // Saves only when the model reports unsaved changes.
        if (RanchManagerDataModel.getInstance().isSaveRequired()){
            RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
        }
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();

        // setup and run the GuideBook to prompt the user for the devices they want to get data from
        SynchMasterGuideBook guideBook = new SynchMasterGuideBook(RanchManagerApplication.getApplicationFrame());
        SynchMasterInstructionsPage pg1 = new SynchMasterInstructionsPage(guideBook);
        guideBook.addPage(pg1);
        SynchMasterResultPage pg2 = new SynchMasterResultPage(guideBook);
        guideBook.addPage(pg2);
        guideBook.show();

        RMSynchManager synchManager = new RMSynchManager();
        // The cloud rollback applies only when the result page was reached, because cloud
        // transactions happen only from that page.
        if (guideBook.isCancelled()){
            // undo what was done in the cloud: drop the changes of the selected devices
            // and the projects created for new devices
            if (pg2.wasPageVisited()) {// this make sure we actually did some synch transactions w/the cloud
                synchManager.reloadProject();
                Vector<String> selectedDevices = guideBook.getSelectedIds();
                RanchManagerPresentationDetails rmPD = (RanchManagerPresentationDetails) RanchManagerDataModel.getInstance().getPresentationDetails();
                // For each selected device, drops the changes queued for that device, starting at
                // its sync index stamp with a minor index of 0.
                for (int idx = 0; idx < selectedDevices.size(); idx++) {
                    synchManager.deleteChangesFromCloud(rmPD.getDeviceSyncIndexStamp(selectedDevices.elementAt(idx)), 0L, "TRANSMIT_CHANGES_TO_DEVICE", selectedDevices.elementAt(idx));
                }
                Vector<String> newDevices = guideBook.getNewDeviceIds();
                // Removes the projects that were uploaded for devices added during this run.
                for (int idx = 0; idx < newDevices.size(); idx++) {
                    synchManager.deleteProjectFromCloud("TRANSMIT_TO_DEVICE", newDevices.elementAt(idx));
                }
            }
            // else nothing was done w/cloud.  nothing changed in cloud database
        }
        else{
            // the synch finished: save the master project and reload it
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            // On completion the merged project is saved before it is reloaded, so the reload picks
            // up the synced state.
            RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();

            synchManager.reloadProject();
        }
    }

    /**
     * Child device sync. The local project is always saved first, even when nothing changed.
     */
    private void processDevice(){
        if (!RanchManagerApplication.getApplicationFrame().saveOrCancel(true))
            return;

        // when doing a sync, we want to make sure to save our local version to disc first
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();

        // With a child cloud project open, the device syncs; otherwise it must first receive the
        // project from the master.
        if (RanchManagerApplication.hasChildCloudProjectOpen()){
            // setup and run the GuideBook to synch this child device
            SynchChildGuideBook guideBook = new SynchChildGuideBook(RanchManagerApplication.getApplicationFrame());
            SynchChildInstructionsPage pg1 = new SynchChildInstructionsPage(guideBook);
            guideBook.addPage(pg1);
            SynchChildResultPage pg2 = new SynchChildResultPage(guideBook);
            guideBook.addPage(pg2);
            guideBook.show();

            RMSynchManager synchManager = new RMSynchManager();
            if (guideBook.isCancelled()){
                // if the result page was reached, drop the changes this device sent to the cloud
                if (pg2.wasPageVisited()){
                    synchManager.reloadProject();
                    RanchManagerPresentationDetails rmPD = (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails();
                    // Drops the changes this device sent, keyed by its major and minor sync index
                    // and its device id.
                    synchManager.deleteChangesFromCloud(rmPD.getSynchIndex(), rmPD.getMinorSynchIndex(), "TRANSMIT_CHANGES_TO_MASTER", RanchManagerApplication.getConfigurationInfo().getDeviceId());
                }
            }
            else{
                // After a successful sync, the project the master queued for this device is
                // removed from the cloud.
                synchManager.deleteProjectFromCloud("TRANSMIT_CHANGES_TO_DEVICE", RanchManagerApplication.getConfigurationInfo().getDeviceId());
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
                // save the current version to disc to make sure we have all changes we made
                RanchManagerFileSystem.getInstance().saveProject(RanchManagerApplication.getProjectFileName());

                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                synchManager.reloadProject();
            }
        }
        else{
            // setup and run the GuideBook to receive the project from the master
            ReceiveProjectFromMasterGuideBook guideBook = new ReceiveProjectFromMasterGuideBook(RanchManagerApplication.getApplicationFrame());
            ReceiveProjectFromMasterSelectFilePage pg1 = new ReceiveProjectFromMasterSelectFilePage(guideBook);
            guideBook.addPage(pg1);
            ReceiveProjectFromMasterResultPage pg2 = new ReceiveProjectFromMasterResultPage(guideBook);
            guideBook.addPage(pg2);
            guideBook.show();

            // A cancelled receive reloads the project from disc to discard any partial state.
            if (guideBook.isCancelled()){
                RMSynchManager synchManger = new RMSynchManager();
                synchManger.reloadProject();
            }
        }
    }
}
