/*
 * Runs the remote lookup for the registration number stored in ASAGuideBook and lets the user pick
 * the animal found. Each time the page is selected, pageSelected gets rows from executeQuery, puts
 * their names in the list and keeps the full rows in m_results. It then places either the list or
 * the no-results message in the same grid cell. isComplete requires a selection and copies that
 * row's two entries into the book through setRootName and setRootURL. The wait cursor is switched
 * on before the query and switched off on both the normal path and the error path.
 */
package com.renriRo.ranchManager.ui.beef.associationInterface.asa;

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
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * Page to perform the remote query. Shows a wait cursor while it waits for the
 * result. Once it is finished, it lists the name of the discovered animal, or
 * a message if nothing was found.
 */
public class QueryResultsGuidePage extends GuidePage
{
	/**
	 * Constructor.
	 * 
	 * @param book
	 *            the book that owns this page.
	 */
	public QueryResultsGuidePage(GuideBook book)
	{
		super(book, UIConstants.loadString("S_QUERY_RESULTS_PAGE_TITLE"), "");

		JPanel panel = getContentPanel();
		panel.setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints componentConstraints = new GridBagConstraints();
		m_listBox = new JList();
		// The scroll pane, not the bare list, is what pageSelected removes from and re-adds to the
		// content panel.
		m_scrollPane = new JScrollPane(m_listBox);

		componentConstraints.gridx = 0;
		componentConstraints.gridy = 2;
		componentConstraints.gridwidth = 2;
		componentConstraints.fill = GridBagConstraints.BOTH;
		componentConstraints.weightx = 1;
		componentConstraints.weighty = 1;
		panel.add(m_scrollPane, componentConstraints);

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

		// Created once here, but only added to the panel when a query returns no rows. The gray
		// line border sets it apart from the background.
		m_messagePanel = new JTextArea(UIConstants.loadString("S_NO_RESULTS_FOUND"));
		m_messagePanel.setForeground(Color.black);
		m_messagePanel.setLineWrap(true);
		m_messagePanel.setFont(RanchManagerFrame.getTextAreaFont());
		m_messagePanel.setWrapStyleWord(true);
		m_messagePanel.setOpaque(false);
		m_messagePanel.setEditable(false);
		m_messagePanel.setBorder(new LineBorder(Color.gray));

		// some panel glue to make sure that we get a "top" alignment.
		componentConstraints = new GridBagConstraints();
		componentConstraints.gridx = 0;
		componentConstraints.gridy = 0;
		componentConstraints.fill = GridBagConstraints.BOTH;
		componentConstraints.anchor = GridBagConstraints.NORTH;
		componentConstraints.insets = new Insets(5, 10, 5, 15); // top, left,
		// bottom, right
		imagePanel.add(description, componentConstraints);

		componentConstraints.gridy = 1;
		componentConstraints.weightx = 1;
		componentConstraints.weighty = 1;
		imagePanel.add(new JPanel(), componentConstraints);
	}

	/**
	 * Overridden superclass method.
	 */
	public boolean isComplete(MessageHolder holder)
	{
		int selectedIndex = m_listBox.getSelectedIndex();
		
		// An index of -1 means no row is selected, so the user is asked to choose an animal.
		if (selectedIndex == -1)
		{
			holder.setMessage(UIConstants.loadString("S_ANIMAL_SELECTION_REQUIRED"));
			return false;
		}
		else
		{
			((ASAGuideBook) m_guideBook).setRootName(((String[]) m_results.get(selectedIndex))[0]);
			((ASAGuideBook) m_guideBook).setRootURL(((String[]) m_results.get(selectedIndex))[1]);
			
			// The list index maps directly onto m_results because the model was filled in the same
			// order. Element 0 is the name, and element 1 is the registration number stored by
			// executeQuery, which the book receives as the root URL.
			return true;
		}
	}

	/**
	 * Overridden superclass method.
	 */
	public void pageSelected()
	{
		try
		{
			((ASAGuideBook) m_guideBook).enablePreviousButton();
			((ASAGuideBook) m_guideBook).enableWaitCursor();

			// This is the trimmed number that QueryGuidePage.isComplete stored in the book.
			String searchRegNum = ((ASAGuideBook) m_guideBook).getRootRegistrationNumber();

			// The query blocks the calling thread until it returns. executeQuery catches its own
			// failures and returns an empty Vector, so a failed request shows up as the no-results
			// message.
			Vector results = executeQuery(searchRegNum);

			DefaultComboBoxModel model = new javax.swing.DefaultComboBoxModel();
			// Only the names go into the list model; the full rows stay in m_results for
			// isComplete.
			for (int idx = 0; idx < results.size(); idx++)
			{
				model.addElement(((String[]) results.get(idx))[0]);
			}

			m_listBox.setModel(model);
			m_results = results;

			JPanel panel = getContentPanel();
			// Both components are removed first, whichever one is currently shown, so that only
			// one of them ends up in row 2.
			panel.remove(m_scrollPane);
			panel.remove(m_messagePanel);
			
			GridBagConstraints componentConstraints = new GridBagConstraints();
			
			componentConstraints.gridx = 0;
			componentConstraints.gridy = 2;
			componentConstraints.gridwidth = 2;
			componentConstraints.fill = GridBagConstraints.BOTH;
			componentConstraints.weightx = 1;
			componentConstraints.weighty = 1;
			
			// With zero rows the message is shown. With one row the list is shown with row 0
			// already selected, so isComplete passes without a click.
			if (results.size() == 0)
			{
				panel.add(m_messagePanel, componentConstraints);
			}
			else
			{
				m_listBox.setSelectedIndex(0);
				panel.add(m_scrollPane, componentConstraints);
			}
			
			// The children changed after the page was laid out, so the container is invalidated
			// and revalidated for the new component to appear.
			invalidate();
			validate();
			repaint();
			
			((ASAGuideBook) m_guideBook).disableWaitCursor();

		}
		catch (Throwable exc)
		{
			((ASAGuideBook) m_guideBook).disableWaitCursor();

			// Any Throwable thrown during the refresh is logged and shown in an error dialog,
			// after the wait cursor has been turned off. The page is still marked visited
			// afterwards.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}

		m_pageVisited = true;
	}

	/**
	 * Overridden superclass method.
	 */
	public boolean pageMustBeVisited()
	{
		return true;
	}

	/**
	 * Overridden superclass method.
	 */
	public boolean wasPageVisited()
	{
		return m_pageVisited;
	}

	/**
	 * Sends an HTTP GET to QUERY_URL with the number appended. It returns a Vector of String[2]
	 * rows, {name, registration number}, and at most one row is ever added. The result is empty
	 * when the body contains "No results found" or when any Throwable occurs, since the exception
	 * is only printed.
	 */
	protected Vector executeQuery(String registrationNumber)
	{
		HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());
		GetMethod httpGet = new GetMethod(QUERY_URL + registrationNumber);

		Vector results = new Vector(1, 1);

		// commons-httpclient takes this timeout in milliseconds, so 30000 allows 30 seconds to
		// connect.
		client.setConnectionTimeout(30000);
		try
		{
			client.executeMethod(httpGet);

			String strGetResponseBody = httpGet.getResponseBodyAsString();
			// The body is read in full before the connection is released back to the connection
			// manager.
			httpGet.releaseConnection();

			// check to see if we found anything or not.
			if (strGetResponseBody.indexOf("No results found") != -1)
			{
				return results;
			}
			else
			{
				// do a very simple parse to get the animal name (yuck!).
				int bodyStart = strGetResponseBody.indexOf("<body>") + 6;
				// Each offset skips past its marker: "<body>" is 6 characters long, "<td
				// class=\"ca\">" is 15 and "<strong><big>" is 13. Each search therefore starts
				// just after the previous marker, and the name is the trimmed text between the
				// last marker and "</big>".
				int trimIndex = strGetResponseBody.indexOf("<td class=\"ca\">", bodyStart) + 15;
				trimIndex = strGetResponseBody.indexOf("<strong><big>", trimIndex) + 13;

				int startNameIndex = trimIndex;

				int endNameIndex = strGetResponseBody.indexOf("</big>", trimIndex);
				String animalName = strGetResponseBody.substring(startNameIndex, endNameIndex).trim();

				String[] result =  new String[2];
				result[0] = animalName;
				// The registration number that was searched for becomes the second element, which
				// isComplete passes on as the root URL.
				result[1] = registrationNumber;
				
				results.add(result);
			}
		}
		catch (Throwable exc)
		{
			exc.printStackTrace();
		}

		return results;
	}

	/**
	 * The host part comes from the system property ranchManager.asaUrl when it is set, and
	 * otherwise from the built-in default. The registration number is appended to the end of the
	 * query string as is.
	 */
	public static final String QUERY_URL = System.getProperty("ranchManager.asaUrl", "http://herdbook.simmental.org") + "/simmapp/action/animalSearch.AnimalSearchAction?eventSubmit_performAnimalSearch=T&animalNumbers=";

	protected boolean m_pageVisited = false;
	protected JList m_listBox = null;
	protected JScrollPane m_scrollPane = null;
	protected JTextArea m_messagePanel = null;
	/**
	 * Set by pageSelected and indexed by isComplete, so isComplete depends on pageSelected having
	 * run first.
	 */
	protected Vector m_results = null;
}
