package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

/**
 * A modal dialog that leads the user through one or more guide pages, with
 * Previous, Next, Finish and Cancel buttons. A page is left with Next or Finish
 * only when it reports itself complete; otherwise the message the page puts
 * into a MessageHolder is shown at the bottom of the guide. Subclasses do the
 * actual work in done(), which is called when the user clicks Finish.
 */
public abstract class GuideBook extends JDialog implements ActionListener
{
   /**
    * Construct the guide book (the buttons and the page area; pages are added
    * with addPage).
    *
    * @param owner The parent frame of the dialog.
    * @param title The title of the dialog.
    */
   public GuideBook(Frame owner, String title)
   {
      // Modal, so show() blocks until the guide is closed.
      super(owner, title, true);

      getContentPane().setLayout(new BorderLayout());

      // The pages are shown one at a time in the center of the dialog.
      m_pagePanel = new JPanel(m_cardLayout);
      getContentPane().add(m_pagePanel, BorderLayout.CENTER);

      // The message area and the buttons are at the bottom.
      m_messageText = new JTextArea();
      m_messageText.setForeground(Color.red);
      m_messageText.setLineWrap(true);
      m_messageText.setWrapStyleWord(true);
      m_messageText.setEditable(false);
      m_messageText.setOpaque(false);
      m_messageText.setBorder(null);

      m_previousButton = new JButton(UIConstants.loadString("S_PREVIOUS_LABEL"));
      m_nextButton     = new JButton(UIConstants.loadString("S_NEXT_LABEL"));
      m_finishButton   = new JButton(UIConstants.loadString("S_FINISH_LABEL"));
      m_cancelButton   = new JButton(UIConstants.loadString("S_CANCEL_LABEL"));

      m_previousButton.addActionListener(this);
      m_nextButton.addActionListener(this);
      m_finishButton.addActionListener(this);
      m_cancelButton.addActionListener(this);

      // Pages may add their own buttons to this panel, in front of the
      // navigation buttons.
      m_buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      m_buttonPanel.add(m_previousButton);
      m_buttonPanel.add(m_nextButton);
      m_buttonPanel.add(m_finishButton);
      m_buttonPanel.add(m_cancelButton);

      JPanel southPanel = new JPanel(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx   = 0;
      gc.gridy   = 0;
      gc.weightx = 1.0;
      gc.fill    = GridBagConstraints.HORIZONTAL;
      gc.anchor  = GridBagConstraints.WEST;
      gc.insets  = new RMInsets(2, 10, 2, 10);
      southPanel.add(m_messageText, gc);
      gc.gridy   = 1;
      gc.insets  = new RMInsets(0, 0, 0, 0);
      southPanel.add(new JSeparator(), gc);
      gc.gridy   = 2;
      southPanel.add(m_buttonPanel, gc);
      getContentPane().add(southPanel, BorderLayout.SOUTH);

      // Closing the window is the same as clicking the Cancel button.
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent evt)
         {
            // While Cancel is disabled, closing the window is ignored.
            if (m_cancelButton.isEnabled())
               cancel();
         }
      });

      // With no pages yet and none selected, only Cancel is enabled.
      updateButtons();
   }

   /**
    * Called when the user clicks Finish and every page is complete. Subclasses
    * do the work of the guide here.
    *
    * @return TRUE if the guide may close, FALSE to keep it open.
    */
   public abstract boolean done();

   /**
    * Add a page to the end of the guide. The first page is shown when the
    * guide is displayed.
    *
    * @param page The page to add.
    */
   public void addPage(GuidePage page)
   {
      m_pages.addElement(page);
      // The card name is the page's position, the same string selectPage shows. Positions must
      // therefore stay fixed once added.
      m_pagePanel.add(page, Integer.toString(m_pages.size() - 1));

      // A page added while the guide is showing is selected straight away
      // if it is the only one.
      if ((m_currentPage < 0) && isVisible())
         selectPage(0);
      else
         updateButtons();
   }

   /**
    * Shows the guide, starting on its first page. The guide is modal, so this
    * returns once the guide has been finished or cancelled.
    */
   public void show()
   {
      // A guide not yet visible gets its first page selected here instead of in addPage.
      if ((m_currentPage < 0) && (m_pages.size() > 0))
         selectPage(0);
      super.show();
   }

   /**
    * @return TRUE unless the guide was closed with the Finish button.
    */
   public boolean isCancelled()
   {
      return(m_cancelled);
   }

   /**
    * @return TRUE once the guide has been finished or cancelled and closed.
    */
   public boolean isClosed()
   {
      return(m_closed);
   }

   /**
    * @return The panel holding the navigation buttons.
    */
   public JPanel getButtonPanel()
   {
      return(m_buttonPanel);
   }

   /**
    * Show a message to the user at the bottom of the guide.
    *
    * @param text The message, an empty string to clear it.
    */
   public void setMessageText(String text)
   {
      // Null is shown as an empty message.
      m_messageText.setText(text == null ? "" : text);
   }

   /**
    * Enable the Finish button.
    */
   public void enableFinishButton()
   {
      m_finishButton.setEnabled(true);
   }

   /**
    * Disable the Finish button, for example while a page is still working.
    */
   public void disableFinishButton()
   {
      m_finishButton.setEnabled(false);
   }

   /**
    * Disable the Cancel button, for example once the work can no longer be undone.
    */
   public void disableCancelButton()
   {
      m_cancelButton.setEnabled(false);
   }

   /**
    * Show the wait cursor over the guide.
    */
   public void enableWaitCursor()
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
   }

   /**
    * Show the normal cursor over the guide again.
    */
   public void disableWaitCursor()
   {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   }

   /**
    * Handles the navigation buttons.
    */
   public void actionPerformed(ActionEvent evt)
   {
      try
      {
         Object source = evt.getSource();

         if (source == m_previousButton)
            previous();
         else if (source == m_nextButton)
            next();
         else if (source == m_finishButton)
            finish();
         else if (source == m_cancelButton)
            cancel();
      }
      catch (Throwable exc)
      {
         // A page may have set the wait cursor before failing, so it is reset before logging.
         disableWaitCursor();
         LogService.error(this, exc, "Error in guide book.");
      }
   }

   /**
    * @return The page being shown, null if there is none.
    */
   protected GuidePage getCurrentPage()
   {
      // m_currentPage is -1 until a page has been selected.
      if ((m_currentPage < 0) || (m_currentPage >= m_pages.size()))
         return(null);
      return((GuidePage)m_pages.elementAt(m_currentPage));
   }

   /**
    * Go back one page.
    */
   protected void previous()
   {
      if (m_currentPage > 0)
         selectPage(m_currentPage - 1);
   }

   /**
    * Go on to the next page if the current page is complete.
    */
   protected void next()
   {
      GuidePage page = getCurrentPage();

      if (page == null)
         return;

      MessageHolder messageHolder = new MessageHolder();
      if (!page.isComplete(messageHolder))
      {
         setMessageText(messageHolder.getMessage());
         return;
      }

      // On the last page, Next still checks the page but stays where it is.
      if (m_currentPage < m_pages.size() - 1)
         selectPage(m_currentPage + 1);
   }

   /**
    * Finish the guide: the current page must be complete and every page that
    * must be visited must have been visited. The other pages were checked when
    * the user left them with Next (their checks may also store their values,
    * so they are not run again). Then done() does the work and the guide
    * closes.
    */
   protected void finish()
   {
      MessageHolder messageHolder = new MessageHolder();
      GuidePage current = getCurrentPage();

      if ((current != null) && !current.isComplete(messageHolder))
      {
         setMessageText(messageHolder.getMessage());
         return;
      }

      for (int idx = 0; idx < m_pages.size(); idx++)
      {
         GuidePage page = (GuidePage)m_pages.elementAt(idx);

         // The current page is skipped because it was checked just above. The first required page
         // not yet visited is shown without a message, and done() is not called.
         if ((idx != m_currentPage) && page.pageMustBeVisited() && !page.wasPageVisited())
         {
            selectPage(idx);
            return;
         }
      }

      // An old message is cleared before done(). If done() returns FALSE the guide stays open, and
      // done() may set its own message.
      setMessageText("");
      if (done())
      {
         // Set only here, so every other way of closing counts as cancelled.
         m_cancelled = false;
         close();
      }
   }

   /**
    * Cancel the guide: every page discards its edits and the guide closes.
    */
   protected void cancel()
   {
      // Set first, so the guide counts as cancelled even if a page fails to clean up. A failing
      // page is logged and the rest are still cleaned before closing.
      m_cancelled = true;

      for (int idx = 0; idx < m_pages.size(); idx++)
      {
         try
         {
            ((GuidePage)m_pages.elementAt(idx)).cleanUI();
         }
         catch (Throwable exc)
         {
            LogService.error(this, exc, "Error cleaning up guide page.");
         }
      }
      close();
   }

   /**
    * Close the dialog.
    */
   protected void close()
   {
      // The monitor thread polls this flag to know when to stop.
      m_closed = true;
      disableWaitCursor();
      setVisible(false);
      dispose();
   }

   /**
    * Marks the guide as closed when the dialog is disposed, also when a page
    * disposes of it directly.
    */
   public void dispose()
   {
      // Also set here because a page may dispose of the dialog without going through close().
      m_closed = true;
      super.dispose();
   }

   /**
    * Show the page at the index and tell the page it was selected.
    *
    * @param index The index of the page.
    */
   protected void selectPage(int index)
   {
      // The index must be a valid page position. The card is switched and the old message cleared
      // before the page hears of it.
      m_currentPage = index;
      m_cardLayout.show(m_pagePanel, Integer.toString(index));
      setMessageText("");

      // The buttons are set before the page is told it is selected, so the
      // page can still turn buttons off (or on) itself.
      updateButtons();
      ((GuidePage)m_pages.elementAt(index)).pageSelected();
   }

   /**
    * Set the navigation buttons for the current page. Previous is on after the
    * first page unless it was turned off on purpose, Next is on before the
    * last page, and Finish is on when no other page still has to be visited.
    */
   protected void updateButtons()
   {
      m_previousButton.setEnabled((m_currentPage > 0) && !m_previousManuallyDisabled);
      // Next is off on the last page and while no page is selected.
      m_nextButton.setEnabled((m_currentPage >= 0) && (m_currentPage < m_pages.size() - 1));

      // With no pages Finish stays off. The current page never blocks Finish, since finish()
      // checks it on the spot. For example, with three pages where page 2 must be visited: Finish
      // is off on page 1 until page 2 has been visited, but on from page 2 itself.
      boolean canFinish = m_pages.size() > 0;
      for (int idx = 0; idx < m_pages.size(); idx++)
      {
         GuidePage page = (GuidePage)m_pages.elementAt(idx);
         if ((idx != m_currentPage) && page.pageMustBeVisited() && !page.wasPageVisited())
            canFinish = false;
      }
      m_finishButton.setEnabled(canFinish);
   }

   // The navigation buttons.
   protected JButton m_previousButton = null;
   protected JButton m_nextButton     = null;
   protected JButton m_finishButton   = null;
   protected JButton m_cancelButton   = null;

   // Set by subclasses that turned the previous button off on purpose, so
   // that changing pages does not turn it on again.
   protected boolean m_previousManuallyDisabled = false;

   // The panel holding the buttons.
   protected JPanel m_buttonPanel = null;

   // The message shown below the page.
   protected JTextArea m_messageText = null;

   // The pages, shown one at a time.
   protected Vector m_pages            = new Vector(3, 2);
   protected CardLayout m_cardLayout   = new CardLayout();
   protected JPanel m_pagePanel        = null;
   /**
    * -1 means no page has been selected yet.
    */
   protected int m_currentPage         = -1;

   // FALSE only when the guide was finished.
   protected boolean m_cancelled = true;

   // TRUE once the guide has closed.
   protected boolean m_closed = false;
}
