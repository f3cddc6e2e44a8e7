/*
 * Shows a modal, undecorated error dialog explaining that the licensing server could not be
 * reached, with the large logo on the left and a header, a wrapped message and an OK button on the
 * right. Layout and display all happen in the constructor. The constructor blocks at the modal
 * show() until the OK handler hides and disposes the dialog, so a caller constructs it and carries
 * on once it returns.
 */
package com.renriRo.ranchManager.ui.main.dialogs;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class RMOpenSystemErrorDialog extends JDialog implements ActionListener
{
  /*
   * Constructor
   */
  public RMOpenSystemErrorDialog()
  {
    super();
    // Without decorations no title bar or close box is drawn, which leaves the OK button as the
    // way out that this code provides.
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
    // The logo sits in column 0 and spans ten rows so that every right-hand row lies beside it.
    gc.gridheight = 10;
    gc.gridwidth = 1;
    ImageComponent logoImage = new ImageComponent(UIMainConstants.loadImage("I_LARGE_LOGO"));
    logoImage.setPreferredSize(UIHelper.getScaledDimension(258, 500));
    logoImage.setMinimumSize(UIHelper.getScaledDimension(258, 500));
    dataPanel.add(logoImage, gc);
    
    JLabel header = new JLabel("Ooops!", JLabel.LEFT);
    header.setFont(UIHelper.getHeaderFont());
    // The same constraints object is reused for every component, so each one inherits whatever the
    // previous one set. gridheight is put back to 1 here, or the header would also span ten rows.
    gc.gridx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.gridwidth = 2;
    gc.gridheight = 1;
    dataPanel.add(header, gc);
    
    JTextArea messageLabel = new JTextArea("An error occurred and Ranch Manager was unable to communicate " +
                                           "with our licensing server. Check to make sure you are connected " +
                                           "to the internet. Also, make sure your computer is not blocking " +
                                           "Ranch Manager from accessing our server (check your firewall or " +
                                           "virus prevention software).\n\n" +
                                           
                                           "It could be an issue on our end also, if you are unable to correct " +
                                           "the issue on your side, please just try back later.\n\n" +
                                           
                                           "Still having trouble??? Post a question on the forum on our website.");
    messageLabel.setFont(UIHelper.getInstructionsFont());
    messageLabel.setForeground(Color.blue);
    // A read-only, unfocusable, transparent, borderless JTextArea with word wrap acts as a
    // multi-line label. It inherits column 1, width 2, weightx 1 and horizontal fill from the
    // header.
    messageLabel.setLineWrap(true);
    messageLabel.setWrapStyleWord(true);
    messageLabel.setBorder(null);
    messageLabel.setOpaque(false);
    messageLabel.setEditable(false);
    messageLabel.setFocusable(false);
    gc.insets = new RMInsets(10, 10, 2, 15);
    gc.gridy = 1;
    dataPanel.add(messageLabel, gc);
      
    // *************************************************************
    // Buttons
    // *************************************************************
    JPanel buttonPanel = new JPanel(new FlowLayout());
    m_okButton = new JButton(UIMainConstants.loadString("S_OK"));
    UIHelper.updateComponentButtonFontSize(m_okButton);
    m_okButton.addActionListener(this);
    m_okButton.setEnabled(true);
    buttonPanel.add(m_okButton);
    
    // Push everything to the top of the panel
    JPanel filler = new JPanel();
    // The empty filler in row 4 takes weighty 1.0, so all spare height collects there and the
    // header and message stay packed at the top.
    gc.gridy = 4;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    dataPanel.add(filler, gc);

    // The button panel goes in column 2 only, anchored north-east with no fill, so OK sits at the
    // right edge below the filler.
    gc.anchor = GridBagConstraints.NORTHEAST;
    gc.gridy = 5;
    gc.gridx = 2;
    gc.gridwidth = 1;
    gc.weighty = 0.0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new RMInsets(10, 10, 2, 10);
    dataPanel.add(buttonPanel, gc);
    
    getContentPane().add(dataPanel, BorderLayout.CENTER);
    setModal(true);
    // Because the dialog is modal, show() does not return until actionPerformed hides it, so
    // construction finishes only after OK is pressed.
    show();
  }
  
  public void actionPerformed(final ActionEvent e)
  {
    if (e.getSource() == m_okButton)
    {
      // Detaching the listener first means a second click still queued before dispose() is not
      // handled again.
      m_okButton.removeActionListener(this);
      setVisible(false);
      dispose();
    }
  }
  
  /*
   * Member variables
   */
  JButton m_okButton = null;
}
