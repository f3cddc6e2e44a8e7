/*
 * Hosts the sheep category's pages (editor, calf crop, herd dams, sires, steers, stockers, sales,
 * unmanaged, search, breeding planner and any category extensions) and shows one of them at a time
 * in the centre of a border layout. A single view-selection spring button holds one action per
 * page. Each action asks the editor to save or cancel, refreshes its page, swaps it in, replaces
 * the inner status panel and rebuilds the page-specific toolbar buttons. Year changes and
 * committed, rolled-back or failed transactions mark the list pages dirty and refresh whichever
 * page is showing. m_toolBar holds shared leading items built once, and m_pageToolBarButtons
 * tracks the page items replaced on every switch.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.SheepAnimalPresentationDetails;
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.TransactionEvent;
import com.renriRo.ranchManager.data.model.event.TransactionListener;
import com.renriRo.ranchManager.ui.sheep.animalSales.SheepAnimalSalesPage;
import com.renriRo.ranchManager.ui.sheep.animalSearch.SheepAnimalSearchPage;
import com.renriRo.ranchManager.ui.sheep.breedingPlanner.BreedingPlannerPage;
import com.renriRo.ranchManager.ui.sheep.calfCrop.SheepAnimalCalfCropPage;
import com.renriRo.ranchManager.ui.sheep.editor.SheepAnimalEditor;
import com.renriRo.ranchManager.ui.sheep.herdDam.SheepAnimalHerdDamPage;
import com.renriRo.ranchManager.ui.sheep.herdSire.SheepAnimalHerdSirePage;
import com.renriRo.ranchManager.ui.sheep.herdSteers.SheepAnimalHerdSteerPage;
import com.renriRo.ranchManager.ui.sheep.stockers.StockersPage;
import com.renriRo.ranchManager.ui.sheep.scaleIntegration.ScaleImportAction;
import com.renriRo.ranchManager.ui.sheep.unmanagedAnimals.SheepAnimalUnmanagedPage;
import com.renriRo.ranchManager.ui.guides.LabelFormatDefinitionGuideBook;
import com.renriRo.ranchManager.ui.guides.LabelFormatDefinitionGuidePage;
import com.renriRo.ranchManager.ui.guides.ManageListDataGuideBook;
import com.renriRo.ranchManager.ui.guides.ManageListDataGuidePage;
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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Listens both to the frame's year selection and to the TransactionManager. The constructor
 * registers for both, and cleanUI removes both registrations.
 */
public class SheepAnimalPanel extends CategoryPanel 
 implements YearSelectionListener,
            TransactionListener {
    /**
     * View ids are matched by getView. Every id except VIEW_SHEEP_EDITOR also keys the page action
     * that initToolBar stores in m_actionHash for showView.
     */
    public static final String VIEW_SHEEP_EDITOR = "VIEW_SHEEP_EDITOR";
    public static final String VIEW_CALF_CROP = "VIEW_CALF_CROP";
    public static final String VIEW_HERD_SIRES = "VIEW_HERD_SIRES";
    public static final String VIEW_HERD_DAMS = "VIEW_HERD_DAMS";
    public static final String VIEW_HERD_STEERS = "VIEW_HERD_STEERS";
    public static final String VIEW_STOCKERS = "VIEW_STOCKERS";
    public static final String VIEW_SALES = "VIEW_SALES";
    public static final String VIEW_UNMANAGED = "VIEW_UNMANAGED";
    public static final String VIEW_SEARCH = "VIEW_SEARCH";
    public static final String VIEW_BREEDING_PLANNER = "VIEW_BREEDING_PLANNER";
    
    /**
     * Every page is created first, because the status bar, initToolBar and the initial page
     * toolbar below all read the herd dams page or the other page fields. The transaction listener
     * is registered last, once the panel is fully built.
     */
    public SheepAnimalPanel() {
        super();
        // Holds the sorted print actions when the print button is built further down.
        SortedVector lSortedEvents = null;
        
        setLayout(new BorderLayout());
        
        //------- CREATE THE PAGES THAT CAN BE DISPLAYED
        
        m_sheepEditorPanel = new SheepAnimalEditor();
        m_calfCropPage = new SheepAnimalCalfCropPage(this);
        m_herdSirePage = new SheepAnimalHerdSirePage(this);
        m_herdDamPage = new SheepAnimalHerdDamPage(this);
        m_herdSteerPage = new SheepAnimalHerdSteerPage(this);
        m_stockersPage = new StockersPage(this);
        m_salesPage = new SheepAnimalSalesPage(this);
        m_unmanagedPage = new SheepAnimalUnmanagedPage(this);
        m_searchPage = new SheepAnimalSearchPage(this);
        m_breedingPlannerPage = new BreedingPlannerPage(this);
        
        // Herd dams is the first page shown, which matches initToolBar marking the herd dams
        // action as selected in the view button.
        m_currentComponent = m_herdDamPage;
        
        add(m_currentComponent, BorderLayout.CENTER);
        
        //------ RETRIEVE THE INNER STATUS BAR PANEL
        
        RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
        
        // The outer status bar wraps a single inner panel, starting with the herd dams page's
        // status bar. updateInnerStatusBar later swaps it using the same one-cell constraints.
        m_innerStatus = m_herdDamPage.getStatusBar();
        m_statusBar = new JPanel();
        m_statusBar.setLayout(new RanchManagerGridBagLayout());
        
        // Single cell at 0,0 that takes all extra space in both directions, so the inner panel
        // fills the outer status bar.
        GridBagConstraints lCc = new GridBagConstraints();
        lCc.gridx = 0;
        lCc.gridy = 0;
        lCc.weightx = 1.0f;
        lCc.weighty = 1.0f;
        lCc.fill = GridBagConstraints.BOTH;
        lCc.anchor = GridBagConstraints.EAST;
        
        m_statusBar.add(m_innerStatus, lCc);
        
        /**     
         * *********************************************************************
         * STEP 3: Set up the toolbar that is displayed at
         * the top of the Application Frame
         * *********************************************************************
         */   
        
        initToolBar();
        
        //------ BUILD THE PAGE SPECIFIC TOOL BAR
        
        SortedVector lActions = new SortedVector();
        // The page toolbar holds the New and scale-import actions plus the page's own actions,
        // ordered by SortedVector. The same block is repeated for each page switch, with that
        // page's actions in place of the herd dams ones.
        lActions.addSortedElement(new NewAction());
        lActions.addSortedElement(new ScaleImportAction());
        lActions.addSortedElements(m_herdDamPage.getActions());
        Vector lPrintActions = m_herdDamPage.getPrintActions();
        
        Vector lToolBarButtons = new Vector(3,2);
        SpringActionRolloverToolBarButton lActionsTool = 
            new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                                                  (Vector)lActions);
        // The actions spring button is labelled and added only when the list has entries.
        if (lActions.size() > 0)
            lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),lActionsTool));
        // Print actions, when the page has any, are sorted into their own spring button with the
        // print label.
        if (lPrintActions.size() > 0) {
            if (lPrintActions.size() == 0)
                lToolBarButtons.add(new RolloverToolBarButton((Action)(lPrintActions.get(0))));
            else {
                lSortedEvents = new SortedVector();
                lSortedEvents.addSortedElements(lPrintActions);
                SpringActionRolloverToolBarButton lPrintTool = 
                    new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                                                          (Vector)lSortedEvents);
                lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),lPrintTool));
            }
        }
        
        // Appends these items after the shared view-selection items. This needs m_toolBar, so
        // initToolBar has to have run before this call.
        setToolBarButtons(lToolBarButtons);
        
        //------ HANDLE TRANSACTION EVENTS
        
        TransactionManager.addTransactionEventListener(this);
    } 

    /**
     * Unregisters this panel from year selection and transaction events, so no further refreshes
     * are started. It then lets the editor, the breeding planner, every extension and every list
     * page release their own resources, and finally removes all child components from the panel.
     */
    public void cleanUI() {
        RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
        TransactionManager.removeTransactionEventListener(this);

        m_sheepEditorPanel.cleanUI();
        m_breedingPlannerPage.cleanUI();
        m_calfCropPage.cleanUI();
        
        CategoryExtension lExtension = null;
        for (int i = 0; i < m_extensions.size(); i++) {
            lExtension = (CategoryExtension)(m_extensions.get(i));
            lExtension.cleanUI();
        }
        
        m_herdDamPage.cleanUI();
        m_herdSirePage.cleanUI();
        m_herdSteerPage.cleanUI();
        m_stockersPage.cleanUI();
        m_salesPage.cleanUI();
        m_searchPage.cleanUI();
        m_unmanagedPage.cleanUI();
     
        removeAll();
    }
    
    /**
     * Delegates to the editor switch that pushes no return path.
     */
    public void showEditor() {
        switchToSheepEditorPage();
    }

    /**
     * Delegates to the editor switch that first hands returnPath to the editor.
     */
    public void showEditor(ViewIdentifier returnPath) {
        switchToSheepEditorPage(returnPath);
    }
    
    /**
     * Marks the seven list pages dirty so each one reloads its model when it is next shown, then
     * refreshes only the page currently displayed. The editor gets handleYearChanged instead of a
     * model update. An extension page is found by identity in m_extensions. The search and
     * breeding planner pages are neither marked nor refreshed here. Any error is logged and shown
     * in the error dialog rather than passed to the caller.
     */
    protected void updateViews() {
        try {
            m_calfCropPage.setIsModelDirty(true);
            m_herdSirePage.setIsModelDirty(true);
            m_herdDamPage.setIsModelDirty(true);
            m_herdSteerPage.setIsModelDirty(true);
            m_stockersPage.setIsModelDirty(true);
            m_salesPage.setIsModelDirty(true);
            m_unmanagedPage.setIsModelDirty(true);
        
            if (m_currentComponent == m_calfCropPage) {
                m_calfCropPage.updateModel();
            } else if (m_currentComponent == m_herdSirePage) {
                m_herdSirePage.updateModel();
            } else if (m_currentComponent == m_herdDamPage) {
                m_herdDamPage.updateModel();
            } else if (m_currentComponent == m_herdSteerPage) {
                m_herdSteerPage.updateModel();
            } else if (m_currentComponent == m_stockersPage) {
                m_stockersPage.updateModel();
            } else if (m_currentComponent == m_salesPage) {
                m_salesPage.updateModel();
            } else if (m_currentComponent == m_unmanagedPage) {
                m_unmanagedPage.updateModel();
            } else if (m_currentComponent == m_sheepEditorPanel) {
                // The editor is not a list page, so it is told that the year changed rather than
                // rebuilding a model.
                m_sheepEditorPanel.handleYearChanged();
            } else {
                // Reached for extension pages or other components. Only the extension that is the
                // current component gets updateModel.
                CategoryExtension lExtension = null;
                for (int i=0; i < m_extensions.size(); i++) {
                    lExtension = (CategoryExtension)(m_extensions.get(i));
                    if (m_currentComponent == lExtension) 
                        lExtension.updateModel();
                }
            }
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                  exc,
                                                                  exc.getMessage()));
        }
    }
    
    /**
     * Called by the application frame when the selected year changes, so the shown page follows
     * the year.
     */
    public void yearSelectionChanged(YearSelectionEvent event) {
        updateViews();
    }

    /**     
     * *********************************************************************
     * STEP 4: EVENT HANDLING SECTION - EVENT RESPONSE HANDLING METHODS
     * *********************************************************************
     */

    public SheepAnimalEditor getAnimalEditor(JPanel editorHolder) {
        // A null holder returns null without changing anything. Otherwise the holder is remembered
        // so that each editor switch can empty it before the same editor instance is shown in this
        // panel again.
        if (editorHolder == null)
            return null;
        m_editorHolder = editorHolder;
        return m_sheepEditorPanel;
    } 
   
    /**
     * Looks up the page action stored by initToolBar under the view id and runs it with a null
     * event. The null event makes the page actions skip the editor's save-or-cancel step.
     */
    public void showView(ViewIdentifier returnPath) {
        Action lAction = (Action)(m_actionHash.get(returnPath.m_viewId));
        lAction.actionPerformed(null);
    }
    
    /**
     * Compares the id string against each view constant and returns the matching page. Any other
     * id, including the views of category extensions, gives null.
     */
    public JComponent getView(ViewIdentifier viewID) {
        if (viewID.m_viewId.equals(VIEW_SHEEP_EDITOR))
            return m_sheepEditorPanel;
        if (viewID.m_viewId.equals(VIEW_BREEDING_PLANNER))
            return m_breedingPlannerPage;

        if (viewID.m_viewId.equals(VIEW_CALF_CROP))
            return m_calfCropPage;
        
        if (viewID.m_viewId.equals(VIEW_HERD_DAMS))
            return m_herdDamPage;
        
        if (viewID.m_viewId.equals(VIEW_HERD_SIRES))
            return m_herdSirePage;
        
        if (viewID.m_viewId.equals(VIEW_HERD_STEERS))
            return m_herdSteerPage;

        if (viewID.m_viewId.equals(VIEW_SALES))
            return m_salesPage;
        
        if (viewID.m_viewId.equals(VIEW_SEARCH))
            return m_searchPage;

        if (viewID.m_viewId.equals(VIEW_STOCKERS))
            return m_stockersPage;
        
        if (viewID.m_viewId.equals(VIEW_UNMANAGED))
            return m_unmanagedPage;

        return null;
    }
    
    /**
     * Empties the editor holder when one was given, marks the editor action as selected in the
     * view button and shows the editor. It then rebuilds the toolbar from the editor's actions,
     * resets the editor and blanks the inner status area. Unlike the overload below, it pushes no
     * return path onto the editor.
     */
    public void switchToSheepEditorPage() {
        
        //------- REMOVE THE EDITOR PANEL FROM ITS HOLDER IF NECESSARY
        
        if (m_editorHolder != null)
            m_editorHolder.removeAll();
        
        // Keeps the view button in step with the page now shown, even when the switch was not
        // started from that button.
        m_selectViewButton.updateSelectedAction(m_editorAction);
        
        switchToPage(m_sheepEditorPanel);
        
        //------ BUILD THE PAGE SPECIFIC TOOL BAR
        
        SortedVector lActions = new SortedVector();
        lActions.addSortedElement(new NewAction());
        lActions.addSortedElement(new ScaleImportAction());
        lActions.addSortedElements(m_sheepEditorPanel.getActions());
        Vector lPrintActions = m_sheepEditorPanel.getPrintActions();
        
        Vector lToolBarButtons = new Vector(3,2);
        SpringActionRolloverToolBarButton lActionsTool = 
            new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                                                  (Vector)lActions);
        if (lActions.size() > 0)
            lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),lActionsTool));
        if (lPrintActions.size() > 0) {
            if (lPrintActions.size() == 0)
                lToolBarButtons.add(new RolloverToolBarButton((Action)(lPrintActions.get(0))));
            else {
                SortedVector lSortedEvents = new SortedVector();
                lSortedEvents.addSortedElements(lPrintActions);
                SpringActionRolloverToolBarButton lPrintTool = 
                    new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                                                          (Vector)lSortedEvents);
                lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),lPrintTool));
            }
        }
        
        setToolBarButtons(lToolBarButtons);
        
        // Runs after the toolbar is built, so the editor is reset once it is the shown page.
        m_sheepEditorPanel.resetEditor();
        
        // A new empty panel is never the current inner panel, so updateInnerStatusBar always swaps
        // it in, which clears the previous page's status content.
        updateInnerStatusBar(new JPanel());
    }

    /**
     * Same steps as the no-argument version, except that returnPath is pushed onto the editor
     * before the page switch.
     */
    public void switchToSheepEditorPage(ViewIdentifier returnPath) {
        
        //------- REMOVE THE EDITOR PANEL FROM ITS HOLDER IF NECESSARY
        
        if (m_editorHolder != null)
            m_editorHolder.removeAll();
        
        m_selectViewButton.updateSelectedAction(m_editorAction);

        // The path is pushed before the editor becomes visible, so it is already held when the
        // editor is reset.
        m_sheepEditorPanel.pushReturnPath(returnPath);
        switchToPage(m_sheepEditorPanel);
        
        //------ BUILD THE PAGE SPECIFIC TOOL BAR
        
        SortedVector lActions = new SortedVector();
        lActions.addSortedElement(new NewAction());
        lActions.addSortedElement(new ScaleImportAction());
        lActions.addSortedElements(m_sheepEditorPanel.getActions());
        Vector lPrintActions = m_sheepEditorPanel.getPrintActions();
        
        Vector lToolBarButtons = new Vector(3,2);
        SpringActionRolloverToolBarButton lActionsTool = 
            new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                                                  (Vector)lActions);
        if (lActions.size() > 0)
            lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),lActionsTool));
        if (lPrintActions.size() > 0) {
            if (lPrintActions.size() == 0)
                lToolBarButtons.add(new RolloverToolBarButton((Action)(lPrintActions.get(0))));
            else {
                SortedVector lSortedEvents = new SortedVector();
                lSortedEvents.addSortedElements(lPrintActions);
                SpringActionRolloverToolBarButton lPrintTool = 
                    new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                                                          (Vector)lSortedEvents);
                lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),lPrintTool));
            }
        }
        
        setToolBarButtons(lToolBarButtons);
        
        m_sheepEditorPanel.resetEditor();
        
        updateInnerStatusBar(new JPanel());
    }
    
    /**
     * Shows the editor for a specific animal. A unique id of "-1" marks a new animal, which is
     * passed to newEntity and marked dirty. Otherwise setEntity is called only when the editor
     * holds an animal with a different id, so reopening the same animal keeps the editor's current
     * entity. The else branch reads the editor's current entity, so the editor must already have
     * one.
     */
    public void switchToSheepEditorPage(SheepAnimal animal, ViewIdentifier returnPath) {
        
        //------- REMOVE THE EDITOR PANEL FROM ITS HOLDER IF NECESSARY
        
        if (m_editorHolder != null)
            m_editorHolder.removeAll();
        
        m_selectViewButton.updateSelectedAction(m_editorAction);

        m_sheepEditorPanel.pushReturnPath(returnPath);
        
        switchToPage(m_sheepEditorPanel);

        //------ BUILD THE PAGE SPECIFIC TOOL BAR
        
        SortedVector lActions = new SortedVector();
        lActions.addSortedElement(new NewAction());
        lActions.addSortedElement(new ScaleImportAction());
        lActions.addSortedElements(m_sheepEditorPanel.getActions());
        Vector lPrintActions = m_sheepEditorPanel.getPrintActions();
        
        Vector lToolBarButtons = new Vector(3,2);
        SpringActionRolloverToolBarButton lActionsTool = 
            new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                                                  (Vector)lActions);
        if (lActions.size() > 0)
            lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),lActionsTool));
        if (lPrintActions.size() > 0) {
            if (lPrintActions.size() == 0)
                lToolBarButtons.add(new RolloverToolBarButton((Action)(lPrintActions.get(0))));
            else {
                SortedVector lSortedEvents = new SortedVector();
                lSortedEvents.addSortedElements(lPrintActions);
                SpringActionRolloverToolBarButton lPrintTool = 
                    new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                                                          (Vector)lSortedEvents);
                lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),lPrintTool));
            }
        }
        
        setToolBarButtons(lToolBarButtons);
        
        //------ TRY TO FORCE THE EDITOR TO EDIT THE GIVEN SHEEP (NEW ONES ARE -1)
        
        if (animal.getUniqueId().equals("-1")) {
            // The new animal is handed over first, then marked dirty, then reset. resetEditor runs
            // again after the if, so a new animal is reset twice.
            m_sheepEditorPanel.newEntity(animal);
            m_sheepEditorPanel.setDirty();
            m_sheepEditorPanel.resetEditor();
        } else if (!m_sheepEditorPanel.getEntity().getUniqueId().equals(animal.getUniqueId())) {
            m_sheepEditorPanel.setEntity(animal);
        } 
        
        m_sheepEditorPanel.resetEditor();
        
        updateInnerStatusBar(new JPanel());
    }
 
    /**
     * Removes the current page, records the new one and adds it to the centre. It then
     * invalidates, validates and repaints both the page and this panel, so Swing lays out and
     * draws the newly added child. updateViews relies on m_currentComponent being updated here.
     */
    public void switchToPage(JComponent component) {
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
     * Passes forceSave to the editor. Every page action that calls this with false stays on the
     * editor when it returns false.
     */
    public boolean saveOrCancel(boolean forceSave) {
        return m_sheepEditorPanel.saveOrCancel(forceSave);
    }

    /**     
     * *********************************************************************
     * STEP 5: HELPER METHODS TO BUILD COMPONENTS
     * *********************************************************************
     */
    
    public Vector getToolBar() {
        // Builds the shared toolbar on first use, so the vector can be requested before or after
        // construction has finished.
        if (m_toolBar == null)
            initToolBar();
        return m_toolBar;
    }

    /**
     * Returns the sorted view actions that initToolBar stored. Until then it is an empty vector.
     */
    public Vector getSubNavActions() {
        return m_viewActions;
    }

    /**
     * Builds a new vector of option actions on every call. The two sheep-wide options come first
     * and list management comes last.
     */
    public Vector getOptionActions() {
        // New action objects are created on every call, in a fixed order: the pedigree label
        // option, then the calf crop, herd dams, herd sires and search page options, then list
        // management last.
        Vector lOptions = new Vector(5,3);
        lOptions.add(new CustomizePedigreeLabelAction());
        lOptions.addAll(m_calfCropPage.getOptionActions());
        lOptions.addAll(m_herdDamPage.getOptionActions());
        lOptions.addAll(m_herdSirePage.getOptionActions());
        lOptions.addAll(m_searchPage.getOptionActions());
        lOptions.add(new ManageListsAction());
        return lOptions;
    }
    
    /**
     * Runs only once, because later calls find m_toolBar already set. It creates one
     * view-selection spring button shared by every view action and stores each page action in
     * m_actionHash under its view id. It collects extensions for this category from every data
     * category, adds the editor action and hands the sorted list to the button. It also sets
     * m_selectViewButton, which the page actions and editor switches use afterwards.
     */
    protected void initToolBar() {
        if (m_toolBar != null)
            return;
        
        //------- CREATE THE TOOL BAR
        
        m_toolBar = new Vector(5,3);

        // This single button is given to every view action as m_button, so any action can mark
        // itself selected on it.
        SpringViewRolloverToolBarButton lSelectViewButton = new SpringViewRolloverToolBarButton();

        // The view actions are kept sorted by SortedVector, so the order in which they are added
        // here does not fix the menu order.
        SortedVector lViewActions = new SortedVector();
        
        //------- CREATE A NEW CALF CROP ACTION
        
        Action lAction = new CalfCropAction(lSelectViewButton);
        // The action is stored and then read back from the hash, so the element added is the same
        // object as lAction.
        m_actionHash.put(VIEW_CALF_CROP,lAction);
        lViewActions.addSortedElement((Action)(m_actionHash.get(VIEW_CALF_CROP)));
        
        //------- CREATE A NEW HERD DAM ACTION
        
        HerdDamsAction lHerdAction = new HerdDamsAction(lSelectViewButton);
        // The herd dams action is kept in its own variable so it can be marked as the initial
        // selection at the end.
        m_actionHash.put(VIEW_HERD_DAMS,lHerdAction);
        lViewActions.addSortedElement(lHerdAction);
        
        //------- CREATE A NEW HERD SIRES ACTION
        
        lAction = new HerdSiresAction(lSelectViewButton);
        m_actionHash.put(VIEW_HERD_SIRES,lAction);
        lViewActions.addSortedElement((Action)(m_actionHash.get(VIEW_HERD_SIRES)));
        
        //------- CREATE A NEW HERD STEER ACTION
        
        lAction = new HerdSteersAction(lSelectViewButton);
        m_actionHash.put(VIEW_HERD_STEERS,lAction);
        lViewActions.addSortedElement((Action)(m_actionHash.get(VIEW_HERD_STEERS)));
        
        //------- CREATE A NEW STOCKER ACTION
        
        lAction = new StockersAction(lSelectViewButton);
        m_actionHash.put(VIEW_STOCKERS,lAction);
        lViewActions.addSortedElement((Action)(m_actionHash.get(VIEW_STOCKERS)));
        
        //------- CREATE A NEW SALES ACTION
        
        lAction = new AnimalSalesAction(lSelectViewButton);
        m_actionHash.put(VIEW_SALES,lAction);
        lViewActions.addSortedElement((Action)(m_actionHash.get(VIEW_SALES)));
        
        //------- CREATE A NEW UNMANAGED ANIMALS ACTION
        
        lAction = new UnManagedAnimalsAction(lSelectViewButton);
        m_actionHash.put(VIEW_UNMANAGED,lAction);
        lViewActions.addSortedElement((Action)(m_actionHash.get(VIEW_UNMANAGED)));
        
        //------- CREATE A NEW SEARCH ACTION
        
        
        lAction = new AnimalSearchAction(lSelectViewButton);
        m_actionHash.put(VIEW_SEARCH,lAction);
        lViewActions.addSortedElement((Action)(m_actionHash.get(VIEW_SEARCH)));
        
        //------- CREATE A NEW BREEDING PLANNER ACTION
        
        lAction = new BreedingPlannerAction(lSelectViewButton);
        m_actionHash.put(VIEW_BREEDING_PLANNER,lAction);
        lViewActions.addSortedElement((Action)(m_actionHash.get(VIEW_BREEDING_PLANNER)));
        
        //------- CREATE EXTENSION ACTIONS
        
        Enumeration lCategories = RanchManagerDataModel.getInstance().retrieveDataCategories();
        DataCategory lCategory = null;
        EntityTypeManager lTypeManager = null;
        CategoryExtension[] lExtensions = null;
        
        while (lCategories.hasMoreElements()) {
            lCategory = (DataCategory)(lCategories.nextElement());
            lTypeManager = lCategory.getEntityTypeManager();
            lExtensions = lTypeManager.getCategoryExtensions("SheepAnimalCategory");
            // An empty array from a type manager adds nothing for that category.
            for (int i=0; i < lExtensions.length; i++) {
                lViewActions.addSortedElement(new CategoryExtensionAction(lExtensions[i],lSelectViewButton));
                m_extensions.add(lExtensions[i]);
            }
        }
        
        //------- CREATE AN EDITING ACTION
        
        m_selectViewButton = lSelectViewButton;
        // The editor action joins the sorted view list like the others. It is also kept in a field
        // so that a refused page switch can set the button back to it.
        m_editorAction = new HerdEditorAction(lSelectViewButton);
                
        lViewActions.addSortedElement(m_editorAction);
        
        //------- SET THE MENU OPTIONS FOR THE FRAME
        
        lSelectViewButton.setActions(0,lViewActions);

        // Replaces the empty vector created with the field, so getSubNavActions returns this
        // sorted list from now on.
        m_viewActions = lViewActions;
        
        //----- SET INITIAL PAGE SELECTION
        
        lSelectViewButton.updateSelectedAction(lHerdAction);
        // These two items are the shared toolbar contents. setToolBarButtons appends and removes
        // only the page items placed after them.
        m_toolBar.add(new TextLabelButton(UIMainConstants.loadString("S_SELECT_VIEW"),lSelectViewButton));
        m_toolBar.add(new TextLabelButton(" ",new LineSeparator()));
    }
    
    /**
     * Returns early when the same panel is passed, so repeated calls do no layout work. Otherwise
     * it removes the old inner panel and adds the new one in the same fill-both cell, then
     * revalidates and repaints the whole frame so the new panel is laid out.
     */
    protected void updateInnerStatusBar(JPanel statusBar) {
        if (statusBar == m_innerStatus)
            return;
        
        m_statusBar.remove(m_innerStatus);

        GridBagConstraints lCc = new GridBagConstraints();
        lCc.gridx = 0;
        lCc.gridy = 0;
        lCc.weightx = 1.0f;
        lCc.weighty = 1.0f;
        lCc.fill = GridBagConstraints.BOTH;
        lCc.anchor = GridBagConstraints.EAST;

        m_innerStatus = statusBar;

        m_statusBar.add(m_innerStatus, lCc);
                
        RanchManagerApplication.getApplicationFrame().invalidate();
        RanchManagerApplication.getApplicationFrame().validate();
        RanchManagerApplication.getApplicationFrame().repaint();
    }

    /**
     * Returns the outer panel. Its inner content changes through updateInnerStatusBar, but this
     * panel object stays the same.
     */
    public JPanel getStatusBar() {
        return m_statusBar;
    }
    
    /**
     * Removes the previous page items from m_toolBar by identity and clears the tracking list. It
     * then appends each new item to both vectors, so the next call can remove exactly these.
     * Passing null leaves only the shared items. The frame is then asked to reset and repaint its
     * tool bar from the changed contents.
     */
    public void setToolBarButtons(Vector toolBarItems) {
        for (int i=0; i < m_pageToolBarButtons.size(); i++)
            m_toolBar.remove((JComponent)(m_pageToolBarButtons.get(i)));
        m_pageToolBarButtons.removeAllElements();
        if (toolBarItems != null) {
            for (int i=0; i < toolBarItems.size(); i++) {
                m_toolBar.add((JComponent)toolBarItems.get(i));
                m_pageToolBarButtons.add(toolBarItems.get(i));
            }
        } 
        RanchManagerApplication.getApplicationFrame().resetToolBar();
        RanchManagerApplication.getApplicationFrame().invalidate();
        RanchManagerApplication.getApplicationFrame().validate();
        RanchManagerApplication.getApplicationFrame().repaint();
    }
    
    /**
     * A committed transaction can change stored animals, so the list pages are refreshed and the
     * editor reloads its entity from the data model.
     */
    public void transactionCommitted(TransactionEvent transEvent) {
        updateViews();
        m_sheepEditorPanel.reloadEntity();
    }
    
    /**
     * Rollback is handled the same way as commit, so pages and editor drop any view of the undone
     * changes.
     */
    public void transactionRolledBack(TransactionEvent transEvent) {
        updateViews();
        m_sheepEditorPanel.reloadEntity();
    }
    
    /**
     * A failed transaction gets the same refresh as commit and rollback, so the shown data is read
     * again in every outcome.
     */
    public void transactionFailed(TransactionEvent transEvent) {
        updateViews();
        m_sheepEditorPanel.reloadEntity();
    }

    /**
     * Shows the calf crop page. Each view action below follows the same steps, apart from the
     * differences noted on it.
     */
    public class CalfCropAction extends AbstractAction
    {
        /**
         * The label and icon come from resource keys, and the shared view button is kept for
         * marking this action as selected.
         */
        public CalfCropAction(SpringViewRolloverToolBarButton springButton) {
            super(UIConstants.loadString("S_CALF_CROP_SHORT_TIP"),UIConstants.loadImage("I_CALF_CROP")); 
            m_button = springButton;
        }
       
        public String toString() {
            return getValue(Action.NAME).toString();
        }
        
        public void actionPerformed(ActionEvent event) {
            try {
                // A null event comes from showView, so only events from the user pass through the
                // editor's save-or-cancel check. If the editor refuses to be left, the view button
                // is set back to the editor action so that it matches the page still on screen.
                if ((event != null) &&
		    !m_sheepEditorPanel.saveOrCancel(false)) {
                    m_selectViewButton.updateSelectedAction(m_editorAction);
                    return;
                }
                // The wait cursor is turned off both at the end of the try block and in the catch
                // block, so a failure does not leave it on.
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
                
            
        
                // The model is refreshed before the page is swapped in, so the page already holds
                // current data when it is added.
                m_calfCropPage.updateModel();
                switchToPage(m_calfCropPage);
                // Replaces the inner status panel with the calf crop page's own status bar.
                updateInnerStatusBar(m_calfCropPage.getStatusBar());
        
                SortedVector lActions = new SortedVector();
                lActions.addSortedElement(new NewAction());
                lActions.addSortedElement(new ScaleImportAction());
                lActions.addSortedElements(m_calfCropPage.getActions());
                Vector lPrintActions = m_calfCropPage.getPrintActions();
        
                Vector lToolBarButtons = new Vector(3,2);
                SpringActionRolloverToolBarButton lActionsTool = 
                    new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                                                          (Vector)lActions);
                if (lActions.size() > 0)
                    lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),lActionsTool));
                if (lPrintActions.size() > 0) {
                    if (lPrintActions.size() == 0)
                        lToolBarButtons.add(new RolloverToolBarButton((Action)(lPrintActions.get(0))));
                    else {
                        SortedVector lSortedEvents = new SortedVector();
                        lSortedEvents.addSortedElements(lPrintActions);
                        SpringActionRolloverToolBarButton lPrintTool = 
                            new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                                                                  (Vector)lSortedEvents);
                        lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),lPrintTool));
                    }
                }
        
                // Replaces the previous page's toolbar items with New, scale import, the calf crop
                // actions and any print button.
                setToolBarButtons(lToolBarButtons);
                
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                // The action marks itself as selected only after the switch has completed. If an
                // exception occurs earlier, the view button keeps its previous selection.
                m_button.updateSelectedAction(this); 
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                      exc,
                                                                      exc.getMessage()));
            }
        }
        
        /**
         * Always the same instance that initToolBar stores in m_selectViewButton.
         */
        protected SpringViewRolloverToolBarButton m_button = null;
    }
    
    /**
     * Shows the herd dams page, which is also the page the panel starts on.
     */
    public class HerdDamsAction extends AbstractAction
    {
        public HerdDamsAction(SpringViewRolloverToolBarButton springButton) {
            super(UIConstants.loadString("S_HERD_DAMS_SHORT_TIP"),UIConstants.loadImage("I_HERD_DAMS")); 
            m_button = springButton;
        }
       
        public String toString() {
            return getValue(Action.NAME).toString();
        }
        
        public void actionPerformed(ActionEvent event) {
            try {
                // Same save-or-cancel rule as calf crop: showView's null event skips it, and a
                // refusal reselects the editor action.
                if ((event != null) &&
		    !m_sheepEditorPanel.saveOrCancel(false)) {
                    m_selectViewButton.updateSelectedAction(m_editorAction);
                    return;
                }
                
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();

                m_herdDamPage.updateModel();
		// Only this action lays out its page before the switch. The switch itself then validates
		// the page again.
		m_herdDamPage.doLayout();
                switchToPage(m_herdDamPage);
                updateInnerStatusBar(m_herdDamPage.getStatusBar());
        
                SortedVector lActions = new SortedVector();
                lActions.addSortedElement(new NewAction());
                lActions.addSortedElement(new ScaleImportAction());
                lActions.addSortedElements(m_herdDamPage.getActions());
                Vector lPrintActions = m_herdDamPage.getPrintActions();
        
                Vector lToolBarButtons = new Vector(3,2);
                SpringActionRolloverToolBarButton lActionsTool = 
                    new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                                                          (Vector)lActions);
                if (lActions.size() > 0)
                    lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),lActionsTool));
                if (lPrintActions.size() > 0) {
                    if (lPrintActions.size() == 0)
                        lToolBarButtons.add(new RolloverToolBarButton((Action)(lPrintActions.get(0))));
                    else {
                        SortedVector lSortedEvents = new SortedVector();
                        lSortedEvents.addSortedElements(lPrintActions);
                        SpringActionRolloverToolBarButton lPrintTool = 
                            new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                                                                  (Vector)lSortedEvents);
                        lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),lPrintTool));
                    }
                }
        
                setToolBarButtons(lToolBarButtons);
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                
                m_button.updateSelectedAction(this); 
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                      exc,
                                                                      exc.getMessage()));
            }
        }
        
        protected SpringViewRolloverToolBarButton m_button = null;
    }
    
    /**
     * Shows the herd sires page with its actions, print actions and status bar.
     */
    public class HerdSiresAction extends AbstractAction
    {
        public HerdSiresAction(SpringViewRolloverToolBarButton springButton) {
            super(UIConstants.loadString("S_HERD_SIRES_SHORT_TIP"),UIConstants.loadImage("I_HERD_SIRES")); 
            m_button = springButton;
        }
       
        public String toString() {
            return getValue(Action.NAME).toString();
        }
        
        public void actionPerformed(ActionEvent event) {
            try {
                if ((event != null) &&
		    !m_sheepEditorPanel.saveOrCancel(false)) {
                    m_selectViewButton.updateSelectedAction(m_editorAction);
                    return;
                }
                
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        
                // Refreshes the sires page before showing it, clearing the dirty state that
                // updateViews may have set.
                m_herdSirePage.updateModel();
                switchToPage(m_herdSirePage);
                updateInnerStatusBar(m_herdSirePage.getStatusBar());
        
                SortedVector lActions = new SortedVector();
                lActions.addSortedElement(new NewAction());
                lActions.addSortedElement(new ScaleImportAction());
                lActions.addSortedElements(m_herdSirePage.getActions());
                Vector lPrintActions = m_herdSirePage.getPrintActions();
        
                Vector lToolBarButtons = new Vector(3,2);
                SpringActionRolloverToolBarButton lActionsTool = 
                    new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                                                          (Vector)lActions);
                if (lActions.size() > 0)
                    lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),lActionsTool));
                if (lPrintActions.size() > 0) {
                    if (lPrintActions.size() == 0)
                        lToolBarButtons.add(new RolloverToolBarButton((Action)(lPrintActions.get(0))));
                    else {
                        SortedVector lSortedEvents = new SortedVector();
                        lSortedEvents.addSortedElements(lPrintActions);
                        SpringActionRolloverToolBarButton lPrintTool = 
                            new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                                                                  (Vector)lSortedEvents);
                        lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),lPrintTool));
                    }
                }
        
                setToolBarButtons(lToolBarButtons);
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                
                m_button.updateSelectedAction(this); 
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                      exc,
                                                                      exc.getMessage()));
            }
        }
        
        protected SpringViewRolloverToolBarButton m_button = null;
    }
    
    /**
     * Shows the herd steers page.
     */
    public class HerdSteersAction extends AbstractAction
    {
        public HerdSteersAction(SpringViewRolloverToolBarButton springButton) {
            super(UIConstants.loadString("S_HERD_STEERS_SHORT_TIP"),UIConstants.loadImage("I_HERD_STEERS")); 
            m_button = springButton;
        }
       
        public String toString() {
            return getValue(Action.NAME).toString();
        }
        
        public void actionPerformed(ActionEvent event) {
            try {
                if ((event != null) &&
		    !m_sheepEditorPanel.saveOrCancel(false)) {
                    m_selectViewButton.updateSelectedAction(m_editorAction);
                    return;
                }
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        
                // Refresh comes before the switch, as for the other list pages.
                m_herdSteerPage.updateModel();
                switchToPage(m_herdSteerPage);
                updateInnerStatusBar(m_herdSteerPage.getStatusBar());
        
                SortedVector lActions = new SortedVector();
                lActions.addSortedElement(new NewAction());
                lActions.addSortedElement(new ScaleImportAction());
                lActions.addSortedElements(m_herdSteerPage.getActions());
                Vector lPrintActions = m_herdSteerPage.getPrintActions();
        
                Vector lToolBarButtons = new Vector(3,2);
                SpringActionRolloverToolBarButton lActionsTool = 
                    new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                                                          (Vector)lActions);
                if (lActions.size() > 0)
                    lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),lActionsTool));
                if (lPrintActions.size() > 0) {
                    if (lPrintActions.size() == 0)
                        lToolBarButtons.add(new RolloverToolBarButton((Action)(lPrintActions.get(0))));
                    else {
                        SortedVector lSortedEvents = new SortedVector();
                        lSortedEvents.addSortedElements(lPrintActions);
                        SpringActionRolloverToolBarButton lPrintTool = 
                            new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                                                                  (Vector)lSortedEvents);
                        lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),lPrintTool));
                    }
                }
        
                setToolBarButtons(lToolBarButtons);
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                
                m_button.updateSelectedAction(this); 
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                      exc,
                                                                      exc.getMessage()));
            }
        }
        
        protected SpringViewRolloverToolBarButton m_button = null;
    }
    
    /**
     * Shows the stockers page.
     */
    public class StockersAction extends AbstractAction
    {
        public StockersAction(SpringViewRolloverToolBarButton springButton) {
            super(UIConstants.loadString("S_STOCKERS_SHORT_TIP"),UIConstants.loadImage("I_STOCKERS")); 
            m_button = springButton;
        }
       
        public String toString() {
            return getValue(Action.NAME).toString();
        }
        
        public void actionPerformed(ActionEvent event) {
            try {
                if ((event != null) &&
		    !m_sheepEditorPanel.saveOrCancel(false)) {
                    m_selectViewButton.updateSelectedAction(m_editorAction);
                    return;
                }
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        
                // The stockers page is one of the pages that updateViews marks dirty, and this
                // refresh reloads it.
                m_stockersPage.updateModel();
                switchToPage(m_stockersPage);
                updateInnerStatusBar(m_stockersPage.getStatusBar());
        
                SortedVector lActions = new SortedVector();
                lActions.addSortedElement(new NewAction());
                lActions.addSortedElement(new ScaleImportAction());
                lActions.addSortedElements(m_stockersPage.getActions());
                Vector lPrintActions = m_stockersPage.getPrintActions();
        
                Vector lToolBarButtons = new Vector(3,2);
                SpringActionRolloverToolBarButton lActionsTool = 
                    new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                                                          (Vector)lActions);
                if (lActions.size() > 0)
                    lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),lActionsTool));
                if (lPrintActions.size() > 0) {
                    if (lPrintActions.size() == 0)
                        lToolBarButtons.add(new RolloverToolBarButton((Action)(lPrintActions.get(0))));
                    else {
                        SortedVector lSortedEvents = new SortedVector();
                        lSortedEvents.addSortedElements(lPrintActions);
                        SpringActionRolloverToolBarButton lPrintTool = 
                            new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                                                                  (Vector)lSortedEvents);
                        lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),lPrintTool));
                    }
                }
        
                setToolBarButtons(lToolBarButtons);
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                
                m_button.updateSelectedAction(this); 
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                      exc,
                                                                      exc.getMessage()));
            }
        }
        
        protected SpringViewRolloverToolBarButton m_button = null;
    }
    
    /**
     * Shows the animal sales page.
     */
    public class AnimalSalesAction extends AbstractAction
    {
        public AnimalSalesAction(SpringViewRolloverToolBarButton springButton) {
            super(UIConstants.loadString("S_ANIMAL_SALES_SHORT_TIP"),UIConstants.loadImage("I_ANIMAL_SALES")); 
            m_button = springButton;
        }
       
        public String toString() {
            return getValue(Action.NAME).toString();
        }
        
        public void actionPerformed(ActionEvent event) {
            try {
                if ((event != null) &&
		    !m_sheepEditorPanel.saveOrCancel(false)) {
                    m_selectViewButton.updateSelectedAction(m_editorAction);
                    return;
                }
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        
                // Refreshes the sales model before the page is added to this panel.
                m_salesPage.updateModel();
                switchToPage(m_salesPage);
                updateInnerStatusBar(m_salesPage.getStatusBar());
        
                SortedVector lActions = new SortedVector();
                lActions.addSortedElement(new NewAction());
                lActions.addSortedElement(new ScaleImportAction());
                lActions.addSortedElements(m_salesPage.getActions());
                Vector lPrintActions = m_salesPage.getPrintActions();
        
                Vector lToolBarButtons = new Vector(3,2);
                SpringActionRolloverToolBarButton lActionsTool = 
                    new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                                                          (Vector)lActions);
                if (lActions.size() > 0)
                    lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),lActionsTool));
                if (lPrintActions.size() > 0) {
                    if (lPrintActions.size() == 0)
                        lToolBarButtons.add(new RolloverToolBarButton((Action)(lPrintActions.get(0))));
                    else {
                        SortedVector lSortedEvents = new SortedVector();
                        lSortedEvents.addSortedElements(lPrintActions);
                        SpringActionRolloverToolBarButton lPrintTool = 
                            new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                                                                  (Vector)lSortedEvents);
                        lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),lPrintTool));
                    }
                }
        
                setToolBarButtons(lToolBarButtons);
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                
                m_button.updateSelectedAction(this); 
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                      exc,
                                                                      exc.getMessage()));
            }
        }
        
        protected SpringViewRolloverToolBarButton m_button = null;
    }
    
    /**
     * Shows the unmanaged animals page.
     */
    public class UnManagedAnimalsAction extends AbstractAction
    {
        public UnManagedAnimalsAction(SpringViewRolloverToolBarButton springButton) {
            super(UIConstants.loadString("S_UNMANAGED_ANIMALS_SHORT_TIP"),UIConstants.loadImage("I_UNMANAGED_ANIMALS")); 
            m_button = springButton;
        }
       
        public String toString() {
            return getValue(Action.NAME).toString();
        }
        
        public void actionPerformed(ActionEvent event) {
            try {
                if ((event != null) &&
		    !m_sheepEditorPanel.saveOrCancel(false)) {
                    m_selectViewButton.updateSelectedAction(m_editorAction);
                    return;
                }
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        
                // Unlike the other list pages, this page is swapped in before its model is
                // refreshed, so the update runs while the page is already a child of this panel.
                switchToPage(m_unmanagedPage);
                m_unmanagedPage.updateModel();
                updateInnerStatusBar(m_unmanagedPage.getStatusBar());
        
                SortedVector lActions = new SortedVector();
                lActions.addSortedElement(new NewAction());
                lActions.addSortedElement(new ScaleImportAction());
                lActions.addSortedElements(m_unmanagedPage.getActions());
                Vector lPrintActions = m_unmanagedPage.getPrintActions();
        
                Vector lToolBarButtons = new Vector(3,2);
                SpringActionRolloverToolBarButton lActionsTool = 
                    new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                                                          (Vector)lActions);
                if (lActions.size() > 0)
                    lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),lActionsTool));
                if (lPrintActions.size() > 0) {
                    if (lPrintActions.size() == 0)
                        lToolBarButtons.add(new RolloverToolBarButton((Action)(lPrintActions.get(0))));
                    else {
                        SortedVector lSortedEvents = new SortedVector();
                        lSortedEvents.addSortedElements(lPrintActions);
                        SpringActionRolloverToolBarButton lPrintTool = 
                            new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                                                                  (Vector)lSortedEvents);
                        lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),lPrintTool));
                    }
                }
        
                setToolBarButtons(lToolBarButtons);
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                
                m_button.updateSelectedAction(this); 
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                      exc,
                                                                      exc.getMessage()));
            }
        }
        
        protected SpringViewRolloverToolBarButton m_button = null;
    }
    
    /**
     * Shows the search page.
     */
    public class AnimalSearchAction extends AbstractAction
    {
        public AnimalSearchAction(SpringViewRolloverToolBarButton springButton) {
            super(UIConstants.loadString("S_ANIMAL_SEARCH_SHORT_TIP"),UIConstants.loadImage("I_SEARCH")); 
            m_button = springButton;
        }
       
        public String toString() {
            return getValue(Action.NAME).toString();
        }
        
        public void actionPerformed(ActionEvent event) {
            try {
                if ((event != null) &&
		    !m_sheepEditorPanel.saveOrCancel(false)) {
                    m_selectViewButton.updateSelectedAction(m_editorAction);
                    return;
                }
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        
                // The search page gets no model refresh here, and updateViews does not mark it
                // dirty, so it shows whatever state it was left in.
                switchToPage(m_searchPage);
                updateInnerStatusBar(m_searchPage.getStatusBar());
        
                SortedVector lActions = new SortedVector();
                lActions.addSortedElement(new NewAction());
                lActions.addSortedElement(new ScaleImportAction());
                lActions.addSortedElements(m_searchPage.getActions());
                Vector lPrintActions = m_searchPage.getPrintActions();
        
                Vector lToolBarButtons = new Vector(3,2);
                SpringActionRolloverToolBarButton lActionsTool = 
                    new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                                                          (Vector)lActions);
                if (lActions.size() > 0)
                    lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),lActionsTool));
                if (lPrintActions.size() > 0) {
                    if (lPrintActions.size() == 0)
                        lToolBarButtons.add(new RolloverToolBarButton((Action)(lPrintActions.get(0))));
                    else {
                        SortedVector lSortedEvents = new SortedVector();
                        lSortedEvents.addSortedElements(lPrintActions);
                        SpringActionRolloverToolBarButton lPrintTool = 
                            new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                                                                  (Vector)lSortedEvents);
                        lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),lPrintTool));
                    }
                }
        
                setToolBarButtons(lToolBarButtons);
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                
                m_button.updateSelectedAction(this); 
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                      exc,
                                                                      exc.getMessage()));
            }
        }
        
        protected SpringViewRolloverToolBarButton m_button = null;
    }
    
    /**
     * Shows the breeding planner page.
     */
    public class BreedingPlannerAction extends AbstractAction
    {
        public BreedingPlannerAction(SpringViewRolloverToolBarButton springButton) {
            super(UIConstants.loadString("S_BREEDING_PLANNER_SHORT_TIP"),UIConstants.loadImage("I_BREED_PLANNER")); 
            m_button = springButton;
        }
       
        public String toString() {
            return getValue(Action.NAME).toString();
        }
        
        public void actionPerformed(ActionEvent event) {
            try {
                if ((event != null) &&
		    !m_sheepEditorPanel.saveOrCancel(false)) {
                    m_selectViewButton.updateSelectedAction(m_editorAction);
                    return;
                }
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        
                // The planner is reset rather than given a model update, and its status area is
                // blanked with an empty panel.
                m_breedingPlannerPage.resetView();

                switchToPage(m_breedingPlannerPage);
                updateInnerStatusBar(new JPanel());
        
                SortedVector lActions = new SortedVector();
                lActions.addSortedElement(new NewAction());
                lActions.addSortedElement(new ScaleImportAction());
                lActions.addSortedElements(m_breedingPlannerPage.getActions());
                Vector lPrintActions = m_breedingPlannerPage.getPrintActions();
        
                Vector lToolBarButtons = new Vector(3,2);
                SpringActionRolloverToolBarButton lActionsTool = 
                    new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                                                          (Vector)lActions);
                if (lActions.size() > 0)
                    lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),lActionsTool));
                if (lPrintActions.size() > 0) {
                    if (lPrintActions.size() == 0)
                        lToolBarButtons.add(new RolloverToolBarButton((Action)(lPrintActions.get(0))));
                    else {
                        SortedVector lSortedEvents = new SortedVector();
                        lSortedEvents.addSortedElements(lPrintActions);
                        SpringActionRolloverToolBarButton lPrintTool = 
                            new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                                                                  (Vector)lSortedEvents);
                        lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),lPrintTool));
                    }
                }
        
                setToolBarButtons(lToolBarButtons);
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                
                m_button.updateSelectedAction(this); 
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                      exc,
                                                                      exc.getMessage()));
            }
        }
        
        protected SpringViewRolloverToolBarButton m_button = null;
    }
    
    /**
     * Shows the editor page. It runs no save-or-cancel check, because it switches to the editor
     * itself.
     */
    public class HerdEditorAction extends AbstractAction
    {
        public HerdEditorAction(SpringViewRolloverToolBarButton springButton) {
            super(UIConstants.loadString("S_EDIT_ANIMAL_SHORT_TIP"),UIConstants.loadImage("I_EDIT_ANIMAL")); 
            m_button = springButton;
        }
       
        public String toString() {
            return getValue(Action.NAME).toString();
        }
        
        public void actionPerformed(ActionEvent event) {
            try {
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        
                // Unlike switchToSheepEditorPage, it pushes no return path and does not reset the
                // editor, so the editor keeps its current entity and state.
                switchToPage(m_sheepEditorPanel);
                updateInnerStatusBar(new JPanel());
        
                SortedVector lActions = new SortedVector();
                lActions.addSortedElement(new NewAction());
                lActions.addSortedElement(new ScaleImportAction());
                lActions.addSortedElements(m_sheepEditorPanel.getActions());
                Vector lPrintActions = m_sheepEditorPanel.getPrintActions();
        
                Vector lToolBarButtons = new Vector(3,2);
                SpringActionRolloverToolBarButton lActionsTool = 
                    new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                                                          (Vector)lActions);
                if (lActions.size() > 0)
                    lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),lActionsTool));
                if (lPrintActions.size() > 0) {
                    if (lPrintActions.size() == 0)
                        lToolBarButtons.add(new RolloverToolBarButton((Action)(lPrintActions.get(0))));
                    else {
                        SortedVector lSortedEvents = new SortedVector();
                        lSortedEvents.addSortedElements(lPrintActions);
                        SpringActionRolloverToolBarButton lPrintTool = 
                            new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                                                                  (Vector)lSortedEvents);
                        lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),lPrintTool));
                    }
                }
        
                setToolBarButtons(lToolBarButtons);
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                
                m_button.updateSelectedAction(this); 
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                      exc,
                                                                      exc.getMessage()));
            }
        }
        
        protected SpringViewRolloverToolBarButton m_button = null;
    }
    
    public class CategoryExtensionAction extends AbstractAction
    {
        /**
         * The name and icon are taken from the extension, so extension views sort among the other
         * view actions by their own titles.
         */
        public CategoryExtensionAction(CategoryExtension extension, SpringViewRolloverToolBarButton springButton) {
            super("",extension.getIcon());
            putValue(Action.NAME,extension.getTitle());
            m_extension = extension;
            m_button = springButton;
        }
       
        public String toString() {
            return getValue(Action.NAME).toString();
        }
        
        public void actionPerformed(ActionEvent event) {
            try {
                // Unlike the built-in page actions, it checks save-or-cancel even for a null
                // event.
                if (!m_sheepEditorPanel.saveOrCancel(false)) {
                    m_selectViewButton.updateSelectedAction(m_editorAction);
                    return;
                }

                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
                // The extension's model is refreshed and its status bar is set before the page is
                // swapped in, which is the reverse order of the built-in pages.
                m_extension.updateModel();
                updateInnerStatusBar(m_extension.getStatusBar());
                switchToPage(m_extension);
            
                SortedVector lActions = new SortedVector();
                // Extension pages get only their own actions, without the New and multi-animal
                // entries that the sheep pages add.
                lActions.addSortedElements(m_extension.getActions());
                // Print actions come from the extension in the same way as from a built-in page.
                Vector lPrintActions = m_extension.getPrintActions();
            
                Vector lToolBarButtons = new Vector(3,2);
                SpringActionRolloverToolBarButton lActionsTool = 
                    new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_ACTIONS"),
                                                          (Vector)lActions);
                if (lActions.size() > 0)
                    lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_ACTIONS"),lActionsTool));
                if (lPrintActions.size() > 0) {
                    if (lPrintActions.size() == 0)
                        lToolBarButtons.add(new RolloverToolBarButton((Action)(lPrintActions.get(0))));
                    else {
                        SortedVector lSortedEvents = new SortedVector();
                        lSortedEvents.addSortedElements(lPrintActions);
                        SpringActionRolloverToolBarButton lPrintTool = 
                            new SpringActionRolloverToolBarButton(UIMainConstants.loadImage("I_PRINT"),
                                                                  (Vector)lSortedEvents);
                        lToolBarButtons.add(new TextLabelButton(UIMainConstants.loadString("S_PRINT"),lPrintTool));
                    }
                }
            
                setToolBarButtons(lToolBarButtons);
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            
                m_button.updateSelectedAction(this);
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                      exc,
                                                                      exc.getMessage()));
            }
        }
        
        protected CategoryExtension m_extension = null;
        protected SpringViewRolloverToolBarButton m_button = null;
    }

    /**     
     * *********************************************************************
     * STEP 6: ACTIONS 
     * *********************************************************************
     */

    public class NewAction extends AbstractAction
    {
        /**
         * Offered in every built-in page's action list. Running it asks the editor to save or
         * cancel, then opens the editor on a new animal.
         */
        public NewAction() {
            super(UIConstants.loadString("S_NEW_ANIMAL_SHORT_TIP"),UIMainConstants.loadImage("I_NEW")); 
        }
       
        public String toString() {
            return getValue(Action.NAME).toString();
        }
        
        public void actionPerformed(ActionEvent event) {
            try {
                // Runs the check for every event, since this action is not reached through
                // showView.
                if (!m_sheepEditorPanel.saveOrCancel(false)) {
                    m_selectViewButton.updateSelectedAction(m_editorAction);
                    return;
                }

                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        
                // The editor page has to be switched to before newEntity is called.
                // switchToSheepEditorPage calls resetEditor, which would otherwise act on the
                // freshly created entity.
                switchToSheepEditorPage();
                // The no-argument newEntity lets the editor create the animal itself, unlike
                // switchToSheepEditorPage, which is handed a prepared animal.
                m_sheepEditorPanel.newEntity();
        
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                      exc,
                                                                      exc.getMessage()));
            }
        }
    }

    /**
     * Offered last among the option actions. It has a label and no icon.
     */
    public class ManageListsAction extends AbstractAction {
        public ManageListsAction() {
            super(UIMainConstants.loadString("S_MANAGE_LIST_DATA_TITLE"), null);
        }

        /**
         * Shows a list-data guide with the sheep presentation details' list data. After show
         * returns, each key in the page's data has its sorted list written back to the
         * presentation details. The frame is then revalidated so that views using those lists
         * redraw.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();

                // Assumes the "SheepAnimalCategory" type manager and its presentation details are
                // the sheep subclasses. Any other type fails the cast, and the error dialog reports
                // it.
                SheepAnimalTypeManager lTypeManager = (SheepAnimalTypeManager)(RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager());
                SheepAnimalPresentationDetails lPresDetails = (SheepAnimalPresentationDetails)(lTypeManager.getPresentationDetails());

                ManageListDataGuideBook lGuide = new ManageListDataGuideBook(RanchManagerApplication.getApplicationFrame());
                // The page is given the value returned by getListDataCopy, and the edits reach the
                // presentation details only through updateListData below.
                ManageListDataGuidePage lPage = new ManageListDataGuidePage(lGuide, lPresDetails.getListDataCopy());
                lGuide.addPage(lPage);
                lGuide.show();

                Hashtable data = lPage.getData();
                Enumeration e = data.keys();
                String key = null;
                while (e.hasMoreElements()) {
                    // Each key must be a String and each value a SortedVector, or the casts fail
                    // and the error dialog reports it.
                    key = (String)(e.nextElement());
                    lPresDetails.updateListData(key, (SortedVector)(data.get(key)));
                }
                RanchManagerApplication.getApplicationFrame().invalidate();
                RanchManagerApplication.getApplicationFrame().validate();
                RanchManagerApplication.getApplicationFrame().repaint();
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            } catch (Throwable exc) {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                      exc,
                                                                      exc.getMessage()));
            }
        }
    }

    /**
     * Offered first among the option actions. It edits the pedigree label format stored in the
     * sheep presentation details.
     */
    public class CustomizePedigreeLabelAction extends AbstractAction {
        public CustomizePedigreeLabelAction() {
            super(UIConstants.loadString("S_CUSTOMIZE_PEDIGREE_LABEL_FORMAT"));
        }

        /**
         * Opens a label-format guide with the current pedigree format, a reset format holding a
         * single field value labelled by S_DISPLAY_ID_LABEL, and the type manager's available
         * attributes. The edited format is stored only when the guide is not cancelled. No wait
         * cursor is used here, so the catch block only reports the error.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                EntityTypeManager lManager = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
                LabelFormat currentFormat = ((SheepAnimalPresentationDetails)(lManager.getPresentationDetails())).getPedigreeLabelFormat();
                LabelFormat resetFormat = new LabelFormat();
                FieldFormatValue displayValue = new FieldFormatValue(resetFormat, 0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));
                resetFormat.appendValue(displayValue);
                LabelFormatDefinitionGuideBook lfdGuide = new LabelFormatDefinitionGuideBook(RanchManagerApplication.getApplicationFrame());
                LabelFormatDefinitionGuidePage lfdPage = new LabelFormatDefinitionGuidePage(lfdGuide, currentFormat, resetFormat, lManager.getAvailableAttributes());
                lfdGuide.addPage(lfdPage);
                lfdGuide.show();

                if (!lfdGuide.isCancelled()) {
                    // The presentation details are looked up again for the write, and the same
                    // cast as above applies.
                    LabelFormat updates = lfdPage.getLabelFormat();
                    ((SheepAnimalPresentationDetails)(lManager.getPresentationDetails())).setPedigreeLabelFormat(updates);
                }
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this,
                                                                      exc,
                                                                      exc.getMessage()));
            }
        }
    }


    /**     
     * *********************************************************************
     * STEP 7: SHEEP ANIMAL PANEL PROPERTIES
     * *********************************************************************
     */

    private SheepAnimalEditor m_sheepEditorPanel = null;
    /**
     * Each page is created once in the constructor and kept for the panel's lifetime. Switches
     * only add and remove these instances.
     */
    private SheepAnimalCalfCropPage m_calfCropPage = null;
    private SheepAnimalHerdSirePage m_herdSirePage = null;
    private SheepAnimalHerdDamPage m_herdDamPage = null;
    private SheepAnimalHerdSteerPage m_herdSteerPage = null;
    private StockersPage m_stockersPage = null;
    private SheepAnimalSalesPage m_salesPage = null;
    private SheepAnimalUnmanagedPage m_unmanagedPage = null;
    private SheepAnimalSearchPage m_searchPage = null;
    private BreedingPlannerPage m_breedingPlannerPage = null;
    /**
     * The page now in the centre of the layout. updateViews compares it by identity to decide
     * which page to refresh.
     */
    private JComponent m_currentComponent = null;
    /**
     * Null until initToolBar runs, and after that it holds the shared items followed by the
     * current page items.
     */
    private Vector m_toolBar = null;
    /**
     * The page items last appended to m_toolBar, so the next switch can remove exactly those.
     */
    private Vector m_pageToolBarButtons = new Vector(5,3);
    /**
     * Outer status panel returned by getStatusBar. m_innerStatus is the one component inside it.
     */
    private JPanel m_statusBar = null;
    private JPanel m_innerStatus = null;
    /**
     * Extensions collected in initToolBar. updateViews and cleanUI walk them.
     */
    private Vector m_extensions = new Vector(2,2);
    /**
     * Holder passed to getAnimalEditor. It is emptied before each editor switch and stays null if
     * none was given.
     */
    private JPanel m_editorHolder = null;
    private Vector m_viewActions = new Vector(5,2);
    /**
     * Set in initToolBar. Refused switches reselect it in the view button.
     */
    private HerdEditorAction m_editorAction = null;
    private SpringViewRolloverToolBarButton m_selectViewButton = null;
    /**
     * Maps view ids to page actions for showView. It is filled once by initToolBar.
     */
    private Hashtable m_actionHash = new Hashtable();
}
