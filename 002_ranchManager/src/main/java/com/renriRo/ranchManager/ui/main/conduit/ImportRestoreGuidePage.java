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
 * This is the page that shows the progress of the data import
 */
public class ImportRestoreGuidePage extends GuidePage
{
	/**
	 * Lays out a two-row grid: a short instruction area on top (weighty 0.25) and a taller
	 * bordered status area below (weighty 0.75), both filling their cells.
	 */
	public ImportRestoreGuidePage(GuideBook guideBook)
	{
		super(guideBook, UIConstants.loadString("S_IMPORTING_DATA"), "");

		JPanel contentPanel = getContentPanel();
		contentPanel.setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();

		// Create the description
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
		gc.insets = new Insets(2,2,2,2);
		gc.fill = GridBagConstraints.BOTH;

		contentPanel.add(description, gc);

		// Create the status text area
		m_statusText = new JTextArea();
		m_statusText.setForeground(Color.black);
		m_statusText.setLineWrap(true);
		m_statusText.setFont(RanchManagerFrame.getTextAreaFont());
		m_statusText.setWrapStyleWord(true);
		m_statusText.setBorder(new LineBorder(Color.black, 1));
		m_statusText.setOpaque(false);
		m_statusText.setEditable(false);

		// The constraint object carries over from the description, so the status area also gets
		// gridx 0, fill BOTH and the 2-pixel insets; only the row and vertical weight change.
		gc.gridy = 1;
		gc.weighty = 0.75;

		contentPanel.add(m_statusText, gc);
	}

	/**
	 * This page is always considered complete.
	 */
	public boolean isComplete(MessageHolder messageHolder)
	{
		// Completion does not wait for the background import, so the guide can move on while it is
		// still running.
		return true;
	}

	/**
	 * When this page is selected, kick off the import operation in another thread.
	 */
	public void pageSelected()
	{
		try
		{
			// Assumes the owning guide book is a PDAImportExportGuideBook; any other type throws
			// here and lands in the catch below.
			if (((PDAImportExportGuideBook)m_guideBook).isPalm())
			{
				m_description.setText(UIConstants.loadString("S_PALM_SYNC_INSTRUCTIONS"));
			}
			else
			{
				m_description.setText(UIConstants.loadString("S_WINDOWS_SYNC_INSTRUCTIONS"));
			}

			// Set the cursor to be a wait cursor
			((PDAImportExportGuideBook)m_guideBook).enableWaitCursor();

			// Kick off the import operation.
			Thread exportOp = new Thread(new ImportOperation());
			// The import runs on its own thread so this method returns at once; the worker turns
			// the wait cursor off on both its success and failure paths.
			exportOp.start();

			// Set only after the thread has started; a failure before this point leaves the page
			// counted as not visited.
			m_pageVisited = true;
		}
		catch (Throwable exc)
		{
			((PDAImportExportGuideBook)m_guideBook).disableWaitCursor();

			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			exc.printStackTrace();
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

	/**
	 * This class performs the import operation.
	 */
	protected class ImportOperation implements Runnable
	{
		public void run()
		{
			try
			{
				LogService.info(this, "Beginning Import operation from Handheld.");

				// Determine the name of the path and file used to save the currently loaded
				// portable PDA file.
				String projectPath = RanchManagerApplication.getConfigurationInfo().getPreviouslyLoadedProject();
				// Tries a backslash separator first, then a forward slash, e.g.
				// "C:\\ranch\\herd.rhp" gives "herd.rhp".
				int index = projectPath.lastIndexOf("\\");

				if (index == -1)
				{
					index = projectPath.lastIndexOf("/");
				}
				String fileName = (index == -1) ? projectPath : projectPath.substring(index + 1);

				// Remove the extension
				index = fileName.lastIndexOf(".rhp");
				// Expects the name to contain ".rhp"; the text before its last occurrence becomes
				// the conduit name, e.g. "herd.rhp" gives "herd".
				fileName = fileName.substring(0, index);

				// Make import operation represent by the above name.
				RMConduitConfiguration rmConduitConfig =
					new RMConduitConfiguration("BEEF", fileName);

				// Set the operation type
				rmConduitConfig.setOperation(RMConduitConfiguration.OPERATION_IMPORT);

				// Write the conduit configuration
				rmConduitConfig.writeConduitConfiguration();

				// Read the data from PDA
				m_statusText.setText(m_statusText.getText() + "Processing data...");
				// Changes are committed only when the read reports success; on failure no commit
				// is made.
				if (rmConduitConfig.readConduitData())
				{
					m_statusText.setText(m_statusText.getText() + "done.\nData import restored successfully.");

					// Commit the changes since the import was a success
					TransactionManager.commitTransaction(UIMainConstants.loadString("S_IMPORT_HANDHELD_DATA"));
				}
				else
				{
					// Appends to the existing "Processing data..." text so the user sees the whole
					// sequence.
					m_statusText.setText(m_statusText.getText() +
						"\nImport from PDA failed.\n" +
						"Please contact Acme Software Co. for assistance.\n" +
						"Click on Finish to exit.");

					LogService.info(
						this,
						"Synch from Handheld failed! Could not import data without exception.");
				}

				((PDAImportExportGuideBook)m_guideBook).disableWaitCursor();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
				exc.printStackTrace();

				((PDAImportExportGuideBook)m_guideBook).disableWaitCursor();
			}
		}
	}

	/**
	 * True if the page was visited, false otherwise.
	 */
	protected boolean m_pageVisited = false;

	protected JTextArea m_statusText = null;

	protected JTextArea m_description = null;
}
