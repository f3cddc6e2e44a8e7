package com.renriRo.ranchManager.ui.sheepBreed;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.main.moduleSupport.CategoryExtension;
import com.renriRo.ranchManager.ui.widgets.LineSeparator;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SpringActionRolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SpringViewRolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TextLabelButton;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionListener;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Category panel for breeds that shows one page at a time. The editor comes first, and the panel
 * can switch to the reports page or to any extension registered under "SheepAnimalCategory". The
 * constructor registers it with the application frame and with the static transaction manager, so
 * cleanUI must be called when the panel is discarded.
 */
public class BreedPanel extends CategoryPanel implements YearSelectionListener, TransactionListener
{
	/**
	 ** default constructor... create the editor and reports pages, the status bar
	 ** and the tool bar
	 */
	public BreedPanel()
	{
		// set layout
		setLayout(new BorderLayout());
		// create the editor panel
		m_breedEditorPanel = new BreedEditorPanel();
		// create the reports page
		m_reportsPage = new BreedReportsPage();
		// set editor panel as current
		m_currentComponent = m_breedEditorPanel;
		// The editor panel is the first page shown. Its tool bar buttons are added further down,
		// once the tool bar exists.
		add(m_currentComponent, BorderLayout.CENTER);

		// add listener to application of year selections
		RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);

		// create the status bar
		m_innerStatus = m_breedEditorPanel.getStatusBar();
		// The status bar holds exactly one inner panel at cell 0,0. updateInnerStatusBar swaps
		// that panel in place using the same constraints.
		m_statusBar = new JPanel();
		m_statusBar.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0d;
		gc.weighty = 1.0d;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		m_statusBar.add(m_innerStatus, gc);

		// create the tool bar
		initToolBar();
		// at the end, add the actions and print actions to the tool bar
		SortedVector actions = new SortedVector();
		actions.addSortedElements(m_breedEditorPanel.getActions());
		Vector printActions = m_breedEditorPanel.getPrintActions();

		// now place the new buttons on the tool bar
		Vector toolBarButtons = new Vector(3, 2);
		// The actions button is always built, but it only reaches the tool bar when the page
		// offers at least one action.
		SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"), actions);
		if (actions.size() > 0)
		{
			toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"), toolsButton));
		}
		if (printActions.size() > 0)
		{
			if (printActions.size() == 0)
			{
				toolBarButtons.addElement(new RolloverToolBarButton((Action)printActions.get(0)));
			}
			else
			{
				// Print actions are copied into a SortedVector, so the print drop-down lists them
				// in sorted order rather than in the order the page returned them.
				SortedVector sortedPrintActions = new SortedVector();
				sortedPrintActions.addSortedElements(printActions);
				SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"), sortedPrintActions);
				toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"), printButton));
			}
		}
		// m_pageToolBarButtons is still empty here, so this only appends the editor's buttons
		// after the view selector and separator.
		setToolBarButtons(toolBarButtons);

		// the breed panel listens for transaction events from the transaction manager
		TransactionManager.addTransactionEventListener(this);
	}

	/**
	 ** clean up after yourself if you have to.
	**/
	public void cleanUI()
	{
		// remove the listeners
		RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
		// The transaction manager's listener registry is static. Without this call it would keep
		// notifying this panel after it is discarded.
		TransactionManager.removeTransactionEventListener(this);
		// clean up after inner panels
		m_breedEditorPanel.cleanUI();
		m_reportsPage.cleanUI();
		removeAll();
	}

	/**
	 ** CategoryExtension interface needed to support getting components extended categories may need to
	 **    present to the user for such things as filters or advanced fetching criteria.
	 ** @param viewID must be a view provided by one of the views of this panel found in the ViewIdentifier interface.
	**/
	public JComponent getView(ViewIdentifier viewID)
	{
		// This panel offers no extra views, so every viewID gets null.
		return null;
	}

	/**
	 ** CategoryExtension interface needed method to handle detail list - edit
	**/
	public void showEditor()
	{
		// no editor for category panel
	}

	/**
	 ** CategoryExtension interface needed method to handle detail list - edit
	 ** @param returnPath identifies the location within the subnav that the return for add/edit is
	**/
	public void showEditor(ViewIdentifier returnPath)
	{
		// no editor for category panel
	}

	/**
	 ** CategoryExtension interface needed method called to view a specific view within the extension.
	 ** @param returnPath the path to select after the edit/list detail view is done.
	**/
	public void showView(ViewIdentifier returnPath)
	{
		// no view/editors for category panel
	}

	/**
	 * Marks the reports page dirty and refreshes only the page on screen. treeDirty also asks the
	 * reports page to rebuild its tree.
	 */
	protected void updateViews(boolean treeDirty)
	{
		// Failures are reported in a dialog rather than thrown back to the year selection or
		// transaction source that called in.
		try
		{
			// set up so that when the reports panel is selected it will update
			m_reportsPage.setIsModelDirty(true);
			// A year change passes false, so the reports tree is kept and only its model is marked
			// dirty.
			if (treeDirty)
			{
				// update the tree if any structural changes were made (added new attribute types, etc.)
				m_reportsPage.setUpdateTree(true);
			}
			// if we are not on the report panel, need to see if we have to update a extension view
			if (m_currentComponent != m_reportsPage)
			{
				// cycle through the extensions and if current view, update the model...
				for (int idx = 0; idx < m_extensions.size(); idx++)
				{
					// Extensions are shown as pages through switchToPage, so identity with
					// m_currentComponent picks out the visible one. At most one extension can
					// match.
					CategoryExtension extension = (CategoryExtension)m_extensions.get(idx);
					if (m_currentComponent == extension)
					{
						// Only the visible extension is refreshed here. The others are refreshed
						// when CategoryExtensionAction switches to them, because it calls
						// updateModel first.
						extension.updateModel();
					}
				}
			}
			else
			{
				// we are in a report view - update it!
				m_reportsPage.updateModel();
			}
		}
		catch (Throwable exc)
		{
			// Errors are logged, and the result of the logging call is what the dialog displays.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 ** YearSelectionListener interface needed implementation - update all cached data
	**/
	public void yearSelectionChanged(YearSelectionEvent selEvent)
	{
		// mark all subviews as dirty and update other components if currently displayed
		updateViews(false);
	}

	/**
	 ** CategoryExtension interface needed implementation to check if ok to proceed - check with editor panel
	**/
	public boolean saveOrCancel(boolean isSubEdit)
	{
		// The editor panel alone decides whether unsaved edits allow the panel to be left.
		return m_breedEditorPanel.saveOrCancel(isSubEdit);
	}

	/**
	 **  implement retrieval of tool bar for panel
	**/
	public Vector getToolBar()
	{
		// The tool bar is built lazily on first request. After that the same Vector is returned,
		// with page buttons changed in place.
		if (m_toolBar == null)
		{
			initToolBar();
		}
		return m_toolBar;
	}

	/**
	 * get the view actions for display within the application menu's sub-navigation (left side of display)
	 */
	public Vector getSubNavActions()
	{
		// This stays empty until initToolBar has run, which the constructor always does.
		return m_viewActions;
	}

	/**
	 ** initToolBar - initialize the tool bar for this panel if not yet created
	**/
	protected void initToolBar()
	{
		// This guard makes the build happen once. Running it twice would add every extension to
		// m_extensions a second time.
		if (m_toolBar == null)
		{
			m_toolBar = new Vector(5, 3);

			// add the breed views button
			SpringViewRolloverToolBarButton selectViewButton = new SpringViewRolloverToolBarButton();
			SortedVector actions = new SortedVector();
			actions.addSortedElement(new BreedReportsAction(selectViewButton));

			// cycle through the data manager and find the category and extension(s) that respond to "SheepAnimalCategory"
			Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
			while (categories.hasMoreElements())
			{
				DataCategory category = (DataCategory)categories.nextElement();
				// Only extensions registered under "SheepAnimalCategory" become views of this
				// panel. A category with none adds nothing.
				CategoryExtension[] extensions = category.getEntityTypeManager().getCategoryExtensions("SheepAnimalCategory");
				for (int idx = 0; idx < extensions.length; idx++)
				{
					actions.addSortedElement(new CategoryExtensionAction(extensions[idx], selectViewButton));
					// m_extensions is filled only here, and initToolBar builds once, so
					// updateViews only sees extensions found on that first build.
					m_extensions.add(extensions[idx]);
				}
			}
			// The selector and editor action are kept so the report and extension actions can fall
			// back to the editor view when a switch is refused.
			m_selectViewButton = selectViewButton;
			m_editorAction = new BreedEditorAction(selectViewButton);
			actions.addSortedElement(m_editorAction);
			// The actions are inserted in sorted order, so the order in the menu does not depend
			// on the order they were added.
			selectViewButton.setActions(0, actions);
			// m_viewActions refers to the same SortedVector that was given to the selector, so the
			// sub-navigation offers the same views in the same order.
			m_viewActions = actions;
			// The editor is the starting page, so the selector starts out showing the editor
			// action to match.
			selectViewButton.updateSelectedAction(m_editorAction);
			m_toolBar.add(new TextLabelButton(UIMainConstants.loadString("S_SELECT_VIEW"), selectViewButton));
			// The view selector and separator always stay first. setToolBarButtons only appends or
			// removes the page buttons that follow them.
			m_toolBar.add(new TextLabelButton(" ", new LineSeparator()));
		}
	}

	/**
	 ** updateInnerStatusBar - update the inner status bar, used when the displayed page changes
	 ** @param panel the panel to obtain the status from
	**/
	protected void updateInnerStatusBar(JPanel panel)
	{
		// Handing in the panel already shown does nothing, which avoids a needless remove, add and
		// relayout.
		if (panel == m_innerStatus)
		{
			return;
		}
		// The old panel is taken out first so the cell never holds two components.
		m_statusBar.remove(m_innerStatus);
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0d;
		gc.weighty = 1.0d;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		// m_innerStatus is reassigned before the add, so the next call's early-return check
		// compares against the panel now shown.
		m_innerStatus = panel;
		m_statusBar.add(m_innerStatus, gc);
		// The status bar sits inside the application frame, so the whole frame is laid out again
		// to size the new panel.
		RanchManagerApplication.getApplicationFrame().invalidate();
		RanchManagerApplication.getApplicationFrame().validate();
		RanchManagerApplication.getApplicationFrame().repaint();
	}

	/**
	 ** implement retrieval of the status for panel
	**/
	public JPanel getStatusBar()
	{
		return (m_statusBar);
	}

	/**
	 ** Set the current tool bar buttons to the vector passed in
	 ** @param buttons the buttons to place on the tool bar -- will replace those already there
	**/
	public void setToolBarButtons(Vector buttons)
	{
		// remove page buttons first
		for (int idx = 0; idx < m_pageToolBarButtons.size(); idx++)
		{
			// Only buttons that an earlier call added are removed. The selector and separator
			// created in initToolBar stay put.
			m_toolBar.remove((JComponent)m_pageToolBarButtons.get(idx));
		}
		m_pageToolBarButtons.removeAllElements();
		// Passing null just clears the page buttons.
		if (buttons != null)
		{
			// add the new page buttons
			for (int idx = 0; idx < buttons.size(); idx++)
			{
				// m_toolBar must already exist. The constructor runs initToolBar before its first
				// call here.
				m_toolBar.add((JComponent)buttons.get(idx));
				// Each added button is recorded so the next call can take exactly these buttons
				// off again.
				m_pageToolBarButtons.add(buttons.get(idx));
			}
		}
		// The frame rebuilds its displayed tool bar from this panel's Vector, so changes to the
		// Vector alone would not appear.
		RanchManagerApplication.getApplicationFrame().resetToolBar();
		RanchManagerApplication.getApplicationFrame().invalidate();
		RanchManagerApplication.getApplicationFrame().validate();
		RanchManagerApplication.getApplicationFrame().repaint();
	}

	/**
	 * switch to page passed
	 */
	public void switchToPage(JComponent component)
	{
		// replace the current page with the one passed
		remove(m_currentComponent);
		// Nothing checks whether component is already shown. Passing the current page removes it
		// and adds it back.
		m_currentComponent = component;
		add(m_currentComponent, BorderLayout.CENTER);
		// Both the new page and this panel are validated so the new page is laid out at full size
		// before it paints.
		m_currentComponent.invalidate();
		m_currentComponent.validate();
		m_currentComponent.repaint();
		invalidate();
		validate();
		repaint();
	}

	/**
	 ** TransactionListener interface needed implementation - update all the extended views that use the category tree...
	**/
	public void transactionCommitted(TransactionEvent transactionEvent)
	{
		// A commit, a rollback and a failure are all handled alike. The model may have changed
		// structurally, so the reports tree is rebuilt too.
		updateViews(true);
	}

	/**
	 ** TransactionListener interface needed implementation - update all the extended views that use the category tree...
	**/
	public void transactionRolledBack(TransactionEvent transactionEvent)
	{
		updateViews(true);
	}

	/**
	 ** TransactionListener interface needed implementation - update all the extended views that use the category tree...
	**/
	public void transactionFailed(TransactionEvent transactionEvent)
	{
		updateViews(true);
	}

	/**
	 ** BreedEditorAction - action to display breed editor to the user
	**/
	public class BreedEditorAction extends AbstractAction
	{
		/**
		 * The button passed in is the view selector that is told which view is active once this
		 * action completes.
		 */
		public BreedEditorAction(SpringViewRolloverToolBarButton parentButton)
		{
			// super stores the short tip string as NAME, and putValue replaces it at once with the
			// long tip, which toString then returns.
			super(UIConstants.loadString("S_BREED_EDITOR_SHORT_TIP"), UIConstants.loadImage("I_EDIT_BREED"));
			putValue(Action.NAME, UIConstants.loadString("S_BREED_EDITOR_TIP"));
			m_button = parentButton;
		}
		public String toString()
		{
			// getValue returns null for a key never set, which would make this throw. Each
			// constructor here sets NAME.
			return getValue(Action.NAME).toString();
		}
		public void actionPerformed(ActionEvent actionEvent)
		{
			// No saveOrCancel check is made before this switch. Moving to the editor from reports
			// or an extension never asks the editor to save.
			try
			{
				// The wait cursor is turned off on both the success path and the error path, so a
				// failure cannot leave it on.
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();

				// switch to the editor page
				switchToPage(m_breedEditorPanel);

				// update the status bar
				updateInnerStatusBar(m_breedEditorPanel.getStatusBar());

				// now change the buttons on the tool bar to the ones provided by the editor
				// at the end, add the actions and print actions to the tool bar
				SortedVector actions = new SortedVector();
				// The editor's actions and print actions are read again on each switch, not taken
				// from the constructor's build.
				actions.addSortedElements(m_breedEditorPanel.getActions());
				Vector printActions = m_breedEditorPanel.getPrintActions();
				// now place the new buttons on the tool bar
				Vector toolBarButtons = new Vector(3, 2);
				SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"), actions);
				if (actions.size() > 0)
				{
					toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"), toolsButton));
				}
				if (printActions.size() > 0)
				{
					if (printActions.size() == 0)
					{
						toolBarButtons.addElement(new RolloverToolBarButton((Action)printActions.get(0)));
					}
					else
					{
						SortedVector sortedPrintActions = new SortedVector();
						sortedPrintActions.addSortedElements(printActions);
						SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"), sortedPrintActions);
						toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"), printButton));
					}
				}
				setToolBarButtons(toolBarButtons);

				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				// The selector is only updated after the switch succeeds, so on error it does not
				// name a page that is not shown.
				m_button.updateSelectedAction(this);
			}
			catch (Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
		protected SpringViewRolloverToolBarButton m_button = null;
	}

	/**
	 ** BreedReportsAction - action to display breed reports to the user
	**/
	public class BreedReportsAction extends AbstractAction
	{
		public BreedReportsAction(SpringViewRolloverToolBarButton parentButton)
		{
			// The empty name passed to super is replaced at once by the S_BREED_REPORTS_TIP
			// string.
			super("", UIConstants.loadImage("I_GRAPH"));
			putValue(Action.NAME, UIConstants.loadString("S_BREED_REPORTS_TIP"));
			m_button = parentButton;
		}
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}
		public void actionPerformed(ActionEvent actionEvent)
		{
			try
			{
				// prior to switching look for needed cleanup...
				if (!m_breedEditorPanel.saveOrCancel(false))
				{
					// When the editor refuses to be left, no page changes. The selector, the same
					// one held in m_button, is pointed back at the editor action.
					m_selectViewButton.updateSelectedAction(m_editorAction);
					return;
				}

				// switch to the reports page
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();

				// refresh/update
				m_reportsPage.updateModel();
				m_reportsPage.doLayout();

				// The page is switched before the status bar and tool bar, so they change together
				// with the page.
				switchToPage(m_reportsPage);

				// update the status bar
				updateInnerStatusBar(m_reportsPage.getStatusBar());

				// now change the buttons on the tool bar to the ones provided by the reports page
				// at the end, add the actions and print actions to the tool bar
				SortedVector actions = new SortedVector();
				actions.addSortedElements(m_reportsPage.getActions());
				Vector printActions = m_reportsPage.getPrintActions();
				// now place the new buttons on the tool bar
				Vector toolBarButtons = new Vector(3, 2);
				SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"), actions);
				if (actions.size() > 0)
				{
					toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"), toolsButton));
				}
				if (printActions.size() > 0)
				{
					if (printActions.size() == 0)
					{
						toolBarButtons.addElement(new RolloverToolBarButton((Action)printActions.get(0)));
					}
					else
					{
						SortedVector sortedPrintActions = new SortedVector();
						sortedPrintActions.addSortedElements(printActions);
						SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"), sortedPrintActions);
						toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"), printButton));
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
		protected SpringViewRolloverToolBarButton m_button = null;
	}

	/**
	 ** CategoryExtensionAction - action to display a category extension view to the user
	**/
	public class CategoryExtensionAction extends AbstractAction
	{
		public CategoryExtensionAction(CategoryExtension extension, SpringViewRolloverToolBarButton parentButton)
		{
			// The icon and title come from the extension itself. The action is named by the
			// extension's title.
			super("", extension.getIcon());
			putValue(Action.NAME, extension.getTitle());
			m_extension = extension;
			m_button = parentButton;
		}
		public String toString()
		{
			return getValue(Action.NAME).toString();
		}
		public void actionPerformed(ActionEvent actionEvent)
		{
			// Unlike the reports action, this one refreshes the extension's model and swaps in its
			// status bar before switchToPage changes the page.
			try
			{
				// prior to switching look for needed cleanup...
				if (!m_breedEditorPanel.saveOrCancel(false))
				{
					// This is the same rule as for reports: when the editor declines, the user
					// stays on the editor and the selector is reset to match.
					m_selectViewButton.updateSelectedAction(m_editorAction);
					return;
				}

				// switch to the extension page
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();

				// let the component update its views
				m_extension.updateModel();

				// update the status bar
				updateInnerStatusBar(m_extension.getStatusBar());

				// switch to the extension page
				switchToPage(m_extension);

				// now change the buttons on the tool bar to the ones provided by the extension
				// at the end, add the actions and print actions to the tool bar
				SortedVector actions = new SortedVector();
				actions.addSortedElements(m_extension.getActions());
				Vector printActions = m_extension.getPrintActions();
				// now place the new buttons on the tool bar
				Vector toolBarButtons = new Vector(3, 2);
				SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"), actions);
				if (actions.size() > 0)
				{
					toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"), toolsButton));
				}
				if (printActions.size() > 0)
				{
					if (printActions.size() == 0)
					{
						toolBarButtons.addElement(new RolloverToolBarButton((Action)printActions.get(0)));
					}
					else
					{
						SortedVector sortedPrintActions = new SortedVector();
						sortedPrintActions.addSortedElements(printActions);
						SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"), sortedPrintActions);
						toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"), printButton));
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
		protected CategoryExtension m_extension = null;
		/**
		 * initToolBar passes the same view selector that it stores in m_selectViewButton.
		 */
		protected SpringViewRolloverToolBarButton m_button = null;
	}

	private BreedEditorPanel m_breedEditorPanel = null;
	private BreedReportsPage m_reportsPage = null;
	/**
	 * The page now in the CENTER of this panel. updateViews finds the visible extension by
	 * identity against it.
	 */
	private JComponent m_currentComponent = null;

	// panel tool bar
	private Vector m_toolBar = null;
	/**
	 * Holds only the page-specific buttons now on m_toolBar, never the selector or separator, so
	 * setToolBarButtons can remove them again.
	 */
	private Vector m_pageToolBarButtons = new Vector(5, 3);

	// status bar for panel when it is active at the top level.
	private JPanel m_statusBar = null;
	/**
	 * The panel now in the status bar's single cell. updateInnerStatusBar removes it by this
	 * reference.
	 */
	private JPanel m_innerStatus = null;

	/**
	 * This lists the extension pages found by initToolBar, in discovery order. updateViews uses it
	 * to find the visible one.
	 */
	private Vector m_extensions = new Vector(2, 2);

	/**
	 * Set once by initToolBar. The reports and extension actions use it to point the selector back
	 * at the editor when a switch is refused.
	 */
	private SpringViewRolloverToolBarButton m_selectViewButton = null;
	private BreedEditorAction m_editorAction = null;

	// view actions offered in the left sub-navigation
	private Vector m_viewActions = new Vector(3, 2);

}  // end of BreedPanel
