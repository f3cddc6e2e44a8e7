/*
 * Shows one image at a time from an animal's list of image files, with arrow actions to step
 * through the list, a checkbox that marks the viewed image as primary, and actions that add or
 * delete images. setEntity loads the names and the primary index from a BeefAnimal, and saveEntity
 * writes them back. Between those calls the panel edits its own array and two indices:
 * m_viewingIndex for the shown image and m_imageIndex for the primary one. Navigation, adding and
 * deleting all end in resetImage, which rebuilds the image component and the enabled state of the
 * controls. Adding, deleting and choosing a primary image also call fireEditorChangedEvent, which
 * notifies listeners and pushes the same state into every other panel in the static
 * m_linkedEditors list until cleanUI unregisters one.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Both indices point into m_imageFiles, but the display and the control states only follow them
 * after resetImage runs, so any code that changes the array or an index must call it afterwards.
 */
public class ImagePanel extends TitleBorderPanel implements ActionListener
{
    //==============================================================================
    public ImagePanel()
    {
        super(UIConstants.loadString("S_IMAGE_TITLE"));
        setLayout(new BorderLayout());
        
        // The panel starts with an empty placeholder image, both arrows disabled and the primary
        // box ticked but locked, because no files are loaded until setEntity or updateData runs
        // resetImage.
        m_imageComponent = new ImageComponent(null, false, true);
        add(m_imageComponent, BorderLayout.CENTER);
        JPanel toolBarPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        // The empty panel in column 0 stretches to take all spare width, which pushes the checkbox
        // and the toolbar buttons to the right edge.
        gc.gridx = 0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        toolBarPanel.add(new JPanel(), gc);
        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(5, 2, 5, 5);
        m_primaryValue = new JCheckBox("Primary Image");
        m_primaryValue.setEnabled(false);
        m_primaryValue.setSelected(true);
        // The panel itself handles the checkbox in its own actionPerformed.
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
        gc.insets = new Insets(5, 0, 5, 5);
        toolBarPanel.add(new RolloverToolBarButton(new OpenAction()));
        add(toolBarPanel, BorderLayout.NORTH);
        
        // Registration is static, so each constructed panel stays linked and keeps receiving
        // updateData calls until cleanUI removes it.
        m_linkedEditors.add(this);
    }
    //==============================================================================
    public void resetImage()
    {
        try
        {
            // Resolves the viewed file name to a full path, or clears the path when the list is
            // empty; a listed name that resolves to an empty path is fetched in the background
            // further down.
            if (m_imageFiles.length != 0)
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
            // The image component is replaced, not updated, and invalidate, validate and repaint
            // make the new one take its place in the layout at once.
            remove(m_imageComponent);
            m_imageComponent = new ImageComponent(UIConstants.loadImageFromFile(m_imagePath), true, true);
            add(m_imageComponent, BorderLayout.CENTER);
            invalidate();
            validate();
            repaint();
            // This resets the checkbox for a non-primary image. The check on the viewing index
            // further down sets it again when the viewed image is the primary one or there are no
            // files.
            m_primaryValue.setSelected(false);
            m_primaryValue.setEnabled(true);
        
            // The arrow states follow from the viewing index: with three files and index 2, next
            // is disabled and previous enabled; with index 0 it is the other way round.
            if ((m_viewingIndex+1) == m_imageFiles.length)
                m_nextAction.setEnabled(false);
            if (m_viewingIndex > 0)
                m_prevAction.setEnabled(true);
            if (m_viewingIndex == 0)
                m_prevAction.setEnabled(false);
            if ((m_viewingIndex+1) < m_imageFiles.length)
                m_nextAction.setEnabled(true);
            // On the primary image the box stays ticked and disabled, so the primary can only move
            // by ticking the box on another image and can never be cleared.
            if (m_viewingIndex == m_imageIndex || m_imageFiles.length == 0)
            {
                m_primaryValue.setSelected(true);
                m_primaryValue.setEnabled(false);
            }
            // image is not available locally, fetch it and redisplay
            if ((m_imageFiles.length != 0) && (m_imagePath.equals("")))
            {
                // The thread reads m_viewingIndex when it runs, and it calls resetImage again only
                // when retrieveImageFromCloud returns true, which resolves the path once more.
                Thread thread = new Thread(new Runnable()
                {
                    public void run()
                    {
                        if (RMSynchManager.retrieveImageFromCloud(m_imageFiles[m_viewingIndex]))
                            resetImage();
                    }
                });
                thread.start();
            }
        }
        catch (Throwable exc)
        {
            // Failures are logged and shown in an error dialog, and the wait cursor is turned off
            // in case a caller such as setEntity turned it on.
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    //==============================================================================
    public void cleanUI()
    {
        // Once unregistered, the panel no longer receives updateData pushes from other panels, and
        // its child components are then dropped.
        m_linkedEditors.remove(this);
        removeAll();
    }
    //==============================================================================
    public class ViewNextAction extends AbstractAction
    {
        //------------------------------------------------------------------------------
        public ViewNextAction()
        {
            super("", UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW"));
        }
        //------------------------------------------------------------------------------
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // There is no bounds check here, because resetImage enables this action only while
                // a later file exists.
                m_viewingIndex++;
                resetImage();
            }
            catch (Throwable exc)
            {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }
    //==============================================================================
    public class ViewPrevAction extends AbstractAction
    {
        //------------------------------------------------------------------------------
        public ViewPrevAction()
        {
            super("", UIMainConstants.loadImage("I_LEFT_GREEN_ARROW"));
        }
        //------------------------------------------------------------------------------
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // This step likewise relies on resetImage disabling the action at index 0.
                m_viewingIndex--;
                resetImage();
            }
            catch (Throwable exc)
            {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }
    //==============================================================================
    public class OpenAction extends AbstractAction
    {
        //------------------------------------------------------------------------------
        public OpenAction()
        {
            super("", UIMainConstants.loadImage("I_OPEN"));
        }
        //------------------------------------------------------------------------------
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                FileDialog fc = new FileDialog(RanchManagerApplication.getApplicationFrame());
                fc.setDirectory(RanchCalculator.getLastImageFolderUsed());
                // The pattern is passed as the dialog's initial file name.
                fc.setFile("*.jpg;*.jpeg;*.png");
                fc.setVisible(true);
                // A null file means the dialog was closed without a choice.
                if (fc.getFile() == null)
                    return;
                // m_imagePath holds the chosen image until resetImage replaces it with the path of
                // the viewed entry.
                m_imagePath = RanchCalculator.getFullImagePath(fc.getDirectory() + fc.getFile());
                String[] oldImageFiles = m_imageFiles;
                m_imageFiles = new String[m_imageFiles.length + 1];
                // insert the new image right after the one currently viewed
                for (int idx = 0; idx < m_imageFiles.length; idx++)
                {
                    // With the old array [a, b, c] and viewing index 1, the new array is [a, b,
                    // new, c]; when the old array is empty, its single slot gets the new name
                    // through this first branch.
                    if (idx <= m_viewingIndex)
                    {
                        if (oldImageFiles.length == 0)
                            m_imageFiles[idx] = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath);
                        else
                            m_imageFiles[idx] = oldImageFiles[idx];
                    }
                    else if (idx == (m_viewingIndex+1))
                        m_imageFiles[idx] = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath);
                    else
                        m_imageFiles[idx] = oldImageFiles[idx-1];
                }
                // A primary image after the insertion point moves up one place, so in the trace
                // above index 2 becomes 3, and viewing index 1 moves to 2 so that the new image is
                // shown.
                if ((oldImageFiles.length != 0) && (m_viewingIndex < m_imageIndex))
                    m_imageIndex++;
                if (m_imageFiles.length > (m_viewingIndex + 1))
                    m_viewingIndex++;
                m_primaryValue.setSelected(false);
                resetImage();
                fireEditorChangedEvent();
                // The upload runs off the event thread and derives the name from m_imagePath at
                // the moment the thread runs.
                Thread thread = new Thread(new Runnable()
                {
                    public void run()
                    {
                        RMSynchManager.uploadImage(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath));
                    }
                });
                thread.start();
            }
            catch (Throwable exc)
            {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }
    //==============================================================================
    public class DeleteAction extends AbstractAction
    {
        //------------------------------------------------------------------------------
        public DeleteAction()
        {
            super("", UIMainConstants.loadImage("I_DELETE"));
        }
        //------------------------------------------------------------------------------
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // An empty path means no image is shown, so nothing is deleted and the array never
                // shrinks below zero length.
                if (m_imagePath.trim().equals(""))
                    return;

                // Deleting the primary image makes index 0 of the new array primary.
                if (m_imageIndex == m_viewingIndex)
                    m_imageIndex = 0;
                String[] oldImageFiles = m_imageFiles;
                m_imageFiles = new String[m_imageFiles.length - 1];
                for (int idx = 0; idx < m_imageFiles.length; idx++)
                {
                    // With [a, b, c, d], viewing index 1 and primary 3, the copy skips b to give
                    // [a, c, d], and the primary drops to 2, still pointing at d.
                    if (idx < (m_viewingIndex))
                        m_imageFiles[idx] = oldImageFiles[idx];
                    else
                        m_imageFiles[idx] = oldImageFiles[idx+1];
                }
                if (m_viewingIndex < m_imageIndex)
                    m_imageIndex--;
                if (m_imageFiles.length == 0)
                    m_imagePath = "";
                // Deleting the last entry steps the view back one place; deleting the only entry
                // leaves the index at -1, and a following OpenAction then inserts at index 0 and
                // moves the view to 0.
                if (m_viewingIndex >= m_imageFiles.length)
                    m_viewingIndex--;
                resetImage();
                fireEditorChangedEvent();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }
    //==============================================================================
    public void setEntity(BeefAnimal entity)
    {
        m_entity = entity;
        m_imagePath = RanchCalculator.getFullImagePath(entity.getImageFile());
        m_imageFiles = entity.getImageFiles();
        // Both indices start at the entity's stored primary index, so the primary image is shown
        // first.
        m_viewingIndex = m_imageIndex = entity.getImageIndex();
        
        // On a visible panel the image loads on the calling thread under a wait cursor, and
        // otherwise it loads on a background thread.
        if (isShowing())
        {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            resetImage();
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        }
        else
        {
            Thread thread = new Thread(new Runnable()
            {
                public void run()
                {
                    resetImage();
                }
            });
            thread.start();
        }
    }
    //==============================================================================
    public void saveEntity()
    {
        // Only the file list and the primary index are stored; which image was being viewed is not
        // kept.
        m_entity.setImageFiles(m_imageFiles);
        m_entity.setImageIndex(m_imageIndex);
    }
    //==============================================================================
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.add(listener);
    }
    //==============================================================================
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }
    //==============================================================================
    public void actionPerformed(ActionEvent event)
    {
        // The box is enabled only on a non-primary image, so ticking it makes the viewed image
        // primary and then locks the box.
        if (m_primaryValue.isSelected())
        {
            m_imageIndex = m_viewingIndex;
            m_primaryValue.setEnabled(false);
            fireEditorChangedEvent();
        }
    }
    //==============================================================================
    protected void fireEditorChangedEvent()
    {
        EditorChangeEvent event = new EditorChangeEvent(this);
        // Listeners are called in the order they were registered, on the caller's thread.
        for (int idx = 0; idx < m_listeners.size(); idx++)
        {
            EditorChangeListener listener = (EditorChangeListener) m_listeners.elementAt(idx);
            listener.editorChanged(event);
        }
        // keep all other image panels showing the same data
        for (int idx = 0; idx < m_linkedEditors.size(); idx++)
        {
            ImagePanel panel = (ImagePanel) m_linkedEditors.get(idx);
            // The sender is skipped, and updateData fires no event of its own, so the push does
            // not loop back.
            if (panel != this)
                panel.updateData(m_imageIndex, m_viewingIndex, m_imageFiles, m_imagePath);
        }
    }
    //==============================================================================
    protected void updateData(int imageIndex, int viewingIndex, String[] imageFiles, String imagePath)
    {
        // The receiving panel takes the sender's array object itself, not a copy, and then
        // redraws.
        m_imageFiles = imageFiles;
        m_imagePath = RanchCalculator.getFullImagePath(imagePath);
        m_imageIndex = imageIndex;
        m_viewingIndex = viewingIndex;
        resetImage();
    }
    //==============================================================================
    protected ImageComponent m_imageComponent = null;
    protected JCheckBox m_primaryValue = null;
    /**
     * Full path of the shown image, or empty when none is shown.
     */
    protected String m_imagePath = "";
    protected BeefAnimal m_entity = null;
    /**
     * Image names of the animal, resolved to paths through RanchCalculator.getFullImagePath.
     */
    protected String[] m_imageFiles = new String[0];
    /**
     * Index in m_imageFiles of the primary image.
     */
    protected int m_imageIndex = 0;
    /**
     * Index in m_imageFiles of the shown image; it becomes -1 after the last remaining image is
     * deleted.
     */
    protected int m_viewingIndex = 0;
    protected ViewNextAction m_nextAction = null;
    protected ViewPrevAction m_prevAction = null;
    protected Vector m_listeners = new Vector(5, 3);
    
    /**
     * Shared by all instances; it holds every constructed panel until that panel's cleanUI call.
     */
    protected static Vector m_linkedEditors = new Vector(2, 1);
}
