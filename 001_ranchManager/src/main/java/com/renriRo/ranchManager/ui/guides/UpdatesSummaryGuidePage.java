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
 * Guide page that checks the update servers and, when a newer build is posted, shows the update
 * notes in a tab; any other outcome leaves a status message and disables Next.
 */
public class UpdatesSummaryGuidePage extends GuidePage
{
   protected boolean         	m_pageVisited = false;
   protected JTextArea 			m_description = null;
   protected JPanel 			m_contentPanel = null;

   /**
    * Return codes of checkForUpdate: only UPDATE_AVAILABLE leads to the update notes.
    */
   public static final int      UPDATE_FAILED    = -1;
   public static final int      UPDATE_AVAILABLE = 1;
   public static final int      UPDATE_NOT_NEW   = 0;

   /** The update site; the system property ranchManager.updateUrl points it elsewhere. */
   public static final String	UPDATE_SITE    = System.getProperty("ranchManager.updateUrl", "https://www.updates-server.example/updates");
   public static final String	REGISTER_URL   = UPDATE_SITE + "/RegisterUpdate.php";
   public static final String	BUILD_URL      = UPDATE_SITE + "/BuildIDs.htm";
   public static final String	UPDATE_ALL_URL = UPDATE_SITE + "/All.htm";
   
   /**
    * The description area is built once here and re-added to the content panel on every visit,
    * since pageSelected clears the panel first.
    */
   public UpdatesSummaryGuidePage(GuideBook guideBook)
   {
      super(guideBook, UIConstants.loadString("S_UPDATES_SUMMARY_PAGE_TITLE"), "");      
      m_contentPanel = getContentPanel();
      m_contentPanel.setLayout(new RanchManagerGridBagLayout());
      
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

   @Override
   public boolean isComplete(MessageHolder messageHolder)	{ return (true);	}

   @Override
   public void pageSelected()
   {
      // Clearing first keeps repeated visits from stacking the description or an earlier tabbed
      // pane in the panel.
      m_contentPanel.removeAll();
            
      GridBagConstraints gc = new GridBagConstraints();      
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0D;
      gc.weighty = 1.0D;        
      gc.insets = new RMInsets(2, 2, 2, 2);
      
      // add the label
      gc.fill = GridBagConstraints.BOTH;
      m_contentPanel.add(m_description, gc);
      
      //TODO: enable wait cursor to entire screen while retrieving data      
      m_description.setText(UIConstants.loadString("S_UPDATE_PLEASE_WAIT"));
      
      // Set before the network check, so the page counts as visited even if the check fails or
      // throws.
      m_pageVisited = true;
      
      // The network calls run inline on this call, so the wait cursor is the only feedback while
      // they block, for up to the 30 second connect timeout on each request.
      try
      {
         // enable wait cursor
    	((UpdatesGuideBook)m_guideBook).enableWaitCursor();
         
         // A failed check returns UPDATE_FAILED rather than throwing, so the catch below only sees
         // errors from the UI calls.
         int result = checkForUpdate();
         if (result == UPDATE_AVAILABLE)
         {
            populateUpdateText();
         }
         else if (result == UPDATE_NOT_NEW)
         {
            m_description.setText(UIConstants.loadString("S_UPDATE_NO_UPDATE_AVAILABELE"));        
            			
        	// disable next when no update was located
        	((UpdatesGuideBook)m_guideBook).disableNextButton();
         }
         else
         {
            m_description.setText(UIConstants.loadString("S_UPDATE_CHECK_FAILED_TEXT"));
            //TODO: display update failed page which states you can try again later, or Ranch Manager Open does not have connectivity.
            
            // disable next when the update check failed
            ((UpdatesGuideBook)m_guideBook).disableNextButton();
            
         }

         //disable wait cursor
         ((UpdatesGuideBook)m_guideBook).disableWaitCursor();

      }
      catch (Throwable exc)
      {
         ((UpdatesGuideBook)m_guideBook).disableWaitCursor();
         // The wait cursor is turned off before the dialog so it does not stay on behind the
         // error.
         RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
         
         exc.printStackTrace();
      }         
   }

   /**
    * Registers non-trial copies with the registration server, then reads the posted build ID and
    * compares it with this build; any exception is logged and yields UPDATE_FAILED.
    */
   public static int checkForUpdate()
   {
      try
      {
         // get the user's configuration info.
         RanchManagerConfigurationInfo configInfo = RanchManagerApplication.getConfigurationInfo();
         RanchManagerRegistrationInfo regInfo = configInfo.getRegistrationInfo();
         
         // Trial copies skip registration and go straight to the build check.
         if (!regInfo.isTrial())
         {
	         // create a date for today.
	         Date today = new Date();
	         today.initializeToToday();
	
	         // send the following information to our update servers:
	         //-- Registration Number
	         //-- Owner Info
	         //-- Business Name
	         //-- Build ID of this build
	         //-- Date
	
	         String regNo = regInfo.getRegistrationCode();
	         // Owner and business are sent as one field joined by " | ", for example "Ann | Creek
	         // Ranch".
	         String name = regInfo.getOwnerName() + " | " + regInfo.getBusinessName();
	         String buildID = "20191106-A";
	         // Month and day are not zero padded here, so a date may read "2020-3-7".
	         String date = today.getYear() + "-" + today.getMonth() + "-" + today.getDay();
	
	         // post to the registration server to register this user/number/build/date
	         HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());
	         PostMethod post = new PostMethod(REGISTER_URL);
	         
	         post.setParameter("REG_NO", regNo);
	         // Apostrophes are stripped from the name before it is posted.
	         post.setParameter("NAME", name.replaceAll("[']", ""));
	         post.setParameter("BUILD_ID", buildID);
	         post.setParameter("DATE", date);
	         
	         client.setConnectionTimeout(30 * 1000);
	         client.executeMethod(post);
	         
	         String strPostResponseBody = post.getResponseBodyAsString();
	         // Registration counts as successful only if the reply contains this exact marker;
	         // without it the build check is never made.
	         if (strPostResponseBody.lastIndexOf("<p>All done!</p>") < 0)
	         	return (UPDATE_FAILED);
	         
	         post.releaseConnection();
         }
         
         // fire a GET to get the currently posted update web page.
         HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());
         GetMethod get = new GetMethod(BUILD_URL);

         client.setConnectionTimeout(30 * 1000);
         client.executeMethod(get);

         // parse out the BUILD_ID string.
         String strGetResponseBody = get.getResponseBodyAsString();
         
         // The build ID sits between "RM OPEN &gt;" and "&lt;</p>"; 12 is the length of the first
         // marker, so start is the first character after it. If the marker is missing, indexOf
         // gives -1 and start becomes 11, and a missing end marker makes substring throw, which
         // ends as UPDATE_FAILED.
         int trimIndex = strGetResponseBody.indexOf("RM OPEN &gt;") + 12;
         int start = trimIndex;
         trimIndex = strGetResponseBody.indexOf("&lt;</p>", trimIndex);
         int end = trimIndex;
         // trimIndex is moved past the 8 character end marker but is not read again.
         trimIndex += 8;
         
         String openBUILD_ID = strGetResponseBody.substring(start, end).trim();         
         
         // compare the build ID of this build and the latest build.
         RanchManagerConfigurationInfo rmConfig = RanchManagerFileSystem.loadConfigurationInfo(RanchManagerApplication.RM_OPEN_DATA_FOLDER);
         rmConfig.getRegistrationCategories();
         
         boolean updateRequired = false;
         
         // Any posted ID that differs from this build's ID counts as an update, whether it is
         // newer or not.
         if(!"20191106-A".equals(openBUILD_ID))
         {
        	 updateRequired = true;
         }
         
         // if they're equal then return UPDATE_NOT_NEW, else return UPDATE_AVAILABLE;
         if (!updateRequired)
         {
            return (UPDATE_NOT_NEW);         
         }

         return (UPDATE_AVAILABLE);
      }
      catch (Throwable exc)
      {
         LogService.error(UpdatesSummaryGuidePage.class, exc, exc.getMessage());
      }
      
      return (UPDATE_FAILED);
   }

   /**
    * Loads the full update notes page into one tab; on failure the description is put back with
    * the check-failed text.
    */
   protected void populateUpdateText()
   {
      try
      {
         // fire a GET to get the currently posted update web page.
         JTabbedPane tabbedPane = new JTabbedPane();
         
         HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());
         GetMethod get = new GetMethod(UPDATE_ALL_URL);

         client.setConnectionTimeout(30 * 1000);
         client.executeMethod(get);
      
         // show the returned page as HTML.
         String strGetResponseBody = get.getResponseBodyAsString();
         JEditorPane allPane = new JEditorPane();
         allPane.setEditable(false);
         HTMLEditorKit htmlKit = new HTMLEditorKit();
         
         allPane.setEditorKit(htmlKit);
         Document htmlDoc = htmlKit.createDefaultDocument();
         allPane.setDocument(htmlDoc);
         // setText goes through the HTML kit, so the server's page is rendered as HTML.
         allPane.setText(strGetResponseBody);
         
         JScrollPane scrollPane = new JScrollPane(allPane);
         
         // show the top of the document for each pane
         allPane.setSelectionStart(0);
         allPane.setSelectionEnd(0);
         
         tabbedPane.add(UIConstants.loadString("S_UPDATES_ALL_LABEL"), scrollPane);
         
         // put up the tabbed update pane
         m_contentPanel.removeAll();
         GridBagConstraints gc = new GridBagConstraints();         
         gc.gridx = 0;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.weightx = 1.0D;
         gc.weighty = 1.0D;         
         gc.insets = new RMInsets(2, 2, 2, 2);
         
         // add the tabbed pane
         gc.fill = GridBagConstraints.BOTH;
         m_contentPanel.add(tabbedPane, gc);
         
      }
      catch (Throwable exc)
      {
         LogService.error(this, exc, exc.getMessage());
         // The panel is not cleared here; any tabbed pane added before the exception stays beside
         // the description.
         GridBagConstraints gc = new GridBagConstraints();         
         gc.gridx = 0;
         gc.gridy = 0;
         gc.fill = GridBagConstraints.HORIZONTAL;
         gc.weightx = 1.0D;
         gc.weighty = 1.0D;         
         gc.insets = new RMInsets(2, 2, 2, 2);
         
         // add the label
         gc.fill = GridBagConstraints.BOTH;
         m_contentPanel.add(m_description, gc);
         m_description.setText(UIConstants.loadString("S_UPDATE_CHECK_FAILED_TEXT"));
      }
   }

//==============================================================================
//  Methods and Properties
//==============================================================================
   @Override
   public boolean 				pageMustBeVisited()		{ return(true);			}
   @Override
   public boolean 				wasPageVisited() 		{ return(m_pageVisited); }
}
