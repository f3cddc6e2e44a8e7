package com.renriRo.ranchManager.ui.beef.associationInterface.caa;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.PostMethod;

//******************************************************************************************
/**
 * page that shows the user the results of the query and allows selecting the root animal from this list.
 * The associated guide book must tell this page which registration number to use to obtain the list of
 * animals associated with it. This page will query the CAA website and obtain the animal information based
 * upon the registration number.
 */

public class QueryResultsGuidePage extends GuidePage
{
       // ---------------------
       // CONSTRUCTORS
       // ---------------------

       /**
        * creates a page for selecting the animal from the returned list of animals.
        */
       public QueryResultsGuidePage(GuideBook guideBook)
       {
              // super
              super(guideBook, UIConstants.loadString("S_QUERY_RESULTS_PAGE_TITLE"), ""); // $NON-NLS-1$

              // content layout
              JPanel contentPanel = getContentPanel();
              // The scroll pane and the message panel share cell (0, 2); pageSelected swaps one
              // for the other.
              contentPanel.setLayout(new RanchManagerGridBagLayout());
              GridBagConstraints gc = new GridBagConstraints();

              // list of animals
              m_listBox = new JList();
              m_scrollPane = new JScrollPane(m_listBox);
              gc.gridx = 0;
              // Row 2 and width 2 must match the constraints pageSelected uses when it re-adds the
              // list or the message.
              gc.gridy = 2;
              gc.gridwidth = 2;
              gc.fill = GridBagConstraints.BOTH;
              gc.weightx = 1.0;
              gc.weighty = 1.0;
              contentPanel.add(m_scrollPane, gc);

              // image layout
              JPanel imagePanel = getImagePanel();
              imagePanel.setLayout(new RanchManagerGridBagLayout());
              imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));

              // description
              JTextArea description = new JTextArea(UIConstants.loadString("S_QUERY_RESULTS_GUIDE_PAGE_DESCRIPTION")); // $NON-NLS-1$
              description.setForeground(Color.blue);
              description.setLineWrap(true);
              description.setFont(RanchManagerFrame.getTextAreaFont());
              description.setWrapStyleWord(true);
              description.setBorder(null);
              description.setOpaque(false);
              description.setEditable(false);

              // message text to show when no results found
              m_messagePanel = new JTextArea(UIConstants.loadString("S_NO_RESULTS_FOUND")); // $NON-NLS-1$
              m_messagePanel.setForeground(Color.black);
              m_messagePanel.setLineWrap(true);
              m_messagePanel.setFont(RanchManagerFrame.getTextAreaFont());
              m_messagePanel.setWrapStyleWord(true);
              m_messagePanel.setOpaque(false);
              m_messagePanel.setEditable(false);
              // The grey border frames the message so it still reads as a result box in the list's
              // place.
              m_messagePanel.setBorder(new LineBorder(Color.gray));

              // Fresh constraints keep the list's weights and span out of the side column.
              gc = new GridBagConstraints();
              gc.gridx = 0;
              gc.gridy = 0;
              gc.fill = GridBagConstraints.BOTH;
              gc.anchor = GridBagConstraints.NORTH;
              gc.insets = new Insets(5, 10, 5, 15);
              imagePanel.add(description, gc);

              // filler to group label better
              gc.gridy = 1;
              gc.weightx = 1.0;
              gc.weighty = 1.0;
              imagePanel.add(new JPanel(), gc);
       }

       // ---------------------
       // PUBLIC METHODS
       // ---------------------

       /**
        * return true if the current state allows this page/guide book to be completed. If so then the selected
        * animal's name and url are stored in the guide book.
        */
       @Override
    public boolean isComplete(MessageHolder messageHolder)
       {
              // animal must be selected to continue
              if (m_listBox.getSelectedIndex() == -1)
              {
                     // Returning false with a message keeps the guide on this page until an animal
                     // is chosen.
                     messageHolder.setMessage(UIConstants.loadString("S_ANIMAL_SELECTION_REQUIRED")); // $NON-NLS-1$
                     return false;
              }

              // store root name and url
              ((CAAGuideBook) m_guideBook).setRootName(((String[]) m_results.get(m_listBox.getSelectedIndex()))[0]);
              ((CAAGuideBook) m_guideBook).setRootURL(((String[]) m_results.get(m_listBox.getSelectedIndex()))[1]);

              // success
              return true;
       }

       /**
        * called when the page is selected. executes the query for the root registration number and shows either
        * the list of found animals or a message.
        */
       @Override
    public void pageSelected()
       {
              // Any failure during the query or the rebuild is caught so the wait cursor is always
              // turned off again.
              try
              {
                     ((CAAGuideBook) m_guideBook).enablePreviousButton();
                     ((CAAGuideBook) m_guideBook).enableWaitCursor();

                     // execute the search
                     String searchRegNum = ((CAAGuideBook) m_guideBook).getRootRegistrationNumber();
                     // executeQuery returns an empty vector when the number is not found or
                     // parsing fails, so results is never null here.
                     Vector results = executeQuery(searchRegNum);
                     // a miss shows the no-results text, even after an earlier refusal set another one
                     m_messagePanel.setText(UIConstants.loadString("S_NO_RESULTS_FOUND"));

                     // special case check of severe errors (case sensitive!)
                     if (results.size() == 1)
                     {
                            // A single entry may be the "act allow" marker from executeQuery and
                            // not a real animal.
                            String[] result = (String[]) results.get(0);
                            // The match is case sensitive and must equal the marker set in
                            // executeQuery exactly.
                            if (result[0].equals("act allow"))
                            {
                                   m_messagePanel.setText(UIConstants.loadString("S_ACTIVITY_ALLOWANCE_EXCEEDED"));
                                   // Emptying the vector makes the layout step below show the
                                   // message in place of the list.
                                   results.removeAllElements();
                            }
                            else
                            {
                                   // A single real animal still shows in the list below; this text
                                   // only appears once the list is empty.
                                   m_messagePanel.setText(UIConstants.loadString("S_NO_RESULTS_FOUND"));
                            }
                     }

                     // update the list box data
                     DefaultComboBoxModel model = new DefaultComboBoxModel();
                     // The list shows only the names; index i in the model matches index i in
                     // m_results, which isComplete relies on.
                     for (int idx = 0; idx < results.size(); idx++)
                     {
                            model.addElement(((String[]) results.get(idx))[0]);
                     }
                     m_listBox.setModel(model);
                     // Replaced only after the model is built, so the list and m_results always
                     // describe the same query.
                     m_results = results;

                     // determine if the no-results stuff must be shown
                     JPanel contentPanel = getContentPanel();
                     // Both are removed first so only one of them sits in the cell after the add
                     // below.
                     contentPanel.remove(m_scrollPane);
                     contentPanel.remove(m_messagePanel);
                     GridBagConstraints gc = new GridBagConstraints();
                     gc.gridx = 0;
                     gc.gridy = 2;
                     gc.gridwidth = 2;
                     gc.fill = GridBagConstraints.BOTH;
                     gc.weightx = 1.0;
                     gc.weighty = 1.0;
                     if (results.size() == 0)
                     {
                            contentPanel.add(m_messagePanel, gc);
                     }
                     else
                     {
                            // The first animal is selected ahead of time so the user can go on
                            // without choosing.
                            m_listBox.setSelectedIndex(0);
                            contentPanel.add(m_scrollPane, gc);
                     }

                     // revalidate this page
                     invalidate();
                     // The content changed after the page was shown, so it must be laid out and
                     // painted again.
                     validate();
                     repaint();

                     // done
                     ((CAAGuideBook) m_guideBook).disableWaitCursor();
              }
              catch (Throwable exc)
              {
                     ((CAAGuideBook) m_guideBook).disableWaitCursor();
                     // The error is both logged and shown to the user; the page still counts as
                     // visited below.
                     RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
              }
              // Set outside the try, so a failed query still counts as a visit.
              m_pageVisited = true;
       }

       /**
        * will be used to determine if a page being able to be shown is enough (canShow=true) or if it must have been
        * shown previously to allow changing (canShow=false).
        */
       @Override
    public boolean pageMustBeVisited()
       {
              // The page must have been shown, and its query run, before its selection counts.
              return true;
       }

       /**
        * return true if the page has been visited.
        */
       @Override
    public boolean wasPageVisited()
       {
              // Returns true after any selection of the page, even when the query failed.
              return m_pageVisited;
       }

       // ---------------------
       // PROTECTED METHODS
       // ---------------------

       /**
        * execute the query on the CAA website and return a vector of elements obtained from the query.
        * Each vector element represents one animal returned from the search. Each animal will have its
        * name at index 0 and its URL at index 1. The order from the searched website is preserved.
        * If the registration number was not found then the returned vector will be empty.
        */
       protected Vector executeQuery(String registrationNumber)
       {
              // get the shared http client from the guide book
              CAAGuideBook m_guideBook = (CAAGuideBook) this.m_guideBook;
              // The client is held in the guide book so its connections and cookies live across
              // queries.
              HttpClient client = CAAGuideBook.getHttpClient();
              if (client == null)
              {
                     // init the client the first time
                     client = new HttpClient(new MultiThreadedHttpConnectionManager());
                     // The timeout is in milliseconds: 30000 is 30 seconds.
                     client.setConnectionTimeout(30000);
                     CAAGuideBook.setHttpClient(client);
              }
              PostMethod post = new PostMethod(QUERY_URL); // $NON-NLS-1$
              // Cookie compatibility mode accepts loosely formed cookies from the site.
              post.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);

              // vector to use for return
              Vector results = new Vector(5, 3);

              // query this url
              NameValuePair[] queryValue = new NameValuePair[16];
              // The form fields go in the body of the POST; the registration number at index 3 is
              // the only one that changes.
              queryValue[0] = new NameValuePair("as_colour_radio", "10"); // $NON-NLS-1$ //$NON-NLS-2$
              queryValue[1] = new NameValuePair("anim_name", ""); // $NON-NLS-1$ //$NON-NLS-2$
              queryValue[2] = new NameValuePair("anim_tattoo_mult", ""); // $NON-NLS-1$ //$NON-NLS-2$
              queryValue[3] = new NameValuePair("anim_ident", registrationNumber); // $NON-NLS-1$
              queryValue[4] = new NameValuePair("calving_year", ""); // $NON-NLS-1$ //$NON-NLS-2$
              queryValue[5] = new NameValuePair("as_select_3", "0"); // $NON-NLS-1$ //$NON-NLS-2$
              queryValue[6] = new NameValuePair("as_horn_radio", "10"); // $NON-NLS-1$ //$NON-NLS-2$
              queryValue[7] = new NameValuePair("calving_year", "0"); // $NON-NLS-1$ //$NON-NLS-2$
              queryValue[8] = new NameValuePair("as_select_1", "0"); // $NON-NLS-1$ //$NON-NLS-2$
              queryValue[9] = new NameValuePair("as_select_2", "0"); // $NON-NLS-1$ //$NON-NLS-2$
              queryValue[10] = new NameValuePair("as_select_3", "0"); // $NON-NLS-1$ //$NON-NLS-2$
              queryValue[11] = new NameValuePair("as_pc_select", "0"); // $NON-NLS-1$ //$NON-NLS-2$
              queryValue[12] = new NameValuePair("sire_name", ""); // $NON-NLS-1$ //$NON-NLS-2$
              queryValue[13] = new NameValuePair("dam_name", ""); // $NON-NLS-1$ //$NON-NLS-2$
              queryValue[14] = new NameValuePair("as_sort_by", "anim_name"); // $NON-NLS-1$ //$NON-NLS-2$
              queryValue[15] = new NameValuePair("sort_mode", "asc"); // $NON-NLS-1$ //$NON-NLS-2$
              post.setRequestBody(queryValue);

              // retrieve the animal information
              String strGetResponseBody = ""; //$NON-NLS-1$
              try
              {
                     // execute the method and obtain its contents
                     client.executeMethod(post);
                     // The whole page is read as one string before the connection is released.
                     strGetResponseBody = post.getResponseBodyAsString();
                     post.releaseConnection();

                     // check for obvious returned errors in the html
                     if (strGetResponseBody.indexOf("not found") != -1) // $NON-NLS-1$
                            return results;
                     // Checked before parsing, since such a page has no result table.
                     if (strGetResponseBody.indexOf("activity allowance") != -1) // $NON-NLS-1$
                     {
                            // Both slots hold the marker so either index can be read without a
                            // null.
                            String[] result = new String[2];
                            result[0] = "act allow"; //$NON-NLS-1$
                            result[1] = "act allow"; //$NON-NLS-1$
                            LogService.error(this,
                                          "activity allowance exceeded: http output: " + strGetResponseBody); //$NON-NLS-1$

                            results.add(result);
                            return results;
                     }

                     // loop thru results to add them to the results vector
                     int trimIndex = strGetResponseBody.indexOf("<table") + 7; // skip over it // $NON-NLS-1$
                     trimIndex = strGetResponseBody.indexOf("<table", trimIndex) + 7; // skip over the second one // $NON-NLS-1$
                     trimIndex = strGetResponseBody.indexOf("<table", trimIndex) + 7; // skip over the third one // $NON-NLS-1$
                     // 14 is the length of "<br>Status</a>", so parsing starts right after the
                     // header of the result table.
                     trimIndex = strGetResponseBody.indexOf("<br>Status</a>", trimIndex) + 14;
                     boolean workDone = false;
                     while (!workDone)
                     {
                            // get name and url value
                            String[] result = new String[2];

                            // extract the url
                            int startURLIndex = strGetResponseBody.indexOf("<a href=", trimIndex); // $NON-NLS-1$
                            if (startURLIndex == -1)
                            {
                                   break;
                            }
                            startURLIndex += 9;
                            trimIndex = startURLIndex;
                            int endURLIndex = strGetResponseBody.indexOf("\">", trimIndex); // $NON-NLS-1$
                            String url = strGetResponseBody.substring(startURLIndex, endURLIndex);
                            trimIndex = endURLIndex;

                            // extract the display name
                            int startNameIndex = endURLIndex + 2;
                            trimIndex = startNameIndex;
                            int endNameIndex = strGetResponseBody.indexOf("</a", trimIndex); // $NON-NLS-1$
                            String animalName = strGetResponseBody.substring(startNameIndex, endNameIndex);
                            trimIndex = endNameIndex;

                            // add the value to the result vector; a link to the association site ends the list
                            result[1] = url;
                            result[0] = animalName;
                            // The first link to the association site marks the end of the table
                            // and is left out of the results.
                            if (url.indexOf("www.cdnangus.ca") != -1) // $NON-NLS-1$
                            {
                                   workDone = true;
                            }
                            else
                            {
                                   results.add(result);
                            }
                     }
              }
              catch (Throwable exc)
              {
                     // On any parse error the rows gathered so far are still returned, together
                     // with the page text in the log.
                     LogService.error(this, "error loading CAA Query result list: http output: " + strGetResponseBody); //$NON-NLS-1$
                     exc.printStackTrace();
              }
              return results;
       }

       // ---------------------
       // FIELDS
       // ---------------------

       /** whether the page was visited for validation purposes */
       protected boolean m_pageVisited = false;

       /** list of animals in the search result */
       protected JList m_listBox = null;

       /** scrollpane to hold the list of animals */
       protected JScrollPane m_scrollPane = null;

       /** panel to show when no results found */
       protected JTextArea m_messagePanel = null;

       /** set of data model values to use from last query executed */
       protected Vector m_results = null;

       // ---------------------
       // CONSTANTS
       // ---------------------

       /** the URL to use when querying the CAA website */
       public static final String QUERY_URL = System.getProperty("ranchManager.caaUrl", "http://abri.une.edu.au") + "/online/cgi-bin/i4.dll?1=20213329&2=2428&3=56&5=2B3C2B3C3A"; // $NON-NLS-1$

}
