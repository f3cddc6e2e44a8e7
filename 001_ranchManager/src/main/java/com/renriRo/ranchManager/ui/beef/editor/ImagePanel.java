/*
 * Shows one image at a time from an animal's list of image file names, lets the user step back and
 * forth, add or delete images, and mark the shown image as the primary one. The state is the
 * file-name array, the index of the image on screen and the primary index. setEntity loads them
 * from the animal, the toolbar actions change them and call resetImage to rebuild the view, and
 * saveEntity writes the list and primary index back. Each change goes to the registered
 * EditorChangeListeners and, through the static m_linkedEditors list, to every other registered
 * ImagePanel via updateData, so they all show the same state.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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
* <p>Title: ImagePanel.java </p>
* <p>Description: This file contains an editor for displaying and setting an animals images</p>
**/

public class ImagePanel extends TitleBorderPanel implements ActionListener {
    public ImagePanel() {
        super(UIConstants.loadString("S_IMAGE_TITLE"));
        setLayout(new BorderLayout());
        // Starts with an empty image component; resetImage replaces it once the file list is
        // known.
        m_imageComponent = new ImageComponent(null, false, true);
        add(m_imageComponent, BorderLayout.CENTER);
        JPanel toolBarPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // This blank panel in column 0 is given weight 1 so it takes up the spare width of the
        // toolbar row.
        toolBarPanel.add(new JPanel(), gc);
        gc.gridx = 1;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new RMInsets(5, 2, 5, 5);
        // The box starts checked and disabled because with no images there is nothing to choose;
        // resetImage sets its real state.
        m_primaryValue = new JCheckBox("Primary Image");
        m_primaryValue.setEnabled(false);
        m_primaryValue.setSelected(true);
        m_primaryValue.addActionListener(this);
        toolBarPanel.add(m_primaryValue);
        // Both arrows start disabled; resetImage enables them according to the viewing index and
        // the list length.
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
        // Registration is static, so a panel stays in m_linkedEditors and keeps receiving updates
        // until cleanUI() removes it.
        m_linkedEditors.add(this);
    }

    /**
     * Rebuilds the view from m_imageFiles and m_viewingIndex: resolves the shown file's full path,
     * swaps in a new ImageComponent, then sets the arrows and the primary checkbox. Example: with
     * 3 files, viewing index 2 and primary index 0, next is disabled, prev is enabled, and the box
     * is left unchecked and enabled.
     */
    public void resetImage() {
        try {
            if (m_imageFiles.length != 0) {
                // If this yields an empty path, the block at the end of this method tries to
                // download the file.
                m_imagePath = RanchCalculator.getFullImagePath(m_imageFiles[m_viewingIndex]);
                m_primaryValue.setEnabled(true);
            } else {
                m_primaryValue.setSelected(true);
                m_primaryValue.setEnabled(false);
                m_imagePath = "";
            }
            // The component is replaced rather than updated, so invalidate, validate and repaint
            // are needed to lay out and draw the new one.
            this.remove(m_imageComponent);
            m_imageComponent = new ImageComponent(UIConstants.loadImageFromFile(m_imagePath), true, true);
            add(m_imageComponent, BorderLayout.CENTER);
            invalidate();
            validate();
            repaint();
            // Defaults to unchecked and enabled; the primary-index check just below overrides this
            // when the shown image is the primary one.
            m_primaryValue.setSelected(false);
            m_primaryValue.setEnabled(true);
            // Each test sets one state, so together next ends enabled only when a later file
            // exists and prev only when the index is above 0; with an empty list both end
            // disabled.
            if (m_viewingIndex + 1 >= m_imageFiles.length) m_nextAction.setEnabled(false);
            if (m_viewingIndex > 0) m_prevAction.setEnabled(true);
            if (m_viewingIndex == 0) m_prevAction.setEnabled(false);
            if (m_viewingIndex + 1 < m_imageFiles.length) m_nextAction.setEnabled(true);
            if (m_viewingIndex == m_imageIndex) {
                m_primaryValue.setSelected(true);
                m_primaryValue.setEnabled(false);
            }
            // if we don't have the picture try to get it again
            if ((m_imageFiles.length != 0) && (m_imagePath.equals(""))) {
                // The download is run off the event thread and resetImage is called again on the
                // event thread only when it succeeds, so an image that cannot be retrieved causes
                // no repeated retries.
                final String imageFile = m_imageFiles[m_viewingIndex];
                new Thread(new Runnable() {
                    public void run() {
                        if (RMSynchManager.retrieveImageFromCloud(imageFile)) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    resetImage();
                                }
                            });
                        }
                    }
                }).start();
            }
        } catch (Throwable exc) {
            // Any failure, including one while loading the image, clears the wait cursor that
            // setEntity may have turned on and is logged and shown in an error dialog.
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Takes this panel off the shared linked-editor list so it no longer receives other panels'
     * changes, and removes all of its child components.
     */
    public void cleanUI() {
        m_linkedEditors.remove(this);
        this.removeAll();;
    }

    //----------------------- View Next Action class
    public class ViewNextAction extends AbstractAction {
        public ViewNextAction() {
            super("", UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW"));
        }

        /**
         * Reachable only while the next button is enabled, which resetImage allows only when a
         * later file exists, so the index stays inside the list.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                m_viewingIndex++;
                resetImage();
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    //----------------------- View Prev Action class
    public class ViewPrevAction extends AbstractAction {
        public ViewPrevAction() {
            super("", UIMainConstants.loadImage("I_LEFT_GREEN_ARROW"));
        }

        /**
         * Reachable only while the prev button is enabled, which resetImage allows only when the
         * index is above 0.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                m_viewingIndex--;
                resetImage();
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    //----------------------- Open Image File Action class
    public class OpenAction extends AbstractAction {
        public OpenAction() {
            super("", UIMainConstants.loadImage("I_OPEN"));
        }

        /**
         * Lets the user pick an image file and inserts its name right after the image being
         * viewed, then moves the view onto it. Example: files [a,b,c], viewing 0, primary 2, pick
         * d: the list becomes [a,d,b,c], primary becomes 3 so it still points at c, and viewing
         * becomes 1. With an empty list the new name fills slot 0 and both indexes stay 0.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                FileDialog fc = new FileDialog(RanchManagerApplication.getApplicationFrame());
                // set the directory
                fc.setDirectory(RanchCalculator.getLastImageFolderUsed());
                // The wildcard file name and the filename filter both limit the choices to jpg,
                // jpeg and png files.
                fc.setFile("*.jpg;*.jpeg;*.png");
                String[] extentions = {"jpg", "jpeg", "png"};
                fc.setFilenameFilter(new OpenFileFilter(extentions, "Images Files"));
                fc.setVisible(true);
                // A null file name means the dialog was cancelled, so nothing changes.
                if (fc.getFile() == null) return;
                // m_imagePath keeps the full path; the list itself stores the name returned by
                // getImageNameFromPathAndUpdateImageFolders.
                m_imagePath = RanchCalculator.getFullImagePath(fc.getDirectory() + fc.getFile());
                String[] oldImageFiles = m_imageFiles;
                m_imageFiles = new String[m_imageFiles.length + 1];
                for (int idx = 0; idx < m_imageFiles.length; idx++) {
                    if (idx <= m_viewingIndex) {
                        if (oldImageFiles.length == 0)
                            m_imageFiles[idx] = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath);
                        else m_imageFiles[idx] = oldImageFiles[idx];
                    } else if (idx == m_viewingIndex + 1)
                        m_imageFiles[idx] = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath);
                    else m_imageFiles[idx] = oldImageFiles[idx - 1];
                }
                // The primary image moves one slot right when the insertion point lies before it.
                if (m_viewingIndex < m_imageIndex) m_imageIndex++;
                if (m_imageFiles.length > m_viewingIndex + 1) {
                    m_viewingIndex++;
                }
                m_primaryValue.setSelected(false);
                resetImage();
                // Listeners and linked panels are told only after the list and indexes are final
                // and the view is rebuilt.
                fireEditorChangedEvent();
                // Send the image to the cloud
                new Thread(new Runnable() {
                    // The upload runs on its own thread so the event thread is not held while the
                    // image is sent.
                    public void run() {
                        RMSynchManager.uploadImage(RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath));
                    }
                }).start();
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    //----------------------- Delete Image Files Action class
    public class DeleteAction extends AbstractAction {
        public DeleteAction() {
            super("", UIMainConstants.loadImage("I_DELETE"));
        }

        /**
         * Removes the name at the viewing index and shifts the later names left. Example:
         * [a,b,c,d], viewing 1, primary 3 gives [a,c,d], primary 2 (still d) and viewing 1 (now
         * c). Deleting the last entry steps the view back one slot.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                // Returns without change when no image path is set and the primary index does not
                // point into the list, as with an empty list.
                if (m_imagePath.trim().equals("") && (m_imageIndex < 0 || m_imageIndex >= m_imageFiles.length))
                    return;
                // Deleting the primary image makes the first remaining image primary.
                if (m_imageIndex == m_viewingIndex) m_imageIndex = 0;
                String[] oldImageFiles = m_imageFiles;
                m_imageFiles = new String[m_imageFiles.length - 1];
                for (int idx = 0; idx < m_imageFiles.length; idx++) {
                    if (idx < m_viewingIndex) m_imageFiles[idx] = oldImageFiles[idx];
                    else
                        m_imageFiles[idx] = oldImageFiles[idx + 1];
                }
                if (m_viewingIndex < m_imageIndex) m_imageIndex--;
                if (m_imageFiles.length == 0) m_imagePath = "";
                // The view stays at 0 when the list becomes empty, which resetImage treats as the
                // no-image case.
                if (m_viewingIndex >= m_imageFiles.length && m_viewingIndex > 0) m_viewingIndex--;
                resetImage();
                fireEditorChangedEvent();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Loads the animal's files and starts with the primary image shown. When the panel is not on
     * screen, the rebuild is deferred to the event thread.
     */
    public void setEntity(BeefAnimal entity) {
        // The animal is kept so saveEntity can write back to it; setEntity must be called before
        // saveEntity.
        m_entity = entity;
        m_imagePath = RanchCalculator.getFullImagePath(entity.getImageFile());
        m_imageFiles = entity.getImageFiles();
        // Viewing and primary indexes start equal, so the checkbox begins checked and disabled.
        m_viewingIndex = m_imageIndex = entity.getImageIndex();
        if (isShowing()) {
            // The wait cursor brackets the rebuild, which loads the image file.
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            resetImage();
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    resetImage();
                }
            });
        }
    }

    /**
     * Only the file list and primary index are stored; the viewing index is not saved.
     */
    public void saveEntity() {
        m_entity.setImageFiles(m_imageFiles);
        m_entity.setImageIndex(m_imageIndex);
    }


    public void addEditorChangeListener(EditorChangeListener listener) {
        // Listeners are called in the order they were added, each time fireEditorChangedEvent
        // runs.
        m_listeners.add(listener);
    }


    public void removeEditorChangeListener(EditorChangeListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Checking the box makes the shown image primary and disables the box, so the primary can
     * change only by viewing another image and checking there; unchecking does nothing.
     */
    public void actionPerformed(ActionEvent event) {
        if (m_primaryValue.isSelected()) {
            m_imageIndex = m_viewingIndex;
            m_primaryValue.setEnabled(false);
            fireEditorChangedEvent();
        }
    }

    /**
     * Tells this panel's own listeners first, then pushes its state into every other registered
     * panel. The array object itself is passed, so the panels share it; Open and Delete build a
     * new array each time rather than changing it in place.
     */
    protected void fireEditorChangedEvent() {
        EditorChangeEvent event = new EditorChangeEvent(this);
        for (int idx = 0; idx < m_listeners.size(); idx++) ((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
        for (int idx = 0; idx < m_linkedEditors.size(); idx++) {
            ImagePanel panel = (ImagePanel) m_linkedEditors.get(idx);
            if (panel != this)
                panel.updateData(m_imageIndex, m_viewingIndex, m_imageFiles, m_imagePath);
        }
    }

    /**
     * Applies another panel's state and redraws, without firing events, so an update does not
     * bounce back to its sender.
     */
    protected void updateData(int imageIndex, int viewingIndex, String[] imageFiles, String imagePath) {
        m_imageFiles = imageFiles;
        m_imagePath = RanchCalculator.getFullImagePath(imagePath);
        m_imageIndex = imageIndex;
        m_viewingIndex = viewingIndex;
        resetImage();
    }

    protected ImageComponent m_imageComponent = null;
    protected JCheckBox m_primaryValue = null;
    /**
     * Full path of the shown image, or empty when none is set.
     */
    protected String m_imagePath = "";
    protected BeefAnimal m_entity = null;
    /**
     * File names, not full paths; an empty array means the animal has no images.
     */
    protected String[] m_imageFiles = new String[0];
    /**
     * Position in m_imageFiles of the primary image.
     */
    protected int m_imageIndex = 0;
    /**
     * Position in m_imageFiles of the image on screen.
     */
    protected int m_viewingIndex = 0;
    protected ViewNextAction m_nextAction = null;
    protected ViewPrevAction m_prevAction = null;
    protected Vector m_listeners = new Vector(5, 3);
    // this vector is used to keep other editors linked to the one set by the table panel, there should be only one
    // set of them
    protected static Vector m_linkedEditors = new Vector(2, 1);
} // end class ImagePanel
