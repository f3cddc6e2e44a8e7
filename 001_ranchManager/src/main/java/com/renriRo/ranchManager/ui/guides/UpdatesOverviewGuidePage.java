/*
 * First page of the updates guide, showing introductory text and always letting the user move on.
 * The constructor builds an empty read-only text area that fills the page. pageSelected enables
 * the guide's Next button, loads the text and marks the page visited, and isComplete accepts
 * unconditionally.
 */
package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class UpdatesOverviewGuidePage extends GuidePage {
    public UpdatesOverviewGuidePage(GuideBook guideBook) {
        super(guideBook, UIConstants.loadString("S_UPDATES_OVERVIEW_PAGE_TITLE"), "");

        
        /*
         * Get the content panel to start populating widgets.
         */
        JPanel contentPanel = getContentPanel();
        contentPanel.setLayout(new RanchManagerGridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        
        /*
         * Description area.
         */
        JTextArea description = new JTextArea();
        
        description.setForeground(Color.blue);
        description.setLineWrap(true);
        description.setFont(RanchManagerFrame.getTextAreaFont());
        description.setWrapStyleWord(true);
        description.setBorder(null);
        description.setOpaque(false);
        description.setEditable(false);
        m_description = description;
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.insets = new RMInsets(2, 2, 2, 2);
        // fill BOTH overrides the HORIZONTAL set above, so the text grows in both directions to
        // fill its single cell.
        gc.fill = GridBagConstraints.BOTH;
        contentPanel.add(description, gc);
        
    }

    public boolean isComplete(MessageHolder messageHolder) {
        return true;
    }

    /**
     * The cast requires this page to sit in an UpdatesGuideBook, the class that offers
     * enableNextButton; in any other GuideBook it throws ClassCastException. Selecting the page
     * re-enables Next if it had been turned off.
     */
    public void pageSelected() {
        ((UpdatesGuideBook) m_guideBook).enableNextButton();
        m_description.setText(UIConstants.loadString("S_UPDATES_OVERVIEW_PAGE_TEXT"));
        m_pageVisited = true;
    }

    public boolean pageMustBeVisited() {
        return true;
    }

    public boolean wasPageVisited() {
        return m_pageVisited;
    }
   
    
    protected boolean       m_pageVisited = false;
    protected JTextArea     m_description = null;
}
