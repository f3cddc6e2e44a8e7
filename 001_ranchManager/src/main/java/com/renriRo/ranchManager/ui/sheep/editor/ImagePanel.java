/*
 * Shows one of a sheep's image files at a time, with toolbar buttons to step back and forward, add
 * an image after the current one, delete the current one, and mark the viewed image as primary.
 * setEntity loads the file array and the primary index from a SheepAnimal, and saveEntity writes
 * them back. Between those calls, every action edits the array, the primary index and the viewing
 * index, then calls resetImage to rebuild the picture and the control states. Edits fire an
 * editor-change event to registered listeners and push the same state into every other live panel
 * through a static shared list. When a file resolves to an empty path, a background thread asks
 * the sync manager to fetch it and redraws on success.
 */
package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.dialogs.OpenFileFilter;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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
	/**
	 * ImagePanel constructor
	 */
	public ImagePanel()
	{
		super(UIConstants.loadString("S_IMAGE_TITLE"));
		setLayout(new BorderLayout());
		// This is a placeholder with no image; resetImage swaps in a new component each time the
		// view changes.
		m_imageComponent = new ImageComponent(null, false, true);
		add(m_imageComponent, BorderLayout.CENTER);
		
		JPanel toolBarPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		
		// This empty filler panel in column 0 takes all extra width (weightx 1.0), which pushes
		// the controls to the right.
		toolBarPanel.add(new JPanel(), gc);
		
		gc.gridx = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(5, 2, 5, 5);
		// The checkbox starts selected and disabled, matching the empty-list state that resetImage
		// also produces; its clicks go to this panel's actionPerformed.
		m_primaryValue = new JCheckBox("Primary Image");
		m_primaryValue.setEnabled(false);
		m_primaryValue.setSelected(true);
		m_primaryValue.addActionListener(this);
		toolBarPanel.add(m_primaryValue);

		// Both arrows start disabled; resetImage enables each one only when the viewing index has
		// an image on that side.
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
		// Joins the shared list so edits in one panel show up in every other panel, until cleanUI
		// removes it.
		m_linkedEditors.add(this);
	}
	
	/**
	 * resetImage method updates the screen with the current contents
	 */
	public void resetImage()
	{
		try
		{
			// With files present, the path comes from the entry at the viewing index. With none,
			// the path is empty and the checkbox is locked selected.
			if(m_imageFiles.length != 0)
			{
				m_imagePath = RanchCalculator.getFullImagePath(m_imageFiles[m_viewingIndex]);
				m_primaryValue.setEnabled(true);
			}
			else
			{
				m_primaryValue.setSelected(true);
				m_primaryValue.setEnabled(false);
				m_imagePath = "";
			}
			// The component is replaced rather than updated, so the container is invalidated,
			// revalidated and repainted for the new one to appear.
			remove(m_imageComponent);
			m_imageComponent = new ImageComponent(UIConstants.loadImageFromFile(m_imagePath), true, true);
			add(m_imageComponent, BorderLayout.CENTER);
			invalidate();
			validate();
			repaint();
			
			m_primaryValue.setSelected(false);
			m_primaryValue.setEnabled(true);
			
			// Next is enabled only while an entry exists after the viewing index, and previous
			// only when the index is above 0. For example, with 3 files viewing index 2, next is
			// disabled and previous enabled.
			if(m_viewingIndex + 1 >= m_imageFiles.length)
			{
				m_nextAction.setEnabled(false);
			}
			
			if(m_viewingIndex > 0)
			{
				m_prevAction.setEnabled(true);
			}
			
			if(m_viewingIndex == 0)
			{
				m_prevAction.setEnabled(false);
			}
			
			if(m_viewingIndex + 1 < m_imageFiles.length)
			{
				m_nextAction.setEnabled(true);
			}
			
			// On the primary image the box is shown checked and locked, so it cannot be unchecked;
			// on any other image it stays unchecked and clickable.
			if(m_viewingIndex == m_imageIndex)
			{
				m_primaryValue.setSelected(true);
				m_primaryValue.setEnabled(false);
			}
			
			// Files present but an empty resolved path sends the fetch to a worker thread so the
			// event thread is not blocked. The file name is captured now, and on success
			// resetImage runs again on the event thread.
			if(m_imageFiles.length != 0 && m_imagePath.equals(""))
			{
				final String imageFile = m_imageFiles[m_viewingIndex];
				new Thread (new Runnable() {
					public void run()
					{
						if(RMSynchManager.retrieveImageFromCloud(imageFile))
							SwingUtilities.invokeLater(new Runnable() {
								public void run()
								{
									resetImage();
								}
							});
					}
				}).start();
				
			}
		}
		catch(Throwable exc)
		{
			// The wait cursor is cleared here because setEntity enables it before calling this
			// method.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * cleanUI method calls the widget internal cleaning method
	 */
	public void cleanUI()
	{
		// Leaving the shared list stops other panels from pushing their state into this one.
		m_linkedEditors.remove(this);
		removeAll();
	}
	
	/**
	 * Advances the view one image; it depends on resetImage disabling this button at the last
	 * entry to keep the index inside the array.
	 */
	public class ViewNextAction extends AbstractAction
	{
		public ViewNextAction()
		{
			super("", UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				m_viewingIndex++;
				ImagePanel.this.resetImage();
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Steps the view back one image; resetImage disables this button at index 0.
	 */
	public class ViewPrevAction extends AbstractAction
	{
		public ViewPrevAction()
		{
			super("", UIMainConstants.loadImage("I_LEFT_GREEN_ARROW"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				m_viewingIndex--;
				ImagePanel.this.resetImage();
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
		
	}

	/**
	 * Lets the user pick an image file and inserts it right after the image being viewed, then
	 * shows it, notifies listeners and uploads it in the background.
	 */
	public class OpenAction extends AbstractAction
	{
		public OpenAction()
		{
			super("", UIMainConstants.loadImage("I_OPEN"));
		}

		public void actionPerformed(ActionEvent event)
		{
			try
			{
				final FileDialog fc = new FileDialog(RanchManagerApplication.getApplicationFrame());
				fc.setDirectory(RanchCalculator.getLastImageFolderUsed());
				fc.setFile("*.jpg;*.jpeg;*.png");
				final String fileTypes[] = {"jpg", "jpeg", "png"};
				fc.setFilenameFilter(new OpenFileFilter(fileTypes, "Images Files"));
				fc.setVisible(true);
				// A cancelled dialog returns a null file and leaves all state unchanged.
				if(fc.getFile() == null)
					return;
				else
					m_imagePath = RanchCalculator.getFullImagePath(fc.getDirectory() + fc.getFile());
				
				// The new array is one longer. Entries up to the viewing index are copied, the new
				// file goes at viewing index + 1, and later entries shift up one. For example,
				// [a,b,c] viewing 1 becomes [a,b,new,c]. With an empty old array, only index 0
				// exists and it gets the new file.
				String oldImageFiles[] = m_imageFiles;
				m_imageFiles = new String[m_imageFiles.length + 1];
				for(int idx = 0; idx < m_imageFiles.length; ++idx)
				{
					if(idx <= m_viewingIndex)
					{
						if(oldImageFiles.length == 0)
							m_imageFiles[idx] = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath);
						else
							m_imageFiles[idx] = oldImageFiles[idx];
					}
					else
					{
						if(idx == m_viewingIndex + 1)
							m_imageFiles[idx] = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath);
						else
							m_imageFiles[idx] = oldImageFiles[idx - 1];
					}
				}
				
				// A primary image after the insertion point moves up one. For example, primary 2
				// and viewing 1 gives primary 3.
				if(m_viewingIndex < m_imageIndex)
					m_imageIndex++;
				
				// The view moves onto the inserted image. When the list was empty, the new file
				// sits at index 0 already and the index stays put.
				if(m_imageFiles.length > m_viewingIndex + 1)
					m_viewingIndex++;

				m_primaryValue.setSelected(false);
				ImagePanel.this.resetImage();
				ImagePanel.this.fireEditorChangedEvent();
				// The upload runs off the event thread and reads m_imagePath when the thread
				// starts.
				new Thread (new Runnable() {
					public void run()
					{
						RMSynchManager.uploadImage(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath));
					}
				}).start();
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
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
			try
			{
				// Returns with no change when no path is set and the primary index lies outside
				// the array.
				if(m_imagePath.trim().equals("") && (m_imageIndex < 0 || m_imageIndex >= m_imageFiles.length))
					return;

				// if we are deleting the primary image, the first image becomes the primary image
				if(m_imageIndex == m_viewingIndex)
					m_imageIndex = 0;
				
				// Copies every entry except the one at the viewing index. For example, [a,b,c]
				// viewing 1 gives [a,c].
				String oldImageFiles[] = m_imageFiles;
				m_imageFiles = new String[m_imageFiles.length - 1];
				for(int idx = 0; idx < m_imageFiles.length; ++idx)
				{
					if(idx < m_viewingIndex)
					{
						m_imageFiles[idx] = oldImageFiles[idx];
					}
					else
					{
						m_imageFiles[idx] = oldImageFiles[idx + 1];
					}
				}
				
				// A primary image after the removed entry shifts down one. For example, primary 2
				// and viewing 1 gives primary 1.
				if(m_viewingIndex < m_imageIndex)
					m_imageIndex--;
				
				if(m_imageFiles.length == 0)
					m_imagePath = "";
				
				// Deleting the last entry moves the view back one; with an empty list it stays at 0.
				if(m_viewingIndex >= m_imageFiles.length && m_viewingIndex > 0)
					m_viewingIndex--;
				
				ImagePanel.this.resetImage();
				ImagePanel.this.fireEditorChangedEvent();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * setEntity method changes the display to represent the provided entity
	 * @param entity The new entity to display
	 */
	public void setEntity(SheepAnimal entity)
	{
		m_entity = entity;
		// The path is resolved from the entity's primary file, and the view opens on the primary
		// index.
		m_imagePath = RanchCalculator.getFullImagePath(entity.getImageFile());
		m_imageFiles = entity.getImageFiles();
		m_viewingIndex = m_imageIndex = entity.getImageIndex();
		// While the panel is visible the redraw runs at once under the wait cursor; otherwise it
		// is deferred to the event thread.
		if(this.isShowing())
		{
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			this.resetImage();
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					ImagePanel.this.resetImage();
				}
			});
		}
	}

	/**
	 * saveEntity method saves changed data back into the entity
	 */
	public void saveEntity()
	{
		// Only the file array and primary index are written back; the viewing index is display
		// state only.
		m_entity.setImageFiles(m_imageFiles);
		m_entity.setImageIndex(m_imageIndex);
	}

	/**
	 * addEditorChangeListener method will add a listener
	 * @param listener The listener to add
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
	}

	/**
	 * removeEditorChangeListener method will remove a listener
	 * @param listener The listener to remove
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Checking the box makes the viewed image primary and locks the box. An unchecked event
		// does nothing.
		if(m_primaryValue.isSelected())
		{
			m_imageIndex = m_viewingIndex;
			m_primaryValue.setEnabled(false);
			fireEditorChangedEvent();
		}
	}

	/**
	 * Listeners are notified first. Then every other linked panel receives this panel's indices,
	 * path and the same array reference, which it stores as is.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		for(int idx = 0; idx < m_listeners.size(); ++idx)
		{
			m_listeners.elementAt(idx).editorChanged(event);
		}
		for(int idx = 0; idx  < m_linkedEditors.size(); ++idx)
		{
			ImagePanel panel = m_linkedEditors.get(idx);
			if(panel != this)
				panel.updateData(m_imageIndex, m_viewingIndex, m_imageFiles, m_imagePath);
		}
	}
	
    /**
     * Takes state from another panel and redraws without firing events, so updates do not bounce
     * back between panels.
     */
    protected void updateData(int imageIndex, int viewingIndex, String imageFiles[], String imagePath)
	{
    	m_imageFiles = imageFiles;
    	m_imagePath = RanchCalculator.getFullImagePath(imagePath);
    	m_imageIndex = imageIndex;
    	m_viewingIndex = viewingIndex;
    	resetImage();
	}

	protected ImageComponent m_imageComponent = null;
	protected JCheckBox m_primaryValue = null;
	protected String m_imagePath = "";
    protected SheepAnimal m_entity = null;
    /**
     * This starts as an empty array so resetImage and the actions work before setEntity is called.
     */
    protected String m_imageFiles[] = new String[0];
    protected int m_imageIndex = 0;
    protected int m_viewingIndex = 0;
	protected ViewNextAction m_nextAction = null;
	protected ViewPrevAction m_prevAction = null;
    protected Vector<EditorChangeListener> m_listeners = new Vector<EditorChangeListener>(5, 3);
    /**
     * This static list is shared by all ImagePanel instances; the constructor adds each panel and
     * cleanUI removes it.
     */
    protected static Vector<ImagePanel> m_linkedEditors = new Vector<ImagePanel>(2,1);
}
