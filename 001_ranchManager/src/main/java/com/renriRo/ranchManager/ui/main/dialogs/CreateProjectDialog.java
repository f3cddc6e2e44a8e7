package com.renriRo.ranchManager.ui.main.dialogs;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerOverwriteDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal dialog that asks for a new project name and a target folder. It returns the ".rhp" path to
 * create through getSelectedPath(), and the cancel state through isCancelled().
 */
public class CreateProjectDialog extends JDialog implements ActionListener, KeyListener
{
	private static final long serialVersionUID = 1L;

	public CreateProjectDialog()
	{
		super();
		this.setUndecorated(true);
		Container cp = this.getContentPane();
		cp.setLayout(new BorderLayout());
		
		// size our dialog and center it
		this.setSize(UIHelper.getScaledDimension(800, 575));
        UIHelper.centerWindow(this);
		this.setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));
		JPanel panel = new JPanel(new RanchManagerGridBagLayout());

		// create a layout constraints for our grid bag layout
		GridBagConstraints gc = new GridBagConstraints();		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets(10,10,10,10);
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridheight = 10;
		gc.gridwidth = 1;
		
		ImageComponent logoImage = new ImageComponent(UIMainConstants.loadImage("I_LARGE_LOGO"));
		logoImage.setPreferredSize(UIHelper.getScaledDimension(258, 500));
    	logoImage.setMinimumSize(UIHelper.getScaledDimension(258, 500));
		panel.add(logoImage, gc);

		// create a header label
		JLabel header = new JLabel("Create a New Project", SwingConstants.LEFT);
		header.setFont(UIHelper.getHeaderFont());
		gc.gridx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		panel.add(header,gc);
		
		// create a label to provide some guidance to the user
		JTextArea userInfoLabel = new JTextArea("Enter your new projet's name:");
		userInfoLabel.setFont(UIHelper.getInstructionsFont());
		userInfoLabel.setForeground(Color.blue);
        userInfoLabel.setLineWrap(true);
        userInfoLabel.setWrapStyleWord(true);
        userInfoLabel.setBorder(null);
        userInfoLabel.setOpaque(false);
        userInfoLabel.setEditable(false);
        userInfoLabel.setFocusable(false);
		gc.insets = new RMInsets(10,10,2,15);
		gc.gridy = 1;
		panel.add(userInfoLabel,gc);
		
        m_newProjectName = new SelectAllTextField();
        m_newProjectName.setFont(UIHelper.getInstructionsFont());
        m_newProjectName.addKeyListener(this);
		gc.gridy = 2;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(m_newProjectName,gc);
	
		// create a label to provide some extra information to the user
		JTextArea browseLabel = new JTextArea("If you would like to store your project in a different location, use the 'Browse' button below to select a new location.");
		browseLabel.setFont(UIHelper.getInstructionsFont());
		browseLabel.setForeground(Color.blue);
        browseLabel.setLineWrap(true);
        browseLabel.setWrapStyleWord(true);
        browseLabel.setBorder(null);
        browseLabel.setOpaque(false);
        browseLabel.setEditable(false);
        browseLabel.setFocusable(false);
		gc.gridy = 3;
		panel.add(browseLabel,gc);
		
		JPanel browseButtonPanel = new JPanel(new FlowLayout());
		m_browseButton = new JButton("Browse");
		UIHelper.updateComponentButtonFontSize(m_browseButton);
		m_browseButton.addActionListener(this);
		m_browseButton.setEnabled(true);
		browseButtonPanel.add(m_browseButton);
				
		JPanel selectionPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints innerGC = new GridBagConstraints();		
		innerGC.gridx = 0;
		innerGC.gridy = 0;
		innerGC.insets = new RMInsets(0,0,0,5);
		innerGC.weightx = 0.0;
		innerGC.weighty = 1.0;
		innerGC.fill = GridBagConstraints.HORIZONTAL;
		innerGC.gridheight = 1;
		JTextArea selectionLabel = new JTextArea("Your project will be created here:");
		selectionLabel.setFont(UIHelper.getInstructionsFont());
		selectionLabel.setForeground(Color.blue);
        selectionLabel.setLineWrap(true);
        selectionLabel.setWrapStyleWord(true);
        selectionLabel.setBorder(null);
        selectionLabel.setOpaque(false);
        selectionLabel.setEditable(false);
        selectionLabel.setFocusable(false);
        selectionPanel.add(selectionLabel,innerGC);
		
        m_projectFolder = new JTextField();
        m_projectFolder.setFont(UIHelper.getInstructionsFont());
        m_projectFolder.setEditable(false);
        m_projectFolder.setFocusable(false);
        // The folder starts as the default data folder. It can only be changed through Browse,
        // because the field is not editable.
        m_projectFolder.setText(RanchManagerApplication.RM_OPEN_DATA_FOLDER);
        
		innerGC.weightx = 1.0;
		innerGC.gridy = 1;
		innerGC.insets = new RMInsets(10,0,0,0);
        selectionPanel.add(m_projectFolder,innerGC);
        
		gc.gridy = 6;
		panel.add(selectionPanel,gc);
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		
		// create an Ok button to accept the new project and close this dialog
		m_okButton = new JButton(UIMainConstants.loadString("S_OK"));
		UIHelper.updateComponentButtonFontSize(m_okButton);
		m_okButton.addActionListener(this);
		m_okButton.setEnabled(false);

		// create a Cancel button to close this dialog...
		m_cancelButton = new JButton(UIMainConstants.loadString("S_CANCEL"));
		UIHelper.updateComponentButtonFontSize(m_cancelButton);
		m_cancelButton.addActionListener(this);
		
		buttonPanel.add(m_okButton);
		buttonPanel.add(m_cancelButton);
		
		// add a filler panel above the buttonPanel to take up the extra space
		JPanel filler = new JPanel();
		gc.gridy = 7;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		panel.add(filler, gc);
		
		gc.anchor = GridBagConstraints.NORTHEAST;
		gc.gridx = 2;
		gc.gridwidth = 1;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(10, 10,2, 10);
		// Browse sits in row 4, between the explanation text in row 3 and the folder display in
		// row 6.
		gc.gridy = 4;		
		panel.add(browseButtonPanel,gc);
		
		gc.gridy = 8;
		panel.add(buttonPanel,gc);
	        
		// add the main panel to the dialog
		cp.add(panel,BorderLayout.CENTER);
		
		this.setModal(true);

		// The dialog is modal, so this call blocks until a handler disposes it. The fields must be
		// fully set up before this line.
		this.show();
	}
	
	public void actionPerformed(ActionEvent event) 
	{
		if (event.getSource() == m_okButton)
		{
			if (!m_newProjectName.getText().trim().equals(""))
			{
				String projectName = m_newProjectName.getText().trim();
				
		        //Create a pattern matcher to make sure the project name only holds letters, digits, dashes, underscores or spaces
		        Pattern p = Pattern.compile("[^a-z0-9-_ ]", Pattern.CASE_INSENSITIVE);
	            
		        //Create a matcher with an input string
	            Matcher m = p.matcher(projectName);
	            boolean result = m.find();
	            			
	            if (result)
	            {
	            	RanchManagerMessageDialog.displayMessage(this, "The Project Name is invalid...Please do not use any special characters in the file name. Only letters, digits, dashes or spaces are recommended.");
	            	return;
	            }
	            
				File projectPathFolder = new File(m_projectFolder.getText().trim());
				// mkdir creates a single folder level, and its result is ignored. The test write
				// below is what decides success.
				if (!projectPathFolder.exists())
					projectPathFolder.mkdir();
				
				// A temporary ".tst" file with the chosen name proves the folder is writable and
				// the name is legal on this file system before the path is stored.
				File testFile = new File(m_projectFolder.getText().trim() + File.separator + projectName + ".tst");						

				try
				{
					FileOutputStream os = new FileOutputStream(testFile,false);
					os.write(25);
					os.close();
					
					testFile.delete();
				}
				catch (Throwable exc)
				{
					if (testFile.exists())
						testFile.delete();
					
	            	RanchManagerMessageDialog.displayMessage(this, "The Project Name is invalid...Ranch Manager is unable to write to this location. Please ensure Ranch Manager (and the currently logged in user) has the permissions to write to your Documents folder.");
					return;
				}

				// the test write worked so remember the path for the new project
				m_selectedPath = m_projectFolder.getText() + File.separator + m_newProjectName.getText().trim() + ".rhp";
			}
			else
				return;  // a blank name leaves the dialog open
			
			// A blank name returned above, so m_selectedPath is set here. OK can still be enabled
			// while the field is blank, because its state lags one keystroke behind the text.
			File projectFile = new File(m_selectedPath);
			// The user decides on an existing file only after the test write has passed.
			if (projectFile.exists())
			{
				// 0 replaces the existing file, 1 keeps it, anything else cancels
				int replaceFileSelection = RanchManagerOverwriteDialog.displayMessage();
				if (replaceFileSelection == RanchManagerOverwriteDialog.OVERWRITE)
				{
					// close the open project and delete the file
					RanchManagerFileSystem fileSystem = RanchManagerFileSystem.getInstance();
					fileSystem.closeProject();
					projectFile.delete();					
				}
				else if (replaceFileSelection != RanchManagerOverwriteDialog.OPEN)
					return;  // skip the rest of the processing and just leave this alone
			}

			m_okButton.removeActionListener(this);
			m_cancelButton.removeActionListener(this);
			m_browseButton.removeActionListener(this);
			m_newProjectName.removeKeyListener(this);
			m_cancelled = false;
			setVisible(false);
			dispose();
		}
		else if (event.getSource() == m_browseButton) 
		{
	        JFileChooser chooser = new JFileChooser(); 
	        // Browsing always starts at the file system root, not at the current folder.
	        chooser.setCurrentDirectory(new java.io.File("/"));
	        chooser.setDialogTitle("Select Ranch Manager Project Folder");
	        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

	        // disable the "All files" option.
	        chooser.setAcceptAllFileFilterUsed(false);
            
	        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) 
	        	m_projectFolder.setText("" + chooser.getSelectedFile());
		}
		else
		{
			// close the dialog if the cancel button is pressed
			m_okButton.removeActionListener(this);
			m_cancelButton.removeActionListener(this);
			m_browseButton.removeActionListener(this);
			m_newProjectName.removeKeyListener(this);
			m_cancelled = true;
			// The path is cleared so that a cancelled dialog never reports a path.
			m_selectedPath = "";
			setVisible(false);
			dispose();
		}
	}

	/**
	 * keyReleased sees the field after the typed character is inserted, so the OK state follows
	 * the text.
	 */
	public void keyReleased(KeyEvent e)
	{
		if (m_newProjectName.getText().trim().equals(""))
			m_okButton.setEnabled(false);
		else
		{
			m_okButton.setEnabled(true);
		}
	}

	public void keyPressed(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// GETTERS
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean isCancelled()
	{
		return m_cancelled;
	}
	
	public String getSelectedPath()
	{
		return m_selectedPath ;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Member variables
	/////////////////////////////////////////////////////////////////////////////////////////////////////////

	// dialog field values
	boolean m_cancelled = false;
	
	// member variables to manage our controls
	JButton m_browseButton = null;
	JButton m_okButton = null;
	JButton m_cancelButton = null;
	SelectAllTextField m_newProjectName = null;
	JTextField m_projectFolder = null;
	String m_selectedPath;
}
