package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * This class is the guide book used to create custom tables in the project.
 */
public class CustomTableDefinitionGuideBook extends GuideBook
{
   /**
    * The guide book is a dialog which accepts a frame to be it's parent Frame.
    *
    * @param parent The Frame of the parent dialog. The passed value can be a
    *               null reference.
    */
   public CustomTableDefinitionGuideBook(Frame parent)
   {
      // Same sizing and centering pattern as the other guide books, with a 640x500 base size.
      super(parent, UIMainConstants.loadString("S_CUSTOM_TABLE_DEF_GUIDE_TITLE"));

      setSize(UIHelper.getScaledDimension(640, 500));
      // Position the dialog in the middle of the screen.
      Dimension screenSize   = Toolkit.getDefaultToolkit().getScreenSize();
      Point windowLocation   = new Point();
      // With a scaled size of 640x500 on a 1920x1080 screen, the dialog is placed at (640, 290).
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
      // Closing is never refused by the book itself.
      return(true);
   }
}
