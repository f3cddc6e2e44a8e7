package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.FileSelector;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This page is used to select an image file.
 * 
 */
public class OpenImageGuidePage extends GuidePage {

  /**
   * @param guideBook The parent GuideBook for this page.
   * @param projectDataDirectory The path to the project directory for the current project.
   */
  public OpenImageGuidePage(GuideBook guideBook, String projectDataDirectory) {
    // The super constructor runs before the fields below are assigned, so the layout is built only
    // after it returns.
    super(guideBook, 
          UIMainConstants.loadString("S_OPEN_IMAGE_GUIDE_PAGE_TITLE"),
          UIMainConstants.loadString("S_OPEN_IMAGE_GUIDE_PAGE_DESCRIPTION"));
    initializeLayout(projectDataDirectory);
  }

  /**
   * This method checks to make sure the selected image path is valid. A path
   * is valid if it does not name an existing directory.
   * 
   * @param messageHolder A object to allow the page to return information from the table.
   * @return true only if all of the information in the table is complete, false otherwise.
   */
  public boolean isComplete(MessageHolder messageHolder) {
    try {
      // An empty path gives a File that does not exist, so an empty selection passes this check.
      File selectedFile = new File(m_projectPathValue.getText());
      
      // Only an existing directory is refused; a path that does not exist yet is accepted.
      if (selectedFile.exists() && selectedFile.isDirectory()) {
        messageHolder.setMessage(UIMainConstants.loadString("S_FILE_IS_A_DIRECTORY"));
        return false;
      }
      
      return true;
    }
    catch (Throwable ex) {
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
    // The page is optional for completion, and it always reports itself as visited.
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
    // Extensions are given without the leading dot and are handed to the file selector as its
    // filter list.
    filter.add("gif");
    filter.add("jpg");
    m_fileSelector = new FileSelector(projectDataDir, filter);
    m_contentPanel.add(m_fileSelector, BorderLayout.CENTER);
    
    // Add the image path.
    JLabel projectPathLabel = new JLabel(UIMainConstants.loadString("S_IMAGE_PATH_LABEL"));
    
    // The path field is read-only; it changes only through updateImagePathValue, which copies the
    // selector's path.
    m_projectPathValue = new SelectAllTextField();
    m_projectPathValue.setForeground(Color.black);
    m_projectPathValue.setOpaque(false);
    m_projectPathValue.setEditable(false);
    
    JPanel projectNamePanel = new JPanel(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    
    gc.gridx = 0;
    gc.gridy = 0;
    gc.gridheight = 1;
    gc.gridwidth = 1;
    gc.anchor = GridBagConstraints.WEST;
    gc.fill = GridBagConstraints.NONE;
    // The same insets are set again for the value field below, so each cell keeps a 10 pixel top
    // and bottom margin.
    gc.insets = new RMInsets(10,0,10,0);
    projectNamePanel.add(projectPathLabel, gc);
    gc.gridy = 0;
    gc.gridx = 1;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.insets = new RMInsets(10,0,10,0);
    projectNamePanel.add(m_projectPathValue, gc);
    m_contentPanel.add(projectNamePanel, BorderLayout.NORTH);
    
    // Add the OpenImageGuidePageMonitor, a class used to listen for
    // changes to the selected image.
    Thread monitorThread = new Thread(new OpenImageGuidePageMonitor(m_guideBook,
                                                             this));
    // A daemon thread does not keep the JVM alive after the guide and application close.
    monitorThread.setDaemon(true);
    monitorThread.start();
  }

  /**
   * This method is used to make sure the value of the image path value field in 
   * the GUI matches the path of the file selected in the file selector.
   */
  public void updateImagePathValue() {
    // This is called from the monitor thread, not necessarily on the Swing event thread.
    String projectPath = m_fileSelector.getFilePath();
    
    // The text is replaced only when it differs, which avoids a needless document update on each
    // poll.
    if (!m_projectPathValue.getText().equals(projectPath)) {
      m_projectPathValue.setText(projectPath);
    }
  }
  
  /**
   * @return The path to the selected image.
   */
  public String getImagePath() {
    return m_projectPathValue.getText();
  }

  private SelectAllTextField m_projectPathValue        = null;
  private FileSelector       m_fileSelector            = null;
}
