/*
 * Builds a guide page that asks for a trial code and checks it when the guide asks whether the
 * page is complete. The constructor lays out a label and input field, a wrapped read-only
 * description below them, and a filler panel. isComplete passes the field's text to the
 * application's trial validation; on failure it swaps the description for an error text and puts a
 * message in the supplied holder. pageSelected records the visit so wasPageVisited can report it,
 * and pageMustBeVisited always requires that visit.
 */
package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class TrialCheckGuidePage extends GuidePage {
    public TrialCheckGuidePage(GuideBook guideBook) {
        super(guideBook, UIMainConstants.loadString("S_TRIAL_GUIDE_PAGE_TITLE"), "");
        
        /*
         * Get the content panel to start populating widgets.
         */
        JPanel contentPanel = getContentPanel();
        contentPanel.setLayout(new RanchManagerGridBagLayout());
       
        GridBagConstraints gc = new GridBagConstraints();
        
        /*
         * Description text.
         */
        m_description = new JTextArea(UIMainConstants.loadString("S_TRIAL_GUIDE_PAGE_DESCRIPTION"));
        // The description is styled to read as plain page text rather than an input: no border, a
        // transparent background, not editable, and word-wrapped lines.
        m_description.setForeground(Color.blue);
        m_description.setLineWrap(true);
        m_description.setFont(RanchManagerFrame.getTextAreaFont());
        m_description.setWrapStyleWord(true);
        m_description.setBorder(null);
        m_description.setOpaque(false);
        m_description.setEditable(false);

        // One constraints object is reused for the whole grid, so each later component inherits
        // whatever earlier ones set unless it is reset. The description at gridy 1 keeps weightx 1
        // from the field, and the filler keeps gridwidth 2, fill BOTH and the description's
        // insets.
        gc = new GridBagConstraints();
      
        /*
         * Trial code label and data fields
         */
        JLabel trialCodeLabel = new JLabel(UIMainConstants.loadString("S_ENTER_TRIAL_CODE"),SwingConstants.LEFT);
        m_trialCodeValue = new SelectAllTextField(10);
        
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(5, 10, 5, 2);
        contentPanel.add(trialCodeLabel, gc);
        
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // weightx 1 gives the field all the extra width, which leaves the label at its preferred
        // size.
        gc.weightx = 1;
        gc.insets = new RMInsets(5, 2, 5, 2);
        contentPanel.add(m_trialCodeValue, gc);

        /*
         * Description text.
         */
        gc.gridx = 0;
        gc.gridy = 1;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.NORTH;
        gc.insets = new RMInsets(5, 10, 5, 15);
        contentPanel.add(m_description, gc);

        /*
         * Filler to even out the page.
         */
        gc.gridy = 2;
        gc.weightx = 1;
        // The filler absorbs all spare height, so the field and description stay packed at the
        // top.
        gc.weighty = 1;
        contentPanel.add(new JPanel(), gc);
    }

    public boolean isComplete(MessageHolder messageHolder) {
        if (RanchManagerApplication.validateTrialCode(m_trialCodeValue.getText())) {
            LogService.info(this, "Trial Activation successful.");
            return true;
        }
        else {
            /*
             * The trial activation failed. Put up an error message so the user knows.
             */
            m_description.setText(UIMainConstants.loadString("S_TRIAL_GUIDE_PAGE_ERROR"));
            // The page shows the failure by replacing its own description; that error text remains
            // until the description is set again. The holder carries the short message back to
            // whoever called isComplete.
            messageHolder.setMessage(UIMainConstants.loadString("S_INVALID_TRIAL_CODE"));
            
            LogService.error(this, "User failed the trial activation check.");

            return false;
        }
    }

    public void pageSelected() {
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
    protected SelectAllTextField   m_trialCodeValue = null;
}
