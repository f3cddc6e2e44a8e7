package com.renriRo.ranchManager.ui.beef.associationInterface.ubb;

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
 * Last page of the UBB guide. It only shows a closing message and stops the user from going back.
 */
public class ProcessFinishedGuidePage extends GuidePage
{
	/**
	 boolean variable that indicates whether the user has accessed
	 this page or not.
	 */
	protected boolean m_pageVisited = false;
	
	/**
	 Constructs a new ProcessFinishedGuidePage.
	 
	 @param guideBook the controling guide book.
	 */
	public ProcessFinishedGuidePage(GuideBook guideBook)
	{
		super(guideBook,UIConstants.loadString(
			"S_PROCESS_FINISHED_GUIDE_PAGE_TITLE"),"");
		JPanel contentPanel = getContentPanel();
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		JTextArea description = new JTextArea(
			UIConstants.loadString("S_PROCESS_FINISHED_DESCRIPTION"));
		description.setForeground(Color.black);
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);
		description.setBorder(null);
		description.setOpaque(false);
		description.setEditable(false);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = java.awt.GridBagConstraints.BOTH;
		gc.insets = new Insets(2,2,2,2);
		gc.anchor = java.awt.GridBagConstraints.WEST;
		contentPanel.add(description,gc);
		JPanel imagePanel = getImagePanel();
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		imagePanel.setPreferredSize(new Dimension(250,
			imagePanel.getPreferredSize().height));
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = java.awt.GridBagConstraints.BOTH;
		gc.anchor = java.awt.GridBagConstraints.NORTH;
		gc.insets = new Insets(5,10,5,15);
		// An empty panel fills the top cell of the image panel, and the weighted cell below takes
		// up the rest of the height.
		imagePanel.add(new JPanel(),gc);
		gc.gridy = 1;
		gc.weightx = 1;
		gc.weighty = 1;
		imagePanel.add(new JPanel(),gc);
	}
	
	/**
	 determines whether the current page is completed and whether the user may 
	 proceed to the next page. 
	 
	 @param messageHolder the holder for any error messages
	 @return true if the this page is complete and the user may proceed to the
	 next page.
	 */
	public boolean isComplete(MessageHolder messageHolder)
	{
		// Nothing is entered on this page, so it is always complete.
		return true;
	}
	
	/**
	 called when the page is selected.
	 */
	public void pageSelected()
	{
		((UBBGuideBook)m_guideBook).disablePreviousButton();
		m_pageVisited = true;
	}
	
	/**
	 called to determine whether this page must be visisted.
	 
	 @return true if this page must be visited.
	 */
	public boolean pageMustBeVisited()
	{
		return true;
	}
	
	/**
	 Determines if this page was already visited.
	 @return true if the page was visited (pageSelected was called), false
	 otherwise.
	 */
	public boolean wasPageVisited()
	{
		return m_pageVisited;
	}
}
