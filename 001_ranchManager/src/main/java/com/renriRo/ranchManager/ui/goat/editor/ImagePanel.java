/*
 * Shows one animal's images one at a time in a titled panel, with a toolbar to step back and
 * forward, delete the shown image, add one from disk, and mark the shown image as the primary one.
 * setEntity loads the file list and primary index from a GoatAnimal, the actions edit that list in
 * the panel's fields, and saveEntity writes list and primary index back to the entity. resetImage
 * is the one place that rebuilds the image component and the button states from m_imageFiles,
 * m_viewingIndex and m_imageIndex, so each edit ends by calling it. Edits notify registered
 * listeners and push the same state to every other ImagePanel kept in a static list shared by all
 * instances.
 */
package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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

/**
 * Implements ActionListener only for the primary checkbox; the toolbar buttons use the inner
 * action classes instead.
 */
public class ImagePanel extends TitleBorderPanel
	implements ActionListener
{
	/**
	 * Constructor
	 */
	public ImagePanel()
	{
		super(UIConstants.loadString("S_IMAGE_TITLE"));		
		
		setLayout(new BorderLayout());
			
		m_imageComponent = new ImageComponent(null, false, true);
		add(m_imageComponent, BorderLayout.CENTER);		
		
		// The first cell of the toolbar row is an empty panel given weightx 1.0 and horizontal
		// fill, so it takes the spare width of the row.
		JPanel toolBarPanel = new JPanel(new RanchManagerGridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		toolBarPanel.add(new JPanel(), gc);
		
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(5, 2, 5, 5);
		
		// The checkbox starts selected and disabled, the same state resetImage gives it whenever
		// the viewed image is already the primary one.
		m_primaryValue = new JCheckBox("Primary Image"); //$NON-NLS-1$
		m_primaryValue.setEnabled(false);
		m_primaryValue.setSelected(true);
		m_primaryValue.addActionListener(this);		
		toolBarPanel.add(m_primaryValue);
		
		// Both arrows start disabled; resetImage turns them on once the list and the viewed index
		// allow a step.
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
	 *  Resets the image when images are changed
	 */
	public void resetImage()
	{
		try 
		{				
			// With no files there is nothing to index, so the path is cleared and the new image
			// component is built from an empty path.
			if (m_imageFiles.length != 0)
			{
				m_imagePath = RanchCalculator.getFullImagePath(m_imageFiles[m_viewingIndex]);
				m_primaryValue.setEnabled(true);
			}
			else
			{
				m_primaryValue.setSelected(true);
				m_primaryValue.setEnabled(false);	
				m_imagePath = ""; //$NON-NLS-1$
			}
			// The image component is replaced rather than updated, and invalidate, validate and
			// repaint make the BorderLayout lay out and draw the new center child.
			remove(m_imageComponent);
			m_imageComponent = new ImageComponent(UIConstants.loadImageFromFile(m_imagePath), 
												  true, true);
			add(m_imageComponent, BorderLayout.CENTER);
			invalidate();
			validate();
			repaint();
			
			// The checkbox is first reset to unchecked and enabled; the check further down selects
			// and locks it again when the viewed image is the primary, so that later check must
			// stay after this one.
			m_primaryValue.setSelected(false);
			m_primaryValue.setEnabled(true);	
			
			// Arrow states follow the index: prev is on only when viewing > 0, next only when
			// viewing + 1 < length. With 3 files and viewing 2, prev is on and next is off; these
			// disabled ends are what keep the ++ and -- in the view actions inside the array.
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
			
			if (m_viewingIndex == m_imageIndex)
			{
				m_primaryValue.setSelected(true);
				m_primaryValue.setEnabled(false);	
			}
			
			// A non-empty list with an empty full path means getFullImagePath gave nothing for the
			// viewed entry; a background thread then asks RMSynchManager for the file and, only if
			// that returns true, calls resetImage again on the Swing thread so the component is
			// rebuilt there.
			if (m_imageFiles.length != 0 && m_imagePath.equals("")) //$NON-NLS-1$
			{
				// get the image asynchronously
				final String imageFile = m_imageFiles[m_viewingIndex];
				new Thread(new Runnable()
				{					
					public void run()
					{
						if (RMSynchManager.retrieveImageFromCloud(imageFile) == true)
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
				}).start();
			}
		}
		catch (Throwable exc)
		{
			// dismiss wait cursor
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			
			// Any failure, including an index outside the array, clears the wait cursor, is logged
			// and is shown in an error dialog instead of propagating.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	
	/**
	 * Takes this panel out of the shared list and drops all its child components, so the panel
	 * shows nothing afterwards.
	 */
	public void cleanUI()
	{
		m_linkedEditors.remove(this);
		removeAll();
	}
	
	
	/**
	 * View Next Action
	 */
	public class ViewNextAction extends AbstractAction
	{
		public ViewNextAction()
		{
			super("", UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// Only the view moves; no change event is fired, so linked panels keep their own
				// viewing position.
				m_viewingIndex++;
				resetImage();
			}
			catch (Throwable exc)
			{
				// dismiss wait cursor
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	
	/**
	 * View Prev Action
	 */
	public class ViewPrevAction extends AbstractAction
	{
		public ViewPrevAction()
		{
			super("", UIMainConstants.loadImage("I_LEFT_GREEN_ARROW")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				m_viewingIndex--;
				resetImage();
			}
			catch (Throwable exc)
			{
				// dismiss wait cursor
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	
	/**
	 * Open Action
	 */
	public class OpenAction extends AbstractAction
	{
		public OpenAction()
		{
			super("", UIMainConstants.loadImage("I_OPEN")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try 
			{	
				// The AWT FileDialog is modal, so setVisible(true) blocks until the user picks a
				// file or cancels, and getFile() is null on cancel.
				FileDialog fc = new FileDialog(RanchManagerApplication.getApplicationFrame());				
				fc.setDirectory(RanchCalculator.getLastImageFolderUsed());
				fc.setFile("*.jpg;*.jpeg;*.png"); //$NON-NLS-1$
		        
				String[] extensions = {"jpg", "jpeg", "png"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				fc.setFilenameFilter(new OpenFileFilter(extensions, "Images Files")); //$NON-NLS-1$
				
				fc.setVisible(true);

				if (fc.getFile() == null)
				{
					return;
				}
				
				m_imagePath = RanchCalculator.getFullImagePath(fc.getDirectory() + fc.getFile());
								
				String oldImageFiles[] = m_imageFiles;
				// The new name is inserted right after the viewed slot. Example: [a, b, c] with
				// viewing 1 becomes [a, b, new, c]; with an empty list the single slot 0 gets the
				// new name.
				m_imageFiles = new String[m_imageFiles.length + 1];
				for (int idx = 0; idx < m_imageFiles.length; ++idx)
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
					else
					{
						if (idx == m_viewingIndex + 1)
						{
							m_imageFiles[idx] = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath);
						}
						else
						{
							m_imageFiles[idx] = oldImageFiles[idx - 1];
						}
					}
				}
				
				// The primary index moves up by one when it lay after the insertion point: with
				// primary 2 (c) above it becomes 3 and still names c.
				if (oldImageFiles.length != 0 && m_viewingIndex < m_imageIndex)
				{
					m_imageIndex += 1;
				}
				
				// The view moves onto the new image; for a first image the array has length 1 and
				// viewing stays 0, which already is the new slot.
				if (m_imageFiles.length > m_viewingIndex + 1)
				{
					m_viewingIndex += 1;
				}

				// Unchecked so resetImage decides the checkbox state for the newly viewed image
				// from the primary index alone.
				m_primaryValue.setSelected(false);
				resetImage();
				fireEditorChangedEvent();
				
				// upload the image asynchronously
				new Thread(new Runnable()
				{					
					public void run()
					{
						RMSynchManager.uploadImage(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath));
					}						
				}).start();
			}
			catch(Throwable exc)
			{
				// dismiss wait cursor
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	
	/**
	 * Delete Action
	 */
	public class DeleteAction extends AbstractAction
	{
		public DeleteAction()
		{
			super("", UIMainConstants.loadImage("I_DELETE")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		public void actionPerformed(ActionEvent event)
		{
			try 
			{	
				// Returns early only when both the path is blank and the primary index is outside
				// the array, for example an empty list with primary 0.
				if (m_imagePath.trim().equals("") == true && (m_imageIndex < 0 || m_imageIndex >= m_imageFiles.length)) //$NON-NLS-1$
				{
					return;
				}
				else if (m_imageIndex == m_viewingIndex)
				{
					m_imageIndex = 0;
				}
				
				// The viewed slot is removed and later entries shift down: [a, b, c, d] with
				// viewing 1 becomes [a, c, d].
				String oldImageFiles[] = m_imageFiles;
				m_imageFiles = new String[m_imageFiles.length - 1];				
				for (int idx = 0; idx < m_imageFiles.length; ++idx)
				{
					if (idx < m_viewingIndex)
					{
						m_imageFiles[idx] = oldImageFiles[idx];
					}
					else
					{
						m_imageFiles[idx] = oldImageFiles[idx+1];
					}
				}
								
				// A primary after the removed slot moves down with its entry: primary 3 (d)
				// becomes 2 and still names d.
				if (m_viewingIndex < m_imageIndex)
				{
					m_imageIndex -= 1;
				}
				
				if (m_imageFiles.length == 0)
				{
					m_imagePath = ""; //$NON-NLS-1$
				}

				// Deleting the last entry moves the view back one slot. With the list now empty,
				// the index stays at 0.
				if (m_viewingIndex >= m_imageFiles.length && m_viewingIndex > 0)
				{
					m_viewingIndex -= 1;
				}
				
				resetImage();
								
				fireEditorChangedEvent();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	
	/**
	 * We set the entity and the path 
	 */
	public void setEntity(GoatAnimal entity) 
	{
		m_entity = entity;
		
		m_imagePath = RanchCalculator.getFullImagePath(entity.getImageFile());
		
		m_imageFiles = entity.getImageFiles();
		// The viewed image starts at the stored primary index.
		m_viewingIndex = m_imageIndex = entity.getImageIndex();
		
		// If the panel is visible, the image is rebuilt at once under a wait cursor. Otherwise
		// resetImage() is deferred to the Swing event thread.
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
			});
		}
	}
	

	/**
	 * Set changes to the entity
	 */
	public void saveEntity() 
	{
		// Only the list and primary index go back to the entity; the viewed index stays with the
		// panel. Needs a prior setEntity, since m_entity starts null.
		m_entity.setImageFiles(m_imageFiles);
		m_entity.setImageIndex(m_imageIndex);
	}
	
	
	/**
	 * Add a listener for when appearance of editor changes
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
	}
	
	
	/**
	 * Remove listener for when appearance of editor changes
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}
	
	
	/**
	 * Listen for when primary image changed
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Only a check counts: once checked the box is disabled, so the primary changes only by
		// checking the box while another image is shown.
		if (m_primaryValue.isSelected() == true)
		{
			m_imageIndex = m_viewingIndex;
			m_primaryValue.setEnabled(false);
			fireEditorChangedEvent();
		}
	}
	
	
	/**
	 * Inform listeners that the editor changed
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		// Registered listeners are told first, then every other panel in the static list receives
		// this panel's indexes, array and path through updateData, whichever animal it shows. The
		// same array object is handed over; Open and Delete build a new array rather than writing
		// into the old one.
		for (int idx = 0; idx < m_listeners.size(); ++idx)
		{
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}	
		
		for (int idx = 0; idx < m_linkedEditors.size(); ++idx)
		{
			ImagePanel panel = (ImagePanel)m_linkedEditors.get(idx); 
			if (panel != this)
			{
				panel.updateData(m_imageIndex, m_viewingIndex, m_imageFiles, m_imagePath);
			}
		}	
	}
	
	
	/**
	 * Update the contained data
	 */
	protected void updateData(int imageIndex, int viewingIndex, String imageFiles[], String imagePath)
	{
		// Replaces all state and calls resetImage but fires no event, so an update does not bounce
		// back and forth between linked panels.
		m_imageFiles = imageFiles;							
		m_imagePath = RanchCalculator.getFullImagePath(imagePath);
		m_imageIndex = imageIndex;
		m_viewingIndex = viewingIndex;
		resetImage();		
	}
	
	
	/**
	 * Our image as a component  
	 */
	protected ImageComponent m_imageComponent = null;
	
	/**
	 * Checkbox indicating this is the primary value
	 */
	protected JCheckBox m_primaryValue = null;
	
	/**
	 * Path of displayed image
	 */
	protected String m_imagePath = ""; //$NON-NLS-1$
	
	/**
	 * The animal being edited
	 */
	protected GoatAnimal m_entity = null;
	
	/**
	 * Images assigned to the animal
	 */
	protected String m_imageFiles[] = new String[0];
	
	/**
	 * Index of the primary image
	 */
	protected int m_imageIndex = 0;

	/**
	 * Index of the viewing image
	 */
	protected int m_viewingIndex = 0;
	
	/**
	 * View Next Action
	 */
	protected ViewNextAction m_nextAction = null;
	
	/**
	 * View Prev Action
	 */
	protected ViewPrevAction m_prevAction = null;

	/**
	 * Editors that care about our change events
	 */
	protected Vector m_listeners = new Vector(5, 3);	
	
	/**
	 * List of editors that are showing our data
	 */
	protected static Vector m_linkedEditors = new Vector(2, 1);
}
