/*
 * Shows the birthdate report rows for the animals held by CCIAGuideBook as a wizard page, and
 * blocks moving on while any row has errors. Each time the page is selected it builds a fresh
 * BirthDateTable from the book's animals, account number and source premises ID. It swaps that
 * table into the content panel and stores it on the book, so the summary page writes the same
 * table. The text under the table reports whether errors, warnings, both or neither were found,
 * and isComplete reads the error flag that pageSelected sets.
 */
package com.renriRo.ranchManager.ui.beef.CCIA;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class PreviewBirthdateGuidePage extends GuidePage{
	public PreviewBirthdateGuidePage(GuideBook guideBook) {
		super(guideBook,UIConstants.loadString(UIConstants.S_BIRTHDATE_PREVIEW_PAGE_TITLE),"");

		/*
		 *	Setup the content panel.
		 */
		JPanel contentPanel = getContentPanel();
		
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		// Placeholder around an empty panel; pageSelected removes this scroll pane and replaces it
		// with one around the real table.
		m_scrollPane = new JScrollPane(new JPanel());
		m_scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		m_scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10,10,10,10);
		contentPanel.add(m_scrollPane,gridBagConstraints);
		
		m_description = new JTextArea(UIConstants.loadString(UIConstants.S_BIRTHDATE_PREVIEW_PAGE_DESCRIPTION));
   	m_description.setForeground(Color.blue);
   	m_description.setLineWrap(true);
		m_description.setFont(RanchManagerFrame.getTextAreaFont());
   	m_description.setWrapStyleWord(true);
		m_description.setBorder(null);
    	m_description.setOpaque(false);
		m_description.setEditable(false);
		
		JLabel cciaLogo = new JLabel(UIConstants.loadImage(UIConstants.I_CCIA_SMALL),SwingConstants.CENTER);
		
		JPanel bottomPanel = new JPanel(new RanchManagerGridBagLayout());
		// These constraints still carry weightx and weighty of 1.0 from the scroll pane, so the
		// logo and the description split the bottom panel's extra width.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(10,10,10,10);
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		bottomPanel.add(cciaLogo,gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.weightx = 1.0;
		bottomPanel.add(m_description,gridBagConstraints);
		
		// Fresh constraints leave weighty at 0 for the bottom row, so the scroll pane above takes
		// all the extra height.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		contentPanel.add(bottomPanel,gridBagConstraints);
		
		/*
		 *	Setup the image panel
		 */
		JPanel imagePanel = getImagePanel();
		imagePanel.setLayout(new RanchManagerGridBagLayout());
	}

	/**
	 * Check whether this page is complete.
	 *
	 * @return boolean true if this page is complete, false otherwise
	 */
	public boolean isComplete(MessageHolder messageHolder) {
		// Only errors hold the user on this page; warnings alone set no flag and let the guide
		// continue.
		if(m_errorsDetected) {
			messageHolder.setMessage(UIConstants.loadString(UIConstants.S_BIRTHDATE_FIX_ERRORS));
			return false;
		}
		return true;
	}

	/**
	 * Rebuild the birthdate preview table from the guide book's data and
	 * describe any errors or warnings that were found.
	 */
	public void pageSelected() {
		JPanel contentPanel = getContentPanel();
		contentPanel.remove(m_scrollPane);
		m_scrollPane.removeAll();
		
		// Reset before the new table is checked, so errors fixed since the last visit no longer
		// block the page.
		m_errorsDetected = false;
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Rebuilt on every visit so it uses the book's current account number and source premises
		// ID, then stored on the book so SummaryGuidePage writes exactly this table.
		BirthDateTable table = new BirthDateTable("",((CCIAGuideBook)m_guideBook).getAnimals(),
																	((CCIAGuideBook)m_guideBook).getRootAccountNumber(),
																	((CCIAGuideBook)m_guideBook).getSourcePremisesID());
		((CCIAGuideBook)m_guideBook).setBirthDateTable(table);
		
		m_scrollPane = new JScrollPane(table);
		m_scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		m_scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10,10,10,10);
		contentPanel.add(m_scrollPane,gridBagConstraints);
		
		((CCIAGuideBook)m_guideBook).enablePreviousButton();
		
		// Errors and warnings together show the combined message; any case with errors sets
		// m_errorsDetected, and a table with neither restores the default description.
		if(table.hasWarnings() && table.hasErrors()) {
			m_description.setText(UIConstants.loadString(UIConstants.S_BIRTHDATE_ERRORS_WARNINGS));
			m_errorsDetected = true;
		}else if(table.hasWarnings()) {
			m_description.setText(UIConstants.loadString(UIConstants.S_BIRTHDATE_WARNINGS));
		}else if(table.hasErrors()) {
			m_description.setText(UIConstants.loadString(UIConstants.S_BIRTHDATE_ERRORS));
			m_errorsDetected = true;
		}else
			m_description.setText(UIConstants.loadString(UIConstants.S_BIRTHDATE_PREVIEW_PAGE_DESCRIPTION));
		
		// Set after the first build and never cleared, so wasPageVisited stays true on later
		// visits.
		m_pageVisited = true;
	}
	
	/**
	 * return whether this page must be visited.
	 *
	 * @return boolean
	 */
	public boolean pageMustBeVisited() {
		return true;
	}
	
	/**
	 * return whether this page was ever visited.
	 *
	 * @return boolean
	 */
	public boolean wasPageVisited() {
		return m_pageVisited;
	}
		
	protected boolean m_pageVisited = false;
	protected JScrollPane m_scrollPane = null;
	protected JTextArea m_description = null;
	protected boolean m_errorsDetected = false;
}
