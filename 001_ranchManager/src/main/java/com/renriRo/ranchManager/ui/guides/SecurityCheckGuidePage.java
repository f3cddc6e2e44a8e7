package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * This page checks the authenticity of the program disk against the
 * registration code of this installation.
 * 
 */
public class SecurityCheckGuidePage extends GuidePage {

  /**
   * @param guideBook The parent GuideBook for this page.
   * @param registrationCode The registration code that was previously generated for this installation.
   */
  public SecurityCheckGuidePage(GuideBook guideBook, String registrationCode) {
    super(guideBook, 
          UIMainConstants.loadString("S_SECURITY_CHECK_GUIDE_PAGE_TITLE"),
          "");
    
    JPanel contentPanel = getContentPanel();
    
    contentPanel.setLayout(new RanchManagerGridBagLayout());

    GridBagConstraints gc = new GridBagConstraints();
    
    m_description = new JTextArea(UIMainConstants.loadString("S_SECURITY_CHECK_GUIDE_PAGE_DESCRIPTION"));
    
    m_description.setForeground(Color.blue);
    m_description.setLineWrap(true);
    m_description.setFont(RanchManagerFrame.getTextAreaFont());
    m_description.setWrapStyleWord(true);
    m_description.setBorder(null);
    m_description.setOpaque(false);
    m_description.setEditable(false);
    
    // New constraints so later settings start from their defaults.
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.NORTH;
    gc.insets = new RMInsets(5,10,5,15);
    contentPanel.add(m_description, gc);

    // An empty panel takes all remaining weight so the description stays at the top.
    gc.gridy = 1;
    gc.weightx = 1;
    gc.weighty = 1;
    contentPanel.add(new JPanel(), gc);

    // The code is kept for comparison in isComplete; a null value would make that comparison
    // throw.
    m_registrationCode = registrationCode;
  }

  /**
   * This method checks whether the disk authenticity check matches the
   * registration code.
   * 
   * @param messageHolder A object to allow the page to return information from the table.
   */
  public boolean isComplete(MessageHolder messageHolder) {
    // The comparison is called on the stored code, so a null result from the disk check counts as
    // a mismatch.
    if (m_registrationCode.equals(RanchManagerApplication.validateDiskAuthenticity())) {
      LogService.info(this, "Security Check was successful.");
      return true;
    }
    else {
      // On failure the description is replaced by the error text and stays until the page is
      // rebuilt.
      m_description.setText(UIMainConstants.loadString("S_SECURITY_CHECK_GUIDE_PAGE_ERROR"));
      messageHolder.setMessage(UIMainConstants.loadString("S_NO_VALID_CD_FOUND"));
      // Extra validation details are added to the log line to explain why the check failed.
      LogService.error(this, "User failed the disk authentication check.(" + RanchManagerApplication.getValidationInfo() + ")");
      return false;
    }
  }

  /**
   * This method is called by the parent GuideBook when this page is selected.
   */
  public void pageSelected() {
    // Recorded because this page must be visited before the GuideBook can finish.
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
  protected String            m_registrationCode      = null;
}
