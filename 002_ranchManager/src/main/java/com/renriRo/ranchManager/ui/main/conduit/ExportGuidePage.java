package com.renriRo.ranchManager.ui.main.conduit;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * Guide page that exports the project data to the handheld.
 */
public class ExportGuidePage extends GuidePage
{

	/**
	 * Constructs the export page.
	 *
	 * @param guideBook	GuideBook object associated with this GuidePage.
	 */
	public ExportGuidePage(GuideBook guideBook)
	{
		super(guideBook, UIConstants.loadString("S_EXPORTING_DATA"), "");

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
			// The cast assumes the page was added to a PDAImportExportGuideBook; any other guide
			// book throws ClassCastException into the catch below.
			if (((PDAImportExportGuideBook) m_guideBook).isPalm())
            m_description.setText(UIConstants.loadString("S_PALM_SYNC_INSTRUCTIONS"));
         else
            m_description.setText(UIConstants.loadString("S_WINDOWS_SYNC_INSTRUCTIONS"));

         ((PDAImportExportGuideBook) m_guideBook).enableWaitCursor();
			// create and start updating process
         Thread exportOp = new Thread(new ExportOperation());
			// Export runs on its own thread so pageSelected returns without blocking the UI while
			// polling the conduit.
			exportOp.start();
			// Mark page as visited
			m_pageVisited = true;
		}
		catch (Throwable exc)
		{
			((PDAImportExportGuideBook) m_guideBook).disableWaitCursor();
			// Only failures in starting the thread reach here; errors inside the export are
			// handled in ExportOperation.run.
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
		// Forces the guide book to show this page in sequence so the export always runs.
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
	 * Class which represents the work to be done while exporting the project.
	 */
	protected class ExportOperation implements Runnable
	{
		public void run()
		{
			try
			{
				LogService.info(this, "Beginning Export operation to Handheld.");
				// Status text is set from this worker thread, not the Swing event thread.
				m_statusText.setText("Preparing data for export to PDA...");
				// Derive the project name from the last loaded project path
				String projectPath = RanchManagerApplication.getConfigurationInfo().getPreviouslyLoadedProject();
				// Windows separators are tried first, then forward slashes; e.g.
				// "C:\\ranch\\herd.rhp" gives "herd.rhp".
				int index = projectPath.lastIndexOf("\\");
				if (index == -1) index = projectPath.lastIndexOf("/");
            String fileName = (index == -1 ? projectPath : projectPath.substring(index + 1));
            index = fileName.lastIndexOf(".rhp");
            // Strips the extension, e.g. "herd.rhp" becomes "herd"; a name without ".rhp" makes
            // index -1 and substring throws, ending in the catch below.
            fileName = fileName.substring(0, index);

				// First, write out the currently active project.
				RMConduitConfiguration rmConduitConfig = new RMConduitConfiguration("BEEF", fileName);
				// Data is written before the configuration, so the conduit never sees a
				// configuration pointing at data not yet written.
				rmConduitConfig.writeConduitData();
            // Now write out the conduit configuration file.
            rmConduitConfig.writeConduitConfiguration();
				m_statusText.setText(m_statusText.getText()+"\nData prepared. Waiting for PDA to receive the data...");
				// Now wait until the PC conduit sends a complete message.
				int count = 0;
				// Status 0 means still waiting; with a one-second sleep and count 0 through 120
				// this polls up to 121 times, about two minutes.
				while ((rmConduitConfig.checkStatus() == 0) && (count <= 120))
				{ // sleep while pda does export...
					// give up after about 2 minutes
					m_statusText.setText(m_statusText.getText()+".");
					Thread.sleep(1000);
					count++;
				}
				// Status is read once more after the loop; anything other than 1, including a
				// timeout still at 0, is treated as failure.
				if (rmConduitConfig.checkStatus() == 1)
				{ //done!
					LogService.info(this, "Export to Handheld completed successfully!");
					m_statusText.setText(m_statusText.getText()+"\nExport to PDA Successful.\nClick on Finish to exit.");
				}
				else //error occurred in conduit
				{
					LogService.error(this, "Export to Handheld failed!");
					m_statusText.setText(m_statusText.getText()+"\nExport to PDA failed.\nPlease contact Prairie Soft Inc. for assistance.\nClick on Finish to exit.");
				}
				((PDAImportExportGuideBook) m_guideBook).disableWaitCursor();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				exc.printStackTrace();
				((PDAImportExportGuideBook) m_guideBook).disableWaitCursor();
			}



		}
	}


	protected boolean m_pageVisited = false;
  protected JTextArea m_statusText = null;
  protected JTextArea m_description = null;
}
