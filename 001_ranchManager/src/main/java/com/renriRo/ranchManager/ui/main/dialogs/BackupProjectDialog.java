package com.renriRo.ranchManager.ui.main.dialogs;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuestionDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class BackupProjectDialog extends JDialog implements ActionListener, KeyListener, WindowListener
{
	private static final long serialVersionUID = 1L;
	
	public BackupProjectDialog(String projectName)
	{
		setUndecorated(true);
		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(800, 575));
		UIHelper.centerWindow(this);
		setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));

		// Create the content for the dialog.
		
		// The outer panel will be a three-column panel, with the first column for the logo,
		// the middle panel for general information and selected path, and the last column for a button.
		JPanel panel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        // Start a side panel with software logo
        gc.gridx = 0;
        gc.gridy = 0;
    	gc.insets = new RMInsets(10, 10, 10, 10);
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridheight = 10;
        gc.gridwidth = 1;
        ImageComponent logoImage = new ImageComponent(UIMainConstants.loadImage("I_LARGE_LOGO"));
        logoImage.setPreferredSize(UIHelper.getScaledDimension(258, 500));
        logoImage.setMinimumSize(UIHelper.getScaledDimension(258, 500));
        panel.add(logoImage, gc);

        
        
        // We will add a header first
        JLabel header = new JLabel("Backup your Project", SwingConstants.LEFT);
        header.setFont(UIHelper.getHeaderFont());
        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;
        gc.gridwidth = 2;
        gc.gridheight = 1;
        panel.add(header, gc);
        
        // Add some instructions
	    JTextArea userInfoLabel = new JTextArea("Enter your backup projet's name:");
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
		panel.add(userInfoLabel, gc);
		
		// Create an area for the user to enter the new project file name
		m_newProjectName = new SelectAllTextField();
		m_newProjectName.setFont(UIHelper.getInstructionsFont());
		m_newProjectName.addKeyListener(this);
		m_newProjectName.setText(projectName);
		gc.gridy = 2;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(m_newProjectName, gc);

		// Add some instructions on how to change the location of the project
	    JTextArea browseLabel = new JTextArea("If you would like to change the location of your brackup, use the 'Browse' button below to select a new location.");
		browseLabel.setFont(UIHelper.getInstructionsFont());
		browseLabel.setForeground(Color.blue);
		browseLabel.setLineWrap(true);
		browseLabel.setWrapStyleWord(true);
		browseLabel.setBorder(null);
		browseLabel.setOpaque(false);
		browseLabel.setEditable(false);
		browseLabel.setFocusable(false);
		gc.gridy = 3;
		panel.add(browseLabel, gc);

		// Add the 'browse' button below the instructions
		JPanel browseButtonPanel = new JPanel(new FlowLayout());
        m_browseButton = new JButton("Browse");
        UIHelper.updateComponentButtonFontSize(m_browseButton);
        m_browseButton.addActionListener(this);
        m_browseButton.setEnabled(true);
        browseButtonPanel.add(m_browseButton);
        
        // Create a panel to select on folder location
        JPanel selectionPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints innerGC = new GridBagConstraints();
        
        // Add a label describing the destination folder
        innerGC.gridx = 0;
        innerGC.gridy = 0;
        innerGC.insets = new RMInsets(0, 0, 0, 5);
        innerGC.weightx = 0;
        innerGC.weighty = 1;
        innerGC.fill = GridBagConstraints.HORIZONTAL;
        innerGC.gridheight = 1;
	    JTextArea selectionLabel = new JTextArea("Your backup will be saved here:");
	    selectionLabel.setFont(UIHelper.getInstructionsFont());
	    selectionLabel.setForeground(Color.blue);
	    selectionLabel.setLineWrap(true);
	    selectionLabel.setWrapStyleWord(true);
	    selectionLabel.setBorder(null);
	    selectionLabel.setOpaque(false);
	    selectionLabel.setEditable(false);
	    selectionLabel.setFocusable(false);
		selectionPanel.add(selectionLabel, innerGC);

		// Add a readonly text field to store destination path
		m_projectFolder = new JTextField();
		m_projectFolder.setFont(UIHelper.getInstructionsFont());
		m_projectFolder.setEditable(false);
		m_projectFolder.setFocusable(false);
		m_projectFolder.setText(RanchManagerApplication.RM_OPEN_DATA_FOLDER);
		innerGC.weightx = 1;
		innerGC.gridy = 1;
		innerGC.insets = new RMInsets(10, 0, 0, 0);
		selectionPanel.add(m_projectFolder, innerGC);
		
		// Add the reselection panel
		gc.gridy = 6;
		panel.add(selectionPanel, gc);
		
        // Add a panel with OK and Cancel buttons in it
        JPanel buttonPanel = new JPanel(new FlowLayout());
        m_okButton = new JButton(UIMainConstants.loadString("S_OK"));
        UIHelper.updateComponentButtonFontSize(m_okButton);
        m_okButton.addActionListener(this);
        m_okButton.setEnabled(true);
       
        m_cancelButton = new JButton(UIMainConstants.loadString("S_CANCEL"));
        UIHelper.updateComponentButtonFontSize(m_cancelButton);
        m_cancelButton.addActionListener(this);
        
        buttonPanel.add(m_okButton);
        buttonPanel.add(m_cancelButton);
        
        // Add a filler panel
		JPanel filler = new JPanel();
		gc.gridy = 7;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		panel.add(filler, gc);
		
		// Add the button panel
		gc.anchor = GridBagConstraints.NORTHEAST;
        gc.gridx = 2;
        gc.gridwidth = 1;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.NONE;
    	gc.insets = new RMInsets(10, 10, 2, 10);
		gc.gridy = 4;
		panel.add(browseButtonPanel, gc);
		// The browse and OK/Cancel panels share column 2, with the filler at row 7 pushing the
		// buttons to the bottom.
		gc.gridy = 8;
		panel.add(buttonPanel, gc);
		
		// Add a window listening to handle the window just opening
		addWindowListener(this);

		getContentPane().add(panel, BorderLayout.CENTER);		
		
		// Specify that this is a modal dialog, and make it visible
		setModal(true);
		show();
	}
	
	/**
	 * Handle a "button clicked" message.
	 * @param event A ActionEvent object describing the button pressed.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == m_okButton)
		{
			// First, ensure a valid name has been provided
			if (!m_newProjectName.getText().trim().equals(""))
			{
				// Ensure it has no special characters
				String projectName = m_newProjectName.getText().trim();
				// Any character other than a letter, digit, dash, underscore or space rejects the
				// name.
				Pattern p = Pattern.compile("[^a-z0-9-_ ]",Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(projectName);
				if (m.find())
				{
					RanchManagerMessageDialog.displayMessage(this, "The Project Name is invalid...Please do not use any special characters in the file name. Only letters, digits, dashes or spaces are recommended.");
					return;
				}
				
				// Ensure we can write in that folder
				File projectPathFolder = new File(m_projectFolder.getText().trim());
				// Only the last folder level is created; if a parent is missing, mkdir does
				// nothing and the probe write below fails.
				if (!projectPathFolder.exists()) projectPathFolder.mkdir();
				// Writing and deleting a probe file is the check that the folder can be written; a
				// failure at any step reports it and keeps the dialog open.
				File testFile = new File(m_projectFolder.getText().trim() + File.separator + projectName + ".tst");
				try
				{
					// Write a few bytes, and then delete the file
					FileOutputStream os = new FileOutputStream(testFile, false);
					os.write(25);
					os.close();
					testFile.delete();
				}
				catch (Throwable exc)
				{
					// Make sure to remove the file
					if (testFile.exists())
					{
						testFile.delete();
					}
					RanchManagerMessageDialog.displayMessage(this, "The Project Name is invalid...Ranch Manager is unable to write to this location. Please ensure Ranch Manager (and the currently logged in user) has the permissions to write to your Documents folder.");
					return;
				}

				// At this point, we have a valid file name and location. Build the backup path
				m_selectedPath = m_projectFolder.getText() + File.separator + m_newProjectName.getText().trim() + ".rhp";
			}
			else
			{
				RanchManagerMessageDialog.displayMessage(this, "The Project Name is invalid...Please enter a name for your backup project.");
				return;
			}
			
			// Ensure we are not backing up over our own file.
			File projectFile = new File(m_selectedPath);
			File currentProject = new File(RanchManagerApplication.getProjectFileName());
			// The paths are compared as text, so the same file reached through a different
			// spelling of its path is not caught.
			if (currentProject.getPath().equals(projectFile.getPath()))
			{
				RanchManagerMessageDialog.displayMessage(this, UIMainConstants.loadString("S_CANNOT_BACKUP_OVER_SELF"));
				return;
			}

			//	 Ensure that this project does not already exist in the selected location
			if (projectFile.exists())
			{
				// Ask the user if they want to really replace the project file
				int replaceFileSelection = RanchManagerQuestionDialog.displayMessage("A project exists in that location with the same name. Would you like to replace it?", false);
				// Any answer other than OK leaves the dialog open with nothing changed.
				if (replaceFileSelection != JOptionPane.OK_OPTION) return;
				
				// Close the project and delete the file.
				RanchManagerFileSystem.getInstance().closeProject();
				projectFile.delete();
			}
			
			// We are done.
			m_okButton.removeActionListener(this);
			m_cancelButton.removeActionListener(this);
			m_browseButton.removeActionListener(this);
			m_newProjectName.removeKeyListener(this);
			removeWindowListener(this);
			m_cancelled = false;
			setVisible(false);
			dispose();
		}
		else if (event.getSource() == m_browseButton)
		{
			// Handle a selection of a folder
			selectTargetFolder();
		}
		else
		{
			m_okButton.removeActionListener(this);
			m_cancelButton.removeActionListener(this);
			m_browseButton.removeActionListener(this);
			m_newProjectName.removeKeyListener(this);
			removeWindowListener(this);
			m_cancelled = true;
			// A cancel clears the path, so callers get an empty string rather than a stale choice.
			m_selectedPath = "";
			setVisible(false);
			dispose();
		}
	}
	
	/**
	 * Opens up a File Chooser for a folder selection
	 */
	private void selectTargetFolder()
	{
		// Set the current directory to root
		JFileChooser chooser = new JFileChooser();
		// Browsing starts at the filesystem root, and only folders can be picked.
		chooser.setCurrentDirectory(new File("/"));
		chooser.setDialogTitle("Select Ranch Manager Backup Folder");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		 
		// Ask the user for a folder
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			// Show the selected folder
			m_projectFolder.setText("" + chooser.getSelectedFile());
		}
	}

	/** The user typed something into the field */
	public void keyReleased(KeyEvent e)
	{
		// OK stays disabled while the name is blank; keyReleased runs after the typed character is
		// inserted, so the check reads the text as changed by this key.
		if (m_newProjectName.getText().trim().equals("")) m_okButton.setEnabled(false);
		else m_okButton.setEnabled(true);
	}

	public void keyPressed(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
	/**
	 * The folder chooser opens as soon as the dialog first appears; if it is dismissed, the
	 * default data folder stays selected.
	 */
	public void windowOpened(WindowEvent e) { selectTargetFolder(); }
	public void windowClosing(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	
	
	/** Returns if the user cancelled the dialog, or pressed OK button.
	 * @return A boolean indicating cancelled or not.
	 */
	public boolean isCancelled() { return m_cancelled; }

	/** Returns the selected path of the database to backup to.
	 * @return A String containing the full destination path of the backup.
	 */
	public String getSelectedPath() { return m_selectedPath; }

	/** Indicates whether the user cancelled the dialog or not */
    boolean m_cancelled = false;
    
    /** Button to browse for folder location */
    JButton m_browseButton = null;

    /** Button to select OK for the dialog */
    JButton m_okButton = null;

    /** Button to select CANCEL for the dialog */
    JButton m_cancelButton = null;

    /** Text box to allow entry of project name */
    SelectAllTextField m_newProjectName = null;

    /** Read-only text box showing the project folder */
    JTextField m_projectFolder = null;
    
    /** The final path including the file name, which combines project folder and project name */
    String m_selectedPath;
}
