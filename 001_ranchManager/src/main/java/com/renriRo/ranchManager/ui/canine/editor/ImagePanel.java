package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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
 * Panel that shows the images of a <code>CanineAnimal</code> and lets the user browse, add,
 * delete and choose the primary image.
 */
public class ImagePanel extends TitleBorderPanel implements ActionListener
{
	/**
	 * Create the image panel.
	 */
	public ImagePanel(){
		super(UIConstants.loadString("S_IMAGE_TITLE")); //$NON-NLS-1$
		setLayout(new BorderLayout());
		m_imageComponent = new ImageComponent(null, false, true);
		add(m_imageComponent, BorderLayout.CENTER);
		JPanel toolBarPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        toolBarPanel.add(new JPanel(), gc);

        gc.gridx = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(5, 2, 5, 5);
		m_primaryValue = new JCheckBox("Primary Image"); //$NON-NLS-1$
		m_primaryValue.setEnabled(false);
		m_primaryValue.setSelected(true);
		m_primaryValue.addActionListener(this);
        toolBarPanel.add(m_primaryValue);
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
        m_linkedEditors.add(this);
	}

	/**
	 * Custom action class for displaying the next image supported by the <code>CanineAnimal</code> record.
	 * When selected, the next image in the list is displayed.  If already at the last image, the
	 * action is disabled.
	 */
	public class ViewNextAction extends AbstractAction
	{
		public ViewNextAction(){
			super("", UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		/**
		 * Move to the next image.
		 * @param event the <code>ActionEvent</code> from the action click.
		 */
		public void actionPerformed(ActionEvent event){
			try{
				m_viewingIndex++;
				resetImage();
			}
			catch (Throwable exc){
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Custom action class for displaying the previous image supported by the <code>CanineAnimal</code> record.
	 * When selected, the previous image in the list is displayed.  If already at the first image, the
	 * action is disabled.
	 */
	public class ViewPrevAction extends AbstractAction
	{
		public ViewPrevAction(){
			super("", UIMainConstants.loadImage("I_LEFT_GREEN_ARROW")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		/**
		 * Move to the prev image.
		 * @param event the <code>ActionEvent</code> from the action click.
		 */
		public void actionPerformed(ActionEvent event){
			try{
				m_viewingIndex--;
				resetImage();
			}
			catch (Throwable exc){
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Custom action class for open an <code>Image</code> supported by the <code>CanineAnimal</code> record.  
	 * When selected, a standard file selection dialog is display allowing the user to select a new image.
	 * The new <code>Image</code> is added to the <code>Image</code> list for this <code>CanineAnimal</code>
	 * directly after the current image.  It should also be the image that is currently being
	 * viewed.
	 */
	public class OpenAction extends AbstractAction
	{
		public OpenAction(){
			super("", UIMainConstants.loadImage("I_OPEN")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public void actionPerformed(ActionEvent event){
			try{
				FileDialog fc = new FileDialog(RanchManagerApplication.getApplicationFrame());

				fc.setDirectory(RanchCalculator.getLastImageFolderUsed());
				fc.setFile("*.jpg;*.jpeg;*.png"); //$NON-NLS-1$
				String[] extensions = {"jpg", "jpeg", "png"};  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
				fc.setFilenameFilter(new OpenFileFilter(extensions, "Images Files")); //$NON-NLS-1$
				fc.setVisible(true);

				if (fc.getFile() == null){
					return;
				}
				m_imagePath = RanchCalculator.getFullImagePath(fc.getDirectory() + fc.getFile());
				// Insertion keeps every entry up to the viewed one, puts the new name right after
				// it and shifts the rest one place right. Example: files [a,b,c] viewed at 1
				// become [a,b,new,c].
				String[] oldImageFiles = m_imageFiles;
				m_imageFiles = new String[m_imageFiles.length + 1];
				for (int idx = 0; idx < m_imageFiles.length; idx++){
					if (idx <= m_viewingIndex){
						// With an empty list, slot 0 is the only slot and is filled here, because
						// the viewed index 0 satisfies the first branch before the insertion
						// branch is reached.
						if (oldImageFiles.length == 0){
							m_imageFiles[idx] = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath);
						}
						else{
							m_imageFiles[idx] = oldImageFiles[idx];
						}
					}
					else if (idx == (m_viewingIndex + 1)){
						m_imageFiles[idx] = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath);
					}
					else{
						m_imageFiles[idx] = oldImageFiles[idx - 1];
					}
				}

				// The primary image keeps pointing at the same file when the insertion lands
				// before it.
				if (m_viewingIndex < m_imageIndex){
					m_imageIndex++;
				}
				// After adding to an empty list the view stays at 0, which is the new image;
				// otherwise it moves onto the inserted image.
				if (m_imageFiles.length > m_viewingIndex + 1){
					m_viewingIndex++;
				}
				m_primaryValue.setSelected(false);
				resetImage();
				fireEditorChangedEvent();
				// The upload runs on its own thread so the dialog returns without waiting; it
				// reads m_imagePath when it runs, so a later change to the field changes what is
				// uploaded.
				new Thread(new Runnable()
				{
					public void run(){
						RMSynchManager.uploadImage(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(
								m_imagePath));
					}
				}).start();
			}
			catch (Throwable exc){
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Custom action class for deleting an <code>Image</code> supported by the <code>CanineAnimal</code> record.  
	 * When selected, the current image is removed from the image list managed by the
	 * <code>CanineAnimal</code>.  The image files remain valid.
	 */
	public class DeleteAction extends AbstractAction
	{
		public DeleteAction(){
			super("", UIMainConstants.loadImage("I_DELETE")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		/**
		 * Clear the current image.
		 * @param event the <code>ActionEvent</code> from the action click.
		 */
		public void actionPerformed(ActionEvent event){
			try{
				if (m_imagePath.trim().equals("")) //$NON-NLS-1$
				{
					if (m_imageIndex < 0|| m_imageIndex >= m_imageFiles.length){
						return;
					}
				}
				// Deleting the primary image moves the primary choice to the first image.
				if (m_imageIndex == m_viewingIndex){
					m_imageIndex = 0;
				}
				String[] oldImageFiles = m_imageFiles;
				m_imageFiles = new String[m_imageFiles.length - 1];
				for (int idx = 0; idx < m_imageFiles.length; idx++){
					// Entries before the viewed one stay put and the rest shift one place left,
					// dropping the viewed entry. Example: [a,b,c] viewed at 1 become [a,c].
					if (idx < m_viewingIndex){
						m_imageFiles[idx] = oldImageFiles[idx];
					}
					else{
						m_imageFiles[idx] = oldImageFiles[idx + 1];
					}
				}
				// Keeps the primary index on the same file once later entries have shifted left.
				if (m_viewingIndex < m_imageIndex){
					m_imageIndex--;
				}
				if (m_imageFiles.length == 0){
					m_imagePath = ""; //$NON-NLS-1$
				}
				// Deleting the last entry moves the view back one; with an empty list the view
				// stays at 0.
				if (m_viewingIndex >= m_imageFiles.length && m_viewingIndex > 0){
					m_viewingIndex--;
				}
				resetImage();
				fireEditorChangedEvent();
			}
			catch (Throwable exc){
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Loads the <code>Image</code> if necessary from file and refreshes the panel.  This method should be
	 * called when the <code>Image</code> depicted in the panel is changed and we want to update the UI.
	 */
	public void resetImage(){
		try{
			if (m_imageFiles.length != 0){
				m_imagePath = RanchCalculator.getFullImagePath(m_imageFiles[m_viewingIndex]);
				m_primaryValue.setEnabled(true);
			}
			else{
				m_primaryValue.setSelected(true);
				m_primaryValue.setEnabled(false);
				m_imagePath = ""; //$NON-NLS-1$
			}
			remove(m_imageComponent);
			m_imageComponent = new ImageComponent(UIConstants.loadImageFromFile(m_imagePath), true, true);
			add(m_imageComponent, BorderLayout.CENTER);
			invalidate();
			validate();
			repaint();
			// The checkbox is reset to unselected and enabled here; the primary check below
			// selects and locks it again when the viewed image is the primary one.
			m_primaryValue.setSelected(false);
			m_primaryValue.setEnabled(true);
			// Next is enabled only while a later entry exists and previous only past the first
			// entry.
			if (m_viewingIndex + 1 >= m_imageFiles.length){
				m_nextAction.setEnabled(false);
			}
			if (m_viewingIndex > 0){
				m_prevAction.setEnabled(true);
			}
			if (m_viewingIndex == 0){
				m_prevAction.setEnabled(false);
			}
			if (m_viewingIndex + 1 < m_imageFiles.length){
				m_nextAction.setEnabled(true);
			}
			if (m_viewingIndex == m_imageIndex){
				m_primaryValue.setSelected(true);
				m_primaryValue.setEnabled(false);
			}
			// An empty path with a non-empty list means no local file was resolved; the cloud
			// fetch then calls this method again if it succeeds.
			if (m_imageFiles.length != 0 && m_imagePath.equals("")){ //$NON-NLS-1$
				// Image is not available locally; fetch it in the background and refresh on the
				// event thread
				final String imageFile = m_imageFiles[m_viewingIndex];
				new Thread(new Runnable()
				{
					public void run(){
						if (RMSynchManager.retrieveImageFromCloud(imageFile)){
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run(){
									resetImage();
								}
							});
						}
					}
				}).start();
			}
		}
		catch (Throwable exc){
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Cleans up the UI components
	 */
	public void cleanUI(){
		m_linkedEditors.remove(this);
		removeAll();
	}

	/*
	 * Accessors/mutators
	 */
	/**
	 * Set the <code>CanineAnimal</code> record to be depicted by this <code>ImagePanel</code>.
	 * 
	 * @param entity the <code>CanineAnimal</code> to be depicted.
	 */
	public void setEntity(CanineAnimal entity){
		m_entity = entity;
		m_imagePath = RanchCalculator.getFullImagePath(entity.getImageFile());
		m_imageFiles = entity.getImageFiles();
		// Viewing starts on the stored primary image.
		m_viewingIndex = m_imageIndex = entity.getImageIndex();
		// A shown panel reloads at once with the wait cursor; a hidden one is reloaded later on
		// the event thread.
		if (isShowing()){
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			resetImage();
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		}
		else{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run(){
					resetImage();
				}
			});
		}
	}

	/**
	 * Saves the data from the editor to the internal member variable <code>m_entity</code>.
	 */
	public void saveEntity(){
		// Writes back only the list and the primary index; the viewed position is not saved.
		m_entity.setImageFiles(m_imageFiles);
		m_entity.setImageIndex(m_imageIndex);
	}
    
	/**
	 * Add a new <code>EditorChangeListener</code> to the list of receivers.
	 *
	 * @param listener the new listener to be added.
	 */
	public void addEditorChangeListener(EditorChangeListener listener){
		m_listeners.add(listener);
	}
	
	/**
	 * Remove a <code>EditorChangeListener</code> from the listener list.
	 *
	 * @param listener the listener to be removed.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener){
		m_listeners.remove(listener);
	}
	
	public void actionPerformed(ActionEvent event){
		// Selecting the checkbox makes the viewed image primary and locks the box, so it cannot be
		// unchecked directly.
		if (m_primaryValue.isSelected()){
			m_imageIndex = m_viewingIndex;
		    m_primaryValue.setEnabled(false);
		    fireEditorChangedEvent();
		}
	}
	
	/**
	 * Causes any listeners of this <code>EditorChangeEvent</code> event type to be notified of
	 * a change.  This is used in cases where the user changes data in the editor and changes
	 * need to be updated to things like tables that share the same data but need to know when
	 * the data in the entity being edited has changed.
	 */
	protected void fireEditorChangedEvent(){
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx = 0; idx < m_listeners.size(); idx++){
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
		// m_linkedEditors is static and holds every panel until its cleanUI, so each change is
		// pushed to all other open image panels, which then share the same array.
		for (int idx = 0; idx < m_linkedEditors.size(); idx++){
			ImagePanel panel = (ImagePanel)m_linkedEditors.get(idx);
			if (panel != this){
				panel.updateData(m_imageIndex, m_viewingIndex, m_imageFiles, m_imagePath);
			}
		}
	}

	protected void updateData(int imageIndex, int viewingIndex, String[] imageFiles, String imagePath){
		m_imageFiles = imageFiles;
		m_imagePath = RanchCalculator.getFullImagePath(imagePath);
		m_imageIndex = imageIndex;
		m_viewingIndex = viewingIndex;
		resetImage();
	}

	/*
	 * Data for the UI components
	 */
	protected ImageComponent m_imageComponent = null;
	protected JCheckBox m_primaryValue = null;
	
	/*
	 * Other member variables
	 */
	protected String m_imagePath = ""; //$NON-NLS-1$
	protected CanineAnimal m_entity = null;
	protected String[] m_imageFiles = new String[0];
	protected int m_imageIndex = 0;
	protected int m_viewingIndex = 0;
	protected ViewNextAction m_nextAction = null;
	protected ViewPrevAction m_prevAction = null;
	protected Vector m_listeners = new Vector(5, 3);
	/**
	 * Shared by all instances; entries are added in the constructor and removed in cleanUI.
	 */
	protected static Vector m_linkedEditors = new Vector(2, 1);
}
