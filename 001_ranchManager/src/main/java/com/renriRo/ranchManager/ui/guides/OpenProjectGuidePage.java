package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.FileSelector;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This page is used to select the project that will be loaded by the Ranch Manager
 * program. The selected path does not have to already exist.
 * 
 */
public class OpenProjectGuidePage extends GuidePage {

  /**
   * @param guideBook The parent GuideBook for this page.
   * @param projectDataDirectory The path to the project directory for the current project.
   */
  public OpenProjectGuidePage(GuideBook guideBook, String projectDataDirectory) {
    // The layout is built after the super constructor so the inherited content panel already
    // exists.
    super(guideBook, 
          UIMainConstants.loadString("S_OPEN_PROJECT_GUIDE_PAGE_TITLE"),
          UIMainConstants.loadString("S_OPEN_PROJECT_GUIDE_PAGE_DESCRIPTION"));
    initializeLayout(projectDataDirectory);
  }

  /**
   * This method checks to make sure the project selected is valid. A project
   * path is valid if it does not name an existing directory.
   * 
   * @param messageHolder A object to allow the page to return information from the table.
   * @return true only if all of the information in the table is complete, false otherwise.
   */
  public boolean isComplete(MessageHolder messageHolder) {
    try {
      // An empty path gives a File that does not exist, so it passes this check.
      File selectedFile = new File(m_projectPathValue.getText());
      
      // Only an existing directory is refused, so a new project file that does not exist yet is
      // accepted.
      if (selectedFile.exists() && selectedFile.isDirectory()) {
        messageHolder.setMessage(UIMainConstants.loadString("S_FILE_IS_A_DIRECTORY"));
        return false;
      }
      
      return true;
    }
    catch (Throwable ex) {
      // Unlike the image page, a failure here is logged before the message is shown.
      LogService.error(OpenProjectGuidePage.class,
                        ex,
                        "Error Openning File.");
      messageHolder.setMessage(UIMainConstants.loadString("S_INVALID_FILE_NAME"));
      return false;
    }
  }

  /**
   * This method is called by the parent GuideBook when this page is selected.
   */
  public void pageSelected() {
  }

  /**
   * This method is used to decide if a page must be viewed in order to complete
   * the GuideBook. If the page must be viewed to complete the GuideBook it returns
   * true, otherwise it returns false.
   */
  public boolean pageMustBeVisited() {
    // The page is optional, and wasPageVisited always reports true.
    return false;
  }

  /**
   * This method is used to determine if a page was viewed while the GuideBook was running.
   */
  public boolean wasPageVisited() {
    return true;
  }

  /**
   * Used to initialize the layout of this page.
   * 
   * @param projectDataDir The path of the project data directory for the current project.
   */
  protected void initializeLayout(String projectDataDir) {
    // Set the layout of this guide page.
    m_contentPanel.setLayout(new BorderLayout());

    // Add the file selector.
    Vector filter = new Vector();
    // Only files with this extension are listed by the selector.
    filter.add("rhp");
    m_fileSelector = new FileSelector(projectDataDir, filter);
    m_contentPanel.add(m_fileSelector, BorderLayout.CENTER);
    
    // Add the project path.
    JLabel projectPathLabel = new JLabel(UIMainConstants.loadString("S_PROJECT_PATH_LABEL"));
    
    m_projectPathValue = new SelectAllTextField();
    m_projectPathValue.setForeground(Color.black);
    m_projectPathValue.setOpaque(false);
    // The path field is read-only and is kept in step with the selector by updateProjectPathValue.
    m_projectPathValue.setEditable(false);
    
    JPanel projectNamePanel = new JPanel(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    
    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridheight = 1;
    gc.gridwidth = 1;
    gc.anchor = GridBagConstraints.WEST;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new RMInsets(10,0,10,0);
    projectNamePanel.add(projectPathLabel, gc);
    gc.gridy = 0;
    gc.gridx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.insets = new RMInsets(10,0,10,0);
    projectNamePanel.add(m_projectPathValue, gc);
    m_contentPanel.add(projectNamePanel, BorderLayout.NORTH);
    
    // Add the OpenProjectGuidePageMonitor, a class used to listen for
    // changes to the selected project.
    Thread monitorThread = new Thread(new OpenProjectGuidePageMonitor(m_guideBook,
                                                             this));
    // Daemon so the monitor never keeps the JVM running after the window closes.
    monitorThread.setDaemon(true);
    monitorThread.start();
  }

  /**
   * This method is used to make sure the value of the project path value field in 
   * the GUI matches the path of the file selected in the file selector.
   */
  public void updateProjectPathValue() {
    // Called from the monitor thread, which may not be the Swing event thread.
    String projectPath = m_fileSelector.getFilePath();
    
    // Setting text only on change avoids a document update every time the monitor polls.
    if (!m_projectPathValue.getText().equals(projectPath)) {
      m_projectPathValue.setText(projectPath);
    }
  }
  
  /**
   * @return The path to the selected project.
   */
  public String getProjectPath() {
    return m_projectPathValue.getText();
  }

  private SelectAllTextField m_projectPathValue        = null;
  private FileSelector       m_fileSelector            = null;
}
