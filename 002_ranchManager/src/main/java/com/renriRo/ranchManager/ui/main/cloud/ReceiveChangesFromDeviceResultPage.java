/*
 * Wizard page that, when selected, loads the changes of each device chosen earlier in the guide
 * book and shows a summary. During the load it registers itself as the data model's message
 * listener, so synchronization messages and warnings are appended to two buffers and then written
 * into a read-only wrapped text area. The listener is cleared again in the finally block.
 * ReceiveChangesFromCloudAction reads wasPageVisited to decide whether a cancelled wizard still
 * needs a reload.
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
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This is the page that displays the results of the receive changes from devices synching process
 * 
 */
public class ReceiveChangesFromDeviceResultPage extends GuidePage implements DataModelMessageListener
{
	public ReceiveChangesFromDeviceResultPage(GuideBook guideBook)
	{
		super(guideBook, UIConstants.loadString("S_SUMMARY"), "");

		JPanel pnl = getContentPanel();
		pnl.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		
		JTextArea lbl = new JTextArea();
		lbl.setLineWrap(true);
		lbl.setFont(RanchManagerFrame.getTextAreaFont());
		lbl.setWrapStyleWord(true);
		lbl.setBorder(null);
		lbl.setOpaque(false);
		lbl.setEditable(false);
		lbl.setText("");
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.insets = new Insets(2,2,2,2);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		// Horizontal scrolling is off and the text area wraps at word boundaries, so long messages
		// grow only vertically.
		JScrollPane scrollPane = new JScrollPane(lbl, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pnl.add(scrollPane, constraints);
		pnl.add(new JPanel(), constraints);
		
		m_description = lbl;
	}

	public boolean isComplete(MessageHolder messageHolder)
	{
		// The page never blocks finishing through this check; failures disable the finish button
		// instead.
		return true;
	}

	public void pageSelected()
	{
		try
		{
			m_guideBook.enableWaitCursor();
			// The cast relies on this page having been added to a
			// ReceiveChangesFromDeviceGuideBook, which supplies the ids picked on the selection
			// page.
			Vector<String> selectedDeviceIds = ((ReceiveChangesFromDeviceGuideBook)m_guideBook).getSelectedIds();
			boolean isGood = true;
			RMSynchManager synchManager = new RMSynchManager();
			// Set before any load so that messages raised inside loadChangesFromDevice reach this
			// page's buffers.
			RanchManagerDataModel.setDataModelMessageListener(this);
			for (int i=0; i < selectedDeviceIds.size(); i++)
			{
				// Loading stops at the first device that fails. For ids A, B and C with B failing,
				// C is never tried and the page shows only the unavailable text.
				if (!synchManager.loadChangesFromDevice(selectedDeviceIds.elementAt(i)))
				{
					isGood = false;
					break;
				}
			}
			
			if (!isGood)
			{
				m_description.setText(UIConstants.loadString("S_CLOUD_UNAVAILABLE"));
				m_guideBook.disableFinishButton();
			}
			else
			{
				m_description.setText(UIConstants.loadString("S_RECEIVE_CHANGES_SUCCESSFUL")+m_synchMessages.toString());
				// The warnings block, with its separator, is appended only when at least one
				// warning was received.
				if (m_synchWarnings.length() > 0)
				{
					String message = m_description.getText()+"\n\nWARNINGS\n--------------------------------\n"+m_synchWarnings.toString();
					m_description.setText(message);
				}
			}

			invalidate();
			validate();
			repaint();
			// Set only when the text was updated without an exception, which includes the
			// unavailable-text case.
			m_pageVisited = true;
		}
		catch (Throwable eThrow)
		{
			m_guideBook.disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, eThrow, eThrow.getMessage()));
			m_guideBook.disableFinishButton();
		}
		finally
		{
			m_guideBook.disableWaitCursor();
			RanchManagerDataModel.setDataModelMessageListener(null);
		}
	}

	public boolean pageMustBeVisited()
	{
		return true;
	}
	
	public boolean wasPageVisited()
	{
		return m_pageVisited;
	}
	
	public void dataModelMessageReceived(String message)
	{
		m_synchMessages.append(message);
	}
	
	public void dataModelWarningMessageReceived(String message)
	{
		m_synchWarnings.append(message);
	}

	protected boolean	m_pageVisited	= false;
	protected JTextArea m_descriptionValue = null;
	protected StringBuffer m_synchMessages = new StringBuffer();
	protected StringBuffer m_synchWarnings = new StringBuffer();
}
