package com.renriRo.ranchManager.ui.main.conduit;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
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
 * This page is used to import the data from the handheld
 * into the RM Database.
 * The operation: 
 * The page writes the conduit configuration
 * (marking it for import) and then waits for 
 * the handheld to send its changes. 
 * It then reads and commits the data, writes the 
 * data back out and waits for the handheld to 
 * pick it up again.
 */
public class ImportGuidePage extends GuidePage
{
	/**
	 * The ImportGuidePage makes sure that the data is correctly imported
	 * and if not, it displays the correct errors to the user 
	 */
	public ImportGuidePage(GuideBook guideBook )
	{
		super(guideBook, UIConstants.loadString("S_IMPORTING_DATA"), "");
		JPanel contentPanel = this.getContentPanel();
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		JTextArea desc = new JTextArea();
		desc.setForeground( Color.blue );
		desc.setLineWrap(true);
		desc.setFont( RanchManagerFrame.getTextAreaFont() ) ;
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
	 * This class is the operation that is run when the page is selected
	 * and is run in a separate thread.
	 * It is responsible for waiting till it sees the device has prepared 
	 * the files for import, then imports the data, then waits until
	 * the device has received the data again.
	 *
	 */
	protected class ImportOperation implements Runnable
	{
		@Override
		public void run()
		{
			try
			{
				LogService.info( this, "Beginning Import operation from Handheld." );
				//Get the project file name without its extension
				String projectPath = RanchManagerApplication.getConfigurationInfo().getPreviouslyLoadedProject();
				// Backslash is tried first; forward slash is only used when no backslash is
				// present.
				int i = projectPath.lastIndexOf( "\\" );
				if ( i == -1 )
					i = projectPath.lastIndexOf( "/" );
				String rhp = ( i == -1 ) ? projectPath: projectPath.substring( i + 1 );
				i = rhp.lastIndexOf( ".rhp" );
				// The name must contain ".rhp", since an index of -1 makes substring throw into
				// the outer catch. Example: "/data/North.rhp" gives "North".
				rhp = rhp.substring( 0, i );
				String categories = "";
				// Joined with " | " between entries only: ["A","B"] becomes "A | B"; an empty list
				// gives "".
				Vector regions = RanchManagerFileSystem.loadPocketConfiguration(".").getRegistrationCategories();
				for ( int k = 0; k < regions.size(); k++ )
				{
					categories += regions.get(k);
					if ( (k + 1) < regions.size() )
						categories += " | ";
				}
				System.out.println( "Project Type = " + categories );
				RMConduitConfiguration rmConduitConfig = new RMConduitConfiguration( categories, rhp );
				// Operation 1 marks the configuration as an import request. Only the configuration
				// is written, because the handheld supplies the data.
				rmConduitConfig.setOperation( RMConduitConfiguration.OPERATION_IMPORT );
				rmConduitConfig.writeConduitConfiguration();
				//Wait for the conduit to read the file
				LogService.info( this, "Waiting for handheld..." );
				m_statusText.setText( "Waiting for handheld to prepare and send changes..." );
				//Poll once a second until the status changes or the wait times out
				int waitLoopCounter = 0;
				// Waits while the status is 0, for at most 121 one-second polls (about two
				// minutes).
				while ( rmConduitConfig.checkStatus() == RMConduitConfiguration.STATUS_PENDING && waitLoopCounter <= (30 * 4) )
				{
					m_statusText.setText( m_statusText.getText() + "." );
					Thread.sleep( 1000 );
					waitLoopCounter++;
				}
				// Status 1 means the handheld has sent its data. A timeout, or any other value,
				// takes the failure branch.
				if ( rmConduitConfig.checkStatus() == RMConduitConfiguration.STATUS_COMPLETE )
				{
					m_statusText.setText( m_statusText.getText() + "\ndata received.\nProcessing data..." );
					//Read the data from the conduit
					if ( rmConduitConfig.readConduitData() )
					{
						m_statusText.setText( m_statusText.getText() + "done.\nData imported successfully.\nUpdating PDA databases..." );
						//We want to commit the data into the database so we commit the transaction
						TransactionManager.commitTransaction( UIMainConstants.loadString("S_IMPORT_HANDHELD_DATA") );
						//Write the data back out again and write a status change
						//to reflect that we should be able to delete these files
						//now.
						rmConduitConfig.writeConduitData();
						// Status 2 is written after the data, so the handheld reads complete data
						// once it sees the new status.
						rmConduitConfig.setStatus( RMConduitConfiguration.STATUS_IMPORT_COMPLETE );
						rmConduitConfig.writeConduitConfiguration();
						// The counter is reset so the second wait gets its own budget of up to 121
						// polls.
						waitLoopCounter = 0;						
						//Wait for the handheld to finish the export process back to the handheld
						while ( rmConduitConfig.checkStatus() == RMConduitConfiguration.STATUS_IMPORT_COMPLETE && waitLoopCounter <= 120 )
						{
							m_statusText.setText( m_statusText.getText() + "." );
							Thread.sleep( 1000 );
							waitLoopCounter++;
						}
						// After the re-export, success is signalled by the status going back to 1;
						// a timeout that leaves it at 2 counts as failure.
						if ( rmConduitConfig.checkStatus() == RMConduitConfiguration.STATUS_COMPLETE )
						{
							m_statusText.setText( m_statusText.getText() + "\nImport from PDA Successful.\nClick on Finish to exit." );
							LogService.info( this, "Synch to Handheld completed successfully!" );
						}
						else
						{
							m_statusText.setText( m_statusText.getText() + "\nImport from PDA failed.\nPlease contact Example Software Co. for assistance.\nClick on Finish to exit." );
							LogService.error( this, "Synch to Handheld failed! Could not re-export data back to handheld successfully." );
						}						
					}
					else
					{
						m_statusText.setText( m_statusText.getText() + "\nImport from PDA failed.\nPlease contact Example Software Co. for assistance.\nClick on Finish to exit." );
						LogService.info( this, "Synch from Handheld failed! Could not import data without exception." );
					}
				}
				else
				{
					m_statusText.setText( m_statusText.getText() + "\nImport from PDA failed.\nPlease contact Example Software Co. for assistance.\nClick on Finish to exit." );
					LogService.info( this, "Synch from Handheld failed! Could not read the data from the handheld." );
				}
				//Remove the wait cursor
				((PDAImportExportGuideBook)m_guideBook).disableWaitCursor();
			}
			catch( Throwable exc )
			{
				// Failures are logged and shown to the user, and the wait cursor is always
				// removed.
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
		// The import runs by itself in the background, so the page never blocks Finish.
		return true;
	}
	
	/**
	 * This method is called when the page is selected.
	 * It sets the wait cursor and performs the import operation in another thread.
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
				Thread operationThread = new Thread( new ImportOperation() );
				// Each selection starts a new import thread unless one is still running;
				// revisiting the page afterwards runs the whole handshake again.
				operationThread.start();
				m_operationThread = operationThread;
			}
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
	 * The import thread started by the last selection of this page.
	 */
	private Thread m_operationThread = null;
  
	/**
	 * For Communicating with the user.
	 */
	protected JTextArea m_statusText = null;
	
	/**
	 * For Explaining to the user what we're doing.
	 */
	protected JTextArea m_description = null;
}
