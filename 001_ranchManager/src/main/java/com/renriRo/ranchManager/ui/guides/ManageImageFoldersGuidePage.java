package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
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
 * Guide page for editing the list of image folders; the list shown is a copy, and getImageFolders
 * returns it with any additions and removals.
 */
public class ManageImageFoldersGuidePage extends GuidePage implements ListSelectionListener
{
	Vector<String> m_imageFolders = null;

	public ManageImageFoldersGuidePage(GuideBook guideBook, Vector<String> imageFolders)
	{
		super(guideBook, UIMainConstants.loadString("S_ABOUT_IMAGE_FOLDERS"), 
				UIMainConstants.loadString("S_ABOUT_IMAGE_FOLDERS_DESC"));
		
		// We'll make a copy to make sure we're not editing the original, just in case. 
		m_imageFolders = new Vector<String>(5, 3);
		
		// The copy means the caller's vector is left unchanged until getImageFolders is called; a
		// null argument would throw here.
		m_imageFolders.addAll(imageFolders);

		initializeLayout();
	}

	protected void initializeLayout()
	{
		m_contentPanel.setLayout(new RanchManagerGridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		
		// create the list of image folders
		m_folderList = new JList<String>(m_imageFolders); 
		
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridheight = 1;
		gc.insets = new RMInsets(5, 5, 5, 5);

		m_foldersScrollPane = new JScrollPane(m_folderList);

		m_contentPanel.add(m_foldersScrollPane, gc);
		
		// header row above the list holding the New and Delete buttons
		gc.gridy = 0;
		gc.weighty = 0.0; 
		JPanel headerPanel = new JPanel();
		m_contentPanel.add(headerPanel, gc);
		// This FlowLayout is replaced on the next line by the grid bag layout.
		headerPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		
		headerPanel.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0; 
		gc.fill = GridBagConstraints.HORIZONTAL; 

		// filler panel pushing the buttons to the right
		gc.gridx = 0;
		gc.insets = new RMInsets(2, 2, 2, 2);
		headerPanel.add(new JPanel(), gc);
		
		gc.gridx = 1;
		gc.weightx = 0.0; 

		gc.fill = GridBagConstraints.NONE; 
		m_newButton = new RolloverToolBarButton(new NewAction()); 
		headerPanel.add(m_newButton, gc);
		// Adding a folder is possible even when the list is empty.
		m_newButton.setEnabled(true); // always available
		
		gc.gridx = 2; 
		m_deleteButton = new RolloverToolBarButton(new DeleteAction()); 
		headerPanel.add(m_deleteButton, gc);
		// With no selection yet, there is nothing to delete.
		m_deleteButton.setEnabled(false); // enabled once something is selected
		
		m_folderList.addListSelectionListener(this);
	}

	/**
	 * This page is always considered complete.
	 */
	public boolean isComplete(MessageHolder messageHolder)
	{
		return true;
	}

	/**
	 * NO-OP
	 */
	public void pageSelected()
	{
		return;
	}

	/**
	 * This page must be visited.
	 */
	public boolean pageMustBeVisited()
	{
		return true;
	}

	public boolean wasPageVisited()
	{
		// The page counts as visited without any check, so the guide never holds the user on it.
		return true; 
	}
	
	public Vector<String> getImageFolders() 
	{
		// An empty list is never returned; a relative default folder is added, which also changes
		// this page's own list.
		if (m_imageFolders.size() == 0)
		{
			// just put the default image path into the Vector so that there is at least something. 
			if (RanchManagerApplication.isWindows() == true)
			{
				m_imageFolders.addElement(".\\data\\images");
			}
			else
			{
				m_imageFolders.addElement("./data/images");
			}
		}
		return m_imageFolders;
	}

	// ListSelectionListener methods
	/**
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		if (e.getSource() == m_folderList)
		{
			// if there is a selection, and the count is less than the list size, then we can delete
			// otherwise, don't delete
			if (m_folderList.getSelectedIndices().length > 0 
					&& m_folderList.getSelectedIndices().length != m_folderList.getModel().getSize())
			{
				m_deleteButton.setEnabled(true);
			}
			else
			{
				m_deleteButton.setEnabled(false);
			}
		}
	}

	public class NewAction extends AbstractAction
	{
		public NewAction()
		{
			super("", UIMainConstants.loadImage("I_NEW"));
		}

		public void actionPerformed(ActionEvent event)
		{
			JFileChooser chooser = new JFileChooser();
			chooser.setCurrentDirectory(new File("."));
			chooser.setDialogTitle(UIMainConstants.loadString("S_SELECT_IMAGE_FOLDER"));
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setAcceptAllFileFilterUsed(false);

			if (chooser.showOpenDialog(m_guideBook) == JFileChooser.APPROVE_OPTION)
			{
				// Add this new image folder to the list model... or it's already there. 
				// we're not going to tell the user that it's already there, just take no action. 
				String path = chooser.getSelectedFile().getAbsolutePath();  
				// Duplicates are dropped silently, compared by exact absolute path string, so the
				// same folder written two ways can still be added twice.
				if (m_imageFolders.contains(path) == true)
				{
					return; 
				}
				else
				{
					m_imageFolders.addElement(path);
				}
				
				/*
				 * Replace the list and its scroll pane with new ones built from the
				 * updated folders, then re-layout the page.
				 */
				m_folderList.clearSelection();
				// The listener is removed before the old list is discarded so that it no longer
				// refers to this page; the new list gets its own listener below.
				m_folderList.removeListSelectionListener(ManageImageFoldersGuidePage.this);
				
				m_contentPanel.remove(m_foldersScrollPane);
				
				GridBagConstraints gc = new GridBagConstraints();
				
				gc.gridx = 0;
				gc.gridy = 1;
				gc.weightx = 1.0;
				gc.weighty = 1.0;
				gc.fill = GridBagConstraints.BOTH;
				gc.gridheight = 1;
				gc.insets = new RMInsets(5, 5, 5, 5);

				// JList copies the vector into its model when built, so it has to be rebuilt after
				// each change to m_imageFolders to show it.
				m_folderList = new JList<String>(m_imageFolders); 
				m_foldersScrollPane = new JScrollPane(m_folderList);
				
				m_contentPanel.add(m_foldersScrollPane, gc);
				
				m_folderList.addListSelectionListener(ManageImageFoldersGuidePage.this);
				
				// The component tree changed, so layout must be recomputed and the page redrawn.
				invalidate();
				validate();
				repaint();
			}
		}
	}
	
	public class DeleteAction extends AbstractAction
	{
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE"));
		}

		public void actionPerformed(ActionEvent event)
		{
			// get all of the selected objects
			int[] indices = m_folderList.getSelectedIndices();
			if (indices.length > 0)
			{
				// Get all of the names of the selected objects to be deleted, they will be removed 
				// from the list when we delete... Save off the names so that we can make sure we
				// delete the right objects
				Vector removeObjects = new Vector(indices.length);
				// Selected rows are collected by value, from last index to first, before any
				// removal, because removing by index would shift the later positions.
				for (int i = (indices.length - 1); i >= 0; i--)
				{
					Object selectedObject = m_imageFolders.get(indices[i]);
					
					// add the object to the list of objects to be deleted
					removeObjects.add(selectedObject);
				}
				
				// Now do the removal from the list by iterating through the vector of items
				for (int i = 0; i < removeObjects.size(); i++)
				{
					// Removal by value takes only the first equal entry, so a duplicated path
					// loses one copy per selected row.
					m_imageFolders.remove(removeObjects.get(i));
				}

				/*
				 * Replace the list and its scroll pane with new ones built from the
				 * remaining folders, then re-layout the page, as in the "New" handler.
				 */
				m_folderList.clearSelection();
				m_folderList.removeListSelectionListener(ManageImageFoldersGuidePage.this);
				
				m_contentPanel.remove(m_foldersScrollPane);
				
				GridBagConstraints gc = new GridBagConstraints();
				
				gc.gridx = 0;
				gc.gridy = 1;
				gc.weightx = 1.0;
				gc.weighty = 1.0;
				gc.fill = GridBagConstraints.BOTH;
				gc.gridheight = 1;
				gc.insets = new RMInsets(5, 5, 5, 5);

				// The selection is gone in the new list, and the Delete button stays in the state
				// it had when the new list was built.
				m_folderList = new JList<String>(m_imageFolders); 
				m_foldersScrollPane = new JScrollPane(m_folderList);
				
				m_contentPanel.add(m_foldersScrollPane, gc);
				
				m_folderList.addListSelectionListener(ManageImageFoldersGuidePage.this);
				
				invalidate();
				validate();
				repaint();
			}
		}
	}


	/**
	 * NO-OP
	 */
	public void keyTyped(KeyEvent keyEvent)
	{
	}

	JList m_folderList = null; 
	SelectAllTextField m_columnNameValue = null;
	RolloverToolBarButton m_newButton = null;
	RolloverToolBarButton m_deleteButton = null;
	JScrollPane m_foldersScrollPane = null; 
}
