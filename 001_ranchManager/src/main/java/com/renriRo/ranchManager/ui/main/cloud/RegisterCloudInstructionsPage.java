/*
 * Shows the opening page of the cloud registration wizard: a read-only, wrapped instruction text
 * above a filler panel that takes the spare height. isComplete stops the wizard from moving on
 * while the registration is a trial and puts the reason in the message holder. pageSelected turns
 * off the wizard's Previous button and marks the page as visited, which the wizard can require
 * through pageMustBeVisited.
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

public class RegisterCloudInstructionsPage extends GuidePage
{
    /**
     * Constructor.
     * @param guideBook The parent guide book. This is a wizard and may go both forward and backward.
     */
    public RegisterCloudInstructionsPage(GuideBook guideBook)
    {
        super(guideBook, UIConstants.loadString("S_PLEASE_READ"), "");
        
        JPanel contentPanel = getContentPanel();
        contentPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
                
        JTextArea description = new JTextArea();
        description.setLineWrap(true);
        description.setFont(RanchManagerFrame.getTextAreaFont());
        description.setWrapStyleWord(true);
        description.setBorder(null);
        // With no border and no opaque background, the text area reads as a plain label on the
        // panel.
        description.setOpaque(false);
        description.setEditable(false);
        description.setText(UIConstants.loadString("S_REGISTER_INSTRUCTIONS"));
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.insets = new RMInsets(2,2,2,2);
        gc.anchor = GridBagConstraints.NORTHWEST;
        contentPanel.add(description,gc);
        gc.gridx = 0;
        // Row 1 fills both ways with the same vertical weight as the text row, so the text row
        // does not take all the spare height.
        gc.gridy = 1;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        contentPanel.add(new JPanel(),gc); // filler
    }

    /**
     * The cloud is not available for trial registrations.
     */
    public boolean isComplete(MessageHolder messageHolder)
    {
        // A trial registration fails here on every attempt, so the wizard cannot pass this page
        // until the registration is no longer a trial.
        if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial())
        {
            messageHolder.setMessage(UIConstants.loadString("E_CLOUD_NOT_AVAILABE_FOR_TRIAL"));
            return false;
        }
        return true;
    }

    /**
     * The cast needs the owning guide book to be a RegisterCloudGuideBook; any other GuideBook
     * throws ClassCastException here.
     */
    public void pageSelected()
    {
        ((RegisterCloudGuideBook)m_guideBook).disablePreviousButton();
        m_pageVisited = true;
    }

    public boolean pageMustBeVisited()
    {
        return true;
    }

    public boolean wasPageVisited()
    {
        return m_pageVisited;
    }
    

    /**
     * Set on the first selection and never reset, so going back to the page leaves it true.
     */
    protected boolean m_pageVisited = false;
}
