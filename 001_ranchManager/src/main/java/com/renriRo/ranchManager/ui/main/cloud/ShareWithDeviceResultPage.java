/*
 * Summary page of the device-sharing guide, which uploads the project to each chosen device when
 * it is shown. It reads the device ids that the select page stored in ShareWithDeviceGuideBook and
 * sends the project to them one at a time through RMSynchManager. It stops at the first failure
 * and then shows either a success or a cloud-unavailable text, enabling or disabling Finish to
 * match.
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
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ShareWithDeviceResultPage extends GuidePage {
	//----------------------------------------------------------------------------
	//
	//	Public interface
	//
	//----------------------------------------------------------------------------
	public ShareWithDeviceResultPage(GuideBook guideBook) {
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
		// The text row only fills sideways, while the blank panel in row 1 takes the leftover
		// height; both rows have weighty 1.0, so extra height is split between them.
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
		return true;
	}

	@Override
	public void pageSelected() {
		// Requires that the select page's isComplete has already succeeded; until then the guide
		// book holds null and size() below would throw.
		Vector<String> selectedDevices = ((ShareWithDeviceGuideBook)m_guideBook).getSelectedIds();
		boolean success = true;
		
		RMSynchManager dataLoader = new RMSynchManager();
		m_guideBook.enableWaitCursor();
		
		// Devices are sent in selection order. With ids [A, B, C], if B fails, A has already
		// received the project and C is never tried. An empty selection leaves success true.
		for(int idx = 0; idx < selectedDevices.size(); idx += 1) {
			if (!dataLoader.serializeProjectToCloud(selectedDevices.elementAt(idx))) {
				success = false;
				break;
			}
		}

		if (!success) {
			m_description.setText(UIConstants.loadString("S_CLOUD_UNAVAILABLE"));
			// Finish stays disabled after any failure, so the guide cannot be finished after a
			// partial share.
			m_guideBook.disableFinishButton();
		}
		else {
			m_guideBook.enableFinishButton();
			m_description.setText(UIConstants.loadString("S_SHARE_SUCCESSFUL"));
		}
			
		// Rebuilds the layout after the text change so that the wrapped height is recalculated.
		invalidate();
		validate();
		repaint();
		m_guideBook.disableWaitCursor();
		// Marked visited only after the sends, so the guide's must-visit rule is only met once
		// this work has run.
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
