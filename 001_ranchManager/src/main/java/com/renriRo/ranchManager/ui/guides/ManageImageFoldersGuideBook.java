package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * This class is the guide book used to create and edit photographs folders and 
 * images themselves in the project.
 */
public class ManageImageFoldersGuideBook extends GuideBook
{
   /**
    * The guide book is a dialog which accepts a frame to be it's parent Frame.
    *
    * @param parent The Frame of the parent dialog. The passed value can be a
    *               null reference.
    */
   public ManageImageFoldersGuideBook(Frame parent)
   {
      // The title key is shared with the image-folder management feature in the main bundle.
      super(parent, UIMainConstants.loadString("S_MANAGE_IMAGE_FOLDERS"));

      setSize(UIHelper.getScaledDimension(640, 500));
      // Position the dialog in the middle of the screen.
      Dimension screenSize   = Toolkit.getDefaultToolkit().getScreenSize();
      Point windowLocation   = new Point();
      // Centering uses the scaled dialog size. If the dialog is wider than the screen, x goes
      // negative and the left edge is off-screen.
      windowLocation.x       = ((screenSize.width/2)-(getSize().width/2));
      windowLocation.y       = ((screenSize.height/2)-(getSize().height/2));
      setLocation(windowLocation);
   }

   /**
    * If the guide book is ready to shutdown this returns true, otherwise
    * false leaving the page open.
    *
    * @return TRUE if the guide book can be shutdown. FALSE if the book is not
    *         ready to be shutdown.
    */
   public boolean done()
   {
      // Shutdown guide book.
      return(true);
   }
}
