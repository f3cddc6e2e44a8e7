package com.renriRo.ranchManager.ui.beef.associationInterface.aha;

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
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Description:
 * This implements the query results page of the ID page guide for the query.
 * <p>
 * Details:
 * The guide page allows the user to select the animal for which data is
 * needed. This animal's data is then populated into the association
 * data object.
 * .<p>
 */
public class QueryResultsGuidePage extends GuidePage
{
    /////////////////////////////////
    // Constants
    /////////////////////////////////
	
    public static final String QUERY_URL = System.getProperty("ranchManager.ahaUrl", "http://www.herfnet.com") + "/online/cgi-bin/i4.dll?1=3E3F292A&2=233750&3=56&5=2B3C2B3C3A"; //$NON-NLS-1$
    
    /********************************************************************************************
     * Constructor
     *
     * @param guideBook <code>GuideBook</code> reference.
	 *
     *******************************************************************************************/
    public QueryResultsGuidePage(GuideBook guideBook)
    {
        super(guideBook, UIConstants.loadString("S_QUERY_RESULTS_PAGE_TITLE"), ""); //$NON-NLS-1$ //$NON-NLS-2$
                
        JPanel panel = getContentPanel();
        panel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // The list starts with an empty model. pageSelected fills it each time the page is shown.
        m_listBox = new JList();
        m_scrollPane = new JScrollPane(m_listBox);
        
        gc.gridx = 0;		gc.gridy = 2;		gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        // The scroll pane occupies the same cell in row 2 that pageSelected later swaps between
        // the list and the no-results message.
        panel.add(m_scrollPane, gc);
        
        panel = getImagePanel();
        panel.setLayout(new RanchManagerGridBagLayout());
        panel.setPreferredSize(new Dimension(250, panel.getPreferredSize().height));

        JTextArea imageText = new JTextArea(UIConstants.loadString("S_QUERY_RESULTS_GUIDE_PAGE_DESCRIPTION")); //$NON-NLS-1$
        imageText.setForeground(Color.blue);
        imageText.setLineWrap(true);
		imageText.setFont(RanchManagerFrame.getTextAreaFont());
		imageText.setWrapStyleWord(true);
        imageText.setBorder(null);
        imageText.setOpaque(false);
        imageText.setEditable(false);

        // The message panel is built here but is only added to the page when a query returns no
        // rows.
        m_messagePanel = new JTextArea(UIConstants.loadString("S_NO_RESULTS_FOUND")); //$NON-NLS-1$
        m_messagePanel.setForeground(Color.black);
        m_messagePanel.setLineWrap(true);
		m_messagePanel.setFont(RanchManagerFrame.getTextAreaFont());
		m_messagePanel.setWrapStyleWord(true);
        m_messagePanel.setOpaque(false);
        m_messagePanel.setEditable(false);
        m_messagePanel.setBorder(new LineBorder(Color.gray));

        gc = new GridBagConstraints();
        gc.gridx = 0;		gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.NORTH;
        gc.insets = new Insets(5,10,5,15);
        panel.add(imageText, gc);
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
		panel.add(new JPanel(), gc);
       
    } // end constructor


    
    /////////////////////////////////
    // Inherited Methods
    /////////////////////////////////

    
    /********************************************************************************************
     * The user clicks the "next" button on the page. Check to see if the required 
     * fields are filled in. If not present them with error messages otherwise store the data.
     *
     * @param messageHolder <code>MessageHolder</code> reference used to contain the message.
     *
     * @return true if all fields are filled in correctly.
     *******************************************************************************************/    
    public boolean isComplete(MessageHolder messageHolder)
    {
        // Verify that an animal is selected.
        int tSelectedAnimal = m_listBox.getSelectedIndex();
        // An index of -1 means nothing is selected. This cannot happen right after a non-empty
        // query, because pageSelected preselects row 0.
        if(tSelectedAnimal == -1)
        {
            messageHolder.setMessage(UIConstants.loadString("S_ANIMAL_SELECTION_REQUIRED")); //$NON-NLS-1$
            return false;
        }
        
        // Record the selected animal's data.
        ((AHAGuideBook) m_guideBook).setRootName(((String []) m_results.get(tSelectedAnimal))[0]);
        ((AHAGuideBook) m_guideBook).setRootURL(((String []) m_results.get(tSelectedAnimal))[1]);

        // The selected index also indexes m_results, because the list model was built from that
        // vector in the same order.
        return true;
        
    } // end isComplete


    /********************************************************************************************
     * This is called by the guide page when this page is selected. It performs the setup
     * that this page requires.
     *******************************************************************************************/    
    public void pageSelected()
    {
        // The query runs again on every selection of this page, synchronously on the calling
        // thread, with a wait cursor shown meanwhile.
        try
        {
            ((AHAGuideBook) m_guideBook).enablePreviousButton();
            ((AHAGuideBook) m_guideBook).enableWaitCursor();
            String tSearchRegNum = ((AHAGuideBook) m_guideBook).getRootRegistrationNumber();
            // Network and parsing failures come back as an empty vector, so they show the same
            // no-results message as a real miss.
            Vector tResults = executeQuery(tSearchRegNum);
            
            DefaultComboBoxModel tListModel = new DefaultComboBoxModel();
            for(int ii = 0 ; ii < tResults.size() ; ii++)
            {
                // Only element 0, the name, is shown. The URL in element 1 stays in m_results for
                // isComplete.
                tListModel.addElement(((String []) tResults.get(ii))[0]);
            }
            
            m_listBox.setModel(tListModel);
            // The results are kept alongside the new model so that list indices and result indices
            // match.
            m_results = tResults;
            
            JPanel panel = getContentPanel();
            
            // Figure out whether to display the list of results (if results were found) 
            // or display the no results found message.
            panel.remove(m_scrollPane);
            // Both candidates are removed before one is re-added. Removing a component that is not
            // in the panel has no effect.
            panel.remove(m_messagePanel);
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;		gc.gridy = 2;		gc.gridwidth = 2;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
    
            // With zero rows, the message takes the list's cell, so no empty list is shown.
            if (tResults.size() == 0)
            {
                panel.add(m_messagePanel, gc);
            }
            else
            {
                // Preselecting the first row lets the user press next without clicking.
                m_listBox.setSelectedIndex(0);
                panel.add(m_scrollPane, gc);
            }

            // After the components are swapped, the layout must be recomputed and redrawn, or the
            // old component's space would still show.
            invalidate();
            validate();
            repaint();
            ((AHAGuideBook) m_guideBook).disableWaitCursor();
        }
        catch(Throwable ex)
        {
            ((AHAGuideBook) m_guideBook).disableWaitCursor();
            // If the query throws, the wait cursor is still cleared and the error is reported. A
            // failure before the model is set leaves the previous list and results in place.
            RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
        }

        // The page is marked visited even when the query failed.
        m_pageVisited = true;
        
    } // end pageSelected


    /********************************************************************************************
     * This is called by the guide page to determine if this page must be visited by the user
     * before going to the import page.
     *
     * @return true.
     *******************************************************************************************/    
    public boolean pageMustBeVisited()
    {
        return true;
        
    } // end pageMustBeVisited


    /********************************************************************************************
     * This is called by the guide page to determine if this page was visited by the user
     * before going to the import page.
     *
     * @return true if this page was visited. Else false.
     *******************************************************************************************/    
    public boolean wasPageVisited()
    {
        return m_pageVisited;
        
    } // end wasPageVisited


    /********************************************************************************************
     * Query the herfnet server for the passed registration number.
     *
     * @param registrationNumber  Registration number for which to do the query.
     * @return Vector, containing 0 or more 2-element String arrays (name and URL). The vector
     *          is empty on error OR no results.
     *******************************************************************************************/    
    protected Vector executeQuery(String registrationNumber)
    {
        // Build the Post with all appropriate query parameters.
        HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());
        // All search criteria travel as form fields in the body of a POST to the fixed query URL.
        PostMethod post = new PostMethod(QUERY_URL);
        // The vector starts with room for 5 entries and grows by 3 at a time.
        Vector results = new Vector(5, 3);      // contains 0 or more 2-element String arrays (name and URL)

        // Specify the various search parameters.
        NameValuePair[] queryValue = new NameValuePair[57];
        // The array size must match the 57 entries below, indices 0 to 56; an unfilled slot would
        // be sent as null.
        queryValue[0]  = new NameValuePair("anim_name",    ""); //$NON-NLS-1$ //$NON-NLS-2$
        // The registration number is the only value taken from the user. Every other field is a
        // fixed default.
        queryValue[1]  = new NameValuePair("anim_ident",   registrationNumber);
        queryValue[2]  = new NameValuePair("as_type_radio",   "0"); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[3]  = new NameValuePair("as_select_1",   "0"); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[4]  = new NameValuePair("as_select_2",   "0"); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[5]  = new NameValuePair("as_select_3",   "0"); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[6]  = new NameValuePair("as_horn_radio",   "10"); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[7]  = new NameValuePair("sire_name",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[8]  = new NameValuePair("dam_name",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[9]  = new NameValuePair("min_ebv_1",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[10] = new NameValuePair("max_ebv_1",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[11] = new NameValuePair("acc_1",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[12] = new NameValuePair("min_ebv_2",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[13] = new NameValuePair("max_ebv_2",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[14] = new NameValuePair("acc_2",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[15] = new NameValuePair("min_ebv_3",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[16] = new NameValuePair("max_ebv_3",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[17] = new NameValuePair("acc_3",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[18] = new NameValuePair("min_ebv_4",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[19] = new NameValuePair("max_ebv_4",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[20] = new NameValuePair("acc_4",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[21] = new NameValuePair("min_ebv_5",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[22] = new NameValuePair("max_ebv_5",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[23] = new NameValuePair("acc_5",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[24] = new NameValuePair("min_ebv_6",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[25] = new NameValuePair("max_ebv_6",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[26] = new NameValuePair("acc_6",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[27] = new NameValuePair("min_ebv_7",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[28] = new NameValuePair("max_ebv_7",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[29] = new NameValuePair("acc_7",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[30] = new NameValuePair("min_ebv_8",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[31] = new NameValuePair("max_ebv_8",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[32] = new NameValuePair("acc_8",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[33] = new NameValuePair("min_ebv_9",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[34] = new NameValuePair("max_ebv_9",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[35] = new NameValuePair("acc_9",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[36] = new NameValuePair("min_ebv_10",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[37] = new NameValuePair("max_ebv_10",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[38] = new NameValuePair("acc_10",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[39] = new NameValuePair("min_ebv_11",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[40] = new NameValuePair("max_ebv_11",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[41] = new NameValuePair("acc_11",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[42] = new NameValuePair("min_ebv_12",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[43] = new NameValuePair("max_ebv_12",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[44] = new NameValuePair("acc_12",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[45] = new NameValuePair("min_ebv_13",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[46] = new NameValuePair("max_ebv_13",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[47] = new NameValuePair("acc_13",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[48] = new NameValuePair("min_ebv_14",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[49] = new NameValuePair("max_ebv_14",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[50] = new NameValuePair("acc_14",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[51] = new NameValuePair("min_ebv_15",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[52] = new NameValuePair("max_ebv_15",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[53] = new NameValuePair("acc_15",   ""); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[54] = new NameValuePair("es_sort_by",   "anim_ident"); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[55] = new NameValuePair("sort_mode",   "def"); //$NON-NLS-1$ //$NON-NLS-2$
        queryValue[56] = new NameValuePair("show_id",   "anim_name"); //$NON-NLS-1$ //$NON-NLS-2$
        
        // This sets the request body after all 57 pairs are filled in.
        post.setRequestBody(queryValue);

        // The connect timeout is in milliseconds: 1000 * 30 gives 30 seconds.
        client.setConnectionTimeout(1000* 30);      // 30 second connect timeout.
        
        try
        {
            client.executeMethod(post);
            String strGetResponseBody = post.getResponseBodyAsString();
            // The body has already been read into a String, so the connection can be released
            // before parsing.
            post.releaseConnection();
                
            // Traverse the returned String, looking for name/URL pairs.
            // If the "not found" text is present, it means we got no results and return the empty vector.
                
            if (strGetResponseBody.indexOf("not found") != -1) //$NON-NLS-1$
            {
                // A body containing "not found" anywhere yields no rows.
                return results;
            }
            else
            {
                // Skip the first 3 tables (past each tag and the following character),
                // then the first 3 rows after them.
            
                int trimIndex = strGetResponseBody.indexOf("<table") + "<table".length() + 1; //$NON-NLS-1$ //$NON-NLS-2$
                // Each search starts from just past the previous match. If a tag is missing,
                // indexOf returns -1 and the scan restarts near the start of the body.
                trimIndex = strGetResponseBody.indexOf("<table", trimIndex) + "<table".length() + 1; //$NON-NLS-1$ //$NON-NLS-2$
                trimIndex = strGetResponseBody.indexOf("<table", trimIndex) + "<table".length() + 1; //$NON-NLS-1$ //$NON-NLS-2$
                
                // The third row after the third table is where the data rows begin.
                trimIndex = strGetResponseBody.indexOf("<tr>", trimIndex) + "<tr>".length(); //$NON-NLS-1$ //$NON-NLS-2$
                trimIndex = strGetResponseBody.indexOf("<tr>", trimIndex) + "<tr>".length(); //$NON-NLS-1$ //$NON-NLS-2$
                trimIndex = strGetResponseBody.indexOf("<tr>", trimIndex) + "<tr>".length(); //$NON-NLS-1$ //$NON-NLS-2$
                
                // Data row (name and URL) extraction loop.
                boolean workDone = false;
                
                while (workDone == false)
                {
                    // A new array is made for each row, because the vector keeps references, not
                    // copies.
                    String [] result = new String[2];
                    
                    // get the name and URL.
                    int startURLIndex = strGetResponseBody.indexOf("<a href=", trimIndex); //$NON-NLS-1$
                    if (startURLIndex == -1)
                    {
                        break;
                    }
                    startURLIndex += "<a href=".length() + 1; //$NON-NLS-1$
                    // The extra 1 skips the opening quote, so for <a href="x">Name</a> the URL
                    // starts at x.
                    trimIndex = startURLIndex;
                    // The URL ends at the closing quote that comes right before the > sign.
                    int endURLIndex = strGetResponseBody.indexOf("\">", trimIndex); //$NON-NLS-1$
                    String animalURL = strGetResponseBody.substring(startURLIndex, endURLIndex);
                    trimIndex = endURLIndex;
                
                    // The name starts just after the two characters ">.
                    int startNameIndex = endURLIndex + "\">".length(); //$NON-NLS-1$
                    trimIndex = startNameIndex;
                    // For <a href="x">Name</a> the name is the text Name, ending just before </a.
                    int endNameIndex = strGetResponseBody.indexOf("</a", trimIndex); //$NON-NLS-1$
                    String animalName = strGetResponseBody.substring(startNameIndex, endNameIndex);
                    trimIndex = endNameIndex;
                    
                    result[1] = animalURL;
                    result[0] = animalName;
                    
                    // If we've hit this tag, we've found the end of the rows. Done with extraction.
                    if (animalName.indexOf("Breed Avg") != -1) //$NON-NLS-1$
                    {
                        // The link whose name contains "Breed Avg" ends the data rows and is not
                        // added to the results. If that link never appears, the loop ends when
                        // no further link is found.
                        workDone = true;
                    }
                    else
                    {
                        // The results keep the order of the links in the page.
                        results.add(result);
                    }
                }
    		}
        }
        catch (Throwable e)
        {
            // All errors are swallowed here. Rows parsed before the failure are still returned;
            // for example, two good rows followed by a parse error give a vector of 2.
            e.printStackTrace();
        }
                
        // The vector is never null; it may be empty.
        return results;
        
    } // end executeQuery

        
    /////////////////////////////////
    // Fields
    /////////////////////////////////
	
    protected boolean m_pageVisited = false;
    protected JList m_listBox = null;
    protected JScrollPane m_scrollPane = null;
    protected JTextArea m_messagePanel = null;
    protected Vector m_results = null;
    
} // end class QueryResultsGuidePage
