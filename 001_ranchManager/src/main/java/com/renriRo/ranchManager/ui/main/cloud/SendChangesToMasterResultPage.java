/*
 * Shows the outcome of sending this device's changes to the master as the summary page of a guide.
 * When the page is selected, it registers itself as the data model's message listener, runs the
 * send through RMSynchManager, and collects progress and warning messages into two buffers through
 * the listener callbacks. It then writes a success or unavailability text into a read-only,
 * word-wrapped text area and turns the guide's Finish button on or off. The listener is cleared in
 * a finally block, so callbacks only reach this page while the send runs.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.model.DataModelMessageListener;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SendChangesToMasterResultPage extends GuidePage implements DataModelMessageListener {
	//----------------------------------------------------------------------------
	//
	//	Public interface
	//
	//----------------------------------------------------------------------------
	public SendChangesToMasterResultPage(GuideBook guideBook) {
		// Registers with the guide book under the summary title; the empty string leaves the
		// page's second text blank.
		super(guideBook, UIConstants.loadString("S_SUMMARY"), "");

		JPanel contentPane = getContentPanel(); 
		contentPane.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints cc = new GridBagConstraints(); 

		// Read-only, borderless and transparent, so the text reads as a label and not as an input
		// field.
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
		cc.fill = GridBagConstraints.BOTH; 
		cc.weightx = 1.0;
		cc.weighty = 1.0;
		cc.insets = new RMInsets(2, 2, 2, 2); 
		cc.anchor = GridBagConstraints.NORTHWEST;
		// Horizontal scrolling is off, so long lines wrap at word boundaries and only a vertical
		// bar appears when the result text grows.
		JScrollPane scrollPane = new JScrollPane(description, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		contentPane.add(scrollPane, cc);

		contentPane.add(new JPanel(), cc);
		
		// pageSelected writes the result text into this shared description field.
		m_description = description;		
		
		return;
	}

	@Override
	public boolean isComplete(MessageHolder messageHolder) {
		// The page has nothing to check, so the guide may always move past it.
		return true;
	}

	@Override
	public void pageSelected() {
		try {
			RMSynchManager dataLoader = new RMSynchManager();
			// Must be registered before serializeChangesToMaster runs, because the send reports
			// its messages through dataModelMessageReceived and dataModelWarningMessageReceived
			// while it runs; registering later would leave both buffers empty.
			RanchManagerDataModel.setDataModelMessageListener(this);
			m_guideBook.enableWaitCursor();
			// A false result means the send did not succeed; Finish is disabled so the guide
			// cannot be closed as if it had.
			if (dataLoader.serializeChangesToMaster() == false) {
				m_description.setText(UIConstants.loadString("S_CLOUD_UNAVAILABLE"));
				m_guideBook.disableFinishButton();
			}
			else {
				m_guideBook.enableFinishButton();
				// Progress messages are appended straight after the success text, with no
				// separator added here.
				m_description.setText(UIConstants.loadString("S_SEND_CHANGES_SUCCESSFUL") + m_synchMessages.toString());
				// The warnings section and its dashed header line are added only when at least one
				// warning arrived, so a clean send shows no empty header.
				if (m_synchWarnings.length() > 0) {
					String value = m_description.getText() + "\n\nWARNINGS\n--------------------------------\n" + m_synchWarnings.toString();
					m_description.setText(value);
				}
			}
			// Changing the text can change the wrapped height, so the layout is invalidated and
			// rebuilt before repainting.
			invalidate();
			validate();
			repaint();
			m_guideBook.disableWaitCursor();
			// Set only on the normal path; if anything is thrown, wasPageVisited keeps returning
			// false.
			m_pageVisited = true;
		}
		catch (Throwable exc) {
			m_guideBook.disableWaitCursor();
			// Any Throwable, errors included, is logged and shown to the user instead of leaving
			// the guide stuck with a wait cursor.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			m_guideBook.disableFinishButton();
		}
		finally {
			m_guideBook.disableWaitCursor();
			// Detaches the page in every case, so data model messages sent after this page is done
			// do not land in its buffers.
			RanchManagerDataModel.setDataModelMessageListener(null);
		}
	}

	@Override
	public boolean pageMustBeVisited() {
		// The guide cannot finish without showing this page, because the send only happens in
		// pageSelected.
		return true;
	}

	@Override
	public boolean wasPageVisited() {
		return m_pageVisited;
	}	
	
	@Override
	public void dataModelMessageReceived(String message) {
		// Called by the data model during serializeChangesToMaster; messages are joined with no
		// separator added here.
		m_synchMessages.append(message);
	}

	@Override
	public void dataModelWarningMessageReceived(String message) {
		m_synchWarnings.append(message);
	}

	
	//----------------------------------------------------------------------------
	//
	//	Protected and private
	//
	//----------------------------------------------------------------------------
	protected boolean m_pageVisited = false;
	protected JTextArea m_descriptionValue = null;
	/**
	 * Progress text collected during a send and shown after the success message.
	 */
	protected StringBuffer m_synchMessages = new StringBuffer();
	/**
	 * Warning text collected during a send; its length decides whether a warnings section is
	 * shown.
	 */
	protected StringBuffer m_synchWarnings = new StringBuffer();

}
