/*
 * Collects a new project's name and folder and checks that the resulting .rhp path can be used. A
 * DirectorySelector picks the folder and the user types the name. updateProjectPathValue writes
 * folder, separator, name and .rhp into a read-only path field, which getProjectPath reads back.
 * initializeLayout starts a daemon thread running NewProjectGuidePageMonitor with the guide book
 * and this page. isComplete checks the name, probes whether the path is writable with a temporary
 * file, and asks through an overwrite dialog when the path already names a file.
 */
package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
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
import java.io.FileOutputStream;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class NewProjectGuidePage extends GuidePage
{  
    public NewProjectGuidePage(GuideBook a_GuideBook, String a_ProjectDir)
    {
        super(a_GuideBook, UIMainConstants.loadString("S_NEW_PROJECT_GUIDE_PAGE_TITLE"), 
                UIMainConstants.loadString("S_NEW_PROJECT_GUIDE_PAGE_DESCRIPTION"));
        initializeLayout(a_ProjectDir);
    }
    
    /**
     * Each failure sets a message in a_MessageHolder and returns false; the label color is reset
     * first, so an earlier red mark clears once the name is filled in.
     */
    public boolean isComplete(MessageHolder a_MessageHolder)
    {
        m_projectNameLabel.setForeground(Color.black);
        // Blank or whitespace-only names are refused and the name label turns red.
        if(m_projectNameValue.getText().trim().equals(""))
        {
            a_MessageHolder.setMessage(UIMainConstants.loadString("S_PROJECT_NAME_REQUIRED"));
            m_projectNameLabel.setForeground(Color.red);
            return false;
        }
        try
        {
            File l_File = new File(m_projectPathValue.getText());
            /* test file to determine if the file name passed in can be opened for writing */
            File l_TestFile = new File(m_projectPathValue.getText() + "t");
            FileOutputStream l_OutputStream = null;
            try
            {
                l_OutputStream = new FileOutputStream(l_TestFile, false);
                /* write basic character */
                l_OutputStream.write(25); 
                l_OutputStream.close();
                l_TestFile.delete();
            }
            catch(Throwable t)
            {
                /* this means the file was not valid. */
                if(l_TestFile.exists())
                {
                    l_TestFile.delete();
                }
                a_MessageHolder.setMessage(UIMainConstants.loadString("S_FILE_NAME_IS_NOT_VALID"));
                return false; 
            }
            if(!l_File.exists())
            {
                //file does not exist. verification is successful
                return true;
            }
            // An existing directory at the path cannot serve as the project file.
            if(l_File.exists() && l_File.isDirectory())
            {
                a_MessageHolder.setMessage(UIMainConstants.loadString("S_FILE_IS_A_DIRECTORY"));
                return false;
            }
            if(l_File.exists())
            {
                // For an existing file, the user chooses. Overwrite closes the current project and
                // then deletes the file, open accepts the file as it is, and any other choice asks
                // for a different name.
                int l_Selection = RanchManagerOverwriteDialog.displayMessage();
                if(l_Selection == RanchManagerOverwriteDialog.OVERWRITE)
                {
                    // Overwrite file.
                    RanchManagerFileSystem.getInstance().closeProject();
                    l_File.delete();
                    return true;
                }
                else if(l_Selection == RanchManagerOverwriteDialog.OPEN)
                {
                    return true;
                }
                else
                {
                    //do not overwrite
                    a_MessageHolder.setMessage(UIMainConstants.loadString("S_SELECT_A_DIFFERNT_PROJECT_NAME"));
                    return false;
                }
            }
        }
        catch(Throwable t)
        {
            // Any other failure is logged and reported as an invalid file name.
            LogService.error(NewProjectGuidePage.class, t, "Error openning file.");
            a_MessageHolder.setMessage(UIMainConstants.loadString("S_INVALID_FILE_NAME"));
            return false;
        }
        return true;
    }
    
    public void pageSelected()
    {
    }
    
    protected void initializeLayout(String a_ProjectDir)
    {
        // The folder picker fills the center, and the name and path rows sit above it.
        m_contentPanel.setLayout(new BorderLayout());
        m_directorySelector = new DirectorySelector(a_ProjectDir);
        m_contentPanel.add(m_directorySelector, BorderLayout.CENTER);
        
        m_projectNameLabel = new JLabel(UIMainConstants.loadString("S_PROJECT_NAME_LABEL"));
        JLabel l_ProjectPathLabel = new JLabel(UIMainConstants.loadString("S_PROJECT_PATH_LABEL"));
        // The path field is display-only (not editable, transparent) and is filled only by
        // updateProjectPathValue.
        m_projectPathValue = new SelectAllTextField();
        m_projectPathValue.setForeground(Color.black);
        m_projectPathValue.setOpaque(false);
        m_projectPathValue.setEditable(false);
        m_projectNameValue = new SelectAllTextField();
         
        JPanel l_ProjectNamePanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints l_GridCons = new GridBagConstraints();
        l_GridCons.gridx = 0;
        l_GridCons.gridy = 0;
        l_GridCons.gridheight = 1;
        l_GridCons.gridwidth = 1;
        l_GridCons.anchor = GridBagConstraints.WEST;
        l_GridCons.fill = GridBagConstraints.NONE;
        l_GridCons.insets = new RMInsets(10,0, 5, 0);
        l_ProjectNamePanel.add(m_projectNameLabel, l_GridCons);
        
        l_GridCons.gridy = 1;
        l_GridCons.insets = new RMInsets(0,0, 10, 0);
        l_ProjectNamePanel.add(l_ProjectPathLabel, l_GridCons);
        
        // The fields go in column 1 with weightx 1 and horizontal fill, so they take the spare
        // width while the labels keep their size.
        l_GridCons.gridy = 0;
        l_GridCons.gridx = 1;
        l_GridCons.fill = GridBagConstraints.HORIZONTAL;
        l_GridCons.weightx = 1;
        l_GridCons.insets = new RMInsets(10,0, 5, 0);
        l_ProjectNamePanel.add(m_projectNameValue, l_GridCons);
        
        l_GridCons.gridy = 1;
        l_GridCons.insets = new RMInsets(0,0, 10, 0);
        l_ProjectNamePanel.add(m_projectPathValue, l_GridCons);
        
        m_contentPanel.add(l_ProjectNamePanel, BorderLayout.NORTH);
        
        Thread l_MonitorThread = new Thread(new NewProjectGuidePageMonitor(m_guideBook, this));
        // As a daemon, this thread does not keep the JVM running once the other threads end.
        l_MonitorThread.setDaemon(true);
        l_MonitorThread.start();    
    }
    
    /**
     * Builds the path from folder and name. For example, C:\Ranch and Herd give C:\Ranch\Herd.rhp
     * when the drive selector is in use, and /home/ranch with Herd gives /home/ranch/Herd.rhp
     * otherwise.
     */
    public void updateProjectPathValue()
    {
        String l_Dir = m_directorySelector.getDirectoryPath();
        String l_Name = m_projectNameValue.getText();
        String l_Path = l_Dir + "\\" + l_Name + ".rhp";
        if(!m_directorySelector.useDriveSelector())
        {
            l_Path = l_Dir + "/" + l_Name + ".rhp";
        }
        // setText runs only when the path differs, so repeated calls with nothing changed fire no
        // document events.
        if(!m_projectPathValue.getText().equals(l_Path))
        {
            m_projectPathValue.setText(l_Path);   
        }
    }
    
    /**
     * Returns the displayed text, which reflects the last updateProjectPathValue call.
     */
    public String getProjectPath()
    {
        return m_projectPathValue.getText();
    }
    
    /**
     * Reports that this page need not be visited and always counts as visited.
     */
    public boolean pageMustBeVisited()
    {
        return false;
    }
    
    public boolean wasPageVisited()
    {
        return true;
    }
    
    private JLabel m_projectNameLabel = null;
    private SelectAllTextField m_projectNameValue = null;
    private SelectAllTextField m_projectPathValue = null;
    private DirectorySelector m_directorySelector  = null;
}
