/*
 * Collects the registration number that starts an animal search. The constructor places a required
 * label and a text field in row 0 and a blue, read-only description on the image panel. isComplete
 * rejects a blank entry; otherwise it stores the trimmed number on the owning UBBGuideBook for the
 * results page to query with. pageSelected and isComplete cast the book to UBBGuideBook, so this
 * page only works inside that guide.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.ubb;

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

public class QueryGuidePage extends GuidePage
{
	public QueryGuidePage(GuideBook guideBook)
	{
		super(guideBook, UIConstants.loadString("S_QUERY_GUIDE_PAGE_TITLE"), "");
		
		JPanel contentPanel = getContentPanel();
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		JLabel regNumberLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_LABEL"), SwingConstants.LEFT);
		regNumberLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(regNumberLabel, Font.BOLD, true);
        
		m_regNumberValue = new SelectAllTextField(); 
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(2, 2, 2, 2);
		gc.anchor = GridBagConstraints.WEST;
		// Label sits in column 0 at its natural size; the field in column 1 gets weightx 1.0, so
		// it takes all extra width.
		contentPanel.add(regNumberLabel, gc);

		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.insets = new Insets(5, 0, 5, 2);
		contentPanel.add(m_regNumberValue, gc);

		gc.gridx = 0;
		gc.gridy = 2;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		// Empty panel in row 2 spans both columns with weighty 1.0 and soaks up leftover height,
		// which keeps row 0 pinned to the top; row 1 stays unused.
		contentPanel.add(new JPanel(), gc);
		
		JPanel imagePanel = getImagePanel();
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		// Only the width is forced, to 250 pixels; the height is taken from the panel's current
		// preferred size so vertical layout is unaffected.
		imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height)); 
		JTextArea description = new JTextArea(UIConstants.loadString("S_QUERY_GUIDE_PAGE_DESCRIPTION")); 
		description.setForeground(Color.blue);
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);
		description.setBorder(null);
		description.setOpaque(false);
		description.setEditable(false);
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.NORTH;
		gc.insets = new Insets(5, 10, 5, 15);
		imagePanel.add(description, gc);
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		// Filler below the description takes all remaining space, so the text stays at the top of
		// the image panel.
		imagePanel.add(new JPanel(), gc);
	}
	
	public void doLayout()
	{
		super.doLayout();
		// Focus is requested again on every layout pass, so the field keeps the caret after the
		// dialog is resized or relaid out.
		m_regNumberValue.requestFocus();
	}

	public boolean isComplete(MessageHolder messageHolder)
	{
		String regNum = m_regNumberValue.getText();
		// Trimming first means whitespace-only input such as "   " counts as empty; the message
		// goes to the holder and the book is left untouched.
		if (regNum.trim().equals("")) 
		{
			messageHolder.setMessage(UIConstants.loadString("S_REGISTRATION_NUMBER_REQUIRED")); 
			return false;
		}
		
		// Clears any earlier validation message, then stores the trimmed text, e.g. " 12345 " is
		// kept as "12345".
		m_guideBook.setMessageText("");  
		((UBBGuideBook) m_guideBook).setRootRegistrationNumber(m_regNumberValue.getText().trim());
		return true;
	}

	public void pageSelected()
	{
		((UBBGuideBook) m_guideBook).enablePreviousButton();
		m_regNumberValue.requestFocus();
		// Recorded for wasPageVisited; pageMustBeVisited always answers true for this page.
		m_pageVisited = true;
	}

	public boolean pageMustBeVisited() { return true; }

	public boolean wasPageVisited() { return m_pageVisited; }

	/**
	 * Returns the raw, untrimmed field text, which may differ from the value stored on the book.
	 */
	public String getRegNumber() { return m_regNumberValue.getText(); }

	protected boolean m_pageVisited = false;
	protected SelectAllTextField m_regNumberValue = null;
}
