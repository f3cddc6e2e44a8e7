package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerOverwriteDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DirectorySelector;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This page of the backup project guide is used to prompt the user for the
 * name and directory location of the backup project.
 */
public class BackupProjectGuidePage extends GuidePage
{
  /**
   * Construct the page (all UI widgets are put into the container).
   * 
   * @param guide The parent guide book containing the page.
   * @param projectDataDirectory The initial directory to display on the page.
   * @param projectName The name of the current project to be backed up.
   *                    This will be used as the basis for the new project name
   *                    to be backed up to.
   */
   public BackupProjectGuidePage(GuideBook guide,
                                 String projectDataDirectory,
                                 String projectName)
   {
      // Title and description come from the main bundle and are passed to the three-argument
      // GuidePage constructor.
      super(guide,
            UIMainConstants.loadString("S_BACKUP_PROJECT_GUIDE_PAGE_TITLE"),
            UIMainConstants.loadString("S_BACKUP_PROJECT_GUIDE_PAGE_DESCRIPTION"));
      
      // Strip the extension off the name since it'll get added back on later.
      m_projectName = (projectName.lastIndexOf(".rhp") == -1 ? projectName:projectName.substring(0,projectName.lastIndexOf(".rhp")));
      // The layout fills the name field from m_projectName, so the extension must already be
      // stripped by this point. Without that, "herd.rhp" would become "herd.rhp.rhp".
      initializeLayout(projectDataDirectory);
   }

   /**
    * Checks all input entered on the page and returns TRUE if all input 
    * entered or determined is valid. This method is called when the user clicks
    * the Next or Finish button in the guide.
    * 
    * @param messageHolder An output parameter used to containing a descriptive
    *                      message to be displayed to the user if the page isn't
    *                      complete.
    * 
    * @return TRUE if all required input is entered otherwise FALSE.
    */
   public boolean isComplete(MessageHolder messageHolder)
   {
      m_projectNameLabel.setForeground(Color.black);
      // A name made only of whitespace counts as empty. The label is reset to black first, so the
      // red mark clears on a later valid attempt.
      if (m_projectNameValue.getText().trim().equals(""))
      {
         messageHolder.setMessage(UIMainConstants.loadString("S_PROJECT_NAME_REQUIRED"));
         m_projectNameLabel.setForeground(Color.red);
         return(false);
      }

      try
      {
         // The path field is read-only and is kept in sync by the monitor thread; it always ends
         // in ".rhp".
         File file = new File(m_projectPathValue.getText());

         // If the file doesn't exist, it's okay to add a new one.
         if (!file.exists())
            return(true);
            
         File currentProject = new File(RanchManagerApplication.getProjectFileName());
         // Only exact path strings are compared, so the same file reached through a different
         // spelling of the path is not caught here.
         if (currentProject.getPath().equals(file.getPath()))
         {
            messageHolder.setMessage(UIMainConstants.loadString("S_CANNOT_BACKUP_OVER_SELF"));
            return(false);
         }
         if (file.isDirectory())
         {
            messageHolder.setMessage(UIMainConstants.loadString("S_FILE_IS_A_DIRECTORY"));
            return(false);
         }

         // Dialog results: 0 means close the open project and delete the existing file, 1 means
         // keep the file and proceed, anything else means stay on the page.
         int replaceFileSelection = RanchManagerOverwriteDialog.displayMessage();
         
         if (replaceFileSelection == RanchManagerOverwriteDialog.OVERWRITE)
         {
            // The current project is closed before the delete, so an open handle on the target
            // cannot block removing it.
            RanchManagerFileSystem.getInstance().closeProject();
            // The result of delete() is ignored; the page completes even if the old file remains.
            file.delete();
            return(true);
         }
         else if (replaceFileSelection == RanchManagerOverwriteDialog.OPEN)
         {
            return(true);
         }
         else
         {
            messageHolder.setMessage(UIMainConstants.loadString("S_SELECT_A_DIFFERNT_PROJECT_NAME"));
            return(false);
         }
      }
      catch (Throwable exc)
      {
         // Log error message and return false;
         LogService.error(NewProjectGuidePage.class,
                          exc,
                          "Error openning file.");
         // Any exception while checking the file leaves the page incomplete with a generic
         // invalid-file-name message.
         messageHolder.setMessage(UIMainConstants.loadString("S_INVALID_FILE_NAME"));
         return(false);
      }
   }

   /**
    * This method is called by the parent guide when this page is
    * selected/displayed.
    */
   public void pageSelected()
   {
   }

   /**
    * Initialize the layout of the page.
    */
   protected void initializeLayout(String projectDataDir)
   {
      m_contentPanel.setLayout(new BorderLayout());

      // Create DirectorySelector, which defaults to the C: drive for windows,
      // C:\, or the current directory for unix derivatives, ./
      if (RanchManagerApplication.isWindows())
      {
         // Windows starts the selector at the root of C:, and other systems start at the working
         // directory.
         m_directorySelector = new DirectorySelector("C:\\", true);
      } 
      else
      {
         m_directorySelector = new DirectorySelector("./", true);
      }
      m_contentPanel.add(m_directorySelector, BorderLayout.CENTER);

      // Setup the panel above the DirectorySelector. This contains a label and
      // value for the Project name and path fields.
      m_projectNameLabel   = new JLabel(UIMainConstants.loadString("S_PROJECT_NAME_LABEL"));
      JLabel verbNameLabel      = new JLabel(UIMainConstants.loadString("S_PROJECT_PATH_LABEL"));
      m_projectPathValue        = new SelectAllTextField();
      m_projectPathValue.setForeground(Color.black);
      m_projectPathValue.setOpaque(false);
      m_projectPathValue.setEditable(false);
      m_projectNameValue   = new SelectAllTextField();
      m_projectNameValue.setText(m_projectName);
      // Labels go in column 0 and their fields in column 1. Only the fields get weightx 1.0, so
      // they take up all the extra width.
      JPanel projectNamePanel   = new JPanel(new RanchManagerGridBagLayout());

      // Setup layout constraints for first row.
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx    = 0;
      gc.gridy    = 0;
      gc.gridheight  = 1;
      gc.gridwidth   = 1;
      gc.anchor      = GridBagConstraints.WEST;
      gc.fill        = GridBagConstraints.NONE;
      gc.insets      = new RMInsets(10, 0, 5, 0);

      // Add label and text field.
      projectNamePanel.add(m_projectNameLabel, gc);

      // Add label and text field for second row.
      gc.gridy    = 1;
      gc.insets   = new RMInsets(0, 0, 10, 0);
      projectNamePanel.add(verbNameLabel, gc);

      // Setup constraints for the value components.
      gc.gridy    = 0;
      gc.gridx    = 1;
      gc.fill     = GridBagConstraints.HORIZONTAL;
      gc.weightx  = 1.0;
      gc.insets   = new RMInsets(10, 0, 5, 0);
      projectNamePanel.add(m_projectNameValue, gc);
      gc.gridy    = 1;
      gc.insets   = new RMInsets(0, 0, 10, 0);
      projectNamePanel.add(m_projectPathValue, gc);

      m_contentPanel.add(projectNamePanel, BorderLayout.NORTH);
      
      // Start thread to continuously monitor changes to the project name panel,
      // which is constructed above the DirectorySelector component. If the name
      // changes, then the name and path values must be updated.
      Thread monitorThread = new Thread(new BackupProjectGuidePageMonitor(m_guideBook,this));
      // The monitor is a daemon thread, so it never keeps the JVM alive after the dialog is gone.
      monitorThread.setDaemon(true);
      monitorThread.start();
   }

   /**
    * This method is called from a monitor thread when the project name or
    * directory path change. If the values change, then the project path value 
    * in the user interface needs to be updated. The initial string containing
    * the extension portion of the file name should be removed by the caller
    * before calling this method.
    */
   public void updateProjectPathValue()
   {
      String directoryValue   = m_directorySelector.getDirectoryPath();
      String nameValue        = m_projectNameValue.getText();
      // A backslash separator is used when the selector shows a drive list. Otherwise a slash is
      // used, for example "./herd.rhp".
      String projectPathValue = directoryValue + "\\" + nameValue + ".rhp";
      
      if (!m_directorySelector.useDriveSelector())
      {
         projectPathValue = directoryValue + "/" + nameValue + ".rhp";
      }
      
      // Update the path text field if it has changed.
      if (!m_projectPathValue.getText().equals(projectPathValue))
         m_projectPathValue.setText(projectPathValue);
   }
   
   /**
    * @return The full path of the project to backup to.
    */
   public String getProjectPath()
   {
      return(m_projectPathValue.getText());
   }
   
   /**
    * Returning false lets the guide finish without this page being visited.
    */
   public boolean pageMustBeVisited()
   {
      return(false);
   }
   
   /**
    * @return TRUE if the page was visited and calling it's isComplete() 
    *         method returns TRUE. NOTE: Some 'Action' pages and pages with very
    *         little input possibly may not be complete when this method is 
    *         called.
    */
   public boolean wasPageVisited()
   {
      // The page always reports itself visited, so completion rests on isComplete alone.
      return(true);
   }

   // The Widgets displayed on the page.
   private JLabel m_projectNameLabel      = null;
   private SelectAllTextField m_projectNameValue   = null;
   private SelectAllTextField m_projectPathValue   = null;
   private DirectorySelector m_directorySelector   = null;
   private String m_projectName = "";
}
