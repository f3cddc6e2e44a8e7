/*
 * Wizard page that, when selected, loads the master's changes from the cloud and writes a summary
 * of the outcome into a read-only text area. During the load it is the data model's message
 * listener, collecting messages and warnings into buffers, and it removes itself in the finally
 * block. A failed load disables the finish button and sets an error flag, which isComplete turns
 * into a blocking message.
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

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This is the page that displays the results of the receive changes from master synching process
 * 
 */
public class ReceiveChangesFromMasterResultPage extends GuidePage implements DataModelMessageListener
{
	public ReceiveChangesFromMasterResultPage(GuideBook guideBook)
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
		JScrollPane scrollPane = new JScrollPane(lbl, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pnl.add(scrollPane, constraints);
		pnl.add(new JPanel(), constraints);
		
		m_description = lbl;
	}

	public boolean isComplete(MessageHolder messageHolder)
	{
		// m_hasError is set only by pageSelected when loadChangesFromCloudMaster returns false; an
		// exception thrown from the load leaves it unchanged.
		if (m_hasError)
		{
			// The text is placed in the supplied holder for the caller to show alongside the false
			// result.
			messageHolder.setMessage("Unexpected Error.");
			return false;
		}
		return true;
	}

	public void pageSelected()
	{
		try
		{
			m_guideBook.enableWaitCursor();
			RMSynchManager synchManager = new RMSynchManager();
			// Registered before the load so that messages raised during loadChangesFromCloudMaster
			// land in m_synchMessages and m_synchWarnings.
			RanchManagerDataModel.setDataModelMessageListener(this);
			// On failure, the finish button is disabled and the error is recorded; an error text
			// replaces the success text and any collected messages are still shown below.
			if (!synchManager.loadChangesFromCloudMaster())
			{
				m_guideBook.disableFinishButton();
				m_hasError = true;
			}
			
			// For example, a failed load that produced messages X shows the error line followed by
			// X, while a success puts the loaded success string in front of X.
			String summary = m_hasError ? "Unexpected Error.\n" : UIConstants.loadString("S_RECEIVE_CHANGES_SUCCESSFUL");
			m_description.setText(summary+m_synchMessages.toString());
			if (m_synchWarnings.length() > 0)
			{
				String message = m_description.getText()+"\n\nWARNINGS\n--------------------------------\n"+m_synchWarnings.toString();
				m_description.setText(message);
			}

			invalidate();
			validate();
			repaint();
			// Reached on a failed load as well, since that path returns normally rather than
			// throwing.
			m_pageVisited = true;
		}
		catch (Throwable eThrow)
		{
			// After an exception, m_pageVisited stays false and the text area keeps its earlier
			// content, while the finish button is disabled so the wizard cannot complete.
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

	/**
	 * The buffers are filled only by the two listener callbacks and are not cleared here, so a
	 * second selection of the page appends to the earlier text.
	 */
	protected boolean	m_pageVisited	= false;
	protected JTextArea m_descriptionValue = null;
	protected StringBuffer m_synchMessages = new StringBuffer();
	protected StringBuffer m_synchWarnings = new StringBuffer();
	protected boolean m_hasError = false;
}
