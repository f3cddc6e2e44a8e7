/*
 * A guide page that shows an editable list of image-folder paths, with toolbar buttons to add and
 * delete entries. The constructor copies the caller's folders into m_imageFolders and then builds
 * a header row of buttons above a scrolling list. Adding picks a directory through a chooser and
 * skips paths already listed, while deleting removes the selected entries. After either change the
 * list and its scroll pane are rebuilt from the vector and the page is registered again as the
 * selection listener, which drives the Delete button's state. getImageFolders returns that same
 * vector and adds a platform default path when it is empty.
 */
package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This page class allows the user to
 * add/remove configuration info
 * for Image folders.
 *
 */
public class ManageImageFoldersGuidePage extends GuidePage 
	implements ListSelectionListener
{
	/**
	 * Constructor
	 * @param guideBook guide book reference
	 * @param imageFolders vector of selected image folders
	 */
	public ManageImageFoldersGuidePage(GuideBook guideBook,
		Vector<String> imageFolders)
	{
		super(guideBook,
				UIMainConstants.loadString("S_ABOUT_IMAGE_FOLDERS"),
				UIMainConstants.loadString("S_ABOUT_IMAGE_FOLDERS_DESC"));
		// The caller's vector is copied, so adds and deletes on this page change only
		// m_imageFolders; it starts with capacity 5 and grows by 3.
		m_imageFolders = new Vector<String>(5,3);
		m_imageFolders.addAll(imageFolders);
		initializeLayout();
	}
	
	/**
	 * initialize the layout of this page 
	 */
	protected void initializeLayout()
	{
		m_contentPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();

    // A JList built on a Vector is not told about later changes to it, which is why both actions
    // replace the list rather than update it.
    m_folderList = new JList<String>(m_imageFolders);
		gc.gridx=0;
		gc.gridy=1;
		gc.weightx=1;
		gc.weighty=1;
		gc.fill=GridBagConstraints.BOTH;
		gc.gridheight=1;
		gc.insets = new Insets(5, 5, 5, 5);
		m_foldersScrollPane = new JScrollPane(m_folderList);
		m_contentPanel.add(m_foldersScrollPane, gc);
		
		// gc is reused, so gridx 0, weightx 1, fill BOTH and the 5-pixel insets carry over;
		// weighty 0 keeps the header row at its preferred height and gives all spare height to the
		// list in row 1.
		gc.gridy=0;
		gc.weighty=0;
		JPanel headerPanel = new JPanel();    
    m_contentPanel.add(headerPanel, gc);
    headerPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    headerPanel.setLayout(new RanchManagerGridBagLayout());
    
    gc = new GridBagConstraints();
    gc.gridx=0;
    gc.gridy=0;
    gc.weightx=1;
    gc.fill=GridBagConstraints.HORIZONTAL;
    gc.gridx=0;
    gc.insets = new Insets(2, 2, 2, 2);
    // This empty panel takes all spare width (weightx 1), so the buttons in columns 1 and 2 sit at
    // the right edge.
    headerPanel.add(new JPanel(), gc);
    
    gc.gridx=1;
    gc.weightx=0;
    gc.fill=GridBagConstraints.NONE;
    m_newButton = new RolloverToolBarButton(new NewAction());
    headerPanel.add(m_newButton, gc);
    m_newButton.setEnabled(true);
    
    gc.gridx=2;
    m_deleteButton = new RolloverToolBarButton(new DeleteAction());
    headerPanel.add(m_deleteButton, gc);
    // Delete starts disabled because nothing is selected yet.
    m_deleteButton.setEnabled(false);
    
    m_folderList.addListSelectionListener(this);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.guides.GuidePage#isComplete(MessageHolder)
	 */
	public boolean isComplete(MessageHolder messageHolder)
	{
		// This page does no validation, so it never blocks moving on.
		return true;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.guides.GuidePage#pageSelected()
	 */
	public void pageSelected()
	{		
	}

	/**
	 * @see com.renriRo.ranchManager.ui.guides.GuidePage#pageMustBeVisited()
	 */
	public boolean pageMustBeVisited()
	{		
		return true;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.guides.GuidePage#wasPageVisited()
	 */
	public boolean wasPageVisited()
	{
		return true;
	}
	
	/**
	 * Retrieve the image folders currently selected/configured
	 * @return vector of folder names
	 */
	public Vector<String> getImageFolders()
	{
		// This fills the stored vector itself, so the default stays in the list and a second call
		// returns it unchanged; on Windows an empty list becomes the single entry .\data\images.
		if(m_imageFolders.size()==0)
		{
		  if(RanchManagerApplication.isWindows())
			  m_imageFolders.addElement(".\\data\\images");
		  else
			  m_imageFolders.addElement("./data/images");
		}
		return m_imageFolders;
	}
	
	/**
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		if(e.getSource()==m_folderList)
		{
			// Delete is enabled only when at least one entry is selected but not all of them; with
			// 3 folders and all 3 selected it stays disabled, and a list with a single folder can
			// never have it deleted.
			if(m_folderList.getSelectedIndices().length > 0 && 
			   m_folderList.getSelectedIndices().length!=m_folderList.getModel().getSize())
			  m_deleteButton.setEnabled(true);
			else
			  m_deleteButton.setEnabled(false);
		}
	}
	
	/**
	 * Key typed handler; does nothing
	 */
	public void keyTyped(KeyEvent e)
	{
	}
	
	/**
	 * Action for adding a new image folder
	 *
	 */
	public class NewAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public NewAction()
		{
			super("",
					UIMainConstants.loadImage("I_NEW"));
		}
		
		/**
		 * Handle state on action being performed
		 */
		public void actionPerformed(ActionEvent e)
		{
			JFileChooser chooser = new JFileChooser(); 
			// The chooser opens in the process's working directory and, with the next settings,
			// offers only directories.
			chooser.setCurrentDirectory(new File("."));
		  chooser.setDialogTitle(UIMainConstants.loadString("S_SELECT_IMAGE_FOLDER"));
		  chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		  
		  chooser.setAcceptAllFileFilterUsed(false);
		  if (chooser.showOpenDialog(m_guideBook) == JFileChooser.APPROVE_OPTION)
		  {
		  	// if already there then we ignore
		  	String path = chooser.getSelectedFile().getAbsolutePath();
		  	// The check uses String equality on the absolute path, so only an identical spelling
		  	// counts as a duplicate.
		  	if(m_imageFolders.contains(path))
		  		return;
		    m_imageFolders.addElement(path);
		    // Clearing the selection while the listener is still attached fires valueChanged,
		    // which disables Delete before the old list is discarded.
		    m_folderList.clearSelection();
		    m_folderList.removeListSelectionListener(ManageImageFoldersGuidePage.this);
		    m_contentPanel.remove(m_foldersScrollPane);

		    GridBagConstraints gc = new GridBagConstraints();
		    gc.gridx=0;
				gc.gridy=1;
				gc.weightx=1;
				gc.weighty=1;
				gc.fill=GridBagConstraints.BOTH;
				gc.gridheight=1;
				gc.insets = new Insets(5, 5, 5, 5);

		    // The new list reads the updated vector, including the path just added, and goes back
		    // into row 1 with the same constraints as in initializeLayout.
		    m_folderList = new JList<String>(m_imageFolders);
		    m_foldersScrollPane = new JScrollPane(m_folderList);
		    m_contentPanel.add(m_foldersScrollPane, gc);
		    m_folderList.addListSelectionListener(ManageImageFoldersGuidePage.this);
		    
		    // Revalidating lays out the replaced scroll pane, and repaint makes the change visible
		    // at once.
		    ManageImageFoldersGuidePage.this.invalidate();
		    ManageImageFoldersGuidePage.this.validate();
		    ManageImageFoldersGuidePage.this.repaint();
		  }
			
		}
	}
	
	/**
	 * Action for deleting selected image folders
	 *
	 */
	public class DeleteAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public DeleteAction()
		{
			super("",
					UIMainConstants.loadImage("I_DELETE"));
		}
		
		/**
		 * Handle state on action being performed
		 */
		public void actionPerformed(ActionEvent e)
		{
			int[] selectedIndices = m_folderList.getSelectedIndices();
			if (selectedIndices.length>0)
	    {
				Vector<String> removeObjects = new Vector<String>(selectedIndices.length);
				// Values are gathered first and removed by value afterwards, so removals cannot
				// shift the indices still to be read; for [A, B, C] with rows 0 and 2 selected,
				// removeObjects is [C, A] and the vector becomes [B].
				for (int idx=selectedIndices.length-1; idx>=0; idx--)
				{
		      Object selectedValue = m_imageFolders.get(selectedIndices[idx]);
		      removeObjects.add((String)selectedValue);
				}
				for (int idx=0; idx<removeObjects.size(); idx++)
					m_imageFolders.remove((String)removeObjects.get(idx));

				// As in NewAction, clearing first disables Delete, then the list is rebuilt on the
				// trimmed vector.
				m_folderList.clearSelection();
		    m_folderList.removeListSelectionListener(ManageImageFoldersGuidePage.this);
		    m_contentPanel.remove(m_foldersScrollPane);

		    GridBagConstraints gc = new GridBagConstraints();
		    gc.gridx=0;
				gc.gridy=1;
				gc.weightx=1;
				gc.weighty=1;
				gc.fill=GridBagConstraints.BOTH;
				gc.gridheight=1;
				gc.insets = new Insets(5, 5, 5, 5);

		    m_folderList = new JList<String>(m_imageFolders);
		    m_foldersScrollPane = new JScrollPane(m_folderList);
		    m_contentPanel.add(m_foldersScrollPane, gc);
		    m_folderList.addListSelectionListener(ManageImageFoldersGuidePage.this);
		    ManageImageFoldersGuidePage.this.invalidate();
		    ManageImageFoldersGuidePage.this.validate();
		    ManageImageFoldersGuidePage.this.repaint();
	    }			
		}
	}
	
	/**
	 * vector of image folder names
	 */
	Vector<String> m_imageFolders = null;
	
	/**
	 * list of image folder names
	 */
	JList<String> m_folderList = null;
	
	/**
	 * Text field for specifying the column name
	 */
	SelectAllTextField m_columnNameValue = null;
	
	/**
	 * button for creating a new image folder
	 */
	RolloverToolBarButton m_newButton = null;
	
	/**
	 * button for deleting an image folder
	 */
	RolloverToolBarButton m_deleteButton = null;
	
	/**
	 * scroll pane for the image folder names
	 */
	JScrollPane m_foldersScrollPane = null;	
}
