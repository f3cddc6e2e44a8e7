/*
 * Runs the location category screen, which shows one page at a time in the center of a
 * BorderLayout. The pages are the area summary, the location summary, the location editor, and any
 * extension pages that data categories supply for "LocationCategory". A view-select button is
 * built once in initToolBar, and its actions switch pages. Each switch calls switchToPage, swaps
 * the inner status panel through updateInnerStatusBar, and rebuilds the page's Actions and Print
 * buttons through setToolBarButtons, which appends them after the fixed select-view button and
 * separator. Leaving the editor goes through saveOrCancel(false), and a refusal puts the editor
 * back as the selected view. Year-selection and transaction callbacks refresh whichever page is
 * showing through updateViews, and cleanUI removes those registrations.
 */
package com.renriRo.ranchManager.ui.location;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
import com.renriRo.ranchManager.ui.location.areaSummary.AreaSummaryPage;
import com.renriRo.ranchManager.ui.location.editor.LocationEditor;
import com.renriRo.ranchManager.ui.location.locationSummary.LocationSummaryPage;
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
 * Implements both listener interfaces so the application frame can report year changes and
 * TransactionManager can report transaction outcomes; the constructor registers for both and
 * cleanUI unregisters them.
 */
public class LocationPanel extends CategoryPanel implements YearSelectionListener, TransactionListener
{
   /*------------------------------------------------------------------------------------------------------*/
   /* Constants                                                                                            */
   /*------------------------------------------------------------------------------------------------------*/
   public static final String VIEW_LOCATION_EDITOR = "VIEW_LOCATION_EDITOR";
   /**
    * These three ids are tested against ViewIdentifier.m_viewId in showView to choose which page
    * to bring forward; an id matching none of them leaves the display unchanged.
    */
   public static final String VIEW_AREA_SUMMARY = "VIEW_AREA_SUMMARY";
   public static final String VIEW_LOCATION_SUMMARY = "VIEW_LOCATION_SUMMARY";

   /*------------------------------------------------------------------------------------------------------*/
   /* Construction                                                                                         */
   /*------------------------------------------------------------------------------------------------------*/
   public LocationPanel() {
      super();
      // A BorderLayout lets switchToPage swap a single page in and out of CENTER while nothing
      // else occupies the panel.
      setLayout(new BorderLayout());
      //create location editor
      m_locationEditorPanel = new LocationEditor();
      //create area summary page
      m_areaSummaryPage = new AreaSummaryPage(this);
      //create location summary page
      m_locationSummaryPage = new LocationSummaryPage(this);

      //add the area summary page
      m_currentComponent = m_areaSummaryPage;
      // m_currentComponent must reference the added page before any switch, because switchToPage
      // removes whatever it points to before adding the new one.
      add(m_currentComponent, BorderLayout.CENTER);
      // Year changes from the frame arrive in yearSelectionChanged; the registration is undone in
      // cleanUI.
      RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
      //create the status bar
      m_innerStatus = m_areaSummaryPage.getStatusBar();
      // The outer status panel stays the same object for the panel's lifetime and is what
      // getStatusBar returns, while updateInnerStatusBar replaces only its single child.
      m_statusBar = new JPanel();
      m_statusBar.setLayout(new RanchManagerGridBagLayout());
      // One cell with both weights at 1.0 and BOTH fill lets the inner status panel fill the outer
      // one; updateInnerStatusBar repeats these exact constraints and must stay in step with them.
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.EAST;
      m_statusBar.add(m_innerStatus, gc);
      //create the required toolbarActions.
      initToolBar();
      //set up the page toolbar actions
      SortedVector actions = new SortedVector();
      // initToolBar has just run, so m_toolBar exists when setToolBarButtons appends to it below;
      // NewAction joins the page's own actions in one SortedVector that feeds the Actions button.
      actions.addSortedElement(new NewAction());
      actions.addSortedElements(m_areaSummaryPage.getActions());
      Vector printActions = m_areaSummaryPage.getPrintActions();
      //build the button Vector
      Vector toolBarButtons = new Vector(3, 2);
      //add the actions button if required
      SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"), actions);
      // Here the vector always holds at least NewAction, so the labelled Actions button is always
      // added for the area summary page.
      if (actions.size() > 0) {
         toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"), toolsButton));
      }
      // A Print button is only built when the page supplies at least one print action; otherwise
      // the page contributes just the Actions button.
      if (printActions.size() > 0) {
         if (printActions.size() == 0) {
            toolBarButtons.add(new RolloverToolBarButton((Action) printActions.get(0)));
         }
         else {
            // The print actions are copied into a SortedVector so the Print menu follows that
            // vector's ordering rather than the page's own order.
            SortedVector sortedPrintActions = new SortedVector();
            sortedPrintActions.addSortedElements(printActions);
            SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                  sortedPrintActions);
            toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"), printButton));
         }
      }
      // This is the first call, so m_pageToolBarButtons is still empty and nothing is removed
      // before the new buttons are appended.
      setToolBarButtons(toolBarButtons);
      // Every commit, rollback or failure reported by TransactionManager reaches the three
      // transaction methods below.
      TransactionManager.addTransactionEventListener(this);
      // Context help for the panel is tied to the "location.main" help id.
      RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "location.main", null);
   }
   //====================================================================================================
   //Public methods
   //====================================================================================================
   @Override
   public void cleanUI() {
      // Unregisters from the same two sources the constructor registered with, so no further
      // refreshes reach this panel or its pages.
      RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
      TransactionManager.removeTransactionEventListener(this);
      m_locationEditorPanel.cleanUI();
      m_locationSummaryPage.cleanUI();
      m_areaSummaryPage.cleanUI();
      // Extensions were collected into m_extensions by initToolBar, so only those found then are
      // cleaned here.
      for (int i = 0; i < m_extensions.size(); i++) {
         ((CategoryExtension) m_extensions.get(i)).cleanUI();
      }
      // Detaches the page currently in CENTER, leaving the panel empty.
      removeAll();
   }
   @Override
   public void showEditor() {
   }
   @Override
   public void showEditor(ViewIdentifier returnPath) {
   }
   @Override
   public JComponent getView(ViewIdentifier viewID) {
      return null;
   }
   //====================================================================================================
   //Protected methods
   //====================================================================================================
   protected void updateViews() {
      // Refreshes only the visible page, chosen by comparing m_currentComponent by identity
      // against each page; any Throwable is logged and shown in the error dialog rather than
      // thrown back to the listener source.
      try {
         // The area summary is flagged dirty on every refresh, including when another page is
         // visible.
         m_areaSummaryPage.setIsModelDirty(true);
         if (m_currentComponent == m_areaSummaryPage) {
            m_areaSummaryPage.updateModel();
         }
         else if (m_currentComponent == m_locationSummaryPage) {
            m_locationSummaryPage.updateModel();
         }
         else if (m_currentComponent == m_locationEditorPanel) {
            // The editor is told about the year change through handleYearChanged instead of
            // updateModel.
            m_locationEditorPanel.handleYearChanged();
         }
         else {
            // Extension pages are the CategoryExtension objects themselves, because
            // CategoryExtensionAction hands the extension to switchToPage, so the identity test
            // finds the one that is showing.
            CategoryExtension extension = null;
            for (int i = 0; i < m_extensions.size(); i++) {
               extension = (CategoryExtension) m_extensions.get(i);
               if (m_currentComponent == extension) {
                  extension.updateModel();
               }
            }
         }
      }
      catch (Throwable t) {
         // LogService.error records the throwable, and the value it returns is passed to the error
         // dialog for display.
         RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
      }
   }
   public void yearSelectionChanged(YearSelectionEvent e) {
      // Any year change refreshes the visible page through the same path as a transaction event.
      updateViews();
   }
   @Override
   public void showView(ViewIdentifier returnPath) {
      // Navigates without asking the editor to save, unlike the view actions; each summary branch
      // enables the wait cursor, loads the model before switching so the page appears with fresh
      // data, then updates the status bar and toolbar.
      try {
         // m_viewId is compared with ==, so the caller must pass these constant objects; a string
         // equal in content but created at runtime selects no branch.
         if (returnPath.m_viewId == VIEW_AREA_SUMMARY) {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            // Keeps the select-view button showing the page that is about to be displayed.
            m_selectViewButton.updateSelectedAction(m_areaSummaryAction);
            m_areaSummaryPage.updateModel();
            switchToPage(m_areaSummaryPage);
            updateInnerStatusBar(m_areaSummaryPage.getStatusBar());
            //set up the page toolbar actions
            SortedVector actions = new SortedVector();
            actions.addSortedElement(new NewAction());
            actions.addSortedElements(m_areaSummaryPage.getActions());
            Vector printActions = m_areaSummaryPage.getPrintActions();
            //build the button Vector
            Vector toolBarButtons = new Vector(3, 2);
            //add the actions button if required
            SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"), actions);
            if (actions.size() > 0) {
               toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"), toolsButton));
            }
            if (printActions.size() > 0) {
               if (printActions.size() == 0) {
                  toolBarButtons.add(new RolloverToolBarButton((Action) printActions.get(0)));
               }
               else {
                  SortedVector sortedPrintActions = new SortedVector();
                  sortedPrintActions.addSortedElements(printActions);
                  SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                        sortedPrintActions);
                  toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"), printButton));
               }
            }
            setToolBarButtons(toolBarButtons);
            // Reached only on success; the catch block below turns the wait cursor off when any
            // step throws.
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         }
         else if (returnPath.m_viewId == VIEW_LOCATION_SUMMARY) {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            // Same sequence as the area summary branch, using the location summary page's model,
            // status bar, actions and print actions.
            m_selectViewButton.updateSelectedAction(m_locationSummaryAction);
            m_locationSummaryPage.updateModel();
            switchToPage(m_locationSummaryPage);
            updateInnerStatusBar(m_locationSummaryPage.getStatusBar());
            //set up the page toolbar actions
            SortedVector actions = new SortedVector();
            actions.addSortedElement(new NewAction());
            actions.addSortedElements(m_locationSummaryPage.getActions());
            Vector printActions = m_locationSummaryPage.getPrintActions();
            //build the button Vector
            Vector toolBarButtons = new Vector(3, 2);
            //add the actions button if required
            SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"), actions);
            if (actions.size() > 0) {
               toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"), toolsButton));
            }
            if (printActions.size() > 0) {
               if (printActions.size() == 0) {
                  toolBarButtons.add(new RolloverToolBarButton((Action) printActions.get(0)));
               }
               else {
                  SortedVector sortedPrintActions = new SortedVector();
                  sortedPrintActions.addSortedElements(printActions);
                  SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                        sortedPrintActions);
                  toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"), printButton));
               }
            }
            setToolBarButtons(toolBarButtons);
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         }
         else if (returnPath.m_viewId == VIEW_LOCATION_EDITOR) {
            // The editor branch neither shows a wait cursor nor loads a model;
            // switchToLocationEditorPage handles the toolbar and resets the editor.
            switchToLocationEditorPage();
         }
      }
      catch (Throwable t) {
         RanchManagerApplication.getApplicationFrame().disableWaitCursor();
         RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
      }
   }
   public void switchToLocationEditorPage() {
      // Shows the editor with a toolbar built from the editor's actions plus NewAction, then
      // resets the editor and installs an empty status panel.
      m_selectViewButton.updateSelectedAction(m_editorAction);
      switchToPage(m_locationEditorPanel);
      //set up the page toolbar actions
      SortedVector actions = new SortedVector();
      actions.addSortedElement(new NewAction());
      actions.addSortedElements(m_locationEditorPanel.getActions());
      Vector printActions = m_locationEditorPanel.getPrintActions();
      //build the button Vector
      Vector toolBarButtons = new Vector(3, 2);
      //add the actions button if required
      SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"), actions);
      if (actions.size() > 0) {
         toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"), toolsButton));
      }
      if (printActions.size() > 0) {
         if (printActions.size() == 0) {
            toolBarButtons.add(new RolloverToolBarButton((Action) printActions.get(0)));
         }
         else {
            SortedVector sortedPrintActions = new SortedVector();
            sortedPrintActions.addSortedElements(printActions);
            SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                  sortedPrintActions);
            toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"), printButton));
         }
      }
      setToolBarButtons(toolBarButtons);
      // resetEditor runs after the toolbar is rebuilt; NewAction relies on this reset happening
      // before it calls newEntity().
      m_locationEditorPanel.resetEditor();
      // The editor has no status panel of its own, and a fresh JPanel is never the one currently
      // shown, so updateInnerStatusBar always performs the swap.
      updateInnerStatusBar(new JPanel());
   }
   public void switchToLocationEditorPage(Location location) {
      // Opens the editor on a given location; location and its unique id must be non-null, because
      // the id is dereferenced with equals at the branch below.
      m_selectViewButton.updateSelectedAction(m_editorAction);
      switchToPage(m_locationEditorPanel);
      //set up the page toolbar actions
      SortedVector actions = new SortedVector();
      actions.addSortedElement(new NewAction());
      actions.addSortedElements(m_locationEditorPanel.getActions());
      Vector printActions = m_locationEditorPanel.getPrintActions();
      //build the button Vector
      Vector toolBarButtons = new Vector(3, 2);
      //add the actions button if required
      SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"), actions);
      if (actions.size() > 0) {
         toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"), toolsButton));
      }
      if (printActions.size() > 0) {
         if (printActions.size() == 0) {
            toolBarButtons.add(new RolloverToolBarButton((Action) printActions.get(0)));
         }
         else {
            SortedVector sortedPrintActions = new SortedVector();
            sortedPrintActions.addSortedElements(printActions);
            SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                  sortedPrintActions);
            toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"), printButton));
         }
      }
      setToolBarButtons(toolBarButtons);
      // An id of "-1" marks an unsaved location: it becomes the editor's new entity and is flagged
      // dirty; for example, a location whose getUniqueId() returns "-1" takes this branch, while
      // any other id goes to the else branch.
      if (location.getUniqueId().equals("-1")) {
         m_locationEditorPanel.newEntity(location);
         m_locationEditorPanel.setDirty();
         m_locationEditorPanel.resetEditor();
      }
      else {
         // This branch reads getEntity().getUniqueId(), so the editor must already hold an entity;
         // setEntity runs only when that id and the location's id compare unequal with !=.
         if (m_locationEditorPanel.getEntity().getUniqueId() != location.getUniqueId()) {
            m_locationEditorPanel.setEntity(location);
         }
      }
      // resetEditor runs on both branches, so the "-1" branch ends up resetting the editor twice.
      m_locationEditorPanel.resetEditor();
      updateInnerStatusBar(new JPanel());
   }
   public void switchToPage(JComponent component) {
      //remove the current component
      remove(m_currentComponent);
      //set the component variable ot the supplied component
      m_currentComponent = component;
      // Passing the page already shown removes it and adds it back, with no other effect.
      add(m_currentComponent, BorderLayout.CENTER);
      //invalidate validate and repaint the LocationPanel.
      m_currentComponent.invalidate();
      m_currentComponent.validate();
      m_currentComponent.repaint();
      // The panel itself is laid out again because its CENTER child has changed.
      invalidate();
      validate();
      repaint();
   }
   public boolean saveOrCancel(boolean forceSave) {
      // Returns the editor's answer unchanged; the view actions treat true as permission to leave
      // the editor and false as staying on it.
      return m_locationEditorPanel.saveOrCancel(forceSave);
   }
   public Vector getToolBar() {
      // The constructor already calls initToolBar, so this lazy branch only matters if the toolbar
      // was somehow never built.
      if (m_toolBar == null) {
         initToolBar();
      }
      return m_toolBar;
   }
   public Vector getSubNavActions() {
      // Holds the placeholder Vector(4,2) until initToolBar replaces it with the select-view
      // actions.
      return m_viewActions;
   }
   protected void initToolBar() {
      // The null guard makes this run once; it builds the select-view button with the area
      // summary, location summary, one action per extension, and the editor action, in that
      // insertion order into a SortedVector.
      if (m_toolBar == null) {
         m_toolBar = new Vector(5, 3);
         //create the view select button
         SpringViewRolloverToolBarButton selectViewButton = new SpringViewRolloverToolBarButton();
         //create the area summary action and add it to the actions
         SortedVector actions = new SortedVector();
         // Each view action keeps the select-view button so that, after a successful switch, it
         // can mark itself as the selected action.
         m_areaSummaryAction = new AreaSummaryAction(selectViewButton);
         actions.addSortedElement(m_areaSummaryAction);
         //create the location summary action and add it to the actions
         m_locationSummaryAction = new LocationSummaryAction(selectViewButton);
         actions.addSortedElement(m_locationSummaryAction);
         //get the installed category extensions.
         RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
         // Every registered data category is asked for "LocationCategory" extensions; each one
         // found gets a menu action and is stored in m_extensions so that updateViews and cleanUI
         // can reach it.
         Enumeration categories = dataModel.retrieveDataCategories();
         while (categories.hasMoreElements()) {
            DataCategory category = (DataCategory) categories.nextElement();
            CategoryExtension[] extensions = category.getEntityTypeManager().getCategoryExtensions("LocationCategory");
            for (int i = 0; i < extensions.length; i++) {
               actions.addSortedElement(new CategoryExtensionAction(extensions[i], selectViewButton));
               m_extensions.add(extensions[i]);
            }
         }
         //set the class reference to the select view button
         m_selectViewButton = selectViewButton;
         //create the editor action.
         m_editorAction = new LocationEditorAction(selectViewButton);
         // The editor action is kept in m_editorAction so a refused saveOrCancel can reselect it
         // from any of the other actions.
         actions.addSortedElement(m_editorAction);
         //set the actions for the selectViewButton
         selectViewButton.setActions(0, actions);
         //add the selectViewButton subNav actions
         m_viewActions = actions;
         // The initial selection matches the area summary page the constructor shows; the
         // select-view button and a separator then become the two fixed toolbar items, ahead of
         // any page buttons.
         selectViewButton.updateSelectedAction(m_areaSummaryAction);
         //add the select view button to the toolbars
         m_toolBar.add(new TextLabelButton(UIMainConstants.loadString("S_SELECT_VIEW"), selectViewButton));
         //add a separator
         m_toolBar.add(new TextLabelButton(" ", new LineSeparator()));
      }
   }
   protected void updateInnerStatusBar(JPanel panel) {
      // Passing the panel already shown is a no-op, which avoids a remove, add and frame
      // revalidation when a page returns the same status panel.
      if (panel == m_innerStatus) {
         return;
      }
      // The old panel is removed before the new one is added, so only one child ever occupies cell
      // (0,0) of the outer status panel.
      m_statusBar.remove(m_innerStatus);
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.EAST;
      m_innerStatus = panel;
      m_statusBar.add(m_innerStatus, gc);
      // The whole frame is revalidated because the outer status panel is laid out by the frame,
      // not by this panel.
      RanchManagerApplication.getApplicationFrame().invalidate();
      RanchManagerApplication.getApplicationFrame().validate();
      RanchManagerApplication.getApplicationFrame().repaint();
   }
   public JPanel getStatusBar() {
      // Always the same outer panel, so a holder of this reference sees every later swap of the
      // inner panel.
      return m_statusBar;
   }
   //====================================================================================================
   //Public methods
   //====================================================================================================
   public void setToolBarButtons(Vector buttons) {
      //remove the current page toolbar buttons
      for (int i = 0; i < m_pageToolBarButtons.size(); i++) {
         // Removes only the buttons recorded by the previous call, so the fixed select-view button
         // and separator stay at the front of m_toolBar; m_toolBar must already exist, which
         // initToolBar ensures.
         m_toolBar.remove((JComponent) m_pageToolBarButtons.get(i));
      }
      m_pageToolBarButtons.removeAllElements();
      // A null argument just clears the page buttons, leaving only the two fixed items.
      if (buttons != null) {
         //add all the supplied buttons.
         for (int i = 0; i < buttons.size(); i++) {
            // Each button is appended to the toolbar and recorded, so the next call can remove
            // exactly these buttons.
            m_toolBar.add((JComponent) buttons.get(i));
            m_pageToolBarButtons.add(buttons.get(i));
         }
      }
      //reset the frame toolbar
      RanchManagerApplication.getApplicationFrame().resetToolBar();
      //invalidate validate and repaint
      RanchManagerApplication.getApplicationFrame().invalidate();
      // After resetToolBar is called on the frame, the frame is revalidated and repainted so the
      // new toolbar contents appear.
      RanchManagerApplication.getApplicationFrame().validate();
      RanchManagerApplication.getApplicationFrame().repaint();
   }
   public void transactionCommitted(TransactionEvent event) {
      // Commit, rollback and failure are handled the same way: the visible page is refreshed, then
      // the editor reloads its entity whichever page is showing.
      updateViews();
      m_locationEditorPanel.reloadEntity();
   }
   public void transactionRolledBack(TransactionEvent event) {
      updateViews();
      m_locationEditorPanel.reloadEntity();
   }
   public void transactionFailed(TransactionEvent event) {
      updateViews();
      m_locationEditorPanel.reloadEntity();
   }
   //====================================================================================================
   //AreaSummaryAction Class
   //====================================================================================================
   public class AreaSummaryAction extends AbstractAction
   {
      //----------------------------------------------------------------------------------------------------
      // Constructor
      //----------------------------------------------------------------------------------------------------
      public AreaSummaryAction(SpringViewRolloverToolBarButton button) {
         // The action is created with an empty name and the icon, then NAME is set to the
         // short-tip string loaded from UIConstants.
         super("", UIConstants.loadImage("I_AREA_SUMMARY"));
         putValue(Action.NAME, UIConstants.loadString("S_AREA_SUMMARY_SHORT_TIP"));
         m_button = button;
      }
      //----------------------------------------------------------------------------------------------------
      // Action Implementation
      //----------------------------------------------------------------------------------------------------
      public void actionPerformed(ActionEvent evt) {
         try {
            // Leaving the editor goes through saveOrCancel(false); only a true result lets the
            // switch proceed, otherwise the select-view button is set back to the editor action.
            if (m_locationEditorPanel.saveOrCancel(false)) {
               RanchManagerApplication.getApplicationFrame().enableWaitCursor();
               m_areaSummaryPage.updateModel();
               switchToPage(m_areaSummaryPage);
               updateInnerStatusBar(m_areaSummaryPage.getStatusBar());
               //set up the page toolbar actions
               SortedVector actions = new SortedVector();
               actions.addSortedElement(new NewAction());
               actions.addSortedElements(m_areaSummaryPage.getActions());
               Vector printActions = m_areaSummaryPage.getPrintActions();
               //build the button Vector
               Vector toolBarButtons = new Vector(3, 2);
               //add the actions button if required
               SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                     actions);
               if (actions.size() > 0) {
                  toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"), toolsButton));
               }
               if (printActions.size() > 0) {
                  if (printActions.size() == 0) {
                     toolBarButtons.add(new RolloverToolBarButton((Action) printActions.get(0)));
                  }
                  else {
                     SortedVector sortedPrintActions = new SortedVector();
                     sortedPrintActions.addSortedElements(printActions);
                     SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage(
                           "I_PRINT"), sortedPrintActions);
                     toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"), printButton));
                  }
               }
               setToolBarButtons(toolBarButtons);
               RanchManagerApplication.getApplicationFrame().disableWaitCursor();
               // Marks this action selected only after every step has succeeded; if a step throws,
               // the catch block clears the wait cursor and the selection is not changed here.
               m_button.updateSelectedAction(this);
            }
            else {
               m_selectViewButton.updateSelectedAction(m_editorAction);
            }
         }
         catch (Throwable t) {
            // The wait cursor may already be on when a later step throws, so it is turned off
            // before the error is shown.
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
         }
      }
      //----------------------------------------------------------------------------------------------------
      // Attributes
      //----------------------------------------------------------------------------------------------------
      protected SpringViewRolloverToolBarButton m_button = null;
   }
   //====================================================================================================
   //LocationSummaryAction Class
   //====================================================================================================
   public class LocationSummaryAction extends AbstractAction
   {
      //----------------------------------------------------------------------------------------------------
      // Constructor
      //----------------------------------------------------------------------------------------------------
      public LocationSummaryAction(SpringViewRolloverToolBarButton button) {
         // Same construction pattern as AreaSummaryAction, using the location summary icon and
         // short-tip string.
         super("", UIConstants.loadImage("I_LOCATION_SUMMARY"));
         putValue(Action.NAME, UIConstants.loadString("S_LOCATION_SUMMARY_SHORT_TIP"));
         m_button = button;
      }
      //----------------------------------------------------------------------------------------------------
      // Action Implementation
      //----------------------------------------------------------------------------------------------------
      public void actionPerformed(ActionEvent evt) {
         try {
            // Same guarded switch as the area summary action, but it loads and shows the location
            // summary page along with its status panel and toolbar buttons.
            if (m_locationEditorPanel.saveOrCancel(false)) {
               RanchManagerApplication.getApplicationFrame().enableWaitCursor();
               m_locationSummaryPage.updateModel();
               switchToPage(m_locationSummaryPage);
               updateInnerStatusBar(m_locationSummaryPage.getStatusBar());
               //set up the page toolbar actions
               SortedVector actions = new SortedVector();
               actions.addSortedElement(new NewAction());
               actions.addSortedElements(m_locationSummaryPage.getActions());
               Vector printActions = m_locationSummaryPage.getPrintActions();
               //build the button Vector
               Vector toolBarButtons = new Vector(3, 2);
               //add the actions button if required
               SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                     actions);
               if (actions.size() > 0) {
                  toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"), toolsButton));
               }
               if (printActions.size() > 0) {
                  if (printActions.size() == 0) {
                     toolBarButtons.add(new RolloverToolBarButton((Action) printActions.get(0)));
                  }
                  else {
                     SortedVector sortedPrintActions = new SortedVector();
                     sortedPrintActions.addSortedElements(printActions);
                     SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage(
                           "I_PRINT"), sortedPrintActions);
                     toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"), printButton));
                  }
               }
               setToolBarButtons(toolBarButtons);
               RanchManagerApplication.getApplicationFrame().disableWaitCursor();
               // Selection is updated last, after the page, status panel and toolbar are in place.
               m_button.updateSelectedAction(this);
            }
            else {
               m_selectViewButton.updateSelectedAction(m_editorAction);
            }
         }
         catch (Throwable t) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
         }
      }
      //----------------------------------------------------------------------------------------------------
      // Attributes
      //----------------------------------------------------------------------------------------------------
      protected SpringViewRolloverToolBarButton m_button = null;
   }
   //====================================================================================================
   //LocationEditorAction Class
   //====================================================================================================
   public class LocationEditorAction extends AbstractAction
   {
      //----------------------------------------------------------------------------------------------------
      // Constructor
      //----------------------------------------------------------------------------------------------------
      public LocationEditorAction(SpringViewRolloverToolBarButton button) {
         // Uses the I_EDIT_LOCATION icon with the S_EDIT_AREA_SHORT_TIP string as its name.
         super("", UIConstants.loadImage("I_EDIT_LOCATION"));
         putValue(Action.NAME, UIConstants.loadString("S_EDIT_AREA_SHORT_TIP"));
         m_button = button;
      }
      //----------------------------------------------------------------------------------------------------
      // Action Implementation
      //----------------------------------------------------------------------------------------------------
      public void actionPerformed(ActionEvent evt) {
         try {
            // No saveOrCancel check here, because the target is the editor itself; unlike
            // switchToLocationEditorPage, resetEditor is not called, so the editor keeps its
            // current state.
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            //display the location editor page
            switchToPage(m_locationEditorPanel);
            // The status panel is swapped before the toolbar is rebuilt here, the reverse of
            // switchToLocationEditorPage.
            updateInnerStatusBar(new JPanel());
            //set up the page toolbar actions
            SortedVector actions = new SortedVector();
            actions.addSortedElement(new NewAction());
            actions.addSortedElements(m_locationEditorPanel.getActions());
            Vector printActions = m_locationEditorPanel.getPrintActions();
            //build the button Vector
            Vector toolBarButtons = new Vector(3, 2);
            //add the actions button if required
            SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                  actions);
            if (actions.size() > 0) {
               toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"), toolsButton));
            }
            if (printActions.size() > 0) {
               if (printActions.size() == 0) {
                  toolBarButtons.add(new RolloverToolBarButton((Action) printActions.get(0)));
               }
               else {
                  SortedVector sortedPrintActions = new SortedVector();
                  sortedPrintActions.addSortedElements(printActions);
                  SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                        sortedPrintActions);
                  toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"), printButton));
               }
            }
            setToolBarButtons(toolBarButtons);
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            m_button.updateSelectedAction(this);
         }
         catch (Throwable t) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
         }
      }
      //----------------------------------------------------------------------------------------------------
      // Attributes
      //----------------------------------------------------------------------------------------------------
      protected SpringViewRolloverToolBarButton m_button = null;
   }
   //====================================================================================================
   //CategoryExtensionAction Class
   //====================================================================================================
   public class CategoryExtensionAction extends AbstractAction
   {
      //----------------------------------------------------------------------------------------------------
      // Constructor
      //----------------------------------------------------------------------------------------------------
      public CategoryExtensionAction(CategoryExtension extension, SpringViewRolloverToolBarButton button) {
         // The icon and the NAME value both come from the extension, so its title is what the
         // select-view menu shows.
         super("", extension.getIcon());
         putValue(Action.NAME, extension.getTitle());
         m_extension = extension;
         m_button = button;
      }
      //----------------------------------------------------------------------------------------------------
      // Methods Implementation
      //----------------------------------------------------------------------------------------------------
      @Override
      public String toString() {
         // Returns the extension title stored as NAME in the constructor; a null title would make
         // this throw a NullPointerException.
         return getValue(Action.NAME).toString();
      }
      public void actionPerformed(ActionEvent evt) {
         try {
            if (m_locationEditorPanel.saveOrCancel(false)) {
               RanchManagerApplication.getApplicationFrame().enableWaitCursor();
               // Here the status panel is installed before the page is switched, the opposite of
               // the two summary actions.
               m_extension.updateModel();
               updateInnerStatusBar(m_extension.getStatusBar());
               // The extension itself is the page component, which is why updateViews can find it
               // by identity in m_currentComponent.
               switchToPage(m_extension);
               //set up the page toolbar actions
               SortedVector actions = new SortedVector();
               // NewAction is not added for extension pages, so the Actions button appears only
               // when the extension returns at least one action.
               actions.addSortedElements(m_extension.getActions());
               Vector printActions = m_extension.getPrintActions();
               //build the button Vector
               Vector toolBarButtons = new Vector(3, 2);
               //add the actions button if required
               SpringActionRolloverToolBarButton toolsButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                     actions);
               if (actions.size() > 0) {
                  toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"), toolsButton));
               }
               if (printActions.size() > 0) {
                  if (printActions.size() == 0) {
                     toolBarButtons.add(new RolloverToolBarButton((Action) printActions.get(0)));
                  }
                  else {
                     SortedVector sortedPrintActions = new SortedVector();
                     sortedPrintActions.addSortedElements(printActions);
                     SpringActionRolloverToolBarButton printButton = new SpringActionRolloverToolBarButton(UIMainConstants.loadImage(
                           "I_PRINT"), sortedPrintActions);
                     toolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"), printButton));
                  }
               }
               setToolBarButtons(toolBarButtons);
               RanchManagerApplication.getApplicationFrame().disableWaitCursor();
               m_button.updateSelectedAction(this);
            }
            else {
               m_selectViewButton.updateSelectedAction(m_editorAction);
            }
         }
         catch (Throwable t) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
         }
      }
      //----------------------------------------------------------------------------------------------------
      // Attributes
      //----------------------------------------------------------------------------------------------------
      protected CategoryExtension m_extension = null;
      /**
       * The select-view button is kept so a successful switch can mark this action as selected.
       */
      protected SpringViewRolloverToolBarButton m_button = null;
   }
   //====================================================================================================
   //NewAction class
   //====================================================================================================
   public class NewAction extends AbstractAction
   {
      //----------------------------------------------------------------------------------------------------
      // Constructors
      //----------------------------------------------------------------------------------------------------
      public NewAction() {
         super("", UIMainConstants.loadImage("I_NEW"));
         // The name is loaded from UIConstants, while the icon above comes from UIMainConstants.
         putValue(Action.NAME, UIConstants.loadString("S_NEW_LOCATION_SHORT_TIP"));
      }
      @Override
      public String toString() {
         return getValue(Action.NAME).toString();
      }
      public void actionPerformed(ActionEvent evt) {
         try {
            // A new location is started only after saveOrCancel(false) returns true;
            // switchToLocationEditorPage resets the editor first, and newEntity() is applied after
            // that reset.
            if (m_locationEditorPanel.saveOrCancel(false)) {
               RanchManagerApplication.getApplicationFrame().enableWaitCursor();
               switchToLocationEditorPage();
               m_locationEditorPanel.newEntity();
               RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            }
            else {
               // On refusal the editor stays as it is and the select-view button is set back to
               // the editor action.
               m_selectViewButton.updateSelectedAction(m_editorAction);
            }
         }
         catch (Throwable t) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            //log and display the error
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
         }
      }
   }
   //====================================================================================================
   //Attributes
   //====================================================================================================
   private LocationEditor m_locationEditorPanel = null;
   /**
    * The three built-in pages are created in the constructor and kept for the panel's lifetime;
    * the editor is also what every saveOrCancel check goes through.
    */
   private AreaSummaryPage m_areaSummaryPage = null;
   private LocationSummaryPage m_locationSummaryPage = null;
   /**
    * The page now in CENTER; switchToPage, updateViews and the view actions all rely on comparing
    * it by identity.
    */
   private JComponent m_currentComponent = null;
   /**
    * Toolbar items in order: the select-view button, the separator, and then the current page
    * buttons.
    */
   private Vector m_toolBar = null;
   /**
    * The page buttons most recently added to m_toolBar, recorded so that setToolBarButtons can
    * remove exactly these on the next switch.
    */
   private Vector m_pageToolBarButtons = new Vector(5, 3);
   /**
    * Kept so that any refused switch, or any programmatic navigation, can set the select-view
    * button back to the matching view.
    */
   private LocationEditorAction m_editorAction = null;
   private AreaSummaryAction m_areaSummaryAction = null;
   private LocationSummaryAction m_locationSummaryAction = null;
   /**
    * m_statusBar is the fixed outer status panel; m_innerStatus is its single child, which
    * updateInnerStatusBar compares by reference.
    */
   private JPanel m_statusBar = null;
   private JPanel m_innerStatus = null;
   /**
    * Filled by initToolBar with one entry per extension found across all data categories.
    */
   private Vector m_extensions = new Vector(2, 2);
   /**
    * Assigned in initToolBar; every method that calls updateSelectedAction on it requires
    * initToolBar to have run first.
    */
   private SpringViewRolloverToolBarButton m_selectViewButton = null;
   /**
    * Replaced in initToolBar by the select-view actions that getSubNavActions returns.
    */
   private Vector m_viewActions = new Vector(4, 2);
}
