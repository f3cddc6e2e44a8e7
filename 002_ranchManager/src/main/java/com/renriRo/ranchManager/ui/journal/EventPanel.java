/*
 * Hosts the journal category's content area, showing one page at a time in the center of a
 * BorderLayout and rebuilding the page-specific tool bar buttons whenever the page changes.
 * initToolBar builds a shared tool bar vector once, holding a select-view button whose actions are
 * journal, schedule and one per registered category extension. Each of those actions calls
 * switchToPage and then setToolBarButtons with that page's actions and print buttons.
 * setToolBarButtons swaps only the buttons it added on its previous call, then asks the
 * application frame to rebuild and repaint its tool bar. The schedule page is shown first.
 */
package com.renriRo.ranchManager.ui.journal;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.main.moduleSupport.CategoryExtension;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SpringActionRolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SpringViewRolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TextLabelButton;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * EventPanel is the ui page for the journal category.
 * It shows one page at a time: the SchedulePanel, the JournalPanel,
 * or the page of a category extension. Pages are selected with the
 * select view button in the tool bar.
 */
public class EventPanel
	extends CategoryPanel
{
	/**
	 * Constructor for EventPanel.
	 */
	public EventPanel()
	{
		super(new BorderLayout());
		m_journalPanel = new JournalPanel();

		// The schedule panel must exist before initToolBar runs, since initToolBar takes the month
		// print action from it.
		m_schedulePanel = new SchedulePanel();
		// The schedule page is shown first, matching the selection that initToolBar gives the
		// select-view button.
		m_currentComponent = m_schedulePanel;
		add(m_currentComponent, BorderLayout.CENTER);

		// Builds m_toolBar, which setToolBarButtons needs below, and sets m_printMonthAction,
		// which is used just after.
		initToolBar();

		// Setup tool button
		SortedVector actions = new SortedVector();
		actions.addSortedElements(m_schedulePanel.getActions());

		// Setup print button
		Vector printActions = m_schedulePanel.getPrintActions();
		// The month print action is added to the schedule panel's print actions and enabled here,
		// the same way ScheduleAction does when the user switches back to this page.
		printActions.add(m_printMonthAction);
		m_printMonthAction.setEnabled(true);

		// Same button building as the three view actions use: an actions button only when the page
		// has actions, and a sorted print button when it has print actions.
		Vector toolBarButtons = new Vector(3, 2);
		SpringActionRolloverToolBarButton toolsButton =
			new SpringActionRolloverToolBarButton(
				UIMainConstants.loadImage("I_ACTIONS"),
				actions);
		if (actions.size() > 0)
		{
			toolBarButtons.add(
				new TextLabelButton(
					UIMainConstants.loadString("S_ACTIONS"),
					toolsButton));
		}
		// Print start
		if (printActions.size() > 0)
		{
			if (printActions.size() == 0)
			{
				toolBarButtons.add(
					new RolloverToolBarButton((Action) printActions.get(0)));
			}
			else
			{
				SortedVector sortedPrintActions = new SortedVector();
				sortedPrintActions.addSortedElements(printActions);
				SpringActionRolloverToolBarButton printButton =
					new SpringActionRolloverToolBarButton(
						UIMainConstants.loadImage("I_PRINT"),
						sortedPrintActions);
				toolBarButtons.add(
					new TextLabelButton(
						UIMainConstants.loadString("S_PRINT"),
						printButton));
			}
		}
		setToolBarButtons(toolBarButtons);
	}

	public void cleanUI()
	{
		// Lets both pages release their own UI before this panel drops all its children.
		m_schedulePanel.cleanUI();
		m_journalPanel.cleanUI();

		// Now remove all the child components
		removeAll();
	}

	public void showEditor()
	{
	}

	public void showEditor(ViewIdentifier returnView)
	{
	}

	public void showView(ViewIdentifier viewID)
	{
	}
	
	public JComponent getView(ViewIdentifier viewID)
	{
	    return null;
	}

	/** 
	 * On Save or Cancel, propagate the request to the JournalPanel. 
	 */
	public boolean saveOrCancel(boolean onSave)
	{
		// The result is the journal panel's answer alone; the schedule panel takes no part.
		return m_journalPanel.saveOrCancel(onSave);
	}

	/**
	 * Return the tool bar components, creating them if needed.
	 */
	public Vector getToolBar()
	{
		// The constructor already calls initToolBar, and initToolBar returns without changes when
		// m_toolBar is set, so this builds the tool bar at most once.
		if (m_toolBar == null)
			initToolBar();
		return m_toolBar;
	}

	/**
	 * Return the actions for selecting the view.
	 */
	public Vector getSubNavActions()
	{
		// Returns the same sorted vector given to the select-view button, holding the journal,
		// schedule and extension view actions.
		return m_viewActions;
	}

		/**
	 * Create the select view button with the journal, schedule and
	 * category extension views
	 */
	protected void initToolBar()
	{
		// The null check makes this build once; without it, a second call would append a second
		// select-view button and separator.
		if (m_toolBar == null)
		{
			m_toolBar = new Vector(5, 3);
			// Captured here so the constructor and ScheduleAction can add and enable it, and
			// JournalAction can disable it.
			m_printMonthAction = m_schedulePanel.getPrintAction();

			SpringViewRolloverToolBarButton selectViewButton =
				new SpringViewRolloverToolBarButton();
			SortedVector actions = new SortedVector();

			// Init the journal action
			actions.addSortedElement(new JournalAction(selectViewButton));

			// Init the schedule action
			ScheduleAction scheduleAction = null;
			scheduleAction = new ScheduleAction(selectViewButton);
			// Kept in a local so it can be marked as the initial selection below.
			actions.addSortedElement(scheduleAction);

			// Init all other category extensions
			DataCategory category = null;
			CategoryExtension[] extensionArray = null;
			// Get all the category extensions for all categories that have been registered
			for (Enumeration categories =
				RanchManagerDataModel
					.getInstance()
					.retrieveDataCategories();
				categories.hasMoreElements();
				)
			{
				category = (DataCategory) categories.nextElement();
				// Each registered data category may contribute pages to the journal view through
				// extensions looked up under the JournalCategory key; a zero-length array adds
				// nothing.
				extensionArray =
					category.getEntityTypeManager().getCategoryExtensions(
						"JournalCategory");
				for (int extension = 0;
					extension < extensionArray.length;
					extension++)
				{
					actions.addSortedElement(
						new CategoryExtensionAction(
							extensionArray[extension],
							selectViewButton));
					m_extensions.add(extensionArray[extension]);
				}
			}

			// Add the vector of action objects to the select view button
			selectViewButton.setActions(0, actions);
			m_viewActions = actions;
			// Marks the schedule view as selected, since the constructor shows the schedule panel
			// first.
			selectViewButton.updateSelectedAction(scheduleAction);
			m_toolBar.add(
				new TextLabelButton(
					UIMainConstants.loadString("S_SELECT_VIEW"),
					selectViewButton));

			// The separator follows the select-view button; page buttons from setToolBarButtons
			// are appended after it.
			m_toolBar.add(
				new TextLabelButton(" ", new LineSeparator()));

		}
	}
	
	/** Set the tool bar buttons, first clearing out the old ones */
	public void setToolBarButtons(Vector toolBarButtons)
	{
		int loop = 0;
		// Only the buttons added by the previous call are removed, so the select-view button and
		// separator stay. For example, a tool bar of select view, separator, actions and print
		// loses actions and print, then gains the new page's buttons.
		for (loop = 0; loop < m_pageToolBarButtons.size(); loop++)
			m_toolBar.remove(((JComponent) m_pageToolBarButtons.get(loop)));
		m_pageToolBarButtons.removeAllElements();
		
		// A null vector only clears the previous page buttons.
		if (toolBarButtons != null)
		{
			for (loop = 0; loop < toolBarButtons.size(); loop++)
			{
				m_toolBar.add(((JComponent) toolBarButtons.get(loop)));
				m_pageToolBarButtons.add(toolBarButtons.get(loop));
			}
		}
		// The frame rebuilds its tool bar from the changed vector, then is laid out again and
		// repainted.
		RanchManagerApplication.getApplicationFrame().resetToolBar();

		RanchManagerApplication.getApplicationFrame().invalidate();
		RanchManagerApplication.getApplicationFrame().validate();
		RanchManagerApplication.getApplicationFrame().repaint();
	}

	public void switchToPage(JComponent newPage)
	{
		// Removing the old page first keeps it from staying a child of this panel. The new page,
		// then this panel, are revalidated and repainted so the swap shows at once.
		remove(m_currentComponent);
		m_currentComponent = newPage;
		add(m_currentComponent, BorderLayout.CENTER);
		m_currentComponent.invalidate();
		m_currentComponent.validate();
		m_currentComponent.repaint();

		invalidate();
		validate();
		repaint();
	}

	// Local Classes ------------------------------------
	public class JournalAction
		extends AbstractAction
	{
		public JournalAction(SpringViewRolloverToolBarButton viewButton)
		{
			super(
				"",
				UIConstants.loadImage("I_JOURNAL"));
			putValue(
				Action.NAME,
				UIConstants.loadString("S_JOURNAL_SHORT_TIP"));
			// Kept so actionPerformed can mark this action as selected on the shared select-view
			// button.
			m_button = viewButton;
		}
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				// The wait cursor is turned off both at the end of the try block and in the catch,
				// so a failure while switching pages or building buttons does not leave it on.
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				switchToPage(m_journalPanel);
				// Setup enabling of buttons appropriate for this page
				m_printButtonWasEnabled = m_printMonthAction.isEnabled();
				// The month print action is disabled while the journal page shows; its earlier
				// state is saved just above.
				m_printMonthAction.setEnabled(false);
				SortedVector actions = new SortedVector();
				actions.addSortedElements(m_journalPanel.getActions());

				// Setup print button
				Vector printActions = m_journalPanel.getPrintActions();
				
				Vector toolBarButtons = new Vector(3, 2);
				SpringActionRolloverToolBarButton toolsButton =
					new SpringActionRolloverToolBarButton(
						UIMainConstants.loadImage("I_ACTIONS"),
						actions);
				if (actions.size() > 0)
				{
					toolBarButtons.add(
						new TextLabelButton(
							UIMainConstants.loadString("S_ACTIONS"),
							toolsButton));
				}
				// Print start
				if (printActions.size() > 0)
				{
					if (printActions.size() == 0)
					{
						toolBarButtons.add(
							new RolloverToolBarButton((Action) printActions.get(0)));
					}
					else
					{
						SortedVector sortedPrintActions = new SortedVector();
						sortedPrintActions.addSortedElements(printActions);
						SpringActionRolloverToolBarButton printButton =
							new SpringActionRolloverToolBarButton(
								UIMainConstants.loadImage("I_PRINT"),
								sortedPrintActions);
						toolBarButtons.add(
							new TextLabelButton(
								UIMainConstants.loadString("S_PRINT"),
								printButton));
					}
				}
				setToolBarButtons(toolBarButtons);
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				// Updated only after the page and buttons changed without error, so a failure
				// leaves the previous view selected on the button.
				m_button.updateSelectedAction(this);
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				// Any Throwable is logged and shown in an error dialog instead of propagating out
				// of the event handler.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}

		// Data -------------------
		protected SpringViewRolloverToolBarButton m_button = null;
	}

	// Local Classes ------------------------------------
	public class ScheduleAction
		extends AbstractAction
	{
		public ScheduleAction(SpringViewRolloverToolBarButton viewButton)
		{
			super(
				"",
				UIConstants.loadImage("I_SCHEDULE"));
			putValue(
				Action.NAME,
				UIConstants.loadString("S_SCHEDULE_SHORT_TIP"));
			m_button = viewButton;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}

		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				switchToPage(m_schedulePanel);
				SortedVector actions = new SortedVector();
				actions.addSortedElements(m_schedulePanel.getActions());

				// Setup print button
				Vector printActions = m_schedulePanel.getPrintActions();
				// Puts the month print action back into the schedule panel's print list and
				// re-enables it, undoing what JournalAction disabled.
				printActions.add(m_printMonthAction);
				m_printMonthAction.setEnabled(true);
				
				Vector toolBarButtons = new Vector(3, 2);
				SpringActionRolloverToolBarButton toolsButton =
					new SpringActionRolloverToolBarButton(
						UIMainConstants.loadImage("I_ACTIONS"),
						actions);
				if (actions.size() > 0)
				{
					toolBarButtons.add(
						new TextLabelButton(
							UIMainConstants.loadString("S_ACTIONS"),
							toolsButton));
				}
				// Print start
				if (printActions.size() > 0)
				{
					if (printActions.size() == 0)
					{
						toolBarButtons.add(
							new RolloverToolBarButton((Action) printActions.get(0)));
					}
					else
					{
						SortedVector sortedPrintActions = new SortedVector();
						sortedPrintActions.addSortedElements(printActions);
						SpringActionRolloverToolBarButton printButton =
							new SpringActionRolloverToolBarButton(
								UIMainConstants.loadImage("I_PRINT"),
								sortedPrintActions);
						toolBarButtons.add(
							new TextLabelButton(
								UIMainConstants.loadString("S_PRINT"),
								printButton));
					}
				}						
				setToolBarButtons(toolBarButtons);
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				// Updated last, as in JournalAction, so only a completed switch changes the
				// selection.
				m_button.updateSelectedAction(this);
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}

		// Data -------------------
		protected SpringViewRolloverToolBarButton m_button = null;
	}

	// Local Classes ------------------------------------
	/**
	 * CategoryExtensionAction switches to the page of a
	 * category extension
	 */
	public class CategoryExtensionAction
		extends AbstractAction
	{
		public CategoryExtensionAction(
			CategoryExtension entry,
			SpringViewRolloverToolBarButton viewButton)
		{
			// The icon and the action name come from the extension itself, so each extension
			// appears under its own title.
			super("", entry.getIcon());
			putValue(
				Action.NAME,
				entry.getTitle());
			m_extension = entry;
			m_button = viewButton;
		}
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}

		public void actionPerformed(ActionEvent aEvent)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				// The extension refreshes its model before it is shown, so its page is brought up
				// to date each time it is selected.
				m_extension.updateModel();
				// A CategoryExtension is passed straight to switchToPage, so it is itself a
				// JComponent page.
				switchToPage(m_extension);
				SortedVector actions = new SortedVector();
				actions.addSortedElements(m_extension.getActions());

				// Setup print button
				Vector printActions = m_extension.getPrintActions();

				// The month print action is neither enabled nor disabled here; it keeps the state
				// left by the previous page.
				Vector toolBarButtons = new Vector(3, 2);
				SpringActionRolloverToolBarButton toolsButton =
					new SpringActionRolloverToolBarButton(
						UIMainConstants.loadImage("I_ACTIONS"),
						actions);
				if (actions.size() > 0)
				{
					toolBarButtons.add(
						new TextLabelButton(
							UIMainConstants.loadString("S_ACTIONS"),
							toolsButton));
				}
				// Print start
				if (printActions.size() > 0)
				{
					if (printActions.size() == 0)
					{
						toolBarButtons.add(
							new RolloverToolBarButton((Action) printActions.get(0)));
					}
					else
					{
						SortedVector sortedPrintActions = new SortedVector();
						sortedPrintActions.addSortedElements(printActions);
						SpringActionRolloverToolBarButton printButton =
							new SpringActionRolloverToolBarButton(
								UIMainConstants.loadImage("I_PRINT"),
								sortedPrintActions);
						toolBarButtons.add(
							new TextLabelButton(
								UIMainConstants.loadString("S_PRINT"),
								printButton));
					}
				}						
						
				setToolBarButtons(toolBarButtons);
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				m_button.updateSelectedAction(this);
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}

		// Data ------------------------------
		protected CategoryExtension m_extension = null;
		protected SpringViewRolloverToolBarButton m_button = null;
	}

	// Data -----------------------------------
	///////// pages //////////////
	JTabbedPane m_tabbedPane = null;
	/**
	 * Package visible and created in the constructor; the inner actions switch to these two pages.
	 */
	JournalPanel m_journalPanel = null;
	SchedulePanel m_schedulePanel = null;
	///////// pages //////////////
	private JComponent m_currentComponent = null;
	/**
	 * The page currently in the center region; switchToPage removes it before adding the next one.
	 */
	private Vector m_toolBar = null;
	private Vector m_extensions = new Vector(2, 2);
	/**
	 * Buttons that setToolBarButtons last appended to m_toolBar, tracked so the next call removes
	 * only these.
	 */
	private Vector m_pageToolBarButtons = new Vector(5, 3);
	/**
	 * The schedule panel's print action, set in initToolBar; enabled on the schedule page and
	 * disabled on the journal page.
	 */
	private SchedulePanel.PrintAction m_printMonthAction = null;
	private boolean m_printButtonWasEnabled = false;
	private SpringViewRolloverToolBarButton m_selectViewButton = null;
	/**
	 * Replaced in initToolBar by the sorted vector of view actions.
	 */
	private Vector m_viewActions = new Vector(3, 2);

}
