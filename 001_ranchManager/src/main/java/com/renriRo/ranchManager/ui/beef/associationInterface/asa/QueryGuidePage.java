package com.renriRo.ranchManager.ui.beef.associationInterface.asa;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This class provides the page we display to query for a registration number.
 */
public class QueryGuidePage extends GuidePage
{
	// Member Variables
	protected boolean m_pageVisited = false;							// Flag representing if we've visited this page
	/**
	 * Read by isComplete and getRegNumber; created in the constructor and never replaced.
	 */
	protected SelectAllTextField m_regNumberValue = null;				// The registration number to search for
	
	/**
	 * Builds a single labelled input row, coloured as a required field, with the help text in the
	 * image column.
	 */
	public QueryGuidePage(GuideBook guideBook)
	{
		super(guideBook, UIConstants.loadString("S_QUERY_GUIDE_PAGE_TITLE"), "");		// $NON-NLS-1$
			
		JPanel contentPanel = getContentPanel();
		
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
			JLabel regNumberLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_LABEL"), SwingConstants.LEFT);					// $NON-NLS-1$
			regNumberLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(regNumberLabel, Font.BOLD, true);
			
			m_regNumberValue = new SelectAllTextField();
			
			gc.gridx = 0; gc.gridy = 0; gc.fill = GridBagConstraints.NONE; gc.insets = new RMInsets(2, 2, 2, 2);
			gc.anchor = GridBagConstraints.WEST;
			contentPanel.add(regNumberLabel, gc);
			
			gc.gridx = 1; gc.gridy = 0; gc.fill = GridBagConstraints.HORIZONTAL; gc.weightx = 1.0; gc.insets = new RMInsets(5, 0, 5, 2);
			contentPanel.add(m_regNumberValue, gc);
			
			// Row 1 is left empty; the filler in row 2 spans both columns and takes all spare
			// space, keeping the label and field at the top.
			gc.gridx = 0; gc.gridy = 2; gc.gridwidth = 2; gc.fill = GridBagConstraints.BOTH; gc.weightx = 1.0; gc.weighty = 1.0;
			contentPanel.add(new JPanel(), gc);
		
		JPanel imagePanel = getImagePanel();
		
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));
		
			JTextArea description = new JTextArea(UIConstants.loadString("S_QUERY_GUIDE_PAGE_DESCRIPTION"));		// $NON-NLS-1$
			description.setForeground(Color.blue);
			description.setLineWrap(true);
			description.setFont(RanchManagerFrame.getTextAreaFont());
			description.setWrapStyleWord(true);
			description.setBorder(null);
			description.setOpaque(false);
			description.setEditable(false);
					
			gc = new GridBagConstraints();
			gc.gridx = 0; gc.gridy = 0; gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.NORTH; gc.insets = new RMInsets(5, 10, 5, 15);
			imagePanel.add(description, gc);
				
			gc.gridy = 1; gc.weightx = 1.0; gc.weighty = 1.0;
			imagePanel.add(new JPanel(), gc);		
	}
	
	/**
	 * This method performs the layout of the components in this object.
	 */
	public void doLayout()
	{
		// Focus is requested after the superclass lays out, so each layout pass returns the cursor
		// to the registration field.
		super.doLayout();
		
		// Get the focus to the registration field
		m_regNumberValue.requestFocus();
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
		// The text field is never null after construction, so getText is called without a check.
		String regNum = m_regNumberValue.getText();
		
		// Input made only of blanks counts as empty and blocks leaving the page; the message goes
		// to the holder, not to the guide book.
		if (regNum.trim().equals(""))														// $NON-NLS-1$
		{
			messageHolder.setMessage(UIConstants.loadString("S_REGISTRATION_NUMBER_REQUIRED"));	// $NON-NLS-1$
			return false;
		}
		else
		{
			// Clears any earlier warning before storing the number; the stored value is trimmed,
			// so surrounding spaces never reach the search.
			m_guideBook.setMessageText("");			// $NON-NLS-1$
			((ASAGuideBook)m_guideBook).setRootRegistrationNumber(m_regNumberValue.getText().trim());
		}
		
		return true;
	}
	
	/**
	 * This method notifies this page that it has become the current page.
	 */
	public void pageSelected()
	{
		((ASAGuideBook)m_guideBook).enablePreviousButton();
		// Focus is requested here as well as in doLayout, since selecting the page may not trigger
		// a new layout.
		m_regNumberValue.requestFocus();
		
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
		return m_pageVisited;
	}
	
	/**
	 * This method returns the registration number that was entered.
	 * 
	 * @return String representing the registration number
	 */
	public String getRegNumber()
	{
		// Returns the raw text, untrimmed, unlike the value handed to the guide book in
		// isComplete.
		return m_regNumberValue.getText();
	}
}
