/*
 * Shows one image at a time from an animal's list of image file names, with a checkbox marking the
 * primary image and toolbar buttons to step back and forward, delete the shown entry and add a new
 * file. The state is the name array, the primary index m_imageIndex and the shown index
 * m_viewingIndex. Every action edits these, then calls resetImage, which rebuilds the image
 * component and the button states. setEntity loads the state from an animal and saveEntity writes
 * it back, so setEntity must run first. Each change goes to registered listeners and, through a
 * static list, to every other live ImagePanel.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.equine.UIConstants;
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

public class ImagePanel extends TitleBorderPanel implements ActionListener {

    /**
     * A blank spacer with weight 1 in column 0 pushes the controls to the right. The checkbox and
     * both arrows start disabled until setEntity supplies images; the delete and open buttons are
     * always enabled.
     */
    public ImagePanel() {
        super( UIConstants.loadString("S_IMAGE_TITLE") );

        setLayout(new BorderLayout());
        // Starts with no image; resetImage replaces this component each time the view changes.
        m_imageComponent = new ImageComponent(null, false, true);
        add(m_imageComponent, BorderLayout.CENTER);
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
        m_primaryValue = new JCheckBox("Primary Image");
        m_primaryValue.setEnabled(false);
        m_primaryValue.setSelected(true);
        m_primaryValue.addActionListener( this );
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

        // The static list holds every live panel; cleanUI removes it again, so closed panels stop
        // receiving updateData calls.
        m_linkedEditors.add( this );
    }

    /**
     * Rebuilds the view from m_imageFiles[m_viewingIndex], so callers must keep that index inside
     * a non-empty array. Prev is enabled only above index 0 and next only when a later entry
     * exists; with 3 files at index 2, next is off and prev is on. The checkbox ends checked and
     * locked when the shown entry is the primary one, otherwise unchecked and editable. Errors are
     * logged and shown in a dialog rather than thrown.
     */
    public void resetImage() {
        try {
            if (m_imageFiles.length != 0) {
                m_imagePath = RanchCalculator.getFullImagePath(m_imageFiles[m_viewingIndex]);
                m_primaryValue.setEnabled(true);
            }
            else {
                m_primaryValue.setSelected(true);
                m_primaryValue.setEnabled(false);
                m_imagePath = "";
            }
            // The component is swapped out rather than given a new image, so the container must be
            // validated again to lay out and paint the replacement.
            remove(m_imageComponent);
            
            m_imageComponent = new ImageComponent(UIConstants.loadImageFromFile(
                    m_imagePath), true, true);
            add(m_imageComponent, BorderLayout.CENTER);

            invalidate();
            validate();
            repaint();
            // This unchecked, editable state is the default; the primary check below overrides it.
            m_primaryValue.setSelected(false);
            m_primaryValue.setEnabled(true);
            // The next button is off on the last image, and also when the array is empty.
            if (m_viewingIndex + 1 >= m_imageFiles.length) {
                m_nextAction.setEnabled(false);
            }
            if (m_viewingIndex > 0) {
                m_prevAction.setEnabled(true);
            }
            if (m_viewingIndex == 0) {
                m_prevAction.setEnabled(false);
            }
            if (m_viewingIndex + 1 < m_imageFiles.length) {
                m_nextAction.setEnabled(true);
            }
            if (m_viewingIndex == m_imageIndex) {
                m_primaryValue.setSelected(true);
                m_primaryValue.setEnabled(false);
            }
            
            //check to see if we need to load it from cloud drive
            if ( m_imageFiles.length != 0 && m_imagePath.equals( "" ) ) {
                final String imageFile = m_imageFiles[m_viewingIndex];
                new Thread( new Runnable() {
                    public void run()
                    {
                        if ( RMSynchManager.retrieveImageFromCloud( imageFile ) ) {
                            SwingUtilities.invokeLater( new Runnable() {
                                public void run()
                                {
                                    resetImage();
                                }
                            } );
                        }
                    }
                } ).start();
            }
        }
        catch (Throwable exc) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this,
                    exc, exc.getMessage()));
        }
    }
    
    public void cleanUI() {
        m_linkedEditors.remove( this );
        removeAll();
    }

    public class ViewNextAction extends AbstractAction {
        public ViewNextAction() {
            super("", UIMainConstants.loadImage("I_RIGHT_GREEN_ARROW"));
        }

        /**
         * The next button is enabled only when a later entry exists, so the incremented index
         * stays in range.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                m_viewingIndex++;
                resetImage();
            }
            catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                        exc, exc.getMessage()));
            }
        }
    }

    public class ViewPrevAction extends AbstractAction {
        public ViewPrevAction() {
            super("", UIMainConstants.loadImage("I_LEFT_GREEN_ARROW"));
        }

        public void actionPerformed(ActionEvent event) {
            try {
                m_viewingIndex--;
                resetImage();
            }
            catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                        exc, exc.getMessage()));
            }
        }
    }

    public class OpenAction extends AbstractAction {
        public OpenAction() {
            super("", UIMainConstants.loadImage("I_OPEN"));
        }

        /**
         * Lets the user pick a jpg, jpeg or png file, inserts its name right after the shown
         * entry, shows it and reports the change.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                FileDialog fc=new FileDialog(
                		RanchManagerApplication.getApplicationFrame());
                fc.setDirectory(RanchCalculator.getLastImageFolderUsed());
                fc.setFile("*.jpg;*.jpeg;*.png");
                String extensions[] = {"jpg", "jpeg", "png"};
                fc.setFilenameFilter( new OpenFileFilter(extensions, "Images Files") );
                fc.setVisible(true);
                // A cancelled dialog returns a null file name and leaves the list unchanged.
                if ( fc.getFile() == null ) {
                    return;
                }
                m_imagePath = RanchCalculator.getFullImagePath(fc.getDirectory()+fc.getFile());
                String[] oldImageFiles = m_imageFiles;
                // The new array is one longer and the new name goes at m_viewingIndex + 1. With
                // [a,b,c] viewing index 1, the result is [a,b,new,c]. With an empty list, index 0
                // holds the new name.
                m_imageFiles = new String[m_imageFiles.length + 1];
                int idx;
                for (idx = 0; idx < m_imageFiles.length; idx++) {
                    if (idx <= m_viewingIndex) {
                        if (oldImageFiles.length == 0) {
                            m_imageFiles[idx] = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath);
                        }
                        else {
                            m_imageFiles[idx] = oldImageFiles[idx];
                        }
                    }
                    else if (idx == m_viewingIndex + 1) {
                        m_imageFiles[idx] = RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath);
                    }
                    else {
                        m_imageFiles[idx] = oldImageFiles[idx-1];
                    }
                }
                // A primary entry after the insertion point moves up one. With primary 2 and
                // viewing 0, the new name lands at 1 and primary becomes 3.
                if (oldImageFiles.length != 0 && m_viewingIndex < m_imageIndex) {
                    m_imageIndex++;
                }
                // Moves the view onto the inserted entry. After inserting into an empty list the
                // length is 1 and the view stays at 0, where the new name already is.
                if (m_imageFiles.length > m_viewingIndex + 1) {
                    m_viewingIndex++;
                }
                m_primaryValue.setSelected(false);
                resetImage();
                fireEditorChangedEvent();
                
                //upload the image to the cloud in the background
                new Thread( new Runnable() {
                    public void run()
                    {
                        RMSynchManager.uploadImage( RanchCalculator.getImageNameFromPathAndUpdateImageFolders(m_imagePath) );
                    }
                } ).start();
                
            }
            catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                        exc, exc.getMessage()));
            }
        }
    }

    public class DeleteAction extends AbstractAction {
        public DeleteAction() {
            super("", UIMainConstants.loadImage("I_DELETE"));
        }

        /**
         * Removes the shown entry, keeps the primary index pointing at the same file where
         * possible, then redraws and reports the change.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                if (( ! m_imagePath.trim().equals("")) ||
                        (m_imageIndex >= 0) &&
                        (m_imageIndex < m_imageFiles.length)) {
                    // Deleting the primary image makes entry 0 the primary.
                    if (m_imageIndex == m_viewingIndex) {
                        m_imageIndex = 0;
                    }
                    String[] oldImageFiles = m_imageFiles;
                    // Entries before the viewing index stay put and later ones shift down; [a,b,c]
                    // viewing 1 becomes [a,c].
                    m_imageFiles = new String[m_imageFiles.length - 1];
                    for (int idx = 0; idx < m_imageFiles.length; idx++) {
                        if (idx < m_viewingIndex) {
                            m_imageFiles[idx] = oldImageFiles[idx];
                        }
                        else {
                            m_imageFiles[idx] = oldImageFiles[idx + 1];
                        }
                    }
                    // A primary entry after the deleted one shifts down with it; primary 2 becomes
                    // 1 in the example above.
                    if (m_viewingIndex < m_imageIndex) {
                        m_imageIndex--;
                    }
                    // Clears the path so nothing is shown once the list is empty.
                    if (m_imageFiles.length == 0) {
                        m_imagePath = "";
                    }
                    // Deleting the last entry moves the view back one. An emptied array leaves the
                    // index at 0.
                    if (m_viewingIndex >= m_imageFiles.length && m_viewingIndex > 0) {
                        m_viewingIndex--;
                    }
                    resetImage();
                    fireEditorChangedEvent();
                }
            }
            catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this,
                        exc, exc.getMessage()));
            }
        }
    }

    /**
     * Loads the animal's images and starts viewing at its primary image. When the panel is not
     * showing, the reload is deferred to the event thread so as not to block the caller.
     */
    public void setEntity(EquineAnimal entity) {
        m_entity = entity;
        m_imagePath = RanchCalculator.getFullImagePath(entity.getImageFile());
        m_imageFiles = entity.getImageFiles();
        m_imageIndex = entity.getImageIndex();
        // Viewing begins at the primary image.
        m_viewingIndex = m_imageIndex;

        if ( isShowing() ) {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            resetImage();
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        }
        else {
            SwingUtilities.invokeLater( new Runnable() {
                public void run()
                {
                    resetImage();
                }
            } );
        }
    }

    /**
     * Stores the current array and primary index on the animal last given to setEntity; m_entity
     * is null before that.
     */
    public void saveEntity() {
        m_entity.setImageFiles(m_imageFiles);
        m_entity.setImageIndex(m_imageIndex);
    }

    public void addEditorChangeListener(EditorChangeListener listener) {
        m_listeners.add(listener);
    }

    public void removeEditorChangeListener(EditorChangeListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Checking the box makes the shown image primary and locks the box, so the primary mark can
     * only move by checking it on another image. Unchecking does nothing.
     */
    public void actionPerformed(ActionEvent event) {
        if ( m_primaryValue .isSelected() ) {
            m_imageIndex = m_viewingIndex;
            m_primaryValue.setEnabled(false);
            fireEditorChangedEvent();
        }
    }

    /**
     * Listeners are told first, then every other live panel receives this panel's state.
     */
    protected void fireEditorChangedEvent() {
        EditorChangeEvent event = new EditorChangeEvent(this);
        for (int idx = 0; idx < m_listeners.size(); idx++) {
            ((EditorChangeListener)
                    m_listeners.elementAt(idx)).editorChanged(event);
        }
        
        //update the linked editors
        for ( int idx = 0; idx < m_linkedEditors.size(); ++idx ) {
            ImagePanel panel = (ImagePanel)m_linkedEditors.get( idx );
            if ( panel != this ) {
                // Passes this panel's own array object, so linked panels end up holding the same
                // array.
                panel.updateData( m_imageIndex, m_viewingIndex, m_imageFiles, m_imagePath );
            }
        }
    }

    /**
     * Adopts another panel's state and redraws without firing events, so updates travel one hop
     * and do not loop back.
     */
    protected void updateData(int imageIndex, int viewingIndex, String[] imageFiles, String imagePath)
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
    protected EquineAnimal m_entity = null;
    protected String[] m_imageFiles = new String[0];
    /**
     * Index of the primary image within m_imageFiles.
     */
    protected int m_imageIndex = 0;
    /**
     * Index of the image currently shown.
     */
    protected int m_viewingIndex = 0;
    protected ViewNextAction m_nextAction = null;
    protected ViewPrevAction m_prevAction = null;
    protected Vector m_listeners = new Vector(5, 3);
    /**
     * Static, so it holds the panels from every editor. The constructor adds each panel and
     * cleanUI removes it.
     */
    protected static Vector m_linkedEditors = new Vector( 2, 1 );
}
