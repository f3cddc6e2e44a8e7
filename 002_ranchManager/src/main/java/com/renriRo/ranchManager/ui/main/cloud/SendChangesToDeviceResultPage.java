/*
 * Result page of the send-to-devices guide. Selecting it transfers the changes to every device id
 * chosen earlier in the book and shows the outcome. During the transfer it is the data model's
 * message listener, so messages and warnings raised by the transfer collect in two buffers that
 * form the summary text. The finally block always removes the listener and resets the wait cursor.
 * When the guide is cancelled, SendChangesToCloudAction reads wasPageVisited and, if it is true,
 * reloads the project and deletes the sent changes for each selected device.
 */
package com.renriRo.ranchManager.ui.main.cloud;

import com.renriRo.ranchManager.data.model.DataModelMessageListener;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SendChangesToDeviceResultPage extends GuidePage implements DataModelMessageListener {
        /**
         * Public constructor that initializes the UI
         */
        public SendChangesToDeviceResultPage(GuideBook targetBook) {
                super(targetBook, UIConstants.loadString("S_SUMMARY"), "");
                JPanel contentPanel = this.getContentPanel();
                contentPanel.setLayout(new RanchManagerGridBagLayout());
                GridBagConstraints constraints = new GridBagConstraints();

                //Text area that displays the result of the synch
                JTextArea description = new JTextArea();
                description.setLineWrap(true);
                description.setFont(RanchManagerFrame.getTextAreaFont());
                description.setWrapStyleWord(true);
                description.setBorder(null);
                description.setOpaque(false);
                description.setEditable(false);
                description.setText("");
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(2, 2, 2 ,2);
                constraints.anchor = GridBagConstraints.NORTHWEST;
                // Only vertical scrolling is allowed; with line wrap on, long text wraps instead
                // of scrolling sideways.
                JScrollPane scrollPane = new JScrollPane(description, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                contentPanel.add(scrollPane, constraints);

                JPanel temporaryPanel = new JPanel();
		contentPanel.add(temporaryPanel, constraints);
                m_description = description;
        }
        
        /**
         * The page is always complete.
         */
        public boolean isComplete(MessageHolder messageHolder) {
                return true;
        }

        /**
         * Signals that the page has been selected
         */
        public void pageSelected() {
		try
		{
			m_guideBook.enableWaitCursor();
			// The ids come from the book, and the loop sends to them in that order.
			Vector<String> selectedDevices = ((SendChangesToDeviceGuideBook)m_guideBook).getSelectedIds();

			boolean success = true;
			RMSynchManager synchManager = new RMSynchManager();

			//Now go and do the synch
			RanchManagerDataModel.setDataModelMessageListener(this);
			// Holds each device's sync index stamp, read before that device's transfer.
			Hashtable<String, Long> synchStampHistory = new Hashtable<String, Long>();
			for (int idx = 0; idx < selectedDevices.size(); idx++) {
				synchStampHistory.put(selectedDevices.elementAt(idx), new Long(((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).getDeviceSyncIndexStamp(selectedDevices.elementAt(idx))));
				//SerializeChanges does an actual synchronization
				success = synchManager.serializeChangesToCloudDevice(selectedDevices.elementAt(idx));
				// The first failure stops the loop. With devices A, B and C where B fails, A has
				// been sent, C is never tried, and the page shows the unavailable message.
				if (!success) {
					break;
				}
			}

			//Handle success or failure by displaying corresponding text message
			if (!success) {
				m_description.setText(UIConstants.loadString("S_CLOUD_UNAVAILABLE"));
				m_guideBook.disableFinishButton();

			}
			else {
				// Messages gathered by dataModelMessageReceived during the loop follow the success
				// text. Warnings, if any arrived, are added under their own heading.
				m_description.setText(UIConstants.loadString("S_SEND_CHANGES_SUCCESSFUL") + m_synchMessages.toString());
				if (m_synchWarnings.length() > 0) {
					String message = m_description.getText() + "\n\nWARNINGS\n--------------------------------\n";
					message += m_synchWarnings.toString();
					m_description.setText(message);
				}
			}
			this.invalidate();
			this.validate();
			this.repaint();
			// Also set when an exception occurred. The cancel path uses this flag to decide
			// whether to remove sent changes.
			m_pageVisited = true;
		}
		catch (Throwable exc) {
			// On an exception the error is logged and shown and finish is disabled. The finally
			// block then resets the cursor a second time.
			m_pageVisited = true;
			m_guideBook.disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			m_guideBook.disableFinishButton();
		}
		finally {
			m_guideBook.disableWaitCursor();
			// Clearing the listener stops later data model messages from reaching this page.
			RanchManagerDataModel.setDataModelMessageListener(null);
		}
        }
        
        /**
         * Can this page be skipped during finish?
         */
        public boolean pageMustBeVisited() {
                return true;
        }
        
        /**
         * Has the page been visited?
         */
        public boolean wasPageVisited() {
                return m_pageVisited;
        }		
        
        /**
         * Called by the data model while this page is the registered listener. Messages are joined
         * with no separator added.
         */
        public void dataModelMessageReceived(String message) {
                m_synchMessages.append(message);
        }
        
        public void dataModelWarningMessageReceived(String message) {
                m_synchWarnings.append(message);
        }
        
        //Keeps track of visitation
        protected boolean m_pageVisited = false;
        protected JTextArea m_descriptionValue = null;
        /**
         * Both buffers live as long as the page and are only ever appended to.
         */
        protected StringBuffer m_synchMessages = new StringBuffer();
	protected StringBuffer m_synchWarnings = new StringBuffer();
}
