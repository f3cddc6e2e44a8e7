package com.renriRo.ranchManager.ui.beef.associationInterface.asa;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * This class provides the page we display when the process has been finished.
 */
public class ProcessFinishedGuidePage extends GuidePage
{
	// Member Variables
	protected boolean m_pageVisited = false;			// Flag representing if we've visited this page
	
	/**
	 * Builds the closing page of the guide: a read-only description in the content area and filler
	 * panels in the image area.
	 */
	public ProcessFinishedGuidePage(GuideBook guideBook)
	{
		super(guideBook, UIConstants.loadString("S_PROCESS_FINISHED_GUIDE_PAGE_TITLE"), "");		// $NON-NLS-1$
			
		JPanel contentPanel = getContentPanel();
		
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
			// The text area is made read-only, transparent and borderless so it reads as a wrapped
			// label rather than an input field.
			JTextArea description = new JTextArea(UIConstants.loadString("S_PROCESS_FINISHED_DESCRIPTION"));		// $NON-NLS-1$
			description.setForeground(Color.black);
			description.setLineWrap(true);
			description.setFont(RanchManagerFrame.getTextAreaFont());
			description.setWrapStyleWord(true);
			description.setBorder(null);
			description.setOpaque(false);
			description.setEditable(false);
			gc.gridx = 0; gc.gridy = 0; gc.weightx = 1.0; gc.weighty = 1.0;
			gc.fill = GridBagConstraints.BOTH; gc.insets = new RMInsets(2, 2, 2, 2); gc.anchor = GridBagConstraints.WEST;
			contentPanel.add(description, gc);
		
		JPanel imagePanel = getImagePanel();
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		// The image panel is held at 250 pixels wide while keeping whatever height it already
		// prefers.
		imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));
		gc = new GridBagConstraints();
		
			// Two empty panels fill the image column; only the second takes weight, so it soaks up
			// the spare space below the first.
			gc.gridx = 0; gc.gridy = 0; gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.NORTH; gc.insets = new RMInsets(5, 10, 5, 15);
			imagePanel.add(new JPanel(), gc);
			gc.gridy = 1; gc.weightx = 1.0; gc.weighty = 1.0;
			imagePanel.add(new JPanel(), gc);		
	}
	
	/**
	 * This method requests permission to become invisible.
	 * 
	 * @param messageHolder ctxMessageHolder that will hold a message as to why this item can't become invisible
	 * 
	 * @return boolean value specifying whether or not it's okay to become invisible
	 */
	public boolean isComplete(MessageHolder messageHolder)
	{
		// Nothing to enter on this page, so leaving it is never refused.
		return true;
	}
	
	/**
	 * This method notifies this page that it has become the current page.
	 */
	public void pageSelected()
	{
		// Disable the previous button
		((ASAGuideBook)m_guideBook).disablePreviousButton();
		
		// Set after the Previous button is disabled, so the guide counts this page as seen once it
		// has been shown.
		m_pageVisited = true;
	}
	
	/**
	 * This method returns a flag indicating whether or not this page must be visited.
	 * 
	 * @return boolean value representing if this page must be visited
	 */
	public boolean pageMustBeVisited()
	{
		return true;
	}
	
	/**
	 * This method returns a flag indicating if this page was visited.
	 * 
	 * @return boolean value representing if this page was visited
	 */
	public boolean wasPageVisited()
	{
		// Stays false until pageSelected has run at least once.
		return m_pageVisited;
	}
}
