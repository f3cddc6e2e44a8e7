/*
 * Asks the user, in a modal undecorated dialog, what to do after no license was found for an email
 * address, and offers four choices as full-width buttons. The constructor builds the layout and
 * blocks in show() until a button handler stores a choice code in m_selection and disposes the
 * dialog. The caller then reads that code with getSelection(). The codes are the public
 * C_SELECTION_ constants.
 */
package com.renriRo.ranchManager.ui.main.dialogs;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class RegistrationOptionsDialog extends JDialog implements ActionListener
{
  /**
   * These are the choice codes that getSelection() returns. Only COME_BACK_LATER is negative, and
   * m_selection starts with that value before any button is pressed.
   */
  public static final int C_SELECTION_TRY_AGAIN = 0;
  public static final int C_SELECTION_USE_EXISTING = 1;
  public static final int C_SELECTION_CREATE_NEW = 2;
  public static final int C_SELECTION_COME_BACK_LATER = -1;
  

  /*
   * Constructor
   */
  public RegistrationOptionsDialog()
  {
    super();
    setUndecorated(true);
    getContentPane().setLayout(new BorderLayout());
    setSize(UIHelper.getScaledDimension(800, 575));
    UIHelper.centerWindow(this);
    setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));
    
    JPanel dataPanel = new JPanel(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    
    gc.gridx = 0;
    gc.gridy = 0;
    gc.insets = new RMInsets(10, 10, 10, 10);
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    // The logo occupies column 0 across ten rows so the header, text and four buttons all sit to
    // its right.
    gc.gridheight = 10;
    gc.gridwidth = 1;
    ImageComponent logoImage = new ImageComponent(UIMainConstants.loadImage("I_LARGE_LOGO"));
    logoImage.setPreferredSize(UIHelper.getScaledDimension(258, 500));
    logoImage.setMinimumSize(UIHelper.getScaledDimension(258, 500));
    dataPanel.add(logoImage, gc);
    
    JLabel header = new JLabel("License not found...", JLabel.LEFT);
    header.setFont(UIHelper.getHeaderFont());
    gc.gridx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.gridwidth = 2;
    // gridheight goes back to 1 because gc is reused, otherwise the header would span ten rows
    // like the logo.
    gc.gridheight = 1;
    dataPanel.add(header, gc);
    
    JTextArea userInfoLabel = new JTextArea("We could not locate a license under the provided email " +
                                            "address.  What would you like to do?");
    // The read-only, wrapped, transparent text area serves as a multi-line label, and it inherits
    // column 1, width 2 and weightx 1 from the header.
    userInfoLabel.setFont(UIHelper.getInstructionsFont());
    userInfoLabel.setForeground(Color.blue);
    userInfoLabel.setLineWrap(true);
    userInfoLabel.setWrapStyleWord(true);
    userInfoLabel.setBorder(null);
    userInfoLabel.setOpaque(false);
    userInfoLabel.setEditable(false);
    userInfoLabel.setFocusable(false);
    gc.insets = new RMInsets(10, 10, 2, 15);
    gc.gridy = 1;
    dataPanel.add(userInfoLabel, gc);
      
    // *************************************************************
    // Buttons
    // *************************************************************
    m_createNewLicense = new JButton("Create a new Ranch Manager Open License.");
    UIHelper.updateComponentButtonFontSize(m_createNewLicense);
    m_createNewLicense.addActionListener(this);
    m_createNewLicense.setEnabled(true);
    // The four buttons fill rows 2 to 5 and inherit column 1, width 2 and horizontal fill, so each
    // one stretches across the right-hand area. The insets set here carry over to all later
    // buttons.
    gc.gridy = 2;
    gc.insets = new RMInsets(20, 10, 10, 20);
    dataPanel.add(m_createNewLicense, gc);
    
    m_tryAgainButton = new JButton("Try again with a different email address.");
    UIHelper.updateComponentButtonFontSize(m_tryAgainButton);
    m_tryAgainButton.addActionListener(this);
    m_tryAgainButton.setEnabled(true);
    gc.gridy = 3;
    dataPanel.add(m_tryAgainButton, gc);
    
    m_useExistingLicense = new JButton("I am upgrading from an older version...");
    UIHelper.updateComponentButtonFontSize(m_useExistingLicense);
    m_useExistingLicense.addActionListener(this);
    m_useExistingLicense.setEnabled(true);
    gc.gridy = 4;
    dataPanel.add(m_useExistingLicense, gc);
    
    m_comeBackLater = new JButton("Cancel: I will come back later.");
    UIHelper.updateComponentButtonFontSize(m_comeBackLater);
    m_comeBackLater.addActionListener(this);
    m_comeBackLater.setEnabled(true);
    gc.gridy = 5;
    dataPanel.add(m_comeBackLater, gc);
    
    // Push everything to the top of the panel
    JPanel filler = new JPanel();
    // The filler in row 6 takes all spare height (weighty 1.0), which keeps the header, text and
    // buttons packed at the top.
    gc.gridy = 6;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    dataPanel.add(filler, gc);
    
    getContentPane().add(dataPanel, BorderLayout.CENTER);
    setModal(true);
    // The modal show() blocks here until a button handler hides the dialog, so m_selection is
    // final once the constructor returns.
    show();
  }
  
  /**
   * Read this after the constructor has returned, since by then a button handler has recorded the
   * choice. If no handler ran, it is still -1.
   */
  public int getSelection()
  {
    return(m_selection);
  }
  
  public void actionPerformed(final ActionEvent e)
  {
    // Every branch detaches this listener from all four buttons before it records its code, so a
    // second click that arrives before dispose() cannot overwrite the first choice.
    if (e.getSource() == m_tryAgainButton)
    {
      m_tryAgainButton.removeActionListener(this);
      m_useExistingLicense.removeActionListener(this);
      m_createNewLicense.removeActionListener(this);
      m_comeBackLater.removeActionListener(this);
      m_selection = C_SELECTION_TRY_AGAIN;
      setVisible(false);
      dispose();
    }
    else if (e.getSource() == m_useExistingLicense)
    {
      m_tryAgainButton.removeActionListener(this);
      m_useExistingLicense.removeActionListener(this);
      m_createNewLicense.removeActionListener(this);
      m_comeBackLater.removeActionListener(this);
      m_selection = C_SELECTION_USE_EXISTING;
      setVisible(false);
      dispose();
    }
    else if (e.getSource() == m_createNewLicense)
    {
      m_tryAgainButton.removeActionListener(this);
      m_useExistingLicense.removeActionListener(this);
      m_createNewLicense.removeActionListener(this);
      m_comeBackLater.removeActionListener(this);
      m_selection = C_SELECTION_CREATE_NEW;
      setVisible(false);
      dispose();
    }
    else
    {
      // m_comeBackLater lands here, and so does any other source, so an unmatched event counts as
      // coming back later.
      m_tryAgainButton.removeActionListener(this);
      m_useExistingLicense.removeActionListener(this);
      m_createNewLicense.removeActionListener(this);
      m_comeBackLater.removeActionListener(this);
      m_selection = C_SELECTION_COME_BACK_LATER;
      setVisible(false);
      dispose();
    }
  }
  
  /*
   * Member variables
   */
  int m_selection = C_SELECTION_COME_BACK_LATER;
  
  JButton m_tryAgainButton = null;
  JButton m_useExistingLicense = null;
  JButton m_createNewLicense = null;
  JButton m_comeBackLater = null;
}
