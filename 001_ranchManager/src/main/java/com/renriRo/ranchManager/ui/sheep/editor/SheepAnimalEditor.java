/*
 * Edits one sheep animal in a tabbed panel. The constructor builds the sub pages, toolbar buttons
 * and task actions, and every page is handed the working clone held in m_entity through setEntity.
 * Pages report edits through editorChanged, which marks the editor dirty. saveEntity gathers each
 * page's edits into the clone, resolves or quick-adds the owner and breed, validates, adds or
 * updates the animal in the data model, reloads it through setEntity and commits a transaction.
 * Tabs beyond the four base pages are shown only for saved animals, and the task actions are
 * enabled from the animal's state, life, owner and gender. Keyboard shortcuts come from an
 * application-wide AWT key listener added in the constructor; cleanUI removes it and the model
 * listeners, so cleanUI must be called before the editor is dropped.
 */
package com.renriRo.ranchManager.ui.sheep.editor;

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
import com.renriRo.ranchManager.data.sheep.AIAnimalEvent;
import com.renriRo.ranchManager.data.sheep.AnimalDeathEvent;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.AnimalIDRecord;
import com.renriRo.ranchManager.data.sheep.CustomAnimalEvent;
import com.renriRo.ranchManager.data.sheep.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.sheep.GestationData;
import com.renriRo.ranchManager.data.sheep.MilkRecord;
import com.renriRo.ranchManager.data.sheep.MilkTestRecord;
import com.renriRo.ranchManager.data.sheep.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.sheep.PregCheckAnimalEvent;
import com.renriRo.ranchManager.data.sheep.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.sheep.ReminderEvent;
import com.renriRo.ranchManager.data.sheep.ScoreAnimalEvent;
import com.renriRo.ranchManager.data.sheep.SellAnimalEvent;
import com.renriRo.ranchManager.data.sheep.ShearAnimalEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.ShowAnimalEvent;
import com.renriRo.ranchManager.data.sheep.TreatAnimalEvent;
import com.renriRo.ranchManager.data.sheep.WeighAnimalEvent;
import com.renriRo.ranchManager.data.sheep.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.sheep.purebred.PurebredData;
import com.renriRo.ranchManager.data.sheepBreed.Breed;
import com.renriRo.ranchManager.ui.location.FeedPlanDialog;
import com.renriRo.ranchManager.ui.location.MoveAnimalLocationDialog;
import com.renriRo.ranchManager.ui.location.editorExtensions.sheepAnimal.feedHistory.FeedHistoryPage;
import com.renriRo.ranchManager.ui.location.editorExtensions.sheepAnimal.locationHistory.LocationHistoryPage;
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
import com.renriRo.ranchManager.ui.sheep.AIAnimalDialog;
import com.renriRo.ranchManager.ui.sheep.AnimalDeathDialog;
import com.renriRo.ranchManager.ui.sheep.AnimalEventDialog;
import com.renriRo.ranchManager.ui.sheep.BuySelectedAnimalDialog;
import com.renriRo.ranchManager.ui.sheep.DynamicPedigreeEditor;
import com.renriRo.ranchManager.ui.sheep.EmbryoTransplantDialog;
import com.renriRo.ranchManager.ui.sheep.MilkAnimalDialog;
import com.renriRo.ranchManager.ui.sheep.MilkTestDialog;
import com.renriRo.ranchManager.ui.sheep.ParasiteTestsDialog;
import com.renriRo.ranchManager.ui.sheep.PregCheckAnimalDialog;
import com.renriRo.ranchManager.ui.sheep.ReminderEventDialog;
import com.renriRo.ranchManager.ui.sheep.ScoreAnimalDialog;
import com.renriRo.ranchManager.ui.sheep.SellAnimalDialog;
import com.renriRo.ranchManager.ui.sheep.ShearAnimalDialog;
import com.renriRo.ranchManager.ui.sheep.ShowAnimalDialog;
import com.renriRo.ranchManager.ui.sheep.TreatAnimalDialog;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.editor.dairy.DairyRecordsPage;
import com.renriRo.ranchManager.ui.sheep.editor.dairy.ProductionSummaryTableCellPrintRenderer;
import com.renriRo.ranchManager.ui.sheep.editor.dairy.ProductionSummaryTableModel;
import com.renriRo.ranchManager.ui.sheep.event.PurebredEvent;
import com.renriRo.ranchManager.ui.sheep.event.PurebredListener;
import com.renriRo.ranchManager.ui.sheep.purebred.DefaultPurebredEditorPage;
import com.renriRo.ranchManager.ui.sheep.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.sheep.purebred.PurebredEditorPage;
import com.renriRo.ranchManager.ui.sheep.reports.EventSegment;
import com.renriRo.ranchManager.ui.sheep.reports.SheepSummaryMainSegment;
import com.renriRo.ranchManager.ui.widgets.AddNoteDialog;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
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
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the application editor page for sheep animals. It acts as a container
 * for the sub pages.
 *   
 */
public class SheepAnimalEditor
	extends JPanel
	implements
		PurebredListener,
		EditorChangeListener,
		java.awt.event.AWTEventListener,
		ChangeListener,
		CategoryChangeListener,
		EntitySelectionListener,
		ToolBarExtension,
		YearSelectionListener {
	
  /**
   * Creates the instance of the SheepAnimalEditor. This includes the pages and 
   * any widgets. In addition listeners are registered and the application state 
   * is setup.
   */
  public SheepAnimalEditor() {
  	// The shared application progress bar is stepped through 10, 50, 75 and 100 while the pages
  	// and widgets are built. Near the end of construction it is set back to 0 and the status text
  	// is cleared.
  	JProgressBar progressModel = RanchManagerApplication.getProgressBar();
  	RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOAD_SHEEP_EDITOR"));
  	progressModel.setValue(10);
  	progressModel.setMinimum(0);
  	progressModel.setMaximum(100);
  	
    setLayout(new BorderLayout());

    // The tabbed pane reports every change of the selected tab to stateChanged, which resets the
    // page that becomes visible. The listener is attached before any tab exists, so tab inserts
    // and removals made later by setEntity also reach it.
    m_tabbedPane = new JTabbedPane();
    m_tabbedPane.addChangeListener(this);
    // The main, ID tracking and event pages take this editor as a constructor argument and then
    // register it as their change listener, so their edits reach editorChanged and mark the editor
    // dirty.
    m_mainPage = new SheepAnimalEditorMainPage(this);
    
    m_idTrackingPage = new SheepAnimalIDTrackingPage(this);
    m_eventPage = new SheepAnimalEventPage(this);
    progressModel.setValue(50);
    m_mainPage.addEditorChangeListener(this);
    m_idTrackingPage.addEditorChangeListener(this);
    m_eventPage.addEditorChangeListener(this);
    // The additional info page is built on the main page's characteristics panel, so the main page
    // must already exist at this point.
    m_additionalInfoPage = new SheepAnimalEditorAdditionalInfoPage(m_mainPage.getCharacteristicsPanel());
    m_additionalInfoPage.addEditorChangeListener(this);
    m_notesPage = new SheepAnimalNotesPage();
    m_notesPage.addEditorChangeListener(this);
    // The default purebred page is cached under the default purebred manager's class name.
    // getPurebredPage uses the same key, so a breed that uses the default manager reuses this
    // instance instead of creating a second page.
    m_pureBreadPage = new DefaultPurebredEditorPage();
    m_purebredModulePages.put(DefaultPurebredManager.class.getName(), m_pureBreadPage);
    m_pureBreadPage.addEditorChangeListener(this);
    m_gestationHistoryPanel = new AnimalGestationHistoryPanel(this);
    m_gestationHistoryPanel.addEditorChangeListener(this);
    // The dairy, pedigree and offspring pages do not get a change listener here. addDairyPage
    // registers the dairy listener only while the dairy tab is shown.
    m_dairyPage = new DairyRecordsPage(this);
    m_pedigreePanel = new DynamicPedigreeEditor(this);
    m_offspringHistoryPanel = new OffspringHistoryPanel(this);
    progressModel.setValue(75);

    // Only the four pages that apply to every animal, including one not yet saved, are added now.
    // setEntity inserts and removes every other tab depending on the animal being edited.
    m_tabbedPane.add(UIConstants.loadString("S_MAIN_EDITOR_PAGE_TITLE"), m_mainPage);
    m_tabbedPane.add(UIConstants.loadString("S_ADDITIONAL_INFO_EDITOR_PAGE_TITLE"), 
        m_additionalInfoPage);
    m_tabbedPane.add(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE"), m_idTrackingPage);
    m_tabbedPane.add(UIConstants.loadString("S_NOTES_TITLE"), m_notesPage);
    
    //Retrieve the sheep animal editor extensions of all data categories
    java.util.Enumeration categories = RanchManagerDataModel.getInstance()
        .retrieveDataCategories();
    // Every data category may contribute editor extensions for the sheep category. They are
    // collected in category order into m_extensions, and that order later fixes their tab order
    // and their index in the print dialog.
    while(categories.hasMoreElements()){
      DataCategory category = (DataCategory)categories.nextElement();
      EditorExtension[] extensions = category.getEntityTypeManager()
          .getEditorExtensions("SheepAnimalCategory");
      for(int idx = 0; idx < extensions.length; idx++){
        m_extensions.add(extensions[idx]);
        // The feed and location history extensions are kept in their own fields so the feed and
        // move actions can refresh them after posting data. If no category supplies one, the field
        // stays null.
        if(extensions[idx] instanceof FeedHistoryPage){
          m_feedPage = extensions[idx];
        }
        else if(extensions[idx] instanceof LocationHistoryPage){
          m_locationPage = extensions[idx];
        }
        // The editor listens to every extension, so an edit on an extension tab marks the animal
        // dirty just like an edit on a built-in page.
        extensions[idx].addEditorChangeListener(this);
      }
    }

    // The main page's purebred events drive pureBreadSelected, pureBreadPercentageChanged and
    // pureBreadUnselected, which swap and feed the purebred page.
    m_mainPage.addPurebredListener(this);

    // The save button starts disabled and is enabled by the first editorChanged or setDirty call.
    // The return action stays disabled until pushReturnPath adds a path.
    m_saveButton = new RolloverToolBarButton(new SaveAction());
    m_saveButton.setEnabled(false);
    m_returnAction.setEnabled(false);
    m_deleteButton = new RolloverToolBarButton(new DeleteAction());
    m_newButton = new RolloverToolBarButton(new NewAction());
    // Every task action starts disabled. The setEntity call at the end of construction decides
    // which ones the loaded animal allows.
    m_buyAction = new BuyAction();
    m_buyAction.setEnabled(false);
    m_sellAction = new SellAnimalAction();
    m_sellAction.setEnabled(false);
    m_treatAction = new TreatAnimalAction();
    m_treatAction.setEnabled(false);
    m_parasiteAction = new ParasiteTestsAction();
    m_parasiteAction.setEnabled(false);
    m_reminderAction = new ReminderAction();
    m_reminderAction.setEnabled(false);
    m_noteAction = new AddNoteAction();
    m_noteAction.setEnabled(false);
    m_showAction = new ShowAnimalAction();
    m_showAction.setEnabled(false);
    m_deathAction = new AnimalDeathAction();
    m_deathAction.setEnabled(false);
    m_feedAction = new FeedAnimalAction();
    m_feedAction.setEnabled(false);
    m_printAction = new PrintAction();
    m_printAction.setEnabled(false);
    m_aiAction = new AnimalAIAction();
    m_aiAction.setEnabled(false);
    m_milkAction = new MilkAnimalAction();
    m_milkAction.setEnabled(false);
    m_milkTestAction = new MilkTestAction();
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
    m_shearAction = new ShearAction();
    m_shearAction.setEnabled(false);
    m_weighAction = new WeighAnimalAction();
    m_weighAction.setEnabled(false);
    
    // The order of m_actions is the order that getActions hands to the application toolbar. The
    // print action is kept in a separate vector returned by getPrintActions.
    m_actions.add(m_buyAction);
    m_actions.add(m_sellAction);
    m_actions.add(m_treatAction);
    m_actions.add(m_parasiteAction);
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
    m_actions.add(m_shearAction);
    m_actions.add(m_weighAction);
    m_printActions.add(m_printAction);

    // The right-hand toolbar holds return, new, delete, save-plus and save, in that order. The
    // status panel takes the toolbar's preferred size so the icon row on the left matches its
    // height.
    JToolBar rightToolBar = new JToolBar(JToolBar.HORIZONTAL);
    progressModel.setValue(100);
    rightToolBar.setFloatable(false);
    rightToolBar.add(m_returnAction);
    rightToolBar.addSeparator();
    rightToolBar.add(m_newButton);
    rightToolBar.add(m_deleteButton);
    // The save-plus button is not stored in a field, so it is never disabled and can be pressed
    // even when nothing is dirty.
    RolloverToolBarButton savePlusButton = new RolloverToolBarButton(new SavePlusAction());
    rightToolBar.add(savePlusButton);
    rightToolBar.add(m_saveButton);
    m_statusPanel = new JPanel();
    // With zero gaps and left alignment, the status icons added by updateStatusPanel sit side by
    // side from the left edge.
    FlowLayout layout = new FlowLayout();
    layout.setHgap(0);
    layout.setVgap(0);
    layout.setAlignment(FlowLayout.LEFT);
    m_statusPanel.setLayout(layout);
    m_statusPanel.setPreferredSize(rightToolBar.getPreferredSize());
    // The centre label shows the display name of a saved animal or the new-animal text. setEntity
    // rewrites it on every load.
    m_animalNameLabel = new JLabel(UIConstants.loadString("S_NEW_ANIMAL_NAME"), JLabel.CENTER);
    m_animalNameLabel.setForeground(Color.blue);

    JPanel southPanel = new JPanel(new BorderLayout());
    southPanel.add(rightToolBar, BorderLayout.EAST);
    southPanel.add(m_statusPanel, BorderLayout.WEST);
    southPanel.add(m_animalNameLabel, BorderLayout.CENTER);

    add(m_tabbedPane, BorderLayout.CENTER);
    add(southPanel, BorderLayout.SOUTH);

    // The persistence listener vector starts with room for 5 and grows by 3. The fire methods walk
    // it by index, in registration order.
    m_listeners = new Vector(5, 3);

    // Loading a new, unsaved animal runs the reset path of setEntity, which hides the saved-only
    // tabs and disables every task action. m_entity is still null at this point, and setEntity
    // reads it only when the incoming animal has a breed.
    setEntity(new SheepAnimal());
    
    //Register the all events for the keyboard, this is used for the
    //keyboard command injection
    Toolkit.getDefaultToolkit().addAWTEventListener(this,
        AWTEvent.KEY_EVENT_MASK);
    
    // Construction is finished at this point, so the progress bar and status text are cleared for
    // other users of them.
    progressModel.setValue(0);
    RanchManagerApplication.setStatusText("");
    
    //Hook the editor into notifications of changes to the sheep category,
    //entity selections and year selections.
    RanchManagerDataModel.getInstance()
        .retrieveDataCategory("SheepAnimalCategory")
      .addCategoryChangeListener(this);
    // Entity selection events from anywhere in the application reach entitySelected, which filters
    // them before replacing the animal.
    RanchManagerDataModel.getInstance()
    .addEntitySelectionListener(this);
    // The year listener on the application frame is the last one registered; cleanUI removes it
    // first.
    RanchManagerApplication.getApplicationFrame().addYearSelectionListener(this);
  } // end SheepAnimalEditor

  /**
   * Removes all the listeners registered with the application. It is called
   * before the editor is discarded.
   */
  public void cleanUI(){

  	// Teardown order is: the frame and tab listeners, the page listeners, each extension's
  	// cleanUI, the purebred and AWT listeners, the model listeners, each page's own cleanUI and
  	// finally the child components.
  	RanchManagerApplication.getApplicationFrame().removeYearSelectionListener(this);
    m_tabbedPane.removeChangeListener(this);
    m_mainPage.removeEditorChangeListener(this);
    m_idTrackingPage.removeEditorChangeListener(this);
    m_eventPage.removeEditorChangeListener(this);
    m_additionalInfoPage.removeEditorChangeListener(this);
    m_notesPage.removeEditorChangeListener(this);
    m_pureBreadPage.removeEditorChangeListener(this);
    m_gestationHistoryPanel.removeEditorChangeListener(this);
    // Each extension is cleaned through its own cleanUI.
    for(int idx = 0; idx < m_extensions.size(); idx++){
      ((EditorExtension)m_extensions.get(idx)).cleanUI();
    }

    m_mainPage.removePurebredListener(this);

    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
    // Any failure while detaching from the data model is swallowed, so the page cleanup below
    // still runs.
    try{
      RanchManagerDataModel.getInstance()
        .retrieveDataCategory("SheepAnimalCategory")
        .removeCategoryChangeListener(this);
      RanchManagerDataModel.getInstance()
        .removeEntitySelectionListener(this);
    }
    catch(Throwable throwable){}
    
    m_additionalInfoPage.cleanUI();
    m_eventPage.cleanUI();
    m_gestationHistoryPanel.cleanUI();
    m_idTrackingPage.cleanUI();
    m_mainPage.cleanUI();
    m_notesPage.cleanUI();
    m_offspringHistoryPanel.cleanUI();
    m_pedigreePanel.cleanUI();
    // The dairy page is checked for null even though the constructor always creates it.
    if(m_dairyPage != null){
      m_dairyPage.cleanUI();
    }
    
    // Every cached purebred page is cleaned, not only the one currently in use, including the
    // default page registered in the constructor.
    java.util.Enumeration modPages = m_purebredModulePages.elements();
    while(modPages.hasMoreElements()){
      ((PurebredEditorPage)modPages.nextElement()).cleanUI();
    }
    
    // Removing all children drops the tabbed pane and the status row from this panel.
    removeAll();
  } // end cleanUI
  
  /**
   * Resets the editor to it's initial state.
   */
  public void resetEditor(){
    // Selecting index 0 goes back to the main page, and stateChanged resets that page as well. The
    // edited animal and its dirty state are left as they are.
    m_tabbedPane.setSelectedIndex(0);
    m_mainPage.reset();
  }
  
  /**
   * Pushes a view identifier onto the stack of return paths so the user
   * can use the return button to return to the calling viewer.
   */
  public void pushReturnPath(ViewIdentifier returnPath){
    // The stack is last in, first out, so ReturnAction goes back to the most recently pushed view
    // first.
    m_returnPaths.push(returnPath);
    m_returnAction.setEnabled(true);
  }
  
  /**
   * Retrieves the instance of the sheep animal that currently set in the model
   *
   * @return the instance of the sheep animal that currently set in the model
   *
   * @see #setEntity
   */
  public SheepAnimal getEntity() {
    // The returned animal is the editor's working clone. It holds unsaved page edits only after
    // saveEntity or the task actions have written them into it.
    return m_entity;
  } // end getEntity

  /**
   * Receives the notification that the sheep category as changed in the
   * model. The editor is reset to a new animal.
   *
   * @param event category change notification
   */
  public void categoryChanged(CategoryChangeEvent event){
    try{
      // Any change to the sheep category replaces the edited animal with a blank one. Unsaved
      // edits are dropped without a prompt.
      setEntity(new SheepAnimal());
    }
    catch(Throwable exc){
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Handles a change in the current year by refreshing the animal lists and
   * resetting the editor to a new animal.
   * 
   * @param event year selection event 
   */
  public void yearSelectionChanged(YearSelectionEvent event) { 
  	try{
  		// The main page's animal lists are refreshed for the new year before the editor is reset
  		// to a blank animal. Unsaved edits are dropped without a prompt.
  		updateAnimalModels();
  		setEntity(new SheepAnimal());
  	}
  	catch(Throwable throwable){
      RanchManagerErrorDialog.displayError(
          LogService.error(this, throwable, throwable.getMessage()));
  	}
  } // end yearSelectionChanged
  
/*
 * (non javadoc)
 * @see com.renriRo.ranchManager.ui.sheep.event.PurebredListener#pureBreadSelected(com.renriRo.ranchManager.ui.sheep.event.PurebredEvent)
 */
  public void pureBreadSelected(PurebredEvent event){
    // The old page stops reporting to this editor before it is replaced. If the animal has no
    // breed, getPurebredPage fails on the lookup and its fallback returns a fresh default page
    // that is not cached.
    m_pureBreadPage.removeEditorChangeListener(this);
    m_pureBreadPage = getPurebredPage(m_entity.getBreed());

    m_pureBreadPage.addEditorChangeListener(this);
    m_pureBreadPage.setEntity(m_entity);
    m_pureBreadPage.setPercentageValue(event.getPercentage());
    // Setting the flag makes saveEntity save this page and lets pureBreadPercentageChanged forward
    // later percentage edits.
    m_hasPurebreadPage = true;
  }
  
  public void pureBreadPercentageChanged(PurebredEvent event){
    // Percentage changes are ignored while no purebred page is active.
    if(m_hasPurebreadPage){
      m_pureBreadPage.setPercentageValue(event.getPercentage());
    }
  }
  
  /**
   * Responds to the purebred module unselected event, it saves the contents of the
   * editor.
   * 
   * @param event unselected event
   */
  public void pureBreadUnselected(PurebredEvent event){
    // The page writes its data into the animal before the flag is cleared. After that, saveEntity
    // no longer saves the purebred page.
    m_pureBreadPage.saveEntity();
    m_hasPurebreadPage = false;
  }
  
  /**
   * Checks where the editor has uncommitted changes. If it does and save is not 
   * forced, the user is presented with a choice to save, discard or cancel. 
   * This method returns true is the user choose to save or discard, false if 
   * the choose the cancel option, or if the save operation fails.
   * 
   * @param forceSave save without asking
   * 
   * @return true if the editor can move forward, and false if it should not.
   */
  public boolean saveOrCancel(boolean forceSave){
    // The answer code from the question dialog decides the result. 0 saves and returns whether the
    // save worked; 1 discards the edits, fires the cancelled event and resets to a blank animal; 2
    // returns false; any other code returns true.
    if(m_isDirty){
      if(!forceSave){
        switch(RanchManagerQuestionDialog.displayMessage(
                  UIConstants.loadString("S_SAVE_SHEEP_ANIMAL"))){
          case 1:
            // The cancelled event is fired before the reset, so its clone still holds the edits
            // being discarded.
            fireEditorCancelledEvent();
            m_isDirty = false;
            m_saveButton.setEnabled(false);
            setEntity(new SheepAnimal());
            return true;
          case 0:
            return saveEntity();
          case 2:
            return false;
          default:
            return true;
        }
      }
      else{
        // With forceSave the question is skipped and the result is whatever saveEntity returns. An
        // editor with no unsaved changes always returns true.
        return saveEntity();
      }
    }
    return true;
  }
  
  /**
   * Refreshes the owner display of an existing animal and the status icons.
   */
  public void handleYearChanged(){
    // The owner display is refreshed only for a saved animal. A new one has id "-1", which every
    // check in this editor treats as not yet saved.
    if(!m_entity.getUniqueId().equals("-1")){
      m_mainPage.updateOwner();
    }
    
    // The task actions call this after posting an event, so status icons such as treated or AI'd
    // in the current year appear at once.
    updateStatusPanel();
  }
  
  /**
   * Updates the ID tracking page with the animal.
   * 
   * @param entity animal
   */
  public void updateIDTrackingPage(SheepAnimal entity){
    // The page is given the animal passed in, which need not be the editor's clone.
    m_idTrackingPage.setEntity(entity);
  }
  
  /**
   * Updates the gestation history page for the animal.
   * 
   * @param entity animal
   */
  public void updateGestationPage(SheepAnimal entity){
    m_gestationHistoryPanel.setEntity(entity);
  }
  
  public void updatePedigree(SheepAnimal child){
    try{
      // If the child is the animal being edited, its parent ids are copied into the main page and
      // the clone, with "-1" standing for a missing sire, dam or surrogate dam. Any other child is
      // written straight to the model's sheep category.
      if(child.getUniqueId().equals(m_entity.getUniqueId())){
        m_mainPage.updatePedigree(child);
        m_entity.setSire(child.getSire() == null
            ? "-1" : child.getSire().getUniqueId());
        m_entity.setDam(child.getDam() == null
            ? "-1" : child.getDam().getUniqueId());
        m_entity.setSurrogateDam(child.getSurrogateDam() == null
            ? "-1" : child.getSurrogateDam().getUniqueId());
      }
      else{
        RanchManagerDataModel.getInstance()
        .retrieveDataCategory("SheepAnimalCategory")
          .updateEntity(child);
      }

      // Update pedigree viewer
      m_pedigreePanel.setEntity( m_entity );

      editorChanged( null );
    }
    catch(Throwable exc){
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  } // end updatePedigree
  
  /**
   * Indicates that the editor should stop looking for notification for changes
   * to the animal.
   * 
   * @param value set true to ignore changes, false to pay attention.
   */
  public void setIgnoreSetEntity(boolean value){
    // While this is true, setEntity and reloadEntity return at once. Category, selection and year
    // notifications therefore leave the animal alone, and so does the reload at the end of
    // saveEntity.
    m_ignoreSetEntity = value;
  }
    
  /**
   * Adds the dairy page.
   */
  protected void addDairyPage(){
    // If the dairy tab is already shown, the page only receives the current clone. Otherwise the
    // listener is added and the tab is inserted at index 2, straight after the main and additional
    // info tabs, which pushes ID tracking to index 3.
    if(m_hasDairyPage){
      m_dairyPage.setEntity(m_entity);
      return;
    }
    
    m_dairyPage.setEntity(m_entity);
    m_dairyPage.addEditorChangeListener(this);
    m_tabbedPane.insertTab(UIConstants.loadString("S_DAIRY_PRODUCTION_LABEL"), 
        null, m_dairyPage, null, 2 );
    m_hasDairyPage = true;
  }
  
  /**
   * Removes the dairy page.
   */
  protected void removeDairyPage(){
    // Hiding the tab also removes the listener, so the hidden page's changes no longer mark the
    // editor dirty. Calling this when the tab is absent does nothing.
    if(!m_hasDairyPage){
      return;
    }
    
    m_tabbedPane.remove(m_dairyPage);
    m_dairyPage.removeEditorChangeListener(this);
    m_hasDairyPage = false;
  }
  
  /**
   * Sets the instance of the sheep animal that is edited. If a new animal is
   * passed all the state is reset, otherwise the animal is set into the model.
   * This also logic sets the state of the enablement of the extended animal
   * operations.
   *
   * @param entity the new animal entity to edit
   *
   */
  public void setEntity(SheepAnimal entity) {
    // setEntity does nothing while setIgnoreSetEntity(true) is in force.
    if(m_ignoreSetEntity){
      return;
    }
    
    if(entity.getUniqueId().equals("-1")){
      m_askForAnother = true;
    }
    else{
      m_askForAnother = false;
    }
    
    // The purebred change flag restarts on every load, so only purebred page edits made after this
    // call are pushed by saveEntity.
    m_purebredDataChanged = false;
    
    //Determines is we have an existing breed and if it is not the same type as the
    //breed we are changing to. If so we can just set the entity, otherwise we need
    //to reset the purebred data.
    boolean newBreedPageRequired = false;
    
    // A saved animal is reloaded from the model by its id, so the caller's instance only supplies
    // the id. A new animal is used as given.
    if(!entity.getUniqueId().equals("-1")){
      entity = (SheepAnimal)RanchManagerDataModel.getInstance()
          .retrieveDataCategory("SheepAnimalCategory")
          .loadEntity(entity.getUniqueId());
      m_animalNameLabel.setText(entity.getDisplayName());      
    }
    else{
      m_animalNameLabel.setText(UIConstants.loadString("S_NEW_ANIMAL_NAME"));
    }

    // A new purebred page is needed when the incoming animal has a breed and either the current
    // animal's purebred data would change for that breed id, or, failing that, the incoming data
    // is not the default kind. For example, a first load whose animal has module-specific purebred
    // data takes the second branch.
    if(entity.getBreed() != null){
      if(m_entity.getBreed() != null && 
         m_entity.willPurebredDataChange(entity.getBreed().getUniqueId())){
        newBreedPageRequired = true;
      }
      else if(!(entity.getPurebredData() instanceof DefaultPurebredData)){
        newBreedPageRequired = true;
      }
    }

    // Pages edit this clone. The model's own instance stays unchanged until saveEntity updates the
    // model.
    m_entity = (SheepAnimal)entity.cloneEntity();
    // All pages that always exist receive the clone, including the event, gestation, pedigree and
    // offspring pages whose tabs may be hidden, so they are filled before they are inserted.
    m_mainPage.setEntity(m_entity);
    m_additionalInfoPage.setEntity(m_entity);
    m_idTrackingPage.setEntity(m_entity);
    m_eventPage.setEntity(m_entity);
    m_gestationHistoryPanel.setEntity(m_entity);
    m_notesPage.setEntity(m_entity);
    m_offspringHistoryPanel.setEntity(m_entity);
    m_pedigreePanel.setEntity(m_entity);
    
    // purebredModuleChanged swaps in the purebred page for the new breed and sets the purebred
    // flag.
    if(m_entity.getBreed() != null && newBreedPageRequired){
      purebredModuleChanged();
    }
    
    
    // Only a purebred animal fills the purebred page. Otherwise the flag is cleared, even if
    // purebredModuleChanged just set it, so saveEntity skips that page.
    if(m_entity.isPurebred()){
      m_pureBreadPage.setEntity(m_entity);
    }
    else{
      m_hasPurebreadPage = false;
    }
    
    m_isDirty = false;
    m_saveButton.setEnabled(false);

    // Printing needs a saved animal, since PrintAction does nothing for id "-1".
    if(m_entity.getUniqueId().equals("-1")){
      m_printAction.setEnabled(false);
    }
    else{
      m_printAction.setEnabled(true);
    }

    if(!m_entity.getUniqueId().equals("-1")){
      // The event, pedigree and offspring tabs are inserted together once and kept for all later
      // saved animals. Events go to index 4 when a purebred page is active and 3 otherwise, and
      // the other two are appended at the end.
      if(!m_hasEventPage){
        Component selectedComponent = m_tabbedPane.getSelectedComponent();

        int index = m_hasPurebreadPage ? 4 : 3;
        m_tabbedPane.insertTab(UIConstants.loadString("S_EVENT_PAGE_TITLE"), 
            null, m_eventPage, null, index );
        m_tabbedPane.add(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), m_pedigreePanel);
        m_tabbedPane.add(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"), 
            m_offspringHistoryPanel);
        m_hasEventPage = true;

        // The previously selected component is reselected, so inserting tabs keeps the user on the
        // page they were viewing.
        m_tabbedPane.setSelectedComponent( selectedComponent );
      }
      
      // The gestation tab is appended only for an animal of gender 1 and is removed again when a
      // later animal has another gender.
      if(!m_hasGestationPage){
        if(m_entity.getGender() == 1){
          m_tabbedPane.add(UIConstants.loadString("S_GESTATION_HISTORY"), 
              m_gestationHistoryPanel);
          m_hasGestationPage = true;
        }
      }
      else{
        if(m_entity.getGender() != 1){
          m_tabbedPane.remove(m_gestationHistoryPanel);
          m_hasGestationPage = false;
        }
      }
      // Whether the dairy tab is shown depends only on whether the animal has dairy records.
      if(m_entity.hasDairyRecords()){
        addDairyPage();
      }
      else{
      	removeDairyPage();
      }
      
      int currentYear = 
          RanchManagerApplication.getApplicationFrame().getCurrentYear();
      // The death action stays available until a death event has been recorded.
      m_deathAction.setEnabled(m_entity.getDeathEvent() == null);

      // The tasks are enabled only when isAlive accepts the year after the selected one. For a
      // living animal, a managed owner in the selected year enables sell and disables buy, an
      // unmanaged owner does the reverse, and no owner disables both.
      if(m_entity.isAlive(currentYear+1)){
      	if(m_entity.getOwnerForYear(currentYear) != null){
          m_buyAction.setEnabled(!m_entity.getOwnerForYear(currentYear).isManaged());
          m_sellAction.setEnabled(m_entity.getOwnerForYear(currentYear).isManaged());
        }
        else{
        	m_buyAction.setEnabled(false);
        	m_sellAction.setEnabled(false);
        }
        m_treatAction.setEnabled(true);
        m_parasiteAction.setEnabled(true);
        m_reminderAction.setEnabled(true);
        m_noteAction.setEnabled(true);
        m_feedAction.setEnabled(true);
        m_showAction.setEnabled(true);
        // AI, milk test, milking and pregnancy check are enabled only for gender 1.
        if(m_entity.getGender() == 1){
          m_aiAction.setEnabled(true);
          m_milkTestAction.setEnabled(true);
          m_milkAction.setEnabled(true);
          m_pregCheckAction.setEnabled(true);
        }
        else{
          m_aiAction.setEnabled(false);
          m_milkTestAction.setEnabled(false);
          m_milkAction.setEnabled(false);
          m_pregCheckAction.setEnabled(false);
        }
        m_eventAction.setEnabled(true);
        m_embryoAction.setEnabled(true);
        m_scoreAction.setEnabled(true);
        m_moveAction.setEnabled(true);
        m_shearAction.setEnabled(true);
        m_weighAction.setEnabled(true);
      }
      else{
        // Every task is disabled for an animal that isAlive rejects. The death action keeps the
        // value set above.
        m_buyAction.setEnabled(false);
        m_sellAction.setEnabled(false);
        m_treatAction.setEnabled(false);
        m_parasiteAction.setEnabled(false);
        m_reminderAction.setEnabled(false);
        m_noteAction.setEnabled(false);
        m_showAction.setEnabled(false);
        m_feedAction.setEnabled(false);
        m_aiAction.setEnabled(false);
        m_milkTestAction.setEnabled(false);
        m_milkAction.setEnabled(false);
        m_eventAction.setEnabled(false);
        m_embryoAction.setEnabled(false);
        m_scoreAction.setEnabled(false);
        m_moveAction.setEnabled(false);
        m_pregCheckAction.setEnabled(false);
        m_shearAction.setEnabled(false);
        m_weighAction.setEnabled(false);
      }
      // Extension tabs are appended once, after all built-in tabs. From then on, each load only
      // hands every extension the new clone.
      if(!m_isExtensionsAdded){
        for(int idx = 0; idx < m_extensions.size(); idx++){
          EditorExtension extension = (EditorExtension)m_extensions.get(idx);
          m_tabbedPane.add(extension.getTitle(), extension);
        }
        m_isExtensionsAdded = true;
      }
      
      for(int idx = 0; idx < m_extensions.size(); idx++){
        ((EditorExtension)m_extensions.get(idx)).setEntity(m_entity);
      }
    }
    else{
      // For a new animal, every saved-only tab is removed, including the dairy, gestation and
      // extension tabs. Every task is disabled, the death action included.
      if(m_hasEventPage){
        m_tabbedPane.remove(m_eventPage);
        m_tabbedPane.remove(m_pedigreePanel);
        m_tabbedPane.remove(m_offspringHistoryPanel);
        m_hasEventPage = false;
      }
      if(m_hasGestationPage){
        m_tabbedPane.remove(m_gestationHistoryPanel);
        m_hasGestationPage = false;
      }
      removeDairyPage();
      m_buyAction.setEnabled(false);
      m_sellAction.setEnabled(false);
      m_deathAction.setEnabled(false);
      m_treatAction.setEnabled(false);
      m_parasiteAction.setEnabled(false);
      m_reminderAction.setEnabled(false);
      m_noteAction.setEnabled(false);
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
      m_shearAction.setEnabled(false);
      m_weighAction.setEnabled(false);

      if(m_isExtensionsAdded){
        for(int idx = 0; idx < m_extensions.size(); idx++){
          m_tabbedPane.remove((EditorExtension)m_extensions.get(idx));
        }
        m_isExtensionsAdded = false;
      } 
    }
    
    // The inbreeding state is captured once per load. It drives the inbred status icon and lets
    // saveEntity skip the warning for an animal already inbred when it was loaded.
    m_wasInbred = m_entity.isInbred();
    
    updateStatusPanel();
    
    // An editorChanged call raised while pages and extensions were being filled above would have
    // set the dirty flag and enabled save. Clearing both again here leaves a freshly loaded animal
    // clean.
    m_isDirty = false;
    m_saveButton.setEnabled(false);
  } // end setEntity
  
  /**
   * Updates the status icons for the animal. These icons indicate various things
   * about the state the animal in the editor.
   */
  public void updateStatusPanel(){
    try{
      // The icon row is rebuilt from nothing on each call. A new animal leaves it empty.
      m_statusPanel.removeAll();
      
      if(m_entity.getUniqueId().equals("-1")){
        return;
      }
      
      int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
      SheepAnimal animal = m_entity;
      
      // Each check below uses the year selected in the application frame. The death icon follows
      // the same year-plus-one test that setEntity uses to enable tasks.
      if(!animal.isAlive(currentYear+1)){
        JLabel label = new JLabel(
            UIConstants.loadImage("I_DEATH_EVENT"));
        label.setToolTipText(UIConstants.loadString("S_DEATH_DESCRIPTION")); 
        m_statusPanel.add(label);
      }

      // The inbred icon follows the snapshot taken in setEntity, not a fresh check, so it changes
      // only when an animal is loaded.
      if(m_wasInbred){
        JLabel label = new JLabel(
            UIConstants.loadImage("I_INBRED"));
        label.setToolTipText(UIConstants.loadString("S_INBRED_DESCRIPTION")); 
        m_statusPanel.add(label);
      }
      
      if(animal.hasLambedInYear(currentYear)){
        JLabel label = new JLabel(
            UIConstants.loadImage("I_CALVE"));
        label.setToolTipText(UIConstants.loadString("S_CALVE_DESCRIPTION")); 
        m_statusPanel.add(label);
      }
      
      if(animal.wasTreatedInYear(currentYear)){
        JLabel label = new JLabel(
            UIConstants.loadImage("I_TREAT_ANIMAL"));
        label.setToolTipText(UIConstants.loadString("S_TREAT_ANIMAL_DESCRIPTION")); 
        m_statusPanel.add(label);
      }
      if(animal.wasAIedInYear(currentYear)){
        JLabel label = new JLabel(
            UIConstants.loadImage("I_AI_EVENT"));
        label.setToolTipText(UIConstants.loadString("S_AI_ANIMAL_DESCRIPTION")); 
        m_statusPanel.add(label);
      }
      if(animal.isPurchasedInYear(currentYear)){
        JLabel label = new JLabel(
            UIConstants.loadImage("I_BUY_EVENT"));
        label.setToolTipText(UIConstants.loadString("S_BUY_ANIMAL_DESCRIPTION")); 
        m_statusPanel.add(label);
      }
      if(animal.isSoldInYear(currentYear)){
        JLabel label = new JLabel(
            UIConstants.loadImage("I_SELL_EVENT"));
        label.setToolTipText(UIConstants.loadString("S_SELL_ANIMAL_DESCRIPTION")); 
        m_statusPanel.add(label);
      }
      if(animal.getMarkAnimal()){
        JLabel label = new JLabel(
            UIConstants.loadImage("I_CHECK_MARK"));
        label.setToolTipText(UIConstants.loadString("S_ANIMAL_MARKED_DESCRIPTION")); 
        m_statusPanel.add(label);
      }
      if(animal.isTwin()){
        JLabel label = new JLabel(
            UIConstants.loadImage("I_TWIN"));
        label.setToolTipText(UIConstants.loadString("S_TWIN_DESCRIPTION")); 
        m_statusPanel.add(label);
      }
      if(animal.isTriplet()){
        JLabel label = new JLabel(
            UIConstants.loadImage("I_TRIPLET"));
        label.setToolTipText(UIConstants.loadString("S_TRIPLET_DESCRIPTION")); 
        m_statusPanel.add(label);
      }
      if(animal.isQuadruplet()){
        JLabel label = new JLabel(
            UIConstants.loadImage("I_QUADRUPLET"));
        label.setToolTipText(UIConstants.loadString("S_QUADRUPLET_DESCRIPTION"));
        m_statusPanel.add(label);
      }

      // The container is invalidated and validated again so the newly added labels are laid out
      // and painted.
      invalidate();
      validate();
      repaint();
    }
    catch(Throwable exc){
      // Failures here are only logged, not shown, so the icon row may be left partly filled.
      LogService.error(this, exc, exc.getMessage());
    }
  }
  
  /**
   * Marks the editor as having unsaved changes.
   */
  public void setDirty(){
    // The enabled state of the save button doubles as the already-dirty marker, so only the first
    // call after a load changes anything.
    if(!m_saveButton.isEnabled()){
      m_isDirty = true;
      m_saveButton.setEnabled(true);
    }
  }
  
  /**
   * Reloads the animal from the model fixing the state of the animal to the
   * model.
   */
  public void reloadEntity(){
    if(m_ignoreSetEntity){
      return;
    }
    
    // Only a saved animal is reloaded. If loading fails, the editor falls back to a blank animal,
    // which setEntity then resets to.
    if(!m_entity.getUniqueId().equals("-1")){
      try{
        m_entity = (SheepAnimal)RanchManagerDataModel.getInstance()
            .retrieveDataCategory("SheepAnimalCategory")
            .loadEntity(m_entity.getUniqueId());
      }
      catch(Throwable exc){
        m_entity = new SheepAnimal();
      }
      // For a saved id, setEntity loads the animal from the model again and hands a fresh clone to
      // every page.
      setEntity(m_entity);
    }
  }
  
  /**
   * Saves the animal in the editor to the model. The validation actions and
   * cascading save updates are performed.
   *
   * @return true if the save operation was successful
   */
  public boolean saveEntity() {
  	// A tracking ID change is handled only when the animal has no ID record yet. Only then are the
  	// tracking fields on the main page's identification panel used.
  	boolean animalIDChange = false;
    AnimalIDRecord idRecord = m_entity.getLatestAnimalIDRecord();
    if(idRecord == null){
      animalIDChange = true;
    }
    // Pages write their edits into the clone in this order. If the main page rejects its data, the
    // method stops with the notes and additional info already copied into the clone but nothing
    // written to the model.
    m_notesPage.saveEntity();
    m_additionalInfoPage.saveEntity();
    if(!m_mainPage.saveEntity()){
      return false;
    }
    if(m_hasPurebreadPage){
      m_pureBreadPage.saveEntity();
      
      //Sets gathered data as new data
      if(m_purebredDataChanged){
        // The gathered purebred data is pushed only if the purebred page reported a change since
        // the animal was loaded.
        m_entity.pushPurebredDataChange(false);
      }
    }
	if(m_hasDairyPage){
	  m_dairyPage.saveEntity();
	}
	m_idTrackingPage.saveEntity();

    // Any extension that fails its save stops the whole save before owner, breed or model work
    // begins.
    if(m_isExtensionsAdded){
      for(int idx = 0; idx < m_extensions.size(); idx++){
        if(!((EditorExtension)m_extensions.get(idx)).saveEntity()){
          return false;
        }
      }
    }

    try{
      Owner owner = null;
      Breed breed = null;
      // An owner not yet set on the clone is resolved from the name typed on the main page. A name
      // found in the owner category is used directly. An unknown, blank or "unknown" name stops
      // the save. Otherwise the quick-add dialog must return 0, and a new owner gets the next
      // sequence number.
      if(!m_entity.isOwnerSet()){
        String newOwner = m_mainPage.getOwnerName();
        Owner lookupOwner = new Owner();
        lookupOwner.setName(newOwner);
        lookupOwner.setUniqueId(RanchManagerDataModel.getInstance()
            .retrieveDataCategory("OwnerCategory").lookupIDByEntity(
            lookupOwner));
        if(!lookupOwner.getUniqueId().equals("-1")){
          owner = (Owner)RanchManagerDataModel.getInstance()
              .retrieveDataCategory("OwnerCategory").loadEntity(
            	lookupOwner.getUniqueId());
          m_entity.setOwner(owner.getUniqueId());
          // Clearing the local owner tells the add step below that there is nothing new to store.
          owner = null;
        }
        else{
          if(newOwner == null || newOwner.trim().equals("") || 
             newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))){
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
            return false;
          }
          if(RanchManagerQuickAddDialog.displayMessage(newOwner, 
        	  UIConstants.loadString("S_OWNER_CATEGORY")) != 0){
            return false;
          }
          // The new owner is not stored yet. If the breed quick-add is refused below, the save
          // returns before any new owner reaches the model.
          owner = new Owner();
          owner.setName(newOwner);
          String nextID = RanchManagerDataModel.getInstance()
            .retrieveDataCategory("OwnerCategory")
            .getNextSequenceNumber();
          owner.setUniqueId(nextID);
        }
      }
      // Breed resolution follows the owner rule, except that a blank or "unknown" breed is
      // accepted. The animal then simply keeps no breed.
      if(m_entity.getBreed() == null){
        String newBreed = m_mainPage.getBreedName();
        Breed lookupBreed = new Breed();
        lookupBreed.setName(newBreed);
        lookupBreed.setUniqueId(RanchManagerDataModel.getInstance()
            .retrieveDataCategory("SheepBreedCategory")
            .lookupIDByEntity(lookupBreed));
        if(!lookupBreed.getUniqueId().equals("-1")){
          breed = (Breed)RanchManagerDataModel.getInstance()
              .retrieveDataCategory("SheepBreedCategory")
              .loadEntity(lookupBreed.getUniqueId());
          m_entity.setBreed(breed.getUniqueId());
          breed = null;
        }
        //An unknown breed is allowed, only a named breed is added
        else if(newBreed != null && !newBreed.trim().equals("") && 
                !newBreed.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))){
          if(RanchManagerQuickAddDialog.displayMessage(newBreed, 
          	UIConstants.loadString("S_BREED_CATEGORY")) != 0){
            return false;
          }
          breed = new Breed();
          breed.setName(newBreed);
          String nextID = RanchManagerDataModel.getInstance()
            .retrieveDataCategory("SheepBreedCategory")
            .getNextSequenceNumber();
          breed.setUniqueId(nextID);
        }
      }
      // New owners and breeds are added to their categories only once both have been resolved.
      // Their names are also added to the main page's lists so they can be picked straight away.
      if(owner != null){
        RanchManagerDataModel.getInstance()
            .retrieveDataCategory("OwnerCategory")
            .addEntity(owner);
        updateOwnerModel(owner.getDisplayName());
        m_entity.setOwner(owner.getUniqueId());
      } 
      if(breed != null){
        RanchManagerDataModel.getInstance()
            .retrieveDataCategory("SheepBreedCategory")
            .addEntity(breed);
        updateBreedModel(breed.getDisplayName());
        m_entity.setBreed(breed.getUniqueId());
      } 
      
      if(animalIDChange){
      	String trackingID = m_mainPage.getIdentificationPanel().getTrackingID();
      	String country = m_mainPage.getIdentificationPanel().getTrackingCountry();
      	// A tracking ID requires a country. With both present, cascadeTrackingInfo applies them to
      	// the animal and the ID tracking page is refreshed to show the result.
      	if(trackingID != null && !trackingID.trim().equals("")){
      		//A tracking ID requires a tracking country
      		if(country == null || country.trim().equals("")){
      			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_TRACKING_COUNTRY_REQUIRED"));
      			return false;
      		}
      		m_entity.cascadeTrackingInfo(trackingID, country);
      		m_idTrackingPage.setEntity(m_entity);
      	}
      }
      
      // Validation failures are thrown as EntityValidationException. The catch at the end shows
      // the reason code's message and returns false.
      RanchManagerDataModel.getInstance().retrieveDataCategory(
          "SheepAnimalCategory").getEntityTypeManager().validateEntity(m_entity);
      
      // A new animal gets the next sheep sequence number as its id before it is added to the
      // model.
      if(m_entity.getUniqueId().equals("-1")){
	    String uniqueId = RanchManagerDataModel.getInstance()
		    .retrieveDataCategory("SheepAnimalCategory")
		    .getNextSequenceNumber();
	  
        m_entity.setUniqueId(uniqueId);
        RanchManagerDataModel.getInstance()
            .retrieveDataCategory("SheepAnimalCategory")
            .addEntity(m_entity);
        
        //Place the new animal at the location its dam had on the birth date
        Resident newRecord;
        // A surrogate dam takes precedence over the dam for placing the new animal. Nothing is
        // placed when there is no dam or the birth date's year is 0.
        SheepAnimal dam = m_entity.getSurrogateDam();
        if(dam == null){
          dam = m_entity.getDam();
        }
        if(dam != null && m_entity.getBirthDate().getYear() != 0){
          Resident[] locationHistory = 
              LocationEntityTypeManager.getResidentHistoryForAnimal(dam.getUniqueId(), 
                  "SheepAnimalCategory");
          for(int idx = 0; idx < locationHistory.length; idx++){
            // The first residence of the dam that covers the birth date wins. An end date with
            // year 0 counts as open. For example, a dam resident from 1 March with an open end and
            // a lamb born 10 April give a lamb record at that location starting 10 April.
            if(m_entity.getBirthDate().isOnOrAfter(locationHistory[idx].getStartDate()) &&
               (locationHistory[idx].getEndDate().isAfter(m_entity.getBirthDate()) ||
                locationHistory[idx].getEndDate().getYear() == 0)){
              newRecord = new Resident();
              ResidentID resID = new ResidentID();
              resID.setFencedLocation(locationHistory[idx].getCurrentLocation().getLocationID(),
                                      locationHistory[idx].getCurrentLocation().getFencedLocationID());
              newRecord.setAnimal(m_entity.getUniqueId(), 
                  "SheepAnimalCategory");
              newRecord.setCurrentLocation(resID);
              newRecord.setStartDate(m_entity.getBirthDate().cloneDate());
              try{
                LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)
                    RanchManagerDataModel.getInstance()
                    .retrieveDataCategory("LocationCategory")
                    .getEntityTypeManager();
                entityTypeManager.moveResident(newRecord);
                // The loop stops after the first move that succeeds. A validation failure shows a
                // message and the loop tries the dam's later residences.
                break;
              }
              catch(EntityValidationException exc){
                RanchManagerMessageDialog.displayMessage(
                    com.renriRo.ranchManager.ui.location.UIConstants
                    .loadErrorString(exc.getReasonCode()));
              }
            }
          }
        }
        
        m_isDirty = false;
        m_saveButton.setEnabled(false);
        m_printAction.setEnabled(true);
        // The save event is fired with isNew true only on this branch, before the saved-only tabs
        // are added.
        fireEditorSaveEvent(true);
          // This repeats the tab insertion done by setEntity so the freshly saved animal shows its
          // event, pedigree and offspring tabs without waiting for a reload.
          if(!m_hasEventPage){
            Component selectedComponent = m_tabbedPane.getSelectedComponent();
            int index = m_hasPurebreadPage ? 4 : 3;
            m_tabbedPane.insertTab(UIConstants.loadString("S_EVENT_PAGE_TITLE"), 
                null, m_eventPage, null, index );
            m_tabbedPane.add(UIConstants.loadString("S_PEDIGREE_TAB_TITLE"), 
                m_pedigreePanel);
            m_tabbedPane.add(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"), 
                m_offspringHistoryPanel);
            m_eventPage.setEntity(m_entity);
            m_pedigreePanel.setEntity(m_entity);
            m_offspringHistoryPanel.setEntity(m_entity);
            m_hasEventPage = true;
            
            m_tabbedPane.setSelectedComponent( selectedComponent );
          }
          
          if(!m_hasGestationPage){
            if(m_entity.getGender() == 1) {
              m_tabbedPane.add(
                  UIConstants.loadString("S_GESTATION_HISTORY"), 
                  m_gestationHistoryPanel);
              m_hasGestationPage = true;
            }
            m_gestationHistoryPanel.setEntity(m_entity);
          }    
          // A new animal with both a sire and a dam is always checked, and any inbreeding found is
          // reported with its level and source animal.
          if(m_entity.getSire() != null && m_entity.getDam() != null){
            InbreedDetails inbreedCheck = RanchCalculator.checkForInbreeding(m_entity.getDam(), m_entity.getSire());
            if(inbreedCheck != null){
              String[] substitution = new String[2];
              substitution[0] = inbreedCheck.level+"";
              substitution[1] = inbreedCheck.sourceAnimal.getDisplayName();
              RanchManagerMessageDialog.displayMessage(
                  UIConstants.loadString("S_INBREED_WARNING", substitution));
            }
          }
      }
      else{
        // The event page is saved only for an existing animal. The model's stored copy is loaded
        // so its breed can be compared with the edited one.
        m_eventPage.saveEntity();
        SheepAnimal oldEntity = (SheepAnimal)RanchManagerDataModel.getInstance()
            .retrieveDataCategory("SheepAnimalCategory")
            .loadEntity(m_entity.getUniqueId());
        // An animal that was already inbred when loaded is not warned again on each save.
        if(m_entity.getSire() != null && m_entity.getDam() != null && !m_wasInbred){
          InbreedDetails inbreedCheck = RanchCalculator.checkForInbreeding(m_entity.getDam(), m_entity.getSire());
          if(inbreedCheck != null){
            String[] substitution = new String[2];
            substitution[0] = inbreedCheck.level+"";
            substitution[1] = inbreedCheck.sourceAnimal.getDisplayName();
            RanchManagerMessageDialog.displayMessage(
                UIConstants.loadString("S_INBREED_WARNING", substitution));
          }
        }
        
        Breed oldBreed = oldEntity.getBreed();
        Breed newBreed = m_entity.getBreed();
        // A breed change matters here only if the purebred manager class differs. The old data is
        // then converted through the default form into the new manager's data type.
        if(oldBreed != null && newBreed != null &&
           !oldBreed.getPurebredManagerClassName().equals(
            newBreed.getPurebredManagerClassName())){
          
          //A purebred animal asks before its purebred data is converted, if
          //the user declines the old breed is restored.
          if(m_entity.isPurebred()){
            
            // A purebred animal asks first. If the user declines, the old breed id is restored and
            // the rest of the save goes on.
            if(RanchManagerQuestionDialog.displayMessage(
        	      UIConstants.loadString("S_CHANGE_BREED_QUESTION"), false) == 
              0){
            
              PurebredData oldData = m_entity.getPurebredData();
              PurebredData newData = newBreed.getPurebredManager().createPurebredData();
              newData.convertFromDefault(oldData.convertToDefault());
              m_entity.setPurebredData(newData);
              purebredModuleChanged();
            }
            else{
              m_entity.setBreed(oldBreed.getUniqueId());
            }
          }
          else{
            // An animal that is not purebred has its purebred data converted without asking.
            PurebredData oldData = m_entity.getPurebredData();
            PurebredData newData = newBreed.getPurebredManager().createPurebredData();
            newData.convertFromDefault(oldData.convertToDefault());
            m_entity.setPurebredData(newData);
            purebredModuleChanged();
          }
        }        
        
        // Extensions commit only after the animal itself has been updated in the model, and the
        // save event follows with isNew false.
        RanchManagerDataModel.getInstance()
            .retrieveDataCategory("SheepAnimalCategory")
            .updateEntity(m_entity);
        if(m_isExtensionsAdded){
          for(int idx = 0; idx < m_extensions.size(); idx++){
            ((EditorExtension)m_extensions.get(idx)).commitEntity();
          }
        }
        m_isDirty = false;
        m_saveButton.setEnabled(false);
        m_printAction.setEnabled(true);
        fireEditorSaveEvent(false);
      }
      
      // The editor is reloaded from the model so it holds a clone of what was stored, and the
      // pages are given that clone.
      setEntity((SheepAnimal)RanchManagerDataModel.getInstance()
          .retrieveDataCategory("SheepAnimalCategory")
          .loadEntity(m_entity.getUniqueId()));
      // The model changes made during this save are committed as one transaction, labelled with
      // the save tip text.
      TransactionManager.commitTransaction(
          UIConstants.loadString("S_SAVE_ANIMAL_SHORT_TIP"));
      return true;
    }
    catch(EntityValidationException exc){
      // A failed validation leaves the dirty state and save button untouched, so the user can
      // correct the data and save again.
      RanchManagerMessageDialog.displayMessage(
          UIConstants.loadErrorString(exc.getReasonCode()));
      return false;
    }
  } // end saveEntity
  
  /**
   * Saves the herd member and prepares a new animal for entry with the
   * parentage and details of the saved animal.
   */
  public void savePlusEntity(){
    // The follow-up animal is prepared only after a successful save. It takes owner, parents,
    // surrogate dam, birth date, raised flag, breed, horns, birth ease, color, breeder, purebred
    // data, purebred flag, twin flag and mark flag from the saved animal.
    if(saveEntity()){
      SheepAnimal calf = new SheepAnimal();
      // A missing owner, breed or breeder becomes "-1". The owner is set through setTempOwner
      // rather than setOwner.
      String ownerId = m_entity.getOwner() == null 
          ? "-1" : m_entity.getOwner().getUniqueId();
      String breedId = m_entity.getBreed() == null 
          ? "-1" : m_entity.getBreed().getUniqueId();
      String breederId = m_entity.getBreeder() == null 
          ? "-1" : m_entity.getBreeder().getUniqueId();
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
      // Registration numbers are per animal, so the cloned purebred data starts with an empty one.
      calf.getPurebredData().setRegistrationNumber("");
      calf.setPurebred(m_entity.isPurebred());
      calf.setTwin(m_entity.isTwin());
      calf.setMarkAnimal(m_entity.getMarkAnimal());
      
      //Let every data category prepare the new animal before it is edited
      java.util.Enumeration categories = RanchManagerDataModel.getInstance()
          .retrieveDataCategories();
      // Every data category's entityPreCreated hook can add to the new animal before it is shown.
      while(categories.hasMoreElements()){
        DataCategory category = (DataCategory)categories.nextElement();
        category.getEntityTypeManager().entityPreCreated(calf);
      }
      // The new animal still has id "-1", so setEntity uses it as given instead of loading it. The
      // edited record therefore starts with the copied values, for example a twin sibling sharing
      // dam, sire and birth date.
      setEntity(calf);
    }
  } // end savePlusEntity

  /**
   * Retrieves the purebred page for a given breed. A breed can have a different 
   * list of traits -- thus the page will need to be changed. As a result the 
   * breeds known to require other pages are cached for later reuse.
   * 
   * @param breed given breed to retrieve page for
   * 
   * @return page for the given breed
   */
  public PurebredEditorPage getPurebredPage(Breed breed){
    // Pages are cached by the breed's purebred manager class name, so breeds that share a manager
    // share one page. A missing entry is created by the breed and stored.
    try{
      PurebredEditorPage page = (PurebredEditorPage)
          m_purebredModulePages.get(breed.getPurebredManagerClassName());
      if(page == null){
        page = breed.createEditorPage();
        m_purebredModulePages.put(breed.getPurebredManagerClassName(), page);
      }
      return page;
    }
    catch(Throwable exc){
      // The fallback covers any failure. With a breed it builds and caches that breed's page, and
      // without one it returns a new default page that is not cached.
      PurebredEditorPage page = null;
      if(breed != null){
        page = breed.createEditorPage();
        m_purebredModulePages.put(breed.getPurebredManagerClassName(), page);
      }
      else{
        page = new DefaultPurebredEditorPage();
      }
      return page;
    }
  } // end getPurebredPage


  /**
   * Switches the purebred page to the one for the breed of the animal, keeping
   * the selected tab.
   */
  public void purebredModuleChanged(){
    // The selected index is saved first and restored last, so swapping the purebred page does not
    // move the user to another tab.
    int selected = m_tabbedPane.getSelectedIndex();
    m_pureBreadPage.removeEditorChangeListener(this);
    // The new page is not given the animal here. setEntity fills it afterwards for purebred
    // animals, and the reload at the end of saveEntity does the same after a breed conversion.
    m_pureBreadPage = getPurebredPage(m_entity.getBreed());

    m_pureBreadPage.addEditorChangeListener(this);
    m_hasPurebreadPage = true;
    m_tabbedPane.setSelectedIndex(selected);
  } // end purebredModuleChanged

  /**
   * Allows the parent for this UI to update the list of animals - 
   * used in managment of new animals added.
   */
  public void updateAnimalModels(){
    // yearSelectionChanged calls this before resetting the editor.
    m_mainPage.updateAnimalModels();
  }

  /**
   * Allows the parent for this UI to update the list of owners - 
   * used in managment of new owners added.
   *
   * @param ownerName an owner that needs to be added to the model
   */
  public void updateOwnerModel(String ownerName){
    // saveEntity calls this after storing a new owner, so the name shows up in the main page's
    // owner list.
    m_mainPage.updateOwnerModel(ownerName);
  }

  /**
   * Allows the parent for this UI to update the list of breeds - 
   * used in managment of new breeds added.
   *
   * @param breedName a breed that needs to be added to the model
   */
  public void updateBreedModel(String breedName){
    // saveEntity calls this after storing a new breed, so the name shows up in the main page's
    // breed list.
    m_mainPage.updateBreedModel(breedName);
  }
  
  /**
   * State management method - it responds to the notification that the selection
   * of the animal has changed. Events sent by this editor, other entity types and
   * the animal already shown are ignored.
   * 
   * @param event event notification view for the selection change.
   */
  public void entitySelected(EntitySelectionEvent event){
    try{
      // Selections this editor sent itself, selections of other entity types, and events before an
      // animal is loaded are all ignored.
      if(event.getSource() == this){
        return;
      }
      
      if(!(event.getEntity() instanceof SheepAnimal)){
        return;
      }
      SheepAnimal animal = (SheepAnimal)event.getEntity();
      if(m_entity == null){
        return;
      }
      // Reselecting the animal already shown keeps unsaved edits. Selecting a different animal
      // replaces it without a save prompt.
      if(!animal.getUniqueId().equals(m_entity.getUniqueId())){
        setEntity(animal);
      }
    }
    catch(Throwable throwable){
      RanchManagerErrorDialog.displayError(LogService.error(this, 
          throwable, throwable.getMessage()));
    }
  } // end entitySelected

  /**
   * Any page or extension edit lands here. An edit from the current purebred page also sets the
   * purebred change flag. updatePedigree passes null, which only marks the editor dirty.
   */
  public void editorChanged(EditorChangeEvent event){
    try{
      if(event != null && event.getSource() == m_pureBreadPage){
        m_purebredDataChanged = true;
      }
      // Only the first change after a load flips the dirty state, because the save button's
      // enabled state marks it.
      if(!m_saveButton.isEnabled()){
        m_isDirty = true;
        m_saveButton.setEnabled(true);
      }
    }
    catch(Throwable exc){
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
  
  /**
   * Registers a EditorPersistanceListener to receive save and delete notification.
   * 
   * @param listener a EditorPersistanceListener that is to receive events
   */
  public void addEditorPersistanceListener(EditorPersistanceListener listener){
    // Listeners are not checked for duplicates, so one registered twice is notified twice.
    m_listeners.add(listener);
  }
  
  /**
   * Removes a registered EditorPersistanceListener
   * 
   * @param listener a EditorPersistanceListener that is requesting removal
   */
  public void removeEditorPersistanceListener(EditorPersistanceListener listener){
    m_listeners.remove(listener);
  }
  
  /**
   * Listeners receive the result of cloneEntity instead of m_entity itself. isNew is true only
   * from the new-animal branch of saveEntity.
   */
  protected void fireEditorSaveEvent(boolean isNew){
    Entity eventEntity = m_entity.cloneEntity();
    EditorPersistanceEvent event =
      new EditorPersistanceEvent(this, eventEntity, isNew);
    for(int idx = 0; idx < m_listeners.size(); idx++){
      ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorSaved(
          event);
    }
  }
  
  /**
   * Fired by saveOrCancel when the user discards, before the editor is reset.
   */
  protected void fireEditorCancelledEvent(){
    Entity eventEntity = m_entity.cloneEntity();
    EditorPersistanceEvent event =
      new EditorPersistanceEvent(this, eventEntity);
    for(int idx = 0; idx < m_listeners.size(); idx++){
      ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorCancelled(
          event);
    }
  }
  
  /**
   * Fired by deleteEntity after the model delete and the reset to a blank animal.
   */
  protected void fireEditorDeleteEvent(){
    Entity eventEntity = m_entity.cloneEntity();
    EditorPersistanceEvent event =
      new EditorPersistanceEvent(this, eventEntity);
    for(int idx = 0; idx < m_listeners.size(); idx++){
      ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorDeleted(
          event);
    }
  }
  
  /**
   * Fired by the new actions and shortcuts after the editor has been set to the new animal.
   */
  protected void fireEditorNewEvent(){
    Entity eventEntity = m_entity.cloneEntity();
    EditorPersistanceEvent event =
      new EditorPersistanceEvent(this, eventEntity);
    for(int idx = 0; idx < m_listeners.size(); idx++){
      ((EditorPersistanceListener)m_listeners.elementAt(idx)).editorNew(
          event);
    }
  }
  
  /**
   * The timestamp of the last tab switch made by a Ctrl+arrow shortcut. It is static, so every
   * editor instance shares it.
   */
  static long m_lastTimestamp = 0;
  
  /**
   * Every key event in the application arrives here through the AWT listener. Nothing happens
   * unless exactly Control is held, and each Ctrl chord acts once until m_keyProcessed is cleared.
   */
  public void eventDispatched(java.awt.AWTEvent awtEvent){
    try{
      if(awtEvent instanceof KeyEvent){
        long timestamp = new java.util.Date().getTime();
        // Key events within 100 ms of the last shortcut tab switch are dropped. With a switch at
        // 1000 ms, an event at 1080 ms is ignored and one at 1100 ms is handled.
        if((timestamp - m_lastTimestamp) < 100){
          return;
        }
        KeyEvent event = (KeyEvent) awtEvent;
        
        // Any event for the Control key itself clears the processed flag, so the next chord can
        // act.
        if(event.getKeyCode() == KeyEvent.VK_CONTROL){
          m_keyProcessed = false;
          return;
        }
        // The modifiers must equal CTRL_MASK exactly, so Ctrl+Shift combinations do not match. A
        // chord already handled is ignored until the flag clears.
        if(event.getModifiers() == KeyEvent.CTRL_MASK){
          if(m_keyProcessed){
            return;
          }
          Component source = event.getComponent();
          // Ctrl+Left and Ctrl+Right switch tabs whenever this editor is on screen, whichever
          // component has focus, and they stop at the first and last tab.
          if(isShowing()){
            switch(event.getKeyCode()){
              case KeyEvent.VK_LEFT:{
                int index = m_tabbedPane.getSelectedIndex();
                if(index > 0){
                  index --;
                  m_tabbedPane.setSelectedIndex(index);
                }
                
                //Consume event
                event.consume();
                m_keyProcessed = true;
                m_lastTimestamp = timestamp;
                return;
              }
              case KeyEvent.VK_RIGHT:{
                int index = m_tabbedPane.getSelectedIndex();
                if(index < m_tabbedPane.getTabCount()-1){
                  index ++;
                  m_tabbedPane.setSelectedIndex(index);
                }
                
                //Consume event
                event.consume();
                m_keyProcessed = true;
                m_lastTimestamp = timestamp;
                return;
              }
            }
          }
          
          //The remaining shortcuts only apply to keys typed inside this editor
          while(source != null && source != this){
            source = source.getParent();
          }
          if(source == null){
            m_keyProcessed = false;
            return;
          }
          
          switch(event.getKeyCode()){
            // Ctrl+N starts a blank animal without a save prompt, so unsaved edits are dropped,
            // then fires the new event.
            case KeyEvent.VK_N:{
              m_keyProcessed = true;
              setEntity(new SheepAnimal());
              fireEditorNewEvent();
              
              invalidate();
              validate();
              repaint();
              m_mainPage.reset();
              return;
            }
            case KeyEvent.VK_S:{
              m_keyProcessed = true;
              // Ctrl+S saves only when there are unsaved changes.
              if(!m_isDirty){
                return;
              }
              saveEntity();
              return;
            }
            case KeyEvent.VK_D:{
              // Ctrl+D deletes without the confirmation question the delete button asks.
              m_keyProcessed = true;
              deleteEntity();
              
              invalidate();
              validate();
              repaint();
              m_mainPage.reset();
              return;
            }
          }
        }
      }
      // Any other key event clears the processed flag.
      m_keyProcessed = false;
    }
    catch(Throwable exc){
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  } // end eventDispatched
  
  protected void deleteEntity(){
    try{
      // A saved animal must pass the category's removal check, which throws
      // EntityValidationException to block the delete. The delete is then committed as a
      // transaction. An unsaved animal is only reset.
      if(!m_entity.getUniqueId().equals("-1")){
        
        //Don't delete if we can't
        RanchManagerDataModel.getInstance().retrieveDataCategory(
        "SheepAnimalCategory").getEntityTypeManager().
             	validateEntityRemoval(m_entity);
        RanchManagerDataModel.getInstance()
            .retrieveDataCategory("SheepAnimalCategory")
            .deleteEntity(m_entity);
        TransactionManager.commitTransaction(
            UIConstants.loadString("S_DELETE_ANIMAL_SHORT_TIP"));
      }
      setEntity(new SheepAnimal());
      fireEditorDeleteEvent();
    }
    catch(EntityValidationException exc){
      RanchManagerMessageDialog.displayMessage(
          UIConstants.loadErrorString(exc.getReasonCode()));
    }
  } // end deleteEntity

  /*
   * (non-javadoc)
   * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getActions()
   */
  public Vector getActions(){
  	// The vector built in the constructor is returned itself, not a copy.
  	return m_actions;
  }
  
  /*
   * (non-javadoc)
   * @see com.renriRo.ranchManager.ui.main.ToolBarExtension#getPrintActions()
   */
  public Vector getPrintActions(){
  	// Holds only the print action.
  	return m_printActions;
  }

  /** Action to save the animal */
  public class SaveAction extends AbstractAction{
    public SaveAction() {
      super("", UIMainConstants.loadImage("I_SAVE"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_ANIMAL_TIP"));
    } // end SaveAction
    /**
     * The wait cursor is cleared on both paths. The boolean result of saveEntity is not used,
     * since saveEntity already reports its own failures.
     */
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        saveEntity();
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }
      catch(Throwable throwable){
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        RanchManagerErrorDialog.displayError(LogService.error(this,
            throwable, throwable.getMessage()));
      }
    } // end actionPerformed
  } // end SaveAction

  /** Action to save and new the animal */
  public class SavePlusAction extends AbstractAction{
    public SavePlusAction() {
      super("", UIMainConstants.loadImage("I_SAVE_PLUS"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_PLUS_ANIMAL_TIP"));
    } // end SavePlusAction
    /**
     * The wait cursor is cleared on both paths, and a failed save leaves savePlusEntity's prompts
     * and messages to explain why no new animal was prepared.
     */
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        savePlusEntity();
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }
      catch(Throwable throwable){
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        RanchManagerErrorDialog.displayError(LogService.error(this,
            throwable, throwable.getMessage()));
      }
    } // end actionPerformed
  } // end SavePlusAction

  /** Action to delete the animal  */
  public class DeleteAction extends AbstractAction{
    public DeleteAction() {
      super("", UIMainConstants.loadImage("I_DELETE"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_ANIMAL_TIP"));
    } // end DeleteAction
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        // Only a saved animal needs confirming. Answer 1 cancels, and any other answer goes on to
        // the delete.
        if(!m_entity.getUniqueId().equals("-1")){
          switch(RanchManagerQuestionDialog.displayMessage(
                     UIConstants.loadString("S_DELETE_ANIMAL_QUESTION"), 
                     false)){
            case 1:
              return;
          }
        }
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        deleteEntity();
        
        invalidate();
        validate();
        repaint();
        // After the delete and layout refresh, the main page is reset so its fields match the
        // blank animal.
        m_mainPage.reset();
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }
      catch(Throwable throwable){
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        RanchManagerErrorDialog.displayError(LogService.error(this,
            throwable, throwable.getMessage()));
      }
    } // end actionPerformed
  } // end DeleteAction

  /**
   * Resets the UI using a complete state reset as if the editor is new being 
   * opened.
   */
  public void newEntity(){
    // Unsaved edits are discarded without a prompt.
    setEntity(new SheepAnimal());
    fireEditorNewEvent();
    
    invalidate();
    validate();
    repaint();
    m_mainPage.reset();
  } // end newEntity
  
  /**
   * Resets the UI using a complete state reset as if the editor is new being 
   * opened, but starts with the given animal.
   * 
   * @param animal the given animal to edit
   */
  public void newEntity(SheepAnimal animal){
    // A saved animal is reloaded from the model by setEntity. One with id "-1" is used as given,
    // prefilled fields included.
    setEntity(animal);
    fireEditorNewEvent();
    
    invalidate();
    validate();
    repaint();
    m_mainPage.reset();
  } // end newEntity

  /** Action to clear the UI and switch to new Animal view */
  public class NewAction extends AbstractAction{
    public NewAction() {
      super("", UIMainConstants.loadImage("I_NEW"));
      putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_ANIMAL_TIP"));
    } // end NewAction
    /**
     * Works like newEntity(), but inside a wait cursor with errors shown in a dialog.
     */
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        setEntity(new SheepAnimal());
        fireEditorNewEvent();
        
        invalidate();
        validate();
        repaint();
        m_mainPage.reset();
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }
      catch(Throwable throwable){
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        RanchManagerErrorDialog.displayError(LogService.error(this,
            throwable, throwable.getMessage()));
      }
    } // end actionPerformed
  } // end NewAction

  /**
   * Tab change handler - if the tab switches the editing page needs 
   * to reset the view state. This forces any panel that keeps track of data 
   * (such as the of tables of records that select one to edit) to close the 
   * editing state and return to the summary table.
   * 
   * @param event tab change notification
   */
  public void stateChanged(ChangeEvent event){
    try{
      // Every tab component must implement FocusResetable, or the cast fails and the error is
      // shown. The handler also runs for selection changes made by code, such as tab inserts or
      // setSelectedIndex.
      FocusResetable tab = (FocusResetable)m_tabbedPane.getSelectedComponent();
      tab.reset();
      
      // Extension tabs get a preRender call under a wait cursor each time they become visible.
      if(tab instanceof EditorExtension){
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
        ((EditorExtension)tab).preRender();
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }
    }
    catch(Throwable exc){
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  } // end stateChanged
  
  /** Action to return to the previous view */
  public class ReturnAction extends AbstractAction{
    public ReturnAction() {
      super("", UIMainConstants.loadImage("I_LEFT_GREEN_ARROW"));
      putValue(SHORT_DESCRIPTION, UIMainConstants.loadString("S_GO_BACK_TIP"));
    } // end ReturnAction
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        // The most recent path is popped. A path to the sheep editor loads that animal and shows
        // it in this editor, while any other path asks the frame to show that view. If the save
        // prompt is cancelled, the path is pushed back.
        if(m_returnPaths.size() > 0){
          ViewIdentifier returnPath = (ViewIdentifier)m_returnPaths.pop();
          if(returnPath.m_categoryId.equals("SheepAnimalCategory") && 
              returnPath.m_viewId == "VIEW_SHEEP_EDITOR"){
            SheepAnimal animal = (SheepAnimal)RanchManagerDataModel.getInstance()
                .retrieveDataCategory("SheepAnimalCategory")
                .loadEntity(returnPath.m_entityId);
            if(saveOrCancel(false)){
              setEntity(animal);
            }
            else{
              m_returnPaths.push( returnPath );
            }
          }
          else{
            if(saveOrCancel(false)){
              RanchManagerApplication.getApplicationFrame()
                  .showCategoryView(returnPath);
            }
            else{
              m_returnPaths.push( returnPath );
            }
          }
        }
        if(m_returnPaths.size() == 0){
          // Here setEnabled belongs to this action, so the return button turns itself off once the
          // stack is empty.
          setEnabled(false);
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        RanchManagerErrorDialog.displayError(LogService.error(this,
            exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end ReturnAction
  
  /** Action event handler to handle the animal death task. */
  public class AnimalDeathAction extends AbstractAction{
    public AnimalDeathAction() {
      super("", UIConstants.loadImage("I_DEATH_EVENT"));
      putValue(NAME, UIConstants.loadString("S_ANIMAL_DEATH_SHORT_TIP"));
    } // end AnimalDeathAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        // The dialog is given the animal's birth date. Nothing changes if it is cancelled.
        AnimalDeathDialog dialog = new AnimalDeathDialog(m_entity.getBirthDate());
        if(!dialog.isCancelled()){
          // The frame is repainted straight away, so the area the dialog covered is drawn before
          // the wait cursor and the work below.
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          //Post event info to animal and edit page display
          AnimalDeathEvent eventInfo = dialog.getDeathEvent();
          SheepAnimal animal = m_entity;
          // The death event is inserted into the clone, so the model receives it only when the
          // animal is saved.
          animal.insertEvent(eventInfo.cloneAnimalEvent());
          
          //Move the animal out of its location
          Resident moveRecord = null;
          moveRecord = new Resident();
          ResidentID resID = new ResidentID();
          // Location ids "-1" and "-1" move the animal to no location from the death date onward.
          resID.setFencedLocation("-1", "-1");
          moveRecord.setAnimal(animal.getUniqueId(), 
                  "SheepAnimalCategory");
          moveRecord.setCurrentLocation(resID);
          moveRecord.setStartDate(eventInfo.getEventDate().cloneDate());
          try{
            LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)
                RanchManagerDataModel.getInstance()
                .retrieveDataCategory("LocationCategory")
                .getEntityTypeManager();
            entityTypeManager.moveResident(moveRecord);
          }
          catch(Throwable exc){
            
            //Retry on the following days if the move fails
            boolean error = true;
            int count = 0;
            while(error && count < 25){
              count++;
              error = false;
              com.renriRo.ranchManager.data.model.Date moveDate = 
                  moveRecord.getStartDate();
              GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(
                  moveDate);
              moveCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
              moveRecord.setStartDate(
                  RanchCalculator.calendarToDate(moveCalendar));
              try{
                LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)
                    RanchManagerDataModel.getInstance()
                    .retrieveDataCategory("LocationCategory")
                    .getEntityTypeManager();
                entityTypeManager.moveResident(moveRecord);
              }
              catch(Throwable exc1){
                error = true;
              }
            }
          }
          
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
          // The event page shows the new event and the editor turns dirty.
          m_eventPage.setEntity(m_entity);
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
          // After a death every task is disabled, the death action itself included.
          m_deathAction.setEnabled(false);
          m_treatAction.setEnabled(false);
          m_parasiteAction.setEnabled(false);
          m_reminderAction.setEnabled(false);
          m_noteAction.setEnabled(false);
          m_feedAction.setEnabled(false);
          m_showAction.setEnabled(false);
          m_sellAction.setEnabled(false);
          m_buyAction.setEnabled(false);
          m_aiAction.setEnabled(false);
          m_milkTestAction.setEnabled(false);
          m_milkAction.setEnabled(false);
          m_eventAction.setEnabled(false);
          m_embryoAction.setEnabled(false);
          m_scoreAction.setEnabled(false);
          m_moveAction.setEnabled(false);
          m_pregCheckAction.setEnabled(false);
          m_shearAction.setEnabled(false);
          m_weighAction.setEnabled(false);
        }
      }
      catch(Throwable exc){
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end AnimalDeathAction
  
  
  /** Action event handler to handle the sell animal task. */
  public class SellAnimalAction extends AbstractAction{
    public SellAnimalAction() {
      super("", UIConstants.loadImage("I_SELL"));
      putValue(NAME, UIConstants.loadString("S_SELL_ANIMAL_SHORT_TIP"));
    } // end SellAnimalAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        // The sale dialog is given the animal's birth date. Nothing changes if it is cancelled.
        SellAnimalDialog dialog = new SellAnimalDialog(m_entity.getBirthDate());
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          //Post event info to animal and edit page display
          SellAnimalEvent saleInfo = dialog.getSaleInfo();
          SheepAnimal animal = m_entity;
          Resident moveRecord = null;
          // The animal leaves its location only when the buyer is not a managed owner. The move
          // uses the same no-location ids and the same 25-day retry as the death action.
          boolean moveAnimals = !saleInfo.getBuyer().isManaged();
          if(moveAnimals){
            moveRecord = new Resident();
            ResidentID resID = new ResidentID();
            resID.setFencedLocation("-1", "-1");
            moveRecord.setAnimal(animal.getUniqueId(), 
                  "SheepAnimalCategory");
            moveRecord.setCurrentLocation(resID);
            moveRecord.setStartDate(saleInfo.getEventDate().cloneDate());
            try{
              LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)
                  RanchManagerDataModel.getInstance()
                  .retrieveDataCategory("LocationCategory")
                  .getEntityTypeManager();
              entityTypeManager.moveResident(moveRecord);
            }
            catch(Throwable exc){
              
              //Retry on the following days if the move fails
              boolean error = true;
              int count = 0;
              while(error && count < 25){
                count++;
                error = false;
                com.renriRo.ranchManager.data.model.Date moveDate = 
                    moveRecord.getStartDate();
                GregorianCalendar moveCalendar = RanchCalculator.dateToCalendar(
                    moveDate);
                moveCalendar.add(GregorianCalendar.DAY_OF_YEAR, 1);
                moveRecord.setStartDate(
                    RanchCalculator.calendarToDate(moveCalendar));
                try{
                  LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)
                      RanchManagerDataModel.getInstance()
                      .retrieveDataCategory("LocationCategory")
                      .getEntityTypeManager();
                  entityTypeManager.moveResident(moveRecord);
                }
                catch(Throwable exc1){
                  error = true;
                }
              }
            }
          }
          
          // Pending edits on the event and ID tracking pages are written into the clone first, so
          // reloading those pages below does not lose them.
          m_eventPage.saveEntity();
          m_idTrackingPage.saveEntity();
          
          Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
          // The seller is the owner on the sale date, or "-1" when there is none.
          saleInfo.setSeller(seller == null ? "-1" : seller.getUniqueId());
          
          AnimalIDRecord idRecord = animal.getAnimalIDForDate(
              saleInfo.getEventDate());
          // The ID record valid on the sale date is split. The old record ends on the sale date,
          // and a clone starts on that date with the new owner's id and premise ids, or owner "-1"
          // when there is none.
          if(idRecord != null){
            AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord(); 
            newRecord.setEndDate(new com.renriRo.ranchManager.data.model.Date());
            newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
            Owner owner = saleInfo.getOwner() == null 
                ? null : saleInfo.getOwner();
            if(owner != null){
              newRecord.setOwner(owner.getUniqueId());
              newRecord.setFederalPremiseID(owner.getFederalPremiseID());
              newRecord.setLocalPremiseID(owner.getLocalPremiseID());
            }
            else{
              newRecord.setOwner("-1");
            }
            idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
            animal.insertAnimalIDRecord(newRecord);
            animal.setAnimalDirty();
          }

          animal.insertEvent(saleInfo.cloneAnimalEvent());
          m_eventPage.setEntity(m_entity);
          m_idTrackingPage.setEntity(m_entity);
          // A managed new owner enables sell and disables buy, and any other result does the
          // reverse, so the next ownership change is offered.
          if(saleInfo.getOwner() != null && saleInfo.getOwner().isManaged()){
            m_sellAction.setEnabled(true);
            m_buyAction.setEnabled(false);
          }
          else{
            m_buyAction.setEnabled(true);
            m_sellAction.setEnabled(false);
          }
          handleYearChanged();
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end SellAnimalAction
  
  /** Action event handler to handle the buy animal task. */
  public class BuyAction extends AbstractAction{
    public BuyAction() {
      super("", UIConstants.loadImage("I_BUY_EVENT"));
      putValue(NAME, UIConstants.loadString("S_BUY_ANIMAL_SHORT_TIP"));
    } // end BuyAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        // The purchase dialog is given the animal's birth date. Unlike a sale, no location move is
        // made.
        BuySelectedAnimalDialog dialog = new BuySelectedAnimalDialog(m_entity.getBirthDate());
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          //Post event info to animal and edit page display
          PurchaseAnimalEvent saleInfo = dialog.getSaleInfo();
          SheepAnimal animal = m_entity;
          // The event and ID tracking pages are saved into the clone before the purchase event is
          // inserted and the pages are reloaded.
          m_eventPage.saveEntity();
          m_idTrackingPage.saveEntity();
          
          Owner seller = animal.getOwnerForDate(saleInfo.getEventDate());
          saleInfo.setSeller(seller == null ? "-1" : seller.getUniqueId());
          animal.insertEvent(saleInfo.cloneAnimalEvent());
          AnimalIDRecord idRecord = animal.getAnimalIDForDate(
              saleInfo.getEventDate());
          // The ID record is split at the purchase date in the same way as for a sale, with the
          // new owner's premise ids on the new record.
          if(idRecord != null){
            AnimalIDRecord newRecord = idRecord.cloneAnimalIDRecord(); 
            newRecord.setEndDate(new com.renriRo.ranchManager.data.model.Date());
            newRecord.setStartDate(saleInfo.getEventDate().cloneDate());
            Owner owner = saleInfo.getOwner() == null 
                ? null : saleInfo.getOwner();
            if(owner != null){
              newRecord.setOwner(owner.getUniqueId());
              newRecord.setFederalPremiseID(owner.getFederalPremiseID());
              newRecord.setLocalPremiseID(owner.getLocalPremiseID());
            }
            else{
              newRecord.setOwner("-1");
            }
            idRecord.setEndDate(saleInfo.getEventDate().cloneDate());
            animal.insertAnimalIDRecord(newRecord);
            animal.setAnimalDirty();
          }
          
          m_eventPage.setEntity(m_entity);
          m_idTrackingPage.setEntity(m_entity);

          // The buy and sell actions are toggled by whether the new owner is managed.
          if(saleInfo.getOwner() != null && saleInfo.getOwner().isManaged()){
            m_sellAction.setEnabled(true);
            m_buyAction.setEnabled(false);
          }
          else{
            m_buyAction.setEnabled(true);
            m_sellAction.setEnabled(false);
          }
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
          
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end BuyAction
  
  /** Action event handler to handle the treat animal task. */
  public class TreatAnimalAction extends AbstractAction{
    public TreatAnimalAction() {
      super("", UIConstants.loadImage("I_TREAT_ANIMAL"));
      putValue(NAME, UIConstants.loadString("S_TREAT_ANIMAL_SHORT_TIP"));
    } // end TreatAnimalAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        TreatAnimalDialog dialog = new TreatAnimalDialog(m_entity.getBirthDate());
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          //Post event info to animal and edit page display
          TreatAnimalEvent treatmentInfo = dialog.getTreatmentInfo();
          SheepAnimal animal = m_entity;
          // The event page is saved first so its pending edits are not overwritten by the reload
          // below.
          m_eventPage.saveEntity();
          animal.insertEvent(treatmentInfo.cloneAnimalEvent());
          m_eventPage.setEntity(m_entity);
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
            
          // handleYearChanged rebuilds the status icons, so the treated icon appears if the
          // treatment falls in the selected year.
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end TreatAnimalAction
  
  /** Action event handler to handle the parasite tests task. */
  public class ParasiteTestsAction extends AbstractAction{
    public ParasiteTestsAction() {
      super("", UIConstants.loadImage("I_PARASITE_TESTS_ANIMAL"));
      putValue(NAME, UIConstants.loadString("S_PARASITE_TESTS_SHORT_TIP"));
    } // end ParasiteTestsAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        ParasiteTestsDialog dialog = new ParasiteTestsDialog(m_entity.getBirthDate());
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          //Post event info to animal and edit page display
          ParasiteTestsEvent treatmentInfo = dialog.getTreatmentInfo();
          SheepAnimal animal = m_entity;
          // Posted the same way as a treatment: the event page is saved, a clone of the event is
          // inserted, the page is reloaded and the editor turns dirty.
          m_eventPage.saveEntity();
          animal.insertEvent(treatmentInfo.cloneAnimalEvent());
          m_eventPage.setEntity(m_entity);
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
            
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end ParasiteTestsAction
  
  /** Action event handler to handle the reminder animal task. */
  public class ReminderAction extends AbstractAction{
    public ReminderAction() {
      super("", UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW"));
      putValue(NAME, UIConstants.loadString("S_REMINDER_SHORT_TIP"));
    } // end ReminderAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        ReminderEventDialog dialog = new ReminderEventDialog(m_entity.getBirthDate());
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          //Post event info to animal and edit page display
          ReminderEvent eventInfo = dialog.getEventInfo();
          SheepAnimal animal = m_entity;
          // The reminder is stored as an ordinary animal event in the clone and reaches the model
          // only on save.
          m_eventPage.saveEntity();
          animal.insertEvent(eventInfo.cloneAnimalEvent());
          m_eventPage.setEntity(m_entity);
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
            
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end ReminderAction
  
  /** Action event handler to handle the show animal task. */
  public class ShowAnimalAction extends AbstractAction{
    public ShowAnimalAction() {
      super("", UIConstants.loadImage("I_SHOW_ANIMAL"));
      putValue(NAME, UIConstants.loadString("S_SHOW_ANIMAL_SHORT_TIP"));
    } // end ShowAnimalAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        ShowAnimalDialog dialog = new ShowAnimalDialog(m_entity.getBirthDate());
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          //Post event info to animal and edit page display
          ShowAnimalEvent showInfo = dialog.getShowInfo();
          SheepAnimal animal = m_entity;
          // The show event is posted to the clone. handleYearChanged then refreshes the owner
          // display and status icons.
          m_eventPage.saveEntity();
          animal.insertEvent(showInfo.cloneAnimalEvent());
          m_eventPage.setEntity(m_entity);
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
            
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end ShowAnimalAction
  
  /** Action event handler to handle the feed animal task. */
  public class FeedAnimalAction extends AbstractAction{
    public FeedAnimalAction() {
      super("", UIConstants.loadImage("I_FEED_ANIMAL"));
      putValue(NAME, UIConstants.loadString("S_FEED_ANIMAL"));
    } // end FeedAnimalAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        FeedPlanDialog dialog = new FeedPlanDialog();
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          //Post feed events to the animal and the feed page display
          FeedApplicationEvent[] eventInfo = dialog.getFeedApplicationEvents();
          // Feed events are added to the clone, and only the feed history extension is refreshed.
          // The event page and status icons are left as they are.
          m_entity.addFeedEvents(eventInfo);
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
          m_feedPage.setEntity(m_entity);
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
            
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end FeedAnimalAction
  
  /** Action event handler to handle the note animal task. */
  public class AddNoteAction extends AbstractAction{
    public AddNoteAction() {
      super("", com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage(
          "I_NOTE_SMALL"));
      putValue(NAME, com.renriRo.ranchManager.ui.widgets.UIConstants.loadString(
          "S_ADD_NOTE_TITLE"));
    } // end AddNoteAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        AddNoteDialog dialog = new AddNoteDialog();
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          //Post the note to animal and the notes page display
          JournalEntry note = dialog.getNote();
          SheepAnimal animal = m_entity;
          // The notes page is saved before the note is inserted, so text typed there is not lost
          // when the page reloads.
          m_notesPage.saveEntity();
          animal.insertNote((JournalEntry)note.cloneEntry());
          m_notesPage.setEntity(m_entity);
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
            
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end AddNoteAction
  
  /** Action event handler to handle the ai animal task. */
  public class AnimalAIAction extends AbstractAction{
    public AnimalAIAction() {
      super("", UIConstants.loadImage("I_AI_EVENT"));
      putValue(NAME, UIConstants.loadString("S_AI_ANIMAL_SHORT_TIP"));
    } // end AnimalAIAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        AIAnimalDialog dialog = new AIAnimalDialog(m_entity.getBirthDate());
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          //Post event info to animal
          AIAnimalEvent eventInfo = dialog.getAIInfo();
          SheepAnimal animal = m_entity;
          m_eventPage.saveEntity();
          // Besides the event, the AI result is written to the gestation record returned for the
          // event date. That record's sire and breed date are overwritten, or a new record is
          // inserted when none is returned.
          animal.insertEvent(eventInfo.cloneAnimalEvent());

          //Post to the most recent gestational record
          GestationData gestationRecord = 
              animal.getPastGestationRecordForDate(eventInfo.getEventDate());
          if(gestationRecord != null){
            // The dialog's sire must be set, since its id is read here without a check.
            gestationRecord.setSire(eventInfo.getSire().getUniqueId());
            gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
          }
          else{
            gestationRecord = new GestationData();
            gestationRecord.setSire(eventInfo.getSire().getUniqueId());
            gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
            animal.insertGestationRecord(gestationRecord);
          }
          // The gestation panel is refreshed so the updated or new record is shown.
          m_gestationHistoryPanel.setEntity(m_entity);
          
          //Finish up
          m_eventPage.setEntity(m_entity);
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
            
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end AnimalAIAction
  
  /** Action event handler to handle the embryo transplant task. */
  public class EmbryoTransplantAction extends AbstractAction{
    public EmbryoTransplantAction() {
      super("", UIConstants.loadImage("I_EMBRYO_TRANSPLANT"));
      putValue(NAME, UIConstants.loadString("S_EBRYO_TRANSPLANT_SHORT_TIP"));
    } // end EmbryoTransplantAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        EmbryoTransplantDialog dialog = new EmbryoTransplantDialog(m_entity.getBirthDate());
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          EmbryoTransplantEvent eventInfo = dialog.getTransplantInfo();
          SheepAnimal animal = m_entity;
          m_eventPage.saveEntity();
          // An embryo transplant updates gestation data in the same way as AI, using the
          // transplant's sire and date.
          animal.insertEvent(eventInfo.cloneAnimalEvent());

          //Post to the most recent gestational record
          GestationData gestationRecord = 
              animal.getPastGestationRecordForDate(eventInfo.getEventDate());
          if(gestationRecord != null){
            gestationRecord.setSire(eventInfo.getSire().getUniqueId());
            gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
          }
          else{
            gestationRecord = new GestationData();
            gestationRecord.setSire(eventInfo.getSire().getUniqueId());
            gestationRecord.setBreedDate(eventInfo.getEventDate().cloneDate());
            animal.insertGestationRecord(gestationRecord);
          }
          m_gestationHistoryPanel.setEntity(m_entity);

          m_eventPage.setEntity(m_entity);
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
            
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end EmbryoTransplantAction  
  
  /** Action event handler to handle the score animal task. */
  public class ScoreAction extends AbstractAction{
    public ScoreAction() {
      super("", UIConstants.loadImage("I_SCORE_ANIMAL"));
      putValue(NAME, UIConstants.loadString("S_SCORE_ANIMAL_SHORT_TIP"));
    } // end ScoreAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        ScoreAnimalDialog dialog = new ScoreAnimalDialog(m_entity.getBirthDate());
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          //Post event info to animal and edit page display
          ScoreAnimalEvent eventInfo = dialog.getScoreInfo();
          SheepAnimal animal = m_entity;
          // The score is posted as an animal event and shown on the event page after reload.
          m_eventPage.saveEntity();
          animal.insertEvent(eventInfo.cloneAnimalEvent());
          m_eventPage.setEntity(m_entity);
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
            
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end ScoreAction
  
  /** Action event handler to handle the pregnancy check task. */
  public class PregTestAction extends AbstractAction{
    public PregTestAction() {
      super("", UIConstants.loadImage("I_PRAG_CHECK"));
      putValue(NAME, UIConstants.loadString("S_PRAG_CHECK_ANIMAL_SHORT_TIP"));
    } // end PregTestAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        PregCheckAnimalDialog dialog = new PregCheckAnimalDialog(m_entity.getBirthDate());
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          //Post event info to animal and edit page display
          PregCheckAnimalEvent eventInfo = dialog.getPragCheckInfo();
          SheepAnimal animal = m_entity;
          // The pregnancy check is posted as an event only and does not change gestation records.
          m_eventPage.saveEntity();
          animal.insertEvent(eventInfo.cloneAnimalEvent());

          m_eventPage.setEntity(m_entity);
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
            
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end PregTestAction  
  
  /** Action event handler to handle the shear animal task. */
  public class ShearAction extends AbstractAction{
    public ShearAction() {
      super("", UIConstants.loadImage("I_SHEAR_ANIMAL"));
      putValue(NAME, UIConstants.loadString("S_SHEAR_ANIMAL_SHORT_TIP"));
    } // end ShearAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        ShearAnimalDialog dialog = new ShearAnimalDialog(m_entity.getBirthDate());
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          //Post event info to animal and edit page display
          ShearAnimalEvent eventInfo = dialog.getShowInfo();
          SheepAnimal animal = m_entity;
          // The shearing event is posted to the clone and the event page is reloaded.
          m_eventPage.saveEntity();
          animal.insertEvent(eventInfo.cloneAnimalEvent());
          m_eventPage.setEntity(m_entity);
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
            
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end ShearAction
  
  /** Action event handler to handle the Weigh animal task. */
  public class WeighAnimalAction extends AbstractAction{
    public WeighAnimalAction() {
      super("", UIConstants.loadImage("I_WEIGH_ANIMAL"));
      putValue(NAME, UIConstants.loadString("S_WEIGH_ANIMAL_SHORT_TIP"));
    } // end WeighAnimalAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        // The weight dialog is given the animal's birth date, and the weight is stored as an
        // animal event in the clone.
        WeighAnimalShortDialog dialog = new WeighAnimalShortDialog(m_entity.getBirthDate());
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          //Post event info to animal and edit page display
          WeighAnimalEvent eventInfo = dialog.getEventInfo();
          SheepAnimal animal = m_entity;
          m_eventPage.saveEntity();
          animal.insertEvent(eventInfo.cloneAnimalEvent());
          m_eventPage.setEntity(m_entity);
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
            
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end WeighAnimalAction
  
  /** Action event handler to handle the Move animal task. */
  public class MoveAnimalAction extends AbstractAction{
    public MoveAnimalAction() {
      super("", UIConstants.loadImage("I_MOVE_ANIMAL"));
      putValue(NAME, UIConstants.loadString("S_MOVE_ANIMAL_SHORT_TIP"));
    } // end MoveAnimalAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        MoveAnimalLocationDialog dialog = new MoveAnimalLocationDialog();
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          // The dialog supplies the target fenced location, the move date and two choices: whether
          // to clear newer records and whether to move offspring.
          FencedLocationID locationID = dialog.getLocationID();
          
          com.renriRo.ranchManager.data.model.Date moveDate = 
            dialog.getMoveDate();
          
          Resident[] moveRecords = new Resident[1];
          moveRecords[0] = new Resident();
          ResidentID resID = new ResidentID();
          resID.setFencedLocation(locationID.getLocationID(), 
                                  locationID.getFencedLocationID());
          moveRecords[0].setAnimal(m_entity.getUniqueId(), 
                  "SheepAnimalCategory");
          moveRecords[0].setCurrentLocation(resID);
          moveRecords[0].setStartDate(moveDate.cloneDate());
          
          LocationEntityTypeManager entityTypeManager = (LocationEntityTypeManager)
            RanchManagerDataModel.getInstance().retrieveDataCategory(
            "LocationCategory").getEntityTypeManager();
          
          //Returned errors are shown after the commit
          SortedVector errors = LocationEntityTypeManager.moveResidents(moveRecords, dialog.clearNewer());
          if(dialog.moveChildren()){
            Vector childRecords = new Vector(10,5);
            // Offspring are moved only for an animal of gender 1. They must come from the move
            // year, be born on or before the move date and be managed on that date.
            if(m_entity.getGender() == 1){
              AnimalType[] currentChildren = m_entity.getOffspringForYear( 
                  moveDate.getYear());

              for(int idx1 = 0; idx1 < currentChildren.length; idx1++){
                if(currentChildren[idx1].getBirthDate().isOnOrBefore(moveDate) &&
                   currentChildren[idx1].isManagedOn(moveDate)){
                  Resident moveRecord = new Resident();
                  ResidentID recID = new ResidentID();
                  recID.setFencedLocation(locationID.getLocationID(), 
                                          locationID.getFencedLocationID());
                  moveRecord.setAnimal(currentChildren[idx1].getUniqueId(), 
                          "SheepAnimalCategory");
                  moveRecord.setCurrentLocation(recID);
                  moveRecord.setStartDate(moveDate.cloneDate());
                  childRecords.add(moveRecord);
                }
              }
            }
            Resident[] childMoveRecords = new Resident[childRecords.size()];
            childRecords.copyInto(childMoveRecords);
            
            entityTypeManager = (LocationEntityTypeManager)
              RanchManagerDataModel.getInstance().retrieveDataCategory(
              "LocationCategory").
              getEntityTypeManager();
            
            //Returned errors are added to those of the parent move
            errors.addAll(LocationEntityTypeManager.moveResidents(childMoveRecords, dialog.clearNewer()));
          }
          // Listeners to the location category are told of the change before the move is committed
          // as a transaction, and failed moves are shown only after the commit.
          RanchManagerDataModel.getInstance().retrieveDataCategory(
          "LocationCategory").fireCategoryChangeEvent();
          TransactionManager.commitTransaction(
              UIConstants.loadString("S_MOVE_ANIMAL_TIP"));
          //Check the adult animals at the new location for inbreeding
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
          MoveAnimalLocationDialog.displayFailedMoves(errors);
          if(locationID.getFencedLocation() != null){
            // The adult sheep at the target location on the move date are split into gender 0 and
            // gender 1 groups. An animal counts as adult when the days since birth exceed its days
            // to adult, so 181 days against 180 qualifies and 180 does not.
            Resident[] residents = locationID.getFencedLocation().
                getResidentsForDates(moveDate, moveDate);
            Vector sires = new Vector(5,3);
            Vector dams = new Vector(5,3);
            for(int idx = 0; idx < residents.length; idx++){
              if(residents[idx].getResidentType().equals(
                         "SheepAnimalCategory")){
                if(RanchCalculator.getDaysBetween(residents[idx].getAnimal().getBirthDate(), 
                                                  moveDate) > residents[idx].getAnimal().getDaysToAdult()){
                  if(residents[idx].getAnimal().getGender() == 0){
                    sires.add(residents[idx].getAnimal());
                  }
                  else if(residents[idx].getAnimal().getGender() == 1){
                    dams.add(residents[idx].getAnimal());
                  }                  
                }
              }
            }
            
            //Perform inbreed check
            if(dams.size() > 0 && sires.size() > 0){
              AnimalType[] checkSires = new AnimalType[sires.size()];
              sires.copyInto(checkSires);
              AnimalType[] checkDams = new AnimalType[dams.size()];
              dams.copyInto(checkDams);
              InbreedDetectionPanel inbreedDetectionPanel = 
                new InbreedDetectionPanel(checkSires, checkDams);
              // Only if both groups are non-empty and inbreeding is detected is the dialog shown.
              // Cancelling it undoes the move transaction just committed.
              if(inbreedDetectionPanel.isInbreedingDetected()){
                InbreedDetectionDialog inbreedDetectionDialog = 
                  new InbreedDetectionDialog(inbreedDetectionPanel);
                if(inbreedDetectionDialog.isCancelled()){
                  RanchManagerApplication.getApplicationFrame()
                    .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
                  TransactionManager.undoTransaction();
                  RanchManagerApplication.getApplicationFrame()
                    .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
                }
              }
            }
            // The location history extension, if one exists, is refreshed afterwards.
            if(m_locationPage != null){
              m_locationPage.setEntity(m_entity);
            }
          }
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end MoveAnimalAction
  
  /** Action event handler to handle the Event animal task. */
  public class AnimalEventAction extends AbstractAction{
    public AnimalEventAction() {
      super("", UIConstants.loadImage("I_EVENT"));
      putValue(NAME, UIConstants.loadString("S_EVENT_SHORT_TIP"));
    } // end AnimalEventAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        AnimalEventDialog dialog = new AnimalEventDialog(m_entity.getBirthDate());
        if(!dialog.isCancelled()){
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame()
            .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
          //Post event info to animal and edit page display
          CustomAnimalEvent eventInfo = dialog.getEventInfo();
          SheepAnimal animal = m_entity;
          // A custom event is posted like the other events: the event page is saved first, then
          // the clone is updated and marked dirty.
          m_eventPage.saveEntity();
          animal.insertEvent(eventInfo.cloneAnimalEvent());
          m_eventPage.setEntity(m_entity);
          if(!m_saveButton.isEnabled()){
            m_isDirty = true;
            m_saveButton.setEnabled(true);
          }
            
          handleYearChanged();
          RanchManagerApplication.getApplicationFrame()
            .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end AnimalEventAction
  
  /** Action event handler for the milk animal dialog */
  public class MilkAnimalAction extends AbstractAction{
    public MilkAnimalAction() {
      super("", UIConstants.loadImage("I_MILK_ANIMAL"));
      putValue(NAME, UIConstants.loadString("S_MILK_ANIMAL_SHORT_TIP"));
    } // end MilkAnimalAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        com.renriRo.ranchManager.data.model.Date earliestDate = m_entity.getBirthDate();
        MilkAnimalDialog dialog = null;
        MilkRecord milkRecord = null;
        // The dialog reopens for as long as it reports save-and-new. From the second pass on, it
        // is seeded with the previous record.
        do{
          if(milkRecord == null){
            dialog = new MilkAnimalDialog(earliestDate, 
                1);
          }
          else{
            dialog = new MilkAnimalDialog(earliestDate, 
                1, milkRecord);
          }
          if(!dialog.isCancelled()){
            RanchManagerApplication.getApplicationFrame().paintAll(
                RanchManagerApplication.getApplicationFrame().getGraphics());
            RanchManagerApplication.getApplicationFrame()
              .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
            milkRecord = dialog.getMilkRecord();
            // While the dairy tab is shown, records go through the page. Otherwise the first
            // record goes into the clone and the tab is added, so later passes use the page.
            if(m_hasDairyPage){
              m_dairyPage.insertMilkRecord(milkRecord);
            }
            else{
              m_entity.insertMilkRecord(milkRecord);
              addDairyPage();
            }
            dialog.clear();
            if(!m_saveButton.isEnabled()){
              m_isDirty = true;
              m_saveButton.setEnabled(true);
            }
          
            RanchManagerApplication.getApplicationFrame()
              .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
          }
        }
        while(dialog != null && dialog.isSaveAndNew());
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
      
    } // end actionPerformed
  } // end MilkAnimalAction
  
  /** Action event handler for the milk test dialog */
  public class MilkTestAction extends AbstractAction{
    public MilkTestAction() {
      super("", UIConstants.loadImage("I_MILK_TEST"));
      putValue(NAME, UIConstants.loadString("S_MILK_TEST_SHORT_TIP"));
    } // end MilkTestAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        // While the dairy tab is shown, the dialog works on the dairy page's clone, so it sees
        // records entered there that are not yet in m_entity.
        SheepAnimal clone = m_entity;
        if(m_hasDairyPage){
          clone = m_dairyPage.getEntityClone();
        }
        Vector selectedAnimals = new Vector(2,1);
        selectedAnimals.add(clone);
        com.renriRo.ranchManager.data.model.Date earliestDate = clone.getBirthDate();
        MilkTestDialog dialog = null;
        do{
          dialog = new MilkTestDialog(earliestDate, 
              selectedAnimals);
          if(!dialog.isCancelled()){
            RanchManagerApplication.getApplicationFrame().paintAll(
                RanchManagerApplication.getApplicationFrame().getGraphics());
            RanchManagerApplication.getApplicationFrame()
              .setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
          
            MilkTestRecord milkRecord = dialog.getMilkTestRecord();
            // Test records follow the same route as milk records: through the dairy page when
            // shown, otherwise into the clone with the tab then added.
            if(m_hasDairyPage){
              m_dairyPage.insertMilkTestRecord(milkRecord);
            }
            else{
              m_entity.insertMilkTestRecord(milkRecord);
              addDairyPage();
            }
            dialog.clear();
            if(!m_saveButton.isEnabled()){
              m_isDirty = true;
              m_saveButton.setEnabled(true);
            }
          
            RanchManagerApplication.getApplicationFrame()
              .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
          }
        }
        while(dialog != null && dialog.isSaveAndNew());
      }
      catch(Throwable exc){
        RanchManagerApplication.getApplicationFrame()
          .setCursor( new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
      
    } // end actionPerformed
  } // end MilkTestAction
  
  /**
   * Action event handler to print the details of the animal.
   */
  public class PrintAction extends AbstractAction{
    public PrintAction() {
      super("", UIConstants.loadImage("I_PRINT_DETAILS"));
      putValue(NAME, UIConstants.loadString("S_PRINT_ANIMAL"));
    } // end PrintAction
    public String toString(){
      return getValue(NAME).toString();
    }
    public void actionPerformed(java.awt.event.ActionEvent event) {
      try{
        // Nothing is printed for an unsaved animal.
        if(m_entity.getUniqueId().equals("-1")){
          return;
        }
        
        Vector segments = new Vector(10,5);
        // The dialog lists the built-in sections plus one entry per extension, in m_extensions
        // order.
        PrintDetailsDialog dialog = new PrintDetailsDialog(
            m_extensions);
        if(dialog.isCancelled()){
          return;
        }
        RanchManagerApplication.getApplicationFrame().paintAll(
            RanchManagerApplication.getApplicationFrame().getGraphics());
        // Sections are added in a fixed order. Each is skipped when not chosen or when the animal
        // has no data for it, for example no ID records, notes or gestation data.
        if(dialog.printPrimary()){
          segments.add(new SheepSummaryMainSegment(m_entity));
          if(m_entity.getDescription().length() > 0){
            segments.add(new HeaderSegment(UIConstants.loadString("S_DESCRIPTION_TITLE")));
            segments.add(new TextSegment(m_entity.getDescription()));
          }
        }
        if(dialog.printPedigree()){
          segments.add(new HeaderSegment(UIConstants.loadString("S_PEDIGREE_TAB_TITLE")));
          PedigreePanel pedigreeSegment = new PedigreePanel();
          pedigreeSegment.setEntity(m_entity);
          segments.add(pedigreeSegment);
        }
        if(dialog.printTracking() && m_entity.getAnimalIDRecordData().length > 0){
          segments.add(new HeaderSegment(UIConstants.loadString("S_ID_TRACKING_PAGE_TITLE")));
          IDTrackingDataTableModel trackingModel = new IDTrackingDataTableModel(null, m_entity);
          trackingModel.resort();
          TableSegment idRecordSegment = new TableSegment(null, trackingModel, 
               new IDTrackingDataTableCellRenderer());
          segments.add(idRecordSegment);
        }
        // Gestation history is printed only for gender 1.
        if(dialog.printGestation() && m_entity.getGender() == 1 &&
           m_entity.getGestationData().length > 0){
          segments.add(new HeaderSegment(UIConstants.loadString("S_GESTATION_HISTORY")));
          GestationDataTableModel gestationModel = new GestationDataTableModel(null, 
              m_entity.getGestationData(), m_entity);
          gestationModel.resort();
          TableSegment gestationSegment = new TableSegment(null, gestationModel,
              new GestationDataTableCellPrintRenderer());
          segments.add(gestationSegment);
        }
        if(dialog.printEvents() && m_entity.getAnimalEventData().length > 0){
          segments.add(new HeaderSegment(UIConstants.loadString("S_EVENT_PAGE_TITLE")));
          AnimalEvent[] eventData = m_entity.getAnimalEventData();
          for(int idx = 0; idx < eventData.length; idx++){
            segments.add(new EventSegment(eventData[idx]));
          }
        }
        if(dialog.printNotes() && m_entity.getNotes().length > 0){
          segments.add(new HeaderSegment(UIConstants.loadString("S_NOTES_TITLE")));
          JournalEntry[] journalData = m_entity.getNotes();
          for(int idx = 0; idx < journalData.length; idx++){
            segments.add(new NoteSegment(journalData[idx]));
          }
        }
        
        if(dialog.printOffsrping()){
          OffspringDataTableModel offspringTableModel = 
              new OffspringDataTableModel(null,m_entity );
          // Offspring are printed unless the gender is 2. The renderer is told whether the gender
          // is 0.
          if(offspringTableModel.getRowCount() > 0 && 
             m_entity.getGender() != 2){
            segments.add(new HeaderSegment(
                UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE")));
            offspringTableModel.resort();
            TableSegment offspringSegment = new TableSegment(null,
                offspringTableModel, new OffspringDataTableCellPrintRenderer(
                	m_entity.getGender() == 0));
            segments.add(offspringSegment);
          }
        }
        if(dialog.printPurebred()){
          // The breed supplies its own purebred segments, and only for a purebred animal with a
          // breed.
          if(m_entity.isPurebred() && m_entity.getBreed() != null){
            Object[] purebredSegments = 
                m_entity.getBreed().createReportSegments(m_entity);
            for(int idx = 0; idx < purebredSegments.length; idx++){
              segments.add(purebredSegments[idx]);
            }
          }
        }
        if(dialog.printDairyProductionSummary()){
          // The dairy summary needs gender 1 and at least one lactation record.
          if(m_entity.getGender() == 1 && 
             m_entity.getLacationRecords().size() > 0){
            segments.add(new HeaderSegment(
                UIConstants.loadString("S_DAIRY_PRODUCTION_LABEL")));
            ProductionSummaryTableModel productionSummaryTableModel = 
                new ProductionSummaryTableModel(null,m_entity );
            productionSummaryTableModel.resort();
            TableSegment productionSummarySegment = new TableSegment(
                null,
                productionSummaryTableModel, 
                new ProductionSummaryTableCellPrintRenderer(m_entity));
            segments.add(productionSummarySegment);
          }
        }
        for(int idx1 = 0; idx1 < m_extensions.size(); idx1++){
          // Extension choices are matched by index to m_extensions. Each chosen extension is given
          // the clone before its segments are taken.
          if(dialog.printExtension(idx1)){
            EditorExtension extension = (EditorExtension)m_extensions.get(idx1);
            extension.setEntity(m_entity);
            ReportSegment[] extSegments = extension.getReportSegments();
            for(int idx2 = 0; idx2 < extSegments.length; idx2++){
            	segments.add(extSegments[idx2]);
            }
          }
        }
        // If no section produced a segment, the report is not created.
        if(segments.size() == 0){
        	return;
        }
        Report report = new Report(segments, Report.PRINT_PORTRAIT);
        report.print();
      }
      catch(Throwable exc){
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    } // end actionPerformed
  } // end PrintAction
    
  private javax.swing.JTabbedPane m_tabbedPane                  = null;
  private SheepAnimalEditorMainPage m_mainPage                      = null;
  private SheepAnimalEditorAdditionalInfoPage m_additionalInfoPage  = null;
  private SheepAnimalIDTrackingPage m_idTrackingPage                = null;
  private SheepAnimalEventPage m_eventPage                          = null;
  private SheepAnimalNotesPage m_notesPage                          = null;
  private DairyRecordsPage m_dairyPage                              = null;
  /**
   * The purebred page currently in use. pureBreadSelected and purebredModuleChanged replace it
   * with the page cached for the animal's breed.
   */
  private PurebredEditorPage m_pureBreadPage                        = null;
  private DynamicPedigreeEditor m_pedigreePanel                     = null;
  private OffspringHistoryPanel m_offspringHistoryPanel             = null;
  private AnimalGestationHistoryPanel m_gestationHistoryPanel       = null;
  /**
   * Persistence listeners, created in the constructor and notified by the fire methods.
   */
  private Vector m_listeners                                        = null;
  private RolloverToolBarButton m_deleteButton                      = null;
  /**
   * Its enabled state also marks whether the editor is already dirty.
   */
  private RolloverToolBarButton m_saveButton                        = null;
  private RolloverToolBarButton m_newButton                         = null;
  private BuyAction m_buyAction                                     = null;
  private SellAnimalAction m_sellAction                             = null;
  private TreatAnimalAction m_treatAction                           = null;
  private ParasiteTestsAction m_parasiteAction                      = null;
  private ReminderAction m_reminderAction                           = null;
  private AddNoteAction m_noteAction                                = null;
  private ShowAnimalAction m_showAction                             = null;
  private AnimalDeathAction m_deathAction                           = null;
  private PrintAction m_printAction                                 = null;
  private FeedAnimalAction m_feedAction                             = null;
  private AnimalAIAction m_aiAction                                 = null;
  private AnimalEventAction m_eventAction							= null;
  private EmbryoTransplantAction m_embryoAction						= null;
  private ScoreAction m_scoreAction									= null;
  private MoveAnimalAction m_moveAction								= null;
  private PregTestAction m_pregCheckAction								= null;
  private ShearAction m_shearAction								= null;
  private WeighAnimalAction m_weighAction								= null;
  private MilkAnimalAction m_milkAction              = null;
  private MilkTestAction m_milkTestAction = null;
  /**
   * Set by the first edit or task after a load. setEntity and successful saves clear it.
   */
  private boolean m_isDirty                                 = false;
  /**
   * The working clone made by setEntity. Pages and task actions write into it, and only saveEntity
   * stores it in the model.
   */
  private SheepAnimal m_entity                                  = null;
  /**
   * True while a purebred page is active, so that saveEntity saves it and percentage changes are
   * forwarded to it.
   */
  private boolean m_hasPurebreadPage                        = false;
  /**
   * Tracks the event, pedigree and offspring tabs together, since they are always inserted and
   * removed as a group.
   */
  private boolean m_hasEventPage                            = false;
  /**
   * Stops one Ctrl chord from acting twice. It is cleared by a Control key event or any
   * non-shortcut key.
   */
  private boolean m_keyProcessed                            = false;
  private boolean m_hasGestationPage                        = false;
  /**
   * The inbreeding state captured by setEntity at load time.
   */
  private boolean m_wasInbred                               = false;
  private JPanel m_statusPanel								= null;
  /**
   * Purebred pages keyed by purebred manager class name. It is created at declaration so the
   * constructor can register the default page.
   */
  private Hashtable m_purebredModulePages					= new Hashtable();
  /**
   * Extensions collected in the constructor, in category order. That order fixes their tabs and
   * their print indexes.
   */
  private Vector m_extensions								= new Vector(2,2);
  /**
   * True while the extension tabs are in the tabbed pane. It also controls whether saveEntity
   * saves and commits the extensions.
   */
  private boolean m_isExtensionsAdded						= false;
  private JLabel m_animalNameLabel                          = null;
  /**
   * While true, setEntity and reloadEntity do nothing.
   */
  private boolean m_ignoreSetEntity                         = false;
  private Vector m_actions									= new Vector(10,3);
  private Vector m_printActions                             = new Vector(3,2);
  /**
   * Null when no category supplies a feed history extension.
   */
  private EditorExtension m_feedPage                        = null;
  /**
   * Null when no category supplies a location history extension.
   */
  private EditorExtension m_locationPage                    = null;
  /**
   * Views to return to, with the most recently pushed on top.
   */
  private Stack m_returnPaths                               = new Stack();
  /**
   * Created at declaration so it already exists when the constructor body disables it and adds it
   * to the toolbar.
   */
  private ReturnAction m_returnAction                       = new ReturnAction();
  /**
   * True while the dairy tab is shown. It routes milk records through the dairy page and makes
   * saveEntity save that page.
   */
  private boolean m_hasDairyPage                            = false;
  /**
   * Set by edits from the purebred page. saveEntity then pushes the gathered purebred data.
   */
  private boolean m_purebredDataChanged                     = false;
  private boolean m_askForAnother                           = false;
} // end SheepAnimalEditor
