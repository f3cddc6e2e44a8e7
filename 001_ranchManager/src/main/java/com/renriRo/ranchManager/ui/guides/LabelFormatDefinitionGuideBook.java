package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * This class is the guide book used to define label formats in the project.
 */
public class LabelFormatDefinitionGuideBook extends GuideBook
{
   /**
    * The guide book is a dialog which accepts a frame to be it's parent Frame.
    *
    * @param parent The Frame of the parent dialog. The passed value can be a
    *               null reference.
    */
   public LabelFormatDefinitionGuideBook(Frame parent)
   {
      // Same sizing and centering as the other 640x500 guide books, with its title taken from the
      // main bundle.
      super(parent, UIMainConstants.loadString("S_LABEL_DEF_GUIDE_TITLE"));

      setSize(UIHelper.getScaledDimension(640, 500));
      // Position the dialog in the middle of the screen.
      Dimension screenSize   = Toolkit.getDefaultToolkit().getScreenSize();
      Point windowLocation   = new Point();
      // The size is read back through getSize() after setSize, so the scaled size, not the 640x500
      // base, is what gets centered.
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
      // This book never blocks shutdown; validation is left to its pages.
      return(true);
   }
}
