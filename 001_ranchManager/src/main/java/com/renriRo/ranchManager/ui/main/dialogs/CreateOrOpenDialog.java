/*
 * Shows a modal, undecorated window where the user either types a name for a new project or picks
 * an existing .rhp project, from the data folder list or through a file browser, and records the
 * chosen path. The constructor builds the layout, fills the list from the data folder and calls
 * show(), which blocks until one of the close paths in actionPerformed hides the dialog; callers
 * then read isCancelled and getSelectedPath. valueChanged and keyReleased keep the list selection
 * and the name field from both being in use, and they decide whether OK is enabled. Each close
 * path unregisters the dialog's listeners before disposing.
 */
package com.renriRo.ranchManager.ui.main.dialogs;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CreateOrOpenDialog extends JDialog implements ActionListener, ListSelectionListener, KeyListener
{
	public CreateOrOpenDialog()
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
		// The logo sits in column 0 and spans ten rows, so the other controls go in columns 1 and
		// 2 beside it; the rows in use are 0, 1 and 3 to 8.
		gc.gridheight = 10;
		gc.gridwidth = 1;
		
		ImageComponent logoImage = new ImageComponent(UIMainConstants.loadImage("I_LARGE_LOGO"));
		logoImage.setPreferredSize(UIHelper.getScaledDimension(258, 500));
    	logoImage.setMinimumSize(UIHelper.getScaledDimension(258, 500));
		panel.add(logoImage, gc);

		// create a header label
		JLabel header = new JLabel("Create or Open a Project", SwingConstants.LEFT);
		header.setFont(UIHelper.getHeaderFont());
		gc.gridx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		panel.add(header,gc);
		
		// create a label to provide some guidance to the user
		JTextArea userInfoLabel = new JTextArea("...Or, you can Open and existing project by selecting from the list below:");
		userInfoLabel.setFont(UIHelper.getInstructionsFont());
		userInfoLabel.setForeground(Color.blue);
        userInfoLabel.setLineWrap(true);
        userInfoLabel.setWrapStyleWord(true);
        userInfoLabel.setBorder(null);
        userInfoLabel.setOpaque(false);
        userInfoLabel.setEditable(false);
        userInfoLabel.setFocusable(false);
		// These insets, gridx 1 and the two-column width carry over to the list, the browse text
		// and the name panel added later, because gc is reused without being reset.
		gc.insets = new RMInsets(10,10,2,15);
		gc.gridy = 3;
		panel.add(userInfoLabel, gc);
		
		// create a list to display all ranch manager data project files in the ranch manager folder in the users data folder

		// use our static information to find the correct location on this system
		File dataDirectory = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER);
		String[] files = dataDirectory.list();
		// list() returns null when the folder does not exist or cannot be read, so an empty array
		// leaves the list empty instead of failing.
		if (files == null)
			files = new String[0];
		Vector<String> fileList = new Vector<String>();
		for (int idx = 0; idx < files.length; ++idx)
		{
			// check if this is one of our ranch manager files
			int index = files[idx].lastIndexOf(".rhp");
			// Requiring an index above 0 skips a name that starts with ".rhp", which would give an
			// empty entry; "herd.rhp" has index 4 and is listed as "herd".
			if (index > 0)
			{
				String fileName = "";
				fileName = files[idx].substring(0, index);
				fileList.add(fileName);
			}
		}
		
		m_projectList = new JList<String>(fileList);
		m_projectList.addListSelectionListener(this);
		UIHelper.updateComponentValueFontSize(m_projectList);
		
		gc.gridy = 4;
		// Against the filler's 0.25, the list's weight of 1.5 gives it six sevenths of any spare
		// height (1.5 of 1.75), and the filler takes the rest.
		gc.weighty = 1.5;
		gc.fill = GridBagConstraints.BOTH;
		panel.add(m_projectList, gc);
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;

		JTextArea browseLabel = new JTextArea("If the project you would like to open is not listed, use the 'Browse' button to open one from anaother location.");
		browseLabel.setFont(UIHelper.getInstructionsFont());
		browseLabel.setForeground(Color.blue);
        browseLabel.setLineWrap(true);
        browseLabel.setWrapStyleWord(true);
        browseLabel.setBorder(null);
        browseLabel.setOpaque(false);
        browseLabel.setEditable(false);
        browseLabel.setFocusable(false);
		gc.gridy = 5;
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
		innerGC.insets = new RMInsets(0,0,0,0);
		innerGC.weightx = 0.0;
		innerGC.weighty = 0.0;
		innerGC.fill = GridBagConstraints.HORIZONTAL;
		innerGC.gridheight = 1;
		innerGC.gridwidth = 1;
		JTextArea selectionLabel = new JTextArea("Enter a new Project Name to create a new Project:");
		selectionLabel.setFont(UIHelper.getInstructionsFont());
		selectionLabel.setForeground(Color.blue);
        selectionLabel.setLineWrap(true);
        selectionLabel.setWrapStyleWord(true);
        selectionLabel.setBorder(null);
        selectionLabel.setOpaque(false);
        selectionLabel.setEditable(false);
        selectionLabel.setFocusable(false);
        selectionPanel.add(selectionLabel,innerGC);
		
        m_newProjectName = new SelectAllTextField();
        m_newProjectName.setFont(UIHelper.getInstructionsFont());
        m_newProjectName.addKeyListener(this);
		innerGC.weightx = 1.0;
		innerGC.gridx = 0;
		innerGC.gridy = 1;
		innerGC.insets = new RMInsets(10,0,0,0);
        selectionPanel.add(m_newProjectName,innerGC);
        
		// The name panel goes in row 1, above the instructions in row 3, so the create option
		// comes first on screen even though it is built here.
		gc.gridy = 1;
		panel.add(selectionPanel,gc);
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		
		// create an Ok button to accept the selection and close this dialog
		m_okButton = new JButton(UIMainConstants.loadString("S_OK"));
		UIHelper.updateComponentButtonFontSize(m_okButton);
		m_okButton.addActionListener(this);
		// OK starts disabled and is enabled only by valueChanged or keyReleased, once a project is
		// selected or a name is typed.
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
		gc.weighty = 0.25;
		gc.fill = GridBagConstraints.BOTH;
		panel.add(filler, gc);
		
		// From here on the constraints place the browse panel and the OK/Cancel panel in column 2
		// only, pinned to the top right of their cells at their preferred size.
		gc.anchor = GridBagConstraints.NORTHEAST;
		gc.gridx = 2;
		gc.gridwidth = 1;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(10, 10,2, 10);
		gc.gridy = 6;		
		panel.add(browseButtonPanel,gc);
		
		gc.gridy = 8;
		panel.add(buttonPanel,gc);
	        
		// add the main panel to the dialog
		cp.add(panel,BorderLayout.CENTER);
		
		// Modality is set before show() so that show() blocks the constructor until a close path
		// hides the dialog.
		this.setModal(true);

		this.show();
	}
	
	public void actionPerformed(ActionEvent event) 
	{
		if (event.getSource() == m_okButton)
		{
			// A blank name means the user picked from the list, so the path stored by valueChanged
			// is used as it is and only the close steps below run.
			if (!m_newProjectName.getText().trim().equals(""))
			{
				String projectName = m_newProjectName.getText().trim();
				
		        //Create a pattern matcher to make sure the project name only holds letters, digits, dashes, underscores or spaces
		        Pattern p = Pattern.compile("[^a-z0-9-_ ]", Pattern.CASE_INSENSITIVE);
		        
		        //Create a matcher with an input string
	            Matcher m = p.matcher(projectName);
	            // find() reports any single disallowed character anywhere in the name; for example
	            // "North Pasture 2" passes, while "North/Pasture" fails at the slash and the
	            // dialog stays open.
	            boolean result = m.find();
	            			
	            if (result)
	            {
	            	RanchManagerMessageDialog.displayMessage(this, "The Project Name is invalid...Please do not use any special characters in the file name. Only letters, digits, dashes or spaces are recommended.");
	            	return;
	            }
	            
				File projectPathFolder = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER);

				// mkdir creates only the last folder level; if it cannot, the test write below
				// fails and reports the problem instead.
				if (!projectPathFolder.exists())
					projectPathFolder.mkdir();
				
				// Writing and deleting a throwaway .tst file with the project's name checks that
				// the folder is writable and that the file system accepts the name, without
				// creating the .rhp file itself.
				File testFile = new File(RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + projectName + ".tst");						

				try
				{
					FileOutputStream os = new FileOutputStream(testFile,false);
					os.write(25);
					os.close();
					
					testFile.delete();
				}
				catch (Throwable exc)
				{
					// On any failure the test file is removed if it was created, the message is
					// shown, and the dialog stays open for another try.
					if (testFile.exists())
						testFile.delete();
					
	            	RanchManagerMessageDialog.displayMessage(this, "The Project Name is invalid...Ranch Manager is unable to write to this location. Please ensure Ranch Manager (and the currently logged in user) has the permissions to write to your Documents folder.");
					return;
				}

				// the test write worked so remember the path for the new project
				m_selectedPath = RanchManagerApplication.RM_OPEN_DATA_FOLDER + File.separator + m_newProjectName.getText().trim() + ".rhp";
			}
			
			// Listeners are removed before dispose so no further events from these controls reach
			// this dialog after it has closed.
			m_okButton.removeActionListener(this);
			m_cancelButton.removeActionListener(this);
			m_browseButton.removeActionListener(this);
			m_newProjectName.removeKeyListener(this);
			m_projectList.removeListSelectionListener(this);
			m_cancelled = false;
			// Hiding the dialog ends the modal wait, letting the constructor return to the caller,
			// which then reads the getters.
			setVisible(false);
			dispose();
		}
		else if (event.getSource() == m_browseButton) 
		{
			FileDialog fc = new FileDialog(this);
			fc.setDirectory(RanchManagerApplication.RM_OPEN_DATA_FOLDER);
			fc.setFile("*.rhp");
			fc.setFilenameFilter(new OpenFileFilter("rhp", "Ranch Manager Project"));
			fc.setVisible(true);
		
			// getFile() is null when the file dialog is cancelled, which leaves this dialog open
			// with its previous choice.
			if(fc.getFile() == null) return;		
			String path = fc.getDirectory()+fc.getFile();
			int pathLength = path.length();

	       	// The check is case-sensitive, so "X.RHP" is rejected. m_selectedPath is only
	       	// updated when the file is accepted.
	       	if (pathLength > 4 && path.endsWith(".rhp"))
			{
				m_selectedPath = path;
				m_okButton.removeActionListener(this);
				m_cancelButton.removeActionListener(this);
				m_browseButton.removeActionListener(this);
				m_newProjectName.removeKeyListener(this);
				m_projectList.removeListSelectionListener(this);
				m_cancelled = false;
				setVisible(false);
				dispose();
				return;
			}
        	// After the message the dialog stays open, so the user can browse again, pick from the
        	// list or type a name.
        	RanchManagerMessageDialog.displayMessage(this, "The file you selected is not a valid Ranch Manager Project. You must select a file of type \"rhp\".");
		}
		else
		{
			// close the dialog if the cancel button is pressed
			m_okButton.removeActionListener(this);
			m_cancelButton.removeActionListener(this);
			m_browseButton.removeActionListener(this);
			m_newProjectName.removeKeyListener(this);
			m_projectList.removeListSelectionListener(this);
			// Only the Cancel button reaches this branch, because it is the only other control
			// with this action listener; an empty path tells the caller that no project was
			// chosen.
			m_cancelled = true;
			m_selectedPath = "";
			setVisible(false);
			dispose();
		}
	}
	
	public void valueChanged(ListSelectionEvent e) 
	{
		// handle project list clicks here
		if (((JList)e.getSource()).getSelectedIndex() >= 0)
		{
			// The index guard above skips the event that fires with no selection, for instance
			// when keyReleased clears it, when getSelectedValue would return null.
			String projectName = m_projectList.getSelectedValue();
			m_selectedPath = RanchManagerApplication.RM_OPEN_DATA_FOLDER + "/" + projectName + ".rhp";
			// Clearing the name makes the list choice the one OK uses; setText fires no key event,
			// so OK is enabled directly below.
			m_newProjectName.setText("");
			m_okButton.setEnabled(true);
		}
	}

	/**
	 * keyTyped runs before the typed character is added to the field, so the check is done in
	 * keyReleased, after the field text has changed. A key that leaves the field blank, such as an
	 * arrow key, keeps OK enabled for a selected list project.
	 */
	public void keyTyped(KeyEvent e) {}

	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e)
	{
		// Typing a name clears any list selection so the name takes effect at OK; emptying the
		// name enables OK only if a list item is still selected.
		if (m_newProjectName.getText().trim().equals(""))
			m_okButton.setEnabled(!m_projectList.isSelectionEmpty());
		else
		{
			// clearSelection fires valueChanged with no selection, which its guard ignores; the
			// old list path is replaced when OK builds the new project path.
			m_projectList.clearSelection();
			m_okButton.setEnabled(true);
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// GETTERS
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean isCancelled()
	{
		// Read after the constructor returns; true only when Cancel closed the dialog.
		return m_cancelled;
	}
	
	public String getSelectedPath()
	{
		// Full .rhp path of the new or chosen project, or an empty string after Cancel.
		return m_selectedPath ;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Member variables
	/////////////////////////////////////////////////////////////////////////////////////////////////////////

	// dialog field values
	boolean m_cancelled = false;
	
	// member variables to manage our controls
	JList<String> m_projectList = null;
	JButton m_browseButton = null;
	JButton m_okButton = null;
	JButton m_cancelButton = null;
	SelectAllTextField m_newProjectName = null;
	/**
	 * Written by valueChanged, the OK name check, the browse branch and Cancel; null until one of
	 * them runs.
	 */
	String m_selectedPath;
}
