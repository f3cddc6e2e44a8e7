/*
 * Final page of the cloud backup guide, where selecting the page performs the upload through
 * RMSynchManager and then shows the outcome in a text area. A failed backup shows the
 * cloud-unavailable message and disables the Finish button, while a success shows a reminder to
 * refresh the backup. isComplete always returns true, and the outcome is signalled through the
 * text and the Finish button.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class BackupToCloudResultPage extends GuidePage {

    public BackupToCloudResultPage(GuideBook guideBook){
        super(guideBook, UIConstants.loadString("S_SUMMARY"), "");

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
        // The text starts empty and is set only in pageSelected, once the upload result is known.
        description.setText("");
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(2, 2, 2, 2);
        gc.anchor = GridBagConstraints.NORTHWEST;
        contentPanel.add(description, gc);
        m_description = description;

        gc.gridx = 0;
        gc.gridy = 1;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        contentPanel.add(new JPanel(),gc);
    }

    public boolean isComplete(MessageHolder messageHolder){
        return true;
    }

    public void pageSelected(){
        boolean success = true;
        RMSynchManager synchManager = new RMSynchManager();

        // The wait cursor stays on the guide from before backupProjectToCloud until the text is
        // laid out again, since the call runs on this thread.
        m_guideBook.enableWaitCursor();
        if (!synchManager.backupProjectToCloud())
            success = false;

        // A false return from backupProjectToCloud shows the cloud-unavailable text and disables
        // Finish.
        if (!success){
            m_description.setText(UIConstants.loadString("S_CLOUD_UNAVAILABLE"));
            m_guideBook.disableFinishButton();
        }
        else{
            m_description.setText("Backup to Cloud Successful! " +
                                  "Please don't forget to repeat this project periodically to ensure you have a fresh backup in the RM Cloud.");
        }

        // The text has just changed length, so the panel is invalidated, laid out again and
        // repainted to fit the wrapped text.
        invalidate();
        validate();
        repaint();

        m_guideBook.disableWaitCursor();

        m_pageVisited = true;
    }

    public boolean pageMustBeVisited(){
        return true;
    }

    public boolean wasPageVisited(){
        return m_pageVisited;
    }

    protected boolean m_pageVisited = false;
    protected JTextArea m_descriptionValue = null;
}
