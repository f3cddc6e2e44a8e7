package com.renriRo.ranchManager.ui.main.conduit;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * Guide page that imports the handheld changes into the project.
 */
public class ImportGuidePage extends GuidePage
{

	/**
	 * Constructs the import page.
	 *
	 * @param guideBook	GuideBook object associated with this GuidePage.
	 */
	public ImportGuidePage(GuideBook guideBook)
	{
		super(guideBook, UIConstants.loadString("S_IMPORTING_DATA"), "");

		// Initialize page
		JPanel contentPanel = getContentPanel();
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		// Create description text area
		JTextArea description = new JTextArea();
		description.setForeground(Color.blue);
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);
		description.setBorder(null);
      description.setOpaque(false);
      description.setEditable(false);
      m_description = description;
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 0.25;
		gc.insets = new Insets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.BOTH;
		contentPanel.add(description, gc);

		//create the text area
		m_statusText = new JTextArea();
		m_statusText.setForeground(Color.black);
		m_statusText.setLineWrap(true);
		m_statusText.setFont(RanchManagerFrame.getTextAreaFont());
		m_statusText.setWrapStyleWord(true);
		m_statusText.setBorder(new LineBorder(Color.black, 1));
		m_statusText.setOpaque(false);
		m_statusText.setEditable(false);
		gc.gridy = 1;
		gc.weighty = 0.75;
		contentPanel.add(m_statusText, gc);
	}

	/**
	* Returns true if this page is "complete" - that is,
	* the user has entered information in this page
	* that is acceptable.
	*
	* @param messageHolder A MessageHolder object for receiving the validation messages.
	*
	* @return true if the page is complete; false otherwise.
	*/
	public boolean isComplete(MessageHolder messageHolder)
	{
		return true;
	}

	/**
	* Called when the page is selected.
	*/
	public void pageSelected()
	{
		try
		{
			if (((PDAImportExportGuideBook) m_guideBook).isPalm())
            m_description.setText(UIConstants.loadString("S_PALM_SYNC_INSTRUCTIONS"));
         else
            m_description.setText(UIConstants.loadString("S_WINDOWS_SYNC_INSTRUCTIONS"));

         ((PDAImportExportGuideBook) m_guideBook).enableWaitCursor();
         Thread importOp = new Thread(new ImportOperation());
			importOp.start();
			// Mark page as visited
			m_pageVisited = true;
		}
		catch (Throwable exc)
		{
			((PDAImportExportGuideBook) m_guideBook).disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			exc.printStackTrace();
		}
	}

	/**
	* Returns true if this class requests that the GuideBook
	* assigns this page to be displayed in strict sequence.
	*/
	public boolean pageMustBeVisited()
	{
		return true;
	}

	/**
	* Returns true if the page was visited.
	*/
	public boolean wasPageVisited()
	{
		return m_pageVisited;
	}

	/*
	 * Class which represents the work to be done while importing the handheld data.
	 */
	protected class ImportOperation implements Runnable
	{
		public void run()
		{
			try
			{
				LogService.info(this, "Beginning Import operation from Handheld.");
				String projectPath = RanchManagerApplication.getConfigurationInfo().getPreviouslyLoadedProject();
				int index = projectPath.lastIndexOf("\\");
				if (index == -1) index = projectPath.lastIndexOf("/");
            String fileName = (index == -1 ? projectPath : projectPath.substring(index + 1));
            index = fileName.lastIndexOf(".rhp");
            fileName = fileName.substring(0, index);

				// Set the conduit operation to import
				RMConduitConfiguration rmConduitConfig = new RMConduitConfiguration("BEEF", fileName);
				// Operation 1 switches the conduit to import mode before the configuration is
				// written.
				rmConduitConfig.setOperation(1);
            rmConduitConfig.writeConduitConfiguration();     //write this data back to the conduit
				LogService.info(this, "Waiting for handheld...");
				m_statusText.setText("Waiting for handheld to prepare and send changes...");
				int count = 0;
				// Waits while the status is 0, up to 121 one-second polls, for the handheld to
				// send its changes.
				while ((rmConduitConfig.checkStatus() == 0) && (count <= 120))
				{ // sleep while pda does export...
					// give up after about 2 minutes
					m_statusText.setText(m_statusText.getText()+".");
					Thread.sleep(1000);
					count++;
				}

				// now its time to check if the conduit data is good.
				if (rmConduitConfig.checkStatus() == 1)
				{
               m_statusText.setText(m_statusText.getText()+"\ndata received.\nProcessing data...");
					// Nothing is committed unless the conduit data reads back successfully.
					if (rmConduitConfig.readConduitData())
					{ // data is good, commit it and send the updated data back
                  m_statusText.setText(m_statusText.getText()+"done.\nData imported successfully.\nUpdating PDA databases...");
						// The imported changes are committed as one transaction before the merged
						// data is sent back to the handheld.
						TransactionManager.commitTransaction(UIMainConstants.loadString("S_IMPORT_HANDHELD_DATA"));
						rmConduitConfig.writeConduitData();
						// Status 2 marks data waiting for the handheld; the conduit is expected to
						// set it back to 1 once received.
						rmConduitConfig.setStatus(2);
						rmConduitConfig.writeConduitConfiguration();
						count = 0;
						// Second wait, again up to about two minutes, while the status stays at 2.
						while ((rmConduitConfig.checkStatus() == 2) && (count <= 120))
						{ // sleep while pda receives the data...
							// give up after about 2 minutes
							m_statusText.setText(m_statusText.getText()+".");
							Thread.sleep(1000);
							count++;
						}
						// check whether the pda received the updated data
						if (rmConduitConfig.checkStatus() == 1)
						{
							m_statusText.setText(m_statusText.getText()+"\nImport from PDA Successful.\nClick on Finish to exit.");
							LogService.info(this, "Synch to Handheld completed successfully!");
						}
						else
						{
							m_statusText.setText(m_statusText.getText()+"\nImport from PDA failed.\nPlease contact Prairie Soft Inc. for assistance.\nClick on Finish to exit.");
							LogService.error(this, "Synch to Handheld failed! Could not re-export data back to handheld successfully.");
						}
					}
					else
					{
						m_statusText.setText(m_statusText.getText()+"\nImport from PDA failed.\nPlease contact Prairie Soft Inc. for assistance.\nClick on Finish to exit.");
						// Logged at info level, unlike the error-level log for a failed re-export.
						LogService.info(this, "Synch from Handheld failed! Could not import data without exception.");
					}
				}
				else
				{
					m_statusText.setText(m_statusText.getText()+"\nImport from PDA failed.\nPlease contact Prairie Soft Inc. for assistance.\nClick on Finish to exit.");
					LogService.info(this, "Synch from Handheld failed! Could not read the data from the handheld.");
				}
				((PDAImportExportGuideBook) m_guideBook).disableWaitCursor();
			}
			catch (Throwable exc)
			{
				// Exceptions from the worker, including an interrupted sleep or a bad project
				// path, are shown to the user and the wait cursor is cleared.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc,exc.getMessage()));
				exc.printStackTrace();
				((PDAImportExportGuideBook) m_guideBook).disableWaitCursor();
			}

		}
	}

	protected boolean m_pageVisited = false;
  protected JTextArea m_statusText = null;
  protected JTextArea m_description = null;
}
