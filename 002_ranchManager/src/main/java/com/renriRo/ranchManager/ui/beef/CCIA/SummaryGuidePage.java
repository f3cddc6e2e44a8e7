package com.renriRo.ranchManager.ui.beef.CCIA;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SummaryGuidePage extends GuidePage{
	public SummaryGuidePage(GuideBook guideBook) {
		super(guideBook,UIConstants.loadString(UIConstants.S_SUMMARY_GUIDE_PAGE_TITLE),"");

		/*
		 *	Setup the content panel.
		 */
		JPanel contentPanel = getContentPanel();
		
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;

		JTextArea description = new JTextArea(UIConstants.loadString(UIConstants.S_SUMMARY_GUIDE_PAGE_DESCRIPTION));
   	description.setForeground(Color.blue);
   	description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
   	description.setWrapStyleWord(true);
		description.setBorder(null);
    	description.setOpaque(false);
		description.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(description);
		contentPanel.add(scrollPane,gridBagConstraints);
		m_description = description;
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		contentPanel.add(new JPanel(),gridBagConstraints);
		
		/*
		 *	Setup the image panel
		 */
		JPanel imagePanel = getImagePanel();
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		imagePanel.setPreferredSize(new Dimension(250,imagePanel.getPreferredSize().height));
		
		JLabel cciaLogo = new JLabel(UIConstants.loadImage(UIConstants.I_CCIA_LARGE));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(5,10,5,15);
		imagePanel.add(cciaLogo,gridBagConstraints);
				
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		imagePanel.add(new JPanel(),gridBagConstraints);		
	}

	/**
	 * Check whether this page is complete.
	 *
	 * @return boolean true if this page is complete, false otherwise
	 */
	public boolean isComplete(MessageHolder messageHolder) {
		return true;
	}

	/**
	 * Write the birthdate report to a dated CSV file in the CCIA directory and
	 * tell the user the name of the file.
	 */
	public void pageSelected() {
		
		DataOutputStream outstream = null;
		FileOutputStream fileOutstream = null;
		try {
			/*
			 *	Make sure that the CCIA directory exists
			 */
			File ccia = new File("data/CCIA");
			// mkdirs also creates the data directory under the working directory when it is missing.
			if(!ccia.exists())
				ccia.mkdirs();
				
			/*
			 *	Create the file name and if it exists, delete it.
			 */
			Date today = new Date();
			today.initializeToToday();

			String dateValue = "";
			String year = today.getYear() + "";
			
			//	Only save the last two digits of the year.  e.g. save 02 instead of 2002
			year = year.substring(2);
			
			// Month and day are padded to two digits, e.g. March 5 2002 gives 020305 and the file
			// CCIABirthdates-020305.csv.
			String month = (today.getMonth() < 10)?"0" + today.getMonth():today.getMonth() + "";
			String day = (today.getDay() < 10)?"0" + today.getDay():today.getDay() + "";
			dateValue = year + month + day;

			String fileName = "data/CCIA/CCIABirthdates-" + dateValue + ".csv";
			File file = new File(fileName);
			// A report written earlier on the same day is replaced rather than appended to.
			if(file.exists())
				file.delete();

			/*
			 *	Write to the file.
			 */
			fileOutstream = new FileOutputStream(fileName);
			outstream = new DataOutputStream(fileOutstream);
			
			// If writeToCSV reports failure the guide is closed, but the stream is still closed
			// and the file name message is still set afterwards.
			if(!((CCIAGuideBook)m_guideBook).getBirthDateTable().writeToCSV(outstream))
				((CCIAGuideBook)m_guideBook).dispose();
			outstream.close();

			String[] subs = new String[2];
			// The template has two "?" markers and both are filled with the same file name.
			subs[0] = "CCIABirthdates-" + dateValue + ".csv";
			subs[1] = subs[0];
			m_description.setText(UIConstants.loadString(UIConstants.S_SUMMARY_GUIDE_PAGE_DESCRIPTION,subs));
		}catch(Throwable e) {
			// Either stream may still be null here if the failure came before it was opened, so
			// each close is wrapped so that it cannot throw.
			try {
				outstream.close();
			}catch(Throwable x) {}
			try {
				fileOutstream.close();
			}catch(Throwable x) {}
			RanchManagerErrorDialog.displayError(LogService.error(this,e,"Error writing CCIA Birthdate report."));
			((CCIAGuideBook)m_guideBook).dispose();
		}
		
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
	protected JTextArea m_description = null;
}
