/*
 * Summary page that uploads the project to the master device when it is shown. pageSelected makes
 * a single serializeProjectToMaster call through RMSynchManager, shows either a success or a
 * cloud-unavailable text, and enables or disables Finish to match. It expects to be hosted by
 * ShareWithMasterGuideBook, because it casts the guide book to that type.
 */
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

public class ShareWithMasterResultPage extends GuidePage {
	//----------------------------------------------------------------------------
	//
	//	Public interface
	//
	//----------------------------------------------------------------------------
	public ShareWithMasterResultPage(GuideBook guideBook) {
		super(guideBook, UIConstants.loadString("S_SUMMARY"), "");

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
		description.setText("");
		
		cc.gridx = 0;
		cc.gridy = 0;
		// The text stretches only sideways; the blank panel in row 1 soaks up the spare height so
		// the text stays at the top.
		cc.fill = GridBagConstraints.HORIZONTAL; 
		cc.weightx = 1.0;
		cc.weighty = 1.0;
		cc.insets = new RMInsets(2, 2, 2, 2); 
		cc.anchor = GridBagConstraints.NORTHWEST;
		contentPane.add(description, cc);

		cc.gridx = 0;
		cc.gridy = 1;
		cc.weighty = 1.0;
		cc.fill = GridBagConstraints.BOTH; 
		contentPane.add(new JPanel(), cc);
		
		m_description = description;		
		
		return;
	}

	@Override
	public boolean isComplete(MessageHolder messageHolder) {
		// Nothing to validate here; the upload result is shown, but it is enforced through the
		// Finish button, not through this check.
		return true;
	}

	@Override
	public void pageSelected() {
		RMSynchManager dataLoader = new RMSynchManager();
		// Set before the blocking upload and cleared afterwards. Nothing here catches exceptions,
		// so a throw would leave the wait cursor on and the page unmarked.
		m_guideBook.enableWaitCursor();
		
		// A false result blocks Finish so a failed upload cannot be closed as done.
		if (dataLoader.serializeProjectToMaster() == false) {
			m_description.setText(UIConstants.loadString("S_CLOUD_UNAVAILABLE"));
			((ShareWithMasterGuideBook)m_guideBook).disableFinishButton();
		}
		else {
			((ShareWithMasterGuideBook)m_guideBook).enableFinishButton();
			m_description.setText(UIConstants.loadString("S_SHARE_WITH_MASTER_SUCCESSFUL"));
		}
			
		// Rebuilds the layout after the text change so the wrapped lines get their correct height.
		invalidate();
		validate();
		repaint();
		m_guideBook.disableWaitCursor();
		// Satisfies pageMustBeVisited only after the upload attempt has run.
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
	protected JTextArea m_descriptionValue = null;
}
