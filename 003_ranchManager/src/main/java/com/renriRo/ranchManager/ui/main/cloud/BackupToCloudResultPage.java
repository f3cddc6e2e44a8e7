package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 *  The narration summary from the backup  process. 
 */
public class BackupToCloudResultPage extends GuidePage {

//	Constructors
	public BackupToCloudResultPage(GuideBook parentBook) {
		// The page title comes from the string table and the header text starts empty;
		// pageSelected fills in the description once the backup has run.
		super(parentBook, UIConstants.loadString("S_SUMMARY"), ""); //$NON-NLS-1$

		JPanel panel = getContentPanel();

		panel.setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();

//		Description Label
		JTextArea description = new JTextArea();
		
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);

		description.setBorder(null);
		description.setOpaque(false);
		description.setEditable(false);
		description.setText(""); //$NON-NLS-1$
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new RMInsets(2,2,2,2);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		panel.add(description, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		// This empty panel takes the leftover vertical space, so the description stays pinned to
		// the top-left and does not stretch.
		JPanel sacrificialPanel = new JPanel();
		panel.add(sacrificialPanel, gbc);


		m_description = description;
	}

//	Operations
	public boolean isComplete(MessageHolder messageHolder) {
		// Mark As Complete 
		return(true);
	}
	
	/**
	 * Runs the cloud backup when the page is made active and shows the outcome.
	 */
	public void pageSelected() {

		boolean result = true;

        //	BACK UP PROJECT TO THE CLOUD
        RMSynchManager syncManager = new RMSynchManager();
        // The backup runs on the calling thread, so the wait cursor is the only sign of progress
        // until it returns.
        m_guideBook.enableWaitCursor();
		if (!syncManager.backupProjectToCloud()) {
        	//	Something went wrong
        	result = false;
        }
        if (!result)  {
        	m_description.setText(UIConstants.loadString("S_CLOUD_UNAVAILABLE"));
        	// A failed backup leaves Finish disabled, and nothing on this page enables it again.
        	m_guideBook.disableFinishButton();
        }
        else {
        	m_description.setText("Backup to Cloud Successful! Please don't forget to repeat this process periodically to ensure you have a fresh backup in the RM Cloud.");
        }

        // The text length changes after layout, so the wrapped area is sized again before it is
        // painted.
        invalidate();
        validate();
		repaint();
		m_guideBook.disableWaitCursor();
		// Mark Page As Visited
		m_pageVisited = true;

	}

	/**
	 * This page must always be visited.
	 * 
	 * @return <b>true</b> if the page <B>MUST</B> be visited otherwise <B>false</B>
	 */
	public boolean pageMustBeVisited() {
		// Always true, so the guide cannot finish without running this page, and so the backup.
		return(true);
	}
	
	/**
	 * Get the visited status of this page.
	 * 
	 * @return <b>true</b> if the page has been visted, else <B>false</B>
	 */
	public boolean wasPageVisited() {
		return(m_pageVisited);
	}

//	Data Members
	/**
	 * Flag indicating whether this page has been visited
	 */
	protected boolean m_pageVisited = false;
	protected JTextArea m_descriptionValue = null;
}
