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

/**
 * This page allows the user to enter the trial code for the pocket trial copy
 * of the RanchManager program.
 * 
 */
public class PocketTrialCheckGuidePage extends GuidePage {

  /**
   * @param guideBook The parent GuideBook for this page.
   */
  public PocketTrialCheckGuidePage(GuideBook guideBook) {
    // The heading description is empty because the description is shown in the text area below.
    super(guideBook, 
          UIMainConstants.loadString("S_POCKET_TRIAL_GUIDE_PAGE_TITLE"),
          "");
    
    JPanel contentPanel = getContentPanel();
    
    contentPanel.setLayout(new RanchManagerGridBagLayout());

    GridBagConstraints gc = new GridBagConstraints();
    
    m_description = new JTextArea(UIMainConstants.loadString("S_POCKET_TRIAL_GUIDE_PAGE_DESCRIPTION"));
    
    m_description.setForeground(Color.blue);
    m_description.setLineWrap(true);
    m_description.setFont(RanchManagerFrame.getTextAreaFont());
    m_description.setWrapStyleWord(true);
    m_description.setBorder(null);
    m_description.setOpaque(false);
    m_description.setEditable(false);
    
    // The constraints are created again so nothing from earlier configuration carries over.
    gc = new GridBagConstraints();
    
    JLabel trialCodeLabel = new JLabel(UIMainConstants.loadString("S_ENTER_TRIAL_CODE"), SwingConstants.LEFT);
    // The argument of 10 sets the preferred width in columns, not the maximum input length.
    m_trialCodeValue = new SelectAllTextField(10);
    
    gc.gridx = 0;
    gc.anchor = GridBagConstraints.WEST;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new RMInsets(5,10,5,2);
    contentPanel.add(trialCodeLabel, gc);
    
    gc.gridx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1;
    gc.insets = new RMInsets(5,2,5,2);
    contentPanel.add(m_trialCodeValue, gc);

    // The description spans both columns under the code row and fills its cell.
    gc.gridx = 0;
    gc.gridy = 1;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.NORTH;
    gc.insets = new RMInsets(5,10,5,15);
    contentPanel.add(m_description, gc);
    
    // An empty panel takes all remaining weight so the rows above stay at the top.
    gc.gridy = 2;
    gc.weightx = 1;
    gc.weighty = 1;
    contentPanel.add(new JPanel(), gc);
  }

  /**
   * This method checks whether the entered trial code is valid.
   * 
   * @param messageHolder A object to allow the page to return information from the table.
   */
  public boolean isComplete(MessageHolder messageHolder) {
    if (RanchManagerApplication.validatePocketTrialCode(m_trialCodeValue.getText())) {
      LogService.info(this, "Pocket trial Activation successful.");
      return true;
    }
    else {
      // On failure the description is replaced by the error text and is not restored on a later
      // success.
      m_description.setText(UIMainConstants.loadString("S_TRIAL_GUIDE_PAGE_ERROR"));
      messageHolder.setMessage(UIMainConstants.loadString("S_INVALID_TRIAL_CODE"));
      LogService.error(this, "User failed the pocket trial activation check.");
      return false;
    }
  }

  /**
   * This method is called by the parent GuideBook when this page is selected.
   */
  public void pageSelected() {
    // Set on selection because pageMustBeVisited is true, so the book can require this page to be
    // shown.
    m_pageVisited = true;
  }

  /**
   * This method is used to decide if a page must be viewed in order to complete
   * the GuideBook. If the page must be viewed to complete the GuideBook it returns
   * true, otherwise it returns false.
   */
  public boolean pageMustBeVisited() {
    return true;
  }

  /**
   * This method is used to determine if a page was viewed while the GuideBook was running.
   */
  public boolean wasPageVisited() {
    return m_pageVisited;
  }

  protected boolean           m_pageVisited           = false;
  
  protected JTextArea         m_description           = null;
  protected SelectAllTextField m_trialCodeValue       = null;
}
