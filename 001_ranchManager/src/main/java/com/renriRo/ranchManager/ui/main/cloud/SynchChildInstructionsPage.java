/*
 * Opening page of the child synchronisation guide, showing fixed instructions about receiving the
 * master's changes, sending this device's changes back, and also synchronising on the master. It
 * does no cloud work itself. isComplete stops trial registrations from moving on, and pageSelected
 * disables Previous through SynchChildGuideBook, so the page needs that guide book type. Its title
 * and text are literal strings, not loaded from UIConstants as the other pages do.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class SynchChildInstructionsPage extends GuidePage {
	//----------------------------------------------------------------------------
	//
	//	Public interface
	//
	//----------------------------------------------------------------------------
	public SynchChildInstructionsPage(GuideBook guideBook) {
		super(guideBook, "RM Cloud Synchronization", "");

		JPanel contentPane = getContentPanel(); 
		contentPane.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints cc = new GridBagConstraints(); 

		JTextArea description = new JTextArea();
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);
		description.setBorder(null);
		description.setOpaque(false);
		description.setEditable(false);
		// The text is never changed later, so unlike the result pages, this page does not keep a
		// reference to the text area.
		description.setText("This process will automatically synchronize this project with the Master device.\n\nFirst, all changes will be received from the Master device (if any). Next changes from this device will be sent back to the Master. \n\nFinally, do not forget to perform the \"Synch\" operation on your Master device as well. This doesn't have to be done right away, however, we recommend doing it as soon as possible. A good practice is to synchronize regularly to avoid any problems.");
		
		cc.gridx = 0;
		cc.gridy = 0;
		cc.fill = GridBagConstraints.HORIZONTAL; 
		cc.weightx = 1.0;
		// Both rows have weighty 1.0, so the spare height is shared between the text row and the
		// blank panel below it.
		cc.weighty = 1.0;
		cc.insets = new RMInsets(2, 2, 2, 2); 
		cc.anchor = GridBagConstraints.NORTHWEST;
		contentPane.add(description, cc);
		
		cc.gridx = 0;
		cc.gridy = 1;
		cc.weighty = 1.0;
		cc.fill = GridBagConstraints.BOTH; 
		// A blank filler panel that takes the remaining space under the instructions.
		contentPane.add(new JPanel(), cc);
		
		return;
	}
	
	@Override
	public boolean isComplete(MessageHolder messageHolder) {
		// Cloud sharing not available for trial version
		if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial()) {
			messageHolder.setMessage(UIConstants.loadString("E_CLOUD_NOT_AVAILABE_FOR_TRIAL"));
			return false;
		}
		return true;
	}

	@Override
	public void pageSelected() {
		// Disable previous button
		((SynchChildGuideBook)m_guideBook).disablePreviousButton();
		// Set as soon as the page is shown, so the must-visit rule only requires the user to see
		// the instructions.
		m_pageVisited = true;
	}
	
	@Override
	public boolean pageMustBeVisited() {
		return true;
	}

	@Override
	public boolean wasPageVisited() {
		return m_pageVisited;
	}
	
	//----------------------------------------------------------------------------
	//
	//	Protected and private
	//
	//----------------------------------------------------------------------------
	protected boolean m_pageVisited = false;
}
