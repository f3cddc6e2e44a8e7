package com.renriRo.ranchManager.ui.beef.associationInterface.aha;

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

/**
 * This page will be displayed last for the AHAGuideBook; it marks the end of
 * the process.
 */
public class ProcessFinishedGuidePage extends GuidePage
{
	//was the page visited?
	protected boolean m_pageVisited = false;
    
/**
 * Creates the final page of the guide book.
 * @param guideBook com.renriRo.ranchManager.ui.guides.GuideBook
 */
public ProcessFinishedGuidePage(GuideBook guideBook)
{
    super(guideBook, UIConstants.loadString("S_PROCESS_FINISHED_GUIDE_PAGE_TITLE"), "");

    //so we can easily create rows and columns
    JPanel contentPanel = getContentPanel();
    contentPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();

    //set up the text area
    JTextArea description = new JTextArea(UIConstants.loadString("S_PROCESS_FINISHED_DESCRIPTION"));
    description.setForeground(Color.black);
    description.setLineWrap(true);
    description.setFont(RanchManagerFrame.getTextAreaFont());
    description.setWrapStyleWord(true);
    description.setBorder(null);
    description.setOpaque(false);
    description.setEditable(false);
    
	//lay out the components within the content panel of the guide page
	gc.gridx = 0;
	gc.gridy = 0;
    gc.weightx = 1;
    gc.weighty = 1;
	gc.fill = GridBagConstraints.BOTH;
	gc.insets = new Insets(2, 2, 2, 2);
	gc.anchor = GridBagConstraints.WEST;
    contentPanel.add(description, gc);

	//so we can easily create rows and columns
	JPanel imagePanel = getImagePanel();
	imagePanel.setLayout(new RanchManagerGridBagLayout());
	imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));

	gc = new GridBagConstraints();
	gc.gridx = 0;
	gc.gridy = 0;
	gc.fill = GridBagConstraints.BOTH;
	gc.anchor = GridBagConstraints.NORTH;
	gc.insets = new Insets(5, 10, 5, 15);
	imagePanel.add(new JPanel(), gc);
	
	//add a filler so that we have some space at the bottom of the icon panel
	gc.gridy = 1;
	gc.weightx = 1;
	gc.weighty = 1;
	imagePanel.add(new JPanel(), gc);
}
/**
 * Tells whether or not this pane is complete.
 * @return boolean true/false
 */
public boolean isComplete(MessageHolder messageHolder)
{
    return true;
}
/**
 * Performs any operations when the page is first selected. 
 * Recall that the user can use the back button to return to 
 * a page, so this may be called more than once.
 */
public void pageSelected()
{
	//disable the back button for this dialog box, since they can't go back
	((AHAGuideBook)m_guideBook).disablePreviousButton();
	
	//signal that the page was visited
	m_pageVisited = true;
}
/**
 * Tells whether this guide page must be visited before moving on to the next stage of processing.
 * That is, the GuideBook will not allow "stepping over" a page that requires a visit
 * before the GuideBook moves further on to another page.
 * @return true if the page must be visited, false if the page does not have to be visited
 */
public boolean pageMustBeVisited()
{
    //the page must be visited
    return true;
}
/**
 * Tells whether or not the page was visited.
 */
public boolean wasPageVisited()
{
	return m_pageVisited;
}
}
