/*
 * Hosts an account area that shows one page at a time in the centre: expenses, income, profit and
 * loss, or a view contributed by a data category extension. The constructor builds the three
 * built-in pages and shows expenses first. It also builds a status bar and a toolbar, and
 * registers for year-selection and transaction events. Each select-view action reloads its page,
 * swaps it into the centre, swaps the status bar contents and replaces the page-specific toolbar
 * buttons. Year changes and transaction outcomes mark every built-in page dirty but reload only
 * the visible one, and cleanUI undoes the listener registrations.
 */
package com.renriRo.ranchManager.ui.account;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
import com.renriRo.ranchManager.ui.account.profitLoss.ProfitAndLossPage;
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
 * Panel for the account category that listens for year changes and transaction outcomes so it can
 * refresh whichever page is visible.
 */
public class AccountPanel
	extends CategoryPanel
	implements YearSelectionListener, TransactionListener
{
	/**
	 * Order matters: initToolBar must run before setToolBarButtons, because setToolBarButtons adds
	 * to and removes from the m_toolBar vector that initToolBar creates, and would throw a
	 * NullPointerException on a null vector.
	 */
	public AccountPanel()
	{
		setLayout(new BorderLayout());
		
		m_expensesPage = new ExpensesPage(this);
		m_incomePage = new IncomePage(this);
		m_profitLossPage = new ProfitAndLossPage(this);
		// Expenses is the starting page, matching the expense action that initToolBar marks as
		// selected.
		m_currentComponent = m_expensesPage;
		add(m_currentComponent, BorderLayout.CENTER);

		// cleanUI removes this registration again so a discarded panel stops receiving year
		// events.
		RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
		
		// Create the info line that goes at the bottom.
		m_innerStatus = m_expensesPage.getStatusBar();
		// The outer panel returned by getStatusBar stays the same object for the panel's lifetime;
		// only its single child at cell 0,0 is swapped, so holders of the outer panel see every
		// change.
		m_statusBar = new JPanel();
		m_statusBar.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;	gc.gridy = 0;
		// Weight 1 with BOTH fill lets the inner status panel take the whole cell;
		// updateInnerStatusBar rebuilds identical constraints so a swapped-in panel lays out the
		// same way.
		gc.weightx = 1.0;			gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		m_statusBar.add(m_innerStatus, gc);

		// Now add the tool bar
		initToolBar();
		
		// Add the actions of the expenses page.
		SortedVector actions = new SortedVector();
		// A sorted copy of the page's actions feeds the Actions drop-down button.
		actions.addSortedElements(m_expensesPage.getActions());
		Vector printActions = m_expensesPage.getPrintActions();

		Vector toolBarButtons = new Vector(3,2);
		SpringActionRolloverToolBarButton toolsButton = 
			new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"), actions);
		toolBarButtons.add(new TextLabelButton("Actions", toolsButton));
		// When the page offers any print actions they are sorted into a Print drop-down button;
		// with none, no Print button is added.
		if (printActions.size() > 0)
		{
			if (printActions.size() == 0)
			{
				toolBarButtons.add(new RolloverToolBarButton((Action) printActions.get(0)));
			}
			else
			{
				SortedVector sortedPrintActions = new SortedVector();
				sortedPrintActions.addSortedElements(printActions);
				SpringActionRolloverToolBarButton printButton = 
					new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"), sortedPrintActions);
				toolBarButtons.add(new TextLabelButton("Print", printButton));
			}
		}		
		// These page buttons are appended after the select-view button and separator that
		// initToolBar placed first.
		setToolBarButtons(toolBarButtons);
		// Commits, rollbacks and failures all route to updateViews through the listener methods
		// below.
		TransactionManager.addTransactionEventListener(this);
		
		// Binds the help key on this panel to the help id "account.main".
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(
			this, "account.main", null);
	}

	/**
	 * Unregisters both listeners and lets each extension clean its own UI, then drops all child
	 * components; the page objects stay referenced by their fields.
	 */
	public void cleanUI()
	{
		RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
		TransactionManager.removeTransactionEventListener(this);
		
		// Clean up the UI for any extensions.
		for (int idx = 0; idx < m_extensions.size(); ++idx)
		{
			((CategoryExtension)m_extensions.get(idx)).cleanUI();
		}		
		removeAll();
	}
	
	/**
	 * The view and editor entry points are no-ops here: getView always returns null and the show
	 * methods do nothing.
	 */
	public JComponent getView(ViewIdentifier viewID) { return null; }
	public void showEditor() {}
	public void showEditor(ViewIdentifier returnPath) {}
	public void showView(ViewIdentifier returnPath) {}
	
	/**
	 * Marks all three built-in pages dirty but reloads only the one on screen; the others are
	 * reloaded by their action's updateModel call when they are next shown. Any Throwable is
	 * logged and shown in an error dialog rather than passed back to the event source.
	 */
	protected void updateViews()
	{
		try
		{
			// Update the model.
			m_expensesPage.setIsModelDirty(true);
			m_incomePage.setIsModelDirty(true);
			m_profitLossPage.setIsModelDirty(true);
			if (m_currentComponent == m_incomePage) {m_incomePage.updateModel();}
			else if (m_currentComponent == m_expensesPage) {m_expensesPage.updateModel();}
			else if (m_currentComponent == m_profitLossPage) {m_profitLossPage.updateModel();}
			else
			{
				// The current page is not built-in, so it is looked up by identity among the
				// extensions; if none matches, nothing is reloaded.
				for (int idx = 0; idx < m_extensions.size(); ++idx)
				{
					CategoryExtension extension = (CategoryExtension)m_extensions.get(idx);
					if (m_currentComponent == extension)
					{
						extension.updateModel();
					}
				}
			}
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(
				LogService.error(
					this,
					exc, 
					exc.getMessage()));
		}
	}
	
	/**
	 * Each built-in page takes the new year before updateViews runs, so the reload of the visible
	 * page happens after all years are updated.
	 */
	public void yearSelectionChanged(YearSelectionEvent event)
	{
		m_expensesPage.updateYear();
		m_incomePage.updateYear();
		m_profitLossPage.updateYear();
		updateViews();
	}
	/**
	 * The old page is removed first because adding another component to CENTER of a BorderLayout
	 * only changes which child is laid out and leaves the old one in the container. Validating
	 * both the page and this panel makes the new page lay out and paint at once.
	 */
	public void switchToPage(JComponent component)
	{
		remove(m_currentComponent);
		m_currentComponent = component;
		add(m_currentComponent, BorderLayout.CENTER);
		m_currentComponent.invalidate();
		m_currentComponent.validate();
		m_currentComponent.repaint();
		invalidate();
		validate();
		repaint();
	}
	/**
	 * Nothing is held for saving, so this always reports success regardless of forceSave.
	 */
	public boolean saveOrCancel(boolean forceSave) {return true;}
	
	/**
	 * Builds lazily, though the constructor has already called initToolBar; the returned vector is
	 * the same one setToolBarButtons later edits.
	 */
	public Vector getToolBar()
	{
		if (m_toolBar == null)
		{
			initToolBar();
		}
		return m_toolBar;
	}
	
	/**
	 * Before initToolBar this is the empty initial vector; afterwards it is the sorted list of
	 * view actions.
	 */
	public Vector getSubNavActions() {return m_viewActions;}
	
	/**
	 * The null check makes repeat calls harmless, so extensions are not added twice to
	 * m_extensions or to the view list. One select-view drop-down is built holding the three
	 * built-in view actions plus one action per "AccountCategory" extension of every data
	 * category.
	 */
	protected void initToolBar()
	{
		if (m_toolBar == null)
		{
			m_toolBar = new Vector(5,3);
			SpringViewRolloverToolBarButton selectViewButton = new SpringViewRolloverToolBarButton();
			SortedVector actions = new SortedVector();

			ExpenseAction expenseAction;			
			// The expense action is kept so it can be marked as the selected view, matching the
			// page the constructor shows.
			actions.addSortedElement(expenseAction = new ExpenseAction(selectViewButton));
			actions.addSortedElement(new IncomeAction(selectViewButton));
			actions.addSortedElement(new ProfitLossAction(selectViewButton));

			// Add the account extensions of every data category.
			CategoryExtension[] extensions = null;
			for (Enumeration categories = 
					RanchManagerDataModel.getInstance().retrieveDataCategories(); 
				categories.hasMoreElements();)
			{
				// Each category's entity type manager supplies its extensions under the key
				// "AccountCategory"; an empty array adds nothing.
				extensions = ((DataCategory) categories.nextElement()).getEntityTypeManager().
					getCategoryExtensions("AccountCategory");
				for (int idx = 0; idx < extensions.length; ++idx)
				{
					actions.addSortedElement(new CategoryExtensionAction(extensions[idx], selectViewButton));
					// Recorded here so that updateViews can find the visible extension and cleanUI
					// can clean each one.
					m_extensions.add(extensions[idx]);
				}	
			}	
			m_selectViewButton = selectViewButton;
			selectViewButton.setActions(0, actions);

			m_viewActions = actions;            
            
			// Starts the drop-down on the expense view.
			selectViewButton.updateSelectedAction(expenseAction);
				
			// These two fixed entries are never put in m_pageToolBarButtons, so setToolBarButtons
			// never removes them.
			m_toolBar.add(new TextLabelButton(UIMainConstants.loadString("S_SELECT_VIEW"), selectViewButton)); 
			m_toolBar.add(new TextLabelButton(" ", new LineSeparator())); 
		}
	}
	
	/**
	 * Returns early when the panel is already shown. Otherwise it swaps the child using the same
	 * constraints and revalidates the whole frame, since the status bar lives outside this panel.
	 */
	protected void updateInnerStatusBar(JPanel panel)
	{
		if (panel == m_innerStatus) {return;}
		m_statusBar.remove(m_innerStatus);
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;	gc.gridy = 0;
		gc.weightx = 1.0;			gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		m_innerStatus = panel;
		m_statusBar.add(m_innerStatus, gc);
		RanchManagerApplication.getApplicationFrame().invalidate();
		RanchManagerApplication.getApplicationFrame().validate();
		RanchManagerApplication.getApplicationFrame().repaint();
	}
	
	public JPanel getStatusBar() {return m_statusBar;}
	
	/**
	 * Removes exactly the buttons it added last time, then appends the new ones after the fixed
	 * entries and asks the frame to rebuild its toolbar. For example, after initToolBar the vector
	 * holds select-view and separator; adding Actions and Print makes four entries, and switching
	 * to a page with only Actions removes those two and adds one, leaving three. A null argument
	 * just clears the page buttons.
	 */
	public void setToolBarButtons(Vector buttons)
	{		
		// First remove the old buttons.
		for (int idx = 0; idx < m_pageToolBarButtons.size(); ++idx)
		{
			JComponent component = (JComponent)m_pageToolBarButtons.get(idx);
			m_toolBar.remove(component);
		}
		
		// Now save off the new buttons.
		m_pageToolBarButtons.removeAllElements();
		if (buttons != null)
		{
			for (int idx = 0; idx < buttons.size(); ++idx)
			{
				JComponent component = (JComponent)buttons.get(idx);
				m_toolBar.add(component);
				m_pageToolBarButtons.add(buttons.get(idx));
			}
		}
		RanchManagerApplication.getApplicationFrame().resetToolBar();
		RanchManagerApplication.getApplicationFrame().invalidate();
		RanchManagerApplication.getApplicationFrame().validate();
		RanchManagerApplication.getApplicationFrame().repaint();
	}
	
	// TransactionListener interface methods
	public void transactionCommitted (TransactionEvent event) {updateViews();}
	/**
	 * All three transaction outcomes, including the committed one above, react the same way: by
	 * refreshing the visible page.
	 */
	public void transactionRolledBack(TransactionEvent event) {updateViews();}	
	public void transactionFailed	 (TransactionEvent event) {updateViews();}	
	
	
	/**
	 * Select-view entry for the expense page. It reloads the page, shows it, swaps the status bar,
	 * rebuilds the page toolbar buttons and then marks itself selected. The wait cursor is turned
	 * off on both the success and the failure path.
	 */
	public class ExpenseAction extends AbstractAction
	{
		public ExpenseAction(SpringViewRolloverToolBarButton button)
		{
			// The name passed to super is empty, then NAME is set to the loaded tip text, which
			// toString returns.
			super("", UIConstants.loadImage("I_EXPENSES"));
			putValue(NAME, UIConstants.loadString("S_EXPENSES_TIP"));
			m_button = button;
		}
		
		public String toString() {return getValue(NAME).toString();}
		
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				// Reloading before the switch means the page has current data when it becomes
				// visible.
				m_expensesPage.updateModel();
				switchToPage(m_expensesPage);
				updateInnerStatusBar(m_expensesPage.getStatusBar());
				SortedVector actions = new SortedVector();
				actions.addSortedElements(m_expensesPage.getActions());
				Vector printActions = m_expensesPage.getPrintActions();

				Vector toolBarButtons = new Vector(3,2);
				SpringActionRolloverToolBarButton toolsButton = 
					new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"), actions);
				toolBarButtons.add(new TextLabelButton("Actions", toolsButton));
				if (printActions.size() > 0)
				{
					if (printActions.size() == 0)
					{
						toolBarButtons.add(new RolloverToolBarButton((Action) printActions.get(0)));
					}
					else
					{
						SortedVector sortedPrintActions = new SortedVector();
						sortedPrintActions.addSortedElements(printActions);
						SpringActionRolloverToolBarButton printButton = 
							new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"), sortedPrintActions);
						toolBarButtons.add(new TextLabelButton("Print", printButton));
					}
				}		
				setToolBarButtons(toolBarButtons);
				

				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				// Selection is updated only after the switch succeeds; on an exception the
				// drop-down keeps its previous choice.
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
	 * Same sequence for the income page; as with expenses, the Actions button is added even when
	 * the page has no actions.
	 */
	public class IncomeAction extends AbstractAction
	{
		public IncomeAction(SpringViewRolloverToolBarButton button)
		{
			super("", UIConstants.loadImage("I_INCOME"));
			putValue(NAME, UIConstants.loadString("S_INCOME_TIP"));
			m_button = button;
		}
		
		public String toString() {return getValue(NAME).toString();}
		
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				m_incomePage.updateModel();
				switchToPage(m_incomePage);
				updateInnerStatusBar(m_incomePage.getStatusBar());
				SortedVector actions = new SortedVector();
				actions.addSortedElements(m_incomePage.getActions());
				Vector printActions = m_incomePage.getPrintActions();

				Vector toolBarButtons = new Vector(3,2);
				SpringActionRolloverToolBarButton toolsButton = 
					new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"), actions);
				toolBarButtons.add(new TextLabelButton("Actions", toolsButton));
				if (printActions.size() > 0)
				{
					if (printActions.size() == 0)
					{
						toolBarButtons.add(new RolloverToolBarButton((Action) printActions.get(0)));
					}
					else
					{
						SortedVector sortedPrintActions = new SortedVector();
						sortedPrintActions.addSortedElements(printActions);
						SpringActionRolloverToolBarButton printButton = 
							new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"), sortedPrintActions);
						toolBarButtons.add(new TextLabelButton("Print", printButton));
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
	 * Same sequence for the profit and loss page, except that the Actions button is added only
	 * when the page returns at least one action, with its label loaded from resources.
	 */
	public class ProfitLossAction extends AbstractAction
	{
		public ProfitLossAction(SpringViewRolloverToolBarButton button)
		{
			super("", UIConstants.loadImage("I_PROFIT_LOSS"));
			putValue(NAME, UIConstants.loadString("S_PROFIT_LOSS_TIP"));
			m_button = button;
		}
		
		public String toString() {return getValue(NAME).toString();}
		
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				m_profitLossPage.updateModel();
				switchToPage(m_profitLossPage);
				updateInnerStatusBar(m_profitLossPage.getStatusBar());
				SortedVector actions = new SortedVector();
				actions.addSortedElements(m_profitLossPage.getActions());
				Vector printActions = m_profitLossPage.getPrintActions();

				Vector toolBarButtons = new Vector(3,2);
				SpringActionRolloverToolBarButton toolsButton = 
					new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"), actions);
				if (actions.size() > 0)
				{
					toolBarButtons.add(new TextLabelButton(
						UIMainConstants.loadString("S_ACTIONS"), toolsButton));
				}
				if (printActions.size() > 0)
				{
					if (printActions.size() == 0)
					{
						toolBarButtons.add(new RolloverToolBarButton((Action) printActions.get(0)));
					}
					else
					{
						SortedVector sortedPrintActions = new SortedVector();
						sortedPrintActions.addSortedElements(printActions);
						SpringActionRolloverToolBarButton printButton = 
							new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"), sortedPrintActions);
						toolBarButtons.add(new TextLabelButton("Print", printButton));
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
	 * View action for one category extension, with its icon and title taken from the extension.
	 * Here the status bar is swapped before the page switch, the reverse of the built-in actions.
	 */
	public class CategoryExtensionAction extends AbstractAction
	{
		public CategoryExtensionAction(CategoryExtension extension,
			SpringViewRolloverToolBarButton button)
		{
			super("", extension.getIcon());
			putValue(NAME, extension.getTitle());
			m_extension = extension;
			m_button = button;
		}
		
		public String toString() {return getValue(NAME).toString();}
		
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				m_extension.updateModel();
				updateInnerStatusBar(m_extension.getStatusBar());
				// The extension itself becomes the centre component, which is what lets
				// updateViews match it by identity.
				switchToPage(m_extension);

				// Now add the tool bar
				SortedVector actions = new SortedVector();
				actions.addSortedElements(m_extension.getActions());
				Vector printActions = m_extension.getPrintActions();

				Vector toolBarButtons = new Vector(3,2);
				SpringActionRolloverToolBarButton toolsButton = 
					new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"), actions);
				if (actions.size() > 0)
				{
					toolBarButtons.add(new TextLabelButton(
						UIMainConstants.loadString("S_ACTIONS"), toolsButton));
				}
				if (printActions.size() > 0)
				{
					if (printActions.size() == 0)
					{
						toolBarButtons.add(new RolloverToolBarButton((Action) printActions.get(0)));
					}
					else
					{
						SortedVector sortedPrintActions = new SortedVector();
						sortedPrintActions.addSortedElements(printActions);
						SpringActionRolloverToolBarButton printButton = 
							new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"), sortedPrintActions);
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
		protected SpringViewRolloverToolBarButton m_button = null;
	}	
	
	
	/**
	 * The page in the centre; updateViews compares it by reference against each page and
	 * extension.
	 */
	private JComponent m_currentComponent = null;
	private Vector m_toolBar = null;
	/**
	 * The page-specific buttons now in m_toolBar, so the next setToolBarButtons call can remove
	 * just these.
	 */
	private Vector m_pageToolBarButtons = new Vector(5,3);
	private JPanel m_statusBar = null;
	private JPanel m_innerStatus = null;
	/**
	 * Filled only by initToolBar, holding every account extension across all data categories.
	 */
	private Vector m_extensions = new Vector(2,2);
	private ExpensesPage m_expensesPage = null;
	private IncomePage m_incomePage = null;
	private ProfitAndLossPage m_profitLossPage = null;
	private SpringViewRolloverToolBarButton m_selectViewButton = null;
    /**
     * Replaced by the sorted action list when initToolBar runs.
     */
    private Vector m_viewActions = new Vector(4, 2);
}
