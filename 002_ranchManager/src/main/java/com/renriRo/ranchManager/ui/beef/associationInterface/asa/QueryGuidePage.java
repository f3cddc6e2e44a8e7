/*
 * Collects the registration number that the ASA guide searches for. The constructor puts a
 * required-field label and a select-all text field in the content panel, and a blue description
 * above a filler in the image panel. isComplete rejects a blank or whitespace-only entry with a
 * message in the MessageHolder. Otherwise it hands the trimmed number to
 * ASAGuideBook.setRootRegistrationNumber, and later pages read the number from the book. Both
 * doLayout and pageSelected move keyboard focus into the field.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.asa;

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
 * Page to enter the registration number to query for.
 */
public class QueryGuidePage extends GuidePage
{
	/**
	 * Constructor.
	 * 
	 * @param book
	 *            the book that owns this page.
	 */
	public QueryGuidePage(GuideBook book)
	{
		super(book, UIConstants.loadString("S_QUERY_GUIDE_PAGE_TITLE"), "");

		JPanel panel = getContentPanel();
		panel.setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints componentConstraints = new GridBagConstraints();
		JLabel regNumberLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_LABEL"),
		        SwingConstants.LEFT);
		// The C_REQUIRED_FIELD colour marks the entry as mandatory, matching the blank check in
		// isComplete.
		regNumberLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(regNumberLabel, Font.BOLD, true);
		m_regNumberValue = new SelectAllTextField();

		componentConstraints.gridx = 0;
		componentConstraints.gridy = 0;
		componentConstraints.fill = GridBagConstraints.NONE;
		componentConstraints.insets = new Insets(2, 2, 2, 2);
		componentConstraints.anchor = GridBagConstraints.WEST;
		panel.add(regNumberLabel, componentConstraints);

		componentConstraints.gridx = 1;
		componentConstraints.gridy = 0;
		componentConstraints.fill = GridBagConstraints.HORIZONTAL;
		componentConstraints.weightx = 1;
		componentConstraints.insets = new Insets(5, 0, 5, 2);
		panel.add(m_regNumberValue, componentConstraints);

		// This filler sits in row 2, spans both columns and has full weight, so it soaks up the
		// remaining height and keeps the label and field at the top. Row 1 is left empty.
		componentConstraints.gridx = 0;
		componentConstraints.gridy = 2;
		componentConstraints.gridwidth = 2;
		componentConstraints.fill = GridBagConstraints.BOTH;
		componentConstraints.weightx = 1;
		componentConstraints.weighty = 1;
		panel.add(new JPanel(), componentConstraints);

		JPanel imagePanel = getImagePanel();
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));

		JTextArea description = new JTextArea(UIConstants.loadString("S_QUERY_GUIDE_PAGE_DESCRIPTION"));
		description.setForeground(Color.blue);
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);
		description.setBorder(null);
		description.setOpaque(false);
		description.setEditable(false);

		// some panel glue to make sure that we get a "top" alignment.
		componentConstraints = new GridBagConstraints();
		componentConstraints.gridx = 0;
		componentConstraints.gridy = 0;
		componentConstraints.fill = GridBagConstraints.BOTH;
		componentConstraints.anchor = GridBagConstraints.NORTH;
		// The description gets BOTH fill and the NORTH anchor with no weight, so it keeps its
		// natural height at the top of the image panel.
		componentConstraints.insets = new Insets(5, 10, 5, 15); // top, left,
		// bottom, right
		imagePanel.add(description, componentConstraints);

		// Reusing the constraints keeps column 0, the fill and the insets; only the row and the
		// weights change, so the weighted filler takes the space below the description.
		componentConstraints.gridy = 1;
		componentConstraints.weightx = 1;
		componentConstraints.weighty = 1;
		imagePanel.add(new JPanel(), componentConstraints);

	}

	/**
	 * Overridden superclass method.
	 */
	public void doLayout()
	{
		// The normal layout runs first, then focus is requested, so every relayout leaves the
		// cursor in the registration field.
		super.doLayout();

		m_regNumberValue.requestFocus();
	}

	/**
	 * Overridden superclass method.
	 */
	public boolean isComplete(MessageHolder holder)
	{
		String regNum = m_regNumberValue.getText();

		// Trimming before the comparison means input such as "   " counts as empty. The
		// required-number message goes into holder and the page reports incomplete.
		if (regNum.trim().equals(""))
		{
			holder.setMessage(UIConstants.loadString("S_REGISTRATION_NUMBER_REQUIRED"));
			return false;
		}
		else
		{
			// Any earlier message on the book is cleared before the value is stored. For input "
			// 123 " the book receives "123".
			m_guideBook.setMessageText("");
			((ASAGuideBook) m_guideBook).setRootRegistrationNumber(m_regNumberValue.getText().trim());
			return true;
		}
	}

	/**
	 * Overridden superclass method.
	 */
	public void pageSelected()
	{
		((ASAGuideBook) m_guideBook).enablePreviousButton();

		// Focus is requested on each selection as well as in doLayout, so returning to this page
		// also puts the cursor in the field.
		m_regNumberValue.requestFocus();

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
	 * @return the registration number entered by the user.
	 */
	public String getRegNumber()
	{
		// Returns the raw, untrimmed text, unlike the value isComplete stores in the book. For
		// example, " 123 " comes back unchanged.
		return m_regNumberValue.getText();
	}

	protected boolean m_pageVisited = false;
	/**
	 * Created in the constructor and then read by doLayout, pageSelected, isComplete and
	 * getRegNumber.
	 */
	protected SelectAllTextField m_regNumberValue = null;
}
