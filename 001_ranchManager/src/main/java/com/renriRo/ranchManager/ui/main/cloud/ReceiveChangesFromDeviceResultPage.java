/*
 * Summary page of a guide that pulls changes from each device chosen earlier and shows the outcome
 * in a read-only text area. When the page is selected, it reads the selected ids from the owning
 * ReceiveChangesFromDeviceGuideBook and registers itself as the data model's message listener. It
 * then asks a new RMSynchManager to load changes one device at a time. Messages and warnings
 * reported during those loads collect in two buffers and are added to the success text. The
 * listener is cleared in the finally block, so text reaches the buffers only while pageSelected
 * runs.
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
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class ReceiveChangesFromDeviceResultPage extends GuidePage implements DataModelMessageListener
{
	

  public ReceiveChangesFromDeviceResultPage(GuideBook guideBook)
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
		// Transparent and read-only, so the text area blends into the panel while still wrapping
		// long text at word boundaries.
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
		// With horizontal scrolling off, word wrap follows the viewport width; the vertical bar
		// appears only once the summary is taller than the page.
		JScrollPane scrollPane = new JScrollPane(description, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		contentPanel.add(scrollPane, gc);

		contentPanel.add(new JPanel(), gc);

		// Kept so pageSelected can write the result text into it later.
		m_description = description;
  }
  
  /**
   * The summary has nothing to validate, so Finish is never blocked here.
   */
  public boolean isComplete (MessageHolder messageHolder)
  {
  	return true;
  }
  
  public void pageSelected()
  {
    try
    {
      m_guideBook.enableWaitCursor();
      // The cast requires the owning book to be a ReceiveChangesFromDeviceGuideBook; its ids are
      // set by the select-device page only after every license check passed.
      Vector<String> selectedDevices = ((ReceiveChangesFromDeviceGuideBook)m_guideBook).getSelectedIds();
      boolean success = true;
      RMSynchManager synchManager = new RMSynchManager();
      // Registered before any load so that messages raised during loadChangesFromDevice land in
      // this page's buffers.
      RanchManagerDataModel.setDataModelMessageListener(this);
      // Stops at the first device whose load returns false, so devices before it stay loaded and
      // later ones are never tried; with no ids the loop is skipped and success stays true.
      for (int idx = 0; idx < selectedDevices.size(); idx++)
      {
        if (! synchManager.loadChangesFromDevice(selectedDevices.elementAt(idx)))
        {
        	success = false;
        	break;
        }
      }
      
      if (! success)
      {
      	// On failure only the unavailable text is shown, collected messages are not displayed, and
      	// Finish is disabled.
      	m_description.setText(UIConstants.loadString ("S_CLOUD_UNAVAILABLE"));
  	    m_guideBook.disableFinishButton();
      }
      else
      {
	      // For example, with a success text S and messages "A\n" and "B\n", the area shows S
	      // followed directly by "A\nB\n".
	      m_description.setText(UIConstants.loadString("S_RECEIVE_CHANGES_SUCCESSFUL") + m_synchMessages.toString());
	      if (m_synchWarnings.length() > 0)
	      {
		      // Warnings go after the existing text under their own header, and only if any
		      // arrived.
		      String message = m_description.getText() + "\n\nWARNINGS\n--------------------------------\n" + m_synchWarnings.toString();
		      m_description.setText(message);
	      }
      }
      // Re-layout and repaint so the scroll pane picks up the new text length.
      invalidate();
      validate();
      repaint();
      m_pageVisited = true;
    }
    catch (Throwable exc)
    {
    	// The page counts as visited, so a cancel reloads the project and drops changes already
    	// loaded from earlier devices.
    	m_pageVisited = true;
    	// Reset before the modal error dialog so the cursor is normal while the dialog is open.
    	m_guideBook.disableWaitCursor();
	    RanchManagerErrorDialog.displayError(LogService.error (this, exc, exc.getMessage()));
	    // After an exception the guide cannot be finished, only cancelled.
	    m_guideBook.disableFinishButton();
    }
    finally
    {
    	// Runs on every path, so the wait cursor is cleared after a normal load too.
    	m_guideBook.disableWaitCursor();
    	// Unregistering keeps later data model messages out of this page's buffers.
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

  /**
   * Strings are appended without separators; any line breaks come from the sender.
   */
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
}
