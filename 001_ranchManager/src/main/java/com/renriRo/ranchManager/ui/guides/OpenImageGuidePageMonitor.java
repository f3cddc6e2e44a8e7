package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.utils.LogService;

import javax.swing.SwingUtilities;

/**
 * Runs in a daemon thread beside a OpenImageGuidePage and keeps the image path shown on
 * the page in step with the selections the user makes, until the guide book
 * closes.
 */
public class OpenImageGuidePageMonitor implements Runnable
{
   /**
    * @param guideBook The guide book holding the page.
    * @param page The page to keep up to date.
    */
   public OpenImageGuidePageMonitor(GuideBook guideBook, OpenImageGuidePage page)
   {
      m_guideBook = guideBook;
      m_page      = page;
   }

   /**
    * Updates the page every POLL_INTERVAL milliseconds until the guide book
    * has been closed.
    */
   public void run()
   {
      // A failure of one update is logged and stays here, so it never stops the polling.
      Runnable update = new Runnable()
      {
         public void run()
         {
            try
            {
               m_page.updateImagePathValue();
            }
            catch (Throwable exc)
            {
               LogService.error(OpenImageGuidePageMonitor.class, exc, "Error updating the image path.");
            }
         }
      };

      // A null guide book ends the loop at once, with no update made.
      while ((m_guideBook != null) && !m_guideBook.isClosed())
      {
         try
         {
            // The page's fields are Swing components, so they are updated on
            // the event thread.
            SwingUtilities.invokeAndWait(update);
            // invokeAndWait blocks until the update has run, so updates never pile up on the event
            // queue. run must not be called on the event thread, where invokeAndWait throws.
            Thread.sleep(POLL_INTERVAL);
         }
         catch (InterruptedException exc)
         {
            return;
         }
         catch (Throwable exc)
         {
            LogService.error(OpenImageGuidePageMonitor.class, exc, "Error in the image path monitor.");
            return;
         }
      }
   }

   // The guide book holding the page, and the page.
   private GuideBook m_guideBook = null;
   private OpenImageGuidePage m_page = null;

   // Time in milliseconds between two updates.
   private static final long POLL_INTERVAL = 250;
}
