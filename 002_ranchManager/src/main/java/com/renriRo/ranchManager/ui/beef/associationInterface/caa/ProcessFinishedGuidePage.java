package com.renriRo.ranchManager.ui.beef.associationInterface.caa;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;

//******************************************************************************************
/**
 * page to show the user that the guide book process has finished. The previous button is
 * disabled while this page is shown.
 */

public class ProcessFinishedGuidePage extends GuidePage
{
       // ---------------------
       // CONSTRUCTORS
       // ---------------------

       /**
        * creates a page to show the user that the process is finished.
        */
       public ProcessFinishedGuidePage(GuideBook guideBook)
       {
              // super
              super(guideBook, UIConstants.loadString("S_PROCESS_FINISHED_GUIDE_PAGE_TITLE"), ""); // $NON-NLS-1$

              // content layout
              JPanel contentPanel = getContentPanel();
              // The description and the filler share one cell grid, so this layout owns every
              // component added to the content panel below.
              contentPanel.setLayout(new RanchManagerGridBagLayout());
              GridBagConstraints gc = new GridBagConstraints();

              // description
              JTextArea description = new JTextArea(UIConstants.loadString("S_PROCESS_FINISHED_DESCRIPTION")); // $NON-NLS-1$
              // Black text sets the finished message apart from the blue side descriptions on the
              // other pages of this guide.
              description.setForeground(Color.black);
              description.setLineWrap(true);
              description.setFont(RanchManagerFrame.getTextAreaFont());
              description.setWrapStyleWord(true);
              description.setBorder(null);
              // With no opacity and no border the text area blends into the panel and reads as a
              // label that still wraps long text.
              description.setOpaque(false);
              description.setEditable(false);
              gc.gridx = 0;
              gc.gridy = 0;
              gc.weightx = 1.0;
              gc.weighty = 1.0;
              // Filling both ways with full weight lets the description take the whole content
              // area, so nothing else needs to push it into place.
              gc.fill = GridBagConstraints.BOTH;
              gc.insets = new Insets(2, 2, 2, 2);
              gc.anchor = GridBagConstraints.WEST;
              contentPanel.add(description, gc);

              // image layout
              JPanel imagePanel = getImagePanel();
              imagePanel.setLayout(new RanchManagerGridBagLayout());
              // Only the width is fixed at 250 pixels; the height keeps whatever the panel already
              // prefers, so the side column stays the same width on every page.
              imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));

              // empty placeholder panel
              gc = new GridBagConstraints();
              gc.gridx = 0;
              gc.gridy = 0;
              gc.fill = GridBagConstraints.BOTH;
              gc.anchor = GridBagConstraints.NORTH;
              gc.insets = new Insets(5, 10, 5, 15);
              // This empty panel keeps row 0 of the side column, where the other pages place their
              // description, so the rows line up across pages.
              imagePanel.add(new JPanel(), gc);

              // filler to group label better
              gc.gridy = 1;
              // The weights carry over from the previous constraints only for this row, so the
              // filler takes all spare space and pushes row 0 to the top.
              gc.weightx = 1.0;
              gc.weighty = 1.0;
              imagePanel.add(new JPanel(), gc);
       }

       // ---------------------
       // PUBLIC METHODS
       // ---------------------

       /**
        * return true if the current state allows this page/guide book to be completed. Always true for this page.
        */
       @Override
    public boolean isComplete(MessageHolder messageHolder)
       {
              // No input is collected here, so the guide may always finish from this page.
              return true;
       }

       /**
        * called when the page is selected. disables the previous button and marks the page as visited.
        */
       @Override
    public void pageSelected()
       {
              ((CAAGuideBook) m_guideBook).disablePreviousButton();
              // Set after the button change, so the page counts as visited even though going back
              // is blocked.
              m_pageVisited = true;
       }

       /**
        * will be used to determine if a page being able to be shown is enough (canShow=true) or if it must have been
        * shown previously to allow changing (canShow=false).
        */
       @Override
    public boolean pageMustBeVisited()
       {
              // The guide book must have shown this page before it can count it as done.
              return true;
       }

       /**
        * return true if the page has been visited.
        */
       @Override
    public boolean wasPageVisited()
       {
              return m_pageVisited;
       }

       // ---------------------
       // FIELDS
       // ---------------------

       /** whether the page was visited for validation purposes */
       protected boolean m_pageVisited = false;
}
