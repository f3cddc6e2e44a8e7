/*
 * Runs a child device's cloud synchronization in the background and shows its running log on a
 * guide summary page. When the page is selected it registers itself as the data model's message
 * listener. A SwingWorker then either retransmits records marked for direct resubmission or, if
 * there are none, processes cloud resubmissions, loads the master's changes and sends local
 * changes back. Text that the worker and the listener callbacks append to two shared buffers is
 * redrawn on the event thread each time the worker publishes. When the worker ends, the outcome
 * banner is appended, the Finish button is set, the listener is cleared and the page is marked
 * visited.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.model.DataModelMessageListener;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.synchronization.RMSynchManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.GridBagConstraints;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;

public class SynchChildResultPage extends GuidePage implements DataModelMessageListener {
	
	
	/**
	 * Set only in the worker's done(), so it stays false until one synchronization attempt has
	 * ended, whether it succeeded or failed.
	 */
	protected boolean m_pageVisited = false;
	protected JTextArea m_descriptionValue = null;
	/**
	 * Log text is appended on the worker thread and read on the event thread; StringBuffer's
	 * synchronized methods keep a single append and a single read from interleaving.
	 */
	protected StringBuffer m_synchMessages = new StringBuffer();
	/**
	 * Warnings delivered through dataModelWarningMessageReceived, shown in their own section after
	 * the log.
	 */
	protected StringBuffer m_synchWarnings = new StringBuffer();
			
	/***************************************************************************
	 * creates the synchronization summary page
	 **************************************************************************/	
	public SynchChildResultPage(GuideBook guideBook){
		super(guideBook, UIConstants.loadString("S_SUMMARY"), "");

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
		description.setText("");
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The scroll pane takes all spare space in both directions, so long logs scroll instead of
		// stretching the guide.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new RMInsets(2,2,2,2);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		// Horizontal scrolling is never offered because the text area wraps at word boundaries to
		// its own width.
		JScrollPane scrollPane = new JScrollPane(description,
		                  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		                  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		contentPanel.add(scrollPane, gbc);
		
		JPanel dummy = new JPanel();
		contentPanel.add(dummy, gbc);
		// The worker's process and done callbacks write through m_description, so it is pointed at
		// the area shown inside the scroll pane.
		m_description = description;
	}
	
	
	/***************************************************************************
	 * the page is always complete
	 **************************************************************************/		
	@Override
	public boolean isComplete(MessageHolder message){
		// Nothing on this page needs input; finishing is governed instead by the Finish button
		// calls made when synchronization ends.
		return true;
	}
	
	
	/***************************************************************************
	 * select the page
	 **************************************************************************/		
	public void pageSelected(){
		
		try{
			
			m_guideBook.enableWaitCursor();
			
			// Registered before the worker starts, so messages the data model emits during
			// synchronization reach the buffers; done() unregisters it.
			RanchManagerDataModel.setDataModelMessageListener(this);
			
			SwingWorker<Boolean, String> worker = new SwingWorker<Boolean, String>() {
				
				/*****************************************************************
				 * processes in the background
				 ****************************************************************/	
				@Override
				protected Boolean doInBackground() throws Exception{
					
					// Publishing at once shows any text already buffered before the slow network
					// steps begin.
					publish(m_synchMessages.toString());
					boolean success = true;
					
					RMSynchManager synchManager = new RMSynchManager();
					
					// Direct resubmission replaces the normal synch: when such records exist only
					// they are sent, and the method returns without receiving or sending regular
					// changes.
					if (RanchManagerDataModel.getInstance().hasResubmitRecordsDirect()){
						
						m_synchMessages.append("Transmitting records marked for re-transmission back to the master.\n");
						m_synchMessages.append("-------------------------------------------------------------------\n");
						
						if (!synchManager.processResubmitRecordsDirect()){
							m_synchMessages.append("The operation FAILED. Please contact support for assistance.\n");
							m_synchMessages.append("--------------------------------------------------------------\n");
						}
						else{
							
							//clear the resubmit direct records
							RanchManagerDataModel.getInstance().clearResubmitRecordsDirect();
							
							m_synchMessages.append("All Done! You can not perform normal synch operations.\n");
							m_synchMessages.append("Please perform the Synchronization operation on the Master to retrieve the records that have just been retransmitted.\n");
							m_synchMessages.append("--------------------------------------------------------------\n");
														
						}
						return success;
					}
												
					// A failure here does not end the method; it clears success, so the load and
					// send steps below are skipped, though the receive header is still written.
					if (!synchManager.processResubmitRecordsFromCloudMaster()){
						m_guideBook.disableFinishButton();
						success = false;
					}
					
					//First, load the changes from the master
					m_synchMessages.append("Receiving Changes from: Master.\n");
					m_synchMessages.append("--------------------------------------------------------------\n");
							
					// The success guard skips this call after a failed resubmission step; for
					// example, if processResubmitRecordsFromCloudMaster returned false,
					// loadChangesFromCloudMaster is never called and success stays false.
					if (success && !synchManager.loadChangesFromCloudMaster()){								
						m_guideBook.disableFinishButton();
						success = false;
					}
					
					publish(m_synchMessages.toString());
									
					//serialize local changes to the master
					if (success){
						
						//lastly, let's transmit our local changes back to the master
						m_synchMessages.append("Sending Changes to: Master.\n");
						m_synchMessages.append("--------------------------------------------------------------\n");
												
						// Reached only when both earlier steps succeeded, so local changes are
						// sent only after the master's changes were loaded.
						if (!synchManager.serializeChangesToMaster()){
							m_synchMessages.append("FAILED TO SEND CHANGES TO MASTER.\n");
							success = false;
						}
						else{
							m_synchMessages.append("Successfully sent changes back to the Master.\n");
						}
						
					}

					publish(m_synchMessages.toString());

					// The flag reaches done() through get(); false means one of the three steps
					// failed.
					return success;
				}
				
				
				/*****************************************************************
				 * shows the collected messages and warnings
				 ****************************************************************/				
				@Override
				protected void process(List<String> chunks) {
										
					// The chunks are ignored: each call rebuilds the whole text from both buffers,
					// so coalesced publishes and listener text appended between them are all
					// shown.
					m_description.setText("\n" + m_synchMessages.toString());
					
					if (m_synchWarnings.length() > 0){
						String text = m_description.getText();
						text += "\n\nWARNINGS\n--------------------------------\n";
						text += m_synchWarnings.toString();
						m_description.setText(text);
					}
					
					// Revalidating lets the scroll pane pick up the new text height before
					// repainting.
					invalidate();
					validate();
					repaint();
				}
					
				
				/*****************************************************************
				 * shows the final result of the synchronization
				 ****************************************************************/				
				@Override
				protected void done(){
					try {
						
						// get() returns the flag from doInBackground, or throws ExecutionException
						// if that method threw, which lands in the catch below.
						boolean status = get();
						
						RanchManagerApplication.getApplicationFrame().disableWaitCursor();
						
						// Disabling Finish on failure keeps the guide from being completed after a
						// failed synch.
						if (!status){
							
							String text = m_description.getText();
							text += "\n\nSYNCHRONIZATION FAILED\n--------------------------------\n";
							text += m_synchWarnings.toString();
							m_description.setText(text);
							m_guideBook.disableFinishButton();
							
						}
						else{
							
							String text = m_description.getText();
							text += "\n\n---->Synchronization Successful!\n--------------------------------\n";
							text += m_synchWarnings.toString();
							m_description.setText(text);
							if (m_synchWarnings.length() > 0){
								text = m_description.getText();
								text += "\n\nWARNINGS\n--------------------------------\n";
								text += m_synchWarnings.toString();
								m_description.setText(text);
							}
							// Finish is enabled only here, after a successful run.
							m_guideBook.enableFinishButton();
						}						
					
						invalidate();
						validate();
						repaint();
					}
					catch (InterruptedException exc) {
						LogService.error(this, exc, "Failed to synch child device...");
						RanchManagerMessageDialog.displayMessage("Synch FAILED! Please try again later.");
						// Returning from inside the try still runs the finally block, so the
						// listener is cleared and the page is marked visited even after an error.
						return;
					}
					catch (ExecutionException exc) {
						LogService.error(this, exc, "Failed to synch child device...");
						RanchManagerMessageDialog.displayMessage("Syncgh FAILED! Please try again later.");
						return;
					}
					finally{
						RanchManagerApplication.getApplicationFrame().disableWaitCursor();
						// Unregistered so data model messages after this run no longer append to
						// this page's buffers.
						RanchManagerDataModel.setDataModelMessageListener(null);
						m_pageVisited = true;
					}

				}				
			};
			
			//execute
			worker.execute();
		}
		catch (Throwable exc) {
			// Catches only failures while setting up and starting the worker; errors inside
			// doInBackground surface in done() instead.
			m_guideBook.disableWaitCursor();
			String errorCode = LogService.error(this, exc, exc.getMessage());
			RanchManagerErrorDialog.displayError(errorCode);
			m_guideBook.disableFinishButton();
			return;
		}
		finally{
			
			// Runs as soon as execute() returns, because execute does not wait for the worker; the
			// application frame's wait cursor is cleared separately in done().
			m_guideBook.disableWaitCursor();
		}

	}
			
	
	/***************************************************************************
	 * always returns true
	 **************************************************************************/
	public boolean pageMustBeVisited(){
		// The guide requires this page to be shown; wasPageVisited reports whether a run has
		// finished.
		return true;
	}
	
	
	/***************************************************************************
	 * return the page visited flag
	 **************************************************************************/
	public boolean wasPageVisited(){
		return m_pageVisited;
	}
	
	
	/***************************************************************************
	 * collects the message
     ***************************************************************************/
	@Override
	public void dataModelMessageReceived(String message) {
		// Called by the data model during synchronization; the text is only buffered here and
		// appears at the next publish.
		m_synchMessages.append(message);
		
	}
	
	
	/***************************************************************************
	 * collects the warning message
     ***************************************************************************/
	@Override
	public void dataModelWarningMessageReceived(String message) {
		m_synchWarnings.append(message);		
	}

}
