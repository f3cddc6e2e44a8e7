package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.ui.guides.ManageImageFoldersGuideBook;
import com.renriRo.ranchManager.ui.guides.ManageImageFoldersGuidePage;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 *  Allows the user to manipulate his image folders.
 *  This action results in a multi-page guide-book 
 *  that will allow the user to ADD/REMOVE image folders.
 */ 
public class ManageImageFoldersAction extends AbstractAction  {
    /**
     * Construct the action
     */
    public ManageImageFoldersAction() {
        super(UIMainConstants.loadString("S_MANAGE_IMAGE_FOLDERS"));
    }

   /** 
    * Manage the request to show a set of guide-panels that will allow the user
    * to manage his image folders.
    * 
    * @param event 
    *    Event describing action that took place.
    */
    public void actionPerformed(ActionEvent event) {
        try {
            // first retrieve the currently assigned image folders from
            // the data model and convert them to an
            // image folder list.
            Vector<String> imageFolders = ((RanchManagerPresentationDetails) RanchManagerDataModel.getInstance().getPresentationDetails()).getImageFolders();
            
            // build and display the guide book
            ManageImageFoldersGuideBook guideBook = new ManageImageFoldersGuideBook(RanchManagerApplication.getApplicationFrame());
            ManageImageFoldersGuidePage guidePage = new ManageImageFoldersGuidePage(guideBook, imageFolders);
            guideBook.addPage(guidePage);
            // show() blocks until the guide book closes, so isCancelled() and the page's folder
            // list are final here.
            guideBook.show();
    
            // update the model with any changes...
            if (!guideBook.isCancelled()) {
                // The folders are written back only on a confirmed close; a cancel leaves the
                // model's list untouched.
                imageFolders = guidePage.getImageFolders();
                // now write the image folders to the data model
                ((RanchManagerPresentationDetails) RanchManagerDataModel.getInstance().getPresentationDetails()).setImageFolders(imageFolders);
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
