/*
 * Builds the last page of the ASA guide. The content panel holds a read-only, word-wrapped text
 * area. The image panel is fixed at 250 pixels wide and holds only two empty filler panels. The
 * page asks nothing of the user, since isComplete returns true unconditionally, but it must be
 * visited. Selecting it turns off the book's previous button and sets the flag that wasPageVisited
 * reports.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.asa;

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
 * Final page shown once the process has finished.
 */
public class ProcessFinishedGuidePage extends GuidePage
{
	/**
	 * Constructor.
	 * 
	 * @param book
	 *            the book that owns this page.
	 */
	public ProcessFinishedGuidePage(GuideBook book)
	{
		super(book, UIConstants.loadString("S_PROCESS_FINISHED_GUIDE_PAGE_TITLE"), "");

		JPanel panel = getContentPanel();
		panel.setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints componentConstraints = new GridBagConstraints();
		
		// The text area is made non-editable, borderless and transparent so it reads as plain
		// text, while still wrapping at word boundaries.
		JTextArea description = new JTextArea(UIConstants.loadString("S_PROCESS_FINISHED_DESCRIPTION"));
		description.setForeground(Color.black);
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);
		description.setBorder(null);
		description.setOpaque(false);
		description.setEditable(false);

		// A single cell with both weights at 1 and BOTH fill lets the description take all spare
		// room in the content panel.
		componentConstraints.gridx = 0;
		componentConstraints.gridy = 0;
		componentConstraints.weightx = 1;
		componentConstraints.weighty = 1;
		componentConstraints.fill = GridBagConstraints.BOTH;
		componentConstraints.insets = new Insets(2, 2, 2, 2);
		componentConstraints.anchor = GridBagConstraints.WEST;
		panel.add(description, componentConstraints);
		
		JPanel imagePanel = getImagePanel();
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		// Only the width is forced to 250; the height keeps whatever preferred height the panel
		// already reports.
		imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));

		// some panel glue to make sure that we get a "top" alignment.
		componentConstraints = new GridBagConstraints();
		componentConstraints.gridx = 0;
		componentConstraints.gridy = 0;
		componentConstraints.fill = GridBagConstraints.BOTH;
		componentConstraints.anchor = GridBagConstraints.NORTH;
		componentConstraints.insets = new Insets(5, 10, 5, 15); // top, left,
		// bottom, right
		imagePanel.add(new JPanel(), componentConstraints);

		// The second filler keeps column 0, BOTH fill, the NORTH anchor and the insets from the
		// first cell. Because it alone has weights of 1, it absorbs the leftover height and pushes
		// the first filler to the top.
		componentConstraints.gridy = 1;
		componentConstraints.weightx = 1;
		componentConstraints.weighty = 1;
		imagePanel.add(new JPanel(), componentConstraints);

	}

	/**
	 * Overridden superclass method.
	 */
	public boolean isComplete(MessageHolder holder)
	{
		return true;
	}

	/**
	 * Overridden superclass method.
	 */
	public void pageSelected()
	{
		((ASAGuideBook) m_guideBook).disablePreviousButton();
		// The previous button is disabled before the visit is recorded, so from this page the book
		// offers no way back.
		m_pageVisited = true;
	}

	/**
	 * Overridden superclass method.
	 */
	public boolean pageMustBeVisited()
	{
		return true;
	}

	/**
	 * Overridden superclass method.
	 */
	public boolean wasPageVisited()
	{
		return m_pageVisited;
	}

	/**
	 * Starts false and is set only by pageSelected, so wasPageVisited is true only after the page
	 * has been shown once.
	 */
	protected boolean m_pageVisited = false;

}
