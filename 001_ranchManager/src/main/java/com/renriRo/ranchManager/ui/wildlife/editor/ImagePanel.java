package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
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
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Editor for an animal's list of image files and the index of its primary image. Every instance is
 * registered in a shared static list, so an edit in one panel is pushed to all other open panels.
 */
public class ImagePanel extends TitleBorderPanel implements ActionListener
{
	public ImagePanel()
	{
		super(UIConstants.loadString("S_IMAGE_TITLE"));
		setLayout(new BorderLayout());
		
		m_imageComponent = new ImageComponent(null, false, true);
		add(m_imageComponent, BorderLayout.CENTER);
		
		//add the toolbar
        JPanel toolBarPanel = new JPanel(new RanchManagerGridBagLayout());	
        
        //filler that pushes the tool buttons to the right
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        toolBarPanel.add(new JPanel(), gc);
        
        gc.gridx = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(5, 2, 5, 5);
        // The check box is the primary-image flag for the image on view. Ticking it makes that
        // image primary, and it is then disabled so it cannot be unticked directly.
        m_primaryValue = new JCheckBox("Primary Image");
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
        
    	// The delete button shares gridx 1 with the arrows. Only the open button moves to column
    	// 2, with a smaller left inset.
    	toolBarPanel.add(new RolloverToolBarButton(new DeleteAction()));
    	
    	gc.gridx = 2;
    	gc.insets = new RMInsets(5, 0, 5, 5);
        toolBarPanel.add(new RolloverToolBarButton(new OpenAction()));
        
        add(toolBarPanel, BorderLayout.NORTH);
        // The panel stays in the static list and keeps receiving updates until cleanUI() removes
        // it.
        m_linkedEditors.add(this);
	}
	
	/**
	 * Rebuilds the image component for m_viewingIndex and brings the check box and arrow states
	 * into line with the indices. With no files it shows an empty path. m_viewingIndex must lie in
	 * 0..length-1 whenever the array is non-empty.
	 */
	public void resetImage()
	{
		try
		{
			//Reset the image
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
			remove(m_imageComponent);
			m_imageComponent = new ImageComponent(UIConstants.loadImageFromFile(m_imagePath), true, true);
			add(m_imageComponent, BorderLayout.CENTER);
			invalidate();
			validate();
			repaint();
			
			// The check box is first reset to unticked and enabled, and re-ticked below only when
			// the viewed image is the primary one.
			m_primaryValue.setSelected(false);
			m_primaryValue.setEnabled(true);
			
			// Enable rules for the arrows, worked for 3 files. Index 0 disables prev and enables
			// next. Index 2 enables prev and disables next.
			if(m_viewingIndex+1 >= m_imageFiles.length)
				m_nextAction.setEnabled(false);
			if(m_viewingIndex > 0)
				m_prevAction.setEnabled(true);
			if(m_viewingIndex == 0)
				m_prevAction.setEnabled(false);
			if(m_viewingIndex+1 < m_imageFiles.length)
				m_nextAction.setEnabled(true);
			if(m_viewingIndex == m_imageIndex)
			{
				m_primaryValue.setSelected(true);
				m_primaryValue.setEnabled(false);
			}
			
			//Pull image from cloud if you have not got it yet
			if(m_imageFiles.length != 0 && m_imagePath.equals(""))
			{
				// An empty path with a file name present means the file is not stored locally. A
				// background download is started, and a successful download calls resetImage again
				// on the event thread.
				final String imageFile = m_imageFiles[m_viewingIndex];
				new Thread(new Runnable(){
					public void run()
					{
						if(RMSynchManager.retrieveImageFromCloud(imageFile))
							SwingUtilities.invokeLater(new Runnable()
							{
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
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void cleanUI()
	{
		m_linkedEditors.remove(this);
		removeAll();
	}
	
	/**
	 * Moves to the next image. Its button is disabled on the last image, so the index stays in
	 * range.
	 */
	public class ViewNextAction extends AbstractAction
	{
		public ViewNextAction()
		{
			super("", UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW"));
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				m_viewingIndex++;
	        	resetImage();
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * Moves to the previous image. Its button is disabled at index 0.
	 */
	public class ViewPrevAction extends AbstractAction
	{
		public ViewPrevAction()
		{
			super("", UIMainConstants.loadImage("I_LEFT_GREEN_ARROW"));
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				m_viewingIndex--;
	        	resetImage();
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	public class OpenAction extends AbstractAction
	{
		public OpenAction()
		{
			super("", UIMainConstants.loadImage("I_OPEN"));
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				//File chooser to get the picture
				FileDialog fc = new FileDialog(RanchManagerApplication.getApplicationFrame());
				fc.setDirectory(RanchCalculator.getLastImageFolderUsed());
				// The file pattern and the name filter together restrict the choice to jpg, jpeg
				// and png.
				fc.setFile("*.jpg;*.jpeg;*.png");
				String[] extensions = new String[]{"jpg", "jpeg", "png"};
				fc.setFilenameFilter(new OpenFileFilter(extensions, "Images Files"));
				fc.setVisible(true);
				// getFile returns null when the dialog is cancelled.
				if(fc.getFile() == null)
					return;
				
				//Reset the image path
				m_imagePath = RanchCalculator.getFullImagePath(fc.getDirectory() + fc.getFile());
				
				//Add the image to the pic folder
				String[] oldImageFiles = m_imageFiles;
				// The new file is inserted right after the viewed image. Example: with files
				// [a,b,c] and index 1, adding x gives [a,b,x,c] and the view moves to 2. When the
				// list was empty, slot 0 takes the new file.
				m_imageFiles = new String[m_imageFiles.length + 1];
				for(int idx=0; idx < m_imageFiles.length; idx++)
				{
					if(idx <= m_viewingIndex)
					{
						if(oldImageFiles.length == 0)
							m_imageFiles[idx] = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath);	
						else
							m_imageFiles[idx] = oldImageFiles[idx];
					}
					else if(idx == m_viewingIndex+1)
						m_imageFiles[idx] = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath);
					else
						m_imageFiles[idx] = oldImageFiles[idx-1];
				}
				
				// The primary image keeps pointing at the same file when it is shifted right by
				// the insertion.
				if(oldImageFiles.length != 0 && m_viewingIndex < m_imageIndex)
					m_imageIndex++;
				if(m_imageFiles.length > m_viewingIndex+1)
					m_viewingIndex++;
				
				//set the image panel 
	            m_primaryValue.setSelected(false);
	            resetImage();	            
	            fireEditorChangedEvent();
	            
	            //Start a thread to upload the image to the cloud
	            new Thread(new Runnable()
	            {
	            	public void run()
	            	{
	                	// The upload runs off the event thread. It derives the name again from
	                	// m_imagePath, which may have changed by the time the thread runs.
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
		
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				//no image to remove
				if(m_imagePath.trim().equals("") && 
						(m_imageIndex < 0 || m_imageIndex >= m_imageFiles.length))
					return;
				
				// Deleting the primary image makes the first remaining image primary.
				if(m_imageIndex == m_viewingIndex)
					m_imageIndex = 0;
				String[] oldImageFiles = m_imageFiles;
				m_imageFiles = new String[m_imageFiles.length - 1];
				// The viewed entry is dropped. Example: deleting index 1 from [a,b,c] leaves
				// [a,c].
				for(int idx = 0; idx < m_imageFiles.length; idx++)
				{
					if(idx < m_viewingIndex)
						m_imageFiles[idx] = oldImageFiles[idx];
					else
						m_imageFiles[idx] = oldImageFiles[idx+1];
				}
				
				if(m_viewingIndex < m_imageIndex)
					m_imageIndex--;
				if(m_imageFiles.length == 0)
					m_imagePath = "";
				
				// Deleting the last entry moves the view back by one. On an empty list the view
				// stays at 0, and resetImage then takes the empty-list branch.
				if(m_viewingIndex >= m_imageFiles.length && m_viewingIndex > 0)
					m_viewingIndex--;
				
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
	 * Sets the animal entity to view for this page.
	 * 
	 * @param entity the database entity
	 */
	public void setEntity(WildlifeAnimal entity)
	{
		m_entity = entity;
		m_imagePath = RanchCalculator.getFullImagePath(entity.getImageFile());
		m_imageFiles = entity.getImageFiles();
		// The view starts on the primary image.
		m_viewingIndex = m_imageIndex = entity.getImageIndex();
        if(isShowing())
        {
        	RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        	resetImage();
        	RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        }
        else
        {
        	// When the panel is not showing, the image load is deferred to the event thread.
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
	 * Saves the data on this page to the animal entity that is set for this page.
	 */
	public void saveEntity()
	{
		m_entity.setImageFiles(m_imageFiles);
		m_entity.setImageIndex(m_imageIndex);
	}
	
	/**
	 * Adds an editor change listener to the panel 
	 * 
	 * @param listener the listener
	 */
	public void addEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.add(listener);
	}
	
	/**
	 * Removes an editor change listener from the panel.
	 * 
	 * @param listener the listener.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_listeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// Only ticking acts. Unticking cannot happen, because the box is disabled while ticked.
		if(m_primaryValue.isSelected())
		{
			m_imageIndex = m_viewingIndex;
			m_primaryValue.setEnabled(false);
			fireEditorChangedEvent();
		}
	}

	/**
	 * Reports that the image has changed.
	 */
	protected void fireEditorChangedEvent()
	{
		EditorChangeEvent event = new EditorChangeEvent(this);
		for(int idx = 0; idx < m_listeners.size(); idx++)
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		for(int idx = 0; idx < m_linkedEditors.size(); idx++)
		{
			ImagePanel panel = (ImagePanel)m_linkedEditors.get(idx);
			// Other panels receive the same array reference, not a copy.
			if(panel != this)
				panel.updateData(m_imageIndex, m_viewingIndex, m_imageFiles, m_imagePath);
		}
	}

	protected void updateData(int imageIndex, int viewingIndex, String[] imageFiles, String imagefile)
	{
		m_imageFiles = imageFiles;
		m_imagePath = RanchCalculator.getFullImagePath(imagefile);
		m_imageIndex = imageIndex;
		m_viewingIndex = viewingIndex;
		resetImage();
	}
	
	/** The image component that displays the image */
	protected ImageComponent m_imageComponent = null;
	
	/** Is the current image the primary image */
	protected JCheckBox m_primaryValue = null;
	
	/** the current image path */
	protected String m_imagePath = "";
	
	/** The animal entity whose images are edited */
	protected WildlifeAnimal m_entity = null;
	
	/** The list of all the image files */
	protected String[] m_imageFiles = new String[0];
	
	/** The primary index of the images */
	protected int m_imageIndex = 0;
	
	/** the index that is being viewed of the images */
	protected int m_viewingIndex = 0;
	
	/** The action to select the next image. */
	protected ViewNextAction m_nextAction = null;
	
	/** The action to select the previous image. */
	protected ViewPrevAction m_prevAction = null;
	
	/** The list of editor change listeners */
	protected Vector m_listeners = new Vector(5, 3);

	/** Other ImagePanel editors that need to be synced with this editor */
	protected static Vector m_linkedEditors = new Vector(2, 1);
}
