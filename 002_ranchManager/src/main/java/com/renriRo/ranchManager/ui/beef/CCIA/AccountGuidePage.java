/*
 * A guide page that lays out a two-row form and a side panel with a logo above a wrapped
 * description. Only the account number is required; the source premises ID is optional. isComplete
 * checks the fields and passes the trimmed values to the owning guide book, which must be a
 * CCIAGuideBook or the casts throw. pageSelected disables the previous button, focuses the account
 * field and sets the visited flag that wasPageVisited reports.
 */
package com.renriRo.ranchManager.ui.beef.CCIA;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Guide page that collects the CCIA account number and the
 * source premises ID.
 */
public class AccountGuidePage extends GuidePage 
{
	public AccountGuidePage(GuideBook guideBook)
	{
		super(guideBook, 
			UIConstants.loadString("S_ACCOUNT_NUMBER_GUIDE_PAGE_TITLE"), 
			"");
		
		JPanel contentPanel = getContentPanel();
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		
		GridBagConstraints	gc = new GridBagConstraints();
				
		///	Row 0
		JLabel regNumberLabel = new JLabel(UIConstants.loadString("S_ACCOUNT_NUMBER_LABEL"), SwingConstants.LEFT);
		// The required-field colour on this label marks the account number as the mandatory input
		// that isComplete enforces.
		regNumberLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(regNumberLabel, Font.BOLD, true );
		m_accountNumberValue = new SelectAllTextField();
				
		// One constraints object is reused for every cell, so each cell resets gridx, gridy, fill,
		// weightx and insets; anything left unset carries over from the previous cell.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0;
		gc.insets = new Insets(2, 2, 2, 2);
		gc.anchor = GridBagConstraints.WEST;
		contentPanel.add(regNumberLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.insets = new Insets(5, 0, 5, 2);
		contentPanel.add(m_accountNumberValue, gc);

		///	Row 1
		JLabel premiseIDLabel = new JLabel(UIConstants.loadString("S_SOURCE_PREMISES_LABEL"), SwingConstants.LEFT);
		m_premiseIDValue = new SelectAllTextField();
				
		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0;
		gc.insets = new Insets(2, 2, 2, 2);
		gc.anchor = GridBagConstraints.WEST;
		contentPanel.add(premiseIDLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.insets = new Insets(5, 0, 5, 2);
		contentPanel.add(m_premiseIDValue, gc);
		
		///	Row 2
		gc.gridx = 0;
		gc.gridy = 2;
		// Spanning both columns with weighty 1 lets this empty filler take the spare vertical
		// space, which keeps the two rows at the top.
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		contentPanel.add(new JPanel(), gc);
		
		/// The image panel
		JPanel imagePanel = getImagePanel();
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		// Fixes the side panel's preferred width at 250 pixels and keeps its current preferred
		// height.
		imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));

		JLabel cciaLogo = new JLabel(UIConstants.loadImage("I_CCIA_LARGE"));
		
		// Made read-only, transparent and borderless with word wrap, so the text area reads as a
		// multi-line label.
		JTextArea description = new JTextArea(UIConstants.loadString("S_ACCOUNT_NUMBER_GUIDE_PAGE_DESCRIPTION"));
		description.setForeground(Color.blue);
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);
		description.setBorder(null);
		description.setOpaque(false);
		description.setEditable(false);
		
		///	Row 0
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.NORTH;
		gc.insets = new Insets(5, 10, 5, 15);
		imagePanel.add(cciaLogo, gc);
		
		gc.gridx = 0;
		gc.gridy = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.NORTH;
		imagePanel.add(description, gc);
		
		///	Row 2
		gc.gridy = 2;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		imagePanel.add(new JPanel(), gc);
	}
	
	/** Overriden method. @see GuidePage.isComplete() */
	public boolean isComplete(MessageHolder messageHolder)
	{
		// Trimming makes whitespace-only input count as empty: "  " becomes "", the required
		// message is set and the page reports incomplete.
		String accNum = m_accountNumberValue.getText().trim();
		if ( accNum.equals("") )
		{
			messageHolder.setMessage(UIConstants.loadString("S_ACCOUNT_NUMBER_REQUIRED"));
			return false;
		}
		// From here the string is non-empty, so charAt(0) cannot throw. A leading lowercase 'a' is
		// upper-cased, so "a123" is stored as "A123".
		m_guideBook.setMessageText("");
		
		// Hack Alert: If the account number begins with 'a' instead of an 'A', convert it
		if ( accNum.charAt(0) == 'a' ) accNum = "A" + accNum.substring(1);
		
		((CCIAGuideBook)m_guideBook).setRootAccountNumber(accNum);
		((CCIAGuideBook)m_guideBook).setSourcePremisesID(m_premiseIDValue.getText().trim());
		return true;	
	}
	
	/** Overriden method. @see GuidePage.pageSelected() */
	public void pageSelected()
	{
		((CCIAGuideBook)m_guideBook).disablePreviousButton();
		// Puts the cursor in the one required field as soon as the page is shown.
		m_accountNumberValue.requestFocus();
		m_pageVisited = true;
	}
	
	/** Overriden method. @see GuidePage.pageMustBeVisited() */
	public boolean pageMustBeVisited()
	{
		return true;
	}
	
	/** Overriden method. @see GuidePage.wasPageVisited() */
	public boolean wasPageVisited()
	{
		return m_pageVisited;
	}
	
	/**
	 * Returns the raw field text, without the trimming or the 'a' to 'A' change that isComplete
	 * applies.
	 */
	public String getRegNumber()
	{
		return m_accountNumberValue.getText();
	}
	
	/**
	 * Only pageSelected sets this flag and nothing here clears it, so once the page is shown it
	 * stays marked as visited.
	 */
	protected boolean m_pageVisited = false;
	protected SelectAllTextField m_accountNumberValue = null;
	protected SelectAllTextField m_premiseIDValue = null;
}
