package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The editor of one fenced location (pasture, corral, pen or farm land), as tabs: the main page
 * (general information, description and notes), the feed history and the residents.
 */
public class FencedLocationEditorPanel extends JPanel
{
	/**
	 * @param parentEditor the page the editor is shown in.
	 * @param title the title of the main page.
	 * @param type the kind of fenced location edited.
	 */
	public FencedLocationEditorPanel(FencedLocationPage parentEditor, String title, int type)
	{
		super(new BorderLayout());

		// Only the feed history page is given the parent page.
		m_mainPage = new FencedLocationEditorMainPage(title, type);
		m_feedHistoryPage = new FeedHistoryPage(parentEditor);
		m_residentPage = new ResidentSummaryPage();

		m_tabs = new JTabbedPane();
		// The main page must be added first, because reset selects tab 0 to return to it.
		m_tabs.addTab(UIConstants.loadString("S_MAIN_EDITOR_PAGE_TITLE"), m_mainPage);
		m_tabs.addTab(UIConstants.loadString("S_FEED_HISTORY_TITLE"), m_feedHistoryPage);
		m_tabs.addTab(UIConstants.loadString("S_RESIDENT_SUMMARY_TITLE"), m_residentPage);
		add(m_tabs, BorderLayout.CENTER);
	}

	/**
	 * Releases the pages ahead of the editor being dropped.
	 */
	public void cleanUI()
	{
		// Every page is cleaned before removeAll drops the tabs.
		m_mainPage.cleanUI();
		m_feedHistoryPage.cleanUI();
		m_residentPage.cleanUI();
		removeAll();
	}

	/**
	 * Returns to the main page, ready for input.
	 */
	public void reset()
	{
		m_tabs.setSelectedIndex(0);
		m_mainPage.reset();
	}

	/**
	 * Shows the fenced location on every page.
	 */
	public void setFencedLocation(FencedLocation entity)
	{
		m_mainPage.setFencedLocation(entity);
		m_feedHistoryPage.setFencedLocation(entity);
		m_residentPage.setFencedLocation(entity);
	}

	/**
	 * Moves the edits into the fenced location.
	 *
	 * @return the main page's answer: false when its checks failed.
	 */
	public boolean saveFencedLocation()
	{
		// The main page's result is the one returned; the feed history and resident pages save
		// even when it is false.
		boolean result = m_mainPage.saveFencedLocation();
		m_feedHistoryPage.saveFencedLocation();
		m_residentPage.saveFencedLocation();
		return result;
	}

	public FencedLocation getFencedLocation()
	{
		// Only the main page is asked for the location.
		return m_mainPage.getFencedLocation();
	}

	public void addEditorChangeListener(EditorChangeListener listener)
	{
		// The listener goes on every page, so an edit on any tab reaches it.
		m_mainPage.addEditorChangeListener(listener);
		m_feedHistoryPage.addEditorChangeListener(listener);
		m_residentPage.addEditorChangeListener(listener);
	}

	public void removeEditorChangeListener(EditorChangeListener listener)
	{
		m_mainPage.removeEditorChangeListener(listener);
		m_feedHistoryPage.removeEditorChangeListener(listener);
		m_residentPage.removeEditorChangeListener(listener);
	}

	private JTabbedPane m_tabs = null;
	private FencedLocationEditorMainPage m_mainPage = null;
	private FeedHistoryPage m_feedHistoryPage = null;
	private ResidentSummaryPage m_residentPage = null;
}
