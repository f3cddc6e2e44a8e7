package com.renriRo.ranchManager.ui.main.moduleSupport;

import com.renriRo.ranchManager.ui.main.ToolBarExtension;

import java.awt.LayoutManager;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A view that a module adds to the category panel of another data category.
 * The entity type managers hand these out through getCategoryExtensions; the
 * category panel offers each one in its view selector and, when it is
 * selected, updates it, shows it with its status bar, and puts its actions on
 * the tool bar.
 */
public abstract class CategoryExtension extends JPanel implements ToolBarExtension
{
   /**
    * Construct the extension with a flow layout.
    */
   public CategoryExtension()
   {
      // getActions and getPrintActions are declared again from ToolBarExtension. One
      // implementation satisfies both, so this changes nothing for subclasses.
      super();
   }

   /**
    * Construct the extension with the layout manager.
    *
    * @param layout The layout of the view.
    */
   public CategoryExtension(LayoutManager layout)
   {
      // A null layout is passed on to JPanel, which then leaves the view with absolute
      // positioning.
      super(layout);
   }

   /**
    * Bring the view up to date with the data model, called each time the view
    * is shown and when the working year or the data change while it is shown.
    */
   public abstract void updateModel();

   /**
    * @return The status bar shown below the view.
    */
   public abstract JPanel getStatusBar();

   /**
    * @return The actions (javax.swing.Action) for the tool bar.
    */
   public abstract Vector getActions();

   /**
    * @return The print actions (javax.swing.Action) for the tool bar.
    */
   public abstract Vector getPrintActions();

   /**
    * @return The title of the view, shown in the view selector.
    */
   public abstract String getTitle();

   /**
    * @return The icon of the view, shown in the view selector.
    */
   public abstract Icon getIcon();

   /**
    * Remove listeners and release the resources of the view.
    */
   public abstract void cleanUI();
}
