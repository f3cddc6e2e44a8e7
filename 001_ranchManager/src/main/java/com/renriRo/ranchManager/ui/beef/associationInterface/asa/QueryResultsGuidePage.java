package com.renriRo.ranchManager.ui.beef.associationInterface.asa;

import com.renriRo.ranchManager.ui.guides.GuideBook;
import com.renriRo.ranchManager.ui.guides.GuidePage;
import com.renriRo.ranchManager.ui.guides.MessageHolder;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerFrame;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.io.IOException;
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
 * This class provides the page we display once we found some animals that match the
 * data the user entered.
 */
public class QueryResultsGuidePage extends GuidePage
{
	// Member Constants
	public static final String QUERY_URL = System.getProperty("ranchManager.asaUrl", "https://www.herdbook.org") + "/simmapp/template/animalSearch%2CAnimalSearch.vm/action/animalSearch.AnimalSearchAction?eventSubmit_performAnimalSearch=T&animalNumbers=";		// $NON-NLS-1$

	// Member Variables
	protected boolean m_pageVisited = false;							// Flag representing if we've visited this page
	/**
	 * Row i of this list matches entry i of m_results; isComplete relies on that to turn a
	 * selected index into a name and number.
	 */
	protected JList m_listBox = null;									// The list box that will present the available selections
	protected JScrollPane m_scrollPane = null;							// Scroll pane for the list box
	protected JTextArea m_messagePanel = null;							// The message panel shown when no animals were found
	/**
	 * Each entry is a String array with the animal name at index 0 and the registration number at
	 * index 1.
	 */
	protected Vector m_results = null;									// The vector holding the name and registration number of each animal in the order presented in the list box
	
	public QueryResultsGuidePage(GuideBook guideBook)
	{
		super(guideBook, UIConstants.loadString("S_QUERY_RESULTS_PAGE_TITLE"), "");		// $NON-NLS-1$
			
		JPanel contentPanel = getContentPanel();
		
		contentPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
			// Only one of the scroll pane and the message panel sits in the content area at a
			// time; pageSelected swaps them.
			m_listBox = new JList();
			m_scrollPane = new JScrollPane(m_listBox);
		
			gc.gridx = 0; gc.gridy = 2; gc.gridwidth = 2; gc.fill = GridBagConstraints.BOTH; gc.weightx = 1.0; gc.weighty = 1.0;
			contentPanel.add(m_scrollPane, gc);
		
		JPanel imagePanel = getImagePanel();
		
		imagePanel.setLayout(new RanchManagerGridBagLayout());
		imagePanel.setPreferredSize(new Dimension(250, imagePanel.getPreferredSize().height));
		
			JTextArea description = new JTextArea(UIConstants.loadString("S_QUERY_RESULTS_GUIDE_PAGE_DESCRIPTION"));		// $NON-NLS-1$
			description.setForeground(Color.blue);
			description.setLineWrap(true);
			description.setFont(RanchManagerFrame.getTextAreaFont());
			description.setWrapStyleWord(true);
			description.setBorder(null);
			description.setOpaque(false);
			description.setEditable(false);
			
			m_messagePanel = new JTextArea(UIConstants.loadString("S_NO_RESULTS_FOUND"));		// $NON-NLS-1$
			m_messagePanel.setForeground(Color.black);
			m_messagePanel.setLineWrap(true);
			m_messagePanel.setFont(RanchManagerFrame.getTextAreaFont());
			m_messagePanel.setWrapStyleWord(true);
			m_messagePanel.setOpaque(false);
			m_messagePanel.setEditable(false);
			m_messagePanel.setBorder(new LineBorder(Color.gray));
					
			gc = new GridBagConstraints();
			gc.gridx = 0; gc.gridy = 0; gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.NORTH; gc.insets = new RMInsets(5, 10, 5, 15);
			imagePanel.add(description, gc);
				
			gc.gridy = 1; gc.weightx = 1.0; gc.weighty = 1.0;
			imagePanel.add(new JPanel(), gc);		
	}
	
	/**
	 * This method requests permission to become invisible.
	 * 
	 * @param messageHolder ctxMessageHolder that will hold a message as to why this item can't become invisible
	 * 
	 * @return boolean value specifying whether or not it's okay to become invisible
	 */
	public boolean isComplete(MessageHolder messageHolder)
	{
		// An index of -1 means no row is chosen, which is always the case when the search found
		// nothing.
		int selectedIndex = m_listBox.getSelectedIndex();
		
		if (selectedIndex == -1)
		{
			messageHolder.setMessage(UIConstants.loadString("S_ANIMAL_SELECTION_REQUIRED"));		// $NON-NLS-1$
			return false;
		}
		else
		{
			((ASAGuideBook)m_guideBook).setRootName(((String[])m_results.get(selectedIndex))[0]);
			((ASAGuideBook)m_guideBook).setRootURL(((String[])m_results.get(selectedIndex))[1]);
		}
		
		return true;
	}
	
	/**
	 * This method notifies this page that it has become the current page.
	 */
	public void pageSelected()
	{
		try
		{
			((ASAGuideBook)m_guideBook).enablePreviousButton();
			
			((ASAGuideBook)m_guideBook).enableWaitCursor();
		
			String searchRegNum = ((ASAGuideBook)m_guideBook).getRootRegistrationNumber();
			// The query runs on each selection of the page, so going back and forward repeats the
			// network call.
			Vector results = executeQuery(searchRegNum);
			
			// Populate the list box with the results
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			
			for (int idx = 0; idx < results.size(); idx++)
			{
				model.addElement(((String[])results.get(idx))[0]);
			}
			
			m_listBox.setModel(model);
			// Stored together with the new model so indexes in the list and in m_results stay in
			// step.
			m_results = results;
			
			JPanel contentPanel = getContentPanel();
			
			// Remove the scroll pane and message panel from the GUI
			contentPanel.remove(m_scrollPane);
			// Both are removed before one is re-added, so repeated visits never leave two
			// components in the same grid cell.
			contentPanel.remove(m_messagePanel);
			
			// Add the component to the GUI we want to show
			GridBagConstraints gc = new GridBagConstraints();
			
				gc.gridx = 0; gc.gridy = 2; gc.gridwidth = 2; gc.fill = GridBagConstraints.BOTH; gc.weightx = 1.0; gc.weighty = 1.0;
			
			// Add the message panel or scroll pane depending on if results were found
			if (results.size() == 0)
			{
				contentPanel.add(m_messagePanel, gc);
			}
			else 
			{
				// Select the first item in the list
				m_listBox.setSelectedIndex(0);
				
				contentPanel.add(m_scrollPane, gc);
			}
			
			// Swapping children after the page is shown needs a revalidate and repaint for the
			// change to appear.
			invalidate();
			validate();
			repaint();
			
			((ASAGuideBook)m_guideBook).disableWaitCursor();
		}
		catch (Throwable exc)
		{
			((ASAGuideBook)m_guideBook).disableWaitCursor();
			// Any failure hides the wait cursor before reporting, so the cursor is not left busy.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
		
		// Runs even after an error, so the page still counts as visited.
		m_pageVisited = true;
	}
	
	/**
	 * This method returns a flag indicating whether or not this page must be visited.
	 * 
	 * @return boolean value representing if this page must be visited
	 */
	public boolean pageMustBeVisited()
	{
		return true;
	}
	
	/**
	 * This method returns a flag indicating if this page was visited.
	 * 
	 * @return boolean value representing if this page was visited
	 */
	public boolean wasPageVisited()
	{
		return m_pageVisited;
	}
	
	/**
	 * This method executes the query and return the results.
	 * 
	 * @param registrationNumber String representing the registration number to search for
	 * 
	 * @return Vector of animals found by the query
	 */
	protected Vector executeQuery(String registrationNumber)
	{
		// A new client and connection manager per call; the finally block shuts the manager down
		// so no connections outlive the query.
		HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());
		// The registration number is appended as given to the end of the query string.
		GetMethod httpGet = new GetMethod(QUERY_URL + registrationNumber);	
		
		Vector results = new Vector(1, 1);
		
		// 30000 milliseconds, that is 30 seconds, to establish the connection.
		client.setConnectionTimeout(30000);		// wait 30 seconds
		
		try
		{
			client.executeMethod(httpGet);
			String strGetResponseBody = httpGet.getResponseBodyAsString();
			
			httpGet.releaseConnection();
			
			// This text in the page means no match, and an empty vector is returned.
			if (strGetResponseBody.indexOf("No results found") != -1)		// $NON-NLS-1$
			{
				return results;
			}
					
			// Begin parsing for the name of the animal
			int bodyStart = strGetResponseBody.indexOf("<body>") + 6;		// $NON-NLS-1$
			int trimIndex = strGetResponseBody.indexOf("<td class=\"ca\">", bodyStart) + 15;		// $NON-NLS-1$
			trimIndex = strGetResponseBody.indexOf("<strong><big>", trimIndex) + 13;			// $NON-NLS-1$
			
			int startNameIndex = trimIndex;
			int endNameIndex = strGetResponseBody.indexOf("</big>", trimIndex);			// $NON-NLS-1$
			
			// The name is the text between the last marker and the next closing big tag; if a
			// marker is missing the substring can throw, which the catch below turns into an empty
			// result.
			String animalName = strGetResponseBody.substring(startNameIndex, endNameIndex).trim();
					
			// Add the animal into the results list
			String[] result = new String[2];
			// Only one animal is ever added, and it carries the searched number rather than one
			// read from the page.
			result[1] = registrationNumber;
			result[0] = animalName;
			
			results.add(result);
		}
		catch (IOException exc)
		{
			throw new RuntimeException(exc);
		}
		catch (Throwable exc)
		{
			// Print the stack trace
			exc.printStackTrace();
		}
		finally
		{
			LogService.debug(this, "-----------------------------------------------------------------------------------------------------------------------------------------------------");		// $NON-NLS-1$
			// Releasing twice is tolerated here; this release covers the paths that failed before
			// the one in the try block.
			if (httpGet != null) {httpGet.releaseConnection();}
			if (client != null) {((MultiThreadedHttpConnectionManager)client.getHttpConnectionManager()).shutdown();}
		}
		
		return results;
	}
}
