package com.renriRo.ranchManager.ui.main.conduit;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * This page is the last page in the Import/Export guide book.
 * It writes the conduit data and the conduit configuration
 * (marking it for export) and then waits for the handheld
 * to receive the data.
 */
public class ExportGuidePage extends GuidePage
{
	/**
	 * The ExportGuidePage that is associated with the wizard page
	 * at the end of the PDA import/export guide wizard.
	 */
	public ExportGuidePage(GuideBook guideBook)
	{
			super(guideBook, UIConstants.loadString("S_EXPORTING_DATA"), "");
			JPanel contentPanel = this.getContentPanel();
			contentPanel.setLayout( new RanchManagerGridBagLayout() );
			GridBagConstraints gc = new GridBagConstraints();
		
			JTextArea desc = new JTextArea();
			desc.setForeground( Color.blue );
			desc.setLineWrap(true);
			desc.setFont( RanchManagerFrame.getTextAreaFont() );
			desc.setWrapStyleWord(true);
			desc.setBorder(null);
			desc.setOpaque(false);	
			desc.setEditable(false);	
			m_description = desc;	
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0; 
			gc.weighty = 0.25;
			gc.insets = new RMInsets( 2, 2, 2, 2 );
			gc.fill = GridBagConstraints.BOTH;		
			contentPanel.add( desc, gc );

			m_statusText = new JTextArea();
			m_statusText.setForeground( Color.black );
			m_statusText.setLineWrap(true);
			m_statusText.setFont( RanchManagerFrame.getTextAreaFont() );
			m_statusText.setWrapStyleWord(true);
			m_statusText.setBorder( new LineBorder( Color.black, 1 ) );
			m_statusText.setOpaque(false);
			m_statusText.setEditable( false );		
			gc.gridy = 1;
			gc.weighty = 0.75;
			contentPanel.add( m_statusText, gc );
	}
	
	/**
	 * This is the operation that is run when the page is selected
	 * and is run in a separate thread.
	 * It is responsible for writing the conduit data, and
	 * then waiting for the handheld to complete the export to the
	 * device.
	 *
	 */
	protected class ExportOperation implements Runnable
	{
		@Override
		public void run()
		{
			try
			{
				LogService.info( this, "Beginning Export operation to Handheld." );
				m_statusText.setText( "Preparing data for export to PDA..." );
				//Get the project file name without its extension
				String projectPath = RanchManagerApplication.getConfigurationInfo().getPreviouslyLoadedProject();
				// Windows-style separators are tried first; the forward slash is only checked when
				// no backslash is present.
				int i = projectPath.lastIndexOf( "\\" );
				if ( i == -1 )
					i = projectPath.lastIndexOf( "/" );
				String rhp = ( i == -1 ) ? projectPath: projectPath.substring( i + 1 );
				i = rhp.lastIndexOf( ".rhp" );
				// Requires the name to contain ".rhp"; otherwise lastIndexOf returns -1 and
				// substring throws, which the outer catch reports. Example: "C:\\herd\\North.rhp"
				// gives "North".
				rhp = rhp.substring( 0, i );
				//Get the registration categories 
				String categories = "";
				// Categories are joined with " | " and no trailing separator, so ["A","B"] becomes
				// "A | B" and an empty list gives "".
				Vector regions = RanchManagerFileSystem.loadPocketConfiguration(".").getRegistrationCategories();
				for ( int k = 0; k < regions.size(); k++ )
				{
					categories += regions.get(k);
					if ( (k + 1) < regions.size() )
						categories += " | ";
				}
				System.out.println( "Project Type = " + categories );
				RMConduitConfiguration rmConduitConfig = new RMConduitConfiguration( categories, rhp );
				// The data is written before the configuration so the handheld side never sees an
				// export request without data to read.
				rmConduitConfig.writeConduitData();
				rmConduitConfig.writeConduitConfiguration();
				m_statusText.setText( m_statusText.getText() + "\nData prepared. Waiting for PDA to receive the data..." );
				//Poll once a second until the status changes or the wait times out
				int waitLoopCounter = 0;
				// Status 0 means still waiting. The counter allows at most 121 one-second polls,
				// about two minutes, before giving up.
				while ( rmConduitConfig.checkStatus() == RMConduitConfiguration.STATUS_PENDING && waitLoopCounter <= 30 * 4 )
				{
					// Swing text is updated here from the worker thread, not the Event Dispatch
					// Thread.
					m_statusText.setText( m_statusText.getText() + "." );
					Thread.sleep( 1000 );
					waitLoopCounter++;
				}
				// The status is read again after the loop, so a timeout or any value other than 1
				// counts as failure.
				if ( rmConduitConfig.checkStatus() == RMConduitConfiguration.STATUS_COMPLETE )
				{
					LogService.info( this, "Export to Handheld completed successfully!" );
					m_statusText.setText( m_statusText.getText() + "\nExport to PDA Successful.\nClick on Finish to exit." );
				}
				else
				{
					LogService.error( this, "Export to Handheld failed!" );
					m_statusText.setText( m_statusText.getText() + "\nExport to PDA failed.\nPlease contact Example Software Co. for assistance.\nClick on Finish to exit." );
				}
				//Remove the wait cursor
				((PDAImportExportGuideBook)m_guideBook).disableWaitCursor();
			}
			catch( Throwable exc )
			{
				// Any failure, including an interrupted sleep, is logged and shown, and the wait
				// cursor is still cleared below.
				RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
				exc.printStackTrace();
				//Remove the wait cursor
				((PDAImportExportGuideBook)m_guideBook).disableWaitCursor();
			}
		}	
	}
	
	@Override
	public boolean isComplete( MessageHolder messageHolder )
	{
		// This is the last page and the export runs by itself, so the page never blocks Finish.
		return true;
	}
	
	/**
	 * This method is called when the page is selected.
	 * It sets the wait cursor and performs the export operation in another thread.
	 */
	@Override
	public void pageSelected()
	{
		try
		{
			//Set the correct text into the description
			if ( ((PDAImportExportGuideBook)m_guideBook).isPalm() )
				m_description.setText( UIConstants.loadString( "S_PALM_SYNC_INSTRUCTIONS" ) );
			else
				m_description.setText( UIConstants.loadString( "S_WINDOWS_SYNC_INSTRUCTIONS"  ) );
			//Set the wait cursor on the Guide Book
			((PDAImportExportGuideBook)m_guideBook).enableWaitCursor();
			//Run the operation off the Event Dispatch Thread so the dialog can still paint.
			if ( m_operationThread == null || !m_operationThread.isAlive() )
			{
				Thread operationThread = new Thread( new ExportOperation() );
				// Each selection starts a new export thread unless one is still running;
				// revisiting the page afterwards starts another export.
				operationThread.start();
				m_operationThread = operationThread;
			}
			// Set only after the thread starts; if setup throws, the page stays unvisited.
			m_pageVisited = true;
		}
		catch( Throwable exc )
		{
			//Remove the wait cursor
			((PDAImportExportGuideBook)m_guideBook).disableWaitCursor();
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
			exc.printStackTrace();
		}
	}
	
	@Override
	public boolean pageMustBeVisited()
	{
		// Marks this page as required, so the export runs before the guide can finish.
		return true;
	}
	
	/**
	 * This method returns true if the pageSelected() 
	 * method has been called at least once.
	 */
	@Override
	public boolean wasPageVisited()
	{
		return m_pageVisited;
	}

    /**
     * Flags whether the page was visited.
     */
	protected boolean m_pageVisited = false;

	/**
	 * The export thread started by the last selection of this page.
	 */
	private Thread m_operationThread = null;
	  
    /**
     * A Text Area that is used to communicate with the user.
     */
	protected JTextArea m_statusText = null;
	
    /**
     * The description text area.
     */
	protected JTextArea m_description = null;
}
