/*
 * Action that starts the check-for-updates guide. Only after the application frame's
 * saveOrCancel(false) agrees, it records the current time in milliseconds as the archive stamp,
 * stores the configuration and shows a guide book holding an overview, a summary and a final page,
 * added in that order. If saveOrCancel refuses, nothing happens; any error is logged, shown in an
 * error dialog and printed as a stack trace.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.ui.guides.UIConstants;
import com.renriRo.ranchManager.ui.guides.UpdatesFinalGuidePage;
import com.renriRo.ranchManager.ui.guides.UpdatesGuideBook;
import com.renriRo.ranchManager.ui.guides.UpdatesOverviewGuidePage;
import com.renriRo.ranchManager.ui.guides.UpdatesSummaryGuidePage;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;

/**
 * Class for handling the check for updates action.
 */
public class CheckForUpdatesAction extends AbstractAction {

    /**
     * Default Constructor for CheckForUpdatesAction.
     */
    public CheckForUpdatesAction() {
        // The label comes from the guides UIConstants bundle, not from UIMainConstants as in the
        // other main actions here.
        super(UIConstants.loadString("S_CHECK_FOR_UPDATES_LABEL"));
        putValue(MNEMONIC_KEY,new Integer(117));
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
        try {
            if (RanchManagerApplication.getApplicationFrame().saveOrCancel(false)) {
                RanchManagerFileSystem.getInstance();
                GregorianCalendar timeStamp = new GregorianCalendar();
                // Store the current time as the archive stamp in the configuration info.
                RanchManagerConfigurationInfo configInfo = RanchManagerApplication.getConfigurationInfo();
                // The stamp is written into the shared configuration object and persisted before
                // the guide opens, so it is stored even if the user then cancels the guide.
                configInfo.setArchiveStamp(timeStamp.getTimeInMillis());
                RanchManagerFileSystem.storeConfigurationInfo(configInfo);
                UpdatesGuideBook updateOverviewBook = new UpdatesGuideBook(RanchManagerApplication.getApplicationFrame());
                
                // * * * * * * * * * * * * * * * *
                // Create Update Overview page.
                // * * * * * * * * * * * * * * * *
                UpdatesOverviewGuidePage uop = new UpdatesOverviewGuidePage(updateOverviewBook);
                updateOverviewBook.addPage(uop);
                
                // * * * * * * * * * * * * * * * *
                // Create Update Summary page.
                // * * * * * * * * * * * * * * * *
                UpdatesSummaryGuidePage usgp = new UpdatesSummaryGuidePage(updateOverviewBook);
                updateOverviewBook.addPage(usgp);
                
                // * * * * * * * * * * * * * * * *
                // Create Update Final page.
                // * * * * * * * * * * * * * * * *
                UpdatesFinalGuidePage ufgp = new UpdatesFinalGuidePage(updateOverviewBook);
                updateOverviewBook.addPage(ufgp);
        
                // The wait cursor is switched off just before the guide is shown, so the user
                // steps through it with the normal cursor.
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                updateOverviewBook.show();
            }

        } catch (Throwable t) {
            RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));   
            t.printStackTrace();
        }
    }
}
