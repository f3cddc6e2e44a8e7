/*
 * Shows the opening page of the master cloud synchronization guide: fixed explanatory text above a
 * filler panel. It blocks advancing for trial registrations by putting a message into the given
 * holder and returning false. When selected it disables the guide's Previous button, which needs
 * the page to sit in a SynchMasterGuideBook or the cast throws ClassCastException. It then records
 * the visit, which the guide can check because the page must be visited.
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

/***************************************************************************
 * guide page
 **************************************************************************/
public class SynchMasterInstructionsPage extends GuidePage {
	

	/**
	 * Set on the first selection and never reset.
	 */
	protected boolean m_pageVisited = false;

	/***************************************************************************
	 * creates the instructions page
	 **************************************************************************/	
	public SynchMasterInstructionsPage(GuideBook guideBook){
		super(guideBook, "RM Cloud Synchronization", "");

		//setup the layout
		JPanel contentPanel = getContentPanel();
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
				
		//add the info text area
		JTextArea description = new JTextArea();
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);
		description.setBorder(null);
		description.setOpaque(false);
		description.setEditable(false);
		description.setText("This process will automatically synchronize your project with all active and registered devices.\n\nFirst, all changes will be received from your existing devices (if any), consolidated and sent back out. Once completed, any new devices that have not been synchronized yet, will have the full projects sent out to them.\n\nBe sure to inspect the output on the next page for any warnings or issues detected during the synchronization process.\n\nFinally, do not forget to perform the \"Synch\" operation on your child devices as well. This doesn't have to be done right away, however, we recommend doing it as soon as possible. A good practice is to synchronize regularly to avoid any problems.");
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The text fills its row only horizontally and is anchored top left, so it keeps its
		// natural height.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new RMInsets(2,2,2,2);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		contentPanel.add(description, gbc);

		// Both rows have weighty 1, so spare vertical space is split between the text's cell and
		// the filler instead of stretching the text.
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		
		//add the filler panel
        final JPanel fillerPanel = new JPanel();
		contentPanel.add(fillerPanel, gbc);

	}
	
	
	/***************************************************************************
	 * the page is complete unless this is a trial registration
	 **************************************************************************/		
	@Override
	public boolean isComplete(MessageHolder message){
		
		//see if this is a trial user, if so, cloud ops are not available
		if (RanchManagerApplication.getConfigurationInfo().getRegistrationInfo().isTrial()){
			// The holder carries the reason for refusing to advance back to the caller.
			message.setMessage(UIConstants.loadString("E_CLOUD_NOT_AVAILABE_FOR_TRIAL"));
            return false;
        }
		
		// Any non-trial registration may proceed; no other condition is checked.
		return true;
		
	}
	
	
	/***************************************************************************
	 * page has been selected, disable the previous button
	 **************************************************************************/		
	@Override
	public void pageSelected(){

		//disable the previous button
		((SynchMasterGuideBook)m_guideBook).disablePreviousButton();

		// Marked on selection, so simply displaying the page counts as a visit.
		m_pageVisited = true;
	}
			
	
	/***************************************************************************
	 * returns true, the user must visit this page before advancing to the
	 * next page.
     ***************************************************************************/
	public boolean pageMustBeVisited(){
		return true;
	}
	
	
	/***************************************************************************
	 * return the page visited flag
	 **************************************************************************/
	public boolean wasPageVisited(){
		return m_pageVisited;
	}
	
}
