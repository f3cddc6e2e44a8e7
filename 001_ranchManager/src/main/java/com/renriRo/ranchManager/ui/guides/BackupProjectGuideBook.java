package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * This class is the guide book used to backup the current project.
 */
public class BackupProjectGuideBook extends GuideBook
{
   /**
    * The guide book is a dialog which accepts a frame to be it's parent Frame.
    *
    * @param parent The Frame of the parent dialog. The passed value can be a
    *               null reference.
    */
   public BackupProjectGuideBook(Frame parent)
   {
      // The title is looked up through the main application's string bundle, not this package's
      // constants.
      super(parent, UIMainConstants.loadString("S_BACKUP_PROJECT_GUIDE_TITLE"));

      // The 500x500 size is scaled before it is used, so the centering below must read the size
      // back with getSize().
      setSize(UIHelper.getScaledDimension(500, 500));
      // Position the dialog in the middle of the screen.
      Dimension screenSize   = Toolkit.getDefaultToolkit().getScreenSize();
      Point windowLocation   = new Point();
      // On a 1920x1080 screen, with a scaled size of 500x500, the dialog is placed at (710, 290).
      // If the dialog is larger than the screen, the coordinates go negative.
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
      // This book never vetoes closing; the pages' own checks do all the validation.
      return(true);
   }
}
