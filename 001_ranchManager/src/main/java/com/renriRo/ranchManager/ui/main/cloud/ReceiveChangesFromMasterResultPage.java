/*
 * Summary page for receiving changes from the cloud master. On selection it registers as the data
 * model listener, asks RMSynchManager to load the master's changes, then writes a header, the
 * collected messages and any warnings into a read-only text area. A false result from the load
 * switches the header to an error line, disables Finish and sets m_hasError, which makes
 * isComplete refuse with that same text. The listener is removed and the cursor reset in finally
 * on every path.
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
import javax.swing.ScrollPaneConstants;

public class ReceiveChangesFromMasterResultPage extends GuidePage implements DataModelMessageListener
{
	
  public ReceiveChangesFromMasterResultPage(GuideBook guideBook)
  {
    super(guideBook, UIConstants.loadString ("S_SUMMARY"), "");
    
	JPanel contentPanel = getContentPanel();
	contentPanel.setLayout(new RanchManagerGridBagLayout());
	GridBagConstraints gc = new GridBagConstraints();
		
	JTextArea description = new JTextArea();
	description.setLineWrap(true);
	description.setFont(RanchManagerFrame.getTextAreaFont());
	description.setWrapStyleWord(true);
	description.setBorder(null); 
	description.setOpaque(false); 		
	description.setEditable(false);
	description.setText("");

	gc.gridx = 0;
	gc.gridy = 0;
	gc.fill = GridBagConstraints.BOTH;
	gc.weightx = 1.0;
	gc.weighty = 1.0;
	gc.insets = new RMInsets(2, 2, 2, 2);
	gc.anchor = GridBagConstraints.NORTHWEST;
	// No horizontal scrolling, so lines wrap to the viewport width.
	JScrollPane scrollPane = new JScrollPane(description, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	contentPanel.add(scrollPane, gc);

	contentPanel.add(new JPanel(), gc);

	m_description = description;
  }
  
  public boolean isComplete (MessageHolder messageHolder)
  {
	  // m_hasError is set only in pageSelected and nothing here clears it, so the refusal holds
	  // for the page's lifetime.
	  if (m_hasError)
	  {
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
      // Registered before the load so every message it raises is captured.
      RanchManagerDataModel.setDataModelMessageListener(this);
      // A failed load still falls through and shows the error text together with whatever
      // messages came in.
      String header = UIConstants.loadString("S_RECEIVE_CHANGES_SUCCESSFUL");
      if (! synchManager.loadChangesFromCloudMaster())
      {
  	      m_guideBook.disableFinishButton();
  	      m_hasError = true;
  	      // This header ends in a newline so messages start on their own line, while the success
  	      // header runs straight into them.
  	      header = "Unexpected Error.\n";
      }
      m_description.setText(header + m_synchMessages.toString());
      // The warnings block is added only when at least one warning arrived.
      if (m_synchWarnings.length() > 0)
      {
	      String message = m_description.getText() + "\n\nWARNINGS\n--------------------------------\n" + m_synchWarnings.toString();
	      m_description.setText(message);
      }
      invalidate();
      validate();
      repaint();
      // Set only when the try block completes; after an exception wasPageVisited keeps returning
      // false.
      m_pageVisited = true;
    }
    catch (Throwable exc)
    {
    	// Reset before the modal error dialog so the cursor is normal while it shows.
    	m_guideBook.disableWaitCursor();
	    RanchManagerErrorDialog.displayError(LogService.error (this, exc, exc.getMessage()));
	    m_guideBook.disableFinishButton();
    }
    finally
    {
    	// Always runs, clearing the cursor and the listener whether the load succeeded, failed or
    	// threw.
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

  public void dataModelMessageReceived(String str)
  {
  	m_synchMessages.append(str);
  }

  public void dataModelWarningMessageReceived(String str)
  {
  	m_synchWarnings.append(str);
  }

  protected boolean m_pageVisited = false;
  protected JTextArea m_descriptionValue = null;
  protected StringBuffer m_synchMessages = new StringBuffer();
  protected StringBuffer m_synchWarnings = new StringBuffer();
  /**
   * Becomes true when loadChangesFromCloudMaster returns false.
   */
  protected boolean m_hasError = false;

}
