package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This page allows the user to enter registration information into the program.
 * It will not continue if neither a name nor a business name is entered.
 * 
 */
public class RegistrationGuidePage extends GuidePage {

  /**
   * @param guideBook The parent GuideBook for this page.
   * @param registrationCode The registration code that was previously generated for this installation.
   */
  public RegistrationGuidePage(GuideBook guideBook, String registrationCode) {
    super(guideBook, 
          UIMainConstants.loadString("S_REGISTRATION_GUIDE_PAGE_TITLE"),
          "");
    
    JPanel contentPanel = getContentPanel();
    
    contentPanel.setLayout(new RanchManagerGridBagLayout());

    GridBagConstraints gc = new GridBagConstraints();
    
    JLabel nameLabel = new JLabel(UIMainConstants.loadString("S_NAME_LABEL"), SwingConstants.LEFT);
    // The name label uses the required-field color and bold; the business name label uses the
    // conditional color, since one of the two is enough.
    nameLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(nameLabel, Font.BOLD, true);
    
    JLabel businessNameLabel = new JLabel(UIMainConstants.loadString("S_BUSINESS_NAME_LABEL"), SwingConstants.LEFT);
    businessNameLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);

    JLabel registrationCodeLabel = new JLabel(UIMainConstants.loadString("S_REGISTRATION_CODE_LABEL"), SwingConstants.LEFT);
    // The registration code is shown read-only so it can be selected and copied but not edited.
    SelectAllTextField registrationCodeValue = new SelectAllTextField(registrationCode);
    
    registrationCodeValue.setForeground(Color.black);
    registrationCodeValue.setOpaque(false);
    registrationCodeValue.setEditable(false);
    
    m_nameValue = new SelectAllTextField();
    m_businessNameValue = new SelectAllTextField();
    
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new RMInsets(2,2,2,2);
    gc.anchor = GridBagConstraints.NORTHWEST;
    contentPanel.add(nameLabel, gc);
    
    gc.gridy = 1;
    gc.insets = new RMInsets(0,2,5,2);
    contentPanel.add(businessNameLabel, gc);
    
    gc.gridy = 2;
    // The larger top inset separates the registration code row from the two name rows.
    gc.insets = new RMInsets(15,2,5,2);
    contentPanel.add(registrationCodeLabel, gc);
    
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1;
    gc.insets = new RMInsets(5,0,5,2);
    contentPanel.add(m_nameValue, gc);

    gc.gridy = 1;
    gc.insets = new RMInsets(0,0,5,2);
    contentPanel.add(m_businessNameValue, gc);
    
    gc.gridy = 2;
    gc.insets = new RMInsets(15,0,5,2);
    contentPanel.add(registrationCodeValue, gc);
    
    // An empty panel fills the remaining space across both columns so the rows above stay at the
    // top.
    gc.gridx = 0;
    gc.gridy = 3;
    gc.gridwidth = 2;
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1;
    gc.weighty = 1;
    contentPanel.add(new JPanel(), gc);

    JPanel imagePanel = getImagePanel();
    
    imagePanel.setLayout(new RanchManagerGridBagLayout());
    // Only the width is fixed at 250; the height keeps the panel's own preferred value.
    imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));
    
    JTextArea description = new JTextArea(UIMainConstants.loadString("S_REGISTRATION_GUIDE_PAGE_DESCRIPTION"));
    
    description.setForeground(Color.blue);
    description.setLineWrap(true);
    description.setFont(RanchManagerFrame.getTextAreaFont());
    description.setWrapStyleWord(true);
    description.setBorder(null);
    description.setOpaque(false);
    description.setEditable(false);
    
    // New constraints so the content panel's column, weight and inset settings do not leak into
    // the image panel.
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.NORTH;
    gc.insets = new RMInsets(5,10,5,15);
    imagePanel.add(description, gc);

    gc.gridy = 1;
    gc.weightx = 1;
    gc.weighty = 1;
    imagePanel.add(new JPanel(), gc);
  }

  /**
   * This method checks to see if all of the required registration information was
   * entered and returns false if all of the information wasn't present.
   * 
   * @param messageHolder A object to allow the page to return information from the table.
   * @return true only if registration was complete false otherwise.
   */
  public boolean isComplete(MessageHolder messageHolder) {
    String name = m_nameValue.getText();
    String businessName = m_businessNameValue.getText();
    
    // The page passes when either field holds text other than whitespace; both blank is refused.
    if (name.trim().equals("") && businessName.trim().equals("")) {
      messageHolder.setMessage(UIMainConstants.loadString("S_NAME_OR_BUSINESS_REQUIRED"));
      return false;
    }

    // A stale error message on the GuideBook is cleared once the input is accepted.
    m_guideBook.setMessageText("");
    return true;
  }

  /**
   * This method is called by the parent GuideBook when this page is selected.
   */
  public void pageSelected() {
    // Focus goes to the name field, the first required input, when the page is shown.
    m_nameValue.requestFocus();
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

  /**
   * This overrides the component name getter, so it returns the typed name instead of a component
   * name.
   */
  public String getName() {
    return m_nameValue.getText();
  }
  
  public String getBusinessName() {
    return m_businessNameValue.getText();
  }
  
  protected boolean           m_pageVisited           = false;
  
  protected SelectAllTextField m_nameValue            = null;
  protected SelectAllTextField m_businessNameValue    = null;
}
