/*
 * First page of the cloud backup guide. It shows a fixed explanation, refuses to let a trial
 * registration go on, and locks the Previous button when selected. It reports itself as visited
 * once selected and declares that it must be visited.
 */
package com.renriRo.ranchManager.ui.main.cloud;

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

public class BackupToCloudInstructionsPage extends GuidePage {

    public BackupToCloudInstructionsPage(GuideBook guideBook){
        super(guideBook, "Backup to the RM Cloud", "");

        JPanel contentPanel = getContentPanel();
        contentPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // Adding a welcome message
        JTextArea description = new JTextArea();
        description.setLineWrap(true);
        description.setFont(RanchManagerFrame.getTextAreaFont());
        description.setWrapStyleWord(true);
        description.setBorder(null);
        description.setOpaque(false);
        description.setEditable(false);
        description.setText("This process will encrypt and upload your current project to the RM Cloud. " +
                            "You can restore this project at any time using Restore from Cloud action." +
                            "\n\nNote: It is a good practice to refresh your backup periodically. Do not leave you project out there for years at a time without being refreshed.");
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(2, 2, 2, 2);
        gc.anchor = GridBagConstraints.NORTHWEST;
        contentPanel.add(description, gc);

        // An empty panel in the second row takes the leftover space with fill BOTH, which keeps
        // the text pinned to the top left.
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        contentPanel.add(new JPanel(),gc);
    }

    /**
     * Returns false for a trial registration after placing the not-available message in
     * messageHolder; every other registration passes.
     */
    public boolean isComplete(MessageHolder messageHolder){
        if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial()){
            messageHolder.setMessage(UIConstants.loadString("E_CLOUD_NOT_AVAILABE_FOR_TRIAL"));
            return false;
        }

        return true;
    }

    public void pageSelected(){
        ((BackupToCloudGuideBook)m_guideBook).disablePreviousButton();
        m_pageVisited = true;
    }

    public boolean pageMustBeVisited(){
        return true;
    }

    public boolean wasPageVisited(){
        return m_pageVisited;
    }

    protected boolean m_pageVisited = false;
}
