/*
 * Lets the user choose an earlier Ranch Manager installation to restore from, either from a list
 * of detected ones or by browsing to a folder, in a modal undecorated dialog. The constructor
 * takes two parallel vectors: display names shown in the JList, and folder paths looked up by the
 * same index. The chosen folder lives as the text of a read-only field that valueChanged and the
 * Browse handler both write and getSelectedPath returns. OK is enabled only while that field holds
 * a listed folder or a browsed folder whose configuration has a non-empty registration code. The
 * constructor blocks in show() until OK or Cancel disposes the dialog, after which isCancelled and
 * getSelectedPath give the result.
 */
package com.renriRo.ranchManager.ui.main.dialogs;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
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
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectInstallationDialog extends JDialog implements ActionListener, ListSelectionListener
{
  /*
   * Constructor
   */
  public SelectInstallationDialog(Vector<String> installations, Vector<String> folders)
  {
    super();
    // folders needs an entry for every index of installations, since valueChanged reads m_folders
    // at the list's selected index; if it is shorter, Vector.get throws.
    m_folders = folders;
    setUndecorated(true);
    getContentPane().setLayout(new BorderLayout());
    setSize(UIHelper.getScaledDimension(800, 575));
    UIHelper.centerWindow(this);
    setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));
    
    JPanel selectionPanel;
    GridBagConstraints innerGC;
    JPanel dataPanel = new JPanel(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    
    gc.gridx = 0;
    gc.gridy = 0;
    gc.insets = new RMInsets(10, 10, 10, 10);
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    // The logo sits in column 0 across ten rows, with everything else in columns 1 and 2 beside
    // it.
    gc.gridheight = 10;
    gc.gridwidth = 1;
    ImageComponent logoImage = new ImageComponent(UIMainConstants.loadImage("I_LARGE_LOGO"));
    logoImage.setPreferredSize(UIHelper.getScaledDimension(258, 500));
    logoImage.setMinimumSize(UIHelper.getScaledDimension(258, 500));
    dataPanel.add(logoImage, gc);
    
    JLabel header = new JLabel("Select your old Installation", JLabel.LEFT);
    header.setFont(UIHelper.getHeaderFont());
    gc.gridx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.gridwidth = 2;
    gc.gridheight = 1;
    // gc is reused from here on, so each later component inherits column 1, width 2 and weightx 1
    // unless they are changed again.
    dataPanel.add(header, gc);
    
    JTextArea userInfoLabel = new JTextArea("We were able to detect the following products installed. " +
                                            "Select the one you would like to restore from.");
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
    // Installation selection
    // *************************************************************
    m_installationList = new JList<String>(installations);
    m_installationList.addListSelectionListener(this);
    UIHelper.updateComponentValueFontSize(m_installationList);
    gc.gridy = 2;
    // Row 2 has weight 0.5 and the filler row later has 1.0, so the list receives 0.5 / 1.5, one
    // third of any extra height.
    gc.weighty = 0.5;
    gc.fill = GridBagConstraints.BOTH;
    dataPanel.add(m_installationList, gc);
      
    // *************************************************************
    // Browse option
    // *************************************************************
    gc.weighty = 0.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    userInfoLabel = new JTextArea("If your installation is not listed, use the 'Browse' button to show us where it is.");
    userInfoLabel.setFont(UIHelper.getInstructionsFont());
    userInfoLabel.setForeground(Color.blue);
    userInfoLabel.setLineWrap(true);
    userInfoLabel.setWrapStyleWord(true);
    userInfoLabel.setBorder(null);
    userInfoLabel.setOpaque(false);
    userInfoLabel.setEditable(false);
    userInfoLabel.setFocusable(false);
    gc.gridy = 3;
    dataPanel.add(userInfoLabel, gc);
      
    // *************************************************************
    // Buttons
    // *************************************************************
    JPanel browseButtonPanel = new JPanel(new FlowLayout());
    m_browseButton = new JButton("Browse");
    UIHelper.updateComponentButtonFontSize(m_browseButton);
    m_browseButton.addActionListener(this);
    m_browseButton.setEnabled(true);
    browseButtonPanel.add(m_browseButton);
    
    // *************************************************************
    // Selection value
    // *************************************************************
    selectionPanel = new JPanel(new RanchManagerGridBagLayout());
    // In the inner grid the label goes in row 0 and the path field in row 1, both spanning two
    // columns. Only the field gets weightx 1, so it widens to fill the panel.
    innerGC = new GridBagConstraints();
    innerGC.gridx = 0;
    innerGC.gridy = 0;
    innerGC.insets = new RMInsets(0, 0, 0, 5);
    innerGC.weightx = 0.0;
    innerGC.weighty = 0.0;
    innerGC.fill = GridBagConstraints.HORIZONTAL;
    innerGC.gridheight = 1;
    innerGC.gridwidth = 2;
    JTextArea selectionLabel = new JTextArea("Selected Installation:");
    selectionLabel.setFont(UIHelper.getInstructionsFont());
    selectionLabel.setForeground(Color.blue);
    selectionLabel.setLineWrap(true);
    selectionLabel.setWrapStyleWord(true);
    selectionLabel.setBorder(null);
    selectionLabel.setOpaque(false);
    selectionLabel.setEditable(false);
    selectionLabel.setFocusable(false);
    selectionPanel.add(selectionLabel, innerGC);
    
    m_selectionValue = new JTextField();
    m_selectionValue.setFont(UIHelper.getInstructionsFont());
    // The field is not editable, so its text changes only through valueChanged or the Browse
    // handler.
    m_selectionValue.setEditable(false);
    m_selectionValue.setFocusable(false);
    innerGC.weightx = 1.0;
    innerGC.insets = new RMInsets(0, 0, 0, 0);
    innerGC.gridy = 1;
    selectionPanel.add(m_selectionValue, innerGC);
    
    gc.gridy = 6;
    dataPanel.add(selectionPanel, gc);
    
    // *************************************************************
    // Buttons
    // *************************************************************
    JPanel buttonPanel = new JPanel(new FlowLayout());
    m_okButton = new JButton(UIMainConstants.loadString("S_OK"));
    UIHelper.updateComponentButtonFontSize(m_okButton);
    m_okButton.addActionListener(this);
    // OK stays disabled until a list row is selected or a browsed folder passes the registration
    // check.
    m_okButton.setEnabled(false);
    buttonPanel.add(m_okButton);
    
    m_cancelButton = new JButton(UIMainConstants.loadString("S_CANCEL"));
    UIHelper.updateComponentButtonFontSize(m_cancelButton);
    m_cancelButton.addActionListener(this);
    buttonPanel.add(m_cancelButton);
    
    // Push everything to the top of the panel
    JPanel filler = new JPanel();
    // The filler in row 7 takes the remaining two thirds of spare height, which pushes the OK and
    // Cancel row to the bottom.
    gc.gridy = 7;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    dataPanel.add(filler, gc);

    // The Browse panel is added only after the filler because it needs the north-east anchor,
    // column 2 and no fill set here. gridy 4 puts it just below the browse hint in row 3.
    gc.anchor = GridBagConstraints.NORTHEAST;
    gc.gridx = 2;
    gc.gridwidth = 1;
    gc.weighty = 0.0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new RMInsets(10, 10, 2, 10);
    gc.gridy = 4;
    dataPanel.add(browseButtonPanel, gc);
    
    // OK and Cancel reuse the same column, anchor and insets in row 8, below the filler.
    gc.gridy = 8;
    dataPanel.add(buttonPanel, gc);
    
    getContentPane().add(dataPanel, BorderLayout.CENTER);
    setModal(true);
    // The modal show() does not return until OK or Cancel disposes the dialog, so the result is
    // ready once the constructor finishes.
    show();
  }
  
  public void actionPerformed(final ActionEvent e)
  {
    if (e.getSource() == m_okButton)
    {
      // Detaching the button listeners stops a further click from re-entering before dispose();
      // m_cancelled is cleared to mark acceptance.
      m_okButton.removeActionListener(this);
      m_cancelButton.removeActionListener(this);
      m_browseButton.removeActionListener(this);
      
      m_cancelled = false;
      setVisible(false);
      dispose();
    }
    else if (e.getSource() == m_browseButton)
    {
      JFileChooser chooser = new JFileChooser();
      // The folder chooser starts at the filesystem root and accepts only directories.
      chooser.setCurrentDirectory(new File("/"));
      chooser.setDialogTitle("Select Ranch Manager Installation Folder");
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      chooser.setAcceptAllFileFilterUsed(false);
      
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
      {
        // If a row was selected, clearing it fires valueChanged with index -1, which blanks the
        // field and disables OK. The path is written only afterwards so that blanking does not
        // erase it.
        m_installationList.clearSelection();
        // Appending "" turns the chosen File into its path string.
        m_selectionValue.setText(chooser.getSelectedFile() + "");
        // The configuration is read from the data subfolder, so choosing /apps/RM loads
        // /apps/RM/data.
        String path = m_selectionValue.getText() + "/data";
        RanchManagerConfigurationInfo config = RanchManagerFileSystem.loadConfigurationInfo(path);
        // An empty registration code is taken to mean the folder holds no active installation. The
        // field is cleared and OK disabled, so that folder can never be accepted.
        if (config.getRegistrationInfo().getRegistrationCode().length() == 0)
        {
          m_selectionValue.setText("");
          m_okButton.setEnabled(false);
          RanchManagerMessageDialog.displayMessage(this,
                                                   "The selected folder does not contain an active Ranch Manager Installation.");
        }
        else
        {
          m_okButton.setEnabled(true);
        }
      }
    }
    else
    {
      // Cancel lands here, as does any source other than OK or Browse. The field may still hold a
      // path, so callers must check isCancelled before they use getSelectedPath.
      m_okButton.removeActionListener(this);
      m_cancelButton.removeActionListener(this);
      m_browseButton.removeActionListener(this);
      
      m_cancelled = true;
      setVisible(false);
      dispose();
    }
  }
  
  /**
   * The selected row index is mapped into m_folders, so selecting row 2 shows m_folders.get(2),
   * while index -1 (no selection) empties the field and disables OK. getValueIsAdjusting is not
   * checked, so this may run more than once per click, each time writing the same value.
   */
  public void valueChanged(final ListSelectionEvent e)
  {
    if (((JList)e.getSource()).getSelectedIndex() >= 0)
    {
      m_selectionValue.setText(m_folders.get(((JList)e.getSource()).getSelectedIndex()));
      m_okButton.setEnabled(true);
    }
    else
    {
      m_selectionValue.setText("");
      m_okButton.setEnabled(false);
    }
  }
  
  /**
   * It is true only after the Cancel branch runs. It stays false as first set when the dialog ends
   * through OK.
   */
  public boolean isCancelled()
  {
    return m_cancelled;
  }

  /**
   * It returns the field text: a folder from m_folders, a browsed folder that passed the
   * registration check, or an empty string when nothing valid is chosen.
   */
  public String getSelectedPath()
  {
    return m_selectionValue.getText();
  }

  /*
   * Member variables
   */
  boolean m_cancelled = false;
  Vector<String> m_folders = null;
  
  JList<String> m_installationList = null;
  JButton m_browseButton = null;
  
  JButton m_okButton = null;
  JButton m_cancelButton = null;
  
  JTextField m_selectionValue = null;
}
