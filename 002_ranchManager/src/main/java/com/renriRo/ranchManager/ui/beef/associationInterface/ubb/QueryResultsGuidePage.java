/*
 * Looks up and lists the animals that match the registration number stored on the UBBGuideBook. On
 * each selection, pageSelected calls executeQuery, which posts a search form and scrapes name and
 * link pairs from the returned HTML. It then shows either the filled list or a no-results message
 * in the same grid cell. isComplete copies the selected pair back to the book. The list model and
 * m_results are built in the same order, so a list index also picks the matching String[] in
 * m_results.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.ubb;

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

public class QueryResultsGuidePage extends GuidePage
{
	/**
	 * The host part comes from the ranchManager.ubbUrl system property when it is set, else from
	 * the built-in default; the fixed path and query string are always appended.
	 */
	public static final String QUERY_URL = System.getProperty("ranchManager.ubbUrl", "http://www.abraonline.org") + "/online/cgi-bin/i4.dll?1=3E3F2F2A&2=2428&3=56&5=2B3C2B3C3A";
	
	public QueryResultsGuidePage(GuideBook guideBook)
	{
		super(guideBook, UIConstants.loadString("S_QUERY_RESULTS_PAGE_TITLE"), "");
		
		JPanel contentPanel = getContentPanel();
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		m_listBox = new JList<>();
		// The list starts with no model; pageSelected installs a fresh one after each query.
		m_scrollPane = new JScrollPane(m_listBox);
		gc.gridx = 0;
		gc.gridy = 2;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		// Row 2 spanning two columns with full weight; pageSelected rebuilds these same
		// constraints when it swaps the list and the message panel.
		contentPanel.add(m_scrollPane, gc);
		
		JPanel imagePanel = getImagePanel();
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height)); 
		JTextArea description = new JTextArea(UIConstants.loadString("S_QUERY_RESULTS_GUIDE_PAGE_DESCRIPTION")); 
		description.setForeground(Color.blue);
		description.setLineWrap(true);
		description.setFont(RanchManagerFrame.getTextAreaFont());
		description.setWrapStyleWord(true);
		description.setBorder(null);
		description.setOpaque(false);
		description.setEditable(false);
		
		// Built here but only added to the content panel when a query returns no rows.
		m_messagePanel = new JTextArea(UIConstants.loadString("S_NO_RESULTS_FOUND"));
		m_messagePanel.setForeground(Color.black);
		m_messagePanel.setLineWrap(true);
		m_messagePanel.setFont(RanchManagerFrame.getTextAreaFont());
		m_messagePanel.setWrapStyleWord(true);
		m_messagePanel.setOpaque(false);
		m_messagePanel.setEditable(false);
		m_messagePanel.setBorder(new LineBorder(Color.gray));
		
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.NORTH;
		gc.insets = new Insets(5, 10, 5, 15);
		imagePanel.add(description, gc);
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		imagePanel.add(new JPanel(), gc);
	}

	public boolean isComplete(MessageHolder messageHolder)
	{
		// The selected index addresses m_results directly because the model was filled from it in
		// order; element 0 is the displayed name and element 1 is the link URL, and both go to the
		// book.
		int selectedIndex = m_listBox.getSelectedIndex();
		if (selectedIndex == -1) 
		{
			messageHolder.setMessage(UIConstants.loadString("S_ANIMAL_SELECTION_REQUIRED")); 
			return false;
		}
		
		((UBBGuideBook) m_guideBook).setRootName(((String []) m_results.get(selectedIndex))[0]);
		((UBBGuideBook) m_guideBook).setRootURL(((String []) m_results.get(selectedIndex))[1]);
		return true;
	}
	
	public void pageSelected()
	{
		try
		{
			((UBBGuideBook) m_guideBook).enablePreviousButton();
			((UBBGuideBook) m_guideBook).enableWaitCursor();
			// Value stored by the query page's isComplete, already trimmed.
			String searchRegNum = ((UBBGuideBook) m_guideBook).getRootRegistrationNumber();
			
			// executeQuery catches its own failures and returns whatever it parsed, so a network
			// or parse error normally shows up here as an empty or short result.
			Vector results = executeQuery(searchRegNum);
			DefaultComboBoxModel model = new DefaultComboBoxModel<>();
			for (int idx = 0; idx < results.size(); idx++) { model.addElement(((String[]) results.get(idx))[0]); }
			m_listBox.setModel(model);
			// Replaced right after the model so both hold the same query's rows.
			m_results = results;
			JPanel contentPanel = getContentPanel();
			// Both views are removed before one is re-added, so exactly one occupies row 2;
			// removing a component that is not a child has no effect.
			contentPanel.remove(m_scrollPane);
			contentPanel.remove(m_messagePanel);
			
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 2;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			// No rows shows the message. Otherwise the first row is preselected, so isComplete
			// passes without the user clicking.
			if (results.size() == 0) { contentPanel.add(m_messagePanel, gc); }
			else 
			{ 
				m_listBox.setSelectedIndex(0);
				contentPanel.add(m_scrollPane, gc); 
			}
			// Needed after changing children so the panel relays out and shows the swapped
			// component.
			invalidate();
			validate();
			repaint();
			((UBBGuideBook) m_guideBook).disableWaitCursor();
		}
		catch (Throwable exc) 
		{ 
			((UBBGuideBook) m_guideBook).disableWaitCursor();
			// Restores the cursor before showing the logged error; the list and m_results may keep
			// the previous query's data.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage())); 
		}
		// Set even when the query failed, so the page still counts as visited.
		m_pageVisited = true;
	}

	public boolean pageMustBeVisited() { return true; }

	public boolean wasPageVisited() { return m_pageVisited; }

	protected Vector executeQuery(String registrationNumber)
	{
		// A new client and connection manager are created for every query.
		HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());
		PostMethod post = new PostMethod(QUERY_URL);
		// Initial capacity 5, growing by 3 as pairs are added.
		Vector results = new Vector(5, 3);
		NameValuePair[] queryValue = new NameValuePair[11];
		queryValue[0] = new NameValuePair("anim_name", "");
		queryValue[1] = new NameValuePair("anim_ident", registrationNumber);
		queryValue[0] = new NameValuePair("calving_year", "");
		queryValue[2] = new NameValuePair("as_type_radio", "0");
		queryValue[3] = new NameValuePair("as_breed_radio", "10");
		queryValue[4] = new NameValuePair("as_register_radio", "0");
		queryValue[5] = new NameValuePair("as_select_1", "0");
		queryValue[5] = new NameValuePair("as_select_2", "0");
		queryValue[5] = new NameValuePair("as_select_3", "0");
		queryValue[6] = new NameValuePair("as_horn_radio", "10");
		queryValue[7] = new NameValuePair("sire_name", "");
		queryValue[8] = new NameValuePair("dam_name", "");
		queryValue[9] = new NameValuePair("es_sort_by", "anim_ident");
		queryValue[10] = new NameValuePair("sort_mode", "desc");
		// The posted form fields are encoded as the request body.
		post.setRequestBody(queryValue);
		// Connection timeout of 30000 ms, i.e. 30 seconds.
		client.setConnectionTimeout(30000);
		
		try
		{
			int trimIndex = 0;
			String strGetResponseBody = "";
			client.executeMethod(post);
			strGetResponseBody = post.getResponseBodyAsString();
			// The whole body is read into a string before the connection is released, so parsing
			// needs no open connection.
			post.releaseConnection();
			
			// Any occurrence of "not found" anywhere in the page returns the empty vector.
			if (strGetResponseBody.indexOf("not found") != -1) { return results; }
			
			// Each step moves past an occurrence of "<table": +7 skips its 6 characters plus one.
			// A hit at 100 resumes the search at 107. A missing tag gives -1 + 7 = 6, restarting
			// near the start.
			trimIndex = strGetResponseBody.indexOf("<table") + 7;
			trimIndex = strGetResponseBody.indexOf("<table", trimIndex) + 7;
			trimIndex = strGetResponseBody.indexOf("<table", trimIndex) + 7;
			// The loop ends either when no further link is found or when the marker link below is
			// reached.
			boolean workDone = false;
			while (!workDone) 
			{
				String[] result = new String[2];
				int hrefIndex = strGetResponseBody.indexOf("<a href=", trimIndex);
				// stop when no further links remain
				if (hrefIndex == -1) { break; }
				// +9 skips the 9 characters of `<a href="` so the URL starts at its first
				// character.
				int startURLIndex = hrefIndex + 9;
				// The URL runs up to the closing `">`, and the name starts 2 characters after it;
				// a missing delimiter makes substring throw, which the outer catch absorbs.
				int endURLIndex = strGetResponseBody.indexOf("\">", startURLIndex);
				String url = strGetResponseBody.substring(startURLIndex, endURLIndex);
				trimIndex = endURLIndex;
				int startNameIndex = endURLIndex + 2;
				int endNameIndex = strGetResponseBody.indexOf("</a", startNameIndex);
				String animalName = strGetResponseBody.substring(startNameIndex, endNameIndex);
				// Scanning resumes after this link's text, so each pass consumes one anchor.
				trimIndex = endNameIndex;
				result[1] = url;
				result[0] = animalName;
				// A link whose text contains this fixed marker ends the scan and is itself not
				// added to the results.
				if (animalName.indexOf("UBB United Braford Breeders") != -1) { workDone = true; }
				else { results.add(result); }
			}
		}
		catch (Throwable exc) { exc.printStackTrace(); }
		
		// Reached after success or any caught failure; holds every pair parsed before the stop or
		// the error.
		return results;
	}

	protected boolean m_pageVisited = false;
	protected JList m_listBox = null;
	protected JScrollPane m_scrollPane = null;
	protected JTextArea m_messagePanel = null;
	/**
	 * Each element is a String[2] {name, url} in list order; null until pageSelected first
	 * completes a query.
	 */
	protected Vector m_results = null;
}
