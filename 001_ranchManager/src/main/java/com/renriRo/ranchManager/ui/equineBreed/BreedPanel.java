/*
 * The constructor builds the view-selector toolbar once through initToolBar and starts on the
 * editor page. The reports and extension view actions first ask the editor to save or cancel.
 * Every view action then swaps the centre page with switchToPage, swaps the status slot with
 * updateInnerStatusBar and replaces the page-owned toolbar buttons with setToolBarButtons. Year
 * changes and transaction events all go to updateViews, which refreshes only the page on screen.
 * The listeners registered with the application frame and TransactionManager in the constructor
 * stay attached until cleanUI removes them.
 */
package com.renriRo.ranchManager.ui.equineBreed;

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
 * Hosts the breed editor, the breed reports page and any "EquineBreedCategory" extensions in one centre
 * slot, and swaps the toolbar buttons and status bar to match whichever page is shown.
 */
public class BreedPanel
    extends CategoryPanel
    implements YearSelectionListener, TransactionListener {

  //**************************************************************************
  // public methods
  //**************************************************************************

  public BreedPanel() {

    // Starts on the editor page, so m_currentComponent and m_innerStatus both point at the
    // editor's parts; switchToPage and updateInnerStatusBar later remove whatever these fields
    // hold, so they must be set first.
    setLayout (new BorderLayout());
    m_breedEditorPanel = new BreedEditorPanel();
    m_reportsPage = new BreedReportsPage();
    m_currentComponent = m_breedEditorPanel;
    add (m_currentComponent, BorderLayout.CENTER);
    // From here on, year selection changes call yearSelectionChanged; cleanUI unregisters this
    // panel.
    RanchManagerApplication.getApplicationFrame().addYearSelectionListener (this);
    m_innerStatus = m_breedEditorPanel.getStatusBar();
    m_statusBar = new JPanel();
    m_statusBar.setLayout (new RanchManagerGridBagLayout());
    // The inner status panel fills the single grid cell (0,0) of the outer status bar;
    // updateInnerStatusBar uses identical constraints when it swaps panels.
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.EAST;
    m_statusBar.add (m_innerStatus, gc);
    // Must run before setToolBarButtons below, which adds to m_toolBar and would fail while that
    // vector is still null.
    initToolBar();
    // The editor's page buttons are built here the same way BreedEditorAction builds them, because
    // the editor is the starting page and no view action has run yet.
    SortedVector actions = new SortedVector();
    actions.addSortedElements (m_breedEditorPanel.getActions());
    Vector printActions = m_breedEditorPanel.getPrintActions();
    Vector toolBarButtons = new Vector(3, 2);
    SpringActionRolloverToolBarButton toolsButton =
        new SpringActionRolloverToolBarButton (
        UIMainConstants.loadImage ("I_ACTIONS"),
        actions);
    // The Actions dropdown is constructed either way, but it is only put on the toolbar when the
    // page offers at least one action.
    if (actions.size() > 0) {
      toolBarButtons.add (new TextLabelButton (UIMainConstants.loadString (
          "S_ACTIONS"), toolsButton));
    }
    if (printActions.size() > 0) {
      // We'll use the icon for the first print action as our icon
      if (printActions.size() == 0) {
        toolBarButtons.add (new RolloverToolBarButton (
              (Action) printActions.get (0)));
      }
      else {
        // The print actions are sorted into a dropdown that is shown under the Print label.
        SortedVector sortedPrintActions = new SortedVector();
        sortedPrintActions.addSortedElements (printActions);
        SpringActionRolloverToolBarButton printButton =
            new SpringActionRolloverToolBarButton (
            UIMainConstants.loadImage ("I_PRINT"),
            sortedPrintActions);
        toolBarButtons.add (new TextLabelButton (UIMainConstants.loadString (
            "S_PRINT"), printButton));
      }
    }
    setToolBarButtons (toolBarButtons);
    // Commits, rollbacks and failures reported by TransactionManager now reach this panel until
    // cleanUI removes it.
    TransactionManager.addTransactionEventListener (this);
  }

  /**
   * Undoes both listener registrations made by the constructor before releasing the two pages and
   * all child components; without it the frame and TransactionManager keep calling this panel.
   */
  public void cleanUI() {

    RanchManagerApplication.getApplicationFrame().removeYearSelectionListener (this);
    TransactionManager.removeTransactionEventListener (this);
    m_breedEditorPanel.cleanUI();
    m_reportsPage.cleanUI();
    removeAll();
  }

  public void showEditor() {
    // Overriding base implementation.
  }

  public void showEditor (ViewIdentifier returnPath) {
    // Overriding base implementation.
  }

  public void showView (ViewIdentifier returnPath) {
    // Overriding base implementation.
  }

  public JComponent getView (ViewIdentifier viewID) {
    // Overriding base implementation.
    return null;
  }

  //**************************************************************************
  // protected methods
  //**************************************************************************

  protected void updateViews (boolean treeDirty) {

    try {
      // The reports page is flagged dirty on every call even while hidden, but only the visible
      // page is refreshed now. Example: a commit while an extension is shown sets the reports page
      // dirty with a tree update and calls that extension's updateModel. When the editor is shown,
      // neither branch refreshes anything.
      m_reportsPage.setIsModelDirty (true);
      if (treeDirty) {
        m_reportsPage.setUpdateTree (true);
      }
      if (m_currentComponent != m_reportsPage) {
        for (int idx = 0; idx < m_extensions.size(); idx++) {
          CategoryExtension extension = (CategoryExtension)
                                                m_extensions.get (idx);
          // Identity check that finds which extension, if any, is the page currently in the centre
          // slot.
          if (m_currentComponent == extension) {
            extension.updateModel();
          }
        }
      }
      else {
        m_reportsPage.updateModel();
      }
    }
    catch (Throwable exc) {
      // Any Throwable, Errors included, is logged and shown in an error dialog instead of reaching
      // the event source.
      RanchManagerErrorDialog.displayError (LogService.error (
          this, exc, exc.getMessage()));
    }
  }

  //**************************************************************************
  // event methods
  //**************************************************************************

  public void yearSelectionChanged (YearSelectionEvent event) {

    // A year change refreshes the model but does not ask the reports page to rebuild its tree;
    // transaction events do.
    updateViews (false);
  }

  public boolean saveOrCancel (boolean exit) {

    // Decided by the editor page alone; the reports page and extensions are not consulted.
    return (m_breedEditorPanel.saveOrCancel (exit));
  }

  public class BreedEditorAction
      extends AbstractAction {
    public BreedEditorAction (SpringViewRolloverToolBarButton button) {
      super (UIConstants.loadString ("S_BREED_EDITOR_SHORT_TIP"),
             UIConstants.loadImage ("I_EDIT_BREED"));
      // The superclass constructor first sets NAME to the short tip, and this line overwrites it
      // with the long tip, which is what toString returns.
      putValue (Action.NAME, UIConstants.loadString ("S_BREED_EDITOR_TIP"));
      m_button = button;
    }

    public String toString() {
      return getValue (Action.NAME).toString();
    }

    public void actionPerformed (ActionEvent e) {

      // Unlike the reports and extension actions, this one switches pages without calling
      // saveOrCancel first.
      try {
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        switchToPage (m_breedEditorPanel);
        updateInnerStatusBar (m_breedEditorPanel.getStatusBar());

        SortedVector actions = new SortedVector();
        actions.addSortedElements (m_breedEditorPanel.getActions());
        Vector printActions = m_breedEditorPanel.getPrintActions();
        Vector toolBarButtons = new Vector(3, 2);
        SpringActionRolloverToolBarButton toolsButton =
            new SpringActionRolloverToolBarButton (
            UIMainConstants.loadImage ("I_ACTIONS"),
            actions);
        if (actions.size() > 0) {
          toolBarButtons.add (new TextLabelButton (UIMainConstants.loadString (
              "S_ACTIONS"), toolsButton));
        }
        if (printActions.size() > 0) {
          // We'll use the icon for the first print action as our icon
          if (printActions.size() == 0) {
            toolBarButtons.add (new RolloverToolBarButton (
                  (Action) printActions.get (0)));
          }
          else {
            SortedVector sortedPrintActions = new SortedVector();
            sortedPrintActions.addSortedElements (printActions);
            SpringActionRolloverToolBarButton printButton =
                new SpringActionRolloverToolBarButton (
                UIMainConstants.loadImage ("I_PRINT"),
                sortedPrintActions);
            toolBarButtons.add (new TextLabelButton (UIMainConstants.loadString (
                "S_PRINT"), printButton));
          }
        }
        setToolBarButtons (toolBarButtons);
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        // The selector marks this action only after a successful switch; on failure the catch
        // block restores the cursor and leaves the selection unchanged.
        m_button.updateSelectedAction (this);
      }
      catch (Throwable exc) {
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        RanchManagerErrorDialog.displayError (LogService.error (
            this, exc, exc.getMessage()));
      }
    }

    protected SpringViewRolloverToolBarButton m_button = null;
  }

  public class BreedReportsAction
      extends AbstractAction {
    public BreedReportsAction (SpringViewRolloverToolBarButton button) {
      // Only the icon from this call lasts; the empty name is replaced at once by the tip text
      // below.
      super ("", UIConstants.loadImage ("I_GRAPH"));
      putValue (Action.NAME, UIConstants.loadString ("S_BREED_REPORTS_TIP"));
      m_button = button;
    }

    public String toString() {
      return getValue (Action.NAME).toString();
    }

    public void actionPerformed (ActionEvent e) {

      try {
        // If the editor's saveOrCancel returns false, the selector is set back to the editor
        // action so it matches the page still shown, and nothing else changes.
        if (!m_breedEditorPanel.saveOrCancel (false)) {
          m_selectViewButton.updateSelectedAction (m_editorAction);
          return;
        }
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        // The reports model is refreshed and laid out before the page is swapped into view.
        m_reportsPage.updateModel();
        m_reportsPage.doLayout();
        switchToPage (m_reportsPage);
        updateInnerStatusBar (m_reportsPage.getStatusBar());

        SortedVector actions = new SortedVector();
        actions.addSortedElements (m_reportsPage.getActions());
        Vector printActions = m_reportsPage.getPrintActions();
        Vector toolBarButtons = new Vector(3, 2);
        SpringActionRolloverToolBarButton toolsButton =
            new SpringActionRolloverToolBarButton (
            UIMainConstants.loadImage ("I_ACTIONS"),
            actions);
        if (actions.size() > 0) {
          toolBarButtons.add (new TextLabelButton (UIMainConstants.loadString (
              "S_ACTIONS"), toolsButton));
        }
        if (printActions.size() > 0) {
          // We'll use the icon for the first print action as our icon
          if (printActions.size() == 0) {
            toolBarButtons.add (new RolloverToolBarButton (
                  (Action) printActions.get (0)));
          }
          else {
            SortedVector sortedPrintActions = new SortedVector();
            sortedPrintActions.addSortedElements (printActions);
            SpringActionRolloverToolBarButton printButton =
                new SpringActionRolloverToolBarButton (
                UIMainConstants.loadImage ("I_PRINT"),
                sortedPrintActions);
            toolBarButtons.add (new TextLabelButton (UIMainConstants.loadString (
                "S_PRINT"), printButton));
          }
        }
        setToolBarButtons (toolBarButtons);
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        m_button.updateSelectedAction (this);
      }
      catch (Throwable exc) {
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        RanchManagerErrorDialog.displayError (LogService.error (
            this, exc, exc.getMessage()));
      }
    }

    protected SpringViewRolloverToolBarButton m_button = null;
  }

  /**
   * View-selector entry for one extension registered under "EquineBreedCategory". Its title and icon
   * come from the extension.
   */
  public class CategoryExtensionAction
      extends AbstractAction {
    public CategoryExtensionAction (CategoryExtension extension,
                                    SpringViewRolloverToolBarButton button) {
      // The title and icon come from the extension, so each extension gets its own entry in the
      // view selector.
      super ("", extension.getIcon());
      putValue (Action.NAME, extension.getTitle());
      m_extension = extension;
      m_button = button;
    }

    public String toString() {
      return getValue (Action.NAME).toString();
    }

    public void actionPerformed (ActionEvent e) {
      try {
        if (!m_breedEditorPanel.saveOrCancel (false)) {
          m_selectViewButton.updateSelectedAction (m_editorAction);
          return;
        }
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        // The extension refreshes its model before its status bar and page are swapped in.
        m_extension.updateModel();
        updateInnerStatusBar (m_extension.getStatusBar());
        switchToPage (m_extension);

        SortedVector actions = new SortedVector();
        actions.addSortedElements (m_extension.getActions());
        Vector printActions = m_extension.getPrintActions();
        Vector toolBarButtons = new Vector(3, 2);
        SpringActionRolloverToolBarButton toolsButton =
            new SpringActionRolloverToolBarButton (
            UIMainConstants.loadImage ("I_ACTIONS"),
            actions);
        if (actions.size() > 0) {
          toolBarButtons.add (new TextLabelButton (UIMainConstants.loadString (
              "S_ACTIONS"), toolsButton));
        }
        if (printActions.size() > 0) {
          // We'll use the icon for the first print action as our icon
          if (printActions.size() == 0) {
            toolBarButtons.add (new RolloverToolBarButton (
                  (Action) printActions.get (0)));
          }
          else {
            SortedVector sortedPrintActions = new SortedVector();
            sortedPrintActions.addSortedElements (printActions);
            SpringActionRolloverToolBarButton printButton =
                new SpringActionRolloverToolBarButton (
                UIMainConstants.loadImage ("I_PRINT"),
                sortedPrintActions);
            toolBarButtons.add (new TextLabelButton (UIMainConstants.loadString (
                "S_PRINT"), printButton));
          }
        }
        setToolBarButtons (toolBarButtons);
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        m_button.updateSelectedAction (this);
      }
      catch (Throwable exc) {
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        RanchManagerErrorDialog.displayError (LogService.error (
            this, exc, exc.getMessage()));
      }
    }

    protected CategoryExtension m_extension = null;
    protected SpringViewRolloverToolBarButton m_button = null;
  }

  public Vector getToolBar() {

    // The constructor has already built the toolbar, so this normally returns the same vector,
    // which setToolBarButtons edits in place.
    if (m_toolBar == null) {
      initToolBar();
    }
    return (m_toolBar);
  }

  public Vector getSubNavActions() {

    // The same sorted action list the view selector button holds, built once in initToolBar.
    return (m_viewActions);
  }

  protected void initToolBar() {

    // Guarded so extensions are collected only once; a second pass would add duplicate entries to
    // m_extensions and to the selector.
    if (m_toolBar == null) {
      m_toolBar = new Vector (5, 3);
      final SpringViewRolloverToolBarButton selectViewButton =
          new SpringViewRolloverToolBarButton();
      SortedVector actions = new SortedVector();
      actions.addSortedElement (new BreedReportsAction (selectViewButton));

      // Now get any Breed related extensions registered in the app.

      Enumeration categories =
          RanchManagerDataModel.getInstance().retrieveDataCategories();
      // Every data category is asked for extensions under the "EquineBreedCategory" key. Each one
      // found gets a selector action and an entry in m_extensions for updateViews. Example: one
      // category with two extensions gives the selector four views, namely reports, the two
      // extensions and the editor.
      while (categories.hasMoreElements()) {
        DataCategory category = (DataCategory) categories.nextElement();
        CategoryExtension extensions[] =
            category.getEntityTypeManager().getCategoryExtensions (
            "EquineBreedCategory");
        for (int idx = 0; idx < extensions.length; idx++) {
          actions.addSortedElement (new CategoryExtensionAction (
              extensions[idx], selectViewButton));
          m_extensions.add (extensions[idx]);
        }
      }
      // Kept in fields so the reports and extension actions can reset the selection to the editor
      // when saveOrCancel returns false.
      m_selectViewButton = selectViewButton;
      m_editorAction = new BreedEditorAction (selectViewButton);
      actions.addSortedElement (m_editorAction);
      selectViewButton.setActions (0, actions);
      m_viewActions = actions;
      // Marks the editor as selected, to match the page the constructor puts in the centre.
      selectViewButton.updateSelectedAction (m_editorAction);
      // These two entries stay on the toolbar for good; setToolBarButtons removes only the page
      // buttons that are appended after them.
      m_toolBar.add (new TextLabelButton (UIMainConstants.loadString (
          "S_SELECT_VIEW"), selectViewButton));
      m_toolBar.add (new TextLabelButton (" ", new LineSeparator()));
    }
  }

  protected void updateInnerStatusBar (JPanel panel) {

    // Passing the panel already shown returns early instead of removing and re-adding it.
    if (panel == m_innerStatus) {
      return;
    }
    // The old panel is taken out and the new one placed in the same cell, and then the whole
    // application frame is revalidated and repainted.
    m_statusBar.remove (m_innerStatus);
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.EAST;
    m_innerStatus = panel;
    m_statusBar.add (m_innerStatus, gc);
    RanchManagerApplication.getApplicationFrame().invalidate();
    RanchManagerApplication.getApplicationFrame().validate();
    RanchManagerApplication.getApplicationFrame().repaint();
  }

  public JPanel getStatusBar() {

    return (m_statusBar);
  }

  /**
   * This is used by subpages to register editor toolbar buttons
   * as they become "active"
   */
  public void setToolBarButtons (Vector buttons) {
    int idx;

    // Only buttons that a page registered earlier are removed, so the selector and separator stay
    // in place. Example: moving from a page with Actions and Print to one with only Actions
    // shrinks the toolbar from four entries to three.
    for (idx = 0; idx < m_pageToolBarButtons.size(); idx++) {
      m_toolBar.remove ( (JComponent) m_pageToolBarButtons.get (idx));
    }
    m_pageToolBarButtons.removeAllElements();
    // A null vector only clears the page buttons.
    if (buttons != null) {
      for (idx = 0; idx < buttons.size(); idx++) {
        m_toolBar.add ( (JComponent) buttons.get (idx));
        m_pageToolBarButtons.add (buttons.get (idx));
      }
    }
    // The frame's toolbar is reset only after the vector is fully updated.
    RanchManagerApplication.getApplicationFrame().resetToolBar();
    RanchManagerApplication.getApplicationFrame().invalidate();
    RanchManagerApplication.getApplicationFrame().validate();
    RanchManagerApplication.getApplicationFrame().repaint();
  }

  public void switchToPage (JComponent component) {

    // The previous page is detached before the new one takes the centre slot. Both the new page
    // and this panel are then revalidated and repainted, so the swap shows at once.
    remove (m_currentComponent);
    m_currentComponent = component;
    add (m_currentComponent, BorderLayout.CENTER);
    m_currentComponent.invalidate();
    m_currentComponent.validate();
    m_currentComponent.repaint();
    invalidate();
    validate();
    repaint();
  }

  //**************************************************************************
  // event handling
  //**************************************************************************

  public void transactionCommitted (TransactionEvent event) {

    // Every transaction outcome, a rollback or a failure included, asks the reports page to
    // rebuild its tree as well as its model.
    updateViews (true);
  }

  public void transactionRolledBack (TransactionEvent event) {

    updateViews (true);
  }

  public void transactionFailed (TransactionEvent event) {

    updateViews (true);
  }

  //**************************************************************************
  // data members
  //**************************************************************************

  private BreedEditorPanel m_breedEditorPanel = null;
  private BreedReportsPage m_reportsPage = null;
  /**
   * The single page in the centre slot, compared by identity in updateViews.
   */
  private JComponent m_currentComponent = null;
  private Vector m_toolBar = null;
  /**
   * Buttons owned by the current page, tracked separately so that setToolBarButtons removes
   * exactly these from m_toolBar.
   */
  private Vector m_pageToolBarButtons = new Vector (5, 3);
  private JPanel m_statusBar = null;
  private JPanel m_innerStatus = null;
  /**
   * Filled by initToolBar and scanned by updateViews to find and refresh the visible extension.
   */
  private Vector m_extensions = new Vector (2, 2);
  private SpringViewRolloverToolBarButton m_selectViewButton = null;
  private BreedEditorAction m_editorAction = null;
  /**
   * Replaced by the sorted view-action list in initToolBar.
   */
  private Vector m_viewActions = new Vector (3, 2);
}
