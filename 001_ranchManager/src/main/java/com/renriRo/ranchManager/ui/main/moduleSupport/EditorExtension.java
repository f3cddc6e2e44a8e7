package com.renriRo.ranchManager.ui.main.moduleSupport;

import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

import java.awt.LayoutManager;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A page that a module adds to the editor of another data category, for
 * example the location and feed history pages in the animal editors. The
 * entity type managers hand these out through getEditorExtensions; the editor
 * shows each one as a tab, gives it the entity being edited, and saves,
 * commits, prints and cleans it up together with its own pages.
 */
public abstract class EditorExtension extends JPanel implements FocusResetable
{
   /**
    * Construct the extension with a flow layout.
    */
   public EditorExtension()
   {
      // Besides the abstract methods below, a page must also implement reset from FocusResetable
      // to put the focus back on its first field. The editor uses the two halves of a save
      // separately: saveEntity can stop it by returning false, and commitEntity only runs after
      // the editor has saved.
      super();
   }

   /**
    * Construct the extension with the layout manager.
    *
    * @param layout The layout of the page.
    */
   public EditorExtension(LayoutManager layout)
   {
      // A null layout is passed on to JPanel, which then leaves the page with absolute
      // positioning.
      super(layout);
   }

   /**
    * Add a listener that is told whenever the user changes something on the
    * page.
    */
   public abstract void addEditorChangeListener(EditorChangeListener listener);

   /**
    * Remove a listener added with addEditorChangeListener.
    */
   public abstract void removeEditorChangeListener(EditorChangeListener listener);

   /**
    * Set the entity being edited in the editor that holds the page.
    */
   public abstract void setEntity(ParentEntity entity);

   /**
    * Called just before the page is shown, so it can (re)build its content.
    */
   public abstract void preRender();

   /**
    * Check and save the values on the page into the entity.
    *
    * @return TRUE if the values were valid and saved, FALSE to stop the save.
    */
   public abstract boolean saveEntity();

   /**
    * Called after the editor has saved the entity, to commit what the page
    * changed.
    */
   public abstract void commitEntity();

   /**
    * Remove listeners and release the resources of the page.
    */
   public abstract void cleanUI();

   /**
    * @return The title of the tab of the page.
    */
   public abstract String getTitle();

   /**
    * @return The icon of the page.
    */
   public abstract Icon getIcon();

   /**
    * @return The segments that print the page in the editor's detail report.
    */
   public abstract ReportSegment[] getReportSegments();
}
