/*
 * Shows one of an animal's image files at a time inside a titled panel, with arrows to step
 * through the list, a checkbox that marks the shown image as primary, and buttons to add or delete
 * files. setEntity loads the file list and primary index from a CamelidAnimal. The actions then
 * edit m_imageFiles, m_viewingIndex and m_imageIndex, and resetImage redraws the picture and
 * button states from those three fields. Each edit calls fireEditorChangedEvent, which tells
 * registered listeners and copies the new state into every other live ImagePanel through the
 * static m_linkedEditors list. saveEntity writes the list and primary index back to the entity.
 */
package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.dialogs.OpenFileFilter;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ImagePanel extends TitleBorderPanel implements ActionListener
{
	public ImagePanel()
	{
		super(UIConstants.loadString("S_IMAGE_TITLE")); //$NON-NLS-1$
		setLayout(new BorderLayout());
		// This first component has no image; resetImage replaces it once an entity is loaded.
		m_imageComponent = new ImageComponent(null, false, true);
		add(m_imageComponent, BorderLayout.CENTER);
		
		JPanel toolBarPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// An empty filler cell with weight 1 takes the spare width, pushing the checkbox and
		// buttons to the right edge.
		toolBarPanel.add(new JPanel(), gc);
		
		gc.gridx = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(5, 2, 5, 5);
		// setSelected calls made in code fire no action events, so actionPerformed below only runs
		// on a user click.
		m_primaryValue = new JCheckBox("Primary Image"); //$NON-NLS-1$
		m_primaryValue.setEnabled(false);
		m_primaryValue.setSelected(true);
		m_primaryValue.addActionListener(this);
		toolBarPanel.add(m_primaryValue);
		
		// Both arrows start disabled; resetImage enables them from the viewing index.
		m_prevAction = new ViewPrevAction();
		m_prevAction.setEnabled(false);
		toolBarPanel.add(new RolloverToolBarButton(m_prevAction));
		m_nextAction = new ViewNextAction();
		m_nextAction.setEnabled(false);
		toolBarPanel.add(new RolloverToolBarButton(m_nextAction));
		toolBarPanel.add(new RolloverToolBarButton(new DeleteAction()));
		gc.gridx = 2;
		gc.insets = new RMInsets(5, 0, 5, 5);
		toolBarPanel.add(new RolloverToolBarButton(new OpenAction()));
		add(toolBarPanel, BorderLayout.NORTH);
		
		// The list is static, so a panel stays in it and gets updateData() calls until cleanUI()
		// removes it.
		m_linkedEditors.add(this);		
	}
	
	/**
	 * Rebuilds the image view for m_viewingIndex and recomputes the checkbox and arrow states. It
	 * fires no change events, so updateData can call it without notifying other panels back.
	 */
	public void resetImage()
	{
		try {
			if (m_imageFiles.length != 0)
			{
				// m_viewingIndex must lie inside m_imageFiles here; an index outside the list
				// throws, and the catch below reports it.
				m_imagePath = RanchCalculator.getFullImagePath(m_imageFiles[m_viewingIndex]);
				m_primaryValue.setEnabled(true);
			}
			else
			{
				m_primaryValue.setSelected(true);
				m_primaryValue.setEnabled(false);
				m_imagePath = ""; //$NON-NLS-1$
			}
			
			// The component is replaced rather than updated, so invalidate and validate lay out
			// the new one and repaint shows it.
			remove(m_imageComponent);
			m_imageComponent = new ImageComponent(UIConstants.loadImageFromFile(m_imagePath), true, true);
			add(m_imageComponent, BorderLayout.CENTER);
			invalidate();
			validate();
			repaint();
			// This is the default for a non-primary image. The check further down sets the box
			// back to selected and disabled when the primary image is shown, so the primary can
			// only change by choosing another image.
			m_primaryValue.setSelected(false);
			m_primaryValue.setEnabled(true);
			
			// Example: with three files, viewing index 2 disables next and enables previous; with
			// one file at index 0, both arrows stay disabled.
			if (m_viewingIndex + 1 >= m_imageFiles.length)
			{
				m_nextAction.setEnabled(false);
			}
			if (m_viewingIndex > 0)
			{
				m_prevAction.setEnabled(true);
			}
			if (m_viewingIndex == 0)
			{
				m_prevAction.setEnabled(false);
			}
			if (m_viewingIndex + 1 < m_imageFiles.length)
			{
				m_nextAction.setEnabled(true);
			}
			if(m_viewingIndex == m_imageIndex)
			{
				m_primaryValue.setSelected(true);
				m_primaryValue.setEnabled(false);
			}
			// A path that resolves empty while images exist is treated as not yet local. A
			// background thread then fetches it from the cloud and, when the fetch returns true,
			// calls resetImage again on the event thread.
			if(m_imageFiles.length != 0 && m_imagePath.equals("")) //$NON-NLS-1$
			{
				final String imageFile = m_imageFiles[m_viewingIndex];
				new Thread(new Runnable()
					{
						public void run()
						{
							if (RMSynchManager.retrieveImageFromCloud(imageFile))
							{
								SwingUtilities.invokeLater(new Runnable()
									{
										public void run()
										{
											resetImage();
										}
									});
							}
						}
					}
				).start();
			}
		} catch (Throwable exc) {
			// Clears the wait cursor in case setEntity turned it on before the failure.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Call this when the panel is discarded; otherwise the static list keeps it and it goes on
	 * receiving updates.
	 */
	public void cleanUI()
	{
		m_linkedEditors.remove(this);
		removeAll();	
	}

	public class ViewNextAction extends AbstractAction
	{
		public ViewNextAction()
		{
			super("", UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try {
				// There is no bounds check here; the next arrow is only enabled while a later file
				// exists.
				m_viewingIndex++;
				resetImage();
			} catch (Throwable exc) {
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	public class ViewPrevAction extends AbstractAction
	{
		public ViewPrevAction()
		{
			super("", UIMainConstants.loadImage("I_LEFT_GREEN_ARROW")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try {
				m_viewingIndex--;
				resetImage();
			} catch (Throwable exc) {
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	public class OpenAction extends AbstractAction
	{
		public OpenAction()
		{
			super("", UIMainConstants.loadImage("I_OPEN")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try {
				// FileDialog.setVisible blocks until the user picks a file or cancels, and a null
				// file name means cancel.
				FileDialog fc = new FileDialog(RanchManagerApplication.getApplicationFrame());
				fc.setDirectory(RanchCalculator.getLastImageFolderUsed());
				fc.setFile("*.jpg;*.jpeg;*.png"); //$NON-NLS-1$
				String extensions[] = {"jpg", "jpeg", "png"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				fc.setFilenameFilter(new OpenFileFilter(extensions, "Images Files")); //$NON-NLS-1$
				fc.setVisible(true); // wait for user choice
				
				if (fc.getFile() == null)
				{
					return;
				}
				
				// The new file goes right after the viewed one. Example: files [a, b, c] viewed at
				// 1 with primary 2 become [a, b, new, c]; the primary moves to 3 and viewing moves
				// to 2, so the new file is shown. With no files, the single slot gets the new name
				// and viewing stays 0.
				m_imagePath = RanchCalculator.getFullImagePath(fc.getDirectory() + fc.getFile());
				String [] oldImageFiles = m_imageFiles;
				m_imageFiles = new String[m_imageFiles.length + 1];
				for (int idx = 0; idx < m_imageFiles.length; idx++)
				{
					if (idx <= m_viewingIndex)
					{
						if (oldImageFiles.length == 0)
						{
							m_imageFiles[idx] = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath);
						}
						else
						{
							m_imageFiles[idx] = oldImageFiles[idx];
						}
					}
					else if (idx == m_viewingIndex + 1)
					{
						m_imageFiles[idx] = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath);
					}
					else
					{
						m_imageFiles[idx] = oldImageFiles[idx - 1];
					}
				}
				if (m_viewingIndex < m_imageIndex)
				{
					m_imageIndex++;
				}
				if (m_imageFiles.length > m_viewingIndex + 1)
				{
					m_viewingIndex++;
				}
				// The box is cleared before resetImage so a newly shown non-primary image appears
				// unchecked.
				m_primaryValue.setSelected(false);
				resetImage();
				fireEditorChangedEvent();
				
				// The upload runs on its own thread so network work does not hold the event
				// thread; the list edit and the change event have already happened.
				new Thread(new Runnable()
					{
						public void run()
						{
							RMSynchManager.uploadImage(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath));
						}
					}
				).start();
			} catch (Throwable exc) {
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	public class DeleteAction extends AbstractAction
	{
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try {
				// With an empty path, deletion goes ahead only if the primary index points inside
				// the list.
				if (m_imagePath.trim().equals(""))  //$NON-NLS-1$
				{
					// No image defined, so check index
					if (m_imageIndex < 0 || m_imageIndex >= m_imageFiles.length)
					{
						return;
					}
				}
				
				// Deleting the primary image makes the first remaining file primary.
				if (m_imageIndex == m_viewingIndex)
				{
					m_imageIndex = 0;
				}
				// Example: [a, b, c] viewed at 1 with primary 2 becomes [a, c], and the primary
				// drops to 1. Deleting while viewing the last file, index 2, moves viewing back to
				// 1.
				String [] oldImageFiles = m_imageFiles;
				m_imageFiles = new String[m_imageFiles.length - 1];
				for (int idx = 0; idx < m_imageFiles.length; idx++)
				{
					if (idx < m_viewingIndex)
					{
						m_imageFiles[idx] = oldImageFiles[idx];
					}
					else
					{
						m_imageFiles[idx] = oldImageFiles[idx + 1];
					}
				}
				if (m_viewingIndex < m_imageIndex)
				{
					m_imageIndex--;
				}
				
				if (m_imageFiles.length == 0)
				{
					m_imagePath = ""; //$NON-NLS-1$
				}
				if (m_viewingIndex >= m_imageFiles.length && m_viewingIndex > 0)
				{
					m_viewingIndex--;
				}
				resetImage();
				fireEditorChangedEvent();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * entity must not be null. Both the viewing index and the primary index start at the stored
	 * primary image.
	 */
	public void setEntity(CamelidAnimal entity)
	{
		m_entity = entity;
		m_imagePath = RanchCalculator.getFullImagePath(entity.getImageFile());
		m_imageFiles = entity.getImageFiles();
		m_viewingIndex = m_imageIndex = entity.getImageIndex();
		// A hidden panel loads later on the event thread so the caller is not blocked. A showing
		// panel loads with the wait cursor.
		if (isShowing())
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			resetImage();
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						resetImage();
					}
				}
			);
		}
	}
	
	/**
	 * setEntity must run first, since m_entity starts null.
	 */
	public void saveEntity()
	{
		m_entity.setImageFiles(m_imageFiles);
		m_entity.setImageIndex(m_imageIndex);
	}
	
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
	}

	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}

	/**
	 * Handles clicks on the primary checkbox. Unchecking does nothing; checking makes the viewed
	 * image primary and disables the box so it cannot be unchecked.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (m_primaryValue.isSelected())
		{
			m_imageIndex = m_viewingIndex;
			m_primaryValue.setEnabled(false);
			fireEditorChangedEvent();
		}
	}
	
	/**
	 * Listeners are told first. Then each other linked panel receives this panel's indices, path
	 * and the same array object. Open and Delete always build a new array rather than writing into
	 * the old one, so sharing the array does not leak edits between panels.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx = 0; idx < m_listeners.size(); idx++)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
		for (int idx = 0; idx < m_linkedEditors.size(); idx++)
		{
			ImagePanel panel = (ImagePanel)m_linkedEditors.get(idx);
			if (panel != this)
			{
				panel.updateData(m_imageIndex, m_viewingIndex, m_imageFiles, m_imagePath);
			}
		}
	}
	
	/**
	 * Takes over another panel's state and redraws. resetImage fires no events, so the update does
	 * not bounce back.
	 */
	protected void updateData(int imageIndex, int viewingIndex, String [] imageFiles, String imagePath)
	{
		m_imageFiles = imageFiles;
		m_imagePath = RanchCalculator.getFullImagePath(imagePath);
		m_imageIndex = imageIndex;
		m_viewingIndex = viewingIndex;
		resetImage();
	}
	
	protected ImageComponent m_imageComponent = null;
	protected JCheckBox m_primaryValue = null;
	protected String m_imagePath = ""; //$NON-NLS-1$
	protected CamelidAnimal m_entity = null;
	protected String [] m_imageFiles = new String[0];
	/**
	 * m_imageIndex is the position of the primary image in m_imageFiles, and m_viewingIndex is the
	 * position of the image on screen.
	 */
	protected int m_imageIndex = 0;
	protected int m_viewingIndex = 0;
	protected ViewNextAction m_nextAction = null;
	protected ViewPrevAction m_prevAction = null;
	//Editor Change Event Listeners
	protected Vector m_listeners = new Vector(5, 3);
	/**
	 * This list is static, so it holds every ImagePanel built and not yet cleaned up, across all
	 * editors.
	 */
	protected static Vector m_linkedEditors = new Vector(2, 1);
}
