/*
 * Edits one beef animal at a time in a tabbed Swing panel with a toolbar of save, new, delete and
 * return buttons, plus a set of event actions that the host reads through getActions and
 * getPrintActions. setEntity is the hub of the editor. It loads the stored record by id and gives
 * a clone to every page. It then adds or removes the optional tabs and enables actions from the
 * animal's state in the selected year. Pages report edits through editorChanged, and action
 * handlers set m_isDirty and enable the save button directly. saveEntity then reads each page back
 * into the clone, resolves owner and breed, validates, stores the animal, reloads it through
 * setEntity and commits a transaction. Persistence listeners hear about saves, cancels, deletes
 * and new animals, and each event carries a clone of the current animal.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.AIAnimalEvent;
import com.renriRo.ranchManager.data.beef.AnimalDeathEvent;
import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.CustomAnimalEvent;
import com.renriRo.ranchManager.data.beef.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.beef.GestationData;
import com.renriRo.ranchManager.data.beef.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.beef.MilkRecord;
import com.renriRo.ranchManager.data.beef.MilkTestRecord;
import com.renriRo.ranchManager.data.beef.PregCheckAnimalEvent;
import com.renriRo.ranchManager.data.beef.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.beef.ReminderEvent;
import com.renriRo.ranchManager.data.beef.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.beef.SellAnimalEvent;
import com.renriRo.ranchManager.data.beef.ShowAnimalEvent;
import com.renriRo.ranchManager.data.beef.TreatAnimalEvent;
import com.renriRo.ranchManager.data.beef.WeighAnimalEvent;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FencedLocationID;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.AIAnimalDialog;
import com.renriRo.ranchManager.ui.beef.AnimalDeathDialog;
import com.renriRo.ranchManager.ui.beef.AnimalEventDialog;
import com.renriRo.ranchManager.ui.beef.BuySelectedAnimalDialog;
import com.renriRo.ranchManager.ui.beef.DynamicPedigreeEditor;
import com.renriRo.ranchManager.ui.beef.EmbryoTransplantDialog;
import com.renriRo.ranchManager.ui.beef.MeasureAnimalDialog;
import com.renriRo.ranchManager.ui.beef.MilkAnimalDialog;
import com.renriRo.ranchManager.ui.beef.MilkTestDialog;
import com.renriRo.ranchManager.ui.beef.PregCheckAnimalDialog;
import com.renriRo.ranchManager.ui.beef.ReminderEventDialog;
import com.renriRo.ranchManager.ui.beef.ScoreAnimalDialog;
import com.renriRo.ranchManager.ui.beef.SellAnimalDialog;
import com.renriRo.ranchManager.ui.beef.ShowAnimalDialog;
import com.renriRo.ranchManager.ui.beef.TreatAnimalDialog;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.dairy.DairyRecordsPage;
import com.renriRo.ranchManager.ui.beef.editor.dairy.ProductionSummaryTableCellPrintRenderer;
import com.renriRo.ranchManager.ui.beef.editor.dairy.ProductionSummaryTableModel;
import com.renriRo.ranchManager.ui.beef.event.PurebredEvent;
import com.renriRo.ranchManager.ui.beef.event.PurebredListener;
import com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.beef.reports.BeefSummaryMainSegment;
import com.renriRo.ranchManager.ui.beef.reports.EventSegment;
import com.renriRo.ranchManager.ui.location.FeedPlanDialog;
import com.renriRo.ranchManager.ui.location.MoveAnimalLocationDialog;
import com.renriRo.ranchManager.ui.location.editorExtensions.beefAnimal.feedHistory.FeedHistoryPage;
import com.renriRo.ranchManager.ui.location.editorExtensions.beefAnimal.locationHistory.LocationHistoryPage;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.InbreedDetectionDialog;
import com.renriRo.ranchManager.ui.main.InbreedDetectionPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuestionDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.ViewIdentifier;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceEvent;
import com.renriRo.ranchManager.ui.main.event.EditorPersistanceListener;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.ui.reports.HeaderSegment;
import com.renriRo.ranchManager.ui.reports.NoteSegment;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.reports.TextSegment;
import com.renriRo.ranchManager.ui.widgets.AddNoteDialog;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.ToolBorder;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionEvent;
import com.renriRo.ranchManager.ui.widgets.event.YearSelectionListener;
import com.renriRo.ranchManager.utils.InbreedDetails;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One object serves as listener for page edits, purebred toggles on the main page, every
 * application key event, tab switches, beef category changes, selections made elsewhere and year
 * changes. getActions and getPrintActions hand out the action vectors built in the constructor.
 */
public class BeefAnimalEditor extends JPanel implements PurebredListener, EditorChangeListener, AWTEventListener,
                                                        ChangeListener, CategoryChangeListener, EntitySelectionListener,
                                                        ToolBarExtension, YearSelectionListener
{
    /**
     * Builds every page, panel and action up front, so later changes only add existing components
     * to the tab pane or remove them. The first setEntity call near the end needs the pages,
     * buttons, status panel and listener vector to exist already. The category, selection and year
     * listeners are registered after that call, so those events can only arrive once the editor is
     * complete.
     */
    public BeefAnimalEditor()
    {
        super();
        setBorder(new ToolBorder());

        // The progress bar is shared by the whole application. It is stepped to 10, 50, 75 and 100
        // as construction proceeds and set back to 0 at the end, along with an empty status text.
        JProgressBar progressModel = RanchManagerApplication.getProgressBar();

        RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOAD_BEEF_EDITOR"));
        progressModel.setValue(10);
        progressModel.setMinimum(0);
        progressModel.setMaximum(100);
        setLayout(new BorderLayout());
        m_tabbedPane = new JTabbedPane();
        // The editor listens to its own tab pane. stateChanged resets each tab as it becomes
        // selected and lets extension tabs prepare their content.
        m_tabbedPane.addChangeListener(this);
        // The main, ID tracking and event pages receive the editor itself, so they can call back
        // into it, for example through updateIDTrackingPage or updatePedigree.
        m_mainPage = new BeefAnimalEditorMainPage(this);
        m_idTrackingPage = new BeefAnimalIDTrackingPage(this);
        m_eventPage = new BeefAnimalEventPage(this);
        progressModel.setValue(50);

        m_mainPage.addEditorChangeListener(this);
        m_idTrackingPage.addEditorChangeListener(this);
        m_eventPage.addEditorChangeListener(this);
        // The additional-info page is built around the main page's characteristics panel, so the
        // main page must be created first.
        m_additionalInfoPage = new BeefAnimalEditorAdditionalInfoPage(m_mainPage.getCharacteristicsPanel());
        m_additionalInfoPage.addEditorChangeListener(this);
        m_notesPage = new BeefAnimalNotesPage();
        m_notesPage.addEditorChangeListener(this);
        // The default purebred page is cached under the DefaultPurebredManager class name.
        // getPurebredPage looks pages up with this same key, so a breed whose manager class has
        // that name reuses this instance instead of creating another.
        m_pureBreadPage = new DefaultPurebredEditorPage();
        m_purebredModulePages.put(DefaultPurebredManager.class.getName(), m_pureBreadPage);
        m_pureBreadPage.addEditorChangeListener(this);
        // The gestation, dairy, pedigree and offspring panels are created now but only become tabs
        // later, through setEntity, saveEntity or addDairyPage. The dairy page's change listener
        // is attached only while it is a tab. The pedigree and offspring panels get no change
        // listener here.
        m_gestationHistoryPanel = new AnimalGestationHistoryPanel(this);
        m_gestationHistoryPanel.addEditorChangeListener(this);
        m_dairyPage = new DairyRecordsPage(this);
        m_pedigreePanel = new DynamicPedigreeEditor(this);
        m_offspringHistoryPanel = new OffspringHistoryPanel(this);

        progressModel.setValue(75);
        // These four tabs are always present: main at 0, additional info at 1, ID tracking at 2
        // and notes at 3. The fixed indexes passed to insertTab elsewhere count from this layout.
        m_tabbedPane.add(UIConstants.loadString("S_MAIN_EDITOR_PAGE_TITLE"), m_mainPage);
        m_tabbedPane.add(UIConstants.loadString("S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE"), m_additionalInfoPage);
        m_tabbedPane.add(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE"), m_idTrackingPage);
        m_tabbedPane.add(UIConstants.loadString("S_NOTES_TITLE"), m_notesPage);
        add(m_tabbedPane, BorderLayout.CENTER);

        // Any data category may contribute editor extensions for "BeefAnimalCategory". They are
        // collected once, in category order, and receive change notifications at once. They become
        // tabs only while a stored animal is shown.
        Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
        while ( categories.hasMoreElements() )
        {
            DataCategory category = (DataCategory)categories.nextElement();
            EditorExtension[] extensions = category.getEntityTypeManager().getEditorExtensions("BeefAnimalCategory");

            for (int idx=0; idx<extensions.length; idx++)
            {
                m_extensions.add(extensions[idx]);
                // The feed and location history extensions are kept in their own fields, so the
                // feed and move actions can refresh just that tab. When no such extension is
                // registered the field stays null and those refreshes are skipped.
                if ( extensions[idx] instanceof FeedHistoryPage )
                    m_feedPage = extensions[idx];
                else if ( extensions[idx] instanceof LocationHistoryPage )
                    m_locationPage = extensions[idx];
                extensions[idx].addEditorChangeListener(this);
            }
        }

        // Turning purebred on or off on the main page, or changing its percentage, calls
        // pureBreadSelected, pureBreadUnselected or pureBreadPercentageChanged on this editor.
        m_mainPage.addPurebredListener(this);
        m_saveButton = new RolloverToolBarButton(new SaveAction());
        // Save starts disabled. It is enabled by the first edit through editorChanged, setDirty or
        // an action handler. The return action is enabled by pushReturnPath.
        m_saveButton.setEnabled(false);
        m_returnAction.setEnabled(false);

        m_deleteButton = new RolloverToolBarButton(new DeleteAction());
        m_newButton = new RolloverToolBarButton(new NewAction());
        // Every event action starts disabled. setEntity enables the ones that fit a stored animal,
        // based on whether it is alive, who owns it and its gender value.
        m_buyAction = new BuyAction();
        m_buyAction.setEnabled(false);
        m_sellAction = new SellAnimalAction();
        m_sellAction.setEnabled(false);
        m_treatAction = new TreatAnimalAction();
        m_treatAction.setEnabled(false);
        m_reminderAction = new ReminderAction();
        m_reminderAction.setEnabled(false);
        m_noteAction = new AddNoteAction();
        m_noteAction.setEnabled(false);
        m_measureAction = new AnimalMeasureAction();
        m_measureAction.setEnabled(false);
        m_deathAction = new AnimalDeathAction();
        m_deathAction.setEnabled(false);
        m_feedAction = new FeedAnimalAction();
        m_feedAction.setEnabled(false);
        m_showAction = new ShowAnimalAction();
        m_showAction.setEnabled(false);
        m_printAction = new PrintAction();
        m_printAction.setEnabled(false);
        m_aiAction = new AnimalAIAction();
        m_aiAction.setEnabled(false);
        m_milkAction = new MilkAnimalAction();
        m_milkTestAction = new MilkTestAction();
        m_milkAction.setEnabled(false);
        m_milkTestAction.setEnabled(false);
        m_eventAction = new AnimalEventAction();
        m_eventAction.setEnabled(false);
        m_embryoAction = new EmbryoTransplantAction();
        m_embryoAction.setEnabled(false);
        m_scoreAction = new ScoreAction();
        m_scoreAction.setEnabled(false);
        m_moveAction = new MoveAnimalAction();
        m_moveAction.setEnabled(false);
        m_pregCheckAction = new PregTestAction();
        m_pregCheckAction.setEnabled(false);
        m_weighAction = new WeighAnimalAction();
        m_weighAction.setEnabled(false);
        // m_actions keeps the event actions in this order for getActions. Print is kept in a
        // separate vector for getPrintActions.
        m_actions.add(m_buyAction);
        m_actions.add(m_sellAction);
        m_actions.add(m_treatAction);
        m_actions.add(m_reminderAction);
        m_actions.add(m_noteAction);
        m_actions.add(m_showAction);
        m_actions.add(m_deathAction);
        m_actions.add(m_feedAction);
        m_actions.add(m_aiAction);
        m_actions.add(m_milkAction);
        m_actions.add(m_milkTestAction);
        m_actions.add(m_eventAction);
        m_actions.add(m_embryoAction);
        m_actions.add(m_scoreAction);
        m_actions.add(m_moveAction);
        m_actions.add(m_pregCheckAction);
        m_actions.add(m_weighAction);
        m_printActions.add(m_printAction);
        
        // The right-hand toolbar holds return, a separator, then new, delete, save-plus and save,
        // in that order.
        JToolBar rightToolBar = new JToolBar(JToolBar.HORIZONTAL);
        progressModel.setValue(100);
        rightToolBar.setFloatable(false);
        rightToolBar.add(m_returnAction);
        rightToolBar.addSeparator();
        rightToolBar.add(m_newButton);
        rightToolBar.add(m_deleteButton);
        RolloverToolBarButton savePlusButton = new RolloverToolBarButton(new SavePlusAction());
        rightToolBar.add(savePlusButton);
        rightToolBar.add(m_saveButton);
        m_statusPanel = new JPanel();

        // The status panel packs its icons to the left with no gaps. It takes the toolbar's
        // preferred size, so the regions on either side of the centred animal name label are
        // equally sized.
        FlowLayout layout = new FlowLayout();
        layout.setHgap(0);
        layout.setVgap(0);
        layout.setAlignment(FlowLayout.LEFT);
        m_statusPanel.setLayout(layout);
        m_statusPanel.setPreferredSize(rightToolBar.getPreferredSize());

        m_animalNameLabel = new JLabel(UIConstants.loadString("S_NEW_ANIMAL_NAME"), JLabel.CENTER);
        m_animalNameLabel.setForeground(Color.blue);
        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(rightToolBar, BorderLayout.EAST);
        southPanel.add(m_statusPanel, BorderLayout.WEST);
        southPanel.add(m_animalNameLabel, BorderLayout.CENTER);
        add(southPanel, BorderLayout.SOUTH);
        // The listener vector must exist before any fire method runs. Each fire method walks it by
        // index.
        m_listeners = new Vector(5, 3);
        // Starts on a fresh animal. setEntity treats an id of "-1" as unsaved: only the four base
        // tabs stay, print is off and every event action is disabled.
        setEntity(new BeefAnimal());
        // Registers for every key event in the application, not only those sent to this panel.
        // eventDispatched filters them, and cleanUI removes the registration.
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);

        progressModel.setValue(0);
        RanchManagerApplication.setStatusText("");
        
        RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
                                                                addCategoryChangeListener(this);
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
        
        // The help key and the context-sensitive help ids attach help topics to the editor, its
        // buttons and the pedigree panel.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "beef.editor.main", null);
        CSH.setHelpIDString(this, "beef.editor.main");
        CSH.setHelpIDString(m_deleteButton, "beef.editor.csh.button.deleteAnimal");
        CSH.setHelpIDString(m_newButton, "beef.editor.csh.button.newAnimal");
        CSH.setHelpIDString(m_saveButton, "beef.editor.csh.button.updateAnimal");
        CSH.setHelpIDString(m_pedigreePanel, "beef.editor.csh.panel.pedigree");
    }
    /**
     * Undoes the constructor's registrations and calls cleanUI on every page, every extension and
     * every cached purebred page, then removes all child components. The dairy and purebred pages
     * are cleaned whether or not they are currently tabs.
     */
    public void cleanUI()
    {
        RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
        m_tabbedPane.removeChangeListener(this);
        m_mainPage.removeEditorChangeListener(this);
        m_idTrackingPage.removeEditorChangeListener(this);
        m_eventPage.removeEditorChangeListener(this);
        m_additionalInfoPage.removeEditorChangeListener(this);
        m_notesPage.removeEditorChangeListener(this);
        m_pureBreadPage.removeEditorChangeListener(this);
        m_gestationHistoryPanel.removeEditorChangeListener(this);
        
        // Each extension is told to clean up here, before its pages are released by removeAll
        // below.
        int sizeValue = m_extensions.size();
        for ( int idx=0; idx<sizeValue; idx++ )
        {
             ((EditorExtension)m_extensions.get(idx)).cleanUI();
        }
        
        m_mainPage.removePurebredListener(this);
        // Removing the toolkit listener stops key events from being dispatched to this editor and
        // drops the toolkit's reference to it. Without this, a discarded editor would keep
        // reacting to shortcuts.
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        
        // A failure while looking up the category or removing the listener is swallowed, so the
        // rest of the cleanup still runs.
        try
        {
            RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
                                                                    removeCategoryChangeListener(this);
        }
        catch ( Throwable exc )
        {
            // Failures while removing the listener are ignored
        }
        RanchManagerDataModel.getInstance().removeEntitySelectionListener(this);
        m_additionalInfoPage.cleanUI();
        m_eventPage.cleanUI();
        m_gestationHistoryPanel.cleanUI();
        m_idTrackingPage.cleanUI();
        m_mainPage.cleanUI();
        m_notesPage.cleanUI();
        m_offspringHistoryPanel.cleanUI();
        m_pedigreePanel.cleanUI();
        if ( m_dairyPage != null )
            m_dairyPage.cleanUI();
        // The cached purebred pages include the default page stored by the constructor, so it is
        // cleaned here as well.
        Enumeration modPages = m_purebredModulePages.elements();
        
        while ( modPages.hasMoreElements() )
        {
            ((PurebredEditorPage)modPages.nextElement()).cleanUI();
        }
        removeAll();
    }
    /**
     * Selects the first tab and calls reset on the main page. The animal being shown and its dirty
     * state are left unchanged.
     */
    public void resetEditor()
    {
        m_tabbedPane.setSelectedIndex(0);
        m_mainPage.reset();
    }
    /**
     * Push the path of the user to return to.  Also enable return action
     * 
     * @see ViewIdentifier
     * @param returnPath
     */
    public void pushReturnPath(ViewIdentifier returnPath)
    {
        // Return paths form a stack, and ReturnAction uses the most recent one first. ReturnAction
        // disables itself once the stack is empty, so pushing a path is the only thing that turns
        // it back on.
        m_returnPaths.push(returnPath);
        m_returnAction.setEnabled(true);
    }
    public BeefAnimal getEntity()
    {
        return m_entity;
    }
    /**
     * Any change in the beef animal category replaces the view with a fresh animal. setEntity
     * clears the dirty flag, so unsaved edits are dropped without a prompt.
     */
    public void categoryChanged(CategoryChangeEvent event)
    {
        try
        {
            setEntity(new BeefAnimal());
        }
        catch ( Throwable exc )
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    /**
     * Refreshes the main page's animal models for the newly selected year, then shows a fresh
     * animal. Unsaved edits are dropped without asking, as in categoryChanged.
     */
    public void yearSelectionChanged(YearSelectionEvent event)
    {
        try
        {
            this.updateAnimalModels();
            setEntity(new BeefAnimal());
        }
        catch ( Throwable exc )
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    /**
     * Picks the purebred page for the animal's current breed and gives it the animal and the
     * percentage carried by the event. purebredModuleChanged then puts that page into the tab pane
     * at index 2.
     */
    public void pureBreadSelected(PurebredEvent event)
    {
        // With a null breed, getPurebredPage falls into its exception path and returns a new,
        // uncached default page.
        m_pureBreadPage =  getPurebredPage(m_entity.getBreed());
        m_pureBreadPage.setEntity(m_entity);
        m_pureBreadPage.setPercentageValue(event.getPercentage());

        m_hasPurebreadPage = true;
        purebredModuleChanged();

    }
    /**
     * Percentage changes are forwarded only while a purebred tab is present.
     */
    public void pureBreadPercentageChanged(PurebredEvent event)
    {
        if (m_hasPurebreadPage)
            m_pureBreadPage.setPercentageValue(event.getPercentage());
    }
    public void pureBreadUnselected(PurebredEvent event)
    {
        // The page writes its values into the animal before its tab is removed, so the animal
        // keeps what was entered even after the tab is gone.
        m_pureBreadPage.saveEntity();
        m_tabbedPane.remove(m_pureBreadPage);
        m_hasPurebreadPage = false;
    }
    /**
     * Allow the user to save any changes that have been made, or to cancel the current operation.
     * 
     * @param forceSave Force the editor to always save the current entity
     * 
     * @return True if the current operation should succeed
     * @see #setEntity
     */
    public boolean saveOrCancel(boolean forceSave)
    {
        // Returns true when the caller may move on: nothing is dirty, a save succeeded, or the
        // user chose No. No fires the cancelled event, then clears the dirty state and shows a
        // fresh animal. Cancel returns false, so the caller stays on this animal. A dialog result
        // outside the three cases falls through to true. With forceSave the question is skipped
        // and the result of saveEntity is returned.
        if (m_isDirty)
        {
            if ( forceSave )
                return saveEntity();
            switch(RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_BEEF_ANIMAL")))
            {
                case RanchManagerQuestionDialog.YES:
                    return saveEntity();
                case RanchManagerQuestionDialog.NO:
                    // The cancelled event is fired before setEntity replaces m_entity, so
                    // listeners receive a clone of the edited animal and not of the fresh one.
                    fireEditorCancelledEvent();
                    m_isDirty = false;
                    m_saveButton.setEnabled(false);
                    setEntity(new BeefAnimal());
                    return true;
                case RanchManagerQuestionDialog.CANCEL:
                    return false;
            }
        }
        return true;
    }
    public void handleYearChanged()
    {
        // Only a stored animal refreshes the owner shown for the selected year. The status icons
        // are rebuilt in both cases. The action handlers call this after adding an event, so new
        // icons such as treated or scored appear at once.
        if ( !m_entity.getUniqueId().equals("-1") )
            m_mainPage.updateOwner();
        updateStatusPanel();
    }
    /**
     * Update the ID Tracking panel as a result of a dynamic update.
     * 
     * @param entity
     */
    public void updateIDTrackingPage(BeefAnimal entity)
    {
        // Only the ID tracking page is refreshed. m_entity and the dirty state are left unchanged.
        m_idTrackingPage.setEntity(entity);
    }
    /**
     * Update the gestation panel as a result of a dynamic update.
     * 
     * @param entity
     */
    public void updateGestationPage(BeefAnimal entity)
    {
        // Only the gestation panel is refreshed, with no change to m_entity or the dirty state.
        m_gestationHistoryPanel.setEntity(entity);
    }
    public void updatePedigree(BeefAnimal child)
    {
        // When the changed animal is the one being edited, the main page and the parent ids on
        // m_entity are updated, and a missing parent is stored as "-1". Any other animal is
        // written straight to the beef category. In both cases the pedigree panel is redrawn from
        // m_entity, and editorChanged(null) marks the editor dirty.
        try
        {
            if ( child.getUniqueId().equals(m_entity.getUniqueId()) )
            {
                m_mainPage.updatePedigree(child);
        
                m_entity.setSire((child.getSire() == null)?"-1":child.getSire().getUniqueId());
                m_entity.setDam((child.getDam() == null)?"-1":child.getDam().getUniqueId());
                m_entity.setSurrogateDam((child.getSurrogateDam() == null)?"-1":child.getSurrogateDam().getUniqueId());
            }
            else
            {
                RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(child);
            }
            m_pedigreePanel.setEntity(m_entity);
            editorChanged(null);
        }
        catch ( Throwable exc )
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
    /**
     * Set a flag to ignore any setEntity calls.  The only way out of this is to call this method with false
     * to re-enable setEntity;
     * 
     * @param value
     */
    public void setIgnoreSetEntity(boolean value)
    {
        // While the flag is true, reloadEntity also returns at once.
        m_ignoreSetEntity = value;
    }
    /**
     * Add the dairy page, or refresh it if it is already shown.
     */
    protected void addDairyPage()
    {
        // The dairy tab is inserted at index 2, ahead of ID tracking. When it is already present
        // it is only refreshed. The change listener is attached only while the page is a tab,
        // which matches removeDairyPage, so a second call never registers the editor twice.
        if ( m_hasDairyPage ) 
        {
            m_dairyPage.setEntity(m_entity);
            return;
        }
            m_dairyPage.setEntity(m_entity);
            m_dairyPage.addEditorChangeListener(this);
            m_tabbedPane.insertTab(UIConstants.loadString("S_DAIRY_PRODUCTION_LABEL"), null, m_dairyPage, null, 2);
            
            m_hasDairyPage = true;
    }
    /**
     * Remove the dairy page if it was added.
     */
    protected void removeDairyPage()
    {
        // Does nothing when the dairy tab is absent, so setEntity can call this for every animal
        // without dairy records.
        if ( !m_hasDairyPage )
            return;

        m_tabbedPane.remove(m_dairyPage);
        m_dairyPage.removeEditorChangeListener(this);
        m_hasDairyPage = false;
    }
    public void setEntity(BeefAnimal entity)
    {
        // Shows the given animal, and does nothing while setIgnoreSetEntity(true) is in force. A
        // stored animal is reloaded by id, so the argument only serves as a key. The editor then
        // works on a clone in m_entity, and edits reach the store only through saveEntity. After
        // every page gets the clone, the optional tabs and event actions are brought in line with
        // the animal, and the dirty flag and save button are cleared.
        if ( m_ignoreSetEntity )
            return;

        if ( entity.getUniqueId().equals("-1") )
            m_askForAnother = true;
        else
            m_askForAnother = false;
        // Purebred edits are tracked per shown animal. saveEntity reads this flag to decide
        // whether to push a purebred data change.
        m_purebredDataChanged = false;

        boolean newBreedPageRequired = false;

        // An unsaved animal is used exactly as passed, which lets savePlusEntity and
        // newEntity(BeefAnimal) show an animal that is already partly filled in.
        if ( !entity.getUniqueId().equals("-1") )
        {
            entity = (BeefAnimal)RanchManagerDataModel.getInstance().
                                       retrieveDataCategory("BeefAnimalCategory").loadEntity(entity.getUniqueId());
            m_animalNameLabel.setText(entity.getDisplayName());
        }
        else
            m_animalNameLabel.setText(UIConstants.loadString("S_NEW_ANIMAL_NAME"));

        // At this point m_entity still holds the previous animal. A different purebred page is
        // needed when the previous animal had a breed and willPurebredDataChange reports a change
        // for the new breed's id. It is also needed when the new animal's purebred data is not the
        // default kind.
        if ( entity.getBreed() != null )
        {
            if ( m_entity.getBreed() != null && m_entity.willPurebredDataChange(entity.getBreed().getUniqueId()) )
                newBreedPageRequired = true;
            else if ( !(entity.getPurebredData() instanceof DefaultPurebredData) )
                newBreedPageRequired = true;
        }
        // Every page below receives this same clone, so pages and actions all edit one shared
        // object until it is saved or replaced.
        m_entity = (BeefAnimal)entity.cloneEntity();
        m_mainPage.setEntity(m_entity);
        m_additionalInfoPage.setEntity(m_entity);
        m_idTrackingPage.setEntity(m_entity);
        m_eventPage.setEntity(m_entity);
        m_gestationHistoryPanel.setEntity(m_entity);
        m_notesPage.setEntity(m_entity);
        m_offspringHistoryPanel.setEntity(m_entity);
        m_pedigreePanel.setEntity(m_entity);
        // Swaps the purebred page only when needed, and only for an animal that has a breed.
        if ( m_entity.getBreed() != null && newBreedPageRequired )
            this.purebredModuleChanged();

        
        // A purebred animal gives the clone to the current purebred page, but the tab itself is
        // added only by purebredModuleChanged. For any other animal the purebred tab is removed,
        // and removing a page that is not a tab has no effect.
        if (m_entity.isPurebred())
        {
            m_pureBreadPage.setEntity(m_entity);
        }
        else
        {
            m_tabbedPane.remove(m_pureBreadPage);
            m_hasPurebreadPage = false;
        }
        m_isDirty = false;
        m_saveButton.setEnabled(false);
        // Printing needs a stored animal, so print is available only when the id is not "-1".
        if ( m_entity.getUniqueId().equals("-1"))
            m_printAction.setEnabled(false);
        else
            m_printAction.setEnabled(true);
            
        if (!m_entity.getUniqueId().equals("-1"))
        {
            // The event, pedigree and offspring tabs are added together and tracked by one flag.
            // The event tab goes at index 3, before notes, or at 4 when a purebred tab occupies
            // index 2. Pedigree and offspring are appended at the end, and the previously selected
            // component is selected again.
            if ( !m_hasEventPage )
            {
                Component selectedComponent = m_tabbedPane.getSelectedComponent();
                int index = m_hasPurebreadPage ? 4 : 3;
                m_tabbedPane.insertTab(UIConstants.loadString("S_EVENT_PAGE_TITLE"), null, m_eventPage, null, index);
                m_tabbedPane.add(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
                m_tabbedPane.add(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"), m_offspringHistoryPanel);
                m_hasEventPage = true;
                m_tabbedPane.setSelectedComponent(selectedComponent);
            }
            // Only an animal whose gender value is 1 gets the gestation tab. Showing an animal
            // with any other value removes the tab again.
            if ( !m_hasGestationPage )
            {
                if ( m_entity.getGender() == 1 )
                {
                    m_tabbedPane.add(UIConstants.loadString("S_GESTATION_HISTORY"), m_gestationHistoryPanel);
                    m_hasGestationPage = true;
                }
            }
            else
            {
                if ( m_entity.getGender() != 1 )
                {
                    m_tabbedPane.remove(m_gestationHistoryPanel);
                    m_hasGestationPage = false;
                }
            }
            // The dairy tab follows hasDairyRecords for each animal shown. The milk actions can
            // also add it, through addDairyPage.
            if ( m_entity.hasDairyRecords() )
            {
                addDairyPage();
            }
            else
            {
                removeDairyPage();
            }

            // The year comes from the application frame. isAlive is asked about the year after it,
            // so with year Y selected the actions depend on isAlive(Y+1). The death action is
            // instead available whenever no death event is recorded, whatever isAlive returns.
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            m_deathAction.setEnabled(m_entity.getDeathEvent() == null);
            if ( m_entity.isAlive(currentYear+1))
            {
                // With an owner for the selected year, buy is enabled when that owner is not
                // managed and sell when it is, so exactly one of them is on. Without an owner for
                // the year, both stay off.
                if ( m_entity.getOwnerForYear(currentYear) != null )
                {
                    m_buyAction.setEnabled(!m_entity.getOwnerForYear(currentYear).isManaged());
                    m_sellAction.setEnabled(m_entity.getOwnerForYear(currentYear).isManaged());
                }
                else
                {
                    m_buyAction.setEnabled(false);
                    m_sellAction.setEnabled(false);
                }
                m_treatAction.setEnabled(true);
                m_reminderAction.setEnabled(true);
                m_noteAction.setEnabled(true);
                m_measureAction.setEnabled(true);
                m_feedAction.setEnabled(true);
                m_showAction.setEnabled(true);
                // AI, milk and milk test are enabled only for gender value 1.
                if ( m_entity.getGender() == 1 )
                {
                    m_aiAction.setEnabled(true);
                    m_milkAction.setEnabled(true);
                    m_milkTestAction.setEnabled(true);
                    m_pregCheckAction.setEnabled(false);
                }
                else
                {
                    m_aiAction.setEnabled(false);
                    m_milkAction.setEnabled(false);
                    m_milkTestAction.setEnabled(false);
                    m_pregCheckAction.setEnabled(false);
                }
                m_eventAction.setEnabled(true);
                m_embryoAction.setEnabled(true);
                m_scoreAction.setEnabled(true);
                m_moveAction.setEnabled(true);
                m_pregCheckAction.setEnabled(true);
                m_weighAction.setEnabled(true);
            }
            else
            {
                m_buyAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_reminderAction.setEnabled(false);
                m_noteAction.setEnabled(false);
                m_measureAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_showAction.setEnabled(false);
                m_aiAction.setEnabled(false);
                m_milkAction.setEnabled(false);
                m_milkTestAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_embryoAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_pregCheckAction.setEnabled(false);
                m_weighAction.setEnabled(false);
            }
            // Extension tabs are appended once and stay while stored animals are shown. They are
            // removed as a group when an unsaved animal is shown. Every extension gets the clone
            // on each call, whether or not its tab was just added.
            if ( !m_isExtensionsAdded )
            {
                int sizeValue = m_extensions.size();
                for ( int idx=0; idx<sizeValue; idx++ )
                {
                    EditorExtension extension = (EditorExtension)m_extensions.get(idx);
                    m_tabbedPane.add(extension.getTitle(), extension);
                }
                m_isExtensionsAdded = true;
            }
            int sizeValue = m_extensions.size();
            for ( int idx=0; idx<sizeValue; idx++ )
            {
                ((EditorExtension)m_extensions.get(idx)).setEntity(m_entity);
            }
    }
        else
        {
            // An unsaved animal has no history to show. The event, pedigree, offspring, gestation,
            // dairy and extension tabs are removed and every event action is disabled, the death
            // action included.
            if (m_hasEventPage)
            {
                m_tabbedPane.remove(m_eventPage);
                m_tabbedPane.remove(m_pedigreePanel);
                m_tabbedPane.remove(m_offspringHistoryPanel);
                m_hasEventPage = false;
            }
            if(m_hasGestationPage)
            {
                m_tabbedPane.remove(m_gestationHistoryPanel);
                m_hasGestationPage = false;
            }
            removeDairyPage();
            m_buyAction.setEnabled(false);
            m_sellAction.setEnabled(false);
            m_deathAction.setEnabled(false);
            m_treatAction.setEnabled(false);
            m_reminderAction.setEnabled(false);
            m_noteAction.setEnabled(false);
            m_measureAction.setEnabled(false);
            m_showAction.setEnabled(false);
            m_feedAction.setEnabled(false);
            m_aiAction.setEnabled(false);
            m_milkAction.setEnabled(false);
            m_milkTestAction.setEnabled(false);
            m_eventAction.setEnabled(false);
            m_embryoAction.setEnabled(false);
            m_scoreAction.setEnabled(false);
            m_moveAction.setEnabled(false);
            m_pregCheckAction.setEnabled(false);
            m_weighAction.setEnabled(false);
            if (m_isExtensionsAdded )
            {
                int sizeValue = m_extensions.size();
                for ( int idx=0; idx<sizeValue; idx++ )
                {
                    m_tabbedPane.remove(((EditorExtension)m_extensions.get(idx)));
                }
                m_isExtensionsAdded = false;
            }
        }
        // m_wasInbred records the inbreeding state of the animal as loaded. updateStatusPanel
        // shows it, and saveEntity uses it to skip the inbreeding warning for an animal that was
        // already inbred.
        m_wasInbred = m_entity.isInbred();
        updateStatusPanel();
        // The dirty state is cleared once more after all pages and extensions have taken the
        // animal. Any change notification raised while they did so therefore does not leave the
        // editor marked dirty.
        m_isDirty = false;
        m_saveButton.setEnabled(false);
    }
    public void updateStatusPanel()
    {
        try 
        {
            // The icon strip is rebuilt from nothing each time. An unsaved animal leaves it empty.
            // Errors are only logged, so a failing check leaves the strip partly built and not yet
            // laid out.
            m_statusPanel.removeAll();
            if ( m_entity.getUniqueId().equals("-1"))
                return;
            
            // Each icon reflects the year selected in the application frame. With year Y, the
            // calved, treated, AI, purchased, sold and scored checks all use Y.
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            BeefAnimal animal = m_entity;
            // The death icon uses the same isAlive(Y+1) test that setEntity uses to disable the
            // event actions.
            if ( !animal.isAlive(currentYear+1))
            {
                JLabel label = new JLabel(UIConstants.loadImage("I_DEATH_EVENT"));
                label.setToolTipText(UIConstants.loadString("S_DEATH_DESCRIPTION"));
                m_statusPanel.add(label);
            }
            // The inbred icon uses the flag cached by setEntity and does not recompute inbreeding.
            if ( m_wasInbred )
            {
                JLabel label = new JLabel(UIConstants.loadImage("I_INBRED"));
                label.setToolTipText(UIConstants.loadString("S_INBRED_DESCRIPTION"));
                m_statusPanel.add(label);
            }
            if ( animal.hasCalvedInYear(currentYear) )
            {
                JLabel label = new JLabel(UIConstants.loadImage("I_CALVE"));
                label.setToolTipText(UIConstants.loadString("S_CALVE_DESCRIPTION"));
                m_statusPanel.add(label);
            }
            if ( animal.wasTreatedInYear(currentYear) )
            {
                JLabel label = new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL"));
                label.setToolTipText(UIConstants.loadString("S_TREAT_ANIMAL_DESCRIPTION"));
                m_statusPanel.add(label);
            }
            if ( animal.wasAIedInYear(currentYear) )
            {
                JLabel label = new JLabel(UIConstants.loadImage("I_AI_EVENT"));
                label.setToolTipText(UIConstants.loadString("S_AI_ANIMAL_DESCRIPTION"));
                m_statusPanel.add(label);
            }
            if ( animal.isPurchasedInYear(currentYear) )
            {
                JLabel label = new JLabel(UIConstants.loadImage("I_BUY_EVENT"));
                label.setToolTipText(UIConstants.loadString("S_BUY_ANIMAL_DESCRIPTION"));
                m_statusPanel.add(label);
            }
            if ( animal.isSoldInYear(currentYear) )
            {
                JLabel label = new JLabel(UIConstants.loadImage("I_SELL_EVENT"));
                label.setToolTipText(UIConstants.loadString("S_SELL_ANIMAL_DESCRIPTION"));
                m_statusPanel.add(label);
            }
            if ( animal.getMarkAnimal() )
            {
                JLabel label = new JLabel(UIConstants.loadImage("I_CHECK_MARK"));
                label.setToolTipText(UIConstants.loadString("S_ANIMAL_MARKED_DESCRIPTION"));
                m_statusPanel.add(label);
            }
            if ( animal.isTwin() )
            {
                JLabel label = new JLabel(UIConstants.loadImage("I_TWIN"));
                label.setToolTipText(UIConstants.loadString("S_TWIN_DESCRIPTION"));
                m_statusPanel.add(label);
            }
            if ( animal.wasScoredInYear(currentYear) )
            {
                JLabel label = new JLabel(UIConstants.loadImage("I_SCORE_ANIMAL"));
                label.setToolTipText(UIConstants.loadString("S_SCORE_ANIMAL_DESCRIPTION"));
                m_statusPanel.add(label);
            }
            // The labels were added after the panel was laid out. Invalidating, validating and
            // repainting makes Swing lay them out and draw them at once.
            invalidate();
            validate();
            repaint();
        }
        catch ( Throwable exc )
        {
            // Errors while updating the status panel are only logged
            LogService.error(this, exc, exc.getMessage());
        }
    }
/**
 * Does the same as editorChanged, without the purebred check. The code keeps m_isDirty and the
 * save button's enabled state in step, so once save is enabled, further calls change nothing.
 */
public void setDirty()
{
    if (!m_saveButton.isEnabled())
    {
        m_isDirty = true;
        m_saveButton.setEnabled(true);
    }
}
public void reloadEntity()
{
    // Discards unsaved edits by loading the stored record again. An unsaved animal is left as it
    // is. If loading throws, a fresh animal is shown instead. setEntity then loads the record a
    // second time by id and clones it.
    if ( m_ignoreSetEntity )
        return;
    if (!m_entity.getUniqueId().equals("-1"))
    {
        try {
            m_entity =
                (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
                        loadEntity(m_entity.getUniqueId());
        } catch (Throwable exc)
        {
            m_entity = new BeefAnimal(); // in case anything goes wrong....
        }
    
        setEntity(m_entity);
    }
}
/**
 * Save the current entity
 * @return Return true if the entity was saved successfully.
 */
public boolean saveEntity()
{
    // Reads every page back into m_entity, resolves or quick-adds the owner and breed typed on the
    // main page, validates, then adds the animal under a new sequence id or updates the stored
    // one. Any false return leaves the editor dirty with the edits still in place. On success the
    // stored record is reloaded through setEntity and a transaction is committed.
    boolean animalIDChange = false;
    // Tracking details typed on the identification panel are applied further down only when the
    // animal has no ID record yet, that is, when getLatestAnimalIDRecord returns null.
    AnimalIDRecord idRecord = m_entity.getLatestAnimalIDRecord();

    if ( idRecord == null )
    {
        animalIDChange = true;
    }
    // Notes and additional info are read first. The main page can then refuse, which stops the
    // save before the purebred, dairy, ID tracking and extension pages are read.
    m_notesPage.saveEntity();
    m_additionalInfoPage.saveEntity();
    if ( !m_mainPage.saveEntity() )
        return false;
    if ( m_hasPurebreadPage )
    {
        m_pureBreadPage.saveEntity();
        // A purebred data change is pushed only when the purebred page reported an edit since the
        // animal was shown.
        if ( m_purebredDataChanged )
            m_entity.pushPurebredDataChange(false);
    }
    if ( m_hasDairyPage )
    {
        m_dairyPage.saveEntity();
    }
    m_idTrackingPage.saveEntity();
    // Extensions are read only while their tabs are present, and any one of them can stop the save
    // by returning false.
    if ( m_isExtensionsAdded )
    {
        int sizeValue = m_extensions.size();
        for ( int idx=0; idx<sizeValue; idx++ )
        {
            if ( !((EditorExtension)m_extensions.get(idx)).saveEntity() )
                return false;
         }
    }

    try
    {
        Owner owner = null;
        Breed breed = null;
        boolean addNewOwner = false;
        boolean addNewBreed = false;
        // When no owner is set, the typed name is looked up, and an id of "-1" from
        // lookupIDByEntity means no match. A match sets the owner id and nulls owner, so the block
        // further down does nothing. A blank name or the unknown label stops the save with a
        // message. Any other new name needs Yes from the quick-add dialog. A new owner with the
        // next sequence number is then prepared, but it is stored only further down.
        if ( !m_entity.isOwnerSet() )
        {
            String newOwner = m_mainPage.getOwnerName();
            Owner lookupOwner = new Owner();
            lookupOwner.setName(newOwner);
            lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").
                                            lookupIDByEntity(lookupOwner));
            if ( !lookupOwner.getUniqueId().equals("-1") )
            {
                owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").
                                         loadEntity(lookupOwner.getUniqueId());
                m_entity.setOwner(owner.getUniqueId());
                owner = null;
            }
            else
            {
                    if ( newOwner == null || newOwner.trim().equals("")
                                               || newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")) )
                    {
                        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
                        return false;
                    }
                    else if ( RanchManagerQuickAddDialog.displayMessage(newOwner,
                                     UIConstants.loadString("S_OWNER_CATEGORY")) != RanchManagerQuickAddDialog.YES )
                    {
                        return false;
                    }
                    else // The user wants to add the new owner
                    {
                        owner = new Owner();
                        owner.setName(newOwner);
                        String nextID = RanchManagerDataModel.getInstance().
                                                              retrieveDataCategory("OwnerCategory").
                                                              getNextSequenceNumber();
                        owner.setUniqueId(nextID);
                        addNewOwner = true;
                    }
            }
        }
        // The breed is resolved the same way as the owner, with one difference. A blank or unknown
        // breed name is accepted, and the animal is then saved without a breed.
        if ( m_entity.getBreed() == null )
        {
            String newBreed = m_mainPage.getBreedName();
            Breed lookupBreed = new Breed();
            lookupBreed.setName(newBreed);
            lookupBreed.setUniqueId(RanchManagerDataModel.getInstance().
                                    retrieveDataCategory("BreedCategory").lookupIDByEntity(lookupBreed));
            if ( !lookupBreed.getUniqueId().equals("-1") )
            {
                breed = (Breed)RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").
                                         loadEntity(lookupBreed.getUniqueId());
                m_entity.setBreed(breed.getUniqueId());
                breed = null;
            }
            else
            {
                if ( newBreed != null &&
                     !newBreed.trim().equals("") &&
                     !newBreed.trim().equals(UIMainConstants.loadString("S_UNKNOWN")) )
                {
                    if ( RanchManagerQuickAddDialog.displayMessage(newBreed,
                                                    UIConstants.loadString("S_BREED_CATEGORY")) != RanchManagerQuickAddDialog.YES )
                    {
                        return false;
                    }
                    else // The user wants to add the new breed
                    {
                        breed = new Breed();
                        breed.setName(newBreed);
                        String nextID = RanchManagerDataModel.getInstance().
                                                              retrieveDataCategory("BreedCategory").
                                                              getNextSequenceNumber();
                        breed.setUniqueId(nextID);
                        addNewBreed = true;
                    }
                }
            }
        }
       // New owner and breed records are stored only here, after both lookups have passed. A No to
       // the breed quick-add therefore leaves no new owner behind.
       if ( owner != null )
        {
            if ( addNewOwner )
            {
                RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
                updateOwnerModel(owner.getDisplayName());
            }
            m_entity.setOwner(owner.getUniqueId());
        }

        if ( breed != null )
        {
            if ( addNewBreed )
            {
                RanchManagerDataModel.getInstance().retrieveDataCategory("BreedCategory").addEntity(breed);
                updateBreedModel(breed.getDisplayName());
            }
            m_entity.setBreed(breed.getUniqueId());
        }

        // For an animal without ID records, a typed tracking ID needs a country, or the save stops
        // with a message. Once both are present, cascadeTrackingInfo applies them and the ID
        // tracking page is refreshed to show the result.
        if ( animalIDChange )
        {
            String trackingID = m_mainPage.getIdentificationPanel().getTrackingID();
            String country = m_mainPage.getIdentificationPanel().getTrackingCountry();
            if ( trackingID != null && !trackingID.trim().equals("") )
            {
                if ( country == null || country.trim().equals("") )
                {
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_COUNTRY_REQUIRED"));
                    return false;
                }
                m_entity.cascadeTrackingInfo(trackingID, country);
                m_idTrackingPage.setEntity(m_entity);
            }
        }
        // validateEntity signals a problem by throwing EntityValidationException. The catch at the
        // end shows the message for its reason code and returns false, before anything is stored.
        RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager().
                                  validateEntity(m_entity);
        // A new animal gets the next sequence number as its id and is then added to the beef
        // category.
        if (m_entity.getUniqueId().equals("-1"))
        {
            String uniqueId =
                RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
                        getNextSequenceNumber();
                        m_entity.setUniqueId(uniqueId);
                        RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
                                                addEntity(m_entity);
                        // A newborn is placed where its dam lived on its birth date. The surrogate
                        // dam is preferred over the genetic dam. Nothing is placed when there is
                        // no dam or when the birth date's year is 0.
                        BeefAnimal dam = m_entity.getSurrogateDam();
                        if ( dam == null )
                            dam = m_entity.getDam();
                        if ( dam != null && m_entity.getBirthDate().getYear() != 0 )
                        {
                            Resident[] locationHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(dam.getUniqueId(),
                                                                                      "BeefAnimalCategory");
                            for ( int idx=0; idx<locationHistory.length; idx++ )
                            {
                                // A residence matches when the birth date is on or after its
                                // start, and its end is after the birth date or has year 0. The
                                // first matching residence whose move succeeds ends the loop. A
                                // validation failure shows its message, and the loop goes on to
                                // the next matching residence.
                                if ( m_entity.getBirthDate().isOnOrAfter(locationHistory[idx].getStartDate()) &&
                                    (locationHistory[idx].getEndDate().isAfter(m_entity.getBirthDate()) ||
                                      locationHistory[idx].getEndDate().getYear() == 0) )
                                {
                                    Resident newRecord = new Resident();
                                    ResidentID resID = new ResidentID();
                                    resID.setFencedLocation(locationHistory[idx].getCurrentLocation().getLocationID(),
                                                            locationHistory[idx].getCurrentLocation().getFencedLocationID());
                                    newRecord.setAnimal(m_entity.getUniqueId(), "BeefAnimalCategory");
                                    newRecord.setCurrentLocation(resID);
                                    newRecord.setStartDate(m_entity.getBirthDate().cloneDate());
                                    try
                                    {
                                        LocationEntityTypeManager.moveResident(newRecord);
                                        break;
                                    }
                                    catch (EntityValidationException exc )
                                    {
                                        RanchManagerMessageDialog.displayMessage(com.renriRo.ranchManager.ui.location.UIConstants.
                                                                                 loadErrorString(exc.getReasonCode()));
                                    }
                                }

                            }
                        }
            // The save event is fired with isNew true before the tabs below are added.
            m_isDirty = false;
            m_saveButton.setEnabled(false);
            m_printAction.setEnabled(true);
            fireEditorSaveEvent(true);
            
            // The tabs are inserted the same way as in setEntity. For a new animal the event,
            // pedigree and offspring pages get the animal straight away.
            if ( !m_hasEventPage )
            {
                Component selectedComponent = m_tabbedPane.getSelectedComponent();
                int index = m_hasPurebreadPage ? 4 : 3;
                m_tabbedPane.insertTab(UIConstants.loadString("S_EVENT_PAGE_TITLE"), null, m_eventPage, null, index);
                m_tabbedPane.add(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
                m_tabbedPane.add(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"), m_offspringHistoryPanel);
                m_eventPage.setEntity(m_entity);
                m_pedigreePanel.setEntity(m_entity);
                m_offspringHistoryPanel.setEntity(m_entity);
                m_hasEventPage = true;
                m_tabbedPane.setSelectedComponent(selectedComponent);
            }
            if ( !m_hasGestationPage )
            {
                if ( m_entity.getGender() == 1 )
                {
                    m_tabbedPane.add(UIConstants.loadString("S_GESTATION_HISTORY"), m_gestationHistoryPanel);
                    m_hasGestationPage = true;
                }
                m_gestationHistoryPanel.setEntity(m_entity);
            }
            // For a new animal with both parents, checkForInbreeding returns null when nothing is
            // found. Otherwise the warning names the level and the source animal. The warning does
            // not stop the save.
            if ( m_entity.getSire() != null && m_entity.getDam() != null )
            {
                InbreedDetails inbreedCheck = RanchCalculator.checkForInbreeding(m_entity.getDam(),
                                                                                 m_entity.getSire());
                if ( inbreedCheck != null )
                {
                    String[] substitution = new String[2];
                    substitution[0] = ""+inbreedCheck.level;
                    substitution[1] = inbreedCheck.sourceAnimal.getDisplayName();
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("S_INBREED_WARNING", substitution));
                }
            }
        }
        else
        {
            // The event page is read only for a stored animal, because its tab exists only for
            // one.
            m_eventPage.saveEntity();
            // The stored version is loaded before updateEntity overwrites it, so the breed before
            // and after the edit can be compared.
            BeefAnimal oldEntity = (BeefAnimal)RanchManagerDataModel.getInstance().
                                       retrieveDataCategory("BeefAnimalCategory").
                                       loadEntity(m_entity.getUniqueId());
            // The inbreeding warning appears only when the animal was not already inbred as
            // loaded, so an animal that was inbred does not trigger it on every save.
            if ( m_entity.getSire() != null && m_entity.getDam() != null &&
                 !m_wasInbred )
            {
                InbreedDetails inbreedCheck = RanchCalculator.checkForInbreeding(m_entity.getDam(),
                                                                                 m_entity.getSire());
                if ( inbreedCheck != null )
                {
                    String[] substitution = new String[2];
                    substitution[0] = ""+inbreedCheck.level;
                    substitution[1] = inbreedCheck.sourceAnimal.getDisplayName();
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("S_INBREED_WARNING", substitution));
                }
            }

            Breed oldBreed = oldEntity.getBreed();
            Breed newBreed = m_entity.getBreed();
            // A breed change matters only if it changes the purebred manager class. An animal
            // without a breed before or after the save is left as it is.
            if ( oldBreed == null || newBreed == null ||
                 oldBreed.getPurebredManagerClassName().equals(newBreed.getPurebredManagerClassName()) )
            {
                // Purebread data not affected
            }
            else
            {
                // A purebred animal asks before its purebred data is converted, and any answer
                // except Yes puts the old breed back. For a non-purebred animal, or after Yes, the
                // data is converted through its default form into a new object from the new
                // breed's manager, and the purebred tab is swapped.
                if ( m_entity.isPurebred() &&
                     RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_CHANGE_BREED_QUESTION"),
                                                              false) != RanchManagerQuestionDialog.YES)
                {
                    m_entity.setBreed(oldBreed.getUniqueId()); // put it back the way you found it
                }
                else
                {
                    // Convert old data to new module and continue
                    PurebredData oldData = m_entity.getPurebredData();
                    // Converting through the default form lets any two purebred managers exchange
                    // data without knowing each other's classes.
                    PurebredData newData = newBreed.getPurebredManager().createPurebredData();
                    newData.convertFromDefault(oldData.convertToDefault());
                    m_entity.setPurebredData(newData);
                    purebredModuleChanged();
                }
            }
            // Extensions commit only after the animal itself has been updated in the store. Their
            // saveEntity calls ran earlier, when the pages were read.
            RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntity(m_entity);
            if (m_isExtensionsAdded )
            {
                int sizeValue = m_extensions.size();
                for ( int idx=0; idx<sizeValue; idx++ )
                {
                    ((EditorExtension)m_extensions.get(idx)).commitEntity();
                }
            }

            m_isDirty = false;
            m_saveButton.setEnabled(false);
            m_printAction.setEnabled(true);
            // isNew is false here, so listeners can tell an update from the addition above.
            fireEditorSaveEvent(false);
         }
         // After the save, the stored record is loaded again through setEntity, so the editor
         // and its pages work on a fresh clone rather than on the stored record.
         setEntity((BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
                loadEntity(m_entity.getUniqueId()));
         
         // The transaction is committed after the reload, and the resource string labels it. The
         // method returns true only when it gets this far.
         TransactionManager.commitTransaction(UIConstants.loadString("S_SAVE_ANIMAL_SHORT_TIP"));
         return true;
     }
     catch ( EntityValidationException exc )
     {
         // Validation failures from validateEntity, and from any other call in the try block that
         // throws EntityValidationException, end the save here with a message and return false.
         RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
         return false;
     }
}
public void savePlusEntity()
{
    // Saves first, and only on success starts a new unsaved animal filled in from the one just
    // saved. It takes the same parents, birth date, breed, temporary owner, breeder, raised flag
    // and appearance fields. The purebred data is cloned with its registration number cleared. Any
    // owner, breed or breeder that is missing becomes "-1".
    if ( saveEntity() )
    {
        BeefAnimal calf = new BeefAnimal();

        String ownerId = (m_entity.getOwner() == null) ? "-1" : m_entity.getOwner().getUniqueId();
        String breedId = (m_entity.getBreed() == null) ? "-1" : m_entity.getBreed().getUniqueId();
        String breederId = (m_entity.getBreeder() == null) ? "-1" : m_entity.getBreeder().getUniqueId();

        calf.setTempOwner(ownerId);
        calf.setDam(m_entity.getDamId());
        calf.setSire(m_entity.getSireId());
        calf.setSurrogateDam(m_entity.getSurrogateDamId());
        calf.setBirthDate(m_entity.getBirthDate());
        calf.setRaised(m_entity.isRaised());
        calf.setBreed(breedId);
        calf.setHorns(m_entity.getHorns());
        calf.setBirthEase(m_entity.getBirthEase());
        calf.setColor(m_entity.getColor());
        calf.setBreeder(breederId);
        calf.setPurebredData(m_entity.getPurebredData().clonePurebredData());
        calf.getPurebredData().setRegistrationNumber("");
        calf.setPurebred(m_entity.isPurebred());
        calf.setTwin(m_entity.isTwin());
        calf.setMarkAnimal(m_entity.getMarkAnimal());

        // Every category's entity type manager may adjust the calf through entityPreCreated before
        // it is shown. Since the calf is unsaved, setEntity uses it as passed.
        Enumeration categories = RanchManagerDataModel.getInstance().retrieveDataCategories();
        while ( categories.hasMoreElements() )
        {
            DataCategory category = (DataCategory)categories.nextElement();
            category.getEntityTypeManager().entityPreCreated(calf);
        }
        setEntity(calf);
    }
}
/**
 * @return the purebred editor page for the given breed
 */
public PurebredEditorPage getPurebredPage(Breed breed)
{
    // Pages are cached by purebred manager class name, so breeds that share a manager share one
    // page. If anything throws, a null breed included, the page is created directly: a non-null
    // breed's page is also cached, while a null breed gets a new default page that is not cached.
    try
    {
        PurebredEditorPage page = (PurebredEditorPage)m_purebredModulePages.get(breed.getPurebredManagerClassName());
        if ( page == null )
        {
            page = breed.createEditorPage();
            m_purebredModulePages.put(breed.getPurebredManagerClassName(), page);
        }
        return page;
    }
    catch ( Throwable exc )
    {
        PurebredEditorPage page = null;
        if ( breed != null )
        {
            page = breed.createEditorPage();
            m_purebredModulePages.put(breed.getPurebredManagerClassName(), page);
        }
        else
            page = new DefaultPurebredEditorPage();
        return page;
    }
}
/**
 * The purebred module has been changed, push the change out to the pages.
 */
public void purebredModuleChanged()
{
    // Replaces the purebred tab with the page for the animal's current breed. The old page is
    // removed and loses the editor as listener, and the new one gains it and is inserted at index
    // 2. The same tab index is then selected again. The new page is not given the animal here, so
    // callers must do that.
    int selected = m_tabbedPane.getSelectedIndex();
    m_tabbedPane.remove(m_pureBreadPage);
    m_pureBreadPage.removeEditorChangeListener(this);
    m_pureBreadPage =  getPurebredPage(m_entity.getBreed());
    m_pureBreadPage.addEditorChangeListener(this);
    m_tabbedPane.insertTab(UIConstants.loadString("S_PURE_BREAD_EDITOR_PAGE_TITLE"), null, m_pureBreadPage, null, 2);
    m_hasPurebreadPage = true;
    m_tabbedPane.setSelectedIndex(selected);
}
public void updateAnimalModels()
{
    // Delegates to the main page. yearSelectionChanged calls this before clearing the editor.
    m_mainPage.updateAnimalModels();
}
public void updateOwnerModel(String ownerName)
{
    // Called by saveEntity after a quick-added owner is stored, so the main page's owner choices
    // include it.
    m_mainPage.updateOwnerModel(ownerName);
}
/**
 * Update just the breed model
 */
public void updateBreedModel(String breedName)
{
    // Called by saveEntity after a quick-added breed is stored.
    m_mainPage.updateBreedModel(breedName);
}
public void entitySelected(EntitySelectionEvent event)
{
    // Ignores selections made by this editor, entities that are not beef animals, and reselecting
    // the animal already shown. Any other beef animal replaces the current one through setEntity,
    // without asking to save, so unsaved edits are dropped.
    try
    {
        if ( event.getSource() == this )
            return;
        if ( !(event.getEntity() instanceof BeefAnimal) )
            return;
        BeefAnimal animal = (BeefAnimal)event.getEntity();
        if ( m_entity == null )
            return;
        if ( !animal.getUniqueId().equals(m_entity.getUniqueId()) )
            setEntity(animal);
    }
    catch ( Throwable exc )
    {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
}
public void editorChanged(EditorChangeEvent event)
{
    // A null event is allowed; updatePedigree passes one. An event from the purebred page sets
    // m_purebredDataChanged even when the editor is already dirty.
    try
    {
        if ( event != null && event.getSource() == m_pureBreadPage )
        {
            m_purebredDataChanged = true;
        }
        if ( !m_saveButton.isEnabled() )
        {
            m_isDirty = true;
            m_saveButton.setEnabled(true);
        }
    }
    catch ( Throwable exc )
    {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
}
public void addEditorPersistanceListener(EditorPersistanceListener listener)
{
    // The vector may hold the same listener twice, and such a listener then receives each event
    // twice.
    m_listeners.add(listener);
}
public void removeEditorPersistanceListener(EditorPersistanceListener listener)
{
    m_listeners.remove(listener);
}
protected void fireEditorSaveEvent(boolean isNew)
{
    // All listeners share one event holding a clone, not m_entity itself.
    Entity eventEntity = m_entity.cloneEntity();
    EditorPersistanceEvent event =
        new EditorPersistanceEvent(this, eventEntity, isNew);
    for ( int idx=0; idx<m_listeners.size(); idx++ )
    {

        ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorSaved(event);
    }
}
protected void fireEditorCancelledEvent()
{
    // Called by saveOrCancel before the editor switches to a fresh animal, so the clone is the
    // animal whose edits were discarded.
    Entity eventEntity = m_entity.cloneEntity();
    EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
    for ( int idx=0; idx<m_listeners.size(); idx++ )
    {
        ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorCancelled(event);
    }
}
protected void fireEditorDeleteEvent()
{
    // deleteEntity fires this before setEntity, so the clone is the deleted animal.
    Entity eventEntity = m_entity.cloneEntity();
    EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
    for ( int idx=0; idx<m_listeners.size(); idx++ )
    {
        ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorDeleted(event);
    }
}
protected void fireEditorNewEvent()
{
    // Every caller fires this after setEntity, so the clone is the new animal now being shown.
    Entity eventEntity = m_entity.cloneEntity();
    EditorPersistanceEvent event = new EditorPersistanceEvent(this, eventEntity);
    for ( int idx=0; idx<m_listeners.size(); idx++ )
    {
        ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorNew(event);
    }
}
    /**
     * The timestamp is static, so every editor instance shares it. It is updated only when a tab
     * switch is handled.
     */
    static long m_lastTimestamp = 0;
    /*
    Keyboard shortcuts: ctrl+left/right switch tabs while the editor is showing; ctrl+D, ctrl+N and
    ctrl+S are only handled when the key event comes from a component inside this editor.
    */
public void eventDispatched(AWTEvent awtEvent)
{
    // Runs for every key event in the application: pressed, released and typed. Ctrl+left and
    // Ctrl+right work whenever the editor is showing. Ctrl+D, Ctrl+N and Ctrl+S also need the
    // event's component to lie inside this editor. Errors are shown in the application's error
    // dialog.
    try
    {
        if ( awtEvent instanceof KeyEvent )
        {
            // Key events within 100 ms of the last handled tab switch are dropped. With a switch
            // handled at 1000 ms, an event at 1050 ms is ignored, and one at 1120 ms is processed.
            long timestamp = (new Date()).getTime();
            if ( timestamp - m_lastTimestamp < 100 )
                return;
            KeyEvent event = (KeyEvent)awtEvent;
            // Pressing Ctrl on its own re-arms the shortcuts by clearing m_keyProcessed.
            if ( event.getKeyCode() == KeyEvent.VK_CONTROL )
            {
                m_keyProcessed = false;
                return;
            }
            // Only control-key combinations are handled
            if ( event.getModifiers() == KeyEvent.CTRL_MASK )
            {
                // The modifiers must equal CTRL_MASK exactly, so Ctrl+Shift combinations are
                // ignored. Once a combination is handled, later Ctrl events, such as the release
                // of the same key, return here. They are handled again only after Ctrl is pressed
                // anew or an event that clears the flag at the end arrives.
                if ( m_keyProcessed )
                    return;
                Component source = event.getComponent();
                // Tab switching does not depend on which component has focus, only on the editor
                // being on screen.
                if ( isShowing() )
                {
                    switch ( event.getKeyCode() )
                    {
                        case KeyEvent.VK_LEFT:
                        {
                            int index = m_tabbedPane.getSelectedIndex();
                            // At the first tab, left does nothing. At the last tab, right does
                            // nothing. The event is still consumed and marked as handled.
                            if ( index > 0 )
                            {
                                index--;
                                m_tabbedPane.setSelectedIndex(index);
                            }
                            event.consume();
                            m_keyProcessed = true;
                            m_lastTimestamp = timestamp;
                            return;
                        }
                        case KeyEvent.VK_RIGHT:
                        {
                            int index = m_tabbedPane.getSelectedIndex();
                            if ( index < m_tabbedPane.getTabCount()-1 )
                            {
                                index++;
                                m_tabbedPane.setSelectedIndex(index);
                            }
                            event.consume();
                            m_keyProcessed = true;
                            m_lastTimestamp = timestamp;
                            return;
                        }
                        default:
                            break;
                    }
                }

                // Walks up the parent chain from the event's component. When the walk reaches null
                // instead of this editor, the key belongs elsewhere and is left alone.
                while ( source != null && source != this )
                    source = source.getParent();
                if ( source == null )
                {
                    m_keyProcessed = false;
                    return;
                }
                switch ( event.getKeyCode() )
                {
                    // Ctrl+D deletes at once, without the confirmation that the delete button asks
                    // for.
                    case KeyEvent.VK_D:
                    {
                        m_keyProcessed = true;
                        deleteEntity();
                        this.invalidate();
                        this.validate();
                        this.repaint();
                        m_mainPage.reset();
                        return;
                    }
                    // Ctrl+N shows a fresh animal without asking to save, so unsaved edits are
                    // dropped.
                    case KeyEvent.VK_N:
                    {
                        m_keyProcessed = true;
                        setEntity(new BeefAnimal());
                        fireEditorNewEvent();
                        this.invalidate();
                        this.validate();
                        this.repaint();
                        m_mainPage.reset();
                        return;
                    }
                    // Ctrl+S saves only when dirty. The result of saveEntity is not used, since
                    // saveEntity shows its own messages.
                    case KeyEvent.VK_S:
                    {
                        m_keyProcessed = true;
                        if ( !m_isDirty )
                            return;
                        saveEntity();
                        return;
                    }
                }
            }
        }
        // Any key event that falls through without being handled clears the flag, which also
        // re-arms the shortcuts.
        m_keyProcessed = false;
    }
    catch ( Throwable exc )
    {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
}
protected void deleteEntity()
{
    // An unsaved animal is only cleared. A stored one must pass validateEntityRemoval, which
    // throws a reason code to block the delete, before it is deleted and the transaction is
    // committed. When validation throws, nothing is fired and the animal stays in the editor.
    try
    {
        if ( !m_entity.getUniqueId().equals("-1") )
        {
            RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
                            getEntityTypeManager().validateEntityRemoval(m_entity);
            RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").deleteEntity(m_entity);
            TransactionManager.commitTransaction(UIConstants.loadString("S_DELETE_ANIMAL_SHORT_TIP"));
        }
        fireEditorDeleteEvent();
        setEntity(new BeefAnimal());
    }
    catch ( EntityValidationException exc )
    {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadErrorString(exc.getReasonCode()));
    }
}
public Vector getActions()
{
    // Returns the editor's own vector, not a copy, in the order built by the constructor.
    return m_actions;
}
public Vector getPrintActions()
{
    // The vector holds only the print action.
    return m_printActions;
}
public class SaveAction extends AbstractAction
{
    public SaveAction()
    {
        super("", UIMainConstants.loadImage("I_SAVE"));
        putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_ANIMAL_TIP"));
    }
    /**
     * The wait cursor is turned off on both the normal and the error path. A save refused by
     * saveEntity returns normally and leaves the editor dirty.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            saveEntity();
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        }
        catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class SavePlusAction extends AbstractAction
{
    public SavePlusAction()
    {
        super("", UIMainConstants.loadImage("I_SAVE_PLUS"));
        putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_PLUS_ANIMAL_TIP"));
    }
    /**
     * Save-plus uses the same cursor handling. A new animal is prepared only when the save
     * succeeds.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            savePlusEntity();
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        }
        catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class DeleteAction extends AbstractAction
{
    public DeleteAction()
    {
        super("", UIMainConstants.loadImage("I_DELETE"));
        putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_ANIMAL_TIP"));
    }
    /**
     * An unsaved animal is cleared without a question. A stored animal is deleted unless the
     * answer is NO; any other dialog result proceeds.
     */
    public void actionPerformed(ActionEvent event)
    {
        try 
        {
            if ( m_entity.getUniqueId().equals("-1")
                 ||  RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_DELETE_ANIMAL_QUESTION"), false)
                       != RanchManagerQuestionDialog.NO )
            {
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
                deleteEntity();
                // The explicit invalidate, validate and repaint refresh the layout after setEntity
                // has removed tabs and rebuilt the status icons.
                BeefAnimalEditor.this.invalidate();
                BeefAnimalEditor.this.validate();
                BeefAnimalEditor.this.repaint();
                m_mainPage.reset();
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            }                
        }
        catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public void newEntity()
{
    // Shows a fresh animal without asking to save; callers that need the prompt should call
    // saveOrCancel first.
    setEntity(new BeefAnimal());
    fireEditorNewEvent();
    this.invalidate();
    this.validate();
    this.repaint();
    m_mainPage.reset();
}
public void newEntity(BeefAnimal animal)
{
    // A stored animal is reloaded by id through setEntity, while an unsaved one is shown as
    // passed. The new event is fired afterwards, so its clone is the animal now shown.
    setEntity(animal);
    fireEditorNewEvent();
    this.invalidate();
    this.validate();
    this.repaint();
    m_mainPage.reset();
}
public void stateChanged(ChangeEvent arg0)
{
   // Every component in the tab pane must implement FocusResetable, otherwise the cast fails and
   // an error dialog appears. Extension tabs also get preRender, with the wait cursor shown while
   // it runs.
   try
   {
       FocusResetable tab = (FocusResetable)m_tabbedPane.getSelectedComponent();
       tab.reset();

       if ( tab instanceof EditorExtension )
       {
           RanchManagerApplication.getApplicationFrame().enableWaitCursor();
           ((EditorExtension)tab).preRender();
           RanchManagerApplication.getApplicationFrame().disableWaitCursor();
       }
   }
   catch ( Throwable exc )
   {
       RanchManagerApplication.getApplicationFrame().disableWaitCursor();
       RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
   }
}
public class ReturnAction extends AbstractAction
{
    public ReturnAction()
    {
        super("", UIMainConstants.loadImage("I_LEFT_GREEN_ARROW"));
        putValue(SHORT_DESCRIPTION, UIMainConstants.loadString("S_GO_BACK_TIP"));
    }
    /**
     * Pops the most recent path. A path to the beef editor view of the beef category loads that
     * animal and shows it, once saveOrCancel allows. Any other path is shown through the frame.
     * When saveOrCancel returns false, the path is pushed back so the user can try again.
     */
    public void actionPerformed(ActionEvent event)
    {
        try 
        {
            if ( m_returnPaths.size() > 0 )
            {
                ViewIdentifier returnPath = (ViewIdentifier)m_returnPaths.pop();
                if ( returnPath.m_categoryId.equals("BeefAnimalCategory") &&
                     returnPath.m_viewId == "VIEW_BEEF_EDITOR" )
                {
                    // The target animal is loaded before saveOrCancel runs, so the No branch in
                    // saveOrCancel shows a fresh animal only briefly before this one replaces it.
                    BeefAnimal animal =
                        (BeefAnimal)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").
                               loadEntity(returnPath.m_entityId);
                    if ( saveOrCancel(false) == true )
                        setEntity(animal);
                    else
                        m_returnPaths.push(returnPath);
                    
                }
                else
                {
                    if ( saveOrCancel(false) == true )
                        RanchManagerApplication.getApplicationFrame().showCategoryView(returnPath);
                    else
                        m_returnPaths.push(returnPath);
                }
            }
            // The action disables itself once the stack is empty. pushReturnPath is the only thing
            // that enables it again.
            if ( m_returnPaths.size() == 0 )
                setEnabled(false);
        }
        catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class NewAction extends AbstractAction
{
    public NewAction()
    {
        super("", UIMainConstants.loadImage("I_NEW"));
        putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_ANIMAL_TIP"));
    }
    /**
     * No save prompt is shown, so unsaved edits are dropped. Listeners hear of the new animal
     * after setEntity has shown it.
     */
    public void actionPerformed(ActionEvent event)
    {
        try 
        {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();
            setEntity(new BeefAnimal());
            fireEditorNewEvent();
            BeefAnimalEditor.this.invalidate();
            BeefAnimalEditor.this.validate();
            BeefAnimalEditor.this.repaint();
            m_mainPage.reset();
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        }
        catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class AnimalDeathAction extends AbstractAction
{
    public AnimalDeathAction()
    {
        super("", UIConstants.loadImage("I_DEATH_EVENT"));
        putValue(NAME, UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP"));
    }
    public String toString()
    {
        // toString returns the NAME set in the constructor. Each event action below does the same.
        return getValue(NAME).toString();
    }
    /**
     * Records a death. The dialog's event is cloned into the animal, and the animal leaves any
     * location from the death date. The location move is applied at once through
     * LocationEntityTypeManager.moveResident, while the death event reaches the store only when
     * the animal is saved. Afterwards every event action is disabled.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            AnimalDeathDialog dialog;
            // The birth date is passed to the dialog, as in the other event actions below.
            dialog = new AnimalDeathDialog(m_entity.getBirthDate());

            if ( !dialog.isCancelled() )
            {
                // paintAll redraws the whole frame at once, so the area the dialog covered is
                // repainted before the wait cursor and the work.
                RanchManagerApplication.getApplicationFrame().
                                        paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                AnimalDeathEvent eventInfo = dialog.getDeathEvent();
                BeefAnimal animal = m_entity;
                animal.insertEvent(eventInfo.cloneAnimalEvent());
                Resident moveRecord = null;
                moveRecord = new Resident();
                ResidentID resID = new ResidentID();
                // A Resident whose location and fenced location ids are both "-1" moves the animal
                // out of every location from the start date on.
                resID.setFencedLocation("-1","-1");
                moveRecord.setAnimal(animal.getUniqueId(), "BeefAnimalCategory");
                moveRecord.setCurrentLocation(resID);
                moveRecord.setStartDate(eventInfo.getEventDate().cloneDate());
                try
                {
                    LocationEntityTypeManager.moveResident(moveRecord);
                }
                catch ( Throwable exc )
                {
                    // Retry with the move date advanced one day at a time
                    boolean error = true;
                    // If the move fails, it is retried with the start date moved one day later
                    // each time, for at most 25 tries. From event day D the last date tried is
                    // D+25. If every try fails, the death event is still kept and no error is
                    // shown.
                    int count = 0;
                    while ( error == true && count < 25 )
                    {
                        count++;
                        error = false;
                        com.renriRo.ranchManager.data.model.Date moveDate = moveRecord.getStartDate();
                        GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
                        moveCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
                        moveRecord.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
                        try
                        {
                            LocationEntityTypeManager.moveResident(moveRecord);
                        }
                        catch ( Throwable exc2 )
                        {
                            error = true;
                        }
                    }
                }
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                // Only the event page is refreshed. The status icons are not rebuilt here, unlike
                // the other event actions that call handleYearChanged.
                m_eventPage.setEntity(m_entity);
                if ( !m_saveButton.isEnabled() )
                {
                    m_isDirty = true;
                    m_saveButton.setEnabled(true);
                }
                // Disabling the actions here stops further events before save. setEntity
                // recomputes them from the stored animal later.
                m_deathAction.setEnabled(false);
                m_treatAction.setEnabled(false);
                m_reminderAction.setEnabled(false);
                m_noteAction.setEnabled(false);
                m_sellAction.setEnabled(false);
                m_buyAction.setEnabled(false);
                m_measureAction.setEnabled(false);
                m_showAction.setEnabled(false);
                m_feedAction.setEnabled(false);
                m_aiAction.setEnabled(false);
                m_milkAction.setEnabled(false);
                m_milkTestAction.setEnabled(false);
                m_eventAction.setEnabled(false);
                m_embryoAction.setEnabled(false);
                m_scoreAction.setEnabled(false);
                m_moveAction.setEnabled(false);
                m_pregCheckAction.setEnabled(false);
                m_weighAction.setEnabled(false);
            }
        } catch ( Throwable exc )
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class AnimalMeasureAction extends AbstractAction
{
    public AnimalMeasureAction()
    {
        super("", UIConstants.loadImage("I_MEASURE"));
        putValue(NAME, UIConstants.loadString("S_MEASURE_ANIMAL_SHORT_TIP"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    /**
     * The measurement event is tied to this animal's id before the dialog opens. The clone from
     * the dialog is inserted, and the editor is marked dirty, with no status refresh.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            MeasureAnimalEvent eventData = new MeasureAnimalEvent();
            eventData.setAnimal(m_entity.getUniqueId());
            MeasureAnimalDialog dialog;

            dialog = new MeasureAnimalDialog(m_entity.getBirthDate(), eventData);

            if ( !dialog.isCancelled() )
            {
                RanchManagerApplication.getApplicationFrame().
                                        paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                MeasureAnimalEvent eventInfo = dialog.getMeasureInfo();
                BeefAnimal animal = m_entity;
                animal.insertEvent(eventInfo.cloneAnimalEvent());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                m_eventPage.setEntity(m_entity);
                if ( !m_saveButton.isEnabled() )
                {
                    m_isDirty = true;
                    m_saveButton.setEnabled(true);
                }
            }
        } catch ( Throwable exc )
       {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class SellAnimalAction extends AbstractAction
{
    public SellAnimalAction()
    {
        super("", UIConstants.loadImage("I_SELL"));
        putValue(NAME, UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    /**
     * Records a sale on the dialog's date and updates buy and sell from the new owner. The sale
     * event and ID records are kept in the animal until saved, while the location move, when
     * needed, is applied at once.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            SellAnimalDialog dialog;
            dialog = new SellAnimalDialog(m_entity.getBirthDate());

            if ( !dialog.isCancelled() )
            {
                RanchManagerApplication.getApplicationFrame().
                                        paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                SellAnimalEvent saleInfo = dialog.getSaleInfo();
                BeefAnimal animal = m_entity;
                Resident moveRecord = null;
                // The animal leaves its locations only when the buyer is not managed, and it uses
                // the same 25-day retry as the death action.
                boolean moveAnimals = saleInfo.getBuyer().isManaged() == false;
                if ( moveAnimals )
                {
                    moveRecord = new Resident();
                    ResidentID resID = new ResidentID();
                    resID.setFencedLocation("-1", "-1");
                    moveRecord.setAnimal(animal.getUniqueId(), "BeefAnimalCategory");
                    moveRecord.setCurrentLocation(resID);
                    moveRecord.setStartDate(saleInfo.getEventDate().cloneDate());
                    try
                    {
                        LocationEntityTypeManager.moveResident(moveRecord);
                    }
                    catch ( Throwable exc )
                    {
                        // Slightly adjust the move date and try again.
                        boolean error = true;
                        int count = 0;
                        while ( error == true && count < 25 )
                        {
                            count++;
                            error = false;
                            com.renriRo.ranchManager.data.model.Date moveDate = moveRecord.getStartDate();
                            GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(moveDate);
                            moveCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
                            moveRecord.setStartDate(RanchCalculator.calendarToDate(moveCalendar));
                            try
                            {
                                LocationEntityTypeManager.moveResident(moveRecord);
                            }
                            catch ( Throwable exc2 )
                            {
                                error = true;
                            }
                        }
                    }
                }
                // Pending edits on the event and ID tracking pages are written into the animal
                // first, so the animal holds them before both pages are refreshed from it below.
                m_eventPage.saveEntity();
                m_idTrackingPage.saveEntity();
                // The seller is whoever owned the animal on the sale date, or "-1" when nobody
                // did.
                Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
                saleInfo.setSeller(seller == null ? "-1" : seller.getUniqueId());

                // The ID record in force on the sale date is closed on that date. A copy starting
                // on the sale date is added for the new owner with that owner's federal and local
                // premise ids, or with owner "-1" when the sale has no owner.
                AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo.getEventDate());
                if ( idRecord != null )
                {
                    AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
                    newRecord.setEndDate(new com.renriRo.ranchManager.data.model.Date());
                    newRecord.setStartDate(saleInfo.getEventDate().cloneDate());

                    Owner owner = (saleInfo.getOwner() == null ? null : saleInfo.getOwner());
                    if ( owner != null )
                    {
                        newRecord.setOwner(owner.getUniqueId());
                        newRecord.setFederalPremiseID(owner.getFederalPremiseID());
                        newRecord.setLocalPremiseID(owner.getLocalPremiseID());
                    }
                    else
                        newRecord.setOwner("-1");
                    idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
                    animal.insertAnimalIDRecord(newRecord);
                    animal.setAnimalDirty();
                }
                animal.insertEvent(saleInfo.cloneAnimalEvent());
                m_eventPage.setEntity(m_entity);
                m_idTrackingPage.setEntity(m_entity);
                // Buy and sell are switched by whether the new owner is managed, so exactly one of
                // the two stays enabled.
                if ( saleInfo.getOwner() != null &&
                     saleInfo.getOwner().isManaged() )
                {
                    m_sellAction.setEnabled(true);
                    m_buyAction.setEnabled(false);
                }
                else
                {
                    m_buyAction.setEnabled(true);
                    m_sellAction.setEnabled(false);
                }
                // handleYearChanged refreshes the owner shown for the year and adds the sold icon
                // when the sale falls in the selected year.
                BeefAnimalEditor.this.handleYearChanged();
                if ( !m_saveButton.isEnabled() )
                {
                    m_isDirty = true;
                    m_saveButton.setEnabled(true);
                }
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
        catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class BuyAction extends AbstractAction
{
    public BuyAction()
    {
        super("", UIConstants.loadImage("I_BUY_EVENT"));
        putValue(NAME, UIConstants.loadString("S_BUY_ANIMAL_SHORT_TIP"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            BuySelectedAnimalDialog dialog;
            dialog = new BuySelectedAnimalDialog(m_entity.getBirthDate());

            if ( !dialog.isCancelled() )
            {
                RanchManagerApplication.getApplicationFrame().
                                        paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // A purchase follows the sale flow without any location move. The seller is the
                // owner on the purchase date, and the ID record is split at that date for the new
                // owner.
                PurchaseAnimalEvent saleInfo = dialog.getSaleInfo();
                BeefAnimal animal = m_entity;
                m_eventPage.saveEntity();
                m_idTrackingPage.saveEntity();
                Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
                saleInfo.setSeller(seller == null ? "-1" : seller.getUniqueId());
                animal.insertEvent(saleInfo.cloneAnimalEvent());
                AnimalIDRecord idRecord = animal.getAnimalIDForDate(saleInfo.getEventDate());
                if ( idRecord != null )
                {
                    AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord();
                    newRecord.setEndDate(new com.renriRo.ranchManager.data.model.Date());
                    newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
                    Owner owner = (saleInfo.getOwner() == null ? null : saleInfo.getOwner());
                    if ( owner != null )
                    {
                        newRecord.setOwner(owner.getUniqueId());
                        newRecord.setFederalPremiseID(owner.getFederalPremiseID());
                        newRecord.setLocalPremiseID(owner.getLocalPremiseID());
                    }
                    else
                        newRecord.setOwner("-1");
                    idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
                    animal.insertAnimalIDRecord(newRecord);
                    animal.setAnimalDirty();
                }
                m_eventPage.setEntity(m_entity);
                m_idTrackingPage.setEntity(m_entity);
                if ( saleInfo.getOwner() != null &&
                     saleInfo.getOwner().isManaged() )
                {
                    m_sellAction.setEnabled(true);
                    m_buyAction.setEnabled(false);
                }
                else
                {
                    m_buyAction.setEnabled(true);
                    m_sellAction.setEnabled(false);
                }
                if ( !m_saveButton.isEnabled() )
                {
                    m_isDirty = true;
                    m_saveButton.setEnabled(true);
                }
                BeefAnimalEditor.this.handleYearChanged();
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
        catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class TreatAnimalAction extends AbstractAction
{
    public TreatAnimalAction()
    {
        super("", UIConstants.loadImage("I_TREAT_ANIMAL"));
        putValue(NAME, UIConstants.loadString("S_TREAT_ANIMAL_SHORT_TIP"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    /**
     * Adds a treatment. This follows the pattern shared by the simple event actions below: save
     * pending event-page edits, insert a clone of the dialog's event, refresh the event page, mark
     * the editor dirty and rebuild the status icons. The event reaches the store only when the
     * animal is saved.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            TreatAnimalDialog dialog;
            dialog = new TreatAnimalDialog(m_entity.getBirthDate());

            if ( !dialog.isCancelled() )
            {
                RanchManagerApplication.getApplicationFrame().
                                        paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                TreatAnimalEvent treatmentInfo = dialog.getTreatmentInfo();
                BeefAnimal animal = m_entity;
                m_eventPage.saveEntity();
                animal.insertEvent(treatmentInfo.cloneAnimalEvent());
                m_eventPage.setEntity(m_entity);
                if ( !m_saveButton.isEnabled() )
                {
                    m_isDirty = true;
                    m_saveButton.setEnabled(true);
                }
                // Rebuilding the status panel lets the treated icon appear when the treatment
                // falls in the selected year.
                BeefAnimalEditor.this.handleYearChanged();
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class ReminderAction extends AbstractAction
{
    public ReminderAction()
    {
        super("", UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW"));
        putValue(NAME, UIConstants.loadString("S_REMINDER_SHORT_TIP"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    /**
     * Adds a reminder event with the same steps as the treatment action.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            ReminderEventDialog dialog;
            dialog = new ReminderEventDialog(m_entity.getBirthDate());

            if ( !dialog.isCancelled() )
            {
                RanchManagerApplication.getApplicationFrame().
                                        paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                ReminderEvent eventInfo = dialog.getEventInfo();
                BeefAnimal animal = m_entity;
                m_eventPage.saveEntity();
                animal.insertEvent(eventInfo.cloneAnimalEvent());
                m_eventPage.setEntity(m_entity);
                if ( !m_saveButton.isEnabled() )
                {
                    m_isDirty = true;
                    m_saveButton.setEnabled(true);
                }
                BeefAnimalEditor.this.handleYearChanged();
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class AddNoteAction extends AbstractAction
{
    public AddNoteAction()
    {
        super("", com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage("I_NOTE_SMALL"));
        putValue(NAME, com.renriRo.ranchManager.ui.widgets.UIConstants.loadString("S_ADD_NOTE_TITLE"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    /**
     * A note goes through the notes page instead of the event page. Pending note edits are written
     * to the animal first, then a clone of the new entry is inserted and the notes page is
     * refreshed.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            AddNoteDialog dialog;
            dialog = new AddNoteDialog();

            if ( !dialog.isCancelled() )
            {
                RanchManagerApplication.getApplicationFrame().
                                        paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                JournalEntry noteInfo = dialog.getNote();
                BeefAnimal animal = m_entity;
                m_notesPage.saveEntity();
                animal.insertNote((JournalEntry)noteInfo.cloneEntry());
                m_notesPage.setEntity(m_entity);
                if ( !m_saveButton.isEnabled() )
                {
                    m_isDirty = true;
                    m_saveButton.setEnabled(true);
                }
                BeefAnimalEditor.this.handleYearChanged();
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class ShowAnimalAction extends AbstractAction
{
    public ShowAnimalAction()
    {
        super("", UIConstants.loadImage("I_SHOW_ANIMAL"));
        putValue(NAME, UIConstants.loadString("S_SHOW_ANIMAL_SHORT_TIP"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    /**
     * Adds a show event with the same steps as the treatment action.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            ShowAnimalDialog dialog;
            dialog = new ShowAnimalDialog(m_entity.getBirthDate());
            if ( !dialog.isCancelled() )
            {
                RanchManagerApplication.getApplicationFrame().
                                        paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                ShowAnimalEvent showInfo = dialog.getShowInfo();
                BeefAnimal animal = m_entity;
                m_eventPage.saveEntity();
                animal.insertEvent(showInfo.cloneAnimalEvent());
                m_eventPage.setEntity(m_entity);
                if ( !m_saveButton.isEnabled() )
                {
                    m_isDirty = true;
                    m_saveButton.setEnabled(true);
                }
                BeefAnimalEditor.this.handleYearChanged();
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class FeedAnimalAction extends AbstractAction
{
    public FeedAnimalAction()
    {
        super("", UIConstants.loadImage("I_FEED_ANIMAL"));
        putValue(NAME, UIConstants.loadString("S_FEED_ANIMAL"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    /**
     * The feed plan dialog produces an array of feed application events, which are added to the
     * animal as a whole. Only the feed history tab is refreshed, and only when one exists. The
     * status icons are not rebuilt.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            FeedPlanDialog dialog = new FeedPlanDialog();

            if ( !dialog.isCancelled() )
            {
                RanchManagerApplication.getApplicationFrame().
                                        paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                FeedApplicationEvent[] eventInfo = dialog.getFeedApplicationEvents();
                m_entity.addFeedEvents(eventInfo);
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                // The feed page exists only when a feed history extension was found at
                // construction.
                if ( m_feedPage != null )
                    m_feedPage.setEntity(m_entity);
                if ( !m_saveButton.isEnabled() )
                {
                    m_isDirty = true;
                    m_saveButton.setEnabled(true);
                }
            }
        } catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class AnimalAIAction extends AbstractAction
{
    public AnimalAIAction()
    {
        super("", UIConstants.loadImage("I_AI_EVENT"));
        putValue(NAME, UIConstants.loadString("S_AI_ANIMAL_SHORT_TIP"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    /**
     * Adds an AI event and links it to gestation data.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            AIAnimalDialog dialog;
            dialog = new AIAnimalDialog(m_entity.getBirthDate());

            if ( !dialog.isCancelled() )
            {
                RanchManagerApplication.getApplicationFrame().
                                        paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                AIAnimalEvent eventInfo = dialog.getAIInfo();
                BeefAnimal animal = m_entity;
                m_eventPage.saveEntity();
                animal.insertEvent(eventInfo.cloneAnimalEvent());
                // The gestation record returned by getPastGestationRecordForDate for the AI date
                // gets the AI sire and the AI date as its breed date. When none is returned, a new
                // record with these values is inserted. The gestation panel is refreshed along
                // with the event page.
                GestationData gestationRecord = animal.getPastGestationRecordForDate(eventInfo.getEventDate());
                if ( gestationRecord != null )
                {
                    gestationRecord.setSire(eventInfo.getSire().getUniqueId());
                    gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
                }
                else
                {
                    gestationRecord = new GestationData();
                    gestationRecord.setSire(eventInfo.getSire().getUniqueId());
                    gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
                    animal.insertGestationRecord(gestationRecord);
                }
                m_gestationHistoryPanel.setEntity(m_entity);
                m_eventPage.setEntity(m_entity);
                if ( !m_saveButton.isEnabled() )
                {
                    m_isDirty = true;
                    m_saveButton.setEnabled(true);
                }
                BeefAnimalEditor.this.handleYearChanged();
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class EmbryoTransplantAction extends AbstractAction
{
    public EmbryoTransplantAction()
    {
        super("", UIConstants.loadImage("I_EMBRYO_TRANSPLANT"));
        putValue(NAME, UIConstants.loadString("S_EBRYO_TRANSPLANT_SHORT_TIP"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    /**
     * Handles an embryo transplant like an AI event. The transplant's sire and date update or
     * create the gestation record found for that date.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            EmbryoTransplantDialog dialog;
            dialog = new EmbryoTransplantDialog(m_entity.getBirthDate());

            if ( !dialog.isCancelled() )
            {
                RanchManagerApplication.getApplicationFrame().
                                        paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                EmbryoTransplantEvent eventInfo = dialog.getTransplantInfo();
                BeefAnimal animal = m_entity;
                m_eventPage.saveEntity();
                animal.insertEvent(eventInfo.cloneAnimalEvent());
                GestationData gestationRecord = animal.getPastGestationRecordForDate(eventInfo.getEventDate());
                if ( gestationRecord != null )
                {
                    gestationRecord.setSire(eventInfo.getSire().getUniqueId());
                    gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
                }
                else
                {
                    gestationRecord = new GestationData();
                    gestationRecord.setSire(eventInfo.getSire().getUniqueId());
                    gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
                    animal.insertGestationRecord(gestationRecord);
                }
                m_gestationHistoryPanel.setEntity(m_entity);
                m_eventPage.setEntity(m_entity);
                if ( !m_saveButton.isEnabled() )
                {
                    m_isDirty = true;
                    m_saveButton.setEnabled(true);
                }
                BeefAnimalEditor.this.handleYearChanged();
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class ScoreAction extends AbstractAction
{
    public ScoreAction()
    {
        super("", UIConstants.loadImage("I_SCORE_ANIMAL"));
        putValue(NAME, UIConstants.loadString("S_SCORE_ANIMAL_SHORT_TIP"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    /**
     * Adds a score event with the same steps as the treatment action. Afterwards the scored icon
     * shows when the date falls in the selected year.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            ScoreAnimalDialog dialog;
            dialog = new ScoreAnimalDialog(m_entity.getBirthDate());

            if ( !dialog.isCancelled() )
            {
                RanchManagerApplication.getApplicationFrame().
                                        paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                ScoreAnimalEvent eventInfo = dialog.getScoreInfo();
                BeefAnimal animal = m_entity;
                m_eventPage.saveEntity();
                animal.insertEvent(eventInfo.cloneAnimalEvent());
                m_eventPage.setEntity(m_entity);
                if ( !m_saveButton.isEnabled() )
                {
                    m_isDirty = true;
                    m_saveButton.setEnabled(true);
                }
                BeefAnimalEditor.this.handleYearChanged();
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class PregTestAction extends AbstractAction
{
    public PregTestAction()
    {
        super("", UIConstants.loadImage("I_PRAG_CHECK"));
        putValue(NAME, UIConstants.loadString("S_PRAG_CHECK_ANIMAL_SHORT_TIP"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    /**
     * Adds a pregnancy check event with the same steps as the treatment action.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            PregCheckAnimalDialog dialog;
            dialog = new PregCheckAnimalDialog(m_entity.getBirthDate());

            if ( !dialog.isCancelled() )
            {
                RanchManagerApplication.getApplicationFrame().
                                        paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                PregCheckAnimalEvent eventInfo = dialog.getPragCheckInfo();
                BeefAnimal animal = m_entity;
                m_eventPage.saveEntity();
                animal.insertEvent(eventInfo.cloneAnimalEvent());
                m_eventPage.setEntity(m_entity);
                if ( !m_saveButton.isEnabled() )
                {
                    m_isDirty = true;
                    m_saveButton.setEnabled(true);
                }
                BeefAnimalEditor.this.handleYearChanged();
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class WeighAnimalAction extends AbstractAction
{
    public WeighAnimalAction()
    {
        super("", UIConstants.loadImage("I_WEIGH_ANIMAL"));
        putValue(NAME, UIConstants.loadString("S_WEIGH_ANIMAL_SHORT_TIP"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    /**
     * Adds a weighing event with the same steps as the treatment action.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            WeighAnimalShortDialog dialog;
            dialog = new WeighAnimalShortDialog(m_entity.getBirthDate());

            if ( !dialog.isCancelled() )
            {
                RanchManagerApplication.getApplicationFrame().
                                        paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                WeighAnimalEvent eventInfo = dialog.getEventInfo();
                BeefAnimal animal = m_entity;
                m_eventPage.saveEntity();
                animal.insertEvent(eventInfo.cloneAnimalEvent());
                m_eventPage.setEntity(m_entity);
                if ( !m_saveButton.isEnabled() )
                {
                    m_isDirty = true;
                    m_saveButton.setEnabled(true);
                }
                BeefAnimalEditor.this.handleYearChanged();
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class MoveAnimalAction extends AbstractAction
{
    public MoveAnimalAction()
    {
        super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
        putValue(NAME, UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    /**
     * Unlike the event actions, a move is stored straight away: the moves are applied, the
     * location category fires a change event and a transaction is committed. The editor is never
     * marked dirty. Failed moves are then listed. The new location's adult residents are checked
     * for inbreeding, and cancelling that check undoes the transaction.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
            if ( dialog.isCancelled() )
                return;

            RanchManagerApplication.getApplicationFrame().
                    paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            FencedLocationID locationID = dialog.getLocationID();

            com.renriRo.ranchManager.data.model.Date moveDate = dialog.getMoveDate();

            Resident[] moveRecords = new Resident[1];
            moveRecords[0] = new Resident();
            ResidentID resID = new ResidentID();
            resID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
            moveRecords[0].setAnimal(m_entity.getUniqueId(), "BeefAnimalCategory");
            moveRecords[0].setCurrentLocation(resID);
            moveRecords[0].setStartDate(moveDate.cloneDate());
            LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)RanchManagerDataModel.getInstance().
                                            retrieveDataCategory("LocationCategory").getEntityTypeManager();

            // The result of clearNewer from the dialog is passed to moveResidents unchanged.
            // Failures come back as a sorted vector and do not throw.
            SortedVector errors = LocationEntityTypeManager.moveResidents(moveRecords, dialog.clearNewer());

            // Only an animal with gender value 1 moves offspring along. Its offspring for the move
            // date's year move only if born on or before the move date and managed on it. For
            // other animals the child array is empty.
            if ( dialog.moveChildren() )
            {
                Vector childRecords = new Vector(10, 5);
                if ( m_entity.getGender() == 1 )
                {
                    AnimalType[] currentChildren = m_entity.getOffspringForYear(moveDate.getYear());
                    for ( int idx1=0; idx1<currentChildren.length; idx1++ )
                    {
                        if ( currentChildren[idx1].getBirthDate().isOnOrBefore(moveDate) &&
                             currentChildren[idx1].isManagedOn(moveDate))
                        {
                            Resident moveRecord = new Resident();
                            ResidentID recID = new ResidentID();
                            recID.setFencedLocation(locationID.getLocationID(), locationID.getFencedLocationID());
                            moveRecord.setAnimal(currentChildren[idx1].getUniqueId(), "BeefAnimalCategory");
                            moveRecord.setCurrentLocation(recID);
                            moveRecord.setStartDate(moveDate.cloneDate());
                            childRecords.add(moveRecord);
                        }
                    }
                }
                Resident[] childMoveRecords = new Resident[childRecords.size()];
                childRecords.copyInto(childMoveRecords);
                LocationEntityTypeManager entityTypeManager1 =
                    (LocationEntityTypeManager)RanchManagerDataModel.getInstance().
                                       retrieveDataCategory("LocationCategory").
                                       getEntityTypeManager();
                // errors also collects the child move result, after the mother's result.
                errors.addAll(LocationEntityTypeManager.moveResidents(childMoveRecords, dialog.clearNewer()));
            }
            RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").
                                    fireCategoryChangeEvent();
            // The commit covers the mother's move and any child moves together. undoTransaction
            // further down follows this commit.
            TransactionManager.commitTransaction(UIConstants.loadString("S_MOVE_ANIMAL_TIP"));

            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            MoveAnimalLocationDialog.displayFailedMoves(errors);
            // The inbreeding check and the location history refresh happen only when the
            // destination has a fenced location.
            if ( locationID.getFencedLocation() != null )
            {
                Resident residents[] = locationID.getFencedLocation().getResidentsForDates(moveDate, moveDate);
                Vector sires = new Vector(5, 3);
                Vector dams = new Vector(5, 3);
                for ( int idx=0; idx<residents.length; idx++ )
                {
                    // Only beef residents on the move date that are past their days-to-adult count
                    // are checked. With getDaysToAdult at 400, an animal 300 days old is skipped,
                    // and one 401 days old is checked.
                    if ( residents[idx].getResidentType().equals("BeefAnimalCategory") &&
                         RanchCalculator.getDaysBetween(residents[idx].getAnimal().getBirthDate(),
                                                     moveDate) > residents[idx].getAnimal().getDaysToAdult()  )
                    {
                        // Gender value 0 goes to the sire list and value 1 to the dam list; other
                        // values take part in neither.
                        if( residents[idx].getAnimal().getGender() == 0 )
                            sires.add(residents[idx].getAnimal());
                        else if ( residents[idx].getAnimal().getGender() == 1 )
                            dams.add(residents[idx].getAnimal());
                    }
                }
                // The check needs at least one animal of each list. The detection panel then
                // compares sires against dams.
                if ( dams.size() > 0 && sires.size() > 0 )
                {
                    AnimalType[] checkSires = new AnimalType[sires.size()];
                    sires.copyInto(checkSires);
                    AnimalType[] checkDams = new AnimalType[dams.size()];
                    dams.copyInto(checkDams);
                    InbreedDetectionPanel inbreedDetectionPanel = new InbreedDetectionPanel(checkSires, checkDams);
                    if (  inbreedDetectionPanel.isInbreedingDetected() )
                    {
                        InbreedDetectionDialog inbreedDetectionDialog = new InbreedDetectionDialog(inbreedDetectionPanel);
                        // Cancelling the inbreeding dialog calls
                        // TransactionManager.undoTransaction, with the wait cursor shown while it
                        // runs.
                        if ( inbreedDetectionDialog.isCancelled() )
                        {
                            RanchManagerApplication.getApplicationFrame().setCursor
                                    (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            TransactionManager.undoTransaction();
                            RanchManagerApplication.getApplicationFrame().setCursor
                                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                    }
                }
                if ( m_locationPage != null )
                    m_locationPage.setEntity(m_entity);
            }
        } catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class AnimalEventAction extends AbstractAction
{
    public AnimalEventAction()
    {
        super("", UIConstants.loadImage("I_EVENT"));
        putValue(NAME, UIConstants.loadString("S_EVENT_SHORT_TIP"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    /**
     * Adds a custom event with the same steps as the treatment action.
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            AnimalEventDialog dialog;
            dialog = new AnimalEventDialog(m_entity.getBirthDate());

            if ( !dialog.isCancelled() )
            {
                RanchManagerApplication.getApplicationFrame().
                                        paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                CustomAnimalEvent eventInfo = dialog.getEventInfo();
                BeefAnimal animal = m_entity;
                m_eventPage.saveEntity();
                animal.insertEvent(eventInfo.cloneAnimalEvent());
                m_eventPage.setEntity(m_entity);
                if ( !m_saveButton.isEnabled() )
                {
                    m_isDirty = true;
                    m_saveButton.setEnabled(true);
                }
                BeefAnimalEditor.this.handleYearChanged();
                RanchManagerApplication.getApplicationFrame().setCursor
                        (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class MilkAnimalAction extends AbstractAction
{
    public MilkAnimalAction()
    {
        super("", UIConstants.loadImage("I_MILK_ANIMAL"));
        putValue(NAME, UIConstants.loadString("S_MILK_ANIMAL_SHORT_TIP"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Adds milk records in a loop. The dialog is shown again while the last one reports
            // isSaveAndNew. From the second pass on, the previous record is passed to the new
            // dialog.
            com.renriRo.ranchManager.data.model.Date earliestDate = m_entity.getBirthDate();
            MilkAnimalDialog dialog = null;
            MilkRecord milkRecord = null;

            do
            {
                if ( milkRecord == null )
                    dialog = new MilkAnimalDialog(earliestDate, 1);
                else
                    dialog = new MilkAnimalDialog(earliestDate, 1, milkRecord);

                if ( !dialog.isCancelled() )
                {
                    RanchManagerApplication.getApplicationFrame().
                                            paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame().setCursor
                            (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    milkRecord = dialog.getMilkRecord();
                    // While the dairy tab is present, records go through the dairy page. The first
                    // record otherwise goes into the animal and adds the tab, so later passes use
                    // the page.
                    if ( m_hasDairyPage )
                    {
                        m_dairyPage.insertMilkRecord(milkRecord);
                    }
                    else
                    {
                        m_entity.insertMilkRecord(milkRecord);
                        addDairyPage();
                    }
                    dialog.clear();
                    if ( !m_saveButton.isEnabled() )
                    {
                        m_isDirty = true;
                        m_saveButton.setEnabled(true);
                    }
                    RanchManagerApplication.getApplicationFrame().setCursor
                            (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            } while ( dialog != null && dialog.isSaveAndNew() );
        } catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class MilkTestAction extends AbstractAction
{
    public MilkTestAction()
    {
        super("", UIConstants.loadImage("I_MILK_TEST"));
        putValue(NAME, UIConstants.loadString("S_MILK_TEST_SHORT_TIP"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Milk tests use the dairy page's clone of the animal when the dairy tab is present,
            // otherwise m_entity. The dialog gets a one-element vector with that animal and is
            // rebuilt on every pass.
            BeefAnimal clone = m_entity;
            if ( m_hasDairyPage )
                clone = m_dairyPage.getEntityClone();
            Vector selectedAnimals = new Vector(2, 1);
            selectedAnimals.add(clone);
            com.renriRo.ranchManager.data.model.Date earliestDate = clone.getBirthDate();
            MilkTestDialog dialog = null;

            do
            {
                dialog = new MilkTestDialog(earliestDate, selectedAnimals);

                if ( !dialog.isCancelled() )
                {
                    RanchManagerApplication.getApplicationFrame().
                                            paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                    RanchManagerApplication.getApplicationFrame().setCursor
                            (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    MilkTestRecord milkRecord = dialog.getMilkTestRecord();

                    // With no dairy tab, the first test goes into m_entity and addDairyPage shows
                    // the tab. Later passes then go through the page.
                    if ( m_hasDairyPage )
                    {
                        m_dairyPage.insertMilkTestRecord(milkRecord);

                    }
                    else
                    {
                        m_entity.insertMilkTestRecord(milkRecord);
                        addDairyPage();
                    }
                    dialog.clear();
                    if ( !m_saveButton.isEnabled() )
                    {
                        m_isDirty = true;
                        m_saveButton.setEnabled(true);
                    }
                    RanchManagerApplication.getApplicationFrame().setCursor
                            (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            } while ( dialog != null && dialog.isSaveAndNew() );
        } catch ( Throwable exc )
        {
            RanchManagerApplication.getApplicationFrame().setCursor
                    (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
public class PrintAction extends AbstractAction
{
    public PrintAction()
    {
        super("", UIConstants.loadImage("I_PRINT_DETAILS"));

        putValue(NAME, UIConstants.loadString("S_PRINT_ANIMAL"));
    }
    public String toString()
    {
        return getValue(NAME).toString();
    }
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Printing does nothing for an unsaved animal. Sections are added in a fixed order,
            // only as chosen in PrintDetailsDialog, and empty ones are skipped. The report reads
            // m_entity as it stands in the editor.
            if ( m_entity.getUniqueId().equals("-1") )
                return;

            Vector segments = new Vector(10, 5);

            // The dialog is built from the same extension vector that the loop at the end walks,
            // so printExtension(idx) and m_extensions.get(idx) refer to the same extension.
            PrintDetailsDialog dialog = new PrintDetailsDialog(m_extensions);

            if ( dialog.isCancelled() )
                return;

            RanchManagerApplication.getApplicationFrame().
                                    paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());

            if ( dialog.printPrimary() )
            {
                segments.add(new BeefSummaryMainSegment(m_entity));
                // The description gets a header and text block only when it is not empty.
                if ( m_entity.getDescription().length() > 0 )
                {
                    segments.add(new HeaderSegment(UIConstants.loadString("S_DESCRIPTION_TITLE")));
                    segments.add(new TextSegment(m_entity.getDescription()));
                }
            }

            if ( dialog.printPedigree() )
            {
                segments.add(new HeaderSegment(UIConstants.loadString("S_PEDIGREE_TAB_TITLE")));
                // Builds a fresh pedigree panel with false passed to its constructor, instead of
                // the editor's live panel.
                PedigreePanel pedigreeSegment = new PedigreePanel(false);
                pedigreeSegment.setEntity(m_entity);
                segments.add(pedigreeSegment);
            }
            if ( dialog.printTracking() )
            {
                if ( m_entity.getAnimalIDRecordData().length > 0 )
                {
                    segments.add(new HeaderSegment(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE")));
                    IDTrackingDataTableModel trackingModel = new IDTrackingDataTableModel(null, m_entity);
                    trackingModel.resort();
                    TableSegment idRecordSegment = new TableSegment(null, trackingModel,
                                                                    new IDTrackingDataTableCellRenderer());
                    segments.add(idRecordSegment);
                }
            }
            if ( dialog.printGestation() )
            {
                // Gestation history prints only for gender value 1 with at least one gestation
                // record.
                if ( m_entity.getGender() == 1 && m_entity.getGestationData().length > 0 )
                {
                    segments.add(new HeaderSegment(UIConstants.loadString("S_GESTATION_HISTORY")));
                    GestationDataTableModel gestationModel = new GestationDataTableModel(null, m_entity.getGestationData(),
                                                                                         m_entity);
                    gestationModel.resort();
                    TableSegment gestationSegment = new TableSegment(null, gestationModel,
                                                                     new GestationDataTableCellPrintRenderer());
                    segments.add(gestationSegment);
                }
            }
            if ( dialog.printEvents() )
            {
                if ( m_entity.getAnimalEventData().length > 0 )
                {
                    segments.add(new HeaderSegment(UIConstants.loadString("S_EVENT_PAGE_TITLE")));
                    AnimalEvent[] eventData = m_entity.getAnimalEventData();
                    for ( int idx=0; idx<eventData.length; idx++ )
                    {
                        segments.add(new EventSegment(eventData[idx]));
                    }
                }
            }
            if ( dialog.printNotes() )
            {
                if ( m_entity.getNotes().length > 0 )
                {
                    segments.add(new HeaderSegment(UIConstants.loadString("S_NOTES_TITLE")));
                    JournalEntry[] journalData = m_entity.getNotes();
                    for ( int idx=0; idx<journalData.length; idx++ )
                    {
                        segments.add(new NoteSegment(journalData[idx]));
                    }
                }
            }
            if ( dialog.printOffsrping() )
            {
                OffspringDataTableModel offspringTableModel = new OffspringDataTableModel(null, m_entity);
                // The offspring table is built first so its row count can decide whether there is
                // anything to print. No section is added for gender value 2. The renderer gets a
                // flag that is true when the gender value is 0.
                if ( offspringTableModel.getRowCount() > 0 )
                {
                    if ( m_entity.getGender() != 2 )
                    {

                        segments.add(new HeaderSegment(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE")));
                        offspringTableModel.resort();
                        TableSegment offspringSegment =
                            new TableSegment(null, offspringTableModel,
                                             new OffspringDataTableCellPrintRenderer(m_entity.getGender() == 0));
                        segments.add(offspringSegment);
                    }
                }
            }
            // Purebred sections come from the breed and need a purebred animal with a breed.
            if ( dialog.printPurebred() && m_entity.isPurebred() && m_entity.getBreed() != null )
            {
                Object[] purebredSegments = m_entity.getBreed().createReportSegments(m_entity);
                for ( int idx=0; idx<purebredSegments.length; idx++ )
                {
                    segments.add(purebredSegments[idx]);
                }
            }
            // The production summary prints only for gender value 1 with at least one lactation
            // record.
            if ( dialog.printDairyProductionSummary() && m_entity.getGender() == 1 &&
                 m_entity.getLacationRecords().size() > 0 )
            {
                segments.add(new HeaderSegment(UIConstants.loadString("S_DAIRY_PRODUCTION_LABEL")));
                ProductionSummaryTableModel productionSummaryTableModel = new ProductionSummaryTableModel(null, m_entity);
                productionSummaryTableModel.resort();
                TableSegment productionSummarySegment =
                    new TableSegment(null, productionSummaryTableModel,
                                     new ProductionSummaryTableCellPrintRenderer(m_entity));
                segments.add(productionSummarySegment);
            }

            int sizeValue = m_extensions.size();
            for ( int idx=0; idx<sizeValue; idx++ )
            {
                if ( dialog.printExtension(idx) )
                {
                    EditorExtension extension = (EditorExtension)m_extensions.get(idx);
                    // Each chosen extension is given m_entity before its segments are taken, so it
                    // reports the animal shown even if it held another one.
                    extension.setEntity(m_entity);
                    ReportSegment[] extSegments = extension.getReportSegments();
                    for ( int idx2=0; idx2<extSegments.length; idx2++ )
                    {
                        segments.add(extSegments[idx2]);
                    }
                }
            }
            // When every chosen section turns out empty, nothing is printed.
            if ( segments.size() == 0)
                return;

            // All segments go into one portrait report, which is printed at once.
            Report report = new Report(segments, Report.PRINT_PORTRAIT);
            report.print();


        } catch ( Throwable exc )
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }
}
    private JTabbedPane m_tabbedPane = null;
    private BeefAnimalEditorMainPage m_mainPage = null;
    private BeefAnimalEditorAdditionalInfoPage m_additionalInfoPage = null;
    private BeefAnimalIDTrackingPage m_idTrackingPage = null;
    private BeefAnimalEventPage m_eventPage = null;
    private BeefAnimalNotesPage m_notesPage = null;
    /**
     * The current purebred page, swapped by purebredModuleChanged. It may be absent from the tab
     * pane, and m_hasPurebreadPage tells whether it is a tab.
     */
    private PurebredEditorPage m_pureBreadPage = null;
    private DynamicPedigreeEditor m_pedigreePanel = null;
    private OffspringHistoryPanel m_offspringHistoryPanel = null;
    private AnimalGestationHistoryPanel m_gestationHistoryPanel = null;
    private DairyRecordsPage m_dairyPage = null;
    /**
     * Persistence listeners, called by index in the order added.
     */
    private Vector m_listeners = null;
    private RolloverToolBarButton m_deleteButton = null;
    private RolloverToolBarButton m_saveButton = null;
    private RolloverToolBarButton m_newButton = null;
    private BuyAction m_buyAction = null;
    private SellAnimalAction m_sellAction = null;
    private TreatAnimalAction m_treatAction = null;
    private ReminderAction m_reminderAction = null;
    private AddNoteAction m_noteAction = null;
    private AnimalMeasureAction m_measureAction = null;
    private AnimalDeathAction m_deathAction = null;
    private ShowAnimalAction m_showAction = null;
    private PrintAction m_printAction = null;
    private FeedAnimalAction m_feedAction = null;
    private AnimalAIAction m_aiAction = null;
    private MilkAnimalAction m_milkAction = null;
    private MilkTestAction m_milkTestAction = null;
    private AnimalEventAction m_eventAction = null;
    private EmbryoTransplantAction m_embryoAction = null;
    private ScoreAction m_scoreAction = null;
    private MoveAnimalAction m_moveAction = null;
    private PregTestAction m_pregCheckAction = null;
    private WeighAnimalAction m_weighAction = null;
    /**
     * True while there are unsaved edits, always set together with enabling the save button. It is
     * cleared by setEntity, by a successful save and by the No answer in saveOrCancel.
     */
    private boolean m_isDirty = false;
    /**
     * The editor's working clone of the animal shown. Pages and actions edit it directly, and only
     * saveEntity writes it to the store.
     */
    private BeefAnimal m_entity = null;
    /**
     * These flags track which optional tabs are in the pane, so tabs are neither added twice nor
     * removed when absent.
     */
    private boolean m_hasPurebreadPage = false;
    private boolean m_hasEventPage = false;
    /**
     * Set when a Ctrl shortcut has been handled. It blocks repeats until Ctrl is pressed again or
     * an event that is not handled arrives.
     */
    private boolean m_keyProcessed = false;
    private boolean m_hasGestationPage = false;
    /**
     * The inbreeding state as loaded, kept for the status icon and the save warning.
     */
    private boolean m_wasInbred = false;
    private JPanel m_statusPanel = null;
    /**
     * Purebred editor pages keyed by purebred manager class name. Entries are added but never
     * removed while the editor lives.
     */
    private Hashtable m_purebredModulePages = new Hashtable();
    /**
     * Editor extensions in the order found at construction. Printing relies on this order, through
     * the dialog's extension index.
     */
    private Vector m_extensions = new Vector(2, 2);
    private boolean m_isExtensionsAdded = false;
    private JLabel m_animalNameLabel = null;
    /**
     * When true, setEntity and reloadEntity return at once.
     */
    private boolean m_ignoreSetEntity = false;
    private Vector m_actions = new Vector(10, 3);
    private Vector m_printActions = new Vector(3, 2);
    /**
     * Null when no feed history extension was found, in which case the feed action skips its tab
     * refresh.
     */
    private EditorExtension m_feedPage = null;
    /**
     * Null when no location history extension was found, in which case the move action skips its
     * tab refresh.
     */
    private EditorExtension m_locationPage = null;
    /**
     * Views to go back to, most recent on top.
     */
    private Stack m_returnPaths = new Stack();
    /**
     * Created as a field initializer, before the constructor body runs. The constructor disables
     * it and places it on the toolbar.
     */
    private ReturnAction m_returnAction = new ReturnAction();
    private boolean m_hasDairyPage = false;
    /**
     * Set by an edit from the purebred page. It is reset by each setEntity and read by saveEntity.
     */
    private boolean m_purebredDataChanged = false;

    private boolean m_askForAnother = false;
}
