package com.renriRo.ranchManager.ui.guides;

import com.renriRo.ranchManager.data.fileSystem.RanchManagerConfigurationInfo;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerFileSystem;
import com.renriRo.ranchManager.data.fileSystem.RanchManagerRegistrationInfo;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * This guide page checks whether a newer build is available and, if so,
 * shows the text of the published updates.
 */
@SuppressWarnings("javadoc")
public class UpdatesSummaryGuidePage extends GuidePage
{
	/** Checking for an update failed */
	public static final int UPDATE_FAILED=-1;
	
	/** There is a new update available */
	public static final int UPDATE_AVAILABLE=1;
	
	/** There is no new update available */
	public static final int UPDATE_NOT_NEW=0;
	
	
	
	/** URL to register the update request with */
	public static final String REGISTER_URL = "https://www.vendor.example/updates/RegisterUpdate.php";
	
	/** URL to check to determine if an update is available */
	public static final String BUILD_URL = "https://www.vendor.example/updates/BuildIDs.htm";
	
	/** URL to get all updates that have ever been reported */
	public static final String UPDATE_ALL_URL = "https://www.vendor.example/updates/All.htm";
	
	
	
	/** This constructor creates the guide page for the summary of an update */
	public UpdatesSummaryGuidePage(GuideBook guideBook)
	{
		super(guideBook, UIConstants.loadString("S_UPDATES_SUMMARY_PAGE_TITLE"), "");
		
		// Set up the content panel
		m_contentPanel = getContentPanel();
		m_contentPanel.setLayout(new RanchManagerGridBagLayout());
		
		// Set up the text area description
		JTextArea description = new JTextArea();
		description.setForeground(Color.blue);
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);
		description.setBorder(null);
		description.setOpaque(false);
		description.setEditable(false);
		m_description = description;
	}
	
	
	
	/** Returns true if complete, and false otherwise */
	public boolean isComplete(MessageHolder messageHolder)
	{
		return true;
	}
	
	
	
	/** This function gets called when the page is selected to be the current page */
	public void pageSelected()
	{ GridBagConstraints gc;
	  int result;
	
		// Reset the content panel
		m_contentPanel.removeAll();
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.fill = GridBagConstraints.BOTH;
		m_contentPanel.add(m_description, gc);
	
	
		// Show a wait message while the check runs
		m_description.setText(UIConstants.loadString("S_UPDATE_PLEASE_WAIT"));
		// Marked visited even if the check later fails, so wasPageVisited reports true after any
		// selection.
		m_pageVisited = true;
	
		// Wrap in a big try catch to protect against errors during the check
		try
		{
			// Ask the update server whether a newer build exists
			((UpdatesGuideBook)m_guideBook).enableWaitCursor();
			result = UpdatesSummaryGuidePage.checkForUpdate();
			if(result == UpdatesSummaryGuidePage.UPDATE_AVAILABLE)
			{
				this.populateUpdateText();
			}
			else if(result == UpdatesSummaryGuidePage.UPDATE_NOT_NEW)
			{
				m_description.setText(UIConstants.loadString("S_UPDATE_NO_UPDATE_AVAILABELE"));
				((UpdatesGuideBook)m_guideBook).disableNextButton();
			}
			else
			{
				m_description.setText(UIConstants.loadString("S_UPDATE_CHECK_FAILED_TEXT"));
				((UpdatesGuideBook)m_guideBook).disableNextButton();
			}
			((UpdatesGuideBook)m_guideBook).disableWaitCursor();
		}
		catch(Throwable exc)
		{
			((UpdatesGuideBook)m_guideBook).disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			exc.printStackTrace();
		}
	}
	
	
	
	/** Check to see if there are updates available */
	public static int checkForUpdate() 
	{ RanchManagerConfigurationInfo configInfo, rmConfig;
	  RanchManagerRegistrationInfo regInfo;
	  boolean updateRequired;
	  Date today;
	  HttpClient client;
	  GetMethod getMethod;
	  PostMethod postMethod;
	  int trimIndex, start, end;
	  String regNo, name, buildID, date, strGetResponseBody, strPostResponseBody, openBUILD_ID;
	
		try
		{
			configInfo = RanchManagerApplication.getConfigurationInfo();
			regInfo = configInfo.getRegistrationInfo();
	                
			// Registered copies report the update request first
			if(!regInfo.isTrial())
			{
				today = new Date();
				today.initializeToToday();
				regNo = regInfo.getRegistrationCode();
				name = regInfo.getOwnerName() + " | " + regInfo.getBusinessName();
				buildID = "20230309-A";
				date = "" + today.getYear() + "-" + today.getMonth() + "-" + today.getDay();
	
				client = new HttpClient(new MultiThreadedHttpConnectionManager());
				postMethod = new PostMethod(UpdatesSummaryGuidePage.REGISTER_URL);
				postMethod.setParameter("REG_NO", regNo);
				// Single quotes are stripped from the owner and business names before posting.
				postMethod.setParameter("NAME", name.replaceAll("[']",""));
				postMethod.setParameter("BUILD_ID",buildID);
				postMethod.setParameter("DATE", date);
	
				client.setConnectionTimeout(30000);
				client.executeMethod(postMethod);
				strPostResponseBody=postMethod.getResponseBodyAsString();
				// The server reply must contain this marker; if it is missing, the check reports
				// failure and the build check is skipped.
				if(strPostResponseBody.lastIndexOf("<p>All done!</p>")<0)
				{
					return UpdatesSummaryGuidePage.UPDATE_FAILED;
				}
				postMethod.releaseConnection();
			}
	
			client = new HttpClient(new MultiThreadedHttpConnectionManager());
			getMethod = new GetMethod(UpdatesSummaryGuidePage.BUILD_URL);
			client.setConnectionTimeout(30000);
			client.executeMethod(getMethod);
			strGetResponseBody=getMethod.getResponseBodyAsString();
			
			// Extract the published build id between "RM OPEN &gt;" and "&lt;</p>"
			trimIndex=strGetResponseBody.indexOf("RM OPEN &gt;") + 12;
			start = trimIndex;
			trimIndex=strGetResponseBody.indexOf("&lt;</p>", trimIndex);
			end = trimIndex;
			trimIndex+=8;
			openBUILD_ID=strGetResponseBody.substring(start, end).trim();
			
			rmConfig = RanchManagerFileSystem.loadConfigurationInfo(RanchManagerApplication.RM_OPEN_DATA_FOLDER);
			rmConfig.getRegistrationCategories();
	                
			updateRequired = false;   
			// Any difference from the built-in id counts as an update, including an older or
			// unexpected published id; no ordering of ids is compared.
			if(!"20230309-A".equals(openBUILD_ID))
			{
				updateRequired = true;
			}
	                
			if (updateRequired == true)
			{             
				return UpdatesSummaryGuidePage.UPDATE_AVAILABLE;
			}
			else
			{
				return UpdatesSummaryGuidePage.UPDATE_NOT_NEW;
			}
		}
		catch(Throwable exc)
		{
			LogService.error(UpdatesSummaryGuidePage.class, exc, exc.getMessage());
			
			return UpdatesSummaryGuidePage.UPDATE_FAILED;
		}
	}
	
	
	
	/** Populate the tabbed pane with the text of the updates */
	protected void populateUpdateText()
	{ JTabbedPane tabbedPane;
	  JEditorPane allPane;
	  HttpClient client;
	  GetMethod getMethod;
	  HTMLEditorKit htmlKit;
	  Document htmlDoc;
	  JScrollPane scrollPane;
	  GridBagConstraints gc;
	  String strGetResponseBody;
	  
		try
		{ 
			// Declare the tab pane
			tabbedPane = new JTabbedPane();
	
			client = new HttpClient(new MultiThreadedHttpConnectionManager());
			getMethod = new GetMethod(UpdatesSummaryGuidePage.UPDATE_ALL_URL);
			client.setConnectionTimeout(30000);
			client.executeMethod(getMethod);
			strGetResponseBody=getMethod.getResponseBodyAsString();
			
			allPane = new JEditorPane();
			allPane.setEditable(false);
			htmlKit = new HTMLEditorKit();
			allPane.setEditorKit(htmlKit);
			htmlDoc = htmlKit.createDefaultDocument();
			allPane.setDocument(htmlDoc);
			allPane.setText(strGetResponseBody);
			
			scrollPane = new JScrollPane(allPane);
			//makes the scroll pane window pull to the top when it loads otherwise, it loads with it at the bottom of the text.
			allPane.setSelectionStart(0);
			allPane.setSelectionEnd(0);
	
			tabbedPane.add(UIConstants.loadString("S_UPDATES_ALL_LABEL"), scrollPane);
	
			// Add the tab pane to the content panel
			m_contentPanel.removeAll();
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(2, 2, 2, 2);
			gc.fill = GridBagConstraints.BOTH;
			m_contentPanel.add(tabbedPane, gc);
		}
		catch(Throwable exc)
		{
			LogService.error(this, exc, exc.getMessage());
			// The panel is not cleared here, so the description is re-added in place and shows the
			// failure text instead of the update list.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(2, 2, 2, 2);
			gc.fill = GridBagConstraints.BOTH;
			m_contentPanel.add(m_description, gc);
	
			m_description.setText(UIConstants.loadString("S_UPDATE_CHECK_FAILED_TEXT"));
		}
	
	}
	
	
	
	/** Returns a boolean indicating whether the page must be visited */
	public boolean pageMustBeVisited() 
	{
		// Required in every case, so the guide always runs the update check.
		return true;
	}
	
	
	
	/** Return a boolean indicating whether the page was visited */
	public boolean wasPageVisited()
	{
		return m_pageVisited;
	}
	
	
	
	/** Variables */
	protected boolean m_pageVisited = false;	
	protected JTextArea m_description = null;
	protected JPanel m_contentPanel = null;
}
